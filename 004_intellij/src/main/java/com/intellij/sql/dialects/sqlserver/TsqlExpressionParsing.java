/*
 * Parses T-SQL expressions on a shared PsiBuilder, from literals and CASE forms up to full
 * operator expressions. root_expr reads one prefix form, then hands off to root_expr_0.
 * root_expr_0 loops over binary and postfix operator tails, each allowed only above a priority
 * floor, so a right operand takes only operators that bind tighter. value_expression, the CASE
 * clauses and the row constructors call back into root_expr, so the methods are mutually recursive
 * and pass the depth l to recursion_guard_. Unpinned sections that fail roll back their tokens,
 * while pinned ones keep their partial node and report an error.
 */
package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;

/**
 * Has no state besides the recovery parser at the end. Every method is static and works only
 * through the PsiBuilder passed in, and l counts nesting depth for recursion_guard_, which makes a
 * method return false once the depth limit is reached.
 */
public class TsqlExpressionParsing {
  
  
  /* ********************************************************** */
  // (NOT BETWEEN) | BETWEEN
  static boolean between_op(PsiBuilder b, int l) {
    // root_expr_0 tries this at priority 3, ahead of the IN, IS and LIKE tails. The fast check on
    // BETWEEN or NOT rejects other tokens cheaply. The NOT BETWEEN pair is tried first and a lone
    // BETWEEN only after it.
    if (!recursion_guard_(b, l, "between_op")) return false;
    if (!nextTokenIsFast(b, TSQL_BETWEEN, TSQL_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = between_op_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, TSQL_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT BETWEEN
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both tokens must follow each other. If NOT is followed by anything else, the section rolls
    // back, so NOT is left for in_expr_0 or like_expr_0.
    r = consumeTokensSmart(b, 0, TSQL_NOT, TSQL_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(<<reservedKeywordCondition>> | WHEN | THEN | ELSE | END) statement_recover
  static boolean case_clause_recover(PsiBuilder b, int l) {
    // Serves as the recovery predicate of the CASE clause sections: after a clause error, tokens
    // are skipped while this returns true. It is true only when the next token is not a stop token
    // and TsqlGeneratedParser.statement_recover also accepts the position. Skipping therefore
    // halts at WHEN, THEN, ELSE, END, a reserved-keyword condition, or wherever statement_recover
    // stops.
    if (!recursion_guard_(b, l, "case_clause_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_clause_recover_0(b, l + 1);
    r = r && TsqlGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(<<reservedKeywordCondition>> | WHEN | THEN | ELSE | END)
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: anything the inner alternatives consume is rolled
    // back, and only the inverted result survives.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !case_clause_recover_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>> | WHEN | THEN | ELSE | END
  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // reservedKeywordCondition is checked before the four keywords, and any single match ends the
    // skipping.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, TSQL_WHEN);
    if (!r) r = consumeTokenFast(b, TSQL_THEN);
    if (!r) r = consumeTokenFast(b, TSQL_ELSE);
    if (!r) r = consumeTokenFast(b, TSQL_END);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (!WHEN value_expression)? case_expr_when_then_clause+ case_expr_else_clause?
  static boolean case_expr_body(PsiBuilder b, int l) {
    // Parses what lies between CASE and END for both the simple form and the searched form.
    // Example CASE x WHEN 1 THEN 'a' ELSE 'b' END: part 0 takes x, part 1 takes the one WHEN/THEN
    // pair, and part 2 takes ELSE 'b'. Without at least one pair the body fails and case_expr
    // falls back to value_expression.
    if (!recursion_guard_(b, l, "case_expr_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_expr_body_0(b, l + 1);
    r = r && case_expr_body_1(b, l + 1);
    r = r && case_expr_body_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (!WHEN value_expression)?
  private static boolean case_expr_body_0(PsiBuilder b, int l) {
    // Always succeeds, so a searched CASE with no input value goes straight on to its WHEN
    // clauses.
    if (!recursion_guard_(b, l, "case_expr_body_0")) return false;
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  // !WHEN value_expression
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The !WHEN guard consumes nothing. It stops this branch when the next token is WHEN, as in
    // CASE WHEN a > 0 THEN 1 END, so WHEN is not read as an input value.
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean case_expr_body_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeToken(b, TSQL_WHEN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // case_expr_when_then_clause+
  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first pair is mandatory, and the loop then adds pairs until one fails.
    r = case_expr_when_then_clause(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!case_expr_when_then_clause(b, l + 1)) break;
      // Ends the loop if a pair reports success without moving past position c, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_else_clause?
  private static boolean case_expr_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_2")) return false;
    // The result is ignored because ELSE is optional, so a CASE without ELSE is not an error here.
    case_expr_else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ELSE value_expression
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_else_clause")) return false;
    boolean r, p;
    // Pinned on ELSE. Once ELSE is consumed, the TSQL_ELSE_CLAUSE node is kept and true is
    // returned even if value_expression fails. The error is reported, and tokens are skipped
    // through case_clause_recover_parser_.
    Marker m = enter_section_(b, l, _NONE_, "<case expr else clause>");
    r = consumeToken(b, TSQL_ELSE);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_ELSE_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // THEN value_expression
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_then_clause")) return false;
    boolean r, p;
    // Same pinned pattern as the ELSE clause: THEN alone is enough to build a TSQL_THEN_CLAUSE
    // node, so a malformed value after THEN yields the node plus an error.
    Marker m = enter_section_(b, l, _NONE_, "<case expr then clause>");
    r = consumeToken(b, TSQL_THEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_THEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // WHEN value_expression
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_when_clause")) return false;
    boolean r, p;
    // Same pattern for WHEN. The condition is a value_expression, which can fall back to
    // root_expr, so a condition with AND, OR or comparisons is accepted.
    Marker m = enter_section_(b, l, _NONE_, "<case expr when clause>");
    r = consumeToken(b, TSQL_WHEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_WHEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // case_expr_when_clause case_expr_then_clause
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    boolean r, p;
    // Pinned after the WHEN clause. WHEN x followed by no THEN still forms a
    // TSQL_CASE_WHEN_THEN_CLAUSE node with an error instead of rolling back the WHEN.
    Marker m = enter_section_(b, l, _NONE_, "<case expr when then clause>");
    r = case_expr_when_clause(b, l + 1);
    p = r; // pin = 1
    r = r && case_expr_then_clause(b, l + 1);
    exit_section_(b, l, m, TSQL_CASE_WHEN_THEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // "=" | ">=" | ">" | "<=" | "<" | "<>" | "!=" | "!<" | "!>"
  static boolean comparison_op(PsiBuilder b, int l) {
    // Used both as the priority-5 binary operator and as the head of set_comparison_expr_0, and it
    // applies no priority check itself. "=" is matched by token type and the rest by token text,
    // and the first match wins.
    if (!recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, TSQL_OP_EQ);
    if (!r) r = consumeTokenSmart(b, ">=");
    if (!r) r = consumeTokenSmart(b, ">");
    if (!r) r = consumeTokenSmart(b, "<=");
    if (!r) r = consumeTokenSmart(b, "<");
    if (!r) r = consumeTokenSmart(b, "<>");
    if (!r) r = consumeTokenSmart(b, "!=");
    if (!r) r = consumeTokenSmart(b, "!<");
    if (!r) r = consumeTokenSmart(b, "!>");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseKnownFunctionArgumentList>>
  public static boolean function_call_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expr")) return false;
    boolean r;
    // _LEFT_ makes the TSQL_FUNCTION_CALL node start at the element completed just before it. In
    // qualified_expr_0, the call node therefore wraps the member read by ref_expr together with
    // its argument list. If parseKnownFunctionArgumentList fails, the marker is dropped.
    Marker m = enter_section_(b, l, _LEFT_, "<expression>");
    r = parseKnownFunctionArgumentList(b, l + 1);
    exit_section_(b, l, m, TSQL_FUNCTION_CALL, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ("YEAR" | "MONTH") number_in_parens? ("TO" ("YEAR" | "MONTH"))? |
  //     (("DAY" | "HOUR" | "MINUTE") number_in_parens? | "SECOND" number_pair_opt) ("TO" ("DAY" | "HOUR" | "MINUTE" | "SECOND" number_pair_opt))?
  static boolean interval_literal_tail(PsiBuilder b, int l) {
    // Two unit families are tried in order: year-month units, then day-time units. A failed first
    // alternative rolls back, so the second starts at the same token. Example DAY(2) TO
    // SECOND(3,4): the first alternative fails at DAY, and the second takes DAY with
    // number_in_parens, then TO, then SECOND with number_pair_opt.
    if (!recursion_guard_(b, l, "interval_literal_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = interval_literal_tail_0(b, l + 1);
    if (!r) r = interval_literal_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("YEAR" | "MONTH") number_in_parens? ("TO" ("YEAR" | "MONTH"))?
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

  // "YEAR" | "MONTH"
  private static boolean interval_literal_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_YEAR);
    if (!r) r = consumeToken(b, TSQL_MONTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // number_in_parens?
  private static boolean interval_literal_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_1")) return false;
    // The result is ignored because the number is optional; number_in_parens returns false without
    // consuming anything when "(" is absent.
    number_in_parens(b, l + 1);
    return true;
  }

  // ("TO" ("YEAR" | "MONTH"))?
  private static boolean interval_literal_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_2")) return false;
    // The upper unit is optional. TO without YEAR or MONTH after it fails and rolls back the TO,
    // leaving it for the caller.
    interval_literal_tail_0_2_0(b, l + 1);
    return true;
  }

  // "TO" ("YEAR" | "MONTH")
  private static boolean interval_literal_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_TO);
    r = r && interval_literal_tail_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "YEAR" | "MONTH"
  private static boolean interval_literal_tail_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_YEAR);
    if (!r) r = consumeToken(b, TSQL_MONTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // (("DAY" | "HOUR" | "MINUTE") number_in_parens? | "SECOND" number_pair_opt) ("TO" ("DAY" | "HOUR" | "MINUTE" | "SECOND" number_pair_opt))?
  private static boolean interval_literal_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Reads the leading unit, then an optional TO range. Only SECOND may carry the two-number
    // form; DAY, HOUR and MINUTE take at most one number.
    r = interval_literal_tail_1_0(b, l + 1);
    r = r && interval_literal_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("DAY" | "HOUR" | "MINUTE") number_in_parens? | "SECOND" number_pair_opt
  private static boolean interval_literal_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = interval_literal_tail_1_0_0(b, l + 1);
    if (!r) r = interval_literal_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("DAY" | "HOUR" | "MINUTE") number_in_parens?
  private static boolean interval_literal_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = interval_literal_tail_1_0_0_0(b, l + 1);
    r = r && interval_literal_tail_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DAY" | "HOUR" | "MINUTE"
  private static boolean interval_literal_tail_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_DAY);
    if (!r) r = consumeToken(b, TSQL_HOUR);
    if (!r) r = consumeToken(b, TSQL_MINUTE);
    exit_section_(b, m, null, r);
    return r;
  }

  // number_in_parens?
  private static boolean interval_literal_tail_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0_0_1")) return false;
    number_in_parens(b, l + 1);
    return true;
  }

  // "SECOND" number_pair_opt
  private static boolean interval_literal_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_SECOND);
    // number_pair_opt always succeeds, so SECOND alone is accepted. If "(" follows, the pinned
    // pair reports errors inside the parentheses rather than failing.
    r = r && number_pair_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("TO" ("DAY" | "HOUR" | "MINUTE" | "SECOND" number_pair_opt))?
  private static boolean interval_literal_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_1")) return false;
    interval_literal_tail_1_1_0(b, l + 1);
    return true;
  }

  // "TO" ("DAY" | "HOUR" | "MINUTE" | "SECOND" number_pair_opt)
  private static boolean interval_literal_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_TO);
    r = r && interval_literal_tail_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DAY" | "HOUR" | "MINUTE" | "SECOND" number_pair_opt
  private static boolean interval_literal_tail_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_DAY);
    if (!r) r = consumeToken(b, TSQL_HOUR);
    if (!r) r = consumeToken(b, TSQL_MINUTE);
    // SECOND is the only end unit that can take numbers, so it is tried last through its own
    // helper; DAY, HOUR and MINUTE after TO are bare tokens.
    if (!r) r = interval_literal_tail_1_1_0_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "SECOND" number_pair_opt
  private static boolean interval_literal_tail_1_1_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_1_0_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_SECOND);
    r = r && number_pair_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NULL
  public static boolean null_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "null_literal")) return false;
    // Cheap token check before a section opens. The NULL token becomes a TSQL_SPECIAL_LITERAL
    // node, which is also how IS NULL in is_null_expr_0 holds its NULL.
    if (!nextTokenIs(b, TSQL_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_NULL);
    exit_section_(b, m, TSQL_SPECIAL_LITERAL, r);
    return r;
  }

  /* ********************************************************** */
  // "(" parseNumber ")"
  static boolean number_in_parens(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_in_parens")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    // Pinned on "(". After it, a missing number or a missing ")" is reported as an error, but the
    // method still returns true. ")" is attempted even when the number failed, because p guards it
    // and r is checked last.
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ("(" parseNumber ("," parseNumber)? ")")?
  static boolean number_pair_opt(PsiBuilder b, int l) {
    // Always returns true. A missing "(" leaves the builder untouched, because the inner section
    // is pinned only once "(" is consumed.
    if (!recursion_guard_(b, l, "number_pair_opt")) return false;
    number_pair_opt_0(b, l + 1);
    return true;
  }

  // "(" parseNumber ("," parseNumber)? ")"
  private static boolean number_pair_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_pair_opt_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    // Each step after the pin runs whenever "(" was consumed. In "(3,)", the missing second number
    // is reported inside number_pair_opt_0_2_0, and ")" is still consumed.
    r = p && report_error_(b, number_pair_opt_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ("," parseNumber)?
  private static boolean number_pair_opt_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_pair_opt_0_2")) return false;
    number_pair_opt_0_2_0(b, l + 1);
    return true;
  }

  // "," parseNumber
  private static boolean number_pair_opt_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_pair_opt_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "{" ESCAPE root_expr "}"
  public static boolean odbc_escape(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "odbc_escape")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<odbc escape>");
    // No pin, so all four parts must match or the whole section rolls back, which lets
    // like_expr_1_0 treat an incomplete block as no escape. The inner expression is parsed at -1,
    // so any operator can appear between the braces.
    r = consumeToken(b, "{");
    r = r && consumeToken(b, TSQL_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    r = r && consumeToken(b, "}");
    exit_section_(b, l, m, TSQL_SPECIAL_LITERAL, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<parseSimpleExpression 7>>
  public static boolean ref_expr(PsiBuilder b, int l) {
    // Reads one operand through parseSimpleExpression with argument 7 and types it
    // TSQL_BINARY_EXPRESSION under a _COLLAPSE_ section. Here it reads the member after "." in
    // qualified_expr_0.
    if (!recursion_guard_(b, l, "ref_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    r = parseSimpleExpression(b, l + 1, 7);
    exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression
  static boolean row_constructor_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_element")) return false;
    boolean r;
    // When value_expression fails, tokens are skipped while
    // TsqlDdlParsing.comma_paren_semicolon_recover_parser_ accepts them, before control returns to
    // the list.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = value_expression(b, l + 1);
    exit_section_(b, l, m, null, r, false, TsqlDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // row_constructor_element ("," row_constructor_element)*
  static boolean row_constructor_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_element_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // row_constructor_element_list_0 always succeeds, so p is always true and this method always
    // returns true. An empty or malformed list is reported as an error rather than rolled back.
    // The comma loop still runs after a failed first element.
    r = row_constructor_element_list_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, row_constructor_element(b, l + 1));
    r = p && row_constructor_element_list_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // always matches, used as the pin point
  private static boolean row_constructor_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  // ("," row_constructor_element)*
  private static boolean row_constructor_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_element_list_2")) return false;
    // The loop stops at the first position without a comma, or when an iteration succeeds without
    // advancing past c.
    int c = current_position_(b);
    while (true) {
      if (!row_constructor_element_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "row_constructor_element_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // "," row_constructor_element <<clearVariants>>
  private static boolean row_constructor_element_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_element_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, row_constructor_element(b, l + 1));
    // clearVariants runs after each element, and its result feeds r. The comma pin means a
    // trailing comma, as in (1, 2,), still returns true, with an error for the missing element.
    r = p && clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "(" root_expr "," root_expr ("," LANGUAGE root_expr)? ")"
  static boolean search_tail(PsiBuilder b, int l) {
    // Reads the parenthesised arguments of CONTAINS and FREETEXT: two full expressions and an
    // optional LANGUAGE expression. There is no pin, so any missing piece rolls the whole list
    // back, and the caller's pin on the keyword then turns the failure into an error on that node.
    if (!recursion_guard_(b, l, "search_tail")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && root_expr(b, l + 1, -1);
    r = r && consumeToken(b, TSQL_COMMA);
    r = r && root_expr(b, l + 1, -1);
    r = r && search_tail_4(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("," LANGUAGE root_expr)?
  private static boolean search_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_tail_4")) return false;
    search_tail_4_0(b, l + 1);
    return true;
  }

  // "," LANGUAGE root_expr
  private static boolean search_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_tail_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && consumeToken(b, TSQL_LANGUAGE);
    r = r && root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // subquery_expr|value_paren_expression
  static boolean subquery_or_paren(PsiBuilder b, int l) {
    // Used after IN and after ANY, SOME or ALL. subquery_expr is tried first and needs SELECT
    // right after "(", so (SELECT ...) becomes a query node while (1, 2) falls through to
    // value_paren_expression.
    if (!recursion_guard_(b, l, "subquery_or_paren")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subquery_expr(b, l + 1);
    if (!r) r = value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseSimpleExpression 5>> <<commaParenSemicolonFast>>	|	root_expr
  public static boolean value_expression(PsiBuilder b, int l) {
    // There are two routes. The first runs parseSimpleExpression with argument 5 and then requires
    // commaParenSemicolonFast to succeed. If either fails, that section rolls back, and root_expr
    // parses from the same token with every operator allowed.
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = value_expression_0(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // <<parseSimpleExpression 5>> <<commaParenSemicolonFast>>
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseSimpleExpression(b, l + 1, 5);
    r = r && commaParenSemicolonFast(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &"(" parenthesized_values_expr
  static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The &"(" lookahead confirms the parenthesis without consuming it, so
    // parenthesized_values_expr still reads "(" as its first token.
    r = value_paren_expression_0(b, l + 1);
    r = r && parenthesized_values_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &"("
  private static boolean value_paren_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // prefix expression followed by operator tails of priority above p
  public static boolean root_expr(PsiBuilder b, int l, int p) {
    // Prefix alternatives are tried in order, and the first match wins. subquery_expr comes before
    // parenthesized_values_expr because both start with "(" and only the subquery checks for
    // SELECT. unary_scope_expr comes before atom_expr, so a type followed by "::" is tried before
    // a plain operand.
    if (!recursion_guard_(b, l, "root_expr")) return false;
    // Records "<expression>" as an expected item at this position for error messages, even when no
    // prefix matches.
    addVariant(b, "<expression>");
    boolean r, _p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = unary_contains_expr(b, l + 1);
    if (!r) r = unary_freetext_expr(b, l + 1);
    if (!r) r = unary_not_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = interval_literal_expr(b, l + 1);
    if (!r) r = subquery_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = unary_scope_expr(b, l + 1);
    if (!r) r = atom_expr(b, l + 1);
    _p = r;
    // p becomes the floor for operator tails. With p = 5, for example, only operators above
    // priority 5 (+, -, *, /, ".", COLLATE and the like) can extend this operand. Once a prefix
    // has succeeded, _p pins the section, so tail errors stay in the tree and true is returned.
    r = r && root_expr_0(b, l + 1, p);
    exit_section_(b, l, m, null, r, _p, null);
    return r || _p;
  }

  // binary and postfix operator tails, tried in order of increasing priority
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "root_expr_0")) return false;
    boolean r = true;
    while (true) {
      // Each iteration opens a _LEFT_ marker that takes in the operand already parsed, and tries
      // the tails in order, each only while g is below its priority. A binary tail parses its
      // right operand with its own priority as the floor, leaving equal-priority operators to this
      // loop. Example a - b - c: "-" takes b through root_expr(6), which cannot take "-", so a - b
      // closes and the next iteration wraps it with - c, giving (a - b) - c.
      Marker m = enter_section_(b, l, _LEFT_, null);
      // Runs only at the outermost floor -1. Its right operand is parsed at 0, so OR and
      // everything tighter still binds inside it.
      if (g < 0 && TsqlDmlParsing.compound_op(b, l + 1)) {
        r = root_expr(b, l, 0);
        exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && consumeTokenSmart(b, TSQL_OR)) {
        // Example a OR b AND c: the right operand of OR is parsed at 1, which still admits AND at
        // 2, giving a OR (b AND c).
        r = root_expr(b, l, 1);
        exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 2 && consumeTokenSmart(b, TSQL_AND)) {
        r = root_expr(b, l, 2);
        exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && between_op(b, l + 1)) {
        // The low bound is parsed at 5, which stops before AND and before comparisons, so
        // between_expr_1 can then read AND and the high bound. Example x BETWEEN 1 AND 2 + 3: the
        // low bound is 1, then AND, then the high bound 2 + 3. A missing low bound is reported,
        // and the AND part is still tried.
        r = report_error_(b, root_expr(b, l, 5));
        r = between_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, TSQL_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 3 && set_comparison_expr_0(b, l + 1)) {
        // The helper has already consumed the whole tail including its operand, so nothing is left
        // to parse and the node closes as successful; the IN, IS NULL, MULTISET, "." and COLLATE
        // branches work the same way.
        r = true;
        exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && in_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && is_null_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && like_expr_0(b, l + 1)) {
        // The pattern is parsed at 3, so comparisons and arithmetic stay inside the pattern while
        // AND and OR do not. An optional ESCAPE clause follows.
        r = report_error_(b, root_expr(b, l, 3));
        r = like_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && multiset_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && comparison_op(b, l + 1)) {
        r = root_expr(b, l, 5);
        exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && add_sub_expr_0(b, l + 1)) {
        r = root_expr(b, l, 6);
        exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 7 && mul_div_expr_0(b, l + 1)) {
        r = root_expr(b, l, 7);
        exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && qualified_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, TSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 11 && TsqlDdlParsing.collate_clause(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, TSQL_UNARY_EXPRESSION, r, true, null);
      }
      else {
        // No tail matched, so the open marker is dropped. r keeps the result of the last right
        // operand, so an operand that failed earlier in the chain makes this return false, while
        // root_expr's pin still reports success.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // AND root_expr
  private static boolean between_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_AND);
    // The high bound uses the same floor of 5. So x BETWEEN 1 AND 2 AND y ends the BETWEEN at 2
    // and leaves the second AND to the outer loop: (x BETWEEN 1 AND 2) AND y.
    r = r && root_expr(b, l + 1, 5);
    exit_section_(b, m, null, r);
    return r;
  }

  // comparison_op (ANY | SOME | ALL) subquery_or_paren
  private static boolean set_comparison_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_comparison_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comparison_op(b, l + 1);
    r = r && set_comparison_expr_0_1(b, l + 1);
    r = r && subquery_or_paren(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ANY | SOME | ALL
  private static boolean set_comparison_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_comparison_expr_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, TSQL_ANY);
    if (!r) r = consumeTokenSmart(b, TSQL_SOME);
    if (!r) r = consumeTokenSmart(b, TSQL_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT] IN (subquery_or_paren|<<parseCustomReferenceExpression>>)
  private static boolean in_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = in_expr_0_0(b, l + 1);
    r = r && consumeToken(b, TSQL_IN);
    r = r && in_expr_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT]
  private static boolean in_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expr_0_0")) return false;
    consumeTokenSmart(b, TSQL_NOT);
    return true;
  }

  // subquery_or_paren|<<parseCustomReferenceExpression>>
  private static boolean in_expr_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expr_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subquery_or_paren(b, l + 1);
    // After IN, a subquery or parenthesised list is tried first; parseCustomReferenceExpression
    // covers anything else.
    if (!r) r = parseCustomReferenceExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IS NOT? NULL
  private static boolean is_null_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_null_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, TSQL_IS);
    r = r && is_null_expr_0_1(b, l + 1);
    // NULL is read through null_literal, so it becomes its own TSQL_SPECIAL_LITERAL node. IS
    // followed by anything else rolls back, restoring the IS.
    r = r && null_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean is_null_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_null_expr_0_1")) return false;
    consumeTokenSmart(b, TSQL_NOT);
    return true;
  }

  /* ********************************************************** */
  // CONTAINS search_tail	{pin = 1}
  public static boolean unary_contains_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_contains_expr")) return false;
    if (!nextTokenIsFast(b, TSQL_CONTAINS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on CONTAINS. If search_tail fails, the TSQL_UNARY_EXPRESSION node is still built with
    // an error, and root_expr sees a successful prefix.
    r = consumeTokenSmart(b, TSQL_CONTAINS);
    p = r; // pin = 1
    r = r && search_tail(b, l + 1);
    exit_section_(b, l, m, TSQL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FREETEXT search_tail {pin=1}
  public static boolean unary_freetext_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_freetext_expr")) return false;
    if (!nextTokenIsFast(b, TSQL_FREETEXT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Same pinned behaviour as CONTAINS, for FREETEXT.
    r = consumeTokenSmart(b, TSQL_FREETEXT);
    p = r; // pin = 1
    r = r && search_tail(b, l + 1);
    exit_section_(b, l, m, TSQL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // [NOT] LIKE
  private static boolean like_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT is optional, but LIKE is required. If LIKE is missing, the section rolls back and
    // restores any NOT.
    r = like_expr_0_0(b, l + 1);
    r = r && consumeToken(b, TSQL_LIKE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT]
  private static boolean like_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0_0")) return false;
    consumeTokenSmart(b, TSQL_NOT);
    return true;
  }

  // [ESCAPE root_expr | odbc_escape]
  private static boolean like_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1")) return false;
    // The escape clause is optional. It is either ESCAPE followed by an expression at -1, or an
    // ODBC-style {ESCAPE ...} block.
    like_expr_1_0(b, l + 1);
    return true;
  }

  // ESCAPE root_expr | odbc_escape
  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = like_expr_1_0_0(b, l + 1);
    if (!r) r = odbc_escape(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ESCAPE root_expr
  private static boolean like_expr_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MULTISET (EXCEPT | INTERSECT | UNION) [ALL | DISTINCT] <<parseReference SQL_COLUMN_SHORT_REFERENCE>>
  private static boolean multiset_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiset_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, TSQL_MULTISET);
    r = r && multiset_expr_0_1(b, l + 1);
    r = r && multiset_expr_0_2(b, l + 1);
    // Every part up to here is required. The final element is read by parseReference as an
    // SQL_COLUMN_SHORT_REFERENCE, and any failure rolls back the whole tail, MULTISET included.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXCEPT | INTERSECT | UNION
  private static boolean multiset_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiset_expr_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, TSQL_EXCEPT);
    if (!r) r = consumeTokenSmart(b, TSQL_INTERSECT);
    if (!r) r = consumeTokenSmart(b, TSQL_UNION);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ALL | DISTINCT]
  private static boolean multiset_expr_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiset_expr_0_2")) return false;
    multiset_expr_0_2_0(b, l + 1);
    return true;
  }

  // ALL | DISTINCT
  private static boolean multiset_expr_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiset_expr_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, TSQL_ALL);
    if (!r) r = consumeTokenSmart(b, TSQL_DISTINCT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT root_expr	{pin = 1}
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_not_expr")) return false;
    if (!nextTokenIsFast(b, TSQL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, TSQL_NOT);
    p = r; // pin = 1
    // NOT takes its operand at priority 2, so comparisons and predicates (priority 3 and above)
    // stay inside the NOT, while AND and OR close it: "NOT a = b AND c" is "(NOT a = b) AND c".
    r = p && root_expr(b, l, 2);
    exit_section_(b, l, m, TSQL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "-" | "+" | "&" | "|" | "^"
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, "-");
    if (!r) r = consumeTokenSmart(b, TSQL_PLUS);
    if (!r) r = consumeTokenSmart(b, "&");
    if (!r) r = consumeTokenSmart(b, "|");
    if (!r) r = consumeTokenSmart(b, "^");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "*" | "%" | "/" &("(" | atom_expr)
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // * and % are accepted unconditionally. "/" is accepted only when the next token is "(" or
    // starts an atom_expr, which is checked by lookahead. Otherwise the section rolls back the "/"
    // and the operator loop ends, leaving "/" for the caller.
    r = consumeTokenSmart(b, TSQL_ASTERISK);
    if (!r) r = consumeTokenSmart(b, "%");
    if (!r) r = mul_div_expr_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "/" &("(" | atom_expr)
  private static boolean mul_div_expr_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, "/");
    r = r && mul_div_expr_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &("(" | atom_expr)
  private static boolean mul_div_expr_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0_2_1")) return false;
    boolean r;
    // An _AND_ section is a positive lookahead. Whatever it consumes, including any nodes
    // atom_expr builds, is rolled back.
    Marker m = enter_section_(b, l, _AND_, null);
    r = mul_div_expr_0_2_1_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // "(" | atom_expr
  private static boolean mul_div_expr_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, TSQL_LEFT_PAREN);
    if (!r) r = atom_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ("-" | "+" | "~") root_expr
  public static boolean unary_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unary_expr_0(b, l + 1);
    p = r; // pin = 1
    // The operand floor is 8, so *, + and comparisons stay outside: -a * b is (-a) * b, while "."
    // at 9 and COLLATE at 11 bind inside. There is no token precheck; unary_expr_0 simply fails on
    // other tokens and the section rolls back.
    r = r && root_expr(b, l, 8);
    exit_section_(b, l, m, TSQL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // "-" | "+" | "~"
  private static boolean unary_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, "-");
    if (!r) r = consumeTokenSmart(b, TSQL_PLUS);
    if (!r) r = consumeTokenSmart(b, "~");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "." ref_expr function_call_expr?
  private static boolean qualified_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, TSQL_DOT);
    r = r && qualified_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ref_expr function_call_expr?
  private static boolean qualified_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expr_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The member after the dot, followed by an optional function_call_expr whose _LEFT_ marker
    // wraps that member, so a.f(x) yields a call node inside the qualified tail.
    r = ref_expr(b, l + 1);
    r = r && qualified_expr_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_call_expr?
  private static boolean qualified_expr_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expr_0_1_1")) return false;
    function_call_expr(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CASE (case_expr_body | value_expression) END	{pin = 1}
  public static boolean case_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr")) return false;
    if (!nextTokenIsFast(b, TSQL_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, TSQL_CASE);
    // Pinned on CASE. The body is tried first as case_expr_body and, when that has no WHEN/THEN
    // pair, as one value_expression. END is attempted even after a body error because p, not r,
    // guards it, so the node still ends at END when END is present.
    p = r; // pin = 1
    r = r && report_error_(b, case_expr_1(b, l + 1));
    r = p && consumeToken(b, TSQL_END) && r;
    exit_section_(b, l, m, TSQL_CASE_EXPRESSION, r, p, null);
    return r || p;
  }

  // case_expr_body | value_expression
  private static boolean case_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_expr_body(b, l + 1);
    // Fallback when no WHEN/THEN pair was found; the rest before END must then parse as one value
    // expression.
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INTERVAL <<parseString>> interval_literal_tail &!"(" {pin=2}
  public static boolean interval_literal_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_expr")) return false;
    if (!nextTokenIsFast(b, TSQL_INTERVAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, TSQL_INTERVAL);
    r = r && parseString(b, l + 1);
    // The pin is set only after both INTERVAL and the string are read. INTERVAL not followed by a
    // string rolls back completely, and root_expr goes on to its next prefix alternatives. After
    // the pin, a bad unit is reported, but the node is kept.
    p = r; // pin = 2
    r = r && report_error_(b, interval_literal_tail(b, l + 1));
    // The literal must not be directly followed by "("; this check consumes nothing.
    r = r && interval_literal_expr_3(b, l + 1);
    exit_section_(b, l, m, TSQL_SPECIAL_LITERAL, r, p, null);
    return r || p;
  }

  // &!"("
  private static boolean interval_literal_expr_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_expr_3")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    // _AND_ around _NOT_: both sections are lookaheads, so the "(" tested inside is never
    // consumed.
    r = interval_literal_expr_3_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // !"("
  private static boolean interval_literal_expr_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_expr_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeTokenSmart(b, TSQL_LEFT_PAREN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "(" &SELECT query_expression ")"					{pin=3}
  public static boolean subquery_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr")) return false;
    if (!nextTokenIsFast(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, TSQL_LEFT_PAREN);
    r = r && subquery_expr_1(b, l + 1);
    r = r && TsqlDmlParsing.query_expression(b, l + 1);
    // The pin is set only after "(", the SELECT lookahead and query_expression all succeed, so (1,
    // 2) rolls back entirely and the caller can try parenthesized_values_expr. After the pin, only
    // a missing ")" can fail, and its error is kept in TSQL_PARENTHESIZED_QUERY_EXPRESSION.
    p = r; // pin = 3
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, l, m, TSQL_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // &SELECT
  private static boolean subquery_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    // SELECT is checked without being consumed, so query_expression starts at SELECT.
    r = consumeTokenSmart(b, TSQL_SELECT);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "(" row_constructor_element_list ")" {pin=1}
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    if (!nextTokenIsFast(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, TSQL_LEFT_PAREN);
    // Pinned on "(". Since row_constructor_element_list always returns true, the node always forms
    // once "(" is read, and ")" is still attempted after a bad element.
    p = r; // pin = 1
    r = r && report_error_(b, row_constructor_element_list(b, l + 1));
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, TSQL_PARENTHESIZED_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // type_element "::" root_expr
  public static boolean unary_scope_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_scope_expr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unary_scope_expr_0(b, l + 1);
    // The type_element and "::" must both match before the pin; otherwise the section rolls back
    // and root_expr tries atom_expr on the same tokens. The operand is parsed at -1, so every
    // following operator becomes part of the operand.
    p = r; // pin = 1
    r = r && root_expr(b, l, -1);
    exit_section_(b, l, m, TSQL_SPECIAL_LITERAL, r, p, null);
    return r || p;
  }

  // type_element "::"
  private static boolean unary_scope_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_scope_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = TsqlDdlParsing.type_element(b, l + 1);
    r = r && consumeToken(b, TSQL_DOUBLE_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseSimpleExpression 7>>
  public static boolean atom_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    // Reads a simple operand through parseSimpleExpression with argument 7, and gives it no node
    // type of its own. It is the last prefix alternative in root_expr and also the lookahead used
    // for "/" in mul_div_expr_0_2_1_0.
    r = parseSimpleExpression(b, l + 1, 7);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * Shared recovery callback for the WHEN, THEN, ELSE and WHEN/THEN clause sections. It forwards
   * to case_clause_recover one level deeper, so the depth count keeps growing.
   */
  final static GeneratedParserUtilBase.Parser case_clause_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return case_clause_recover(b, l + 1);
    }
  };
}
