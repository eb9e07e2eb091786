package com.intellij.sql.dialects.derby;

/**
 * The keyword table of the Derby lexer: the keywords of the grammar (DerbyTypes) and the reserved
 * words of Derby.
 */
public interface DerbyTokens extends DerbyTypes, DerbyReservedKeywords {
}
