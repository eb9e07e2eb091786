package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * Hand-written style over generated Grammar-Kit rules for MySQL DML; each method returns whether
 * its rule matched, and l is the nesting depth that recursion_guard_ checks before any work is
 * done.
 */
public class MysqlDmlParsing {
  /**
   * Wraps comma_row_constructor as a Parser object so parseAsTree can call it repeatedly; the
   * depth is bumped by one like every other nested call.
   */
  final static GeneratedParserUtilBase.Parser comma_row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_row_constructor(b, l + 1);
    }
  };

  // empty_paren_expression | value_paren_expression
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor")) return false;
    // Cheap lookahead: both alternatives begin with a left paren, so any other token fails here
    // without opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The empty form is tried first; if it fails, the section is rolled back to the same start
    // before value_paren_expression gets its turn.
    r = empty_paren_expression(b, l + 1);
    if (!r) r = MysqlExpressionParsing.value_paren_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_row_constructor, parsed as a tree
  public static boolean row_constructor_comma_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_comma_expression")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, "<row constructor comma expression>");
    // parseAsTree builds nested nodes from the comma-separated row constructors instead of one
    // flat list; the _LEFT_ section lets the result wrap what was already parsed to its left.
    r = SqlGeneratedParserUtil.parseAsTree(b, l + 1, comma_row_constructor_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // row_constructor_list_0 row_constructor row_constructor_comma_expression?
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = row_constructor_list_0(b, l + 1);
    // The pin is on the always-true first element, so p is always true here and the list never
    // fails outright; a missing row constructor is reported as an error instead of making the
    // caller backtrack.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, row_constructor(b, l + 1));
    // The optional tail still runs after a reported error in row_constructor, so recovery can go
    // on past it.
    r = p && row_constructor_list_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // Returns true whenever the pin was reached, even if later parts failed, so callers treat the
    // input as consumed.
    return r || p;
  }

  // always matches
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  // row_constructor_comma_expression?
  private static boolean row_constructor_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list_2")) return false;
    // The result is ignored because the element is optional; a failed attempt rolls itself back.
    row_constructor_comma_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(<<reservedKeywordCondition>> | FOR | FROM | INTO | LIMIT | LOCK | ON | ORDER | PROCEDURE | UNION | WITH)
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    // _NOT_ section: the inner parse is only a lookahead probe, and its consumed tokens are rolled
    // back whatever the outcome.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_, null);
    // Passes only when the next token is neither a reserved keyword nor one of the clause keywords
    // listed, so a word like FROM after a select target is never taken as an alias.
    r = !select_alias_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>> | FOR|FROM|INTO|LIMIT|LOCK|ON|ORDER|PROCEDURE|UNION|WITH
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Reserved keywords are checked before the explicit list; the order does not change the
    // result, since any match makes the negation fail.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, MYSQL_FOR);
    if (!r) r = consumeTokenFast(b, MYSQL_FROM);
    if (!r) r = consumeTokenFast(b, MYSQL_INTO);
    if (!r) r = consumeTokenFast(b, MYSQL_LIMIT);
    if (!r) r = consumeTokenFast(b, MYSQL_LOCK);
    if (!r) r = consumeTokenFast(b, MYSQL_ON);
    if (!r) r = consumeTokenFast(b, MYSQL_ORDER);
    if (!r) r = consumeTokenFast(b, MYSQL_PROCEDURE);
    if (!r) r = consumeTokenFast(b, MYSQL_UNION);
    if (!r) r = consumeTokenFast(b, MYSQL_WITH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS? select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // _LEFT_ lets the alias node attach to the value expression parsed just before it.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, "<select alias definition>");
    // The optional AS always succeeds, so the keyword guard and identifier decide the match.
    r = select_alias_definition_0(b, l + 1);
    // Without this guard, "SELECT a FROM t" would read FROM as the alias of a.
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_SELECT_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, MYSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // SELECT select_option* select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_SELECT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_SELECT);
    // Once SELECT is consumed the clause is committed: a bad option or target list is reported,
    // not backtracked.
    p = r; // pin = 1
    // report_error_ records a failure in the options but lets parsing go on to the target list.
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && select_target_list(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_SELECT_CLAUSE, r, p, null);
    return r || p;
  }

  // select_option*
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1")) return false;
    while (true) {
      // The position is saved so the loop can stop if select_option matched without consuming
      // input, which would otherwise spin forever.
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!select_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "select_clause_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // HIGH_PRIORITY | STRAIGHT_JOIN | SQL_SMALL_RESULT | SQL_BIG_RESULT | SQL_BUFFER_RESULT | SQL_CACHE | SQL_NO_CACHE | SQL_CALC_FOUND_ROWS
  static boolean select_extra_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_extra_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_HIGH_PRIORITY);
    if (!r) r = consumeToken(b, MYSQL_STRAIGHT_JOIN);
    if (!r) r = consumeToken(b, MYSQL_SQL_SMALL_RESULT);
    if (!r) r = consumeToken(b, MYSQL_SQL_BIG_RESULT);
    if (!r) r = consumeToken(b, MYSQL_SQL_BUFFER_RESULT);
    if (!r) r = consumeToken(b, MYSQL_SQL_CACHE);
    if (!r) r = consumeToken(b, MYSQL_SQL_NO_CACHE);
    if (!r) r = consumeToken(b, MYSQL_SQL_CALC_FOUND_ROWS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INTO OUTFILE string charset_clause? import_export_options | INTO DUMPFILE string | into_variable_inner
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_INTO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The OUTFILE branch is tried before DUMPFILE and the variable form; all three start with
    // INTO, and each failed branch rolls back to the INTO token.
    r = select_into_clause_0(b, l + 1);
    if (!r) r = select_into_clause_1(b, l + 1);
    if (!r) r = into_variable_inner(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, MYSQL_SELECT_INTO_CLAUSE, r);
    return r;
  }

  // INTO OUTFILE string charset_clause? import_export_options
  private static boolean select_into_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both tokens must be present in sequence; the 0 argument means there is no pin, so a partial
    // match fails the branch.
    r = consumeTokens(b, 0, MYSQL_INTO, MYSQL_OUTFILE);
    r = r && parseString(b, l + 1);
    r = r && select_into_clause_0_3(b, l + 1);
    r = r && import_export_options(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // charset_clause?
  private static boolean select_into_clause_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_0_3")) return false;
    // The charset clause is optional; its result is ignored.
    MysqlDdlParsing.charset_clause(b, l + 1);
    return true;
  }

  // INTO DUMPFILE string
  private static boolean select_into_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_INTO, MYSQL_DUMPFILE);
    r = r && parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL | DISTINCTROW | DISTINCT | select_extra_option
  public static boolean select_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = select_option_0(b, l + 1);
    if (!r) r = select_extra_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, MYSQL_SELECT_OPTION, r);
    return r;
  }

  // ALL | DISTINCTROW | DISTINCT
  private static boolean select_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_option_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_ALL);
    if (!r) r = consumeToken(b, MYSQL_DISTINCTROW);
    if (!r) r = consumeToken(b, MYSQL_DISTINCT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // query_expression procedure_clause? select_into_clause? (FOR UPDATE | LOCK IN SHARE MODE)?
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement")) return false;
    // Rejects early unless the statement starts with a left paren or SELECT, which are the only
    // starts query_expression accepts here.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<select statement>", MYSQL_LEFT_PAREN, MYSQL_SELECT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<select statement>");
    r = query_expression(b, l + 1);
    r = r && select_statement_1(b, l + 1);
    // Pinned on the second element: after the query and the optional procedure clause, trailing
    // errors are reported but the statement is kept.
    p = r; // pin = 2
    r = r && report_error_(b, select_statement_2(b, l + 1));
    // The locking suffix is attempted even if the INTO clause reported an error.
    r = p && select_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_SELECT_STATEMENT, r, p, null);
    return r || p;
  }

  // procedure_clause?
  private static boolean select_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_1")) return false;
    procedure_clause(b, l + 1);
    return true;
  }

  // select_into_clause?
  private static boolean select_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_2")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // (FOR UPDATE | LOCK IN SHARE MODE)?
  private static boolean select_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_3")) return false;
    select_statement_3_0(b, l + 1);
    return true;
  }

  // FOR UPDATE | LOCK IN SHARE MODE
  private static boolean select_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // parseTokens with 0 allows a partial match to be marked as an error instead of silently
    // failing the alternative.
    r = parseTokens(b, 0, MYSQL_FOR, MYSQL_UPDATE);
    if (!r) r = parseTokens(b, 0, MYSQL_LOCK, MYSQL_IN, MYSQL_SHARE, MYSQL_MODE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition?
  static boolean select_target(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    // The section spans the expression and its alias, so a failed value expression rolls back
    // cleanly.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_target (COMMA select_target)*
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = select_target(b, l + 1);
    // After the first target the list is committed, so trailing garbage after a comma does not
    // discard earlier targets.
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA select_target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
    }
    return true;
  }

  // COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    // clearVariants drops pending completion variants from before the comma, so errors and
    // completion after it refer only to the next target.
    r = r && report_error_(b, SqlGeneratedParserUtil.clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_expression assign_op value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    // _COLLAPSE_ keeps the node from being wrapped redundantly when the section holds a single
    // child.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, "<set assignment>");
    // The trailing 1 is passed to parseSimpleExpression as is; the assignment pins on the
    // left-hand side, so a missing operator or value is reported, not backtracked.
    r = parseSimpleExpression(b, l + 1, 1);
    p = r; // pin = 1
    r = r && report_error_(b, MysqlOtherParsing.assign_op(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_SET_ASSIGNMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_assignment (COMMA set_assignment)*
  static boolean set_assignment_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = set_assignment(b, l + 1);
    p = r; // pin = 1
    r = r && set_assignment_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA set_assignment)*
  private static boolean set_assignment_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_list_1")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!set_assignment_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "set_assignment_list_1", c)) break;
    }
    return true;
  }

  // COMMA set_assignment
  private static boolean set_assignment_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_list_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    // Same as in the target list: after a comma only completions for the next assignment are
    // offered.
    r = r && report_error_(b, SqlGeneratedParserUtil.clearVariants(b, l + 1));
    r = p && set_assignment(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET set_assignment_list
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_SET)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // The SET keyword pins the clause; an empty or broken assignment list is reported as an error
    // under MYSQL_SET_CLAUSE.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_SET);
    p = r; // pin = 1
    r = r && set_assignment_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_SET_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_clause followed by the rest of the simple query
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression")) return false;
    // A parenthesised query cannot start here; only a bare SELECT is accepted.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_SELECT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = select_clause(b, l + 1);
    // The remaining parts are chained with &&, so a failure anywhere rolls the whole section back
    // with no node left behind.
    r = r && simple_query_expression_1(b, l + 1);
    r = r && simple_query_expression_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, MYSQL_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }
}
