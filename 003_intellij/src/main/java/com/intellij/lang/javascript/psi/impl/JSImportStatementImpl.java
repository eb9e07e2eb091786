package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code import} of an ECMAScript 4 package.
 */
public class JSImportStatementImpl extends JSElementImpl {
  public JSImportStatementImpl(ASTNode node) {
    super(node);
  }
}
