/*
 * Binary operator expression whose operands are its expression children: the left operand is the
 * first of them, the right operand the last.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An operator between two operands.
 */
public class SqlBinaryExpressionImpl extends SqlOperatorExpressionBase implements SqlBinaryExpression {
  public SqlBinaryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlBinaryExpression(this);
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
    // With fewer than two expression children there is no right operand. For "a + b" the children
    // are [a, b], giving left a and right b; a lone operand gives only a left one.
    return operands.length < 2 ? null : operands[operands.length - 1];
  }
}
