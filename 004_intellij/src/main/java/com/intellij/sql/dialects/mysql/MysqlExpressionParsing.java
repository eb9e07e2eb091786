/*
 * Parses MySQL expressions into a PSI tree through a PsiBuilder, with one static recursive-descent
 * method per grammar rule or sub-rule, each taking the builder and a nesting level l that
 * recursion_guard_ checks first. Expressions enter through value_expression or root_expr.
 * root_expr parses one prefix form (a unary operator, INTERVAL, CASE, a parenthesized subquery, a
 * parenthesized value list or an atom). root_expr_0 then loops over binary operators, and its
 * priority argument decides which operators may still attach, which gives both precedence and left
 * associativity. Most rules bracket their work with enter_section_ and exit_section_, so a failed
 * alternative rewinds the builder to where it started and the next alternative sees the same
 * tokens, while pinned rules keep a partial node and report an error instead. The CASE clause
 * rules share the case_clause_recover predicate, through case_clause_recover_parser_, to skip bad
 * tokens up to the next clause keyword.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * Holds only static parse methods and one static recover parser and keeps no state of its own, so
 * all position, marker and error state lives in the PsiBuilder passed to each call.
 */
public class MysqlExpressionParsing {
  /* ********************************************************** */
  // NOT BETWEEN | BETWEEN
  static boolean between_op(PsiBuilder b, int l) {
    // The nextTokenIsFast check rejects at once, before any marker is opened, unless the next
    // token is BETWEEN or NOT. NOT BETWEEN is tried first so that a leading NOT is never left
    // behind; if NOT is followed by anything else, between_op_0 rewinds, the plain BETWEEN test
    // then fails on the NOT, and nothing is consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_op")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsFast(b, MYSQL_BETWEEN, MYSQL_NOT)) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = between_op_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, MYSQL_BETWEEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT BETWEEN
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_op_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // Both tokens must match in sequence; a NOT followed by some other token makes r false, and
    // the exit_section_ below rewinds any token already taken.
    r = consumeTokensSmart(b, 0, MYSQL_NOT, MYSQL_BETWEEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(reserved keyword | WHEN | THEN | ELSE | END) statement_recover
  static boolean case_clause_recover(PsiBuilder b, int l) {
    // Serves as the recoverWhile predicate of the CASE clause rules: recovery keeps skipping
    // tokens while this returns true, which needs both that the next token starts none of the
    // listed keywords and that statement_recover also returns true. So recovery after a broken
    // WHEN operand stops at the following THEN, and that clause can still parse.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = case_clause_recover_0(b, l + 1);
    r = r && MysqlGeneratedParser.statement_recover(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved keyword | WHEN | THEN | ELSE | END)
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0")) return false;
    boolean r;
    Marker m;
    // A _NOT_ frame makes this a negative lookahead: whatever case_clause_recover_0_0 matched is
    // rolled back and only the inverted result survives, so no token is ever consumed here.
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_, null);
    r = !case_clause_recover_0_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reserved keyword | WHEN | THEN | ELSE | END
  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // reservedKeywordCondition is tried first; the four CASE keywords are then tested with the
    // fast consumers, which do not record expected tokens, since this rule only looks ahead.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, MYSQL_WHEN);
    if (!r) r = consumeTokenFast(b, MYSQL_THEN);
    if (!r) r = consumeTokenFast(b, MYSQL_ELSE);
    if (!r) r = consumeTokenFast(b, MYSQL_END);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (!WHEN value_expression)? case_expr_when_then_clause+ case_expr_else_clause?
  static boolean case_expr_body(PsiBuilder b, int l) {
    // Covers both CASE forms, CASE x WHEN ... with the optional operand and CASE WHEN ... without
    // it. The first and last parts always return true, so the body succeeds when case_expr_body_1
    // finds at least one clause; otherwise the section rewinds to just after CASE and case_expr
    // reports the error.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = case_expr_body_0(b, l + 1);
    r = r && case_expr_body_1(b, l + 1);
    r = r && case_expr_body_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (!WHEN value_expression)?
  private static boolean case_expr_body_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0")) return false;
    // The optional operand is attempted and its result ignored; if it fails, its own section
    // rewinds, so CASE WHEN ... continues at WHEN.
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  // !WHEN value_expression
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // The !WHEN test runs first so that in the searched form, where WHEN directly follows CASE,
    // value_expression is never tried on the clause keyword.
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean case_expr_body_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_, null);
    // The _NOT_ frame undoes this consumeToken in either case, so it only tests the next token.
    r = !consumeToken(b, MYSQL_WHEN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // case_expr_when_then_clause+
  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_1")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // The first clause is mandatory and r keeps its result, so a later clause that fails only ends
    // the loop and never fails the rule.
    r = case_expr_when_then_clause(b, l + 1);
    // c holds the position before each further clause; empty_element_parsed_guard_ ends the loop,
    // with an error, if a clause succeeded without advancing, which would otherwise repeat
    // forever.
    int c = current_position_(b);
    while (r) {
      if (!case_expr_when_then_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
      c = current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_else_clause?
  private static boolean case_expr_body_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_2")) return false;
    // The result is discarded: a missing ELSE is allowed, and a pinned ELSE with a bad operand has
    // already reported its own error.
    case_expr_else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ELSE value_expression {
  // recoverWhile = "case_clause_recover"
  // }
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    // Pinned on ELSE: once ELSE is consumed p is true, so a missing or broken operand still yields
    // a MYSQL_ELSE_CLAUSE node with an error, case_clause_recover_parser_ may skip tokens, and the
    // method returns true. Without ELSE both flags are false, nothing is consumed and the result
    // is false.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_else_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<case expr else clause>");
    r = consumeToken(b, MYSQL_ELSE);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, MYSQL_ELSE_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // THEN value_expression {
  // recoverWhile = "case_clause_recover"
  // }
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    // Same pin and recovery scheme as the ELSE clause, keyed on THEN and producing
    // MYSQL_THEN_CLAUSE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_then_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<case expr then clause>");
    r = consumeToken(b, MYSQL_THEN);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, MYSQL_THEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // WHEN value_expression {
  // recoverWhile = "case_clause_recover"
  // }
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    // Same scheme keyed on WHEN; the pin on WHEN is what lets case_expr_when_then_clause tell a
    // started clause from no clause at all.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<case expr when clause>");
    r = consumeToken(b, MYSQL_WHEN);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, MYSQL_WHEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // case_expr_when_clause case_expr_then_clause {
  // recoverWhile = "case_clause_recover"
  // }
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    // Pinned on the whole WHEN clause. For CASE x WHEN 1 ELSE 2 END, WHEN 1 parses and THEN fails,
    // yet a MYSQL_CASE_WHEN_THEN_CLAUSE node is kept with an error and true is returned; recovery
    // stops at once because ELSE is in the recover list, the next loop pass finds no WHEN and
    // ends, and ELSE 2 is still parsed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<case expr when then clause>");
    r = case_expr_when_clause(b, l + 1);
    p = r;
    r = r && case_expr_then_clause(b, l + 1);
    exit_section_(b, l, m, MYSQL_CASE_WHEN_THEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // OP_EQ | OP_NULLSAFE_EQ | OP_GE | OP_GT | OP_LE | OP_LT | OP_NEQ | OP_NEQ2
  static boolean comparison_op(PsiBuilder b, int l) {
    // Eight distinct token types are tried in order; the first match wins and at most one token is
    // consumed. set_comparison_expr_0 also uses it, where it must be followed by ANY, SOME or ALL.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokenSmart(b, MYSQL_OP_EQ);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_NULLSAFE_EQ);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_GE);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_GT);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_LE);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_LT);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_NEQ);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_NEQ2);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT IN | IN
  static boolean in_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_op")) return false;
    // Same shape as between_op: the quick token test, then NOT IN before plain IN so that a
    // matched NOT is never left unconsumed.
    if (!SqlGeneratedParserUtil.nextTokenIsFast(b, MYSQL_IN, MYSQL_NOT)) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = in_op_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, MYSQL_IN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT IN
  private static boolean in_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_op_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokensSmart(b, 0, MYSQL_NOT, MYSQL_IN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN number_literal COMMA number_list RIGHT_PAREN
  static boolean interval_call_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "interval_call_tail")) return false;
    // Matches a parenthesized list of at least two numbers, used only as a negative lookahead in
    // unary_interval_expr_1_1_0. For (5, 1, 10): LEFT_PAREN, parseNumber takes 5, COMMA,
    // number_list takes 1, 10, then RIGHT_PAREN.
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && consumeToken(b, MYSQL_COMMA);
    r = r && number_list(b, l + 1);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MICROSECOND | SECOND | MINUTE | HOUR | DAY | WEEK | MONTH | QUARTER | YEAR |
  // SECOND_MICROSECOND | MINUTE_MICROSECOND | MINUTE_SECOND | HOUR_MICROSECOND |
  // HOUR_SECOND | HOUR_MINUTE | DAY_MICROSECOND | DAY_SECOND | DAY_MINUTE |
  // DAY_HOUR | YEAR_MONTH
  static boolean interval_qualifier(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "interval_qualifier")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // Each unit is its own token type, so the order only sets which test runs first; exactly one
    // token is consumed on success and none on failure.
    r = consumeToken(b, MYSQL_MICROSECOND);
    if (!r) r = consumeToken(b, MYSQL_SECOND);
    if (!r) r = consumeToken(b, MYSQL_MINUTE);
    if (!r) r = consumeToken(b, MYSQL_HOUR);
    if (!r) r = consumeToken(b, MYSQL_DAY);
    if (!r) r = consumeToken(b, MYSQL_WEEK);
    if (!r) r = consumeToken(b, MYSQL_MONTH);
    if (!r) r = consumeToken(b, MYSQL_QUARTER);
    if (!r) r = consumeToken(b, MYSQL_YEAR);
    if (!r) r = consumeToken(b, MYSQL_SECOND_MICROSECOND);
    if (!r) r = consumeToken(b, MYSQL_MINUTE_MICROSECOND);
    if (!r) r = consumeToken(b, MYSQL_MINUTE_SECOND);
    if (!r) r = consumeToken(b, MYSQL_HOUR_MICROSECOND);
    if (!r) r = consumeToken(b, MYSQL_HOUR_SECOND);
    if (!r) r = consumeToken(b, MYSQL_HOUR_MINUTE);
    if (!r) r = consumeToken(b, MYSQL_DAY_MICROSECOND);
    if (!r) r = consumeToken(b, MYSQL_DAY_SECOND);
    if (!r) r = consumeToken(b, MYSQL_DAY_MINUTE);
    if (!r) r = consumeToken(b, MYSQL_DAY_HOUR);
    if (!r) r = consumeToken(b, MYSQL_YEAR_MONTH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // number_literal (COMMA number_literal)*
  static boolean number_list(PsiBuilder b, int l) {
    // One number followed by zero or more comma-number pairs; number_list_1 always returns true,
    // so the list fails only when the first number is missing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "number_list")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && number_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number_literal)*
  private static boolean number_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "number_list_1")) return false;
    // The loop stops at the first pair that fails, whose section rewinds a dangling comma; for 1,
    // 10) it takes ", 10" and stops before ")". The position guard also ends it if a pair matched
    // without advancing.
    int c = current_position_(b);
    while (true) {
      if (!number_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "number_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA number_literal
  private static boolean number_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "number_list_1_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // A comma with no number after it makes r false, and exit_section_ rewinds the comma so the
    // caller sees it again.
    r = consumeToken(b, MYSQL_COMMA);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REGEXP|RLIKE | SOUNDS LIKE
  static boolean regexp_inner_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "regexp_inner_op")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // REGEXP and RLIKE are single tokens; SOUNDS must be followed by LIKE, otherwise
    // regexp_inner_op_2 rewinds the SOUNDS token.
    r = consumeTokenSmart(b, MYSQL_REGEXP);
    if (!r) r = consumeTokenSmart(b, MYSQL_RLIKE);
    if (!r) r = regexp_inner_op_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SOUNDS LIKE
  private static boolean regexp_inner_op_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "regexp_inner_op_2")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokensSmart(b, 0, MYSQL_SOUNDS, MYSQL_LIKE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT regexp_inner_op | regexp_inner_op
  static boolean regexp_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "regexp_op")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // The NOT form is tried first. When NOT is not followed by an inner operator, regexp_op_0
    // rewinds it and the bare test then fails on the NOT, so the NOT stays for branches tried
    // after this one in root_expr_0, such as NOT IN or NOT BETWEEN.
    r = regexp_op_0(b, l + 1);
    if (!r) r = regexp_inner_op(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT regexp_inner_op
  private static boolean regexp_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "regexp_op_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokenSmart(b, MYSQL_NOT);
    r = r && regexp_inner_op(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression {recoverWhile=comma_paren_semicolon_recover}
  static boolean row_constructor_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_element")) return false;
    boolean r;
    // Not pinned, so a failed value_expression leaves r false, but exit_section_ then lets
    // comma_paren_semicolon_recover_parser_ from MysqlDdlParsing skip tokens while it returns
    // true.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = value_expression(b, l + 1);
    exit_section_(b, l, m, null, r, false, MysqlDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <empty> row_constructor_element (COMMA row_constructor_element)*
  static boolean row_constructor_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_element_list")) return false;
    boolean r, p;
    // The always-true empty prefix sets p before any element, so the list is pinned from its
    // start. The method returns true whenever the recursion guard passes, even if the first
    // element fails, and that failure is reported through report_error_. The comma loop still runs
    // after a failed first element because it is gated on p, not r.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = row_constructor_element_list_0(b, l + 1);
    p = r;
    r = r && report_error_(b, row_constructor_element(b, l + 1));
    r = p && row_constructor_element_list_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // empty prefix, always matches
  private static boolean row_constructor_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  // (COMMA row_constructor_element)*
  private static boolean row_constructor_element_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_element_list_2")) return false;
    // The loop ends at the first iteration that finds no comma; the position guard ends it if an
    // iteration succeeded without advancing.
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
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_element_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the comma: for (1, ) the comma is kept, the missing element is reported and true
    // is returned, so the loop goes on and then stops at ")" where no further comma is found.
    r = consumeToken(b, MYSQL_COMMA);
    p = r;
    r = r && report_error_(b, row_constructor_element(b, l + 1));
    r = p && clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (simple_expression[5] comma_paren_semicolon) | root_expr[-1]
  static boolean value_expression(PsiBuilder b, int l) {
    // Tries a shortcut first: a simple expression parsed at priority 5, accepted only when
    // commaParenSemicolonFast succeeds right after it. If either step fails, the section rewinds
    // to the start and root_expr parses the full expression at -1, where every binary operator,
    // including :=, may attach.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = value_expression_0(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // simple_expression[5] comma_paren_semicolon
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 5);
    r = r && SqlGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &LEFT_PAREN parenthesized_values_expr
  static boolean value_paren_expression(PsiBuilder b, int l) {
    // The nextTokenIs check and the &LEFT_PAREN lookahead both test for "(" without keeping it,
    // and parenthesized_values_expr then consumes it. Because parenthesized_values_expr alone also
    // accepts a leading ROW, the lookahead limits this rule, which in_expr_0_1 uses, to lists that
    // start with "(".
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_paren_expression")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = value_paren_expression_0(b, l + 1);
    r = r && parenthesized_values_expr(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &LEFT_PAREN
  private static boolean value_paren_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_paren_expression_0")) return false;
    boolean r;
    // An _AND_ frame is a positive lookahead: the "(" is rolled back whatever the result.
    Marker m = enter_section_(b, l, _AND_, null);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // unary_not_expr
  // | unary_expr
  // | unary_not2_expr
  // | unary_binary_expr
  // | unary_interval_expr
  // | case_expr
  // | subquery_expr
  // | parenthesized_values_expr
  // | atom_expr
  // root_expr_0[priority]
  public static boolean root_expr(PsiBuilder b, int l, int priority) {
    // The prefix alternatives are tried in order and the first that succeeds wins. Order matters
    // for "(": subquery_expr needs SELECT after it and otherwise rewinds, leaving
    // parenthesized_values_expr to take a value list. Once any prefix matched, p is true, so the
    // node is kept and true returned even when a later operator's right operand fails.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "root_expr")) return false;
    // Records <expression> as an expected item at this position; the same label names the frame
    // below for error messages.
    SqlGeneratedParserUtil.addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = unary_not_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = unary_not2_expr(b, l + 1);
    if (!r) r = unary_binary_expr(b, l + 1);
    if (!r) r = unary_interval_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = subquery_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = atom_expr(b, l + 1);
    p = r;
    r = r && root_expr_0(b, l + 1, priority);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Operator loop of precedence climbing. g is the level of the context, and an operator of level
   * N attaches only when g < N. Its right operand is then parsed by root_expr at N, so operators
   * of the same or a lower level cannot attach inside it and are taken by this loop on its next
   * pass, which makes them left-associative. Each pass opens a _LEFT_ frame that, on success,
   * wraps the expression parsed so far together with the new operator and operand into one node.
   */
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "root_expr_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      // := needs g below 0, yet its right operand is parsed at -1, which still admits :=, so a :=
      // b := c groups as a := (b := c), the one right-associative operator here.
      if (g < 0 && consumeTokenSmart(b, MYSQL_OP_ASSIGN)) {
        r = root_expr(b, l, -1);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && or_expr_0(b, l + 1)) {
        r = root_expr(b, l, 1);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 2 && consumeTokenSmart(b, MYSQL_XOR)) {
        r = root_expr(b, l, 2);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && and_expr_0(b, l + 1)) {
        r = root_expr(b, l, 3);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && set_comparison_expr_0(b, l + 1)) {
        r = root_expr(b, l, 17);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && comparison_op(b, l + 1)) {
        r = root_expr(b, l, 5);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && is_expr_0(b, l + 1)) {
        r = root_expr(b, l, 5);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && like_expr_0(b, l + 1)) {
        r = report_error_(b, root_expr(b, l, 5));
        r = like_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && regexp_op(b, l + 1)) {
        r = root_expr(b, l, 5);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && in_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && between_op(b, l + 1)) {
        r = report_error_(b, root_expr(b, l, 6));
        r = between_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, MYSQL_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 7 && consumeTokenSmart(b, MYSQL_OP_BITWISE_OR)) {
        r = root_expr(b, l, 7);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 8 && consumeTokenSmart(b, MYSQL_OP_BITWISE_AND)) {
        r = root_expr(b, l, 8);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && shift_expr_0(b, l + 1)) {
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 10 && add_sub_expr_0(b, l + 1)) {
        r = root_expr(b, l, 10);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 11 && mul_div_expr_0(b, l + 1)) {
        r = root_expr(b, l, 11);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 12 && consumeTokenSmart(b, MYSQL_OP_BITWISE_XOR)) {
        r = root_expr(b, l, 12);
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 15 && collate_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else {
        // No operator applies at this level: the _LEFT_ frame is dropped and r keeps the result of
        // the last right operand, or true when no operator was taken.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // OP_LOGICAL_OR | OR
  private static boolean or_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "or_expr_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // The symbolic and keyword forms of OR share one level; and_expr_0 does the same for AND.
    r = consumeTokenSmart(b, MYSQL_OP_LOGICAL_OR);
    if (!r) r = consumeTokenSmart(b, MYSQL_OR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OP_LOGICAL_AND | AND
  private static boolean and_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "and_expr_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokenSmart(b, MYSQL_OP_LOGICAL_AND);
    if (!r) r = consumeTokenSmart(b, MYSQL_AND);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT root_expr[4] {pin=1}
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    // NOT is pinned, and its operand is parsed at 4, which admits comparisons and everything above
    // them but not AND, XOR, OR or :=. NOT a = b AND c therefore becomes (NOT (a = b)) AND c, with
    // the AND added by the enclosing root_expr loop. A NOT with no valid operand still yields a
    // MYSQL_UNARY_EXPRESSION with an error and returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_not_expr")) return false;
    if (!nextTokenIsFast(b, MYSQL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, MYSQL_NOT);
    p = r;
    r = p && root_expr(b, l, 4);
    exit_section_(b, l, m, MYSQL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // comparison_op ( ANY | SOME | ALL )
  private static boolean set_comparison_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_comparison_expr_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = comparison_op(b, l + 1);
    r = r && set_comparison_expr_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ANY | SOME | ALL
  private static boolean set_comparison_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_comparison_expr_0_1")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokenSmart(b, MYSQL_ANY);
    if (!r) r = consumeTokenSmart(b, MYSQL_SOME);
    if (!r) r = consumeTokenSmart(b, MYSQL_ALL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IS NOT | IS
  private static boolean is_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // parseTokensSmart with pin 0 needs both IS and NOT; trying it first keeps IS NOT from being
    // read as IS followed by an operand that root_expr would start with unary_not_expr.
    r = parseTokensSmart(b, 0, MYSQL_IS, MYSQL_NOT);
    if (!r) r = consumeTokenSmart(b, MYSQL_IS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT LIKE | LIKE
  private static boolean like_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // NOT LIKE is tried before LIKE; a NOT not followed by LIKE is rewound so regexp_op, in_expr_0
    // and between_op can test it.
    r = parseTokensSmart(b, 0, MYSQL_NOT, MYSQL_LIKE);
    if (!r) r = consumeTokenSmart(b, MYSQL_LIKE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ESCAPE root_expr)?
  private static boolean like_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1")) return false;
    // Optional: the ESCAPE result is ignored, and without ESCAPE nothing is consumed.
    like_expr_1_0(b, l + 1);
    return true;
  }

  // ESCAPE root_expr
  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // in_op (subquery_expr | value_paren_expression)
  private static boolean in_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_expr_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // If IN matched but neither a subquery nor a "(" list follows, the section rewinds IN as well
    // and root_expr_0 goes on to its later branches.
    r = in_op(b, l + 1);
    r = r && in_expr_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subquery_expr | value_paren_expression
  private static boolean in_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_expr_0_1")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // subquery_expr is tried first because both alternatives start with "("; it needs SELECT next
    // and rewinds otherwise.
    r = subquery_expr(b, l + 1);
    if (!r) r = value_paren_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AND root_expr[6]
  private static boolean between_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_expr_1")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // A missing AND makes r false and rewinds; the caller still builds the
    // MYSQL_BETWEEN_EXPRESSION, since its frame is pinned, with r false.
    r = consumeToken(b, MYSQL_AND);
    r = r && root_expr(b, l + 1, 6);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OP_LEFT_SHIFT | OP_RIGHT_SHIFT
  private static boolean shift_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "shift_expr_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokenSmart(b, MYSQL_OP_LEFT_SHIFT);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_RIGHT_SHIFT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OP_MINUS | OP_PLUS
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokenSmart(b, MYSQL_OP_MINUS);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_PLUS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OP_MUL | OP_DIV | DIV | OP_MODULO | MOD
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // The symbolic and keyword forms of division and modulo share level 11 with multiplication.
    r = consumeTokenSmart(b, MYSQL_OP_MUL);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_DIV);
    if (!r) r = consumeTokenSmart(b, MYSQL_DIV);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_MODULO);
    if (!r) r = consumeTokenSmart(b, MYSQL_MOD);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (OP_MINUS | OP_PLUS | OP_INVERT) root_expr[13] {pin=1}
  public static boolean unary_expr(PsiBuilder b, int l) {
    // No quick token test here: unary_expr_0 decides and rewinds when none of its three operators
    // is next. The operand is parsed at 13, so -a * b groups as (-a) * b, since "*" needs g < 11.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_expr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unary_expr_0(b, l + 1);
    p = r;
    r = p && root_expr(b, l, 13);
    exit_section_(b, l, m, MYSQL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // OP_MINUS | OP_PLUS | OP_INVERT
  private static boolean unary_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_expr_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokenSmart(b, MYSQL_OP_MINUS);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_PLUS);
    if (!r) r = consumeTokenSmart(b, MYSQL_OP_INVERT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OP_NOT2 root_expr[14] {pin=1}
  public static boolean unary_not2_expr(PsiBuilder b, int l) {
    // The operand is parsed at 14, which admits only COLLATE, the one loop branch with a higher
    // level, so this binds tighter than unary minus.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_not2_expr")) return false;
    if (!nextTokenIsFast(b, MYSQL_OP_NOT2)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, MYSQL_OP_NOT2);
    p = r;
    r = p && root_expr(b, l, 14);
    exit_section_(b, l, m, MYSQL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // BINARY root_expr[15] {pin=1}
  public static boolean unary_binary_expr(PsiBuilder b, int l) {
    // At 15 no branch of root_expr_0 can attach inside the operand, so BINARY applies to a single
    // prefix form and every operator after it attaches to the BINARY node.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_binary_expr")) return false;
    if (!nextTokenIsFast(b, MYSQL_BINARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, MYSQL_BINARY);
    p = r;
    r = p && root_expr(b, l, 15);
    exit_section_(b, l, m, MYSQL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // COLLATE collation_ref
  private static boolean collate_expr_0(PsiBuilder b, int l) {
    // If COLLATE is not followed by a collation reference from MysqlGeneratedParser, the COLLATE
    // token is rewound and the operator loop ends at it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "collate_expr_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokenSmart(b, MYSQL_COLLATE);
    r = r && MysqlGeneratedParser.collation_ref(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INTERVAL (subquery_expr | !interval_call_tail (parenthesized_values_expr | root_expr[-1])) interval_qualifier
  public static boolean unary_interval_expr(PsiBuilder b, int l) {
    // Not pinned: every part must match, and a missing qualifier rewinds everything, INTERVAL
    // included, so root_expr falls through to its later alternatives. For INTERVAL 5 DAY,
    // root_expr at -1 takes 5 and stops at DAY, which no loop branch accepts, and
    // interval_qualifier consumes DAY into a MYSQL_INTERVAL_LITERAL.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_interval_expr")) return false;
    if (!nextTokenIsFast(b, MYSQL_INTERVAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, MYSQL_INTERVAL);
    r = r && unary_interval_expr_1(b, l + 1);
    r = r && interval_qualifier(b, l + 1);
    exit_section_(b, m, MYSQL_INTERVAL_LITERAL, r);
    return r;
  }

  // subquery_expr | unary_interval_expr_1_1
  private static boolean unary_interval_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_interval_expr_1")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // A parenthesized SELECT is tried first; otherwise the operand must not look like INTERVAL(n,
    // n, ...).
    r = subquery_expr(b, l + 1);
    if (!r) r = unary_interval_expr_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !interval_call_tail (parenthesized_values_expr | root_expr[-1])
  private static boolean unary_interval_expr_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_interval_expr_1_1")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // For INTERVAL (3) DAY, interval_call_tail reads "(" and 3 and then fails at ")", so the
    // lookahead passes and parenthesized_values_expr takes (3). For INTERVAL(5, 1, 10) the tail
    // matches, the negation fails, and the whole INTERVAL form is rejected.
    r = unary_interval_expr_1_1_0(b, l + 1);
    r = r && unary_interval_expr_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !interval_call_tail
  private static boolean unary_interval_expr_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_interval_expr_1_1_0")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_, null);
    r = !interval_call_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // parenthesized_values_expr | root_expr[-1]
  private static boolean unary_interval_expr_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_interval_expr_1_1_1")) return false;
    boolean r;
    Marker m;
    m = SqlGeneratedParserUtil.enter_section_(b);
    // A parenthesized value list is tried before a general expression, so a leading "(" or ROW
    // becomes a MYSQL_PARENTHESIZED_EXPRESSION directly.
    r = parenthesized_values_expr(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CASE case_expr_body END {pin=1}
  public static boolean case_expr(PsiBuilder b, int l) {
    // Pinned on CASE: after it a body failure is only reported and END is still required for r to
    // be true, but the MYSQL_CASE_EXPRESSION node is kept and true returned either way.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr")) return false;
    if (!nextTokenIsFast(b, MYSQL_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, MYSQL_CASE);
    p = r;
    r = p && report_error_(b, case_expr_body(b, l + 1));
    r = p && consumeToken(b, MYSQL_END) && r;
    exit_section_(b, l, m, MYSQL_CASE_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN &SELECT query_expression RIGHT_PAREN
  public static boolean subquery_expr(PsiBuilder b, int l) {
    // The pin point is set after query_expression, not on "(": a "(" not followed by SELECT, or a
    // query that fails, rewinds everything and returns false so other "(" forms can be tried. Only
    // a missing RIGHT_PAREN after a parsed query is kept as an error.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "subquery_expr")) return false;
    if (!nextTokenIsFast(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, MYSQL_LEFT_PAREN);
    r = r && subquery_expr_1(b, l + 1);
    r = r && MysqlDmlParsing.query_expression(b, l + 1);
    p = r;
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    exit_section_(b, l, m, MYSQL_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // &SELECT
  private static boolean subquery_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "subquery_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    // The SELECT lookahead is rolled back, so query_expression from MysqlDmlParsing starts at
    // SELECT itself.
    r = consumeTokenSmart(b, MYSQL_SELECT);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ROW? LEFT_PAREN row_constructor_element_list RIGHT_PAREN
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    // Pinned on "(" after the optional ROW, so ROW (1, 2) and (1, 2) both yield
    // MYSQL_PARENTHESIZED_EXPRESSION. row_constructor_element_list returns true whenever its guard
    // passes, so r here turns on RIGHT_PAREN, and a missing ")" still keeps the node and returns
    // true. A ROW with no "(" after it is rewound.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    if (!nextTokenIsFast(b, MYSQL_LEFT_PAREN, MYSQL_ROW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = parenthesized_values_expr_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, row_constructor_element_list(b, l + 1));
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, MYSQL_PARENTHESIZED_EXPRESSION, r, p, null);
    return r || p;
  }

  // ROW?
  private static boolean parenthesized_values_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_values_expr_0")) return false;
    // ROW is optional; when absent nothing is consumed and the result is true.
    consumeTokenSmart(b, MYSQL_ROW);
    return true;
  }

  /* ********************************************************** */
  // simple expression of priority 7
  public static boolean atom_expr(PsiBuilder b, int l) {
    // Parses one operand through parseSimpleExpression at priority 7; it is the last prefix
    // alternative root_expr tries, and the frame carries the <expression> label for error
    // messages.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 7);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * Adapts case_clause_recover to the Parser interface so exit_section_ can call it as the recover
   * predicate of the ELSE, THEN, WHEN and WHEN ... THEN clause rules; it passes l + 1 as the
   * level.
   */
  final static GeneratedParserUtilBase.Parser case_clause_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };
}
