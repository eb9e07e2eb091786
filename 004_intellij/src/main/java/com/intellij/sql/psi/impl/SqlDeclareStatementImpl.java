package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDeclareStatement;

import org.jetbrains.annotations.NotNull;

/**
 * A DECLARE statement: the variables it defines are visible to the statements of its block.
 */
public class SqlDeclareStatementImpl extends SqlCompositeElementImpl implements SqlDeclareStatement {
  public SqlDeclareStatementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
