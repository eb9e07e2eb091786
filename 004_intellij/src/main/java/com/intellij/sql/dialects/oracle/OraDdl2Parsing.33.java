package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.current_position_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.empty_element_parsed_guard_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.nextTokenIs;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings("Duplicates")
public class OraDdl2Parsing {

  /**
   * This parses PCTVERSION followed by a number. Both parts are required, and a failure leaves
   * nothing consumed.
   */
  private static boolean modify_lob_parameter_1(PsiBuilder builder, int level) {
    // Every rule fails when recursion_guard_ rejects the depth, and each nested call passes level
    // + 1 so that depth grows along every path.
    if (!recursion_guard_(builder, level, "modify_lob_parameter_1")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_PCTVERSION);
    result = result && SqlGeneratedParserUtil.parseNumber(builder, level + 1);
    // With a null element type this section creates no node of its own. It only groups the steps
    // so that a failure can be undone as a whole.
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * This parses FREEPOOLS followed by a number, with the same all-or-nothing rule as PCTVERSION.
   */
  private static boolean modify_lob_parameter_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_2")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_FREEPOOLS);
    result = result && SqlGeneratedParserUtil.parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ENCRYPT, with an optional encryption spec, is tried before DECRYPT. Exactly one of the two
   * keywords must be present.
   */
  private static boolean modify_lob_parameter_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_7")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = modify_lob_parameter_7_0(builder, level + 1);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, ORA_DECRYPT);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_lob_parameter_7_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_7_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_ENCRYPT);
    result = result && modify_lob_parameter_7_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_lob_parameter_7_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_7_0_1")) {
      return false;
    }
    // The spec's result is ignored, so ENCRYPT alone is accepted.
    OraDdlParsing.encryption_spec(builder, level + 1);
    return true;
  }

  /**
   * A plain CACHE is tried first. Only when it is absent are NOCACHE or CACHE READS tried, each
   * with an optional logging clause.
   */
  private static boolean modify_lob_parameter_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_8")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_CACHE);
    if (!result) {
      result = modify_lob_parameter_8_1(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_lob_parameter_8_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_8_1")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = modify_lob_parameter_8_1_0(builder, level + 1);
    // The logging clause is optional. This step fails only when neither NOCACHE nor CACHE READS
    // was found.
    result = result && modify_lob_parameter_8_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_lob_parameter_8_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_8_1_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_NOCACHE);
    if (!result) {
      result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{ORA_CACHE, ORA_READS});
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_lob_parameter_8_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_parameter_8_1_1")) {
      return false;
    }
    // The result is ignored because the logging clause may be absent.
    OraDdlParsing.logging_clause(builder, level + 1);
    return true;
  }

  @SuppressWarnings("DuplicatedCode")
  static boolean modify_lob_storage_clause_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_storage_clause_tail")) {
      return false;
    }
    // This cheap lookahead rejects anything not starting with LOB before a marker is opened. The
    // rule still fails later if the parentheses or column are missing.
    if (!nextTokenIs(builder, ORA_LOB)) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // The expected shape is LOB ( column ) ( parameters ). Each step runs only if every earlier
    // step succeeded.
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_LOB);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_LEFT_PAREN);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_RIGHT_PAREN);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_LEFT_PAREN);
    result = result && modify_lob_storage_clause_tail_5(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_lob_storage_clause_tail_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_lob_storage_clause_tail_5")) {
      return false;
    }
    // pos records where the previous parameter ended, so the guard below can tell whether the last
    // iteration consumed anything.
    int pos = current_position_(builder);
    // zero or more lob parameters; stops when nothing more is consumed
    while (true) {
      if (!modify_lob_parameter(builder, level + 1)) {
        break;
      }
      // This stops the loop when a parameter reports success without moving past pos. Without it,
      // a parameter that matches empty input would repeat forever at the same token.
      if (!empty_element_parsed_guard_(builder, "modify_lob_storage_clause_tail_5", pos)) {
        break;
      }
      pos = current_position_(builder);
    }
    // This is always true, so the parameter list may be empty: "LOB (c) ()" passes once both
    // parentheses are present.
    return true;
  }

  @SuppressWarnings("DuplicatedCode")
  static boolean modify_mv_column_clause_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_mv_column_clause_tail")) {
      return false;
    }
    if (!nextTokenIs(builder, ORA_LEFT_PAREN)) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_LEFT_PAREN);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result = result && modify_mv_column_clause_tail_2(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_mv_column_clause_tail_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_mv_column_clause_tail_2")) {
      return false;
    }
    // The encryption choice is optional, so "(c)" with no keyword is accepted.
    modify_mv_column_clause_tail_2_0(builder, level + 1);
    return true;
  }

  private static boolean modify_mv_column_clause_tail_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_mv_column_clause_tail_2_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = modify_mv_column_clause_tail_2_0_0(builder, level + 1);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, ORA_DECRYPT);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_mv_column_clause_tail_2_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_mv_column_clause_tail_2_0_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_ENCRYPT);
    result = result && modify_mv_column_clause_tail_2_0_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_mv_column_clause_tail_2_0_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_mv_column_clause_tail_2_0_0_1")) {
      return false;
    }
    // The spec is optional after ENCRYPT, and its result is ignored.
    OraDdlParsing.encryption_spec(builder, level + 1);
    return true;
  }

  /**
   * The alternatives are tried in this order and the first success wins. A failed alternative
   * leaves no consumed tokens behind, so the next one starts at the same token.
   */
  static boolean modify_partition_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // Both this branch and modify_partition_tail_4 begin with ADD. For "ADD VALUES (1, 2)", ADD is
    // consumed here, no subpartition description follows, the section is rolled back, and the
    // VALUES form is matched further down.
    result = modify_partition_tail_0(builder, level + 1);
    if (!result) {
      result = modify_partition_tail_1(builder, level + 1);
    }
    if (!result) {
      result = alter_mapping_table_clause(builder, level + 1);
    }
    if (!result) {
      result = modify_partition_tail_3(builder, level + 1);
    }
    if (!result) {
      result = modify_partition_tail_4(builder, level + 1);
    }
    if (!result) {
      result = partition_attributes(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  @SuppressWarnings("DuplicatedCode")
  private static boolean modify_partition_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // ADD alone is not enough: one of the range, hash or list subpartition descriptions must
    // follow, or the whole branch fails.
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_ADD);
    result = result && modify_partition_tail_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // Only one of range, hash or list is used. The trailing clauses after each description are
    // optional and never make the branch fail.
    result = modify_partition_tail_0_1_0(builder, level + 1);
    if (!result) {
      result = modify_partition_tail_0_1_1(builder, level + 1);
    }
    if (!result) {
      result = modify_partition_tail_0_1_2(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = range_subpartition_desc(builder, level + 1);
    result = result && modify_partition_tail_0_1_0_1(builder, level + 1);
    result = result && modify_partition_tail_0_1_0_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_0_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_0_1")) {
      return false;
    }
    dependent_tables_clause(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_0_2")) {
      return false;
    }
    update_index_clauses(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_1")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // Only the hash form accepts a trailing parallel clause, after the dependent-table and index
    // clauses, in that order.
    result = hash_subpartition_by_quantity(builder, level + 1);
    result = result && modify_partition_tail_0_1_1_1(builder, level + 1);
    result = result && modify_partition_tail_0_1_1_2(builder, level + 1);
    result = result && modify_partition_tail_0_1_1_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_0_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_1_1")) {
      return false;
    }
    dependent_tables_clause(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_1_2")) {
      return false;
    }
    update_index_clauses(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_1_3")) {
      return false;
    }
    OraDdlParsing.parallel_clause(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_2")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = list_subpartition_desc(builder, level + 1);
    result = result && modify_partition_tail_0_1_2_1(builder, level + 1);
    result = result && modify_partition_tail_0_1_2_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_0_1_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_2_1")) {
      return false;
    }
    dependent_tables_clause(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_0_1_2_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_0_1_2_2")) {
      return false;
    }
    update_index_clauses(builder, level + 1);
    return true;
  }

  @SuppressWarnings("DuplicatedCode")
  private static boolean modify_partition_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_1")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // COALESCE and SUBPARTITION are both required, in this order. Update-index and parallel
    // clauses may follow, in that order.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 0, new IElementType[]{ORA_COALESCE, ORA_SUBPARTITION});
    result = result && modify_partition_tail_1_2(builder, level + 1);
    result = result && modify_partition_tail_1_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_1_2")) {
      return false;
    }
    update_index_clauses(builder, level + 1);
    return true;
  }

  private static boolean modify_partition_tail_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_1_3")) {
      return false;
    }
    OraDdlParsing.parallel_clause(builder, level + 1);
    return true;
  }

  @SuppressWarnings("DuplicatedCode")
  private static boolean modify_partition_tail_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_3")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // This step always succeeds, so "REBUILD UNUSABLE LOCAL INDEXES" and "UNUSABLE LOCAL INDEXES"
    // are both accepted.
    result = modify_partition_tail_3_0(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeTokens(builder, 0, new IElementType[]{ORA_UNUSABLE, ORA_LOCAL, ORA_INDEXES});
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_3_0")) {
      return false;
    }
    // REBUILD is optional, and the result is deliberately ignored.
    SqlGeneratedParserUtil.consumeToken(builder, ORA_REBUILD);
    return true;
  }

  @SuppressWarnings("DuplicatedCode")
  private static boolean modify_partition_tail_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_4")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // Either ADD or DROP must come first, then VALUES and a parenthesised value list.
    result = modify_partition_tail_4_0(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, ORA_VALUES);
    result = result && OraExpressionParsing.value_paren_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_partition_tail_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_partition_tail_4_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_ADD);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, ORA_DROP);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  @SuppressWarnings("DuplicatedCode")
  static boolean modify_table_default_attrs_part(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_table_default_attrs_part")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    result = modify_table_default_attrs_part_0(builder, level + 1);
    if (!result) {
      result = OraDdlParsing.deferred_segment_creation(builder, level + 1);
    }
    if (!result) {
      result = OraDdlParsing.segment_attribute_clause(builder, level + 1);
    }
    if (!result) {
      result = OraDdlParsing.table_compression(builder, level + 1);
    }
    if (!result) {
      result = modify_table_default_attrs_part_4(builder, level + 1);
    }
    if (!result) {
      result = OraDdlParsing.key_compression(builder, level + 1);
    }
    if (!result) {
      result = modify_table_default_attrs_part_6(builder, level + 1);
    }
    if (!result) {
      result = modify_table_default_attrs_part_7(builder, level + 1);
    }
    if (!result) {
      result = modify_table_default_attrs_part_8(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  @SuppressWarnings("DuplicatedCode")
  private static boolean modify_table_default_attrs_part_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_table_default_attrs_part_0")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // FOR must be followed by a partition name. FOR alone fails and is rolled back.
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_FOR);
    result = result && partition_extended_name(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean modify_table_default_attrs_part_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_table_default_attrs_part_4")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // PCTTHRESHOLD needs a number after it. A bare keyword fails, and the next alternative is
    // tried from the same token.
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_PCTTHRESHOLD);
    result = result && SqlGeneratedParserUtil.parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  @SuppressWarnings("DuplicatedCode")
  private static boolean modify_table_default_attrs_part_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "modify_table_default_attrs_part_6")) {
      return false;
    }
    boolean result;
    Marker marker = enter_section_(builder);
    // ADD must be followed by the overflow clause tail, otherwise this alternative fails.
    result = SqlGeneratedParserUtil.consumeToken(builder, ORA_ADD);
    result = result && add_overflow_clause_tail(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }
}
