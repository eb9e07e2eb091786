package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * An operator and its operand after it.
 */
public class JSPrefixExpressionImpl extends JSExpressionImpl {
  public JSPrefixExpressionImpl(ASTNode node) {
    super(node);
  }
}
