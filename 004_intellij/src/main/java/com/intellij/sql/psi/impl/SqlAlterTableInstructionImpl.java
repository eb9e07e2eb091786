package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlDefinition;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An instruction of ALTER TABLE: the definitions it adds (columns, keys) are its children.
 */
public class SqlAlterTableInstructionImpl extends SqlCompositeElementImpl implements SqlAlterTableInstruction {
  public SqlAlterTableInstructionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  public List<SqlDefinition> getDefinitions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlDefinition.class);
  }
}
