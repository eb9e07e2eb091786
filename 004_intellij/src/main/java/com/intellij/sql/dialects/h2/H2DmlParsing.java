/*
 * Parses the data-manipulation part of the H2 SQL dialect (queries with set operators, INSERT,
 * UPDATE, DELETE and MERGE) on an IntelliJ PsiBuilder, building typed PSI nodes as it goes.
 * dml_statement tries each statement kind in turn. Each statement consumes its keyword and passes
 * on to a query or *_dml_instruction function, which calls clause functions that hand expressions,
 * identifiers, references and numbers to SqlGeneratedParserUtil helpers. All state is shared
 * through the builder b, which holds the token position and open markers, and each nested call
 * passes l + 1 so recursion depth can be checked. Once a rule has consumed its leading keyword it
 * usually becomes pinned (p): it then reports errors and keeps its node instead of rolling back.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Stateless holder of static parse functions; all parse state lives in the PsiBuilder passed to
 * each call.
 */
public class H2DmlParsing {
  public H2DmlParsing() {
  }

  /**
   * Parses ", table" after a table already in the tree; the _LEFT_ section makes the
   * H2_JOIN_EXPRESSION node wrap the previously completed table node together with the new one, so
   * "FROM a, b, c" nests as ((a, b), c) across the loop in from_clause_2.
   */
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the level l passes the builder's depth limit, so
    // runaway nesting ends as a parse failure instead of a stack overflow; nearly every function
    // here opens with it.
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    // nextTokenIs peeks without consuming, so a missing comma returns false before any marker is
    // opened.
    if (!nextTokenIs(b, H2_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = consumeToken(b, H2_COMMA);
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, H2_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  /**
   * Parses one ", row" step for the row list of a VALUES expression; it is reached only through
   * comma_row_constructor_parser_, which parseAsTree calls repeatedly.
   */
  static boolean comma_row_constructor(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_row_constructor")) return false;
    if (!nextTokenIs(b, H2_COMMA)) return false;
    boolean r, p;
    final Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_COMMA);
    // Pinned on the comma: from here on the rule reports a missing row as an error instead of
    // failing, so "VALUES 1," still yields a values node.
    p = r;
    r = r && report_error_(b, row_constructor(b, l + 1));
    // clearVariants runs only when the comma was consumed, and its result is and-ed into r with
    // the row result.
    r = p && clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // True whenever the comma was consumed, even if the row after it was missing.
    return r || p;
  }

  /**
   * Matches the two-token sequence CROSS JOIN; with pin 0 nothing is pinned, so "CROSS" not
   * followed by JOIN fails and exit_section_ rolls the CROSS token back.
   */
  static boolean cross_join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cross_join_op")) return false;
    if (!nextTokenIs(b, H2_CROSS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, H2_CROSS, H2_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses the part after DELETE (and its optional TOP): FROM, a table reference, then optional
   * WHERE and LIMIT, in that order only; "DELETE FROM t LIMIT 5 WHERE x" leaves the WHERE
   * unparsed.
   */
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    if (!nextTokenIs(b, H2_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_FROM);
    // Pinned on FROM, so a missing table name is reported by report_error_ and parsing still goes
    // on to WHERE and LIMIT rather than abandoning the statement.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, delete_dml_instruction_2(b, l + 1)) && r;
    r = p && delete_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, H2_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    // Always returns true, which makes the WHERE clause optional; a failed attempt is rolled back
    // inside where_clause.
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // limit_clause?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    // Always true, making LIMIT optional after the optional WHERE.
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    limit_clause(b, l + 1);
    return true;
  }

  /**
   * The statement node is pinned only after DELETE and the optional TOP clause, so "DELETE"
   * without FROM still yields an H2_DELETE_STATEMENT with an error rather than a failed match.
   */
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, H2_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_DELETE);
    r = r && delete_statement_1(b, l + 1);
    p = r;
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, l, m, H2_DELETE_STATEMENT, r, p, null);
    return r || p;
  }

