package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdl2Parsing {
  private static boolean alter_table_instruction_14_1_0(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth and fails at once when the guard refuses. Each
    // nested call passes l + 1 so the depth keeps growing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_14_1_0")) return false;
    boolean r;

    // Ordered choice between four clauses; the first one that matches ends the choice. The section
    // is closed with the result, so on failure the enclosing rule sees no match here.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_15")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A pin of 0 means MAPPING TABLE must match in full. If the following clause fails, the whole
    // instruction fails and no partial match is kept.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0
      , OraTypes.ORA_MAPPING, OraTypes.ORA_TABLE
    );
    r = r && alter_table_instruction_15_2(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_15_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_15_2")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = allocate_extent_clause(b, l + 1);
    if (!r) r = deallocate_unused_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_20(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_20")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Accepts READ ONLY or READ WRITE. A bare READ fails, because the second token is required.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_READ);
    r = r && alter_table_instruction_20_1(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_20_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_20_1")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WRITE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_21(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_21")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    // REKEY may stand alone; the encryption spec after it is optional.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REKEY);

    r = r && alter_table_instruction_21_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_21_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_21_1")) return false;

    // Optional part: the result is ignored and the rule always succeeds, even when nothing is
    // consumed.
    OraDdlParsing.encryption_spec(b, l + 1);
    return true;
  }

  private static boolean alter_table_instruction_22(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    // Shape after ADD: one element or a parenthesized list, then zero or more column properties,
    // then an optional storage list. For ADD (a, b), the LEFT_PAREN form matches with one loop
    // pass for ", b".
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);

    r = r && alter_table_instruction_22_1(b, l + 1);
    r = r && alter_table_instruction_22_2(b, l + 1);
    r = r && alter_table_instruction_22_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_22_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_1")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The parenthesized list is tried before a single element. The bare element is reached only
    // when that form fails, for example when no LEFT_PAREN follows ADD.
    r = alter_table_instruction_22_1_0(b, l + 1);
    if (!r) r = alter_table_add_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_22_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_1_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);

    r = r && alter_table_add_element(b, l + 1);
    r = r && alter_table_instruction_22_1_0_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_22_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_1_0_2")) return false;

    // Zero or more ", element" pairs, so "(a)" with a single element is accepted. This loop always
    // returns true.
    int c = SqlGeneratedParserUtil.current_position_(b); 
    while (true) {
      if (!alter_table_instruction_22_1_0_2_0(b, l + 1)) break;
      // Ends the loop when an iteration reports success without moving forward. Without it, a rule
      // that matches empty input would repeat forever. The position is recorded again before the
      // next pass.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_instruction_22_1_0_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean alter_table_instruction_22_1_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_1_0_2_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && alter_table_add_element(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_22_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_2")) return false;

    int c = SqlGeneratedParserUtil.current_position_(b); 
    while (true) {
      // Zero or more column properties. Stops at the first one that fails or consumes nothing.
      if (!OraDdlParsing.column_property(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_instruction_22_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean alter_table_instruction_22_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_3")) return false;

    // The storage list is optional, so the rule returns true even when out_of_line_part_storage
    // does not match.
    alter_table_instruction_22_3_0(b, l + 1);
    return true;
  }

  private static boolean alter_table_instruction_22_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_3_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    // At least one storage clause, then any number of ", storage" pairs.
    r = out_of_line_part_storage(b, l + 1);
    r = r && alter_table_instruction_22_3_0_1(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_22_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_3_0_1")) return false;

    int c = SqlGeneratedParserUtil.current_position_(b); 
    while (true) {
      if (!alter_table_instruction_22_3_0_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_instruction_22_3_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean alter_table_instruction_22_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_22_3_0_1_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && out_of_line_part_storage(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MODIFY);

    r = r && alter_table_instruction_23_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Ordered choice after MODIFY: the first alternative that succeeds wins and later ones are
    // never tried. The parenthesized property list (23_1_8) is tried before the bare
    // modify_col_properties, which runs only once every other form has failed, so reordering
    // changes which rule claims the input.
    r = alter_table_instruction_23_1_0(b, l + 1);
    if (!r) r = modify_collection_retrieval_tail(b, l + 1);
    if (!r) r = modify_lob_storage_clause_tail(b, l + 1);
    if (!r) r = modify_col_substitutable(b, l + 1);
    if (!r) r = alter_table_instruction_23_1_4(b, l + 1);
    if (!r) r = modify_table_default_attrs_tail(b, l + 1);
    if (!r) r = alter_table_instruction_23_1_6(b, l + 1);
    if (!r) r = alter_table_instruction_23_1_7(b, l + 1);
    if (!r) r = alter_table_instruction_23_1_8(b, l + 1);
    if (!r) r = modify_col_properties(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = alter_table_instruction_23_1_0_0(b, l + 1);
    r = r && alter_table_instruction_23_1_0_1(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_0_0")) return false;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_instruction_23_1_0_0_0(b, l + 1);
    // Three constraint forms are tried in order: CONSTRAINT name, PRIMARY KEY, then UNIQUE with a
    // column list. The first one that matches is used.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_PRIMARY, OraTypes.ORA_KEY);
    if (!r) r = alter_table_instruction_23_1_0_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_0_0_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CONSTRAINT);
    // The name after CONSTRAINT is parsed as a constraint reference element, not as a plain
    // identifier.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1_0_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_0_0_2")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNIQUE);

    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_0_1")) return false;

    // A constraint state after the constraint is optional; this step never fails.
    OraDdlParsing.constraint_state(b, l + 1);
    return true;
  }

  private static boolean alter_table_instruction_23_1_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_4")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VARRAY);
    // Shape is VARRAY column ( lob parameters ). The parameter loop allows zero items, so "VARRAY
    // c ()" is accepted.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && alter_table_instruction_23_1_4_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_23_1_4_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_4_3")) return false;

    int c = SqlGeneratedParserUtil.current_position_(b); 
    while (true) {
      // Repeats modify_lob_parameter until one fails or consumes nothing. Always returns true.
      if (!modify_lob_parameter(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_instruction_23_1_4_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean alter_table_instruction_23_1_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_6")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    // The partition name must be followed by its modify tail; if the tail fails, the whole
    // alternative fails and the next one is tried.
    r = partition_extended_name(b, l + 1);
    r = r && modify_partition_tail(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_23_1_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_7")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = subpartition_extended_name(b, l + 1);
    r = r && modify_table_subpartition_tail(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_23_1_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_8")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    // At least one modify_col_properties inside the parentheses, with more separated by commas,
    // for example "( p1 , p2 )".
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && modify_col_properties(b, l + 1);
    r = r && alter_table_instruction_23_1_8_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_23_1_8_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_8_2")) return false;

    int c = SqlGeneratedParserUtil.current_position_(b); 
    while (true) {
      if (!alter_table_instruction_23_1_8_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_instruction_23_1_8_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean alter_table_instruction_23_1_8_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_23_1_8_2_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && modify_col_properties(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_24(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_24")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // SET UNUSED must appear as a full two-token sequence before the drop-columns variant.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SET, OraTypes.ORA_UNUSED);
    r = r && drop_columns_clause_variant(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_25(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP);

    r = r && alter_table_instruction_25_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_25_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Three forms after DROP, tried in order; the first match wins.
    r = alter_table_instruction_25_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_25_1_1(b, l + 1);
    if (!r) r = alter_table_instruction_25_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_25_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);

    r = alter_table_instruction_25_1_0_0(b, l + 1);
    r = r && alter_table_instruction_25_1_0_1(b, l + 1);

    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_25_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_0_0")) return false;
    boolean r;

    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // UNUSED COLUMNS and COLUMNS CONTINUE are tried before drop_columns_clause_variant. Input that
    // matches either token pair is therefore never handed to the variant.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_UNUSED, OraTypes.ORA_COLUMNS);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_COLUMNS, OraTypes.ORA_CONTINUE);
    if (!r) r = drop_columns_clause_variant(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  private static boolean alter_table_instruction_25_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_25_1_0_1")) return false;
    // The trailing part after the drop form is optional; this rule returns true whether or not it
    // matched.
    alter_table_instruction_25_1_0_1_0(b, l + 1);
    return true;
  }

}
