package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSCaseClause;

/**
 * A {@code case} or {@code default} clause of a switch.
 */
public class JSCaseClauseImpl extends JSElementImpl implements JSCaseClause {
  public JSCaseClauseImpl(ASTNode node) {
    super(node);
  }
}
