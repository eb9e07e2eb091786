/*
 * Wraps the selection in an if statement, in one of two modes chosen per call from the first
 * element. If that element is an expression whose resolved type is "Boolean", it becomes the
 * condition and the placeholder in the then block is removed. Otherwise the elements go into the
 * then block and the placeholder condition is removed, leaving the caret where it was.
 * surroundElements sets processingCondition before delegating, and the template, insertion point,
 * caret range and cleanup hooks all branch on it through willWrapExpression.
 */
package com.intellij.lang.javascript.surroundWith;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSWithIfSurrounder extends JSStatementSurrounder {
  /**
   * True in condition mode, when the surrounded expression is Boolean-typed.
   */
  private boolean processingCondition;

  @Override
  public String getTemplateDescription() {
    return JSBundle.message("javascript.surround.with.if");
  }

  @Override
  @Nullable
  public TextRange surroundElements(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiElement[] elements) throws IncorrectOperationException {
    // Set before delegating so that every hook below sees the mode for this selection, not the one
    // from an earlier call on this instance.
    setProcessCondition(elements[0]);
    return super.surroundElements(project, editor, elements);
  }

  @NonNls
  @Override
  protected String getStatementTemplate(final Project project, final PsiElement context) {
    return willWrapExpression() ? getStatementTemplateWhenWrappingBody() : getStatementTemplateWhenWrappingCondition();
  }

  private void setProcessCondition(final PsiElement context) {
    // Statements and expressions of any other type, or with no resolved type, fall into body mode.
    processingCondition = context instanceof JSExpression &&
                          "Boolean".equals(JSResolveUtil.getExpressionType((JSExpression)context, context.getContainingFile()));
  }

  /**
   * The placeholder a is the condition and is removed in getSurroundSelectionRange.
   */
  protected String getStatementTemplateWhenWrappingBody() {
    return "if(a) { }";
  }

  /**
   * The placeholder a fills the then block and is removed in getSurroundSelectionRange; the empty
   * parentheses receive the expression.
   */
  protected String getStatementTemplateWhenWrappingCondition() {
    return "if() { a }";
  }

  @Override
  protected ASTNode getInsertBeforeNode(final ASTNode statementNode) {
    final JSIfStatement stmt = (JSIfStatement)statementNode.getPsi();
    // Body mode inserts before the last child of the then block; condition mode inserts before the
    // closing parenthesis, between the empty parentheses.
    return willWrapExpression() ? stmt.getThen().getNode().getLastChildNode() : stmt.getNode().findChildByType(JSTokenTypes.RPAR);
  }

  @Override
  protected TextRange getSurroundSelectionRange(final ASTNode statementNode) {
    final int offset;

    final JSIfStatement stmt = (JSIfStatement)statementNode.getPsi();

    if (willWrapExpression()) {
      final ASTNode conditionNode = stmt.getCondition().getNode();
      offset = conditionNode.getStartOffset();
      // The offset is read before removal, so the caret lands where the placeholder condition
      // began, inside the parentheses.
      stmt.getNode().removeChild(conditionNode);
    }
    else {
      final Document document = stmt.getContainingFile().getViewProvider().getDocument();
      final PsiDocumentManager documentManager = PsiDocumentManager.getInstance(stmt.getContainingFile().getProject());
      assert document != null;
      // Applies postponed document changes and unblocks the document before offsets are read and
      // the tree is edited.
      documentManager.doPostponedOperationsAndUnblockDocument(document);
      // The first child of the then block is taken as the placeholder a from the template.
      final PsiElement element = stmt.getThen().getChildren()[0];
      offset = element.getTextOffset();
      final ASTNode astNode = element.getNode();
      astNode.getTreeParent().removeChild(astNode);
    }

    // An empty range places the caret without selecting text.
    return new TextRange(offset, offset);
  }


  @Override
  protected ASTNode cleanup(final ASTNode node) {
    // Only condition mode needs cleanup; body mode returns the node unchanged.
    if (!willWrapExpression()) {
      final ASTNode errorNode = node.findChildByType(TokenType.ERROR_ELEMENT);
      if (errorNode != null) {
        node.removeChild(errorNode);
      }

      final ASTNode parent = node.getTreeParent();
      // When the if statement sits inside an expression statement, that wrapper is replaced by a
      // copy of the if node, and the copy is returned because the original node is no longer in
      // the tree.
      if (parent.getElementType() == JSElementTypes.EXPRESSION_STATEMENT) {
        final ASTNode grandParent = parent.getTreeParent();
        final ASTNode newNode = node.copyElement();
        grandParent.replaceChild(parent, newNode);
        
        return newNode;
      }
    }
    return node;
  }

  @Override
  protected boolean willWrapExpression() {
    return !processingCondition;
  }

}
