package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * PARTITION BY of a window ("OVER (PARTITION BY a ORDER BY b)"): the columns the rows are grouped by.
 */
public class SqlPartitionByClauseImpl extends SqlCompositeElementImpl {
  public SqlPartitionByClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
