package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * A member of an object type annotation.
 */
public class ES6PropertySignatureImpl extends JSElementImpl {
  public ES6PropertySignatureImpl(ASTNode node) {
    super(node);
  }
}
