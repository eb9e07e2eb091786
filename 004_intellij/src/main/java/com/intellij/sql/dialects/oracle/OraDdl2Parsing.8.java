package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

/**
 * Ordered-choice rules for alter_mview and alter_mvl instructions. Each method takes the current
 * depth l and passes l + 1 down, and recursion_guard_ fails the rule once that depth is too deep.
 * A rule that returns false has its section rolled back by exit_section_, so the next alternative
 * starts at the same token.
 */
public class OraDdl2Parsing {

  // subpartition_extended_name modify_table_subpartition_tail
  private static boolean alter_mview_instruction_5_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_5_1_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = subpartition_extended_name(b, l + 1);
    // Both parts are required; if the tail fails, the consumed name is rolled back.
    r = r && modify_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MOVE (partition_extended_name move_table_partition_tail | SUBPARTITION move_table_subpartition_tail)
  private static boolean alter_mview_instruction_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_6")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MOVE);
    r = r && alter_mview_instruction_6_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail | SUBPARTITION move_table_subpartition_tail
  private static boolean alter_mview_instruction_6_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_6_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_mview_instruction_6_1_0(b, l + 1);
    // A partition name is tried first. Only if that fails and rolls back is the SUBPARTITION
    // keyword form attempted.
    if (!r) r = alter_mview_instruction_6_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail
  private static boolean alter_mview_instruction_6_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_6_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = partition_extended_name(b, l + 1);
    r = r && move_table_partition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION move_table_subpartition_tail
  private static boolean alter_mview_instruction_6_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_6_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SUBPARTITION);
    r = r && move_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ADD (add_overflow_clause_tail | table_partition_definition)
   */
  private static boolean alter_mview_instruction_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_7")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);
    r = r && alter_mview_instruction_7_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // add_overflow_clause_tail | table_partition_definition
  private static boolean alter_mview_instruction_7_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_7_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = add_overflow_clause_tail(b, l + 1);
    // The overflow tail is tried before a partition definition. A partial overflow match that
    // fails is rolled back before the second try.
    if (!r) r = table_partition_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * COALESCE (coalesce_table_partition_tail | coalesce_table_subpartition_tail)?
   */
  private static boolean alter_mview_instruction_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_8")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COALESCE);
    r = r && alter_mview_instruction_8_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (coalesce_table_partition_tail | coalesce_table_subpartition_tail)?
  private static boolean alter_mview_instruction_8_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_8_1")) return false;
    // The inner result is ignored because the tail is optional. A bare COALESCE still matches.
    alter_mview_instruction_8_1_0(b, l + 1);
    return true;
  }

  // coalesce_table_partition_tail | coalesce_table_subpartition_tail
  private static boolean alter_mview_instruction_8_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_8_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = coalesce_table_partition_tail(b, l + 1);
    if (!r) r = coalesce_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * DROP (partition_extended_name ... | subpartition_extended_name ...), each optionally followed
   * by update_index_clauses and parallel_clause
   */
  private static boolean alter_mview_instruction_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP);
    r = r && alter_mview_instruction_9_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_mview_instruction_9_1_0 | alter_mview_instruction_9_1_1
  private static boolean alter_mview_instruction_9_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A partition name is tried before a subpartition name. When both could match the same text,
    // the partition form wins.
    boolean r = alter_mview_instruction_9_1_0(b, l + 1);
    if (!r) r = alter_mview_instruction_9_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name alter_mview_instruction_9_1_0_1
  private static boolean alter_mview_instruction_9_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = partition_extended_name(b, l + 1);
    r = r && alter_mview_instruction_9_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_mview_instruction_9_1_0_1_0?
  private static boolean alter_mview_instruction_9_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_0_1")) return false;
    // The update-index part is optional, so a DROP with only a partition name succeeds.
    alter_mview_instruction_9_1_0_1_0(b, l + 1);
    return true;
  }

  // update_index_clauses alter_mview_instruction_9_1_0_1_0_1
  private static boolean alter_mview_instruction_9_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_0_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = update_index_clauses(b, l + 1);
    // parallel_clause is accepted only after update_index_clauses, never on its own after the
    // name.
    r = r && alter_mview_instruction_9_1_0_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_mview_instruction_9_1_0_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_0_1_0_1")) return false;
    // This is optional: a missing parallel clause leaves the sequence matched.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // subpartition_extended_name alter_mview_instruction_9_1_1_1
  private static boolean alter_mview_instruction_9_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = subpartition_extended_name(b, l + 1);
    r = r && alter_mview_instruction_9_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_mview_instruction_9_1_1_1_0?
  private static boolean alter_mview_instruction_9_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_1_1")) return false;
    alter_mview_instruction_9_1_1_1_0(b, l + 1);
    return true;
  }

  // update_index_clauses alter_mview_instruction_9_1_1_1_0_1
  private static boolean alter_mview_instruction_9_1_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_1_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = update_index_clauses(b, l + 1);
    r = r && alter_mview_instruction_9_1_1_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_mview_instruction_9_1_1_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_9_1_1_1_0_1")) return false;
    // This is optional, matching the partition branch of DROP.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /**
   * SPLIT (split_table_partition_tail | split_table_subpartition_tail)
   */
  private static boolean alter_mview_instruction_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_12")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SPLIT);
    r = r && alter_mview_instruction_12_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // split_table_partition_tail | split_table_subpartition_tail
  private static boolean alter_mview_instruction_12_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_12_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = split_table_partition_tail(b, l + 1);
    if (!r) r = split_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MERGE (merge_table_partitions_tail | merge_table_subpartitions_tail)
   */
  private static boolean alter_mview_instruction_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_13")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MERGE);
    r = r && alter_mview_instruction_13_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // merge_table_partitions_tail | merge_table_subpartitions_tail
  private static boolean alter_mview_instruction_13_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_13_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = merge_table_partitions_tail(b, l + 1);
    if (!r) r = merge_table_subpartitions_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OVERFLOW alter_mview_instruction_21_1
  private static boolean alter_mview_instruction_21(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_21")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OVERFLOW);
    r = r && alter_mview_instruction_21_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_mview_instruction_21_1_0*
  private static boolean alter_mview_instruction_21_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_21_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_mview_instruction_21_1_0(b, l + 1)) break;
      // The guard breaks the loop when an iteration matched without advancing the position.
      // Otherwise an alternative that accepts empty input would loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_mview_instruction_21_1", c)) break;
      // This records where the next iteration starts, so the guard compares against the latest
      // position and not the loop entry.
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero or more repetitions, so this always succeeds, including when OVERFLOW is followed by
    // none of the clauses.
    return true;
  }

  // segment_attribute_clause | allocate_extent_clause
  //     | shrink_clause | deallocate_unused_clause
  private static boolean alter_mview_instruction_21_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_21_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first of the four clauses that matches is taken, and one such clause is consumed per
    // loop iteration of the caller.
    boolean r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAPPING TABLE alter_mview_instruction_22_2
  private static boolean alter_mview_instruction_22(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_22")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both keywords must appear in order; pin 0 leaves neither pinned, so MAPPING alone does not
    // commit the rule.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_MAPPING, OraTypes.ORA_TABLE);
    r = r && alter_mview_instruction_22_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // allocate_extent_clause
  //     | deallocate_unused_clause
  private static boolean alter_mview_instruction_22_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_22_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // After MAPPING TABLE exactly one of these two clauses is required, unlike the repeated list
    // after OVERFLOW.
    boolean r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USING INDEX physical_attribute
  private static boolean alter_mview_instruction_24(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_24")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // USING and INDEX must both be present before physical_attribute is parsed.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_USING, OraTypes.ORA_INDEX);
    r = r && OraDdlParsing.physical_attribute(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable QUERY REWRITE
  private static boolean alter_mview_instruction_26(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_instruction_26")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = OraDdlParsing.enable_disable(b, l + 1);
    // Both QUERY and REWRITE must follow enable_disable, or the whole rule is rolled back.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_QUERY, OraTypes.ORA_REWRITE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RENAME alter_mview_rename_clause_1 TO identifier
  public static boolean alter_mview_rename_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_rename_clause")) return false;
    // This cheap lookahead rejects anything not starting with RENAME before a section marker is
    // created.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_RENAME)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RENAME);
    p = r;
    // Once RENAME is consumed (p), a failed partition or subpartition name is reported through
    // report_error_ and parsing continues instead of backing out.
    r = r && SqlGeneratedParserUtil.report_error_(b, alter_mview_rename_clause_1(b, l + 1));
    // Because r sits last in this chain, TO is still looked for after a bad or missing partition
    // name. One missing piece then gives one reported error instead of cutting off the rest of the
    // clause.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO)) && r;
    r = p && SqlGeneratedParserUtil.parseIdentifier(b, l + 1) && r;
    // The node type is applied together with the pin state, so a clause that stopped after RENAME
    // still yields an ORA_RENAME_TO_CLAUSE element.
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_RENAME_TO_CLAUSE, r, p, null);
    // This returns true whenever RENAME was consumed, even if later parts failed. The choice in
    // alter_mvl_instruction then stops here and keeps the partial ORA_RENAME_TO_CLAUSE node rather
    // than trying the remaining alternatives.
    return r || p;
  }

  // partition_extended_name
  //     | subpartition_extended_name
  private static boolean alter_mview_rename_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mview_rename_clause_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = partition_extended_name(b, l + 1);
    if (!r) r = subpartition_extended_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // physical_attribute
  //     | alter_mvl_instruction_1
  //     | alter_mvl_instruction_2
  //     | alter_mvl_instruction_3
  //     | alter_mvl_instruction_4
  //     | alter_mvl_instruction_5
  //     | alter_mvl_instruction_6
  //     | alter_mview_rename_clause
  //     | truncate_partition_subpart
  //     | alter_mvl_instruction_9
  //     | alter_mvl_instruction_10
  //     | exchange_partition_subpart
  //     | parallel_clause
  //     | logging_clause
  //     | allocate_extent_clause
  //     | shrink_clause
  //     | move_mv_log_clause
  //     | CACHE
  //     | NOCACHE
  static boolean alter_mvl_instruction(PsiBuilder b, int l) {
    // Alternatives are tried in the order listed and the first match wins. physical_attribute is
    // tried first, and the bare CACHE and NOCACHE keywords come last. Putting a broader
    // alternative ahead of a narrower one with the same start would hide the narrower one.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mvl_instruction")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = alter_mvl_instruction_1(b, l + 1);
    if (!r) r = alter_mvl_instruction_2(b, l + 1);
    if (!r) r = alter_mvl_instruction_3(b, l + 1);
    if (!r) r = alter_mvl_instruction_4(b, l + 1);
    if (!r) r = alter_mvl_instruction_5(b, l + 1);
    if (!r) r = alter_mvl_instruction_6(b, l + 1);
    if (!r) r = alter_mview_rename_clause(b, l + 1);
    if (!r) r = truncate_partition_subpart(b, l + 1);
    if (!r) r = alter_mvl_instruction_9(b, l + 1);
    if (!r) r = alter_mvl_instruction_10(b, l + 1);
    if (!r) r = exchange_partition_subpart(b, l + 1);
    if (!r) r = OraDdlParsing.parallel_clause(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = move_mv_log_clause(b, l + 1);
    // This is reached only when every structured alternative above failed to match.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CACHE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCACHE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET (INTERVAL '(' value_expression ')' | store_in_clause | set_subpartition_template_tail)
  private static boolean alter_mvl_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mvl_instruction_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SET);
    r = r && alter_mvl_instruction_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INTERVAL '(' value_expression ')' |
  //      store_in_clause |
  //      set_subpartition_template_tail
  private static boolean alter_mvl_instruction_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mvl_instruction_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The INTERVAL form is tried first. Its keyword and parentheses must all match, or it rolls
    // back before store_in_clause is tried.
    r = alter_mvl_instruction_1_1_0(b, l + 1);
    if (!r) r = OraDdlParsing.store_in_clause(b, l + 1);
    if (!r) r = set_subpartition_template_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INTERVAL '(' value_expression ')'
  private static boolean alter_mvl_instruction_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_mvl_instruction_1_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTERVAL);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    // The expression must be followed by a closing parenthesis. A missing one fails the whole
    // INTERVAL form rather than leaving it half parsed.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
