package com.intellij.sql.dialects;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.psi.SqlDialectsUtil;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserContext;

import java.util.Arrays;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The runtime of the generated SQL grammars: the generic helpers of GeneratedParserUtilBase, and the
 * SQL ones the rules call, most of which hand the work to the SqlParser of the dialect that parses
 * the text (names, literals, simple expressions, function calls, scripts).
 */
public class SqlGeneratedParserUtil extends GeneratedParserUtilBase {
  private static final Key<SqlParser> SQL_PARSER_KEY = Key.create("SQL_PARSER_KEY");

  /**
   * Prepares the builder for a grammar of a dialect and puts the dialect's SqlParser on it: the
   * parser given, or else the one the dialect of the root type has. The sets of types of the common
   * grammar, which every dialect's expressions go through, join the grammar's own.
   */
  @NotNull
  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    TokenSet[] sets = extendsSets == null ? SqlGeneratedParser.EXTENDS_SETS_ : extendsSets;
    if (sets != SqlGeneratedParser.EXTENDS_SETS_) {
      sets = Arrays.copyOf(sets, sets.length + SqlGeneratedParser.EXTENDS_SETS_.length);
      System.arraycopy(SqlGeneratedParser.EXTENDS_SETS_, 0, sets, extendsSets.length, SqlGeneratedParser.EXTENDS_SETS_.length);
    }
    PsiBuilder result = GeneratedParserUtilBase.adapt_builder_(root, builder, parser, sets);
    SqlParser sqlParser = parser instanceof SqlParser ? (SqlParser)parser : createParser(root);
    sqlParser.attach(result);
    result.putUserData(SQL_PARSER_KEY, sqlParser);
    return result;
  }

  private static SqlParser createParser(IElementType root) {
    SqlLanguageDialect dialect = root != null && root.getLanguage() instanceof SqlLanguageDialect
                                 ? (SqlLanguageDialect)root.getLanguage() : SqlDialectsUtil.GENERIC;
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(dialect);
    PsiParser parser = definition == null ? null : definition.createParser(null);
    return parser instanceof SqlParser ? (SqlParser)parser : new SqlParser(dialect);
  }

  /** The SqlParser that parses the builder's text. */
  @NotNull
  public static SqlParser getParser(@NotNull PsiBuilder builder) {
    SqlParser parser = builder.getUserData(SQL_PARSER_KEY);
    if (parser == null) throw new IllegalStateException("the builder is not adapted to an SQL grammar");
    return parser;
  }

  // ---- names and literals

  /** A reference of the type: a name, qualified by others ("schema.table") when the type allows. */
  public static boolean parseReference(PsiBuilder builder, int level, IElementType type) {
    return getParser(builder).parseReference(builder, level, type);
  }

  /** A name, as an identifier node. */
  public static boolean parseIdentifier(PsiBuilder builder, int level) {
    return getParser(builder).parseIdentifier(builder, level);
  }

  /** A name as an identifier node, taking "*" too after a period ("t.*"). */
  public static boolean parseIdentifierInner(PsiBuilder builder, int level) {
    return getParser(builder).parseIdentifierInner(builder, level);
  }

  /** A name token, with no node of its own. */
  public static boolean consumeIdentifier(PsiBuilder builder, int level) {
    return getParser(builder).consumeIdentifier(builder);
  }

  public static boolean parseString(PsiBuilder builder, int level) {
    return getParser(builder).parseStringLiteral(builder, level);
  }

  public static boolean parseNumber(PsiBuilder builder, int level) {
    return getParser(builder).parseNumericLiteral(builder, level);
  }

  /** True when the current token is a keyword the dialect reserves; consumes nothing. */
  public static boolean reservedKeywordCondition(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    return type != null && getParser(builder).getLanguage().isReservedKeyword(type);
  }

  // ---- expressions

  /**
   * An expression of the hand-written expression parser. Priority 0 is a whole value expression of
   * the dialect; a higher priority takes fewer operators: 1 and 2 stop before comparisons, 3 takes
   * additive operators and tighter ones, 4 multiplicative ones, 5 and 6 only a signed operand and 7
   * only a single operand.
   */
  public static boolean parseSimpleExpression(PsiBuilder builder, int level, int priority) {
    return getParser(builder).parseSimpleExpression(builder, level, priority);
  }

  /** A single operand. */
  public static boolean parseTerm(PsiBuilder builder, int level) {
    return getParser(builder).parseSimpleExpression(builder, level, 7);
  }

  /** A function call in the form of the common grammar: a name, its qualifiers and arguments. */
  public static boolean parseDatabaseFunction(PsiBuilder builder, int level, boolean strict) {
    return strict
           ? SqlGeneratedParser.database_function_call_strict_expression(builder, level)
           : SqlGeneratedParser.database_function_call_expression(builder, level);
  }

  /** The arguments of a built-in function of the dialect, read after the forms it defines. */
  public static boolean parseKnownFunctionArgumentList(PsiBuilder builder, int level) {
    return getParser(builder).parseKnownFunctionArgumentList(builder, level);
  }

  /** A reference the dialect writes its own way ("*" for all columns, by default). */
  public static boolean parseCustomReferenceExpression(PsiBuilder builder, int level) {
    return getParser(builder).parseCustomReferenceExpression(builder, level);
  }

  /** Called after each argument of a function call. */
  public static boolean functionArgumentParsed(PsiBuilder builder, int level) {
    return getParser(builder).functionArgumentParsed(builder, level);
  }

  /** "name.tail" with the name a reference of the type, or the tail alone. */
  public static boolean parseOptReferenceDotTail(PsiBuilder builder, int level, IElementType type, Parser tail) {
    PsiBuilder.Marker marker = builder.mark();
    PsiBuilder.Marker reference = builder.mark();
    if (parseIdentifier(builder, level)) {
      reference.done(type);
      if (consumeTokenFast(builder, SqlTokens.SQL_PERIOD) && tail.parse(builder, level)) {
        marker.drop();
        return true;
      }
    }
    else {
      reference.drop();
    }
    marker.rollbackTo();
    return tail.parse(builder, level);
  }

  // ---- scripts and separators

  /** Statements one after another up to the end, each read by the statement parser. */
  public static boolean parseScript(PsiBuilder builder, int level, Parser statementParser) {
    return getParser(builder).parseScript(builder, level, statementParser);
  }

  /** The parser again and again while it reads something (a list: ", (1)", ", (2)", ...); true when it read anything. */
  public static boolean parseAsTree(PsiBuilder builder, int level, Parser parser) {
    int start = builder.rawTokenIndex();
    while (!builder.eof()) {
      int position = builder.rawTokenIndex();
      if (!parser.parse(builder, level) || builder.rawTokenIndex() == position) break;
    }
    return builder.rawTokenIndex() > start;
  }

  /** The separator after a statement; when it is not optional, its absence is an error. */
  public static boolean parseStatementSeparator(PsiBuilder builder, int level, boolean optional) {
    return getParser(builder).parseStatementSeparator(builder, optional);
  }

  /** Whether the statement just read ended itself (it needs no separator after it); consumes nothing. */
  public static boolean statementSeparatorParsed(PsiBuilder builder, int level) {
    return getParser(builder).getContext().isStatementSeparatorParsed();
  }

  /** True before a closing paren or a statement separator; consumes nothing. */
  public static boolean parenSemicolonFast(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    return type == SqlTokens.SQL_RIGHT_PAREN || isSeparator(builder, type);
  }

  /** True before a comma, a closing paren or a statement separator; consumes nothing. */
  public static boolean commaParenSemicolonFast(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    return type == SqlTokens.SQL_COMMA || type == SqlTokens.SQL_RIGHT_PAREN || isSeparator(builder, type);
  }

  /** Like commaParenSemicolonFast, and the end of the text counts as well. */
  public static boolean commaParenSemicolonStrict(PsiBuilder builder, int level) {
    return builder.eof() || commaParenSemicolonFast(builder, level);
  }

  private static boolean isSeparator(PsiBuilder builder, IElementType type) {
    return type != null && getParser(builder).getLanguage().getStatementSeparators().contains(type);
  }

  // ---- flags

  public static boolean isOn(PsiBuilder builder, int level, @NonNls String flag) {
    return getParser(builder).getContext().isOn(flag);
  }

  /** Turns the flag on; always true. */
  public static boolean setOn(PsiBuilder builder, int level, @NonNls String flag) {
    getParser(builder).getContext().setOn(flag);
    return true;
  }

  /** Turns the flag off; always true. */
  public static boolean clearOn(PsiBuilder builder, int level, @NonNls String flag) {
    getParser(builder).getContext().clearOn(flag);
    return true;
  }

  /** Turns the flag off when it is on; always true. */
  public static boolean clearIfOn(PsiBuilder builder, int level, @NonNls String flag) {
    SqlParserContext context = getParser(builder).getContext();
    if (context.isOn(flag)) context.clearOn(flag);
    return true;
  }

  /** Runs the parser with the flag on, then puts the flag back as it was. */
  public static boolean withOn(PsiBuilder builder, int level, @NonNls String flag, Parser parser) {
    SqlParserContext context = getParser(builder).getContext();
    boolean set = context.setOn(flag);
    try {
      return parser.parse(builder, level);
    }
    finally {
      if (set) context.clearOn(flag);
    }
  }

  /** Runs the parsers one after another with the flag off, then puts the flag back as it was. */
  public static boolean withCleared(PsiBuilder builder, int level, @NonNls String flag, Parser... parsers) {
    SqlParserContext context = getParser(builder).getContext();
    boolean cleared = context.clearOn(flag);
    try {
      for (Parser parser : parsers) {
        if (!parser.parse(builder, level)) return false;
      }
      return true;
    }
    finally {
      if (cleared) context.setOn(flag);
    }
  }

  // ---- the builder

  /** Forgets what was expected at the current token; always true. */
  public static boolean clearVariants(PsiBuilder builder, int level) {
    ErrorState.get(builder).clearVariants(builder);
    return true;
  }

  /** True when the node done last is of the type. */
  public static boolean leftMarkerIs(PsiBuilder builder, IElementType type) {
    LighterASTNode marker = builder.getLatestDoneMarker();
    return marker != null && marker.getTokenType() == type;
  }

  /** True while the text is parsed to find what may be completed at an offset. */
  public static boolean isInCompletion(PsiBuilder builder, int level) {
    return ErrorState.get(builder).completionState != null;
  }
}
