/*
 * Implements an attribute list over either a stub or a parsed tree. Modifier, explicit-access and
 * namespace queries read the stub when one exists and otherwise scan direct children, so results
 * stay available without parsing. Access is derived in two steps: getExplicitAccessType reads the
 * keyword, then getAccessType fills in a default. Keywords are translated to enums through
 * MODIFIERS for modifiers and through accessOf for access keywords.
 */
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSAttributeListStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.EnumMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The modifiers and attributes (decorators) of a declaration: its access ({@code public}, {@code private}, ...), its
 * modifiers ({@code static}, {@code declare}, ...), and in ECMAScript 4 its namespace.
 */
public class JSAttributeListImpl extends JSStubElementImpl<JSAttributeListStub> implements JSAttributeList {
  /**
   * Maps every ModifierType value to the keyword token that spells it. hasModifier looks modifiers
   * up here when working from the tree, so a missing entry makes hasModifier return false for that
   * modifier whenever no stub is present.
   */
  private static final Map<ModifierType, IElementType> MODIFIERS = new EnumMap<ModifierType, IElementType>(ModifierType.class);

  static {
    MODIFIERS.put(ModifierType.DYNAMIC, JSTokenTypes.DYNAMIC_KEYWORD);
    MODIFIERS.put(ModifierType.OVERRIDE, JSTokenTypes.OVERRIDE_KEYWORD);
    MODIFIERS.put(ModifierType.NATIVE, JSTokenTypes.NATIVE_KEYWORD);
    MODIFIERS.put(ModifierType.STATIC, JSTokenTypes.STATIC_KEYWORD);
    MODIFIERS.put(ModifierType.FINAL, JSTokenTypes.FINAL_KEYWORD);
    MODIFIERS.put(ModifierType.VIRTUAL, JSTokenTypes.VIRTUAL_KEYWORD);
    MODIFIERS.put(ModifierType.DECLARE, JSTokenTypes.DECLARE_KEYWORD);
    MODIFIERS.put(ModifierType.ASYNC, JSTokenTypes.ASYNC_KEYWORD);
  }

  public JSAttributeListImpl(ASTNode node) {
    super(node);
  }

  public JSAttributeListImpl(@NotNull JSAttributeListStub stub) {
    super(stub, JSStubElementTypes.ATTRIBUTE_LIST);
  }

  @Override
  public boolean hasModifier(@NotNull ModifierType modifier) {
    JSAttributeListStub stub = getStub();
    // With a stub, the answer comes from stored data and the tree is not loaded.
    if (stub != null) return stub.hasModifier(modifier);
    IElementType keyword = MODIFIERS.get(modifier);
    // Only direct children are checked for the keyword.
    return keyword != null && getNode().findChildByType(keyword) != null;
  }

  /** The access keyword written: {@code public}, {@code protected}, {@code private}, {@code internal}. */
  @Nullable
  @Override
  public PsiElement findAccessTypeElement() {
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // Returns the first access keyword in child order. If two are written, such as public
      // private, the first one wins.
      if (accessOf(child.getElementType()) != null) return child.getPsi();
    }
    return null;
  }

  @Nullable
  private static AccessType accessOf(IElementType keyword) {
    // internal maps to PACKAGE_LOCAL. Any other token gives null, which is how
    // findAccessTypeElement skips children that are not access keywords.
    return keyword == JSTokenTypes.PUBLIC_KEYWORD ? AccessType.PUBLIC
         : keyword == JSTokenTypes.PROTECTED_KEYWORD ? AccessType.PROTECTED
         : keyword == JSTokenTypes.PRIVATE_KEYWORD ? AccessType.PRIVATE
         : keyword == JSTokenTypes.INTERNAL_KEYWORD ? AccessType.PACKAGE_LOCAL : null;
  }

  @Nullable
  @Override
  public AccessType getExplicitAccessType() {
    JSAttributeListStub stub = getStub();
    // The stub path returns the stored value and skips the keyword scan.
    if (stub != null) return stub.getExplicitAccessType();
    PsiElement keyword = findAccessTypeElement();
    // Translates the found keyword back through accessOf, so the tree path and
    // findAccessTypeElement always agree.
    return keyword != null ? accessOf(keyword.getNode().getElementType()) : null;
  }

  /** The access written, else the default: public for TypeScript's members, else package-local. */
  @NotNull
  @Override
  public AccessType getAccessType() {
    AccessType explicit = getExplicitAccessType();
    if (explicit != null) return explicit;
    // With no explicit keyword, the default is PUBLIC only when the file is TypeScript and the
    // element found from the declaration is a class, as for a class member with no modifier. Every
    // other case, including non-TypeScript code and TypeScript declarations outside a class, gets
    // PACKAGE_LOCAL.
    return DialectDetector.isTypeScript(this) && JSResolveUtil.findParent(getParent()) instanceof JSClass ? AccessType.PUBLIC : AccessType.PACKAGE_LOCAL;
  }

  /** The namespace of ECMAScript 4 the declaration is in ({@code mx_internal function f()}), as written. */
  @Nullable
  @Override
  public String getNamespace() {
    JSAttributeListStub stub = getStub();
    if (stub != null) return stub.getNamespace();
    // The first reference-expression child is taken as the namespace, and its text is returned
    // unresolved.
    JSReferenceExpression namespace = findChildByClass(JSReferenceExpression.class);
    return namespace != null ? namespace.getText() : null;
  }

  /** The qualified name of the namespace, resolved; else as written. */
  @Nullable
  @Override
  public String resolveNamespaceValue() {
    // Always works on the tree, never the stub, because resolving needs the reference element.
    JSReferenceExpression namespace = findChildByClass(JSReferenceExpression.class);
    if (namespace == null) return null;
    PsiElement resolved = namespace.resolve();
    // A reference that resolves to a qualified named element gives that element's qualified name.
    // An unresolved reference, or one resolving to anything else, falls back to the written text,
    // so a value is returned whenever a namespace is written.
    return resolved instanceof com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement
           ? ((com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement)resolved).getQualifiedName() : namespace.getText();
  }

  /** The variable of conditional compiling of ECMAScript 4 ({@code CONFIG::debug}) the declaration is under. */
  @Nullable
  @Override
  public PsiElement getConditionalCompileVariableReference() {
    return findChildByClass(JSConditionalCompileVariableReferenceImpl.class);
  }
}
