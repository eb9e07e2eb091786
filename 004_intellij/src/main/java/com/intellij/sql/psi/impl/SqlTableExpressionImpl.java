package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlWhereClause;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The table expression of a query: FROM with WHERE, GROUP BY and HAVING. Its type is the row of its sources' columns,
 * and its scope offers what FROM declares to the clauses after FROM. Some grammars (T-SQL) make one of each source of
 * FROM too, around the source's expression.
 */
public class SqlTableExpressionImpl extends SqlExpressionImpl implements SqlTableExpression {
  public SqlTableExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public SqlFromClause getFromClause() {
    return findChildByClass(SqlFromClause.class);
  }

  @Nullable
  public SqlWhereClause getWhereClause() {
    return findChildByClass(SqlWhereClause.class);
  }

  @Nullable
  @Override
  public SqlGroupByClause getGroupByClause() {
    return findChildByClass(SqlGroupByClause.class);
  }

  @Nullable
  @Override
  public SqlHavingClause getHavingClause() {
    return findChildByClass(SqlHavingClause.class);
  }

  /** The row of the sources of its FROM; a table expression that is itself a source of FROM has the row of its expression. */
  @NotNull
  @Override
  public SqlTableType getSqlType() {
    SqlFromClause from = getFromClause();
    SqlExpression expression = from == null ? findChildByClass(SqlExpression.class) : from.getFromExpression();
    return expression == null ? SqlTableTypeBase.EMPTY_TABLE : SqlTableTypeBase.ensureTableType(expression.getSqlType(), expression);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    SqlFromClause from = getFromClause();
    return from == null || from == lastParent || from.processDeclarations(processor, state, lastParent, place);
  }
}
