package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code if} with its condition, its statement and the {@code else} one.
 */
public class JSIfStatementImpl extends JSElementImpl {
  public JSIfStatementImpl(ASTNode node) {
    super(node);
  }
}
