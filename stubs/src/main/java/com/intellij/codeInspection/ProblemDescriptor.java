// Stand-in for the host platform's ProblemDescriptor: one problem an inspection found: its element, message and fixes.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface ProblemDescriptor {
  PsiElement getPsiElement();

  @NotNull String getDescriptionTemplate();

  LocalQuickFix @NotNull [] getFixes();
}
