package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraOtherParsing {

  // INDEXTYPES indextype_reference (',' indextype_reference)*
  private static boolean disassociate_statistics_statement_3_5(PsiBuilder b, int l) {
    // Every rule starts with the guard on level l, so deeply nested input fails instead of
    // recursing without bound.
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3_5")) return false;

    // A section with no element type: on failure the markers are rolled back, so a lone INDEXTYPES
    // without a reference leaves the input untouched.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INDEXTYPES);
    r = r && parseReference(b, l + 1, ORA_INDEXTYPE_REFERENCE);
    r = r && disassociate_statistics_statement_3_5_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' indextype_reference)*
  private static boolean disassociate_statistics_statement_3_5_2(PsiBuilder b, int l) {
    // Zero repetitions are allowed, so this always returns true.
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3_5_2")) return false;

    int current_position_ = current_position_(b);
    while (true) {
      if (!disassociate_statistics_statement_3_5_2_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded but consumed no tokens, which would otherwise
      // spin forever at the same position.
      if (!empty_element_parsed_guard_(b, "disassociate_statistics_statement_3_5_2", current_position_)) break;
      // Remember where this iteration ended, so the next guard check compares against it.
      current_position_ = current_position_(b);
    }
    return true;
  }

  // ',' indextype_reference
  private static boolean disassociate_statistics_statement_3_5_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3_5_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, ORA_INDEXTYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORCE?
  private static boolean disassociate_statistics_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_4")) return false;

    // The result is ignored on purpose: FORCE is optional, so its absence is still a match.
    consumeToken(b, ORA_FORCE);
    return true;
  }

/* ********************************************************** */
// SAMPLE number ('ROWS' | 'PERCENT')
  static boolean estimate_sample_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_sample_clause")) return false;
    // A cheap lookahead so the section is never opened unless SAMPLE is next.
    if (!nextTokenIs(b, ORA_SAMPLE)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, ORA_SAMPLE);
    // Pinned on the first token: once SAMPLE is consumed, the rule counts as matched even if the
    // rest is missing.
    p = r; // pin = 1
    // report_error_ records a missing number but lets parsing continue, so the unit keyword is
    // still tried.
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The result is combined as "&& r" so an earlier failure is kept while later parts still run.
    r = p && estimate_sample_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returning p means "SAMPLE 10" without ROWS or PERCENT still reports success, with an error
    // placed in the tree.
    return r || p;
  }

  // 'ROWS' | 'PERCENT'
  private static boolean estimate_sample_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_sample_clause_2")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ROWS);
    if (!r) r = consumeToken(b, ORA_PERCENT);
    exit_section_(b, m, null, r);
    return r;
  }

