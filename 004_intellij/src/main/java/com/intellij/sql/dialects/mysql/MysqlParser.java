package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.parser.SqlParser;

import java.util.Locale;
import java.util.Set;

/**
 * The MySQL parser: statements, queries, values and types come from the MySQL grammar.
 */
public class MysqlParser extends SqlParser {
  public MysqlParser() {
    super(MysqlDialect.INSTANCE);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return MysqlGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int level) {
    return MysqlGeneratedParser.statement(b, level);
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int level) {
    return MysqlDmlParsing.query_expression(b, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int level) {
    return MysqlDdlParsing.type_element(b, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder b, int level, boolean optional, boolean condMode) {
    boolean result = MysqlExpressionParsing.value_expression(b, level);
    if (!result && !optional) b.error("<expression> expected");
    return result;
  }

  /**
   * A call of a built-in function whose name MySQL reserves, which is no name otherwise:
   * VALUES(col) in ON DUPLICATE KEY UPDATE, IF(c, a, b), LEFT(s, n), REPLACE(s, a, b).
   */
  @Override
  public boolean parseSpecialTopPriorityExpressions(PsiBuilder b, int level) {
    IElementType type = b.getTokenType();
    String name = b.getTokenText();
    if (!(type instanceof SqlKeywordTokenType) || !getLanguage().isReservedKeyword(type) || b.lookAhead(1) != SqlTokens.SQL_LEFT_PAREN ||
        name == null || !getLanguage().getSupportedFunctions().containsKey(name.toUpperCase(Locale.ENGLISH))) {
      return false;
    }
    PsiBuilder.Marker reference = b.mark();
    PsiBuilder.Marker identifier = b.mark();
    b.advanceLexer();
    identifier.done(SqlCompositeElementTypes.SQL_IDENTIFIER);
    reference.done(SqlCompositeElementTypes.SQL_REFERENCE);
    // the arguments join the name into one function call
    return SqlGeneratedParser.function_call_expression(b, level + 1);
  }

  @Override
  protected Set<String> getTypedLiteralWords() {
    return TYPED_LITERAL_WORDS;
  }
}
