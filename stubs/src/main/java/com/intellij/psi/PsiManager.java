// Stand-in for the host platform's PsiManager: the elements of a project's files and directories.
package com.intellij.psi;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PsiManager {
  /** Those told of the changes of the element trees. */
  protected final List<PsiTreeChangeListener> myTreeChangeListeners = new CopyOnWriteArrayList<>();

  public static @NotNull PsiManager getInstance(@NotNull Project project) {
    return project.getService(PsiManager.class);
  }

  public abstract @NotNull Project getProject();

  public abstract @Nullable PsiFile findFile(@NotNull VirtualFile file);

  public abstract @Nullable PsiDirectory findDirectory(@NotNull VirtualFile file);

  public abstract @Nullable FileViewProvider findViewProvider(@NotNull VirtualFile file);

  public boolean areElementsEquivalent(@Nullable PsiElement element1, @Nullable PsiElement element2) {
    return element1 == element2 || element1 != null && element1.equals(element2);
  }

  /** The listener is told of the changes of the element trees until the disposable is disposed. */
  public void addPsiTreeChangeListener(@NotNull PsiTreeChangeListener listener, @NotNull Disposable parentDisposable) {
    myTreeChangeListeners.add(listener);
    Disposer.register(parentDisposable, () -> myTreeChangeListeners.remove(listener));
  }

  /** Counts the changes of the project's trees. */
  public @NotNull com.intellij.psi.util.PsiModificationTracker getModificationTracker() {
    return com.intellij.psi.util.PsiModificationTracker.getInstance(getProject());
  }
}
