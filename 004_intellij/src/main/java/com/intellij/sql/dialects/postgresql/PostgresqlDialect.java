/*
 * Answers the generic SQL layer's questions about PostgreSQL: which keywords are reserved, which
 * functions, operators and system variables exist, and which database dialect backs it. The
 * function map, system variables, reserved tokens and operator set live in a nested holder class,
 * so they are built only when one of them is first read. Keywords are read from the PgTypes
 * registry on each call. PlDialect inherits every answer unchanged and differs only in its id.
 */
package com.intellij.sql.dialects.postgresql;

import com.intellij.database.dialects.DatabaseDialectEx;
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

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.dialects.postgresql.PgTypes.*;

/**
 * The PostgreSQL dialect. Its keywords are those of its grammar (PgTypes), its reserved ones those of
 * PostgresqlReservedKeywords. PlDialect is PL/pgSQL, the language of the bodies of its routines: the
 * same grammar, in which the statements of the procedural language are read too.
 */
public class PostgresqlDialect extends SqlLanguageDialectEx {
  public static final PostgresqlDialect INSTANCE = new PostgresqlDialect("PostgreSQL");

  /**
   * Protected so that PlDialect can reuse this class's behaviour under its own id.
   */
  protected PostgresqlDialect(@NonNls @NotNull String id) {
    super(id);
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    return com.intellij.database.dialects.PostgresqlDialect.INSTANCE;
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
    // Not cached here: each call asks the registry for the token names declared in PgTypes.
    return SqlTokenRegistry.getTokens(PgTypes.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  /** PL/pgSQL: the code of PostgreSQL routines. */
  public static class PlDialect extends PostgresqlDialect {
    public static final PlDialect INSTANCE = new PlDialect();

    private PlDialect() {
      super("PostgresPLSQL");
    }
  }

  /**
   * The JVM initializes this holder on first access to any of its fields, and class initialization
   * runs once under the JVM's lock, so the loading needs no explicit synchronization.
   */
  private static class LazyData {
    /**
     * Loaded for the plain dialect's INSTANCE, so PlDialect sees the same shared, unmodifiable
     * map.
     */
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(PostgresqlDialect.INSTANCE));

    private static final Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(PostgresqlDialect.INSTANCE));

    private static final TokenSet ourReservedTokens = SqlTokenRegistry.getTokenSet(PostgresqlReservedKeywords.class);

    /**
     * Any operator token left out of this set makes isOperatorSupported return false.
     */
    private static final TokenSet ourSupportedOperators = TokenSet.create(
      PG_OP_PLUS, PG_OP_MINUS, PG_OP_MUL, PG_OP_DIV, PG_OP_MODULO, PG_OP_EXP, PG_OP_SQRT, PG_OP_CBRT, PG_OP_FACTORIAL,
      PG_OP_FACTORIAL2, PG_OP_ABS, PG_OP_EQ, PG_OP_NEQ, PG_OP_NEQ2, PG_OP_LT, PG_OP_LE, PG_OP_GT, PG_OP_GE, PG_OP_CONCAT,
      PG_OP_BITWISE_AND, PG_OP_BITWISE_OR, PG_OP_BITWISE_XOR, PG_OP_BITWISE_NOT, PG_OP_LEFT_SHIFT, PG_OP_RIGHT_SHIFT,
      PG_OP_REGEXP_ILIKE, PG_OP_OVERLAP, PG_OP_CONTAINS, PG_OP_CONTAINED, PG_OP_CAST, PG_AND, PG_OR, PG_NOT, PG_IS, PG_IN,
      PG_LIKE, PG_ILIKE, PG_SIMILAR, PG_BETWEEN);
  }
}
