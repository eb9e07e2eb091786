package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * The definition of a collection type (an array or table of values); names it defines have the
 * collection type.
 */
public class SqlCollectionTypeDefinitionImpl extends SqlCompositeElementImpl {
  public SqlCollectionTypeDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }
}
