package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code object[index]}.
 */
public class JSIndexedPropertyAccessExpressionImpl extends JSExpressionImpl {
  public JSIndexedPropertyAccessExpressionImpl(ASTNode node) {
    super(node);
  }
}
