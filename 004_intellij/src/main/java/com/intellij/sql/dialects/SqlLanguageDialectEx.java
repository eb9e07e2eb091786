package com.intellij.sql.dialects;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The base of the dialects that the SQL support ships (SqlDialects holds them).
 */
public abstract class SqlLanguageDialectEx extends SqlLanguageDialect {
  protected SqlLanguageDialectEx(@NonNls @NotNull String id) {
    super(id);
  }
}
