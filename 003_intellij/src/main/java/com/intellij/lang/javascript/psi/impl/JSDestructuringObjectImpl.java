package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A destructuring pattern in braces.
 */
public class JSDestructuringObjectImpl extends JSElementImpl {
  public JSDestructuringObjectImpl(ASTNode node) {
    super(node);
  }
}
