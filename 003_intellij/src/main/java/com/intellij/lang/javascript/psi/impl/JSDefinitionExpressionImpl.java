/*
 * Implements a definition expression whose name, namespace, qualified name and flags come from its
 * stub when one is attached and otherwise from the tree. On the tree path, getExpression takes the
 * first expression child as the defined target and getValue finds the assigned value.
 * evaluateNamespace evaluates the target's qualifier locally through JSSymbolUtil, and
 * getNamespace, isNamespaceExplicitlyDeclared and getJSContext all build on it.
 * calculateIndexingData combines getQualifiedName and isNamespaceExplicitlyDeclared to add
 * implicit namespace elements and, when the target is a prototype, records what it extends.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.JSNamespaceEvaluationResult;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.stubs.JSDefinitionExpressionStub;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSStubIndexingUtils;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The target of an assignment ({@code a.b = ...}), or the variable of a for-in loop: it defines the name in the
 * namespace its qualifier stands for ({@code A.prototype.m = ...} defines m of A's instances, {@code this.x = ...} in A
 * x of A's instances).
 */
public class JSDefinitionExpressionImpl extends JSImplicitElementProviderImpl<JSDefinitionExpressionStub> implements JSDefinitionExpression {
  /**
   * Created from a parsed node; getters fall back to evaluating the tree whenever getStub()
   * returns null.
   */
  public JSDefinitionExpressionImpl(ASTNode node) {
    super(node);
  }

  /**
   * Created from an index stub of type DEFINITION_EXPRESSION; the getters that check the stub
   * answer from it without reading the tree.
   */
  public JSDefinitionExpressionImpl(@NotNull JSDefinitionExpressionStub stub) {
    super(stub, JSStubElementTypes.DEFINITION_EXPRESSION);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-JS visitors get visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSDefinitionExpression(this);
    else visitor.visitElement(this);
  }

  /** The node of the expression defined: the first expression in the definition. */
  @Nullable
  public static ASTNode getExpressionNode(@NotNull ASTNode definition) {
    // Searches only the direct children of the node for the first one whose type is in the
    // EXPRESSIONS set, and gives null when there is none; being static, it works on a bare node
    // without its PSI.
    return definition.findChildByType(JSElementTypes.EXPRESSIONS);
  }

