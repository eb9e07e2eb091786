package com.intellij.sql.dialects.postgresql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlStatementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE OPERATOR: an operator and the function it calls.
 */
public class PgCreateOperatorStatement extends SqlStatementImpl {
  public PgCreateOperatorStatement(@NotNull ASTNode node) {
    super(node);
  }
}
