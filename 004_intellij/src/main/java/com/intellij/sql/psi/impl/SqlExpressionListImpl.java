/*
 * Exposes the direct expression children of a list node, in tree order, as a fixed-size list. As
 * an expression itself, it keeps its parent class's unknown type and null name.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A list of expressions, as the arguments of a call.
 */
public class SqlExpressionListImpl extends SqlExpressionImpl implements SqlExpressionList {
  public SqlExpressionListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<SqlExpression> getExpressionList() {
    return Arrays.asList(findChildrenByClass(SqlExpression.class));
  }
}
