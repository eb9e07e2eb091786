package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlOrderByClause;

import org.jetbrains.annotations.NotNull;

/**
 * The ORDER BY clause of a query.
 */
public class SqlOrderByClauseImpl extends SqlCompositeElementImpl implements SqlOrderByClause {
  public SqlOrderByClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
