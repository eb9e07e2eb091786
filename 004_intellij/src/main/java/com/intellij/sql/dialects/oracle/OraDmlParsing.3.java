package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {
  // any_expression | single_column_for_loop | value_expression
  static boolean for_loop_or_value_expression(PsiBuilder b, int l) {
    // Every rule starts with a depth check; over the limit it fails without consuming.
    if (!recursion_guard_(b, l, "for_loop_or_value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins; value_expression is the fallback,
    // so new alternatives belong before it.
    r = any_expression(b, l + 1);
    if (!r) r = single_column_for_loop(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(KEYWORD | 'CONNECT' | 'CROSS' | 'FOR' | 'FULL' outer_or_join | 'GROUP' | 'HAVING' | 'INNER' JOIN | 'INTERSECT' | 'JOIN' | 'LEFT' outer_or_join | 'LOG' ERRORS | 'MINUS' | 'MODEL' (DIMENSION | IGNORE | KEEP | MAIN | PARTITION | REFERENCE | RETURN | UNIQUE) | 'NATURAL' (FULL | JOIN | LEFT | RIGHT | INNER) | 'ON' | 'ORDER' | 'PARTITION' BY | 'RIGHT' outer_or_join | 'START' | 'UNION' | 'USING' LEFT_PAREN | WHERE | 'WITH')
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16, null);
    // Negative lookahead: the inner alternatives are tried and always rolled back, so on success
    // nothing is consumed. It passes only when the next tokens do not begin a clause or join,
    // which keeps "FROM t WHERE ..." from treating WHERE as an alias.
    r = !from_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // KEYWORD | 'CONNECT' | 'CROSS' | 'FOR' | 'FULL' outer_or_join | 'GROUP' | 'HAVING' | 'INNER' JOIN | 'INTERSECT' | 'JOIN' | 'LEFT' outer_or_join | 'LOG' ERRORS | 'MINUS' | 'MODEL' (DIMENSION | IGNORE | KEEP | MAIN | PARTITION | REFERENCE | RETURN | UNIQUE) | 'NATURAL' (FULL | JOIN | LEFT | RIGHT | INNER) | 'ON' | 'ORDER' | 'PARTITION' BY | 'RIGHT' outer_or_join | 'START' | 'UNION' | 'USING' LEFT_PAREN | WHERE | 'WITH'
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative that needs more than one token runs in its own section, so a partial match
    // (for example LEFT not followed by what outer_or_join accepts) is undone before the next
    // alternative. In that case LEFT stays usable as an alias.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_CONNECT);
    if (!r) r = consumeTokenFast(b, ORA_CROSS);
    if (!r) r = consumeTokenFast(b, ORA_FOR);
    if (!r) r = from_alias_condition_0_4(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_GROUP);
    if (!r) r = consumeTokenFast(b, ORA_HAVING);
    if (!r) r = from_alias_condition_0_7(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_INTERSECT);
    if (!r) r = consumeTokenFast(b, ORA_JOIN);
    if (!r) r = from_alias_condition_0_10(b, l + 1);
    if (!r) r = from_alias_condition_0_11(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_MINUS);
    // MODEL blocks an alias only when one of the listed model-clause words follows.
    if (!r) r = from_alias_condition_0_13(b, l + 1);
    // NATURAL blocks an alias only when one of the join words follows.
    if (!r) r = from_alias_condition_0_14(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_ON);
    if (!r) r = consumeTokenFast(b, ORA_ORDER);
    if (!r) r = from_alias_condition_0_17(b, l + 1);
    if (!r) r = from_alias_condition_0_18(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_START);
    if (!r) r = consumeTokenFast(b, ORA_UNION);
    // USING blocks an alias only when a parenthesis follows, so a bare USING can still be an
    // alias.
    if (!r) r = from_alias_condition_0_21(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_WHERE);
    if (!r) r = consumeTokenFast(b, ORA_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FULL' outer_or_join
  private static boolean from_alias_condition_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_FULL);
    r = r && outer_or_join(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'INNER' JOIN
  private static boolean from_alias_condition_0_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_INNER, ORA_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'LEFT' outer_or_join
  private static boolean from_alias_condition_0_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_LEFT);
    r = r && outer_or_join(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'LOG' ERRORS
  private static boolean from_alias_condition_0_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_LOG, ORA_ERRORS);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'MODEL' (DIMENSION | IGNORE | KEEP | MAIN | PARTITION | REFERENCE | RETURN | UNIQUE)
  private static boolean from_alias_condition_0_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_MODEL);
    r = r && from_alias_condition_0_13_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIMENSION | IGNORE | KEEP | MAIN | PARTITION | REFERENCE | RETURN | UNIQUE
  private static boolean from_alias_condition_0_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_13_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_DIMENSION);
    if (!r) r = consumeTokenFast(b, ORA_IGNORE);
    if (!r) r = consumeTokenFast(b, ORA_KEEP);
    if (!r) r = consumeTokenFast(b, ORA_MAIN);
    if (!r) r = consumeTokenFast(b, ORA_PARTITION);
    if (!r) r = consumeTokenFast(b, ORA_REFERENCE);
    if (!r) r = consumeTokenFast(b, ORA_RETURN);
    if (!r) r = consumeTokenFast(b, ORA_UNIQUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'NATURAL' (FULL | JOIN | LEFT | RIGHT | INNER)
  private static boolean from_alias_condition_0_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_NATURAL);
    r = r && from_alias_condition_0_14_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FULL | JOIN | LEFT | RIGHT | INNER
  private static boolean from_alias_condition_0_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_14_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_FULL);
    if (!r) r = consumeTokenFast(b, ORA_JOIN);
    if (!r) r = consumeTokenFast(b, ORA_LEFT);
    if (!r) r = consumeTokenFast(b, ORA_RIGHT);
    if (!r) r = consumeTokenFast(b, ORA_INNER);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'PARTITION' BY
  private static boolean from_alias_condition_0_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'RIGHT' outer_or_join
  private static boolean from_alias_condition_0_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_RIGHT);
    r = r && outer_or_join(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'USING' LEFT_PAREN
  private static boolean from_alias_condition_0_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_21")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_USING);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_alias_condition identifier
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    // The frame name is the text shown in errors when this rule fails.
    Marker m = enter_section_(b, l, 2, "<from alias definition>");
    // The lookahead consumes nothing, so the identifier is read at the same position the lookahead
    // tested.
    r = from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, ORA_FROM_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    // The early exit skips opening a section, so a statement without FROM costs no marker.
    if (!nextTokenIs(b, ORA_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_FROM);
    p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    // With the pin, a FROM followed by a bad or missing table list still returns true and builds
    // an ORA_FROM_CLAUSE node holding the error, instead of rolling back FROM.
    exit_section_(b, l, m, ORA_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (table_primary join_expression*) | oj_join_expression
  static boolean from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_table_0(b, l + 1);
    // Tried only when no table_primary starts here.
    if (!r) r = oj_join_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_primary join_expression*
  private static boolean from_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = table_primary(b, l + 1);
    // Once a table_primary is parsed, a failure in the joins that follow keeps the table and
    // reports an error instead of falling back to oj_join_expression.
    p = r; // pin = 1
    r = r && from_table_0_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // join_expression*
  private static boolean from_table_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero joins is valid; the loop always returns true.
      if (!join_expression(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without moving forward, which would otherwise
      // repeat forever. The position is saved again after each item.
      if (!empty_element_parsed_guard_(b, "from_table_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // reference TO identifier
  public static boolean generic_rename_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generic_rename_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 1, "<generic rename clause>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    p = r; // pin = reference
    // report_error_ records a missing TO but does not stop the clause, because the reference
    // already pinned it.
    r = r && report_error_(b, consumeToken(b, ORA_TO));
    // p is tested first so the identifier is still parsed when TO is missing; that error was
    // already reported at the line above.
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, ORA_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (group_by_clause having_clause? | having_clause group_by_clause?)?
  static boolean group_by_and_having(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_and_having")) return false;
    // The whole pair is optional, so this always returns true and an empty input consumes nothing.
    group_by_and_having_0(b, l + 1);
    return true;
  }

  // group_by_clause having_clause? | having_clause group_by_clause?
  private static boolean group_by_and_having_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_and_having_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Either order is accepted: GROUP BY then an optional HAVING, or HAVING then an optional GROUP
    // BY. At most one of each is consumed here.
    r = group_by_and_having_0_0(b, l + 1);
    if (!r) r = group_by_and_having_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // group_by_clause having_clause?
  private static boolean group_by_and_having_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_and_having_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = group_by_clause(b, l + 1);
    r = r && group_by_and_having_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // having_clause?
  private static boolean group_by_and_having_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_and_having_0_0_1")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // having_clause group_by_clause?
  private static boolean group_by_and_having_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_and_having_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = having_clause(b, l + 1);
    r = r && group_by_and_having_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // group_by_clause?
  private static boolean group_by_and_having_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_and_having_0_1_1")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GROUP BY group_by_expression (COMMA group_by_expression)*
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, ORA_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // With pin 1, GROUP alone pins the clause: a missing BY is reported as an error, but the node
    // is still built.
    r = consumeTokens(b, 1, ORA_GROUP, ORA_BY);
    p = r; // pin = 1
    r = r && report_error_(b, group_by_expression(b, l + 1));
    // The comma list runs even when the first expression failed, so later items are still parsed
    // after an error.
    r = p && group_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (COMMA group_by_expression)*
  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!group_by_clause_3_0(b, l + 1)) break;
      // An element that succeeds without advancing ends the loop, so a COMMA-less match cannot
      // spin.
      if (!empty_element_parsed_guard_(b, "group_by_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA group_by_expression
  private static boolean group_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && group_by_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // grouping_sets_clause | rollup_cube_clause | value_expression
  static boolean group_by_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The more specific grouping forms are tried before value_expression, which is the catch-all
    // and stays last.
    r = grouping_sets_clause(b, l + 1);
    if (!r) r = rollup_cube_clause(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // expression_list grouping_expression_list_1
  static boolean grouping_expression_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_expression_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = expression_list(b, l + 1);
    // Once expression_list is parsed, the rule pins and returns true even if the trailing part
    // fails.
    p = r; // pin = expression_list
    r = r && grouping_expression_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // grouping_expression_list_1_0*
  private static boolean grouping_expression_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_expression_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grouping_expression_list_1_0(b, l + 1)) break;
      // Same guard as the other list loops: an item that consumes nothing ends the repetition.
      if (!empty_element_parsed_guard_(b, "grouping_expression_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }
}
