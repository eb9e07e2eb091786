/*
 * PSI node for a synonym definition that reads from its stub when one exists and from the syntax
 * tree otherwise. The first name child is the synonym's own name and the last one its target. When
 * the tree holds only one name, the target comes from the enclosing ALTER or definition statement.
 * The icon is the default icon of the kind that the target reference points at.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlSynonymDefinitionStub;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSynonymDefinitionImpl extends SqlStubbedDefinitionImpl<SqlSynonymDefinitionStub<?>> implements SqlSynonymDefinition {

  public SqlSynonymDefinitionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public SqlSynonymDefinitionImpl(SqlSynonymDefinitionStub<?> stub) {
    super(stub, stub.getStubType());
  }

  @Override
  public void accept(final SqlVisitor visitor) {
    visitor.visitSqlSynonymDefinition(this);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE;
  }

  @Override
  public SqlNameElement getNameElement() {
    SqlSynonymDefinitionStub<?> stub = (SqlSynonymDefinitionStub<?>)getStub();
    if (stub != null) {
      return stub.getNameReference();
    }
    // When several name elements appear, the synonym's own name is the first one.
    SqlNameElement[] refs = findChildrenByClass(SqlNameElement.class);
    // Returns null when the tree has no name child.
    return refs.length == 0 ? null : refs[0];
  }

  @Override
  public SqlReferenceExpression getTargetReference() {
    SqlSynonymDefinitionStub<?> stub = (SqlSynonymDefinitionStub<?>)getStub();
    if (stub != null) {
      return stub.getTargetReference();
    }
    SqlNameElement[] refs = findChildrenByClass(SqlNameElement.class);
    // With two or more names, the last is the synonym's target.
    if (refs.length > 1 && refs[refs.length - 1] instanceof SqlReferenceExpression) return (SqlReferenceExpression)refs[refs.length - 1];

    // The search is strict, so the synonym itself is never returned as its own statement.
    SqlStatement statement = PsiTreeUtil.getParentOfType(this, SqlStatement.class, true);
    if (statement instanceof SqlAlterStatement) return ((SqlAlterStatement)statement).getAlterTargetReference();
    if (statement instanceof SqlDefinition) {
      SqlNameElement nameElement = ((SqlDefinition)statement).getNameElement();
      // A name element counts as the target only when it is a reference expression.
      if (nameElement instanceof SqlReferenceExpression) return (SqlReferenceExpression)nameElement;
    }
    return null;
  }

  @Override
  @Nullable
  public Icon getIcon(int flags) {
    // With a stub present, the icon comes from the stub's target reference without loading the
    // tree, and the flags are ignored.
    if (getStub() != null) {
      return getIcon();
    }
    return getIconSuper(flags);
  }

  @Override
  public Icon getIcon() {
    SqlReferenceExpression targetReference = getTargetReference();
    // Returns null when no target can be found.
    return targetReference == null ? null : targetReference.getReferenceElementType().getTargetType().getDefaultIcon();
  }
}
