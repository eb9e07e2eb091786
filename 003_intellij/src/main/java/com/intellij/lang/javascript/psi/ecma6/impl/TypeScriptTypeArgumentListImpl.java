/*
 * Holds the type arguments of a TypeScript type, such as the string and number in Map<string,
 * number>. The list can be built from a parse tree node or from a stub.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeArgumentListStub;
import com.intellij.psi.stubs.IStubElementType;

public class TypeScriptTypeArgumentListImpl extends JSStubElementImpl<TypeScriptTypeArgumentListStub> implements TypeScriptTypeArgumentList {
  public TypeScriptTypeArgumentListImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptTypeArgumentListImpl(TypeScriptTypeArgumentListStub stub, IStubElementType signature) {
    super(stub, signature);
  }

  /**
   * Reads the type children from stubs when present, otherwise from the tree; a list with no type
   * children gives an empty array.
   */
  public JSTypeDeclaration[] getTypeArguments() {
    return getStubOrPsiChildren(JSElementTypes.TYPESCRIPT_TYPES, JSTypeDeclaration.ARRAY_FACTORY);
  }
}
