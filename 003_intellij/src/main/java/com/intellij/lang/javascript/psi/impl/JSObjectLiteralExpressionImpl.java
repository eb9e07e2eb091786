/*
 * Models a JavaScript object literal as a stub-based PSI element. It reads properties from the
 * stub when one is present and from the AST otherwise, in both cases filtered by the PROPERTIES
 * token set. Name lookup runs a resolve processor over the literal's own scope.
 * processDeclarations exposes the properties only to qualifying places. Inserting a property adds
 * a trailing comma, and getExtendedTypes infers the names of the types the literal extends from
 * the stub, an enclosing call or the namespace's extension symbols.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSymbolNamespace;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.resolve.JSContextResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSObjectLiteralExpressionStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSStubIndexingUtils;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import gnu.trove.THashSet;

import java.util.Collections;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JSObjectLiteralExpressionImpl extends JSStubElementImpl<JSObjectLiteralExpressionStub>
  implements JSObjectLiteralExpression, StubBasedPsiElement<JSObjectLiteralExpressionStub> {
  public JSObjectLiteralExpressionImpl(ASTNode node) {
    super(node);
  }

  public JSObjectLiteralExpressionImpl(JSObjectLiteralExpressionStub stub) {
    super(stub, JSStubElementTypes.OBJECT_LITERAL_EXPRESSION);
  }

  protected JSObjectLiteralExpressionImpl(JSObjectLiteralExpressionStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  /**
   * Uses stub children when a stub is loaded, so no parse is needed.
   */
  public JSProperty[] getProperties() {
    return getStubOrPsiChildren(getPropertiesFilter(), JSProperty.ARRAY_FACTORY);
  }

  public JSProperty getFirstProperty() {
    return (JSProperty)JSStubBasedPsiTreeUtil.getStubOrPsiChild(this, getPropertiesFilter());
  }

  public JSProperty findProperty(String propertyName) {
    // A null name or a literal with no properties gives null before any resolving is done.
    if (propertyName == null) return null;
    SinkResolveProcessor resolveProcessor = new SinkResolveProcessor(propertyName, this, new ResolveResultSink(this, propertyName));
    JSProperty firstProperty = getFirstProperty();

    if (firstProperty == null) return null;
    // The first property acts as the resolve place, so the scope walk passes this literal's
    // property filter.
    JSResolveUtil.processDeclarationsInScope(this, resolveProcessor, ResolveState.initial(), this, firstProperty);
    final PsiElement result = resolveProcessor.getResult();

    // Any other kind of resolved element is discarded.
    return result instanceof JSProperty ? (JSProperty)result : null;
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSObjectLiteralExpression(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public Icon getIcon(int flags) {
    return PlatformIcons.CLASS_ICON;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {

    // Since && binds tighter than ||, processing happens when a property place is reached with a
    // lastParent, or when placeToProcessProperties accepts the place. Returning true lets
    // resolution continue outward.
    if (lastParent != null && place instanceof JSProperty || JSPropertyImpl.placeToProcessProperties(place)) {
      return JSResolveUtil.processDeclarationsInScope(this, processor, state, lastParent, place);
    }
    return true;
  }

  @Override
  public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) throws IncorrectOperationException {
    // Only insertions that produce a JSProperty get a comma. The comma is added after the new
    // element, separating it from the anchor that follows.
    PsiElement elt = super.addBefore(element, anchor);
    if (elt instanceof JSProperty) {
      // The comma element is taken from a tree parsed out of the text ",".
      super.addAfter(JSChangeUtil.createJSTreeFromText(getProject(), ",").getTreeNext().getPsi(), elt);
    }
    return elt;
  }

  public JSExpression replace(final JSExpression newExpr) {
    return JSChangeUtil.replaceExpression(this, newExpr);
  }

  public
  @NotNull
  Set<String> getExtendedTypes() {
    // A stub carries the precomputed set, so no AST walk is needed.
    JSObjectLiteralExpressionStub stub = getStub();
    if (stub != null) {
      return stub.getExtendedTypes();
    }
    PsiElement parent = getParent();
    // When the literal is a call argument, the types come from the expression qualifying that
    // call.
    if (parent instanceof JSArgumentList) {
      JSElement element = JSSymbolUtil.findQualifyingExpressionFromArgumentList((JSArgumentList)parent);
      if (element instanceof JSReferenceExpression) {
        // A reference that evaluates locally to a namespace is dropped, which sends control on to
        // the namespace fallback below.
        JSSymbolNamespace ns = JSSymbolUtil.evaluateNamespaceLocally((JSReferenceExpression)element);
        if (ns != null) {
          element = null;
        }
      }
      else if (element instanceof JSVariable) {
        // A variable is swapped for the reference expression its name evaluates to; otherwise the
        // variable itself is used.
        final String name = element.getName();
        if (name != null) {
          JSElement refExprValue = JSSymbolUtil.calcRefExprValue(name, element);
          if (refExprValue instanceof JSReferenceExpression) {
            element = refExprValue;
          }
        }
      }
      if (element != null) {
        THashSet<String> set = new THashSet<String>();
        // Inside an array literal, every entry with the same concrete class as the element adds
        // its qualifier. Nulls and entries of other classes are skipped, and the set removes
        // duplicates.
        if (element.getParent() instanceof JSArrayLiteralExpression) {
          for (JSExpression expr : ((JSArrayLiteralExpression)element.getParent()).getExpressions()) {
            if (expr == null || expr.getClass() != element.getClass()) continue;
            String s = JSContextResolver.getQualifierOfExprAsString(expr);
            if (s != null) { set.add(s); }
          }
        }
        else {
          String s = JSContextResolver.getQualifierOfExprAsString(element);
          if (s != null) { set.add(s); }
        }
        // Returned even when empty, which skips the namespace fallback.
        return set;
      }
    }

    JSQualifiedName namespaceName;
    {
      JSSymbolNamespace namespace = JSSymbolUtil.findNamespace(this);
      namespaceName = namespace != null ? namespace.getQualifiedName() : null;
    }
    final JSExecutionScope scope = JSPsiImplUtils.getExecutionScope(this);
    // Applies only to a top-level namespace, meaning a qualified name with no parent, and only
    // when an execution scope exists. The extension symbol with the namespace's name is assumed to
    // be a reference expression.
    if (namespaceName != null && namespaceName.getParent() == null && scope != null) {
      final JSReferenceExpression jsReferenceExpression = (JSReferenceExpression)scope.getExtensionSymbols().get(namespaceName.getName());
      if (jsReferenceExpression != null) {
        final String qualifierOfExprAsString = JSStubIndexingUtils.evaluateTypeString(jsReferenceExpression);
        if (qualifierOfExprAsString != null) return Collections.singleton(qualifierOfExprAsString);
      }
    }
    // Returns an immutable empty set when no source applies.
    return Collections.emptySet();
  }

  /**
   * Shared by getProperties, getFirstProperty and, through the resolve place, findProperty.
   */
  private static TokenSet getPropertiesFilter() {
    return JSExtendedLanguagesTokenSetProvider.PROPERTIES;
  }
}
