/*
 * Parses SQLite expressions into PSI through a PsiBuilder, by recursive descent with precedence
 * climbing. root_expr reads one prefix or primary form. root_expr_0 then attaches infix and
 * postfix operators whose priority is above the caller's limit g, calling root_expr at each
 * operator's own priority to read its right operand. value_expression is the entry for CASE
 * clauses and list elements, and it tries a shortcut before the full parser. Rules check the
 * nesting level l with recursion_guard_, and each enter_section_ is paired with an exit_section_
 * that keeps or rolls back consumed tokens according to the result and the pin flag.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;

/**
 * Holds no instance state: all position and tree state lives in the builder b, and the only static
 * field is the recovery parser below.
 */
public class SqliteExpressionParsing {
  /**
   * Matches BETWEEN, trying the two-token NOT BETWEEN first; the quick next-token check rejects
   * anything not starting with BETWEEN or NOT before a section is opened. For "a NOT IN (1)", both
   * alternatives fail and the section returns the NOT to the input, so root_expr_0 can try its
   * later branches.
   */
  static boolean between_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_op")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsFast(b, SQLITE_BETWEEN, SQLITE_NOT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = between_op_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_BETWEEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * NOT and BETWEEN are consumed as one unit inside their own section, so a NOT followed by
   * anything else is rolled back.
   */
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_op_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 0, SQLITE_NOT, SQLITE_BETWEEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps case_clause_recover as a Parser so it can be handed to exit_section_ as the recovery
   * predicate of the CASE clause rules.
   */
  final static GeneratedParserUtilBase.Parser case_clause_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };

  /**
   * Recovery predicate for CASE clauses. It succeeds only when the next token is not a reserved
   * keyword, WHEN, THEN, ELSE or END, and statement_recover also succeeds. Tokens are skipped
   * while it succeeds, so recovery stops at the next clause keyword.
   */
  static boolean case_clause_recover(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = case_clause_recover_0(b, l + 1);
    r = r && SqliteGeneratedParser.statement_recover(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Negative lookahead: the _NOT_ section always rolls back whatever case_clause_recover_0_0
   * consumed, so this only reports that the next token is outside the stop set.
   */
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_, null);
    r = !case_clause_recover_0_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * The stop set for recovery: the reserved keyword condition is tried first, then the four CASE
   * keywords.
   */
  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_WHEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_THEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_ELSE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_END);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Body between CASE and END: an optional operand, one or more WHEN ... THEN pairs, then an
   * optional ELSE. For "CASE x WHEN 1 THEN 'a' ELSE 'b' END", the three parts match x, the single
   * pair and the ELSE clause; case_expr consumes END itself.
   */
  static boolean case_expr_body(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = case_expr_body_0(b, l + 1);
    r = r && case_expr_body_1(b, l + 1);
    r = r && case_expr_body_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional operand of a simple CASE; it always succeeds, because a searched CASE has no operand.
   */
  private static boolean case_expr_body_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0")) return false;
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  /**
   * Parses the operand only when the next token is not WHEN, so in "CASE WHEN a THEN 1 END" the
   * WHEN is left for the first pair instead of being taken as the start of an operand.
   */
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Negative lookahead that is true only if WHEN is not next; the _NOT_ section puts back the
   * token it tried to consume.
   */
  private static boolean case_expr_body_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_, null);
    r = !SqlGeneratedParserUtil.consumeToken(b, SQLITE_WHEN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * The first pair is required, and the loop then adds more until a pair fails.
   * empty_element_parsed_guard_ ends the loop if a pass reported success while the position stayed
   * at c, so a pass that makes no progress cannot repeat forever.
   */
  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = case_expr_when_then_clause(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!case_expr_when_then_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional ELSE: its result is ignored, so the body still matches when there is no ELSE.
   */
  private static boolean case_expr_body_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_2")) return false;
    case_expr_else_clause(b, l + 1);
    return true;
  }

  /**
   * ELSE followed by a value. Once ELSE is consumed the clause is pinned, so a missing value still
   * gives an ELSE_CLAUSE node carrying an error, and case_clause_recover_parser_ decides which
   * tokens to skip. Returns true whenever ELSE was seen.
   */
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_else_clause")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<case expr else clause>");
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_ELSE);
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_ELSE_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /**
   * Same shape as the ELSE clause, but with THEN: in "WHEN a THEN END" the THEN_CLAUSE node is
   * kept with an error rather than the whole CASE failing.
   */
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_then_clause")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<case expr then clause>");
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_THEN);
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_THEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /**
   * Same pinned shape with WHEN. The value goes through value_expression, so the shortcut path
   * applies here as well.
   */
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_clause")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<case expr when clause>");
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_WHEN);
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_WHEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /**
   * Pinned once the WHEN clause matches, so "WHEN a END" still yields a CASE_WHEN_THEN_CLAUSE node
   * with the THEN error and returns true. As a result, case_expr_body_1 keeps looping only while
   * each pass begins with WHEN.
   */
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<case expr when then clause>");
    r = case_expr_when_clause(b, l + 1);
    p = r;
    r = r && case_expr_then_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_CASE_WHEN_THEN_CLAUSE, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /**
   * Alternatives are tried in order, and the first matching token is consumed. All of them have
   * priority 5 in root_expr_0, so in "a < b + 1" the operand call reads b + 1 first.
   */
  static boolean comparison_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_EQ);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_EQQ);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_GE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_GT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_LE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_LT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_NEQ);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_NEQ2);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Works like between_op, but for IN: the NOT IN pair is tried first, then bare IN, with a quick
   * reject when the next token is neither IN nor NOT.
   */
  static boolean in_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_op")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsFast(b, SQLITE_IN, SQLITE_NOT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = in_op_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_IN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * NOT and IN are consumed together, so a lone NOT is rolled back.
   */
  private static boolean in_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_op_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 0, SQLITE_NOT, SQLITE_IN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * One list element. When the value fails, the recovery parser taken from SqliteDdlParsing
   * decides which tokens are skipped before the list continues.
   */
  static boolean row_constructor_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_element")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, SqliteDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /**
   * List with at least one element. The first part always succeeds, so p is true and the list is
   * pinned from the start: a missing first element, as in "()", is reported as an error instead of
   * failing the list. The tail is guarded by p rather than r, so it is still read after a bad
   * first element.
   */
  static boolean row_constructor_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_element_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = row_constructor_element_list_0(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, row_constructor_element(b, l + 1));
    r = p && row_constructor_element_list_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Always succeeds without consuming anything; this is what pins row_constructor_element_list
   * before its first element.
   */
  private static boolean row_constructor_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  /**
   * Reads zero or more ", element" repeats. It stops at the first pass that fails or makes no
   * progress, and always succeeds.
   */
  private static boolean row_constructor_element_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_element_list_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!row_constructor_element_list_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "row_constructor_element_list_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /**
   * The comma pins each repeat, so in "(1, )" the comma is kept and the missing element is
   * reported instead of rolled back. clearVariants runs only after a comma was consumed.
   */
  private static boolean row_constructor_element_list_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_element_list_2_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_COMMA);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, row_constructor_element(b, l + 1));
    r = p && SqlGeneratedParserUtil.clearVariants(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Tries the shortcut in value_expression_0 first. If it fails, the section rolls back to the
   * same start and root_expr runs with g = -1, which allows every operator including OR.
   */
  static boolean value_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = value_expression_0(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A simple expression is accepted only if commaParenSemicolonFast also holds right after it.
   * Otherwise the whole section, including the simple expression, is rolled back.
   */
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 5);
    r = r && SqlGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parenthesized value list used as an IN target. The _AND_ lookahead confirms "(" without
   * consuming it, leaving parenthesized_values_expr to consume it and build the node.
   */
  static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_paren_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = value_paren_expression_0(b, l + 1);
    r = r && parenthesized_values_expr(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Positive lookahead: the _AND_ section rolls back the paren it consumed, whether or not it
   * matched.
   */
  private static boolean value_paren_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_paren_expression_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  //// EXPRESSIONS
  public static boolean root_expr(PsiBuilder b, int l, int g) {
    // Parses one expression whose operators all have priority above g; callers pass -1 for a whole
    // expression. Prefix forms are tried in order, and subquery_expr must come before
    // parenthesized_values_expr because both start with "(" and only the first checks for SELECT.
    // Once any prefix form matches, p pins the section, so an error in a trailing operator keeps
    // the parsed operand.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "root_expr")) return false;
    // Registers "<expression>" as the expected item, so an error at this position names an
    // expression.
    SqlGeneratedParserUtil.addVariant(b, "<expression>");
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<expression>");
    r = unary_not_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = unary_binary_expr(b, l + 1);
    if (!r) r = subquery_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = atom_expr(b, l + 1);
    p = r;
    r = r && root_expr_0(b, l + 1, g);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Each pass opens a _LEFT_ marker, which wraps the node already built to its left, then tries
   * operators from lowest to highest priority. An operator is allowed only when its priority is
   * above g, and its right operand is read by root_expr at that same priority, so operators of
   * equal priority are left to this loop.
   */
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "root_expr_0")) return false;
    // r starts true so that a loop ending with no operator reports success; otherwise the value
    // set by the last operator branch is returned.
    boolean r = true;
    // Example "a - b - c" with g = -1: after a, "-" (priority 9) reads b with g = 9. In that call
    // "-" fails the g < 9 test, so it returns and the marker closes "a - b", which the next pass
    // wraps with "- c". In "a + b * c", the call with g = 9 accepts "*" (10), so "b * c" binds
    // first.
    while (true) {
      Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      // OR has the lowest priority, 0. In "a OR b AND c", the right side is read with g = 0, which
      // still admits AND (1), giving a OR (b AND c).
      if (g < 0 && SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OR)) {
        r = root_expr(b, l, 0);
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_AND)) {
        r = root_expr(b, l, 1);
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && between_op(b, l + 1)) {
        r = SqlGeneratedParserUtil.report_error_(b, root_expr(b, l, 5));
        r = between_expr_1(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 5 && comparison_op(b, l + 1)) {
        r = root_expr(b, l, 5);
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && is_expr_0(b, l + 1)) {
        r = root_expr(b, l, 5);
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && like_expr_0(b, l + 1)) {
        r = SqlGeneratedParserUtil.report_error_(b, root_expr(b, l, 5));
        r = like_expr_1(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && in_expr_0(b, l + 1)) {
        r = true;
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_BITWISE_OR)) {
        r = root_expr(b, l, 6);
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 7 && SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_BITWISE_AND)) {
        r = root_expr(b, l, 7);
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 8 && shift_expr_0(b, l + 1)) {
        r = root_expr(b, l, 8);
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && add_sub_expr_0(b, l + 1)) {
        r = root_expr(b, l, 9);
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 10 && mul_div_expr_0(b, l + 1)) {
        r = root_expr(b, l, 10);
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 12 && collate_expr_0(b, l + 1)) {
        r = true;
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 13 && unary_nulltest_expr_0(b, l + 1)) {
        r = true;
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_UNARY_EXPRESSION, r, true, null);
      }
      else if (g < 14 && SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_LOGICAL_OR)) {
        r = root_expr(b, l, 14);
        SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else {
        SqlGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // NOT expr
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    // The operand is read at priority 2, so comparisons and BETWEEN bind inside NOT while AND and
    // OR do not: "NOT a = b" is NOT (a = b), and "NOT a AND b" is (NOT a) AND b. Once NOT is
    // consumed, the node is pinned even if the operand is missing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_not_expr")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsFast(b, SQLITE_NOT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_NOT);
    p = r;
    r = p && root_expr(b, l, 2);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * Requires AND, then reads the upper bound at priority 5, so a following AND or OR belongs to
   * the enclosing expression: "x BETWEEN 1 AND 2 AND y" becomes (x BETWEEN 1 AND 2) AND y.
   */
  private static boolean between_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_expr_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_AND);
    r = r && root_expr(b, l + 1, 5);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * CASE pins the node. Body errors are reported, but END is still required, so a CASE with no END
   * builds a CASE_EXPRESSION that carries an error.
   */
  public static boolean case_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsFast(b, SQLITE_CASE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_CASE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, case_expr_body(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, SQLITE_END) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_CASE_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * IS and the optional NOT are taken in one section; root_expr_0 then reads the right operand.
   */
  private static boolean is_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_IS);
    r = r && is_expr_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The NOT is optional, and its result is ignored.
   */
  private static boolean is_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0_1")) return false;
    SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_NOT);
    return true;
  }

  /**
   * Optional NOT, then one of four keywords. If no keyword follows, the section also returns the
   * NOT to the input.
   */
  private static boolean like_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = like_expr_0_0(b, l + 1);
    r = r && like_expr_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean like_expr_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0_0")) return false;
    SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_NOT);
    return true;
  }

  private static boolean like_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_LIKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_REGEXP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_GLOB);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_MATCH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional ESCAPE clause after the pattern; its absence still counts as success.
   */
  private static boolean like_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1")) return false;
    like_expr_1_0(b, l + 1);
    return true;
  }

  /**
   * The escape expression is read with g = -1, so every operator, including AND and OR, is allowed
   * inside it.
   */
  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The operator and its target share one section, so NOT IN without a valid target is rolled back
   * as a whole.
   */
  private static boolean in_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = in_op(b, l + 1);
    r = r && in_expr_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Targets are tried in order: table reference ("x IN t"), subquery ("x IN (SELECT ...)"), then
   * value list ("x IN (1, 2)"). The subquery comes before the list because only it checks for
   * SELECT after "(".
   */
  private static boolean in_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_expr_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!r) r = subquery_expr(b, l + 1);
    if (!r) r = value_paren_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Either shift token; priority 8 puts it between bitwise AND and addition.
   */
  private static boolean shift_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "shift_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_LEFT_SHIFT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_RIGHT_SHIFT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The same tokens also start unary_expr, but here they follow a complete left operand, so they
   * are taken as binary.
   */
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_MINUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_PLUS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Multiplicative operators at priority 10, the tightest binary level below COLLATE and "||".
   */
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_MUL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_DIV);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_MODULO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // unary additive expression rule
  public static boolean unary_expr(PsiBuilder b, int l) {
    // Leading "-", "+" or "~". The operand is read at priority 11, so "-a * b" is (-a) * b, while
    // COLLATE, null tests and "||" still bind to the operand.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_expr")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = unary_expr_0(b, l + 1);
    p = r;
    r = p && root_expr(b, l, 11);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * The three sign tokens are tried in order, and the first match is consumed.
   */
  private static boolean unary_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_MINUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_PLUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_OP_INVERT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // unary binary expression rule
  public static boolean unary_binary_expr(PsiBuilder b, int l) {
    // BINARY prefix: the operand is read at priority 12, which leaves out COLLATE (12) but keeps
    // null tests and "||".
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_binary_expr")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsFast(b, SQLITE_BINARY)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_BINARY);
    p = r;
    r = p && root_expr(b, l, 12);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // COLLATE expr
  private static boolean collate_expr_0(PsiBuilder b, int l) {
    // COLLATE and the name share one section, so a COLLATE with no name is rolled back and
    // root_expr_0 goes on to its remaining alternatives.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "collate_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_COLLATE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT? NULL rule (only 'ISNULL', 'NOTNULL' and 'NOT NULL' obscure forms)
  private static boolean unary_nulltest_expr_0(PsiBuilder b, int l) {
    // The first two forms are single tokens. NOT NULL is two tokens matched together, so a NOT
    // followed by anything else does not match here.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_nulltest_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_ISNULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_NOTNULL);
    if (!r) r = SqlGeneratedParserUtil.parseTokensSmart(b, 0, SQLITE_NOT, SQLITE_NULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subquery rule
  public static boolean subquery_expr(PsiBuilder b, int l) {
    // "(" then a SELECT-led query, then ")". The pin is set only after the query is read, so a
    // failure before that point rolls back completely and root_expr can try
    // parenthesized_values_expr on the same "(".
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "subquery_expr")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsFast(b, SQLITE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_LEFT_PAREN);
    r = r && subquery_expr_1(b, l + 1);
    r = r && SqliteDmlParsing.query_expression(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * Positive lookahead for SELECT; the token stays in the input for query_expression to consume.
   */
  private static boolean subquery_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "subquery_expr_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_, null);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_SELECT);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // ( expr list )
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    // "(" pins the node, the list reports its own errors, then ")" is required. Both "(a)" and
    // "(a, b)" produce a PARENTHESIZED_EXPRESSION.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsFast(b, SQLITE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQLITE_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, row_constructor_element_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_PARENTHESIZED_EXPRESSION, r, p, null);
    return r || p;
  }

  // level 0 expressions
  public static boolean atom_expr(PsiBuilder b, int l) {
    // Base case, tried last in root_expr: it delegates to parseSimpleExpression and names the
    // section "<expression>" for error messages.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_expr")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, "<expression>");
    r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 7);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

}
