/*
 * Reads the operands and operator of a binary expression from the children of its node: the
 * operands by their position among the expression children, the operator through
 * JSExpressionImpl.findOperator.
 */
package com.intellij.lang.javascript.psi.impl;

import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

/**
 * Two operands with the operator between them.
 */
public class JSBinaryExpressionImpl extends JSExpressionImpl implements JSBinaryExpression {
  public JSBinaryExpressionImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSExpression getLOperand() {
    // The first direct expression child; null in broken code that has no operand.
    return findChildByClass(JSExpression.class);
  }

  @Nullable
  @Override
  public JSExpression getROperand() {
    // Re-collects all expression children on each call: for a + b that is [a, b], so index 1 is b,
    // while an unfinished a + has one child and gives null.
    JSExpression[] operands = findChildrenByClass(JSExpression.class);
    return operands.length > 1 ? operands[1] : null;
  }

  @Nullable
  @Override
  public IElementType getOperationSign() {
    ASTNode sign = JSExpressionImpl.findOperator(getNode());
    // Null when findOperator finds no operator node.
    return sign != null ? sign.getElementType() : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSBinaryExpression(this);
    else visitor.visitElement(this);
  }
}
