package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code target = value} and the compound assignments.
 */
public class JSAssignmentExpressionImpl extends JSExpressionImpl {
  public JSAssignmentExpressionImpl(ASTNode node) {
    super(node);
  }
}
