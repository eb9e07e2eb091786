/*
 * Wraps the ON clause node of a join; it adds nothing to the composite element it extends, so all
 * behaviour is inherited.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlJoinConditionClause;

import org.jetbrains.annotations.NotNull;

/**
 * The ON clause of a join.
 */
public class SqlJoinConditionClauseImpl extends SqlCompositeElementImpl implements SqlJoinConditionClause {
  public SqlJoinConditionClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
