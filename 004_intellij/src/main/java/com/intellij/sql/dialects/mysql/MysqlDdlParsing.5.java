package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Grammar rules for MySQL DDL statements (CREATE ... in its various forms) and their helper rules.
 */
public class MysqlDdlParsing {
  private static boolean create_index_statement_1_0(PsiBuilder b, int l) {
    // The recursion guard makes the rule fail once nesting depth l exceeds the utility's limit, so
    // deeply nested input cannot overflow the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_UNIQUE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FULLTEXT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_SPATIAL);
    // At most one of UNIQUE, FULLTEXT or SPATIAL is consumed. On failure the section restores the
    // builder position.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_index_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_4")) return false;
    // index_type is optional. Its result is ignored and the rule always succeeds.
    index_type(b, l+1);
    return true;
  }

  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_7")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!index_option(b, l + 1)) break;
      // This stops the loop if index_option succeeded without consuming input. Without it an empty
      // match would repeat forever; any number of options, including none, is accepted.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_index_statement_7", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  public static boolean create_server_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_SERVER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_SERVER_REFERENCE);
    // Pin point: after CREATE SERVER and a name, the statement counts as matched even if the rest
    // is broken. create_statement then stops trying its later alternatives.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, MysqlTypes.MYSQL_FOREIGN, MysqlTypes.MYSQL_DATA, MysqlTypes.MYSQL_WRAPPER));
    // Once pinned, each remaining part still runs and reports its own error even if an earlier
    // part failed, because p is checked before r. This keeps the tree aligned for the rest of the
    // statement.
    r = p && SqlGeneratedParserUtil.report_error_(b, create_server_statement_6(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_OPTIONS)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, server_option(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_server_statement_10(b, l + 1)) && r;
    // The closing parenthesis is not wrapped in report_error_. Its failure is left to
    // exit_section_, which reports and recovers for the whole pinned section.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_CREATE_SERVER_STATEMENT, r, p, null);
    // A pinned but incomplete statement still returns true, so the caller keeps the partial node
    // and its error markers instead of rolling back.
    return r || p;
  }

