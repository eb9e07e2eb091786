package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code yield value} of a generator.
 */
public class JSYieldExpressionImpl extends JSExpressionImpl {
  public JSYieldExpressionImpl(ASTNode node) {
    super(node);
  }
}
