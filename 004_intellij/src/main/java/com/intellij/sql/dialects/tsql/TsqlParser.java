/*
 * Parses T-SQL scripts by specializing the generic SqlParser: the script is cut into batches at GO
 * keywords, and statements, query expressions, data types and value expressions go to
 * TsqlGeneratedParser and the TsqlDmlParsing, TsqlDdlParsing and TsqlExpressionParsing helpers. It
 * also allows strings as identifiers, disallows no-op string concatenation, reads $action as a
 * special literal and maps the ODBC "guid" escape. It keeps supported function names from being
 * taken as parameter references and parses extra clauses after some function calls.
 */
package com.intellij.sql.dialects.tsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.sqlserver.TsqlDdlParsing;
import com.intellij.sql.dialects.sqlserver.TsqlDmlParsing;
import com.intellij.sql.dialects.sqlserver.TsqlExpressionParsing;
import com.intellij.sql.dialects.sqlserver.TsqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TsqlParser extends SqlParser {
  public TsqlParser() {
    super(TsqlDialect.INSTANCE);
  }

  @Override
  public boolean allowStringsAsIdentifiers() {
    return true;
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder b, boolean optional) {
    return false;
  }

  @Override
  protected void parseScriptDefault(PsiBuilder b) {
    // The callback parses one batch per call and returns !b.eof(), so it reports that more input
    // remains while tokens are left.
    SqlGeneratedParserUtil.parseAsTree(b, 0, SQL_STATEMENT_BLOCK, false, new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder b, int level) {
        // The marker opens before the block body so that, if anything parses, it becomes a
        // TSQL_BATCH_BLOCK spanning the statements up to the next GO; an empty block is dropped
        // and leaves no node.
        PsiBuilder.Marker mark = b.mark();
        boolean blockParsed = parseStatementBlockBody(true, TsqlOptionalKeywords.TSQL_GO);
        if (blockParsed) {
          mark.done(TsqlElementTypes.TSQL_BATCH_BLOCK);
        }
        else {
          mark.drop();
        }

        boolean goParsed = consumeOptionalToken(TsqlOptionalKeywords.TSQL_GO);
        if (goParsed) {
          // GO may carry a repeat count, as in "GO 5"; consuming the integer here keeps it from
          // being read as the start of the next batch.
          consumeOptionalToken(SqlTokens.SQL_INTEGER_TOKEN);
          if (blockParsed) {
            // precede() opens a marker before the finished batch, so for "SELECT 1 GO 2" the batch
            // covers "SELECT 1" and this SQL_STATEMENT_BLOCK wraps it together with "GO 2". A GO
            // with no batch before it is consumed without any node.
            mark.precede().done(SqlCompositeElementTypes.SQL_STATEMENT_BLOCK);
          }
        }

        return !b.eof();
      }
    }, GeneratedParserUtilBase.TRUE_CONDITION);
  }

  @Override
  public IElementType parseLiteralOther(PsiBuilder b, int level) {
    if (GeneratedParserUtilBase.consumeToken(b, "$action", true)) {
      return SQL_SPECIAL_LITERAL;
    }
    else {
      return super.parseLiteralOther(b, level);
    }
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int level) {
    boolean result = TsqlGeneratedParser.statement(b, level);
    // The context is told a separator was parsed only when no semicolon follows; a following
    // semicolon stays in the token stream.
    if (!SqlParserUtil.nextTokenIs(b, SQL_SEMICOLON)) {
      getContext().statementSeparatorParsed();
    }
    return result;
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return TsqlGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int level) {
    return TsqlDmlParsing.query_expression(b, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int level) {
    return TsqlDdlParsing.type_element(b, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder b, int level, boolean optional, boolean allowBoolean) {
    boolean result = TsqlExpressionParsing.value_expression(b, level);
    // A miss reports "<expression> expected" only when the expression is required; optional
    // callers just get false.
    if (!result && !optional) {
      b.error("<expression> expected");
    }
    return result;
  }

  @Nullable
  @Override
  protected IElementType getOdbcTokenType(@Nullable String text) {
    if (StringUtil.equalsIgnoreCase(text, "guid")) return ODBC_GENERIC;
    return super.getOdbcTokenType(text);
  }

  @Override
  protected boolean parseParameterReferenceInner(PsiBuilder b, IElementType next, IElementType result) {
    // names of supported functions are not taken as parameter references
    String text = b.getTokenText();
    // Locale.ENGLISH keeps the upper-casing independent of the default locale, so "getdate" is
    // looked up as "GETDATE" on every machine.
    text = text == null ? null : text.toUpperCase(Locale.ENGLISH);
    if (getLanguage().getSupportedFunctions().containsKey(text)) return false;

    return super.parseParameterReferenceInner(b, next, result);
  }

  @Override
  public boolean parseFunctionParametersAndParens(PsiBuilder b,
                                                  int level,
                                                  String nameText,
                                                  SqlFunctionDefinition def,
                                                  SqlLanguageDialect dialect,
                                                  boolean allowNoParens) {
    // The extras below run only after the base call succeeds; if it fails, this method consumes
    // nothing further and returns false.
    if (!super.parseFunctionParametersAndParens(b, level, nameText, def, dialect, allowNoParens)) return false;

    if ("OPENXML".equalsIgnoreCase(nameText) && consumeOptionalToken(SQL_WITH)) {
      parseStringLiteral(b, level);
    }
    if (is(def, "aggregate") || is(def, "rank")) {
      // aggregate and rank functions may be followed by WITHIN GROUP (percentile only) and OVER clauses
      if (StringUtil.startsWithIgnoreCase(nameText, "PERCENTILE")) {
        TsqlDmlParsing.within_group_clause(b, level);
      }

      TsqlDmlParsing.over_clause(b, level);
    }

    return true;
  }

  /**
   * Only the exact attribute string "true" counts, so a null definition, a missing attribute or
   * "TRUE" all give false.
   */
  private static boolean is(@Nullable SqlFunctionDefinition def, @NotNull String type) {
    if (def == null) return false;

    return "true".equals(def.getDialectAttribute(type));
  }
}
