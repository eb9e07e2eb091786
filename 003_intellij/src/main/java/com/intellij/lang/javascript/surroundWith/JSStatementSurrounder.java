package com.intellij.lang.javascript.surroundWith;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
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
 * Surrounds with a statement made of a template: the statement goes in the place of the elements (of the statement of
 * an expression it wraps whole), which go into it before the node the subclass names.
 */
public abstract class JSStatementSurrounder implements Surrounder {
  @Override
  public boolean isApplicable(@NotNull PsiElement[] elements) {
    return true;
  }

  protected abstract String getStatementTemplate(Project project, PsiElement context);

  /** The node of the new statement the elements go before. */
  protected abstract ASTNode getInsertBeforeNode(ASTNode statementNode);

  /** The range to select once the elements are in the statement. */
  protected abstract TextRange getSurroundSelectionRange(ASTNode statementNode);

  /** Tidies the statement once the elements are in it; returns the statement as it then stands. */
  protected ASTNode cleanup(ASTNode node) {
    return node;
  }

  /** Whether an expression goes in as the whole statement it is (else the expression alone). */
  protected boolean willWrapExpression() {
    return true;
  }

  @Nullable
  @Override
  public TextRange surroundElements(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement[] elements)
    throws IncorrectOperationException {
    PsiElement first = elements[0];
    PsiElement last = elements[elements.length - 1];
    if (willWrapExpression() && first instanceof JSExpression && first.getParent() instanceof JSExpressionStatement) {
      first = last = first.getParent();
    }
    ASTNode statement = JSChangeUtil.createStatementFromText(project, getStatementTemplate(project, first),
                                                             JSUtils.getDialect(first.getContainingFile()));
    ASTNode container = first.getParent().getNode();
    container.addChild(statement, first.getNode());
    ASTNode before = getInsertBeforeNode(statement);
    ASTNode node = first.getNode();
    while (node != null) {
      ASTNode next = node == last.getNode() ? null : node.getTreeNext();
      before.getTreeParent().addChild(node, before);
      node = next;
    }
    return getSurroundSelectionRange(cleanup(statement));
  }
}
