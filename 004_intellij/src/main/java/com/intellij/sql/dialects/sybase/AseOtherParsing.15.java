package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseOtherParsing {
  // partition_clause? update_statistics_option+
  private static boolean update_index_statistics_tail_0(PsiBuilder b, int l) {
    // Every rule begins with the recursion guard. A rule returns false once the nesting level l
    // passes the limit, so deeply nested input fails instead of overflowing the stack.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = update_index_statistics_tail_0_0(b, l + 1);
    r = r && update_index_statistics_tail_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean update_index_statistics_tail_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_0_0")) return false;
    // The result is ignored because the clause is optional. This wrapper always returns true
    // unless the recursion guard trips.
    partition_clause(b, l + 1);
    return true;
  }

  // update_statistics_option +
  private static boolean update_index_statistics_tail_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_0_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = update_statistics_option(b, l + 1);
    int c = AseGeneratedParserUtil.current_position_(b);
    // One or more: the first option must match, which gives r. Later repetitions are optional, and
    // a failing repetition does not change r.
    while (r) {
      if (!update_statistics_option(b, l + 1)) break;
      // This stops the loop when an option succeeded without moving the builder. Without it, an
      // empty match would loop forever at the same position c.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "update_index_statistics_tail_0_1", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_reference statistics_index_ref_suffix partition_clause? update_statistics_option*
  private static boolean update_index_statistics_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The index reference must be followed by statistics_index_ref_suffix. After that, the
    // partition clause and options are both optional, unlike tail_0, where at least one option is
    // needed.
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && statistics_index_ref_suffix(b, l + 1);
    r = r && update_index_statistics_tail_1_2(b, l + 1);
    r = r && update_index_statistics_tail_1_3(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean update_index_statistics_tail_1_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_1_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // update_statistics_option*
  private static boolean update_index_statistics_tail_1_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_1_3")) return false;
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!update_statistics_option(b, l + 1)) break;
      // This stops the zero-or-more loop if an option matched but consumed nothing, so it cannot
      // spin in place.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "update_index_statistics_tail_1_3", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // statement_recover index_reference
  private static boolean update_index_statistics_tail_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_USING number ASE_VALUES)|(ASE_WITH (ASE_CONSUMERS '=' number_string | ASE_SAMPLING '=' number_string '%') )
  static boolean update_statistics_option(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_option")) return false;
    // Fast reject: both option forms begin with USING or WITH. Any other token fails before a
    // section marker is created.
    if (!AseGeneratedParserUtil.nextTokenIs(b, "", ASE_USING, ASE_WITH)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = update_statistics_option_0(b, l + 1);
    // Ordered choice: USING ... VALUES is tried first, and its section rolls back on failure
    // before the WITH form is tried.
    if (!r) r = update_statistics_option_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_USING number ASE_VALUES
  private static boolean update_statistics_option_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_option_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_USING);
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && AseGeneratedParserUtil.consumeToken(b, ASE_VALUES);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_WITH (ASE_CONSUMERS '=' number_string | ASE_SAMPLING '=' number_string '%')
  private static boolean update_statistics_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_option_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_WITH);
    r = r && update_statistics_option_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CONSUMERS '=' number_string | ASE_SAMPLING '=' number_string '%'
  private static boolean update_statistics_option_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_option_1_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = update_statistics_option_1_1_0(b, l + 1);
    // CONSUMERS is tried before SAMPLING. Both begin with a distinct keyword, so the order only
    // affects which attempt rolls back.
    if (!r) r = update_statistics_option_1_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CONSUMERS '=' number_string
  private static boolean update_statistics_option_1_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_option_1_1_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_CONSUMERS);
    r = r && AseGeneratedParserUtil.consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SAMPLING '=' number_string '%'
  private static boolean update_statistics_option_1_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_option_1_1_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_SAMPLING);
    r = r && AseGeneratedParserUtil.consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    // SAMPLING needs a trailing '%' that CONSUMERS does not. For example, "with sampling = 10 %"
    // matches, but "with sampling = 10" fails and rolls back the whole WITH option.
    r = r && AseGeneratedParserUtil.consumeToken(b, ASE_PERCENT);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_UPDATE update_tail
  public static boolean update_statistics_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_statement")) return false;
    // The next-token check lets the rule return without creating a marker when the input is not
    // UPDATE.
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_UPDATE)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_UPDATE);
    r = r && update_tail(b, l + 1);
    // The node is typed only here. A partial match rolls back the UPDATE token, and the statement
    // is not marked.
    AseGeneratedParserUtil.exit_section_(b, m, ASE_UPDATE_STATISTICS_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // index_reference partition_clause | statement_recover index_reference
  static boolean update_table_statistics_tail(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_table_statistics_tail")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The index-with-partition form comes first. If it fails, its section rolls back and the
    // recovery form starts again from the same position.
    r = update_table_statistics_tail_0(b, l + 1);
    if (!r) r = update_table_statistics_tail_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_reference partition_clause
  private static boolean update_table_statistics_tail_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_table_statistics_tail_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && partition_clause(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // statement_recover index_reference
  private static boolean update_table_statistics_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_table_statistics_tail_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // statement_recover runs before the index reference. This alternative, like
    // update_index_statistics_tail_2, depends on what that recovery consumes.
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_ALL ASE_STATISTICS table_reference partition_clause?|ASE_TABLE ASE_STATISTICS table_reference partition_clause? update_table_statistics_tail|ASE_INDEX ASE_STATISTICS table_reference update_index_statistics_tail|ASE_STATISTICS statistics_target update_statistics_option*
  static boolean update_tail(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The four forms are tried in this order. Each of the first three begins with its own keyword
    // pair, and all of them pin after that pair. So once ALL/TABLE/INDEX STATISTICS is seen, no
    // later alternative is attempted.
    r = update_tail_0(b, l + 1);
    if (!r) r = update_tail_1(b, l + 1);
    if (!r) r = update_tail_2(b, l + 1);
    if (!r) r = update_tail_3(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ALL ASE_STATISTICS table_reference partition_clause?
  private static boolean update_tail_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_0")) return false;
    boolean r, p;
    // This section form (level, _NONE_) supports pinning. exit_section_ gets both r and p, so a
    // failure after the pin keeps the tokens and reports an error instead of rolling back.
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // consumeTokens with pin index 1 matches the keyword pair as a sequence. The pin variable is
    // set from the whole result.
    r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_ALL, ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Pinned: once ALL STATISTICS is consumed, a missing or bad table reference is reported but
    // parsing still goes on to the optional partition clause. The result is "r || p", so a pinned
    // partial match still counts as success and the later update_tail alternatives are never
    // tried.
    r = p && update_tail_0_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // partition_clause?
  private static boolean update_tail_0_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_0_3")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // ASE_TABLE ASE_STATISTICS table_reference partition_clause? update_table_statistics_tail
  private static boolean update_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_1")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_TABLE, ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Each step after the pin runs even when an earlier one failed ("p && ... && r" puts r last).
    // TABLE STATISTICS with a broken table name still tries the partition clause and the tail, so
    // later tokens are attached to this statement.
    r = p && AseGeneratedParserUtil.report_error_(b, update_tail_1_3(b, l + 1)) && r;
    // update_table_statistics_tail is mandatory here, unlike partition_clause. If it fails, the
    // statement is marked in error but remains an update_tail_1 match because of the pin.
    r = p && update_table_statistics_tail(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // partition_clause?
  private static boolean update_tail_1_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_1_3")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // ASE_INDEX ASE_STATISTICS table_reference update_index_statistics_tail
  private static boolean update_tail_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_2")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_INDEX, ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // INDEX STATISTICS requires update_index_statistics_tail after the table reference. The pin
    // means a failure here does not fall through to the bare STATISTICS alternative.
    r = p && update_index_statistics_tail(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ASE_STATISTICS statistics_target update_statistics_option*
  private static boolean update_tail_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_3")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, statistics_target(b, l + 1));
    r = p && update_tail_3_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // update_statistics_option*
  private static boolean update_tail_3_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_3_2")) return false;
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!update_statistics_option(b, l + 1)) break;
      // The same no-progress guard protects the trailing option list of STATISTICS target.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "update_tail_3_2", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ASE_USE catalog_reference
  public static boolean use_catalog_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "use_catalog_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_USE)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_USE);
    // The catalog name is required. "use" alone fails and rolls back, because this statement has
    // no pin.
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_USE_CATALOG_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // wait_for_tail_0|wait_for_tail_1|ASE_ERROREXIT|ASE_PROCESSEXIT|ASE_MIRROREXIT
  static boolean wait_for_tail(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "wait_for_tail")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = wait_for_tail_0(b, l + 1);
    // DELAY and TIME each take an expression. The three exit keywords stand alone. The first
    // alternative that matches wins.
    if (!r) r = wait_for_tail_1(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_ERROREXIT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_PROCESSEXIT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_MIRROREXIT);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_DELAY simple_expression
  private static boolean wait_for_tail_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "wait_for_tail_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_DELAY);
    // Precedence 0 accepts a full simple expression after DELAY.
    r = r && AseGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TIME simple_expression
  private static boolean wait_for_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "wait_for_tail_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_TIME);
    r = r && AseGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_WAITFOR wait_for_tail
  public static boolean waitfor_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "waitfor_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_WAITFOR)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_WAITFOR);
    r = r && wait_for_tail(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_WAITFOR_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_WRITETEXT column_reference simple_expression ASE_READPAST? (ASE_WITH ASE_LOG)? string
  public static boolean writetext_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "writetext_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_WRITETEXT)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_WRITETEXT);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    // Pin = 2: the statement commits only after both WRITETEXT and the column reference match. If
    // WRITETEXT is followed by something that is not a column reference, it rolls back and returns
    // false. Once pinned, a missing expression or string is reported as an error within
    // ASE_WRITETEXT_STATEMENT.
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0));
    r = p && AseGeneratedParserUtil.report_error_(b, writetext_statement_3(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, writetext_statement_4(b, l + 1)) && r;
    // The trailing string is the last required element. It is not wrapped in report_error_, so its
    // failure is left for exit_section_ to report.
    r = p && AseGeneratedParserUtil.parseString(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, ASE_WRITETEXT_STATEMENT, r, p, null);
    return r || p;
  }

  // ASE_READPAST?
  private static boolean writetext_statement_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "writetext_statement_3")) return false;
    // This optional keyword ignores the result, so its absence never fails the statement.
    AseGeneratedParserUtil.consumeToken(b, ASE_READPAST);
    return true;
  }

  // (ASE_WITH ASE_LOG)?
  private static boolean writetext_statement_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "writetext_statement_4")) return false;
    // Pin 0 on the optional WITH LOG pair lets a lone WITH be consumed and reported. The wrapper
    // still returns true either way.
    AseGeneratedParserUtil.parseTokens(b, 0, ASE_WITH, ASE_LOG);
    return true;
  }

  // These shared parser instances let rules be passed as arguments to helper methods. Each one
  // delegates one level deeper (l + 1), so recursion-guard depth is kept.
  final static Parser dump_database_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return dump_database_option(b, l + 1);
    }
  };

  final static Parser dump_transaction_statement_3_1_5_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return dump_transaction_statement_3_1_5_0_0(b, l + 1);
    }
  };

  final static Parser load_database_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return load_database_option(b, l + 1);
    }
  };

  final static Parser load_transaction_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return load_transaction_option(b, l + 1);
    }
  };

  final static Parser reorg_with_options_tail_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return reorg_with_options_tail_0_0(b, l + 1);
    }
  };

  final static Parser standard_set_31_5_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return standard_set_31_5_0_0(b, l + 1);
    }
  };
}
