package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A destructuring pattern in brackets.
 */
public class JSDestructuringArrayImpl extends JSElementImpl {
  public JSDestructuringArrayImpl(ASTNode node) {
    super(node);
  }
}
