package com.intellij.sql.dialects.postgresql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlStatementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE RULE: a rewrite rule of a table.
 */
public class PgCreateRuleStatement extends SqlStatementImpl {
  public PgCreateRuleStatement(@NotNull ASTNode node) {
    super(node);
  }
}
