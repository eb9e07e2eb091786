package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A destructuring pattern (or name) with its default value.
 */
public class JSDestructuringElementImpl extends JSExpressionImpl {
  public JSDestructuringElementImpl(ASTNode node) {
    super(node);
  }
}
