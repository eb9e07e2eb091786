package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {

  /* ********************************************************** */
  // ORA_FOR (SQL_COLUMN_SHORT_REFERENCE | ORA_LEFT_PAREN column_list ORA_RIGHT_PAREN)
  public static boolean pivot_for_clause(PsiBuilder b, int l) {
    // Each nested call passes l + 1. The guard fails the rule once that depth exceeds the
    // library's limit, rather than recursing without bound.
    if (!recursion_guard_(b, l, "pivot_for_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, OraTypes.ORA_FOR);
    // After ORA_FOR is consumed the clause is pinned. A bad or missing column part is reported as
    // an error inside an ORA_PIVOT_FOR_CLAUSE node instead of rolling back.
    p = r; // pin = 1
    r = r && pivot_for_clause_1(b, l + 1);
    exit_section_(b, l, m, OraTypes.ORA_PIVOT_FOR_CLAUSE, r, p, null);
    // A pinned clause returns true even when later parts failed, so the caller does not go on to
    // try other alternatives for these tokens.
    return r || p;
  }

  // SQL_COLUMN_SHORT_REFERENCE | (ORA_LEFT_PAREN column_list ORA_RIGHT_PAREN)
  private static boolean pivot_for_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The short reference is tried first. The parenthesized column_list is attempted only when it
    // fails.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = pivot_for_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_LEFT_PAREN column_list ORA_RIGHT_PAREN
  private static boolean pivot_for_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.column_list(b, l + 1);
    r = r && consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_IN ORA_LEFT_PAREN (ORA_ANY (ORA_COMMA ORA_ANY)* | query_expression | pivot_in_expression (ORA_COMMA pivot_in_expression)*) ORA_RIGHT_PAREN
  public static boolean pivot_in_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause")) return false;
    if (!nextTokenIs(b, ORA_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_IN);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // The p check comes first and r is evaluated last, so once ORA_IN is pinned the list and
    // ORA_RIGHT_PAREN are still attempted after an earlier part fails. Errors are then reported in
    // place rather than the clause being abandoned.
    r = p && report_error_(b, pivot_in_clause_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_PIVOT_IN_CLAUSE, r, p, null);
    return r || p;
  }

  // ORA_ANY (ORA_COMMA ORA_ANY)* | query_expression | pivot_in_expression (ORA_COMMA pivot_in_expression)*
  private static boolean pivot_in_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_in_clause_2_0(b, l + 1);
    // The alternatives are ordered. The ORA_ANY list is tried first, then a query. Input that
    // starts with a parenthesis and is not a query rolls back and falls through to
    // pivot_in_clause_2_2.
    if (!r) r = query_expression(b, l + 1);
    if (!r) r = pivot_in_clause_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ANY (ORA_COMMA ORA_ANY)*
  private static boolean pivot_in_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANY);
    r = r && pivot_in_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_COMMA ORA_ANY)*
  private static boolean pivot_in_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!pivot_in_clause_2_0_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without consuming input. Otherwise an element
      // that can match empty would repeat forever at one position.
      if (!empty_element_parsed_guard_(b, "pivot_in_clause_2_0_1", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions is a valid match, so this always succeeds.
    return true;
  }

  // ORA_COMMA ORA_ANY
  private static boolean pivot_in_clause_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && consumeToken(b, ORA_ANY);
    exit_section_(b, m, null, r);
    return r;
  }

  // pivot_in_expression (ORA_COMMA pivot_in_expression)*
  private static boolean pivot_in_clause_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_in_expression(b, l + 1);
    r = r && pivot_in_clause_2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_COMMA pivot_in_expression)*
  private static boolean pivot_in_clause_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_2_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!pivot_in_clause_2_2_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "pivot_in_clause_2_2_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ORA_COMMA pivot_in_expression
  private static boolean pivot_in_clause_2_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && pivot_in_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (value_paren_expression | value_expression) as_alias_definition?
  static boolean pivot_in_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_in_expression_0(b, l + 1);
    r = r && pivot_in_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_paren_expression | value_expression
  private static boolean pivot_in_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesized form is tried before a plain value_expression, and the first one that
    // succeeds wins.
    r = OraExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // as_alias_definition?
  private static boolean pivot_in_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression_1")) return false;
    // The result is ignored because the alias is optional, and this rule always succeeds.
    as_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_ORA_JOIN_OPERATOR?
  static boolean plus_join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_join_op")) return false;
    // The join operator is optional, so plus_join_op matches empty input too.
    consumeToken(b, ORA_ORA_JOIN_OPERATOR);
    return true;
  }

  /* ********************************************************** */
  // with_clause? query_factor union_expression* inner_table_op_tail
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    // There is no pin here. If any part fails, the whole section, including a parsed with_clause,
    // is rolled back. The name is what error messages show as the expected item.
    Marker m = enter_section_(b, l, 1, "<query expression>");
    boolean r;
    r = query_expression_0(b, l + 1);
    r = r && query_factor(b, l + 1);
    r = r && query_expression_2(b, l + 1);
    r = r && inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, ORA_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // with_clause?
  private static boolean query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    with_clause(b, l + 1);
    return true;
  }

  // union_expression*
  private static boolean query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!union_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_expression_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // query_primary intersect_expression*
  static boolean query_factor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor")) return false;
    // Only ORA_LEFT_PAREN or ORA_SELECT can start a query_primary, so any other token fails here
    // before a marker is created.
    if (!nextTokenIs(b, "", new IElementType[]{ORA_LEFT_PAREN, ORA_SELECT})) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_primary(b, l + 1);
    r = r && query_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // intersect_expression*
  private static boolean query_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!intersect_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_factor_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_PARTITION ORA_BY grouping_expression_list
  public static boolean query_partition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_partition_clause")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // The 1 passed to consumeTokens matches the pin = 1 on the next line. ORA_PARTITION alone
    // commits the clause, and a missing ORA_BY is reported rather than failing it.
    r = consumeTokens(b, 1, new IElementType[]{ORA_PARTITION, ORA_BY});
    p = r; // pin = 1
    r = r && grouping_expression_list(b, l + 1);
    exit_section_(b, l, m, ORA_PARTITION_BY_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_query_expression | parenthesized_query_expression
  static boolean query_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    if (!nextTokenIs(b, "", new IElementType[]{ORA_LEFT_PAREN, ORA_SELECT})) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // parenthesized_table_expression
  // | explicit_table_expression
  // | the_query_expression
  // | XMLTABLE ORA_LEFT_PAREN SQL_DATABASE_FUNCTION plus_join_op
  // | table_reference partition_or_dblink_part? sample_clause?
  static boolean query_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that succeeds wins. table_reference with its optional parts is tried
    // only after the four other forms fail.
    r = parenthesized_table_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = the_query_expression(b, l + 1);
    if (!r) r = query_table_expression_3(b, l + 1);
    if (!r) r = query_table_expression_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // XMLTABLE ORA_LEFT_PAREN SQL_DATABASE_FUNCTION plus_join_op
  private static boolean query_table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_table_expression_3_0(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, true);
    r = r && plus_join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // XMLTABLE ORA_LEFT_PAREN
  private static boolean query_table_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_3_0")) return false;
    Marker m = enter_section_(b, l, 8, null);
    boolean r;
    r = query_table_expression_3_0_0(b, l + 1);
    // No element type is given, so no node is built for these two tokens.
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // XMLTABLE ORA_LEFT_PAREN
  private static boolean query_table_expression_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This is matched by token text rather than by an OraTypes token type.
    r = consumeToken(b, "XMLTABLE");
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference partition_or_dblink_part? sample_clause?
  private static boolean query_table_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_reference(b, l + 1);
    r = r && query_table_expression_4_1(b, l + 1);
    r = r && query_table_expression_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean query_table_expression_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_4_1")) return false;
    partition_or_dblink_part(b, l + 1);
    return true;
  }

  // sample_clause?
  private static boolean query_table_expression_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_4_2")) return false;
    sample_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_REFERENCE ORA_JAVA_REFERENCE ORA_ON ORA_LEFT_PAREN query_expression ORA_RIGHT_PAREN model_column_clauses cell_reference_options?
  static boolean reference_model(PsiBuilder b, int l) {
    // Unlike the pinned clauses, this rule has no pin. A failure anywhere, even at
    // cell_reference_options' predecessors, rolls back everything from ORA_REFERENCE on.
    if (!recursion_guard_(b, l, "reference_model")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_REFERENCE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraTypes.ORA_REFERENCE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    r = r && consumeToken(b, OraTypes.ORA_ON);
    r = r && consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    r = r && consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    r = r && model_column_clauses(b, l + 1);
    r = r && reference_model_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cell_reference_options?
  private static boolean reference_model_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_model_7")) return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_RENAME generic_rename_clause
  public static boolean rename_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_statement")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraTypes.ORA_RENAME);
    r = r && generic_rename_clause(b, l + 1);
    // Without a pin, a failing generic_rename_clause also undoes the consumed ORA_RENAME, and no
    // ORA_RENAME_STATEMENT node is left.
    exit_section_(b, m, ORA_RENAME_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_RETURN (ORA_UPDATED | ORA_ALL) ORA_ROWS
  static boolean return_rows_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_rows_clause")) return false;
    if (!nextTokenIs(b, ORA_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_RETURN);
    p = r; // pin = 1
    r = r && report_error_(b, return_rows_clause_1(b, l + 1));
    // ORA_ROWS is still consumed after a bad ORA_UPDATED/ORA_ALL part, because p is checked before
    // r.
    r = p && consumeToken(b, ORA_ROWS) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ORA_UPDATED | ORA_ALL
  private static boolean return_rows_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_rows_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UPDATED);
    // ORA_ALL is tried only when ORA_UPDATED is absent.
    if (!r) r = consumeToken(b, ORA_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // returning_clause_0 value_expression returning_clause_2 ORA_INTO returning_clause_4
  public static boolean returning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_clause")) return false;
    // Both ORA_RETURN and ORA_RETURNING can start this clause, and the name is used in the error
    // message when neither is present.
    if (!nextTokenIs(b, "<returning clause>", new IElementType[]{ORA_RETURN, ORA_RETURNING})) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, "<returning clause>");
    r = returning_clause_0(b, l + 1);
    // A successful returning_clause_0 pins the clause. value_expression, returning_clause_2,
    // ORA_INTO and returning_clause_4 are each still attempted, and failures are reported in
    // place.
    p = r; // pin = 1
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, returning_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_INTO)) && r;
    r = p && returning_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_RETURNING_CLAUSE, r, p, null);
    return r || p;
  }
}
