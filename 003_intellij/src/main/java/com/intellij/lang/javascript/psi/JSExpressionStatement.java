package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An expression used as a statement.
 */
public interface JSExpressionStatement extends JSStatement {
  @Nullable
  JSExpression getExpression();
}
