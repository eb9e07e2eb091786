/*
 * Wraps a while loop's tree node; every behaviour comes from the base element class.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code while (condition) statement}.
 */
public class JSWhileStatementImpl extends JSElementImpl {
  public JSWhileStatementImpl(ASTNode node) {
    super(node);
  }
}
