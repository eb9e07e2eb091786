package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class AseOtherParsing {

  // , database_mapping
  private static boolean mount_statement_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_2_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && database_mapping(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [USING device_mapping (, device_mapping)*]
  private static boolean mount_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_5")) return false;
    // The result is ignored because the USING clause is optional, and a failed attempt has already
    // been rolled back by its own section.
    mount_statement_5_0(b, l + 1);
    return true;
  }

  // USING device_mapping (, device_mapping)*
  private static boolean mount_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_USING);
    r = r && device_mapping(b, l + 1);
    r = r && mount_statement_5_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (, device_mapping)*
  private static boolean mount_statement_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_5_0_2")) return false;
    // c records where the last iteration ended and is compared by the empty-element guard on the
    // next pass.
    int c = current_position_(b);
    while (true) {
      if (!mount_statement_5_0_2_0(b, l + 1)) break;
      // This stops the loop when an iteration succeeds without advancing, which would otherwise
      // spin forever; it also keeps c as the last good position.
      if (!empty_element_parsed_guard_(b, "mount_statement_5_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , device_mapping
  private static boolean mount_statement_5_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_5_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && device_mapping(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH LISTONLY]
  private static boolean mount_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_6")) return false;
    // The pin of 0 means WITH alone, without LISTONLY, is not consumed, so WITH is left for
    // whatever follows.
    parseTokens(b, 0, ASE_WITH, ASE_LISTONLY);
    return true;
  }

  // ON | OFF
  static boolean on_off(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_off")) return false;
    // This is a cheap lookahead so no marker is made unless the next token is ON or OFF.
    if (!nextTokenIs(b, "", ASE_OFF, ASE_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    if (!r) r = consumeToken(b, ASE_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean online_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_database_statement")) return false;
    // The fast first-token check avoids building a section for every statement that
    // other_statement tries here.
    if (!nextTokenIs(b, ASE_ONLINE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 2, ASE_ONLINE, ASE_DATABASE);
    // Once ONLINE DATABASE has matched, the statement is committed: the name and the optional FOR
    // STANDBY_ACCESS are still tried, but failures there are reported as errors inside this node
    // instead of making the caller try other alternatives.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    // p is tested instead of r, so the optional tail is still attempted after a bad database name,
    // which lets recovery continue past the error.
    r = p && online_database_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_ONLINE_DATABASE_STATEMENT, r, p, null);
    // Returning true when only the pin matched stops other_statement from trying later
    // alternatives on a half-written ONLINE DATABASE statement.
    return r || p;
  }

  // [FOR STANDBY_ACCESS]
  private static boolean online_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_database_statement_3")) return false;
    parseTokens(b, 0, ASE_FOR, ASE_STANDBY_ACCESS);
    return true;
  }

  public static boolean open_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement")) return false;
    if (!nextTokenIs(b, ASE_OPEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OPEN);
    // There is no pin, so OPEN without a cursor name fails and backtracks completely.
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, m, ASE_OPEN_STATEMENT, r);
    return r;
  }

  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // The "<other statement>" text is what error reporting shows when none of the alternatives
    // below match at this position.
    Marker m = enter_section_(b, l, 1, "<other statement>");
    // The alternatives are tried in order and the first success wins, so a rule whose prefix is
    // also a valid shorter statement has to come before that shorter one.
    r = begin_transaction_statement(b, l + 1);
    if (!r) r = checkpoint_statement(b, l + 1);
    if (!r) r = close_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = connect_to_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = dbcc_statement(b, l + 1);
    if (!r) r = deallocate_locator_statement(b, l + 1);
    if (!r) r = deallocate_cursor_statement(b, l + 1);
    if (!r) r = delete_statistics_statement(b, l + 1);
    if (!r) r = disk_init_statement(b, l + 1);
    if (!r) r = disk_mirror_statement(b, l + 1);
    if (!r) r = disk_refit_statement(b, l + 1);
    if (!r) r = disk_reinit_statement(b, l + 1);
    if (!r) r = disk_remirror_statement(b, l + 1);
    if (!r) r = disk_resize_statement(b, l + 1);
    if (!r) r = disk_unmirror_statement(b, l + 1);
    if (!r) r = dump_database_statement(b, l + 1);
    if (!r) r = dump_transaction_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = kill_statement(b, l + 1);
    if (!r) r = load_database_statement(b, l + 1);
    if (!r) r = load_transaction_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = mount_statement(b, l + 1);
    if (!r) r = unmount_statement(b, l + 1);
    if (!r) r = online_database_statement(b, l + 1);
    if (!r) r = open_statement(b, l + 1);
    if (!r) r = prepare_transaction_statement(b, l + 1);
    if (!r) r = print_statement(b, l + 1);
    if (!r) r = quiesce_database_statement(b, l + 1);
    if (!r) r = raiserror_statement(b, l + 1);
    if (!r) r = readtext_statement(b, l + 1);
    if (!r) r = reconfigure_statement(b, l + 1);
    if (!r) r = reorg_statement(b, l + 1);
    // rollback_trigger_statement must be tried before rollback_statement; if the plainer ROLLBACK
    // form came first it could match the leading token and leave the trigger form unreachable.
    if (!r) r = rollback_trigger_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = save_transaction_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = setuser_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    if (!r) r = update_statistics_statement(b, l + 1);
    if (!r) r = use_catalog_statement(b, l + 1);
    if (!r) r = waitfor_statement(b, l + 1);
    if (!r) r = writetext_statement(b, l + 1);
    // pass is false here, so this wrapper never pins; a failure rolls back to the marker and is
    // left to the caller.
    exit_section_(b, l, m, ASE_OTHER_STATEMENT, r, false, null);
    return r;
  }

  // PARTITION partition_name
  static boolean partition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_clause")) return false;
    if (!nextTokenIs(b, ASE_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ASE_PARTITION);
    // The pin is on PARTITION itself, so a missing partition name after it is an error inside this
    // clause rather than a silent backtrack.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // integer | partition_name
  static boolean partition_or_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_or_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Numbers are tried first, so a numeric token is never read as a partition name.
    r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean prepare_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_transaction_statement")) return false;
    if (!nextTokenIs(b, ASE_PREPARE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PREPARE);
    // PREPARE must be followed by TRAN or TRANSACTION, or the whole statement is rolled back.
    r = r && tran_or_transaction(b, l + 1);
    exit_section_(b, m, ASE_PREPARE_TRANSACTION_STATEMENT, r);
    return r;
  }

  public static boolean print_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement")) return false;
    if (!nextTokenIs(b, ASE_PRINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ASE_PRINT);
    r = r && parseString(b, l + 1);
    // The pin comes after the string, so PRINT followed by something other than a string fails
    // outright, with no half-built node.
    p = r; // pin = 2
    r = r && print_statement_2(b, l + 1);
    exit_section_(b, l, m, ASE_PRINT_STATEMENT, r, p, null);
    return r || p;
  }

  // [, arg_list]
  private static boolean print_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_2")) return false;
    print_statement_2_0(b, l + 1);
    return true;
  }

  // , arg_list
  private static boolean print_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && arg_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean quiesce_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement")) return false;
    if (!nextTokenIs(b, ASE_QUIESCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 2, ASE_QUIESCE, ASE_DATABASE);
    // The pin covers both QUIESCE and DATABASE; QUIESCE alone does not commit, so another rule may
    // still claim it.
    p = r; // pin = 2
    // An identifier is used here, while HOLD uses catalog references, so this name does not
    // resolve as a database reference.
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    // Either RELEASE or a HOLD list is required after the tag, so a missing mode is reported here,
    // not skipped.
    r = p && report_error_(b, quiesce_database_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, quiesce_database_statement_4(b, l + 1)) && r;
    r = p && quiesce_database_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, ASE_QUIESCE_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // RELEASE | (HOLD database_name (, database_name)*)
  private static boolean quiesce_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RELEASE);
    if (!r) r = quiesce_database_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HOLD database_name (, database_name)*
  private static boolean quiesce_database_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_HOLD);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    r = r && quiesce_database_statement_3_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (, database_name)*
  private static boolean quiesce_database_statement_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_3_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      // The repetition may match zero times, so HOLD with a single database name is accepted and
      // the method always returns true.
      if (!quiesce_database_statement_3_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "quiesce_database_statement_3_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , database_name
  private static boolean quiesce_database_statement_3_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_3_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FOR EXTERNAL DUMP]
  private static boolean quiesce_database_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_4")) return false;
    // All three words must be present; a partial FOR EXTERNAL sequence is left unconsumed.
    parseTokens(b, 0, ASE_FOR, ASE_EXTERNAL, ASE_DUMP);
    return true;
  }

  // [TO dump_device [WITH OVERRIDE]]
  private static boolean quiesce_database_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_5")) return false;
    quiesce_database_statement_5_0(b, l + 1);
    return true;
  }

  // TO dump_device [WITH OVERRIDE]
  private static boolean quiesce_database_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TO);
    // WITH OVERRIDE is tried only after a dump device has been parsed.
    r = r && dump_device(b, l + 1);
    r = r && quiesce_database_statement_5_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH OVERRIDE]
  private static boolean quiesce_database_statement_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_5_0_2")) return false;
    parseTokens(b, 0, ASE_WITH, ASE_OVERRIDE);
    return true;
  }

  public static boolean raiserror_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement")) return false;
    if (!nextTokenIs(b, ASE_RAISERROR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ASE_RAISERROR);
    r = r && parseNumber(b, l + 1);
    // The pin is on the number, so RAISERROR without an error number does not commit to this rule.
    p = r; // pin = 2
    r = r && report_error_(b, raiserror_statement_2(b, l + 1));
    // Each optional part runs only when the pin was reached, and its result is folded into r, so a
    // bad earlier part still lets the later parts be parsed for recovery.
    r = p && report_error_(b, raiserror_statement_3(b, l + 1)) && r;
    r = p && raiserror_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ASE_RAISERROR_STATEMENT, r, p, null);
    return r || p;
  }

  // [STRING]
  private static boolean raiserror_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_2")) return false;
    // The message string is optional; a missing string never fails the statement.
    parseString(b, l + 1);
    return true;
  }

  // [, arg_list]
  private static boolean raiserror_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_3")) return false;
    raiserror_statement_3_0(b, l + 1);
    return true;
  }

  // , arg_list
  private static boolean raiserror_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && arg_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH ERRORDATA select_target_list]
  private static boolean raiserror_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_4")) return false;
    raiserror_statement_4_0(b, l + 1);
    return true;
  }

  // WITH ERRORDATA select_target_list
  private static boolean raiserror_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_WITH, ASE_ERRORDATA);
    // The error data list reuses the SELECT target list rule from AseDmlParsing.
    r = r && AseDmlParsing.select_target_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
