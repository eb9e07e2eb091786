package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.enable_disable;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_EDITION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.consumeTokens;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.current_position_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.empty_element_parsed_guard_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.nextTokenIs;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.report_error_;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_ATTRIBUTE;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_CHILD;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_COMMA;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DETERMINES;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DIMENSION_ATTRIBUTE_DEFINITION;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DIMENSION_HIERARCHY_DEFINITION;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DIMENSION_JOIN_CLAUSE;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DIMENSION_LEVEL_DEFINITION;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DISK;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DISKS;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_FAILGROUP;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_HIERARCHY;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_IN;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_IS;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_JOIN;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_KEY;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_LEFT_PAREN;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_LEVEL;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_NAME;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_OF;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_OFFLINE;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_QUORUM;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_REFERENCES;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_REGULAR;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_RIGHT_PAREN;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_DISK_REFERENCE;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_HIERARCHY_REFERENCE;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_LEVEL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;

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

  /**
   * Hand-off parser rules for Oracle DDL clauses, called from other parsers with the builder and a
   * nesting level. Each rule returns true when it matched and leaves the builder just past what it
   * consumed. Helpers whose result is ignored stand for optional parts, and level l + 1 is passed
   * down so recursion_guard_ can stop runaway nesting.
   */

  // OVERFLOW segment_attribute_clause*
  //   ('(' PARTITION segment_attribute_clause* (',' PARTITION segment_attribute_clause*)* ')')?
  static boolean add_overflow_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail")) return false;
    // Cheap look-ahead: return before creating a marker when the clause cannot start here.
    if (!nextTokenIs(b, ORA_OVERFLOW)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERFLOW);
    // The partition list is optional, so OVERFLOW followed only by segment attributes is accepted.
    r = r && add_overflow_clause_tail_1(b, l + 1);
    r = r && add_overflow_clause_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean add_overflow_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      // Stops the loop when an element reported success without advancing. Otherwise an element
      // that can match empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "add_overflow_clause_tail_1", c)) break;
    }
    return true;
  }

  // ('(' PARTITION segment_attribute_clause* (',' PARTITION segment_attribute_clause*)* ')')?
  private static boolean add_overflow_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2")) return false;
    // The group's result is ignored. If '(' is present but PARTITION is not, the group rolls back
    // and '(' is left for the caller.
    add_overflow_clause_tail_2_0(b, l + 1);
    return true;
  }

  // '(' PARTITION segment_attribute_clause* (',' PARTITION segment_attribute_clause*)* ')'
  private static boolean add_overflow_clause_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_PARTITION);
    r = r && add_overflow_clause_tail_2_0_2(b, l + 1);
    r = r && add_overflow_clause_tail_2_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    // On failure the section rolls back to where '(' was, so nothing of a partial list stays
    // consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean add_overflow_clause_tail_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "add_overflow_clause_tail_2_0_2", c)) break;
    }
    return true;
  }

  // add_overflow_clause_tail_2_0_3_0 *
  private static boolean add_overflow_clause_tail_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!add_overflow_clause_tail_2_0_3_0(b, l + 1)) break;
      // Same guard against zero-width repetitions as the other loops.
      if (!empty_element_parsed_guard_(b, "add_overflow_clause_tail_2_0_3", c)) break;
    }
    return true;
  }

  // ',' PARTITION segment_attribute_clause *
  private static boolean add_overflow_clause_tail_2_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each further partition must start with a comma. A list like "(PARTITION x PARTITION y)"
    // stops after the first entry and then fails at the missing ')'.
    r = consumeToken(b, ORA_COMMA);
    r = r && consumeToken(b, ORA_PARTITION);
    r = r && add_overflow_clause_tail_2_0_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean add_overflow_clause_tail_2_0_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2_0_3_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "add_overflow_clause_tail_2_0_3_0_2", c)) break;
    }
    return true;
  }

  // range_values_clause table_partition_description?
  //     ('(' (range_or_list_subpartition_desc|hash_subpartition_by_quantity) ')')? update_index_clauses?
  //   | list_values_clause table_partition_description?
  //     (range_or_list_subpartition_desc|hash_subpartition_by_quantity)? update_index_clauses?
  //   | partitioning_storage_clause? update_index_clauses? parallel_clause?
  //   | (BEFORE (partition_reference|NUMBER))? table_partition_description? update_index_clauses?
  static boolean add_partition_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail")) return false;
    // Alternatives are tried in order and the first success wins. Each failed branch rolls back
    // its own tokens, so the next one starts from the same position.
    Marker m = enter_section_(b);
    boolean r = add_partition_clause_tail_0(b, l + 1);
    if (!r) r = add_partition_clause_tail_1(b, l + 1);
    // Every part of this alternative is optional, so it succeeds even when no tokens match. The
    // whole rule can therefore return true while consuming nothing.
    if (!r) r = add_partition_clause_tail_2(b, l + 1);
    if (!r) r = add_partition_clause_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // range_values_clause table_partition_description? ('(' (range_or_list_subpartition_desc|hash_subpartition_by_quantity) ')')? update_index_clauses?
  private static boolean add_partition_clause_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r = range_values_clause(b, l + 1);
    r = r && add_partition_clause_tail_0_1(b, l + 1);
    r = r && add_partition_clause_tail_0_2(b, l + 1);
    r = r && add_partition_clause_tail_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_partition_description?
  private static boolean add_partition_clause_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_1")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  // ('(' (range_or_list_subpartition_desc|hash_subpartition_by_quantity) ')')?
  private static boolean add_partition_clause_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_2")) return false;
    add_partition_clause_tail_0_2_0(b, l + 1);
    return true;
  }

  // '(' (range_or_list_subpartition_desc|hash_subpartition_by_quantity) ')'
  private static boolean add_partition_clause_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For a range partition the subpartition part must sit in parentheses. The list form in
    // add_partition_clause_tail_1 takes it bare.
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && add_partition_clause_tail_0_2_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // range_or_list_subpartition_desc|hash_subpartition_by_quantity
  private static boolean add_partition_clause_tail_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_2_0_1")) return false;
    Marker m = enter_section_(b);
    // The range/list description is tried before the hash-by-quantity form, so input matching both
    // is parsed as the former.
    boolean r = range_or_list_subpartition_desc(b, l + 1);
    if (!r) r = hash_subpartition_by_quantity(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_index_clauses?
  private static boolean add_partition_clause_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_3")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // list_values_clause table_partition_description? (range_or_list_subpartition_desc|hash_subpartition_by_quantity)? update_index_clauses?
  private static boolean add_partition_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = list_values_clause(b, l + 1);
    r = r && add_partition_clause_tail_1_1(b, l + 1);
    r = r && add_partition_clause_tail_1_2(b, l + 1);
    r = r && add_partition_clause_tail_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_partition_description?
  private static boolean add_partition_clause_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1_1")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  // (range_or_list_subpartition_desc|hash_subpartition_by_quantity)?
  private static boolean add_partition_clause_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1_2")) return false;
    add_partition_clause_tail_1_2_0(b, l + 1);
    return true;
  }

  // range_or_list_subpartition_desc|hash_subpartition_by_quantity
  private static boolean add_partition_clause_tail_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = range_or_list_subpartition_desc(b, l + 1);
    if (!r) r = hash_subpartition_by_quantity(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_index_clauses?
  private static boolean add_partition_clause_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1_3")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // partitioning_storage_clause? update_index_clauses? parallel_clause?
  private static boolean add_partition_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = add_partition_clause_tail_2_0(b, l + 1);
    r = r && add_partition_clause_tail_2_1(b, l + 1);
    r = r && add_partition_clause_tail_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partitioning_storage_clause?
  private static boolean add_partition_clause_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_2_0")) return false;
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean add_partition_clause_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_2_1")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean add_partition_clause_tail_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_2_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // (BEFORE (partition_reference|NUMBER))? table_partition_description? update_index_clauses?
  private static boolean add_partition_clause_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = add_partition_clause_tail_3_0(b, l + 1);
    r = r && add_partition_clause_tail_3_1(b, l + 1);
    r = r && add_partition_clause_tail_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BEFORE (partition_reference|NUMBER))?
  private static boolean add_partition_clause_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3_0")) return false;
    add_partition_clause_tail_3_0_0(b, l + 1);
    return true;
  }

  // BEFORE (partition_reference|NUMBER)
  private static boolean add_partition_clause_tail_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BEFORE);
    r = r && add_partition_clause_tail_3_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_reference|NUMBER
  private static boolean add_partition_clause_tail_3_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3_0_0_1")) return false;
    Marker m = enter_section_(b);
    // A partition reference is tried before a plain number after BEFORE.
    boolean r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_partition_description?
  private static boolean add_partition_clause_tail_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3_1")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean add_partition_clause_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3_2")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // ADD VOLUME asm_volume SIZE size_with_measure redundancy_clause?
  //   (STRIPE_WIDTH size_with_measure)? (STRIPE_COLUMNS NUMBER)? (ATTRIBUTE disk_region_clause_part)?
  static boolean add_volume_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause")) return false;
    // Look-ahead on ADD only. VOLUME is checked by consumeTokens below.
    if (!nextTokenIs(b, ORA_ADD)) return false;
    boolean r, p;
    // Pinned section: once ADD is consumed the rule is committed. Later mismatches are reported as
    // errors instead of rolling the whole clause back.
    Marker m = enter_section_(b, l, 0, null);
    // With pin 1, a missing VOLUME after ADD still leaves this call true, so p ends up true and
    // parsing carries on with error markers.
    r = consumeTokens(b, 1, ORA_ADD, ORA_VOLUME);
    p = r;
    r = r && report_error_(b, asm_volume(b, l + 1));
    // p comes first so every later element is still attempted after an earlier one failed. This
    // lets error recovery place all markers instead of stopping at the first gap.
    r = p && report_error_(b, consumeToken(b, ORA_SIZE)) && r;
    r = p && report_error_(b, size_with_measure(b, l + 1)) && r;
    r = p && report_error_(b, add_volume_clause_5(b, l + 1)) && r;
    r = p && report_error_(b, add_volume_clause_6(b, l + 1)) && r;
    r = p && report_error_(b, add_volume_clause_7(b, l + 1)) && r;
    // The last optional part is not wrapped in report_error_, so the section exit is the only
    // place its outcome is handled.
    r = p && add_volume_clause_8(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returning true whenever ADD was seen keeps callers from trying other alternatives on a
    // half-written clause.
    return r || p;
  }

  // (redundancy_clause)?
  private static boolean add_volume_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_5")) return false;
    redundancy_clause(b, l + 1);
    return true;
  }

  // (STRIPE_WIDTH size_with_measure)?
  private static boolean add_volume_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_6")) return false;
    add_volume_clause_6_0(b, l + 1);
    return true;
  }

  // STRIPE_WIDTH size_with_measure
  private static boolean add_volume_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STRIPE_WIDTH);
    // STRIPE_WIDTH without a following size fails this group, which is then rolled back by the
    // optional wrapper.
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (STRIPE_COLUMNS NUMBER)?
  private static boolean add_volume_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_7")) return false;
    add_volume_clause_7_0(b, l + 1);
    return true;
  }

  // STRIPE_COLUMNS NUMBER
  private static boolean add_volume_clause_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STRIPE_COLUMNS);
    // Same for STRIPE_COLUMNS without a number.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ATTRIBUTE disk_region_clause_part)?
  private static boolean add_volume_clause_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_8")) return false;
    add_volume_clause_8_0(b, l + 1);
    return true;
  }

  // ATTRIBUTE disk_region_clause_part
  private static boolean add_volume_clause_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ATTRIBUTE);
    r = r && disk_region_clause_part(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALLOCATE EXTENT ('(' allocate_extent_clause_2_0_1_0+ ')')?
  static boolean allocate_extent_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause")) return false;
    // Look-ahead on ALLOCATE before any marker is created.
    if (!nextTokenIs(b, ORA_ALLOCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // Pinned on ALLOCATE, so ALLOCATE without EXTENT still yields true with an error reported.
    r = consumeTokens(b, 1, ORA_ALLOCATE, ORA_EXTENT);
    p = r;
    // The parenthesised part is optional and always true, so after the pin r simply follows the
    // token match.
    r = r && allocate_extent_clause_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ('(' allocate_extent_clause_2_0_1_0+ ')')?
  private static boolean allocate_extent_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2")) return false;
    allocate_extent_clause_2_0(b, l + 1);
    return true;
  }

  // '(' allocate_extent_clause_2_0_1_0+ ')'
  private static boolean allocate_extent_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // One or more elements are required inside the parentheses, so "()" fails and the optional
    // group rolls back.
    r = r && allocate_extent_clause_2_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // allocate_extent_clause_2_0_1_0+
  private static boolean allocate_extent_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2_0_1")) return false;
    Marker m = enter_section_(b);
    // The first element is mandatory. If it fails, the loop is skipped and the section rolls back.
    boolean r = allocate_extent_clause_2_0_1_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!allocate_extent_clause_2_0_1_0(b, l + 1)) break;
      // Repetition ends when an element matches without consuming input, which keeps the
      // one-or-more loop finite.
      if (!empty_element_parsed_guard_(b, "allocate_extent_clause_2_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean allocate_extent_clause_2_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "allocate_extent_clause_2_0_1_0")) return false;
    // On failure, exit_section_ rolls back to this marker. Each alternative below therefore starts
    // at the same token.
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = allocate_extent_clause_2_0_1_0_0(builder, level + 1);
    if (!result_0) result_0 = allocate_extent_clause_2_0_1_0_1(builder, level + 1);
    if (!result_0) result_0 = allocate_extent_clause_2_0_1_0_2(builder, level + 1);
    // No element type is given, so a match adds no node of its own. The tokens attach to the
    // caller's node.
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean allocate_extent_clause_2_0_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "allocate_extent_clause_2_0_1_0_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_SIZE);
    result_0 = result_0 && size_with_measure(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean allocate_extent_clause_2_0_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "allocate_extent_clause_2_0_1_0_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_DATAFILE);
    result_0 = result_0 && parseString(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean allocate_extent_clause_2_0_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "allocate_extent_clause_2_0_1_0_2")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_INSTANCE);
    result_0 = result_0 && parseNumber(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  static boolean alter_attribute_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = alter_attribute_definition_0(builder, level + 1);
    if (!result_0) result_0 = alter_attribute_definition_1(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = alter_attribute_definition_0_0(builder, level + 1);
    result_0 = result_0 && consumeToken(builder, OraTypes.ORA_ATTRIBUTE);
    result_0 = result_0 && alter_attribute_definition_0_2(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_0_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_ADD);
    if (!result_0) result_0 = consumeToken(builder, OraTypes.ORA_MODIFY);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_0_2")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // The parenthesised procedure_prototype form is tried before the identifier form. A failed
    // attempt is rolled back, so the identifier form starts from the same token.
    boolean result_0 = alter_attribute_definition_0_2_0(builder, level + 1);
    if (!result_0) result_0 = alter_attribute_definition_0_2_1(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_0_2_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_LEFT_PAREN);
    result_0 = result_0 && OraDdlParsing.procedure_prototype(builder, level + 1);
    result_0 = result_0 && consumeToken(builder, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_0_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_0_2_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = parseIdentifier(builder, level + 1);
    result_0 = result_0 && alter_attribute_definition_0_2_1_1(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_0_2_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_0_2_1_1")) return false;
    // The data type is optional, so "ADD ATTRIBUTE name" with no type still matches.
    OraPlParsing.data_type(builder, level + 1);
    return true;
  }

  private static boolean alter_attribute_definition_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // DROP and ATTRIBUTE must appear together. Pin index 0 means no partial match is kept if
    // ATTRIBUTE is missing.
    boolean result_0 = consumeTokens(builder, 0, OraTypes.ORA_DROP, OraTypes.ORA_ATTRIBUTE);
    result_0 = result_0 && alter_attribute_definition_1_2(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_1_2")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // The parenthesised list is tried first, so "(a, b)" is not read as a lone identifier. A
    // single name without parentheses falls through to parseIdentifier.
    boolean result_0 = alter_attribute_definition_1_2_0(builder, level + 1);
    if (!result_0) result_0 = parseIdentifier(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_1_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_1_2_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // At least one name is required inside the parentheses. The list may not be empty.
    boolean result_0 = consumeToken(builder, OraTypes.ORA_LEFT_PAREN);
    result_0 = result_0 && parseIdentifier(builder, level + 1);
    result_0 = result_0 && alter_attribute_definition_1_2_0_2(builder, level + 1);
    result_0 = result_0 && consumeToken(builder, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_1_2_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_1_2_0_2")) return false;
    int pos_ = current_position_(builder);
    while (true) {
      if (!alter_attribute_definition_1_2_0_2_0(builder, level + 1)) break;
      // This stops the loop if an iteration succeeded without consuming any tokens, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(builder, "alter_attribute_definition_1_2_0_2", pos_)) break;
      pos_ = current_position_(builder);
    }
    // This is zero or more repetitions, so it always succeeds. For "(a, b, c)" it consumes ", b"
    // and ", c".
    return true;
  }

  private static boolean alter_attribute_definition_1_2_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_1_2_0_2_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_COMMA);
    result_0 = result_0 && parseIdentifier(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  static boolean alter_cluster_property(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_cluster_property")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // The first alternative that matches wins. SIZE is listed here and also in
    // allocate_extent_clause, but the bare SIZE form is tried first.
    boolean result_0 = OraDdlParsing.physical_attribute(builder, level + 1);
    if (!result_0) result_0 = alter_cluster_property_1(builder, level + 1);
    if (!result_0) result_0 = allocate_extent_clause(builder, level + 1);
    if (!result_0) result_0 = deallocate_unused_clause(builder, level + 1);
    if (!result_0) result_0 = alter_cluster_property_4(builder, level + 1);
    if (!result_0) result_0 = OraDdlParsing.parallel_clause(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_cluster_property_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_cluster_property_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // This is SIZE followed by a size with a measure. The same form is the first choice inside
    // allocate_extent_clause's alternatives.
    boolean result_0 = consumeToken(builder, OraTypes.ORA_SIZE);
    result_0 = result_0 && size_with_measure(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_cluster_property_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_cluster_property_4")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_CACHE);
    if (!result_0) result_0 = consumeToken(builder, OraTypes.ORA_NOCACHE);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  public static boolean alter_cluster_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_cluster_statement")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder, level, _NONE_, null);
    // The pin index 2 makes ALTER CLUSTER the commit point. Once both keywords match, the rule
    // reports errors for the rest instead of backtracking, and returns true so no other ALTER
    // statement is tried.
    boolean result_0 = consumeTokens(builder, 2, OraTypes.ORA_ALTER, OraTypes.ORA_CLUSTER);
    boolean pinned_0 = result_0;
    // report_error_ records an error when the reference is missing but lets parsing go on to the
    // properties.
    result_0 = result_0 && report_error_(builder, parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    // pinned_0 is tested first and the tail call comes before result_0. This way the property list
    // is still parsed after a bad or missing cluster reference, and the tree keeps its structure.
    result_0 = pinned_0 && alter_cluster_statement_3(builder, level + 1) && result_0;
    exit_section_(builder, level, marker_0, OraTypes.ORA_ALTER_CLUSTER_STATEMENT, result_0, pinned_0, null);
    // After the pin, failure still returns true because the errors are already in the tree.
    // Without the pin, false means the section was rolled back and nothing was consumed.
    return result_0 || pinned_0;
  }

  private static boolean alter_cluster_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_cluster_statement_3")) return false;
    int pos_ = current_position_(builder);
    while (true) {
      // The property list may be empty. ALTER CLUSTER c with no properties still parses, and the
      // guard below stops on any property that matches empty input.
      if (!alter_cluster_property(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_cluster_statement_3", pos_)) break;
      pos_ = current_position_(builder);
    }
    return true;
  }

  static boolean alter_collection_clauses(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_collection_clauses")) return false;
    // This is a cheap check of the lookahead before any marker is opened. Any input not starting
    // with MODIFY fails at once without consuming anything.
    if (!nextTokenIs(builder, OraTypes.ORA_MODIFY)) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_MODIFY);
    result_0 = result_0 && alter_collection_clauses_1(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_collection_clauses_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_collection_clauses_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = alter_collection_clauses_1_0(builder, level + 1);
    if (!result_0) result_0 = alter_collection_clauses_1_1(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_collection_clauses_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_collection_clauses_1_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_LIMIT);
    result_0 = result_0 && parseNumber(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_collection_clauses_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_collection_clauses_1_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // ELEMENT TYPE must be followed by a data type. LIMIT instead takes a number, as in MODIFY
    // LIMIT 100.
    boolean result_0 = consumeTokens(builder, 0, OraTypes.ORA_ELEMENT, OraTypes.ORA_TYPE);
    result_0 = result_0 && OraPlParsing.data_type(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  public static boolean alter_database_link_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_link_statement")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder, level, _NONE_, null);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_ALTER);
    result_0 = result_0 && alter_database_link_statement_1(builder, level + 1);
    // The pin is set only after DATABASE LINK, not after ALTER alone, because ALTER also starts
    // ALTER DATABASE and ALTER CLUSTER. Pinning earlier would stop those rules from being tried on
    // the same input.
    boolean pinned_0 = result_0;
    result_0 = result_0 && report_error_(builder, parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE));
    result_0 = pinned_0 && alter_database_link_statement_3(builder, level + 1) && result_0;
    exit_section_(builder, level, marker_0, OraTypes.ORA_ALTER_DATABASE_LINK_STATEMENT, result_0, pinned_0, null);
    return result_0 || pinned_0;
  }

  private static boolean alter_database_link_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_link_statement_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // Pin index 0 means a partial DATABASE without LINK fails cleanly, so the caller can fall back
    // to another ALTER form.
    boolean result_0 = consumeTokens(builder, 0, OraTypes.ORA_DATABASE, OraTypes.ORA_LINK);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_database_link_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_link_statement_3")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = alter_database_link_statement_3_0(builder, level + 1);
    if (!result_0) result_0 = dblink_authentication(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_database_link_statement_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_link_statement_3_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // This is the CONNECT TO user IDENTIFIED BY ... form, with optional authentication after it.
    // Without CONNECT TO, the alternative that follows accepts the authentication clause alone.
    boolean result_0 = consumeTokens(builder, 0, OraTypes.ORA_CONNECT, OraTypes.ORA_TO);
    result_0 = result_0 && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    result_0 = result_0 && OraOtherParsing.identified_by_clause(builder, level + 1);
    result_0 = result_0 && alter_database_link_statement_3_0_4(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_database_link_statement_3_0_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_link_statement_3_0_4")) return false;
    // The result is ignored, so the authentication clause may be absent after the IDENTIFIED BY
    // part.
    dblink_authentication(builder, level + 1);
    return true;
  }

  public static boolean alter_database_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_statement")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder, level, _NONE_, null);
    // This pins after ALTER DATABASE. Any input that reaches this point and is not ALTER DATABASE
    // LINK is owned by this rule from then on.
    boolean result_0 = consumeTokens(builder, 2, OraTypes.ORA_ALTER, OraTypes.ORA_DATABASE);
    boolean pinned_0 = result_0;
    // The database reference is optional, so this part never fails. report_error_ only adds an
    // error for the clause that follows.
    result_0 = result_0 && report_error_(builder, alter_database_statement_2(builder, level + 1));
    result_0 = pinned_0 && alter_database_statement_3(builder, level + 1) && result_0;
    exit_section_(builder, level, marker_0, OraTypes.ORA_ALTER_DATABASE_STATEMENT, result_0, pinned_0, null);
    return result_0 || pinned_0;
  }

  private static boolean alter_database_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_statement_2")) return false;
    // The result is ignored on purpose. When no reference is present, the statement goes straight
    // to its clauses.
    parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    return true;
  }

  private static boolean alter_database_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_statement_3")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // This is an ordered choice: the first alternative that matches wins and the rest are skipped.
    // Reordering can change which clause claims a shared leading keyword.
    boolean result_0 = startup_clauses(builder, level + 1);
    if (!result_0) result_0 = recovery_clauses(builder, level + 1);
    if (!result_0) result_0 = database_file_clauses(builder, level + 1);
    if (!result_0) result_0 = logfile_clauses(builder, level + 1);
    if (!result_0) result_0 = controlfile_clauses(builder, level + 1);
    if (!result_0) result_0 = standby_database_clauses(builder, level + 1);
    if (!result_0) result_0 = default_settings_clauses(builder, level + 1);
    if (!result_0) result_0 = instance_clauses(builder, level + 1);
    if (!result_0) result_0 = security_clause(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  static boolean alter_datafile_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_datafile_clause")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_DATAFILE)) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder, level, _NONE_, null);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_DATAFILE);
    // This pins on DATAFILE. A missing file name or later part is reported as an error, but the
    // clause is still kept.
    boolean pinned_0 = result_0;
    result_0 = result_0 && report_error_(builder, string_or_number(builder, level + 1));
    result_0 = pinned_0 && report_error_(builder, alter_datafile_clause_2(builder, level + 1)) && result_0;
    result_0 = pinned_0 && alter_datafile_clause_3(builder, level + 1) && result_0;
    // A null element type means no node of its own is built, so the parsed tokens attach to the
    // enclosing statement's node.
    exit_section_(builder, level, marker_0, null, result_0, pinned_0, null);
    return result_0 || pinned_0;
  }

  /**
   * Recursive-descent rules for Oracle ALTER DATAFILE, ALTER DIMENSION and ALTER DISKGROUP. Each
   * method's leading comment gives the grammar fragment it matches. Methods take the builder b and
   * the nesting depth l, and return whether the fragment matched.
   */

    // (COMMA string_or_number)*
    private static boolean alter_datafile_clause_2(PsiBuilder b, int l) {
        // recursion_guard_ fails once the nesting depth l is too large. That is why every nested
        // call in this class passes l + 1.
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_2")) return false;
        while (true) {
            int c = SqlGeneratedParserUtil.current_position_(b);
            if (!alter_datafile_clause_2_0(b, l + 1)) break;
            // A round that matched nothing would leave the position unchanged and loop forever;
            // the guard ends the loop there instead.
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_datafile_clause_2", c)) break;
        }
        // Zero or more repetitions, so this is true even when no COMMA follows.
        return true;
    }

    // COMMA string_or_number
    private static boolean alter_datafile_clause_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_2_0")) return false;
        // A section whose result is false is rolled back, so a COMMA without a following value
        // does not stay consumed.
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
        r = r && string_or_number(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ONLINE
    //                           | OFFLINE (FOR DROP)?
    //                           | RESIZE size_with_measure
    //                           | autoextend_clause
    //                           | END BACKUP
    private static boolean alter_datafile_clause_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_3")) return false;
        // Alternatives are tried in order and the first match wins. Each one that fails is undone
        // by its own section, so the next one starts at the same token.
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLINE);
        if (!r) r = alter_datafile_clause_3_1(b, l + 1);
        if (!r) r = alter_datafile_clause_3_2(b, l + 1);
        if (!r) r = autoextend_clause(b, l + 1);
        // END must be followed by BACKUP. If it is not, this section's rollback also gives the END
        // back.
        if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_END, OraTypes.ORA_BACKUP);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // OFFLINE (FOR DROP)?
    private static boolean alter_datafile_clause_3_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_3_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OFFLINE);
        // FOR DROP is optional, so OFFLINE on its own is enough for this branch.
        r = r && alter_datafile_clause_3_1_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (FOR DROP)?
    private static boolean alter_datafile_clause_3_1_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_3_1_1")) return false;
        SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FOR, OraTypes.ORA_DROP);
        // Always true. A missing FOR DROP never makes OFFLINE fail.
        return true;
    }

    // RESIZE size_with_measure
    private static boolean alter_datafile_clause_3_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_3_2")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESIZE);
        r = r && size_with_measure(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // COMPILE
    //                                | (ADD (dimension_level_definition | dimension_hierarchy_definition | dimension_attribute_definition | extended_attribute_clause))
    //                                | (DROP ((LEVEL level_ref (RESTRICT | CASCADE)?) | (HIERARCHY hierarchy_ref) | (ATTRIBUTE ...)))
    static boolean alter_dimension_instruction(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPILE);
        // Each branch starts with its own keyword (COMPILE, ADD or DROP), so at most one of them
        // can consume tokens.
        if (!r) r = alter_dimension_instruction_1(b, l + 1);
        if (!r) r = alter_dimension_instruction_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ADD (dimension_level_definition | dimension_hierarchy_definition | dimension_attribute_definition | extended_attribute_clause)
    private static boolean alter_dimension_instruction_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);
        r = r && alter_dimension_instruction_1_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // dimension_level_definition | dimension_hierarchy_definition | dimension_attribute_definition | extended_attribute_clause
    private static boolean alter_dimension_instruction_1_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_1_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Ordered choice: extended_attribute_clause is reached only when the three definition
        // rules all fail at this token.
        r = dimension_level_definition(b, l + 1);
        if (!r) r = dimension_hierarchy_definition(b, l + 1);
        if (!r) r = dimension_attribute_definition(b, l + 1);
        if (!r) r = extended_attribute_clause(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DROP ((LEVEL level_ref (RESTRICT | CASCADE)?) | (HIERARCHY hierarchy_ref) | (ATTRIBUTE ...))
    private static boolean alter_dimension_instruction_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP);
        r = r && alter_dimension_instruction_2_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (LEVEL level_ref (RESTRICT | CASCADE)?) | (HIERARCHY hierarchy_ref) | (ATTRIBUTE ...)
    private static boolean alter_dimension_instruction_2_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // LEVEL is not ambiguous with the ATTRIBUTE form, because ATTRIBUTE's own LEVEL comes only
        // after the attribute reference.
        r = alter_dimension_instruction_2_1_0(b, l + 1);
        if (!r) r = alter_dimension_instruction_2_1_1(b, l + 1);
        if (!r) r = alter_dimension_instruction_2_1_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // LEVEL level_ref (RESTRICT | CASCADE)?
    private static boolean alter_dimension_instruction_2_1_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEVEL);
        // The LEVEL keyword alone is not enough. Without a level reference this branch fails and
        // the LEVEL is rolled back.
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
        r = r && alter_dimension_instruction_2_1_0_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (RESTRICT | CASCADE)?
    private static boolean alter_dimension_instruction_2_1_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_0_2")) return false;
        alter_dimension_instruction_2_1_0_2_0(b, l + 1);
        // Always true, so RESTRICT or CASCADE may be left out.
        return true;
    }

    // RESTRICT | CASCADE
    private static boolean alter_dimension_instruction_2_1_0_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_0_2_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESTRICT);
        if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CASCADE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // HIERARCHY hierarchy_ref
    private static boolean alter_dimension_instruction_2_1_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HIERARCHY);
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_HIERARCHY_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ATTRIBUTE dimenstion_attribute_ref (LEVEL level_ref (COLUMN sql_column_short_ref (COMMA COLUMN sql_column_short_ref)*)?)?
    private static boolean alter_dimension_instruction_2_1_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ATTRIBUTE);
        // The attribute reference is parsed through OraGeneratedParser, while the level and column
        // references below go through parseReference with an explicit element type.
        r = r && OraGeneratedParser.dimenstion_attribute_ref(b, l + 1);
        r = r && alter_dimension_instruction_2_1_2_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (LEVEL level_ref (COLUMN sql_column_short_ref (COMMA COLUMN sql_column_short_ref)*)?)?
    private static boolean alter_dimension_instruction_2_1_2_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2")) return false;
        alter_dimension_instruction_2_1_2_2_0(b, l + 1);
        // Always true. ATTRIBUTE plus its reference is complete without the LEVEL part.
        return true;
    }

    // LEVEL level_ref (COLUMN sql_column_short_ref (COMMA COLUMN sql_column_short_ref)*)?
    private static boolean alter_dimension_instruction_2_1_2_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEVEL);
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
        r = r && alter_dimension_instruction_2_1_2_2_0_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (COLUMN sql_column_short_ref (COMMA COLUMN sql_column_short_ref)*)?
    private static boolean alter_dimension_instruction_2_1_2_2_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0_2")) return false;
        alter_dimension_instruction_2_1_2_2_0_2_0(b, l + 1);
        // Always true. A LEVEL with no COLUMN list is accepted.
        return true;
    }

    // COLUMN sql_column_short_ref (COMMA COLUMN sql_column_short_ref)*
    private static boolean alter_dimension_instruction_2_1_2_2_0_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0_2_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMN);
        // Column references use the shared SQL_COLUMN_SHORT_REFERENCE type rather than an
        // Oracle-specific one.
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        r = r && alter_dimension_instruction_2_1_2_2_0_2_0_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (COMMA COLUMN sql_column_short_ref)*
    private static boolean alter_dimension_instruction_2_1_2_2_0_2_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0_2_0_2")) return false;
        while (true) {
            int c = SqlGeneratedParserUtil.current_position_(b);
            if (!alter_dimension_instruction_2_1_2_2_0_2_0_2_0(b, l + 1)) break;
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_dimension_instruction_2_1_2_2_0_2_0_2", c)) break;
        }
        return true;
    }

    // COMMA COLUMN sql_column_short_ref
    private static boolean alter_dimension_instruction_2_1_2_2_0_2_0_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0_2_0_2_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
        // Every extra column repeats the COLUMN keyword, e.g. "COLUMN a, COLUMN b". A bare ", b"
        // fails this round and leaves the comma unconsumed.
        r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMN);
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ALTER DIMENSION dimension_ref alter_dimension_instruction+
    public static boolean alter_dimension_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_statement")) return false;
        // Cheap look-ahead that rejects the input before any marker is created or any depth check
        // work is done.
        if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER)) return false;
        // This enter_section_ overload takes the level and a zero modifier, and is paired with the
        // exit_section_ that receives the element type and the pin flag p.
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
        boolean r, p;
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_ALTER, OraTypes.ORA_DIMENSION);
        // Pin point: once ALTER DIMENSION has been consumed, p stays true and the method returns
        // true even if the rest fails. A broken tail is then reported as an error inside an
        // ORA_ALTER_DIMENSION_STATEMENT node instead of being rolled back for other statement
        // rules to try.
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIMENSION_REFERENCE));
        // p is tested before r, so the instruction list is still parsed after a missing or bad
        // dimension reference. report_error_ records that failure but keeps the result in r, so
        // the statement as a whole still counts as incomplete.
        r = p && alter_dimension_statement_3(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_ALTER_DIMENSION_STATEMENT, r, p, null);
        // Returning r || p tells callers this rule owns the input once the pin was reached, even
        // when r is false.
        return r || p;
    }

    // alter_dimension_instruction+
    private static boolean alter_dimension_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_statement_3")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = alter_dimension_instruction(b, l + 1);
        // c is taken after the first instruction, so the guard below compares each later round
        // with where the previous one ended.
        int c = SqlGeneratedParserUtil.current_position_(b);
        while (true) {
            // The first instruction is required. If it failed, the loop never runs and the section
            // is rolled back with r false.
            if (!r) break;
            if (!alter_dimension_instruction(b, l + 1)) break;
            // Stops the one-or-more loop if a round succeeded without consuming a token, which
            // would otherwise repeat forever at the same position.
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_dimension_statement_3", c)) break;
            // Moves the baseline forward so the next round is measured from here, not from the
            // first instruction.
            c = SqlGeneratedParserUtil.current_position_(b);
        }
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ALTER DISKGROUP (alter_diskgroup_statement_2_0 | alter_diskgroup_statement_2_1)
    public static boolean alter_diskgroup_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER)) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
        boolean r, p;
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_ALTER, OraTypes.ORA_DISKGROUP);
        // Same pin as the dimension statement. There is no report_error_ here, so a bad diskgroup
        // body leaves r false, but p still makes the method return true.
        p = r; // pin = 2
        r = r && alter_diskgroup_statement_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_ALTER_DISKGROUP_STATEMENT, r, p, null);
        return r || p;
    }

    // alter_diskgroup_statement_2_0 | alter_diskgroup_statement_2_1
    private static boolean alter_diskgroup_statement_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Tried in order: if 2_0 consumes nothing, 2_1 gets the same starting token.
        r = alter_diskgroup_statement_2_0(b, l + 1);
        if (!r) r = alter_diskgroup_statement_2_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // alter_diskgroup_statement_2_0_0 | alter_diskgroup_statement_2_0_1
    private static boolean alter_diskgroup_statement_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // The reference-led form is tried first. 2_0_1 runs only if no diskgroup reference plus
        // clause list matches here.
        r = alter_diskgroup_statement_2_0_0(b, l + 1);
        if (!r) r = alter_diskgroup_statement_2_0_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // diskgroup_ref (((add_disk_clause | drop_disk_clause) (COMMA (add_disk_clause | drop_disk_clause))*) | resize_disk_clauses) rebalance_diskgroup_clause?
    private static boolean alter_diskgroup_statement_2_0_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // The diskgroup reference must come first. Without it, nothing after it in this form is
        // attempted.
        r = SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISKGROUP_REFERENCE);
        r = r && alter_diskgroup_statement_2_0_0_1(b, l + 1);
        r = r && alter_diskgroup_statement_2_0_0_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ((add_disk_clause | drop_disk_clause) (COMMA (add_disk_clause | drop_disk_clause))*) | resize_disk_clauses
    private static boolean alter_diskgroup_statement_2_0_0_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // resize_disk_clauses is tried only when not even one add or drop clause matches at this
        // point.
        r = alter_diskgroup_statement_2_0_0_1_0(b, l + 1);
        if (!r) r = resize_disk_clauses(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (add_disk_clause | drop_disk_clause) (COMMA (add_disk_clause | drop_disk_clause))*
    private static boolean alter_diskgroup_statement_2_0_0_1_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // At least one add or drop clause is required before the comma-separated tail, e.g. "ADD
        // ..., DROP ..." is two items.
        r = alter_diskgroup_statement_2_0_0_1_0_0(b, l + 1);
        r = r && alter_diskgroup_statement_2_0_0_1_0_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // add_disk_clause | drop_disk_clause
    private static boolean alter_diskgroup_statement_2_0_0_1_0_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1_0_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = add_disk_clause(b, l + 1);
        if (!r) r = drop_disk_clause(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (COMMA (add_disk_clause | drop_disk_clause))*
    private static boolean alter_diskgroup_statement_2_0_0_1_0_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1_0_1")) return false;
        while (true) {
            int c = SqlGeneratedParserUtil.current_position_(b);
            if (!alter_diskgroup_statement_2_0_0_1_0_1_0(b, l + 1)) break;
            // Ends the comma loop if an iteration made no progress, so an empty match cannot spin
            // forever.
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_diskgroup_statement_2_0_0_1_0_1", c)) break;
        }
        // Zero or more, so a single add or drop clause with no comma is accepted.
        return true;
    }

    // COMMA (add_disk_clause | drop_disk_clause)
    private static boolean alter_diskgroup_statement_2_0_0_1_0_1_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1_0_1_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
        // A comma not followed by an add or drop clause fails this round. The section rollback
        // then gives the comma back to the caller.
        r = r && alter_diskgroup_statement_2_0_0_1_0_1_0_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // add_disk_clause | drop_disk_clause
    private static boolean alter_diskgroup_statement_2_0_0_1_0_1_0_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1_0_1_0_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = add_disk_clause(b, l + 1);
        if (!r) r = drop_disk_clause(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // rebalance_diskgroup_clause?
    private static boolean alter_diskgroup_statement_2_0_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_2")) return false;
        // The rebalance clause is optional, and its result is ignored on purpose so that its
        // absence never fails the statement.
        rebalance_diskgroup_clause(b, l + 1);
        // Always true, for the same reason.
        return true;
    }

  /**
   * Recursive-descent rules for Oracle DDL over a PsiBuilder. Public rules build a node of their own
   * element type; private ones, named after their position in a rule, only group tokens. Every rule
   * takes the nesting depth l and passes l + 1 to the rules it calls, which lets recursion_guard_
   * stop runaway nesting.
   */

  /**
   * ALTER DISKGROUP actions; the first clause that parses wins, and a failed one is rolled back
   * before the next is tried.
   */
  private static boolean alter_diskgroup_statement_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_1")) return false;
    boolean r;
    // Plain section with no element type: on success the consumed tokens stay without a new node,
    // on failure the builder is rolled back to here.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = disk_online_clause(b, l + 1);
    if (!r) r = disk_offline_clause(b, l + 1);
    if (!r) r = rebalance_diskgroup_clause(b, l + 1);
    if (!r) r = check_diskgroup_clause(b, l + 1);
    if (!r) r = diskgroup_template_clauses(b, l + 1);
    if (!r) r = diskgroup_directory_clauses(b, l + 1);
    if (!r) r = diskgroup_alias_clauses(b, l + 1);
    if (!r) r = diskgroup_volume_clauses(b, l + 1);
    if (!r) r = diskgroup_attributes(b, l + 1);
    if (!r) r = modify_diskgroup_file(b, l + 1);
    if (!r) r = drop_diskgroup_file_clause(b, l + 1);
    if (!r) r = usergroup_clauses(b, l + 1);
    if (!r) r = user_clauses(b, l + 1);
    if (!r) r = file_permissions_clause(b, l + 1);
    if (!r) r = file_owner_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_diskgroup_statement_2_1 ::= alter_diskgroup_statement_2_1_0 alter_diskgroup_statement_2_1_1;
  private static boolean alter_diskgroup_statement_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_diskgroup_statement_2_1_0(b, l + 1);
    r = r && alter_diskgroup_statement_2_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_diskgroup_statement_2_1_0 ::= alter_diskgroup_statement_2_1_0_0 | ORA_ALL;
  private static boolean alter_diskgroup_statement_2_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_diskgroup_statement_2_1_0_0(b, l + 1);
    // ALL replaces the whole name list and is tried only when no disk group reference parses.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_diskgroup_statement_2_1_0_0 ::= <<parseReference ORA_DISKGROUP_REFERENCE>> alter_diskgroup_statement_2_1_0_0_1;
  private static boolean alter_diskgroup_statement_2_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_1_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISKGROUP_REFERENCE);
    r = r && alter_diskgroup_statement_2_1_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_diskgroup_statement_2_1_0_0_1 ::= alter_diskgroup_statement_2_1_0_0_1_0*;
  private static boolean alter_diskgroup_statement_2_1_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_1_0_0_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_diskgroup_statement_2_1_0_0_1_0(b, l + 1)) break;
      // Same empty-match guard; for "dg1, dg2, dg3" the body runs twice and the loop ends at the
      // first token that is not a comma.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_diskgroup_statement_2_1_0_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  //alter_diskgroup_statement_2_1_0_0_1_0 ::= ',' <<parseReference ORA_DISKGROUP_REFERENCE>>;
  private static boolean alter_diskgroup_statement_2_1_0_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_1_0_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISKGROUP_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_diskgroup_statement_2_1_1 ::= undrop_disk_clause | diskgroup_availability | enable_disable_volume;
  private static boolean alter_diskgroup_statement_2_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = undrop_disk_clause(b, l + 1);
    if (!r) r = diskgroup_availability(b, l + 1);
    if (!r) r = enable_disable_volume(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ALTER FLASHBACK ARCHIVE name followed by an option clause; builds an
   * ORA_ALTER_FLASHBACK_ARCHIVE_STATEMENT node.
   */
  public static boolean alter_flashback_archive_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_flashback_archive_statement"))
      return false;
    // Lets any statement not starting with ALTER fail before a marker is created.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    // The 2 is the pin: ALTER FLASHBACK alone commits to this statement, and a missing ARCHIVE is
    // reported as an error instead of failing the match.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2,
      new IElementType[]{OraTypes.ORA_ALTER, OraTypes.ORA_FLASHBACK, OraTypes.ORA_ARCHIVE});
    p = r;
    // report_error_ wraps every part but the last, so each missing part is marked where it was
    // expected; the last part's failure is left to exit_section_.
    r = r && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE));
    // The call sits left of "&& r" so the option clause is still parsed after a bad or missing
    // archive name; with "r &&" first it would be skipped and its tokens left unconsumed. p keeps
    // it from running when the statement prefix itself did not match.
    r = p && flashback_archive_option(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_ALTER_FLASHBACK_ARCHIVE_STATEMENT, r, p, null);
    // Returns true whenever the pinned prefix matched, even if a later part failed, so callers
    // stop trying other statements and the errors stay inside this node instead of being
    // backtracked.
    return r || p;
  }

  /**
   * ALTER FUNCTION name COMPILE, then optional DEBUG, any compiler parameter clauses and optional
   * REUSE SETTINGS. Pinned on ALTER FUNCTION, so a missing COMPILE is reported while the optional
   * parts are still parsed.
   */
  public static boolean alter_function_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_function_statement"))
      return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2,
      new IElementType[]{OraTypes.ORA_ALTER, OraTypes.ORA_FUNCTION});
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPILE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, alter_function_statement_4(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, alter_function_statement_5(b, l + 1)) && r;
    r = p && alter_function_statement_6(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_ALTER_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  //alter_function_statement_4 ::= ORA_DEBUG?;
  private static boolean alter_function_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_function_statement_4")) return false;
    // Result ignored: DEBUG is optional and this rule always succeeds.
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEBUG);
    return true;
  }

  //alter_function_statement_5 ::= compiler_parameters_clause*;
  private static boolean alter_function_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_function_statement_5")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!compiler_parameters_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_function_statement_5", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  //alter_function_statement_6 ::= (ORA_REUSE ORA_SETTINGS)?;
  private static boolean alter_function_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_function_statement_6")) return false;
    // Pin 0, so REUSE without SETTINGS is left unconsumed; the optional part still succeeds.
    SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_REUSE, OraTypes.ORA_SETTINGS});
    return true;
  }

  //alter_index_rename_clause ::= ORA_RENAME alter_index_rename_clause_1 ORA_TO <<parseIdentifier>> ;
  public static boolean alter_index_rename_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_rename_clause"))
      return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_RENAME))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RENAME);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, alter_index_rename_clause_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO)) && r;
    r = p && SqlGeneratedParserUtil.parseIdentifier(b, l + 1) && r;
    // The node type is ORA_RENAME_TO_CLAUSE whether or not a partition or subpartition part was
    // given.
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_RENAME_TO_CLAUSE, r, p, null);
    // True once RENAME is consumed, so in alter_index_statement_3 a malformed rename still ends
    // the alternative search and later entries such as drop_index_partition are not tried.
    return r || p;
  }

  //alter_index_rename_clause_1 ::= alter_index_rename_clause_1_0?;
  private static boolean alter_index_rename_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_rename_clause_1")) return false;
    // Result ignored because the partition part is optional; a failed attempt is rolled back, so
    // TO is looked for at the same token.
    alter_index_rename_clause_1_0(b, l + 1);
    return true;
  }

  //alter_index_rename_clause_1_0 ::= alter_index_rename_clause_1_0_0 | alter_index_rename_clause_1_0_1;
  private static boolean alter_index_rename_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_rename_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_index_rename_clause_1_0_0(b, l + 1);
    if (!r) r = alter_index_rename_clause_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_rename_clause_1_0_0 ::= ORA_PARTITION <<parseReference SQL_PARTITION_REFERENCE>>;
  private static boolean alter_index_rename_clause_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_rename_clause_1_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_rename_clause_1_0_1 ::= ORA_SUBPARTITION subpartition_ref;
  private static boolean alter_index_rename_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_rename_clause_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ALTER INDEX name followed by exactly one action from alter_index_statement_3.
   */
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement"))
      return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2,
      new IElementType[]{OraTypes.ORA_ALTER, OraTypes.ORA_INDEX});
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // Unwrapped as the last part, so a missing action is handled by exit_section_ once the ALTER
    // INDEX prefix has pinned the statement.
    r = p && alter_index_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_ALTER_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  /**
   * The action after ALTER INDEX name. Alternatives are tried in order and the first success wins;
   * a failed one is rolled back by its own section, so the next starts at the same token.
   * Reordering can change which entry claims tokens that several alternatives share.
   */
  private static boolean alter_index_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Listed first, so a run of the attribute clauses in alter_index_statement_3_0_0 is taken
    // before the single-keyword options below.
    r = alter_index_statement_3_0(b, l + 1);
    if (!r) r = rebuild_clause(b, l + 1);
    if (!r) r = OraDdlParsing.parameters_with_string(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPILE);
    if (!r) r = OraDdlParsing.enable_disable(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNUSABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VISIBLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INVISIBLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COALESCE);
    if (!r) r = alter_index_statement_3_9(b, l + 1);
    // Pin 0: UPDATE BLOCK REFERENCES matches only as a whole; a partial run such as UPDATE BLOCK
    // consumes nothing and falls through to the next alternative.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0,
      new IElementType[]{OraTypes.ORA_UPDATE, OraTypes.ORA_BLOCK, OraTypes.ORA_REFERENCES});
    if (!r) r = alter_index_statement_3_11(b, l + 1);
    if (!r) r = add_hash_index_partition(b, l + 1);
    if (!r) r = alter_index_rename_clause(b, l + 1);
    if (!r) r = drop_index_partition(b, l + 1);
    if (!r) r = split_index_partition(b, l + 1);
    if (!r) r = coalesce_index_partition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_statement_3_0 ::= alter_index_statement_3_0_0+;
  private static boolean alter_index_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_index_statement_3_0_0(b, l + 1);
    // The first occurrence is mandatory; the loop then takes any further ones. c is the position
    // after the last success, so the guard can tell whether an iteration consumed anything.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!alter_index_statement_3_0_0(b, l + 1)) break;
      // Stops when an iteration succeeded without advancing, which would otherwise loop forever on
      // a clause able to match empty input.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_index_statement_3_0", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_statement_3_0_0 ::= deallocate_unused_clause | allocate_extent_clause | shrink_clause | parallel_clause | physical_attribute | logging_clause;
  private static boolean alter_index_statement_3_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = deallocate_unused_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = OraDdlParsing.parallel_clause(b, l + 1);
    if (!r) r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_statement_3_9 ::= alter_index_statement_3_9_0 ORA_USAGE;
  private static boolean alter_index_statement_3_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3_9")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_index_statement_3_9_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USAGE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_statement_3_9_0 ::= ORA_MONITORING | ORA_NOMONITORING;
  private static boolean alter_index_statement_3_9_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3_9_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MONITORING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOMONITORING);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_statement_3_11 ::= ORA_MODIFY alter_index_statement_3_11_1;
  private static boolean alter_index_statement_3_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3_11")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MODIFY);
    r = r && alter_index_statement_3_11_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_statement_3_11_1 ::= modify_index_partition_tail | modify_index_subpartition_tail | modify_index_default_attrs;
  private static boolean alter_index_statement_3_11_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3_11_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = modify_index_partition_tail(b, l + 1);
    if (!r) r = modify_index_subpartition_tail(b, l + 1);
    if (!r) r = modify_index_default_attrs(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ALTER INDEXTYPE name, then an operator clause or COMPILE, then two further parts; pinned on
   * ALTER INDEXTYPE like the other statements.
   */
  public static boolean alter_indextype_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_indextype_statement"))
      return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2,
      new IElementType[]{OraTypes.ORA_ALTER, OraTypes.ORA_INDEXTYPE});
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b, alter_indextype_statement_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, alter_indextype_statement_4(b, l + 1)) && r;
    r = p && alter_indextype_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_ALTER_INDEXTYPE_STATEMENT, r, p, null);
    return r || p;
  }

  //alter_indextype_statement_3 ::= alter_indextype_statement_3_0 | ORA_COMPILE;
  private static boolean alter_indextype_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_indextype_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The operator clause is tried before COMPILE; COMPILE is consumed only when it fails.
    r = alter_indextype_statement_3_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPILE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_indextype_statement_3_0 ::= alter_indextype_statement_3_0_0 operator_prototype alter_indextype_statement_3_0_2 alter_indextype_statement_3_0_3;
  private static boolean alter_indextype_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_indextype_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_indextype_statement_3_0_0(b, l + 1);
    r = r && operator_prototype(b, l + 1);
    r = r && alter_indextype_statement_3_0_2(b, l + 1);
    r = r && alter_indextype_statement_3_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

   // Parser rules for Oracle DDL statements such as ALTER INDEXTYPE, ALTER JAVA, ALTER LIBRARY,
   // ALTER MATERIALIZED VIEW and ALTER METHOD.

  /**
   * ADD or DROP, the same choice as alter_indextype_statement_3_0_2_0_1, which is used after a
   * comma.
   */
  private static boolean alter_indextype_statement_3_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, OraTypes.ORA_ADD);
    if (!r) r = consumeToken(builder, OraTypes.ORA_DROP);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_indextype_statement_3_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_2")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!alter_indextype_statement_3_0_2_0(builder, level + 1)) break;
      // Ends the loop when an iteration succeeded without moving past position; otherwise an
      // element that consumes nothing would repeat forever.
      if (!empty_element_parsed_guard_(builder, "alter_indextype_statement_3_0_2", position)) break;
    }
    return true;
  }

  private static boolean alter_indextype_statement_3_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_2_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // Each repetition needs a leading comma, so this loop only extends a list whose first ADD or
    // DROP item was parsed before it.
    r = consumeToken(builder, OraTypes.ORA_COMMA);
    r = r && alter_indextype_statement_3_0_2_0_1(builder, level + 1);
    r = r && operator_prototype(builder, level + 1);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_indextype_statement_3_0_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_2_0_1")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, OraTypes.ORA_ADD);
    if (!r) r = consumeToken(builder, OraTypes.ORA_DROP);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_indextype_statement_3_0_3(PsiBuilder builder, int level) {
    // Optional part: the outcome of using_type_clause is ignored and true is returned, so its
    // absence never fails the caller.
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_3")) return false;
    OraDdlParsing.using_type_clause(builder, level + 1);
    return true;
  }

  private static boolean alter_indextype_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_4")) return false;
    alter_indextype_statement_4_0(builder, level + 1);
    return true;
  }

  private static boolean alter_indextype_statement_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_4_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // With pin 0 both WITH and LOCAL must match. RANGE before PARTITION is optional, so WITH LOCAL
    // PARTITION and WITH LOCAL RANGE PARTITION are both accepted.
    r = consumeTokens(builder, 0, OraTypes.ORA_WITH, OraTypes.ORA_LOCAL);
    r = r && alter_indextype_statement_4_0_2(builder, level + 1);
    r = r && consumeToken(builder, OraTypes.ORA_PARTITION);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_indextype_statement_4_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_4_0_2")) return false;
    consumeToken(builder, OraTypes.ORA_RANGE);
    return true;
  }

  private static boolean alter_indextype_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_5")) return false;
    OraDdlParsing.storage_table_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ALTER JAVA (SOURCE | CLASS) object_name (RESOLVER '(' ('(' string ','? (schema_reference | '-') ')')* ')')? ((COMPILE | RESOLVE) | invoker_rights_clause)
  public static boolean alter_java_statement(PsiBuilder builder, int level) {
    // Every rule starts with the depth check. Level grows by one per nested call, and a rule
    // reached too deep fails at once.
    if (!recursion_guard_(builder, level, "alter_java_statement")) return false;
    // Look-ahead: without ALTER the rule fails before opening a section.
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    result = consumeTokens(builder, 2, OraTypes.ORA_ALTER, OraTypes.ORA_JAVA);
    pinned = result;
    // The first part runs only if both keywords matched. From here on, result records whether
    // every part so far was present.
    result = result && report_error_(builder, alter_java_statement_2(builder, level + 1));
    // Each later part is called whenever the keywords matched, even if an earlier part failed,
    // because pinned is tested before the call and result only after it. One missing piece
    // therefore does not stop the remaining clauses from being parsed.
    result = pinned && report_error_(builder, OraPlParsing.object_name(builder, level + 1)) && result;
    result = pinned && report_error_(builder, alter_java_statement_4(builder, level + 1)) && result;
    // The closing alternative is required. An ALTER JAVA without COMPILE, RESOLVE or an invoker
    // rights clause leaves result false.
    result = pinned && alter_java_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, OraTypes.ORA_ALTER_JAVA_STATEMENT, result, pinned, null);
    // Returning true once pinned means the statement is claimed as soon as ALTER JAVA is seen,
    // even when later parts are missing.
    return result || pinned;
  }

  private static boolean alter_java_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_2")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, OraTypes.ORA_SOURCE);
    if (!r) r = consumeToken(builder, OraTypes.ORA_CLASS);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_java_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4")) return false;
    alter_java_statement_4_0(builder, level + 1);
    return true;
  }

  private static boolean alter_java_statement_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // RESOLVER () with no entries is accepted, since the entry loop can match zero times.
    r = consumeToken(builder, OraTypes.ORA_RESOLVER);
    r = r && consumeToken(builder, OraTypes.ORA_LEFT_PAREN);
    r = r && alter_java_statement_4_0_2(builder, level + 1);
    r = r && consumeToken(builder, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_java_statement_4_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0_2")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!alter_java_statement_4_0_2_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_java_statement_4_0_2", position)) break;
    }
    return true;
  }

  private static boolean alter_java_statement_4_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0_2_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // One resolver entry, e.g. ('pattern', schema_name) or ('pattern' -). The comma between the
    // string and the target is optional.
    r = consumeToken(builder, OraTypes.ORA_LEFT_PAREN);
    r = r && parseString(builder, level + 1);
    r = r && alter_java_statement_4_0_2_0_2(builder, level + 1);
    r = r && alter_java_statement_4_0_2_0_3(builder, level + 1);
    r = r && consumeToken(builder, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_java_statement_4_0_2_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0_2_0_2")) return false;
    consumeToken(builder, OraTypes.ORA_COMMA);
    return true;
  }

  private static boolean alter_java_statement_4_0_2_0_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0_2_0_3")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // A schema reference is tried first; a minus sign is accepted in its place.
    r = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    if (!r) r = consumeToken(builder, OraTypes.ORA_OP_MINUS);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_java_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_5")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // COMPILE or RESOLVE is tried before invoker_rights_clause.
    r = alter_java_statement_5_0(builder, level + 1);
    if (!r) r = invoker_rights_clause(builder, level + 1);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_java_statement_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_5_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, OraTypes.ORA_COMPILE);
    if (!r) r = consumeToken(builder, OraTypes.ORA_RESOLVE);
    exit_section_(builder, marker, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER LIBRARY library_reference COMPILE compiler_parameters_clause* (REUSE SETTINGS)?
  public static boolean alter_library_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_library_statement")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    result = consumeTokens(builder, 2, OraTypes.ORA_ALTER, OraTypes.ORA_LIBRARY);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_LIBRARY_REFERENCE));
    // COMPILE is mandatory after the library reference; compiler_parameters_clause may follow zero
    // or more times.
    result = pinned && report_error_(builder, consumeToken(builder, OraTypes.ORA_COMPILE)) && result;
    result = pinned && report_error_(builder, alter_library_statement_4(builder, level + 1)) && result;
    result = pinned && alter_library_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, OraTypes.ORA_ALTER_LIBRARY_STATEMENT, result, pinned, null);
    return result || pinned;
  }

  private static boolean alter_library_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_library_statement_4")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!compiler_parameters_clause(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_library_statement_4", position)) break;
    }
    return true;
  }

  private static boolean alter_library_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_library_statement_5")) return false;
    // With pin 0, REUSE SETTINGS is only taken as a pair. The result is ignored, so the clause
    // stays optional.
    parseTokens(builder, 0, OraTypes.ORA_REUSE, OraTypes.ORA_SETTINGS);
    return true;
  }

  /* ********************************************************** */
  // MAPPING TABLE (allocate_extent_clause | deallocate_unused_clause)
  static boolean alter_mapping_table_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_mapping_table_clause")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_MAPPING)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    // With pin 1, once MAPPING matched, TABLE and the extent clause are expected, and the rule
    // returns true even if they are missing.
    result = consumeTokens(builder, 1, OraTypes.ORA_MAPPING, OraTypes.ORA_TABLE);
    pinned = result;
    result = result && alter_mapping_table_clause_2(builder, level + 1);
    // A null element type means this clause builds no node of its own.
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  private static boolean alter_mapping_table_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_mapping_table_clause_2")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    r = allocate_extent_clause(builder, level + 1);
    if (!r) r = deallocate_unused_clause(builder, level + 1);
    exit_section_(builder, marker, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER MATERIALIZED VIEW LOG FORCE? ON table_reference alter_mvl_instruction? mv_log_augmentation? mv_log_purge_clause?
  public static boolean alter_materialized_view_log_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    result = consumeToken(builder, OraTypes.ORA_ALTER);
    // MATERIALIZED VIEW LOG must match in full before the rule pins, so input such as ALTER
    // MATERIALIZED VIEW without LOG returns false here instead of being claimed as a broken log
    // statement.
    result = result && alter_materialized_view_log_statement_1(builder, level + 1);
    pinned = result;
    result = result && report_error_(builder, alter_materialized_view_log_statement_2(builder, level + 1));
    // ON and the table reference are required. The instruction, augmentation and purge clauses
    // after them are optional and always report success.
    result = pinned && report_error_(builder, consumeToken(builder, OraTypes.ORA_ON)) && result;
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && result;
    result = pinned && report_error_(builder, alter_materialized_view_log_statement_5(builder, level + 1)) && result;
    result = pinned && report_error_(builder, alter_materialized_view_log_statement_6(builder, level + 1)) && result;
    result = pinned && alter_materialized_view_log_statement_7(builder, level + 1) && result;
    exit_section_(builder, level, marker, OraTypes.ORA_ALTER_MATERIALIZED_VIEW_LOG_STATEMENT, result, pinned, null);
    return result || pinned;
  }

  private static boolean alter_materialized_view_log_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_1")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    r = consumeTokens(builder, 0, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW, OraTypes.ORA_LOG);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_materialized_view_log_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_2")) return false;
    // FORCE is optional; the result is ignored.
    consumeToken(builder, OraTypes.ORA_FORCE);
    return true;
  }

  private static boolean alter_materialized_view_log_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_5")) return false;
    alter_mvl_instruction(builder, level + 1);
    return true;
  }

  private static boolean alter_materialized_view_log_statement_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_6")) return false;
    mv_log_augmentation(builder, level + 1);
    return true;
  }

  private static boolean alter_materialized_view_log_statement_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_7")) return false;
    OraDdlParsing.mv_log_purge_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ALTER MATERIALIZED VIEW table_reference alter_mview_instruction*
  public static boolean alter_materialized_view_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_statement")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    // With pin 2 the match is decided by ALTER MATERIALIZED; VIEW is then expected, and its
    // absence is reported rather than failing the rule. This keyword prefix is shared with
    // alter_materialized_view_log_statement.
    result = consumeTokens(builder, 2, OraTypes.ORA_ALTER, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // Zero or more instructions. With none, the outcome rests on the table reference.
    result = pinned && alter_materialized_view_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, OraTypes.ORA_ALTER_MATERIALIZED_VIEW_STATEMENT, result, pinned, null);
    return result || pinned;
  }

  private static boolean alter_materialized_view_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_statement_4")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!alter_mview_instruction(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_materialized_view_statement_4", position)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // alter_method_spec_element (COMMA alter_method_spec_element)*
  static boolean alter_method_spec(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_method_spec")) return false;
    // Look-ahead for ADD or DROP, the only tokens alter_method_spec_element accepts first, so
    // other input fails without opening a section.
    if (!nextTokenIs(builder, "", OraTypes.ORA_ADD, OraTypes.ORA_DROP)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = alter_method_spec_element(builder, level + 1);
    result = result && alter_method_spec_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean alter_method_spec_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_method_spec_1")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!alter_method_spec_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_method_spec_1", position)) break;
    }
    return true;
  }

  private static boolean alter_method_spec_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_method_spec_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // Items after the first need a leading comma. A comma not followed by an element fails this
    // iteration and ends the list.
    r = consumeToken(builder, OraTypes.ORA_COMMA);
    r = r && alter_method_spec_element(builder, level + 1);
    exit_section_(builder, marker, null, r);
    return r;
  }

  /* ********************************************************** */
  // starts with ADD or DROP
  static boolean alter_method_spec_element(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_method_spec_element")) return false;
    if (!nextTokenIs(builder, "", OraTypes.ORA_ADD, OraTypes.ORA_DROP)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = alter_method_spec_element_0(builder, level + 1);
    result = result && alter_method_spec_element_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Each method parses one grammar rule or one piece of a rule, and returns true only when that
   * piece matched. A numeric suffix gives the 0-based position of the piece inside its parent rule.
   * So alter_mview_instruction_3 is the fourth alternative, and alter_mview_instruction_1_1 is the
   * second element of alter_mview_instruction_1. Every call passes level + 1 so the recursion guard
   * can see the nesting depth.
   */

  /* ********************************************************** */
  // ORA_ADD|ORA_DROP
  private static boolean alter_method_spec_element_0(PsiBuilder builder, int level) {
    // The two keywords are tried in order, and the first one that matches is taken.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_method_spec_element_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_ADD);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_DROP);
    // When the match fails, the section is closed with result false and no element type, so what
    // was tried is undone. The caller can then try its next alternative from the same token.
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // map_order_function_spec|subprogram_spec
  private static boolean alter_method_spec_element_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_method_spec_element_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // map_order_function_spec is tried before subprogram_spec, and the first match wins.
    boolean result = OraDdlParsing.map_order_function_spec(builder, level + 1);
    if (!result) result = OraDdlParsing.subprogram_spec(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_REFRESH alter_mv_refresh_item_clause+
  static boolean alter_mv_refresh(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh")) return false;
    // This is a cheap look-ahead: without ORA_REFRESH next, the rule fails before any section is
    // opened and nothing is consumed.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_REFRESH)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_REFRESH);
    // The keyword and at least one item clause are both required, so REFRESH alone fails.
    result = result && alter_mv_refresh_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_mv_refresh_item_clause+
  private static boolean alter_mv_refresh_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The first item is mandatory. If it fails, result stays false and the loop is never entered.
    boolean result = alter_mv_refresh_item_clause(builder, level + 1);
    int position = SqlGeneratedParserUtil.current_position_(builder);
    // More items are read while they match. The guard ends the loop when an item matched without
    // moving past any token, so an empty match cannot repeat forever. Example: REFRESH FAST ON
    // DEMAND reads FAST, then ON DEMAND, then stops at the next token.
    while (result && alter_mv_refresh_item_clause(builder, level + 1) && SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "alter_mv_refresh_1", position)) {
      position = SqlGeneratedParserUtil.current_position_(builder);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    // A failed later item does not fail the rule. Only that item's own attempt is undone.
    return result;
  }

  /* ********************************************************** */
  // (ORA_FAST|ORA_COMPLETE|ORA_FORCE)
  //                        | ORA_ON (ORA_DEMAND|ORA_COMMIT)
  //                        | (ORA_START ORA_WITH|ORA_NEXT) value_expression
  //                        | ORA_WITH ORA_PRIMARY ORA_KEY
  //                        | ORA_USING alter_mv_refresh_item_clause_4_1
  static boolean alter_mv_refresh_item_clause(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The alternatives are tried in the order listed above, and the first one that succeeds ends
    // the choice.
    boolean result = alter_mv_refresh_item_clause_0(builder, level + 1);
    if (!result) result = alter_mv_refresh_item_clause_1(builder, level + 1);
    if (!result) result = alter_mv_refresh_item_clause_2(builder, level + 1);
    // All three keywords must appear in this sequence. Otherwise the choice moves on to the USING
    // branch.
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{OraTypes.ORA_WITH, OraTypes.ORA_PRIMARY, OraTypes.ORA_KEY});
    if (!result) result = alter_mv_refresh_item_clause_4(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_FAST|ORA_COMPLETE|ORA_FORCE
  private static boolean alter_mv_refresh_item_clause_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // Only one refresh method is read per item. A second method keyword is read as a further item
    // by alter_mv_refresh_1.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_FAST);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_COMPLETE);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_FORCE);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_ON alter_mv_refresh_item_clause_1_1
  private static boolean alter_mv_refresh_item_clause_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // ON must be followed by DEMAND or COMMIT, so ON alone fails this alternative.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_ON);
    result = result && alter_mv_refresh_item_clause_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_DEMAND|ORA_COMMIT
  private static boolean alter_mv_refresh_item_clause_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_1_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_DEMAND);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_COMMIT);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_mv_refresh_item_clause_2_0 value_expression
  private static boolean alter_mv_refresh_item_clause_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_2")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The value_expression is required after either form. START WITH or NEXT without an expression
    // fails this alternative.
    boolean result = alter_mv_refresh_item_clause_2_0(builder, level + 1);
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_START ORA_WITH|ORA_NEXT
  private static boolean alter_mv_refresh_item_clause_2_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_2_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // START and WITH must both match in order, so START alone does not count as the first form.
    boolean result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{OraTypes.ORA_START, OraTypes.ORA_WITH});
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_NEXT);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_USING alter_mv_refresh_item_clause_4_1
  private static boolean alter_mv_refresh_item_clause_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_4")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // USING must be followed by one of the three forms in alter_mv_refresh_item_clause_4_1.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_USING);
    result = result && alter_mv_refresh_item_clause_4_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (ORA_ENFORCED|ORA_TRUSTED) ORA_CONSTRAINTS
  //                         | ORA_DEFAULT ORA_MASTER ORA_ROLLBACK ORA_SEGMENT
  //                         | ORA_MASTER ORA_ROLLBACK ORA_SEGMENT rollback segment reference
  private static boolean alter_mv_refresh_item_clause_4_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_4_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = alter_mv_refresh_item_clause_4_1_0(builder, level + 1);
    // DEFAULT MASTER ROLLBACK SEGMENT takes no name. Only the form without DEFAULT names a
    // segment.
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{OraTypes.ORA_DEFAULT, OraTypes.ORA_MASTER, OraTypes.ORA_ROLLBACK, OraTypes.ORA_SEGMENT});
    if (!result) result = alter_mv_refresh_item_clause_4_1_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (ORA_ENFORCED|ORA_TRUSTED) ORA_CONSTRAINTS
  private static boolean alter_mv_refresh_item_clause_4_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_4_1_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // ENFORCED or TRUSTED must be followed by CONSTRAINTS.
    boolean result = alter_mv_refresh_item_clause_4_1_0_0(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CONSTRAINTS);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_ENFORCED|ORA_TRUSTED
  private static boolean alter_mv_refresh_item_clause_4_1_0_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_4_1_0_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_ENFORCED);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_TRUSTED);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_MASTER ORA_ROLLBACK ORA_SEGMENT rollback segment reference
  private static boolean alter_mv_refresh_item_clause_4_1_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_4_1_2")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, new IElementType[]{OraTypes.ORA_MASTER, OraTypes.ORA_ROLLBACK, OraTypes.ORA_SEGMENT});
    // The reference is required, so MASTER ROLLBACK SEGMENT with no name fails this form.
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // physical_attribute
  //                | alter_mview_instruction_1
  //                | table_compression
  //                | alter_mview_instruction_3
  //                | alter_mview_instruction_4
  //                | alter_mview_instruction_5
  //                | alter_mview_instruction_6 .. alter_mview_instruction_9
  //                | alter_mview_rename_clause
  //                | truncate_partition_subpart
  //                | alter_mview_instruction_12
  //                | alter_mview_instruction_13
  //                | exchange_partition_subpart
  //                | parallel_clause
  //                | logging_clause
  //                | allocate_extent_clause
  //                | shrink_clause
  //                | ORA_CACHE | ORA_NOCACHE
  //                | alter_mview_instruction_21
  //                | alter_mview_instruction_22
  //                | index_org_table_clause_part
  //                | alter_mview_instruction_24
  //                | alter_mv_refresh
  //                | alter_mview_instruction_26 | ORA_COMPILE | ORA_CONSIDER ORA_FRESH
  static boolean alter_mview_instruction(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // Order matters here, because the first alternative that matches wins. Alternatives _1 and _5
    // both start with ORA_MODIFY. MODIFY is first tried as default attributes, a LOB storage
    // change or a column change. Only when none of those fits is it retried from the same token as
    // a scoped reference or a partition change.
    boolean result = OraDdlParsing.physical_attribute(builder, level + 1);
    if (!result) result = alter_mview_instruction_1(builder, level + 1);
    if (!result) result = OraDdlParsing.table_compression(builder, level + 1);
    if (!result) result = alter_mview_instruction_3(builder, level + 1);
    if (!result) result = alter_mview_instruction_4(builder, level + 1);
    if (!result) result = alter_mview_instruction_5(builder, level + 1);
    if (!result) result = alter_mview_instruction_6(builder, level + 1);
    if (!result) result = alter_mview_instruction_7(builder, level + 1);
    if (!result) result = alter_mview_instruction_8(builder, level + 1);
    if (!result) result = alter_mview_instruction_9(builder, level + 1);
    if (!result) result = alter_mview_rename_clause(builder, level + 1);
    if (!result) result = truncate_partition_subpart(builder, level + 1);
    if (!result) result = alter_mview_instruction_12(builder, level + 1);
    if (!result) result = alter_mview_instruction_13(builder, level + 1);
    if (!result) result = exchange_partition_subpart(builder, level + 1);
    if (!result) result = OraDdlParsing.parallel_clause(builder, level + 1);
    if (!result) result = OraDdlParsing.logging_clause(builder, level + 1);
    if (!result) result = allocate_extent_clause(builder, level + 1);
    if (!result) result = shrink_clause(builder, level + 1);
    // CACHE and NOCACHE are single keywords with nothing after them.
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CACHE);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_NOCACHE);
    if (!result) result = alter_mview_instruction_21(builder, level + 1);
    if (!result) result = alter_mview_instruction_22(builder, level + 1);
    if (!result) result = OraDdlParsing.index_org_table_clause_part(builder, level + 1);
    if (!result) result = alter_mview_instruction_24(builder, level + 1);
    if (!result) result = alter_mv_refresh(builder, level + 1);
    if (!result) result = alter_mview_instruction_26(builder, level + 1);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_COMPILE);
    // CONSIDER must be followed by FRESH, so CONSIDER alone matches no alternative and the whole
    // rule fails.
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{OraTypes.ORA_CONSIDER, OraTypes.ORA_FRESH});
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_MODIFY alter_mview_instruction_1_1
  private static boolean alter_mview_instruction_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_MODIFY);
    result = result && alter_mview_instruction_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // modify_table_default_attrs_tail
  //                         | (modify_lob_storage_clause_tail alter_mview_instruction_1_1_1_1)
  //                         | modify_mv_column_clause_tail
  private static boolean alter_mview_instruction_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_1_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The three tails are tried in this order. A MODIFY that fits none of them leaves the choice
    // to alter_mview_instruction_5.
    boolean result = modify_table_default_attrs_tail(builder, level + 1);
    if (!result) result = alter_mview_instruction_1_1_1(builder, level + 1);
    if (!result) result = modify_mv_column_clause_tail(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // modify_lob_storage_clause_tail alter_mview_instruction_1_1_1_1
  private static boolean alter_mview_instruction_1_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_1_1_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // One LOB storage change is required, and further ones are optional.
    boolean result = modify_lob_storage_clause_tail(builder, level + 1);
    result = result && alter_mview_instruction_1_1_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_mview_instruction_1_1_1_1_0*
  private static boolean alter_mview_instruction_1_1_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_1_1_1_1")) return false;
    // This is a zero-or-more repeat, so it always succeeds, even when nothing follows. The loop
    // stops at the first repeat that fails or that consumed no tokens.
    int position = SqlGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!alter_mview_instruction_1_1_1_1_0(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "alter_mview_instruction_1_1_1_1", position)) break;
      position = SqlGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  // ORA_COMMA ORA_MODIFY modify_lob_storage_clause_tail
  private static boolean alter_mview_instruction_1_1_1_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_1_1_1_1_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // Each extra LOB change repeats both the comma and MODIFY. A comma alone fails this piece, is
    // undone, and is left for the caller.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_COMMA);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_MODIFY);
    result = result && modify_lob_storage_clause_tail(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // lob_storage_clause alter_mview_instruction_3_1
  private static boolean alter_mview_instruction_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_3")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // At least one lob_storage_clause is required. The comma-separated list after it may be empty.
    boolean result = OraDdlParsing.lob_storage_clause(builder, level + 1);
    result = result && alter_mview_instruction_3_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_mview_instruction_3_1_0*
  private static boolean alter_mview_instruction_3_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_3_1")) return false;
    // This uses the same zero-or-more loop as the LOB modify list and returns true even when no
    // further clause follows.
    int position = SqlGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!alter_mview_instruction_3_1_0(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "alter_mview_instruction_3_1", position)) break;
      position = SqlGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  // ORA_COMMA lob_storage_clause
  private static boolean alter_mview_instruction_3_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_3_1_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // A trailing comma with no lob_storage_clause after it is undone and not consumed.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_COMMA);
    result = result && OraDdlParsing.lob_storage_clause(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_SET alter_mview_instruction_4_1
  private static boolean alter_mview_instruction_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_4")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_SET);
    result = result && alter_mview_instruction_4_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (ORA_INTERVAL ORA_LEFT_PAREN value_expression ORA_RIGHT_PAREN) | store_in_clause | set_subpartition_template_tail
  private static boolean alter_mview_instruction_4_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_4_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The INTERVAL form is tried first, then store_in_clause, then set_subpartition_template_tail.
    boolean result = alter_mview_instruction_4_1_0(builder, level + 1);
    if (!result) result = OraDdlParsing.store_in_clause(builder, level + 1);
    if (!result) result = set_subpartition_template_tail(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_INTERVAL ORA_LEFT_PAREN value_expression ORA_RIGHT_PAREN
  private static boolean alter_mview_instruction_4_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_4_1_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // All four parts are required, so a missing closing parenthesis fails the whole INTERVAL form.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_INTERVAL);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_LEFT_PAREN);
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_MODIFY alter_mview_instruction_5_1
  private static boolean alter_mview_instruction_5(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_5")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_MODIFY);
    result = result && alter_mview_instruction_5_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // scoped_table_ref_constraint
  //                         | alter_mview_instruction_5_1_1
  //                         | alter_mview_instruction_5_1_2
  private static boolean alter_mview_instruction_5_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_5_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // scoped_table_ref_constraint comes before the partition form, so it wins when both could
    // match.
    boolean result = OraDdlParsing.scoped_table_ref_constraint(builder, level + 1);
    if (!result) result = alter_mview_instruction_5_1_1(builder, level + 1);
    if (!result) result = alter_mview_instruction_5_1_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // partition_extended_name modify_partition_tail
  private static boolean alter_mview_instruction_5_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_5_1_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The partition name must be followed by a modify_partition_tail, so a name alone does not
    // match.
    boolean result = partition_extended_name(builder, level + 1);
    result = result && modify_partition_tail(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Ordered-choice rules for alter_mview and alter_mvl instructions. Each method takes the current
   * depth l and passes l + 1 down, and recursion_guard_ fails the rule once that depth is too deep.
   * A rule that returns false has its section rolled back by exit_section_, so the next alternative
   * starts at the same token.
   */

  // subpartition_extended_name modify_table_subpartition_tail
  private static boolean alter_mview_instruction_5_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_5_1_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = subpartition_extended_name(b, l + 1);
    // Both parts are required; if the tail fails, the consumed name is rolled back.
    r = r && modify_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MOVE (partition_extended_name move_table_partition_tail | SUBPARTITION move_table_subpartition_tail)
  private static boolean alter_mview_instruction_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_6")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MOVE);
    r = r && alter_mview_instruction_6_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail | SUBPARTITION move_table_subpartition_tail
  private static boolean alter_mview_instruction_6_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_6_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_mview_instruction_6_1_0(b, l + 1);
    // A partition name is tried first. Only if that fails and rolls back is the SUBPARTITION
    // keyword form attempted.
    if (!r) r = alter_mview_instruction_6_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail
  private static boolean alter_mview_instruction_6_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_6_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = partition_extended_name(b, l + 1);
    r = r && move_table_partition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION move_table_subpartition_tail
  private static boolean alter_mview_instruction_6_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_6_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SUBPARTITION);
    r = r && move_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ADD (add_overflow_clause_tail | table_partition_definition)
   */
  private static boolean alter_mview_instruction_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_7")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);
    r = r && alter_mview_instruction_7_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // add_overflow_clause_tail | table_partition_definition
  private static boolean alter_mview_instruction_7_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_7_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = add_overflow_clause_tail(b, l + 1);
    // The overflow tail is tried before a partition definition. A partial overflow match that
    // fails is rolled back before the second try.
    if (!r) r = table_partition_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * COALESCE (coalesce_table_partition_tail | coalesce_table_subpartition_tail)?
   */
  private static boolean alter_mview_instruction_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_8")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COALESCE);
    r = r && alter_mview_instruction_8_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (coalesce_table_partition_tail | coalesce_table_subpartition_tail)?
  private static boolean alter_mview_instruction_8_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_8_1")) return false;
    // The inner result is ignored because the tail is optional. A bare COALESCE still matches.
    alter_mview_instruction_8_1_0(b, l + 1);
    return true;
  }

  // coalesce_table_partition_tail | coalesce_table_subpartition_tail
  private static boolean alter_mview_instruction_8_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_8_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = coalesce_table_partition_tail(b, l + 1);
    if (!r) r = coalesce_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * DROP (partition_extended_name ... | subpartition_extended_name ...), each optionally followed
   * by update_index_clauses and parallel_clause
   */
  private static boolean alter_mview_instruction_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP);
    r = r && alter_mview_instruction_9_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_mview_instruction_9_1_0 | alter_mview_instruction_9_1_1
  private static boolean alter_mview_instruction_9_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A partition name is tried before a subpartition name. When both could match the same text,
    // the partition form wins.
    boolean r = alter_mview_instruction_9_1_0(b, l + 1);
    if (!r) r = alter_mview_instruction_9_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name alter_mview_instruction_9_1_0_1
  private static boolean alter_mview_instruction_9_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = partition_extended_name(b, l + 1);
    r = r && alter_mview_instruction_9_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_mview_instruction_9_1_0_1_0?
  private static boolean alter_mview_instruction_9_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_0_1")) return false;
    // The update-index part is optional, so a DROP with only a partition name succeeds.
    alter_mview_instruction_9_1_0_1_0(b, l + 1);
    return true;
  }

  // update_index_clauses alter_mview_instruction_9_1_0_1_0_1
  private static boolean alter_mview_instruction_9_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_0_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = update_index_clauses(b, l + 1);
    // parallel_clause is accepted only after update_index_clauses, never on its own after the
    // name.
    r = r && alter_mview_instruction_9_1_0_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_mview_instruction_9_1_0_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_0_1_0_1")) return false;
    // This is optional: a missing parallel clause leaves the sequence matched.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // subpartition_extended_name alter_mview_instruction_9_1_1_1
  private static boolean alter_mview_instruction_9_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = subpartition_extended_name(b, l + 1);
    r = r && alter_mview_instruction_9_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_mview_instruction_9_1_1_1_0?
  private static boolean alter_mview_instruction_9_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_1_1")) return false;
    alter_mview_instruction_9_1_1_1_0(b, l + 1);
    return true;
  }

  // update_index_clauses alter_mview_instruction_9_1_1_1_0_1
  private static boolean alter_mview_instruction_9_1_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_1_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = update_index_clauses(b, l + 1);
    r = r && alter_mview_instruction_9_1_1_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_mview_instruction_9_1_1_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_1_1_0_1")) return false;
    // This is optional, matching the partition branch of DROP.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /**
   * SPLIT (split_table_partition_tail | split_table_subpartition_tail)
   */
  private static boolean alter_mview_instruction_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_12")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SPLIT);
    r = r && alter_mview_instruction_12_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // split_table_partition_tail | split_table_subpartition_tail
  private static boolean alter_mview_instruction_12_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_12_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = split_table_partition_tail(b, l + 1);
    if (!r) r = split_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MERGE (merge_table_partitions_tail | merge_table_subpartitions_tail)
   */
  private static boolean alter_mview_instruction_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_13")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MERGE);
    r = r && alter_mview_instruction_13_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // merge_table_partitions_tail | merge_table_subpartitions_tail
  private static boolean alter_mview_instruction_13_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_13_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = merge_table_partitions_tail(b, l + 1);
    if (!r) r = merge_table_subpartitions_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OVERFLOW alter_mview_instruction_21_1
  private static boolean alter_mview_instruction_21(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_21")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OVERFLOW);
    r = r && alter_mview_instruction_21_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_mview_instruction_21_1_0*
  private static boolean alter_mview_instruction_21_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_21_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_mview_instruction_21_1_0(b, l + 1)) break;
      // The guard breaks the loop when an iteration matched without advancing the position.
      // Otherwise an alternative that accepts empty input would loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_mview_instruction_21_1", c)) break;
      // This records where the next iteration starts, so the guard compares against the latest
      // position and not the loop entry.
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero or more repetitions, so this always succeeds, including when OVERFLOW is followed by
    // none of the clauses.
    return true;
  }

  // segment_attribute_clause | allocate_extent_clause
  //     | shrink_clause | deallocate_unused_clause
  private static boolean alter_mview_instruction_21_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_21_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first of the four clauses that matches is taken, and one such clause is consumed per
    // loop iteration of the caller.
    boolean r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAPPING TABLE alter_mview_instruction_22_2
  private static boolean alter_mview_instruction_22(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_22")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both keywords must appear in order; pin 0 leaves neither pinned, so MAPPING alone does not
    // commit the rule.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_MAPPING, OraTypes.ORA_TABLE);
    r = r && alter_mview_instruction_22_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // allocate_extent_clause
  //     | deallocate_unused_clause
  private static boolean alter_mview_instruction_22_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_22_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // After MAPPING TABLE exactly one of these two clauses is required, unlike the repeated list
    // after OVERFLOW.
    boolean r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USING INDEX physical_attribute
  private static boolean alter_mview_instruction_24(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_24")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // USING and INDEX must both be present before physical_attribute is parsed.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_USING, OraTypes.ORA_INDEX);
    r = r && OraDdlParsing.physical_attribute(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable QUERY REWRITE
  private static boolean alter_mview_instruction_26(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_26")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = OraDdlParsing.enable_disable(b, l + 1);
    // Both QUERY and REWRITE must follow enable_disable, or the whole rule is rolled back.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_QUERY, OraTypes.ORA_REWRITE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RENAME alter_mview_rename_clause_1 TO identifier
  public static boolean alter_mview_rename_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_rename_clause")) return false;
    // This cheap lookahead rejects anything not starting with RENAME before a section marker is
    // created.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_RENAME)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RENAME);
    p = r;
    // Once RENAME is consumed (p), a failed partition or subpartition name is reported through
    // report_error_ and parsing continues instead of backing out.
    r = r && SqlGeneratedParserUtil.report_error_(b, alter_mview_rename_clause_1(b, l + 1));
    // Because r sits last in this chain, TO is still looked for after a bad or missing partition
    // name. One missing piece then gives one reported error instead of cutting off the rest of the
    // clause.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO)) && r;
    r = p && SqlGeneratedParserUtil.parseIdentifier(b, l + 1) && r;
    // The node type is applied together with the pin state, so a clause that stopped after RENAME
    // still yields an ORA_RENAME_TO_CLAUSE element.
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_RENAME_TO_CLAUSE, r, p, null);
    // This returns true whenever RENAME was consumed, even if later parts failed. The choice in
    // alter_mvl_instruction then stops here and keeps the partial ORA_RENAME_TO_CLAUSE node rather
    // than trying the remaining alternatives.
    return r || p;
  }

  // partition_extended_name
  //     | subpartition_extended_name
  private static boolean alter_mview_rename_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_rename_clause_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = partition_extended_name(b, l + 1);
    if (!r) r = subpartition_extended_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // physical_attribute
  //     | alter_mvl_instruction_1
  //     | alter_mvl_instruction_2
  //     | alter_mvl_instruction_3
  //     | alter_mvl_instruction_4
  //     | alter_mvl_instruction_5
  //     | alter_mvl_instruction_6
  //     | alter_mview_rename_clause
  //     | truncate_partition_subpart
  //     | alter_mvl_instruction_9
  //     | alter_mvl_instruction_10
  //     | exchange_partition_subpart
  //     | parallel_clause
  //     | logging_clause
  //     | allocate_extent_clause
  //     | shrink_clause
  //     | move_mv_log_clause
  //     | CACHE
  //     | NOCACHE
  static boolean alter_mvl_instruction(PsiBuilder b, int l) {
    // Alternatives are tried in the order listed and the first match wins. physical_attribute is
    // tried first, and the bare CACHE and NOCACHE keywords come last. Putting a broader
    // alternative ahead of a narrower one with the same start would hide the narrower one.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mvl_instruction")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = alter_mvl_instruction_1(b, l + 1);
    if (!r) r = alter_mvl_instruction_2(b, l + 1);
    if (!r) r = alter_mvl_instruction_3(b, l + 1);
    if (!r) r = alter_mvl_instruction_4(b, l + 1);
    if (!r) r = alter_mvl_instruction_5(b, l + 1);
    if (!r) r = alter_mvl_instruction_6(b, l + 1);
    if (!r) r = alter_mview_rename_clause(b, l + 1);
    if (!r) r = truncate_partition_subpart(b, l + 1);
    if (!r) r = alter_mvl_instruction_9(b, l + 1);
    if (!r) r = alter_mvl_instruction_10(b, l + 1);
    if (!r) r = exchange_partition_subpart(b, l + 1);
    if (!r) r = OraDdlParsing.parallel_clause(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = move_mv_log_clause(b, l + 1);
    // This is reached only when every structured alternative above failed to match.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CACHE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCACHE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET (INTERVAL '(' value_expression ')' | store_in_clause | set_subpartition_template_tail)
  private static boolean alter_mvl_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mvl_instruction_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SET);
    r = r && alter_mvl_instruction_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INTERVAL '(' value_expression ')' |
  //      store_in_clause |
  //      set_subpartition_template_tail
  private static boolean alter_mvl_instruction_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mvl_instruction_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The INTERVAL form is tried first. Its keyword and parentheses must all match, or it rolls
    // back before store_in_clause is tried.
    r = alter_mvl_instruction_1_1_0(b, l + 1);
    if (!r) r = OraDdlParsing.store_in_clause(b, l + 1);
    if (!r) r = set_subpartition_template_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INTERVAL '(' value_expression ')'
  private static boolean alter_mvl_instruction_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mvl_instruction_1_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTERVAL);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    // The expression must be followed by a closing parenthesis. A missing one fails the whole
    // INTERVAL form rather than leaving it half parsed.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * These are Oracle DDL rule methods. Each takes the builder and the current nesting depth, returns
   * true on a match, and consumes no tokens on a non-pinned failure.
   */  

  // MODIFY ( modify_table_default_attrs_tail | partition_extended_name modify_partition_tail
  // | subpartition_extended_name modify_table_subpartition_tail )
  private static boolean alter_mvl_instruction_2(PsiBuilder b, int l) {
    // The depth l grows by one per nested call, and the guard returns false once it is too deep,
    // which bounds recursion on malformed input.
    if (!recursion_guard_(b, l, "alter_mvl_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MODIFY);
    r = r && alter_mvl_instruction_2_1(b, l + 1);
    // On failure the section rolls back to the marker, so a failed branch consumes no tokens.
    exit_section_(b, m, null, r);
    return r;
  }

  // modify_table_default_attrs_tail | partition_extended_name modify_partition_tail
  // | subpartition_extended_name modify_table_subpartition_tail
  private static boolean alter_mvl_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins. A failed alternative's section
    // is rolled back, so the next one starts at the same token.
    r = modify_table_default_attrs_tail(b, l + 1);
    if (!r) r = alter_mvl_instruction_2_1_1(b, l + 1);
    if (!r) r = alter_mvl_instruction_2_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name modify_partition_tail
  private static boolean alter_mvl_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_extended_name(b, l + 1);
    r = r && modify_partition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_extended_name modify_table_subpartition_tail
  private static boolean alter_mvl_instruction_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_2_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_extended_name(b, l + 1);
    r = r && modify_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MOVE ( partition_extended_name move_table_partition_tail | SUBPARTITION move_table_subpartition_tail )
  private static boolean alter_mvl_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MOVE);
    // The alternative group is entered only after MOVE was consumed. If it fails, the whole
    // section, including MOVE, is rolled back.
    r = r && alter_mvl_instruction_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail | SUBPARTITION move_table_subpartition_tail
  private static boolean alter_mvl_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_mvl_instruction_3_1_0(b, l + 1);
    // SUBPARTITION is matched as a literal keyword here, unlike the named-partition alternative
    // tried first.
    if (!r) r = alter_mvl_instruction_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail
  private static boolean alter_mvl_instruction_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_extended_name(b, l + 1);
    r = r && move_table_partition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION move_table_subpartition_tail
  private static boolean alter_mvl_instruction_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_3_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && move_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD ( '(' Reference COLUMN ')' | table_partition_definition )
  private static boolean alter_mvl_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    r = r && alter_mvl_instruction_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' Reference COLUMN ')' | table_partition_definition
  private static boolean alter_mvl_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_mvl_instruction_4_1_0(b, l + 1);
    // Only reached when the parenthesised column form did not match in full.
    if (!r) r = table_partition_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' Reference COLUMN ')'
  private static boolean alter_mvl_instruction_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Inside the parentheses the name is parsed as a short column reference, not as a general
    // identifier.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // COALESCE ( coalesce_table_partition_tail | coalesce_table_subpartition_tail )
  private static boolean alter_mvl_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COALESCE);
    r = r && alter_mvl_instruction_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // coalesce_table_partition_tail | coalesce_table_subpartition_tail
  private static boolean alter_mvl_instruction_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = coalesce_table_partition_tail(b, l + 1);
    if (!r) r = coalesce_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP ( partition_extended_name [update_index_clauses parallel_clause?]
  //      | subpartition_extended_name [update_index_clauses parallel_clause?] )
  private static boolean alter_mvl_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && alter_mvl_instruction_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name [update_index_clauses parallel_clause?]
  // | subpartition_extended_name [update_index_clauses parallel_clause?]
  private static boolean alter_mvl_instruction_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_mvl_instruction_6_1_0(b, l + 1);
    if (!r) r = alter_mvl_instruction_6_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name [update_index_clauses parallel_clause?]
  private static boolean alter_mvl_instruction_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_extended_name(b, l + 1);
    r = r && alter_mvl_instruction_6_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [update_index_clauses parallel_clause?]
  private static boolean alter_mvl_instruction_6_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_0_1")) return false;
    // The bracketed group is optional. Its result is discarded and the method always succeeds, so
    // a bare partition name is a complete DROP.
    alter_mvl_instruction_6_1_0_1_0(b, l + 1);
    return true;
  }

  // update_index_clauses parallel_clause?
  private static boolean alter_mvl_instruction_6_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parallel_clause is attempted only after update_index_clauses matched. A parallel clause on
    // its own is not accepted here.
    r = update_index_clauses(b, l + 1);
    r = r && alter_mvl_instruction_6_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_mvl_instruction_6_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_0_1_0_1")) return false;
    // The result is ignored because the clause is optional. Its parser lives in the sibling
    // parsing class.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // subpartition_extended_name [update_index_clauses parallel_clause?]
  private static boolean alter_mvl_instruction_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_extended_name(b, l + 1);
    r = r && alter_mvl_instruction_6_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [update_index_clauses parallel_clause?]
  private static boolean alter_mvl_instruction_6_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_1_1")) return false;
    // This works like the partition branch: the optional tail never fails the subpartition DROP.
    alter_mvl_instruction_6_1_1_1_0(b, l + 1);
    return true;
  }

  // update_index_clauses parallel_clause?
  private static boolean alter_mvl_instruction_6_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_index_clauses(b, l + 1);
    r = r && alter_mvl_instruction_6_1_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_mvl_instruction_6_1_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_1_1_0_1")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // SPLIT ( split_table_partition_tail | split_table_subpartition_tail )
  private static boolean alter_mvl_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SPLIT);
    r = r && alter_mvl_instruction_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // split_table_partition_tail | split_table_subpartition_tail
  private static boolean alter_mvl_instruction_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_9_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = split_table_partition_tail(b, l + 1);
    if (!r) r = split_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MERGE ( merge_table_partitions_tail | merge_table_subpartitions_tail )
  private static boolean alter_mvl_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MERGE);
    r = r && alter_mvl_instruction_10_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // merge_table_partitions_tail | merge_table_subpartitions_tail
  private static boolean alter_mvl_instruction_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_10_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = merge_table_partitions_tail(b, l + 1);
    if (!r) r = merge_table_subpartitions_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // add_binding_clause | drop_binding_clause | COMPILE
  static boolean alter_operator_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = add_binding_clause(b, l + 1);
    if (!r) r = drop_binding_clause(b, l + 1);
    // A bare COMPILE is the final fallback after both binding clauses fail to match.
    if (!r) r = consumeToken(b, ORA_COMPILE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER OPERATOR Reference alter_operator_instruction
  public static boolean alter_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_statement")) return false;
    // This is a cheap lookahead so that input not starting with ALTER is rejected before a section
    // marker is opened.
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The pin count 2 means the statement commits only after both ALTER and OPERATOR match. p
    // records that commitment, and every later step is gated on it.
    r = consumeTokens(b, 2, ORA_ALTER, ORA_OPERATOR);
    p = r;
    // report_error_ records a missing reference but keeps parsing, so one bad name does not
    // discard the rest of the statement.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE));
    // With p set, the instruction is still parsed even when the reference failed. For ALTER
    // OPERATOR COMPILE, the missing name is reported, COMPILE is still consumed, and the statement
    // node keeps both tokens.
    r = p && alter_operator_instruction(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ALTER_OPERATOR_STATEMENT, r, p, null);
    // Once pinned, this returns true even with errors, so callers do not retry other statement
    // rules on tokens that already belong to this one.
    return r || p;
  }

  /* ********************************************************** */
  // REBUILD | rename_to_clause | CHANGE CATEGORY TO category_name | enable_disable
  static boolean alter_outline_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_outline_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REBUILD);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = alter_outline_instruction_2(b, l + 1);
    // This is tried last, so earlier alternatives keep priority when several could start at the
    // same token.
    if (!r) r = OraDdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHANGE CATEGORY TO category_name
  private static boolean alter_outline_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_outline_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means CHANGE CATEGORY TO must match in full. A partial match fails, and the section
    // rolls back so the next alternative sees the original tokens.
    r = consumeTokens(b, 0, ORA_CHANGE, ORA_CATEGORY, ORA_TO);
    r = r && OraPlParsing.category_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER OUTLINE ( PUBLIC | PRIVATE )? Reference alter_outline_instruction*
  public static boolean alter_outline_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_outline_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_OUTLINE);
    p = r;
    r = r && report_error_(b, alter_outline_statement_2(b, l + 1));
    // Reached even if the optional PUBLIC/PRIVATE part matched nothing, because that wrapper
    // always returns true.
    r = p && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE)) && r;
    // This is the last step and is not wrapped in report_error_. The star loop always returns
    // true, so it never adds an error itself.
    r = p && alter_outline_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ALTER_OUTLINE_STATEMENT, r, p, null);
    return r || p;
  }

  // ( PUBLIC | PRIVATE )?
  private static boolean alter_outline_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_outline_statement_2")) return false;
    // The result is ignored because the group is optional. An absent keyword must not fail the
    // statement.
    alter_outline_statement_2_0(b, l + 1);
    return true;
  }

  // PUBLIC | PRIVATE
  private static boolean alter_outline_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_outline_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = consumeToken(b, ORA_PRIVATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_outline_instruction*
  private static boolean alter_outline_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_outline_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      // Instructions may repeat in any order, for example REBUILD then ENABLE. The loop ends at
      // the first token no instruction accepts, and zero instructions is still success.
      if (!alter_outline_instruction(b, l + 1)) break;
      // This stops the loop if an instruction succeeded without consuming tokens. Otherwise a
      // zero-width match would repeat forever at position c.
      if (!empty_element_parsed_guard_(b, "alter_outline_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ALTER PACKAGE Reference COMPILE DEBUG? followed by the remaining compile options
  public static boolean alter_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_PACKAGE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PACKAGE_REFERENCE));
    // Every part after the pin is chained with p, so a missing COMPILE is reported and parsing
    // still continues with the options that follow.
    r = p && report_error_(b, consumeToken(b, ORA_COMPILE)) && r;
    r = p && report_error_(b, alter_package_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, alter_package_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, alter_package_statement_6(b, l + 1)) && r;
    // The final step omits report_error_, unlike the earlier ones, so any error from it is not
    // reported at this level.
    r = p && alter_package_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ALTER_PACKAGE_STATEMENT, r, p, null);
    return r || p;
  }

  // DEBUG?
  private static boolean alter_package_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_4")) return false;
    // DEBUG is optional. Its absence is not an error, so this always returns true.
    consumeToken(b, ORA_DEBUG);
    return true;
  }

  /**
   * Each rule reports success as a boolean and threads the depth l, passing l + 1 to sub-rules so
   * recursion_guard_ can stop runaway nesting.
   */

  // 5: (PACKAGE | SPECIFICATION | BODY)?
  private static boolean alter_package_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_5")) return false;
    // The optional group's result is ignored, so this returns true whether or not a keyword
    // matched. It returns false only when the recursion guard trips.
    alter_package_statement_5_0(b, l + 1);
    return true;
  }

  // PACKAGE | SPECIFICATION | BODY
  private static boolean alter_package_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_5_0")) return false;
    // Without a marker, a failed choice would leave tokens consumed. The section rolls back on
    // failure, so the caller sees this group as never tried.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PACKAGE);
    if (!r) r = consumeToken(b, ORA_SPECIFICATION);
    if (!r) r = consumeToken(b, ORA_BODY);
    exit_section_(b, m, null, r);
    return r;
  }

  // 6: compiler_parameters_clause*
  private static boolean alter_package_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compiler_parameters_clause(b, l + 1)) break;
      // This stops the loop when a clause succeeds without advancing the position. Without it, a
      // clause that matches empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "alter_package_statement_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // 7: REUSE SETTINGS
  private static boolean alter_package_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_7")) return false;
    // REUSE SETTINGS is optional. The result is discarded and true is returned either way.
    parseTokens(b, 0, ORA_REUSE, ORA_SETTINGS);
    return true;
  }

  /* ********************************************************** */
  // ALTER PROCEDURE procedure_reference COMPILE DEBUG? compiler_parameters_clause* (REUSE SETTINGS)?
  public static boolean alter_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_statement")) return false;
    // This cheap lookahead rejects anything not starting with ALTER before a marker is opened.
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_PROCEDURE);
    // Once ALTER PROCEDURE has matched, p stays true. The statement is committed and no longer
    // backtracks to let another ALTER rule try.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    // Each step is gated on p, not r, and the step is evaluated before "&& r". Later elements are
    // therefore still parsed after an earlier one failed, and each failure is reported where it
    // occurs instead of abandoning the rest.
    r = p && report_error_(b, consumeToken(b, ORA_COMPILE)) && r;
    r = p && report_error_(b, alter_procedure_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, alter_procedure_statement_5(b, l + 1)) && r;
    // This last optional part can only succeed, so it is not wrapped in report_error_.
    r = p && alter_procedure_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ALTER_PROCEDURE_STATEMENT, r, p, null);
    // A pinned statement counts as parsed even when incomplete. Its errors are already recorded
    // inside the ORA_ALTER_PROCEDURE_STATEMENT node.
    return r || p;
  }

  // 4: DEBUG?
  private static boolean alter_procedure_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_statement_4")) return false;
    // DEBUG may be absent. The token is consumed only if present, and the result is ignored.
    consumeToken(b, ORA_DEBUG);
    return true;
  }

  // 5: compiler_parameters_clause*
  private static boolean alter_procedure_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compiler_parameters_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_procedure_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // 6: REUSE SETTINGS
  private static boolean alter_procedure_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_statement_6")) return false;
    parseTokens(b, 0, ORA_REUSE, ORA_SETTINGS);
    return true;
  }

  /* ********************************************************** */
  // ALTER PROFILE ora_profile_reference profile_options
  public static boolean alter_profile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_profile_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_PROFILE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE));
    r = p && OraDdlParsing.profile_options(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ALTER_PROFILE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER RESOURCE COST alter_resource_instruction*
  public static boolean alter_resource_cost_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_cost_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // With pin 2, the statement is committed after ALTER RESOURCE.
    r = consumeTokens(b, 2, ORA_ALTER, ORA_RESOURCE, ORA_COST);
    p = r; // pin = 2
    // The instruction list may be empty, so ALTER RESOURCE COST on its own is complete.
    r = r && alter_resource_cost_statement_3(b, l + 1);
    exit_section_(b, l, m, ORA_ALTER_RESOURCE_COST_STATEMENT, r, p, null);
    return r || p;
  }

  // alter_resource_instruction*
  private static boolean alter_resource_cost_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_cost_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      // Each instruction is a keyword followed by a number. A keyword without a number fails and
      // is rolled back, which ends the list.
      if (!alter_resource_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_resource_cost_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // (CPU_PER_SESSION | CONNECT_TIME | LOGICAL_READS_PER_SESSION | PRIVATE_SGA) Number
  static boolean alter_resource_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_resource_instruction_0(b, l + 1);
    // The number is required. If the keyword matched but no number follows, the whole instruction
    // is undone by exit_section_.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CPU_PER_SESSION | CONNECT_TIME | LOGICAL_READS_PER_SESSION | PRIVATE_SGA
  private static boolean alter_resource_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CPU_PER_SESSION);
    if (!r) r = consumeToken(b, ORA_CONNECT_TIME);
    if (!r) r = consumeToken(b, ORA_LOGICAL_READS_PER_SESSION);
    if (!r) r = consumeToken(b, ORA_PRIVATE_SGA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER ROLE role_reference (NOT IDENTIFIED | IDENTIFIED (BY password_value | USING package_reference | EXTERNALLY | GLOBALLY))
  public static boolean alter_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_ROLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE));
    // The identification clause is mandatory. Unlike the reference, a failure here is not reported
    // separately; it only clears r.
    r = p && alter_role_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ALTER_ROLE_STATEMENT, r, p, null);
    return r || p;
  }

  // NOT IDENTIFIED | IDENTIFIED (BY password_value | USING package_reference | EXTERNALLY | GLOBALLY)
  private static boolean alter_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // NOT IDENTIFIED is tried before bare IDENTIFIED. Both begin differently, so the order affects
    // only which branch is attempted first.
    r = parseTokens(b, 0, ORA_NOT, ORA_IDENTIFIED);
    if (!r) r = alter_role_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIED alter_role_statement_3_1_1
  private static boolean alter_role_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_IDENTIFIED);
    // IDENTIFIED must be followed by one of the four forms. IDENTIFIED alone fails and is rolled
    // back.
    r = r && alter_role_statement_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY password_value | USING package_reference | EXTERNALLY | GLOBALLY
  private static boolean alter_role_statement_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_role_statement_3_1_1_0(b, l + 1);
    // The alternatives are tried in order and the first match wins. Each sub-branch rolls itself
    // back on failure, so the next one starts at the same token.
    if (!r) r = alter_role_statement_3_1_1_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_EXTERNALLY);
    if (!r) r = consumeToken(b, ORA_GLOBALLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY password_value
  private static boolean alter_role_statement_3_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_BY);
    r = r && OraOtherParsing.password_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING package_reference
  private static boolean alter_role_statement_3_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_1_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_USING);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER ROLLBACK SEGMENT ora_rollback_segment_reference ( ONLINE | OFFLINE | storage_clause | alter_rollback_segment_statement_4_3 )
  public static boolean alter_rollback_segment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rollback_segment_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_ROLLBACK, ORA_SEGMENT);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE));
    // Exactly one action must follow the segment reference. ONLINE, OFFLINE, a storage clause and
    // SHRINK are mutually exclusive.
    r = p && alter_rollback_segment_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ALTER_ROLLBACK_SEGMENT_STATEMENT, r, p, null);
    return r || p;
  }

  // ONLINE | OFFLINE | storage_clause | alter_rollback_segment_statement_4_3
  private static boolean alter_rollback_segment_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rollback_segment_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ONLINE);
    if (!r) r = consumeToken(b, ORA_OFFLINE);
    if (!r) r = OraDdlParsing.storage_clause(b, l + 1);
    // SHRINK is tried last.
    if (!r) r = alter_rollback_segment_statement_4_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SHRINK alter_rollback_segment_statement_4_3_1
  private static boolean alter_rollback_segment_statement_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rollback_segment_statement_4_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SHRINK);
    // The size part is optional, so SHRINK by itself is accepted.
    r = r && alter_rollback_segment_statement_4_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_rollback_segment_statement_4_3_1_0?
  private static boolean alter_rollback_segment_statement_4_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rollback_segment_statement_4_3_1")) return false;
    alter_rollback_segment_statement_4_3_1_0(b, l + 1);
    return true;
  }

  // TO Size_with_measure
  private static boolean alter_rollback_segment_statement_4_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rollback_segment_statement_4_3_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TO);
    // TO must be followed by a size. If it is not, TO is rolled back and SHRINK still stands on
    // its own.
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (INCREMENT BY Number) | (MAXVALUE Number | NOMAXVALUE) | (MINVALUE Number | NOMINVALUE) | (CYCLE | NOCYCLE) | (CACHE Number | NOCACHE) | alter_sequence_instruction_5
  static boolean alter_sequence_instruction(PsiBuilder b, int l) {
    // One call parses a single instruction. Repetition, if any, is handled by the caller.
    if (!recursion_guard_(b, l, "alter_sequence_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_sequence_instruction_0(b, l + 1);
    if (!r) r = alter_sequence_instruction_1(b, l + 1);
    if (!r) r = alter_sequence_instruction_2(b, l + 1);
    if (!r) r = alter_sequence_instruction_3(b, l + 1);
    if (!r) r = alter_sequence_instruction_4(b, l + 1);
    if (!r) r = alter_sequence_instruction_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT BY Number
  private static boolean alter_sequence_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means INCREMENT BY must match in full, with no error reported here. A partial match
    // fails the branch.
    r = consumeTokens(b, 0, ORA_INCREMENT, ORA_BY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE Number | NOMAXVALUE
  private static boolean alter_sequence_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The MAXVALUE form with a number is tried first. If it fails, it is rolled back before
    // NOMAXVALUE is tried.
    r = alter_sequence_instruction_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOMAXVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE Number
  private static boolean alter_sequence_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_instruction_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MAXVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE Number | NOMINVALUE
  private static boolean alter_sequence_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_sequence_instruction_2_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOMINVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE Number
  private static boolean alter_sequence_instruction_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_instruction_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MINVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CYCLE | NOCYCLE
  private static boolean alter_sequence_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_instruction_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CYCLE);
    if (!r) r = consumeToken(b, ORA_NOCYCLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHE Number | NOCACHE
  private static boolean alter_sequence_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_instruction_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_sequence_instruction_4_0(b, l + 1);
    // NOCACHE takes no number, unlike CACHE.
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHE Number
  private static boolean alter_sequence_instruction_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_instruction_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CACHE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_sequence_instruction_5(PsiBuilder b,int l){
    // Every rule starts with a depth check, so deeply nested input makes the rule fail instead of
    // overflowing the stack.
    if(!recursion_guard_(b,l,"alter_sequence_instruction_5"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_ORDER);
    if(!r)r=consumeToken(b,ORA_NOORDER);
    exit_section_(b,m,null,r);
    return r;
  }

  public static boolean alter_sequence_statement(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_sequence_statement"))return false;
    if(!nextTokenIs(b,ORA_ALTER))return false;
    Marker m=enter_section_(b,l,_NONE_,null);
    boolean r,p;
    // ALTER SEQUENCE is the pin: once both tokens match, the method returns true and a later
    // failure becomes an error inside ORA_ALTER_SEQUENCE_STATEMENT instead of letting
    // alter_statement try other alternatives.
    r=consumeTokens(b,2,ORA_ALTER,ORA_SEQUENCE);
    p=r;
    r=r&&report_error_(b,parseReference(b,l+1,SQL_SEQUENCE_REFERENCE));
    // The instruction loop runs whenever ALTER SEQUENCE was consumed (p), even if the sequence
    // name failed, so that trailing options still get parsed after the reported error.
    r=p&&alter_sequence_statement_3(b,l+1)&&r;
    exit_section_(b,l,m,ORA_ALTER_SEQUENCE_STATEMENT,r,p,null);
    return r||p;
  }

  /**
   * Zero or more sequence instructions, so this always returns true, including when no instruction
   * follows the name.
   */
  private static boolean alter_sequence_statement_3(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_sequence_statement_3"))return false;
    int c=current_position_(b);
    while(true){
      if(!alter_sequence_instruction(b,l+1))break;
      // Stops the loop if an instruction reported success without advancing, which would otherwise
      // repeat forever at the same offset.
      if(!empty_element_parsed_guard_(b,"alter_sequence_statement_3",c))break;
      c=current_position_(b);
    }
    return true;
  }

  static boolean alter_session_set_clause(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_set_clause"))return false;
    if(!nextTokenIs(b,ORA_SET))return false;
    Marker m=enter_section_(b,l,_NONE_,null);
    boolean r,p;
    r=consumeToken(b,ORA_SET);
    p=r;
    r=r&&alter_session_set_clause_1(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }

  private static boolean alter_session_set_clause_1(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_set_clause_1"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // The EDITION = name form is checked before the generic assignment. This order decides which
    // branch wins when both could match.
    r=alter_session_set_clause_1_0(b,l+1);
    if(!r)r=alter_session_set_clause_1_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_set_clause_1_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_set_clause_1_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_EDITION);
    r=r&&consumeToken(b,ORA_OP_EQ);
    r=r&&parseReference(b,l+1,ORA_EDITION_REFERENCE);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_set_clause_1_1(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_set_clause_1_1"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // One or more name = value pairs. The first is required, and later ones are read until one
    // fails or consumes nothing. Example: "SET a = 1 b = 2" gives two pairs.
    r=alter_session_set_clause_1_1_0(b,l+1);
    int c=current_position_(b);
    while(r){
      if(!alter_session_set_clause_1_1_0(b,l+1))break;
      if(!empty_element_parsed_guard_(b,"alter_session_set_clause_1_1",c))break;
      c=current_position_(b);
    }
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_set_clause_1_1_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_set_clause_1_1_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeIdentifier(b,l+1);
    r=r&&consumeToken(b,ORA_OP_EQ);
    r=r&&OraExpressionParsing.value_expression(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  public static boolean alter_session_statement(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement"))return false;
    if(!nextTokenIs(b,ORA_ALTER))return false;
    Marker m=enter_section_(b,l,_NONE_,null);
    boolean r,p;
    // Pinned on ALTER SESSION. An unrecognised clause after it still yields
    // ORA_ALTER_SESSION_STATEMENT, with an error, and the method returns true.
    r=consumeTokens(b,2,ORA_ALTER,ORA_SESSION);
    p=r;
    r=r&&alter_session_statement_2(b,l+1);
    exit_section_(b,l,m,ORA_ALTER_SESSION_STATEMENT,r,p,null);
    return r||p;
  }

  private static boolean alter_session_statement_2(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // Alternatives are tried in order, and each one's section rewinds the builder on failure.
    // ENABLE COMMIT IN PROCEDURE, ENABLE GUARD, ENABLE PARALLEL and ENABLE RESUMABLE all begin the
    // same way, so a failed branch must give back the ENABLE/DISABLE token for the next branch to
    // see it.
    r=alter_session_statement_2_0(b,l+1);
    if(!r)r=alter_session_statement_2_1(b,l+1);
    if(!r)r=alter_session_statement_2_2(b,l+1);
    if(!r)r=alter_session_statement_2_3(b,l+1);
    if(!r)r=alter_session_statement_2_4(b,l+1);
    if(!r)r=alter_session_statement_2_5(b,l+1);
    if(!r)r=parseTokens(b,0,ORA_SYNC,ORA_WITH,ORA_PRIMARY);
    // SET comes last and is pinned on its own keyword, so after SET this branch fails only if SET
    // itself is missing.
    if(!r)r=alter_session_set_clause(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_ADVISE);
    r=r&&alter_session_statement_2_0_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_0_1(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_0_1"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_COMMIT);
    if(!r)r=consumeToken(b,ORA_ROLLBACK);
    if(!r)r=consumeToken(b,ORA_NOTHING);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_1(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_1"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeTokens(b,0,ORA_CLOSE,ORA_DATABASE,ORA_LINK);
    r=r&&parseReference(b,l+1,ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_2(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_2"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=enable_disable(b,l+1);
    r=r&&consumeTokens(b,0,ORA_COMMIT,ORA_IN,ORA_PROCEDURE);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_3(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_3"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=enable_disable(b,l+1);
    r=r&&consumeToken(b,ORA_GUARD);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_4(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_4"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=alter_session_statement_2_4_0(b,l+1);
    r=r&&consumeToken(b,ORA_PARALLEL);
    r=r&&alter_session_statement_2_4_2(b,l+1);
    r=r&&alter_session_statement_2_4_3(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_4_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_4_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=enable_disable(b,l+1);
    if(!r)r=consumeToken(b,ORA_FORCE);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_4_2(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_4_2"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_DML);
    if(!r)r=consumeToken(b,ORA_DDL);
    if(!r)r=consumeToken(b,ORA_QUERY);
    exit_section_(b,m,null,r);
    return r;
  }

  /**
   * An optional PARALLEL n, so this always returns true. A bare PARALLEL without a number is
   * rewound inside the nested section. Example: "ENABLE PARALLEL DML PARALLEL 4".
   */
  private static boolean alter_session_statement_2_4_3(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_4_3"))return false;
    alter_session_statement_2_4_3_0(b,l+1);
    return true;
  }

  private static boolean alter_session_statement_2_4_3_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_4_3_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_PARALLEL);
    r=r&&parseNumber(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_5(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_5"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // ENABLE RESUMABLE, which may carry options, is tried before the bare DISABLE RESUMABLE.
    r=alter_session_statement_2_5_0(b,l+1);
    if(!r)r=parseTokens(b,0,ORA_DISABLE,ORA_RESUMABLE);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_5_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_5_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeTokens(b,0,ORA_ENABLE,ORA_RESUMABLE);
    r=r&&alter_session_statement_2_5_0_2(b,l+1);
    r=r&&alter_session_statement_2_5_0_3(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  /**
   * An optional TIMEOUT n. A TIMEOUT with no number is rewound and left unconsumed.
   */
  private static boolean alter_session_statement_2_5_0_2(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_5_0_2"))return false;
    alter_session_statement_2_5_0_2_0(b,l+1);
    return true;
  }

  private static boolean alter_session_statement_2_5_0_2_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_5_0_2_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_TIMEOUT);
    r=r&&parseNumber(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  /**
   * An optional NAME 'string', with the same rewind rule as TIMEOUT.
   */
  private static boolean alter_session_statement_2_5_0_3(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_5_0_3"))return false;
    alter_session_statement_2_5_0_3_0(b,l+1);
    return true;
  }

  private static boolean alter_session_statement_2_5_0_3_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_5_0_3_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_NAME);
    r=r&&parseString(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  public static boolean alter_statement(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_statement"))return false;
    if(!nextTokenIs(b,ORA_ALTER))return false;
    // Only the leading ALTER is checked here, and the first alternative that succeeds wins.
    // Because most statements are pinned on their keywords, order matters where one keyword prefix
    // extends another.
    Marker m=enter_section_(b,l,_COLLAPSE_,null);
    boolean r;
    r=alter_cluster_statement(b,l+1);
    if(!r)r=alter_database_link_statement(b,l+1);
    if(!r)r=alter_database_statement(b,l+1);
    if(!r)r=alter_dimension_statement(b,l+1);
    if(!r)r=alter_diskgroup_statement(b,l+1);
    if(!r)r=alter_flashback_archive_statement(b,l+1);
    if(!r)r=alter_function_statement(b,l+1);
    if(!r)r=alter_indextype_statement(b,l+1);
    if(!r)r=alter_index_statement(b,l+1);
    if(!r)r=alter_java_statement(b,l+1);
    if(!r)r=alter_library_statement(b,l+1);
    // The MATERIALIZED VIEW LOG form is tried before the plain MATERIALIZED VIEW form, so the
    // longer prefix gets the first chance.
    if(!r)r=alter_materialized_view_log_statement(b,l+1);
    if(!r)r=alter_materialized_view_statement(b,l+1);
    if(!r)r=alter_operator_statement(b,l+1);
    if(!r)r=alter_outline_statement(b,l+1);
    if(!r)r=alter_package_statement(b,l+1);
    if(!r)r=alter_procedure_statement(b,l+1);
    if(!r)r=alter_profile_statement(b,l+1);
    if(!r)r=alter_resource_cost_statement(b,l+1);
    if(!r)r=alter_role_statement(b,l+1);
    if(!r)r=alter_rollback_segment_statement(b,l+1);
    if(!r)r=alter_sequence_statement(b,l+1);
    if(!r)r=alter_session_statement(b,l+1);
    if(!r)r=alter_system_statement(b,l+1);
    // TABLESPACE is tried before TABLE for the same reason.
    if(!r)r=alter_tablespace_statement(b,l+1);
    if(!r)r=alter_table_statement(b,l+1);
    if(!r)r=alter_trigger_statement(b,l+1);
    if(!r)r=alter_type_statement(b,l+1);
    if(!r)r=alter_user_statement(b,l+1);
    if(!r)r=alter_view_statement(b,l+1);
    exit_section_(b,l,m,ORA_ALTER_STATEMENT,r,false,null);
    return r;
  }

  static boolean alter_system_instruction(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_system_instruction"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // Alternatives are tried in order, and the first match ends the choice. SWITCH LOGFILE and
    // REGISTER are matched directly as tokens.
    r=archive_log_clause(b,l+1);
    if(!r)r=checkpoint_clause(b,l+1);
    if(!r)r=check_datafiles_clause(b,l+1);
    if(!r)r=distributed_recov_clauses(b,l+1);
    if(!r)r=alter_system_instruction_4(b,l+1);
    if(!r)r=end_session_clauses(b,l+1);
    if(!r)r=parseTokens(b,0,ORA_SWITCH,ORA_LOGFILE);
    if(!r)r=alter_system_instruction_7(b,l+1);
    if(!r)r=quiesce_clauses(b,l+1);
    if(!r)r=rolling_migration_clauses(b,l+1);
    if(!r)r=security_clauses(b,l+1);
    if(!r)r=shutdown_dispatcher_clause(b,l+1);
    if(!r)r=consumeToken(b,ORA_REGISTER);
    if(!r)r=alter_system_instruction_13(b,l+1);
    if(!r)r=alter_system_instruction_14(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_system_instruction_4(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_system_instruction_4"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_FLUSH);
    r=r&&alter_system_instruction_4_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }
	/* ********************************************************** */
	// [NO]
	private static boolean alter_system_instruction_4_1_2_3_0_0(PsiBuilder b, int l) {
		// The result of consumeToken is ignored, so a missing NO still counts as a match. This
		// optional element never fails except when the recursion guard trips.
		if (!recursion_guard_(b, l, "alter_system_instruction_4_1_2_3_0_0")) return false;
		consumeToken(b, ORA_NO);
		return true;
	}


	/* ********************************************************** */
	// SHARED_POOL | BUFFER_CACHE | REDO TO database_reference [[NO] CONFIRM APPLY]
	private static boolean alter_system_instruction_4_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_4_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_SHARED_POOL);
		if (!r) r = consumeToken(b, ORA_BUFFER_CACHE);
		// The multi-token REDO TO form is tried only after both single-keyword alternatives fail,
		// so the first matching keyword wins.
		if (!r) r = alter_system_instruction_4_1_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// REDO TO database_reference [[NO] CONFIRM APPLY]
	private static boolean alter_system_instruction_4_1_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_4_1_2")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeTokens(b, 0, ORA_REDO, ORA_TO);
		// The database reference is resolved as a reference element, not as a plain identifier.
		// Every later step runs only if this one succeeded.
		r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
		r = r && alter_system_instruction_4_1_2_3(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// [[NO] CONFIRM APPLY]
	private static boolean alter_system_instruction_4_1_2_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_4_1_2_3")) return false;
		// This optional group always reports success. When the CONFIRM APPLY part does not match,
		// its own section rolls back whatever it consumed, and REDO TO still succeeds.
		alter_system_instruction_4_1_2_3_0(b, l + 1);
		return true;
	}

	// [NO] CONFIRM APPLY
	private static boolean alter_system_instruction_4_1_2_3_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_4_1_2_3_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = alter_system_instruction_4_1_2_3_0_0(b, l + 1);
		// A lone NO without CONFIRM APPLY fails this section. The NO token is then rolled back
		// rather than left consumed.
		r = r && consumeTokens(b, 0, ORA_CONFIRM, ORA_APPLY);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// SUSPEND | RESUME
	private static boolean alter_system_instruction_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_7")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_SUSPEND);
		if (!r) r = consumeToken(b, ORA_RESUME);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// SET <<alter_system_set_clause>> <<alter_system_set_clause>>*
	private static boolean alter_system_instruction_13(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_13")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_SET);
		// SET needs at least one clause; the loop that follows adds any further ones, giving
		// one-or-more.
		r = r && alter_system_set_clause(b, l + 1);
		r = r && alter_system_instruction_13_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// <<alter_system_set_clause>>*
	private static boolean alter_system_instruction_13_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_13_2")) return false;
		while (true) {
			int c = current_position_(b);
			if (!alter_system_set_clause(b, l + 1)) break;
			// The loop stops if an iteration succeeded without advancing the token position, so an
			// element that can match empty input cannot spin forever.
			if (!empty_element_parsed_guard_(b, "alter_system_instruction_13_2", c)) break;
		}
		return true;
	}

	/* ********************************************************** */
	// RESET <<alter_system_reset_clause>> <<alter_system_reset_clause>>*
	private static boolean alter_system_instruction_14(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_14")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_RESET);
		// RESET likewise needs one clause before the optional repeats.
		r = r && alter_system_reset_clause(b, l + 1);
		r = r && alter_system_instruction_14_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// <<alter_system_reset_clause>>*
	private static boolean alter_system_instruction_14_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_14_2")) return false;
		while (true) {
			int c = current_position_(b);
			if (!alter_system_reset_clause(b, l + 1)) break;
			if (!empty_element_parsed_guard_(b, "alter_system_instruction_14_2", c)) break;
		}
		return true;
	}

	/* ********************************************************** */
	// system_parameter_name (SCOPE EQ SPFILE | SID EQ (string | MUL))*
	static boolean alter_system_reset_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_reset_clause")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, null);
		r = system_parameter_name(b, l + 1);
		// The rule pins after the parameter name. Once a name is read, the clause is kept even if
		// nothing valid follows it.
		p = r; // pin = 1
		r = r && alter_system_reset_clause_1(b, l + 1);
		exit_section_(b, l, m, null, r, p, null);
		// The result is true whenever the name matched, even if the trailing options did not.
		return r || p;
	}

	// (SCOPE EQ SPFILE | SID EQ (string | MUL))*
	private static boolean alter_system_reset_clause_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_reset_clause_1")) return false;
		while (true) {
			int c = current_position_(b);
			// Zero repetitions is valid, so a bare parameter name is a complete reset clause.
			if (!alter_system_reset_clause_1_0(b, l + 1)) break;
			if (!empty_element_parsed_guard_(b, "alter_system_reset_clause_1", c)) break;
		}
		return true;
	}

	// SCOPE EQ SPFILE | SID EQ (string | MUL)
	private static boolean alter_system_reset_clause_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_reset_clause_1_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = alter_system_reset_clause_1_0_0(b, l + 1);
		if (!r) r = alter_system_reset_clause_1_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// SCOPE EQ SPFILE
	private static boolean alter_system_reset_clause_1_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_reset_clause_1_0_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_SCOPE);
		r = r && consumeToken(b, ORA_OP_EQ);
		r = r && consumeToken(b, ORA_SPFILE);
		exit_section_(b, m, null, r);
		return r;
	}

	// SID EQ (string | MUL)
	private static boolean alter_system_reset_clause_1_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_reset_clause_1_0_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_SID);
		r = r && consumeToken(b, ORA_OP_EQ);
		r = r && alter_system_reset_clause_1_0_1_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// string | MUL
	private static boolean alter_system_reset_clause_1_0_1_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_reset_clause_1_0_1_2")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = parseString(b, l + 1);
		// The SID value is either a string literal or an asterisk token.
		if (!r) r = consumeToken(b, ORA_OP_MUL);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// set_parameter_clause
	//                | USE_STORED_OUTLINES EQ LEFT_PAREN TRUE
	//                | FALSE
	//                | category_name RIGHT_PAREN
	//                | GLOBAL_TOPIC_ENABLED EQ LEFT_PAREN TRUE
	//                | FALSE RIGHT_PAREN
	static boolean alter_system_set_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_set_clause")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// The alternatives are tried strictly in this order and the first success wins. Reordering
		// them changes which form claims a given token sequence.
		r = set_parameter_clause(b, l + 1);
		if (!r) r = alter_system_set_clause_1(b, l + 1);
		if (!r) r = consumeToken(b, ORA_FALSE);
		if (!r) r = alter_system_set_clause_3(b, l + 1);
		if (!r) r = alter_system_set_clause_4(b, l + 1);
		if (!r) r = alter_system_set_clause_5(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// USE_STORED_OUTLINES EQ LEFT_PAREN TRUE
	private static boolean alter_system_set_clause_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_set_clause_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_USE_STORED_OUTLINES);
		r = r && consumeToken(b, ORA_OP_EQ);
		r = r && consumeToken(b, ORA_LEFT_PAREN);
		// All four tokens must appear in sequence. If any one is missing, the section rolls back
		// to where it started.
		r = r && consumeToken(b, ORA_TRUE);
		exit_section_(b, m, null, r);
		return r;
	}

	// category_name RIGHT_PAREN
	private static boolean alter_system_set_clause_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_set_clause_3")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// The category name is parsed by the PL grammar, not by this class.
		r = OraPlParsing.category_name(b, l + 1);
		r = r && consumeToken(b, ORA_RIGHT_PAREN);
		exit_section_(b, m, null, r);
		return r;
	}

	// GLOBAL_TOPIC_ENABLED EQ LEFT_PAREN TRUE
	private static boolean alter_system_set_clause_4(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_set_clause_4")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_GLOBAL_TOPIC_ENABLED);
		r = r && consumeToken(b, ORA_OP_EQ);
		r = r && consumeToken(b, ORA_LEFT_PAREN);
		r = r && consumeToken(b, ORA_TRUE);
		exit_section_(b, m, null, r);
		return r;
	}

	// FALSE RIGHT_PAREN
	private static boolean alter_system_set_clause_5(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_set_clause_5")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_FALSE);
		r = r && consumeToken(b, ORA_RIGHT_PAREN);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// ALTER SYSTEM <<alter_system_instruction>>
	public static boolean alter_system_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_statement")) return false;
		// This cheap look-ahead rejects any input that does not start with ALTER before a section
		// marker is opened.
		if (!nextTokenIs(b, ORA_ALTER)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, null);
		// The pin value 2 makes the statement commit once both ALTER and SYSTEM are consumed. A
		// bad instruction after them is then reported as an error instead of making the caller
		// backtrack.
		r = consumeTokens(b, 2, ORA_ALTER, ORA_SYSTEM);
		p = r; // pin = 2
		r = r && alter_system_instruction(b, l + 1);
		exit_section_(b, l, m, ORA_ALTER_SYSTEM_STATEMENT, r, p, null);
		// Once pinned, this returns true even if the instruction failed, so an incomplete ALTER
		// SYSTEM still produces a statement node.
		return r || p;
	}

	/* ********************************************************** */
	// table_constraint_ex
	//                                      | add_overflow_clause_tail
	//                                      | table_partition_definition
	//                                      | <<column_or_virtual_column>>
	static boolean alter_table_add_element(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_add_element")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = OraDdlParsing.table_constraint_ex(b, l + 1);
		if (!r) r = add_overflow_clause_tail(b, l + 1);
		if (!r) r = table_partition_definition(b, l + 1);
		// The column form is the last fallback, tried only after the constraint, overflow and
		// partition forms fail.
		if (!r) r = OraDdlParsing.column_or_virtual_column(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// DEFAULT | FORCE
	private static boolean alter_table_instruction_8_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_instruction_8_3")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_DEFAULT);
		if (!r) r = consumeToken(b, ORA_FORCE);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// A single ALTER TABLE instruction; the alternatives are tried in order.
	public static boolean alter_table_instruction(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
		boolean r;
		// The frame name given here is the label shown in error messages when no alternative
		// matches.
		Marker m = enter_section_(b, l, 0, "<alter table instruction>");
		// There are about forty alternatives, tried in order with the first success winning.
		// Putting a broader rule earlier can hide a later, more specific one.
		r = OraDdlParsing.physical_attribute(b, l + 1);
		if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
		if (!r) r = OraDdlParsing.table_compression(b, l + 1);
		if (!r) r = supplemental_table_logging(b, l + 1);
		if (!r) r = allocate_extent_clause(b, l + 1);
		if (!r) r = deallocate_unused_clause(b, l + 1);
		if (!r) r = consumeToken(b, ORA_CACHE);
		if (!r) r = consumeToken(b, ORA_NOCACHE);
		if (!r) r = alter_table_instruction_8(b, l + 1);
		if (!r) r = upgrade_table_clause(b, l + 1);
		if (!r) r = records_per_block_clause(b, l + 1);
		if (!r) r = OraDdlParsing.parallel_clause(b, l + 1);
		if (!r) r = alter_table_instruction_12(b, l + 1);
		if (!r) r = flashback_archive_clause(b, l + 1);
		if (!r) r = alter_table_instruction_14(b, l + 1);
		if (!r) r = alter_table_instruction_15(b, l + 1);
		// INCLUDING INDEXES is matched as a token pair directly in this method, not through a
		// separate rule.
		if (!r) r = parseTokens(b, 0, ORA_INCLUDING, ORA_INDEXES);
		if (!r) r = OraDdlParsing.index_org_table_clause_part(b, l + 1);
		if (!r) r = alter_xmlschema_clause(b, l + 1);
		if (!r) r = shrink_clause(b, l + 1);
		if (!r) r = alter_table_instruction_20(b, l + 1);
		if (!r) r = alter_table_instruction_21(b, l + 1);
		if (!r) r = alter_table_instruction_22(b, l + 1);
		if (!r) r = alter_table_instruction_23(b, l + 1);
		if (!r) r = alter_table_instruction_24(b, l + 1);
		if (!r) r = alter_table_instruction_25(b, l + 1);
		if (!r) r = alter_table_rename_instruction(b, l + 1);
		if (!r) r = alter_table_instruction_27(b, l + 1);
		if (!r) r = alter_table_instruction_28(b, l + 1);
		if (!r) r = alter_table_instruction_29(b, l + 1);
		if (!r) r = alter_table_instruction_30(b, l + 1);
		if (!r) r = alter_table_instruction_31(b, l + 1);
		if (!r) r = truncate_partition_subpart(b, l + 1);
		if (!r) r = alter_table_instruction_33(b, l + 1);
		if (!r) r = alter_table_instruction_34(b, l + 1);
		if (!r) r = exchange_partition_subpart(b, l + 1);
		if (!r) r = external_data_properties(b, l + 1);
		if (!r) r = alter_table_instruction_37(b, l + 1);
		if (!r) r = alter_table_instruction_38(b, l + 1);
		if (!r) r = alter_table_instruction_39(b, l + 1);
		// This rule is not pinned, so on failure nothing is kept and the caller sees false.
		exit_section_(b, l, m, ORA_ALTER_TABLE_INSTRUCTION, r, false, null);
		return r;
	}

	/* ********************************************************** */
	// RESULT_CACHE LEFT_PAREN MODE ( DEFAULT | FORCE ) RIGHT_PAREN
	private static boolean alter_table_instruction_8(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_instruction_8")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_RESULT_CACHE);
		r = r && consumeToken(b, ORA_LEFT_PAREN);
		r = r && consumeToken(b, ORA_MODE);
		// After MODE, only DEFAULT or FORCE is accepted. Any other token fails the whole
		// RESULT_CACHE form and rolls it back.
		r = r && alter_table_instruction_8_3(b, l + 1);
		r = r && consumeToken(b, ORA_RIGHT_PAREN);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// enable_disable ROW MOVEMENT
	private static boolean alter_table_instruction_12(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_instruction_12")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = OraDdlParsing.enable_disable(b, l + 1);
		// ROW and MOVEMENT must follow the enable or disable keyword directly.
		r = r && consumeTokens(b, 0, ORA_ROW, ORA_MOVEMENT);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// OVERFLOW alter_table_instruction_14_1_0*
	private static boolean alter_table_instruction_14(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_instruction_14")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_OVERFLOW);
		// The trailing repetition always succeeds, so a bare OVERFLOW is accepted.
		r = r && alter_table_instruction_14_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// alter_table_instruction_14_1_0*
	private static boolean alter_table_instruction_14_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_instruction_14_1")) return false;
		while (true) {
			int c = current_position_(b);
			if (!alter_table_instruction_14_1_0(b, l + 1)) break;
			if (!empty_element_parsed_guard_(b, "alter_table_instruction_14_1", c)) break;
		}
		return true;
	}
  private static boolean alter_table_instruction_14_1_0(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth and fails at once when the guard refuses. Each
    // nested call passes l + 1 so the depth keeps growing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_14_1_0")) return false;
    boolean r;

    // Ordered choice between four clauses; the first one that matches ends the choice. The section
    // is closed with the result, so on failure the enclosing rule sees no match here.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_15")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A pin of 0 means MAPPING TABLE must match in full. If the following clause fails, the whole
    // instruction fails and no partial match is kept.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0
      , OraTypes.ORA_MAPPING, OraTypes.ORA_TABLE
    );
    r = r && alter_table_instruction_15_2(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_15_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_15_2")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_20(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_20")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Accepts READ ONLY or READ WRITE. A bare READ fails, because the second token is required.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_READ);
    r = r && alter_table_instruction_20_1(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_20_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_20_1")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WRITE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_21(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_21")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    // REKEY may stand alone; the encryption spec after it is optional.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REKEY);

    r = r && alter_table_instruction_21_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_21_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_21_1")) return false;

    // Optional part: the result is ignored and the rule always succeeds, even when nothing is
    // consumed.
    OraDdlParsing.encryption_spec(b, l + 1);
    return true;
  }

  private static boolean alter_table_instruction_22(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    // Shape after ADD: one element or a parenthesized list, then zero or more column properties,
    // then an optional storage list. For ADD (a, b), the LEFT_PAREN form matches with one loop
    // pass for ", b".
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);

    r = r && alter_table_instruction_22_1(b, l + 1);
    r = r && alter_table_instruction_22_2(b, l + 1);
    r = r && alter_table_instruction_22_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_22_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_1")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The parenthesized list is tried before a single element. The bare element is reached only
    // when that form fails, for example when no LEFT_PAREN follows ADD.
    r = alter_table_instruction_22_1_0(b, l + 1);
    if (!r) r = alter_table_add_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_22_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_1_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);

    r = r && alter_table_add_element(b, l + 1);
    r = r && alter_table_instruction_22_1_0_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_22_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_1_0_2")) return false;

    // Zero or more ", element" pairs, so "(a)" with a single element is accepted. This loop always
    // returns true.
    int c = SqlGeneratedParserUtil.current_position_(b); 
    while (true) {
      if (!alter_table_instruction_22_1_0_2_0(b, l + 1)) break;
      // Ends the loop when an iteration reports success without moving forward. Without it, a rule
      // that matches empty input would repeat forever. The position is recorded again before the
      // next pass.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_instruction_22_1_0_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean alter_table_instruction_22_1_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_1_0_2_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && alter_table_add_element(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_22_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_2")) return false;

    int c = SqlGeneratedParserUtil.current_position_(b); 
    while (true) {
      // Zero or more column properties. Stops at the first one that fails or consumes nothing.
      if (!OraDdlParsing.column_property(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_instruction_22_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean alter_table_instruction_22_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_3")) return false;

    // The storage list is optional, so the rule returns true even when out_of_line_part_storage
    // does not match.
    alter_table_instruction_22_3_0(b, l + 1);
    return true;
  }

  private static boolean alter_table_instruction_22_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_3_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    // At least one storage clause, then any number of ", storage" pairs.
    r = out_of_line_part_storage(b, l + 1);
    r = r && alter_table_instruction_22_3_0_1(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_22_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_3_0_1")) return false;

    int c = SqlGeneratedParserUtil.current_position_(b); 
    while (true) {
      if (!alter_table_instruction_22_3_0_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_instruction_22_3_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean alter_table_instruction_22_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_3_0_1_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && out_of_line_part_storage(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MODIFY);

    r = r && alter_table_instruction_23_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Ordered choice after MODIFY: the first alternative that succeeds wins and later ones are
    // never tried. The parenthesized property list (23_1_8) is tried before the bare
    // modify_col_properties, which runs only once every other form has failed, so reordering
    // changes which rule claims the input.
    r = alter_table_instruction_23_1_0(b, l + 1);
    if (!r) r = modify_collection_retrieval_tail(b, l + 1);
    if (!r) r = modify_lob_storage_clause_tail(b, l + 1);
    if (!r) r = modify_col_substitutable(b, l + 1);
    if (!r) r = alter_table_instruction_23_1_4(b, l + 1);
    if (!r) r = modify_table_default_attrs_tail(b, l + 1);
    if (!r) r = alter_table_instruction_23_1_6(b, l + 1);
    if (!r) r = alter_table_instruction_23_1_7(b, l + 1);
    if (!r) r = alter_table_instruction_23_1_8(b, l + 1);
    if (!r) r = modify_col_properties(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = alter_table_instruction_23_1_0_0(b, l + 1);
    r = r && alter_table_instruction_23_1_0_1(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_0_0")) return false;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_instruction_23_1_0_0_0(b, l + 1);
    // Three constraint forms are tried in order: CONSTRAINT name, PRIMARY KEY, then UNIQUE with a
    // column list. The first one that matches is used.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_PRIMARY, OraTypes.ORA_KEY);
    if (!r) r = alter_table_instruction_23_1_0_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_0_0_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CONSTRAINT);
    // The name after CONSTRAINT is parsed as a constraint reference element, not as a plain
    // identifier.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1_0_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_0_0_2")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNIQUE);

    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_0_1")) return false;

    // A constraint state after the constraint is optional; this step never fails.
    OraDdlParsing.constraint_state(b, l + 1);
    return true;
  }

  private static boolean alter_table_instruction_23_1_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_4")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VARRAY);
    // Shape is VARRAY column ( lob parameters ). The parameter loop allows zero items, so "VARRAY
    // c ()" is accepted.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && alter_table_instruction_23_1_4_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1_4_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_4_3")) return false;

    int c = SqlGeneratedParserUtil.current_position_(b); 
    while (true) {
      // Repeats modify_lob_parameter until one fails or consumes nothing. Always returns true.
      if (!modify_lob_parameter(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_instruction_23_1_4_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean alter_table_instruction_23_1_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_6")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    // The partition name must be followed by its modify tail; if the tail fails, the whole
    // alternative fails and the next one is tried.
    r = partition_extended_name(b, l + 1);
    r = r && modify_partition_tail(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_23_1_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_7")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = subpartition_extended_name(b, l + 1);
    r = r && modify_table_subpartition_tail(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_23_1_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_8")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    // At least one modify_col_properties inside the parentheses, with more separated by commas,
    // for example "( p1 , p2 )".
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && modify_col_properties(b, l + 1);
    r = r && alter_table_instruction_23_1_8_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_23_1_8_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_8_2")) return false;

    int c = SqlGeneratedParserUtil.current_position_(b); 
    while (true) {
      if (!alter_table_instruction_23_1_8_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_instruction_23_1_8_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean alter_table_instruction_23_1_8_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_8_2_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && modify_col_properties(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_24(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_24")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // SET UNUSED must appear as a full two-token sequence before the drop-columns variant.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SET, OraTypes.ORA_UNUSED);
    r = r && drop_columns_clause_variant(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_25(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP);

    r = r && alter_table_instruction_25_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_25_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Three forms after DROP, tried in order; the first match wins.
    r = alter_table_instruction_25_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_25_1_1(b, l + 1);
    if (!r) r = alter_table_instruction_25_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_25_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = alter_table_instruction_25_1_0_0(b, l + 1);
    r = r && alter_table_instruction_25_1_0_1(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_25_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_0_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // UNUSED COLUMNS and COLUMNS CONTINUE are tried before drop_columns_clause_variant. Input that
    // matches either token pair is therefore never handed to the variant.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_UNUSED, OraTypes.ORA_COLUMNS);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_COLUMNS, OraTypes.ORA_CONTINUE);
    if (!r) r = drop_columns_clause_variant(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_25_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_0_1")) return false;
    // The trailing part after the drop form is optional; this rule returns true whether or not it
    // matched.
    alter_table_instruction_25_1_0_1_0(b, l + 1);
    return true;
  }

  /**
   * Parsing routines for fragments of Oracle ALTER TABLE instructions. Each method takes the builder
   * and the current nesting depth and returns whether its rule matched. A section opened with a null
   * element type adds no tree node of its own. On failure it rolls the builder back to where it was
   * opened, so the caller can try the next alternative from the same token.
   */

  /**
   * Matches 'checkpoint' followed by a number. Both are required, so a 'checkpoint' with no number
   * fails and is rolled back.
   */
  private static boolean alter_table_instruction_25_1_0_1_0(PsiBuilder b, int l) {
    // Each nested call passes l + 1, so depth grows by one per rule level. When the guard refuses,
    // the rule fails just as a non-match would.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_0_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_CHECKPOINT);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Matches a key target, either 'primary' 'key' or 'unique' with a column list, followed by the
   * cascade, keep or drop index options.
   */
  private static boolean alter_table_instruction_25_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = alter_table_instruction_25_1_1_0(b, l + 1);
    r = r && cascade_keep_drop_index_opt(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_25_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // 'primary' 'key' is tried first. Only if it does not match is 'unique' with a column list
    // attempted.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = alter_table_instruction_25_1_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_25_1_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_1_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_UNIQUE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Matches 'constraint' with a constraint reference, then the same index options as the key form.
   */
  private static boolean alter_table_instruction_25_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_CONSTRAINT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    r = r && cascade_keep_drop_index_opt(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'set' (set_subpartition_template_tail | 'interval' '(' value_expression ')' | store_in_clause)
  private static boolean alter_table_instruction_27(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_27")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_SET);
    r = r && alter_table_instruction_27_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // set_subpartition_template_tail | 'interval' '(' value_expression ')' | store_in_clause
  private static boolean alter_table_instruction_27_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_27_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // Alternatives are tried in this order and the first match wins. An earlier alternative that
    // matches shadows the later ones, so reordering changes which tree is built.
    r = set_subpartition_template_tail(b, l + 1);
    if (!r) r = alter_table_instruction_27_1_1(b, l + 1);
    if (!r) r = OraDdlParsing.store_in_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'interval' '(' value_expression ')'
  private static boolean alter_table_instruction_27_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_27_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_INTERVAL);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    // Any value expression is accepted between the parentheses. The closing parenthesis is still
    // required, or the whole 'interval' form fails.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'move' (partition_extended_name move_table_partition_tail | 'subpartition' move_table_subpartition_tail | move_table_clause_tail)
  private static boolean alter_table_instruction_28(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_28")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_MOVE);
    r = r && alter_table_instruction_28_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail | 'subpartition' move_table_subpartition_tail | move_table_clause_tail
  private static boolean alter_table_instruction_28_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_28_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The same first-match rule applies. partition_extended_name is attempted before the
    // 'subpartition' keyword, and the bare move_table_clause_tail is the last resort.
    r = alter_table_instruction_28_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_28_1_1(b, l + 1);
    if (!r) r = move_table_clause_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail
  private static boolean alter_table_instruction_28_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_28_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = partition_extended_name(b, l + 1);
    r = r && move_table_partition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'subpartition' move_table_subpartition_tail
  private static boolean alter_table_instruction_28_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_28_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_SUBPARTITION);
    r = r && move_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'coalesce' [coalesce_table_partition_tail | coalesce_table_subpartition_tail]
  private static boolean alter_table_instruction_29(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_29")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_COALESCE);
    r = r && alter_table_instruction_29_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [coalesce_table_partition_tail | coalesce_table_subpartition_tail]
  private static boolean alter_table_instruction_29_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_29_1")) return false;
    // The inner group's result is ignored, so 'coalesce' followed by neither tail still succeeds.
    alter_table_instruction_29_1_0(b, l + 1);
    return true;
  }

  // coalesce_table_partition_tail | coalesce_table_subpartition_tail
  private static boolean alter_table_instruction_29_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_29_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The partition tail is tried before the subpartition tail.
    r = coalesce_table_partition_tail(b, l + 1);
    if (!r) r = coalesce_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'drop' partition_extended_name [update_index_clauses parallel_clause?]
  private static boolean alter_table_instruction_30(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_30")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // Instructions 30 and 31 both begin with 'drop'. When the name after it does not match, the
    // section rollback also returns the 'drop' token, leaving it for another alternative.
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DROP);
    r = r && partition_extended_name(b, l + 1);
    r = r && alter_table_instruction_30_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [update_index_clauses parallel_clause?]
  private static boolean alter_table_instruction_30_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_30_2")) return false;
    // This optional group always returns true, whether or not update_index_clauses matched.
    alter_table_instruction_30_2_0(b, l + 1);
    return true;
  }

  // update_index_clauses parallel_clause?
  private static boolean alter_table_instruction_30_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_30_2_0")) return false;
    boolean r = false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // parallel_clause is only considered after update_index_clauses has matched. A parallel_clause
    // on its own is not taken by this group.
    r = update_index_clauses(b, l + 1);
    r = r && alter_table_instruction_30_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_table_instruction_30_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_30_2_0_1")) return false;
    // The result of parallel_clause is discarded, so its absence never fails the group.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // 'drop' subpartition_extended_name [update_index_clauses parallel_clause?]
  private static boolean alter_table_instruction_31(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_31")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DROP);
    // This mirrors instruction 30 but with a subpartition name after 'drop'.
    r = r && subpartition_extended_name(b, l + 1);
    r = r && alter_table_instruction_31_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [update_index_clauses parallel_clause?]
  private static boolean alter_table_instruction_31_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_31_2")) return false;
    // This optional group always returns true, as in instruction 30.
    alter_table_instruction_31_2_0(b, l + 1);
    return true;
  }

  // update_index_clauses parallel_clause?
  private static boolean alter_table_instruction_31_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_31_2_0")) return false;
    boolean r = false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = update_index_clauses(b, l + 1);
    r = r && alter_table_instruction_31_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_table_instruction_31_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_31_2_0_1")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // 'split' (split_table_partition_tail | split_table_subpartition_tail)
  private static boolean alter_table_instruction_33(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_33")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_SPLIT);
    r = r && alter_table_instruction_33_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // split_table_partition_tail | split_table_subpartition_tail
  private static boolean alter_table_instruction_33_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_33_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The partition tail is tried before the subpartition tail. The first one that matches decides
    // the tree.
    r = split_table_partition_tail(b, l + 1);
    if (!r) r = split_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'merge' (merge_table_partitions_tail | merge_table_subpartitions_tail)
  private static boolean alter_table_instruction_34(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_34")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_MERGE);
    r = r && alter_table_instruction_34_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // merge_table_partitions_tail | merge_table_subpartitions_tail
  private static boolean alter_table_instruction_34_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_34_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The partitions tail is tried before the subpartitions tail.
    r = merge_table_partitions_tail(b, l + 1);
    if (!r) r = merge_table_subpartitions_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'reject' 'limit' ('unlimited' | number)
  private static boolean alter_table_instruction_37(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_37")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // Both keywords must appear in this sequence before the limit value.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_REJECT, ORA_LIMIT);
    r = r && alter_table_instruction_37_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'unlimited' | number
  private static boolean alter_table_instruction_37_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_37_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // 'unlimited' is checked before a number, e.g. "reject limit unlimited" or "reject limit 100".
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_UNLIMITED);
    if (!r) r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'project' 'column' ('all' | 'referenced')
  private static boolean alter_table_instruction_38(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_38")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_PROJECT, ORA_COLUMN);
    r = r && alter_table_instruction_38_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'all' | 'referenced'
  private static boolean alter_table_instruction_38_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_38_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // Exactly one of the two keywords is required. Anything else fails the whole 'project column'
    // instruction.
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_REFERENCED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable ('table' 'lock' | 'all' 'triggers' | enable_disable_clause_tail)
  private static boolean alter_table_instruction_39(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_39")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The enable or disable keyword comes first. Which target follows is decided by
    // alter_table_instruction_39_1.
    r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && alter_table_instruction_39_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'table' 'lock' | 'all' 'triggers' | enable_disable_clause_tail
  private static boolean alter_table_instruction_39_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_39_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The two-keyword forms are tried before enable_disable_clause_tail, so "table lock" and "all
    // triggers" are matched as fixed pairs before the general tail gets a chance.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_TABLE, ORA_LOCK);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_ALL, ORA_TRIGGERS);
    if (!r) r = enable_disable_clause_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'rename' ['column' column_reference | 'constraint' constraint_reference
  //           | partition_extended_name | subpartition_extended_name] 'to' identifier
  public static boolean alter_table_rename_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction")) return false;
    // This cheap check of the next token runs before any section is opened. Input not starting
    // with 'rename' is rejected without creating a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_RENAME)) return false;
    boolean r = false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_RENAME);
    // The target between 'rename' and 'to' is optional, so "rename to new_name" is accepted as
    // well as "rename column a to b".
    r = r && alter_table_rename_instruction_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_TO);
    // The new name is a plain identifier, not a reference.
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    // The range is marked as ORA_RENAME_TO_CLAUSE only on success. On failure nothing is added and
    // the tokens are returned.
    SqlGeneratedParserUtil.exit_section_(b, m, ORA_RENAME_TO_CLAUSE, r);
    return r;
  }

  // optional alter_table_rename_instruction_1_0
  private static boolean alter_table_rename_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction_1")) return false;
    // This always returns true, so a missing or unmatched target is not an error here. The
    // required 'to' is checked by the caller.
    alter_table_rename_instruction_1_0(b, l + 1);
    return true;
  }

  // 'column' column_reference | 'constraint' constraint_reference | partition_extended_name | subpartition_extended_name
  private static boolean alter_table_rename_instruction_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The keyword-led 'column' and 'constraint' forms are tried before the partition and
    // subpartition names, and partition names are tried before subpartition names.
    r = alter_table_rename_instruction_1_0_0(b, l + 1);
    if (!r) r = alter_table_rename_instruction_1_0_1(b, l + 1);
    if (!r) r = partition_extended_name(b, l + 1);
    if (!r) r = subpartition_extended_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'column' column_reference
  private static boolean alter_table_rename_instruction_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction_1_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_COLUMN);
    // The column after 'column' is parsed as a SQL_COLUMN_SHORT_REFERENCE element.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'constraint' constraint_reference
  private static boolean alter_table_rename_instruction_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction_1_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_CONSTRAINT);
    // The constraint name uses the same reference type as the 'constraint' form of the key
    // instruction.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Parses ALTER TABLE followed by zero or more instructions into one ORA_ALTER_TABLE_STATEMENT
   * node. Once ALTER TABLE is matched, the method returns true even if the reference or an
   * instruction fails, so the statement still gets its node and the errors are reported inside it.
   */
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement")) return false;
    // This cheap look-ahead rejects other input before any marker is opened, so non-ALTER input
    // leaves the builder untouched.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_ALTER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    // The pin value 2 makes both keywords the commit point: p stays false unless ALTER and TABLE
    // were both consumed, and only then does error recovery apply.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_ALTER, ORA_TABLE);
    p = r;
    // report_error_ records a missing or bad table reference without stopping the parse, and r
    // turns false.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // p is tested before r, so the instruction list is still tried after a bad reference. An ALTER
    // TABLE with a broken name still parses its trailing clauses.
    r = p && alter_table_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, ORA_ALTER_TABLE_STATEMENT, r, p, null);
    // Returning r || p keeps a pinned but incomplete statement from being rolled back by the
    // caller.
    return r || p;
  }

  // alter_table_instruction*
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_table_instruction(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without moving the position. Without this
      // check, an instruction that matches empty input would spin forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_statement_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /**
   * Same pinned shape as alter_table_statement, but exactly one tablespace instruction is required
   * here, not a list.
   */
  public static boolean alter_tablespace_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_ALTER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_ALTER, ORA_TABLESPACE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    r = p && alter_tablespace_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, ORA_ALTER_TABLESPACE_STATEMENT, r, p, null);
    return r || p;
  }

  /**
   * The alternatives are tried in order and the first match wins. A failed alternative is rolled
   * back, so each one starts from the same token.
   */
  private static boolean alter_tablespace_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_tablespace_statement_3_0(b, l + 1);
    if (!r) r = alter_tablespace_statement_3_1(b, l + 1);
    if (!r) r = alter_tablespace_statement_3_2(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_COALESCE);
    if (!r) r = alter_tablespace_statement_3_4(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = alter_tablespace_statement_3_6(b, l + 1);
    if (!r) r = datafile_tempfile_clauses(b, l + 1);
    if (!r) r = tablespace_logging_clauses(b, l + 1);
    if (!r) r = OraDdlParsing.tablespace_group_clause(b, l + 1);
    if (!r) r = tablespace_state_clauses(b, l + 1);
    if (!r) r = autoextend_clause(b, l + 1);
    if (!r) r = OraDdlParsing.flashback_mode_clause(b, l + 1);
    if (!r) r = OraDdlParsing.tablespace_retention_clause(b, l + 1);
    // With a null element type, this section only groups or rolls back; it adds no node of its
    // own.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT [ table_compression ] storage_clause
  private static boolean alter_tablespace_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DEFAULT);
    r = r && alter_tablespace_statement_3_0_1(b, l + 1);
    r = r && OraDdlParsing.storage_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ table_compression ]
  private static boolean alter_tablespace_statement_3_0_1(PsiBuilder b, int l) {
    // The compression part is optional. Its result is ignored, so DEFAULT followed directly by a
    // storage clause still matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_0_1")) return false;
    OraDdlParsing.table_compression(b, l + 1);
    return true;
  }

  // MINIMUM EXTENT size_with_measure
  private static boolean alter_tablespace_statement_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Pin 0 means there is no partial commit: MINIMUM without EXTENT fails this alternative as a
    // whole and lets the later ones try.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_MINIMUM, ORA_EXTENT);
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESIZE size_with_measure
  private static boolean alter_tablespace_statement_3_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_RESIZE);
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SHRINK SPACE [ KEEP size_with_measure ]
  private static boolean alter_tablespace_statement_3_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_4")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // SHRINK SPACE alone is valid, because the KEEP part below always returns true.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_SHRINK, ORA_SPACE);
    r = r && alter_tablespace_statement_3_4_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ KEEP size_with_measure ]
  private static boolean alter_tablespace_statement_3_4_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_4_2")) return false;
    // A KEEP without a size fails this inner section and is rolled back. The outer SHRINK SPACE
    // still succeeds and leaves KEEP unconsumed.
    alter_tablespace_statement_3_4_2_0(b, l + 1);
    return true;
  }

  // KEEP size_with_measure
  private static boolean alter_tablespace_statement_3_4_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_4_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_KEEP);
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( BEGIN | END ) BACKUP
  private static boolean alter_tablespace_statement_3_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_6")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_tablespace_statement_3_6_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_BACKUP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( BEGIN | END )
  private static boolean alter_tablespace_statement_3_6_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_6_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_BEGIN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_END);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TEMPFILE ( string [ ',' string ]* | integer [ ',' integer ]* )
  //   (RESIZE size_with_measure | autoextend_clause | DROP [INCLUDING DATAFILES] | ONLINE | OFFLINE )
  static boolean alter_tempfile_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_TEMPFILE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_TEMPFILE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, alter_tempfile_clause_1(b, l + 1));
    // The action is attempted even when the file list failed, as long as TEMPFILE was consumed.
    r = p && alter_tempfile_clause_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // string [ ',' string ]* | integer [ ',' integer ]*
  private static boolean alter_tempfile_clause_1(PsiBuilder b, int l) {
    // The list is either all strings or all integers. A mixed list such as 'a', 2 stops after the
    // first kind, and the leftover ", 2" is not consumed here.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_tempfile_clause_1_0(b, l + 1);
    if (!r) r = alter_tempfile_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // string [ ',' string ]*
  private static boolean alter_tempfile_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && alter_tempfile_clause_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ',' string ]*
  private static boolean alter_tempfile_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1_0_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_tempfile_clause_1_0_1_0(b, l + 1)) break;
      // Same guard against an iteration that succeeds without consuming anything.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_tempfile_clause_1_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' string
  private static boolean alter_tempfile_clause_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1_0_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    // A trailing comma with no string after it fails this section and is rolled back, so the comma
    // is left for the caller.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // integer [ ',' integer ]*
  private static boolean alter_tempfile_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && alter_tempfile_clause_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ',' integer ]*
  private static boolean alter_tempfile_clause_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1_1_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_tempfile_clause_1_1_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_tempfile_clause_1_1_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' integer
  private static boolean alter_tempfile_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESIZE size_with_measure | autoextend_clause | DROP [INCLUDING DATAFILES] | ONLINE | OFFLINE
  private static boolean alter_tempfile_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // RESIZE is checked before autoextend_clause, and DROP before the single-keyword ONLINE and
    // OFFLINE branches.
    r = alter_tempfile_clause_2_0(b, l + 1);
    if (!r) r = autoextend_clause(b, l + 1);
    if (!r) r = alter_tempfile_clause_2_2(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ONLINE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_OFFLINE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESIZE size_with_measure
  private static boolean alter_tempfile_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_RESIZE);
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP [INCLUDING DATAFILES]
  private static boolean alter_tempfile_clause_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_2_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DROP);
    r = r && alter_tempfile_clause_2_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [INCLUDING DATAFILES]
  private static boolean alter_tempfile_clause_2_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_2_2_1")) return false;
    // The result is ignored, so DROP alone is accepted whether or not the INCLUDING DATAFILES pair
    // follows.
    SqlGeneratedParserUtil.parseTokens(b, 0, ORA_INCLUDING, ORA_DATAFILES);
    return true;
  }

  // enable_disable
  //        | rename_to_clause
  //        | COMPILE DEBUG? compiler_parameters_clause* [REUSE SETTINGS]
  static boolean alter_trigger_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraDdlParsing.enable_disable(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = alter_trigger_instruction_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMPILE DEBUG? compiler_parameters_clause* [REUSE SETTINGS]
  private static boolean alter_trigger_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2")) return false;
    // Only COMPILE is required. Every later part is optional, so a bare COMPILE is a full match.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_COMPILE);
    r = r && alter_trigger_instruction_2_1(b, l + 1);
    r = r && alter_trigger_instruction_2_2(b, l + 1);
    r = r && alter_trigger_instruction_2_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEBUG?
  private static boolean alter_trigger_instruction_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2_1")) return false;
    // The result is dropped on purpose: DEBUG may be absent.
    SqlGeneratedParserUtil.consumeToken(b, ORA_DEBUG);
    return true;
  }

  // compiler_parameters_clause*
  private static boolean alter_trigger_instruction_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!compiler_parameters_clause(b, l + 1)) break;
      // Ends the parameter loop if a clause matched without advancing the position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_trigger_instruction_2_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [REUSE SETTINGS]
  private static boolean alter_trigger_instruction_2_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2_3")) return false;
    SqlGeneratedParserUtil.parseTokens(b, 0, ORA_REUSE, ORA_SETTINGS);
    return true;
  }

  // ALTER TRIGGER trigger_reference alter_trigger_instruction
  public static boolean alter_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_ALTER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_ALTER, ORA_TRIGGER);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE));
    // Unlike the table form, this instruction is mandatory. If it is missing, r is false, but p
    // keeps the statement node.
    r = p && alter_trigger_instruction(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, ORA_ALTER_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  // compile_type_clause
  //                     | replace_type_clause
  //                     | alter_type_instruction_2
  static boolean alter_type_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = compile_type_clause(b, l + 1);
    if (!r) r = replace_type_clause(b, l + 1);
    if (!r) r = alter_type_instruction_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (alter_method_spec | alter_attribute_definition | alter_collection_clauses | alter_type_instruction_2_0_3) alter_type_instruction_2_1
  private static boolean alter_type_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_type_instruction_2_0(b, l + 1);
    r = r && alter_type_instruction_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_method_spec | alter_attribute_definition | alter_collection_clauses | alter_type_instruction_2_0_3
  private static boolean alter_type_instruction_2_0(PsiBuilder b, int l) {
    // First match wins, so the order among alter_method_spec, alter_attribute_definition,
    // alter_collection_clauses and alter_type_instruction_2_0_3 decides which one is taken when
    // more than one could start at the current token.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_method_spec(b, l + 1);
    if (!r) r = alter_attribute_definition(b, l + 1);
    if (!r) r = alter_collection_clauses(b, l + 1);
    if (!r) r = alter_type_instruction_2_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

   // Grammar rules for ALTER TYPE and ALTER USER statements and their nested clauses.

  // [NOT] (INSTANTIABLE | FINAL)
  private static boolean alter_type_instruction_2_0_3(PsiBuilder b, int l) {
    // Returns false once the nesting depth l passes the guard's limit. Every child call below
    // passes l + 1 so the depth keeps growing.
    if (!recursion_guard_(b, l, "alter_type_instruction_2_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_type_instruction_2_0_3_0(b, l + 1);
    // The optional NOT always succeeds, so the result depends only on the INSTANTIABLE or FINAL
    // keyword.
    r = r && alter_type_instruction_2_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ NOT ]
  private static boolean alter_type_instruction_2_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_0_3_0")) return false;
    // Optional element: the result is ignored and the method always succeeds, whether or not NOT
    // is present.
    consumeToken(b, ORA_NOT);
    return true;
  }

  // INSTANTIABLE | FINAL
  private static boolean alter_type_instruction_2_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_0_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INSTANTIABLE);
    if (!r) r = consumeToken(b, ORA_FINAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [dependent_handling_clause]
  private static boolean alter_type_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_1")) return false;
    // The clause is optional, so its failure is ignored and this always returns true.
    dependent_handling_clause(b, l + 1);
    return true;
  }

  // ALTER TYPE type_name alter_type_instruction
  public static boolean alter_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_statement")) return false;
    // Cheap lookahead that rejects anything not starting with ALTER before a section is opened.
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean p, r;
    Marker m = enter_section_(b, l, 0, null);
    // The pin value 2 means the rule counts as committed once both ALTER and TYPE are consumed.
    // After that, later failures are reported as errors instead of rolling back.
    r = consumeTokens(b, 2, ORA_ALTER, ORA_TYPE);
    // p records whether the pin was reached. It decides below whether parsing goes on after a
    // failure.
    p = r;
    // report_error_ records a missing or bad type name as an error but does not stop the
    // statement.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    // Tested against p rather than r, so the instruction is still parsed after a broken type name.
    // Moving r first would skip it.
    r = p && alter_type_instruction(b, l + 1) && r;
    // Once pinned, the marker is closed as ORA_ALTER_TYPE_STATEMENT even if later parts failed.
    // Otherwise the section is rolled back.
    exit_section_(b, l, m, ORA_ALTER_TYPE_STATEMENT, r, p, null);
    // Returns true when pinned, so callers treat a partly valid ALTER TYPE as consumed instead of
    // trying other statements.
    return r || p;
  }

  // IDENTIFIED ... | DEFAULT TABLESPACE ... | TEMPORARY TABLESPACE ... | QUOTA ... | PROFILE ...
  //   | DEFAULT ROLE ... | PASSWORD EXPIRE | ACCOUNT (LOCK | UNLOCK) | ENABLE EDITIONS [FORCE]
  static boolean alter_user_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins. Each failed branch rolls back
    // its own section, so later branches start from the same token.
    r = alter_user_instruction_0(b, l + 1);
    // Both this branch and the DEFAULT ROLE branch start with DEFAULT. A failed DEFAULT TABLESPACE
    // match is rolled back, so DEFAULT ROLE can still match.
    if (!r) r = alter_user_instruction_1(b, l + 1);
    if (!r) r = alter_user_instruction_2(b, l + 1);
    if (!r) r = alter_user_instruction_3(b, l + 1);
    if (!r) r = alter_user_instruction_4(b, l + 1);
    if (!r) r = alter_user_instruction_5(b, l + 1);
    // PASSWORD EXPIRE has no nested parts, so it is matched inline. Pin 0 means both tokens must
    // match or nothing is consumed.
    if (!r) r = parseTokens(b, 0, ORA_PASSWORD, ORA_EXPIRE);
    if (!r) r = alter_user_instruction_7(b, l + 1);
    if (!r) r = alter_user_instruction_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIED (BY password_value [REPLACE STRING] | EXTERNALLY [AS STRING] | GLOBALLY [AS STRING])
  private static boolean alter_user_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IDENTIFIED);
    r = r && alter_user_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY password_value [REPLACE STRING] | EXTERNALLY [AS STRING] | GLOBALLY [AS STRING]
  private static boolean alter_user_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_user_instruction_0_1_0(b, l + 1);
    if (!r) r = alter_user_instruction_0_1_1(b, l + 1);
    if (!r) r = alter_user_instruction_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY password_value [REPLACE STRING]
  private static boolean alter_user_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    r = r && OraOtherParsing.password_value(b, l + 1);
    r = r && alter_user_instruction_0_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [REPLACE STRING]
  private static boolean alter_user_instruction_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_0_2")) return false;
    // REPLACE STRING is optional: any failure is discarded and the BY branch still succeeds.
    alter_user_instruction_0_1_0_2_0(b, l + 1);
    return true;
  }

  // REPLACE STRING
  private static boolean alter_user_instruction_0_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REPLACE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNALLY [AS STRING]
  private static boolean alter_user_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXTERNALLY);
    r = r && alter_user_instruction_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS STRING]
  private static boolean alter_user_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_1_1")) return false;
    // Optional AS STRING after EXTERNALLY. The method always succeeds.
    alter_user_instruction_0_1_1_1_0(b, l + 1);
    return true;
  }

  // AS STRING
  private static boolean alter_user_instruction_0_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBALLY [AS STRING]
  private static boolean alter_user_instruction_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GLOBALLY);
    r = r && alter_user_instruction_0_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS STRING]
  private static boolean alter_user_instruction_0_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_2_1")) return false;
    // Optional AS STRING after GLOBALLY. The method always succeeds.
    alter_user_instruction_0_1_2_1_0(b, l + 1);
    return true;
  }

  // AS STRING
  private static boolean alter_user_instruction_0_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT TABLESPACE tablespace_name
  private static boolean alter_user_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: no partial commit, so input starting DEFAULT ROLE falls through cleanly to
    // alternative 5.
    r = consumeTokens(b, 0, ORA_DEFAULT, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TEMPORARY TABLESPACE (tablespace_name | tablespace_group_name)
  private static boolean alter_user_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_TEMPORARY, ORA_TABLESPACE);
    r = r && alter_user_instruction_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace_name | tablespace_group_name
  private static boolean alter_user_instruction_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The tablespace reference is tried first. The group name is reached only if that parse fails.
    r = parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    if (!r) r = OraDdlParsing.tablespace_group_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUOTA (UNLIMITED | size_with_measure) ON tablespace_name
  private static boolean alter_user_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUOTA);
    r = r && alter_user_instruction_3_1(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    // QUOTA requires both the amount and ON. For example, QUOTA UNLIMITED without ON fails the
    // whole branch and is rolled back.
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNLIMITED | size_with_measure
  private static boolean alter_user_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNLIMITED);
    // size_with_measure is tried only when the UNLIMITED keyword is absent.
    if (!r) r = size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROFILE profile_name
  private static boolean alter_user_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PROFILE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT ROLE (NONE | ALL [EXCEPT role_reference (',' role_reference)*] | role_reference (',' role_reference)*)
  private static boolean alter_user_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DEFAULT, ORA_ROLE);
    r = r && alter_user_instruction_5_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NONE | ALL [EXCEPT role_reference (',' role_reference)*] | role_reference (',' role_reference)*
  private static boolean alter_user_instruction_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE and ALL are checked before the plain role list, since the first matching alternative
    // wins.
    r = consumeToken(b, ORA_NONE);
    if (!r) r = alter_user_instruction_5_2_1(b, l + 1);
    if (!r) r = alter_user_instruction_5_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [EXCEPT role_reference (',' role_reference)*]
  private static boolean alter_user_instruction_5_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && alter_user_instruction_5_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [EXCEPT role_reference (',' role_reference)*]
  private static boolean alter_user_instruction_5_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_1_1")) return false;
    // The EXCEPT list is optional. A bare ALL is accepted.
    alter_user_instruction_5_2_1_1_0(b, l + 1);
    return true;
  }

  // EXCEPT role_reference (',' role_reference)*
  private static boolean alter_user_instruction_5_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXCEPT);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    r = r && alter_user_instruction_5_2_1_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' role_reference)*
  private static boolean alter_user_instruction_5_2_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_1_1_0_2")) return false;
    while (true) {
      // Position before each iteration, used to detect an iteration that consumed nothing.
      int c = current_position_(b);
      if (!alter_user_instruction_5_2_1_1_0_2_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "alter_user_instruction_5_2_1_1_0_2", c)) break;
    }
    // Zero repetitions are valid, so the loop always succeeds.
    return true;
  }

  // ',' role_reference
  private static boolean alter_user_instruction_5_2_1_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_1_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // role_reference (',' role_reference)*
  private static boolean alter_user_instruction_5_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one role is required. The following comma list may be empty.
    r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    r = r && alter_user_instruction_5_2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' role_reference)*
  private static boolean alter_user_instruction_5_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_2_1")) return false;
    while (true) {
      // Same no-progress check as the EXCEPT list loop.
      int c = current_position_(b);
      if (!alter_user_instruction_5_2_2_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_user_instruction_5_2_2_1", c)) break;
    }
    return true;
  }

  // ',' role_reference
  private static boolean alter_user_instruction_5_2_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCOUNT (LOCK | UNLOCK)
  private static boolean alter_user_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ACCOUNT);
    r = r && alter_user_instruction_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK | UNLOCK
  private static boolean alter_user_instruction_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LOCK is tried first, then UNLOCK. Exactly one of them must follow ACCOUNT.
    r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_UNLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE EDITIONS [FORCE]
  private static boolean alter_user_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ENABLE EDITIONS must appear as a pair. Pin 0 rolls back if EDITIONS is missing.
    r = consumeTokens(b, 0, ORA_ENABLE, ORA_EDITIONS);
    r = r && alter_user_instruction_8_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FORCE]
  private static boolean alter_user_instruction_8_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_8_2")) return false;
    // FORCE is optional and its result is ignored.
    consumeToken(b, ORA_FORCE);
    return true;
  }

  // Top-level rule for ALTER USER. It returns false without consuming anything unless the next
  // token is ALTER. After ALTER USER matches, the rule is pinned and reports success even if later
  // parts fail, so callers do not try other statements.
  public static boolean alter_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Pin index 2 needs both ALTER and USER before the rule commits. ALTER alone rolls back, which
    // leaves other ALTER statements free to match.
    r = consumeTokens(b, 2, ORA_ALTER, ORA_USER);
    p = r; // pin = 2
    // A missing user reference is reported as an error, but parsing goes on to the instruction
    // tail.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    // This is gated on p, not r, so the tail is still parsed after a bad user reference. Keeping r
    // last makes the earlier failure still count.
    r = p && alter_user_statement_3(b, l + 1) && r;
    // On a pinned failure, the node is kept as ORA_ALTER_USER_STATEMENT with the error inside. An
    // unpinned failure rolls back to the marker.
    exit_section_(b, l, m, ORA_ALTER_USER_STATEMENT, r, p, null);
    return r || p;
  }

  // Always succeeds, because the second alternative accepts zero instructions. For example, "ALTER
  // USER u" with nothing after it still parses.
  private static boolean alter_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The comma list plus proxy_clause is tried first. If proxy_clause does not follow, the
    // section rolls back any commas and references it consumed, and the instruction list is tried
    // from the same point.
    r = alter_user_statement_3_0(b, l + 1);
    if (!r) r = alter_user_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' user_reference)* proxy_clause
  private static boolean alter_user_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_user_statement_3_0_0(b, l + 1);
    r = r && proxy_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' user_reference)*
  private static boolean alter_user_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3_0_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_user_statement_3_0_0_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "alter_user_statement_3_0_0", c)) break;
    }
    return true;
  }

  // ',' user_reference
  private static boolean alter_user_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_user_instruction*
  private static boolean alter_user_statement_3_1(PsiBuilder b, int l) {
    // Zero instructions is accepted, so this always returns true.
    if (!recursion_guard_(b, l, "alter_user_statement_3_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_user_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_user_statement_3_1", c)) break;
    }
    return true;
  }

  // 'add' table_constraint | 'modify' 'constraint' constraint_reference ('rely' | 'norely') | 'drop' (...) | 'compile' | 'read' ('only' | 'write')
  static boolean alter_view_instruction(PsiBuilder b, int l) {
    // Each alternative starts with a different keyword, so at most one of them can consume input.
    if (!recursion_guard_(b, l, "alter_view_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_view_instruction_0(b, l + 1);
    if (!r) r = alter_view_instruction_1(b, l + 1);
    if (!r) r = alter_view_instruction_2(b, l + 1);
    if (!r) r = consumeToken(b, ORA_COMPILE);
    if (!r) r = alter_view_instruction_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'add' table_constraint
  private static boolean alter_view_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    r = r && OraDdlParsing.table_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'modify' 'constraint' constraint_reference ('rely' | 'norely')
  private static boolean alter_view_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MODIFY, ORA_CONSTRAINT);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    r = r && alter_view_instruction_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'rely' | 'norely'
  private static boolean alter_view_instruction_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RELY);
    if (!r) r = consumeToken(b, ORA_NORELY);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'drop' ('constraint' constraint_reference | 'primary' 'key' | 'unique' column_list_as_ref_list)
  private static boolean alter_view_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && alter_view_instruction_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'constraint' constraint_reference | 'primary' 'key' | 'unique' column_list_as_ref_list
  private static boolean alter_view_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_view_instruction_2_1_0(b, l + 1);
    // A partial "PRIMARY" without "KEY" is rolled back, and the UNIQUE alternative is then tried.
    if (!r) r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = alter_view_instruction_2_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'constraint' constraint_reference
  private static boolean alter_view_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONSTRAINT);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'unique' column_list_as_ref_list
  private static boolean alter_view_instruction_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_2_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNIQUE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'read' ('only' | 'write')
  private static boolean alter_view_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_READ);
    r = r && alter_view_instruction_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'only' | 'write'
  private static boolean alter_view_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'alter' 'view' table_reference alter_view_instruction
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeTokens(b, 2, ORA_ALTER, ORA_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The instruction is required, but it is still attempted after a bad table reference because
    // the rule is already pinned.
    r = p && alter_view_instruction(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ALTER_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // 'allow' ('anyschema'|'nonschema') | 'disallow' 'nonschema'
  static boolean alter_xmlschema_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschema_clause")) return false;
    // A cheap lookahead, so the rule fails without opening a section unless ALLOW or DISALLOW
    // comes next.
    if (!nextTokenIs(b, "", ORA_ALLOW, ORA_DISALLOW)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_xmlschema_clause_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_DISALLOW, ORA_NONSCHEMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'allow' ('anyschema'|'nonschema')
  private static boolean alter_xmlschema_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschema_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALLOW);
    r = r && alter_xmlschema_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'anyschema'|'nonschema'
  private static boolean alter_xmlschema_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschema_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANYSCHEMA);
    if (!r) r = consumeToken(b, ORA_NONSCHEMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('add' | 'remove') multiple_xmlschema_spec (alter_xmlschema_clause)?
  static boolean alter_xmlschemas_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschemas_clause")) return false;
    if (!nextTokenIs(b, "", ORA_ADD, ORA_REMOVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = alter_xmlschemas_clause_0(b, l + 1);
    // Pinned on ADD or REMOVE alone, so a malformed schema spec after it becomes an error inside
    // this clause rather than a mismatch.
    p = r; // pin = 1
    r = r && report_error_(b, multiple_xmlschema_spec(b, l + 1));
    r = p && alter_xmlschemas_clause_2(b, l + 1) && r;
    // A null element type means no node of its own is built here. The consumed tokens attach to
    // the caller's node.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // 'add' | 'remove'
  private static boolean alter_xmlschemas_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschemas_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_REMOVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (alter_xmlschema_clause)?
  private static boolean alter_xmlschemas_clause_2(PsiBuilder b, int l) {
    // The result is ignored, so an absent or malformed ALLOW/DISALLOW part never fails the clause.
    if (!recursion_guard_(b, l, "alter_xmlschemas_clause_2")) return false;
    alter_xmlschema_clause(b, l + 1);
    return true;
  }

  // 'archive' 'log' ('instance' string)? archive_log_clause_3_0 archive_log_clause_3_1
  public static boolean archive_log_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause")) return false;
    if (!nextTokenIs(b, ORA_ARCHIVE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Pin index 1 commits after ARCHIVE alone. A missing LOG is reported as an error, and the rule
    // still succeeds.
    r = consumeTokens(b, 1, ORA_ARCHIVE, ORA_LOG);
    p = r; // pin = 1
    // The optional INSTANCE part always returns true, so this error report only matters if that
    // wrapper changes.
    r = r && report_error_(b, archive_log_clause_2(b, l + 1));
    // The selector and its tail are still parsed when an earlier part failed, because this is
    // gated on the pin.
    r = p && archive_log_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ARCHIVE_LOG_CLAUSE, r, p, null);
    return r || p;
  }

  // ('instance' string)?
  private static boolean archive_log_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_2")) return false;
    archive_log_clause_2_0(b, l + 1);
    return true;
  }

  // 'instance' string
  private static boolean archive_log_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INSTANCE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // archive_log_clause_3_0 archive_log_clause_3_1
  private static boolean archive_log_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = archive_log_clause_3_0(b, l + 1);
    r = r && archive_log_clause_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // archive_log_clause_3_0_0|archive_log_clause_3_0_1| archive_log_clause_3_0_2|archive_log_clause_3_0_3|archive_log_clause_3_0_4|'next'|'all'
  private static boolean archive_log_clause_3_0(PsiBuilder b, int l) {
    // The alternatives are tried in order, and each starts with its own keyword. NEXT and ALL are
    // bare keywords with no operand.
    if (!recursion_guard_(b, l, "archive_log_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = archive_log_clause_3_0_0(b, l + 1);
    if (!r) r = archive_log_clause_3_0_1(b, l + 1);
    if (!r) r = archive_log_clause_3_0_2(b, l + 1);
    if (!r) r = archive_log_clause_3_0_3(b, l + 1);
    if (!r) r = archive_log_clause_3_0_4(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NEXT);
    if (!r) r = consumeToken(b, ORA_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'sequence' number
  private static boolean archive_log_clause_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SEQUENCE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'change' number
  private static boolean archive_log_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'current' ('noswitch')?
  private static boolean archive_log_clause_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // CURRENT may be followed by NOSWITCH. Without it, the alternative still succeeds after
    // CURRENT alone.
    r = consumeToken(b, ORA_CURRENT);
    r = r && archive_log_clause_3_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('noswitch')?
  private static boolean archive_log_clause_3_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_2_1")) return false;
    consumeToken(b, ORA_NOSWITCH);
    return true;
  }

  // 'group' number
  private static boolean archive_log_clause_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_GROUP);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'logfile' string archive_log_clause_3_0_4_2
  private static boolean archive_log_clause_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The LOGFILE string must be followed by archive_log_clause_3_0_4_2, and if either fails the
    // whole alternative rolls back.
    r = consumeToken(b, ORA_LOGFILE);
    r = r && parseString(b, l + 1);
    r = r && archive_log_clause_3_0_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static private boolean archive_log_clause_3_0_4_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "archive_log_clause_3_0_4_2")) return false;
    // The result is ignored, so USING BACKUP CONTROLFILE is optional. With pin 0 every token of
    // the sequence is tried in order.
    SqlGeneratedParserUtil.parseTokens(b, 0,
        new IElementType[]{OraTypes.ORA_USING, OraTypes.ORA_BACKUP, OraTypes.ORA_CONTROLFILE});
    return true;
  }

  static private boolean archive_log_clause_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "archive_log_clause_3_1")) return false;
    // The TO string part is optional; a TO without a string rolls back in the inner section.
    archive_log_clause_3_1_0(b, l + 1);
    return true;
  }

  static private boolean archive_log_clause_3_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "archive_log_clause_3_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO);
    // TO must be followed by a string literal for the part to count.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

static boolean asm_volume(PsiBuilder b, int l) {
    // Unlike the other rules this has no recursion guard and consumes one identifier only.
    return SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
  }

static boolean autoextend_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "autoextend_clause")) return false;
    // Checking the next token first avoids opening a marker when the clause cannot start here.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_AUTOEXTEND)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUTOEXTEND);
    // Pin on the first token: once AUTOEXTEND is consumed, the clause counts as matched even if
    // OFF or ON is missing. The error is reported here instead of letting the caller try another
    // branch.
    boolean p = r; // pin = 1
    r = r && autoextend_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // Returning p makes a pinned but broken clause look like success to callers.
    return r || p;
  }

  static private boolean autoextend_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "autoextend_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OFF);
    // OFF is tried before ON; ON may be followed by an optional NEXT size and an optional MAXSIZE.
    if (!r) r = autoextend_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean autoextend_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "autoextend_clause_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    r = r && autoextend_clause_1_1_1(b, l + 1);
    r = r && autoextend_clause_1_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean autoextend_clause_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "autoextend_clause_1_1_1")) return false;
    autoextend_clause_1_1_1_0(b, l + 1);
    return true;
  }

  static private boolean autoextend_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "autoextend_clause_1_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NEXT);
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean autoextend_clause_1_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "autoextend_clause_1_1_2")) return false;
    maxsize_clause(b, l + 1);
    return true;
  }

  static boolean cascade_keep_drop_index_opt(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cascade_keep_drop_index_opt")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = cascade_keep_drop_index_opt_0(b, l + 1);
    r = r && cascade_keep_drop_index_opt_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean cascade_keep_drop_index_opt_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cascade_keep_drop_index_opt_0")) return false;
    // CASCADE is optional, so the whole rule succeeds on empty input.
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CASCADE);
    return true;
  }

  static private boolean cascade_keep_drop_index_opt_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cascade_keep_drop_index_opt_1")) return false;
    cascade_keep_drop_index_opt_1_0(b, l + 1);
    return true;
  }

  static private boolean cascade_keep_drop_index_opt_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cascade_keep_drop_index_opt_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // KEEP or DROP is kept only when INDEX follows. Otherwise the section rolls it back and the
    // optional part matches nothing.
    boolean r = cascade_keep_drop_index_opt_1_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INDEX);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean cascade_keep_drop_index_opt_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cascade_keep_drop_index_opt_1_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_KEEP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean check_datafiles_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_datafiles_clause")) return false;
    // CHECK also starts check_diskgroup_clause, so callers must try the alternatives in an order
    // that fits their context.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CHECK)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // The pin argument 1 lets the clause count as started after CHECK, in step with p below.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{OraTypes.ORA_CHECK, OraTypes.ORA_DATAFILES});
    boolean p = r; // pin = 1
    r = r && check_datafiles_clause_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  static private boolean check_datafiles_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_datafiles_clause_2")) return false;
    // GLOBAL or LOCAL is optional after CHECK DATAFILES.
    check_datafiles_clause_2_0(b, l + 1);
    return true;
  }

  static private boolean check_datafiles_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_datafiles_clause_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GLOBAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean check_diskgroup_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_diskgroup_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CHECK)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CHECK);
    boolean p = r; // pin = 1
    r = r && check_diskgroup_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  static private boolean check_diskgroup_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_diskgroup_clause_1")) return false;
    // REPAIR or NOREPAIR is optional after CHECK.
    check_diskgroup_clause_1_0(b, l + 1);
    return true;
  }

  static private boolean check_diskgroup_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_diskgroup_clause_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REPAIR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOREPAIR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean checkpoint_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CHECKPOINT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CHECKPOINT);
    boolean p = r; // pin = 1
    r = r && checkpoint_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  static private boolean checkpoint_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_clause_1")) return false;
    // GLOBAL or LOCAL is optional after CHECKPOINT.
    checkpoint_clause_1_0(b, l + 1);
    return true;
  }

  static private boolean checkpoint_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_clause_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GLOBAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean coalesce_index_partition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_index_partition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_COALESCE)) return false;
    // There is no pin here: if PARTITION does not follow COALESCE, the marker rolls back and
    // nothing is consumed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0,
        new IElementType[]{OraTypes.ORA_COALESCE, OraTypes.ORA_PARTITION});
    r = r && coalesce_index_partition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean coalesce_index_partition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_index_partition_2")) return false;
    // Parallel clause is optional; its result is ignored.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  static boolean coalesce_table_partition_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_table_partition_tail")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITION);
    // Index update clauses and parallel clause are both optional, so PARTITION alone is enough.
    r = r && coalesce_table_partition_tail_1(b, l + 1);
    r = r && coalesce_table_partition_tail_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean coalesce_table_partition_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_table_partition_tail_1")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  static private boolean coalesce_table_partition_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_table_partition_tail_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  static boolean coalesce_table_subpartition_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_table_subpartition_tail")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SUBPARTITION);
    // A subpartition reference is required after SUBPARTITION. Without it the whole tail rolls
    // back.
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && coalesce_table_subpartition_tail_2(b, l + 1);
    r = r && coalesce_table_subpartition_tail_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean coalesce_table_subpartition_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_table_subpartition_tail_2")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  static private boolean coalesce_table_subpartition_tail_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_table_subpartition_tail_3")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  public static boolean column_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<column definition>");
    boolean r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    boolean p = r; // pin = 1
    // report_error_ runs the part and records an error when it fails; once the identifier is
    // pinned, a missing type still lets the method return true.
    r = r && SqlGeneratedParserUtil.report_error_(b, column_definition_1(b, l + 1));
    // The part call is placed before "&& r", so it runs even after an earlier part failed. This
    // keeps default and option parsing going for recovery.
    r = p && SqlGeneratedParserUtil.report_error_(b, column_definition_2(b, l + 1)) && r;
    // Options are not wrapped in report_error_, since their loop always succeeds.
    r = p && column_definition_3(b, l + 1) && r;
    // Only here is a node of type ORA_COLUMN_DEFINITION built; the text "<column definition>"
    // given on entry names the frame in error messages.
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  static private boolean column_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The constraint lookahead is tried before a type. So "c NOT NULL CONSTRAINT ..." or "c
    // REFERENCES ..." is read with no type, rather than taking NOT or REFERENCES as a type name.
    boolean r = column_definition_1_0(b, l + 1);
    if (!r) r = OraDdlParsing.type_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lookahead section: the type may be left out when a constraint follows the column name
  static private boolean column_definition_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1_0")) return false;
    // This section is closed with pin false, so a failed lookahead leaves no partial match behind.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 8, null);
    boolean r = column_definition_1_0_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  static private boolean column_definition_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REFERENCES);
    if (!r) r = column_definition_1_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean column_definition_1_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1_0_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Matches CONSTRAINT, NULL CONSTRAINT or NOT NULL CONSTRAINT. A NOT without NULL rolls back
    // inside the inner section.
    boolean r = column_definition_1_0_0_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CONSTRAINT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean column_definition_1_0_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1_0_0_1_0")) return false;
    column_definition_1_0_0_1_0_0(b, l + 1);
    return true;
  }

  static private boolean column_definition_1_0_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1_0_0_1_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = column_definition_1_0_0_1_0_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean column_definition_1_0_0_1_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1_0_0_1_0_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOT);
    return true;
  }

  static private boolean column_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2")) return false;
    OraDdlParsing.default_constraint_definition(b, l + 1);
    return true;
  }

  static private boolean column_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!column_option(b, l + 1)) break;
      // Stops the loop when column_option succeeds without moving the position, which would
      // otherwise spin forever. Zero options is valid.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_definition_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // (encrypt encryption_spec?) | sort | column_constraint_ex
  static boolean column_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_option")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = column_option_0(b, l + 1);
    // ENCRYPT is tried first, then SORT, and only then the general column constraint, matching the
    // alternative order in the rule comment.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SORT);
    if (!r) r = OraDdlParsing.column_constraint_ex(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean column_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_option_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ENCRYPT);
    r = r && column_option_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean column_option_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_option_0_1")) return false;
    OraDdlParsing.encryption_spec(b, l + 1);
    return true;
  }
  // (ORA_PREPARE | ORA_COMMIT) ORA_TO ORA_SWITCHOVER commit_switchover_clause_3
  static boolean commit_switchover_clause(PsiBuilder b, int l) {
    // Each nested call passes l + 1; the guard fails the rule once the depth limit is reached.
    if (!recursion_guard_(b, l, "commit_switchover_clause")) return false;
    // Cheap lookahead rejects the rule before any marker is opened.
    if (!nextTokenIs(b, "", ORA_COMMIT, ORA_PREPARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = commit_switchover_clause_0(b, l + 1);
    // Pin on the first element: once PREPARE or COMMIT is consumed, the rule counts as matched
    // even if the rest fails, so callers do not backtrack into other alternatives and the errors
    // stay in the tree.
    p = r; // pin = 1
    r = r && report_error_(b, consumeTokens(b, -1, ORA_TO, ORA_SWITCHOVER));
    // The tail is still parsed when TO SWITCHOVER was missing, because only p guards the call and
    // r is checked after it.
    r = p && commit_switchover_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returns true whenever the pin matched, even with errors; false only if the leading keyword
    // was absent.
    return r || p;
  }

  // ORA_PREPARE | ORA_COMMIT
  private static boolean commit_switchover_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PREPARE);
    if (!r) r = consumeToken(b, ORA_COMMIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // commit_switchover_clause_3_0
  private static boolean commit_switchover_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3")) return false;
    // Optional group: the result is ignored and true is always returned, so an absent tail is not
    // an error.
    commit_switchover_clause_3_0(b, l + 1);
    return true;
  }

  // commit_switchover_clause_3_0_0 | ORA_CANCEL
  private static boolean commit_switchover_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = commit_switchover_clause_3_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CANCEL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_TO commit_switchover_clause_3_0_0_1
  private static boolean commit_switchover_clause_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TO);
    r = r && commit_switchover_clause_3_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // commit_switchover_clause_3_0_0_1_0 | ORA_LOGICAL ORA_STANDBY
  private static boolean commit_switchover_clause_3_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = commit_switchover_clause_3_0_0_1_0(b, l + 1);
    // Reached only after the first alternative's section rolled back, e.g. LOGICAL consumed for
    // PRIMARY, then PRIMARY missing. LOGICAL STANDBY therefore never takes the WITH/WITHOUT
    // SESSION SHUTDOWN tail.
    if (!r) r = parseTokens(b, 0, ORA_LOGICAL, ORA_STANDBY);
    exit_section_(b, m, null, r);
    return r;
  }

  // commit_switchover_clause_3_0_0_1_0_0 commit_switchover_clause_3_0_0_1_0_1
  private static boolean commit_switchover_clause_3_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = commit_switchover_clause_3_0_0_1_0_0(b, l + 1);
    r = r && commit_switchover_clause_3_0_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // commit_switchover_clause_3_0_0_1_0_0_0 | commit_switchover_clause_3_0_0_1_0_0_1
  private static boolean commit_switchover_clause_3_0_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PRIMARY with an optional PHYSICAL/LOGICAL prefix is tried before PHYSICAL? STANDBY; a failed
    // attempt rolls back its section before the second is tried.
    r = commit_switchover_clause_3_0_0_1_0_0_0(b, l + 1);
    if (!r) r = commit_switchover_clause_3_0_0_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // commit_switchover_clause_3_0_0_1_0_0_0_0 ORA_PRIMARY
  private static boolean commit_switchover_clause_3_0_0_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = commit_switchover_clause_3_0_0_1_0_0_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_PRIMARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // commit_switchover_clause_3_0_0_1_0_0_0_0_0
  private static boolean commit_switchover_clause_3_0_0_1_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_0_0_0")) return false;
    commit_switchover_clause_3_0_0_1_0_0_0_0_0(b, l + 1);
    return true;
  }

  // ORA_PHYSICAL | ORA_LOGICAL
  private static boolean commit_switchover_clause_3_0_0_1_0_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_0_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PHYSICAL);
    if (!r) r = consumeToken(b, ORA_LOGICAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // commit_switchover_clause_3_0_0_1_0_0_1_0 ORA_STANDBY
  private static boolean commit_switchover_clause_3_0_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = commit_switchover_clause_3_0_0_1_0_0_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_STANDBY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_PHYSICAL?
  private static boolean commit_switchover_clause_3_0_0_1_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_0_1_0")) return false;
    consumeToken(b, ORA_PHYSICAL);
    return true;
  }

  // commit_switchover_clause_3_0_0_1_0_1_0
  private static boolean commit_switchover_clause_3_0_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_1")) return false;
    commit_switchover_clause_3_0_0_1_0_1_0(b, l + 1);
    return true;
  }

  // with_without ORA_SESSION ORA_SHUTDOWN commit_switchover_clause_3_0_0_1_0_1_0_3
  private static boolean commit_switchover_clause_3_0_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH or WITHOUT must be followed by SESSION SHUTDOWN and WAIT or NOWAIT; any miss drops the
    // whole optional group.
    r = OraDdlParsing.with_without(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_SESSION, ORA_SHUTDOWN);
    r = r && commit_switchover_clause_3_0_0_1_0_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_WAIT | ORA_NOWAIT
  private static boolean commit_switchover_clause_3_0_0_1_0_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_switchover_clause_3_0_0_1_0_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WAIT);
    if (!r) r = consumeToken(b, ORA_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_COMPILE compile_type_clause_1 compile_type_clause_2 compile_type_clause_3 compile_type_clause_4
  static boolean compile_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compile_type_clause")) return false;
    if (!nextTokenIs(b, ORA_COMPILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_COMPILE);
    p = r; // pin = 1
    // Each optional part still returns true, so report_error_ here only records errors and never
    // stops the sequence.
    r = r && report_error_(b, compile_type_clause_1(b, l + 1));
    r = p && report_error_(b, compile_type_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, compile_type_clause_3(b, l + 1)) && r;
    // The last element has no report_error_; its failure is reported by exit_section_ through r
    // and p.
    r = p && compile_type_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ORA_DEBUG?
  private static boolean compile_type_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compile_type_clause_1")) return false;
    consumeToken(b, ORA_DEBUG);
    return true;
  }

  // compile_type_clause_2_0
  private static boolean compile_type_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compile_type_clause_2")) return false;
    compile_type_clause_2_0(b, l + 1);
    return true;
  }

  // ORA_SPECIFICATION | ORA_BODY
  private static boolean compile_type_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compile_type_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SPECIFICATION);
    if (!r) r = consumeToken(b, ORA_BODY);
    exit_section_(b, m, null, r);
    return r;
  }

  // compiler_parameters_clause*
  private static boolean compile_type_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compile_type_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      // The parameters clause is pinned on its name, so it returns true after a name even when '='
      // or the value is missing. The loop then moves on to the next name.
      if (!compiler_parameters_clause(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, so a zero-width match cannot spin
      // forever.
      if (!empty_element_parsed_guard_(b, "compile_type_clause_3", c)) break;
    }
    return true;
  }

  // ORA_REUSE ORA_SETTINGS
  private static boolean compile_type_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compile_type_clause_4")) return false;
    // REUSE without SETTINGS is not an error for this rule, since the result is discarded.
    parseTokens(b, 0, ORA_REUSE, ORA_SETTINGS);
    return true;
  }

  /* ********************************************************** */
  // ORA_PLSQL_OPTIMIZE_LEVEL
  //   | ORA_PLSQL_CODE_TYPE
  //   | ORA_PLSQL_DEBUG
  //   | ORA_PLSQL_WARNINGS
  //   | ORA_PLSQL_CCFLAGS
  //   | ORA_NLS_LENGTH_SEMANTICS
  static boolean compiler_parameter_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compiler_parameter_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PLSQL_OPTIMIZE_LEVEL);
    if (!r) r = consumeToken(b, ORA_PLSQL_CODE_TYPE);
    if (!r) r = consumeToken(b, ORA_PLSQL_DEBUG);
    if (!r) r = consumeToken(b, ORA_PLSQL_WARNINGS);
    if (!r) r = consumeToken(b, ORA_PLSQL_CCFLAGS);
    if (!r) r = consumeToken(b, ORA_NLS_LENGTH_SEMANTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // compiler_parameter_name ORA_OP_EQ value_expression
  static boolean compiler_parameters_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compiler_parameters_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // There is no lookahead check here, so a section is opened on every attempt, including each
    // loop pass in compile_type_clause_3.
    r = compiler_parameter_name(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // controlfile_clauses_0
  //   | controlfile_clauses_1
  static boolean controlfile_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "controlfile_clauses")) return false;
    // CREATE and BACKUP each start exactly one alternative, so at most one branch can match.
    if (!nextTokenIs(b, "", ORA_BACKUP, ORA_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = controlfile_clauses_0(b, l + 1);
    if (!r) r = controlfile_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_CREATE (ORA_LOGICAL|ORA_PHYSICAL)? ORA_STANDBY ORA_CONTROLFILE ORA_AS string ORA_REUSE?
  private static boolean controlfile_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "controlfile_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    r = r && controlfile_clauses_0_1(b, l + 1);
    // Between CREATE and STANDBY only one of LOGICAL or PHYSICAL may appear.
    r = r && consumeTokens(b, 0, ORA_STANDBY, ORA_CONTROLFILE, ORA_AS);
    r = r && parseString(b, l + 1);
    r = r && controlfile_clauses_0_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_LOGICAL|ORA_PHYSICAL)?
  private static boolean controlfile_clauses_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "controlfile_clauses_0_1")) return false;
    controlfile_clauses_0_1_0(b, l + 1);
    return true;
  }

  // ORA_LOGICAL|ORA_PHYSICAL
  private static boolean controlfile_clauses_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "controlfile_clauses_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOGICAL);
    if (!r) r = consumeToken(b, ORA_PHYSICAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_REUSE?
  private static boolean controlfile_clauses_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "controlfile_clauses_0_6")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  // ORA_BACKUP ORA_CONTROLFILE ORA_TO (controlfile_clauses_1_3_0|trace_file_clause)
  private static boolean controlfile_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "controlfile_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_BACKUP, ORA_CONTROLFILE, ORA_TO);
    r = r && controlfile_clauses_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // controlfile_clauses_1_3_0|trace_file_clause
  private static boolean controlfile_clauses_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "controlfile_clauses_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A plain string target is tried before trace_file_clause; if it fails, the section rolls back
    // so the trace clause sees the token after TO.
    r = controlfile_clauses_1_3_0(b, l + 1);
    if (!r) r = trace_file_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string ORA_REUSE?
  private static boolean controlfile_clauses_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "controlfile_clauses_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    r = r && controlfile_clauses_1_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_REUSE?
  private static boolean controlfile_clauses_1_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "controlfile_clauses_1_3_0_1")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  /* ********************************************************** */
  // ORA_CONVERT ORA_TO ORA_LEFT_PAREN (ORA_PHYSICAL|ORA_SNAPSHOT) ORA_RIGHT_PAREN ORA_STANDBY
  static boolean convert_database_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "convert_database_clause")) return false;
    if (!nextTokenIs(b, ORA_CONVERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // Pin 1 inside the token run: a matched CONVERT alone makes r true, and a missing TO is
    // reported without failing the rule.
    r = consumeTokens(b, 1, ORA_CONVERT, ORA_TO);
    p = r; // pin = 1
    // After the pin, each missing token or choice is reported and parsing continues to the closing
    // STANDBY.
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, convert_database_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && consumeToken(b, ORA_STANDBY) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ORA_PHYSICAL|ORA_SNAPSHOT
  private static boolean convert_database_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "convert_database_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PHYSICAL);
    if (!r) r = consumeToken(b, ORA_SNAPSHOT);
    exit_section_(b, m, null, r);
    return r;
  }
  // CREATE DATAFILE name [, name]* [AS (NEW | datafile_spec_list)]. It is pinned on its leading
  // keywords, unlike the other rules here, which backtrack fully on failure.
  static boolean create_datafile_clause(PsiBuilder b, int l) {
    // Every rule passes l + 1 to its sub-rules so this guard can stop runaway nesting.
    if (!recursion_guard_(b, l, "create_datafile_clause")) return false;
    // This quick check on the first token lets the rule fail before a section is opened when the
    // input cannot start with CREATE.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 1, ORA_CREATE, ORA_DATAFILE);
    // p records whether the leading keywords matched. It is the point after which this rule is
    // committed, and it gates the two parts after the file name.
    p = r; // pin = 1
    // The file name is only attempted when CREATE DATAFILE fully matched. A failure goes through
    // report_error_ instead of ending the rule.
    r = r && report_error_(b, string_or_number(b, l + 1));
    // Once p is set, Java still evaluates each later part before the `&& r` test, so every part
    // after the pin is parsed and reported even when an earlier one failed. Nothing backtracks
    // past the leading keywords.
    r = p && report_error_(b, create_datafile_clause_3(b, l + 1)) && r;
    r = p && create_datafile_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returning r || p makes a pinned but broken CREATE DATAFILE count as a match. In
    // database_file_clauses the alter_datafile_clause and alter_tempfile_clause alternatives are
    // then never tried for that input.
    return r || p;
  }

  // (',' string_or_number)*
  private static boolean create_datafile_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_datafile_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!create_datafile_clause_3_0(b, l + 1)) break;
      // This stops the loop when an iteration succeeds without moving the position, so an element
      // that matches empty input cannot spin forever. c must be refreshed after every iteration
      // for the check to compare the right positions.
      if (!empty_element_parsed_guard_(b, "create_datafile_clause_3", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions are a success: a lone file name with no comma list is valid.
    return true;
  }

  // ',' string_or_number
  private static boolean create_datafile_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_datafile_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && string_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_datafile_clause_4_0?
  private static boolean create_datafile_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_datafile_clause_4")) return false;
    // The result is ignored because the AS part is optional. A partial match such as AS with
    // nothing valid after it is left to the section in _4_0 to undo.
    create_datafile_clause_4_0(b, l + 1);
    return true;
  }

  // ORA_AS (ORA_NEW|datafile_spec_list)
  private static boolean create_datafile_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_datafile_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && create_datafile_clause_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_NEW|datafile_spec_list
  private static boolean create_datafile_clause_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_datafile_clause_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NEW);
    // NEW is tried first. Only if it is absent is the spec list from OraDdlParsing attempted.
    if (!r) r = OraDdlParsing.datafile_spec_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ORA_RENAME ORA_FILE string (',' string)* ORA_TO string)|create_datafile_clause|
  //   alter_datafile_clause|alter_tempfile_clause
  static boolean database_file_clauses(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first success wins. RENAME FILE comes first and is
    // unpinned, so RENAME without FILE falls through to the later alternatives.
    if (!recursion_guard_(b, l, "database_file_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = database_file_clauses_0(b, l + 1);
    if (!r) r = create_datafile_clause(b, l + 1);
    if (!r) r = alter_datafile_clause(b, l + 1);
    if (!r) r = alter_tempfile_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_RENAME ORA_FILE string (',' string)* ORA_TO string
  private static boolean database_file_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_file_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RENAME, ORA_FILE);
    r = r && parseString(b, l + 1);
    r = r && database_file_clauses_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' string)*
  private static boolean database_file_clauses_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_file_clauses_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!database_file_clauses_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "database_file_clauses_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' string
  private static boolean database_file_clauses_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_file_clauses_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_ADD (ORA_DATAFILE|ORA_TEMPFILE) datafile_spec_list?|ORA_DROP (ORA_DATAFILE|ORA_TEMPFILE) string_or_number|
  //                ORA_SHRINK ORA_TEMPFILE string_or_number (ORA_KEEP size_with_measure)?|
  //                ORA_RENAME ORA_DATAFILE string (',' string)* ORA_TO string (',' string)*|
  //                (ORA_DATAFILE|ORA_TEMPFILE) (ORA_ONLINE|ORA_OFFLINE)
  static boolean datafile_tempfile_clauses(PsiBuilder b, int l) {
    // Alternatives are tried in order, each in its own section. The last one, DATAFILE|TEMPFILE
    // then ONLINE|OFFLINE, starts with no leading keyword, so it is only reached after ADD, DROP,
    // SHRINK and RENAME have all failed.
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = datafile_tempfile_clauses_0(b, l + 1);
    if (!r) r = datafile_tempfile_clauses_1(b, l + 1);
    if (!r) r = datafile_tempfile_clauses_2(b, l + 1);
    if (!r) r = datafile_tempfile_clauses_3(b, l + 1);
    if (!r) r = datafile_tempfile_clauses_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ADD datafile_tempfile_clauses_0_1 datafile_tempfile_clauses_0_2
  private static boolean datafile_tempfile_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    r = r && datafile_tempfile_clauses_0_1(b, l + 1);
    r = r && datafile_tempfile_clauses_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DATAFILE|ORA_TEMPFILE
  private static boolean datafile_tempfile_clauses_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_TEMPFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile_spec_list?
  private static boolean datafile_tempfile_clauses_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_0_2")) return false;
    // The spec list is optional, so a bare ADD DATAFILE or ADD TEMPFILE is accepted.
    OraDdlParsing.datafile_spec_list(b, l + 1);
    return true;
  }

  // ORA_DROP datafile_tempfile_clauses_1_1 datafile_tempfile_clauses_1_2
  private static boolean datafile_tempfile_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && datafile_tempfile_clauses_1_1(b, l + 1);
    r = r && datafile_tempfile_clauses_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DATAFILE|ORA_TEMPFILE
  private static boolean datafile_tempfile_clauses_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_TEMPFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // string_or_number
  private static boolean datafile_tempfile_clauses_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_SHRINK ORA_TEMPFILE datafile_tempfile_clauses_2_2 datafile_tempfile_clauses_2_3
  private static boolean datafile_tempfile_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SHRINK is accepted only with TEMPFILE, not DATAFILE.
    r = consumeTokens(b, 0, ORA_SHRINK, ORA_TEMPFILE);
    r = r && datafile_tempfile_clauses_2_2(b, l + 1);
    r = r && datafile_tempfile_clauses_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string_or_number
  private static boolean datafile_tempfile_clauses_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile_tempfile_clauses_2_3_0?
  private static boolean datafile_tempfile_clauses_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_2_3")) return false;
    datafile_tempfile_clauses_2_3_0(b, l + 1);
    return true;
  }

  // ORA_KEEP size_with_measure
  private static boolean datafile_tempfile_clauses_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_2_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_KEEP);
    // KEEP must be followed by a size. Without one, the whole KEEP part is dropped and the clause
    // ends after the file name.
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_RENAME ORA_DATAFILE string (',' string)* ORA_TO string (',' string)*
  private static boolean datafile_tempfile_clauses_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RENAME, ORA_DATAFILE);
    r = r && parseString(b, l + 1);
    r = r && datafile_tempfile_clauses_3_3(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    // Both sides of TO take their own comma list. The number of names before and after TO is not
    // compared.
    r = r && datafile_tempfile_clauses_3_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' string)*
  private static boolean datafile_tempfile_clauses_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_3_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!datafile_tempfile_clauses_3_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "datafile_tempfile_clauses_3_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' string
  private static boolean datafile_tempfile_clauses_3_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_3_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' string)*
  private static boolean datafile_tempfile_clauses_3_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_3_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!datafile_tempfile_clauses_3_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "datafile_tempfile_clauses_3_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' string
  private static boolean datafile_tempfile_clauses_3_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_3_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile_tempfile_clauses_4_0 datafile_tempfile_clauses_4_1
  private static boolean datafile_tempfile_clauses_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = datafile_tempfile_clauses_4_0(b, l + 1);
    r = r && datafile_tempfile_clauses_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DATAFILE|ORA_TEMPFILE
  private static boolean datafile_tempfile_clauses_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_TEMPFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ONLINE|ORA_OFFLINE
  private static boolean datafile_tempfile_clauses_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLINE);
    if (!r) r = consumeToken(b, ORA_OFFLINE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // db_user_proxy_clauses_0 db_user_proxy_clauses_1
  static boolean db_user_proxy_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = db_user_proxy_clauses_0(b, l + 1);
    r = r && db_user_proxy_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_WITH (db_user_proxy_clauses_0_0_1_0|ORA_NO ORA_ROLES))?
  private static boolean db_user_proxy_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0")) return false;
    db_user_proxy_clauses_0_0(b, l + 1);
    return true;
  }

  // ORA_WITH (db_user_proxy_clauses_0_0_1_0|ORA_NO ORA_ROLES)
  private static boolean db_user_proxy_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    r = r && db_user_proxy_clauses_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // db_user_proxy_clauses_0_0_1_0|ORA_NO ORA_ROLES
  private static boolean db_user_proxy_clauses_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1")) return false;
    boolean r;
    // ROLE followed by a role list is tried before NO ROLES.
    Marker m = enter_section_(b);
    r = db_user_proxy_clauses_0_0_1_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_NO, ORA_ROLES);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ROLE db_user_proxy_clauses_0_0_1_0_1
  private static boolean db_user_proxy_clauses_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ROLE);
    r = r && db_user_proxy_clauses_0_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // db_user_proxy_clauses_0_0_1_0_1_0|db_user_proxy_clauses_0_0_1_0_1_1
  private static boolean db_user_proxy_clauses_0_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = db_user_proxy_clauses_0_0_1_0_1_0(b, l + 1);
    if (!r) r = db_user_proxy_clauses_0_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // role_reference db_user_proxy_clauses_0_0_1_0_1_0_1
  private static boolean db_user_proxy_clauses_0_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The role name is built as a SQL_ROLE_REFERENCE node. A missing name fails this branch.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    r = r && db_user_proxy_clauses_0_0_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // db_user_proxy_clauses_0_0_1_0_1_0_1_0*
  private static boolean db_user_proxy_clauses_0_0_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Follows the first role reference with zero or more further items. The same guard as the
      // other loops stops on an iteration that consumes nothing.
      if (!db_user_proxy_clauses_0_0_1_0_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "db_user_proxy_clauses_0_0_1_0_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * Grammar rules for Oracle DDL clauses, one method per rule or sub-rule. Each takes the builder
   * and the current nesting level, and returns whether its text matched.
   */

  // ',' Oracle.role_reference
  private static boolean db_user_proxy_clauses_0_0_1_0_1_0_1_0(PsiBuilder b, int l) {
    // The guard gives up once the nesting level l grows too deep, so runaway recursion ends as a
    // plain mismatch. Every call one step down passes l + 1.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1_0_1_0")) {
      return false;
    }
    // With no pin, a section whose result is false rewinds to where it began. A caller that fails
    // here leaves the builder where it started.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // If the comma matches but no role reference follows, the comma is rewound too.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'ALL' 'EXCEPT' Oracle.role_reference (',' Oracle.role_reference)*
  private static boolean db_user_proxy_clauses_0_0_1_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 means both keywords must match. 'ALL' without 'EXCEPT' consumes nothing.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_ALL, OraTypes.ORA_EXCEPT});
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // The first role is required and the comma list that follows may be empty, so at least one
    // role is always present.
    r = r && db_user_proxy_clauses_0_0_1_0_1_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' Oracle.role_reference)*
  private static boolean db_user_proxy_clauses_0_0_1_0_1_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1_1_3")) {
      return false;
    }
    while (true) {
      // The start position is taken before each pass so the guard below can tell whether the pass
      // consumed anything.
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!db_user_proxy_clauses_0_0_1_0_1_1_3_0(b, l + 1)) {
        break;
      }
      // Stops the loop when an item succeeds without consuming input, which would otherwise repeat
      // forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "db_user_proxy_clauses_0_0_1_0_1_1_3", c)) {
        break;
      }
    }
    return true;
  }

  // ',' Oracle.role_reference
  private static boolean db_user_proxy_clauses_0_0_1_0_1_1_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1_1_3_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('AUTHENTICATION' 'REQUIRED')?
  private static boolean db_user_proxy_clauses_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "db_user_proxy_clauses_1")) {
      return false;
    }
    // The result is ignored, so the clause matches whether or not 'AUTHENTICATION' 'REQUIRED'
    // follows.
    SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_AUTHENTICATION, OraTypes.ORA_REQUIRED});
    return true;
  }

  // 'AUTHENTICATED' 'BY' Oracle.user_reference identified_by_clause
  static boolean dblink_authentication(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dblink_authentication")) {
      return false;
    }
    // Cheap look-ahead check that rejects at once unless the next token is 'AUTHENTICATED'.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_AUTHENTICATED)) {
      return false;
    }
    // No pin, so a missing user reference or identified_by_clause after 'AUTHENTICATED' 'BY'
    // rewinds the whole clause.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_AUTHENTICATED, OraTypes.ORA_BY});
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r = r && OraOtherParsing.identified_by_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'DEALLOCATE' 'UNUSED' ('KEEP' size_with_measure)?
  static boolean deallocate_unused_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "deallocate_unused_clause")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DEALLOCATE)) {
      return false;
    }
    // This section takes the level and can be pinned, unlike the plain sections used elsewhere.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Pin 1: once 'DEALLOCATE' matches, the clause is committed even if 'UNUSED' is missing. An
    // error is reported instead of rewinding.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_DEALLOCATE, OraTypes.ORA_UNUSED});
    // p records whether the pin point was reached.
    boolean p = r;
    r = r && deallocate_unused_clause_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // Returns true when pinned even if the rest failed. Callers stop trying other alternatives
    // after a partial 'DEALLOCATE'.
    return r || p;
  }

  // ('KEEP' size_with_measure)?
  private static boolean deallocate_unused_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "deallocate_unused_clause_2")) {
      return false;
    }
    // The result is dropped on purpose. 'KEEP' without a valid size is rewound and the clause
    // still succeeds.
    deallocate_unused_clause_2_0(b, l + 1);
    return true;
  }

  // 'KEEP' size_with_measure
  private static boolean deallocate_unused_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "deallocate_unused_clause_2_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_KEEP);
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //    'SET' 'DEFAULT' ( 'BIGFILE' | 'SMALLFILE' ) 'TABLESPACE'
  //   |'DEFAULT' 'TABLESPACE' Oracle.tablespace_reference
  //   |'DEFAULT' 'TEMPORARY' 'TABLESPACE' ( Oracle.tablespace_reference | tablespace_group_name )
  //   |'RENAME' 'GLOBAL_NAME' 'TO' Oracle.database_reference '.' any_identifier ('.' any_identifier)*
  //   |('ENABLE' 'BLOCK' 'CHANGE' 'TRACKING' ('USING' 'FILE' string_literal 'REUSE'?)?)
  //   |('DISABLE' 'BLOCK' 'CHANGE' 'TRACKING')
  //   |flashback_mode_clause
  //   |set_time_zone_clause
  static boolean default_settings_clauses(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses")) {
      return false;
    }
    // Ordered choice: the first alternative that matches wins. Each failed alternative rewinds, so
    // the next one starts at the same token.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = default_settings_clauses_0(b, l + 1);
    if (!r) {
      // Comes before the 'DEFAULT' 'TEMPORARY' alternative. The second keyword differs, so the
      // order does not hide either one.
      r = default_settings_clauses_1(b, l + 1);
    }
    if (!r) {
      r = default_settings_clauses_2(b, l + 1);
    }
    if (!r) {
      r = default_settings_clauses_3(b, l + 1);
    }
    if (!r) {
      r = default_settings_clauses_4(b, l + 1);
    }
    if (!r) {
      r = OraDdlParsing.flashback_mode_clause(b, l + 1);
    }
    if (!r) {
      r = OraDdlParsing.set_time_zone_clause(b, l + 1);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'SET' 'DEFAULT' ( 'BIGFILE' | 'SMALLFILE' ) 'TABLESPACE'
  private static boolean default_settings_clauses_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_SET, OraTypes.ORA_DEFAULT});
    // Exactly one of 'BIGFILE' or 'SMALLFILE' must sit between 'DEFAULT' and 'TABLESPACE'.
    r = r && default_settings_clauses_0_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLESPACE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'BIGFILE' | 'SMALLFILE'
  private static boolean default_settings_clauses_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_0_2")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BIGFILE);
    if (!r) {
      r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SMALLFILE);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'DEFAULT' 'TABLESPACE' Oracle.tablespace_reference
  private static boolean default_settings_clauses_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_DEFAULT, OraTypes.ORA_TABLESPACE});
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'DEFAULT' 'TEMPORARY' 'TABLESPACE' ( Oracle.tablespace_reference | tablespace_group_name )
  private static boolean default_settings_clauses_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_2")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_DEFAULT, OraTypes.ORA_TEMPORARY, OraTypes.ORA_TABLESPACE});
    r = r && default_settings_clauses_2_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Oracle.tablespace_reference | tablespace_group_name
  private static boolean default_settings_clauses_2_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_2_3")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A tablespace reference is tried first. The group name is used only when that fails.
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    if (!r) {
      r = OraDdlParsing.tablespace_group_name(b, l + 1);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'RENAME' 'GLOBAL_NAME' 'TO' Oracle.database_reference '.' any_identifier ('.' any_identifier)*
  private static boolean default_settings_clauses_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_3")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_RENAME, OraTypes.ORA_GLOBAL_NAME, OraTypes.ORA_TO});
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    // At least one dot part is required after the database reference. For db.example.com, db is
    // the reference, '.example' is matched here, and '.com' is matched by the loop.
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DOT);
    r = r && SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    r = r && default_settings_clauses_3_6(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('.' any_identifier)*
  private static boolean default_settings_clauses_3_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_3_6")) {
      return false;
    }
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!default_settings_clauses_3_6_0(b, l + 1)) {
        break;
      }
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "default_settings_clauses_3_6", c)) {
        break;
      }
    }
    return true;
  }

  // '.' any_identifier
  private static boolean default_settings_clauses_3_6_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_3_6_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DOT);
    r = r && SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('ENABLE' 'BLOCK' 'CHANGE' 'TRACKING' ('USING' 'FILE' string_literal 'REUSE'?)?)
  // | ('DISABLE' 'BLOCK' 'CHANGE' 'TRACKING')
  private static boolean default_settings_clauses_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_4")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = default_settings_clauses_4_0(b, l + 1);
    if (!r) {
      // Reached only when the 'ENABLE' form fails. The four 'DISABLE' tokens take no options.
      r = SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_DISABLE, OraTypes.ORA_BLOCK, OraTypes.ORA_CHANGE, OraTypes.ORA_TRACKING});
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'ENABLE' 'BLOCK' 'CHANGE' 'TRACKING' ('USING' 'FILE' string_literal 'REUSE'?)?
  private static boolean default_settings_clauses_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_4_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_ENABLE, OraTypes.ORA_BLOCK, OraTypes.ORA_CHANGE, OraTypes.ORA_TRACKING});
    r = r && default_settings_clauses_4_0_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('USING' 'FILE' string_literal 'REUSE'?)?
  private static boolean default_settings_clauses_4_0_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_4_0_4")) {
      return false;
    }
    // If 'USING' 'FILE' is not followed by a string, those tokens are rewound and 'ENABLE' 'BLOCK'
    // 'CHANGE' 'TRACKING' still matches alone.
    default_settings_clauses_4_0_4_0(b, l + 1);
    return true;
  }

  // 'USING' 'FILE' string_literal 'REUSE'?
  private static boolean default_settings_clauses_4_0_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_4_0_4_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_USING, OraTypes.ORA_FILE});
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && default_settings_clauses_4_0_4_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'REUSE'?
  private static boolean default_settings_clauses_4_0_4_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_4_0_4_0_3")) {
      return false;
    }
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REUSE);
    return true;
  }

  // 'INVALIDATE' | dependent_handling_clause_1
  static boolean dependent_handling_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause")) {
      return false;
    }
    // Look-ahead check: only 'CASCADE' or 'INVALIDATE' can start this clause.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{OraTypes.ORA_CASCADE, OraTypes.ORA_INVALIDATE})) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // 'INVALIDATE' alone is the whole clause. Otherwise the 'CASCADE' form is tried.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INVALIDATE);
    if (!r) {
      r = dependent_handling_clause_1(b, l + 1);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'CASCADE' dependent_handling_clause_1_1 dependent_handling_clause_1_2
  private static boolean dependent_handling_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CASCADE);
    // Both parts after 'CASCADE' are optional, so 'CASCADE' by itself is valid.
    r = r && dependent_handling_clause_1_1(b, l + 1);
    r = r && dependent_handling_clause_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dependent_handling_clause_1_1_0?
  private static boolean dependent_handling_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_1")) {
      return false;
    }
    dependent_handling_clause_1_1_0(b, l + 1);
    return true;
  }

  // 'CONVERT' 'TO' 'SUBSTITUTABLE' | dependent_handling_clause_1_1_0_1
  private static boolean dependent_handling_clause_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // 'CONVERT' 'TO' 'SUBSTITUTABLE' is tried before the optional 'NOT' 'INCLUDING' 'TABLE' 'DATA'
    // form.
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_CONVERT, OraTypes.ORA_TO, OraTypes.ORA_SUBSTITUTABLE});
    if (!r) {
      r = dependent_handling_clause_1_1_0_1(b, l + 1);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dependent_handling_clause_1_1_0_1_0 'INCLUDING' 'TABLE' 'DATA'
  private static boolean dependent_handling_clause_1_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_1_0_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // 'NOT' always succeeds, so this part fails only when 'INCLUDING' 'TABLE' 'DATA' is absent.
    // Any 'NOT' already taken is then rewound.
    boolean r = dependent_handling_clause_1_1_0_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_INCLUDING, OraTypes.ORA_TABLE, OraTypes.ORA_DATA});
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'NOT'?
  private static boolean dependent_handling_clause_1_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_1_0_1_0")) {
      return false;
    }
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOT);
    return true;
  }

  // dependent_handling_clause_1_2_0?
  private static boolean dependent_handling_clause_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_2")) {
      return false;
    }
    dependent_handling_clause_1_2_0(b, l + 1);
    return true;
  }

  // dependent_handling_clause_1_2_0_0 exceptions_clause
  private static boolean dependent_handling_clause_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_2_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // 'FORCE' always succeeds, but if exceptions_clause fails the whole section rewinds. A lone
    // 'FORCE' is left unconsumed.
    boolean r = dependent_handling_clause_1_2_0_0(b, l + 1);
    r = r && exceptions_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'FORCE'?
  private static boolean dependent_handling_clause_1_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_2_0_0")) {
      return false;
    }
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FORCE);
    return true;
  }

  //  'DEPENDENT' 'TABLES' '(' table_partition_list ( ',' table_partition_list )* ')'
  static boolean dependent_tables_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_tables_clause")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DEPENDENT)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Pin 1: after 'DEPENDENT' the clause is committed. Missing parts are reported as errors
    // rather than rewinding.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_DEPENDENT, OraTypes.ORA_TABLES});
    boolean p = r;
    // report_error_ records a missing '(' and passes the result through, so parsing continues past
    // the gap.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    // p is tested before r, so the list is still parsed after an earlier error. r keeps any
    // earlier failure.
    r = p && SqlGeneratedParserUtil.report_error_(b, table_partition_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, dependent_tables_clause_4(b, l + 1)) && r;
    // The closing ')' is not wrapped in report_error_. A missing one only makes r false.
    r = p && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // True whenever 'DEPENDENT' matched, so a partly broken clause still counts as present to its
    // caller.
    return r || p;
  }

  // (',' table_partition_list)*
  private static boolean dependent_tables_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_tables_clause_4")) {
      return false;
    }
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!dependent_tables_clause_4_0(b, l + 1)) {
        break;
      }
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "dependent_tables_clause_4", c)) {
        break;
      }
    }
    return true;
  }

  // ',' table_partition_list
  private static boolean dependent_tables_clause_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_tables_clause_4_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && table_partition_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parsing rules for the Oracle dimension clauses (LEVEL, HIERARCHY, ATTRIBUTE, JOIN KEY) and the
   * disk OFFLINE clause. Each rule returns true when it matched. A section that ends with a false
   * result is rolled back, so the caller can try another alternative from the same token.
   */

    /**
     * Parses ATTRIBUTE level DETERMINES followed by one column or a parenthesised column list. It
     * is all-or-nothing: without a pin, a failure after ATTRIBUTE rolls back the whole rule.
     */
    public static boolean dimension_attribute_definition(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_attribute_definition")) return false;
        // Checking the first token before opening a section avoids creating and then dropping a
        // marker on the common no-match path.
        if (!nextTokenIs(builder_, ORA_ATTRIBUTE)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_ATTRIBUTE);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_LEVEL_REFERENCE);
        result_ = result_ && consumeToken(builder_, ORA_DETERMINES);
        result_ = result_ && dimension_attribute_definition_3(builder_, level_ + 1);
        exit_section_(builder_, marker_, ORA_DIMENSION_ATTRIBUTE_DEFINITION, result_);
        return result_;
    }

    /**
     * Accepts either a bare short column reference or a parenthesised list. The bare form is tried
     * first, and the list is only attempted when no reference starts here.
     */
    private static boolean dimension_attribute_definition_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_attribute_definition_3")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
        if (!result_) result_ = dimension_attribute_definition_3_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Matches "(a)" or "(a, b, c)". At least one column is required, so "()" fails and is rolled
     * back.
     */
    private static boolean dimension_attribute_definition_3_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_attribute_definition_3_1")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
        result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
        result_ = result_ && dimension_attribute_definition_3_1_2(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Zero or more ", column" tails, so this always returns true. The guard ends the loop if an
     * iteration matched without consuming anything, which would otherwise spin forever.
     */
    private static boolean dimension_attribute_definition_3_1_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_attribute_definition_3_1_2")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            if (!dimension_attribute_definition_3_1_2_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "dimension_attribute_definition_3_1_2", current_position)) break;
        }
        return true;
    }

    private static boolean dimension_attribute_definition_3_1_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_attribute_definition_3_1_2_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_COMMA);
        result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Parses HIERARCHY name ( level {CHILD OF level} {JOIN KEY ...} ). All CHILD OF entries must
     * come before any JOIN KEY clause. A CHILD OF placed after a join clause stops both loops and
     * then fails at the closing paren.
     */
    public static boolean dimension_hierarchy_definition(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_hierarchy_definition")) return false;
        if (!nextTokenIs(builder_, ORA_HIERARCHY)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_HIERARCHY);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_HIERARCHY_REFERENCE);
        result_ = result_ && consumeToken(builder_, ORA_LEFT_PAREN);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_LEVEL_REFERENCE);
        result_ = result_ && dimension_hierarchy_definition_4(builder_, level_ + 1);
        result_ = result_ && dimension_hierarchy_definition_5(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
        exit_section_(builder_, marker_, ORA_DIMENSION_HIERARCHY_DEFINITION, result_);
        return result_;
    }

    private static boolean dimension_hierarchy_definition_4(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_hierarchy_definition_4")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            if (!dimension_hierarchy_definition_4_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "dimension_hierarchy_definition_4", current_position)) break;
        }
        return true;
    }

    private static boolean dimension_hierarchy_definition_4_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_hierarchy_definition_4_0")) return false;
        Marker marker_ = enter_section_(builder_);
        // Pin 0 means CHILD and OF must both be present; a lone CHILD rolls back this iteration
        // and ends the loop.
        boolean result_ = consumeTokens(builder_, 0, ORA_CHILD, ORA_OF);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_LEVEL_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dimension_hierarchy_definition_5(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_hierarchy_definition_5")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            // A JOIN KEY clause is pinned and reports true once JOIN is consumed, even when its
            // tail is broken. The loop therefore keeps going past a malformed join clause instead
            // of failing the whole hierarchy.
            if (!dimension_join_clause(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "dimension_hierarchy_definition_5", current_position)) break;
        }
        return true;
    }

    /**
     * Parses JOIN KEY columns REFERENCES level. It is pinned after JOIN: once JOIN is seen, the
     * node is always built and missing parts are reported as errors rather than undoing the
     * clause.
     */
    public static boolean dimension_join_clause(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_join_clause")) return false;
        if (!nextTokenIs(builder_, ORA_JOIN)) return false;
        Marker marker_ = enter_section_(builder_, level_, 0, null);
        // With pin 1, a missing KEY after JOIN is reported as an error, but the clause still
        // counts as started.
        boolean result_ = consumeTokens(builder_, 1, ORA_JOIN, ORA_KEY);
        boolean pinned_ = result_;
        result_ = result_ && report_error_(builder_, dimension_join_clause_2(builder_, level_ + 1));
        // Putting pinned_ first and result_ last means REFERENCES is still attempted after an
        // earlier failure. This keeps recovery going through the rest of the clause, while any
        // earlier failure still makes result_ false.
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_REFERENCES)) && result_;
        result_ = pinned_ && parseReference(builder_, level_ + 1, ORA_LEVEL_REFERENCE) && result_;
        exit_section_(builder_, level_, marker_, ORA_DIMENSION_JOIN_CLAUSE, result_, pinned_, null);
        // Returns true whenever the clause was pinned. Callers therefore cannot use the return
        // value to tell a complete clause from a broken one.
        return result_ || pinned_;
    }

    private static boolean dimension_join_clause_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_join_clause_2")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
        if (!result_) result_ = dimension_join_clause_2_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Matches a parenthesised list of one or more short column references, for example "(a, b)".
     */
    private static boolean dimension_join_clause_2_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_join_clause_2_1")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
        result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
        result_ = result_ && dimension_join_clause_2_1_2(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dimension_join_clause_2_1_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_join_clause_2_1_2")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            if (!dimension_join_clause_2_1_2_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "dimension_join_clause_2_1_2", current_position)) break;
        }
        return true;
    }

    private static boolean dimension_join_clause_2_1_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_join_clause_2_1_2_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_COMMA);
        result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Parses LEVEL name IS followed by a column or a parenthesised column list. This uses full
     * column references rather than the short form used by ATTRIBUTE and JOIN KEY.
     */
    public static boolean dimension_level_definition(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_level_definition")) return false;
        if (!nextTokenIs(builder_, ORA_LEVEL)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_LEVEL);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_LEVEL_REFERENCE);
        result_ = result_ && consumeToken(builder_, ORA_IS);
        result_ = result_ && dimension_level_definition_3(builder_, level_ + 1);
        exit_section_(builder_, marker_, ORA_DIMENSION_LEVEL_DEFINITION, result_);
        return result_;
    }

    /**
     * Uses the same single-or-list shape as the attribute rule, but with SQL_COLUMN_REFERENCE
     * elements.
     */
    private static boolean dimension_level_definition_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_level_definition_3")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = parseReference(builder_, level_ + 1, SQL_COLUMN_REFERENCE);
        if (!result_) result_ = dimension_level_definition_3_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dimension_level_definition_3_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_level_definition_3_1")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
        result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_REFERENCE);
        result_ = result_ && dimension_level_definition_3_1_2(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dimension_level_definition_3_1_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_level_definition_3_1_2")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            if (!dimension_level_definition_3_1_2_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "dimension_level_definition_3_1_2", current_position)) break;
        }
        return true;
    }

    private static boolean dimension_level_definition_3_1_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_level_definition_3_1_2_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_COMMA);
        result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Matches NAME followed by a disk reference. The null element type means no node of its own is
     * made; the tokens attach to the caller's node.
     */
    static boolean disk_name_definition(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_name_definition")) return false;
        if (!nextTokenIs(builder_, ORA_NAME)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_NAME);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_DISK_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Parses OFFLINE followed by any number of disk groups, then disk_offline_clause_2. It is
     * pinned on OFFLINE, so once that keyword is seen the rule reports success and only flags
     * errors.
     */
    static boolean disk_offline_clause(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause")) return false;
        if (!nextTokenIs(builder_, ORA_OFFLINE)) return false;
        Marker marker_ = enter_section_(builder_, level_, 0, null);
        boolean result_ = consumeToken(builder_, ORA_OFFLINE);
        boolean pinned_ = result_;
        // disk_offline_clause_1 is a zero-or-more loop and always returns true, so this
        // report_error_ never fires on it. Zero groups after OFFLINE is accepted.
        result_ = result_ && report_error_(builder_, disk_offline_clause_1(builder_, level_ + 1));
        // pinned_ is tested first so the trailing part is still parsed even if result_ was already
        // false.
        result_ = pinned_ && disk_offline_clause_2(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean disk_offline_clause_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            if (!disk_offline_clause_1_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "disk_offline_clause_1", current_position)) break;
        }
        return true;
    }

    /**
     * Each group is either an optional QUORUM/REGULAR, DISK, and a disk list, or a DISKS IN ...
     * FAILGROUP form. The first alternative is tried first.
     */
    private static boolean disk_offline_clause_1_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = disk_offline_clause_1_0_0(builder_, level_ + 1);
        if (!result_) result_ = disk_offline_clause_1_0_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * For example "QUORUM DISK d1, d2" or "DISK d1". The optional prefix always succeeds, so DISK
     * decides whether this alternative matches.
     */
    private static boolean disk_offline_clause_1_0_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = disk_offline_clause_1_0_0_0(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_DISK);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_DISK_REFERENCE);
        result_ = result_ && disk_offline_clause_1_0_0_3(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Optional QUORUM or REGULAR. This returns true whether or not either keyword is present.
     */
    private static boolean disk_offline_clause_1_0_0_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_0_0")) return false;
        // The result is ignored on purpose; a failed attempt is rolled back inside and consumes
        // nothing.
        disk_offline_clause_1_0_0_0_0(builder_, level_ + 1);
        return true;
    }

    private static boolean disk_offline_clause_1_0_0_0_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_0_0_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_QUORUM);
        if (!result_) result_ = consumeToken(builder_, ORA_REGULAR);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Zero or more ", disk" tails after the first disk reference.
     */
    private static boolean disk_offline_clause_1_0_0_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_0_3")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            if (!disk_offline_clause_1_0_0_3_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "disk_offline_clause_1_0_0_3", current_position)) break;
        }
        return true;
    }

    private static boolean disk_offline_clause_1_0_0_3_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_0_3_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_COMMA);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_DISK_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Matches DISKS IN [QUORUM|REGULAR] FAILGROUP name, followed by disk_offline_clause_1_0_1_5.
     * Pin 0 requires both DISKS and IN before anything else is tried.
     */
    private static boolean disk_offline_clause_1_0_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_1")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, ORA_DISKS, ORA_IN);
        result_ = result_ && disk_offline_clause_1_0_1_2(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_FAILGROUP);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_FAILGROUP_REFERENCE);
        result_ = result_ && disk_offline_clause_1_0_1_5(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Optional QUORUM or REGULAR between DISKS IN and FAILGROUP; this always returns true.
     */
    private static boolean disk_offline_clause_1_0_1_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_1_2")) return false;
        disk_offline_clause_1_0_1_2_0(builder_, level_ + 1);
        return true;
    }

    private static boolean disk_offline_clause_1_0_1_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_1_2_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_QUORUM);
        if (!result_) result_ = consumeToken(builder_, ORA_REGULAR);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

  /**
   * The long "r = r && ..." chains reassign values that are never read again, which is what these
   * two inspections would flag.
   */

  // ( disk_offline_clause_1_0_1_5_0 )*
  private static boolean disk_offline_clause_1_0_1_5(PsiBuilder b, int l) {
    // Fails this rule once the nesting depth l gets too deep, so deeply nested input makes the
    // rule fail instead of overflowing the stack. Each callee gets l + 1.
    if (!recursion_guard_(b, l, "disk_offline_clause_1_0_1_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!disk_offline_clause_1_0_1_5_0(b, l + 1)) break;
      // Stops the loop if an element succeeded without moving past any token. Without this, such
      // an element would repeat forever. c is reset after each pass so the check compares against
      // the last element only.
      if (!empty_element_parsed_guard_(b, "disk_offline_clause_1_0_1_5", c)) break;
      c = current_position_(b);
    }
    // Zero or more: returns true even when no COMMA follows, so this can never make the enclosing
    // rule fail.
    return true;
  }

  // COMMA failgroup_reference
  private static boolean disk_offline_clause_1_0_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_offline_clause_1_0_1_5_0")) return false;
    // If r ends false, exit_section_ rolls back to this marker. A failed COMMA-reference pair then
    // consumes nothing and the loop above stops cleanly.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ timeout_clause ]
  private static boolean disk_offline_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_offline_clause_2")) return false;
    // The result is ignored because the timeout clause is optional.
    timeout_clause(b, l + 1);
    return true;
  }

  // disk_online_clause ::= ONLINE disk_online_clause_1 wait_nowait
  static boolean disk_online_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause")) return false;
    // Cheap check before any marker is made. Input not starting with ONLINE is rejected without
    // consuming tokens.
    if (!nextTokenIs(b, ORA_ONLINE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_ONLINE);
    // p records that ONLINE was consumed. From here on the rule is committed and does not roll
    // back.
    p = r;
    // A missing or bad disk list is reported as an error at this point, but parsing goes on.
    r = r && report_error_(b, disk_online_clause_1(b, l + 1));
    // wait_nowait is called before "&& r", so it still runs when the disk list failed. For "ONLINE
    // WAIT", the list fails and an error is reported, yet WAIT is still consumed.
    r = p && wait_nowait(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Succeeds whenever ONLINE was consumed, even if later parts had errors. The caller does not
    // try other alternatives once ONLINE is seen.
    return r || p;
  }

  // ALL | disk_online_clause_1_1
  private static boolean disk_online_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ALL is tried first. Only when it is absent is the disk list attempted.
    r = consumeToken(b, ORA_ALL);
    if (!r) r = disk_online_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( disk_online_clause_1_1_0 )+
  private static boolean disk_online_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // One or more: the first element is required. The loop runs only when that first element
    // matched.
    r = disk_online_clause_1_1_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!disk_online_clause_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "disk_online_clause_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // disk_online_clause_1_1_0_0 | disk_online_clause_1_1_0_1
  private static boolean disk_online_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The DISK form is tried before DISKS IN. If it fails, its section rolls back, so DISKS IN
    // starts from the same token.
    r = disk_online_clause_1_1_0_0(b, l + 1);
    if (!r) r = disk_online_clause_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // disk_online_clause_1_1_0_0_0 DISK disk_reference disk_online_clause_1_1_0_0_3
  private static boolean disk_online_clause_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The QUORUM or REGULAR prefix is optional and always succeeds. DISK is still required after
    // it.
    r = disk_online_clause_1_1_0_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_DISK);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
    r = r && disk_online_clause_1_1_0_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ disk_online_clause_1_1_0_0_0_0 ]
  private static boolean disk_online_clause_1_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_0_0")) return false;
    // Optional prefix, so the result is ignored.
    disk_online_clause_1_1_0_0_0_0(b, l + 1);
    return true;
  }

  // QUORUM | REGULAR
  private static boolean disk_online_clause_1_1_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_QUORUM);
    if (!r) r = consumeToken(b, ORA_REGULAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( disk_online_clause_1_1_0_0_3_0 )*
  private static boolean disk_online_clause_1_1_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!disk_online_clause_1_1_0_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "disk_online_clause_1_1_0_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA disk_reference
  private static boolean disk_online_clause_1_1_0_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_0_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISKS IN disk_online_clause_1_1_0_1_2 FAILGROUP failgroup_reference disk_online_clause_1_1_0_1_5
  private static boolean disk_online_clause_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // DISKS and IN must both appear, in this order. If either is missing the section fails and
    // rolls back.
    r = consumeTokens(b, 0, ORA_DISKS, ORA_IN);
    r = r && disk_online_clause_1_1_0_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_FAILGROUP);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    // Zero or more extra failgroups, each introduced by COMMA.
    r = r && disk_online_clause_1_1_0_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ disk_online_clause_1_1_0_1_2_0 ]
  private static boolean disk_online_clause_1_1_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_1_2")) return false;
    disk_online_clause_1_1_0_1_2_0(b, l + 1);
    return true;
  }

  // QUORUM | REGULAR
  private static boolean disk_online_clause_1_1_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_QUORUM);
    if (!r) r = consumeToken(b, ORA_REGULAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( disk_online_clause_1_1_0_1_5_0 )*
  private static boolean disk_online_clause_1_1_0_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_1_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!disk_online_clause_1_1_0_1_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "disk_online_clause_1_1_0_1_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA failgroup_reference
  private static boolean disk_online_clause_1_1_0_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_1_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // disk_region_clause_part_0 disk_region_clause_part_1
  static boolean disk_region_clause_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_region_clause_part")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both parts are optional, so this rule always succeeds. It may consume nothing at all, or
    // only one of the two words.
    r = disk_region_clause_part_0(b, l + 1);
    r = r && disk_region_clause_part_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ disk_region_clause_part_0_0 ]
  private static boolean disk_region_clause_part_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_region_clause_part_0")) return false;
    disk_region_clause_part_0_0(b, l + 1);
    return true;
  }

  // HOT | COLD
  private static boolean disk_region_clause_part_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_region_clause_part_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_HOT);
    if (!r) r = consumeToken(b, ORA_COLD);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ disk_region_clause_part_1_0 ]
  private static boolean disk_region_clause_part_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_region_clause_part_1")) return false;
    disk_region_clause_part_1_0(b, l + 1);
    return true;
  }

  // MIRRORHOT | MIRRORCOLD
  private static boolean disk_region_clause_part_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_region_clause_part_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MIRRORHOT);
    if (!r) r = consumeToken(b, ORA_MIRRORCOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD ALIAS sconst FOR sconst ( ( COMMA sconst FOR sconst ) )*
  //   | DROP ALIAS sconst ( ( COMMA sconst ) )*
  //   | RENAME ALIAS sconst TO sconst ( ( COMMA sconst TO sconst ) )*
  static boolean diskgroup_alias_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The three forms differ by their leading keyword (ADD, DROP, RENAME). A failed form rolls
    // back, so the next one starts from the same token.
    r = diskgroup_alias_clauses_0(b, l + 1);
    if (!r) r = diskgroup_alias_clauses_1(b, l + 1);
    if (!r) r = diskgroup_alias_clauses_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD ALIAS sconst FOR sconst ( ( COMMA sconst FOR sconst ) )*
  private static boolean diskgroup_alias_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ADD and ALIAS must both appear, in order, before the first string.
    r = consumeTokens(b, 0, ORA_ADD, ORA_ALIAS);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_FOR);
    r = r && parseString(b, l + 1);
    // Further pairs repeat the "sconst FOR sconst" shape, each after a COMMA.
    r = r && diskgroup_alias_clauses_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ( COMMA sconst FOR sconst ) )*
  private static boolean diskgroup_alias_clauses_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_0_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_alias_clauses_0_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_alias_clauses_0_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA sconst FOR sconst
  private static boolean diskgroup_alias_clauses_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_0_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_FOR);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP ALIAS sconst ( ( COMMA sconst ) )*
  private static boolean diskgroup_alias_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_DROP, ORA_ALIAS);
    r = r && parseString(b, l + 1);
    // Further names are single strings, each after a COMMA.
    r = r && diskgroup_alias_clauses_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ( COMMA sconst ) )*
  private static boolean diskgroup_alias_clauses_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_1_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_alias_clauses_1_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_alias_clauses_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA sconst
  private static boolean diskgroup_alias_clauses_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_1_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RENAME ALIAS sconst TO sconst ( ( COMMA sconst TO sconst ) )*
  private static boolean diskgroup_alias_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_RENAME, ORA_ALIAS);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    // Further renames repeat the "sconst TO sconst" shape, each after a COMMA.
    r = r && diskgroup_alias_clauses_2_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ( COMMA sconst TO sconst ) )*
  private static boolean diskgroup_alias_clauses_2_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_2_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_alias_clauses_2_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_alias_clauses_2_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA sconst TO sconst
  private static boolean diskgroup_alias_clauses_2_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_2_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET ATTRIBUTE sconst '=' sconst
  static boolean diskgroup_attributes(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_attributes")) return false;
    // Rejects input that does not start with SET, before a marker is made.
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_ATTRIBUTE);
    r = r && parseString(b, l + 1);
    // ORA_OP_EQ is the '=' between the attribute name and its value.
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // diskgroup_availability_0 | diskgroup_availability_1
  static boolean diskgroup_availability(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability")) return false;
    // Rejects input unless the next token is MOUNT or DISMOUNT, before any marker is made.
    if (!nextTokenIs(b, "", ORA_DISMOUNT, ORA_MOUNT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The MOUNT form is tried first. If it fails, its section rolls back before the second
    // alternative is tried.
    r = diskgroup_availability_0(b, l + 1);
    if (!r) r = diskgroup_availability_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MOUNT diskgroup_availability_0_1 diskgroup_availability_0_2
  private static boolean diskgroup_availability_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MOUNT);
    // Both following parts are called only after MOUNT matched. If either returns false, the whole
    // MOUNT form rolls back.
    r = r && diskgroup_availability_0_1(b, l + 1);
    r = r && diskgroup_availability_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( RESTRICTED | NORMAL )?
  private static boolean diskgroup_availability_0_1(PsiBuilder b, int l) {
    // The inner result is ignored on purpose because the group is optional. Neither token being
    // present still counts as a match.
    if (!recursion_guard_(b, l, "diskgroup_availability_0_1")) return false;
    diskgroup_availability_0_1_0(b, l + 1);
    return true;
  }

  // RESTRICTED | NORMAL
  private static boolean diskgroup_availability_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_RESTRICTED);
    if (!r) r = consumeToken(b, ORA_NORMAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( FORCE | NOFORCE )?
  private static boolean diskgroup_availability_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_0_2")) return false;
    diskgroup_availability_0_2_0(b, l + 1);
    return true;
  }

  // FORCE | NOFORCE
  private static boolean diskgroup_availability_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_NOFORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISMOUNT ( FORCE | NOFORCE )?
  private static boolean diskgroup_availability_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DISMOUNT);
    // The FORCE/NOFORCE suffix is optional, so DISMOUNT alone is a complete match.
    r = r && diskgroup_availability_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( FORCE | NOFORCE )?
  private static boolean diskgroup_availability_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_1_1")) return false;
    diskgroup_availability_1_1_0(b, l + 1);
    return true;
  }

  // FORCE | NOFORCE
  private static boolean diskgroup_availability_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_NOFORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ADD DIRECTORY string ( COMMA string )*
  //  | DROP DIRECTORY string (FORCE|NOFORCE)? ( COMMA string (FORCE|NOFORCE)? )*
  //  | RENAME DIRECTORY string TO string ( COMMA string TO string )*
  static boolean diskgroup_directory_clauses(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first match wins. Each one starts with its own
    // keyword (ADD, DROP or RENAME), so changing the order does not change the result.
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = diskgroup_directory_clauses_0(b, l + 1);
    if (!r) r = diskgroup_directory_clauses_1(b, l + 1);
    if (!r) r = diskgroup_directory_clauses_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD DIRECTORY string ( COMMA string )*
  private static boolean diskgroup_directory_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both keywords must appear in sequence, with pin 0, so a lone ADD does not match this
    // alternative. That lets the DROP and RENAME branches be tried next.
    r = consumeTokens(b, 0, ORA_ADD, ORA_DIRECTORY);
    r = r && parseString(b, l + 1);
    r = r && diskgroup_directory_clauses_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( COMMA string )*
  private static boolean diskgroup_directory_clauses_0_3(PsiBuilder b, int l) {
    // Zero repeats is valid, so this always returns true. ADD DIRECTORY with a single string is
    // accepted.
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_directory_clauses_0_3_0(b, l + 1)) break;
      // Ends the loop if an iteration consumed nothing, so a repeat can never spin forever at the
      // same position. The mark c moves forward only after an iteration that made progress.
      if (!empty_element_parsed_guard_(b, "diskgroup_directory_clauses_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA string
  private static boolean diskgroup_directory_clauses_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP DIRECTORY string (FORCE|NOFORCE)? ( COMMA string (FORCE|NOFORCE)? )*
  private static boolean diskgroup_directory_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DROP, ORA_DIRECTORY);
    r = r && parseString(b, l + 1);
    r = r && diskgroup_directory_clauses_1_3(b, l + 1);
    // FORCE/NOFORCE applies to each directory separately: once after the first string and once per
    // comma-separated entry.
    r = r && diskgroup_directory_clauses_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FORCE|NOFORCE)?
  private static boolean diskgroup_directory_clauses_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_3")) return false;
    diskgroup_directory_clauses_1_3_0(b, l + 1);
    return true;
  }

  // FORCE|NOFORCE
  private static boolean diskgroup_directory_clauses_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_NOFORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( COMMA string (FORCE|NOFORCE)? )*
  private static boolean diskgroup_directory_clauses_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_directory_clauses_1_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_directory_clauses_1_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA string (FORCE|NOFORCE)?
  private static boolean diskgroup_directory_clauses_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && diskgroup_directory_clauses_1_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FORCE|NOFORCE)?
  private static boolean diskgroup_directory_clauses_1_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_4_0_2")) return false;
    diskgroup_directory_clauses_1_4_0_2_0(b, l + 1);
    return true;
  }

  // FORCE|NOFORCE
  private static boolean diskgroup_directory_clauses_1_4_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_4_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_NOFORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // RENAME DIRECTORY string TO string ( COMMA string TO string )*
  private static boolean diskgroup_directory_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RENAME, ORA_DIRECTORY);
    r = r && parseString(b, l + 1);
    // TO is required between the old and new name in every pair. "RENAME DIRECTORY 'a'" without TO
    // fails the whole alternative.
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    r = r && diskgroup_directory_clauses_2_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( COMMA string TO string )*
  private static boolean diskgroup_directory_clauses_2_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_2_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_directory_clauses_2_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_directory_clauses_2_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA string TO string
  private static boolean diskgroup_directory_clauses_2_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_2_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ADD|MODIFY) TEMPLATE template_name qualified_template_clause ( COMMA qualified_template_clause )*
  //  | DROP TEMPLATE template_name ( COMMA template_name )*
  static boolean diskgroup_template_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = diskgroup_template_clauses_0(b, l + 1);
    if (!r) r = diskgroup_template_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ADD|MODIFY) TEMPLATE template_name qualified_template_clause ( COMMA qualified_template_clause )*
  private static boolean diskgroup_template_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first keyword is either ADD or MODIFY, and the rest of the clause is shared by both.
    r = diskgroup_template_clauses_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_TEMPLATE);
    r = r && template_name(b, l + 1);
    r = r && qualified_template_clause(b, l + 1);
    // Further template clauses follow after commas. The template name is given only once, before
    // the first one.
    r = r && diskgroup_template_clauses_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD | MODIFY
  private static boolean diskgroup_template_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_MODIFY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( COMMA qualified_template_clause )*
  private static boolean diskgroup_template_clauses_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_0_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_template_clauses_0_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_template_clauses_0_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA qualified_template_clause
  private static boolean diskgroup_template_clauses_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_0_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && qualified_template_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP TEMPLATE template_name ( COMMA template_name )*
  private static boolean diskgroup_template_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DROP TEMPLATE takes names only, with no qualified_template_clause. This is why it is a
    // separate alternative from ADD/MODIFY.
    r = consumeTokens(b, 0, ORA_DROP, ORA_TEMPLATE);
    r = r && template_name(b, l + 1);
    r = r && diskgroup_template_clauses_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( COMMA template_name )*
  private static boolean diskgroup_template_clauses_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_1_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_template_clauses_1_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_template_clauses_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA template_name
  private static boolean diskgroup_template_clauses_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && template_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // add_volume_clause
  //  | modify_volume_clause
  //  | RESIZE VOLUME asm_volume SIZE size_with_measure
  //  | DROP VOLUME asm_volume
  static boolean diskgroup_volume_clauses(PsiBuilder b, int l) {
    // add_volume_clause and modify_volume_clause come first. The RESIZE and DROP VOLUME forms are
    // tried only after both have failed.
    if (!recursion_guard_(b, l, "diskgroup_volume_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = add_volume_clause(b, l + 1);
    if (!r) r = modify_volume_clause(b, l + 1);
    if (!r) r = diskgroup_volume_clauses_2(b, l + 1);
    if (!r) r = diskgroup_volume_clauses_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESIZE VOLUME asm_volume SIZE size_with_measure
  private static boolean diskgroup_volume_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_volume_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RESIZE, ORA_VOLUME);
    r = r && asm_volume(b, l + 1);
    // SIZE must come between the volume and the size value. "RESIZE VOLUME v 10G" without SIZE
    // does not match.
    r = r && consumeToken(b, ORA_SIZE);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP VOLUME asm_volume
  private static boolean diskgroup_volume_clauses_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_volume_clauses_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DROP, ORA_VOLUME);
    r = r && asm_volume(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( ENABLE | DISABLE ) DISTRIBUTED RECOVERY
  static boolean distributed_recov_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "distributed_recov_clauses")) return false;
    // Fast fail: no section is opened unless the next token is ENABLE or DISABLE. This set must
    // stay in step with what enable_disable can start with, or valid input is rejected here.
    if (!nextTokenIs(b, "", ORA_DISABLE, ORA_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    // Both DISTRIBUTED and RECOVERY must follow ENABLE or DISABLE for the clause to match.
    r = r && consumeTokens(b, 0, ORA_DISTRIBUTED, ORA_RECOVERY);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP BINDING LEFT_PAREN type_element_list RIGHT_PAREN FORCE?
  static boolean drop_binding_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_binding_clause")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    // Pinned section: once DROP BINDING is matched, the rule counts as matched even if what
    // follows is broken. Errors are reported inside the clause instead of the parser moving on to
    // other alternatives.
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 1, ORA_DROP, ORA_BINDING);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // The sub-rule is called before "&& r", so it is still parsed after an earlier step in this
    // clause failed. Writing "r && ..." here would stop at the first error, and the remaining
    // parts would go unparsed.
    r = p && report_error_(b, OraDdlParsing.type_element_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && drop_binding_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returning p keeps a clause that starts with DROP BINDING claimed by this rule even when r is
    // false. For example, "DROP BINDING (" with no closing paren still returns true.
    return r || p;
  }

  // FORCE?
  private static boolean drop_binding_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_binding_clause_5")) return false;
    // FORCE may be absent, so the result of consumeToken is not checked.
    consumeToken(b, ORA_FORCE);
    return true;
  }

  // drop_columns_clause_variant_0 drop_columns_clause_variant_1
  static boolean drop_columns_clause_variant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_columns_clause_variant")) return false;
    // Only LEFT_PAREN or COLUMN may start this rule. If drop_columns_clause_variant_0 ever accepts
    // another first token, add it to this check as well.
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_COLUMN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = drop_columns_clause_variant_0(b, l + 1);
    r = r && drop_columns_clause_variant_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parsing rules for the Oracle DROP clauses (columns, disks, diskgroup files, index partitions,
   * logfiles). Every rule takes the builder and a depth l, passes l + 1 to sub-rules, and returns
   * whether it matched.
   */

    // drop_columns_clause_variant_0_0 | column_list_as_ref_list
    private static boolean drop_columns_clause_variant_0(PsiBuilder b, int l) {
        // The guard fails the rule once the depth l gets too deep, so runaway nesting ends as a
        // parse failure instead of a stack overflow.
        if (!recursion_guard_(b, l, "drop_columns_clause_variant_0")) return false;
        // If the first alternative fails partway (COLUMN without a reference), its own section
        // rolls the tokens back, so the column list is tried from the same position.
        Marker m = enter_section_(b);
        boolean r = drop_columns_clause_variant_0_0(b, l + 1);
        if (!r) r = OraGeneratedParser.column_list_as_ref_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_COLUMN SQL_COLUMN_SHORT_REFERENCE
    private static boolean drop_columns_clause_variant_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_columns_clause_variant_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_COLUMN);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_columns_clause_variant_1_0?
    private static boolean drop_columns_clause_variant_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_columns_clause_variant_1")) return false;
        drop_columns_clause_variant_1_0(b, l + 1);
        return true;
    }

    // drop_columns_clause_variant_1_0_0 *
    private static boolean drop_columns_clause_variant_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_columns_clause_variant_1_0")) return false;
        int c = current_position_(b);
        while (true) {
            if (!drop_columns_clause_variant_1_0_0(b, l + 1)) break;
            // This stops the loop when an iteration matched but consumed nothing, which would
            // otherwise repeat forever. c is reset after each pass so the check compares against
            // the start of that pass only.
            if (!empty_element_parsed_guard_(b, "drop_columns_clause_variant_1_0", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // (CASCADE CONSTRAINTS | INVALIDATE)
    private static boolean drop_columns_clause_variant_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_columns_clause_variant_1_0_0")) return false;
        Marker m = enter_section_(b);
        // Both tokens are required, in this order; CASCADE alone rolls back and falls through to
        // INVALIDATE.
        boolean r = parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
        if (!r) r = consumeToken(b, ORA_INVALIDATE);
        exit_section_(b, m, null, r);
        return r;
    }

    // DROP drop_disk_clause_1
    static boolean drop_disk_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause")) return false;
        // This fails fast without opening a section, so callers probing other DROP forms pay
        // nothing when the token differs.
        if (!nextTokenIs(b, ORA_DROP)) return false;
        boolean r;
        Marker m = enter_section_(b, l, 0, null);
        r = consumeToken(b, ORA_DROP);
        // Pinned on DROP: once DROP is consumed, the result is r || p, so the caller sees success
        // even if the disk part fails. Errors are reported here rather than letting an outer
        // alternative retry the same tokens.
        boolean p = r; // pin = 1
        r = r && drop_disk_clause_1(b, l + 1);
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

    // drop_disk_clause_1_0 | drop_disk_clause_1_1
    private static boolean drop_disk_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1")) return false;
        Marker m = enter_section_(b);
        // The disk form is tried before the DISKS IN form. A failed attempt, such as QUORUM not
        // followed by DISK, is rolled back by that alternative's section, so the second one starts
        // clean.
        boolean r = drop_disk_clause_1_0(b, l + 1);
        if (!r) r = drop_disk_clause_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_0_0 DISK disk_reference drop_disk_clause_1_0_3 drop_disk_clause_1_0_4
    private static boolean drop_disk_clause_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0")) return false;
        Marker m = enter_section_(b);
        boolean r = drop_disk_clause_1_0_0(b, l + 1);
        r = r && consumeToken(b, ORA_DISK);
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
        r = r && drop_disk_clause_1_0_3(b, l + 1);
        r = r && drop_disk_clause_1_0_4(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_0_0_0?
    private static boolean drop_disk_clause_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_0")) return false;
        // The optional part's result is ignored; an absent QUORUM/REGULAR still matches.
        drop_disk_clause_1_0_0_0(b, l + 1);
        return true;
    }

    // QUORUM | REGULAR
    private static boolean drop_disk_clause_1_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_QUORUM);
        if (!r) r = consumeToken(b, ORA_REGULAR);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_0_3_0?
    private static boolean drop_disk_clause_1_0_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_3")) return false;
        drop_disk_clause_1_0_3_0(b, l + 1);
        return true;
    }

    // FORCE | NOFORCE
    private static boolean drop_disk_clause_1_0_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_3_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_FORCE);
        if (!r) r = consumeToken(b, ORA_NOFORCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_0_4_0 *
    private static boolean drop_disk_clause_1_0_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_4")) return false;
        int c = current_position_(b);
        while (true) {
            // Each extra element must start with COMMA, so the list ends at the first non-comma
            // token. A comma without a valid reference is rolled back and left unconsumed.
            if (!drop_disk_clause_1_0_4_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "drop_disk_clause_1_0_4", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // COMMA disk_reference drop_disk_clause_1_0_4_0_2
    private static boolean drop_disk_clause_1_0_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_4_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_COMMA);
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
        r = r && drop_disk_clause_1_0_4_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_0_4_0_2_0?
    private static boolean drop_disk_clause_1_0_4_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_4_0_2")) return false;
        drop_disk_clause_1_0_4_0_2_0(b, l + 1);
        return true;
    }

    // FORCE | NOFORCE
    private static boolean drop_disk_clause_1_0_4_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_4_0_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_FORCE);
        if (!r) r = consumeToken(b, ORA_NOFORCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // DISKS IN drop_disk_clause_1_1_2 FAILGROUP failgroup_reference drop_disk_clause_1_1_5 drop_disk_clause_1_1_6
    private static boolean drop_disk_clause_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeTokens(b, 0, ORA_DISKS, ORA_IN);
        r = r && drop_disk_clause_1_1_2(b, l + 1);
        r = r && consumeToken(b, ORA_FAILGROUP);
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
        r = r && drop_disk_clause_1_1_5(b, l + 1);
        r = r && drop_disk_clause_1_1_6(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_1_2_0?
    private static boolean drop_disk_clause_1_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_2")) return false;
        drop_disk_clause_1_1_2_0(b, l + 1);
        return true;
    }

    // QUORUM | REGULAR
    private static boolean drop_disk_clause_1_1_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_QUORUM);
        if (!r) r = consumeToken(b, ORA_REGULAR);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_1_5_0?
    private static boolean drop_disk_clause_1_1_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_5")) return false;
        drop_disk_clause_1_1_5_0(b, l + 1);
        return true;
    }

    // FORCE | NOFORCE
    private static boolean drop_disk_clause_1_1_5_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_5_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_FORCE);
        if (!r) r = consumeToken(b, ORA_NOFORCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_1_6_0 *
    private static boolean drop_disk_clause_1_1_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_6")) return false;
        int c = current_position_(b);
        while (true) {
            if (!drop_disk_clause_1_1_6_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "drop_disk_clause_1_1_6", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // COMMA failgroup_reference drop_disk_clause_1_1_6_0_2
    private static boolean drop_disk_clause_1_1_6_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_6_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_COMMA);
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
        r = r && drop_disk_clause_1_1_6_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_1_6_0_2_0?
    private static boolean drop_disk_clause_1_1_6_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_6_0_2")) return false;
        drop_disk_clause_1_1_6_0_2_0(b, l + 1);
        return true;
    }

    // FORCE | NOFORCE
    private static boolean drop_disk_clause_1_1_6_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_6_0_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_FORCE);
        if (!r) r = consumeToken(b, ORA_NOFORCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // DROP FILE file_string drop_diskgroup_file_clause_3
    static boolean drop_diskgroup_file_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_diskgroup_file_clause")) return false;
        if (!nextTokenIs(b, ORA_DROP)) return false;
        boolean r;
        Marker m = enter_section_(b, l, 0, null);
        // DROP FILE is consumed with pin index 1. With DROP present but FILE missing, the error is
        // reported and p stays false.
        r = consumeTokens(b, 1, ORA_DROP, ORA_FILE);
        boolean p = r; // pin = 1
        // A missing file string is reported as an error but does not stop the rest of the clause.
        r = r && report_error_(b, parseString(b, l + 1));
        // The tail runs whenever the clause is pinned, even after a failed string. Keeping r last
        // makes the overall result still carry that earlier failure.
        r = p && drop_diskgroup_file_clause_3(b, l + 1) && r;
        exit_section_(b, l, m, null, r, p, null);
        // Once pinned, the clause claims the input even when r is false, so the DROP FILE tokens
        // are never re-parsed by another rule.
        return r || p;
    }

    // drop_diskgroup_file_clause_3_0 *
    private static boolean drop_diskgroup_file_clause_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_diskgroup_file_clause_3")) return false;
        int c = current_position_(b);
        while (true) {
            if (!drop_diskgroup_file_clause_3_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "drop_diskgroup_file_clause_3", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // COMMA file_string
    private static boolean drop_diskgroup_file_clause_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_diskgroup_file_clause_3_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_COMMA);
        r = r && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DROP PARTITION partition_reference
    static boolean drop_index_partition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_index_partition")) return false;
        if (!nextTokenIs(b, ORA_DROP)) return false;
        boolean r;
        // There is no pin here, so a DROP not followed by PARTITION and a reference rolls back
        // fully. Other DROP rules can then try the same tokens.
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, ORA_DROP, ORA_PARTITION);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // DROP STANDBY? LOGFILE drop_logfile_clauses_3
    static boolean drop_logfile_clauses(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses")) return false;
        if (!nextTokenIs(b, ORA_DROP)) return false;
        boolean r;
        // Unpinned like drop_index_partition: any failure after DROP leaves the position unchanged
        // for the caller.
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_DROP);
        r = r && drop_logfile_clauses_1(b, l + 1);
        r = r && consumeToken(b, ORA_LOGFILE);
        r = r && drop_logfile_clauses_3(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // STANDBY?
    private static boolean drop_logfile_clauses_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_1")) return false;
        // STANDBY is optional; the rule always succeeds, consuming the token only when present.
        consumeToken(b, ORA_STANDBY);
        return true;
    }

    // drop_logfile_clauses_3_0 | drop_logfile_clauses_3_1
    private static boolean drop_logfile_clauses_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_3")) return false;
        Marker m = enter_section_(b);
        // The descriptor list is tried before the MEMBER form; either one failing restores the
        // position before the next is tried.
        boolean r = drop_logfile_clauses_3_0(b, l + 1);
        if (!r) r = drop_logfile_clauses_3_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // logfile_descriptor drop_logfile_clauses_3_0_1
    private static boolean drop_logfile_clauses_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_3_0")) return false;
        Marker m = enter_section_(b);
        boolean r = logfile_descriptor(b, l + 1);
        r = r && drop_logfile_clauses_3_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_logfile_clauses_3_0_1_0 *
    private static boolean drop_logfile_clauses_3_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_3_0_1")) return false;
        int c = current_position_(b);
        while (true) {
            if (!drop_logfile_clauses_3_0_1_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "drop_logfile_clauses_3_0_1", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // COMMA logfile_descriptor
    private static boolean drop_logfile_clauses_3_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_3_0_1_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_COMMA);
        r = r && logfile_descriptor(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // MEMBER file_string drop_logfile_clauses_3_1_2
    private static boolean drop_logfile_clauses_3_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_3_1")) return false;
        Marker m = enter_section_(b);
        // MEMBER must be followed by at least one file string; further strings need a leading
        // COMMA each.
        boolean r = consumeToken(b, ORA_MEMBER);
        r = r && parseString(b, l + 1);
        r = r && drop_logfile_clauses_3_1_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_logfile_clauses_3_1_2_0 *
    private static boolean drop_logfile_clauses_3_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_3_1_2")) return false;
        int c = current_position_(b);
        while (true) {
            if (!drop_logfile_clauses_3_1_2_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "drop_logfile_clauses_3_1_2", c)) break;
            c = current_position_(b);
        }
        return true;
    }

   // Oracle DDL grammar rules.

  // COMMA string
  private static boolean drop_logfile_clauses_3_1_2_0(PsiBuilder b, int l) {
    // The guard returns false once nesting depth l passes the limit. Every nested call passes l +
    // 1 so the depth keeps growing.
    if (!recursion_guard_(b, l, "drop_logfile_clauses_3_1_2_0")) return false;

    // If r is false, exit_section_ rolls the builder back to this marker, so the caller's next
    // alternative starts at the same token. With a null type, success keeps the tokens without
    // adding a node.
    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }


  /*
    [VALIDATE | NOVALIDATE]
    (UNIQUE (column as ref list) | PRIMARY KEY | CONSTRAINT ref) [using_index_clause] [exceptions_clause]
    cascade_keep_drop_index_opt
   */
  static boolean enable_disable_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail")) return false;

    Marker m = enter_section_(b);

    // The parts must appear in this order. Parts _0, _2 and _3 always return true, so the rule can
    // fail only in _1 or in cascade_keep_drop_index_opt.
    boolean r = enable_disable_clause_tail_0(b, l + 1);
    r = r && enable_disable_clause_tail_1(b, l + 1);
    r = r && enable_disable_clause_tail_2(b, l + 1);
    r = r && enable_disable_clause_tail_3(b, l + 1);
    r = r && cascade_keep_drop_index_opt(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [VALIDATE | NOVALIDATE]
  private static boolean enable_disable_clause_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_0")) return false;

    // The result is ignored because the keyword is optional. The nested section has already undone
    // any partial match.
    enable_disable_clause_tail_0_0(b, l + 1);

    return true;
  }

  // VALIDATE | NOVALIDATE
  private static boolean enable_disable_clause_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_0_0")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_VALIDATE);
    if (!r) r = consumeToken(b, ORA_NOVALIDATE);

    exit_section_(b, m, null, r);
    return r;
  }

  //  UNIQUE (column as ref list) | PRIMARY KEY | CONSTRAINT ref
  private static boolean enable_disable_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_1")) return false;

    Marker m = enter_section_(b);

    // The alternatives are tried as UNIQUE, then PRIMARY KEY, then CONSTRAINT, and the first one
    // that matches wins.
    boolean r = enable_disable_clause_tail_1_0(b, l + 1);
    // parseTokens restores the position when KEY does not follow PRIMARY, so the CONSTRAINT
    // alternative sees the original token.
    if (!r) r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = enable_disable_clause_tail_1_2(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // UNIQUE (column as ref list)
  private static boolean enable_disable_clause_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_1_0")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_UNIQUE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINT ref
  private static boolean enable_disable_clause_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_1_2")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);

    exit_section_(b, m, null, r);
    return r;
  }

  // [using_index_clause]
  private static boolean enable_disable_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_2")) return false;

    using_index_clause(b, l + 1);

    return true;
  }

  // [exceptions_clause]
  private static boolean enable_disable_clause_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_3")) return false;

    exceptions_clause(b, l + 1);

    return true;
  }

  static boolean enable_disable_volume(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_volume")) return false;

    // This is a cheap lookahead that rejects other tokens before any marker or nested call is
    // made.
    if (!nextTokenIs(b, "", ORA_DISABLE, ORA_ENABLE)) return false;

    Marker m = enter_section_(b);

    boolean r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeToken(b, ORA_VOLUME);
    r = r && enable_disable_volume_2(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // asm_volume (COMMA asm_volume)* | ALL
  private static boolean enable_disable_volume_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_volume_2")) return false;

    Marker m = enter_section_(b);

    boolean r = enable_disable_volume_2_0(b, l + 1);
    // ALL is tried only after the volume list has failed and been rolled back.
    if (!r) r = consumeToken(b, ORA_ALL);

    exit_section_(b, m, null, r);
    return r;
  }

  // asm_volume (COMMA asm_volume)*
  private static boolean enable_disable_volume_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_volume_2_0")) return false;

    Marker m = enter_section_(b);

    boolean r = asm_volume(b, l + 1);
    r = r && enable_disable_volume_2_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA asm_volume)*
  private static boolean enable_disable_volume_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_volume_2_0_1")) return false;

    // c holds the position before each iteration so the guard can detect an iteration that
    // consumed nothing.
    int c = current_position_(b);
    while (true) {
      if (!enable_disable_volume_2_0_1_0(b, l + 1)) break;
      // This stops the loop when an iteration consumed no tokens, so an empty match cannot spin
      // forever.
      if (!empty_element_parsed_guard_(b, "enable_disable_volume_2_0_1", c)) break;
      c = current_position_(b);
    }

    return true;
  }

  // COMMA asm_volume
  private static boolean enable_disable_volume_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_volume_2_0_1_0")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_COMMA);
    r = r && asm_volume(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  /*
    end_session_clauses::= (DISCONNECT SESSION string [POST_TRANSACTION] | KILL SESSION string) [IMMEDIATE]
   */
  static boolean end_session_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_session_clauses")) return false;

    if (!nextTokenIs(b, "", ORA_DISCONNECT, ORA_KILL)) return false;

    Marker m = enter_section_(b);

    boolean r = end_session_clauses_0(b, l + 1);
    r = r && end_session_clauses_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT SESSION string [POST_TRANSACTION] | KILL SESSION string
  private static boolean end_session_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_session_clauses_0")) return false;

    Marker m = enter_section_(b);

    boolean r = end_session_clauses_0_0(b, l + 1);
    if (!r) r = end_session_clauses_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT SESSION string [POST_TRANSACTION]
  private static boolean end_session_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_session_clauses_0_0")) return false;

    Marker m = enter_section_(b);

    // With pin 0, both tokens are required and a mismatch is not reported here. The enclosing
    // section rolls back, and KILL SESSION gets its turn.
    boolean r = consumeTokens(b, 0, ORA_DISCONNECT, ORA_SESSION);
    r = r && parseString(b, l + 1);
    r = r && end_session_clauses_0_0_3(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [POST_TRANSACTION]
  private static boolean end_session_clauses_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_session_clauses_0_0_3")) return false;
    // The result is ignored because POST_TRANSACTION is optional, so this method always succeeds
    // unless the depth guard trips.
    consumeToken(b, ORA_POST_TRANSACTION);
    return true;
  }

  // KILL SESSION string
  private static boolean end_session_clauses_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_session_clauses_0_1")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeTokens(b, 0, ORA_KILL, ORA_SESSION);
    r = r && parseString(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [IMMEDIATE]
  private static boolean end_session_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_session_clauses_1")) return false;
    consumeToken(b, ORA_IMMEDIATE);
    return true;
  }

  /*
EXCEPTIONS INTO [schema.]table
   */
  public static boolean exceptions_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exceptions_clause")) return false;
    // This quick check returns false without a marker unless the next token is EXCEPTIONS.
    if (!nextTokenIs(b, ORA_EXCEPTIONS)) return false;
    // Opening the section with the level and a frame lets the exit step label the span
    // ORA_EXCEPTIONS_CLAUSE and keep it when the rule is pinned, even though parsing failed later.
    Marker m = enter_section_(b, l, _NONE_, null);
    // With pin 1, this call counts as a match once EXCEPTIONS itself is consumed. A missing INTO
    // is reported as an error instead of rejecting the clause.
    boolean r = consumeTokens(b, 1, ORA_EXCEPTIONS, ORA_INTO);
    // From here on the clause is committed. A bad or missing table reference becomes an error
    // inside the node, and r || p still returns true, so callers do not try other alternatives.
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, ORA_EXCEPTIONS_CLAUSE, r, p, null);
    return r || p;
  }

  /*
  exchange_partition_subpart:
{ EXCHANGE PARTITION partition
| EXCHANGE SUBPARTITION subpartition
}
  WITH TABLE [ schema.]table
  [ { INCLUDING | EXCLUDING } INDEXES ]
  [ { WITH | WITHOUT } VALIDATION ]
  [ exceptions_clause ]
  [ update_index_clauses [ parallel_clause ] ]
   */
  static boolean exchange_partition_subpart(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart")) return false;

    if (!nextTokenIs(b, ORA_EXCHANGE)) return false;

    Marker m = enter_section_(b);

    // After EXCHANGE, the target must match partition_extended_name or subpartition_extended_name.
    // The partition form is tried first.
    boolean r = consumeToken(b, ORA_EXCHANGE);
    r = r && exchange_partition_subpart_1(b, l + 1);
    // WITH and TABLE are both required. If either is missing, the whole rule rolls back to before
    // EXCHANGE.
    r = r && consumeTokens(b, 0, ORA_WITH, ORA_TABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Steps _5 through _8 are all optional and always return true, so failure comes only from the
    // steps above.
    r = r && exchange_partition_subpart_5(b, l + 1);
    r = r && exchange_partition_subpart_6(b, l + 1);
    r = r && exchange_partition_subpart_7(b, l + 1);
    r = r && exchange_partition_subpart_8(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION partition | SUBPARTITION subpartition
  private static boolean exchange_partition_subpart_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_1")) return false;

    Marker m = enter_section_(b);

    boolean r = partition_extended_name(b, l + 1);
    if (!r) r = subpartition_extended_name(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ { INCLUDING | EXCLUDING } INDEXES ]
  private static boolean exchange_partition_subpart_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_5")) return false;

    exchange_partition_subpart_5_0(b, l + 1);

    return true;
  }

  // { INCLUDING | EXCLUDING } INDEXES
  private static boolean exchange_partition_subpart_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_5_0")) return false;

    Marker m = enter_section_(b);

    boolean r = exchange_partition_subpart_5_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_INDEXES);

    exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDING | EXCLUDING
  private static boolean exchange_partition_subpart_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_5_0_0")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_INCLUDING);
    if (!r) r = consumeToken(b, ORA_EXCLUDING);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ { WITH | WITHOUT } VALIDATION ]
  private static boolean exchange_partition_subpart_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_6")) return false;

    exchange_partition_subpart_6_0(b, l + 1);

    return true;
  }

  // { WITH | WITHOUT } VALIDATION
  private static boolean exchange_partition_subpart_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_6_0")) return false;

    Marker m = enter_section_(b);

    boolean r = exchange_partition_subpart_6_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_VALIDATION);

    exit_section_(b, m, null, r);
    return r;
  }

  // WITH | WITHOUT
  private static boolean exchange_partition_subpart_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_6_0_0")) return false;

    Marker m = enter_section_(b);

    boolean r = OraDdlParsing.with_without(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ exceptions_clause ]
  private static boolean exchange_partition_subpart_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_7")) return false;

    exceptions_clause(b, l + 1);

    return true;
  }

  // [ update_index_clauses [ parallel_clause ] ]
  private static boolean exchange_partition_subpart_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_8")) return false;

    exchange_partition_subpart_8_0(b, l + 1);

    return true;
  }

  // update_index_clauses [ parallel_clause ]
  private static boolean exchange_partition_subpart_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_8_0")) return false;

    Marker m = enter_section_(b);

    // parallel_clause is considered only after update_index_clauses has matched. On its own it is
    // not accepted here.
    boolean r = update_index_clauses(b, l + 1);
    r = r && exchange_partition_subpart_8_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ parallel_clause ]
  private static boolean exchange_partition_subpart_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_8_0_1")) return false;

    OraDdlParsing.parallel_clause(b, l + 1);

    return true;
  }

  /*
  extended_attribute_clause::=
ATTRIBUTE dimenstion_attribute (LEVEL level DETERMINES (column | '(' column ... ')'))*
  */
  public static boolean extended_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause")) return false;
    if (!nextTokenIs(b, ORA_ATTRIBUTE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, ORA_ATTRIBUTE);
    boolean p = r; // pin = 1
    // report_error_ records a missing attribute reference but lets parsing go on after ATTRIBUTE
    // is consumed.
    r = r && report_error_(b, OraGeneratedParser.dimenstion_attribute_ref(b, l + 1));
    // p is tested before the loop and r is tested after it. The LEVEL ... DETERMINES entries are
    // still parsed after a bad attribute reference, while r keeps that earlier failure.
    r = p && extended_attribute_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, ORA_EXTENDED_ATTRIBUTE_CLAUSE, r, p, null);
    return r || p;
  }

  //  (LEVEL level DETERMINES (column | '(' column ... ')'))*
  private static boolean extended_attribute_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2")) return false;

    int c = current_position_(b);
    while (true) {
      if (!extended_attribute_clause_2_0(b, l + 1)) break;
      // This stops the loop when an iteration consumed no tokens. Without it, an entry that
      // matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "extended_attribute_clause_2", c)) break;
      c = current_position_(b);
    }

    return true;
  }

  // LEVEL level DETERMINES (column | '(' column ... ')')
  private static boolean extended_attribute_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_LEVEL);
    // The level name is kept as an ORA_LEVEL_REFERENCE element so it can be resolved separately
    // from column references.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
    r = r && consumeToken(b, ORA_DETERMINES);
    r = r && extended_attribute_clause_2_0_3(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // column | '(' column ... ')'
  private static boolean extended_attribute_clause_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0_3")) return false;

    Marker m = enter_section_(b);

    // A single unparenthesised column is tried first. The parenthesised list is attempted only
    // when no column reference starts here.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = extended_attribute_clause_2_0_3_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // '(' column ... ')'
  private static boolean extended_attribute_clause_2_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0_3_1")) return false;

    Marker m = enter_section_(b);

    // The parenthesised form needs an opening paren, at least one column, then what
    // extended_attribute_clause_2_0_3_1_2 accepts, and a closing paren. If any step fails, the
    // whole form rolls back.
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && extended_attribute_clause_2_0_3_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);

    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean extended_attribute_clause_2_0_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0_3_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      // The loop ends at the first entry that does not match.
      if (!extended_attribute_clause_2_0_3_1_2_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without advancing, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "extended_attribute_clause_2_0_3_1_2", c)) break;
    }
    // Zero entries is valid, and a trailing comma without a column is rolled back by the section
    // in the element rule. This rule itself never fails.
    return true;
  }

  // ',' column_short_reference
  private static boolean extended_attribute_clause_2_0_3_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0_3_1_2_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   external_data_properties   : DEFAULT DIRECTORY directory_reference
                                [ ACCESS PARAMETERS ( '(' opaque_format_spec ')' | USING CLOB query_expression ) ]
                                LOCATION '(' location_list ')'
   ;
  */
  static boolean external_data_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    // There is no pin here, so any missing part fails the whole rule and the section rolls back to
    // before DEFAULT.
    r = consumeTokens(b, 0, ORA_DEFAULT, ORA_DIRECTORY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    r = r && external_data_properties_3(b, l + 1);
    r = r && consumeToken(b, ORA_LOCATION);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && location_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [access_parameters]
  private static boolean external_data_properties_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3")) return false;
    // The result is ignored on purpose: ACCESS PARAMETERS is optional, and a partial match is
    // undone by its own section.
    external_data_properties_3_0(b, l + 1);
    return true;
  }

  // ACCESS PARAMETERS ( '(' opaque_format_spec ')' | USING CLOB query_expression )
  private static boolean external_data_properties_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ACCESS, ORA_PARAMETERS);
    r = r && external_data_properties_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' opaque_format_spec ')' | USING CLOB query_expression
  private static boolean external_data_properties_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = external_data_properties_3_0_2_0(b, l + 1);
    // The two alternatives start with different tokens, '(' and USING, so trying them in this
    // order never hides one behind the other.
    if (!r) r = external_data_properties_3_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' opaque_format_spec ')'
  private static boolean external_data_properties_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0_2_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && opaque_format_spec(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING CLOB query_expression
  private static boolean external_data_properties_3_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0_2_1")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_USING, ORA_CLOB);
    // The query after USING CLOB is parsed by the DML parser.
    r = r && OraDmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   file_owner_clause      : SET OWNERSHIP
                            ( OWNER '=' user_reference
                            | GROUP '=' usergroup_name ( ',' OWNER '=' user_reference | GROUP '=' usergroup_name )* )
                            FOR FILE cid_string (',' cid_string )*
   ;
  */
  static boolean file_owner_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r = false;
    // This section form carries the recursion level and frame, which the pinned `exit_section_` on
    // exit needs for error reporting.
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    // This is the pin point. `p` is true only when both SET and OWNERSHIP matched, and everything
    // after that is kept even on failure.
    r = consumeTokens(b, 1, ORA_SET, ORA_OWNERSHIP);
    boolean p = r; // pin = 1
    // `report_error_` records an error for a missing owner/group part, so parsing goes on rather
    // than abandoning the clause.
    r = r && report_error_(b, file_owner_clause_2(b, l + 1));
    // The order `p && report_error_(...) && r` is deliberate. Once SET OWNERSHIP is pinned, FOR
    // FILE is still tried after an invalid owner list, because `r` is checked last. Putting `r &&`
    // first would skip every later element after the first error.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_FOR, ORA_FILE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && file_owner_clause_6(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Once SET OWNERSHIP is consumed, this returns true even when later parts failed. Callers then
    // treat the clause as present with errors, and the input is not rolled back or handed to other
    // alternatives.
    return r || p;
  }

  // OWNER '=' user_reference | GROUP '=' usergroup_name ( ',' OWNER '=' user_reference | GROUP '=' usergroup_name )*
  private static boolean file_owner_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    // OWNER is tried first. Only if it fails does the GROUP form, with its repeatable tail, get a
    // chance.
    r = file_owner_clause_2_0(b, l + 1);
    if (!r) r = file_owner_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OWNER '=' user_reference
  private static boolean file_owner_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OWNER);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GROUP '=' usergroup_name ( ',' OWNER '=' user_reference | GROUP '=' usergroup_name )*
  private static boolean file_owner_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2_1")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GROUP);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && usergroup_name(b, l + 1);
    r = r && file_owner_clause_2_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ',' OWNER '=' user_reference | GROUP '=' usergroup_name )*
  private static boolean file_owner_clause_2_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2_1_3")) return false;
    while (true) {
      int c = current_position_(b);
      // As with the other loops, any number of entries including none is accepted.
      if (!file_owner_clause_2_1_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_owner_clause_2_1_3", c)) break;
    }
    return true;
  }

  // ',' OWNER '=' user_reference | GROUP '=' usergroup_name
  private static boolean file_owner_clause_2_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2_1_3_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = file_owner_clause_2_1_3_0_0(b, l + 1);
    if (!r) r = file_owner_clause_2_1_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' OWNER '=' user_reference
  private static boolean file_owner_clause_2_1_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2_1_3_0_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && consumeToken(b, ORA_OWNER);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GROUP '=' usergroup_name
  private static boolean file_owner_clause_2_1_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2_1_3_0_1")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GROUP);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && usergroup_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' cid_string )*
  private static boolean file_owner_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!file_owner_clause_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_owner_clause_6", c)) break;
    }
    return true;
  }

  // ',' cid_string
  private static boolean file_owner_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_6_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NONE | READ ONLY | READ WRITE
  static boolean file_permission(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permission")) return false;
    // This cheap lookahead rejects anything not starting with NONE or READ before a marker is
    // created.
    if (!nextTokenIs(b, "", ORA_NONE, ORA_READ)) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NONE);
    // This relies on `parseTokens` restoring the position when READ matches but ONLY does not.
    // Otherwise READ would stay consumed and READ WRITE could never match.
    if (!r) r = parseTokens(b, 0, ORA_READ, ORA_ONLY);
    if (!r) r = parseTokens(b, 0, ORA_READ, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   file_permissions_clause: SET PERMISSION ( OWNER | GROUP | OTHER ) '=' file_permission (',' ( OWNER | GROUP | OTHER | ALL ) '=' file_permission )*
                              FOR FILE cid_string (',' cid_string )*
   ;
  */
  static boolean file_permissions_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 1, ORA_SET, ORA_PERMISSION);
    boolean p = r; // pin = 1
    // The first target allows only OWNER, GROUP or OTHER. ALL is accepted only in the
    // comma-separated entries that follow.
    r = r && report_error_(b, file_permissions_clause_2(b, l + 1));
    // This follows the same pinned pattern as `file_owner_clause`. Each later element is still
    // attempted after an earlier one fails, because `r` is evaluated last.
    r = p && report_error_(b, consumeToken(b, ORA_OP_EQ)) && r;
    r = p && report_error_(b, file_permission(b, l + 1)) && r;
    r = p && report_error_(b, file_permissions_clause_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, ORA_FOR, ORA_FILE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && file_permissions_clause_9(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // After SET PERMISSION this always succeeds, so a malformed permission list yields an error
    // node rather than a rollback.
    return r || p;
  }

  // OWNER | GROUP | OTHER
  private static boolean file_permissions_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_OWNER);
    if (!r) r = consumeToken(b, ORA_GROUP);
    if (!r) r = consumeToken(b, ORA_OTHER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' ( OWNER | GROUP | OTHER | ALL ) '=' file_permission )*
  private static boolean file_permissions_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!file_permissions_clause_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_permissions_clause_5", c)) break;
    }
    return true;
  }

  // ',' ( OWNER | GROUP | OTHER | ALL ) '=' file_permission
  private static boolean file_permissions_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_5_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && file_permissions_clause_5_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && file_permission(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OWNER | GROUP | OTHER | ALL
  private static boolean file_permissions_clause_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_5_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_OWNER);
    if (!r) r = consumeToken(b, ORA_GROUP);
    if (!r) r = consumeToken(b, ORA_OTHER);
    if (!r) r = consumeToken(b, ORA_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' cid_string )*
  private static boolean file_permissions_clause_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_9")) return false;
    while (true) {
      int c = current_position_(b);
      if (!file_permissions_clause_9_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_permissions_clause_9", c)) break;
    }
    return true;
  }

  // ',' cid_string
  private static boolean file_permissions_clause_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_9_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   flashback_archive_clause
        :   ( FLASHBACK ARCHIVE flashback_archive_name? | NO FLASHBACK ARCHIVE )
   ;
  */
  public static boolean flashback_archive_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_clause")) return false;
    // The quoted name is what error messages show when neither FLASHBACK nor NO starts the input.
    if (!nextTokenIs(b, "<flashback archive clause>", ORA_FLASHBACK, ORA_NO)) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, "<flashback archive clause>");
    r = flashback_archive_clause_0(b, l + 1);
    // This is tried only after the FLASHBACK form fails, and `parseTokens` undoes a partial NO
    // FLASHBACK.
    if (!r) r = parseTokens(b, 0, ORA_NO, ORA_FLASHBACK, ORA_ARCHIVE);
    // The node type is set here, and no pin is used, so a failed clause leaves no node and no
    // consumed tokens.
    exit_section_(b, l, m, ORA_FLASHBACK_ARCHIVE_CLAUSE, r, false, null);
    return r;
  }

  // FLASHBACK ARCHIVE flashback_archive_name?
  private static boolean flashback_archive_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_clause_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FLASHBACK, ORA_ARCHIVE);
    r = r && flashback_archive_clause_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // flashback_archive_reference?
  private static boolean flashback_archive_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_clause_0_2")) return false;
    // The archive reference is optional: a missing reference still leaves FLASHBACK ARCHIVE as a
    // match.
    parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE);
    return true;
  }

  // SET DEFAULT | one of the other flashback archive options
  static boolean flashback_archive_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    // SET DEFAULT is tried first. The other options are tried in the order listed, and the first
    // that matches wins.
    r = parseTokens(b, 0, ORA_SET, ORA_DEFAULT);
    if (!r) r = flashback_archive_option_1(b, l + 1);
    if (!r) r = flashback_archive_option_2(b, l + 1);
    if (!r) r = flashback_archive_option_3(b, l + 1);
    if (!r) r = flashback_archive_option_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
	// add|modify tablespace reference
	private static boolean flashback_archive_option_1(PsiBuilder b, int l) {
		// The depth l grows by one on each nested call, and every rule refuses to parse once the
		// guard reports that the depth is too great.
		if (!recursion_guard_(b, l, "flashback_archive_option_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// ADD or MODIFY only succeeds here when TABLESPACE follows; otherwise the section fails
		// and the input is rolled back, so "MODIFY RETENTION" is left for
		// flashback_archive_option_3.
		r = flashback_archive_option_1_0(b, l + 1);
		r = r && consumeToken(b, ORA_TABLESPACE);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
		r = r && flashback_archive_option_1_3(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// add|modify
	private static boolean flashback_archive_option_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_ADD);
		if (!r) r = consumeToken(b, ORA_MODIFY);
		exit_section_(b, m, null, r);
		return r;
	}

	// flashback_archive_quota?
	private static boolean flashback_archive_option_1_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_1_3")) return false;
		// Result ignored: a missing QUOTA is fine, and flashback_archive_quota consumes nothing
		// when the next token is not QUOTA.
		flashback_archive_quota(b, l + 1);
		return true;
	}

	// remove tablespace reference
	private static boolean flashback_archive_option_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_2")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// Both tokens must appear in sequence; if either is missing the whole option fails.
		r = consumeTokens(b, 0, ORA_REMOVE, ORA_TABLESPACE);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
		exit_section_(b, m, null, r);
		return r;
	}

	// modify retention flashback_archive_retention
	private static boolean flashback_archive_option_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_3")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokens(b, 0, ORA_MODIFY, ORA_RETENTION);
		r = r && flashback_archive_retention(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// purge flashback_archive_option_4_1
	private static boolean flashback_archive_option_4(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_4")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_PURGE);
		r = r && flashback_archive_option_4_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// all|flashback_archive_option_4_1_1
	private static boolean flashback_archive_option_4_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_4_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// PURGE takes either ALL or BEFORE followed by an SCN or a TIMESTAMP expression, e.g.
		// "PURGE BEFORE SCN 100".
		r = consumeToken(b, ORA_ALL);
		if (!r) r = flashback_archive_option_4_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// before flashback_archive_option_4_1_1_1
	private static boolean flashback_archive_option_4_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_4_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_BEFORE);
		r = r && flashback_archive_option_4_1_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// flashback_archive_option_4_1_1_1_0|flashback_archive_option_4_1_1_1_1
	private static boolean flashback_archive_option_4_1_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_4_1_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = flashback_archive_option_4_1_1_1_0(b, l + 1);
		if (!r) r = flashback_archive_option_4_1_1_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// scn value_expression
	private static boolean flashback_archive_option_4_1_1_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_4_1_1_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_SCN);
		r = r && OraExpressionParsing.value_expression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// timestamp value_expression
	private static boolean flashback_archive_option_4_1_1_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_4_1_1_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_TIMESTAMP);
		r = r && OraExpressionParsing.value_expression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
flashback_archive_quota
	: 'quota' size_with_measure
	;
	 */
	static boolean flashback_archive_quota(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_quota")) return false;
		if (!nextTokenIs(b, ORA_QUOTA)) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_QUOTA);
		r = r && size_with_measure(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
flashback_archive_retention
	: 'retention' NUMBER flashback_archive_retention_2
	;
	 */
	static boolean flashback_archive_retention(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_retention")) return false;
		if (!nextTokenIs(b, ORA_RETENTION)) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_RETENTION);
		// Worked example: "RETENTION 1 YEAR" takes the number 1 and then exactly one unit from
		// year, month or day; the unit is required.
		r = r && parseNumber(b, l + 1);
		r = r && flashback_archive_retention_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// year|month|day
	private static boolean flashback_archive_retention_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_retention_2")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_YEAR);
		if (!r) r = consumeToken(b, ORA_MONTH);
		if (!r) r = consumeToken(b, ORA_DAY);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
full_database_recovery
	: standby? 'database' full_database_recovery_2
	;
	 */
	static boolean full_database_recovery(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery")) return false;
		boolean r;
		// Quick exit before opening a section; both tokens are listed because STANDBY is optional
		// and DATABASE can come first. Keep this list in step with the first tokens of the rule.
		if (!nextTokenIs(b, "", ORA_DATABASE, ORA_STANDBY)) return false;
		Marker m = enter_section_(b);
		r = full_database_recovery_0(b, l + 1);
		r = r && consumeToken(b, ORA_DATABASE);
		r = r && full_database_recovery_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// standby?
	private static boolean full_database_recovery_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_0")) return false;
		// STANDBY is optional, so this always succeeds whether or not the token is present.
		consumeToken(b, ORA_STANDBY);
		return true;
	}

	// full_database_recovery_2_0*
	private static boolean full_database_recovery_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_2")) return false;
		int c = current_position_(b);
		// Zero or more clauses in any order and with repeats, e.g. "DATABASE UNTIL CANCEL USING
		// BACKUP CONTROLFILE" runs two iterations.
		while (true) {
			if (!full_database_recovery_2_0(b, l + 1)) break;
			// Stops the loop when an iteration succeeded without consuming anything, which would
			// otherwise repeat forever at the same position.
			if (!empty_element_parsed_guard_(b, "full_database_recovery_2", c)) break;
			c = current_position_(b);
		}
		return true;
	}

	// full_database_recovery_2_0_0|'using' 'backup' 'controlfile'
	private static boolean full_database_recovery_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_2_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = full_database_recovery_2_0_0(b, l + 1);
		if (!r) r = parseTokens(b, 0, ORA_USING, ORA_BACKUP, ORA_CONTROLFILE);
		exit_section_(b, m, null, r);
		return r;
	}

	// until full_database_recovery_2_0_0_1
	private static boolean full_database_recovery_2_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_2_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_UNTIL);
		r = r && full_database_recovery_2_0_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
full_database_recovery_2_0_0_1
	: 'cancel'
	| 'time' value_expression
	| 'change' NUMBER
	| 'consistent'
	;
	 */
	private static boolean full_database_recovery_2_0_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_CANCEL);
		if (!r) r = full_database_recovery_2_0_0_1_1(b, l + 1);
		if (!r) r = full_database_recovery_2_0_0_1_2(b, l + 1);
		if (!r) r = consumeToken(b, ORA_CONSISTENT);
		exit_section_(b, m, null, r);
		return r;
	}

	// time value_expression
	private static boolean full_database_recovery_2_0_0_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_TIME);
		r = r && OraExpressionParsing.value_expression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// change NUMBER
	private static boolean full_database_recovery_2_0_0_1_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_1_2")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_CHANGE);
		r = r && parseNumber(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
general_recovery
	: 'recover' general_recovery_1 general_recovery_2 general_recovery_3
	;
	 */
	static boolean general_recovery(PsiBuilder b, int l) {
		// Worked example: "RECOVER AUTOMATIC DATABASE UNTIL CANCEL" takes AUTOMATIC, skips FROM,
		// then matches full_database_recovery, whose loop reads UNTIL CANCEL.
		if (!recursion_guard_(b, l, "general_recovery")) return false;
		if (!nextTokenIs(b, ORA_RECOVER)) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_RECOVER);
		r = r && general_recovery_1(b, l + 1);
		r = r && general_recovery_2(b, l + 1);
		r = r && general_recovery_3(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// automatic?
	private static boolean general_recovery_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_1")) return false;
		// AUTOMATIC is optional; this always returns true.
		consumeToken(b, ORA_AUTOMATIC);
		return true;
	}

	// general_recovery_2_0?
	private static boolean general_recovery_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_2")) return false;
		general_recovery_2_0(b, l + 1);
		return true;
	}

	/*
general_recovery_2_0
	: 'from' STRING
	;
	 */
	private static boolean general_recovery_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_2_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_FROM);
		r = r && parseString(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
general_recovery_3
	: general_recovery_3_0
	| general_recovery_3_1
	| 'cancel'
	;
	 */
	private static boolean general_recovery_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// Alternatives are tried in order and the first match wins. A bare "RECOVER CANCEL"
		// reaches the third branch, because the CANCEL inside full_database_recovery is only
		// accepted after UNTIL.
		r = general_recovery_3_0(b, l + 1);
		if (!r) r = general_recovery_3_1(b, l + 1);
		if (!r) r = consumeToken(b, ORA_CANCEL);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
general_recovery_3_0
	: general_recovery_3_0_0 general_recovery_3_0_1
	;
	 */
	private static boolean general_recovery_3_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = general_recovery_3_0_0(b, l + 1);
		r = r && general_recovery_3_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
	: full_database_recovery
	| partial_database_recovery
	| general_recovery_3_0_0_2
	;
	 */
	private static boolean general_recovery_3_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// full_database_recovery is tried first; it fails fast unless the next token is STANDBY or
		// DATABASE, so the other targets are reached without consuming anything.
		r = full_database_recovery(b, l + 1);
		if (!r) r = partial_database_recovery(b, l + 1);
		if (!r) r = general_recovery_3_0_0_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// 'logfile' STRING
	private static boolean general_recovery_3_0_0_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0_0_2")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_LOGFILE);
		r = r && parseString(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// general_recovery_3_0_1_0?
	private static boolean general_recovery_3_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0_1")) return false;
		// Optional wrapper around a star loop: both always succeed, so a recovery target with no
		// TEST, ALLOW or parallel options is accepted.
		general_recovery_3_0_1_0(b, l + 1);
		return true;
	}

	/*
	: general_recovery_3_0_1_0_0*
	;
	 */
	private static boolean general_recovery_3_0_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0_1_0")) return false;
		int c = current_position_(b);
		while (true) {
			if (!general_recovery_3_0_1_0_0(b, l + 1)) break;
			if (!empty_element_parsed_guard_(b, "general_recovery_3_0_1_0", c)) break;
			c = current_position_(b);
		}
		return true;
	}

	/*
	: 'test'
	| general_recovery_3_0_1_0_0_1
	| parallel_clause
	;
	 */
	private static boolean general_recovery_3_0_1_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0_1_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_TEST);
		if (!r) r = general_recovery_3_0_1_0_0_1(b, l + 1);
		// The parallel clause is parsed by the shared DDL rules, not here.
		if (!r) r = OraDdlParsing.parallel_clause(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// allow NUMBER 'corruption'
	private static boolean general_recovery_3_0_1_0_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0_1_0_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_ALLOW);
		r = r && parseNumber(b, l + 1);
		r = r && consumeToken(b, ORA_CORRUPTION);
		exit_section_(b, m, null, r);
		return r;
	}

	// continue general_recovery_3_1_1
	private static boolean general_recovery_3_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_CONTINUE);
		r = r && general_recovery_3_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// default?
	private static boolean general_recovery_3_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_1_1")) return false;
		// DEFAULT is optional after CONTINUE; this always returns true.
		consumeToken(b, ORA_DEFAULT);
		return true;
	}

	/*
	: t_GRANT grant_topic (grant_statement_2 grant_statement_3) t_TO grantee_clause grant_statement_6
	;
	 */
	public static boolean grant_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "grant_statement")) return false;
		if (!nextTokenIs(b, ORA_GRANT)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, null);
		r = consumeToken(b, ORA_GRANT);
		r = r && grant_topic(b, l + 1);
		// Pin point: once GRANT and grant_topic have matched, p stays true and the statement is
		// committed, so later failures are reported as errors instead of rolling back.
		p = r; // pin = 2
		// At this point r equals p, so this part is only attempted when GRANT and the topic
		// matched.
		r = r && report_error_(b, grant_statement_2(b, l + 1));
		// The call sits before "&& r", so it still runs after an earlier part failed, as long as
		// the statement is pinned; this lets parsing carry on past one bad part.
		r = p && report_error_(b, grant_statement_3(b, l + 1)) && r;
		r = p && report_error_(b, consumeToken(b, ORA_TO)) && r;
		r = p && report_error_(b, grantee_clause(b, l + 1)) && r;
		r = p && grant_statement_6(b, l + 1) && r;
		// With p set, the GRANT_STATEMENT node is kept even when r is false, so an incomplete
		// statement still yields a node holding the reported errors.
		exit_section_(b, l, m, ORA_GRANT_STATEMENT, r, p, null);
		// A pinned statement reports success to its caller, which stops the caller from trying
		// other alternatives on the same tokens.
		return r || p;
	}
  private static boolean grant_statement_2(PsiBuilder b, int l) {  // (<comma> <grant topic>)*
    // Each rule first checks the nesting depth l; callers pass l + 1 so deep input fails here
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "grant_statement_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grant_statement_2_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, so a repeat that matches empty input
      // cannot spin forever; c is moved forward after each successful pass.
      if (!empty_element_parsed_guard_(b, "grant_statement_2", c)) break;
      c = current_position_(b);
    }
    // The repeat may match zero times, so it always succeeds once the depth check passes.
    return true;
  }

  private static boolean grant_statement_2_0(PsiBuilder b, int l) {  // <comma> <grant topic>
    if (!recursion_guard_(b, l, "grant_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Comma and topic must both match; a trailing comma alone makes this pass fail and the loop
    // stop.
    r = consumeToken(b, ORA_COMMA);
    r = r && grant_topic(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_statement_3(PsiBuilder b, int l) {  // [<on object clause>]
    if (!recursion_guard_(b, l, "grant_statement_3")) return false;
    // Optional: the result is ignored and the rule always succeeds.
    on_object_clause(b, l + 1);
    return true;
  }

  private static boolean grant_statement_6(PsiBuilder b, int l) {  // (<with option>)*
    if (!recursion_guard_(b, l, "grant_statement_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grant_statement_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grant_statement_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean grant_statement_6_0(PsiBuilder b, int l) {  // "with" ("hierarchy" | "grant" | "admin") "option"
    if (!recursion_guard_(b, l, "grant_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three tokens must match, or the section is rolled back and the loop ends.
    r = consumeToken(b, ORA_WITH);
    r = r && grant_statement_6_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_statement_6_0_1(PsiBuilder b, int l) {  // "hierarchy" | "grant" | "admin"
    if (!recursion_guard_(b, l, "grant_statement_6_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_HIERARCHY);
    // Exactly one of the three keywords is accepted, tried in this order.
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_ADMIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <system privilege>
  // | <object privilege> [<column list>]
  // | <role>
  static boolean grant_topic(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_topic")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins, so input accepted as a system
    // privilege is never retried as an object privilege or a role.
    r = OraOtherParsing.system_privilege(b, l + 1);
    if (!r) r = grant_topic_1(b, l + 1);
    // A role reference is the last resort, after both privilege forms have failed and rolled back.
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_topic_1(PsiBuilder b, int l) {  // <object privilege> [<column list>]
    if (!recursion_guard_(b, l, "grant_topic_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_topic_1_0(b, l + 1);
    r = r && grant_topic_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_topic_1_0(PsiBuilder b, int l) {  // "all" ["privileges"] | <object privilege>
    if (!recursion_guard_(b, l, "grant_topic_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "all" ["privileges"] is tried before the single object privilege, so "all" is consumed here
    // as a keyword.
    r = grant_topic_1_0_0(b, l + 1);
    if (!r) r = OraOtherParsing.object_privilege(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_topic_1_0_0(PsiBuilder b, int l) {  // "all" ["privileges"]
    if (!recursion_guard_(b, l, "grant_topic_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && grant_topic_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_topic_1_0_0_1(PsiBuilder b, int l) {  // ["privileges"]
    if (!recursion_guard_(b, l, "grant_topic_1_0_0_1")) return false;
    // The optional keyword; absence is not an error.
    consumeToken(b, ORA_PRIVILEGES);
    return true;
  }

  private static boolean grant_topic_1_1(PsiBuilder b, int l) {  // [<column list>]
    if (!recursion_guard_(b, l, "grant_topic_1_1")) return false;
    // An optional column list after the object privilege; the result is ignored.
    OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (public | <user reference> [identified by clause] | <role reference>)
  // (<comma> (public | <user reference> [identified by clause] | <role reference>))*
  public static boolean grantee_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_clause")) return false;
    boolean r, p;
    // The label names the clause in error messages for this section.
    Marker m = enter_section_(b, l, _NONE_, "<grantee clause>");
    r = grantee_clause_0(b, l + 1);
    // Pins the clause on its first grantee: once one is parsed, p makes the rule succeed and keep
    // its partial tree even if a later part fails.
    p = r;
    r = r && grantee_clause_1(b, l + 1);
    exit_section_(b, l, m, ORA_GRANTEE_CLAUSE, r, p, null);
    // Returns true when only the pinned first grantee matched, so the caller does not backtrack
    // over it.
    return r || p;
  }

  private static boolean grantee_clause_0(PsiBuilder b, int l) {  // public | <user reference> [identified by clause] | <role reference>
    if (!recursion_guard_(b, l, "grantee_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "public" is tried first, so it is taken as the keyword and never parsed as a user reference.
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = grantee_clause_0_1(b, l + 1);
    // Tried only after the user reference fails, so a name that parses as a user reference never
    // becomes a role reference.
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grantee_clause_0_1(PsiBuilder b, int l) {  // <user reference> [identified by clause]
    if (!recursion_guard_(b, l, "grantee_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && grantee_clause_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grantee_clause_0_1_1(PsiBuilder b, int l) {  // [identified by clause]
    if (!recursion_guard_(b, l, "grantee_clause_0_1_1")) return false;
    // The identified-by clause is optional after a user reference.
    OraOtherParsing.identified_by_clause(b, l + 1);
    return true;
  }

  private static boolean grantee_clause_1(PsiBuilder b, int l) {  // (<comma> (public | <user reference> [identified by clause] | <role reference>))*
    if (!recursion_guard_(b, l, "grantee_clause_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grantee_clause_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grantee_clause_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean grantee_clause_1_0(PsiBuilder b, int l) {  // <comma> (public | <user reference> [identified by clause] | <role reference>)
    if (!recursion_guard_(b, l, "grantee_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each further grantee must be introduced by a comma.
    r = consumeToken(b, ORA_COMMA);
    r = r && grantee_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grantee_clause_1_0_1(PsiBuilder b, int l) {  // public | <user reference> [identified by clause] | <role reference>
    if (!recursion_guard_(b, l, "grantee_clause_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same order as the first grantee: keyword, then user reference, then role reference.
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = grantee_clause_1_0_1_1(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grantee_clause_1_0_1_1(PsiBuilder b, int l) {  // <user reference> [identified by clause]
    if (!recursion_guard_(b, l, "grantee_clause_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && grantee_clause_1_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grantee_clause_1_0_1_1_1(PsiBuilder b, int l) {  // [identified by clause]
    if (!recursion_guard_(b, l, "grantee_clause_1_0_1_1_1")) return false;
    OraOtherParsing.identified_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "subpartitions" <number> [<store in clause>]
  static boolean hash_subpartition_by_quantity(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_subpartition_by_quantity")) return false;
    // Fails before any marker is opened when the next token is not "subpartitions".
    if (!nextTokenIs(b, ORA_SUBPARTITIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITIONS);
    // The number is required; without it the section is rolled back and the rule fails.
    r = r && parseNumber(b, l + 1);
    r = r && hash_subpartition_by_quantity_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean hash_subpartition_by_quantity_2(PsiBuilder b, int l) {  // [<store in clause>]
    if (!recursion_guard_(b, l, "hash_subpartition_by_quantity_2")) return false;
    // The store-in clause is optional.
    OraDdlParsing.store_in_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "partition" [<partition name>] ["tablespace" <tablespace reference>] [<key compression>] [<parallel clause>]
  public static boolean index_hash_index_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition")) return false;
    // Cheap first-token check that skips marker work when the input cannot start here.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && index_hash_index_partition_definition_1(b, l + 1);
    r = r && index_hash_index_partition_definition_2(b, l + 1);
    r = r && index_hash_index_partition_definition_3(b, l + 1);
    r = r && index_hash_index_partition_definition_4(b, l + 1);
    // Every part after "partition" is optional, so a bare "partition" still forms a partition
    // definition node.
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  private static boolean index_hash_index_partition_definition_1(PsiBuilder b, int l) {  // [<partition name>]
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_1")) return false;
    // The name is parsed as a new identifier, unlike index_partition_description, which parses a
    // reference to an existing partition.
    parseIdentifier(b, l + 1);
    return true;
  }

  private static boolean index_hash_index_partition_definition_2(PsiBuilder b, int l) {  // ["tablespace" <tablespace reference>]
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_2")) return false;
    index_hash_index_partition_definition_2_0(b, l + 1);
    return true;
  }

  private static boolean index_hash_index_partition_definition_2_0(PsiBuilder b, int l) {  // "tablespace" <tablespace reference>
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    // The tablespace reference is required once the "tablespace" keyword is consumed.
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_hash_index_partition_definition_3(PsiBuilder b, int l) {  // [<key compression>]
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_3")) return false;
    OraDdlParsing.key_compression(b, l + 1);
    return true;
  }

  private static boolean index_hash_index_partition_definition_4(PsiBuilder b, int l) {  // [<parallel clause>]
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_4")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "partition" [<partition reference> [<parameters with string> | (<segment attribute clause> | <key compression>)*] ["unusable"]]
  static boolean index_partition_description(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_description")) return false;
    // Only input starting with "partition" is tried.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && index_partition_description_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_partition_description_1(PsiBuilder b, int l) {  // [<partition reference> ... ["unusable"]]
    if (!recursion_guard_(b, l, "index_partition_description_1")) return false;
    // Everything after "partition" is optional, so "partition" alone is accepted.
    index_partition_description_1_0(b, l + 1);
    return true;
  }

  private static boolean index_partition_description_1_0(PsiBuilder b, int l) {  // <partition reference> [<parameters with string> | (...)*] ["unusable"]
    if (!recursion_guard_(b, l, "index_partition_description_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    r = r && index_partition_description_1_0_1(b, l + 1);
    // "unusable" is checked only after a partition reference; with no reference it is not consumed
    // here.
    r = r && index_partition_description_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_partition_description_1_0_1(PsiBuilder b, int l) {  // [<parameters with string> | (<segment attribute clause> | <key compression>)*]
    if (!recursion_guard_(b, l, "index_partition_description_1_0_1")) return false;
    index_partition_description_1_0_1_0(b, l + 1);
    return true;
  }

  private static boolean index_partition_description_1_0_1_0(PsiBuilder b, int l) {  // <parameters with string> | (<segment attribute clause> | <key compression>)*
    if (!recursion_guard_(b, l, "index_partition_description_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.parameters_with_string(b, l + 1);
    // The repeat alternative returns true even after zero matches, so this choice succeeds
    // whenever parameters_with_string fails.
    if (!r) r = index_partition_description_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_partition_description_1_0_1_0_1(PsiBuilder b, int l) {  // (segment_attribute_clause | <key compression>)*
    if (!recursion_guard_(b, l, "index_partition_description_1_0_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_partition_description_1_0_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_partition_description_1_0_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean index_partition_description_1_0_1_0_1_0(PsiBuilder b, int l) {  // segment_attribute_clause | <key compression>
    if (!recursion_guard_(b, l, "index_partition_description_1_0_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Segment attributes are tried before key compression on each repeat.
    r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = OraDdlParsing.key_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_partition_description_1_0_2(PsiBuilder b, int l) {  // [ORA_UNUSABLE]
    if (!recursion_guard_(b, l, "index_partition_description_1_0_2")) return false;
    consumeToken(b, ORA_UNUSABLE);
    return true;
  }

  /* ********************************************************** */
  // <subpartition name> [<partitioning storage clause>]
  static boolean individual_hash_subpartition_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_subpartition_desc")) return false;
    // Only input starting with the "subpartition" token reaches subpartition_name.
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_name(b, l + 1);
    r = r && individual_hash_subpartition_desc_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean individual_hash_subpartition_desc_1(PsiBuilder b, int l) {  // [<partitioning storage clause>]
    if (!recursion_guard_(b, l, "individual_hash_subpartition_desc_1")) return false;
    // The storage clause is optional after the subpartition name.
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <enable disable> "instance" <string>
  static boolean instance_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "instance_clauses")) return false;
    // Only "disable" or "enable" as the next token lets this rule start.
    if (!nextTokenIs(b, "", ORA_DISABLE, ORA_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeToken(b, ORA_INSTANCE);
    // The rule fails and rolls back unless a string literal follows "instance".
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "authid" ("current_user" | "definer")
  static boolean invoker_rights_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invoker_rights_clause")) return false;
    if (!nextTokenIs(b, ORA_AUTHID)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_AUTHID);
    // Pins on "authid": once it is consumed, the rule reports success even if neither
    // "current_user" nor "definer" follows.
    p = r;
    r = r && invoker_rights_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    // Returns true after "authid" alone, so a missing second keyword does not make the caller try
    // other alternatives.
    return r || p;
  }

  // "current_user" | "definer"
  private static boolean invoker_rights_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invoker_rights_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CURRENT_USER);
    // "current_user" is tried before "definer"; only these two are accepted.
    if (!r) r = consumeToken(b, ORA_DEFINER);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Oracle DDL rules, one static method per rule or sub-expression. Each takes the builder and a
   * depth counter l, which it passes on raised by one, and returns whether its part matched.
   * Alternatives are tried in the order written and the first match wins.
   */

  /*
    list_partition_desc ::=
    list_values_clause
    table_partition_description
    (hash_subpartition_by_quantity |
    '(' (range_subpartition_desc |
    list_subpartition_desc |
    individual_hash_subpartition_desc )
    (',' (range_subpartition_desc |
    list_subpartition_desc |
    individual_hash_subpartition_desc ))* ')')
  */
  static boolean list_partition_desc(PsiBuilder b, int l) {
    // Each rule first asks recursion_guard_ about depth l; a refusal fails the rule before any
    // marker is made.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc")) return false;
    // VALUES is the only token list_values_clause accepts first, so any other token fails here
    // without creating a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = list_values_clause(b, l + 1);
    r = r && table_partition_description(b, l + 1);
    // The subpartition part is required: either hash_subpartition_by_quantity or a parenthesised
    // list such as (SUBPARTITION s1 VALUES (1), SUBPARTITION s2 VALUES (2)).
    r = r && list_partition_desc_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // hash_subpartition_by_quantity |
  // '(' subpartition descriptions ')'
  private static boolean list_partition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // hash_subpartition_by_quantity is tried first; the parenthesised list is tried only when it
    // fails.
    r = hash_subpartition_by_quantity(b, l + 1);
    if (!r) r = list_partition_desc_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' (range_subpartition_desc |
  // list_subpartition_desc |
  // individual_hash_subpartition_desc )
  // (',' (range_subpartition_desc |
  // list_subpartition_desc |
  // individual_hash_subpartition_desc ))* ')'
  private static boolean list_partition_desc_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc_2_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // At least one description is required inside the parentheses; each further one needs a
    // leading comma.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && list_partition_desc_2_1_1(b, l + 1);
    r = r && list_partition_desc_2_1_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // range_subpartition_desc |
  // list_subpartition_desc |
  // individual_hash_subpartition_desc
  private static boolean list_partition_desc_2_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc_2_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Order matters: a description that range_subpartition_desc accepts is taken as a range one,
    // even if list_subpartition_desc would also accept it.
    r = range_subpartition_desc(b, l + 1);
    if (!r) r = list_subpartition_desc(b, l + 1);
    if (!r) r = individual_hash_subpartition_desc(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' (range_subpartition_desc |
  // list_subpartition_desc |
  // individual_hash_subpartition_desc ))*
  private static boolean list_partition_desc_2_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc_2_1_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Zero repetitions is valid: the loop stops at the first element that fails, and the method
      // always returns true.
      if (!list_partition_desc_2_1_2_0(b, l + 1)) break;
      // Ends the loop if an iteration succeeded without moving the position, which would otherwise
      // repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "list_partition_desc_2_1_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // , (range_subpartition_desc |
  //  list_subpartition_desc |
  //  individual_hash_subpartition_desc )
  private static boolean list_partition_desc_2_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc_2_1_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A comma not followed by a valid description fails the whole element and is rolled back. That
    // leaves the comma for the ORA_RIGHT_PAREN check to reject.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && list_partition_desc_2_1_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // range_subpartition_desc |
  // list_subpartition_desc |
  // individual_hash_subpartition_desc
  private static boolean list_partition_desc_2_1_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc_2_1_2_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = range_subpartition_desc(b, l + 1);
    if (!r) r = list_subpartition_desc(b, l + 1);
    if (!r) r = individual_hash_subpartition_desc(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    list_subpartition_desc ::=
    subpartition_name? list_values_clause partitioning_storage_clause?
  */
  static boolean list_subpartition_desc(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_subpartition_desc")) return false;
    // Only SUBPARTITION or VALUES may open this rule; any other first token fails before the
    // optional name is tried.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_SUBPARTITION, OraTypes.ORA_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = list_subpartition_desc_0(b, l + 1);
    r = r && list_values_clause(b, l + 1);
    r = r && list_subpartition_desc_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_name?
  private static boolean list_subpartition_desc_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_subpartition_desc_0")) return false;
    // The result is ignored, so a missing name is allowed and list_values_clause must then match
    // at once.
    subpartition_name(b, l + 1);
    return true;
  }

  // partitioning_storage_clause?
  private static boolean list_subpartition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_subpartition_desc_2")) return false;
    // The result is ignored; the storage clause may be absent.
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

	/*
	  VALUES value_paren_expression
	*/
  public static boolean list_values_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_values_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VALUES);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    // Unlike the other sections in this class, this one is tagged with a node type,
    // ORA_LIST_VALUES_CLAUSE. The others pass null and leave no node of their own.
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_LIST_VALUES_CLAUSE, r);
    return r;
  }

  /*
    COMPRESS (HIGH | MEDIUM | LOW)? | NOCOMPRESS
  */
  static boolean lob_compression_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_compression_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_COMPRESS, OraTypes.ORA_NOCOMPRESS)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = lob_compression_clause_0(b, l + 1);
    // NOCOMPRESS is tried only when the COMPRESS branch fails. Accepted forms: COMPRESS, COMPRESS
    // HIGH, COMPRESS MEDIUM, COMPRESS LOW, NOCOMPRESS.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCOMPRESS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS (HIGH | MEDIUM | LOW)?
  private static boolean lob_compression_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_compression_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPRESS);
    r = r && lob_compression_clause_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (HIGH | MEDIUM | LOW)?
  private static boolean lob_compression_clause_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_compression_clause_0_1")) return false;
    // The result is ignored, so COMPRESS with no level still matches.
    lob_compression_clause_0_1_0(b, l + 1);
    return true;
  }

  // HIGH | MEDIUM | LOW
  private static boolean lob_compression_clause_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_compression_clause_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HIGH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MEDIUM);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOW);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

	/*
	  DEDUPLICATE | KEEP_DUPLICATES
	*/
  static boolean lob_deduplicate_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_deduplicate_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_DEDUPLICATE, OraTypes.ORA_KEEP_DUPLICATES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEDUPLICATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_KEEP_DUPLICATES);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

	/*
	  RETENTION (MAX | MIN number | AUTO | NONE)?
	*/
  static boolean lob_retention_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_retention_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_RETENTION)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RETENTION);
    // Pinned on RETENTION: once that keyword is consumed the clause is committed, and
    // exit_section_ gets p so that a failure after it does not undo the keyword. The method then
    // returns r || p, which is true.
    p = r;
    r = r && lob_retention_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (MAX | MIN number | AUTO | NONE)?
  private static boolean lob_retention_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_retention_clause_1")) return false;
    lob_retention_clause_1_0(b, l + 1);
    return true;
  }

  // MAX | MIN number | AUTO | NONE
  private static boolean lob_retention_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_retention_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAX);
    // MIN needs a number. For RETENTION MIN with no number, the MIN branch is rolled back and AUTO
    // and NONE fail. The optional part then matches nothing and MIN is left for the caller.
    if (!r) r = lob_retention_clause_1_0_1(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUTO);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NONE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MIN numeric
  private static boolean lob_retention_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_retention_clause_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MIN);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    location ::=
    (directory_reference ':')? String
  */
  static boolean location(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "location")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = location_0(b, l + 1);
    // The string is required, with or without a prefix: dir:'file.dat' and 'file.dat' both match.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (directory_reference ':')?
  private static boolean location_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "location_0")) return false;
    location_0_0(b, l + 1);
    return true;
  }

  // directory_reference ':'
  private static boolean location_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "location_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    // If the reference parses but no colon follows, the pair is rolled back and the same tokens
    // are tried as the string.
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLON);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

	/*
	  location (',' location)*
	*/
  static boolean location_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "location_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = location(b, l + 1);
    // Pinned on the first location: after it parses, the list counts as matched even if the tail
    // fails. The tail always reports success anyway.
    p = r;
    r = r && location_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' location)*
  private static boolean location_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "location_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!location_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "location_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' location
  private static boolean location_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "location_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    // Pinned on the comma. In 'a', 5 the comma stays consumed and this element still returns true.
    // The loop then stops at the next non-comma token. The comma-plus-string loop under
    // logfile_clauses_2 instead rolls a dangling comma back.
    p = r;
    r = r && location(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /*
    log_group_name ::=
    identifier
  */
  static boolean log_group_name(PsiBuilder b, int l) {
    // Delegates straight to parseIdentifier with no guard or marker of its own.
    return SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
  }

	/*
	  ((ARCHIVELOG (MANUAL)?)|NOARCHIVELOG)
	  | (NO)? FORCE LOGGING
	  | ( RENAME FILE String ( ',' String )* TO String )
	  | CLEAR UNARCHIVED? LOGFILE logfile_descriptor ...
	  | add_logfile_clauses
	  | drop_logfile_clauses
	  | switch_logfile_clause
	  | supplemental_db_logging
	*/
  static boolean logfile_clauses(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first alternative that matches decides the clause; the later ones are not tried.
    r = logfile_clauses_0(b, l + 1);
    if (!r) r = logfile_clauses_1(b, l + 1);
    if (!r) r = logfile_clauses_2(b, l + 1);
    if (!r) r = logfile_clauses_3(b, l + 1);
    if (!r) r = add_logfile_clauses(b, l + 1);
    if (!r) r = drop_logfile_clauses(b, l + 1);
    if (!r) r = switch_logfile_clause(b, l + 1);
    if (!r) r = supplemental_db_logging(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ((ARCHIVELOG (MANUAL)?)|NOARCHIVELOG)
  private static boolean logfile_clauses_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = logfile_clauses_0_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOARCHIVELOG);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ARCHIVELOG (MANUAL)?
  private static boolean logfile_clauses_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ARCHIVELOG);
    r = r && logfile_clauses_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MANUAL)?
  private static boolean logfile_clauses_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_0_0_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MANUAL);
    return true;
  }

  // (NO)? FORCE LOGGING
  private static boolean logfile_clauses_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = logfile_clauses_1_0(b, l + 1);
    // After the optional NO, both FORCE and LOGGING are required: FORCE LOGGING or NO FORCE
    // LOGGING.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_FORCE, OraTypes.ORA_LOGGING);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (NO)?
  private static boolean logfile_clauses_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_1_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NO);
    return true;
  }

  // RENAME FILE String ( ',' String )* TO String
  private static boolean logfile_clauses_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Example: RENAME FILE 'a', 'b' TO 'c'. There must be at least one source string and exactly
    // one target.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_RENAME, OraTypes.ORA_FILE);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && logfile_clauses_2_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ',' String )*
  private static boolean logfile_clauses_2_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_2_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!logfile_clauses_2_3_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "logfile_clauses_2_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' String
  private static boolean logfile_clauses_2_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_2_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A comma with no string after it fails and is rolled back. RENAME FILE 'a', TO 'c' then fails
    // at the TO check, because the comma is still next.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CLEAR UNARCHIVED? LOGFILE logfile_descriptor, followed by the repeated and trailing parts
  private static boolean logfile_clauses_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLEAR);
    // UNARCHIVED is optional, so both CLEAR LOGFILE and CLEAR UNARCHIVED LOGFILE reach
    // logfile_descriptor.
    r = r && logfile_clauses_3_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOGFILE);
    r = r && logfile_descriptor(b, l + 1);
    r = r && logfile_clauses_3_4(b, l + 1);
    r = r && logfile_clauses_3_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNARCHIVED?
  private static boolean logfile_clauses_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_3_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNARCHIVED);
    return true;
  }

  // zero or more repetitions of logfile_clauses_3_4_0
  private static boolean logfile_clauses_3_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_3_4")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!logfile_clauses_3_4_0(b, l + 1)) break;
      // Ends the loop if an iteration succeeded without moving the position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "logfile_clauses_3_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }
    /**
     * Parses one ", descriptor" step of a repeated logfile list. If the comma is found but no
     * descriptor follows, the section fails and the comma is not kept.
     */
    private static boolean logfile_clauses_3_4_0(PsiBuilder builder_, int level_)
    {
        // Every rule first checks nesting depth and fails at once when it is too deep. Each nested
        // call passes level_ + 1 so the depth keeps counting.
        if (!recursion_guard_(builder_, level_, "logfile_clauses_3_4_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_COMMA);
        result_ = result_ && logfile_descriptor(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Optional "UNRECOVERABLE DATAFILE" suffix. It always returns true, so a missing or partial
     * match never fails the caller.
     */
    private static boolean logfile_clauses_3_5(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "logfile_clauses_3_5"))
        {
            return false;
        }
        // With pin 0 both words are required together. The result is ignored because the suffix is
        // optional.
        parseTokens(builder_, 0, ORA_UNRECOVERABLE, ORA_DATAFILE);
        return true;
    }

    /**
     * Accepts three forms: "GROUP n", a parenthesised list of one or more strings, or a single
     * bare string. The alternatives are tried in that order, each from the same start token.
     */
    static boolean logfile_descriptor(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "logfile_descriptor"))
        {
            return false;
        }
        // When result_ is false on exit, the section is dropped, so the next alternative starts
        // where this one did.
        Marker marker_ = enter_section_(builder_);
        boolean result_ = logfile_descriptor_0(builder_, level_ + 1);
        if (!result_)
        {
            result_ = logfile_descriptor_1(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = parseString(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean logfile_descriptor_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "logfile_descriptor_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_GROUP);
        result_ = result_ && parseNumber(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean logfile_descriptor_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "logfile_descriptor_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
        result_ = result_ && parseString(builder_, level_ + 1);
        result_ = result_ && logfile_descriptor_1_2(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Zero or more ", string" items after the first string in the list. It always returns true, so
     * "('a')" alone is valid.
     */
    private static boolean logfile_descriptor_1_2(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "logfile_descriptor_1_2"))
        {
            return false;
        }
        while (true)
        {
            int pos_ = current_position_(builder_);
            if (!logfile_descriptor_1_2_0(builder_, level_ + 1))
            {
                break;
            }
            // Stops the loop if an iteration consumed nothing, which would otherwise repeat
            // forever.
            if (!empty_element_parsed_guard_(builder_, "logfile_descriptor_1_2", pos_))
            {
                break;
            }
        }
        return true;
    }

    private static boolean logfile_descriptor_1_2_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "logfile_descriptor_1_2_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_COMMA);
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * RECOVER followed by either "MANAGED STANDBY DATABASE [options]" or "TO LOGICAL STANDBY
     * target".
     */
    static boolean managed_standby_recovery(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery"))
        {
            return false;
        }
        // Cheap look-ahead so a wrong first token fails before any section is opened.
        if (!nextTokenIs(builder_, ORA_RECOVER))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_RECOVER);
        result_ = result_ && managed_standby_recovery_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean managed_standby_recovery_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = managed_standby_recovery_1_0(builder_, level_ + 1);
        if (!result_)
        {
            result_ = managed_standby_recovery_1_1(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean managed_standby_recovery_1_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, ORA_MANAGED, ORA_STANDBY, ORA_DATABASE);
        result_ = result_ && managed_standby_recovery_1_0_3(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * The option block after MANAGED STANDBY DATABASE is optional, so this always returns true.
     */
    private static boolean managed_standby_recovery_1_0_3(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3"))
        {
            return false;
        }
        managed_standby_recovery_1_0_3_0(builder_, level_ + 1);
        return true;
    }

    /**
     * Either one or more recovery options, or a single FINISH, or a single CANCEL. These forms do
     * not mix.
     */
    private static boolean managed_standby_recovery_1_0_3_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = managed_standby_recovery_1_0_3_0_0(builder_, level_ + 1);
        if (!result_)
        {
            result_ = consumeToken(builder_, ORA_FINISH);
        }
        if (!result_)
        {
            result_ = consumeToken(builder_, ORA_CANCEL);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * One-or-more loop. The first option must match, and after that options repeat until none
     * matches or no progress is made. For example, "NODELAY DISCONNECT FROM SESSION" parses as two
     * iterations.
     */
    private static boolean managed_standby_recovery_1_0_3_0_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = managed_standby_recovery_1_0_3_0_0_0(builder_, level_ + 1);
        while (true)
        {
            int pos_ = current_position_(builder_);
            if (!result_)
            {
                break;
            }
            if (!managed_standby_recovery_1_0_3_0_0_0(builder_, level_ + 1))
            {
                break;
            }
            if (!empty_element_parsed_guard_(builder_, "managed_standby_recovery_1_0_3_0_0", pos_))
            {
                break;
            }
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * One recovery option, tried in this order: USING CURRENT LOGFILE, DISCONNECT [FROM SESSION],
     * NODELAY, UNTIL CHANGE n / UNTIL CONSISTENT.
     */
    private static boolean managed_standby_recovery_1_0_3_0_0_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        // All three words are required together. A lone USING fails and falls through to the next
        // alternative.
        boolean result_ = parseTokens(builder_, 0, ORA_USING, ORA_CURRENT, ORA_LOGFILE);
        if (!result_)
        {
            result_ = managed_standby_recovery_1_0_3_0_0_0_1(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = consumeToken(builder_, ORA_NODELAY);
        }
        if (!result_)
        {
            result_ = managed_standby_recovery_1_0_3_0_0_0_3(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean managed_standby_recovery_1_0_3_0_0_0_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0_0_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_DISCONNECT);
        result_ = result_ && managed_standby_recovery_1_0_3_0_0_0_1_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * "FROM SESSION" after DISCONNECT is optional, so this always returns true.
     */
    private static boolean managed_standby_recovery_1_0_3_0_0_0_1_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0_0_1_1"))
        {
            return false;
        }
        parseTokens(builder_, 0, ORA_FROM, ORA_SESSION);
        return true;
    }

    private static boolean managed_standby_recovery_1_0_3_0_0_0_3(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0_0_3"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_UNTIL);
        result_ = result_ && managed_standby_recovery_1_0_3_0_0_0_3_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean managed_standby_recovery_1_0_3_0_0_0_3_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0_0_3_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = managed_standby_recovery_1_0_3_0_0_0_3_1_0(builder_, level_ + 1);
        if (!result_)
        {
            result_ = consumeToken(builder_, ORA_CONSISTENT);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean managed_standby_recovery_1_0_3_0_0_0_3_1_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0_0_3_1_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_CHANGE);
        result_ = result_ && parseNumber(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean managed_standby_recovery_1_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, ORA_TO, ORA_LOGICAL, ORA_STANDBY);
        result_ = result_ && managed_standby_recovery_1_1_3(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * The target is a database reference or the words KEEP IDENTITY. The reference is tried first.
     */
    private static boolean managed_standby_recovery_1_1_3(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_1_3"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
        if (!result_)
        {
            result_ = parseTokens(builder_, 0, ORA_KEEP, ORA_IDENTITY);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * "SET STANDBY DATABASE TO MAXIMIZE" followed by PROTECTION, AVAILABILITY or PERFORMANCE.
     */
    static boolean maximize_standby_db_clause(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "maximize_standby_db_clause"))
        {
            return false;
        }
        if (!nextTokenIs(builder_, ORA_SET))
        {
            return false;
        }
        boolean result_;
        boolean pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
        // Pin index 1 commits the clause once SET is consumed. Missing later words are then
        // reported as errors inside this clause instead of being backtracked.
        result_ = consumeTokens(builder_, 1, ORA_SET, ORA_STANDBY, ORA_DATABASE, ORA_TO, ORA_MAXIMIZE);
        pinned_ = result_;
        result_ = result_ && maximize_standby_db_clause_5(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
        // Returns true when pinned even if the mode word is missing. The caller then treats the
        // clause as present, and the error is left in the tree.
        return result_ || pinned_;
    }

    private static boolean maximize_standby_db_clause_5(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "maximize_standby_db_clause_5"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_PROTECTION);
        if (!result_)
        {
            result_ = consumeToken(builder_, ORA_AVAILABILITY);
        }
        if (!result_)
        {
            result_ = consumeToken(builder_, ORA_PERFORMANCE);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * "MAXSIZE UNLIMITED" or "MAXSIZE" followed by a size with its unit.
     */
    static boolean maxsize_clause(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "maxsize_clause"))
        {
            return false;
        }
        if (!nextTokenIs(builder_, ORA_MAXSIZE))
        {
            return false;
        }
        boolean result_;
        boolean pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
        // MAXSIZE is the pin. After it is consumed, a bad or missing size is reported here and the
        // clause still returns true.
        result_ = consumeToken(builder_, ORA_MAXSIZE);
        pinned_ = result_;
        result_ = result_ && maxsize_clause_1(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean maxsize_clause_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "maxsize_clause_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_UNLIMITED);
        if (!result_)
        {
            result_ = size_with_measure(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * MERGE PARTITIONS takes exactly two partition names separated by one comma, for example "p1,
     * p2". Then come optional INTO spec, dependent tables, index update and parallel clauses, in
     * that fixed order.
     */
    static boolean merge_table_partitions_tail(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_partitions_tail"))
        {
            return false;
        }
        if (!nextTokenIs(builder_, ORA_MERGE))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        // Both words are required. A lone MERGE fails the whole tail and is rolled back.
        boolean result_ = consumeTokens(builder_, 0, ORA_MERGE, ORA_PARTITIONS);
        result_ = result_ && partition_extended_name(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_COMMA);
        result_ = result_ && partition_extended_name(builder_, level_ + 1);
        result_ = result_ && merge_table_partitions_tail_5(builder_, level_ + 1);
        result_ = result_ && merge_table_partitions_tail_6(builder_, level_ + 1);
        result_ = result_ && merge_table_partitions_tail_7(builder_, level_ + 1);
        result_ = result_ && merge_table_partitions_tail_8(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * The INTO target is optional. A failed INTO attempt is dropped and parsing continues with the
     * next optional clause.
     */
    private static boolean merge_table_partitions_tail_5(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_partitions_tail_5"))
        {
            return false;
        }
        merge_table_partitions_tail_5_0(builder_, level_ + 1);
        return true;
    }

    private static boolean merge_table_partitions_tail_5_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_partitions_tail_5_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_INTO);
        result_ = result_ && partition_spec(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * This clause is optional; it always returns true whatever the inner rule does.
     */
    private static boolean merge_table_partitions_tail_6(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_partitions_tail_6"))
        {
            return false;
        }
        dependent_tables_clause(builder_, level_ + 1);
        return true;
    }

    /**
     * This clause is optional; it always returns true whatever the inner rule does.
     */
    private static boolean merge_table_partitions_tail_7(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_partitions_tail_7"))
        {
            return false;
        }
        update_index_clauses(builder_, level_ + 1);
        return true;
    }

    /**
     * This clause is optional; it always returns true. The parallel rule lives in OraDdlParsing.
     */
    private static boolean merge_table_partitions_tail_8(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_partitions_tail_8"))
        {
            return false;
        }
        OraDdlParsing.parallel_clause(builder_, level_ + 1);
        return true;
    }

    /**
     * Same shape as the partition merge, but with SUBPARTITIONS. INTO here takes a subpartition
     * descriptor instead of a partition spec.
     */
    static boolean merge_table_subpartitions_tail(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_subpartitions_tail"))
        {
            return false;
        }
        if (!nextTokenIs(builder_, ORA_MERGE))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, ORA_MERGE, ORA_SUBPARTITIONS);
        result_ = result_ && partition_extended_name(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_COMMA);
        result_ = result_ && partition_extended_name(builder_, level_ + 1);
        result_ = result_ && merge_table_subpartitions_tail_5(builder_, level_ + 1);
        result_ = result_ && merge_table_subpartitions_tail_6(builder_, level_ + 1);
        result_ = result_ && merge_table_subpartitions_tail_7(builder_, level_ + 1);
        result_ = result_ && merge_table_subpartitions_tail_8(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean merge_table_subpartitions_tail_5(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_subpartitions_tail_5"))
        {
            return false;
        }
        merge_table_subpartitions_tail_5_0(builder_, level_ + 1);
        return true;
    }

    private static boolean merge_table_subpartitions_tail_5_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_subpartitions_tail_5_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_INTO);
        result_ = result_ && merge_table_subpartitions_tail_5_0_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Range subpartition descriptor is tried first, then list. Whichever matches first wins.
     */
    private static boolean merge_table_subpartitions_tail_5_0_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_subpartitions_tail_5_0_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = range_subpartition_desc(builder_, level_ + 1);
        if (!result_)
        {
            result_ = list_subpartition_desc(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * This clause is optional; it always returns true whatever the inner rule does.
     */
    private static boolean merge_table_subpartitions_tail_6(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_subpartitions_tail_6"))
        {
            return false;
        }
        dependent_tables_clause(builder_, level_ + 1);
        return true;
    }

  /**
   * Rule methods for Oracle DDL clauses. Each takes the builder and the nesting depth l and passes l
   * + 1 to the rules it calls. Each returns true only if its text matched; a failed section rewinds
   * to where it was entered, so callers can try the next alternative.
   */
  /* ********************************************************** */
  // update_index_clauses?
  private static boolean merge_table_subpartitions_tail_7(PsiBuilder b, int l) {
    // Optional element: the outcome of update_index_clauses is ignored and true is returned, so a
    // missing clause never fails the caller.
    if (!recursion_guard_(b, l, "merge_table_subpartitions_tail_7")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parallel_clause?
  private static boolean merge_table_subpartitions_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_table_subpartitions_tail_8")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // column_short_reference (modify_col_properties_part+ | type_element? modify_col_properties_part*)
  static boolean modify_col_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && modify_col_properties_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // modify_col_properties_part+ | type_element? modify_col_properties_part*
  private static boolean modify_col_properties_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_1")) return false;
    Marker m = enter_section_(b);
    // Tried first so that text starting with a property part is read as a run of parts and not as
    // an omitted type_element.
    boolean k = modify_col_properties_1_0(b, l + 1);
    // If no part follows the column, this alternative still succeeds, because both of its elements
    // are optional. So after a column reference this rule matches even when nothing else follows.
    // Only the recursion guard can make it fail.
    if (!k) k = modify_col_properties_1_1(b, l + 1);
    exit_section_(b, m, null, k);
    return k;
  }

  // modify_col_properties_part+
  private static boolean modify_col_properties_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_1_0")) return false;
    Marker m = enter_section_(b);
    boolean k = modify_col_properties_part(b, l + 1);
    int c = current_position_(b);
    while (k) {
      if (!modify_col_properties_part(b, l + 1)) break;
      // Stops the loop if an iteration matched without consuming input. Without this check, a part
      // that can match empty text would repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "modify_col_properties_1_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, k);
    return k;
  }

  // type_element? modify_col_properties_part*
  private static boolean modify_col_properties_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_1_1")) return false;
    Marker m = enter_section_(b);
    boolean k = modify_col_properties_1_1_0(b, l + 1);
    // Always true unless the recursion guard trips, because both callees ignore what they match
    // and report success.
    k = k && modify_col_properties_1_1_1(b, l + 1);
    exit_section_(b, m, null, k);
    return k;
  }

  // type_element?
  private static boolean modify_col_properties_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_1_1_0")) return false;
    // The result is ignored: the type is optional, and failing to match it must not fail the rule.
    OraDdlParsing.type_element(b, l + 1);
    return true;
  }

  // modify_col_properties_part*
  private static boolean modify_col_properties_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_1_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!modify_col_properties_part(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_col_properties_1_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // default_constraint_definition
  //   | ENCRYPT encryption_spec
  //   | DECRYPT
  //   | column_constraint
  //   | lob_storage_clause
  //   | alter_xmlschemas_clause
  static boolean modify_col_properties_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_part")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that matches wins. default_constraint_definition is tried before
    // column_constraint, so input that both accept is parsed by the former.
    r = OraDdlParsing.default_constraint_definition(b, l + 1);
    if (!r) r = modify_col_properties_part_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DECRYPT);
    if (!r) r = OraDdlParsing.column_constraint(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = alter_xmlschemas_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPT encryption_spec
  private static boolean modify_col_properties_part_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_part_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENCRYPT);
    r = r && OraDdlParsing.encryption_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COLUMN column_short_reference NOT? SUBSTITUTABLE AT ALL LEVELS FORCE?
  static boolean modify_col_substitutable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_substitutable")) return false;
    // Cheap rejection before a marker is created. It must name the same token that is consumed
    // first below.
    if (!nextTokenIs(b, ORA_COLUMN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLUMN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && modify_col_substitutable_2(b, l + 1);
    // Pin 0 means nothing is pinned. The whole sequence must match, or the section is rewound to
    // before COLUMN.
    r = r && consumeTokens(b, 0, ORA_SUBSTITUTABLE, ORA_AT, ORA_ALL, ORA_LEVELS);
    r = r && modify_col_substitutable_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean modify_col_substitutable_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_substitutable_2")) return false;
    // NOT is optional and sits between the reference and SUBSTITUTABLE, so both "NOT
    // SUBSTITUTABLE" and plain "SUBSTITUTABLE" are accepted.
    consumeToken(b, ORA_NOT);
    return true;
  }

  // FORCE?
  private static boolean modify_col_substitutable_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_substitutable_7")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // NESTED TABLE collection_reference RETURN AS (LOCATOR|VALUE)
  static boolean modify_collection_retrieval_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_collection_retrieval_tail")) return false;
    if (!nextTokenIs(b, ORA_NESTED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NESTED, ORA_TABLE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_COLLECTION_REFERENCE);
    r = r && consumeTokens(b, 0, ORA_RETURN, ORA_AS);
    r = r && modify_collection_retrieval_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCATOR|VALUE
  private static boolean modify_collection_retrieval_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_collection_retrieval_tail_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOCATOR);
    // Exactly one of LOCATOR or VALUE is required after RETURN AS; anything else fails the whole
    // tail.
    if (!r) r = consumeToken(b, ORA_VALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MODIFY FILE string ATTRIBUTE '(' disk_region_clause_part ')'
  //   (',' string ATTRIBUTE '(' disk_region_clause_part ')')*
  static boolean modify_diskgroup_file(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_diskgroup_file")) return false;
    if (!nextTokenIs(b, ORA_MODIFY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MODIFY, ORA_FILE);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_ATTRIBUTE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && disk_region_clause_part(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    // Zero or more further files, each in the same shape as the first and led by a comma. A
    // trailing comma without a complete item is rewound, and the loop ends there.
    r = r && modify_diskgroup_file_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' string ATTRIBUTE '(' disk_region_clause_part ')')*
  private static boolean modify_diskgroup_file_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_diskgroup_file_7")) return false;
    int c = current_position_(b);
    while (true) {
      if (!modify_diskgroup_file_7_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_diskgroup_file_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' string ATTRIBUTE '(' disk_region_clause_part ')'
  private static boolean modify_diskgroup_file_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_diskgroup_file_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_ATTRIBUTE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && disk_region_clause_part(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT ATTRIBUTES (FOR PARTITION partition_reference)?
  //   (physical_attribute | TABLESPACE (DEFAULT|tablespace_reference) | logging_clause)*
  static boolean modify_index_default_attrs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DEFAULT, ORA_ATTRIBUTES);
    r = r && modify_index_default_attrs_2(b, l + 1);
    // The attribute list may be empty, so "DEFAULT ATTRIBUTES" alone, or followed only by FOR
    // PARTITION, is accepted.
    r = r && modify_index_default_attrs_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FOR PARTITION partition_reference)?
  private static boolean modify_index_default_attrs_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs_2")) return false;
    modify_index_default_attrs_2_0(b, l + 1);
    return true;
  }

  // FOR PARTITION partition_reference
  private static boolean modify_index_default_attrs_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FOR, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (physical_attribute | TABLESPACE (DEFAULT|tablespace_reference) | logging_clause)*
  private static boolean modify_index_default_attrs_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!modify_index_default_attrs_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_index_default_attrs_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // physical_attribute | TABLESPACE (DEFAULT|tablespace_reference) | logging_clause
  private static boolean modify_index_default_attrs_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = modify_index_default_attrs_3_0_1(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE (DEFAULT|tablespace_reference)
  private static boolean modify_index_default_attrs_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && modify_index_default_attrs_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT|tablespace_reference
  private static boolean modify_index_default_attrs_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs_3_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT is tried before the tablespace reference, so the keyword is taken as the keyword and
    // not as a tablespace name.
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // parameters_with_string
  // 	|COALESCE
  // 	|UPDATE BLOCK REFERENCES
  // 	|UNUSABLE
  // 	|(deallocate_unused_clause
  // 		|allocate_extent_clause
  // 		|physical_attribute|logging_clause
  // 		|key_compression )+
  static boolean modify_index_partition_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_partition_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.parameters_with_string(b, l + 1);
    if (!r) r = consumeToken(b, ORA_COALESCE);
    // parseTokens is used here rather than consumeTokens because this sequence is one alternative
    // among several. A partial match such as UPDATE BLOCK must not leave tokens consumed before
    // UNUSABLE and the list are tried.
    if (!r) r = parseTokens(b, 0, ORA_UPDATE, ORA_BLOCK, ORA_REFERENCES);
    if (!r) r = consumeToken(b, ORA_UNUSABLE);
    // The list alternative is tried last and requires at least one element. Several may follow one
    // another, for example an allocate_extent_clause followed by a logging_clause.
    if (!r) r = modify_index_partition_instruction_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (deallocate_unused_clause
  // 		|allocate_extent_clause
  // 		|physical_attribute|logging_clause
  // 		|key_compression )+
  private static boolean modify_index_partition_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_partition_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = modify_index_partition_instruction_4_0(b, l + 1);
    int c = current_position_(b);
    // The loop runs only if the first element matched; that is what makes this "one or more".
    while (r) {
      if (!modify_index_partition_instruction_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_index_partition_instruction_4", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // deallocate_unused_clause
  // 		|allocate_extent_clause
  // 		|physical_attribute|logging_clause
  // 		|key_compression
  private static boolean modify_index_partition_instruction_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_partition_instruction_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = deallocate_unused_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = OraDdlParsing.key_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION partition_reference modify_index_partition_instruction
  static boolean modify_index_partition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_partition_tail")) return false;
    // The PARTITION keyword, the partition reference and one instruction are all required; if any
    // is missing, the tail is rewound as a whole.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && modify_index_partition_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SUBPARTITION subpartition_ref
  // 	(UNUSABLE|allocate_extent_clause|deallocate_unused_clause)
  static boolean modify_index_subpartition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_subpartition_tail")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && modify_index_subpartition_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNUSABLE|allocate_extent_clause|deallocate_unused_clause
  private static boolean modify_index_subpartition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_subpartition_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Exactly one action is taken after the subpartition; unlike the partition form, actions do
    // not repeat here.
    r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // storage_clause
  //   |modify_lob_parameter_1
  //   |modify_lob_parameter_2
  //   |REBUILD FREEPOOLS
  //   |lob_retention_clause
  //   |lob_deduplicate_clause
  //   |lob_compression_clause
  //   |modify_lob_parameter_7
  //   |modify_lob_parameter_8
  //   |allocate_extent_clause
  //   |shrink_clause
  //   |deallocate_unused_clause
  static boolean modify_lob_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_lob_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that matches wins, in the order written. storage_clause is tried
    // before the other alternatives, so input it accepts never reaches them.
    r = OraDdlParsing.storage_clause(b, l + 1);
    if (!r) r = modify_lob_parameter_1(b, l + 1);
    if (!r) r = modify_lob_parameter_2(b, l + 1);
    // The two-token alternative is rewound on a partial match, so REBUILD not followed by
    // FREEPOOLS falls through to the remaining alternatives.
    if (!r) r = parseTokens(b, 0, ORA_REBUILD, ORA_FREEPOOLS);
    if (!r) r = lob_retention_clause(b, l + 1);
    if (!r) r = lob_deduplicate_clause(b, l + 1);
    if (!r) r = lob_compression_clause(b, l + 1);
    if (!r) r = modify_lob_parameter_7(b, l + 1);
    if (!r) r = modify_lob_parameter_8(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This parses PCTVERSION followed by a number. Both parts are required, and a failure leaves
   * nothing consumed.
   */
  private static boolean modify_lob_parameter_1(PsiBuilder builder, int level) {
    // Every rule fails when recursion_guard_ rejects the depth, and each nested call passes level
    // + 1 so that depth grows along every path.
    if (!recursion_guard_(builder, level, "modify_lob_parameter_1")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_PCTVERSION);
    result = result && SqlGeneratedParserUtil.parseNumber(builder, level + 1);
    // With a null element type this section creates no node of its own. It only groups the steps
    // so that a failure can be undone as a whole.
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * This parses FREEPOOLS followed by a number, with the same all-or-nothing rule as PCTVERSION.
   */
  private static boolean modify_lob_parameter_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_2")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_FREEPOOLS);
    result = result && SqlGeneratedParserUtil.parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ENCRYPT, with an optional encryption spec, is tried before DECRYPT. Exactly one of the two
   * keywords must be present.
   */
  private static boolean modify_lob_parameter_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_7")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = modify_lob_parameter_7_0(builder, level + 1);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, ORA_DECRYPT);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_lob_parameter_7_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_7_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_ENCRYPT);
    result = result && modify_lob_parameter_7_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_lob_parameter_7_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_7_0_1")) {
      return false;
    }
    // The spec's result is ignored, so ENCRYPT alone is accepted.
    OraDdlParsing.encryption_spec(builder, level + 1);
    return true;
  }

  /**
   * A plain CACHE is tried first. Only when it is absent are NOCACHE or CACHE READS tried, each
   * with an optional logging clause.
   */
  private static boolean modify_lob_parameter_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_8")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_CACHE);
    if (!result) {
      result = modify_lob_parameter_8_1(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_lob_parameter_8_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_8_1")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = modify_lob_parameter_8_1_0(builder, level + 1);
    // The logging clause is optional. This step fails only when neither NOCACHE nor CACHE READS
    // was found.
    result = result && modify_lob_parameter_8_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_lob_parameter_8_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_8_1_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_NOCACHE);
    if (!result) {
      result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{ORA_CACHE, ORA_READS});
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_lob_parameter_8_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_8_1_1")) {
      return false;
    }
    // The result is ignored because the logging clause may be absent.
    OraDdlParsing.logging_clause(builder, level + 1);
    return true;
  }

  @SuppressWarnings("DuplicatedCode")
  static boolean modify_lob_storage_clause_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_storage_clause_tail")) {
      return false;
    }
    // This cheap lookahead rejects anything not starting with LOB before a marker is opened. The
    // rule still fails later if the parentheses or column are missing.
    if (!nextTokenIs(builder, ORA_LOB)) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // The expected shape is LOB ( column ) ( parameters ). Each step runs only if every earlier
    // step succeeded.
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_LOB);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_LEFT_PAREN);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_RIGHT_PAREN);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_LEFT_PAREN);
    result = result && modify_lob_storage_clause_tail_5(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_lob_storage_clause_tail_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_storage_clause_tail_5")) {
      return false;
    }
    // pos records where the previous parameter ended, so the guard below can tell whether the last
    // iteration consumed anything.
    int pos = current_position_(builder);
    // zero or more lob parameters; stops when nothing more is consumed
    while (true) {
      if (!modify_lob_parameter(builder, level + 1)) {
        break;
      }
      // This stops the loop when a parameter reports success without moving past pos. Without it,
      // a parameter that matches empty input would repeat forever at the same token.
      if (!empty_element_parsed_guard_(builder, "modify_lob_storage_clause_tail_5", pos)) {
        break;
      }
      pos = current_position_(builder);
    }
    // This is always true, so the parameter list may be empty: "LOB (c) ()" passes once both
    // parentheses are present.
    return true;
  }

  @SuppressWarnings("DuplicatedCode")
  static boolean modify_mv_column_clause_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_mv_column_clause_tail")) {
      return false;
    }
    if (!nextTokenIs(builder, ORA_LEFT_PAREN)) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_LEFT_PAREN);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result = result && modify_mv_column_clause_tail_2(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_mv_column_clause_tail_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_mv_column_clause_tail_2")) {
      return false;
    }
    // The encryption choice is optional, so "(c)" with no keyword is accepted.
    modify_mv_column_clause_tail_2_0(builder, level + 1);
    return true;
  }

  private static boolean modify_mv_column_clause_tail_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_mv_column_clause_tail_2_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = modify_mv_column_clause_tail_2_0_0(builder, level + 1);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, ORA_DECRYPT);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_mv_column_clause_tail_2_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_mv_column_clause_tail_2_0_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_ENCRYPT);
    result = result && modify_mv_column_clause_tail_2_0_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_mv_column_clause_tail_2_0_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_mv_column_clause_tail_2_0_0_1")) {
      return false;
    }
    // The spec is optional after ENCRYPT, and its result is ignored.
    OraDdlParsing.encryption_spec(builder, level + 1);
    return true;
  }

  /**
   * The alternatives are tried in this order and the first success wins. A failed alternative
   * leaves no consumed tokens behind, so the next one starts at the same token.
   */
  static boolean modify_partition_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // Both this branch and modify_partition_tail_4 begin with ADD. For "ADD VALUES (1, 2)", ADD is
    // consumed here, no subpartition description follows, the section is rolled back, and the
    // VALUES form is matched further down.
    result = modify_partition_tail_0(builder, level + 1);
    if (!result) {
      result = modify_partition_tail_1(builder, level + 1);
    }
    if (!result) {
      result = alter_mapping_table_clause(builder, level + 1);
    }
    if (!result) {
      result = modify_partition_tail_3(builder, level + 1);
    }
    if (!result) {
      result = modify_partition_tail_4(builder, level + 1);
    }
    if (!result) {
      result = partition_attributes(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  @SuppressWarnings("DuplicatedCode")
  private static boolean modify_partition_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // ADD alone is not enough: one of the range, hash or list subpartition descriptions must
    // follow, or the whole branch fails.
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_ADD);
    result = result && modify_partition_tail_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // Only one of range, hash or list is used. The trailing clauses after each description are
    // optional and never make the branch fail.
    result = modify_partition_tail_0_1_0(builder, level + 1);
    if (!result) {
      result = modify_partition_tail_0_1_1(builder, level + 1);
    }
    if (!result) {
      result = modify_partition_tail_0_1_2(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = range_subpartition_desc(builder, level + 1);
    result = result && modify_partition_tail_0_1_0_1(builder, level + 1);
    result = result && modify_partition_tail_0_1_0_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_0_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_0_1")) {
      return false;
    }
    dependent_tables_clause(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_0_2")) {
      return false;
    }
    update_index_clauses(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_1")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // Only the hash form accepts a trailing parallel clause, after the dependent-table and index
    // clauses, in that order.
    result = hash_subpartition_by_quantity(builder, level + 1);
    result = result && modify_partition_tail_0_1_1_1(builder, level + 1);
    result = result && modify_partition_tail_0_1_1_2(builder, level + 1);
    result = result && modify_partition_tail_0_1_1_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_0_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_1_1")) {
      return false;
    }
    dependent_tables_clause(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_1_2")) {
      return false;
    }
    update_index_clauses(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_1_3")) {
      return false;
    }
    OraDdlParsing.parallel_clause(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_2")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = list_subpartition_desc(builder, level + 1);
    result = result && modify_partition_tail_0_1_2_1(builder, level + 1);
    result = result && modify_partition_tail_0_1_2_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_0_1_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_2_1")) {
      return false;
    }
    dependent_tables_clause(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_2_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_2_2")) {
      return false;
    }
    update_index_clauses(builder, level + 1);
    return true;
  }

  @SuppressWarnings("DuplicatedCode")
  private static boolean modify_partition_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_1")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // COALESCE and SUBPARTITION are both required, in this order. Update-index and parallel
    // clauses may follow, in that order.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 0, new IElementType[]{ORA_COALESCE, ORA_SUBPARTITION});
    result = result && modify_partition_tail_1_2(builder, level + 1);
    result = result && modify_partition_tail_1_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_1_2")) {
      return false;
    }
    update_index_clauses(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_1_3")) {
      return false;
    }
    OraDdlParsing.parallel_clause(builder, level + 1);
    return true;
  }

  @SuppressWarnings("DuplicatedCode")
  private static boolean modify_partition_tail_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_3")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // This step always succeeds, so "REBUILD UNUSABLE LOCAL INDEXES" and "UNUSABLE LOCAL INDEXES"
    // are both accepted.
    result = modify_partition_tail_3_0(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeTokens(builder, 0, new IElementType[]{ORA_UNUSABLE, ORA_LOCAL, ORA_INDEXES});
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_3_0")) {
      return false;
    }
    // REBUILD is optional, and the result is deliberately ignored.
    SqlGeneratedParserUtil.consumeToken(builder, ORA_REBUILD);
    return true;
  }

  @SuppressWarnings("DuplicatedCode")
  private static boolean modify_partition_tail_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_4")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // Either ADD or DROP must come first, then VALUES and a parenthesised value list.
    result = modify_partition_tail_4_0(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_VALUES);
    result = result && OraExpressionParsing.value_paren_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_4_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_ADD);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, ORA_DROP);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  @SuppressWarnings("DuplicatedCode")
  static boolean modify_table_default_attrs_part(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_table_default_attrs_part")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = modify_table_default_attrs_part_0(builder, level + 1);
    if (!result) {
      result = OraDdlParsing.deferred_segment_creation(builder, level + 1);
    }
    if (!result) {
      result = OraDdlParsing.segment_attribute_clause(builder, level + 1);
    }
    if (!result) {
      result = OraDdlParsing.table_compression(builder, level + 1);
    }
    if (!result) {
      result = modify_table_default_attrs_part_4(builder, level + 1);
    }
    if (!result) {
      result = OraDdlParsing.key_compression(builder, level + 1);
    }
    if (!result) {
      result = modify_table_default_attrs_part_6(builder, level + 1);
    }
    if (!result) {
      result = modify_table_default_attrs_part_7(builder, level + 1);
    }
    if (!result) {
      result = modify_table_default_attrs_part_8(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  @SuppressWarnings("DuplicatedCode")
  private static boolean modify_table_default_attrs_part_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_table_default_attrs_part_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // FOR must be followed by a partition name. FOR alone fails and is rolled back.
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_FOR);
    result = result && partition_extended_name(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_table_default_attrs_part_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_table_default_attrs_part_4")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // PCTTHRESHOLD needs a number after it. A bare keyword fails, and the next alternative is
    // tried from the same token.
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_PCTTHRESHOLD);
    result = result && SqlGeneratedParserUtil.parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  @SuppressWarnings("DuplicatedCode")
  private static boolean modify_table_default_attrs_part_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_table_default_attrs_part_6")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // ADD must be followed by the overflow clause tail, otherwise this alternative fails.
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_ADD);
    result = result && add_overflow_clause_tail(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * DEFAULT ATTRIBUTES modify_table_default_attrs_part*
   */
  static boolean modify_table_default_attrs_tail(PsiBuilder b, int l) {
    // l is the nesting depth. Every nested call passes l + 1 so the guard can stop runaway
    // recursion before any token is consumed.
    if (!recursion_guard_(b, l, "modify_table_default_attrs_tail")) return false;
    // This cheap look-ahead on DEFAULT returns false before a marker is opened, so non-matching
    // input costs no section.
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Both DEFAULT and ATTRIBUTES must follow in order. Pin 0 means a missing ATTRIBUTES fails the
    // whole rule, which then rewinds at exit_section_.
    boolean r = consumeTokens(b, 0, ORA_DEFAULT, ORA_ATTRIBUTES);
    r = r && modify_table_default_attrs_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * modify_table_default_attrs_part*
   */
  private static boolean modify_table_default_attrs_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_tail_2")) return false;
    // c records the position before each pass. The guard ends the loop if an iteration consumes
    // nothing, so a zero-width match cannot spin forever. Zero parts is valid, so this always
    // returns true.
    int c = current_position_(b);
    while (modify_table_default_attrs_part(b, l + 1) && empty_element_parsed_guard_(b, "modify_table_default_attrs_tail_2", c)) c = current_position_(b);
    return true;
  }

  /**
   * OVERFLOW modify_table_default_attrs_part_7_1
   */
  private static boolean modify_table_default_attrs_part_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_7")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_OVERFLOW);
    r = r && modify_table_default_attrs_part_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (modify_table_default_attrs_part_7_1_0)*
   */
  private static boolean modify_table_default_attrs_part_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_7_1")) return false;
    // This is zero or more repetitions with the same progress guard. An OVERFLOW with nothing
    // after it still matches.
    int c = current_position_(b);
    while (modify_table_default_attrs_part_7_1_0(b, l + 1) && empty_element_parsed_guard_(b, "modify_table_default_attrs_part_7_1", c)) c = current_position_(b);
    return true;
  }

  /**
   * segment_attribute_clause | allocate_extent_clause | shrink_clause | deallocate_unused_clause
   */
  private static boolean modify_table_default_attrs_part_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_7_1_0")) return false;
    // The alternatives are tried in this order and the first success wins. A failed attempt
    // rewinds to this marker, so each one starts from the same token.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * modify_table_default_attrs_part_8_0 LEFT_PAREN modify_table_default_attrs_part_8_2 RIGHT_PAREN
   */
  private static boolean modify_table_default_attrs_part_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_8")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The column must be wrapped in parentheses after LOB but not after VARRAY. The parenthesised
    // lob_parameter list may be empty.
    boolean r = modify_table_default_attrs_part_8_0(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && modify_table_default_attrs_part_8_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * modify_table_default_attrs_part_8_0_0 | modify_table_default_attrs_part_8_0_1
   */
  private static boolean modify_table_default_attrs_part_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_8_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = modify_table_default_attrs_part_8_0_0(b, l + 1);
    if (!r) r = modify_table_default_attrs_part_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * LOB LEFT_PAREN column_short_reference RIGHT_PAREN
   */
  private static boolean modify_table_default_attrs_part_8_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_8_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LOB);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * VARRAY column_short_reference
   */
  private static boolean modify_table_default_attrs_part_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_8_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * lob_parameter*
   */
  private static boolean modify_table_default_attrs_part_8_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_8_2")) return false;
    // An empty list is accepted, so "LOB (c) ()" parses.
    int c = current_position_(b);
    while (OraDdlParsing.lob_parameter(b, l + 1) && empty_element_parsed_guard_(b, "modify_table_default_attrs_part_8_2", c)) c = current_position_(b);
    return true;
  }

  /**
   * allocate_extent_clause | deallocate_unused_clause | shrink_clause | modify_table_subpartition_tail_3 | modify_table_subpartition_tail_4 | modify_table_subpartition_tail_5
   */
  static boolean modify_table_subpartition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Seeding r with false lets every alternative share the same || chain. Order matters, because
    // an earlier alternative that matches a prefix hides later ones.
    boolean r = false;
    r = r || allocate_extent_clause(b, l + 1);
    r = r || deallocate_unused_clause(b, l + 1);
    r = r || shrink_clause(b, l + 1);
    r = r || modify_table_subpartition_tail_3(b, l + 1);
    r = r || modify_table_subpartition_tail_4(b, l + 1);
    r = r || modify_table_subpartition_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (modify_table_subpartition_tail_3_0)+
   */
  private static boolean modify_table_subpartition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // This is one or more repetitions. The first item is required, and c is taken only after it,
    // so the loop measures progress from there.
    boolean r = modify_table_subpartition_tail_3_0(b, l + 1);
    int c = current_position_(b);
    while (r && modify_table_subpartition_tail_3_0(b, l + 1) && empty_element_parsed_guard_(b, "modify_table_subpartition_tail_3", c)) c = current_position_(b);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (modify_table_subpartition_tail_3_0_0) LEFT_PAREN modify_table_subpartition_tail_3_0_2 RIGHT_PAREN
   */
  private static boolean modify_table_subpartition_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Here LOB takes the column without parentheses, unlike the default-attributes form. Only
    // modify_lob_parameter entries are allowed inside the parentheses, and there may be none.
    boolean r = modify_table_subpartition_tail_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && modify_table_subpartition_tail_3_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * modify_table_subpartition_tail_3_0_0_0 | modify_table_subpartition_tail_3_0_0_1
   */
  private static boolean modify_table_subpartition_tail_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = modify_table_subpartition_tail_3_0_0_0(b, l + 1);
    if (!r) r = modify_table_subpartition_tail_3_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * LOB column_short_reference
   */
  private static boolean modify_table_subpartition_tail_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LOB);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * VARRAY column_short_reference
   */
  private static boolean modify_table_subpartition_tail_3_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (modify_lob_parameter)*
   */
  private static boolean modify_table_subpartition_tail_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0_2")) return false;
    int c = current_position_(b);
    while (modify_lob_parameter(b, l + 1) && empty_element_parsed_guard_(b, "modify_table_subpartition_tail_3_0_2", c)) c = current_position_(b);
    return true;
  }

  /**
   * modify_table_subpartition_tail_4_0 UNUSABLE LOCAL INDEXES
   */
  private static boolean modify_table_subpartition_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // REBUILD is optional, so this alternative can start directly at UNUSABLE. All of UNUSABLE
    // LOCAL INDEXES must then follow.
    boolean r = modify_table_subpartition_tail_4_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_UNUSABLE, ORA_LOCAL, ORA_INDEXES);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * REBUILD?
   */
  private static boolean modify_table_subpartition_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_4_0")) return false;
    // The result is ignored on purpose. An absent REBUILD is not a failure.
    consumeToken(b, ORA_REBUILD);
    return true;
  }

  /**
   * modify_table_subpartition_tail_5_0 VALUES value_paren_expression
   */
  private static boolean modify_table_subpartition_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_5")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Exactly one of ADD or DROP is required before VALUES.
    boolean r = modify_table_subpartition_tail_5_0(b, l + 1);
    r = r && consumeToken(b, ORA_VALUES);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ADD | DROP
   */
  private static boolean modify_table_subpartition_tail_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_5_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MODIFY VOLUME asm_volume modify_volume_clause_3 modify_volume_clause_4 modify_volume_clause_5
   */
  static boolean modify_volume_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause")) return false;
    // A quick check on MODIFY avoids opening the pinned section for unrelated input.
    if (!nextTokenIs(b, ORA_MODIFY)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    // With pin 1, a matched MODIFY is enough to commit to this rule. A missing VOLUME is then
    // reported as an error instead of failing the rule.
    boolean r = consumeTokens(b, 1, ORA_MODIFY, ORA_VOLUME);
    // p records whether the leading keywords matched. From here on each part is still attempted
    // even if an earlier one failed, so errors are reported per part rather than dropping the
    // whole clause.
    boolean p = r;
    r = r && report_error_(b, asm_volume(b, l + 1));
    // The p && ... && r order calls the part first and only then folds in the earlier result.
    // Putting r first would skip parsing after the first error.
    r = p && report_error_(b, modify_volume_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, modify_volume_clause_4(b, l + 1)) && r;
    r = p && modify_volume_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Once pinned, the clause reports success even with errors in its tail. This keeps callers
    // from trying other alternatives over the same tokens.
    return r || p;
  }

  /**
   * (ATTRIBUTE disk_region_clause_part)?
   */
  private static boolean modify_volume_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_3")) return false;
    // This is an optional group. Its outcome is ignored, and a failed partial match rewinds inside
    // the callee.
    modify_volume_clause_3_0(b, l + 1);
    return true;
  }

  /**
   * ATTRIBUTE disk_region_clause_part
   */
  private static boolean modify_volume_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_ATTRIBUTE);
    r = r && disk_region_clause_part(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (MOUNTPATH string)?
   */
  private static boolean modify_volume_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_4")) return false;
    modify_volume_clause_4_0(b, l + 1);
    return true;
  }

  /**
   * MOUNTPATH string
   */
  private static boolean modify_volume_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_4_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_MOUNTPATH);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (USAGE string)?
   */
  private static boolean modify_volume_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_5")) return false;
    modify_volume_clause_5_0(b, l + 1);
    return true;
  }

  /**
   * USAGE string
   */
  private static boolean modify_volume_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_5_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_USAGE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MOVE move_mv_log_clause_1 move_mv_log_clause_2
   */
  static boolean move_mv_log_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_mv_log_clause")) return false;
    if (!nextTokenIs(b, ORA_MOVE)) return false;
    // The pinned section mirrors modify_volume_clause. After MOVE, the rest is parsed with errors
    // reported in place.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, ORA_MOVE);
    boolean p = r;
    r = r && report_error_(b, move_mv_log_clause_1(b, l + 1));
    // parallel_clause is optional here, so this step always succeeds. Only the segment attributes
    // can contribute an error.
    r = p && move_mv_log_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * segment_attribute_clause*
   */
  private static boolean move_mv_log_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_mv_log_clause_1")) return false;
    int c = current_position_(b);
    while (OraDdlParsing.segment_attribute_clause(b, l + 1) && empty_element_parsed_guard_(b, "move_mv_log_clause_1", c)) c = current_position_(b);
    return true;
  }

  /**
   * parallel_clause?
   */
  private static boolean move_mv_log_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_mv_log_clause_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /**
   * ONLINE? segment_attribute_clause* table_compression? index_org_table_clause_part? move_table_clause_tail_4 move_table_clause_tail_5
   */
  static boolean move_table_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Every part is optional or a zero-or-more loop, so this rule succeeds even when it consumes
    // nothing. Callers cannot use its result to detect that a tail is present.
    boolean r = move_table_clause_tail_0(b, l + 1);
    r = r && move_table_clause_tail_1(b, l + 1);
    r = r && move_table_clause_tail_2(b, l + 1);
    r = r && move_table_clause_tail_3(b, l + 1);
    r = r && move_table_clause_tail_4(b, l + 1);
    r = r && move_table_clause_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ONLINE?
   */
  private static boolean move_table_clause_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_0")) return false;
    // ONLINE may be absent, and the result is ignored.
    consumeToken(b, ORA_ONLINE);
    return true;
  }

  /**
   * segment_attribute_clause*
   */
  private static boolean move_table_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_1")) return false;
    // Zero or more segment attributes are accepted. The guard stops the loop when an iteration
    // makes no progress.
    int c = current_position_(b);
    while (OraDdlParsing.segment_attribute_clause(b, l + 1) && empty_element_parsed_guard_(b, "move_table_clause_tail_1", c)) c = current_position_(b);
    return true;
  }

  /**
   * table_compression?
   */
  private static boolean move_table_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_2")) return false;
    OraDdlParsing.table_compression(b, l + 1);
    return true;
  }

  /**
   * index_org_table_clause_part?
   */
  private static boolean move_table_clause_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_3")) return false;
    OraDdlParsing.index_org_table_clause_part(b, l + 1);
    return true;
  }

  /**
   * move_table_clause_tail_4_0?
   */
  private static boolean move_table_clause_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_4")) return false;
    // This group is optional, so the result of the inner rule is ignored and this step always
    // succeeds.
    move_table_clause_tail_4_0(b, l + 1);
    return true;
  }
  
  // ( lob_storage_clause | varray_col_properties )*
  private static boolean move_table_clause_tail_4_0(PsiBuilder b, int l) {
    // Every rule starts with this depth check and fails when it trips. Deeply nested input ends in
    // a failed match instead of unbounded recursion.
    if (!recursion_guard_(b, l, "move_table_clause_tail_4_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!move_table_clause_tail_4_0_0(b, l + 1)) break;
      // Stops the repetition when a pass succeeded without moving past c. Otherwise a zero-width
      // match would repeat forever.
      if (!empty_element_parsed_guard_(b, "move_table_clause_tail_4_0", c)) break;
      // Moves the reference point on, so the next progress check compares against the start of the
      // next pass rather than the start of the loop.
      c = current_position_(b);
    }
    return true;
  }

  // lob_storage_clause | varray_col_properties
  private static boolean move_table_clause_tail_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean move_table_clause_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_5")) return false;
    // The result is ignored because the clause is optional. This rule succeeds whether or not a
    // parallel clause is present.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /*
   * (MAPPING TABLE)? table_partition_description? update_index_clauses? parallel_clause?
   */
  static boolean move_table_partition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_partition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every step below is optional and returns true, so this rule succeeds on empty input. It
    // consumes only the parts that are present, in this fixed order.
    r = move_table_partition_tail_0(b, l + 1);
    r = r && move_table_partition_tail_1(b, l + 1);
    r = r && move_table_partition_tail_2(b, l + 1);
    r = r && move_table_partition_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MAPPING TABLE)?
  private static boolean move_table_partition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_partition_tail_0")) return false;
    // MAPPING and TABLE are matched as a pair, and the result is ignored because the pair is
    // optional.
    parseTokens(b, 0, ORA_MAPPING, ORA_TABLE);
    return true;
  }

  // table_partition_description?
  private static boolean move_table_partition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_partition_tail_1")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean move_table_partition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_partition_tail_2")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean move_table_partition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_partition_tail_3")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /*
   * (range_or_list_subpartition_desc | hash_subpartition_by_quantity)
   * update_index_clauses? parallel_clause?
   */
  static boolean move_table_subpartition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_subpartition_tail")) return false;
    // Fails fast unless the next token is SUBPARTITION or SUBPARTITIONS, before any section is
    // opened.
    if (!nextTokenIs(b, "", ORA_SUBPARTITION, ORA_SUBPARTITIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Exactly one of the two subpartition forms is required. The trailing update-index and
    // parallel parts may be absent.
    r = move_table_subpartition_tail_0(b, l + 1);
    r = r && move_table_subpartition_tail_1(b, l + 1);
    r = r && move_table_subpartition_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // range_or_list_subpartition_desc | hash_subpartition_by_quantity
  private static boolean move_table_subpartition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_subpartition_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The range-or-list form is tried first. The hash-by-quantity form is attempted only when it
    // fails.
    r = range_or_list_subpartition_desc(b, l + 1);
    if (!r) r = hash_subpartition_by_quantity(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_index_clauses?
  private static boolean move_table_subpartition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_subpartition_tail_1")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean move_table_subpartition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_subpartition_tail_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /*
   * XMLSchemas '(' single_xmlschema_spec (',' single_xmlschema_spec)* ')'
   */
  static boolean multiple_xmlschema_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiple_xmlschema_spec")) return false;
    if (!nextTokenIs(b, ORA_XMLSCHEMAS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_XMLSCHEMAS);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // At least one schema spec is required inside the parentheses, so "XMLSchemas ()" does not
    // match.
    r = r && single_xmlschema_spec(b, l + 1);
    r = r && multiple_xmlschema_spec_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' single_xmlschema_spec)*
  private static boolean multiple_xmlschema_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiple_xmlschema_spec_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!multiple_xmlschema_spec_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "multiple_xmlschema_spec_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' single_xmlschema_spec
  private static boolean multiple_xmlschema_spec_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiple_xmlschema_spec_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && single_xmlschema_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * ADD add_mv_log_instruction (',' add_mv_log_instruction)* new_values_clause?
   */
  static boolean mv_log_augmentation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_augmentation")) return false;
    // Fails fast unless ADD is next. The rule then requires one instruction, followed by any
    // number of comma-prefixed instructions.
    if (!nextTokenIs(b, ORA_ADD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    r = r && mv_log_augmentation_1(b, l + 1);
    r = r && mv_log_augmentation_2(b, l + 1);
    r = r && mv_log_augmentation_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // add_mv_log_instruction
  private static boolean mv_log_augmentation_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_augmentation_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = add_mv_log_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' add_mv_log_instruction)*
  private static boolean mv_log_augmentation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_augmentation_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!mv_log_augmentation_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "mv_log_augmentation_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' add_mv_log_instruction
  private static boolean mv_log_augmentation_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_augmentation_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && add_mv_log_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // new_values_clause?
  private static boolean mv_log_augmentation_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_augmentation_3")) return false;
    // The new-values clause is optional, so its result does not affect the outcome of the
    // augmentation.
    OraDdlParsing.new_values_clause(b, l + 1);
    return true;
  }

  /*
   * PARTITION identifier segment_attribute_clause*
   */
  public static boolean nested_table_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseIdentifier(b, l + 1);
    r = r && nested_table_partition_definition_2(b, l + 1);
    // The resulting node is typed as a partition definition. Zero segment attribute clauses is
    // accepted, e.g. "PARTITION p1".
    exit_section_(b, m, OraTypes.ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean nested_table_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_partition_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "nested_table_partition_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
   * table_constraint_ex | supplemental_logging_props | (SQL_column_short_reference object_properties_column_property*)
   */
  static boolean object_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_properties")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in this order, and the first match wins. A table constraint is tried
    // before supplemental logging, and both before a bare column reference.
    r = OraDdlParsing.table_constraint_ex(b, l + 1);
    if (!r) r = supplemental_logging_props(b, l + 1);
    if (!r) r = object_properties_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL_column_short_reference object_properties_column_property*
  private static boolean object_properties_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_properties_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A column reference on its own, with no properties after it, is enough for this alternative
    // to match.
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && object_properties_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // object_properties_column_property*
  private static boolean object_properties_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_properties_2_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!object_properties_column_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "object_properties_2_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
   * (default_constraint_definition | column_constraint_ex)
   */
  static boolean object_properties_column_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_properties_column_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A default definition is tried before a column constraint on each pass of the property loop.
    r = OraDdlParsing.default_constraint_definition(b, l + 1);
    if (!r) r = OraDdlParsing.column_constraint_ex(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * ON (DIRECTORY directory_reference | EDITION edition_reference | MINING MODEL java_reference
   *     | JAVA (SOURCE | RESOURCE) SQL_reference | SQL_reference)
   */
  public static boolean on_object_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    // This section form takes the depth and a pin level, unlike the plain sections elsewhere in
    // this class, because the rule commits once ON is matched.
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_ON);
    // p records that ON was consumed. From here the rule counts as matched even if no target
    // follows.
    p = r;
    r = r && on_object_clause_1(b, l + 1);
    // The node is typed ORA_ON_TARGET_CLAUSE even when only ON was parsed, because p is passed
    // along with r.
    exit_section_(b, l, m, OraTypes.ORA_ON_TARGET_CLAUSE, r, p, null);
    // Returns true when ON was consumed but the target failed. The caller therefore never tries
    // another alternative after a bare ON.
    return r || p;
  }

  // DIRECTORY directory_reference
  //                              | EDITION edition_reference
  //                              | MINING MODEL java_reference
  //                              | JAVA (SOURCE | RESOURCE) SQL_reference
  //                              | SQL_reference
  private static boolean on_object_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_object_clause_1_0(b, l + 1);
    if (!r) r = on_object_clause_1_1(b, l + 1);
    if (!r) r = on_object_clause_1_2(b, l + 1);
    if (!r) r = on_object_clause_1_3(b, l + 1);
    // The bare reference is tried last so that the keyword-led forms (DIRECTORY, EDITION, MINING
    // MODEL, JAVA) are checked before a plain name.
    if (!r) r = parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIRECTORY directory_reference
  private static boolean on_object_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DIRECTORY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EDITION edition_reference
  private static boolean on_object_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EDITION);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINING MODEL java_reference
  private static boolean on_object_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MINING and MODEL must appear together before the reference.
    r = consumeTokens(b, 0, ORA_MINING, ORA_MODEL);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // JAVA (SOURCE | RESOURCE) SQL_reference
  private static boolean on_object_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_JAVA);
    // Exactly one of SOURCE or RESOURCE must follow JAVA, before the reference.
    r = r && on_object_clause_1_3_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SOURCE | RESOURCE
  private static boolean on_object_clause_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause_1_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // matches nothing and always succeeds
  static boolean opaque_format_option(PsiBuilder b, int l) {
    // Takes no input and reports success, so any loop that repeats it ends only through the
    // no-progress check in that loop.
    return true;
  }

  /*
   * opaque_format_option*
   */
  static boolean opaque_format_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_spec")) return false;
    int c = current_position_(b);
    while (true) {
      if (!opaque_format_option(b, l + 1)) break;
      // This check is what ends the loop: opaque_format_option never consumes a token, so the
      // position still equals c after the first pass. Without it the loop would never terminate.
      if (!empty_element_parsed_guard_(b, "opaque_format_spec", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
   * SQL_operator_reference '(' type_element_opt_length (',' type_element_opt_length)* ')'
   */
  static boolean operator_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_prototype")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_OPERATOR_REFERENCE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // At least one argument type is required between the parentheses. Further types each need a
    // leading comma.
    r = r && OraDdlParsing.type_element_opt_length(b, l + 1);
    r = r && operator_prototype_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' type_element_opt_length)*
  private static boolean operator_prototype_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_prototype_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!operator_prototype_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "operator_prototype_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' type_element_opt_length
  private static boolean operator_prototype_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_prototype_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && OraDdlParsing.type_element_opt_length(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * PARTITION SQL_partition_reference followed by the partition's storage clauses
   */
  static boolean out_of_line_part_storage(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage")) return false;
    // Fails fast unless PARTITION is next. The partition reference and the storage parts that
    // follow are then matched in order.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    r = r && out_of_line_part_storage_2(b, l + 1);
    r = r && out_of_line_part_storage_3(b, l + 1);
    r = r && out_of_line_part_storage_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // nested_table_definition | lob_storage_clause | varray_col_properties
  private static boolean out_of_line_part_storage_2(PsiBuilder b, int l) {
    // The alternatives are tried in this order and the first one that matches wins, so reordering
    // them can change which clause claims an ambiguous prefix.
    if (!recursion_guard_(b, l, "out_of_line_part_storage_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.nested_table_definition(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    // The section is closed with no element type, so success adds no node of its own, and failure
    // rewinds the builder to where the section opened.
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This accepts zero or more storage items and always returns true, so an empty run is valid.
   */
  private static boolean out_of_line_part_storage_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!out_of_line_part_storage_3_0(b, l + 1)) break;
      // The loop stops if an iteration succeeded without moving past position c. Without this
      // check, an item that matches nothing would loop forever.
      if (!empty_element_parsed_guard_(b, "out_of_line_part_storage_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean out_of_line_part_storage_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.nested_table_definition(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This optional subpartition group always succeeds. If the group itself fails, its section is
   * rewound and no tokens are consumed.
   */
  private static boolean out_of_line_part_storage_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_4")) return false;
    out_of_line_part_storage_4_0(b, l + 1);
    return true;
  }

  // ( SUBPARTITION subpartition_ref storage_item storage_item* )
  private static boolean out_of_line_part_storage_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && out_of_line_part_storage_4_0_3(b, l + 1);
    r = r && out_of_line_part_storage_4_0_4(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean out_of_line_part_storage_4_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_4_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.nested_table_definition(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean out_of_line_part_storage_4_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_4_0_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!out_of_line_part_storage_4_0_4_0(b, l + 1)) break;
      // This guard has the same purpose as above. c is refreshed after every successful item, so
      // each round must consume tokens.
      if (!empty_element_parsed_guard_(b, "out_of_line_part_storage_4_0_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean out_of_line_part_storage_4_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_4_0_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.nested_table_definition(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLESPACE tablespace_ref (, tablespace_ref)* | DATAFILE string_or_number (, string_or_number)*
  static boolean partial_database_recovery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery")) return false;
    // This quick check rejects any input that does not start with DATAFILE or TABLESPACE before a
    // section is opened, so nothing needs rewinding.
    if (!nextTokenIs(b, "", ORA_DATAFILE, ORA_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TABLESPACE is tried before DATAFILE. Each branch starts by consuming its own keyword, so at
    // most one of them can match.
    r = partial_database_recovery_0(b, l + 1);
    if (!r) r = partial_database_recovery_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref (, tablespace_ref)*
  private static boolean partial_database_recovery_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    // The comma list never fails. A trailing comma with no reference makes only that item fail and
    // rewind, which leaves the comma unconsumed.
    r = r && partial_database_recovery_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (, tablespace_ref)*
  private static boolean partial_database_recovery_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partial_database_recovery_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partial_database_recovery_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , tablespace_ref
  private static boolean partial_database_recovery_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATAFILE string_or_number (, string_or_number)*
  private static boolean partial_database_recovery_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    r = r && string_or_number(b, l + 1);
    r = r && partial_database_recovery_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (, string_or_number)*
  private static boolean partial_database_recovery_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partial_database_recovery_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partial_database_recovery_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , string_or_number
  private static boolean partial_database_recovery_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && string_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // attribute_item* [OVERFLOW overflow_item*] [table_compression]
  // ((LOB column | VARRAY column) ( modify_lob_parameter* ))*
  static boolean partition_attributes(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_attributes_0(b, l + 1);
    r = r && partition_attributes_1(b, l + 1);
    r = r && partition_attributes_2(b, l + 1);
    r = r && partition_attributes_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_attributes_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_0")) return false;
    partition_attributes_0_0(b, l + 1);
    return true;
  }

  private static boolean partition_attributes_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_0_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partition_attributes_0_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_attributes_0_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // physical_attribute | logging_clause | allocate_extent_clause | deallocate_unused_clause | shrink_clause
  private static boolean partition_attributes_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OVERFLOW overflow_item*]
  private static boolean partition_attributes_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_1")) return false;
    partition_attributes_1_0(b, l + 1);
    return true;
  }

  // OVERFLOW overflow_item*
  private static boolean partition_attributes_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && partition_attributes_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // overflow_item*
  private static boolean partition_attributes_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partition_attributes_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_attributes_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // physical_attribute | logging_clause | allocate_extent_clause | deallocate_unused_clause
  private static boolean partition_attributes_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [table_compression]
  private static boolean partition_attributes_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_2")) return false;
    OraDdlParsing.table_compression(b, l + 1);
    return true;
  }

  private static boolean partition_attributes_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3")) return false;
    partition_attributes_3_0(b, l + 1);
    return true;
  }

  // ((LOB column | VARRAY column) ( modify_lob_parameter* ))*
  private static boolean partition_attributes_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partition_attributes_3_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_attributes_3_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (LOB column | VARRAY column) ( modify_lob_parameter* )
  private static boolean partition_attributes_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_attributes_3_0_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && partition_attributes_3_0_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOB column | VARRAY column
  private static boolean partition_attributes_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_attributes_3_0_0_0_0(b, l + 1);
    if (!r) r = partition_attributes_3_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOB column
  private static boolean partition_attributes_3_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOB);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARRAY column
  private static boolean partition_attributes_3_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // modify_lob_parameter*
  private static boolean partition_attributes_3_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      // modify_lob_parameter is called directly without a wrapper, so its own failure handling
      // decides what is left behind when the loop stops.
      if (!modify_lob_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_attributes_3_0_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // PARTITION (FOR value_paren_expression | partition_ref)
  static boolean partition_extended_name(PsiBuilder b, int l) {
    // This fails fast without a section when the next token is not PARTITION.
    if (!recursion_guard_(b, l, "partition_extended_name")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && partition_extended_name_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR value_paren_expression | partition_ref
  private static boolean partition_extended_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extended_name_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR value_paren_expression is tried first. If it fails partway, its section rewinds so the
    // partition reference can be tried from the same token.
    r = partition_extended_name_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_extended_name_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extended_name_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION [partition_ref] [table_partition_description]
  static boolean partition_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_spec")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && partition_spec_1(b, l + 1);
    r = r && partition_spec_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [partition_ref]
  private static boolean partition_spec_1(PsiBuilder b, int l) {
    // The result is ignored, which makes the partition name optional. A description can follow
    // PARTITION directly.
    if (!recursion_guard_(b, l, "partition_spec_1")) return false;
    parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    return true;
  }

  // [table_partition_description]
  private static boolean partition_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_spec_2")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  static boolean password_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = password_parameters_0(b, l + 1);
    if (!r) r = password_parameters_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean password_parameters_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If either part fails, the section rewinds so the second alternative starts from the same
    // position.
    r = password_parameters_0_0(b, l + 1);
    r = r && password_parameters_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FAILED_LOGIN_ATTEMPTS | PASSWORD_LIFE_TIME | PASSWORD_REUSE_TIME | PASSWORD_REUSE_MAX | PASSWORD_LOCK_TIME | PASSWORD_GRACE_TIME
  private static boolean password_parameters_0_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once depth l passes the nesting limit. Each nested call
    // passes l + 1 so the limit is enforced along the whole chain.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "password_parameters_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Exactly one of these keywords is consumed, and the first that matches wins. On failure the
    // section leaves the builder where it started.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAILED_LOGIN_ATTEMPTS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PASSWORD_LIFE_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PASSWORD_REUSE_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PASSWORD_REUSE_MAX);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PASSWORD_LOCK_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PASSWORD_GRACE_TIME);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNLIMITED | DEFAULT | value_expression
  private static boolean password_parameters_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "password_parameters_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNLIMITED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFAULT);
    // The keywords are tried before value_expression so that UNLIMITED and DEFAULT are taken as
    // keywords rather than as expressions.
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD_VERIFY_FUNCTION password_parameters_1_1
  private static boolean password_parameters_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "password_parameters_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PASSWORD_VERIFY_FUNCTION);
    // The value is parsed only after PASSWORD_VERIFY_FUNCTION matched. A missing value fails the
    // whole pair and rewinds past the keyword.
    r = r && password_parameters_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NULL | DEFAULT | function_reference
  private static boolean password_parameters_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "password_parameters_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFAULT);
    // NULL and DEFAULT are checked before the function reference so that they are not parsed as
    // function names.
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GRANT CONNECT THROUGH ... | REVOKE CONNECT THROUGH ...
  public static boolean proxy_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "proxy_clause")) return false;
    // This is a fast reject on the first token, with nothing consumed. "<proxy clause>" is the
    // label used in the expected-token message.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<proxy clause>", OraTypes.ORA_GRANT, OraTypes.ORA_REVOKE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<proxy clause>");
    r = proxy_clause_0(b, l + 1);
    if (!r) r = proxy_clause_1(b, l + 1);
    // The ORA_PROXY_CLAUSE node is built only on success. On failure the marker drops everything
    // both branches consumed.
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_PROXY_CLAUSE, r, false, null);
    return r;
  }

  // GRANT CONNECT THROUGH (ENTERPRISE USERS | user_reference db_user_proxy_clauses)
  private static boolean proxy_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "proxy_clause_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // GRANT CONNECT THROUGH must all match in sequence. A partial match fails the branch, and the
    // section rolls back so the REVOKE branch starts clean.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_GRANT, OraTypes.ORA_CONNECT, OraTypes.ORA_THROUGH);
    r = r && proxy_clause_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ENTERPRISE USERS | user_reference db_user_proxy_clauses
  private static boolean proxy_clause_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "proxy_clause_0_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ENTERPRISE USERS is tried before a user reference, so the keyword pair wins. If only part of
    // it matches, the section rewinds and user_reference is tried from the same token.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_ENTERPRISE, OraTypes.ORA_USERS);
    if (!r) r = proxy_clause_0_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // user_reference db_user_proxy_clauses
  private static boolean proxy_clause_0_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "proxy_clause_0_3_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r = r && db_user_proxy_clauses(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REVOKE CONNECT THROUGH (ENTERPRISE USERS | user_reference)
  private static boolean proxy_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "proxy_clause_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_REVOKE, OraTypes.ORA_CONNECT, OraTypes.ORA_THROUGH);
    r = r && proxy_clause_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ENTERPRISE USERS | user_reference
  private static boolean proxy_clause_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "proxy_clause_1_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // This uses the same ENTERPRISE USERS-first order as the GRANT branch, but a user reference
    // here takes no db_user_proxy_clauses.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_ENTERPRISE, OraTypes.ORA_USERS);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // string disk_name_definition? (SIZE size_with_measure)? (FORCE | NOFORCE)?
  static boolean qualified_disk_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_disk_clause")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.parseString(b, l + 1);
    p = r;
    // The clause is pinned on the leading string, so p stays true once it is consumed. From then
    // on every later part is still attempted and errors are reported, but the method returns true.
    // Only a missing string makes it fail.
    r = r && SqlGeneratedParserUtil.report_error_(b, qualified_disk_clause_1(b, l + 1));
    // The call comes before "&& r" on purpose, so this part is still parsed after an earlier part
    // failed. Swapping the operands would skip the remaining parts after the first error.
    r = p && SqlGeneratedParserUtil.report_error_(b, qualified_disk_clause_2(b, l + 1)) && r;
    r = p && qualified_disk_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // r || p: a pinned clause counts as matched even when a later part is missing, which stops
    // callers from backtracking over it.
    return r || p;
  }

  // disk_name_definition?
  private static boolean qualified_disk_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_disk_clause_1")) return false;
    // The result is ignored because the name is optional. A failed attempt rolls back inside
    // disk_name_definition.
    disk_name_definition(b, l + 1);
    return true;
  }

  // (SIZE size_with_measure)?
  private static boolean qualified_disk_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_disk_clause_2")) return false;
    qualified_disk_clause_2_0(b, l + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean qualified_disk_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_disk_clause_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SIZE);
    // SIZE must be followed by size_with_measure. Otherwise the optional group rewinds past SIZE
    // and nothing is consumed.
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (FORCE | NOFORCE)?
  private static boolean qualified_disk_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_disk_clause_3")) return false;
    qualified_disk_clause_3_0(b, l + 1);
    return true;
  }

  // FORCE | NOFORCE
  private static boolean qualified_disk_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_disk_clause_3_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FORCE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOFORCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ATTRIBUTE '(' redundancy_clause? striping_clause? disk_region_clause_part ')'
  static boolean qualified_template_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_template_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ATTRIBUTE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ATTRIBUTE);
    p = r;
    // The pin is ATTRIBUTE. A missing '(' is reported, but the optional clauses and
    // disk_region_clause_part are still parsed after it.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    r = p && SqlGeneratedParserUtil.report_error_(b, qualified_template_clause_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, qualified_template_clause_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, disk_region_clause_part(b, l + 1)) && r;
    // The closing paren is not wrapped in report_error_, so a missing ')' only clears r. Because p
    // is already true, exit_section_ reports the error there and the clause is still returned as
    // matched.
    r = p && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // redundancy_clause?
  private static boolean qualified_template_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_template_clause_2")) return false;
    redundancy_clause(b, l + 1);
    return true;
  }

  // striping_clause?
  private static boolean qualified_template_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_template_clause_3")) return false;
    striping_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // QUIESCE RESTRICTED | UNQUIESCE
  static boolean quiesce_clauses(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "quiesce_clauses")) return false;
    // The empty label adds no name to the expected-token message. Only the two listed tokens are
    // reported.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_QUIESCE, OraTypes.ORA_UNQUIESCE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // QUIESCE must be followed by RESTRICTED. A bare QUIESCE fails this alternative and then
    // UNQUIESCE as well, so the clause fails.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_QUIESCE, OraTypes.ORA_RESTRICTED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNQUIESCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_name (range_values_clause | list_values_clause) partitioning_storage_clause?
  static boolean range_or_list_subpartition_desc(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_or_list_subpartition_desc")) return false;
    // This is a cheap precondition: the descriptor must begin with SUBPARTITION. Otherwise it
    // fails without opening a section or consuming anything.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = subpartition_name(b, l + 1);
    r = r && range_or_list_subpartition_desc_1(b, l + 1);
    r = r && range_or_list_subpartition_desc_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // range_values_clause | list_values_clause
  private static boolean range_or_list_subpartition_desc_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_or_list_subpartition_desc_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each alternative is tried from the same position. If range_values_clause fails partway, its
    // section rewinds before list_values_clause starts.
    r = range_values_clause(b, l + 1);
    if (!r) r = list_values_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partitioning_storage_clause?
  private static boolean range_or_list_subpartition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_or_list_subpartition_desc_2")) return false;
    // The storage clause is optional, so its result is discarded and this always succeeds.
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

  // range_values_clause table_partition_description (subpartition_template_tail | hash_subpartition_by_quantity)?
  static boolean range_partition_desc(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_partition_desc")) return false;
    // Precondition: the next token must be VALUES, since the descriptor starts with
    // range_values_clause.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VALUES)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = range_values_clause(b, l + 1);
    r = r && table_partition_description(b, l + 1);
    r = r && range_partition_desc_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (subpartition_template_tail | hash_subpartition_by_quantity)?
  private static boolean range_partition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_partition_desc_2")) return false;
    range_partition_desc_2_0(b, l + 1);
    return true;
  }

  // subpartition_template_tail | hash_subpartition_by_quantity
  private static boolean range_partition_desc_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_partition_desc_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // subpartition_template_tail is tried first, and hash_subpartition_by_quantity only when it
    // fails. The whole choice is optional, so failing both still leaves range_partition_desc
    // matched.
    r = OraDdlParsing.subpartition_template_tail(b, l + 1);
    if (!r) r = hash_subpartition_by_quantity(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_name? range_values_clause partitioning_storage_clause?
  static boolean range_subpartition_desc(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_subpartition_desc")) return false;
    // Both SUBPARTITION and VALUES are accepted up front because subpartition_name is optional
    // here, unlike in range_or_list_subpartition_desc.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_SUBPARTITION, OraTypes.ORA_VALUES)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = range_subpartition_desc_0(b, l + 1);
    r = r && range_values_clause(b, l + 1);
    r = r && range_subpartition_desc_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_name?
  private static boolean range_subpartition_desc_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_subpartition_desc_0")) return false;
    subpartition_name(b, l + 1);
    return true;
  }

  // partitioning_storage_clause?
  private static boolean range_subpartition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_subpartition_desc_2")) return false;
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

  // VALUES LESS THAN '(' (MAXVALUE | value_expression) (',' (MAXVALUE | value_expression))* ')'
  public static boolean range_values_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_values_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VALUES)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_VALUES, OraTypes.ORA_LESS, OraTypes.ORA_THAN);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && range_values_clause_4(b, l + 1);
    r = r && range_values_clause_5(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    // The ORA_RANGE_VALUES_CLAUSE node is built only when every part matched. Otherwise the marker
    // rewinds everything consumed since VALUES.
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_RANGE_VALUES_CLAUSE, r);
    return r;
  }

  // MAXVALUE | value_expression
  private static boolean range_values_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_values_clause_4")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXVALUE);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' (MAXVALUE | value_expression))*
  private static boolean range_values_clause_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_values_clause_5")) return false;
    // The loop accepts zero or more ", item" pairs. For "VALUES LESS THAN (10, MAXVALUE)", 10 is
    // parsed by range_values_clause_4 and ", MAXVALUE" takes one pass here.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!range_values_clause_5_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without advancing. Without it, a repeat that
      // consumes nothing would loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "range_values_clause_5", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Always true: having no extra values is valid, and a failed ", item" has already been rolled
    // back by its own section.
    return true;
  }

  // ',' (MAXVALUE | value_expression)
  private static boolean range_values_clause_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_values_clause_5_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && range_values_clause_5_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE | value_expression
  private static boolean range_values_clause_5_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_values_clause_5_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXVALUE);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REBALANCE rebalance_diskgroup_clause_1_0? wait_nowait
  static boolean rebalance_diskgroup_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebalance_diskgroup_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_REBALANCE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REBALANCE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, rebalance_diskgroup_clause_1(b, l + 1));
    // wait_nowait is required. Its failure clears r, but the clause stays matched through the
    // REBALANCE pin.
    r = p && wait_nowait(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // rebalance_diskgroup_clause_1_0?
  private static boolean rebalance_diskgroup_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebalance_diskgroup_clause_1")) return false;
    rebalance_diskgroup_clause_1_0(b, l + 1);
    return true;
  }

  /**
   * Rules for Oracle DDL clauses. Each method passes l + 1 to its sub-rules and first calls
   * recursion_guard_, so input nested too deeply makes the rule fail instead of overflowing the
   * stack.
   */

  // ORA_POWER Numeric_literal
  private static boolean rebalance_diskgroup_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebalance_diskgroup_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_POWER);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REBUILD rebuild_clause_1? rebuild_clause_2
  static boolean rebuild_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_clause")) return false;
    // This cheap look-ahead returns false before any marker is opened, so input that is not
    // REBUILD costs nothing.
    if (!nextTokenIs(b, ORA_REBUILD)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, ORA_REBUILD);
    // This pins the rule on REBUILD. Once REBUILD is consumed, p stays true and the method returns
    // true even if later parts fail. Errors are reported where they occur and the consumed tokens
    // are kept, rather than rolled back for the caller to try something else.
    boolean p = r;
    r = r && report_error_(b, rebuild_clause_1(b, l + 1));
    // The trailing "&& r" keeps any earlier failure in r while still letting this part run.
    r = p && rebuild_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // rebuild_clause_1_0 ?
  private static boolean rebuild_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_clause_1")) return false;
    // The part is optional: its result is ignored and the method always returns true.
    rebuild_clause_1_0(b, l + 1);
    return true;
  }

  // (PARTITION partition_ref | SUBPARTITION subpartition_ref) | REVERSE | NOREVERSE
  private static boolean rebuild_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = rebuild_clause_1_0_0(b, l + 1);
    if (!r) r = rebuild_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (rebuild_clause_1_0_0_0|rebuild_clause_1_0_0_1)
  private static boolean rebuild_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_clause_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = rebuild_clause_1_0_0_0(b, l + 1);
    if (!r) r = rebuild_clause_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION partition_ref
  private static boolean rebuild_clause_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_clause_1_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION subpartition_ref
  private static boolean rebuild_clause_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_clause_1_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REVERSE | NOREVERSE
  private static boolean rebuild_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_clause_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_REVERSE);
    if (!r) r = consumeToken(b, ORA_NOREVERSE);
    exit_section_(b, m, null, r);
    return r;
  }

  // rebuild_clause_2_0*
  private static boolean rebuild_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_clause_2")) return false;
    // This reads zero or more options and stops at the first token no option accepts. For "REBUILD
    // ONLINE TABLESPACE ts" it runs two iterations.
    while (true) {
      int c = current_position_(b);
      if (!rebuild_clause_2_0(b, l + 1)) break;
      // If an iteration succeeded without moving past position c, the guard ends the loop;
      // otherwise it would never end.
      if (!empty_element_parsed_guard_(b, "rebuild_clause_2", c)) break;
    }
    return true;
  }

  // parallel_clause | rebuild_clause_2_0_1 | parameters_with_string | ONLINE | physical_attribute | key_compression | logging_clause
  private static boolean rebuild_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_clause_2_0")) return false;
    // Alternatives are tried in the listed order, and the first that matches wins.
    Marker m = enter_section_(b);
    boolean r = OraDdlParsing.parallel_clause(b, l + 1);
    if (!r) r = rebuild_clause_2_0_1(b, l + 1);
    if (!r) r = OraDdlParsing.parameters_with_string(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ONLINE);
    if (!r) r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.key_compression(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean rebuild_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rebuild_clause_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * [MINIMIZE RECORDS_PER_BLOCK]
   * [NOMINIMIZE RECORDS_PER_BLOCK]
   */
  static boolean records_per_block_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "records_per_block_clause")) return false;
    // Either keyword lets the section open; anything else returns false at once.
    if (!nextTokenIs(b, "", ORA_MINIMIZE, ORA_NOMINIMIZE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = records_per_block_clause_0(b, l + 1);
    // This pins on MINIMIZE or NOMINIMIZE, so a keyword without RECORDS_PER_BLOCK still returns
    // true and the missing token is reported as an error.
    boolean p = r;
    r = r && consumeToken(b, ORA_RECORDS_PER_BLOCK);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // MINIMIZE | NOMINIMIZE
  private static boolean records_per_block_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "records_per_block_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_MINIMIZE);
    if (!r) r = consumeToken(b, ORA_NOMINIMIZE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * recovery_clauses
   * general_recovery
   * | managed_standby_recovery
   * | BEGIN BACKUP
   * | END BACKUP
   */
  static boolean recovery_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recovery_clauses")) return false;
    Marker m = enter_section_(b);
    boolean r = general_recovery(b, l + 1);
    if (!r) r = managed_standby_recovery(b, l + 1);
    // With pin 0 both tokens are required. A lone BEGIN does not match, and END BACKUP is then
    // tried from the same position.
    if (!r) r = parseTokens(b, 0, ORA_BEGIN, ORA_BACKUP);
    if (!r) r = parseTokens(b, 0, ORA_END, ORA_BACKUP);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * redundancy redundancy_clause
   * MIRROR  | HIGH  | UNPROTECTED
   */
  static boolean redundancy_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redundancy_clause")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_MIRROR);
    if (!r) r = consumeToken(b, ORA_HIGH);
    if (!r) r = consumeToken(b, ORA_UNPROTECTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // REGISTER or_replace register_logfile_clause_2 LOGFILE register_logfile_clause_4 register_logfile_clause_5
  static boolean register_logfile_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "register_logfile_clause")) return false;
    if (!nextTokenIs(b, ORA_REGISTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, ORA_REGISTER);
    // This pins on REGISTER. Every later part is still attempted after a failure, so each missing
    // piece gets its own error while the rule keeps reporting success.
    boolean p = r;
    r = r && report_error_(b, OraDdlParsing.or_replace(b, l + 1));
    r = p && report_error_(b, register_logfile_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LOGFILE)) && r;
    r = p && report_error_(b, register_logfile_clause_4(b, l + 1)) && r;
    r = p && register_logfile_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [ PHYSICAL | LOGICAL ]
  private static boolean register_logfile_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "register_logfile_clause_2")) return false;
    // The PHYSICAL or LOGICAL keyword is optional, so this always returns true.
    register_logfile_clause_2_0(b, l + 1);
    return true;
  }

  // PHYSICAL | LOGICAL
  private static boolean register_logfile_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "register_logfile_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_PHYSICAL);
    if (!r) r = consumeToken(b, ORA_LOGICAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // register_logfile_clause_4_0?
  private static boolean register_logfile_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "register_logfile_clause_4")) return false;
    // The file list is optional, so "REGISTER LOGFILE" with nothing after it is still accepted
    // here.
    register_logfile_clause_4_0(b, l + 1);
    return true;
  }

  /*
   * redo_log_file_spec (',' redo_log_file_spec)*
   */
  private static boolean register_logfile_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "register_logfile_clause_4_0")) return false;
    Marker m = enter_section_(b);
    // At least one spec is required. For "'a', 'b'" the first spec is read here and the loop below
    // runs once.
    boolean r = OraDdlParsing.redo_log_file_spec(b, l + 1);
    r = r && register_logfile_clause_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' redo_log_file_spec)*
  private static boolean register_logfile_clause_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "register_logfile_clause_4_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!register_logfile_clause_4_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "register_logfile_clause_4_0_1", c)) break;
    }
    return true;
  }

  /*
   * ',' redo_log_file_spec
   */
  private static boolean register_logfile_clause_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "register_logfile_clause_4_0_1_0")) return false;
    Marker m = enter_section_(b);
    // A trailing comma with no spec after it fails this iteration and is rolled back, so the comma
    // stays unconsumed for the caller.
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && OraDdlParsing.redo_log_file_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // register_logfile_clause_5_0?
  private static boolean register_logfile_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "register_logfile_clause_5")) return false;
    // The FOR part is optional, so this always returns true.
    register_logfile_clause_5_0(b, l + 1);
    return true;
  }

  /**
   * FOR identifier
   */
  private static boolean register_logfile_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "register_logfile_clause_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_FOR);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * rename_to_new_name_clause::=RENAME TO new_name
   */
  public
  static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!nextTokenIs(b, ORA_RENAME)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    // This pins after RENAME. If TO is missing, an error is reported but the clause is kept, and
    // it is still marked ORA_RENAME_TO_CLAUSE.
    boolean r = consumeTokens(b, 1, ORA_RENAME, ORA_TO);
    boolean p = r;
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, ORA_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  /*
   * replace_type_clause::= REPLACE invoker_rights_clause? AS OBJECT
   * '(' procedure_prototype
   * (',' element_spec (',' element_spec)*)?
   * ')'
   */
  static boolean replace_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_type_clause")) return false;
    if (!nextTokenIs(b, ORA_REPLACE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, ORA_REPLACE);
    boolean p = r;
    r = r && report_error_(b, replace_type_clause_1(b, l + 1));
    // AS OBJECT is read as a pair. Because p is already set by REPLACE, a failure here does not
    // stop the remaining parts from being tried.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_AS, ORA_OBJECT)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, OraDdlParsing.procedure_prototype(b, l + 1)) && r;
    r = p && report_error_(b, replace_type_clause_6(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // invoker_rights_clause?
  private static boolean replace_type_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_type_clause_1")) return false;
    invoker_rights_clause(b, l + 1);
    return true;
  }

  // replace_type_clause_6_0?
  private static boolean replace_type_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_type_clause_6")) return false;
    replace_type_clause_6_0(b, l + 1);
    return true;
  }

  // ',' element_spec replace_type_clause_6_0_2
  private static boolean replace_type_clause_6_0(PsiBuilder b, int l) {
    // Element specs may follow the prototype only after a comma. Without a comma nothing is
    // consumed, and the optional wrapper still succeeds.
    if (!recursion_guard_(b, l, "replace_type_clause_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && OraDdlParsing.element_spec(b, l + 1);
    r = r && replace_type_clause_6_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' element_spec)*
  private static boolean replace_type_clause_6_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_type_clause_6_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!replace_type_clause_6_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "replace_type_clause_6_0_2", c)) break;
    }
    return true;
  }

  // ',' element_spec
  private static boolean replace_type_clause_6_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_type_clause_6_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && OraDdlParsing.element_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESIZE resize_disk_clauses_1
  static boolean resize_disk_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses")) return false;
    if (!nextTokenIs(b, ORA_RESIZE)) return false;
    // There is no pin here. RESIZE followed by no valid option rolls back completely and the rule
    // returns false.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_RESIZE);
    r = r && resize_disk_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // resize_disk_clauses_1_0 | resize_disk_clauses_1_1 | resize_disk_clauses_1_2
  private static boolean resize_disk_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1")) return false;
    Marker m = enter_section_(b);
    // The three forms are tried in order, and the first match wins.
    boolean r = resize_disk_clauses_1_0(b, l + 1);
    if (!r) r = resize_disk_clauses_1_1(b, l + 1);
    if (!r) r = resize_disk_clauses_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL resize_disk_clauses_1_0_1
  private static boolean resize_disk_clauses_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_0")) return false;
    Marker m = enter_section_(b);
    // ALL must come first; what follows it is optional.
    boolean r = consumeToken(b, ORA_ALL);
    r = r && resize_disk_clauses_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // resize_disk_clauses_1_0_1_0?
  private static boolean resize_disk_clauses_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resize_disk_clauses_1_0_1")) return false;
    resize_disk_clauses_1_0_1_0(b, l + 1);
    return true;
  }
  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_0_1_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_SIZE);
    r = r && size_with_measure(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [QUORUM|REGULAR] DISK disk_ref [SIZE size_with_measure] {',' disk_ref [SIZE size_with_measure]}*
  private static boolean resize_disk_clauses_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    // The QUORUM/REGULAR prefix is optional and always returns true. It never blocks the DISK
    // keyword that follows.
    r = resize_disk_clauses_1_1_0(builder, level + 1);
    r = r && consumeToken(builder, ORA_DISK);
    r = r && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
    r = r && resize_disk_clauses_1_1_3(builder, level + 1);
    r = r && resize_disk_clauses_1_1_4(builder, level + 1);
    // On failure the section rewinds to where it began, so a half-matched "DISK name SIZE" without
    // a size leaves no consumed tokens.
    exit_section_(builder, m, null, r);
    return r;
  }

  // [QUORUM|REGULAR]
  private static boolean resize_disk_clauses_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_0")) return false;
    // The result is ignored on purpose. An absent QUORUM/REGULAR is valid and leaves the input
    // where it was.
    resize_disk_clauses_1_1_0_0(builder, level + 1);
    return true;
  }

  // QUORUM|REGULAR
  private static boolean resize_disk_clauses_1_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_0_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_QUORUM);
    if (!r) r = consumeToken(builder, ORA_REGULAR);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [SIZE size_with_measure]
  private static boolean resize_disk_clauses_1_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_3")) return false;
    resize_disk_clauses_1_1_3_0(builder, level + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_1_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_3_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_SIZE);
    r = r && size_with_measure(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // {',' disk_ref [SIZE size_with_measure]}*
  private static boolean resize_disk_clauses_1_1_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_4")) return false;
    while (true) {
      int c = current_position_(builder);
      if (!resize_disk_clauses_1_1_4_0(builder, level + 1)) break;
      // Stops if an iteration matched without advancing from position c, so repetition cannot spin
      // on empty matches.
      if (!empty_element_parsed_guard_(builder, "resize_disk_clauses_1_1_4", c)) break;
    }
    return true;
  }

  // ',' disk_ref [SIZE size_with_measure]
  private static boolean resize_disk_clauses_1_1_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_4_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_COMMA);
    r = r && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
    r = r && resize_disk_clauses_1_1_4_0_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [SIZE size_with_measure]
  private static boolean resize_disk_clauses_1_1_4_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_4_0_2")) return false;
    resize_disk_clauses_1_1_4_0_2_0(builder, level + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_1_4_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_4_0_2_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_SIZE);
    r = r && size_with_measure(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // DISKS IN [QUORUM|REGULAR] FAILGROUP failgroup_ref [SIZE size_with_measure] {',' failgroup_ref [SIZE size_with_measure]}*
  private static boolean resize_disk_clauses_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    // DISKS and IN must both appear, in that order, before the optional QUORUM/REGULAR and
    // FAILGROUP.
    r = consumeTokens(builder, 0, ORA_DISKS, ORA_IN);
    r = r && resize_disk_clauses_1_2_2(builder, level + 1);
    r = r && consumeToken(builder, ORA_FAILGROUP);
    r = r && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    r = r && resize_disk_clauses_1_2_5(builder, level + 1);
    r = r && resize_disk_clauses_1_2_6(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [QUORUM|REGULAR]
  private static boolean resize_disk_clauses_1_2_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_2")) return false;
    resize_disk_clauses_1_2_2_0(builder, level + 1);
    return true;
  }

  // QUORUM|REGULAR
  private static boolean resize_disk_clauses_1_2_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_2_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_QUORUM);
    if (!r) r = consumeToken(builder, ORA_REGULAR);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [SIZE size_with_measure]
  private static boolean resize_disk_clauses_1_2_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_5")) return false;
    resize_disk_clauses_1_2_5_0(builder, level + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_2_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_5_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_SIZE);
    r = r && size_with_measure(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // {',' failgroup_ref [SIZE size_with_measure]}*
  private static boolean resize_disk_clauses_1_2_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_6")) return false;
    while (true) {
      int c = current_position_(builder);
      if (!resize_disk_clauses_1_2_6_0(builder, level + 1)) break;
      // Same empty-match protection as the disk list: no progress from position c ends the
      // repetition.
      if (!empty_element_parsed_guard_(builder, "resize_disk_clauses_1_2_6", c)) break;
    }
    return true;
  }

  // ',' failgroup_ref [SIZE size_with_measure]
  private static boolean resize_disk_clauses_1_2_6_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_6_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_COMMA);
    r = r && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    r = r && resize_disk_clauses_1_2_6_0_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [SIZE size_with_measure]
  private static boolean resize_disk_clauses_1_2_6_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_6_0_2")) return false;
    resize_disk_clauses_1_2_6_0_2_0(builder, level + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_2_6_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_6_0_2_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_SIZE);
    r = r && size_with_measure(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /**
   * SESSIONS_PER_USER | CPU_PER_SESSION | CPU_PER_CALL | CONNECT_TIME | IDLE_TIME |
   * LOGICAL_READS_PER_SESSION | LOGICAL_READS_PER_CALL | COMPOSITE_LIMIT
   * UNLIMITED | DEFAULT | Number
   * PRIVATE_SGA size_with_measure|UNLIMITED|DEFAULT
   */
  static boolean resource_parameters(PsiBuilder builder, int level) {
    // Tries the counted limits first, then PRIVATE_SGA. PRIVATE_SGA is a separate branch because
    // its value is a size with a unit, not a bare number.
    if (!recursion_guard_(builder, level, "resource_parameters")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = resource_parameters_0(builder, level + 1);
    if (!r) r = resource_parameters_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // SESSIONS_PER_USER | CPU_PER_SESSION | CPU_PER_CALL | CONNECT_TIME | IDLE_TIME |
  // LOGICAL_READS_PER_SESSION | LOGICAL_READS_PER_CALL | COMPOSITE_LIMIT
  // UNLIMITED | DEFAULT | Number
  private static boolean resource_parameters_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resource_parameters_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Each limit is a name followed by a value, e.g. "IDLE_TIME 30" or "CONNECT_TIME UNLIMITED". A
    // name with no valid value fails and rewinds.
    r = resource_parameters_0_0(builder, level + 1);
    r = r && resource_parameters_0_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // SESSIONS_PER_USER | CPU_PER_SESSION | CPU_PER_CALL | CONNECT_TIME | IDLE_TIME |
  // LOGICAL_READS_PER_SESSION | LOGICAL_READS_PER_CALL | COMPOSITE_LIMIT
  private static boolean resource_parameters_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resource_parameters_0_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_SESSIONS_PER_USER);
    if (!r) r = consumeToken(builder, ORA_CPU_PER_SESSION);
    if (!r) r = consumeToken(builder, ORA_CPU_PER_CALL);
    if (!r) r = consumeToken(builder, ORA_CONNECT_TIME);
    if (!r) r = consumeToken(builder, ORA_IDLE_TIME);
    if (!r) r = consumeToken(builder, ORA_LOGICAL_READS_PER_SESSION);
    if (!r) r = consumeToken(builder, ORA_LOGICAL_READS_PER_CALL);
    if (!r) r = consumeToken(builder, ORA_COMPOSITE_LIMIT);
    exit_section_(builder, m, null, r);
    return r;
  }

  // UNLIMITED | DEFAULT | Number
  private static boolean resource_parameters_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resource_parameters_0_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_UNLIMITED);
    if (!r) r = consumeToken(builder, ORA_DEFAULT);
    // A number is accepted only after both keywords have failed to match.
    if (!r) r = parseNumber(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // PRIVATE_SGA size_with_measure|UNLIMITED|DEFAULT
  private static boolean resource_parameters_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resource_parameters_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_PRIVATE_SGA);
    r = r && resource_parameters_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // size_with_measure|UNLIMITED|DEFAULT
  private static boolean resource_parameters_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resource_parameters_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // A size with a measure is tried before the keywords. Only when it fails are UNLIMITED and
    // DEFAULT accepted, as in "PRIVATE_SGA 10K" or "PRIVATE_SGA DEFAULT".
    r = size_with_measure(builder, level + 1);
    if (!r) r = consumeToken(builder, ORA_UNLIMITED);
    if (!r) r = consumeToken(builder, ORA_DEFAULT);
    exit_section_(builder, m, null, r);
    return r;
  }

  /**
   * REVOKE revoke_topic {',' revoke_topic}* <br>on_object_clause? <br>FROM grantee_clause<br>(CASCADE CONSTRAINTS | FORCE)?
   */
  public static boolean revoke_statement(PsiBuilder builder, int level) {
    // The guard sits before anything is consumed, so a nesting depth past the limit fails here
    // without touching the token stream.
    if (!recursion_guard_(builder, level, "revoke_statement")) return false;
    // Cheap first-token check. Any input not starting with REVOKE is rejected before a marker is
    // opened.
    if (!nextTokenIs(builder, ORA_REVOKE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, 0, null);
    r = consumeToken(builder, ORA_REVOKE);
    r = r && revoke_topic(builder, level + 1);
    // Pin point. Once REVOKE and the first revoke_topic have matched, the statement counts as
    // recognised. Later failures are reported as errors rather than rewinding the whole statement.
    p = r; // pin = 2
    // This step runs only if everything so far matched. The repetition itself always returns true,
    // so report_error_ here only ever sees success.
    r = r && report_error_(builder, revoke_statement_2(builder, level + 1));
    // "p && ... && r" puts the call before the accumulated r. Each remaining part is still
    // attempted after an earlier one failed, so one missing piece does not stop FROM and the
    // grantees from being parsed.
    r = p && report_error_(builder, revoke_statement_3(builder, level + 1)) && r;
    r = p && report_error_(builder, consumeToken(builder, ORA_FROM)) && r;
    r = p && report_error_(builder, grantee_clause(builder, level + 1)) && r;
    // The trailing CASCADE CONSTRAINTS / FORCE group is optional and always returns true, so it
    // needs no error reporting.
    r = p && revoke_statement_6(builder, level + 1) && r;
    // The pinned flag lets a partial statement keep its ORA_REVOKE_STATEMENT node, with errors
    // attached, instead of being discarded.
    exit_section_(builder, level, m, ORA_REVOKE_STATEMENT, r, p, null);
    // Returns true once pinned, even if later parts failed, so callers treat "REVOKE x" as this
    // statement and not as something else.
    return r || p;
  }

  // {',' revoke_topic}*
  private static boolean revoke_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_statement_2")) return false;
    // Zero or more ", revoke_topic" items. An unmatched comma leaves the loop with the input
    // rewound, and the repetition still succeeds.
    while (true) {
      int c = current_position_(builder);
      if (!revoke_statement_2_0(builder, level + 1)) break;
      // Stops if an iteration matched without advancing from position c. Otherwise an item that
      // can match empty input would loop forever.
      if (!empty_element_parsed_guard_(builder, "revoke_statement_2", c)) break;
    }
    return true;
  }

  // ',' revoke_topic
  private static boolean revoke_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_statement_2_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_COMMA);
    r = r && revoke_topic(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // on_object_clause?
  private static boolean revoke_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_statement_3")) return false;
    on_object_clause(builder, level + 1);
    return true;
  }

  // (CASCADE CONSTRAINTS | FORCE)?
  private static boolean revoke_statement_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_statement_6")) return false;
    revoke_statement_6_0(builder, level + 1);
    return true;
  }

  // CASCADE CONSTRAINTS | FORCE
  private static boolean revoke_statement_6_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_statement_6_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = parseTokens(builder, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    if (!r) r = consumeToken(builder, ORA_FORCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | system_privilege | object_privilege | role_ref
  static boolean revoke_topic(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_topic")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Ordered choice where the first success wins. ALL is tried before the privilege rules, and a
    // plain role reference comes last as the fallback, so reordering changes how a name is
    // classified.
    r = revoke_topic_0(builder, level + 1);
    if (!r) r = OraOtherParsing.system_privilege(builder, level + 1);
    if (!r) r = OraOtherParsing.object_privilege(builder, level + 1);
    if (!r) r = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES]
  private static boolean revoke_topic_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_topic_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_ALL);
    r = r && revoke_topic_0_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [PRIVILEGES]
  private static boolean revoke_topic_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_topic_0_1")) return false;
    // PRIVILEGES is optional, so "ALL" alone is a complete topic.
    consumeToken(builder, ORA_PRIVILEGES);
    return true;
  }

  /**
   * START ROLLING MIGRATION TO string|STOP ROLLING MIGRATION
   */
  static boolean rolling_migration_clauses(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rolling_migration_clauses")) return false;
    // Only START or STOP can begin either alternative. Any other token fails here without opening
    // a marker.
    if (!nextTokenIs(builder, "", ORA_START, ORA_STOP)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // If START ROLLING MIGRATION TO has no string after it, that section rewinds. The STOP
    // alternative then fails on START, so the whole clause fails and consumes nothing.
    r = rolling_migration_clauses_0(builder, level + 1);
    if (!r) r = parseTokens(builder, 0, ORA_STOP, ORA_ROLLING, ORA_MIGRATION);
    exit_section_(builder, m, null, r);
    return r;
  }

  // START ROLLING MIGRATION TO string
  private static boolean rolling_migration_clauses_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rolling_migration_clauses_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeTokens(builder, 0, ORA_START, ORA_ROLLING, ORA_MIGRATION, ORA_TO);
    r = r && parseString(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /**
   * Static rule functions for part of the Oracle DDL grammar. Each takes the builder and the current
   * nesting depth and returns whether its rule matched. A non-pinned section that fails is rolled
   * back, so the next alternative starts from the same token.
   */

  // security_clause ::= GUARD (ALL | STANDBY | NONE)
  static boolean security_clause(PsiBuilder b, int l) {
    // Every rule first checks nesting depth and fails once the limit is reached; callees get l +
    // 1, so deep input fails instead of overflowing the stack.
    if (!recursion_guard_(b, l, "security_clause")) return false;
    // This cheap lookahead rejects early when the next token is not GUARD, before any section is
    // opened.
    if (!nextTokenIs(b, ORA_GUARD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_GUARD);
    // Pin on GUARD: once it is consumed the rule reports success (r || p) even if the mode word is
    // missing, so an error is recorded here instead of the caller backtracking.
    p = r; // pin = 1
    r = r && security_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ALL | STANDBY | NONE
  private static boolean security_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    if (!r) r = consumeToken(b, ORA_STANDBY);
    if (!r) r = consumeToken(b, ORA_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

/* ********************************************************** */
  // security_clauses ::= (ENABLE | DISABLE) 'RESTRICTED' 'SESSION'
  // | ('SET' 'ENCRYPTION' 'WALLET' 'OPEN') identified_by_clause
  // | ('SET' 'ENCRYPTION' 'WALLET' 'CLOSE') identified_by_clause?
  // | set_encryption_key
  // ;
  static boolean security_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice. The OPEN, CLOSE and KEY forms all start with SET ENCRYPTION; each failed
    // attempt is rolled back, so the next one reparses from SET.
    r = security_clauses_0(b, l + 1);
    if (!r) r = security_clauses_1(b, l + 1);
    if (!r) r = security_clauses_2(b, l + 1);
    // Tried last. It requires KEY after SET ENCRYPTION, so it cannot swallow the WALLET forms
    // above it.
    if (!r) r = set_encryption_key(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ENABLE | DISABLE) 'RESTRICTED' 'SESSION'
  private static boolean security_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    // Pin 0 means all tokens must match. A partial match fails and is rolled back with the
    // ENABLE/DISABLE keyword.
    r = r && consumeTokens(b, 0, ORA_RESTRICTED, ORA_SESSION);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('SET' 'ENCRYPTION' 'WALLET' 'OPEN') identified_by_clause
  private static boolean security_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_ENCRYPTION, ORA_WALLET, ORA_OPEN);
    r = r && OraOtherParsing.identified_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('SET' 'ENCRYPTION' 'WALLET' 'CLOSE') identified_by_clause?
  private static boolean security_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_ENCRYPTION, ORA_WALLET, ORA_CLOSE);
    r = r && security_clauses_2_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identified_by_clause?
  private static boolean security_clauses_2_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses_2_4")) return false;
    // Optional element: the result is ignored, so CLOSE without an IDENTIFIED BY clause still
    // matches.
    OraOtherParsing.identified_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // &'SET' 'ENCRYPTION' 'KEY' (STRING_LITERAL identified_by_clause | identified_by_clause ('MIGRATE' 'USING' STRING_LITERAL)?)
  static boolean set_encryption_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key")) return false;
    // Lookahead matching the &'SET' predicate. Input that does not start with SET fails without
    // opening a section.
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_ENCRYPTION, ORA_KEY);
    r = r && set_encryption_key_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STRING_LITERAL identified_by_clause | identified_by_clause ('MIGRATE' 'USING' STRING_LITERAL)?
  private static boolean set_encryption_key_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_encryption_key_3_0(b, l + 1);
    if (!r) r = set_encryption_key_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STRING_LITERAL identified_by_clause
  private static boolean set_encryption_key_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_encryption_key_3_0_0(b, l + 1);
    r = r && OraOtherParsing.identified_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STRING_LITERAL
  private static boolean set_encryption_key_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_0_0")) return false;
    parseString(b, l + 1);
    return true;
  }

  // identified_by_clause ('MIGRATE' 'USING' STRING_LITERAL)?
  private static boolean set_encryption_key_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraOtherParsing.identified_by_clause(b, l + 1);
    r = r && set_encryption_key_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('MIGRATE' 'USING' STRING_LITERAL)?
  private static boolean set_encryption_key_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_1_1")) return false;
    // Optional MIGRATE part. If it is only partly present, it is rolled back and this still
    // succeeds.
    set_encryption_key_3_1_1_0(b, l + 1);
    return true;
  }

  // 'MIGRATE' 'USING' STRING_LITERAL
  private static boolean set_encryption_key_3_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MIGRATE, ORA_USING);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_parameter_clause ::= (system_parameter_name '=' value_expression (',' value_expression)* ('COMMENT' '=' string)? ('DEFERRED')? ( ( 'SCOPE' '=' ( MEMORY | SPFILE | BOTH ))  |  ( 'SID' '=' (string | '*') ) )* )
  static boolean set_parameter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = system_parameter_name(b, l + 1);
    // Pinned on the parameter name. After that the clause is reported as matched even when later
    // parts fail, with errors recorded in place.
    p = r; // pin = 1
    // Each later step has the form p && report_error_(call) && r. The call sits before && r, so
    // later elements are still parsed after an earlier one failed, and each failure gets its own
    // error.
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, set_parameter_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, set_parameter_clause_4(b, l + 1)) && r;
    r = p && report_error_(b, set_parameter_clause_5(b, l + 1)) && r;
    // Last element: it is not wrapped in report_error_. It always succeeds anyway, being a
    // zero-or-more list.
    r = p && set_parameter_clause_6(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' value_expression)*
  private static boolean set_parameter_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      // A failed element (e.g. a trailing ',' with no expression) is rolled back, leaving the
      // comma for the caller.
      if (!set_parameter_clause_3_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, so an element that can match empty input
      // cannot spin forever.
      if (!empty_element_parsed_guard_(b, "set_parameter_clause_3", c)) break;
    }
    return true;
  }

  // ',' value_expression
  private static boolean set_parameter_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('COMMENT' '=' string)?
  private static boolean set_parameter_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_4")) return false;
    set_parameter_clause_4_0(b, l + 1);
    return true;
  }

  // 'COMMENT' '=' string
  private static boolean set_parameter_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMENT);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('DEFERRED')?
  private static boolean set_parameter_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_5")) return false;
    // Optional keyword. Absence is not an error.
    consumeToken(b, ORA_DEFERRED);
    return true;
  }

  // ( ( 'SCOPE' '=' ( MEMORY | SPFILE | BOTH ))  |  ( 'SID' '=' (string | '*') ) )*
  private static boolean set_parameter_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6")) return false;
    // The inner loop always returns true, so zero SCOPE/SID settings is valid. Repeats such as
    // SCOPE twice are accepted as written.
    set_parameter_clause_6_0(b, l + 1);
    return true;
  }

  // ( ( 'SCOPE' '=' ( MEMORY | SPFILE | BOTH ))  |  ( 'SID' '=' (string | '*') ) )*
  private static boolean set_parameter_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!set_parameter_clause_6_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_parameter_clause_6_0", c)) break;
    }
    return true;
  }

  // ( 'SCOPE' '=' ( MEMORY | SPFILE | BOTH ))  |  ( 'SID' '=' (string | '*') )
  private static boolean set_parameter_clause_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_parameter_clause_6_0_0_0(b, l + 1);
    if (!r) r = set_parameter_clause_6_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'SCOPE' '=' ( MEMORY | SPFILE | BOTH )
  private static boolean set_parameter_clause_6_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SCOPE);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && set_parameter_clause_6_0_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMORY | SPFILE | BOTH
  private static boolean set_parameter_clause_6_0_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6_0_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MEMORY);
    if (!r) r = consumeToken(b, ORA_SPFILE);
    if (!r) r = consumeToken(b, ORA_BOTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'SID' '=' (string | '*')
  private static boolean set_parameter_clause_6_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SID);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && set_parameter_clause_6_0_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | '*'
  private static boolean set_parameter_clause_6_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6_0_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // String is tried before '*', so SID = '*' only reaches the second branch when no string is
    // present.
    r = parseString(b, l + 1);
    if (!r) r = consumeToken(b, ORA_OP_MUL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_subpartition_template_tail
  //   : 'SUBPARTITION' 'TEMPLATE'
  //     (
  //       ('(' range_subpartition_desc ( ',' range_subpartition_desc )* ')')
  //       | ('(' list_subpartition_desc ( ',' list_subpartition_desc )* ')')
  //       | hash_subpartition_by_quantity
  //     )
  //   ;
  static boolean set_subpartition_template_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail")) return false;
    // Lookahead on SUBPARTITION skips opening a section when the template tail cannot start here.
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SUBPARTITION, ORA_TEMPLATE);
    r = r && set_subpartition_template_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' range_subpartition_desc ( ',' range_subpartition_desc )* ')')
  // | ('(' list_subpartition_desc ( ',' list_subpartition_desc )* ')')
  // | hash_subpartition_by_quantity
  private static boolean set_subpartition_template_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Range and list forms both begin with '('. If the range form fails, its section is rolled
    // back and the list form reparses from '('.
    r = set_subpartition_template_tail_2_0(b, l + 1);
    if (!r) r = set_subpartition_template_tail_2_1(b, l + 1);
    // Tried last because it does not start with '('.
    if (!r) r = hash_subpartition_by_quantity(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' range_subpartition_desc ( ',' range_subpartition_desc )* ')'
  private static boolean set_subpartition_template_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && range_subpartition_desc(b, l + 1);
    r = r && set_subpartition_template_tail_2_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ',' range_subpartition_desc )*
  private static boolean set_subpartition_template_tail_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Same loop rule as the other lists: it ends at the first element that fails or consumes
      // nothing.
      if (!set_subpartition_template_tail_2_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_subpartition_template_tail_2_0_2", c)) break;
    }
    return true;
  }

  // ',' range_subpartition_desc
  private static boolean set_subpartition_template_tail_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && range_subpartition_desc(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' list_subpartition_desc ( ',' list_subpartition_desc )* ')'
  private static boolean set_subpartition_template_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && list_subpartition_desc(b, l + 1);
    r = r && set_subpartition_template_tail_2_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ',' list_subpartition_desc )*
  private static boolean set_subpartition_template_tail_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!set_subpartition_template_tail_2_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_subpartition_template_tail_2_1_2", c)) break;
    }
    return true;
  }

  // ',' list_subpartition_desc
  private static boolean set_subpartition_template_tail_2_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && list_subpartition_desc(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // shrink_clause ::= SHRINK 'SPACE' ('COMPACT')? shrink_clause_3
  static boolean shrink_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shrink_clause")) return false;
    if (!nextTokenIs(b, ORA_SHRINK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 1 inside the token run: once SHRINK is consumed the call counts as matched even if SPACE
    // is missing, with an error recorded.
    r = consumeTokens(b, 1, ORA_SHRINK, ORA_SPACE);
    p = r; // pin = 1
    r = r && report_error_(b, shrink_clause_2(b, l + 1));
    // The tail is still attempted after a failure earlier in the clause, as long as SHRINK pinned
    // it.
    r = p && shrink_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ('COMPACT')?
  private static boolean shrink_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shrink_clause_2")) return false;
    consumeToken(b, ORA_COMPACT);
    return true;
  }

  /**
   * Grammar rules for Oracle DDL: shutdown, XML schema specs, sizes, and the split partition clauses.
   */
  /**
   * The optional CASCADE always succeeds, whether or not the token is present.
   */
  private static boolean shrink_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shrink_clause_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // 'SHUTDOWN' ('IMMEDIATE')? SQL_STRING
  static boolean shutdown_dispatcher_clause(PsiBuilder b, int l) {
    // Once SHUTDOWN is consumed the rule is pinned, so a missing string is reported as an error
    // and the rule still succeeds. It does not backtrack.
    if (!recursion_guard_(b, l, "shutdown_dispatcher_clause")) return false;
    if (!nextTokenIs(b, ORA_SHUTDOWN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_SHUTDOWN);
    p = r;
    // report_error_ records a failure of the optional part without undoing SHUTDOWN. Because the
    // part always returns true, this step never fails on its own.
    r = r && report_error_(b, shutdown_dispatcher_clause_1(b, l + 1));
    // The string is tried whenever SHUTDOWN matched (p), even if an earlier step failed, so
    // parsing goes on past the error.
    r = p && parseString(b, l + 1) && r;
    // Passing p keeps the consumed tokens when r is false; only an unpinned failure rolls back.
    exit_section_(b, l, m, null, r, p, null);
    // Returns true whenever SHUTDOWN was seen, so callers stop trying other alternatives after
    // that keyword.
    return r || p;
  }

  // ('IMMEDIATE')?
  private static boolean shutdown_dispatcher_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_dispatcher_clause_1")) return false;
    consumeToken(b, ORA_IMMEDIATE);
    return true;
  }

  /* ********************************************************** */
  // (XMLSCHEMA SQL_STRING)? ELEMENT SQL_STRING ('#' SQL_STRING)?
  static boolean single_xmlschema_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_xmlschema_spec")) return false;
    // This is a cheap early exit: the spec can start with either ELEMENT or the optional XMLSCHEMA
    // prefix, so both tokens are accepted here.
    if (!nextTokenIs(b, "", ORA_ELEMENT, ORA_XMLSCHEMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This never fails. If no XMLSCHEMA prefix is present, parsing continues at ELEMENT from the
    // same position.
    r = single_xmlschema_spec_0(b, l + 1);
    r = r && consumeToken(b, ORA_ELEMENT);
    r = r && parseString(b, l + 1);
    r = r && single_xmlschema_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (XMLSCHEMA SQL_STRING)?
  private static boolean single_xmlschema_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_xmlschema_spec_0")) return false;
    // The result is ignored. A failed inner section rolls itself back, so an absent or malformed
    // prefix consumes nothing.
    single_xmlschema_spec_0_0(b, l + 1);
    return true;
  }

  // XMLSCHEMA SQL_STRING
  private static boolean single_xmlschema_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_xmlschema_spec_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If XMLSCHEMA matches but no string follows, the whole prefix is rolled back. Then ELEMENT is
    // expected at the XMLSCHEMA token, and the outer rule fails.
    r = consumeToken(b, ORA_XMLSCHEMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('#' SQL_STRING)?
  private static boolean single_xmlschema_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_xmlschema_spec_3")) return false;
    single_xmlschema_spec_3_0(b, l + 1);
    return true;
  }

  // '#' SQL_STRING
  private static boolean single_xmlschema_spec_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_xmlschema_spec_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "#");
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NUMBER ('K' | 'M' | 'G' | 'T' | 'P' | 'E')?
  static boolean size_with_measure(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_with_measure")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A size must start with a number. The unit letter is optional, so a bare NUMBER is also a
    // valid size.
    r = parseNumber(b, l + 1);
    r = r && size_with_measure_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('K' | 'M' | 'G' | 'T' | 'P' | 'E')?
  private static boolean size_with_measure_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_with_measure_1")) return false;
    size_with_measure_1_0(b, l + 1);
    return true;
  }

  // 'K' | 'M' | 'G' | 'T' | 'P' | 'E'
  private static boolean size_with_measure_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "size_with_measure_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The unit letters are matched by token text, not by element type. Each candidate matches a
    // distinct text, so the order of attempts does not change the result.
    r = consumeToken(b, "K");
    if (!r) r = consumeToken(b, "M");
    if (!r) r = consumeToken(b, "G");
    if (!r) r = consumeToken(b, "T");
    if (!r) r = consumeToken(b, "P");
    if (!r) r = consumeToken(b, "E");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'SPLIT' 'PARTITION' partition_reference 'AT' value_paren_expression ('INTO' '(' index_partition_description ',' index_partition_description ')')? parallel_clause?
  static boolean split_index_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_index_partition")) return false;
    // This requires the SPLIT keyword before any marker is opened, so a non-matching input costs
    // no section work.
    if (!nextTokenIs(b, ORA_SPLIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both keywords must match in sequence. SPLIT alone does not satisfy the rule.
    r = consumeTokens(b, 0, ORA_SPLIT, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && consumeToken(b, ORA_AT);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    // The INTO list is optional, but when present it holds exactly two index partition
    // descriptions, separated by one comma.
    r = r && split_index_partition_5(b, l + 1);
    r = r && split_index_partition_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('INTO' '(' index_partition_description ',' index_partition_description ')')?
  private static boolean split_index_partition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_index_partition_5")) return false;
    split_index_partition_5_0(b, l + 1);
    return true;
  }

  // 'INTO' '(' index_partition_description ',' index_partition_description ')'
  private static boolean split_index_partition_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_index_partition_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If any token after INTO fails to match, the whole INTO group is rolled back and the optional
    // wrapper still reports success.
    r = consumeToken(b, ORA_INTO);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && index_partition_description(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && index_partition_description(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean split_index_partition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_index_partition_6")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'NESTED' 'TABLE' column_short_reference 'INTO' '(' nested_table_partition_definition ',' nested_table_partition_definition split_nested_table_part? ')' split_nested_table_part?
  static boolean split_nested_table_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_nested_table_part")) return false;
    // The rule must start with NESTED. This guard also ends the recursion below when no further
    // NESTED follows.
    if (!nextTokenIs(b, ORA_NESTED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NESTED, ORA_TABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_INTO);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && nested_table_partition_definition(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && nested_table_partition_definition(b, l + 1);
    // This recurses into split_nested_table_part inside the parentheses, after the second
    // definition. Nesting depth is bounded only by recursion_guard_ through the increasing level
    // l.
    r = r && split_nested_table_part_8(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    // A further nested-table split may also follow the closing parenthesis. Both recursive slots
    // are optional.
    r = r && split_nested_table_part_10(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // split_nested_table_part?
  private static boolean split_nested_table_part_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_nested_table_part_8")) return false;
    split_nested_table_part(b, l + 1);
    return true;
  }

  // split_nested_table_part?
  private static boolean split_nested_table_part_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_nested_table_part_10")) return false;
    split_nested_table_part(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // partition_extended_name ('AT' value_paren_expression ('INTO' '(' range_partition_desc ',' range_partition_desc ')')? | 'VALUES' value_paren_expression ('INTO' '(' list_partition_desc ',' list_partition_desc ')')?) split_nested_table_part? dependent_tables_clause? update_index_clauses? parallel_clause?
  static boolean split_table_partition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail")) return false;
    // This guard assumes partition_extended_name begins with PARTITION. Any other first token
    // rejects the tail without entering a section.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_extended_name(b, l + 1);
    // The AT (range) or VALUES (list) branch is required. The trailing clauses after it are all
    // optional and must appear in this fixed order.
    r = r && split_table_partition_tail_1(b, l + 1);
    r = r && split_table_partition_tail_2(b, l + 1);
    r = r && split_table_partition_tail_3(b, l + 1);
    r = r && split_table_partition_tail_4(b, l + 1);
    r = r && split_table_partition_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AT' value_paren_expression ('INTO' '(' range_partition_desc ',' range_partition_desc ')')? | 'VALUES' value_paren_expression ('INTO' '(' list_partition_desc ',' list_partition_desc ')')?
  private static boolean split_table_partition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AT is tried first. Its section rolls back on failure, so the VALUES branch starts from the
    // same token.
    r = split_table_partition_tail_1_0(b, l + 1);
    if (!r) r = split_table_partition_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AT' value_paren_expression ('INTO' '(' range_partition_desc ',' range_partition_desc ')')?
  private static boolean split_table_partition_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AT);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    // After AT, the optional INTO takes exactly two range descriptions. The VALUES branch instead
    // takes two list descriptions.
    r = r && split_table_partition_tail_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('INTO' '(' range_partition_desc ',' range_partition_desc ')')?
  private static boolean split_table_partition_tail_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_0_2")) return false;
    // A missing or malformed INTO group is rolled back here, and the branch still succeeds with
    // just AT and the expression.
    split_table_partition_tail_1_0_2_0(b, l + 1);
    return true;
  }

  // 'INTO' '(' range_partition_desc ',' range_partition_desc ')'
  private static boolean split_table_partition_tail_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && range_partition_desc(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && range_partition_desc(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'VALUES' value_paren_expression ('INTO' '(' list_partition_desc ',' list_partition_desc ')')?
  private static boolean split_table_partition_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VALUES);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    r = r && split_table_partition_tail_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('INTO' '(' list_partition_desc ',' list_partition_desc ')')?
  private static boolean split_table_partition_tail_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_1_2")) return false;
    split_table_partition_tail_1_1_2_0(b, l + 1);
    return true;
  }

  // 'INTO' '(' list_partition_desc ',' list_partition_desc ')'
  private static boolean split_table_partition_tail_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && list_partition_desc(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && list_partition_desc(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // split_nested_table_part?
  private static boolean split_table_partition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_2")) return false;
    // The optional wrappers ignore the callee's result. A failed clause is rolled back inside its
    // own section and parsing moves on to the next clause.
    split_nested_table_part(b, l + 1);
    return true;
  }

  // dependent_tables_clause?
  private static boolean split_table_partition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_3")) return false;
    dependent_tables_clause(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean split_table_partition_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_4")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean split_table_partition_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_partition_tail_5")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // subpartition_extended_name ('AT' value_paren_expression ('INTO' '(' range_subpartition_desc ',' range_subpartition_desc ')')? | 'VALUES' value_paren_expression ('INTO' '(' list_subpartition_desc ',' list_subpartition_desc ')')?) split_table_subpartition_tail_2 split_table_subpartition_tail_3 split_table_subpartition_tail_4
  static boolean split_table_subpartition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_subpartition_tail")) return false;
    // This requires SUBPARTITION first and mirrors the partition tail, but uses subpartition
    // descriptions in the INTO lists.
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_extended_name(b, l + 1);
    // AT (range) or VALUES (list) is required. Only one branch is taken, and AT is tried first.
    r = r && split_table_subpartition_tail_1(b, l + 1);
    r = r && split_table_subpartition_tail_2(b, l + 1);
    r = r && split_table_subpartition_tail_3(b, l + 1);
    r = r && split_table_subpartition_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AT' value_paren_expression ('INTO' '(' range_subpartition_desc ',' range_subpartition_desc ')')? | 'VALUES' value_paren_expression ('INTO' '(' list_subpartition_desc ',' list_subpartition_desc ')')?
  private static boolean split_table_subpartition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_subpartition_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If AT matches but its expression fails, that branch rolls back completely before VALUES is
    // tried at the same position.
    r = split_table_subpartition_tail_1_0(b, l + 1);
    if (!r) r = split_table_subpartition_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AT' value_paren_expression ('INTO' '(' range_subpartition_desc ',' range_subpartition_desc ')')?
  private static boolean split_table_subpartition_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_subpartition_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AT);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    r = r && split_table_subpartition_tail_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('INTO' '(' range_subpartition_desc ',' range_subpartition_desc ')')?
  private static boolean split_table_subpartition_tail_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_subpartition_tail_1_0_2")) return false;
    split_table_subpartition_tail_1_0_2_0(b, l + 1);
    return true;
  }

  // 'INTO' '(' range_subpartition_desc ',' range_subpartition_desc ')'
  private static boolean split_table_subpartition_tail_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_subpartition_tail_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // The range subpartition INTO list must hold exactly two descriptions. A third entry or a
    // missing comma fails the group, and the group is dropped as a whole.
    r = r && range_subpartition_desc(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && range_subpartition_desc(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'VALUES' value_paren_expression ('INTO' '(' list_subpartition_desc ',' list_subpartition_desc ')')?
  private static boolean split_table_subpartition_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_subpartition_tail_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VALUES);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    r = r && split_table_subpartition_tail_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('INTO' '(' list_subpartition_desc ',' list_subpartition_desc ')')?
  private static boolean split_table_subpartition_tail_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_subpartition_tail_1_1_2")) return false;
    split_table_subpartition_tail_1_1_2_0(b, l + 1);
    return true;
  }

  // 'INTO' '(' list_subpartition_desc ',' list_subpartition_desc ')'
  private static boolean split_table_subpartition_tail_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "split_table_subpartition_tail_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && list_subpartition_desc(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && list_subpartition_desc(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Recursive-descent rules for Oracle DDL. The comment above each method gives the grammar fragment
   * it matches. Every call passes level_ + 1 so that recursion_guard_ can track nesting depth.
   */

  // dependent_tables_clause?
  private static boolean split_table_subpartition_tail_2(PsiBuilder builder_, int level_) {
    // Returns false when nesting is too deep, so the optional part below is neither parsed nor
    // reported as matched.
    if (!recursion_guard_(builder_, level_, "split_table_subpartition_tail_2")) return false;
    dependent_tables_clause(builder_, level_ + 1);
    // Optional part: the result of the inner rule is ignored, and an absent clause still counts as
    // a match.
    return true;
  }

  // update_index_clauses?
  private static boolean split_table_subpartition_tail_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "split_table_subpartition_tail_3")) return false;
    update_index_clauses(builder_, level_ + 1);
    return true;
  }

  // parallel_clause?
  private static boolean split_table_subpartition_tail_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "split_table_subpartition_tail_4")) return false;
    OraDdlParsing.parallel_clause(builder_, level_ + 1);
    return true;
  }

  // (activate_standby_db_clause | maximize_standby_db_clause | register_logfile_clause
  //   | commit_switchover_clause | start_standby_clause | stop_standby_clause | convert_database_clause) parallel_clause?
  static boolean standby_database_clauses(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standby_database_clauses")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = standby_database_clauses_0(builder_, level_ + 1);
    result_ = result_ && standby_database_clauses_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // activate_standby_db_clause | maximize_standby_db_clause | register_logfile_clause
  //   | commit_switchover_clause | start_standby_clause | stop_standby_clause | convert_database_clause
  private static boolean standby_database_clauses_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standby_database_clauses_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Alternatives that pin return true once their leading keyword matches, so later alternatives
    // are not tried for that input.
    result_ = activate_standby_db_clause(builder_, level_ + 1);
    if (!result_) result_ = maximize_standby_db_clause(builder_, level_ + 1);
    if (!result_) result_ = register_logfile_clause(builder_, level_ + 1);
    if (!result_) result_ = commit_switchover_clause(builder_, level_ + 1);
    if (!result_) result_ = start_standby_clause(builder_, level_ + 1);
    if (!result_) result_ = stop_standby_clause(builder_, level_ + 1);
    if (!result_) result_ = convert_database_clause(builder_, level_ + 1);
    // First match wins, in the listed order. A failed alternative is rolled back to the start of
    // the section before the next one is tried.
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // parallel_clause?
  private static boolean standby_database_clauses_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standby_database_clauses_1")) return false;
    OraDdlParsing.parallel_clause(builder_, level_ + 1);
    return true;
  }

  // START LOGICAL STANDBY APPLY [IMMEDIATE] [NODELAY]
  //   [NEW PRIMARY database_link | INITIAL [number] | SKIP FAILED TRANSACTION | FINISH]
  static boolean start_standby_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause")) return false;
    // Checks the next token before opening a section, so a mismatch returns without creating a
    // marker.
    if (!nextTokenIs(builder_, ORA_START)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    // All four keywords are required. Pin index 1 means a partial match after START is reported as
    // an error rather than silently rejected.
    result_ = consumeTokens(builder_, 1, ORA_START, ORA_LOGICAL, ORA_STANDBY, ORA_APPLY);
    // Pin on the first element: after START matches, the rule is committed. exit_section_ keeps
    // the partial tree instead of rolling it back.
    pinned_ = result_; // pin = 1
    // IMMEDIATE and NODELAY are each optional and are accepted only in this order.
    result_ = result_ && report_error_(builder_, start_standby_clause_4(builder_, level_ + 1));
    // pinned_ is called first and result_ last, so NODELAY is still parsed after an error in
    // IMMEDIATE. Moving result_ to the front would skip the remaining optional parts once anything
    // fails.
    result_ = pinned_ && report_error_(builder_, start_standby_clause_5(builder_, level_ + 1)) && result_;
    result_ = pinned_ && start_standby_clause_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    // Once START LOGICAL STANDBY APPLY has matched, this returns true even if a later part failed,
    // with the error already reported. standby_database_clauses_0 therefore never tries
    // convert_database_clause after a START prefix.
    return result_ || pinned_;
  }

  // [IMMEDIATE]
  private static boolean start_standby_clause_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_4")) return false;
    consumeToken(builder_, ORA_IMMEDIATE);
    return true;
  }

  // [NODELAY]
  private static boolean start_standby_clause_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_5")) return false;
    consumeToken(builder_, ORA_NODELAY);
    return true;
  }

  // [NEW PRIMARY database_link | INITIAL [number] | SKIP FAILED TRANSACTION | FINISH]
  private static boolean start_standby_clause_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_6")) return false;
    // Any failure inside the bracket is discarded, so the clause may end right after APPLY,
    // IMMEDIATE or NODELAY.
    start_standby_clause_6_0(builder_, level_ + 1);
    return true;
  }

  // NEW PRIMARY database_link | INITIAL [number] | SKIP FAILED TRANSACTION | FINISH
  private static boolean start_standby_clause_6_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_6_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = start_standby_clause_6_0_0(builder_, level_ + 1);
    // At most one of NEW PRIMARY, INITIAL or SKIP FAILED TRANSACTION / FINISH is accepted.
    if (!result_) result_ = start_standby_clause_6_0_1(builder_, level_ + 1);
    if (!result_) result_ = start_standby_clause_6_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NEW PRIMARY database_link
  private static boolean start_standby_clause_6_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_6_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, ORA_NEW, ORA_PRIMARY);
    // Both NEW and PRIMARY are required before the database link reference. Without the link, the
    // whole alternative rolls back.
    result_ = result_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // INITIAL [number]
  private static boolean start_standby_clause_6_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_6_0_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INITIAL);
    // The number is optional, so INITIAL alone is a complete match.
    result_ = result_ && start_standby_clause_6_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [number]
  private static boolean start_standby_clause_6_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_6_0_1_1")) return false;
    parseNumber(builder_, level_ + 1);
    return true;
  }

  // SKIP FAILED TRANSACTION | FINISH
  private static boolean start_standby_clause_6_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_6_0_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // SKIP must be followed by FAILED and TRANSACTION, otherwise FINISH is tried next.
    result_ = parseTokens(builder_, 0, ORA_SKIP, ORA_FAILED, ORA_TRANSACTION);
    if (!result_) result_ = consumeToken(builder_, ORA_FINISH);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // MOUNT [(STANDBY | CLONE) DATABASE]
  //   | OPEN [READ (ONLY | WRITE [RESETLOGS | NORESETLOGS] [UPGRADE | DOWNGRADE])]
  static boolean startup_clauses(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses")) return false;
    // Only MOUNT or OPEN can start this rule, and the guard rejects anything else before a section
    // is opened.
    if (!nextTokenIs(builder_, "", ORA_MOUNT, ORA_OPEN)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = startup_clauses_0(builder_, level_ + 1);
    if (!result_) result_ = startup_clauses_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // MOUNT [(STANDBY | CLONE) DATABASE]
  private static boolean startup_clauses_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_MOUNT);
    result_ = result_ && startup_clauses_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [(STANDBY | CLONE) DATABASE]
  private static boolean startup_clauses_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_0_1")) return false;
    startup_clauses_0_1_0(builder_, level_ + 1);
    return true;
  }

  // (STANDBY | CLONE) DATABASE
  private static boolean startup_clauses_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_0_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // STANDBY or CLONE without a following DATABASE rolls back. MOUNT then matches alone, and that
    // keyword stays in the input.
    result_ = startup_clauses_0_1_0_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_DATABASE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // STANDBY | CLONE
  private static boolean startup_clauses_0_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_0_1_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_STANDBY);
    if (!result_) result_ = consumeToken(builder_, ORA_CLONE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // OPEN [READ (ONLY | WRITE [RESETLOGS | NORESETLOGS] [UPGRADE | DOWNGRADE])]
  private static boolean startup_clauses_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_OPEN);
    result_ = result_ && startup_clauses_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [READ (ONLY | WRITE [RESETLOGS | NORESETLOGS] [UPGRADE | DOWNGRADE])]
  private static boolean startup_clauses_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1")) return false;
    startup_clauses_1_1_0(builder_, level_ + 1);
    return true;
  }

  // READ (ONLY | WRITE [RESETLOGS | NORESETLOGS] [UPGRADE | DOWNGRADE])
  private static boolean startup_clauses_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_READ);
    // READ with neither ONLY nor WRITE fails here, and the section rolls back to before READ. OPEN
    // then matches alone, and READ is left unconsumed for the caller.
    result_ = result_ && startup_clauses_1_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ONLY | WRITE [RESETLOGS | NORESETLOGS] [UPGRADE | DOWNGRADE]
  private static boolean startup_clauses_1_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_ONLY);
    // ONLY is tried before WRITE. The keywords differ, so the order does not change which input
    // matches.
    if (!result_) result_ = startup_clauses_1_1_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // WRITE [RESETLOGS | NORESETLOGS] [UPGRADE | DOWNGRADE]
  private static boolean startup_clauses_1_1_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_WRITE);
    // Both trailing brackets are optional. WRITE alone matches, as does WRITE followed by any one
    // choice from each bracket, in this order.
    result_ = result_ && startup_clauses_1_1_0_1_1_1(builder_, level_ + 1);
    result_ = result_ && startup_clauses_1_1_0_1_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [RESETLOGS | NORESETLOGS]
  private static boolean startup_clauses_1_1_0_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0_1_1_1")) return false;
    startup_clauses_1_1_0_1_1_1_0(builder_, level_ + 1);
    return true;
  }

  // RESETLOGS | NORESETLOGS
  private static boolean startup_clauses_1_1_0_1_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0_1_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_RESETLOGS);
    if (!result_) result_ = consumeToken(builder_, ORA_NORESETLOGS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [UPGRADE | DOWNGRADE]
  private static boolean startup_clauses_1_1_0_1_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0_1_1_2")) return false;
    startup_clauses_1_1_0_1_1_2_0(builder_, level_ + 1);
    return true;
  }

  // UPGRADE | DOWNGRADE
  private static boolean startup_clauses_1_1_0_1_1_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0_1_1_2_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_UPGRADE);
    if (!result_) result_ = consumeToken(builder_, ORA_DOWNGRADE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (STOP|ABORT) LOGICAL STANDBY APPLY
  static boolean stop_standby_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "stop_standby_clause")) return false;
    if (!nextTokenIs(builder_, "", ORA_ABORT, ORA_STOP)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = stop_standby_clause_0(builder_, level_ + 1);
    // Committed once STOP or ABORT matches. A missing LOGICAL STANDBY APPLY is reported as an
    // error, and the rule still returns true.
    pinned_ = result_; // pin = 1
    // Any of LOGICAL, STANDBY or APPLY may be missing after the pin. Each missing one becomes an
    // error inside the committed tree.
    result_ = result_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_LOGICAL, ORA_STANDBY, ORA_APPLY));
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // STOP|ABORT
  private static boolean stop_standby_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "stop_standby_clause_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_STOP);
    if (!result_) result_ = consumeToken(builder_, ORA_ABORT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // string_term | number_term
  static boolean string_or_number(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "string_or_number")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // A string literal is tried before a number, and only one of them is consumed.
    result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // string_term | identifier
  static boolean string_or_token(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "string_or_token")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // A string literal is preferred over an identifier when both could match.
    result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = consumeIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FINE | COARSE
  static boolean striping_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "striping_clause")) return false;
    // Only FINE or COARSE is accepted, and both are single tokens, so at most one token is
    // consumed.
    if (!nextTokenIs(builder_, "", ORA_COARSE, ORA_FINE)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_FINE);
    if (!result_) result_ = consumeToken(builder_, ORA_COARSE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SUBPARTITION (FOR value_paren_expression | subpartition_ref)
  static boolean subpartition_extended_name(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_extended_name")) return false;
    if (!nextTokenIs(builder_, ORA_SUBPARTITION)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_SUBPARTITION);
    result_ = result_ && subpartition_extended_name_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FOR value_paren_expression | subpartition_ref
  private static boolean subpartition_extended_name_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_extended_name_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // FOR value_paren_expression is tried first. If FOR is not followed by a parenthesised value,
    // that attempt rolls back and subpartition_ref is tried from the same position.
    result_ = subpartition_extended_name_1_0(builder_, level_ + 1);
    if (!result_) result_ = OraGeneratedParser.subpartition_ref(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FOR value_paren_expression
  private static boolean subpartition_extended_name_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_extended_name_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_FOR);
    result_ = result_ && OraExpressionParsing.value_paren_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SUBPARTITION [!TABLESPACE subpartition_ref]
  static boolean subpartition_name(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_name")) return false;
    if (!nextTokenIs(builder_, ORA_SUBPARTITION)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_SUBPARTITION);
    // Optional name: SUBPARTITION with no following reference is still a match.
    result_ = result_ && subpartition_name_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [!TABLESPACE subpartition_ref]
  private static boolean subpartition_name_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_name_1")) return false;
    subpartition_name_1_0(builder_, level_ + 1);
    return true;
  }

  // !TABLESPACE subpartition_ref
  private static boolean subpartition_name_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_name_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = subpartition_name_1_0_0(builder_, level_ + 1);
    result_ = result_ && OraGeneratedParser.subpartition_ref(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !TABLESPACE
  private static boolean subpartition_name_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_name_1_0_0")) return false;
    // This initial value is always overwritten below. The lookahead result comes only from the
    // inverted consumeToken.
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_, level_, _NOT_, null);
    // Negative lookahead. The _NOT_ section restores the position, so TABLESPACE is never consumed
    // here. If TABLESPACE comes next, this fails, the optional bracket is skipped, and
    // SUBPARTITION alone matches, leaving TABLESPACE to the caller.
    result_ = !consumeToken(builder_, ORA_TABLESPACE);
    exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  /**
   * Oracle DDL parser rules for supplemental logging, ID key clauses, PL/SQL
   * replication clauses and log file switching.
   */

  static boolean supplemental_db_logging(PsiBuilder b,int l) {
    // Each nested call passes l+1, and the guard fails the rule once that depth passes its limit.
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_db_logging") ) return false;
    // Look-ahead check: no marker is created unless ADD or DROP is the next token.
    if( !SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_ADD, OraTypes.ORA_DROP) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = supplemental_db_logging_0(b, l+1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUPPLEMENTAL, OraTypes.ORA_LOG);
    r = r && supplemental_db_logging_3(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD | DROP
  private static boolean supplemental_db_logging_0(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_db_logging_0") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ADD is tried first, then DROP. Either one alone satisfies the rule.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);
    if( !r ) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DATA | supplemental_id_key_clause | supplemental_plsql_clause
  private static boolean supplemental_db_logging_3(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_db_logging_3") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATA);
    if( !r ) r = supplemental_id_key_clause(b, l+1);
    if( !r ) r = supplemental_plsql_clause(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DATA LEFT_PAREN supplemental_key_element supplemental_id_key_clause_3 RIGHT_PAREN COLUMNS
  static boolean supplemental_id_key_clause(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_id_key_clause") ) return false;
    if( !SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DATA) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATA);
    // Pin point: once DATA is consumed, the section counts as matched. Later missing parts are
    // reported as errors but the rule still returns true, so an alternative list such as
    // supplemental_logging_props_2 does not go on to try another branch.
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    // report_error_ runs before "&& r", so each remaining element is still attempted after an
    // earlier one failed. For "DATA ( ALL COLUMNS" the missing ")" is flagged and COLUMNS is still
    // consumed.
    r = p && SqlGeneratedParserUtil.report_error_(b, supplemental_key_element(b, l+1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, supplemental_id_key_clause_3(b, l+1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN)) && r;
    // COLUMNS is not wrapped in report_error_. If it is missing, r ends false with p true, and
    // exit_section_ receives that state.
    r = p && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMNS) && r;
    // Must stay paired with the level-aware enter_section_ above. It receives both r and p to tell
    // a full match from a pinned partial one.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA supplemental_key_element)*
  private static boolean supplemental_id_key_clause_3(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_id_key_clause_3") ) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while( true ) {
      // A comma not followed by a key element fails the unpinned _3_0 section. That section rolls
      // back and leaves the comma for the caller.
      if( !supplemental_id_key_clause_3_0(b, l+1) ) break;
      // Ends the loop when an iteration succeeds without advancing past c, so a zero-width match
      // cannot spin forever. c is refreshed after each pass.
      if( !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "supplemental_id_key_clause_3", c) ) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero repetitions are valid, so this always succeeds.
    return true;
  }

  // COMMA supplemental_key_element
  private static boolean supplemental_id_key_clause_3_0(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_id_key_clause_3_0") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && supplemental_key_element(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL | PRIMARY KEY | UNIQUE | FOREIGN KEY
  static boolean supplemental_key_element(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_key_element") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALL);
    // PRIMARY and FOREIGN each need KEY right after them. ALL and UNIQUE stand alone.
    if( !r ) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_PRIMARY, OraTypes.ORA_KEY);
    if( !r ) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNIQUE);
    if( !r ) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FOREIGN, OraTypes.ORA_KEY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GROUP log_group_name LEFT_PAREN column_short_reference supplemental_log_grp_clause_4 supplemental_log_grp_clause_5 RIGHT_PAREN supplemental_log_grp_clause_7
  static boolean supplemental_log_grp_clause(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_log_grp_clause") ) return false;
    if( !SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_GROUP) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GROUP);
    // Pin point: after GROUP, a missing name, parenthesis or column is reported as an error and
    // the rule still returns true.
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, log_group_name(b, l+1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN)) && r;
    // At least one column is required inside the parentheses. Further ones come from the _5 loop,
    // each with its own optional NO LOG.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, supplemental_log_grp_clause_4(b, l+1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, supplemental_log_grp_clause_5(b, l+1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN)) && r;
    // ALWAYS is optional and sits after the closing parenthesis, so this call always succeeds.
    r = p && supplemental_log_grp_clause_7(b, l+1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [NO LOG]
  private static boolean supplemental_log_grp_clause_4(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_log_grp_clause_4") ) return false;
    // Result ignored: NO LOG is optional, so the rule succeeds whether or not it is present.
    SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_NO, OraTypes.ORA_LOG);
    return true;
  }

  // (COMMA column_short_reference [NO LOG])*
  private static boolean supplemental_log_grp_clause_5(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_log_grp_clause_5") ) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while( true ) {
      if( !supplemental_log_grp_clause_5_0(b, l+1) ) break;
      if( !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "supplemental_log_grp_clause_5", c) ) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA column_short_reference supplemental_log_grp_clause_5_0_2
  private static boolean supplemental_log_grp_clause_5_0(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_log_grp_clause_5_0") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && supplemental_log_grp_clause_5_0_2(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [NO LOG]
  private static boolean supplemental_log_grp_clause_5_0_2(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_log_grp_clause_5_0_2") ) return false;
    SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_NO, OraTypes.ORA_LOG);
    return true;
  }

  // [ALWAYS]
  private static boolean supplemental_log_grp_clause_7(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_log_grp_clause_7") ) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALWAYS);
    return true;
  }

  /* ********************************************************** */
  // SUPPLEMENTAL LOG supplemental_logging_props_2
  static boolean supplemental_logging_props(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_logging_props") ) return false;
    if( !SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUPPLEMENTAL) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Not pinned: if the clause after SUPPLEMENTAL LOG fails, the whole section rolls back and the
    // caller sees no tokens consumed.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUPPLEMENTAL, OraTypes.ORA_LOG);
    r = r && supplemental_logging_props_2(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_log_grp_clause | supplemental_id_key_clause
  private static boolean supplemental_logging_props_2(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_logging_props_2") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The alternatives start with different tokens, GROUP and DATA, so their order does not decide
    // which one matches.
    boolean r = supplemental_log_grp_clause(b, l+1);
    if( !r ) r = supplemental_id_key_clause(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DATA FOR PROCEDURAL REPLICATION
  static boolean supplemental_plsql_clause(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_plsql_clause") ) return false;
    if( !SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DATA) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // With pin 1 the sequence counts as matched once DATA is consumed. A missing FOR, PROCEDURAL
    // or REPLICATION is reported as an error instead of failing the rule.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_DATA, OraTypes.ORA_FOR, OraTypes.ORA_PROCEDURAL,
      OraTypes.ORA_REPLICATION);
    boolean p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // supplemental_table_logging_0 | supplemental_table_logging_1
  static boolean supplemental_table_logging(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging") ) return false;
    if( !SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_ADD, OraTypes.ORA_DROP) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // If the ADD branch fails, its unpinned section rolls back, so the DROP branch starts from the
    // same token.
    boolean r = supplemental_table_logging_0(b, l+1);
    if( !r ) r = supplemental_table_logging_1(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD SUPPLEMENTAL LOG supplemental_table_logging_0_3 supplemental_table_logging_0_4
  private static boolean supplemental_table_logging_0(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_0") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_ADD, OraTypes.ORA_SUPPLEMENTAL, OraTypes.ORA_LOG);
    r = r && supplemental_table_logging_0_3(b, l+1);
    r = r && supplemental_table_logging_0_4(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_log_grp_clause | supplemental_id_key_clause
  private static boolean supplemental_table_logging_0_3(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_0_3") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = supplemental_log_grp_clause(b, l+1);
    if( !r ) r = supplemental_id_key_clause(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_table_logging_0_4_0*
  private static boolean supplemental_table_logging_0_4(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_0_4") ) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while( true ) {
      // Each further item must repeat SUPPLEMENTAL LOG after the comma. A comma followed by
      // anything else rolls back and ends the list.
      if( !supplemental_table_logging_0_4_0(b, l+1) ) break;
      if( !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "supplemental_table_logging_0_4", c) ) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA SUPPLEMENTAL LOG  supplemental_table_logging_0_4_0_3
  private static boolean supplemental_table_logging_0_4_0(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_0_4_0") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUPPLEMENTAL, OraTypes.ORA_LOG);
    r = r && supplemental_table_logging_0_4_0_3(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_log_grp_clause | supplemental_id_key_clause
  private static boolean supplemental_table_logging_0_4_0_3(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_0_4_0_3") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = supplemental_log_grp_clause(b, l+1);
    if( !r ) r = supplemental_id_key_clause(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP SUPPLEMENTAL LOG  supplemental_table_logging_1_3 supplemental_table_logging_1_4
  private static boolean supplemental_table_logging_1(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Unlike the ADD branch, DROP also accepts a bare GROUP log_group_name with no column list.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_SUPPLEMENTAL, OraTypes.ORA_LOG
    );
    r = r && supplemental_table_logging_1_3(b, l+1);
    r = r && supplemental_table_logging_1_4(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_id_key_clause | supplemental_table_logging_1_3_1
  private static boolean supplemental_table_logging_1_3(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1_3") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = supplemental_id_key_clause(b, l+1);
    if( !r ) r = supplemental_table_logging_1_3_1(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GROUP log_group_name
  private static boolean supplemental_table_logging_1_3_1(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1_3_1") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // GROUP must be followed by a log group name, otherwise the section rolls back.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GROUP);
    r = r && log_group_name(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_table_logging_1_4_0*
  private static boolean supplemental_table_logging_1_4(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1_4") ) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while( true ) {
      if( !supplemental_table_logging_1_4_0(b, l+1) ) break;
      if( !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "supplemental_table_logging_1_4", c) ) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA SUPPLEMENTAL LOG supplemental_table_logging_1_4_0_3
  private static boolean supplemental_table_logging_1_4_0(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1_4_0") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUPPLEMENTAL, OraTypes.ORA_LOG);
    r = r && supplemental_table_logging_1_4_0_3(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_id_key_clause | supplemental_table_logging_1_4_0_3_1
  private static boolean supplemental_table_logging_1_4_0_3(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1_4_0_3") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = supplemental_id_key_clause(b, l+1);
    if( !r ) r = supplemental_table_logging_1_4_0_3_1(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GROUP log_group_name
  private static boolean supplemental_table_logging_1_4_0_3_1(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1_4_0_3_1") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GROUP);
    r = r && log_group_name(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SWITCH ALL LOGFILES TO BLOCKSIZE NUMBER
  static boolean switch_logfile_clause(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "switch_logfile_clause") ) return false;
    if( !SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SWITCH) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Same pin 1 as above: once SWITCH is consumed the rule returns true. For example, "SWITCH ALL
    // LOGFILES TO BLOCKSIZE" with no number reports the missing number but still succeeds.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_SWITCH, OraTypes.ORA_ALL, OraTypes.ORA_LOGFILES,
      OraTypes.ORA_TO, OraTypes.ORA_BLOCKSIZE);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Static parsing rules for Oracle DDL. The rule below takes the builder b and the current nesting
   * level l, and returns whether it matched. On failure it leaves b at the position it was given.
   */

  // Matches one Oracle system parameter name token, trying each alternative in order.
  static boolean system_parameter_name(PsiBuilder b, int l) {
    // The guard runs before any marker is opened. When the nesting level l is judged too deep, the
    // rule fails with no section to close and the builder where it was. This rule calls no
    // sub-rules, so l is passed on unchanged and never increased here.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "system_parameter_name")) return false;
    // The marker taken here must be closed by the exit_section_ call at the end on every path.
    // Nothing returns early between the two. Any early return added later would have to close m
    // first, or it would leave an unbalanced marker in the builder.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each consumeToken call compares the current token with one type and advances only on a
    // match. A failed attempt therefore leaves the position unchanged for the next alternative. r
    // starts as the result of this first attempt, and each line below runs only while it is still
    // false.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BLANK_TRIMMING);
    // Once r turns true, every later "if (!r)" is skipped, so the rule consumes exactly one token
    // on success and none on failure. Every alternative names a different token type, and the
    // current token has a single type, so at most one line can match. The order only changes how
    // many comparisons run before a hit. Moving a name earlier makes it cheaper to find without
    // changing what the rule accepts.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BACKUP_TAPE_IO_SLAVES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RECYCLEBIN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TAPE_ASYNCH_IO);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SESSION_MAX_OPEN_FILES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLIENT_RESULT_CACHE_LAG);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLIENT_RESULT_CACHE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_BLOCK_BUFFERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_BLOCK_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_CACHE_ADVICE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_FILE_MULTIBLOCK_READ_COUNT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_KEEP_CACHE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_RECYCLE_CACHE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_WRITER_PROCESSES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DBWR_IO_SLAVES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISK_ASYNCH_IO);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FILESYSTEMIO_OPTIONS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_READ_ONLY_OPEN_DELAYED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESULT_CACHE_MAX_RESULT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESULT_CACHE_MAX_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESULT_CACHE_MODE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USE_INDIRECT_DATA_BUFFERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CURSOR_SHARING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CURSOR_SPACE_FOR_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPEN_CURSORS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SESSION_CACHED_CURSORS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_DOMAIN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_NAME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INSTANCE_NAME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_BLOCK_CHECKING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_BLOCK_CHECKSUM);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DIAGNOSTIC_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_EVENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAX_DUMP_FILE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHADOW_CORE_DUMP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STATISTICS_LEVEL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TIMED_OS_STATISTICS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TIMED_STATISTICS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRACE_ENABLED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRACEFILE_IDENTIFIER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USER_DUMP_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMIT_POINT_STRENGTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISTRIBUTED_LOCK_TIMEOUT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GLOBAL_NAMES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HS_AUTOREGISTER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPEN_LINKS_PER_INSTANCE);
    // ORA_OPEN_LINKS is tried after ORA_OPEN_LINKS_PER_INSTANCE. Both are separate token types.
    // Whether the longer name is recognized as a whole is settled when the tokens are produced,
    // not by this order. Swapping the two lines would not make the shorter name match the start of
    // the longer one.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPEN_LINKS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REPLICATION_DEPENDENCY_TRACKING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BACKGROUND_CORE_DUMP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BACKGROUND_DUMP_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CONTROL_FILES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CORE_DUMP_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_CREATE_FILE_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_FILES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FILE_MAPPING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IFILE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SPFILE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_CALENDAR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_COMP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_CURRENCY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_DATE_FORMAT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_DATE_LANGUAGE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_DUAL_CURRENCY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_ISO_CURRENCY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_LANGUAGE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_NCHAR_CONV_EXCP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_NUMERIC_CHARACTERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_SORT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_TERRITORY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_TIMESTAMP_FORMAT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_TIMESTAMP_TZ_FORMAT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JAVA_JIT_ENABLED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JAVA_MAX_SESSIONSPACE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JAVA_SOFT_SESSIONSPACE_LIMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JOB_QUEUE_PROCESSES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LICENSE_MAX_SESSIONS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LICENSE_MAX_USERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LICENSE_SESSIONS_WARNING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MEMORY_MAX_TARGET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MEMORY_TARGET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AQ_TM_PROCESSES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ASM_PREFERRED_READ_FAILURE_GROUPS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPATIBLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FIXED_DATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LDAP_DIRECTORY_SYSAUTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_XML_DB_EVENTS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOCAL_LISTENER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REMOTE_LISTENER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SERVICE_NAMES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OBJECT_CACHE_MAX_SIZE_PERCENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OBJECT_CACHE_OPTIMAL_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_CAPTURE_SQL_PLAN_BASELINES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_DYNAMIC_SAMPLING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_FEATURES_ENABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_INDEX_CACHING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_INDEX_COST_ADJ);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_MODE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_SECURE_VIEW_MERGING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_USE_PENDING_STATISTICS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OPTIMIZER_USE_SQL_PLAN_BASELINES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_QUERY_REWRITE_ENABLED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_QUERY_REWRITE_INTEGRITY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STAR_TRANSFORMATION_ENABLED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_ADAPTIVE_MULTI_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_EXECUTION_MESSAGE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_MAX_SERVERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_MIN_PERCENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_MIN_SERVERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_THREADS_PER_CPU);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_NATIVE_LIBRARY_DIR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_NATIVE_LIBRARY_SUBDIR_COUNT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_V2_COMPATIBILITY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REMOTE_DEPENDENCIES_MODE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UTL_FILE_DIR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSCOPE_SETTINGS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_CCFLAGS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_CODE_TYPE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_DEBUG);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_OPTIMIZE_LEVEL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PLSQL_WARNINGS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NLS_LENGTH_SEMANTICS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_NK_CACHE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_CACHE_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HI_SHARED_MEMORY_ADDRESS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_JAVA_POOL_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LARGE_POOL_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOCK_SGA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OLAP_PAGE_POOL_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PRE_PAGE_SGA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SGA_MAX_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SGA_TARGET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHARED_MEMORY_ADDRESS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHARED_POOL_RESERVED_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHARED_POOL_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STREAMS_POOL_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ACTIVE_INSTANCE_COUNT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLUSTER_DATABASE_INSTANCES);
    // As with the open-links pair above, ORA_CLUSTER_DATABASE and ORA_CLUSTER_DATABASE_INSTANCES
    // are distinct types. Their relative order here does not decide which one a token is.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLUSTER_DATABASE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLUSTER_INTERCONNECTS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GC_FILES_TO_LOCKS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INSTANCE_NUMBER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARALLEL_INSTANCE_GROUP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_THREAD);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CONTROL_FILE_RECORD_KEEP_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_CREATE_ONLINE_LOG_DEST_N);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_RECOVERY_FILE_DEST_SIZE);
    // ORA_DB_RECOVERY_FILE_DEST follows its _SIZE variant. The two are distinct types, so either
    // order accepts the same input.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_RECOVERY_FILE_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAST_START_MTTR_TARGET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_BUFFER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_CHECKPOINT_INTERVAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_CHECKPOINT_TIMEOUT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_CHECKPOINTS_TO_ALERT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_CONFIG);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_DEST_N);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_DEST_STATE_N);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_DUPLEX_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_FORMAT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_MAX_PROCESSES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_MIN_SUCCEED_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_ARCHIVE_TRACE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REDO_TRANSPORT_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RECOVERY_PARALLELISM);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESOURCE_LIMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESOURCE_MANAGER_CPU_ALLOCATION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESOURCE_MANAGER_PLAN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUDIT_FILE_DEST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUDIT_SYS_OPERATIONS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUDIT_SYSLOG_LEVEL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUDIT_TRAIL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_O7_DICTIONARY_ACCESSIBILITY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OS_AUTHENT_PREFIX);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OS_ROLES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RDBMS_SERVER_DN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REMOTE_LOGIN_PASSWORDFILE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REMOTE_OS_AUTHENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REMOTE_OS_ROLES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEC_CASE_SENSITIVE_LOGON);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEC_MAX_FAILED_LOGIN_ATTEMPTS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEC_PROTOCOL_ERROR_FURTHER_ACTION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEC_PROTOCOL_ERROR_TRACE_ACTION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SEC_RETURN_SERVER_RELEASE_BANNER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SQL92_SECURITY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CPU_COUNT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PROCESSES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SESSIONS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CIRCUITS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISPATCHERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAX_DISPATCHERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAX_SHARED_SERVERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHARED_SERVER_SESSIONS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SHARED_SERVERS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ARCHIVE_LAG_TARGET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_FILE_NAME_CONVERT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_UNIQUE_NAME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DG_BROKER_CONFIG_FILEN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DG_BROKER_START);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAL_CLIENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAL_SERVER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOG_FILE_NAME_CONVERT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STANDBY_FILE_MANAGEMENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BITMAP_MERGE_AREA_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CREATE_BITMAP_AREA_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HASH_AREA_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PGA_AGGREGATE_TARGET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SORT_AREA_RETAINED_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SORT_AREA_SIZE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WORKAREA_SIZE_POLICY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMIT_LOGGING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMIT_WAIT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DB_LOST_WRITE_PROTECT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DDL_LOCK_TIMEOUT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DML_LOCKS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAST_START_PARALLEL_ROLLBACK);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GLOBAL_TXN_PROCESSES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRANSACTIONS_PER_ROLLBACK_SEGMENT);
    // ORA_TRANSACTIONS follows ORA_TRANSACTIONS_PER_ROLLBACK_SEGMENT. Being distinct types, their
    // order changes only the number of comparisons before a match.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TRANSACTIONS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESUMABLE_TIMEOUT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ROLLBACK_SEGMENTS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNDO_MANAGEMENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNDO_RETENTION);
    // A new parameter name needs its own token type in OraTypes and a line in this chain before
    // exit_section_. A name that has no token type of its own cannot be matched by this rule.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNDO_TABLESPACE);
    // Passing null as the element type means a match adds no node of its own. The consumed token
    // stays a direct child of whatever node the caller is building. When r is false nothing was
    // consumed, so closing the section has no input to give back.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    // Callers get true only when exactly one parameter-name token was consumed. False means the
    // position is unchanged, and the caller may try another alternative at the same token.
    return r;
  }
  /**
   * Parses a PARTITION definition into an ORA_PARTITION_DEFINITION node. Every part after
   * PARTITION is optional, so once that keyword is consumed the rule always succeeds. A failed
   * parse leaves no node.
   */
  public static boolean table_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition")) return false;
    // Cheap lookahead so that no marker is opened when the next token cannot start this rule.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITION);
    r = r && table_partition_definition_1(b, l + 1);
    r = r && table_partition_definition_2(b, l + 1);
    r = r && table_partition_definition_3(b, l + 1);
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // identifier
  private static boolean table_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_1")) return false;
    // The identifier's result is ignored, so PARTITION with no name still matches.
    parseIdentifier(b, l + 1);
    return true;
  }

  // add_partition_clause_tail ?
  private static boolean table_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_2")) return false;
    add_partition_clause_tail(b, l + 1);
    return true;
  }

  // dependent_tables_clause ?
  private static boolean table_partition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_3")) return false;
    dependent_tables_clause(b, l + 1);
    return true;
  }

  // table_partition_description_part*
  static boolean table_partition_description(PsiBuilder b, int l) {
    // Accepts zero parts, so this always returns true. The guard ends the loop if a part succeeds
    // without consuming input, which would otherwise repeat forever at the same position.
    if (!recursion_guard_(b, l, "table_partition_description")) return false;
    int c = current_position_(b);
    while (true) {
      if (!table_partition_description_part(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_partition_description", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // deferred_segment_creation|segment_attribute_clause|table_compression|key_compression|OVERFLOW segment_attribute_clause*|lob_storage_clause|varray_col_properties|nested_table_definition
  static boolean table_partition_description_part(PsiBuilder b, int l) {
    // Ordered choice: the first alternative that matches wins. On failure the section is rolled
    // back to the marker before the caller tries anything else.
    if (!recursion_guard_(b, l, "table_partition_description_part")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = OraDdlParsing.deferred_segment_creation(b, l + 1);
    if (!r) r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = OraDdlParsing.table_compression(b, l + 1);
    if (!r) r = OraDdlParsing.key_compression(b, l + 1);
    if (!r) r = table_partition_description_part_4(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    if (!r) r = OraDdlParsing.nested_table_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OVERFLOW segment_attribute_clause*
  private static boolean table_partition_description_part_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_description_part_4")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // OVERFLOW alone is enough; the attribute clauses after it may be absent.
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && table_partition_description_part_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean table_partition_description_part_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_description_part_4_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_partition_description_part_4_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // table_name '(' partition_spec (',' partition_spec)* ')'
  static boolean table_partition_list(PsiBuilder b, int l) {
    // The rule pins once the table reference parses. From then on it returns true even if later
    // pieces are missing, and reports errors instead of backtracking.
    if (!recursion_guard_(b, l, "table_partition_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // p comes before r here, so partition_spec is still attempted after a missing '(' and the
    // parse keeps recovering.
    r = p && report_error_(b, partition_spec(b, l + 1)) && r;
    r = p && report_error_(b, table_partition_list_3(b, l + 1)) && r;
    // The closing paren is not wrapped in report_error_. Its absence makes r false, but the pinned
    // result is still returned through p.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' partition_spec)*
  private static boolean table_partition_list_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_list_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!table_partition_list_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_partition_list_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' partition_spec
  private static boolean table_partition_list_3_0(PsiBuilder b, int l) {
    // Pins on the comma: a comma with no partition_spec after it is still counted as consumed,
    // which keeps the outer loop moving.
    if (!recursion_guard_(b, l, "table_partition_list_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_COMMA);
    p = r;
    r = p && partition_spec(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ([NO] FORCE LOGGING) | logging_clause
  static boolean tablespace_logging_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_logging_clauses")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The FORCE LOGGING form is tried first and rolled back if it fails, so logging_clause sees
    // the original position.
    r = tablespace_logging_clauses_0(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ([NO] FORCE LOGGING)
  private static boolean tablespace_logging_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_logging_clauses_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = tablespace_logging_clauses_0_0(b, l + 1);
    // With pin 0 both FORCE and LOGGING must be present, otherwise the whole alternative fails.
    r = r && consumeTokens(b, 0, ORA_FORCE, ORA_LOGGING);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NO]
  private static boolean tablespace_logging_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_logging_clauses_0_0")) return false;
    consumeToken(b, ORA_NO);
    return true;
  }

  // ONLINE | OFFLINE [NORMAL|TEMPORARY|IMMEDIATE]? | READ [ONLY | WRITE] | [PERMANENT|TEMPORARY]
  static boolean tablespace_state_clauses(PsiBuilder b, int l) {
    // Order matters: OFFLINE TEMPORARY is claimed by the OFFLINE branch, so only a bare TEMPORARY
    // reaches the last alternative.
    if (!recursion_guard_(b, l, "tablespace_state_clauses")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = tablespace_state_clauses_0(b, l + 1);
    if (!r) r = tablespace_state_clauses_1(b, l + 1);
    if (!r) r = tablespace_state_clauses_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLINE | OFFLINE [NORMAL|TEMPORARY|IMMEDIATE]?
  private static boolean tablespace_state_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ONLINE);
    if (!r) r = tablespace_state_clauses_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFFLINE [NORMAL|TEMPORARY|IMMEDIATE]?
  private static boolean tablespace_state_clauses_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OFFLINE);
    r = r && tablespace_state_clauses_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NORMAL|TEMPORARY|IMMEDIATE]?
  private static boolean tablespace_state_clauses_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_0_1_1")) return false;
    tablespace_state_clauses_0_1_1_0(b, l + 1);
    return true;
  }

  // NORMAL|TEMPORARY|IMMEDIATE
  private static boolean tablespace_state_clauses_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_0_1_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_NORMAL);
    if (!r) r = consumeToken(b, ORA_TEMPORARY);
    if (!r) r = consumeToken(b, ORA_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ [ONLY | WRITE]
  private static boolean tablespace_state_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // READ must be followed by ONLY or WRITE. A bare READ fails and is rolled back.
    r = consumeToken(b, ORA_READ);
    r = r && tablespace_state_clauses_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY | WRITE
  private static boolean tablespace_state_clauses_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PERMANENT|TEMPORARY]
  private static boolean tablespace_state_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PERMANENT);
    if (!r) r = consumeToken(b, ORA_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONTROL|DATAFILE|ONLINELOG|ARCHIVELOG|TEMPFILE| BACKUPSET|PARAMETERFILE|DATAGUARDCONFIG|FLASHBACK|CHANGETRACKING|DUMPSET|XTRANSPORT|AUTOBACKUP
  static boolean template_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "template_name")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONTROL);
    if (!r) r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_ONLINELOG);
    if (!r) r = consumeToken(b, ORA_ARCHIVELOG);
    if (!r) r = consumeToken(b, ORA_TEMPFILE);
    if (!r) r = consumeToken(b, ORA_BACKUPSET);
    if (!r) r = consumeToken(b, ORA_PARAMETERFILE);
    if (!r) r = consumeToken(b, ORA_DATAGUARDCONFIG);
    if (!r) r = consumeToken(b, ORA_FLASHBACK);
    if (!r) r = consumeToken(b, ORA_CHANGETRACKING);
    if (!r) r = consumeToken(b, ORA_DUMPSET);
    if (!r) r = consumeToken(b, ORA_XTRANSPORT);
    if (!r) r = consumeToken(b, ORA_AUTOBACKUP);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP AFTER integer ('M'|'H')
  static boolean timeout_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timeout_clause")) return false;
    // Pins on DROP. After that the clause returns true even when the number or unit is missing,
    // and errors are reported.
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, ORA_DROP, ORA_AFTER);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The unit check comes first, so it runs even after a missing number. Its failure clears r but
    // not p.
    r = p && timeout_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // 'M'|'H'
  private static boolean timeout_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timeout_clause_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // These units are matched by token text rather than by a token type.
    r = consumeToken(b, "M");
    if (!r) r = consumeToken(b, "H");
    exit_section_(b, m, null, r);
    return r;
  }

  // TRACE ((AS string) REUSE?)? (RESETLOGS|NORESETLOGS)?
  static boolean trace_file_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trace_file_clause")) return false;
    if (!nextTokenIs(b, ORA_TRACE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    // Pins on TRACE. Both tails are optional, so after TRACE this normally returns true.
    r = consumeToken(b, ORA_TRACE);
    p = r;
    r = r && report_error_(b, trace_file_clause_1(b, l + 1));
    r = p && trace_file_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ((AS string) REUSE?)?
  private static boolean trace_file_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trace_file_clause_1")) return false;
    trace_file_clause_1_0(b, l + 1);
    return true;
  }

  // (AS string) REUSE?
  private static boolean trace_file_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trace_file_clause_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // AS requires a string after it. A lone AS fails the group and is rolled back, leaving AS
    // unconsumed.
    r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);
    r = r && trace_file_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REUSE?
  private static boolean trace_file_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trace_file_clause_1_0_2")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  // (RESETLOGS|NORESETLOGS)?
  private static boolean trace_file_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trace_file_clause_2")) return false;
    trace_file_clause_2_0(b, l + 1);
    return true;
  }

  // RESETLOGS|NORESETLOGS
  private static boolean trace_file_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trace_file_clause_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_RESETLOGS);
    if (!r) r = consumeToken(b, ORA_NORESETLOGS);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRUNCATE (partition_extended_name|subpartition_extended_name), an optional storage part, then the trailing part
  static boolean truncate_partition_subpart(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart")) return false;
    // Not pinned: all three parts must succeed or the whole clause rolls back to before TRUNCATE.
    if (!nextTokenIs(b, ORA_TRUNCATE)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TRUNCATE);
    r = r && truncate_partition_subpart_1(b, l + 1);
    r = r && truncate_partition_subpart_2(b, l + 1);
    r = r && truncate_partition_subpart_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name|subpartition_extended_name
  private static boolean truncate_partition_subpart_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Partition names are tried before subpartition names. If a partition name matches first, the
    // subpartition form is never tried.
    r = partition_extended_name(b, l + 1);
    if (!r) r = subpartition_extended_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional storage part
  private static boolean truncate_partition_subpart_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_2")) return false;
    // Optional: the result is ignored and this always returns true.
    truncate_partition_subpart_2_0(b, l + 1);
    return true;
  }

  // (... | REUSE) STORAGE
  private static boolean truncate_partition_subpart_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = truncate_partition_subpart_2_0_0(b, l + 1);
    // STORAGE is required after the choice, so an unfinished choice such as REUSE alone rolls
    // back.
    r = r && consumeToken(b, ORA_STORAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // truncate_partition_subpart_2_0_0_0 | REUSE
  private static boolean truncate_partition_subpart_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_2_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = truncate_partition_subpart_2_0_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_REUSE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Recursive-descent rules for Oracle DDL clauses. Each method takes the builder and the current
   * nesting depth, passes l + 1 to sub-rules, and returns true when its grammar matched. A failed
   * unpinned section rolls the builder back so the caller can try another alternative.
   */
  // DROP [ALL]
  private static boolean truncate_partition_subpart_2_0_0_0(PsiBuilder b, int l) {
    // Depth check: past the builder's nesting limit the rule fails instead of overflowing the
    // stack.
    if (!recursion_guard_(b, l, "truncate_partition_subpart_2_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    // ALL is optional, so once DROP is consumed this sequence succeeds.
    r = r && truncate_partition_subpart_2_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ all ]
  private static boolean truncate_partition_subpart_2_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_2_0_0_0_1")) return false;
    consumeToken(b, ORA_ALL);
    return true;
  }

  // [update_index_clauses [parallel_clause]]
  private static boolean truncate_partition_subpart_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_3")) return false;
    // The result is ignored because the part is optional, so the rule succeeds even when nothing
    // matches and no tokens are consumed.
    truncate_partition_subpart_3_0(b, l + 1);
    return true;
  }

  // update_index_clauses [parallel_clause]
  private static boolean truncate_partition_subpart_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_index_clauses(b, l + 1);
    r = r && truncate_partition_subpart_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [parallel_clause]
  private static boolean truncate_partition_subpart_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_3_0_1")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UNDROP DISKS
  static boolean undrop_disk_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undrop_disk_clause")) return false;
    // Cheap first-token check; a mismatch returns false without opening a section.
    if (!nextTokenIs(b, ORA_UNDROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Pin index 1: once UNDROP matches, a missing DISKS is reported as an error but the call still
    // returns true.
    r = consumeTokens(b, 1, ORA_UNDROP, ORA_DISKS);
    // Pinned after UNDROP, so the rule now reports errors instead of failing, and callers stop
    // trying other alternatives.
    p = r; // pin = 1
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ****************************************************** */
  // UPDATE INDEXES [ '(' update_all_indexes_element (',' update_all_indexes_element)* ')' ]
  static boolean update_all_indexes_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_clause")) return false;
    if (!nextTokenIs(b, ORA_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Same pin as above: UPDATE alone commits the parser to this clause.
    r = consumeTokens(b, 1, ORA_UPDATE, ORA_INDEXES);
    p = r; // pin = 1
    // The parenthesised list is optional, so after UPDATE INDEXES this step can only add tokens,
    // never fail the clause.
    r = r && update_all_indexes_clause_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [ '(' update_all_indexes_element (',' update_all_indexes_element)* ')' ]
  private static boolean update_all_indexes_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_clause_2")) return false;
    update_all_indexes_clause_2_0(b, l + 1);
    return true;
  }

  // '(' update_all_indexes_element (',' update_all_indexes_element)* ')'
  private static boolean update_all_indexes_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && update_all_indexes_element(b, l + 1);
    r = r && update_all_indexes_clause_2_0_2(b, l + 1);
    // A missing ')' fails the whole group and rolls back to before '(' because this section is not
    // pinned.
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' update_all_indexes_element)*
  private static boolean update_all_indexes_clause_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_clause_2_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      // The loop stops at the first element that does not start with a comma.
      if (!update_all_indexes_clause_2_0_2_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, which would otherwise repeat forever. c
      // holds the position before each iteration.
      if (!empty_element_parsed_guard_(b, "update_all_indexes_clause_2_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' update_all_indexes_element
  private static boolean update_all_indexes_clause_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_clause_2_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && update_all_indexes_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // index_reference '(' (update_index_partition|update_index_subpartition) ')'
  static boolean update_all_indexes_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && update_all_indexes_element_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_index_partition|update_index_subpartition
  private static boolean update_all_indexes_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_element_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative rejects on its first token, PARTITION or SUBPARTITION, so at most one of
    // them can consume input.
    r = update_index_partition(b, l + 1);
    if (!r) r = update_index_subpartition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (UPDATE | INVALIDATE) GLOBAL INDEXES
  static boolean update_global_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_global_index_clause")) return false;
    // Either keyword can start the clause; anything else is rejected before a section is opened.
    if (!nextTokenIs(b, "", ORA_INVALIDATE, ORA_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = update_global_index_clause_0(b, l + 1);
    // Pinned after UPDATE or INVALIDATE: a missing GLOBAL INDEXES is reported as an error, yet the
    // rule returns true.
    p = r; // pin = 1
    // Pin -1 lets consumeTokens fail on the first mismatch; report_error_ records it, and the pin
    // keeps the partial clause.
    r = r && report_error_(b, consumeTokens(b, -1, ORA_GLOBAL, ORA_INDEXES));
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // UPDATE | INVALIDATE
  private static boolean update_global_index_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_global_index_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UPDATE);
    if (!r) r = consumeToken(b, ORA_INVALIDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // update_global_index_clause | update_all_indexes_clause
  static boolean update_index_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_clauses")) return false;
    if (!nextTokenIs(b, "", ORA_INVALIDATE, ORA_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_global_index_clause(b, l + 1);
    if (!r) r = update_all_indexes_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // index_partition_description [index_subpartition_clause]  (',' index_partition_description [index_subpartition_clause])*
  static boolean update_index_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_partition")) return false;
    // Rejects unless the next token is PARTITION, the expected first token of
    // index_partition_description.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_partition_description(b, l + 1);
    r = r && update_index_partition_1(b, l + 1);
    r = r && update_index_partition_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [index_subpartition_clause]
  private static boolean update_index_partition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_partition_1")) return false;
    OraDdlParsing.index_subpartition_clause(b, l + 1);
    return true;
  }

  // (',' index_partition_description [index_subpartition_clause])*
  private static boolean update_index_partition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_partition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!update_index_partition_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "update_index_partition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' index_partition_description [index_subpartition_clause]
  private static boolean update_index_partition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_partition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && index_partition_description(b, l + 1);
    r = r && update_index_partition_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [index_subpartition_clause]
  private static boolean update_index_partition_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_partition_2_0_2")) return false;
    OraDdlParsing.index_subpartition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // update_index_subpartition_element (',' update_index_subpartition_element)*
  static boolean update_index_subpartition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_subpartition")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_index_subpartition_element(b, l + 1);
    r = r && update_index_subpartition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' update_index_subpartition_element)*
  private static boolean update_index_subpartition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_subpartition_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!update_index_subpartition_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "update_index_subpartition_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' update_index_subpartition_element
  private static boolean update_index_subpartition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_subpartition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && update_index_subpartition_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // subpartition_name [TABLESPACE tablespace_reference]
  static boolean update_index_subpartition_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_subpartition_element")) return false;
    // subpartition_name is entered only when SUBPARTITION is the next token.
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_name(b, l + 1);
    r = r && update_index_subpartition_element_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [TABLESPACE tablespace_reference]
  private static boolean update_index_subpartition_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_subpartition_element_1")) return false;
    update_index_subpartition_element_1_0(b, l + 1);
    return true;
  }

  // TABLESPACE tablespace_reference
  private static boolean update_index_subpartition_element_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_subpartition_element_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // UPGRADE [[NOT] INCLUDING DATA] column_property*
  static boolean upgrade_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_table_clause")) return false;
    if (!nextTokenIs(b, ORA_UPGRADE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_UPGRADE);
    p = r; // pin = 1
    // Errors after UPGRADE are reported rather than failing the rule. The [[NOT] INCLUDING DATA]
    // part is optional and always returns true here.
    r = r && report_error_(b, upgrade_table_clause_1(b, l + 1));
    // p is tested first, so the column_property loop runs whenever UPGRADE was consumed, even if
    // the previous step set r to false. r is combined last.
    r = p && upgrade_table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [[NOT] INCLUDING DATA]
  private static boolean upgrade_table_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_table_clause_1")) return false;
    upgrade_table_clause_1_0(b, l + 1);
    return true;
  }

  // [NOT] INCLUDING DATA
  private static boolean upgrade_table_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_table_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = upgrade_table_clause_1_0_0(b, l + 1);
    // Pin 0 means no pinning: INCLUDING and DATA must both match, and on failure this section also
    // unwinds a consumed NOT.
    r = r && consumeTokens(b, 0, ORA_INCLUDING, ORA_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT]
  private static boolean upgrade_table_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_table_clause_1_0_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // column_property*
  private static boolean upgrade_table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_table_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      // column_property* may match zero times, so UPGRADE with nothing after it is still a
      // complete clause.
      if (!OraDdlParsing.column_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "upgrade_table_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ADD	USER user_reference [',' user_reference]* |
  // DROP	USER user_reference [',' user_reference]* followed by user_clauses_1_4
  static boolean user_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses")) return false;
    // Both alternatives begin with ADD or DROP. ADD USER is tried first, and a mismatch rolls back
    // before DROP USER is tried.
    if (!nextTokenIs(b, "", ORA_ADD, ORA_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = user_clauses_0(b, l + 1);
    if (!r) r = user_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD	USER user_reference [',' user_reference]*
  private static boolean user_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ADD and USER must both be present. Otherwise the section rolls back so that user_clauses_1
    // can try the same tokens.
    r = consumeTokens(b, 0, ORA_ADD, ORA_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && user_clauses_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [',' user_reference]*
  private static boolean user_clauses_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!user_clauses_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "user_clauses_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' user_reference
  private static boolean user_clauses_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP	USER user_reference [',' user_reference]* followed by user_clauses_1_4
  private static boolean user_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DROP, ORA_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && user_clauses_1_3(b, l + 1);
    // After the user list, the DROP form requires user_clauses_1_4 to succeed; the ADD form has no
    // such trailing part.
    r = r && user_clauses_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [',' user_reference]*
  private static boolean user_clauses_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses_1_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!user_clauses_1_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "user_clauses_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' user_reference
  private static boolean user_clauses_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Recursive-descent rules for Oracle DDL fragments. Each rule takes the builder and the current
   * nesting depth l, passes l + 1 to sub-rules, and returns whether its part of the input matched.
   */

  private static boolean user_clauses_1_4(PsiBuilder b, int l) {
    // The recursion guard makes the rule fail when the depth l gets too deep. CASCADE is optional,
    // so the rule always reports success once past the guard.
    if (!recursion_guard_(b, l, "user_clauses_1_4")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  // add, modify or drop a user group
  static boolean usergroup_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative starts with a different keyword (ADD, MODIFY, DROP), so at most one can
    // match. A failed alternative's section is closed unmatched before the next one is tried.
    r = usergroup_clauses_0(b, l + 1);
    if (!r) r = usergroup_clauses_1(b, l + 1);
    if (!r) r = usergroup_clauses_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD USERGROUP usergroup_name WITH MEMBER user_reference (',' user_reference)*
  private static boolean usergroup_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ADD, ORA_USERGROUP);
    r = r && usergroup_name(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_WITH, ORA_MEMBER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r = r && usergroup_clauses_0_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' user_reference)*
  private static boolean usergroup_clauses_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_0_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!usergroup_clauses_0_6_0(b, l + 1)) break;
      // Ends the loop if an iteration consumed no input, so a sub-rule that matches empty cannot
      // loop forever. c is moved forward after each pass.
      if (!empty_element_parsed_guard_(b, "usergroup_clauses_0_6", c)) break;
      c = current_position_(b);
    }
    // A comma-separated list tail may be empty, so this always succeeds. A trailing comma with no
    // reference after it is left unconsumed.
    return true;
  }

  // ',' user_reference
  private static boolean usergroup_clauses_0_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_0_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MODIFY USERGROUP usergroup_name (ADD| DROP) MEMBER user_reference (',' user_reference)*
  private static boolean usergroup_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MODIFY, ORA_USERGROUP);
    r = r && usergroup_name(b, l + 1);
    r = r && usergroup_clauses_1_3(b, l + 1);
    r = r && consumeToken(b, ORA_MEMBER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r = r && usergroup_clauses_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD| DROP
  private static boolean usergroup_clauses_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    // Either keyword completes the choice; ADD is tried first.
    if (!r) r = consumeToken(b, ORA_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' user_reference)*
  private static boolean usergroup_clauses_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_1_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!usergroup_clauses_1_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "usergroup_clauses_1_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' user_reference
  private static boolean usergroup_clauses_1_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_1_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP USERGROUP usergroup_name
  private static boolean usergroup_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DROP, ORA_USERGROUP);
    r = r && usergroup_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier
  static boolean usergroup_name(PsiBuilder b, int l) {
    // Has no guard of its own and only forwards to the identifier parser at depth l + 1.
    return consumeIdentifier(b, l + 1);
  }

  // USING INDEX ('(' create_index_statement ')' | index_properties | index_reference)
  public static boolean using_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_index_clause")) return false;
    // A cheap check on the next token, so no section is opened unless the input starts with USING.
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, ORA_USING, ORA_INDEX);
    // Pinned after USING INDEX. From here the rule returns true even if the index part fails, and
    // the error is reported inside a USING INDEX clause element rather than the tokens being given
    // back.
    p = r; // pin = 1
    r = r && using_index_clause_2(b, l + 1);
    // Whatever was consumed becomes an ORA_USING_INDEX_CLAUSE element. Any error is attached here
    // because p is set.
    exit_section_(b, l, m, ORA_USING_INDEX_CLAUSE, r, p, null);
    return r || p;
  }

  // '(' create_index_statement ')' | index_properties | index_reference
  private static boolean using_index_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_index_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r = false;
    // Tried in order: a parenthesised CREATE INDEX statement, then index properties, then a bare
    // index reference as the fallback.
    if (!r) r = using_index_clause_2_0(b, l + 1);
    if (!r) r = OraDdlParsing.index_properties(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' create_index_statement ')'
  private static boolean using_index_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_index_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdlParsing.create_index_statement(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // parseIdentifier type_element? virtual_column_definition_2 AS '(' value_expression ')' VIRTUAL? column_constraint *
  public static boolean virtual_column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition")) return false;
    boolean r, p;
    // This name is used in error messages for this rule.
    Marker m = enter_section_(b, l, _NONE_, "<virtual column definition>");
    r = parseIdentifier(b, l + 1);
    r = r && virtual_column_definition_1(b, l + 1);
    r = r && virtual_column_definition_2(b, l + 1);
    r = r && consumeToken(b, ORA_AS);
    // Pinned once AS is consumed. The remaining parts are then parsed even if one of them fails,
    // and each failure is reported as an error instead of failing the whole definition.
    p = r; // pin = 4
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // The sub-parse comes before "&& r" so it still runs after an earlier part has failed.
    // Swapping the order would skip the rest of the input after the first error.
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, virtual_column_definition_7(b, l + 1)) && r;
    // Needs no error report: the constraint list always returns true.
    r = p && virtual_column_definition_8(b, l + 1) && r;
    // Produces the same element type as an ordinary column definition.
    exit_section_(b, l, m, ORA_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // type_element?
  private static boolean virtual_column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_1")) return false;
    OraDdlParsing.type_element(b, l + 1);
    return true;
  }

  // (GENERATED ALWAYS)?
  private static boolean virtual_column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_2")) return false;
    // The result is ignored, so GENERATED ALWAYS is optional and the rule always succeeds.
    parseTokens(b, 0, ORA_GENERATED, ORA_ALWAYS);
    return true;
  }

  // VIRTUAL?
  private static boolean virtual_column_definition_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_7")) return false;
    consumeToken(b, ORA_VIRTUAL);
    return true;
  }

  // column_constraint *
  private static boolean virtual_column_definition_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_8")) return false;
    int c = current_position_(b);
    while (true) {
      if (!OraDdlParsing.column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "virtual_column_definition_8", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (WAIT | NOWAIT)?
  static boolean wait_nowait(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "wait_nowait")) return false;
    // WAIT and NOWAIT are both optional, so this rule succeeds and consumes nothing when neither
    // keyword is present.
    wait_nowait_0(b, l + 1);
    return true;
  }

  // WAIT | NOWAIT
  private static boolean wait_nowait_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "wait_nowait_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WAIT);
    if (!r) r = consumeToken(b, ORA_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (XMLSCHEMA string)? ELEMENT string ('#' string)? alter_xmlschema_clause?
  static boolean xmlschema_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec")) return false;
    // XMLSCHEMA is optional, so the spec may begin with either XMLSCHEMA or ELEMENT. Any other
    // first token fails without opening a section.
    if (!nextTokenIs(b, "", ORA_ELEMENT, ORA_XMLSCHEMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xmlschema_spec_0(b, l + 1);
    r = r && consumeToken(b, ORA_ELEMENT);
    r = r && xmlschema_spec_2(b, l + 1);
    r = r && xmlschema_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (XMLSCHEMA string)?
  private static boolean xmlschema_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_0")) return false;
    xmlschema_spec_0_0(b, l + 1);
    return true;
  }

  // XMLSCHEMA string
  private static boolean xmlschema_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_XMLSCHEMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string ('#' string)?
  private static boolean xmlschema_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    r = r && xmlschema_spec_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('#' string)?
  private static boolean xmlschema_spec_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_2_1")) return false;
    xmlschema_spec_2_1_0(b, l + 1);
    return true;
  }

  // '#' string
  private static boolean xmlschema_spec_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // '#' is matched by its token text, not by an element type.
    r = consumeToken(b, "#");
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_xmlschema_clause?
  private static boolean xmlschema_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_3")) return false;
    // An alter clause may follow the element name. Its absence does not fail the spec.
    alter_xmlschema_clause(b, l + 1);
    return true;
  }

  // XMLTYPE COLUMN? column_reference xmltype_storage? xmlschema_spec?
  static boolean xmltype_column_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties")) return false;
    // Rejects input at once unless it starts with XMLTYPE.
    if (!nextTokenIs(b, ORA_XMLTYPE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_XMLTYPE);
    r = r && xmltype_column_properties_1(b, l + 1);
    // The column is parsed as a short column reference.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && xmltype_column_properties_3(b, l + 1);
    r = r && xmltype_column_properties_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN?
  private static boolean xmltype_column_properties_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties_1")) return false;
    consumeToken(b, ORA_COLUMN);
    return true;
  }

  // xmltype_storage?
  private static boolean xmltype_column_properties_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties_3")) return false;
    xmltype_storage(b, l + 1);
    return true;
  }

  // xmlschema_spec?
  private static boolean xmltype_column_properties_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties_4")) return false;
    xmlschema_spec(b, l + 1);
    return true;
  }

  // STORE (xmltype_storage_1_0 | xmltype_storage_1_1)
  static boolean xmltype_storage(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage")) return false;
    // Rejects input at once unless it starts with STORE.
    if (!nextTokenIs(b, ORA_STORE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STORE);
    r = r && xmltype_storage_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // xmltype_storage_1_0 | xmltype_storage_1_1
  private static boolean xmltype_storage_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1")) return false;
    Marker m = enter_section_(b);
    boolean r = false;
    if (!r) r = xmltype_storage_1_0(b, l + 1);
    if (!r) r = xmltype_storage_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS (OBJECT RELATIONAL | xmltype_storage_1_0_1_1)
  private static boolean xmltype_storage_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && xmltype_storage_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OBJECT RELATIONAL | xmltype_storage_1_0_1_1
  private static boolean xmltype_storage_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OBJECT RELATIONAL must appear as a pair. The other storage form is tried only when the pair
    // does not match.
    r = parseTokens(b, 0, ORA_OBJECT, ORA_RELATIONAL);
    if (!r) r = xmltype_storage_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SECUREFILE | BASICFILE)? xmltype_storage_1_0_1_1_1 xmltype_storage_1_0_1_1_2
  private static boolean xmltype_storage_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The SECUREFILE/BASICFILE prefix is optional and always succeeds, so the sequence depends
    // only on the two following parts.
    r = xmltype_storage_1_0_1_1_0(b, l + 1);
    r = r && xmltype_storage_1_0_1_1_1(b, l + 1);
    r = r && xmltype_storage_1_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SECUREFILE | BASICFILE)?
  private static boolean xmltype_storage_1_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_0")) return false;
    xmltype_storage_1_0_1_1_0_0(b, l + 1);
    return true;
  }

  // SECUREFILE | BASICFILE
  private static boolean xmltype_storage_1_0_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    exit_section_(b, m, null, r);
    return r;
  }
  // CLOB | BINARY XML
  private static boolean xmltype_storage_1_0_1_1_1(PsiBuilder b, int l) {
    // Returns false once the nesting depth l is too deep. Each nested call passes l + 1.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLOB);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_BINARY, OraTypes.ORA_XML});
    // When r is false, this rolls back anything consumed by the tried alternative, so a failed
    // partial match leaves no tokens taken.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1_0_1_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2")) return false;
    // The result is ignored because this part is optional: it succeeds whether or not either
    // alternative matched.
    xmltype_storage_1_0_1_1_2_0(b, l + 1);
    return true;
  }

  private static boolean xmltype_storage_1_0_1_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = xmltype_storage_1_0_1_1_2_0_0(b, l + 1);
    // Starts from the same position as the identifier branch, because that branch's own section
    // rolls back its tokens when it fails.
    if (!r) r = xmltype_storage_1_0_1_1_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identifier ('(' lob_parameter* ')' )?
  private static boolean xmltype_storage_1_0_1_1_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    // The optional group below always returns true. For "name (" with no closing ")", only the
    // identifier is consumed and the "(" is left for the caller.
    r = r && xmltype_storage_1_0_1_1_2_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('(' lob_parameter* ')' )?
  private static boolean xmltype_storage_1_0_1_1_2_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_0_1")) return false;
    // The result is ignored, so a missing or incomplete parenthesized list still counts as
    // success.
    xmltype_storage_1_0_1_1_2_0_0_1_0(b, l + 1);
    return true;
  }

  // '(' lob_parameter* ')'
  private static boolean xmltype_storage_1_0_1_1_2_0_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && xmltype_storage_1_0_1_1_2_0_0_1_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lob_parameter*
  private static boolean xmltype_storage_1_0_1_1_2_0_0_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_0_1_0_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!OraDdlParsing.lob_parameter(b, l + 1)) break;
      // Stops the loop once an lob_parameter succeeds without consuming input, so an empty match
      // cannot spin forever. c is re-read after every round for this check.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "xmltype_storage_1_0_1_1_2_0_0_1_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // '(' lob_parameter* ')'
  private static boolean xmltype_storage_1_0_1_1_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && xmltype_storage_1_0_1_1_2_0_1_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lob_parameter*
  private static boolean xmltype_storage_1_0_1_1_2_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_1_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!OraDdlParsing.lob_parameter(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "xmltype_storage_1_0_1_1_2_0_1_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ALL VARRAYS AS (LOBS|TABLES)
  private static boolean xmltype_storage_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ALL, VARRAYS and AS must all appear in this order, or the whole rule fails.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_ALL, OraTypes.ORA_VARRAYS, OraTypes.ORA_AS});
    r = r && xmltype_storage_1_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LOBS|TABLES
  private static boolean xmltype_storage_1_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_1_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOBS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLES);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
