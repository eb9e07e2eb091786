// Stand-in for the host platform's FileContent: a file handed to an indexer, with its text and its parsed file.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface FileContent extends UserDataHolder {
  @NotNull VirtualFile getFile();

  @NotNull String getFileName();

  @NotNull Project getProject();

  @NotNull CharSequence getContentAsText();

  @NotNull PsiFile getPsiFile();
}
