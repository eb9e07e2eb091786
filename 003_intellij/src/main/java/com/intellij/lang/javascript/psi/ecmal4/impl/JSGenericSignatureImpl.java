package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * The type argument of an ECMAScript 4 generic type ({@code Vector.<int>}).
 */
public class JSGenericSignatureImpl extends JSElementImpl {
  public JSGenericSignatureImpl(ASTNode node) {
    super(node);
  }
}
