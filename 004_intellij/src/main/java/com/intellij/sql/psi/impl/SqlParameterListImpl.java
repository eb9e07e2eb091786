package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * The parameter list of a routine definition.
 */
public class SqlParameterListImpl extends SqlCompositeElementImpl {
  public SqlParameterListImpl(@NotNull ASTNode node) {
    super(node);
  }
}