/* ********************************************************** */
// ESTIMATE SYSTEM? STATISTICS ((estimate_sample_clause for_clause*) | (for_clause* estimate_sample_clause?))?
  static boolean estimate_statistics_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause")) return false;
    if (!nextTokenIs(b, ORA_ESTIMATE)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, ORA_ESTIMATE);
    p = r; // pin = 1
    // SYSTEM is optional, so this step never fails; report_error_ only matters for a rule that can
    // fail.
    r = r && report_error_(b, estimate_statistics_clause_1(b, l + 1));
    // A missing STATISTICS is reported, but the trailing clauses are still parsed.
    r = p && report_error_(b, consumeToken(b, ORA_STATISTICS)) && r;
    r = p && estimate_statistics_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // SYSTEM?
  private static boolean estimate_statistics_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_1")) return false;
    consumeToken(b, ORA_SYSTEM);
    return true;
  }

  // ((estimate_sample_clause for_clause*) | (for_clause* estimate_sample_clause?))?
  private static boolean estimate_statistics_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3")) return false;
    // The inner alternation is optional, so its result is dropped.
    estimate_statistics_clause_3_0(b, l + 1);
    return true;
  }

  // (estimate_sample_clause for_clause*) | (for_clause* estimate_sample_clause?)
  private static boolean estimate_statistics_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // This fails without consuming input unless SAMPLE comes next, so the fallback starts from the
    // same position.
    r = estimate_statistics_clause_3_0_0(b, l + 1);
    if (!r) r = estimate_statistics_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // estimate_sample_clause for_clause*
  private static boolean estimate_statistics_clause_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = estimate_sample_clause(b, l + 1);
    // The for_clause list after a sample can be empty.
    r = r && estimate_statistics_clause_3_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_clause*
  private static boolean estimate_statistics_clause_3_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_0_1")) return false;

    int current_position_ = current_position_(b);
    while (true) {
      if (!for_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "estimate_statistics_clause_3_0_0_1", current_position_)) break;
      current_position_ = current_position_(b);
    }
    return true;
  }

  // for_clause* estimate_sample_clause?
  private static boolean estimate_statistics_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_1")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = estimate_statistics_clause_3_0_1_0(b, l + 1);
    r = r && estimate_statistics_clause_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_clause*
  private static boolean estimate_statistics_clause_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_1_0")) return false;

    int current_position_ = current_position_(b);
    while (true) {
      if (!for_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "estimate_statistics_clause_3_0_1_0", current_position_)) break;
      current_position_ = current_position_(b);
    }
    return true;
  }

  // estimate_sample_clause?
  private static boolean estimate_statistics_clause_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_1_1")) return false;

    // The result is ignored because the sample after the FOR clauses is optional.
    estimate_sample_clause(b, l + 1);
    return true;
  }

/* ********************************************************** */
// EXPLAIN PLAN ('SET' 'STATEMENT_ID' '=' string)? (INTO table_reference ('@' database_link_reference)?)? FOR for_explain_statement
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    if (!nextTokenIs(b, ORA_EXPLAIN)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    // Matches EXPLAIN PLAN as one sequence; the argument 1 is the pin position passed to
    // consumeTokens.
    r = consumeTokens(b, 1, ORA_EXPLAIN, ORA_PLAN);
    p = r; // pin = 1
    // Both optional parts always return true, so report_error_ adds no error here. It only keeps
    // the chain uniform.
    r = r && report_error_(b, explain_statement_2(b, l + 1));
    r = p && report_error_(b, explain_statement_3(b, l + 1)) && r;
    // A missing FOR is reported, and the nested statement is still attempted.
    r = p && report_error_(b, consumeToken(b, ORA_FOR)) && r;
    r = p && for_explain_statement(b, l + 1) && r;
    exit_section_(b, l, m, ORA_EXPLAIN_STATEMENT, r, p, null);
    return r || p;
  }

  // ('SET' 'STATEMENT_ID' '=' string)?
  private static boolean explain_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_2")) return false;

    explain_statement_2_0(b, l + 1);
    return true;
  }

  // 'SET' 'STATEMENT_ID' '=' string
  private static boolean explain_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // The argument 0 means no pin inside the sequence. A partial "SET STATEMENT_ID" therefore
    // rolls back, and the clause is treated as absent.
    r = consumeTokens(b, 0, ORA_SET, ORA_STATEMENT_ID);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INTO table_reference ('@' database_link_reference)?)?
  private static boolean explain_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_3")) return false;

    explain_statement_3_0(b, l + 1);
    return true;
  }

  // INTO table_reference ('@' database_link_reference)?
  private static boolean explain_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_3_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INTO);
    // The INTO target is a table reference. It is optionally followed by a database link after
    // "@".
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && explain_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('@' database_link_reference)?
  private static boolean explain_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_3_0_2")) return false;

    explain_statement_3_0_2_0(b, l + 1);
    return true;
  }

  // '@' database_link_reference
  private static boolean explain_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_3_0_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // "@" is matched by its text rather than by an element type.
    r = consumeToken(b, "@");
    r = r && parseReference(b, l + 1, ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // STANDBY? DATABASE database_reference? ((TO (BEFORE? scn_timestamp value_expression | restore_point_clause)) | RESETLOGS)
  static boolean flashback_database_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail")) return false;
    // The empty string is the expected-token text; the lookahead accepts either DATABASE or
    // STANDBY as the first token.
    if (!nextTokenIs(b, "", ORA_DATABASE, ORA_STANDBY)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = flashback_database_tail_0(b, l + 1);
    // DATABASE is required even when STANDBY came first.
    r = r && consumeToken(b, ORA_DATABASE);
    r = r && flashback_database_tail_2(b, l + 1);
    r = r && flashback_database_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STANDBY?
  private static boolean flashback_database_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_0")) return false;

    consumeToken(b, ORA_STANDBY);
    return true;
  }

  // database_reference?
  private static boolean flashback_database_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_2")) return false;

    // The database name is optional, so a failed reference still counts as a match.
    parseReference(b, l + 1, ORA_DATABASE_REFERENCE);
    return true;
  }

  // (TO (BEFORE? scn_timestamp value_expression | restore_point_clause)) | RESETLOGS
  private static boolean flashback_database_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_3")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // TO is tried before RESETLOGS, and each branch starts with a different keyword.
    r = flashback_database_tail_3_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_RESETLOGS);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO (BEFORE? scn_timestamp value_expression | restore_point_clause)
  private static boolean flashback_database_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_3_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TO);
    r = r && flashback_database_tail_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE? scn_timestamp value_expression | restore_point_clause
  private static boolean flashback_database_tail_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_3_0_1")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // BEFORE is optional, so this branch is entered on the SCN or timestamp keyword. If that
    // fails, the section rolls back before the restore point clause is tried.
    r = flashback_database_tail_3_0_1_0(b, l + 1);
    if (!r) r = restore_point_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE? scn_timestamp value_expression
  private static boolean flashback_database_tail_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_3_0_1_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = flashback_database_tail_3_0_1_0_0(b, l + 1);
    r = r && scn_timestamp(b, l + 1);
    // The SCN or timestamp value is any value expression, parsed by the shared expression parser.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE?
  private static boolean flashback_database_tail_3_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_3_0_1_0_0")) return false;

    consumeToken(b, ORA_BEFORE);
    return true;
  }

