package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code [expression for (x in object) if (condition)]}.
 */
public class JSArrayComprehensionImpl extends JSExpressionImpl {
  public JSArrayComprehensionImpl(ASTNode node) {
    super(node);
  }
}
