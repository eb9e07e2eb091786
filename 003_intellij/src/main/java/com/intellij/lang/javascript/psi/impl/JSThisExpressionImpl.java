/*
 * The this keyword as an expression node, adding only the node constructor to the shared
 * expression base.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSThisExpression;

/**
 * {@code this}.
 */
public class JSThisExpressionImpl extends JSExpressionImpl implements JSThisExpression {
  public JSThisExpressionImpl(ASTNode node) {
    super(node);
  }
}
