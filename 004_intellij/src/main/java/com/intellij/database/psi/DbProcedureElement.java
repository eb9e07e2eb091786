package com.intellij.database.psi;

/**
 * A procedure of a schema.
 */
public interface DbProcedureElement extends DbElement {
}
