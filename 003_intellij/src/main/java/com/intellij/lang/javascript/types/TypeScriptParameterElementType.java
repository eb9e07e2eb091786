/*
 * Declares the stub element type for TypeScript parameters under the debug name
 * TYPESCRIPT_PARAMETER. Unlike the other TypeScript types here, it reuses the general
 * JSParameterStub and JSParameter types, and only the implementation class it constructs is
 * TypeScript specific.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptParameterImpl;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the TYPESCRIPT_PARAMETER nodes of TypeScript.
 */
public class TypeScriptParameterElementType extends JSStubElementType<JSParameterStub, JSParameter> {
  public TypeScriptParameterElementType() {
    super("TYPESCRIPT_PARAMETER");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptParameterImpl(node);
  }
}
