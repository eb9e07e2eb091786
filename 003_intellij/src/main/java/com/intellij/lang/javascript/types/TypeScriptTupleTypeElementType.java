/*
 * Declares the stub element type for TypeScript tuple types, debug name TUPLE_TYPE, with stub type
 * TypeScriptTupleTypeStub and PSI type TypeScriptTupleType.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleType;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTupleTypeImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTupleTypeStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the TUPLE_TYPE nodes of TypeScript.
 */
public class TypeScriptTupleTypeElementType extends JSStubElementType<TypeScriptTupleTypeStub, TypeScriptTupleType> {
  public TypeScriptTupleTypeElementType() {
    super("TUPLE_TYPE");
  }

  /**
   * Each call wraps the given node in a fresh TypeScriptTupleTypeImpl.
   */
  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptTupleTypeImpl(node);
  }
}
