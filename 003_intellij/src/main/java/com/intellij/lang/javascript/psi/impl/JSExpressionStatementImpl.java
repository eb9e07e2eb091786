package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * An expression used as a statement.
 */
public class JSExpressionStatementImpl extends JSElementImpl {
  public JSExpressionStatementImpl(ASTNode node) {
    super(node);
  }
}
