package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An assignment of a SET clause: target = value.
 */
public interface SqlSetAssignment extends SqlElement {
  @Nullable
  SqlExpression getLValue();
}
