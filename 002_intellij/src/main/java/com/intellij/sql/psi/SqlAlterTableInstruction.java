package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

/**
 * One instruction of an ALTER TABLE statement.
 */
public interface SqlAlterTableInstruction extends SqlElement {
  /** The keyword the instruction starts with; null when it starts with none. */
  @Nullable
  IElementType getInstructionType();
}
