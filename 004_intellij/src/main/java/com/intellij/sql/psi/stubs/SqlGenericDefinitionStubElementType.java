package com.intellij.sql.psi.stubs;

import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The node type of the CREATE statements of objects of any kind that the grammar has no type for.
 */
public class SqlGenericDefinitionStubElementType extends SqlDefinitionStubElementType {
  public static final NotNullFunction<String, SqlGenericDefinitionStubElementType> FACTORY = new NotNullFunction<String, SqlGenericDefinitionStubElementType>() {
    @NotNull
    @Override
    public SqlGenericDefinitionStubElementType fun(String name) {
      return new SqlGenericDefinitionStubElementType(name);
    }
  };

  public SqlGenericDefinitionStubElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }
}
