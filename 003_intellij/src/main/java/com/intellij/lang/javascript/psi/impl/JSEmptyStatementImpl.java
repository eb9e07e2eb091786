/*
 * Generic tree element for an empty statement; it adds nothing to the base element.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A lone semicolon.
 */
public class JSEmptyStatementImpl extends JSElementImpl {
  public JSEmptyStatementImpl(ASTNode node) {
    super(node);
  }
}
