/*
 * Builds the CREATE DIRECTORY definition element either from a parsed tree node or from a stub. It
 * names the reference type that is expected for the directory the statement defines.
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
 * PSI element for an Oracle CREATE DIRECTORY statement: defines the directory its name reference names.
 */
public class OraCreateDirectoryStatement extends SqlStubbedDefinitionImpl<SqlNamedElementStub<OraCreateDirectoryStatement>> implements SqlCreateStatement {
  public OraCreateDirectoryStatement(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub's own element type goes to the base class along with the stub, so the element is
   * typed without a tree node.
   */
  public OraCreateDirectoryStatement(SqlNamedElementStub<OraCreateDirectoryStatement> stub) {
    super(stub, stub.getStubType());
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE;
  }
}
