package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

public class AseOtherParsing {

  /**
   * READTEXT column_ref expr number number [HOLDLOCK|NOHOLDLOCK] [READPAST] [USING
   * BYTES|CHARACTERS|CHARS] [isolation_clause]. Only the keyword and column reference are required
   * before the pin.
   */
  public static boolean readtext_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement")) return false;
    if (!nextTokenIs(b, ASE_READTEXT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_READTEXT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    p = r; // pin = 2
    r = r && report_error_(b, parseSimpleExpression(b, l + 1, 0));
    // Pinned after the column reference: from here on every element is parsed even if an earlier
    // one fails. Each failure is recorded by report_error_ and r goes false, but parsing continues
    // because p stays true. "p && ... && r" keeps a single earlier failure from skipping the
    // remaining parts.
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, readtext_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, readtext_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, readtext_statement_7(b, l + 1)) && r;
    // The isolation clause is the last element, so it is not wrapped in report_error_. It always
    // returns true anyway.
    r = p && readtext_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, ASE_READTEXT_STATEMENT, r, p, null);
    // Once pinned, the statement reports success even when a later part failed. The caller keeps
    // the ASE_READTEXT_STATEMENT node and its errors instead of backtracking, so a half-typed
    // READTEXT still yields a statement node.
    return r || p;
  }

  /**
   * Optional lock hint: always returns true, whether or not a token was consumed.
   */
  private static boolean readtext_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_5")) return false;
    readtext_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean readtext_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_HOLDLOCK);
    if (!r) r = consumeToken(b, ASE_NOHOLDLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean readtext_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_6")) return false;
    consumeToken(b, ASE_READPAST);
    return true;
  }

  private static boolean readtext_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_7")) return false;
    readtext_statement_7_0(b, l + 1);
    return true;
  }

  /**
   * USING must be followed by a unit keyword. If the unit is missing, the whole section rolls
   * back, including USING.
   */
  private static boolean readtext_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_USING);
    r = r && readtext_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean readtext_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_7_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_BYTES);
    if (!r) r = consumeToken(b, ASE_CHARACTERS);
    if (!r) r = consumeToken(b, ASE_CHARS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean readtext_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_8")) return false;
    AseDmlParsing.isolation_clause(b, l + 1);
    return true;
  }

  /**
   * A bare RECONFIGURE keyword with nothing after it.
   */
  public static boolean reconfigure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reconfigure_statement")) return false;
    if (!nextTokenIs(b, ASE_RECONFIGURE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RECONFIGURE);
    exit_section_(b, m, ASE_RECONFIGURE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // REORG reorg_tail
  public static boolean reorg_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_statement")) return false;
    if (!nextTokenIs(b, ASE_REORG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_REORG);
    // Pinned on REORG alone, so an unknown or missing sub-command still produces
    // ASE_REORG_STATEMENT with an error rather than a failed match.
    p = r; // pin = 1
    r = r && reorg_tail(b, l + 1);
    exit_section_(b, l, m, ASE_REORG_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RECLAIM_SPACE table_ref (index_ref &(WITH|PARTITION) | !PARTITION statement_recover index_ref)? (partition_clause)? reorg_with_options_tail
  //       |FORWARDED_ROWS table_ref (partition_clause)? reorg_with_options_tail
  //       |COMPACT table_ref (partition_clause)? reorg_with_options_tail
  //       |REBUILD table_ref (index_ref &PARTITION | statement_recover index_ref)? (partition_clause)?
  static boolean reorg_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in order. Each begins with a distinct keyword, so at most one can
    // consume input.
    r = reorg_tail_0(b, l + 1);
    if (!r) r = reorg_tail_1(b, l + 1);
    if (!r) r = reorg_tail_2(b, l + 1);
    if (!r) r = reorg_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RECLAIM_SPACE table_ref (index_ref &(WITH|PARTITION) | !PARTITION statement_recover index_ref)? (partition_clause)? reorg_with_options_tail
  private static boolean reorg_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RECLAIM_SPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_0_2(b, l + 1);
    r = r && reorg_tail_0_3(b, l + 1);
    r = r && reorg_with_options_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (index_ref &(WITH|PARTITION) | !PARTITION statement_recover index_ref)?
  private static boolean reorg_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2")) return false;
    reorg_tail_0_2_0(b, l + 1);
    return true;
  }

  // index_ref &(WITH|PARTITION)
  //             | !PARTITION statement_recover index_ref
  private static boolean reorg_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative must see WITH or PARTITION after the index name. Otherwise it rolls
    // back, and the second alternative gets a chance with recovery.
    r = reorg_tail_0_2_0_0(b, l + 1);
    if (!r) r = reorg_tail_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_ref &(WITH|PARTITION)
  private static boolean reorg_tail_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && reorg_tail_0_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(WITH|PARTITION)
  private static boolean reorg_tail_0_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_0_1")) return false;
    // Lookahead only: _AND_ rewinds the builder, so WITH or PARTITION stays in the stream for the
    // options or partition clause that follows.
    Marker m = enter_section_(b, l, _AND_, null);
    boolean r = reorg_tail_0_2_0_0_1_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // WITH|PARTITION
  private static boolean reorg_tail_0_2_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    if (!r) r = consumeToken(b, ASE_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // !PARTITION statement_recover index_ref
  private static boolean reorg_tail_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The negative lookahead keeps PARTITION from being read as an index name when no index is
    // given. PARTITION then reaches partition_clause instead.
    r = reorg_tail_0_2_0_1_0(b, l + 1);
    // statement_recover runs before the index reference. It appears to skip or tolerate unexpected
    // input so that an index name can still be found.
    r = r && AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !PARTITION
  private static boolean reorg_tail_0_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_1_0")) return false;
    // _NOT_ rewinds whatever consumeToken took, so this check never consumes input.
    Marker m = enter_section_(b, l, _NOT_, null);
    boolean r = !consumeToken(b, ASE_PARTITION);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // (partition_clause)?
  private static boolean reorg_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_3")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // FORWARDED_ROWS table_ref (partition_clause)? reorg_with_options_tail
  private static boolean reorg_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FORWARDED_ROWS);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_1_2(b, l + 1);
    r = r && reorg_with_options_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (partition_clause)?
  private static boolean reorg_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_1_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // COMPACT table_ref (partition_clause)? reorg_with_options_tail
  private static boolean reorg_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMPACT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_2_2(b, l + 1);
    r = r && reorg_with_options_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (partition_clause)?
  private static boolean reorg_tail_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_2_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // REBUILD table_ref (index_ref &PARTITION | statement_recover index_ref)? (partition_clause)?
  private static boolean reorg_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_REBUILD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_3_2(b, l + 1);
    r = r && reorg_tail_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (index_ref &PARTITION | statement_recover index_ref)?
  private static boolean reorg_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2")) return false;
    reorg_tail_3_2_0(b, l + 1);
    return true;
  }

  // index_ref &PARTITION
  //                     | statement_recover index_ref
  private static boolean reorg_tail_3_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reorg_tail_3_2_0_0(b, l + 1);
    // No negative PARTITION check here, unlike the RECLAIM_SPACE form. The first alternative
    // already claims "index PARTITION", and recovery handles the remaining cases.
    if (!r) r = reorg_tail_3_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_ref &PARTITION
  private static boolean reorg_tail_3_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && reorg_tail_3_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &PARTITION
  private static boolean reorg_tail_3_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0_0_1")) return false;
    // Lookahead only: PARTITION is rewound so reorg_tail_3_3 can parse it as the partition clause.
    Marker m = enter_section_(b, l, _AND_, null);
    boolean r = consumeToken(b, ASE_PARTITION);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // statement_recover index_ref
  private static boolean reorg_tail_3_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (partition_clause)?
  private static boolean reorg_tail_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_3")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // optional with_options_clause whose options are RESUME | TIME = number_string | COMPRESS
  static boolean reorg_with_options_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_with_options_tail")) return false;
    AseGeneratedParser.with_options_clause(b, l + 1, reorg_with_options_tail_0_0_parser_);
    return true;
  }

  // RESUME|TIME = number_string|COMPRESS
  private static boolean reorg_with_options_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_with_options_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RESUME);
    // TIME is tried between the two bare keywords. Its section rolls back fully if "=
    // number_string" is incomplete, and COMPRESS is then tried from the same position.
    if (!r) r = reorg_with_options_tail_0_0_1(b, l + 1);
    if (!r) r = consumeToken(b, ASE_COMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIME = number_string
  private static boolean reorg_with_options_tail_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_with_options_tail_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TIME);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps the option rule as a Parser object, so that with_options_clause can call it once per
   * option.
   */
  static final GeneratedParserUtilBase.Parser reorg_with_options_tail_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return reorg_with_options_tail_0_0(b, l + 1);
    }
  };

  /**
   * ROLLBACK [TRANSACTION|TRAN|WORK] [transaction_name]. The optional keyword never fails, so the
   * pin effectively sets as soon as ROLLBACK is consumed.
   */
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    if (!nextTokenIs(b, ASE_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_ROLLBACK);
    r = r && rollback_statement_1(b, l + 1);
    p = r; // pin = 2
    // The name part is optional and always returns true. Its failure therefore cannot unset r; it
    // only leaves the name unparsed.
    r = r && rollback_statement_2(b, l + 1);
    exit_section_(b, l, m, ASE_ROLLBACK_STATEMENT, r, p, null);
    return r || p;
  }

  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    rollback_statement_1_0(b, l + 1);
    return true;
  }

  private static boolean rollback_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_TRANSACTION);
    if (!r) r = consumeToken(b, ASE_TRAN);
    if (!r) r = consumeToken(b, ASE_WORK);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean rollback_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2")) return false;
    rollback_statement_2_0(b, l + 1);
    return true;
  }

  private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // tx_ref_condition gates whether the next token is taken as a transaction name. If it rejects,
    // nothing is consumed and ROLLBACK stands alone.
    r = tx_ref_condition(b, l + 1);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

}
