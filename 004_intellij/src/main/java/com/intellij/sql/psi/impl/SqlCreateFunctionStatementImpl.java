package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE FUNCTION: the definition of a function, named by a function reference, with its
 * parameters.
 */
public class SqlCreateFunctionStatementImpl extends SqlProcedureDefinitionImpl {
  public SqlCreateFunctionStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateFunctionStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_FUNCTION_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlElementTypes.SQL_FUNCTION_REFERENCE;
  }
}
