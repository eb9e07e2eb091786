/*
 * Wraps a with statement's tree node; every behaviour comes from the base element class.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code with (object) statement}.
 */
public class JSWithStatementImpl extends JSElementImpl {
  public JSWithStatementImpl(ASTNode node) {
    super(node);
  }
}
