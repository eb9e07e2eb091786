// Stand-in for the host platform's ExternalDocumentationHandler: a documentation provider that handles links of its own.
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExternalDocumentationHandler {
  boolean handleExternal(PsiElement element, PsiElement originalElement);

  boolean handleExternalLink(PsiManager psiManager, String link, PsiElement context);

  boolean canFetchDocumentationLink(String link);

  @NotNull String fetchExternalDocumentation(@NotNull String link, @Nullable PsiElement element);
}
