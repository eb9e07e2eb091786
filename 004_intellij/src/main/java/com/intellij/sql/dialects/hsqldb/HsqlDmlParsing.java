/*
 * Parses the data-manipulation side of HSQLDB SQL into PSI nodes through IntelliJ's PsiBuilder:
 * queries with joins, set operations and paging clauses, plus INSERT, UPDATE, MERGE, DELETE and
 * TRUNCATE statements. Each grammar rule is a static method that takes the builder and a nesting
 * depth, marks the current position, tries its parts in grammar order, and then closes the marker
 * with an HsqlTypes node type or with none, rolling back when the rule fails. dml_statement
 * chooses one of seven statement rules. The query rules descend through query_expression,
 * query_factor, query_primary and table_expression down to from_table and the join rules.
 * Expressions, identifiers, references and numbers are handled by SqlGeneratedParserUtil, and
 * column lists by HsqlGeneratedParser and HsqlDdlParsing. The only shared state is the PsiBuilder,
 * with its token position and its error and completion bookkeeping.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * The class has only static rule methods and two Parser adapter fields. The int l passed
 * everywhere is the recursion depth: each rule passes l + 1 to its children, and recursion_guard_
 * at the top of a guarded method returns false once that depth passes the library's limit.
 * Suffixed helpers such as from_table_0_1 stand for positions inside the grammar rule written
 * above their parent; _0 is the first element, _1 the second, and so on.
 */
public class HsqlDmlParsing {

  // all_distinct
  static boolean all_distinct(PsiBuilder b, int l) {
    // Apart from a tripped depth guard this always returns true, because ALL or DISTINCT is
    // optional. As a result intersect_op and union_op never fail on this part. No node is built
    // here, unlike select_option, which wraps the same two keywords in HSQL_SELECT_OPTION.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "all_distinct")) return false;
    all_distinct_0(b, l + 1);
    return true;
  }

