package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * Grammar rules for MySQL data manipulation statements (SELECT, INSERT, UPDATE,
 * DELETE and related forms) together with their clauses.
 */
public class MysqlDmlParsing {
  static boolean all_distinct(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_distinct")) return false;
    // The ALL/DISTINCT keyword is optional, so this rule always succeeds unless the recursion
    // guard trips.
    all_distinct_0(b, l + 1);
    return true;
  }

  // ALL | DISTINCT
  private static boolean all_distinct_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_distinct_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ALL is tried before DISTINCT; at most one of them is consumed.
    r = consumeToken(b, MYSQL_ALL);
    if (!r) r = consumeToken(b, MYSQL_DISTINCT);
    exit_section_(b, m, null, r);
    return r;
  }

  // "CALL" database_function
  public static boolean call_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement")) return false;
    // Quick check on the first token avoids opening a marker when the statement cannot start here.
    if (!nextTokenIs(b, MYSQL_CALL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CALL);
    // true is passed to parseDatabaseFunction as its third argument.
    r = r && parseDatabaseFunction(b, l + 1, true);
    exit_section_(b, m, MYSQL_CALL_STATEMENT, r);
    return r;
  }

  // <<setOn ALLOW_VARIABLES>> column_list_as_ref_list? <<clearIfOn ALLOW_VARIABLES>>
  static boolean columns_and_variables(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "columns_and_variables")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Turns on the ALLOW_VARIABLES flag so the optional column list may also accept variables; it
    // is cleared again at the end.
    r = setOn(b, l + 1, "ALLOW_VARIABLES");
    r = r && columns_and_variables_1(b, l + 1);
    // Runs only if the earlier steps succeeded; because the column list is optional, that is
    // whenever setOn succeeded.
    r = r && clearIfOn(b, l + 1, "ALLOW_VARIABLES");
    exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean columns_and_variables_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "columns_and_variables_1")) return false;
    MysqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // from_table ("," from_table)*
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<comma join expression>");
    r = from_table(b, l + 1);
    p = r; // pin = 1
    r = r && comma_join_expression_1(b, l + 1);
    // Pinned on the first from_table, so once one table parses the node is kept even if a later ",
    // table" fails, and the caller still sees success.
    exit_section_(b, l, m, MYSQL_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  // ("," from_table)*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise spin
      // forever on the same position.
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // "," from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    // Clears the expected-token hints gathered before the comma so that an error after it lists
    // only what may follow the comma.
    r = r && report_error_(b, clearVariants(b, l + 1));
    // Runs only after a comma was consumed: the comma pins the element, so a missing table after
    // it is reported as an error instead of the comma being rolled back.
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "," row_constructor
  static boolean comma_row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_row_constructor")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, row_constructor(b, l + 1));
    // Hints are cleared only after the row constructor is tried, so a failure inside it still
    // reports its own expected tokens.
    r = p && clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // delete_dml_instruction_0 | delete_dml_instruction_1
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<delete dml instruction>");
    // Multi-table form "FROM t USING ..." is tried before "t1, t2 FROM ..."; the first alternative
    // only matches when the next token is FROM.
    r = delete_dml_instruction_0(b, l + 1);
    if (!r) r = delete_dml_instruction_1(b, l + 1);
    // Both alternatives produce the same MYSQL_DML_INSTRUCTION node type, so consumers cannot tell
    // the two DELETE forms apart by node type alone.
    exit_section_(b, l, m, MYSQL_DML_INSTRUCTION, r, false, null);
    return r;
  }

  // delete_from_clause delete_using_clause? where_clause? table_op_tail
  private static boolean delete_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = delete_from_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, delete_dml_instruction_0_1(b, l + 1));
    r = p && report_error_(b, delete_dml_instruction_0_2(b, l + 1)) && r;
    r = p && table_op_tail(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // delete_using_clause?
  private static boolean delete_dml_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_0_1")) return false;
    delete_using_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean delete_dml_instruction_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_0_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // table_ref_list delete_from2_clause where_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = MysqlOtherParsing.table_ref_list(b, l + 1);
    p = r; // pin = 1
    // Reports an error rather than failing when FROM is missing after the table list, since the
    // list already pinned this form.
    r = r && report_error_(b, delete_from2_clause(b, l + 1));
    r = p && delete_dml_instruction_1_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean delete_dml_instruction_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // "FROM" table_references
  public static boolean delete_from2_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_from2_clause")) return false;
    if (!nextTokenIs(b, MYSQL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_FROM);
    p = r; // pin = 1
    r = r && table_references(b, l + 1);
    exit_section_(b, l, m, MYSQL_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  // "FROM" (table_or_table_alias partition_clause? !"," | table_ref_list)
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!nextTokenIs(b, MYSQL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_FROM);
    p = r; // pin = 1
    r = r && delete_from_clause_1(b, l + 1);
    exit_section_(b, l, m, MYSQL_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  // delete_from_clause_1_0 | table_ref_list
  private static boolean delete_from_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_from_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters: the single-table form must be tried first, since table_ref_list would also
    // accept a lone table and the partition clause would then be left unparsed.
    r = delete_from_clause_1_0(b, l + 1);
    if (!r) r = MysqlOtherParsing.table_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_or_table_alias partition_clause? !","
  private static boolean delete_from_clause_1_0(PsiBuilder b, int l) {
    // Matches only a single table not followed by a comma; "FROM t1, t2" fails here and falls
    // through to table_ref_list in the caller.
    if (!recursion_guard_(b, l, "delete_from_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_or_table_alias(b, l + 1);
    r = r && delete_from_clause_1_0_1(b, l + 1);
    r = r && delete_from_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean delete_from_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_from_clause_1_0_1")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // !","
  private static boolean delete_from_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_from_clause_1_0_2")) return false;
    boolean r;
    // Negative lookahead: consumes nothing whatever the outcome, and succeeds only when the next
    // token is not a comma.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeToken(b, MYSQL_COMMA);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // "DELETE" low_priority? quick? ignore? delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_DELETE);
    r = r && delete_statement_1(b, l + 1);
    // The pin sits on the second element, and low_priority? always succeeds, so consuming DELETE
    // alone is enough to commit to a DELETE statement.
    p = r; // pin = 2
    r = r && report_error_(b, delete_statement_2(b, l + 1));
    r = p && report_error_(b, delete_statement_3(b, l + 1)) && r;
    // Each later part runs while p holds even if an earlier one failed, so every part is tried and
    // errors are reported rather than the statement being abandoned.
    r = p && delete_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_DELETE_STATEMENT, r, p, null);
    return r || p;
  }

  // low_priority?
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    consumeToken(b, MYSQL_LOW_PRIORITY);
    return true;
  }

  // quick?
  private static boolean delete_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_2")) return false;
    consumeToken(b, MYSQL_QUICK);
    return true;
  }

  // ignore?
  private static boolean delete_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_3")) return false;
    consumeToken(b, MYSQL_IGNORE);
    return true;
  }

  // "USING" table_references
  public static boolean delete_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_using_clause")) return false;
    if (!nextTokenIs(b, MYSQL_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_USING);
    p = r; // pin = 1
    r = r && table_references(b, l + 1);
    exit_section_(b, l, m, MYSQL_DELETE_USING_CLAUSE, r, p, null);
    return r || p;
  }

  // select_statement
  //            | insert_statement
  //            | replace_statement
  //            | update_statement
  //            | delete_statement
  //            | truncate_table_statement
  //            | call_statement
  //            | do_statement
  //            | handler_statement
  //            | load_data_statement
  //            | load_xml_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // _COLLAPSE_ marks the section so that the MYSQL_DML_STATEMENT wrapper is collapsed into the
    // inner statement node rather than nested around it.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<dml statement>");
    // Alternatives are tried in order and the first success wins; a statement whose leading
    // keyword is matched earlier never reaches a later alternative.
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = replace_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = do_statement(b, l + 1);
    if (!r) r = handler_statement(b, l + 1);
    if (!r) r = load_data_statement(b, l + 1);
    if (!r) r = load_xml_statement(b, l + 1);
    exit_section_(b, l, m, MYSQL_DML_STATEMENT, r, false, null);
    return r;
  }

  // "DO" value_expression do_statement_2
  public static boolean do_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_DO);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    // Pinned after the first expression, so "DO expr" commits even if a trailing comma list is
    // malformed.
    p = r; // pin = 2
    r = r && do_statement_2(b, l + 1);
    exit_section_(b, l, m, MYSQL_DO_STATEMENT, r, p, null);
    return r || p;
  }

  // do_statement_2_0*
  private static boolean do_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!do_statement_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "do_statement_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // "," value_expression
  private static boolean do_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: a comma without a following expression rolls back here, so the loop in
    // do_statement_2 just stops and the comma is left for the caller.
    r = consumeToken(b, MYSQL_COMMA);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "(" ")"
  public static boolean empty_paren_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "empty_paren_expression")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    // Both parentheses must appear back to back; anything between them makes this rule fail and
    // roll back.
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    exit_section_(b, m, MYSQL_PARENTHESIZED_EXPRESSION, r);
    return r;
  }

  // !from_alias_condition_0
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // Lookahead only: succeeds when from_alias_condition_0 does not match at the current position,
    // and never leaves consumed tokens.
    r = !from_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

}
