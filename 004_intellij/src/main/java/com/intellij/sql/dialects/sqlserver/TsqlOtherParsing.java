/*
 * Parses the T-SQL statements that are not DDL, DML or flow of control into PSI markers on a
 * PsiBuilder, with other_statement as the entry that tries each statement rule in turn. Every rule
 * is a static method taking the builder and a nesting level, which it raises by one for each
 * sub-rule so recursion_guard_ can refuse to go deeper once the level is too high. An unpinned
 * section that fails is rolled back by exit_section_, so the next alternative sees the same tokens
 * again. Once a statement's leading keyword or keywords are pinned, the rule keeps its node,
 * reports the parts that are missing and still tries the parts after them. Shared sub-rules such
 * as permissions, principal_list, backup_device and option_list serve several statements, and
 * expressions, assignments, WHERE clauses and column lists are handed to TsqlExpressionParsing,
 * TsqlDmlParsing and TsqlGeneratedParser.
 */
package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.tsql.TsqlElementTypes;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.sqlserver.TsqlExpressionParsing.value_expression;

/**
 * T-SQL statements that are neither DDL nor DML nor flow of control: SET, USE, PRINT, transactions, GRANT, DENY
 * and REVOKE, TRUNCATE TABLE, server commands (KILL, CHECKPOINT, DBCC, RECONFIGURE, SHUTDOWN,
 * REVERT), BACKUP and RESTORE, and the Service Broker statements (RECEIVE, SEND, GET CONVERSATION GROUP, END
 * CONVERSATION).
 */
@SuppressWarnings({"SpellCheckingInspection"})
public class TsqlOtherParsing {

  /* ********************************************************** */
  // set_statement | use_catalog_statement | print_statement | start_transaction_statement | commit_statement | rollback_statement | save_transaction_statement | grant_statement | deny_statement | revoke_statement | truncate_table_statement | kill_statement | checkpoint_statement | dbcc_statement | reconfigure_statement | shutdown_statement | revert_statement | backup_database_statement | backup_log_statement | restore_database_statement | restore_log_statement | receive_statement | send_statement | get_conversation_group_statement | end_conversation_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    // No nextTokenIs pre-check is done here, because the statements start with different keywords;
    // each of the 25 alternatives has its own leading-keyword check and returns false at once when
    // the token does not fit, so walking the whole chain stays cheap. The first alternative that
    // returns true ends the chain.
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // The collapse modifier lets the runtime reuse the node of the matched alternative instead of
    // stacking a TSQL_OTHER_STATEMENT wrapper above a child that already covers the same tokens.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<other statement>");
    // A pinned alternative returns true even when its tail is malformed, so once, for example, SET
    // or GRANT has been consumed, no later alternative gets a chance to reinterpret the tokens;
    // the errors stay inside that statement's node.
    r = set_statement(b, l + 1);
    if (!r) r = use_catalog_statement(b, l + 1);
    if (!r) r = print_statement(b, l + 1);
    if (!r) r = start_transaction_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = save_transaction_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = deny_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = kill_statement(b, l + 1);
    if (!r) r = checkpoint_statement(b, l + 1);
    if (!r) r = dbcc_statement(b, l + 1);
    if (!r) r = reconfigure_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    if (!r) r = revert_statement(b, l + 1);
    // Both BACKUP rules and both RESTORE rules share a first keyword. The first rule of each pair
    // pins only after its second keyword, so "BACKUP LOG db TO d" fails backup_database_statement
    // at LOG, is rolled back, and then matches backup_log_statement.
    if (!r) r = backup_database_statement(b, l + 1);
    if (!r) r = backup_log_statement(b, l + 1);
    if (!r) r = restore_database_statement(b, l + 1);
    if (!r) r = restore_log_statement(b, l + 1);
    if (!r) r = receive_statement(b, l + 1);
    if (!r) r = send_statement(b, l + 1);
    if (!r) r = get_conversation_group_statement(b, l + 1);
    if (!r) r = end_conversation_statement(b, l + 1);
    // With pinned false and no alternative matched, the section is rolled back, so a token that
    // starts none of these statements is left untouched for the caller.
    exit_section_(b, l, m, TSQL_OTHER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SET (set_transaction_isolation | set_identity_insert | set_option | TsqlDmlParsing.set_assignment)
  public static boolean set_statement(PsiBuilder b, int l) {
    // SET is the pin: after it is consumed the method returns true even if no SET form follows,
    // which keeps a SET node with an error instead of letting other statement rules retry the same
    // tokens.
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, TSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_SET);
    p = r; // pin = 1
    // set_statement_1 is only reached once SET has been consumed; its failure is reported through
    // the pinned exit rather than undone.
    r = r && set_statement_1(b, l + 1);
    exit_section_(b, l, m, TSQL_SET_STATEMENT, r, p, null);
    return r || p;
  }

