// Stand-in for the host platform's FileEditorManagerEvent: the selected editor changed from one file to another.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only the manager and the old and new selected files; the platform's event also carries
 * their editors.
 */
public class FileEditorManagerEvent {
  private final FileEditorManager myManager;
  private final VirtualFile myOldFile;
  private final VirtualFile myNewFile;

  public FileEditorManagerEvent(@NotNull FileEditorManager manager, @Nullable VirtualFile oldFile, @Nullable VirtualFile newFile) {
    myManager = manager;
    myOldFile = oldFile;
    myNewFile = newFile;
  }

  public @NotNull FileEditorManager getManager() {
    return myManager;
  }

  public @Nullable VirtualFile getOldFile() {
    return myOldFile;
  }

  public @Nullable VirtualFile getNewFile() {
    return myNewFile;
  }
}
