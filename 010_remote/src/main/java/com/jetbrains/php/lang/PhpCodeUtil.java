/*
 * Opens the editor at the start of a PSI element, but only when the element's file lives on the
 * local file system. A null element, or a file with no virtual file, is ignored.
 */
package com.jetbrains.php.lang;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of PHP code.
 */
public final class PhpCodeUtil {
  private PhpCodeUtil() {
  }

  /**
   * Opens the file of the element at the element.
   */
  public static void openRelatedFile(@NotNull Project project, @Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    if (virtualFile != null && virtualFile.getFileSystem() instanceof com.intellij.openapi.vfs.LocalFileSystem) {
      // element is non-null here because a non-null virtual file could only come from it;
      // navigate(true) also asks for focus.
      new OpenFileDescriptor(project, virtualFile, element.getTextRange().getStartOffset()).navigate(true);
    }
  }
}
