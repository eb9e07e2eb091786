package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * A JavaScript expression embedded in another language ({expression}).
 */
public class JSEmbeddedContentImpl extends JSElementImpl {
  public JSEmbeddedContentImpl(ASTNode node) {
    super(node);
  }
}
