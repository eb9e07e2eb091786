package com.intellij.sql.dialects.db2;

/**
 * The keyword table of the DB2 lexer: the keywords of the grammar (Db2Types), the reserved words of
 * DB2 and its optional keywords.
 */
public interface Db2Tokens extends Db2Types, Db2ReservedKeywords, Db2OptionalKeywords {
}
