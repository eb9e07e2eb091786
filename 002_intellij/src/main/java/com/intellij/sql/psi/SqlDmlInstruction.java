package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The instruction of a statement that changes data: what it changes.
 */
public interface SqlDmlInstruction extends SqlElement {
  @Nullable
  SqlExpression getTargetExpression();

  /** The columns the instruction writes: those its column list names, else all of the target's; empty when unknown. */
  @NotNull
  SqlTableType getTargetType();
}
