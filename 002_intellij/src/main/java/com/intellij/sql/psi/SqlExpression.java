package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An expression: a value of some type, which may be named (a column of a query result).
 */
public interface SqlExpression extends SqlElement {
  @NotNull
  SqlType getSqlType();

  @Nullable
  String getName();
}
