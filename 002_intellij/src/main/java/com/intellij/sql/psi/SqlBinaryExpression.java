package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

/**
 * An operator between two operands: a + b, a = b, a AND b.
 */
public interface SqlBinaryExpression extends SqlExpression {
  @Nullable
  SqlExpression getLOperand();

  @Nullable
  SqlExpression getROperand();

  /** The operator's token type (the first, for one of several words such as NOT LIKE). */
  IElementType getOpSign();

  PsiElement getOpSignElement();
}
