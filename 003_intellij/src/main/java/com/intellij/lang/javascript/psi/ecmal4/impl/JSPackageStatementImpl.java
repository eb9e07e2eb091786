/*
 * PSI element for a package statement, built from its parsed AST node; it adds no behavior of its
 * own.
 */
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.javascript.psi.impl.JSElementImpl;

import com.intellij.lang.ASTNode;

/**
 * An ECMAScript 4 package with its declarations.
 */
public class JSPackageStatementImpl extends JSElementImpl {
  public JSPackageStatementImpl(ASTNode node) {
    super(node);
  }
}
