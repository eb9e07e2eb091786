/*
 * Acts as a table described by CREATE TABLE text. Columns and key definitions are direct children
 * found by class, and catalog and schema are read from the statement's name element. Every other
 * table property (primary key, foreign and exported keys, indices, triggers, data source) is a
 * fixed empty list or null. processDeclarations hands each column to the scope processor, which is
 * how names resolve to the table's columns.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTriggerInfo;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CREATE TABLE: the table its table reference names, with the columns it defines. Its scope offers the columns, so
 * that names inside the statement and names qualified by the table find them.
 */
public class SqlCreateTableStatementImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements SqlCreateTableStatement {
  public SqlCreateTableStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateTableStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
  }

  /**
   * Sends an SqlVisitor to its CREATE TABLE callback rather than to the generic element callback.
   */
  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateTableStatement(this);
  }

  /**
   * Only direct children count, and they are listed in source order; a column definition nested
   * any deeper is not listed.
   */
  @NotNull
  @Override
  public List<? extends SqlColumnDefinition> getColumns() {
    return Arrays.asList(findChildrenByClass(SqlColumnDefinition.class));
  }

  /**
   * Lists each SqlTableKeyDefinition that is a direct child, in source order. A key written inside
   * a column definition is a child of that column, so it is not listed here.
   */
  @Override
  public List<SqlTableKeyDefinition> getDeclaredPrimaryKeys() {
    return Arrays.asList(findChildrenByClass(SqlTableKeyDefinition.class));
  }

  /**
   * Offers the columns one by one and stops at the first one the processor rejects, returning
   * false so the caller stops too. lastParent and place are ignored, so the same columns are
   * offered wherever the name sits, and the base declarations are not processed.
   */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    for (SqlColumnDefinition column : getColumns()) {
      if (!processor.execute(column, state)) return false;
    }
    return true;
  }

  @Nullable
  @Override
  public DatabaseTableKeyInfo getPrimaryKey() {
    return null;
  }

  @NotNull
  @Override
  public List<? extends DatabaseForeignKeyInfo> getForeignKeys() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public List<? extends DatabaseTableKeyInfo> getExportedKeys() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public List<? extends DatabaseTableKeyInfo> getIndices() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public List<? extends DatabaseTriggerInfo> getTriggers() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public TableType getTableType() {
    return TableType.TABLE;
  }

  @Nullable
  @Override
  public DataSourceInfo getDataSource() {
    return null;
  }

  /**
   * Taken from the name element through SqlImplUtil, so it depends only on how the table name is
   * written, not on any data source.
   */
  @Nullable
  @Override
  public String getCatalog() {
    return SqlImplUtil.getCatalogName(getNameElement());
  }

  @Nullable
  @Override
  public String getSchema() {
    return SqlImplUtil.getSchemaName(getNameElement());
  }
}
