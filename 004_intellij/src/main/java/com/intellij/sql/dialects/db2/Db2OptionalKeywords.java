package com.intellij.sql.dialects.db2;

import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The words DB2 reads as keywords where they fit and as names elsewhere: CONCAT, the operator that
 * joins strings as || does.
 */
public interface Db2OptionalKeywords {
  SqlTokenType DB2_CONCAT = SqlTokenRegistry.getType("CONCAT");
}
