package com.intellij.sql.dialects.tsql;

import com.intellij.sql.psi.impl.parser.SqlElementFactory;

/**
 * Makes the elements of T-SQL trees: those every dialect has.
 */
public class TsqlElementFactory extends SqlElementFactory {
}
