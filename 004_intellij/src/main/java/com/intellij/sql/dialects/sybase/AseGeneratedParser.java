/*
 * Builds the PSI tree for Sybase ASE SQL on top of the Grammar-Kit runtime. It holds the top-level
 * statement rule and shared helpers for column lists, table references followed by column lists,
 * WITH option lists and recovery predicates. Parsing enters through parse, which adapts the
 * builder and picks a start rule from the requested element type; for any other type it parses a
 * whole script as a run of statements. A statement tries the DDL, DML, other and procedural rules
 * of the sibling parsing classes in turn. When it fails, the statement recovery predicate skips
 * tokens until something that can begin or close a statement. Most rules take the builder and a
 * nesting level, add one to the level for each call down, and check the recursion guard before
 * consuming anything.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseGeneratedParser implements PsiParser {

  // Runs the light parse into the builder first and only then asks for the finished tree, since
  // getTreeBuilt needs the root marker that parseLight closes.
  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  // Fills the builder without returning a tree. The requested root type chooses the start rule:
  // expression, statement and table column list each have their own entry point, and every other
  // type goes to parse_root_.
  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The adapted builder replaces b for every later call, so this must come first; it hands this
    // parser and EXTENDS_SETS_ to the utility layer.
    b = AseGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Opens the root section that the exit call at the end closes with type t, so every node the
    // chosen rule builds ends up nested inside it.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, 0, 1, null);
    if (t == AseTypes.ASE_EXPRESSION) {
      // The expression rule is a stub, so an expression root gets an empty expression node, and
      // the remaining tokens are left to the root exit below.
      r = expression(b, 0);
    }
    else if (t == AseTypes.ASE_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == AseTypes.ASE_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      r = parse_root_(t, b, 0);
    }
    // Closing the root with pinned set to true keeps the root node even when the rule failed. The
    // always-true condition lets the root exit take in whatever tokens remain, so none fall
    // outside the tree.
    AseGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, AseGeneratedParserUtil.TRUE_CONDITION);
  }

  // Ignores t and reads the input as a script: parseScript applies statement_parser_ one level
  // deeper for each statement. Being protected, it can be overridden to change how a plain root is
  // parsed.
  protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    return AseGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
  }

  // Four groups of element types that extend one another; the adapted builder uses them to treat a
  // node of one type in a group as standing for the other types of the same group. The first group
  // covers query and table expressions. The second holds all of those plus alias, general
  // expression and rename types. The third holds the CREATE statements, and the fourth lists the
  // statement types, so the first and third groups are each wholly contained in the group after
  // them.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    AseGeneratedParserUtil.create_token_set_(
      AseTypes.ASE_FROM_ALIAS_DEFINITION, AseTypes.ASE_JOIN_EXPRESSION, AseTypes.ASE_PARENTHESIZED_QUERY_EXPRESSION, 
      AseTypes.ASE_PARENTHESIZED_TABLE_EXPRESSION, AseTypes.ASE_QUERY_EXPRESSION, AseTypes.ASE_SIMPLE_QUERY_EXPRESSION, 
      AseTypes.ASE_TABLE_REFERENCE, AseTypes.ASE_UNION_EXPRESSION, AseTypes.ASE_VALUES_EXPRESSION),
    AseGeneratedParserUtil.create_token_set_(
      AseTypes.ASE_COLUMN_ALIAS_DEFINITION, AseTypes.ASE_EXPRESSION, AseTypes.ASE_FROM_ALIAS_DEFINITION, 
      AseTypes.ASE_JOIN_EXPRESSION, AseTypes.ASE_MERGE_ALIAS_DEFINITION, AseTypes.ASE_MERGE_QUERY_ALIAS_DEFINITION, 
      AseTypes.ASE_PARENTHESIZED_QUERY_EXPRESSION, AseTypes.ASE_PARENTHESIZED_TABLE_EXPRESSION, AseTypes.ASE_QUERY_EXPRESSION, 
      AseTypes.ASE_RENAME_TO_CLAUSE, AseTypes.ASE_SELECT_ALIAS_DEFINITION, AseTypes.ASE_SIMPLE_QUERY_EXPRESSION, 
      AseTypes.ASE_TABLE_EXPRESSION, AseTypes.ASE_TABLE_REFERENCE, AseTypes.ASE_UNION_EXPRESSION, 
      AseTypes.ASE_VALUES_EXPRESSION),
    AseGeneratedParserUtil.create_token_set_(
      AseTypes.ASE_CREATE_ARCHIVE_DATABASE_STATEMENT, AseTypes.ASE_CREATE_DATABASE_STATEMENT, AseTypes.ASE_CREATE_DEFAULT_STATEMENT, 
      AseTypes.ASE_CREATE_ENCRYPTION_KEY_STATEMENT, AseTypes.ASE_CREATE_EXISTING_TABLE_STATEMENT, AseTypes.ASE_CREATE_FUNCTION_STATEMENT, 
      AseTypes.ASE_CREATE_INDEX_STATEMENT, AseTypes.ASE_CREATE_LOGIN_PROFILE_STATEMENT, AseTypes.ASE_CREATE_LOGIN_STATEMENT, 
      AseTypes.ASE_CREATE_PROCEDURE_STATEMENT, AseTypes.ASE_CREATE_PROXY_TABLE_STATEMENT, AseTypes.ASE_CREATE_ROLE_STATEMENT, 
      AseTypes.ASE_CREATE_RULE_STATEMENT, AseTypes.ASE_CREATE_SCHEMA_STATEMENT, AseTypes.ASE_CREATE_SERVICE_STATEMENT, 
      AseTypes.ASE_CREATE_STATEMENT, AseTypes.ASE_CREATE_TABLE_STATEMENT, AseTypes.ASE_CREATE_THREAD_POOL_STATEMENT, 
      AseTypes.ASE_CREATE_TRIGGER_STATEMENT, AseTypes.ASE_CREATE_VIEW_STATEMENT),
    AseGeneratedParserUtil.create_token_set_(
      AseTypes.ASE_ALTER_DATABASE_STATEMENT, AseTypes.ASE_ALTER_ENCRYPTION_KEY_STATEMENT, AseTypes.ASE_ALTER_LOGIN_PROFILE_STATEMENT, 
      AseTypes.ASE_ALTER_LOGIN_STATEMENT, AseTypes.ASE_ALTER_MODIFY_OWNER_STATEMENT, AseTypes.ASE_ALTER_ROLE_STATEMENT, 
      AseTypes.ASE_ALTER_STATEMENT, AseTypes.ASE_ALTER_TABLE_STATEMENT, AseTypes.ASE_ALTER_THREAD_POOL_STATEMENT, 
      AseTypes.ASE_BEGIN_TRANSACTION_STATEMENT, AseTypes.ASE_BLOCK_STATEMENT, AseTypes.ASE_BREAK_STATEMENT, 
      AseTypes.ASE_CASE_STATEMENT, AseTypes.ASE_CHECKPOINT_STATEMENT, AseTypes.ASE_CLOSE_STATEMENT, 
      AseTypes.ASE_COMMIT_STATEMENT, AseTypes.ASE_CONNECT_TO_STATEMENT, AseTypes.ASE_CONTINUE_STATEMENT, 
      AseTypes.ASE_CREATE_ARCHIVE_DATABASE_STATEMENT, AseTypes.ASE_CREATE_DATABASE_STATEMENT, AseTypes.ASE_CREATE_DEFAULT_STATEMENT, 
      AseTypes.ASE_CREATE_ENCRYPTION_KEY_STATEMENT, AseTypes.ASE_CREATE_EXISTING_TABLE_STATEMENT, AseTypes.ASE_CREATE_FUNCTION_STATEMENT, 
      AseTypes.ASE_CREATE_INDEX_STATEMENT, AseTypes.ASE_CREATE_LOGIN_PROFILE_STATEMENT, AseTypes.ASE_CREATE_LOGIN_STATEMENT, 
      AseTypes.ASE_CREATE_PROCEDURE_STATEMENT, AseTypes.ASE_CREATE_PROXY_TABLE_STATEMENT, AseTypes.ASE_CREATE_ROLE_STATEMENT, 
      AseTypes.ASE_CREATE_RULE_STATEMENT, AseTypes.ASE_CREATE_SCHEMA_STATEMENT, AseTypes.ASE_CREATE_SERVICE_STATEMENT, 
      AseTypes.ASE_CREATE_STATEMENT, AseTypes.ASE_CREATE_TABLE_STATEMENT, AseTypes.ASE_CREATE_THREAD_POOL_STATEMENT, 
      AseTypes.ASE_CREATE_TRIGGER_STATEMENT, AseTypes.ASE_CREATE_VIEW_STATEMENT, AseTypes.ASE_DBCC_STATEMENT, 
      AseTypes.ASE_DDL_STATEMENT, AseTypes.ASE_DEALLOCATE_CURSOR_STATEMENT, AseTypes.ASE_DEALLOCATE_LOCATOR_STATEMENT, 
      AseTypes.ASE_DECLARE_STATEMENT, AseTypes.ASE_DELETE_STATEMENT, AseTypes.ASE_DELETE_STATISTICS_STATEMENT, 
      AseTypes.ASE_DISCONNECT_STATEMENT, AseTypes.ASE_DISK_INIT_STATEMENT, AseTypes.ASE_DISK_MIRROR_STATEMENT, 
      AseTypes.ASE_DISK_REFIT_STATEMENT, AseTypes.ASE_DISK_REINIT_STATEMENT, AseTypes.ASE_DISK_REMIRROR_STATEMENT, 
      AseTypes.ASE_DISK_RESIZE_STATEMENT, AseTypes.ASE_DISK_UNMIRROR_STATEMENT, AseTypes.ASE_DML_STATEMENT, 
      AseTypes.ASE_DROP_DATABASE_STATEMENT, AseTypes.ASE_DROP_DEFAULT_STATEMENT, AseTypes.ASE_DROP_ENCRYPTION_KEY_STATEMENT, 
      AseTypes.ASE_DROP_FUNCTION_STATEMENT, AseTypes.ASE_DROP_INDEX_STATEMENT, AseTypes.ASE_DROP_LOGIN_PROFILE_STATEMENT, 
      AseTypes.ASE_DROP_LOGIN_STATEMENT, AseTypes.ASE_DROP_PROCEDURE_STATEMENT, AseTypes.ASE_DROP_ROLE_STATEMENT, 
      AseTypes.ASE_DROP_RULE_STATEMENT, AseTypes.ASE_DROP_SERVICE_STATEMENT, AseTypes.ASE_DROP_STATEMENT, 
      AseTypes.ASE_DROP_TABLE_STATEMENT, AseTypes.ASE_DROP_THREAD_POOL_STATEMENT, AseTypes.ASE_DROP_TRIGGER_STATEMENT, 
      AseTypes.ASE_DROP_VIEW_STATEMENT, AseTypes.ASE_DUMP_DATABASE_STATEMENT, AseTypes.ASE_DUMP_TRANSACTION_STATEMENT, 
      AseTypes.ASE_EXECUTE_STATEMENT, AseTypes.ASE_FETCH_STATEMENT, AseTypes.ASE_GOTO_STATEMENT, 
      AseTypes.ASE_GRANT_STATEMENT, AseTypes.ASE_IF_STATEMENT, AseTypes.ASE_INSERT_STATEMENT, 
      AseTypes.ASE_KILL_STATEMENT, AseTypes.ASE_LOAD_DATABASE_STATEMENT, AseTypes.ASE_LOAD_TRANSACTION_STATEMENT, 
      AseTypes.ASE_LOCK_TABLE_STATEMENT, AseTypes.ASE_MERGE_STATEMENT, AseTypes.ASE_MOUNT_STATEMENT, 
      AseTypes.ASE_NODEF_CREATE_PLAN_STATEMENT, AseTypes.ASE_ONLINE_DATABASE_STATEMENT, AseTypes.ASE_OPEN_STATEMENT, 
      AseTypes.ASE_OTHER_STATEMENT, AseTypes.ASE_PL_STATEMENT, AseTypes.ASE_PREPARE_TRANSACTION_STATEMENT, 
      AseTypes.ASE_PRINT_STATEMENT, AseTypes.ASE_QUIESCE_DATABASE_STATEMENT, AseTypes.ASE_RAISERROR_STATEMENT, 
      AseTypes.ASE_READTEXT_STATEMENT, AseTypes.ASE_RECONFIGURE_STATEMENT, AseTypes.ASE_REMOVE_JAVA_STATEMENT, 
      AseTypes.ASE_REORG_STATEMENT, AseTypes.ASE_RETURN_STATEMENT, AseTypes.ASE_REVOKE_STATEMENT, 
      AseTypes.ASE_ROLLBACK_STATEMENT, AseTypes.ASE_ROLLBACK_TRIGGER_STATEMENT, AseTypes.ASE_SAVE_TRANSACTION_STATEMENT, 
      AseTypes.ASE_SELECT_STATEMENT, AseTypes.ASE_SETUSER_STATEMENT, AseTypes.ASE_SET_STATEMENT, 
      AseTypes.ASE_SHUTDOWN_STATEMENT, AseTypes.ASE_STATEMENT, AseTypes.ASE_TRANSFER_TABLE_STATEMENT, 
      AseTypes.ASE_TRUNCATE_LOB_STATEMENT, AseTypes.ASE_TRUNCATE_TABLE_STATEMENT, AseTypes.ASE_UNMOUNT_STATEMENT, 
      AseTypes.ASE_UPDATE_STATEMENT, AseTypes.ASE_UPDATE_STATISTICS_STATEMENT, AseTypes.ASE_USE_CATALOG_STATEMENT, 
      AseTypes.ASE_WAITFOR_STATEMENT, AseTypes.ASE_WHILE_STATEMENT, AseTypes.ASE_WRITETEXT_STATEMENT),
  };

  /* ********************************************************** */
  // SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE (COMMA SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)*
  static boolean column_list(PsiBuilder b, int l) {
    // Gives up before touching the builder once the nesting level passes the guard's limit, which
    // stops runaway recursion on deeply nested input.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // Pinning on the first reference means that once a column name is read the rule counts as
    // matched. A broken tail is then reported by exit_section_ instead of undoing the parse, and
    // the method returns r || p.
    p = r; // pin = 1
    // The repetition part returns true unless its recursion guard trips, so after a good first
    // reference r normally stays true.
    r = r && column_list_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)*
  private static boolean column_list_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "column_list_1")) return false;
    // c records where each pass starts, so the guard in the loop can tell whether that pass
    // consumed anything.
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each pass reads one comma and one reference; the loop ends at the first position without a
      // comma and leaves that token for the caller.
      if (!column_list_1_0(b, l + 1)) break;
      // If a pass reports success without moving forward, the guard breaks the loop rather than
      // spinning. With the comma pinned, a pass only returns true after consuming at least the
      // comma.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "column_list_1", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    // Zero repetitions are allowed, so once past the guard the star part cannot fail on any input.
    return true;
  }

  // COMMA SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE
  private static boolean column_list_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "column_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    // For input "a, )" the comma is kept, the missing reference is reported, and the pass still
    // returns true. The next pass finds no comma and ends the loop with the parenthesis left in
    // place.
    p = r; // pin = COMMA
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN <<report_error column_list>> RIGHT_PAREN
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Cheap check before any section is opened: without a left parenthesis the rule fails at once
    // and consumes nothing, which lets optional callers simply ignore the result.
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    p = r; // pin = LEFT_PAREN
    // report_error_ records an error when the list fails but passes its result on, so for "()" the
    // first reference fails, an error is reported and r becomes false.
    r = r && AseGeneratedParserUtil.report_error_(b, column_list(b, l + 1));
    // The closing parenthesis is still tried after a failed list, because the chain starts from p
    // and tests r last. For "(a, b" the list succeeds, the missing RIGHT_PAREN makes r false, and
    // the pinned section reports it while the method still returns true.
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    // The whole parenthesised list, parentheses included, becomes one ASE_REFERENCE_LIST node.
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SqlCompositeElementTypes.SQL_COLUMN_REFERENCE (COMMA SqlCompositeElementTypes.SQL_COLUMN_REFERENCE)*
  static boolean column_long_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "column_long_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Same shape and pinning as column_list, but each item is parsed as SQL_COLUMN_REFERENCE
    // instead of the short column reference type.
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    p = r; // pin = 1
    r = r && column_long_list_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA SqlCompositeElementTypes.SQL_COLUMN_REFERENCE)*
  private static boolean column_long_list_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "column_long_list_1")) return false;
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      // Stops at the first item that does not start with a comma; the position guard below ends
      // the loop if a pass made no progress.
      if (!column_long_list_1_0(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "column_long_list_1", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA SqlCompositeElementTypes.SQL_COLUMN_REFERENCE
  private static boolean column_long_list_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "column_long_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = COMMA
    // With the comma pinned, a comma followed by something that is not a column still counts as a
    // consumed item, with an error attached.
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !(commaParenSemicolonFast)
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 16, null);
    // Inverts the helper's answer: true while the next input is not what commaParenSemicolonFast
    // accepts, false as soon as it is. A recovery loop built on it keeps skipping tokens for as
    // long as this stays true.
    r = !AseGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // stub
  public static boolean expression(PsiBuilder b, int l) {
    // Stub that opens and at once closes a marker. It always yields an empty ASE_EXPRESSION node
    // at the current position and returns true, with no tokens consumed and no recursion guard
    // check.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    AseGeneratedParserUtil.exit_section_(b, m, AseTypes.ASE_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // index_column_ref (COMMA index_column_ref)*
  static boolean index_column_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = index_column_ref(b, l + 1);
    // Same pinning as column_list: one parsed index column is enough to keep the rule, and later
    // faults are reported in place.
    p = r; // pin = 1
    r = r && index_column_list_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA index_column_ref)*
  private static boolean index_column_list_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_1")) return false;
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each pass is a comma followed by an index column; the loop stops at the first token that
      // is not a comma.
      if (!index_column_list_1_0(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "index_column_list_1", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA index_column_ref
  private static boolean index_column_list_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = COMMA
    // After a pinned comma, a failed index column is reported, but the pass still returns true and
    // the loop goes on.
    r = r && index_column_ref(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN <<report_error index_column_list>> RIGHT_PAREN
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    p = r; // pin = LEFT_PAREN
    // Mirrors column_list_as_ref_list, including the closing parenthesis being tried even after a
    // failed list.
    r = r && AseGeneratedParserUtil.report_error_(b, index_column_list(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    // Gives the same ASE_REFERENCE_LIST node type as the plain column variant, so both kinds of
    // parenthesised list have the same tree shape.
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_expression (ASC | DESC)?
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    // Not pinned: if the expression fails, the marker is rolled back and nothing is consumed. The
    // direction part cannot fail on input, since it is optional.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The item is any simple expression, not just a column name. For "name DESC" the expression
    // takes "name" and the optional suffix then takes DESC.
    r = AseGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    r = r && index_column_ref_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The direction attempt's result is discarded, so a missing ASC or DESC is never an error.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // (ASC | DESC)
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // ASC is tried before DESC, and only one keyword is taken, so for "name ASC DESC" the trailing
    // DESC is left for the caller.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ASC);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DESC);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NUMBER | String
  static boolean number_string(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "number_string")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // A number is tried first and a string only when that fails. The section has no node type, so
    // the parsed literal sits directly in the parent.
    r = AseGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(parenSemicolonFast)
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 16, null);
    // Inverted answer of parenSemicolonFast: true while that helper does not match at the current
    // position, false once it does.
    r = !AseGeneratedParserUtil.parenSemicolonFast(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // {
  //   recoverWhile=statement_recover
  // }
  // label_definition? statement_inner
  public static boolean statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // The section carries the name "<statement>", which the runtime uses when reporting that
    // nothing here matched.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 1, "<statement>");
    // statement_0 always returns true, so a missing label never fails a statement; only
    // statement_inner decides r.
    r = statement_0(b, l + 1);
    r = r && statement_inner(b, l + 1);
    // The statement is never pinned, so a failed statement returns false.
    // statement_recover_parser_ then skips tokens until a statement start or terminator: if the
    // tokens before a semicolon match none of the four statement groups, they are skipped up to
    // that semicolon and parsing resumes there.
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_STATEMENT, r, false, statement_recover_parser_);
    return r;
  }

  // label_definition?
  private static boolean statement_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "statement_0")) return false;
    // The label result is ignored: a label is optional, and parsing goes on to the statement body
    // either way.
    AsePlParsing.label_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement | pl_statement
  static boolean statement_inner(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "statement_inner")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The groups are tried in a fixed order, DDL, DML, other, then procedural. The first that
    // succeeds wins, so a form accepted by more than one group is parsed by the earliest.
    r = AseDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = AseDmlParsing.dml_statement(b, l + 1);
    if (!r) r = AseOtherParsing.other_statement(b, l + 1);
    if (!r) r = AsePlParsing.pl_statement(b, l + 1);
    // No node type here; the node comes from the chosen alternative and is wrapped by the
    // ASE_STATEMENT marker that statement closes.
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(SEMICOLON | GO | label_definition | ALTER | BEGIN | BREAK | CASE | CHECKPOINT |
  //                           CLOSE | COMMIT | CONNECT | CONTINUE | CREATE | DBCC | DEALLOCATE |
  //                           DECLARE | DELETE | DISCONNECT | DISK | DROP | DUMP | EXEC | EXECUTE |
  //                           FETCH | GOTO | GRANT | IF | INSERT | KILL | LOAD | LOCK |
  //                           MERGE | MOUNT | ONLINE | OPEN | PREPARE | PRINT | QUIESCE |
  //                           RAISERROR | READTEXT | RECONFIGURE | REMOVE | REORG | RETURN |
  //                           REVOKE | ROLLBACK | SAVE | SELECT | SET | SETUSER | SHUTDOWN |
  //                           TRANSFER | TRUNCATE | UNMOUNT | UPDATE | USE | WAITFOR | WHILE |
  //                           WRITETEXT | ELSE | END | WHEN)
  static boolean statement_recover(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "statement_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 16, null);
    // True means keep skipping. The predicate stays true while the next input is none of the
    // listed starts, and turns false on a semicolon, GO, a label, a statement keyword, or ELSE,
    // END or WHEN.
    r = !statement_recover_0(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // SEMICOLON | GO | label_definition | ALTER | BEGIN | BREAK | CASE | CHECKPOINT |
  //                           CLOSE | COMMIT | CONNECT | CONTINUE | CREATE | DBCC | DEALLOCATE |
  //                           DECLARE | DELETE | DISCONNECT | DISK | DROP | DUMP | EXEC | EXECUTE |
  //                           FETCH | GOTO | GRANT | IF | INSERT | KILL | LOAD | LOCK |
  //                           MERGE | MOUNT | ONLINE | OPEN | PREPARE | PRINT | QUIESCE |
  //                           RAISERROR | READTEXT | RECONFIGURE | REMOVE | REORG | RETURN |
  //                           REVOKE | ROLLBACK | SAVE | SELECT | SET | SETUSER | SHUTDOWN |
  //                           TRANSFER | TRUNCATE | UNMOUNT | UPDATE | USE | WAITFOR | WHILE |
  //                           WRITETEXT | ELSE | END | WHEN
  private static boolean statement_recover_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // consumeTokenFast skips the expected-token bookkeeping of consumeToken, which suits a
    // lookahead whose failure is no syntax error.
    r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_SEMICOLON);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_GO);
    // A label start is checked through the procedural parser, so a labelled statement after broken
    // input also ends the skipped run.
    if (!r) r = AsePlParsing.label_definition(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_ALTER);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_BEGIN);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_BREAK);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_CASE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_CHECKPOINT);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_CLOSE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_COMMIT);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_CONNECT);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_CONTINUE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_CREATE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_DBCC);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_DEALLOCATE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_DECLARE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_DELETE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_DISCONNECT);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_DISK);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_DROP);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_DUMP);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_EXEC);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_EXECUTE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_FETCH);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_GOTO);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_GRANT);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_IF);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_INSERT);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_KILL);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_LOAD);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_LOCK);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_MERGE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_MOUNT);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_ONLINE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_OPEN);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_PREPARE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_PRINT);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_QUIESCE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_RAISERROR);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_READTEXT);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_RECONFIGURE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_REMOVE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_REORG);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_RETURN);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_REVOKE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_ROLLBACK);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_SAVE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_SELECT);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_SET);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_SETUSER);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_SHUTDOWN);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_TRANSFER);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_TRUNCATE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_UNMOUNT);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_UPDATE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_USE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_WAITFOR);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_WHILE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_WRITETEXT);
    // ELSE, END and WHEN end the skipped run as well, so a broken statement inside an enclosing
    // construct does not swallow the word that construct expects next.
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_ELSE);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_END);
    if (!r) r = AseGeneratedParserUtil.consumeTokenFast(b, AseTypes.ASE_WHEN);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // String | ID
  static boolean string_id(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "string_id")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // A string literal is tried before a plain identifier. Either one is enough, and no node of
    // its own is made.
    r = AseGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeIdentifier(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SqlCompositeElementTypes.SQL_TABLE_REFERENCE column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    // Named "<table column list>" for error messages. Pinned on the table reference, so for a
    // table name with no parenthesis after it, the rule reports the missing list but still returns
    // true.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 1, "<table column list>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && column_list_as_ref_list(b, l + 1);
    // The result node is ASE_TABLE_COLUMN_LIST, the same type the three table variants below
    // produce.
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SqlCompositeElementTypes.SQL_TABLE_REFERENCE index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 1, "<table index column list>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // Items here may be expressions with ASC or DESC, through index_column_list_as_ref_list, yet
    // the node type stays ASE_TABLE_COLUMN_LIST.
    r = r && index_column_list_as_ref_list(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SqlCompositeElementTypes.SQL_TABLE_REFERENCE column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 1, "<table opt column list>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // The column list is optional here, so a bare table reference is complete; only the recursion
    // guard can make this part fail.
    r = r && table_opt_column_list_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // Result ignored: with no left parenthesis next, the list rule consumes nothing and returns
    // false, which is fine for an optional part.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SqlCompositeElementTypes.SQL_TABLE_REFERENCE partition_clause? column_list_as_ref_list?
  public static boolean table_partition_opt_column_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_partition_opt_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 1, "<table partition opt column list>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // The partition part is optional and its wrapper returns true unless the guard trips, so
    // report_error_ normally has nothing to report here.
    r = r && AseGeneratedParserUtil.report_error_(b, table_partition_opt_column_list_1(b, l + 1));
    // Chained from p like the closing parenthesis elsewhere, so the optional column list is still
    // attempted after the table reference even when r is false.
    r = p && table_partition_opt_column_list_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  // partition_clause?
  private static boolean table_partition_opt_column_list_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_partition_opt_column_list_1")) return false;
    // The partition clause comes from the other-statements parser; its result is dropped because
    // the clause may be absent.
    AseOtherParsing.partition_clause(b, l + 1);
    return true;
  }

  // column_list_as_ref_list?
  private static boolean table_partition_opt_column_list_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_partition_opt_column_list_2")) return false;
    // Same optional column list as table_opt_column_list, tried after any partition clause.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH <<option>> (COMMA <<option>>)*
  static boolean with_options_clause(PsiBuilder b, int l, GeneratedParserUtilBase.Parser option) {
    // option is a parser passed in by the caller, so one "WITH a, b" shape serves different option
    // grammars.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "with_options_clause")) return false;
    // Fails fast without WITH, consuming nothing, so callers can treat the clause as optional.
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_WITH);
    p = r; // pin = WITH
    // The first option is parsed at level l, the same level as this rule. If it fails, an error is
    // reported, but the pinned WITH keeps the clause.
    r = r && AseGeneratedParserUtil.report_error_(b, option.parse(b, l));
    // The comma-separated rest is tried even after a failed first option, because the chain starts
    // from p and tests r last.
    r = p && with_options_clause_2(b, l + 1, option) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA <<option>>)*
  private static boolean with_options_clause_2(PsiBuilder b, int l, GeneratedParserUtilBase.Parser option) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "with_options_clause_2")) return false;
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      // Stops at the first pass that is not a comma followed by a good option.
      if (!with_options_clause_2_0(b, l + 1, option)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "with_options_clause_2", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA <<option>>
  private static boolean with_options_clause_2_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser option) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "with_options_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Not pinned: for "WITH a," followed by something that is no option, this pass fails and rolls
    // back, so the comma is left unconsumed for the caller.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    r = r && option.parse(b, l);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Adapter that hands statement to parseScript in parse_root_, adding one nesting level per call.
  final static GeneratedParserUtilBase.Parser statement_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  // Adapter passed as the recovery parser when statement closes its section; it runs
  // statement_recover one level deeper.
  final static GeneratedParserUtilBase.Parser statement_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
