/*
 * Implements variables and parameters over either a stub or a parsed node. Name, declared type
 * text and initializer text come from the stub while one is present, and otherwise from the node's
 * tokens and children. The initializer expression, the const check and deletion with its
 * separating comma walk nodes directly, and the attribute list is taken from the parent statement
 * when there is one. Namespace, qualified name, access and context are delegated to
 * JSPsiImplUtils; the use scope narrows to the enclosing function for locally defined symbols.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.stubs.JSVariableStubBase;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A variable or a parameter: its name, declared type and initializer, from its stub or from its node.
 */
public class JSVariableBaseImpl<S extends JSVariableStubBase<T>, T extends JSVariable> extends JSStubElementImpl<S> implements JSVariable {
  /** The tokens that may name a variable, in any dialect. */
  public static final TokenSet IDENTIFIER_TOKENS_SET = JSKeywordSets.IDENTIFIER_NAMES;

  public JSVariableBaseImpl(ASTNode node) {
    super(node);
  }

  public JSVariableBaseImpl(S stub, JSStubElementType<S, T> elementType) {
    super(stub, elementType);
  }

  @Nullable
  @Override
  public String getName() {
    // A stubbed element answers from its stub so the file need not be parsed; only without a stub
    // is the name token read.
    S stub = getStub();
    if (stub != null) return stub.getName();
    ASTNode name = findNameIdentifier();
    // With no identifier token the name is null.
    return name != null ? name.getText() : null;
  }

