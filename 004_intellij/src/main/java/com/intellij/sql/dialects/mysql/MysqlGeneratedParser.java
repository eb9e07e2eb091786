/*
 * Parses MySQL text into a PSI tree through a PsiBuilder, as a recursive-descent parser in which
 * each rule method opens a marker section, tries its parts in order and closes the section with a
 * node type, or with null to keep no node of its own. parseLight picks an entry rule from the
 * requested element type; anything else is parsed as a whole script of statements through
 * parseScript and statement_parser_. Statements are tried across four helper classes (DDL, DML,
 * other and PL), and statement_recover marks where recovery after a broken statement stops. The
 * level argument l grows by one per nested call so that recursion_guard_ can refuse rules nested
 * too deeply. Pinned rules keep what they matched after a failure and report an error instead of
 * rolling back, so later tokens are still parsed.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Entry point for the platform's PsiParser contract; all rule methods are static and share state
 * only through the PsiBuilder passed down each call.
 */
public class MysqlGeneratedParser implements PsiParser {
  /**
   * Builds the tree by running parseLight first; getTreeBuilt is only valid once the root marker
   * opened in parseLight has been closed.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The adapted builder replaces the argument, so every later call in this method must use the
    // returned b; EXTENDS_SETS_ is registered here for the whole parse.
    b = SqlGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Root section at level 0, opened before dispatch so that the node of type t wraps whatever
    // the chosen rule produces.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, 0, GeneratedParserUtilBase._COLLAPSE_, null);
    // Only these three element types have their own entry rules; any other t, including a whole
    // file, falls through to script parsing. For example, reparsing a MYSQL_TABLE_COLUMN_LIST
    // fragment goes straight to table_column_list.
    if (t == MysqlTypes.MYSQL_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == MysqlTypes.MYSQL_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == MysqlTypes.MYSQL_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      r = parse_root_(t, b, 0);
    }
    // Closes the root with type t and pinned set to true, so the root node is kept even when r is
    // false; TRUE_CONDITION is passed as the recovery predicate of this outermost section.
    SqlGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, SqlGeneratedParserUtil.TRUE_CONDITION);
  }

  /**
   * Ignores t and parses a sequence of statements, each delegated to statement_parser_ one level
   * deeper.
   */
  protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l_) {
    return SqlGeneratedParserUtil.parseScript(b, l_ + 1, statement_parser_);
  }

  /**
   * Each TokenSet groups element types that the adapted builder treats as one family, which
   * matters when a _COLLAPSE_ section decides whether it can fold into a single child node. A type
   * may belong to several sets; for example, MYSQL_JOIN_EXPRESSION appears in the second and the
   * fourth.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    SqlGeneratedParserUtil.create_token_set_(MysqlTypes.MYSQL_BETWEEN_EXPRESSION, MysqlTypes.MYSQL_BINARY_EXPRESSION, MysqlTypes.MYSQL_CASE_EXPRESSION, MysqlTypes.MYSQL_INTERVAL_LITERAL,
      MysqlTypes.MYSQL_PARENTHESIZED_EXPRESSION, MysqlTypes.MYSQL_UNARY_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(MysqlTypes.MYSQL_FROM_ALIAS_DEFINITION, MysqlTypes.MYSQL_JOIN_EXPRESSION, MysqlTypes.MYSQL_PARENTHESIZED_QUERY_EXPRESSION, MysqlTypes.MYSQL_PARENTHESIZED_TABLE_EXPRESSION,
      MysqlTypes.MYSQL_QUERY_EXPRESSION, MysqlTypes.MYSQL_SIMPLE_QUERY_EXPRESSION, MysqlTypes.MYSQL_TABLE_REFERENCE, MysqlTypes.MYSQL_UNION_EXPRESSION, MysqlTypes.MYSQL_VALUES_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(MysqlTypes.MYSQL_CREATE_CATALOG_STATEMENT, MysqlTypes.MYSQL_CREATE_EVENT_STATEMENT, MysqlTypes.MYSQL_CREATE_FUNCTION_STATEMENT, MysqlTypes.MYSQL_CREATE_INDEX_STATEMENT,
      MysqlTypes.MYSQL_CREATE_PREPARED_STATEMENT, MysqlTypes.MYSQL_CREATE_PROCEDURE_STATEMENT, MysqlTypes.MYSQL_CREATE_SAVEPOINT_STATEMENT, MysqlTypes.MYSQL_CREATE_SERVER_STATEMENT,
      MysqlTypes.MYSQL_CREATE_STATEMENT, MysqlTypes.MYSQL_CREATE_TABLE_STATEMENT, MysqlTypes.MYSQL_CREATE_TRIGGER_STATEMENT, MysqlTypes.MYSQL_CREATE_USER_STATEMENT, MysqlTypes.MYSQL_CREATE_VIEW_STATEMENT),
    SqlGeneratedParserUtil.create_token_set_(MysqlTypes.MYSQL_COLUMN_ALIAS_DEFINITION, MysqlTypes.MYSQL_EXPRESSION, MysqlTypes.MYSQL_FROM_ALIAS_DEFINITION, MysqlTypes.MYSQL_HANDLER_ALIAS_DEFINITION,
      MysqlTypes.MYSQL_JOIN_EXPRESSION, MysqlTypes.MYSQL_PARENTHESIZED_EXPRESSION, MysqlTypes.MYSQL_PARENTHESIZED_QUERY_EXPRESSION, MysqlTypes.MYSQL_PARENTHESIZED_TABLE_EXPRESSION,
      MysqlTypes.MYSQL_QUERY_EXPRESSION, MysqlTypes.MYSQL_SELECT_ALIAS_DEFINITION, MysqlTypes.MYSQL_SIMPLE_QUERY_EXPRESSION, MysqlTypes.MYSQL_TABLE_ALIAS_DEFINITION, MysqlTypes.MYSQL_TABLE_EXPRESSION,
      MysqlTypes.MYSQL_TABLE_REFERENCE, MysqlTypes.MYSQL_UNION_EXPRESSION, MysqlTypes.MYSQL_VALUES_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(MysqlTypes.MYSQL_ALTER_CATALOG_STATEMENT, MysqlTypes.MYSQL_ALTER_EVENT_STATEMENT, MysqlTypes.MYSQL_ALTER_FUNCTION_STATEMENT, MysqlTypes.MYSQL_ALTER_PROCEDURE_STATEMENT,
      MysqlTypes.MYSQL_ALTER_SERVER_STATEMENT, MysqlTypes.MYSQL_ALTER_STATEMENT, MysqlTypes.MYSQL_ALTER_TABLE_STATEMENT, MysqlTypes.MYSQL_ALTER_USER_STATEMENT, MysqlTypes.MYSQL_ALTER_VIEW_STATEMENT,
      MysqlTypes.MYSQL_ANALYZE_TABLE_STATEMENT, MysqlTypes.MYSQL_BINLOG_STATEMENT, MysqlTypes.MYSQL_BLOCK_STATEMENT, MysqlTypes.MYSQL_CACHE_INDEX_STATEMENT,
      MysqlTypes.MYSQL_CALL_STATEMENT, MysqlTypes.MYSQL_CASE_STATEMENT, MysqlTypes.MYSQL_CF_STATEMENT, MysqlTypes.MYSQL_CHANGE_MASTER_TO_STATEMENT, MysqlTypes.MYSQL_CHECKSUM_TABLE_STATEMENT,
      MysqlTypes.MYSQL_CHECK_TABLE_STATEMENT, MysqlTypes.MYSQL_CLOSE_CURSOR_STATEMENT, MysqlTypes.MYSQL_COMMIT_STATEMENT, MysqlTypes.MYSQL_CREATE_CATALOG_STATEMENT, MysqlTypes.MYSQL_CREATE_EVENT_STATEMENT,
      MysqlTypes.MYSQL_CREATE_FUNCTION_STATEMENT, MysqlTypes.MYSQL_CREATE_INDEX_STATEMENT, MysqlTypes.MYSQL_CREATE_PREPARED_STATEMENT, MysqlTypes.MYSQL_CREATE_PROCEDURE_STATEMENT,
      MysqlTypes.MYSQL_CREATE_SAVEPOINT_STATEMENT, MysqlTypes.MYSQL_CREATE_SERVER_STATEMENT, MysqlTypes.MYSQL_CREATE_STATEMENT, MysqlTypes.MYSQL_CREATE_TABLE_STATEMENT,
      MysqlTypes.MYSQL_CREATE_TRIGGER_STATEMENT, MysqlTypes.MYSQL_CREATE_USER_STATEMENT, MysqlTypes.MYSQL_CREATE_VIEW_STATEMENT, MysqlTypes.MYSQL_CURSOR_STATEMENT, MysqlTypes.MYSQL_DDL_STATEMENT,
      MysqlTypes.MYSQL_DEALLOCATE_STATEMENT, MysqlTypes.MYSQL_DECLARE_NONPL_STATEMENT, MysqlTypes.MYSQL_DECLARE_STATEMENT, MysqlTypes.MYSQL_DELETE_STATEMENT, MysqlTypes.MYSQL_DESCRIBE_STATEMENT,
      MysqlTypes.MYSQL_DELIMITER_STATEMENT, MysqlTypes.MYSQL_DML_STATEMENT, MysqlTypes.MYSQL_DO_STATEMENT, MysqlTypes.MYSQL_DROP_CATALOG_STATEMENT, MysqlTypes.MYSQL_DROP_EVENT_STATEMENT, MysqlTypes.MYSQL_DROP_FUNCTION_STATEMENT,
      MysqlTypes.MYSQL_DROP_INDEX_STATEMENT, MysqlTypes.MYSQL_DROP_PROCEDURE_STATEMENT, MysqlTypes.MYSQL_DROP_SAVEPOINT_STATEMENT, MysqlTypes.MYSQL_DROP_SERVER_STATEMENT, MysqlTypes.MYSQL_DROP_STATEMENT,
      MysqlTypes.MYSQL_DROP_TABLE_STATEMENT, MysqlTypes.MYSQL_DROP_TRIGGER_STATEMENT, MysqlTypes.MYSQL_DROP_USER_STATEMENT, MysqlTypes.MYSQL_DROP_VIEW_STATEMENT, MysqlTypes.MYSQL_EXECUTE_STATEMENT,
      MysqlTypes.MYSQL_EXPLAIN_STATEMENT, MysqlTypes.MYSQL_FETCH_CURSOR_STATEMENT, MysqlTypes.MYSQL_FLUSH_STATEMENT, MysqlTypes.MYSQL_GENERAL_PL_STATEMENT, MysqlTypes.MYSQL_GRANT_STATEMENT,
      MysqlTypes.MYSQL_HANDLER_STATEMENT, MysqlTypes.MYSQL_HELP_STATEMENT, MysqlTypes.MYSQL_IF_STATEMENT, MysqlTypes.MYSQL_INSERT_STATEMENT, MysqlTypes.MYSQL_INSTALL_PLUGIN_STATEMENT,
      MysqlTypes.MYSQL_ITERATE_STATEMENT, MysqlTypes.MYSQL_KILL_STATEMENT, MysqlTypes.MYSQL_LEAVE_STATEMENT, MysqlTypes.MYSQL_LOAD_DATA_STATEMENT, MysqlTypes.MYSQL_LOAD_INDEX_STATEMENT,
      MysqlTypes.MYSQL_LOAD_XML_STATEMENT, MysqlTypes.MYSQL_LOCK_TABLES_STATEMENT, MysqlTypes.MYSQL_LOOP_STATEMENT, MysqlTypes.MYSQL_OPEN_CURSOR_STATEMENT, MysqlTypes.MYSQL_OPTIMIZE_TABLE_STATEMENT,
      MysqlTypes.MYSQL_OTHER_ADMINISTRATION_STATEMENT, MysqlTypes.MYSQL_OTHER_STATEMENT, MysqlTypes.MYSQL_PL_STATEMENT, MysqlTypes.MYSQL_PREPARED_STATEMENT_STATEMENT,
      MysqlTypes.MYSQL_PURGE_BINARY_LOGS_STATEMENT, MysqlTypes.MYSQL_RENAME_STATEMENT, MysqlTypes.MYSQL_RENAME_TABLE_STATEMENT, MysqlTypes.MYSQL_RENAME_USER_STATEMENT,
      MysqlTypes.MYSQL_REPAIR_TABLE_STATEMENT, MysqlTypes.MYSQL_REPLICATION_STATEMENT, MysqlTypes.MYSQL_RESET_STATEMENT, MysqlTypes.MYSQL_RESIGNAL_STATEMENT, MysqlTypes.MYSQL_RETURN_STATEMENT,
      MysqlTypes.MYSQL_REVOKE_STATEMENT, MysqlTypes.MYSQL_ROLLBACK_STATEMENT, MysqlTypes.MYSQL_SELECT_STATEMENT, MysqlTypes.MYSQL_SET_PASSWORD_STATEMENT, MysqlTypes.MYSQL_SET_STATEMENT,
      MysqlTypes.MYSQL_SHOW_STATEMENT, MysqlTypes.MYSQL_SIGNAL_STATEMENT, MysqlTypes.MYSQL_START_SLAVE_STATEMENT, MysqlTypes.MYSQL_START_TRANSACTION_STATEMENT, MysqlTypes.MYSQL_STATEMENT,
      MysqlTypes.MYSQL_STOP_SLAVE_STATEMENT, MysqlTypes.MYSQL_TRANSACTION_STATEMENT, MysqlTypes.MYSQL_TRUNCATE_TABLE_STATEMENT, MysqlTypes.MYSQL_UNINSTALL_PLUGIN_STATEMENT,
      MysqlTypes.MYSQL_UNLOCK_TABLES_STATEMENT, MysqlTypes.MYSQL_UPDATE_STATEMENT, MysqlTypes.MYSQL_USE_CATALOG_STATEMENT, MysqlTypes.MYSQL_XA_STATEMENT),
  };

  /* ********************************************************** */
  // ALGORITHM '=' <<_what>>
  static boolean algorithm_option(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _what) {
    // Returns false without consuming anything once the nesting level l is too deep.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "algorithm_option")) return false;
    // Cheap lookahead: bails out before creating a marker unless the next token is ALGORITHM.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_ALGORITHM)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ALGORITHM);
    p = r; // pin = 1
    // report_error_ records a missing '=' but does not stop the rule, because ALGORITHM is already
    // pinned.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_OP_EQ));
    // _what still runs even when '=' was missing, since only p gates it. For "ALGORITHM MERGE",
    // the '=' check fails so r is false, _what parses MERGE, r stays false, and the rule still
    // returns true with one error reported.
    r = p && _what.parse(b, l) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // Returns true whenever ALGORITHM was consumed, whether or not the rest matched.
    return r || p;
  }

  /* ********************************************************** */
  // reference | string
  static boolean charset_ref(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "charset_ref")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A bare name is tried as a charset reference first, and a quoted string only if that fails;
    // utf8 becomes a reference node, while 'utf8' is parsed as a string.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE);
    if (!r) r = SqlGeneratedParserUtil.parseString(b, l + 1);
    // With a null type and no pin, a failed section rolls back any tokens it consumed.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference | string
  static boolean collation_ref(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "collation_ref")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Same shape as charset_ref, but the reference node gets the collation type instead.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    if (!r) r = SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference (',' reference)*
  static boolean column_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, null);
    // Once the first column reference matches, the list is pinned and returns true even if the
    // tail is malformed.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r; // pin = 1
    r = r && column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' reference)*
  private static boolean column_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_1")) return false;
    // c marks the position before each iteration so that the guard can detect an iteration that
    // consumed nothing.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!column_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise repeat
      // forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero repetitions is valid, so this tail never fails; a single column with no commas passes.
    return true;
  }

  // ',' reference
  private static boolean column_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    p = r; // pin = 1
    // Pinned on the comma, so a trailing comma still returns true with an error. For "a, b,", the
    // third pass consumes ',', fails on the reference and returns true; position advanced, so the
    // loop tries again, finds no comma and stops.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &'(' '(' column_list ')'
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Lookahead for '(' before any marker is created, so a missing list fails without reporting an
    // error.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ logs a bad or empty column list but lets the closing ')' still be attempted.
    r = r && SqlGeneratedParserUtil.report_error_(b, column_list(b, l + 1));
    // ')' is consumed whenever '(' was, even if the inner list failed; r is true only when both
    // parts matched.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    // Wraps '(' list ')' in a MYSQL_REFERENCE_LIST node, or keeps a partial node when pinned after
    // an error.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    // A _NOT_ section inverts its predicate and consumes nothing. As a recovery predicate it stays
    // true while the next token is not a comma, a paren or a semicolon.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_, null);
    r = !SqlGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // always succeeds with an empty expression node
  public static boolean expression(PsiBuilder b, int l) {
    // Takes no recursion guard and ignores l; it consumes no tokens, so any input after the
    // expression position is left for the caller.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // index_column_ref index_column_list_1
  static boolean index_column_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, null);
    // Same pinned head-plus-tail shape as column_list, but each item may carry a prefix length and
    // a sort order.
    r = index_column_ref(b, l + 1);
    p = r; // pin = 1
    r = r && index_column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' index_column_ref)*
  private static boolean index_column_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each pass consumes ',' plus one item; the guard below stops the loop if a pass succeeds
      // without advancing.
      if (!index_column_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_column_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' index_column_ref
  private static boolean index_column_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    p = r; // pin = 1
    // Pinned on the comma, so "a, " leaves a reported error and the loop still ends normally.
    r = r && index_column_ref(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &'(' '(' index_column_list ')'
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, index_column_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // reference ('(' number ')')? (ASC|DESC)?
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Not pinned: without a leading reference the whole item fails and rolls back. For "name(10)
    // DESC", this reads name, then the length in parentheses, then DESC.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_column_ref_1(b, l + 1);
    r = r && index_column_ref_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('(' number ')')?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The result is ignored because the part is optional; if the inner rule fails, its section
    // rolls back, so "(" followed by a non-number leaves the '(' unconsumed.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // '(' number ')'
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    // All three tokens must match in order, or the section rolls back as a unit.
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC|DESC)?
  private static boolean index_column_ref_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2")) return false;
    // Optional sort order; a missing ASC or DESC still lets the item succeed.
    index_column_ref_2_0(b, l + 1);
    return true;
  }

  // ASC|DESC
  private static boolean index_column_ref_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ASC);
    // DESC is tried only when ASC did not match.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DESC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_, null);
    // Inverted lookahead like comma_paren_semicolon_recover, but a comma does not stop it; only
    // parens and semicolons do.
    r = !SqlGeneratedParserUtil.parenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // statement_inner
  public static boolean statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // _COLLAPSE_ lets a MYSQL_STATEMENT wrapper fold away when the inner rule already produced a
    // fitting single node; "<statement>" is the name used for this frame when an error is
    // reported.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._COLLAPSE_, "<statement>");
    r = statement_inner(b, l + 1);
    // Not pinned, but statement_recover_parser_ is the recovery predicate, so after a failure
    // tokens up to a statement boundary are absorbed under this section.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_STATEMENT, r, false, statement_recover_parser_);
    return r;
  }

  // ddl_statement | dml_statement | other_statement | general_pl_statement
  static boolean statement_inner(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement_inner")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first alternative to succeed wins, so a DDL parse is attempted before DML, other and PL
    // statements; the order decides which one claims ambiguous input.
    r = MysqlDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = MysqlDmlParsing.dml_statement(b, l + 1);
    if (!r) r = MysqlOtherParsing.other_statement(b, l + 1);
    if (!r) r = MysqlPlParsing.general_pl_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !statement_recover_0
  static boolean statement_recover(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_, null);
    // Inverted: recovery continues while the next token is none of the boundary tokens below.
    r = !statement_recover_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // ';' | DELIMITER_TOKEN | CREATE | DROP | ALTER | SELECT | UPDATE | DELETE | BEGIN | END | DECLARE | ELSE | ELSEIF | UNTIL | WHEN
  private static boolean statement_recover_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // These are statement starters, terminators and block keywords, so recovery stops in front of
    // them and the next statement can begin there. Inside the _NOT_ section, a token matched here
    // is not left consumed.
    r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_SEMICOLON);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_DELIMITER_TOKEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_CREATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_DROP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_ALTER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_UPDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_BEGIN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_END);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_DECLARE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_ELSE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_ELSEIF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_UNTIL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_WHEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._COLLAPSE_, "<table column list>");
    // Pinned on the table name, so "t" without a following list still returns true with an error.
    // For "t (a, b)", this yields a table reference plus a MYSQL_REFERENCE_LIST of two columns.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // Fails without an error report when no '(' follows, because of the lookahead in
    // column_list_as_ref_list.
    r = r && column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // reference index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._COLLAPSE_, "<table index column list>");
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    // Produces the same MYSQL_TABLE_COLUMN_LIST node as table_column_list, but its list items may
    // carry a prefix length and ASC or DESC.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  /**
   * Adapts statement to the Parser interface so parseScript can call it once per statement, one
   * level deeper.
   */
  final static GeneratedParserUtilBase.Parser statement_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  /**
   * Handed to exit_section_ in statement as the recovery predicate; it adds a level before calling
   * statement_recover.
   */
  final static GeneratedParserUtilBase.Parser statement_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
