package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Rule methods for Oracle DDL clauses. Each takes the builder and the nesting depth l and passes l
 * + 1 to the rules it calls. Each returns true only if its text matched; a failed section rewinds
 * to where it was entered, so callers can try the next alternative.
 */
public class OraDdl2Parsing {
  /* ********************************************************** */
  // update_index_clauses?
  private static boolean merge_table_subpartitions_tail_7(PsiBuilder b, int l) {
    // Optional element: the outcome of update_index_clauses is ignored and true is returned, so a
    // missing clause never fails the caller.
    if (!recursion_guard_(b, l, "merge_table_subpartitions_tail_7")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parallel_clause?
  private static boolean merge_table_subpartitions_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_table_subpartitions_tail_8")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // column_short_reference (modify_col_properties_part+ | type_element? modify_col_properties_part*)
  static boolean modify_col_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && modify_col_properties_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // modify_col_properties_part+ | type_element? modify_col_properties_part*
  private static boolean modify_col_properties_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_1")) return false;
    Marker m = enter_section_(b);
    // Tried first so that text starting with a property part is read as a run of parts and not as
    // an omitted type_element.
    boolean k = modify_col_properties_1_0(b, l + 1);
    // If no part follows the column, this alternative still succeeds, because both of its elements
    // are optional. So after a column reference this rule matches even when nothing else follows.
    // Only the recursion guard can make it fail.
    if (!k) k = modify_col_properties_1_1(b, l + 1);
    exit_section_(b, m, null, k);
    return k;
  }

  // modify_col_properties_part+
  private static boolean modify_col_properties_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_1_0")) return false;
    Marker m = enter_section_(b);
    boolean k = modify_col_properties_part(b, l + 1);
    int c = current_position_(b);
    while (k) {
      if (!modify_col_properties_part(b, l + 1)) break;
      // Stops the loop if an iteration matched without consuming input. Without this check, a part
      // that can match empty text would repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "modify_col_properties_1_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, k);
    return k;
  }

  // type_element? modify_col_properties_part*
  private static boolean modify_col_properties_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_1_1")) return false;
    Marker m = enter_section_(b);
    boolean k = modify_col_properties_1_1_0(b, l + 1);
    // Always true unless the recursion guard trips, because both callees ignore what they match
    // and report success.
    k = k && modify_col_properties_1_1_1(b, l + 1);
    exit_section_(b, m, null, k);
    return k;
  }

