package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * Parser rules for MySQL DML statements.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MysqlDmlParsing {

  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    if (!nextTokenIs(b, MYSQL_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_LIMIT);
    p = r; // pin = 1
    // ALLOW_VARIABLES is switched on only after LIMIT itself matched, so the number and offset
    // that follow may be variables.
    r = r && report_error_(b, setOn(b, l+1, "ALLOW_VARIABLES"));
    // Once LIMIT is consumed the clause is pinned, so each later step still runs after a failure
    // and every error is reported inside the LIMIT_CLAUSE node instead of rolling the clause back.
    r = p && report_error_(b, parseNumber(b, l+1)) && r;
    r = p && report_error_(b, limit_clause_3(b, l+1)) && r;
    // The flag is cleared with p, not r, as the guard, so ALLOW_VARIABLES is switched off even
    // when the number or the offset part failed; otherwise it would stay on for the rest of the
    // statement.
    r = p && clearIfOn(b, l+1, "ALLOW_VARIABLES") && r;
    exit_section_(b, l, m, MYSQL_LIMIT_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' number | OFFSET number)?
  private static boolean limit_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_3")) return false;
    limit_clause_3_0(b, l + 1);
    return true;
  }

  // ',' number | OFFSET number
  private static boolean limit_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = limit_clause_3_0_0(b, l + 1);
    // The comma form is tried first; if it fails its section rolls back, so OFFSET is tried from
    // the same position.
    if (!r) r = limit_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' number
  private static boolean limit_clause_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MYSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFFSET number
  private static boolean limit_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MYSQL_OFFSET);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean load_data_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement")) return false;
    if (!nextTokenIs(b, MYSQL_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 2, MYSQL_LOAD, MYSQL_DATA);
    // Pinned after LOAD DATA, so from here on a malformed statement still yields a
    // LOAD_DATA_STATEMENT node with errors instead of letting load_xml_statement, which also
    // starts with LOAD, try the input.
    p = r; // pin = 2
    r = r && report_error_(b, load_data_statement_2(b, l+1));
    r = p && report_error_(b, load_data_statement_3(b, l+1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_INFILE)) && r;
    r = p && report_error_(b, parseString(b, l+1)) && r;
    r = p && report_error_(b, load_data_statement_6(b, l+1)) && r;
    // Passing -1 to consumeTokens sets no pin inside INTO TABLE, and the outer pin already keeps
    // the statement node on failure.
    r = p && report_error_(b, consumeTokens(b, -1, MYSQL_INTO, MYSQL_TABLE)) && r;
    r = p && report_error_(b, table_ref_with_partition(b, l+1)) && r;
    r = p && report_error_(b, load_data_statement_10(b, l+1)) && r;
    r = p && report_error_(b, import_export_options(b, l+1)) && r;
    r = p && report_error_(b, load_data_statement_12(b, l+1)) && r;
    r = p && report_error_(b, columns_and_variables(b, l+1)) && r;
    // The last element is not wrapped in report_error_, so its result feeds r directly; set_clause
    // is optional, so this step always succeeds.
    r = p && load_data_statement_14(b, l+1) && r;
    exit_section_(b, l, m, MYSQL_LOAD_DATA_STATEMENT, r, p, null);
    return r || p;
  }

  // (LOW_PRIORITY | CONCURRENT)?
  private static boolean load_data_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_2")) return false;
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
    consumeToken(b, MYSQL_LOCAL);
    return true;
  }

  // (REPLACE | IGNORE)?
  private static boolean load_data_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_6")) return false;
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
    // Here IGNORE is followed by a number, so it does not conflict with the REPLACE | IGNORE
    // choice earlier, which is consumed before INTO TABLE.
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

  public static boolean load_xml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement")) return false;
    if (!nextTokenIs(b, MYSQL_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // LOAD alone does not pin, so when XML is absent the section rolls back and
    // load_data_statement can take the same LOAD token.
    r = consumeTokens(b, 2, MYSQL_LOAD, MYSQL_XML);
    // Pinned after LOAD XML, so a bad tail stays a LOAD_XML_STATEMENT with errors instead of being
    // retried by another LOAD rule.
    p = r; // pin = 2
    r = r && report_error_(b, load_xml_statement_2(b, l+1));
    r = p && report_error_(b, load_xml_statement_3(b, l+1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_INFILE)) && r;
    r = p && report_error_(b, parseString(b, l+1)) && r;
    r = p && report_error_(b, load_xml_statement_6(b, l+1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, MYSQL_INTO, MYSQL_TABLE)) && r;
    r = p && report_error_(b, table_ref_with_partition(b, l+1)) && r;
    r = p && report_error_(b, load_xml_statement_10(b, l+1)) && r;
    r = p && report_error_(b, load_xml_statement_11(b, l+1)) && r;
    r = p && report_error_(b, load_xml_statement_12(b, l+1)) && r;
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
    // All three keywords must appear in order; with pin 0 a partial match rolls back and the
    // optional group is skipped.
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
    columns_and_variables(b, l + 1);
    return true;
  }

  // set_clause?
  private static boolean load_xml_statement_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_14")) return false;
    set_clause(b, l + 1);
    return true;
  }

  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_BRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_LEFT_BRACE);
    // The brace and what follows it are not pinned, so text that fails before from_table completes
    // is rolled back and another rule can try the brace.
    r = r && oj_join_expression_1(b, l + 1);
    r = r && from_table(b, l + 1);
    // Pinned at the third element, so a missing closing brace is reported as an error on a
    // JOIN_EXPRESSION rather than dropping the whole construct.
    p = r; // pin = 3
    r = r && consumeToken(b, MYSQL_RIGHT_BRACE);
    exit_section_(b, l, m, MYSQL_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  // OJ | identifier
  private static boolean oj_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MYSQL_OJ);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean on_duplicate_keys_action_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_duplicate_keys_action_clause")) return false;
    if (!nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = on_duplicate_keys_action_clause_0(b, l + 1);
    // Pinned once both ON and DUPLICATE matched; a lone ON fails without being consumed, so ON
    // used for something else is left for other rules.
    p = r; // pin = 1
    r = r && report_error_(b, consumeTokens(b, -1, MYSQL_KEY, MYSQL_UPDATE));
    r = p && set_assignment_list(b, l + 1) && r;
    // The node is typed MYSQL_SET_CLAUSE, not a dedicated type, so ON DUPLICATE KEY UPDATE
    // assignments produce the same element type as set_clause.
    exit_section_(b, l, m, MYSQL_SET_CLAUSE, r, p, null);
    return r || p;
  }

  // ON DUPLICATE
  private static boolean on_duplicate_keys_action_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_duplicate_keys_action_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MYSQL_ON, MYSQL_DUPLICATE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean open_handler_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_handler_statement")) return false;
    if (!nextTokenIs(b, MYSQL_HANDLER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_HANDLER);
    r = r && open_handler_statement_1(b, l + 1);
    exit_section_(b, m, MYSQL_DECLARE_STATEMENT, r);
    return r;
  }

}
