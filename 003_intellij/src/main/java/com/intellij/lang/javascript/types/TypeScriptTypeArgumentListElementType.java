/*
 * Declares the stub element type for TypeScript type argument lists, debug name
 * TYPE_ARGUMENT_LIST, pairing TypeScriptTypeArgumentListStub stubs with TypeScriptTypeArgumentList
 * PSI.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptTypeArgumentListImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeArgumentListStub;
import com.intellij.psi.PsiElement;

/**
 * The type of the TYPE_ARGUMENT_LIST nodes of TypeScript.
 */
public class TypeScriptTypeArgumentListElementType extends JSStubElementType<TypeScriptTypeArgumentListStub, TypeScriptTypeArgumentList> {
  public TypeScriptTypeArgumentListElementType() {
    super("TYPE_ARGUMENT_LIST");
  }

  /**
   * Only PSI construction is defined here; the stub side comes from the JSStubElementType
   * superclass.
   */
  @Override
  public PsiElement construct(ASTNode node) {
    return new TypeScriptTypeArgumentListImpl(node);
  }
}
