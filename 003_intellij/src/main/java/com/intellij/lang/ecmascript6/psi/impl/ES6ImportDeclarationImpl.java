package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * An ECMAScript 6 import.
 */
public class ES6ImportDeclarationImpl extends JSElementImpl {
  public ES6ImportDeclarationImpl(ASTNode node) {
    super(node);
  }
}
