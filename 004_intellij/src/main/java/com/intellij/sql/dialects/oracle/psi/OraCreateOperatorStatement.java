/*
 * Builds the CREATE OPERATOR definition element either from a parsed tree node or from a stub. It
 * names the generic SQL operator reference, not an Oracle-only type, as the expected name
 * reference.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * PSI element for an Oracle CREATE OPERATOR statement: defines the operator its name reference names.
 */
public class OraCreateOperatorStatement extends SqlStubbedDefinitionImpl<SqlNamedElementStub<OraCreateOperatorStatement>> implements SqlCreateStatement {
  public OraCreateOperatorStatement(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub's own element type goes to the base class along with the stub, so the element is
   * typed without a tree node.
   */
  public OraCreateOperatorStatement(SqlNamedElementStub<OraCreateOperatorStatement> stub) {
    super(stub, stub.getStubType());
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE;
  }
}
