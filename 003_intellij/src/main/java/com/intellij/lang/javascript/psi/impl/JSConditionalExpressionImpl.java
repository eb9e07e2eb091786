package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code condition ? then : else}.
 */
public class JSConditionalExpressionImpl extends JSExpressionImpl {
  public JSConditionalExpressionImpl(ASTNode node) {
    super(node);
  }
}
