/*
 * Parses expressions of the SQL dialect into a PsiBuilder tree, using the GeneratedParserUtilBase
 * helpers: each rule takes the builder and a nesting level, opens a marker section, consumes
 * tokens or calls sub-rules, and closes the section with an element type and a success flag.
 * root_expr is the hub. It tries prefix forms such as NOT, signs, CASE, NEW, INTERVAL, subqueries,
 * cursor attributes and atoms, then hands the operand to root_expr_0, which folds infix and
 * postfix operators by numeric priority so that tighter operators nest deeper. Clause, operator,
 * interval and list rules call back into root_expr or value_expression. Pinned sections keep
 * partly parsed input and report errors instead of backtracking, so callers see true once a pin
 * token was consumed.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds only static rule methods and one recover-parser field, so it keeps no state of its own.
 * Each rule returns true when it matched, or when it was pinned and kept with errors, and leaves
 * the builder where the next rule must start.
 */
public class OraExpressionParsing {
  /**
   * Parses one or more comma-separated expressions into an ORA_EXPRESSION_LIST node. For 'a, b'
   * the first root_expr reads a, and the loop then consumes ', b'. If the first expression fails,
   * nothing is pinned, the section rolls back and the rule returns false.
   */
  public static boolean argument_list(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the level l passes the builder's nesting limit, which
    // ends runaway recursion between rules that call each other; every rule here starts with it.
    if (!recursion_guard_(b, l, "argument_list")) return false;
    // The frame name given here is the text used when this section fails and reports what was
    // expected.
    Marker m = enter_section_(b, l, _NONE_, "<argument list>");
    boolean r, p;
    r = root_expr(b, l + 1, -1);
    // The first expression is the pin, so after it matches the list is kept even if a later
    // element is broken.
    p = r;
    r = r && argument_list_1(b, l + 1);
    // Passing p as the pin flag means a list whose tail failed is still closed as
    // ORA_EXPRESSION_LIST with an error rather than rolled back.
    exit_section_(b, l, m, ORA_EXPRESSION_LIST, r, p, null);
    return r || p;
  }

