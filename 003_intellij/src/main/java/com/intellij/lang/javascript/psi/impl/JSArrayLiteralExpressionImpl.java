package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code [elements]}.
 */
public class JSArrayLiteralExpressionImpl extends JSExpressionImpl {
  public JSArrayLiteralExpressionImpl(ASTNode node) {
    super(node);
  }
}
