package com.intellij.sql.psi.impl;

import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlPrimitiveType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.stubs.SqlColumnDefinitionStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.psi.util.PsiTreeUtil;

import java.sql.Types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column definition: its name, its type and its constraints (NOT NULL, DEFAULT, PRIMARY KEY, ...), in CREATE TABLE or
 * in ALTER TABLE ... ADD.
 */
public class SqlColumnDefinitionImpl extends SqlStubbedDefinitionImpl<SqlColumnDefinitionStub> implements SqlColumnDefinition {
  public SqlColumnDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlColumnDefinitionImpl(SqlColumnDefinitionStub stub) {
    super(stub, SqlCompositeElementTypes.SQL_COLUMN_DEFINITION);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return null;
  }

  /** The identifier that names the column. */
  @Override
  public SqlNameElement getNameElement() {
    return findChildByClass(SqlIdentifier.class);
  }

  @NotNull
  @Override
  public DbElementType getDefinitionType() {
    return DbElementType.COLUMN;
  }

  @Nullable
  @Override
  public SqlTypeElement getTypeElement() {
    SqlColumnDefinitionStub stub = getStub();
    return stub != null ? stub.getTypeElement() : findChildByClass(SqlTypeElement.class);
  }

  @Nullable
  @Override
  public SqlTableKeyDefinition getPrimaryKey() {
    return findChildByClass(SqlTableKeyDefinition.class);
  }

  /** The table the column belongs to: the created table, or the one an ALTER TABLE adds it to when that resolves to one. */
  @Nullable
  @Override
  public DatabaseTableLongInfo getTable() {
    PsiElement parent = getParent();
    if (parent instanceof DatabaseTableLongInfo) return (DatabaseTableLongInfo)parent;
    SqlAlterTableStatement alter = PsiTreeUtil.getParentOfType(this, SqlAlterTableStatement.class);
    PsiElement target = alter == null || alter.getAlterTargetReference() == null ? null : alter.getAlterTargetReference().resolve();
    return target instanceof DatabaseTableLongInfo ? (DatabaseTableLongInfo)target : null;
  }

  @Override
  public String getSqlType() {
    SqlTypeElement type = getTypeElement();
    return type == null ? null : type.getText();
  }

  @Override
  public int getJdbcType() {
    SqlTypeElement type = getTypeElement();
    return type == null ? Types.OTHER : type.getJdbcType();
  }

  /** Whether a constraint of the column's own says PRIMARY KEY. */
  @Override
  public boolean isPrimary() {
    return getPrimaryKey() != null || hasConstraint("PRIMARY_KEY");
  }

  @Override
  public boolean isForeign() {
    return hasConstraint("FOREIGN_KEY") || hasConstraint("REFERENCES");
  }

  @Override
  public boolean isAutoIncrement() {
    return SqlImplUtil.getSqlDialectSafe(this).isAutoIncrementColumn(this) || SqlImplUtil.isSerial(getTypeElement());
  }

  @Override
  public boolean isInsertable() {
    return true;
  }

  @Override
  public boolean isUpdatable() {
    return true;
  }

  @Override
  public String getRemarks() {
    return null;
  }

  /** Takes nulls unless it is NOT NULL or a primary key column. */
  @Override
  public boolean isNullable() {
    return !hasConstraint("NOT_NULL") && !isPrimary();
  }

  @Override
  public int getLength() {
    SqlTypeElement type = getTypeElement();
    return type == null ? -1 : type.getLength();
  }

  @Override
  public int getPrecision() {
    SqlTypeElement type = getTypeElement();
    return type == null ? -1 : type.getPrecision();
  }

  @Override
  public int getScale() {
    SqlTypeElement type = getTypeElement();
    return type == null ? -1 : type.getScale();
  }

  /** The text of the value of its DEFAULT constraint; null when it has none. */
  @Override
  public String getDefault() {
    ASTNode constraint = getNode().findChildByType(SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION);
    PsiElement value = constraint == null ? null : PsiTreeUtil.getChildOfType(constraint.getPsi(), SqlExpression.class);
    return value == null ? null : value.getText();
  }

  /** Whether the column has a constraint node whose type's name holds the part ("NOT_NULL" for SQL_NOT_NULL_CONSTRAINT_DEFINITION). */
  private boolean hasConstraint(@NotNull String part) {
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      String name = child.getElementType().toString();
      if (name.contains(part) && name.endsWith("_DEFINITION")) return true;
    }
    return false;
  }
}
