/*
 * Parses the Derby DECLARE GLOBAL TEMPORARY TABLE and SET statements. general_pl_statement tries
 * declare_statement and then set_statement, and the numbered private helpers each match one part
 * of a rule. Both statements are pinned on their first keyword, so once it is read they return
 * true and keep their node even when what follows is wrong. The temporary table's column list
 * comes from DerbyDdlParsing.table_element_list, and its trailing options are read in a loop over
 * temporary_table_option. Every rule passes recursion_guard_ first and hands l + 1 to its
 * sub-rules.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The Derby statements that set up a session: DECLARE GLOBAL TEMPORARY TABLE and SET (schema, isolation,
 * role).
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class DerbyPlParsing {

  /* ********************************************************** */
  // DECLARE GLOBAL TEMPORARY TABLE table_ref DerbyDdlParsing.table_element_list temporary_table_option*
  public static boolean declare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    if (!nextTokenIs(b, DERBY_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The four keywords are read in one call, and the pin is set from that result.
    r = consumeTokens(b, 1, DERBY_DECLARE, DERBY_GLOBAL, DERBY_TEMPORARY, DERBY_TABLE);
    p = r; // pin = 1
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // With p true, the column list is still tried after a missing table name, and the options are
    // still tried after a failed column list.
    r = p && report_error_(b, DerbyDdlParsing.table_element_list(b, l + 1)) && r;
    // Options are optional, so a declaration with none ends here with r true when the earlier
    // parts matched.
    r = p && declare_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_DECLARE_STATEMENT, r, p, null);
    return r || p;
  }

  // temporary_table_option*
  private static boolean declare_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_6")) return false;
    int c = current_position_(b);
    while (true) {
      // Options may come in any order and may repeat; "ON COMMIT PRESERVE ROWS NOT LOGGED" runs
      // this loop twice, and it stops at the first token that starts no option.
      if (!temporary_table_option(b, l + 1)) break;
      // Stops the loop if an option matched without advancing past c, so it cannot spin in place.
      if (!empty_element_parsed_guard_(b, "declare_statement_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // declare_statement | set_statement
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    // The two statements begin with DECLARE and SET, so the order only decides which keyword check
    // runs first.
    r = declare_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    exit_section_(b, l, m, DERBY_GENERAL_PL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SET (CURRENT? SCHEMA '='? (schema_ref | USER | string) | CURRENT? ISOLATION '='? identifier | ROLE (identifier | string | NONE))
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, DERBY_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_SET);
    p = r; // pin = 1
    // r is the result of the SET body alone, with no report_error_; r || p below still keeps the
    // node after a bad body.
    r = r && set_statement_1(b, l + 1);
    exit_section_(b, l, m, DERBY_SET_STATEMENT, r, p, null);
    return r || p;
  }

  // CURRENT? SCHEMA '='? (schema_ref | USER | string) | CURRENT? ISOLATION '='? identifier | ROLE (identifier | string | NONE)
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The SCHEMA form is tried first, then ISOLATION, then ROLE. For "SET CURRENT ISOLATION =
    // iso", the schema branch reads CURRENT and fails at SCHEMA; its section is rolled back, so
    // the isolation branch reads CURRENT again.
    r = set_statement_1_0(b, l + 1);
    if (!r) r = set_statement_1_1(b, l + 1);
    if (!r) r = set_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT? SCHEMA '='? (schema_ref | USER | string)
  private static boolean set_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_statement_1_0_0(b, l + 1);
    // SCHEMA is required after the optional CURRENT, and its absence is what sends the other SET
    // forms on to the next branch.
    r = r && consumeToken(b, DERBY_SCHEMA);
    r = r && set_statement_1_0_2(b, l + 1);
    r = r && set_statement_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT? ISOLATION '='? identifier
  private static boolean set_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_statement_1_1_0(b, l + 1);
    r = r && consumeToken(b, DERBY_ISOLATION);
    r = r && set_statement_1_1_2(b, l + 1);
    // The isolation level is taken as any identifier; this rule does not check which names are
    // valid.
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLE (identifier | string | NONE)
  private static boolean set_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1_2")) return false;
    // ROLE has no optional CURRENT before it, so its keyword can be checked before opening a
    // section.
    if (!nextTokenIs(b, DERBY_ROLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_ROLE);
    r = r && set_statement_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT?
  private static boolean set_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1_0_0")) return false;
    // Reads CURRENT if present and returns true either way; the two '=' helpers below work the
    // same way.
    consumeToken(b, DERBY_CURRENT);
    return true;
  }

  // '='?
  private static boolean set_statement_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1_0_2")) return false;
    consumeToken(b, DERBY_OP_EQ);
    return true;
  }

  // schema_ref | USER | string
  private static boolean set_statement_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A schema reference is tried before the USER keyword and a string literal, so "SET SCHEMA =
    // 'APP'" reaches parseString only after the first two fail.
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (!r) r = consumeToken(b, DERBY_USER);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT?
  private static boolean set_statement_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1_1_0")) return false;
    consumeToken(b, DERBY_CURRENT);
    return true;
  }

  // '='?
  private static boolean set_statement_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1_1_2")) return false;
    consumeToken(b, DERBY_OP_EQ);
    return true;
  }

  // identifier | string | NONE
  private static boolean set_statement_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An identifier is tried first, then a string, then the NONE keyword.
    r = parseIdentifier(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON COMMIT (DELETE | PRESERVE) ROWS | NOT LOGGED | ON ROLLBACK DELETE ROWS
  static boolean temporary_table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = temporary_table_option_0(b, l + 1);
    if (!r) r = temporary_table_option_1(b, l + 1);
    if (!r) r = temporary_table_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON COMMIT (DELETE | PRESERVE) ROWS
  private static boolean temporary_table_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_option_0")) return false;
    // Both temporary_table_option_0 and temporary_table_option_2 begin with ON. "ON ROLLBACK
    // DELETE ROWS" fails this branch at COMMIT and is rolled back, then matches the third branch
    // after the NOT check fails.
    if (!nextTokenIs(b, DERBY_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_ON, DERBY_COMMIT);
    r = r && temporary_table_option_0_2(b, l + 1);
    r = r && consumeToken(b, DERBY_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT LOGGED
  private static boolean temporary_table_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_option_1")) return false;
    if (!nextTokenIs(b, DERBY_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_NOT, DERBY_LOGGED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON ROLLBACK DELETE ROWS
  private static boolean temporary_table_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_option_2")) return false;
    if (!nextTokenIs(b, DERBY_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All four keywords must follow in this order in one call.
    r = consumeTokens(b, 0, DERBY_ON, DERBY_ROLLBACK, DERBY_DELETE, DERBY_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELETE | PRESERVE
  private static boolean temporary_table_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_DELETE);
    // DELETE is tried before PRESERVE, and either one must then be followed by ROWS.
    if (!r) r = consumeToken(b, DERBY_PRESERVE);
    exit_section_(b, m, null, r);
    return r;
  }
}
