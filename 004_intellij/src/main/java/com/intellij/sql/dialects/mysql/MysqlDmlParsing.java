package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Grammar rules for MySQL data manipulation statements (SELECT, INSERT, UPDATE,
 * DELETE and related forms) together with their clauses.
 */
public class MysqlDmlParsing {
  /**
   * Optional ALL or DISTINCT after UNION: it returns true whether or not either keyword is
   * present, provided the recursion guard passes, so union_op never fails just because the
   * modifier is absent; no element is created for the keyword.
   */
  static boolean all_distinct(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the level passed in as l goes past the library's depth
    // limit; every rule here starts this way and passes l + 1 to the rules it calls, so l tracks
    // how deeply rules are nested for the current token.
    if (!recursion_guard_(b, l, "all_distinct")) return false;
    all_distinct_0(b, l + 1);
    return true;
  }

  // ALL | DISTINCT
  private static boolean all_distinct_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_distinct_0")) return false;
    // A plain section: exit_section_ keeps the consumed tokens when r is true and rolls the
    // builder back to this marker when r is false, so a failed alternative leaves the token
    // position untouched for the next one.
    Marker m = enter_section_(b);
    boolean r;
    // ALL is tried before DISTINCT; the two are separate tokens, so the order does not change
    // which input is accepted.
    r = consumeToken(b, MYSQL_ALL);
    if (!r) r = consumeToken(b, MYSQL_DISTINCT);
    exit_section_(b, m, null, r);
    return r;
  }

  // "CALL" database_function
  public static boolean call_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement")) return false;
    // Cheap first-token test: without CALL the rule fails before any marker is opened, and CALL is
    // noted as an expected token for error messages.
    if (!nextTokenIs(b, MYSQL_CALL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CALL);
    // There is no pin, so if the function after CALL does not parse the whole section rolls back,
    // CALL included, and dml_statement moves on to its remaining alternatives.
    r = r && parseDatabaseFunction(b, l + 1, true);
    // The MYSQL_CALL_STATEMENT node is made only when both CALL and the function matched.
    exit_section_(b, m, MYSQL_CALL_STATEMENT, r);
    return r;
  }

  // <<setOn ALLOW_VARIABLES>> column_list_as_ref_list? <<clearIfOn ALLOW_VARIABLES>>
  static boolean columns_and_variables(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "columns_and_variables")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional column list is parsed between setOn and clearIfOn for the ALLOW_VARIABLES mode,
    // so that mode is in force only while the list runs.
    r = setOn(b, l + 1, "ALLOW_VARIABLES");
    // columns_and_variables_1 returns true even when no list is present, so this rule succeeds on
    // empty input as long as setOn and clearIfOn both return true.
    r = r && columns_and_variables_1(b, l + 1);
    r = r && clearIfOn(b, l + 1, "ALLOW_VARIABLES");
    exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean columns_and_variables_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "columns_and_variables_1")) return false;
    // The result is ignored because the list is optional; any tokens a failed attempt consumed are
    // rolled back by the called rule's own section.
    MysqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // from_table ("," from_table)*
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    boolean r, p;
    // Collapse section named for error messages: a MYSQL_JOIN_EXPRESSION node is built, but it is
    // dropped when its only content is one finished element covering the same tokens, so a lone
    // table does not get an extra join node while a comma list does.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<comma join expression>");
    r = from_table(b, l + 1);
    // Once the first from_table matched, the comma list is committed: later failures are reported
    // as errors inside this node instead of making the rule fail.
    p = r; // pin = 1
    r = r && comma_join_expression_1(b, l + 1);
    // With p true, exit_section_ keeps the node even when r is false, reports the error at the
    // failure point, and the caller gets true back, so it does not go on trying other alternatives
    // over the same tokens.
    exit_section_(b, l, m, MYSQL_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  // ("," from_table)*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    // c holds the raw token index before each pass of the loop.
    int c = current_position_(b);
    while (true) {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      // empty_element_parsed_guard_ stops the loop, with an error, when a pass reported success
      // without moving past c; without it a rule that matches nothing would repeat forever.
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions still count as success, so a single table with no comma is accepted.
    return true;
  }

  // "," from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The comma alone pins the item: for "FROM a," the missing table is reported, true is
    // returned, the guard sees progress past the comma and the next pass stops at the first
    // non-comma token.
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    // clearVariants runs right after the comma; report_error_ reports a false result as an error
    // without skipping the table that follows, because the next line still runs whenever p is
    // true.
    r = r && report_error_(b, clearVariants(b, l + 1));
    // The pattern p && X && r runs X whenever the comma matched, even if an earlier step already
    // failed, so parsing goes on after an error and the later parts still get their nodes.
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "," row_constructor
  static boolean comma_row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_row_constructor")) return false;
    // Reached through comma_row_constructor_parser_ and parseAsTree; it matches one ", (row)" step
    // of a VALUES list.
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    // Here the row comes first and clearVariants second, the reverse of the order used after
    // commas in the FROM and SELECT lists.
    r = r && report_error_(b, row_constructor(b, l + 1));
    r = p && clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // delete_dml_instruction_0 | delete_dml_instruction_1
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    boolean r;
    // The two forms of the part after DELETE and its modifiers are tried in order, and whichever
    // matches is wrapped in a MYSQL_DML_INSTRUCTION node; the frame name is used in "expected"
    // messages.
    Marker m = enter_section_(b, l, _NONE_, "<delete dml instruction>");
    // The FROM-first form pins on FROM, so once FROM is seen the second form is never tried;
    // "DELETE t1 FROM t1 JOIN t2 ..." fails the first form at its first token and falls through to
    // the second.
    r = delete_dml_instruction_0(b, l + 1);
    // The second form starts with the tables to delete from and only then has FROM with the table
    // references.
    if (!r) r = delete_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, MYSQL_DML_INSTRUCTION, r, false, null);
    return r;
  }

  // delete_from_clause delete_using_clause? where_clause? table_op_tail
  private static boolean delete_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the FROM clause: "DELETE FROM t USING ..." or "DELETE FROM t WHERE ..." keep their
    // node even if a later part is malformed.
    r = delete_from_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, delete_dml_instruction_0_1(b, l + 1));
    r = p && report_error_(b, delete_dml_instruction_0_2(b, l + 1)) && r;
    // ORDER BY and LIMIT are accepted only in this FROM-first form; the table-list form ends after
    // its optional WHERE.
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
    // The list of target tables comes from MysqlOtherParsing.table_ref_list; matching it pins this
    // form.
    r = MysqlOtherParsing.table_ref_list(b, l + 1);
    p = r; // pin = 1
    // After the target list, FROM with table references is required, and a missing one is reported
    // as an error within the pinned section.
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
    // Produces a MYSQL_FROM_CLAUSE node like from_clause does, but parses table_references
    // directly, without the from_top mode that from_clause switches on.
    if (!nextTokenIs(b, MYSQL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_FROM);
    p = r; // pin = 1
    r = r && table_references(b, l + 1);
    exit_section_(b, l, m, MYSQL_FROM_CLAUSE, r, p, null);
    // FROM alone pins, so "DELETE t FROM" with nothing after it still yields a FROM clause node
    // carrying an error.
    return r || p;
  }

  // "FROM" (table_or_table_alias partition_clause? !"," | table_ref_list)
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_from_clause")) return false;
    // FROM of the FROM-first DELETE form; it is also a MYSQL_FROM_CLAUSE node.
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
    // The single-table form is tried first; for "FROM a, b" it matches a, then fails its not-comma
    // check, the section rolls back to before a, and table_ref_list parses the whole list.
    r = delete_from_clause_1_0(b, l + 1);
    // Fallback for several tables or anything the single-table form refused.
    if (!r) r = MysqlOtherParsing.table_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_or_table_alias partition_clause? !","
  private static boolean delete_from_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_from_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A table reference with an optional alias; table_alias_condition keeps words such as WHERE or
    // USING from being read as the alias.
    r = table_or_table_alias(b, l + 1);
    r = r && delete_from_clause_1_0_1(b, l + 1);
    // The not-comma check comes last so that the optional partition clause has already been
    // consumed before the next token is inspected.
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
    // A not-predicate section: the rule succeeds exactly when the next token is not a comma, and
    // exit_section_ restores the position, so nothing is consumed either way.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeToken(b, MYSQL_COMMA);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // "DELETE" low_priority? quick? ignore? delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    // Only a statement that begins with DELETE gets past this test; dml_statement relies on it to
    // move on quickly.
    if (!nextTokenIs(b, MYSQL_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_DELETE);
    // delete_statement_1 always returns true, so p becomes true as soon as DELETE is consumed:
    // "DELETE" followed by anything unexpected still gives a DELETE_STATEMENT node with errors.
    r = r && delete_statement_1(b, l + 1);
    p = r; // pin = 2
    // The modifiers are taken in a fixed order, LOW_PRIORITY, QUICK, IGNORE; for "DELETE IGNORE
    // QUICK" the IGNORE step matches, and QUICK is left for the instruction rule, which then fails
    // on it.
    r = r && report_error_(b, delete_statement_2(b, l + 1));
    r = p && report_error_(b, delete_statement_3(b, l + 1)) && r;
    // The instruction is parsed whenever p is set, and its result alone decides r, since the
    // optional modifiers always return true.
    r = p && delete_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_DELETE_STATEMENT, r, p, null);
    return r || p;
  }

  // low_priority?
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    // The result is ignored because the keyword is optional.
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
    // USING must be the next token; this is the multi-table "DELETE FROM t1 USING t1 JOIN t2 ..."
    // form.
    if (!nextTokenIs(b, MYSQL_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_USING);
    p = r; // pin = 1
    // table_references goes through the comma and join rules, so USING may list several tables and
    // joins.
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
    // Collapse section: the MYSQL_DML_STATEMENT wrapper is dropped when it would only wrap the
    // single statement node under it.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<dml statement>");
    // The alternatives are tried in order and the first success wins; most of them start with a
    // nextTokenIs test, so a wrong statement costs only a token comparison.
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = replace_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    // INSERT, REPLACE, UPDATE and DELETE each pin right after their keyword, so once one of them
    // has started, the later alternatives are not tried even if it ends with errors.
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = do_statement(b, l + 1);
    if (!r) r = handler_statement(b, l + 1);
    // LOAD DATA and LOAD XML share their first token: load_data_statement needs both LOAD and DATA
    // before it pins, so for LOAD XML it fails, its section rolls back to before LOAD, and
    // load_xml_statement parses from the start.
    if (!r) r = load_data_statement(b, l + 1);
    if (!r) r = load_xml_statement(b, l + 1);
    exit_section_(b, l, m, MYSQL_DML_STATEMENT, r, false, null);
    return r;
  }

  // "DO" value_expression do_statement_2
  public static boolean do_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement")) return false;
    // DO must come first; "DO expr, expr, ..." evaluates expressions with no result set.
    if (!nextTokenIs(b, MYSQL_DO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_DO);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    // The pin is placed after DO and the first expression, so "DO" with no expression fails and
    // rolls back, while "DO 1, " keeps a DO_STATEMENT node.
    p = r; // pin = 2
    // The repeated ", expr" part always returns true; a failure inside it ends the loop without
    // failing the statement.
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
    // No pin here: a trailing comma with no expression after it makes this section roll back,
    // leaving the comma unconsumed for whatever follows the statement.
    r = consumeToken(b, MYSQL_COMMA);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "(" ")"
  public static boolean empty_paren_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "empty_paren_expression")) return false;
    // The paren test lets row_constructor and its other callers skip this rule cheaply.
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    // Only "(" immediately followed by ")" matches; "(1)" fails here and the section rolls back
    // both tokens.
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    // The empty pair gets a MYSQL_PARENTHESIZED_EXPRESSION node, the type used for "VALUES ()".
    exit_section_(b, m, MYSQL_PARENTHESIZED_EXPRESSION, r);
    return r;
  }

  // !from_alias_condition_0
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    // Not-predicate: from_alias_definition uses this to refuse a reserved word or a listed keyword
    // as a table alias, and the checked token is never consumed.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !from_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }
  /**
   * Adapter that lets withOn call table_references as a GeneratedParserUtilBase.Parser; it adds
   * one to the level it receives, just as a direct call from a rule would.
   */
  static final GeneratedParserUtilBase.Parser table_references_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return table_references(builder, level + 1);
    }
  };

  /**
   * Keywords that can follow a table in a FROM list and so must not become its alias; it matches
   * when the next token is a reserved keyword according to reservedKeywordCondition or one of the
   * listed tokens.
   */
  private static boolean from_alias_condition_0(final PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Reserved keywords are checked first through the shared helper; the consumeTokenFast calls
    // below add the non-reserved words that still must not be taken as aliases here.
    r = reservedKeywordCondition(builder, level + 1);
    // consumeTokenFast consumes without recording the token as an expected variant, which fits a
    // lookahead whose result is thrown away by the not-predicate around it.
    if (!r) r = consumeTokenFast(builder, MYSQL_CROSS);
    if (!r) r = consumeTokenFast(builder, MYSQL_FOR);
    if (!r) r = consumeTokenFast(builder, MYSQL_FORCE);
    if (!r) r = consumeTokenFast(builder, MYSQL_GROUP);
    if (!r) r = consumeTokenFast(builder, MYSQL_HAVING);
    if (!r) r = consumeTokenFast(builder, MYSQL_IGNORE);
    if (!r) r = consumeTokenFast(builder, MYSQL_INNER);
    if (!r) r = consumeTokenFast(builder, MYSQL_INTO);
    if (!r) r = consumeTokenFast(builder, MYSQL_JOIN);
    // For "FROM t1 LEFT JOIN t2", LEFT matches here, so from_alias_condition fails and LEFT is
    // left for join3_op instead of being taken as an alias of t1.
    if (!r) r = consumeTokenFast(builder, MYSQL_LEFT);
    if (!r) r = consumeTokenFast(builder, MYSQL_LIMIT);
    if (!r) r = consumeTokenFast(builder, MYSQL_LOCK);
    if (!r) r = consumeTokenFast(builder, MYSQL_NATURAL);
    if (!r) r = consumeTokenFast(builder, MYSQL_ON);
    if (!r) r = consumeTokenFast(builder, MYSQL_ORDER);
    if (!r) r = consumeTokenFast(builder, MYSQL_PROCEDURE);
    if (!r) r = consumeTokenFast(builder, MYSQL_RIGHT);
    if (!r) r = consumeTokenFast(builder, MYSQL_SET);
    if (!r) r = consumeTokenFast(builder, MYSQL_STRAIGHT_JOIN);
    if (!r) r = consumeTokenFast(builder, MYSQL_UNION);
    if (!r) r = consumeTokenFast(builder, MYSQL_USE);
    if (!r) r = consumeTokenFast(builder, MYSQL_USING);
    if (!r) r = consumeTokenFast(builder, MYSQL_WHERE);
    if (!r) r = consumeTokenFast(builder, MYSQL_WITH);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS? from_alias_condition identifier column_alias_list?
  static public boolean from_alias_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_alias_definition")) return false;
    boolean r;
    // The _LEFT_ modifier makes the MYSQL_FROM_ALIAS_DEFINITION node start at the element finished
    // just before it, so the alias node encloses the table, partition clause or parenthesized
    // expression it names.
    Marker m = enter_section_(builder, level, _LEFT_, "<from alias definition>");
    // AS is optional and always returns true; the keyword check that follows applies whether or
    // not AS was present, so "t AS where" is refused as well.
    r = from_alias_definition_0(builder, level + 1);
    r = r && from_alias_condition(builder, level + 1);
    // The alias name itself; if it fails, the whole section rolls back, AS included, and the
    // caller treats the alias as absent.
    r = r && parseIdentifier(builder, level + 1);
    // An optional column alias list, from MysqlDdlParsing, may follow, as in "FROM (SELECT ...) AS
    // d (a, b)".
    r = r && from_alias_definition_3(builder, level + 1);
    exit_section_(builder, level, m, MYSQL_FROM_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS?
  private static boolean from_alias_definition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_alias_definition_0")) return false;
    // Optional AS, with the result ignored.
    consumeToken(builder, MYSQL_AS);
    return true;
  }

  // column_alias_list?
  private static boolean from_alias_definition_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_alias_definition_3")) return false;
    MysqlDdlParsing.column_alias_list(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_FROM <<withOn "from_top" table_references>>
  public static boolean from_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_clause")) return false;
    // from_clause only starts on FROM; table_expression and its callers rely on this test.
    if (!nextTokenIs(builder, MYSQL_FROM)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = consumeToken(builder, MYSQL_FROM);
    // FROM alone pins the clause, so "SELECT a FROM" followed by WHERE still yields a FROM_CLAUSE
    // node with an error.
    p = r;
    // withOn runs table_references with the from_top mode set; parenthesized_table_item clears
    // that mode again for whatever is nested inside parentheses.
    r = r && withOn(builder, level + 1, "from_top", table_references_parser_);
    exit_section_(builder, level, m, MYSQL_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_factor ( join_expression )*
  //     | oj_join_expression
  static boolean from_table(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_table")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // A table factor followed by joins is tried before the brace form; the brace form starts with
    // "{", which the first alternative does not accept.
    r = from_table_0(builder, level + 1);
    // Fallback for the brace-delimited outer join syntax handled by oj_join_expression.
    if (!r) r = oj_join_expression(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // table_factor ( join_expression )*
  private static boolean from_table_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_table_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    // Matching the table factor pins the item, so a malformed join after it is reported inside
    // this section rather than making from_table fail.
    r = table_factor(builder, level + 1);
    p = r;
    // Joins are taken greedily, each one wrapping what came before it, so "a JOIN b JOIN c" nests
    // as ((a JOIN b) JOIN c).
    r = r && from_table_0_1(builder, level + 1);
    exit_section_(builder, level, m, null, r, p, null);
    return r || p;
  }

  // ( join_expression )*
  private static boolean from_table_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_table_0_1")) return false;
    while (true) {
      // The position is captured afresh at the top of every pass, with the same effect as updating
      // it at the end of the loop.
      int c = current_position_(builder);
      if (!join_expression(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "from_table_0_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // MYSQL_GROUP MYSQL_BY group_by_item (MYSQL_COMMA group_by_item)* (MYSQL_WITH MYSQL_ROLLUP)?
  static public boolean group_by_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_clause")) return false;
    // Only a clause that starts with GROUP gets past this check.
    if (!nextTokenIs(builder, MYSQL_GROUP)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    // consumeTokens with pin 1 treats GROUP alone as enough: a missing BY is reported as an error
    // but the call still returns true.
    r = consumeTokens(builder, 1, MYSQL_GROUP, MYSQL_BY);
    p = r; // pin = 2
    // The first group item is required; a failure is reported and parsing continues with the comma
    // list and WITH ROLLUP.
    r = r && report_error_(builder, group_by_item(builder, level + 1));
    r = (p && report_error_(builder, group_by_clause_3(builder, level + 1))) && r;
    // WITH ROLLUP is optional and always returns true, so the final r depends only on the earlier
    // steps.
    r = (p && group_by_clause_4(builder, level + 1)) && r;
    exit_section_(builder, level, m, MYSQL_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (MYSQL_COMMA group_by_item)*
  private static boolean group_by_clause_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_clause_3")) return false;
    while (true) {
      int c = current_position_(builder);
      // Each pass must match a comma plus an item; "GROUP BY a," leaves the trailing comma
      // unconsumed because the inner section is not pinned.
      if (!group_by_clause_3_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "group_by_clause_3", c)) break;
    }
    return true;
  }

  // MYSQL_COMMA group_by_item
  private static boolean group_by_clause_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_COMMA);
    // No pin after the comma here, unlike the SELECT list, so a comma without an item is rolled
    // back rather than reported.
    r = r && group_by_item(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // (MYSQL_WITH MYSQL_ROLLUP)?
  private static boolean group_by_clause_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_clause_4")) return false;
    // parseTokens is all or nothing: "GROUP BY a WITH" without ROLLUP rolls WITH back and leaves
    // it for the caller.
    parseTokens(builder, 0, MYSQL_WITH, MYSQL_ROLLUP);
    return true;
  }

  /* ********************************************************** */
  // value_expression (MYSQL_ASC | MYSQL_DESC)?
  static boolean group_by_item(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_item")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // An item is any value expression, optionally followed by ASC or DESC.
    r = MysqlExpressionParsing.value_expression(builder, level + 1);
    r = r && group_by_item_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // (MYSQL_ASC | MYSQL_DESC)?
  private static boolean group_by_item_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_item_1")) return false;
    // The direction keyword is optional; its result is ignored.
    group_by_item_1_0(builder, level + 1);
    return true;
  }

  // MYSQL_ASC | MYSQL_DESC
  private static boolean group_by_item_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // ASC and DESC are single tokens, so trying ASC first makes no difference to the outcome.
    r = consumeToken(builder, MYSQL_ASC);
    if (!r) r = consumeToken(builder, MYSQL_DESC);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference MYSQL_OPEN (AS? identifier)
  static public boolean handler_alias_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_alias_definition")) return false;
    boolean r;
    // No pin: if the alias part is missing, the section rolls back and open_handler_statement_1
    // retries the plain "t OPEN" form.
    Marker m = enter_section_(builder, level, _NONE_, "<handler alias definition>");
    // The table is parsed as an SQL_TABLE_REFERENCE through parseReference.
    r = parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    r = r && consumeToken(builder, MYSQL_OPEN);
    // AS between OPEN and the alias name is optional, as in "HANDLER t OPEN AS h" or "HANDLER t
    // OPEN h".
    r = r && handler_alias_definition_2(builder, level + 1);
    r = r && parseIdentifier(builder, level + 1);
    exit_section_(builder, level, m, MYSQL_HANDLER_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS?
  private static boolean handler_alias_definition_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_alias_definition_2")) return false;
    consumeToken(builder, MYSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // open_handler_statement | other_handler_statement
  public static boolean handler_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement")) return false;
    // Both alternatives begin with HANDLER, so the rule fails at once on any other token.
    if (!nextTokenIs(builder, MYSQL_HANDLER)) return false;
    boolean r;
    // Collapse section: other_handler_statement already yields a MYSQL_HANDLER_STATEMENT node and
    // open_handler_statement yields a MYSQL_DECLARE_STATEMENT, and the outer node is dropped when
    // it would only wrap one of them.
    Marker m = enter_section_(builder, level, _COLLAPSE_, null);
    // The OPEN form is tried first; for "HANDLER t READ FIRST" it fails at OPEN, its plain section
    // rolls back to HANDLER, and other_handler_statement parses from the start.
    r = open_handler_statement(builder, level + 1);
    if (!r) r = other_handler_statement(builder, level + 1);
    exit_section_(builder, level, m, MYSQL_HANDLER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (MYSQL_READ index_reference (MYSQL_OP_EQ | MYSQL_OP_LE | MYSQL_OP_GE | MYSQL_OP_LT | MYSQL_OP_GT) value_paren_expression where_clause? limit_clause?)
  //     | (MYSQL_READ index_reference (MYSQL_FIRST | MYSQL_NEXT | MYSQL_PREV | MYSQL_LAST) where_clause? limit_clause?)
  //     | (MYSQL_READ (MYSQL_FIRST | MYSQL_NEXT) where_clause? limit_clause?) | MYSQL_CLOSE
  public static boolean handler_statement_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause")) return false;
    // The clause must start with READ or CLOSE; the frame name appears in "expected" messages.
    if (!nextTokenIs(builder, "<handler statement clause>", MYSQL_CLOSE, MYSQL_READ)) return false;
    boolean r;
    Marker m = enter_section_(builder, level, _NONE_, "<handler statement clause>");
    // The three READ forms are tried in order, from the most specific (index plus comparison and
    // value) to the least (no index at all); each one's plain section rolls back on failure, so
    // the next starts again at READ.
    r = handler_statement_clause_0(builder, level + 1);
    if (!r) r = handler_statement_clause_1(builder, level + 1);
    if (!r) r = handler_statement_clause_2(builder, level + 1);
    // CLOSE is a single token and stands alone.
    if (!r) r = consumeToken(builder, MYSQL_CLOSE);
    exit_section_(builder, level, m, MYSQL_HANDLER_STATEMENT_CLAUSE, r, false, null);
    return r;
  }

  // MYSQL_READ index_reference (MYSQL_OP_EQ | MYSQL_OP_LE | MYSQL_OP_GE | MYSQL_OP_LT | MYSQL_OP_GT) value_paren_expression where_clause? limit_clause?
  private static boolean handler_statement_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_READ);
    // The index is parsed as an SQL_INDEX_REFERENCE, so "READ idx = (1)" resolves idx as an index
    // name.
    r = r && parseReference(builder, level + 1, SQL_INDEX_REFERENCE);
    // One of =, <=, >=, <, > must follow the index for this form; otherwise the form fails and
    // handler_statement_clause_1 tries the FIRST/NEXT/PREV/LAST form.
    r = r && handler_statement_clause_0_2(builder, level + 1);
    // The key value must be parenthesized, as value_paren_expression requires, as in "READ idx >=
    // (10)".
    r = r && MysqlExpressionParsing.value_paren_expression(builder, level + 1);
    // WHERE and LIMIT are both optional and are taken in that order.
    r = r && handler_statement_clause_0_4(builder, level + 1);
    r = r && handler_statement_clause_0_5(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // MYSQL_OP_EQ | MYSQL_OP_LE | MYSQL_OP_GE | MYSQL_OP_LT | MYSQL_OP_GT
  private static boolean handler_statement_clause_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_0_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_OP_EQ);
    if (!r) r = consumeToken(builder, MYSQL_OP_LE);
    if (!r) r = consumeToken(builder, MYSQL_OP_GE);
    if (!r) r = consumeToken(builder, MYSQL_OP_LT);
    if (!r) r = consumeToken(builder, MYSQL_OP_GT);
    exit_section_(builder, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean handler_statement_clause_0_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_0_4")) return false;
    where_clause(builder, level + 1);
    return true;
  }

  // limit_clause?
  private static boolean handler_statement_clause_0_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_0_5")) return false;
    limit_clause(builder, level + 1);
    return true;
  }

  // MYSQL_READ index_reference (MYSQL_FIRST | MYSQL_NEXT | MYSQL_PREV | MYSQL_LAST) where_clause? limit_clause?
  private static boolean handler_statement_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_READ);
    r = r && parseReference(builder, level + 1, SQL_INDEX_REFERENCE);
    // Moving through an index allows all four directions, FIRST, NEXT, PREV and LAST.
    r = r && handler_statement_clause_1_2(builder, level + 1);
    r = r && handler_statement_clause_1_3(builder, level + 1);
    r = r && handler_statement_clause_1_4(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // MYSQL_FIRST | MYSQL_NEXT | MYSQL_PREV | MYSQL_LAST
  private static boolean handler_statement_clause_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_FIRST);
    if (!r) r = consumeToken(builder, MYSQL_NEXT);
    if (!r) r = consumeToken(builder, MYSQL_PREV);
    if (!r) r = consumeToken(builder, MYSQL_LAST);
    exit_section_(builder, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean handler_statement_clause_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_1_3")) return false;
    where_clause(builder, level + 1);
    return true;
  }

  // limit_clause?
  private static boolean handler_statement_clause_1_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_1_4")) return false;
    limit_clause(builder, level + 1);
    return true;
  }

  // MYSQL_READ (MYSQL_FIRST | MYSQL_NEXT) where_clause? limit_clause?
  private static boolean handler_statement_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_READ);
    // Without an index only FIRST and NEXT are accepted; PREV and LAST make this form fail.
    r = r && handler_statement_clause_2_1(builder, level + 1);
    r = r && handler_statement_clause_2_2(builder, level + 1);
    r = r && handler_statement_clause_2_3(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // MYSQL_FIRST | MYSQL_NEXT
  private static boolean handler_statement_clause_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_FIRST);
    if (!r) r = consumeToken(builder, MYSQL_NEXT);
    exit_section_(builder, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean handler_statement_clause_2_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_2_2")) return false;
    where_clause(builder, level + 1);
    return true;
  }

  // limit_clause?
  private static boolean handler_statement_clause_2_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_2_3")) return false;
    limit_clause(builder, level + 1);
    return true;
  }
  // HAVING value_expression
  public static boolean having_clause(final PsiBuilder b, final int l) {
    // All the rules from here on call the same helpers through the SqlGeneratedParserUtil class
    // name instead of the static imports; the calls are the same ones.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_HAVING)) {
      return false;
    }
    // Modifier 0 is the plain value also used as _NONE_ elsewhere in this class.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_HAVING);
    // HAVING pins, so "HAVING" with no expression still yields a MYSQL_HAVING_CLAUSE node with an
    // error.
    p = r; // pin = 1
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_HAVING_CLAUSE, r, p, null);
    return r || p;
  }

  // TERMINATED BY string | [OPTIONALLY] ENCLOSED BY string | ESCAPED BY string
  public static boolean import_export_field_option(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_field_option")) {
      return false;
    }
    // There is no first-token test here, because the alternatives start with four different
    // tokens: TERMINATED, OPTIONALLY, ENCLOSED and ESCAPED.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<import export field option>");
    boolean r;
    // Each alternative matches one option and becomes a MYSQL_IMPORT_EXPORT_FIELD_OPTION node;
    // import_export_options_0_0_1 repeats this rule for a list of options.
    r = import_export_field_option_0(b, l + 1);
    if (!r) r = import_export_field_option_1(b, l + 1);
    if (!r) r = import_export_field_option_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_IMPORT_EXPORT_FIELD_OPTION, r, false, null);
    return r;
  }

  // TERMINATED BY string
  private static boolean import_export_field_option_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_field_option_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // consumeTokens with pin 0 needs both TERMINATED and BY; if either is missing the section
    // rolls back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_TERMINATED, MysqlTypes.MYSQL_BY);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [OPTIONALLY] ENCLOSED BY string
  private static boolean import_export_field_option_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_field_option_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // OPTIONALLY always returns true, so this form still matches a bare "ENCLOSED BY string".
    r = import_export_field_option_1_0(b, l + 1);
    // ENCLOSED BY is required after the optional keyword; "OPTIONALLY" on its own makes the whole
    // form roll back.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_ENCLOSED, MysqlTypes.MYSQL_BY);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [OPTIONALLY]
  private static boolean import_export_field_option_1_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_field_option_1_0")) {
      return false;
    }
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_OPTIONALLY);
    return true;
  }

  // ESCAPED BY string
  private static boolean import_export_field_option_2(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_field_option_2")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // ESCAPED BY, then the string that parseString matches.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_ESCAPED, MysqlTypes.MYSQL_BY);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STARTING BY string | TERMINATED BY string
  public static boolean import_export_line_option(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_line_option")) {
      return false;
    }
    // Both line options start with STARTING or TERMINATED, so anything else fails before a section
    // opens.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<import export line option>", MysqlTypes.MYSQL_STARTING, MysqlTypes.MYSQL_TERMINATED)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<import export line option>");
    boolean r;
    // STARTING BY is tried before TERMINATED BY; they begin with different tokens, so at most one
    // can match at a given position.
    r = import_export_line_option_0(b, l + 1);
    if (!r) r = import_export_line_option_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_IMPORT_EXPORT_LINE_OPTION, r, false, null);
    return r;
  }

  // STARTING BY string
  private static boolean import_export_line_option_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_line_option_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_STARTING, MysqlTypes.MYSQL_BY);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TERMINATED BY string
  private static boolean import_export_line_option_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_line_option_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_TERMINATED, MysqlTypes.MYSQL_BY);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses an optional FIELDS or COLUMNS group followed by an optional LINES group, in that order;
   * both parts always return true, so the rule succeeds even with no options, and a LINES group
   * placed before FIELDS is not accepted.
   */
  static boolean import_export_options(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = import_export_options_0(b, l + 1);
    r = r && import_export_options_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional wrapper around the FIELDS/COLUMNS group; a failed attempt is rolled back by the
   * group's own section.
   */
  private static boolean import_export_options_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_0")) {
      return false;
    }
    // The group's result is ignored, which is what makes the field options optional.
    import_export_options_0_0(b, l + 1);
    //noinspection SimplifiableIfStatement
    return true;
  }

  // (FIELDS | COLUMNS) field options
  private static boolean import_export_options_0_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_0_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // FIELDS and COLUMNS are synonyms here; one of them must come first.
    r = import_export_options_0_0_0(b, l + 1);
    // At least one field option must follow the keyword, or the group fails and FIELDS is rolled
    // back with it.
    r = r && import_export_options_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FIELDS | COLUMNS
  private static boolean import_export_options_0_0_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_0_0_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FIELDS);
    if (!r) {
      r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COLUMNS);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // field options
  private static boolean import_export_options_0_0_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_0_0_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first option is required, and the loop below only runs when it matched.
    r = import_export_field_option(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // When the first option failed, the loop is skipped and the section rolls back, so a bare
      // "FIELDS" is not accepted.
      if (!r) break;
      // Further options follow with no separator, as in "FIELDS TERMINATED BY ',' ESCAPED BY '|'",
      // in any order and with repeats allowed.
      if (!import_export_field_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "import_export_options_0_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional wrapper around the LINES group, with the same shape as import_export_options_0.
   */
  private static boolean import_export_options_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_1")) {
      return false;
    }
    import_export_options_1_0(b, l + 1);
    //noinspection SimplifiableIfStatement
    return true;
  }

  // LINES line options
  private static boolean import_export_options_1_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // LINES must be followed by at least one STARTING BY or TERMINATED BY option.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LINES);
    r = r && import_export_options_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // line options
  private static boolean import_export_options_1_0_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_1_0_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // One or more line options, as in "LINES STARTING BY 'x' TERMINATED BY '\n'", with no
    // separator between them.
    r = import_export_line_option(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!r) break;
      if (!import_export_line_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "import_export_options_1_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses the FOR part of an index hint: FOR followed by JOIN, ORDER BY or GROUP BY.
   */
  static boolean index_hint_for_clause(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_for_clause")) {
      return false;
    }
    // The FOR part is optional in every index hint, so its absence is cheap to detect.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_FOR)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FOR);
    // FOR pins, so "USE INDEX FOR (a)" reports a missing JOIN, ORDER BY or GROUP BY and still
    // returns true.
    p = r; // pin = 1
    r = r && index_hint_for_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // JOIN | ORDER BY | GROUP BY
  private static boolean index_hint_for_clause_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_for_clause_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_JOIN);
    if (!r) {
      // parseTokens with pin 1 accepts ORDER once it is consumed; a missing BY is reported as an
      // error rather than rolling ORDER back.
      r = SqlGeneratedParserUtil.parseTokens(b, 1, MysqlTypes.MYSQL_ORDER, MysqlTypes.MYSQL_BY);
    }
    if (!r) {
      r = SqlGeneratedParserUtil.parseTokens(b, 1, MysqlTypes.MYSQL_GROUP, MysqlTypes.MYSQL_BY);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( USE index_key { [ FOR index_hint_for_clause ]
  //               { index_reference_list } } ) |
  //         ( IGNORE index_key [ FOR index_hint_for_clause ]
  //               { index_reference_list } ) |
  //         ( FORCE index_key [ FOR index_hint_for_clause ]
  //               { index_reference_list } )
  public static boolean index_hint_option(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option")) {
      return false;
    }
    // USE, IGNORE and FORCE hints are tried in order; each pins on its first keyword, so once one
    // has started the others are not tried.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<index hint option>");
    boolean r;
    r = index_hint_option_0(b, l + 1);
    if (!r) r = index_hint_option_1(b, l + 1);
    if (!r) r = index_hint_option_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_INDEX_HINT_OPTION, r, false, null);
    return r;
  }

  // USE index_key { [ FOR index_hint_for_clause ]
  //               { index_reference_list } }
  private static boolean index_hint_option_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    // USE pins this form; everything after it is still attempted even when an earlier step failed.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_USE);
    p = r; // pin = 1
    // index_key needs INDEX or KEY; a missing one is reported, and parsing continues with the FOR
    // part and the parenthesized list.
    r = r && SqlGeneratedParserUtil.report_error_(b, index_key(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, index_hint_option_0_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN)) && r;
    // In the USE form the index list is optional, so "USE INDEX ()" is accepted.
    r = p && SqlGeneratedParserUtil.report_error_(b, index_hint_option_0_4(b, l + 1)) && r;
    // The closing parenthesis is the last step and is not wrapped in report_error_; for a pinned
    // section, exit_section_ deals with that final failure itself.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [ FOR index_hint_for_clause ]
  private static boolean index_hint_option_0_2(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_0_2")) {
      return false;
    }
    // Optional FOR part; its own pin handles errors after FOR.
    index_hint_for_clause(b, l + 1);
    //noinspection SimplifiableIfStatement
    return true;
  }

  // { index_reference_list }
  private static boolean index_hint_option_0_4(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_0_4")) {
      return false;
    }
    // The list result is ignored, which is what makes an empty USE list valid.
    index_ref_list(b, l + 1);
    //noinspection SimplifiableIfStatement
    return true;
  }

  // IGNORE index_key [ FOR index_hint_for_clause ]
  //               { index_reference_list } )
  private static boolean index_hint_option_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    // IGNORE pins this form just as USE pins the first.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_IGNORE);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, index_key(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, index_hint_option_1_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN)) && r;
    // Unlike USE, IGNORE needs at least one index in the list; an empty list is reported as an
    // error.
    r = p && SqlGeneratedParserUtil.report_error_(b, index_ref_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [ FOR index_hint_for_clause ]
  private static boolean index_hint_option_1_2(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_1_2")) {
      return false;
    }
    index_hint_for_clause(b, l + 1);
    //noinspection SimplifiableIfStatement
    return true;
  }

  // FORCE index_key [ FOR index_hint_for_clause ]
  //               { index_reference_list } )
  private static boolean index_hint_option_2(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_2")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    // FORCE pins this form; its body matches the IGNORE form step for step.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FORCE);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, index_key(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, index_hint_option_2_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN)) && r;
    // FORCE also needs at least one index.
    r = p && SqlGeneratedParserUtil.report_error_(b, index_ref_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [ FOR index_hint_for_clause ]
  private static boolean index_hint_option_2_2(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_2_2")) {
      return false;
    }
    index_hint_for_clause(b, l + 1);
    //noinspection SimplifiableIfStatement
    return true;
  }

  // index_hint_option { [ , ] index_hint_option }
  static boolean index_hint_option_list(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_list")) {
      return false;
    }
    // The first hint pins the list, so a malformed later hint is reported within this section.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 4, null);
    boolean r, p;
    // Example: "USE INDEX (a) IGNORE KEY FOR JOIN (b)" matches the USE hint here and the IGNORE
    // hint in the loop.
    r = index_hint_option(b, l + 1);
    p = r; // pin = 1
    r = r && index_hint_option_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // { [ , ] index_hint_option }
  private static boolean index_hint_option_list_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_list_1")) {
      return false;
    }
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Every further hint may be preceded by a comma, or follow with no separator at all.
      if (!index_hint_option_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_hint_option_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [ , ] index_hint_option
  private static boolean index_hint_option_list_1_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_list_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The optional comma always returns true, so each pass depends only on whether a hint follows.
    r = index_hint_option_list_1_0_0(b, l + 1);
    // No pin: a comma with no hint after it makes this pass roll back, leaving the comma
    // unconsumed.
    r = r && index_hint_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ , ]
  private static boolean index_hint_option_list_1_0_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_list_1_0_0")) {
      return false;
    }
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    return true;
  }

  /**
   * Matches the INDEX or KEY keyword of an index hint.
   */
  static boolean index_key(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_key")) {
      return false;
    }
    // The multi-token nextTokenIs rejects anything other than INDEX or KEY before a section opens.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MysqlTypes.MYSQL_INDEX, MysqlTypes.MYSQL_KEY)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // INDEX and KEY are accepted as equivalent words.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_INDEX);
    if (!r) {
      r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_KEY);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses one or more comma-separated index names inside a hint's parentheses.
   */
  public static boolean index_ref_list(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_ref_list")) {
      return false;
    }
    // The frame name is used in error messages; the resulting node is MYSQL_REFERENCE_LIST.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<index ref list>");
    boolean r, p;
    // The first name pins the list and is parsed as an SQL_INDEX_REFERENCE.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    p = r; // pin = 1
    // Further ", index" pairs are optional and always return true.
    r = r && index_ref_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // { index_reference_list_option }
  private static boolean index_ref_list_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_ref_list_1")) {
      return false;
    }
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each pass takes one comma and one index name; the loop ends at the first token that is not
      // a comma.
      if (!index_ref_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_ref_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /**
   * Generated parsing rules of the MySQL DML grammar: INSERT statements and join operators.
   */

  /* ********************************************************** */
  // ',' index_reference
  private static boolean index_ref_list_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_ref_list_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    // The comma pins each pair: "IGNORE INDEX (a,)" reports a missing index name but still returns
    // true, and the next pass stops at ")".
    result = consumeToken(builder, MYSQL_COMMA);
    boolean pinned = result; // pin = 1
    // Later names are also SQL_INDEX_REFERENCE elements, like the first.
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // table_op_tail
  static boolean inner_table_op_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "inner_table_op_tail")) return false;
    boolean result;
    // Section modifier 4 wraps table_op_tail for use after queries; table_op_tail always returns
    // true, so this rule only fails when the recursion guard trips.
    Marker marker = enter_section_(builder, level, 4, null);
    // ORDER BY then LIMIT, both optional, so an empty tail still succeeds.
    result = table_op_tail(builder, level + 1);
    exit_section_(builder, level, marker, null, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // insert_dml_instruction_base on_duplicate_keys_action_clause?
  public static boolean insert_dml_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_dml_instruction")) return false;
    boolean result;
    // The frame name appears in errors, and the instruction becomes a MYSQL_DML_INSTRUCTION node.
    Marker marker = enter_section_(builder, level, _NONE_, "<insert dml instruction>");
    // REPLACE shares this base rule through replace_dml_instruction but never gets the ON
    // DUPLICATE KEY UPDATE tail.
    result = insert_dml_instruction_base(builder, level + 1);
    // The ON DUPLICATE KEY UPDATE tail is optional and always returns true, so only the base
    // decides the result.
    result = result && insert_dml_instruction_1(builder, level + 1);
    exit_section_(builder, level, marker, MYSQL_DML_INSTRUCTION, result, false, null);
    return result;
  }

  // on_duplicate_keys_action_clause?
  private static boolean insert_dml_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_dml_instruction_1")) return false;
    // The result is ignored; on_duplicate_keys_action_clause pins only once ON DUPLICATE is seen.
    on_duplicate_keys_action_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // insert_into_clause (set_clause | query_expression | values_expression)
  static boolean insert_dml_instruction_base(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_dml_instruction_base")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    // insert_into_clause returns true even when INTO and the target are missing, because its own
    // optional INTO pins it, so this rule pins at once and reports everything that follows as
    // errors within INSERT.
    result = insert_into_clause(builder, level + 1);
    boolean pinned = result; // pin = 1
    // Exactly one body form is needed after the target.
    result = result && insert_dml_instruction_base_1(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // set_clause | query_expression | values_expression
  private static boolean insert_dml_instruction_base_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_dml_instruction_base_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // SET is tried first, then a query starting with SELECT or "(", then VALUES or VALUE; for
    // "INSERT INTO t (a) VALUES (1)" the first two fail at VALUES and values_expression matches.
    result = set_clause(builder, level + 1);
    // "INSERT INTO t (SELECT 1)" arrives here with "(" still unconsumed, because
    // insert_into_column_list_condition refused to treat "(" SELECT as a column list.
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
    // insert_into_clause_0 always returns true, so this rule is pinned even without INTO: "INSERT
    // t VALUES (1)" is accepted and "INSERT VALUES (1)" reports a missing target.
    result = insert_into_clause_0(builder, level + 1);
    boolean pinned = result; // pin = 1
    // The target is the table, optional partition and optional column list, taken as one unit.
    result = result && insert_into_target(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // [into_keyword]
  private static boolean insert_into_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_into_clause_0")) return false;
    // INTO is optional; its result is ignored.
    consumeToken(builder, MYSQL_INTO);
    return true;
  }

  /* ********************************************************** */
  // !(left_paren select_keyword)
  static boolean insert_into_column_list_condition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_into_column_list_condition")) return false;
    // With no "(" next, the check fails, so insert_into_target_1_0 fails and no column list is
    // tried.
    if (!nextTokenIsFast(builder, MYSQL_LEFT_PAREN)) return false;
    boolean result;
    // Section modifier 16 with a negated result works as a not-predicate: it succeeds only when
    // "(" is not followed by SELECT, and the look-ahead tokens are restored.
    Marker marker = enter_section_(builder, level, 16, null);
    // For "INSERT INTO t (a, b) VALUES ..." the inner check fails on a, so the condition holds and
    // the column list is parsed; for "INSERT INTO t (SELECT ...)" it matches, the condition fails,
    // and "(" is left for query_expression.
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
    // Only the SELECT keyword counts; "((SELECT ...))" starts with two parentheses, so the
    // condition does not block it.
    result = result && consumeToken(builder, MysqlTypes.MYSQL_SELECT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // table_ref_with_partition [insert_into_column_list_condition column_list_as_ref_list]
  public static boolean insert_into_target(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_into_target")) return false;
    boolean result;
    // Section modifier 1, the collapse value, with a frame name; the MYSQL_TABLE_COLUMN_LIST node
    // can be dropped when it would only wrap the table reference with no column list.
    Marker marker = enter_section_(builder, level, 1, "<insert into target>");
    // The table reference and optional PARTITION clause come first; the column list is tried only
    // after them.
    result = table_ref_with_partition(builder, level + 1);
    result = result && insert_into_target_1(builder, level + 1);
    // No pin: if the table reference fails, the section rolls back and insert_into_clause reports
    // the failure under its own pin.
    exit_section_(builder, level, marker, MYSQL_TABLE_COLUMN_LIST, result, false, null);
    return result;
  }

  // [insert_into_column_list_condition column_list_as_ref_list]
  private static boolean insert_into_target_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_into_target_1")) return false;
    // The column list is optional; its result is ignored.
    insert_into_target_1_0(builder, level + 1);
    return true;
  }

  // insert_into_column_list_condition column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_into_target_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // The condition comes first so that "(" SELECT never reaches column_list_as_ref_list.
    result = insert_into_column_list_condition(builder, level + 1);
    // MysqlGeneratedParser.column_list_as_ref_list parses the parenthesized column names.
    result = result && MysqlGeneratedParser.column_list_as_ref_list(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // insert_keyword [low_priority_keyword | delayed_keyword | high_priority_keyword] [ignore_keyword] insert_dml_instruction
  public static boolean insert_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_statement")) return false;
    // Only a statement that starts with INSERT gets past this test.
    if (!nextTokenIs(builder, MysqlTypes.MYSQL_INSERT)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, MysqlTypes.MYSQL_INSERT);
    // insert_statement_1 always returns true, so p is set as soon as INSERT is consumed and no
    // other statement rule gets these tokens.
    result = result && insert_statement_1(builder, level + 1);
    boolean pinned = result; // pin = 2
    // IGNORE comes after the priority keyword, so "INSERT IGNORE LOW_PRIORITY" leaves LOW_PRIORITY
    // for the instruction, which then reports it.
    result = result && report_error_(builder, insert_statement_2(builder, level + 1));
    // The instruction runs whenever p is set, even if IGNORE reported an error.
    result = pinned && insert_dml_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, MYSQL_INSERT_STATEMENT, result, pinned, null);
    return result || pinned;
  }

  // [low_priority_keyword | delayed_keyword | high_priority_keyword]
  private static boolean insert_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_statement_1")) return false;
    // At most one priority keyword is taken; the result is ignored.
    insert_statement_1_0(builder, level + 1);
    return true;
  }

  // low_priority_keyword | delayed_keyword | high_priority_keyword
  private static boolean insert_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_statement_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // LOW_PRIORITY, DELAYED and HIGH_PRIORITY are mutually exclusive alternatives.
    result = consumeToken(builder, MysqlTypes.MYSQL_LOW_PRIORITY);
    if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_DELAYED);
    if (!result) result = consumeToken(builder, MysqlTypes.MYSQL_HIGH_PRIORITY);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // [ignore_keyword]
  private static boolean insert_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "insert_statement_2")) return false;
    // IGNORE is optional; its result is ignored.
    consumeToken(builder, MysqlTypes.MYSQL_IGNORE);
    return true;
  }

  /* ********************************************************** */
  // into_keyword @variable_reference (',' @variable_reference )*
  static boolean into_variable_inner(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "into_variable_inner")) return false;
    // Only reached from select_into_clause after both INTO OUTFILE and INTO DUMPFILE have failed,
    // so INTO is followed here by a variable.
    if (!nextTokenIs(builder, MysqlTypes.MYSQL_INTO)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MysqlTypes.MYSQL_INTO);
    // Targets are parsed as SQL_VARIABLE_REFERENCE elements, as in "INTO @a, @b".
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    // No pin: if the first variable fails, INTO is rolled back too and select_into_clause fails.
    result = result && into_variable_inner_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (',' @variable_reference )*
  private static boolean into_variable_inner_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "into_variable_inner_2")) return false;
    int pos = current_position_(builder);
    while (true) {
      // Each pass needs a comma and a variable; a trailing comma is rolled back and the loop ends.
      if (!into_variable_inner_2_0(builder, level + 1)) break;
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
    // parseTokens rolls CROSS back if JOIN does not follow, so the second alternative starts from
    // the same token.
    result = parseTokens(builder, 0, MysqlTypes.MYSQL_CROSS, MysqlTypes.MYSQL_JOIN);
    // The second alternative matches "INNER JOIN" or a plain "JOIN".
    if (!result) result = join1_op_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // inner_keyword? join_keyword
  private static boolean join1_op_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join1_op_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // INNER is optional and always returns true, so JOIN decides this alternative.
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
    // A single optional token test with no recursion guard or section, since consumeToken either
    // takes STRAIGHT_JOIN or leaves the position unchanged.
    return consumeToken(builder, MysqlTypes.MYSQL_STRAIGHT_JOIN);
  }

  /* ********************************************************** */
  // left_keyword join_keyword | right_keyword join_keyword | (left_keyword|right_keyword) outer_keyword join_keyword
  static boolean join3_op(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join3_op")) return false;
    // LEFT and RIGHT are the only possible starts; the empty frame name only affects error text.
    if (!nextTokenIs(builder, "", MysqlTypes.MYSQL_LEFT, MysqlTypes.MYSQL_RIGHT)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // parseTokens restores LEFT when JOIN does not follow, so "LEFT OUTER JOIN" fails here, fails
    // the RIGHT form, and is matched by join3_op_2.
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
    // OUTER and JOIN must both follow LEFT or RIGHT; consumeTokens with pin 0 has no partial
    // success, and the section rolls the side keyword back on failure.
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
    // NATURAL must come first; what follows decides whether it is a plain or an outer natural
    // join.
    if (!nextTokenIs(builder, MysqlTypes.MYSQL_NATURAL)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MysqlTypes.MYSQL_NATURAL);
    // After NATURAL, either JOIN or a full LEFT/RIGHT [OUTER] JOIN is accepted, as in "NATURAL
    // LEFT OUTER JOIN".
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
    // join3_op repeats its own LEFT/RIGHT check, so any other token after NATURAL fails and
    // NATURAL is rolled back.
    if (!result) result = join3_op(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // on_keyword value_expression
  public static boolean join_condition_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join_condition_clause")) return false;
    // ON must come first; join_tail also uses this rule for the ON form.
    if (!nextTokenIs(builder, MYSQL_ON)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, MYSQL_ON);
    // ON pins, so "JOIN t2 ON" with no expression keeps a MYSQL_JOIN_CONDITION_CLAUSE node with an
    // error.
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
    // Section modifier 2 is the library's _LEFT_ value, so each join node encloses the element
    // already parsed to its left; from_table_0_1 calls this repeatedly, which nests joins to the
    // left, and "<join>" names the frame in errors.
    Marker marker = enter_section_(builder, level, 2, "<join>");
    // The four forms start with different operator keywords, and each pins on its operator, so the
    // order only matters when an operator is only partly present.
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
    // The operator pins this form, so "a JOIN" followed by something that is not a table is
    // reported instead of rolled back.
    result = join1_op(builder, level + 1);
    boolean pinned = result; // pin = 1
    // For CROSS, INNER or plain JOIN the right side is a single table_factor, so further joins go
    // back to the loop in from_table_0_1 and wrap this one.
    result = result && report_error_(builder, table_factor(builder, level + 1));
    // The ON or USING tail is optional for these joins.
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
    // STRAIGHT_JOIN pins this form.
    result = join2_op(builder, level + 1);
    boolean pinned = result; // pin = 1
    // The right side is a full from_table, so joins after it are absorbed into the right operand
    // instead of returning to the outer loop.
    result = result && report_error_(builder, from_table(builder, level + 1));
    // Only ON is accepted after STRAIGHT_JOIN, and it is optional; USING is not offered here.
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
    // LEFT or RIGHT, with or without OUTER, pins this form.
    result = join3_op(builder, level + 1);
    boolean pinned = result; // pin = 1
    // A full from_table on the right means "a LEFT JOIN b JOIN c ON x ON y" gives b's own join to
    // c its first ON, and y then serves the LEFT JOIN.
    result = result && report_error_(builder, from_table(builder, level + 1));
    // Outer joins require ON or USING; a missing tail is reported as an error inside the pinned
    // section.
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
    // Natural joins take no ON or USING tail; the right side is a full from_table.
    result = result && from_table(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // join_condition_clause | using_clause
  static boolean join_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "join_tail")) return false;
    // Only ON or USING can start a tail, so any other token fails before a section opens.
    if (!nextTokenIs(builder, "", MYSQL_ON, MYSQL_USING)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // ON is tried first; USING is the fallback.
    result = join_condition_clause(builder, level + 1);
    if (!result) result = using_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Parser rules for MySQL DML statements.
   */

  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    // The clause is considered only when LIMIT is the next token.
    if (!nextTokenIs(b, MYSQL_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_LIMIT);
    // Once LIMIT is consumed the clause is pinned, and each later step still runs after an earlier
    // failure.
    p = r; // pin = 1
    // setOn switches the ALLOW_VARIABLES mode on before the count is parsed; its result is
    // reported like any other step.
    r = r && report_error_(b, setOn(b, l+1, "ALLOW_VARIABLES"));
    // The row count comes from parseNumber; the OFFSET or comma form follows.
    r = p && report_error_(b, parseNumber(b, l+1)) && r;
    r = p && report_error_(b, limit_clause_3(b, l+1)) && r;
    // clearIfOn runs whenever LIMIT was consumed, even after earlier failures, because it depends
    // only on p and the earlier r; a malformed LIMIT therefore still reaches the clear step.
    r = p && clearIfOn(b, l+1, "ALLOW_VARIABLES") && r;
    exit_section_(b, l, m, MYSQL_LIMIT_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' number | OFFSET number)?
  private static boolean limit_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_3")) return false;
    // The second number is optional; its result is ignored.
    limit_clause_3_0(b, l + 1);
    return true;
  }

  // ',' number | OFFSET number
  private static boolean limit_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_3_0")) return false;
    Marker m = enter_section_(b);
    // "LIMIT 10, 20" takes the comma form and "LIMIT 20 OFFSET 10" the OFFSET form; each
    // alternative rolls back on failure.
    boolean r = limit_clause_3_0_0(b, l + 1);
    if (!r) r = limit_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' number
  private static boolean limit_clause_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_3_0_0")) return false;
    Marker m = enter_section_(b);
    // No pin: a comma not followed by a number is rolled back, leaving the comma for the caller.
    boolean r = consumeToken(b, MYSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFFSET number
  private static boolean limit_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_3_0_1")) return false;
    Marker m = enter_section_(b);
    // OFFSET must be followed by a number, or the OFFSET token is rolled back.
    boolean r = consumeToken(b, MYSQL_OFFSET);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses a LOAD DATA INFILE statement: optional priority and LOCAL, the file name string,
   * optional REPLACE or IGNORE, INTO TABLE with a target, optional character set, field and line
   * options, an optional IGNORE n LINES, an optional column list and an optional SET clause.
   */
  public static boolean load_data_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement")) return false;
    // Both LOAD statements start with LOAD, so only the test on DATA below tells them apart.
    if (!nextTokenIs(b, MYSQL_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // consumeTokens with pin 2 over two tokens needs both LOAD and DATA, so for LOAD XML it
    // returns false, p stays false, and the section rolls back.
    r = consumeTokens(b, 2, MYSQL_LOAD, MYSQL_DATA);
    // From here the statement is pinned, and every later step runs even after an earlier one
    // failed, each wrapped in report_error_ so the node still covers the whole statement.
    p = r; // pin = 2
    r = r && report_error_(b, load_data_statement_2(b, l+1));
    r = p && report_error_(b, load_data_statement_3(b, l+1)) && r;
    // INFILE is required, followed by the file name that parseString matches.
    r = p && report_error_(b, consumeToken(b, MYSQL_INFILE)) && r;
    r = p && report_error_(b, parseString(b, l+1)) && r;
    r = p && report_error_(b, load_data_statement_6(b, l+1)) && r;
    // consumeTokens with pin -1 reports each of INTO and TABLE that is missing instead of stopping
    // at the first.
    r = p && report_error_(b, consumeTokens(b, -1, MYSQL_INTO, MYSQL_TABLE)) && r;
    // The target table may carry a PARTITION clause but no alias.
    r = p && report_error_(b, table_ref_with_partition(b, l+1)) && r;
    r = p && report_error_(b, load_data_statement_10(b, l+1)) && r;
    // import_export_options always returns true, so the FIELDS and LINES groups are both optional
    // here.
    r = p && report_error_(b, import_export_options(b, l+1)) && r;
    // IGNORE n LINES skips header lines; it is optional and comes after the field and line
    // options.
    r = p && report_error_(b, load_data_statement_12(b, l+1)) && r;
    // The column list, which may name variables, runs under the ALLOW_VARIABLES mode set by
    // columns_and_variables.
    r = p && report_error_(b, columns_and_variables(b, l+1)) && r;
    // The trailing SET clause is optional, so this step reports no error of its own.
    r = p && load_data_statement_14(b, l+1) && r;
    exit_section_(b, l, m, MYSQL_LOAD_DATA_STATEMENT, r, p, null);
    return r || p;
  }

  // (LOW_PRIORITY | CONCURRENT)?
  private static boolean load_data_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_2")) return false;
    // At most one of LOW_PRIORITY and CONCURRENT is taken; the result is ignored.
    load_data_statement_2_0(b, l + 1);
    return true;
  }

  // LOW_PRIORITY | CONCURRENT
  private static boolean load_data_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeToken(b, MYSQL_CONCURRENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL?
  private static boolean load_data_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_3")) return false;
    // LOCAL is optional; its result is ignored.
    consumeToken(b, MYSQL_LOCAL);
    return true;
  }

  // (REPLACE | IGNORE)?
  private static boolean load_data_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_6")) return false;
    // REPLACE or IGNORE before INTO TABLE is optional.
    load_data_statement_6_0(b, l + 1);
    return true;
  }

  // REPLACE | IGNORE
  private static boolean load_data_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MYSQL_REPLACE);
    if (!r) r = consumeToken(b, MYSQL_IGNORE);
    exit_section_(b, m, null, r);
    return r;
  }

  // charset_clause?
  private static boolean load_data_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_10")) return false;
    // The optional character set clause comes from MysqlDdlParsing.charset_clause.
    MysqlDdlParsing.charset_clause(b, l + 1);
    return true;
  }

  // (IGNORE number LINES)?
  private static boolean load_data_statement_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_12")) return false;
    load_data_statement_12_0(b, l + 1);
    return true;
  }

  // IGNORE number LINES
  private static boolean load_data_statement_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_12_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // IGNORE, a number and LINES are all required for this part; "IGNORE 1" with no LINES is
    // rolled back as a whole.
    r = consumeToken(b, MYSQL_IGNORE);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, MYSQL_LINES);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_clause?
  private static boolean load_data_statement_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_14")) return false;
    set_clause(b, l + 1);
    return true;
  }

  /**
   * Parses LOAD XML with the same opening as LOAD DATA, then an optional ROWS IDENTIFIED BY
   * string, an optional IGNORE n LINES or ROWS, an optional column list and an optional SET
   * clause.
   */
  public static boolean load_xml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement")) return false;
    if (!nextTokenIs(b, MYSQL_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // LOAD and XML are both required before the statement pins, as with LOAD DATA.
    r = consumeTokens(b, 2, MYSQL_LOAD, MYSQL_XML);
    p = r; // pin = 2
    r = r && report_error_(b, load_xml_statement_2(b, l+1));
    r = p && report_error_(b, load_xml_statement_3(b, l+1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_INFILE)) && r;
    r = p && report_error_(b, parseString(b, l+1)) && r;
    r = p && report_error_(b, load_xml_statement_6(b, l+1)) && r;
    // Each missing word of INTO TABLE is reported separately.
    r = p && report_error_(b, consumeTokens(b, -1, MYSQL_INTO, MYSQL_TABLE)) && r;
    r = p && report_error_(b, table_ref_with_partition(b, l+1)) && r;
    r = p && report_error_(b, load_xml_statement_10(b, l+1)) && r;
    // Unlike LOAD DATA there are no FIELDS or LINES options; ROWS IDENTIFIED BY comes in their
    // place.
    r = p && report_error_(b, load_xml_statement_11(b, l+1)) && r;
    r = p && report_error_(b, load_xml_statement_12(b, l+1)) && r;
    // The column list is optional here, wrapped once more in load_xml_statement_13.
    r = p && report_error_(b, load_xml_statement_13(b, l+1)) && r;
    r = p && load_xml_statement_14(b, l+1) && r;
    exit_section_(b, l, m, MYSQL_LOAD_XML_STATEMENT, r, p, null);
    return r || p;
  }

  // (LOW_PRIORITY | CONCURRENT)?
  private static boolean load_xml_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_2")) return false;
    load_xml_statement_2_0(b, l + 1);
    return true;
  }

  // LOW_PRIORITY | CONCURRENT
  private static boolean load_xml_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeToken(b, MYSQL_CONCURRENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL?
  private static boolean load_xml_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_3")) return false;
    consumeToken(b, MYSQL_LOCAL);
    return true;
  }

  // (REPLACE | IGNORE)?
  private static boolean load_xml_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_6")) return false;
    load_xml_statement_6_0(b, l + 1);
    return true;
  }

  // REPLACE | IGNORE
  private static boolean load_xml_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MYSQL_REPLACE);
    if (!r) r = consumeToken(b, MYSQL_IGNORE);
    exit_section_(b, m, null, r);
    return r;
  }

  // charset_clause?
  private static boolean load_xml_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_10")) return false;
    MysqlDdlParsing.charset_clause(b, l + 1);
    return true;
  }

  // (ROWS IDENTIFIED BY string)?
  private static boolean load_xml_statement_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_11")) return false;
    load_xml_statement_11_0(b, l + 1);
    return true;
  }

  // ROWS IDENTIFIED BY string
  private static boolean load_xml_statement_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_11_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROWS, IDENTIFIED and BY must all be present, or the part is rolled back.
    r = consumeTokens(b, 0, MYSQL_ROWS, MYSQL_IDENTIFIED, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IGNORE number (LINES | ROWS)?)?
  private static boolean load_xml_statement_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_12")) return false;
    load_xml_statement_12_0(b, l + 1);
    return true;
  }

  // IGNORE number (LINES | ROWS)?
  private static boolean load_xml_statement_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_12_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_IGNORE);
    r = r && parseNumber(b, l + 1);
    // After IGNORE n, either LINES or ROWS may follow, or neither.
    r = r && load_xml_statement_12_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LINES | ROWS)?
  private static boolean load_xml_statement_12_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_12_0_2")) return false;
    load_xml_statement_12_0_2_0(b, l + 1);
    return true;
  }

  // LINES | ROWS
  private static boolean load_xml_statement_12_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_12_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MYSQL_LINES);
    if (!r) r = consumeToken(b, MYSQL_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // columns_and_variables?
  private static boolean load_xml_statement_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_13")) return false;
    // The result is ignored, so a missing column list is never an error.
    columns_and_variables(b, l + 1);
    return true;
  }

  // set_clause?
  private static boolean load_xml_statement_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_14")) return false;
    set_clause(b, l + 1);
    return true;
  }

  /**
   * Parses the brace form "{ OJ from_table }", giving it a MYSQL_JOIN_EXPRESSION node like a comma
   * list or join.
   */
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    // Only "{" can start this form.
    if (!nextTokenIs(b, MYSQL_LEFT_BRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_LEFT_BRACE);
    // The word after "{" may be the OJ token or any identifier that consumeIdentifier accepts.
    r = r && oj_join_expression_1(b, l + 1);
    // The inner from_table carries the joins, as in "{ OJ t1 LEFT OUTER JOIN t2 ON t1.a = t2.a }".
    r = r && from_table(b, l + 1);
    // The pin is placed after the inner from_table, so only a missing "}" is reported; a failure
    // before that rolls back the brace too.
    p = r; // pin = 3
    r = r && consumeToken(b, MYSQL_RIGHT_BRACE);
    exit_section_(b, l, m, MYSQL_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  // OJ | identifier
  private static boolean oj_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression_1")) return false;
    Marker m = enter_section_(b);
    // OJ is tried before the general identifier.
    boolean r = consumeToken(b, MYSQL_OJ);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses ON DUPLICATE KEY UPDATE with its assignments; the resulting node is MYSQL_SET_CLAUSE,
   * the same type set_clause produces.
   */
  public static boolean on_duplicate_keys_action_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_duplicate_keys_action_clause")) return false;
    // ON must be next; the pin below requires DUPLICATE as well.
    if (!nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // ON DUPLICATE both need to match before the clause pins, so an ON that is not followed by
    // DUPLICATE is rolled back.
    r = on_duplicate_keys_action_clause_0(b, l + 1);
    p = r; // pin = 1
    // consumeTokens with pin -1 reports KEY and UPDATE separately when missing.
    r = r && report_error_(b, consumeTokens(b, -1, MYSQL_KEY, MYSQL_UPDATE));
    // The assignments use the same list rule as SET.
    r = p && set_assignment_list(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_SET_CLAUSE, r, p, null);
    return r || p;
  }

  // ON DUPLICATE
  private static boolean on_duplicate_keys_action_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_duplicate_keys_action_clause_0")) return false;
    Marker m = enter_section_(b);
    // consumeTokens with pin 0 needs both tokens; the section rolls back ON when DUPLICATE is
    // absent.
    boolean r = consumeTokens(b, 0, MYSQL_ON, MYSQL_DUPLICATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses "HANDLER t OPEN [[AS] alias]" and marks it as a MYSQL_DECLARE_STATEMENT node.
   */
  public static boolean open_handler_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_handler_statement")) return false;
    if (!nextTokenIs(b, MYSQL_HANDLER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_HANDLER);
    // No pin: if neither open form matches, HANDLER is rolled back and handler_statement tries
    // other_handler_statement.
    r = r && open_handler_statement_1(b, l + 1);
    exit_section_(b, m, MYSQL_DECLARE_STATEMENT, r);
    return r;
  }
  /**
   * Recovery adapter for the parenthesized query and table items: exit_section_ skips tokens while
   * MysqlGeneratedParser.paren_semicolon_recover returns true.
   */
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlGeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };
  /**
   * Adapter passing parenthesized_table_item_0_1 to withCleared as its first parser argument.
   */
  static final GeneratedParserUtilBase.Parser parenthesized_table_item_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlDmlParsing.parenthesized_table_item_0_1(b, l + 1);
    }
  };
  /**
   * Adapter passing parenthesized_table_item_0_2 to withCleared as its second parser argument.
   */
  static final GeneratedParserUtilBase.Parser parenthesized_table_item_0_2_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlDmlParsing.parenthesized_table_item_0_2(b, l + 1);
    }
  };

  // handler_alias_definition | table_reference OPEN
  private static boolean open_handler_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "open_handler_statement_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The alias form is tried first; without an identifier after OPEN it rolls back.
    boolean r = handler_alias_definition(b, l + 1);
    // The plain form then reparses the table and OPEN.
    if (!r) r = open_handler_statement_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_reference OPEN
  private static boolean open_handler_statement_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "open_handler_statement_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The table is an SQL_TABLE_REFERENCE, as in the alias form.
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_OPEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  ORDER BY order_expression (COMMA order_expression)*
  */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    // Only a clause that starts with ORDER gets past this check.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_ORDER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    // consumeTokens with pin 1 accepts ORDER alone, reporting a missing BY as an error.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, MysqlTypes.MYSQL_ORDER, MysqlTypes.MYSQL_BY);
    p = r;
    // The first sort item is required; a missing one is reported and the comma list is still
    // tried.
    r = r && SqlGeneratedParserUtil.report_error_(b, order_expression(b, l + 1));
    // Further items after commas are optional.
    r = p && order_by_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_ORDER_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (COMMA order_expression)*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each pass takes one comma and one item; the loop ends at the first token that does not
      // start a pass.
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA order_expression
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // No pin: a trailing comma is rolled back.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    r = r && order_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  value_expression (ASC | DESC)? (NULLS (FIRST | LAST))?
  */
  static boolean order_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Example: "a DESC NULLS LAST" matches the expression here, DESC in order_expression_1 and
    // NULLS LAST in order_expression_2.
    boolean r = MysqlExpressionParsing.value_expression(b, l + 1);
    // Both suffixes are optional and always return true, so only the expression can fail this
    // rule.
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1")) return false;
    order_expression_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_expression_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DESC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean order_expression_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2")) return false;
    order_expression_2_0(b, l + 1);
    return true;
  }

  // NULLS (FIRST | LAST)
  private static boolean order_expression_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NULLS must be followed by FIRST or LAST; "NULLS" alone is rolled back.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_NULLS);
    r = r && order_expression_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean order_expression_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LAST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  HANDLER table_reference handler_statement_clause
  */
  public static boolean other_handler_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_handler_statement")) return false;
    // Reached only after open_handler_statement failed on the same HANDLER token.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_HANDLER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_HANDLER);
    // The table reference is part of the pin, so "HANDLER" with no table fails and rolls back.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // From here the statement is pinned: "HANDLER t" with a bad clause keeps its
    // MYSQL_HANDLER_STATEMENT node and reports the error.
    p = r;
    // The clause must be READ in one of its forms, or CLOSE.
    r = r && handler_statement_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_HANDLER_STATEMENT, r, p, null);
    return r || p;
  }

  /*
  LEFT_PAREN parenthesized_query_item RIGHT_PAREN
  */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    // Only "(" can start a parenthesized query.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    // The opening parenthesis pins, so a malformed inner query is reported in this node and
    // query_primary does not try anything else.
    p = r;
    // The inner item runs with its own recovery, so the closing parenthesis can still be matched
    // after an inner error.
    r = r && SqlGeneratedParserUtil.report_error_(b, parenthesized_query_item(b, l + 1));
    // The closing ")" is required, and its absence is reported through the pinned exit.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  /*
  simple_query_expression inner_table_op_tail
  */
  static boolean parenthesized_query_item(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_item")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // A SELECT-started query only; nested parentheses reach here through query_primary's second
    // alternative, not this rule.
    boolean r = simple_query_expression(b, l + 1);
    // ORDER BY and LIMIT may appear inside the parentheses, as in "(SELECT a FROM t ORDER BY a
    // LIMIT 1) UNION ...".
    r = r && inner_table_op_tail(b, l + 1);
    // When the item fails, tokens are skipped while paren_semicolon_recover holds, so parsing
    // resumes before the closing parenthesis or the statement end.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /*
  LEFT_PAREN parenthesized_table_item RIGHT_PAREN
  */
  public static boolean parenthesized_table_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_expression")) return false;
    // Only "(" can start a parenthesized table expression.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    // The opening parenthesis pins this rule.
    p = r;
    // The inner item runs with the from_top mode cleared.
    r = r && SqlGeneratedParserUtil.report_error_(b, parenthesized_table_item(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    // The node is MYSQL_PARENTHESIZED_TABLE_EXPRESSION; an optional alias may follow it in
    // table_factor_1.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_PARENTHESIZED_TABLE_EXPRESSION, r, p, null);
    return r || p;
  }

  /*
  <<withCleared "from_top" (&SELECT query_expression | table_references) (simple_query_expression | table_references)>>
  */
  static boolean parenthesized_table_item(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_item")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // withCleared receives two parsers: one tries a full query_expression when SELECT comes next
    // and otherwise table references, the other tries a simple_query_expression and otherwise
    // table references; the from_top mode set by from_clause is cleared for this nested content.
    boolean r = SqlGeneratedParserUtil.withCleared(b, l + 1, "from_top", parenthesized_table_item_0_1_parser_, parenthesized_table_item_0_2_parser_);
    // This has the same recovery as the parenthesized query item, so errors inside the parentheses
    // do not swallow the closing paren.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  // &SELECT query_expression | table_references
  private static boolean parenthesized_table_item_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_item_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The SELECT look-ahead alternative is tried first; table_references is the fallback.
    boolean r = parenthesized_table_item_0_1_0(b, l + 1);
    if (!r) r = table_references(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &SELECT query_expression
  private static boolean parenthesized_table_item_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_item_0_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The look-ahead must succeed before query_expression runs; it consumes nothing, so
    // query_expression still sees SELECT as its first token.
    boolean r = parenthesized_table_item_0_1_0_0(b, l + 1);
    r = r && query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &SELECT
  private static boolean parenthesized_table_item_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_item_0_1_0_0")) return false;
    // Modifier 8 is the library's _AND_ value: a positive look-ahead whose consumed token is
    // restored on exit, matching the &SELECT in the grammar comment.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 8, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_SELECT);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // simple_query_expression | table_references
  private static boolean parenthesized_table_item_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_item_0_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A simple query is tried before table references; for "(t1 JOIN t2)" the simple query fails
    // on t1, which is not SELECT, and table_references parses it.
    boolean r = simple_query_expression(b, l + 1);
    if (!r) r = table_references(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  PARTITION LEFT_PAREN partition_reference (COMMA partition_reference)* RIGHT_PAREN
  */
  public static boolean partition_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_clause")) return false;
    // Only a clause that starts with PARTITION gets past this check.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 4, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_PARTITION);
    // PARTITION pins; the remaining steps still run after earlier failures.
    p = r;
    // For "PARTITION p1)" the missing "(" is reported, and p1 is still parsed as a partition
    // reference.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN));
    // Partition names are SQL_PARTITION_REFERENCE elements.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, partition_clause_3(b, l + 1)) && r;
    // The closing ")" is the last step, handled by the pinned exit when missing.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_PARTITION_CLAUSE, r, p, null);
    return r || p;
  }

  // (COMMA partition_reference)*
  private static boolean partition_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_clause_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each pass takes a comma and a partition name; a trailing comma is rolled back.
      if (!partition_clause_3_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "partition_clause_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA partition_reference
  private static boolean partition_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_clause_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  PROCEDURE database_function
  */
  public static boolean procedure_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_clause")) return false;
    // Only a clause that starts with PROCEDURE gets past this check.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_PROCEDURE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_PROCEDURE);
    // PROCEDURE pins, so a malformed function after it is reported in the MYSQL_PROCEDURE_CLAUSE
    // node.
    p = r;
    // The procedure is parsed by parseDatabaseFunction, the same call CALL uses.
    r = r && SqlGeneratedParserUtil.parseDatabaseFunction(b, l + 1, true);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_PROCEDURE_CLAUSE, r, p, null);
    return r || p;
  }

  /*
  query_primary union_expression* inner_table_op_tail
  */
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    // A query must start with "(" or SELECT; the frame name appears in errors.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<query expression>", new IElementType[]{MysqlTypes.MYSQL_LEFT_PAREN, MysqlTypes.MYSQL_SELECT})) return false;
    // Modifier 1 is the collapse value, so a query with no UNION or tail is not wrapped in an
    // extra MYSQL_QUERY_EXPRESSION node.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<query expression>");
    // Example: "SELECT 1 UNION ALL SELECT 2 ORDER BY 1 LIMIT 5" matches SELECT 1 here, the union
    // in the loop, and the ORDER BY and LIMIT in the tail, which therefore apply to the whole
    // union.
    boolean r = query_primary(b, l + 1);
    r = r && query_expression_1(b, l + 1);
    // ORDER BY and LIMIT come after all UNION parts, not inside each primary.
    r = r && inner_table_op_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // union_expression*
  private static boolean query_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each UNION part is a left-extending node, so the loop builds (A UNION B) UNION C.
      if (!union_expression(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "query_expression_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /*
  simple_query_expression
  | parenthesized_query_expression
  */
  static boolean query_primary(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_primary")) return false;
    // The same two starting tokens as query_expression; the empty frame name only affects error
    // text.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{MysqlTypes.MYSQL_LEFT_PAREN, MysqlTypes.MYSQL_SELECT})) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The SELECT form is tried first; for "(" it fails at its own SELECT test, and the
    // parenthesized form runs.
    boolean r = simple_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  insert_dml_instruction_base
  */
  public static boolean replace_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "replace_dml_instruction")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<replace dml instruction>");
    // Only the shared INSERT body; REPLACE takes no ON DUPLICATE KEY UPDATE tail.
    boolean r = insert_dml_instruction_base(b, l + 1);
    // The frame name appears in errors; the node is MYSQL_DML_INSTRUCTION, as for INSERT.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_DML_INSTRUCTION, r, false, null);
    return r;
  }

  /*
  REPLACE (LOW_PRIORITY | DELAYED)? replace_dml_instruction
  */
  public static boolean replace_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "replace_statement")) return false;
    // Only a statement that starts with REPLACE gets past this check.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_REPLACE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_REPLACE);
    // replace_statement_1 always returns true, so the statement pins as soon as REPLACE is
    // consumed.
    r = r && replace_statement_1(b, l + 1);
    p = r;
    // The instruction itself pins on insert_into_clause, which always succeeds, so after REPLACE
    // every error is reported inside this statement.
    r = r && replace_dml_instruction(b, l + 1);
    // REPLACE statements get the same MYSQL_INSERT_STATEMENT node type as INSERT.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_INSERT_STATEMENT, r, p, null);
    return r || p;
  }

  // (LOW_PRIORITY | DELAYED)?
  private static boolean replace_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "replace_statement_1")) return false;
    replace_statement_1_0(b, l + 1);
    return true;
  }

  // LOW_PRIORITY | DELAYED
  private static boolean replace_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "replace_statement_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Only LOW_PRIORITY or DELAYED are accepted; REPLACE has no HIGH_PRIORITY and no IGNORE.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LOW_PRIORITY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DELAYED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter passing comma_row_constructor to parseAsTree as a GeneratedParserUtilBase.Parser.
   */
  final static GeneratedParserUtilBase.Parser comma_row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_row_constructor(b, l + 1);
    }
  };

  // empty_paren_expression | value_paren_expression
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor")) return false;
    // A row always starts with "(".
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // "()" is tried first because value_paren_expression is not shown accepting an empty pair; a
    // non-empty row falls through.
    r = empty_paren_expression(b, l + 1);
    // A non-empty row, parsed by MysqlExpressionParsing.value_paren_expression.
    if (!r) r = MysqlExpressionParsing.value_paren_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_row_constructor, parsed as a tree
  public static boolean row_constructor_comma_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_comma_expression")) return false;
    boolean r;
    // A left-extending section with a frame name; this section itself marks no element type, and
    // the comma-plus-row repetition is handed to parseAsTree.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, "<row constructor comma expression>");
    // parseAsTree is given comma_row_constructor_parser_, so each further ", (row)" after the
    // first row is matched through comma_row_constructor.
    r = SqlGeneratedParserUtil.parseAsTree(b, l + 1, comma_row_constructor_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // row_constructor_list_0 row_constructor row_constructor_comma_expression?
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // row_constructor_list_0 always returns true, so this list pins before any token is read, and
    // VALUES followed by no "(" reports the missing row here instead of failing.
    r = row_constructor_list_0(b, l + 1);
    p = r; // pin = 1
    // The first row is required; example "VALUES (1, 2), (3, 4)" matches (1, 2) here and the rest
    // in the comma expression.
    r = r && SqlGeneratedParserUtil.report_error_(b, row_constructor(b, l + 1));
    // Further rows are optional and always return true.
    r = p && row_constructor_list_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // always matches
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  // row_constructor_comma_expression?
  private static boolean row_constructor_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list_2")) return false;
    // The result is ignored, so a single row is enough.
    row_constructor_comma_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(<<reservedKeywordCondition>> | FOR | FROM | INTO | LIMIT | LOCK | ON | ORDER | PROCEDURE | UNION | WITH)
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    // Not-predicate: select_alias_definition uses it to refuse a reserved keyword or a listed
    // clause keyword as a column alias, and the token is never consumed.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_, null);
    r = !select_alias_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>> | FOR|FROM|INTO|LIMIT|LOCK|ON|ORDER|PROCEDURE|UNION|WITH
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // For "SELECT a FROM t" the alias attempt after a meets FROM, so no alias is taken and FROM is
    // left for table_expression.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    // These words can follow a select target and start another clause, so they are refused as
    // aliases even where they are not reserved keywords.
    if (!r) r = consumeTokenFast(b, MYSQL_FOR);
    if (!r) r = consumeTokenFast(b, MYSQL_FROM);
    if (!r) r = consumeTokenFast(b, MYSQL_INTO);
    if (!r) r = consumeTokenFast(b, MYSQL_LIMIT);
    if (!r) r = consumeTokenFast(b, MYSQL_LOCK);
    if (!r) r = consumeTokenFast(b, MYSQL_ON);
    if (!r) r = consumeTokenFast(b, MYSQL_ORDER);
    if (!r) r = consumeTokenFast(b, MYSQL_PROCEDURE);
    if (!r) r = consumeTokenFast(b, MYSQL_UNION);
    if (!r) r = consumeTokenFast(b, MYSQL_WITH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS? select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // _LEFT_ makes the MYSQL_SELECT_ALIAS_DEFINITION node enclose the value expression just before
    // it.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, "<select alias definition>");
    // AS is optional and the keyword check applies either way, so "SELECT a AS from" is refused
    // and rolled back.
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    // The alias is an identifier; a failure rolls back AS as well.
    r = r && parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_SELECT_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, MYSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // SELECT select_option* select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_clause")) return false;
    // Only a clause that starts with SELECT gets past this check.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_SELECT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_SELECT);
    // SELECT pins the clause, so simple_query_expression succeeds whenever SELECT is present, even
    // if the target list is malformed.
    p = r; // pin = 1
    // Options come before the target list, in any number and order.
    r = r && report_error_(b, select_clause_1(b, l + 1));
    // The target list is required and runs even when an option step reported an error.
    r = p && select_target_list(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_SELECT_CLAUSE, r, p, null);
    return r || p;
  }

  // select_option*
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1")) return false;
    while (true) {
      // The position is captured at the top of each pass for the empty-match guard.
      int c = SqlGeneratedParserUtil.current_position_(b);
      // Example: "SELECT DISTINCT SQL_NO_CACHE a" matches DISTINCT and SQL_NO_CACHE in two passes;
      // the loop stops at a.
      if (!select_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "select_clause_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // HIGH_PRIORITY | STRAIGHT_JOIN | SQL_SMALL_RESULT | SQL_BIG_RESULT | SQL_BUFFER_RESULT | SQL_CACHE | SQL_NO_CACHE | SQL_CALC_FOUND_ROWS
  static boolean select_extra_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_extra_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each option is a single token, so the order of the checks does not matter.
    r = consumeToken(b, MYSQL_HIGH_PRIORITY);
    if (!r) r = consumeToken(b, MYSQL_STRAIGHT_JOIN);
    if (!r) r = consumeToken(b, MYSQL_SQL_SMALL_RESULT);
    if (!r) r = consumeToken(b, MYSQL_SQL_BIG_RESULT);
    if (!r) r = consumeToken(b, MYSQL_SQL_BUFFER_RESULT);
    if (!r) r = consumeToken(b, MYSQL_SQL_CACHE);
    if (!r) r = consumeToken(b, MYSQL_SQL_NO_CACHE);
    if (!r) r = consumeToken(b, MYSQL_SQL_CALC_FOUND_ROWS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INTO OUTFILE string charset_clause? import_export_options | INTO DUMPFILE string | into_variable_inner
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause")) return false;
    // All three forms start with INTO, so anything else fails before a section opens.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_INTO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // OUTFILE is tried first, then DUMPFILE, then variables; each of the first two consumes INTO
    // and rolls it back when the next word differs, so the next form starts at INTO again.
    r = select_into_clause_0(b, l + 1);
    if (!r) r = select_into_clause_1(b, l + 1);
    if (!r) r = into_variable_inner(b, l + 1);
    // The plain section gives the MYSQL_SELECT_INTO_CLAUSE node only on success.
    SqlGeneratedParserUtil.exit_section_(b, m, MYSQL_SELECT_INTO_CLAUSE, r);
    return r;
  }

  // INTO OUTFILE string charset_clause? import_export_options
  private static boolean select_into_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // INTO OUTFILE needs both tokens and then the file name string.
    r = consumeTokens(b, 0, MYSQL_INTO, MYSQL_OUTFILE);
    r = r && parseString(b, l + 1);
    // The character set is optional; the export options that follow always return true.
    r = r && select_into_clause_0_3(b, l + 1);
    r = r && import_export_options(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // charset_clause?
  private static boolean select_into_clause_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_0_3")) return false;
    MysqlDdlParsing.charset_clause(b, l + 1);
    return true;
  }

  // INTO DUMPFILE string
  private static boolean select_into_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // INTO DUMPFILE and a file name; no options follow this form.
    r = consumeTokens(b, 0, MYSQL_INTO, MYSQL_DUMPFILE);
    r = r && parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL | DISTINCTROW | DISTINCT | select_extra_option
  public static boolean select_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The keyword forms are tried before the extra options; each success is a MYSQL_SELECT_OPTION
    // node.
    r = select_option_0(b, l + 1);
    if (!r) r = select_extra_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, MYSQL_SELECT_OPTION, r);
    return r;
  }

  // ALL | DISTINCTROW | DISTINCT
  private static boolean select_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_option_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ALL, DISTINCTROW and DISTINCT are single tokens checked in turn.
    r = consumeToken(b, MYSQL_ALL);
    if (!r) r = consumeToken(b, MYSQL_DISTINCTROW);
    if (!r) r = consumeToken(b, MYSQL_DISTINCT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // query_expression procedure_clause? select_into_clause? (FOR UPDATE | LOCK IN SHARE MODE)?
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement")) return false;
    // A SELECT statement may start with "(" or SELECT; the frame name appears in errors.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<select statement>", MYSQL_LEFT_PAREN, MYSQL_SELECT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<select statement>");
    // The query may include UNIONs and an ORDER BY or LIMIT tail; the rest of the statement
    // follows it.
    r = query_expression(b, l + 1);
    // select_statement_1 always returns true, so p is set whenever the query matched.
    r = r && select_statement_1(b, l + 1);
    p = r; // pin = 2
    // An INTO clause may come here, after PROCEDURE, besides the position inside
    // simple_query_expression.
    r = r && report_error_(b, select_statement_2(b, l + 1));
    // Example: "SELECT a FROM t FOR UPDATE" ends with FOR UPDATE matched here.
    r = p && select_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_SELECT_STATEMENT, r, p, null);
    return r || p;
  }

  // procedure_clause?
  private static boolean select_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_1")) return false;
    procedure_clause(b, l + 1);
    return true;
  }

  // select_into_clause?
  private static boolean select_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_2")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // (FOR UPDATE | LOCK IN SHARE MODE)?
  private static boolean select_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_3")) return false;
    select_statement_3_0(b, l + 1);
    return true;
  }

  // FOR UPDATE | LOCK IN SHARE MODE
  private static boolean select_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // parseTokens restores FOR when UPDATE does not follow, so the LOCK form starts from the same
    // token.
    r = parseTokens(b, 0, MYSQL_FOR, MYSQL_UPDATE);
    // All four of LOCK IN SHARE MODE are needed; any missing word rolls the whole form back.
    if (!r) r = parseTokens(b, 0, MYSQL_LOCK, MYSQL_IN, MYSQL_SHARE, MYSQL_MODE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition?
  static boolean select_target(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each target is an expression with an optional alias.
    r = MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target_1")) return false;
    // The alias is optional; its result is ignored.
    select_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_target (COMMA select_target)*
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = select_target(b, l + 1);
    // The first target pins the list.
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA select_target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1")) return false;
    while (true) {
      // The position is captured at the top of each pass.
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
    }
    return true;
  }

  // COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // The comma pins each pass: for "SELECT a, FROM t" the missing target is reported, true is
    // returned, and the next pass stops at FROM, which table_expression then parses as usual.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    // clearVariants runs right after the comma, as in the FROM list.
    r = r && report_error_(b, SqlGeneratedParserUtil.clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_expression assign_op value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    // Collapse section with a frame name; the MYSQL_SET_ASSIGNMENT node is dropped when it would
    // only wrap a single finished element covering the same tokens.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, "<set assignment>");
    // The left side comes from parseSimpleExpression with 1 as its third argument; matching it
    // pins the assignment.
    r = parseSimpleExpression(b, l + 1, 1);
    p = r; // pin = 1
    // assign_op comes from MysqlOtherParsing; a missing operator is reported and the value is
    // still parsed.
    r = r && report_error_(b, MysqlOtherParsing.assign_op(b, l + 1));
    // The right side is any value expression.
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_SET_ASSIGNMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_assignment (COMMA set_assignment)*
  static boolean set_assignment_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // The first assignment pins the list.
    r = set_assignment(b, l + 1);
    p = r; // pin = 1
    r = r && set_assignment_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA set_assignment)*
  private static boolean set_assignment_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_list_1")) return false;
    while (true) {
      // The position is captured at the top of each pass.
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!set_assignment_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "set_assignment_list_1", c)) break;
    }
    return true;
  }

  // COMMA set_assignment
  private static boolean set_assignment_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_list_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // A comma pins the next assignment: "SET a = 1," reports a missing assignment and the loop
    // then stops.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, SqlGeneratedParserUtil.clearVariants(b, l + 1));
    r = p && set_assignment(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET set_assignment_list
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_clause")) return false;
    // Only a clause that starts with SET gets past this check; INSERT, UPDATE and both LOAD
    // statements use this rule.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_SET)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_SET);
    // SET pins, so "SET" followed by nothing still yields a MYSQL_SET_CLAUSE node with an error.
    p = r; // pin = 1
    r = r && set_assignment_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_SET_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_clause followed by the rest of the simple query
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression")) return false;
    // Only a query that starts with SELECT gets past this check; parenthesized queries take the
    // other branch of query_primary.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_SELECT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // select_clause pins on SELECT, so this rule succeeds whenever SELECT is present.
    r = select_clause(b, l + 1);
    // An INTO clause may come right after the select list, before FROM.
    r = r && simple_query_expression_1(b, l + 1);
    // FROM and the clauses after it are optional, so "SELECT 1" is a complete simple query.
    r = r && simple_query_expression_2(b, l + 1);
    // The plain section gives the MYSQL_SIMPLE_QUERY_EXPRESSION node on success.
    SqlGeneratedParserUtil.exit_section_(b, m, MYSQL_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  /**
   * MySQL DML grammar rules: table expressions, table references and aliases,
   * the UNION, UPDATE, VALUES, TRUNCATE and WHERE constructs, and the parser
   * adapters used by those rules.
   */
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    // Optional INTO in the "SELECT a INTO @x FROM t" position; the result is ignored.
    select_into_clause(b, l + 1);
    return true;
  }

  private static boolean simple_query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_2")) return false;
    // The FROM part is optional; table_expression itself needs FROM to start.
    table_expression(b, l + 1);
    return true;
  }

  // table_reference partition_clause?
  static boolean simple_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_table_expression")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The table name becomes a MYSQL_TABLE_REFERENCE unless collapsed.
    r = table_reference(b, l + 1);
    // A PARTITION clause is optional after the name.
    r = r && simple_table_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean simple_table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_table_expression_1")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(<<reservedKeywordCondition>>
  //   |MYSQL_LIMIT
  //   |MYSQL_LOW_PRIORITY
  //   |MYSQL_ORDER
  //   |MYSQL_PARTITION
  //   |MYSQL_READ
  //   |MYSQL_USING
  //   |MYSQL_WHERE
  //   |MYSQL_WRITE)
  static boolean table_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_condition")) return false;
    boolean r;
    // Not-predicate used by table_alias_definition; the checked token is never consumed.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !table_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>>
  //   |MYSQL_LIMIT
  //   |MYSQL_LOW_PRIORITY
  //   |MYSQL_ORDER
  //   |MYSQL_PARTITION
  //   |MYSQL_READ
  //   |MYSQL_USING
  //   |MYSQL_WHERE
  //   |MYSQL_WRITE
  private static boolean table_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For "DELETE FROM t WHERE x = 1" the alias attempt after t meets WHERE here, so no alias is
    // taken.
    r = reservedKeywordCondition(b, l + 1);
    // This list differs from the FROM list: it includes PARTITION, READ, WRITE and LOW_PRIORITY,
    // and has no join keywords.
    if (!r) r = consumeTokenFast(b, MYSQL_LIMIT);
    if (!r) r = consumeTokenFast(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeTokenFast(b, MYSQL_ORDER);
    if (!r) r = consumeTokenFast(b, MYSQL_PARTITION);
    if (!r) r = consumeTokenFast(b, MYSQL_READ);
    if (!r) r = consumeTokenFast(b, MYSQL_USING);
    if (!r) r = consumeTokenFast(b, MYSQL_WHERE);
    if (!r) r = consumeTokenFast(b, MYSQL_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS? table_alias_condition identifier
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    // _LEFT_ makes the MYSQL_TABLE_ALIAS_DEFINITION node enclose the table reference just before
    // it.
    Marker m = enter_section_(b, l, _LEFT_, "<table alias definition>");
    // AS is optional and the keyword check applies either way; a failed identifier rolls AS back.
    r = table_alias_definition_0(b, l + 1);
    r = r && table_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, MYSQL_TABLE_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, MYSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // from_clause where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    // A table expression needs FROM; simple_query_expression relies on this to leave it out
    // cheaply.
    if (!nextTokenIs(b, MYSQL_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The FROM clause pins on its own keyword; WHERE, GROUP BY and HAVING are optional and are
    // taken in that order.
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    // ORDER BY and LIMIT are not part of this node; they come from the query-level tail, after any
    // UNION parts.
    r = r && table_expression_3(b, l + 1);
    // The plain section gives the MYSQL_TABLE_EXPRESSION node on success.
    exit_section_(b, m, MYSQL_TABLE_EXPRESSION, r);
    return r;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // simple_table_expression from_alias_definition? index_hint_option_list?
  //   | parenthesized_table_expression from_alias_definition?
  static boolean table_factor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_factor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A named table with optional partition, alias and index hints is tried first; if it fails,
    // the section rolls back and the parenthesized form runs.
    r = table_factor_0(b, l + 1);
    if (!r) r = table_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_table_expression from_alias_definition? index_hint_option_list?
  private static boolean table_factor_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_factor_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The table name and optional PARTITION clause.
    r = simple_table_expression(b, l + 1);
    // The alias is optional and is taken before any index hints.
    r = r && table_factor_0_1(b, l + 1);
    // Index hints are optional and may follow the alias, as in "FROM t AS x USE INDEX (i)".
    r = r && table_factor_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_definition?
  private static boolean table_factor_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_factor_0_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // index_hint_option_list?
  private static boolean table_factor_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_factor_0_2")) return false;
    index_hint_option_list(b, l + 1);
    return true;
  }

  // parenthesized_table_expression from_alias_definition?
  private static boolean table_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_factor_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesized form may hold a subquery or nested table references.
    r = parenthesized_table_expression(b, l + 1);
    // An alias may follow the closing parenthesis; no index hints are offered in this form.
    r = r && table_factor_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_definition?
  private static boolean table_factor_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_factor_1_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // order_by_clause? limit_clause?
  static boolean table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ORDER BY comes before LIMIT; both are optional, so the rule succeeds on empty input.
    r = table_op_tail_0(b, l + 1);
    r = r && table_op_tail_1(b, l + 1);
    // The plain section never rolls back here, since both steps always return true.
    exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause?
  private static boolean table_op_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_op_tail_0")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // limit_clause?
  private static boolean table_op_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_op_tail_1")) return false;
    limit_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>> table_alias_definition?
  static boolean table_or_table_alias(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The table name, parsed as an SQL_TABLE_REFERENCE with no extra wrapper node.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // The alias is optional; table_alias_condition decides which words cannot be it.
    r = r && table_or_table_alias_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition?
  private static boolean table_or_table_alias_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>> partition_clause?
  static boolean table_ref_with_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_with_partition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Used for the INSERT and LOAD targets: a name and an optional PARTITION clause, with no
    // alias.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_ref_with_partition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean table_ref_with_partition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_with_partition_1")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>>
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    // Collapse section with a frame name; the MYSQL_TABLE_REFERENCE node is dropped when it would
    // only wrap one finished element covering the same tokens.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<table reference>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, MYSQL_TABLE_REFERENCE, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // comma_join_expression
  static boolean table_references(PsiBuilder b, int l) {
    // No guard or section of its own: it passes straight through to comma_join_expression, adding
    // one to the level.
    return comma_join_expression(b, l + 1);
  }

  /* ********************************************************** */
  // MYSQL_TRUNCATE MYSQL_TABLE? <<parseReference SQL_TABLE_REFERENCE>>
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    // Only a statement that starts with TRUNCATE gets past this check.
    if (!nextTokenIs(b, MYSQL_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_TRUNCATE);
    // truncate_table_statement_1 always returns true, so the statement pins right after TRUNCATE,
    // with or without TABLE.
    r = r && truncate_table_statement_1(b, l + 1);
    p = r; // pin = 2
    // The table name is required; a missing one is reported in the MYSQL_TRUNCATE_TABLE_STATEMENT
    // node.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, MYSQL_TRUNCATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // MYSQL_TABLE?
  private static boolean truncate_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_1")) return false;
    // TABLE is optional; its result is ignored.
    consumeToken(b, MYSQL_TABLE);
    return true;
  }

  /* ********************************************************** */
  // union_op query_primary
  public static boolean union_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression")) return false;
    // Only a part that starts with UNION gets past this check.
    if (!nextTokenIs(b, MYSQL_UNION)) return false;
    boolean r, p;
    // _LEFT_ makes each MYSQL_UNION_EXPRESSION enclose what was parsed before it, so "SELECT 1
    // UNION SELECT 2 UNION SELECT 3" nests as ((1 UNION 2) UNION 3).
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = union_op(b, l + 1);
    // The UNION keyword with its optional modifier pins the part, so a missing query after UNION
    // is reported here.
    p = r; // pin = 1
    // The right side is a single primary, simple or parenthesized; it takes no ORDER BY or LIMIT
    // of its own outside parentheses.
    r = r && query_primary(b, l + 1);
    exit_section_(b, l, m, MYSQL_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MYSQL_UNION all_distinct
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    if (!nextTokenIs(b, MYSQL_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_UNION);
    // all_distinct always returns true, so UNION alone completes the operator.
    r = r && all_distinct(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_references set_clause where_clause? table_op_tail
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    // The frame name appears in errors; the node is MYSQL_DML_INSTRUCTION.
    Marker m = enter_section_(b, l, _NONE_, "<update dml instruction>");
    // Table references allow both "UPDATE t SET ..." and the multi-table "UPDATE a JOIN b ON ...
    // SET ..."; matching them pins the instruction.
    r = table_references(b, l + 1);
    p = r; // pin = 1
    // SET is required; a missing one is reported and WHERE and the tail are still tried.
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    // ORDER BY and LIMIT are accepted after WHERE, as in "UPDATE t SET a = 1 WHERE b = 2 ORDER BY
    // c LIMIT 3".
    r = p && table_op_tail(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_UPDATE MYSQL_LOW_PRIORITY? MYSQL_IGNORE? update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    // Only a statement that starts with UPDATE gets past this check.
    if (!nextTokenIs(b, MYSQL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_UPDATE);
    // update_statement_1 always returns true, so the statement pins as soon as UPDATE is consumed.
    r = r && update_statement_1(b, l + 1);
    p = r; // pin = 2
    // IGNORE must follow LOW_PRIORITY when both are present.
    r = r && report_error_(b, update_statement_2(b, l + 1));
    // The instruction runs under the pin even if IGNORE reported an error.
    r = p && update_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_UPDATE_STATEMENT, r, p, null);
    return r || p;
  }

  // MYSQL_LOW_PRIORITY?
  private static boolean update_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_1")) return false;
    consumeToken(b, MYSQL_LOW_PRIORITY);
    return true;
  }

  // MYSQL_IGNORE?
  private static boolean update_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_2")) return false;
    consumeToken(b, MYSQL_IGNORE);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_clause")) return false;
    // Only a clause that starts with USING gets past this check; join_tail reaches it after ON was
    // not found.
    if (!nextTokenIs(b, MYSQL_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_USING);
    // USING pins, so a missing column list is reported in the MYSQL_USING_CLAUSE node.
    p = r; // pin = 1
    // The column list is parsed by MysqlGeneratedParser.column_list_as_ref_list.
    r = r && MysqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, MYSQL_USING_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (MYSQL_VALUES | MYSQL_VALUE) row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    // VALUES and VALUE are both accepted as the keyword; the frame name appears in errors.
    if (!nextTokenIs(b, "<values expression>", MYSQL_VALUE, MYSQL_VALUES)) return false;
    boolean r, p;
    // Collapse section: the MYSQL_VALUES_EXPRESSION node is dropped when it would only wrap a
    // single finished element covering the same tokens.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<values expression>");
    r = values_expression_0(b, l + 1);
    // The keyword pins the expression, and row_constructor_list pins again at once, so a malformed
    // row list never rolls VALUES back.
    p = r; // pin = 1
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, l, m, MYSQL_VALUES_EXPRESSION, r, p, null);
    return r || p;
  }

  // MYSQL_VALUES | MYSQL_VALUE
  private static boolean values_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // VALUES is tried first; both are single tokens.
    r = consumeToken(b, MYSQL_VALUES);
    if (!r) r = consumeToken(b, MYSQL_VALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    // Only a clause that starts with WHERE gets past this check.
    if (!nextTokenIs(b, MYSQL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_WHERE);
    // WHERE pins, so "WHERE" with no expression keeps its MYSQL_WHERE_CLAUSE node and reports the
    // missing condition.
    p = r; // pin = 1
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, MYSQL_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

}
