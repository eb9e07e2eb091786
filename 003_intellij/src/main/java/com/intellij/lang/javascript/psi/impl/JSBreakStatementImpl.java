package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code break}, with its label.
 */
public class JSBreakStatementImpl extends JSElementImpl {
  public JSBreakStatementImpl(ASTNode node) {
    super(node);
  }
}
