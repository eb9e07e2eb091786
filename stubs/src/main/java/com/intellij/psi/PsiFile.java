// Stand-in for the host platform's PsiFile: a file's element, the root of its tree.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFile extends PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  @Override
  VirtualFile getVirtualFile();

  @Nullable PsiDirectory getContainingDirectory();

  @Override
  default PsiDirectory getParent() {
    return getContainingDirectory();
  }

  @NotNull FileViewProvider getViewProvider();

  @NotNull FileType getFileType();

  @NotNull PsiFile getOriginalFile();

  @Override
  @NotNull Project getProject();

  @Override
  PsiManager getManager();

  /** Drops the caches computed from the file's tree. */
  void clearCaches();
}
