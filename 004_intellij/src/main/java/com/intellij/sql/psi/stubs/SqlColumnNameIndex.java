/*
 * Stub index of SQL definitions keyed by column name under "sql.column.name".
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.sql.psi.SqlDefinition;

import org.jetbrains.annotations.NotNull;

public class SqlColumnNameIndex extends StringStubIndexExtension<SqlDefinition> {
  public static final StubIndexKey<String, SqlDefinition> KEY = StubIndexKey.createIndexKey("sql.column.name");

  @Override
  public int getVersion() {
    // Shares SqlAllNameIndex.VERSION, so both indexes change version together.
    return super.getVersion() + SqlAllNameIndex.VERSION;
  }

  @NotNull
  public StubIndexKey<String, SqlDefinition> getKey() {
    return KEY;
  }
}
