package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {
  /**
   * Parses ALTER TABLE followed by zero or more instructions into one ORA_ALTER_TABLE_STATEMENT
   * node. Once ALTER TABLE is matched, the method returns true even if the reference or an
   * instruction fails, so the statement still gets its node and the errors are reported inside it.
   */
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement")) return false;
    // This cheap look-ahead rejects other input before any marker is opened, so non-ALTER input
    // leaves the builder untouched.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_ALTER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    // The pin value 2 makes both keywords the commit point: p stays false unless ALTER and TABLE
    // were both consumed, and only then does error recovery apply.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_ALTER, ORA_TABLE);
    p = r;
    // report_error_ records a missing or bad table reference without stopping the parse, and r
    // turns false.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // p is tested before r, so the instruction list is still tried after a bad reference. An ALTER
    // TABLE with a broken name still parses its trailing clauses.
    r = p && alter_table_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, ORA_ALTER_TABLE_STATEMENT, r, p, null);
    // Returning r || p keeps a pinned but incomplete statement from being rolled back by the
    // caller.
    return r || p;
  }

  // alter_table_instruction*
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_table_instruction(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without moving the position. Without this
      // check, an instruction that matches empty input would spin forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_statement_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /**
   * Same pinned shape as alter_table_statement, but exactly one tablespace instruction is required
   * here, not a list.
   */
  public static boolean alter_tablespace_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_ALTER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_ALTER, ORA_TABLESPACE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    r = p && alter_tablespace_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, ORA_ALTER_TABLESPACE_STATEMENT, r, p, null);
    return r || p;
  }

  /**
   * The alternatives are tried in order and the first match wins. A failed alternative is rolled
   * back, so each one starts from the same token.
   */
  private static boolean alter_tablespace_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_tablespace_statement_3_0(b, l + 1);
    if (!r) r = alter_tablespace_statement_3_1(b, l + 1);
    if (!r) r = alter_tablespace_statement_3_2(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_COALESCE);
    if (!r) r = alter_tablespace_statement_3_4(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = alter_tablespace_statement_3_6(b, l + 1);
    if (!r) r = datafile_tempfile_clauses(b, l + 1);
    if (!r) r = tablespace_logging_clauses(b, l + 1);
    if (!r) r = OraDdlParsing.tablespace_group_clause(b, l + 1);
    if (!r) r = tablespace_state_clauses(b, l + 1);
    if (!r) r = autoextend_clause(b, l + 1);
    if (!r) r = OraDdlParsing.flashback_mode_clause(b, l + 1);
    if (!r) r = OraDdlParsing.tablespace_retention_clause(b, l + 1);
    // With a null element type, this section only groups or rolls back; it adds no node of its
    // own.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT [ table_compression ] storage_clause
  private static boolean alter_tablespace_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DEFAULT);
    r = r && alter_tablespace_statement_3_0_1(b, l + 1);
    r = r && OraDdlParsing.storage_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ table_compression ]
  private static boolean alter_tablespace_statement_3_0_1(PsiBuilder b, int l) {
    // The compression part is optional. Its result is ignored, so DEFAULT followed directly by a
    // storage clause still matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_0_1")) return false;
    OraDdlParsing.table_compression(b, l + 1);
    return true;
  }

  // MINIMUM EXTENT size_with_measure
  private static boolean alter_tablespace_statement_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Pin 0 means there is no partial commit: MINIMUM without EXTENT fails this alternative as a
    // whole and lets the later ones try.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_MINIMUM, ORA_EXTENT);
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESIZE size_with_measure
  private static boolean alter_tablespace_statement_3_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_RESIZE);
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SHRINK SPACE [ KEEP size_with_measure ]
  private static boolean alter_tablespace_statement_3_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_4")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // SHRINK SPACE alone is valid, because the KEEP part below always returns true.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_SHRINK, ORA_SPACE);
    r = r && alter_tablespace_statement_3_4_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ KEEP size_with_measure ]
  private static boolean alter_tablespace_statement_3_4_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_4_2")) return false;
    // A KEEP without a size fails this inner section and is rolled back. The outer SHRINK SPACE
    // still succeeds and leaves KEEP unconsumed.
    alter_tablespace_statement_3_4_2_0(b, l + 1);
    return true;
  }

  // KEEP size_with_measure
  private static boolean alter_tablespace_statement_3_4_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_4_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_KEEP);
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( BEGIN | END ) BACKUP
  private static boolean alter_tablespace_statement_3_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_6")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_tablespace_statement_3_6_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_BACKUP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( BEGIN | END )
  private static boolean alter_tablespace_statement_3_6_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_statement_3_6_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_BEGIN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_END);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TEMPFILE ( string [ ',' string ]* | integer [ ',' integer ]* )
  //   (RESIZE size_with_measure | autoextend_clause | DROP [INCLUDING DATAFILES] | ONLINE | OFFLINE )
  static boolean alter_tempfile_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_TEMPFILE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_TEMPFILE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, alter_tempfile_clause_1(b, l + 1));
    // The action is attempted even when the file list failed, as long as TEMPFILE was consumed.
    r = p && alter_tempfile_clause_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // string [ ',' string ]* | integer [ ',' integer ]*
  private static boolean alter_tempfile_clause_1(PsiBuilder b, int l) {
    // The list is either all strings or all integers. A mixed list such as 'a', 2 stops after the
    // first kind, and the leftover ", 2" is not consumed here.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_tempfile_clause_1_0(b, l + 1);
    if (!r) r = alter_tempfile_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // string [ ',' string ]*
  private static boolean alter_tempfile_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && alter_tempfile_clause_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ',' string ]*
  private static boolean alter_tempfile_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1_0_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_tempfile_clause_1_0_1_0(b, l + 1)) break;
      // Same guard against an iteration that succeeds without consuming anything.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_tempfile_clause_1_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' string
  private static boolean alter_tempfile_clause_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1_0_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    // A trailing comma with no string after it fails this section and is rolled back, so the comma
    // is left for the caller.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // integer [ ',' integer ]*
  private static boolean alter_tempfile_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && alter_tempfile_clause_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ',' integer ]*
  private static boolean alter_tempfile_clause_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1_1_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_tempfile_clause_1_1_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_tempfile_clause_1_1_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' integer
  private static boolean alter_tempfile_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_1_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESIZE size_with_measure | autoextend_clause | DROP [INCLUDING DATAFILES] | ONLINE | OFFLINE
  private static boolean alter_tempfile_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // RESIZE is checked before autoextend_clause, and DROP before the single-keyword ONLINE and
    // OFFLINE branches.
    r = alter_tempfile_clause_2_0(b, l + 1);
    if (!r) r = autoextend_clause(b, l + 1);
    if (!r) r = alter_tempfile_clause_2_2(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_ONLINE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_OFFLINE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESIZE size_with_measure
  private static boolean alter_tempfile_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_RESIZE);
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP [INCLUDING DATAFILES]
  private static boolean alter_tempfile_clause_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_2_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DROP);
    r = r && alter_tempfile_clause_2_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [INCLUDING DATAFILES]
  private static boolean alter_tempfile_clause_2_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_tempfile_clause_2_2_1")) return false;
    // The result is ignored, so DROP alone is accepted whether or not the INCLUDING DATAFILES pair
    // follows.
    SqlGeneratedParserUtil.parseTokens(b, 0, ORA_INCLUDING, ORA_DATAFILES);
    return true;
  }

  // enable_disable
  //        | rename_to_clause
  //        | COMPILE DEBUG? compiler_parameters_clause* [REUSE SETTINGS]
  static boolean alter_trigger_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraDdlParsing.enable_disable(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = alter_trigger_instruction_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMPILE DEBUG? compiler_parameters_clause* [REUSE SETTINGS]
  private static boolean alter_trigger_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2")) return false;
    // Only COMPILE is required. Every later part is optional, so a bare COMPILE is a full match.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_COMPILE);
    r = r && alter_trigger_instruction_2_1(b, l + 1);
    r = r && alter_trigger_instruction_2_2(b, l + 1);
    r = r && alter_trigger_instruction_2_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEBUG?
  private static boolean alter_trigger_instruction_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2_1")) return false;
    // The result is dropped on purpose: DEBUG may be absent.
    SqlGeneratedParserUtil.consumeToken(b, ORA_DEBUG);
    return true;
  }

  // compiler_parameters_clause*
  private static boolean alter_trigger_instruction_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!compiler_parameters_clause(b, l + 1)) break;
      // Ends the parameter loop if a clause matched without advancing the position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_trigger_instruction_2_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [REUSE SETTINGS]
  private static boolean alter_trigger_instruction_2_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_instruction_2_3")) return false;
    SqlGeneratedParserUtil.parseTokens(b, 0, ORA_REUSE, ORA_SETTINGS);
    return true;
  }

  // ALTER TRIGGER trigger_reference alter_trigger_instruction
  public static boolean alter_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_ALTER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, ORA_ALTER, ORA_TRIGGER);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE));
    // Unlike the table form, this instruction is mandatory. If it is missing, r is false, but p
    // keeps the statement node.
    r = p && alter_trigger_instruction(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, ORA_ALTER_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  // compile_type_clause
  //                     | replace_type_clause
  //                     | alter_type_instruction_2
  static boolean alter_type_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = compile_type_clause(b, l + 1);
    if (!r) r = replace_type_clause(b, l + 1);
    if (!r) r = alter_type_instruction_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (alter_method_spec | alter_attribute_definition | alter_collection_clauses | alter_type_instruction_2_0_3) alter_type_instruction_2_1
  private static boolean alter_type_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_type_instruction_2_0(b, l + 1);
    r = r && alter_type_instruction_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_method_spec | alter_attribute_definition | alter_collection_clauses | alter_type_instruction_2_0_3
  private static boolean alter_type_instruction_2_0(PsiBuilder b, int l) {
    // First match wins, so the order among alter_method_spec, alter_attribute_definition,
    // alter_collection_clauses and alter_type_instruction_2_0_3 decides which one is taken when
    // more than one could start at the current token.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = alter_method_spec(b, l + 1);
    if (!r) r = alter_attribute_definition(b, l + 1);
    if (!r) r = alter_collection_clauses(b, l + 1);
    if (!r) r = alter_type_instruction_2_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
