/*
 * Stub for a CREATE VIEW statement that keeps the view's name and query text. The query expression
 * is parsed from that text on demand, using the statement's dialect, and then cached.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;

public class SqlCreateViewStub extends SqlNamedElementStub<SqlCreateViewStatement> {
  private final StringRef myExpressionText;
  private       SqlExpression   myExpression;


  protected SqlCreateViewStub(StubElement parent, @NotNull SqlCreateViewElementType elementType, StringRef name, StringRef expressionText) {
    super(parent, elementType, name);
    myExpressionText = expressionText;
  }

  public String getExpressionText() {
    return myExpressionText == null? null : myExpressionText.getString();
  }

  public SqlExpression getExpression() {
    // Parsed lazily and then cached. A null or empty text leaves the cache null, so each call
    // gives null.
    if (myExpression == null) {
      String text = getExpressionText();
      if (StringUtil.isNotEmpty(text)) {
        final SqlCreateViewStatement psi = getPsi();
        myExpression = SqlPsiElementFactory.createQueryExpressionFromText(text, SqlImplUtil.getSqlDialectSafe(psi), psi);
      }
    }

    return myExpression;
  }
}
