/*
 * Models a TypeScript entity name, either a plain identifier or a dotted name such as A.B, that
 * serves as its own reference. An unqualified name resolves in two passes: local declarations,
 * keeping only import statements and modules, then global declarations, with the two lists merged
 * without duplicates. A qualified name first resolves its nested qualifier, then looks for its
 * identifier inside the modules or files that qualifier leads to. Renaming goes through
 * bindToElement, which swaps only the identifier token.
 */
package com.intellij.lang.typescript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.ecmascript6.TypeScriptResolveHelper;
import com.intellij.lang.javascript.ecmascript6.TypeScriptResolveProcessor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.refactoring.rename.BindablePsiReference;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptEntityNameImpl extends JSElementImpl implements TypeScriptEntityName, BindablePsiReference {

  public TypeScriptEntityNameImpl(final ASTNode astNode) {
    super(astNode);
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    // Resolution goes through JSResolveUtil.resolve; the resolver below holds all of the lookup
    // logic.
    return JSResolveUtil.resolve(getContainingFile(), this, new JSResolveUtil.Resolver<TypeScriptEntityNameImpl>() {
      @Override
      public ResolveResult[] doResolve() {
        String referenceName = getReferenceName();
        // A name with no identifier token among its children resolves to nothing.
        if (referenceName == null) return ResolveResult.EMPTY_ARRAY;
        final TypeScriptEntityName qualifier = getQualifier();
        if (qualifier == null) {
          TypeScriptResolveProcessor processor = new TypeScriptResolveProcessor(referenceName, getContainingFile(), TypeScriptEntityNameImpl.this);
          // The local pass walks the enclosing declarations in local-resolve mode.
          processor.setLocalResolve(true);
          JSReferenceExpressionImpl.doProcessLocalDeclarations(TypeScriptEntityNameImpl.this, null, processor, false, false, null);
          // resultsSet holds the elements taken from the local pass, so the global pass cannot add
          // the same element twice.
          Set<PsiElement> resultsSet = ContainerUtil.newHashSet();
          List<ResolveResult> results = ContainerUtil.newArrayList();
          ResolveResult[] localResult = processor.getResultsAsResolveResults();
          for (ResolveResult result : localResult) {
            // Only imports and modules count locally; a local variable with the same name as an
            // import is dropped here.
            if (result.getElement() instanceof TypeScriptImportStatement || result.getElement() instanceof TypeScriptModule) {
              resultsSet.add(result.getElement());
              results.add(result);
            }
          }

          // The global pass uses a new processor that is not in local mode, so its results are
          // kept apart from the local ones.
          processor = new TypeScriptResolveProcessor(referenceName, getContainingFile(), TypeScriptEntityNameImpl.this);
          TypeScriptResolveHelper.processGlobalThings(processor, ResolveState.initial(), TypeScriptEntityNameImpl.this);
          ResolveResult[] globalResults = processor.getResultsAsResolveResults();
          // Shortcut: when either pass found nothing, the other pass's results are returned as
          // they stand.
          if (globalResults.length == 0) {
            return results.toArray(new ResolveResult[results.size()]);
          }
          if (results.size() == 0) {
            return globalResults;
          }
          // Local results come first. Global results follow, minus any element the local pass
          // already returned.
          for (ResolveResult result : globalResults) {
            if (!resultsSet.contains(result.getElement())) {
              results.add(result);
            }
          }
          return results.toArray(new ResolveResult[results.size()]);
        }
        else {
          final TypeScriptResolveProcessor processor = new TypeScriptResolveProcessor(referenceName, getContainingFile(), TypeScriptEntityNameImpl.this);
          // For A.B the qualifier A is resolved first, and B is then searched for among the
          // declarations of whatever A resolved to.
          final ResolveResult[] results = qualifier.multiResolve(false);
          for (ResolveResult result : results) {
            // The mode is reset on every result because the module branch below turns local mode
            // on.
            processor.setLocalResolve(false);
            final PsiElement element = result.getElement();
            // An import is followed only when its result is valid, and only the modules or files
            // it refers to are searched.
            if (element instanceof TypeScriptImportStatement && result.isValidResult()) {
              final Collection<? extends PsiElement> referencedElements = ((TypeScriptImportStatement)element).findReferencedElements();
              for (PsiElement referencedElement : referencedElements) {
                if (referencedElement instanceof TypeScriptModule || referencedElement instanceof JSFile) {
                  referencedElement.processDeclarations(processor, ResolveState.initial(), referencedElement, TypeScriptEntityNameImpl.this);
                }
              }

            }
            if (element instanceof TypeScriptModule) {
              // A module found directly is searched in local mode, unlike the targets reached
              // through an import.
              processor.setLocalResolve(true);
              element.processDeclarations(processor, ResolveState.initial(), element, TypeScriptEntityNameImpl.this);
            }
          }
          // A single processor gathers the matches from every qualifier result.
          return processor.getResultsAsResolveResults();
        }
      }
    });
  }

  @Override
  @Nullable
  public TypeScriptEntityName getQualifier() {
    // Qualifiers nest as child nodes. In A.B.C, the C node holds an A.B entity name, which in turn
    // holds A.
    return (TypeScriptEntityName)findChildByType(TypeScriptElementTypes.ENTITY_NAME);
  }

  public JSExpression replace(final JSExpression expr) {
    throw new UnsupportedOperationException();
  }

  public PsiReference getReference() {
    return this;
  }

  @Nullable
  public String getReferenceName() {
    final PsiElement id = getReferenceNameElement();
    return id != null ? id.getText() : null;
  }

  @Nullable
  public PsiElement getReferenceNameElement() {
    // The first direct child whose token is in the TypeScript identifier set is taken as the name.
    final ASTNode referenceNameNode = getNode().findChildByType(JSKeywordSets.TS_IDENTIFIERS_TOKENS_SET);
    return referenceNameNode != null ? referenceNameNode.getPsi() : null;
  }

  @Nullable
  public JSReferenceExpression getNamespaceElement() {
    return null;
  }

  public boolean shouldCheckReferences() {
    return true;
  }

  @Nullable
  public String getReferencedName() {
    return getReferenceName();
  }

  public boolean isAttributeReference() {
    return false;
  }

  public PsiElement getElement() {
    return this;
  }

  public TextRange getRangeInElement() {
    final PsiElement id = getReferenceNameElement();
    // The range covers everything from the identifier to the element's end. In "A.B", B starts at
    // 2, so the range is 2..3. Without an identifier the whole element is used.
    return new TextRange(id != null ? id.getStartOffsetInParent() : 0, getTextLength());
  }

  @Nullable
  public PsiElement resolve() {
    final ResolveResult[] resolvedResults = multiResolve(false);
    // The result is null unless there is exactly one valid result, so an ambiguous name resolves
    // to nothing.
    return resolvedResults.length == 1 && resolvedResults[0].isValidResult() ? resolvedResults[0].getElement() : null;
  }

  @NotNull
  public String getCanonicalText() {
    return getText();
  }

  public boolean isSoft() {
    return false;
  }


  public PsiElement handleElementRename(final String newElementName) throws IncorrectOperationException {
    // Renaming by a new name is refused; name changes come through bindToElement instead.
    throw new IncorrectOperationException("Unexpected rename request");
  }

  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
    // The target must be a PsiNamedElement, because the cast is unchecked.
    final String newName = ((PsiNamedElement)element).getName();
    final String referenceName = getReferenceName();
    final PsiElement elementToRename = getReferenceNameElement();
    // Nothing changes when there is no identifier, the target has no name, or the name already
    // matches.
    if (elementToRename == null || newName == null || newName.equals(referenceName)) {
      return this;
    }

    final ASTNode nodeToInsert = JSChangeUtil.createNameIdentifier(getProject(), newName, JavaScriptSupportLoader.TYPESCRIPT);
    final ASTNode node = getNode();

    // Only the identifier token is replaced, so any qualifier child stays as it was.
    node.replaceChild(elementToRename.getNode(), nodeToInsert);

    return this;
  }

  public boolean isReferenceTo(final PsiElement psiElement) {
    // Unlike resolve, this returns true when any of several results is equivalent to the element.
    ResolveResult[] result = multiResolve(false);
    for (ResolveResult res : result) {
      if (psiElement.getManager().areElementsEquivalent(res.getElement(), psiElement)) return true;
    }
    return false;
  }

  @NotNull
  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }
}
