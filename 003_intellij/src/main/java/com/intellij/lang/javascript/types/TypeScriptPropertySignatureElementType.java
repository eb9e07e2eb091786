/*
 * Declares the stub element type for TypeScript property signatures, debug name
 * PROPERTY_SIGNATURE, typed by TypeScriptPropertySignatureStub and TypeScriptPropertySignature.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptPropertySignatureImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptPropertySignatureStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the PROPERTY_SIGNATURE nodes of TypeScript.
 */
public class TypeScriptPropertySignatureElementType extends JSStubElementType<TypeScriptPropertySignatureStub, TypeScriptPropertySignature> {
  public TypeScriptPropertySignatureElementType() {
    super("PROPERTY_SIGNATURE");
  }

  /**
   * construct supplies the PSI wrapper, TypeScriptPropertySignatureImpl; how stubs are built and
   * stored is left to the inherited JSStubElementType methods.
   */
  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptPropertySignatureImpl(node);
  }
}