  // top_clause?
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    // Always true; TOP is tried before the FROM of the instruction, so "DELETE TOP 10 FROM t" is
    // accepted.
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /**
   * Tries each statement kind in a fixed order and stops at the first that matches; all but
   * select_statement start with a distinct keyword, and select_statement only starts on "(" or
   * SELECT.
   */
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // The frame name "<dml statement>" is what error messages show when nothing matches, and
    // _COLLAPSE_ lets the builder drop the H2_DML_STATEMENT wrapper when it would only repeat the
    // single node it encloses.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<dml statement>");
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    exit_section_(b, l, m, H2_DML_STATEMENT, r, false, null);
    return r;
  }

  // !(keyword_condition)
  static boolean from_alias_condition(PsiBuilder b, int l) {
    // Negative lookahead for a FROM-item alias: true only when the next token is not a reserved
    // keyword or any of the clause words listed below. The _NOT_ section rolls back whatever the
    // probe consumed, so no tokens are taken either way. In "FROM t WHERE x = 1" it keeps WHERE
    // from being read as an alias of t.
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    Marker m = enter_section_(b, l, _NOT_, null);
    boolean r = !from_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // keyword_condition |
  // 'cross' |
  // 'except' |
  // 'for' |
  // 'group' |
  // 'having' |
  // 'inner' |
  // 'intersect' |
  // 'join' |
  // 'left' |
  // 'limit' |
  // 'minus' |
  // 'natural' |
  // 'on' |
  // 'order' |
  // 'outer' |
  // 'right' |
  // 'union' |
  // 'where'
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    // Each alternative consumes at most one token and the first success ends the chain;
    // consumeTokenFast is used because these tokens are only probed and are rolled back by the
    // caller's _NOT_ section in any case.
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, H2_CROSS);
    if (!r) r = consumeTokenFast(b, H2_EXCEPT);
    if (!r) r = consumeTokenFast(b, H2_FOR);
    if (!r) r = consumeTokenFast(b, H2_GROUP);
    if (!r) r = consumeTokenFast(b, H2_HAVING);
    if (!r) r = consumeTokenFast(b, H2_INNER);
    if (!r) r = consumeTokenFast(b, H2_INTERSECT);
    if (!r) r = consumeTokenFast(b, H2_JOIN);
    if (!r) r = consumeTokenFast(b, H2_LEFT);
    if (!r) r = consumeTokenFast(b, H2_LIMIT);
    if (!r) r = consumeTokenFast(b, H2_MINUS);
    if (!r) r = consumeTokenFast(b, H2_NATURAL);
    if (!r) r = consumeTokenFast(b, H2_ON);
    if (!r) r = consumeTokenFast(b, H2_ORDER);
    if (!r) r = consumeTokenFast(b, H2_OUTER);
    if (!r) r = consumeTokenFast(b, H2_RIGHT);
    if (!r) r = consumeTokenFast(b, H2_UNION);
    if (!r) r = consumeTokenFast(b, H2_WHERE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses an alias after a FROM item: optional AS, the keyword guard, an identifier, then an
   * optional column alias list. The _LEFT_ section wraps the preceding table node, so for "FROM
   * orders AS o(a, b)" the H2_FROM_ALIAS_DEFINITION node covers "orders AS o(a, b)". If AS was
   * consumed but a keyword follows, the whole section, AS included, is rolled back.
   */
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<from alias definition>");
    r = from_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && from_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, H2_FROM_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // 'as'?
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    // Always true, so AS is optional: "FROM t x" and "FROM t AS x" both match.
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    consumeToken(b, H2_AS);
    return true;
  }

  // column_alias_list?
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    // Always true; the column alias list comes from H2DdlParsing and is tried only after the alias
    // identifier has matched.
    if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
    H2DdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /**
   * Parses FROM, one table, then any number of ", table" items; pinned on FROM, so "SELECT a FROM"
   * keeps its FROM clause node and reports the missing table.
   */
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, H2_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_FROM);
    p = r;
    r = r && report_error_(b, from_table(b, l + 1));
    r = p && from_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, H2_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * Loops over comma joins; empty_element_parsed_guard_ compares the position c before the
   * iteration with the current one and ends the loop if nothing was consumed, which prevents an
   * endless loop on a match that takes no tokens.
   */
  private static boolean from_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * A FROM item is either a table source followed by its joins or a braced {oj ...} expression;
   * the second is tried only when the first fails.
   */
  static boolean from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_table_0(b, l + 1);
    if (!r) r = oj_join_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_primary join_expression*
  private static boolean from_table_0(PsiBuilder b, int l) {
    // Pinned after the table source, so once a table has been read the rule succeeds even if a
    // following join is malformed; that join reports its own errors.
    if (!recursion_guard_(b, l, "from_table_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = table_primary(b, l + 1);
    p = r;
    r = r && from_table_0_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // join_expression*
  private static boolean from_table_0_1(PsiBuilder b, int l) {
    // Consumes joins one after another; each join_expression wraps the node built so far, so "a
    // JOIN b ON x JOIN c ON y" nests as ((a JOIN b) JOIN c), with the same no-progress guard as
    // from_clause_2.
    if (!recursion_guard_(b, l, "from_table_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_table_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * Pin index 1 in consumeTokens pins the rule once GROUP is consumed: "GROUP x" reports that BY
   * is missing but still builds an H2_GROUP_BY_CLAUSE node. After that come one expression and any
   * number of ", expression" items.
   */
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, H2_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, H2_GROUP, H2_BY);
    p = r;
    r = r && report_error_(b, parseSimpleExpression(b, l + 1, 0));
    r = p && group_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, H2_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (COMMA expression)*
  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    // Repeats ", expression" until a comma is missing, with the usual no-progress guard on
    // position c.
    if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!group_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "group_by_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA expression
  private static boolean group_by_clause_3_0(PsiBuilder b, int l) {
    // Not pinned: a trailing comma with no expression after it fails this step and rolls the comma
    // back, leaving it for the enclosing rule.
    if (!recursion_guard_(b, l, "group_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_COMMA);
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * HAVING followed by one expression, pinned on HAVING so a missing expression is reported but
   * the clause node is kept.
   */
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, H2_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_HAVING);
    p = r;
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, H2_HAVING_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * Optional ORDER BY / LIMIT tail of a query; it always returns true, and the section gives it no
   * node type of its own, so any clauses it finds attach to the enclosing query node.
   */
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail")) return false;
    Marker m = enter_section_(b, l, _LEFT_INNER_, null);
    inner_table_op_tail_0(b, l + 1);
    exit_section_(b, l, m, null, true, false, null);
    return true;
  }

  // (order_by_clause limit_clauses?) |
  // (limit_clauses order_by_clause?)
  private static boolean inner_table_op_tail_0(PsiBuilder b, int l) {
    // Accepts the two clauses in either order, each at most once: "ORDER BY a LIMIT 5" and "LIMIT
    // 5 ORDER BY a" both match, but a second ORDER BY after "ORDER BY a LIMIT 5" is left unparsed.
    if (!recursion_guard_(b, l, "inner_table_op_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inner_table_op_tail_0_0(b, l + 1);
    if (!r) r = inner_table_op_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause limit_clauses?
  private static boolean inner_table_op_tail_0_0(PsiBuilder b, int l) {
    // Requires ORDER BY first; if it is absent this branch fails and the LIMIT-first branch is
    // tried from the same position.
    if (!recursion_guard_(b, l, "inner_table_op_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_clause(b, l + 1);
    r = r && inner_table_op_tail_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // limit_clauses?
  private static boolean inner_table_op_tail_0_0_1(PsiBuilder b, int l) {
    // Always true, so LIMIT is optional after ORDER BY.
    if (!recursion_guard_(b, l, "inner_table_op_tail_0_0_1")) return false;
    limit_clauses(b, l + 1);
    return true;
  }

  // limit_clauses order_by_clause?
  private static boolean inner_table_op_tail_0_1(PsiBuilder b, int l) {
    // Requires the LIMIT group first; limit_clauses returns false at once unless the next token is
    // LIMIT.
    if (!recursion_guard_(b, l, "inner_table_op_tail_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = limit_clauses(b, l + 1);
    r = r && inner_table_op_tail_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause?
  private static boolean inner_table_op_tail_0_1_1(PsiBuilder b, int l) {
    // Always true, so ORDER BY is optional after the LIMIT group.
    if (!recursion_guard_(b, l, "inner_table_op_tail_0_1_1")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  /**
   * Parses the part after INSERT: the INTO target, then exactly one source. insert_into_clause
   * already returns true once INTO is consumed, so p is set right after INTO and a missing source
   * is reported as an error inside the H2_DML_INSTRUCTION node.
   */
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!nextTokenIs(b, H2_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = insert_into_clause(b, l + 1);
    p = r;
    r = r && insert_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, H2_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // values_expression |
  // 'direct'? 'sorted'? query_expression |
  // set_clause
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    // Sources are tried in order VALUES, query, SET; each failed branch is rolled back by its own
    // section, so "INSERT INTO t SET a = 1" reaches set_clause from the same position.
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = values_expression(b, l + 1);
    if (!r) r = insert_dml_instruction_1_1(b, l + 1);
    if (!r) r = set_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'direct'? 'sorted'? query_expression
  private static boolean insert_dml_instruction_1_1(PsiBuilder b, int l) {
    // DIRECT and SORTED may each appear at most once and only in that order before the query; if
    // they are consumed but no query follows, the section rolls them back.
    if (!recursion_guard_(b, l, "insert_dml_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_dml_instruction_1_1_0(b, l + 1);
    r = r && insert_dml_instruction_1_1_1(b, l + 1);
    r = r && query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'direct'?
  private static boolean insert_dml_instruction_1_1_0(PsiBuilder b, int l) {
    // Always true, making DIRECT optional.
    if (!recursion_guard_(b, l, "insert_dml_instruction_1_1_0")) return false;
    consumeToken(b, H2_DIRECT);
    return true;
  }

  // 'sorted'?
  private static boolean insert_dml_instruction_1_1_1(PsiBuilder b, int l) {
    // Always true, making SORTED optional.
    if (!recursion_guard_(b, l, "insert_dml_instruction_1_1_1")) return false;
    consumeToken(b, H2_SORTED);
    return true;
  }

  /**
   * Shared by INSERT and MERGE: INTO followed by the target table and optional column list. It
   * gives no node type, so its nodes attach to the caller's instruction node, and it is pinned on
   * INTO so a missing target is reported.
   */
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, H2_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_INTO);
    p = r;
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // !(
  //         LEFT_PAREN
  //         SELECT
  //     )
  static boolean insert_into_column_list_condition(PsiBuilder b, int l) {
    // Negative lookahead that is true only when the next token is "(" and the token after it is
    // not SELECT. If the next token is not "(" at all it returns false at once, so the column list
    // is not tried. For "INSERT INTO t (a, b) VALUES ..." it passes; for "INSERT INTO t (SELECT
    // ...)" it fails, leaving the parenthesis for the query source.
    if (!recursion_guard_(b, l, "insert_into_column_list_condition")) return false;
    if (!nextTokenIsFast(b, H2_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NOT_, null);
    boolean r = !insert_into_column_list_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // LEFT_PAREN
  //         SELECT
  private static boolean insert_into_column_list_condition_0(PsiBuilder b, int l) {
    // Probes "(" then SELECT; whatever it consumed is rolled back by the caller's _NOT_ section.
    if (!recursion_guard_(b, l, "insert_into_column_list_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, H2_LEFT_PAREN);
    r = r && consumeToken(b, H2_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Builds an H2_TABLE_COLUMN_LIST node around the table reference and optional column list; with
   * _COLLAPSE_ the builder may drop that node when it would only wrap the table reference, as in
   * "INSERT INTO t VALUES (1)".
   */
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<insert into target>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, H2_TABLE_COLUMN_LIST, r, false, null);
    return r;
  }

  // insert_into_target_1_0?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    // Always true, so the column list is optional.
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // !(
  //         LEFT_PAREN
  //         SELECT
  //     ) column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    // The column list is parsed only after the lookahead passes; the list itself is parsed by
    // H2GeneratedParser.column_list_as_ref_list.
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_into_column_list_condition(b, l + 1);
    r = r && H2GeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Not pinned: if no INTO follows INSERT, exit_section_ rolls INSERT back and returns false, so
   * dml_statement goes on to the next statement kind.
   */
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, H2_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, m, H2_INSERT_STATEMENT, r);
    return r;
  }

  /**
   * Parses "INTERSECT query_primary"; the _LEFT_ section wraps the node already built, so "A
   * INTERSECT B INTERSECT C" nests as ((A INTERSECT B) INTERSECT C). It is pinned after the
   * operator, so a missing operand is reported instead of rolling INTERSECT back.
   */
  public static boolean intersect_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_expression")) return false;
    if (!nextTokenIs(b, H2_INTERSECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = intersect_op(b, l + 1);
    p = r;
    r = r && query_primary(b, l + 1);
    exit_section_(b, l, m, H2_INTERSECT_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * A single-token rule, so it skips the recursion guard and section that the longer rules use.
   */
  static boolean intersect_op(PsiBuilder b, int l) {
    return consumeToken(b, H2_INTERSECT);
  }

  /**
   * ON followed by one condition expression, pinned on ON so the clause node survives a missing
   * condition.
   */
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, H2_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_ON);
    p = r;
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, H2_JOIN_CONDITION_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * One join step after the table already in the tree; _LEFT_ makes the H2_JOIN_EXPRESSION node
   * enclose that left table. The "<join>" frame name is shown in error messages.
   */
  public static boolean join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<join>");
    r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    exit_section_(b, l, m, H2_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  // join_op from_table join_condition_clause?
  private static boolean join_expression_0(PsiBuilder b, int l) {
    // The right side is a full from_table, which runs its own join loop, so an ON clause belongs
    // to the nearest join. In "a JOIN b JOIN c ON y" the right side of the first join becomes (b
    // JOIN c ON y), and the first join gets no ON. In "a JOIN b ON x JOIN c ON y" the inner loop
    // stops at ON, so x goes to the first join and the second join wraps it.
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = join_op(b, l + 1);
    // Pinned after the join operator, so a missing right-hand table is reported while the join
    // node is kept.
    p = r;
    r = r && report_error_(b, from_table(b, l + 1));
    r = p && join_expression_0_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // join_condition_clause?
  private static boolean join_expression_0_2(PsiBuilder b, int l) {
    // Always true, so ON is optional after any non-cross join.
    if (!recursion_guard_(b, l, "join_expression_0_2")) return false;
    join_condition_clause(b, l + 1);
    return true;
  }

  // cross_join_op table_primary
  private static boolean join_expression_1(PsiBuilder b, int l) {
    // CROSS JOIN takes only a table_primary, with no nested joins and no ON clause, and is pinned
    // after the operator.
    if (!recursion_guard_(b, l, "join_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = cross_join_op(b, l + 1);
    p = r;
    r = r && table_primary(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Alternatives are ordered from longest to shortest prefix: INNER JOIN, LEFT/RIGHT OUTER JOIN,
   * LEFT JOIN, RIGHT JOIN, then bare JOIN. parseTokens rolls back its partial match, so a lone
   * LEFT left by a failed attempt does not block the later alternatives. For "LEFT OUTER JOIN" the
   * first parseTokens fails, join_op_1 matches all three tokens, and the remaining alternatives
   * are skipped.
   */
  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, H2_INNER, H2_JOIN);
    if (!r) r = join_op_1(b, l + 1);
    if (!r) r = parseTokens(b, 0, H2_LEFT, H2_JOIN);
    if (!r) r = parseTokens(b, 0, H2_RIGHT, H2_JOIN);
    if (!r) r = consumeToken(b, H2_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT | RIGHT) OUTER JOIN
  private static boolean join_op_1(PsiBuilder b, int l) {
    // LEFT or RIGHT, then OUTER JOIN with no pin; if OUTER or JOIN is missing, the section rolls
    // the whole attempt back.
    if (!recursion_guard_(b, l, "join_op_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_1_0(b, l + 1);
    r = r && consumeTokens(b, 0, H2_OUTER, H2_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT | RIGHT
  private static boolean join_op_1_0(PsiBuilder b, int l) {
    // Accepts exactly one of LEFT or RIGHT.
    if (!recursion_guard_(b, l, "join_op_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_LEFT);
    if (!r) r = consumeToken(b, H2_RIGHT);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * LIMIT followed by one expression, pinned on LIMIT.
   */
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    if (!nextTokenIs(b, H2_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_LIMIT);
    p = r;
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, H2_LIMIT_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * The group is LIMIT, then optional OFFSET, then optional SAMPLE_SIZE, in that fixed order:
   * "LIMIT 10 OFFSET 20 SAMPLE_SIZE 100" matches, while OFFSET written before LIMIT does not start
   * this rule.
   */
  static boolean limit_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clauses")) return false;
    if (!nextTokenIs(b, H2_LIMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = limit_clause(b, l + 1);
    r = r && limit_clauses_1(b, l + 1);
    r = r && limit_clauses_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // offset_clause?
  private static boolean limit_clauses_1(PsiBuilder b, int l) {
    // Always true, so OFFSET is optional.
    if (!recursion_guard_(b, l, "limit_clauses_1")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  // sample_clause?
  private static boolean limit_clauses_2(PsiBuilder b, int l) {
    // Always true, so SAMPLE_SIZE is optional and allowed only after LIMIT and any OFFSET.
    if (!recursion_guard_(b, l, "limit_clauses_2")) return false;
    sample_clause(b, l + 1);
    return true;
  }

  /**
   * Parses the part after MERGE: the shared INTO target, an optional KEY column list, then a
   * VALUES or query source. It is pinned once INTO is consumed, so a missing source is reported
   * inside the H2_DML_INSTRUCTION node.
   */
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    if (!nextTokenIs(b, H2_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = insert_into_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, merge_dml_instruction_1(b, l + 1));
    r = p && merge_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, H2_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // merge_dml_instruction_1_0?
  private static boolean merge_dml_instruction_1(PsiBuilder b, int l) {
    // Always true, so the KEY list is optional.
    if (!recursion_guard_(b, l, "merge_dml_instruction_1")) return false;
    merge_dml_instruction_1_0(b, l + 1);
    return true;
  }

  // 'key' column_list_as_ref_list
  private static boolean merge_dml_instruction_1_0(PsiBuilder b, int l) {
    // Not pinned: KEY without a column list fails this step and rolls KEY back.
    if (!recursion_guard_(b, l, "merge_dml_instruction_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_KEY);
    r = r && H2GeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // values_expression |
  // query_expression
  private static boolean merge_dml_instruction_2(PsiBuilder b, int l) {
    // VALUES is tried first, then a query; one of them must match.
    if (!recursion_guard_(b, l, "merge_dml_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = values_expression(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Like insert_statement: without INTO after MERGE the MERGE token is rolled back and the
   * statement fails.
   */
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement")) return false;
    if (!nextTokenIs(b, H2_MERGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_MERGE);
    r = r && merge_dml_instruction(b, l + 1);
    exit_section_(b, m, H2_MERGE_STATEMENT, r);
    return r;
  }

  /**
   * OFFSET followed by one expression; it has no node type, so its tokens attach to the enclosing
   * query node.
   */
  static boolean offset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause")) return false;
    if (!nextTokenIs(b, H2_OFFSET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_OFFSET);
    p = r;
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Parses "{ oj from_table }", matching the braces by token text. There is no lookahead precheck,
   * so it is attempted whenever the first from_table alternative fails. The pin is set only after
   * the inner table, so a missing "}" is reported but the node is kept, while a failure before
   * that rolls back everything.
   */
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<oj join expression>");
    r = consumeToken(b, "{");
    r = r && consumeToken(b, H2_OJ);
    r = r && from_table(b, l + 1);
    p = r;
    r = r && consumeToken(b, "}");
    exit_section_(b, l, m, H2_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * Like group_by_clause: pinned once ORDER is consumed, then one ordering item and any number of
   * ", item".
   */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, H2_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, H2_ORDER, H2_BY);
    p = r;
    r = r && report_error_(b, order_expression(b, l + 1));
    r = p && order_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, H2_ORDER_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (COMMA order_expression)*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    // Repeats ", order_expression" with the usual no-progress guard.
    if (!recursion_guard_(b, l, "order_by_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA order_expression
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    // Not pinned, so a trailing comma is rolled back for the enclosing rule to handle.
    if (!recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_COMMA);
    r = r && order_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * An expression, then optional ASC or DESC, then optional NULLS FIRST or NULLS LAST, only in
   * that order, as in "a DESC NULLS LAST". It has no node type, so its parts sit directly under
   * the ORDER BY clause node.
   */
  static boolean order_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseSimpleExpression(b, l + 1, 0);
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // order_expression_1_0?
  private static boolean order_expression_1(PsiBuilder b, int l) {
    // Always true, so the sort direction is optional.
    if (!recursion_guard_(b, l, "order_expression_1")) return false;
    order_expression_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_expression_1_0(PsiBuilder b, int l) {
    // Exactly one of ASC or DESC.
    if (!recursion_guard_(b, l, "order_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_ASC);
    if (!r) r = consumeToken(b, H2_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // order_expression_2_0?
  private static boolean order_expression_2(PsiBuilder b, int l) {
    // Always true, so the nulls ordering is optional.
    if (!recursion_guard_(b, l, "order_expression_2")) return false;
    order_expression_2_0(b, l + 1);
    return true;
  }

  // NULLS (FIRST | LAST)
  private static boolean order_expression_2_0(PsiBuilder b, int l) {
    // NULLS without FIRST or LAST fails here and rolls NULLS back, leaving that token unconsumed
    // for the enclosing rule.
    if (!recursion_guard_(b, l, "order_expression_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_NULLS);
    r = r && order_expression_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean order_expression_2_0_1(PsiBuilder b, int l) {
    // Exactly one of FIRST or LAST.
    if (!recursion_guard_(b, l, "order_expression_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_FIRST);
    if (!r) r = consumeToken(b, H2_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * "(" query ")" pinned on the opening parenthesis, so a bad inner query or a missing ")" is
   * reported while the H2_PARENTHESIZED_QUERY_EXPRESSION node is kept.
   */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parenthesized_query_item(b, l + 1));
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, H2_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * A query with paren_semicolon_recover_parser_ as the recovery predicate: on exit the builder
   * may skip tokens that predicate accepts and mark them as errors, so the enclosing rule can
   * still reach its ")".
   */
  static boolean parenthesized_query_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_expression(b, l + 1);
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /**
   * Same shape as parenthesized_query_expression, but the contents may be either a query or a
   * table with joins.
   */
  public static boolean parenthesized_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_expression")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parenthesized_table_item(b, l + 1));
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, H2_PARENTHESIZED_TABLE_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * The query is tried first, so "(SELECT ...)" becomes a subquery while "(a JOIN b)" falls back
   * to from_table; both share the same recovery predicate.
   */
  static boolean parenthesized_table_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_expression(b, l + 1);
    if (!r) r = from_table(b, l + 1);
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /**
   * A database function call used as a table source, typed as H2_QUERY_EXPRESSION; _COLLAPSE_ lets
   * the builder drop that node when it would only wrap the single function node.
   */
  public static boolean procedure_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<procedure table expression>");
    r = parseDatabaseFunction(b, l + 1, false);
    exit_section_(b, l, m, H2_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  /**
   * A query is an INTERSECT chain, then any number of UNION/MINUS/EXCEPT steps, then the optional
   * ORDER BY / LIMIT tail. Each union step parses a whole query_factor, so INTERSECT binds
   * tighter: "A UNION B INTERSECT C" parses as A UNION (B INTERSECT C). The precheck rejects
   * anything not starting with "(" or SELECT before a marker is opened.
   */
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    if (!nextTokenIs(b, "<query expression>", H2_LEFT_PAREN, H2_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<query expression>");
    r = query_factor(b, l + 1);
    r = r && query_expression_1(b, l + 1);
    r = r && inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, H2_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // union_expression*
  private static boolean query_expression_1(PsiBuilder b, int l) {
    // Repeats union steps with the usual no-progress guard.
    if (!recursion_guard_(b, l, "query_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!union_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * One query_primary followed by any INTERSECT steps; it has no node type, so the primary and
   * intersect nodes go directly into the enclosing query.
   */
  static boolean query_factor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor")) return false;
    if (!nextTokenIs(b, "", H2_LEFT_PAREN, H2_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_primary(b, l + 1);
    r = r && query_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // intersect_expression*
  private static boolean query_factor_1(PsiBuilder b, int l) {
    // Repeats intersect steps with the usual no-progress guard.
    if (!recursion_guard_(b, l, "query_factor_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!intersect_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_factor_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * A plain SELECT query is tried first, otherwise "(" query ")"; the precheck accepts only those
   * two first tokens.
   */
  static boolean query_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    if (!nextTokenIs(b, "", H2_LEFT_PAREN, H2_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A VALUES row: the second parseSimpleExpression call runs only when the first returns false,
   * and both start from the position this section opened at.
   */
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseSimpleExpression(b, l + 1, 3);
    if (!r) r = parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses the rest of a VALUES row list by having parseAsTree call comma_row_constructor
   * repeatedly; the _LEFT_ section is anchored to the first row parsed just before it.
   */
  public static boolean row_constructor_comma_expression(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_comma_expression")) return false;
    boolean r;
    final Marker m = enter_section_(b, l, _LEFT_, "<row constructor comma expression>");
    r = parseAsTree(b, l + 1, comma_row_constructor_parser_);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * Parses the rows after VALUES. row_constructor_list_0 always succeeds, so the list is pinned
   * before the first row: "VALUES" with nothing after it reports a missing row but still succeeds.
   */
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = row_constructor_list_0(b, l + 1);
    p = r;
    r = r && report_error_(b, row_constructor(b, l + 1));
    r = p && row_constructor_list_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Matches nothing and succeeds, giving row_constructor_list an immediate pin.
   */
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  // row_constructor_comma_expression?
  private static boolean row_constructor_list_2(PsiBuilder b, int l) {
    // Always true, so the comma-separated rows after the first are optional.
    if (!recursion_guard_(b, l, "row_constructor_list_2")) return false;
    row_constructor_comma_expression(b, l + 1);
    return true;
  }

  /**
   * SAMPLE_SIZE followed by a number, pinned on SAMPLE_SIZE; it has no node type, so the tokens
   * attach to the enclosing node.
   */
  static boolean sample_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sample_clause")) return false;
    if (!nextTokenIs(b, H2_SAMPLE_SIZE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_SAMPLE_SIZE);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // !(keyword_condition)
  static boolean select_alias_condition(PsiBuilder b, int l) {
    // Negative lookahead for a select-list alias; it rejects the clause words that can follow a
    // select target, so in "SELECT a FROM t" the FROM is not read as an alias of a. The _NOT_
    // section rolls back the probe.
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    Marker m = enter_section_(b, l, _NOT_, null);
    boolean r = !select_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // keyword_condition |
  // 'except' |
  // 'for' |
  // 'from' |
  // 'intersect' |
  // 'limit' |
  // 'minus' |
  // 'order' |
  // 'union'
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    // Same probing scheme as from_alias_condition_0, with the set of words that may follow a
    // select target.
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, H2_EXCEPT);
    if (!r) r = consumeTokenFast(b, H2_FOR);
    if (!r) r = consumeTokenFast(b, H2_FROM);
    if (!r) r = consumeTokenFast(b, H2_INTERSECT);
    if (!r) r = consumeTokenFast(b, H2_LIMIT);
    if (!r) r = consumeTokenFast(b, H2_MINUS);
    if (!r) r = consumeTokenFast(b, H2_ORDER);
    if (!r) r = consumeTokenFast(b, H2_UNION);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional AS, the keyword guard, then an identifier. The _LEFT_ section wraps the preceding
   * expression, so for "SELECT price * 2 AS doubled" the H2_SELECT_ALIAS_DEFINITION node covers
   * "price * 2 AS doubled". If AS is followed by a keyword, AS is rolled back too.
   */
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, H2_SELECT_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // 'as'?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    // Always true, so AS is optional: "SELECT a b" gives a the alias b.
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, H2_AS);
    return true;
  }

  /**
   * SELECT, optional TOP, optional DISTINCT/ALL, then the target list, in that order only: "SELECT
   * TOP 5 DISTINCT a" matches. The rule is pinned on SELECT, so a missing target list is reported
   * while the H2_SELECT_CLAUSE node is kept.
   */
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, H2_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_SELECT);
    p = r;
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && report_error_(b, select_clause_2(b, l + 1)) && r;
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, H2_SELECT_CLAUSE, r, p, null);
    return r || p;
  }

  // top_clause?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    // Always true, so TOP is optional.
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  // select_option?
  private static boolean select_clause_2(PsiBuilder b, int l) {
    // Always true, so DISTINCT/ALL is optional.
    if (!recursion_guard_(b, l, "select_clause_2")) return false;
    select_option(b, l + 1);
    return true;
  }

  /**
   * Exactly one of DISTINCT or ALL, wrapped in its own H2_SELECT_OPTION node; the precheck fails
   * fast on any other token.
   */
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    if (!nextTokenIs(b, "", H2_ALL, H2_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_DISTINCT);
    if (!r) r = consumeToken(b, H2_ALL);
    exit_section_(b, m, H2_SELECT_OPTION, r);
    return r;
  }

  /**
   * A full query followed by an optional FOR UPDATE clause; "<select statement>" is the name shown
   * in errors when the first token is neither "(" nor SELECT.
   */
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    if (!nextTokenIs(b, "<select statement>", H2_LEFT_PAREN, H2_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<select statement>");
    r = query_expression(b, l + 1);
    r = r && select_statement_1(b, l + 1);
    exit_section_(b, l, m, H2_SELECT_STATEMENT, r, false, null);
    return r;
  }

  // updatability_clause?
  private static boolean select_statement_1(PsiBuilder b, int l) {
    // Always true, so FOR UPDATE is optional.
    if (!recursion_guard_(b, l, "select_statement_1")) return false;
    updatability_clause(b, l + 1);
    return true;
  }

  /**
   * One select-list entry, an expression with an optional alias; it has no node type, so both sit
   * directly under the select clause.
   */
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseSimpleExpression(b, l + 1, 0);
    r = r && select_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    // Always true, so the alias is optional.
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  /**
   * Pinned after the first target, so once one target is read a malformed later entry does not
   * fail the whole list.
   */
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

  // (COMMA select_target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    // Repeats ", target" with the usual no-progress guard.
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    // Each comma pins its own entry, so "SELECT a, FROM t" reports the missing target after the
    // comma instead of rolling the comma back; the comma counts as progress, so the loop guard
    // does not stop it.
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_COMMA);
    p = r;
    r = r && select_target(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Left-hand expression, "=", right-hand expression, as in "SET a = a + 1". Pinned after the left
   * side, so a missing "=" or right side is reported while the H2_SET_ASSIGNMENT node is kept.
   */
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<set assignment>");
    r = parseSimpleExpression(b, l + 1, 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, H2_OP_EQ));
    r = p && parseSimpleExpression(b, l + 1, 0) && r;
    exit_section_(b, l, m, H2_SET_ASSIGNMENT, r, p, null);
    return r || p;
  }

  /**
   * SET, one assignment, then any number of ", assignment"; pinned on SET, so a missing assignment
   * is reported.
   */
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, H2_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_SET);
    p = r;
    r = r && report_error_(b, set_assignment(b, l + 1));
    r = p && set_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, H2_SET_CLAUSE, r, p, null);
    return r || p;
  }

  // (COMMA set_assignment)*
  private static boolean set_clause_2(PsiBuilder b, int l) {
    // Repeats ", assignment" with the usual no-progress guard.
    if (!recursion_guard_(b, l, "set_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA set_assignment
  private static boolean set_clause_2_0(PsiBuilder b, int l) {
    // Not pinned, so a trailing comma without an assignment is rolled back.
    if (!recursion_guard_(b, l, "set_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_COMMA);
    r = r && set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A SELECT clause followed by an optional table expression; pinned on the select clause, so the
   * node is kept even if what follows is malformed.
   */
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, H2_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = select_clause(b, l + 1);
    p = r;
    r = r && simple_query_expression_1(b, l + 1);
    exit_section_(b, l, m, H2_SIMPLE_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // (&table_expression_condition table_expression)?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    // Always true, so a query such as "SELECT 1" needs no FROM or other table clause.
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    simple_query_expression_1_0(b, l + 1);
    return true;
  }

  /**
   * The positive lookahead lets table_expression run only when one of its clause keywords comes
   * next; without it, table_expression, whose four clauses are all optional, would also match when
   * none is present.
   */
  private static boolean simple_query_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_expression_condition(b, l + 1);
    r = r && table_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference
  static boolean simple_table_expression(PsiBuilder b, int l) {
    // Forwards to table_reference without a recursion guard or section of its own.
    return table_reference(b, l + 1);
  }

  // !(keyword_condition)
  static boolean table_alias_condition(PsiBuilder b, int l) {
    // Negative lookahead for a table alias in UPDATE; it rejects reserved keywords and SET, so in
    // "UPDATE t SET a = 1" SET is not taken as an alias.
    if (!recursion_guard_(b, l, "table_alias_condition")) return false;
    Marker m = enter_section_(b, l, _NOT_, null);
    boolean r = !table_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // keyword_condition |
  // 'set'
  private static boolean table_alias_condition_0(PsiBuilder b, int l) {
    // Probes reserved keywords first, then SET; the caller's _NOT_ section rolls back what was
    // consumed.
    if (!recursion_guard_(b, l, "table_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, H2_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional AS, both negative guards, then an identifier; the _LEFT_ section wraps the preceding
   * table reference, so "t AS x" forms one H2_TABLE_ALIAS_DEFINITION node. It is used only for the
   * UPDATE target here.
   */
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    r = r && table_alias_condition(b, l + 1);
    r = r && table_alias_definition_2(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, H2_TABLE_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // 'as'?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    // Always true, so AS is optional before the alias.
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, H2_AS);
    return true;
  }

  // !('set')
  private static boolean table_alias_definition_2(PsiBuilder b, int l) {
    // Checks a second time, after any AS, that the next token is not SET; "UPDATE t AS SET"
    // therefore rolls AS back and leaves SET for set_clause.
    if (!recursion_guard_(b, l, "table_alias_definition_2")) return false;
    Marker m = enter_section_(b, l, _NOT_, null);
    boolean r = !consumeToken(b, H2_SET);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * FROM, WHERE, GROUP BY, HAVING, each optional, in that fixed order; all four parts always
   * succeed, so the rule matches once the guard passes, and a clause written out of order is left
   * unparsed for the enclosing rules.
   */
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<table expression>");
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    exit_section_(b, l, m, H2_TABLE_EXPRESSION, r, false, null);
    return r;
  }

  // from_clause?
  private static boolean table_expression_0(PsiBuilder b, int l) {
    // Always true, so FROM is optional: "SELECT 1 WHERE x" has no FROM clause.
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    // Always true, so WHERE is optional.
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    // Always true, so GROUP BY is optional.
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    // Always true, so HAVING is optional.
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /**
   * Positive lookahead: the _AND_ section rolls back the probed token whether it matched or not,
   * so only the true/false answer reaches the caller.
   */
  static boolean table_expression_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_condition")) return false;
    Marker m = enter_section_(b, l, _AND_, null);
    boolean r = table_expression_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // 'from' | 'group' | 'having' | 'where'
  private static boolean table_expression_condition_0(PsiBuilder b, int l) {
    // True when the next token is FROM, GROUP, HAVING or WHERE.
    if (!recursion_guard_(b, l, "table_expression_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, H2_FROM);
    if (!r) r = consumeTokenFast(b, H2_GROUP);
    if (!r) r = consumeTokenFast(b, H2_HAVING);
    if (!r) r = consumeTokenFast(b, H2_WHERE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A table source followed by an optional alias; it has no node type of its own, and the alias
   * node wraps the source node.
   */
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_primary_0(b, l + 1);
    r = r && table_primary_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // values_expression
  //         |simple_table_expression !(LEFT_PAREN)
  //         |parenthesized_table_expression
  //         |procedure_table_expression
  private static boolean table_primary_0(PsiBuilder b, int l) {
    // Sources are tried as VALUES, plain table name, parenthesized expression, then function call.
    // A name directly followed by "(" is rejected by the plain-name branch, so "FROM f(1)" falls
    // through to procedure_table_expression while "FROM t" stays a table reference.
    if (!recursion_guard_(b, l, "table_primary_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = values_expression(b, l + 1);
    if (!r) r = table_primary_0_1(b, l + 1);
    if (!r) r = parenthesized_table_expression(b, l + 1);
    if (!r) r = procedure_table_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_table_expression !(LEFT_PAREN)
  private static boolean table_primary_0_1(PsiBuilder b, int l) {
    // The table reference is read first and then checked for a following "("; on failure the
    // section rolls the reference back so later alternatives start from the name.
    if (!recursion_guard_(b, l, "table_primary_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_table_expression(b, l + 1);
    r = r && table_primary_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(LEFT_PAREN)
  private static boolean table_primary_0_1_1(PsiBuilder b, int l) {
    // Negative lookahead; the _NOT_ section rolls back the "(" if it was consumed.
    if (!recursion_guard_(b, l, "table_primary_0_1_1")) return false;
    Marker m = enter_section_(b, l, _NOT_, null);
    boolean r = !consumeToken(b, H2_LEFT_PAREN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // from_alias_definition?
  private static boolean table_primary_1(PsiBuilder b, int l) {
    // Always true, so the alias is optional.
    if (!recursion_guard_(b, l, "table_primary_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /**
   * A table name parsed as an SQL_TABLE_REFERENCE and wrapped as H2_TABLE_REFERENCE; _COLLAPSE_
   * lets the builder drop the wrapper when it would only repeat the single reference node.
   */
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<table reference>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, H2_TABLE_REFERENCE, r, false, null);
    return r;
  }

  /**
   * TOP followed by a term, pinned on TOP; used by both SELECT and DELETE.
   */
  public static boolean top_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_clause")) return false;
    if (!nextTokenIs(b, H2_TOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_TOP);
    p = r;
    r = r && parseTerm(b, l + 1);
    exit_section_(b, l, m, H2_TOP_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * One set-operator step; the _LEFT_ section wraps the query built so far, so "A UNION B EXCEPT
   * C" nests as ((A UNION B) EXCEPT C) and all three operators share one precedence level. It is
   * pinned after the operator, so a missing right-hand query is reported.
   */
  public static boolean union_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, "<union expression>");
    r = union_op(b, l + 1);
    p = r;
    r = r && query_factor(b, l + 1);
    exit_section_(b, l, m, H2_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * UNION with optional ALL, else MINUS, else EXCEPT.
   */
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = union_op_0(b, l + 1);
    if (!r) r = consumeToken(b, H2_MINUS);
    if (!r) r = consumeToken(b, H2_EXCEPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNION (ALL)?
  private static boolean union_op_0(PsiBuilder b, int l) {
    // UNION, then an optional ALL.
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_UNION);
    r = r && union_op_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ALL)?
  private static boolean union_op_0_1(PsiBuilder b, int l) {
    // Always true, so ALL is optional after UNION.
    if (!recursion_guard_(b, l, "union_op_0_1")) return false;
    consumeToken(b, H2_ALL);
    return true;
  }

  /**
   * FOR UPDATE with pin index 1: "FOR" alone reports the missing UPDATE but still builds an
   * H2_UPDATABILITY_CLAUSE node.
   */
  public static boolean updatability_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause")) return false;
    if (!nextTokenIs(b, H2_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, H2_FOR, H2_UPDATE);
    p = r;
    exit_section_(b, l, m, H2_UPDATABILITY_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * Parses the part after UPDATE: table reference, optional alias, SET clause, optional WHERE, as
   * in "UPDATE t x SET a = 1 WHERE b > 0". It is pinned after the table reference, so a missing
   * SET is reported while the H2_DML_INSTRUCTION node is kept. It has no lookahead precheck and
   * relies on parseReference to fail on a wrong first token.
   */
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<update dml instruction>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && report_error_(b, update_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, set_clause(b, l + 1)) && r;
    r = p && update_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, H2_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // table_alias_definition?
  private static boolean update_dml_instruction_1(PsiBuilder b, int l) {
    // Always true, so the table alias is optional.
    if (!recursion_guard_(b, l, "update_dml_instruction_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    // Always true, so WHERE is optional after SET.
    if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /**
   * Not pinned: if UPDATE is not followed by a table reference, UPDATE is rolled back and the
   * statement fails.
   */
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, H2_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_UPDATE);
    r = r && update_dml_instruction(b, l + 1);
    exit_section_(b, m, H2_UPDATE_STATEMENT, r);
    return r;
  }

  /**
   * VALUES followed by its row list; row_constructor_list is pinned from the start, so once VALUES
   * is consumed the expression succeeds even when no rows follow.
   */
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, H2_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_VALUES);
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, H2_VALUES_EXPRESSION, r);
    return r;
  }

  /**
   * WHERE followed by one condition, pinned on WHERE so a missing condition is reported while the
   * clause node is kept.
   */
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, H2_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_WHERE);
    p = r;
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, H2_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * Adapter that lets parseAsTree call comma_row_constructor through the Parser interface, passing
   * one level deeper.
   */
  static final Parser comma_row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_row_constructor(b, l + 1);
    }
  };
  /**
   * Recovery predicate given to exit_section_ by both parenthesized item rules; it delegates to
   * H2GeneratedParser.paren_semicolon_recover.
   */
  static final Parser paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return H2GeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };
}
