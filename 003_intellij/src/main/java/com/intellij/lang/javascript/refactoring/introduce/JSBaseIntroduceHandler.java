/*
 * Takes an introduce refactoring from the caret or selection to the edit. invoke narrows the
 * selection to an expression, refuses void-typed ones, and finds the scope and the occurrences. It
 * then hands off to an in-place introducer when the editor allows it and a subclass supplies one;
 * otherwise it shows the dialog and, on OK, uses the dialog itself as the settings. introduce then
 * runs one write command that builds a var statement, adds it before the anchor through the
 * subclass, puts the name in place of the occurrences and calls the subclass's postprocessing.
 */
package com.intellij.lang.javascript.refactoring.introduce;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.introduceVariable.InplaceSettings;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the refactorings that make an expression into something named (a variable, a parameter): finds the
 * expression selected (or at the caret) and its occurrences in the scope, asks the user (a dialog, or in the editor),
 * then declares it before the anchor statement and puts the name in the place of the occurrences.
 */
public abstract class JSBaseIntroduceHandler<T extends JSElement, S extends BaseIntroduceSettings, D extends JSBaseIntroduceDialog>
  implements RefactoringActionHandler {

  /** What the refactoring works on: the expression (and the part of it selected), its occurrences and the user's settings. */
  public static class BaseIntroduceContext<S> {
    /**
     * second is the selected part of the expression; the default findIntroducedExpression sets it
     * to null.
     */
    public final Pair<JSExpression, TextRange> expressionDescriptor;
    public final JSExpression[] occurrences;
    public final S settings;

    public BaseIntroduceContext(Pair<JSExpression, TextRange> expressionDescriptor, JSExpression[] occurrences, S settings) {
      this.expressionDescriptor = expressionDescriptor;
      this.occurrences = occurrences;
      this.settings = settings;
    }
  }

  /** Puts the name in the place of the occurrences of the expression. */
  public static class ExpressionReplacer {
    public final Pair<JSExpression, TextRange> myExpressionDescriptor;

    public ExpressionReplacer(Pair<JSExpression, TextRange> expressionDescriptor) {
      myExpressionDescriptor = expressionDescriptor;
    }

    public void replace(JSExpression occurrence, String name) {
      // The name is parsed as an expression in the file's dialect and swapped in for the
      // occurrence.
      JSChangeUtil.replaceExpression(occurrence, (JSExpression)JSChangeUtil.createExpressionFromText(occurrence.getProject(), name,
                                                                                   JSUtils.getDialect(occurrence.getContainingFile())).getPsi());
    }
  }

  /**
   * Rebuilt on each introduce: first from the selected expression, then from the declaration's
   * initializer when there is one.
   */
  protected ExpressionReplacer myReplacer;

  protected abstract String getRefactoringName();

  protected abstract String getCannotIntroduceMessagePropertyKey();

  /**
   * By default, void expressions get the same message key as any expression that cannot be
   * introduced.
   */
  protected String getCannotIntroduceVoidExpressionTypeMessagePropertyKey() {
    return getCannotIntroduceMessagePropertyKey();
  }

  protected abstract D createDialog(Project project, JSExpression expr, JSExpression[] occurrences, PsiElement scope);

  /** Puts the declaration before the anchor; returns what was added. */
  protected abstract T addStatementBefore(T anchorStatement, JSVarStatement declaration) throws IncorrectOperationException;

  protected void doPreprocess(Project project, S settings) {
  }

  protected void doPostprocess(JSVarStatement declaration, S settings, boolean previewMode, Editor editor) {
  }

  /**
   * Passed to the occurrence search; false here.
   */
  protected boolean visitInnerFunctions() {
    return false;
  }

  @Nullable
  protected JSBaseInplaceIntroducer<S> createInplaceIntroducer(BaseIntroduceContext<S> context, T scope, Editor editor, Project project,
                                                              JSExpression[] occurrences) {
    // null means no in-place mode, so invoke falls back to the dialog.
    return null;
  }

  @Nullable
  protected InplaceSettings<S> getInplaceSettings(Pair<JSExpression, TextRange> exprDescriptor, JSExpression[] occurrences,
                                                  PsiElement scope, OccurrencesChooser.ReplaceChoice choice) {
    // null here also sends invoke to the dialog, even if createInplaceIntroducer is overridden.
    return null;
  }

  /** The scope the occurrences are looked for in: the function (or file) around the expression. */
  @SuppressWarnings("unchecked")
  protected T findIntroducedScope(JSExpression expr, DataContext dataContext) {
    // This is the nearest JSExecutionScope or JSFile around the expression.
    return (T)PsiTreeUtil.getParentOfType(expr, JSExecutionScope.class, JSFile.class);
  }

  /** The expression the selection (else the caret) is: the whole of one expression, and not what a call calls. */
  @Nullable
  protected Pair<JSExpression, TextRange> findIntroducedExpression(PsiFile file, int start, int end, Editor editor, DataContext dataContext) {
    String text = file.getText();
    while (start < end && Character.isWhitespace(text.charAt(start))) start++;
    while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
    // Whitespace is trimmed from both ends and then one trailing semicolon, so a selection of "a +
    // b; " becomes "a + b".
    if (end > start && text.charAt(end - 1) == ';') end--;
    JSExpression expression;
    if (start == end) {
      PsiElement leaf = file.findElementAt(start);
      expression = PsiTreeUtil.getParentOfType(leaf, JSExpression.class);
      // With no selection, the innermost expression at the caret is widened while it is the callee
      // of a call: a caret on foo in foo(1) yields foo(1).
      while (expression != null && expression.getParent() instanceof JSCallExpression &&
             ((JSCallExpression)expression.getParent()).getMethodExpression() == expression) {
        expression = (JSExpression)expression.getParent();
      }
    }
    else {
      expression = PsiTreeUtil.findElementOfClassAtRange(file, start, end, JSExpression.class);
      // A selected expression must end exactly at the selection's end, or nothing is found.
      if (expression != null && expression.getTextRange().getEndOffset() != end) expression = null;
    }
    // A reference that is the callee of a call is refused.
    if (expression == null || expression instanceof JSReferenceExpression && expression.getParent() instanceof JSCallExpression &&
                              ((JSCallExpression)expression.getParent()).getMethodExpression() == expression) {
      return null;
    }
    return Pair.create(expression, null);
  }

  /** The expression the declaration gets as its value. */
  protected JSExpression getReplacementExpression(Pair<JSExpression, TextRange> expressionDescriptor) {
    return expressionDescriptor.first;
  }

  /** The statement of the scope the declaration goes before: the one that holds the first occurrence replaced. */
  @SuppressWarnings("unchecked")
  protected T findAnchor(BaseIntroduceContext<S> context, boolean replaceAllOccurrences) {
    // With replace all, the first occurrence decides the anchor; otherwise the selected expression
    // does.
    JSExpression first = replaceAllOccurrences && context.occurrences.length > 0 ? context.occurrences[0] : context.expressionDescriptor.first;
    PsiElement statement = PsiTreeUtil.getParentOfType(first, JSStatement.class);
    // Walks outward to a statement whose parent is a block or the file. For "if (a + b > 0) {...}"
    // directly in a function body, the anchor is the if statement, not anything inside it.
    while (statement != null && !(statement.getParent() instanceof JSBlockStatement || statement.getParent() instanceof JSFile)) {
      statement = PsiTreeUtil.getParentOfType(statement, JSStatement.class);
    }
    return (T)statement;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file, @Nullable DataContext dataContext) {
    int start = editor.getSelectionModel().hasSelection() ? editor.getSelectionModel().getSelectionStart() : editor.getCaretModel().getOffset();
    // Without a selection, start and end are both the caret offset.
    int end = editor.getSelectionModel().hasSelection() ? editor.getSelectionModel().getSelectionEnd() : start;
    // A missing data context becomes one that answers null for every key.
    DataContext context = dataContext != null ? dataContext : id -> null;
    Pair<JSExpression, TextRange> descriptor = findIntroducedExpression(file, start, end, editor, context);
    if (descriptor == null) {
      // The error hint is suppressed when the context carries scope data.
      if (context.getData("scope") == null) {
        CommonRefactoringUtil.showErrorHint(project, editor, JSBundle.message(getCannotIntroduceMessagePropertyKey()), getRefactoringName(), null);
      }
      return;
    }
    JSType type = JSResolveUtil.getExpressionJSType(descriptor.first);
    // An expression of void type has no value to store, so it is refused with its own message.
    if (type instanceof JSVoidType) {
      CommonRefactoringUtil.showErrorHint(project, editor, JSBundle.message(getCannotIntroduceVoidExpressionTypeMessagePropertyKey()),
                                          getRefactoringName(), null);
      return;
    }
    T scope = findIntroducedScope(descriptor.first, context);
    JSExpression[] occurrences = JSUtils.findExpressionOccurrences(scope, descriptor, visitInnerFunctions());
    // In-place mode needs an EditorEx with in-place rename on, plus non-null results from both
    // getInplaceSettings (asked with the ALL choice) and createInplaceIntroducer.
    if (editor instanceof EditorEx && ((EditorEx)editor).getSettings().isVariableInplaceRenameEnabled()) {
      InplaceSettings<S> inplace = getInplaceSettings(descriptor, occurrences, scope, OccurrencesChooser.ReplaceChoice.ALL);
      JSBaseInplaceIntroducer<S> introducer = inplace == null ? null :
        createInplaceIntroducer(new BaseIntroduceContext<S>(descriptor, occurrences, inplace.getSettings()), scope, editor, project, occurrences);
      if (introducer != null) {
        introducer.performInplaceIntroduce();
        return;
      }
    }
    D dialog = createDialog(project, descriptor.first, occurrences, scope);
    dialog.show();
    if (!dialog.isOK()) return;
    // The dialog implements BaseIntroduceSettings and is used as S itself, so a subclass's D must
    // also be its S for this cast to hold.
    @SuppressWarnings("unchecked") S settings = (S)dialog;
    introduce(project, editor, new BaseIntroduceContext<S>(descriptor, occurrences, settings));
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {
  }

  /** Does the refactoring with the settings; returns the declaration made, or null when it could not be made. */
  @Nullable
  public JSVarStatement introduce(final Project project, final Editor editor, final BaseIntroduceContext<S> context) {
    final S settings = context.settings;
    // Preprocessing runs before, and outside, the write command.
    doPreprocess(project, settings);
    // This one-element array carries the declaration out of the Runnable.
    final JSVarStatement[] result = new JSVarStatement[1];
    WriteCommandAction.runWriteCommandAction(project, new Runnable() {
      @Override
      public void run() {
        myReplacer = new ExpressionReplacer(context.expressionDescriptor);
        T anchor = findAnchor(context, settings.isReplaceAllOccurrences());
        JSExpression value = getReplacementExpression(context.expressionDescriptor);
        String type = settings.getVariableType();
        PsiFile file = context.expressionDescriptor.first.getContainingFile();
        // The text is "var name[:type] = <expression text>;", e.g. "var width:Number =
        // rect.getWidth();", parsed in the file's dialect.
        JSVarStatement declaration = (JSVarStatement)JSChangeUtil.createStatementFromText(
          project, "var " + settings.getVariableName() + (type != null ? ":" + type : "") + " = " + value.getText() + ";",
          JSUtils.getDialect(file)).getPsi();
        // With no anchor statement nothing is added or replaced, and introduce returns null.
        if (anchor == null) return;
        // the expression introduced, as the declaration has it (the occurrences go)
        JSExpression initializer = declaration.getVariables()[0].getInitializer();
        // If the parsed declaration has no initializer, the replacer built from the selected
        // expression stays.
        if (initializer != null) myReplacer = new ExpressionReplacer(Pair.create(initializer, context.expressionDescriptor.second));
        addStatementBefore(anchor, declaration);
        // Without replace all, only the selected expression gets the name.
        JSExpression[] occurrences = settings.isReplaceAllOccurrences() ? context.occurrences : new JSExpression[]{context.expressionDescriptor.first};
        for (JSExpression occurrence : occurrences) {
          // An occurrence no longer valid in the tree is skipped.
          if (occurrence.isValid()) myReplacer.replace(occurrence, settings.getVariableName());
        }
        // previewMode is always false from here.
        doPostprocess(declaration, settings, false, editor);
        result[0] = declaration;
      }
    });
    return result[0];
  }

  /** Puts the element on a line of its own, indented as the line after it. */
  protected static void fixFormat(Project project, @Nullable PsiElement element) {
    if (element == null) return;
    PsiElement next = element.getNextSibling();
    PsiElement previous = element.getPrevSibling();
    // The indent is the text after the last line break in the whitespace that follows the element,
    // or empty.
    String indent = next instanceof PsiWhiteSpace && next.getText().contains("\n") ? next.getText().substring(next.getText().lastIndexOf('\n') + 1) : "";
    // Nothing changes when the whitespace before the element already holds a line break.
    if (!(previous instanceof PsiWhiteSpace) || !previous.getText().contains("\n")) {
      // Whitespace before the element on the same line is dropped first, so the new break is not
      // left after stray spaces.
      if (previous instanceof PsiWhiteSpace) previous.delete();
      // The break is parsed from a line break, the indent and a placeholder token, and is added
      // only if the parsed result is whitespace.
      PsiElement lineBreak = JSChangeUtil.createJSTreeFromText(project, "\n" + indent + "x").getPsi();
      if (lineBreak instanceof PsiWhiteSpace) element.getParent().addBefore(lineBreak, element);
    }
  }
}
