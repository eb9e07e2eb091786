/*
 * Defines a procedure and reuses the procedure definition base unchanged. It can be built from a
 * parse-tree node or from a stub, and the stub form is tagged SQL_CREATE_PROCEDURE_STATEMENT.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE PROCEDURE: the definition of a procedure, with its parameters.
 */
public class SqlCreateProcedureStatementImpl extends SqlProcedureDefinitionImpl implements SqlCreateProcedureStatement {
  public SqlCreateProcedureStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateProcedureStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_PROCEDURE_STATEMENT);
  }
}
