package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code try} with its catch blocks and {@code finally}.
 */
public class JSTryStatementImpl extends JSElementImpl {
  public JSTryStatementImpl(ASTNode node) {
    super(node);
  }
}
