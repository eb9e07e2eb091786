/*
 * Stub for a column definition that stores its name, its data type text and a nullable flag. On
 * request it turns the type text into a type element, built against the element's own dialect.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

public class SqlColumnDefinitionStub extends SqlNamedElementStub<SqlColumnDefinition> {
  private final StringRef myType;
  /**
   * Cached type element, built lazily from myType on first request.
   */
  private SqlTypeElement myTypeElement;
  private final boolean myNullable;

  public SqlColumnDefinitionStub(StubElement parent, StringRef name, StringRef type, boolean nullable) {
    super(parent, SqlCompositeElementTypes.SQL_COLUMN_DEFINITION, name);
    myType = type;
    myNullable = nullable;
  }

  public String getType() {
    return myType == null? null : myType.getString();
  }

  public SqlTypeElement getTypeElement() {
    // For a null or empty type text the cache stays null, and every call checks again and returns
    // null.
    if (myTypeElement == null) {
      String text = getType();
      if (StringUtil.isNotEmpty(text)) {
        final SqlColumnDefinition psi = getPsi();
        myTypeElement = SqlPsiElementFactory.createDataTypeFromText(text, SqlImplUtil.getSqlDialectSafe(psi), psi);
      }
    }

    return myTypeElement;
  }

  public boolean isNullable() {
    return myNullable;
  }
}
