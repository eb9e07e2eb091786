/*
 * Represents an INSERT statement node. It keeps the DML statement behaviour it inherits and adds
 * only the dispatch of visitors to their INSERT-specific visit method.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * An INSERT statement.
 */
public class SqlInsertStatementImpl extends SqlDmlStatementImpl implements SqlInsertStatement {
  public SqlInsertStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlInsertStatement(this);
  }
}
