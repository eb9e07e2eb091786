package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * Statements in braces.
 */
public class JSBlockStatementImpl extends JSElementImpl {
  public JSBlockStatementImpl(ASTNode node) {
    super(node);
  }
}
