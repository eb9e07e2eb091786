package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parses Oracle MERGE and MODEL clauses. Every rule first calls recursion_guard_, which fails once
 * the depth l gets too deep, so each nested call passes l + 1. A section that exits with false is
 * rolled back, so a failed alternative consumes no tokens.
 */
public class OraDmlParsing {

  private static boolean merge_update_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // WHEN and MATCHED must both appear in this order, or the section rolls back.
    r = consumeTokens(b, 0, ORA_WHEN, ORA_MATCHED);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean merge_update_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause_7")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero or more ", column = value" pairs.
      if (!merge_update_clause_7_0(b, l+1)) break;
      // This stops the loop when an iteration consumed nothing, which would otherwise spin
      // forever.
      if (!empty_element_parsed_guard_(b, "merge_update_clause_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' sql_column_reference '=' value_expression
  private static boolean merge_update_clause_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause_7_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && OraExpressionParsing.value_expression(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean merge_update_clause_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause_8")) return false;
    // The WHERE clause is optional, so its result is ignored.
    dml_where_clause(b, l+1);
    return true;
  }

  private static boolean merge_update_clause_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause_9")) return false;
    // The DELETE WHERE part is optional. This rule always succeeds, even when DELETE is absent.
    merge_update_clause_9_0(b, l+1);
    return true;
  }

  private static boolean merge_update_clause_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause_9_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DELETE);
    r = r && dml_where_clause(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING (query_expression | sql_table_reference) index_from_alias_definition?
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_using_clause")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = consumeToken(b, ORA_USING);
    p = r;
    // USING is the pin. Once it is consumed, a bad source is reported as an error instead of
    // failing the rule.
    r = r && report_error_(b, merge_using_clause_1(b, l+1));
    // p is tested before r, so the optional alias is still tried after a bad source. The rule then
    // returns true because p holds.
    r = p && merge_using_clause_2(b, l+1) && r;
    exit_section_(b, l, m, ORA_USING_CLAUSE, r, p, null);
    return r || p;
  }

  // query_expression | sql_table_reference
  private static boolean merge_using_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_using_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The subquery is tried before the table reference, so input that fits both is parsed as a
    // query.
    r = query_expression(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_from_alias_definition?
  private static boolean merge_using_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_using_clause_2")) return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [AS] sql_identifier
  public static boolean model_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_alias_definition")) return false;
    boolean r;
    // The _LEFT_ frame makes this node take in the element parsed just before it. AS is optional,
    // but the identifier is required.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, "<model alias definition>");
    r = model_alias_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, ORA_MODEL_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // [AS]
  private static boolean model_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_alias_definition_0")) return false;
    consumeToken(b, ORA_AS);
    return true;
  }

