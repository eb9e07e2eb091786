/*
 * Node types for SQL*Plus commands, all tied to OrapDialect.INSTANCE; factory() gives a function
 * that makes one from a debug name.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The node type of a SQL*Plus command: OrapElementFactory makes its element an external tool
 * instruction.
 */
public class OrapCompositeElementType extends SqlCompositeElementType {
  public OrapCompositeElementType(@NonNls @NotNull String debugName) {
    // Every instance gets OrapDialect.INSTANCE, whatever its name.
    super(debugName, OrapDialect.INSTANCE);
  }

  @NotNull
  public static NotNullFunction<String, OrapCompositeElementType> factory() {
    return new NotNullFunction<String, OrapCompositeElementType>() {
      @NotNull
      @Override
      public OrapCompositeElementType fun(String name) {
        // Each call makes a new type and nothing is cached, so the same name twice gives two
        // distinct objects.
        return new OrapCompositeElementType(name);
      }
    };
  }
}
