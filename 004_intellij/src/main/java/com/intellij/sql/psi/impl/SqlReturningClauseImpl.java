/*
 * Handles a RETURNING clause of a DML statement. It makes the columns of the statement's target
 * table visible to names inside the clause before the inherited context is processed. Its type is
 * derived from its expressions as for a select list.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReturningClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlReturningClauseImpl extends SqlCompositeElementImpl implements SqlReturningClause {
  public SqlReturningClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    PsiElement parent = getParent();
    // The clause must sit directly under a DML instruction, because the cast below depends on it.
    assert parent instanceof SqlDmlInstruction;

    SqlExpression targetExpression = ((SqlDmlInstruction)parent).getTargetExpression();
    // Skipped when resolution comes from the target expression itself, and only table-typed
    // targets contribute columns.
    if (targetExpression != null && targetExpression != lastParent) {
      SqlType type = targetExpression.getSqlType();
      if (type instanceof SqlTableType && !SqlImplUtil.processDeclarationsInType((SqlTableType)type, processor, state)) return false;
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  @Nullable
  @Override
  public SqlType getSqlType() {
    List<SqlExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression.class);
    // Null when the clause holds no expressions; otherwise the type is built from its direct
    // expression children.
    return expressions.isEmpty() ? null : SqlImplUtil.getSelectType(expressions);
  }
}
