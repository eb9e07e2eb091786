/*
 * Declares the string stub index of SQL definitions under the key "sql.table.shortName".
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.sql.psi.SqlDefinition;

import org.jetbrains.annotations.NotNull;

public class SqlTableNameIndex extends StringStubIndexExtension<SqlDefinition> {
  public static final StubIndexKey<String, SqlDefinition> KEY = StubIndexKey.createIndexKey("sql.table.shortName");

  @Override
  public int getVersion() {
    // Adding the shared VERSION means that a change to it changes this index's version as well.
    return super.getVersion() + SqlAllNameIndex.VERSION;
  }

  @NotNull
  public StubIndexKey<String, SqlDefinition> getKey() {
    return KEY;
  }
}
