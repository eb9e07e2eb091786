/*
 * Holds the element types that SQL lexing, parsing and tooling compare tokens against, as
 * constants set when the interface is first used. Whitespace and bad characters reuse the
 * platform's shared types. Literals, identifiers, comments and quote pieces are SqlTokenType
 * instances made here with new. Operators, punctuation and keywords are fetched from
 * SqlTokenRegistry.getType: whichever class first asks for a text creates the instance, and every
 * later request, these constants included, gets that same object, so types can be compared by
 * identity across dialects. The TokenSets at the end group these types by kind.
 */
package com.intellij.sql.psi;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The tokens the SQL lexers produce, and the keywords of generic SQL. Punctuation, operators and
 * keywords come from SqlTokenRegistry by their text, so a dialect that asks the registry for the
 * same text gets the same token. The keyword constants here are the keyword table of generic SQL.
 */
@SuppressWarnings("unused")
public interface SqlTokens {
  /**
   * Typed IElementType rather than SqlTokenType because these are the platform's
   * language-independent whitespace and bad-character types, not tokens of SqlLanguage.
   */
  IElementType SQL_WHITE_SPACE = TokenType.WHITE_SPACE;
  IElementType BAD_CHARACTER = TokenType.BAD_CHARACTER;

  /**
   * Made with new rather than through the registry, so each is an instance of its own:
   * getType("identifier") would return a separate keyword token keyed "IDENTIFIER", never
   * SQL_IDENT, and none of these plain types enters a keyword table.
   */
  SqlTokenType SQL_IDENT = new SqlTokenType("identifier");
  /** A quoted identifier: "name" or `name`. */
  SqlTokenType SQL_IDENT_DELIMITED = new SqlTokenType("quoted identifier");
  /**
   * Together with SQL_CUSTOM_QUOTED_STRING_TOKEN this makes up STRING_TOKENS, so code that checks
   * that set treats a plain string and a dialect-quoted string body alike.
   */
  SqlTokenType SQL_STRING_TOKEN = new SqlTokenType("string");
  /**
   * Integer and float literals are two distinct types, and neither is in any of the sets below.
   */
  SqlTokenType SQL_INTEGER_TOKEN = new SqlTokenType("integer");
  SqlTokenType SQL_FLOAT_TOKEN = new SqlTokenType("float");
  /**
   * Line comments and joined block comments both belong to COMMENT_TOKENS.
   */
  SqlTokenType SQL_LINE_COMMENT = new SqlTokenType("line comment");
  SqlTokenType SQL_BLOCK_COMMENT = new SqlTokenType("block comment");
  /** The flex lexers split a block comment into these three; SqlLexer joins them into SQL_BLOCK_COMMENT. */
  SqlTokenType MULTI_LINE_COMMENT_START = new SqlTokenType("comment start");
  /**
   * Of the three pieces only the body is in COMMENT_TOKENS; the start and end pieces are in none
   * of the sets below.
   */
  SqlTokenType MULTI_LINE_COMMENT_BODY = new SqlTokenType("comment body");
  SqlTokenType MULTI_LINE_COMMENT_END = new SqlTokenType("comment end");
  /** A parameter matched by the user's parameter pattern (SqlPreprocessingLexer). */
  SqlTokenType SQL_EXTERNAL_PARAM = new SqlTokenType("external parameter");
  /** A string in dialect quotes (Oracle q'[...]'): its opening quote, body and closing quote. */
  SqlTokenType SQL_CUSTOM_LQUOTE = new SqlTokenType("custom left quote");
  /**
   * Only the body is in STRING_TOKENS; the quotes around it are separate tokens outside that set.
   */
  SqlTokenType SQL_CUSTOM_QUOTED_STRING_TOKEN = new SqlTokenType("custom quoted string");
  SqlTokenType SQL_CUSTOM_RQUOTE = new SqlTokenType("custom right quote");
  /** The #{ and } (or ${ and }) around a template parameter. */
  SqlTokenType SQL_CUSTOM_PARAM_LQUOTE = new SqlTokenType("parameter left quote");
  /**
   * Like the other quote pieces, a plain type made with new, so the registry never hands it out
   * for the text "}".
   */
  SqlTokenType SQL_CUSTOM_PARAM_RQUOTE = new SqlTokenType("parameter right quote");
  /** The statement delimiter that a MySQL DELIMITER command sets. */
  SqlTokenType MYSQL_DELIMITER_TOKEN = new SqlTokenType("delimiter");
  /** "=>", which binds an argument to the name of its parameter in Oracle ("f(p => 1)"). */
  SqlTokenType ORA_OP_NAMED_PARAM_BINDING = SqlTokenRegistry.getType("=>");

