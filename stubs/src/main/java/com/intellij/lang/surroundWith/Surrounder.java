// Stand-in for the host platform's Surrounder: one way of surrounding the elements selected in an editor (Code |
// Surround With), which gives the range to select afterwards.
package com.intellij.lang.surroundWith;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Surrounder {
  String getTemplateDescription();

  boolean isApplicable(@NotNull PsiElement[] elements);

  @Nullable TextRange surroundElements(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement[] elements)
    throws IncorrectOperationException;
}
