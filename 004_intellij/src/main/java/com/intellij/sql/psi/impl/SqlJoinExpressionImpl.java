package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A join of two sources ("a JOIN b ON ...", "a, b"): its type is the row of the left source's columns followed by the
 * right one's. The FROM clause offers what its sources declare.
 */
public class SqlJoinExpressionImpl extends SqlExpressionImpl implements SqlJoinExpression {
  public SqlJoinExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlJoinExpression(this);
  }

  @Nullable
  @Override
  public SqlExpression getLOperand() {
    return findChildByClass(SqlExpression.class);
  }

  @Nullable
  @Override
  public SqlExpression getROperand() {
    SqlExpression[] operands = findChildrenByClass(SqlExpression.class);
    return operands.length < 2 ? null : operands[1];
  }

  @NotNull
  @Override
  public SqlTableType getSqlType() {
    return typeOf(getLOperand()).add(typeOf(getROperand()));
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    return true;
  }

  private static SqlTableType typeOf(@Nullable SqlExpression operand) {
    if (operand == null) return SqlTableTypeBase.EMPTY_TABLE;
    SqlType type = operand.getSqlType();
    return type == SqlType.UNKNOWN ? SqlTableTypeBase.EMPTY_TABLE : SqlTableTypeBase.ensureTableType(type, operand);
  }
}
