// Stand-in for the host platform's ProblemsHolder: collects the problems an inspection's visitor reports in one file.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final PsiFile myFile;
  private final boolean myOnTheFly;
  private final List<ProblemDescriptor> myResults = new ArrayList<>();

  /**
   * This stub takes no InspectionManager, unlike the platform's constructor, which takes one
   * before the file.
   */
  public ProblemsHolder(@NotNull PsiFile file, boolean onTheFly) {
    myFile = file;
    myOnTheFly = onTheFly;
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate, LocalQuickFix @NotNull ... fixes) {
    registerProblem(element, descriptionTemplate, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate, @NotNull ProblemHighlightType highlightType,
                              LocalQuickFix @NotNull ... fixes) {
    add(element, null, descriptionTemplate, highlightType, fixes);
  }

  /** A problem about the part RANGE_IN_ELEMENT of the element. */
  public void registerProblem(@NotNull PsiElement element, @NotNull TextRange rangeInElement, @NotNull String descriptionTemplate,
                              LocalQuickFix @NotNull ... fixes) {
    add(element, rangeInElement, descriptionTemplate, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  private void add(PsiElement element, @Nullable TextRange range, String descriptionTemplate, ProblemHighlightType highlightType,
                   LocalQuickFix[] fixes) {
    LocalQuickFix[] copy = fixes.clone();
    myResults.add(new ProblemDescriptor() {
      @Override
      public PsiElement getPsiElement() {
        return element;
      }

      @Override
      public @NotNull String getDescriptionTemplate() {
        return descriptionTemplate;
      }

      @Override
      public @Nullable TextRange getTextRangeInElement() {
        return range;
      }

      @Override
      public @NotNull ProblemHighlightType getHighlightType() {
        return highlightType;
      }

      @Override
      public LocalQuickFix @NotNull [] getFixes() {
        return copy;
      }
    });
  }

  public void registerProblem(@NotNull ProblemDescriptor problemDescriptor) {
    myResults.add(problemDescriptor);
  }

  public @NotNull List<ProblemDescriptor> getResults() {
    return myResults;
  }

  public @NotNull PsiFile getFile() {
    return myFile;
  }

  public @NotNull Project getProject() {
    return myFile.getProject();
  }

  public boolean isOnTheFly() {
    return myOnTheFly;
  }
}
