// Stand-in for the host platform's Rename action: the rename dialog that the element's RenamePsiElementProcessor makes,
// for the element the action works on (host.Usages); then tells whether the dialog ran the rename.
package com.intellij.refactoring.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.rename.RenameDialog;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import host.Usages;
import org.jetbrains.annotations.NotNull;

public class RenameElementAction extends AnAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(e.getData(CommonDataKeys.PROJECT) != null && Usages.targetElement(e.getDataContext()) instanceof PsiNamedElement);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    PsiElement element = Usages.targetElement(e.getDataContext());
    RenameDialog dialog = RenamePsiElementProcessor.forElement(element)
      .createRenameDialog(e.getData(CommonDataKeys.PROJECT), element, null, e.getData(CommonDataKeys.EDITOR));
    dialog.show();
    System.out.println(dialog.isOK() ? "the rename dialog ran the rename of " + element + " to " + dialog.getNewName() : "the rename was cancelled");
  }
}
