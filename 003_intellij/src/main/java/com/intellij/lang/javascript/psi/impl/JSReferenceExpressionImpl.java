package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.completion.JSReferenceCompletionContributor;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.CompletionResultSink;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.VariantsProcessor;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name, or a qualified name, that refers to a declaration: the reference is the expression itself, its range the
 * name. It resolves through its dialect's resolver (the declarations of the scopes up from it, its qualifier's type,
 * then the index), once until the next change.
 */
public class JSReferenceExpressionImpl extends JSExpressionImpl implements JSReferenceExpression {
  private static final ResolveCache.PolyVariantResolver<JSReferenceExpressionImpl> RESOLVER =
    (reference, incompleteCode) -> JSDialectSpecificHandlersFactory.forElement(reference)
      .createReferenceExpressionResolver(reference, reference.getContainingFile()).doResolve();

  public JSReferenceExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSReferenceExpression(this);
    else super.accept(visitor);
  }

  @Nullable
  @Override
  public JSExpression getQualifier() {
    ASTNode qualifier = getQualifierNode(getNode());
    return qualifier != null ? (JSExpression)qualifier.getPsi() : null;
  }

  /** The qualifier the name is looked up in. */
  @Nullable
  public JSExpression getResolveQualifier() {
    return getQualifier();
  }

  @Nullable
  @Override
  public String getReferencedName() {
    ASTNode name = getNameElement(getNode());
    return name != null ? name.getText() : null;
  }

  @Nullable
  @Override
  public PsiElement getReferenceNameElement() {
    ASTNode name = getNameElement(getNode());
    return name != null ? name.getPsi() : null;
  }

  /** The namespace of an ECMAScript 4 name ({@code ns::name}), else null. */
  @Nullable
  @Override
  public JSReferenceExpression getNamespaceElement() {
    ASTNode colons = getNode().findChildByType(JSTokenTypes.COLON_COLON);
    if (colons == null) return null;
    for (ASTNode child = colons.getTreePrev(); child != null; child = child.getTreePrev()) {
      if (child.getPsi() instanceof JSReferenceExpression) return (JSReferenceExpression)child.getPsi();
    }
    return null;
  }

  /** An attribute of E4X: {@code @name}. */
  @Override
  public boolean isAttributeReference() {
    return getNode().findChildByType(JSTokenTypes.AT) != null;
  }

  /** The node of the qualifier: the expression before the dot; null without one. */
  @Nullable
  public static ASTNode getQualifierNode(@NotNull ASTNode reference) {
    ASTNode dot = reference.findChildByType(JSTokenTypes.DOT);
    if (dot == null) return null;
    for (ASTNode child = dot.getTreePrev(); child != null; child = child.getTreePrev()) {
      if (child.getPsi() instanceof JSExpression) return child;
    }
    return null;
  }

  /** The node of the name: the last token of the reference (after its dot or {@code ::}). */
  @Nullable
  public static ASTNode getNameElement(@NotNull ASTNode reference) {
    for (ASTNode child = reference.getLastChildNode(); child != null; child = child.getTreePrev()) {
      PsiElement psi = child.getPsi();
      if (psi instanceof PsiWhiteSpace || psi instanceof PsiComment) continue;
      if (child.getFirstChildNode() != null || child.getElementType() == JSTokenTypes.DOT ||
          child.getElementType() == JSTokenTypes.COLON_COLON || child.getElementType() == JSTokenTypes.AT) {
        return null;
      }
      return child;
    }
    return null;
  }

  /** Whether the name is looked up in the scopes up from it (no qualifier, {@code this} or {@code super}). */
  public static boolean isLocalResolveQualifier(@Nullable JSExpression qualifier) {
    return qualifier == null || qualifier instanceof JSThisExpression || qualifier instanceof JSSuperExpression;
  }

  /**
   * Gives the processor the declarations the place sees: those of the scopes up from it, for no qualifier; the members
   * of its class (with its supers), for {@code this}, or of the superclass for {@code super}. Skips {@code this} and
   * {@code super} when told to; the scope that held the result goes to the ref. False if the processor stopped.
   */
  public static boolean doProcessLocalDeclarations(@NotNull PsiElement place, @Nullable JSExpression qualifier,
                                                   @NotNull ResolveProcessor processor, boolean skipThisAndSuper, boolean skipClassMembers,
                                                   @Nullable Ref<PsiElement> scopeRef) {
    if (qualifier == null) {
      PsiElement lastParent = place;
      for (PsiElement scope = place.getContext(); scope != null; lastParent = scope, scope = scope.getContext()) {
        if (skipClassMembers && scope instanceof JSClass) continue;
        processor.handleEvent(ResolveProcessor.SCOPE_CHANGE, scope);
        if (!scope.processDeclarations(processor, ResolveState.initial(), lastParent, place)) {
          if (scopeRef != null) scopeRef.set(scope);
          return false;
        }
        if (scope instanceof com.intellij.psi.PsiFile && scope.getUserData(JSResolveUtil.contextKey) == null) break;
      }
      return true;
    }
    if (skipThisAndSuper || !isLocalResolveQualifier(qualifier)) return true;
    JSClass clazz = JSResolveUtil.getClassOfContext(qualifier, true);
    if (clazz != null && qualifier instanceof JSSuperExpression) {
      JSClass[] supers = clazz.getSuperClasses();
      clazz = supers.length > 0 ? supers[0] : null;
    }
    if (clazz == null) return true;
    boolean result = clazz.processDeclarations(processor, ResolveState.initial(), clazz, place);
    if (!result && scopeRef != null) scopeRef.set(clazz);
    return result;
  }

  // ---- the reference

  @NotNull
  @Override
  public PsiElement getElement() {
    return this;
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    return getReferenceNameElement() != null ? new PsiReference[]{this} : PsiReference.EMPTY_ARRAY;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    PsiElement name = getReferenceNameElement();
    return name != null ? TextRange.from(name.getStartOffsetInParent(), name.getTextLength()) : TextRange.from(0, getTextLength());
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    ResolveResult[] results = ResolveCache.getInstance(getProject()).resolveWithCaching(this, RESOLVER, true, incompleteCode);
    return results != null ? results : ResolveResult.EMPTY_ARRAY;
  }

  /** The one declaration the name resolves to, else null. */
  @Nullable
  @Override
  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 && results[0].isValidResult() ? results[0].getElement() : null;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return getText();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    ASTNode name = getNameElement(getNode());
    if (name != null) JSPsiImplUtils.replaceName(this, name, newElementName);
    return this;
  }


  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    for (ResolveResult result : multiResolve(false)) {
      if (element.getManager().areElementsEquivalent(result.getElement(), element)) return true;
    }
    return false;
  }

  /**
   * What the name may be completed to (lookup elements, best first): the declarations its scopes see, or the members of
   * its qualifier's type, then the indexed symbols that fit where it stands.
   */
  @NotNull
  @Override
  public Object[] getVariants() {
    PsiFile file = getContainingFile();
    JSExpression qualifier = getResolveQualifier();
    CompletionResultSink sink = new CompletionResultSink(this);
    if (isLocalResolveQualifier(qualifier)) {
      SinkResolveProcessor<CompletionResultSink> processor = new SinkResolveProcessor<CompletionResultSink>(sink);
      processor.setToProcessHierarchy(true);
      doProcessLocalDeclarations(this, qualifier, processor, false, false, null);
    }
    else {
      JSTypeEvaluator.evaluateTypes(qualifier, file, new QualifiedItemProcessor<CompletionResultSink>(sink, file));
    }
    VariantsProcessor processor = new VariantsProcessor(null, file, this, BaseJSSymbolProcessor.MatchMode.Any);
    List<PsiElement> results = sink.getResults();
    if (results != null) processor.populateCompletionList(sink.resultsToLookupElements(results), true);
    boolean wholeIndex = JSReferenceCompletionContributor.processCompeteMatchedElements(this, processor);
    JSReferenceCompletionContributor.processIndexedSymbols(this, processor, !wholeIndex);
    return processor.getResultsAsElements().toArray();
  }

  @Override
  public boolean isSoft() {
    return false;
  }
}
