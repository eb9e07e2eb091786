package com.intellij.lang.javascript.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * An element of a JavaScript tree over its node; the element of the nodes whose types make no element of a class of
 * their own.
 */
public class JSElementImpl extends ASTWrapperPsiElement implements JSElement {
  public JSElementImpl(ASTNode node) {
    super(node);
  }
}
