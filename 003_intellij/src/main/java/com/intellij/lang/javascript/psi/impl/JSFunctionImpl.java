/*
 * Backs a function declaration and is the base of the other function elements. Most getters read
 * the stub first when one is attached and otherwise walk the tree, so callers get stored values
 * without parsing. getKind feeds isGetProperty and isSetProperty and falls back to isConstructor,
 * while getReturnType and getReturnTypeString share getReturnTypeDeclaration so that an annotation
 * wins over JSDoc. processDeclarations makes the parameters, the body's declarations and an
 * implicit arguments variable visible only to places inside the function.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.ImplicitJSVariableImpl;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function declaration (and the base of the other functions): its name, parameters, kind, the type it returns (as a
 * TypeScript annotation or a JSDoc {@code @return} says), and the scope of its parameters and body.
 */
public class JSFunctionImpl<T extends JSFunctionStubBase> extends JSStubElementImpl<T> implements JSFunction {
  /**
   * Built over a parsed node, so getStub() returns null and the tree-walking branches below apply.
   */
  public JSFunctionImpl(ASTNode node) {
    super(node);
  }

  /**
   * Built from a stub, whose stored values then answer the stub-first getters below.
   */
  public JSFunctionImpl(@NotNull T stub, @NotNull IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of other languages are sent straight to visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSFunctionDeclaration(this);
    else visitor.visitElement(this);
  }

  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    // Subclasses override this to borrow a name from elsewhere, so getName and setName follow
    // whatever it returns.
    return JSPsiImplUtils.findNameIdentifierOfFunction(getNode());
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    ASTNode name = findNameIdentifier();
    // Null when no name token is found.
    return name != null ? name.getPsi() : null;
  }

  @Nullable
  @Override
  public String getName() {
    T stub = getStub();
    // The stored name avoids loading the tree.
    if (stub != null) return stub.getName();
    return JSPsiImplUtils.getNameText(findNameIdentifier());
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    ASTNode nameNode = findNameIdentifier();
    // A function without a name token cannot be renamed, because there is nothing to replace.
    if (nameNode == null) throw new IncorrectOperationException(this + " has no name");
    // The token is swapped under its own parent node, which need not be this element's node.
    nameNode.getTreeParent().replaceChild(nameNode, createNameIdentifier(name));
    return this;
  }

  /** A name token of the function's language. */
  protected ASTNode createNameIdentifier(String name) {
    return JSChangeUtil.createNameIdentifier(getProject(), name, getLanguage());
  }

  @Nullable
  @Override
  public JSAttributeList getAttributeList() {
    // Looked up through the stub when one exists, so the attributes are available without parsing.
    return getStubOrPsiChild(JSStubElementTypes.ATTRIBUTE_LIST);
  }

  @Nullable
  @Override
  public JSParameterList getParameterList() {
    return findChildByClass(JSParameterList.class);
  }

  @NotNull
  @Override
  public JSParameter[] getParameters() {
    JSParameterList list = getParameterList();
    // A missing parameter list gives the shared empty array rather than null.
    return list != null ? list.getParameters() : JSParameter.EMPTY_ARRAY;
  }

  @NotNull
  @Override
  public FunctionKind getKind() {
    T stub = getStub();
    if (stub != null) return stub.getKind();
    ASTNode name = findNameIdentifier();
    // Only tokens before the name count, so in get value() the get keyword makes a getter; with no
    // name token the loop runs over every child.
    for (ASTNode child = getNode().getFirstChildNode(); child != null && child != name; child = child.getTreeNext()) {
      if (child.getElementType() == JSTokenTypes.GET_KEYWORD) return FunctionKind.GETTER;
      if (child.getElementType() == JSTokenTypes.SET_KEYWORD) return FunctionKind.SETTER;
    }
    // With neither keyword present, the function is a constructor or else a plain function.
    return isConstructor() ? FunctionKind.CONSTRUCTOR : FunctionKind.SIMPLE;
  }

  @NotNull
  @Override
  public JSSourceElement[] getBody() {
    // Only the first block child is taken; a function with no block child gets a fresh empty
    // array.
    JSBlockStatement body = findChildByClass(JSBlockStatement.class);
    return body != null ? new JSSourceElement[]{body} : new JSSourceElement[0];
  }

  @Override
  public boolean isGetProperty() {
    // Both property checks go through getKind, so they share its stub-first rule.
    return getKind() == FunctionKind.GETTER;
  }

  @Override
  public boolean isSetProperty() {
    return getKind() == FunctionKind.SETTER;
  }

  /** A class's constructor (named {@code constructor}, or the class's name in ECMAScript 4), or a {@code @constructor}. */
  @Override
  public boolean isConstructor() {
    T stub = getStub();
    if (stub != null) return stub.isConstructor();
    // Inside a class the name decides, so both constructor() and, in class Point, Point() count;
    // outside a class only a JSDoc constructor tag makes one.
    PsiElement parent = JSResolveUtil.findParent(this);
    if (parent instanceof JSClass) {
      String name = getName();
      return "constructor".equals(name) || name != null && name.equals(((JSClass)parent).getName());
    }
    return JSDocumentationUtils.hasJSDocTag(this, com.intellij.lang.javascript.documentation.JSDocumentationProcessor.MetaDocType.CONSTRUCTOR);
  }

  /** The type the function returns, as written: a TypeScript annotation, a JSDoc {@code @return}. */
  @Nullable
  @Override
  public JSType getReturnType() {
    JSTypeDeclaration declaration = getReturnTypeDeclaration();
    // An annotation is parsed as a TypeScript type; otherwise the text from getReturnTypeString
    // becomes a type whose source is built on this function.
    if (declaration != null) return TypeScriptTypeParser.buildTypeFromTypeScript(declaration);
    return JSTypeUtils.createType(getReturnTypeString(), JSTypeSourceFactory.createTypeSource(this, true));
  }

  @Nullable
  @Override
  public String getReturnTypeString() {
    // Same precedence as getReturnType, but as text: the stub's value, else the annotation's text,
    // else the JSDoc return type, else null.
    T stub = getStub();
    if (stub != null) return stub.getReturnTypeString();
    JSTypeDeclaration declaration = getReturnTypeDeclaration();
    if (declaration != null) return declaration.getText();
    return JSDocumentationUtils.findReturnType(this);
  }

  /** The type written after the parameters ({@code (): T}). */
  @Nullable
  private JSTypeDeclaration getReturnTypeDeclaration() {
    JSParameterList parameters = getParameterList();
    // Scans the siblings after the parameter list and stops at the body's brace or at a statement,
    // so a type inside the body is never taken; for function f(): number {} the number declaration
    // is found before the brace.
    for (PsiElement child = parameters != null ? parameters.getNextSibling() : null; child != null; child = child.getNextSibling()) {
      if (child instanceof JSTypeDeclaration) return (JSTypeDeclaration)child;
      if (child.getNode().getElementType() == JSTokenTypes.LBRACE || child instanceof JSStatement) break;
    }
    return null;
  }

  @Nullable
  @Override
  public JSQualifiedName getNamespace() {
    T stub = getStub();
    // The stored namespace avoids walking the tree.
    if (stub != null) return stub.getNamespace();
    return JSPsiImplUtils.getNamespace(this);
  }

  @Nullable
  @Override
  public String getQualifiedName() {
    T stub = getStub();
    if (stub != null) return stub.getQualifiedName();
    // Built from the namespace and the name, both of which may come from the tree here.
    return JSPsiImplUtils.getQualifiedName(getNamespace(), getName());
  }

  /** Declared in a file, a module or a class: its namespace is what it is declared in. */
  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    T stub = getStub();
    // The stub's stored flag avoids walking up the tree.
    if (stub != null) return stub.isNamespaceExplicitlyDeclared();
    return JSPsiImplUtils.isDeclaredInFileModuleOrClass(this);
  }

  @NotNull
  @Override
  public JSAttributeList.AccessType getAccessType() {
    return JSPsiImplUtils.getAccessType(this);
  }

  @NotNull
  @Override
  public JSContext getJSContext() {
    return JSPsiImplUtils.getJSContext(this);
  }

  @Override
  public boolean isDeprecated() {
    return JSDocumentationUtils.calculateDeprecated(this);
  }

  /** Whether the function is called where it is written: {@code (function() {...})()}. */
  @Override
  public boolean isAnonymousFunctionCall() {
    PsiElement parent = JSPsiImplUtils.getNonParenthesizeParent(this);
    // For (function() {})() the nearest parent past the parentheses is the call and the function
    // lies in its callee, so true; passed as an argument, as in f(function() {}), it is outside
    // the callee, so false.
    return parent instanceof JSCallExpression && PsiTreeUtil.isAncestor(((JSCallExpression)parent).getMethodExpression(), this, false);
  }

  /** Whether its body (not a function in it) uses {@code arguments}. */
  @Override
  public boolean isReferencesArguments() {
    return referencesArguments(this);
  }

  private static boolean referencesArguments(@NotNull PsiElement element) {
    // Checks each direct child, then recurses into it unless it is a nested function, which has
    // its own arguments; only unqualified references named arguments count, so this.arguments does
    // not.
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSReferenceExpression && ((JSReferenceExpression)child).getQualifier() == null &&
          "arguments".equals(((JSReferenceExpression)child).getReferencedName())) {
        return true;
      }
      if (!(child instanceof JSFunction) && referencesArguments(child)) return true;
    }
    return false;
  }

  /** From inside: its parameters, the declarations of its body, {@code arguments}. */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Only places inside the function see its scope; a walk arriving from outside finds nothing
    // here, and true lets it go on.
    if (lastParent == null || lastParent.getParent() != this) return true;
    // Tells the processor that the declarations offered next belong to this function.
    processor.handleEvent(PsiScopeProcessor.Event.SET_DECLARATION_HOLDER, this);
    // Stops as soon as the processor reports that it has found what it needs.
    if (!JSResolveUtil.processDeclarationsInScope(this, processor, state, lastParent, place)) return false;
    // arguments is offered last, so a parameter or local variable named arguments is met first.
    return processor.execute(new ImplicitJSVariableImpl("arguments", this), state);
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    return getFunctionIcon(this, flags);
  }

  /** A method's icon for a member of a class, else a function's. */
  public static Icon getFunctionIcon(@NotNull JSFunctionItem function, int flags) {
    return JSResolveUtil.findParent(function) instanceof JSClass ? PlatformIcons.METHOD_ICON : PlatformIcons.FUNCTION_ICON;
  }

  /** The type the function returns where it is called (the declared one). */
  @Nullable
  public static JSType getReturnTypeInContext(@NotNull JSFunction function, @Nullable PsiElement context) {
    return function.getReturnType();
  }

  /** The return type the function declares, else the one of the nearest method it overrides that declares one. */
  @Nullable
  public static JSType evaluateReturnTypeFromHierarchy(@NotNull JSFunction function) {
    // A function with its own return text keeps its own type; otherwise the nearest overridden
    // members are tried in the order returned, and the first function among them with return text
    // supplies the type, or null if none has any.
    if (function.getReturnTypeString() != null) return function.getReturnType();
    for (JSPsiElementBase overridden : JSInheritanceUtil.findNearestOverriddenMembers(function, true)) {
      if (overridden instanceof JSFunction && ((JSFunction)overridden).getReturnTypeString() != null) {
        return ((JSFunction)overridden).getReturnType();
      }
    }
    return null;
  }

  @Override
  public com.intellij.navigation.ItemPresentation getPresentation() {
    return new com.intellij.lang.javascript.index.JSItemPresentation(this);
  }

  /** A parameter's, or a variable's or function's of a function: that function; else the project's files. */
  @NotNull
  @Override
  public com.intellij.psi.search.SearchScope getUseScope() {
    // A locally defined function is searched only within the nearest function enclosing it, not
    // within itself; with no enclosing function it falls back to the default scope.
    if (com.intellij.lang.javascript.inspections.JSUnusedLocalSymbolsInspection.isLocallyDefined(this)) {
      JSFunction function = PsiTreeUtil.getParentOfType(this, JSFunction.class);
      if (function != null) return new com.intellij.psi.search.LocalSearchScope(function);
    }
    return super.getUseScope();
  }
}
