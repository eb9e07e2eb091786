/*
 * ALTER statement element whose target is taken from its own tree: the first direct child that is
 * a reference expression, or null when it has none.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlReferenceExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An ALTER statement: the object it alters is its first reference.
 */
public class SqlAlterStatementImpl extends SqlStatementImpl implements SqlAlterStatement {
  public SqlAlterStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public SqlReferenceExpression getAlterTargetReference() {
    // Only direct children count; a reference nested deeper is not found.
    return PsiTreeUtil.getChildOfType(this, SqlReferenceExpression.class);
  }
}
