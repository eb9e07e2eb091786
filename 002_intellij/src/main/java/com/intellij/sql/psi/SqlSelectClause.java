package com.intellij.sql.psi;

import java.util.List;

/**
 * The SELECT clause of a query.
 */
public interface SqlSelectClause extends SqlQueryClause {
  /** The selected expressions, in order. */
  List<SqlExpression> getExpressions();

  List<SqlSelectOption> getOptions();
}
