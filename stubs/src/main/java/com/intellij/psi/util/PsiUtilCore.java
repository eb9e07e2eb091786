// Stand-in for the host platform's PsiUtilCore: the file of an element.
package com.intellij.psi.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

public class PsiUtilCore {
  private PsiUtilCore() {
  }

  /** The file of the element's file, or of the file it was copied from. */
  public static @Nullable VirtualFile getVirtualFile(@Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    if (file == null) return null;
    VirtualFile virtualFile = file.getVirtualFile();
    return virtualFile != null ? virtualFile : file.getOriginalFile().getVirtualFile();
  }
}
