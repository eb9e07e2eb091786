package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.database.psi.DbElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.SqlTokens.*;

/**
 * The hand-written part of the SQL parsers. It reads a script statement by statement, and the
 * pieces every dialect shares: names and references, literals, parameters, expressions with their
 * operators, CASE, function calls after the forms of the dialect's built-in functions. Generic SQL
 * reads its statements here too; a dialect with a grammar of its own overrides parseSqlStatement,
 * parseQueryExpression, parseValueExpression and parseDataType with its grammar's rules.
 */
public class SqlParser implements PsiParser, SqlElementTypes {
  // How tightly the operators bind, from the loosest; a priority of parseSimpleExpression is one of these.
  protected static final int OR_LEVEL = 1;
  protected static final int AND_LEVEL = 2;
  protected static final int NOT_LEVEL = 3;
  protected static final int COMPARISON_LEVEL = 4;
  protected static final int BITWISE_LEVEL = 5;
  protected static final int ADDITIVE_LEVEL = 6;
  protected static final int MULTIPLICATIVE_LEVEL = 7;
  protected static final int UNARY_LEVEL = 8;
  protected static final int PRIMARY_LEVEL = 9;
  /** The level each priority of parseSimpleExpression starts at. */
  private static final int[] PRIORITY_LEVELS = {OR_LEVEL, BITWISE_LEVEL, BITWISE_LEVEL, ADDITIVE_LEVEL, MULTIPLICATIVE_LEVEL,
    UNARY_LEVEL, UNARY_LEVEL, PRIMARY_LEVEL};
  /** The binary levels, from the loosest; NOT sits between AND and the comparisons. */
  private static final int[] BINARY_LEVELS = {OR_LEVEL, AND_LEVEL, COMPARISON_LEVEL, BITWISE_LEVEL, ADDITIVE_LEVEL, MULTIPLICATIVE_LEVEL};

  public static final SqlCompositeElementType SQL_PARENTHESIZED_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_PARENTHESIZED_QUERY_EXPRESSION");
  public static final SqlCompositeElementType SQL_SIMPLE_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_SIMPLE_QUERY_EXPRESSION");
  public static final SqlCompositeElementType SQL_LIMIT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_LIMIT_CLAUSE");
  public static final SqlCompositeElementType SQL_SELECT_ALIAS_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_SELECT_ALIAS_DEFINITION");
  public static final SqlCompositeElementType SQL_FROM_ALIAS_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_FROM_ALIAS_DEFINITION");
  public static final SqlCompositeElementType SQL_PARENTHESIZED_JOIN_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_PARENTHESIZED_JOIN_EXPRESSION");
  public static final SqlCompositeElementType SQL_CASE_WHEN_THEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CASE_WHEN_THEN_CLAUSE");
  public static final SqlCompositeElementType SQL_COLUMN_PRIMARY_KEY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLUMN_PRIMARY_KEY_DEFINITION");
  public static final SqlCompositeElementType SQL_COLUMN_UNIQUE_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLUMN_UNIQUE_CONSTRAINT_DEFINITION");
  public static final SqlCompositeElementType SQL_COLUMN_FOREIGN_KEY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLUMN_FOREIGN_KEY_DEFINITION");

  /** Words that end the name before them rather than being its alias. */
  private static final TokenSet NOT_ALIASES = TokenSet.create(SQL_LIMIT, SQL_OFFSET, SQL_FETCH, SQL_NATURAL, SQL_CROSS, SQL_INNER,
    SQL_LEFT, SQL_RIGHT, SQL_FULL, SQL_JOIN, SQL_ON, SQL_USING, SQL_WHERE, SQL_GROUP, SQL_HAVING, SQL_ORDER, SQL_UNION, SQL_EXCEPT,
    SQL_INTERSECT, SQL_FROM, SQL_SET, SQL_VALUES, SQL_WHEN, SQL_THEN, SQL_ELSE, SQL_END);

  /** The words of the qualifier of an interval literal ("INTERVAL '1-2' YEAR TO MONTH"). */
  private static final Set<String> INTERVAL_FIELDS = Set.of("YEAR", "MONTH", "DAY", "HOUR", "MINUTE", "SECOND", "TO");

  /** The words that open a typed literal ("DATE '2000-01-01'", TIME, TIMESTAMP) in the dialects that read them all. */
  protected static final Set<String> TYPED_LITERAL_WORDS = Set.of("DATE", "TIME", "TIMESTAMP");

  private final SqlLanguageDialect myLanguage;
  private final List<BinaryOpParser> myOpParsers = new ArrayList<>();
  private PsiBuilder myBuilder;
  private SqlParserContext myContext;

  public SqlParser(@NotNull SqlLanguageDialect language) {
    myLanguage = language;
    myOpParsers.add(new BinaryOpParser(SQL_OR));
    myOpParsers.add(new BinaryOpParser(SQL_AND, SQL_OP_LOGICAL_AND));
    myOpParsers.add(new BinaryOpParser(SQL_OP_EQ, SQL_OP_EQEQ, SQL_OP_NEQ, SQL_OP_NEQ2, SQL_OP_LT, SQL_OP_LE, SQL_OP_GT, SQL_OP_GE,
                                       SQL_OP_NOT_LT, SQL_OP_NOT_GT));
    myOpParsers.add(new BinaryOpParser(SQL_OP_BITWISE_OR, SQL_OP_BITWISE_AND, SQL_OP_BITWISE_XOR, SQL_OP_LEFT_SHIFT, SQL_OP_RIGHT_SHIFT));
    myOpParsers.add(new BinaryOpParser(SQL_OP_PLUS, SQL_OP_MINUS, SQL_OP_CONCAT));
    myOpParsers.add(new BinaryOpParser(SQL_OP_MUL, SQL_OP_DIV, SQL_OP_MODULO));
  }

  @NotNull
  public SqlLanguageDialect getLanguage() {
    return myLanguage;
  }

  public SqlParserContext getContext() {
    return myContext;
  }

  /** Makes this parser the one of the builder: rules that run on the builder reach it. */
  public void attach(@NotNull PsiBuilder builder) {
    if (myBuilder != builder) {
      myBuilder = builder;
      myContext = new SqlParserContext(builder, this);
    }
  }

  /**
   * Puts the operators of the parser in place of the level that has one of them: the operators of
   * one parser bind alike and from the left.
   */
  protected void registerOpParser(@NotNull BinaryOpParser parser) {
    for (int i = 0; i < myOpParsers.size(); i++) {
      for (IElementType type : parser.myOperators.getTypes()) {
        if (myOpParsers.get(i).myOperators.contains(type)) {
          myOpParsers.set(i, parser);
          return;
        }
      }
    }
    myOpParsers.add(parser);
  }

  /** Binary operators that bind alike and from the left. */
  public static class BinaryOpParser {
    private final TokenSet myOperators;

    public BinaryOpParser(IElementType... operators) {
      myOperators = TokenSet.create(operators);
    }

    public boolean accepts(@Nullable IElementType type) {
      return myOperators.contains(type);
    }
  }

