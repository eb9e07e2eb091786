package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlDefinition;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** The keyword the instruction starts with (ADD, DROP, ALTER, ...); null when it starts with none. */
  @Nullable
  @Override
  public IElementType getInstructionType() {
    ASTNode first = getNode().getFirstChildNode();
    return first == null || first.getElementType() instanceof SqlCompositeElementType ? null : first.getElementType();
  }
}
