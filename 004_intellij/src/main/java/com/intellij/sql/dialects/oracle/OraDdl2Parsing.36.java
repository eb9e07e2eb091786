package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdl2Parsing {
  // nested_table_definition | lob_storage_clause | varray_col_properties
  private static boolean out_of_line_part_storage_2(PsiBuilder b, int l) {
    // The alternatives are tried in this order and the first one that matches wins, so reordering
    // them can change which clause claims an ambiguous prefix.
    if (!recursion_guard_(b, l, "out_of_line_part_storage_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.nested_table_definition(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    // The section is closed with no element type, so success adds no node of its own, and failure
    // rewinds the builder to where the section opened.
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This accepts zero or more storage items and always returns true, so an empty run is valid.
   */
  private static boolean out_of_line_part_storage_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!out_of_line_part_storage_3_0(b, l + 1)) break;
      // The loop stops if an iteration succeeded without moving past position c. Without this
      // check, an item that matches nothing would loop forever.
      if (!empty_element_parsed_guard_(b, "out_of_line_part_storage_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean out_of_line_part_storage_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.nested_table_definition(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This optional subpartition group always succeeds. If the group itself fails, its section is
   * rewound and no tokens are consumed.
   */
  private static boolean out_of_line_part_storage_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_4")) return false;
    out_of_line_part_storage_4_0(b, l + 1);
    return true;
  }

  // ( SUBPARTITION subpartition_ref storage_item storage_item* )
  private static boolean out_of_line_part_storage_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && out_of_line_part_storage_4_0_3(b, l + 1);
    r = r && out_of_line_part_storage_4_0_4(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean out_of_line_part_storage_4_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_4_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.nested_table_definition(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean out_of_line_part_storage_4_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_4_0_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!out_of_line_part_storage_4_0_4_0(b, l + 1)) break;
      // This guard has the same purpose as above. c is refreshed after every successful item, so
      // each round must consume tokens.
      if (!empty_element_parsed_guard_(b, "out_of_line_part_storage_4_0_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean out_of_line_part_storage_4_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_part_storage_4_0_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.nested_table_definition(b, l + 1);
    if (!r) r = OraDdlParsing.lob_storage_clause(b, l + 1);
    if (!r) r = OraDdlParsing.varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLESPACE tablespace_ref (, tablespace_ref)* | DATAFILE string_or_number (, string_or_number)*
  static boolean partial_database_recovery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery")) return false;
    // This quick check rejects any input that does not start with DATAFILE or TABLESPACE before a
    // section is opened, so nothing needs rewinding.
    if (!nextTokenIs(b, "", ORA_DATAFILE, ORA_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TABLESPACE is tried before DATAFILE. Each branch starts by consuming its own keyword, so at
    // most one of them can match.
    r = partial_database_recovery_0(b, l + 1);
    if (!r) r = partial_database_recovery_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref (, tablespace_ref)*
  private static boolean partial_database_recovery_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    // The comma list never fails. A trailing comma with no reference makes only that item fail and
    // rewind, which leaves the comma unconsumed.
    r = r && partial_database_recovery_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (, tablespace_ref)*
  private static boolean partial_database_recovery_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partial_database_recovery_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partial_database_recovery_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , tablespace_ref
  private static boolean partial_database_recovery_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATAFILE string_or_number (, string_or_number)*
  private static boolean partial_database_recovery_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    r = r && string_or_number(b, l + 1);
    r = r && partial_database_recovery_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (, string_or_number)*
  private static boolean partial_database_recovery_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partial_database_recovery_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partial_database_recovery_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , string_or_number
  private static boolean partial_database_recovery_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && string_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // attribute_item* [OVERFLOW overflow_item*] [table_compression]
  // ((LOB column | VARRAY column) ( modify_lob_parameter* ))*
  static boolean partition_attributes(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_attributes_0(b, l + 1);
    r = r && partition_attributes_1(b, l + 1);
    r = r && partition_attributes_2(b, l + 1);
    r = r && partition_attributes_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_attributes_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_0")) return false;
    partition_attributes_0_0(b, l + 1);
    return true;
  }

  private static boolean partition_attributes_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_0_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partition_attributes_0_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_attributes_0_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // physical_attribute | logging_clause | allocate_extent_clause | deallocate_unused_clause | shrink_clause
  private static boolean partition_attributes_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OVERFLOW overflow_item*]
  private static boolean partition_attributes_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_1")) return false;
    partition_attributes_1_0(b, l + 1);
    return true;
  }

  // OVERFLOW overflow_item*
  private static boolean partition_attributes_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && partition_attributes_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // overflow_item*
  private static boolean partition_attributes_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partition_attributes_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_attributes_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // physical_attribute | logging_clause | allocate_extent_clause | deallocate_unused_clause
  private static boolean partition_attributes_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [table_compression]
  private static boolean partition_attributes_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_2")) return false;
    OraDdlParsing.table_compression(b, l + 1);
    return true;
  }

  private static boolean partition_attributes_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3")) return false;
    partition_attributes_3_0(b, l + 1);
    return true;
  }

  // ((LOB column | VARRAY column) ( modify_lob_parameter* ))*
  private static boolean partition_attributes_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partition_attributes_3_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_attributes_3_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (LOB column | VARRAY column) ( modify_lob_parameter* )
  private static boolean partition_attributes_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_attributes_3_0_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && partition_attributes_3_0_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOB column | VARRAY column
  private static boolean partition_attributes_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_attributes_3_0_0_0_0(b, l + 1);
    if (!r) r = partition_attributes_3_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOB column
  private static boolean partition_attributes_3_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOB);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARRAY column
  private static boolean partition_attributes_3_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // modify_lob_parameter*
  private static boolean partition_attributes_3_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_attributes_3_0_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      // modify_lob_parameter is called directly without a wrapper, so its own failure handling
      // decides what is left behind when the loop stops.
      if (!modify_lob_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_attributes_3_0_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // PARTITION (FOR value_paren_expression | partition_ref)
  static boolean partition_extended_name(PsiBuilder b, int l) {
    // This fails fast without a section when the next token is not PARTITION.
    if (!recursion_guard_(b, l, "partition_extended_name")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && partition_extended_name_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR value_paren_expression | partition_ref
  private static boolean partition_extended_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extended_name_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR value_paren_expression is tried first. If it fails partway, its section rewinds so the
    // partition reference can be tried from the same token.
    r = partition_extended_name_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_extended_name_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extended_name_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION [partition_ref] [table_partition_description]
  static boolean partition_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_spec")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && partition_spec_1(b, l + 1);
    r = r && partition_spec_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [partition_ref]
  private static boolean partition_spec_1(PsiBuilder b, int l) {
    // The result is ignored, which makes the partition name optional. A description can follow
    // PARTITION directly.
    if (!recursion_guard_(b, l, "partition_spec_1")) return false;
    parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    return true;
  }

  // [table_partition_description]
  private static boolean partition_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_spec_2")) return false;
    table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  static boolean password_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = password_parameters_0(b, l + 1);
    if (!r) r = password_parameters_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean password_parameters_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_parameters_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If either part fails, the section rewinds so the second alternative starts from the same
    // position.
    r = password_parameters_0_0(b, l + 1);
    r = r && password_parameters_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
