/*
 * Exposes an if statement's condition and then-branch statement; either may be null.
 */
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An {@code if} statement.
 */
public interface JSIfStatement extends JSStatement {
  @Nullable
  JSExpression getCondition();

  @Nullable
  JSStatement getThen();
}
