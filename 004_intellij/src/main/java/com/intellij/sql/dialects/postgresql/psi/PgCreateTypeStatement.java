package com.intellij.sql.dialects.postgresql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlStatementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE TYPE: a composite, enum, range or base type.
 */
public class PgCreateTypeStatement extends SqlStatementImpl {
  public PgCreateTypeStatement(@NotNull ASTNode node) {
    super(node);
  }
}
