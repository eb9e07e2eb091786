package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

/**
 * Each method parses one grammar rule or one piece of a rule, and returns true only when that
 * piece matched. A numeric suffix gives the 0-based position of the piece inside its parent rule.
 * So alter_mview_instruction_3 is the fourth alternative, and alter_mview_instruction_1_1 is the
 * second element of alter_mview_instruction_1. Every call passes level + 1 so the recursion guard
 * can see the nesting depth.
 */
public class OraDdl2Parsing {

  /* ********************************************************** */
  // ORA_ADD|ORA_DROP
  private static boolean alter_method_spec_element_0(PsiBuilder builder, int level) {
    // The two keywords are tried in order, and the first one that matches is taken.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_method_spec_element_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_ADD);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_DROP);
    // When the match fails, the section is closed with result false and no element type, so what
    // was tried is undone. The caller can then try its next alternative from the same token.
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // map_order_function_spec|subprogram_spec
  private static boolean alter_method_spec_element_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_method_spec_element_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // map_order_function_spec is tried before subprogram_spec, and the first match wins.
    boolean result = OraDdlParsing.map_order_function_spec(builder, level + 1);
    if (!result) result = OraDdlParsing.subprogram_spec(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ORA_REFRESH alter_mv_refresh_item_clause+
  static boolean alter_mv_refresh(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh")) return false;
    // This is a cheap look-ahead: without ORA_REFRESH next, the rule fails before any section is
    // opened and nothing is consumed.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_REFRESH)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_REFRESH);
    // The keyword and at least one item clause are both required, so REFRESH alone fails.
    result = result && alter_mv_refresh_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_mv_refresh_item_clause+
  private static boolean alter_mv_refresh_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The first item is mandatory. If it fails, result stays false and the loop is never entered.
    boolean result = alter_mv_refresh_item_clause(builder, level + 1);
    int position = SqlGeneratedParserUtil.current_position_(builder);
    // More items are read while they match. The guard ends the loop when an item matched without
    // moving past any token, so an empty match cannot repeat forever. Example: REFRESH FAST ON
    // DEMAND reads FAST, then ON DEMAND, then stops at the next token.
    while (result && alter_mv_refresh_item_clause(builder, level + 1) && SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "alter_mv_refresh_1", position)) {
      position = SqlGeneratedParserUtil.current_position_(builder);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    // A failed later item does not fail the rule. Only that item's own attempt is undone.
    return result;
  }

  /* ********************************************************** */
  // (ORA_FAST|ORA_COMPLETE|ORA_FORCE)
  //                        | ORA_ON (ORA_DEMAND|ORA_COMMIT)
  //                        | (ORA_START ORA_WITH|ORA_NEXT) value_expression
  //                        | ORA_WITH ORA_PRIMARY ORA_KEY
  //                        | ORA_USING alter_mv_refresh_item_clause_4_1
  static boolean alter_mv_refresh_item_clause(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The alternatives are tried in the order listed above, and the first one that succeeds ends
    // the choice.
    boolean result = alter_mv_refresh_item_clause_0(builder, level + 1);
    if (!result) result = alter_mv_refresh_item_clause_1(builder, level + 1);
    if (!result) result = alter_mv_refresh_item_clause_2(builder, level + 1);
    // All three keywords must appear in this sequence. Otherwise the choice moves on to the USING
    // branch.
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{OraTypes.ORA_WITH, OraTypes.ORA_PRIMARY, OraTypes.ORA_KEY});
    if (!result) result = alter_mv_refresh_item_clause_4(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_FAST|ORA_COMPLETE|ORA_FORCE
  private static boolean alter_mv_refresh_item_clause_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // Only one refresh method is read per item. A second method keyword is read as a further item
    // by alter_mv_refresh_1.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_FAST);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_COMPLETE);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_FORCE);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_ON alter_mv_refresh_item_clause_1_1
  private static boolean alter_mv_refresh_item_clause_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // ON must be followed by DEMAND or COMMIT, so ON alone fails this alternative.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_ON);
    result = result && alter_mv_refresh_item_clause_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_DEMAND|ORA_COMMIT
  private static boolean alter_mv_refresh_item_clause_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_1_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_DEMAND);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_COMMIT);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_mv_refresh_item_clause_2_0 value_expression
  private static boolean alter_mv_refresh_item_clause_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_2")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The value_expression is required after either form. START WITH or NEXT without an expression
    // fails this alternative.
    boolean result = alter_mv_refresh_item_clause_2_0(builder, level + 1);
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_START ORA_WITH|ORA_NEXT
  private static boolean alter_mv_refresh_item_clause_2_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_2_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // START and WITH must both match in order, so START alone does not count as the first form.
    boolean result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{OraTypes.ORA_START, OraTypes.ORA_WITH});
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_NEXT);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_USING alter_mv_refresh_item_clause_4_1
  private static boolean alter_mv_refresh_item_clause_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_4")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // USING must be followed by one of the three forms in alter_mv_refresh_item_clause_4_1.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_USING);
    result = result && alter_mv_refresh_item_clause_4_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (ORA_ENFORCED|ORA_TRUSTED) ORA_CONSTRAINTS
  //                         | ORA_DEFAULT ORA_MASTER ORA_ROLLBACK ORA_SEGMENT
  //                         | ORA_MASTER ORA_ROLLBACK ORA_SEGMENT rollback segment reference
  private static boolean alter_mv_refresh_item_clause_4_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_4_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = alter_mv_refresh_item_clause_4_1_0(builder, level + 1);
    // DEFAULT MASTER ROLLBACK SEGMENT takes no name. Only the form without DEFAULT names a
    // segment.
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{OraTypes.ORA_DEFAULT, OraTypes.ORA_MASTER, OraTypes.ORA_ROLLBACK, OraTypes.ORA_SEGMENT});
    if (!result) result = alter_mv_refresh_item_clause_4_1_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (ORA_ENFORCED|ORA_TRUSTED) ORA_CONSTRAINTS
  private static boolean alter_mv_refresh_item_clause_4_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_4_1_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // ENFORCED or TRUSTED must be followed by CONSTRAINTS.
    boolean result = alter_mv_refresh_item_clause_4_1_0_0(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CONSTRAINTS);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_ENFORCED|ORA_TRUSTED
  private static boolean alter_mv_refresh_item_clause_4_1_0_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_4_1_0_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_ENFORCED);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_TRUSTED);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_MASTER ORA_ROLLBACK ORA_SEGMENT rollback segment reference
  private static boolean alter_mv_refresh_item_clause_4_1_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mv_refresh_item_clause_4_1_2")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, new IElementType[]{OraTypes.ORA_MASTER, OraTypes.ORA_ROLLBACK, OraTypes.ORA_SEGMENT});
    // The reference is required, so MASTER ROLLBACK SEGMENT with no name fails this form.
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // physical_attribute
  //                | alter_mview_instruction_1
  //                | table_compression
  //                | alter_mview_instruction_3
  //                | alter_mview_instruction_4
  //                | alter_mview_instruction_5
  //                | alter_mview_instruction_6 .. alter_mview_instruction_9
  //                | alter_mview_rename_clause
  //                | truncate_partition_subpart
  //                | alter_mview_instruction_12
  //                | alter_mview_instruction_13
  //                | exchange_partition_subpart
  //                | parallel_clause
  //                | logging_clause
  //                | allocate_extent_clause
  //                | shrink_clause
  //                | ORA_CACHE | ORA_NOCACHE
  //                | alter_mview_instruction_21
  //                | alter_mview_instruction_22
  //                | index_org_table_clause_part
  //                | alter_mview_instruction_24
  //                | alter_mv_refresh
  //                | alter_mview_instruction_26 | ORA_COMPILE | ORA_CONSIDER ORA_FRESH
  static boolean alter_mview_instruction(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // Order matters here, because the first alternative that matches wins. Alternatives _1 and _5
    // both start with ORA_MODIFY. MODIFY is first tried as default attributes, a LOB storage
    // change or a column change. Only when none of those fits is it retried from the same token as
    // a scoped reference or a partition change.
    boolean result = OraDdlParsing.physical_attribute(builder, level + 1);
    if (!result) result = alter_mview_instruction_1(builder, level + 1);
    if (!result) result = OraDdlParsing.table_compression(builder, level + 1);
    if (!result) result = alter_mview_instruction_3(builder, level + 1);
    if (!result) result = alter_mview_instruction_4(builder, level + 1);
    if (!result) result = alter_mview_instruction_5(builder, level + 1);
    if (!result) result = alter_mview_instruction_6(builder, level + 1);
    if (!result) result = alter_mview_instruction_7(builder, level + 1);
    if (!result) result = alter_mview_instruction_8(builder, level + 1);
    if (!result) result = alter_mview_instruction_9(builder, level + 1);
    if (!result) result = alter_mview_rename_clause(builder, level + 1);
    if (!result) result = truncate_partition_subpart(builder, level + 1);
    if (!result) result = alter_mview_instruction_12(builder, level + 1);
    if (!result) result = alter_mview_instruction_13(builder, level + 1);
    if (!result) result = exchange_partition_subpart(builder, level + 1);
    if (!result) result = OraDdlParsing.parallel_clause(builder, level + 1);
    if (!result) result = OraDdlParsing.logging_clause(builder, level + 1);
    if (!result) result = allocate_extent_clause(builder, level + 1);
    if (!result) result = shrink_clause(builder, level + 1);
    // CACHE and NOCACHE are single keywords with nothing after them.
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CACHE);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_NOCACHE);
    if (!result) result = alter_mview_instruction_21(builder, level + 1);
    if (!result) result = alter_mview_instruction_22(builder, level + 1);
    if (!result) result = OraDdlParsing.index_org_table_clause_part(builder, level + 1);
    if (!result) result = alter_mview_instruction_24(builder, level + 1);
    if (!result) result = alter_mv_refresh(builder, level + 1);
    if (!result) result = alter_mview_instruction_26(builder, level + 1);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_COMPILE);
    // CONSIDER must be followed by FRESH, so CONSIDER alone matches no alternative and the whole
    // rule fails.
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{OraTypes.ORA_CONSIDER, OraTypes.ORA_FRESH});
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_MODIFY alter_mview_instruction_1_1
  private static boolean alter_mview_instruction_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_MODIFY);
    result = result && alter_mview_instruction_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // modify_table_default_attrs_tail
  //                         | (modify_lob_storage_clause_tail alter_mview_instruction_1_1_1_1)
  //                         | modify_mv_column_clause_tail
  private static boolean alter_mview_instruction_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_1_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The three tails are tried in this order. A MODIFY that fits none of them leaves the choice
    // to alter_mview_instruction_5.
    boolean result = modify_table_default_attrs_tail(builder, level + 1);
    if (!result) result = alter_mview_instruction_1_1_1(builder, level + 1);
    if (!result) result = modify_mv_column_clause_tail(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // modify_lob_storage_clause_tail alter_mview_instruction_1_1_1_1
  private static boolean alter_mview_instruction_1_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_1_1_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // One LOB storage change is required, and further ones are optional.
    boolean result = modify_lob_storage_clause_tail(builder, level + 1);
    result = result && alter_mview_instruction_1_1_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_mview_instruction_1_1_1_1_0*
  private static boolean alter_mview_instruction_1_1_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_1_1_1_1")) return false;
    // This is a zero-or-more repeat, so it always succeeds, even when nothing follows. The loop
    // stops at the first repeat that fails or that consumed no tokens.
    int position = SqlGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!alter_mview_instruction_1_1_1_1_0(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "alter_mview_instruction_1_1_1_1", position)) break;
      position = SqlGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  // ORA_COMMA ORA_MODIFY modify_lob_storage_clause_tail
  private static boolean alter_mview_instruction_1_1_1_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_1_1_1_1_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // Each extra LOB change repeats both the comma and MODIFY. A comma alone fails this piece, is
    // undone, and is left for the caller.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_COMMA);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_MODIFY);
    result = result && modify_lob_storage_clause_tail(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // lob_storage_clause alter_mview_instruction_3_1
  private static boolean alter_mview_instruction_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_3")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // At least one lob_storage_clause is required. The comma-separated list after it may be empty.
    boolean result = OraDdlParsing.lob_storage_clause(builder, level + 1);
    result = result && alter_mview_instruction_3_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_mview_instruction_3_1_0*
  private static boolean alter_mview_instruction_3_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_3_1")) return false;
    // This uses the same zero-or-more loop as the LOB modify list and returns true even when no
    // further clause follows.
    int position = SqlGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!alter_mview_instruction_3_1_0(builder, level + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "alter_mview_instruction_3_1", position)) break;
      position = SqlGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  // ORA_COMMA lob_storage_clause
  private static boolean alter_mview_instruction_3_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_3_1_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // A trailing comma with no lob_storage_clause after it is undone and not consumed.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_COMMA);
    result = result && OraDdlParsing.lob_storage_clause(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_SET alter_mview_instruction_4_1
  private static boolean alter_mview_instruction_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_4")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_SET);
    result = result && alter_mview_instruction_4_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (ORA_INTERVAL ORA_LEFT_PAREN value_expression ORA_RIGHT_PAREN) | store_in_clause | set_subpartition_template_tail
  private static boolean alter_mview_instruction_4_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_4_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The INTERVAL form is tried first, then store_in_clause, then set_subpartition_template_tail.
    boolean result = alter_mview_instruction_4_1_0(builder, level + 1);
    if (!result) result = OraDdlParsing.store_in_clause(builder, level + 1);
    if (!result) result = set_subpartition_template_tail(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_INTERVAL ORA_LEFT_PAREN value_expression ORA_RIGHT_PAREN
  private static boolean alter_mview_instruction_4_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_4_1_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // All four parts are required, so a missing closing parenthesis fails the whole INTERVAL form.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_INTERVAL);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_LEFT_PAREN);
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_MODIFY alter_mview_instruction_5_1
  private static boolean alter_mview_instruction_5(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_5")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_MODIFY);
    result = result && alter_mview_instruction_5_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // scoped_table_ref_constraint
  //                         | alter_mview_instruction_5_1_1
  //                         | alter_mview_instruction_5_1_2
  private static boolean alter_mview_instruction_5_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_5_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // scoped_table_ref_constraint comes before the partition form, so it wins when both could
    // match.
    boolean result = OraDdlParsing.scoped_table_ref_constraint(builder, level + 1);
    if (!result) result = alter_mview_instruction_5_1_1(builder, level + 1);
    if (!result) result = alter_mview_instruction_5_1_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // partition_extended_name modify_partition_tail
  private static boolean alter_mview_instruction_5_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_mview_instruction_5_1_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The partition name must be followed by a modify_partition_tail, so a name alone does not
    // match.
    boolean result = partition_extended_name(builder, level + 1);
    result = result && modify_partition_tail(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

}
