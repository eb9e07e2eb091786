package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class MysqlDdlParsing {
  /**
   * Ordered choice where the first match wins. Multi-word privileges such as GRANT OPTION and LOCK
   * TABLES need both tokens to match. Single keywords are tried after the compound forms that
   * start with ALL, ALTER and CREATE.
   */
  static boolean privilege_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type")) return false;
    boolean r;
    // The "<privilege>" frame name is what error messages show when no alternative matches.
    Marker m = enter_section_(b, l, _NONE_, "<privilege>");
    r = privilege_type_0(b, l + 1);
    if (!r) r = privilege_type_1(b, l + 1);
    if (!r) r = privilege_type_2(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_DELETE);
    if (!r) r = consumeToken(b, MYSQL_DROP);
    if (!r) r = consumeToken(b, MYSQL_EVENT);
    if (!r) r = consumeToken(b, MYSQL_EXECUTE);
    if (!r) r = consumeToken(b, MYSQL_FILE);
    if (!r) r = parseTokens(b, 0, MYSQL_GRANT, MYSQL_OPTION);
    if (!r) r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_INSERT);
    if (!r) r = parseTokens(b, 0, MYSQL_LOCK, MYSQL_TABLES);
    if (!r) r = consumeToken(b, MYSQL_PROCESS);
    if (!r) r = consumeToken(b, MYSQL_PROXY);
    if (!r) r = consumeToken(b, MYSQL_REFERENCES);
    if (!r) r = consumeToken(b, MYSQL_RELOAD);
    if (!r) r = privilege_type_16(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_SELECT);
    if (!r) r = privilege_type_18(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_SHUTDOWN);
    if (!r) r = consumeToken(b, MYSQL_SUPER);
    if (!r) r = consumeToken(b, MYSQL_TRIGGER);
    if (!r) r = consumeToken(b, MYSQL_UPDATE);
    if (!r) r = consumeToken(b, MYSQL_USAGE);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * ALL with optional PRIVILEGES. Plain ALL is accepted on its own.
   */
  private static boolean privilege_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ALL);
    r = r && privilege_type_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIVILEGES ?
  private static boolean privilege_type_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_0_1")) return false;
    consumeToken(b, MYSQL_PRIVILEGES);
    return true;
  }

  private static boolean privilege_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ALTER);
    r = r && privilege_type_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROUTINE ?
  private static boolean privilege_type_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_1_1")) return false;
    consumeToken(b, MYSQL_ROUTINE);
    return true;
  }

  /**
   * CREATE with an optional qualifier. Bare CREATE succeeds, so the qualifier never makes this
   * alternative fail.
   */
  private static boolean privilege_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CREATE);
    r = r && privilege_type_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ROUTINE | TABLESPACE | TEMPORARY TABLES | USER | VIEW) ?
  private static boolean privilege_type_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_2_1")) return false;
    privilege_type_2_1_0(b, l + 1);
    return true;
  }

  // ROUTINE | TABLESPACE | TEMPORARY TABLES | USER | VIEW
  private static boolean privilege_type_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ROUTINE);
    if (!r) r = consumeToken(b, MYSQL_TABLESPACE);
    // TEMPORARY has to be followed by TABLES. TEMPORARY on its own does not match.
    if (!r) r = parseTokens(b, 0, MYSQL_TEMPORARY, MYSQL_TABLES);
    if (!r) r = consumeToken(b, MYSQL_USER);
    if (!r) r = consumeToken(b, MYSQL_VIEW);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * REPLICATION needs CLIENT or SLAVE after it. If neither follows, the section is rolled back and
   * the next alternative is tried.
   */
  private static boolean privilege_type_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_REPLICATION);
    r = r && privilege_type_16_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLIENT | SLAVE
  private static boolean privilege_type_16_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_16_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CLIENT);
    if (!r) r = consumeToken(b, MYSQL_SLAVE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_type_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_SHOW);
    r = r && privilege_type_18_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASES | VIEW
  private static boolean privilege_type_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_18_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DATABASES);
    if (!r) r = consumeToken(b, MYSQL_VIEW);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The _AND_ modifier makes this a lookahead. It succeeds when a comma, semicolon or delimiter
   * comes next and leaves the builder where it was.
   */
  static boolean ref_list_without_parens_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_list_without_parens_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = ref_list_without_parens_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // COMMA | SEMICOLON | MYSQL_DELIMITER_TOKEN
  private static boolean ref_list_without_parens_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_list_without_parens_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, MYSQL_COMMA);
    if (!r) r = consumeTokenFast(b, MYSQL_SEMICOLON);
    if (!r) r = consumeTokenFast(b, MYSQL_DELIMITER_TOKEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // rename_user_statement | rename_table_statement
  public static boolean rename_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_statement")) return false;
    if (!nextTokenIs(b, MYSQL_RENAME)) return false;
    boolean r;
    // Both alternatives start with RENAME. The USER form is tried first and only pins after RENAME
    // USER, so input with RENAME TABLE falls through to the table form with nothing consumed.
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = rename_user_statement(b, l + 1);
    if (!r) r = rename_table_statement(b, l + 1);
    exit_section_(b, l, m, MYSQL_RENAME_STATEMENT, r, false, null);
    return r;
  }

  // rename_table_rename_clause
  public static boolean rename_table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<rename table element>");
    r = rename_table_rename_clause(b, l + 1);
    // Each renamed pair becomes an alter-table instruction node that wraps the RENAME_TO clause.
    exit_section_(b, l, m, MYSQL_ALTER_TABLE_INSTRUCTION, r, false, null);
    return r;
  }

  // table_reference TO table_reference
  public static boolean rename_table_rename_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_table_rename_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<rename table rename clause>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pin 1: once the first table reference is parsed, the clause counts as matched. A missing TO
    // is reported and the second reference is still tried, so one error does not drop the whole
    // element.
    boolean p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, MYSQL_TO));
    r = p && parseReference(b, l + 1, SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, MYSQL_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  // RENAME TABLE rename_table_element (COMMA rename_table_element) *
  public static boolean rename_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, MYSQL_RENAME, MYSQL_TABLE);
    // Pin 2: after RENAME TABLE this statement owns the input. It returns true even when an
    // element is malformed, and errors are reported inside it.
    boolean p = r; // pin = 2
    r = r && report_error_(b, rename_table_element(b, l + 1));
    r = p && rename_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_RENAME_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // (COMMA rename_table_element) *
  private static boolean rename_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_table_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!rename_table_statement_3_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, which prevents an endless loop on input
      // that does not move the builder forward.
      if (!empty_element_parsed_guard_(b, "rename_table_statement_3", c)) break;
    }
    // Zero extra pairs is valid, so the repetition always succeeds.
    return true;
  }

  // COMMA rename_table_element
  private static boolean rename_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_table_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    // If no element follows the comma, the section rolls back and the comma is left unconsumed for
    // the caller.
    r = r && rename_table_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RENAME TO IDENTIFIER
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!nextTokenIs(b, MYSQL_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 1 inside the token list: after RENAME, a missing TO is reported instead of failing. A
    // missing identifier still leaves the clause matched, because p is true.
    r = consumeTokens(b, 1, MYSQL_RENAME, MYSQL_TO);
    boolean p = r; // pin = 1
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, MYSQL_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  // user_reference TO user_reference
  public static boolean rename_user_rename_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_user_rename_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<rename user rename clause>");
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    boolean p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, MYSQL_TO));
    r = p && parseReference(b, l + 1, SQL_USER_REFERENCE) && r;
    // Produces the same RENAME_TO_CLAUSE element type as the table and identifier forms.
    exit_section_(b, l, m, MYSQL_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  // RENAME USER user_reference TO user_reference (COMMA user_reference TO user_reference)*
  public static boolean rename_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_user_statement")) return false;
    if (!nextTokenIs(b, MYSQL_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, MYSQL_RENAME, MYSQL_USER);
    // Pin 2: RENAME USER commits to this rule, so rename_statement does not retry the table form.
    boolean p = r; // pin = 2
    r = r && report_error_(b, rename_user_rename_clause(b, l + 1));
    r = p && rename_user_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_RENAME_USER_STATEMENT, r, p, null);
    return r || p;
  }

  // (COMMA user_reference TO user_reference) *
  private static boolean rename_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_user_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!rename_user_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "rename_user_statement_3", c)) break;
    }
    return true;
  }

  // COMMA user_reference TO user_reference
  private static boolean rename_user_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_user_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && rename_user_rename_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, MYSQL_REVOKE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_REVOKE);
    // Pin 1: after REVOKE, a failure in the middle part is reported and parsing goes on to
    // revoke_tail.
    boolean p = r; // pin = 1
    r = r && report_error_(b, revoke_statement_1(b, l + 1));
    r = p && revoke_tail(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_REVOKE_STATEMENT, r, p, null);
    return r || p;
  }

  /**
   * Ordered choice between three forms. The section is rolled back if none of them matches.
   */
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = revoke_statement_1_0(b, l + 1);
    if (!r) r = revoke_statement_1_1(b, l + 1);
    if (!r) r = revoke_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
