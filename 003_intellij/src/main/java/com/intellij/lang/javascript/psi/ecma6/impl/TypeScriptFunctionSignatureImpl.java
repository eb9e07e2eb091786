/*
 * Implements the PSI element for a TypeScript function signature, whose name is taken from the
 * first property-name token among its children. When a stub is present, it supplies the name,
 * namespace and optional flag. Without a stub, the namespace comes from the enclosing qualified
 * named element, skipping one object-type level, and the qualified name joins that namespace with
 * the name. A signature has no attribute list and is never a constructor or an explicitly
 * namespaced element.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.stubs.TypeScriptFunctionSignatureStub;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptFunctionSignatureImpl extends TypeScriptFunctionBaseImpl<TypeScriptFunctionSignatureStub, TypeScriptFunctionSignature>
                          implements TypeScriptFunctionSignature {

  public TypeScriptFunctionSignatureImpl(final ASTNode node) {
    super(node);
  }

  public TypeScriptFunctionSignatureImpl(final TypeScriptFunctionSignatureStub stub, IStubElementType typeScriptSignature) {
    super(stub, typeScriptSignature);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptFunctionSignature(this);
    }
    else {
      // Non-JavaScript visitors are passed to the superclass accept, unlike the function
      // declaration class, which calls visitElement directly.
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public ASTNode findNameIdentifier() {
    // Takes the first child whose type is in PROPERTY_NAMES; returns null when the signature has
    // no such token.
    return getNode().findChildByType(JSKeywordSets.PROPERTY_NAMES);
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    final ASTNode child = findNameIdentifier();
    // The PSI form of the same node, or null when findNameIdentifier finds nothing.
    return child != null ? child.getPsi() : null;
  }

  @Override
  public String getName() {
    final TypeScriptFunctionSignatureStub stub = getStub();
    if (stub != null) {
      return stub.getName();
    }
    return TypeScriptPsiUtil.getNameFromIdentifier(findNameIdentifier());
  }

  @Override
  protected ASTNode createNameIdentifier(String name) {
    // Renaming builds the replacement identifier in the TypeScript dialect.
    return JSChangeUtil.createNameIdentifier(getProject(), name, JavaScriptSupportLoader.TYPESCRIPT);
  }

  @Override
  @Nullable
  public JSAttributeList getAttributeList() {
    // Always null, so no modifiers are ever reported for a signature.
    return null;
  }

  @Override
  @Nullable
  public JSQualifiedName getNamespace() {
    final TypeScriptFunctionSignatureStub stub = getStub();
    if (stub != null) {
      return stub.getNamespace();
    }

    PsiElement parent = getParent();
    // When the signature sits inside an object type, that type's parent is the element whose
    // namespace it inherits.
    if (parent instanceof TypeScriptObjectType) {
      parent = parent.getParent();
    }
    // A parent that is not a qualified named element leaves the signature with no namespace.
    return parent instanceof JSQualifiedNamedElement ? JSQualifiedNameImpl.buildProvidedNamespace((JSQualifiedNamedElement)parent) : null;
  }

  @Override
  public String getQualifiedName() {
    // Built from getNamespace and getName, so it follows whichever path, stub or tree, those use.
    return JSQualifiedNameImpl.buildFromNamespaceAndName(this);
  }

  @Override
  @Nullable
  public Icon getIcon(int flags) {
    return PlatformIcons.METHOD_ICON;
  }

  @Override
  public boolean isOptional() {
    final TypeScriptFunctionSignatureStub stub = getStub();
    if (stub != null) {
      return stub.isOptional();
    }
    // A "?" token child marks the signature as optional, as in "m?(): void".
    return findChildByType(JSTokenTypes.QUEST) != null;
  }

  @Override
  public boolean isConstructor() {
    return false;
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    return false;
  }
}
