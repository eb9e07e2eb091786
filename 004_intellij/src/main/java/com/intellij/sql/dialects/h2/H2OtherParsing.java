/*
 * Parses the H2 statements that are neither DDL nor DML. other_statement is the entry point: it
 * tries the COMMIT, ROLLBACK, SAVEPOINT and SHUTDOWN forms in that order and wraps the first match
 * in an H2_OTHER_STATEMENT node. Each rule reads from the shared PsiBuilder, opens a marker and
 * closes it as its H2_* element type; helpers for optional parts return true whether or not their
 * part is present. The level l grows by one on each nested call and is checked by
 * recursion_guard_. ROLLBACK, SAVEPOINT and SHUTDOWN pin on their first keyword, so once that
 * keyword is read the rule returns true even if the rest is malformed.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;

/**
 * H2 statements that are neither DDL nor DML: transactions and SHUTDOWN.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class H2OtherParsing {

  /* ********************************************************** */
  // COMMIT WORK?
  public static boolean commit_statement(PsiBuilder b, int l) {
    // recursion_guard_ reports an error and returns false once l exceeds the library's depth
    // limit, so deep nesting ends as a failed match and not as a stack overflow.
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    // Looks at the next token before opening a marker. Input that does not start with COMMIT
    // leaves without touching the builder.
    if (!nextTokenIs(b, H2_COMMIT)) return false;
    boolean r;
    // A plain section without a pin. WORK is optional, so COMMIT alone already makes r true.
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_COMMIT);
    r = r && commit_statement_1(b, l + 1);
    exit_section_(b, m, H2_COMMIT_STATEMENT, r);
    return r;
  }

  // WORK?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    // The result of consumeToken is ignored because WORK may be absent. Both COMMIT and COMMIT
    // WORK match.
    consumeToken(b, H2_WORK);
    return true;
  }

  /* ********************************************************** */
  // commit_statement | rollback_statement | savepoint_statement | shutdown_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // A _COLLAPSE_ section named "<statement>"; that name is what the library shows when it
    // reports what was expected here.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    // The first success wins. Each alternative first checks its own leading keyword, so at most
    // one of them can consume anything.
    r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = savepoint_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    // pinned is false here. If no alternative matched, the marker is rolled back and the caller
    // can try other statement kinds.
    exit_section_(b, l, m, H2_OTHER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ROLLBACK WORK? (TO SAVEPOINT identifier)?
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    if (!nextTokenIs(b, H2_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_ROLLBACK);
    // Pinned on ROLLBACK. Both following parts are optional, so r stays true once ROLLBACK is
    // read. For example, ROLLBACK TO x ends right after ROLLBACK, because the unfinished TO part
    // is rolled back and left for the caller.
    p = r; // pin = 1
    r = r && report_error_(b, rollback_statement_1(b, l + 1));
    // Written as p && step && r, so the step still runs when the rule is pinned even if an earlier
    // step had failed.
    r = p && rollback_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, H2_ROLLBACK_STATEMENT, r, p, null);
    // Returning r || p tells other_statement that this rule claimed the input, so SAVEPOINT and
    // SHUTDOWN are not tried after it.
    return r || p;
  }

  // WORK?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    consumeToken(b, H2_WORK);
    return true;
  }

  // (TO SAVEPOINT identifier)?
  private static boolean rollback_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2")) return false;
    // The result is ignored, so a missing TO SAVEPOINT part never fails the statement.
    rollback_statement_2_0(b, l + 1);
    return true;
  }

  // TO SAVEPOINT identifier
  private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0")) return false;
    if (!nextTokenIs(b, H2_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: TO and SAVEPOINT must both be present, or the whole part is rolled back.
    r = consumeTokens(b, 0, H2_TO, H2_SAVEPOINT);
    // Reads the savepoint name, for example sp1 in ROLLBACK WORK TO SAVEPOINT sp1.
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SAVEPOINT identifier
  public static boolean savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "savepoint_statement")) return false;
    if (!nextTokenIs(b, H2_SAVEPOINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_SAVEPOINT);
    // Pinned on SAVEPOINT. A SAVEPOINT with no name still returns true and still produces an
    // H2_SAVEPOINT_STATEMENT, with the missing name reported.
    p = r; // pin = 1
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, H2_SAVEPOINT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SHUTDOWN (IMMEDIATELY | COMPACT | DEFRAG)?
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement")) return false;
    if (!nextTokenIs(b, H2_SHUTDOWN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_SHUTDOWN);
    p = r; // pin = 1
    // shutdown_statement_1 never fails, so SHUTDOWN, SHUTDOWN IMMEDIATELY, SHUTDOWN COMPACT and
    // SHUTDOWN DEFRAG all match.
    r = r && shutdown_statement_1(b, l + 1);
    exit_section_(b, l, m, H2_SHUTDOWN_STATEMENT, r, p, null);
    return r || p;
  }

  // (IMMEDIATELY | COMPACT | DEFRAG)?
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1")) return false;
    shutdown_statement_1_0(b, l + 1);
    return true;
  }

  // IMMEDIATELY | COMPACT | DEFRAG
  private static boolean shutdown_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only one option is read. In SHUTDOWN COMPACT DEFRAG, DEFRAG is left for the caller.
    r = consumeToken(b, H2_IMMEDIATELY);
    if (!r) r = consumeToken(b, H2_COMPACT);
    if (!r) r = consumeToken(b, H2_DEFRAG);
    exit_section_(b, m, null, r);
    return r;
  }
}
