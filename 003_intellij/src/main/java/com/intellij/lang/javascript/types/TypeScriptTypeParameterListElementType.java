/*
 * Declares the stub element type for TypeScript type parameter lists, debug name
 * TYPE_PARAMETER_LIST, with TypeScriptTypeParameterListStub as its stub type.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeParameterListImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterListStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the TYPE_PARAMETER_LIST nodes of TypeScript.
 */
public class TypeScriptTypeParameterListElementType extends JSStubElementType<TypeScriptTypeParameterListStub, TypeScriptTypeParameterList> {
  public TypeScriptTypeParameterListElementType() {
    super("TYPE_PARAMETER_LIST");
  }

  /**
   * construct maps each node to a new TypeScriptTypeParameterListImpl, and no stub methods are
   * overridden.
   */
  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptTypeParameterListImpl(node);
  }
}
