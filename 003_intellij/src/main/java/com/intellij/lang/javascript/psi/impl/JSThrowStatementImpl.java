package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSThrowStatement;

/**
 * A {@code throw} statement.
 */
public class JSThrowStatementImpl extends JSElementImpl implements JSThrowStatement {
  public JSThrowStatementImpl(ASTNode node) {
    super(node);
  }
}
