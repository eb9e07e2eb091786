package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * The target of an assignment, or the variable of a for-in loop.
 */
public class JSDefinitionExpressionImpl extends JSExpressionImpl {
  public JSDefinitionExpressionImpl(ASTNode node) {
    super(node);
  }
}
