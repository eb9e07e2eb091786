/*
 * Wraps the first selected JavaScript expression in a new expression built from a text template,
 * replaces the original with it, and returns the range to select afterwards. Subclasses change
 * only the template and the selection, so the parse-and-replace step stays shared.
 */
package com.intellij.lang.javascript.surroundWith;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.surroundWith.Surrounder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Surrounds an expression with {@code (...)}; the caret goes after it.
 */
public class JSWithParenthesesSurrounder implements Surrounder {
  @Override
  public String getTemplateDescription() {
    return JSBundle.message("javascript.surround.with.parenthesis");
  }

  @Override
  public boolean isApplicable(@NotNull PsiElement[] elements) {
    // Accepts any selection, but surroundElements casts the first element to JSExpression, so
    // callers must pass elements whose first one is an expression.
    return true;
  }

  /** The text of the expression around the text of the one surrounded. */
  protected String getExpressionTemplate(String text) {
    return "(" + text + ")";
  }

  @Nullable
  @Override
  public TextRange surroundElements(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement[] elements)
    throws IncorrectOperationException {
    // Only the first element is used; any further selected elements are left as they are.
    JSExpression expression = (JSExpression)elements[0];
    // The template text is parsed in the dialect of the expression's own file, so the selected
    // text x + 1 becomes the expression (x + 1) of that same dialect.
    ASTNode node = JSChangeUtil.createExpressionFromText(project, getExpressionTemplate(expression.getText()),
                                                         JSUtils.getDialect(expression.getContainingFile()));
    // The range is taken from the element that replace returns, the one now in the tree, rather
    // than from the original expression that was removed.
    return getSelection(expression.replace(node.getPsi()).getTextRange());
  }

  /** What is selected afterwards: nothing, the caret after the new expression. */
  protected TextRange getSelection(TextRange expression) {
    // A zero-length range at the end places only the caret: for a result (x) spanning offsets 10
    // to 13, the caret lands at 13.
    return TextRange.from(expression.getEndOffset(), 0);
  }
}
