/*
 * Statement block that is also a statement, a label holder and a navigation target; its labels are
 * gathered by the shared SQL helper.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.sql.psi.SqlBlockElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlLabelHolder;
import com.intellij.sql.psi.SqlStatement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A block of statements (BEGIN ... END), holding the labels of its statements.
 */
public class SqlBlockStatementImpl extends SqlCompositeElementImpl implements SqlBlockElement, SqlStatement, SqlLabelHolder, NavigatablePsiElement {
  public SqlBlockStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public List<? extends SqlDefinition> getLabels() {
    return SqlImplUtil.getLabels(this);
  }

  @Nullable
  @Override
  public String getName() {
    // The name is always null, whatever labels the block holds.
    return null;
  }
}
