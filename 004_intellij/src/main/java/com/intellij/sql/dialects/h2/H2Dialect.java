/*
 * Tells the shared SQL support how H2 behaves. The single INSTANCE answers which tokens are
 * reserved keywords or supported operators, which functions and system variables exist, and which
 * keywords the H2Types grammar defines. The function map, system variables and both token sets
 * live in the nested LazyData holder. They are built on the first query that reads them and are
 * then shared by every caller. The keyword set is fetched from SqlTokenRegistry on each call
 * instead.
 */
package com.intellij.sql.dialects.h2;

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

import static com.intellij.sql.dialects.h2.H2Types.*;

/**
 * The H2 dialect. Its keywords are those of its grammar (H2Types); the ones H2 does not take as
 * names without quotes are reserved.
 */
public class H2Dialect extends SqlLanguageDialectEx {
  /**
   * The single shared instance. The constructor is private, and LazyData passes this object to the
   * function and system-variable loaders.
   */
  public static final H2Dialect INSTANCE = new H2Dialect();

  private H2Dialect() {
    // "H2" is the dialect name handed to the base class.
    super("H2");
  }

  @Override
  public boolean isReservedKeyword(IElementType type) {
    // Reading LazyData here starts its one-time class initialisation on the first call; later
    // calls only look up the token set.
    return LazyData.ourReservedTokens.contains(type);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    // The returned map is an unmodifiable view, so a caller that tries to change it gets an
    // UnsupportedOperationException instead of altering the shared data.
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType type) {
    // True only for tokens in ourSupportedOperators. A reserved word such as H2_SELECT that is not
    // an operator gives false.
    return LazyData.ourSupportedOperators.contains(type);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    return SqlTokenRegistry.getTokens(H2Types.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    // Also unmodifiable, like the function map.
    return LazyData.ourSystemVars;
  }

  /**
   * A holder class: the JVM initialises its static fields only when one of them is first read,
   * which happens only inside the instance methods above.
   */
  private static class LazyData {
    /**
     * loadFunctionDefinition receives INSTANCE. Every read of LazyData runs through an instance
     * method, so INSTANCE is always assigned by the time this runs.
     */
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    private static final Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    /**
     * The reserved-word set. AND, OR, NOT, IS, IN and LIKE are also in the operator set below, so
     * the two sets overlap.
     */
    private static final TokenSet ourReservedTokens = TokenSet.create(
      H2_ALL, H2_AND, H2_AS, H2_CASE, H2_CHECK, H2_CONSTRAINT, H2_CREATE, H2_CROSS, H2_DEFAULT, H2_DELETE, H2_DISTINCT,
      H2_DROP, H2_ELSE, H2_END, H2_EXCEPT, H2_EXISTS, H2_FALSE, H2_FOR, H2_FOREIGN, H2_FROM, H2_FULL, H2_GROUP,
      H2_HAVING, H2_IN, H2_INNER, H2_INSERT, H2_INTERSECT, H2_INTO, H2_IS, H2_JOIN, H2_LEFT, H2_LIKE, H2_LIMIT,
      H2_MINUS, H2_NATURAL, H2_NOT, H2_NULL, H2_OFFSET, H2_ON, H2_OR, H2_ORDER, H2_PRIMARY, H2_REFERENCES, H2_RIGHT,
      H2_SELECT, H2_SET, H2_TABLE, H2_THEN, H2_TRUE, H2_UNION, H2_UNIQUE, H2_UPDATE, H2_USING, H2_VALUES, H2_WHEN,
      H2_WHERE, H2_WITH);

    /**
     * Arithmetic, comparison (both not-equal tokens), concatenation and the word operators from
     * AND to REGEXP.
     */
    private static final TokenSet ourSupportedOperators = TokenSet.create(
      H2_OP_PLUS, H2_OP_MINUS, H2_OP_MUL, H2_OP_DIV, H2_OP_MODULO, H2_OP_EQ, H2_OP_NEQ, H2_OP_NEQ2, H2_OP_LT, H2_OP_LE,
      H2_OP_GT, H2_OP_GE, H2_OP_CONCAT, H2_AND, H2_OR, H2_NOT, H2_IS, H2_IN, H2_LIKE, H2_BETWEEN, H2_REGEXP);
  }
}
