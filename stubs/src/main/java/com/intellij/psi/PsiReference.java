// Stand-in for the host platform's PsiReference: a part of an element's text that names another element.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  @NotNull PsiElement getElement();

  /** The range of the reference's text, relative to the element's start. */
  @NotNull TextRange getRangeInElement();

  @Nullable PsiElement resolve();

  @NotNull String getCanonicalText();

  PsiElement handleElementRename(@NotNull String newElementName);

  /** Makes the reference name the element; one that cannot refuses. */
  default PsiElement bindToElement(@NotNull PsiElement element) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("Cannot bind " + getClass().getSimpleName() + " to " + element);
  }

  boolean isReferenceTo(@NotNull PsiElement element);

  Object @NotNull [] getVariants();

  boolean isSoft();
}
