/*
 * Describes the SQL-92 dialect to the SQL support by answering lookups for the single INSTANCE:
 * which token types are reserved keywords or supported operators, which functions and system
 * variables exist, and which keyword strings the grammar defines. The reserved and operator
 * answers are membership tests against fixed token sets. The function map and system variables sit
 * in a nested holder class, so they are loaded on first use rather than when the dialect is
 * created.
 */
package com.intellij.sql.dialects.sql92;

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

import static com.intellij.sql.dialects.sql92.Sql92Types.*;

/**
 * The SQL-92 dialect: the standard. Its keywords are those of its grammar (Sql92Types); the ones the standard does not take as
 * names without quotes are reserved.
 */
public class Sql92Dialect extends SqlLanguageDialectEx {
  /**
   * Sole instance, since the constructor is private; the holder class passes it to the loaders.
   */
  public static final Sql92Dialect INSTANCE = new Sql92Dialect();

  private Sql92Dialect() {
    super("SQL92");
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
    // Only a membership test. AND, OR, NOT, IS, IN, LIKE and BETWEEN are in both this set and the
    // reserved set, so they answer true to both questions.
    return LazyData.ourSupportedOperators.contains(type);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Asks the registry on each call, built from the Sql92Types constants, instead of keeping a
    // copy in the holder class.
    return SqlTokenRegistry.getTokens(Sql92Types.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  /**
   * Java initializes this class only when one of its fields is first read, which is after INSTANCE
   * has been assigned, so the loaders are handed the finished dialect; both loaded results are
   * wrapped read-only before being shared.
   */
  private static class LazyData {
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    private static final Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    private static final TokenSet ourReservedTokens = TokenSet.create(
      SQL92_ALL, SQL92_AND, SQL92_AS, SQL92_ASC, SQL92_BETWEEN, SQL92_BY, SQL92_CASE, SQL92_CHECK, SQL92_CLOSE,
      SQL92_COLLATE, SQL92_COMMIT, SQL92_CONSTRAINT, SQL92_CORRESPONDING, SQL92_CREATE, SQL92_CROSS, SQL92_CURRENT,
      SQL92_CURSOR, SQL92_DECLARE, SQL92_DEFAULT, SQL92_DELETE, SQL92_DESC, SQL92_DISTINCT, SQL92_DROP, SQL92_ELSE,
      SQL92_END, SQL92_EXCEPT, SQL92_EXISTS, SQL92_FETCH, SQL92_FOR, SQL92_FOREIGN, SQL92_FROM, SQL92_FULL, SQL92_GROUP,
      SQL92_HAVING, SQL92_IN, SQL92_INNER, SQL92_INSERT, SQL92_INTERSECT, SQL92_INTO, SQL92_IS, SQL92_JOIN, SQL92_KEY,
      SQL92_LEFT, SQL92_LIKE, SQL92_NATURAL, SQL92_NOT, SQL92_NULL, SQL92_OF, SQL92_ON, SQL92_OPEN, SQL92_OR,
      SQL92_ORDER, SQL92_OUTER, SQL92_PRIMARY, SQL92_REFERENCES, SQL92_RIGHT, SQL92_ROLLBACK, SQL92_SELECT,
      SQL92_SET, SQL92_TABLE, SQL92_THEN, SQL92_UNION, SQL92_UNIQUE, SQL92_UPDATE, SQL92_USING, SQL92_VALUES,
      SQL92_VIEW, SQL92_WHEN, SQL92_WHERE, SQL92_WITH);

    private static final TokenSet ourSupportedOperators = TokenSet.create(
      SQL92_OP_PLUS, SQL92_OP_MINUS, SQL92_OP_MUL, SQL92_OP_DIV, SQL92_OP_EQ, SQL92_OP_NEQ, SQL92_OP_LT, SQL92_OP_LE,
      SQL92_OP_GT, SQL92_OP_GE, SQL92_OP_CONCAT, SQL92_AND, SQL92_OR, SQL92_NOT, SQL92_IS, SQL92_IN, SQL92_LIKE,
      SQL92_BETWEEN);
  }
}
