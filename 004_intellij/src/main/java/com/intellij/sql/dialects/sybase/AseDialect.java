/*
 * Describes the Sybase ASE dialect to the shared SQL support: which tokens are reserved, which
 * operators exist, which functions and system variables are known, and which tokens end a
 * statement. All answers come from the single INSTANCE. The function map, system variables and
 * token sets live in the nested holder class, so they are built only when a getter first reads
 * them. Keywords are instead fetched from the registry on every call.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * The Sybase ASE dialect (Transact-SQL of Adaptive Server Enterprise). Its keywords are those of its grammar
 * (AseTypes), the ones ASE reserves among them; GO ends a batch as the statement separators end a statement.
 */
public class AseDialect extends SqlLanguageDialectEx {
  /**
   * The only instance, since the constructor is private; AseElementTypes and AseParser refer to
   * it, and the lazy loaders pass it to the shared utilities.
   */
  public static final AseDialect INSTANCE = new AseDialect();

  /**
   * Passes the name Sybase to the base class, which is not the longer name returned by
   * getDisplayName.
   */
  private AseDialect() {
    super("Sybase");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Sybase ASE";
  }

  @Override
  public boolean isReservedKeyword(IElementType type) {
    // True only for token types listed in ourReservedTokens; an ASE grammar keyword left out of
    // that list counts as not reserved.
    return LazyData.ourReservedTokens.contains(type);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    // The same read-only map is returned on every call, so callers that try to add or remove
    // entries get UnsupportedOperationException.
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType type) {
    // A fixed membership test: any operator token not listed in ourSupportedOperators is reported
    // unsupported.
    return LazyData.ourSupportedOperators.contains(type);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Not cached here; each call asks the registry for the token names of AseTypes.
    return SqlTokenRegistry.getTokens(AseTypes.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public TokenSet getStatementSeparators() {
    // The returned set adds GO to the shared separators, so a GO line closes a statement just as
    // they do.
    return LazyData.ourClosingTokens;
  }

  /**
   * Holder class: the JVM initializes it, and so runs both loaders, only when a getter first reads
   * one of its fields, not when AseDialect itself is loaded.
   */
  private static class LazyData {
    /**
     * Built by handing INSTANCE to the shared loader, then wrapped read-only because one map is
     * given to every caller.
     */
    private static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    private static final Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    private static final TokenSet ourClosingTokens = TokenSet.orSet(SqlTokens.STATEMENT_SEPARATORS, TokenSet.create(ASE_GO));

    /**
     * Membership here alone decides isReservedKeyword. AND, OR, NOT, IS, IN, LIKE and BETWEEN are
     * also in the operator set below.
     */
    private static final TokenSet ourReservedTokens = TokenSet.create(
      ASE_ADD, ASE_ALL, ASE_ALTER, ASE_AND, ASE_ANY, ASE_ARITH_OVERFLOW, ASE_AS, ASE_ASC, ASE_AT, ASE_AUTHORIZATION,
      ASE_AVG, ASE_BEGIN, ASE_BETWEEN, ASE_BREAK, ASE_BROWSE, ASE_BULK, ASE_BY, ASE_CASCADE, ASE_CASE,
      ASE_CHAR_CONVERT, ASE_CHECK, ASE_CHECKPOINT, ASE_CLOSE, ASE_CLUSTERED, ASE_COALESCE, ASE_COMMIT, ASE_COMPUTE,
      ASE_CONFIRM, ASE_CONNECT, ASE_CONSTRAINT, ASE_CONTINUE, ASE_CONTROLROW, ASE_CONVERT, ASE_COUNT, ASE_COUNT_BIG,
      ASE_CREATE, ASE_CURRENT, ASE_CURSOR, ASE_DATABASE, ASE_DBCC, ASE_DEALLOCATE, ASE_DECLARE, ASE_DECRYPT,
      ASE_DEFAULT, ASE_DELETE, ASE_DESC, ASE_DETERMINISTIC, ASE_DISK, ASE_DISTINCT, ASE_DROP, ASE_DUMMY, ASE_DUMP,
      ASE_ELSE, ASE_ENCRYPT, ASE_END, ASE_ENDTRAN, ASE_ERRLVL, ASE_ERRORDATA, ASE_ERROREXIT, ASE_ESCAPE, ASE_EXCEPT,
      ASE_EXCLUSIVE, ASE_EXEC, ASE_EXECUTE, ASE_EXISTS, ASE_EXIT, ASE_EXP_ROW_SIZE, ASE_EXTERNAL, ASE_FETCH,
      ASE_FILLFACTOR, ASE_FOR, ASE_FOREIGN, ASE_FROM, ASE_GOTO, ASE_GRANT, ASE_GROUP, ASE_HAVING, ASE_HOLDLOCK,
      ASE_IDENTITY, ASE_IDENTITY_GAP, ASE_IDENTITY_START, ASE_IF, ASE_IN, ASE_INDEX, ASE_INOUT, ASE_INSENSITIVE,
      ASE_INSERT, ASE_INSTALL, ASE_INTERSECT, ASE_INTO, ASE_IS, ASE_ISOLATION, ASE_JAR, ASE_JOIN, ASE_KEY, ASE_KILL,
      ASE_LEVEL, ASE_LIKE, ASE_LINENO, ASE_LOAD, ASE_LOCK, ASE_MATERIALIZED, ASE_MAX, ASE_MAX_ROWS_PER_PAGE, ASE_MIN,
      ASE_MIRROR, ASE_MIRROREXIT, ASE_MODIFY, ASE_NATIONAL, ASE_NEW, ASE_NOHOLDLOCK, ASE_NONCLUSTERED,
      ASE_NONSCROLLABLE, ASE_NON_SENSITIVE, ASE_NOT, ASE_NULL, ASE_NULLIF, ASE_NUMERIC_TRUNCATION, ASE_OF, ASE_OFF,
      ASE_OFFSETS, ASE_ON, ASE_ONCE, ASE_ONLINE, ASE_ONLY, ASE_OPEN, ASE_OPTION, ASE_OR, ASE_ORDER, ASE_OUT,
      ASE_OUTPUT, ASE_OVER, ASE_PARTITION, ASE_PERM, ASE_PERMANENT, ASE_PLAN, ASE_PREPARE, ASE_PRIMARY, ASE_PRINT,
      ASE_PRIVILEGES, ASE_PROC, ASE_PROCEDURE, ASE_PROCESSEXIT, ASE_PROXY_TABLE, ASE_PUBLIC, ASE_QUIESCE,
      ASE_RAISERROR, ASE_READ, ASE_READPAST, ASE_READTEXT, ASE_RECONFIGURE, ASE_REFERENCES, ASE_REMOVE, ASE_REORG,
      ASE_REPLACE, ASE_REPLICATION, ASE_RESERVEPAGEGAP, ASE_RETURN, ASE_RETURNS, ASE_REVOKE, ASE_ROLE, ASE_ROLLBACK,
      ASE_ROWCOUNT, ASE_ROWS, ASE_RULE, ASE_SAVE, ASE_SCHEMA, ASE_SCROLL, ASE_SCROLLABLE, ASE_SELECT,
      ASE_SEMI_SENSITIVE, ASE_SET, ASE_SETUSER, ASE_SHARED, ASE_SHUTDOWN, ASE_SOME, ASE_STATISTICS, ASE_STRINGSIZE,
      ASE_STRIPE, ASE_SUM, ASE_SYB_IDENTITY, ASE_SYB_RESTREE, ASE_SYB_TERMINATE, ASE_TABLE, ASE_TEMP, ASE_TEMPORARY,
      ASE_TEXTSIZE, ASE_TO, ASE_TRACEFILE, ASE_TRAN, ASE_TRANSACTION, ASE_TRIGGER, ASE_TRUNCATE, ASE_TSEQUAL,
      ASE_UNION, ASE_UNIQUE, ASE_UNPARTITION, ASE_UPDATE, ASE_USE, ASE_USER, ASE_USER_OPTION, ASE_USING, ASE_VALUES,
      ASE_VARYING, ASE_VIEW, ASE_WAITFOR, ASE_WHEN, ASE_WHERE, ASE_WHILE, ASE_WITH, ASE_WORK, ASE_WRITETEXT);

    /**
     * Mixes generic SqlTokens operator symbols, both inequality forms among them, with ASE keyword
     * tokens for the word operators, so the check works for either kind of token the lexer
     * produces.
     */
    private static final TokenSet ourSupportedOperators = TokenSet.create(
      SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MUL, SqlTokens.SQL_OP_DIV, SqlTokens.SQL_OP_MODULO,
      SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2, SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GT,
      SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_NOT_LT, SqlTokens.SQL_OP_NOT_GT, SqlTokens.SQL_OP_BITWISE_AND, SqlTokens.SQL_OP_BITWISE_OR,
      SqlTokens.SQL_OP_BITWISE_XOR, SqlTokens.SQL_OP_INVERT, ASE_AND, ASE_OR, ASE_NOT, ASE_IS, ASE_IN, ASE_LIKE, ASE_BETWEEN);
  }
}
