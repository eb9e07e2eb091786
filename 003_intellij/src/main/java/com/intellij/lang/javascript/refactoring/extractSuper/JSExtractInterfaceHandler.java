/*
 * Runs Extract Interface for JavaScript classes. It unwraps the single selected PSI element from
 * its proxy, checks it with the inherited checkEcma against the current editor, and resolves its
 * class through the inherited getClass. A resolved class opens JSExtractInterfaceDialog. Otherwise
 * an error hint with the wrong-caret-position reason appears in the editor.
 */
package com.intellij.lang.javascript.refactoring.extractSuper;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.refactoring.BaseJSRefactoringHandler;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;

import org.jetbrains.annotations.NotNull;

public class JSExtractInterfaceHandler extends BaseJSRefactoringHandler {

  public static final String REFACTORING_NAME = RefactoringBundle.message("extract.interface.title");

  private static final String CANNOT_REFACTOR_REASON = RefactoringBundle.message("error.wrong.caret.position.class");

  public JSExtractInterfaceHandler() {
    super(REFACTORING_NAME, CANNOT_REFACTOR_REASON);
  }

  @Override
  public void invoke(@NotNull final Project project, @NotNull final PsiElement[] elements, final DataContext dataContext) {
    // Any selection other than exactly one element, including an empty array, ends the action with
    // no message.
    if (elements.length != 1) return;
    final PsiElement element = JSResolveUtil.unwrapProxy(elements[0]);

    // A false result from checkEcma stops here, before any class lookup or dialog.
    if (!checkEcma(element, CommonDataKeys.EDITOR.getData(dataContext))) return;

    JSClass aClass = getClass(element);
    if (aClass != null) {
      // The dialog gets the class in every case, but the original element only when it is a
      // JSElement, otherwise null.
      JSExtractInterfaceDialog dialog = new JSExtractInterfaceDialog(project,
                                                                     aClass,
                                                                     element instanceof JSElement ? (JSElement)element : null,
                                                                     REFACTORING_NAME);
      dialog.show();
    }
    else {
      CommonRefactoringUtil.showErrorHint(project, CommonDataKeys.EDITOR.getData(dataContext),
                                          RefactoringBundle.getCannotRefactorMessage(CANNOT_REFACTOR_REASON), REFACTORING_NAME, null);
    }
  }
}
