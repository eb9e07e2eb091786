/*
 * Stub for a foreign key definition that adds the referenced key text to the inherited key stub.
 * It turns that text into a column list on demand and caches the result.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlForeignKeyDefinition;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;

public class SqlForeignKeyDefinitionStub extends SqlTableKeyDefinitionStub<SqlForeignKeyDefinition> {
  private final StringRef myRefKeyText;
  private SqlTableColumnsList myRefColumnList;

  protected SqlForeignKeyDefinitionStub(StubElement parent,
                                        @NotNull SqlStubElementType type,
                                        StringRef name, StringRef keyText,
                                        StringRef refKeyText)
  {
    super(parent, type, name, keyText);
    myRefKeyText = refKeyText;
  }

  public String getRefKeyText() {
    return myRefKeyText == null ? null : myRefKeyText.getString();
  }

  public SqlTableColumnsList getRefColumnList() {
    if (myRefColumnList == null) {
      // The inherited helper builds the list from the text. If it returns null, the list is
      // rebuilt on the next call.
      myRefColumnList = createTableColumnsList(getRefKeyText());
    }

    return myRefColumnList;
  }
}
