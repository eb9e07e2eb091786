package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Grammar rules for Oracle DDL: shutdown, XML schema specs, sizes, and the split partition clauses.
 */
public class OraDdl2Parsing {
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

}
