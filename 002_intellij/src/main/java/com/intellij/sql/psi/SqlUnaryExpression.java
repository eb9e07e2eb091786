package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

/**
 * An operator before or after one operand: -a, NOT a, a IS NULL.
 */
public interface SqlUnaryExpression extends SqlExpression {
  @Nullable
  SqlExpression getOperand();

  IElementType getOpSign();

  PsiElement getOpSignElement();
}
