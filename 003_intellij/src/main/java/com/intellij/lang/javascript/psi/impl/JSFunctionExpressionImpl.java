package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A function expression or an arrow function.
 */
public class JSFunctionExpressionImpl extends JSExpressionImpl {
  public JSFunctionExpressionImpl(ASTNode node) {
    super(node);
  }
}
