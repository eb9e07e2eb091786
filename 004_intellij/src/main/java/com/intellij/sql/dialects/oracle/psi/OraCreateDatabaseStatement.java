/*
 * Builds the CREATE DATABASE definition element either from a parsed tree node or from a stub. It
 * names the reference type that is expected for the database the statement defines.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.dialects.oracle.OracleElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * PSI element for an Oracle CREATE DATABASE statement: defines the database its name reference names.
 */
public class OraCreateDatabaseStatement extends SqlStubbedDefinitionImpl<SqlNamedElementStub<OraCreateDatabaseStatement>> implements SqlCreateStatement {
  public OraCreateDatabaseStatement(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub's own element type goes to the base class along with the stub, so the element is
   * typed without a tree node.
   */
  public OraCreateDatabaseStatement(SqlNamedElementStub<OraCreateDatabaseStatement> stub) {
    super(stub, stub.getStubType());
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return OracleElementTypes.Extra.ORA_DATABASE_REFERENCE;
  }
}
