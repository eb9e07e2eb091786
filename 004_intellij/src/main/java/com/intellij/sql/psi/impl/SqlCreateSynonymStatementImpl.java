package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.stubs.SqlSynonymDefinitionStub;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE SYNONYM: the synonym it defines and the object it stands for.
 */
public class SqlCreateSynonymStatementImpl extends SqlSynonymDefinitionImpl {
  public SqlCreateSynonymStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateSynonymStatementImpl(SqlSynonymDefinitionStub<?> stub) {
    super(stub);
  }
}
