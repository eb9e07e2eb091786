package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Each rule method returns true when its rule matched, or when it was pinned and kept its partial
 * result. level_ grows by one per nested call so the recursion guards can stop runaway nesting.
 */
public class OraDmlParsing {
  private static boolean grouping_expression_list_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grouping_expression_list_1_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_COMMA);
    // Consuming the comma pins the step, so `, <bad list>` reports an error instead of rolling
    // back the comma.
    pinned_ = result_;
    result_ = result_ && expression_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // * GROUPING SETS() clause
  static boolean grouping_sets_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grouping_sets_clause")) {
      return false;
    }
    if (!nextTokenIs(builder_, ORA_GROUPING)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // With pin 1, a GROUPING that is not followed by SETS is reported as an error instead of
    // failing the clause.
    result_ = consumeTokens(builder_, 1, ORA_GROUPING, ORA_SETS);
    pinned_ = result_;
    result_ =
      result_ && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN));
    // Once GROUPING SETS is pinned, the inner list and ')' are still attempted even when '(' was
    // missing. The calls come before `&& result_`, so errors are reported and parsing continues
    // instead of stopping at the first gap.
    result_ =
      pinned_ && report_error_(builder_, grouping_sets_clause_3(builder_, level_ + 1)) &&
      result_;
    result_ =
      pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    // A pinned clause returns true even when its tail failed. Callers then see it as present, with
    // the errors already reported.
    return result_ || pinned_;
  }

  private static boolean grouping_sets_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grouping_sets_clause_3")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = rollup_cube_clause(builder_, level_ + 1);
    if (!result_) {
      result_ = grouping_expression_list(builder_, level_ + 1);
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // * HAVING condition
  public static boolean having_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "having_clause")) {
      return false;
    }
    if (!nextTokenIs(builder_, ORA_HAVING)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // HAVING pins, so ORA_HAVING_CLAUSE is still built, with an error, when the condition is
    // missing.
    result_ = consumeToken(builder_, ORA_HAVING);
    pinned_ = result_;
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, ORA_HAVING_CLAUSE, result_, pinned_, null);
    return result_ || pinned_;
  }

  // * Hierarchical query clause
