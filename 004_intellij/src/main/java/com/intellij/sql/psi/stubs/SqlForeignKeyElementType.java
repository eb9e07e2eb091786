/*
 * Builds the stub of a foreign key from its name and two column lists turned into text. FACTORY
 * makes one type per debug name.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlForeignKeyDefinition;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The node type of foreign keys: the stub keeps the key's columns and the columns it refers to.
 */
public class SqlForeignKeyElementType extends SqlStubElementType<SqlForeignKeyDefinitionStub, SqlForeignKeyDefinition> {
  public static final NotNullFunction<String, SqlForeignKeyElementType> FACTORY = new NotNullFunction<String, SqlForeignKeyElementType>() {
    @NotNull
    @Override
    public SqlForeignKeyElementType fun(String name) {
      return new SqlForeignKeyElementType(name);
    }
  };

  public SqlForeignKeyElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlForeignKeyDefinitionStub createStub(@NotNull SqlForeignKeyDefinition psi, StubElement parentStub) {
    // Both the key's own columns and the referenced columns are converted to text by the same
    // columnListText helper of the table-key type, so both lists come out in one form.
    return new SqlForeignKeyDefinitionStub(parentStub, this, fromNameElement(psi.getNameElement()),
                                           SqlTableKeyElementType.columnListText(psi.getColumnNames()),
                                           SqlTableKeyElementType.columnListText(psi.getRefColumnNames()));
  }
}
