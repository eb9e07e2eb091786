package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The USING clause of a join: the list of the columns both sides share.
 */
public class SqlUsingClauseImpl extends SqlCompositeElementImpl implements SqlUsingClause {
  public SqlUsingClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlUsingClause(this);
  }

  @Nullable
  @Override
  public SqlReferenceList getReferenceList() {
    return findChildByClass(SqlReferenceList.class);
  }
}
