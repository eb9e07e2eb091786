package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

/**
 * A RETURNING clause: the values a data-changing statement gives back, of the row type of its
 * expressions.
 */
public interface SqlReturningClause extends SqlElement {
  @NotNull
  SqlType getSqlType();
}
