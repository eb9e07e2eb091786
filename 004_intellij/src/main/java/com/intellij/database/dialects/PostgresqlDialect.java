package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.util.CaseMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database dialect of PostgreSQL: plain names fold to lower case, binary values are bytea literals, and the
 * current schema is the search path.
 */
public class PostgresqlDialect extends GenericDialect {
  public static final PostgresqlDialect INSTANCE = new PostgresqlDialect();

  private PostgresqlDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.POSTGRES;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "PostgreSQL";
  }

  @NotNull
  @Override
  public CaseMode getPlainIdentifierCase() {
    return CaseMode.LOWER;
  }

  @NotNull
  @Override
  public String getBinaryLiteralString(@NotNull byte[] bytes) {
    return "E'\\\\x" + DialectUtils.toHexString(bytes) + "'";
  }

  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return true;
  }

  @Nullable
  @Override
  public String sqlSetCurrentSchema(@NotNull DatabaseSchemaInfo schema) {
    String name = schema.getName();
    return name == null ? null : "SET search_path TO " + quoteIdentifier(name, false, true);
  }
}
