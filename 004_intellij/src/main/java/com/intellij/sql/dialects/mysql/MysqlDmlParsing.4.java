package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * Generated parsing rules of the MySQL DML grammar: INSERT statements and join operators.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MysqlDmlParsing {

  /* ********************************************************** */
  // ',' index_reference
  private static boolean index_ref_list_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_ref_list_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, MYSQL_COMMA);
    // Pinned on the comma: a comma with no index reference after it still counts as an element, so
    // the list reports the error rather than stopping.
    boolean pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // table_op_tail
  static boolean inner_table_op_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "inner_table_op_tail")) return false;
    boolean result;
    // Modifier 4 marks this section as a lookahead (AND predicate): it checks that table_op_tail
    // matches here and leaves the builder where it was.
    Marker marker = enter_section_(builder, level, 4, null);
    result = table_op_tail(builder, level + 1);
    exit_section_(builder, level, marker, null, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // insert_dml_instruction_base on_duplicate_keys_action_clause?
  public static boolean insert_dml_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_dml_instruction")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, "<insert dml instruction>");
    result = insert_dml_instruction_base(builder, level + 1);
    result = result && insert_dml_instruction_1(builder, level + 1);
    exit_section_(builder, level, marker, MYSQL_DML_INSTRUCTION, result, false, null);
    return result;
  }

  // on_duplicate_keys_action_clause?
  private static boolean insert_dml_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_dml_instruction_1")) return false;
    on_duplicate_keys_action_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // insert_into_clause (set_clause | query_expression | values_expression)
  static boolean insert_dml_instruction_base(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_dml_instruction_base")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    result = insert_into_clause(builder, level + 1);
    // Pinned after the INTO clause, which always succeeds through its own pin. A missing SET,
    // query or VALUES body is then reported as an error inside the INSERT.
    boolean pinned = result; // pin = 1
    result = result && insert_dml_instruction_base_1(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // set_clause | query_expression | values_expression
  private static boolean insert_dml_instruction_base_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_dml_instruction_base_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Alternatives are tried in this order and the first match wins. SET is tried before a query,
    // and VALUES is tried last.
    result = set_clause(builder, level + 1);
    if (!result) result = query_expression(builder, level + 1);
    if (!result) result = values_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // [into_keyword] insert_into_target
  static boolean insert_into_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_into_clause")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    result = insert_into_clause_0(builder, level + 1);
    // insert_into_clause_0 always returns true, so this pin always holds and the target is always
    // attempted. A missing target becomes an error, not a failed clause.
    boolean pinned = result; // pin = 1
    result = result && insert_into_target(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // [into_keyword]
  private static boolean insert_into_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_into_clause_0")) return false;
    consumeToken(builder, MYSQL_INTO);
    return true;
  }

  /* ********************************************************** */
  // !(left_paren select_keyword)
  static boolean insert_into_column_list_condition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_into_column_list_condition")) return false;
    // Quick reject: the negated lookahead below only matters when a '(' follows, so without one
    // the condition fails and the optional column list is skipped.
    if (!nextTokenIsFast(builder, MYSQL_LEFT_PAREN)) return false;
    boolean result;
    // The section is entered only after the fast '(' check, so the predicate frame is never opened
    // for input that cannot start a column list.
    Marker marker = enter_section_(builder, level, 16, null);
    // Negated lookahead. The condition succeeds only when the text is not "( SELECT", so "INSERT
    // INTO t (SELECT ...)" leaves the parenthesis to the query_expression branch instead of
    // reading it as a column list. Modifier 16 marks the section as a NOT predicate, so no tokens
    // are consumed whatever the outcome.
    result = !insert_into_column_list_condition_0(builder, level + 1);
    exit_section_(builder, level, marker, null, result, false, null);
    return result;
  }

  // left_paren select_keyword
  private static boolean insert_into_column_list_condition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_into_column_list_condition_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeTokenFast(builder, MYSQL_LEFT_PAREN);
    result = result && consumeToken(builder, MysqlTypes.MYSQL_SELECT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // table_ref_with_partition [insert_into_column_list_condition column_list_as_ref_list]
  public static boolean insert_into_target(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_into_target")) return false;
    boolean result;
    // Modifier 1 collapses the section, so the MYSQL_TABLE_COLUMN_LIST node is not kept around a
    // lone child. A bare table reference with no column list stays as that reference.
    Marker marker = enter_section_(builder, level, 1, "<insert into target>");
    result = table_ref_with_partition(builder, level + 1);
    result = result && insert_into_target_1(builder, level + 1);
    exit_section_(builder, level, marker, MYSQL_TABLE_COLUMN_LIST, result, false, null);
    return result;
  }

  // [insert_into_column_list_condition column_list_as_ref_list]
  private static boolean insert_into_target_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_into_target_1")) return false;
    insert_into_target_1_0(builder, level + 1);
    return true;
  }

  // insert_into_column_list_condition column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_into_target_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = insert_into_column_list_condition(builder, level + 1);
    result = result && MysqlGeneratedParser.column_list_as_ref_list(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // insert_keyword [low_priority_keyword | delayed_keyword | high_priority_keyword] [ignore_keyword] insert_dml_instruction
  public static boolean insert_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_statement")) return false;
    // Fast exit: the rule applies only when the next token is INSERT.
    if (!nextTokenIs(builder, MysqlTypes.MYSQL_INSERT)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, MysqlTypes.MYSQL_INSERT);
    result = result && insert_statement_1(builder, level + 1);
    // Pin = 2 means the rule commits after INSERT and the optional priority keyword. Since that
    // keyword is optional, any input starting with INSERT pins the statement, so a later failure
    // yields a partial node with errors rather than a backtrack to other statement rules.
    boolean pinned = result; // pin = 2
    result = result && report_error_(builder, insert_statement_2(builder, level + 1));
    // Once pinned, the instruction is parsed even when the IGNORE step reported an error, and it
    // is called before "&& result" so a false result cannot skip it. The statement node then
    // covers whatever was consumed, and the error is reported in place instead of the whole INSERT
    // being rolled back.
    result = pinned && insert_dml_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, MYSQL_INSERT_STATEMENT, result, pinned, null);
    return result || pinned;
  }

  // [low_priority_keyword | delayed_keyword | high_priority_keyword]
  private static boolean insert_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_statement_1")) return false;
    insert_statement_1_0(builder, level + 1);
    return true;
  }

  // low_priority_keyword | delayed_keyword | high_priority_keyword
  private static boolean insert_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_statement_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MysqlTypes.MYSQL_LOW_PRIORITY);
    if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_DELAYED);
    if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_HIGH_PRIORITY);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [ignore_keyword]
  private static boolean insert_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_statement_2")) return false;
    consumeToken(builder, MysqlTypes.MYSQL_IGNORE);
    return true;
  }

  /* ********************************************************** */
  // into_keyword @variable_reference (',' @variable_reference )*
  static boolean into_variable_inner(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "into_variable_inner")) return false;
    // INTO must come first. Other input fails at once, with no section entered.
    if (!nextTokenIs(builder, MysqlTypes.MYSQL_INTO)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MysqlTypes.MYSQL_INTO);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    result = result && into_variable_inner_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (',' @variable_reference )*
  private static boolean into_variable_inner_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "into_variable_inner_2")) return false;
    int pos = current_position_(builder);
    while (true) {
      if (!into_variable_inner_2_0(builder, level + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(builder, "into_variable_inner_2", pos)) break;
      pos = current_position_(builder);
    }
    return true;
  }

  // ',' @variable_reference
  private static boolean into_variable_inner_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "into_variable_inner_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MysqlTypes.MYSQL_COMMA);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // cross_keyword join_keyword | inner_keyword? join_keyword
  static boolean join1_op(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join1_op")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Both tokens must match in sequence. If CROSS is not followed by JOIN, the section rolls back
    // and the INNER? JOIN branch is tried.
    result = parseTokens(builder, 0, MysqlTypes.MYSQL_CROSS, MysqlTypes.MYSQL_JOIN);
    // INNER is optional here, so a plain JOIN also lands in this branch.
    if (!result) result = join1_op_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // inner_keyword? join_keyword
  private static boolean join1_op_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join1_op_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = join1_op_1_0(builder, level + 1);
    result = result && consumeToken(builder, MysqlTypes.MYSQL_JOIN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // inner_keyword?
  private static boolean join1_op_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join1_op_1_0")) return false;
    consumeToken(builder, MysqlTypes.MYSQL_INNER);
    return true;
  }

  /* ********************************************************** */
  // straight_join_keyword
  static boolean join2_op(PsiBuilder builder, int level) {
    // Single-token rule with no recursion guard. It consumes STRAIGHT_JOIN or fails without
    // moving.
    return consumeToken(builder, MysqlTypes.MYSQL_STRAIGHT_JOIN);
  }

  /* ********************************************************** */
  // left_keyword join_keyword | right_keyword join_keyword | (left_keyword|right_keyword) outer_keyword join_keyword
  static boolean join3_op(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join3_op")) return false;
    // Fast exit: every alternative below starts with LEFT or RIGHT.
    if (!nextTokenIs(builder, "", MysqlTypes.MYSQL_LEFT, MysqlTypes.MYSQL_RIGHT)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // "LEFT JOIN" and "RIGHT JOIN" are tried first. When OUTER follows LEFT/RIGHT, these fail and
    // roll back, and the OUTER form below picks the tokens up.
    result = parseTokens(builder, 0, MysqlTypes.MYSQL_LEFT, MysqlTypes.MYSQL_JOIN);
    if (!result) result = parseTokens(builder, 0, MysqlTypes.MYSQL_RIGHT, MysqlTypes.MYSQL_JOIN);
    if (!result) result = join3_op_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (left_keyword|right_keyword) outer_keyword join_keyword
  private static boolean join3_op_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join3_op_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = join3_op_2_0(builder, level + 1);
    result = result && consumeTokens(builder, 0, MysqlTypes.MYSQL_OUTER, MysqlTypes.MYSQL_JOIN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // left_keyword|right_keyword
  private static boolean join3_op_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join3_op_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MysqlTypes.MYSQL_LEFT);
    if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_RIGHT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // natural_keyword (join_keyword | join3_op)
  static boolean join4_op(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join4_op")) return false;
    if (!nextTokenIs(builder, MysqlTypes.MYSQL_NATURAL)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MysqlTypes.MYSQL_NATURAL);
    result = result && join4_op_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // join_keyword | join3_op
  private static boolean join4_op_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join4_op_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MysqlTypes.MYSQL_JOIN);
    // After NATURAL, either a bare JOIN or a LEFT/RIGHT [OUTER] JOIN. A natural join takes no ON
    // or USING tail (see join_expression_3).
    if (!result) result = join3_op(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // on_keyword value_expression
  public static boolean join_condition_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join_condition_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_ON)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, MYSQL_ON);
    // Once ON is consumed the clause is committed. A missing or bad expression leaves a partial
    // MYSQL_JOIN_CONDITION_CLAUSE with an error instead of failing the join.
    boolean pinned = result; // pin = 1
    result = result && MysqlExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, MYSQL_JOIN_CONDITION_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // join1_op table_factor join_tail?
  //                                | join2_op from_table join_condition_clause?
  //                                | join3_op from_table join_tail
  //                                | join4_op from_table
  public static boolean join_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join_expression")) return false;
    boolean result;
    // Modifier 2 makes this a left-binding section: the MYSQL_JOIN_EXPRESSION node is wrapped
    // around the element already parsed before the join operator, so the left-hand table becomes
    // its first child.
    Marker marker = enter_section_(builder, level, 2, "<join>");
    result = join_expression_0(builder, level + 1);
    if (!result) result = join_expression_1(builder, level + 1);
    if (!result) result = join_expression_2(builder, level + 1);
    if (!result) result = join_expression_3(builder, level + 1);
    exit_section_(builder, level, marker, MYSQL_JOIN_EXPRESSION, result, false, null);
    return result;
  }

  // join1_op table_factor join_tail?
  private static boolean join_expression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join_expression_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    result = join1_op(builder, level + 1);
    boolean pinned = result; // pin = 1
    // After the operator the rule is pinned. A missing table_factor is reported, but the optional
    // tail is still attempted so parsing can recover.
    result = result && report_error_(builder, table_factor(builder, level + 1));
    // join_tail is optional, so this step always returns true. Calling it before "&& result" keeps
    // it running even after an error.
    result = pinned && join_expression_0_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // join_tail?
  private static boolean join_expression_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join_expression_0_2")) return false;
    join_tail(builder, level + 1);
    return true;
  }

  // join2_op from_table join_condition_clause?
  private static boolean join_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join_expression_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    result = join2_op(builder, level + 1);
    boolean pinned = result; // pin = 1
    // STRAIGHT_JOIN takes a from_table and an optional ON clause, but not USING.
    result = result && report_error_(builder, from_table(builder, level + 1));
    result = pinned && join_expression_1_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // join_condition_clause?
  private static boolean join_expression_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join_expression_1_2")) return false;
    join_condition_clause(builder, level + 1);
    return true;
  }

  // join3_op from_table join_tail
  private static boolean join_expression_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join_expression_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    result = join3_op(builder, level + 1);
    boolean pinned = result; // pin = 1
    result = result && report_error_(builder, from_table(builder, level + 1));
    // LEFT/RIGHT joins require an ON or USING tail. If it is absent, this branch fails, but the
    // pin keeps the node and reports the error.
    result = pinned && join_tail(builder, level + 1) && result;
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // join4_op from_table
  private static boolean join_expression_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join_expression_3")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    result = join4_op(builder, level + 1);
    boolean pinned = result; // pin = 1
    // No report_error_ here: if from_table fails, the section still counts as a success because of
    // the pin, and the error is recorded when the section exits.
    result = result && from_table(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // join_condition_clause | using_clause
  static boolean join_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join_tail")) return false;
    // Both tail forms are recognised by their first keyword, ON or USING, so any other token fails
    // at once without entering a section.
    if (!nextTokenIs(builder, "", MYSQL_ON, MYSQL_USING)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = join_condition_clause(builder, level + 1);
    if (!result) result = using_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

}
