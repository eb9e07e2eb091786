/*
 * Binds the shared SQL parser to SQLite by routing each entry point to the SQLite grammar rules:
 * whole statements, queries, data types and value expressions.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.parser.SqlParser;

/**
 * The SQLite parser: statements, queries, values and types come from the SQLite grammar.
 */
public class SqliteParser extends SqlParser {
  public SqliteParser() {
    super(SqliteDialect.INSTANCE);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return SqliteGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int level) {
    // Statements, queries and types are delegated unchanged, with the level passed through for the
    // recursion guard.
    return SqliteGeneratedParser.statement(b, level);
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int level) {
    return SqliteDmlParsing.query_expression(b, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int level) {
    return SqliteDdlParsing.type_element(b, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder b, int level, boolean optional, boolean condMode) {
    // The result is returned either way, but a missing expression is reported as an error only
    // when the caller did not mark it optional.
    boolean result = SqliteExpressionParsing.value_expression(b, level);
    if (!result && !optional) b.error("<expression> expected");
    return result;
  }
}
