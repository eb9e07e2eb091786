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

  /** An element that stands for none, where one must be given. */
  public static final PsiElement NULL_PSI_ELEMENT = new com.intellij.psi.impl.FakePsiElement() {
    @Override
    public PsiElement getParent() {
      return null;
    }

    @Override
    public String toString() {
      return "NULL_PSI_ELEMENT";
    }
  };
}
