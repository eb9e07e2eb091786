package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/*
 * Parser rules for a group of "standard set" statements. Each rule
 * consumes its keyword tokens and then its operand, or tries alternatives for the operand.
 */
public class AseOtherParsing {
  // CLIENTHOSTNAME id
  private static boolean standard_set_5(PsiBuilder b, int l) {
    // The recursion guard fails the rule before any marker is opened when nesting depth l is too
    // deep, so nothing needs to be undone on that path.
    if (!recursion_guard_(b, l, "standard_set_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLIENTHOSTNAME);
    // Each nested call passes l + 1, which is the depth the recursion guard checks.
    r = r && consumeIdentifier(b, l + 1);
    // A null element type means this section adds no node of its own. When r is false it is closed
    // as a failed match so the caller's next alternative starts from the same position.
    exit_section_(b, m, null, r);
    return r;
  }

  // CLIENTAPPLNAME id
  private static boolean standard_set_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLIENTAPPLNAME);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "COMPRESSION" (on_off | ASE_DEFAULT)
  private static boolean standard_set_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMPRESSION);
    r = r && standard_set_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_off | ASE_DEFAULT
  private static boolean standard_set_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The on_off rule is tried before the DEFAULT keyword. If on_off does not match, DEFAULT is
    // the only other accepted operand.
    r = on_off(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CURSOR ASE_ROWS qnumber ASE_FOR cursor_reference
  private static boolean standard_set_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both keywords must appear in sequence, CURSOR then ROWS. If either is missing, r is false,
    // and exit_section_ closes the section as a failure so a sibling rule can try the same tokens.
    r = consumeTokens(b, 0, ASE_CURSOR, ASE_ROWS);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ASE_FOR);
    // The cursor name is parsed as a reference of type SQL_CURSOR_REFERENCE rather than a plain
    // identifier, so it is marked as something that refers to a cursor.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DATEFIRST" qnumber
  private static boolean standard_set_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DATEFIRST);
    // The operand must be a number. A missing or non-numeric value fails the rule.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DATEFORMAT" date_format
  private static boolean standard_set_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DATEFORMAT);
    // The accepted operands are whatever the date_format rule allows. This rule only adds the
    // DATEFORMAT keyword in front.
    r = r && date_format(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DELAYED_COMMIT" (on_off | ASE_DEFAULT)
  private static boolean standard_set_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DELAYED_COMMIT);
    r = r && standard_set_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_off | ASE_DEFAULT
  private static boolean standard_set_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_off(b, l + 1);
    // Same operand choice as the COMPRESSION rule: on_off first, then DEFAULT.
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DML_LOGGING" (ASE_MINIMAL | ASE_DEFAULT)
  private static boolean standard_set_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DML_LOGGING);
    r = r && standard_set_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MINIMAL | ASE_DEFAULT
  private static boolean standard_set_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only MINIMAL or DEFAULT is accepted here. Any other word makes the whole DML_LOGGING rule
    // fail.
    r = consumeToken(b, ASE_MINIMAL);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // "ENCRYPTION" passwd_clause ASE_FOR (ASE_KEY key_reference | ASE_COLUMN sql_column_reference)
  private static boolean standard_set_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ENCRYPTION);
    // The password clause comes from the DDL rules, and it must match before FOR is looked for.
    r = r && AseDdlParsing.passwd_clause(b, l + 1);
    r = r && consumeToken(b, ASE_FOR);
    r = r && standard_set_13_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_KEY key_reference | ASE_COLUMN sql_column_reference
  private static boolean standard_set_13_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_13_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The KEY branch is tried first and the COLUMN branch second. They start with different
    // keywords, so at most one of them can match.
    r = standard_set_13_3_0(b, l + 1);
    if (!r) r = standard_set_13_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_KEY key_reference
  private static boolean standard_set_13_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_13_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_KEY);
    // The key name becomes an ASE_KEY_REFERENCE, while the column branch below produces an
    // SQL_COLUMN_REFERENCE.
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_KEY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_COLUMN sql_column_reference
  private static boolean standard_set_13_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_13_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COLUMN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LANGUAGE" id
  private static boolean standard_set_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LANGUAGE);
    // The operand is a single identifier, read the same way as for CLIENTHOSTNAME and
    // CLIENTAPPLNAME.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LOCK" (ASE_WAIT qnumber? | ASE_NOWAIT)
  private static boolean standard_set_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LOCK);
    // LOCK always needs an operand, either WAIT with an optional number or NOWAIT. A bare "LOCK"
    // fails.
    r = r && standard_set_15_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_WAIT qnumber? | ASE_NOWAIT
  private static boolean standard_set_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = standard_set_15_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_WAIT qnumber?
  private static boolean standard_set_15_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WAIT is tried before NOWAIT in the caller. Since they are separate tokens, a failed WAIT
    // consumes nothing and NOWAIT still sees the original token.
    r = consumeToken(b, ASE_WAIT);
    r = r && standard_set_15_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // qnumber?
  private static boolean standard_set_15_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15_1_0_1")) return false;
    // The result is ignored on purpose: the number is optional, so "LOCK WAIT" with no count still
    // matches and this always returns true.
    parseNumber(b, l + 1);
    return true;
  }

  // ASE_PARALLEL_DEGREE qnumber
  private static boolean standard_set_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PARALLEL_DEGREE);
    // Like the other degree and limit settings, this takes exactly one number, and the rule fails
    // without it.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "PLAN" (ASE_FOR ASE_SHOW | optgoal | opttimeoutlimit)
  private static boolean standard_set_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_20")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PLAN);
    r = r && standard_set_20_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FOR ASE_SHOW | optgoal | opttimeoutlimit
  private static boolean standard_set_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_20_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "FOR SHOW" is tried first, then the OPTGOAL branch, then OPTTIMEOUTLIMIT. Each branch starts
    // with a different keyword, so the order decides only which check runs first, not which input
    // matches.
    r = parseTokens(b, 0, ASE_FOR, ASE_SHOW);
    if (!r) r = standard_set_20_1_1(b, l + 1);
    if (!r) r = standard_set_20_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_OPTGOAL (ASE_ALLROWS_MIX | ASE_ALLROWS_DSS)
  private static boolean standard_set_20_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_20_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OPTGOAL);
    // OPTGOAL must be followed by one of the two ALLROWS keywords. OPTGOAL alone fails this
    // branch, and the caller then tries OPTTIMEOUTLIMIT.
    r = r && standard_set_20_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ALLROWS_MIX | ASE_ALLROWS_DSS
  private static boolean standard_set_20_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_20_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALLROWS_MIX);
    if (!r) r = consumeToken(b, ASE_ALLROWS_DSS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_OPTTIMEOUTLIMIT qnumber
  private static boolean standard_set_20_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_20_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OPTTIMEOUTLIMIT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "PREFETCH" (ASE_ON | ASE_OFF)?
  private static boolean standard_set_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_21")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PREFETCH);
    // The keyword alone is enough for this rule to succeed, because the operand rule that follows
    // always reports success.
    r = r && standard_set_21_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_ON | ASE_OFF)?
  private static boolean standard_set_21_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_21_1")) return false;
    // The ON/OFF operand is optional, so a bare "PREFETCH" is accepted; this rule fails only when
    // the recursion guard trips.
    standard_set_21_1_0(b, l + 1);
    return true;
  }

  // ASE_ON | ASE_OFF
  private static boolean standard_set_21_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_21_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    if (!r) r = consumeToken(b, ASE_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // "PROCESS_LIMIT_ACTION" (ABORT | QUIET | WARNING)
  private static boolean standard_set_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_22")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PROCESS_LIMIT_ACTION);
    r = r && standard_set_22_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ABORT | QUIET | WARNING
  private static boolean standard_set_22_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_22_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Exactly one of ABORT, QUIET or WARNING must follow. Each is a single token, so the order of
    // the checks does not change the result.
    r = consumeToken(b, ASE_ABORT);
    if (!r) r = consumeToken(b, ASE_QUIET);
    if (!r) r = consumeToken(b, ASE_WARNING);
    exit_section_(b, m, null, r);
    return r;
  }

  // "PROXY" string_id
  private static boolean standard_set_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_23")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PROXY);
    // The operand is parsed by the string_id rule of the main generated parser, not by parseString
    // as in the SESSION AUTHORIZATION rule.
    r = r && AseGeneratedParser.string_id(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "REPARTITION_DEGREE" qnumber
  private static boolean standard_set_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_24")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_REPARTITION_DEGREE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "REPTHRESHOLD" qnumber
  private static boolean standard_set_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_25")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_REPTHRESHOLD);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "RESOURCE_GRANULARITY" qnumber
  private static boolean standard_set_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_26")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RESOURCE_GRANULARITY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "ROWCOUNT" qnumber
  private static boolean standard_set_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_27")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ROWCOUNT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "TEXTSIZE" qnumber
  private static boolean standard_set_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_28")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TEXTSIZE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "SCAN_PARALLEL_DEGREE" qnumber
  private static boolean standard_set_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_29")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SCAN_PARALLEL_DEGREE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SESSION ASE_AUTHORIZATION string_literal
  private static boolean standard_set_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_30")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SESSION and AUTHORIZATION must both be present, in that order, before a string literal. An
    // identifier is not accepted in place of the literal.
    r = consumeTokens(b, 0, ASE_SESSION, ASE_AUTHORIZATION);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
