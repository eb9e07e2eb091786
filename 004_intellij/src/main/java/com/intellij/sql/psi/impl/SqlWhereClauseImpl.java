package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlWhereClause;

import org.jetbrains.annotations.NotNull;

/**
 * The WHERE clause of a query or statement.
 */
public class SqlWhereClauseImpl extends SqlCompositeElementImpl implements SqlWhereClause {
  public SqlWhereClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
