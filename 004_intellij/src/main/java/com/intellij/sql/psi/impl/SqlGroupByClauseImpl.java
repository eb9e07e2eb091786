package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlGroupByClause;

import org.jetbrains.annotations.NotNull;

/**
 * The GROUP BY clause of a query.
 */
public class SqlGroupByClauseImpl extends SqlCompositeElementImpl implements SqlGroupByClause {
  public SqlGroupByClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
