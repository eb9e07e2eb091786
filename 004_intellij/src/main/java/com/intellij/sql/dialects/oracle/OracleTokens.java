package com.intellij.sql.dialects.oracle;

/**
 * The keyword table of the Oracle lexer: the keywords of the grammar (OraTypes), the reserved words of
 * SQL and PL/SQL, and the words of the Oracle functions' forms.
 */
public interface OracleTokens extends OraTypes, OracleReservedKeywords, OraclePlReservedKeywords {
}
