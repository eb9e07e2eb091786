package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.sybase.AseElementTypes.Extra;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Grammar-kit style parser fragments for Sybase ASE statements; every method takes the builder and
 * a nesting level, and the level passed down is always l + 1 so recursion_guard_ can cut off
 * runaway nesting.
 */
public class AseOtherParsing {
  // (parameter | constant | string_literal) (comma (parameter | constant | string_literal))*
  static boolean arg_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "arg_list")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = arg_list_0(b, l + 1);
    // Once the first argument parses, the section is pinned: a bad tail is reported as an error
    // inside arg_list instead of making the whole rule fail and rewind.
    p = r; // pin = 1
    r = r && arg_list_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // Returning r || p means a pinned but incomplete list still counts as matched, so callers do
    // not backtrack past tokens already consumed.
    return r || p;
  }

  // parameter | constant | string_literal
  private static boolean arg_list_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "arg_list_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!r) r = AseGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (comma (parameter | constant | string_literal))*
  private static boolean arg_list_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "arg_list_1")) return false;
    while (true) {
      // The position is recorded before each iteration so the guard below can stop the loop if an
      // iteration consumed nothing.
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!arg_list_1_0(b, l + 1)) break;
      // Without this guard an element that matches empty input would spin forever on the same
      // token.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "arg_list_1", c)) break;
    }
    // A zero-or-more repetition never fails; an empty tail leaves the list as just its first
    // argument.
    return true;
  }

  // comma (parameter | constant | string_literal)
  private static boolean arg_list_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "arg_list_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    // Pinning on the comma makes "a," with nothing after it an error at the missing argument
    // rather than a silent stop before the comma.
    p = r; // pin = comma
    r = r && arg_list_1_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // parameter | constant | string_literal
  private static boolean arg_list_1_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "arg_list_1_0_1")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Order matters: a variable reference is tried before number and string, and the first match
    // wins.
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!r) r = AseGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (as | op_eq) id
  public static boolean as_new_name_definition(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "as_new_name_definition")) return false;
    // Cheap lookahead on the first token (= or as) avoids opening a marker when the rule cannot
    // start; the quoted name is what the error message shows as expected.
    if (!AseGeneratedParserUtil.nextTokenIs(b, "<as new name definition>", ASE_OP_EQ, ASE_AS)
        ) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, "<as new name definition>");
    boolean r;
    r = as_new_name_definition_0(b, l + 1);
    r = r && AseGeneratedParserUtil.parseIdentifier(b, l + 1);
    // The node is typed ASE_RENAME_TO_CLAUSE and is not pinned, so a missing identifier after as
    // or = rolls the whole clause back.
    AseGeneratedParserUtil.exit_section_(b, l, m, ASE_RENAME_TO_CLAUSE, r, false, null);
    return r;
  }

  // as | op_eq
  private static boolean as_new_name_definition_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "as_new_name_definition_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_AS);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_OP_EQ);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // at server_reference
  static boolean at_server_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "at_server_clause")) return false;
    // Bails out before opening a marker unless the next token is at.
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_AT)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_AT);
    // After at is consumed the rule is committed; a missing server reference becomes an error
    // here.
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, Extra.ASE_SERVER_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // begin tran_or_transaction [tx_ref_condition transaction_reference]
  public static boolean begin_transaction_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "begin_transaction_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_BEGIN)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_BEGIN);
    r = r && tran_or_transaction(b, l + 1);
    // The pin falls after the second element, so begin alone, without tran or transaction, fails
    // cleanly and lets other statements starting with begin be tried.
    p = r; // pin = 2
    r = r && begin_transaction_statement_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, ASE_BEGIN_TRANSACTION_STATEMENT, r, p, null);
    return r || p;
  }

  // [tx_ref_condition transaction_reference]
  private static boolean begin_transaction_statement_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "begin_transaction_statement_2")) return false;
    // The optional part's result is ignored; an unmatched transaction reference leaves the
    // statement valid.
    begin_transaction_statement_2_0(b, l + 1);
    return true;
  }

  // tx_ref_condition transaction_reference
  private static boolean begin_transaction_statement_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "begin_transaction_statement_2_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = tx_ref_condition(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, Extra.ASE_TRANSACTION_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // checkpoint [all | statement_recover database_reference (comma database_reference)*]
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_CHECKPOINT)) return false;
    // This rule has no pin, so any failure inside rolls back the checkpoint keyword as well.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_CHECKPOINT);
    r = r && checkpoint_statement_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_CHECKPOINT_STATEMENT, r);
    return r;
  }

  // [all | statement_recover database_reference (comma database_reference)*]
  private static boolean checkpoint_statement_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1")) return false;
    checkpoint_statement_1_0(b, l + 1);
    return true;
  }

  // all | statement_recover database_reference (comma database_reference)*
  private static boolean checkpoint_statement_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_ALL);
    // all is tried first; the database list is only attempted when all is absent.
    if (!r) r = checkpoint_statement_1_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // statement_recover database_reference (comma database_reference)*
  private static boolean checkpoint_statement_1_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1_0_1")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // statement_recover runs before the first database reference and must succeed for the list
    // branch to continue.
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    r = r && checkpoint_statement_1_0_1_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (comma database_reference)*
  private static boolean checkpoint_statement_1_0_1_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1_0_1_2")) return false;
    while (true) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!checkpoint_statement_1_0_1_2_0(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "checkpoint_statement_1_0_1_2", c)) break;
    }
    return true;
  }

  // comma database_reference
  private static boolean checkpoint_statement_1_0_1_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1_0_1_2_0")) return false;
    // Unlike the pinned comma in arg_list, a comma here with no database after it is rolled back
    // and ends the list.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // close cursor_reference
  public static boolean close_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "close_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_CLOSE)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_CLOSE);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_CLOSE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // commit [transaction | tran | work] [tx_ref_condition transaction_reference]
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "commit_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_COMMIT)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMIT);
    r = r && commit_statement_1(b, l + 1);
    // Pinned after the optional keyword; since commit_statement_1 always returns true, the pin is
    // set as soon as commit is consumed.
    p = r; // pin = 2
    r = r && commit_statement_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, ASE_COMMIT_STATEMENT, r, p, null);
    return r || p;
  }

  // [transaction | tran | work]
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1")) return false;
    commit_statement_1_0(b, l + 1);
    return true;
  }

  // transaction | tran | work
  private static boolean commit_statement_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_TRANSACTION);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_TRAN);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_WORK);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [tx_ref_condition transaction_reference]
  private static boolean commit_statement_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2")) return false;
    commit_statement_2_0(b, l + 1);
    return true;
  }

  // tx_ref_condition transaction_reference
  private static boolean commit_statement_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = tx_ref_condition(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, Extra.ASE_TRANSACTION_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // connect [to !ase server_reference | jdbc_option+]
  public static boolean connect_to_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "connect_to_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_CONNECT)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_CONNECT);
    r = r && connect_to_statement_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_CONNECT_TO_STATEMENT, r);
    return r;
  }

  // [to !ase server_reference | jdbc_option+]
  private static boolean connect_to_statement_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "connect_to_statement_1")) return false;
    connect_to_statement_1_0(b, l + 1);
    return true;
  }

  // to !ase server_reference | jdbc_option+
  private static boolean connect_to_statement_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "connect_to_statement_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = connect_to_statement_1_0_0(b, l + 1);
    if (!r) r = connect_to_statement_1_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // to !ase server_reference
  private static boolean connect_to_statement_1_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "connect_to_statement_1_0_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_TO);
    r = r && connect_to_statement_1_0_0_1(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, Extra.ASE_SERVER_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !ASE
  private static boolean connect_to_statement_1_0_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "connect_to_statement_1_0_0_1")) return false;
    // Section mode 16 with a negated consume is a not-predicate: it checks that the next token is
    // not ASE and rolls back any token it consumed.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 16, null);
    boolean r;
    // Succeeds exactly when ASE is absent, so "connect to ase" does not take this branch.
    r = !AseGeneratedParserUtil.consumeToken(b, ASE_ASE);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // jdbc_option+
  private static boolean connect_to_statement_1_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "connect_to_statement_1_0_1")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // One-or-more: the first jdbc_option is required, and further ones are read only after it
    // matches.
    r = jdbc_option(b, l + 1);
    // The loop runs only when the first option matched; it stops at the first non-option or at an
    // iteration that consumed nothing.
    while (r) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!jdbc_option(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "connect_to_statement_1_0_1", c)) break;
    }
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // database_reference as_new_name_definition?
  static boolean database_mapping(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "database_mapping")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    r = r && database_mapping_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // as_new_name_definition?
  private static boolean database_mapping_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "database_mapping_1")) return false;
    // The rename clause is optional; its failure is ignored and the database reference alone is
    // enough.
    as_new_name_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // mdy | dmy | ymd | ydm | myd | dym
  static boolean date_format(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "date_format")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Exactly one of the six date-order keywords is consumed; anything else fails and rolls back.
    r = AseGeneratedParserUtil.consumeToken(b, ASE_MDY);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_DMY);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_YMD);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_YDM);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_MYD);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_DYM);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (full | optimized | fast | null) [comma ...]
  static boolean dbcc_alloc_tail(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_alloc_tail")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = dbcc_alloc_tail_0(b, l + 1);
    r = r && dbcc_alloc_tail_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // full | optimized | fast | null
  private static boolean dbcc_alloc_tail_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_alloc_tail_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_FULL);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_OPTIMIZED);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_FAST);
    // null is accepted here as a keyword alongside full, optimized and fast.
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_NULL);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // optional comma-led tail
  private static boolean dbcc_alloc_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_alloc_tail_1")) return false;
    // The comma-led tail is optional; dbcc_alloc_tail succeeds with just the mode keyword.
    dbcc_alloc_tail_1_0(b, l + 1);
    return true;
  }

  // comma followed by the parts parsed in dbcc_alloc_tail_1_0_1 and dbcc_alloc_tail_1_0_2
  private static boolean dbcc_alloc_tail_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_alloc_tail_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // All three parts after the comma must match, or the comma is rolled back and the tail counts
    // as absent.
    r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    r = r && dbcc_alloc_tail_1_0_1(b, l + 1);
    r = r && dbcc_alloc_tail_1_0_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
