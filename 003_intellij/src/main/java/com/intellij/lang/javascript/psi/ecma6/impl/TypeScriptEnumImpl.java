package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * A TypeScript enum and its members.
 */
public class TypeScriptEnumImpl extends JSElementImpl {
  public TypeScriptEnumImpl(ASTNode node) {
    super(node);
  }
}
