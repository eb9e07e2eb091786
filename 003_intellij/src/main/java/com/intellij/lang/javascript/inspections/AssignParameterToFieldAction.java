/*
 * Quick fix that inserts an assignment of a function parameter to a field into the function body,
 * as a live template the user can edit. It picks an insertion point after a super call or after
 * assignments of earlier parameters. When the template finishes and a wrapped action was given, it
 * runs a create-field-from-parameter action with the field name that was finally chosen.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.lang.LanguageNamesValidation;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.ui.JSFormatUtil;
import com.intellij.lang.javascript.validation.fixes.BaseCreateFix;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;

import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public class AssignParameterToFieldAction extends FixAndIntentionAction {
  public static final String VAR_NAME = "__var_name";
  /**
   * Wrapped action; when present it supplies the fix name and triggers field creation after the
   * template ends.
   */
  private final FixAndIntentionAction myAction;
  /**
   * Name of the field to assign; it becomes the editable default in qualified mode.
   */
  private final String myFieldName;
  /**
   * Parameter name, used as the right-hand side of the assignment.
   */
  private final String myName;
  /**
   * Qualifier written before the field in a static context.
   */
  private final String myClassName;

  public AssignParameterToFieldAction(FixAndIntentionAction action, String fieldName, String name, final String className) {
    myAction = action;
    myFieldName = fieldName;
    myName = name;
    myClassName = className;
  }

  @NotNull
  public String getName() {
    return myAction != null ? myAction.getName() :
    JSBundle.message("javascript.assign.parameter.to.field.intention.name", myName);
  }

  protected void applyFix(Project project, PsiElement element, PsiFile file, Editor editor) {

    // The file is needed later for the semicolon style and for the follow-up action.
    if (file == null) {
      file = element.getContainingFile();
    }
    final JSFunction fun = PsiTreeUtil.getParentOfType(element, JSFunction.class);
    if (fun == null) return;

    JSSourceElement[] body = fun.getBody();
    // Only a body whose first element is a block statement can take the new statement.
    if (body.length == 0 || !(body[0] instanceof JSBlockStatement)) return;
    final boolean isTypeScript = DialectDetector.isTypeScript(fun);

    final TemplateManager templateManager = TemplateManager.getInstance(project);
    final Template template = templateManager.createTemplate("","");
    PsiElement statement = body[0].getFirstChild();
    final List<JSParameter> parameters = Arrays.asList(fun.getParameters());
    // Is -1 when the element's parent is not one of the parameters; then no assignment can count
    // as coming from an earlier parameter, and only a super call qualifies.
    final int ourParameterIndex = parameters.indexOf(element.getParent());

    // insert after a super() call or after assignments of preceding parameters
    statement = JSFormatUtil.findInsertionPlaceStartingFrom(statement, true, new Function<PsiElement, Boolean>() {
      // Assignments from this parameter or a later one, and all other statements, answer FALSE.
      public Boolean fun(final PsiElement o) {
        if (o instanceof JSExpressionStatement) {
          final JSExpression expression = ((JSExpressionStatement)o).getExpression();
          if (expression instanceof JSCallExpression && ((JSCallExpression)expression).getMethodExpression() instanceof JSSuperExpression) {
            return Boolean.TRUE;
          } else if (expression instanceof JSAssignmentExpression) {
            final JSExpression rOperand = ((JSAssignmentExpression)expression).getROperand();
            if (rOperand instanceof JSReferenceExpression) {
              final PsiElement resolve = ((JSReferenceExpression)rOperand).resolve();
              if (resolve instanceof JSParameter) {
                final int i = parameters.indexOf(resolve);
                if (i != -1 && i < ourParameterIndex) {
                  return Boolean.TRUE;
                }
              }
            }
          }
        }
        return Boolean.FALSE;
      }
    });

    // Without a match, the offset falls at the block's last child, so the assignment goes at the
    // end of the body.
    if (statement == null) statement = body[0].getLastChild();
    final int offset = statement.getTextRange().getStartOffset();

    // Static context writes ClassName.field, TypeScript and instance cases write this.field; a
    // plain "foo = foo" for field and parameter foo would just assign the parameter to itself.
    final boolean staticContext = JSResolveUtil.calculateStaticFromContext(element);
    if (isTypeScript || myFieldName.equals(myName) || staticContext) {
      final String res = staticContext ? myClassName + "." : "this.";

      template.addTextSegment(res);
      final BaseCreateFix.MyExpression expression = new BaseCreateFix.MyExpression(myFieldName);
      // Only the qualified form exposes VAR_NAME for editing; for field _foo and parameter foo in
      // plain JavaScript, the fixed text "_foo = foo;" is inserted instead.
      template.addVariable(VAR_NAME, expression, expression, true);
    }
    else {
      template.addTextSegment(myFieldName);
    }
    // Appends " = name" and the semicolon that the file's code style asks for.
    template.addTextSegment(" = " + myName + JSCodeStyleSettings.getSemicolon(file));
    template.addEndVariable();

    // The template is inserted at the caret, so the caret must first move to the insertion offset.
    editor.getCaretModel().moveToOffset(offset);
    template.setToReformat(true);
    final PsiFile finalFile = file;
    templateManager.startTemplate(editor, template, new TemplateEditingAdapter() {
      // Starts as the given field name and changes only if the user's edited value is a valid
      // identifier.
      String newFieldName = myFieldName;

      @Override
      public void beforeTemplateFinished(final TemplateState state, final Template template) {
        final TextResult variableValue = state.getVariableValue(VAR_NAME);

        // With no VAR_NAME value, as in the unqualified form, the original name is kept.
        if (variableValue == null) return;

        final String fieldName = variableValue.getText();

        // Names are checked with the ECMAScript L4 rules whatever the file's dialect; an invalid
        // name leaves the previous one.
        if (!LanguageNamesValidation.INSTANCE.forLanguage(JavaScriptSupportLoader.ECMA_SCRIPT_L4).isIdentifier(fieldName, project)) {
          return;
        }

        newFieldName = fieldName;
      }

      @Override
      public void templateFinished(final Template template, final boolean brokenOff) {
        // Runs whether or not the template was broken off; without a wrapped action nothing more
        // happens.
        if (myAction != null) {

          Runnable actionRunnable = new Runnable() {
            public void run() {
              final FixAndIntentionAction createFieldFromParameterAction = JSFixFactory.getInstance().createFieldFromParameterAction(newFieldName);
              // Shares the wrapped action's pointer with the new action before it is invoked.
              createFieldFromParameterAction.sharePointer(myAction);
              createFieldFromParameterAction.invoke(project, editor, finalFile);
            }
          };

          // Headless runs invoke the action at once; otherwise it is queued on the Swing event
          // thread, after the template's own processing.
          if (ApplicationManager.getApplication().isHeadlessEnvironment()) {
            actionRunnable.run();
          } else {
            SwingUtilities.invokeLater(actionRunnable);
          }
        }
      }
    });
  }
}
