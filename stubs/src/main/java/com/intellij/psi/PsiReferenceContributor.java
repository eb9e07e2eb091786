// Stand-in for the host platform's PsiReferenceContributor: registers reference providers
// (registered as com.intellij.psi.referenceContributor).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceContributor {
  public abstract void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar);
}
