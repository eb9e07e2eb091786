package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Each rule reports success as a boolean and threads the depth l, passing l + 1 to sub-rules so
 * recursion_guard_ can stop runaway nesting.
 */
public class OraDdl2Parsing {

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

}
