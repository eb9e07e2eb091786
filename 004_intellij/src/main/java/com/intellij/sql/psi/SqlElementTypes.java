package com.intellij.sql.psi;

/**
 * The SQL tokens and node types in one place.
 */
public interface SqlElementTypes extends SqlTokens, SqlCompositeElementTypes {
}
