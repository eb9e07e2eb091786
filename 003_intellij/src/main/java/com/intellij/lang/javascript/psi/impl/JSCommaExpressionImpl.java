/*
 * Expression node for a comma expression, adding nothing beyond JSExpressionImpl.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * Expressions separated by commas.
 */
public class JSCommaExpressionImpl extends JSExpressionImpl {
  public JSCommaExpressionImpl(ASTNode node) {
    super(node);
  }
}
