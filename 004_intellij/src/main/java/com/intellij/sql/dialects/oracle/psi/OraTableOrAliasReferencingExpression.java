package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlExpressionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * PSI element for an expression that names a table or one of its aliases (an index hint).
 */
public class OraTableOrAliasReferencingExpression extends SqlExpressionImpl {
  public OraTableOrAliasReferencingExpression(@NotNull ASTNode node) {
    super(node);
  }
}
