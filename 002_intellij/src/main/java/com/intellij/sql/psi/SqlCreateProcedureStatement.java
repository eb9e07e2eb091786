package com.intellij.sql.psi;

/**
 * A CREATE PROCEDURE statement: the definition of a stored procedure, whose parameters are its children.
 */
public interface SqlCreateProcedureStatement extends SqlCreateStatement {
}
