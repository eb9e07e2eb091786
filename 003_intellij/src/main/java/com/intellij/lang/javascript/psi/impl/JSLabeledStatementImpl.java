package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A statement with a label.
 */
public class JSLabeledStatementImpl extends JSElementImpl {
  public JSLabeledStatementImpl(ASTNode node) {
    super(node);
  }
}
