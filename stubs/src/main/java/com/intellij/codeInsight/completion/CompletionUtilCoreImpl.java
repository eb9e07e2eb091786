// Stand-in for the host platform's CompletionUtilCoreImpl: the element of the file a completion copy was made of (null
// for an element of a file that is no copy).
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompletionUtilCoreImpl {
  private CompletionUtilCoreImpl() {
  }

  @SuppressWarnings("unchecked")
  public static @Nullable <T extends PsiElement> T getOriginalElement(@NotNull T element) {
    com.intellij.psi.PsiFile file = element.getContainingFile();
    if (file == null || file.getOriginalFile() == file) return null;
    return com.intellij.psi.util.PsiUtilCore.getOriginalElement(element, (Class<? extends T>)element.getClass());
  }
}
