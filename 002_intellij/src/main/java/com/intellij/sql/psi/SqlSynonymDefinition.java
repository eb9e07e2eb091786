package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A definition of another name for an object.
 */
public interface SqlSynonymDefinition extends SqlDefinition {
  /** The object the name stands for. */
  @Nullable
  SqlReferenceExpression getTargetReference();
}
