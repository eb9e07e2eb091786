/*
 * Defines a role and can be built from a node or from a stub. It tells the base that the
 * statement's name is a role reference.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE ROLE: the definition of a role.
 */
public class SqlCreateRoleStatementImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements SqlCreateStatement {
  public SqlCreateRoleStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Only the stub goes to the base constructor here. Unlike the table, view and procedure
   * statements, no element type is passed along with it.
   */
  public SqlCreateRoleStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlElementTypes.SQL_ROLE_REFERENCE;
  }
}
