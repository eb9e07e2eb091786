/*
 * Holds the HSQLDB dialect as a single shared object that answers which tokens are reserved or
 * operators, which words are keywords, and which functions and system variables exist. The fixed
 * token sets and the loaded function and system-variable tables live in the nested LazyData
 * holder. They are built only when a getter first reads one of them, and the loaders are passed
 * the already created INSTANCE.
 */
package com.intellij.sql.dialects.hsqldb;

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

import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;

/**
 * The HSQLDB dialect. Its keywords are those of its grammar (HsqlTypes); the ones HSQLDB does not take as
 * names without quotes are reserved.
 */
public class HsqlDialect extends SqlLanguageDialectEx {
  /**
   * The only instance, since the constructor is private. LazyData hands it to the function and
   * system-variable loaders.
   */
  public static final HsqlDialect INSTANCE = new HsqlDialect();

  private HsqlDialect() {
    super("HSQLDB");
  }

  @Override
  public boolean isReservedKeyword(IElementType type) {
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
    // Not cached: the set is fetched from the registry on each call, keyed by the HsqlTypes token
    // class.
    return SqlTokenRegistry.getTokens(HsqlTypes.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  /**
   * The JVM initialises this holder only when one of its fields is first read, so the loading
   * waits until a getter is called.
   */
  private static class LazyData {
    /**
     * Wrapped as unmodifiable, so callers sharing the map cannot change it.
     */
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    private static final Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    private static final TokenSet ourReservedTokens = TokenSet.create(
      HSQL_ALL, HSQL_AND, HSQL_AS, HSQL_BEGIN, HSQL_BETWEEN, HSQL_CALL, HSQL_CASE, HSQL_CHECK, HSQL_CONSTRAINT,
      HSQL_CREATE, HSQL_CROSS, HSQL_DECLARE, HSQL_DEFAULT, HSQL_DELETE, HSQL_DISTINCT, HSQL_DROP, HSQL_ELSE, HSQL_END,
      HSQL_EXCEPT, HSQL_EXISTS, HSQL_FALSE, HSQL_FOR, HSQL_FOREIGN, HSQL_FROM, HSQL_FULL, HSQL_GROUP, HSQL_HAVING,
      HSQL_IF, HSQL_IN, HSQL_INNER, HSQL_INSERT, HSQL_INTERSECT, HSQL_INTO, HSQL_IS, HSQL_JOIN, HSQL_LEFT, HSQL_LIKE,
      HSQL_NATURAL, HSQL_NOT, HSQL_NULL, HSQL_ON, HSQL_OR, HSQL_ORDER, HSQL_PRIMARY, HSQL_REFERENCES, HSQL_RETURN,
      HSQL_RIGHT, HSQL_SELECT, HSQL_SET, HSQL_TABLE, HSQL_THEN, HSQL_TRUE, HSQL_UNION, HSQL_UNIQUE, HSQL_UPDATE,
      HSQL_USING, HSQL_VALUES, HSQL_WHEN, HSQL_WHERE, HSQL_WHILE, HSQL_WITH);

    /**
     * AND, OR, NOT, IS, IN, LIKE and BETWEEN are in both this set and the reserved set, so
     * isOperatorSupported and isReservedKeyword both return true for them.
     */
    private static final TokenSet ourSupportedOperators = TokenSet.create(
      HSQL_OP_PLUS, HSQL_OP_MINUS, HSQL_OP_MUL, HSQL_OP_DIV, HSQL_OP_EQ, HSQL_OP_NEQ, HSQL_OP_NEQ2, HSQL_OP_LT,
      HSQL_OP_LE, HSQL_OP_GT, HSQL_OP_GE, HSQL_OP_CONCAT, HSQL_AND, HSQL_OR, HSQL_NOT, HSQL_IS, HSQL_IN, HSQL_LIKE,
      HSQL_BETWEEN);
  }
}