  // set_transaction_isolation | set_identity_insert | set_option | TsqlDmlParsing.set_assignment
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first two alternatives pin on TRANSACTION and IDENTITY_INSERT, so once either keyword is
    // consumed they return true and set_option and set_assignment are not tried, even when the
    // rest of the clause is malformed.
    r = set_transaction_isolation(b, l + 1);
    if (!r) r = set_identity_insert(b, l + 1);
    // set_option comes before the assignment form and must match completely. "SET ROWCOUNT 10"
    // matches here: ROWCOUNT as the name, no commas, 10 as the value. "SET ROWCOUNT = 10" fails at
    // "=", the whole set_option is rolled back, and TsqlDmlParsing.set_assignment gets the tokens
    // from ROWCOUNT on.
    if (!r) r = set_option(b, l + 1);
    if (!r) r = TsqlDmlParsing.set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TRANSACTION ISOLATION LEVEL (READ (UNCOMMITTED | COMMITTED) | REPEATABLE READ | SNAPSHOT | SERIALIZABLE)
  static boolean set_transaction_isolation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_transaction_isolation")) return false;
    if (!nextTokenIs(b, TSQL_TRANSACTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_TRANSACTION);
    p = r; // pin = 1
    // After the pin, each later element uses the form "r = p && X && r", so X is still called when
    // an earlier element failed. For "SET TRANSACTION LEVEL SNAPSHOT" the missing ISOLATION is
    // reported, LEVEL and SNAPSHOT are still consumed, r ends false, and because p is true the
    // method still returns true.
    r = r && report_error_(b, consumeToken(b, TSQL_ISOLATION));
    r = p && report_error_(b, consumeToken(b, TSQL_LEVEL)) && r;
    r = p && set_transaction_isolation_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // READ (UNCOMMITTED | COMMITTED) | REPEATABLE READ | SNAPSHOT | SERIALIZABLE
  private static boolean set_transaction_isolation_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_transaction_isolation_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // READ (UNCOMMITTED | COMMITTED) is tried first and only matches input starting with READ; if
    // READ is followed by neither word, that section rolls READ back before REPEATABLE READ,
    // SNAPSHOT and SERIALIZABLE are tried.
    r = set_transaction_isolation_3_0(b, l + 1);
    if (!r) r = set_transaction_isolation_3_1(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_SNAPSHOT);
    if (!r) r = consumeToken(b, TSQL_SERIALIZABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ (UNCOMMITTED | COMMITTED)
  private static boolean set_transaction_isolation_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_transaction_isolation_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_READ);
    // Both words are required; a lone READ makes this branch fail and the enclosing section
    // restores the position.
    r = r && set_transaction_isolation_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNCOMMITTED | COMMITTED
  private static boolean set_transaction_isolation_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_transaction_isolation_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_UNCOMMITTED);
    if (!r) r = consumeToken(b, TSQL_COMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // REPEATABLE READ
  private static boolean set_transaction_isolation_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_transaction_isolation_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0 both REPEATABLE and READ must match; on a partial match the section rolls back
    // the consumed REPEATABLE.
    r = consumeTokens(b, 0, TSQL_REPEATABLE, TSQL_READ);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTITY_INSERT <<parseReference SQL_TABLE_REFERENCE>> (ON | OFF)
  static boolean set_identity_insert(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_identity_insert")) return false;
    if (!nextTokenIs(b, TSQL_IDENTITY_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_IDENTITY_INSERT);
    p = r; // pin = 1
    // Example "SET IDENTITY_INSERT dbo.t ON": the table reference is parsed as
    // SQL_TABLE_REFERENCE, then ON or OFF. A missing reference is reported, and the ON/OFF switch
    // is still tried because p is true.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && set_identity_insert_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ON | OFF
  private static boolean set_identity_insert_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_identity_insert_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only the two keywords are accepted; a number or identifier here leaves r false, and the
    // pinned caller reports it.
    r = consumeToken(b, TSQL_ON);
    if (!r) r = consumeToken(b, TSQL_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_option_name (',' set_option_name)* set_option_value
  static boolean set_option(PsiBuilder b, int l) {
    // This rule has no pin: name, optional further names and value must all match, or the section
    // rolls everything back so set_statement_1 can try the assignment form. Example "SET ROWCOUNT,
    // TEXTSIZE 0" gives two names and the value 0.
    if (!recursion_guard_(b, l, "set_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_option_name(b, l + 1);
    r = r && set_option_1(b, l + 1);
    r = r && set_option_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' set_option_name)*
  private static boolean set_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_option_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Each iteration needs a comma followed by a name. A comma with no name after it rolls back
      // inside set_option_1_0 and ends the loop, so the comma is left for set_option_value, which
      // then fails and unwinds set_option.
      if (!set_option_1_0(b, l + 1)) break;
      // The guard stops the loop if an iteration left the position unchanged; a successful
      // iteration here has consumed at least a comma, so it does not trip in practice.
      if (!empty_element_parsed_guard_(b, "set_option_1", c)) break;
    }
    return true;
  }

  // ',' set_option_name
  private static boolean set_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_option_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && set_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // STATISTICS <<consumeIdentifier>> | ROWCOUNT | TEXTSIZE | <<consumeIdentifier>>
  static boolean set_option_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_option_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // STATISTICS plus a following identifier is tried first. If STATISTICS is not followed by an
    // identifier, that section is rolled back and the remaining alternatives see STATISTICS
    // itself.
    r = set_option_name_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_ROWCOUNT);
    if (!r) r = consumeToken(b, TSQL_TEXTSIZE);
    // The identifier fallback accepts whatever consumeIdentifier accepts, so option names without
    // their own token type still parse as names.
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STATISTICS <<consumeIdentifier>>
  private static boolean set_option_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_option_name_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_STATISTICS);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON | OFF | <<parseNumber>> | <<parseString>> | <<consumeIdentifier>>
  static boolean set_option_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_option_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON and OFF are matched as keywords before the number, string and identifier alternatives are
    // tried; the first that matches is taken.
    r = consumeToken(b, TSQL_ON);
    if (!r) r = consumeToken(b, TSQL_OFF);
    if (!r) r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USE <<parseReference SQL_CATALOG_REFERENCE>>
  public static boolean use_catalog_statement(PsiBuilder b, int l) {
    // USE is the pin. The catalog reference is not wrapped in report_error_; if it is missing, the
    // pinned exit keeps the TSQL_USE_CATALOG_STATEMENT node and reports the gap there.
    if (!recursion_guard_(b, l, "use_catalog_statement")) return false;
    if (!nextTokenIs(b, TSQL_USE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_USE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, TSQL_USE_CATALOG_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PRINT value_expression
  public static boolean print_statement(PsiBuilder b, int l) {
    // PRINT pins, and the printed value is any value_expression from TsqlExpressionParsing, for
    // example a string, a variable or a concatenation.
    if (!recursion_guard_(b, l, "print_statement")) return false;
    if (!nextTokenIs(b, TSQL_PRINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_PRINT);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_PRINT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // BEGIN [DISTRIBUTED] (TRAN | TRANSACTION) [transaction_ref [WITH MARK [<<parseString>>]]]
  public static boolean start_transaction_statement(PsiBuilder b, int l) {
    // BEGIN alone does not pin, because BEGIN also starts other constructs. If TRAN or TRANSACTION
    // does not follow, r is false, p is false and the section rolls back to before BEGIN, so other
    // rules can use it.
    if (!recursion_guard_(b, l, "start_transaction_statement")) return false;
    if (!nextTokenIs(b, TSQL_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_BEGIN);
    r = r && start_transaction_statement_1(b, l + 1);
    r = r && start_transaction_statement_2(b, l + 1);
    // The pin comes after the third element: p is true only when BEGIN, the optional DISTRIBUTED
    // and TRAN or TRANSACTION all matched. Example "BEGIN DISTRIBUTED TRAN t1 WITH MARK 'm'" pins
    // after TRAN and then parses t1 and the mark.
    p = r; // pin = 3
    // The name part is optional, so once pinned this call returns true and the statement succeeds
    // even for a bare "BEGIN TRAN".
    r = r && start_transaction_statement_3(b, l + 1);
    exit_section_(b, l, m, TSQL_START_TRANSACTION_STATEMENT, r, p, null);
    return r || p;
  }

  // [DISTRIBUTED]
  private static boolean start_transaction_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_1")) return false;
    // DISTRIBUTED is optional; its result is ignored and the rule always reports success.
    consumeToken(b, TSQL_DISTRIBUTED);
    return true;
  }

  // TRAN | TRANSACTION
  private static boolean start_transaction_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_TRAN);
    if (!r) r = consumeToken(b, TSQL_TRANSACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // [transaction_ref [WITH MARK [<<parseString>>]]]
  private static boolean start_transaction_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_3")) return false;
    // The name clause is optional; if the name or its WITH MARK tail fails to parse, the inner
    // section is rolled back and the statement simply ends after TRAN or TRANSACTION.
    start_transaction_statement_3_0(b, l + 1);
    return true;
  }

  // transaction_ref [WITH MARK [<<parseString>>]]
  private static boolean start_transaction_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH MARK is only considered after a transaction name has been parsed, matching the nested
    // brackets of the grammar.
    r = transaction_ref(b, l + 1);
    r = r && start_transaction_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH MARK [<<parseString>>]]
  private static boolean start_transaction_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_3_0_1")) return false;
    start_transaction_statement_3_0_1_0(b, l + 1);
    return true;
  }

  // WITH MARK [<<parseString>>]
  private static boolean start_transaction_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH and MARK are both required; a WITH without MARK rolls back here and the optional
    // wrapper still returns true, leaving WITH unconsumed.
    r = consumeTokens(b, 0, TSQL_WITH, TSQL_MARK);
    r = r && start_transaction_statement_3_0_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<<parseString>>]
  private static boolean start_transaction_statement_3_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_3_0_1_0_2")) return false;
    // The mark description string is optional; "WITH MARK" with no string is accepted.
    parseString(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // COMMIT [TRAN | TRANSACTION | WORK] [transaction_ref]
  public static boolean commit_statement(PsiBuilder b, int l) {
    // COMMIT pins, and both parts after it are optional wrappers that return true unless their
    // recursion guard trips, so any COMMIT yields a TSQL_COMMIT_STATEMENT node. Example "COMMIT
    // WORK" or "COMMIT TRAN t1".
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    if (!nextTokenIs(b, TSQL_COMMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMIT);
    p = r; // pin = 1
    // report_error_ only records an error when its argument is false; since the optional wrapper
    // returns true, no error comes from here in normal parsing.
    r = r && report_error_(b, commit_statement_1(b, l + 1));
    r = p && commit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_COMMIT_STATEMENT, r, p, null);
    return r || p;
  }

  // [TRAN | TRANSACTION | WORK]
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    commit_statement_1_0(b, l + 1);
    return true;
  }

  // TRAN | TRANSACTION | WORK
  private static boolean commit_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The three keywords are tried in order; if none is present the enclosing optional wrapper
    // still succeeds and parsing moves to the optional transaction name.
    r = consumeToken(b, TSQL_TRAN);
    if (!r) r = consumeToken(b, TSQL_TRANSACTION);
    if (!r) r = consumeToken(b, TSQL_WORK);
    exit_section_(b, m, null, r);
    return r;
  }

  // [transaction_ref]
  private static boolean commit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_2")) return false;
    // The reference result is ignored, so a COMMIT followed by a non-name token ends the statement
    // after COMMIT and its optional keyword.
    transaction_ref(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ROLLBACK [TRAN | TRANSACTION | WORK] [transaction_ref]
  public static boolean rollback_statement(PsiBuilder b, int l) {
    // ROLLBACK has the same shape as COMMIT: the keyword pins and both following parts are
    // optional, so "ROLLBACK", "ROLLBACK TRANSACTION" and "ROLLBACK TRAN sp1" all succeed.
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    if (!nextTokenIs(b, TSQL_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_ROLLBACK);
    p = r; // pin = 1
    r = r && report_error_(b, rollback_statement_1(b, l + 1));
    r = p && rollback_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_ROLLBACK_STATEMENT, r, p, null);
    return r || p;
  }

  // [TRAN | TRANSACTION | WORK]
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    rollback_statement_1_0(b, l + 1);
    return true;
  }

  // TRAN | TRANSACTION | WORK
  private static boolean rollback_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TRAN, TRANSACTION and WORK are tried in order; no match means the optional wrapper above
    // still returns true.
    r = consumeToken(b, TSQL_TRAN);
    if (!r) r = consumeToken(b, TSQL_TRANSACTION);
    if (!r) r = consumeToken(b, TSQL_WORK);
    exit_section_(b, m, null, r);
    return r;
  }

  // [transaction_ref]
  private static boolean rollback_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2")) return false;
    // The optional name is parsed with transaction_ref, so a savepoint or transaction name
    // produces the same TSQL_TRANSACTION_REFERENCE element type as in BEGIN, COMMIT and SAVE.
    transaction_ref(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SAVE (TRAN | TRANSACTION) transaction_ref
  public static boolean save_transaction_statement(PsiBuilder b, int l) {
    // SAVE pins; both TRAN/TRANSACTION and the name are required. For "SAVE sp1" the missing
    // keyword is reported and sp1 is still parsed as the transaction reference, because p keeps
    // the later element running.
    if (!recursion_guard_(b, l, "save_transaction_statement")) return false;
    if (!nextTokenIs(b, TSQL_SAVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_SAVE);
    p = r; // pin = 1
    r = r && report_error_(b, save_transaction_statement_1(b, l + 1));
    // Unlike COMMIT and ROLLBACK, the name is required here, so a bare "SAVE TRAN" ends with r
    // false and the pinned exit reports the missing reference.
    r = p && transaction_ref(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_SAVE_TRANSACTION_STATEMENT, r, p, null);
    return r || p;
  }

  // TRAN | TRANSACTION
  private static boolean save_transaction_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "save_transaction_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_TRAN);
    if (!r) r = consumeToken(b, TSQL_TRANSACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference TsqlElementTypes.Extra.TSQL_TRANSACTION_REFERENCE>>
  static boolean transaction_ref(PsiBuilder b, int l) {
    // The shared name rule of BEGIN, COMMIT, ROLLBACK and SAVE; it wraps parseReference so every
    // transaction name gets the TSQL_TRANSACTION_REFERENCE element type.
    if (!recursion_guard_(b, l, "transaction_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GRANT permissions [ON securable] TO principal_list [WITH GRANT OPTION] [AS principal]
  public static boolean grant_statement(PsiBuilder b, int l) {
    // GRANT pins, then permissions, the optional ON clause, TO, the principals, WITH GRANT OPTION
    // and AS are parsed in that order. Example "GRANT SELECT, INSERT ON SCHEMA::dbo TO r1, r2 WITH
    // GRANT OPTION AS r3" fills every part.
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    if (!nextTokenIs(b, TSQL_GRANT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_GRANT);
    p = r; // pin = 1
    // The required parts are permissions, TO and principal_list; errors surface only there,
    // because the optional wrappers passed to report_error_ return true.
    r = r && report_error_(b, permissions(b, l + 1));
    r = p && report_error_(b, grant_statement_2(b, l + 1)) && r;
    // If TO is missing, it is reported, and the principal list is still parsed because p stays
    // true, so "GRANT SELECT ON t r1" still yields a principal node for r1.
    r = p && report_error_(b, consumeToken(b, TSQL_TO)) && r;
    r = p && report_error_(b, principal_list(b, l + 1)) && r;
    r = p && report_error_(b, grant_statement_5(b, l + 1)) && r;
    r = p && grant_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_GRANT_STATEMENT, r, p, null);
    return r || p;
  }

  // [ON securable]
  private static boolean grant_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2")) return false;
    grant_statement_2_0(b, l + 1);
    return true;
  }

  // ON securable
  private static boolean grant_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON and the securable must both match; an ON with no securable after it is rolled back, so
    // the following TO check sees ON and reports it as the unexpected token.
    r = consumeToken(b, TSQL_ON);
    r = r && securable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH GRANT OPTION]
  private static boolean grant_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_5")) return false;
    grant_statement_5_0(b, l + 1);
    return true;
  }

  // WITH GRANT OPTION
  private static boolean grant_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three words are required; "WITH GRANT" alone rolls back and the AS clause is then tried
    // at WITH.
    r = consumeTokens(b, 0, TSQL_WITH, TSQL_GRANT, TSQL_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS principal]
  private static boolean grant_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_6")) return false;
    grant_statement_6_0(b, l + 1);
    return true;
  }

  // AS principal
  private static boolean grant_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS takes a single principal, for example "AS r3"; AS with no principal rolls back and the
    // clause is treated as absent.
    r = consumeToken(b, TSQL_AS);
    r = r && principal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DENY permissions [ON securable] TO principal_list [CASCADE] [AS principal]
  public static boolean deny_statement(PsiBuilder b, int l) {
    // DENY follows GRANT's layout, except that the fifth part is an optional CASCADE instead of
    // WITH GRANT OPTION. Example "DENY DELETE ON dbo.t TO r1 CASCADE AS r2".
    if (!recursion_guard_(b, l, "deny_statement")) return false;
    if (!nextTokenIs(b, TSQL_DENY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_DENY);
    p = r; // pin = 1
    // As in GRANT, a missing permission list is reported and the ON, TO and principal parts are
    // still attempted because p is true.
    r = r && report_error_(b, permissions(b, l + 1));
    r = p && report_error_(b, deny_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, TSQL_TO)) && r;
    r = p && report_error_(b, principal_list(b, l + 1)) && r;
    r = p && report_error_(b, deny_statement_5(b, l + 1)) && r;
    r = p && deny_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DENY_STATEMENT, r, p, null);
    return r || p;
  }

  // [ON securable]
  private static boolean deny_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deny_statement_2")) return false;
    deny_statement_2_0(b, l + 1);
    return true;
  }

  // ON securable
  private static boolean deny_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deny_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The securable follows the same rule as in GRANT and REVOKE, so SCHEMA::dbo and plain object
    // names both work here.
    r = consumeToken(b, TSQL_ON);
    r = r && securable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CASCADE]
  private static boolean deny_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deny_statement_5")) return false;
    // CASCADE is optional; its result is ignored and the rule returns true.
    consumeToken(b, TSQL_CASCADE);
    return true;
  }

