/*
 * An expression with one operator and one operand that sends SQL visitors to their unary method.
 * The operand is its first child of an expression class, or null when the parse made none.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlUnaryExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An operator before or after one operand.
 */
public class SqlUnaryExpressionImpl extends SqlOperatorExpressionBase implements SqlUnaryExpression {
  public SqlUnaryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlUnaryExpression(this);
  }

  @Nullable
  @Override
  public SqlExpression getOperand() {
    return findChildByClass(SqlExpression.class);
  }
}
