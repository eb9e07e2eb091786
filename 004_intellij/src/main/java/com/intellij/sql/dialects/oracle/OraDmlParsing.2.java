package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

// Parsing rules for Oracle DML statements.
@SuppressWarnings("ALL")
public class OraDmlParsing {

  /**
   * The target is the pin: once it parses, the instruction counts as matched even if a later
   * clause fails. Later errors are reported, not used to roll back.
   */
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, "<delete dml instruction>");
    r = dml_instruction_target(b, l + 1);
    p = r;
    // Each later step is evaluated whenever p holds, even after r turns false, so the remaining
    // optional clauses still consume tokens after an error.
    r = r && report_error_(b, delete_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, delete_dml_instruction_2(b, l + 1)) && r;
    r = p && delete_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DML_INSTRUCTION, r, p, null);
    // Returning r || p makes a partly broken instruction still succeed once the target is in, so
    // callers do not retry other alternatives over it.
    return r || p;
  }

  // [ dml_where_clause ]
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // [ returning_clause ]
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  // [ error_logging_clause ]
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    // A cheap first-token check that returns before any section or marker is opened.
    if (!nextTokenIs(b, ORA_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_DELETE);
    r = r && delete_statement_1(b, l + 1);
    // The pin sits after the optional FROM. Because delete_statement_1 always returns true,
    // consuming DELETE alone is enough to commit to ORA_DELETE_STATEMENT.
    p = r;
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, l, m, ORA_DELETE_STATEMENT, r, p, null);
    return r || p;
  }

  // [ FROM ]
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    consumeToken(b, ORA_FROM);
    return true;
  }

  /* ********************************************************** */
  // ( dml_table_expression_clause
  //  | ONLY '(' dml_table_expression_clause ')' )
  //  [ index_from_alias_definition ]
  static boolean dml_instruction_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_instruction_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alias is tried only after a target has matched; its absence is not an error.
    r = dml_instruction_target_0(b, l + 1);
    r = r && dml_instruction_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dml_table_expression_clause
  //  | ONLY '(' dml_table_expression_clause ')'
  private static boolean dml_instruction_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_instruction_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_table_expression_clause(b, l + 1);
    // ONLY '(' ... ')' is tried only when the plain table expression fails, so input starting with
    // ONLY relies on that first attempt rolling back.
    if (!r) r = dml_instruction_target_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY '(' dml_table_expression_clause ')'
  private static boolean dml_instruction_target_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_instruction_target_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && dml_table_expression_clause(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ index_from_alias_definition ]
  private static boolean dml_instruction_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_instruction_target_1")) return false;
    // The result is ignored on purpose: the alias is optional.
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | delete_statement | merge_statement | truncate_table_statement
  //   | truncate_cluster_statement | rename_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, "<dml statement>");
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = truncate_cluster_statement(b, l + 1);
    if (!r) r = rename_statement(b, l + 1);
    exit_section_(b, l, m, ORA_DML_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' query_expression subquery_constraint_definition? ')'
  // | explicit_table_expression
  // | the_query_expression
  // | table_reference partition_or_dblink_part?
  static boolean dml_table_expression_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_table_expression_clause_0(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = the_query_expression(b, l + 1);
    if (!r) r = dml_table_expression_clause_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' query_expression subquery_constraint_definition? ')'
  private static boolean dml_table_expression_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    r = r && dml_table_expression_clause_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery_constraint_definition?
  private static boolean dml_table_expression_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause_0_2")) return false;
    subquery_constraint_definition(b, l + 1);
    return true;
  }

  // table_reference partition_or_dblink_part?
  private static boolean dml_table_expression_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Table names are parsed as references so they can be resolved, not as plain identifiers.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && dml_table_expression_clause_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean dml_table_expression_clause_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause_3_1")) return false;
    partition_or_dblink_part(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHERE ( (CURRENT OF variable_reference) | value_expression )
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    if (!nextTokenIs(b, ORA_WHERE)) return false;
    boolean r, p;
    // Pinned on WHERE: a WHERE with no valid condition still produces an ORA_WHERE_CLAUSE with an
    // error inside.
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_WHERE);
    p = r;
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, ORA_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  // (CURRENT OF variable_reference) | value_expression
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT OF is tried before the general expression. It is unpinned, so if it fails the input
    // is re-read as a value_expression.
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT OF variable_reference
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CURRENT, ORA_OF);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOG ERRORS [ INTO table_reference ] [ '(' value_expression ')' ] [ reject_limit_clause ]
  public static boolean error_logging_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause")) return false;
    // The leading LOG is checked before opening the section, so input without LOG costs no marker.
    if (!nextTokenIs(b, ORA_LOG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 1, ORA_LOG, ORA_ERRORS);
    // The clause is pinned once LOG ERRORS is consumed. All three tails are optional and always
    // return true, so only that keyword pair can make it fail.
    p = r;
    r = r && report_error_(b, error_logging_clause_2(b, l + 1));
    r = p && report_error_(b, error_logging_clause_3(b, l + 1)) && r;
    r = p && error_logging_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ERROR_LOGGING_CLAUSE, r, p, null);
    return r || p;
  }

  // [ INTO table_reference ]
  private static boolean error_logging_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_2")) return false;
    error_logging_clause_2_0(b, l + 1);
    return true;
  }

  // INTO table_reference
  private static boolean error_logging_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ '(' value_expression ')' ]
  private static boolean error_logging_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_3")) return false;
    error_logging_clause_3_0(b, l + 1);
    return true;
  }

  // '(' value_expression ')'
  private static boolean error_logging_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ reject_limit_clause ]
  private static boolean error_logging_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_4")) return false;
    error_logging_clause_4_0(b, l + 1);
    return true;
  }

  // REJECT LIMIT ( integer | UNLIMITED )
  private static boolean error_logging_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_REJECT, ORA_LIMIT);
    r = r && error_logging_clause_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // integer | UNLIMITED
  private static boolean error_logging_clause_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_4_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried first; UNLIMITED is only a fallback when no number is present.
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLE '(' collection_expression ')' plus_join_op
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explicit_table_expression")) return false;
    if (!nextTokenIs(b, ORA_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_TABLE);
    // Pinned on TABLE: a malformed parenthesized part is reported as an error but still builds
    // ORA_EXPLICIT_TABLE_EXPRESSION.
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, collection_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    // The last element is not wrapped in report_error_; its failure only turns r false after the
    // earlier steps have run.
    r = p && plus_join_op(b, l + 1) && r;
    exit_section_(b, l, m, ORA_EXPLICIT_TABLE_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ('(' grouping_expression_list ')') | value_expression
  static boolean expression_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesized form is tried first and pins on '('. Any input starting with '(' is
    // committed to grouping_expression_list and never falls back to value_expression.
    r = expression_list_0(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' grouping_expression_list ')'
  private static boolean expression_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_list_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, grouping_expression_list(b, l + 1));
    // The closing paren is still checked when the inner list failed, so an unbalanced '(' is
    // reported here.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // VERSIONS BETWEEN scn_timestamp ( MINVALUE | expr ) AND ( MAXVALUE | expr )
  //   | AS OF scn_timestamp value_expression
  public static boolean flashback_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause")) return false;
    // Either keyword may start the clause; the label is used in the error message when neither is
    // present.
    if (!nextTokenIs(b, "<flashback query clause>", ORA_AS, ORA_VERSIONS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 2, "<flashback query clause>");
    // The VERSIONS and AS OF forms start with different keywords, so the order of the two attempts
    // cannot change which one matches.
    r = flashback_query_clause_0(b, l + 1);
    if (!r) r = flashback_query_clause_1(b, l + 1);
    exit_section_(b, l, m, ORA_TABLE_REFERENCING_EXPRESSION, r, false, null);
    return r;
  }

  // VERSIONS BETWEEN scn_timestamp ( MINVALUE | expr ) AND ( MAXVALUE | expr )
  private static boolean flashback_query_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_VERSIONS, ORA_BETWEEN);
    r = r && OraOtherParsing.scn_timestamp(b, l + 1);
    r = r && flashback_query_clause_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_AND);
    r = r && flashback_query_clause_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE | expr
  private static boolean flashback_query_clause_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MINVALUE);
    // MINVALUE is checked as a keyword before falling back to an expression, so it is never parsed
    // as an identifier here.
    if (!r) r = parseSimpleExpression(b, l + 1, 2);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE | expr
  private static boolean flashback_query_clause_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MAXVALUE is checked as a keyword before falling back to an expression, so it is never parsed
    // as an identifier here.
    r = consumeToken(b, ORA_MAXVALUE);
    if (!r) r = parseSimpleExpression(b, l + 1, 2);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS OF scn_timestamp value_expression
  private static boolean flashback_query_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_AS, ORA_OF);
    r = r && OraOtherParsing.scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
