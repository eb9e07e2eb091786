package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * PSI element for an Oracle CALL statement: CALL routine(arguments) [INTO :variable].
 */
public class OraCallStatement extends SqlCompositeElementImpl implements SqlStatement {
  public OraCallStatement(@NotNull ASTNode node) {
    super(node);
  }
}
