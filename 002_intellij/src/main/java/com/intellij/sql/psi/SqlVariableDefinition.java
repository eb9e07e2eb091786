package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A definition of a variable.
 */
public interface SqlVariableDefinition extends SqlDefinition {
  @Nullable
  SqlExpression getInitializer();
}
