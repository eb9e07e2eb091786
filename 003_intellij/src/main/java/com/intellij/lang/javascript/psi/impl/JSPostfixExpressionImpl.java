/*
 * Gives a postfix operation such as i++ its operand, which is the first expression child, and the
 * element type of its operator token.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSPostfixExpression;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

/**
 * An operator after its operand.
 */
public class JSPostfixExpressionImpl extends JSExpressionImpl implements JSPostfixExpression {
  public JSPostfixExpressionImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSExpression getExpression() {
    return findChildByClass(JSExpression.class);
  }

  @Nullable
  @Override
  public IElementType getOperationSign() {
    // The base class's findOperator locates the operator token, and a missing token gives null
    // rather than an exception.
    ASTNode sign = findOperator(getNode());
    return sign != null ? sign.getElementType() : null;
  }
}
