package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The instruction of a statement that changes data: the table it writes ("INTO t (a, b)", "UPDATE t") and what it
 * writes there. The table's columns are visible in the rest of the instruction (SET, WHERE).
 */
public class SqlDmlInstructionImpl extends SqlCompositeElementImpl implements SqlDmlInstruction {
  public SqlDmlInstructionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** The table the instruction writes: the table of its column list, else its first reference. */
  @Nullable
  @Override
  public SqlExpression getTargetExpression() {
    SqlTableColumnsList columns = findChildByClass(SqlTableColumnsList.class);
    if (columns != null) return columns.getTableReference();
    return findChildByClass(SqlReferenceExpression.class);
  }

  @NotNull
  @Override
  public SqlTableType getTargetType() {
    SqlTableColumnsList columns = findChildByClass(SqlTableColumnsList.class);
    List<SqlReferenceExpression> names = SqlImplUtil.getReferenceList(columns);
    if (!names.isEmpty()) {
      List<SqlImplUtil.Column> result = new ArrayList<>();
      for (SqlReferenceExpression name : names) result.add(new SqlImplUtil.Column(name.getName(), name.getSqlType(), name, name));
      return SqlImplUtil.createType(result);
    }
    SqlExpression target = getTargetExpression();
    SqlType type = target == null ? SqlType.UNKNOWN : target.getSqlType();
    return type instanceof SqlTableType ? (SqlTableType)type : SqlTableTypeBase.EMPTY_TABLE;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    SqlExpression target = getTargetExpression();
    if (target instanceof SqlReferenceExpression && !SqlImplUtil.processQualifier((SqlReferenceExpression)target, processor, state, place)) return false;
    return super.processDeclarations(processor, state, lastParent, place);
  }
}