  // type_element?
  private static boolean modify_col_properties_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_1_1_0")) return false;
    // The result is ignored: the type is optional, and failing to match it must not fail the rule.
    OraDdlParsing.type_element(b, l + 1);
    return true;
  }

  // modify_col_properties_part*
  private static boolean modify_col_properties_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_1_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!modify_col_properties_part(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_col_properties_1_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // default_constraint_definition
  //   | ENCRYPT encryption_spec
  //   | DECRYPT
  //   | column_constraint
  //   | lob_storage_clause
  //   | alter_xmlschemas_clause
  static boolean modify_col_properties_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_part")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that matches wins. default_constraint_definition is tried before
    // column_constraint, so input that both accept is parsed by the former.
    r = OraDdlParsing.default_constraint_definition(b, l + 1);
    if (!r) r = modify_col_properties_part_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DECRYPT);
    if (!r) r = OraDdlParsing.column_constraint(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = alter_xmlschemas_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPT encryption_spec
  private static boolean modify_col_properties_part_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_properties_part_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENCRYPT);
    r = r && OraDdlParsing.encryption_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COLUMN column_short_reference NOT? SUBSTITUTABLE AT ALL LEVELS FORCE?
  static boolean modify_col_substitutable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_substitutable")) return false;
    // Cheap rejection before a marker is created. It must name the same token that is consumed
    // first below.
    if (!nextTokenIs(b, ORA_COLUMN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLUMN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && modify_col_substitutable_2(b, l + 1);
    // Pin 0 means nothing is pinned. The whole sequence must match, or the section is rewound to
    // before COLUMN.
    r = r && consumeTokens(b, 0, ORA_SUBSTITUTABLE, ORA_AT, ORA_ALL, ORA_LEVELS);
    r = r && modify_col_substitutable_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean modify_col_substitutable_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_substitutable_2")) return false;
    // NOT is optional and sits between the reference and SUBSTITUTABLE, so both "NOT
    // SUBSTITUTABLE" and plain "SUBSTITUTABLE" are accepted.
    consumeToken(b, ORA_NOT);
    return true;
  }

  // FORCE?
  private static boolean modify_col_substitutable_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_col_substitutable_7")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // NESTED TABLE collection_reference RETURN AS (LOCATOR|VALUE)
  static boolean modify_collection_retrieval_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_collection_retrieval_tail")) return false;
    if (!nextTokenIs(b, ORA_NESTED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NESTED, ORA_TABLE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_COLLECTION_REFERENCE);
    r = r && consumeTokens(b, 0, ORA_RETURN, ORA_AS);
    r = r && modify_collection_retrieval_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCATOR|VALUE
  private static boolean modify_collection_retrieval_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_collection_retrieval_tail_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOCATOR);
    // Exactly one of LOCATOR or VALUE is required after RETURN AS; anything else fails the whole
    // tail.
    if (!r) r = consumeToken(b, ORA_VALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MODIFY FILE string ATTRIBUTE '(' disk_region_clause_part ')'
  //   (',' string ATTRIBUTE '(' disk_region_clause_part ')')*
  static boolean modify_diskgroup_file(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_diskgroup_file")) return false;
    if (!nextTokenIs(b, ORA_MODIFY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MODIFY, ORA_FILE);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_ATTRIBUTE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && disk_region_clause_part(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    // Zero or more further files, each in the same shape as the first and led by a comma. A
    // trailing comma without a complete item is rewound, and the loop ends there.
    r = r && modify_diskgroup_file_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' string ATTRIBUTE '(' disk_region_clause_part ')')*
  private static boolean modify_diskgroup_file_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_diskgroup_file_7")) return false;
    int c = current_position_(b);
    while (true) {
      if (!modify_diskgroup_file_7_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_diskgroup_file_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' string ATTRIBUTE '(' disk_region_clause_part ')'
  private static boolean modify_diskgroup_file_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_diskgroup_file_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_ATTRIBUTE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && disk_region_clause_part(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT ATTRIBUTES (FOR PARTITION partition_reference)?
  //   (physical_attribute | TABLESPACE (DEFAULT|tablespace_reference) | logging_clause)*
  static boolean modify_index_default_attrs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DEFAULT, ORA_ATTRIBUTES);
    r = r && modify_index_default_attrs_2(b, l + 1);
    // The attribute list may be empty, so "DEFAULT ATTRIBUTES" alone, or followed only by FOR
    // PARTITION, is accepted.
    r = r && modify_index_default_attrs_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FOR PARTITION partition_reference)?
  private static boolean modify_index_default_attrs_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs_2")) return false;
    modify_index_default_attrs_2_0(b, l + 1);
    return true;
  }

  // FOR PARTITION partition_reference
  private static boolean modify_index_default_attrs_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FOR, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (physical_attribute | TABLESPACE (DEFAULT|tablespace_reference) | logging_clause)*
  private static boolean modify_index_default_attrs_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!modify_index_default_attrs_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_index_default_attrs_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // physical_attribute | TABLESPACE (DEFAULT|tablespace_reference) | logging_clause
  private static boolean modify_index_default_attrs_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = modify_index_default_attrs_3_0_1(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE (DEFAULT|tablespace_reference)
  private static boolean modify_index_default_attrs_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && modify_index_default_attrs_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT|tablespace_reference
  private static boolean modify_index_default_attrs_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_default_attrs_3_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT is tried before the tablespace reference, so the keyword is taken as the keyword and
    // not as a tablespace name.
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // parameters_with_string
  // 	|COALESCE
  // 	|UPDATE BLOCK REFERENCES
  // 	|UNUSABLE
  // 	|(deallocate_unused_clause
  // 		|allocate_extent_clause
  // 		|physical_attribute|logging_clause
  // 		|key_compression )+
  static boolean modify_index_partition_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_partition_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.parameters_with_string(b, l + 1);
    if (!r) r = consumeToken(b, ORA_COALESCE);
    // parseTokens is used here rather than consumeTokens because this sequence is one alternative
    // among several. A partial match such as UPDATE BLOCK must not leave tokens consumed before
    // UNUSABLE and the list are tried.
    if (!r) r = parseTokens(b, 0, ORA_UPDATE, ORA_BLOCK, ORA_REFERENCES);
    if (!r) r = consumeToken(b, ORA_UNUSABLE);
    // The list alternative is tried last and requires at least one element. Several may follow one
    // another, for example an allocate_extent_clause followed by a logging_clause.
    if (!r) r = modify_index_partition_instruction_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (deallocate_unused_clause
  // 		|allocate_extent_clause
  // 		|physical_attribute|logging_clause
  // 		|key_compression )+
  private static boolean modify_index_partition_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_partition_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = modify_index_partition_instruction_4_0(b, l + 1);
    int c = current_position_(b);
    // The loop runs only if the first element matched; that is what makes this "one or more".
    while (r) {
      if (!modify_index_partition_instruction_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modify_index_partition_instruction_4", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // deallocate_unused_clause
  // 		|allocate_extent_clause
  // 		|physical_attribute|logging_clause
  // 		|key_compression
  private static boolean modify_index_partition_instruction_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_partition_instruction_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = deallocate_unused_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = OraDdlParsing.key_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION partition_reference modify_index_partition_instruction
  static boolean modify_index_partition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_partition_tail")) return false;
    // The PARTITION keyword, the partition reference and one instruction are all required; if any
    // is missing, the tail is rewound as a whole.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && modify_index_partition_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SUBPARTITION subpartition_ref
  // 	(UNUSABLE|allocate_extent_clause|deallocate_unused_clause)
  static boolean modify_index_subpartition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_subpartition_tail")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && modify_index_subpartition_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNUSABLE|allocate_extent_clause|deallocate_unused_clause
  private static boolean modify_index_subpartition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_index_subpartition_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Exactly one action is taken after the subpartition; unlike the partition form, actions do
    // not repeat here.
    r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // storage_clause
  //   |modify_lob_parameter_1
  //   |modify_lob_parameter_2
  //   |REBUILD FREEPOOLS
  //   |lob_retention_clause
  //   |lob_deduplicate_clause
  //   |lob_compression_clause
  //   |modify_lob_parameter_7
  //   |modify_lob_parameter_8
  //   |allocate_extent_clause
  //   |shrink_clause
  //   |deallocate_unused_clause
  static boolean modify_lob_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_lob_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that matches wins, in the order written. storage_clause is tried
    // before the other alternatives, so input it accepts never reaches them.
    r = OraDdlParsing.storage_clause(b, l + 1);
    if (!r) r = modify_lob_parameter_1(b, l + 1);
    if (!r) r = modify_lob_parameter_2(b, l + 1);
    // The two-token alternative is rewound on a partial match, so REBUILD not followed by
    // FREEPOOLS falls through to the remaining alternatives.
    if (!r) r = parseTokens(b, 0, ORA_REBUILD, ORA_FREEPOOLS);
    if (!r) r = lob_retention_clause(b, l + 1);
    if (!r) r = lob_deduplicate_clause(b, l + 1);
    if (!r) r = lob_compression_clause(b, l + 1);
    if (!r) r = modify_lob_parameter_7(b, l + 1);
    if (!r) r = modify_lob_parameter_8(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
