package com.intellij.lang.javascript.refactoring.introduce;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.inplace.VariableInplaceRenamer;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * An introduce refactoring done in the editor: it is done at once with the settings it starts with, then the new name is
 * renamed in place (what the user types there).
 */
public abstract class JSBaseInplaceIntroducer<S extends BaseIntroduceSettings> extends VariableInplaceRenamer {
  protected final Project myProject;
  protected final S myInitialSettings;
  protected final JSBaseIntroduceHandler<JSElement, S, ? extends JSBaseIntroduceDialog> myIntroduceHandler;
  private final JSBaseIntroduceHandler.BaseIntroduceContext<S> myContext;

  protected JSBaseInplaceIntroducer(Project project, Editor editor, JSExpression expression, JSExpression[] occurrences, FileType fileType,
                                    JSBaseIntroduceHandler<JSElement, S, ? extends JSBaseIntroduceDialog> introduceHandler,
                                    JSBaseIntroduceHandler.BaseIntroduceContext<S> context) {
    super(null, editor);
    myProject = project;
    myIntroduceHandler = introduceHandler;
    myContext = context;
    myInitialSettings = context.settings;
  }

  /** The settings with the name given. */
  protected abstract S getInplaceIntroduceSettings(String name);

  /** What is shown with the template (options), or null. */
  @Nullable
  protected JComponent getComponent() {
    return null;
  }

  public boolean isReplaceAllOccurrences() {
    return myInitialSettings.isReplaceAllOccurrences();
  }

  /** The options changed while the template runs: in the stand-in's editor the template has run already. */
  protected void restartInplaceIntroduceTemplate() {
  }

  /** Introduces the expression, then renames what was introduced in the editor. */
  public void performInplaceIntroduce() {
    JSElement scope = PsiTreeUtil.getParentOfType(myContext.expressionDescriptor.first, JSElement.class);
    PsiFile file = myContext.expressionDescriptor.first.getContainingFile();
    JSFunction function = PsiTreeUtil.getParentOfType(myContext.expressionDescriptor.first, JSFunction.class);
    S settings = getInplaceIntroduceSettings(myInitialSettings.getVariableName());
    if (myIntroduceHandler.introduce(myProject, myEditor, new JSBaseIntroduceHandler.BaseIntroduceContext<S>(
      myContext.expressionDescriptor, myContext.occurrences, settings)) == null || scope == null) {
      return;
    }
    JSVariable found = null;
    JSFunction foundOwner = null;
    for (JSVariable variable : PsiTreeUtil.findChildrenOfType(file, JSVariable.class)) {
      if (settings.getVariableName().equals(variable.getName())) {
        // declared in the function around the expression or in one around it (a target chosen further out); the innermost wins
        JSFunction owner = PsiTreeUtil.getParentOfType(variable, JSFunction.class);
        if (owner == null ? found == null : function != null && PsiTreeUtil.isAncestor(owner, function, false) &&
                                            (foundOwner == null || PsiTreeUtil.isAncestor(foundOwner, owner, true))) {
          found = variable;
          foundOwner = owner;
        }
      }
    }
    if (found != null) {
      myElementToRename = found;
      myLanguage = found.getLanguage();
      performInplaceRename();
    }
  }

  /** Puts the expression's text back in the place of the name (the refactoring undone); returns the expression there. */
  @Nullable
  public JSElement restoreExpression(PsiFile containingFile, JSVariable variable, RangeMarker marker, String exprText) {
    Document document = marker.getDocument();
    PsiDocumentManager manager = PsiDocumentManager.getInstance(myProject);
    manager.doPostponedOperationsAndUnblockDocument(document);
    document.replaceString(marker.getStartOffset(), marker.getEndOffset(), exprText);
    manager.commitDocument(document);
    PsiElement at = containingFile.findElementAt(marker.getStartOffset());
    return PsiTreeUtil.getParentOfType(at, JSExpression.class, false);
  }
}
