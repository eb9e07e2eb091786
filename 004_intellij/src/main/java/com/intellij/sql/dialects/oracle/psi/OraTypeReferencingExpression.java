package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlExpressionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * PSI element for an expression that names a type (a table collection expression).
 */
public class OraTypeReferencingExpression extends SqlExpressionImpl {
  public OraTypeReferencingExpression(@NotNull ASTNode node) {
    super(node);
  }
}
