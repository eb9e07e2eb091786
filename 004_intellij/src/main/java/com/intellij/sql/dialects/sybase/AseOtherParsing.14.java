package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

public class AseOtherParsing {
  /**
   * A shared parser instance is passed to with_options_clause as its element parser, which makes
   * OVERRIDE and NO_INFO the only options accepted after a switch statement.
   */
  static final Parser standard_set_31_5_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return standard_set_31_5_0_0(b, l + 1);
    }
  };

  // ASE_SWITCH ASE_SERVERWIDE? on_off trace_flag (ASE_COMMA trace_flag)* [with_options_clause]
  private static boolean standard_set_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_31")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SWITCH);
    r = r && standard_set_31_1(b, l + 1);
    r = r && on_off(b, l + 1);
    r = r && trace_flag(b, l + 1);
    r = r && standard_set_31_4(b, l + 1);
    r = r && standard_set_31_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SERVERWIDE?
  private static boolean standard_set_31_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_31_1")) return false;
    consumeToken(b, ASE_SERVERWIDE);
    return true;
  }

  // (ASE_COMMA trace_flag)*
  private static boolean standard_set_31_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_31_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!standard_set_31_4_0(b, l + 1)) break;
      // Ends the loop when an iteration succeeded without advancing. This prevents an endless loop
      // if trace_flag ever matches empty input.
      if (!empty_element_parsed_guard_(b, "standard_set_31_4", c)) break;
    }
    return true;
  }

  // ASE_COMMA trace_flag
  private static boolean standard_set_31_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_31_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && trace_flag(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with_options_clause(ASE_OVERRIDE | ASE_NO_INFO)]
  private static boolean standard_set_31_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_31_5")) return false;
    // The result is ignored, so the whole WITH clause is optional. A partial WITH clause is rolled
    // back by the callee's own sections rather than failing the switch statement.
    AseGeneratedParser.with_options_clause(b, l + 1, standard_set_31_5_0_0_parser_);
    return true;
  }

  // ASE_OVERRIDE | ASE_NO_INFO
  private static boolean standard_set_31_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_31_5_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_OVERRIDE);
    if (!r) r = consumeToken(b, ASE_NO_INFO);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SYSTEM_VIEW standard_set_32_1
  private static boolean standard_set_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_32")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SYSTEM_VIEW);
    r = r && standard_set_32_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_INSTANCE | ASE_CLUSTER | ASE_CLEAR
  private static boolean standard_set_32_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_32_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_INSTANCE);
    if (!r) r = consumeToken(b, ASE_CLUSTER);
    if (!r) r = consumeToken(b, ASE_CLEAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TEXTSIZE standard_set_33_1
  private static boolean standard_set_33(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_33")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TEXTSIZE);
    r = r && standard_set_33_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER
  private static boolean standard_set_33_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_33_1")) return false;
    Marker m = enter_section_(b);
    boolean r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TRACEFILE standard_set_34_1 standard_set_34_2 standard_set_34_3
  private static boolean standard_set_34(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_34")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TRACEFILE);
    r = r && standard_set_34_1(b, l + 1);
    r = r && standard_set_34_2(b, l + 1);
    r = r && standard_set_34_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STRING?
  private static boolean standard_set_34_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_34_1")) return false;
    // The file name is optional, so "tracefile off" and a bare "tracefile" also parse.
    parseString(b, l + 1);
    return true;
  }

  // ASE_OFF?
  private static boolean standard_set_34_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_34_2")) return false;
    consumeToken(b, ASE_OFF);
    return true;
  }

  // (ASE_FOR NUMBER)?
  private static boolean standard_set_34_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_34_3")) return false;
    standard_set_34_3_0(b, l + 1);
    return true;
  }

  // ASE_FOR NUMBER
  private static boolean standard_set_34_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_34_3_0")) return false;
    Marker m = enter_section_(b);
    // FOR must be followed by a number. A bare FOR is rolled back by the section and left
    // unconsumed, because the optional wrapper ignores the failure.
    boolean r = consumeToken(b, ASE_FOR);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TRANSACTION ASE_ISOLATION ASE_LEVEL isolation_value
  private static boolean standard_set_35(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_35")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokens with pin 0 requires all three keywords in order. A partial match like
    // "transaction isolation" fails and rolls back.
    r = consumeTokens(b, 0, ASE_TRANSACTION, ASE_ISOLATION, ASE_LEVEL);
    r = r && AseDmlParsing.isolation_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TRANSACTIONAL_RPC on_off
  private static boolean standard_set_36(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_36")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TRANSACTIONAL_RPC);
    r = r && on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(ASE_USING | ASE_WITH | ASE_PARTITION)
  static boolean statistics_index_ref_suffix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_index_ref_suffix")) return false;
    // An _AND_ marker makes this a positive lookahead. The builder is rolled back after the check,
    // so USING, WITH or PARTITION is tested here but consumed by whatever follows the index
    // reference.
    Marker m = enter_section_(b, l, _AND_, null);
    boolean r = statistics_index_ref_suffix_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // ASE_USING | ASE_WITH | ASE_PARTITION
  private static boolean statistics_index_ref_suffix_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_index_ref_suffix_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_USING);
    if (!r) r = consumeToken(b, ASE_WITH);
    if (!r) r = consumeToken(b, ASE_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference statistics_target_1
  public static boolean statistics_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target")) return false;
    boolean r;
    // _COLLAPSE_ lets the node be folded when it would wrap a single child. The node is typed
    // ASE_TABLE_COLUMN_LIST, which is distinct from the table reference it begins with.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statistics target>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && statistics_target_1(b, l + 1);
    exit_section_(b, l, m, ASE_TABLE_COLUMN_LIST, r, false, null);
    return r;
  }

  // (statistics_target_1_0)?
  private static boolean statistics_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1")) return false;
    statistics_target_1_0(b, l + 1);
    return true;
  }

  // index_reference statistics_index_ref_suffix partition_clause? |
  // column_list |
  // partition_clause column_list? |
  // statement_recover index_reference
  private static boolean statistics_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0")) return false;
    Marker m = enter_section_(b);
    // The order of alternatives matters. An index name is accepted only when a suffix keyword
    // follows it, which stops a plain identifier from being taken as an index and shadowing the
    // column_list branch.
    boolean r = statistics_target_1_0_0(b, l + 1);
    if (!r) r = AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    if (!r) r = statistics_target_1_0_2(b, l + 1);
    // This is a last-resort alternative. statement_recover runs before an index reference is
    // tried, so odd input that precedes an index name can still yield an index reference.
    if (!r) r = statistics_target_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_reference statistics_index_ref_suffix partition_clause?
  private static boolean statistics_target_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && statistics_index_ref_suffix(b, l + 1);
    r = r && statistics_target_1_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean statistics_target_1_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_0_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // partition_clause column_list?
  private static boolean statistics_target_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_clause(b, l + 1);
    r = r && statistics_target_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_list?
  private static boolean statistics_target_1_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_2_1")) return false;
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // statement_recover index_reference
  private static boolean statistics_target_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_STRIPE ASE_ON {pin = 1}
  //       dump_device at_server_clause? general_dump_option_list?
  static boolean stripe_on_clause(PsiBuilder b, int l) {
    // Checks the lookahead before any marker is opened, so a statement that starts with another
    // keyword is rejected at no cost and leaves the builder untouched.
    if (!recursion_guard_(b, l, "stripe_on_clause")) return false;
    if (!nextTokenIs(b, ASE_STRIPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, ASE_STRIPE, ASE_ON);
    // Once both ASE_STRIPE and ASE_ON are consumed the clause is pinned: later failures are
    // reported as errors, and the method still returns true so callers do not backtrack past the
    // stripe keywords.
    p = r; // pin = 1
    // A missing dump_device is recorded through report_error_ but parsing goes on, so the optional
    // at_server and option parts can still be recognised.
    r = r && report_error_(b, dump_device(b, l + 1));
    // The "&& r" comes last so that each later part is still parsed when an earlier part has
    // failed. Only the pin p decides whether the parse goes on.
    r = p && report_error_(b, stripe_on_clause_3(b, l + 1)) && r;
    r = p && stripe_on_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returning r || p makes a pinned but broken clause count as consumed, so an enclosing choice
    // will not try its other branches.
    return r || p;
  }

  // at_server_clause?
  private static boolean stripe_on_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stripe_on_clause_3")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  // general_dump_option_list?
  private static boolean stripe_on_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stripe_on_clause_4")) return false;
    general_dump_option_list(b, l + 1);
    return true;
  }

  // NUMBER | table_reference
  static boolean table_or_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // number_string
  static boolean trace_flag(PsiBuilder b, int l) {
    return AseGeneratedParser.number_string(b, l + 1);
  }

  // ASE_TRANSACTION | ASE_TRAN
  static boolean tran_or_transaction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tran_or_transaction")) return false;
    // A quick check on the next token rejects input early. The empty string means no
    // expected-token text is added for error messages.
    if (!nextTokenIs(b, "", ASE_TRAN, ASE_TRANSACTION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TRANSACTION is tried before TRAN. Each is a distinct token type, so either order matches,
    // but both must stay listed.
    r = consumeToken(b, ASE_TRANSACTION);
    if (!r) r = consumeToken(b, ASE_TRAN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TRUE | ASE_FALSE | identifier
  static boolean true_false(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "true_false")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TRUE);
    if (!r) r = consumeToken(b, ASE_FALSE);
    // Any identifier is also accepted, so a misspelled boolean is parsed silently rather than
    // flagged here.
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // statement_recover
  static boolean tx_ref_condition(PsiBuilder b, int l) {
    return AseGeneratedParser.statement_recover(b, l + 1);
  }

  // ASE_UNMOUNT ASE_DATABASE {pin = 2} sql_catalog_reference (ASE_COMMA sql_catalog_reference)*
  //       (ASE_TO STRING)? (ASE_WITH ASE_OVERRIDE)?
  public static boolean unmount_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement")) return false;
    if (!nextTokenIs(b, ASE_UNMOUNT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ASE_UNMOUNT, ASE_DATABASE);
    // pin = 2 means both ASE_UNMOUNT and ASE_DATABASE must match before the statement commits.
    // After "unmount" alone the parser can still back out to other statement rules.
    p = r; // pin = 2
    // The first catalog reference is required. A missing one is reported but does not stop parsing
    // of the comma list or the TO/WITH tails.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && report_error_(b, unmount_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, unmount_statement_4(b, l + 1)) && r;
    r = p && unmount_statement_5(b, l + 1) && r;
    // The marker closes as ASE_UNMOUNT_STATEMENT even when r is false, provided the statement was
    // pinned, so error recovery keeps the partial statement node.
    exit_section_(b, l, m, ASE_UNMOUNT_STATEMENT, r, p, null);
    return r || p;
  }

  // (ASE_COMMA sql_catalog_reference)*
  private static boolean unmount_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!unmount_statement_3_0(b, l + 1)) break;
      // Same guard for the catalog list: a zero-width successful match would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "unmount_statement_3", c)) break;
    }
    return true;
  }

  // ASE_COMMA sql_catalog_reference
  private static boolean unmount_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_TO STRING)?
  private static boolean unmount_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_4")) return false;
    unmount_statement_4_0(b, l + 1);
    return true;
  }

  // ASE_TO STRING
  private static boolean unmount_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_WITH ASE_OVERRIDE)?
  private static boolean unmount_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_5")) return false;
    // parseTokens with pin 0 is all-or-nothing: a lone WITH is not consumed, so it stays available
    // to anything that follows the statement.
    parseTokens(b, 0, ASE_WITH, ASE_OVERRIDE);
    return true;
  }

  // update_index_statistics_tail_0 | update_index_statistics_tail_1 | update_index_statistics_tail_2
  static boolean update_index_statistics_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_statistics_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_index_statistics_tail_0(b, l + 1);
    if (!r) r = update_index_statistics_tail_1(b, l + 1);
    if (!r) r = update_index_statistics_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
