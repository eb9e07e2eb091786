/*
 * Models a property signature inside an object type. Finding, reading and renaming the name all
 * locate it through the PROPERTY_NAMES token set, and getName strips quotes. The namespace is
 * taken from the element two levels up, which for an interface body is the interface; it feeds
 * getQualifiedName and isNamespaceExplicitlyDeclared. Access, context and deprecation are fixed
 * values.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A property of an object type ({@code name?: Type}): a member of the interface the type is the body of.
 */
public class TypeScriptPropertySignatureImpl extends JSElementImpl implements TypeScriptPropertySignature {
  public TypeScriptPropertySignatureImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    // The first direct child whose type is in PROPERTY_NAMES is the name, so quoted and
    // keyword-like names are found as well as identifiers.
    return getNode().findChildByType(JSKeywordSets.PROPERTY_NAMES);
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    ASTNode name = findNameIdentifier();
    return name != null ? name.getPsi() : null;
  }

  @Nullable
  @Override
  public String getName() {
    ASTNode name = findNameIdentifier();
    // A quoted name such as 'a-b' yields a-b, so a quoted "a" and a plain a give the same name.
    return name != null ? StringUtil.unquoteString(name.getText()) : null;
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // The replaced token is the one found through PROPERTY_NAMES, the same one getName reads.
    JSPsiImplUtils.replaceName(this, findNameIdentifier(), name);
    return this;
  }

  @Nullable
  @Override
  public TypeScriptType getType() {
    return findChildByClass(TypeScriptType.class);
  }

  @Override
  public boolean isOptional() {
    // Optional only when a ? token is a direct child, as in name?: T.
    return getNode().findChildByType(JSTokenTypes.QUEST) != null;
  }

  /** The interface (or type) whose body it is in. */
  @Nullable
  @Override
  public JSQualifiedName getNamespace() {
    // The parent is the object type, and its parent the declaring element. A grandparent that is
    // not a JSQualifiedNamedElement, or a missing parent, gives null.
    PsiElement owner = getParent() != null ? getParent().getParent() : null;
    return owner instanceof JSQualifiedNamedElement ? JSQualifiedNameImpl.buildProvidedNamespace((JSQualifiedNamedElement)owner) : null;
  }

  @Nullable
  @Override
  public String getQualifiedName() {
    // Combines the namespace derived from the owner with the unquoted name.
    return JSPsiImplUtils.getQualifiedName(getNamespace(), getName());
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    // True exactly when an owning qualified element was found above.
    return getNamespace() != null;
  }

  @NotNull
  @Override
  public JSAttributeList.AccessType getAccessType() {
    // Always public, whatever the source text says.
    return JSAttributeList.AccessType.PUBLIC;
  }

  @NotNull
  @Override
  public JSContext getJSContext() {
    return JSContext.INSTANCE;
  }

  @Override
  public boolean isDeprecated() {
    return false;
  }
}
