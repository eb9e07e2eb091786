package com.intellij.sql.psi;

/**
 * An instruction of a tool that runs SQL scripts (a SQL*Plus command), not of SQL: its words are no
 * SQL names.
 */
public interface SqlExternalToolInstruction extends SqlElement {
}
