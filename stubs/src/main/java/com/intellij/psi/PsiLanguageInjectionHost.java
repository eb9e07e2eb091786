// Stand-in for the host platform's PsiLanguageInjectionHost: an element whose text may hold another language.
package com.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PsiLanguageInjectionHost extends PsiElement {
  boolean isValidHost();

  PsiLanguageInjectionHost updateText(@NotNull String text);

  @NotNull LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper();

  /** Visits the files injected into a host, each with the places of the host it is made of. */
  interface InjectedPsiVisitor {
    void visit(@NotNull PsiFile injectedPsi, @NotNull List<?> places);
  }
}
