package com.intellij.sql.psi.impl;

import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateIndexStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.stubs.SqlTableKeyDefinitionStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CREATE INDEX: the definition of the index its index reference names, on the table named after ON. The names of its
 * columns (a list of the table's columns, or columns and expressions one by one) and of its WHERE condition are
 * columns of that table.
 */
public class SqlCreateIndexStatementImpl extends SqlStubbedDefinitionImpl<SqlTableKeyDefinitionStub<SqlCreateIndexStatement>>
  implements SqlCreateIndexStatement {
  public SqlCreateIndexStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateIndexStatementImpl(SqlTableKeyDefinitionStub<SqlCreateIndexStatement> stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_INDEX_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
  }

  /** The indexed table: the table of the list of columns, else the table reference of the statement. */
  @Nullable
  private SqlReferenceExpression getTableReference() {
    SqlTableColumnsList list = findChildByClass(SqlTableColumnsList.class);
    return list != null ? list.getTableReference() : (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
  }

  /** The references to the columns of the index: those of its list of columns, else those among its elements. */
  @NotNull
  private List<SqlReferenceExpression> getColumnReferences() {
    SqlTableColumnsList list = findChildByClass(SqlTableColumnsList.class);
    if (list != null) return SqlImplUtil.getReferenceList(list);
    List<SqlReferenceExpression> columns = new ArrayList<>();
    for (SqlReferenceExpression reference : findChildrenByClass(SqlReferenceExpression.class)) {
      if (reference.getReferenceElementType().getTargetType() == DbElementType.COLUMN) columns.add(reference);
    }
    return columns;
  }

  /** Offers the columns of the table to the names of the statement; a list of columns offers them itself. */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    if (!(lastParent instanceof SqlTableColumnsList) && !SqlImplUtil.processQualifier(getTableReference(), processor, state, place)) return false;
    return super.processDeclarations(processor, state, lastParent, place);
  }

  @Override
  public DatabaseTableLongInfo getTable() {
    SqlReferenceExpression table = getTableReference();
    PsiElement target = table == null ? null : table.resolve();
    return target instanceof DatabaseTableLongInfo ? (DatabaseTableLongInfo)target : null;
  }

  @Override
  public String getTableName() {
    SqlReferenceExpression table = getTableReference();
    return table == null ? null : table.getName();
  }

  @Override
  public String[] getColumnNames() {
    List<SqlReferenceExpression> columns = getColumnReferences();
    String[] names = new String[columns.size()];
    for (int i = 0; i < names.length; i++) names[i] = columns.get(i).getName();
    return names;
  }

  @Override
  public int getColumnCount() {
    return getColumnReferences().size();
  }

  @Override
  public DatabaseColumnInfo getColumn(int index) {
    PsiElement target = getColumnReferences().get(index).resolve();
    return target instanceof DatabaseColumnInfo ? (DatabaseColumnInfo)target : null;
  }

  /** Whether the statement says CREATE UNIQUE INDEX. */
  @Override
  public boolean isUnique() {
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getFirstChildNode() == null && "UNIQUE".equalsIgnoreCase(child.getText())) return true;
    }
    return false;
  }
}
