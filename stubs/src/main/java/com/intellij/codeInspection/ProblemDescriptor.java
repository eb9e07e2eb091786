// Stand-in for the host platform's ProblemDescriptor: one problem an inspection found: its element, message and fixes.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProblemDescriptor extends CommonProblemDescriptor {
  PsiElement getPsiElement();

  @Override
  @NotNull String getDescriptionTemplate();

  /** The part of the element the problem is about; null: the whole element. */
  default @Nullable TextRange getTextRangeInElement() {
    return null;
  }

  default @NotNull ProblemHighlightType getHighlightType() {
    return ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
  }

  LocalQuickFix @NotNull [] getFixes();
}
