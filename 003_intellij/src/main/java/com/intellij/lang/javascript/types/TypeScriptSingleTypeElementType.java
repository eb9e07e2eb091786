/*
 * Declares the stub element type for TypeScript single type nodes, debug name SINGLE_TYPE, with
 * TypeScriptSingleTypeStub as its stub type.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptSingleTypeImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptSingleTypeStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the SINGLE_TYPE nodes of TypeScript.
 */
public class TypeScriptSingleTypeElementType extends JSStubElementType<TypeScriptSingleTypeStub, TypeScriptSingleType> {
  public TypeScriptSingleTypeElementType() {
    super("SINGLE_TYPE");
  }

  /**
   * Parsed SINGLE_TYPE nodes become TypeScriptSingleTypeImpl instances here, a new one per call.
   */
  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptSingleTypeImpl(node);
  }
}
