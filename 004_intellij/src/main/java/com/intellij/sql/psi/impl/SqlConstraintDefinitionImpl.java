package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A constraint of a table or a column that no more special class stands for.
 */
public class SqlConstraintDefinitionImpl extends SqlCompositeElementImpl {
  public SqlConstraintDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }
}
