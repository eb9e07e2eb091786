package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;

import org.jetbrains.annotations.NotNull;

/**
 * A statement that has no element class of its own.
 */
public class SqlStatementImpl extends SqlCompositeElementImpl implements SqlStatement {
  public SqlStatementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
