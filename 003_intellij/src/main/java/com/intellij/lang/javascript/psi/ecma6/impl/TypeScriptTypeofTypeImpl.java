package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * {@code typeof name} as a type.
 */
public class TypeScriptTypeofTypeImpl extends JSElementImpl {
  public TypeScriptTypeofTypeImpl(ASTNode node) {
    super(node);
  }
}
