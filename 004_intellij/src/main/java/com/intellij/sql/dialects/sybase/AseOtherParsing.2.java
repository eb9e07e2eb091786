package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class AseOtherParsing {

  // ASE_FIX | ASE_NOFIX | ASE_NULL
  private static boolean dbcc_alloc_tail_1_0_1(PsiBuilder b, int l) {
    // recursion_guard_ is checked before anything else, so an over-deep nesting level l makes this
    // rule fail at once and consume nothing.
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_FIX);
    if (!r) r = consumeToken(b, ASE_NOFIX);
    if (!r) r = consumeToken(b, ASE_NULL);
    // On failure exit_section_ rolls the builder back to marker m, so a caller trying the next
    // alternative starts from the same token.
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_COMMA partition_or_number)?
  private static boolean dbcc_alloc_tail_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0_2")) return false;
    // The optional comma group's result is dropped on purpose: if it does not match, its section
    // has already rewound, and the caller still sees success.
    dbcc_alloc_tail_1_0_2_0(b, l + 1);
    return true;
  }

  // ASE_COMMA partition_or_number
  private static boolean dbcc_alloc_tail_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    // The && chain stops at the first failed element, so a bare comma with no partition_or_number
    // fails the whole group and the comma is given back.
    r = r && partition_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  dbcc_statement
    : ASE_DBCC dbcc_tail
    ;
  */
  public static boolean dbcc_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_statement")) return false;
    // The cheap look-ahead on ASE_DBCC lets a non-DBCC statement be rejected without opening a
    // section or creating a marker.
    if (!nextTokenIs(b, ASE_DBCC)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r = consumeToken(b, ASE_DBCC);
    // p records that the ASE_DBCC keyword was consumed; from that point the statement is pinned
    // and is reported as parsed even if dbcc_tail fails.
    boolean p = r;
    r = r && dbcc_tail(b, l + 1);
    // With r false but p true, exit_section_ keeps an ASE_DBCC_STATEMENT node in place and lets
    // error recovery handle the broken tail, instead of undoing the keyword.
    exit_section_(b, l, m, ASE_DBCC_STATEMENT, r, p, null);
    // Returning r || p means "DBCC" followed by an unknown command still counts as a statement, so
    // the enclosing parser does not try other statement kinds on the same tokens.
    return r || p;
  }

  // Tries each DBCC command alternative in order: dbcc_tail_0 .. dbcc_tail_26,
  // with ASE_PRAVAILABLETEMPDBS, ASE_SERVERLIMITS, ASE_STACKUSED and ASE_QUORUM as plain keywords
  static boolean dbcc_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail")) return false;
    boolean r;
    // Every alternative begins with its own keyword token, so at most one can match; the order
    // matters only in that the first success stops the chain.
    Marker m = enter_section_(b);
    r = dbcc_tail_0(b, l + 1);
    if (!r) r = dbcc_tail_1(b, l + 1);
    if (!r) r = dbcc_tail_2(b, l + 1);
    if (!r) r = dbcc_tail_3(b, l + 1);
    if (!r) r = dbcc_tail_4(b, l + 1);
    if (!r) r = dbcc_tail_5(b, l + 1);
    if (!r) r = dbcc_tail_6(b, l + 1);
    if (!r) r = dbcc_tail_7(b, l + 1);
    if (!r) r = dbcc_tail_8(b, l + 1);
    if (!r) r = dbcc_tail_9(b, l + 1);
    if (!r) r = dbcc_tail_10(b, l + 1);
    if (!r) r = dbcc_tail_11(b, l + 1);
    if (!r) r = dbcc_tail_12(b, l + 1);
    if (!r) r = dbcc_tail_13(b, l + 1);
    if (!r) r = dbcc_tail_14(b, l + 1);
    // Commands with no arguments are matched as single tokens right here, without a helper method.
    if (!r) r = consumeToken(b, ASE_PRAVAILABLETEMPDBS);
    if (!r) r = dbcc_tail_16(b, l + 1);
    if (!r) r = dbcc_tail_17(b, l + 1);
    if (!r) r = consumeToken(b, ASE_SERVERLIMITS);
    if (!r) r = consumeToken(b, ASE_STACKUSED);
    if (!r) r = dbcc_tail_20(b, l + 1);
    if (!r) r = dbcc_tail_21(b, l + 1);
    if (!r) r = dbcc_tail_22(b, l + 1);
    if (!r) r = dbcc_tail_23(b, l + 1);
    if (!r) r = dbcc_tail_24(b, l + 1);
    if (!r) r = consumeToken(b, ASE_QUORUM);
    if (!r) r = dbcc_tail_26(b, l + 1);
    // If no alternative matches, the section is rolled back, which leaves the builder just after
    // ASE_DBCC for the pinned parent to report.
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ADDTEMPDB ASE_LEFT_PAREN dbcc_tail_0_2 ASE_RIGHT_PAREN
  private static boolean dbcc_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_ADDTEMPDB);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && dbcc_tail_0_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // number | reference
  private static boolean dbcc_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_0_2")) return false;
    Marker m = enter_section_(b);
    // A number is tried before a reference, so a numeric argument is never read as a catalog name.
    boolean r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CHECKALLOC dbcc_tail_1_1
  private static boolean dbcc_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_CHECKALLOC);
    // dbcc_tail_1_1 always returns true, so a bare CHECKALLOC with no parenthesised part is
    // accepted.
    r = r && dbcc_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_1_1_0?
  private static boolean dbcc_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1")) return false;
    // The bracketed argument list is optional; a partial one such as "(db" without ")" rewinds,
    // and the bare keyword still matches.
    dbcc_tail_1_1_0(b, l + 1);
    return true;
  }

  // ASE_LEFT_PAREN reference dbcc_tail_1_1_0_2 ASE_RIGHT_PAREN
  private static boolean dbcc_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_LEFT_PAREN);
    // The database argument is read as an SQL_CATALOG_REFERENCE, so it is resolved against
    // catalogs and not against tables.
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    r = r && dbcc_tail_1_1_0_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_1_1_0_2_0?
  private static boolean dbcc_tail_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0_2")) return false;
    dbcc_tail_1_1_0_2_0(b, l + 1);
    return true;
  }

  // ASE_COMMA dbcc_tail_1_1_0_2_0_1
  private static boolean dbcc_tail_1_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    // A comma must be followed by FIX or NOFIX; a trailing comma by itself makes the optional
    // group fail and rewind.
    r = r && dbcc_tail_1_1_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FIX | ASE_NOFIX
  private static boolean dbcc_tail_1_1_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_FIX);
    if (!r) r = consumeToken(b, ASE_NOFIX);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CHECKCATALOG dbcc_tail_2_1
  private static boolean dbcc_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_CHECKCATALOG);
    r = r && dbcc_tail_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_2_1_0?
  private static boolean dbcc_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1")) return false;
    dbcc_tail_2_1_0(b, l + 1);
    return true;
  }

  // ASE_LEFT_PAREN reference dbcc_tail_2_1_0_2 ASE_RIGHT_PAREN
  private static boolean dbcc_tail_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    r = r && dbcc_tail_2_1_0_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_2_1_0_2_0?
  private static boolean dbcc_tail_2_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1_0_2")) return false;
    dbcc_tail_2_1_0_2_0(b, l + 1);
    return true;
  }

  // ASE_COMMA ASE_FIX
  private static boolean dbcc_tail_2_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    // CHECKCATALOG takes only FIX after the comma; NOFIX is not accepted here, which differs from
    // CHECKALLOC.
    r = r && consumeToken(b, ASE_FIX);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CHECKDB dbcc_tail_3_1
  private static boolean dbcc_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_CHECKDB);
    r = r && dbcc_tail_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_3_1_0?
  private static boolean dbcc_tail_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_1")) return false;
    dbcc_tail_3_1_0(b, l + 1);
    return true;
  }

  // ASE_LEFT_PAREN reference dbcc_tail_3_1_0_2 ASE_RIGHT_PAREN
  private static boolean dbcc_tail_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    r = r && dbcc_tail_3_1_0_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_3_1_0_2_0?
  private static boolean dbcc_tail_3_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_1_0_2")) return false;
    dbcc_tail_3_1_0_2_0(b, l + 1);
    return true;
  }

  // ASE_COMMA ASE_SKIP_NCINDEX
  private static boolean dbcc_tail_3_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    // The only option accepted after the database for CHECKDB is SKIP_NCINDEX.
    r = r && consumeToken(b, ASE_SKIP_NCINDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CHECKINDEX dbcc_tail_4_1
  private static boolean dbcc_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_CHECKINDEX);
    r = r && dbcc_tail_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_4_1_0?
  private static boolean dbcc_tail_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_1")) return false;
    dbcc_tail_4_1_0(b, l + 1);
    return true;
  }

  // ASE_LEFT_PAREN table_or_number ASE_COMMA number dbcc_tail_4_1_0_4 ASE_RIGHT_PAREN
  private static boolean dbcc_tail_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_LEFT_PAREN);
    // The first argument may be a table or a number; the following comma and number are required,
    // so "(t)" alone does not match this group.
    r = r && table_or_number(b, l + 1);
    r = r && consumeToken(b, ASE_COMMA);
    r = r && parseNumber(b, l + 1);
    // Options are nested: a partition_or_number is accepted only after BOTTOM_UP, because
    // dbcc_tail_4_1_0_4_0_2 is reached only through that group.
    r = r && dbcc_tail_4_1_0_4(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_4_1_0_4_0?
  private static boolean dbcc_tail_4_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_1_0_4")) return false;
    dbcc_tail_4_1_0_4_0(b, l + 1);
    return true;
  }

  // ASE_COMMA ASE_BOTTOM_UP dbcc_tail_4_1_0_4_0_2
  private static boolean dbcc_tail_4_1_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_1_0_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && consumeToken(b, ASE_BOTTOM_UP);
    r = r && dbcc_tail_4_1_0_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_4_1_0_4_0_2_0?
  private static boolean dbcc_tail_4_1_0_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_1_0_4_0_2")) return false;
    dbcc_tail_4_1_0_4_0_2_0(b, l + 1);
    return true;
  }

  // ASE_COMMA partition_or_number
  private static boolean dbcc_tail_4_1_0_4_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_1_0_4_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && partition_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CHECKSTORAGE dbcc_tail_5_1
  private static boolean dbcc_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_5")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_CHECKSTORAGE);
    r = r && dbcc_tail_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_5_1_0?
  private static boolean dbcc_tail_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_5_1")) return false;
    dbcc_tail_5_1_0(b, l + 1);
    return true;
  }

  // ASE_LEFT_PAREN reference ASE_RIGHT_PAREN
  private static boolean dbcc_tail_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_5_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_LEFT_PAREN);
    // CHECKSTORAGE takes just one catalog reference inside the parentheses, with no extra options.
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CHECKTABLE ASE_LEFT_PAREN table_or_number dbcc_tail_6_3 ASE_RIGHT_PAREN
  private static boolean dbcc_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6")) return false;
    Marker m = enter_section_(b);
    // CHECKTABLE needs its parentheses, unlike CHECKALLOC, CHECKCATALOG, CHECKDB and CHECKINDEX,
    // so the bare keyword fails this alternative.
    boolean r = consumeToken(b, ASE_CHECKTABLE);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && table_or_number(b, l + 1);
    r = r && dbcc_tail_6_3(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_6_3_0?
  private static boolean dbcc_tail_6_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6_3")) return false;
    dbcc_tail_6_3_0(b, l + 1);
    return true;
  }

  // ASE_COMMA dbcc_tail_6_3_0_1 dbcc_tail_6_3_0_2
  private static boolean dbcc_tail_6_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    // After the comma both dbcc_tail_6_3_0_1 and dbcc_tail_6_3_0_2 must succeed; if either fails,
    // the comma is given back and the closing parenthesis is expected next.
    r = r && dbcc_tail_6_3_0_1(b, l + 1);
    r = r && dbcc_tail_6_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
