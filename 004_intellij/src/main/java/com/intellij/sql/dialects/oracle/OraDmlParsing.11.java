package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle DML Parsing Rules
 */
public class OraDmlParsing {

  // select_target_list
  //   : select_target ( COMMA select_target )*
  static boolean select_target_list(PsiBuilder b, int l) {
    // The depth l grows by one on every nested call, and the guard returns false once the nesting
    // is too deep, so runaway input fails instead of overflowing the stack.
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // The first target pins the list. After it succeeds, a bad tail leaves an error but keeps the
    // node, and r || p still reports success to the caller.
    r = select_target(b, l + 1);
    p = r;
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( COMMA select_target )*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      // This stops the loop when an iteration consumed nothing. Without it, an element that
      // matches empty input would repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // The comma is the pin. A stray comma with no target after it yields an error inside this
    // list, not a rollback of the whole list.
    r = consumeToken(b, ORA_COMMA);
    p = r;
    // Clearing the expected-token variants here means an error after the comma lists only what may
    // follow it, not tokens from earlier alternatives.
    r = r && report_error_(b, clearVariants(b, l + 1));
    // select_target is evaluated before r so it still runs after a reported error, which lets
    // parsing recover.
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (column_list_as_long_ref_list OP_EQ (subquery_expr | value_expression))
  //   | (simple_expression OP_EQ value_expression) {elementType=ORA_SET_ASSIGNMENT}
  public static boolean set_assignment(PsiBuilder b, int l) {
    // The list form is tried first. Once column_list_as_long_ref_list matches it is pinned, so the
    // simple form is never tried for that input.
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<set assignment>");
    r = set_assignment_0(b, l + 1);
    if (!r) r = set_assignment_1(b, l + 1);
    exit_section_(b, l, m, ORA_SET_ASSIGNMENT, r, false, null);
    return r;
  }

  // column_list_as_long_ref_list OP_EQ (subquery_expr | value_expression)
  private static boolean set_assignment_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_0")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    // The right side is still parsed when OP_EQ was missing. The error has already been recorded,
    // and the tree stays complete.
    r = p && set_assignment_0_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // subquery_expr | value_expression
  private static boolean set_assignment_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = OraExpressionParsing.subquery_expr(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_expression OP_EQ value_expression
  private static boolean set_assignment_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_1")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = parseSimpleExpression(b, l + 1, 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier {elementType=ORA_COLUMN_ALIAS_DEFINITION}
  public static boolean simple_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<simple column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, ORA_COLUMN_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // select_clause select_into_clause? table_expression model_clause? {elementType=ORA_SIMPLE_QUERY_EXPRESSION}
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    // The SELECT check rejects other tokens before a section is opened, so non-queries cost
    // nothing.
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, ORA_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = select_clause(b, l + 1);
    p = r;
    // select_into_clause always succeeds because it is optional. report_error_ is kept so the
    // section's error-handling order stays uniform.
    r = r && report_error_(b, simple_query_expression_1(b, l + 1));
    // A missing FROM clause is reported, but model_clause is still tried and the node is still
    // built, because select_clause already pinned it.
    r = p && report_error_(b, table_expression(b, l + 1)) && r;
    r = p && simple_query_expression_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_SIMPLE_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // model_clause?
  private static boolean simple_query_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_3")) return false;
    model_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FOR SHORT_REFERENCE single_column_for_loop_tail
  static boolean single_column_for_loop(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_FOR);
    // The pin comes only after both FOR and the column reference, so FOR followed by something
    // other than a reference rolls back completely.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r;
    r = r && single_column_for_loop_tail(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // IN (subquery_expr | value_paren_expression) |
  //   (LIKE string_literal)? FROM value_expression TO value_expression
  //     (INCREMENT | DECREMENT) value_expression
  static boolean single_column_for_loop_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Neither alternative is pinned. Any failure part way rolls the input back to its start, so
    // the IN form can fail and the range form can still be tried.
    r = single_column_for_loop_tail_0(b, l + 1);
    if (!r) r = single_column_for_loop_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN (subquery_expr | value_paren_expression)
  private static boolean single_column_for_loop_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_IN);
    r = r && single_column_for_loop_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery_expr | value_paren_expression
  private static boolean single_column_for_loop_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = OraExpressionParsing.subquery_expr(b, l + 1);
    if (!r) r = OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LIKE string_literal)? FROM value_expression TO value_expression (INCREMENT | DECREMENT) value_expression
  private static boolean single_column_for_loop_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The optional LIKE part always returns true, so a missing LIKE never stops the FROM ... TO
    // ... INCREMENT/DECREMENT chain.
    r = single_column_for_loop_tail_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_FROM);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && single_column_for_loop_tail_1_5(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LIKE string_literal)?
  private static boolean single_column_for_loop_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1_0")) return false;
    single_column_for_loop_tail_1_0_0(b, l + 1);
    return true;
  }

  // LIKE string_literal
  private static boolean single_column_for_loop_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LIKE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT | DECREMENT
  private static boolean single_column_for_loop_tail_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INCREMENT);
    if (!r) r = consumeToken(b, ORA_DECREMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // insert_into_clause ((values_expression returning_clause?) | query_expression)
  //   error_logging_clause? {elementType=ORA_DML_INSTRUCTION}
  public static boolean single_table_insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction")) return false;
    // The INTO check rejects early. Once insert_into_clause matches, the instruction is pinned and
    // a bad body is reported, not backtracked.
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = insert_into_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, single_table_insert_dml_instruction_1(b, l + 1));
    r = p && single_table_insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // (values_expression returning_clause?) | query_expression
  private static boolean single_table_insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The VALUES form with its optional RETURNING is tried before query_expression. RETURNING is
    // accepted only in that form.
    r = single_table_insert_dml_instruction_1_0(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // values_expression returning_clause?
  private static boolean single_table_insert_dml_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = values_expression(b, l + 1);
    r = r && single_table_insert_dml_instruction_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // returning_clause?
  private static boolean single_table_insert_dml_instruction_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_1_0_1")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  // error_logging_clause?
  private static boolean single_table_insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_2")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH (READ ONLY | CHECK OPTION) constraint_name {elementType=ORA_SUBQUERY_CONSTRAINT_DEFINITION}
  public static boolean subquery_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_constraint_definition")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_WITH);
    // WITH alone does not pin. Only WITH followed by READ ONLY or CHECK OPTION commits, so any
    // other construct that starts with WITH can roll back and be parsed elsewhere.
    r = r && subquery_constraint_definition_1(b, l + 1);
    p = r;
    // A missing constraint name is reported, but the ORA_SUBQUERY_CONSTRAINT_DEFINITION node is
    // kept.
    r = r && OraDdlParsing.constraint_name(b, l + 1);
    exit_section_(b, l, m, ORA_SUBQUERY_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // READ ONLY | CHECK OPTION
  private static boolean subquery_constraint_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_constraint_definition_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // READ without ONLY fails this alternative and is rolled back before CHECK OPTION is tried.
    r = parseTokens(b, 0, ORA_READ, ORA_ONLY);
    if (!r) r = parseTokens(b, 0, ORA_CHECK, ORA_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_clause where_clause? hierarchical_query_clause? group_by_and_having
  //   {elementType=ORA_TABLE_EXPRESSION}
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    // Nothing here is pinned. If any part fails, the whole table expression rolls back and no
    // ORA_TABLE_EXPRESSION node is left.
    if (!nextTokenIs(b, ORA_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && group_by_and_having(b, l + 1);
    exit_section_(b, m, ORA_TABLE_EXPRESSION, r);
    return r;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // hierarchical_query_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    hierarchical_query_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // only_table_expression | (query_table_expression (pivot_clause | unpivot_clause)?)
  // flashback_query_clause?
  // from_alias_definition?
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // only_table_expression is tried first. A PIVOT or UNPIVOT clause can only follow the
    // query_table_expression alternative.
    r = table_primary_0(b, l + 1);
    // The flashback clause and alias are optional, so table_primary fails only when neither table
    // alternative matched.
    r = r && table_primary_1(b, l + 1);
    r = r && table_primary_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // only_table_expression | (query_table_expression (pivot_clause | unpivot_clause)?)
  private static boolean table_primary_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = only_table_expression(b, l + 1);
    if (!r) r = table_primary_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_table_expression (pivot_clause | unpivot_clause)?
  private static boolean table_primary_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = query_table_expression(b, l + 1);
    r = r && table_primary_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (pivot_clause | unpivot_clause)?
  private static boolean table_primary_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_1_1")) return false;
    table_primary_0_1_1_0(b, l + 1);
    return true;
  }

  // pivot_clause | unpivot_clause
  private static boolean table_primary_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = pivot_clause(b, l + 1);
    if (!r) r = unpivot_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // flashback_query_clause?
  private static boolean table_primary_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_1")) return false;
    flashback_query_clause(b, l + 1);
    return true;
  }

  // from_alias_definition?
  private static boolean table_primary_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_2")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table reference {elementType=ORA_TABLE_REFERENCE}
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    // The section is collapsible, and it is labelled "<table reference>" so errors name it.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<table reference>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, ORA_TABLE_REFERENCE, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // THE LEFT_PAREN collection_expression RIGHT_PAREN plus_join_op {elementType=ORA_THE_QUERY_EXPRESSION}
  public static boolean the_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "the_query_expression")) return false;
    if (!nextTokenIs(b, ORA_THE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // THE pins the node. Each of the missing parentheses, collection expression or join operator
    // is reported on its own, and the following parts are still parsed.
    r = consumeToken(b, ORA_THE);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, collection_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && plus_join_op(b, l + 1) && r;
    exit_section_(b, l, m, ORA_THE_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

}
