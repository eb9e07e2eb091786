/*
 * Resolves names inside a query expression by offering a scope processor several groups of
 * declarations in turn. The groups are the select-clause items, the table expression's
 * declarations, the extra declarations of any child that provides them, and the WITH clause. Each
 * step returns false as soon as the processor asks to stop, and the walk ends there. lastParent is
 * the child the resolve walk came up from, and it decides which groups are skipped. The SQL type
 * comes from the select list, or from the table expression when there is no select clause.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWithClause;

import org.jetbrains.annotations.NotNull;

public class SqlQueryExpressionImpl extends SqlExpressionImpl implements SqlQueryExpression {
  public SqlQueryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlQueryExpression(this);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    final PsiElement selectClause = getSelectClause();
    final SqlTableExpression tableExpression = getTableExpression();

    // Select items are never offered back to the select clause itself. Coming up from the table
    // expression, they are offered only in the dialect cases named below. The dialect is assigned
    // inside the first dialect test, and the second test reads it, so keep that order. The HAVING
    // and GROUP BY lookups stop at a query expression, so a clause of a nested subquery does not
    // count. Example: in SELECT a AS x FROM t WHERE x > 0, place is inside the table expression
    // but in neither clause, so x is not offered.
    if (selectClause != null && selectClause != lastParent) {
      SqlLanguageDialect dialect;
      // select items are visible from the table expression only in HAVING (MySQL, H2) or GROUP BY (MySQL, PostgreSQL, H2)
      if (tableExpression == null ||
          lastParent != tableExpression ||
          !PsiTreeUtil.isAncestor(tableExpression, place, false) ||
          ((dialect = SqlImplUtil.getSqlDialectSafe(this)) == SqlDialects.MYSQL || dialect == SqlDialects.H2) &&
          PsiTreeUtil.getParentOfType(place, SqlHavingClause.class, true, SqlQueryExpression.class) != null ||
          (dialect == SqlDialects.MYSQL || dialect == SqlDialects.POSTGRES || dialect == SqlDialects.H2) &&
          PsiTreeUtil.getParentOfType(place, SqlGroupByClause.class, true, SqlQueryExpression.class) != null
         ) {
        if (!selectClause.processDeclarations(processor, state, lastParent, place)) return false;
      }
    }

    // The table expression's declarations are skipped only when the walk came up from it.
    if (tableExpression != null && lastParent != tableExpression) {
      if (!tableExpression.processDeclarations(processor, state, lastParent, place)) return false;
    }

    // Every direct child that provides extra declarations is asked, in source order.
    for (PsiElement e = getFirstChild(); e != null; e = e.getNextSibling()) {
      if (e instanceof SqlExtraDeclarationsProvider) {
        if (!((SqlExtraDeclarationsProvider)e).processExtraDeclarations(processor, state, lastParent, place)) return false;
      }
    }

    // The WITH clause is consulted only when it is the first child, and after all other groups.
    if (getFirstChild() instanceof SqlWithClause && !getFirstChild().processDeclarations(processor, state, lastParent, place)) return false;

    return true;
  }

  @Override
  public SqlTableExpression getTableExpression() {
    return (SqlTableExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_EXPRESSION);
  }

  @Override
  public SqlSelectClause getSelectClause() {
    return (SqlSelectClause)findChildByType(SqlCompositeElementTypes.SQL_SELECT_CLAUSE);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    // With no select clause the type is the table expression's, or UNKNOWN when that is also
    // absent; otherwise it is built from the select expressions.
    final SqlTableExpression tableExpression = getTableExpression();
    final SqlSelectClause selectClause = getSelectClause();

    if (selectClause == null) {
      return tableExpression == null ? SqlType.UNKNOWN : tableExpression.getSqlType();
    }

    return SqlImplUtil.getSelectType(selectClause.getExpressions());
  }
}
