/*
 * PSI element for a break statement, typed through JSBreakStatement and otherwise taking all
 * behavior from JSElementImpl.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSBreakStatement;
import com.intellij.lang.ASTNode;

/**
 * {@code break}, with its label.
 */
public class JSBreakStatementImpl extends JSElementImpl implements JSBreakStatement {
  public JSBreakStatementImpl(ASTNode node) {
    super(node);
  }
}
