/*
 * Stub index of SQL definitions keyed by name under "sql.names".
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.sql.psi.SqlDefinition;

import org.jetbrains.annotations.NotNull;

public class SqlAllNameIndex extends StringStubIndexExtension<SqlDefinition> {
  public static final StubIndexKey<String, SqlDefinition> KEY = StubIndexKey.createIndexKey("sql.names");
  /**
   * Added to the platform's base version and shared with SqlColumnNameIndex, so changing it
   * changes the version of both indexes.
   */
  public static int VERSION = 8;

  @Override
  public int getVersion() {
    return super.getVersion() + VERSION;
  }

  @NotNull
  public StubIndexKey<String, SqlDefinition> getKey() {
    return KEY;
  }
}
