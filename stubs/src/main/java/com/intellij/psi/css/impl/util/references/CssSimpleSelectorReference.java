// Stand-in for the CSS plug-in's CssSimpleSelectorReference: a tag name used as a selector in another language's text.
// The host knows no HTML tags, so it resolves to nothing (soft: no error).
package com.intellij.psi.css.impl.util.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssSimpleSelectorReference implements PsiReference {
  private final PsiElement myElement;
  private final TextRange myRange;

  public CssSimpleSelectorReference(@NotNull PsiElement element, @NotNull TextRange range) {
    myElement = element;
    myRange = range;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myElement;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRange;
  }

  @Override
  public @Nullable PsiElement resolve() {
    return null;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myRange.substring(myElement.getText());
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    throw new IncorrectOperationException("A tag name in text is not renamed");
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    return false;
  }

  @Override
  public Object @NotNull [] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  @Override
  public boolean isSoft() {
    return true;
  }
}
