// Stand-in for the host platform's SafeDeleteHandler: deletes elements unless something else still uses them. Usages
// outside the elements are told (on standard error) and the deletion is asked about (Messages: answered as
// host.dialog.answer says); then the elements are deleted and the runnable run.
package com.intellij.refactoring.safeDelete;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SafeDeleteHandler {
  private SafeDeleteHandler() {
  }

  public static void invoke(@NotNull Project project, @NotNull PsiElement[] elements, boolean checkSuperMethods,
                            @Nullable Runnable successRunnable) {
    int usages = 0;
    for (PsiElement element : elements) {
      for (PsiReference reference : ReferencesSearch.search(element).findAll()) {
        boolean inside = false;
        for (PsiElement e : elements) inside |= PsiTreeUtil.isAncestor(e, reference.getElement(), false);
        if (!inside) usages++;
      }
    }
    if (usages > 0 && Messages.showOkCancelDialog(usages + " usages of the elements to delete found. Delete anyway?", "Usages Detected",
                                                  Messages.getWarningIcon()) != Messages.OK) {
      return;
    }
    WriteCommandAction.runWriteCommandAction(project, () -> {
      for (PsiElement element : elements) {
        if (element.isValid()) element.delete();
      }
    });
    if (successRunnable != null) successRunnable.run();
  }
}
