// Stand-in for the host platform's FileContent: a file an index reads, with its text and its element tree.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface FileContent {
  @NotNull VirtualFile getFile();

  @NotNull Project getProject();

  @NotNull CharSequence getContentAsText();

  @NotNull PsiFile getPsiFile();
}
