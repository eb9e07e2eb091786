package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A literal: a value written as it is.
 */
public class SqlLiteralExpressionImpl extends SqlExpressionImpl {
  public SqlLiteralExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }
}
