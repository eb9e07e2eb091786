/*
 * Models a REVOKE statement. The reference after ON gives the qualifying context for names in the
 * statement's reference list, and other names use the inherited implicit context.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlRevokeStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.Nullable;

public class SqlRevokeStatementImpl extends SqlCompositeElementImpl implements SqlRevokeStatement {
  public SqlRevokeStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlRevokeStatement(this);
  }

  @Nullable
  public SqlReferenceExpression getTargetContextExpression() {
    // Takes the first reference expression to the right of the ON keyword, and null when the
    // statement has no ON.
    PsiElement keyword = findChildByType(SqlCommonKeywords.SQL_ON);
    if (keyword != null) {
      return SqlImplUtil.getSiblingToTheRightOfType(keyword, true, SqlReferenceExpression.class);
    }

    return null;
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlReferenceExpression contextExpression = getTargetContextExpression();
    // For names inside a reference list with an ON target, the qualifier result is returned
    // directly and the inherited processing does not run.
    if (lastParent instanceof SqlReferenceList && contextExpression != null) {
      return SqlImplUtil.processQualifier(contextExpression, processor, state, place);
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
