package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

/**
 * {@code new Constructor(arguments)}.
 */
public interface JSNewExpression extends JSCallExpression {
  /** The element type of an ECMAScript 4 typed array literal ({@code new <Type>[]}), or null. */
  PsiElement getArrayInitializingType();
}
