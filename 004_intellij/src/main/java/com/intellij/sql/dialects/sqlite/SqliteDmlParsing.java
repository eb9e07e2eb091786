/*
 * Builds the PSI tree for SQLite data-manipulation statements on a PsiBuilder token stream:
 * queries with WITH, UNION, EXCEPT and INTERSECT, joins, VALUES rows, INSERT, UPDATE and DELETE.
 * dml_statement is the entry point and tries each statement form in turn. Each form descends
 * through the clause routines here and hands expressions, column lists, collations and sort
 * directions to SqliteExpressionParsing, SqliteGeneratedParser and SqliteDdlParsing. All routines
 * share the one builder and its cursor, pass a nesting level one deeper to each callee, and return
 * whether their rule matched. A section opened with enter_section_ is closed by exit_section_ in
 * the same routine. A failed unpinned section rolls the cursor back so a sibling alternative can
 * retry from the same token, while a pinned section, once its leading part is consumed, reports
 * errors for the rest and still succeeds.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_INNER_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * Holds only static rules and three Parser adapter constants. All parse state, including the
 * cursor, open markers and error state, lives in the PsiBuilder passed through every call, so
 * rules can call each other at any depth without shared fields.
 */
public class SqliteDmlParsing {
  // from_table ("," from_table)*
  public static boolean comma_join_expression(PsiBuilder builder, int level) {
    // recursion_guard_ returns false and records an error once the level passes the library's
    // depth limit. Nearly every rule starts with it, so a deeply nested query stops parsing
    // instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "comma_join_expression")) return false;
    // _COLLAPSE_ lets the library merge the SQLITE_JOIN_EXPRESSION wrapper with a single child
    // node that starts at the same token. That way a lone table in FROM need not gain an extra
    // level; the label names this frame in error messages.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _COLLAPSE_, "<comma join expression>");
    boolean result;
    result = from_table(builder, level + 1);
    // The comma tail is optional and comma_join_expression_1 reports success even when no comma
    // follows, so the overall result depends only on the first from_table.
    result = result && comma_join_expression_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_JOIN_EXPRESSION, result, false, null);
    return result;
  }

  // ("," from_table)*
  private static boolean comma_join_expression_1(PsiBuilder builder, int level) {
    // Repeats the comma item until one fails. A failed item is rolled back in
    // comma_join_expression_1_0, so a comma with no table after it is handed back to the caller.
    // Example: in FROM a, b WHERE x the loop takes ", b", then stops at WHERE with nothing
    // consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "comma_join_expression_1")) return false;
    while (true) {
      int pos = SqlGeneratedParserUtil.current_position_(builder);
      if (!comma_join_expression_1_0(builder, level + 1)) break;
      // empty_element_parsed_guard_ ends the loop, with an error, if an iteration succeeded
      // without moving the cursor; otherwise such an iteration would repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "comma_join_expression_1", pos)) break;
    }
    return true;
  }

  // "," from_table
  private static boolean comma_join_expression_1_0(PsiBuilder builder, int level) {
    // This item is not pinned: the comma is kept only when a table follows, because the plain
    // section rolls back both tokens on failure.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "comma_join_expression_1_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_COMMA);
    result = result && from_table(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  static boolean cross_join_op(PsiBuilder builder, int level) {
    // Delegates to meta_op with the CROSS JOIN adapter, so both CROSS JOIN and NATURAL CROSS JOIN
    // are accepted. There is no guard or section here; meta_op supplies them.
    return meta_op(builder, level + 1, cross_join_op_0_0_parser_);
  }

  // CROSS JOIN
  private static boolean cross_join_op_0_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "cross_join_op_0_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // A pin of 0 means no partial match is accepted: both tokens must be present. If CROSS appears
    // without JOIN, the section around this call rolls CROSS back.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 0, SqliteTypes.SQLITE_CROSS, SqliteTypes.SQLITE_JOIN);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // DEFAULT VALUES
  public static boolean default_values_clause(PsiBuilder builder, int level) {
    // nextTokenIs rejects any other first token without consuming it, so insert_dml_instruction_1
    // can move straight on to its VALUES and SELECT alternatives.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "default_values_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_DEFAULT)) return false;
    PsiBuilder.Marker default_values_clause = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean r;
    // A pin of 1 in consumeTokens makes the pair succeed as soon as DEFAULT matches. A missing
    // VALUES is reported as an error rather than causing a rollback.
    r = SqlGeneratedParserUtil.consumeTokens(builder, 1, SqliteTypes.SQLITE_DEFAULT, SqliteTypes.SQLITE_VALUES);
    pinned = r;
    SqlGeneratedParserUtil.exit_section_(builder, level, default_values_clause, SqliteTypes.SQLITE_DEFAULT_VALUES_CLAUSE, r, pinned, null);
    // Returning true when pinned means DEFAULT without VALUES still ends the insert source
    // alternatives here, with an error, instead of letting later branches retry the same tokens.
    return r || pinned;
  }

  // delete_from_clause where_clause? (order_by_clause limit_clause?)?
  public static boolean delete_dml_instruction(PsiBuilder builder, int level) {
    // Parses what follows DELETE, producing SQLITE_DML_INSTRUCTION, the same node type the insert
    // and update instructions use. FROM pins the rule. WHERE is optional, and LIMIT is accepted
    // only after an ORDER BY in this rule.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "delete_dml_instruction")) return false;
    // The FROM check duplicates the one inside delete_from_clause so that no section is opened for
    // input that cannot match.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_FROM)) return false;
    PsiBuilder.Marker delete_dml_instruction = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean r;
    r = delete_from_clause(builder, level + 1);
    pinned = r;
    // report_error_ passes the helper's result through unchanged but records an error when it is
    // false. The helper only fails if the recursion guard trips, since a missing WHERE is allowed.
    r = r && SqlGeneratedParserUtil.report_error_(builder, delete_dml_instruction_1(builder, level + 1));
    // pinned is tested first and r last, so the ORDER BY tail is still attempted after an earlier
    // failure. If r came first, a false r would skip the tail and leave those tokens unparsed.
    r = pinned && delete_dml_instruction_2(builder, level + 1) && r;
    SqlGeneratedParserUtil.exit_section_(builder, level, delete_dml_instruction, SqliteTypes.SQLITE_DML_INSTRUCTION, r, pinned, null);
    return r || pinned;
  }

  // where_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder builder, int level) {
    // Whether a WHERE clause was found is ignored; only the recursion guard can make this helper
    // fail.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "delete_dml_instruction_1")) return false;
    where_clause(builder, level + 1);
    return true;
  }

  // (order_by_clause limit_clause?)?
  private static boolean delete_dml_instruction_2(PsiBuilder builder, int level) {
    // The ORDER BY group is optional as a whole; its failure has already been rolled back inside
    // delete_dml_instruction_2_0.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "delete_dml_instruction_2")) return false;
    delete_dml_instruction_2_0(builder, level + 1);
    return true;
  }

  // order_by_clause limit_clause?
  private static boolean delete_dml_instruction_2_0(PsiBuilder builder, int level) {
    // Plain sequence: if ORDER BY is absent, the section rolls back, nothing is consumed, and the
    // outer optional helper still succeeds.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "delete_dml_instruction_2_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = order_by_clause(builder, level + 1);
    result = result && delete_dml_instruction_2_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // limit_clause?
  private static boolean delete_dml_instruction_2_0_1(PsiBuilder builder, int level) {
    // LIMIT is optional after ORDER BY; a failed attempt consumes nothing because limit_clause
    // checks for LIMIT before opening a section.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "delete_dml_instruction_2_0_1")) return false;
    limit_clause(builder, level + 1);
    return true;
  }

  // FROM table_reference indexed_by_clause?
  public static boolean delete_from_clause(PsiBuilder builder, int level) {
    // FROM pins the clause. If no table reference can be parsed after it, the error is reported
    // and the clause still returns true, so delete_dml_instruction goes on to WHERE and ORDER BY.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "delete_from_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_FROM)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_FROM);
    pinned = result;
    // The table reference uses the shared SQL_TABLE_REFERENCE element type from
    // SqlCompositeElementTypes rather than an SQLite-specific one, and it is parsed through
    // parseReference rather than table_reference.
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The INDEXED BY hint is tried even when the reference failed, because pinned is evaluated
    // before result.
    result = pinned && delete_from_clause_2(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_DELETE_FROM_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // indexed_by_clause?
  private static boolean delete_from_clause_2(PsiBuilder builder, int level) {
    // The index hint is optional; a NOT or INDEXED that does not complete the hint is rolled back
    // inside indexed_by_clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "delete_from_clause_2")) return false;
    indexed_by_clause(builder, level + 1);
    return true;
  }

  // DELETE delete_dml_instruction
  public static boolean delete_statement(PsiBuilder builder, int level) {
    // No pin at this level: DELETE is consumed inside a plain section. If no FROM follows it,
    // delete_dml_instruction fails at once and the section rolls DELETE back, so dml_statement can
    // try its last alternative.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "delete_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_DELETE)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_DELETE);
    result = result && delete_dml_instruction(builder, level + 1);
    // The DELETE keyword and the instruction node become children of one SQLITE_DELETE_STATEMENT
    // node, created only when the whole sequence succeeds.
    SqlGeneratedParserUtil.exit_section_(builder, marker, SqliteTypes.SQLITE_DELETE_STATEMENT, result);
    return result;
  }

  // with_dml_statement
  //   | select_statement
  //   | insert_statement
  //   | update_statement
  //   | delete_statement
  //   | values_statement
  public static boolean dml_statement(PsiBuilder builder, int level) {
    // This is an ordered choice. Each alternative either fails with its tokens rolled back or
    // succeeds, and the first success wins. WITH goes first, and none of the later forms starts
    // with WITH. Most alternatives reject a wrong first token at once through nextTokenIs, so
    // walking the chain costs little.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "dml_statement")) return false;
    // The label names this frame in error messages. _COLLAPSE_ allows the library to use the
    // single statement node in place of a separate SQLITE_DML_STATEMENT wrapper.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _COLLAPSE_, "<dml statement>");
    boolean result;
    result = with_dml_statement(builder, level + 1);
    if (!result) result = select_statement(builder, level + 1);
    if (!result) result = insert_statement(builder, level + 1);
    if (!result) result = update_statement(builder, level + 1);
    if (!result) result = delete_statement(builder, level + 1);
    if (!result) result = values_statement(builder, level + 1);
    // pinned is passed as false here, so if every alternative fails, the section is rolled back
    // and the caller sees false with the cursor unchanged.
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_DML_STATEMENT, result, false, null);
    return result;
  }

  // OR (ROLLBACK | ABORT | REPLACE | FAIL | IGNORE)
  public static boolean fallback_clause(PsiBuilder builder, int level) {
    // Pinned on OR: once OR is consumed, a missing action keyword is reported and the clause still
    // succeeds. This lets an INSERT or UPDATE with a broken OR action carry on to its target.
    // Example: INSERT OR IGNORE INTO t takes OR, then IGNORE as the fifth alternative.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "fallback_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_OR)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_OR);
    pinned = result;
    result = result && fallback_clause_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_FALLBACK_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // ROLLBACK | ABORT | REPLACE | FAIL | IGNORE
  private static boolean fallback_clause_1(PsiBuilder builder, int level) {
    // Ordered choice over five single keywords; consumeToken advances only on a match, so each
    // attempt starts at the same token.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "fallback_clause_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_ROLLBACK);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_ABORT);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_REPLACE);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_FAIL);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_IGNORE);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // !(reserved keyword | CROSS | EXCEPT | GROUP | INNER | INTERSECT | JOIN | LEFT | LIMIT | NATURAL | ON | ORDER | UNION | USING | WHERE)
  static boolean from_alias_condition(PsiBuilder builder, int level) {
    // This is a negative lookahead. The _NOT_ section restores the cursor in every case, so
    // nothing is consumed. The rule succeeds only when the next token is neither a reserved
    // keyword nor one of the listed clause and join keywords. Example: in FROM t LEFT JOIN u the
    // alias attempt after t meets LEFT, this check fails, and LEFT JOIN is left for
    // join_expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "from_alias_condition")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NOT_, null);
    boolean result = !from_alias_condition_0(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, false, null);
    return result;
  }

  // reserved keyword | CROSS | EXCEPT | GROUP | INNER | INTERSECT | JOIN | LEFT | LIMIT | NATURAL | ON | ORDER | UNION | USING | WHERE
  private static boolean from_alias_condition_0(PsiBuilder builder, int level) {
    // consumeTokenFast is used inside the predicate so the probed keywords are not added to the
    // expected-token list that feeds error messages and completion.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "from_alias_condition_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // reservedKeywordCondition is checked first; the explicit tokens cover keywords that this
    // check may not treat as reserved but that must still never be taken as a table alias.
    result = SqlGeneratedParserUtil.reservedKeywordCondition(builder, level + 1);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_CROSS);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_EXCEPT);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_GROUP);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_INNER);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_INTERSECT);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_JOIN);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_LEFT);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_LIMIT);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_NATURAL);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_ON);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_ORDER);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_UNION);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_USING);
    if (!result) result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_WHERE);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // AS? from_alias_condition identifier
  public static boolean from_alias_definition(PsiBuilder builder, int level) {
    // _LEFT_ makes the alias node wrap the node completed just before it. So in FROM users u, the
    // SQLITE_FROM_ALIAS_DEFINITION spans users u, not just u. If the check or the identifier
    // fails, the section is rolled back, taking any consumed AS with it.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "from_alias_definition")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _LEFT_, "<from alias definition>");
    boolean result;
    result = from_alias_definition_0(builder, level + 1);
    // The keyword check runs after the optional AS, so it inspects the token that would become the
    // alias name whether or not AS was written.
    result = result && from_alias_condition(builder, level + 1);
    result = result && SqlGeneratedParserUtil.parseIdentifier(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_FROM_ALIAS_DEFINITION, result, false, null);
    return result;
  }

  // AS?
  private static boolean from_alias_definition_0(PsiBuilder builder, int level) {
    // AS is optional; whether it matched is ignored, and an AS with no valid name after it is
    // undone by the caller's rollback.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "from_alias_definition_0")) return false;
    SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_AS);
    return true;
  }

  // FROM comma_join_expression
  public static boolean from_clause(PsiBuilder builder, int level) {
    // FROM pins the clause. If no table list parses after it, the error is reported and the clause
    // still returns true, so table_expression continues with WHERE and GROUP BY.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "from_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_FROM)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_FROM);
    pinned = result;
    result = result && comma_join_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_FROM_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // table_factor join_expression*
  /*package*/ static boolean from_table(PsiBuilder builder, int level) {
    // A table factor followed by any number of joins. No node is built here, so the tree shape
    // comes from table_factor and from each join_expression, which wraps whatever was completed
    // before it.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "from_table")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = table_factor(builder, level + 1);
    // Example: a JOIN b ON p JOIN c ON q. The first join takes JOIN b; its nested from_table stops
    // at ON because ON starts no join. The join then takes ON p. The loop here then takes JOIN c
    // ON q, whose node wraps the first join, giving ((a JOIN b ON p) JOIN c ON q).
    result = result && from_table_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // join_expression*
  private static boolean from_table_1(PsiBuilder builder, int level) {
    // Repeats join_expression until one fails. A failed join has rolled itself back, so the loop
    // ends with the cursor at the first token that starts no join.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "from_table_1")) return false;
    while (true) {
      int pos = SqlGeneratedParserUtil.current_position_(builder);
      if (!join_expression(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "from_table_1", pos)) break;
    }
    return true;
  }

  // GROUP BY value_expression (',' value_expression)*
  public static boolean group_by_clause(PsiBuilder builder, int level) {
    // consumeTokens with a pin of 1 succeeds as soon as GROUP matches, reporting a missing BY, and
    // the clause is pinned from there. A missing first expression is reported, but the comma list
    // is still tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "group_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_GROUP)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeTokens(builder, 1, SqliteTypes.SQLITE_GROUP, SqliteTypes.SQLITE_BY);
    pinned = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqliteExpressionParsing.value_expression(builder, level + 1));
    // pinned comes first so the comma-separated expressions are still parsed after a failed first
    // expression.
    result = pinned && group_by_clause_3(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_GROUP_BY_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // (',' value_expression)*
  private static boolean group_by_clause_3(PsiBuilder builder, int level) {
    // The items are not pinned: a trailing comma with no expression after it is rolled back
    // instead of reported, and the loop stops there.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "group_by_clause_3")) return false;
    while (true) {
      int pos = SqlGeneratedParserUtil.current_position_(builder);
      if (!group_by_clause_3_0(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "group_by_clause_3", pos)) break;
    }
    return true;
  }

  // ',' value_expression
  private static boolean group_by_clause_3_0(PsiBuilder builder, int level) {
    // The comma and the expression must both match, or the plain section undoes the comma.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "group_by_clause_3_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_COMMA);
    result = result && SqliteExpressionParsing.value_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // HAVING value_expression
  public static boolean having_clause(PsiBuilder builder, int level) {
    // Pinned on HAVING: a missing condition is reported and the clause still succeeds. This rule
    // is reached only after a GROUP BY clause in table_expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "having_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_HAVING)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_HAVING);
    pinned = result;
    result = result && SqliteExpressionParsing.value_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_HAVING_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // NOT INDEXED | INDEXED BY index_reference
  public static boolean indexed_by_clause(PsiBuilder builder, int level) {
    // nextTokenIs with a frame name rejects other tokens without consuming them and records
    // INDEXED and NOT as the expected starts.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "indexed_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, "<indexed by clause>", SqliteTypes.SQLITE_INDEXED, SqliteTypes.SQLITE_NOT))
      return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, "<indexed by clause>");
    // parseTokens, unlike consumeTokens, wraps the tokens in its own marker and rolls back a
    // partial match. So NOT without INDEXED is handed back before the INDEXED BY branch is tried.
    result = SqlGeneratedParserUtil.parseTokens(builder, 0, SqliteTypes.SQLITE_NOT, SqliteTypes.SQLITE_INDEXED);
    // If INDEXED is not followed by BY and a reference, indexed_by_clause_1 rolls INDEXED back,
    // the clause fails, and the optional callers ignore the failure.
    if (!result) result = indexed_by_clause_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_INDEXED_BY_CLAUSE, result, false, null);
    return result;
  }

  // INDEXED BY index_reference
  private static boolean indexed_by_clause_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "indexed_by_clause_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // A pin of 0 requires both INDEXED and BY. The reference after them uses the shared
    // SQL_INDEX_REFERENCE type.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 0, SqliteTypes.SQLITE_INDEXED, SqliteTypes.SQLITE_BY);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (order_by_clause limit_clause? | limit_clause order_by_clause?)?
  static boolean inner_table_op_tail(PsiBuilder builder, int level) {
    // Always succeeds, short of the recursion limit. ORDER BY and LIMIT are optional and accepted
    // in either order, each at most once. The section has no element type; _LEFT_INNER_ relates it
    // to the node completed just before it instead of giving it a node of its own.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "inner_table_op_tail")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _LEFT_INNER_, null);
    inner_table_op_tail_0(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, true, false, null);
    return true;
  }

  // order_by_clause limit_clause? | limit_clause order_by_clause?
  private static boolean inner_table_op_tail_0(PsiBuilder builder, int level) {
    // Example: for LIMIT 5 ORDER BY x, the first branch fails at once because order_by_clause
    // requires ORDER. The second branch then takes LIMIT 5 and the trailing ORDER BY x.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "inner_table_op_tail_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = inner_table_op_tail_0_0(builder, level + 1);
    if (!result) result = inner_table_op_tail_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // order_by_clause limit_clause?
  private static boolean inner_table_op_tail_0_0(PsiBuilder builder, int level) {
    // ORDER BY must match for this branch to count; the optional LIMIT that follows cannot make it
    // fail.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "inner_table_op_tail_0_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = order_by_clause(builder, level + 1);
    result = result && inner_table_op_tail_0_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // limit_clause?
  private static boolean inner_table_op_tail_0_0_1(PsiBuilder builder, int level) {
    // Whether a LIMIT followed is ignored; limit_clause consumes nothing when LIMIT is absent.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "inner_table_op_tail_0_0_1")) return false;
    limit_clause(builder, level + 1);
    return true;
  }

  // limit_clause order_by_clause?
  private static boolean inner_table_op_tail_0_1(PsiBuilder builder, int level) {
    // LIMIT must match for this branch; a trailing ORDER BY is optional.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "inner_table_op_tail_0_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = limit_clause(builder, level + 1);
    result = result && inner_table_op_tail_0_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // order_by_clause?
  private static boolean inner_table_op_tail_0_1_1(PsiBuilder builder, int level) {
    // Whether an ORDER BY followed is ignored; order_by_clause rejects other tokens without
    // consuming them.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "inner_table_op_tail_0_1_1")) return false;
    order_by_clause(builder, level + 1);
    return true;
  }

  // insert_into_clause (default_values_clause |
  //   values_expression |
  //   simple_query_expression)
  public static boolean insert_dml_instruction(PsiBuilder builder, int level) {
    // Parses what follows INSERT or REPLACE into the shared SQLITE_DML_INSTRUCTION node type. The
    // INTO clause pins the rule, so once INTO is consumed, a missing or unrecognised source is
    // reported and the rule still returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "insert_dml_instruction")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_INTO)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = insert_into_clause(builder, level + 1);
    pinned = result;
    // The source is required, but because the rule is pinned, its failure only marks an error and
    // does not roll back INTO and the target.
    result = result && insert_dml_instruction_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_DML_INSTRUCTION, result, pinned, null);
    return result || pinned;
  }

  // default_values_clause |
  //   values_expression |
  //   simple_query_expression
  private static boolean insert_dml_instruction_1(PsiBuilder builder, int level) {
    // Example: INSERT INTO t DEFAULT VALUES matches the first branch. INSERT INTO t VALUES (1, 2)
    // fails it at VALUES without consuming anything and matches values_expression. A source
    // starting with SELECT reaches the third branch.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "insert_dml_instruction_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = default_values_clause(builder, level + 1);
    if (!result) result = values_expression(builder, level + 1);
    if (!result) result = simple_query_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // INTO insert_into_target
  /*package*/ static boolean insert_into_clause(PsiBuilder builder, int level) {
    // No node is built here because the type is null, so INTO and the target sit directly in the
    // DML instruction node. INTO pins, so a missing target is reported rather than rolled back.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "insert_into_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_INTO)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_INTO);
    pinned = result;
    result = result && insert_into_target(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // !(LEFT_PAREN SELECT)
  static boolean insert_into_column_list_condition(PsiBuilder builder, int level) {
    // Lookahead for the column list. It requires a LEFT_PAREN next, then succeeds only if that
    // parenthesis is not followed by SELECT, consuming nothing either way. Example: INTO t (a, b)
    // passes, while INTO t (SELECT ...) fails, so that parenthesis is not read as a column list.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "insert_into_column_list_condition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsFast(builder, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NOT_, null);
    // The _NOT_ section inverts the inner match and restores the cursor, so the LEFT_PAREN and
    // SELECT probed below are never kept.
    boolean result = !insert_into_column_list_condition_0(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, false, null);
    return result;
  }

  // LEFT_PAREN SELECT
  private static boolean insert_into_column_list_condition_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "insert_into_column_list_condition_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // The two tokens must appear in this order; a parenthesis followed by anything else makes the
    // inner rule fail and the outer predicate succeed.
    result = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_LEFT_PAREN);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_SELECT);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // table_reference (insert_into_column_list_condition column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder builder, int level) {
    // The table reference and the optional column list form one SQLITE_TABLE_COLUMN_LIST node.
    // With _COLLAPSE_, the library may use the reference node alone when no column list follows
    // it.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "insert_into_target")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _COLLAPSE_, "<insert into target>");
    result = SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // The column list is optional, so once the table reference parses, this target always
    // succeeds.
    result = result && insert_into_target_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_TABLE_COLUMN_LIST, result, false, null);
    return result;
  }

  // (insert_into_column_list_condition column_list_as_ref_list)?
  private static boolean insert_into_target_1(PsiBuilder builder, int level) {
    // A rejected or broken column list is rolled back inside insert_into_target_1_0, leaving its
    // parenthesis for the source alternatives.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "insert_into_target_1")) return false;
    insert_into_target_1_0(builder, level + 1);
    return true;
  }

  // insert_into_column_list_condition column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder builder, int level) {
    // The lookahead must pass before the column list is attempted; if the list then fails, the
    // plain section undoes it.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "insert_into_target_1_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = insert_into_column_list_condition(builder, level + 1);
    result = result && SqliteGeneratedParser.column_list_as_ref_list(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (REPLACE | INSERT fallback_clause?) insert_dml_instruction
  public static boolean insert_statement(PsiBuilder builder, int level) {
    // No pin: if no INTO instruction follows the keyword, the section rolls back the whole
    // attempt, including any OR clause, and returns false to dml_statement.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "insert_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, "<insert statement>", SqliteTypes.SQLITE_INSERT, SqliteTypes.SQLITE_REPLACE))
      return false;
    // The frame name gives error messages a readable label when neither INSERT nor REPLACE leads
    // the input.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, "<insert statement>");
    boolean result;
    result = insert_statement_0(builder, level + 1);
    result = result && insert_dml_instruction(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_INSERT_STATEMENT, result, false, null);
    return result;
  }

  // REPLACE | INSERT fallback_clause?
  private static boolean insert_statement_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "insert_statement_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // A lone REPLACE is tried first. INSERT OR REPLACE is still handled, because that REPLACE
    // comes after OR and is consumed inside fallback_clause.
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_REPLACE);
    if (!result) result = insert_statement_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // INSERT fallback_clause?
  private static boolean insert_statement_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "insert_statement_0_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // INSERT must match for this branch; the OR action that may follow it is optional.
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_INSERT);
    result = result && insert_statement_0_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // fallback_clause?
  private static boolean insert_statement_0_1_1(PsiBuilder builder, int level) {
    // A failed fallback clause either consumed nothing or, once OR matched, was pinned and
    // reported, so this helper never needs to roll back.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "insert_statement_0_1_1")) return false;
    fallback_clause(builder, level + 1);
    return true;
  }

  // intersect_op query_primary
  public static boolean intersect_expression(PsiBuilder builder, int level) {
    // _LEFT_ lets each INTERSECT node wrap the query node before it, and query_factor_1 repeats
    // this, so A INTERSECT B INTERSECT C nests as ((A INTERSECT B) INTERSECT C). The operator
    // pins, so a missing right-hand query is reported rather than rolled back.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "intersect_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_INTERSECT)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _LEFT_, null);
    boolean pinned;
    boolean result;
    result = intersect_op(builder, level + 1);
    pinned = result;
    // The right operand is a query_primary, not a query_factor, so a further INTERSECT is left for
    // the loop in query_factor_1 to wrap.
    result = result && query_primary(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_INTERSECT_EXPRESSION, result, pinned, null);
    return result || pinned;
  }

  // INTERSECT
  /*package*/ static boolean intersect_op(PsiBuilder builder, int level) {
    // Consumes INTERSECT with no guard or section; its only caller here has already checked the
    // token with nextTokenIs.
    return SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_INTERSECT);
  }

  // ON value_expression
  public static boolean join_condition_clause(PsiBuilder builder, int level) {
    // Pinned on ON: a missing condition is reported and the clause still succeeds, so the join it
    // belongs to is kept.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "join_condition_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_ON)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_ON);
    pinned = result;
    result = result && SqliteExpressionParsing.value_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_JOIN_CONDITION_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // join_op from_table (join_condition_clause | using_clause)?
  // | cross_join_op table_factor
  public static boolean join_expression(PsiBuilder builder, int level) {
    // _LEFT_ turns the node completed just before the join, either the left table factor or an
    // earlier join, into the first child of the new SQLITE_JOIN_EXPRESSION. Regular joins are
    // tried before CROSS JOIN. CROSS matches none of join_op_tail's openers, so it is only ever
    // parsed by the second branch.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "join_expression")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _LEFT_, "<join>");
    boolean result;
    result = join_expression_0(builder, level + 1);
    if (!result) result = join_expression_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_JOIN_EXPRESSION, result, false, null);
    return result;
  }

  // join_op from_table (join_condition_clause | using_clause)?
  private static boolean join_expression_0(PsiBuilder builder, int level) {
    // Pinned on the join keyword: a join with no table after it is reported and still succeeds,
    // and ON or USING is still tried. The right side is a full from_table, so a later join written
    // before any ON nests to the right: a JOIN b JOIN c ON q parses as a JOIN (b JOIN c ON q).
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "join_expression_0")) return false;
    boolean pinned;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    result = join_op(builder, level + 1);
    pinned = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, from_table(builder, level + 1));
    // pinned comes before result so the ON or USING part is still parsed after a failed right-hand
    // table.
    result = pinned && join_expression_0_2(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // (join_condition_clause | using_clause)?
  private static boolean join_expression_0_2(PsiBuilder builder, int level) {
    // The join condition is optional; a plain a JOIN b with nothing after it succeeds here.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "join_expression_0_2")) return false;
    join_expression_0_2_0(builder, level + 1);
    return true;
  }

  // join_condition_clause | using_clause
  private static boolean join_expression_0_2_0(PsiBuilder builder, int level) {
    // ON is tried before USING. Both reject other first tokens without consuming them, so the
    // order only matters for error reporting.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "join_expression_0_2_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = join_condition_clause(builder, level + 1);
    if (!result) result = using_clause(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // cross_join_op table_factor
  private static boolean join_expression_1(PsiBuilder builder, int level) {
    // After CROSS JOIN only a single table_factor is taken, not a from_table, and no ON or USING
    // is accepted. Further joins are picked up by the outer loop and wrap this one: a CROSS JOIN b
    // JOIN c becomes ((a CROSS JOIN b) JOIN c).
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "join_expression_1")) return false;
    boolean pinned;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    result = cross_join_op(builder, level + 1);
    pinned = result;
    result = result && table_factor(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // join_op_tail | NATURAL join_op_tail
  /*package*/ static boolean join_op(PsiBuilder builder, int level) {
    // meta_op tries join_op_tail on its own, then NATURAL followed by join_op_tail, so forms such
    // as NATURAL LEFT OUTER JOIN are accepted.
    return meta_op(builder, level + 1, join_op_tail_parser_);
  }

  // INNER JOIN | LEFT JOIN | LEFT OUTER JOIN | JOIN
  /*package*/ static boolean join_op_tail(PsiBuilder builder, int level) {
    // Example: for LEFT OUTER JOIN, INNER JOIN fails at once. LEFT JOIN consumes LEFT, fails at
    // OUTER, and gives LEFT back because parseTokens rolls back partial matches. The three-token
    // form then matches. A bare JOIN is tried last, so INNER and LEFT are never left unconsumed in
    // front of it.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "join_op_tail")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.parseTokens(builder, 0, SqliteTypes.SQLITE_INNER, SqliteTypes.SQLITE_JOIN);
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 0, SqliteTypes.SQLITE_LEFT, SqliteTypes.SQLITE_JOIN);
    if (!result)
      result = SqlGeneratedParserUtil.parseTokens(builder, 0, SqliteTypes.SQLITE_LEFT, SqliteTypes.SQLITE_OUTER, SqliteTypes.SQLITE_JOIN);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_JOIN);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // LIMIT value_expression ((OFFSET | ',') value_expression)?
  public static boolean limit_clause(PsiBuilder builder, int level) {
    // Pinned on LIMIT: a missing first expression is reported and the OFFSET part is still tried.
    // LIMIT 10 OFFSET 5 and LIMIT 5, 10 give the same tree shape: the separator and second
    // expression sit directly in SQLITE_LIMIT_CLAUSE, because the helpers build no nodes.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "limit_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_LIMIT)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_LIMIT);
    pinned = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqliteExpressionParsing.value_expression(builder, level + 1));
    result = pinned && limit_clause_2(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_LIMIT_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // ((OFFSET | ',') value_expression)?
  private static boolean limit_clause_2(PsiBuilder builder, int level) {
    // The second value is optional; only the recursion guard makes this helper fail.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "limit_clause_2")) return false;
    limit_clause_2_0(builder, level + 1);
    return true;
  }

  // (OFFSET|,) value_expression
  private static boolean limit_clause_2_0(PsiBuilder builder, int level) {
    // Not pinned: OFFSET or a comma with no expression after it is rolled back and left for the
    // caller.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "limit_clause_2_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = limit_clause_2_0_0(builder, level + 1);
    result = result && SqliteExpressionParsing.value_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // OFFSET|,
  private static boolean limit_clause_2_0_0(PsiBuilder builder, int level) {
    // OFFSET is tried before the comma; each consumes only on a match, so the two separators never
    // interfere.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "limit_clause_2_0_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_OFFSET);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_COMMA);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // op_name | NATURAL op_name
  /*package*/ static boolean meta_op(PsiBuilder builder, int level, GeneratedParserUtilBase.Parser op_name) {
    // Takes the operator rule as a Parser argument, so NATURAL is handled once for both join
    // kinds. op_name.parse receives the current level, and the adapter constants below add one
    // before calling the real rule.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "meta_op")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = op_name.parse(builder, level);
    // If the bare operator fails, meta_op_1 consumes NATURAL and tries the operator again; its
    // section gives NATURAL back if the operator does not follow. Example: NATURAL CROSS JOIN
    // fails under join_op, where NATURAL is taken, CROSS is rejected and NATURAL is returned, and
    // then matches under cross_join_op.
    if (!result) result = meta_op_1(builder, level + 1, op_name);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // NATURAL op_name
  private static boolean meta_op_1(PsiBuilder builder, int level, GeneratedParserUtilBase.Parser op_name) {
    // Both NATURAL and the operator must match. Otherwise the plain section rolls back, so the
    // caller sees an untouched cursor.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "meta_op_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_NATURAL);
    result = result && op_name.parse(builder, level);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // select_statement_inner, recovering up to a parenthesis or semicolon
  static boolean named_query_body(PsiBuilder builder, int level) {
    // The recovery parser handed to exit_section_ decides which tokens are skipped after the body.
    // A broken query therefore still leaves the closing RIGHT_PAREN for named_query_definition to
    // consume.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "named_query_body")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean result = select_statement_inner(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, false, paren_semicolon_recover_parser_);
    return result;
  }

  // table_name AS LEFT_PAREN named_query_body RIGHT_PAREN
  public static boolean named_query_definition(PsiBuilder builder, int level) {
    // Not pinned: the name, AS and both parentheses must all match, or the section rolls back.
    // Example: cte(a, b) AS (SELECT 1, 2) gives table_name cte with a column list, then the body
    // between the parentheses.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "named_query_definition")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, "<named query definition>");
    boolean result;
    result = table_name(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_AS);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_LEFT_PAREN);
    result = result && named_query_body(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_NAMED_QUERY_DEFINITION, result, false, null);
    return result;
  }

  // named_query_definition (',' named_query_definition )*
  /*package*/ static boolean named_query_definition_list(PsiBuilder builder, int level) {
    // Pinned on the first definition; the list builds no node, so each
    // SQLITE_NAMED_QUERY_DEFINITION sits directly in the WITH clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "named_query_definition_list")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = named_query_definition(builder, level + 1);
    pinned = result;
    result = result && named_query_definition_list_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // (',' named_query_definition )*
  private static boolean named_query_definition_list_1(PsiBuilder builder, int level) {
    // Repeats comma-separated definitions; the cursor-advance guard stops the loop if an item
    // succeeded without consuming anything.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "named_query_definition_list_1")) return false;
    while (true) {
      int pos = SqlGeneratedParserUtil.current_position_(builder);
      if (!named_query_definition_list_1_0(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "named_query_definition_list_1", pos)) break;
    }
    return true;
  }

  // ',' named_query_definition
  private static boolean named_query_definition_list_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "named_query_definition_list_1_0")) return false;
    // Pinned on the comma: a comma not followed by a valid definition is kept and reported, not
    // rolled back, and the next pass ends the loop when no further comma appears.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_COMMA);
    pinned = result;
    result = result && named_query_definition(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // ORDER BY order_expression (',' order_expression)*
  public static boolean order_by_clause(PsiBuilder builder, int level) {
    // Like group_by_clause: a pin of 1 succeeds once ORDER matches and reports a missing BY. A
    // failed first sort item is reported, and the comma list is still tried because pinned is
    // tested first.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "order_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_ORDER)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeTokens(builder, 1, SqliteTypes.SQLITE_ORDER, SqliteTypes.SQLITE_BY);
    pinned = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, order_expression(builder, level + 1));
    result = pinned && order_by_clause_3(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_ORDER_BY_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // (',' order_expression)*
  private static boolean order_by_clause_3(PsiBuilder builder, int level) {
    // The loop ends at the first comma not followed by a sort item; that comma is rolled back by
    // the unpinned item helper.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "order_by_clause_3")) return false;
    while (true) {
      int pos = SqlGeneratedParserUtil.current_position_(builder);
      if (!order_by_clause_3_0(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "order_by_clause_3", pos)) break;
    }
    return true;
  }

  // ',' order_expression
  private static boolean order_by_clause_3_0(PsiBuilder builder, int level) {
    // The comma and the sort item must both match, or the plain section restores the comma.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "order_by_clause_3_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_COMMA);
    result = result && order_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // value_expression collate_clause? asc_desc_clause?
  static boolean order_expression(PsiBuilder builder, int level) {
    // No node is built, so the expression, collation and direction become direct children of
    // SQLITE_ORDER_BY_CLAUSE. Collation and direction are both optional and are tried only in that
    // order.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "order_expression")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqliteExpressionParsing.value_expression(builder, level + 1);
    result = result && order_expression_1(builder, level + 1);
    result = result && order_expression_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // collate_clause?
  private static boolean order_expression_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "order_expression_1")) return false;
    // The collation clause comes from SqliteDdlParsing and is optional; a failed attempt is
    // ignored here.
    SqliteDdlParsing.collate_clause(builder, level + 1);
    return true;
  }

  // asc_desc_clause?
  private static boolean order_expression_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "order_expression_2")) return false;
    // The direction clause also comes from SqliteDdlParsing; whether it matched is ignored.
    SqliteDdlParsing.asc_desc_clause(builder, level + 1);
    return true;
  }

  // LEFT_PAREN (query_expression | from_table) RIGHT_PAREN
  public static boolean parenthesized_join_expression(PsiBuilder builder, int level) {
    // Pinned on the opening parenthesis: a missing closing parenthesis or inner part is reported,
    // not rolled back. Example: FROM (a JOIN b) x fails query_expression at a, which needs '(',
    // SELECT or VALUES, so from_table parses a JOIN b. FROM (SELECT 1) s takes the query branch
    // instead.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "parenthesized_join_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_LEFT_PAREN);
    pinned = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, parenthesized_join_expression_1(builder, level + 1));
    // The closing parenthesis is still matched after a failed inner part, because pinned is tested
    // before result.
    result = pinned && SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_RIGHT_PAREN) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_PARENTHESIZED_JOIN_EXPRESSION, result, pinned,
                                         null);
    return result || pinned;
  }

  // query_expression | from_table
  private static boolean parenthesized_join_expression_1(PsiBuilder builder, int level) {
    // The query branch is tried first; its section rolls back on failure, so from_table starts at
    // the token right after the parenthesis.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "parenthesized_join_expression_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = query_expression(builder, level + 1);
    if (!result) result = from_table(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // LEFT_PAREN parenthesized_query_item RIGHT_PAREN
  public static boolean parenthesized_query_expression(PsiBuilder builder, int level) {
    // Pinned on the opening parenthesis, the same as parenthesized_join_expression, but the inside
    // must be a query, and the recovery in parenthesized_query_item keeps the closing parenthesis
    // reachable.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "parenthesized_query_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_LEFT_PAREN);
    pinned = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, parenthesized_query_item(builder, level + 1));
    result = pinned && SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_RIGHT_PAREN) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_PARENTHESIZED_QUERY_EXPRESSION, result, pinned,
                                         null);
    return result || pinned;
  }

  // query_expression, recovering up to a parenthesis or semicolon
  /*package*/
  static boolean parenthesized_query_item(PsiBuilder builder, int level) {
    // The recovery parser passed to exit_section_ lets a broken query inside parentheses end where
    // parenthesized_query_expression can still find its RIGHT_PAREN.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "parenthesized_query_item")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean result = query_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, false, paren_semicolon_recover_parser_);
    return result;
  }

  // query_factor union_expression* inner_table_op_tail
  public static boolean query_expression(PsiBuilder builder, int level) {
    // Precedence comes from the nesting. query_factor groups INTERSECT chains first, UNION and
    // EXCEPT then combine those factors, and ORDER BY and LIMIT follow the whole chain. Example: A
    // UNION B INTERSECT C parses as A UNION (B INTERSECT C), because a union's right side is a
    // full query_factor.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "query_expression")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _COLLAPSE_, "<query expression>");
    boolean result;
    result = query_factor(builder, level + 1);
    result = result && query_expression_1(builder, level + 1);
    // The tail always succeeds, so ORDER BY and LIMIT apply to the whole compound query rather
    // than to its last operand.
    result = result && inner_table_op_tail(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_QUERY_EXPRESSION, result, false, null);
    return result;
  }

  // union_expression*
  private static boolean query_expression_1(PsiBuilder builder, int level) {
    // Each union_expression wraps the nodes before it, so repeating it builds the left-nested
    // chain.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "query_expression_1")) return false;
    while (true) {
      int pos = SqlGeneratedParserUtil.current_position_(builder);
      if (!union_expression(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "query_expression_1", pos)) break;
    }
    return true;
  }

  // query_primary intersect_expression*
  /*package*/ static boolean query_factor(PsiBuilder builder, int level) {
    // No node is built; INTERSECT nodes attach to the primary through _LEFT_.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "query_factor")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = query_primary(builder, level + 1);
    result = result && query_factor_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // intersect_expression*
  private static boolean query_factor_1(PsiBuilder builder, int level) {
    // The loop stops at the first token other than INTERSECT, because intersect_expression checks
    // for it before opening a section.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "query_factor_1")) return false;
    while (true) {
      int pos = SqlGeneratedParserUtil.current_position_(builder);
      if (!intersect_expression(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "query_factor_1", pos)) break;
    }
    return true;
  }

  // parenthesized_query_expression | simple_query_expression | values_expression
  /*package*/ static boolean query_primary(PsiBuilder builder, int level) {
    // Each branch rejects a wrong first token at once: '(' leads only to the first branch, SELECT
    // to the second and VALUES to the third.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "query_primary")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = parenthesized_query_expression(builder, level + 1);
    if (!result) result = simple_query_expression(builder, level + 1);
    if (!result) result = values_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // value_paren_expression_list | value_expression
  /*package*/ static boolean row_constructor(PsiBuilder builder, int level) {
    // Parenthesized rows are tried first. A bare expression becomes the single row only when no
    // parenthesized row parses at the cursor. Example: VALUES (1, 2), (3, 4) gives two
    // parenthesized rows.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "row_constructor")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = value_paren_expression_list(builder, level + 1);
    if (!result) result = SqliteExpressionParsing.value_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // !(reserved keyword | EXCEPT | FROM | GROUP | INTERSECT | LIMIT | ORDER | UNION | WHERE)
  static boolean select_alias_condition(PsiBuilder builder, int level) {
    // The same negative lookahead as from_alias_condition, but with the keywords that can follow a
    // select target, FROM among them. Example: in SELECT a FROM t, the alias attempt after a meets
    // FROM, this check fails, and FROM is left for from_clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_alias_condition")) return false;
    PsiBuilder.Marker _not = SqlGeneratedParserUtil.enter_section_(builder, level, _NOT_, null);
    boolean r = !select_alias_condition_0(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, _not, null, r, false, null);
    return r;
  }

  // reserved keyword | EXCEPT | FROM | GROUP | INTERSECT | LIMIT | ORDER | UNION | WHERE
  private static boolean select_alias_condition_0(PsiBuilder builder, int level) {
    // consumeTokenFast keeps these probed keywords out of the expected-token list; the enclosing
    // _NOT_ section restores the cursor whichever way this ends.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_alias_condition_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    r = SqlGeneratedParserUtil.reservedKeywordCondition(builder, level + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_EXCEPT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_FROM);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_GROUP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_INTERSECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_LIMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_ORDER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_UNION);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(builder, SqliteTypes.SQLITE_WHERE);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // AS? select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder builder, int level) {
    // _LEFT_ wraps the target expression already parsed, so in SELECT price * 2 AS doubled the
    // SQLITE_SELECT_ALIAS_DEFINITION node spans price * 2 AS doubled. A failure after AS rolls AS
    // back as well.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_alias_definition")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _LEFT_, "<select alias definition>");
    boolean result;
    result = select_alias_definition_0(builder, level + 1);
    result = result && select_alias_condition(builder, level + 1);
    result = result && SqlGeneratedParserUtil.parseIdentifier(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_SELECT_ALIAS_DEFINITION, result, false, null);
    return result;
  }

  // AS?
  private static boolean select_alias_definition_0(PsiBuilder builder, int level) {
    // AS is optional; an AS with no acceptable name after it is undone by
    // select_alias_definition's rollback.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_alias_definition_0")) return false;
    SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_AS);
    return true;
  }

  // SELECT select_option? select_target_list
  public static boolean select_clause(PsiBuilder builder, int level) {
    // Pinned on SELECT: if no target list parses, the error is reported and the clause still
    // succeeds, so table_expression can still parse FROM and the later clauses.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_SELECT)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_SELECT);
    pinned = result;
    // ALL or DISTINCT is optional; the report_error_ wrapper only fires if the helper's recursion
    // guard fails.
    result = result && SqlGeneratedParserUtil.report_error_(builder, select_clause_1(builder, level + 1));
    // The target list is still parsed after a failed option helper, because pinned is tested
    // before result.
    result = pinned && select_target_list(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_SELECT_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_clause_1")) return false;
    select_option(builder, level + 1);
    return true;
  }

  // ALL | DISTINCT
  public static boolean select_option(PsiBuilder builder, int level) {
    // A SQLITE_SELECT_OPTION node is created only on a match. Otherwise nothing is consumed and
    // select_clause_1 ignores the failure.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_option")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, "", SqliteTypes.SQLITE_ALL, SqliteTypes.SQLITE_DISTINCT)) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_ALL);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_DISTINCT);
    SqlGeneratedParserUtil.exit_section_(builder, marker, SqliteTypes.SQLITE_SELECT_OPTION, result);
    return result;
  }

  // select_statement_inner
  public static boolean select_statement(PsiBuilder builder, int level) {
    // Wraps select_statement_inner in SQLITE_SELECT_STATEMENT. Without a pin, a failed query
    // leaves the cursor where it was for dml_statement's next alternative.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_statement")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, "<select statement>");
    boolean result = select_statement_inner(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_SELECT_STATEMENT, result, false, null);
    return result;
  }

  // query_expression | values_expression
  /*package*/ static boolean select_statement_inner(PsiBuilder builder, int level) {
    // No node is built here. select_statement and select_statement_left supply the statement node,
    // while under named_query_body the query nodes sit directly in the named query definition.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_statement_inner")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = query_expression(builder, level + 1);
    if (!result) result = values_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // select_statement_inner
  public static boolean select_statement_left(PsiBuilder builder, int level) {
    // Same as select_statement except for _LEFT_. The SQLITE_SELECT_STATEMENT node also takes in
    // the node completed just before it, which under with_dml_statement is the WITH clause, so
    // that clause ends up inside the select statement.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_statement_left")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _LEFT_, "<select statement left>");
    boolean result = select_statement_inner(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_SELECT_STATEMENT, result, false, null);
    return result;
  }

  // value_expression select_alias_definition?
  /*package*/ static boolean select_target(PsiBuilder builder, int level) {
    // No node is built, so each expression and its alias become direct children of the select
    // clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_target")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqliteExpressionParsing.value_expression(builder, level + 1);
    result = result && select_target_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder builder, int level) {
    // The alias is optional; a keyword after the expression makes the alias fail without consuming
    // anything.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_target_1")) return false;
    select_alias_definition(builder, level + 1);
    return true;
  }

  // select_target (',' select_target)*
  /*package*/ static boolean select_target_list(PsiBuilder builder, int level) {
    // Pinned on the first target; the list itself builds no node.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_target_list")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = select_target(builder, level + 1);
    pinned = result;
    result = result && select_target_list_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // (',' select_target)*
  private static boolean select_target_list_1(PsiBuilder builder, int level) {
    // Repeats comma-separated targets until no further comma matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_target_list_1")) return false;
    while (true) {
      int pos = SqlGeneratedParserUtil.current_position_(builder);
      if (!select_target_list_1_0(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "select_target_list_1", pos)) break;
    }
    return true;
  }

  // ',' select_target
  private static boolean select_target_list_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "select_target_list_1_0")) return false;
    // Unlike the comma loop in comma_join_expression, the comma pins here. After SELECT a, with no
    // expression following, the comma is kept and the missing target reported, and the next pass
    // stops because no further comma is found.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_COMMA);
    pinned = r;
    r = r && select_target(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, r, pinned, null);
    return r || pinned;
  }

  // simple_value_expression '=' value_expression
  public static boolean set_assignment(PsiBuilder builder, int level) {
    // Pinned on the left-hand simple expression. Once it parses, a missing '=' or right-hand value
    // is reported, but the assignment still counts, so set_clause_list keeps going. The right-hand
    // value is parsed even after a missing '=' because pinned is tested before result.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_assignment")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, "<set assignment>");
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.parseSimpleExpression(builder, level + 1, 1);
    pinned = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_OP_EQ));
    result = pinned && SqliteExpressionParsing.value_expression(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_SET_ASSIGNMENT, result, pinned, null);
    return result || pinned;
  }

  // SET set_clause_list
  public static boolean set_clause(PsiBuilder builder, int level) {
    // Pinned on SET: a missing assignment list is reported and the clause still succeeds.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_SET)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_SET);
    pinned = result;
    result = result && set_clause_list(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_SET_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // set_assignment (',' set_assignment)*
  /*package*/ static boolean set_clause_list(PsiBuilder builder, int level) {
    // Pinned on the first assignment; the list builds no node, so each SQLITE_SET_ASSIGNMENT sits
    // directly in the SET clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_clause_list")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = set_assignment(builder, level + 1);
    pinned = result;
    result = result && set_clause_list_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // (',' set_assignment)*
  private static boolean set_clause_list_1(PsiBuilder builder, int level) {
    // Stops at the first token that is not a comma followed by an assignment.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_clause_list_1")) return false;
    while (true) {
      int pos = SqlGeneratedParserUtil.current_position_(builder);
      if (!set_clause_list_1_0(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "set_clause_list_1", pos)) break;
    }
    return true;
  }

  // ',' set_assignment
  private static boolean set_clause_list_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_clause_list_1_0")) return false;
    // Pinned on the comma: a trailing comma is kept and reported rather than rolled back.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_COMMA);
    pinned = result;
    result = result && set_assignment(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // select_clause table_expression
  public static boolean simple_query_expression(PsiBuilder builder, int level) {
    // Once SELECT is seen, this rule cannot fail short of the recursion limit. select_clause pins
    // on SELECT and returns true, and every part of table_expression is optional.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "simple_query_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_SELECT)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    r = select_clause(builder, level + 1);
    r = r && table_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, m, SqliteTypes.SQLITE_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  // from_clause? where_clause? (group_by_clause having_clause?)?
  public static boolean table_expression(PsiBuilder builder, int level) {
    // Every part is optional, so this rule succeeds whenever its guard passes. The order FROM,
    // WHERE, GROUP BY, HAVING is fixed, and a clause written out of that order is left for the
    // caller.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, "<table expression>");
    r = table_expression_0(builder, level + 1);
    r = r && table_expression_1(builder, level + 1);
    r = r && table_expression_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, m, SqliteTypes.SQLITE_TABLE_EXPRESSION, r, false, null);
    return r;
  }

  // from_clause?
  private static boolean table_expression_0(PsiBuilder builder, int level) {
    // FROM is optional; each of the three optional helpers ignores whether its clause was present.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_expression_0")) return false;
    from_clause(builder, level + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder builder, int level) {
    // WHERE is optional; where_clause consumes nothing when WHERE is absent.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_expression_1")) return false;
    where_clause(builder, level + 1);
    return true;
  }

  // (group_by_clause having_clause?)?
  private static boolean table_expression_2(PsiBuilder builder, int level) {
    // The GROUP BY group is optional as a whole; without GROUP BY, HAVING is not tried at all.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_expression_2")) return false;
    table_expression_2_0(builder, level + 1);
    return true;
  }

  // group_by_clause having_clause?
  private static boolean table_expression_2_0(PsiBuilder builder, int level) {
    // GROUP BY must match for HAVING to be attempted; otherwise the plain section undoes nothing
    // and reports failure to its optional caller.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_expression_2_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = group_by_clause(builder, level + 1);
    result = result && table_expression_2_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // having_clause?
  private static boolean table_expression_2_0_1(PsiBuilder builder, int level) {
    // HAVING is optional after GROUP BY; a missing HAVING leaves the group's success unaffected.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_expression_2_0_1")) return false;
    having_clause(builder, level + 1);
    return true;
  }

  // parenthesized_join_expression from_alias_definition? |
  //   table_reference from_alias_definition? indexed_by_clause?
  /*package*/ static boolean table_factor(PsiBuilder builder, int level) {
    // A parenthesized source comes first, and a table reference with optional alias and INDEXED BY
    // is the fallback. Index hints are accepted only on plain table references.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_factor")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = table_factor_0(builder, level + 1);
    if (!result) result = table_factor_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // parenthesized_join_expression from_alias_definition?
  private static boolean table_factor_0(PsiBuilder builder, int level) {
    // The parenthesized part must match for this branch to count; the alias after it is optional.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_factor_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = parenthesized_join_expression(builder, level + 1);
    result = result && table_factor_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // from_alias_definition?
  private static boolean table_factor_0_1(PsiBuilder builder, int level) {
    // Optional alias after the closing parenthesis; clause keywords are refused as names by
    // from_alias_condition.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_factor_0_1")) return false;
    from_alias_definition(builder, level + 1);
    return true;
  }

  // table_reference from_alias_definition? indexed_by_clause?
  private static boolean table_factor_1(PsiBuilder builder, int level) {
    // The order is reference, alias, then hint, as in users u INDEXED BY idx_name; a hint written
    // before the alias is not taken here.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_factor_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = table_reference(builder, level + 1);
    result = result && table_factor_1_1(builder, level + 1);
    result = result && table_factor_1_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // from_alias_definition?
  private static boolean table_factor_1_1(PsiBuilder builder, int level) {
    // The alias is optional and consumes nothing when the check refuses the next token.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_factor_1_1")) return false;
    from_alias_definition(builder, level + 1);
    return true;
  }

  // indexed_by_clause?
  private static boolean table_factor_1_2(PsiBuilder builder, int level) {
    // The index hint is optional; a partial hint is rolled back inside indexed_by_clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_factor_1_2")) return false;
    indexed_by_clause(builder, level + 1);
    return true;
  }

  // identifier (LEFT_PAREN column_list RIGHT_PAREN)?
  /*package*/ static boolean table_name(PsiBuilder builder, int level) {
    // Names a WITH query, optionally with a parenthesized column list. No node is built, so the
    // identifier and columns sit directly in SQLITE_NAMED_QUERY_DEFINITION.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_name")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.parseIdentifier(builder, level + 1);
    result = result && table_name_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (LEFT_PAREN column_list RIGHT_PAREN)?
  private static boolean table_name_1(PsiBuilder builder, int level) {
    // The column list is optional; a failed attempt has already rolled back its parenthesis.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_name_1")) return false;
    table_name_1_0(builder, level + 1);
    return true;
  }

  // LEFT_PAREN column_list RIGHT_PAREN
  private static boolean table_name_1_0(PsiBuilder builder, int level) {
    // Not pinned: the parenthesis, the column list and the closing parenthesis must all match, or
    // the plain section restores the cursor.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_name_1_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_LEFT_PAREN);
    result = result && SqliteGeneratedParser.column_list(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // table reference
  public static boolean table_reference(PsiBuilder builder, int level) {
    // Wraps parseReference's SQL_TABLE_REFERENCE in an SQLITE_TABLE_REFERENCE node, and _COLLAPSE_
    // can merge the two into a single node.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_reference")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _COLLAPSE_, "<table reference>");
    boolean result = SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_TABLE_REFERENCE, result, false, null);
    return result;
  }

  // union_op query_factor
  public static boolean union_expression(PsiBuilder builder, int level) {
    // _LEFT_ makes each UNION or EXCEPT node wrap everything to its left, so chains nest from left
    // to right: A UNION B EXCEPT C gives ((A UNION B) EXCEPT C). The operator pins, so a missing
    // right-hand query is reported.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "union_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, "<union expression>", SqliteTypes.SQLITE_EXCEPT, SqliteTypes.SQLITE_UNION))
      return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _LEFT_, "<union expression>");
    boolean pinned;
    boolean result;
    result = union_op(builder, level + 1);
    pinned = result;
    result = result && query_factor(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_UNION_EXPRESSION, result, pinned, null);
    return result || pinned;
  }

  // UNION ALL? | EXCEPT
  /*package*/ static boolean union_op(PsiBuilder builder, int level) {
    // UNION with optional ALL is tried before EXCEPT. Only UNION takes an ALL here, so an ALL
    // after EXCEPT is left for the caller.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "union_op")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, "", SqliteTypes.SQLITE_EXCEPT, SqliteTypes.SQLITE_UNION)) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = union_op_0(builder, level + 1);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_EXCEPT);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // UNION ALL?
  private static boolean union_op_0(PsiBuilder builder, int level) {
    // UNION must match for this branch; the ALL after it is optional.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "union_op_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_UNION);
    result = result && union_op_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ALL?
  private static boolean union_op_0_1(PsiBuilder builder, int level) {
    // Whether ALL followed is ignored; consumeToken advances only on a match.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "union_op_0_1")) return false;
    SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_ALL);
    return true;
  }

  // table_reference indexed_by_clause? set_clause where_clause?
  public static boolean update_dml_instruction(PsiBuilder builder, int level) {
    // Pinned on the table reference. After it, INDEXED BY is optional, SET is required and
    // reported when missing, and WHERE is optional. Example: UPDATE t WHERE id = 1 reports the
    // missing SET, still builds the WHERE clause, and returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_dml_instruction")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, "<update dml instruction>");
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    pinned = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, update_dml_instruction_1(builder, level + 1));
    // pinned is tested first, so SET is still attempted after a failed index hint, and its failure
    // is reported.
    result = pinned && SqlGeneratedParserUtil.report_error_(builder, set_clause(builder, level + 1)) && result;
    // WHERE is still parsed after a missing SET because pinned is tested before result.
    result = pinned && update_dml_instruction_3(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_DML_INSTRUCTION, result, pinned, null);
    return result || pinned;
  }

  // indexed_by_clause?
  private static boolean update_dml_instruction_1(PsiBuilder builder, int level) {
    // The index hint is optional; only the recursion guard makes this helper fail.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_dml_instruction_1")) return false;
    indexed_by_clause(builder, level + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_3(PsiBuilder builder, int level) {
    // WHERE is optional; where_clause consumes nothing when WHERE is absent.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_dml_instruction_3")) return false;
    where_clause(builder, level + 1);
    return true;
  }

  // UPDATE fallback_clause? update_dml_instruction
  public static boolean update_statement(PsiBuilder builder, int level) {
    // pinned is taken after the optional OR action, so UPDATE on its own pins the statement. A
    // missing target is then reported instead of rolling back to try later alternatives.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_UPDATE)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_UPDATE);
    result = result && update_statement_1(builder, level + 1);
    pinned = result;
    result = result && update_dml_instruction(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_UPDATE_STATEMENT, result, pinned, null);
    return result || pinned;
  }

  // fallback_clause?
  private static boolean update_statement_1(PsiBuilder builder, int level) {
    // The OR action is optional; once OR matches, fallback_clause pins and reports its own errors.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "update_statement_1")) return false;
    fallback_clause(builder, level + 1);
    return true;
  }

  // USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder builder, int level) {
    // Pinned on USING: a missing or broken column list is reported and the clause still succeeds.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "using_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_USING)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_USING);
    pinned = result;
    result = result && SqliteGeneratedParser.column_list_as_ref_list(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_USING_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // value_paren_expression (',' value_paren_expression)*
  /*package*/ static boolean value_paren_expression_list(PsiBuilder builder, int level) {
    // Pinned on the first parenthesized row; the list builds no node, so each row sits directly in
    // SQLITE_VALUES_EXPRESSION.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "value_paren_expression_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqliteExpressionParsing.value_paren_expression(builder, level + 1);
    pinned = result;
    result = result && value_paren_expression_list_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // (',' value_paren_expression)*
  private static boolean value_paren_expression_list_1(PsiBuilder builder, int level) {
    // Stops at the first token that is not a comma followed by a row.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "value_paren_expression_list_1")) return false;
    while (true) {
      int pos = SqlGeneratedParserUtil.current_position_(builder);
      if (!value_paren_expression_list_1_0(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "value_paren_expression_list_1", pos)) break;
    }
    return true;
  }

  // ',' value_paren_expression
  private static boolean value_paren_expression_list_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "value_paren_expression_list_1_0")) return false;
    // Pinned on the comma: a comma with no row after it is kept and reported rather than rolled
    // back.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_COMMA);
    pinned = result;
    result = result && SqliteExpressionParsing.value_paren_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // VALUES row_constructor
  public static boolean values_expression(PsiBuilder builder, int level) {
    // Not pinned: VALUES with no row after it fails, and the plain section rolls VALUES back.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "values_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_VALUES)) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_VALUES);
    result = result && row_constructor(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, SqliteTypes.SQLITE_VALUES_EXPRESSION, result);
    return result;
  }

  // values_expression
  public static boolean values_statement(PsiBuilder builder, int level) {
    // Wraps values_expression in SQLITE_VALUES_STATEMENT. The VALUES check here keeps the section
    // from opening for any other token.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "values_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    r = values_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, m, SqliteTypes.SQLITE_VALUES_STATEMENT, r);
    return r;
  }

  // WHERE value_expression
  public static boolean where_clause(PsiBuilder builder, int level) {
    // Pinned on WHERE: a missing condition is reported and the clause still succeeds.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "where_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_WHERE)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_WHERE);
    pinned = result;
    result = result && SqliteExpressionParsing.value_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_WHERE_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // WITH RECURSIVE? named_query_definition_list
  public static boolean with_clause(PsiBuilder builder, int level) {
    // Pinned on WITH: RECURSIVE is optional, and the definition list is still required. If no
    // definition parses, the error is reported and the clause still succeeds.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "with_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_WITH)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, null);
    boolean pinned;
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_WITH);
    pinned = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, with_clause_1(builder, level + 1));
    // The definition list is still parsed after a failed RECURSIVE helper, because pinned is
    // tested before result.
    result = pinned && named_query_definition_list(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_WITH_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // RECURSIVE?
  private static boolean with_clause_1(PsiBuilder builder, int level) {
    // RECURSIVE is optional; whether it matched is ignored.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "with_clause_1")) return false;
    SqlGeneratedParserUtil.consumeToken(builder, SqliteTypes.SQLITE_RECURSIVE);
    return true;
  }

  // with_clause select_statement_left
  public static boolean with_dml_statement(PsiBuilder builder, int level) {
    // Only a query may follow the WITH clause here. Because the WITH clause pins this rule, a
    // statement other than a query after it is reported as an error, and dml_statement does not go
    // on to its other alternatives.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "with_dml_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, SqliteTypes.SQLITE_WITH)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _COLLAPSE_, null);
    boolean pinned;
    boolean result;
    result = with_clause(builder, level + 1);
    pinned = result;
    // select_statement_left uses _LEFT_, so the statement node it builds takes the WITH clause
    // just completed as its first child.
    result = result && select_statement_left(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, SqliteTypes.SQLITE_WITH_DML_STATEMENT, result, pinned, null);
    return result || pinned;
  }

  /**
   * Adapter that lets meta_op call cross_join_op_0_0 through the Parser interface; it adds one to
   * the level it receives.
   */
  final static GeneratedParserUtilBase.Parser cross_join_op_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return cross_join_op_0_0(builder, level + 1);
    }
  };
  /**
   * Adapter that lets meta_op call join_op_tail; like the other adapters, it adds one to the
   * incoming level.
   */
  final static GeneratedParserUtilBase.Parser join_op_tail_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return join_op_tail(builder, level + 1);
    }
  };
  /**
   * Recovery predicate that named_query_body and parenthesized_query_item pass to exit_section_;
   * it forwards to SqliteGeneratedParser.paren_semicolon_recover.
   */
  final static GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return SqliteGeneratedParser.paren_semicolon_recover(builder, level + 1);
    }
  };
}
