package com.intellij.sql.psi;

import java.util.List;

/**
 * A list of references.
 */
public interface SqlReferenceList extends SqlElement {
  List<SqlReferenceExpression> getReferenceList();
}
