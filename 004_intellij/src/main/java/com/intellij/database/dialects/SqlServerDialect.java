package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * The database dialect of Microsoft SQL Server, whose SQL is T-SQL.
 */
public class SqlServerDialect extends GenericDialect {
  public static final SqlServerDialect INSTANCE = new SqlServerDialect();

  private SqlServerDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.SQLSERVER;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "SQL Server";
  }
}
