// Stand-in for the host platform's ProblemsHolder: collects the problems an inspection's visitor reports in one file.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final PsiFile myFile;
  private final boolean myOnTheFly;
  private final List<ProblemDescriptor> myResults = new ArrayList<>();

  public ProblemsHolder(@NotNull PsiFile file, boolean onTheFly) {
    myFile = file;
    myOnTheFly = onTheFly;
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate, LocalQuickFix @NotNull ... fixes) {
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
