package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A property of a destructuring pattern in braces.
 */
public class JSDestructuringPropertyImpl extends JSElementImpl {
  public JSDestructuringPropertyImpl(ASTNode node) {
    super(node);
  }
}
