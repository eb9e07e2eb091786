/*
 * Parses DB2 CALL, SET SCHEMA/SQLID, LOCK TABLE, COMMIT and ROLLBACK statements from a PsiBuilder
 * token stream, along with special-register values such as CURRENT DATE. other_statement tries the
 * five statement rules in turn. Each statement rule checks its leading token, opens a marker,
 * consumes keywords and sub-rules, and closes the marker as its DB2 node type. The numbered
 * private helpers each match one optional, repeated or alternative piece of the rule quoted above
 * them. Every nested call passes l + 1 as the depth that recursion_guard_ checks, and rules with a
 * pin keep a statement node once its leading part has matched, even if the rest is malformed.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * DB2 statements that are neither DDL, DML nor SQL PL: CALL, SET of special registers, LOCK TABLE,
 * transactions, and the special registers read as values (CURRENT DATE, USER, ...).
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2OtherParsing {

  /* ********************************************************** */
  // CALL procedure_ref '(' (value_expression (',' value_expression)*)? ')'
  public static boolean call_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_statement")) return false;
    // The look-ahead on CALL lets the method fail before opening any marker, so other_statement
    // can move straight on to its next alternative.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CALL)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CALL);
    // Once CALL is consumed the statement is pinned: p stays true, so each later element is still
    // attempted after an earlier one failed, and r only records whether every element matched.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, call_statement_3(b, l + 1)) && r;
    // The closing parenthesis is not passed through report_error_, so a missing ')' turns r false
    // directly; the section still closes as DB2_CALL_STATEMENT because p is true.
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_CALL_STATEMENT, r, p, null);
    // Returning r || p reports success for any input that got past CALL, so a broken call such as
    // "CALL p(1," still ends the search in other_statement instead of falling through to SET or
    // LOCK.
    return r || p;
  }

  // (value_expression (',' value_expression)*)?
  private static boolean call_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_statement_3")) return false;
    // The argument list is optional, so the result of the list parser is ignored and an empty call
    // like "CALL p()" still matches.
    call_statement_3_0(b, l + 1);
    return true;
  }

  // value_expression (',' value_expression)*
  private static boolean call_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_statement_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    // Trailing arguments are parsed only when the first value expression matched; for "CALL p(a,
    // b)" a is parsed here and ", b" by the loop.
    r = r && call_statement_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)*
  private static boolean call_statement_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_statement_3_0_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!call_statement_3_0_1_0(b, l + 1)) break;
      // The guard ends the loop when an iteration consumed nothing, so a repetition that stops
      // advancing cannot spin forever; c is refreshed after each pass for the next comparison.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "call_statement_3_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean call_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_statement_3_0_1_0")) return false;
    // Checking for the comma first ends the repetition at ')' or any other token without entering
    // a section.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMMIT WORK?
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMIT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMIT);
    // COMMIT has no pin: the WORK helper always returns true, so the rule can only fail on a
    // missing COMMIT, which the look-ahead has already excluded.
    r = r && commit_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_COMMIT_STATEMENT, r);
    return r;
  }

  // WORK?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_WORK);
    return true;
  }

  /* ********************************************************** */
  // LOCK TABLE table_ref IN (SHARE | EXCLUSIVE) MODE
  public static boolean lock_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LOCK)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // LOCK and TABLE must both come, in that order, for r to be true, and p copies r, so the
    // statement is pinned only after this pair.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, DB2_LOCK, DB2_TABLE);
    p = r; // pin = 1
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_IN)) && r;
    // If neither SHARE nor EXCLUSIVE follows IN, the error is recorded and parsing still goes on
    // to look for MODE, so "LOCK TABLE t IN MODE" is still returned as a lock-table statement.
    r = p && SqlGeneratedParserUtil.report_error_(b, lock_table_statement_4(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_MODE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_LOCK_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // SHARE | EXCLUSIVE
  private static boolean lock_table_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement_4")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_SHARE);
    // EXCLUSIVE is tried only when SHARE did not match.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_EXCLUSIVE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // call_statement | set_register_statement | lock_table_statement | commit_statement | rollback_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // The five alternatives start with distinct keywords (CALL, SET, LOCK, COMMIT, ROLLBACK), so
    // at most one of them can pass its leading-token check.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, "<statement>");
    r = call_statement(b, l + 1);
    if (!r) r = set_register_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    // The section has no pin of its own, so its outcome rests on r alone, which is true whenever
    // the chosen statement matched or was pinned.
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_OTHER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ROLLBACK WORK? (TO SAVEPOINT identifier?)?
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_ROLLBACK)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ROLLBACK);
    // Both helpers below are optional and return true, so once ROLLBACK is consumed the rule
    // succeeds; a plain "ROLLBACK" yields a DB2_ROLLBACK_STATEMENT on its own.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, rollback_statement_1(b, l + 1));
    r = p && rollback_statement_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_ROLLBACK_STATEMENT, r, p, null);
    return r || p;
  }

  // WORK?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_WORK);
    return true;
  }

  // (TO SAVEPOINT identifier?)?
  private static boolean rollback_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_2")) return false;
    rollback_statement_2_0(b, l + 1);
    return true;
  }

  // TO SAVEPOINT identifier?
  private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_2_0")) return false;
    // Without TO the savepoint clause is absent, and the optional wrapper that calls this still
    // returns true.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_TO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // TO must be followed by SAVEPOINT for the clause to match; "ROLLBACK TO SAVEPOINT" with no
    // name is accepted because the identifier is optional.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_TO, DB2_SAVEPOINT);
    r = r && rollback_statement_2_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identifier?
  private static boolean rollback_statement_2_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_2_0_2")) return false;
    // The identifier result is ignored, so a missing name still leaves the clause matched.
    SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SET CURRENT? (SCHEMA | SQLID) '='? (schema_ref | USER | string)
  public static boolean set_register_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_register_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_SET)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_SET);
    r = r && set_register_statement_1(b, l + 1);
    r = r && set_register_statement_2(b, l + 1);
    // The pin sits after the register name, so p becomes true only when SET, an optional CURRENT,
    // and SCHEMA or SQLID have all matched; any other SET form returns false here. Example "SET
    // SCHEMA MYSCHEMA": SET is consumed, CURRENT is skipped, SCHEMA pins the rule, no '=' is
    // found, and MYSCHEMA is parsed as the schema reference.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, set_register_statement_3(b, l + 1));
    // The value is the last element and is not wrapped in report_error_, so a missing value turns
    // r false while p still keeps the DB2_SET_STATEMENT node.
    r = p && set_register_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_SET_STATEMENT, r, p, null);
    return r || p;
  }

  // CURRENT?
  private static boolean set_register_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_register_statement_1")) return false;
    // CURRENT is optional, so both "SET SCHEMA" and "SET CURRENT SCHEMA" reach the register-name
    // check.
    SqlGeneratedParserUtil.consumeToken(b, DB2_CURRENT);
    return true;
  }

  // SCHEMA | SQLID
  private static boolean set_register_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_register_statement_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_SCHEMA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQLID);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '='?
  private static boolean set_register_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_register_statement_3")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_OP_EQ);
    return true;
  }

  // schema_ref | USER | string
  private static boolean set_register_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_register_statement_4")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A schema reference is tried first; USER and a string literal are tried only when no
    // reference parses.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_USER);
    if (!r) r = SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CURRENT (DATE | TIME | TIMESTAMP | SCHEMA | SERVER | PATH | USER | TIMEZONE | SQLID | DEGREE) | CURRENT_DATE | CURRENT_TIME | CURRENT_TIMESTAMP | CURRENT_SCHEMA | CURRENT_USER | SESSION_USER | SYSTEM_USER | USER
  static boolean special_register(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "special_register")) return false;
    boolean r;
    // The section closes without a node type, so the matched keywords join whichever node the
    // caller is building.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The two-word CURRENT forms are tried first. A bare CURRENT followed by none of the ten
    // listed words fails there, and because CURRENT is not among the single tokens below, the
    // whole rule then fails. Both CURRENT_USER (one token) and CURRENT USER (two tokens) match.
    r = special_register_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CURRENT_DATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CURRENT_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CURRENT_TIMESTAMP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CURRENT_SCHEMA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CURRENT_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SESSION_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SYSTEM_USER);
    // Bare USER is the last alternative; a token such as SESSION_USER is matched by its own check
    // above and never reaches here.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_USER);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT (DATE | TIME | TIMESTAMP | SCHEMA | SERVER | PATH | USER | TIMEZONE | SQLID | DEGREE)
  private static boolean special_register_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "special_register_0")) return false;
    // Checking for CURRENT up front means that when the next token is, for example, CURRENT_DATE,
    // this helper fails at once and the single-token alternatives handle it.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CURRENT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CURRENT);
    r = r && special_register_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DATE | TIME | TIMESTAMP | SCHEMA | SERVER | PATH | USER | TIMEZONE | SQLID | DEGREE
  private static boolean special_register_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "special_register_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_TIMESTAMP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SCHEMA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SERVER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_PATH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_TIMEZONE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQLID);
    // If none of the ten keywords follows CURRENT, the section fails and special_register_0
    // returns false.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DEGREE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
}
