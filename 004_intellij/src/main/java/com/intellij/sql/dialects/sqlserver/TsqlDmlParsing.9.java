package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;

/**
 * Recursive-descent rules for T-SQL DML pieces; every rule takes the builder and a nesting level
 * l, passes l + 1 to sub-rules, and returns false without consuming input once recursion_guard_
 * rejects the depth.
 */
public class TsqlDmlParsing {

  // prefix_alias_definition | select_target_1
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = prefix_alias_definition(b, l + 1);
    if (!r) r = select_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = TsqlExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // select_target select_target_list_1
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = select_target(b, l + 1);
    p = r;
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // select_target_list_1_0*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise spin
      // forever on a zero-width match.
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // TSQL_COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TsqlTypes.TSQL_COMMA);
    p = r;
    r = r && report_error_(b, clearVariants(b, l + 1));
    // Evaluated even when the comma was consumed but the error report failed, because p is true
    // after the comma; the item after a comma is therefore always attempted so the list keeps
    // parsing past a missing target.
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returning r || p makes a consumed comma count as success, so the enclosing loop continues
    // and the empty-element guard is what stops it.
    return r || p;
  }

  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<set assignment>");
    // The left side is parsed as a simple expression with priority 1 rather than a full
    // value_expression, so the compound operator is not swallowed into the target expression.
    r = parseSimpleExpression(b, l + 1, 1);
    p = r;
    // A missing operator is reported but, since p is already true, the right-hand value is still
    // parsed so recovery continues inside the assignment.
    r = r && report_error_(b, compound_op_ext(b, l + 1));
    r = p && TsqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, TsqlTypes.TSQL_SET_ASSIGNMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TSQL_SET set_clause_body
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    // Cheap lookahead check before opening a section; without SET the rule fails with nothing
    // consumed or marked.
    if (!nextTokenIs(b, TSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_SET);
    p = r;
    r = r && set_clause_body(b, l + 1);
    exit_section_(b, l, m, TSQL_SET_CLAUSE, r, p, null);
    // Once SET is consumed the clause counts as matched even if the body is broken, so the
    // SET_CLAUSE node is still produced with errors inside it.
    return r || p;
  }

  /* ********************************************************** */
  // set_assignment (TSQL_COMMA set_assignment)*
  static boolean set_clause_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_assignment(b, l + 1);
    r = r && set_clause_body_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TSQL_COMMA set_assignment)*
  private static boolean set_clause_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_body_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_clause_body_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_clause_body_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // TSQL_COMMA set_assignment
  private static boolean set_clause_body_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_body_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    // Unlike the select list, a comma without a following assignment rolls back the whole comma
    // pair here, leaving the comma unconsumed for the caller.
    r = r && set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_condition !TSQL_TABLESAMPLE
  static boolean simple_from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_alias_condition(b, l + 1);
    r = r && simple_from_alias_condition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !TSQL_TABLESAMPLE
  private static boolean simple_from_alias_condition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_alias_condition_1")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: whatever it consumes is rolled back, and it
    // succeeds only when TABLESAMPLE is not next.
    Marker m = enter_section_(b, l, _NOT_, null);
    // Prevents reading TABLESAMPLE as an alias identifier in the simple alias form.
    r = !consumeTokenFast(b, TSQL_TABLESAMPLE);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression
  static boolean simple_group_by_item(PsiBuilder b, int l) {
    // No recursion guard here; the guard in value_expression covers the depth check.
    return TsqlExpressionParsing.value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // TSQL_LEFT_PAREN simple_group_by_item simple_group_by_item_list_2 TSQL_RIGHT_PAREN
  static boolean simple_group_by_item_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_group_by_item_list")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, simple_group_by_item(b, l + 1));
    // Each later part runs only if the opening paren was consumed; errors are reported but parsing
    // carries on to the closing paren so one bad item does not lose the rest.
    r = p && report_error_(b, simple_group_by_item_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // simple_group_by_item_list_2_0*
  private static boolean simple_group_by_item_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_group_by_item_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!simple_group_by_item_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "simple_group_by_item_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // TSQL_COMMA simple_group_by_item
  private static boolean simple_group_by_item_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_group_by_item_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r;
    r = r && simple_group_by_item(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_clause select_into_clause? table_expression?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    // SELECT must be the next token; this fast check lets alternatives skip the rule without
    // building a marker.
    if (!nextTokenIs(b, TSQL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = select_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, simple_query_expression_1(b, l + 1));
    // The into-clause failing is reported but the table expression is still tried, so FROM/WHERE
    // after a broken INTO are still parsed.
    r = p && simple_query_expression_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_SIMPLE_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // table_expression?
  private static boolean simple_query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_2")) return false;
    table_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // TSQL_AS? simple_from_alias_condition ID
  public static boolean simple_table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_table_alias_definition")) return false;
    boolean r;
    // A _LEFT_ section wraps the preceding node, so the alias definition node extends back over
    // the table reference already parsed.
    Marker m = enter_section_(b, l, _LEFT_, "<simple table alias definition>");
    r = simple_table_alias_definition_0(b, l + 1);
    r = r && simple_from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    // Passing false as the pin means any failed part rolls back the whole alias, including an
    // optional AS already consumed.
    exit_section_(b, l, m, TSQL_SIMPLE_TABLE_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // TSQL_AS?
  private static boolean simple_table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_table_alias_definition_0")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // TSQL_AS? from_alias_condition ID column_alias_list?
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && table_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, TSQL_TABLE_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // TSQL_AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  // column_alias_list?
  private static boolean table_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_3")) return false;
    TsqlDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // from_clause? where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    // All four clauses are optional, so this always succeeds and can produce an empty
    // TABLE_EXPRESSION node; order is fixed as FROM, WHERE, GROUP BY, HAVING.
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<table expression>");
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    exit_section_(b, l, m, TSQL_TABLE_EXPRESSION, r, false, null);
    return r;
  }

  // from_clause?
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // TSQL_NOEXPAND? (INDEX table_hint_1_0_1 | FASTFIRSTROW|table_hint_1_2|FORCESCAN|HOLDLOCK|NOLOCK|NOWAIT|PAGLOCK|READCOMMITTEDLOCK|READCOMMITTED|READPAST|READUNCOMMITTED|REPEATABLEREAD|ROWLOCK|SERIALIZABLE|TABLOCKX|TABLOCK|UPDLOCK|XLOCK)
  static boolean table_hint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_hint_0(b, l + 1);
    r = r && table_hint_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSQL_NOEXPAND?
  private static boolean table_hint_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0")) return false;
    consumeToken(b, TSQL_NOEXPAND);
    return true;
  }

  // INDEX table_hint_1_0_1 | FASTFIRSTROW|table_hint_1_2|FORCESCAN|HOLDLOCK|NOLOCK|NOWAIT|PAGLOCK|READCOMMITTEDLOCK|READCOMMITTED|READPAST|READUNCOMMITTED|REPEATABLEREAD|ROWLOCK|SERIALIZABLE|TABLOCKX|TABLOCK|UPDLOCK|XLOCK
  private static boolean table_hint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: the first matching alternative wins, so longer keywords must be tried before
    // their prefixes.
    r = table_hint_1_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_FASTFIRSTROW);
    if (!r) r = table_hint_1_2(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_FORCESCAN);
    if (!r) r = consumeToken(b, TSQL_HOLDLOCK);
    if (!r) r = consumeToken(b, TSQL_NOLOCK);
    if (!r) r = consumeToken(b, TSQL_NOWAIT);
    if (!r) r = consumeToken(b, TSQL_PAGLOCK);
    // READCOMMITTEDLOCK is tried before READCOMMITTED, and TABLOCKX before TABLOCK, in case the
    // lexer ever yields the shorter token for the longer word.
    if (!r) r = consumeToken(b, TSQL_READCOMMITTEDLOCK);
    if (!r) r = consumeToken(b, TSQL_READCOMMITTED);
    if (!r) r = consumeToken(b, TSQL_READPAST);
    if (!r) r = consumeToken(b, TSQL_READUNCOMMITTED);
    if (!r) r = consumeToken(b, TSQL_REPEATABLEREAD);
    if (!r) r = consumeToken(b, TSQL_ROWLOCK);
    if (!r) r = consumeToken(b, TSQL_SERIALIZABLE);
    if (!r) r = consumeToken(b, TSQL_TABLOCKX);
    if (!r) r = consumeToken(b, TSQL_TABLOCK);
    if (!r) r = consumeToken(b, TSQL_UPDLOCK);
    if (!r) r = consumeToken(b, TSQL_XLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX table_hint_1_0_1
  private static boolean table_hint_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_INDEX);
    r = r && table_hint_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_hint_1_0_1_0 | table_hint_1_0_1_1
  private static boolean table_hint_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_hint_1_0_1_0(b, l + 1);
    // INDEX takes either a parenthesised list or the second form; the list form is tried first and
    // rolled back wholly if it fails, including its parenthesis.
    if (!r) r = table_hint_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSQL_LEFT_PAREN index_name_or_id table_hint_1_0_1_0_2 TSQL_RIGHT_PAREN
  private static boolean table_hint_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example: INDEX(ix1, ix2) consumes the paren, ix1, the loop consumes ", ix2", then the
    // closing paren; any missing piece rolls back the whole hint.
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && TsqlOtherParsing.index_name_or_id(b, l + 1);
    r = r && table_hint_1_0_1_0_2(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_hint_1_0_1_0_2_0*
  private static boolean table_hint_1_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1_0_1_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!table_hint_1_0_1_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_hint_1_0_1_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // TSQL_COMMA index_name_or_id
  private static boolean table_hint_1_0_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1_0_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && TsqlOtherParsing.index_name_or_id(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
