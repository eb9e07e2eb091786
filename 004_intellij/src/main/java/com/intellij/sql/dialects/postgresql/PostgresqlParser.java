package com.intellij.sql.dialects.postgresql;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.impl.parser.SqlParser;

/**
 * The PostgreSQL parser: statements, queries, types and expressions come from the PostgreSQL
 * grammar. In PL mode it reads PL/pgSQL, the code of routines, whose dialect lets the grammar take
 * the statements of the procedural language too.
 */
public class PostgresqlParser extends SqlParser {
  public PostgresqlParser(boolean pl) {
    super(pl ? PostgresqlDialect.PlDialect.INSTANCE : PostgresqlDialect.INSTANCE);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return PgGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int level) {
    return PgGeneratedParser.statement(b, level);
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int level) {
    return PgDmlParsing.query_expression(b, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int level) {
    return PgDdlParsing.type_element(b, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder b, int level, boolean optional, boolean condMode) {
    boolean result = PgExpressionParsing.value_expression(b, level);
    if (!result && !optional) b.error("<expression> expected");
    return result;
  }

  /** ARRAY[...] and ARRAY(query): an array made of the items or of the rows of the query. */
  @Override
  public boolean parseSpecialTopPriorityExpressions(PsiBuilder b, int level) {
    if (b.getTokenType() != PgTypes.PG_ARRAY) return false;
    IElementType next = b.lookAhead(1);
    if (next != PgTypes.PG_LEFT_BRACKET && next != PgTypes.PG_LEFT_PAREN) return false;
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    boolean parsed = next == PgTypes.PG_LEFT_BRACKET ? PgGeneratedParser.array_literal(b, level) : PgExpressionParsing.subquery_expr(b, level);
    if (!parsed) b.error("<array> expected");
    marker.done(PgTypes.PG_ARRAY_LITERAL);
    return true;
  }

  /** A call of a function, and the window it is computed over when OVER follows (an analytic call). */
  @Override
  public boolean parseFunctionParametersAndParens(PsiBuilder b, int level, String name, SqlFunctionDefinition definition,
                                                  SqlLanguageDialect dialect, boolean topPriority) {
    if (!super.parseFunctionParametersAndParens(b, level, name, definition, dialect, topPriority)) return false;
    PgGeneratedParser.analytic_clause(b, level);
    return true;
  }

  /**
   * The schemas of a search path, separated by commas: references to schemas. When strict, at
   * least one must be there.
   */
  public boolean parseSchemaPath(PsiBuilder b, int level, boolean strict) {
    if (!parseReference(b, level, SQL_SCHEMA_REFERENCE)) {
      if (strict) b.error("<schema name> expected");
      return !strict;
    }
    while (b.getTokenType() == SQL_COMMA) {
      b.advanceLexer();
      if (!parseReference(b, level, SQL_SCHEMA_REFERENCE)) {
        b.error("<schema name> expected");
        break;
      }
    }
    return true;
  }
}
