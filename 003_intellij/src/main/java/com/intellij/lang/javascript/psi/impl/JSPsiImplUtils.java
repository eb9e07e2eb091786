package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the JavaScript elements share of finding their parts in their trees.
 */
public class JSPsiImplUtils {
  private JSPsiImplUtils() {
  }

  /**
   * The name token of a function: the first name before its parameters, past its attributes and keywords (a
   * {@code get}/{@code set} keyword is the name only when no other name follows it).
   */
  @Nullable
  public static ASTNode findNameIdentifierOfFunction(@NotNull ASTNode function) {
    ASTNode candidate = null;
    for (ASTNode child = function.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == JSStubElementTypes.PARAMETER_LIST || child.getElementType() == JSTokenTypes.LPAR) break;
      if (child.getElementType() == JSElementTypes.REFERENCE_EXPRESSION) return child;
      if (child.getElementType() == JSTokenTypes.GET_KEYWORD || child.getElementType() == JSTokenTypes.SET_KEYWORD) {
        candidate = child;
      }
      else if (JSKeywordSets.PROPERTY_NAMES.contains(child.getElementType()) && child.getElementType() != JSTokenTypes.FUNCTION_KEYWORD) {
        return child;
      }
    }
    return candidate;
  }

  /** The node of the type written after the declaration's name ({@code name: Type}), else null. */
  @Nullable
  public static ASTNode getTypeExpressionFromDeclaration(@NotNull JSNamedElement element) {
    return element.getNode().findChildByType(JSElementTypes.TYPESCRIPT_TYPES);
  }

  /** The element's name qualified by the modules it is in (as written: {@code module A.B} gives {@code A.B}). */
  @Nullable
  public static String getQName(@NotNull JSQualifiedNamedElement element) {
    String name;
    if (element instanceof TypeScriptModule) {
      PsiElement nameElement = PsiTreeUtil.getChildOfAnyType(element, JSReferenceExpression.class, com.intellij.lang.javascript.psi.JSLiteralExpression.class);
      name = nameElement != null ? nameElement.getText() : null;
    }
    else {
      name = element.getName();
    }
    if (name == null) return null;
    PsiElement container = JSResolveUtil.findParent(element);
    while (container != null && !(container instanceof TypeScriptModule) && !(container instanceof com.intellij.psi.PsiFile)) {
      container = container.getParent();
    }
    String prefix = container instanceof TypeScriptModule ? ((TypeScriptModule)container).getQualifiedName() : null;
    return prefix != null ? prefix + "." + name : name;
  }

  /** The namespace of the element's qualified name: all of it but the last name. */
  @Nullable
  public static JSQualifiedName buildNamespaceFromQualifiedName(@NotNull JSQualifiedNamedElement element) {
    String qualifiedName = element.getQualifiedName();
    return qualifiedName != null ? JSQualifiedNameImpl.fromQualifiedName(qualifiedName).getParent() : null;
  }

  /** The qualified name of the namespace an ECMAScript 4 reference names ({@code ns::name}), else null. */
  @Nullable
  public static String calcNamespaceReference(@Nullable PsiElement place) {
    JSReferenceExpression namespace = place instanceof JSReferenceExpression ? ((JSReferenceExpression)place).getNamespaceElement() : null;
    PsiElement resolved = namespace != null ? namespace.resolve() : null;
    return resolved instanceof JSQualifiedNamedElement ? ((JSQualifiedNamedElement)resolved).getQualifiedName() : null;
  }

  /** The function that the element is, or that it holds as its value; else null. */
  @Nullable
  public static JSFunctionItem calculatePossibleFunction(@Nullable PsiElement element) {
    if (element instanceof JSFunctionItem) return (JSFunctionItem)element;
    if (element instanceof JSProperty) return ((JSProperty)element).tryGetFunctionInitializer();
    if (element instanceof JSVariable) return ((JSVariable)element).tryGetFunctionExpressionInitializer();
    if (element instanceof JSDefinitionExpression) return ((JSDefinitionExpression)element).tryGetFunctionExpressionInitializer();
    return null;
  }

  /** Whether two packages differ (no package is the empty one). */
  public static boolean differentPackageName(@Nullable String packageName, @Nullable String otherPackageName) {
    return !Comparing.equal(packageName == null ? "" : packageName, otherPackageName == null ? "" : otherPackageName);
  }

  @Nullable
  public static JSExecutionScope getExecutionScope(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, JSExecutionScope.class);
  }

  /** The parent of the element, past any parentheses around it. */
  @Nullable
  public static PsiElement getNonParenthesizeParent(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    while (parent instanceof JSParenthesizedExpression) parent = parent.getParent();
    return parent;
  }

  @Nullable
  public static PsiElement getPrevSiblingIgnoreWhitespace(@NotNull PsiElement element) {
    PsiElement sibling = element.getPrevSibling();
    while (sibling instanceof PsiWhiteSpace) sibling = sibling.getPrevSibling();
    return sibling;
  }

  /** The function the element is in. */
  @Nullable
  public static JSFunction getScopeFunction(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, JSFunction.class);
  }

  /** The value assigned to the definition: the right side of its assignment, the last of a chain ({@code a = b = c}: c). */
  @Nullable
  public static JSExpression getRightmostOperand(@NotNull JSDefinitionExpression definition) {
    PsiElement parent = definition.getParent();
    if (!(parent instanceof JSAssignmentExpression)) return null;
    JSExpression operand = ((JSAssignmentExpression)parent).getROperand();
    while (operand instanceof JSAssignmentExpression) operand = ((JSAssignmentExpression)operand).getROperand();
    return operand;
  }

  /** The {@code =>} of an arrow function, else null. */
  @Nullable
  public static PsiElement isArrowFunction(@NotNull JSFunction function) {
    ASTNode arrow = function.getNode().findChildByType(JSTokenTypes.EQGT);
    return arrow != null ? arrow.getPsi() : null;
  }

  /** The expression an arrow function returns without a block ({@code x => x + 1}), else null. */
  @Nullable
  public static JSExpression tryGetArrowFunctionReturnExpression(@NotNull JSFunction function) {
    if (isArrowFunction(function) == null) return null;
    PsiElement last = function.getLastChild();
    while (last instanceof PsiWhiteSpace) last = last.getPrevSibling();
    return last instanceof JSExpression ? (JSExpression)last : null;
  }

  /** Whether the element is a getter (a get function or property). */
  public static boolean isGetProperty(@NotNull JSPsiElementBase element) {
    return element instanceof JSFunctionItem ? ((JSFunctionItem)element).isGetProperty()
                                             : element instanceof JSProperty && ((JSProperty)element).isGetProperty();
  }

  /** The access of a declaration: its attribute list's, else package-local. */
  @NotNull
  public static JSAttributeList.AccessType getAccessType(@NotNull JSAttributeListOwner owner) {
    JSAttributeList list = owner.getAttributeList();
    return list != null ? list.getAccessType() : JSAttributeList.AccessType.PACKAGE_LOCAL;
  }

  /** Static for a static member, an instance member for the other members of a class, else not known. */
  @NotNull
  public static JSContext getJSContext(@NotNull JSAttributeListOwner owner) {
    JSAttributeList list = owner.getAttributeList();
    if (list != null && list.hasModifier(JSAttributeList.ModifierType.STATIC)) return JSContext.STATIC;
    return JSResolveUtil.findParent(owner) instanceof JSClass ? JSContext.INSTANCE : JSContext.UNKNOWN;
  }

  /** The namespace of a declaration: the qualified name of the class or module it is a member of, else none (global). */
  @Nullable
  public static JSQualifiedName getNamespace(@NotNull JSQualifiedNamedElement element) {
    PsiElement parent = JSResolveUtil.findParent(element);
    String qualifiedName = parent instanceof JSClass ? ((JSClass)parent).getQualifiedName()
                           : parent instanceof TypeScriptModule ? ((TypeScriptModule)parent).getQualifiedName() : null;
    return qualifiedName != null ? JSQualifiedNameImpl.fromQualifiedName(qualifiedName) : null;
  }

  /** Whether the element is declared right in a file, a module, a class or a package (not in a function). */
  public static boolean isDeclaredInFileModuleOrClass(@NotNull PsiElement element) {
    PsiElement parent = JSResolveUtil.findParent(element);
    return parent instanceof com.intellij.psi.PsiFile || parent instanceof TypeScriptModule || parent instanceof JSClass ||
           parent instanceof com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
  }

  /** The namespace and the name, joined by a dot. */
  @Nullable
  public static String getQualifiedName(@Nullable JSQualifiedName namespace, @Nullable String name) {
    if (name == null) return null;
    return namespace != null ? namespace.getQualifiedName() + "." + name : name;
  }

  /** The element of the name token, or null; its text, unquoted for a string name. */
  @Nullable
  public static String getNameText(@Nullable ASTNode nameNode) {
    if (nameNode == null) return null;
    if (nameNode.getElementType() == JSElementTypes.REFERENCE_EXPRESSION) {
      return ((JSReferenceExpression)nameNode.getPsi()).getReferencedName();
    }
    return com.intellij.openapi.util.text.StringUtil.unquoteString(nameNode.getText());
  }

  /** Puts a name token of the new name in place of the old name token. */
  public static void replaceName(@NotNull PsiElement element, @Nullable ASTNode nameNode, @NotNull String name) {
    if (nameNode == null) return;
    ASTNode newName = JSChangeUtil.createNameIdentifier(element.getProject(), name, element.getLanguage());
    nameNode.getTreeParent().replaceChild(nameNode, newName);
  }

  /** The children of the element that are not tokens: what the element is made of. */
  @NotNull
  public static PsiElement[] getCompositeChildren(@NotNull PsiElement element) {
    java.util.List<PsiElement> result = new java.util.ArrayList<PsiElement>();
    for (ASTNode child = element.getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child instanceof com.intellij.psi.impl.source.tree.CompositeElement) result.add(child.getPsi());
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }
}
