/*
 * Describes SQLite to the shared SQL support: which keyword tokens are reserved, which operators
 * exist, the built-in functions and the system variables. The function map and the variable set
 * are loaded once, on first use, through the nested LazyData holder. Keywords are asked of
 * SqlTokenRegistry on each call.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;

/**
 * The SQLite dialect. Its keywords are those of its grammar (SqliteTypes); the ones SQLite does
 * not take as names without quotes are reserved.
 */
public class SqliteDialect extends SqlLanguageDialectEx {
  /**
   * Single shared instance; with the constructor private, the parser, the file element type and
   * the lazy data all refer to this one object.
   */
  public static final SqliteDialect INSTANCE = new SqliteDialect();

  private SqliteDialect() {
    super("SQLite");
  }

  @Override
  public boolean isReservedKeyword(IElementType type) {
    // Plain membership in the fixed reserved set below, so a keyword token that is not listed
    // there, such as SQLITE_LIKE, which appears only among the operators, gives false.
    return LazyData.ourReservedTokens.contains(type);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    // Returns the one shared unmodifiable map, so callers cannot change it; the first read
    // triggers LazyData's one-time load.
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType type) {
    // Symbol operators and keyword operators are checked alike; AND, OR, NOT, IS, IN, BETWEEN,
    // COLLATE, ISNULL and NOTNULL sit in both this set and the reserved set.
    return LazyData.ourSupportedOperators.contains(type);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Keyword names are read from the token constants declared on SqliteTypes, so they follow that
    // token list rather than a hand-kept one.
    return SqlTokenRegistry.getTokens(SqliteTypes.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  /**
   * Holder class: the JVM initialises it on the first access to one of its fields, which comes
   * after SqliteDialect's own initialisation, so INSTANCE is already set when it is handed to the
   * loaders below.
   */
  private static class LazyData {
    /**
     * Loaded for INSTANCE and wrapped as unmodifiable once; every call to getSupportedFunctions
     * then shares this map.
     */
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    /**
     * Same one-time load and unmodifiable wrapping for the system variable names returned by
     * getSystemVariables.
     */
    private static final Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    private static final TokenSet ourReservedTokens = TokenSet.create(
      SQLITE_ALL, SQLITE_ALTER, SQLITE_AND, SQLITE_AS, SQLITE_AUTOINCREMENT, SQLITE_BETWEEN, SQLITE_CASE, SQLITE_CHECK,
      SQLITE_COLLATE, SQLITE_COMMIT, SQLITE_CONSTRAINT, SQLITE_CREATE, SQLITE_DEFAULT, SQLITE_DEFERRABLE, SQLITE_DELETE,
      SQLITE_DISTINCT, SQLITE_DROP, SQLITE_ELSE, SQLITE_ESCAPE, SQLITE_EXCEPT, SQLITE_EXISTS, SQLITE_FOREIGN, SQLITE_FROM,
      SQLITE_GROUP, SQLITE_HAVING, SQLITE_IN, SQLITE_INDEX, SQLITE_INSERT, SQLITE_INTERSECT, SQLITE_INTO, SQLITE_IS,
      SQLITE_ISNULL, SQLITE_JOIN, SQLITE_LIMIT, SQLITE_NOT, SQLITE_NOTNULL, SQLITE_NULL, SQLITE_ON, SQLITE_OR, SQLITE_ORDER,
      SQLITE_PRIMARY, SQLITE_REFERENCES, SQLITE_SELECT, SQLITE_SET, SQLITE_TABLE, SQLITE_THEN, SQLITE_TO,
      SQLITE_TRANSACTION, SQLITE_UNION, SQLITE_UNIQUE, SQLITE_UPDATE, SQLITE_USING, SQLITE_VALUES, SQLITE_WHEN,
      SQLITE_WHERE);

    /**
     * Besides the symbol tokens, LIKE, GLOB, MATCH and REGEXP are listed here as keyword
     * operators.
     */
    private static final TokenSet ourSupportedOperators = TokenSet.create(
      SQLITE_OP_PLUS, SQLITE_OP_MINUS, SQLITE_OP_MUL, SQLITE_OP_DIV, SQLITE_OP_MODULO, SQLITE_OP_EQ, SQLITE_OP_EQQ,
      SQLITE_OP_NEQ, SQLITE_OP_NEQ2, SQLITE_OP_LT, SQLITE_OP_LE, SQLITE_OP_GT, SQLITE_OP_GE, SQLITE_OP_LOGICAL_OR,
      SQLITE_OP_BITWISE_AND, SQLITE_OP_BITWISE_OR, SQLITE_OP_LEFT_SHIFT, SQLITE_OP_RIGHT_SHIFT, SQLITE_OP_INVERT,
      SQLITE_AND, SQLITE_OR, SQLITE_NOT, SQLITE_IS, SQLITE_IN, SQLITE_LIKE, SQLITE_GLOB, SQLITE_MATCH, SQLITE_REGEXP,
      SQLITE_BETWEEN, SQLITE_COLLATE, SQLITE_ISNULL, SQLITE_NOTNULL);
  }
}
