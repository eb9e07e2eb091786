package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sqlserver.TsqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;

/**
 * Recursive-descent rules for T-SQL DML; each method takes the builder and a nesting level,
 * returns true on a match and advances the builder only past what it matched.
 */
public class TsqlDmlParsing {

  // comma row_constructor
    static boolean comma_row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_row_constructor")) return false;
    if (!nextTokenIs(b, TSQL_COMMA)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_COMMA);
    // Once the comma is consumed the rule is committed: a missing row constructor is reported as
    // an error and the rule still returns true, so the caller keeps parsing instead of
    // backtracking.
    boolean p = r; // pin = 1
    r = r && report_error_(b, row_constructor(b, l + 1));
    // clearVariants runs only when the comma matched, so a failure after it shows its own error
    // rather than the alternatives tried before.
    r = p && clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // simple_group_by_item | simple_group_by_item_list
  static boolean composite_group_by_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "composite_group_by_item")) return false;
    Marker m = enter_section_(b);
    // The single item is tried before the parenthesised list, so input starting with '(' gets the
    // list only when the single-item rule rejects it.
    boolean r = simple_group_by_item(b, l + 1);
    if (!r) r = simple_group_by_item_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' composite_group_by_item (comma composite_group_by_item)* ')'
  static boolean composite_group_by_item_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "composite_group_by_item_list")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, composite_group_by_item(b, l + 1));
    // After the '(' every later step still runs even if an earlier one failed; report_error_
    // records the error and parsing goes on to reach the closing ')'.
    r = p && report_error_(b, composite_group_by_item_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ((comma composite_group_by_item))*
  private static boolean composite_group_by_item_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "composite_group_by_item_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!composite_group_by_item_list_2_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without consuming tokens; otherwise a
      // zero-width match would repeat forever.
      if (!empty_element_parsed_guard_(b, "composite_group_by_item_list_2", c)) break;
      c = current_position_(b);
    }
    // A zero-or-more repetition, so it always succeeds, including when no comma follows.
    return true;
  }

  // comma composite_group_by_item
  private static boolean composite_group_by_item_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "composite_group_by_item_list_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_COMMA);
    // A comma followed by an invalid item still counts as progress, so the loop goes on with an
    // error marked instead of rolling back the comma.
    boolean p = r; // pin = 1
    r = r && composite_group_by_item(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // op_plus_eq | op_minus_eq | op_mul_eq | op_div_eq | sql_op_modulo_eq | sql_op_bitwise_and_eq | sql_op_bitwise_or_eq | sql_op_bitwise_xor_eq
  static boolean compound_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compound_op")) return false;
    Marker m = enter_section_(b);
    // Plain '=' is not in this list; compound_op_ext adds it. The order does not matter because
    // each alternative is a single distinct token.
    boolean r = consumeToken(b, TSQL_OP_PLUS_EQ);
    if (!r) r = consumeToken(b, TSQL_OP_MINUS_EQ);
    if (!r) r = consumeToken(b, TSQL_OP_MUL_EQ);
    if (!r) r = consumeToken(b, TSQL_OP_DIV_EQ);
    if (!r) r = consumeToken(b, TSQL_SQL_OP_MODULO_EQ);
    if (!r) r = consumeToken(b, TSQL_SQL_OP_BITWISE_AND_EQ);
    if (!r) r = consumeToken(b, TSQL_SQL_OP_BITWISE_OR_EQ);
    if (!r) r = consumeToken(b, TSQL_SQL_OP_BITWISE_XOR_EQ);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (op_eq | compound_op)
  static boolean compound_op_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compound_op_ext")) return false;
    Marker m = enter_section_(b);
    // Plain assignment is tried first; compound assignments such as '+=' are the fallback.
    boolean r = consumeToken(b, TSQL_OP_EQ);
    if (!r) r = compound_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'BY' sqlExpr (comma sqlExpr)*
  public static boolean compute_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_by_clause")) return false;
    if (!nextTokenIs(b, TSQL_BY)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_BY);
    boolean p = r; // pin = 1
    // Only the first expression after BY is reported on failure; the repeated tail below uses an
    // unpinned section, so a trailing comma without an expression is rolled back rather than
    // consumed.
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && compute_by_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_COMPUTE_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (comma sqlExpr)*
  private static boolean compute_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_by_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compute_by_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "compute_by_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma sqlExpr
  private static boolean compute_by_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_by_clause_2_0")) return false;
    Marker m = enter_section_(b);
    // Unpinned: if no expression follows the comma, the whole pair is rolled back and the loop
    // ends before the comma.
    boolean r = consumeToken(b, TSQL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'COMPUTE' aggregateCall (comma aggregateCall)* compute_by_clause?
  public static boolean compute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause")) return false;
    if (!nextTokenIs(b, TSQL_COMPUTE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_COMPUTE);
    boolean p = r; // pin = 1
    r = r && report_error_(b, aggregate_call(b, l + 1));
    r = p && report_error_(b, compute_clause_2(b, l + 1)) && r;
    // The optional BY clause is checked last, so "COMPUTE SUM(x), AVG(y) BY z" parses both
    // aggregates first.
    r = p && compute_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_COMPUTE_CLAUSE, r, p, null);
    return r || p;
  }

  // (comma aggregateCall)*
  private static boolean compute_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compute_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "compute_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma aggregateCall
  private static boolean compute_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, TSQL_COMMA);
    r = r && aggregate_call(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // compute_by_clause?
  private static boolean compute_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause_3")) return false;
    // An absent BY clause is allowed; the result is ignored on purpose and the rule always
    // succeeds.
    compute_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // from? (rowsetFunctionLimited | tableReference table_hints_limited_with_options_clause?)
  //     outputClause?
  //     fromClause?
  //     dmlWhereClause?
  //     queryHintsOptionsClause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<delete dml instruction>");
    // Parsing is committed only after the optional FROM and the target (pin = 2). Without a target
    // the instruction fails and leaves the tokens for another rule.
    boolean r = delete_dml_instruction_0(b, l + 1);
    // A rowset function is tried before a table reference; when the function rule fails, the table
    // reference is tried from the same position.
    r = r && delete_dml_instruction_1(b, l + 1);
    boolean p = r; // pin = 2
    // Each optional trailing clause is still attempted after an earlier error so recovery reaches
    // the end of the statement.
    r = r && report_error_(b, delete_dml_instruction_2(b, l + 1));
    r = p && report_error_(b, delete_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_4(b, l + 1)) && r;
    r = p && delete_dml_instruction_5(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // from?
  private static boolean delete_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_0")) return false;
    // The leading FROM keyword is optional, so "DELETE t" and "DELETE FROM t" both match.
    consumeToken(b, TSQL_FROM);
    return true;
  }

  // rowsetFunctionLimited | tableReference table_hints_limited_with_options_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r = rowset_function_limited(b, l + 1);
    if (!r) r = delete_dml_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tableReference table_hints_limited_with_options_clause?
  private static boolean delete_dml_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && delete_dml_instruction_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_hints_limited_with_options_clause?
  private static boolean delete_dml_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1_1_1")) return false;
    table_hints_limited_with_options_clause(b, l + 1);
    return true;
  }

  // outputClause?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    output_clause(b, l + 1);
    return true;
  }

  // fromClause?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // dmlWhereClause?
  private static boolean delete_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_4")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // queryHintsOptionsClause?
  private static boolean delete_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_5")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // delete_statement_inner
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    // The cheap DELETE token check avoids opening a marker for input that cannot match.
    if (!nextTokenIs(b, TSQL_DELETE)) return false;
    Marker m = enter_section_(b);
    boolean r = delete_statement_inner(b, l + 1);
    exit_section_(b, m, TSQL_DELETE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // DELETE top_clause? delete_dml_instruction
  static boolean delete_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_inner")) return false;
    if (!nextTokenIs(b, TSQL_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on DELETE: after the keyword, the statement is always kept, even when the target is
    // missing or malformed.
    boolean r = consumeToken(b, TSQL_DELETE);
    boolean p = r; // pin = 1
    r = r && report_error_(b, delete_statement_inner_1(b, l + 1));
    r = p && delete_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // top_clause?
  private static boolean delete_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // delete_statement_inner, wrapping the preceding element
  public static boolean delete_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_left")) return false;
    if (!nextTokenIs(b, TSQL_DELETE)) return false;
    // _LEFT_ makes the new DELETE_STATEMENT node wrap the element just before it, for DELETE that
    // follows a prefix parsed elsewhere, such as a WITH clause.
    Marker m = enter_section_(b, l, _LEFT_, null);
    boolean r = delete_statement_inner(b, l + 1);
    // Passes pinned as false, so this wrapper reports failure exactly as its inner rule returned
    // it.
    exit_section_(b, l, m, TSQL_DELETE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (with_dml_statement | select_statement | insert_statement | bulk_insert_statement | merge_statement injected_parse_separator | update_statement | delete_statement)
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    // _COLLAPSE_ with a matched child lets the generic DML node merge into the more specific
    // statement node.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<dml statement>");
    // Alternatives are tried in order and the first match wins, so with_dml_statement must come
    // before the plain statements.
    boolean r = with_dml_statement(b, l + 1);
    if (!r) r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = bulk_insert_statement(b, l + 1);
    if (!r) r = dml_statement_4(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    exit_section_(b, l, m, TSQL_DML_STATEMENT, r, false, null);
    return r;
  }

  // merge_statement injected_parse_separator
  private static boolean dml_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement_4")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = merge_statement(b, l + 1);
    // MERGE is pinned: once a merge statement is parsed, a missing separator is an error but the
    // alternative still counts as matched.
    boolean p = r; // pin = 1
    r = r && injected_parse_separator(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // where (dmlCurrentOfPredicate | sqlExpr)
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    if (!nextTokenIs(b, TSQL_WHERE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_WHERE);
    boolean p = r; // pin = 1
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, TSQL_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  // dmlCurrentOfPredicate | sqlExpr
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    Marker m = enter_section_(b);
    // CURRENT OF is tried before a general expression, so "WHERE CURRENT OF c" becomes a cursor
    // predicate and not an expression.
    boolean r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dmlCurrentOfPredicate: CURRENT OF ((global? cursor_reference) | variable_reference)
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    Marker m = enter_section_(b);
    // Both keywords must appear in sequence; if either is missing the section rolls back and the
    // expression alternative is tried.
    boolean r = consumeTokens(b, 0, TSQL_CURRENT, TSQL_OF);
    r = r && dml_where_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (global? cursor_reference) | variable_reference
  private static boolean dml_where_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2")) return false;
    Marker m = enter_section_(b);
    // A cursor reference with optional GLOBAL is tried first; a variable reference is the fallback
    // when that fails.
    boolean r = dml_where_clause_1_0_2_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // global? cursor_reference
  private static boolean dml_where_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = dml_where_clause_1_0_2_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // global?
  private static boolean dml_where_clause_1_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2_0_0")) return false;
    // GLOBAL is optional, so this always succeeds whether or not the keyword is present.
    consumeToken(b, TSQL_GLOBAL);
    return true;
  }

}