/* ********************************************************** */
// FLASHBACK (flashback_table_tail | flashback_database_tail)
  public static boolean flashback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_statement")) return false;
    if (!nextTokenIs(b, ORA_FLASHBACK)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, ORA_FLASHBACK);
    p = r; // pin = 1
    r = r && flashback_statement_1(b, l + 1);
    exit_section_(b, l, m, ORA_FLASHBACK_STATEMENT, r, p, null);
    return r || p;
  }

  // flashback_table_tail | flashback_database_tail
  private static boolean flashback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_statement_1")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // The table form is tried first. Its lookahead on TABLE makes it fail at once for the database
    // form.
    r = flashback_table_tail(b, l + 1);
    if (!r) r = flashback_database_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_reference (',' table_reference)* TO (flashback_table_tail_4_0 | flashback_table_tail_4_1)
  static boolean flashback_table_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail")) return false;
    if (!nextTokenIs(b, ORA_TABLE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLE);
    // The first table has no leading comma; the loop below handles the rest.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && flashback_table_tail_2(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && flashback_table_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' table_reference)*
  private static boolean flashback_table_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_2")) return false;

    int current_position_ = current_position_(b);
    while (true) {
      if (!flashback_table_tail_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "flashback_table_tail_2", current_position_)) break;
      current_position_ = current_position_(b);
    }
    return true;
  }

  // ',' table_reference
  private static boolean flashback_table_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // flashback_table_tail_4_0 | flashback_table_tail_4_1
  private static boolean flashback_table_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = flashback_table_tail_4_0(b, l + 1);
    if (!r) r = flashback_table_tail_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
