/*
 * Builds the stub of a column alias from the alias's name element alone. FACTORY makes one element
 * type for each debug name it is given.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The node type of the aliases of columns, as in the column list of a view.
 */
public class SqlColumnAliasDefinitionElementType extends SqlStubElementType<SqlColumnAliasDefinitionStub, SqlColumnAliasDefinition> {
  public static final NotNullFunction<String, SqlColumnAliasDefinitionElementType> FACTORY = new NotNullFunction<String, SqlColumnAliasDefinitionElementType>() {
    @NotNull
    @Override
    public SqlColumnAliasDefinitionElementType fun(String name) {
      return new SqlColumnAliasDefinitionElementType(name);
    }
  };

  public SqlColumnAliasDefinitionElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlColumnAliasDefinitionStub createStub(@NotNull SqlColumnAliasDefinition psi, StubElement parentStub) {
    // The stub holds only the parent and the name; unlike the view and foreign-key stubs, it is
    // not given this element type.
    return new SqlColumnAliasDefinitionStub(parentStub, fromNameElement(psi.getNameElement()));
  }
}
