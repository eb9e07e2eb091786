package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A statement that changes data (INSERT, UPDATE, DELETE, ...), by its instructions.
 */
public interface SqlDmlStatement extends SqlStatement {
  @NotNull
  List<SqlDmlInstruction> getDmlInstructions();
}
