package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * PSI element for the MODEL clause of a query: its dimension and measure columns are declared for
 * the rules that follow them.
 */
public class OraModelClauseImpl extends SqlCompositeElementImpl {
  public OraModelClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
