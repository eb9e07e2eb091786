/*
 * Exposes the condition and both branches of a conditional expression; each may be null and needs
 * checking.
 */
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * {@code c ? a : b}.
 */
public interface JSConditionalExpression extends JSExpression {
  @Nullable
  JSExpression getCondition();

  @Nullable
  JSExpression getThen();

  @Nullable
  JSExpression getElse();
}
