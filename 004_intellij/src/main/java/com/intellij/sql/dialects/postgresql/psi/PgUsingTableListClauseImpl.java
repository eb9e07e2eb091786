package com.intellij.sql.dialects.postgresql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * The USING clause of DELETE: the tables the condition may read besides the one rows are deleted from.
 */
public class PgUsingTableListClauseImpl extends SqlCompositeElementImpl {
  public PgUsingTableListClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