  /** The token of the name. */
  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    return findVariableNameIdentifier(getNode());
  }

  @Nullable
  public static ASTNode findVariableNameIdentifier(@NotNull ASTNode variable) {
    // Only direct children are searched, so identifiers inside the initializer or the type are
    // never taken as the name.
    return variable.findChildByType(IDENTIFIER_TOKENS_SET);
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    ASTNode name = findNameIdentifier();
    return name != null ? name.getPsi() : null;
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    JSPsiImplUtils.replaceName(this, findNameIdentifier(), name);
    return this;
  }

  @Nullable
  @Override
  public JSType getType() {
    S stub = getStub();
    // Both routes build the type the same way, from a type string and a type source tied to this
    // element; they differ only in where the string comes from.
    return stub != null ? doGetStubType(stub) : doGetType();
  }

  /** The declared type, from the node. */
  @Nullable
  protected JSType doGetType() {
    // The string is null when neither a written type nor a documented one exists.
    return JSTypeUtils.createType(getTypeString(), JSTypeSourceFactory.createTypeSource(this, true));
  }

  @Nullable
  protected JSType doGetStubType(S stub) {
    return JSTypeUtils.createType(stub.getTypeString(), JSTypeSourceFactory.createTypeSource(this, true));
  }

  @Nullable
  @Override
  public String getTypeString() {
    S stub = getStub();
    if (stub != null) return stub.getTypeString();
    PsiElement typeElement = getTypeElement();
    // A type written in the code wins; only without one is the element's documentation searched
    // for a type.
    return typeElement != null ? typeElement.getText() : JSDocumentationUtils.findType(this);
  }

  /** The type written after the name, else null. */
  @Nullable
  public PsiElement getTypeElement() {
    // Only a direct child whose element type is in TYPESCRIPT_TYPES counts: in x: number that is
    // the number type node.
    ASTNode type = getNode().findChildByType(JSElementTypes.TYPESCRIPT_TYPES);
    return type != null ? type.getPsi() : null;
  }

  @Override
  public boolean hasInitializer() {
    // This walks the node, so it loads the tree even for a stubbed element; getInitializerText can
    // answer from the stub instead.
    return getInitializer() != null;
  }

  @Nullable
  @Override
  public JSExpression getInitializer() {
    // The initializer is the first expression after the = token; expressions before it are
    // skipped, and with no = the result is null.
    boolean afterEq = false;
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (afterEq && child.getPsi() instanceof JSExpression) return (JSExpression)child.getPsi();
      // The flag is set only after the check above, so the = token itself is never returned: in
      // let a = b + c the walk sets it at = and then returns the b + c node.
      if (child.getElementType() == JSTokenTypes.EQ) afterEq = true;
    }
    return null;
  }

  @Nullable
  @Override
  public String getInitializerText() {
    S stub = getStub();
    // The stub holds the text stored when it was built, so the node is not touched.
    if (stub != null) return stub.getInitializerText();
    JSExpression initializer = getInitializer();
    return initializer != null ? initializer.getText() : null;
  }

  @Nullable
  @Override
  public String getLiteralOrReferenceInitializerText() {
    JSExpression initializer = getInitializer();
    // Only the initializer's own kind is tested: x = 1 and x = y give their texts, while x = y + 1
    // or x = f() give null.
    return initializer instanceof JSLiteralExpression || initializer instanceof JSReferenceExpression ? initializer.getText() : null;
  }

  @Nullable
  @Override
  public JSFunctionExpression tryGetFunctionExpressionInitializer() {
    JSExpression initializer = getInitializer();
    return initializer instanceof JSFunctionExpression ? (JSFunctionExpression)initializer : null;
  }

  @Override
  public boolean isConst() {
    PsiElement parent = getParent();
    // Const is read from the statement, not the variable: in const a = 1, b = 2 both are const,
    // and a variable whose parent is not a var statement never is.
    return parent instanceof JSVarStatement && parent.getNode().findChildByType(JSTokenTypes.CONST_KEYWORD) != null;
  }

  /** Deletes the variable with the comma that parts it from the next (or the previous) one; the only one, with its statement. */
  @Override
  public void delete() throws IncorrectOperationException {
    PsiElement parent = getParent();
    // The only variable of its statement takes the whole statement with it, so no bare keyword is
    // left behind.
    if (parent instanceof JSVarStatement && ((JSVarStatement)parent).getVariables().length == 1) {
      parent.delete();
      return;
    }
    ASTNode comma = null;
    // Looks right first, past whitespace only, for the comma that ends this variable; any other
    // node stops the search. Deleting b in var a, b, c removes the comma after b, leaving a and c.
    for (ASTNode next = getNode().getTreeNext(); next != null && comma == null; next = next.getTreeNext()) {
      if (next.getElementType() == JSTokenTypes.COMMA) comma = next;
      else if (!(next.getPsi() instanceof com.intellij.psi.PsiWhiteSpace)) break;
    }
    // Only when no comma follows, as for the last variable, is the comma before it taken: deleting
    // c in var a, b, c removes the comma after b.
    for (ASTNode previous = getNode().getTreePrev(); previous != null && comma == null; previous = previous.getTreePrev()) {
      if (previous.getElementType() == JSTokenTypes.COMMA) comma = previous;
      else if (!(previous.getPsi() instanceof com.intellij.psi.PsiWhiteSpace)) break;
    }
    // The comma goes first, through its own parent node, and then the variable itself is deleted.
    if (comma != null) comma.getTreeParent().removeChild(comma);
    super.delete();
  }

  /** Whether the variable is a function's. */
  public boolean isLocal() {
    // Any enclosing function counts, however deep, so a variable in a block inside a function is
    // local too.
    return PsiTreeUtil.getParentOfType(this, JSFunction.class) != null;
  }

  /** The attribute list of the variable's statement ({@code export var}, {@code private x}), else its own. */
  @Nullable
  @Override
  public JSAttributeList getAttributeList() {
    PsiElement parent = getParent();
    // A variable in a statement uses the statement's attribute list, since attributes stand before
    // the keyword; otherwise the list is looked for among the variable's own children.
    PsiElement list = parent instanceof JSVarStatement ? ((JSVarStatementImpl)parent).getStubOrPsiChild(JSStubElementTypes.ATTRIBUTE_LIST)
                                                       : getStubOrPsiChild(JSStubElementTypes.ATTRIBUTE_LIST);
    // Anything found that is not an attribute list gives null.
    return list instanceof JSAttributeList ? (JSAttributeList)list : null;
  }

  @Nullable
  @Override
  public JSQualifiedName getNamespace() {
    return JSPsiImplUtils.getNamespace(this);
  }

  @Nullable
  @Override
  public String getQualifiedName() {
    return JSPsiImplUtils.getQualifiedName(getNamespace(), getName());
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    return true;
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

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSVariable(this);
    else visitor.visitElement(this);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // The variable is offered only when the walk did not come up from inside it (lastParent null);
    // from its own subtree it returns true and the walk goes on.
    return lastParent != null || processor.execute(this, state);
  }

  /** A parameter's, or a variable's or function's of a function: that function; else the project's files. */
  @NotNull
  @Override
  public com.intellij.psi.search.SearchScope getUseScope() {
    // A locally defined symbol narrows to its closest enclosing function, so a search for its uses
    // scans only that function; without one the inherited scope applies.
    if (com.intellij.lang.javascript.inspections.JSUnusedLocalSymbolsInspection.isLocallyDefined(this)) {
      JSFunction function = PsiTreeUtil.getParentOfType(this, JSFunction.class);
      if (function != null) return new com.intellij.psi.search.LocalSearchScope(function);
    }
    return super.getUseScope();
  }
}
