/*
 * Implements an object-literal property that is backed either by an index stub or by the syntax
 * tree. The name, namespace, qualified name, context and indexing data come from the stub's stored
 * value when a stub exists, and are otherwise recomputed from the tree, so the two computations
 * must match. The namespace is found from the enclosing object literal through JSSymbolUtil.
 * Indexing data comes from framework extensions that list this property's name. Static helpers
 * share the name-token search and the framework lookups with other code.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSPropertyStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A property of an object literal: its name and value, or an accessor or method. It is a member of the namespace its
 * literal makes ({@code var o = {a: 1}}: a of o); frameworks may read properties of the names they are interested in.
 */
public class JSPropertyImpl extends JSStubElementImpl<JSPropertyStub> implements JSProperty {
  public JSPropertyImpl(ASTNode node) {
    super(node);
  }

  public JSPropertyImpl(@NotNull JSPropertyStub stub) {
    super(stub, JSStubElementTypes.PROPERTY);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSProperty(this);
    else visitor.visitElement(this);
  }

  /** The name token of a property node: before its colon, or that of its accessor or method. */
  @Nullable
  public static ASTNode findNameIdentifier(@NotNull ASTNode property) {
    // Children are scanned in order and the scan stops at the colon, so nothing in the value of a
    // name: value pair is ever taken as the name.
    for (ASTNode child = property.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == JSTokenTypes.COLON) break;
      // The first child in PROPERTY_NAMES before any colon is returned, so for {foo: 1} that is
      // the foo token.
      if (JSKeywordSets.PROPERTY_NAMES.contains(child.getElementType())) return child;
      // A child that is a function delegates to the function's own name search, which also handles
      // get and set keywords.
      if (child.getPsi() instanceof JSFunction) return JSPsiImplUtils.findNameIdentifierOfFunction(child);
    }
    return null;
  }

  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    return findNameIdentifier(getNode());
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
    JSPropertyStub stub = getStub();
    // The stub name is used as it was stored, while the tree path unquotes the token text, so 'a'
    // and a both give a.
    if (stub != null) return stub.getName();
    ASTNode name = findNameIdentifier();
    return name != null ? StringUtil.unquoteString(name.getText()) : null;
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // When no name token is found, replaceName does nothing and the property is returned
    // unchanged.
    JSPsiImplUtils.replaceName(this, findNameIdentifier(), name);
    return this;
  }

  @Nullable
  @Override
  public JSExpression getValue() {
    return findChildByClass(JSExpression.class);
  }

  @Nullable
  @Override
  public JSQualifiedName getNamespace() {
    JSPropertyStub stub = getStub();
    if (stub != null) return stub.getNamespace();
    // Only a property whose direct parent is an object literal can have a namespace, and any other
    // parent gives null.
    JSSymbolNamespace ns = getParent() instanceof JSObjectLiteralExpression ? JSSymbolUtil.findNamespace((JSObjectLiteralExpression)getParent()) : null;
    return ns != null ? ns.getQualifiedName() : null;
  }

  @Nullable
  @Override
  public String getQualifiedName() {
    JSPropertyStub stub = getStub();
    if (stub != null) return stub.getQualifiedName();
    // Without a stub, the name is joined to the namespace with a dot, so namespace o and name a
    // give o.a, and a null namespace gives just a.
    return JSPsiImplUtils.getQualifiedName(getNamespace(), getName());
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    JSPropertyStub stub = getStub();
    if (stub != null) return stub.isNamespaceExplicitlyDeclared();
    JSSymbolNamespace ns = getParent() instanceof JSObjectLiteralExpression ? JSSymbolUtil.findNamespace((JSObjectLiteralExpression)getParent()) : null;
    // The namespace counts as explicit only when one was found, it has a qualified name and it
    // reports itself as explicitly declared; any missing piece gives false.
    return ns != null && ns.getQualifiedName() != null && ns.isExplicitlyDeclared();
  }

  @NotNull
  @Override
  public JSAttributeList.AccessType getAccessType() {
    return JSAttributeList.AccessType.PUBLIC;
  }

  /** Of the instances for the literal of a prototype, else not known. */
  @NotNull
  @Override
  public JSContext getJSContext() {
    JSPropertyStub stub = getStub();
    if (stub != null) return stub.getJSContext();
    JSSymbolNamespace ns = getParent() instanceof JSObjectLiteralExpression ? JSSymbolUtil.findNamespace((JSObjectLiteralExpression)getParent()) : null;
    // Every namespace context other than INSTANCE, including STATIC, becomes UNKNOWN here.
    return ns != null && ns.getJSContext() == JSContext.INSTANCE ? JSContext.INSTANCE : JSContext.UNKNOWN;
  }

  @Override
  public boolean isDeprecated() {
    return JSDocumentationUtils.calculateDeprecated(this);
  }

  /** The type JSDoc gives the property, if any. */
  @Nullable
  @Override
  public JSType getType() {
    return JSTypeUtils.createType(JSDocumentationUtils.findType(this), JSTypeSourceFactory.createTypeSource(this, true));
  }

  @Nullable
  @Override
  public String getInitializerReference() {
    JSExpression value = getValue();
    // Only a reference value gives a name, so {a: b.c} gives b.c, while literals, calls and other
    // values give null.
    JSQualifiedName name = value instanceof JSReferenceExpression ? JSSymbolUtil.getAccurateReferenceName((JSReferenceExpression)value) : null;
    return name != null ? name.getQualifiedName() : null;
  }

  @Override
  public boolean isGetProperty() {
    JSFunction function = tryGetFunctionInitializer();
    // Getter and setter status come only from a function value, so a property with any other value
    // is neither.
    return function != null && function.isGetProperty();
  }

  @Override
  public boolean isSetProperty() {
    JSFunction function = tryGetFunctionInitializer();
    return function != null && function.isSetProperty();
  }

  @Nullable
  @Override
  public JSFunction tryGetFunctionInitializer() {
    JSExpression value = getValue();
    return value instanceof JSFunction ? (JSFunction)value : null;
  }

  @Nullable
  @Override
  public JSObjectLiteralExpression getObjectLiteralExpressionInitializer() {
    JSExpression value = getValue();
    return value instanceof JSObjectLiteralExpression ? (JSObjectLiteralExpression)value : null;
  }

  /** What the frameworks interested in the property's name read of it. */
  @Nullable
  @Override
  public JSElementIndexingData getIndexingData() {
    JSPropertyStub stub = getStub();
    if (stub != null) return stub.getIndexingData();
    // Without a stub, each handler interested in the name records into one shared data object, in
    // extension order.
    Collection<FrameworkIndexingHandler> handlers = getFrameworkHandlersForPropertyName(getName());
    if (handlers == null) return null;
    JSElementIndexingDataImpl data = new JSElementIndexingDataImpl();
    for (FrameworkIndexingHandler handler : handlers) handler.processProperty(getName(), getValue(), data);
    // An empty result is reported as null, so callers see null both when no handler matched and
    // when none recorded anything.
    return data.isEmpty() ? null : data;
  }

  @Override
  public Icon getIcon(int flags) {
    return tryGetFunctionInitializer() != null ? PlatformIcons.METHOD_ICON : PlatformIcons.PROPERTY_ICON;
  }

  /** The handlers interested in properties of the name; null if none. */
  @Nullable
  public static Collection<FrameworkIndexingHandler> getFrameworkHandlersForPropertyName(@Nullable String name) {
    if (name == null) return null;
    List<FrameworkIndexingHandler> result = null;
    // Each handler is added at most once, because the inner loop breaks on its first matching
    // property name even if the name is listed twice.
    for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.EP_NAME.getExtensions()) {
      for (String property : handler.interestedProperties()) {
        if (name.equals(property)) {
          // The list is created lazily, so the result stays null rather than empty when nothing
          // matches.
          if (result == null) result = new ArrayList<FrameworkIndexingHandler>();
          result.add(handler);
          break;
        }
      }
    }
    return result;
  }

  /** The namespace a framework's special property of the literal puts its members in, else null. */
  @Nullable
  public static JSQualifiedName findNamespaceFromSpecialProperties(@NotNull JSObjectLiteralExpression literal) {
    for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.EP_NAME.getExtensions()) {
      // The first handler that resolves a context wins, and later handlers are not asked.
      String context = handler.resolveContextFromProperty(literal);
      if (context != null) return JSQualifiedNameImpl.fromQualifiedName(context);
    }
    return null;
  }

  /** Whether a place sees the properties of the literals it is in: a member of {@code this}. */
  public static boolean placeToProcessProperties(@NotNull PsiElement place) {
    // True only for a reference qualified by this, such as this.x, while a bare x or other.x gives
    // false.
    return place instanceof JSReferenceExpression && ((JSReferenceExpression)place).getQualifier() instanceof JSThisExpression;
  }
}
