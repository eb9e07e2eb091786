package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A {@code switch} statement.
 */
public interface JSSwitchStatement extends JSStatement {
  /** The expression in parentheses that the cases are compared with. */
  @Nullable
  JSExpression getSwitchExpression();
}
