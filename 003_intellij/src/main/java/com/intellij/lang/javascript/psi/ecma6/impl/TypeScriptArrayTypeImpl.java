package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * {@code Type[]}.
 */
public class TypeScriptArrayTypeImpl extends JSElementImpl {
  public TypeScriptArrayTypeImpl(ASTNode node) {
    super(node);
  }
}
