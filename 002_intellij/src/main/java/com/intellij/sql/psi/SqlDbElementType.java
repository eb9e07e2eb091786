package com.intellij.sql.psi;

import com.intellij.database.psi.DbElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A kind of object that only an SQL dialect knows (a T-SQL queue, a DB2 bufferpool, ...); the
 * common kinds are inherited from DbElementType.
 */
public class SqlDbElementType extends DbElementType {
  private final boolean myResolvable;

  public SqlDbElementType(@NonNls @NotNull String name, @Nullable DbElementType parent) {
    this(name, parent, true);
  }

  /** A kind of object whose names are resolved unless resolvable is false (the database never says what they are). */
  public SqlDbElementType(@NonNls @NotNull String name, @Nullable DbElementType parent, boolean resolvable) {
    super(name, parent);
    myResolvable = resolvable;
  }

  public boolean isResolvable() {
    return myResolvable;
  }
}
