// Stand-in for the host platform's BatchQuickFix: a fix that the results of a batch inspection run apply to many
// problems at once.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface BatchQuickFix<D extends CommonProblemDescriptor> {
  void applyFix(@NotNull Project project, D @NotNull [] descriptors, @NotNull List<PsiElement> psiElementsToIgnore,
                @NotNull Runnable refreshViews);
}
