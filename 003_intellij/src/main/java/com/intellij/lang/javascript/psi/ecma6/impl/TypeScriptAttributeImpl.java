package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * A TypeScript decorator.
 */
public class TypeScriptAttributeImpl extends JSElementImpl {
  public TypeScriptAttributeImpl(ASTNode node) {
    super(node);
  }
}
