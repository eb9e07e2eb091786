package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/**
 * An argument of an attribute, {@code name = value}.
 */
public class JSAttributeNameValuePairImpl extends JSElementImpl {
  public JSAttributeNameValuePairImpl(ASTNode node) {
    super(node);
  }
}
