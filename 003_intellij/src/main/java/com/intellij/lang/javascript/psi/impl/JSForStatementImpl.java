package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code for (init; condition; update) statement}.
 */
public class JSForStatementImpl extends JSElementImpl {
  public JSForStatementImpl(ASTNode node) {
    super(node);
  }
}
