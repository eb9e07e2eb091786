package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Oracle DDL parser rules for supplemental logging, ID key clauses, PL/SQL
 * replication clauses and log file switching.
 */
public class OraDdl2Parsing {

  static boolean supplemental_db_logging(PsiBuilder b,int l) {
    // Each nested call passes l+1, and the guard fails the rule once that depth passes its limit.
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_db_logging") ) return false;
    // Look-ahead check: no marker is created unless ADD or DROP is the next token.
    if( !SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_ADD, OraTypes.ORA_DROP) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = supplemental_db_logging_0(b, l+1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUPPLEMENTAL, OraTypes.ORA_LOG);
    r = r && supplemental_db_logging_3(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD | DROP
  private static boolean supplemental_db_logging_0(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_db_logging_0") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ADD is tried first, then DROP. Either one alone satisfies the rule.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);
    if( !r ) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DATA | supplemental_id_key_clause | supplemental_plsql_clause
  private static boolean supplemental_db_logging_3(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_db_logging_3") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATA);
    if( !r ) r = supplemental_id_key_clause(b, l+1);
    if( !r ) r = supplemental_plsql_clause(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DATA LEFT_PAREN supplemental_key_element supplemental_id_key_clause_3 RIGHT_PAREN COLUMNS
  static boolean supplemental_id_key_clause(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_id_key_clause") ) return false;
    if( !SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DATA) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DATA);
    // Pin point: once DATA is consumed, the section counts as matched. Later missing parts are
    // reported as errors but the rule still returns true, so an alternative list such as
    // supplemental_logging_props_2 does not go on to try another branch.
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    // report_error_ runs before "&& r", so each remaining element is still attempted after an
    // earlier one failed. For "DATA ( ALL COLUMNS" the missing ")" is flagged and COLUMNS is still
    // consumed.
    r = p && SqlGeneratedParserUtil.report_error_(b, supplemental_key_element(b, l+1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, supplemental_id_key_clause_3(b, l+1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN)) && r;
    // COLUMNS is not wrapped in report_error_. If it is missing, r ends false with p true, and
    // exit_section_ receives that state.
    r = p && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMNS) && r;
    // Must stay paired with the level-aware enter_section_ above. It receives both r and p to tell
    // a full match from a pinned partial one.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA supplemental_key_element)*
  private static boolean supplemental_id_key_clause_3(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_id_key_clause_3") ) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while( true ) {
      // A comma not followed by a key element fails the unpinned _3_0 section. That section rolls
      // back and leaves the comma for the caller.
      if( !supplemental_id_key_clause_3_0(b, l+1) ) break;
      // Ends the loop when an iteration succeeds without advancing past c, so a zero-width match
      // cannot spin forever. c is refreshed after each pass.
      if( !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "supplemental_id_key_clause_3", c) ) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero repetitions are valid, so this always succeeds.
    return true;
  }

  // COMMA supplemental_key_element
  private static boolean supplemental_id_key_clause_3_0(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_id_key_clause_3_0") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && supplemental_key_element(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL | PRIMARY KEY | UNIQUE | FOREIGN KEY
  static boolean supplemental_key_element(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_key_element") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALL);
    // PRIMARY and FOREIGN each need KEY right after them. ALL and UNIQUE stand alone.
    if( !r ) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_PRIMARY, OraTypes.ORA_KEY);
    if( !r ) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNIQUE);
    if( !r ) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FOREIGN, OraTypes.ORA_KEY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GROUP log_group_name LEFT_PAREN column_short_reference supplemental_log_grp_clause_4 supplemental_log_grp_clause_5 RIGHT_PAREN supplemental_log_grp_clause_7
  static boolean supplemental_log_grp_clause(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_log_grp_clause") ) return false;
    if( !SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_GROUP) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GROUP);
    // Pin point: after GROUP, a missing name, parenthesis or column is reported as an error and
    // the rule still returns true.
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, log_group_name(b, l+1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN)) && r;
    // At least one column is required inside the parentheses. Further ones come from the _5 loop,
    // each with its own optional NO LOG.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, supplemental_log_grp_clause_4(b, l+1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, supplemental_log_grp_clause_5(b, l+1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN)) && r;
    // ALWAYS is optional and sits after the closing parenthesis, so this call always succeeds.
    r = p && supplemental_log_grp_clause_7(b, l+1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [NO LOG]
  private static boolean supplemental_log_grp_clause_4(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_log_grp_clause_4") ) return false;
    // Result ignored: NO LOG is optional, so the rule succeeds whether or not it is present.
    SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_NO, OraTypes.ORA_LOG);
    return true;
  }

  // (COMMA column_short_reference [NO LOG])*
  private static boolean supplemental_log_grp_clause_5(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_log_grp_clause_5") ) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while( true ) {
      if( !supplemental_log_grp_clause_5_0(b, l+1) ) break;
      if( !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "supplemental_log_grp_clause_5", c) ) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA column_short_reference supplemental_log_grp_clause_5_0_2
  private static boolean supplemental_log_grp_clause_5_0(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_log_grp_clause_5_0") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && supplemental_log_grp_clause_5_0_2(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [NO LOG]
  private static boolean supplemental_log_grp_clause_5_0_2(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_log_grp_clause_5_0_2") ) return false;
    SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_NO, OraTypes.ORA_LOG);
    return true;
  }

  // [ALWAYS]
  private static boolean supplemental_log_grp_clause_7(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_log_grp_clause_7") ) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALWAYS);
    return true;
  }

  /* ********************************************************** */
  // SUPPLEMENTAL LOG supplemental_logging_props_2
  static boolean supplemental_logging_props(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_logging_props") ) return false;
    if( !SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUPPLEMENTAL) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Not pinned: if the clause after SUPPLEMENTAL LOG fails, the whole section rolls back and the
    // caller sees no tokens consumed.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUPPLEMENTAL, OraTypes.ORA_LOG);
    r = r && supplemental_logging_props_2(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_log_grp_clause | supplemental_id_key_clause
  private static boolean supplemental_logging_props_2(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_logging_props_2") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The alternatives start with different tokens, GROUP and DATA, so their order does not decide
    // which one matches.
    boolean r = supplemental_log_grp_clause(b, l+1);
    if( !r ) r = supplemental_id_key_clause(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DATA FOR PROCEDURAL REPLICATION
  static boolean supplemental_plsql_clause(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_plsql_clause") ) return false;
    if( !SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DATA) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // With pin 1 the sequence counts as matched once DATA is consumed. A missing FOR, PROCEDURAL
    // or REPLICATION is reported as an error instead of failing the rule.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_DATA, OraTypes.ORA_FOR, OraTypes.ORA_PROCEDURAL,
      OraTypes.ORA_REPLICATION);
    boolean p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // supplemental_table_logging_0 | supplemental_table_logging_1
  static boolean supplemental_table_logging(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging") ) return false;
    if( !SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_ADD, OraTypes.ORA_DROP) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // If the ADD branch fails, its unpinned section rolls back, so the DROP branch starts from the
    // same token.
    boolean r = supplemental_table_logging_0(b, l+1);
    if( !r ) r = supplemental_table_logging_1(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD SUPPLEMENTAL LOG supplemental_table_logging_0_3 supplemental_table_logging_0_4
  private static boolean supplemental_table_logging_0(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_0") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_ADD, OraTypes.ORA_SUPPLEMENTAL, OraTypes.ORA_LOG);
    r = r && supplemental_table_logging_0_3(b, l+1);
    r = r && supplemental_table_logging_0_4(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_log_grp_clause | supplemental_id_key_clause
  private static boolean supplemental_table_logging_0_3(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_0_3") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = supplemental_log_grp_clause(b, l+1);
    if( !r ) r = supplemental_id_key_clause(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_table_logging_0_4_0*
  private static boolean supplemental_table_logging_0_4(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_0_4") ) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while( true ) {
      // Each further item must repeat SUPPLEMENTAL LOG after the comma. A comma followed by
      // anything else rolls back and ends the list.
      if( !supplemental_table_logging_0_4_0(b, l+1) ) break;
      if( !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "supplemental_table_logging_0_4", c) ) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA SUPPLEMENTAL LOG  supplemental_table_logging_0_4_0_3
  private static boolean supplemental_table_logging_0_4_0(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_0_4_0") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUPPLEMENTAL, OraTypes.ORA_LOG);
    r = r && supplemental_table_logging_0_4_0_3(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_log_grp_clause | supplemental_id_key_clause
  private static boolean supplemental_table_logging_0_4_0_3(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_0_4_0_3") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = supplemental_log_grp_clause(b, l+1);
    if( !r ) r = supplemental_id_key_clause(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP SUPPLEMENTAL LOG  supplemental_table_logging_1_3 supplemental_table_logging_1_4
  private static boolean supplemental_table_logging_1(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Unlike the ADD branch, DROP also accepts a bare GROUP log_group_name with no column list.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_SUPPLEMENTAL, OraTypes.ORA_LOG
    );
    r = r && supplemental_table_logging_1_3(b, l+1);
    r = r && supplemental_table_logging_1_4(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_id_key_clause | supplemental_table_logging_1_3_1
  private static boolean supplemental_table_logging_1_3(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1_3") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = supplemental_id_key_clause(b, l+1);
    if( !r ) r = supplemental_table_logging_1_3_1(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GROUP log_group_name
  private static boolean supplemental_table_logging_1_3_1(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1_3_1") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // GROUP must be followed by a log group name, otherwise the section rolls back.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GROUP);
    r = r && log_group_name(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_table_logging_1_4_0*
  private static boolean supplemental_table_logging_1_4(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1_4") ) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while( true ) {
      if( !supplemental_table_logging_1_4_0(b, l+1) ) break;
      if( !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "supplemental_table_logging_1_4", c) ) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA SUPPLEMENTAL LOG supplemental_table_logging_1_4_0_3
  private static boolean supplemental_table_logging_1_4_0(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1_4_0") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUPPLEMENTAL, OraTypes.ORA_LOG);
    r = r && supplemental_table_logging_1_4_0_3(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // supplemental_id_key_clause | supplemental_table_logging_1_4_0_3_1
  private static boolean supplemental_table_logging_1_4_0_3(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1_4_0_3") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = supplemental_id_key_clause(b, l+1);
    if( !r ) r = supplemental_table_logging_1_4_0_3_1(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GROUP log_group_name
  private static boolean supplemental_table_logging_1_4_0_3_1(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "supplemental_table_logging_1_4_0_3_1") ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GROUP);
    r = r && log_group_name(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SWITCH ALL LOGFILES TO BLOCKSIZE NUMBER
  static boolean switch_logfile_clause(PsiBuilder b,int l) {
    if( !SqlGeneratedParserUtil.recursion_guard_(b, l, "switch_logfile_clause") ) return false;
    if( !SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SWITCH) ) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Same pin 1 as above: once SWITCH is consumed the rule returns true. For example, "SWITCH ALL
    // LOGFILES TO BLOCKSIZE" with no number reports the missing number but still succeeds.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_SWITCH, OraTypes.ORA_ALL, OraTypes.ORA_LOGFILES,
      OraTypes.ORA_TO, OraTypes.ORA_BLOCKSIZE);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

}
