/*
 * A try statement node, built from its parsed node with no behaviour beyond the shared element
 * base.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSTryStatement;

/**
 * A {@code try} statement.
 */
public class JSTryStatementImpl extends JSElementImpl implements JSTryStatement {
  public JSTryStatementImpl(ASTNode node) {
    super(node);
  }
}