  @Nullable
  @Override
  public JSExpression getExpression() {
    ASTNode node = getExpressionNode(getNode());
    // Null when the definition has no expression child.
    return node != null ? (JSExpression)node.getPsi() : null;
  }

  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    ASTNode node = getExpressionNode(getNode());
    // Returns the whole reference expression node as the name identifier, not a token inside it;
    // any other expression type gives null.
    return node != null && node.getElementType() == JSElementTypes.REFERENCE_EXPRESSION ? node : null;
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    ASTNode node = findNameIdentifier();
    // The PSI of that reference node, or null.
    return node != null ? node.getPsi() : null;
  }

  @Nullable
  @Override
  public String getName() {
    JSDefinitionExpressionStub stub = getStub();
    // The stub name comes first, so indexed elements answer without loading the tree.
    if (stub != null) return stub.getName();
    JSExpression expression = getExpression();
    // Without a stub only a reference target has a name; any other target gives null.
    return expression instanceof JSReferenceExpression ? ((JSReferenceExpression)expression).getReferencedName() : null;
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    JSExpression expression = getExpression();
    // Renaming needs a reference target; any other target throws IncorrectOperationException.
    if (!(expression instanceof JSReferenceExpression)) throw new IncorrectOperationException(this + " defines no name");
    ((JSReferenceExpression)expression).handleElementRename(name);
    // Returns this definition, not the renamed reference.
    return this;
  }

  /** The namespace the qualifier stands for; none (a global) without a qualifier. */
  @Nullable
  private JSNamespaceEvaluationResult evaluateNamespace() {
    JSExpression expression = getExpression();
    JSExpression qualifier = expression instanceof JSReferenceExpression ? ((JSReferenceExpression)expression).getQualifier() : null;
    // No qualifier (a plain name or a non-reference target) gives null; otherwise the qualifier is
    // evaluated locally, as A.prototype is for A.prototype.m.
    return qualifier != null ? JSSymbolUtil.evaluateNamespaceLocally(qualifier) : null;
  }

  @Nullable
  @Override
  public JSQualifiedName getNamespace() {
    JSDefinitionExpressionStub stub = getStub();
    // The stub namespace comes first; otherwise the name of the evaluated qualifier, which is null
    // when there is no qualifier or its result has no name.
    if (stub != null) return stub.getNamespace();
    JSNamespaceEvaluationResult ns = evaluateNamespace();
    return ns != null ? ns.getQualifiedName() : null;
  }

  @Nullable
  @Override
  public String getQualifiedName() {
    JSDefinitionExpressionStub stub = getStub();
    if (stub != null) return stub.getQualifiedName();
    // Joins namespace and name through JSPsiImplUtils; both are read from the tree here, since the
    // stub case has already returned.
    return JSPsiImplUtils.getQualifiedName(getNamespace(), getName());
  }

  /** A plain name defines a global; a qualified one is explicit when its qualifier could be evaluated. */
  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    JSDefinitionExpressionStub stub = getStub();
    if (stub != null) return stub.isNamespaceExplicitlyDeclared();
    JSExpression expression = getExpression();
    // An unqualified reference counts as explicit; a non-reference target falls through and,
    // having no qualifier, gives false below.
    if (expression instanceof JSReferenceExpression && ((JSReferenceExpression)expression).getQualifier() == null) return true;
    JSNamespaceEvaluationResult ns = evaluateNamespace();
    // A qualified target is explicit only when its qualifier evaluated to a named namespace that
    // the evaluation marks as explicit.
    return ns != null && ns.getQualifiedName() != null && ns.isExplicitlyDeclared();
  }

  @NotNull
  @Override
  public JSAttributeList.AccessType getAccessType() {
    JSDefinitionExpressionStub stub = getStub();
    // The access type is kept only in the stub; tree-backed instances always report PACKAGE_LOCAL.
    return stub != null ? stub.getAccessType() : JSAttributeList.AccessType.PACKAGE_LOCAL;
  }

  @NotNull
  @Override
  public JSContext getJSContext() {
    JSDefinitionExpressionStub stub = getStub();
    if (stub != null) return stub.getJSContext();
    JSNamespaceEvaluationResult ns = evaluateNamespace();
    // Without a qualifier, or when the target is not a reference, the context is UNKNOWN.
    return ns != null ? ns.getJSContext() : JSContext.UNKNOWN;
  }

  @Override
  public boolean isDeprecated() {
    // Computed from the documentation on each call, with no stub shortcut.
    return JSDocumentationUtils.calculateDeprecated(this);
  }

  /** Whether it declares what it defines: a function, an object or a class is put there, or JSDoc says what it is. */
  @Override
  public boolean isDeclaration() {
    JSDefinitionExpressionStub stub = getStub();
    if (stub != null) return stub.isDeclaration();
    JSExpression value = getValue();
    // Tree check: the value is a function expression or an object literal, or findDocComment finds
    // a doc comment for the parent element.
    return value instanceof JSFunctionExpression || value instanceof JSObjectLiteralExpression || JSDocumentationUtils.findDocComment(getParent()) != null;
  }

  /** The type JSDoc gives it, if any. */
  @Nullable
  @Override
  public JSType getType() {
    // Recomputed from JSDoc on every call, with no stub branch; the type source is tied to this
    // element.
    return JSTypeUtils.createType(JSDocumentationUtils.findType(this), JSTypeSourceFactory.createTypeSource(this, true));
  }

  /** The name the value is, when it is a plain name ({@code a.b = c.d}: c.d). */
  @Nullable
  @Override
  public String getInitializerReference() {
    JSDefinitionExpressionStub stub = getStub();
    // The stub value comes first.
    if (stub != null) return stub.getInitializerReference();
    JSExpression value = getValue();
    // Only a reference value counts, and when getAccurateReferenceName gives null for it, this
    // method gives null too.
    JSQualifiedName name = value instanceof JSReferenceExpression ? JSSymbolUtil.getAccurateReferenceName((JSReferenceExpression)value) : null;
    return name != null ? name.getQualifiedName() : null;
  }

  @Nullable
  @Override
  public JSFunctionExpression tryGetFunctionExpressionInitializer() {
    JSExpression value = getValue();
    // Read from the tree even when a stub exists; any value that is not a function expression
    // gives null.
    return value instanceof JSFunctionExpression ? (JSFunctionExpression)value : null;
  }

  /** The value assigned. */
  @Nullable
  private JSExpression getValue() {
    // Every value-based check here (isDeclaration, getInitializerReference,
    // tryGetFunctionExpressionInitializer and the prototype case) goes through this one lookup.
    return JSPsiImplUtils.getRightmostOperand(this);
  }

  /**
   * The namespaces above a qualified name ({@code a.b.c = ...}: a and a.b) and the base type a prototype gets
   * ({@code B.prototype = new A()}, {@code B.prototype = Object.create(A.prototype)}: B extends A).
   */
  @Nullable
  @Override
  protected JSElementIndexingData calculateIndexingData() {
    // A fresh data object is filled and returned on each call; it is never null, even when nothing
    // is added to it.
    JSElementIndexingDataImpl data = new JSElementIndexingDataImpl();
    JSExpression expression = getExpression();
    String qualifiedName = getQualifiedName();
    // Implicit namespaces are added only for a known qualified name whose namespace counts as
    // explicit, so an unevaluated qualifier adds none.
    if (qualifiedName != null && isNamespaceExplicitlyDeclared()) {
      List<JSImplicitElement> namespaces = new SmartList<JSImplicitElement>();
      JSStubIndexingUtils.addImplicitNamespaces(JSQualifiedNameImpl.fromQualifiedName(qualifiedName), namespaces, this);
      // Empty results are not added to the data.
      if (!namespaces.isEmpty()) data.addImplicitElements(namespaces);
    }
    JSExpression value = getValue();
    // Prototype case: the target's referenced name is prototype, as in B.prototype = ... .
    if (expression instanceof JSReferenceExpression && "prototype".equals(((JSReferenceExpression)expression).getReferencedName())) {
      JSExpression base = null;
      // For new A() the base is the constructor expression A.
      if (value instanceof JSNewExpression) base = ((JSNewExpression)value).getMethodExpression();
      else if (value instanceof JSCallExpression && JSSymbolUtil.isAccurateReferenceExpressionName(
        ((JSCallExpression)value).getMethodExpression() instanceof JSReferenceExpression ? (JSReferenceExpression)((JSCallExpression)value).getMethodExpression() : null,
        "Object", "create") && ((JSCallExpression)value).getArguments().length > 0) {
        // For Object.create(A.prototype) the base is the first argument; a call with no arguments,
        // or a call to any other function, leaves the base null.
        base = ((JSCallExpression)value).getArguments()[0];
      }
      // Only a reference base is recorded; a base of any other kind records nothing.
      if (base instanceof JSReferenceExpression) {
        // The target is known to be a reference from the prototype check above.
        JSStubIndexingUtils.processExtendCall((JSReferenceExpression)expression, (JSReferenceExpression)base, data);
      }
    }
    return data;
  }
}
