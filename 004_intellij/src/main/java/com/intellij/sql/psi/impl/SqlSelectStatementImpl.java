/*
 * A SELECT statement that sends SQL visitors to their select-statement method and gives its query
 * as its first child of a query-expression class, or null when the parse made none.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A SELECT statement: its query.
 */
public class SqlSelectStatementImpl extends SqlCompositeElementImpl implements SqlSelectStatement {
  public SqlSelectStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSelectStatement(this);
  }

  @Nullable
  @Override
  public SqlQueryExpression getQueryExpression() {
    return findChildByClass(SqlQueryExpression.class);
  }
}
