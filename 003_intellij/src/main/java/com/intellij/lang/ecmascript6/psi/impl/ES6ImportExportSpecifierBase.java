/*
 * Makes each braced name of an import or export act as its own reference. The name token sets the
 * reference's range and canonical text. Resolving hands a specifier processor, limited to exported
 * symbols, to the module-resolve helper. resolve, isReferenceTo and resolveOverAliases all build
 * on multiResolve, and the last one follows chains of specifiers through aliases. Renaming
 * rewrites only the name token and leaves any alias as it is.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name in the braces of an import or export ({@code {a as b}}): a reference to what the module (of the from clause,
 * else the file itself) exports under the name.
 */
public abstract class ES6ImportExportSpecifierBase extends JSElementImpl implements ES6ImportExportSpecifier {
  protected ES6ImportExportSpecifierBase(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public ES6ImportExportDeclaration getDeclaration() {
    // Walks up through any number of ancestors. Returns null when none of them is an import or
    // export declaration.
    PsiElement parent = getParent();
    while (parent != null && !(parent instanceof ES6ImportExportDeclaration)) parent = parent.getParent();
    return (ES6ImportExportDeclaration)parent;
  }

  @Nullable
  @Override
  public JSNamedElement getAlias() {
    // Tries the import alias type before the export one. When neither child exists, the specifier
    // has no alias and null is returned.
    ASTNode alias = getNode().findChildByType(ES6ElementTypes.IMPORT_SPECIFIER_ALIAS);
    if (alias == null) alias = getNode().findChildByType(ES6ElementTypes.EXPORT_SPECIFIER_ALIAS);
    return alias != null ? (JSNamedElement)alias.getPsi() : null;
  }

  /** The name token (the name the module exports). */
  @Nullable
  private ASTNode getNameNode() {
    // Looks only at direct children. In {a as b} this gives a, because b sits inside its own alias
    // child node and not directly under the specifier.
    return getNode().findChildByType(JSKeywordSets.IDENTIFIER_NAMES);
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return this;
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    // Without a name token the element offers no reference at all, so nothing tries to resolve an
    // empty name.
    return getNameNode() != null ? new PsiReference[]{this} : PsiReference.EMPTY_ARRAY;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    ASTNode name = getNameNode();
    // The offset is relative to this element. For text "a as b" starting at 100, with a also at
    // 100, the range starts at 0 with length 1. With no name token the range is empty at 0.
    return name != null ? TextRange.from(name.getStartOffset() - getNode().getStartOffset(), name.getTextLength()) : TextRange.from(0, 0);
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    ASTNode name = getNameNode();
    return name != null ? name.getText() : "";
  }

  /** What the module exports under the name (an export specifier of it, when it exports by one). */
  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    return JSResolveUtil.resolve(getContainingFile(), this, () -> {
      SinkResolveProcessor<? extends ResultSink> processor = ES6PsiUtil.createSpecifierResolveProcessor(this);
      // Restricts matches to symbols that the module exports, so non-exported declarations with
      // the same name are skipped.
      processor.getAccessibilityProcessingHandler().setAcceptOnlyExportedSymbols();
      ES6PsiUtil.processSpecifier(this, processor, getContainingFile());
      List<PsiElement> results = processor.getResults();
      // A null result list means nothing was found and yields an empty array.
      if (results == null) return ResolveResult.EMPTY_ARRAY;
      List<ResolveResult> resolveResults = new ArrayList<ResolveResult>();
      for (PsiElement result : results) {
        // Filters out this very specifier so the reference never resolves to itself.
        if (result != this) resolveResults.add(new PsiElementResolveResult(result));
      }
      return resolveResults.toArray(ResolveResult.EMPTY_ARRAY);
    });
  }

  /** What the name is in the end: through re-exports and aliases to the declarations. */
  @NotNull
  @Override
  public ResolveResult[] resolveOverAliases() {
    List<ResolveResult> result = new ArrayList<ResolveResult>();
    // Starts the walk at depth 0; collectOverAliases limits how deep it goes.
    collectOverAliases(this, result, 0);
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  /**
   * For each target, steps from an alias node to the specifier that holds it. It recurses while
   * the target is another specifier; any other element is a final answer. At depth 10 the
   * recursion stops and that specifier itself is added as a result, so a cycle of re-exports ends
   * after eleven levels instead of overflowing the stack.
   */
  private static void collectOverAliases(@NotNull ES6ImportExportSpecifier specifier, @NotNull List<ResolveResult> result, int depth) {
    for (ResolveResult resolved : specifier.multiResolve(false)) {
      PsiElement element = resolved.getElement();
      if (element instanceof ES6ExportSpecifierAlias || element instanceof ES6ImportSpecifierAlias) element = element.getParent();
      if (element instanceof ES6ImportExportSpecifier && depth < 10) {
        collectOverAliases((ES6ImportExportSpecifier)element, result, depth + 1);
      }
      else if (element != null) {
        result.add(new PsiElementResolveResult(element));
      }
    }
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    // Returns a target only when it is unambiguous. Zero or several targets give null, so callers
    // that need all of them use multiResolve.
    return results.length == 1 ? results[0].getElement() : null;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    // With no name token, rename does nothing but still returns this element.
    ASTNode name = getNameNode();
    if (name != null) {
      com.intellij.lang.javascript.psi.impl.JSPsiImplUtils.replaceName(this, name, newElementName);
    }
    return this;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // Compares against every target with equals, so a name that resolves to several declarations
    // refers to each of them.
    for (ResolveResult result : multiResolve(false)) {
      if (element.equals(result.getElement())) return true;
    }
    return false;
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    // This reference offers no completion variants.
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  @Override
  public boolean isSoft() {
    return false;
  }
}
