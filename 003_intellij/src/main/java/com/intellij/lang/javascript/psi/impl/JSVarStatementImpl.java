package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code var}, {@code let} or {@code const} and its variables.
 */
public class JSVarStatementImpl extends JSElementImpl {
  public JSVarStatementImpl(ASTNode node) {
    super(node);
  }
}
