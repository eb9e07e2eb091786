package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Rules for Oracle DDL clauses. Each method passes l + 1 to its sub-rules and first calls
 * recursion_guard_, so input nested too deeply makes the rule fail instead of overflowing the
 * stack.
 */
public class OraDdl2Parsing {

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

}
