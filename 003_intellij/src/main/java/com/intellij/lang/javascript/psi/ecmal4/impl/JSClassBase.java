/*
 * Provides the shared class implementation for all class dialects, backed by a stub or a parse
 * tree. Name, namespace and qualified name read a JSQualifiedStub when present and otherwise the
 * tree. Supers are resolved from the extends and implements reference lists. Members are gathered
 * by one child walk, which getFunctions, findFunctionByNameAndKind, findFieldByName and
 * getConstructor all filter. processDeclarations ties these together for resolution, offering
 * members and, on request, walking the supers with a visited check.
 */
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class (of ECMAScript 6, TypeScript or ECMAScript 4): its name, members and supers. From inside it offers its
 * members, then (when asked to) those of its supers; from outside, itself.
 */
public abstract class JSClassBase<T extends StubElement> extends JSStubElementImpl<T> implements JSClass {
  protected JSClassBase(@NotNull ASTNode node) {
    super(node);
  }

  protected JSClassBase(@NotNull T stub, @NotNull IStubElementType type) {
    super(stub, type);
  }

  /** The name after the keyword ({@code class A}), a name or a qualified name. */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that know JavaScript elements get the class-specific callback; any other visitor
    // sees a plain element.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSClass(this);
    else visitor.visitElement(this);
  }

  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // The first identifier or dotted reference among the direct children is the name, such as A
      // in class A extends B. The scan stops at { or =, so tokens after the body starts or after
      // an = are never taken.
      if (child.getElementType() == JSTokenTypes.IDENTIFIER || child.getElementType() == JSElementTypes.REFERENCE_EXPRESSION) return child;
      if (child.getElementType() == JSTokenTypes.LBRACE || child.getElementType() == JSTokenTypes.EQ) break;
    }
    return null;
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
    T stub = getStub();
    // Stubs that carry a qualified name answer without parsing; other stub types fall through to
    // the tree.
    if (stub instanceof JSQualifiedStub) return ((JSQualifiedStub<?>)stub).getName();
    return JSPsiImplUtils.getNameText(findNameIdentifier());
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    JSPsiImplUtils.replaceName(this, findNameIdentifier(), name);
    return this;
  }

  @Nullable
  @Override
  public JSAttributeList getAttributeList() {
    return getStubOrPsiChild(JSStubElementTypes.ATTRIBUTE_LIST);
  }

  @Nullable
  @Override
  public JSQualifiedName getNamespace() {
    T stub = getStub();
    // As with getName, a qualified stub supplies the namespace, and otherwise it is derived from
    // the tree.
    if (stub instanceof JSQualifiedStub) return ((JSQualifiedStub<?>)stub).getNamespace();
    return JSPsiImplUtils.getNamespace(this);
  }

  /** Its name in the modules (or the package) it is in. */
  @Nullable
  @Override
  public String getQualifiedName() {
    T stub = getStub();
    if (stub instanceof JSQualifiedStub) return ((JSQualifiedStub<?>)stub).getQualifiedName();
    return JSPsiImplUtils.getQName(this);
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    // Always true for classes, wherever they are declared.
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
    return JSContext.UNKNOWN;
  }

  @Override
  public boolean isDeprecated() {
    return JSDocumentationUtils.calculateDeprecated(this);
  }

  @Nullable
  @Override
  public JSReferenceList getExtendsList() {
    // Looks up the extends-list node by its element type rather than by class, so an implements
    // list, which has the same class, is never returned here.
    return findChildByClass(JSReferenceList.class, JSStubElementTypes.EXTENDS_LIST);
  }

  @Nullable
  public JSReferenceList getImplementsList() {
    return findChildByClass(JSReferenceList.class, JSStubElementTypes.IMPLEMENTS_LIST);
  }

  @Nullable
  private <E extends PsiElement> E findChildByClass(@NotNull Class<E> aClass, @NotNull com.intellij.psi.tree.IElementType type) {
    ASTNode child = getNode().findChildByType(type);
    // Returns null when the child is missing or its element is of another class, so the cast never
    // fails.
    return child != null && aClass.isInstance(child.getPsi()) ? aClass.cast(child.getPsi()) : null;
  }

  /** The classes the list names (each name resolved where it is written). */
  @NotNull
  protected static JSClass[] resolveClasses(@Nullable JSReferenceList list) {
    // No list means no supers.
    if (list == null) return JSClass.EMPTY_ARRAY;
    List<JSClass> result = new ArrayList<JSClass>();
    for (JSReferenceExpression reference : list.getExpressions()) {
      for (com.intellij.psi.ResolveResult resolved : reference.multiResolve(false)) {
        // Every resolve target that is a class is kept, so an ambiguous name may contribute
        // several classes. The contains check keeps each class once and preserves first-seen
        // order. Targets that are not classes are dropped.
        if (resolved.getElement() instanceof JSClass && !result.contains(resolved.getElement())) result.add((JSClass)resolved.getElement());
      }
    }
    return result.toArray(JSClass.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public JSClass[] getSuperClasses() {
    return resolveClasses(getExtendsList());
  }

  @NotNull
  @Override
  public JSClass[] getImplementedInterfaces() {
    return resolveClasses(getImplementsList());
  }

  @NotNull
  @Override
  public JSClass[] getSupers() {
    List<JSClass> supers = new ArrayList<JSClass>(Arrays.asList(getSuperClasses()));
    // Super classes come first, then implemented interfaces. Duplicates are removed only within
    // each list, not across the two.
    supers.addAll(Arrays.asList(getImplementedInterfaces()));
    return supers.toArray(JSClass.EMPTY_ARRAY);
  }

  /** Its members: functions, fields (of its var statements), signatures and properties of TypeScript. */
  @NotNull
  @Override
  public Iterable<? extends JSElement> getMembers() {
    List<JSElement> result = new ArrayList<JSElement>();
    collectMembers(this, result);
    return result;
  }

  private static void collectMembers(@NotNull PsiElement container, @NotNull List<JSElement> result) {
    for (PsiElement child = container.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Var statements are expanded into their variables, and functions, type members and loose
      // variables are taken as they are. An object-type child is walked recursively, which is how
      // an interface's body members are found. No other child is searched into.
      if (child instanceof JSVarStatement) result.addAll(Arrays.asList(((JSVarStatement)child).getVariables()));
      else if (child instanceof JSFunction || child instanceof TypeScriptTypeMember || child instanceof JSVariable) result.add((JSElement)child);
      else if (child instanceof com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType) collectMembers(child, result);
    }
  }

  @NotNull
  @Override
  public JSFunction[] getFunctions() {
    List<JSFunction> result = new ArrayList<JSFunction>();
    for (JSElement member : getMembers()) {
      // Filters the full member walk, so functions found inside an object-type body are included.
      if (member instanceof JSFunction) result.add((JSFunction)member);
    }
    return result.toArray(JSFunction.EMPTY_ARRAY);
  }

  @Nullable
  @Override
  public JSFunction findFunctionByNameAndKind(String name, JSFunction.FunctionKind kind) {
    for (JSFunction function : getFunctions()) {
      // A null name never matches. Both name and kind must match, and the first such function in
      // member order is returned.
      if (name != null && name.equals(function.getName()) && function.getKind() == kind) return function;
    }
    return null;
  }

  @Nullable
  @Override
  public JSVariable findFieldByName(String name) {
    for (JSElement member : getMembers()) {
      // Only variable members count as fields, and a null name never matches.
      if (member instanceof JSVariable && name != null && name.equals(((JSVariable)member).getName())) return (JSVariable)member;
    }
    return null;
  }

  @Nullable
  @Override
  public JSFunction getConstructor() {
    for (JSFunction function : getFunctions()) {
      // The first function in member order that reports itself a constructor wins.
      if (function.isConstructor()) return function;
    }
    return null;
  }

  /**
   * From outside (no last parent), itself. From inside: its members, and (when the processor asks for the hierarchy)
   * those of its supers, each class once.
   */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Without a last parent the lookup comes from outside, so the class offers only itself as a
    // declaration.
    if (lastParent == null) return processor.execute(this, state);
    // Announces this class as the declaration holder before any members are offered to the
    // processor.
    processor.handleEvent(PsiScopeProcessor.Event.SET_DECLARATION_HOLDER, this);
    if (!processMembers(processor, state, lastParent, place)) return false;
    // Supers are searched only for ResolveProcessor instances that ask for the hierarchy; other
    // processors stop after the class's own members.
    if (!(processor instanceof ResolveProcessor) || !((ResolveProcessor)processor).isToProcessHierarchy()) return true;
    // A class already visited ends this branch with success, so a cyclic hierarchy such as A
    // extends B, B extends A does not loop forever.
    if (((ResolveProcessor)processor).checkVisited(this)) return true;
    for (JSClass superClass : getSupers()) {
      // Passing the super class itself as lastParent sends it down the from-inside path, so it
      // offers its members instead of just itself. A false from any super stops the whole search.
      if (!superClass.processDeclarations(processor, state, superClass, place)) return false;
    }
    return true;
  }

  /** Gives the processor the members; false if it stopped. */
  protected boolean processMembers(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                   @NotNull PsiElement place) {
    // Subclasses may override this to change how members are offered; the default delegates to
    // JSResolveUtil with the same arguments.
    return JSResolveUtil.processDeclarationsInScope(this, processor, state, lastParent, place);
  }

  @Override
  public Icon getIcon(int flags) {
    // The icon follows isInterface, so subclasses that return true show the interface icon.
    return isInterface() ? PlatformIcons.INTERFACE_ICON : PlatformIcons.CLASS_ICON;
  }
}
