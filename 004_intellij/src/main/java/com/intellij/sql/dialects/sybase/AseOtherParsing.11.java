package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Parsers for the Sybase ASE statements ROLLBACK TRIGGER, SAVE TRANSACTION, SET, SETUSER and
 * SHUTDOWN, plus the SET on/off option list. Each method takes the builder and a nesting level,
 * which every call passes on as l + 1 so recursion_guard_ can stop runaway depth.
 */
public class AseOtherParsing {

  /* ********************************************************** */
  // ROLLBACK TRIGGER [WITH raiserror_statement]
  public static boolean rollback_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_trigger_statement")) return false;
    // Cheap first-token check before any marker is opened, so non-matching input costs no section
    // bookkeeping.
    if (!nextTokenIs(b, ASE_ROLLBACK)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_ROLLBACK, ASE_TRIGGER);
    // Once ROLLBACK TRIGGER is consumed the statement is pinned. A failing WITH part still yields
    // a ROLLBACK_TRIGGER_STATEMENT node, and the method returns true via p.
    p = r; // pinned after ROLLBACK TRIGGER
    r = r && rollback_trigger_statement_2(b, l + 1);
    exit_section_(b, l, m, ASE_ROLLBACK_TRIGGER_STATEMENT, r, p, null);
    // Returns true either on a full match or when the pin was reached, which is the case for
    // partial input after the keywords.
    return r || p;
  }

  // [WITH raiserror_statement]
  private static boolean rollback_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_trigger_statement_2")) return false;
    // WITH raiserror is optional, so its result is ignored. A WITH not followed by
    // raiserror_statement is rolled back by the inner section and left for the caller.
    rollback_trigger_statement_2_0(b, l + 1);
    return true;
  }

  // WITH raiserror_statement
  private static boolean rollback_trigger_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_trigger_statement_2_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_WITH);
    p = p && raiserror_statement(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  /* ********************************************************** */
  // SAVE TRANSACTION savepoint_reference
  public static boolean save_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "save_transaction_statement")) return false;
    if (!nextTokenIs(b, ASE_SAVE)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeTokens(b, 2, ASE_SAVE, ASE_TRANSACTION);
    // Pinned after both keywords. A missing savepoint name becomes an error inside the statement
    // node rather than a failed parse.
    p = r; // pinned after SAVE TRANSACTION
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, ASE_SAVE_TRANSACTION_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_assignment (COMMA set_assignment)*
  static boolean set_assignment_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = AseDmlParsing.set_assignment(b, l + 1);
    // Pinned on the first assignment, so a malformed tail after it does not undo the whole list.
    p = r; // pinned after the first assignment
    r = r && set_assignment_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA set_assignment)*
  private static boolean set_assignment_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!set_assignment_list_1_0(b, l + 1)) break;
      // This stops the loop if an iteration returned true without advancing. A pinned iteration
      // can succeed without consuming input, and repeating it would loop forever.
      if (!empty_element_parsed_guard_(b, "set_assignment_list_1", c)) break;
    }
    return true;
  }

  // COMMA set_assignment
  private static boolean set_assignment_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ASE_COMMA);
    // Pinning on the comma makes "SET a = 1," keep the comma and report the missing assignment.
    // The iteration still returns true, so the list does not end at the error.
    p = r; // pinned after COMMA
    r = r && AseDmlParsing.set_assignment(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET (standard_set | set_assignment_list)
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, ASE_SET)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, ASE_SET);
    p = r; // pinned after SET
    r = r && set_statement_1(b, l + 1);
    exit_section_(b, l, m, ASE_SET_STATEMENT, r, p, null);
    return r || p;
  }

  // standard_set | set_assignment_list
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    boolean p;
    Marker m = enter_section_(b);
    // standard_set is tried first. Input that fits both forms is therefore always parsed as a
    // standard SET option, never as an assignment list.
    p = standard_set(b, l + 1);
    if (!p) p = set_assignment_list(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  /* ********************************************************** */
  // SETUSER [STRING]
  public static boolean setuser_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "setuser_statement")) return false;
    // SETUSER has no pin: the single keyword plus the always-true optional string means p is false
    // only when SETUSER is absent, which the check above already excludes.
    if (!nextTokenIs(b, ASE_SETUSER)) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, ASE_SETUSER);
    p = p && setuser_statement_1(b, l + 1);
    exit_section_(b, m, ASE_SETUSER_STATEMENT, p);
    return p;
  }

  // [STRING]
  private static boolean setuser_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "setuser_statement_1")) return false;
    // The STRING is optional, so bare SETUSER is accepted.
    parseString(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SHUTDOWN [CLUSTER | server_reference &WITH | statement_recover server_reference] [WITH (WAIT (OP_EQ STRING)? | NOWAIT)]
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement")) return false;
    if (!nextTokenIs(b, ASE_SHUTDOWN)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, ASE_SHUTDOWN);
    r = r && shutdown_statement_1(b, l + 1);
    // The pin is set only after the optional target, and shutdown_statement_1 always returns true.
    // So once SHUTDOWN is consumed the statement is pinned, and a bad WITH clause is reported
    // inside the statement instead of discarding it.
    p = r; // pinned after the optional target
    r = r && shutdown_statement_2(b, l + 1);
    exit_section_(b, l, m, ASE_SHUTDOWN_STATEMENT, r, p, null);
    return r || p;
  }

  // [CLUSTER | server_reference &WITH | statement_recover server_reference]
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1")) return false;
    // The target is optional; plain SHUTDOWN with no server and no WITH clause is valid.
    shutdown_statement_1_0(b, l + 1);
    return true;
  }

  // CLUSTER | server_reference &WITH | statement_recover server_reference
  private static boolean shutdown_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_CLUSTER);
    // Order matters. CLUSTER is tried first, then a server name that must be followed by WITH, and
    // only then the statement_recover form. A failed alternative leaves no tokens consumed before
    // the next one is tried.
    if (!p) p = shutdown_statement_1_0_1(b, l + 1);
    if (!p) p = shutdown_statement_1_0_2(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // server_reference &WITH
  private static boolean shutdown_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0_1")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = parseReference(b, l + 1, AseElementTypes.Extra.ASE_SERVER_REFERENCE);
    p = p && shutdown_statement_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // &WITH (lookahead, consumes nothing)
  private static boolean shutdown_statement_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0_1_1")) return false;
    Marker m = enter_section_(b, l, 8, null);
    boolean p;
    p = consumeToken(b, ASE_WITH);
    exit_section_(b, l, m, null, p, false, null);
    return p;
  }

  // statement_recover server_reference
  private static boolean shutdown_statement_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0_2")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = AseGeneratedParser.statement_recover(b, l + 1);
    p = p && parseReference(b, l + 1, AseElementTypes.Extra.ASE_SERVER_REFERENCE);
    exit_section_(b, m, null, p);
    return p;
  }

  // [WITH (WAIT (OP_EQ STRING)? | NOWAIT)]
  private static boolean shutdown_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_2")) return false;
    shutdown_statement_2_0(b, l + 1);
    return true;
  }

  // WITH (WAIT (OP_EQ STRING)? | NOWAIT)
  private static boolean shutdown_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_2_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_WITH);
    p = p && shutdown_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // WAIT (OP_EQ STRING)? | NOWAIT
  private static boolean shutdown_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_2_0_1")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = shutdown_statement_2_0_1_0(b, l + 1);
    // NOWAIT is tried only after WAIT fails. WAIT may stand alone or carry "= STRING".
    if (!p) p = consumeToken(b, ASE_NOWAIT);
    exit_section_(b, m, null, p);
    return p;
  }

  // WAIT (OP_EQ STRING)?
  private static boolean shutdown_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_2_0_1_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_WAIT);
    p = p && shutdown_statement_2_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // (OP_EQ STRING)?
  private static boolean shutdown_statement_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_2_0_1_0_1")) return false;
    // The "= STRING" part is optional. If OP_EQ is present but no string follows, the inner
    // section rolls back to just after WAIT.
    shutdown_statement_2_0_1_0_1_0(b, l + 1);
    return true;
  }

  // OP_EQ STRING
  private static boolean shutdown_statement_2_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_2_0_1_0_1_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_OP_EQ);
    p = p && parseString(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  /* ********************************************************** */
  // One of the SET options that is switched on or off
  static boolean standard_on_off_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property")) return false;
    boolean p;
    Marker m = enter_section_(b);
    // The alternatives are tried in order and the first match wins. Where one option's token is a
    // prefix of another's, the longer form must come first.
    p = consumeToken(b, ASE_ADVANCED_AGGREGATION);
    if (!p) p = consumeToken(b, ASE_ANSINULL);
    if (!p) p = consumeToken(b, ASE_ANSI_PERMISSIONS);
    // ARITHABORT and ARITHIGNORE take an optional qualifier, so they are parsed by their own
    // helpers rather than matched as single tokens.
    if (!p) p = standard_on_off_property_3(b, l + 1);
    if (!p) p = standard_on_off_property_4(b, l + 1);
    if (!p) p = consumeToken(b, ASE_CHAINED);
    // CLOSE ON ENDTRAN is a three-token option. All three must appear in sequence for this
    // alternative to match.
    if (!p) p = parseTokens(b, 0, ASE_CLOSE, ASE_ON, ASE_ENDTRAN);
    if (!p) p = consumeToken(b, ASE_DEFERRED_NAME_RESOLUTION);
    if (!p) p = consumeToken(b, ASE_EXPORT_OPTIONS);
    if (!p) p = consumeToken(b, ASE_FMTONLY);
    if (!p) p = consumeToken(b, ASE_INDEX_UNION);
    if (!p) p = consumeToken(b, ASE_LITERAL_AUTOPARAM);
    if (!p) p = consumeToken(b, ASE_METRICS_CAPTURE);
    if (!p) p = consumeToken(b, ASE_NOCOUNT);
    if (!p) p = consumeToken(b, ASE_NOEXEC);
    if (!p) p = consumeToken(b, ASE_PARSEONLY);
    if (!p) p = consumeToken(b, ASE_PROCID);
    if (!p) p = consumeToken(b, ASE_PROC_OUTPUT_PARAMS);
    if (!p) p = consumeToken(b, ASE_PROC_RETURN_STATUS);
    if (!p) p = consumeToken(b, ASE_SELF_RECURSION);
    if (!p) p = consumeToken(b, ASE_SHOWPLAN);
    if (!p) p = consumeToken(b, ASE_SORT_RESOURCES);
    if (!p) p = consumeToken(b, ASE_CIS_RPC_HANDLING);
    if (!p) p = consumeToken(b, ASE_FIPSFLAGGER);
    if (!p) p = consumeToken(b, ASE_FLUSHMESSAGE);
    if (!p) p = consumeToken(b, ASE_FORCEPLAN);
    // IDENTITY_INSERT and IDENTITY_UPDATE need a table reference after the keyword. Without one
    // the alternative fails and is rolled back.
    if (!p) p = standard_on_off_property_26(b, l + 1);
    if (!p) p = standard_on_off_property_27(b, l + 1);
    if (!p) p = standard_on_off_property_28(b, l + 1);
    if (!p) p = standard_on_off_property_29(b, l + 1);
    if (!p) p = consumeToken(b, ASE_QUOTED_IDENTIFIER);
    if (!p) p = standard_on_off_property_31(b, l + 1);
    if (!p) p = consumeToken(b, ASE_SEND_LOCATOR);
    if (!p) p = consumeToken(b, ASE_SHOW_EXEC_INFO);
    if (!p) p = consumeToken(b, ASE_SHOW_SQLTEXT);
    if (!p) p = consumeToken(b, ASE_SHOW_TRANSFORMED_SQL);
    if (!p) p = consumeToken(b, ASE_STATEMENT_CACHE);
    if (!p) p = standard_on_off_property_37(b, l + 1);
    if (!p) p = consumeToken(b, ASE_STRICT_DTM_ENFORCEMENT);
    if (!p) p = consumeToken(b, ASE_STRING_RTRUNCATION);
    exit_section_(b, m, null, p);
    return p;
  }

  // ARITHABORT (ARITH_OVERFLOW | NUMERIC_TRUNCATION)?
  private static boolean standard_on_off_property_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_3")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_ARITHABORT);
    p = p && standard_on_off_property_3_1(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // (ARITH_OVERFLOW | NUMERIC_TRUNCATION)?
  private static boolean standard_on_off_property_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_3_1")) return false;
    // The qualifier is optional; this always returns true, leaving ARITHABORT alone as a match.
    standard_on_off_property_3_1_0(b, l + 1);
    return true;
  }

  // ARITH_OVERFLOW | NUMERIC_TRUNCATION
  private static boolean standard_on_off_property_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_3_1_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_ARITH_OVERFLOW);
    if (!p) p = consumeToken(b, ASE_NUMERIC_TRUNCATION);
    exit_section_(b, m, null, p);
    return p;
  }

  // ARITHIGNORE (ARITH_OVERFLOW)?
  private static boolean standard_on_off_property_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_4")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_ARITHIGNORE);
    p = p && standard_on_off_property_4_1(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // (ARITH_OVERFLOW)?
  private static boolean standard_on_off_property_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_4_1")) return false;
    // The qualifier is optional, so the consume result is ignored.
    consumeToken(b, ASE_ARITH_OVERFLOW);
    return true;
  }

  // IDENTITY_INSERT table_reference
  private static boolean standard_on_off_property_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_26")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_IDENTITY_INSERT);
    p = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, p);
    return p;
  }

  // IDENTITY_UPDATE table_reference
  private static boolean standard_on_off_property_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_27")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_IDENTITY_UPDATE);
    p = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, p);
    return p;
  }
}
