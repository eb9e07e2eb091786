package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdl2Parsing {
  
  // ( lob_storage_clause | varray_col_properties )*
  private static boolean move_table_clause_tail_4_0(PsiBuilder b, int l) {
    // Every rule starts with this depth check and fails when it trips. Deeply nested input ends in
    // a failed match instead of unbounded recursion.
    if (!recursion_guard_(b, l, "move_table_clause_tail_4_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!move_table_clause_tail_4_0_0(b, l + 1)) break;
      // Stops the repetition when a pass succeeded without moving past c. Otherwise a zero-width
      // match would repeat forever.
      if (!empty_element_parsed_guard_(b, "move_table_clause_tail_4_0", c)) break;
      // Moves the reference point on, so the next progress check compares against the start of the
      // next pass rather than the start of the loop.
      c = current_position_(b);
    }
    return true;
  }

  // lob_storage_clause | varray_col_properties
  private static boolean move_table_clause_tail_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean move_table_clause_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_clause_tail_5")) return false;
    // The result is ignored because the clause is optional. This rule succeeds whether or not a
    // parallel clause is present.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /*
   * (MAPPING TABLE)? table_partition_description? update_index_clauses? parallel_clause?
   */
  static boolean move_table_partition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_partition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every step below is optional and returns true, so this rule succeeds on empty input. It
    // consumes only the parts that are present, in this fixed order.
    r = move_table_partition_tail_0(b, l + 1);
    r = r && move_table_partition_tail_1(b, l + 1);
    r = r && move_table_partition_tail_2(b, l + 1);
    r = r && move_table_partition_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MAPPING TABLE)?
  private static boolean move_table_partition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_partition_tail_0")) return false;
    // MAPPING and TABLE are matched as a pair, and the result is ignored because the pair is
    // optional.
    parseTokens(b, 0, ORA_MAPPING, ORA_TABLE);
    return true;
  }

  // table_partition_description?
  private static boolean move_table_partition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_partition_tail_1")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  // update_index_clauses?
  private static boolean move_table_partition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_partition_tail_2")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean move_table_partition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_partition_tail_3")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /*
   * (range_or_list_subpartition_desc | hash_subpartition_by_quantity)
   * update_index_clauses? parallel_clause?
   */
  static boolean move_table_subpartition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_subpartition_tail")) return false;
    // Fails fast unless the next token is SUBPARTITION or SUBPARTITIONS, before any section is
    // opened.
    if (!nextTokenIs(b, "", ORA_SUBPARTITION, ORA_SUBPARTITIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Exactly one of the two subpartition forms is required. The trailing update-index and
    // parallel parts may be absent.
    r = move_table_subpartition_tail_0(b, l + 1);
    r = r && move_table_subpartition_tail_1(b, l + 1);
    r = r && move_table_subpartition_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // range_or_list_subpartition_desc | hash_subpartition_by_quantity
  private static boolean move_table_subpartition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_subpartition_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The range-or-list form is tried first. The hash-by-quantity form is attempted only when it
    // fails.
    r = range_or_list_subpartition_desc(b, l + 1);
    if (!r) r = hash_subpartition_by_quantity(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_index_clauses?
  private static boolean move_table_subpartition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_subpartition_tail_1")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean move_table_subpartition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_table_subpartition_tail_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /*
   * XMLSchemas '(' single_xmlschema_spec (',' single_xmlschema_spec)* ')'
   */
  static boolean multiple_xmlschema_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiple_xmlschema_spec")) return false;
    if (!nextTokenIs(b, ORA_XMLSCHEMAS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_XMLSCHEMAS);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // At least one schema spec is required inside the parentheses, so "XMLSchemas ()" does not
    // match.
    r = r && single_xmlschema_spec(b, l + 1);
    r = r && multiple_xmlschema_spec_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' single_xmlschema_spec)*
  private static boolean multiple_xmlschema_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiple_xmlschema_spec_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!multiple_xmlschema_spec_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "multiple_xmlschema_spec_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' single_xmlschema_spec
  private static boolean multiple_xmlschema_spec_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiple_xmlschema_spec_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && single_xmlschema_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * ADD add_mv_log_instruction (',' add_mv_log_instruction)* new_values_clause?
   */
  static boolean mv_log_augmentation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_augmentation")) return false;
    // Fails fast unless ADD is next. The rule then requires one instruction, followed by any
    // number of comma-prefixed instructions.
    if (!nextTokenIs(b, ORA_ADD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    r = r && mv_log_augmentation_1(b, l + 1);
    r = r && mv_log_augmentation_2(b, l + 1);
    r = r && mv_log_augmentation_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // add_mv_log_instruction
  private static boolean mv_log_augmentation_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_augmentation_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = add_mv_log_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' add_mv_log_instruction)*
  private static boolean mv_log_augmentation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_augmentation_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!mv_log_augmentation_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "mv_log_augmentation_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' add_mv_log_instruction
  private static boolean mv_log_augmentation_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_augmentation_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && add_mv_log_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // new_values_clause?
  private static boolean mv_log_augmentation_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_augmentation_3")) return false;
    // The new-values clause is optional, so its result does not affect the outcome of the
    // augmentation.
    OraDdlParsing.new_values_clause(b, l + 1);
    return true;
  }

  /*
   * PARTITION identifier segment_attribute_clause*
   */
  public static boolean nested_table_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseIdentifier(b, l + 1);
    r = r && nested_table_partition_definition_2(b, l + 1);
    // The resulting node is typed as a partition definition. Zero segment attribute clauses is
    // accepted, e.g. "PARTITION p1".
    exit_section_(b, m, OraTypes.ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean nested_table_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_partition_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!OraDdlParsing.segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "nested_table_partition_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
   * table_constraint_ex | supplemental_logging_props | (SQL_column_short_reference object_properties_column_property*)
   */
  static boolean object_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_properties")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in this order, and the first match wins. A table constraint is tried
    // before supplemental logging, and both before a bare column reference.
    r = OraDdlParsing.table_constraint_ex(b, l + 1);
    if (!r) r = supplemental_logging_props(b, l + 1);
    if (!r) r = object_properties_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL_column_short_reference object_properties_column_property*
  private static boolean object_properties_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_properties_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A column reference on its own, with no properties after it, is enough for this alternative
    // to match.
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && object_properties_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // object_properties_column_property*
  private static boolean object_properties_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_properties_2_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!object_properties_column_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "object_properties_2_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
   * (default_constraint_definition | column_constraint_ex)
   */
  static boolean object_properties_column_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_properties_column_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A default definition is tried before a column constraint on each pass of the property loop.
    r = OraDdlParsing.default_constraint_definition(b, l + 1);
    if (!r) r = OraDdlParsing.column_constraint_ex(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * ON (DIRECTORY directory_reference | EDITION edition_reference | MINING MODEL java_reference
   *     | JAVA (SOURCE | RESOURCE) SQL_reference | SQL_reference)
   */
  public static boolean on_object_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    // This section form takes the depth and a pin level, unlike the plain sections elsewhere in
    // this class, because the rule commits once ON is matched.
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_ON);
    // p records that ON was consumed. From here the rule counts as matched even if no target
    // follows.
    p = r;
    r = r && on_object_clause_1(b, l + 1);
    // The node is typed ORA_ON_TARGET_CLAUSE even when only ON was parsed, because p is passed
    // along with r.
    exit_section_(b, l, m, OraTypes.ORA_ON_TARGET_CLAUSE, r, p, null);
    // Returns true when ON was consumed but the target failed. The caller therefore never tries
    // another alternative after a bare ON.
    return r || p;
  }

  // DIRECTORY directory_reference
  //                              | EDITION edition_reference
  //                              | MINING MODEL java_reference
  //                              | JAVA (SOURCE | RESOURCE) SQL_reference
  //                              | SQL_reference
  private static boolean on_object_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_object_clause_1_0(b, l + 1);
    if (!r) r = on_object_clause_1_1(b, l + 1);
    if (!r) r = on_object_clause_1_2(b, l + 1);
    if (!r) r = on_object_clause_1_3(b, l + 1);
    // The bare reference is tried last so that the keyword-led forms (DIRECTORY, EDITION, MINING
    // MODEL, JAVA) are checked before a plain name.
    if (!r) r = parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIRECTORY directory_reference
  private static boolean on_object_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DIRECTORY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EDITION edition_reference
  private static boolean on_object_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EDITION);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINING MODEL java_reference
  private static boolean on_object_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MINING and MODEL must appear together before the reference.
    r = consumeTokens(b, 0, ORA_MINING, ORA_MODEL);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // JAVA (SOURCE | RESOURCE) SQL_reference
  private static boolean on_object_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_JAVA);
    // Exactly one of SOURCE or RESOURCE must follow JAVA, before the reference.
    r = r && on_object_clause_1_3_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SOURCE | RESOURCE
  private static boolean on_object_clause_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_clause_1_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // matches nothing and always succeeds
  static boolean opaque_format_option(PsiBuilder b, int l) {
    // Takes no input and reports success, so any loop that repeats it ends only through the
    // no-progress check in that loop.
    return true;
  }

  /*
   * opaque_format_option*
   */
  static boolean opaque_format_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opaque_format_spec")) return false;
    int c = current_position_(b);
    while (true) {
      if (!opaque_format_option(b, l + 1)) break;
      // This check is what ends the loop: opaque_format_option never consumes a token, so the
      // position still equals c after the first pass. Without it the loop would never terminate.
      if (!empty_element_parsed_guard_(b, "opaque_format_spec", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
   * SQL_operator_reference '(' type_element_opt_length (',' type_element_opt_length)* ')'
   */
  static boolean operator_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_prototype")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_OPERATOR_REFERENCE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // At least one argument type is required between the parentheses. Further types each need a
    // leading comma.
    r = r && OraDdlParsing.type_element_opt_length(b, l + 1);
    r = r && operator_prototype_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' type_element_opt_length)*
  private static boolean operator_prototype_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_prototype_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!operator_prototype_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "operator_prototype_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' type_element_opt_length
  private static boolean operator_prototype_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_prototype_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && OraDdlParsing.type_element_opt_length(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * PARTITION SQL_partition_reference followed by the partition's storage clauses
   */
  static boolean out_of_line_part_storage(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage")) return false;
    // Fails fast unless PARTITION is next. The partition reference and the storage parts that
    // follow are then matched in order.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    r = r && out_of_line_part_storage_2(b, l + 1);
    r = r && out_of_line_part_storage_3(b, l + 1);
    r = r && out_of_line_part_storage_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
