/*
 * Exposes the tested value of a switch statement as its first direct child that is an expression,
 * or null when there is none.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSSwitchStatement;

/**
 * A {@code switch} statement.
 */
public class JSSwitchStatementImpl extends JSElementImpl implements JSSwitchStatement {
  public JSSwitchStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression getSwitchExpression() {
    return findChildByClass(JSExpression.class);
  }
}
