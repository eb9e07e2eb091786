package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A LIKE (or INHERITS) clause of CREATE TABLE: the table whose columns the new one takes.
 */
public class SqlLikeTableClauseImpl extends SqlCompositeElementImpl {
  public SqlLikeTableClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
