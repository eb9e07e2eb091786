package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing routines for fragments of Oracle ALTER TABLE instructions. Each method takes the builder
 * and the current nesting depth and returns whether its rule matched. A section opened with a null
 * element type adds no tree node of its own. On failure it rolls the builder back to where it was
 * opened, so the caller can try the next alternative from the same token.
 */
public class OraDdl2Parsing {

  /**
   * Matches 'checkpoint' followed by a number. Both are required, so a 'checkpoint' with no number
   * fails and is rolled back.
   */
  private static boolean alter_table_instruction_25_1_0_1_0(PsiBuilder b, int l) {
    // Each nested call passes l + 1, so depth grows by one per rule level. When the guard refuses,
    // the rule fails just as a non-match would.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_0_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_CHECKPOINT);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Matches a key target, either 'primary' 'key' or 'unique' with a column list, followed by the
   * cascade, keep or drop index options.
   */
  private static boolean alter_table_instruction_25_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = alter_table_instruction_25_1_1_0(b, l + 1);
    r = r && cascade_keep_drop_index_opt(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_25_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // 'primary' 'key' is tried first. Only if it does not match is 'unique' with a column list
    // attempted.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = alter_table_instruction_25_1_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_25_1_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_1_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_UNIQUE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Matches 'constraint' with a constraint reference, then the same index options as the key form.
   */
  private static boolean alter_table_instruction_25_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_CONSTRAINT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    r = r && cascade_keep_drop_index_opt(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'set' (set_subpartition_template_tail | 'interval' '(' value_expression ')' | store_in_clause)
  private static boolean alter_table_instruction_27(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_27")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_SET);
    r = r && alter_table_instruction_27_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // set_subpartition_template_tail | 'interval' '(' value_expression ')' | store_in_clause
  private static boolean alter_table_instruction_27_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_27_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // Alternatives are tried in this order and the first match wins. An earlier alternative that
    // matches shadows the later ones, so reordering changes which tree is built.
    r = set_subpartition_template_tail(b, l + 1);
    if (!r) r = alter_table_instruction_27_1_1(b, l + 1);
    if (!r) r = OraDdlParsing.store_in_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'interval' '(' value_expression ')'
  private static boolean alter_table_instruction_27_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_27_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_INTERVAL);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    // Any value expression is accepted between the parentheses. The closing parenthesis is still
    // required, or the whole 'interval' form fails.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'move' (partition_extended_name move_table_partition_tail | 'subpartition' move_table_subpartition_tail | move_table_clause_tail)
  private static boolean alter_table_instruction_28(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_28")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_MOVE);
    r = r && alter_table_instruction_28_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail | 'subpartition' move_table_subpartition_tail | move_table_clause_tail
  private static boolean alter_table_instruction_28_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_28_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The same first-match rule applies. partition_extended_name is attempted before the
    // 'subpartition' keyword, and the bare move_table_clause_tail is the last resort.
    r = alter_table_instruction_28_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_28_1_1(b, l + 1);
    if (!r) r = move_table_clause_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail
  private static boolean alter_table_instruction_28_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_28_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = partition_extended_name(b, l + 1);
    r = r && move_table_partition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'subpartition' move_table_subpartition_tail
  private static boolean alter_table_instruction_28_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_28_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_SUBPARTITION);
    r = r && move_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'coalesce' [coalesce_table_partition_tail | coalesce_table_subpartition_tail]
  private static boolean alter_table_instruction_29(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_29")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_COALESCE);
    r = r && alter_table_instruction_29_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [coalesce_table_partition_tail | coalesce_table_subpartition_tail]
  private static boolean alter_table_instruction_29_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_29_1")) return false;
    // The inner group's result is ignored, so 'coalesce' followed by neither tail still succeeds.
    alter_table_instruction_29_1_0(b, l + 1);
    return true;
  }

  // coalesce_table_partition_tail | coalesce_table_subpartition_tail
  private static boolean alter_table_instruction_29_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_29_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The partition tail is tried before the subpartition tail.
    r = coalesce_table_partition_tail(b, l + 1);
    if (!r) r = coalesce_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'drop' partition_extended_name [update_index_clauses parallel_clause?]
  private static boolean alter_table_instruction_30(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_30")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // Instructions 30 and 31 both begin with 'drop'. When the name after it does not match, the
    // section rollback also returns the 'drop' token, leaving it for another alternative.
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DROP);
    r = r && partition_extended_name(b, l + 1);
    r = r && alter_table_instruction_30_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [update_index_clauses parallel_clause?]
  private static boolean alter_table_instruction_30_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_30_2")) return false;
    // This optional group always returns true, whether or not update_index_clauses matched.
    alter_table_instruction_30_2_0(b, l + 1);
    return true;
  }

  // update_index_clauses parallel_clause?
  private static boolean alter_table_instruction_30_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_30_2_0")) return false;
    boolean r = false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // parallel_clause is only considered after update_index_clauses has matched. A parallel_clause
    // on its own is not taken by this group.
    r = update_index_clauses(b, l + 1);
    r = r && alter_table_instruction_30_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_table_instruction_30_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_30_2_0_1")) return false;
    // The result of parallel_clause is discarded, so its absence never fails the group.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // 'drop' subpartition_extended_name [update_index_clauses parallel_clause?]
  private static boolean alter_table_instruction_31(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_31")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_DROP);
    // This mirrors instruction 30 but with a subpartition name after 'drop'.
    r = r && subpartition_extended_name(b, l + 1);
    r = r && alter_table_instruction_31_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [update_index_clauses parallel_clause?]
  private static boolean alter_table_instruction_31_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_31_2")) return false;
    // This optional group always returns true, as in instruction 30.
    alter_table_instruction_31_2_0(b, l + 1);
    return true;
  }

  // update_index_clauses parallel_clause?
  private static boolean alter_table_instruction_31_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_31_2_0")) return false;
    boolean r = false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = update_index_clauses(b, l + 1);
    r = r && alter_table_instruction_31_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_table_instruction_31_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_31_2_0_1")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // 'split' (split_table_partition_tail | split_table_subpartition_tail)
  private static boolean alter_table_instruction_33(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_33")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_SPLIT);
    r = r && alter_table_instruction_33_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // split_table_partition_tail | split_table_subpartition_tail
  private static boolean alter_table_instruction_33_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_33_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The partition tail is tried before the subpartition tail. The first one that matches decides
    // the tree.
    r = split_table_partition_tail(b, l + 1);
    if (!r) r = split_table_subpartition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'merge' (merge_table_partitions_tail | merge_table_subpartitions_tail)
  private static boolean alter_table_instruction_34(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_34")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_MERGE);
    r = r && alter_table_instruction_34_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // merge_table_partitions_tail | merge_table_subpartitions_tail
  private static boolean alter_table_instruction_34_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_34_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The partitions tail is tried before the subpartitions tail.
    r = merge_table_partitions_tail(b, l + 1);
    if (!r) r = merge_table_subpartitions_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'reject' 'limit' ('unlimited' | number)
  private static boolean alter_table_instruction_37(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_37")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // Both keywords must appear in this sequence before the limit value.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_REJECT, ORA_LIMIT);
    r = r && alter_table_instruction_37_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'unlimited' | number
  private static boolean alter_table_instruction_37_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_37_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // 'unlimited' is checked before a number, e.g. "reject limit unlimited" or "reject limit 100".
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_UNLIMITED);
    if (!r) r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'project' 'column' ('all' | 'referenced')
  private static boolean alter_table_instruction_38(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_38")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, ORA_PROJECT, ORA_COLUMN);
    r = r && alter_table_instruction_38_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'all' | 'referenced'
  private static boolean alter_table_instruction_38_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_38_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // Exactly one of the two keywords is required. Anything else fails the whole 'project column'
    // instruction.
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, ORA_REFERENCED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable ('table' 'lock' | 'all' 'triggers' | enable_disable_clause_tail)
  private static boolean alter_table_instruction_39(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_39")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The enable or disable keyword comes first. Which target follows is decided by
    // alter_table_instruction_39_1.
    r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && alter_table_instruction_39_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'table' 'lock' | 'all' 'triggers' | enable_disable_clause_tail
  private static boolean alter_table_instruction_39_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_39_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The two-keyword forms are tried before enable_disable_clause_tail, so "table lock" and "all
    // triggers" are matched as fixed pairs before the general tail gets a chance.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_TABLE, ORA_LOCK);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, ORA_ALL, ORA_TRIGGERS);
    if (!r) r = enable_disable_clause_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'rename' ['column' column_reference | 'constraint' constraint_reference
  //           | partition_extended_name | subpartition_extended_name] 'to' identifier
  public static boolean alter_table_rename_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction")) return false;
    // This cheap check of the next token runs before any section is opened. Input not starting
    // with 'rename' is rejected without creating a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, ORA_RENAME)) return false;
    boolean r = false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_RENAME);
    // The target between 'rename' and 'to' is optional, so "rename to new_name" is accepted as
    // well as "rename column a to b".
    r = r && alter_table_rename_instruction_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, ORA_TO);
    // The new name is a plain identifier, not a reference.
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    // The range is marked as ORA_RENAME_TO_CLAUSE only on success. On failure nothing is added and
    // the tokens are returned.
    SqlGeneratedParserUtil.exit_section_(b, m, ORA_RENAME_TO_CLAUSE, r);
    return r;
  }

  // optional alter_table_rename_instruction_1_0
  private static boolean alter_table_rename_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction_1")) return false;
    // This always returns true, so a missing or unmatched target is not an error here. The
    // required 'to' is checked by the caller.
    alter_table_rename_instruction_1_0(b, l + 1);
    return true;
  }

  // 'column' column_reference | 'constraint' constraint_reference | partition_extended_name | subpartition_extended_name
  private static boolean alter_table_rename_instruction_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The keyword-led 'column' and 'constraint' forms are tried before the partition and
    // subpartition names, and partition names are tried before subpartition names.
    r = alter_table_rename_instruction_1_0_0(b, l + 1);
    if (!r) r = alter_table_rename_instruction_1_0_1(b, l + 1);
    if (!r) r = partition_extended_name(b, l + 1);
    if (!r) r = subpartition_extended_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'column' column_reference
  private static boolean alter_table_rename_instruction_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction_1_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_COLUMN);
    // The column after 'column' is parsed as a SQL_COLUMN_SHORT_REFERENCE element.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'constraint' constraint_reference
  private static boolean alter_table_rename_instruction_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_rename_instruction_1_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = SqlGeneratedParserUtil.consumeToken(b, ORA_CONSTRAINT);
    // The constraint name uses the same reference type as the 'constraint' form of the key
    // instruction.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
