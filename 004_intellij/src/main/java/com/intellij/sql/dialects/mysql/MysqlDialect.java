/*
 * Describes MySQL to the SQL support through one shared instance. It links to the MySQL database
 * dialect and answers questions about reserved words, operators, built-in functions, system
 * variables and keywords. The function map, the system variable set and both token sets live in
 * the nested LazyData holder. They are built the first time one of the query methods reads them,
 * and all callers then share them. The keyword set is asked of the token registry on every call
 * and is not held here.
 */
package com.intellij.sql.dialects.mysql;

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

import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * The MySQL dialect. Its keywords are those of its grammar (MysqlTypes); the ones MySQL reserves
 * (they are names only in backquotes) are reserved here too.
 */
public class MysqlDialect extends SqlLanguageDialectEx {
  /**
   * The only instance, since the constructor is private. MysqlElementTypes ties the MySQL file
   * type to it, and LazyData hands it to the function and variable loaders.
   */
  public static final MysqlDialect INSTANCE = new MysqlDialect();

  private MysqlDialect() {
    super("MySQL");
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // Fully qualified because the database-side dialect class has the same simple name as this
    // one.
    return com.intellij.database.dialects.MysqlDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType type) {
    // Checks membership in the explicit reserved set below, not in the whole keyword set, so a
    // token can be a keyword without being reserved.
    return LazyData.ourReservedTokens.contains(type);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    // Returns the same read-only map on every call. Its contents come from SqlFunctionsUtil the
    // first time LazyData is touched.
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType type) {
    // MYSQL_SOUNDS passes here although it is absent from the reserved set.
    return LazyData.ourSupportedOperators.contains(type);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Taken from the token registry for MysqlTypes and independent of ourReservedTokens, so this
    // set and the reserved set need not match.
    return SqlTokenRegistry.getTokens(MysqlTypes.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  /**
   * Holder class. The JVM initializes it only on first access, which comes after MysqlDialect's
   * own static initialization has assigned INSTANCE, so the loaders below never receive null. If
   * these fields were moved into MysqlDialect ahead of INSTANCE, they would be initialized while
   * INSTANCE is still null. Class initialization also runs the one-time loading only once, even
   * when several threads call in at the same time.
   */
  private static class LazyData {
    /**
     * Wrapped read-only so that no caller of getSupportedFunctions can change the shared map; a
     * write through the view throws UnsupportedOperationException.
     */
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    /**
     * Read-only for the same reason as the function map; getSystemVariables hands out this one
     * set.
     */
    private static final Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    /**
     * Several of these also appear in ourSupportedOperators: AND, OR, XOR, NOT, IS, IN, LIKE,
     * BETWEEN, DIV, MOD, REGEXP, RLIKE, COLLATE, BINARY and INTERVAL. One token can therefore be
     * both a reserved word and an operator.
     */
    private static final TokenSet ourReservedTokens = TokenSet.create(
      MYSQL_ADD, MYSQL_ALL, MYSQL_ALTER, MYSQL_ANALYZE, MYSQL_AND, MYSQL_AS, MYSQL_ASC, MYSQL_BEFORE, MYSQL_BETWEEN,
      MYSQL_BIGINT, MYSQL_BINARY, MYSQL_BLOB, MYSQL_BY, MYSQL_CALL, MYSQL_CASCADE, MYSQL_CASE, MYSQL_CHANGE, MYSQL_CHAR,
      MYSQL_CHARACTER, MYSQL_CHECK, MYSQL_COLLATE, MYSQL_COLUMN, MYSQL_CONDITION, MYSQL_CONSTRAINT, MYSQL_CONTINUE,
      MYSQL_CONVERT, MYSQL_CREATE, MYSQL_CROSS, MYSQL_CURRENT_TIMESTAMP, MYSQL_CURRENT_USER, MYSQL_CURSOR,
      MYSQL_DATABASE, MYSQL_DATABASES, MYSQL_DAY_HOUR, MYSQL_DAY_MICROSECOND, MYSQL_DAY_MINUTE, MYSQL_DAY_SECOND,
      MYSQL_DEC, MYSQL_DECIMAL, MYSQL_DECLARE, MYSQL_DEFAULT, MYSQL_DELAYED, MYSQL_DELETE, MYSQL_DESC, MYSQL_DESCRIBE,
      MYSQL_DETERMINISTIC, MYSQL_DISTINCT, MYSQL_DISTINCTROW, MYSQL_DIV, MYSQL_DOUBLE, MYSQL_DROP, MYSQL_EACH,
      MYSQL_ELSE, MYSQL_ELSEIF, MYSQL_ENCLOSED, MYSQL_ESCAPED, MYSQL_EXISTS, MYSQL_EXIT, MYSQL_EXPLAIN, MYSQL_FALSE,
      MYSQL_FETCH, MYSQL_FLOAT, MYSQL_FOR, MYSQL_FORCE, MYSQL_FOREIGN, MYSQL_FROM, MYSQL_FULLTEXT, MYSQL_GRANT,
      MYSQL_GROUP, MYSQL_HAVING, MYSQL_HIGH_PRIORITY, MYSQL_HOUR_MICROSECOND, MYSQL_HOUR_MINUTE, MYSQL_HOUR_SECOND,
      MYSQL_IF, MYSQL_IGNORE, MYSQL_IN, MYSQL_INDEX, MYSQL_INFILE, MYSQL_INNER, MYSQL_INOUT, MYSQL_INSERT, MYSQL_INT,
      MYSQL_INTEGER, MYSQL_INTERVAL, MYSQL_INTO, MYSQL_IS, MYSQL_ITERATE, MYSQL_JOIN, MYSQL_KEY, MYSQL_KEYS, MYSQL_KILL,
      MYSQL_LEAVE, MYSQL_LEFT, MYSQL_LIKE, MYSQL_LIMIT, MYSQL_LINEAR, MYSQL_LINES, MYSQL_LOAD, MYSQL_LOCK, MYSQL_LONG,
      MYSQL_LONGBLOB, MYSQL_LONGTEXT, MYSQL_LOOP, MYSQL_LOW_PRIORITY, MYSQL_MATCH, MYSQL_MAXVALUE, MYSQL_MEDIUMBLOB,
      MYSQL_MEDIUMINT, MYSQL_MEDIUMTEXT, MYSQL_MINUTE_MICROSECOND, MYSQL_MINUTE_SECOND, MYSQL_MOD, MYSQL_MODIFIES,
      MYSQL_NATURAL, MYSQL_NOT, MYSQL_NO_WRITE_TO_BINLOG, MYSQL_NULL, MYSQL_NUMERIC, MYSQL_ON, MYSQL_OPTIMIZE,
      MYSQL_OPTION, MYSQL_OPTIONALLY, MYSQL_OR, MYSQL_ORDER, MYSQL_OUT, MYSQL_OUTER, MYSQL_OUTFILE, MYSQL_PARTITION,
      MYSQL_PRECISION, MYSQL_PRIMARY, MYSQL_PROCEDURE, MYSQL_PURGE, MYSQL_RANGE, MYSQL_READ, MYSQL_READS, MYSQL_REAL,
      MYSQL_REFERENCES, MYSQL_REGEXP, MYSQL_RELEASE, MYSQL_RENAME, MYSQL_REPEAT, MYSQL_REPLACE, MYSQL_REQUIRE,
      MYSQL_RESIGNAL, MYSQL_RESTRICT, MYSQL_RETURN, MYSQL_REVOKE, MYSQL_RIGHT, MYSQL_RLIKE, MYSQL_SCHEMA, MYSQL_SCHEMAS,
      MYSQL_SECOND_MICROSECOND, MYSQL_SELECT, MYSQL_SET, MYSQL_SHOW, MYSQL_SIGNAL, MYSQL_SMALLINT, MYSQL_SPATIAL,
      MYSQL_SQL, MYSQL_SQLEXCEPTION, MYSQL_SQLSTATE, MYSQL_SQLWARNING, MYSQL_SQL_BIG_RESULT, MYSQL_SQL_CALC_FOUND_ROWS,
      MYSQL_SQL_SMALL_RESULT, MYSQL_SSL, MYSQL_STARTING, MYSQL_STRAIGHT_JOIN, MYSQL_TABLE, MYSQL_TERMINATED, MYSQL_THEN,
      MYSQL_TINYBLOB, MYSQL_TINYINT, MYSQL_TINYTEXT, MYSQL_TO, MYSQL_TRIGGER, MYSQL_TRUE, MYSQL_UNDO, MYSQL_UNION,
      MYSQL_UNIQUE, MYSQL_UNLOCK, MYSQL_UNSIGNED, MYSQL_UPDATE, MYSQL_USAGE, MYSQL_USE, MYSQL_USING, MYSQL_VALUES,
      MYSQL_VARBINARY, MYSQL_VARCHAR, MYSQL_VARYING, MYSQL_WHEN, MYSQL_WHERE, MYSQL_WHILE, MYSQL_WITH, MYSQL_WRITE,
      MYSQL_XOR, MYSQL_YEAR_MONTH, MYSQL_ZEROFILL);

    /**
     * Symbolic operators plus word operators. Both MYSQL_DIV and MYSQL_OP_DIV are listed, as are
     * MYSQL_MOD and MYSQL_OP_MODULO, so the word form and the symbol form are each accepted.
     */
    private static final TokenSet ourSupportedOperators = TokenSet.create(
      MYSQL_OP_PLUS, MYSQL_OP_MINUS, MYSQL_OP_MUL, MYSQL_OP_DIV, MYSQL_OP_MODULO, MYSQL_DIV, MYSQL_MOD, MYSQL_OP_EQ,
      MYSQL_OP_NULLSAFE_EQ, MYSQL_OP_NEQ, MYSQL_OP_NEQ2, MYSQL_OP_LT, MYSQL_OP_LE, MYSQL_OP_GT, MYSQL_OP_GE, MYSQL_OP_ASSIGN,
      MYSQL_OP_LOGICAL_AND, MYSQL_OP_LOGICAL_OR, MYSQL_OP_NOT2, MYSQL_OP_BITWISE_AND, MYSQL_OP_BITWISE_OR,
      MYSQL_OP_BITWISE_XOR, MYSQL_OP_INVERT, MYSQL_OP_LEFT_SHIFT, MYSQL_OP_RIGHT_SHIFT, MYSQL_AND, MYSQL_OR, MYSQL_XOR,
      MYSQL_NOT, MYSQL_IS, MYSQL_IN, MYSQL_LIKE, MYSQL_REGEXP, MYSQL_RLIKE, MYSQL_SOUNDS, MYSQL_BETWEEN, MYSQL_COLLATE,
      MYSQL_BINARY, MYSQL_INTERVAL);
  }
}
