// Stand-in for the host platform's PsiDirectory: a directory as an element.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiDirectory extends PsiFileSystemItem {
  PsiDirectory[] EMPTY_ARRAY = new PsiDirectory[0];

  @Nullable PsiDirectory getParentDirectory();

  PsiDirectory @NotNull [] getSubdirectories();

  PsiFile @NotNull [] getFiles();

  @Nullable PsiDirectory findSubdirectory(@NotNull String name);

  @Nullable PsiFile findFile(@NotNull String name);

  /** Creates a directory of the given name in this one. */
  @NotNull PsiDirectory createSubdirectory(@NotNull String name);
}
