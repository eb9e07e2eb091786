package com.intellij.sql.dialects.sybase;

import com.intellij.sql.dialects.SqlGeneratedParserUtil;

/**
 * The runtime of the Sybase ASE grammar: the SQL helpers, which reach the AseParser of the builder.
 */
public class AseGeneratedParserUtil extends SqlGeneratedParserUtil {
}
