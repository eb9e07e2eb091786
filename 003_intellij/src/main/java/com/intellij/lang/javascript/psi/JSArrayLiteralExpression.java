/*
 * Exposes an array literal's elements as expressions, never a null array.
 */
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/**
 * {@code [a, b]}.
 */
public interface JSArrayLiteralExpression extends JSExpression {
  @NotNull
  JSExpression[] getExpressions();
}
