/*
 * Parses Oracle SQL on top of the shared SqlParser, handing statements, queries, data types,
 * expressions and JDBC-call statements to the generated Ora* routines. It adds Oracle-only rules:
 * a lone "/" line separates statements in the exact Oracle dialect, a named-parameter binding may
 * follow a literal or column reference, and functions whose definitions carry aggregate or
 * analytic attributes take the matching trailing clauses. Interval literals and no-op string
 * concatenation are turned off, and typed literals are limited to DATE and TIMESTAMP.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class OracleParser extends SqlParser {
  public OracleParser() {super(OracleDialect.INSTANCE);}

  protected OracleParser(SqlLanguageDialect language) {super(language);}

  protected TokenSet[] getExtendsTokenSets() {
    return OraGeneratedParser.EXTENDS_SETS_;
  }

  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    return OraGeneratedParser.statement(builder, level);
  }

  /** A "/" alone on its line ends a PL/SQL unit, as SQL*Plus runs it; the SQL*Plus dialect reads it as its run command. */
  @Override
  protected boolean consumeSeparator(PsiBuilder b) {
    if (super.consumeSeparator(b)) return true;
    // The identity check means a subclass dialect passed through the protected constructor skips
    // this rule.
    if (getLanguage() != OracleDialect.INSTANCE || b.getTokenType() != SQL_OP_DIV) return false;
    CharSequence text = b.getOriginalText();
    // The scan runs back from the slash to the previous newline and forward to the next one, and
    // any non-whitespace character fails it. "  /  \n" passes, while "x / 2" returns false.
    int start = b.getCurrentOffset(), end = start + 1;
    while (start > 0 && text.charAt(start - 1) != '\n') if (!Character.isWhitespace(text.charAt(--start))) return false;
    while (end < text.length() && text.charAt(end) != '\n') if (!Character.isWhitespace(text.charAt(end++))) return false;
    // Only the slash token is consumed here, and the whitespace around it is left to the lexer.
    b.advanceLexer();
    return true;
  }

  @Override
  protected boolean allowIntervalLiteral() {
    return false;
  }

  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    return OraDmlParsing.query_expression(builder, level);
  }

  public boolean parseDataType(PsiBuilder builder, int level) {
    return OraDdlParsing.type_element(builder, level);
  }

  @Override
  protected boolean parseStatementInsideJdbcCall(PsiBuilder b, int l) {
    return OraPlParsing.statement_inside_jdbc_call(b, l);
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder b, boolean traditional) {
    return false;
  }

  public void parseJdbcProcedureCallBody(PsiBuilder b, int l, boolean methodRefAlreadyParsed) {
    parseJdbcProcedureCallBody(b, l, methodRefAlreadyParsed, SQL_OP_EQ, SQL_OP_ASSIGN);
  }

  @Override
  protected boolean parseParameterReferenceInner(PsiBuilder builder, IElementType paren, IElementType output) {
    // A reference followed by a period and a name first becomes a variable reference. A marker
    // placed before it then wraps the reference, the period and the name together as a column
    // reference.
    PsiBuilder.Marker mark = builder.mark();

    consumeParameterReferenceInner(paren);
    if (SqlParserUtil.nextTokenIs(builder, SQL_PERIOD)) {
      mark.done(SQL_VARIABLE_REFERENCE);
      consumeToken(SQL_PERIOD);
      parseIdentifier(false);
      final PsiBuilder.Marker marker = mark.precede();
      marker.done(SQL_COLUMN_REFERENCE);
    }
    else {
      mark.done(output);
    }

    // The method reports success whenever the inner reference has been consumed.
    return true;
  }

  @Override
  public boolean parseLiteral(PsiBuilder b, int l, boolean sign) {
    // A binding is only looked for after a literal that parsed.
    if (super.parseLiteral(b, l, sign)) {
      handleNamedParameterBinding(b, l);
      return true;
    }
    return false;
  }

  @Override
  protected void columnReferenceParsed(PsiBuilder b, int l) {
    handleNamedParameterBinding(b, l);
  }

  /**
   * If the named-binding operator follows, the node just completed becomes the parameter name. A
   * special literal is retyped to an identifier and wrapped as a parameter reference, and any
   * other node is itself retyped. The value is either a lone question mark, marked as a parameter
   * reference, or a value expression. A marker placed before the name then wraps both the name and
   * the value as a named parameter value.
   */
  private void handleNamedParameterBinding(PsiBuilder b, int l) {
    if (consumeOptionalToken(ORA_OP_NAMED_PARAM_BINDING)) {
      LighterASTNode marker = b.getLatestDoneMarker();

      if (marker.getTokenType() == SQL_SPECIAL_LITERAL) {
        ((PsiBuilderImpl.ProductionMarker)marker).remapTokenType(SQL_IDENTIFIER);
        ((PsiBuilder.Marker)marker).precede().done(SQL_PARAMETER_REFERENCE);

        // The marker is re-read so the outer wrapper starts at the new parameter reference and not
        // at the identifier inside it.
        marker = b.getLatestDoneMarker();
      }
      else {
        ((PsiBuilderImpl.ProductionMarker)marker).remapTokenType(SQL_PARAMETER_REFERENCE);
      }
      if (SqlParserUtil.nextTokenIs(b, SQL_QUESTION_MARK)) {
        PsiBuilder.Marker mrk = b.mark();
        b.advanceLexer();
        mrk.done(SQL_PARAMETER_REFERENCE);
      }
      else {
        parseValueExpression(b, l, false);
      }
      ((PsiBuilder.Marker)marker).precede().done(SQL_NAMED_PARAMETER_VALUE);
    }
  }

  @Override
  public boolean parseValueExpression(PsiBuilder b, int l, boolean expected, boolean condMode) {
    // Outside condition mode, root_expr is called with level 2 as given; in condition mode,
    // value_expression is called.
    boolean result =
      !condMode ? OraExpressionParsing.root_expr(b, l, 2) : OraExpressionParsing.value_expression(b, l);
    if (!result && !expected) {
      b.error("<expression> expected");
    }
    return result;
  }

  @Override
  public boolean parseFunctionParametersAndParens(PsiBuilder b, int l,
                                                  String name,
                                                  @Nullable SqlFunctionDefinition definition,
                                                  SqlLanguageDialect dialect,
                                                  boolean simplesAnalytic) {
    boolean parsed = super.parseFunctionParametersAndParens(b, l, name, definition, dialect, simplesAnalytic);
    if (parsed) {
      parseAnalyticAggregateFunctionTail(b, l, definition);
      return true;
    }
    return false;
  }

  /**
   * A null definition adds nothing. The attributes must equal the exact string "true", and a
   * function may have both tails, with the aggregate clause first and then the keep and analytic
   * clauses.
   */
  public static void parseAnalyticAggregateFunctionTail(PsiBuilder b, int l, @Nullable SqlFunctionDefinition definition) {
    if (definition == null) return;
    if ("true".equals(definition.getDialectAttribute("aggregate"))) {
      OraGeneratedParser.aggregate_clause(b, l);
    }

    if ("true".equals(definition.getDialectAttribute("analytic"))) {
      OraGeneratedParser.keep_clause(b, l);
      OraGeneratedParser.analytic_clause(b, l);
    }
  }

  @Override
  protected Set<String> getTypedLiteralWords() {
    // Set.of gives an immutable set, so callers cannot add words to it.
    return Set.of("DATE", "TIMESTAMP");
  }
}
