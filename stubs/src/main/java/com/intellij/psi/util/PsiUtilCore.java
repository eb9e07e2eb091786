// Stand-in for the host platform's PsiUtilCore: the file of an element.
package com.intellij.psi.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiUtilCore {
  protected PsiUtilCore() {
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

  /**
   * The element of the file that the element's file is a copy of (as completion makes one): the one of the class that
   * starts where it starts (their texts are the same before the place the copy was made for). The element itself when
   * its file is no copy; null when the original has none.
   */
  public static <T extends PsiElement> @Nullable T getOriginalElement(@NotNull T element, @NotNull Class<? extends T> elementClass) {
    com.intellij.psi.PsiFile file = element.getContainingFile();
    com.intellij.psi.PsiFile original = file == null ? null : file.getOriginalFile();
    if (original == null || original == file) return element;
    int start = element.getTextRange().getStartOffset();
    for (PsiElement e = original.findElementAt(start); e != null && e.getTextRange().getStartOffset() == start; e = e.getParent()) {
      if (elementClass.isInstance(e)) return elementClass.cast(e);
    }
    return null;
  }

  public static com.intellij.psi.PsiElement @NotNull [] toPsiElementArray(@NotNull java.util.Collection<? extends com.intellij.psi.PsiElement> elements) {
    return elements.toArray(com.intellij.psi.PsiElement.EMPTY_ARRAY);
  }
}
