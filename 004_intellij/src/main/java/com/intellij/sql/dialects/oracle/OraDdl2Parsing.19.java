package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {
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
}
