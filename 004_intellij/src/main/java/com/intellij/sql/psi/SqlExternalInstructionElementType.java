/*
 * Composite node type for the instructions of a script-running tool, created by name through the
 * factory function.
 */
package com.intellij.sql.psi;

import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The node type of an instruction of a tool that runs SQL scripts (SqlExternalToolInstruction).
 */
public class SqlExternalInstructionElementType extends SqlCompositeElementType {
  public SqlExternalInstructionElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  public static NotNullFunction<String, SqlExternalInstructionElementType> factory() {
    // Each call of fun makes a new type instance whose debug name is the given name.
    return new NotNullFunction<String, SqlExternalInstructionElementType>() {
      @NotNull
      @Override
      public SqlExternalInstructionElementType fun(String name) {
        return new SqlExternalInstructionElementType(name);
      }
    };
  }
}
