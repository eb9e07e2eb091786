package com.intellij.sql.dialects.oracle.plus;

import com.intellij.sql.dialects.oracle.OracleTokens;

/**
 * The keyword table of the SQL*Plus lexer: the Oracle keywords and the words of the SQL*Plus commands,
 * and the line end that ends a command.
 */
public interface OrapTokens extends OracleTokens, OrapTypes {
}
