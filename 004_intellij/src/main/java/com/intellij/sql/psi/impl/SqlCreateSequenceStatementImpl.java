/*
 * Defines a sequence and can be built from a node or from a stub. Through
 * getExpectedNameReferenceElementType, the base learns that the statement's name is a sequence
 * reference.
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
 * CREATE SEQUENCE: the definition of a sequence.
 */
public class SqlCreateSequenceStatementImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements SqlCreateStatement {
  public SqlCreateSequenceStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * As in the role statement, only the stub is passed on, with no element type given to the base
   * constructor.
   */
  public SqlCreateSequenceStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlElementTypes.SQL_SEQUENCE_REFERENCE;
  }
}
