package com.intellij.sql.psi;

import java.util.List;

/**
 * A USE statement that switches the current schema or catalog.
 */
public interface SqlUseDatabaseStatement extends SqlStatement {
  /** The names the statement switches to, in order. */
  List<SqlReferenceExpression> getUseReferences();
}
