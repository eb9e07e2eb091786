// Stand-in for the host platform's PsiFileSystemItem: a file or directory as an element.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface PsiFileSystemItem extends PsiElement {
  @NotNull String getName();

  boolean isDirectory();

  VirtualFile getVirtualFile();

  @Override
  PsiFileSystemItem getParent();
}