  /* ********************************************************** */
  // MODEL [cell_reference_options] [return_rows_clause] reference_model* main_model
  public static boolean model_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_clause")) return false;
    if (!nextTokenIs(b, ORA_MODEL)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    // MODEL is the pin. If the body after it fails, the clause still returns true and keeps the
    // MODEL keyword.
    r = consumeToken(b, ORA_MODEL);
    p = r;
    // The body is parsed through withOn with the "MODEL" tag rather than called directly.
    r = r && withOn(b, l + 1, "MODEL", model_clause_1_1_parser_);
    exit_section_(b, l, m, ORA_MODEL_CLAUSE, r, p, null);
    return r || p;
  }
  static final GeneratedParserUtilBase.Parser model_clause_1_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return model_clause_1_1(b, l + 1);
    }
  };

  /**
   * The three leading parts always succeed, so only a missing or bad main_model fails the body. It
   * then rolls back to just after MODEL.
   */
  private static boolean model_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_clause_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = model_clause_1_1_0(b, l + 1);
    r = r && model_clause_1_1_1(b, l + 1);
    r = r && model_clause_1_1_2(b, l + 1);
    r = r && main_model(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [cell_reference_options]
  private static boolean model_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_clause_1_1_0")) return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  // [return_rows_clause]
  private static boolean model_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_clause_1_1_1")) return false;
    return_rows_clause(b, l + 1);
    return true;
  }

  private static boolean model_clause_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_clause_1_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!reference_model(b, l+1)) break;
      // reference_model repeats until it fails or stops consuming input.
      if (!empty_element_parsed_guard_(b, "model_clause_1_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }


  /* ********************************************************** */
  // value_expression [model_alias_definition]
  static boolean model_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l+1);
    r = r && model_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [model_alias_definition]
  private static boolean model_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_1")) return false;
    model_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(reserved keyword | DIMENSION) sql_identifier
  public static boolean model_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_alias_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, "<model column alias definition>");
    r = model_column_alias_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, ORA_MODEL_COLUMN_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // !(reserved keyword | DIMENSION)
  private static boolean model_column_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_alias_definition_0")) return false;
    boolean r;
    // This is a lookahead only. It consumes nothing either way and fails when a reserved keyword
    // or DIMENSION comes next.
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_, null);
    r = !model_column_alias_definition_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reserved keyword | DIMENSION
  private static boolean model_column_alias_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_alias_definition_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DIMENSION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [PARTITION BY model_partition_column (',' model_partition_column)*]
  // DIMENSION BY '(' model_column_list ')' MEASURES '(' model_column_list ')'
  static boolean model_column_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses")) return false;
    // Quick reject: only PARTITION or DIMENSION can start these clauses, since the PARTITION BY
    // part is optional.
    if (!nextTokenIs(b, "", ORA_DIMENSION, ORA_PARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // This always succeeds, so a missing PARTITION BY does not stop DIMENSION BY from being
    // parsed.
    r = model_column_clauses_0(b, l + 1);
    // DIMENSION BY and MEASURES with their two parenthesised lists are all required. A gap
    // anywhere rolls back the whole section.
    r = r && consumeTokens(b, 0, ORA_DIMENSION, ORA_BY);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && model_column_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && consumeToken(b, ORA_MEASURES);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && model_column_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PARTITION BY model_partition_column (',' model_partition_column)*]
  private static boolean model_column_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses_0")) return false;
    model_column_clauses_0_0(b, l + 1);
    return true;
  }

  // PARTITION BY model_partition_column (',' model_partition_column)*
  private static boolean model_column_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Both PARTITION and BY are needed, else the optional part rolls back and DIMENSION BY is
    // tried.
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY);
    r = r && model_partition_column(b, l + 1);
    r = r && model_column_clauses_0_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean model_column_clauses_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses_0_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!model_column_clauses_0_0_3_0(b, l+1)) break;
      if (!empty_element_parsed_guard_(b, "model_column_clauses_0_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' model_partition_column
  private static boolean model_column_clauses_0_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses_0_0_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && model_partition_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // model_column (',' model_column)*
  static boolean model_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_list")) return false;
    boolean r, p;
    // The first column is the pin. After it, a broken tail is reported but the list still counts
    // as parsed.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = model_column(b, l + 1);
    p = r;
    r = r && model_column_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' model_column)*
  private static boolean model_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!model_column_list_1_0(b, l+1)) break;
      // Each pinned step consumes at least the comma, so this guard only ends the loop when no
      // comma follows.
      if (!empty_element_parsed_guard_(b, "model_column_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' model_column
  private static boolean model_column_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_list_1_0")) return false;
    boolean r, p;
    // The comma is the pin. In "a, )" the comma is kept and the missing column is reported. The
    // loop then ends at ')', having made progress.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_COMMA);
    p = r;
    r = r && model_column(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ITERATE length_definition [UNTIL '(' value_expression ')']
  static boolean model_iterate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_iterate_clause")) return false;
    if (!nextTokenIs(b, ORA_ITERATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_ITERATE);
    p = r;
    // ITERATE is the pin. A bad length is reported, and UNTIL is still tried by the next line.
    r = r && report_error_(b, OraDdlParsing.length_definition(b, l+1));
    r = p && model_iterate_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [UNTIL '(' value_expression ')']
  private static boolean model_iterate_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_iterate_clause_2")) return false;
    model_iterate_clause_2_0(b, l + 1);
    return true;
  }

  // UNTIL '(' value_expression ')'
  private static boolean model_iterate_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_iterate_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // UNTIL, '(', the expression and ')' are all needed together, else the whole optional part
    // rolls back.
    r = consumeToken(b, ORA_UNTIL);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l+1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression [model_column_alias_definition]
  static boolean model_partition_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_partition_column")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The value comes first. The alias after it is optional and must pass the keyword lookahead.
    r = OraExpressionParsing.value_expression(b, l+1);
    r = r && model_partition_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [model_column_alias_definition]
  private static boolean model_partition_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_partition_column_1")) return false;
    model_column_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [RULES [update_upsert] [... ORDER] ...] cell_assignment_list
  static boolean model_rules_clause_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part")) return false;
    // Quick reject: the rule can only start with RULES or '(' because the RULES prefix is
    // optional.
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_RULES)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // This always succeeds, so the assignment list alone is enough.
    r = model_rules_clause_part_0(b, l + 1);
    r = r && cell_assignment_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [RULES [update_upsert] [... ORDER] ...]
  private static boolean model_rules_clause_part_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0")) return false;
    model_rules_clause_part_0_0(b, l + 1);
    return true;
  }

  // RULES [update_upsert] [... ORDER] ...
  private static boolean model_rules_clause_part_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // RULES opens the prefix. If any required piece after it fails, the prefix rolls back to
    // before RULES.
    r = consumeToken(b, ORA_RULES);
    r = r && model_rules_clause_part_0_0_1(b, l + 1);
    r = r && model_rules_clause_part_0_0_2(b, l + 1);
    r = r && model_rules_clause_part_0_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [update_upsert]
  private static boolean model_rules_clause_part_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_1")) return false;
    update_upsert(b, l + 1);
    return true;
  }

  // [... ORDER]
  private static boolean model_rules_clause_part_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2")) return false;
    model_rules_clause_part_0_0_2_0(b, l + 1);
    return true;
  }

  private static boolean model_rules_clause_part_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // ORDER is required after this leading part, or the optional part rolls back.
    r = model_rules_clause_part_0_0_2_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

}
