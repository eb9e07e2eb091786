package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * The modifiers and attributes (decorators) of a declaration.
 */
public class JSAttributeListImpl extends JSElementImpl {
  public JSAttributeListImpl(ASTNode node) {
    super(node);
  }
}