  /**
   * Texts like these are not words under isWord, so getType keys them by their exact text and
   * makes plain SqlTokenType objects; initTypeMap skips them, and they never enter a keyword
   * table.
   */
  SqlTokenType SQL_COMMA = SqlTokenRegistry.getType(",");
  SqlTokenType SQL_SEMICOLON = SqlTokenRegistry.getType(";");
  SqlTokenType SQL_PERIOD = SqlTokenRegistry.getType(".");
  SqlTokenType SQL_LEFT_PAREN = SqlTokenRegistry.getType("(");
  SqlTokenType SQL_RIGHT_PAREN = SqlTokenRegistry.getType(")");
  SqlTokenType SQL_LEFT_BRACKET = SqlTokenRegistry.getType("[");
  SqlTokenType SQL_RIGHT_BRACKET = SqlTokenRegistry.getType("]");
  SqlTokenType SQL_COLON = SqlTokenRegistry.getType(":");
  SqlTokenType SQL_AT_SIGN = SqlTokenRegistry.getType("@");
  SqlTokenType SQL_DOLLAR = SqlTokenRegistry.getType("$");
  SqlTokenType SQL_QUESTION_MARK = SqlTokenRegistry.getType("?");
  /**
   * isWord rejects "_" and "$" because neither contains a letter, so both stay plain tokens even
   * though the characters are allowed inside words such as "A_B" or "X$".
   */
  SqlTokenType SQL_UNDERSCORE = SqlTokenRegistry.getType("_");
  SqlTokenType SQL_OP_PLUS = SqlTokenRegistry.getType("+");
  SqlTokenType SQL_OP_MINUS = SqlTokenRegistry.getType("-");
  SqlTokenType SQL_OP_MUL = SqlTokenRegistry.getType("*");
  SqlTokenType SQL_OP_DIV = SqlTokenRegistry.getType("/");
  SqlTokenType SQL_OP_MODULO = SqlTokenRegistry.getType("%");
  /**
   * Exact matching keeps "=" and "==" apart as two different tokens, as it does "<>" and "!="
   * below.
   */
  SqlTokenType SQL_OP_EQ = SqlTokenRegistry.getType("=");
  SqlTokenType SQL_OP_EQEQ = SqlTokenRegistry.getType("==");
  SqlTokenType SQL_OP_NEQ = SqlTokenRegistry.getType("<>");
  SqlTokenType SQL_OP_NEQ2 = SqlTokenRegistry.getType("!=");
  SqlTokenType SQL_OP_LT = SqlTokenRegistry.getType("<");
  SqlTokenType SQL_OP_LE = SqlTokenRegistry.getType("<=");
  SqlTokenType SQL_OP_GT = SqlTokenRegistry.getType(">");
  SqlTokenType SQL_OP_GE = SqlTokenRegistry.getType(">=");
  SqlTokenType SQL_OP_NOT_LT = SqlTokenRegistry.getType("!<");
  SqlTokenType SQL_OP_NOT_GT = SqlTokenRegistry.getType("!>");
  SqlTokenType SQL_OP_NOT2 = SqlTokenRegistry.getType("!");
  /**
   * The same object is also published as SQL_OP_LOGICAL_OR, so a parser sees one type for "||"
   * whichever constant it names.
   */
  SqlTokenType SQL_OP_CONCAT = SqlTokenRegistry.getType("||");
  SqlTokenType SQL_OP_LOGICAL_AND = SqlTokenRegistry.getType("&&");
  SqlTokenType SQL_OP_BITWISE_AND = SqlTokenRegistry.getType("&");
  SqlTokenType SQL_OP_BITWISE_OR = SqlTokenRegistry.getType("|");
  SqlTokenType SQL_OP_BITWISE_XOR = SqlTokenRegistry.getType("^");
  SqlTokenType SQL_OP_INVERT = SqlTokenRegistry.getType("~");
  SqlTokenType SQL_OP_LEFT_SHIFT = SqlTokenRegistry.getType("<<");
  SqlTokenType SQL_OP_RIGHT_SHIFT = SqlTokenRegistry.getType(">>");
  /**
   * ":=" is its own registry key, a type distinct from both SQL_COLON and SQL_OP_EQ.
   */
  SqlTokenType SQL_OP_ASSIGN = SqlTokenRegistry.getType(":=");
  SqlTokenType SQL_OP_RANGE = SqlTokenRegistry.getType("..");
  /**
   * Each compound assignment is a separate two-character key, so the type for "+=" is never equal
   * to SQL_OP_PLUS.
   */
  SqlTokenType SQL_OP_PLUS_EQ = SqlTokenRegistry.getType("+=");
  SqlTokenType SQL_OP_MINUS_EQ = SqlTokenRegistry.getType("-=");
  SqlTokenType SQL_OP_MUL_EQ = SqlTokenRegistry.getType("*=");
  SqlTokenType SQL_OP_DIV_EQ = SqlTokenRegistry.getType("/=");
  SqlTokenType SQL_OP_MODULO_EQ = SqlTokenRegistry.getType("%=");
  SqlTokenType SQL_OP_BITWISE_AND_EQ = SqlTokenRegistry.getType("&=");
  SqlTokenType SQL_OP_BITWISE_OR_EQ = SqlTokenRegistry.getType("|=");
  SqlTokenType SQL_OP_BITWISE_XOR_EQ = SqlTokenRegistry.getType("^=");
  /** The same token as SQL_OP_MUL: "*" in "SELECT *" and "COUNT(*)". */
  SqlTokenType SQL_ASTERISK = SQL_OP_MUL;
  /** The same token as SQL_OP_CONCAT. */
  SqlTokenType SQL_OP_LOGICAL_OR = SQL_OP_CONCAT;
  /** The same token as SQL_OP_INVERT. */
  SqlTokenType SQL_OP_BITWISE_NOT = SQL_OP_INVERT;

