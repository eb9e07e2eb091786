/*
 * Rename support for JavaScript named elements. It can leave weak string-literal references out of
 * a rename, and it keeps the two search options between sessions through PropertiesComponent.
 * findReferences filters with isStrictlyRenameableReference, which JSInplaceRenameHandler also
 * uses. Each setter stores its flag first and then passes it to the base class.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.util.CommonProcessors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class JSDefaultRenameProcessor extends RenamePsiElementProcessor {
  /**
   * Keys for the stored choices. The getters default comments to on and text occurrences to off
   * when nothing has been stored yet.
   */
  public static final String SEARCH_IN_COMMENTS = "js.rename.search.in.comments";
  public static final String SEARCH_FOR_TEXT_OCCURRENCES = "js.rename.search.for.text.occurrences";

  public boolean canProcessElement(@NotNull PsiElement element) {
    return element instanceof JSNamedElement;
  }

  @NotNull
  public Collection<PsiReference> findReferences(PsiElement element, final boolean searchInCommentsAndStrings) {
    // When comments and strings are included, the base search is returned unfiltered. Otherwise
    // every reference is collected except weak literal ones.
    if (searchInCommentsAndStrings) return findReferences(element);

    final Collection<PsiReference> result = Collections.synchronizedList(new ArrayList<PsiReference>());
    ReferencesSearch.search(element).forEach(new CommonProcessors.CollectProcessor<PsiReference>(result) {
      @Override
      protected boolean accept(PsiReference psiReference) {
        return isStrictlyRenameableReference(psiReference);
      }
    });
    return result;
  }

  /**
   * A reference is rejected only when it is soft and sits in a literal that is not an index. For
   * example, "foo" in obj["foo"] still counts, but a standalone "foo" string literal does not.
   */
  public static boolean isStrictlyRenameableReference(final PsiReference psiReference) {
    final PsiElement el = psiReference.getElement();
    final boolean reallyWeak = psiReference.isSoft() && el instanceof JSLiteralExpression &&
                               !(el.getParent() instanceof JSIndexedPropertyAccessExpression);
    return !reallyWeak;
  }

  public boolean isToSearchInComments(PsiElement element) {
    return PropertiesComponent.getInstance().getBoolean(SEARCH_IN_COMMENTS, true);
  }

  public void setToSearchInComments(PsiElement element, boolean enabled) {
    PropertiesComponent.getInstance().setValue(SEARCH_IN_COMMENTS, String.valueOf(enabled));
    super.setToSearchInComments(element, enabled);
  }

  public boolean isToSearchForTextOccurrences(PsiElement element) {
    return PropertiesComponent.getInstance().getBoolean(SEARCH_FOR_TEXT_OCCURRENCES, false);
  }

  public void setToSearchForTextOccurrences(PsiElement element, boolean enabled) {
    PropertiesComponent.getInstance().setValue(SEARCH_FOR_TEXT_OCCURRENCES, String.valueOf(enabled));
    super.setToSearchForTextOccurrences(element, enabled);
  }

}
