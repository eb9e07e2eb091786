/*
 * Exposes the expression enclosed by a pair of parentheses.
 */
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An expression in parentheses.
 */
public interface JSParenthesizedExpression extends JSExpression {
  /**
   * May be null, so callers must handle empty parentheses.
   */
  @Nullable
  JSExpression getInnerExpression();
}
