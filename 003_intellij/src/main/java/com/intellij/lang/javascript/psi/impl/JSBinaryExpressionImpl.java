package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * Two operands and the operator between them.
 */
public class JSBinaryExpressionImpl extends JSExpressionImpl {
  public JSBinaryExpressionImpl(ASTNode node) {
    super(node);
  }
}
