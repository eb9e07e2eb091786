package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * An operand and {@code ++} or {@code --} after it.
 */
public class JSPostfixExpressionImpl extends JSExpressionImpl {
  public JSPostfixExpressionImpl(ASTNode node) {
    super(node);
  }
}
