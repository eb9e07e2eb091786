package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;

/**
 * The grammar comments above each rule are the reference for edits; every parse method follows one
 * pattern: a recursion guard, a marker section, and exit_section_ to commit the node or roll the
 * input back.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class TsqlDmlParsing {
  /* ********************************************************** */
  // !(reservedKeywordCondition | COMPUTE | CROSS | EXCEPT | FOR | FULL | GROUP | HAVING | INNER | INTERSECT | JOIN | LEFT | ON | OPTION | ORDER | OUTER | PIVOT | RIGHT | UNION | UNPIVOT | WHERE) statement_recover
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_alias_condition_0(b, l + 1);
    // Runs only when the negative lookahead passed, so the recover rule is consulted just for
    // tokens that could start an alias.
    r = r && TsqlGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reservedKeywordCondition | COMPUTE | CROSS | EXCEPT | FOR | FULL | GROUP | HAVING | INNER | INTERSECT | JOIN | LEFT | ON | OPTION | ORDER | OUTER | PIVOT | RIGHT | UNION | UNPIVOT | WHERE)
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    boolean r;
    // A _NOT_ section makes this a lookahead: the keyword alternatives are tried and then the
    // input is always rolled back, so nothing is consumed whether or not a keyword follows.
    Marker m = enter_section_(b, l, _NOT_, null);
    // Succeeds only when the next token is neither a reserved keyword nor one of the clause or
    // join starters listed below. Without this, a word such as WHERE after a table would be taken
    // as its alias.
    r = !from_alias_condition_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reservedKeywordCondition | COMPUTE | CROSS | EXCEPT | FOR | FULL | GROUP | HAVING | INNER | INTERSECT | JOIN | LEFT | ON | OPTION | ORDER | OUTER | PIVOT | RIGHT | UNION | UNPIVOT | WHERE
  private static boolean from_alias_condition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The shared reserved-keyword check goes first. The list below adds words that are needed here
    // even if that check does not include them, and all of them must end an alias.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, TSQL_COMPUTE);
    if (!r) r = consumeTokenFast(b, TSQL_CROSS);
    if (!r) r = consumeTokenFast(b, TSQL_EXCEPT);
    if (!r) r = consumeTokenFast(b, TSQL_FOR);
    if (!r) r = consumeTokenFast(b, TSQL_FULL);
    if (!r) r = consumeTokenFast(b, TSQL_GROUP);
    if (!r) r = consumeTokenFast(b, TSQL_HAVING);
    if (!r) r = consumeTokenFast(b, TSQL_INNER);
    if (!r) r = consumeTokenFast(b, TSQL_INTERSECT);
    if (!r) r = consumeTokenFast(b, TSQL_JOIN);
    if (!r) r = consumeTokenFast(b, TSQL_LEFT);
    if (!r) r = consumeTokenFast(b, TSQL_ON);
    if (!r) r = consumeTokenFast(b, TSQL_OPTION);
    if (!r) r = consumeTokenFast(b, TSQL_ORDER);
    if (!r) r = consumeTokenFast(b, TSQL_OUTER);
    if (!r) r = consumeTokenFast(b, TSQL_PIVOT);
    if (!r) r = consumeTokenFast(b, TSQL_RIGHT);
    if (!r) r = consumeTokenFast(b, TSQL_UNION);
    if (!r) r = consumeTokenFast(b, TSQL_UNPIVOT);
    if (!r) r = consumeTokenFast(b, TSQL_WHERE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, TSQL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_FROM);
    // Pinned on FROM: once it is consumed, a broken table list still yields a FROM_CLAUSE node
    // with an error, and the rule reports success so enclosing rules do not backtrack.
    p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_FROM_CLAUSE, r, p, null);
    // Returns true when pinned even if r is false, so callers treat a partial clause as consumed.
    return r || p;
  }

  /* ********************************************************** */
  // table_primary (join_expression | pivoted_table_definition | unpivoted_table_definition)*
  static boolean from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = table_primary(b, l + 1);
    // Pinned on the first table: join or pivot errors after it are reported in place and do not
    // undo the table.
    p = r; // pin = 1
    r = r && from_table_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (join_expression | pivoted_table_definition | unpivoted_table_definition)*
  private static boolean from_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!from_table_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the position, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "from_table_1", c)) break;
      c = current_position_(b);
    }
    // Zero or more trailing parts, so a table with no joins still matches.
    return true;
  }

  // join_expression | pivoted_table_definition | unpivoted_table_definition
  private static boolean from_table_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters for ties: a join is tried before PIVOT and UNPIVOT, and the first match wins.
    r = join_expression(b, l + 1);
    if (!r) r = pivoted_table_definition(b, l + 1);
    if (!r) r = unpivoted_table_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN RIGHT_PAREN
  static boolean grand_total(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grand_total")) return false;
    // The quick token test rejects early without opening a marker; a match needs the exact
    // sequence "()".
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GROUP BY ALL? group_by_item (COMMA group_by_item)* (WITH (CUBE | ROLLUP))?
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, TSQL_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Both GROUP and BY are required; the 1 pins after GROUP, so "GROUP" alone still gives a
    // GROUP_BY_CLAUSE node with an error for the missing BY.
    r = consumeTokens(b, 1, TSQL_GROUP, TSQL_BY);
    p = r; // pin = 1
    // After the pin each part uses report_error_ and the "p && ... && r" chain, so every later
    // part is still tried and reported even when an earlier one failed.
    r = r && report_error_(b, group_by_clause_2(b, l + 1));
    r = p && report_error_(b, group_by_item(b, l + 1)) && r;
    r = p && report_error_(b, group_by_clause_4(b, l + 1)) && r;
    // The optional WITH CUBE or WITH ROLLUP always succeeds, so it cannot make the clause fail.
    r = p && group_by_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // ALL?
  private static boolean group_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_2")) return false;
    // The result is ignored on purpose: ALL is optional.
    consumeToken(b, TSQL_ALL);
    return true;
  }

  // (COMMA group_by_item)*
  private static boolean group_by_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!group_by_clause_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "group_by_clause_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA group_by_item
  private static boolean group_by_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && group_by_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH (CUBE | ROLLUP))?
  private static boolean group_by_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_5")) return false;
    // An incomplete "WITH" without CUBE or ROLLUP is rolled back by the inner section, leaving
    // WITH for what follows.
    group_by_clause_5_0(b, l + 1);
    return true;
  }

  // WITH (CUBE | ROLLUP)
  private static boolean group_by_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && group_by_clause_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CUBE | ROLLUP
  private static boolean group_by_clause_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_5_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_CUBE);
    if (!r) r = consumeToken(b, TSQL_ROLLUP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // grouping_set_item | grouping_sets_spec | grand_total
  static boolean group_by_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // grouping_set_item comes first; its guard refuses a leading GROUPING, so "GROUPING SETS"
    // reaches grouping_sets_spec.
    r = grouping_set_item(b, l + 1);
    if (!r) r = grouping_sets_spec(b, l + 1);
    if (!r) r = grand_total(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // grand_total | grouping_set_item | grouping_set_item_list
  static boolean grouping_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "()" is tried before the other forms, so an empty pair reads as a grand total and not as an
    // item list.
    r = grand_total(b, l + 1);
    if (!r) r = grouping_set_item(b, l + 1);
    if (!r) r = grouping_set_item_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (!GROUPING simple_group_by_item) | (ROLLUP | CUBE) composite_group_by_item_list
  static boolean grouping_set_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grouping_set_item_0(b, l + 1);
    if (!r) r = grouping_set_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !GROUPING simple_group_by_item
  private static boolean grouping_set_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grouping_set_item_0_0(b, l + 1);
    r = r && simple_group_by_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !GROUPING
  private static boolean grouping_set_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_0_0")) return false;
    boolean r;
    // Lookahead only: rolls back, and fails when the next token is GROUPING.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeToken(b, TSQL_GROUPING);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // (ROLLUP | CUBE) composite_group_by_item_list
  private static boolean grouping_set_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grouping_set_item_1_0(b, l + 1);
    r = r && composite_group_by_item_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLLUP | CUBE
  private static boolean grouping_set_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ROLLUP);
    if (!r) r = consumeToken(b, TSQL_CUBE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN grouping_set_item (COMMA grouping_set_item)* RIGHT_PAREN
  static boolean grouping_set_item_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_list")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r; // pin = 1
    // Pinned on "(": an opening parenthesis with a bad body stays as an error node and no other
    // group_by_item form is tried.
    r = r && report_error_(b, grouping_set_item(b, l + 1));
    r = p && report_error_(b, grouping_set_item_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA grouping_set_item)*
  private static boolean grouping_set_item_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grouping_set_item_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grouping_set_item_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA grouping_set_item
  private static boolean grouping_set_item_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    // Pinned on the comma, so "a, )" reports a missing item here and does not end the list
    // silently before the comma.
    p = r; // pin = 1
    r = r && grouping_set_item(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    // A pinned failure returns true, and the enclosing loop then continues after the error.
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN grouping_set (COMMA grouping_set)* RIGHT_PAREN
  static boolean grouping_sets_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_list")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, grouping_set(b, l + 1));
    r = p && report_error_(b, grouping_sets_list_2(b, l + 1)) && r;
    // The closing parenthesis is required; if it is missing, an error is reported while the
    // consumed tokens are kept.
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA grouping_set)*
  private static boolean grouping_sets_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grouping_sets_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grouping_sets_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA grouping_set
  private static boolean grouping_sets_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r; // pin = 1
    r = r && grouping_set(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GROUPING SETS grouping_sets_list
  static boolean grouping_sets_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_spec")) return false;
    if (!nextTokenIs(b, TSQL_GROUPING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after GROUPING, so "GROUPING" without SETS is reported as an error here.
    r = consumeTokens(b, 1, TSQL_GROUPING, TSQL_SETS);
    p = r; // pin = 1
    r = r && grouping_sets_list(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    // Tokens are checked before a marker is made, so a call with the wrong next token does no
    // work.
    if (!nextTokenIs(b, TSQL_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_HAVING);
    // Pinned on HAVING: a missing or broken condition still yields a HAVING_CLAUSE node.
    p = r; // pin = 1
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_HAVING_CLAUSE, r, p, null);
    return r || p;
  }

}