  // [AS principal]
  private static boolean deny_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deny_statement_6")) return false;
    deny_statement_6_0(b, l + 1);
    return true;
  }

  // AS principal
  private static boolean deny_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deny_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS is consumed only together with a principal; otherwise this section rolls back and the
    // optional wrapper still succeeds.
    r = consumeToken(b, TSQL_AS);
    r = r && principal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REVOKE [GRANT OPTION FOR] permissions [ON securable] (TO | FROM) principal_list [CASCADE] [AS principal]
  public static boolean revoke_statement(PsiBuilder b, int l) {
    // REVOKE pins and allows GRANT OPTION FOR before the permissions and TO or FROM before the
    // principals. Example "REVOKE GRANT OPTION FOR SELECT ON dbo.t FROM r1 CASCADE".
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, TSQL_REVOKE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_REVOKE);
    p = r; // pin = 1
    // The GRANT OPTION FOR prefix is optional; if it does not match completely, it is rolled back
    // and the permissions are parsed from the token after REVOKE.
    r = r && report_error_(b, revoke_statement_1(b, l + 1));
    r = p && report_error_(b, permissions(b, l + 1)) && r;
    r = p && report_error_(b, revoke_statement_3(b, l + 1)) && r;
    // TO or FROM is required; when it is missing it is reported and the principal list is still
    // parsed.
    r = p && report_error_(b, revoke_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, principal_list(b, l + 1)) && r;
    r = p && report_error_(b, revoke_statement_6(b, l + 1)) && r;
    r = p && revoke_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_REVOKE_STATEMENT, r, p, null);
    return r || p;
  }

  // [GRANT OPTION FOR]
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1")) return false;
    revoke_statement_1_0(b, l + 1);
    return true;
  }

  // GRANT OPTION FOR
  private static boolean revoke_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three words must match; a partial match such as GRANT OPTION without FOR rolls back the
    // consumed tokens.
    r = consumeTokens(b, 0, TSQL_GRANT, TSQL_OPTION, TSQL_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ON securable]
  private static boolean revoke_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_3")) return false;
    revoke_statement_3_0(b, l + 1);
    return true;
  }

  // ON securable
  private static boolean revoke_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ON);
    r = r && securable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO | FROM
  private static boolean revoke_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TO is tried before FROM; either one is accepted between the securable and the principals.
    r = consumeToken(b, TSQL_TO);
    if (!r) r = consumeToken(b, TSQL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CASCADE]
  private static boolean revoke_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_6")) return false;
    // CASCADE is optional; its result is ignored.
    consumeToken(b, TSQL_CASCADE);
    return true;
  }

  // [AS principal]
  private static boolean revoke_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_7")) return false;
    revoke_statement_7_0(b, l + 1);
    return true;
  }

  // AS principal
  private static boolean revoke_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS plus one principal, parsed by the shared principal rule; otherwise the clause is treated
    // as absent.
    r = consumeToken(b, TSQL_AS);
    r = r && principal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL [PRIVILEGES] | permission (',' permission)*
  static boolean permissions(PsiBuilder b, int l) {
    // The ALL form is tried first, so "GRANT ALL PRIVILEGES ON t TO u" never reaches the list
    // form; the list form is used when the first token is not ALL.
    if (!recursion_guard_(b, l, "permissions")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = permissions_0(b, l + 1);
    if (!r) r = permissions_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES]
  private static boolean permissions_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissions_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If the first token is not ALL, this section fails and is rolled back, letting the permission
    // list be tried from the same token.
    r = consumeToken(b, TSQL_ALL);
    r = r && permissions_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PRIVILEGES]
  private static boolean permissions_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissions_0_1")) return false;
    // PRIVILEGES is optional after ALL; "GRANT ALL ON t TO u" is accepted too.
    consumeToken(b, TSQL_PRIVILEGES);
    return true;
  }

  // permission (',' permission)*
  private static boolean permissions_1(PsiBuilder b, int l) {
    // At least one permission is required, then zero or more more, each after a comma.
    if (!recursion_guard_(b, l, "permissions_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = permission(b, l + 1);
    r = r && permissions_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' permission)*
  private static boolean permissions_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissions_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Each iteration needs a comma and a permission; a trailing comma with no permission rolls
      // back and ends the list, leaving the comma for the caller, which then reports it at the ON
      // or TO position.
      if (!permissions_1_1_0(b, l + 1)) break;
      // The guard ends the loop if an iteration did not move the position; a successful iteration
      // has consumed a comma, so it does not fire here.
      if (!empty_element_parsed_guard_(b, "permissions_1_1", c)) break;
    }
    return true;
  }

  // ',' permission
  private static boolean permissions_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissions_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && permission(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // permission_word+ [TsqlGeneratedParser.column_list_as_ref_list]
  static boolean permission(PsiBuilder b, int l) {
    // A permission is one or more words followed by an optional column list. Example "CREATE
    // TABLE" is two words forming one permission, so "GRANT CREATE TABLE, SELECT TO u" yields two
    // permissions.
    if (!recursion_guard_(b, l, "permission")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = permission_0(b, l + 1);
    r = r && permission_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // permission_word+
  private static boolean permission_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first word is required; the loop only runs when it matched and keeps taking words until
    // no alternative of permission_word accepts the next token.
    r = permission_word(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!permission_word(b, l + 1)) break;
      // The guard stops the loop if a word call succeeded without moving the position.
      if (!empty_element_parsed_guard_(b, "permission_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // [TsqlGeneratedParser.column_list_as_ref_list]
  private static boolean permission_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_1")) return false;
    // The column list is optional and delegated to TsqlGeneratedParser.column_list_as_ref_list;
    // its result is ignored, so a permission with no columns is fine.
    TsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SELECT | INSERT | UPDATE | DELETE | EXECUTE | EXEC | REFERENCES | CREATE | ALTER | DROP | VIEW | TABLE | PROCEDURE | FUNCTION | DATABASE | SCHEMA | ANY | USER | BACKUP | <<consumeIdentifier>>
  static boolean permission_word(PsiBuilder b, int l) {
    // Listed keywords are matched by their own token types; the final consumeIdentifier fallback
    // lets permission words without a dedicated token type still be accepted. The first
    // alternative that matches wins.
    if (!recursion_guard_(b, l, "permission_word")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_SELECT);
    if (!r) r = consumeToken(b, TSQL_INSERT);
    if (!r) r = consumeToken(b, TSQL_UPDATE);
    if (!r) r = consumeToken(b, TSQL_DELETE);
    if (!r) r = consumeToken(b, TSQL_EXECUTE);
    if (!r) r = consumeToken(b, TSQL_EXEC);
    if (!r) r = consumeToken(b, TSQL_REFERENCES);
    if (!r) r = consumeToken(b, TSQL_CREATE);
    if (!r) r = consumeToken(b, TSQL_ALTER);
    if (!r) r = consumeToken(b, TSQL_DROP);
    if (!r) r = consumeToken(b, TSQL_VIEW);
    if (!r) r = consumeToken(b, TSQL_TABLE);
    if (!r) r = consumeToken(b, TSQL_PROCEDURE);
    if (!r) r = consumeToken(b, TSQL_FUNCTION);
    if (!r) r = consumeToken(b, TSQL_DATABASE);
    if (!r) r = consumeToken(b, TSQL_SCHEMA);
    if (!r) r = consumeToken(b, TSQL_ANY);
    if (!r) r = consumeToken(b, TSQL_USER);
    if (!r) r = consumeToken(b, TSQL_BACKUP);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [securable_class '::'] <<parseReference SQL_TABLE_REFERENCE>>
  static boolean securable(PsiBuilder b, int l) {
    // The class prefix is optional, then a table-style reference follows. "SCHEMA::dbo" takes
    // SCHEMA as the class, then dbo as the reference; "dbo.t" tries dbo as a class, fails at '::',
    // is rolled back, and then dbo.t is parsed as the reference.
    if (!recursion_guard_(b, l, "securable")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = securable_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [securable_class '::']
  private static boolean securable_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_0")) return false;
    // The prefix result is ignored, so the reference is always attempted from wherever the prefix
    // left the position.
    securable_0_0(b, l + 1);
    return true;
  }

  // securable_class '::'
  private static boolean securable_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = securable_class(b, l + 1);
    // The class is kept only when '::' follows; without it the section rolls back the class token.
    r = r && consumeToken(b, TSQL_DOUBLE_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SCHEMA | DATABASE | USER | <<consumeIdentifier>>
  static boolean securable_class(PsiBuilder b, int l) {
    // SCHEMA, DATABASE and USER are matched as keywords before the generic identifier fallback,
    // which covers other class names.
    if (!recursion_guard_(b, l, "securable_class")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_SCHEMA);
    if (!r) r = consumeToken(b, TSQL_DATABASE);
    if (!r) r = consumeToken(b, TSQL_USER);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // principal (',' principal)*
  static boolean principal_list(PsiBuilder b, int l) {
    // One principal is required, then any number more after commas. Example "TO r1, r2, public".
    if (!recursion_guard_(b, l, "principal_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = principal(b, l + 1);
    r = r && principal_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' principal)*
  private static boolean principal_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "principal_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      // A comma that is not followed by a principal rolls back and ends the list.
      if (!principal_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "principal_list_1", c)) break;
    }
    return true;
  }

  // ',' principal
  private static boolean principal_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "principal_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && principal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PUBLIC | <<parseReference TsqlElementTypes.Extra.TSQL_ROLE_REFERENCE>>
  static boolean principal(PsiBuilder b, int l) {
    // PUBLIC is matched as its own keyword first; any other principal is parsed as a reference
    // with the TSQL_ROLE_REFERENCE element type.
    if (!recursion_guard_(b, l, "principal")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_PUBLIC);
    if (!r) r = parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TRUNCATE TABLE <<parseReference SQL_TABLE_REFERENCE>> [WITH '(' PARTITIONS '(' partition_range (',' partition_range)* ')' ')']
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    // TRUNCATE pins, then TABLE and the table reference are required and the partitions clause is
    // optional. Example "TRUNCATE TABLE dbo.t WITH (PARTITIONS (1, 3 TO 5))" parses ranges 1 and 3
    // TO 5.
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, TSQL_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_TRUNCATE);
    p = r; // pin = 1
    // A missing TABLE is reported and the table reference is still parsed, because p keeps later
    // elements running.
    r = r && report_error_(b, consumeToken(b, TSQL_TABLE));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && truncate_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_TRUNCATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // [WITH '(' PARTITIONS '(' partition_range (',' partition_range)* ')' ')']
  private static boolean truncate_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3")) return false;
    // The clause result is ignored; when it fails, the rollback in truncate_table_statement_3_0
    // leaves the statement ending right after the table reference.
    truncate_table_statement_3_0(b, l + 1);
    return true;
  }

  // WITH '(' PARTITIONS '(' partition_range (',' partition_range)* ')' ')'
  private static boolean truncate_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH, '(', PARTITIONS and '(' must all match in order; any later failure inside the clause
    // rolls back all of these tokens too, since they share one section.
    r = consumeTokens(b, 0, TSQL_WITH, TSQL_LEFT_PAREN, TSQL_PARTITIONS, TSQL_LEFT_PAREN);
    r = r && partition_range(b, l + 1);
    r = r && truncate_table_statement_3_0_5(b, l + 1);
    // Two closing parentheses are required: one for PARTITIONS and one for WITH.
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' partition_range)*
  private static boolean truncate_table_statement_3_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3_0_5")) return false;
    while (true) {
      int c = current_position_(b);
      // Each extra range needs a leading comma; a comma with no range after it rolls back and ends
      // the list, so the first ')' check then sees the comma and the whole clause fails.
      if (!truncate_table_statement_3_0_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "truncate_table_statement_3_0_5", c)) break;
    }
    return true;
  }

  // ',' partition_range
  private static boolean truncate_table_statement_3_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3_0_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && partition_range(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseNumber>> [TO <<parseNumber>>]
  static boolean partition_range(PsiBuilder b, int l) {
    // A range is one number or "low TO high", for example 2 or 3 TO 5; the numbers are parsed by
    // parseNumber.
    if (!recursion_guard_(b, l, "partition_range")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    r = r && partition_range_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [TO <<parseNumber>>]
  private static boolean partition_range_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_range_1")) return false;
    // The TO part is optional; "TO" with no number after it rolls back and leaves the range as a
    // single number.
    partition_range_1_0(b, l + 1);
    return true;
  }

  // TO <<parseNumber>>
  private static boolean partition_range_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_range_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_TO);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // option_item (',' option_item)*
  static boolean option_list(PsiBuilder b, int l) {
    // One option is required, then more after commas; DBCC's WITH clause is where this list is
    // used in this class.
    if (!recursion_guard_(b, l, "option_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = option_item(b, l + 1);
    r = r && option_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' option_item)*
  private static boolean option_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      // A trailing comma with no option after it rolls back and ends the list.
      if (!option_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "option_list_1", c)) break;
    }
    return true;
  }

  // ',' option_item
  private static boolean option_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && option_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<consumeIdentifier>> ['=' option_value | <<parseNumber>> [PERCENT | ROWS]]
  static boolean option_item(PsiBuilder b, int l) {
    // An option is a name followed either by "= value" or by a number with optional PERCENT or
    // ROWS, or by nothing. Example "opt = ON", "opt 10 PERCENT" or just "opt".
    if (!recursion_guard_(b, l, "option_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    r = r && option_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['=' option_value | <<parseNumber>> [PERCENT | ROWS]]
  private static boolean option_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_item_1")) return false;
    // The value part is optional, so a bare name is a complete option.
    option_item_1_0(b, l + 1);
    return true;
  }

  // '=' option_value | <<parseNumber>> [PERCENT | ROWS]
  private static boolean option_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The '=' form is tried first; if the next token is not '=', this branch fails at once and the
    // number form is tried on the same token.
    r = option_item_1_0_0(b, l + 1);
    if (!r) r = option_item_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '=' option_value
  private static boolean option_item_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_item_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_OP_EQ);
    // After '=', a value from option_value is required; "opt =" alone rolls back the '=' and
    // leaves the option as a bare name.
    r = r && option_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseNumber>> [PERCENT | ROWS]
  private static boolean option_item_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_item_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The number is required in this branch; PERCENT or ROWS may follow it.
    r = parseNumber(b, l + 1);
    r = r && option_item_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PERCENT | ROWS]
  private static boolean option_item_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_item_1_0_1_1")) return false;
    option_item_1_0_1_1_0(b, l + 1);
    return true;
  }

  // PERCENT | ROWS
  private static boolean option_item_1_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_item_1_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PERCENT is tried before ROWS; neither being present is accepted by the optional wrapper.
    r = consumeToken(b, TSQL_PERCENT);
    if (!r) r = consumeToken(b, TSQL_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON | OFF | <<parseNumber>> | <<parseString>> | <<consumeIdentifier>>
  static boolean option_value(PsiBuilder b, int l) {
    // Accepts the same alternatives, in the same order, as set_option_value: ON, OFF, a number, a
    // string, then an identifier.
    if (!recursion_guard_(b, l, "option_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ON);
    if (!r) r = consumeToken(b, TSQL_OFF);
    if (!r) r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KILL (<<parseNumber>> | <<parseString>>) [WITH <<consumeIdentifier>>]
  public static boolean kill_statement(PsiBuilder b, int l) {
    // KILL pins; a number or string target is required and "WITH name" is optional. Example "KILL
    // 53" or "KILL 53 WITH x".
    if (!recursion_guard_(b, l, "kill_statement")) return false;
    if (!nextTokenIs(b, TSQL_KILL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_KILL);
    p = r; // pin = 1
    // A missing target is reported and the WITH clause is still tried, because p stays true.
    r = r && report_error_(b, kill_statement_1(b, l + 1));
    r = p && kill_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_KILL_STATEMENT, r, p, null);
    return r || p;
  }

  // <<parseNumber>> | <<parseString>>
  private static boolean kill_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried before a string; either one is accepted as the target.
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH <<consumeIdentifier>>]
  private static boolean kill_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_2")) return false;
    kill_statement_2_0(b, l + 1);
    return true;
  }

  // WITH <<consumeIdentifier>>
  private static boolean kill_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH must be followed by an identifier; otherwise the clause rolls back.
    r = consumeToken(b, TSQL_WITH);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CHECKPOINT [<<parseNumber>>]
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    // CHECKPOINT pins and the following number is optional, so the statement always succeeds once
    // CHECKPOINT is consumed. Example "CHECKPOINT 10".
    if (!recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!nextTokenIs(b, TSQL_CHECKPOINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_CHECKPOINT);
    p = r; // pin = 1
    r = r && checkpoint_statement_1(b, l + 1);
    exit_section_(b, l, m, TSQL_CHECKPOINT_STATEMENT, r, p, null);
    return r || p;
  }

  // [<<parseNumber>>]
  private static boolean checkpoint_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement_1")) return false;
    // The result of parseNumber is ignored, which makes the duration optional.
    parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DBCC <<consumeIdentifier>> ['(' [value_expression (',' value_expression)*] ')'] [WITH option_list]
  public static boolean dbcc_statement(PsiBuilder b, int l) {
    // DBCC pins, then a command name, an optional parenthesised argument list and an optional WITH
    // list. Example "DBCC name(1, 'x') WITH opt" parses name, two argument expressions and one
    // option.
    if (!recursion_guard_(b, l, "dbcc_statement")) return false;
    if (!nextTokenIs(b, TSQL_DBCC)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_DBCC);
    p = r; // pin = 1
    // The command name is taken by consumeIdentifier and reported if missing; the argument list
    // and options are still tried afterwards.
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    r = p && report_error_(b, dbcc_statement_2(b, l + 1)) && r;
    // The trailing WITH part is optional, so a DBCC with no options still succeeds once its name
    // has matched.
    r = p && dbcc_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DBCC_STATEMENT, r, p, null);
    return r || p;
  }

  // ['(' [value_expression (',' value_expression)*] ')']
  private static boolean dbcc_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_statement_2")) return false;
    dbcc_statement_2_0(b, l + 1);
    return true;
  }

  // '(' [value_expression (',' value_expression)*] ')'
  private static boolean dbcc_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A '(' opens the argument list; without it the optional wrapper succeeds and parsing moves on
    // to WITH.
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && dbcc_statement_2_0_1(b, l + 1);
    // The closing ')' is required; if it is missing, the whole argument section rolls back to
    // before '('.
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [value_expression (',' value_expression)*]
  private static boolean dbcc_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_statement_2_0_1")) return false;
    // The arguments inside the parentheses are optional, so "DBCC name()" is accepted.
    dbcc_statement_2_0_1_0(b, l + 1);
    return true;
  }

  // value_expression (',' value_expression)*
  private static boolean dbcc_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_statement_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first argument is any value_expression; further arguments each follow a comma.
    r = value_expression(b, l + 1);
    r = r && dbcc_statement_2_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)*
  private static boolean dbcc_statement_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_statement_2_0_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      // A trailing comma with no expression rolls back and ends the loop; then the required ')'
      // sees the comma, and the whole argument section unwinds.
      if (!dbcc_statement_2_0_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "dbcc_statement_2_0_1_0_1", c)) break;
    }
    return true;
  }

  // ',' value_expression
  private static boolean dbcc_statement_2_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_statement_2_0_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH option_list]
  private static boolean dbcc_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_statement_3")) return false;
    dbcc_statement_3_0(b, l + 1);
    return true;
  }

  // WITH option_list
  private static boolean dbcc_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH must be followed by a valid option_list; otherwise the clause rolls back and the
    // statement ends before WITH.
    r = consumeToken(b, TSQL_WITH);
    r = r && option_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RECONFIGURE [WITH <<consumeIdentifier>>]
  public static boolean reconfigure_statement(PsiBuilder b, int l) {
    // RECONFIGURE pins and the WITH clause is optional, so the statement succeeds once RECONFIGURE
    // is consumed.
    if (!recursion_guard_(b, l, "reconfigure_statement")) return false;
    if (!nextTokenIs(b, TSQL_RECONFIGURE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_RECONFIGURE);
    p = r; // pin = 1
    r = r && reconfigure_statement_1(b, l + 1);
    exit_section_(b, l, m, TSQL_RECONFIGURE_STATEMENT, r, p, null);
    return r || p;
  }

  // [WITH <<consumeIdentifier>>]
  private static boolean reconfigure_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reconfigure_statement_1")) return false;
    reconfigure_statement_1_0(b, l + 1);
    return true;
  }

  // WITH <<consumeIdentifier>>
  private static boolean reconfigure_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reconfigure_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH takes one identifier here; WITH with no identifier after it rolls back.
    r = consumeToken(b, TSQL_WITH);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SHUTDOWN [WITH NOWAIT]
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    // SHUTDOWN pins and "WITH NOWAIT" is optional.
    if (!recursion_guard_(b, l, "shutdown_statement")) return false;
    if (!nextTokenIs(b, TSQL_SHUTDOWN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_SHUTDOWN);
    p = r; // pin = 1
    r = r && shutdown_statement_1(b, l + 1);
    exit_section_(b, l, m, TSQL_SHUTDOWN_STATEMENT, r, p, null);
    return r || p;
  }

  // [WITH NOWAIT]
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1")) return false;
    shutdown_statement_1_0(b, l + 1);
    return true;
  }

  // WITH NOWAIT
  private static boolean shutdown_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both WITH and NOWAIT are required; a WITH followed by any other token rolls back.
    r = consumeTokens(b, 0, TSQL_WITH, TSQL_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REVERT [WITH <<consumeIdentifier>> '=' value_expression]
  public static boolean revert_statement(PsiBuilder b, int l) {
    // REVERT pins; the optional clause has the form "WITH name = expression", for example "REVERT
    // WITH x = @v".
    if (!recursion_guard_(b, l, "revert_statement")) return false;
    if (!nextTokenIs(b, TSQL_REVERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_REVERT);
    p = r; // pin = 1
    r = r && revert_statement_1(b, l + 1);
    exit_section_(b, l, m, TSQL_REVERT_STATEMENT, r, p, null);
    return r || p;
  }

  // [WITH <<consumeIdentifier>> '=' value_expression]
  private static boolean revert_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revert_statement_1")) return false;
    revert_statement_1_0(b, l + 1);
    return true;
  }

  // WITH <<consumeIdentifier>> '=' value_expression
  private static boolean revert_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revert_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH, the identifier, '=' and the expression are all required; any gap rolls back the clause
    // and leaves the statement as a bare REVERT.
    r = consumeToken(b, TSQL_WITH);
    r = r && consumeIdentifier(b, l + 1);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BACKUP DATABASE catalog_ref [backup_files] TO backup_device (',' backup_device)* [backup_options]
  public static boolean backup_database_statement(PsiBuilder b, int l) {
    // Layout: the database, optional files, TO, one or more devices, then optional WITH options.
    // Example "BACKUP DATABASE db FILEGROUP = 'g' TO DISK = 'a.bak', DISK = 'b.bak' WITH opt".
    if (!recursion_guard_(b, l, "backup_database_statement")) return false;
    if (!nextTokenIs(b, TSQL_BACKUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Both BACKUP and DATABASE must match before p becomes true, so "BACKUP LOG" fails here
    // without pinning and is rolled back for backup_log_statement.
    r = consumeTokens(b, 2, TSQL_BACKUP, TSQL_DATABASE);
    p = r; // pin = 2
    // After the pin, each later element is still attempted when an earlier one failed, so a
    // missing database name is reported and TO and the devices are still parsed.
    r = r && report_error_(b, catalog_ref(b, l + 1));
    r = p && report_error_(b, backup_database_statement_3(b, l + 1)) && r;
    // TO is required in BACKUP; RESTORE uses an optional FROM in its place.
    r = p && report_error_(b, consumeToken(b, TSQL_TO)) && r;
    r = p && report_error_(b, backup_device(b, l + 1)) && r;
    r = p && report_error_(b, backup_database_statement_6(b, l + 1)) && r;
    r = p && backup_database_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_BACKUP_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // [backup_files]
  private static boolean backup_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_3")) return false;
    backup_files(b, l + 1);
    return true;
  }

  // (',' backup_device)*
  private static boolean backup_database_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_6")) return false;
    while (true) {
      int c = current_position_(b);
      // Each extra device needs a leading comma; a trailing comma rolls back and ends the list.
      if (!backup_database_statement_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "backup_database_statement_6", c)) break;
    }
    return true;
  }

  // ',' backup_device
  private static boolean backup_database_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && backup_device(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [backup_options]
  private static boolean backup_database_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_7")) return false;
    // The options are optional; backup_options returns false at once unless the next token is
    // WITH.
    backup_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // BACKUP LOG catalog_ref TO backup_device (',' backup_device)* [backup_options]
  public static boolean backup_log_statement(PsiBuilder b, int l) {
    // Same as BACKUP DATABASE except that the keyword after BACKUP is LOG and there is no file
    // list before TO.
    if (!recursion_guard_(b, l, "backup_log_statement")) return false;
    if (!nextTokenIs(b, TSQL_BACKUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Both keywords are needed for the pin, so BACKUP followed by any other word is rolled back
    // and not claimed by this rule.
    r = consumeTokens(b, 2, TSQL_BACKUP, TSQL_LOG);
    p = r; // pin = 2
    r = r && report_error_(b, catalog_ref(b, l + 1));
    // A missing TO is reported and the device list is still parsed.
    r = p && report_error_(b, consumeToken(b, TSQL_TO)) && r;
    r = p && report_error_(b, backup_device(b, l + 1)) && r;
    r = p && report_error_(b, backup_log_statement_5(b, l + 1)) && r;
    r = p && backup_log_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_BACKUP_LOG_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' backup_device)*
  private static boolean backup_log_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_statement_5")) return false;
    while (true) {
      int c = current_position_(b);
      // A trailing comma with no device after it rolls back and ends the list.
      if (!backup_log_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "backup_log_statement_5", c)) break;
    }
    return true;
  }

  // ',' backup_device
  private static boolean backup_log_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && backup_device(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [backup_options]
  private static boolean backup_log_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_statement_6")) return false;
    backup_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // RESTORE DATABASE catalog_ref [backup_files] [FROM backup_device (',' backup_device)*] [backup_options]
  public static boolean restore_database_statement(PsiBuilder b, int l) {
    // RESTORE DATABASE pins after both keywords; the file list, the FROM device list and the
    // options are all optional. Example "RESTORE DATABASE db FROM DISK = 'a.bak' WITH opt".
    if (!recursion_guard_(b, l, "restore_database_statement")) return false;
    if (!nextTokenIs(b, TSQL_RESTORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // As in BACKUP, the two-keyword pin lets "RESTORE LOG" fail here and be picked up by
    // restore_log_statement.
    r = consumeTokens(b, 2, TSQL_RESTORE, TSQL_DATABASE);
    p = r; // pin = 2
    r = r && report_error_(b, catalog_ref(b, l + 1));
    // The optional parts return true, so once pinned the only error this statement can report is a
    // missing database name.
    r = p && report_error_(b, restore_database_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, restore_database_statement_4(b, l + 1)) && r;
    r = p && restore_database_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_RESTORE_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // [backup_files]
  private static boolean restore_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_statement_3")) return false;
    backup_files(b, l + 1);
    return true;
  }

  // [FROM backup_device (',' backup_device)*]
  private static boolean restore_database_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_statement_4")) return false;
    restore_database_statement_4_0(b, l + 1);
    return true;
  }

  // FROM backup_device (',' backup_device)*
  private static boolean restore_database_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FROM must be followed by at least one device; FROM alone rolls back and the statement
    // continues with the options check.
    r = consumeToken(b, TSQL_FROM);
    r = r && backup_device(b, l + 1);
    r = r && restore_database_statement_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' backup_device)*
  private static boolean restore_database_statement_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_statement_4_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      // A trailing comma with no device after it rolls back and ends the list.
      if (!restore_database_statement_4_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "restore_database_statement_4_0_2", c)) break;
    }
    return true;
  }

  // ',' backup_device
  private static boolean restore_database_statement_4_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_statement_4_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && backup_device(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [backup_options]
  private static boolean restore_database_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_database_statement_5")) return false;
    backup_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // RESTORE LOG catalog_ref [FROM backup_device (',' backup_device)*] [backup_options]
  public static boolean restore_log_statement(PsiBuilder b, int l) {
    // RESTORE LOG pins after both keywords; it has no file list, and FROM and the options are
    // optional.
    if (!recursion_guard_(b, l, "restore_log_statement")) return false;
    if (!nextTokenIs(b, TSQL_RESTORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // RESTORE followed by any word other than LOG fails without pinning and is rolled back.
    r = consumeTokens(b, 2, TSQL_RESTORE, TSQL_LOG);
    p = r; // pin = 2
    r = r && report_error_(b, catalog_ref(b, l + 1));
    r = p && report_error_(b, restore_log_statement_3(b, l + 1)) && r;
    r = p && restore_log_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_RESTORE_LOG_STATEMENT, r, p, null);
    return r || p;
  }

  // [FROM backup_device (',' backup_device)*]
  private static boolean restore_log_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement_3")) return false;
    restore_log_statement_3_0(b, l + 1);
    return true;
  }

  // FROM backup_device (',' backup_device)*
  private static boolean restore_log_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FROM requires at least one device; a missing device rolls back the FROM.
    r = consumeToken(b, TSQL_FROM);
    r = r && backup_device(b, l + 1);
    r = r && restore_log_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' backup_device)*
  private static boolean restore_log_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement_3_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      // A trailing comma with no device after it rolls back and ends the list.
      if (!restore_log_statement_3_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "restore_log_statement_3_0_2", c)) break;
    }
    return true;
  }

  // ',' backup_device
  private static boolean restore_log_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && backup_device(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [backup_options]
  private static boolean restore_log_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_log_statement_4")) return false;
    backup_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference SQL_CATALOG_REFERENCE>>
  static boolean catalog_ref(PsiBuilder b, int l) {
    // Wraps parseReference so database names in BACKUP and RESTORE get the SQL_CATALOG_REFERENCE
    // element type, the same one USE produces.
    if (!recursion_guard_(b, l, "catalog_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // backup_file (',' backup_file)*
  static boolean backup_files(PsiBuilder b, int l) {
    // One file entry is required, then more after commas. Example "FILE = 'f1', FILEGROUP = @g".
    if (!recursion_guard_(b, l, "backup_files")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = backup_file(b, l + 1);
    r = r && backup_files_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' backup_file)*
  private static boolean backup_files_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_files_1")) return false;
    while (true) {
      int c = current_position_(b);
      // A trailing comma with no file entry rolls back and ends the list, leaving the comma for
      // the TO or FROM check.
      if (!backup_files_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "backup_files_1", c)) break;
    }
    return true;
  }

  // ',' backup_file
  private static boolean backup_files_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_files_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && backup_file(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (FILE | FILEGROUP) '=' (<<parseString>> | <<parseReference SQL_VARIABLE_REFERENCE>>)
  static boolean backup_file(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_file")) return false;
    // The quick check returns false unless the next token is FILE or FILEGROUP, before any section
    // is opened.
    if (!nextTokenIs(b, "", TSQL_FILE, TSQL_FILEGROUP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The keyword, '=' and a value are all required; a FILE not followed by '=' rolls back.
    r = backup_file_0(b, l + 1);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && backup_file_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILE | FILEGROUP
  private static boolean backup_file_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_file_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_FILE);
    if (!r) r = consumeToken(b, TSQL_FILEGROUP);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseString>> | <<parseReference SQL_VARIABLE_REFERENCE>>
  private static boolean backup_file_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_file_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried first; otherwise a variable is parsed as a SQL_VARIABLE_REFERENCE.
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (DISK | TAPE | URL) '=' (<<parseString>> | <<parseReference SQL_VARIABLE_REFERENCE>>) | <<consumeIdentifier>>
  static boolean backup_device(PsiBuilder b, int l) {
    // A device is either "DISK/TAPE/URL = target" or a bare identifier. Example "DISK = 'a.bak'"
    // takes the first form, while "dev1" takes the identifier form.
    if (!recursion_guard_(b, l, "backup_device")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If DISK, TAPE or URL is not followed by '=' and a target, the section rolls back and
    // consumeIdentifier is tried on that same first token.
    r = backup_device_0(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DISK | TAPE | URL) '=' (<<parseString>> | <<parseReference SQL_VARIABLE_REFERENCE>>)
  private static boolean backup_device_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_device_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = backup_device_0_0(b, l + 1);
    r = r && consumeToken(b, TSQL_OP_EQ);
    // The target is a string or a variable reference; anything else makes the device form fail and
    // roll back.
    r = r && backup_device_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISK | TAPE | URL
  private static boolean backup_device_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_device_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DISK, TAPE and URL are tried in order; the first matching keyword is taken.
    r = consumeToken(b, TSQL_DISK);
    if (!r) r = consumeToken(b, TSQL_TAPE);
    if (!r) r = consumeToken(b, TSQL_URL);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseString>> | <<parseReference SQL_VARIABLE_REFERENCE>>
  private static boolean backup_device_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_device_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string path is tried before a variable reference.
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH backup_option (',' backup_option)*
  static boolean backup_options(PsiBuilder b, int l) {
    // WITH pins, so once it is consumed this rule returns true even without a valid option; BACKUP
    // and RESTORE then keep the WITH inside their node with an error.
    if (!recursion_guard_(b, l, "backup_options")) return false;
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_WITH);
    p = r; // pin = 1
    // The first option is required and reported if missing; further options are still attempted
    // after it.
    r = r && report_error_(b, backup_option(b, l + 1));
    r = p && backup_options_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' backup_option)*
  private static boolean backup_options_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_options_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Each extra option needs a leading comma; a trailing comma rolls back and ends the loop.
      if (!backup_options_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "backup_options_2", c)) break;
    }
    return true;
  }

  // ',' backup_option
  private static boolean backup_options_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_options_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && backup_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<consumeIdentifier>> ['=' (<<parseString>> | <<parseNumber>> | <<consumeIdentifier>>)] | FILE '=' <<parseNumber>>
  static boolean backup_option(PsiBuilder b, int l) {
    // The FILE branch is reached only when consumeIdentifier rejects the first token, because the
    // identifier branch fails only at its first element; after that its '=' part is optional.
    if (!recursion_guard_(b, l, "backup_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = backup_option_0(b, l + 1);
    if (!r) r = backup_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<consumeIdentifier>> ['=' (<<parseString>> | <<parseNumber>> | <<consumeIdentifier>>)]
  private static boolean backup_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    // The value part is optional, so a bare option name is a complete option.
    r = r && backup_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['=' (<<parseString>> | <<parseNumber>> | <<consumeIdentifier>>)]
  private static boolean backup_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_option_0_1")) return false;
    backup_option_0_1_0(b, l + 1);
    return true;
  }

  // '=' (<<parseString>> | <<parseNumber>> | <<consumeIdentifier>>)
  private static boolean backup_option_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_option_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // '=' must be followed by a value; "name =" alone rolls back the '=' and leaves a bare option.
    r = consumeToken(b, TSQL_OP_EQ);
    r = r && backup_option_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseString>> | <<parseNumber>> | <<consumeIdentifier>>
  private static boolean backup_option_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_option_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // String, number and identifier are tried in that order; the first that matches is the
    // option's value.
    r = parseString(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILE '=' <<parseNumber>>
  private static boolean backup_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FILE and '=' must both match, then a number; this gives "FILE = 2" even when FILE is not
    // accepted as an identifier.
    r = consumeTokens(b, 0, TSQL_FILE, TSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RECEIVE [TOP '(' value_expression ')'] receive_column (',' receive_column)* FROM queue_ref [INTO <<parseReference SQL_TABLE_REFERENCE>>] [TsqlDmlParsing.where_clause]
  public static boolean receive_statement(PsiBuilder b, int l) {
    // RECEIVE pins; TOP is optional, at least one column is required, then FROM and a queue, with
    // optional INTO and WHERE. Example "RECEIVE TOP (10) *, c AS a FROM q INTO @t WHERE ...".
    if (!recursion_guard_(b, l, "receive_statement")) return false;
    if (!nextTokenIs(b, TSQL_RECEIVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_RECEIVE);
    p = r; // pin = 1
    // The optional TOP wrapper returns true, so errors in this statement come from the columns,
    // FROM or the queue reference.
    r = r && report_error_(b, receive_statement_1(b, l + 1));
    r = p && report_error_(b, receive_column(b, l + 1)) && r;
    r = p && report_error_(b, receive_statement_3(b, l + 1)) && r;
    // A missing FROM is reported and the queue reference is still parsed, because p stays true.
    r = p && report_error_(b, consumeToken(b, TSQL_FROM)) && r;
    r = p && report_error_(b, queue_ref(b, l + 1)) && r;
    r = p && report_error_(b, receive_statement_6(b, l + 1)) && r;
    r = p && receive_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_RECEIVE_STATEMENT, r, p, null);
    return r || p;
  }

  // [TOP '(' value_expression ')']
  private static boolean receive_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "receive_statement_1")) return false;
    receive_statement_1_0(b, l + 1);
    return true;
  }

  // TOP '(' value_expression ')'
  private static boolean receive_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "receive_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TOP and '(' must both match, then an expression and ')'; any gap rolls back the whole TOP
    // clause.
    r = consumeTokens(b, 0, TSQL_TOP, TSQL_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' receive_column)*
  private static boolean receive_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "receive_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Each extra column needs a leading comma; a trailing comma rolls back and ends the list.
      if (!receive_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "receive_statement_3", c)) break;
    }
    return true;
  }

  // ',' receive_column
  private static boolean receive_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "receive_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && receive_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [INTO <<parseReference SQL_TABLE_REFERENCE>>]
  private static boolean receive_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "receive_statement_6")) return false;
    receive_statement_6_0(b, l + 1);
    return true;
  }

  // INTO <<parseReference SQL_TABLE_REFERENCE>>
  private static boolean receive_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "receive_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INTO must be followed by a table reference; INTO alone rolls back.
    r = consumeToken(b, TSQL_INTO);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [TsqlDmlParsing.where_clause]
  private static boolean receive_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "receive_statement_7")) return false;
    // The WHERE clause is parsed by TsqlDmlParsing.where_clause; its result is ignored, so a
    // missing WHERE is fine.
    TsqlDmlParsing.where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '*' | value_expression [[AS] <<parseIdentifier>>]
  static boolean receive_column(PsiBuilder b, int l) {
    // '*' is tried first; otherwise the column is any value_expression with an optional alias.
    if (!recursion_guard_(b, l, "receive_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ASTERISK);
    if (!r) r = receive_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression [[AS] <<parseIdentifier>>]
  private static boolean receive_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "receive_column_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression(b, l + 1);
    r = r && receive_column_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [[AS] <<parseIdentifier>>]
  private static boolean receive_column_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "receive_column_1_1")) return false;
    // The alias is optional; its result is ignored.
    receive_column_1_1_0(b, l + 1);
    return true;
  }

  // [AS] <<parseIdentifier>>
  private static boolean receive_column_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "receive_column_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS is optional, but an identifier must follow; "AS" with no identifier rolls back the AS and
    // leaves the column without an alias.
    r = receive_column_1_1_0_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS]
  private static boolean receive_column_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "receive_column_1_1_0_0")) return false;
    // The result is ignored, so the alias may appear with or without AS.
    consumeToken(b, TSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference TsqlElementTypes.Extra.TSQL_QUEUE_REFERENCE>>
  static boolean queue_ref(PsiBuilder b, int l) {
    // Wraps parseReference so queue names in RECEIVE and GET CONVERSATION GROUP get the
    // TSQL_QUEUE_REFERENCE element type.
    if (!recursion_guard_(b, l, "queue_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_QUEUE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SEND ON CONVERSATION value_expression [MESSAGE TYPE <<parseReference TsqlElementTypes.Extra.TSQL_MESSAGE_TYPE_REFERENCE>>] ['(' value_expression ')']
  public static boolean send_statement(PsiBuilder b, int l) {
    // SEND pins; ON, CONVERSATION and the handle expression are required, the message type and the
    // parenthesised body are optional. Example "SEND ON CONVERSATION @h MESSAGE TYPE mt (@body)".
    if (!recursion_guard_(b, l, "send_statement")) return false;
    if (!nextTokenIs(b, TSQL_SEND)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_SEND);
    p = r; // pin = 1
    // A missing ON or CONVERSATION is reported, and the handle and later parts are still parsed
    // because p stays true.
    r = r && report_error_(b, consumeToken(b, TSQL_ON));
    r = p && report_error_(b, consumeToken(b, TSQL_CONVERSATION)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, send_statement_4(b, l + 1)) && r;
    r = p && send_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_SEND_STATEMENT, r, p, null);
    return r || p;
  }

  // [MESSAGE TYPE <<parseReference TsqlElementTypes.Extra.TSQL_MESSAGE_TYPE_REFERENCE>>]
  private static boolean send_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_4")) return false;
    send_statement_4_0(b, l + 1);
    return true;
  }

  // MESSAGE TYPE <<parseReference TsqlElementTypes.Extra.TSQL_MESSAGE_TYPE_REFERENCE>>
  private static boolean send_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MESSAGE and TYPE must both match before the message type reference, which gets the
    // TSQL_MESSAGE_TYPE_REFERENCE element type.
    r = consumeTokens(b, 0, TSQL_MESSAGE, TSQL_TYPE);
    r = r && parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_MESSAGE_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['(' value_expression ')']
  private static boolean send_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_5")) return false;
    send_statement_5_0(b, l + 1);
    return true;
  }

  // '(' value_expression ')'
  private static boolean send_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The body needs '(' an expression and ')'; an incomplete body rolls back and is treated as
    // absent.
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GET CONVERSATION GROUP <<parseReference SQL_VARIABLE_REFERENCE>> FROM queue_ref
  public static boolean get_conversation_group_statement(PsiBuilder b, int l) {
    // Layout: GET CONVERSATION GROUP, a variable, FROM and a queue. Example "GET CONVERSATION
    // GROUP @g FROM q".
    if (!recursion_guard_(b, l, "get_conversation_group_statement")) return false;
    if (!nextTokenIs(b, TSQL_GET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The pin needs both GET and CONVERSATION, so GET followed by any other word is rolled back
    // and not claimed here.
    r = consumeTokens(b, 2, TSQL_GET, TSQL_CONVERSATION);
    p = r; // pin = 2
    // After the pin, GROUP, the variable, FROM and the queue are each required; any one missing is
    // reported while the rest are still attempted.
    r = r && report_error_(b, consumeToken(b, TSQL_GROUP));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, TSQL_FROM)) && r;
    r = p && queue_ref(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_GET_CONVERSATION_GROUP_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // END CONVERSATION value_expression [WITH (ERROR '=' value_expression DESCRIPTION '=' value_expression | CLEANUP)]
  public static boolean end_conversation_statement(PsiBuilder b, int l) {
    // Layout: END CONVERSATION, a handle expression and an optional WITH clause. Example "END
    // CONVERSATION @h WITH CLEANUP".
    if (!recursion_guard_(b, l, "end_conversation_statement")) return false;
    if (!nextTokenIs(b, TSQL_END)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The pin needs both END and CONVERSATION, so an END that closes another construct fails here
    // and is rolled back for other rules.
    r = consumeTokens(b, 2, TSQL_END, TSQL_CONVERSATION);
    p = r; // pin = 2
    // A missing handle expression is reported and the WITH clause is still attempted.
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && end_conversation_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_END_CONVERSATION_STATEMENT, r, p, null);
    return r || p;
  }

  // [WITH (ERROR '=' value_expression DESCRIPTION '=' value_expression | CLEANUP)]
  private static boolean end_conversation_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3")) return false;
    end_conversation_statement_3_0(b, l + 1);
    return true;
  }

  // WITH (ERROR '=' value_expression DESCRIPTION '=' value_expression | CLEANUP)
  private static boolean end_conversation_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH must be followed by one of the two forms; otherwise the clause rolls back.
    r = consumeToken(b, TSQL_WITH);
    r = r && end_conversation_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ERROR '=' value_expression DESCRIPTION '=' value_expression | CLEANUP
  private static boolean end_conversation_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ERROR form is tried first; if it does not match completely, it is rolled back and
    // CLEANUP is tried on the same token.
    r = end_conversation_statement_3_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_CLEANUP);
    exit_section_(b, m, null, r);
    return r;
  }

  // ERROR '=' value_expression DESCRIPTION '=' value_expression
  private static boolean end_conversation_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ERROR = code and DESCRIPTION = text are both required, in that order; "WITH ERROR = 1" alone
    // fails this branch.
    r = consumeTokens(b, 0, TSQL_ERROR, TSQL_OP_EQ);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, TSQL_DESCRIPTION);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_INDEX_REFERENCE>> | <<parseNumber>>
  public static boolean index_name_or_id(PsiBuilder b, int l) {
    // An index is given by reference first, as SQL_INDEX_REFERENCE; a number is tried only when
    // parseReference rejects the token.
    if (!recursion_guard_(b, l, "index_name_or_id")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
