/*
 * Gives every caller the same read-only list of five dialect singletons, in the fixed order
 * written here.
 */
package com.intellij.database.dialects;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The database dialects known, one per product family.
 */
public class DatabaseDialects {
  /**
   * Wrapped unmodifiable, so add, set or remove on the returned list throws
   * UnsupportedOperationException.
   */
  private static final List<DatabaseDialectEx> ourDialects = Collections.unmodifiableList(Arrays.<DatabaseDialectEx>asList(
    PostgresqlDialect.INSTANCE, MysqlDialect.INSTANCE, SqlServerDialect.INSTANCE, Db2Dialect.INSTANCE, DerbyDialect.INSTANCE));

  private DatabaseDialects() {
  }

  @NotNull
  public static List<DatabaseDialectEx> getSupportedDialects() {
    return ourDialects;
  }
}
