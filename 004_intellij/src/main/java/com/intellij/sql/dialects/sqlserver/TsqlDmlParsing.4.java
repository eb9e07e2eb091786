package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class TsqlDmlParsing {
  static boolean injected_parse_separator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "injected_parse_separator")) return false;
    if (!nextTokenIs(b, TSQL_SEMICOLON)) return false;
    Marker m = enter_section_(b, l, 4, null);
    boolean r;
    r = consumeToken(b, TSQL_SEMICOLON);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // order_by_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail")) return false;
    Marker m = enter_section_(b, l, 4, null);
    order_by_clause(b, l + 1);
    exit_section_(b, l, m, null, true, false, null);
    return true;
  }

  /* ********************************************************** */
  // insert_into_clause (output_clause)?
  //                    ( values_expression |
  //                      DEFAULT VALUES |
  //                      execute_statement |
  //                      query_expression (query_hints_options_clause)? )
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, "<insert dml instruction>");
    r = insert_into_clause(b, l + 1);
    // Pin on the first element: once INSERT's target is parsed, the rule is committed. A failure
    // in later parts is reported as an error inside this node instead of backtracking, and the
    // rule still returns true.
    p = r; // pin = 1
    // report_error_ records a missing OUTPUT clause result but lets parsing continue. Because
    // output_clause is optional, this step always succeeds.
    r = r && report_error_(b, insert_dml_instruction_1(b, l + 1));
    // The source alternative runs only after the pin has been set (p). Putting r last means the
    // alternative is tried even when an earlier part failed, so error recovery still builds a node
    // for it.
    r = p && insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DML_INSTRUCTION, r, p, null);
    // Returning r || p means a pinned but incomplete INSERT counts as consumed, so callers do not
    // try other statement rules on the same tokens.
    return r || p;
  }

  // ( output_clause )?
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    output_clause(b, l + 1);
    return true;
  }

  // values_expression |
  //                      DEFAULT VALUES |
  //                      execute_statement |
  //                      query_expression (query_hints_options_clause)?
  private static boolean insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = values_expression(b, l + 1);
    // Alternatives are tried in order: VALUES lists first, then DEFAULT VALUES, then EXEC, then a
    // query. Each failed alternative is rolled back by its own section before the next one is
    // tried.
    if (!r) r = parseTokens(b, 0, TSQL_DEFAULT, TSQL_VALUES);
    if (!r) r = TsqlDdlParsing.execute_statement(b, l + 1);
    if (!r) r = insert_dml_instruction_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_expression (query_hints_options_clause)?
  private static boolean insert_dml_instruction_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_expression(b, l + 1);
    r = r && insert_dml_instruction_2_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (query_hints_options_clause)?
  private static boolean insert_dml_instruction_2_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2_3_1")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // INTO? insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // INTO is optional and insert_into_clause_0 always returns true. That makes this pin always
    // fire, so insert_into_clause reports success even when no target follows.
    r = insert_into_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // INTO?
  private static boolean insert_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause_0")) return false;
    consumeToken(b, TSQL_INTO);
    return true;
  }

  /* ********************************************************** */
  // !( '(' SELECT )
  static boolean insert_into_column_list_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_condition")) return false;
    // A fast check: without a '(' the lookahead cannot match, so this returns false early. A
    // target with no column list simply skips insert_into_target_2_0.
    if (!nextTokenIsFast(b, TSQL_LEFT_PAREN)) return false;
    boolean r;
    // Modifier 16 makes this a predicate section. The tokens consumed by the inner check are
    // rolled back whatever the result, so only the boolean outcome matters.
    Marker m = enter_section_(b, l, 16, null);
    // Negative lookahead: a '(' followed by SELECT opens a subquery source, not a column list, so
    // the column list is refused. For example, in INSERT t (SELECT 1) the parenthesised part is
    // left to the query_expression alternative.
    r = !insert_into_column_list_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // '(' SELECT
  private static boolean insert_into_column_list_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, TSQL_LEFT_PAREN);
    r = r && consumeToken(b, TSQL_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (rowset_function_limited | table reference)  table_hints_limited_with_options_clause ? ( insert_into_column_list_condition column_list_as_ref_list ) ?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    // Modifier 1 is passed to the section here. The frame name gives error messages a readable
    // label when the target cannot be parsed.
    Marker m = enter_section_(b, l, 1, "<insert into target>");
    r = insert_into_target_0(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    r = r && insert_into_target_2(b, l + 1);
    // The whole target, including hints and the optional column list, is wrapped as a
    // TSQL_TABLE_COLUMN_LIST node.
    exit_section_(b, l, m, TSQL_TABLE_COLUMN_LIST, r, false, null);
    return r;
  }

  // rowset_function_limited | table reference
  private static boolean insert_into_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A rowset function is tried before a plain table reference. If it fails, its section rolls
    // back so the reference parse starts from the same token.
    r = rowset_function_limited(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_hints_limited_with_options_clause ?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    table_hints_limited_with_options_clause(b, l + 1);
    return true;
  }

  // ( insert_into_column_list_condition column_list_as_ref_list ) ?
  private static boolean insert_into_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_2")) return false;
    insert_into_target_2_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_condition column_list_as_ref_list
  private static boolean insert_into_target_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_into_column_list_condition(b, l + 1);
    r = r && TsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // insert_statement_inner
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    // Quick first-token check. Without INSERT, no markers are created and the call fails cheaply.
    if (!nextTokenIs(b, TSQL_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_statement_inner(b, l + 1);
    exit_section_(b, m, TSQL_INSERT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT ( top_clause )? insert_dml_instruction
  static boolean insert_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_inner")) return false;
    if (!nextTokenIs(b, TSQL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, TSQL_INSERT);
    // After INSERT is consumed, the statement is committed. Later errors stay inside the
    // INSERT_STATEMENT instead of moving on to other statement kinds.
    p = r; // pin = 1
    r = r && report_error_(b, insert_statement_inner_1(b, l + 1));
    r = p && insert_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( top_clause )?
  private static boolean insert_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // insert_statement_inner
  public static boolean insert_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_left")) return false;
    if (!nextTokenIs(b, TSQL_INSERT)) return false;
    boolean r;
    // Modifier 2 is a left-binding section. The INSERT_STATEMENT node built here starts at the
    // marker of the element already completed before it, rather than at the current token.
    Marker m = enter_section_(b, l, 2, null);
    r = insert_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_INSERT_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // INTERSECT query_primary
  public static boolean intersect_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_expression")) return false;
    if (!nextTokenIs(b, TSQL_INTERSECT)) return false;
    boolean r, p;
    // Also a left-binding section: the INTERSECT node wraps the preceding query as its left
    // operand.
    Marker m = enter_section_(b, l, 2, null);
    // intersect_op has no recursion guard of its own and only consumes one token. The nextTokenIs
    // check above already makes sure that token is INTERSECT.
    r = intersect_op(b, l + 1);
    p = r; // pin = 1
    r = r && query_primary(b, l + 1);
    exit_section_(b, l, m, TSQL_INTERSECT_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INTERSECT
  static boolean intersect_op(PsiBuilder b, int l) {
    return consumeToken(b, TSQL_INTERSECT);
  }

  /* ********************************************************** */
  // CROSS JOIN | CROSS APPLY | OUTER APPLY
  static boolean join2_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join2_op")) return false;
    // Fast pre-check: every join2_op alternative starts with CROSS or OUTER. Any other token fails
    // before a marker is created.
    if (!nextTokenIs(b, "", TSQL_CROSS, TSQL_OUTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, TSQL_CROSS, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_CROSS, TSQL_APPLY);
    if (!r) r = parseTokens(b, 0, TSQL_OUTER, TSQL_APPLY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, TSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, TSQL_ON);
    p = r; // pin = 1
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_JOIN_CONDITION_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ( join_op from_table join_condition_clause ) | ( join2_op table_primary )
  public static boolean join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    boolean r;
    // Left-binding, like the rules above: the JOIN_EXPRESSION node takes in the table expression
    // that comes before the join keyword.
    Marker m = enter_section_(b, l, 2, "<join>");
    r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    exit_section_(b, l, m, TSQL_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  // join_op from_table join_condition_clause
  private static boolean join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = join_op(b, l + 1);
    p = r; // pin = 1
    // The ON clause is tried even when the joined table failed to parse, so that a partial join
    // can still pick up its condition during recovery.
    r = r && report_error_(b, from_table(b, l + 1));
    r = p && join_condition_clause(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // join2_op table_primary
  private static boolean join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = join2_op(b, l + 1);
    p = r; // pin = 1
    r = r && table_primary(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LOOP | HASH | MERGE | REMOTE
  static boolean join_hint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_hint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LOOP);
    if (!r) r = consumeToken(b, TSQL_HASH);
    if (!r) r = consumeToken(b, TSQL_MERGE);
    if (!r) r = consumeToken(b, TSQL_REMOTE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INNER JOIN |
  //          LEFT OUTER JOIN |
  //          LEFT JOIN |
  //          RIGHT OUTER JOIN |
  //          RIGHT JOIN |
  //          FULL OUTER JOIN |
  //          FULL JOIN |
  //          JOIN |
  //          join_op_head join_hint JOIN
  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters: the multi-token forms are tried before a bare JOIN. A keyword sequence with a
    // hint, such as INNER HASH JOIN, fails every fixed form and reaches join_op_8 last.
    r = parseTokens(b, 0, TSQL_INNER, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_LEFT, TSQL_OUTER, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_LEFT, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_RIGHT, TSQL_OUTER, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_RIGHT, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_FULL, TSQL_OUTER, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_FULL, TSQL_JOIN);
    if (!r) r = consumeToken(b, TSQL_JOIN);
    // Hinted joins need a head keyword before the hint. A bare hint such as HASH JOIN is not
    // accepted.
    if (!r) r = join_op_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_op_head join_hint JOIN
  private static boolean join_op_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_head(b, l + 1);
    r = r && join_hint(b, l + 1);
    r = r && consumeToken(b, TSQL_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // INNER | ( LEFT | RIGHT | FULL ) OUTER?
  static boolean join_op_head(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_INNER);
    if (!r) r = join_op_head_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( LEFT | RIGHT | FULL ) OUTER?
  private static boolean join_op_head_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_head_1_0(b, l + 1);
    r = r && join_op_head_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT | RIGHT | FULL
  private static boolean join_op_head_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LEFT);
    if (!r) r = consumeToken(b, TSQL_RIGHT);
    if (!r) r = consumeToken(b, TSQL_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // OUTER?
  private static boolean join_op_head_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head_1_1")) return false;
    consumeToken(b, TSQL_OUTER);
    return true;
  }

  /* ********************************************************** */
  // negative lookahead: !merge_alias_condition_0
  static boolean merge_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_condition")) return false;
    boolean r;
    // Predicate section: tokens matched by merge_alias_condition_0 are always rolled back. The
    // result is inverted, so this succeeds only when that sequence does not follow.
    Marker m = enter_section_(b, l, 16, null);
    r = !merge_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

}
