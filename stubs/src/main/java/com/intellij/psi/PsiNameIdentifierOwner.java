// Stand-in for the host platform's PsiNameIdentifierOwner: a named element with the element that spells its name.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiNameIdentifierOwner extends PsiNamedElement {
  @Nullable PsiElement getNameIdentifier();
}
