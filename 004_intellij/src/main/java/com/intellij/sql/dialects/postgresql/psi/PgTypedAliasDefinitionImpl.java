package com.intellij.sql.dialects.postgresql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * An alias in FROM that gives the columns of a function's record their names and types.
 */
public class PgTypedAliasDefinitionImpl extends SqlCompositeElementImpl {
  public PgTypedAliasDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }
}
