/*
 * PSI element for a class, with no behavior beyond JSElementImpl.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A class of ECMAScript 4.
 */
public class JSClassImpl extends JSElementImpl {
  public JSClassImpl(ASTNode node) {
    super(node);
  }
}
