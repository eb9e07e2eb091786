package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseTypes.*;

public class AseOtherParsing {

  /**
   * Parses the optional ", partition_or_number" tail. It runs inside its own section, so a comma
   * that is not followed by a partition or number is rolled back, not left consumed.
   */
  private static boolean dbcc_tail_16_3_0_2_0_2_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_16_3_0_2_0_2_0")) return false;
    // Every rule in this class follows the same shape: a section is opened, then it is closed with
    // the result. On failure, exit_section_ rolls the builder back to the marker, so a partial
    // match leaves no tokens consumed.
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && partition_or_number(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbcc_tail_17(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_17")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    // REINDEX takes exactly one table-or-number argument in parentheses, with no optional tail.
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_REINDEX);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_LEFT_PAREN);
    result_ = result_ && table_or_number(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_RIGHT_PAREN);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbcc_tail_20(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_20")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    // TABLEALLOC takes a table or number, followed by an optional ", dbcc_alloc_tail", all inside
    // parentheses. The closing parenthesis is checked after the optional tail.
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_TABLEALLOC);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_LEFT_PAREN);
    result_ = result_ && table_or_number(psiBuilder_, level_ + 1);
    result_ = result_ && dbcc_tail_20_3(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_RIGHT_PAREN);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // (COMMA dbcc_alloc_tail)?
  private static boolean dbcc_tail_20_3(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_20_3")) return false;
    // The whole ", dbcc_alloc_tail" group is optional. A failed attempt is rolled back by its own
    // section, and this rule still returns true.
    dbcc_tail_20_3_0(psiBuilder_, level_ + 1);
    return true;
  }

  // COMMA dbcc_alloc_tail
  private static boolean dbcc_tail_20_3_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_20_3_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && dbcc_alloc_tail(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbcc_tail_21(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_21")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && dbcc_tail_21_0(psiBuilder_, level_ + 1);
    // The operand after TRACEON or TRACEOFF is parsed as a simple expression with priority
    // argument 3, which limits which operators can appear in it.
    result_ = result_ && AseGeneratedParserUtil.parseSimpleExpression(psiBuilder_, level_ + 1, 3);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbcc_tail_21_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_21_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    // TRACEON is tried first and TRACEOFF is the fallback. Exactly one of these keywords must be
    // present.
    boolean result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_TRACEON);
    if (!result_) result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_TRACEOFF);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbcc_tail_22(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_22")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    // TUNE requires exactly one tune option between its parentheses. Options are not repeated.
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_TUNE);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_LEFT_PAREN);
    result_ = result_ && dbcc_tune_option(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_RIGHT_PAREN);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbcc_tail_23(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_23")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && dbcc_tail_23_0(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_LEFT_PAREN);
    result_ = result_ && AseGeneratedParserUtil.parseNumber(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_RIGHT_PAREN);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbcc_tail_23_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_23_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    // NODETRACEON or NODETRACEOFF must appear, followed by a single parenthesised number.
    boolean result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_NODETRACEON);
    if (!result_) result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_NODETRACEOFF);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbcc_tail_24(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_24")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_SET_SCOPE_IN_CLUSTER);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_LEFT_PAREN);
    // The cluster scope argument must be a string literal, not an identifier.
    result_ = result_ && AseGeneratedParserUtil.parseString(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_RIGHT_PAREN);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbcc_tail_26(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_UPGRADE_OBJECT);
    result_ = result_ && dbcc_tail_26_1(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // dbcc_tail_26_1_0?
  private static boolean dbcc_tail_26_1(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1")) return false;
    // The parenthesised argument list after UPGRADE_OBJECT is optional, so UPGRADE_OBJECT alone is
    // accepted.
    dbcc_tail_26_1_0(psiBuilder_, level_ + 1);
    return true;
  }

  // LEFT_PAREN dbcc_tail_26_1_0_1 dbcc_tail_26_1_0_2 RIGHT_PAREN
  private static boolean dbcc_tail_26_1_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_LEFT_PAREN);
    result_ = result_ && dbcc_tail_26_1_0_1(psiBuilder_, level_ + 1);
    result_ = result_ && dbcc_tail_26_1_0_2(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_RIGHT_PAREN);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // number|catalog_reference
  private static boolean dbcc_tail_26_1_0_1(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1_0_1")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    // A number is tried before a catalog reference. The order matters if a token could start both,
    // because the first alternative that matches wins.
    boolean result_ = AseGeneratedParserUtil.parseNumber(psiBuilder_, level_ + 1);
    if (!result_) result_ = AseGeneratedParserUtil.parseReference(psiBuilder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // dbcc_tail_26_1_0_2_0?
  private static boolean dbcc_tail_26_1_0_2(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1_0_2")) return false;
    // The ", string_id" extension is optional, so "(x)" with one argument is valid.
    dbcc_tail_26_1_0_2_0(psiBuilder_, level_ + 1);
    return true;
  }

  // COMMA string_id dbcc_tail_26_1_0_2_0_2
  private static boolean dbcc_tail_26_1_0_2_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1_0_2_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && AseGeneratedParser.string_id(psiBuilder_, level_ + 1);
    result_ = result_ && dbcc_tail_26_1_0_2_0_2(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // dbcc_tail_26_1_0_2_0_2_0?
  private static boolean dbcc_tail_26_1_0_2_0_2(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1_0_2_0_2")) return false;
    // A third argument is allowed only after a second one, because this group is nested inside the
    // second-argument group. For example, "(db, 'a', 'b')" parses, but "(db, , 'b')" does not.
    dbcc_tail_26_1_0_2_0_2_0(psiBuilder_, level_ + 1);
    return true;
  }

  // COMMA string_id
  private static boolean dbcc_tail_26_1_0_2_0_2_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1_0_2_0_2_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && AseGeneratedParser.string_id(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // dbcc_tune_option_0 |
  //     dbcc_tune_option_1 |
  //     dbcc_tune_option_2 |
  //     dbcc_tune_option_3 |
  //     dbcc_tune_option_4 |
  //     dbcc_tune_option_5 |
  //     dbcc_tune_option_6
  static boolean dbcc_tune_option(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    // The alternatives are tried in order and the first success wins. Each starts with a distinct
    // keyword, so the order affects speed only, not which option is chosen.
    boolean result_ = dbcc_tune_option_0(psiBuilder_, level_ + 1);
    if (!result_) result_ = dbcc_tune_option_1(psiBuilder_, level_ + 1);
    if (!result_) result_ = dbcc_tune_option_2(psiBuilder_, level_ + 1);
    if (!result_) result_ = dbcc_tune_option_3(psiBuilder_, level_ + 1);
    if (!result_) result_ = dbcc_tune_option_4(psiBuilder_, level_ + 1);
    if (!result_) result_ = dbcc_tune_option_5(psiBuilder_, level_ + 1);
    if (!result_) result_ = dbcc_tune_option_6(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // ASCINSERTS COMMA dbcc_tune_option_0_2 COMMA table_reference
  private static boolean dbcc_tune_option_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_ASCINSERTS);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && dbcc_tune_option_0_2(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    // The target table is parsed as a table reference, so it takes part in reference resolution.
    result_ = result_ && AseGeneratedParserUtil.parseReference(psiBuilder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // 0|1
  private static boolean dbcc_tune_option_0_2(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_0_2")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    // Only the literal token texts "0" and "1" are matched. Any other number, such as "2", fails
    // this option instead of being parsed as a general number.
    boolean result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, "0");
    if (!result_) result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, "1");
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // CLEANUP COMMA dbcc_tune_option_1_2
  private static boolean dbcc_tune_option_1(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_1")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_CLEANUP);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && dbcc_tune_option_1_2(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // 0|1
  private static boolean dbcc_tune_option_1_2(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_1_2")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    // Like the ASCINSERTS flag, this accepts only the literal texts "0" or "1".
    boolean result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, "0");
    if (!result_) result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, "1");
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // CPUAFFINITY COMMA number dbcc_tune_option_2_3
  private static boolean dbcc_tune_option_2(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_2")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_CPUAFFINITY);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && AseGeneratedParserUtil.parseNumber(psiBuilder_, level_ + 1);
    // The ", on_off" part is required in this grammar, not optional, so "CPUAFFINITY, n" alone
    // fails.
    result_ = result_ && dbcc_tune_option_2_3(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // COMMA on_off
  private static boolean dbcc_tune_option_2_3(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_2_3")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && on_off(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // DES_GREEDYALLOC COMMA number COMMA IDENTIFIER COMMA on_off
  private static boolean dbcc_tune_option_3(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_3")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_DES_GREEDYALLOC);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && AseGeneratedParserUtil.parseNumber(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    // A plain identifier is accepted here, not a resolved reference, so no reference element is
    // created for it.
    result_ = result_ && AseGeneratedParserUtil.consumeIdentifier(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && on_off(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // DEVIOCHAR VDEVNO COMMA string
  private static boolean dbcc_tune_option_4(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_4")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    // DEVIOCHAR and VDEVNO must appear back to back with no comma between them. A pin of 0 means a
    // partial match is not pinned.
    result_ = result_ && AseGeneratedParserUtil.consumeTokens(psiBuilder_, 0, new IElementType[]{ASE_DEVIOCHAR, ASE_VDEVNO});
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && AseGeneratedParserUtil.parseString(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // DONEINPROC dbcc_tune_option_5_1
  private static boolean dbcc_tune_option_5(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_5")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_DONEINPROC);
    result_ = result_ && dbcc_tune_option_5_1(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // 0|1
  private static boolean dbcc_tune_option_5_1(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_5_1")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    // There is no comma between DONEINPROC and its 0/1 flag here, unlike CLEANUP and ASCINSERTS.
    boolean result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, "0");
    if (!result_) result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, "1");
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // MAXWRITEDES COMMA number
  private static boolean dbcc_tune_option_6(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_6")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_MAXWRITEDES);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && AseGeneratedParserUtil.parseNumber(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DEALLOCATE CURSOR? cursor_reference
  public static boolean deallocate_cursor_statement(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "deallocate_cursor_statement")) return false;
    // This fails fast without allocating a section unless the next token is DEALLOCATE.
    if (!AseGeneratedParserUtil.nextTokenIs(psiBuilder_, ASE_DEALLOCATE)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_, level_, 0, null);
    result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_DEALLOCATE);
    result_ = result_ && deallocate_cursor_statement_1(psiBuilder_, level_ + 1);
    // The pin sits after DEALLOCATE and the optional CURSOR. Once they match, the statement node
    // is kept even if the cursor reference is missing, so input like "DEALLOCATE CURSOR" yields an
    // error inside this statement instead of a failed match.
    pinned_ = result_; // pin = 2
    result_ = result_ && AseGeneratedParserUtil.parseReference(psiBuilder_, level_ + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, level_, marker_, ASE_DEALLOCATE_CURSOR_STATEMENT, result_, pinned_, null);
    // A pinned but incomplete parse still reports success, so callers stop trying other
    // alternatives for this DEALLOCATE input.
    return result_ || pinned_;
  }

  // CURSOR?
  private static boolean deallocate_cursor_statement_1(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "deallocate_cursor_statement_1")) return false;
    // CURSOR is optional, and its result is ignored on purpose so the rule always succeeds whether
    // or not the keyword is there.
    AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_CURSOR);
    return true;
  }

  /* ********************************************************** */
  // DEALLOCATE LOCATOR number
  public static boolean deallocate_locator_statement(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "deallocate_locator_statement")) return false;
    // This cheap lookahead rejects input before a marker is opened. It has the same first token as
    // deallocate_cursor_statement, so both functions gate on DEALLOCATE.
    if (!AseGeneratedParserUtil.nextTokenIs(psiBuilder_, ASE_DEALLOCATE)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_, level_, 0, null);
    // The pin is 2, so both DEALLOCATE and LOCATOR must match before the node is committed. A bare
    // DEALLOCATE followed by something else fails here, and deallocate_cursor_statement can then
    // try it.
    result_ = AseGeneratedParserUtil.consumeTokens(psiBuilder_, 2, new IElementType[]{ASE_DEALLOCATE, ASE_LOCATOR});
    // From here on a missing number is an error inside this statement, and the statement is still
    // returned as matched.
    pinned_ = result_; // pin = 2
    result_ = result_ && AseGeneratedParserUtil.parseNumber(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, level_, marker_, ASE_DEALLOCATE_LOCATOR_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

}
