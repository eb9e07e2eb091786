package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code return value}.
 */
public class JSReturnStatementImpl extends JSElementImpl {
  public JSReturnStatementImpl(ASTNode node) {
    super(node);
  }
}
