// Stand-in for the host platform's PsiLanguageInjectionHost: an element whose text may hold another language.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiLanguageInjectionHost extends PsiElement {
  boolean isValidHost();

  PsiLanguageInjectionHost updateText(@NotNull String text);

  @NotNull LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper();
}
