// Stand-in for the host platform's PsiReferenceRegistrar: where contributors register providers by element pattern.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;
import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceRegistrar {
  public static final double DEFAULT_PRIORITY = 0.0;

  public void registerReferenceProvider(@NotNull ElementPattern<? extends PsiElement> pattern, @NotNull PsiReferenceProvider provider) {
    registerReferenceProvider(pattern, provider, DEFAULT_PRIORITY);
  }

  public abstract void registerReferenceProvider(@NotNull ElementPattern<? extends PsiElement> pattern,
                                                 @NotNull PsiReferenceProvider provider, double priority);
}
