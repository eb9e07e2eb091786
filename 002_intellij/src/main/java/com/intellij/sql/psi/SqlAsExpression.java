package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * An expression with an alias: expr AS name, or a source of FROM with its alias ("customer c"); the alias is a local
 * definition, and may name the columns too ("AS x(a, b)").
 */
public interface SqlAsExpression extends SqlExpression, SqlDefinition {
  /** The expression the alias names. */
  @Nullable
  SqlExpression getExpression();

  /** The names the alias gives the columns; empty when it gives none. */
  @NotNull
  List<SqlColumnAliasDefinition> getColumnAliasList();

  @Nullable
  @Override
  SqlIdentifier getNameElement();
}
