/*
 * PSI element for a catch clause, built from its parsed AST node.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code catch (parameter) block}.
 */
public class JSCatchBlockImpl extends JSElementImpl {
  public JSCatchBlockImpl(ASTNode node) {
    super(node);
  }
}
