/*
 * Adapts the shared SQL parser to DB2. Statements, query expressions and data types go to
 * DB2-specific parsing routines, while value expressions and function calls reuse the base
 * parser's logic with DB2 additions. The constructor registers an additive operator level that
 * also accepts a DB2 concatenation token. The literal, function-call and top-priority hooks try
 * DB2 forms and fall back to the superclass or extend its result.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.oracle.OracleParser;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

import java.util.Set;

public class Db2Parser extends SqlParser {
  public Db2Parser() {
    super(Db2Dialect.INSTANCE);
    // Plus, minus, the standard concatenation operator and the DB2 concatenation keyword share one
    // binary operator level, so the keyword form parses with the same precedence as the symbols.
    registerOpParser(new BinaryOpParser(SQL_OP_PLUS, SQL_OP_MINUS, SQL_OP_CONCAT, Db2OptionalKeywords.DB2_CONCAT));
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    return Db2GeneratedParser.statement(builder, level);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return Db2GeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    return Db2DmlParsing.query_expression(builder, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder builder, int level, boolean inSelectList, boolean topPriority) {
    return parseValueExpressionManually(builder, level, inSelectList, topPriority);
  }

  @Override
  public boolean parseDataType(PsiBuilder builder, int level) {
    return Db2DdlParsing.type_element(builder, level);
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean topPriority) {
    // Returns false for every builder and priority, so the base parser never applies its no-op
    // string concatenation handling under DB2.
    return false;
  }

  @Override
  public IElementType parseLiteralOther(PsiBuilder builder, int level) {
    // A special register match is reported as SQL_SPECIAL_LITERAL, and generic literal parsing
    // runs only when that match fails.
    if (Db2OtherParsing.special_register(builder, level)) {
      return SQL_SPECIAL_LITERAL;
    }
    return super.parseLiteralOther(builder, level);
  }

  @Override
  public boolean parseFunctionParametersAndParens(PsiBuilder builder,
                                                  int level,
                                                  String name,
                                                  SqlFunctionDefinition definition,
                                                  SqlLanguageDialect dialect,
                                                  boolean topPriority) {
    // If the base parser cannot read the parameters and parentheses, the call fails outright and
    // no analytic tail is attempted.
    if (!super.parseFunctionParametersAndParens(builder, level, name, definition, dialect, topPriority)) {
      return false;
    }

    // the analytic tail is optional, so its result does not affect success
    OracleParser.parseAnalyticAggregateFunctionTail(builder, level, definition);
    return true;
  }

  @Override
  public boolean parseSpecialTopPriorityExpressions(PsiBuilder builder, int level) {
    // CASE starts a case expression only when the next token isn't a period. CASE followed by a
    // period falls through to the alternatives below.
    if (SqlParserUtil.nextTokenIs(builder, SQL_CASE) && builder.lookAhead(1) != SQL_PERIOD) {
      return parseCaseExpression(builder, level);
    }
    // Alternatives are tried in this order and short-circuiting makes the first success win; false
    // comes back only when none match.
    return Db2GeneratedParser.sequence_value_expression(builder, level) ||
           Db2GeneratedParser.cursor_for_expression(builder, level) ||
           Db2GeneratedParser.row_change_expression(builder, level);
  }

  @Override
  protected Set<String> getTypedLiteralWords() {
    return TYPED_LITERAL_WORDS;
  }
}
