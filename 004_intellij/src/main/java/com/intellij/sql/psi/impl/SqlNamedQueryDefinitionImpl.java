package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A query of WITH, named so that the statement can read it as a table.
 */
public class SqlNamedQueryDefinitionImpl extends SqlCompositeElementImpl {
  public SqlNamedQueryDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }
}
