package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlCreateViewStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CREATE VIEW: defines the view its table reference names, whose columns are those of its query.
 */
public class SqlCreateViewStatementImpl extends SqlStubbedDefinitionImpl<SqlCreateViewStub> implements SqlCreateViewStatement {
  public SqlCreateViewStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateViewStatementImpl(SqlCreateViewStub stub) {
    super(stub, stub.getStubType());
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
  }

  @Nullable
  @Override
  public SqlQueryExpression getQueryExpression() {
    return findChildByClass(SqlQueryExpression.class);
  }
}
