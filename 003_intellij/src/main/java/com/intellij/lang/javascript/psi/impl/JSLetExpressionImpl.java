package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code let (declarations) expression} of JavaScript 1.7.
 */
public class JSLetExpressionImpl extends JSExpressionImpl {
  public JSLetExpressionImpl(ASTNode node) {
    super(node);
  }
}