  // keywords
  SqlTokenType SQL_ADD = SqlTokenRegistry.getType("ADD");
  /**
   * Keyword texts are upper-cased with Locale.ENGLISH before lookup and made as
   * SqlKeywordTokenType, so a dialect's getType("all") returns this very object and all of these
   * enter the keyword table initTypeMap builds for SqlTokens.
   */
  SqlTokenType SQL_ALL = SqlTokenRegistry.getType("ALL");
  SqlTokenType SQL_ALTER = SqlTokenRegistry.getType("ALTER");
  SqlTokenType SQL_AND = SqlTokenRegistry.getType("AND");
  SqlTokenType SQL_ANY = SqlTokenRegistry.getType("ANY");
  SqlTokenType SQL_AS = SqlTokenRegistry.getType("AS");
  SqlTokenType SQL_ASC = SqlTokenRegistry.getType("ASC");
  SqlTokenType SQL_BETWEEN = SqlTokenRegistry.getType("BETWEEN");
  SqlTokenType SQL_BY = SqlTokenRegistry.getType("BY");
  SqlTokenType SQL_CASCADE = SqlTokenRegistry.getType("CASCADE");
  SqlTokenType SQL_CASE = SqlTokenRegistry.getType("CASE");
  SqlTokenType SQL_CAST = SqlTokenRegistry.getType("CAST");
  SqlTokenType SQL_CHECK = SqlTokenRegistry.getType("CHECK");
  SqlTokenType SQL_COLLATE = SqlTokenRegistry.getType("COLLATE");
  SqlTokenType SQL_COLUMN = SqlTokenRegistry.getType("COLUMN");
  SqlTokenType SQL_COMMIT = SqlTokenRegistry.getType("COMMIT");
  SqlTokenType SQL_CONSTRAINT = SqlTokenRegistry.getType("CONSTRAINT");
  SqlTokenType SQL_CONTINUE = SqlTokenRegistry.getType("CONTINUE");
  SqlTokenType SQL_CORRESPONDING = SqlTokenRegistry.getType("CORRESPONDING");
  SqlTokenType SQL_CREATE = SqlTokenRegistry.getType("CREATE");
  SqlTokenType SQL_CROSS = SqlTokenRegistry.getType("CROSS");
  /**
   * isWord accepts underscores, so this is one keyword keyed "CURRENT_DATE"; only a text whose
   * first character is a digit is refused.
   */
  SqlTokenType SQL_CURRENT_DATE = SqlTokenRegistry.getType("CURRENT_DATE");
  SqlTokenType SQL_CURRENT_TIME = SqlTokenRegistry.getType("CURRENT_TIME");
  SqlTokenType SQL_CURRENT_TIMESTAMP = SqlTokenRegistry.getType("CURRENT_TIMESTAMP");
  SqlTokenType SQL_DEFAULT = SqlTokenRegistry.getType("DEFAULT");
  SqlTokenType SQL_DELETE = SqlTokenRegistry.getType("DELETE");
  SqlTokenType SQL_DESC = SqlTokenRegistry.getType("DESC");
  SqlTokenType SQL_DISTINCT = SqlTokenRegistry.getType("DISTINCT");
  SqlTokenType SQL_DO = SqlTokenRegistry.getType("DO");
  SqlTokenType SQL_DROP = SqlTokenRegistry.getType("DROP");
  SqlTokenType SQL_ELSE = SqlTokenRegistry.getType("ELSE");
  SqlTokenType SQL_END = SqlTokenRegistry.getType("END");
  SqlTokenType SQL_ESCAPE = SqlTokenRegistry.getType("ESCAPE");
  SqlTokenType SQL_EXCEPT = SqlTokenRegistry.getType("EXCEPT");
  SqlTokenType SQL_EXISTS = SqlTokenRegistry.getType("EXISTS");
  SqlTokenType SQL_FALSE = SqlTokenRegistry.getType("FALSE");
  SqlTokenType SQL_FETCH = SqlTokenRegistry.getType("FETCH");
  SqlTokenType SQL_FIRST = SqlTokenRegistry.getType("FIRST");
  SqlTokenType SQL_FOR = SqlTokenRegistry.getType("FOR");
  SqlTokenType SQL_FOREIGN = SqlTokenRegistry.getType("FOREIGN");
  SqlTokenType SQL_FROM = SqlTokenRegistry.getType("FROM");
  SqlTokenType SQL_FULL = SqlTokenRegistry.getType("FULL");
  SqlTokenType SQL_GROUP = SqlTokenRegistry.getType("GROUP");
  SqlTokenType SQL_HAVING = SqlTokenRegistry.getType("HAVING");
  SqlTokenType SQL_IDENTITY = SqlTokenRegistry.getType("IDENTITY");
  SqlTokenType SQL_IF = SqlTokenRegistry.getType("IF");
  SqlTokenType SQL_IN = SqlTokenRegistry.getType("IN");
  SqlTokenType SQL_INDEX = SqlTokenRegistry.getType("INDEX");
  SqlTokenType SQL_INNER = SqlTokenRegistry.getType("INNER");
  SqlTokenType SQL_INSERT = SqlTokenRegistry.getType("INSERT");
  SqlTokenType SQL_INTERSECT = SqlTokenRegistry.getType("INTERSECT");
  SqlTokenType SQL_INTO = SqlTokenRegistry.getType("INTO");
  SqlTokenType SQL_IS = SqlTokenRegistry.getType("IS");
  SqlTokenType SQL_JOIN = SqlTokenRegistry.getType("JOIN");
  SqlTokenType SQL_KEY = SqlTokenRegistry.getType("KEY");
  SqlTokenType SQL_LAST = SqlTokenRegistry.getType("LAST");
  SqlTokenType SQL_LATERAL = SqlTokenRegistry.getType("LATERAL");
  SqlTokenType SQL_LEFT = SqlTokenRegistry.getType("LEFT");
  SqlTokenType SQL_LIKE = SqlTokenRegistry.getType("LIKE");
  SqlTokenType SQL_LIMIT = SqlTokenRegistry.getType("LIMIT");
  SqlTokenType SQL_MATCHED = SqlTokenRegistry.getType("MATCHED");
  SqlTokenType SQL_MERGE = SqlTokenRegistry.getType("MERGE");
  SqlTokenType SQL_NATURAL = SqlTokenRegistry.getType("NATURAL");
  SqlTokenType SQL_NEXT = SqlTokenRegistry.getType("NEXT");
  SqlTokenType SQL_NO = SqlTokenRegistry.getType("NO");
  SqlTokenType SQL_NOT = SqlTokenRegistry.getType("NOT");
  SqlTokenType SQL_NULL = SqlTokenRegistry.getType("NULL");
  /**
   * Table lookup uses the whole upper-cased text, so "nulls" finds this token and never SQL_NULL,
   * and "null" never finds this one.
   */
  SqlTokenType SQL_NULLS = SqlTokenRegistry.getType("NULLS");
  SqlTokenType SQL_OFFSET = SqlTokenRegistry.getType("OFFSET");
  SqlTokenType SQL_OJ = SqlTokenRegistry.getType("OJ");
  SqlTokenType SQL_ON = SqlTokenRegistry.getType("ON");
  SqlTokenType SQL_ONLY = SqlTokenRegistry.getType("ONLY");
  SqlTokenType SQL_OR = SqlTokenRegistry.getType("OR");
  SqlTokenType SQL_ORDER = SqlTokenRegistry.getType("ORDER");
  SqlTokenType SQL_ORDINALITY = SqlTokenRegistry.getType("ORDINALITY");
  SqlTokenType SQL_OUTER = SqlTokenRegistry.getType("OUTER");
  SqlTokenType SQL_OVERRIDING = SqlTokenRegistry.getType("OVERRIDING");
  SqlTokenType SQL_PRIMARY = SqlTokenRegistry.getType("PRIMARY");
  SqlTokenType SQL_RECURSIVE = SqlTokenRegistry.getType("RECURSIVE");
  SqlTokenType SQL_REFERENCES = SqlTokenRegistry.getType("REFERENCES");
  SqlTokenType SQL_RESTART = SqlTokenRegistry.getType("RESTART");
  SqlTokenType SQL_RIGHT = SqlTokenRegistry.getType("RIGHT");
  SqlTokenType SQL_ROLE = SqlTokenRegistry.getType("ROLE");
  SqlTokenType SQL_ROLLBACK = SqlTokenRegistry.getType("ROLLBACK");
  SqlTokenType SQL_ROW = SqlTokenRegistry.getType("ROW");
  SqlTokenType SQL_ROWS = SqlTokenRegistry.getType("ROWS");
  SqlTokenType SQL_SCHEMA = SqlTokenRegistry.getType("SCHEMA");
  /**
   * getType("select"), getType("Select") and getType("SELECT") all reach the key "SELECT" and
   * return this one instance.
   */
  SqlTokenType SQL_SELECT = SqlTokenRegistry.getType("SELECT");
  SqlTokenType SQL_SET = SqlTokenRegistry.getType("SET");
  SqlTokenType SQL_SYSTEM = SqlTokenRegistry.getType("SYSTEM");
  SqlTokenType SQL_TABLE = SqlTokenRegistry.getType("TABLE");
  SqlTokenType SQL_TEMP = SqlTokenRegistry.getType("TEMP");
  /**
   * Being in the table, "text" in any case is mapped to this type by
   * getTokenProvider(SqlTokens.class), as are "user" and "value".
   */
  SqlTokenType SQL_TEXT = SqlTokenRegistry.getType("TEXT");
  SqlTokenType SQL_THEN = SqlTokenRegistry.getType("THEN");
  SqlTokenType SQL_TRUE = SqlTokenRegistry.getType("TRUE");
  SqlTokenType SQL_TRUNCATE = SqlTokenRegistry.getType("TRUNCATE");
  SqlTokenType SQL_UNION = SqlTokenRegistry.getType("UNION");
  SqlTokenType SQL_UNIQUE = SqlTokenRegistry.getType("UNIQUE");
  SqlTokenType SQL_UNNEST = SqlTokenRegistry.getType("UNNEST");
  SqlTokenType SQL_UPDATE = SqlTokenRegistry.getType("UPDATE");
  SqlTokenType SQL_USER = SqlTokenRegistry.getType("USER");
  SqlTokenType SQL_USING = SqlTokenRegistry.getType("USING");
  SqlTokenType SQL_VALUE = SqlTokenRegistry.getType("VALUE");
  SqlTokenType SQL_VALUES = SqlTokenRegistry.getType("VALUES");
  SqlTokenType SQL_VIEW = SqlTokenRegistry.getType("VIEW");
  SqlTokenType SQL_WHEN = SqlTokenRegistry.getType("WHEN");
  SqlTokenType SQL_WHERE = SqlTokenRegistry.getType("WHERE");
  /**
   * A keyword constant added to this interface joins its table without any further registration,
   * since initTypeMap scans every public static field whose value is a SqlKeywordTokenType.
   */
  SqlTokenType SQL_WITH = SqlTokenRegistry.getType("WITH");

  /**
   * Java initialises interface fields in textual order, so every member named here is already set
   * when the set is created.
   */
  TokenSet COMMENT_TOKENS = TokenSet.create(SQL_LINE_COMMENT, SQL_BLOCK_COMMENT, MULTI_LINE_COMMENT_BODY);
  /**
   * Contains only the platform whitespace type that SQL_WHITE_SPACE names.
   */
  TokenSet WHITESPACE_TOKENS = TokenSet.create(SQL_WHITE_SPACE);
  TokenSet STRING_TOKENS = TokenSet.create(SQL_STRING_TOKEN, SQL_CUSTOM_QUOTED_STRING_TOKEN);
  /**
   * Both the semicolon and the delimiter token set by a MySQL DELIMITER command count as statement
   * separators here.
   */
  TokenSet STATEMENT_SEPARATORS = TokenSet.create(SQL_SEMICOLON, MYSQL_DELIMITER_TOKEN);
}
