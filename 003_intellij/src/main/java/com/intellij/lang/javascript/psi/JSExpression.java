package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * An expression of JavaScript.
 */
public interface JSExpression extends JSElement {
  JSExpression[] EMPTY_ARRAY = new JSExpression[0];

  /** Puts the expression in this one's place; returns it as it stands there. */
  @NotNull
  default JSExpression replace(@NotNull JSExpression other) {
    return (JSExpression)replace((PsiElement)other);
  }
}
