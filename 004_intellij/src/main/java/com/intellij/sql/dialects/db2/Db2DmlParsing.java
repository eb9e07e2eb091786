/*
 * Recursive-descent routines that turn a PsiBuilder token stream into DB2 query and data-change
 * nodes. dml_statement tries select_statement, insert_statement, update_statement and
 * delete_statement in that order, and each of these descends through query_expression, the clause
 * rules and the comma-list loops below. Every routine takes the shared builder b and a depth l,
 * checks recursion_guard_ first, passes l + 1 to what it calls, and returns whether it matched;
 * each section opened with enter_section_ is closed by exit_section_, which names the node when
 * one is wanted. Pinned rules keep going after their leading token even when later parts fail,
 * reporting errors and returning true so the statement is still recognized; unpinned rules return
 * false so the caller can try something else. Expressions, identifiers, references and column
 * lists come from SqlGeneratedParserUtil and Db2GeneratedParser.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * DB2 DML: queries (SELECT, VALUES, set operations, WITH, FETCH FIRST, isolation), INSERT, UPDATE and DELETE
 * with their clauses.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2DmlParsing {

  /* ********************************************************** */
  // FETCH | OFFSET | LIMIT | SET
  static boolean alias_stop(PsiBuilder b, int l) {
    // Returns true after consuming one of the four tokens. Both callers in this class wrap it in a
    // _NOT_ predicate section, so whatever it consumes there is put back and only the yes/no
    // answer is used.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alias_stop")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and the first match ends the chain; since each is a single
    // distinct token, the order does not change the result.
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FETCH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_OFFSET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_LIMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SET);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DELETE FROM table_ref from_alias_definition? where_clause?
  public static boolean delete_statement(PsiBuilder b, int l) {
    // The nextTokenIs check rejects anything not starting with DELETE before a section is opened,
    // so dml_statement moves on at once for other statements.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DELETE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // With pin argument 1, once DELETE matches a missing FROM is reported rather than failing the
    // call, so r comes back true and the rule is pinned from here: 'DELETE t WHERE k = 1' still
    // yields a DB2_DELETE_STATEMENT, with an error where FROM is expected.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, DB2_DELETE, DB2_FROM);
    p = r; // pin = 1
    // Putting r last in the && chain means each later part runs whenever p is true, even if an
    // earlier part failed; report_error_ records the failure so parsing can go on to the alias and
    // WHERE instead of stopping at the first problem.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_statement_3(b, l + 1)) && r;
    // The WHERE wrapper always returns true, so this step cannot turn r false on its own.
    r = p && delete_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DELETE_STATEMENT, r, p, null);
    // Returning r || p makes a pinned DELETE count as matched even with errors inside it.
    return r || p;
  }

  // from_alias_definition?
  private static boolean delete_statement_3(PsiBuilder b, int l) {
    // Optional wrapper: the alias result is ignored and true is returned, so an absent alias costs
    // nothing; a failed attempt is undone inside from_alias_definition's own unpinned section.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_3")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean delete_statement_4(PsiBuilder b, int l) {
    // where_clause only starts on WHERE, so for 'DELETE FROM t' with nothing after it this simply
    // returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_4")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | delete_statement
  static boolean dml_statement(PsiBuilder b, int l) {
    // select_statement is tried first and has no leading-token check, so every input goes through
    // query_expression first; it fails quickly because each query start (WITH, SELECT, VALUES,
    // '(') is checked by token. Only then do INSERT, UPDATE and DELETE get a turn, each of which
    // returns at once unless its own keyword is next.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // This plain section gives no node of its own (type null); the node comes from whichever
    // statement rule matched.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = select_statement(b, l + 1);
    // Because the statement rules return true once pinned, the first one whose keyword matches
    // wins outright: 'UPDATE t' with no SET still ends here as an update, and DELETE is never
    // tried.
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (AS identifier | !alias_stop identifier) Db2GeneratedParser.column_list_as_ref_list?
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    // The _LEFT_ section kind makes the finished DB2_FROM_ALIAS_DEFINITION node start at the node
    // completed just before it, so it encloses the preceding table reference or subquery together
    // with the alias.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._LEFT_, null);
    // The name part must succeed before the optional column list is tried; when no name is found
    // nothing stays consumed and the caller goes on without an alias.
    r = from_alias_definition_0(b, l + 1);
    r = r && from_alias_definition_1(b, l + 1);
    // Pin is false, so a failed alias leaves neither a node nor an error behind.
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_FROM_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS identifier | !alias_stop identifier
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    // The AS form is tried first; if AS is present but no identifier follows, that branch's
    // section undoes AS and the bare form is tried from the same position.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = from_alias_definition_0_0(b, l + 1);
    if (!r) r = from_alias_definition_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Db2GeneratedParser.column_list_as_ref_list?
  private static boolean from_alias_definition_1(PsiBuilder b, int l) {
    // The column list result is ignored, so the alias stands whether or not a column list follows
    // it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_1")) return false;
    Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // AS identifier
  private static boolean from_alias_definition_0_0(PsiBuilder b, int l) {
    // The nextTokenIs test lets this branch fail before opening a section when the alias has no
    // AS.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_0_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_AS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_AS);
    // AS with no identifier after it leaves r false, and the section rolls AS back.
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !alias_stop identifier
  private static boolean from_alias_definition_0_1(PsiBuilder b, int l) {
    // Example: in 'UPDATE t SET c = 1' the predicate sees SET and fails, so no alias is taken and
    // SET is left for set_clause; in 'FROM t x' it sees x, succeeds, and x is parsed as the alias.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = from_alias_definition_0_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !alias_stop
  private static boolean from_alias_definition_0_1_0(PsiBuilder b, int l) {
    // The negation is in the assignment below; the _NOT_ predicate section rolls back whatever
    // alias_stop consumed, so this step only looks ahead and never moves the builder.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NOT_, null);
    r = !alias_stop(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FROM from_item (',' from_item)*
  public static boolean from_clause(PsiBuilder b, int l) {
    // FROM is the pin: from then on the rule returns true even if no from_item follows, so 'SELECT
    // a FROM' still yields a DB2_FROM_CLAUSE carrying an error.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FROM)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FROM);
    p = r; // pin = 1
    // The first item uses r && so it runs only when FROM was consumed, which the nextTokenIs check
    // has already made certain.
    r = r && SqlGeneratedParserUtil.report_error_(b, from_item(b, l + 1));
    // The comma loop is guarded by p, not r, so further items are still parsed after a broken
    // first one.
    r = p && from_clause_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' from_item)*
  private static boolean from_clause_2(PsiBuilder b, int l) {
    // Zero-or-more loop that always returns true. c holds the builder position before each
    // iteration so empty_element_parsed_guard_ can end the loop when an iteration succeeds without
    // consuming a token, which would otherwise repeat forever.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_clause_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!from_clause_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "from_clause_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' from_item
  private static boolean from_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_clause_2_0")) return false;
    // A missing comma ends the list before any section is opened; a comma with no valid from_item
    // after it is rolled back, so in 'FROM a, ' the trailing comma stays unconsumed.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && from_item(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_primary join_expression*
  static boolean from_item(PsiBuilder b, int l) {
    // A table primary followed by any run of joins: 'a JOIN b ON a.k = b.k CROSS JOIN c' gives one
    // table primary and then two join_expression nodes, each entered as a left section that
    // encloses the node finished just before it. No node type is given here.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_item")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = table_primary(b, l + 1);
    r = r && from_item_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // join_expression*
  private static boolean from_item_1(PsiBuilder b, int l) {
    // Same loop shape as from_clause_2; it stops at the first token that starts no join, leaving
    // that token to the clause rules after FROM.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_item_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "from_item_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // GROUP BY value_expression (',' value_expression)*
  public static boolean group_by_clause(PsiBuilder b, int l) {
    // GROUP pins through consumeTokens' pin argument 1: 'GROUP x' reports the missing BY but still
    // goes on to parse x as the first grouping expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "group_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_GROUP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, DB2_GROUP, DB2_BY);
    p = r; // pin = 1
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0)) && r;
    // Further expressions come from the comma loop; a trailing comma with no expression after it
    // is rolled back inside group_by_clause_3_0.
    r = p && group_by_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' value_expression)*
  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    // Zero or more comma-separated expressions, with the same no-progress guard on c as the other
    // list loops.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "group_by_clause_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!group_by_clause_3_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "group_by_clause_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean group_by_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "group_by_clause_3_0")) return false;
    // The comma is only consumed together with a following expression; on failure both are rolled
    // back.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    // Only HAVING is pinned; a missing or malformed condition makes r false but r || p still
    // returns true, so table_expression does not treat the clause as absent.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_HAVING)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_HAVING);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_HAVING_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INTO Db2GeneratedParser.table_opt_column_list query_expression
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    // INTO pins; the table part is parsed next, and query_expression runs whenever pinned, even if
    // the table part failed, because of the p && ... && r order. Example 'INSERT INTO t VALUES (1,
    // 2)': after INTO and t, query_expression reaches values_expression through query_primary.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_INTO)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_INTO);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, Db2GeneratedParser.table_opt_column_list(b, l + 1));
    r = p && query_expression(b, l + 1) && r;
    // The DB2_DML_INSTRUCTION node type is shared with update_dml_instruction.
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INSERT insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    // INSERT pins the statement, so an INSERT with no INTO after it still returns true and
    // dml_statement does not go on to try UPDATE or DELETE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_INSERT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_INSERT);
    p = r; // pin = 1
    r = r && insert_dml_instruction(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_INSERT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INTERSECT (ALL | DISTINCT)? query_primary
  public static boolean intersect_expression(PsiBuilder b, int l) {
    // Unlike most rules here there is no nextTokenIs pre-check; consumeToken itself fails on
    // anything but INTERSECT, leaving r and p false. The _LEFT_ section makes the node enclose the
    // query part finished before it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "intersect_expression")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._LEFT_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_INTERSECT);
    p = r; // pin = 1
    // The ALL/DISTINCT wrapper always returns true, so report_error_ never fires here; only the
    // query_primary after it can fail.
    r = r && SqlGeneratedParserUtil.report_error_(b, intersect_expression_1(b, l + 1));
    // A missing operand after INTERSECT makes r false, yet the rule still returns true through p,
    // so the set-operation loop continues past it.
    r = p && query_primary(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_INTERSECT_EXPRESSION, r, p, null);
    return r || p;
  }

  // (ALL | DISTINCT)?
  private static boolean intersect_expression_1(PsiBuilder b, int l) {
    // The modifier is optional and its result discarded, so 'INTERSECT SELECT ...' and 'INTERSECT
    // ALL SELECT ...' take the same path.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "intersect_expression_1")) return false;
    intersect_expression_1_0(b, l + 1);
    return true;
  }

  // ALL | DISTINCT
  private static boolean intersect_expression_1_0(PsiBuilder b, int l) {
    // When neither token is next nothing is consumed and false is returned to the wrapper.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "intersect_expression_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DISTINCT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH (UR | CS | RS | RR)
  static boolean isolation_clause(PsiBuilder b, int l) {
    // Not pinned: WITH followed by anything other than the four level tokens fails and the section
    // rolls WITH back. No node type is given, so the tokens attach to DB2_SELECT_STATEMENT.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WITH)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WITH);
    r = r && isolation_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UR | CS | RS | RR
  private static boolean isolation_clause_1(PsiBuilder b, int l) {
    // Exactly one of the four level tokens is required; the order of tries does not change which
    // one matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_UR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_RS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_RR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    // ON pins, so a join with ON but no usable condition keeps its DB2_JOIN_CONDITION_CLAUSE and
    // the rule still returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_ON)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ON);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_JOIN_CONDITION_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CROSS JOIN table_primary | join_type? JOIN table_primary join_condition_clause
  public static boolean join_expression(PsiBuilder b, int l) {
    // CROSS JOIN is tried first since it takes no condition; any other join falls to the second
    // branch, which needs JOIN, a table primary and an ON clause, e.g. 'LEFT OUTER JOIN b ON a.x =
    // b.x'. With no pin, a join missing its ON fails as a whole and is rolled back to its first
    // keyword.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._LEFT_, null);
    r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  // CROSS JOIN table_primary
  private static boolean join_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CROSS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 means both CROSS and JOIN must be present; CROSS alone fails the branch.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_CROSS, DB2_JOIN);
    r = r && table_primary(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // join_type? JOIN table_primary join_condition_clause
  private static boolean join_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The join type is optional, so a plain 'JOIN b ON ...' matches too; its wrapper always
    // returns true.
    r = join_expression_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_JOIN);
    r = r && table_primary(b, l + 1);
    // join_condition_clause returns true once ON is seen, even if the condition is malformed, so
    // the join is kept with an error rather than dropped.
    r = r && join_condition_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // join_type?
  private static boolean join_expression_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression_1_0")) return false;
    join_type(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // INNER | (LEFT | RIGHT | FULL) OUTER?
  static boolean join_type(PsiBuilder b, int l) {
    // Returns false without consuming when neither INNER nor a side keyword is next, which the
    // optional wrapper in join_expression_1_0 turns into a plain join. No node is built.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_type")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_INNER);
    if (!r) r = join_type_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT | RIGHT | FULL) OUTER?
  private static boolean join_type_1(PsiBuilder b, int l) {
    // A side keyword is required; OUTER after it is optional.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_type_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = join_type_1_0(b, l + 1);
    r = r && join_type_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT | RIGHT | FULL
  private static boolean join_type_1_0(PsiBuilder b, int l) {
    // Tries LEFT, RIGHT and FULL in turn; these are distinct tokens, so at most one matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_type_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_FULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OUTER?
  private static boolean join_type_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_type_1_1")) return false;
    // The OUTER result is discarded: 'LEFT JOIN' and 'LEFT OUTER JOIN' take the same path.
    SqlGeneratedParserUtil.consumeToken(b, DB2_OUTER);
    return true;
  }

  /* ********************************************************** */
  // OFFSET value_expression (ROW | ROWS)? | FETCH (FIRST | NEXT) value_expression? (ROW | ROWS) ONLY | LIMIT value_expression
  public static boolean limit_clause(PsiBuilder b, int l) {
    // Each call parses one of the three forms and wraps it in a DB2_LIMIT_CLAUSE node;
    // query_expression_4 calls it repeatedly, so 'OFFSET 10 ROWS FETCH FIRST 5 ROWS ONLY' becomes
    // two limit clause nodes in source order.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "limit_clause")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = limit_clause_0(b, l + 1);
    if (!r) r = limit_clause_1(b, l + 1);
    if (!r) r = limit_clause_2(b, l + 1);
    // This exit_section_ form makes the node only when r is true; with no pin, a broken form such
    // as 'FETCH FIRST 5' without ROWS ONLY is rolled back entirely.
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_LIMIT_CLAUSE, r);
    return r;
  }

  // OFFSET value_expression (ROW | ROWS)?
  private static boolean limit_clause_0(PsiBuilder b, int l) {
    // The OFFSET form needs an expression; a trailing ROW or ROWS is taken if present.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "limit_clause_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_OFFSET)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_OFFSET);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    r = r && limit_clause_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FETCH (FIRST | NEXT) value_expression? (ROW | ROWS) ONLY
  private static boolean limit_clause_1(PsiBuilder b, int l) {
    // The count is optional, so 'FETCH FIRST ROW ONLY' and 'FETCH NEXT 3 ROWS ONLY' both match;
    // FIRST or NEXT, ROW or ROWS, and ONLY are all required.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "limit_clause_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FETCH)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FETCH);
    r = r && limit_clause_1_1(b, l + 1);
    r = r && limit_clause_1_2(b, l + 1);
    r = r && limit_clause_1_3(b, l + 1);
    // ONLY closes the form; without it the whole FETCH branch fails and is undone.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_ONLY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LIMIT value_expression
  private static boolean limit_clause_2(PsiBuilder b, int l) {
    // The LIMIT form takes exactly one expression and no trailing keyword.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "limit_clause_2")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LIMIT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LIMIT);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ROW | ROWS)?
  private static boolean limit_clause_0_2(PsiBuilder b, int l) {
    // Optional wrapper around ROW or ROWS; it always returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "limit_clause_0_2")) return false;
    limit_clause_0_2_0(b, l + 1);
    return true;
  }

  // FIRST | NEXT
  private static boolean limit_clause_1_1(PsiBuilder b, int l) {
    // FIRST and NEXT are treated alike; either one lets the branch continue.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "limit_clause_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_NEXT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // value_expression?
  private static boolean limit_clause_1_2(PsiBuilder b, int l) {
    // The count's result is ignored; if no expression is there, ROW or ROWS must come next.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "limit_clause_1_2")) return false;
    SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    return true;
  }

  // ROW | ROWS
  private static boolean limit_clause_1_3(PsiBuilder b, int l) {
    // Required ROW or ROWS after the optional count in the FETCH form.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "limit_clause_1_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ROW);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_ROWS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ROW | ROWS
  private static boolean limit_clause_0_2_0(PsiBuilder b, int l) {
    // Same two tokens as limit_clause_1_3, used here for the optional suffix of the OFFSET form.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "limit_clause_0_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ROW);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_ROWS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier Db2GeneratedParser.column_list_as_ref_list? AS '(' query_expression ')'
  public static boolean named_query_definition(PsiBuilder b, int l) {
    // Pin 3 is reached only after the name, optional column list and AS all match; before that,
    // failure returns false with the section rolled back, so with_clause_2_0 can undo a comma not
    // followed by a definition. After AS the rule is committed: 'x AS SELECT 1' reports the
    // missing '(' but still parses the query.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && named_query_definition_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_AS);
    p = r; // pin = 3
    // The '(' uses r && so it is only tried when AS matched; the query and ')' use p && ... && r
    // so they run even if the paren was missing.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN));
    r = p && SqlGeneratedParserUtil.report_error_(b, query_expression(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_NAMED_QUERY_DEFINITION, r, p, null);
    return r || p;
  }

  // Db2GeneratedParser.column_list_as_ref_list?
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    // The column list is optional and its result ignored, so 'x AS (...)' and a name with a column
    // list both reach AS.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "named_query_definition_1")) return false;
    Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORDER BY order_item (',' order_item)*
  public static boolean order_by_clause(PsiBuilder b, int l) {
    // ORDER pins through pin argument 1: 'ORDER a' reports the missing BY and still parses a as
    // the first sort item.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_ORDER)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, DB2_ORDER, DB2_BY);
    p = r; // pin = 1
    // The first sort item runs whenever pinned, even if BY was missing, and its failure is
    // recorded by report_error_.
    r = p && SqlGeneratedParserUtil.report_error_(b, order_item(b, l + 1)) && r;
    r = p && order_by_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_ORDER_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' order_item)*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    // Zero or more further sort items, guarded against no-progress iterations.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' order_item
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    // A comma with no valid order_item after it is rolled back, ending the list before the comma.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && order_item(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression (ASC | DESC)? (NULLS (FIRST | LAST))?
  static boolean order_item(PsiBuilder b, int l) {
    // Not pinned and without a node of its own; the expression is required and both modifiers are
    // optional, e.g. 'a DESC NULLS LAST' consumes four tokens while 'a' alone returns right after
    // the expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_item")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    r = r && order_item_1(b, l + 1);
    r = r && order_item_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean order_item_1(PsiBuilder b, int l) {
    // The direction is optional; its result is discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_item_1")) return false;
    order_item_1_0(b, l + 1);
    return true;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean order_item_2(PsiBuilder b, int l) {
    // The null-ordering part is optional; its result is discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_item_2")) return false;
    order_item_2_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_item_1_0(PsiBuilder b, int l) {
    // ASC or DESC; no node is built for the direction.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_item_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DESC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NULLS (FIRST | LAST)
  private static boolean order_item_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_item_2_0")) return false;
    // NULLS without FIRST or LAST fails this branch and the section rolls NULLS back, so
    // order_item ends after the direction.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_NULLS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_NULLS);
    r = r && order_item_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean order_item_2_0_1(PsiBuilder b, int l) {
    // FIRST or LAST is required once NULLS has been taken.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_item_2_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_LAST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' query_expression ')'
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    // Pin 2: the rule commits only after '(' and a whole query have parsed; a '(' followed by
    // something that is not a query fails and is rolled back, leaving the caller free to try
    // another reading. Once pinned, a missing ')' still returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // with_clause? query_primary set_operation* order_by_clause? limit_clause*
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    // _COLLAPSE_ lets exit_section_ leave out the DB2_QUERY_EXPRESSION node when it would cover
    // just one child node, and "<query>" is the frame name used when an error is reported for this
    // rule.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, "<query>");
    // The parts run strictly in order: WITH, the query body, all set operations, at most one ORDER
    // BY, then any number of row-limit clauses. 'SELECT a FROM t UNION SELECT a FROM u ORDER BY 1
    // FETCH FIRST 2 ROWS ONLY' walks all five steps; a UNION that comes after ORDER BY is left
    // unconsumed.
    r = query_expression_0(b, l + 1);
    r = r && query_primary(b, l + 1);
    r = r && query_expression_2(b, l + 1);
    r = r && query_expression_3(b, l + 1);
    r = r && query_expression_4(b, l + 1);
    // No pin, so if query_primary fails the whole section, WITH clause included, is rolled back.
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // with_clause?
  private static boolean query_expression_0(PsiBuilder b, int l) {
    // with_clause only starts on WITH; its result is ignored so a query without one proceeds
    // directly to its body.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression_0")) return false;
    with_clause(b, l + 1);
    return true;
  }

  // set_operation*
  private static boolean query_expression_2(PsiBuilder b, int l) {
    // Set operations are consumed in source order by one loop, so 'A UNION B INTERSECT C' yields a
    // union node and then an intersect node, each entered as a left section over what precedes it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!set_operation(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "query_expression_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // order_by_clause?
  private static boolean query_expression_3(PsiBuilder b, int l) {
    // At most one ORDER BY is taken, after all set operations.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression_3")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // limit_clause*
  private static boolean query_expression_4(PsiBuilder b, int l) {
    // Any number of row-limit clauses, each one a separate limit_clause call, with the no-progress
    // guard on c.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression_4")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!limit_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "query_expression_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // simple_query_expression | values_expression | parenthesized_query_expression
  static boolean query_primary(PsiBuilder b, int l) {
    // Each alternative first checks its own leading token (SELECT via select_clause, VALUES, or
    // '('), so at most one can start and the order of tries does not change which one matches. No
    // node is built here.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_primary")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = simple_query_expression(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS identifier | !alias_stop identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    // Same two branches as the FROM alias but without a column list; the _LEFT_ section makes the
    // DB2_SELECT_ALIAS_DEFINITION node start at the expression just before it. In 'SELECT a b FROM
    // t' the bare branch takes b; in 'SELECT a FETCH FIRST 1 ROW ONLY' the stop check rejects
    // FETCH, which then reaches limit_clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._LEFT_, null);
    r = select_alias_definition_0(b, l + 1);
    if (!r) r = select_alias_definition_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_SELECT_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS identifier
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    // Fails before opening a section when the alias has no AS, letting the bare branch run.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_AS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_AS);
    // AS with no identifier after it leaves r false, and the section rolls AS back.
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !alias_stop identifier
  private static boolean select_alias_definition_1(PsiBuilder b, int l) {
    // The stop check must pass before any identifier is read, so the four stop tokens never start
    // a bare select alias.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = select_alias_definition_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !alias_stop
  private static boolean select_alias_definition_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_1_0")) return false;
    boolean r;
    // Predicate section: alias_stop's tokens are rolled back and only its negated answer is used.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NOT_, null);
    r = !alias_stop(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SELECT select_option? select_item (',' select_item)*
  public static boolean select_clause(PsiBuilder b, int l) {
    // SELECT pins; ALL or DISTINCT is tried before the first item, so 'SELECT DISTINCT a, b' gives
    // a select option node followed by two items. 'SELECT' followed directly by FROM reports a
    // missing item but still returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_SELECT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_SELECT);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, select_clause_1(b, l + 1));
    // The first item runs whenever pinned, and report_error_ records its failure so the comma loop
    // can still pick up later items.
    r = p && SqlGeneratedParserUtil.report_error_(b, select_item(b, l + 1)) && r;
    r = p && select_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_SELECT_CLAUSE, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    // The select option is optional and its result discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // (',' select_item)*
  private static boolean select_clause_3(PsiBuilder b, int l) {
    // Zero or more further select items, guarded against no-progress iterations.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_clause_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!select_clause_3_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "select_clause_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' select_item
  private static boolean select_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_clause_3_0")) return false;
    // A comma with no valid select item after it is rolled back, ending the list before the comma.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && select_item(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INTO variable_ref (',' variable_ref)*
  public static boolean select_into_clause(PsiBuilder b, int l) {
    // INTO pins; each target is parsed as an SQL_VARIABLE_REFERENCE, so 'INTO x, y' gives two
    // references, and 'INTO' alone reports an error but still returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_INTO)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_INTO);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE));
    r = p && select_into_clause_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_SELECT_INTO_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' variable_ref)*
  private static boolean select_into_clause_2(PsiBuilder b, int l) {
    // Zero or more further variable references, guarded against no-progress iterations.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!select_into_clause_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "select_into_clause_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' variable_ref
  private static boolean select_into_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_2_0")) return false;
    // A comma with no reference after it is rolled back, ending the list before the comma.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition?
  static boolean select_item(PsiBuilder b, int l) {
    // The expression is required and the alias optional; no type is passed to exit_section_, so a
    // select item gets no node of its own.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_item")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    r = r && select_item_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_item_1(PsiBuilder b, int l) {
    // The alias is optional and its result discarded; a failed alias attempt is rolled back inside
    // select_alias_definition.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_item_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALL | DISTINCT
  public static boolean select_option(PsiBuilder b, int l) {
    // Unlike most alternatives here it builds a node, DB2_SELECT_OPTION, created only when one of
    // the two tokens matched.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DISTINCT);
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // query_expression (FOR (READ | FETCH) ONLY | FOR UPDATE (OF column_short_ref (',' column_short_ref)*)?)? isolation_clause?
  public static boolean select_statement(PsiBuilder b, int l) {
    // Not pinned and with no nextTokenIs check: if query_expression fails, the section is rolled
    // back and dml_statement goes on to INSERT. The lock and isolation parts are optional, e.g.
    // 'SELECT a FROM t FOR UPDATE OF a WITH RR'.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = query_expression(b, l + 1);
    r = r && select_statement_1(b, l + 1);
    r = r && select_statement_2(b, l + 1);
    // The DB2_SELECT_STATEMENT node is created only on success.
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_SELECT_STATEMENT, r);
    return r;
  }

  // (FOR (READ | FETCH) ONLY | FOR UPDATE (OF column_short_ref (',' column_short_ref)*)?)?
  private static boolean select_statement_1(PsiBuilder b, int l) {
    // The lock clause is optional; its result is discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_1")) return false;
    select_statement_1_0(b, l + 1);
    return true;
  }

  // isolation_clause?
  private static boolean select_statement_2(PsiBuilder b, int l) {
    // isolation_clause is tried only here, after the whole query, so the WITH it reads is the one
    // after the query, not the one that opens with_clause at the start of query_expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_2")) return false;
    isolation_clause(b, l + 1);
    return true;
  }

  // FOR (READ | FETCH) ONLY | FOR UPDATE (OF column_short_ref (',' column_short_ref)*)?
  private static boolean select_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both branches begin with FOR. For 'FOR UPDATE OF a, b' the first branch consumes FOR, fails
    // on UPDATE and is rolled back; the second then consumes FOR UPDATE, OF a, and the loop takes
    // ', b'.
    r = select_statement_1_0_0(b, l + 1);
    if (!r) r = select_statement_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOR (READ | FETCH) ONLY
  private static boolean select_statement_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_1_0_0")) return false;
    // The FOR check lets this branch return before opening a section when no lock clause follows
    // the query.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FOR)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FOR);
    r = r && select_statement_1_0_0_1(b, l + 1);
    // ONLY is required; 'FOR READ' alone fails the branch and FOR is rolled back.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_ONLY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOR UPDATE (OF column_short_ref (',' column_short_ref)*)?
  private static boolean select_statement_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_1_0_1")) return false;
    // The FOR check lets this branch return at once when no lock clause follows the query.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FOR)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 requires both FOR and UPDATE; FOR alone fails the branch.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_FOR, DB2_UPDATE);
    r = r && select_statement_1_0_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // READ | FETCH
  private static boolean select_statement_1_0_0_1(PsiBuilder b, int l) {
    // READ and FETCH are treated alike in 'FOR ... ONLY'.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_1_0_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_READ);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_FETCH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (OF column_short_ref (',' column_short_ref)*)?
  private static boolean select_statement_1_0_1_2(PsiBuilder b, int l) {
    // The OF list is optional; its result is discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_1_0_1_2")) return false;
    select_statement_1_0_1_2_0(b, l + 1);
    return true;
  }

  // OF column_short_ref (',' column_short_ref)*
  private static boolean select_statement_1_0_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_1_0_1_2_0")) return false;
    // OF is optional as a whole; when present at least one column reference must follow, or OF is
    // rolled back and the statement ends at FOR UPDATE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_OF)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_OF);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && select_statement_1_0_1_2_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' column_short_ref)*
  private static boolean select_statement_1_0_1_2_0_2(PsiBuilder b, int l) {
    // Zero or more further column references, guarded against no-progress iterations.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_1_0_1_2_0_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!select_statement_1_0_1_2_0_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "select_statement_1_0_1_2_0_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' column_short_ref
  private static boolean select_statement_1_0_1_2_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_1_0_1_2_0_2_0")) return false;
    // A comma with no column reference after it is rolled back, ending the list before the comma.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (column_short_ref | Db2GeneratedParser.column_list_as_ref_list) '=' (DEFAULT | value_expression)
  public static boolean set_assignment(PsiBuilder b, int l) {
    // Pin 2 commits after '=': before it, a target that is neither a column reference nor a column
    // list, or a missing '=', fails with the section rolled back so set_clause_2_0 can undo its
    // comma. After '=', DEFAULT or an expression is expected; 'c =' alone reports an error but
    // returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = set_assignment_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_OP_EQ);
    p = r; // pin = 2
    r = r && set_assignment_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_SET_ASSIGNMENT, r, p, null);
    return r || p;
  }

  // column_short_ref | Db2GeneratedParser.column_list_as_ref_list
  private static boolean set_assignment_0(PsiBuilder b, int l) {
    // A single column reference is tried before a column list; when the reference fails its tokens
    // are put back before the list is tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | value_expression
  private static boolean set_assignment_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DEFAULT is taken as a token before the general expression parser is tried.
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET set_assignment (',' set_assignment)*
  public static boolean set_clause(PsiBuilder b, int l) {
    // SET pins; the first assignment is required and reported if missing, then the comma loop runs
    // whenever pinned. In an UPDATE with no SET, update_dml_instruction reports the failure
    // through report_error_.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_SET)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_SET);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, set_assignment(b, l + 1));
    // The loop is guarded by p, so further assignments are still parsed after a broken first one.
    r = p && set_clause_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_SET_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' set_assignment)*
  private static boolean set_clause_2(PsiBuilder b, int l) {
    // Zero or more further assignments, guarded against no-progress iterations.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_clause_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!set_clause_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "set_clause_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' set_assignment
  private static boolean set_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_clause_2_0")) return false;
    // A comma not followed by a full assignment up to '=' is rolled back, since set_assignment is
    // unpinned until then.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && set_assignment(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // union_expression | intersect_expression
  static boolean set_operation(PsiBuilder b, int l) {
    // No node of its own; union_expression also covers EXCEPT, so the three operators are split
    // over two rules, both tried once per iteration of query_expression_2.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_operation")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = union_expression(b, l + 1);
    if (!r) r = intersect_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // select_clause select_into_clause? table_expression?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    // The pin is the whole select_clause: once SELECT has been seen select_clause returns true, so
    // this rule commits too. INTO and the FROM-based table part are both optional, so 'SELECT 1'
    // with nothing after it is a complete simple query.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = select_clause(b, l + 1);
    p = r; // pin = 1
    // report_error_ around an optional wrapper never reports, since the wrapper always returns
    // true.
    r = r && SqlGeneratedParserUtil.report_error_(b, simple_query_expression_1(b, l + 1));
    // The table part runs whenever pinned, even if an earlier step failed, because r is last in
    // the chain.
    r = p && simple_query_expression_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_SIMPLE_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    // The INTO list is optional and only starts on INTO; its result is discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // table_expression?
  private static boolean simple_query_expression_2(PsiBuilder b, int l) {
    // The table part starts only with FROM; its result is discarded, so a query without FROM ends
    // after its select list or INTO.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_2")) return false;
    table_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // from_clause where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    // FROM is required for this part; WHERE, GROUP BY and HAVING may follow only in that order, so
    // 'FROM t HAVING x WHERE y' ends after HAVING x and leaves WHERE to the caller.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    // The node is made only on success; since from_clause returns true once FROM is seen, a
    // DB2_TABLE_EXPRESSION exists whenever FROM starts the part.
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_TABLE_EXPRESSION, r);
    return r;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    // WHERE is optional; its result is discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    // GROUP BY is optional; its result is discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    // HAVING is optional; its result is discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (table_ref | LATERAL? parenthesized_query_expression | TABLE '(' <<parseDatabaseFunction true>> ')') from_alias_definition?
  static boolean table_primary(PsiBuilder b, int l) {
    // A table reference is tried first, then an optionally LATERAL parenthesized query, then TABLE
    // with a function in parentheses; whichever matches, an alias may follow, e.g. 'LATERAL
    // (SELECT ...) AS x'. No node type is given, so the source and its alias attach to the
    // enclosing rule.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_primary")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = table_primary_0(b, l + 1);
    r = r && table_primary_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_ref | LATERAL? parenthesized_query_expression | TABLE '(' <<parseDatabaseFunction true>> ')'
  private static boolean table_primary_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_primary_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A plain table reference wins whenever parseReference accepts the current tokens; the other
    // two forms are tried only after it fails.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    if (!r) r = table_primary_0_1(b, l + 1);
    if (!r) r = table_primary_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_definition?
  private static boolean table_primary_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_primary_1")) return false;
    // The alias is optional; its result is discarded.
    from_alias_definition(b, l + 1);
    return true;
  }

  // LATERAL? parenthesized_query_expression
  private static boolean table_primary_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_primary_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // If LATERAL is consumed but no parenthesized query follows, this section rolls LATERAL back.
    r = table_primary_0_1_0(b, l + 1);
    r = r && parenthesized_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLE '(' <<parseDatabaseFunction true>> ')'
  private static boolean table_primary_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_primary_0_2")) return false;
    // The TABLE check lets this branch return before opening a section for any other token.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_TABLE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: both TABLE and '(' must be present.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_TABLE, DB2_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseDatabaseFunction(b, l + 1, true);
    // A missing ')' fails the whole branch, and TABLE, '(' and the function are rolled back
    // together.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LATERAL?
  private static boolean table_primary_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_primary_0_1_0")) return false;
    // LATERAL's result is discarded, so the parenthesized query is parsed the same way with or
    // without it.
    SqlGeneratedParserUtil.consumeToken(b, DB2_LATERAL);
    return true;
  }

  /* ********************************************************** */
  // (UNION | EXCEPT) (ALL | DISTINCT)? query_primary
  public static boolean union_expression(PsiBuilder b, int l) {
    // The operator pins: a UNION with no query after it reports an error yet returns true, so the
    // loop in query_expression_2 continues. For 'A EXCEPT ALL B', EXCEPT pins, ALL is taken by the
    // optional wrapper, B is the query_primary, and the _LEFT_ section places the node around A as
    // well.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "union_expression")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._LEFT_, null);
    r = union_expression_0(b, l + 1);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, union_expression_1(b, l + 1));
    r = p && query_primary(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  // UNION | EXCEPT
  private static boolean union_expression_0(PsiBuilder b, int l) {
    // UNION and EXCEPT share this rule and the DB2_UNION_EXPRESSION node type; only the consumed
    // token tells them apart.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "union_expression_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_UNION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_EXCEPT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ALL | DISTINCT)?
  private static boolean union_expression_1(PsiBuilder b, int l) {
    // The modifier is optional and its result discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "union_expression_1")) return false;
    union_expression_1_0(b, l + 1);
    return true;
  }

  // ALL | DISTINCT
  private static boolean union_expression_1_0(PsiBuilder b, int l) {
    // When neither token is next nothing is consumed and false goes back to the wrapper.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "union_expression_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DISTINCT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_ref from_alias_definition? set_clause where_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    // The table reference pins, so once it parses the SET clause is required (reported if missing)
    // and WHERE is optional. For 'UPDATE t x SET c = DEFAULT WHERE k = 1', t pins, x is the alias,
    // the assignment goes through set_clause and set_assignment, then WHERE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, update_dml_instruction_1(b, l + 1));
    // set_clause runs whenever pinned and its failure is recorded by report_error_, so the WHERE
    // after it is still parsed.
    r = p && SqlGeneratedParserUtil.report_error_(b, set_clause(b, l + 1)) && r;
    r = p && update_dml_instruction_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // from_alias_definition?
  private static boolean update_dml_instruction_1(PsiBuilder b, int l) {
    // The alias is optional; alias_stop keeps SET from being read as one.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    // WHERE is optional; its result is discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UPDATE update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    // UPDATE pins the statement, so an UPDATE with no valid target still returns true and
    // dml_statement does not go on to try DELETE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_UPDATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_UPDATE);
    p = r; // pin = 1
    r = r && update_dml_instruction(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_UPDATE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // VALUES values_row (',' values_row)*
  public static boolean values_expression(PsiBuilder b, int l) {
    // VALUES pins; rows are separated by top-level commas, so 'VALUES (1, 2), (3, 4)' is two rows
    // of two items while 'VALUES 1, 2' is two rows of one item each.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_VALUES)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_VALUES);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, values_row(b, l + 1));
    // The comma loop is guarded by p, so later rows are parsed even after a broken first row.
    r = p && values_expression_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_VALUES_EXPRESSION, r, p, null);
    return r || p;
  }

  // (',' values_row)*
  private static boolean values_expression_2(PsiBuilder b, int l) {
    // Zero or more further rows, guarded against no-progress iterations.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "values_expression_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!values_expression_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "values_expression_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' values_row
  private static boolean values_expression_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "values_expression_2_0")) return false;
    // A comma with no valid row after it is rolled back, ending the list before the comma.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && values_row(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT | value_expression
  static boolean values_item(PsiBuilder b, int l) {
    // DEFAULT is consumed as a token before any expression is tried; no node is built.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "values_item")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' values_item (',' values_item)* ')' | values_item
  static boolean values_row(PsiBuilder b, int l) {
    // The parenthesized form is tried first; if it fails, its section rolls back the '(' and a
    // single values_item is tried from the same position.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "values_row")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = values_row_0(b, l + 1);
    if (!r) r = values_item(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' values_item (',' values_item)* ')'
  private static boolean values_row_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "values_row_0")) return false;
    // The '(' check lets the list form return before opening a section when the row is a bare
    // item.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    r = r && values_item(b, l + 1);
    r = r && values_row_0_2(b, l + 1);
    // A row missing its ')' fails and is rolled back to the '('.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' values_item)*
  private static boolean values_row_0_2(PsiBuilder b, int l) {
    // Zero or more further items inside the row's parentheses, guarded against no-progress
    // iterations.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "values_row_0_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!values_row_0_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "values_row_0_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' values_item
  private static boolean values_row_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "values_row_0_2_0")) return false;
    // A comma with no valid item after it is rolled back, so the ')' check then sees that comma.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && values_item(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    // WHERE pins; a missing or malformed condition still returns true through r || p, so callers
    // keep the DB2_WHERE_CLAUSE node.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WHERE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WHERE);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH named_query_definition (',' named_query_definition)*
  public static boolean with_clause(PsiBuilder b, int l) {
    // WITH pins: after it, a first definition is required and reported if absent; more follow
    // after commas, e.g. 'WITH a AS (...), b AS (...) SELECT ...' gives two named query
    // definitions before the body.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WITH)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WITH);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, named_query_definition(b, l + 1));
    // The comma loop is guarded by p, so later definitions are still parsed after a broken first
    // one.
    r = p && with_clause_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_WITH_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' named_query_definition)*
  private static boolean with_clause_2(PsiBuilder b, int l) {
    // Zero or more further definitions, guarded against no-progress iterations.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_clause_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!with_clause_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "with_clause_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' named_query_definition
  private static boolean with_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_clause_2_0")) return false;
    // A comma not followed by a definition that reaches AS is rolled back, since
    // named_query_definition is unpinned until then.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && named_query_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
}
