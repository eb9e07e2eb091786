package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * A type annotation naming a type.
 */
public class ES6SingleTypeImpl extends JSElementImpl {
  public ES6SingleTypeImpl(ASTNode node) {
    super(node);
  }
}
