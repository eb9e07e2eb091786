/*
 * Represents a TypeScript type parameter as a PSI element that can be backed by either a stub or a
 * parsed AST node. The name is read from the stub when one exists, and otherwise from the
 * IDENTIFIER child. The constraint and the name identifier are always looked up among the AST
 * children. Renaming swaps that identifier node for a freshly created one of the same element
 * type.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeParameterImpl
  extends JSStubElementImpl<TypeScriptTypeParameterStub>
  implements TypeScriptTypeParameter {

  public TypeScriptTypeParameterImpl(final ASTNode node) {
    super(node);
  }

  public TypeScriptTypeParameterImpl(final TypeScriptTypeParameterStub stub, IStubElementType signature) {
    super(stub, signature);
  }

  /**
   * JS-aware visitors get the type-parameter-specific callback, and all other visitors fall back
   * to the generic element handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptTypeParameter(this);
    }
    else {
      super.accept(visitor);
    }
  }

  public String getName() {
    // Reading the name from the stub, when present, answers without consulting the AST, so both
    // construction paths yield a name.
    TypeScriptTypeParameterStub stub = getStub();
    if (stub != null) {
      return stub.getName();
    }

    ASTNode node = getNode().findChildByType(JSTokenTypes.IDENTIFIER);
    return node != null ? node.getText() : null;
  }

  @Override
  @Nullable
  public TypeScriptType getTypeConstraint() {
    // Unlike getName, this always consults the AST, and it assumes the TYPESCRIPT_TYPES child's
    // PSI is a TypeScriptType; no such child means no constraint and null.
    final ASTNode node = getNode().findChildByType(JSElementTypes.TYPESCRIPT_TYPES);
    return node != null ? (TypeScriptType)node.getPsi() : null;
  }

  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    final ASTNode nameIdentifier = findNameIdentifier();
    // When there is no identifier, or the name is unchanged (renaming T to T), nothing is replaced
    // and the same element is returned. Otherwise the new identifier reuses the old node's element
    // type so the token kind stays the same.
    if (nameIdentifier != null && !name.equals(nameIdentifier.getText())) {
      final ASTNode where =
        JSChangeUtil.createNameIdentifier(getProject(), name, nameIdentifier.getElementType());
      getNode().replaceChild(nameIdentifier, where);
      return this;
    }

    return this;
  }

  @Nullable
  public ASTNode findNameIdentifier() {
    return getNode().findChildByType(JSTokenTypes.IDENTIFIER);
  }

  @Nullable
  public PsiElement getNameIdentifier() {
    final ASTNode nameNode = findNameIdentifier();
    return nameNode != null ? nameNode.getPsi() : null;
  }
}
