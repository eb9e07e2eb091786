package com.intellij.sql.dialects.postgresql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlStatementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CLUSTER: a table reordered by one of its indexes.
 */
public class PgClusterStatementImpl extends SqlStatementImpl {
  public PgClusterStatementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
