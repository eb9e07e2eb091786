package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {

  /**
   * DEFAULT ATTRIBUTES modify_table_default_attrs_part*
   */
  static boolean modify_table_default_attrs_tail(PsiBuilder b, int l) {
    // l is the nesting depth. Every nested call passes l + 1 so the guard can stop runaway
    // recursion before any token is consumed.
    if (!recursion_guard_(b, l, "modify_table_default_attrs_tail")) return false;
    // This cheap look-ahead on DEFAULT returns false before a marker is opened, so non-matching
    // input costs no section.
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Both DEFAULT and ATTRIBUTES must follow in order. Pin 0 means a missing ATTRIBUTES fails the
    // whole rule, which then rewinds at exit_section_.
    boolean r = consumeTokens(b, 0, ORA_DEFAULT, ORA_ATTRIBUTES);
    r = r && modify_table_default_attrs_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * modify_table_default_attrs_part*
   */
  private static boolean modify_table_default_attrs_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_tail_2")) return false;
    // c records the position before each pass. The guard ends the loop if an iteration consumes
    // nothing, so a zero-width match cannot spin forever. Zero parts is valid, so this always
    // returns true.
    int c = current_position_(b);
    while (modify_table_default_attrs_part(b, l + 1) && empty_element_parsed_guard_(b, "modify_table_default_attrs_tail_2", c)) c = current_position_(b);
    return true;
  }

  /**
   * OVERFLOW modify_table_default_attrs_part_7_1
   */
  private static boolean modify_table_default_attrs_part_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_7")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_OVERFLOW);
    r = r && modify_table_default_attrs_part_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (modify_table_default_attrs_part_7_1_0)*
   */
  private static boolean modify_table_default_attrs_part_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_7_1")) return false;
    // This is zero or more repetitions with the same progress guard. An OVERFLOW with nothing
    // after it still matches.
    int c = current_position_(b);
    while (modify_table_default_attrs_part_7_1_0(b, l + 1) && empty_element_parsed_guard_(b, "modify_table_default_attrs_part_7_1", c)) c = current_position_(b);
    return true;
  }

  /**
   * segment_attribute_clause | allocate_extent_clause | shrink_clause | deallocate_unused_clause
   */
  private static boolean modify_table_default_attrs_part_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_7_1_0")) return false;
    // The alternatives are tried in this order and the first success wins. A failed attempt
    // rewinds to this marker, so each one starts from the same token.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * modify_table_default_attrs_part_8_0 LEFT_PAREN modify_table_default_attrs_part_8_2 RIGHT_PAREN
   */
  private static boolean modify_table_default_attrs_part_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_8")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The column must be wrapped in parentheses after LOB but not after VARRAY. The parenthesised
    // lob_parameter list may be empty.
    boolean r = modify_table_default_attrs_part_8_0(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && modify_table_default_attrs_part_8_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * modify_table_default_attrs_part_8_0_0 | modify_table_default_attrs_part_8_0_1
   */
  private static boolean modify_table_default_attrs_part_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_8_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = modify_table_default_attrs_part_8_0_0(b, l + 1);
    if (!r) r = modify_table_default_attrs_part_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * LOB LEFT_PAREN column_short_reference RIGHT_PAREN
   */
  private static boolean modify_table_default_attrs_part_8_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_8_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LOB);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * VARRAY column_short_reference
   */
  private static boolean modify_table_default_attrs_part_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_8_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * lob_parameter*
   */
  private static boolean modify_table_default_attrs_part_8_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_default_attrs_part_8_2")) return false;
    // An empty list is accepted, so "LOB (c) ()" parses.
    int c = current_position_(b);
    while (OraDdlParsing.lob_parameter(b, l + 1) && empty_element_parsed_guard_(b, "modify_table_default_attrs_part_8_2", c)) c = current_position_(b);
    return true;
  }

  /**
   * allocate_extent_clause | deallocate_unused_clause | shrink_clause | modify_table_subpartition_tail_3 | modify_table_subpartition_tail_4 | modify_table_subpartition_tail_5
   */
  static boolean modify_table_subpartition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Seeding r with false lets every alternative share the same || chain. Order matters, because
    // an earlier alternative that matches a prefix hides later ones.
    boolean r = false;
    r = r || allocate_extent_clause(b, l + 1);
    r = r || deallocate_unused_clause(b, l + 1);
    r = r || shrink_clause(b, l + 1);
    r = r || modify_table_subpartition_tail_3(b, l + 1);
    r = r || modify_table_subpartition_tail_4(b, l + 1);
    r = r || modify_table_subpartition_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (modify_table_subpartition_tail_3_0)+
   */
  private static boolean modify_table_subpartition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // This is one or more repetitions. The first item is required, and c is taken only after it,
    // so the loop measures progress from there.
    boolean r = modify_table_subpartition_tail_3_0(b, l + 1);
    int c = current_position_(b);
    while (r && modify_table_subpartition_tail_3_0(b, l + 1) && empty_element_parsed_guard_(b, "modify_table_subpartition_tail_3", c)) c = current_position_(b);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (modify_table_subpartition_tail_3_0_0) LEFT_PAREN modify_table_subpartition_tail_3_0_2 RIGHT_PAREN
   */
  private static boolean modify_table_subpartition_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Here LOB takes the column without parentheses, unlike the default-attributes form. Only
    // modify_lob_parameter entries are allowed inside the parentheses, and there may be none.
    boolean r = modify_table_subpartition_tail_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && modify_table_subpartition_tail_3_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * modify_table_subpartition_tail_3_0_0_0 | modify_table_subpartition_tail_3_0_0_1
   */
  private static boolean modify_table_subpartition_tail_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = modify_table_subpartition_tail_3_0_0_0(b, l + 1);
    if (!r) r = modify_table_subpartition_tail_3_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * LOB column_short_reference
   */
  private static boolean modify_table_subpartition_tail_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_LOB);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * VARRAY column_short_reference
   */
  private static boolean modify_table_subpartition_tail_3_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (modify_lob_parameter)*
   */
  private static boolean modify_table_subpartition_tail_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_3_0_2")) return false;
    int c = current_position_(b);
    while (modify_lob_parameter(b, l + 1) && empty_element_parsed_guard_(b, "modify_table_subpartition_tail_3_0_2", c)) c = current_position_(b);
    return true;
  }

  /**
   * modify_table_subpartition_tail_4_0 UNUSABLE LOCAL INDEXES
   */
  private static boolean modify_table_subpartition_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // REBUILD is optional, so this alternative can start directly at UNUSABLE. All of UNUSABLE
    // LOCAL INDEXES must then follow.
    boolean r = modify_table_subpartition_tail_4_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_UNUSABLE, ORA_LOCAL, ORA_INDEXES);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * REBUILD?
   */
  private static boolean modify_table_subpartition_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_4_0")) return false;
    // The result is ignored on purpose. An absent REBUILD is not a failure.
    consumeToken(b, ORA_REBUILD);
    return true;
  }

  /**
   * modify_table_subpartition_tail_5_0 VALUES value_paren_expression
   */
  private static boolean modify_table_subpartition_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_5")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Exactly one of ADD or DROP is required before VALUES.
    boolean r = modify_table_subpartition_tail_5_0(b, l + 1);
    r = r && consumeToken(b, ORA_VALUES);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ADD | DROP
   */
  private static boolean modify_table_subpartition_tail_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_table_subpartition_tail_5_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MODIFY VOLUME asm_volume modify_volume_clause_3 modify_volume_clause_4 modify_volume_clause_5
   */
  static boolean modify_volume_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause")) return false;
    // A quick check on MODIFY avoids opening the pinned section for unrelated input.
    if (!nextTokenIs(b, ORA_MODIFY)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    // With pin 1, a matched MODIFY is enough to commit to this rule. A missing VOLUME is then
    // reported as an error instead of failing the rule.
    boolean r = consumeTokens(b, 1, ORA_MODIFY, ORA_VOLUME);
    // p records whether the leading keywords matched. From here on each part is still attempted
    // even if an earlier one failed, so errors are reported per part rather than dropping the
    // whole clause.
    boolean p = r;
    r = r && report_error_(b, asm_volume(b, l + 1));
    // The p && ... && r order calls the part first and only then folds in the earlier result.
    // Putting r first would skip parsing after the first error.
    r = p && report_error_(b, modify_volume_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, modify_volume_clause_4(b, l + 1)) && r;
    r = p && modify_volume_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Once pinned, the clause reports success even with errors in its tail. This keeps callers
    // from trying other alternatives over the same tokens.
    return r || p;
  }

  /**
   * (ATTRIBUTE disk_region_clause_part)?
   */
  private static boolean modify_volume_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_3")) return false;
    // This is an optional group. Its outcome is ignored, and a failed partial match rewinds inside
    // the callee.
    modify_volume_clause_3_0(b, l + 1);
    return true;
  }

  /**
   * ATTRIBUTE disk_region_clause_part
   */
  private static boolean modify_volume_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_ATTRIBUTE);
    r = r && disk_region_clause_part(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (MOUNTPATH string)?
   */
  private static boolean modify_volume_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_4")) return false;
    modify_volume_clause_4_0(b, l + 1);
    return true;
  }

  /**
   * MOUNTPATH string
   */
  private static boolean modify_volume_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_4_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_MOUNTPATH);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (USAGE string)?
   */
  private static boolean modify_volume_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_5")) return false;
    modify_volume_clause_5_0(b, l + 1);
    return true;
  }

  /**
   * USAGE string
   */
  private static boolean modify_volume_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_volume_clause_5_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_USAGE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MOVE move_mv_log_clause_1 move_mv_log_clause_2
   */
  static boolean move_mv_log_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_mv_log_clause")) return false;
    if (!nextTokenIs(b, ORA_MOVE)) return false;
    // The pinned section mirrors modify_volume_clause. After MOVE, the rest is parsed with errors
    // reported in place.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, ORA_MOVE);
    boolean p = r;
    r = r && report_error_(b, move_mv_log_clause_1(b, l + 1));
    // parallel_clause is optional here, so this step always succeeds. Only the segment attributes
    // can contribute an error.
    r = p && move_mv_log_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * segment_attribute_clause*
   */
  private static boolean move_mv_log_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_mv_log_clause_1")) return false;
    int c = current_position_(b);
    while (OraDdlParsing.segment_attribute_clause(b, l + 1) && empty_element_parsed_guard_(b, "move_mv_log_clause_1", c)) c = current_position_(b);
    return true;
  }

  /**
   * parallel_clause?
   */
  private static boolean move_mv_log_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_mv_log_clause_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /**
   * ONLINE? segment_attribute_clause* table_compression? index_org_table_clause_part? move_table_clause_tail_4 move_table_clause_tail_5
   */
  static boolean move_table_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Every part is optional or a zero-or-more loop, so this rule succeeds even when it consumes
    // nothing. Callers cannot use its result to detect that a tail is present.
    boolean r = move_table_clause_tail_0(b, l + 1);
    r = r && move_table_clause_tail_1(b, l + 1);
    r = r && move_table_clause_tail_2(b, l + 1);
    r = r && move_table_clause_tail_3(b, l + 1);
    r = r && move_table_clause_tail_4(b, l + 1);
    r = r && move_table_clause_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ONLINE?
   */
  private static boolean move_table_clause_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_0")) return false;
    // ONLINE may be absent, and the result is ignored.
    consumeToken(b, ORA_ONLINE);
    return true;
  }

  /**
   * segment_attribute_clause*
   */
  private static boolean move_table_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_1")) return false;
    // Zero or more segment attributes are accepted. The guard stops the loop when an iteration
    // makes no progress.
    int c = current_position_(b);
    while (OraDdlParsing.segment_attribute_clause(b, l + 1) && empty_element_parsed_guard_(b, "move_table_clause_tail_1", c)) c = current_position_(b);
    return true;
  }

  /**
   * table_compression?
   */
  private static boolean move_table_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_2")) return false;
    OraDdlParsing.table_compression(b, l + 1);
    return true;
  }

  /**
   * index_org_table_clause_part?
   */
  private static boolean move_table_clause_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_3")) return false;
    OraDdlParsing.index_org_table_clause_part(b, l + 1);
    return true;
  }

  /**
   * move_table_clause_tail_4_0?
   */
  private static boolean move_table_clause_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_4")) return false;
    // This group is optional, so the result of the inner rule is ignored and this step always
    // succeeds.
    move_table_clause_tail_4_0(b, l + 1);
    return true;
  }

}
