package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * An expression in parentheses.
 */
public class JSParenthesizedExpressionImpl extends JSExpressionImpl {
  public JSParenthesizedExpressionImpl(ASTNode node) {
    super(node);
  }
}