  private static boolean create_server_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_statement_6")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // "mysql" is matched by token text rather than by a token type. Any other wrapper name must be
    // a string literal.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, "mysql");
    if (!r) r = SqlGeneratedParserUtil.parseString(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_server_statement_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_statement_10")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_server_statement_10_0(b, l + 1)) break;
      // This loop guard ends the repetition when an iteration consumed nothing. Zero or more ",
      // server_option" pairs are accepted.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_server_statement_10", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean create_server_statement_10_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_statement_10_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    r = r && server_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_index_statement
  //   | create_catalog_statement
  //   | create_server_statement
  //   | create_table_statement
  //   | create_trigger_statement
  //   | create_user_statement
  //   | create_view_statement
  //   | create_procedure_statement
  //   | create_function_statement
  //   | create_event_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_statement")) return false;
    // Every alternative begins with CREATE, so other input is rejected before a section is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, null);
    boolean r;
    // The order of alternatives matters. The first alternative that succeeds or pins wins, so a
    // pinned but broken create_server_statement prevents table, trigger and later rules from being
    // tried.
    r = create_index_statement(b, l + 1);
    if (!r) r = create_catalog_statement(b, l + 1);
    if (!r) r = create_server_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = MysqlPlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = MysqlPlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_event_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_CREATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // create_table_as_select_clause_0 create_table_as_select_clause_1 query_expression
  public static boolean create_table_as_select_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_clause")) return false;
    // The label is shown in error messages when this clause is expected but not found.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<create table as select clause>");
    boolean r;
    r = create_table_as_select_clause_0(b, l + 1);
    r = r && create_table_as_select_clause_1(b, l + 1);
    // Both leading parts always succeed, so whether the clause matches depends only on
    // query_expression.
    r = r && MysqlDmlParsing.query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_CREATE_TABLE_AS_SELECT_CLAUSE, r, false, null);
    return r;
  }

  // (IGNORE | REPLACE)?
  private static boolean create_table_as_select_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_clause_0")) return false;
    // The keyword is optional. Failing to match IGNORE or REPLACE consumes nothing and still
    // returns true.
    create_table_as_select_clause_0_0(b, l + 1);
    return true;
  }

  // IGNORE | REPLACE
  private static boolean create_table_as_select_clause_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_clause_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_IGNORE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_REPLACE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AS?
  private static boolean create_table_as_select_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_clause_1")) return false;
    // AS is optional, so the result of consuming it is ignored.
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // create_table_like_clause_0
  //   | create_table_like_clause_1
  public static boolean create_table_like_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause")) return false;
    // A LIKE clause can start only with LIKE or "(". Other tokens fail fast, and the label names
    // the clause in the expected-token message.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<create table like clause>", MysqlTypes.MYSQL_LEFT_PAREN, MysqlTypes.MYSQL_LIKE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<create table like clause>");
    boolean r;
    r = create_table_like_clause_0(b, l + 1);
    if (!r) r = create_table_like_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_CREATE_TABLE_LIKE_CLAUSE, r, false, null);
    return r;
  }

  // LIKE SQL_TABLE_REFERENCE
  private static boolean create_table_like_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LIKE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN LIKE SQL_TABLE_REFERENCE RIGHT_PAREN
  private static boolean create_table_like_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LIKE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // This form needs the closing parenthesis right after the table reference. Otherwise the whole
    // alternative is rolled back.
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_table_statement_0 create_table_statement_1 SQL_TABLE_REFERENCE create_table_statement_3
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = create_table_statement_0(b, l + 1);
    r = r && create_table_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Pin point: once CREATE [TEMPORARY] TABLE and a table name have been read, a bad or missing
    // body still yields a create-table node.
    p = r;
    r = r && create_table_statement_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_CREATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // CREATE TABLE | CREATE TEMPORARY TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_TABLE);
    // CREATE TABLE is tried first. The failed section rolls back to CREATE, so the TEMPORARY form
    // can then be matched from the same token.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_TEMPORARY, MysqlTypes.MYSQL_TABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists_clause?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_1")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // create_table_like_clause
  //   | create_table_statement_3_1
  //   | create_table_statement_3_2
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The LIKE forms are tried before the element list. "(LIKE" rolls back when LIKE does not
    // follow the parenthesis, so a parenthesised column list still reaches
    // create_table_statement_3_1.
    r = create_table_like_clause(b, l + 1);
    if (!r) r = create_table_statement_3_1(b, l + 1);
    // Without an element list, options and partitions stay optional, but an AS-select clause is
    // required.
    if (!r) r = create_table_statement_3_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_element_list create_table_statement_3_1_1 create_table_statement_3_1_2 create_table_statement_3_1_3
  private static boolean create_table_statement_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = table_element_list(b, l + 1);
    r = r && create_table_statement_3_1_1(b, l + 1);
    r = r && create_table_statement_3_1_2(b, l + 1);
    // After the element list, table options, partitions and an AS-select clause may each be
    // absent. Only this order is accepted.
    r = r && create_table_statement_3_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_option_list?
  private static boolean create_table_statement_3_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1_1")) return false;
    // Optional: the result is ignored so that a table without options still matches.
    table_option_list(b, l + 1);
    return true;
  }

  // table_partitions_clause?
  private static boolean create_table_statement_3_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1_2")) return false;
    // Optional: partitions may be absent, and the rule always succeeds.
    table_partitions_clause(b, l + 1);
    return true;
  }

  // create_table_as_select_clause?
  private static boolean create_table_statement_3_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1_3")) return false;
    // Optional: a table element list may be followed by a select, but does not need one.
    create_table_as_select_clause(b, l + 1);
    return true;
  }

  // create_table_statement_3_2_0 create_table_statement_3_2_1 create_table_as_select_clause
  private static boolean create_table_statement_3_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = create_table_statement_3_2_0(b, l + 1);
    r = r && create_table_statement_3_2_1(b, l + 1);
    r = r && create_table_as_select_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_option_list?
  private static boolean create_table_statement_3_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_2_0")) return false;
    table_option_list(b, l + 1);
    return true;
  }

  // table_partitions_clause?
  private static boolean create_table_statement_3_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_2_1")) return false;
    table_partitions_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE definer_clause?
  //     TRIGGER SQL_TRIGGER_REFERENCE trigger_time trigger_event trigger_on_clause
  //     FOR EACH ROW trigger_order? trigger_body
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CREATE);
    r = r && create_trigger_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_TRIGGER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    // Pin point after the trigger name. Everything from trigger_time to trigger_body reports
    // errors but keeps the statement node.
    p = r;
    // The first part after the pin uses r, which equals p here, so it behaves like the following
    // p-guarded steps.
    r = r && SqlGeneratedParserUtil.report_error_(b, trigger_time(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, trigger_event(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, trigger_on_clause(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, MysqlTypes.MYSQL_FOR, MysqlTypes.MYSQL_EACH, MysqlTypes.MYSQL_ROW)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_10(b, l + 1)) && r;
    // As with the server statement, the last part is not wrapped in report_error_. The section
    // exit handles its failure.
    r = p && trigger_body(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_CREATE_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  // definer_clause?
  private static boolean create_trigger_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_1")) return false;
    // An optional definer, so CREATE TRIGGER without DEFINER also parses.
    definer_clause(b, l + 1);
    return true;
  }

  // trigger_order?
  private static boolean create_trigger_statement_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_10")) return false;
    // trigger_order is optional. The rule succeeds whether or not FOLLOWS/PRECEDES-style ordering
    // is present.
    trigger_order(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE USER user_definition create_user_statement_3
  public static boolean create_user_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_USER);
    r = r && user_definition(b, l + 1);
    r = r && create_user_statement_3(b, l + 1);
    // This rule has no pin. If any part fails, the whole section rolls back and create_statement
    // moves on to the remaining alternatives.
    SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_CREATE_USER_STATEMENT, r);
    return r;
  }

  // create_user_statement_3_0*
  private static boolean create_user_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_user_statement_3_0(b, l + 1)) break;
      // Zero or more extra ", user_definition" entries are accepted. The guard prevents an endless
      // loop on a match that consumes nothing.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_user_statement_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA user_definition
  private static boolean create_user_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement_3_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    r = r && user_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace_clause view_definition_tail
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CREATE);
    r = r && or_replace_clause(b, l + 1);
    r = r && view_definition_tail(b, l + 1);
    // This rule is not pinned. A failure in or_replace_clause or view_definition_tail discards
    // everything consumed since CREATE.
    SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_CREATE_VIEW_STATEMENT, r);
    return r;
  }

}
