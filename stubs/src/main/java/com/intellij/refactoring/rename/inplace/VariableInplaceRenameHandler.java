// Stand-in for the host platform's VariableInplaceRenameHandler: the rename in the editor of the element at the caret,
// where it is available (see VariableInplaceRenamer).
package com.intellij.refactoring.rename.inplace;

import com.intellij.codeInsight.TargetElementUtilBase;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.rename.RenameHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VariableInplaceRenameHandler implements RenameHandler {
  /**
   * Always false in this stub, so only a subclass that overrides it makes the handler available.
   */
  protected boolean isAvailable(PsiElement element, Editor editor, PsiFile file) {
    return false;
  }

  /**
   * Null in this stub, so invoke renames nothing unless a subclass supplies a renamer.
   */
  protected @Nullable VariableInplaceRenamer createRenamer(@NotNull PsiElement elementToRename, Editor editor) {
    return null;
  }

  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(dataContext);
    if (editor == null || file == null) return false;
    PsiElement element = TargetElementUtilBase.findTargetElement(editor);
    return element != null && isAvailable(element, editor, file);
  }

  @Override
  public boolean isRenaming(DataContext dataContext) {
    return isAvailableOnDataContext(dataContext);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file, @Nullable DataContext dataContext) {
    PsiElement element = TargetElementUtilBase.findTargetElement(editor);
    VariableInplaceRenamer renamer = element == null ? null : createRenamer(element, editor);
    if (renamer != null) renamer.performInplaceRename();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {
  }
}
