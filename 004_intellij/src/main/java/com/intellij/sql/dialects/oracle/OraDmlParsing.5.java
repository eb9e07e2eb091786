package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

public class OraDmlParsing {
  // ORA_FULL ORA_OUTER ORA_JOIN | ORA_LEFT ORA_OUTER ORA_JOIN | ORA_RIGHT ORA_OUTER ORA_JOIN | ORA_FULL ORA_JOIN | ORA_LEFT ORA_JOIN | ORA_RIGHT ORA_JOIN | ORA_JOIN
  static boolean join4_op(PsiBuilder b, int l) {
    // Each alternative is its own token run; the section marker undoes any tokens consumed when
    // none of them match, so the caller sees nothing consumed on failure.
    if (!recursion_guard_(b, l, "join4_op")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, ORA_FULL, ORA_OUTER, ORA_JOIN);
    if (!r) r = parseTokens(b, 0, ORA_LEFT, ORA_OUTER, ORA_JOIN);
    if (!r) r = parseTokens(b, 0, ORA_RIGHT, ORA_OUTER, ORA_JOIN);
    if (!r) r = parseTokens(b, 0, ORA_FULL, ORA_JOIN);
    if (!r) r = parseTokens(b, 0, ORA_LEFT, ORA_JOIN);
    if (!r) r = parseTokens(b, 0, ORA_RIGHT, ORA_JOIN);
    if (!r) r = consumeToken(b, ORA_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    // Quick look-ahead so no marker is created unless the clause can start here.
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_ON);
    // Pin: once ON is consumed the clause counts as matched, and a missing expression is reported
    // as an error inside ORA_JOIN_CONDITION_CLAUSE rather than making the caller backtrack.
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, ORA_JOIN_CONDITION_CLAUSE, r, p, null);
    return r || p;
  }

  public static boolean join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    // A _LEFT_ section wraps the node already parsed before this point, so the left operand
    // becomes the first child of ORA_JOIN_EXPRESSION; "<join>" names this rule in error messages.
    Marker m = enter_section_(b, l, _LEFT_, "<join>");
    // Each alternative returns true as soon as its operator matched, even if the rest is broken,
    // so later alternatives are never tried after that; an operator that an earlier alternative
    // can match will never reach a later one.
    boolean r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    if (!r) r = join_expression_2(b, l + 1);
    if (!r) r = join_expression_3(b, l + 1);
    if (!r) r = join_expression_4(b, l + 1);
    exit_section_(b, l, m, ORA_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  // join2_op table_primary
  private static boolean join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = join2_op(b, l + 1);
    p = r;
    r = r && table_primary(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // join1_op from_table join_tail
  private static boolean join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = join1_op(b, l + 1);
    p = r;
    r = r && report_error_(b, from_table(b, l + 1));
    // join_tail is still parsed after a failed from_table, so the tail keeps its own nodes while
    // the error is reported.
    r = p && join_tail(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // join0_op from_table (query_partition_clause join_tail | join_tail)
  private static boolean join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = join0_op(b, l + 1);
    p = r;
    r = r && report_error_(b, from_table(b, l + 1));
    r = p && join_expression_2_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // query_partition_clause join_tail | join_tail
  private static boolean join_expression_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Partition clause plus tail is tried first; if the tail is missing, the attempt is rolled
    // back and a bare tail is tried, which then fails on the partition keyword.
    r = join_expression_2_2_0(b, l + 1);
    if (!r) r = join_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_partition_clause join_tail
  private static boolean join_expression_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_partition_clause(b, l + 1);
    r = r && join_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_partition_clause? join3_op from_table query_partition_clause?
  private static boolean join_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The leading partition clause is parsed before the pin. If join3_op then fails, the section
    // rolls it back and join_expression_4 can parse the same partition clause again.
    r = join_expression_3_0(b, l + 1);
    r = r && join3_op(b, l + 1);
    p = r;
    r = r && report_error_(b, from_table(b, l + 1));
    r = p && join_expression_3_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // query_partition_clause?
  private static boolean join_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_3_0")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause?
  private static boolean join_expression_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_3_3")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause? join4_op from_table query_partition_clause? join_tail
  private static boolean join_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = join_expression_4_0(b, l + 1);
    r = r && join4_op(b, l + 1);
    p = r;
    r = r && report_error_(b, from_table(b, l + 1));
    // The trailing partition clause is optional and always returns true, so report_error_ here
    // only keeps the pattern of the other steps.
    r = p && report_error_(b, join_expression_4_3(b, l + 1)) && r;
    r = p && join_tail(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // query_partition_clause?
  private static boolean join_expression_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_4_0")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause?
  private static boolean join_expression_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_4_3")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // join_condition_clause | using_clause
  static boolean join_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_tail")) return false;
    // Returns false without a marker unless the next token is ON or USING.
    if (!nextTokenIs(b, "", ORA_ON, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_MAIN java_reference)? model_column_clauses cell_reference_options? model_rules_clause_part
  static boolean main_model(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "main_model")) return false;
    boolean r;
    // Not pinned: if any required part fails, everything this rule consumed, including MAIN and
    // its reference, is rolled back.
    Marker m = enter_section_(b);
    r = main_model_0(b, l + 1);
    r = r && model_column_clauses(b, l + 1);
    r = r && main_model_2(b, l + 1);
    r = r && model_rules_clause_part(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_MAIN java_reference)?
  private static boolean main_model_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "main_model_0")) return false;
    main_model_0_0(b, l + 1);
    return true;
  }

  // ORA_MAIN java_reference
  private static boolean main_model_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "main_model_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MAIN with no java reference after it fails this group; the optional wrapper then rolls MAIN
    // back and still succeeds.
    r = consumeToken(b, ORA_MAIN);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // cell_reference_options?
  private static boolean main_model_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "main_model_2")) return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  // ORA_INTO table_reference index_from_alias_definition? merge_using_clause ORA_ON ORA_LEFT_PAREN value_expression ORA_RIGHT_PAREN merge_update_clause? merge_insert_clause? error_logging_clause?
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_INTO);
    // Pin on INTO: from here on every missing piece is reported and parsing continues, so the ON
    // (...) condition and the optional clauses are still built when an earlier part is broken.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, merge_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, merge_using_clause(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_ON)) && r;
    // The merge condition must be in parentheses; a bare expression after ON gets an error at this
    // point.
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    // Both the update and insert clauses start with WHEN and are tried in this order.
    r = p && report_error_(b, merge_dml_instruction_8(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_9(b, l + 1)) && r;
    r = p && merge_dml_instruction_10(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // index_from_alias_definition?
  private static boolean merge_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_2")) return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  // merge_update_clause?
  private static boolean merge_dml_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_8")) return false;
    merge_update_clause(b, l + 1);
    return true;
  }

  // merge_insert_clause?
  private static boolean merge_dml_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_9")) return false;
    merge_insert_clause(b, l + 1);
    return true;
  }

  // error_logging_clause?
  private static boolean merge_dml_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_10")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  // ORA_WHEN ORA_NOT ORA_MATCHED ORA_THEN ORA_INSERT column_list_as_long_ref_list? ORA_VALUES ORA_LEFT_PAREN (ORA_DEFAULT | value_expression (ORA_COMMA value_expression)*) ORA_RIGHT_PAREN dml_where_clause?
  public static boolean merge_insert_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause")) return false;
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = merge_insert_clause_0(b, l + 1);
    // The pin is WHEN NOT as a pair: WHEN followed by anything else is rolled back, leaving the
    // clause unmatched and the WHEN unconsumed.
    p = r;
    r = r && report_error_(b, consumeTokens(b, -1, ORA_MATCHED, ORA_THEN, ORA_INSERT));
    r = p && report_error_(b, merge_insert_clause_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_VALUES)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, merge_insert_clause_7(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && merge_insert_clause_9(b, l + 1) && r;
    exit_section_(b, l, m, ORA_MERGE_INSERT_CLAUSE, r, p, null);
    return r || p;
  }

  // ORA_WHEN ORA_NOT
  private static boolean merge_insert_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_WHEN, ORA_NOT);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_long_ref_list?
  private static boolean merge_insert_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_4")) return false;
    OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
    return true;
  }

  // ORA_DEFAULT | value_expression (ORA_COMMA value_expression)*
  private static boolean merge_insert_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A lone DEFAULT is tried before the value list.
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = merge_insert_clause_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (ORA_COMMA value_expression)*
  private static boolean merge_insert_clause_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression(b, l + 1);
    r = r && merge_insert_clause_7_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_COMMA value_expression)*
  private static boolean merge_insert_clause_7_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_7_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!merge_insert_clause_7_1_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever
      // at the same position.
      if (!empty_element_parsed_guard_(b, "merge_insert_clause_7_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ORA_COMMA value_expression
  private static boolean merge_insert_clause_7_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_7_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dml_where_clause?
  private static boolean merge_insert_clause_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_9")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement")) return false;
    if (!nextTokenIs(b, ORA_MERGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MERGE);
    // MERGE itself is not pinned, but merge_dml_instruction returns true once INTO is seen, so
    // errors after INTO stay inside ORA_MERGE_STATEMENT.
    r = r && merge_dml_instruction(b, l + 1);
    exit_section_(b, m, ORA_MERGE_STATEMENT, r);
    return r;
  }

  public static boolean merge_update_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause")) return false;
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = merge_update_clause_0(b, l + 1);
    p = r;
    // Only the first WHEN part pins; THEN UPDATE SET and the single column = value assignment
    // after it are reported, not backtracked, when they are missing.
    r = r && report_error_(b, consumeTokens(b, -1, ORA_THEN, ORA_UPDATE, ORA_SET));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_OP_EQ)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, merge_update_clause_7(b, l + 1)) && r;
    r = p && report_error_(b, merge_update_clause_8(b, l + 1)) && r;
    r = p && merge_update_clause_9(b, l + 1) && r;
    exit_section_(b, l, m, ORA_MERGE_UPDATE_CLAUSE, r, p, null);
    return r || p;
  }
}
