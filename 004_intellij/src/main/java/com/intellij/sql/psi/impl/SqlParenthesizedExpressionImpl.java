package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Expressions in parentheses: one, whose type it has, or a row of them, "(1, 'a')", typed by their types in order.
 */
public class SqlParenthesizedExpressionImpl extends SqlExpressionListImpl implements SqlParenthesizedExpression {
  public SqlParenthesizedExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    List<SqlExpression> expressions = getExpressionList();
    if (expressions.size() == 1) return expressions.get(0).getSqlType();
    SqlTableType result = SqlTableTypeBase.EMPTY_TABLE;
    for (SqlExpression expression : expressions) result = result.add(SqlTableTypeBase.ensureTableType(expression.getSqlType(), expression));
    return result;
  }
}
