package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An ALTER statement.
 */
public interface SqlAlterStatement extends SqlStatement {
  /** The object the statement alters. */
  @Nullable
  SqlReferenceExpression getAlterTargetReference();
}
