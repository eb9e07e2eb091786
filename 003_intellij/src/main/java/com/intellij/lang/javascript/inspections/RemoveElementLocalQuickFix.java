/*
 * Quick fix that removes an unused JavaScript symbol through the platform's safe delete, for a
 * single problem or a batch of them. The single fix climbs from the highlighted name to the
 * enclosing named element and reformats that element's range once the deletion succeeds. The batch
 * fix gathers each descriptor's element and deletes them all in one call, later on the event
 * thread, then refreshes the views.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.BatchQuickFix;
import com.intellij.codeInspection.CommonProblemDescriptor;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSNamedElementKind;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.safeDelete.SafeDeleteHandler;
import com.intellij.util.DocumentUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RemoveElementLocalQuickFix extends FixAndIntentionAction implements BatchQuickFix<CommonProblemDescriptor> {
  private final String myName;
  private final JSNamedElementKind myKind;

  public RemoveElementLocalQuickFix(JSNamedElementKind kind, String name) {
    myKind = kind;
    myName = name;
  }

  @NotNull
  public String getName() {
    // The kind's readable text is lower-cased at its first letter before it goes into the message,
    // so Function becomes function, followed by the symbol's name.
    return JSBundle.message("js.unused.symbol.remove",
                            StringUtil.decapitalize(JSBundle.message(myKind.humanReadableKey())),
                            myName);
  }

  /**
   * False keeps applyFix out of a write action; safe delete and the reformat runnable set up their
   * own writes.
   */
  public boolean startInWriteAction() {
    return false;
  }

  protected void applyFix(final Project project, PsiElement psiElement, PsiFile file, Editor editor) {
    PsiElement element = psiElement;
    while( !(element instanceof JSNamedElement) ) element = element.getParent();

    // Created before the deletion, while the element is still in the tree.
    final FormatFixer formatFixer = FormatFixer.create(element, FormatFixer.Mode.InSpecifiedRangeMakeFormatterWorkAndLeaveWsBeforeAndAfterIntact);
    Runnable reformatAfterSuccess = new Runnable() {
      public void run() {
        DocumentUtil.writeInRunUndoTransparentAction(
          new Runnable() {
            public void run() {
              formatFixer.fixFormat();
            }
          }
        );
      }
    };
    // The reformat runnable runs only after a successful delete, and it is undo-transparent, so it
    // adds no undo step of its own.
    SafeDeleteHandler.invoke(project, new PsiElement[] { element }, false, reformatAfterSuccess);
  }

  public void applyFix(@NotNull final Project project, @NotNull CommonProblemDescriptor[] descriptors,
                       final List<PsiElement> psiElementsToIgnore, @NotNull final Runnable refreshViews) {
    final List<PsiElement> elementsToDelete = new ArrayList<PsiElement>();
    for (CommonProblemDescriptor descriptor : descriptors) {
      final PsiElement psiElement = ((ProblemDescriptor)descriptor).getPsiElement();
      if (psiElement != null) {
        PsiElement element = psiElement;
        // Unlike the single fix, this steps up at most one parent.
        if (!(element instanceof JSNamedElement)) element = element.getParent();
        // The elements to delete are collected in a list of their own. The list passed in is
        // left as it is.
        elementsToDelete.add(element);
      }
    }
    final Runnable runnable = new Runnable() {
      public void run() {
        SafeDeleteHandler.invoke(project, PsiUtilCore.toPsiElementArray(elementsToDelete), false, new Runnable() {
          public void run() {
            refreshViews.run();
          }
        });
      }
    };
    // Deferred to the event thread and dropped if the project is disposed first; refreshViews runs
    // only after the deletion succeeds.
    ApplicationManager.getApplication().invokeLater(runnable, project.getDisposed());
  }
}
