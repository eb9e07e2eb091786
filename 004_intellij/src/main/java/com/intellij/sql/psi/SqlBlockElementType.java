package com.intellij.sql.psi;

import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The type of a block of statements: a statement block (BEGIN ... END) or, with batch set, a
 * batch of statements that a separator such as GO ends.
 */
public class SqlBlockElementType extends SqlCompositeElementType {
  private final boolean myBatch;

  public static NotNullFunction<String, SqlBlockElementType> factory(final boolean batch) {
    return new NotNullFunction<String, SqlBlockElementType>() {
      @NotNull
      @Override
      public SqlBlockElementType fun(String name) {
        return new SqlBlockElementType(name, batch);
      }
    };
  }

  public SqlBlockElementType(@NonNls @NotNull String debugName, boolean batch) {
    super(debugName);
    myBatch = batch;
  }
}
