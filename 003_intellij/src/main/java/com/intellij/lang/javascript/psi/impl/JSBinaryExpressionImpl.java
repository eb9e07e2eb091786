package com.intellij.lang.javascript.psi.impl;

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
    return findChildByClass(JSExpression.class);
  }

  @Nullable
  @Override
  public JSExpression getROperand() {
    JSExpression[] operands = findChildrenByClass(JSExpression.class);
    return operands.length > 1 ? operands[1] : null;
  }

  @Nullable
  @Override
  public IElementType getOperationSign() {
    ASTNode sign = JSExpressionImpl.findOperator(getNode());
    return sign != null ? sign.getElementType() : null;
  }
}
