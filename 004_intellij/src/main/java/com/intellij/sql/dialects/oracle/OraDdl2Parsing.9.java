package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * These are Oracle DDL rule methods. Each takes the builder and the current nesting depth, returns
 * true on a match, and consumes no tokens on a non-pinned failure.
 */
public class OraDdl2Parsing {  

  // MODIFY ( modify_table_default_attrs_tail | partition_extended_name modify_partition_tail
  // | subpartition_extended_name modify_table_subpartition_tail )
  private static boolean alter_mvl_instruction_2(PsiBuilder b, int l) {
    // The depth l grows by one per nested call, and the guard returns false once it is too deep,
    // which bounds recursion on malformed input.
    if (!recursion_guard_(b, l, "alter_mvl_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MODIFY);
    r = r && alter_mvl_instruction_2_1(b, l + 1);
    // On failure the section rolls back to the marker, so a failed branch consumes no tokens.
    exit_section_(b, m, null, r);
    return r;
  }

  // modify_table_default_attrs_tail | partition_extended_name modify_partition_tail
  // | subpartition_extended_name modify_table_subpartition_tail
  private static boolean alter_mvl_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins. A failed alternative's section
    // is rolled back, so the next one starts at the same token.
    r = modify_table_default_attrs_tail(b, l + 1);
    if (!r) r = alter_mvl_instruction_2_1_1(b, l + 1);
    if (!r) r = alter_mvl_instruction_2_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name modify_partition_tail
  private static boolean alter_mvl_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_extended_name(b, l + 1);
    r = r && modify_partition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_extended_name modify_table_subpartition_tail
  private static boolean alter_mvl_instruction_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_2_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_extended_name(b, l + 1);
    r = r && modify_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MOVE ( partition_extended_name move_table_partition_tail | SUBPARTITION move_table_subpartition_tail )
  private static boolean alter_mvl_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MOVE);
    // The alternative group is entered only after MOVE was consumed. If it fails, the whole
    // section, including MOVE, is rolled back.
    r = r && alter_mvl_instruction_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail | SUBPARTITION move_table_subpartition_tail
  private static boolean alter_mvl_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_mvl_instruction_3_1_0(b, l + 1);
    // SUBPARTITION is matched as a literal keyword here, unlike the named-partition alternative
    // tried first.
    if (!r) r = alter_mvl_instruction_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name move_table_partition_tail
  private static boolean alter_mvl_instruction_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_extended_name(b, l + 1);
    r = r && move_table_partition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION move_table_subpartition_tail
  private static boolean alter_mvl_instruction_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_3_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && move_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD ( '(' Reference COLUMN ')' | table_partition_definition )
  private static boolean alter_mvl_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    r = r && alter_mvl_instruction_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' Reference COLUMN ')' | table_partition_definition
  private static boolean alter_mvl_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_mvl_instruction_4_1_0(b, l + 1);
    // Only reached when the parenthesised column form did not match in full.
    if (!r) r = table_partition_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' Reference COLUMN ')'
  private static boolean alter_mvl_instruction_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Inside the parentheses the name is parsed as a short column reference, not as a general
    // identifier.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // COALESCE ( coalesce_table_partition_tail | coalesce_table_subpartition_tail )
  private static boolean alter_mvl_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COALESCE);
    r = r && alter_mvl_instruction_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // coalesce_table_partition_tail | coalesce_table_subpartition_tail
  private static boolean alter_mvl_instruction_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = coalesce_table_partition_tail(b, l + 1);
    if (!r) r = coalesce_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP ( partition_extended_name [update_index_clauses parallel_clause?]
  //      | subpartition_extended_name [update_index_clauses parallel_clause?] )
  private static boolean alter_mvl_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && alter_mvl_instruction_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name [update_index_clauses parallel_clause?]
  // | subpartition_extended_name [update_index_clauses parallel_clause?]
  private static boolean alter_mvl_instruction_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_mvl_instruction_6_1_0(b, l + 1);
    if (!r) r = alter_mvl_instruction_6_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_extended_name [update_index_clauses parallel_clause?]
  private static boolean alter_mvl_instruction_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_extended_name(b, l + 1);
    r = r && alter_mvl_instruction_6_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [update_index_clauses parallel_clause?]
  private static boolean alter_mvl_instruction_6_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_0_1")) return false;
    // The bracketed group is optional. Its result is discarded and the method always succeeds, so
    // a bare partition name is a complete DROP.
    alter_mvl_instruction_6_1_0_1_0(b, l + 1);
    return true;
  }

  // update_index_clauses parallel_clause?
  private static boolean alter_mvl_instruction_6_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parallel_clause is attempted only after update_index_clauses matched. A parallel clause on
    // its own is not accepted here.
    r = update_index_clauses(b, l + 1);
    r = r && alter_mvl_instruction_6_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_mvl_instruction_6_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_0_1_0_1")) return false;
    // The result is ignored because the clause is optional. Its parser lives in the sibling
    // parsing class.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // subpartition_extended_name [update_index_clauses parallel_clause?]
  private static boolean alter_mvl_instruction_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_extended_name(b, l + 1);
    r = r && alter_mvl_instruction_6_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [update_index_clauses parallel_clause?]
  private static boolean alter_mvl_instruction_6_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_1_1")) return false;
    // This works like the partition branch: the optional tail never fails the subpartition DROP.
    alter_mvl_instruction_6_1_1_1_0(b, l + 1);
    return true;
  }

  // update_index_clauses parallel_clause?
  private static boolean alter_mvl_instruction_6_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_index_clauses(b, l + 1);
    r = r && alter_mvl_instruction_6_1_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean alter_mvl_instruction_6_1_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_6_1_1_1_0_1")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  // SPLIT ( split_table_partition_tail | split_table_subpartition_tail )
  private static boolean alter_mvl_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SPLIT);
    r = r && alter_mvl_instruction_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // split_table_partition_tail | split_table_subpartition_tail
  private static boolean alter_mvl_instruction_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_9_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = split_table_partition_tail(b, l + 1);
    if (!r) r = split_table_subpartition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MERGE ( merge_table_partitions_tail | merge_table_subpartitions_tail )
  private static boolean alter_mvl_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MERGE);
    r = r && alter_mvl_instruction_10_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // merge_table_partitions_tail | merge_table_subpartitions_tail
  private static boolean alter_mvl_instruction_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mvl_instruction_10_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = merge_table_partitions_tail(b, l + 1);
    if (!r) r = merge_table_subpartitions_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // add_binding_clause | drop_binding_clause | COMPILE
  static boolean alter_operator_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = add_binding_clause(b, l + 1);
    if (!r) r = drop_binding_clause(b, l + 1);
    // A bare COMPILE is the final fallback after both binding clauses fail to match.
    if (!r) r = consumeToken(b, ORA_COMPILE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER OPERATOR Reference alter_operator_instruction
  public static boolean alter_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_statement")) return false;
    // This is a cheap lookahead so that input not starting with ALTER is rejected before a section
    // marker is opened.
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The pin count 2 means the statement commits only after both ALTER and OPERATOR match. p
    // records that commitment, and every later step is gated on it.
    r = consumeTokens(b, 2, ORA_ALTER, ORA_OPERATOR);
    p = r;
    // report_error_ records a missing reference but keeps parsing, so one bad name does not
    // discard the rest of the statement.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE));
    // With p set, the instruction is still parsed even when the reference failed. For ALTER
    // OPERATOR COMPILE, the missing name is reported, COMPILE is still consumed, and the statement
    // node keeps both tokens.
    r = p && alter_operator_instruction(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ALTER_OPERATOR_STATEMENT, r, p, null);
    // Once pinned, this returns true even with errors, so callers do not retry other statement
    // rules on tokens that already belong to this one.
    return r || p;
  }

  /* ********************************************************** */
  // REBUILD | rename_to_clause | CHANGE CATEGORY TO category_name | enable_disable
  static boolean alter_outline_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_outline_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REBUILD);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = alter_outline_instruction_2(b, l + 1);
    // This is tried last, so earlier alternatives keep priority when several could start at the
    // same token.
    if (!r) r = OraDdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHANGE CATEGORY TO category_name
  private static boolean alter_outline_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_outline_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means CHANGE CATEGORY TO must match in full. A partial match fails, and the section
    // rolls back so the next alternative sees the original tokens.
    r = consumeTokens(b, 0, ORA_CHANGE, ORA_CATEGORY, ORA_TO);
    r = r && OraPlParsing.category_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER OUTLINE ( PUBLIC | PRIVATE )? Reference alter_outline_instruction*
  public static boolean alter_outline_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_outline_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_OUTLINE);
    p = r;
    r = r && report_error_(b, alter_outline_statement_2(b, l + 1));
    // Reached even if the optional PUBLIC/PRIVATE part matched nothing, because that wrapper
    // always returns true.
    r = p && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE)) && r;
    // This is the last step and is not wrapped in report_error_. The star loop always returns
    // true, so it never adds an error itself.
    r = p && alter_outline_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ALTER_OUTLINE_STATEMENT, r, p, null);
    return r || p;
  }

  // ( PUBLIC | PRIVATE )?
  private static boolean alter_outline_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_outline_statement_2")) return false;
    // The result is ignored because the group is optional. An absent keyword must not fail the
    // statement.
    alter_outline_statement_2_0(b, l + 1);
    return true;
  }

  // PUBLIC | PRIVATE
  private static boolean alter_outline_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_outline_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = consumeToken(b, ORA_PRIVATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_outline_instruction*
  private static boolean alter_outline_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_outline_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      // Instructions may repeat in any order, for example REBUILD then ENABLE. The loop ends at
      // the first token no instruction accepts, and zero instructions is still success.
      if (!alter_outline_instruction(b, l + 1)) break;
      // This stops the loop if an instruction succeeded without consuming tokens. Otherwise a
      // zero-width match would repeat forever at position c.
      if (!empty_element_parsed_guard_(b, "alter_outline_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ALTER PACKAGE Reference COMPILE DEBUG? followed by the remaining compile options
  public static boolean alter_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_ALTER, ORA_PACKAGE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PACKAGE_REFERENCE));
    // Every part after the pin is chained with p, so a missing COMPILE is reported and parsing
    // still continues with the options that follow.
    r = p && report_error_(b, consumeToken(b, ORA_COMPILE)) && r;
    r = p && report_error_(b, alter_package_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, alter_package_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, alter_package_statement_6(b, l + 1)) && r;
    // The final step omits report_error_, unlike the earlier ones, so any error from it is not
    // reported at this level.
    r = p && alter_package_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ALTER_PACKAGE_STATEMENT, r, p, null);
    return r || p;
  }

  // DEBUG?
  private static boolean alter_package_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_4")) return false;
    // DEBUG is optional. Its absence is not an error, so this always returns true.
    consumeToken(b, ORA_DEBUG);
    return true;
  }
}
