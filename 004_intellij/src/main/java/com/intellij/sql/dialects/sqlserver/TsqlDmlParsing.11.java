package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.sqlserver.TsqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParser.column_list_as_ref_list;
import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Parser rules for T-SQL data manipulation syntax.
 */
public class TsqlDmlParsing {
  // 'repeatable' '(' number ')'
  private static boolean tablesample_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_REPEATABLE);
    r = r && consumeToken(b, TSQL_LEFT_PAREN);
    // The sample seed must be a number token sequence accepted by parseNumber; an expression is
    // not allowed here.
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses 'top' value_expression 'percent'?. Once 'top' is consumed the clause is pinned: later
   * failures are reported as errors but the method still returns true, so callers never backtrack
   * past a 'top' keyword.
   */
  public static boolean top_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_clause")) return false;
    if (!nextTokenIs(b, TSQL_TOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_TOP);
    p = r;
    // report_error_ records a missing expression but lets parsing continue to the optional
    // 'percent', so "top percent" still yields a TSQL_TOP_CLAUSE node with one error rather than
    // nothing.
    r = r && report_error_(b, value_expression(b, l + 1));
    // Evaluated even when r is already false, because only p decides whether the remaining parts
    // are attempted; r just carries the overall success.
    r = p && top_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_TOP_CLAUSE, r, p, null);
    // Returning r || p means a pinned but broken clause counts as parsed, keeping the consumed
    // 'top' inside this node.
    return r || p;
  }

  // TSQL_PERCENT?
  private static boolean top_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_clause_2")) return false;
    consumeToken(b, TSQL_PERCENT);
    return true;
  }

  /* ********************************************************** */
  // 'top' term 'percent'? ('with' 'ties')?
  public static boolean top_with_ties_clause(PsiBuilder b, int l) {
    // Same pinning scheme as top_clause, but takes a term instead of a full value expression and
    // allows a trailing 'with ties'. It builds the same TSQL_TOP_CLAUSE element type.
    if (!recursion_guard_(b, l, "top_with_ties_clause")) return false;
    if (!nextTokenIs(b, TSQL_TOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_TOP);
    p = r;
    r = r && report_error_(b, parseTerm(b, l + 1));
    r = p && report_error_(b, top_with_ties_clause_2(b, l + 1)) && r;
    r = p && top_with_ties_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_TOP_CLAUSE, r, p, null);
    return r || p;
  }

  // TSQL_PERCENT?
  private static boolean top_with_ties_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_clause_2")) return false;
    consumeToken(b, TSQL_PERCENT);
    return true;
  }

  // ('with' 'ties')?
  private static boolean top_with_ties_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_clause_3")) return false;
    // parseTokens with pin 0 matches 'with' 'ties' only as a pair; if 'ties' does not follow,
    // nothing is consumed and the option is simply absent.
    parseTokens(b, 0, TSQL_WITH, TSQL_TIES);
    return true;
  }

  /* ********************************************************** */
  // top_with_ties_clause
  public static boolean top_with_ties_select_option(PsiBuilder b, int l) {
    // Wraps top_with_ties_clause in its own node, so a select option holds a TSQL_TOP_CLAUSE
    // child.
    if (!recursion_guard_(b, l, "top_with_ties_select_option")) return false;
    if (!nextTokenIs(b, TSQL_TOP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = top_with_ties_clause(b, l + 1);
    exit_section_(b, m, TSQL_TOP_WITH_TIES_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // union_op query_factor
  public static boolean union_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression")) return false;
    if (!nextTokenIs(b, "<union expression>", TSQL_EXCEPT, TSQL_UNION)) return false;
    boolean r, p;
    // _LEFT_ makes this node adopt the preceding, already finished element as its left operand, so
    // "a union b" becomes one TSQL_UNION_EXPRESSION containing both queries.
    Marker m = enter_section_(b, l, _LEFT_, "<union expression>");
    r = union_op(b, l + 1);
    p = r;
    r = r && query_factor(b, l + 1);
    exit_section_(b, l, m, TSQL_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'union' ('all')? | 'except'
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    // The empty frame name keeps this lookahead out of the expected-token list in error messages;
    // the caller already reports "<union expression>".
    if (!nextTokenIs(b, "", TSQL_EXCEPT, TSQL_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = union_op_0(b, l + 1);
    // 'except' is tried only when the 'union' branch fails, so the two alternatives are ordered,
    // not ambiguous.
    if (!r) r = consumeToken(b, TSQL_EXCEPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'union' ('all')?
  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_UNION);
    r = r && union_op_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('all')?
  private static boolean union_op_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0_1")) return false;
    consumeToken(b, TSQL_ALL);
    return true;
  }

  /* ********************************************************** */
  // '(' column_definition_in_type unpivoted_for_clause ')'
  static boolean unpivot_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, column_definition_in_type(b, l + 1));
    r = p && report_error_(b, unpivoted_for_clause(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'for' column_definition_in_type 'in' column_list_as_ref_list
  static boolean unpivoted_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivoted_for_clause")) return false;
    if (!nextTokenIs(b, TSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_FOR);
    p = r;
    r = r && report_error_(b, column_definition_in_type(b, l + 1));
    r = p && report_error_(b, consumeToken(b, TSQL_IN)) && r;
    r = p && column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'unpivot' unpivot_clause 'as'? table_alias
  public static boolean unpivoted_table_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivoted_table_definition")) return false;
    if (!nextTokenIs(b, TSQL_UNPIVOT)) return false;
    boolean r, p;
    // _LEFT_ attaches the table source that was just parsed to this node, so the unpivot wraps the
    // table it applies to.
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = consumeToken(b, TSQL_UNPIVOT);
    p = r;
    r = r && report_error_(b, unpivot_clause(b, l + 1));
    r = p && report_error_(b, unpivoted_table_definition_2(b, l + 1)) && r;
    // The alias is required. A missing identifier is an error, yet the node is still produced
    // because 'unpivot' pinned it.
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_UNPIVOTED_TABLE_DEFINITION, r, p, null);
    return r || p;
  }

  // 'as'?
  private static boolean unpivoted_table_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivoted_table_definition_2")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // (rowset_function_limited | table_reference table_hints_limited_with_options_clause?)  set_clause output_clause? from_clause? dml_where_clause? query_hints_options_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    // Has no leading-token check, so it can be entered at any position. The frame name "<update
    // dml instruction>" is what error messages show when nothing here matches.
    Marker m = enter_section_(b, l, _NONE_, "<update dml instruction>");
    r = update_dml_instruction_0(b, l + 1);
    p = r;
    // 'set' is the first part after the target. Each later optional clause is tried even if
    // set_clause failed, which lets output, from, where and hints still be recognised during
    // recovery.
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_4(b, l + 1)) && r;
    r = p && update_dml_instruction_5(b, l + 1) && r;
    // Builds the generic TSQL_DML_INSTRUCTION element, not an update-specific one, so other DML
    // statements may share the type.
    exit_section_(b, l, m, TSQL_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // rowset_function_limited | table_reference table_hints_limited_with_options_clause?
  private static boolean update_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A limited rowset function is tried first and a plain table reference only as the fallback.
    // Changing this order changes which node a target that fits both receives.
    r = rowset_function_limited(b, l + 1);
    if (!r) r = update_dml_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference table_hints_limited_with_options_clause?
  private static boolean update_dml_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The target is parsed as a reference of type SQL_TABLE_REFERENCE, so it resolves against
    // tables rather than being plain text.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && update_dml_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_hints_limited_with_options_clause?
  private static boolean update_dml_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0_1_1")) return false;
    table_hints_limited_with_options_clause(b, l + 1);
    return true;
  }

  // output_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    output_clause(b, l + 1);
    return true;
  }

  // from_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // dml_where_clause?
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // query_hints_options_clause?
  private static boolean update_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_5")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // update_statement_inner
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, TSQL_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // update_statement and update_statement_left both run update_statement_inner and produce
    // TSQL_UPDATE_STATEMENT. This one opens a fresh node at the current token.
    r = update_statement_inner(b, l + 1);
    exit_section_(b, m, TSQL_UPDATE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // TSQL_UPDATE top_clause? update_dml_instruction
  static boolean update_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_inner")) return false;
    if (!nextTokenIs(b, TSQL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_UPDATE);
    p = r;
    // The optional top_clause is checked before the instruction so that "update top (n) t set ..."
    // binds the expression to 'top' and not to the table reference.
    r = r && report_error_(b, update_statement_inner_1(b, l + 1));
    r = p && update_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // top_clause?
  private static boolean update_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // update_statement_inner
  public static boolean update_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_left")) return false;
    if (!nextTokenIs(b, TSQL_UPDATE)) return false;
    boolean r;
    // _LEFT_ with pin false: the preceding element becomes part of the update node, and on failure
    // nothing is pinned, so the caller can roll back.
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = update_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_UPDATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'using' from_table 'on' value_expression
  public static boolean using_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_on_clause")) return false;
    if (!nextTokenIs(b, TSQL_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_USING);
    p = r;
    r = r && report_error_(b, from_table(b, l + 1));
    r = p && report_error_(b, consumeToken(b, TSQL_ON)) && r;
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_USING_ON_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression (',' value_expression) *
  static boolean value_exp_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_exp_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // p is set from the first expression, so an empty list fails without any error, while a list
    // that starts correctly keeps its node even if a later item is broken.
    r = value_expression(b, l + 1);
    p = r;
    r = r && value_exp_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' value_expression) *
  private static boolean value_exp_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_exp_list_1")) return false;
    // The position is recorded before each repetition. empty_element_parsed_guard_ stops the loop
    // when an iteration consumes no tokens, which would otherwise loop forever.
    int c = current_position_(b);
    while (true) {
      if (!value_exp_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "value_exp_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean value_exp_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_exp_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The comma pins the item. A trailing comma with no expression is reported but still consumed,
    // so "a, b," parses as two values plus one error.
    r = consumeToken(b, TSQL_COMMA);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'values' row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, TSQL_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_VALUES);
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, TSQL_VALUES_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // empty element, consumes no tokens
  public static boolean variable_reference(PsiBuilder b, int l) {
    // This rule creates an empty TSQL_VARIABLE_REFERENCE node at the current position and always
    // succeeds. It takes no recursion guard because it never descends any further.
    Marker m = enter_section_(b);
    exit_section_(b, m, TSQL_VARIABLE_REFERENCE, true);
    return true;
  }

  /* ********************************************************** */
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, TSQL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_WHERE);
    p = r;
    // A 'where' with no condition is still kept as TSQL_WHERE_CLAUSE; the missing expression only
    // results in an error.
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

}
