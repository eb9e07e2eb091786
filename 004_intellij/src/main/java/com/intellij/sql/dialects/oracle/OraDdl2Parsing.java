package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

public class OraDdl2Parsing {
  static boolean activate_standby_db_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "activate_standby_db_clause")) return false;
    // Fast check before opening a section, so input that cannot start this clause costs no marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ACTIVATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ACTIVATE);
    // From here p stays true, so exit_section_ keeps the consumed tokens and marks errors instead
    // of rolling back.
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, activate_standby_db_clause_1(b, l + 1));
    // Guarded by p rather than r, and with r last, so STANDBY DATABASE is still tried after an
    // earlier failure. Error reporting and recovery go on past the first missing part.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, new IElementType[]{OraTypes.ORA_STANDBY, OraTypes.ORA_DATABASE})) && r;
    r = p && activate_standby_db_clause_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // Pin rule: once ACTIVATE is consumed the clause claims the input even if later parts fail.
    // For example, "ACTIVATE STANDBY" without DATABASE reports an error but returns true, so the
    // caller does not backtrack.
    return r || p;
  }

  private static boolean activate_standby_db_clause_1(PsiBuilder b, int l) {
    // Optional element: the result of the PHYSICAL/LOGICAL choice is ignored, so this never fails
    // the sequence.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "activate_standby_db_clause_1")) return false;
    activate_standby_db_clause_1_0(b, l + 1);
    return true;
  }

  private static boolean activate_standby_db_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "activate_standby_db_clause_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PHYSICAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOGICAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean activate_standby_db_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "activate_standby_db_clause_4")) return false;
    // FINISH APPLY is an optional pair whose result is ignored. With pin 0 a lone FINISH is not
    // accepted as a match.
    SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_FINISH, OraTypes.ORA_APPLY});
    return true;
  }

  static boolean add_binding_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_binding_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ADD)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_ADD, OraTypes.ORA_BINDING});
    boolean p = r; // pin = 1
    r = r && OraDdlParsing.operator_binding(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // Returns true whenever ADD BINDING was consumed, even if operator_binding failed. An
    // alternative list that tries this before another rule starting with ADD cannot reach that
    // rule once BINDING follows.
    return r || p;
  }

  static boolean add_disk_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_disk_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ADD)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);
    // Pinned on ADD alone, so this clause succeeds on any ADD. If it is tried before another
    // ADD-led alternative, that alternative is never reached.
    boolean p = r; // pin = 1
    // add_disk_clause_1 always returns true, so a bare ADD with no disk group still parses as this
    // clause.
    r = r && add_disk_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean add_disk_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_disk_clause_1")) return false;
    // Zero or more disk groups. The loop ends at the first group that fails, and that group's
    // section rolls back its partial tokens.
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!add_disk_clause_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without advancing, which would otherwise repeat
      // forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "add_disk_clause_1", c)) break;
    }
    return true;
  }

  private static boolean add_disk_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_disk_clause_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A disk group is an optional QUORUM or REGULAR, an optional failgroup, DISK, then one or more
    // qualified disks separated by commas.
    boolean r = add_disk_clause_1_0_0(b, l + 1);
    r = r && add_disk_clause_1_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISK);
    r = r && qualified_disk_clause(b, l + 1);
    r = r && add_disk_clause_1_0_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_disk_clause_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_disk_clause_1_0_0")) return false;
    add_disk_clause_1_0_0_0(b, l + 1);
    return true;
  }

  private static boolean add_disk_clause_1_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_disk_clause_1_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_QUORUM);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REGULAR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_disk_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_disk_clause_1_0_1")) return false;
    OraDdlParsing.failgroup_definition(b, l + 1);
    return true;
  }

  private static boolean add_disk_clause_1_0_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_disk_clause_1_0_4")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!add_disk_clause_1_0_4_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "add_disk_clause_1_0_4", c)) break;
    }
    return true;
  }

  private static boolean add_disk_clause_1_0_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_disk_clause_1_0_4_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The comma and the following disk succeed or roll back together, so a trailing comma with no
    // disk is left unconsumed for the caller.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && qualified_disk_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean add_hash_index_partition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_hash_index_partition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ADD)) return false;
    // Not pinned: if the partition definition fails, ADD is rolled back and the caller may try
    // other ADD-led alternatives.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);
    r = r && index_hash_index_partition_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean add_logfile_clauses(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ADD)) return false;
    // Not pinned: a failure anywhere rolls back to before ADD, so other ADD-led rules can still
    // match.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);
    r = r && add_logfile_clauses_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOGFILE);
    r = r && add_logfile_clauses_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_logfile_clauses_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STANDBY);
    return true;
  }

  private static boolean add_logfile_clauses_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Two forms are tried in order: the group form first, then the MEMBER form. The first that
    // matches wins.
    boolean r = add_logfile_clauses_3_0(b, l + 1);
    if (!r) r = add_logfile_clauses_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_logfile_clauses_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Optional INSTANCE string or THREAD number, then optional GROUP number, then one or more redo
    // log file specs.
    boolean r = add_logfile_clauses_3_0_0(b, l + 1);
    r = r && add_logfile_clauses_3_0_1(b, l + 1);
    r = r && OraDdlParsing.redo_log_file_spec(b, l + 1);
    r = r && add_logfile_clauses_3_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_logfile_clauses_3_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_0_0")) return false;
    add_logfile_clauses_3_0_0_0(b, l + 1);
    return true;
  }

  private static boolean add_logfile_clauses_3_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = add_logfile_clauses_3_0_0_0_0(b, l + 1);
    // INSTANCE and THREAD are mutually exclusive here, and only one of them can precede GROUP.
    if (!r) r = add_logfile_clauses_3_0_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_logfile_clauses_3_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_0_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INSTANCE);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_logfile_clauses_3_0_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_0_0_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_THREAD);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_logfile_clauses_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_0_1")) return false;
    add_logfile_clauses_3_0_1_0(b, l + 1);
    return true;
  }

  private static boolean add_logfile_clauses_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_0_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GROUP);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_logfile_clauses_3_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_0_3")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!add_logfile_clauses_3_0_3_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "add_logfile_clauses_3_0_3", c)) break;
    }
    return true;
  }

  private static boolean add_logfile_clauses_3_0_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_0_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // If the spec after a comma fails, the comma is rolled back too, leaving it for the enclosing
    // rule.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && add_logfile_clauses_3_0_3_0_1(b, l + 1);
    r = r && OraDdlParsing.redo_log_file_spec(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_logfile_clauses_3_0_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_0_3_0_1")) return false;
    add_logfile_clauses_3_0_3_0_1_0(b, l + 1);
    return true;
  }

  private static boolean add_logfile_clauses_3_0_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_0_3_0_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GROUP);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_logfile_clauses_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // MEMBER form: one or more file name strings, each with optional REUSE, then TO and one or
    // more logfile descriptors.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MEMBER);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && add_logfile_clauses_3_1_2(b, l + 1);
    r = r && add_logfile_clauses_3_1_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO);
    r = r && logfile_descriptor(b, l + 1);
    r = r && add_logfile_clauses_3_1_6(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_logfile_clauses_3_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_1_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REUSE);
    return true;
  }

  private static boolean add_logfile_clauses_3_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_1_3")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!add_logfile_clauses_3_1_3_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "add_logfile_clauses_3_1_3", c)) break;
    }
    return true;
  }

  private static boolean add_logfile_clauses_3_1_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_1_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    // REUSE is optional per file, so "'a' REUSE, 'b'" and "'a', 'b' REUSE" both match.
    r = r && add_logfile_clauses_3_1_3_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_logfile_clauses_3_1_3_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_1_3_0_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REUSE);
    return true;
  }

  private static boolean add_logfile_clauses_3_1_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_1_6")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!add_logfile_clauses_3_1_6_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "add_logfile_clauses_3_1_6", c)) break;
    }
    return true;
  }

  private static boolean add_logfile_clauses_3_1_6_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_logfile_clauses_3_1_6_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && logfile_descriptor(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean add_mv_log_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_mv_log_instruction")) return false;
    // No next-token check here, since the leading keyword group is optional and the column list
    // may come first.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = add_mv_log_instruction_0(b, l + 1);
    // The column list is required. Without it the whole instruction fails and rolls back, even if
    // a keyword was consumed.
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean add_mv_log_instruction_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_mv_log_instruction_0")) return false;
    add_mv_log_instruction_0_0(b, l + 1);
    return true;
  }

  private static boolean add_mv_log_instruction_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_mv_log_instruction_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Two-token alternatives are tried as whole pairs. OBJECT without ID falls through to the next
    // choice rather than matching partly.
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_OBJECT, OraTypes.ORA_ID});
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_PRIMARY, OraTypes.ORA_KEY});
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ROWID);
    // Each alternative starts with a different token, so at most one can match at a given
    // position.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEQUENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
