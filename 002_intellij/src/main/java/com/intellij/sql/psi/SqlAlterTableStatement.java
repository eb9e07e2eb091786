/*
 * Gives an ALTER TABLE statement's instructions as a list.
 */
package com.intellij.sql.psi;

import java.util.List;

/**
 * An ALTER TABLE statement.
 */
public interface SqlAlterTableStatement extends SqlAlterStatement {
  List<SqlAlterTableInstruction> getAlterTableInstructions();
}
