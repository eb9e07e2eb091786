package com.intellij.sql.psi.stubs;

import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The node type of the instructions of ALTER TABLE. An instruction has no name of its own; its
 * stub holds the stubs of the definitions it adds.
 */
public class SqlAlterTableInstructionStubElementType extends SqlNamedStubElementType<SqlAlterTableInstruction> {
  public static final NotNullFunction<String, SqlAlterTableInstructionStubElementType> FACTORY = new NotNullFunction<String, SqlAlterTableInstructionStubElementType>() {
    @NotNull
    @Override
    public SqlAlterTableInstructionStubElementType fun(String name) {
      return new SqlAlterTableInstructionStubElementType(name);
    }
  };

  public SqlAlterTableInstructionStubElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @Override
  protected SqlNameElement getNameElement(SqlAlterTableInstruction psi) {
    return null;
  }
}
