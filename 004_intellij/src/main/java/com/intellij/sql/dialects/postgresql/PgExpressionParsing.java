/*
 * Parses PostgreSQL value expressions on a PsiBuilder. root_expr reads one prefix or atom form,
 * then root_expr_0 loops over binary, postfix and suffix operators. Its integer root is a
 * minimum-priority bound, so each operator's right side stops at operators of equal or lower
 * priority. The smaller helpers recognise operator tokens and clause shapes such as CASE, BETWEEN,
 * LIKE, IN, row constructors and subqueries, and are called from that loop or from the prefix
 * alternatives. Each method takes the builder b and a nesting level l, and an unpinned section
 * that fails is rolled back so the next alternative starts at the same token.
 */
package com.intellij.sql.dialects.postgresql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgresql.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgresql.PgTypes.*;

/**
 * Holds only static rule methods and three Parser constants with no instance state, so the rules
 * share nothing but the PsiBuilder they are handed and its position.
 */
public class PgExpressionParsing {
  /* ********************************************************** */
  // NOT? BETWEEN
  static boolean between_op(PsiBuilder b, int l) {
    // Each rule first passes its level to recursion_guard_; when nesting goes past the library's
    // limit it returns false, so the caller sees a plain mismatch instead of a stack overflow.
    if (!recursion_guard_(b, l, "between_op")) return false;
    // Cheap lookahead: if the next token is neither BETWEEN nor NOT, the rule returns false before
    // any marker is opened.
    if (!nextTokenIsFast(b, PG_BETWEEN, PG_NOT)) return false;
    boolean r;
    // Plain section: when exit_section_ gets false it rolls the builder back to this marker, so
    // nothing half-read is left behind.
    Marker m = enter_section_(b);
    // NOT BETWEEN is tried first; if it fails, its section is undone and a lone BETWEEN is tried
    // from the same token, so NOT followed by anything else makes both fail.
    r = between_op_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, PG_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT BETWEEN
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both tokens must follow in order; a NOT followed by some other token fails, and the section
    // exit undoes any partial consumption.
    r = consumeTokensSmart(b, 0, PG_NOT, PG_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(<<reservedKeywordCondition>> | WHEN | THEN | ELSE | END) statement_recover
  static boolean case_clause_recover(PsiBuilder b, int l) {
    // Used as a recover-while predicate: after a broken CASE clause, tokens are skipped while this
    // returns true. Skipping therefore stops at WHEN, THEN, ELSE, END, a reserved-keyword
    // condition, or wherever statement_recover fails.
    if (!recursion_guard_(b, l, "case_clause_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_clause_recover_0(b, l + 1);
    // Both checks must pass: the keyword exclusion first, then the statement-level predicate, each
    // at one deeper level.
    r = r && PgGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(<<reservedKeywordCondition>> | WHEN | THEN | ELSE | END)
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0")) return false;
    boolean r;
    // _NOT_ section: the inner match is only probed and is always rolled back, so this negative
    // lookahead consumes nothing and returns the inverse of the probe.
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
    // reservedKeywordCondition is checked first, then the four CASE keywords one by one; any match
    // makes the enclosing predicate false and stops skipping.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, PG_WHEN);
    if (!r) r = consumeTokenFast(b, PG_THEN);
    if (!r) r = consumeTokenFast(b, PG_ELSE);
    if (!r) r = consumeTokenFast(b, PG_END);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (!WHEN value_expression)? case_expr_when_then_clause+ case_expr_else_clause?
  static boolean case_expr_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Optional operand, one or more WHEN/THEN pairs, then an optional ELSE, in that order. The
    // first and last steps always return true, so the body fails only when no WHEN/THEN pair is
    // found.
    r = case_expr_body_0(b, l + 1);
    r = r && case_expr_body_1(b, l + 1);
    r = r && case_expr_body_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (!WHEN value_expression)?
  private static boolean case_expr_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0")) return false;
    // Simple-CASE operand: the result is ignored because a failed attempt has already been rolled
    // back, so a searched CASE that starts with WHEN passes through untouched.
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  // !WHEN value_expression
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The !WHEN guard keeps value_expression from being tried on the WHEN of a searched CASE; e.g.
    // CASE WHEN x THEN 1 END leaves WHEN for the clause loop.
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean case_expr_body_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    boolean p;
    // Negative lookahead: WHEN is consumed only as a probe and the _NOT_ section rolls it back.
    Marker m = enter_section_(b, l, _NOT_, null);
    p = !consumeToken(b, PG_WHEN);
    exit_section_(b, l, m, null, p, false, null);
    return p;
  }

  // case_expr_when_then_clause+
  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one clause is required; further clauses are read for as long as they match.
    r = case_expr_when_then_clause(b, l + 1);
    while (r) {
      // The offset before each extra clause lets empty_element_parsed_guard_ end the loop if a
      // clause succeeded without advancing, which would otherwise loop forever.
      int c = current_position_(b);
      if (!case_expr_when_then_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_else_clause?
  private static boolean case_expr_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_2")) return false;
    // Result ignored: ELSE is optional and a missing one leaves the input unchanged.
    case_expr_else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ELSE value_expression
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_else_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<case expr else clause>");
    r = consumeToken(b, PG_ELSE);
    // ELSE pins the clause. Once it is consumed, p is true, so a missing or broken value still
    // makes the rule return true.
    p = r;
    r = r && value_expression(b, l + 1);
    // On a pinned failure, exit_section_ reports the error, still builds the PG_ELSE_CLAUSE node
    // and skips tokens with case_clause_recover_parser_. Without ELSE, both flags are false and
    // the section is undone.
    exit_section_(b, l, m, PG_ELSE_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // THEN value_expression
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_then_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<case expr then clause>");
    r = consumeToken(b, PG_THEN);
    // Same pin-and-recover shape as the ELSE clause, with THEN as the pin. A THEN whose value is
    // missing is reported, then recovery stops at the next WHEN, THEN, ELSE or END so the CASE can
    // continue.
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, PG_THEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // WHEN value_expression
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_when_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<case expr when clause>");
    r = consumeToken(b, PG_WHEN);
    // WHEN pins, so a WHEN with a broken condition still counts as a clause, and the THEN clause
    // after it is attempted by the caller.
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, PG_WHEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // case_expr_when_clause case_expr_then_clause
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<case expr when then clause>");
    r = case_expr_when_clause(b, l + 1);
    // The pair pins on the WHEN clause. If that matched, even incompletely, a missing THEN clause
    // is reported but the pair still returns true, so the loop in case_expr_body_1 keeps going.
    p = r;
    r = r && case_expr_then_clause(b, l + 1);
    exit_section_(b, l, m, PG_CASE_WHEN_THEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // op_eq
  // | op_ge
  // | op_gt
  // | op_le
  // | op_lt
  // | op_neq
  // | op_neq2
  // | op_bitwiseNot
  // | op_regexpIlike
  static boolean comparison_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every alternative is a single distinct token type, so at most one can match the current
    // token and the order does not change the result.
    r = consumeTokenSmart(b, PG_OP_EQ);
    if (!r) r = consumeTokenSmart(b, PG_OP_GE);
    if (!r) r = consumeTokenSmart(b, PG_OP_GT);
    if (!r) r = consumeTokenSmart(b, PG_OP_LE);
    if (!r) r = consumeTokenSmart(b, PG_OP_LT);
    if (!r) r = consumeTokenSmart(b, PG_OP_NEQ);
    if (!r) r = consumeTokenSmart(b, PG_OP_NEQ2);
    if (!r) r = consumeTokenSmart(b, PG_OP_BITWISE_NOT);
    if (!r) r = consumeTokenSmart(b, PG_OP_REGEXP_ILIKE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &(&op_custom <<parser>>) op_custom
  static boolean custom_operator_op(PsiBuilder b, int l, Parser parser) {
    if (!recursion_guard_(b, l, "custom_operator_op")) return false;
    // Only a PG_OP_CUSTOM token can start this; the parser argument then decides from the token's
    // text whether this operator family accepts it.
    if (!nextTokenIsFast(b, PG_OP_CUSTOM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead checks the token without consuming it; only afterwards is the PG_OP_CUSTOM
    // token itself consumed, so the tree keeps its token type. E.g. with range_op's parser, a
    // custom token spelled '&<' passes, while one spelled otherwise fails and nothing is consumed.
    r = custom_operator_op_0(b, l + 1, parser);
    r = r && consumeToken(b, PG_OP_CUSTOM);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(&op_custom <<parser>>)
  private static boolean custom_operator_op_0(PsiBuilder b, int l, Parser parser) {
    if (!recursion_guard_(b, l, "custom_operator_op_0")) return false;
    boolean r;
    // _AND_ section: a positive lookahead whose consumption is always rolled back; only the
    // boolean result is kept.
    Marker m = enter_section_(b, l, _AND_, null);
    r = custom_operator_op_0_0(b, l + 1, parser);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // &op_custom <<parser>>
  private static boolean custom_operator_op_0_0(PsiBuilder b, int l, Parser parser) {
    if (!recursion_guard_(b, l, "custom_operator_op_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = custom_operator_op_0_0_0(b, l + 1);
    // parser.parse receives l rather than l + 1; each Parser constant below adds one itself.
    r = r && parser.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // &op_custom
  private static boolean custom_operator_op_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "custom_operator_op_0_0_0")) return false;
    boolean r;
    // Rechecks the token type without consuming it, so the parser argument sees that same token
    // next.
    Marker m = enter_section_(b, l, _AND_, null);
    r = consumeTokenSmart(b, PG_OP_CUSTOM);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // op_bitwiseXor
  // | op_custom
  static boolean geometric_prefix_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "geometric_prefix_op")) return false;
    // Prefix operators for geometric literals: an XOR token, or any custom-operator token whatever
    // its text.
    if (!nextTokenIsFast(b, PG_OP_BITWISE_XOR, PG_OP_CUSTOM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_OP_BITWISE_XOR);
    if (!r) r = consumeTokenSmart(b, PG_OP_CUSTOM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT? IN
  static boolean in_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_op")) return false;
    // Same NOT-first pattern as between_op: NOT IN, else a bare IN.
    if (!nextTokenIsFast(b, PG_IN, PG_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = in_op_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, PG_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT IN
  private static boolean in_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokensSmart(b, 0, PG_NOT, PG_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LIKE | ILIKE | SIMILAR TO
  static boolean like_inner_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_inner_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LIKE and ILIKE are single tokens. SIMILAR TO needs two, so it is read through
    // like_inner_op_2, whose section undoes a lone SIMILAR.
    r = consumeTokenSmart(b, PG_LIKE);
    if (!r) r = consumeTokenSmart(b, PG_ILIKE);
    if (!r) r = like_inner_op_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SIMILAR TO
  private static boolean like_inner_op_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_inner_op_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokensSmart(b, 0, PG_SIMILAR, PG_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '{' ESCAPE root_expr '}'
  public static boolean odbc_escape(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "odbc_escape")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<odbc escape>");
    // No pin: all four parts must match or the whole section is rolled back, so a '{' not followed
    // by ESCAPE leaves the input untouched. The escape value is a full expression with no bound
    // (-1), and the node is typed PG_SPECIAL_LITERAL.
    r = consumeToken(b, "{");
    r = r && consumeToken(b, PG_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    r = r && consumeToken(b, "}");
    exit_section_(b, l, m, PG_SPECIAL_LITERAL, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // OPERATOR '(' anyOperatorRef ')'
  static boolean operator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator")) return false;
    // OPERATOR is required up front and then pins the rule.
    if (!nextTokenIs(b, PG_OPERATOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_OPERATOR);
    p = r;
    // report_error_ records a missing '(' but lets parsing continue; r holds false from then on.
    r = p && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    // The guard here is p, not r, so the operator reference is still attempted after a missing
    // '('.
    r = p && report_error_(b, anyOperatorRef(b, l + 1)) && r;
    // The closing ')' is not wrapped in report_error_; if it is missing, the pinned exit_section_
    // reports it and the rule still returns true.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // custom_operator_op ('&<'|'&>'|'-|-')
  static boolean range_op(PsiBuilder b, int l) {
    // Delegates at once with no recursion guard of its own; custom_operator_op performs the guard
    // at l + 1.
    return custom_operator_op(b, l + 1, range_op_0_0_parser_);
  }

  // '&<'|'&>'|'-|-'
  private static boolean range_op_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_op_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each string is matched against the text of the current custom-operator token, which
    // custom_operator_op then consumes.
    r = consumeTokenSmart(b, "&<");
    if (!r) r = consumeTokenSmart(b, "&>");
    if (!r) r = consumeTokenSmart(b, "-|-");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseSimpleExpression 7>>
  public static boolean ref_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_expr")) return false;
    boolean r;
    // With _COLLAPSE_, the marker is dropped rather than done when it would cover exactly the same
    // text as the node just completed inside it. The "<expression>" name is what error messages
    // show.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    // Reads a simple operand at level 7; when a larger node results, it is typed
    // PG_BINARY_EXPRESSION.
    r = parseSimpleExpression(b, l + 1, 7);
    exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression
  static boolean row_constructor_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = value_expression(b, l + 1);
    // On failure, the section recovers with comma_paren_semicolon_recover_parser_ from
    // PgDdlParsing, so a broken element is skipped instead of derailing the rest of the list.
    exit_section_(b, l, m, null, r, false, PgDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // row_constructor_element (',' row_constructor_element)*
  static boolean row_constructor_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_element_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The empty prefix always succeeds, so p is true from the start. The list pins at once and
    // returns true whenever the recursion guard passes.
    r = row_constructor_element_list_0(b, l + 1);
    p = r;
    // A missing first element is only reported; the comma loop still runs.
    r = r && report_error_(b, row_constructor_element(b, l + 1));
    r = p && row_constructor_element_list_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // empty prefix, always matches
  private static boolean row_constructor_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  // (',' row_constructor_element)*
  private static boolean row_constructor_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_element_list_2")) return false;
    // Zero or more comma-element pairs; the position guard ends the loop if an iteration succeeds
    // without consuming input. The method always returns true.
    while (true) {
      int c = current_position_(b);
      if (!row_constructor_element_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "row_constructor_element_list_2", c)) break;
    }
    return true;
  }

  // ',' row_constructor_element
  private static boolean row_constructor_element_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_element_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_COMMA);
    // The comma pins each pair. E.g. in a list ending "b, )" the last comma is consumed, the
    // missing element is reported, and the next iteration finds no comma and ends the loop.
    p = r;
    r = r && report_error_(b, row_constructor_element(b, l + 1));
    // clearVariants only runs when the comma matched, and its result is folded into r.
    r = p && clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // subquery_expr | value_paren_expression
  static boolean subquery_or_paren(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_or_paren")) return false;
    // Both alternatives start with '('. subquery_expr is tried first and only proceeds once SELECT
    // or WITH follows; otherwise its attempt is rolled back and value_paren_expression reads the
    // same '('.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subquery_expr(b, l + 1);
    if (!r) r = value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (SYMMETRIC | ASYMMETRIC)?
  static boolean symmetric_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "symmetric_opt")) return false;
    // Result ignored: the keyword is optional, so the rule always succeeds and consumes at most
    // one token.
    symmetric_opt_0(b, l + 1);
    return true;
  }

  // SYMMETRIC | ASYMMETRIC
  private static boolean symmetric_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "symmetric_opt_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SYMMETRIC);
    if (!r) r = consumeToken(b, PG_ASYMMETRIC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // op_overlap
  // | op_contains
  // | op_contained
  // | custom_operator_op ('@@'|'@@@')
  static boolean text_search_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "text_search_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Three fixed token types come first, then a custom-operator token that is accepted only if
    // its text is '@@' or '@@@'.
    r = consumeTokenSmart(b, PG_OP_OVERLAP);
    if (!r) r = consumeTokenSmart(b, PG_OP_CONTAINS);
    if (!r) r = consumeTokenSmart(b, PG_OP_CONTAINED);
    if (!r) r = custom_operator_op(b, l + 1, text_search_op_3_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@@'|'@@@'
  private static boolean text_search_op_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "text_search_op_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, "@@");
    if (!r) r = consumeTokenSmart(b, "@@@");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseSimpleExpression 5>> <<commaParenSemicolonFast>>
  // | root_expr
  static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Fast path first: a simple expression at level 5 counts only if commaParenSemicolonFast also
    // succeeds right after it. Otherwise that section is rolled back and the same tokens are
    // parsed again.
    r = value_expression_0(b, l + 1);
    // Fallback: the full expression parser with no priority bound (-1), which can absorb every
    // operator.
    if (!r) r = root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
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
  // &'(' parenthesized_values_expr
  static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression")) return false;
    // The next token must be '(' here, so the optional ROW accepted by parenthesized_values_expr
    // is never taken through this path.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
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
    boolean r;
    // Positive lookahead on '(' that is rolled back, so parenthesized_values_expr consumes the
    // parenthesis itself.
    Marker m = enter_section_(b, l, _AND_, null);
    r = consumeToken(b, PG_LEFT_PAREN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // prefix or atom expression followed by binary and postfix operators of higher priority
  public static boolean root_expr(PsiBuilder b, int l, int root) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    // Registers "<expression>" as an expected item at this position before any alternative is
    // tried, so a total mismatch is reported in those terms.
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    // Prefix and atom forms are tried in this order, and the first match wins. Order matters where
    // forms overlap: subquery_expr precedes parenthesized_values_expr, so '(' followed by SELECT
    // becomes a query, and atom_expr is the last resort.
    r = unary_not_expr(b, l + 1);
    if (!r) r = unary_geometric_expr(b, l + 1);
    if (!r) r = unary_other_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = unary_type_ctor_expr(b, l + 1);
    if (!r) r = subquery_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = unary_collation_for_expr(b, l + 1);
    if (!r) r = inet_ctor_expr(b, l + 1);
    if (!r) r = mac_ctor_expr(b, l + 1);
    if (!r) r = text_ctor_expr(b, l + 1);
    if (!r) r = atom_expr(b, l + 1);
    // p records that the leading operand matched. Because the method returns r || p, root_expr
    // succeeds whenever that happened, even if a trailing operator's right side is broken; such
    // errors are reported inside the loop.
    p = r;
    r = r && root_expr_0(b, l + 1, root);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Operator loop of the precedence parser. root is the lowest priority this call may still take:
   * a branch guarded by root < N is open only while the bound is below N. Most branches read their
   * right operand with root N, so an operator of the same level ends the operand and is taken by
   * the outer loop, which gives left grouping. E.g. a - b - c: the right side of the first minus
   * runs at 11, refuses the second, and the outer loop builds (a - b) - c.
   */
  public static boolean root_expr_0(PsiBuilder b, int l, int root) {
    if (!recursion_guard_(b, l, "root_expr_0")) return false;
    boolean r = true;
    while (true) {
      // _LEFT_ makes the new marker start before the node just completed, so a matched operator
      // wraps the left operand, itself and the right operand into one node. The final else branch
      // drops it.
      Marker m = enter_section_(b, l, _LEFT_, null);
      // OR is open only at the top bound (-1). Its right side runs at 0, where AND is still open
      // but OR is not: a OR b AND c gives a OR (b AND c).
      if (root < 0 && consumeTokenSmart(b, PG_OR)) {
        r = root_expr(b, l, 0);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 1 && consumeTokenSmart(b, PG_AND)) {
        r = root_expr(b, l, 1);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 3 && consumeTokenSmart(b, PG_OP_ASSIGN)) {
        r = root_expr(b, l, 2);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 4 && set_comparison_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 4 && comparison_op(b, l + 1)) {
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 4 && leftMarkerIs(b, PG_SPECIAL_LITERAL) && inet_comp_expr_0(b, l + 1)) {
        r = root_expr(b, l, 19);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 4 && range_op(b, l + 1)) {
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 4 && text_search_op(b, l + 1)) {
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 5 && like_expr_0(b, l + 1)) {
        // The pattern is read at 5, so it stops before another LIKE and any lower-priority
        // operator. report_error_ lets the ESCAPE step below run even when the pattern is missing.
        r = report_error_(b, root_expr(b, l, 5));
        // like_expr_1 always returns true, so r here depends only on the pattern.
        r = like_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 6 && consumeTokenSmart(b, PG_OVERLAPS)) {
        r = root_expr(b, l, 6);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 7 && between_expr_0(b, l + 1)) {
        r = report_error_(b, root_expr(b, l, 8));
        r = between_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, PG_BETWEEN_EXPRESSION, r, true, null);
      } else if (root < 8 && in_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 9 && consumeTokenSmart(b, PG_OP_FACTORIAL)) {
        r = true;
        exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, true, null);
      } else if (root < 9 && consumeTokenSmart(b, PG_OP_BITWISE_OR)) {
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 9 && consumeTokenSmart(b, PG_OP_BITWISE_AND)) {
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 9 && shift_expr_0(b, l + 1)) {
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 9 && with_time_zone_expr_0(b, l + 1)) {
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 9 && consumeTokenSmart(b, PG_OP_CONCAT)) {
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 9 && consumeTokenSmart(b, PG_OP_BITWISE_XOR)) {
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 9 && other_operator_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 9 && collate_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 10 && parseTokensSmart(b, 0, PG_IS, PG_DOCUMENT)) {
        r = true;
        exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, true, null);
      } else if (root < 10 && is_expr_0(b, l + 1)) {
        // The value after IS, IS NOT or IS [NOT] DISTINCT FROM is the right operand at 10, so
        // arithmetic binds inside it but the level-9 operators and lower do not.
        r = root_expr(b, l, 10);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 10 && unary_nulltest_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, true, null);
      } else if (root < 11 && add_sub_expr_0(b, l + 1)) {
        r = root_expr(b, l, 11);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 12 && mul_div_expr_0(b, l + 1)) {
        r = root_expr(b, l, 12);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 13 && consumeTokenSmart(b, PG_OP_EXP)) {
        r = root_expr(b, l, 13);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 16 && consumeTokenSmart(b, PG_LEFT_BRACKET)) {
        // The index is bounded at 16, so casts and '.' steps may appear inside it. The loop
        // repeats, so two subscripts in a row group as (a[i])[j].
        r = report_error_(b, root_expr(b, l, 16));
        // The closing bracket is required; if it is missing, r turns false and the pinned exit
        // reports it.
        r = consumeToken(b, PG_RIGHT_BRACKET) && r;
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else if (root < 17 && type_cast_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, PG_TYPE_CAST_EXPRESSION, r, true, null);
      } else if (root < 19 && consumeTokenSmart(b, PG_DOT)) {
        r = root_expr(b, l, 19);
        exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      } else {
        // No operator matched, so the _LEFT_ marker is dropped and the loop ends. r still holds
        // the last operator's result, or its initial true if none matched.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // NOT root_expr =2
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_not_expr")) return false;
    // Cheap lookahead on NOT before any marker is opened.
    if (!nextTokenIsFast(b, PG_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, PG_NOT);
    p = r;
    // NOT pins, and its operand uses root 2, so it takes comparisons and the assign operator but
    // stops at AND and OR. NOT a = b AND c gives (NOT (a = b)) AND c.
    r = p && root_expr(b, l, 2);
    exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // comparison_op (ANY | SOME | ALL) subquery_or_paren
  private static boolean set_comparison_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_comparison_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // E.g. x op_eq ANY followed by a parenthesised operand: all three parts must match, or the
    // section is rolled back for the plain comparison branch.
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
    r = consumeTokenSmart(b, PG_ANY);
    if (!r) r = consumeTokenSmart(b, PG_SOME);
    if (!r) r = consumeTokenSmart(b, PG_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // comparison_op
  // | '<<='
  // | '>>='
  private static boolean inet_comp_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inet_comp_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comparison_op(b, l + 1);
    // After the standard comparison operators, the strings '<<=' and '>>=' are matched against the
    // current token's text.
    if (!r) r = consumeTokenSmart(b, "<<=");
    if (!r) r = consumeTokenSmart(b, ">>=");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // geometric_prefix_op (<<parseString>>|unary_type_ctor_expr)
  public static boolean unary_geometric_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_geometric_expr")) return false;
    // Same two start tokens as geometric_prefix_op, checked cheaply before a marker is opened.
    if (!nextTokenIsFast(b, PG_OP_BITWISE_XOR, PG_OP_CUSTOM)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    // No pin: if the prefix operator is not followed by a string or a type-constructor literal,
    // the whole section is rolled back, so root_expr can try its later alternatives from the same
    // token.
    r = geometric_prefix_op(b, l + 1);
    r = r && unary_geometric_expr_1(b, l + 1);
    exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, false, null);
    return r;
  }

  // <<parseString>>|unary_type_ctor_expr
  private static boolean unary_geometric_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_geometric_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = unary_type_ctor_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT like_inner_op | LIKE | ILIKE | SIMILAR TO
  private static boolean like_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT followed by LIKE, ILIKE or SIMILAR TO is tried first. If NOT is followed by anything
    // else, that attempt is rolled back and NOT is left for other branches.
    r = like_expr_0_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, PG_LIKE);
    if (!r) r = consumeTokenSmart(b, PG_ILIKE);
    if (!r) r = parseTokensSmart(b, 0, PG_SIMILAR, PG_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT like_inner_op
  private static boolean like_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_NOT);
    r = r && like_inner_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ESCAPE root_expr | odbc_escape)?
  private static boolean like_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1")) return false;
    // Result ignored: the escape clause is optional.
    like_expr_1_0(b, l + 1);
    return true;
  }

  // ESCAPE root_expr | odbc_escape
  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Either ESCAPE with an unbounded expression or the brace form odbc_escape; each alternative
    // is all-or-nothing.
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
    r = consumeToken(b, PG_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // between_op symmetric_opt
  private static boolean between_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Reads only the operator part, [NOT] BETWEEN and an optional SYMMETRIC or ASYMMETRIC; the
    // bounds are read by the caller.
    r = between_op(b, l + 1);
    r = r && symmetric_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AND root_expr =8
  private static boolean between_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_AND);
    // The upper bound also uses level 8, matching the lower bound, so a following AND is left to
    // the outer loop.
    r = r && root_expr(b, l + 1, 8);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // in_op subquery_or_paren
  private static boolean in_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // E.g. NOT IN (1, 2): in_op takes NOT IN and subquery_or_paren reads the list. An IN not
    // followed by '(' fails and is rolled back.
    r = in_op(b, l + 1);
    r = r && subquery_or_paren(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // op_leftShift
  // | op_rightShift
  private static boolean shift_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shift_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_OP_LEFT_SHIFT);
    if (!r) r = consumeTokenSmart(b, PG_OP_RIGHT_SHIFT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AT TIME ZONE
  // | WITH TIME ZONE
  // | TIME ZONE
  private static boolean with_time_zone_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The longer phrases are tried first and the bare TIME ZONE last; a partial phrase, such as AT
    // without TIME ZONE, is undone by the section.
    r = parseTokensSmart(b, 0, PG_AT, PG_TIME, PG_ZONE);
    if (!r) r = parseTokensSmart(b, 0, PG_WITH, PG_TIME, PG_ZONE);
    if (!r) r = parseTokensSmart(b, 0, PG_TIME, PG_ZONE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // operator_ref_ext (root_expr =-1)?
  private static boolean other_operator_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_operator_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The operator reference rule lives in PgDdlParsing; only if it matches is an operand
    // attempted.
    r = PgDdlParsing.operator_ref_ext(b, l + 1);
    r = r && other_operator_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (root_expr =-1)?
  private static boolean other_operator_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_operator_expr_0_1")) return false;
    // Result ignored: the operand is optional, so other_operator_expr_0 succeeds once the operator
    // reference matched.
    root_expr(b, l + 1, -1);
    return true;
  }

  /* ********************************************************** */
  // !'?' operator_ref_ext root_expr =9
  public static boolean unary_other_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_other_expr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The '?' exclusion runs before operator_ref_ext, so a '?' token never starts this prefix
    // form.
    r = unary_other_expr_0(b, l + 1);
    p = r;
    // Once an operator reference matched, the rule pins and reads its operand at 9, so level-9 and
    // lower operators after it are left to the outer loop.
    r = p && root_expr(b, l, 9);
    exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // !'?' operator_ref_ext
  private static boolean unary_other_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_other_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = unary_other_expr_0_0(b, l + 1);
    r = r && PgDdlParsing.operator_ref_ext(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !'?'
  private static boolean unary_other_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_other_expr_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // '?' is probed and always rolled back by the _NOT_ section; only the negated result is kept.
    r = !consumeTokenSmart(b, "?");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COLLATE collation_ref
  private static boolean collate_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_COLLATE);
    // The collation name is parsed by PgGeneratedParser; both parts must match or COLLATE is left
    // unconsumed.
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IS NOT? (DISTINCT FROM)?
  private static boolean is_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only IS is required; NOT and DISTINCT FROM are optional, so all four IS forms end here and
    // the value after them becomes the right operand.
    r = consumeTokenSmart(b, PG_IS);
    r = r && is_expr_0_1(b, l + 1);
    r = r && is_expr_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean is_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0_1")) return false;
    consumeTokenSmart(b, PG_NOT);
    return true;
  }

  // (DISTINCT FROM)?
  private static boolean is_expr_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0_2")) return false;
    parseTokensSmart(b, 0, PG_DISTINCT, PG_FROM);
    return true;
  }

  /* ********************************************************** */
  // ISNULL
  // | NOTNULL
  private static boolean unary_nulltest_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_nulltest_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_ISNULL);
    if (!r) r = consumeTokenSmart(b, PG_NOTNULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // op_minus
  // | op_plus
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only the operator token is read; root_expr_0 reads the right operand at 11.
    r = consumeTokenSmart(b, PG_OP_MINUS);
    if (!r) r = consumeTokenSmart(b, PG_OP_PLUS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // op_mul
  // | op_div
  // | op_modulo
  // | op_exp
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Since this runs before the level-13 branch, x op_exp y op_mul z groups as (x op_exp y)
    // op_mul z. Meanwhile x op_mul y op_exp z gives x op_mul (y op_exp z), the exponent being
    // reached through level 13 inside the right operand.
    r = consumeTokenSmart(b, PG_OP_MUL);
    if (!r) r = consumeTokenSmart(b, PG_OP_DIV);
    if (!r) r = consumeTokenSmart(b, PG_OP_MODULO);
    if (!r) r = consumeTokenSmart(b, PG_OP_EXP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // unary prefix operator followed by root_expr =14
  public static boolean unary_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unary_expr_0(b, l + 1);
    p = r;
    // The operand uses root 14, so a prefix operator covers subscripts, casts and '.' steps but no
    // binary operator. In a op_mul b, a prefix on a covers only a, and the outer loop takes
    // op_mul.
    r = p && root_expr(b, l, 14);
    exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // op_minus | op_plus | op_bitwiseNot | op_sqrt | op_cbrt | op_factorial2 | op_abs
  private static boolean unary_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The minus and plus tokens also serve the binary branch; position decides which one applies,
    // prefix at the start of an operand and binary after one.
    r = consumeTokenSmart(b, PG_OP_MINUS);
    if (!r) r = consumeTokenSmart(b, PG_OP_PLUS);
    if (!r) r = consumeTokenSmart(b, PG_OP_BITWISE_NOT);
    if (!r) r = consumeTokenSmart(b, PG_OP_SQRT);
    if (!r) r = consumeTokenSmart(b, PG_OP_CBRT);
    if (!r) r = consumeTokenSmart(b, PG_OP_FACTORIAL2);
    if (!r) r = consumeTokenSmart(b, PG_OP_ABS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CASE case_expr_body END
  public static boolean case_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr")) return false;
    // Cheap lookahead on CASE before any marker is opened.
    if (!nextTokenIsFast(b, PG_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, PG_CASE);
    p = r;
    // CASE pins. A broken body is reported, and END is still required after it; the node is typed
    // PG_CASE_EXPRESSION.
    r = p && report_error_(b, case_expr_body(b, l + 1));
    r = p && consumeToken(b, PG_END) && r;
    exit_section_(b, l, m, PG_CASE_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // op_cast type_element
  private static boolean type_cast_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_cast_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_OP_CAST);
    // The type comes from PgDdlParsing; if it is missing, the section is rolled back and the cast
    // token is left for other branches.
    r = r && PgDdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_element <<parseString>>
  public static boolean unary_type_ctor_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_type_ctor_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    // A type name directly followed by a string, typed PG_SPECIAL_LITERAL. If the type matches but
    // no string follows, the section is rolled back so a plain name can still be read by later
    // alternatives such as atom_expr.
    r = PgDdlParsing.type_element(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, PG_SPECIAL_LITERAL, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' &(SELECT | WITH) query_expression ')'
  public static boolean subquery_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr")) return false;
    if (!nextTokenIsFast(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // '(' and the SELECT/WITH lookahead are not pinned, so without SELECT or WITH the rule fails
    // cleanly and rolls back.
    r = consumeTokenSmart(b, PG_LEFT_PAREN);
    r = r && subquery_expr_1(b, l + 1);
    r = r && PgDmlParsing.query_expression(b, l + 1);
    // p is set only after query_expression succeeds; from then on, a missing ')' is reported while
    // the rule still returns true.
    p = r;
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, l, m, PG_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // &(SELECT | WITH)
  private static boolean subquery_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr_1")) return false;
    boolean r;
    // Positive lookahead that is rolled back, so query_expression itself sees SELECT or WITH.
    Marker m = enter_section_(b, l, _AND_, null);
    r = subquery_expr_1_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // SELECT | WITH
  private static boolean subquery_expr_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_SELECT);
    if (!r) r = consumeTokenSmart(b, PG_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ROW? '(' row_constructor_element_list ')'
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    // Either ROW or '(' may start the form; a ROW not followed by '(' fails and is rolled back
    // because '(' is the pin.
    if (!nextTokenIsFast(b, PG_LEFT_PAREN, PG_ROW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = parenthesized_values_expr_0(b, l + 1);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    p = r;
    // The element list always returns true, so its problems are reported inside it; a missing ')'
    // then makes r false under the pin.
    r = r && report_error_(b, row_constructor_element_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, PG_PARENTHESIZED_EXPRESSION, r, p, null);
    return r || p;
  }

  // ROW?
  private static boolean parenthesized_values_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr_0")) return false;
    // Result ignored: ROW is optional.
    consumeTokenSmart(b, PG_ROW);
    return true;
  }

  /* ********************************************************** */
  // COLLATION FOR root_expr
  public static boolean unary_collation_for_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_collation_for_expr")) return false;
    if (!nextTokenIsFast(b, PG_COLLATION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // COLLATION FOR is the pin. The operand that follows has no bound (-1), so it absorbs every
    // later operator down to OR.
    r = parseTokensSmart(b, 0, PG_COLLATION, PG_FOR);
    p = r;
    r = p && root_expr(b, l, -1);
    exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &(INET|CIDR) unary_type_ctor_expr
  public static boolean inet_ctor_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inet_ctor_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    // Positive lookahead on INET or CIDR that is rolled back, so unary_type_ctor_expr reads the
    // type keyword itself along with its string.
    r = inet_ctor_expr_0(b, l + 1);
    r = r && unary_type_ctor_expr(b, l + 1);
    exit_section_(b, l, m, PG_SPECIAL_LITERAL, r, false, null);
    return r;
  }

  // &(INET|CIDR)
  private static boolean inet_ctor_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inet_ctor_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = inet_ctor_expr_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // INET|CIDR
  private static boolean inet_ctor_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inet_ctor_expr_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, PG_INET);
    if (!r) r = consumeTokenSmart(b, PG_CIDR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &MACADDR unary_type_ctor_expr
  public static boolean mac_ctor_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mac_ctor_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    // Same lookahead pattern, gated on MACADDR.
    r = mac_ctor_expr_0(b, l + 1);
    r = r && unary_type_ctor_expr(b, l + 1);
    exit_section_(b, l, m, PG_SPECIAL_LITERAL, r, false, null);
    return r;
  }

  // &MACADDR
  private static boolean mac_ctor_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mac_ctor_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = consumeTokenSmart(b, PG_MACADDR);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &TEXT unary_type_ctor_expr
  public static boolean text_ctor_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "text_ctor_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    // Same lookahead pattern, gated on TEXT.
    r = text_ctor_expr_0(b, l + 1);
    r = r && unary_type_ctor_expr(b, l + 1);
    exit_section_(b, l, m, PG_SPECIAL_LITERAL, r, false, null);
    return r;
  }

  // &TEXT
  private static boolean text_ctor_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "text_ctor_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = consumeTokenSmart(b, PG_TEXT);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<parseSimpleExpression 7>>
  public static boolean atom_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    // Last prefix alternative in root_expr: it reads a simple operand at level 7 like ref_expr,
    // but passes no element type to exit_section_.
    r = parseSimpleExpression(b, l + 1, 7);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * Wraps case_clause_recover so the CASE clause rules can hand it to exit_section_ as their
   * recovery predicate; it adds one nesting level.
   */
  final static Parser case_clause_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };
  /**
   * Text check for range_op, handed to custom_operator_op so that only '&<', '&>' or '-|-' custom
   * tokens qualify.
   */
  final static Parser range_op_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return range_op_0_0(b, l + 1);
    }
  };
  /**
   * Text check for text_search_op, handed to custom_operator_op so that only '@@' or '@@@' custom
   * tokens qualify.
   */
  final static Parser text_search_op_3_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return text_search_op_3_0(b, l + 1);
    }
  };
}
