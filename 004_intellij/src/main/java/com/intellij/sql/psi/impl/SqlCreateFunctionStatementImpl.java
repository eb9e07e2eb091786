package com.intellij.sql.psi.impl;

import com.intellij.database.model.ProcedureType;
import com.intellij.database.model.info.DatabaseTypedElementInfo;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE FUNCTION: the definition of a function, named by a function reference, with its
 * parameters and the type it returns.
 */
public class SqlCreateFunctionStatementImpl extends SqlProcedureDefinitionImpl implements SqlCreateStatement {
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

  @NotNull
  @Override
  public ProcedureType getProcedureType() {
    return ProcedureType.HAS_RESULT;
  }

  /** The type after RETURNS: a child of the statement, or of its RETURNS clause. */
  @Override
  public DatabaseTypedElementInfo getReturnType() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      SqlTypeElement type = child instanceof SqlTypeElement ? (SqlTypeElement)child : PsiTreeUtil.getChildOfType(child, SqlTypeElement.class);
      if (type != null) return type;
    }
    return null;
  }
}
