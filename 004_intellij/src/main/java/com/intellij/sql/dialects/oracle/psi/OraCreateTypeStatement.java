/*
 * PSI element for an Oracle CREATE TYPE statement, usable from either an AST node or a stub, whose
 * name is a generic SQL type reference. getSqlType builds a table-shaped type from the column
 * definitions among its children, one column per definition, in child order. The children are read
 * through the stub when one is present and from the tree otherwise, so the type can be computed in
 * both modes.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class OraCreateTypeStatement extends SqlStubbedDefinitionImpl<SqlNamedElementStub<OraCreateTypeStatement>> implements SqlCreateTypeStatement,
  StubBasedPsiElement<SqlNamedElementStub<OraCreateTypeStatement>> {

  public OraCreateTypeStatement(@NotNull final ASTNode node) {
    super(node);
  }

  public OraCreateTypeStatement(final SqlNamedElementStub<OraCreateTypeStatement> stub) {
    super(stub, stub.getStubType());
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
  }

  @Override
  public SqlTableType getSqlType() {
    // Collects the direct column-definition children; with none, an empty list goes on to
    // createType.
    SqlColumnDefinition[] children = getStubOrPsiChildren(SqlCompositeElementTypes.SQL_COLUMN_DEFINITION, SqlColumnDefinition.EMPTY_ARRAY);
    ArrayList<SqlImplUtil.Column> result = new ArrayList<SqlImplUtil.Column>(children.length);
    for (SqlColumnDefinition col : children) {
      final SqlTypeElement typeElement = col.getTypeElement();
      SqlType sqlType = null;
      // A written type element is resolved through findSqlType; a column without one falls back to
      // the type matching its JDBC type code.
      if (typeElement != null) {
        sqlType = typeElement.findSqlType();
      } else {
        sqlType = SqlType.findByJdbcType(col.getJdbcType());
      }
      // Each column carries its name, the resolved type and the column definition itself.
      result.add(new SqlImplUtil.Column(col.getName(), sqlType, col, col));
    }
    return SqlImplUtil.createType(result);
  }
}
