/*
 * Takes the name of a definition from its name element and indexes the stub under the all-names
 * key. Subclasses such as CREATE TABLE add further keys.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IndexSink;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The node type of the definitions of database objects; their names are indexed.
 */
public class SqlDefinitionStubElementType extends SqlNamedStubElementType<SqlDefinition> {
  public static final NotNullFunction<String, SqlDefinitionStubElementType> FACTORY = new NotNullFunction<String, SqlDefinitionStubElementType>() {
    @NotNull
    @Override
    public SqlDefinitionStubElementType fun(String name) {
      return new SqlDefinitionStubElementType(name);
    }
  };

  public SqlDefinitionStubElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @Override
  protected SqlNameElement getNameElement(SqlDefinition psi) {
    // The name read for the stub comes from the definition's own name element.
    return psi.getNameElement();
  }

  @Override
  public void indexStub(@NotNull SqlNamedElementStub<SqlDefinition> stub, @NotNull IndexSink sink) {
    // Only the all-names key is written here; a subclass that overrides this must call super to
    // keep that entry.
    indexNamedStub(stub, SqlAllNameIndex.KEY, sink);
  }
}
