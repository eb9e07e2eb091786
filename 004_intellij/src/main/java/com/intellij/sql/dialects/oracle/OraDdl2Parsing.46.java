package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Recursive-descent rules for Oracle DDL clauses. Each method takes the builder and the current
 * nesting depth, passes l + 1 to sub-rules, and returns true when its grammar matched. A failed
 * unpinned section rolls the builder back so the caller can try another alternative.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdl2Parsing {
  // DROP [ALL]
  private static boolean truncate_partition_subpart_2_0_0_0(PsiBuilder b, int l) {
    // Depth check: past the builder's nesting limit the rule fails instead of overflowing the
    // stack.
    if (!recursion_guard_(b, l, "truncate_partition_subpart_2_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    // ALL is optional, so once DROP is consumed this sequence succeeds.
    r = r && truncate_partition_subpart_2_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ all ]
  private static boolean truncate_partition_subpart_2_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_2_0_0_0_1")) return false;
    consumeToken(b, ORA_ALL);
    return true;
  }

  // [update_index_clauses [parallel_clause]]
  private static boolean truncate_partition_subpart_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_3")) return false;
    // The result is ignored because the part is optional, so the rule succeeds even when nothing
    // matches and no tokens are consumed.
    truncate_partition_subpart_3_0(b, l + 1);
    return true;
  }

  // update_index_clauses [parallel_clause]
  private static boolean truncate_partition_subpart_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_index_clauses(b, l + 1);
    r = r && truncate_partition_subpart_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [parallel_clause]
  private static boolean truncate_partition_subpart_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_partition_subpart_3_0_1")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UNDROP DISKS
  static boolean undrop_disk_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undrop_disk_clause")) return false;
    // Cheap first-token check; a mismatch returns false without opening a section.
    if (!nextTokenIs(b, ORA_UNDROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Pin index 1: once UNDROP matches, a missing DISKS is reported as an error but the call still
    // returns true.
    r = consumeTokens(b, 1, ORA_UNDROP, ORA_DISKS);
    // Pinned after UNDROP, so the rule now reports errors instead of failing, and callers stop
    // trying other alternatives.
    p = r; // pin = 1
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ****************************************************** */
  // UPDATE INDEXES [ '(' update_all_indexes_element (',' update_all_indexes_element)* ')' ]
  static boolean update_all_indexes_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_clause")) return false;
    if (!nextTokenIs(b, ORA_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Same pin as above: UPDATE alone commits the parser to this clause.
    r = consumeTokens(b, 1, ORA_UPDATE, ORA_INDEXES);
    p = r; // pin = 1
    // The parenthesised list is optional, so after UPDATE INDEXES this step can only add tokens,
    // never fail the clause.
    r = r && update_all_indexes_clause_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [ '(' update_all_indexes_element (',' update_all_indexes_element)* ')' ]
  private static boolean update_all_indexes_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_clause_2")) return false;
    update_all_indexes_clause_2_0(b, l + 1);
    return true;
  }

  // '(' update_all_indexes_element (',' update_all_indexes_element)* ')'
  private static boolean update_all_indexes_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && update_all_indexes_element(b, l + 1);
    r = r && update_all_indexes_clause_2_0_2(b, l + 1);
    // A missing ')' fails the whole group and rolls back to before '(' because this section is not
    // pinned.
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' update_all_indexes_element)*
  private static boolean update_all_indexes_clause_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_clause_2_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      // The loop stops at the first element that does not start with a comma.
      if (!update_all_indexes_clause_2_0_2_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, which would otherwise repeat forever. c
      // holds the position before each iteration.
      if (!empty_element_parsed_guard_(b, "update_all_indexes_clause_2_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' update_all_indexes_element
  private static boolean update_all_indexes_clause_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_clause_2_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && update_all_indexes_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // index_reference '(' (update_index_partition|update_index_subpartition) ')'
  static boolean update_all_indexes_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && update_all_indexes_element_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_index_partition|update_index_subpartition
  private static boolean update_all_indexes_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_all_indexes_element_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative rejects on its first token, PARTITION or SUBPARTITION, so at most one of
    // them can consume input.
    r = update_index_partition(b, l + 1);
    if (!r) r = update_index_subpartition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (UPDATE | INVALIDATE) GLOBAL INDEXES
  static boolean update_global_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_global_index_clause")) return false;
    // Either keyword can start the clause; anything else is rejected before a section is opened.
    if (!nextTokenIs(b, "", ORA_INVALIDATE, ORA_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = update_global_index_clause_0(b, l + 1);
    // Pinned after UPDATE or INVALIDATE: a missing GLOBAL INDEXES is reported as an error, yet the
    // rule returns true.
    p = r; // pin = 1
    // Pin -1 lets consumeTokens fail on the first mismatch; report_error_ records it, and the pin
    // keeps the partial clause.
    r = r && report_error_(b, consumeTokens(b, -1, ORA_GLOBAL, ORA_INDEXES));
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // UPDATE | INVALIDATE
  private static boolean update_global_index_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_global_index_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UPDATE);
    if (!r) r = consumeToken(b, ORA_INVALIDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // update_global_index_clause | update_all_indexes_clause
  static boolean update_index_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_clauses")) return false;
    if (!nextTokenIs(b, "", ORA_INVALIDATE, ORA_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_global_index_clause(b, l + 1);
    if (!r) r = update_all_indexes_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // index_partition_description [index_subpartition_clause]  (',' index_partition_description [index_subpartition_clause])*
  static boolean update_index_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_partition")) return false;
    // Rejects unless the next token is PARTITION, the expected first token of
    // index_partition_description.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_partition_description(b, l + 1);
    r = r && update_index_partition_1(b, l + 1);
    r = r && update_index_partition_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [index_subpartition_clause]
  private static boolean update_index_partition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_partition_1")) return false;
    OraDdlParsing.index_subpartition_clause(b, l + 1);
    return true;
  }

  // (',' index_partition_description [index_subpartition_clause])*
  private static boolean update_index_partition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_partition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!update_index_partition_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "update_index_partition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' index_partition_description [index_subpartition_clause]
  private static boolean update_index_partition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_partition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && index_partition_description(b, l + 1);
    r = r && update_index_partition_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [index_subpartition_clause]
  private static boolean update_index_partition_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_partition_2_0_2")) return false;
    OraDdlParsing.index_subpartition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // update_index_subpartition_element (',' update_index_subpartition_element)*
  static boolean update_index_subpartition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_subpartition")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_index_subpartition_element(b, l + 1);
    r = r && update_index_subpartition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' update_index_subpartition_element)*
  private static boolean update_index_subpartition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_subpartition_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!update_index_subpartition_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "update_index_subpartition_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' update_index_subpartition_element
  private static boolean update_index_subpartition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_subpartition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && update_index_subpartition_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // subpartition_name [TABLESPACE tablespace_reference]
  static boolean update_index_subpartition_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_subpartition_element")) return false;
    // subpartition_name is entered only when SUBPARTITION is the next token.
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_name(b, l + 1);
    r = r && update_index_subpartition_element_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [TABLESPACE tablespace_reference]
  private static boolean update_index_subpartition_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_subpartition_element_1")) return false;
    update_index_subpartition_element_1_0(b, l + 1);
    return true;
  }

  // TABLESPACE tablespace_reference
  private static boolean update_index_subpartition_element_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_index_subpartition_element_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // UPGRADE [[NOT] INCLUDING DATA] column_property*
  static boolean upgrade_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_table_clause")) return false;
    if (!nextTokenIs(b, ORA_UPGRADE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_UPGRADE);
    p = r; // pin = 1
    // Errors after UPGRADE are reported rather than failing the rule. The [[NOT] INCLUDING DATA]
    // part is optional and always returns true here.
    r = r && report_error_(b, upgrade_table_clause_1(b, l + 1));
    // p is tested first, so the column_property loop runs whenever UPGRADE was consumed, even if
    // the previous step set r to false. r is combined last.
    r = p && upgrade_table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [[NOT] INCLUDING DATA]
  private static boolean upgrade_table_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_table_clause_1")) return false;
    upgrade_table_clause_1_0(b, l + 1);
    return true;
  }

  // [NOT] INCLUDING DATA
  private static boolean upgrade_table_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_table_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = upgrade_table_clause_1_0_0(b, l + 1);
    // Pin 0 means no pinning: INCLUDING and DATA must both match, and on failure this section also
    // unwinds a consumed NOT.
    r = r && consumeTokens(b, 0, ORA_INCLUDING, ORA_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT]
  private static boolean upgrade_table_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_table_clause_1_0_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // column_property*
  private static boolean upgrade_table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_table_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      // column_property* may match zero times, so UPGRADE with nothing after it is still a
      // complete clause.
      if (!OraDdlParsing.column_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "upgrade_table_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ADD	USER user_reference [',' user_reference]* |
  // DROP	USER user_reference [',' user_reference]* followed by user_clauses_1_4
  static boolean user_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses")) return false;
    // Both alternatives begin with ADD or DROP. ADD USER is tried first, and a mismatch rolls back
    // before DROP USER is tried.
    if (!nextTokenIs(b, "", ORA_ADD, ORA_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = user_clauses_0(b, l + 1);
    if (!r) r = user_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD	USER user_reference [',' user_reference]*
  private static boolean user_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ADD and USER must both be present. Otherwise the section rolls back so that user_clauses_1
    // can try the same tokens.
    r = consumeTokens(b, 0, ORA_ADD, ORA_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && user_clauses_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [',' user_reference]*
  private static boolean user_clauses_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!user_clauses_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "user_clauses_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' user_reference
  private static boolean user_clauses_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP	USER user_reference [',' user_reference]* followed by user_clauses_1_4
  private static boolean user_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DROP, ORA_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && user_clauses_1_3(b, l + 1);
    // After the user list, the DROP form requires user_clauses_1_4 to succeed; the ADD form has no
    // such trailing part.
    r = r && user_clauses_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [',' user_reference]*
  private static boolean user_clauses_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses_1_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!user_clauses_1_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "user_clauses_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' user_reference
  private static boolean user_clauses_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clauses_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

}
