package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A CREATE SCHEMA statement.
 */
public interface SqlCreateSchemaStatement extends SqlCreateStatement {
  /** The name of the schema made, a reference that may name its catalog. */
  @Override
  @Nullable
  SqlReferenceExpression getNameElement();
}
