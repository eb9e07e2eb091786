// Stand-in for the host platform's CompletionUtilCoreImpl: the element of the file a completion copy was made of; the
// host completes in no copies, so an element has no such original.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompletionUtilCoreImpl {
  private CompletionUtilCoreImpl() {
  }

  public static @Nullable <T extends PsiElement> T getOriginalElement(@NotNull T element) {
    return null;
  }
}
