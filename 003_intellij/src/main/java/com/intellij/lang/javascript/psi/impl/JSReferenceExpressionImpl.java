package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A name, or a qualified name, that refers to a declaration.
 */
public class JSReferenceExpressionImpl extends JSExpressionImpl {
  public JSReferenceExpressionImpl(ASTNode node) {
    super(node);
  }
}
