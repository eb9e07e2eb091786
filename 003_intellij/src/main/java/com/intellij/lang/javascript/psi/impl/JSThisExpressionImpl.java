package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code this}.
 */
public class JSThisExpressionImpl extends JSExpressionImpl {
  public JSThisExpressionImpl(ASTNode node) {
    super(node);
  }
}
