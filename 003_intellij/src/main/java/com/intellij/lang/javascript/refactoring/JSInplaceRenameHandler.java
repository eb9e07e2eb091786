/*
 * Offers in-place rename for JavaScript named elements whose use scope is local. It excludes
 * MXML/FXG files and fields that have get or set accessors. The renamer it creates splits
 * references in two: strictly renameable ones become template references, and soft literal hits
 * are kept as element/range pairs, which are later passed on as extra string usages. After
 * building the template, it switches the template language to that of the enclosing file or
 * embedded content.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.inplace.VariableInplaceRenameHandler;
import com.intellij.refactoring.rename.inplace.VariableInplaceRenamer;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSInplaceRenameHandler extends VariableInplaceRenameHandler {
  protected boolean isAvailable(PsiElement element, final Editor editor, final PsiFile file) {
    return element instanceof JSNamedElement &&
           element.getUseScope() instanceof LocalSearchScope &&
           !JavaScriptSupportLoader.isMxmlOrFxgFile(InjectedLanguageUtil.getTopLevelFile(file))
           && !JSPropertyFunctionRenameProcessor.isFieldWithAccessors(element);
  }

  @Nullable
  protected VariableInplaceRenamer createRenamer(@NotNull final PsiElement elementToRename, final Editor editor) {
    return new VariableInplaceRenamer((PsiNameIdentifierOwner)elementToRename, editor) {
      // Filled by collectRefs and copied out in collectAdditionalElementsToRename. myDone is set
      // once performInplaceRename returns, and the asserts require both collection steps to happen
      // before that point.
      private final Collection<Pair<PsiElement, TextRange>> myStringUsages = Collections.synchronizedList(new ArrayList<Pair<PsiElement, TextRange>>());
      private boolean myDone = false;

      protected Collection<PsiReference> collectRefs(SearchScope referencesSearchScope) {
        LOG.assertTrue(!myDone);
        final Collection<PsiReference> result = Collections.synchronizedList(new ArrayList<PsiReference>());

        ReferencesSearch.search(myElementToRename, referencesSearchScope).forEach(new Processor<PsiReference>() {
          public boolean process(PsiReference psiReference) {
            // References that fail the strict check are not dropped. They are kept with their
            // in-element range so the template can still edit that text.
            if (JSDefaultRenameProcessor.isStrictlyRenameableReference(psiReference)) {
              result.add(psiReference);
            } else {
              myStringUsages.add(Pair.create(psiReference.getElement(), psiReference.getRangeInElement()));
            }
            // Returning true lets the search continue through every reference.
            return true;
          }
        });

        return result;
      }

      protected void collectAdditionalElementsToRename(final List<Pair<PsiElement, TextRange>> stringUsages) {
        LOG.assertTrue(!myDone);
        // Weak hits are added ahead of the base class's own additional usages.
        stringUsages.addAll(myStringUsages);
        super.collectAdditionalElementsToRename(stringUsages);
      }

      @Override
      public boolean performInplaceRename() {
        final boolean result = super.performInplaceRename();
        myDone = true;
        return result;
      }

      @Override
      protected boolean buildTemplateAndStart(Collection<PsiReference> refs, Collection<Pair<PsiElement, TextRange>> stringUsages, PsiElement scope, PsiFile containingFile) {
        final boolean result = super.buildTemplateAndStart(refs, stringUsages, scope, containingFile);
        // use the language of the enclosing file or embedded content
        final PsiElement container = PsiTreeUtil.getNonStrictParentOfType(scope, PsiFile.class, JSEmbeddedContent.class);
        if (container != null) {
          // myLanguage changes only when such a container is found; otherwise the base class's
          // value stays.
          myLanguage = container.getLanguage();
        }
        return result;
      }
    };
  }
}
