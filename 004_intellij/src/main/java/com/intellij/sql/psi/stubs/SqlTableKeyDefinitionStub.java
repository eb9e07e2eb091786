/*
 * Keeps a table key definition's key text in its stub and turns it into a column list on demand.
 * The text is parsed in the key's SQL dialect, and the resulting list is cached in the stub.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;

public class SqlTableKeyDefinitionStub<T extends SqlTableKeyDefinition> extends SqlNamedElementStub<T> {
  private final StringRef myKeyText;
  /**
   * Filled lazily by getKeyColumnList; while the key text is null or empty it stays null, so every
   * call tries again and returns null.
   */
  private SqlTableColumnsList myColumnList;

  protected SqlTableKeyDefinitionStub(StubElement parent, @NotNull SqlStubElementType elementType, StringRef name, StringRef keyText) {
    super(parent, elementType, name);
    myKeyText = keyText;
  }

  public String getKeyText() {
    return myKeyText == null ? null : myKeyText.getString();
  }

  public SqlTableColumnsList getKeyColumnList() {
    if (myColumnList == null) {
      myColumnList = createTableColumnsList(getKeyText());
    }
    return myColumnList;
  }

  protected SqlTableColumnsList createTableColumnsList(String name) {
    if (StringUtil.isNotEmpty(name)) {
      T key = getPsi();
      // The key element itself is passed as context, and its dialect is used to parse the text
      // into a column list.
      return SqlPsiElementFactory.createTableColumnListFromText(name, SqlImplUtil.getSqlDialectSafe(key), key);
    }
    return null;
  }
}
