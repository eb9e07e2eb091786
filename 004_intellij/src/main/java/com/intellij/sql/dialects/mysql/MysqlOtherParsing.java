/*
 * Recursive-descent parsing of MySQL session, administration, replication, transaction, SHOW, SET,
 * XA and DELIMITER statements. other_statement is the entry: it tries each statement family in a
 * fixed order, and every family is again an ordered choice of static methods, one per grammar rule
 * or sub-part. Each method takes the shared PsiBuilder b and a nesting level l, passed down as l +
 * 1, and returns whether it matched. Markers opened by enter_section_ are closed by exit_section_,
 * which either tags the consumed tokens with an element type or rolls them back. Pinned rules
 * commit once their leading tokens match.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class MysqlOtherParsing {

  /* ********************************************************** */
  // ANALYZE binlog_option? TABLE table_ref_list
  static boolean analyze_table_statement(PsiBuilder b, int l) {
    // Every method starts with this guard. It returns false once the level l passes the helper's
    // limit, so deeply nested input ends the parse instead of overflowing the stack.
    if (!recursion_guard_(b, l, "analyze_table_statement")) return false;
    // Fast rejection before any marker is opened. Only rules with one fixed first token have it;
    // rules that can start with several tokens, such as deallocate_statement or
    // describe_statement, go straight to the section.
    if (!nextTokenIs(b, MYSQL_ANALYZE)) return false;
    boolean r, p;
    // The long form of enter_section_ records the level and modifiers that exit_section_ needs to
    // handle the pin; helpers without a pin use the short form.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_ANALYZE);
    r = r && analyze_table_statement_1(b, l + 1);
    r = r && consumeToken(b, MYSQL_TABLE);
    // Pin 3 counts ANALYZE, the optional binlog option and TABLE. "ANALYZE" followed by anything
    // but an optional option and TABLE fails before the pin and is rolled back, so the caller's
    // next alternative gets the tokens.
    p = r; // pin = 3
    r = r && table_ref_list(b, l + 1);
    // With p set and r false, for example "ANALYZE TABLE" with no table after it, the element is
    // kept and an error is recorded where parsing stopped. The method then returns true, so
    // other_administration_statement tries no further alternative.
    exit_section_(b, l, m, MYSQL_ANALYZE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // binlog_option?
  private static boolean analyze_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_table_statement_1")) return false;
    // The result is dropped and the method always returns true; that is how an optional part is
    // written throughout this file.
    binlog_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '=' | ':='
  public static boolean assign_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assign_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only one of the two tokens can be present, so the order of the tries does not change which
    // inputs match.
    r = consumeToken(b, MYSQL_OP_EQ);
    if (!r) r = consumeToken(b, MYSQL_OP_ASSIGN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NO_WRITE_TO_BINLOG | LOCAL
  static boolean binlog_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "binlog_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Shared by ANALYZE, OPTIMIZE, REPAIR and FLUSH, which all wrap it as optional.
    r = consumeToken(b, MYSQL_NO_WRITE_TO_BINLOG);
    if (!r) r = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BINLOG <<parseString>>
  static boolean binlog_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "binlog_statement")) return false;
    if (!nextTokenIs(b, MYSQL_BINLOG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_BINLOG);
    // Pinned on BINLOG alone, so a missing string after it gives a BINLOG statement with an error
    // rather than a failed match.
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, MYSQL_BINLOG_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CACHE INDEX key_cache_table (',' key_cache_table)* IN <<consumeIdentifier>>
  static boolean cache_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cache_index_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CACHE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_CACHE);
    r = r && consumeToken(b, MYSQL_INDEX);
    // Pinned after INDEX, so "CACHE" followed by anything else rolls back without an error.
    p = r; // pin = 2
    // From here each part is written as "r = p && report_error_(b, part) && r". Because r comes
    // last, every later part is still tried after an earlier one fails, and report_error_ marks
    // each missing one. Trace "CACHE INDEX t1 IN": the table list and IN match, consumeIdentifier
    // fails, r becomes false, p is true, and the statement is kept with an error.
    r = r && report_error_(b, key_cache_table(b, l + 1));
    r = p && report_error_(b, cache_index_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_IN)) && r;
    // The last part has no report_error_ wrapper; exit_section_ handles the failure of a pinned
    // section itself.
    r = p && consumeIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_CACHE_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' key_cache_table)*
  private static boolean cache_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cache_index_statement_3")) return false;
    // c holds the position before each repetition. If a repetition succeeds without consuming
    // anything, the guard breaks the loop, which would otherwise spin forever. Zero repetitions is
    // a match, so the method always returns true.
    int c = current_position_(b);
    while (true) {
      if (!cache_index_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "cache_index_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' key_cache_table
  private static boolean cache_index_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cache_index_statement_3_0")) return false;
    // Ending the list needs only this token check; without a comma, no marker is opened.
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && key_cache_table(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CHANGE MASTER TO master_option (',' master_option)*
  static boolean change_master_to_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_master_to_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CHANGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_CHANGE);
    r = r && consumeToken(b, MYSQL_MASTER);
    // Pinned after MASTER, so a CHANGE that is not followed by MASTER rolls back and can be taken
    // by another rule.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, MYSQL_TO));
    r = p && report_error_(b, master_option(b, l + 1)) && r;
    // The list loop always succeeds, so r depends only on the earlier parts here.
    r = p && change_master_to_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_CHANGE_MASTER_TO_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' master_option)*
  private static boolean change_master_to_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_master_to_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!change_master_to_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "change_master_to_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' master_option
  private static boolean change_master_to_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_master_to_statement_4_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && master_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR UPGRADE | QUICK | FAST | MEDIUM | EXTENDED | CHANGED
  static boolean check_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The two-token FOR UPGRADE comes first. If FOR appears without UPGRADE, that sub-section
    // rolls back and the single-token options are tried on FOR, which fail, so check_option fails
    // as a whole.
    r = check_option_0(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_QUICK);
    if (!r) r = consumeToken(b, MYSQL_FAST);
    if (!r) r = consumeToken(b, MYSQL_MEDIUM);
    if (!r) r = consumeToken(b, MYSQL_EXTENDED);
    if (!r) r = consumeToken(b, MYSQL_CHANGED);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR UPGRADE
  private static boolean check_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_option_0")) return false;
    if (!nextTokenIs(b, MYSQL_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FOR);
    r = r && consumeToken(b, MYSQL_UPGRADE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CHECK TABLE table_ref_list check_option*
  static boolean check_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CHECK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_CHECK);
    r = r && consumeToken(b, MYSQL_TABLE);
    // Pinned after TABLE, so CHECK followed by anything else is left for other rules.
    p = r; // pin = 2
    r = r && report_error_(b, table_ref_list(b, l + 1));
    r = p && check_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_CHECK_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // check_option*
  private static boolean check_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_table_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      // Options may repeat in any order and number, for example "CHECK TABLE t QUICK MEDIUM".
      if (!check_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "check_table_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // CHECKSUM TABLE table_ref_list (QUICK | EXTENDED)?
  static boolean checksum_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checksum_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CHECKSUM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_CHECKSUM);
    r = r && consumeToken(b, MYSQL_TABLE);
    p = r; // pin = 2
    // Pinned after TABLE, as for CHECK.
    r = r && report_error_(b, table_ref_list(b, l + 1));
    r = p && checksum_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_CHECKSUM_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // (QUICK | EXTENDED)?
  private static boolean checksum_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checksum_table_statement_3")) return false;
    // At most one of QUICK and EXTENDED is consumed. "CHECKSUM TABLE t QUICK EXTENDED" leaves
    // EXTENDED in the stream for the caller.
    checksum_table_statement_3_0(b, l + 1);
    return true;
  }

  // QUICK | EXTENDED
  private static boolean checksum_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checksum_table_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_QUICK);
    if (!r) r = consumeToken(b, MYSQL_EXTENDED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMMIT WORK? completion_option
  static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    if (!nextTokenIs(b, MYSQL_COMMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_COMMIT);
    // Pinned on COMMIT alone. Both following parts always return true, so once COMMIT is seen the
    // statement always matches, and tokens it does not recognize are simply left after it.
    p = r; // pin = 1
    r = r && report_error_(b, commit_statement_1(b, l + 1));
    r = p && completion_option(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_COMMIT_STATEMENT, r, p, null);
    return r || p;
  }

  // WORK?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    consumeToken(b, MYSQL_WORK);
    return true;
  }

  /* ********************************************************** */
  // (AND NO? CHAIN)? (NO? RELEASE)?
  static boolean completion_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "completion_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both halves are optional, so completion_option matches even an empty stretch and always
    // returns true. COMMIT and ROLLBACK rely on this.
    r = completion_option_0(b, l + 1);
    r = r && completion_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AND NO? CHAIN)?
  private static boolean completion_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "completion_option_0")) return false;
    completion_option_0_0(b, l + 1);
    return true;
  }

  // AND NO? CHAIN
  private static boolean completion_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "completion_option_0_0")) return false;
    // AND must be followed by an optional NO and then CHAIN. Trace "COMMIT AND RELEASE": AND is
    // taken, CHAIN fails, and this sub-section rolls back. The RELEASE half then sees AND and
    // matches nothing, so AND is left unconsumed.
    if (!nextTokenIs(b, MYSQL_AND)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_AND);
    r = r && completion_option_0_0_1(b, l + 1);
    r = r && consumeToken(b, MYSQL_CHAIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean completion_option_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "completion_option_0_0_1")) return false;
    consumeToken(b, MYSQL_NO);
    return true;
  }

  // (NO? RELEASE)?
  private static boolean completion_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "completion_option_1")) return false;
    completion_option_1_0(b, l + 1);
    return true;
  }

  // NO? RELEASE
  private static boolean completion_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "completion_option_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A NO without a following RELEASE is rolled back together with this sub-section.
    r = completion_option_1_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_RELEASE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean completion_option_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "completion_option_1_0_0")) return false;
    consumeToken(b, MYSQL_NO);
    return true;
  }

  /* ********************************************************** */
  // PREPARE <<parseIdentifier>> FROM (<<parseString>> | <<parseReference SQL_VARIABLE_REFERENCE>>)
  static boolean create_prepared_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement")) return false;
    if (!nextTokenIs(b, MYSQL_PREPARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_PREPARE);
    // Pinned on PREPARE alone. The name, FROM and the source are each reported when missing, and
    // later parts are still tried.
    p = r; // pin = 1
    r = r && report_error_(b, parseIdentifier(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MYSQL_FROM)) && r;
    r = p && create_prepared_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_CREATE_PREPARED_STATEMENT, r, p, null);
    return r || p;
  }

  // <<parseString>> | <<parseReference SQL_VARIABLE_REFERENCE>>
  private static boolean create_prepared_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_prepared_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried first, then a user variable reference, as in "PREPARE s FROM
    // @sql".
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SAVEPOINT <<parseIdentifier>>
  static boolean create_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement")) return false;
    if (!nextTokenIs(b, MYSQL_SAVEPOINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_SAVEPOINT);
    p = r; // pin = 1
    // Pinned on SAVEPOINT, so "SAVEPOINT" with no name after it is a savepoint statement with an
    // error.
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, MYSQL_CREATE_SAVEPOINT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (DEALLOCATE | DROP) PREPARE <<parseReference SQL_REFERENCE>>
  static boolean deallocate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // No fast token check because the rule can start with DEALLOCATE or DROP. Pin 2 falls after
    // PREPARE, so a DROP that is followed by anything else fails quietly and rolls back.
    r = deallocate_statement_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_PREPARE);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, l, m, MYSQL_DEALLOCATE_STATEMENT, r, p, null);
    return r || p;
  }

  // DEALLOCATE | DROP
  private static boolean deallocate_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DEALLOCATE);
    if (!r) r = consumeToken(b, MYSQL_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DELIMITER &DELIMITER_TOKEN
  public static boolean delimiter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delimiter_statement")) return false;
    // Matches only the MYSQL_DELIMITER token, which MysqlLexer emits for a DELIMITER command at
    // the start of a line.
    if (!nextTokenIs(b, MYSQL_DELIMITER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DELIMITER);
    r = r && delimiter_statement_1(b, l + 1);
    // Not pinned: if no delimiter value follows, the keyword is rolled back and the statement
    // fails.
    exit_section_(b, m, MYSQL_DELIMITER_STATEMENT, r);
    return r;
  }

  // &DELIMITER_TOKEN
  private static boolean delimiter_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delimiter_statement_1")) return false;
    boolean r;
    // _AND_ makes this a lookahead. The position is restored whatever the result, so the delimiter
    // value token is checked but not consumed, and the statement element ends after the keyword.
    Marker m = enter_section_(b, l, _AND_, null);
    r = consumeToken(b, MYSQL_DELIMITER_TOKEN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (EXPLAIN | DESCRIBE | DESC) <<parseReference SQL_TABLE_REFERENCE>> (<<parseReference SQL_COLUMN_SHORT_REFERENCE>> | <<parseString>>)?
  static boolean describe_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Reached only after explain_statement has failed, since other_statement tries that first. Pin
    // 2 falls after the table reference, so "DESCRIBE t" commits once t is read.
    r = describe_statement_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 2
    r = r && describe_statement_2(b, l + 1);
    exit_section_(b, l, m, MYSQL_DESCRIBE_STATEMENT, r, p, null);
    return r || p;
  }

  // EXPLAIN | DESCRIBE | DESC
  private static boolean describe_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_EXPLAIN);
    if (!r) r = consumeToken(b, MYSQL_DESCRIBE);
    if (!r) r = consumeToken(b, MYSQL_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<parseReference SQL_COLUMN_SHORT_REFERENCE>> | <<parseString>>)?
  private static boolean describe_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_2")) return false;
    describe_statement_2_0(b, l + 1);
    return true;
  }

  // <<parseReference SQL_COLUMN_SHORT_REFERENCE>> | <<parseString>>
  private static boolean describe_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A column reference is tried before a string, so "DESC t c" names a column and "DESC t 'c%'"
    // gives a pattern string.
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RELEASE SAVEPOINT <<parseReference SQL_SAVEPOINT_REFERENCE>>
  static boolean drop_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_savepoint_statement")) return false;
    if (!nextTokenIs(b, MYSQL_RELEASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_RELEASE);
    // Pinned on RELEASE, so "RELEASE x" is a savepoint-release statement with an error at x.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, MYSQL_SAVEPOINT));
    r = p && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE) && r;
    exit_section_(b, l, m, MYSQL_DROP_SAVEPOINT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // EXECUTE <<parseReference SQL_REFERENCE>> (USING variable_ref_list)?
  static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    if (!nextTokenIs(b, MYSQL_EXECUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_EXECUTE);
    // Pinned on EXECUTE; the USING part that follows always succeeds.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_REFERENCE));
    r = p && execute_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_EXECUTE_STATEMENT, r, p, null);
    return r || p;
  }

  // (USING variable_ref_list)?
  private static boolean execute_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_2")) return false;
    execute_statement_2_0(b, l + 1);
    return true;
  }

  // USING variable_ref_list
  private static boolean execute_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_2_0")) return false;
    // The USING list must then hold at least one variable reference; "USING" alone rolls back and
    // is left unconsumed.
    if (!nextTokenIs(b, MYSQL_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_USING);
    r = r && variable_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXTENDED | PARTITIONS | FORMAT '=' <<consumeIdentifier>>
  static boolean explain_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXTENDED and PARTITIONS are single tokens; FORMAT needs '=' and a name, as in "EXPLAIN
    // FORMAT = JSON SELECT ...".
    r = consumeToken(b, MYSQL_EXTENDED);
    if (!r) r = consumeToken(b, MYSQL_PARTITIONS);
    if (!r) r = explain_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORMAT '=' <<consumeIdentifier>>
  private static boolean explain_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_2")) return false;
    if (!nextTokenIs(b, MYSQL_FORMAT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FORMAT);
    r = r && consumeToken(b, MYSQL_OP_EQ);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (EXPLAIN | DESCRIBE | DESC) explain_option? explainable_statement
  static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    boolean r;
    // Short section, no pin: if no explainable statement follows, even the EXPLAIN, DESCRIBE or
    // DESC keyword is rolled back. other_statement then moves on and describe_statement gets the
    // same tokens.
    Marker m = enter_section_(b);
    r = explain_statement_0(b, l + 1);
    r = r && explain_statement_1(b, l + 1);
    // Only the five statement forms tried in explainable_statement can follow; anything else makes
    // the whole rule fail.
    r = r && explainable_statement(b, l + 1);
    exit_section_(b, m, MYSQL_EXPLAIN_STATEMENT, r);
    return r;
  }

  // EXPLAIN | DESCRIBE | DESC
  private static boolean explain_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_EXPLAIN);
    if (!r) r = consumeToken(b, MYSQL_DESCRIBE);
    if (!r) r = consumeToken(b, MYSQL_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // explain_option?
  private static boolean explain_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1")) return false;
    // At most one option before the statement.
    explain_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MysqlDmlParsing.select_statement | MysqlDmlParsing.insert_statement | MysqlDmlParsing.replace_statement | MysqlDmlParsing.update_statement | MysqlDmlParsing.delete_statement
  static boolean explainable_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explainable_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first form that matches wins; the later ones are not tried.
    r = MysqlDmlParsing.select_statement(b, l + 1);
    if (!r) r = MysqlDmlParsing.insert_statement(b, l + 1);
    if (!r) r = MysqlDmlParsing.replace_statement(b, l + 1);
    if (!r) r = MysqlDmlParsing.update_statement(b, l + 1);
    if (!r) r = MysqlDmlParsing.delete_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLES table_ref_list? (WITH READ LOCK)? | PRIVILEGES | HOSTS | LOGS | STATUS | QUERY CACHE | (BINARY | ENGINE | ERROR | GENERAL | RELAY | SLOW) LOGS
  static boolean flush_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TABLES comes first; every alternative begins with a different token, so the order does not
    // change the result.
    r = flush_option_0(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_PRIVILEGES);
    if (!r) r = consumeToken(b, MYSQL_HOSTS);
    // Plain LOGS and the typed forms such as "ERROR LOGS" begin with different tokens and do not
    // compete.
    if (!r) r = consumeToken(b, MYSQL_LOGS);
    if (!r) r = consumeToken(b, MYSQL_STATUS);
    if (!r) r = flush_option_5(b, l + 1);
    if (!r) r = flush_option_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLES table_ref_list? (WITH READ LOCK)?
  private static boolean flush_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_0")) return false;
    if (!nextTokenIs(b, MYSQL_TABLES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TABLES);
    // Both parts are optional, so "FLUSH TABLES" alone matches, as does "FLUSH TABLES t1, t2 WITH
    // READ LOCK".
    r = r && flush_option_0_1(b, l + 1);
    r = r && flush_option_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_ref_list?
  private static boolean flush_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_0_1")) return false;
    table_ref_list(b, l + 1);
    return true;
  }

  // (WITH READ LOCK)?
  private static boolean flush_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_0_2")) return false;
    flush_option_0_2_0(b, l + 1);
    return true;
  }

  // WITH READ LOCK
  private static boolean flush_option_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_0_2_0")) return false;
    if (!nextTokenIs(b, MYSQL_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WITH);
    // WITH READ LOCK must match in full. Otherwise the sub-section rolls back and WITH stays in
    // the stream.
    r = r && consumeToken(b, MYSQL_READ);
    r = r && consumeToken(b, MYSQL_LOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUERY CACHE
  private static boolean flush_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_5")) return false;
    if (!nextTokenIs(b, MYSQL_QUERY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_QUERY);
    r = r && consumeToken(b, MYSQL_CACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BINARY | ENGINE | ERROR | GENERAL | RELAY | SLOW) LOGS
  private static boolean flush_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = flush_option_6_0(b, l + 1);
    // The log kind must be followed by LOGS; "FLUSH ERROR" alone fails this alternative.
    r = r && consumeToken(b, MYSQL_LOGS);
    exit_section_(b, m, null, r);
    return r;
  }

  // BINARY | ENGINE | ERROR | GENERAL | RELAY | SLOW
  private static boolean flush_option_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_option_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BINARY);
    if (!r) r = consumeToken(b, MYSQL_ENGINE);
    if (!r) r = consumeToken(b, MYSQL_ERROR);
    if (!r) r = consumeToken(b, MYSQL_GENERAL);
    if (!r) r = consumeToken(b, MYSQL_RELAY);
    if (!r) r = consumeToken(b, MYSQL_SLOW);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FLUSH binlog_option? flush_option (',' flush_option)*
  static boolean flush_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement")) return false;
    if (!nextTokenIs(b, MYSQL_FLUSH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_FLUSH);
    // Pinned on FLUSH. Example "FLUSH LOCAL PRIVILEGES, STATUS": binlog option LOCAL, one option,
    // then a comma-separated second option.
    p = r; // pin = 1
    r = r && report_error_(b, flush_statement_1(b, l + 1));
    // At least one flush option is needed; a missing one is reported, and the comma list after it
    // is still tried.
    r = p && report_error_(b, flush_option(b, l + 1)) && r;
    r = p && flush_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_FLUSH_STATEMENT, r, p, null);
    return r || p;
  }

  // binlog_option?
  private static boolean flush_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_1")) return false;
    binlog_option(b, l + 1);
    return true;
  }

  // (',' flush_option)*
  private static boolean flush_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!flush_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "flush_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' flush_option
  private static boolean flush_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_3_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && flush_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HELP <<parseString>>
  static boolean help_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "help_statement")) return false;
    if (!nextTokenIs(b, MYSQL_HELP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_HELP);
    // Pinned on HELP, so a missing topic string is an error inside the HELP statement.
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, MYSQL_HELP_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<parseReference SQL_INDEX_REFERENCE>> (',' <<parseReference SQL_INDEX_REFERENCE>>)*
  static boolean index_name_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_name_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one index name is needed; further names follow after commas.
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && index_name_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' <<parseReference SQL_INDEX_REFERENCE>>)*
  private static boolean index_name_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_name_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_name_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_name_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' <<parseReference SQL_INDEX_REFERENCE>>
  private static boolean index_name_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_name_list_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSTALL PLUGIN <<parseIdentifier>> SONAME <<parseString>>
  static boolean install_plugin_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "install_plugin_statement")) return false;
    if (!nextTokenIs(b, MYSQL_INSTALL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_INSTALL);
    // Pinned on INSTALL; PLUGIN, the plugin name, SONAME and the library string are each reported
    // when missing.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, MYSQL_PLUGIN));
    r = p && report_error_(b, parseIdentifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_SONAME)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_INSTALL_PLUGIN_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REPEATABLE READ | READ (COMMITTED | UNCOMMITTED) | SERIALIZABLE
  static boolean isolation_level(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_level")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REPEATABLE READ and READ COMMITTED begin with different tokens, so trying them in turn
    // cannot pick the wrong one.
    r = isolation_level_0(b, l + 1);
    if (!r) r = isolation_level_1(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_SERIALIZABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // REPEATABLE READ
  private static boolean isolation_level_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_level_0")) return false;
    if (!nextTokenIs(b, MYSQL_REPEATABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_REPEATABLE);
    r = r && consumeToken(b, MYSQL_READ);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ (COMMITTED | UNCOMMITTED)
  private static boolean isolation_level_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_level_1")) return false;
    if (!nextTokenIs(b, MYSQL_READ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_READ);
    // READ must be followed by COMMITTED or UNCOMMITTED; otherwise READ is rolled back with this
    // alternative.
    r = r && isolation_level_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMITTED | UNCOMMITTED
  private static boolean isolation_level_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_level_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMITTED);
    if (!r) r = consumeToken(b, MYSQL_UNCOMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>> ((INDEX | KEY) '(' index_name_list ')')?
  static boolean key_cache_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_cache_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The index list after the table is optional.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && key_cache_table_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((INDEX | KEY) '(' index_name_list ')')?
  private static boolean key_cache_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_cache_table_1")) return false;
    key_cache_table_1_0(b, l + 1);
    return true;
  }

  // (INDEX | KEY) '(' index_name_list ')'
  private static boolean key_cache_table_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_cache_table_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If INDEX or KEY is not followed by a full parenthesized list, this sub-section rolls back.
    // The optional wrapper still succeeds, and the keyword is left for the caller.
    r = key_cache_table_1_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && index_name_list(b, l + 1);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX | KEY
  private static boolean key_cache_table_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_cache_table_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KILL (CONNECTION | QUERY)? MysqlExpressionParsing.value_expression
  static boolean kill_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement")) return false;
    if (!nextTokenIs(b, MYSQL_KILL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_KILL);
    // Pinned on KILL; the value expression is required and reported when missing, as in "KILL
    // QUERY 42".
    p = r; // pin = 1
    r = r && report_error_(b, kill_statement_1(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_KILL_STATEMENT, r, p, null);
    return r || p;
  }

  // (CONNECTION | QUERY)?
  private static boolean kill_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1")) return false;
    kill_statement_1_0(b, l + 1);
    return true;
  }

  // CONNECTION | QUERY
  private static boolean kill_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The kind is optional, so "KILL 42" matches with no kind.
    r = consumeToken(b, MYSQL_CONNECTION);
    if (!r) r = consumeToken(b, MYSQL_QUERY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOAD INDEX INTO CACHE preload_table (',' preload_table)*
  static boolean load_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_index_statement")) return false;
    if (!nextTokenIs(b, MYSQL_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_LOAD);
    r = r && consumeToken(b, MYSQL_INDEX);
    // Pin 2 falls after INDEX, so LOAD followed by another word rolls back and stays available to
    // other rules.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, MYSQL_INTO));
    r = p && report_error_(b, consumeToken(b, MYSQL_CACHE)) && r;
    // The first table is required; further tables come only after commas.
    r = p && report_error_(b, preload_table(b, l + 1)) && r;
    r = p && load_index_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_LOAD_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' preload_table)*
  private static boolean load_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_index_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!load_index_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "load_index_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' preload_table
  private static boolean load_index_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_index_statement_5_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && preload_table(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MysqlDmlParsing.table_or_table_alias (READ LOCAL? | LOW_PRIORITY? WRITE)
  static boolean lock_table_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The table name and an optional alias are parsed by MysqlDmlParsing; one of the lock kinds
    // must follow.
    r = MysqlDmlParsing.table_or_table_alias(b, l + 1);
    r = r && lock_table_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ LOCAL? | LOW_PRIORITY? WRITE
  private static boolean lock_table_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // READ LOCAL? is tried before LOW_PRIORITY? WRITE. A table with neither READ nor WRITE after
    // it fails the whole item.
    r = lock_table_item_1_0(b, l + 1);
    if (!r) r = lock_table_item_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ LOCAL?
  private static boolean lock_table_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_item_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_READ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_READ);
    r = r && lock_table_item_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL?
  private static boolean lock_table_item_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_item_1_0_1")) return false;
    consumeToken(b, MYSQL_LOCAL);
    return true;
  }

  // LOW_PRIORITY? WRITE
  private static boolean lock_table_item_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_item_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lock_table_item_1_1_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOW_PRIORITY?
  private static boolean lock_table_item_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_item_1_1_0")) return false;
    consumeToken(b, MYSQL_LOW_PRIORITY);
    return true;
  }

  /* ********************************************************** */
  // LOCK (TABLES | TABLE) lock_table_item (',' lock_table_item)*
  static boolean lock_tables_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_tables_statement")) return false;
    if (!nextTokenIs(b, MYSQL_LOCK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_LOCK);
    // Pinned on LOCK; the TABLE or TABLES keyword and the first item are reported when missing.
    p = r; // pin = 1
    r = r && report_error_(b, lock_tables_statement_1(b, l + 1));
    r = p && report_error_(b, lock_table_item(b, l + 1)) && r;
    r = p && lock_tables_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_LOCK_TABLES_STATEMENT, r, p, null);
    return r || p;
  }

  // TABLES | TABLE
  private static boolean lock_tables_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_tables_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TABLES and TABLE are both accepted.
    r = consumeToken(b, MYSQL_TABLES);
    if (!r) r = consumeToken(b, MYSQL_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' lock_table_item)*
  private static boolean lock_tables_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_tables_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!lock_tables_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "lock_tables_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' lock_table_item
  private static boolean lock_tables_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_tables_statement_3_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && lock_table_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<consumeIdentifier>> '=' (<<parseString>> | <<parseNumber>>)
  static boolean master_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The option name is any identifier, checked by consumeIdentifier and not by a fixed token
    // list. Pin 1 makes a missing '=' or value an error.
    r = consumeIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, MYSQL_OP_EQ));
    r = p && master_option_2(b, l + 1) && r;
    // No element type is given, so the option's tokens become children of the CHANGE MASTER TO
    // statement.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // <<parseString>> | <<parseNumber>>
  private static boolean master_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string is tried before a number, as in "MASTER_PORT = 3306" against a quoted host value.
    r = parseString(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OPTIMIZE binlog_option? TABLE table_ref_list
  static boolean optimize_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_OPTIMIZE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_OPTIMIZE);
    r = r && optimize_table_statement_1(b, l + 1);
    r = r && consumeToken(b, MYSQL_TABLE);
    // Pin 3, as for ANALYZE: OPTIMIZE, the optional binlog option and TABLE must all match before
    // the statement commits.
    p = r; // pin = 3
    r = r && table_ref_list(b, l + 1);
    exit_section_(b, l, m, MYSQL_OPTIMIZE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // binlog_option?
  private static boolean optimize_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_table_statement_1")) return false;
    binlog_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // analyze_table_statement | check_table_statement | checksum_table_statement | optimize_table_statement | repair_table_statement
  static boolean other_administration_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_administration_statement")) return false;
    boolean r;
    // _COLLAPSE_ with a label, the label being how the rule is named when the parser reports what
    // it expected. Each alternative below starts with a different keyword.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<administration statement>");
    r = analyze_table_statement(b, l + 1);
    if (!r) r = check_table_statement(b, l + 1);
    if (!r) r = checksum_table_statement(b, l + 1);
    if (!r) r = optimize_table_statement(b, l + 1);
    if (!r) r = repair_table_statement(b, l + 1);
    // Not pinned here (false); a pinned inner statement already returns true on its own.
    exit_section_(b, l, m, MYSQL_OTHER_ADMINISTRATION_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // use_catalog_statement | set_statement | show_statement | transaction_statement | prepared_statement_statement | lock_tables_statement | unlock_tables_statement | other_administration_statement | replication_statement | explain_statement | describe_statement | help_statement | kill_statement | flush_statement | binlog_statement | cache_index_statement | load_index_statement | install_plugin_statement | uninstall_plugin_statement | xa_statement | delimiter_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // Order matters where two families share a first token. A pinned family that reaches its pin
    // returns true, and the later families are then never tried for that statement.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<other statement>");
    r = use_catalog_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    // Tried before replication_statement. Trace "START SLAVE": START is taken, TRANSACTION fails,
    // and since that rule is unpinned it rolls back. Later, start_slave_statement matches and pins
    // after SLAVE.
    if (!r) r = transaction_statement(b, l + 1);
    if (!r) r = prepared_statement_statement(b, l + 1);
    if (!r) r = lock_tables_statement(b, l + 1);
    if (!r) r = unlock_tables_statement(b, l + 1);
    if (!r) r = other_administration_statement(b, l + 1);
    if (!r) r = replication_statement(b, l + 1);
    // explain_statement comes before describe_statement. "EXPLAIN SELECT ..." is taken here, while
    // "DESCRIBE t" rolls back here and falls through.
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = describe_statement(b, l + 1);
    if (!r) r = help_statement(b, l + 1);
    if (!r) r = kill_statement(b, l + 1);
    if (!r) r = flush_statement(b, l + 1);
    if (!r) r = binlog_statement(b, l + 1);
    if (!r) r = cache_index_statement(b, l + 1);
    if (!r) r = load_index_statement(b, l + 1);
    if (!r) r = install_plugin_statement(b, l + 1);
    if (!r) r = uninstall_plugin_statement(b, l + 1);
    if (!r) r = xa_statement(b, l + 1);
    // Tried last; its first token is DELIMITER, which no other alternative here begins with.
    if (!r) r = delimiter_statement(b, l + 1);
    // No element type is kept for a lone child because of _COLLAPSE_ above; the statement rules
    // themselves supply the types.
    exit_section_(b, l, m, MYSQL_OTHER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // key_cache_table (IGNORE LEAVES)?
  static boolean preload_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preload_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A preload entry is a key cache table entry with an optional IGNORE LEAVES after it.
    r = key_cache_table(b, l + 1);
    r = r && preload_table_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IGNORE LEAVES)?
  private static boolean preload_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preload_table_1")) return false;
    preload_table_1_0(b, l + 1);
    return true;
  }

  // IGNORE LEAVES
  private static boolean preload_table_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preload_table_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_IGNORE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // IGNORE without LEAVES rolls back, leaving IGNORE in the stream.
    r = consumeToken(b, MYSQL_IGNORE);
    r = r && consumeToken(b, MYSQL_LEAVES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_prepared_statement | execute_statement | deallocate_statement
  static boolean prepared_statement_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepared_statement_statement")) return false;
    boolean r;
    // Each of the three begins differently (PREPARE, EXECUTE, DEALLOCATE or DROP), so the order
    // only affects speed.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<prepared statement>");
    r = create_prepared_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = deallocate_statement(b, l + 1);
    exit_section_(b, l, m, MYSQL_PREPARED_STATEMENT_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PURGE (BINARY | MASTER) LOGS (TO <<parseString>> | BEFORE MysqlExpressionParsing.value_expression)
  static boolean purge_binary_logs_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement")) return false;
    if (!nextTokenIs(b, MYSQL_PURGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_PURGE);
    // Pinned on PURGE; the log kind, LOGS and the TO or BEFORE part are each required.
    p = r; // pin = 1
    r = r && report_error_(b, purge_binary_logs_statement_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MYSQL_LOGS)) && r;
    r = p && purge_binary_logs_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_PURGE_BINARY_LOGS_STATEMENT, r, p, null);
    return r || p;
  }

  // BINARY | MASTER
  private static boolean purge_binary_logs_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BINARY);
    if (!r) r = consumeToken(b, MYSQL_MASTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO <<parseString>> | BEFORE MysqlExpressionParsing.value_expression
  private static boolean purge_binary_logs_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TO takes a log file name string; BEFORE takes any value expression, such as a date.
    r = purge_binary_logs_statement_3_0(b, l + 1);
    if (!r) r = purge_binary_logs_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO <<parseString>>
  private static boolean purge_binary_logs_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement_3_0")) return false;
    if (!nextTokenIs(b, MYSQL_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE MysqlExpressionParsing.value_expression
  private static boolean purge_binary_logs_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement_3_1")) return false;
    if (!nextTokenIs(b, MYSQL_BEFORE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BEFORE);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REPAIR binlog_option? TABLE table_ref_list QUICK? EXTENDED? USE_FRM?
  static boolean repair_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_REPAIR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_REPAIR);
    r = r && repair_table_statement_1(b, l + 1);
    r = r && consumeToken(b, MYSQL_TABLE);
    // Pin 3, as for ANALYZE and OPTIMIZE.
    p = r; // pin = 3
    r = r && report_error_(b, table_ref_list(b, l + 1));
    // These options are optional and always return true, so their report_error_ wrappers never
    // fire. They are read in a fixed order: in "REPAIR TABLE t EXTENDED QUICK", QUICK finds
    // EXTENDED and takes nothing, EXTENDED is taken, and QUICK is then left unconsumed.
    r = p && report_error_(b, repair_table_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, repair_table_statement_5(b, l + 1)) && r;
    r = p && repair_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_REPAIR_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // binlog_option?
  private static boolean repair_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_1")) return false;
    binlog_option(b, l + 1);
    return true;
  }

  // QUICK?
  private static boolean repair_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_4")) return false;
    consumeToken(b, MYSQL_QUICK);
    return true;
  }

  // EXTENDED?
  private static boolean repair_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_5")) return false;
    consumeToken(b, MYSQL_EXTENDED);
    return true;
  }

  // USE_FRM?
  private static boolean repair_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_6")) return false;
    consumeToken(b, MYSQL_USE_FRM);
    return true;
  }

  /* ********************************************************** */
  // change_master_to_statement | start_slave_statement | stop_slave_statement | purge_binary_logs_statement | reset_statement
  static boolean replication_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replication_statement")) return false;
    boolean r;
    // Each replication form has its own first token (CHANGE, START, STOP, PURGE, RESET).
    Marker m = enter_section_(b, l, _COLLAPSE_, "<replication statement>");
    r = change_master_to_statement(b, l + 1);
    if (!r) r = start_slave_statement(b, l + 1);
    if (!r) r = stop_slave_statement(b, l + 1);
    if (!r) r = purge_binary_logs_statement(b, l + 1);
    if (!r) r = reset_statement(b, l + 1);
    exit_section_(b, l, m, MYSQL_REPLICATION_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MASTER | SLAVE ALL? | QUERY CACHE
  static boolean reset_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MASTER, SLAVE and QUERY begin the three alternatives, so at most one can match.
    r = consumeToken(b, MYSQL_MASTER);
    if (!r) r = reset_option_1(b, l + 1);
    if (!r) r = reset_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SLAVE ALL?
  private static boolean reset_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_option_1")) return false;
    if (!nextTokenIs(b, MYSQL_SLAVE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL after SLAVE is optional: "RESET SLAVE" and "RESET SLAVE ALL" both match.
    r = consumeToken(b, MYSQL_SLAVE);
    r = r && reset_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL?
  private static boolean reset_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_option_1_1")) return false;
    consumeToken(b, MYSQL_ALL);
    return true;
  }

  // QUERY CACHE
  private static boolean reset_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_option_2")) return false;
    if (!nextTokenIs(b, MYSQL_QUERY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_QUERY);
    r = r && consumeToken(b, MYSQL_CACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RESET reset_option (',' reset_option)*
  static boolean reset_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_statement")) return false;
    if (!nextTokenIs(b, MYSQL_RESET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_RESET);
    // Pinned on RESET; at least one option is required and reported when missing.
    p = r; // pin = 1
    r = r && report_error_(b, reset_option(b, l + 1));
    r = p && reset_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_RESET_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' reset_option)*
  private static boolean reset_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_statement_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!reset_statement_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "reset_statement_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' reset_option
  private static boolean reset_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_statement_2_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && reset_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ROLLBACK WORK? (TO SAVEPOINT? <<parseReference SQL_SAVEPOINT_REFERENCE>> | completion_option)
  static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_ROLLBACK);
    // Pinned on ROLLBACK. Since completion_option always succeeds, the statement always matches
    // once ROLLBACK is seen.
    p = r; // pin = 1
    r = r && report_error_(b, rollback_statement_1(b, l + 1));
    r = p && rollback_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_ROLLBACK_STATEMENT, r, p, null);
    return r || p;
  }

  // WORK?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    consumeToken(b, MYSQL_WORK);
    return true;
  }

  // TO SAVEPOINT? <<parseReference SQL_SAVEPOINT_REFERENCE>> | completion_option
  private static boolean rollback_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The TO branch must come first. completion_option matches an empty stretch, so putting it
    // first would always win and leave "TO SAVEPOINT sp1" unparsed.
    r = rollback_statement_2_0(b, l + 1);
    if (!r) r = completion_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO SAVEPOINT? <<parseReference SQL_SAVEPOINT_REFERENCE>>
  private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0")) return false;
    if (!nextTokenIs(b, MYSQL_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TO);
    // SAVEPOINT is optional, so "ROLLBACK TO sp1" matches too.
    r = r && rollback_statement_2_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SAVEPOINT?
  private static boolean rollback_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0_1")) return false;
    consumeToken(b, MYSQL_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // (CHARACTER SET | CHARSET) (DEFAULT | MysqlGeneratedParser.charset_ref)
  static boolean set_charset(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_charset")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = set_charset_0(b, l + 1);
    // Pinned once CHARACTER SET or CHARSET is read. With no element type, a missing value gives an
    // error inside the SET statement.
    p = r; // pin = 1
    r = r && set_charset_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // CHARACTER SET | CHARSET
  private static boolean set_charset_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_charset_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The two-token form is tried first; CHARACTER without SET rolls back, and the CHARSET try
    // then fails on it.
    r = set_charset_0_0(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_CHARSET);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER SET
  private static boolean set_charset_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_charset_0_0")) return false;
    if (!nextTokenIs(b, MYSQL_CHARACTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CHARACTER);
    r = r && consumeToken(b, MYSQL_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | MysqlGeneratedParser.charset_ref
  private static boolean set_charset_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_charset_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT is tried before a charset name.
    r = consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = MysqlGeneratedParser.charset_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NAMES (DEFAULT | MysqlGeneratedParser.charset_ref (COLLATE MysqlGeneratedParser.collation_ref)?)
  static boolean set_names(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_names")) return false;
    if (!nextTokenIs(b, MYSQL_NAMES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_NAMES);
    // Pinned on NAMES, so "SET NAMES" with nothing usable after it is reported here and not read
    // as a variable assignment.
    p = r; // pin = 1
    r = r && set_names_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // DEFAULT | MysqlGeneratedParser.charset_ref (COLLATE MysqlGeneratedParser.collation_ref)?
  private static boolean set_names_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_names_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT takes no COLLATE; only a named charset may be followed by COLLATE, as in "SET NAMES
    // utf8 COLLATE utf8_bin".
    r = consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = set_names_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MysqlGeneratedParser.charset_ref (COLLATE MysqlGeneratedParser.collation_ref)?
  private static boolean set_names_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_names_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = MysqlGeneratedParser.charset_ref(b, l + 1);
    r = r && set_names_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COLLATE MysqlGeneratedParser.collation_ref)?
  private static boolean set_names_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_names_1_1_1")) return false;
    set_names_1_1_1_0(b, l + 1);
    return true;
  }

  // COLLATE MysqlGeneratedParser.collation_ref
  private static boolean set_names_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_names_1_1_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_COLLATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COLLATE);
    r = r && MysqlGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GLOBAL | SESSION | LOCAL
  static boolean set_scope(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_scope")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Used by SET TRANSACTION, by each SET assignment, and by SHOW ... VARIABLES or STATUS.
    r = consumeToken(b, MYSQL_GLOBAL);
    if (!r) r = consumeToken(b, MYSQL_SESSION);
    if (!r) r = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET set_statement_tail
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, MYSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_SET);
    // Pinned on SET, so "SET" followed by an unrecognized tail is still a SET statement, marked
    // with an error.
    p = r; // pin = 1
    r = r && set_statement_tail(b, l + 1);
    exit_section_(b, l, m, MYSQL_SET_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_transaction | set_names | set_charset | set_variable_list
  static boolean set_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters. Trace "SET GLOBAL x = 1": set_transaction takes GLOBAL, TRANSACTION fails
    // before its pin, and it rolls back. set_names and set_charset fail on GLOBAL, and
    // set_variable_list then reads GLOBAL as the scope of x.
    r = set_transaction(b, l + 1);
    if (!r) r = set_names(b, l + 1);
    // set_charset runs before set_variable_list, so "SET CHARACTER SET utf8" is not read as an
    // assignment.
    if (!r) r = set_charset(b, l + 1);
    if (!r) r = set_variable_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_scope? TRANSACTION transaction_characteristic (',' transaction_characteristic)*
  static boolean set_transaction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_transaction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = set_transaction_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_TRANSACTION);
    // Pin 2 falls after TRANSACTION, so the optional scope alone does not commit; that is what
    // lets the trace above roll back.
    p = r; // pin = 2
    // At least one characteristic is needed, for example "SET SESSION TRANSACTION READ ONLY,
    // ISOLATION LEVEL SERIALIZABLE".
    r = r && report_error_(b, transaction_characteristic(b, l + 1));
    r = p && set_transaction_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // set_scope?
  private static boolean set_transaction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_transaction_0")) return false;
    set_scope(b, l + 1);
    return true;
  }

  // (',' transaction_characteristic)*
  private static boolean set_transaction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_transaction_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_transaction_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_transaction_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' transaction_characteristic
  private static boolean set_transaction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_transaction_3_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && transaction_characteristic(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_scope? MysqlDmlParsing.set_assignment
  static boolean set_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each assignment carries its own optional scope, as in "SET @a = 1, GLOBAL b = 2".
    r = set_variable_0(b, l + 1);
    r = r && MysqlDmlParsing.set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_scope?
  private static boolean set_variable_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_0")) return false;
    set_scope(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // set_variable (',' set_variable)*
  static boolean set_variable_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first assignment is required; each later one needs a leading comma.
    r = set_variable(b, l + 1);
    r = r && set_variable_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' set_variable)*
  private static boolean set_variable_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_variable_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_variable_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' set_variable
  private static boolean set_variable_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_list_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && set_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FULL? (COLUMNS | FIELDS) (FROM | IN) <<parseReference SQL_TABLE_REFERENCE>> show_from_catalog? show_filter?
  static boolean show_columns(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_columns")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = show_columns_0(b, l + 1);
    r = r && show_columns_1(b, l + 1);
    // Pin 2 falls after COLUMNS or FIELDS, so a leading FULL alone does not commit. "SHOW FULL
    // TABLES" therefore rolls back here and reaches show_with_filter.
    p = r; // pin = 2
    r = r && report_error_(b, show_columns_2(b, l + 1));
    // Example "SHOW FULL COLUMNS FROM t FROM db LIKE 'a%'": the table, then the optional database,
    // then the optional filter.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, show_columns_4(b, l + 1)) && r;
    r = p && show_columns_5(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // FULL?
  private static boolean show_columns_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_columns_0")) return false;
    consumeToken(b, MYSQL_FULL);
    return true;
  }

  // COLUMNS | FIELDS
  private static boolean show_columns_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_columns_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COLUMNS);
    if (!r) r = consumeToken(b, MYSQL_FIELDS);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM | IN
  private static boolean show_columns_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_columns_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FROM);
    if (!r) r = consumeToken(b, MYSQL_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // show_from_catalog?
  private static boolean show_columns_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_columns_4")) return false;
    show_from_catalog(b, l + 1);
    return true;
  }

  // show_filter?
  private static boolean show_columns_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_columns_5")) return false;
    show_filter(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE show_create_target
  static boolean show_create(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_create")) return false;
    if (!nextTokenIs(b, MYSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_CREATE);
    // Pinned on CREATE, so an unknown object kind after "SHOW CREATE" is an error here and is not
    // tried elsewhere in show_tail.
    p = r; // pin = 1
    r = r && show_create_target(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TABLE <<parseReference SQL_TABLE_REFERENCE>> | VIEW <<parseReference SQL_TABLE_REFERENCE>> | MysqlDdlParsing.database_schema MysqlDdlParsing.if_not_exists_clause? <<parseReference SQL_CATALOG_REFERENCE>> | PROCEDURE <<parseReference SQL_PROCEDURE_REFERENCE>> | FUNCTION <<parseReference SQL_FUNCTION_REFERENCE>> | TRIGGER <<parseReference SQL_TRIGGER_REFERENCE>> | EVENT <<parseReference MysqlElementTypes.Extra.MYSQL_EVENT_REFERENCE>> | USER <<parseReference SQL_USER_REFERENCE>>
  static boolean show_create_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_create_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each target except the database one begins with its own keyword; the database target is
    // tried third.
    r = show_create_target_0(b, l + 1);
    if (!r) r = show_create_target_1(b, l + 1);
    if (!r) r = show_create_target_2(b, l + 1);
    if (!r) r = show_create_target_3(b, l + 1);
    if (!r) r = show_create_target_4(b, l + 1);
    if (!r) r = show_create_target_5(b, l + 1);
    if (!r) r = show_create_target_6(b, l + 1);
    if (!r) r = show_create_target_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE <<parseReference SQL_TABLE_REFERENCE>>
  private static boolean show_create_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_create_target_0")) return false;
    if (!nextTokenIs(b, MYSQL_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // VIEW <<parseReference SQL_TABLE_REFERENCE>>
  private static boolean show_create_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_create_target_1")) return false;
    if (!nextTokenIs(b, MYSQL_VIEW)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_VIEW);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MysqlDdlParsing.database_schema MysqlDdlParsing.if_not_exists_clause? <<parseReference SQL_CATALOG_REFERENCE>>
  private static boolean show_create_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_create_target_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Accepts "SHOW CREATE DATABASE IF NOT EXISTS db", with the database keyword and IF NOT EXISTS
    // parsed by MysqlDdlParsing.
    r = MysqlDdlParsing.database_schema(b, l + 1);
    r = r && show_create_target_2_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MysqlDdlParsing.if_not_exists_clause?
  private static boolean show_create_target_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_create_target_2_1")) return false;
    MysqlDdlParsing.if_not_exists_clause(b, l + 1);
    return true;
  }

  // PROCEDURE <<parseReference SQL_PROCEDURE_REFERENCE>>
  private static boolean show_create_target_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_create_target_3")) return false;
    if (!nextTokenIs(b, MYSQL_PROCEDURE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_PROCEDURE);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FUNCTION <<parseReference SQL_FUNCTION_REFERENCE>>
  private static boolean show_create_target_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_create_target_4")) return false;
    if (!nextTokenIs(b, MYSQL_FUNCTION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FUNCTION);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER <<parseReference SQL_TRIGGER_REFERENCE>>
  private static boolean show_create_target_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_create_target_5")) return false;
    if (!nextTokenIs(b, MYSQL_TRIGGER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TRIGGER);
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EVENT <<parseReference MysqlElementTypes.Extra.MYSQL_EVENT_REFERENCE>>
  private static boolean show_create_target_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_create_target_6")) return false;
    if (!nextTokenIs(b, MYSQL_EVENT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_EVENT);
    // Uses the MySQL-specific event reference from MysqlElementTypes.Extra, whose event kind sits
    // under a schema.
    r = r && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_EVENT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER <<parseReference SQL_USER_REFERENCE>>
  private static boolean show_create_target_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_create_target_7")) return false;
    if (!nextTokenIs(b, MYSQL_USER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LIKE <<parseString>> | MysqlDmlParsing.where_clause
  static boolean show_filter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LIKE with a pattern string is tried first, then a WHERE clause; only one filter is allowed.
    r = show_filter_0(b, l + 1);
    if (!r) r = MysqlDmlParsing.where_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LIKE <<parseString>>
  private static boolean show_filter_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filter_0")) return false;
    if (!nextTokenIs(b, MYSQL_LIKE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LIKE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FULL? TABLES show_from_catalog? | DATABASES | SCHEMAS | set_scope? (VARIABLES | STATUS) | CHARACTER SET | CHARSET | COLLATION | (PROCEDURE | FUNCTION) STATUS | (TRIGGERS | EVENTS) show_from_catalog? | OPEN TABLES show_from_catalog?
  static boolean show_filtered_subject(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice over subjects that each begin differently, except that FULL TABLES and the
    // scoped VARIABLES or STATUS start with optional words that roll back when their keyword does
    // not follow.
    r = show_filtered_subject_0(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_DATABASES);
    if (!r) r = consumeToken(b, MYSQL_SCHEMAS);
    if (!r) r = show_filtered_subject_3(b, l + 1);
    if (!r) r = show_filtered_subject_4(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_CHARSET);
    if (!r) r = consumeToken(b, MYSQL_COLLATION);
    if (!r) r = show_filtered_subject_7(b, l + 1);
    if (!r) r = show_filtered_subject_8(b, l + 1);
    if (!r) r = show_filtered_subject_9(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FULL? TABLES show_from_catalog?
  private static boolean show_filtered_subject_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FULL is optional, so both "SHOW TABLES" and "SHOW FULL TABLES FROM db" match.
    r = show_filtered_subject_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_TABLES);
    r = r && show_filtered_subject_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FULL?
  private static boolean show_filtered_subject_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_0_0")) return false;
    consumeToken(b, MYSQL_FULL);
    return true;
  }

  // show_from_catalog?
  private static boolean show_filtered_subject_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_0_2")) return false;
    show_from_catalog(b, l + 1);
    return true;
  }

  // set_scope? (VARIABLES | STATUS)
  private static boolean show_filtered_subject_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Scope is optional. Example "SHOW GLOBAL STATUS LIKE 'Up%'": GLOBAL, then STATUS here, and
    // the LIKE filter is read by show_with_filter.
    r = show_filtered_subject_3_0(b, l + 1);
    r = r && show_filtered_subject_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_scope?
  private static boolean show_filtered_subject_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_3_0")) return false;
    set_scope(b, l + 1);
    return true;
  }

  // VARIABLES | STATUS
  private static boolean show_filtered_subject_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_VARIABLES);
    if (!r) r = consumeToken(b, MYSQL_STATUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER SET
  private static boolean show_filtered_subject_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_4")) return false;
    if (!nextTokenIs(b, MYSQL_CHARACTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CHARACTER without SET rolls back this alternative; CHARSET as one word is the next
    // alternative.
    r = consumeToken(b, MYSQL_CHARACTER);
    r = r && consumeToken(b, MYSQL_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PROCEDURE | FUNCTION) STATUS
  private static boolean show_filtered_subject_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PROCEDURE or FUNCTION must be followed by STATUS.
    r = show_filtered_subject_7_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_STATUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROCEDURE | FUNCTION
  private static boolean show_filtered_subject_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_PROCEDURE);
    if (!r) r = consumeToken(b, MYSQL_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TRIGGERS | EVENTS) show_from_catalog?
  private static boolean show_filtered_subject_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "SHOW TRIGGERS IN db" and "SHOW EVENTS" both match; the database part is optional.
    r = show_filtered_subject_8_0(b, l + 1);
    r = r && show_filtered_subject_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGERS | EVENTS
  private static boolean show_filtered_subject_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TRIGGERS);
    if (!r) r = consumeToken(b, MYSQL_EVENTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // show_from_catalog?
  private static boolean show_filtered_subject_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_8_1")) return false;
    show_from_catalog(b, l + 1);
    return true;
  }

  // OPEN TABLES show_from_catalog?
  private static boolean show_filtered_subject_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_9")) return false;
    if (!nextTokenIs(b, MYSQL_OPEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_OPEN);
    // OPEN must be followed by TABLES, otherwise OPEN is rolled back.
    r = r && consumeToken(b, MYSQL_TABLES);
    r = r && show_filtered_subject_9_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // show_from_catalog?
  private static boolean show_filtered_subject_9_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_filtered_subject_9_2")) return false;
    show_from_catalog(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (FROM | IN) <<parseReference SQL_CATALOG_REFERENCE>>
  static boolean show_from_catalog(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_from_catalog")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FROM or IN followed by a database reference. Missing the reference rolls the whole part
    // back, since nothing here is pinned.
    r = show_from_catalog_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM | IN
  private static boolean show_from_catalog_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_from_catalog_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FROM);
    if (!r) r = consumeToken(b, MYSQL_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GRANTS (FOR (CURRENT_USER ('(' ')')? | <<parseReference SQL_USER_REFERENCE>>))?
  static boolean show_grants(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_grants")) return false;
    if (!nextTokenIs(b, MYSQL_GRANTS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_GRANTS);
    // Pinned on GRANTS; the FOR part is optional, so "SHOW GRANTS" alone matches.
    p = r; // pin = 1
    r = r && show_grants_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (FOR (CURRENT_USER ('(' ')')? | <<parseReference SQL_USER_REFERENCE>>))?
  private static boolean show_grants_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_grants_1")) return false;
    show_grants_1_0(b, l + 1);
    return true;
  }

  // FOR (CURRENT_USER ('(' ')')? | <<parseReference SQL_USER_REFERENCE>>)
  private static boolean show_grants_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_grants_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FOR);
    r = r && show_grants_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_USER ('(' ')')? | <<parseReference SQL_USER_REFERENCE>>
  private static boolean show_grants_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_grants_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT_USER is tried before a user reference, so it is not resolved as a user name.
    r = show_grants_1_0_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_USER ('(' ')')?
  private static boolean show_grants_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_grants_1_0_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_CURRENT_USER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CURRENT_USER);
    r = r && show_grants_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' ')')?
  private static boolean show_grants_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_grants_1_0_1_0_1")) return false;
    show_grants_1_0_1_0_1_0(b, l + 1);
    return true;
  }

  // '(' ')'
  private static boolean show_grants_1_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_grants_1_0_1_0_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Empty parentheses after CURRENT_USER are optional; "(" without ")" rolls back and leaves "("
    // in the stream.
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (INDEX | INDEXES | KEYS) (FROM | IN) <<parseReference SQL_TABLE_REFERENCE>> show_from_catalog? MysqlDmlParsing.where_clause?
  static boolean show_index(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_index")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = show_index_0(b, l + 1);
    // Pinned on INDEX, INDEXES or KEYS, so a missing FROM or IN and table are reported here.
    p = r; // pin = 1
    r = r && report_error_(b, show_index_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, show_index_3(b, l + 1)) && r;
    r = p && show_index_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // INDEX | INDEXES | KEYS
  private static boolean show_index_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_index_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_INDEXES);
    if (!r) r = consumeToken(b, MYSQL_KEYS);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM | IN
  private static boolean show_index_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_index_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FROM);
    if (!r) r = consumeToken(b, MYSQL_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // show_from_catalog?
  private static boolean show_index_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_index_3")) return false;
    show_from_catalog(b, l + 1);
    return true;
  }

  // MysqlDmlParsing.where_clause?
  private static boolean show_index_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_index_4")) return false;
    MysqlDmlParsing.where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (WARNINGS | ERRORS) MysqlDmlParsing.limit_clause?
  static boolean show_messages(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_messages")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = show_messages_0(b, l + 1);
    // Pinned on WARNINGS or ERRORS; the optional LIMIT clause comes from MysqlDmlParsing, as in
    // "SHOW WARNINGS LIMIT 10".
    p = r; // pin = 1
    r = r && show_messages_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // WARNINGS | ERRORS
  private static boolean show_messages_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_messages_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WARNINGS);
    if (!r) r = consumeToken(b, MYSQL_ERRORS);
    exit_section_(b, m, null, r);
    return r;
  }

  // MysqlDmlParsing.limit_clause?
  private static boolean show_messages_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_messages_1")) return false;
    MysqlDmlParsing.limit_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FULL? PROCESSLIST | STORAGE? ENGINES | PLUGINS | PRIVILEGES | (MASTER | SLAVE) STATUS | (BINARY | MASTER) LOGS
  static boolean show_plain(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_plain")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Fixed subjects with no filter. They sit after the pinned forms in show_tail, so a word that
    // some earlier form pins on never reaches here.
    r = show_plain_0(b, l + 1);
    if (!r) r = show_plain_1(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_PLUGINS);
    if (!r) r = consumeToken(b, MYSQL_PRIVILEGES);
    if (!r) r = show_plain_4(b, l + 1);
    if (!r) r = show_plain_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FULL? PROCESSLIST
  private static boolean show_plain_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_plain_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FULL is optional; FULL without PROCESSLIST rolls back and leaves FULL for later
    // alternatives.
    r = show_plain_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_PROCESSLIST);
    exit_section_(b, m, null, r);
    return r;
  }

  // FULL?
  private static boolean show_plain_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_plain_0_0")) return false;
    consumeToken(b, MYSQL_FULL);
    return true;
  }

  // STORAGE? ENGINES
  private static boolean show_plain_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_plain_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // STORAGE is optional, so both "SHOW ENGINES" and "SHOW STORAGE ENGINES" match.
    r = show_plain_1_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_ENGINES);
    exit_section_(b, m, null, r);
    return r;
  }

  // STORAGE?
  private static boolean show_plain_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_plain_1_0")) return false;
    consumeToken(b, MYSQL_STORAGE);
    return true;
  }

  // (MASTER | SLAVE) STATUS
  private static boolean show_plain_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_plain_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Trace "SHOW MASTER LOGS": this alternative takes MASTER, fails on STATUS and rolls back. The
    // next alternative then reads MASTER LOGS.
    r = show_plain_4_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_STATUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // MASTER | SLAVE
  private static boolean show_plain_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_plain_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_MASTER);
    if (!r) r = consumeToken(b, MYSQL_SLAVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BINARY | MASTER) LOGS
  private static boolean show_plain_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_plain_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BINARY LOGS and MASTER LOGS give the same structure.
    r = show_plain_5_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_LOGS);
    exit_section_(b, m, null, r);
    return r;
  }

  // BINARY | MASTER
  private static boolean show_plain_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_plain_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BINARY);
    if (!r) r = consumeToken(b, MYSQL_MASTER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SHOW show_tail
  public static boolean show_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement")) return false;
    if (!nextTokenIs(b, MYSQL_SHOW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_SHOW);
    // Pinned on SHOW, so "SHOW" with no known subject is a SHOW statement with an error.
    p = r; // pin = 1
    r = r && show_tail(b, l + 1);
    exit_section_(b, l, m, MYSQL_SHOW_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TABLE STATUS show_from_catalog? show_filter?
  static boolean show_table_status(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_table_status")) return false;
    if (!nextTokenIs(b, MYSQL_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_TABLE);
    r = r && consumeToken(b, MYSQL_STATUS);
    // Pin 2 falls after STATUS; "TABLE" followed by another word fails quietly.
    p = r; // pin = 2
    r = r && report_error_(b, show_table_status_2(b, l + 1));
    r = p && show_table_status_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // show_from_catalog?
  private static boolean show_table_status_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_table_status_2")) return false;
    show_from_catalog(b, l + 1);
    return true;
  }

  // show_filter?
  private static boolean show_table_status_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_table_status_3")) return false;
    show_filter(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // show_create | show_columns | show_index | show_table_status | show_grants | show_messages | show_plain | show_with_filter
  static boolean show_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Trace "SHOW FULL TABLES": show_create fails its token check. show_columns takes FULL, fails
    // before its pin and rolls back. show_index and show_table_status fail on FULL. show_plain
    // takes FULL, fails on PROCESSLIST and rolls back. show_with_filter then matches FULL TABLES.
    r = show_create(b, l + 1);
    if (!r) r = show_columns(b, l + 1);
    if (!r) r = show_index(b, l + 1);
    if (!r) r = show_table_status(b, l + 1);
    if (!r) r = show_grants(b, l + 1);
    if (!r) r = show_messages(b, l + 1);
    if (!r) r = show_plain(b, l + 1);
    if (!r) r = show_with_filter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // show_filtered_subject show_filter?
  static boolean show_with_filter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_with_filter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A filter may follow any filtered subject.
    r = show_filtered_subject(b, l + 1);
    r = r && show_with_filter_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // show_filter?
  private static boolean show_with_filter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_with_filter_1")) return false;
    show_filter(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // IO_THREAD | SQL_THREAD
  static boolean slave_thread(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "slave_thread")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Either thread name; used only through slave_thread_list.
    r = consumeToken(b, MYSQL_IO_THREAD);
    if (!r) r = consumeToken(b, MYSQL_SQL_THREAD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // slave_thread (',' slave_thread)*
  static boolean slave_thread_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "slave_thread_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one thread, with more after commas, as in "START SLAVE IO_THREAD, SQL_THREAD".
    r = slave_thread(b, l + 1);
    r = r && slave_thread_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' slave_thread)*
  private static boolean slave_thread_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "slave_thread_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!slave_thread_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "slave_thread_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' slave_thread
  private static boolean slave_thread_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "slave_thread_list_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && slave_thread(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // START SLAVE slave_thread_list?
  static boolean start_slave_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_slave_statement")) return false;
    if (!nextTokenIs(b, MYSQL_START)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_START);
    r = r && consumeToken(b, MYSQL_SLAVE);
    // Pinned after SLAVE; the thread list is optional and always succeeds, so r stays true once
    // SLAVE is read.
    p = r; // pin = 2
    r = r && start_slave_statement_2(b, l + 1);
    exit_section_(b, l, m, MYSQL_START_SLAVE_STATEMENT, r, p, null);
    return r || p;
  }

  // slave_thread_list?
  private static boolean start_slave_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_slave_statement_2")) return false;
    slave_thread_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH CONSISTENT SNAPSHOT | READ (WRITE | ONLY)
  static boolean start_transaction_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH and READ begin the two alternatives, so at most one can match.
    r = start_transaction_option_0(b, l + 1);
    if (!r) r = start_transaction_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH CONSISTENT SNAPSHOT
  private static boolean start_transaction_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_option_0")) return false;
    if (!nextTokenIs(b, MYSQL_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WITH);
    // All three words are needed; a partial match rolls back to WITH.
    r = r && consumeToken(b, MYSQL_CONSISTENT);
    r = r && consumeToken(b, MYSQL_SNAPSHOT);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ (WRITE | ONLY)
  private static boolean start_transaction_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_option_1")) return false;
    if (!nextTokenIs(b, MYSQL_READ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_READ);
    // READ must be followed by WRITE or ONLY.
    r = r && start_transaction_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WRITE | ONLY
  private static boolean start_transaction_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_option_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WRITE);
    if (!r) r = consumeToken(b, MYSQL_ONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // start_transaction_option (',' start_transaction_option)*
  static boolean start_transaction_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_options")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first option is required; further ones need commas, as in "START TRANSACTION READ ONLY,
    // WITH CONSISTENT SNAPSHOT".
    r = start_transaction_option(b, l + 1);
    r = r && start_transaction_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' start_transaction_option)*
  private static boolean start_transaction_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_options_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!start_transaction_options_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "start_transaction_options_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' start_transaction_option
  private static boolean start_transaction_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_options_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && start_transaction_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // START TRANSACTION start_transaction_options? | BEGIN (WORK | &<<parenSemicolonFast>>)
  static boolean start_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: a failed START or BEGIN form is rolled back completely, which lets START SLAVE and
    // other BEGIN uses be tried by later rules.
    r = start_transaction_statement_0(b, l + 1);
    if (!r) r = start_transaction_statement_1(b, l + 1);
    exit_section_(b, m, MYSQL_START_TRANSACTION_STATEMENT, r);
    return r;
  }

  // START TRANSACTION start_transaction_options?
  private static boolean start_transaction_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_0")) return false;
    if (!nextTokenIs(b, MYSQL_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_START);
    r = r && consumeToken(b, MYSQL_TRANSACTION);
    // The options are optional, so plain "START TRANSACTION" matches.
    r = r && start_transaction_statement_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // start_transaction_options?
  private static boolean start_transaction_statement_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_0_2")) return false;
    start_transaction_options(b, l + 1);
    return true;
  }

  // BEGIN (WORK | &<<parenSemicolonFast>>)
  private static boolean start_transaction_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_1")) return false;
    if (!nextTokenIs(b, MYSQL_BEGIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BEGIN);
    // BEGIN must be followed by WORK or pass the lookahead; otherwise BEGIN is rolled back with
    // this alternative.
    r = r && start_transaction_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WORK | &<<parenSemicolonFast>>
  private static boolean start_transaction_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WORK is tried before the lookahead.
    r = consumeToken(b, MYSQL_WORK);
    if (!r) r = start_transaction_statement_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &<<parenSemicolonFast>>
  private static boolean start_transaction_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_1_1_1")) return false;
    boolean r;
    // _AND_ lookahead: parenSemicolonFast is only checked, and the position is restored whatever
    // its result, so nothing after BEGIN is consumed.
    Marker m = enter_section_(b, l, _AND_, null);
    r = parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // STOP SLAVE slave_thread_list?
  static boolean stop_slave_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stop_slave_statement")) return false;
    if (!nextTokenIs(b, MYSQL_STOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_STOP);
    r = r && consumeToken(b, MYSQL_SLAVE);
    // Pinned after SLAVE, like START SLAVE.
    p = r; // pin = 2
    r = r && stop_slave_statement_2(b, l + 1);
    exit_section_(b, l, m, MYSQL_STOP_SLAVE_STATEMENT, r, p, null);
    return r || p;
  }

  // slave_thread_list?
  private static boolean stop_slave_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stop_slave_statement_2")) return false;
    slave_thread_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>> (',' <<parseReference SQL_TABLE_REFERENCE>>)*
  public static boolean table_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one table reference, with further ones after commas; shared by the table
    // administration rules and FLUSH TABLES.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_ref_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' <<parseReference SQL_TABLE_REFERENCE>>)*
  private static boolean table_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!table_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_ref_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' <<parseReference SQL_TABLE_REFERENCE>>
  private static boolean table_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ISOLATION LEVEL isolation_level | READ (WRITE | ONLY)
  static boolean transaction_characteristic(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_characteristic")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ISOLATION and READ begin the two alternatives.
    r = transaction_characteristic_0(b, l + 1);
    if (!r) r = transaction_characteristic_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ISOLATION LEVEL isolation_level
  private static boolean transaction_characteristic_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_characteristic_0")) return false;
    if (!nextTokenIs(b, MYSQL_ISOLATION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ISOLATION);
    // LEVEL and an isolation level must follow ISOLATION; otherwise ISOLATION is rolled back.
    r = r && consumeToken(b, MYSQL_LEVEL);
    r = r && isolation_level(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ (WRITE | ONLY)
  private static boolean transaction_characteristic_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_characteristic_1")) return false;
    if (!nextTokenIs(b, MYSQL_READ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_READ);
    // READ WRITE or READ ONLY; a READ alone fails the characteristic.
    r = r && transaction_characteristic_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WRITE | ONLY
  private static boolean transaction_characteristic_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_characteristic_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WRITE);
    if (!r) r = consumeToken(b, MYSQL_ONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // start_transaction_statement | commit_statement | rollback_statement | create_savepoint_statement | drop_savepoint_statement
  static boolean transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_statement")) return false;
    boolean r;
    // START, COMMIT, ROLLBACK, SAVEPOINT and RELEASE begin the five forms, so only
    // start_transaction_statement can fail after consuming a token, and it rolls that token back.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<transaction statement>");
    r = start_transaction_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = create_savepoint_statement(b, l + 1);
    if (!r) r = drop_savepoint_statement(b, l + 1);
    exit_section_(b, l, m, MYSQL_TRANSACTION_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // UNINSTALL PLUGIN <<parseIdentifier>>
  static boolean uninstall_plugin_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "uninstall_plugin_statement")) return false;
    if (!nextTokenIs(b, MYSQL_UNINSTALL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_UNINSTALL);
    // Pinned on UNINSTALL; PLUGIN and the plugin name are each reported when missing.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, MYSQL_PLUGIN));
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_UNINSTALL_PLUGIN_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // UNLOCK (TABLES | TABLE)
  static boolean unlock_tables_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unlock_tables_statement")) return false;
    if (!nextTokenIs(b, MYSQL_UNLOCK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_UNLOCK);
    // Pinned on UNLOCK; either TABLES or TABLE must follow.
    p = r; // pin = 1
    r = r && unlock_tables_statement_1(b, l + 1);
    exit_section_(b, l, m, MYSQL_UNLOCK_TABLES_STATEMENT, r, p, null);
    return r || p;
  }

  // TABLES | TABLE
  private static boolean unlock_tables_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unlock_tables_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TABLES);
    if (!r) r = consumeToken(b, MYSQL_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USE <<parseReference SQL_CATALOG_REFERENCE>>
  public static boolean use_catalog_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_catalog_statement")) return false;
    if (!nextTokenIs(b, MYSQL_USE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_USE);
    // Pinned on USE, so "USE" with no database after it is reported here.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, MYSQL_USE_CATALOG_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<parseReference SQL_VARIABLE_REFERENCE>> (',' <<parseReference SQL_VARIABLE_REFERENCE>>)*
  public static boolean variable_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_ref_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one variable reference, with further ones after commas; used by EXECUTE ... USING.
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && variable_ref_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' <<parseReference SQL_VARIABLE_REFERENCE>>)*
  private static boolean variable_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_ref_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!variable_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "variable_ref_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' <<parseReference SQL_VARIABLE_REFERENCE>>
  private static boolean variable_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_ref_list_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (START | BEGIN) xid (JOIN | RESUME)? | END xid (SUSPEND (FOR MIGRATE)?)? | PREPARE xid | COMMIT xid (ONE PHASE)? | ROLLBACK xid | RECOVER
  static boolean xa_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // START or BEGIN, END, PREPARE, COMMIT, ROLLBACK and RECOVER begin the six actions, so at most
    // one matches. These words cause no clash with the top-level statements, because here they
    // come after XA.
    r = xa_action_0(b, l + 1);
    if (!r) r = xa_action_1(b, l + 1);
    if (!r) r = xa_action_2(b, l + 1);
    if (!r) r = xa_action_3(b, l + 1);
    if (!r) r = xa_action_4(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_RECOVER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (START | BEGIN) xid (JOIN | RESUME)?
  private static boolean xa_action_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The transaction id is required after START or BEGIN; JOIN or RESUME may follow it.
    r = xa_action_0_0(b, l + 1);
    r = r && xid(b, l + 1);
    r = r && xa_action_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // START | BEGIN
  private static boolean xa_action_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_START);
    if (!r) r = consumeToken(b, MYSQL_BEGIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (JOIN | RESUME)?
  private static boolean xa_action_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_0_2")) return false;
    xa_action_0_2_0(b, l + 1);
    return true;
  }

  // JOIN | RESUME
  private static boolean xa_action_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_JOIN);
    if (!r) r = consumeToken(b, MYSQL_RESUME);
    exit_section_(b, m, null, r);
    return r;
  }

  // END xid (SUSPEND (FOR MIGRATE)?)?
  private static boolean xa_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_1")) return false;
    if (!nextTokenIs(b, MYSQL_END)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example "XA END 'g1' SUSPEND FOR MIGRATE": END, the id, then the optional SUSPEND with its
    // optional FOR MIGRATE.
    r = consumeToken(b, MYSQL_END);
    r = r && xid(b, l + 1);
    r = r && xa_action_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SUSPEND (FOR MIGRATE)?)?
  private static boolean xa_action_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_1_2")) return false;
    xa_action_1_2_0(b, l + 1);
    return true;
  }

  // SUSPEND (FOR MIGRATE)?
  private static boolean xa_action_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_1_2_0")) return false;
    if (!nextTokenIs(b, MYSQL_SUSPEND)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR without MIGRATE rolls back that part, leaving FOR unconsumed after SUSPEND.
    r = consumeToken(b, MYSQL_SUSPEND);
    r = r && xa_action_1_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FOR MIGRATE)?
  private static boolean xa_action_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_1_2_0_1")) return false;
    xa_action_1_2_0_1_0(b, l + 1);
    return true;
  }

  // FOR MIGRATE
  private static boolean xa_action_1_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_1_2_0_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FOR);
    r = r && consumeToken(b, MYSQL_MIGRATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PREPARE xid
  private static boolean xa_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_2")) return false;
    if (!nextTokenIs(b, MYSQL_PREPARE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_PREPARE);
    // The id is required after PREPARE.
    r = r && xid(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMIT xid (ONE PHASE)?
  private static boolean xa_action_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_3")) return false;
    if (!nextTokenIs(b, MYSQL_COMMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMIT);
    // Example "XA COMMIT 'g1' ONE PHASE"; ONE without PHASE rolls back the optional part.
    r = r && xid(b, l + 1);
    r = r && xa_action_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ONE PHASE)?
  private static boolean xa_action_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_3_2")) return false;
    xa_action_3_2_0(b, l + 1);
    return true;
  }

  // ONE PHASE
  private static boolean xa_action_3_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_3_2_0")) return false;
    if (!nextTokenIs(b, MYSQL_ONE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ONE);
    r = r && consumeToken(b, MYSQL_PHASE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLLBACK xid
  private static boolean xa_action_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_action_4")) return false;
    if (!nextTokenIs(b, MYSQL_ROLLBACK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ROLLBACK);
    r = r && xid(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // XA xa_action
  static boolean xa_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xa_statement")) return false;
    if (!nextTokenIs(b, MYSQL_XA)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_XA);
    // Pinned on XA, so an unknown action after it is an error inside the XA statement.
    p = r; // pin = 1
    r = r && xa_action(b, l + 1);
    exit_section_(b, l, m, MYSQL_XA_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<parseString>> (',' <<parseString>> (',' <<parseNumber>>)?)?
  static boolean xid(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xid")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One to three parts. Example "'g1', 'b1', 7": a string, then a string, then a number, each
    // after a comma.
    r = parseString(b, l + 1);
    r = r && xid_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' <<parseString>> (',' <<parseNumber>>)?)?
  private static boolean xid_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xid_1")) return false;
    xid_1_0(b, l + 1);
    return true;
  }

  // ',' <<parseString>> (',' <<parseNumber>>)?
  private static boolean xid_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xid_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    // A second part must be a string; a comma followed by anything else rolls back and leaves the
    // comma.
    r = r && parseString(b, l + 1);
    r = r && xid_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' <<parseNumber>>)?
  private static boolean xid_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xid_1_0_2")) return false;
    xid_1_0_2_0(b, l + 1);
    return true;
  }

  // ',' <<parseNumber>>
  private static boolean xid_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xid_1_0_2_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    // The third part must be a number.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "0" | "1"
  public static boolean zero_one(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "zero_one")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Matched by token text, not by element type, so any token whose text is 0 or 1 is accepted.
    r = consumeToken(b, "0");
    if (!r) r = consumeToken(b, "1");
    exit_section_(b, m, null, r);
    return r;
  }
}
