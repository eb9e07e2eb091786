package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * An ECMAScript 4 package with its declarations.
 */
public class JSPackageStatementImpl extends JSElementImpl {
  public JSPackageStatementImpl(ASTNode node) {
    super(node);
  }
}
