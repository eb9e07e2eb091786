/*
 * Builds the CREATE PROFILE definition element either from a parsed tree node or from a stub. It
 * names the reference type that is expected for the profile the statement defines.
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
 * PSI element for an Oracle CREATE PROFILE statement: defines the profile its name reference names.
 */
public class OraCreateProfileStatement extends SqlStubbedDefinitionImpl<SqlNamedElementStub<OraCreateProfileStatement>> implements SqlCreateStatement {
  public OraCreateProfileStatement(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub's own element type goes to the base class along with the stub, so the element is
   * typed without a tree node.
   */
  public OraCreateProfileStatement(SqlNamedElementStub<OraCreateProfileStatement> stub) {
    super(stub, stub.getStubType());
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return OracleElementTypes.Extra.ORA_PROFILE_REFERENCE;
  }
}
