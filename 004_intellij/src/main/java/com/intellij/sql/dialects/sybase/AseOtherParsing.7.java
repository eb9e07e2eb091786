package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class AseOtherParsing {
  /**
   * Wraps the inner alternative as a Parser object so it can be passed to the with_options_clause
   * meta rule; the depth is increased by one to match a direct call.
   */
  static final GeneratedParserUtilBase.Parser dump_transaction_statement_3_1_5_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return dump_transaction_statement_3_1_5_0_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // 'with' ( 'truncate_only' | 'no_log' )
  //   | 'to' dump_device at_server_clause? general_dump_option_list? stripe_on_clause*
  //     <<with_options_clause (dump_database_option | 'standby_access')>>?
  private static boolean dump_transaction_statement_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = dump_transaction_statement_3_0(b, l + 1);
    // The 'with' branch is tried first; if it fails, its section rewinds the builder so the 'to'
    // branch starts again at the same token.
    if (!r) r = dump_transaction_statement_3_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'with' ( 'truncate_only' | 'no_log' )
  private static boolean dump_transaction_statement_3_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_WITH);
    // Both 'with' and one of the two keywords are required; a bare 'with' fails here and falls
    // through to the 'to' branch, which will not match it either.
    r = r && dump_transaction_statement_3_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'truncate_only' | 'no_log'
  private static boolean dump_transaction_statement_3_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_TRUNCATE_ONLY);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NO_LOG);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'to' dump_device at_server_clause? general_dump_option_list? stripe_on_clause*
  //   <<with_options_clause (dump_database_option | 'standby_access')>>?
  private static boolean dump_transaction_statement_3_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_TO);
    r = r && dump_device(b, l + 1);
    // Each of these four steps is optional and always returns true, so after 'to' and a device the
    // sequence only fails through the recursion guard.
    r = r && dump_transaction_statement_3_1_2(b, l + 1);
    r = r && dump_transaction_statement_3_1_3(b, l + 1);
    r = r && dump_transaction_statement_3_1_4(b, l + 1);
    r = r && dump_transaction_statement_3_1_5(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // at_server_clause?
  private static boolean dump_transaction_statement_3_1_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_1_2")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  // general_dump_option_list?
  private static boolean dump_transaction_statement_3_1_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_1_3")) return false;
    general_dump_option_list(b, l + 1);
    return true;
  }

  // stripe_on_clause*
  private static boolean dump_transaction_statement_3_1_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_1_4")) return false;
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!stripe_on_clause(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the position, which would
      // otherwise spin forever on a stripe_on_clause that can match empty input.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "dump_transaction_statement_3_1_4", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // <<with_options_clause (dump_database_option | 'standby_access')>>?
  private static boolean dump_transaction_statement_3_1_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_1_5")) return false;
    // The result is ignored because the with-options clause is optional; failure rewinds inside
    // the callee and this step still succeeds.
    AseGeneratedParser.with_options_clause(b, l + 1, dump_transaction_statement_3_1_5_0_0_parser_);
    return true;
  }

  // dump_database_option | 'standby_access'
  private static boolean dump_transaction_statement_3_1_5_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_1_5_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = dump_database_option(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_STANDBY_ACCESS);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'into' sql_variable_reference (',' sql_variable_reference)*
  public static boolean fetch_into_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_into_clause")) return false;
    // Fast exit on a token check avoids opening a marker when 'into' is not next, which is the
    // common case for the optional call in fetch_statement_4.
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_INTO)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, AseGeneratedParserUtil._NONE_, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_INTO);
    // Once 'into' is consumed the clause is pinned: even if the first variable reference fails,
    // the section is still closed as ASE_FETCH_INTO_CLAUSE and the method returns true, so the
    // caller treats the clause as present and does not backtrack.
    p = r; // pin = 1
    // report_error_ records a missing variable reference as an error at this point but lets
    // parsing continue, so "into , @b" still reaches the comma list below.
    r = r && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // p is tested before r so the tail list is attempted whenever 'into' was seen, even if the
    // first reference failed; r stays false in that case, which marks the node as erroneous
    // without losing it.
    r = p && fetch_into_clause_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_FETCH_INTO_CLAUSE, r, p, null);
    // Returning r || p means a pinned but broken clause still counts as matched; only a missing
    // 'into' makes this method return false.
    return r || p;
  }

  // (',' sql_variable_reference)*
  private static boolean fetch_into_clause_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_into_clause_2")) return false;
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!fetch_into_clause_2_0(b, l + 1)) break;
      // Same infinite-loop guard as above; each comma element must consume at least one token to
      // keep looping.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "fetch_into_clause_2", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' sql_variable_reference
  private static boolean fetch_into_clause_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_into_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'fetch' ( 'next' | 'prior' | 'first' | 'last' | 'absolute' NUMBER | 'relative' NUMBER ) ? 'from' ?
  //   sql_cursor_reference fetch_into_clause ?
  public static boolean fetch_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_FETCH)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, AseGeneratedParserUtil._NONE_, null);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FETCH);
    r = r && fetch_statement_1(b, l + 1);
    // The pin sits after the optional position keyword, which always succeeds, so in effect the
    // statement is committed as soon as 'fetch' is consumed; everything later only adds errors,
    // never rewinds.
    boolean p = r; // pin = 2
    // The 'from' step always returns true, so report_error_ never fires here; it is kept in the
    // same shape as the following pinned steps.
    r = r && AseGeneratedParserUtil.report_error_(b, fetch_statement_2(b, l + 1));
    // A missing cursor reference is reported as an error, but the optional into clause is still
    // tried, so "fetch into @x" yields one error and a complete into clause.
    r = p && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE)) && r;
    // Writing p && ... && r evaluates fetch_statement_4 before looking at r, so an earlier failure
    // does not skip parsing the into clause.
    r = p && fetch_statement_4(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_FETCH_STATEMENT, r, p, null);
    return r || p;
  }

  // ( 'next' | 'prior' | 'first' | 'last' | 'absolute'  NUMBER | 'relative' NUMBER ) ?
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1")) return false;
    // Result ignored: the position keyword is optional, so "fetch c1" goes straight on to 'from'
    // or the cursor.
    fetch_statement_1_0(b, l + 1);
    return true;
  }

  // 'next' | 'prior' | 'first' | 'last' | 'absolute'  NUMBER | 'relative' NUMBER
  private static boolean fetch_statement_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NEXT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_PRIOR);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FIRST);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LAST);
    // The keyword alternatives are tried in order and the first match wins; 'absolute' and
    // 'relative' each need a number after them, or their section rewinds and the next alternative
    // is tried.
    if (!r) r = fetch_statement_1_0_4(b, l + 1);
    if (!r) r = fetch_statement_1_0_5(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'absolute'  NUMBER
  private static boolean fetch_statement_1_0_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_4")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ABSOLUTE);
    // 'absolute' without a following number fails the whole alternative, and since the enclosing
    // group is optional, the keyword is left unconsumed for the next step.
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'relative' NUMBER
  private static boolean fetch_statement_1_0_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_5")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RELATIVE);
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'from' ?
  private static boolean fetch_statement_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_2")) return false;
    // Optional keyword; the consume result is irrelevant to success.
    AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FROM);
    return true;
  }

  // fetch_into_clause ?
  private static boolean fetch_statement_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_4")) return false;
    fetch_into_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'density' '=' density_value
  //     | 'blocksize' '=' number_string
  //     | 'capacity' '=' number_string
  //     | 'dumpvolume' '=' SQL_STRING
  //     | 'file' '=' SQL_STRING
  //     | 'compression' '=' number_string
  static boolean general_dump_option(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Options are tried in a fixed order, and each starts with its own distinct keyword, so at
    // most one branch can consume the leading token.
    r = general_dump_option_0(b, l + 1);
    if (!r) r = general_dump_option_1(b, l + 1);
    if (!r) r = general_dump_option_2(b, l + 1);
    if (!r) r = general_dump_option_3(b, l + 1);
    if (!r) r = general_dump_option_4(b, l + 1);
    if (!r) r = general_dump_option_5(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'density' '=' density_value
  private static boolean general_dump_option_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DENSITY);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ);
    r = r && density_value(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'blocksize' '=' number_string
  private static boolean general_dump_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_BLOCKSIZE);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'capacity' '=' number_string
  private static boolean general_dump_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CAPACITY);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'dumpvolume' '=' SQL_STRING
  private static boolean general_dump_option_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_3")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DUMPVOLUME);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'file' '=' SQL_STRING
  private static boolean general_dump_option_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_4")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FILE);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'compression' '=' number_string
  private static boolean general_dump_option_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_5")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMPRESSION);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // general_dump_option ( ',' general_dump_option )*
  static boolean general_dump_option_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, AseGeneratedParserUtil._NONE_, null);
    r = general_dump_option(b, l + 1);
    // Pinned on the first option, so once one option parses the list is kept, and a failing tail
    // is reported instead of dropping the options already read.
    p = r; // pin = 1
    r = r && general_dump_option_list_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( ',' general_dump_option )*
  private static boolean general_dump_option_list_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_list_1")) return false;
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!general_dump_option_list_1_0(b, l + 1)) break;
      // Guard against a zero-width match looping forever in the comma-separated option list.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "general_dump_option_list_1", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' general_dump_option
  private static boolean general_dump_option_list_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, AseGeneratedParserUtil._NONE_, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    // Pinned on the comma: "density = 6250," with no option after it is kept as a comma with an
    // error rather than rewound, so the trailing comma is not silently left for the next rule.
    p = r; // pin = 1
    r = r && general_dump_option(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'to' 'ase' SQL_STRING
  //     | 'database' sql_catalog_reference
  //     | 'as'  SQL_STRING
  //     | 'user'  sql_user_reference
  //     | 'identified' 'by' SQL_STRING
  static boolean jdbc_option(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "jdbc_option")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = jdbc_option_0(b, l + 1);
    if (!r) r = jdbc_option_1(b, l + 1);
    if (!r) r = jdbc_option_2(b, l + 1);
    if (!r) r = jdbc_option_3(b, l + 1);
    if (!r) r = jdbc_option_4(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'to' 'ase' SQL_STRING
  private static boolean jdbc_option_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "jdbc_option_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // consumeTokens with pin 0 needs both 'to' and 'ase' in sequence; if only 'to' matches, the
    // section rewinds so the other alternatives see the original token.
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_TO, AseTypes.ASE_ASE);
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'database' sql_catalog_reference
  private static boolean jdbc_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "jdbc_option_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DATABASE);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'as'  SQL_STRING
  private static boolean jdbc_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "jdbc_option_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_AS);
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'user'  sql_user_reference
  private static boolean jdbc_option_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "jdbc_option_3")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_USER);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'identified' 'by' SQL_STRING
  private static boolean jdbc_option_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "jdbc_option_4")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // 'identified' must be followed directly by 'by'; a partial match rewinds before the string is
    // tried.
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_IDENTIFIED, AseTypes.ASE_BY);
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'kill' NUMBER kill_statement_2
  public static boolean kill_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "kill_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_KILL)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, AseGeneratedParserUtil._NONE_, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_KILL);
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    // The statement is pinned only after both 'kill' and the number are consumed; "kill" alone
    // fails and rewinds, while "kill 12" followed by bad text is kept as ASE_KILL_STATEMENT with
    // an error.
    p = r; // pin = 2
    // kill_statement_2 is defined outside this class; its failure after the pin marks the node as
    // erroneous rather than undoing it.
    r = r && kill_statement_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_KILL_STATEMENT, r, p, null);
    return r || p;
  }

}
