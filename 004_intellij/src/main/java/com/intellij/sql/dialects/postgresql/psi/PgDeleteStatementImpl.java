package com.intellij.sql.dialects.postgresql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlDmlStatementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * DELETE of PostgreSQL, whose USING clause names more tables.
 */
public class PgDeleteStatementImpl extends SqlDmlStatementImpl {
  public PgDeleteStatementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
