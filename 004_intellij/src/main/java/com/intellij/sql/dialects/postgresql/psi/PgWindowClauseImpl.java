package com.intellij.sql.dialects.postgresql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * The WINDOW clause of a query: windows named for the OVER clauses of its calls.
 */
public class PgWindowClauseImpl extends SqlCompositeElementImpl {
  public PgWindowClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
