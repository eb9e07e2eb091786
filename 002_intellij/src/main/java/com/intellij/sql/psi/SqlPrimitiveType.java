package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

/**
 * A type of plain values: numbers, strings, dates. The shared instances are the constants of
 * SqlType.
 */
public class SqlPrimitiveType extends SqlType {
  private final String myName;
  private final int myJdbcType;

  public SqlPrimitiveType(@NotNull String name, int jdbcType) {
    myName = name;
    myJdbcType = jdbcType;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return myName;
  }

  /** The java.sql.Types constant of the type. */
  public int getJdbcType() {
    return myJdbcType;
  }
}
