package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Hand-off parser rules for Oracle DDL clauses, called from other parsers with the builder and a
 * nesting level. Each rule returns true when it matched and leaves the builder just past what it
 * consumed. Helpers whose result is ignored stand for optional parts, and level l + 1 is passed
 * down so recursion_guard_ can stop runaway nesting.
 */
public class OraDdl2Parsing {

  // OVERFLOW segment_attribute_clause*
  //   ('(' PARTITION segment_attribute_clause* (',' PARTITION segment_attribute_clause*)* ')')?
  static boolean add_overflow_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail")) return false;
    // Cheap look-ahead: return before creating a marker when the clause cannot start here.
    if (!nextTokenIs(b, ORA_OVERFLOW)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERFLOW);
    // The partition list is optional, so OVERFLOW followed only by segment attributes is accepted.
    r = r && add_overflow_clause_tail_1(b, l + 1);
    r = r && add_overflow_clause_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean add_overflow_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      // Stops the loop when an element reported success without advancing. Otherwise an element
      // that can match empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "add_overflow_clause_tail_1", c)) break;
    }
    return true;
  }

  // ('(' PARTITION segment_attribute_clause* (',' PARTITION segment_attribute_clause*)* ')')?
  private static boolean add_overflow_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2")) return false;
    // The group's result is ignored. If '(' is present but PARTITION is not, the group rolls back
    // and '(' is left for the caller.
    add_overflow_clause_tail_2_0(b, l + 1);
    return true;
  }

  // '(' PARTITION segment_attribute_clause* (',' PARTITION segment_attribute_clause*)* ')'
  private static boolean add_overflow_clause_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_PARTITION);
    r = r && add_overflow_clause_tail_2_0_2(b, l + 1);
    r = r && add_overflow_clause_tail_2_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    // On failure the section rolls back to where '(' was, so nothing of a partial list stays
    // consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean add_overflow_clause_tail_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "add_overflow_clause_tail_2_0_2", c)) break;
    }
    return true;
  }

  // add_overflow_clause_tail_2_0_3_0 *
  private static boolean add_overflow_clause_tail_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!add_overflow_clause_tail_2_0_3_0(b, l + 1)) break;
      // Same guard against zero-width repetitions as the other loops.
      if (!empty_element_parsed_guard_(b, "add_overflow_clause_tail_2_0_3", c)) break;
    }
    return true;
  }

  // ',' PARTITION segment_attribute_clause *
  private static boolean add_overflow_clause_tail_2_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each further partition must start with a comma. A list like "(PARTITION x PARTITION y)"
    // stops after the first entry and then fails at the missing ')'.
    r = consumeToken(b, ORA_COMMA);
    r = r && consumeToken(b, ORA_PARTITION);
    r = r && add_overflow_clause_tail_2_0_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean add_overflow_clause_tail_2_0_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_overflow_clause_tail_2_0_3_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "add_overflow_clause_tail_2_0_3_0_2", c)) break;
    }
    return true;
  }

  // range_values_clause table_partition_description?
  //     ('(' (range_or_list_subpartition_desc|hash_subpartition_by_quantity) ')')? update_index_clauses?
  //   | list_values_clause table_partition_description?
  //     (range_or_list_subpartition_desc|hash_subpartition_by_quantity)? update_index_clauses?
  //   | partitioning_storage_clause? update_index_clauses? parallel_clause?
  //   | (BEFORE (partition_reference|NUMBER))? table_partition_description? update_index_clauses?
  static boolean add_partition_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail")) return false;
    // Alternatives are tried in order and the first success wins. Each failed branch rolls back
    // its own tokens, so the next one starts from the same position.
    Marker m = enter_section_(b);
    boolean r = add_partition_clause_tail_0(b, l + 1);
    if (!r) r = add_partition_clause_tail_1(b, l + 1);
    // Every part of this alternative is optional, so it succeeds even when no tokens match. The
    // whole rule can therefore return true while consuming nothing.
    if (!r) r = add_partition_clause_tail_2(b, l + 1);
    if (!r) r = add_partition_clause_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // range_values_clause table_partition_description? ('(' (range_or_list_subpartition_desc|hash_subpartition_by_quantity) ')')? update_index_clauses?
  private static boolean add_partition_clause_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r = range_values_clause(b, l + 1);
    r = r && add_partition_clause_tail_0_1(b, l + 1);
    r = r && add_partition_clause_tail_0_2(b, l + 1);
    r = r && add_partition_clause_tail_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_partition_description?
  private static boolean add_partition_clause_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_1")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  // ('(' (range_or_list_subpartition_desc|hash_subpartition_by_quantity) ')')?
  private static boolean add_partition_clause_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_2")) return false;
    add_partition_clause_tail_0_2_0(b, l + 1);
    return true;
  }

  // '(' (range_or_list_subpartition_desc|hash_subpartition_by_quantity) ')'
  private static boolean add_partition_clause_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For a range partition the subpartition part must sit in parentheses. The list form in
    // add_partition_clause_tail_1 takes it bare.
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && add_partition_clause_tail_0_2_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // range_or_list_subpartition_desc|hash_subpartition_by_quantity
  private static boolean add_partition_clause_tail_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_2_0_1")) return false;
    Marker m = enter_section_(b);
    // The range/list description is tried before the hash-by-quantity form, so input matching both
    // is parsed as the former.
    boolean r = range_or_list_subpartition_desc(b, l + 1);
    if (!r) r = hash_subpartition_by_quantity(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_index_clauses?
  private static boolean add_partition_clause_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_0_3")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // list_values_clause table_partition_description? (range_or_list_subpartition_desc|hash_subpartition_by_quantity)? update_index_clauses?
  private static boolean add_partition_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = list_values_clause(b, l + 1);
    r = r && add_partition_clause_tail_1_1(b, l + 1);
    r = r && add_partition_clause_tail_1_2(b, l + 1);
    r = r && add_partition_clause_tail_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_partition_description?
  private static boolean add_partition_clause_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1_1")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  // (range_or_list_subpartition_desc|hash_subpartition_by_quantity)?
  private static boolean add_partition_clause_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1_2")) return false;
    add_partition_clause_tail_1_2_0(b, l + 1);
    return true;
  }

  // range_or_list_subpartition_desc|hash_subpartition_by_quantity
  private static boolean add_partition_clause_tail_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = range_or_list_subpartition_desc(b, l + 1);
    if (!r) r = hash_subpartition_by_quantity(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_index_clauses?
  private static boolean add_partition_clause_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_1_3")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // partitioning_storage_clause? update_index_clauses? parallel_clause?
  private static boolean add_partition_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = add_partition_clause_tail_2_0(b, l + 1);
    r = r && add_partition_clause_tail_2_1(b, l + 1);
    r = r && add_partition_clause_tail_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partitioning_storage_clause?
  private static boolean add_partition_clause_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_2_0")) return false;
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean add_partition_clause_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_2_1")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean add_partition_clause_tail_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_2_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // (BEFORE (partition_reference|NUMBER))? table_partition_description? update_index_clauses?
  private static boolean add_partition_clause_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = add_partition_clause_tail_3_0(b, l + 1);
    r = r && add_partition_clause_tail_3_1(b, l + 1);
    r = r && add_partition_clause_tail_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BEFORE (partition_reference|NUMBER))?
  private static boolean add_partition_clause_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3_0")) return false;
    add_partition_clause_tail_3_0_0(b, l + 1);
    return true;
  }

  // BEFORE (partition_reference|NUMBER)
  private static boolean add_partition_clause_tail_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BEFORE);
    r = r && add_partition_clause_tail_3_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_reference|NUMBER
  private static boolean add_partition_clause_tail_3_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3_0_0_1")) return false;
    Marker m = enter_section_(b);
    // A partition reference is tried before a plain number after BEFORE.
    boolean r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_partition_description?
  private static boolean add_partition_clause_tail_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3_1")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean add_partition_clause_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_clause_tail_3_2")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // ADD VOLUME asm_volume SIZE size_with_measure redundancy_clause?
  //   (STRIPE_WIDTH size_with_measure)? (STRIPE_COLUMNS NUMBER)? (ATTRIBUTE disk_region_clause_part)?
  static boolean add_volume_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause")) return false;
    // Look-ahead on ADD only. VOLUME is checked by consumeTokens below.
    if (!nextTokenIs(b, ORA_ADD)) return false;
    boolean r, p;
    // Pinned section: once ADD is consumed the rule is committed. Later mismatches are reported as
    // errors instead of rolling the whole clause back.
    Marker m = enter_section_(b, l, 0, null);
    // With pin 1, a missing VOLUME after ADD still leaves this call true, so p ends up true and
    // parsing carries on with error markers.
    r = consumeTokens(b, 1, ORA_ADD, ORA_VOLUME);
    p = r;
    r = r && report_error_(b, asm_volume(b, l + 1));
    // p comes first so every later element is still attempted after an earlier one failed. This
    // lets error recovery place all markers instead of stopping at the first gap.
    r = p && report_error_(b, consumeToken(b, ORA_SIZE)) && r;
    r = p && report_error_(b, size_with_measure(b, l + 1)) && r;
    r = p && report_error_(b, add_volume_clause_5(b, l + 1)) && r;
    r = p && report_error_(b, add_volume_clause_6(b, l + 1)) && r;
    r = p && report_error_(b, add_volume_clause_7(b, l + 1)) && r;
    // The last optional part is not wrapped in report_error_, so the section exit is the only
    // place its outcome is handled.
    r = p && add_volume_clause_8(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returning true whenever ADD was seen keeps callers from trying other alternatives on a
    // half-written clause.
    return r || p;
  }

  // (redundancy_clause)?
  private static boolean add_volume_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_5")) return false;
    redundancy_clause(b, l + 1);
    return true;
  }

  // (STRIPE_WIDTH size_with_measure)?
  private static boolean add_volume_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_6")) return false;
    add_volume_clause_6_0(b, l + 1);
    return true;
  }

  // STRIPE_WIDTH size_with_measure
  private static boolean add_volume_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STRIPE_WIDTH);
    // STRIPE_WIDTH without a following size fails this group, which is then rolled back by the
    // optional wrapper.
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (STRIPE_COLUMNS NUMBER)?
  private static boolean add_volume_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_7")) return false;
    add_volume_clause_7_0(b, l + 1);
    return true;
  }

  // STRIPE_COLUMNS NUMBER
  private static boolean add_volume_clause_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STRIPE_COLUMNS);
    // Same for STRIPE_COLUMNS without a number.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ATTRIBUTE disk_region_clause_part)?
  private static boolean add_volume_clause_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_8")) return false;
    add_volume_clause_8_0(b, l + 1);
    return true;
  }

  // ATTRIBUTE disk_region_clause_part
  private static boolean add_volume_clause_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_volume_clause_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ATTRIBUTE);
    r = r && disk_region_clause_part(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALLOCATE EXTENT ('(' allocate_extent_clause_2_0_1_0+ ')')?
  static boolean allocate_extent_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause")) return false;
    // Look-ahead on ALLOCATE before any marker is created.
    if (!nextTokenIs(b, ORA_ALLOCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // Pinned on ALLOCATE, so ALLOCATE without EXTENT still yields true with an error reported.
    r = consumeTokens(b, 1, ORA_ALLOCATE, ORA_EXTENT);
    p = r;
    // The parenthesised part is optional and always true, so after the pin r simply follows the
    // token match.
    r = r && allocate_extent_clause_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ('(' allocate_extent_clause_2_0_1_0+ ')')?
  private static boolean allocate_extent_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2")) return false;
    allocate_extent_clause_2_0(b, l + 1);
    return true;
  }

  // '(' allocate_extent_clause_2_0_1_0+ ')'
  private static boolean allocate_extent_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // One or more elements are required inside the parentheses, so "()" fails and the optional
    // group rolls back.
    r = r && allocate_extent_clause_2_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // allocate_extent_clause_2_0_1_0+
  private static boolean allocate_extent_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_extent_clause_2_0_1")) return false;
    Marker m = enter_section_(b);
    // The first element is mandatory. If it fails, the loop is skipped and the section rolls back.
    boolean r = allocate_extent_clause_2_0_1_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!allocate_extent_clause_2_0_1_0(b, l + 1)) break;
      // Repetition ends when an element matches without consuming input, which keeps the
      // one-or-more loop finite.
      if (!empty_element_parsed_guard_(b, "allocate_extent_clause_2_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

}
