package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlExpressionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * PSI element for an expression that names a table (a query's table expression, a partition of a table).
 */
public class OraTableReferencingExpression extends SqlExpressionImpl {
  public OraTableReferencingExpression(@NotNull ASTNode node) {
    super(node);
  }
}
