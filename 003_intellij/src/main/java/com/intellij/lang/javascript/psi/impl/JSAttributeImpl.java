package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * An attribute (decorator) of a declaration: {@code @name(arguments)}.
 */
public class JSAttributeImpl extends JSElementImpl {
  public JSAttributeImpl(ASTNode node) {
    super(node);
  }
}
