/*
 * Wraps an expression that stands as a statement and hands that expression to callers.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;

import org.jetbrains.annotations.Nullable;

/**
 * An expression used as a statement.
 */
public class JSExpressionStatementImpl extends JSElementImpl implements JSExpressionStatement {
  public JSExpressionStatementImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSExpression getExpression() {
    // Takes the first child that is an expression; null when no such child exists.
    return findChildByClass(JSExpression.class);
  }
}
