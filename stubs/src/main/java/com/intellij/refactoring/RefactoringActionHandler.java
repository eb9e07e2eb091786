// Stand-in for the host platform's RefactoringActionHandler: a refactoring as an action starts it: at the caret (or
// selection) of an editor, or on elements chosen elsewhere.
package com.intellij.refactoring;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RefactoringActionHandler {
  void invoke(@NotNull Project project, Editor editor, PsiFile file, @Nullable DataContext dataContext);

  void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext);
}
