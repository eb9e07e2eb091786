/*
 * Gives the SELECT clause's items and options as lists of its direct children of each class, and
 * during resolve offers the clause's aliased items to a scope processor.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectOption;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The SELECT clause of a query: its items and options. Its scope offers the aliases of its items.
 */
public class SqlSelectClauseImpl extends SqlCompositeElementImpl implements SqlSelectClause {
  public SqlSelectClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public List<SqlExpression> getExpressions() {
    return Arrays.asList(findChildrenByClass(SqlExpression.class));
  }

  @Override
  public List<SqlSelectOption> getOptions() {
    return Arrays.asList(findChildrenByClass(SqlSelectOption.class));
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    for (SqlExpression expression : getExpressions()) {
      // Only AS expressions are offered. The item that holds the place being resolved (lastParent)
      // is skipped, so a reference inside an item is never offered that item's own alias. A false
      // from the processor ends the walk and is passed up.
      if (expression instanceof SqlAsExpression && expression != lastParent && !processor.execute(expression, state)) return false;
    }
    return true;
  }
}
