package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code let (declarations) statement} of JavaScript 1.7.
 */
public class JSLetStatementImpl extends JSElementImpl {
  public JSLetStatementImpl(ASTNode node) {
    super(node);
  }
}