  // (',' root_expr)*
  private static boolean argument_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_list_1")) return false;
    // c records the position before each pass so the guard below can tell whether that pass
    // consumed anything.
    int c = current_position_(b);
    while (true) {
      if (!argument_list_1_0(b, l + 1)) break;
      // empty_element_parsed_guard_ breaks the loop when a pass matched without advancing, which
      // would otherwise repeat forever on the same token.
      if (!empty_element_parsed_guard_(b, "argument_list_1", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions are allowed, so this rule succeeds even when no comma follows.
    return true;
  }

  // ',' root_expr
  private static boolean argument_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // The comma is the pin: for 'f(a,)' the comma is consumed, root_expr fails, and the pair still
    // returns true with an error, so the loop moves past the comma instead of leaving it unparsed.
    r = consumeToken(b, ORA_COMMA);
    p = r;
    r = r && root_expr(b, l + 1, -1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * not between | between
   */
  static boolean between_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_op")) return false;
    // A cheap look-ahead rejects any token other than BETWEEN or NOT before a marker is opened.
    if (!nextTokenIsFast(b, ORA_BETWEEN, ORA_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT BETWEEN is tried first as a two-token unit; when NOT is not followed by BETWEEN that
    // attempt rolls back, the plain BETWEEN check then fails, and NOT stays for the member, IN or
    // LIKE branches of root_expr_0.
    r = between_op_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, ORA_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // not between
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_op_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin index 0 means neither token is pinned, so NOT without BETWEEN fails the whole pair and
    // consumes nothing.
    r = consumeTokensSmart(b, 0, ORA_NOT, ORA_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Recovery predicate for the WHEN, THEN and ELSE clause rules. It holds, so skipping goes on,
   * only while the next token is not a reserved keyword, WHEN, THEN, ELSE or END and
   * statement_recover also holds, so a broken clause stops skipping at the next clause keyword or
   * at END.
   */
  static boolean case_clause_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_clause_recover_0(b, l + 1);
    r = r && OraGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reservedKeywordCondition | ORA_WHEN | ORA_THEN | ORA_ELSE | ORA_END)
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0")) return false;
    // The _NOT_ section makes this a negative look-ahead: anything the inner check consumes is
    // undone when the section closes, and the result is inverted.
    Marker m = enter_section_(b, l, _NOT_, null);
    boolean r;
    r = case_clause_recover_0_0(b, l + 1);
    exit_section_(b, l, m, null, !r, false, null);
    return !r;
  }

  // reservedKeywordCondition | ORA_WHEN | ORA_THEN | ORA_ELSE | ORA_END
  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // reservedKeywordCondition is checked first; the four clause keywords follow as plain token
    // checks.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_WHEN);
    if (!r) r = consumeTokenFast(b, ORA_THEN);
    if (!r) r = consumeTokenFast(b, ORA_ELSE);
    if (!r) r = consumeTokenFast(b, ORA_END);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses what lies between CASE and END: an optional selector, at least one WHEN ... THEN pair
   * and an optional ELSE. For "CASE x WHEN 1 THEN 'a' ELSE 'b' END" the selector is x, one pair is
   * read, then the ELSE clause. The body fails only when no WHEN/THEN pair matches, and then the
   * whole section rolls back.
   */
  static boolean case_expr_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_expr_body_0(b, l + 1);
    r = r && case_expr_body_1(b, l + 1);
    r = r && case_expr_body_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (!ORA_WHEN value_expression)?
  private static boolean case_expr_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0")) return false;
    // The selector's result is ignored, because a searched CASE has no selector and must still
    // pass.
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  // !ORA_WHEN value_expression
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The !WHEN check runs first so that in a searched CASE the WHEN keyword is never handed to
    // value_expression as a selector.
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !ORA_WHEN
  private static boolean case_expr_body_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    Marker m = enter_section_(b, l, _NOT_, null);
    boolean r;
    // The token is only tested here; the _NOT_ section restores it, so WHEN stays for the clause
    // parser.
    r = !consumeToken(b, ORA_WHEN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // case_expr_when_then_clause+
  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first clause is required and sets r; the loop runs only when it matched.
    r = case_expr_when_then_clause(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!case_expr_when_then_clause(b, l + 1)) break;
      // Stops when a pinned but empty clause would leave the position unchanged.
      if (!empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (case_expr_else_clause)?
  private static boolean case_expr_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_2")) return false;
    // The ELSE clause is optional, so its result is dropped and this step always passes.
    case_expr_else_clause(b, l + 1);
    return true;
  }

  /**
   * &lt;case expr else clause&gt;: 'else' value_expression
   */
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    // Pins on ELSE, so an ELSE with a bad expression still becomes ORA_ELSE_CLAUSE with an error.
    if (!recursion_guard_(b, l, "case_expr_else_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<case expr else clause>");
    r = consumeToken(b, ORA_ELSE);
    p = r;
    r = r && value_expression(b, l + 1);
    // On failure, case_clause_recover_parser_ skips tokens up to the next clause keyword or END,
    // so the rest of the CASE can still be parsed.
    exit_section_(b, l, m, ORA_ELSE_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /**
   * &lt;case expr then clause&gt;: 'then' value_expression
   */
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    // Same pinned shape as the ELSE clause, keyed on THEN and closed as ORA_THEN_CLAUSE.
    if (!recursion_guard_(b, l, "case_expr_then_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<case expr then clause>");
    r = consumeToken(b, ORA_THEN);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, ORA_THEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /**
   * &lt;case expr when clause&gt;: 'when' value_expression
   */
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    // Pinned on WHEN; the condition after it is a value_expression, and the clause is closed as
    // ORA_WHEN_CLAUSE.
    if (!recursion_guard_(b, l, "case_expr_when_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<case expr when clause>");
    r = consumeToken(b, ORA_WHEN);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, ORA_WHEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /**
   * &lt;case expr when then clause&gt;: case_expr_when_clause case_expr_then_clause
   */
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    // Pins after the WHEN clause, so a WHEN with no THEN still forms ORA_CASE_WHEN_THEN_CLAUSE
    // with an error, and case_expr_body_1 counts it as a matched clause.
    if (!recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<case expr when then clause>");
    r = case_expr_when_clause(b, l + 1);
    p = r;
    r = r && case_expr_then_clause(b, l + 1);
    exit_section_(b, l, m, ORA_CASE_WHEN_THEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /**
   * Consumes exactly one comparison token. Each alternative is a single token type, so at most one
   * can match. It is also the first step of set comparisons such as '= ANY (...)'.
   */
  static boolean comparison_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ORA_OP_EQ);
    if (!r) r = consumeTokenSmart(b, ORA_OP_GE);
    if (!r) r = consumeTokenSmart(b, ORA_OP_GT);
    if (!r) r = consumeTokenSmart(b, ORA_OP_LE);
    if (!r) r = consumeTokenSmart(b, ORA_OP_LT);
    if (!r) r = consumeTokenSmart(b, ORA_OP_NEQ2);
    if (!r) r = consumeTokenSmart(b, ORA_OP_NEQ3);
    if (!r) r = consumeTokenSmart(b, ORA_OP_NEQ);
    if (!r) r = consumeTokenSmart(b, ORA_SQL_OP_NEQ_WS);
    if (!r) r = consumeTokenSmart(b, ORA_SQL_OP_NEQ3_WS);
    if (!r) r = consumeTokenSmart(b, ORA_SQL_OP_NEQ2_WS);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Attribute after SQL%: the four base attributes or the two bulk ones. After a named reference,
   * unary_cursor_with_attr_expr_1 accepts only the base set.
   */
  static boolean cursor_attribute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_attribute")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cursor_attribute_base(b, l + 1);
    if (!r) r = consumeToken(b, ORA_BULK_ROWCOUNT);
    if (!r) r = consumeToken(b, ORA_BULK_EXCEPTIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean cursor_attribute_base(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_attribute_base")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ISOPEN);
    if (!r) r = consumeToken(b, ORA_FOUND);
    if (!r) r = consumeToken(b, ORA_NOTFOUND);
    if (!r) r = consumeToken(b, ORA_ROWCOUNT);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Qualifier after the string of an INTERVAL literal. The first alternative covers YEAR or MONTH
   * with optional precision and an optional TO YEAR/MONTH end; the second covers DAY, HOUR, MINUTE
   * or SECOND with an optional end field. For YEAR(3) TO MONTH, tail_0_0 takes YEAR,
   * number_in_parens reads (3) and tail_0_2 reads TO MONTH.
   */
  static boolean interval_literal_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A DAY-led qualifier fails the first alternative at its first token, and that section rolls
    // back before the second is tried.
    r = interval_literal_tail_0(b, l + 1);
    if (!r) r = interval_literal_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (year | month) number_in_parens? ('to' (year | month))?
  private static boolean interval_literal_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = interval_literal_tail_0_0(b, l + 1);
    r = r && interval_literal_tail_0_1(b, l + 1);
    r = r && interval_literal_tail_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // year | month
  private static boolean interval_literal_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_YEAR);
    if (!r) r = consumeToken(b, ORA_MONTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // number_in_parens?
  private static boolean interval_literal_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_1")) return false;
    // Optional precision; number_in_parens returns false without consuming when no '(' is next,
    // and the result is dropped either way.
    number_in_parens(b, l + 1);
    return true;
  }

  // ('to' (year | month))?
  private static boolean interval_literal_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_2")) return false;
    // The TO part is optional, so YEAR alone is a complete qualifier.
    interval_literal_tail_0_2_0(b, l + 1);
    return true;
  }

  // 'to' (year | month)
  private static boolean interval_literal_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TO);
    r = r && interval_literal_tail_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // year | month
  private static boolean interval_literal_tail_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_YEAR);
    if (!r) r = consumeToken(b, ORA_MONTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((day | hour | minute) number_in_parens? | second number_pair_opt) ('to' ...)?
  private static boolean interval_literal_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = interval_literal_tail_1_0(b, l + 1);
    // As in the YEAR/MONTH form, the TO end is optional, so DAY or SECOND(2) alone is enough.
    r = r && interval_literal_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (day | hour | minute) number_in_parens? | second number_pair_opt
  private static boolean interval_literal_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = interval_literal_tail_1_0_0(b, l + 1);
    // SECOND is kept apart because it takes number_pair_opt, which allows a second number, as in
    // SECOND(2, 6).
    if (!r) r = interval_literal_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (day | hour | minute) number_in_parens?
  private static boolean interval_literal_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = interval_literal_tail_1_0_0_0(b, l + 1);
    r = r && interval_literal_tail_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // day | hour | minute
  private static boolean interval_literal_tail_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DAY);
    if (!r) r = consumeToken(b, ORA_HOUR);
    if (!r) r = consumeToken(b, ORA_MINUTE);
    exit_section_(b, m, null, r);
    return r;
  }

  // number_in_parens?
  private static boolean interval_literal_tail_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0_0_1")) return false;
    number_in_parens(b, l + 1);
    return true;
  }

  // second number_pair_opt
  private static boolean interval_literal_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SECOND);
    r = r && number_pair_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('to' (day | hour | minute | second number_pair_opt))?
  private static boolean interval_literal_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_1")) return false;
    interval_literal_tail_1_1_0(b, l + 1);
    return true;
  }

  // 'to' (day | hour | minute | second number_pair_opt)
  private static boolean interval_literal_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TO);
    r = r && interval_literal_tail_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // day | hour | minute | second number_pair_opt
  private static boolean interval_literal_tail_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DAY);
    if (!r) r = consumeToken(b, ORA_HOUR);
    if (!r) r = consumeToken(b, ORA_MINUTE);
    // SECOND is tried last among the end fields because it is the only one that also takes a
    // precision pair.
    if (!r) r = interval_literal_tail_1_1_0_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // second number_pair_opt
  private static boolean interval_literal_tail_1_1_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_1_0_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SECOND);
    r = r && number_pair_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'is' not? 'empty'
   */
  static boolean is_empty_op(PsiBuilder b, int l) {
    // The look-ahead on IS avoids opening a marker for other tokens. IS EMPTY and IS NOT EMPTY
    // match; IS NULL fails at EMPTY and rolls back, and empty_expr then rolls back its reference
    // too, leaving IS for the IS rules of root_expr_0.
    if (!recursion_guard_(b, l, "is_empty_op")) return false;
    if (!nextTokenIsFast(b, ORA_IS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ORA_IS);
    r = r && is_empty_op_1(b, l + 1);
    r = r && consumeToken(b, ORA_EMPTY);
    exit_section_(b, m, null, r);
    return r;
  }

  // not?
  private static boolean is_empty_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_empty_op_1")) return false;
    // The optional NOT is consumed when present; its absence does not fail the rule.
    consumeTokenSmart(b, ORA_NOT);
    return true;
  }

  /**
   * Matches one token from the LIKE family; like_expr_0_0 uses it only after NOT.
   */
  static boolean like_inner_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_inner_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ORA_LIKE);
    if (!r) r = consumeTokenSmart(b, ORA_LIKEC);
    if (!r) r = consumeTokenSmart(b, ORA_LIKE2);
    if (!r) r = consumeTokenSmart(b, ORA_LIKE4);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MEMBER or SUBMULTISET, optionally after NOT, each optionally followed by OF. The negated form
   * is tried second; a NOT not followed by either keyword makes it fail and roll back.
   */
  static boolean member_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = member_op_0(b, l + 1);
    if (!r) r = member_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (member | submultiset) of?
  private static boolean member_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = member_op_0_0(b, l + 1);
    r = r && member_op_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // member | submultiset
  private static boolean member_op_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_op_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ORA_MEMBER);
    if (!r) r = consumeTokenSmart(b, ORA_SUBMULTISET);
    exit_section_(b, m, null, r);
    return r;
  }

  // of?
  private static boolean member_op_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_op_0_1")) return false;
    // OF is optional, so 'x MEMBER coll' and 'x MEMBER OF coll' both match.
    consumeTokenSmart(b, ORA_OF);
    return true;
  }

  // not (member | submultiset) of?
  private static boolean member_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_op_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ORA_NOT);
    r = r && member_op_1_1(b, l + 1);
    r = r && member_op_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // member | submultiset
  private static boolean member_op_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_op_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ORA_MEMBER);
    if (!r) r = consumeTokenSmart(b, ORA_SUBMULTISET);
    exit_section_(b, m, null, r);
    return r;
  }

  // of?
  private static boolean member_op_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_op_1_2")) return false;
    consumeTokenSmart(b, ORA_OF);
    return true;
  }

  /**
   * '(' number ')'
   */
  static boolean number_in_parens(PsiBuilder b, int l) {
    // Returns false without consuming when no '(' is next, so callers can treat it as optional.
    if (!recursion_guard_(b, l, "number_in_parens")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Once '(' is consumed the rule is pinned: for '( )' the number fails, report_error_ records
    // it, and the rule still returns true.
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The order p && consume && r makes the ')' attempt depend only on the pin, not on whether the
    // number parsed.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ('(' number (',' number)? ')')?
  static boolean number_pair_opt(PsiBuilder b, int l) {
    // The whole parenthesized part is optional, so this rule always returns true, and a SECOND
    // with no parentheses is accepted.
    if (!recursion_guard_(b, l, "number_pair_opt")) return false;
    number_pair_opt_0(b, l + 1);
    return true;
  }

  // '(' number (',' number)? ')'
  private static boolean number_pair_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_pair_opt_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on '(' like number_in_parens. The optional comma part always returns true, so its
    // report_error_ never fires, and ')' is tried whenever '(' was consumed.
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, number_pair_opt_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' number)?
  private static boolean number_pair_opt_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_pair_opt_0_2")) return false;
    number_pair_opt_0_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean number_pair_opt_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_pair_opt_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pins on the comma, so '(2,)' keeps the comma and reports the missing second number.
    r = consumeToken(b, ORA_COMMA);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * '{' escape root_expr '}'
   */
  public static boolean odbc_escape(PsiBuilder b, int l) {
    // Matches the brace escape form and marks it ORA_SPECIAL_LITERAL; the braces are matched by
    // token text, not by token type. There is no pin, so any missing part rolls the whole section
    // back, and like_expr_1_0 then treats the escape as absent.
    if (!recursion_guard_(b, l, "odbc_escape")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<odbc escape>");
    r = consumeToken(b, "{");
    r = r && consumeToken(b, ORA_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    r = r && consumeToken(b, "}");
    exit_section_(b, l, m, ORA_SPECIAL_LITERAL, r, false, null);
    return r;
  }

  /**
   * ONLY? data_type_name
   */
  static boolean only_type(PsiBuilder b, int l) {
    // Optional ONLY followed by a type reference parsed as SQL_TYPE_REFERENCE; only the reference
    // is required.
    if (!recursion_guard_(b, l, "only_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = only_type_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY?
  private static boolean only_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "only_type_0")) return false;
    // ONLY is optional, so its result is dropped.
    consumeToken(b, ORA_ONLY);
    return true;
  }

  /**
   * Parenthesized, comma-separated list of only_type items used by the IS OF TYPE condition;
   * '(ONLY t1, t2)' yields two items. Pinned on '(', so a bad item or a missing ')' is reported
   * while the list is kept.
   */
  static boolean only_type_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "only_type_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, only_type(b, l + 1));
    // The tail always returns true, so the ')' step depends only on the pin and on the first
    // item's result.
    r = p && report_error_(b, only_type_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( ',' only_type)*
  private static boolean only_type_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "only_type_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!only_type_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "only_type_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' only_type
  private static boolean only_type_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "only_type_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_COMMA);
    p = r;
    r = r && only_type(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Delegates to parseSimpleExpression with priority 7 and labels the result ORA_BINARY_EXPRESSION
   * inside a _COLLAPSE_ section.
   */
  public static boolean ref_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    r = parseSimpleExpression(b, l + 1, 7);
    exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, false, null);
    return r;
  }

  /**
   * One element of a parenthesized value list, read by value_expression. On failure the recover
   * parser from OraDdlParsing decides which tokens are skipped, instead of the enclosing list
   * dealing with them.
   */
  static boolean row_constructor_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = value_expression(b, l + 1);
    exit_section_(b, l, m, null, r, false, OraDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /**
   * row_constructor_element_list: row_constructor_element ( COMMA row_constructor_element )*
   */
  static boolean row_constructor_element_list(PsiBuilder b, int l) {
    // Because the leading part always matches, p is true on entry and the list never rolls back:
    // even '()' returns true, with an error from the missing first element.
    if (!recursion_guard_(b, l, "row_constructor_element_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = row_constructor_element_list_0(b, l + 1);
    p = r;
    r = r && report_error_(b, row_constructor_element(b, l + 1));
    // Later elements are read even when the first one failed, since only p gates this step.
    r = p && row_constructor_element_list_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // empty leading part, always matches and pins the list
  private static boolean row_constructor_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  // ( COMMA row_constructor_element )*
  private static boolean row_constructor_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_element_list_2")) return false;
    // Same progress guard as the other loops; a comma that cannot be consumed ends it.
    int c = current_position_(b);
    while (true) {
      if (!row_constructor_element_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "row_constructor_element_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA row_constructor_element
  private static boolean row_constructor_element_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_element_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the comma. clearVariants runs after each element whenever the comma was consumed,
    // before the section closes.
    r = consumeToken(b, ORA_COMMA);
    p = r;
    r = r && report_error_(b, row_constructor_element(b, l + 1));
    r = p && clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Used after IN and after set comparisons. A '(' must be next. The subquery form is tried first,
   * and when no SELECT follows it rolls back, so the same '(' is read again as a parenthesized
   * value list.
   */
  static boolean subquery_or_paren(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_or_paren")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subquery_expr(b, l + 1);
    if (!r) r = value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * &lt;expression&gt;: simple expression followed by ',', ')' or ';' | root_expr
   */
  public static boolean value_expression(PsiBuilder b, int l) {
    // Fast path first: value_expression_0 takes a simple expression only when it is followed by a
    // comma, ')' or ';', as with a lone column in 'f(x, y)'. Anything else makes that attempt roll
    // back, and root_expr parses the full expression from the same position.
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = value_expression_0(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    // No element type and no pin, so a failure leaves the builder where it started.
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // simple expression followed by ',', ')' or ';'
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Priority 5 goes to the helper unchanged; any trailing token other than the three delimiters
    // sends control to the root_expr fallback.
    r = parseSimpleExpression(b, l + 1, 5);
    r = r && commaParenSemicolonStrict(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression")) return false;
    // Only the bare '(' form passes this check; a ROW ( ... ) constructor is left to root_expr's
    // own parenthesized_values_expr branch.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_paren_expression_0(b, l + 1);
    r = r && parenthesized_values_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &'('
  private static boolean value_paren_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression_0")) return false;
    // The _AND_ section only tests for '(' and restores it, so parenthesized_values_expr still
    // sees the parenthesis.
    Marker m = enter_section_(b, l, _AND_, null);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * Entry point for any expression. g is the priority an infix operator must exceed to join, and
   * -1 admits them all. Prefix forms are tried in a fixed order and the first match becomes the
   * left operand. Order matters where forms share a start: empty_expr and
   * unary_cursor_with_attr_expr begin with a reference and run before atom_expr, and subquery_expr
   * runs before parenthesized_values_expr because both begin with '('.
   */
  public static boolean root_expr(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    // addVariant records <expression> as what is expected at this point, which feeds completion
    // and the error text when no form matches.
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = unary_not_expr(b, l + 1);
    if (!r) r = empty_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = unary_prior_expr(b, l + 1);
    if (!r) r = unary_connected_by_root_expr(b, l + 1);
    if (!r) r = cell_assignment_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = type_constructor_expr(b, l + 1);
    if (!r) r = interval_literal_expr(b, l + 1);
    if (!r) r = subquery_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = unary_cursor_expr(b, l + 1);
    if (!r) r = unary_cursor_with_attr_expr(b, l + 1);
    // The trigger predicates are tried before atom_expr, so inside a trigger body INSERTING,
    // UPDATING and DELETING are read as predicates first.
    if (!r) r = unary_trigger_extensions_expr(b, l + 1);
    if (!r) r = atom_expr(b, l + 1);
    // The operand is the pin: once any prefix form matched, a broken operator tail still returns
    // true with errors.
    p = r;
    r = r && root_expr_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Operator loop. Each pass opens a _LEFT_ marker that, when closed with a type, wraps the
   * operand built so far together with the operator and its right side, so repeated passes give
   * left-nested trees. A branch applies only while g is below its threshold, and its right side is
   * parsed at the branch's own level, so only tighter operators join it. For 'a OR b AND c' at
   * g=-1, OR matches, root_expr(1) reads b, and inside it AND (threshold 2) matches, giving a OR
   * (b AND c).
   */
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "root_expr_0")) return false;
    // r starts true, so an operand with no operator after it succeeds.
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      if (g < 0 && consumeTokenSmart(b, ORA_OP_ASSIGN)) {
        // Assignment re-enters at -1, so in 'x := y := z' the right side takes the second
        // assignment too and the tree nests to the right.
        r = root_expr(b, l, -1);
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && consumeTokenSmart(b, ORA_OR)) {
        // The right side at level 1 admits AND and tighter operators but not another OR, so 'a OR
        // b OR c' closes (a OR b) first and the next pass adds OR c.
        r = root_expr(b, l, 1);
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 2 && consumeTokenSmart(b, ORA_AND)) {
        r = root_expr(b, l, 2);
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && between_op(b, l + 1)) {
        // The lower bound is read at level 5, which stops before AND (threshold 2), so the AND of
        // 'x BETWEEN 1 AND 2' is left for between_expr_1. report_error_ lets the upper bound still
        // be read when the lower one failed.
        r = report_error_(b, root_expr(b, l, 5));
        r = between_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, ORA_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 4 && set_comparison_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && is_of_type_condition_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && member_op(b, l + 1)) {
        // The collection operand after MEMBER or SUBMULTISET is read at level 4, which still
        // admits comparisons and arithmetic.
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && is_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && in_expr_0(b, l + 1)) {
        // IN consumes its whole right side inside in_expr_0, so there is no operand to parse here
        // and r is simply true.
        r = true;
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && like_expr_0(b, l + 1)) {
        // The pattern is read at level 4. An optional ESCAPE clause follows, and its absence does
        // not fail the LIKE.
        r = report_error_(b, root_expr(b, l, 4));
        r = like_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && multiset_expr_0(b, l + 1)) {
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && comparison_op(b, l + 1)) {
        // Comparisons read their right side at level 5, so arithmetic binds tighter: 'a = b + 1'
        // gives a = (b + 1).
        r = root_expr(b, l, 5);
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && consumeTokenSmart(b, ORA_OP_CONCAT)) {
        // Concatenation and '+'/'-' share level 6, so 'a || b + c' groups from the left as (a ||
        // b) + c.
        r = root_expr(b, l, 6);
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && add_sub_expr_0(b, l + 1)) {
        r = root_expr(b, l, 6);
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 7 && mul_div_expr_0(b, l + 1)) {
        // Multiplicative operators read at 7, so 'a + b * c' gives a + (b * c), and 'a * b * c'
        // nests from the left.
        r = root_expr(b, l, 7);
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 8 && consumeTokenSmart(b, ORA_POWER)) {
        // Power reads its right side at 8, which excludes another power, so a chain of powers
        // nests from the left.
        r = root_expr(b, l, 8);
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && consumeTokenSmart(b, ORA_ORA_JOIN_OPERATOR)) {
        // The join marker is a postfix token: nothing is read after it, and the node is
        // ORA_UNARY_EXPRESSION rather than a binary one.
        r = true;
        exit_section_(b, l, m, ORA_UNARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && at_time_zone_expr_0(b, l + 1)) {
        // AT LOCAL or AT TIME ZONE is postfix and read entirely by at_time_zone_expr_0, so r is
        // just true.
        r = true;
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && index_lookup_expr_0(b, l + 1)) {
        // A '(' right after an operand is read as an argument or index list, as in 'arr(1)' or
        // 'f(a, b)'.
        r = true;
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 11 && consumeTokenSmart(b, ORA_DOT)) {
        // The dot reads its right side at 11, so only a trailing interval qualifier joins it, and
        // 'a.b.c' nests as (a.b).c.
        r = root_expr(b, l, 11);
        exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 12 && unary_interval_expr_0(b, l + 1)) {
        // Highest threshold, so the qualifier binds to the nearest operand: in 'a - b DAY TO
        // SECOND' the right side of '-', read at level 6, picks it up, and only b is qualified.
        r = true;
        exit_section_(b, l, m, ORA_SPECIAL_LITERAL, r, true, null);
      }
      else {
        // No operator matched: the _LEFT_ marker is dropped, and the loop ends returning r from
        // the last operator, or true when there was none.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /**
   * NOT pins, then its operand is read at level 3. Predicates such as =, IN, LIKE and BETWEEN
   * (thresholds 4 and 5) join the operand, while AND and OR do not, so 'NOT a = 1 AND b' becomes
   * (NOT (a = 1)) AND b.
   */
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_not_expr")) return false;
    if (!nextTokenIsFast(b, ORA_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, ORA_NOT);
    p = r;
    r = p && root_expr(b, l, 3);
    exit_section_(b, l, m, ORA_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // and expression
  private static boolean between_expr_1(PsiBuilder b, int l) {
    // Upper bound of BETWEEN, also read at level 5. Without the AND this part fails, and the
    // caller's pinned section reports the error.
    if (!recursion_guard_(b, l, "between_expr_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_AND);
    r = r && root_expr(b, l + 1, 5);
    exit_section_(b, m, null, r);
    return r;
  }

  // comparison_op (any |some|all) subquery
  private static boolean set_comparison_expr_0(PsiBuilder b, int l) {
    // All three parts are needed; a missing quantifier or missing parentheses also rolls back the
    // comparison token.
    if (!recursion_guard_(b, l, "set_comparison_expr_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = comparison_op(b, l + 1);
    r = r && set_comparison_expr_0_1(b, l + 1);
    r = r && subquery_or_paren(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // any |some|all
  private static boolean set_comparison_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_comparison_expr_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_ANY);
    if (!r) r = consumeTokenSmart(b, ORA_SOME);
    if (!r) r = consumeTokenSmart(b, ORA_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'is' not? 'of' 'type'? only_type_list
  private static boolean is_of_type_condition_expr_0(PsiBuilder b, int l) {
    // Reads forms such as 'x IS NOT OF TYPE (t)': IS, optional NOT, OF, optional TYPE, then the
    // type list. Without OF, as in IS NULL, it fails and rolls back so is_expr_0 can read the
    // input.
    if (!recursion_guard_(b, l, "is_of_type_condition_expr_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_IS);
    r = r && is_of_type_condition_expr_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_OF);
    r = r && is_of_type_condition_expr_0_3(b, l + 1);
    r = r && only_type_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // not?
  private static boolean is_of_type_condition_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_of_type_condition_expr_0_1")) return false;
    consumeTokenSmart(b, ORA_NOT);
    return true;
  }

  // 'type'?
  private static boolean is_of_type_condition_expr_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_of_type_condition_expr_0_3")) return false;
    consumeTokenSmart(b, ORA_TYPE);
    return true;
  }

  /**
   * reference is_empty_op
   */
  public static boolean empty_expr(PsiBuilder b, int l) {
    // A short column reference followed by IS [NOT] EMPTY, closed as ORA_BINARY_EXPRESSION. Either
    // part missing rolls both back, so a reference followed by anything else falls through to the
    // later prefix forms of root_expr.
    if (!recursion_guard_(b, l, "empty_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && is_empty_op(b, l + 1);
    exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, false, null);
    return r;
  }

  // 'is' (present | any | not? (null | nan | infinite | a set))
  private static boolean is_expr_0(PsiBuilder b, int l) {
    // IS followed by PRESENT, ANY, or an optionally negated NULL, NAN, INFINITE or A SET; the node
    // is built by the operator loop's _LEFT_ marker.
    if (!recursion_guard_(b, l, "is_expr_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_IS);
    r = r && is_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // present | any | not? (null | nan | infinite | a set)
  private static boolean is_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_expr_0_1_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, ORA_ANY);
    if (!r) r = is_expr_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isOn("MODEL") present
  private static boolean is_expr_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // PRESENT is only accepted when isOn reports the MODEL flag; otherwise this alternative fails
    // before consuming.
    r = isOn(b, l + 1, "MODEL");
    r = r && consumeToken(b, ORA_PRESENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // not? (null | nan | infinite | a set)
  private static boolean is_expr_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = is_expr_0_1_2_0(b, l + 1);
    r = r && is_expr_0_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // not?
  private static boolean is_expr_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0_1_2_0")) return false;
    consumeTokenSmart(b, ORA_NOT);
    return true;
  }

  // null |nan| infinite|(a set)
  private static boolean is_expr_0_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0_1_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_NULL);
    if (!r) r = consumeTokenSmart(b, ORA_NAN);
    if (!r) r = consumeTokenSmart(b, ORA_INFINITE);
    // A and SET form a two-token sequence that matches only when both are present, with no pin.
    if (!r) r = parseTokensSmart(b, 0, ORA_A, ORA_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  // (not in | in) (subquery_or_paren | custom reference expression)
  private static boolean in_expr_0(PsiBuilder b, int l) {
    // NOT IN is tried before IN so the NOT is consumed along with it. The right side is a subquery
    // or value list when '(' follows, otherwise the custom reference helper is tried.
    if (!recursion_guard_(b, l, "in_expr_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = in_expr_0_0(b, l + 1);
    r = r && in_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // not in | in
  private static boolean in_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expr_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokensSmart(b, 0, ORA_NOT, ORA_IN);
    if (!r) r = consumeTokenSmart(b, ORA_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery_or_paren | custom reference expression
  private static boolean in_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expr_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = subquery_or_paren(b, l + 1);
    if (!r) r = parseCustomReferenceExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // not like_inner_op | like | likec | like2 | like4
  private static boolean like_expr_0(PsiBuilder b, int l) {
    // NOT LIKE forms go through like_expr_0_0; without NOT, one of the four LIKE tokens is
    // consumed directly.
    if (!recursion_guard_(b, l, "like_expr_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = like_expr_0_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, ORA_LIKE);
    if (!r) r = consumeTokenSmart(b, ORA_LIKEC);
    if (!r) r = consumeTokenSmart(b, ORA_LIKE2);
    if (!r) r = consumeTokenSmart(b, ORA_LIKE4);
    exit_section_(b, m, null, r);
    return r;
  }

  // not like_inner_op
  private static boolean like_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_NOT);
    r = r && like_inner_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (escape expression | odbc_escape)?
  private static boolean like_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1")) return false;
    // The escape part is optional, so its result is dropped.
    like_expr_1_0(b, l + 1);
    return true;
  }

  // escape expression | odbc_escape
  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = like_expr_1_0_0(b, l + 1);
    if (!r) r = odbc_escape(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // escape expression
  private static boolean like_expr_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ESCAPE is followed by a full expression parsed from the lowest priority.
    r = consumeToken(b, ORA_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  // multiset (except|intersect|union) multiset_quantifier?
  private static boolean multiset_expr_0(PsiBuilder b, int l) {
    // MULTISET, then EXCEPT, INTERSECT or UNION, then an optional ALL or DISTINCT, as in 'a
    // MULTISET UNION DISTINCT b'; the caller reads the right operand at level 4.
    if (!recursion_guard_(b, l, "multiset_expr_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_MULTISET);
    r = r && multiset_expr_0_1(b, l + 1);
    r = r && multiset_expr_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // except|intersect|union
  private static boolean multiset_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiset_expr_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_EXCEPT);
    if (!r) r = consumeTokenSmart(b, ORA_INTERSECT);
    if (!r) r = consumeTokenSmart(b, ORA_UNION);
    exit_section_(b, m, null, r);
    return r;
  }

  // multiset_quantifier?
  private static boolean multiset_expr_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiset_expr_0_2")) return false;
    multiset_expr_0_2_0(b, l + 1);
    return true;
  }

  // multiset_quantifier
  private static boolean multiset_expr_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiset_expr_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_ALL);
    if (!r) r = consumeTokenSmart(b, ORA_DISTINCT);
    exit_section_(b, m, null, r);
    return r;
  }

  // '-' | '+'
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_sub_expr_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_OP_MINUS);
    if (!r) r = consumeTokenSmart(b, ORA_OP_PLUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // '*' | '%' | '^' | '/' &('(' | atom_expr)
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    // '*', '%' and '^' are consumed outright. '/' is taken only when it is followed by '(' or by
    // something atom_expr accepts; otherwise the '/' stays unconsumed and the operator loop ends
    // there.
    if (!recursion_guard_(b, l, "mul_div_expr_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_OP_MUL);
    if (!r) r = consumeTokenSmart(b, ORA_OP_MODULO);
    if (!r) r = consumeTokenSmart(b, ORA_OP_BITWISE_XOR);
    if (!r) r = mul_div_expr_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '/' &('(' | atom_expr)
  private static boolean mul_div_expr_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_OP_DIV);
    r = r && mul_div_expr_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &('(' | atom_expr)
  private static boolean mul_div_expr_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0_3_1")) return false;
    // The _AND_ section checks what follows the '/' and then restores it, so the right operand is
    // parsed afterwards by root_expr.
    Marker m = enter_section_(b, l, _AND_, null);
    boolean r;
    r = mul_div_expr_0_3_1_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // '(' | atom_expr
  private static boolean mul_div_expr_0_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0_3_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_LEFT_PAREN);
    if (!r) r = atom_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A leading '-' or '+' pins, then the operand is read at level 9, which admits only '.' and
   * interval qualifiers: '-a.b' gives -(a.b), while '-a * b' gives (-a) * b.
   */
  public static boolean unary_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr")) return false;
    if (!nextTokenIsFast(b, ORA_OP_PLUS, ORA_OP_MINUS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unary_expr_0(b, l + 1);
    p = r;
    r = p && root_expr(b, l, 9);
    exit_section_(b, l, m, ORA_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // '-' | '+'
  private static boolean unary_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ORA_OP_MINUS);
    if (!r) r = consumeTokenSmart(b, ORA_OP_PLUS);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * PRIOR uses the same level 9 as the signs, so in 'PRIOR a = b' the operand is just a, and the
   * comparison is added by the outer operator loop.
   */
  public static boolean unary_prior_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_prior_expr")) return false;
    if (!nextTokenIsFast(b, ORA_PRIOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, ORA_PRIOR);
    p = r;
    r = p && root_expr(b, l, 9);
    exit_section_(b, l, m, ORA_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * Same shape as unary_prior_expr, keyed on CONNECT_BY_ROOT, with the operand read at level 9.
   */
  public static boolean unary_connected_by_root_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_connected_by_root_expr")) return false;
    if (!nextTokenIsFast(b, ORA_CONNECT_BY_ROOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, ORA_CONNECT_BY_ROOT);
    p = r;
    r = p && root_expr(b, l, 9);
    exit_section_(b, l, m, ORA_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // at timezone
  private static boolean at_time_zone_expr_0(PsiBuilder b, int l) {
    // AT LOCAL, or AT TIME ZONE plus a zone. The zone is DBTIMEZONE, SESSIONTIMEZONE, a string,
    // or, tried last, any expression.
    if (!recursion_guard_(b, l, "at_time_zone_expr_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_AT);
    r = r && at_time_zone_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // local|(time zone (dbtimezone| sessiontimezone| string | expression))
  private static boolean at_time_zone_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_time_zone_expr_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_LOCAL);
    if (!r) r = at_time_zone_expr_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // time zone (dbtimezone| sessiontimezone| string | expression)
  private static boolean at_time_zone_expr_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_time_zone_expr_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // TIME and ZONE must both appear, with no pin, so one without the other fails this alternative
    // as a whole.
    r = consumeTokens(b, 0, ORA_TIME, ORA_ZONE);
    r = r && at_time_zone_expr_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbtimezone| sessiontimezone| string | expression
  private static boolean at_time_zone_expr_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_time_zone_expr_0_1_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_DBTIMEZONE);
    if (!r) r = consumeTokenSmart(b, ORA_SESSIONTIMEZONE);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Applies only when isOn reports MODEL. OraDmlParsing.cell_assignment does the parsing, and the
   * result is labelled ORA_BINARY_EXPRESSION; outside that mode the rule fails without consuming.
   */
  public static boolean cell_assignment_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_assignment_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = isOn(b, l + 1, "MODEL");
    r = r && OraDmlParsing.cell_assignment(b, l + 1);
    exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, false, null);
    return r;
  }

  // '(' argument_list ')'
  private static boolean index_lookup_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_lookup_expr_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // There is no pin, so if the argument list or ')' fails, the '(' is given back and the
    // operator loop ends.
    r = consumeTokenSmart(b, ORA_LEFT_PAREN);
    r = r && argument_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * CASE pins, so once it is seen the node is ORA_CASE_EXPRESSION even if the body or END is bad.
   * END is tried whenever CASE was consumed, whatever the body's result.
   */
  public static boolean case_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr")) return false;
    if (!nextTokenIsFast(b, ORA_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, ORA_CASE);
    p = r;
    r = r && report_error_(b, case_expr_1(b, l + 1));
    r = p && consumeToken(b, ORA_END) && r;
    exit_section_(b, l, m, ORA_CASE_EXPRESSION, r, p, null);
    return r || p;
  }

  // case_expr_body | value_expression
  private static boolean case_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = case_expr_body(b, l + 1);
    // When no WHEN/THEN body matches, a single value_expression is accepted between CASE and END.
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * NEW, a type reference and '(' are all needed before the pin takes effect; if any is missing,
   * the section rolls back and root_expr moves on. After the pin, errors in the arguments or the
   * ')' are reported in place, and 'NEW t(1, 2)' yields one ORA_TYPE_CONSTRUCTOR_EXPRESSION.
   */
  public static boolean type_constructor_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_constructor_expr")) return false;
    if (!nextTokenIsFast(b, ORA_NEW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, ORA_NEW);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, argument_list(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_TYPE_CONSTRUCTOR_EXPRESSION, r, p, null);
    return r || p;
  }

  public static boolean interval_literal_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_expr")) return false;
    if (!nextTokenIsFast(b, ORA_INTERVAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, ORA_INTERVAL);
    // The pin is set only after the string, so INTERVAL without a string rolls back and the later
    // prefix forms of root_expr get a try.
    r = r && parseString(b, l + 1);
    p = r;
    r = r && report_error_(b, interval_literal_tail(b, l + 1));
    // The literal must not be followed by '('. Because the pin is already set, a '(' here leaves r
    // false, and the literal is closed with an error instead of being rolled back.
    r = r && interval_literal_expr_3(b, l + 1);
    exit_section_(b, l, m, ORA_SPECIAL_LITERAL, r, p, null);
    return r || p;
  }

  // &!'('
  private static boolean interval_literal_expr_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_expr_3")) return false;
    Marker m = enter_section_(b, l, _AND_, null);
    boolean r;
    r = interval_literal_expr_3_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // !'('
  private static boolean interval_literal_expr_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_expr_3_0")) return false;
    Marker m = enter_section_(b, l, _NOT_, null);
    boolean r;
    // Negative look-ahead: the '(' is tested and then restored by the _NOT_ section.
    r = !consumeTokenSmart(b, ORA_LEFT_PAREN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * '(' and a SELECT look-ahead, or completion mode, are required before query_expression runs.
   * The pin comes only after the query, so '(1, 2)' rolls back and is left for
   * parenthesized_values_expr, while a SELECT with no closing ')' keeps the node and reports the
   * error.
   */
  public static boolean subquery_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr")) return false;
    if (!nextTokenIsFast(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, ORA_LEFT_PAREN);
    r = r && subquery_expr_1(b, l + 1);
    r = r && OraDmlParsing.query_expression(b, l + 1);
    p = r;
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, l, m, ORA_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // &select | <<isInCompletion>>
  private static boolean subquery_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = subquery_expr_1_0(b, l + 1);
    // When no SELECT follows, the isInCompletion helper decides whether this branch may still
    // continue.
    if (!r) r = isInCompletion(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &select
  private static boolean subquery_expr_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr_1_0")) return false;
    // The _AND_ section only peeks at SELECT, so query_expression still sees it.
    Marker m = enter_section_(b, l, _AND_, null);
    boolean r;
    r = consumeTokenSmart(b, ORA_SELECT);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * row? '(' row_constructor_element_list ')'
   */
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    // Optional ROW, then '(' pins. '(a, b)', 'ROW(a, b)' and a single '(a)' all become
    // ORA_PARENTHESIZED_EXPRESSION.
    if (!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    if (!nextTokenIsFast(b, ORA_LEFT_PAREN, ORA_ROW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = parenthesized_values_expr_0(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, row_constructor_element_list(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_PARENTHESIZED_EXPRESSION, r, p, null);
    return r || p;
  }

  // row?
  private static boolean parenthesized_values_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr_0")) return false;
    // ROW is optional, and the look-ahead above already allowed either ROW or '(' to start.
    consumeTokenSmart(b, ORA_ROW);
    return true;
  }

  /**
   * CURSOR followed by a parenthesized subquery. There is no pin, so CURSOR without a subquery
   * rolls back completely.
   */
  public static boolean unary_cursor_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_cursor_expr")) return false;
    if (!nextTokenIsFast(b, ORA_CURSOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ORA_CURSOR);
    r = r && subquery_expr(b, l + 1);
    exit_section_(b, m, ORA_UNARY_EXPRESSION, r);
    return r;
  }

  // day number_in_parens? to second number_in_parens? | year number_in_parens? to month
  private static boolean unary_interval_expr_0(PsiBuilder b, int l) {
    // Two fixed postfix shapes: DAY [(p)] TO SECOND [(p)] and YEAR [(p)] TO MONTH. Unlike the
    // literal tail, no other field pairs are accepted, and the TO part is required.
    if (!recursion_guard_(b, l, "unary_interval_expr_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = unary_interval_expr_0_0(b, l + 1);
    if (!r) r = unary_interval_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // day number_in_parens? to second number_in_parens?
  private static boolean unary_interval_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_interval_expr_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_DAY);
    r = r && unary_interval_expr_0_0_1(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_TO, ORA_SECOND);
    r = r && unary_interval_expr_0_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number_in_parens?
  private static boolean unary_interval_expr_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_interval_expr_0_0_1")) return false;
    number_in_parens(b, l + 1);
    return true;
  }

  // number_in_parens?
  private static boolean unary_interval_expr_0_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_interval_expr_0_0_4")) return false;
    number_in_parens(b, l + 1);
    return true;
  }

  // year number_in_parens? to month
  private static boolean unary_interval_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_interval_expr_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_YEAR);
    r = r && unary_interval_expr_0_1_1(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_TO, ORA_MONTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // number_in_parens?
  private static boolean unary_interval_expr_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_interval_expr_0_1_1")) return false;
    number_in_parens(b, l + 1);
    return true;
  }

  /**
   * The SQL%attr form is tried first, then reference%attr; ORA_OP_MODULO is the '%' token in both.
   * Only the SQL form accepts BULK_ROWCOUNT and BULK_EXCEPTIONS.
   */
  public static boolean unary_cursor_with_attr_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_cursor_with_attr_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = unary_cursor_with_attr_expr_0(b, l + 1);
    if (!r) r = unary_cursor_with_attr_expr_1(b, l + 1);
    exit_section_(b, l, m, ORA_UNARY_EXPRESSION, r, false, null);
    return r;
  }

  // sql%(isopen|found|notfound|rowcount|bulk_rowcount|bulk_exceptions)
  private static boolean unary_cursor_with_attr_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_cursor_with_attr_expr_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // SQL must be followed by '%' for this branch; a bare SQL fails here and is rolled back for
    // the reference branch.
    r = consumeTokenSmart(b, ORA_SQL);
    r = r && consumeToken(b, ORA_OP_MODULO);
    r = r && cursor_attribute(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // reference % cursor_attribute_base
  private static boolean unary_cursor_with_attr_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_cursor_with_attr_expr_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && consumeToken(b, ORA_OP_MODULO);
    r = r && cursor_attribute_base(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Applies only when isOn reports TRIGGER_BODY, and accepts INSERTING, UPDATING with an optional
   * parenthesized string, or DELETING, as ORA_UNARY_EXPRESSION. Outside that mode it fails without
   * consuming.
   */
  public static boolean unary_trigger_extensions_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_trigger_extensions_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    r = isOn(b, l + 1, "TRIGGER_BODY");
    r = r && unary_trigger_extensions_expr_1(b, l + 1);
    exit_section_(b, l, m, ORA_UNARY_EXPRESSION, r, false, null);
    return r;
  }

  // inserting|updating|deleting
  private static boolean unary_trigger_extensions_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_trigger_extensions_expr_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_INSERTING);
    if (!r) r = unary_trigger_extensions_expr_1_1(b, l + 1);
    if (!r) r = consumeTokenSmart(b, ORA_DELETING);
    exit_section_(b, m, null, r);
    return r;
  }

  // updating ('(' string ')')?
  private static boolean unary_trigger_extensions_expr_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_trigger_extensions_expr_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // UPDATING('col') takes a parenthesized string; the group is optional and rolled back as a
    // whole if it is incomplete.
    r = consumeTokenSmart(b, ORA_UPDATING);
    r = r && unary_trigger_extensions_expr_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' string ')')?
  private static boolean unary_trigger_extensions_expr_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_trigger_extensions_expr_1_1_1")) return false;
    unary_trigger_extensions_expr_1_1_1_0(b, l + 1);
    return true;
  }

  // '(' string ')'
  private static boolean unary_trigger_extensions_expr_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_trigger_extensions_expr_1_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, ORA_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Lowest-level operand: parseSimpleExpression at priority 7 with no element type of its own.
   * root_expr tries it last, and the '/' look-ahead in mul_div_expr_0_3_1_0 also calls it.
   */
  public static boolean atom_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    r = parseSimpleExpression(b, l + 1, 7);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * Shared recovery predicate that the WHEN, THEN, ELSE and WHEN/THEN clause rules pass to
   * exit_section_. It re-enters case_clause_recover one level deeper.
   */
  static final GeneratedParserUtilBase.Parser case_clause_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l+1);
    }
  };
}
