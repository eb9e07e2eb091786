package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * A type named by a (qualified) name, with its type arguments.
 */
public class TypeScriptSingleTypeImpl extends JSElementImpl implements TypeScriptSingleType {
  public TypeScriptSingleTypeImpl(ASTNode node) {
    super(node);
  }
}
