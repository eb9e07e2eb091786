package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * The types after {@code extends} or {@code implements}.
 */
public class JSReferenceListImpl extends JSElementImpl {
  public JSReferenceListImpl(ASTNode node) {
    super(node);
  }
}
