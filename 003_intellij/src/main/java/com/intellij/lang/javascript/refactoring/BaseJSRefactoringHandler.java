/*
 * Serves as the base for class refactorings started in an editor. The editor form of invoke finds
 * the element at the caret and shows an error hint when there is none. Otherwise it passes the
 * element, with a data context, to the element-array form of invoke that subclasses implement.
 * Subclasses use checkEcma to refuse dialects without classes and getClass to find the enclosing
 * class.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the refactorings of JavaScript classes: started in an editor, they work on the element at the caret, in
 * a dialect that has classes (ActionScript, ECMAScript 6, TypeScript).
 */
public abstract class BaseJSRefactoringHandler implements RefactoringActionHandler {
  /**
   * Used as the title of every error hint this handler shows.
   */
  private final String myRefactoringName;
  /**
   * Wrapped in RefactoringBundle's cannot-refactor message when no element is found at the caret.
   */
  private final String myCannotRefactorReason;

  protected BaseJSRefactoringHandler(String refactoringName, String cannotRefactorReason) {
    myRefactoringName = refactoringName;
    myCannotRefactorReason = cannotRefactorReason;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file, @Nullable DataContext dataContext) {
    // findElementAt gives null when no leaf lies at the caret offset, for instance when the caret
    // is past the file's last character.
    PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
    if (element == null) {
      CommonRefactoringUtil.showErrorHint(project, editor, RefactoringBundle.getCannotRefactorMessage(myCannotRefactorReason),
                                          myRefactoringName, null);
      return;
    }
    // When no data context is given, a minimal one answers the editor key with this editor and
    // null for every other key, so the array form can still reach the editor.
    DataContext context = dataContext != null ? dataContext : id -> CommonDataKeys.EDITOR.is(id) ? editor : null;
    invoke(project, new PsiElement[]{element}, context);
  }

  /** Whether the element's dialect has classes; else the reason is shown and false returned. */
  protected boolean checkEcma(PsiElement element, @Nullable Editor editor) {
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(element);
    // A dialect that is not detected (null) is handled like a dialect without classes: the hint is
    // shown and false returned.
    if (dialect != null && (dialect.isECMA4 || dialect.isECMA6 || dialect.isTypeScript)) return true;
    CommonRefactoringUtil.showErrorHint(element.getProject(), editor,
                                        RefactoringBundle.getCannotRefactorMessage(JSBundle.message("javascript.refactoring.needs.classes")),
                                        myRefactoringName, null);
    return false;
  }

  /** The class the element is, or is in. */
  @Nullable
  protected static JSClass getClass(PsiElement element) {
    // Non-strict: an element that is itself a JSClass is returned as it is, and null comes back
    // when no class encloses it.
    return PsiTreeUtil.getNonStrictParentOfType(element, JSClass.class);
  }
}
