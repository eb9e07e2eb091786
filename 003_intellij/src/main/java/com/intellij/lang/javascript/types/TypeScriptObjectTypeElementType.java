/*
 * Declares the stub element type for TypeScript object type nodes, debug name OBJECT_TYPE, mapping
 * its nodes to TypeScriptObjectTypeImpl.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptObjectTypeImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptObjectTypeStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the OBJECT_TYPE nodes of TypeScript.
 */
public class TypeScriptObjectTypeElementType extends JSStubElementType<TypeScriptObjectTypeStub, TypeScriptObjectType> {
  public TypeScriptObjectTypeElementType() {
    super("OBJECT_TYPE");
  }

  /**
   * A new TypeScriptObjectTypeImpl is made for each node handed in; the node itself is not checked
   * against this type.
   */
  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptObjectTypeImpl(node);
  }
}
