/*
 * Runs Extract Superclass for JavaScript classes along the same path as JSExtractInterfaceHandler.
 * It unwraps one selected element from its proxy, checks it with the inherited checkEcma and
 * resolves it to a JSClass with getClass. Unlike extracting an interface, it refuses two kinds of
 * resolved class with an error hint: interfaces and XmlBackedJSClassImpl classes. Any other class
 * opens JSExtractSuperClassDialog.
 */
package com.intellij.lang.javascript.refactoring.extractSuper;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.flex.XmlBackedJSClassImpl;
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

public class JSExtractSuperClassHandler extends BaseJSRefactoringHandler {

  public static final String REFACTORING_NAME = RefactoringBundle.message("extract.superclass.title");

  private static final String CANNOT_REFACTOR_REASON = RefactoringBundle.message("error.wrong.caret.position.class");

  public JSExtractSuperClassHandler() {
    super(REFACTORING_NAME, CANNOT_REFACTOR_REASON);
  }

  @Override
  public void invoke(@NotNull final Project project, @NotNull final PsiElement[] elements, final DataContext dataContext) {
    // More or fewer than one selected element ends the action silently, with no hint.
    if (elements.length != 1) return;
    final PsiElement element = JSResolveUtil.unwrapProxy(elements[0]);

    if (!checkEcma(element, CommonDataKeys.EDITOR.getData(dataContext))) return;

    JSClass aClass = getClass(element);
    if (aClass != null) {
      // The interface test runs first, so a class that is both an interface and XML-backed gets
      // the interface message.
      if (aClass.isInterface()) {
        CommonRefactoringUtil.showErrorHint(project,
                                            CommonDataKeys.EDITOR.getData(dataContext),
                                            RefactoringBundle.getCannotRefactorMessage(RefactoringBundle.message("superclass.cannot.be.extracted.from.an.interface")),
                                            REFACTORING_NAME,
                                            null);
      }
      else if (aClass instanceof XmlBackedJSClassImpl) {
        // This refusal takes its text from JSBundle rather than RefactoringBundle, unlike the
        // other hints in this method.
        CommonRefactoringUtil.showErrorHint(project, CommonDataKeys.EDITOR.getData(dataContext),
                                            RefactoringBundle.getCannotRefactorMessage(JSBundle.message("superclass.cannot.be.extracted.from.mxml.component")), REFACTORING_NAME, null);
      }
      else {
        // Only a non-interface, non-XML-backed class reaches here. The element is passed along
        // when it is a JSElement, otherwise null.
        JSExtractSuperClassDialog dialog = new JSExtractSuperClassDialog(project,
                                                                         aClass,
                                                                         element instanceof JSElement ? (JSElement)element : null,
                                                                         REFACTORING_NAME);
        dialog.show();
      }
    }
    else {
      // No class could be resolved from the element, so the hint shows the same
      // wrong-caret-position reason that was given to the base constructor.
      CommonRefactoringUtil.showErrorHint(project, CommonDataKeys.EDITOR.getData(dataContext),
                                          RefactoringBundle.getCannotRefactorMessage(CANNOT_REFACTOR_REASON), REFACTORING_NAME, null);
    }
  }
}
