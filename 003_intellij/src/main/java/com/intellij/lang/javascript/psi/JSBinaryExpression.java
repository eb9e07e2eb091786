/*
 * Exposes a binary expression's two operands and its operator token; each getter may return null,
 * so callers check each.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

/**
 * Two operands and an operator.
 */
public interface JSBinaryExpression extends JSExpression {
  @Nullable
  JSExpression getLOperand();

  @Nullable
  JSExpression getROperand();

  @Nullable
  IElementType getOperationSign();
}
