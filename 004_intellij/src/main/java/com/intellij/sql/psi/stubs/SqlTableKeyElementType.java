/*
 * Builds stubs for table keys and indexes from the key's name element and its column names, with
 * the columns flattened into one parenthesised string.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The node type of keys and indexes of tables: the stub keeps the name and the key's column list
 * as text, "(a, b)".
 */
public class SqlTableKeyElementType<T extends SqlTableKeyDefinition> extends SqlStubElementType<SqlTableKeyDefinitionStub<T>, T> {
  /**
   * Raw types are needed because the factory returns the generic class without a type argument.
   */
  @SuppressWarnings("rawtypes")
  public static final NotNullFunction<String, SqlTableKeyElementType> FACTORY = new NotNullFunction<String, SqlTableKeyElementType>() {
    @NotNull
    @Override
    public SqlTableKeyElementType fun(String name) {
      return new SqlTableKeyElementType(name);
    }
  };

  public SqlTableKeyElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlTableKeyDefinitionStub<T> createStub(@NotNull T psi, StubElement parentStub) {
    return new SqlTableKeyDefinitionStub<T>(parentStub, this, fromNameElement(psi.getNameElement()), columnListText(psi.getColumnNames()));
  }

  @Nullable
  static StringRef columnListText(@Nullable String[] columnNames) {
    // A null or empty array gives null rather than "()"; {"id", "name"} gives "(id, name)". Names
    // are joined as they are, unquoted.
    return columnNames == null || columnNames.length == 0 ? null : StringRef.fromString("(" + StringUtil.join(columnNames, ", ") + ")");
  }
}
