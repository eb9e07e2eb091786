/*
 * Builds a function definition from either a syntax node or a stub. It keeps all
 * procedure-definition behaviour and changes only the reference element type expected to name the
 * definition.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * A function definition: a procedure definition named by a function reference.
 */
public class SqlFunctionDefinitionImpl extends SqlProcedureDefinitionImpl {
  public SqlFunctionDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlFunctionDefinitionImpl(SqlNamedElementStub<?> stub) {
    // Passes the function-definition element type, so a stub-built element carries that type
    // rather than the procedure one.
    super(stub, SqlCompositeElementTypes.SQL_FUNCTION_DEFINITION);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
  }
}
