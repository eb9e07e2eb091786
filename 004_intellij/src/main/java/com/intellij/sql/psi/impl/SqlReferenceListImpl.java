/*
 * Models a list of reference expressions, returning its direct reference children in source order.
 * It asks the enclosing composite element which kind of database object those references should
 * resolve to.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.psi.DbElementType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlReferenceListImpl extends SqlCompositeElementImpl implements SqlReferenceList {
  public SqlReferenceListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlReferenceList(this);
  }

  @Override
  public List<SqlReferenceExpression> getReferenceList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlReferenceExpression.class);
  }

  @Override
  public DbElementType getExpectedReferenceTargetType(SqlElement referenceElement) {
    // The parent's expectation wins, so a list under a statement resolves to the kind that
    // statement wants; a non-composite parent falls back to the default.
    if (getParent() instanceof SqlCompositeElementImpl) return ((SqlCompositeElementImpl)getParent()).getExpectedReferenceTargetType(referenceElement);
    return super.getExpectedReferenceTargetType(referenceElement);
  }
}
