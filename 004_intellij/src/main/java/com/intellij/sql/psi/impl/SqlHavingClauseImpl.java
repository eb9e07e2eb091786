/*
 * Wraps a HAVING clause node with no behaviour beyond the composite element it extends, so all
 * behaviour is inherited.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlHavingClause;

import org.jetbrains.annotations.NotNull;

/**
 * The HAVING clause of a query.
 */
public class SqlHavingClauseImpl extends SqlCompositeElementImpl implements SqlHavingClause {
  public SqlHavingClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
