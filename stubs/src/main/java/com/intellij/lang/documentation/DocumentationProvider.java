// Stand-in for the host platform's DocumentationProvider: gives the documentation of elements.
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Abstract here; the host's interface gives each method a default returning null.
 */
public interface DocumentationProvider {
  @Nullable String getQuickNavigateInfo(PsiElement element, PsiElement originalElement);

  @Nullable List<String> getUrlFor(PsiElement element, PsiElement originalElement);

  @Nullable String generateDoc(PsiElement element, @Nullable PsiElement originalElement);

  @Nullable PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element);

  @Nullable PsiElement getDocumentationElementForLink(PsiManager psiManager, String link, PsiElement context);
}
