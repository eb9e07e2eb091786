package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code for (x in object)}, {@code for each} and {@code for (x of iterable)}.
 */
public class JSForInStatementImpl extends JSElementImpl {
  public JSForInStatementImpl(ASTNode node) {
    super(node);
  }
}
