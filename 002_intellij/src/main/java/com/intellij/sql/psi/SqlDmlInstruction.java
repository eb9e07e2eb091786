package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * The instruction of a statement that changes data: what it changes.
 */
public interface SqlDmlInstruction extends SqlElement {
  @Nullable
  SqlExpression getTargetExpression();
}
