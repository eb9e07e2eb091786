package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code continue}, with its label.
 */
public class JSContinueStatementImpl extends JSElementImpl {
  public JSContinueStatementImpl(ASTNode node) {
    super(node);
  }
}
