package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The node type of column definitions: the stub keeps the name, the type as written and whether
 * the column takes nulls; columns are found by name in the column index.
 */
public class SqlColumnDefinitionElementType extends SqlStubElementType<SqlColumnDefinitionStub, SqlColumnDefinition> {
  public static final NotNullFunction<String, SqlColumnDefinitionElementType> FACTORY = new NotNullFunction<String, SqlColumnDefinitionElementType>() {
    @NotNull
    @Override
    public SqlColumnDefinitionElementType fun(String name) {
      return new SqlColumnDefinitionElementType(name);
    }
  };

  public SqlColumnDefinitionElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlColumnDefinitionStub createStub(@NotNull SqlColumnDefinition psi, StubElement parentStub) {
    SqlTypeElement type = psi.getTypeElement();
    return new SqlColumnDefinitionStub(parentStub, fromNameElement(psi.getNameElement()), type == null ? null : StringRef.fromString(type.getText()), psi.isNullable());
  }

  @Override
  public void indexStub(@NotNull SqlColumnDefinitionStub stub, @NotNull IndexSink sink) {
    indexNamedStub(stub, SqlColumnNameIndex.KEY, sink);
  }
}
