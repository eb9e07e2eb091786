package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;

/**
 * A literal: a value written as it is. Its type is that of its kind: a number with a point or an exponent is real,
 * else an integer; strings, dates, times and timestamps are of their types.
 */
public class SqlLiteralExpressionImpl extends SqlExpressionImpl {
  public SqlLiteralExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    IElementType type = getNode().getElementType();
    if (type == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL) {
      String text = getText();
      return text.contains(".") || text.contains("e") || text.contains("E") ? SqlType.REAL : SqlType.INTEGER;
    }
    if (type == SqlCompositeElementTypes.SQL_STRING_LITERAL) return SqlType.STRING;
    if (type == SqlCompositeElementTypes.SQL_DATE_LITERAL) return SqlType.DATE;
    if (type == SqlCompositeElementTypes.SQL_TIME_LITERAL) return SqlType.TIME;
    if (type == SqlCompositeElementTypes.SQL_TIMESTAMP_LITERAL) return SqlType.TIMESTAMP;
    return SqlType.UNKNOWN;
  }
}
