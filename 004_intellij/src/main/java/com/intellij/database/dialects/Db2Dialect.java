/*
 * Keeps all SQL generation of the generic dialect and changes only the family id and the display
 * name.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * The database dialect of DB2.
 */
public class Db2Dialect extends GenericDialect {
  public static final Db2Dialect INSTANCE = new Db2Dialect();

  /**
   * Private, so INSTANCE is the only object.
   */
  private Db2Dialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.DB2;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "DB2";
  }
}
