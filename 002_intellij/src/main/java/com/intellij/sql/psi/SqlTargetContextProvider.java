package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A statement that names the object its children refer into.
 */
public interface SqlTargetContextProvider {
  @Nullable
  SqlReferenceExpression getTargetContextExpression();
}
