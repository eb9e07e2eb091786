package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;

public class TsqlDmlParsing {

  // !(SELECT | WITH) returning_expression
  private static boolean parenthesized_table_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_item_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_table_item_2_0(b, l + 1);
    // A returning_expression is tried only when the parenthesised item does not start with SELECT
    // or WITH, which are left for the query alternatives.
    r = r && returning_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(SELECT | WITH)
  private static boolean parenthesized_table_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_item_2_0")) return false;
    boolean r;
    // _NOT_ marks a negative lookahead: the section is always rolled back, so SELECT or WITH is
    // only peeked at and never consumed.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !parenthesized_table_item_2_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // SELECT | WITH
  private static boolean parenthesized_table_item_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_item_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_SELECT);
    if (!r) r = consumeToken(b, TSQL_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR column_reference IN column_definition_in_type_list
  static boolean pivoted_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivoted_for_clause")) return false;
    if (!nextTokenIs(b, TSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_FOR);
    // Pinned on FOR: once FOR is consumed, missing parts are reported as errors and the rule still
    // succeeds. The IN clause gets no chance of another match.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
    // The p && guard lets the later items run after an earlier failure, so each missing part gets
    // its own error mark.
    r = p && report_error_(b, consumeToken(b, TSQL_IN)) && r;
    r = p && column_definition_in_type_list(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' aggregate_call pivoted_for_clause ')'
  static boolean pivot_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_clause")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, aggregate_call(b, l + 1));
    r = p && report_error_(b, pivoted_for_clause(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PIVOT pivot_clause AS? identifier
  public static boolean pivoted_table_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivoted_table_definition")) return false;
    if (!nextTokenIs(b, TSQL_PIVOT)) return false;
    boolean r, p;
    // _LEFT_ makes the PIVOT node also take in the element parsed just before it, namely the
    // source table, as its left child.
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = consumeToken(b, TSQL_PIVOT);
    p = r; // pin = 1
    r = r && report_error_(b, pivot_clause(b, l + 1));
    r = p && report_error_(b, pivoted_table_definition_2(b, l + 1)) && r;
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_PIVOTED_TABLE_DEFINITION, r, p, null);
    return r || p;
  }

  // AS?
  private static boolean pivoted_table_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivoted_table_definition_2")) return false;
    // AS is optional: its result is ignored, so the rule succeeds with or without it.
    consumeToken(b, TSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // select_alias_condition identifier '=' value_expression
  public static boolean prefix_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prefix_alias_definition")) return false;
    boolean r;
    // Not pinned, so any failed step rolls back all of it, including select_alias_condition, and
    // the caller can try another select-item form.
    Marker m = enter_section_(b, l, _NONE_, "<prefix alias definition>");
    r = select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_PREFIX_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (!isOn(WITH) with_clause)? query_factor union_expression* inner_table_op_tail compute_clause? select_for_clause?
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    boolean r, p;
    // _COLLAPSE_ lets the section drop the TSQL_QUERY_EXPRESSION node when it would only wrap a
    // single child, so a bare query_factor is not wrapped twice.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<query expression>");
    r = query_expression_0(b, l + 1);
    r = r && query_factor(b, l + 1);
    // The pin is on query_factor, not on the optional WITH clause, so a WITH that is not followed
    // by a query factor makes the whole rule fail and roll back.
    p = r; // pin = query_factor
    r = r && report_error_(b, query_expression_2(b, l + 1));
    // The tail parts run only when the pin held; report_error_ records a problem but keeps the
    // chain going, so one bad clause does not hide errors in the later ones.
    r = p && report_error_(b, inner_table_op_tail(b, l + 1))&& r;
    r = p && report_error_(b, query_expression_4(b, l + 1)) && r;
    r = p && query_expression_5(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // (!isOn(WITH) with_clause)?
  private static boolean query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    query_expression_0_0(b, l + 1);
    return true;
  }

  // !isOn(WITH) with_clause
  private static boolean query_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_expression_0_0_0(b, l + 1);
    r = r && with_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !isOn(WITH)
  private static boolean query_expression_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // This negated lookahead stops a nested query_expression from opening a second with_clause
    // while an outer WITH is still active, and so keeps the parser out of WITH ... WITH loops.
    r = !isOn(b, l + 1, "WITH");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // union_expression*
  private static boolean query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!union_expression(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without moving the builder. Otherwise an element
      // that matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "query_expression_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // compute_clause?
  private static boolean query_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_4")) return false;
    compute_clause(b, l + 1);
    return true;
  }

  // select_for_clause?
  private static boolean query_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_5")) return false;
    select_for_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // query_primary intersect_expression*
  static boolean query_factor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor")) return false;
    // Fast fail: a query factor can only start with '(' or SELECT. Any other token returns false
    // before a marker is opened.
    if (!nextTokenIs(b, "", TSQL_LEFT_PAREN, TSQL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_primary(b, l + 1);
    // Pinned once query_primary succeeds, so trailing INTERSECT errors are reported inside this
    // factor rather than failing the whole factor.
    p = r; // pin = 1
    r = r && query_factor_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // intersect_expression*
  private static boolean query_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!intersect_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_factor_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // One of the query hints, among them:
  //     (HASH | ORDER) GROUP
  //     | (CONCAT | HASH | MERGE) UNION
  //     | (LOOP | MERGE | HASH) JOIN
  //     | FAST number
  //     | FORCE ORDER
  //     | MAXDOP number
  //     | OPTIMIZE FOR ('(' optimize_for_variable (',' optimize_for_variable)* ')' | UNKNOWN)
  //     | RECOMPILE
  //     | ROBUST PLAN
  //     | KEEPFIXED PLAN
  //     | KEEP PLAN
  //     | EXPAND VIEWS
  static boolean query_hint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint")) return false;
    boolean r;
    // Alternatives are tried in order and the first success wins. Order matters where alternatives
    // share a first keyword: HASH opens GROUP, UNION and JOIN hints, and MERGE opens UNION and
    // JOIN hints.
    Marker m = enter_section_(b);
    r = query_hint_0(b, l + 1);
    if (!r) r = query_hint_1(b, l + 1);
    if (!r) r = query_hint_2(b, l + 1);
    if (!r) r = query_hint_3(b, l + 1);
    // Both alternatives here start at the same position, so a failure leaves nothing consumed and
    // the next alternative can be tried.
    if (!r) r = parseTokens(b, 1, TSQL_FORCE, TSQL_ORDER);
    if (!r) r = query_hint_5(b, l + 1);
    if (!r) r = query_hint_6(b, l + 1);
    if (!r) r = query_hint_7(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_RECOMPILE);
    if (!r) r = parseTokens(b, 1, TSQL_ROBUST, TSQL_PLAN);
    if (!r) r = parseTokens(b, 1, TSQL_KEEPFIXED, TSQL_PLAN);
    if (!r) r = parseTokens(b, 1, TSQL_KEEP, TSQL_PLAN);
    if (!r) r = parseTokens(b, 1, TSQL_EXPAND, TSQL_VIEWS);
    // The tail alternatives query_hint_13 to query_hint_15 are tried last, so any of them that
    // starts with a keyword claimed earlier in this chain is never reached.
    if (!r) r = query_hint_13(b, l + 1);
    if (!r) r = query_hint_14(b, l + 1);
    if (!r) r = query_hint_15(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HASH | ORDER) GROUP
  private static boolean query_hint_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_0")) return false;
    boolean r, p;
    // Pinned on the first token: after HASH or ORDER, a missing GROUP is reported as an error but
    // the rule still returns true, so query_hint stops and never tries HASH UNION or HASH JOIN.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_hint_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && consumeToken(b, TSQL_GROUP);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // HASH | ORDER
  private static boolean query_hint_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_HASH);
    if (!r) r = consumeToken(b, TSQL_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CONCAT | HASH | MERGE) UNION
  private static boolean query_hint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_1")) return false;
    boolean r, p;
    // Same pin as query_hint_0: once CONCAT, HASH or MERGE is consumed, this branch owns the
    // input, and a MERGE not followed by UNION never reaches the MERGE JOIN branch.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_hint_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && consumeToken(b, TSQL_UNION);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // CONCAT | HASH | MERGE
  private static boolean query_hint_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_CONCAT);
    if (!r) r = consumeToken(b, TSQL_HASH);
    if (!r) r = consumeToken(b, TSQL_MERGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOOP | MERGE | HASH) JOIN
  private static boolean query_hint_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_hint_2_0(b, l + 1);
    p = r; // pin = 1
    r = r && consumeToken(b, TSQL_JOIN);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // LOOP | MERGE | HASH
  private static boolean query_hint_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LOOP);
    if (!r) r = consumeToken(b, TSQL_MERGE);
    if (!r) r = consumeToken(b, TSQL_HASH);
    exit_section_(b, m, null, r);
    return r;
  }

  // FAST number
  private static boolean query_hint_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_FAST);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // MAXDOP number
  private static boolean query_hint_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_MAXDOP);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // OPTIMIZE FOR ('(' optimize_for_variable (',' optimize_for_variable)* ')' | UNKNOWN)
  private static boolean query_hint_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // consumeTokens with pin 1 means only OPTIMIZE must match for the pin. A following missing FOR
    // is reported rather than rolling back.
    r = consumeTokens(b, 1, TSQL_OPTIMIZE, TSQL_FOR);
    p = r; // pin = 1
    r = r && query_hint_6_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // '(' optimize_for_variable (',' optimize_for_variable)* ')' | UNKNOWN
  private static boolean query_hint_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_6_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_hint_6_2_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_UNKNOWN);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' optimize_for_variable (',' optimize_for_variable)* ')'
  private static boolean query_hint_6_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_6_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on '(': after it, a missing variable or ')' is an error, not a fall-through to
    // UNKNOWN.
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, optimize_for_variable(b, l + 1));
    r = p && report_error_(b, query_hint_6_2_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' optimize_for_variable)*
  private static boolean query_hint_6_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_6_2_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!query_hint_6_2_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_hint_6_2_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' optimize_for_variable
  private static boolean query_hint_6_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_6_2_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Each repetition is pinned on the comma, so a trailing comma with no variable is reported as
    // an error but still ends in success, and the loop goes on to the next comma.
    r = consumeToken(b, TSQL_COMMA);
    p = r; // pin = 1
    r = r && optimize_for_variable(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

}