//          : { CONNECT BY [ NOCYCLE ] condition [ AND condition ]... [ START WITH condition ]
//            | START WITH condition
//              CONNECT BY [ NOCYCLE ] condition [ AND condition ]...
//            }
  public static boolean hierarchical_query_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause")) {
      return false;
    }
    // This is a quick exit unless CONNECT or START is next. The label is what appears in
    // "expected" messages.
    if (!nextTokenIs(builder_, "<hierarchical query clause>", ORA_CONNECT, ORA_START)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, "<hierarchical query clause>");
    boolean result_ = false;
    // The two branches start with different keywords, so at most one can match. START WITH may
    // come either after or before CONNECT BY.
    result_ = hierarchical_query_clause_0(builder_, level_ + 1);
    if (!result_) {
      result_ = hierarchical_query_clause_1(builder_, level_ + 1);
    }
    exit_section_(builder_, level_, marker_, ORA_HIERARCHICAL_QUERY_CLAUSE, result_, false, null);
    return result_;
  }

  private static boolean hierarchical_query_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeTokens(builder_, 0, ORA_CONNECT, ORA_BY);
    result_ = result_ && hierarchical_query_clause_0_2(builder_, level_ + 1);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && hierarchical_query_clause_0_4(builder_, level_ + 1);
    // The trailing START WITH is optional. This always succeeds and only consumes when START WITH
    // is present.
    result_ = result_ && hierarchical_query_clause_0_5(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean hierarchical_query_clause_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_0_2")) {
      return false;
    }
    // NOCYCLE is optional, so this step always succeeds.
    consumeToken(builder_, ORA_NOCYCLE);
    return true;
  }

  private static boolean hierarchical_query_clause_0_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_0_4")) {
      return false;
    }
    int offset = current_position_(builder_);
    while (true) {
      if (!hierarchical_query_clause_0_4_0(builder_, level_ + 1)) break;
      // This stops the loop if an iteration consumed nothing, which guards against an endless
      // loop. Each iteration needs AND, so normally the position advances.
      if (!empty_element_parsed_guard_(builder_, "hierarchical_query_clause_0_4", offset)) break;
      offset = current_position_(builder_);
    }
    return true;
  }

  private static boolean hierarchical_query_clause_0_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_0_4_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeToken(builder_, ORA_AND);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean hierarchical_query_clause_0_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_0_5")) {
      return false;
    }
    hierarchical_query_clause_0_5_0(builder_, level_ + 1);
    return true;
  }

  // [ START WITH condition ]
  private static boolean hierarchical_query_clause_0_5_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_0_5_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeTokens(builder_, 0, ORA_START, ORA_WITH);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean hierarchical_query_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_1")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeTokens(builder_, 0, ORA_START, ORA_WITH);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    // In the START WITH-first form, CONNECT BY is mandatory. A lone START WITH fails the whole
    // clause and rolls back.
    result_ = result_ && consumeTokens(builder_, 0, ORA_CONNECT, ORA_BY);
    result_ = result_ && hierarchical_query_clause_1_5(builder_, level_ + 1);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && hierarchical_query_clause_1_7(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean hierarchical_query_clause_1_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_1_5")) {
      return false;
    }
    consumeToken(builder_, ORA_NOCYCLE);
    return true;
  }

  // [ AND condition ]...
  private static boolean hierarchical_query_clause_1_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_1_7")) {
      return false;
    }
    int offset = current_position_(builder_);
    while (true) {
      if (!hierarchical_query_clause_1_7_0(builder_, level_ + 1)) break;
      // Same guard as the CONNECT BY branch: the loop ends on the first iteration that does not
      // advance.
      if (!empty_element_parsed_guard_(builder_, "hierarchical_query_clause_1_7", offset)) break;
      offset = current_position_(builder_);
    }
    return true;
  }

  private static boolean hierarchical_query_clause_1_7_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_1_7_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeToken(builder_, ORA_AND);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // optional (order_by_clause updatability_clause? | updatability_clause order_by_clause?)
  static boolean inner_table_op_tail(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "inner_table_op_tail")) {
      return false;
    }
    // This whole tail is optional and always returns true. An empty match leaves the builder where
    // it was.
    Marker marker_ = enter_section_(builder_, level_, _LEFT_INNER_, null);
    inner_table_op_tail_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, true, false, null);
    return true;
  }

  private static boolean inner_table_op_tail_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "inner_table_op_tail_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // The two orders are accepted, each clause at most once. ORDER BY is tried first, and the
    // second branch is reached only when no ORDER BY starts here.
    result_ = inner_table_op_tail_0_0(builder_, level_ + 1);
    if (!result_) {
      result_ = inner_table_op_tail_0_1(builder_, level_ + 1);
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean inner_table_op_tail_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "inner_table_op_tail_0_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = order_by_clause(builder_, level_ + 1);
    result_ = result_ && inner_table_op_tail_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean inner_table_op_tail_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "inner_table_op_tail_0_0_1")) {
      return false;
    }
    updatability_clause(builder_, level_ + 1);
    return true;
  }

  private static boolean inner_table_op_tail_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "inner_table_op_tail_0_1")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = updatability_clause(builder_, level_ + 1);
    result_ = result_ && inner_table_op_tail_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean inner_table_op_tail_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "inner_table_op_tail_0_1_1")) {
      return false;
    }
    order_by_clause(builder_, level_ + 1);
    return true;
  }

  // * INSERT INTO
  static boolean insert_into_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_clause")) {
      return false;
    }
    if (!nextTokenIs(builder_, ORA_INTO)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    // INTO pins, so a bad or missing target is reported under this clause instead of failing it.
    result_ = consumeToken(builder_, ORA_INTO);
    pinned_ = result_;
    result_ = result_ && insert_into_target(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // a left paren that does not start a subquery: !( '(' SELECT )
  static boolean insert_into_column_list_condition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_column_list_condition")) {
      return false;
    }
    // Without a leading '(' this fails outright, so the optional column list in
    // insert_into_target_2 is simply skipped.
    if (!nextTokenIsFast(builder_, ORA_LEFT_PAREN)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NOT_, null);
    result_ = insert_into_column_list_condition_0(builder_, level_ + 1);
    // This is a negative lookahead. The _NOT_ section rolls back whatever the inner check
    // consumed, and the result is inverted. So the rule succeeds only for a '(' that is not
    // followed by SELECT, which leaves `INTO t (SELECT ...)` to be parsed as a subquery rather
    // than a column list.
    result_ = !result_;
    exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  private static boolean insert_into_column_list_condition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_column_list_condition_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeTokenFast(builder_, ORA_LEFT_PAREN);
    result_ = result_ && consumeToken(builder_, ORA_SELECT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // * insert into target clause
  //    : dml_table_expression_clause alias? (insert_into_column_list_condition column_list)?
  //    ;
  public static boolean insert_into_target(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_target")) {
      return false;
    }
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, "<insert into target>");
    // The node is finished as ORA_TABLE_COLUMN_LIST. The alias and column list are optional, so
    // only the table expression has to match.
    result_ = dml_table_expression_clause(builder_, level_ + 1);
    result_ = result_ && insert_into_target_1(builder_, level_ + 1);
    result_ = result_ && insert_into_target_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, ORA_TABLE_COLUMN_LIST, result_, false, null);
    return result_;
  }

  // alias?
  private static boolean insert_into_target_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_target_1")) {
      return false;
    }
    // The alias is optional, and the result is ignored.
    OraDdlParsing.index_from_alias_definition(builder_, level_ + 1);
    return true;
  }

  private static boolean insert_into_target_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_target_2")) {
      return false;
    }
    insert_into_target_2_0(builder_, level_ + 1);
    return true;
  }

  // insert_into_column_list_condition column_list_as_long_ref_list
  private static boolean insert_into_target_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_target_2_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = insert_into_column_list_condition(builder_, level_ + 1);
    result_ = result_ && OraGeneratedParser.column_list_as_long_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // * INSERT statement
  //    : INSERT (single_table_insert_dml_instruction | multi_table_insert)
  //    ;
  public static boolean insert_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_statement")) {
      return false;
    }
    if (!nextTokenIs(builder_, ORA_INSERT)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INSERT);
    result_ = result_ && insert_statement_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, ORA_INSERT_STATEMENT, result_);
    return result_;
  }

  private static boolean insert_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_statement_1")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // The single-table form is tried first. Any partial consumption is rolled back before
    // multi_table_insert is tried.
    result_ = single_table_insert_dml_instruction(builder_, level_ + 1);
    if (!result_) {
      result_ = multi_table_insert(builder_, level_ + 1);
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean intersect_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "intersect_expression")) {
      return false;
    }
    if (!nextTokenIs(builder_, ORA_INTERSECT)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // The _LEFT_ section attaches to the query already parsed on the left, so the INTERSECT node
    // covers both operands. INTERSECT pins, so a missing right operand is reported as an error.
    Marker marker_ = enter_section_(builder_, level_, _LEFT_, null);
    result_ = intersect_op(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && query_primary(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, ORA_INTERSECT_EXPRESSION, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * A single token needs no recursion guard or marker.
   */
  static boolean intersect_op(PsiBuilder builder_, int level_) {
    return consumeToken(builder_, ORA_INTERSECT);
  }

  static boolean join0_op(PsiBuilder builder_, int level_) {
    return consumeToken(builder_, ORA_JOIN);
  }

  // INNER JOIN
  static boolean join1_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "join1_op")) {
      return false;
    }
    if (!nextTokenIs(builder_, ORA_INNER)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeTokens(builder_, 0, ORA_INNER, ORA_JOIN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CROSS JOIN | NATURAL INNER JOIN
  static boolean join2_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "join2_op")) {
      return false;
    }
    if (!nextTokenIs(builder_, "", ORA_CROSS, ORA_NATURAL)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // CROSS JOIN pins after CROSS. NATURAL INNER JOIN pins only after INNER, so a plain `NATURAL
    // JOIN` fails here without consuming anything and is left to join3_op.
    result_ = parseTokens(builder_, 1, ORA_CROSS, ORA_JOIN);
    if (!result_) {
      result_ = parseTokens(builder_, 2, ORA_NATURAL, ORA_INNER, ORA_JOIN);
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NATURAL join4_op
  static boolean join3_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "join3_op")) {
      return false;
    }
    if (!nextTokenIs(builder_, ORA_NATURAL)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    // NATURAL pins, so a NATURAL without a valid join4_op still counts as a join operator, with an
    // error.
    result_ = consumeToken(builder_, ORA_NATURAL);
    pinned_ = result_;
    result_ = result_ && join4_op(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }
}
