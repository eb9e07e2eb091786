package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.sybase.AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;

public class AseOtherParsing {
  static final GeneratedParserUtilBase.Parser dump_database_option_parser_ = (builder, level) -> dump_database_option(builder, level + 1);

  /* ********************************************************** */
  public static boolean disk_reinit_statement(PsiBuilder builder, int level) {
    // Every rule first checks the nesting depth, so deeply nested or runaway input ends with a
    // failed match instead of a stack overflow.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_reinit_statement")) return false;
    // Quick exit: if the next token is not DISK, nothing is consumed and no marker is opened.
    if (!AseGeneratedParserUtil.nextTokenIs(builder, ASE_DISK)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    // The 2 is the pin point. Once DISK REINIT is matched, the statement counts as recognized even
    // if NAME or anything after it is missing.
    r = AseGeneratedParserUtil.consumeTokens(builder, 2, ASE_DISK, ASE_REINIT, ASE_NAME);
    // p records whether the pin was reached. From here on, each later part still runs so the
    // parser can recover, and its failure only clears r.
    p = r; // pin = 2
    // report_error_ records a missing element as an error in the tree but lets the following parts
    // be tried, so one typo does not drop the rest of the statement.
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ));
    // Each step is written "p && ... && r", so the part is parsed whenever the pin held, even
    // after an earlier part failed. r stays false once any part fails.
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, ASE_DATABASE_DEVICE_REFERENCE)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_PHYSNAME)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseString(builder, level + 1)) && r;
    // The trailing option list always succeeds because zero repetitions is allowed, so it is not
    // wrapped in report_error_.
    r = p && disk_reinit_statement_9(builder, level + 1) && r;
    // With p true, exit_section_ closes the marker as ASE_DISK_REINIT_STATEMENT even when r is
    // false, keeping a partial statement and its errors. With p false, the section rolls back.
    AseGeneratedParserUtil.exit_section_(builder, level, m, ASE_DISK_REINIT_STATEMENT, r, p, null);
    // Returns true whenever the pin was reached, so callers do not try other statement
    // alternatives for input that began with DISK REINIT.
    return r || p;
  }

  // (comma disk_init_option)*
  private static boolean disk_reinit_statement_9(PsiBuilder builder, int level) {
    // Zero or more ", disk_init_option" groups. This always returns true. A failed group is rolled
    // back by its own section, and the loop stops there.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_reinit_statement_9")) return false;
    int c = AseGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!disk_reinit_statement_9_0(builder, level + 1)) break;
      // Stops the loop if an iteration succeeded without moving the position, which would
      // otherwise repeat forever on an empty match.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(builder, "disk_reinit_statement_9", c)) break;
      // Remembers where this iteration ended, so the next empty-progress check compares against
      // it.
      c = AseGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  // comma disk_init_option
  private static boolean disk_reinit_statement_9_0(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_reinit_statement_9_0")) return false;
    boolean r;
    // This plain section is all-or-nothing. If the comma matches but the option does not, the
    // comma is un-consumed, and the loop above ends cleanly before it.
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_COMMA);
    r = r && disk_init_option(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  public static boolean disk_remirror_statement(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_remirror_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, ASE_DISK)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    // Pinned after DISK REMIRROR, as in the other DISK statements. NAME, '=' and the string are
    // then reported as errors when absent, not treated as a mismatch.
    r = AseGeneratedParserUtil.consumeTokens(builder, 2, ASE_DISK, ASE_REMIRROR, ASE_NAME);
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ));
    r = p && AseGeneratedParserUtil.parseString(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, ASE_DISK_REMIRROR_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  public static boolean disk_resize_statement(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_resize_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, ASE_DISK)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    // Pinned after DISK RESIZE. The expected form is NAME = device, SIZE = number_string. Each
    // missing piece is reported, and parsing goes on.
    r = AseGeneratedParserUtil.consumeTokens(builder, 2, ASE_DISK, ASE_RESIZE, ASE_NAME);
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ));
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, ASE_DATABASE_DEVICE_REFERENCE)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_SIZE)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ)) && r;
    r = p && AseGeneratedParser.number_string(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, ASE_DISK_RESIZE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // side eq (primary | secondary) | mode eq (retain | remove)
  static boolean disk_unmirror_option(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_option")) return false;
    // Fast check that the next token is MODE or SIDE before any marker work. Any other token fails
    // at once.
    if (!AseGeneratedParserUtil.nextTokenIs(builder, "", ASE_MODE, ASE_SIDE)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = disk_unmirror_option_0(builder, level + 1);
    // The two forms begin with different keywords, so trying SIDE first and then MODE does not
    // change which one matches.
    if (!r) r = disk_unmirror_option_1(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // side eq (primary | secondary)
  private static boolean disk_unmirror_option_0(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_option_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    // Both '=' and the value are needed. A bare "side" or "side =" rolls back the whole option, so
    // the enclosing comma loop ends there.
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_SIDE);
    r = r && AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ);
    r = r && disk_unmirror_option_0_2(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // primary | secondary
  private static boolean disk_unmirror_option_0_2(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_option_0_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_PRIMARY);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_SECONDARY);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // mode eq (retain | remove)
  private static boolean disk_unmirror_option_1(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_option_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_MODE);
    r = r && AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ);
    r = r && disk_unmirror_option_1_2(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // retain | remove
  private static boolean disk_unmirror_option_1_2(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_option_1_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_RETAIN);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_REMOVE);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  public static boolean disk_unmirror_statement(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, ASE_DISK)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    // Pinned after DISK UNMIRROR. The option list after the string may be empty, for example "disk
    // unmirror name = 'x'" with no side or mode.
    r = AseGeneratedParserUtil.consumeTokens(builder, 2, ASE_DISK, ASE_UNMIRROR, ASE_NAME);
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ));
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseString(builder, level + 1)) && r;
    r = p && disk_unmirror_statement_5(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, ASE_DISK_UNMIRROR_STATEMENT, r, p, null);
    return r || p;
  }

  // (comma disk_unmirror_option)*
  private static boolean disk_unmirror_statement_5(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_statement_5")) return false;
    int c = AseGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!disk_unmirror_statement_5_0(builder, level + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(builder, "disk_unmirror_statement_5", c)) break;
      c = AseGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  // comma disk_unmirror_option
  private static boolean disk_unmirror_statement_5_0(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_statement_5_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_COMMA);
    r = r && disk_unmirror_option(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  static boolean dump_database_option(PsiBuilder builder, int level) {
    // Alternatives are tried in order, and the first match wins. general_dump_option is tried
    // before the dump-specific keywords, so a token it accepts is never claimed by a later branch.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option")) return false;
    boolean r;
    // No element type is given, so a matched option leaves no node of its own. Its tokens attach
    // to the enclosing node.
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = general_dump_option(builder, level + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_DISMOUNT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_NODISMOUNT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_NOUNLOAD);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_UNLOAD);
    if (!r) r = dump_database_option_5(builder, level + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_NOINIT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_INIT);
    if (!r) r = dump_database_option_8(builder, level + 1);
    if (!r) r = dump_database_option_9(builder, level + 1);
    // SHRINK_LOG is a single token here, tried before the VERIFY branch.
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_SHRINK_LOG);
    if (!r) r = dump_database_option_11(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // retaindays eq number_string
  private static boolean dump_database_option_5(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_5")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_RETAINDAYS);
    r = r && AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // notify eq (client | operator_console)
  private static boolean dump_database_option_8(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_8")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_NOTIFY);
    r = r && AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ);
    r = r && dump_database_option_8_2(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // client | operator_console
  private static boolean dump_database_option_8_2(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_8_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_CLIENT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_OPERATOR_CONSOLE);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // passwd eq string
  private static boolean dump_database_option_9(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_9")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_PASSWD);
    r = r && AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ);
    r = r && AseGeneratedParserUtil.parseString(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // verify ((eq header) | full)?
  private static boolean dump_database_option_11(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_11")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    // VERIFY alone is accepted, since the suffix after it is optional.
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_VERIFY);
    r = r && dump_database_option_11_1(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // ((eq header) | full)?
  private static boolean dump_database_option_11_1(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_11_1")) return false;
    // The result is ignored on purpose. Matching neither "= header" nor FULL still leaves a valid
    // VERIFY option.
    dump_database_option_11_1_0(builder, level + 1);
    return true;
  }

  // (eq header) | full
  private static boolean dump_database_option_11_1_0(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_11_1_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    // "= header" is tried before FULL. If '=' is present but HEADER is not, the '=' is rolled back
    // and FULL is tried from the same spot.
    r = dump_database_option_11_1_0_0(builder, level + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_FULL);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // eq header
  private static boolean dump_database_option_11_1_0_0(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_11_1_0_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ);
    r = r && AseGeneratedParserUtil.consumeToken(builder, ASE_HEADER);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  public static boolean dump_database_statement(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, ASE_DUMP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    // Pinned after DUMP DATABASE, which separates this rule from dump_transaction_statement. Both
    // begin with DUMP, and only the second keyword tells them apart.
    r = AseGeneratedParserUtil.consumeTokens(builder, 2, ASE_DUMP, ASE_DATABASE);
    p = r; // pin = 2
    // The database name is parsed as a catalog reference, so it can resolve against known
    // databases.
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, SQL_CATALOG_REFERENCE));
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_TO)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, dump_device(builder, level + 1)) && r;
    // Parts 5 to 8 are all optional and always return true. Wrapping them in report_error_ never
    // produces an error, and they keep their order: at-server clause, general options, stripe
    // clauses, then WITH options.
    r = p && AseGeneratedParserUtil.report_error_(builder, dump_database_statement_5(builder, level + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, dump_database_statement_6(builder, level + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, dump_database_statement_7(builder, level + 1)) && r;
    // The last part is written without report_error_, in the same way as other trailing optional
    // parts.
    r = p && dump_database_statement_8(builder, level + 1) && r;
    // A partial "dump database" still yields an ASE_DUMP_DATABASE_STATEMENT node once the pin
    // holds.
    AseGeneratedParserUtil.exit_section_(builder, level, m, ASE_DUMP_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // at_server_clause?
  private static boolean dump_database_statement_5(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_statement_5")) return false;
    at_server_clause(builder, level + 1);
    return true;
  }

  // general_dump_option_list?
  private static boolean dump_database_statement_6(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_statement_6")) return false;
    general_dump_option_list(builder, level + 1);
    return true;
  }

  // stripe_on_clause*
  private static boolean dump_database_statement_7(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_statement_7")) return false;
    // Any number of stripe clauses, including none. The position guard stops the loop if a clause
    // matches without consuming input.
    int c = AseGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!stripe_on_clause(builder, level + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(builder, "dump_database_statement_7", c)) break;
      c = AseGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  // with_options_clause?
  private static boolean dump_database_statement_8(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_statement_8")) return false;
    // Passes dump_database_option_parser_, so the WITH clause accepts dump_database_option
    // entries. The lambda adds one to the level, keeping the recursion guard's depth count
    // consistent.
    AseGeneratedParser.with_options_clause(builder, level + 1, dump_database_option_parser_);
    return true;
  }

  /* ********************************************************** */
  // string_id
  static boolean dump_device(PsiBuilder builder, int level) {
    // This has no recursion guard or marker of its own. It adds one level and hands off directly.
    return AseGeneratedParser.string_id(builder, level + 1);
  }

  /* ********************************************************** */
  public static boolean dump_transaction_statement(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_transaction_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, ASE_DUMP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    // DUMP and the TRAN/TRANSACTION keyword are matched in two steps, because the second is a rule
    // rather than a single token.
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_DUMP);
    r = r && tran_or_transaction(builder, level + 1);
    // The pin is set only after both words match. For "dump database", tran_or_transaction fails,
    // p stays false, and the section rolls back so the database rule can match instead.
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, SQL_CATALOG_REFERENCE));
    // The rest of the statement after the database reference is handled here. It still runs when
    // the reference was missing, because the pin holds.
    r = p && dump_transaction_statement_3(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, ASE_DUMP_TRANSACTION_STATEMENT, r, p, null);
    return r || p;
  }

}
