// Stand-in for the host platform's InspectionManager: makes the descriptors of the problems inspections find, each with
// its element, message, fixes and how it is shown.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InspectionManager {
  public @NotNull ProblemDescriptor createProblemDescriptor(@NotNull PsiElement psiElement, @NotNull String descriptionTemplate,
                                                            @Nullable LocalQuickFix fix, @NotNull ProblemHighlightType highlightType,
                                                            boolean onTheFly) {
    return createProblemDescriptor(psiElement, descriptionTemplate, true, highlightType, onTheFly,
                                   fix == null ? LocalQuickFix.EMPTY_ARRAY : new LocalQuickFix[]{fix});
  }

  public @NotNull ProblemDescriptor createProblemDescriptor(@NotNull PsiElement psiElement, @NotNull String descriptionTemplate,
                                                            boolean showTooltip, @NotNull ProblemHighlightType highlightType,
                                                            boolean onTheFly, LocalQuickFix @NotNull ... fixes) {
    LocalQuickFix[] copy = fixes.clone();
    // The descriptor drops showTooltip, onTheFly and highlightType, so getHighlightType gives the
    // interface default GENERIC_ERROR_OR_WARNING in this stub, unlike the platform, whose
    // descriptor keeps the highlight type it was given.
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
        return copy;
      }
    };
  }
}
