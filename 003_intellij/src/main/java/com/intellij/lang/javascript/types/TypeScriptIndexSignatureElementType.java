/*
 * Declares the stub element type for TypeScript index signatures, debug name INDEX_SIGNATURE. Its
 * stub type is TypeScriptIndexSignatureStub, and construct wraps its nodes as
 * TypeScriptIndexSignatureImpl.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptIndexSignatureImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptIndexSignatureStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the INDEX_SIGNATURE nodes of TypeScript.
 */
public class TypeScriptIndexSignatureElementType extends JSStubElementType<TypeScriptIndexSignatureStub, TypeScriptIndexSignature> {
  public TypeScriptIndexSignatureElementType() {
    super("INDEX_SIGNATURE");
  }

  /**
   * Stub creation, serialization and reading are not overridden here and come unchanged from the
   * superclass.
   */
  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptIndexSignatureImpl(node);
  }
}
