package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The FROM clause of a query or statement: its sources. Its scope offers the aliases of the sources, the tables named
 * without one, and the columns of them all.
 */
public class SqlFromClauseImpl extends SqlCompositeElementImpl implements SqlFromClause {
  public SqlFromClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlFromClause(this);
  }

  @Nullable
  @Override
  public SqlExpression getFromExpression() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    SqlExpression from = getFromExpression();
    if (from == null || from == lastParent && isSource(place, from)) return true;
    return processSources(from, processor, state, place);
  }

  /** Whether the place is (in) a source of the expression itself, a table named or aliased there, which the sources don't name. */
  private static boolean isSource(@NotNull PsiElement place, @NotNull SqlExpression from) {
    for (PsiElement e = place; e != null && e != from; e = e.getParent()) {
      PsiElement parent = e.getParent();
      boolean source = parent instanceof SqlReferenceExpression || parent instanceof SqlIdentifier || parent instanceof SqlJoinExpression ||
                       parent instanceof SqlAsExpression && ((SqlAsExpression)parent).getExpression() == e;
      if (!source && parent != from) return false;
    }
    return true;
  }

  /** Offers the aliases of the sources of the expression, then the tables its plain references name and the columns of its type. */
  static boolean processSources(@NotNull SqlExpression expression, @NotNull PsiScopeProcessor processor, @NotNull ResolveState state, @NotNull PsiElement place) {
    if (!processAliases(expression, processor, state)) return false;
    return SqlImplUtil.processFromReferences(processor, state, expression, place);
  }

  private static boolean processAliases(@Nullable SqlExpression expression, @NotNull PsiScopeProcessor processor, @NotNull ResolveState state) {
    if (expression instanceof SqlAsExpression) return processor.execute(expression, state);
    if (expression instanceof SqlJoinExpression join) {
      return processAliases(join.getLOperand(), processor, state) && processAliases(join.getROperand(), processor, state);
    }
    return true;
  }
}
