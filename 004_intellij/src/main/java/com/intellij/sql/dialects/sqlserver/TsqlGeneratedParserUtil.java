package com.intellij.sql.dialects.sqlserver;

import com.intellij.sql.dialects.SqlGeneratedParserUtil;

/**
 * The runtime of the T-SQL grammar: the SQL helpers, which reach the TsqlParser of the builder.
 */
public class TsqlGeneratedParserUtil extends SqlGeneratedParserUtil {
}
