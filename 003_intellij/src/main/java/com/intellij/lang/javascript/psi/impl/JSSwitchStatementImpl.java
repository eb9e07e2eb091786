package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code switch} with its clauses.
 */
public class JSSwitchStatementImpl extends JSElementImpl {
  public JSSwitchStatementImpl(ASTNode node) {
    super(node);
  }
}
