package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableColumnsList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table with a list of its columns, "t (a, b)": the names of the list are columns of the table.
 */
public class SqlTableColumnsListImpl extends SqlCompositeElementImpl implements SqlTableColumnsList {
  public SqlTableColumnsListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public SqlReferenceList getColumnsReferenceList() {
    return findChildByClass(SqlReferenceList.class);
  }

  @Nullable
  @Override
  public SqlReferenceExpression getTableReference() {
    return findChildByClass(SqlReferenceExpression.class);
  }

  /** Offers the columns of the table to the names of the list. */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    SqlReferenceList list = getColumnsReferenceList();
    if (list == null || lastParent != list) return true;
    return SqlImplUtil.processQualifier(getTableReference(), processor, state, place);
  }
}
