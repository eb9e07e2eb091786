package com.intellij.sql.dialects.tsql;

/**
 * The keywords of T-SQL: the reserved ones and those of its grammar that it does not reserve. This
 * is the keyword table of the T-SQL lexer.
 */
public interface TsqlTokens extends TsqlReservedKeywords, TsqlOptionalKeywords {
}
