/*
 * PSI element for a continue statement, typed through JSContinueStatement and otherwise taking all
 * behavior from JSElementImpl.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSContinueStatement;
import com.intellij.lang.ASTNode;

/**
 * {@code continue}, with its label.
 */
public class JSContinueStatementImpl extends JSElementImpl implements JSContinueStatement {
  public JSContinueStatementImpl(ASTNode node) {
    super(node);
  }
}
