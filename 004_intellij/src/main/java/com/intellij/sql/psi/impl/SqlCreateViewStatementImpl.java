/*
 * Stands for a view built from a node or from a stub. Its query and its column aliases are direct
 * children of the statement. getExpression reads the expression from the stub when there is one,
 * and otherwise takes the query child.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlCreateViewStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CREATE VIEW: defines the view its table reference names, whose columns are those of its query, named by its column
 * list when it has one.
 */
public class SqlCreateViewStatementImpl extends SqlStubbedDefinitionImpl<SqlCreateViewStub> implements SqlCreateViewStatement {
  public SqlCreateViewStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The element type comes from the stub itself, so this one class serves whichever view statement
   * type the stub was made for.
   */
  public SqlCreateViewStatementImpl(SqlCreateViewStub stub) {
    super(stub, stub.getStubType());
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateViewStatement(this);
  }

  @Nullable
  @Override
  public SqlQueryExpression getQueryExpression() {
    return findChildByClass(SqlQueryExpression.class);
  }

  /**
   * When a stub is present, its expression wins, so the result can differ from getQueryExpression,
   * which always searches the children.
   */
  @Nullable
  @Override
  public SqlExpression getExpression() {
    SqlCreateViewStub stub = getStub();
    return stub != null ? stub.getExpression() : getQueryExpression();
  }

  /**
   * Direct alias children in source order; the array is empty when the view has no column list.
   */
  @NotNull
  @Override
  public SqlColumnAliasDefinition[] getColumnAliases() {
    return findChildrenByClass(SqlColumnAliasDefinition.class);
  }
}
