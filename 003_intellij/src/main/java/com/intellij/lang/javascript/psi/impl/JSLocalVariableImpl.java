package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A variable local to a function.
 */
public class JSLocalVariableImpl extends JSElementImpl {
  public JSLocalVariableImpl(ASTNode node) {
    super(node);
  }
}
