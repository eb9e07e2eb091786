/*
 * One shared instance inherits all statement generation from the generic dialect, overriding only
 * the family id and display name.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;

import org.jetbrains.annotations.NotNull;

/**
 * The database dialect of Apache Derby.
 */
public class DerbyDialect extends GenericDialect {
  public static final DerbyDialect INSTANCE = new DerbyDialect();

  /**
   * Private, so INSTANCE stays the only Derby dialect object.
   */
  private DerbyDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.DERBY;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Apache Derby";
  }
}
