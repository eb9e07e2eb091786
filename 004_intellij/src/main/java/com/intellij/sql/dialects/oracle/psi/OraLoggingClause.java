package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * PSI element for the LOGGING, NOLOGGING or FILESYSTEM_LIKE_LOGGING clause of a table, index or
 * tablespace.
 */
public class OraLoggingClause extends SqlCompositeElementImpl {
  public OraLoggingClause(@NotNull ASTNode node) {
    super(node);
  }
}
