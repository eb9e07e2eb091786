/*
 * Defines the dialect used for SQL files that have no database selected, as one shared instance
 * registered with a file element type. Reserved-word checks, operator checks, the function table
 * and the system variables all read from a nested holder class whose fields are built the first
 * time one of these methods needs them. The keyword set is the one exception: it is taken from
 * SqlTokenRegistry on every call.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Generic SQL: the dialect of SQL files that no database is chosen for. Its keywords are those of
 * SqlTokens; the words of standard SQL that cannot be names are reserved.
 */
public class GenericDialect extends SqlLanguageDialectEx {
  /**
   * Sole instance, since the constructor is private. It is declared before GENERIC_SQL_FILE so
   * that it is already assigned when static initialisation reaches that field.
   */
  public static final GenericDialect INSTANCE = new GenericDialect();

  /**
   * This works only because INSTANCE is initialised first, in textual order. Swapping these two
   * fields would hand a null dialect to the file element type.
   */
  public static final IFileElementType GENERIC_SQL_FILE = new SqlFileElementType("GENERIC_SQL_FILE", INSTANCE);

  private GenericDialect() {
    super("GenericSQL");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Generic SQL";
  }

  @Override
  public boolean isReservedKeyword(IElementType type) {
    // A token counts as reserved only if it is in the fixed set in LazyData. Keywords outside that
    // set, such as COLLATE, can still be used as names.
    return LazyData.ourReservedTokens.contains(type);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType type) {
    return LazyData.ourSupportedOperators.contains(type);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Unlike the other sets, this one is not cached in LazyData. The registry is asked for the
    // tokens of SqlTokens on each call.
    return SqlTokenRegistry.getTokens(SqlTokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  /**
   * Holder class. Java initialises its static fields on the first access, which happens in a
   * getter, not when GenericDialect loads. By then INSTANCE has been assigned, so the loaders
   * below receive a non-null dialect.
   */
  private static class LazyData {
    /**
     * Wrapped as an unmodifiable view, so callers of getSupportedFunctions cannot change the
     * shared map.
     */
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    private static final Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    /**
     * Standard SQL words that may not appear as plain identifiers in this dialect. Several of
     * them, such as AND, IN and LIKE, are also in the operator set below.
     */
    private static final TokenSet ourReservedTokens = TokenSet.create(
      SqlTokens.SQL_ALL, SqlTokens.SQL_ALTER, SqlTokens.SQL_AND, SqlTokens.SQL_AS, SqlTokens.SQL_BETWEEN, SqlTokens.SQL_BY,
      SqlTokens.SQL_CASE, SqlTokens.SQL_CHECK, SqlTokens.SQL_CONSTRAINT, SqlTokens.SQL_CREATE, SqlTokens.SQL_CROSS,
      SqlTokens.SQL_DEFAULT, SqlTokens.SQL_DELETE, SqlTokens.SQL_DISTINCT, SqlTokens.SQL_DROP, SqlTokens.SQL_ELSE,
      SqlTokens.SQL_END, SqlTokens.SQL_EXCEPT, SqlTokens.SQL_EXISTS, SqlTokens.SQL_FALSE, SqlTokens.SQL_FOREIGN,
      SqlTokens.SQL_FROM, SqlTokens.SQL_FULL, SqlTokens.SQL_GROUP, SqlTokens.SQL_HAVING, SqlTokens.SQL_IN,
      SqlTokens.SQL_INNER, SqlTokens.SQL_INSERT, SqlTokens.SQL_INTERSECT, SqlTokens.SQL_INTO, SqlTokens.SQL_IS,
      SqlTokens.SQL_JOIN, SqlTokens.SQL_LEFT, SqlTokens.SQL_LIKE, SqlTokens.SQL_NATURAL, SqlTokens.SQL_NOT,
      SqlTokens.SQL_NULL, SqlTokens.SQL_ON, SqlTokens.SQL_OR, SqlTokens.SQL_ORDER, SqlTokens.SQL_OUTER,
      SqlTokens.SQL_PRIMARY, SqlTokens.SQL_REFERENCES, SqlTokens.SQL_RIGHT, SqlTokens.SQL_SELECT, SqlTokens.SQL_SET,
      SqlTokens.SQL_TABLE, SqlTokens.SQL_THEN, SqlTokens.SQL_TRUE, SqlTokens.SQL_UNION, SqlTokens.SQL_UNIQUE,
      SqlTokens.SQL_UPDATE, SqlTokens.SQL_USING, SqlTokens.SQL_VALUES, SqlTokens.SQL_WHEN, SqlTokens.SQL_WHERE,
      SqlTokens.SQL_WITH);

    /**
     * Symbolic operators plus the word operators AND, OR, NOT, IS, LIKE, IN, BETWEEN and COLLATE;
     * isOperatorSupported is true only for these tokens.
     */
    private static final TokenSet ourSupportedOperators = TokenSet.create(
      SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MUL, SqlTokens.SQL_OP_DIV, SqlTokens.SQL_OP_MODULO,
      SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2, SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_LE,
      SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_CONCAT,
      SqlTokens.SQL_AND, SqlTokens.SQL_OR, SqlTokens.SQL_NOT, SqlTokens.SQL_IS, SqlTokens.SQL_LIKE, SqlTokens.SQL_IN,
      SqlTokens.SQL_BETWEEN, SqlTokens.SQL_COLLATE);
  }
}
