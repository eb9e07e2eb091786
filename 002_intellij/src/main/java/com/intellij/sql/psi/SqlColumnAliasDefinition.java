package com.intellij.sql.psi;

/**
 * A name given to a column, as in the column list of a view.
 */
public interface SqlColumnAliasDefinition extends SqlDefinition {
}
