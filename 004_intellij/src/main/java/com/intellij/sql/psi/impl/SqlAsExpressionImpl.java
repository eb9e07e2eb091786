package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlNameElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An expression given a name ("name AS (query)" in a WITH clause): its name is that of its name
 * element.
 */
public class SqlAsExpressionImpl extends SqlExpressionImpl implements SqlAsExpression {
  public SqlAsExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public String getName() {
    SqlNameElement name = findChildByClass(SqlNameElement.class);
    return name == null ? null : name.getName();
  }
}
