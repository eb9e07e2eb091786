/*
 * PSI element of an ALTER TABLE statement, backed either by a stub or by the parsed tree. The
 * target table comes from the stub's name reference when a stub is present, and otherwise from the
 * first reference-expression child of the tree. The instructions are read from its direct
 * children. Visitors are sent to their ALTER TABLE handler.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ALTER TABLE: the table it alters and its instructions. It stands on a stub, so the definitions it adds are part of
 * the declarations of its file.
 */
public class SqlAlterTableStatementImpl extends SqlStubbedElement<SqlNamedElementStub<SqlAlterStatement>>
  implements SqlAlterTableStatement, StubBasedPsiElement<SqlNamedElementStub<SqlAlterStatement>> {
  public SqlAlterTableStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlAlterTableStatementImpl(@NotNull SqlNamedElementStub<SqlAlterStatement> stub) {
    // The stub-based form is always tied to the ALTER TABLE element type.
    super(stub, SqlCompositeElementTypes.SQL_ALTER_TABLE_STATEMENT);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAlterTableStatement(this);
  }

  @Nullable
  @Override
  public SqlReferenceExpression getAlterTargetReference() {
    SqlNamedElementStub<SqlAlterStatement> stub = getStub();
    // With a stub, the target is taken from the stub's name reference of the table-reference type
    // and cast to a reference expression, without looking at the parsed children.
    if (stub != null) return (SqlReferenceExpression)stub.getNameReference(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    return findChildByClass(SqlReferenceExpression.class);
  }

  @Override
  public List<SqlAlterTableInstruction> getAlterTableInstructions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlAlterTableInstruction.class);
  }
}
