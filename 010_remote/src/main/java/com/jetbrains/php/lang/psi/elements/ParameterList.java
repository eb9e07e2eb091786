package com.jetbrains.php.lang.psi.elements;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The parameters of a declaration, or the arguments of a call.
 */
public interface ParameterList extends PhpPsiElement {
  /**
   * The parameters, or the argument expressions, in order.
   */
  @NotNull
  PsiElement[] getParameters();
}
