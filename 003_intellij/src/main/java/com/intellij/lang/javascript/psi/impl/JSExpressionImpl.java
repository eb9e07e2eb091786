package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;

/**
 * An expression of a JavaScript tree.
 */
public class JSExpressionImpl extends JSElementImpl implements JSExpression {
  public JSExpressionImpl(ASTNode node) {
    super(node);
  }
}
