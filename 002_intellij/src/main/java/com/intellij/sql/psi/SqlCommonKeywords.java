package com.intellij.sql.psi;

/**
 * The keywords every dialect lexes, under the names the code knows them by.
 */
public interface SqlCommonKeywords extends SqlTokens {
}