  // ---- the entry

  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    parseLight(root, builder);
    return builder.getTreeBuilt();
  }

  public void parseLight(IElementType root, PsiBuilder builder) {
    builder = SqlGeneratedParserUtil.adapt_builder_(root, builder, this, getExtendsTokenSets());
    PsiBuilder.Marker marker = builder.mark();
    parseScriptDefault(builder);
    marker.done(root);
  }

  /** The sets of node types that may stand for one another in this dialect's grammar. */
  protected TokenSet[] getExtendsTokenSets() {
    return SqlGeneratedParser.EXTENDS_SETS_;
  }

  protected void parseScriptDefault(PsiBuilder b) {
    parseScript(b, 1, (builder, level) -> parseSqlStatement(builder, level));
  }

  /**
   * Statements up to the end of the text, each followed by a separator unless it ends itself. Text
   * that starts no statement becomes an error element up to the next separator, and reading goes
   * on after it.
   */
  public boolean parseScript(PsiBuilder b, int l, GeneratedParserUtilBase.Parser statementParser) {
    parseStatements(b, l, statementParser, TokenSet.EMPTY, true);
    return true;
  }

  /**
   * The statements of a block, read like those of a script, up to the end of the text or to one of the tokens that end
   * the block, which stays unread; true when the block holds anything. With recover, text that starts no statement
   * becomes an error element and reading goes on; otherwise the block ends before it.
   */
  protected boolean parseStatementBlockBody(boolean recover, IElementType... terminators) {
    int start = myBuilder.rawTokenIndex();
    parseStatements(myBuilder, 1, (builder, level) -> parseSqlStatement(builder, level), TokenSet.create(terminators), recover);
    return myBuilder.rawTokenIndex() > start;
  }

  private void parseStatements(PsiBuilder b, int l, GeneratedParserUtilBase.Parser statementParser, TokenSet stop, boolean recover) {
    while (!b.eof() && !stop.contains(b.getTokenType())) {
      if (consumeSeparator(b)) continue;
      myContext.resetStatementSeparator();
      int start = b.rawTokenIndex();
      boolean parsed = statementParser.parse(b, l);
      if (b.rawTokenIndex() == start) {
        if (!recover) break;
        PsiBuilder.Marker error = b.mark();
        String text = b.getTokenText();
        do {
          b.advanceLexer();
        }
        while (!b.eof() && !isSeparator(b.getTokenType()) && !stop.contains(b.getTokenType()));
        error.error("<statement> expected, got '" + text + "'");
        continue;
      }
      if (parsed && !stop.contains(b.getTokenType())) parseStatementSeparator(b, false);
    }
  }

  /** The separator after a statement: consumed when it is there; an error when it is needed and missing. */
  public boolean parseStatementSeparator(PsiBuilder b, boolean optional) {
    if (consumeSeparator(b)) return true;
    if (!optional && !b.eof() && !myContext.isStatementSeparatorParsed()) {
      b.error("';' expected, got '" + b.getTokenText() + "'");
    }
    return false;
  }

  protected boolean consumeSeparator(PsiBuilder b) {
    if (!isSeparator(b.getTokenType())) return false;
    b.advanceLexer();
    return true;
  }

  private boolean isSeparator(IElementType type) {
    return type != null && myLanguage.getStatementSeparators().contains(type);
  }

  // ---- hooks of the dialects

  /** One statement of generic SQL. */
  public boolean parseSqlStatement(PsiBuilder b, int l) {
    IElementType type = b.getTokenType();
    if (type == SQL_SELECT || type == SQL_WITH || type == SQL_VALUES || type == SQL_LEFT_PAREN) return parseSelectStatement(b, l);
    if (type == SQL_INSERT) return parseInsertStatement(b, l);
    if (type == SQL_UPDATE) return parseUpdateStatement(b, l);
    if (type == SQL_DELETE) return parseDeleteStatement(b, l);
    if (type == SQL_CREATE) return parseCreateStatement(b, l);
    if (type == SQL_DROP) return parseDropStatement(b, l);
    if (type == SQL_ALTER) return parseAlterStatement(b, l);
    return parseOtherStatement(b, l);
  }

  /** A query: SELECT, VALUES, their set operations, ORDER BY and LIMIT. */
  public boolean parseQueryExpression(PsiBuilder b, int l) {
    return parseQuery(b, l);
  }

  /** A data type: a type name of one or more words, with its size in parentheses. */
  public boolean parseDataType(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    if (!consumeTypeWord(b)) {
      marker.drop();
      return false;
    }
    while (consumeTypeWord(b)) ;
    if (b.getTokenType() == SQL_LEFT_PAREN) {
      b.advanceLexer();
      if (!parseNumericLiteral(b, l)) b.error("<number> expected");
      while (b.getTokenType() == SQL_COMMA) {
        b.advanceLexer();
        if (!parseNumericLiteral(b, l)) b.error("<number> expected");
      }
      expect(b, SQL_RIGHT_PAREN);
    }
    marker.done(SQL_TYPE_ELEMENT);
    return true;
  }

  private boolean consumeTypeWord(PsiBuilder b) {
    IElementType type = b.getTokenType();
    if (type != SQL_IDENT && !(type instanceof SqlKeywordTokenType && !myLanguage.isReservedKeyword(type) && !isColumnConstraintStart(type))) {
      return false;
    }
    b.advanceLexer();
    return true;
  }

  public boolean parseValueExpression(PsiBuilder b, int l, boolean optional) {
    return parseValueExpression(b, l, optional, false);
  }

  /** A whole value expression; when it is not optional, its absence is an error. */
  public boolean parseValueExpression(PsiBuilder b, int l, boolean optional, boolean condMode) {
    return parseValueExpressionManually(b, l, optional, condMode);
  }

  /** A whole value expression of the hand-written expression parser. */
  public boolean parseValueExpressionManually(PsiBuilder b, int l, boolean optional, boolean condMode) {
    boolean result = parseExpression(b, l, OR_LEVEL);
    if (!result && !optional) b.error("<expression> expected");
    return result;
  }

  /** See SqlGeneratedParserUtil.parseSimpleExpression for the priorities. */
  public boolean parseSimpleExpression(PsiBuilder b, int l, int priority) {
    if (priority <= 0) return parseValueExpression(b, l, true, false);
    return parseExpression(b, l, PRIORITY_LEVELS[Math.min(priority, PRIORITY_LEVELS.length - 1)]);
  }

  /** Whether two string literals in a row make one ('a' 'b'). */
  protected boolean allowNoopStringConcatenation(PsiBuilder b, boolean optional) {
    return true;
  }

  /** Whether a string literal may stand for a name. */
  public boolean allowStringsAsIdentifiers() {
    return false;
  }

  /** Expressions that the dialect writes its own way, tried before names. */
  public boolean parseSpecialTopPriorityExpressions(PsiBuilder b, int l) {
    return false;
  }

  // ---- expressions

  /** An expression whose operators all bind at least as tightly as the level. */
  protected boolean parseExpression(PsiBuilder b, int l, int minLevel) {
    if (!GeneratedParserUtilBase.recursion_guard_(b, l, "expression")) return false;
    IElementType type = b.getTokenType();
    PsiBuilder.Marker left = b.mark();
    if (minLevel <= NOT_LEVEL && type == SQL_NOT) {
      b.advanceLexer();
      if (!parseExpression(b, l + 1, NOT_LEVEL)) b.error("<expression> expected");
      left.done(SQL_UNARY_EXPRESSION);
      left = left.precede();
    }
    else if (minLevel <= UNARY_LEVEL && (type == SQL_OP_MINUS || type == SQL_OP_PLUS || type == SQL_OP_INVERT)) {
      b.advanceLexer();
      if (!parseExpression(b, l + 1, UNARY_LEVEL)) b.error("<expression> expected");
      left.done(SQL_UNARY_EXPRESSION);
      left = left.precede();
    }
    else {
      if (!parsePrimary(b, l + 1)) {
        left.drop();
        return false;
      }
      if (minLevel <= UNARY_LEVEL && b.getTokenType() == SQL_COLLATE) {
        b.advanceLexer();
        parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
        left.done(SQL_BINARY_EXPRESSION);
        left = left.precede();
      }
    }
    while (true) {
      int level = binaryLevel(b);
      if (level < minLevel) break;
      IElementType resultType = parseBinaryTail(b, l + 1, level);
      left.done(resultType);
      left = left.precede();
    }
    left.drop();
    return true;
  }

  /** The level of the operator at the current token, or 0 when there is none. */
  private int binaryLevel(PsiBuilder b) {
    IElementType type = b.getTokenType();
    if (type == null) return 0;
    if (type == SQL_IS || type == SQL_IN || type == SQL_LIKE || type == SQL_BETWEEN) return COMPARISON_LEVEL;
    if (type == SQL_NOT) {
      IElementType next = b.lookAhead(1);
      return next == SQL_IN || next == SQL_LIKE || next == SQL_BETWEEN ? COMPARISON_LEVEL : 0;
    }
    for (int i = 0; i < myOpParsers.size() && i < BINARY_LEVELS.length; i++) {
      if (myOpParsers.get(i).accepts(type)) return BINARY_LEVELS[i];
    }
    return 0;
  }

  /** Reads an operator and its right side; gives the type of the node they make with the left side. */
  private IElementType parseBinaryTail(PsiBuilder b, int l, int level) {
    IElementType type = b.getTokenType();
    if (type == SQL_IS) {
      b.advanceLexer();
      if (b.getTokenType() == SQL_NOT) b.advanceLexer();
      if (!parseExpression(b, l, COMPARISON_LEVEL + 1)) b.error("<expression> expected");
      return SQL_BINARY_EXPRESSION;
    }
    if (type == SQL_NOT) {
      b.advanceLexer();
      type = b.getTokenType();
    }
    if (type == SQL_BETWEEN) {
      b.advanceLexer();
      if (!parseExpression(b, l, COMPARISON_LEVEL + 1)) b.error("<expression> expected");
      if (expect(b, SQL_AND) && !parseExpression(b, l, COMPARISON_LEVEL + 1)) b.error("<expression> expected");
      return SQL_BETWEEN_EXPRESSION;
    }
    if (type == SQL_IN) {
      b.advanceLexer();
      if (b.getTokenType() == SQL_LEFT_PAREN) parseParenthesized(b, l);
      else if (!parseReference(b, l, SQL_TABLE_REFERENCE)) b.error("'(' expected");
      return SQL_BINARY_EXPRESSION;
    }
    if (type == SQL_LIKE) {
      b.advanceLexer();
      if (!parseExpression(b, l, COMPARISON_LEVEL + 1)) b.error("<expression> expected");
      if (b.getTokenType() == SQL_ESCAPE) {
        b.advanceLexer();
        if (!parseExpression(b, l, COMPARISON_LEVEL + 1)) b.error("<expression> expected");
      }
      return SQL_BINARY_EXPRESSION;
    }
    b.advanceLexer();
    if (!parseExpression(b, l, level + 1)) b.error("<expression> expected");
    return SQL_BINARY_EXPRESSION;
  }

  /**
   * A single operand: a literal, a parameter, a parenthesized expression or query, CASE, EXISTS, a column's name or a
   * function call.
   */
  protected boolean parsePrimary(PsiBuilder b, int l) {
    IElementType type = b.getTokenType();
    if (type == null) return false;
    if (type == SQL_LEFT_PAREN) return parseParenthesized(b, l);
    if (type == SQL_CASE) return parseCaseExpression(b, l);
    if ("{".equals(b.getTokenText()) && parseOdbcEscape(b, l)) return true;
    if (type == SQL_EXISTS && b.lookAhead(1) == SQL_LEFT_PAREN) {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      parseParenthesized(b, l);
      marker.done(SQL_UNARY_EXPRESSION);
      return true;
    }
    if (parseParameterReference(b)) return true;
    if (parseLiteral(b, l, false)) return true;
    PsiBuilder.Marker marker = b.mark();
    IElementType literal = parseLiteralOther(b, l);
    if (literal != null) {
      marker.done(literal);
      return true;
    }
    marker.drop();
    if (parseSpecialTopPriorityExpressions(b, l)) return true;
    if (type instanceof SqlKeywordTokenType && myLanguage.isReservedKeyword(type) && !isFunctionCallStart(b)) return false;
    // a plain name in an expression is a column, its qualifiers its table and schema ("s.t.c")
    if (isIdentifierToken(b) && isColumnNameAhead(b)) return parseReference(b, l, SQL_COLUMN_REFERENCE);
    return SqlGeneratedParser.primary_expression(b, l);
  }

  /** An ODBC escape: "{", the keyword that gives its kind, a value, "}" ("{d '2024-01-31'}", "{fn ucase(name)}"). */
  private boolean parseOdbcEscape(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    IElementType type = getOdbcTokenType(b.getTokenText());
    if (type == null) {
      marker.rollbackTo();
      return false;
    }
    b.advanceLexer();
    parseValueExpression(b, l, false);
    if ("}".equals(b.getTokenText())) b.advanceLexer();
    else b.error("'}' expected");
    marker.done(type);
    return true;
  }

  /** The node type of an ODBC escape by the keyword after its "{": d, t, ts, fn or escape; null for another word. */
  @Nullable
  protected IElementType getOdbcTokenType(@Nullable String text) {
    if (text == null) return null;
    switch (text.toLowerCase(Locale.ENGLISH)) {
      case "d": return ODBC_DATE;
      case "t": return ODBC_TIME;
      case "ts": return ODBC_TIMESTAMP;
      case "fn": return ODBC_FUNCTION_CALL;
      case "escape": return ODBC_ESCAPE;
      default: return null;
    }
  }

  /** "(" query ")" or "(" expression, ... ")". */
  private boolean parseParenthesized(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    IElementType type = b.getTokenType();
    if (type == SQL_SELECT || type == SQL_WITH || type == SQL_VALUES) {
      if (!parseQueryExpression(b, l)) b.error("<query> expected");
      expect(b, SQL_RIGHT_PAREN);
      marker.done(SQL_PARENTHESIZED_QUERY_EXPRESSION);
      return true;
    }
    parseValueExpression(b, l, false);
    while (b.getTokenType() == SQL_COMMA) {
      b.advanceLexer();
      parseValueExpression(b, l, false);
    }
    expect(b, SQL_RIGHT_PAREN);
    marker.done(SQL_PARENTHESIZED_EXPRESSION);
    return true;
  }

  /** CASE operand? (WHEN value THEN value)+ (ELSE value)? END */
  public boolean parseCaseExpression(PsiBuilder b, int l) {
    if (b.getTokenType() != SQL_CASE) return false;
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    if (b.getTokenType() != SQL_WHEN) parseValueExpression(b, l, false);
    boolean any = false;
    while (b.getTokenType() == SQL_WHEN) {
      any = true;
      PsiBuilder.Marker whenThen = b.mark();
      PsiBuilder.Marker when = b.mark();
      b.advanceLexer();
      parseValueExpression(b, l, false);
      when.done(SQL_WHEN_CLAUSE);
      PsiBuilder.Marker then = b.mark();
      if (expect(b, SQL_THEN)) parseValueExpression(b, l, false);
      then.done(SQL_THEN_CLAUSE);
      whenThen.done(SQL_CASE_WHEN_THEN_CLAUSE);
    }
    if (!any) b.error("WHEN expected");
    if (b.getTokenType() == SQL_ELSE) {
      PsiBuilder.Marker elseClause = b.mark();
      b.advanceLexer();
      parseValueExpression(b, l, false);
      elseClause.done(SQL_ELSE_CLAUSE);
    }
    expect(b, SQL_END);
    marker.done(SQL_CASE_EXPRESSION);
    return true;
  }

  /** A parameter: "?", "?1", ":name", "@name" or "$name". */
  protected boolean parseParameterReference(PsiBuilder b) {
    IElementType type = b.getTokenType();
    if (type == SQL_QUESTION_MARK) return parseParameterReferenceInner(b, type, SQL_PARAMETER_REFERENCE);
    if ((type == SQL_COLON || type == SQL_AT_SIGN || type == SQL_DOLLAR) && isAdjacentName(b)) {
      return parseParameterReferenceInner(b, type, SQL_PARAMETER_REFERENCE);
    }
    PsiBuilder.Marker marker = b.mark();
    IElementType custom = consumeCustomParameterReference(b);
    if (custom == null) marker.rollbackTo();
    else marker.done(custom);
    return custom != null;
  }

  private boolean isAdjacentName(PsiBuilder b) {
    IElementType next = b.rawLookup(1);
    return next == SQL_IDENT || next == SQL_INTEGER_TOKEN || next instanceof SqlKeywordTokenType;
  }

  /** Reads the parameter that starts with the prefix token into a node of the output type. */
  protected boolean parseParameterReferenceInner(PsiBuilder builder, IElementType prefix, IElementType output) {
    PsiBuilder.Marker marker = builder.mark();
    consumeParameterReferenceInner(prefix);
    marker.done(output);
    return true;
  }

  /** Consumes the prefix and the name or number written right after it. */
  protected void consumeParameterReferenceInner(IElementType prefix) {
    IElementType next = myBuilder.rawLookup(1);
    myBuilder.advanceLexer();
    if (next == SQL_IDENT || next == SQL_INTEGER_TOKEN || next instanceof SqlKeywordTokenType) myBuilder.advanceLexer();
  }

  // ---- literals

  /** A string or a number; with sign, a number may have its sign before it. */
  public boolean parseLiteral(PsiBuilder b, int l, boolean sign) {
    if (parseStringLiteral(b, l)) return true;
    IElementType type = b.getTokenType();
    if (sign && (type == SQL_OP_MINUS || type == SQL_OP_PLUS) && isNumber(b.lookAhead(1))) {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      b.advanceLexer();
      marker.done(SQL_NUMERIC_LITERAL);
      return true;
    }
    return parseNumericLiteral(b, l);
  }

  /** NULL, TRUE, FALSE and the CURRENT_ values: consumed, and the type of their literal given. */
  public IElementType parseLiteralOther(PsiBuilder b, int level) {
    IElementType type = b.getTokenType();
    if (type == SQL_TRUE || type == SQL_FALSE) {
      b.advanceLexer();
      return SQL_BOOLEAN_LITERAL;
    }
    String text = b.getTokenText();
    if (allowIntervalLiteral() && "INTERVAL".equalsIgnoreCase(text) && b.lookAhead(1) == SQL_STRING_TOKEN) {
      b.advanceLexer();
      b.advanceLexer();
      for (String field = b.getTokenText(); field != null && INTERVAL_FIELDS.contains(field.toUpperCase(Locale.ENGLISH)); field = b.getTokenText()) {
        b.advanceLexer();
      }
      return SQL_INTERVAL_LITERAL;
    }
    if (text != null && getTypedLiteralWords().contains(text.toUpperCase(Locale.ENGLISH)) && b.lookAhead(1) == SQL_STRING_TOKEN) {
      b.advanceLexer();
      b.advanceLexer();
      return "DATE".equalsIgnoreCase(text) ? SQL_DATE_LITERAL : "TIME".equalsIgnoreCase(text) ? SQL_TIME_LITERAL : SQL_TIMESTAMP_LITERAL;
    }
    if (type == SQL_NULL || (type == SQL_IDENT || type instanceof SqlKeywordTokenType) &&
                            ("CURRENT_DATE".equalsIgnoreCase(text) || "CURRENT_TIME".equalsIgnoreCase(text) || "CURRENT_TIMESTAMP".equalsIgnoreCase(text))) {
      b.advanceLexer();
      return SQL_SPECIAL_LITERAL;
    }
    return null;
  }

  /** A string literal; strings in a row make one concatenation when the dialect allows it. */
  public boolean parseStringLiteral(PsiBuilder b, int l) {
    if (!isString(b.getTokenType())) return false;
    PsiBuilder.Marker marker = b.mark();
    consumeString(b);
    marker.done(SQL_STRING_LITERAL);
    if (isString(b.getTokenType()) && allowNoopStringConcatenation(b, true)) {
      PsiBuilder.Marker concatenation = marker.precede();
      while (isString(b.getTokenType())) {
        PsiBuilder.Marker next = b.mark();
        consumeString(b);
        next.done(SQL_STRING_LITERAL);
      }
      concatenation.done(SQL_STRING_LITERAL_CONCATENATION);
    }
    return true;
  }

  private static boolean isString(IElementType type) {
    return type == SQL_STRING_TOKEN || type == SQL_CUSTOM_LQUOTE;
  }

  private static void consumeString(PsiBuilder b) {
    if (b.getTokenType() == SQL_CUSTOM_LQUOTE) {
      b.advanceLexer();
      if (b.getTokenType() == SQL_CUSTOM_QUOTED_STRING_TOKEN) b.advanceLexer();
      if (b.getTokenType() == SQL_CUSTOM_RQUOTE) b.advanceLexer();
      else b.error("closing quote expected");
    }
    else {
      b.advanceLexer();
    }
  }

  public boolean parseNumericLiteral(PsiBuilder b, int l) {
    if (!isNumber(b.getTokenType())) return false;
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    marker.done(SQL_NUMERIC_LITERAL);
    return true;
  }

  private static boolean isNumber(IElementType type) {
    return type == SQL_INTEGER_TOKEN || type == SQL_FLOAT_TOKEN;
  }

  // ---- names

  /** Whether the current token may be a name: an identifier, a quoted one, or a keyword the dialect does not reserve. */
  public boolean isIdentifierToken(PsiBuilder b) {
    IElementType type = b.getTokenType();
    if (type == SQL_IDENT || type == SQL_IDENT_DELIMITED || type == SQL_CUSTOM_PARAM_LQUOTE) return true;
    if (type == SQL_STRING_TOKEN) return allowStringsAsIdentifiers();
    return type instanceof SqlKeywordTokenType && (!myLanguage.isReservedKeyword(type) || isFunctionCallStart(b));
  }

  /** Whether the current token names a built-in function of the dialect and "(" follows: a reserved word may ("SUM(x)"). */
  private boolean isFunctionCallStart(PsiBuilder b) {
    String text = b.getTokenText();
    return text != null && b.lookAhead(1) == SQL_LEFT_PAREN && myLanguage.getSupportedFunctions().containsKey(text.toUpperCase(Locale.ENGLISH));
  }

  /** Consumes a name token (a template parameter "#{x}" whole) without making a node. */
  public boolean consumeIdentifier(PsiBuilder b) {
    if (!isIdentifierToken(b)) {
      GeneratedParserUtilBase.addVariant(b, "<identifier>");
      return false;
    }
    if (b.getTokenType() == SQL_CUSTOM_PARAM_LQUOTE) {
      b.advanceLexer();
      if (b.getTokenType() == SQL_IDENT) b.advanceLexer();
      if (b.getTokenType() == SQL_CUSTOM_PARAM_RQUOTE) b.advanceLexer();
    }
    else {
      b.advanceLexer();
    }
    return true;
  }

  /** A name as an identifier node; when it is not optional, its absence is an error. */
  public boolean parseIdentifier(boolean optional) {
    boolean result = parseIdentifier(myBuilder, 0);
    if (!result && !optional) myBuilder.error("<identifier> expected");
    return result;
  }

  public boolean parseIdentifier(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    if (!consumeIdentifier(b)) {
      marker.drop();
      return false;
    }
    marker.done(SQL_IDENTIFIER);
    return true;
  }

  /** A name, or "*" right after a period ("t.*"). */
  public boolean parseIdentifierInner(PsiBuilder b, int l) {
    if (b.getTokenType() == SQL_OP_MUL && b.rawLookup(-1) == SQL_PERIOD) {
      b.advanceLexer();
      return true;
    }
    return parseIdentifier(b, l);
  }

  /** "*" for all the columns is a reference of its own. */
  public boolean parseCustomReferenceExpression(PsiBuilder b, int l) {
    if (b.getTokenType() != SQL_OP_MUL) return false;
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    marker.done(SQL_REFERENCE);
    return true;
  }

  /**
   * Whether the name at the builder, with the names after it joined by periods, is a plain name of a column: not the
   * name of a call ("f(", "s.f("), nor followed by what the grammar's primary expressions read after a name ("[", "@").
   */
  private static boolean isColumnNameAhead(PsiBuilder b) {
    int i = 1;
    while (b.lookAhead(i) == SQL_PERIOD) i += 2;
    IElementType next = b.lookAhead(i);
    return next != SQL_LEFT_PAREN && next != SQL_LEFT_BRACKET && next != SQL_AT_SIGN;
  }

  /**
   * A reference of the type. A qualified one may have names before its own, separated by periods;
   * each of them is a reference to what holds the next one: "main.t.c" as a column is the column c
   * of the table main.t of the schema main.
   */
  public boolean parseReference(PsiBuilder b, int l, IElementType type) {
    if (type instanceof SqlReferenceElementType) return parseReferenceExpressionOrVariable(b, (SqlReferenceElementType)type);
    return parseReferenceExpression(b, l, type);
  }

  private boolean parseReferenceExpression(PsiBuilder b, int l, IElementType type) {
    if (!isIdentifierToken(b)) {
      GeneratedParserUtilBase.addVariant(b, "<" + referenceKind(type) + " name>");
      return false;
    }
    boolean qualified = !(type instanceof SqlReferenceElementType) || ((SqlReferenceElementType)type).isQualified();
    List<PsiBuilder.Marker> parts = new ArrayList<>();
    PsiBuilder.Marker marker = b.mark();
    parseIdentifier(b, l);
    while (qualified && b.getTokenType() == SQL_PERIOD && b.rawLookup(1) != null) {
      marker.done(SQL_REFERENCE);
      parts.add(marker);
      marker = marker.precede();
      b.advanceLexer();
      if (!parseIdentifierInner(b, l)) {
        b.error("<identifier> expected");
        break;
      }
    }
    marker.done(type);
    // the qualifiers get their types once it is known how many there are
    IElementType qualifierType = type;
    for (int i = parts.size() - 1; i >= 0; i--) {
      qualifierType = getQualifierReferenceType(qualifierType);
      ((PsiBuilderImpl.ProductionMarker)parts.get(i)).remapTokenType(qualifierType);
    }
    if (type instanceof SqlReferenceElementType && ((SqlReferenceElementType)type).getTargetType() == DbElementType.COLUMN) {
      columnReferenceParsed(b, l);
    }
    return true;
  }

  private static String referenceKind(IElementType type) {
    return type instanceof SqlReferenceElementType ? ((SqlReferenceElementType)type).getTargetType().getName() : "reference";
  }

  /** The type of the reference that qualifies a reference of the type: the table of a column, the schema of a table. */
  protected IElementType getQualifierReferenceType(IElementType type) {
    DbElementType target = type instanceof SqlReferenceElementType ? ((SqlReferenceElementType)type).getTargetType() : null;
    DbElementType parent = target == null ? null : target.getParent();
    if (parent == DbElementType.TABLE) return SQL_TABLE_REFERENCE;
    if (parent == DbElementType.SCHEMA) return SQL_SCHEMA_REFERENCE;
    if (parent == DbElementType.CATALOG) return SQL_CATALOG_REFERENCE;
    return SQL_REFERENCE;
  }

  /** Called after a column reference. */
  protected void columnReferenceParsed(PsiBuilder b, int l) {
  }

  // ---- function calls

  /**
   * The arguments of a built-in function, in parentheses, after the forms it defines: the call is
   * taken by the function name just read. False when that is no built-in function.
   */
  public boolean parseKnownFunctionArgumentList(PsiBuilder b, int l) {
    if (b.getTokenType() != SQL_LEFT_PAREN) return false;
    LighterASTNode callee = b.getLatestDoneMarker();
    if (callee == null) return false;
    String name = b.getOriginalText().subSequence(callee.getStartOffset(), callee.getEndOffset()).toString();
    name = name.substring(name.lastIndexOf('.') + 1).trim().toUpperCase(Locale.ENGLISH);
    SqlFunctionDefinition definition = myLanguage.getSupportedFunctions().get(name);
    if (definition == null || definition.getPrototypes().isEmpty()) return false;
    return parseFunctionParametersAndParens(b, l, name, definition, myLanguage, false);
  }

  /**
   * "(" arguments ")" after the form of the function they fit; when none fits, the arguments are
   * read as values. With allowNoParens, a function without an argument list fits too.
   */
  public boolean parseFunctionParametersAndParens(PsiBuilder b, int l, String name, @Nullable SqlFunctionDefinition definition,
                                                  SqlLanguageDialect dialect, boolean allowNoParens) {
    if (b.getTokenType() != SQL_LEFT_PAREN) return allowNoParens;
    b.advanceLexer();
    PsiBuilder.Marker list = b.mark();
    boolean fits = false;
    if (definition != null) {
      for (SqlFunctionDefinition.Prototype prototype : definition.getPrototypes()) {
        PsiBuilder.Marker attempt = b.mark();
        if (parseParameters(b, l, prototype.getParameters()) && b.getTokenType() == SQL_RIGHT_PAREN) {
          attempt.drop();
          fits = true;
          break;
        }
        attempt.rollbackTo();
      }
    }
    if (!fits && b.getTokenType() != SQL_RIGHT_PAREN) {
      parseValueExpression(b, l, false);
      while (b.getTokenType() == SQL_COMMA) {
        b.advanceLexer();
        parseValueExpression(b, l, false);
      }
    }
    list.done(SQL_EXPRESSION_LIST);
    expect(b, SQL_RIGHT_PAREN);
    return true;
  }

  private boolean parseParameters(PsiBuilder b, int l, List<SqlFunctionDefinition.Parameter> parameters) {
    for (SqlFunctionDefinition.Parameter parameter : parameters) {
      if (!parseParameter(b, l, parameter)) return false;
    }
    return true;
  }

  private boolean parseParameter(PsiBuilder b, int l, SqlFunctionDefinition.Parameter parameter) {
    if (parameter instanceof SqlFunctionDefinition.Keyword) {
      String keyword = ((SqlFunctionDefinition.Keyword)parameter).getName();
      String text = b.getTokenText();
      if (text == null || !text.equalsIgnoreCase(keyword)) return false;
      b.advanceLexer();
      return true;
    }
    if (parameter instanceof SqlFunctionDefinition.TypeParameter) return parseDataType(b, l);
    if (parameter instanceof SqlFunctionDefinition.ReferenceParameter) return parseReference(b, l, SQL_REFERENCE);
    if (parameter instanceof SqlFunctionDefinition.ValueParameter) {
      return parseValueExpression(b, l, true) && functionArgumentParsed(b, l);
    }
    SqlFunctionDefinition.ParameterBlock block = (SqlFunctionDefinition.ParameterBlock)parameter;
    switch (block.getKind()) {
      case OPTIONAL: {
        PsiBuilder.Marker marker = b.mark();
        if (parseParameters(b, l, block.getParams())) marker.drop();
        else marker.rollbackTo();
        return true;
      }
      case REPEATED: {
        while (true) {
          int start = b.rawTokenIndex();
          PsiBuilder.Marker marker = b.mark();
          if (!parseParameters(b, l, block.getParams()) || b.rawTokenIndex() == start) {
            marker.rollbackTo();
            return true;
          }
          marker.drop();
        }
      }
      case CHOICE: {
        for (SqlFunctionDefinition.Parameter alternative : block.getParams()) {
          PsiBuilder.Marker marker = b.mark();
          if (parseParameter(b, l, alternative)) {
            marker.drop();
            return true;
          }
          marker.rollbackTo();
        }
        return false;
      }
      default:
        return parseParameters(b, l, block.getParams());
    }
  }

  /** Called after each argument of a function call. */
  public boolean functionArgumentParsed(PsiBuilder b, int l) {
    return true;
  }

  // ---- statements of generic SQL

  private boolean parseSelectStatement(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    parseQuery(b, l);
    marker.done(SQL_SELECT_STATEMENT);
    return true;
  }

  /** WITH? query_term ((UNION ALL? | EXCEPT) query_term)* ORDER BY? LIMIT? */
  private boolean parseQuery(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    boolean tail = b.getTokenType() == SQL_WITH && parseWithClause(b, l);
    PsiBuilder.Marker left = b.mark();
    if (!parseQueryTerm(b, l)) {
      left.drop();
      if (!tail) {
        marker.drop();
        return false;
      }
      b.error("<query> expected");
      left = b.mark();
    }
    while (b.getTokenType() == SQL_UNION || b.getTokenType() == SQL_EXCEPT) {
      b.advanceLexer();
      if (b.getTokenType() == SQL_ALL || b.getTokenType() == SQL_DISTINCT) b.advanceLexer();
      if (!parseQueryTerm(b, l)) b.error("<query> expected");
      left.done(SQL_UNION_EXPRESSION);
      left = left.precede();
    }
    left.drop();
    tail |= parseOrderByClause(b, l);
    tail |= parseLimitClause(b, l);
    if (tail) marker.done(SQL_QUERY_EXPRESSION);
    else marker.drop();
    return true;
  }

  private boolean parseWithClause(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    if (b.getTokenType() == SQL_RECURSIVE) b.advanceLexer();
    do {
      PsiBuilder.Marker definition = b.mark();
      if (!parseIdentifier(b, l)) {
        b.error("<name> expected");
        definition.drop();
        break;
      }
      if (b.getTokenType() == SQL_LEFT_PAREN) parseReferenceList(b, l, SQL_COLUMN_SHORT_REFERENCE);
      if (expect(b, SQL_AS) && expect(b, SQL_LEFT_PAREN)) {
        if (!parseQueryExpression(b, l)) b.error("<query> expected");
        expect(b, SQL_RIGHT_PAREN);
      }
      definition.done(SQL_NAMED_QUERY_DEFINITION);
    }
    while (consume(b, SQL_COMMA));
    marker.done(SQL_WITH_CLAUSE);
    return true;
  }

  /** query_primary (INTERSECT ALL? query_primary)* */
  private boolean parseQueryTerm(PsiBuilder b, int l) {
    PsiBuilder.Marker left = b.mark();
    if (!parseQueryPrimary(b, l)) {
      left.drop();
      return false;
    }
    while (b.getTokenType() == SQL_INTERSECT) {
      b.advanceLexer();
      if (b.getTokenType() == SQL_ALL || b.getTokenType() == SQL_DISTINCT) b.advanceLexer();
      if (!parseQueryPrimary(b, l)) b.error("<query> expected");
      left.done(SQL_INTERSECT_EXPRESSION);
      left = left.precede();
    }
    left.drop();
    return true;
  }

  private boolean parseQueryPrimary(PsiBuilder b, int l) {
    IElementType type = b.getTokenType();
    if (type == SQL_SELECT) return parseSimpleQuery(b, l);
    if (type == SQL_VALUES) return parseValuesExpression(b, l);
    if (type == SQL_LEFT_PAREN) {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      if (!parseQuery(b, l)) {
        marker.rollbackTo();
        return false;
      }
      expect(b, SQL_RIGHT_PAREN);
      marker.done(SQL_PARENTHESIZED_QUERY_EXPRESSION);
      return true;
    }
    return false;
  }

  /** select_clause (FROM ...)? (WHERE ...)? (GROUP BY ...)? (HAVING ...)? */
  private boolean parseSimpleQuery(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    PsiBuilder.Marker select = b.mark();
    b.advanceLexer();
    if (b.getTokenType() == SQL_DISTINCT || b.getTokenType() == SQL_ALL) {
      PsiBuilder.Marker option = b.mark();
      b.advanceLexer();
      option.done(SQL_SELECT_OPTION);
    }
    do {
      parseSelectTarget(b, l);
    }
    while (consume(b, SQL_COMMA));
    select.done(SQL_SELECT_CLAUSE);
    PsiBuilder.Marker table = b.mark();
    boolean clauses = parseFromClause(b, l);
    clauses |= parseExpressionClause(b, l, SQL_WHERE, SQL_WHERE_CLAUSE);
    if (b.getTokenType() == SQL_GROUP) {
      PsiBuilder.Marker group = b.mark();
      b.advanceLexer();
      expect(b, SQL_BY);
      do {
        parseValueExpression(b, l, false);
      }
      while (consume(b, SQL_COMMA));
      group.done(SQL_GROUP_BY_CLAUSE);
      clauses = true;
    }
    clauses |= parseExpressionClause(b, l, SQL_HAVING, SQL_HAVING_CLAUSE);
    if (clauses) table.done(SQL_TABLE_EXPRESSION);
    else table.drop();
    marker.done(SQL_SIMPLE_QUERY_EXPRESSION);
    return true;
  }

  /** A value with its alias: "a + 1 AS total", "a total". */
  private void parseSelectTarget(PsiBuilder b, int l) {
    if (!parseValueExpression(b, l, false)) return;
    parseAlias(b, l, SQL_SELECT_ALIAS_DEFINITION);
  }

  /** [AS] name after what was done last, wrapped with it into a node of the type. */
  private void parseAlias(PsiBuilder b, int l, IElementType type) {
    boolean as = b.getTokenType() == SQL_AS;
    if (!as && (!isIdentifierToken(b) || NOT_ALIASES.contains(b.getTokenType()))) return;
    PsiBuilder.Marker alias = ((PsiBuilder.Marker)b.getLatestDoneMarker()).precede();
    if (as) b.advanceLexer();
    if (!parseIdentifier(b, l)) b.error("<alias> expected");
    alias.done(type);
  }

  private boolean parseExpressionClause(PsiBuilder b, int l, IElementType keyword, IElementType clause) {
    if (b.getTokenType() != keyword) return false;
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    parseValueExpression(b, l, false);
    marker.done(clause);
    return true;
  }

  /** FROM from_item ("," from_item)*; items after commas join the ones before them. */
  private boolean parseFromClause(PsiBuilder b, int l) {
    if (b.getTokenType() != SQL_FROM) return false;
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    PsiBuilder.Marker left = b.mark();
    if (parseFromItem(b, l)) {
      while (consume(b, SQL_COMMA)) {
        if (!parseFromItem(b, l)) b.error("<table> expected");
        left.done(SQL_JOIN_EXPRESSION);
        left = left.precede();
      }
      left.drop();
    }
    else {
      left.drop();
      b.error("<table> expected");
    }
    marker.done(SQL_FROM_CLAUSE);
    return true;
  }

  /** table_primary join*, each join wrapping what stands before it. */
  private boolean parseFromItem(PsiBuilder b, int l) {
    PsiBuilder.Marker left = b.mark();
    if (!parseTablePrimary(b, l)) {
      left.drop();
      return false;
    }
    while (parseJoinOperator(b)) {
      if (!parseTablePrimary(b, l)) b.error("<table> expected");
      if (b.getTokenType() == SQL_ON) {
        parseExpressionClause(b, l, SQL_ON, SQL_JOIN_CONDITION_CLAUSE);
      }
      else if (b.getTokenType() == SQL_USING) {
        PsiBuilder.Marker using = b.mark();
        b.advanceLexer();
        parseReferenceList(b, l, SQL_COLUMN_SHORT_REFERENCE);
        using.done(SQL_USING_CLAUSE);
      }
      left.done(SQL_JOIN_EXPRESSION);
      left = left.precede();
    }
    left.drop();
    return true;
  }

  /** NATURAL? (CROSS | INNER | (LEFT | RIGHT | FULL) OUTER?)? JOIN */
  private boolean parseJoinOperator(PsiBuilder b) {
    PsiBuilder.Marker marker = b.mark();
    consume(b, SQL_NATURAL);
    IElementType type = b.getTokenType();
    if (type == SQL_CROSS || type == SQL_INNER) {
      b.advanceLexer();
    }
    else if (type == SQL_LEFT || type == SQL_RIGHT || type == SQL_FULL) {
      b.advanceLexer();
      consume(b, SQL_OUTER);
    }
    if (!consume(b, SQL_JOIN)) {
      marker.rollbackTo();
      return false;
    }
    marker.drop();
    return true;
  }

  /** "(" query ")" alias | "(" from_item ")" | table_reference alias? */
  private boolean parseTablePrimary(PsiBuilder b, int l) {
    if (b.getTokenType() == SQL_LEFT_PAREN) {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      IElementType type = b.getTokenType();
      if (type == SQL_SELECT || type == SQL_WITH || type == SQL_VALUES) {
        parseQuery(b, l);
        expect(b, SQL_RIGHT_PAREN);
        marker.done(SQL_PARENTHESIZED_QUERY_EXPRESSION);
      }
      else {
        if (!parseFromItem(b, l)) b.error("<table> expected");
        expect(b, SQL_RIGHT_PAREN);
        marker.done(SQL_PARENTHESIZED_JOIN_EXPRESSION);
      }
    }
    else if (!parseReference(b, l, SQL_TABLE_REFERENCE)) {
      return false;
    }
    parseAlias(b, l, SQL_FROM_ALIAS_DEFINITION);
    return true;
  }

  private boolean parseOrderByClause(PsiBuilder b, int l) {
    if (b.getTokenType() != SQL_ORDER) return false;
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    expect(b, SQL_BY);
    do {
      parseValueExpression(b, l, false);
      if (!consume(b, SQL_ASC)) consume(b, SQL_DESC);
      if (consume(b, SQL_NULLS) && !consume(b, SQL_FIRST) && !consume(b, SQL_LAST)) b.error("FIRST or LAST expected");
    }
    while (consume(b, SQL_COMMA));
    marker.done(SQL_ORDER_BY_CLAUSE);
    return true;
  }

  /** LIMIT value ((OFFSET | ",") value)? | OFFSET value (ROW | ROWS)? (FETCH ...)? */
  private boolean parseLimitClause(PsiBuilder b, int l) {
    IElementType type = b.getTokenType();
    if (type != SQL_LIMIT && type != SQL_OFFSET && type != SQL_FETCH) return false;
    PsiBuilder.Marker marker = b.mark();
    if (consume(b, SQL_LIMIT)) {
      parseValueExpression(b, l, false);
      if (consume(b, SQL_OFFSET) || consume(b, SQL_COMMA)) parseValueExpression(b, l, false);
    }
    if (consume(b, SQL_OFFSET)) {
      parseValueExpression(b, l, false);
      if (!consume(b, SQL_ROWS)) consume(b, SQL_ROW);
    }
    if (consume(b, SQL_FETCH)) {
      if (!consume(b, SQL_FIRST)) expect(b, SQL_NEXT);
      parseValueExpression(b, l, true);
      if (!consume(b, SQL_ROWS)) expect(b, SQL_ROW);
      expect(b, SQL_ONLY);
    }
    marker.done(SQL_LIMIT_CLAUSE);
    return true;
  }

  /** VALUES row ("," row)* */
  private boolean parseValuesExpression(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    do {
      parseValueExpression(b, l, false);
    }
    while (consume(b, SQL_COMMA));
    marker.done(SQL_VALUES_EXPRESSION);
    return true;
  }

  /** INSERT INTO table ("(" columns ")")? (DEFAULT VALUES | query) */
  private boolean parseInsertStatement(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    if (expect(b, SQL_INTO)) {
      parseTableColumnList(b, l, true);
      if (b.getTokenType() == SQL_DEFAULT) {
        b.advanceLexer();
        expect(b, SQL_VALUES);
      }
      else if (!parseQuery(b, l)) {
        b.error("VALUES or <query> expected");
      }
    }
    marker.done(SQL_INSERT_STATEMENT);
    return true;
  }

  /** table_reference ("(" column, ... ")")?, as one node when the columns are there. */
  private boolean parseTableColumnList(PsiBuilder b, int l, boolean optionalColumns) {
    PsiBuilder.Marker marker = b.mark();
    if (!parseReference(b, l, SQL_TABLE_REFERENCE)) {
      b.error("<table name> expected");
      marker.drop();
      return false;
    }
    if (b.getTokenType() == SQL_LEFT_PAREN) {
      parseReferenceList(b, l, SQL_COLUMN_SHORT_REFERENCE);
      marker.done(SQL_TABLE_COLUMNS_LIST);
    }
    else {
      if (!optionalColumns) b.error("'(' expected");
      marker.drop();
    }
    return true;
  }

  /** "(" reference ("," reference)* ")", with ASC or DESC after each. */
  private void parseReferenceList(PsiBuilder b, int l, IElementType type) {
    PsiBuilder.Marker marker = b.mark();
    if (expect(b, SQL_LEFT_PAREN)) {
      do {
        if (!parseReference(b, l, type)) b.error("<" + referenceKind(type) + " name> expected");
        if (b.getTokenType() == SQL_COLLATE) {
          PsiBuilder.Marker collate = b.mark();
          b.advanceLexer();
          if (!parseReference(b, l, SQL_COLLATION_REFERENCE)) b.error("<collation name> expected");
          collate.done(SQL_COLLATE_CLAUSE);
        }
        if (!consume(b, SQL_ASC)) consume(b, SQL_DESC);
      }
      while (consume(b, SQL_COMMA));
      expect(b, SQL_RIGHT_PAREN);
    }
    marker.done(SQL_REFERENCE_LIST);
  }

  /** UPDATE table alias? SET column = value ("," column = value)* (FROM ...)? (WHERE ...)? */
  private boolean parseUpdateStatement(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    if (parseReference(b, l, SQL_TABLE_REFERENCE)) {
      parseAlias(b, l, SQL_FROM_ALIAS_DEFINITION);
    }
    else {
      b.error("<table name> expected");
    }
    PsiBuilder.Marker set = b.mark();
    if (expect(b, SQL_SET)) {
      do {
        PsiBuilder.Marker assignment = b.mark();
        if (!parseReference(b, l, SQL_COLUMN_REFERENCE)) b.error("<column name> expected");
        if (expect(b, SQL_OP_EQ)) parseValueExpression(b, l, false);
        assignment.done(SQL_SET_ASSIGNMENT);
      }
      while (consume(b, SQL_COMMA));
    }
    set.done(SQL_SET_CLAUSE);
    parseFromClause(b, l);
    parseExpressionClause(b, l, SQL_WHERE, SQL_WHERE_CLAUSE);
    marker.done(SQL_UPDATE_STATEMENT);
    return true;
  }

  /** DELETE FROM table alias? (WHERE ...)? */
  private boolean parseDeleteStatement(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    if (expect(b, SQL_FROM)) {
      if (parseReference(b, l, SQL_TABLE_REFERENCE)) parseAlias(b, l, SQL_FROM_ALIAS_DEFINITION);
      else b.error("<table name> expected");
    }
    parseExpressionClause(b, l, SQL_WHERE, SQL_WHERE_CLAUSE);
    marker.done(SQL_DELETE_STATEMENT);
    return true;
  }

  /** CREATE TABLE, CREATE INDEX or CREATE VIEW; another CREATE statement is read loosely. */
  private boolean parseCreateStatement(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    if (!consume(b, SQL_TEMP) && "TEMPORARY".equalsIgnoreCase(b.getTokenText())) b.advanceLexer();
    boolean unique = consume(b, SQL_UNIQUE);
    IElementType type = b.getTokenType();
    if (type == SQL_TABLE && !unique) {
      b.advanceLexer();
      parseIfExists(b, true);
      if (!parseReference(b, l, SQL_TABLE_REFERENCE)) b.error("<table name> expected");
      if (consume(b, SQL_AS)) {
        if (!parseQueryExpression(b, l)) b.error("<query> expected");
      }
      else if (expect(b, SQL_LEFT_PAREN)) {
        do {
          parseTableElement(b, l);
        }
        while (consume(b, SQL_COMMA));
        expect(b, SQL_RIGHT_PAREN);
        skipToSeparator(b);
      }
      marker.done(SQL_CREATE_TABLE_STATEMENT);
    }
    else if (type == SQL_INDEX) {
      b.advanceLexer();
      parseIfExists(b, true);
      if (!parseReference(b, l, SQL_INDEX_REFERENCE)) b.error("<index name> expected");
      if (expect(b, SQL_ON)) parseTableColumnList(b, l, false);
      parseExpressionClause(b, l, SQL_WHERE, SQL_WHERE_CLAUSE);
      marker.done(SQL_CREATE_INDEX_STATEMENT);
    }
    else if (type == SQL_VIEW && !unique) {
      b.advanceLexer();
      parseIfExists(b, true);
      if (!parseReference(b, l, SQL_TABLE_REFERENCE)) b.error("<view name> expected");
      if (b.getTokenType() == SQL_LEFT_PAREN) parseReferenceList(b, l, SQL_COLUMN_SHORT_REFERENCE);
      if (expect(b, SQL_AS) && !parseQueryExpression(b, l)) b.error("<query> expected");
      marker.done(SQL_CREATE_VIEW_STATEMENT);
    }
    else {
      skipToSeparator(b);
      marker.done(SQL_CREATE_STATEMENT);
    }
    return true;
  }

  /** IF EXISTS, or IF NOT EXISTS when notExists. */
  private void parseIfExists(PsiBuilder b, boolean notExists) {
    if (b.getTokenType() != SQL_IF) return;
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    if (notExists) expect(b, SQL_NOT);
    expect(b, SQL_EXISTS);
    marker.done(SQL_IF_EXISTS_CLAUSE);
  }

  /** A table constraint, or a column: name type constraint*. */
  private void parseTableElement(PsiBuilder b, int l) {
    PsiBuilder.Marker constraint = b.mark();
    parseConstraintName(b, l);
    IElementType type = b.getTokenType();
    if (type == SQL_PRIMARY) {
      b.advanceLexer();
      expect(b, SQL_KEY);
      parseReferenceList(b, l, SQL_COLUMN_SHORT_REFERENCE);
      constraint.done(SQL_PRIMARY_KEY_DEFINITION);
    }
    else if (type == SQL_UNIQUE) {
      b.advanceLexer();
      parseReferenceList(b, l, SQL_COLUMN_SHORT_REFERENCE);
      constraint.done(SQL_UNIQUE_KEY_DEFINITION);
    }
    else if (type == SQL_FOREIGN) {
      b.advanceLexer();
      expect(b, SQL_KEY);
      parseReferenceList(b, l, SQL_COLUMN_SHORT_REFERENCE);
      parseReferencesClause(b, l);
      constraint.done(SQL_FOREIGN_KEY_DEFINITION);
    }
    else if (type == SQL_CHECK) {
      parseCheck(b, l);
      constraint.done(SQL_CHECK_CONSTRAINT_DEFINITION);
    }
    else {
      constraint.rollbackTo();
      parseColumnDefinition(b, l);
    }
  }

  private void parseConstraintName(PsiBuilder b, int l) {
    if (consume(b, SQL_CONSTRAINT) && !parseIdentifier(b, l)) b.error("<constraint name> expected");
  }

  private void parseCheck(PsiBuilder b, int l) {
    b.advanceLexer();
    if (expect(b, SQL_LEFT_PAREN)) {
      parseValueExpression(b, l, false);
      expect(b, SQL_RIGHT_PAREN);
    }
  }

  /** REFERENCES table ("(" columns ")")? (ON (DELETE | UPDATE) action)* */
  private void parseReferencesClause(PsiBuilder b, int l) {
    if (!expect(b, SQL_REFERENCES)) return;
    parseTableColumnList(b, l, true);
    while (b.getTokenType() == SQL_ON) {
      b.advanceLexer();
      if (!consume(b, SQL_DELETE)) expect(b, SQL_UPDATE);
      if (consume(b, SQL_SET)) {
        if (!consume(b, SQL_NULL)) expect(b, SQL_DEFAULT);
      }
      else if (consume(b, SQL_NO)) {
        consumeWord(b);
      }
      else if (!consume(b, SQL_CASCADE) && !consumeWord(b)) {
        b.error("<action> expected");
      }
    }
  }

  /** name type? (NOT NULL | NULL | PRIMARY KEY | UNIQUE | DEFAULT value | CHECK (...) | REFERENCES ... | COLLATE name | word)* */
  private void parseColumnDefinition(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    if (!parseIdentifier(b, l)) {
      b.error("<column definition> expected");
      marker.drop();
      skipToListEnd(b);
      return;
    }
    if (!isColumnConstraintStart(b.getTokenType())) parseDataType(b, l);
    while (true) {
      PsiBuilder.Marker constraint = b.mark();
      parseConstraintName(b, l);
      IElementType type = b.getTokenType();
      if (type == SQL_NOT) {
        b.advanceLexer();
        expect(b, SQL_NULL);
        constraint.done(SQL_NOT_NULL_CONSTRAINT_DEFINITION);
      }
      else if (type == SQL_NULL) {
        b.advanceLexer();
        constraint.done(SQL_NULLABLE_CONSTRAINT_DEFINITION);
      }
      else if (type == SQL_PRIMARY) {
        b.advanceLexer();
        expect(b, SQL_KEY);
        if (!consume(b, SQL_ASC)) consume(b, SQL_DESC);
        constraint.done(SQL_COLUMN_PRIMARY_KEY_DEFINITION);
      }
      else if (type == SQL_UNIQUE) {
        b.advanceLexer();
        constraint.done(SQL_COLUMN_UNIQUE_CONSTRAINT_DEFINITION);
      }
      else if (type == SQL_DEFAULT) {
        b.advanceLexer();
        if (!parseLiteral(b, l, true)) parseExpression(b, l, PRIMARY_LEVEL);
        constraint.done(SQL_DEFAULT_CONSTRAINT_DEFINITION);
      }
      else if (type == SQL_CHECK) {
        parseCheck(b, l);
        constraint.done(SQL_CHECK_CONSTRAINT_DEFINITION);
      }
      else if (type == SQL_REFERENCES) {
        parseReferencesClause(b, l);
        constraint.done(SQL_COLUMN_FOREIGN_KEY_DEFINITION);
      }
      else if (type == SQL_COLLATE) {
        b.advanceLexer();
        parseReference(b, l, SQL_COLLATION_REFERENCE);
        constraint.done(SQL_COLLATE_CLAUSE);
      }
      else {
        constraint.rollbackTo();
        // options the dialects add (AUTO_INCREMENT, IDENTITY, ...) are taken as they are
        if (!consumeWord(b)) break;
      }
    }
    marker.done(SQL_COLUMN_DEFINITION);
  }

  private static boolean isColumnConstraintStart(IElementType type) {
    return type == SQL_CONSTRAINT || type == SQL_NOT || type == SQL_NULL || type == SQL_PRIMARY || type == SQL_UNIQUE ||
           type == SQL_DEFAULT || type == SQL_CHECK || type == SQL_REFERENCES || type == SQL_COLLATE;
  }

  private static boolean consumeWord(PsiBuilder b) {
    IElementType type = b.getTokenType();
    if (type != SQL_IDENT && !(type instanceof SqlKeywordTokenType)) return false;
    b.advanceLexer();
    return true;
  }

  /** DROP (TABLE | VIEW | INDEX) (IF EXISTS)? name ("," name)* (CASCADE | RESTRICT)? */
  private boolean parseDropStatement(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    IElementType type = b.getTokenType();
    IElementType reference = type == SQL_INDEX ? SQL_INDEX_REFERENCE : type == SQL_TABLE || type == SQL_VIEW ? SQL_TABLE_REFERENCE : null;
    if (reference != null) {
      b.advanceLexer();
      parseIfExists(b, false);
      do {
        if (!parseReference(b, l, reference)) b.error("<" + referenceKind(reference) + " name> expected");
      }
      while (consume(b, SQL_COMMA));
    }
    skipToSeparator(b);
    marker.done(SQL_GENERIC_DROP_STATEMENT);
    return true;
  }

  /** ALTER TABLE name (ADD COLUMN? column | DROP COLUMN? name | RENAME TO name | ...) */
  private boolean parseAlterStatement(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    b.advanceLexer();
    if (!consume(b, SQL_TABLE)) {
      skipToSeparator(b);
      marker.done(SQL_STATEMENT);
      return true;
    }
    if (!parseReference(b, l, SQL_TABLE_REFERENCE)) b.error("<table name> expected");
    PsiBuilder.Marker instruction = b.mark();
    if (consume(b, SQL_ADD)) {
      consume(b, SQL_COLUMN);
      if (b.getTokenType() == SQL_CONSTRAINT || b.getTokenType() == SQL_PRIMARY || b.getTokenType() == SQL_UNIQUE ||
          b.getTokenType() == SQL_FOREIGN || b.getTokenType() == SQL_CHECK) {
        parseTableElement(b, l);
      }
      else {
        parseColumnDefinition(b, l);
      }
    }
    else if (consume(b, SQL_DROP)) {
      consume(b, SQL_COLUMN);
      if (!parseReference(b, l, SQL_COLUMN_SHORT_REFERENCE)) b.error("<column name> expected");
    }
    skipToSeparator(b);
    instruction.done(SQL_ALTER_TABLE_INSTRUCTION);
    marker.done(SQL_ALTER_TABLE_STATEMENT);
    return true;
  }

  /** A statement generic SQL does not know: its tokens up to the separator. */
  private boolean parseOtherStatement(PsiBuilder b, int l) {
    PsiBuilder.Marker marker = b.mark();
    skipToSeparator(b);
    marker.done(SQL_STATEMENT);
    return true;
  }

  // ---- tokens

  /** Consumes the token of the type; when it is not there, that is an error. */
  protected boolean expect(PsiBuilder b, IElementType type) {
    if (b.getTokenType() == type) {
      b.advanceLexer();
      return true;
    }
    b.error(type + " expected, got '" + (b.getTokenText() == null ? "end of file" : b.getTokenText()) + "'");
    return false;
  }

  private static boolean consume(PsiBuilder b, IElementType type) {
    if (b.getTokenType() != type) return false;
    b.advanceLexer();
    return true;
  }

  public boolean consumeToken(IElementType type) {
    return consume(myBuilder, type);
  }

  public boolean consumeOptionalToken(IElementType type) {
    return consume(myBuilder, type);
  }

  // ---- hooks of the dialects' own forms

  /**
   * A parameter the dialect writes its own way (a SQL*Plus substitution variable "&name"): consumed,
   * and the type of its node given; null, with nothing consumed, when there is none.
   */
  @Nullable
  public IElementType consumeCustomParameterReference(PsiBuilder builder) {
    return null;
  }

  /** A reference of the type, or a variable that the dialect lets stand in its place. */
  public boolean parseReferenceExpressionOrVariable(PsiBuilder builder, SqlReferenceElementType refType) {
    return parseReferenceExpression(builder, 0, refType);
  }

  /** A parameter or a variable; when it is not optional, its absence is an error. */
  public boolean parseParameterOrVariableReference(PsiBuilder builder, boolean optional) {
    if (parseParameterReference(builder)) return true;
    if (!optional) builder.error("<parameter> expected");
    return false;
  }

  /** The words that open a typed literal ("DATE '2000-01-01'") in the dialect; none unless it reads them. */
  protected Set<String> getTypedLiteralWords() {
    return Set.of();
  }

  /** Whether INTERVAL 'text' qualifier reads as an interval literal; dialects whose grammar reads it say no. */
  protected boolean allowIntervalLiteral() {
    return true;
  }

  /** The statement in a JDBC call escape ("{call p(?)}"): a procedure call unless the dialect knows more. */
  protected boolean parseStatementInsideJdbcCall(PsiBuilder b, int l) {
    parseJdbcProcedureCallBody(b, l, false, SQL_OP_EQ, SQL_OP_EQ);
    return true;
  }

  /**
   * A JDBC procedure call: an optional "? =" (or the dialect's assignment) for the result, CALL, the
   * routine (unless read already) and its arguments, as a call statement.
   */
  public void parseJdbcProcedureCallBody(PsiBuilder b, int l, boolean methodRefAlreadyParsed, IElementType eq, IElementType assign) {
    PsiBuilder.Marker marker = b.mark();
    if (!methodRefAlreadyParsed) {
      if (b.getTokenType() == SQL_QUESTION_MARK && (b.lookAhead(1) == eq || b.lookAhead(1) == assign)) {
        parseParameterReference(b);
        b.advanceLexer();
      }
      if ("call".equalsIgnoreCase(b.getTokenText())) b.advanceLexer();
      if (!parseReference(b, l, SQL_ANY_CALLABLE_REFERENCE)) b.error("<routine name> expected");
    }
    if (b.getTokenType() == SQL_LEFT_PAREN) {
      b.advanceLexer();
      if (b.getTokenType() != SQL_RIGHT_PAREN) {
        do parseValueExpression(b, l, false);
        while (consume(b, SQL_COMMA));
      }
      expect(b, SQL_RIGHT_PAREN);
    }
    marker.done(SQL_CALL_STATEMENT);
  }

  /** Consumes the first of the tokens that is there; null, with nothing consumed, when none is. */
  @Nullable
  public IElementType consumeOneOfTokens(IElementType[] types) {
    return SqlParserUtil.consumeOneOfTokens(myBuilder, true, types);
  }

  /** Consumes a name token without making a node. */
  public boolean consumeIdentifier() {
    return consumeIdentifier(myBuilder);
  }

  /** Tokens that do not fit up to the separator (parentheses kept whole) make an error element. */
  private void skipToSeparator(PsiBuilder b) {
    if (b.eof() || isSeparator(b.getTokenType())) return;
    PsiBuilder.Marker error = b.mark();
    String text = b.getTokenText();
    while (!b.eof() && !isSeparator(b.getTokenType())) b.advanceLexer();
    error.error("'" + text + "' unexpected");
  }

  /** Skips a broken list item up to the next comma or closing paren, parentheses kept whole. */
  private void skipToListEnd(PsiBuilder b) {
    int depth = 0;
    while (!b.eof() && !isSeparator(b.getTokenType())) {
      IElementType type = b.getTokenType();
      if (depth == 0 && (type == SQL_COMMA || type == SQL_RIGHT_PAREN)) break;
      if (type == SQL_LEFT_PAREN) depth++;
      else if (type == SQL_RIGHT_PAREN) depth--;
      b.advanceLexer();
    }
  }
}
