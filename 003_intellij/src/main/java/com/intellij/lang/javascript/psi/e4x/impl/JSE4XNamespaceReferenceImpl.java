package com.intellij.lang.javascript.psi.e4x.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * The namespace of an E4X qualified name ({@code ns::name}).
 */
public class JSE4XNamespaceReferenceImpl extends JSElementImpl {
  public JSE4XNamespaceReferenceImpl(ASTNode node) {
    super(node);
  }
}
