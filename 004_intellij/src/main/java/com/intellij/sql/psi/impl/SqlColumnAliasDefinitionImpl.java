/*
 * Backs a column alias built either from a parse-tree node or from a stub, and reports it as a
 * column definition. Its name comes from its first identifier child rather than from a name
 * reference.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.psi.DbElementType;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlColumnAliasDefinitionStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * A name given to a column: in the column list of a view, or of an alias of FROM ("AS r(a, b)").
 */
public class SqlColumnAliasDefinitionImpl extends SqlStubbedDefinitionImpl<SqlColumnAliasDefinitionStub> implements SqlColumnAliasDefinition {
  public SqlColumnAliasDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The element type is fixed to SQL_COLUMN_ALIAS_DEFINITION, so every stub of this class turns
   * back into a column alias.
   */
  public SqlColumnAliasDefinitionImpl(SqlColumnAliasDefinitionStub stub) {
    super(stub, SqlCompositeElementTypes.SQL_COLUMN_ALIAS_DEFINITION);
  }

  /**
   * No name reference type is expected, because getNameElement reads a plain identifier child
   * instead.
   */
  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return null;
  }

  @Override
  public SqlNameElement getNameElement() {
    return findChildByClass(SqlIdentifier.class);
  }

  @NotNull
  @Override
  public DbElementType getDefinitionType() {
    return DbElementType.COLUMN;
  }
}
