package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A property of an object literal: its name and value, or an accessor or method.
 */
public class JSPropertyImpl extends JSElementImpl {
  public JSPropertyImpl(ASTNode node) {
    super(node);
  }
}
