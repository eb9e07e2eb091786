package com.intellij.sql.psi;

import com.intellij.database.psi.DbElementType;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The type of a reference node: the kind of object it names and whether the name may be
 * qualified ("schema.table") or is a single identifier.
 */
public class SqlReferenceElementType extends SqlCompositeElementType {
  private final DbElementType myTargetType;
  private final boolean myQualified;

  public static NotNullFunction<String, SqlReferenceElementType> factory(final DbElementType targetType, final boolean qualified) {
    return new NotNullFunction<String, SqlReferenceElementType>() {
      @NotNull
      @Override
      public SqlReferenceElementType fun(String name) {
        return new SqlReferenceElementType(name, targetType, qualified);
      }
    };
  }

  public SqlReferenceElementType(@NonNls @NotNull String debugName, @NotNull DbElementType targetType, boolean qualified) {
    super(debugName);
    myTargetType = targetType;
    myQualified = qualified;
  }

  @NotNull
  public DbElementType getTargetType() {
    return myTargetType;
  }

  /** True when the reference may carry qualifiers before its last name, separated by periods. */
  public boolean isQualified() {
    return myQualified;
  }
}
