package com.intellij.sql.psi;

import com.intellij.sql.dialects.functions.SqlFunctionDefinition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A call of a function.
 */
public interface SqlFunctionCallExpression extends SqlExpression {
  @NotNull
  SqlReferenceExpression getNameElement();

  /** The definition of the function the dialect knows by the name, if any. */
  @Nullable
  SqlFunctionDefinition getFunctionDefinition();
}
