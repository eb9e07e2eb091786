package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A list of the columns of a table: (a, b, c).
 */
public interface SqlTableColumnsList extends SqlElement {
  @Nullable
  SqlReferenceList getColumnsReferenceList();

  /** The table whose columns the list names. */
  @Nullable
  SqlReferenceExpression getTableReference();
}
