/*
 * Exposes the expression inside the parentheses as the node's first expression child, and returns
 * null when the parentheses hold no parsed expression.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;

import org.jetbrains.annotations.Nullable;

/**
 * An expression in parentheses.
 */
public class JSParenthesizedExpressionImpl extends JSExpressionImpl implements JSParenthesizedExpression {
  public JSParenthesizedExpressionImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSExpression getInnerExpression() {
    return findChildByClass(JSExpression.class);
  }
}
