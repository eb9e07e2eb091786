package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;

/**
 * Rules here follow one pattern: once a rule's pin element matches, p is set, and the rule returns
 * r || p. A partly matched clause therefore still counts as success, with the gap reported as an
 * error instead of backtracking.
 */
public class TsqlDmlParsing {
  /**
   * These adapters let comma_list and parseAsTree call a rule through a Parser object. Each adds
   * one to the level, as a direct call would.
   */
  static final Parser comma_row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_row_constructor(b, l + 1);
    }
  };
  static final Parser query_hint_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return query_hint(b, l + 1);
    }
  };

  private static boolean query_hint_7(PsiBuilder b, int l) {
    // Every rule checks recursion_guard_ first, so deeply nested input fails at the depth limit
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "query_hint_7")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Once PARAMETERIZATION matches, the hint is pinned. A missing SIMPLE or FORCED becomes an
    // error inside this hint, not a failed alternative.
    boolean r = consumeToken(b, TSQL_PARAMETERIZATION);
    boolean p = r;
    r = r && query_hint_7_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean query_hint_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_7_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, TSQL_SIMPLE);
    if (!r) r = consumeToken(b, TSQL_FORCED);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean query_hint_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_13")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_MAXRECURSION);
    boolean p = r;
    // MAXRECURSION is pinned, so a non-number after it is reported here.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean query_hint_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_14")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The second argument 1 makes the pin apply after USE alone. USE without PLAN is already
    // committed to this hint.
    boolean r = consumeTokens(b, 1, TSQL_USE, TSQL_PLAN);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean query_hint_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_15")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeTokens(b, 1, TSQL_TABLE, TSQL_HINT);
    boolean p = r;
    // report_error_ records the failure at this spot, while the pinned section goes on with the
    // rest of the clause.
    r = r && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
    // This is written p && ... && r, not r && ..., so the hint list and the closing paren are
    // still tried after a missing LEFT_PAREN. Parsing keeps going past the error.
    r = p && report_error_(b, table_hint_list(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // OPTION LEFT_PAREN comma_list<query_hint> RIGHT_PAREN
  public static boolean query_hints_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hints_options_clause")) return false;
    if (!nextTokenIs(b, TSQL_OPTION)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_OPTION);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
    // Every query hint inside the parentheses goes through query_hint_parser_. After OPTION
    // matches, an empty or broken list is reported as an error, not a failure.
    r = p && report_error_(b, TsqlGeneratedParser.comma_list(b, l + 1, query_hint_parser_)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, TSQL_QUERY_HINTS_OPTIONS_CLAUSE, r, p, null);
    return r || p;
  }

  // simple_query_expression | parenthesized_query_expression
  static boolean query_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    // This is a cheap lookahead. Only LEFT_PAREN or SELECT can start either alternative, so any
    // other token fails without opening a marker.
    if (!nextTokenIs(b, "", TSQL_LEFT_PAREN, TSQL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_statement_inner
  //                               | insert_statement_inner
  //                               | update_statement_inner
  //                               | delete_statement_inner
  //                               | merge_statement_inner
  public static boolean returning_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_expression")) return false;
    boolean r;
    // _COLLAPSE_ lets the node fold into its single child instead of always wrapping it. The
    // alternatives are tried in order and the first match wins.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<returning expression>");
    r = select_statement_inner(b, l + 1);
    if (!r) r = insert_statement_inner(b, l + 1);
    if (!r) r = update_statement_inner(b, l + 1);
    if (!r) r = delete_statement_inner(b, l + 1);
    if (!r) r = merge_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_RETURNING_EXPRESSION, r, false, null);
    return r;
  }

  // value_paren_expression | value_expression
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = TsqlExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean row_constructor_comma_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_comma_expression")) return false;
    // _LEFT_ attaches the section to the node just completed, so the comma tail wraps the
    // preceding row constructor.
    Marker m = enter_section_(b, l, _LEFT_, "<row constructor comma expression>");
    // parseAsTree builds nested nodes for the repeated comma-separated row constructors.
    boolean r = parseAsTree(b, l + 1, comma_row_constructor_parser_);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // row_constructor_list_0 always returns true, so the rule is pinned before any token is read.
    // It always reports success, and a missing row constructor is only recorded as an error.
    r = row_constructor_list_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, row_constructor(b, l + 1));
    r = p && row_constructor_list_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  // row_constructor_comma_expression?
  private static boolean row_constructor_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list_2")) return false;
    // The result is ignored, which makes the comma tail optional.
    row_constructor_comma_expression(b, l + 1);
    return true;
  }

  // &(OPENQUERY | OPENROWSET) database function
  static boolean rowset_function_limited(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rowset_function_limited")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rowset_function_limited_0(b, l + 1);
    // The true flag is passed to parseDatabaseFunction. The lookahead above has already confined
    // the name to OPENQUERY or OPENROWSET.
    r = r && parseDatabaseFunction(b, l + 1, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // &rowset_function_limited_0_0
  private static boolean rowset_function_limited_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rowset_function_limited_0")) return false;
    boolean r;
    // Modifier 8 makes this an AND-lookahead. The marker is rolled back, so OPENQUERY or
    // OPENROWSET is checked but not consumed.
    Marker m = enter_section_(b, l, 8, null);
    r = rowset_function_limited_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // OPENQUERY
  //                             | OPENROWSET
  private static boolean rowset_function_limited_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rowset_function_limited_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_OPENQUERY);
    if (!r) r = consumeToken(b, TSQL_OPENROWSET);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reservedKeywordCondition | FROM | INTO | ORDER) statement_recover
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alias must not start with a reserved keyword, FROM, INTO or ORDER. Otherwise "SELECT a
    // FROM t" would read FROM as an alias of a.
    r = select_alias_condition_0(b, l + 1);
    r = r && TsqlGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !select_alias_condition_0_0
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    // Modifier 16 is a NOT-lookahead: the inner match is undone and its result inverted, so
    // nothing is consumed either way.
    Marker m = enter_section_(b, l, 16, null);
    r = !select_alias_condition_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reservedKeywordCondition
  //                       | FROM
  //                       | INTO
  //                       | ORDER
  private static boolean select_alias_condition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, TSQL_FROM);
    if (!r) r = consumeTokenFast(b, TSQL_INTO);
    if (!r) r = consumeTokenFast(b, TSQL_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS? select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // _LEFT_ folds the already parsed select item into the alias definition node.
    Marker m = enter_section_(b, l, _LEFT_, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    // The lookahead runs after the optional AS. So even "AS FROM" is refused as an alias.
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, TSQL_SELECT_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  // SELECT select_option? top_with_ties_select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, TSQL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_SELECT);
    // After SELECT is consumed the clause is committed. A missing target list is reported as an
    // error, not a reason to try other statement forms.
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && report_error_(b, select_clause_2(b, l + 1)) && r;
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_SELECT_CLAUSE, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // top_with_ties_select_option?
  private static boolean select_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_2")) return false;
    top_with_ties_select_option(b, l + 1);
    return true;
  }

  // !<<isOn CURSOR_DEF>> FOR (BROWSE | select_for_xml_clause)
  public static boolean select_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_clause")) return false;
    if (!nextTokenIs(b, TSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The negative check of the cursor-definition state comes before FOR. Inside a cursor
    // definition the rule fails without consuming FOR, leaving it to the cursor's own FOR clause.
    r = select_for_clause_0(b, l + 1);
    r = r && consumeToken(b, TSQL_FOR);
    // Pin 2 commits only after both the check and FOR have matched, so a FOR that was refused
    // above never pins.
    p = r; // pin = 2
    r = r && select_for_clause_2(b, l + 1);
    exit_section_(b, l, m, TSQL_SELECT_FOR_CLAUSE, r, p, null);
    return r || p;
  }

  // !<<isOn CURSOR_DEF>>
  private static boolean select_for_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16, null);
    r = !isOn(b, l + 1, "CURSOR_DEF");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // BROWSE | select_for_xml_clause
  private static boolean select_for_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_BROWSE);
    if (!r) r = select_for_xml_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // XML xml_clause_content
  static boolean select_for_xml_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_xml_clause")) return false;
    if (!nextTokenIs(b, TSQL_XML)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_XML);
    // After XML the rest is committed to xml_clause_content, and its errors are reported in place.
    p = r; // pin = 1
    r = r && xml_clause_content(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // INTO new_table_definition
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    if (!nextTokenIs(b, TSQL_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_INTO);
    // INTO is pinned, so a missing table definition is reported here, not by backtracking out of
    // the SELECT.
    p = r; // pin = 1
    r = r && new_table_definition(b, l + 1);
    exit_section_(b, l, m, TSQL_SELECT_INTO_CLAUSE, r, p, null);
    return r || p;
  }

  // ALL | DISTINCT
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    // Fast exit: only ALL or DISTINCT can start this rule.
    if (!nextTokenIs(b, "", TSQL_ALL, TSQL_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ALL);
    if (!r) r = consumeToken(b, TSQL_DISTINCT);
    exit_section_(b, m, TSQL_SELECT_OPTION, r);
    return r;
  }

  // select_statement_inner
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<select statement>");
    r = select_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_SELECT_STATEMENT, r, false, null);
    return r;
  }

  // query_expression query_hints_options_clause?
  static boolean select_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_expression(b, l + 1);
    // Any matched query expression pins the statement. The trailing OPTION clause is optional and
    // never makes it fail.
    p = r; // pin = 1
    r = r && select_statement_inner_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // query_hints_options_clause?
  private static boolean select_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_inner_1")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  // select_statement_inner, as a left-bound select statement
  public static boolean select_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_left")) return false;
    boolean r;
    // This is the same inner rule as select_statement, but with _LEFT_ the node also takes in the
    // element parsed just before it.
    Marker m = enter_section_(b, l, _LEFT_, "<select statement left>");
    r = select_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_SELECT_STATEMENT, r, false, null);
    return r;
  }

}
