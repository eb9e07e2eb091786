package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code (expression for (x in object))}.
 */
public class JSGeneratorExpressionImpl extends JSExpressionImpl {
  public JSGeneratorExpressionImpl(ASTNode node) {
    super(node);
  }
}
