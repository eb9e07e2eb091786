package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Parser rules for DBCC tail clauses.
 */
public class AseOtherParsing {
  /* ********************************************************** */
  // SKIP_NCINDEX | FIX_SPACEBITS | CHECK SPACEBITS | BOTTOM_UP | NULL
  private static boolean dbcc_tail_6_3_0_1(PsiBuilder b, int l) {
    // Each rule function first checks the recursion depth l; when the guard refuses, the rule
    // fails without consuming anything, so deeply nested input cannot overflow the stack.
    if (!recursion_guard_(b, l, "dbcc_tail_6_3_0_1")) return false;
    // The section marker lets a failed alternative roll back. exit_section_ with r false rewinds
    // the builder to this point, and the next branch starts from the same token.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_SKIP_NCINDEX);
    if (!r) r = consumeToken(b, ASE_FIX_SPACEBITS);
    // CHECK SPACEBITS is two tokens matched as one unit. parseTokens either consumes both or
    // leaves the position unchanged, so a lone CHECK does not match this choice.
    if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_CHECK, ASE_SPACEBITS});
    if (!r) r = consumeToken(b, ASE_BOTTOM_UP);
    // NULL is tried last. Branches are tested in order and the first match wins, so an earlier
    // keyword never competes with a later one on the same token.
    if (!r) r = consumeToken(b, ASE_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (COMMA partition_or_number)?
  private static boolean dbcc_tail_6_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6_3_0_2")) return false;
    // The optional group's result is discarded on purpose. Absence is a valid match, so this rule
    // only fails when the recursion guard trips.
    dbcc_tail_6_3_0_2_0(b, l + 1);
    return true;
  }

  // COMMA partition_or_number
  private static boolean dbcc_tail_6_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6_3_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    // Once the COMMA is consumed, a failing partition_or_number makes the whole group fail, and
    // exit_section_ rewinds past the comma. A trailing ", " with nothing after it is therefore
    // left for the caller rather than silently swallowed.
    r = r && partition_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CHECKVERIFY (LEFT_PAREN catalog_reference (COMMA table_reference (COMMA IGNORE_EXCLUSIONS)?)? RIGHT_PAREN)?
  private static boolean dbcc_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_CHECKVERIFY);
    // CHECKVERIFY alone is accepted; the parenthesized argument list is entirely optional.
    r = r && dbcc_tail_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN catalog_reference (COMMA table_reference (COMMA IGNORE_EXCLUSIONS)?)? RIGHT_PAREN)?
  private static boolean dbcc_tail_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1")) return false;
    // The paren group is all or nothing. If anything inside fails, including a missing
    // RIGHT_PAREN, the builder is rewound to just after CHECKVERIFY.
    dbcc_tail_7_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN catalog_reference (COMMA table_reference (COMMA IGNORE_EXCLUSIONS)?)? RIGHT_PAREN
  private static boolean dbcc_tail_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    // The nested optionals always return true, so the only required parts here are LEFT_PAREN, the
    // catalog reference and RIGHT_PAREN. For example, "(db)", "(db, t)" and "(db, t,
    // IGNORE_EXCLUSIONS)" all match.
    r = r && dbcc_tail_7_1_0_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA table_reference (COMMA IGNORE_EXCLUSIONS)?)?
  private static boolean dbcc_tail_7_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1_0_2")) return false;
    dbcc_tail_7_1_0_2_0(b, l + 1);
    return true;
  }

  // COMMA table_reference (COMMA IGNORE_EXCLUSIONS)?
  private static boolean dbcc_tail_7_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // IGNORE_EXCLUSIONS may appear only after a table reference. The grammar nests it inside this
    // group, so "(db, IGNORE_EXCLUSIONS)" is rejected.
    r = r && dbcc_tail_7_1_0_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA IGNORE_EXCLUSIONS)?
  private static boolean dbcc_tail_7_1_0_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1_0_2_0_2")) return false;
    dbcc_tail_7_1_0_2_0_2_0(b, l + 1);
    return true;
  }

  // COMMA IGNORE_EXCLUSIONS
  private static boolean dbcc_tail_7_1_0_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1_0_2_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && consumeToken(b, ASE_IGNORE_EXCLUSIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMPLETE_XACT LEFT_PAREN (string | transaction_reference) (COMMA string (COMMA string)?)? RIGHT_PAREN
  private static boolean dbcc_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMPLETE_XACT);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    // The first argument is mandatory. At most two extra strings may follow, so the list has one
    // to three items in total.
    r = r && dbcc_tail_8_2(b, l + 1);
    r = r && dbcc_tail_8_3(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | transaction_reference
  private static boolean dbcc_tail_8_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // A string literal is tried before a transaction reference. Input that parses as a string
    // never reaches the reference branch.
    boolean r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA string (COMMA string)?)?
  private static boolean dbcc_tail_8_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8_3")) return false;
    dbcc_tail_8_3_0(b, l + 1);
    return true;
  }

  // COMMA string (COMMA string)?
  private static boolean dbcc_tail_8_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && parseString(b, l + 1);
    // The third argument nests inside the second's group, so a third string cannot appear without
    // a second.
    r = r && dbcc_tail_8_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA string)?
  private static boolean dbcc_tail_8_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8_3_0_2")) return false;
    dbcc_tail_8_3_0_2_0(b, l + 1);
    return true;
  }

  // COMMA string
  private static boolean dbcc_tail_8_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8_3_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FORGET_XACT LEFT_PAREN (string | transaction_reference) RIGHT_PAREN
  private static boolean dbcc_tail_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_FORGET_XACT);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && dbcc_tail_9_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | transaction_reference
  private static boolean dbcc_tail_9_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // This has the same string-first ordering as dbcc_tail_8_2, but FORGET_XACT takes exactly one
    // argument.
    boolean r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DBREPAIR LEFT_PAREN catalog_reference COMMA DROPDB RIGHT_PAREN
  private static boolean dbcc_tail_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_10")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_DBREPAIR);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    // Both the catalog reference and the literal DROPDB keyword are required, in this order. Any
    // other second argument fails the whole rule and rewinds it.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    r = r && consumeToken(b, ASE_COMMA);
    r = r && consumeToken(b, ASE_DROPDB);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ENGINE LEFT_PAREN (OFFLINE COMMA (number)? | string) RIGHT_PAREN
  private static boolean dbcc_tail_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_ENGINE);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && dbcc_tail_11_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFFLINE COMMA (number)? | string
  private static boolean dbcc_tail_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The OFFLINE branch is tried first. If it fails part way, for example OFFLINE without a
    // comma, its section rewinds and the string branch is tried from LEFT_PAREN's successor.
    boolean r = dbcc_tail_11_2_0(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFFLINE COMMA (number)?
  private static boolean dbcc_tail_11_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_OFFLINE);
    r = r && consumeToken(b, ASE_COMMA);
    // The number after the comma is optional, so "OFFLINE," directly followed by RIGHT_PAREN is
    // accepted.
    r = r && dbcc_tail_11_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (number)?
  private static boolean dbcc_tail_11_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11_2_0_2")) return false;
    // The result of parseNumber is ignored, and a missing number still counts as success.
    parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FIX_TEXT LEFT_PAREN table_or_number RIGHT_PAREN
  private static boolean dbcc_tail_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_FIX_TEXT);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && table_or_number(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INDEXALLOC LEFT_PAREN table_or_number COMMA number (COMMA dbcc_alloc_tail)? RIGHT_PAREN
  private static boolean dbcc_tail_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_INDEXALLOC);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && table_or_number(b, l + 1);
    r = r && consumeToken(b, ASE_COMMA);
    // The number after the table or number is required. Only the trailing dbcc_alloc_tail group is
    // optional.
    r = r && parseNumber(b, l + 1);
    r = r && dbcc_tail_13_5(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA dbcc_alloc_tail)?
  private static boolean dbcc_tail_13_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13_5")) return false;
    dbcc_tail_13_5_0(b, l + 1);
    return true;
  }

  // COMMA dbcc_alloc_tail
  private static boolean dbcc_tail_13_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13_5_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && dbcc_alloc_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MONITOR LEFT_PAREN (INCREMENT | DECREMENT | RESET) COMMA string RIGHT_PAREN
  private static boolean dbcc_tail_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_14")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_MONITOR);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    // Exactly one of the three keywords must appear before the comma. No default is assumed when
    // it is missing.
    r = r && dbcc_tail_14_2(b, l + 1);
    r = r && consumeToken(b, ASE_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT | DECREMENT | RESET
  private static boolean dbcc_tail_14_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_14_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_INCREMENT);
    if (!r) r = consumeToken(b, ASE_DECREMENT);
    if (!r) r = consumeToken(b, ASE_RESET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REBUILD_TEXT LEFT_PAREN (string | table_or_number) (COMMA column_short_reference (COMMA number (dbcc_tail_16_3_0_2_0_2_0)?)?)? RIGHT_PAREN
  private static boolean dbcc_tail_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_REBUILD_TEXT);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && dbcc_tail_16_2(b, l + 1);
    r = r && dbcc_tail_16_3(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | table_or_number
  private static boolean dbcc_tail_16_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The string branch is tried first, so a quoted first argument is taken as a string even when
    // table_or_number could also accept it.
    boolean r = parseString(b, l + 1);
    if (!r) r = table_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA column_short_reference (COMMA number (dbcc_tail_16_3_0_2_0_2_0)?)?)?
  private static boolean dbcc_tail_16_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_3")) return false;
    dbcc_tail_16_3_0(b, l + 1);
    return true;
  }

  // COMMA column_short_reference (COMMA number (dbcc_tail_16_3_0_2_0_2_0)?)?
  private static boolean dbcc_tail_16_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // The optional suffixes nest: the number requires the column, and the final group requires the
    // number. For example, "(t)", "(t, c)" and "(t, c, 5)" all match, while "(t, 5)" fails in the
    // column reference and rolls back to before the comma.
    r = r && dbcc_tail_16_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number (dbcc_tail_16_3_0_2_0_2_0)?)?
  private static boolean dbcc_tail_16_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_3_0_2")) return false;
    dbcc_tail_16_3_0_2_0(b, l + 1);
    return true;
  }

  // COMMA number (dbcc_tail_16_3_0_2_0_2_0)?
  private static boolean dbcc_tail_16_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_3_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && parseNumber(b, l + 1);
    r = r && dbcc_tail_16_3_0_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (dbcc_tail_16_3_0_2_0_2_0)?
  private static boolean dbcc_tail_16_3_0_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_3_0_2_0_2")) return false;
    // This optional wrapper ignores the inner result, so this tail never blocks the enclosing
    // sequence.
    dbcc_tail_16_3_0_2_0_2_0(b, l + 1);
    return true;
  }

}
