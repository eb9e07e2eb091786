/*
 * Parses five Derby statements (CALL, LOCK TABLE, TRUNCATE TABLE, COMMIT and ROLLBACK) from the
 * PsiBuilder token stream. other_statement tries each statement in turn, and the numbered private
 * helpers each match one sub-part of a rule. Every rule first passes recursion_guard_ with the
 * nesting level l and hands l + 1 to its sub-rules. The CALL, LOCK, TRUNCATE and ROLLBACK rules
 * are pinned on their first keyword: once it is read they return true and keep their node even
 * when later parts are missing. COMMIT and the helpers keep a node only on a full match.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Derby statements that are neither DDL nor DML: CALL, LOCK TABLE, TRUNCATE TABLE and transactions.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class DerbyOtherParsing {

  /* ********************************************************** */
  // CALL procedure_ref '(' (value_expression (',' value_expression)*)? ')'
  public static boolean call_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_procedure_statement")) return false;
    // Checking the leading keyword before opening a section lets other_statement move on to the
    // next alternative without creating a marker.
    if (!nextTokenIs(b, DERBY_CALL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_CALL);
    p = r; // pin = 1
    // Because p stays true from here on, each later part is still attempted after an earlier one
    // fails, so in "CALL p 1)" the argument and the right parenthesis are still consumed and the
    // node keeps its error marks.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, DERBY_LEFT_PAREN)) && r;
    r = p && report_error_(b, call_procedure_statement_3(b, l + 1)) && r;
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, DERBY_CALL_PROCEDURE_STATEMENT, r, p, null);
    // r || p makes the rule succeed as soon as CALL is read, so other_statement stops here instead
    // of trying the remaining alternatives.
    return r || p;
  }

  // (value_expression (',' value_expression)*)?
  private static boolean call_procedure_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_procedure_statement_3")) return false;
    // The list's result is ignored and true is returned, so an empty argument list as in "CALL
    // p()" is accepted.
    call_procedure_statement_3_0(b, l + 1);
    return true;
  }

  // value_expression (',' value_expression)*
  private static boolean call_procedure_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_procedure_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first argument is required here, and the loop below takes ", expression" pairs: for "1,
    // 2" it reads 1, then ", 2", then stops because the next token is not a comma.
    r = parseSimpleExpression(b, l + 1, 0);
    r = r && call_procedure_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)*
  private static boolean call_procedure_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_procedure_statement_3_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!call_procedure_statement_3_0_1_0(b, l + 1)) break;
      // Ends the loop when an iteration matched without moving past c, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "call_procedure_statement_3_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean call_procedure_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_procedure_statement_3_0_1_0")) return false;
    // The comma check lets the loop end at the closing parenthesis without opening a section.
    if (!nextTokenIs(b, DERBY_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_COMMA);
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMMIT WORK?
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    if (!nextTokenIs(b, DERBY_COMMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_COMMIT);
    // WORK is optional and its helper returns true, so once nextTokenIs has seen COMMIT this rule
    // matches; nothing after COMMIT can fail, so no pin is needed.
    r = r && commit_statement_1(b, l + 1);
    exit_section_(b, m, DERBY_COMMIT_STATEMENT, r);
    return r;
  }

  // WORK?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    consumeToken(b, DERBY_WORK);
    return true;
  }

  /* ********************************************************** */
  // LOCK TABLE table_ref IN (SHARE | EXCLUSIVE) MODE
  public static boolean lock_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement")) return false;
    if (!nextTokenIs(b, DERBY_LOCK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The pin is set from the result of reading LOCK and TABLE together.
    r = consumeTokens(b, 1, DERBY_LOCK, DERBY_TABLE);
    p = r; // pin = 1
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, DERBY_IN)) && r;
    r = p && report_error_(b, lock_table_statement_4(b, l + 1)) && r;
    r = p && consumeToken(b, DERBY_MODE) && r;
    exit_section_(b, l, m, DERBY_LOCK_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // SHARE | EXCLUSIVE
  private static boolean lock_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SHARE is tried before EXCLUSIVE; with the pin, a missing mode word is marked as an error
    // while MODE is still tried.
    r = consumeToken(b, DERBY_SHARE);
    if (!r) r = consumeToken(b, DERBY_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // call_procedure_statement | lock_table_statement | truncate_table_statement | commit_statement | rollback_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    // The five alternatives start with five different keywords and each checks its keyword first,
    // so at most one gets past its check; the order only sets which check runs first.
    r = call_procedure_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    // Passing false as the pin means this wrapper keeps DERBY_OTHER_STATEMENT only when one
    // alternative returned true.
    exit_section_(b, l, m, DERBY_OTHER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ROLLBACK WORK? (TO SAVEPOINT identifier)?
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    if (!nextTokenIs(b, DERBY_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_ROLLBACK);
    p = r; // pin = 1
    // rollback_statement_1 returns true whenever its recursion guard passes, so r stays true here
    // after ROLLBACK.
    r = r && report_error_(b, rollback_statement_1(b, l + 1));
    // The savepoint clause is optional too, so "ROLLBACK", "ROLLBACK WORK" and "ROLLBACK WORK TO
    // SAVEPOINT sp" all end with r true.
    r = p && rollback_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_ROLLBACK_STATEMENT, r, p, null);
    return r || p;
  }

  // WORK?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    consumeToken(b, DERBY_WORK);
    return true;
  }

  // (TO SAVEPOINT identifier)?
  private static boolean rollback_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2")) return false;
    // A partial clause such as TO without SAVEPOINT makes rollback_statement_2_0 false and its
    // section is rolled back, but this helper still returns true.
    rollback_statement_2_0(b, l + 1);
    return true;
  }

  // TO SAVEPOINT identifier
  private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0")) return false;
    if (!nextTokenIs(b, DERBY_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TO and SAVEPOINT must follow each other, then parseIdentifier reads the savepoint name.
    r = consumeTokens(b, 0, DERBY_TO, DERBY_SAVEPOINT);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TRUNCATE TABLE table_ref
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, DERBY_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, DERBY_TRUNCATE, DERBY_TABLE);
    p = r; // pin = 1
    // Unlike the other pinned rules, a missing table reference is not wrapped in report_error_;
    // the node is still kept because p is true.
    r = p && parseReference(b, l + 1, SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, DERBY_TRUNCATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }
}
