package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A {@code case} or {@code default} clause of a switch with its statements.
 */
public class JSCaseClauseImpl extends JSElementImpl {
  public JSCaseClauseImpl(ASTNode node) {
    super(node);
  }
}
