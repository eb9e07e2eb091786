package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * {@code use namespace} of ECMAScript 4.
 */
public class JSUseNamespaceDirectiveImpl extends JSElementImpl {
  public JSUseNamespaceDirectiveImpl(ASTNode node) {
    super(node);
  }
}
