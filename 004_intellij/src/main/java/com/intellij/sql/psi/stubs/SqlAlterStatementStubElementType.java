package com.intellij.sql.psi.stubs;

import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The node type of the ALTER statements of one kind of object: the stub keeps the name of the
 * altered object, which a reference of the kind's type spells.
 */
public class SqlAlterStatementStubElementType extends SqlNamedStubElementType<SqlAlterStatement> {
  /** Each element type made by the factory keeps the reference type given here. */
  public static NotNullFunction<String, SqlAlterStatementStubElementType> factory(final SqlReferenceElementType targetReferenceType) {
    return new NotNullFunction<String, SqlAlterStatementStubElementType>() {
      @NotNull
      @Override
      public SqlAlterStatementStubElementType fun(String name) {
        return new SqlAlterStatementStubElementType(name, targetReferenceType);
      }
    };
  }

  private final SqlReferenceElementType myTargetReferenceType;

  public SqlAlterStatementStubElementType(@NonNls @NotNull String debugName, @NotNull SqlReferenceElementType targetReferenceType) {
    super(debugName);
    myTargetReferenceType = targetReferenceType;
  }

  @NotNull
  public SqlReferenceElementType getTargetReferenceType() {
    return myTargetReferenceType;
  }

  @Override
  protected SqlNameElement getNameElement(SqlAlterStatement psi) {
    return psi.getAlterTargetReference();
  }
}
