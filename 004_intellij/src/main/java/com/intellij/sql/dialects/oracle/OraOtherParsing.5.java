package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraOtherParsing {
  private static boolean flashback_table_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = flashback_table_tail_4_0_0(b, l + 1);
    r = r && flashback_table_tail_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean flashback_table_tail_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = flashback_table_tail_4_0_0_0(b, l + 1);
    // SCN/TIMESTAMP with an expression is tried before a restore point clause; on failure its
    // section rolls back so the alternative sees the original tokens.
    if (!r) r = restore_point_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean flashback_table_tail_4_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean flashback_table_tail_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_0_1")) return false;
    // The optional ENABLE/DISABLE TRIGGERS tail; the result is ignored so its absence never fails
    // the enclosing sequence.
    flashback_table_tail_4_0_1_0(b, l + 1);
    return true;
  }

  private static boolean flashback_table_tail_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeToken(b, ORA_TRIGGERS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean flashback_table_tail_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_1")) return false;
    Marker m = enter_section_(b);
    // BEFORE and DROP must both match in order; a lone BEFORE fails and the section is rolled
    // back.
    boolean r = consumeTokens(b, 0, ORA_BEFORE, ORA_DROP);
    r = r && flashback_table_tail_4_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean flashback_table_tail_4_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_1_2")) return false;
    // RENAME TO is optional, so this always returns true unless the recursion guard trips.
    flashback_table_tail_4_1_2_0(b, l + 1);
    return true;
  }

  private static boolean flashback_table_tail_4_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_RENAME, ORA_TO);
    // The new name after RENAME TO is parsed as a table reference.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (TABLE
  //   |  ALL [INDEXED] COLUMNS size_number_opt
  //   |  COLUMNS size_number_opt {column_reference size_number_opt}*
  //   |  ALL [LOCAL] INDEXES)
  static boolean for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r = consumeToken(b, ORA_FOR);
    // Once FOR is consumed the section is pinned, so a bad tail still returns true and is reported
    // as an error inside this clause rather than letting callers try other alternatives.
    boolean p = r; // pin = 1
    r = r && for_clause_1(b, l + 1);
    // With the pin set, exit_section_ keeps the consumed tokens and the error marker even when r
    // is false.
    exit_section_(b, l, m, null, r, p, null);
    // Returning r || p means callers treat a pinned partial parse as success, so they do not roll
    // back past FOR.
    return r || p;
  }

  private static boolean for_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_TABLE);
    // The order matters: for_clause_1_1 and for_clause_1_3 both start with ALL and pin on it, so
    // for_clause_1_1 takes every input starting with ALL and for_clause_1_3 never runs after it.
    if (!r) r = for_clause_1_1(b, l + 1);
    if (!r) r = for_clause_1_2(b, l + 1);
    if (!r) r = for_clause_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [INDEXED] COLUMNS size_number_opt
  private static boolean for_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_1")) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r = consumeToken(b, ORA_ALL);
    boolean p = r; // pin = 1
    r = r && report_error_(b, for_clause_1_1_1(b, l + 1));
    // The && r at the end keeps parsing COLUMNS even after an earlier failure, so each missing
    // piece after ALL gets its own error while r stays false.
    r = p && report_error_(b, consumeToken(b, ORA_COLUMNS)) && r;
    // size_number_opt still runs after an earlier failure for recovery, but the overall result is
    // false if anything before it failed.
    r = p && size_number_opt(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean for_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_1_1")) return false;
    consumeToken(b, ORA_INDEXED);
    return true;
  }

  // COLUMNS size_number_opt {column_reference size_number_opt}*
  private static boolean for_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_2")) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r = consumeToken(b, ORA_COLUMNS);
    boolean p = r; // pin = 1
    r = r && report_error_(b, size_number_opt(b, l + 1));
    r = p && for_clause_1_2_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // {column_reference size_number_opt}*
  private static boolean for_clause_1_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_2_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!for_clause_1_2_2_0(b, l + 1)) break;
      // The guard stops the loop if an iteration succeeded without consuming tokens, which would
      // otherwise loop forever; c holds the position before the iteration.
      if (!empty_element_parsed_guard_(b, "for_clause_1_2_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // column_reference size_number_opt
  private static boolean for_clause_1_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_2_2_0")) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r = for_clause_1_2_2_0_0(b, l + 1);
    // Pinning on the column reference means a reference followed by a bad size still counts as
    // consumed, so the repeating loop goes on and does not rewind.
    boolean p = r; // pin = 1
    r = r && size_number_opt(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // column_short_reference | reference
  private static boolean for_clause_1_2_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_2_2_0_0")) return false;
    Marker m = enter_section_(b);
    // The short column reference is tried first; the general reference is the fallback for names
    // that do not fit the short form.
    boolean r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [LOCAL] INDEXES
  private static boolean for_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_3")) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r = consumeToken(b, ORA_ALL);
    boolean p = r; // pin = 1
    r = r && report_error_(b, for_clause_1_3_1(b, l + 1));
    // INDEXES is parsed even when the LOCAL step reported a problem, so recovery goes on after the
    // pinned ALL.
    r = p && consumeToken(b, ORA_INDEXES) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean for_clause_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_3_1")) return false;
    consumeToken(b, ORA_LOCAL);
    return true;
  }

  /**
   * Lists the statements that may follow EXPLAIN PLAN FOR; the first that matches wins, so the DML
   * forms are tried before the DDL ones.
   */
  static boolean for_explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_explain_statement")) return false;
    Marker m = enter_section_(b);
    boolean r = OraDmlParsing.select_statement(b, l + 1);
    if (!r) r = OraDmlParsing.insert_statement(b, l + 1);
    if (!r) r = OraDmlParsing.update_statement(b, l + 1);
    if (!r) r = OraDmlParsing.delete_statement(b, l + 1);
    if (!r) r = OraDmlParsing.merge_statement(b, l + 1);
    if (!r) r = OraDdlParsing.create_table_statement(b, l + 1);
    if (!r) r = OraDdlParsing.create_index_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.alter_index_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * An association target list (functions, packages, types, indexes or indextypes) followed by the
   * part parsed in function_association_1; both must succeed or the section rolls back.
   */
  static boolean function_association(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association")) return false;
    Marker m = enter_section_(b);
    boolean r = function_association_0(b, l + 1);
    r = r && function_association_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Each alternative begins with its own keyword, so at most one of them can match a given token.
   */
  private static boolean function_association_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0")) return false;
    Marker m = enter_section_(b);
    boolean r = function_association_0_0(b, l + 1);
    if (!r) r = function_association_0_1(b, l + 1);
    if (!r) r = function_association_0_2(b, l + 1);
    if (!r) r = function_association_0_3(b, l + 1);
    if (!r) r = function_association_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_association_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_FUNCTIONS);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    r = r && function_association_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA function_reference)*
  private static boolean function_association_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Each iteration needs a COMMA followed by a reference; a trailing comma without a reference
      // fails and rolls back, leaving the comma unconsumed.
      if (!function_association_0_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_association_0_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA function_reference
  private static boolean function_association_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_association_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_PACKAGES);
    // Package names use the Oracle specific package reference type, not a generic SQL reference.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PACKAGE_REFERENCE);
    r = r && function_association_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA package_reference)*
  private static boolean function_association_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!function_association_0_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_association_0_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA package_reference
  private static boolean function_association_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_association_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_TYPES);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    r = r && function_association_0_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA type_reference)*
  private static boolean function_association_0_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_2_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!function_association_0_2_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_association_0_2_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA type_reference
  private static boolean function_association_0_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_2_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_association_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INDEXES);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && function_association_0_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA index_reference)*
  private static boolean function_association_0_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_3_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!function_association_0_3_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_association_0_3_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA index_reference
  private static boolean function_association_0_3_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_3_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_association_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_4")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INDEXTYPES);
    // Indextype names use the Oracle specific indextype reference type.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    r = r && function_association_0_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_association_0_4_2_0*
  private static boolean function_association_0_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_4_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!function_association_0_4_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_association_0_4_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

}
