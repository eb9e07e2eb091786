/*
 * Groups the data-changing instructions of a statement. getDmlInstructions collects its direct
 * SqlDmlInstruction children in source order, and returns an empty list when there are none.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlDmlStatement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A statement that changes data (UPDATE, DELETE, ...): its instructions are its children.
 */
public class SqlDmlStatementImpl extends SqlStatementImpl implements SqlDmlStatement {
  public SqlDmlStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public List<SqlDmlInstruction> getDmlInstructions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlDmlInstruction.class);
  }
}
