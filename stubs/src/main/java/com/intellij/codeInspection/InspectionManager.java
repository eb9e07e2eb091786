// Stand-in for the host platform's InspectionManager: makes the descriptors of the problems inspections find; the host
// runs no inspections, so this one keeps what it is given.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InspectionManager {
  @NotNull
  public ProblemDescriptor createProblemDescriptor(@NotNull PsiElement psiElement, @NotNull String descriptionTemplate,
                                                   @Nullable LocalQuickFix fix, @NotNull ProblemHighlightType highlightType,
                                                   boolean onTheFly) {
    return new ProblemDescriptor() {
      @Override
      public PsiElement getPsiElement() {
        return psiElement;
      }

      @Override
      public @NotNull String getDescriptionTemplate() {
        return descriptionTemplate;
      }

      @Override
      public LocalQuickFix @NotNull [] getFixes() {
        return fix == null ? new LocalQuickFix[0] : new LocalQuickFix[]{fix};
      }
    };
  }
}
