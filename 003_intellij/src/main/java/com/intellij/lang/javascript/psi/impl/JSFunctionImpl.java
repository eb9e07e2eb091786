package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A function declaration.
 */
public class JSFunctionImpl extends JSElementImpl {
  public JSFunctionImpl(ASTNode node) {
    super(node);
  }
}
