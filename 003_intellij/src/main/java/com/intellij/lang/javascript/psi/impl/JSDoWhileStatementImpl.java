/*
 * Tree element for a do-while loop; it adds nothing beyond the generic element and the statement
 * interface.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.JSDoWhileStatement;
import com.intellij.lang.ASTNode;

/**
 * {@code do statement while (condition)}.
 */
public class JSDoWhileStatementImpl extends JSElementImpl implements JSDoWhileStatement {
  public JSDoWhileStatementImpl(ASTNode node) {
    super(node);
  }
}
