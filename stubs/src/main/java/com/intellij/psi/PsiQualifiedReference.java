// Stand-in for the host platform's PsiQualifiedReference: a reference with a qualifier before its name.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiQualifiedReference extends PsiReference {
  @Nullable PsiElement getQualifier();

  @Nullable String getReferenceName();
}
