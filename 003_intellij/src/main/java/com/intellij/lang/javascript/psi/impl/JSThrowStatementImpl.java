package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code throw value}.
 */
public class JSThrowStatementImpl extends JSElementImpl {
  public JSThrowStatementImpl(ASTNode node) {
    super(node);
  }
}
