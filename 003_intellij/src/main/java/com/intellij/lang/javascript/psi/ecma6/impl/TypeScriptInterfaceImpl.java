package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * A TypeScript interface: its name, type parameters, extended types and members.
 */
public class TypeScriptInterfaceImpl extends JSElementImpl {
  public TypeScriptInterfaceImpl(ASTNode node) {
    super(node);
  }
}
