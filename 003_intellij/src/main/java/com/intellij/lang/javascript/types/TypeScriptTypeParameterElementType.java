/*
 * Declares the stub element type for a single TypeScript type parameter, debug name
 * TYPE_PARAMETER, whose nodes construct wraps as TypeScriptTypeParameterImpl.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeParameterImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the TYPE_PARAMETER nodes of TypeScript.
 */
public class TypeScriptTypeParameterElementType extends JSStubElementType<TypeScriptTypeParameterStub, TypeScriptTypeParameter> {
  /**
   * The debug name given to the superclass is what this type shows as when printed, and it differs
   * from the TYPE_PARAMETER_LIST type.
   */
  public TypeScriptTypeParameterElementType() {
    super("TYPE_PARAMETER");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptTypeParameterImpl(node);
  }
}
