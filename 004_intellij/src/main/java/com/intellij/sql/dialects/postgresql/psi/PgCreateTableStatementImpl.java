package com.intellij.sql.dialects.postgresql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateTableStatementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE TABLE of PostgreSQL, with its LIKE and INHERITS clauses.
 */
public class PgCreateTableStatementImpl extends SqlCreateTableStatementImpl {
  public PgCreateTableStatementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
