package com.intellij.sql.dialects.oracle;

/**
 * The keywords of the Oracle grammar that are no reserved words: every keyword of OraTypes, less the
 * reserved ones (SqlLexer.initTokensAndFunctions leaves those out of this table), and the words of
 * the Oracle functions' forms.
 */
public interface OracleOptionalKeywords extends OraTypes {
}
