// Stand-in for the host platform's CodeInsightUtilCore: the stand-in reformats nothing after an edit, so an element
// stays as it is.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public final class CodeInsightUtilCore {
  private CodeInsightUtilCore() {
  }

  public static <T extends PsiElement> @Nullable T forcePsiPostprocessAndRestoreElement(@Nullable T element) {
    return element;
  }
}
