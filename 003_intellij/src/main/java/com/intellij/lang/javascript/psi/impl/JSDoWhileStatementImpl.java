package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code do statement while (condition)}.
 */
public class JSDoWhileStatementImpl extends JSElementImpl {
  public JSDoWhileStatementImpl(ASTNode node) {
    super(node);
  }
}
