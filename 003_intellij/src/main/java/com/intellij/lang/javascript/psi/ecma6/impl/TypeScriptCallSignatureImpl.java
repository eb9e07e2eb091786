/*
 * A TypeScript call-signature node that can be backed by a stub or by parsed AST. JavaScript
 * visitors are sent to visitTypeScriptCallSignature. It has no attribute list and no qualified
 * name, and it decides whether it is a construct signature.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.stubs.TypeScriptCallSignatureStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptCallSignatureImpl extends TypeScriptFunctionBaseImpl<TypeScriptCallSignatureStub, TypeScriptCallSignature> implements TypeScriptCallSignature {
  public TypeScriptCallSignatureImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptCallSignatureImpl(TypeScriptCallSignatureStub stub, IStubElementType elementType) {
    super(stub, elementType);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptCallSignature(this);
    } else super.accept(visitor);
  }

  @Override
  public boolean isConstructor() {
    // The stub's stored flag is used first so the AST need not be loaded. Without a stub, the
    // answer is whether a `new` keyword child exists: `new (x): T` counts as a constructor and
    // `(x): T` does not.
    final TypeScriptCallSignatureStub stub = getStub();
    if (stub != null) {
      return stub.isConstructor();
    }
    return findChildByType(JSTokenTypes.NEW_KEYWORD) != null;
  }

  @Override
  @Nullable
  public JSAttributeList getAttributeList() {
    return null;
  }

  @Override
  public String getQualifiedName() {
    return null;
  }
}
