/*
 * Implements the PSI element for a TypeScript function type. It has no name of its own and borrows
 * the name identifier of its direct parent when that parent is a property, property signature or
 * variable. Its qualified name is just that borrowed name, it has no attribute list, and it is a
 * constructor type when its stub says so or, without a stub, when a "new" keyword child is
 * present.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.Nullable;

public class TypeScriptFunctionTypeImpl extends TypeScriptFunctionBaseImpl<JSFunctionStubBase<TypeScriptFunctionType>, TypeScriptFunctionType> implements TypeScriptFunctionType {

  public TypeScriptFunctionTypeImpl(final ASTNode node) {
    super(node);
  }

  public TypeScriptFunctionTypeImpl(final JSFunctionStubBase<TypeScriptFunctionType> stub,
                                    final IStubElementType elementType) {
    super(stub, elementType);
  }

  @Override
  @Nullable
  public JSAttributeList getAttributeList() {
    return null;
  }

  @Override
  public String getQualifiedName() {
    return getName();
  }

  @Override
  public ASTNode findNameIdentifier() {
    final ASTNode treeParent = getNode().getTreeParent();
    // The tree parent may be absent, in which case there is no parent PSI and no name.
    final PsiElement parent = treeParent != null ? treeParent.getPsi() : null;
    // All three accepted parent kinds are read through JSNamedElement to reuse their own
    // identifier lookup.
    if (parent instanceof JSProperty) {
      return ((JSNamedElement)parent).findNameIdentifier();
    }
    else if (parent instanceof TypeScriptPropertySignature) {
      return ((JSNamedElement)parent).findNameIdentifier();
    }
    else if (parent instanceof JSVariable) {
      return ((JSNamedElement)parent).findNameIdentifier();
    }
    else {
      // Any other parent leaves the function type unnamed.
      return null;
    }
  }

  @Override
  public boolean isConstructor() {
    final JSFunctionStubBase<TypeScriptFunctionType> stub = getStub();
    if (stub != null) {
      return stub.isConstructor();
    }
    // Without a stub, a "new" keyword child marks a constructor type, as in "new () => Foo".
    return findChildByType(JSTokenTypes.NEW_KEYWORD) != null;
  }
}
