/*
 * Stub for a column alias definition, which stores only its name and element type.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.util.io.StringRef;

public class SqlColumnAliasDefinitionStub extends SqlNamedElementStub<SqlColumnAliasDefinition> {

  public SqlColumnAliasDefinitionStub(StubElement parent, StringRef name) {
    super(parent, SqlCompositeElementTypes.SQL_COLUMN_ALIAS_DEFINITION, name);
  }

  public DatabaseTableLongInfo getTable() {
    // The parent stub is cast to table info; a parent of another type throws ClassCastException.
    return (DatabaseTableLongInfo)getParentStub();
  }
}
