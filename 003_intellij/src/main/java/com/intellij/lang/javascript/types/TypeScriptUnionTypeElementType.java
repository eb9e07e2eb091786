/*
 * Declares the stub element type for TypeScript union types, debug name UNION_TYPE, stubbed as
 * TypeScriptUnionTypeStub.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionType;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptUnionTypeImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptUnionTypeStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the UNION_TYPE nodes of TypeScript.
 */
public class TypeScriptUnionTypeElementType extends JSStubElementType<TypeScriptUnionTypeStub, TypeScriptUnionType> {
  public TypeScriptUnionTypeElementType() {
    super("UNION_TYPE");
  }

  /**
   * Nodes of this type are wrapped in TypeScriptUnionTypeImpl, a new one per call.
   */
  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptUnionTypeImpl(node);
  }
}