  // SQL_ALL | SQL_DISTINCT
  private static boolean all_distinct_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "all_distinct_0")) return false;
    // With the plain enter_section_ and exit_section_ pair, a false r makes exit_section_ roll the
    // builder back to the mark, so a failed alternative consumes nothing. A null type means no
    // node is built, even on success.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_DISTINCT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_AND SQL_COMMIT (SQL_NO SQL_CHECK)?
  static boolean and_commit_no_check(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "and_commit_no_check")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_AND)) return false;
    // This starts the pinned pattern used throughout the file. p copies r just after the pin
    // point, and exit_section_ receives both values. Once p is true the rule counts as matched
    // even when later parts fail: those parts are reported as errors instead of rolling back, and
    // r || p is returned.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // With pin 1, consumeTokens commits once AND has matched. So "AND ROLLBACK" reports a missing
    // COMMIT as an error rather than giving AND back to the caller, and the truncate statement
    // still ends with this clause attached.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_AND, HsqlTypes.HSQL_COMMIT);
    boolean p = r;
    r = r && and_commit_no_check_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // NO CHECK
  private static boolean and_commit_no_check_2(PsiBuilder b, int l) {
    // parseTokens with pin 0 matches NO CHECK as a unit and rolls back if only NO is present, so a
    // lone NO is not consumed. Its result is ignored because the pair is optional. "AND COMMIT NO
    // CHECK" consumes four tokens, while "AND COMMIT" stops after COMMIT.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "and_commit_no_check_2")) return false;
    SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_NO, HsqlTypes.HSQL_CHECK);
    return true;
  }

  // from_table (COMMA from_table)*
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    // The rule reads one from_table and then any number of comma-separated ones; "FROM a, b JOIN c
    // ON p" gives a and "b JOIN c ON p" as its two items.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression")) return false;
    // Modifier 1 is the library's collapse flag, and the angle-bracket name is what error messages
    // print as the expected element. The collapse flag lets exit_section_ skip the
    // HSQL_JOIN_EXPRESSION wrapper when it would only enclose one compatible child, whereas "a, b"
    // gets a node spanning both tables.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<comma join expression>");
    boolean r;
    r = from_table(b, l + 1);
    r = r && comma_join_expression_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  // (COMMA from_table)*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression_1")) return false;
    // c holds the builder offset before each pass. empty_element_parsed_guard_ compares the new
    // offset against it and stops the loop, with an error, if an iteration succeeded without
    // consuming anything; without that check such a pass would repeat forever. Zero repetitions
    // are valid, so the method returns true.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    // This pair is not pinned. In "FROM a, WHERE x" the comma is consumed, from_table fails on
    // WHERE, and exit_section_ rolls back to before the comma, so the loop ends with the comma
    // left unconsumed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    r = r && from_table(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA row_constructor)
  static boolean comma_row_constructor(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_row_constructor")) return false;
    // nextTokenIs is a cheap check of the current token that returns before any marker is created
    // when no COMMA is present.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_COMMA)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    boolean p = r;
    // After the comma has pinned the rule, report_error_ records a missing row constructor and
    // passes its result on, so the chain still reaches the next step.
    r = r && SqlGeneratedParserUtil.report_error_(b, row_constructor(b, l + 1));
    // clearVariants runs only when p is true, and its result also gates r. For "VALUES (1), (2)"
    // each comma pins one pass and row_constructor reads the following row.
    r = p && SqlGeneratedParserUtil.clearVariants(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // SQL_CORRESPONDING (SQL_BY column_list_as_ref_list)?
  public static boolean corresponding_spec_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "corresponding_spec_clause")) return false;
    // A CORRESPONDING precheck keeps the frame and marker from being created for UNION or EXCEPT
    // without this clause.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CORRESPONDING)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // CORRESPONDING alone pins the rule, so "UNION CORRESPONDING SELECT ..." builds the clause
    // node without a BY list and continues straight to the query factor.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_CORRESPONDING);
    boolean p = r;
    r = r && corresponding_spec_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_CORRESPONDING_SPEC_CLAUSE, r, p, null);
    return r || p;
  }

  // (SQL_BY column_list_as_ref_list)?
  private static boolean corresponding_spec_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "corresponding_spec_clause_1")) return false;
    corresponding_spec_clause_1_0(b, l + 1);
    return true;
  }

  // SQL_BY column_list_as_ref_list
  private static boolean corresponding_spec_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "corresponding_spec_clause_1_0")) return false;
    // BY and its column list succeed or fail together: if a column list does not follow,
    // exit_section_ rolls BY back, and the optional wrapper above still returns true.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_BY);
    r = r && HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_CROSS SQL_JOIN
  static boolean cross_join_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cross_join_op")) return false;
    // Only join_expression_1 calls this rule. The precheck rejects any token other than CROSS at
    // once.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_CROSS)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 means consumeTokens does not commit after CROSS. If JOIN does not follow, r is false
    // and exit_section_ rolls CROSS back, leaving it for other rules.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, HsqlTypes.HSQL_CROSS, HsqlTypes.HSQL_JOIN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SQL_DEFAULT SQL_VALUES)
  public static boolean default_values_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_values_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_DEFAULT)) return false;
    // Pin 1 commits once DEFAULT matches, so "INSERT INTO t DEFAULT" reports a missing VALUES.
    // Because r || p is then true, insert_dml_instruction_2 stops at this branch instead of trying
    // values_expression or query_expression.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_DEFAULT, HsqlTypes.HSQL_VALUES);
    boolean p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_DEFAULT_VALUES_CLAUSE, r, p, null);
    return r || p;
  }

  // delete_from_clause where_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction")) return false;
    // The check for FROM means "DELETE t" fails here at once. delete_statement's simple section
    // then rolls DELETE back and dml_statement moves on to the truncate rules.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_FROM)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // The rule is pinned as soon as delete_from_clause returns true, and that clause itself
    // returns true once FROM is consumed. From that point the instruction cannot fail, only report
    // errors.
    boolean r = delete_from_clause(b, l + 1);
    boolean p = r;
    r = r && delete_dml_instruction_1(b, l + 1);
    // HSQL_DML_INSTRUCTION is also the node type of insert_dml_instruction, update_dml_instruction
    // and merge_dml_instruction, so every statement node around it has the same kind of
    // instruction child.
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    // where_clause is optional, so its result is ignored. "DELETE FROM t" ends cleanly without
    // WHERE.
    where_clause(b, l + 1);
    return true;
  }

  // SQL_FROM table_or_table_alias
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_FROM)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // FROM pins the clause. In "DELETE FROM WHERE x" the missing table is reported as an error,
    // the clause still closes as HSQL_DELETE_FROM_CLAUSE, and where_clause then reads "WHERE x".
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FROM);
    boolean p = r;
    r = r && table_or_table_alias(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_DELETE_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  // SQL_DELETE delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_DELETE)) return false;
    // The statement section is not pinned, so any failure of the instruction also rolls back
    // DELETE. Given the instruction's own pin, that happens only when FROM is missing.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_DELETE);
    r = r && delete_dml_instruction(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_DELETE_STATEMENT, r);
    return r;
  }

  // select_statement
  //   | insert_statement | update_statement | merge_into_statement | delete_statement | truncate_table_statement | truncate_schema_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_statement")) return false;
    // The alternatives are tried in the order listed, and the first success wins. Every rule
    // except select_statement first checks its leading keyword, so a branch that does not apply
    // costs one token comparison.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<dml statement>");
    boolean r;
    // select_statement has no keyword check here. It relies on query_expression, whose possible
    // starts include WITH, SELECT, VALUES, TABLE and a left parenthesis.
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = merge_into_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    // For "TRUNCATE SCHEMA s" this branch matches TRUNCATE, fails on SCHEMA, and rolls back to the
    // start. The next line then parses the whole statement.
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = truncate_schema_statement(b, l + 1);
    // The frame named "<dml statement>" and collapse modifier 1 give error messages this name and
    // let the wrapper collapse onto a single compatible child.
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_DML_STATEMENT, r, false, null);
    return r;
  }

  // SQL_TABLE table_reference
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explicit_table_expression")) return false;
    // Only TABLE can start this rule, so other tokens are rejected before a marker is made.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_TABLE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_TABLE);
    // parseReference builds an SQL_TABLE_REFERENCE node for the name. The section is unpinned, so
    // "TABLE" followed by a non-name rolls back TABLE as well.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_EXPLICIT_TABLE_EXPRESSION, r);
    return r;
  }

  // (simple_query_expression | values_expression | explicit_table_expression) inner_table_op_tail
  public static boolean extended_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "extended_query_expression")) return false;
    // "SELECT a FROM t ORDER BY a LIMIT 5" splits into extended_query_expression_0 for everything
    // up to t and inner_table_op_tail for the ORDER BY and LIMIT parts. The tail always succeeds,
    // so the result depends only on whether one of the leading alternatives matched.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<extended query expression>");
    boolean r;
    r = extended_query_expression_0(b, l + 1);
    r = r && inner_table_op_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_EXTENDED_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // simple_query_expression | values_expression | explicit_table_expression
  private static boolean extended_query_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "extended_query_expression_0")) return false;
    // Each alternative has a different first token, SELECT, VALUES or TABLE, so at most one of
    // them can consume input at a given position.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = simple_query_expression(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_FETCH (SQL_FIRST | SQL_NEXT) INTEGER? row_rows SQL_ONLY
  public static boolean fetch_first_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "fetch_first_clause")) return false;
    // FETCH is required up front. The precheck keeps inner_table_op_tail_2 cheap when no FETCH
    // clause follows.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_FETCH)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FETCH);
    boolean p = r;
    // After FETCH pins the rule, each part below is still tried even if an earlier one failed,
    // because each step tests p rather than r. In "FETCH 10 ROWS ONLY" the missing FIRST or NEXT
    // is reported, yet 10, ROWS and ONLY are still consumed into the HSQL_FETCH_FIRST_CLAUSE node.
    r = r && SqlGeneratedParserUtil.report_error_(b, fetch_first_clause_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, fetch_first_clause_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, row_rows(b, l + 1)) && r;
    // ONLY is the last token and is not wrapped in report_error_. When it is missing, r ends false
    // and exit_section_ reports the error through the pinned frame.
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ONLY) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_FETCH_FIRST_CLAUSE, r, p, null);
    return r || p;
  }

  // SQL_FIRST | SQL_NEXT
  private static boolean fetch_first_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "fetch_first_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_NEXT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INTEGER?
  private static boolean fetch_first_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "fetch_first_clause_2")) return false;
    // The row count is optional, so "FETCH NEXT ROW ONLY" is accepted. The result of parseNumber
    // is ignored.
    SqlGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  // !from_alias_condition_0
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition")) return false;
    // Modifier 16 is the library's NOT flag. The section is a negative lookahead whose position is
    // restored afterwards, so this rule never consumes tokens. It succeeds exactly when
    // from_alias_condition_0 fails.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16, null);
    // In "FROM t WHERE x", after t the alias attempt sees WHERE, this condition returns false, and
    // from_alias_definition rolls back, so WHERE is not taken as an alias name.
    boolean r = !from_alias_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reservedKeywordCondition | SQL_CROSS | SQL_DO | SQL_EXCEPT | SQL_FETCH | SQL_FOR | SQL_FULL | SQL_GROUP | SQL_HAVING | SQL_INNER | SQL_INTERSECT | SQL_JOIN | SQL_LEFT | SQL_LIMIT | SQL_NATURAL | SQL_OFFSET | SQL_ON | SQL_ORDER | SQL_RIGHT | SQL_UNION | SQL_USING | SQL_WHEN | SQL_WHERE | SQL_WITH
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // reservedKeywordCondition is tried first. The single tokens that follow are the keywords that
    // would otherwise be read as an alias right after a table. consumeTokenFast compares the token
    // without recording an expected-token variant, which this lookahead has no use for.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_CROSS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_DO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_EXCEPT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_FETCH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_FOR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_FULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_GROUP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_HAVING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_INNER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_INTERSECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_JOIN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_LEFT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_LIMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_NATURAL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_OFFSET);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_ON);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_ORDER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_RIGHT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_UNION);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_USING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_WHEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_WHERE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_WITH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_AS? from_alias_condition identifier column_alias_list?
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition")) return false;
    // Modifier 2 is the library's left flag. On success the HSQL_FROM_ALIAS_DEFINITION node starts
    // before the node completed just before it. For "employees e (a, b)" the alias node therefore
    // encloses the table reference as well as "e (a, b)".
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, "<from alias definition>");
    boolean r;
    // The four steps are unpinned. For "AS WHERE", AS is consumed, the condition fails, and the
    // whole section, AS included, is rolled back.
    r = from_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && from_alias_definition_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_FROM_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // SQL_AS?
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_0")) return false;
    // The result is ignored because AS is optional. If a later step fails, the enclosing section
    // still rolls back an AS it consumed.
    SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_AS);
    return true;
  }

  // column_alias_list?
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_3")) return false;
    // The column alias list is optional. This is the same HsqlDdlParsing rule that
    // named_query_definition_1 uses.
    HsqlDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  // SQL_FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_clause")) return false;
    // FROM is checked up front, so table_expression_0 returns quickly when a query has no FROM.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_FROM)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // FROM pins the clause. For "SELECT a FROM WHERE x", a missing table list is reported, the
    // HSQL_FROM_CLAUSE node is still built, and table_expression goes on to parse the WHERE
    // clause.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FROM);
    boolean p = r;
    r = r && comma_join_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  // table_factor join_expression*
  //   | oj_join_expression
  static boolean from_table(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_table")) return false;
    // The second alternative, the brace form, is only tried when table_factor cannot start at this
    // position.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = from_table_0(b, l + 1);
    if (!r) r = oj_join_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_factor join_expression*
  private static boolean from_table_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_table_0")) return false;
    // The rule is pinned after table_factor. The join loop always returns true, so from_table_0
    // fails only when table_factor fails.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // table_factor covers the parenthesized subquery, UNNEST, LATERAL, TABLE and plain names, each
    // with an optional alias.
    boolean r = table_factor(b, l + 1);
    boolean p = r;
    r = r && from_table_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // join_expression*
  private static boolean from_table_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_table_0_1")) return false;
    // Each join_expression uses the left flag, so successive joins nest leftwards: "a JOIN b ON p
    // LEFT JOIN c ON q" becomes a join node around a join node of a and b, then c.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "from_table_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // unnest_lateral_query_expression
  //   | explicit_table_expression
  //   | table_reference
  static boolean from_table_inner(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_table_inner")) return false;
    // The keyword forms, UNNEST or LATERAL and then TABLE, are tried before the plain reference. A
    // lone name therefore reaches table_reference only after both keyword prechecks have failed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = unnest_lateral_query_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = table_reference(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_GROUP SQL_BY simple_expression
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "group_by_clause")) return false;
    // The GROUP precheck keeps table_expression_2 cheap when no grouping clause follows.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_GROUP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Pin 1 commits after GROUP. "GROUP x" reports a missing BY, and the clause node is still
    // built around the expression that follows.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_GROUP, HsqlTypes.HSQL_BY);
    boolean p = r;
    // The expression is read by parseSimpleExpression with priority argument 4. The same value is
    // passed for the UNNEST operand.
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 4);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // SQL_HAVING simple_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) return false;
    // The HAVING precheck works like the GROUP precheck above.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_HAVING)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // HAVING pins the clause, so a missing expression is reported while the HSQL_HAVING_CLAUSE
    // node is kept.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_HAVING);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_HAVING_CLAUSE, r, p, null);
    return r || p;
  }

  // (SQL_CONTINUE | SQL_RESTART) SQL_IDENTITY
  static boolean identity_restart_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_restart_option")) return false;
    // This rule builds no node (type null), so "RESTART IDENTITY" lands directly inside the
    // truncate statement's node.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", HsqlTypes.HSQL_CONTINUE, HsqlTypes.HSQL_RESTART)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // The rule is pinned once CONTINUE or RESTART matches. "RESTART" alone keeps the keyword and
    // reports a missing IDENTITY.
    boolean r = identity_restart_option_0(b, l + 1);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_IDENTITY);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // SQL_CONTINUE | SQL_RESTART
  private static boolean identity_restart_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_restart_option_0")) return false;
    // CONTINUE and RESTART are tried in turn. A failure leaves nothing consumed, although the
    // precheck has already made sure one of them is present.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_CONTINUE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RESTART);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause?
  //   result_offset_clause?
  //   fetch_first_clause?
  //   limit_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail")) return false;
    // Modifier 4 is the library's left-inner flag. On success it extends the node completed just
    // before this section, such as the simple query expression, so that node also covers these
    // tail clauses.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 4, null);
    // All four parts are optional, so this rule returns true unless the depth guard trips. Their
    // order is fixed: in "LIMIT 5 ORDER BY a", only the limit helper finds its keyword, LIMIT 5 is
    // consumed, and ORDER BY is left unparsed.
    boolean r = inner_table_op_tail_0(b, l + 1);
    r = r && inner_table_op_tail_1(b, l + 1);
    r = r && inner_table_op_tail_2(b, l + 1);
    r = r && inner_table_op_tail_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // order_by_clause?
  private static boolean inner_table_op_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_0")) return false;
    // Each of these optional helpers discards its clause's result and returns true. Each clause
    // rule rolls back or pins by itself.
    order_by_clause(b, l + 1);
    return true;
  }

  // result_offset_clause?
  private static boolean inner_table_op_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_1")) return false;
    // OFFSET is checked by result_offset_clause's own precheck. When no OFFSET is present nothing
    // is consumed.
    result_offset_clause(b, l + 1);
    return true;
  }

  // fetch_first_clause?
  private static boolean inner_table_op_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_2")) return false;
    // FETCH is read only at this position, after any ORDER BY and OFFSET, because the four helpers
    // run in sequence.
    fetch_first_clause(b, l + 1);
    return true;
  }

  // limit_clause?
  private static boolean inner_table_op_tail_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_3")) return false;
    // LIMIT comes last in the tail, so it is accepted only after any FETCH clause.
    limit_clause(b, l + 1);
    return true;
  }

  // insert_into_clause
  //   override_clause?
  //   (
  //     default_values_clause | values_expression
  //       | query_expression
  //   )
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction")) return false;
    // INSERT must be followed directly by INTO. Otherwise the check fails and insert_statement
    // rolls INSERT back.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_INTO)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // The rule is pinned after the INTO clause, and that clause is itself pinned on INTO, so
    // "INSERT INTO" always produces an instruction node, with errors for any missing parts.
    boolean r = insert_into_clause(b, l + 1);
    boolean p = r;
    // The optional OVERRIDING clause is tried before the data source. report_error_ here only
    // passes through true, because the helper never fails.
    r = r && SqlGeneratedParserUtil.report_error_(b, insert_dml_instruction_1(b, l + 1));
    // The data source is not wrapped in report_error_. For "INSERT INTO t (a)" with nothing after
    // it, r ends false and the pinned exit_section_ reports the missing source.
    r = p && insert_dml_instruction_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // override_clause?
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    override_clause(b, l + 1);
    return true;
  }

  // default_values_clause | values_expression
  //       | query_expression
  private static boolean insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction_2")) return false;
    // DEFAULT VALUES is tried first. A plain VALUES list is caught next by values_expression,
    // before query_expression, even though query_expression could also start with VALUES.
    // query_expression then covers SELECT, WITH, TABLE and parenthesized queries.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = default_values_clause(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_INTO insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_clause")) return false;
    // The INTO check is repeated here because insert_into_clause can be called on its own.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_INTO)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // INTO pins the clause, so "INSERT INTO VALUES (1)" reports a missing target instead of
    // rolling INTO back.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_INTO);
    boolean p = r;
    r = r && insert_into_target(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // !(LEFT_PAREN SQL_SELECT)
  static boolean insert_into_column_list_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_column_list_condition")) return false;
    // nextTokenIsFast requires a left parenthesis. Without one the condition fails, so the
    // optional column list is never attempted.
    if (!SqlGeneratedParserUtil.nextTokenIsFast(b, HsqlTypes.HSQL_LEFT_PAREN)) return false;
    // Under the NOT flag, the section succeeds only if "( SELECT" does not follow, and it always
    // restores the position. "INSERT INTO t (SELECT * FROM s)" keeps the parenthesis for the
    // query, while "INSERT INTO t (a, b) SELECT ..." passes and reads a, b as a column list.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16, null);
    boolean r = !insert_into_column_list_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // LEFT_PAREN SQL_SELECT
  private static boolean insert_into_column_list_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_column_list_condition_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_SELECT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_reference (insert_into_column_list_condition column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target")) return false;
    // Collapse modifier 1 and the frame name apply here. The node type is HSQL_TABLE_COLUMN_LIST,
    // so the target table and its optional column list form one node, which the collapse flag may
    // drop for a bare name.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<insert into target>");
    boolean r;
    // The table is read with parseReference directly, not through table_reference, so no
    // HSQL_TABLE_REFERENCE wrapper appears inside this node.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && insert_into_target_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_TABLE_COLUMN_LIST, r, false, null);
    return r;
  }

  // (insert_into_column_list_condition column_list_as_ref_list)?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_1")) return false;
    // The parenthesized list is optional. Its failure leaves the parenthesis for the data-source
    // alternatives.
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_condition column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    // The condition and the column list succeed or fail together, so a failed list also rolls back
    // anything the lookahead allowed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = insert_into_column_list_condition(b, l + 1);
    r = r && HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_INSERT insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_statement")) return false;
    // INSERT is checked before anything is marked. The statement section is unpinned, so a failed
    // instruction rolls back INSERT too.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_INSERT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_INSERT_STATEMENT, r);
    return r;
  }

  // intersect_op query_primary
  public static boolean intersect_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "intersect_expression")) return false;
    // The INTERSECT precheck keeps query_factor_1's loop cheap when no INTERSECT follows.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_INTERSECT)) return false;
    // Left modifier 2 makes the HSQL_INTERSECT_EXPRESSION node start before the query primary
    // parsed just before it. "SELECT a FROM t INTERSECT SELECT b FROM u" gives one node spanning
    // both queries.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, null);
    // The rule is pinned after the operator, so a missing right-hand query is reported and the
    // intersect node is still closed.
    boolean r = intersect_op(b, l + 1);
    boolean p = r;
    r = r && query_primary(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_INTERSECT_EXPRESSION, r, p, null);
    return r || p;
  }

  // SQL_INTERSECT all_distinct
  static boolean intersect_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "intersect_op")) return false;
    // The precheck repeats the INTERSECT test so that this rule also fails quickly when called
    // directly.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_INTERSECT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_INTERSECT);
    // all_distinct never fails, so intersect_op fails only when INTERSECT is absent.
    r = r && all_distinct(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_ON simple_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_condition_clause")) return false;
    // ON must come first. The precheck lets join_expression_0_2_0 fall through quickly to
    // using_clause.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_ON)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // ON pins the clause, so "JOIN b ON" with no expression still builds the condition node and
    // reports the gap.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ON);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_JOIN_CONDITION_CLAUSE, r, p, null);
    return r || p;
  }

  // (join_op from_table (join_condition_clause | using_clause)?)
  //   | cross_join_op table_factor
  public static boolean join_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    // The left flag makes each HSQL_JOIN_EXPRESSION node enclose the node completed before it: the
    // left table or the previous join. The frame name "<join>" is used in error messages.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, "<join>");
    boolean r;
    // Regular joins are tried first and CROSS JOIN second. join_op has no CROSS form, so the two
    // alternatives never overlap.
    r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  // join_op from_table (join_condition_clause | using_clause)?
  private static boolean join_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // join_op pins the branch, so a missing right-hand table is reported and the ON or USING part
    // is still tried.
    boolean r = join_op(b, l + 1);
    boolean p = r;
    // The right operand is a full from_table with its own join loop. In "a JOIN b JOIN c ON q",
    // b's loop absorbs "JOIN c ON q", and the outer join gets no condition of its own.
    r = r && SqlGeneratedParserUtil.report_error_(b, from_table(b, l + 1));
    // The condition part is optional and always true. It affects r only through the && chain, so a
    // failed from_table still leaves r false.
    r = p && join_expression_0_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (join_condition_clause | using_clause)?
  private static boolean join_expression_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0_2")) return false;
    join_expression_0_2_0(b, l + 1);
    return true;
  }

  // join_condition_clause | using_clause
  private static boolean join_expression_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0_2_0")) return false;
    // ON is tried before USING. Since each has its own keyword precheck, at most one can match.
    // When neither is present, the optional wrapper returns true.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cross_join_op table_factor
  private static boolean join_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // CROSS JOIN pins this branch, so a missing table after it is reported rather than rolled
    // back.
    boolean r = cross_join_op(b, l + 1);
    boolean p = r;
    // The right side is table_factor, not from_table, so it takes no joins of its own. In "a CROSS
    // JOIN b JOIN c ON q", the text "JOIN c ON q" is left to the enclosing loop, which nests it
    // around the cross join.
    r = r && table_factor(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (SQL_UNION SQL_JOIN
  //   | SQL_NATURAL SQL_JOIN
  //   | SQL_INNER SQL_JOIN
  //   | (SQL_LEFT | SQL_RIGHT | SQL_FULL) SQL_OUTER SQL_JOIN
  //   | SQL_LEFT SQL_JOIN
  //   | SQL_RIGHT SQL_JOIN
  //   | SQL_FULL SQL_JOIN
  //   | SQL_JOIN)
  static boolean join_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_op")) return false;
    // Each alternative either matches in full or leaves the position unchanged. parseTokens rolls
    // back a partial match, and join_op_3 rolls back through its own section.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // When a table is followed by "UNION SELECT", this call matches UNION, fails on SELECT, and
    // rolls back. UNION is therefore left for the set-operation rules, which run after the FROM
    // list is done.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_UNION, HsqlTypes.HSQL_JOIN);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_NATURAL, HsqlTypes.HSQL_JOIN);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_INNER, HsqlTypes.HSQL_JOIN);
    // For "LEFT OUTER JOIN", the three alternatives above fail on the first token and this one
    // consumes all three words. For "LEFT JOIN", this one takes LEFT, misses OUTER, rolls back,
    // and the next line matches.
    if (!r) r = join_op_3(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_LEFT, HsqlTypes.HSQL_JOIN);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_RIGHT, HsqlTypes.HSQL_JOIN);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_FULL, HsqlTypes.HSQL_JOIN);
    // A bare JOIN is the last option, reached only when no qualifying keyword comes before it.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_JOIN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SQL_LEFT | SQL_RIGHT | SQL_FULL) SQL_OUTER SQL_JOIN
  private static boolean join_op_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_op_3")) return false;
    // The side keyword and OUTER JOIN form one unit. If OUTER JOIN does not follow, the side
    // keyword is rolled back as well.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = join_op_3_0(b, l + 1);
    // Pin 0 means no commit part-way. A missing JOIN after OUTER makes r false and triggers the
    // rollback on the next line.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, HsqlTypes.HSQL_OUTER, HsqlTypes.HSQL_JOIN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_LEFT | SQL_RIGHT | SQL_FULL
  private static boolean join_op_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_op_3_0")) return false;
    // LEFT, RIGHT and FULL are tried in turn. Only one can match the current token.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_LIMIT INTEGER?
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "limit_clause")) return false;
    // The LIMIT precheck keeps inner_table_op_tail_3 cheap when no LIMIT follows.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LIMIT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // LIMIT pins the clause. The count after it is optional, so a bare "LIMIT" also forms an
    // HSQL_LIMIT_CLAUSE node.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LIMIT);
    boolean p = r;
    r = r && limit_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_LIMIT_CLAUSE, r, p, null);
    return r || p;
  }

  // INTEGER?
  private static boolean limit_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "limit_clause_1")) return false;
    // parseNumber's result is ignored, so "LIMIT" without a number still succeeds.
    SqlGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  // merge_into_clause
  //   merge_using_clause
  //   merge_on_clause
  //   merge_operation_clause+
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction")) return false;
    // MERGE must be followed directly by INTO. Otherwise merge_into_statement rolls MERGE back.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_INTO)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // The rule is pinned once the INTO target is read. For "MERGE INTO t USING s ON t.id = s.id
    // WHEN MATCHED THEN UPDATE SET a = s.a", the USING, ON and WHEN parts are then each tried even
    // if an earlier one fails.
    boolean r = merge_into_clause(b, l + 1);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, merge_using_clause(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, merge_on_clause(b, l + 1)) && r;
    // The operation clauses are not wrapped in report_error_. If none is present, r ends false and
    // the pinned exit_section_ reports the missing part.
    r = p && merge_dml_instruction_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // merge_operation_clause+
  private static boolean merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first operation clause is required. When it fails, r stays false, the while loop does
    // not run, and exit_section_ rolls back.
    r = merge_operation_clause(b, l + 1);
    // Further clauses are optional. The position check stops the loop if a clause ever succeeds
    // without consuming input.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!merge_operation_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "merge_dml_instruction_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_INTO table_or_table_alias
  static boolean merge_into_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause")) return false;
    // The INTO check is repeated so this rule can also fail quickly when called directly.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_INTO)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_INTO);
    boolean p = r;
    // table_or_table_alias applies table_alias_condition, which rejects USING. In "MERGE INTO t
    // USING s", USING is therefore not taken as an alias for t.
    r = r && table_or_table_alias(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // SQL_MERGE merge_dml_instruction
  public static boolean merge_into_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_into_statement")) return false;
    // MERGE is checked first. The statement section is unpinned, so a failed instruction also
    // rolls back MERGE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_MERGE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_MERGE);
    r = r && merge_dml_instruction(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_MERGE_INTO_STATEMENT, r);
    return r;
  }

  // SQL_ON simple_expression
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_on_clause")) return false;
    // ON is required first, and the precheck fails quickly on any other token.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_ON)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // ON pins the clause, so a missing join condition is reported while the HSQL_MERGE_ON_CLAUSE
    // node is kept.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ON);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_MERGE_ON_CLAUSE, r, p, null);
    return r || p;
  }

  // SQL_WHEN SQL_MATCHED SQL_THEN SQL_UPDATE SQL_SET set_clause_list
  //   | SQL_WHEN SQL_NOT SQL_MATCHED SQL_THEN SQL_INSERT column_list_as_ref_list? override_clause? values_expression
  public static boolean merge_operation_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_operation_clause")) return false;
    // Both branches start with WHEN, so the precheck is shared, and each branch decides for itself
    // whether to commit.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_WHEN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The MATCHED form is tried first. When it fails before its pin, it leaves nothing consumed,
    // so the NOT MATCHED form starts from the same WHEN.
    r = merge_operation_clause_0(b, l + 1);
    if (!r) r = merge_operation_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_MERGE_OPERATION_CLAUSE, r);
    return r;
  }

  // SQL_WHEN SQL_MATCHED SQL_THEN SQL_UPDATE SQL_SET set_clause_list
  private static boolean merge_operation_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_operation_clause_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Pin 2 commits after WHEN MATCHED. "WHEN NOT MATCHED ..." fails at the second token, before
    // the pin, and rolls back. "WHEN MATCHED UPDATE SET" reports the missing THEN but keeps this
    // branch.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 2, HsqlTypes.HSQL_WHEN, HsqlTypes.HSQL_MATCHED, HsqlTypes.HSQL_THEN, HsqlTypes.HSQL_UPDATE, HsqlTypes.HSQL_SET);
    boolean p = r;
    r = r && set_clause_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // SQL_WHEN SQL_NOT SQL_MATCHED SQL_THEN SQL_INSERT column_list_as_ref_list? override_clause? values_expression
  private static boolean merge_operation_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_operation_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Pin 2 commits this branch after WHEN NOT. Missing MATCHED, THEN or INSERT tokens are then
    // reported rather than rolled back.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 2, HsqlTypes.HSQL_WHEN, HsqlTypes.HSQL_NOT, HsqlTypes.HSQL_MATCHED, HsqlTypes.HSQL_THEN, HsqlTypes.HSQL_INSERT);
    boolean p = r;
    // The column list and the OVERRIDING clause are optional and never fail. VALUES is required,
    // and a missing VALUES list is reported through the pinned exit_section_.
    r = r && SqlGeneratedParserUtil.report_error_(b, merge_operation_clause_1_5(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, merge_operation_clause_1_6(b, l + 1)) && r;
    r = p && values_expression(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean merge_operation_clause_1_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_operation_clause_1_5")) return false;
    // The column list is optional, so "WHEN NOT MATCHED THEN INSERT VALUES (1)" passes through
    // here without consuming anything.
    HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // override_clause?
  private static boolean merge_operation_clause_1_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_operation_clause_1_6")) return false;
    override_clause(b, l + 1);
    return true;
  }

  // SQL_USING from_table
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause")) return false;
    // USING is required up front. The precheck rejects other tokens before a marker is made.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_USING)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_USING);
    boolean p = r;
    // The source is a full from_table, so it may be a table, a subquery with an alias, or a chain
    // of joins.
    r = r && from_table(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_MERGE_USING_CLAUSE, r, p, null);
    return r || p;
  }

  // LEFT_PAREN grouping_expression (COMMA grouping_expression)* RIGHT_PAREN OP_EQ LEFT_PAREN simple_expression (COMMA simple_expression)* RIGHT_PAREN
  static boolean multi_valued_set_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "multi_valued_set_clause")) return false;
    // A left parenthesis is required. update_set_clause tries this rule first, and the precheck
    // sends anything else straight to the single-valued form.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // The left parenthesis pins the rule. Any set clause that starts with "(" is therefore
    // committed to the multi-valued form, and the single-valued alternative is never tried for it.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN);
    boolean p = r;
    // For "(a, b) = (1, 2)", this reads a, the next helper reads ", b", then the ")", "=" and "("
    // tokens follow, the priority-0 expression reads 1, the second helper reads ", 2", and the
    // final ")" closes the rule. Each step is still tried after an earlier failure because it
    // tests p.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, multi_valued_set_clause_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_OP_EQ)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, multi_valued_set_clause_7(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA grouping_expression)*
  private static boolean multi_valued_set_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "multi_valued_set_clause_2")) return false;
    // This zero-or-more loop gathers the remaining target expressions, with the same offset check
    // against passes that consume nothing.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!multi_valued_set_clause_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "multi_valued_set_clause_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA grouping_expression
  private static boolean multi_valued_set_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "multi_valued_set_clause_2_0")) return false;
    // The comma pair is not pinned, so a trailing comma before ")" is rolled back and the loop
    // ends.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA simple_expression)*
  private static boolean multi_valued_set_clause_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "multi_valued_set_clause_7")) return false;
    // This loop collects the remaining value expressions on the right side of "=".
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!multi_valued_set_clause_7_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "multi_valued_set_clause_7", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA simple_expression
  private static boolean multi_valued_set_clause_7_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "multi_valued_set_clause_7_0")) return false;
    // As on the target side, a comma without a following expression is rolled back.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // query_expression, recovering at parenthesis or semicolon
  static boolean named_query_body(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "named_query_body")) return false;
    // The frame has no node type, so it only adds recovery. After query_expression, exit_section_
    // skips tokens while paren_semicolon_recover_parser_ accepts them, so stray tokens inside the
    // parentheses of a WITH definition are consumed here before the closing parenthesis is
    // expected.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  // identifier column_alias_list? SQL_AS '(' named_query_body ')'
  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "named_query_definition")) return false;
    // The frame name "<named query definition>" labels errors, but the rule is unpinned. A failure
    // at any step, such as a missing AS, rolls back the whole definition, including its name.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<named query definition>");
    boolean r;
    // For "recent (id, total) AS (SELECT ...)", the name is read first and the column alias list
    // after it. AS and the parentheses are then required.
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && named_query_definition_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_AS);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN);
    r = r && named_query_body(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_NAMED_QUERY_DEFINITION, r, false, null);
    return r;
  }

  // column_alias_list?
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "named_query_definition_1")) return false;
    // The column alias list is optional. This is the same HsqlDdlParsing rule used after FROM
    // aliases.
    HsqlDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  // named_query_definition (COMMA named_query_definition)*
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "named_query_definition_list")) return false;
    // The list is pinned after its first definition, so later errors do not undo that definition.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = named_query_definition(b, l + 1);
    boolean p = r;
    r = r && named_query_definition_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA named_query_definition)*
  private static boolean named_query_definition_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "named_query_definition_list_1")) return false;
    // Later definitions are read in a loop, and the offset check stops passes that consume
    // nothing.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!named_query_definition_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "named_query_definition_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA named_query_definition
  private static boolean named_query_definition_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "named_query_definition_list_1_0")) return false;
    // Each comma pins its own pass. In "WITH a AS (...), SELECT ...", the comma is kept and the
    // missing definition is reported. The next pass finds no comma and stops, leaving SELECT for
    // query_factor.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    boolean p = r;
    r = r && named_query_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // '{' SQL_OJ from_table '}'
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    // The frame name labels errors, and this rule builds an HSQL_JOIN_EXPRESSION, the same type
    // join_expression uses.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "oj_join_expression")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<oj join expression>");
    boolean r;
    // This consumeToken overload matches the current token by its text, here the brace character.
    r = SqlGeneratedParserUtil.consumeToken(b, "{");
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_OJ);
    r = r && from_table(b, l + 1);
    // The pin is set only after "{", OJ and the inner from_table have all matched, so the rule
    // commits late. Any of those three failing rolls back everything, and only a missing "}" is
    // reported while the node is kept.
    boolean p = r;
    r = r && SqlGeneratedParserUtil.consumeToken(b, "}");
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  // SQL_ORDER SQL_BY order_expression (COMMA order_expression)*
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    // The ORDER precheck keeps inner_table_op_tail_0 cheap when no sorting clause follows.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_ORDER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Pin 1 commits after ORDER. "ORDER a" reports the missing BY, and the sort expressions are
    // still parsed.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, HsqlTypes.HSQL_ORDER, HsqlTypes.HSQL_BY);
    boolean p = r;
    // The first sort key is required. A missing key is reported, and the loop of further keys
    // still runs.
    r = r && SqlGeneratedParserUtil.report_error_(b, order_expression(b, l + 1));
    r = p && order_by_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_ORDER_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (COMMA order_expression)*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause_3")) return false;
    // Further keys are separated by commas and collected in a zero-or-more loop guarded by the
    // offset check.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA order_expression
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    // The comma pair is unpinned, unlike the select-target and set-clause lists. "ORDER BY a,"
    // rolls the trailing comma back.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    r = r && order_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // simple_expression (SQL_ASC | SQL_DESC)? (SQL_NULLS (SQL_FIRST | SQL_LAST))?
  static boolean order_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression")) return false;
    // For "a DESC NULLS LAST", the expression, the direction and the null ordering are read in
    // that order. Both trailing parts are optional.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SQL_ASC | SQL_DESC)?
  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1")) return false;
    order_expression_1_0(b, l + 1);
    return true;
  }

  // SQL_ASC | SQL_DESC
  private static boolean order_expression_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1_0")) return false;
    // ASC and DESC are tried in turn, and the optional wrapper ignores the result.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_DESC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SQL_NULLS (SQL_FIRST | SQL_LAST))?
  private static boolean order_expression_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2")) return false;
    order_expression_2_0(b, l + 1);
    return true;
  }

  // SQL_NULLS (SQL_FIRST | SQL_LAST)
  private static boolean order_expression_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0")) return false;
    // NULLS and its FIRST or LAST succeed or fail together. "a NULLS" alone rolls NULLS back,
    // leaving it unconsumed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_NULLS);
    r = r && order_expression_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_FIRST | SQL_LAST
  private static boolean order_expression_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0_1")) return false;
    // FIRST and LAST are tried in turn. The same FIRST token also appears in the fetch clause, but
    // only this position treats it as null ordering.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LAST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_OVERRIDING (SQL_USER | SQL_SYSTEM) SQL_VALUE
  public static boolean override_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "override_clause")) return false;
    // OVERRIDING is checked first. Both callers treat this clause as optional, so a miss costs one
    // token check.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_OVERRIDING)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // For "OVERRIDING SYSTEM VALUE", OVERRIDING pins the clause. A missing USER or SYSTEM is
    // reported, and VALUE is still consumed.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_OVERRIDING);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, override_clause_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_VALUE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_OVERRIDE_CLAUSE, r, p, null);
    return r || p;
  }

  // SQL_USER | SQL_SYSTEM
  private static boolean override_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "override_clause_1")) return false;
    // USER and SYSTEM are tried in turn. Neither being present is reported by the caller through
    // report_error_.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_SYSTEM);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN query_expression RIGHT_PAREN
  public static boolean parenthesized_simple_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_simple_query_expression")) return false;
    // A left parenthesis is required up front. This variant is used by query_primary, and it
    // builds HSQL_PARENTHESIZED_SIMPLE_QUERY_EXPRESSION.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // The parenthesis pins the rule, so "(SELECT 1" reports the missing ")" and keeps the node. A
    // "(" at the start of a query primary is always committed to this form.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, query_expression(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_PARENTHESIZED_SIMPLE_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // LEFT_PAREN query_expression RIGHT_PAREN
  public static boolean parenthesized_sub_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_sub_query_expression")) return false;
    // The token logic is the same as in the method above. This variant serves table_factor and
    // LATERAL, and its node type is HSQL_PARENTHESIZED_SUB_QUERY_EXPRESSION.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Since table_factor_0 tries this rule first, any "(" in table position is committed to a
    // subquery once consumed.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, query_expression(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_PARENTHESIZED_SUB_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // with_clause?
  //   query_factor
  //   union_expression*
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    // Collapse modifier 1 and the frame name apply. For "SELECT a FROM t UNION SELECT b FROM u
    // INTERSECT SELECT c FROM v", query_factor first takes only the first SELECT, and the union
    // loop then takes "UNION" with a query_factor that includes the INTERSECT part, so INTERSECT
    // binds tighter than UNION and EXCEPT.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<query expression>");
    boolean r;
    // The WITH clause is optional and never fails, so the result depends on query_factor.
    r = query_expression_0(b, l + 1);
    r = r && query_factor(b, l + 1);
    r = r && query_expression_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // with_clause?
  private static boolean query_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression_0")) return false;
    // with_clause has its own WITH precheck, so without WITH this returns true having consumed
    // nothing.
    with_clause(b, l + 1);
    return true;
  }

  // union_expression*
  private static boolean query_expression_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression_2")) return false;
    // Each union_expression carries the left flag and wraps everything parsed so far. "q1 UNION q2
    // EXCEPT q3" nests as (q1 UNION q2) EXCEPT q3.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!union_expression(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "query_expression_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // query_primary intersect_expression*
  static boolean query_factor(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_factor")) return false;
    // The section is unpinned and builds no node. The result is the query primary followed by its
    // INTERSECT chain, which the left flag nests leftwards.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = query_primary(b, l + 1);
    r = r && query_factor_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // intersect_expression*
  private static boolean query_factor_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_factor_1")) return false;
    // This is a zero-or-more loop over intersect_expression, with the usual offset check.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!intersect_expression(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "query_factor_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // extended_query_expression
  //   | parenthesized_simple_query_expression
  static boolean query_primary(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_primary")) return false;
    // The extended form is tried first. It cannot begin with "(", since its alternatives start
    // with SELECT, VALUES or TABLE, so a leading parenthesis always reaches the second
    // alternative.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = extended_query_expression(b, l + 1);
    if (!r) r = parenthesized_simple_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_OFFSET INTEGER row_rows
  public static boolean result_offset_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "result_offset_clause")) return false;
    // OFFSET is checked first, which keeps the optional tail cheap.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_OFFSET)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // For "OFFSET 10 ROWS", OFFSET pins the clause. A missing number is reported and ROW or ROWS
    // is still tried. A missing ROW or ROWS is reported through the pinned exit_section_.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_OFFSET);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && row_rows(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_RESULT_OFFSET_CLAUSE, r, p, null);
    return r || p;
  }

  // comma_row_constructor+, parsed as a tree
  public static boolean row_constructor_comma_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_comma_expression")) return false;
    // Left modifier 2 starts this section before the row constructor parsed just before it. With a
    // null type this rule adds no node of its own. parseAsTree drives the repetition through the
    // comma_row_constructor_parser_ adapter.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, "<row constructor comma expression>");
    boolean r = SqlGeneratedParserUtil.parseAsTree(b, l + 1, comma_row_constructor_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // row_constructor_list_0 row_constructor row_constructor_list_2
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list")) return false;
    // row_constructor_list_0 returns true without consuming input, so p is true from the start.
    // "VALUES" with nothing after it reports the missing row, yet this rule and values_expression
    // still succeed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = row_constructor_list_0(b, l + 1);
    boolean p = r;
    // The first row constructor is required but wrapped in report_error_, so its absence is
    // reported and the optional comma part is still tried.
    r = r && SqlGeneratedParserUtil.report_error_(b, row_constructor(b, l + 1));
    r = p && row_constructor_list_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // always matches without consuming anything
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    // The true result is what pins row_constructor_list before any row is read. The method has no
    // depth guard and consumes no tokens.
    return true;
  }

  // row_constructor_comma_expression?
  private static boolean row_constructor_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list_2")) return false;
    // The comma-separated rows are optional, so a single row such as "VALUES (1, 2)" ends here.
    row_constructor_comma_expression(b, l + 1);
    return true;
  }

  // simple expression with priority 3, falling back to priority 0
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor")) return false;
    // The section builds no node and rolls back if both attempts fail.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Priority argument 3 is tried first, and priority 0 only when the first attempt fails.
    r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 3);
    if (!r) r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_ROWS | SQL_ROW
  static boolean row_rows(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_rows")) return false;
    // The precheck accepts either keyword before a marker is made. ROWS is tried before ROW, and
    // either one satisfies row_rows.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", HsqlTypes.HSQL_ROW, HsqlTypes.HSQL_ROWS)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ROWS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ROW);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !select_alias_condition_0
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition")) return false;
    // NOT modifier 16 again makes this a lookahead that consumes nothing. In "SELECT a FROM t",
    // FROM makes it fail, so no alias is read. In "SELECT a total FROM t", total passes and
    // becomes the alias.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16, null);
    boolean r = !select_alias_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reservedKeywordCondition | SQL_DO | SQL_EXCEPT | SQL_FETCH | SQL_FOR | SQL_FROM | SQL_GROUP | SQL_HAVING | SQL_INTERSECT | SQL_INTO | SQL_LIMIT | SQL_OFFSET | SQL_ON | SQL_ORDER | SQL_UNION | SQL_WHEN | SQL_WHERE | SQL_WITH
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Compared with from_alias_condition_0, this list includes FROM and INTO but no join keywords,
    // because a select alias can be followed by a FROM or INTO clause.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_DO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_EXCEPT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_FETCH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_FOR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_FROM);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_GROUP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_HAVING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_INTERSECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_INTO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_LIMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_OFFSET);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_ON);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_ORDER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_UNION);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_WHEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_WHERE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_WITH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_AS? select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition")) return false;
    // Left modifier 2 makes the HSQL_SELECT_ALIAS_DEFINITION node enclose the expression parsed
    // just before it. The rule is unpinned, so "a AS FROM" rolls back AS with the rest.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, "<select alias definition>");
    boolean r;
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_SELECT_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // SQL_AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0")) return false;
    // AS is optional, and its result is ignored. The enclosing section still undoes it when the
    // alias fails.
    SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_AS);
    return true;
  }

  // SQL_SELECT select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_clause")) return false;
    // SELECT is required. simple_query_expression performs the same check before calling this
    // rule.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_SELECT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // SELECT pins the clause. "SELECT FROM t" reports the missing target list while the clause
    // node is kept and FROM is parsed next.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_SELECT);
    boolean p = r;
    // select_option is optional, so report_error_ here always sees true. The target list on the
    // next line is the required part.
    r = r && SqlGeneratedParserUtil.report_error_(b, select_clause_1(b, l + 1));
    r = p && select_target_list(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_SELECT_CLAUSE, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // SQL_INTO (SQL_CACHED | SQL_TEMP | SQL_TEXT)? table_reference
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause")) return false;
    // INTO is required up front. The check keeps simple_query_expression_1 cheap when no INTO
    // follows.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_INTO)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // For "INTO CACHED t", INTO pins the clause, the storage keyword is optional, and a missing
    // table name is reported through the pinned exit_section_.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_INTO);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, select_into_clause_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_SELECT_INTO_CLAUSE, r, p, null);
    return r || p;
  }

  // (SQL_CACHED | SQL_TEMP | SQL_TEXT)?
  private static boolean select_into_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1")) return false;
    select_into_clause_1_0(b, l + 1);
    return true;
  }

  // SQL_CACHED | SQL_TEMP | SQL_TEXT
  private static boolean select_into_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1_0")) return false;
    // CACHED, TEMP and TEXT are tried in turn. When none matches, the optional wrapper leaves the
    // position unchanged.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_CACHED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_TEMP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_TEXT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_ALL | SQL_DISTINCT
  public static boolean select_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_option")) return false;
    // The precheck accepts either ALL or DISTINCT before a marker is made.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", HsqlTypes.HSQL_ALL, HsqlTypes.HSQL_DISTINCT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Unlike all_distinct, this rule closes an HSQL_SELECT_OPTION node around the keyword.
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_DISTINCT);
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_SELECT_OPTION, r);
    return r;
  }

  // query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement")) return false;
    // The frame name "<select statement>" labels errors. The node type HSQL_SELECT_STATEMENT wraps
    // the whole query expression, including any WITH clause and set operations.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<select statement>");
    boolean r = query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_SELECT_STATEMENT, r, false, null);
    return r;
  }

  // simple_expression select_alias_definition?
  static boolean select_target(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target")) return false;
    // The section builds no node. The alias attempt after the expression never fails, so the
    // result is the expression's result.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    r = r && select_target_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target_1")) return false;
    // select_alias_definition rolls itself back when its keyword check rejects the next token, so
    // the target list continues from the end of the expression.
    select_alias_definition(b, l + 1);
    return true;
  }

  // select_target (COMMA select_target)*
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target_list")) return false;
    // The list is pinned after its first target, so later errors do not undo it.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = select_target(b, l + 1);
    boolean p = r;
    r = r && select_target_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA select_target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1")) return false;
    // The remaining targets are gathered in a loop with the offset check.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1_0")) return false;
    // Each comma pins its own pass. In "SELECT a, FROM t", the comma is kept and the missing
    // target is reported. The next pass finds FROM instead of a comma, so the loop ends and FROM
    // is parsed by table_expression.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    boolean p = r;
    r = r && select_target(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // update_set_clause (COMMA update_set_clause)*
  static boolean set_clause_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_clause_list")) return false;
    // The list is pinned after the first set clause, which the callers reach after SET.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = update_set_clause(b, l + 1);
    boolean p = r;
    r = r && set_clause_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA update_set_clause)*
  private static boolean set_clause_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_clause_list_1")) return false;
    // Further set clauses are gathered in a loop with the usual offset check.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!set_clause_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "set_clause_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA update_set_clause
  private static boolean set_clause_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_clause_list_1_0")) return false;
    // The comma pins each pass, so "SET a = 1," reports the missing clause and keeps the comma.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_COMMA);
    boolean p = r;
    r = r && update_set_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // select_clause select_into_clause? table_expression
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression")) return false;
    // SELECT is required first. select_clause is pinned on SELECT, and the INTO and table parts
    // never fail, so once SELECT is present this rule succeeds and produces
    // HSQL_SIMPLE_QUERY_EXPRESSION.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_SELECT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = select_clause(b, l + 1);
    r = r && simple_query_expression_1(b, l + 1);
    r = r && table_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_1")) return false;
    // The optional INTO sits between the target list and FROM, as in "SELECT a INTO t FROM s".
    select_into_clause(b, l + 1);
    return true;
  }

  // grouping_expression OP_EQ simple_expression
  static boolean single_valued_set_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_valued_set_clause")) return false;
    // This rule is reached only when the next token is not "(". The target expression pins it, so
    // "a 1" reports a missing "=" and still reads 1 as the value.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 1);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_OP_EQ));
    r = p && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // !table_alias_condition_0
  static boolean table_alias_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_alias_condition")) return false;
    // The NOT lookahead keeps SET, USING and WHERE, as well as reserved keywords, from being read
    // as a table alias. In "UPDATE t SET a = 1", no alias is read. In "DELETE FROM t x WHERE ...",
    // x becomes the alias.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16, null);
    boolean r = !table_alias_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reservedKeywordCondition | SQL_SET | SQL_USING | SQL_WHERE
  private static boolean table_alias_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_alias_condition_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // This list is much shorter than the FROM and SELECT lists, because table_or_table_alias is
    // used only after DELETE FROM, MERGE INTO and UPDATE.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_SET);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_USING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, HsqlTypes.HSQL_WHERE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_AS? table_alias_condition identifier
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_alias_definition")) return false;
    // Left modifier 2 makes the HSQL_TABLE_ALIAS_DEFINITION node enclose the table reference
    // before it. The rule is unpinned, so a rejected alias also gives back AS.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, "<table alias definition>");
    boolean r;
    r = table_alias_definition_0(b, l + 1);
    r = r && table_alias_condition(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_TABLE_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // SQL_AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_alias_definition_0")) return false;
    // AS is optional. Its consumption is undone with the rest of the section when the alias fails.
    SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_AS);
    return true;
  }

  // from_clause? where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_expression")) return false;
    // The frame name labels errors. All four clauses are optional, so this rule returns true,
    // apart from the depth guard, even for "SELECT 1".
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<table expression>");
    boolean r;
    // The clauses are read in a fixed order: FROM, WHERE, GROUP BY, HAVING. A clause out of this
    // order, such as WHERE after GROUP BY, is left unparsed here.
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_TABLE_EXPRESSION, r, false, null);
    return r;
  }

  // from_clause?
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_expression_0")) return false;
    // from_clause checks for FROM first, so without FROM nothing is consumed.
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_expression_1")) return false;
    // A WHERE clause is picked up here for queries. UPDATE and DELETE read their own WHERE through
    // separate optional helpers.
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_expression_2")) return false;
    // group_by_clause commits after GROUP, so a GROUP here always produces a clause node.
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_expression_3")) return false;
    // The HAVING clause is read last. A HAVING without GROUP BY is accepted as well.
    having_clause(b, l + 1);
    return true;
  }

  // (parenthesized_sub_query_expression | from_table_inner) from_alias_definition?
  static boolean table_factor(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_factor")) return false;
    // The section builds no node. The alias part never fails, so the result is that of the table
    // source.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = table_factor_0(b, l + 1);
    r = r && table_factor_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parenthesized_sub_query_expression | from_table_inner
  private static boolean table_factor_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_factor_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The subquery form is tried first. Its pin on "(" means any parenthesis here is committed to
    // a subquery.
    r = parenthesized_sub_query_expression(b, l + 1);
    if (!r) r = from_table_inner(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_definition?
  private static boolean table_factor_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_factor_1")) return false;
    // The optional alias uses from_alias_condition, which rejects join, clause and set-operation
    // keywords, so "a JOIN b" does not take JOIN as an alias.
    from_alias_definition(b, l + 1);
    return true;
  }

  // table_reference table_alias_definition?
  static boolean table_or_table_alias(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_or_table_alias")) return false;
    // The section builds no node. The table reference is required, and the alias after it is
    // optional.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // parseReference is used directly, so these DML targets have no HSQL_TABLE_REFERENCE wrapper,
    // unlike table_reference.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && table_or_table_alias_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition?
  private static boolean table_or_table_alias_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_or_table_alias_1")) return false;
    // table_alias_definition consumes nothing when rejected. The caller then sees SET, USING or
    // WHERE as its next token.
    table_alias_definition(b, l + 1);
    return true;
  }

  // table_name
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_reference")) return false;
    // Collapse modifier 1 and the frame name "<table reference>" apply. The HSQL_TABLE_REFERENCE
    // node wraps the SQL_TABLE_REFERENCE built by parseReference, and the collapse flag may drop
    // that wrapper.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<table reference>");
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_TABLE_REFERENCE, r, false, null);
    return r;
  }

  // SQL_TRUNCATE SQL_SCHEMA schema_reference identity_restart_option? (and_commit_no_check)?
  public static boolean truncate_schema_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_schema_statement")) return false;
    // TRUNCATE is required first, so this rule and truncate_table_statement share the same
    // precheck.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_TRUNCATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // TRUNCATE and SCHEMA must both match before p is set. If dml_statement ever reached this rule
    // with TRUNCATE TABLE, the failed SCHEMA would roll back TRUNCATE.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 2, HsqlTypes.HSQL_TRUNCATE, HsqlTypes.HSQL_SCHEMA);
    boolean p = r;
    // For "TRUNCATE SCHEMA s RESTART IDENTITY AND COMMIT NO CHECK", the schema reference is read
    // here and the two optional tails on the following lines. A missing schema name is reported
    // rather than undoing the statement.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b, truncate_schema_statement_3(b, l + 1)) && r;
    r = p && truncate_schema_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_TRUNCATE_SCHEMA_STATEMENT, r, p, null);
    return r || p;
  }

  // identity_restart_option?
  private static boolean truncate_schema_statement_3(PsiBuilder b, int l) {
    // The identity option is optional. This helper never fails, so report_error_ in the caller
    // always sees true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_schema_statement_3")) return false;
    identity_restart_option(b, l + 1);
    return true;
  }

  // (and_commit_no_check)?
  private static boolean truncate_schema_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_schema_statement_4")) return false;
    // The AND COMMIT part is optional. and_commit_no_check checks for AND first, so nothing is
    // consumed without it.
    and_commit_no_check(b, l + 1);
    return true;
  }

  // SQL_TRUNCATE SQL_TABLE table_reference identity_restart_option? (and_commit_no_check)?
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_table_statement")) return false;
    // This rule comes before truncate_schema_statement in dml_statement, and both check only
    // TRUNCATE here.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_TRUNCATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // "TRUNCATE SCHEMA s" fails at the second token, both r and p stay false, and exit_section_
    // rolls TRUNCATE back so the schema rule can start fresh.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 2, HsqlTypes.HSQL_TRUNCATE, HsqlTypes.HSQL_TABLE);
    boolean p = r;
    // The table name is parsed with parseReference as an SQL_TABLE_REFERENCE. A missing name is
    // reported while the statement node is kept.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b, truncate_table_statement_3(b, l + 1)) && r;
    r = p && truncate_table_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_TRUNCATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // identity_restart_option?
  private static boolean truncate_table_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_table_statement_3")) return false;
    // This is the same optional identity option as in the schema form.
    identity_restart_option(b, l + 1);
    return true;
  }

  // (and_commit_no_check)?
  private static boolean truncate_table_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_table_statement_4")) return false;
    // This is the same optional AND COMMIT NO CHECK tail as in the schema form.
    and_commit_no_check(b, l + 1);
    return true;
  }

  // union_op corresponding_spec_clause? query_factor
  public static boolean union_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "union_expression")) return false;
    // The precheck accepts UNION or EXCEPT, and its name labels errors about a missing union
    // expression.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<union expression>", HsqlTypes.HSQL_EXCEPT, HsqlTypes.HSQL_UNION)) return false;
    // Left modifier 2 makes the HSQL_UNION_EXPRESSION node enclose everything parsed before it in
    // the query expression. As a result, chained set operations nest leftwards.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, "<union expression>");
    // The rule is pinned after the operator and its optional ALL or DISTINCT. For "EXCEPT SELECT b
    // FROM u", a missing right-hand query is reported.
    boolean r = union_op(b, l + 1);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, union_expression_1(b, l + 1));
    r = p && query_factor(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  // corresponding_spec_clause?
  private static boolean union_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "union_expression_1")) return false;
    corresponding_spec_clause(b, l + 1);
    return true;
  }

  // (SQL_UNION | SQL_EXCEPT) all_distinct
  static boolean union_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "union_op")) return false;
    // The precheck accepts either keyword, and union_op_0 then decides which one it is.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", HsqlTypes.HSQL_EXCEPT, HsqlTypes.HSQL_UNION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = union_op_0(b, l + 1);
    // all_distinct never fails, so union_op fails only without UNION or EXCEPT.
    r = r && all_distinct(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_UNION | SQL_EXCEPT
  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "union_op_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // UNION and EXCEPT are tried in turn. Only one can match the current token.
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_UNION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_EXCEPT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SQL_LATERAL parenthesized_sub_query_expression)
  // | SQL_UNNEST LEFT_PAREN simple_expression RIGHT_PAREN (SQL_WITH SQL_ORDINALITY)?
  public static boolean unnest_lateral_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unnest_lateral_query_expression")) return false;
    // The precheck accepts LATERAL or UNNEST, and the frame name is reused for errors.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<unnest lateral query expression>", HsqlTypes.HSQL_LATERAL, HsqlTypes.HSQL_UNNEST)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<unnest lateral query expression>");
    boolean r;
    // The LATERAL form is tried first. Since the two forms start with different keywords, at most
    // one can consume input.
    r = unnest_lateral_query_expression_0(b, l + 1);
    if (!r) r = unnest_lateral_query_expression_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_UNNEST_LATERAL_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // SQL_LATERAL parenthesized_sub_query_expression
  private static boolean unnest_lateral_query_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unnest_lateral_query_expression_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // For "LATERAL (SELECT ...)", the subquery is parsed by the pinned parenthesized form, so a
    // missing ")" is reported rather than undoing LATERAL.
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LATERAL);
    r = r && parenthesized_sub_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_UNNEST LEFT_PAREN simple_expression RIGHT_PAREN (SQL_WITH SQL_ORDINALITY)?
  private static boolean unnest_lateral_query_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unnest_lateral_query_expression_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // For "UNNEST(items) WITH ORDINALITY", the steps are unpinned, so a missing ")" rolls back the
    // whole UNNEST form.
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_UNNEST);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 4);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RIGHT_PAREN);
    r = r && unnest_lateral_query_expression_1_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SQL_WITH SQL_ORDINALITY)?
  private static boolean unnest_lateral_query_expression_1_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unnest_lateral_query_expression_1_4")) return false;
    // parseTokens rolls back a lone WITH when ORDINALITY does not follow, so WITH is left for
    // other rules.
    SqlGeneratedParserUtil.parseTokens(b, 0, HsqlTypes.HSQL_WITH, HsqlTypes.HSQL_ORDINALITY);
    return true;
  }

  // table_or_table_alias SQL_SET set_clause_list where_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction")) return false;
    // There is no keyword check here, because update_statement has already consumed UPDATE. The
    // frame name labels errors.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<update dml instruction>");
    // The rule is pinned once the table and optional alias are read. For "UPDATE t SET a = 1 WHERE
    // id = 2", SET, the set list and WHERE are then each tried regardless of earlier failures.
    boolean r = table_or_table_alias(b, l + 1);
    boolean p = r;
    // A missing SET is reported, and set_clause_list is still attempted at the same position.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_SET));
    r = p && SqlGeneratedParserUtil.report_error_(b, set_clause_list(b, l + 1)) && r;
    r = p && update_dml_instruction_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    // This WHERE is optional, and where_clause checks for WHERE itself.
    where_clause(b, l + 1);
    return true;
  }

  // (multi_valued_set_clause | single_valued_set_clause)
  public static boolean update_set_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_set_clause")) return false;
    // The frame name labels errors. The node HSQL_UPDATE_SET_CLAUSE wraps whichever form matched.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<update set clause>");
    boolean r;
    // The multi-valued form is tried first. Because of its "(" precheck and pin, only a clause
    // starting with "(" can take that path.
    r = multi_valued_set_clause(b, l + 1);
    if (!r) r = single_valued_set_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_UPDATE_SET_CLAUSE, r, false, null);
    return r;
  }

  // SQL_UPDATE update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_statement")) return false;
    // UPDATE is checked first. The statement section is unpinned, but the instruction is pinned on
    // its table, so only a missing table makes it fail.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_UPDATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_UPDATE);
    r = r && update_dml_instruction(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_UPDATE_STATEMENT, r);
    return r;
  }

  // SQL_USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "using_clause")) return false;
    // USING is required first. In joins this rule follows ON in join_expression_0_2_0, while
    // MERGE's USING is read by merge_using_clause.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_USING)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // For "JOIN b USING (id)", USING pins the clause, and a missing column list is reported.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_USING);
    boolean p = r;
    r = r && HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_USING_CLAUSE, r, p, null);
    return r || p;
  }

  // SQL_VALUES row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    // VALUES is required first. row_constructor_list is pinned from the start, so once VALUES is
    // consumed this rule succeeds and produces HSQL_VALUES_EXPRESSION.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_VALUES)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_VALUES);
    r = r && row_constructor_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, HsqlTypes.HSQL_VALUES_EXPRESSION, r);
    return r;
  }

  // SQL_WHERE simple_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    // The WHERE precheck lets the optional WHERE helpers return quickly.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_WHERE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // WHERE pins the clause, so "WHERE" without a condition is reported and the clause node is
    // kept.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_WHERE);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  // SQL_WITH SQL_RECURSIVE? named_query_definition_list
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    // WITH is required. query_expression_0 calls this rule as an optional prefix.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HsqlTypes.HSQL_WITH)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // WITH pins the clause. For "WITH RECURSIVE t AS (...)", RECURSIVE is optional and the
    // definition list is required.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_WITH);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, with_clause_1(b, l + 1));
    r = p && named_query_definition_list(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HsqlTypes.HSQL_WITH_CLAUSE, r, p, null);
    return r || p;
  }

  // SQL_RECURSIVE?
  private static boolean with_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_clause_1")) return false;
    // RECURSIVE is optional, and its result is ignored.
    SqlGeneratedParserUtil.consumeToken(b, HsqlTypes.HSQL_RECURSIVE);
    return true;
  }

  /**
   * This adapter lets comma_row_constructor be passed to parseAsTree as a callback. It adds 1 to
   * the depth, just as a direct call would.
   */
  final static GeneratedParserUtilBase.Parser comma_row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return comma_row_constructor(b, l + 1);
    }
  };
  /**
   * This adapter supplies the recovery check that named_query_body passes to exit_section_. It
   * forwards to HsqlGeneratedParser.paren_semicolon_recover with the depth increased by one.
   */
  final static GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HsqlGeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };
}
