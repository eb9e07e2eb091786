package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdl2Parsing {
  /**
   * Parses a PARTITION definition into an ORA_PARTITION_DEFINITION node. Every part after
   * PARTITION is optional, so once that keyword is consumed the rule always succeeds. A failed
   * parse leaves no node.
   */
  public static boolean table_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition")) return false;
    // Cheap lookahead so that no marker is opened when the next token cannot start this rule.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITION);
    r = r && table_partition_definition_1(b, l + 1);
    r = r && table_partition_definition_2(b, l + 1);
    r = r && table_partition_definition_3(b, l + 1);
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // identifier
  private static boolean table_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_1")) return false;
    // The identifier's result is ignored, so PARTITION with no name still matches.
    parseIdentifier(b, l + 1);
    return true;
  }

  // add_partition_clause_tail ?
  private static boolean table_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_2")) return false;
    add_partition_clause_tail(b, l + 1);
    return true;
  }

  // dependent_tables_clause ?
  private static boolean table_partition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_definition_3")) return false;
    dependent_tables_clause(b, l + 1);
    return true;
  }

  // table_partition_description_part*
  static boolean table_partition_description(PsiBuilder b, int l) {
    // Accepts zero parts, so this always returns true. The guard ends the loop if a part succeeds
    // without consuming input, which would otherwise repeat forever at the same position.
    if (!recursion_guard_(b, l, "table_partition_description")) return false;
    int c = current_position_(b);
    while (true) {
      if (!table_partition_description_part(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_partition_description", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // deferred_segment_creation|segment_attribute_clause|table_compression|key_compression|OVERFLOW segment_attribute_clause*|lob_storage_clause|varray_col_properties|nested_table_definition
  static boolean table_partition_description_part(PsiBuilder b, int l) {
    // Ordered choice: the first alternative that matches wins. On failure the section is rolled
    // back to the marker before the caller tries anything else.
    if (!recursion_guard_(b, l, "table_partition_description_part")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = OraDdlParsing.deferred_segment_creation(b, l + 1);
    if (!r) r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = OraDdlParsing.table_compression(b, l + 1);
    if (!r) r = OraDdlParsing.key_compression(b, l + 1);
    if (!r) r = table_partition_description_part_4(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    if (!r) r = OraDdlParsing.nested_table_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OVERFLOW segment_attribute_clause*
  private static boolean table_partition_description_part_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_description_part_4")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // OVERFLOW alone is enough; the attribute clauses after it may be absent.
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && table_partition_description_part_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean table_partition_description_part_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_description_part_4_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_partition_description_part_4_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // table_name '(' partition_spec (',' partition_spec)* ')'
  static boolean table_partition_list(PsiBuilder b, int l) {
    // The rule pins once the table reference parses. From then on it returns true even if later
    // pieces are missing, and reports errors instead of backtracking.
    if (!recursion_guard_(b, l, "table_partition_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // p comes before r here, so partition_spec is still attempted after a missing '(' and the
    // parse keeps recovering.
    r = p && report_error_(b, partition_spec(b, l + 1)) && r;
    r = p && report_error_(b, table_partition_list_3(b, l + 1)) && r;
    // The closing paren is not wrapped in report_error_. Its absence makes r false, but the pinned
    // result is still returned through p.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' partition_spec)*
  private static boolean table_partition_list_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_list_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!table_partition_list_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_partition_list_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' partition_spec
  private static boolean table_partition_list_3_0(PsiBuilder b, int l) {
    // Pins on the comma: a comma with no partition_spec after it is still counted as consumed,
    // which keeps the outer loop moving.
    if (!recursion_guard_(b, l, "table_partition_list_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_COMMA);
    p = r;
    r = p && partition_spec(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ([NO] FORCE LOGGING) | logging_clause
  static boolean tablespace_logging_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_logging_clauses")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The FORCE LOGGING form is tried first and rolled back if it fails, so logging_clause sees
    // the original position.
    r = tablespace_logging_clauses_0(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ([NO] FORCE LOGGING)
  private static boolean tablespace_logging_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_logging_clauses_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = tablespace_logging_clauses_0_0(b, l + 1);
    // With pin 0 both FORCE and LOGGING must be present, otherwise the whole alternative fails.
    r = r && consumeTokens(b, 0, ORA_FORCE, ORA_LOGGING);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NO]
  private static boolean tablespace_logging_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_logging_clauses_0_0")) return false;
    consumeToken(b, ORA_NO);
    return true;
  }

  // ONLINE | OFFLINE [NORMAL|TEMPORARY|IMMEDIATE]? | READ [ONLY | WRITE] | [PERMANENT|TEMPORARY]
  static boolean tablespace_state_clauses(PsiBuilder b, int l) {
    // Order matters: OFFLINE TEMPORARY is claimed by the OFFLINE branch, so only a bare TEMPORARY
    // reaches the last alternative.
    if (!recursion_guard_(b, l, "tablespace_state_clauses")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = tablespace_state_clauses_0(b, l + 1);
    if (!r) r = tablespace_state_clauses_1(b, l + 1);
    if (!r) r = tablespace_state_clauses_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLINE | OFFLINE [NORMAL|TEMPORARY|IMMEDIATE]?
  private static boolean tablespace_state_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ONLINE);
    if (!r) r = tablespace_state_clauses_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFFLINE [NORMAL|TEMPORARY|IMMEDIATE]?
  private static boolean tablespace_state_clauses_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OFFLINE);
    r = r && tablespace_state_clauses_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NORMAL|TEMPORARY|IMMEDIATE]?
  private static boolean tablespace_state_clauses_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_0_1_1")) return false;
    tablespace_state_clauses_0_1_1_0(b, l + 1);
    return true;
  }

  // NORMAL|TEMPORARY|IMMEDIATE
  private static boolean tablespace_state_clauses_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_0_1_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_NORMAL);
    if (!r) r = consumeToken(b, ORA_TEMPORARY);
    if (!r) r = consumeToken(b, ORA_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ [ONLY | WRITE]
  private static boolean tablespace_state_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // READ must be followed by ONLY or WRITE. A bare READ fails and is rolled back.
    r = consumeToken(b, ORA_READ);
    r = r && tablespace_state_clauses_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY | WRITE
  private static boolean tablespace_state_clauses_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PERMANENT|TEMPORARY]
  private static boolean tablespace_state_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_state_clauses_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PERMANENT);
    if (!r) r = consumeToken(b, ORA_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONTROL|DATAFILE|ONLINELOG|ARCHIVELOG|TEMPFILE| BACKUPSET|PARAMETERFILE|DATAGUARDCONFIG|FLASHBACK|CHANGETRACKING|DUMPSET|XTRANSPORT|AUTOBACKUP
  static boolean template_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "template_name")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONTROL);
    if (!r) r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_ONLINELOG);
    if (!r) r = consumeToken(b, ORA_ARCHIVELOG);
    if (!r) r = consumeToken(b, ORA_TEMPFILE);
    if (!r) r = consumeToken(b, ORA_BACKUPSET);
    if (!r) r = consumeToken(b, ORA_PARAMETERFILE);
    if (!r) r = consumeToken(b, ORA_DATAGUARDCONFIG);
    if (!r) r = consumeToken(b, ORA_FLASHBACK);
    if (!r) r = consumeToken(b, ORA_CHANGETRACKING);
    if (!r) r = consumeToken(b, ORA_DUMPSET);
    if (!r) r = consumeToken(b, ORA_XTRANSPORT);
    if (!r) r = consumeToken(b, ORA_AUTOBACKUP);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP AFTER integer ('M'|'H')
  static boolean timeout_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timeout_clause")) return false;
    // Pins on DROP. After that the clause returns true even when the number or unit is missing,
    // and errors are reported.
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, ORA_DROP, ORA_AFTER);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The unit check comes first, so it runs even after a missing number. Its failure clears r but
    // not p.
    r = p && timeout_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // 'M'|'H'
  private static boolean timeout_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timeout_clause_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // These units are matched by token text rather than by a token type.
    r = consumeToken(b, "M");
    if (!r) r = consumeToken(b, "H");
    exit_section_(b, m, null, r);
    return r;
  }

  // TRACE ((AS string) REUSE?)? (RESETLOGS|NORESETLOGS)?
  static boolean trace_file_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trace_file_clause")) return false;
    if (!nextTokenIs(b, ORA_TRACE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    // Pins on TRACE. Both tails are optional, so after TRACE this normally returns true.
    r = consumeToken(b, ORA_TRACE);
    p = r;
    r = r && report_error_(b, trace_file_clause_1(b, l + 1));
    r = p && trace_file_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ((AS string) REUSE?)?
  private static boolean trace_file_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trace_file_clause_1")) return false;
    trace_file_clause_1_0(b, l + 1);
    return true;
  }

  // (AS string) REUSE?
  private static boolean trace_file_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trace_file_clause_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // AS requires a string after it. A lone AS fails the group and is rolled back, leaving AS
    // unconsumed.
    r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);
    r = r && trace_file_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REUSE?
  private static boolean trace_file_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trace_file_clause_1_0_2")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  // (RESETLOGS|NORESETLOGS)?
  private static boolean trace_file_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trace_file_clause_2")) return false;
    trace_file_clause_2_0(b, l + 1);
    return true;
  }

  // RESETLOGS|NORESETLOGS
  private static boolean trace_file_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trace_file_clause_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_RESETLOGS);
    if (!r) r = consumeToken(b, ORA_NORESETLOGS);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRUNCATE (partition_extended_name|subpartition_extended_name), an optional storage part, then the trailing part
  static boolean truncate_partition_subpart(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart")) return false;
    // Not pinned: all three parts must succeed or the whole clause rolls back to before TRUNCATE.
    if (!nextTokenIs(b, ORA_TRUNCATE)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TRUNCATE);
    r = r && truncate_partition_subpart_1(b, l + 1);
    r = r && truncate_partition_subpart_2(b, l + 1);
    r = r && truncate_partition_subpart_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name|subpartition_extended_name
  private static boolean truncate_partition_subpart_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Partition names are tried before subpartition names. If a partition name matches first, the
    // subpartition form is never tried.
    r = partition_extended_name(b, l + 1);
    if (!r) r = subpartition_extended_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional storage part
  private static boolean truncate_partition_subpart_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_2")) return false;
    // Optional: the result is ignored and this always returns true.
    truncate_partition_subpart_2_0(b, l + 1);
    return true;
  }

  // (... | REUSE) STORAGE
  private static boolean truncate_partition_subpart_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = truncate_partition_subpart_2_0_0(b, l + 1);
    // STORAGE is required after the choice, so an unfinished choice such as REUSE alone rolls
    // back.
    r = r && consumeToken(b, ORA_STORAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // truncate_partition_subpart_2_0_0_0 | REUSE
  private static boolean truncate_partition_subpart_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_2_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = truncate_partition_subpart_2_0_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_REUSE);
    exit_section_(b, m, null, r);
    return r;
  }

}
