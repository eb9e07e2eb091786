package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSExpression;

import org.jetbrains.annotations.NotNull;

/**
 * {@code [a, b]}.
 */
public class JSArrayLiteralExpressionImpl extends JSExpressionImpl implements JSArrayLiteralExpression {
  public JSArrayLiteralExpressionImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public JSExpression[] getExpressions() {
    return findChildrenByClass(JSExpression.class);
  }
}
