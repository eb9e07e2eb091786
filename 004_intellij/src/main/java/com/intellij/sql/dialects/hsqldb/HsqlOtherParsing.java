/*
 * Parses the HSQLDB CALL, COMMIT, ROLLBACK, SAVEPOINT, CHECKPOINT and SHUTDOWN statements from a
 * PsiBuilder token stream, and other_statement tries each of them in turn. Each rule opens a
 * marker section and consumes tokens or delegates to SqlGeneratedParserUtil for references,
 * identifiers and expressions. It then closes the section with its element type. The methods with
 * numeric suffixes handle the optional and repeated parts of a rule. The level l rises by one on
 * every nested call and is checked first by recursion_guard_. Every statement except COMMIT is
 * pinned at its leading keyword: once that keyword is consumed, the rule returns true even when
 * later parts are missing.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * HSQLDB statements that are neither DDL, DML nor routine statements: CALL, transactions, CHECKPOINT and SHUTDOWN.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HsqlOtherParsing {

  /* ********************************************************** */
  // CALL procedure_ref '(' (value_expression (',' value_expression)*)? ')'
  public static boolean call_statement(PsiBuilder b, int l) {
    // Every rule starts with this guard on the nesting level l and returns false at once when the
    // guard fails.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_statement")) return false;
    // Cheap lookahead: without a leading CALL the rule fails before opening any marker, and
    // other_statement moves on to its next choice.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_CALL)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CALL);
    // From here p stays true, so the final r || p returns true even if the reference, parentheses
    // or arguments are missing.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    // The form p && check && r means each later part is still attempted after an earlier one
    // failed, as long as CALL was consumed. For example, in CALL p 1) the missing '(' makes r
    // false, but the argument 1 and the ')' are still parsed.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_LEFT_PAREN)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, call_statement_3(b, l + 1)) && r;
    // The closing parenthesis is the last part, so its result is combined directly rather than
    // through report_error_.
    r = p && SqlGeneratedParserUtil.consumeToken(b, HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_CALL_STATEMENT, r, p, null);
    return r || p;
  }

  // (value_expression (',' value_expression)*)?
  private static boolean call_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_statement_3")) return false;
    // The result is ignored because the argument list is optional, so CALL p() with no arguments
    // still succeeds.
    call_statement_3_0(b, l + 1);
    return true;
  }

  // value_expression (',' value_expression)*
  private static boolean call_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_statement_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Trace for CALL p(1, x + 2): this parses 1, the comma loop takes ", x + 2" in a single pass,
    // and it then stops at ')'.
    r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    r = r && call_statement_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)*
  private static boolean call_statement_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_statement_3_0_1")) return false;
    // c holds the position before each pass. empty_element_parsed_guard_ is given that position,
    // and a false result from it ends the loop.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!call_statement_3_0_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "call_statement_3_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero repetitions are fine, so a single argument with no comma succeeds.
    return true;
  }

  // ',' value_expression
  private static boolean call_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_statement_3_0_1_0")) return false;
    // The loop ends here when the next token is not a comma, as at the closing ')'.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_COMMA);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CHECKPOINT DEFRAG?
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_CHECKPOINT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CHECKPOINT);
    // Pinned at CHECKPOINT, so the statement is claimed as soon as that keyword is consumed.
    p = r; // pin = 1
    r = r && checkpoint_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_CHECKPOINT_STATEMENT, r, p, null);
    return r || p;
  }

  // DEFRAG?
  private static boolean checkpoint_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1")) return false;
    // DEFRAG is optional, so CHECKPOINT and CHECKPOINT DEFRAG both succeed.
    SqlGeneratedParserUtil.consumeToken(b, HSQL_DEFRAG);
    return true;
  }

  /* ********************************************************** */
  // COMMIT WORK? (AND NO? CHAIN)?
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_COMMIT)) return false;
    boolean r;
    // Not pinned, and r alone is returned. Both optional helpers always return true, so r ends
    // true exactly when COMMIT was consumed.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_COMMIT);
    r = r && commit_statement_1(b, l + 1);
    r = r && commit_statement_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, HSQL_COMMIT_STATEMENT, r);
    return r;
  }

  // WORK?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, HSQL_WORK);
    return true;
  }

  // (AND NO? CHAIN)?
  private static boolean commit_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2")) return false;
    // The inner result is ignored. COMMIT AND without CHAIN still gives a successful commit
    // statement; only the inner AND NO? CHAIN section reports failure.
    commit_statement_2_0(b, l + 1);
    return true;
  }

  // AND NO? CHAIN
  private static boolean commit_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0")) return false;
    // Trace for COMMIT WORK AND NO CHAIN: commit_statement_1 takes WORK, then AND, NO and CHAIN
    // are matched here. For COMMIT AND CHAIN, the NO step matches nothing but still returns true.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_AND)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_AND);
    r = r && commit_statement_2_0_1(b, l + 1);
    // CHAIN is required once AND has been taken; without it this section fails.
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_CHAIN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean commit_statement_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, HSQL_NO);
    return true;
  }

  /* ********************************************************** */
  // call_statement | commit_statement | rollback_statement | savepoint_statement | checkpoint_statement | shutdown_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // The alternatives are tried in order and the first true result wins. Each one starts with a
    // different keyword checked by nextTokenIs, so at most one can get past its lookahead.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, "<statement>");
    r = call_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = savepoint_statement(b, l + 1);
    if (!r) r = checkpoint_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    // p is false, so input that starts none of the six statements makes other_statement return
    // false.
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_OTHER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ROLLBACK WORK? (TO SAVEPOINT identifier)?
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_ROLLBACK)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_ROLLBACK);
    // Pinned at ROLLBACK. ROLLBACK, ROLLBACK WORK and ROLLBACK TO SAVEPOINT sp all parse.
    p = r; // pin = 1
    // WORK? always returns true.
    r = r && SqlGeneratedParserUtil.report_error_(b, rollback_statement_1(b, l + 1));
    // The TO SAVEPOINT part is optional and always returns true, so the result here depends only
    // on the earlier parts.
    r = p && rollback_statement_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_ROLLBACK_STATEMENT, r, p, null);
    return r || p;
  }

  // WORK?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, HSQL_WORK);
    return true;
  }

  // (TO SAVEPOINT identifier)?
  private static boolean rollback_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_2")) return false;
    rollback_statement_2_0(b, l + 1);
    return true;
  }

  // TO SAVEPOINT identifier
  private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_2_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_TO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // TO and SAVEPOINT are matched as one sequence, and the savepoint name must then parse as an
    // identifier. If either is missing, this section fails, but rollback_statement_2 still returns
    // true.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_TO, HSQL_SAVEPOINT);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SAVEPOINT identifier
  public static boolean savepoint_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "savepoint_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_SAVEPOINT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_SAVEPOINT);
    // Pinned at SAVEPOINT. If the name is missing, r becomes false, yet the rule still returns
    // true through p.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_SAVEPOINT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SHUTDOWN (IMMEDIATELY | COMPACT | SCRIPT)?
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_SHUTDOWN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_SHUTDOWN);
    p = r; // pin = 1
    // The shutdown mode is optional, so a bare SHUTDOWN succeeds.
    r = r && shutdown_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_SHUTDOWN_STATEMENT, r, p, null);
    return r || p;
  }

  // (IMMEDIATELY | COMPACT | SCRIPT)?
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement_1")) return false;
    shutdown_statement_1_0(b, l + 1);
    return true;
  }

  // IMMEDIATELY | COMPACT | SCRIPT
  private static boolean shutdown_statement_1_0(PsiBuilder b, int l) {
    // There is no lookahead check here, so each token is simply tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // IMMEDIATELY, COMPACT and SCRIPT are tried in order and the first one consumed wins. With
    // none of them present, the section fails and shutdown_statement_1 ignores that.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_IMMEDIATELY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_COMPACT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_SCRIPT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
}
