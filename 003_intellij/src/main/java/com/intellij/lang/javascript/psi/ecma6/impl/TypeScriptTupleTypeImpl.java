/*
 * Models a tuple type node; all behaviour comes from the generic JavaScript element base.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleType;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

/**
 * A tuple type ({@code [A, B]}).
 */
public class TypeScriptTupleTypeImpl extends JSElementImpl implements TypeScriptTupleType {
  public TypeScriptTupleTypeImpl(ASTNode node) {
    super(node);
  }
}
