package com.intellij.database.script;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.psi.PsiFile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The script model of a file; it tells its listeners when it has been built again from the file's text.
 */
public abstract class FileBasedScriptModel extends ScriptModelBase {
  private final PsiFile myFile;
  private final List<ModificationTrackerListener<FileBasedScriptModel>> myListeners = new CopyOnWriteArrayList<>();

  protected FileBasedScriptModel(@NotNull PsiFile file) {
    myFile = file;
  }

  @NotNull
  public PsiFile getFile() {
    return myFile;
  }

  public void addListener(@NotNull final ModificationTrackerListener<FileBasedScriptModel> listener, @NotNull Disposable parent) {
    myListeners.add(listener);
    Disposer.register(parent, new Disposable() {
      @Override
      public void dispose() {
        myListeners.remove(listener);
      }
    });
  }

  /** Tells the listeners that the model changed. */
  protected void fireModelChanged() {
    for (ModificationTrackerListener<FileBasedScriptModel> listener : myListeners) {
      listener.modificationCountChanged(this);
    }
  }
}
