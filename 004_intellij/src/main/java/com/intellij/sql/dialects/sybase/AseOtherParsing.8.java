package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseOtherParsing {

  // ('WITH' 'STATUSONLY')?
  private static boolean kill_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_2")) return false;
    // Result is ignored on purpose: the group is optional, and a partial WITH without STATUSONLY
    // is rolled back by parseTokens rather than failing the caller.
    parseTokens(b, 0, ASE_WITH, ASE_STATUSONLY);
    return true;
  }

  /* ********************************************************** */
  // 'LOAD' 'DATABASE' catalog_reference 'FROM' s_str
  //   at_server_clause? general_dump_option_list? ('WITH' 'VERIFY' 'ONLY' ('=' ('HEADER'|'FULL'))?)? stripe_on_clause*
  //   with_options_clause?
  public static boolean load_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement")) return false;
    // Fast rejection by first token avoids opening a marker for input that cannot start this
    // statement.
    if (!nextTokenIs(b, ASE_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ASE_LOAD, ASE_DATABASE);
    // Once LOAD DATABASE is consumed the statement is pinned: later failures are reported as
    // errors but the rule still returns true, so the partial text becomes a load database
    // statement instead of rolling back for another alternative.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    // After the pin each step runs only when p holds, not when r holds, so every element is still
    // tried and reported even after an earlier element failed; "&& r" keeps the earlier failure in
    // the result.
    r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, load_database_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, load_database_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, load_database_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, load_database_statement_8(b, l + 1)) && r;
    // The last element is not wrapped in report_error_, matching the other pinned rules where the
    // final optional part reports nothing extra.
    r = p && load_database_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, ASE_LOAD_DATABASE_STATEMENT, r, p, null);
    // Returning r || p means a pinned but broken statement counts as matched, which keeps callers
    // from retrying other statements on the same LOAD keyword.
    return r || p;
  }

  // at_server_clause?
  private static boolean load_database_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_5")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  // general_dump_option_list?
  private static boolean load_database_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_6")) return false;
    general_dump_option_list(b, l + 1);
    return true;
  }

  // ('WITH' 'VERIFY' 'ONLY' ('=' ('HEADER'|'FULL'))?)?
  private static boolean load_database_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_7")) return false;
    load_database_statement_7_0(b, l + 1);
    return true;
  }

  // 'WITH' 'VERIFY' 'ONLY' ('=' ('HEADER'|'FULL'))?
  private static boolean load_database_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_7_0")) return false;
    boolean r;
    // Plain section without pinning: if VERIFY ONLY is incomplete, the marker rolls back and the
    // optional group simply matches nothing.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_WITH, ASE_VERIFY, ASE_ONLY);
    // The "= HEADER|FULL" tail is optional, so WITH VERIFY ONLY alone already succeeds.
    r = r && load_database_statement_7_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('=' ('HEADER'|'FULL'))?
  private static boolean load_database_statement_7_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_7_0_3")) return false;
    load_database_statement_7_0_3_0(b, l + 1);
    return true;
  }

  // '=' ('HEADER'|'FULL')
  private static boolean load_database_statement_7_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_7_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OP_EQ);
    r = r && load_database_statement_7_0_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'HEADER'|'FULL'
  private static boolean load_database_statement_7_0_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_7_0_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_HEADER);
    if (!r) r = consumeToken(b, ASE_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // stripe_on_clause*
  private static boolean load_database_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_8")) return false;
    int c = current_position_(b);
    while (true) {
      if (!stripe_on_clause(b, l + 1)) break;
      // Stops the loop if a stripe_on_clause succeeded without consuming anything; otherwise an
      // empty match would repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "load_database_statement_8", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // with_options_clause?
  private static boolean load_database_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_9")) return false;
    // The option grammar is passed in as a Parser object so the shared WITH clause can accept
    // load-database options here.
    AseGeneratedParser.with_options_clause(b, l + 1, load_database_option_parser_);
    return true;
  }

  // Shared, stateless instance; the level is bumped by one so recursion guards count this call as
  // one step deeper.
  static final Parser load_database_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return load_database_option(b, l + 1);
    }
  };
  /* ********************************************************** */
  // general_dump_option|'DISMOUNT'|'NODISMOUNT'|'NOUNLOAD'|'UNLOAD'|('LISTONLY' ('='  'FULL')?)|'HEADERONLY'|('NOTIFY' '=' ('client'|OPERATOR_CONSOLE))|'COMPRESSION'|('PASSWD' '=' s_str)
  //   |'OVERRIDE'
  static boolean load_database_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins; general_dump_option comes first,
    // so a keyword it accepts is never reached by a later branch.
    r = general_dump_option(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DISMOUNT);
    if (!r) r = consumeToken(b, ASE_NODISMOUNT);
    if (!r) r = consumeToken(b, ASE_NOUNLOAD);
    if (!r) r = consumeToken(b, ASE_UNLOAD);
    // LISTONLY may stand alone; the optional "= FULL" suffix never makes this branch fail once
    // LISTONLY is consumed.
    if (!r) r = load_database_option_5(b, l + 1);
    if (!r) r = consumeToken(b, ASE_HEADERONLY);
    if (!r) r = load_database_option_7(b, l + 1);
    if (!r) r = consumeToken(b, ASE_COMPRESSION);
    if (!r) r = load_database_option_9(b, l + 1);
    if (!r) r = consumeToken(b, ASE_OVERRIDE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'LISTONLY' ('='  'FULL')?
  private static boolean load_database_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LISTONLY);
    r = r && load_database_option_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('='  'FULL')?
  private static boolean load_database_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option_5_1")) return false;
    load_database_option_5_1_0(b, l + 1);
    return true;
  }

  // '='  'FULL'
  private static boolean load_database_option_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option_5_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OP_EQ);
    r = r && consumeToken(b, ASE_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'NOTIFY' '=' ('client'|OPERATOR_CONSOLE)
  private static boolean load_database_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_NOTIFY);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && load_database_option_7_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'client'|OPERATOR_CONSOLE
  private static boolean load_database_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option_7_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLIENT);
    if (!r) r = consumeToken(b, ASE_OPERATOR_CONSOLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'PASSWD' '=' s_str
  private static boolean load_database_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PASSWD);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'LOAD' tran_or_transaction catalog_reference 'FROM' s_str
  //   at_server_clause? general_dump_option? stripe_on_clause*
  //   with_options_clause?
  public static boolean load_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_transaction_statement")) return false;
    // This rule and load_database_statement both start with LOAD; the cheap token check rejects
    // other input before a section marker is opened.
    if (!nextTokenIs(b, ASE_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_LOAD);
    r = r && tran_or_transaction(b, l + 1);
    // The pin sits after tran_or_transaction, so LOAD followed by anything else fails cleanly and
    // leaves LOAD free for load_database_statement.
    p = r; // pin = tran_or_transaction
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, load_transaction_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, load_transaction_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, load_transaction_statement_7(b, l + 1)) && r;
    r = p && load_transaction_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, ASE_LOAD_TRANSACTION_STATEMENT, r, p, null);
    return r || p;
  }

  // at_server_clause?
  private static boolean load_transaction_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_transaction_statement_5")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  // general_dump_option?
  private static boolean load_transaction_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_transaction_statement_6")) return false;
    general_dump_option(b, l + 1);
    return true;
  }

  // stripe_on_clause*
  private static boolean load_transaction_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_transaction_statement_7")) return false;
    int c = current_position_(b);
    while (true) {
      if (!stripe_on_clause(b, l + 1)) break;
      // Same empty-match guard as the database variant; the position is refreshed after each
      // successful clause.
      if (!empty_element_parsed_guard_(b, "load_transaction_statement_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // with_options_clause?
  private static boolean load_transaction_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_transaction_statement_8")) return false;
    // Transaction loads pass their own option parser, which adds UNTIL_TIME on top of the database
    // options.
    AseGeneratedParser.with_options_clause(b, l + 1, load_transaction_option_parser_);
    return true;
  }

  static final Parser load_transaction_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return load_transaction_option(b, l + 1);
    }
  };
  /* ********************************************************** */
  // load_database_option|('UNTIL_TIME' '=' simple_expression)
  static boolean load_transaction_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_transaction_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Database options are tried before UNTIL_TIME, so any option valid for LOAD DATABASE is also
    // valid here.
    r = load_database_option(b, l + 1);
    if (!r) r = load_transaction_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'UNTIL_TIME' '=' simple_expression
  private static boolean load_transaction_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_transaction_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_UNTIL_TIME);
    r = r && consumeToken(b, ASE_OP_EQ);
    // Precedence 0 asks for a whole simple expression, with no operator binding limit.
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'MOUNT' 'DATABASE' ('ALL'|(database_mapping mount_statement_2_1_1_0*))
  //   'FROM' s_str
  public static boolean mount_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement")) return false;
    if (!nextTokenIs(b, ASE_MOUNT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ASE_MOUNT, ASE_DATABASE);
    p = r; // pin = 2
    // ALL is tried before a database mapping list; at least one database_mapping is required when
    // ALL is absent.
    r = r && report_error_(b, mount_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, mount_statement_5(b, l + 1)) && r;
    r = p && mount_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ASE_MOUNT_STATEMENT, r, p, null);
    return r || p;
  }

  // 'ALL'|(database_mapping mount_statement_2_1_1_0*)
  private static boolean mount_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALL);
    if (!r) r = mount_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // database_mapping mount_statement_2_1_1_0*
  private static boolean mount_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first mapping is mandatory; only the following ones, parsed by the loop, may repeat zero
    // or more times.
    r = database_mapping(b, l + 1);
    r = r && mount_statement_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // mount_statement_2_1_1_0*
  private static boolean mount_statement_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_2_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!mount_statement_2_1_1_0(b, l + 1)) break;
      // Guards against an element that matches without advancing, which would otherwise loop
      // endlessly.
      if (!empty_element_parsed_guard_(b, "mount_statement_2_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // 'LOCK' 'TABLE' table_reference 'IN' ('SHARE'|'EXCLUSIVE') 'MODE'
  //   ('WAIT' number?|'NOWAIT')?
  public static boolean lock_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement")) return false;
    if (!nextTokenIs(b, ASE_LOCK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ASE_LOCK, ASE_TABLE);
    p = r; // pin = 2
    // Pinned after LOCK TABLE, so a missing table name or mode is reported inside a lock table
    // statement rather than dropping it.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_IN)) && r;
    r = p && report_error_(b, lock_table_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_MODE)) && r;
    r = p && lock_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ASE_LOCK_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // 'SHARE'|'EXCLUSIVE'
  private static boolean lock_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SHARE);
    if (!r) r = consumeToken(b, ASE_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('WAIT' number?|'NOWAIT')?
  private static boolean lock_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6")) return false;
    lock_table_statement_6_0(b, l + 1);
    return true;
  }

  // 'WAIT' number?|'NOWAIT'
  private static boolean lock_table_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WAIT with its optional number is tried before NOWAIT; the two keywords differ, so order only
    // affects which branch runs first.
    r = lock_table_statement_6_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'WAIT' number?
  private static boolean lock_table_statement_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WAIT);
    r = r && lock_table_statement_6_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number?
  private static boolean lock_table_statement_6_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6_0_0_1")) return false;
    // The wait time is optional, so a bare WAIT is accepted and the number's result is ignored.
    parseNumber(b, l + 1);
    return true;
  }

}
