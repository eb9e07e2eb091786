/*
 * Extends the definition node type so that a CREATE TABLE is entered under two keys: the all-names
 * key of the base type and the table-name key.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IndexSink;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The node type of CREATE TABLE; tables are found by name in the table index too.
 */
public class SqlCreateTableElementType extends SqlDefinitionStubElementType {
  public static final NotNullFunction<String, SqlCreateTableElementType> FACTORY = new NotNullFunction<String, SqlCreateTableElementType>() {
    @NotNull
    @Override
    public SqlCreateTableElementType fun(String name) {
      return new SqlCreateTableElementType(name);
    }
  };

  public SqlCreateTableElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @Override
  public void indexStub(@NotNull SqlNamedElementStub<SqlDefinition> stub, @NotNull IndexSink sink) {
    // The super call keeps the entry in the all-names index; removing it would make tables missing
    // from lookups there.
    super.indexStub(stub, sink);
    // A table is also entered by the same name under the table-name key.
    indexNamedStub(stub, SqlTableNameIndex.KEY, sink);
  }
}
