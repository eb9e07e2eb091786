package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDmlParsing {

  /* ********************************************************** */
  // 'OF' column_ref (',' column_ref)*
  private static boolean updatability_clause_2_0(PsiBuilder b, int l) {
    // Each nested call passes l + 1. recursion_guard_ returns false once the depth limit is
    // reached, and callers treat that as no match.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "updatability_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OF);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1,
      SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && updatability_clause_2_0_2(b, l + 1);
    // When r is false, exit_section_ rolls back to the marker. A partial match such as "OF col,"
    // consumes nothing.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' column_ref)*
  private static boolean updatability_clause_2_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "updatability_clause_2_0_2")) return false;
    int p;
    for (; ; ) {
      p = SqlGeneratedParserUtil.current_position_(b);
      if (!updatability_clause_2_0_2_0(b, l + 1)) break;
      // Ends the loop when an iteration succeeded without moving the position; otherwise the same
      // empty match would repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "updatability_clause_2_0_2", p)) break;
    }
    // Zero repetitions are valid, so past the recursion guard this always succeeds.
    return true;
  }

  // ',' column_ref
  private static boolean updatability_clause_2_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "updatability_clause_2_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1,
      SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (NOWAIT | WAIT number | SKIP LOCKED)?
  private static boolean updatability_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "updatability_clause_3")) return false;
    // The result is ignored because the whole group is optional. A failed attempt leaves the
    // position unchanged.
    updatability_clause_3_0(b, l + 1);
    return true;
  }

  // NOWAIT | WAIT number | SKIP LOCKED
  private static boolean updatability_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "updatability_clause_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOWAIT);
    if (!r) r = updatability_clause_3_0_1(b, l + 1);
    // SKIP and LOCKED must both follow, in that order. Pin 0 means no pin, so SKIP alone is not
    // consumed.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_SKIP, OraTypes.ORA_LOCKED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WAIT number
  private static boolean updatability_clause_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "updatability_clause_3_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WAIT);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // dml_instruction_target update_set_clause dml_where_clause? returning_clause?
  //         error_logging_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    // The frame name is the label used in this section's error messages.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<update dml instruction>");
    r = dml_instruction_target(b, l + 1);
    // Pin point: once the target parses, a later failure is reported as an error and the section
    // is kept, not rolled back. Callers never backtrack past a half-written UPDATE.
    p = r;
    // Unlike the steps after it, the SET clause is tried only when everything before it matched,
    // because r comes first.
    r = r && SqlGeneratedParserUtil.report_error_(b, update_set_clause(b, l + 1));
    // The clause result is tested before r, so each optional clause is still tried after an
    // earlier part failed, as long as the section is pinned. Errors pile up instead of cutting
    // short the rest of the statement.
    r = p && SqlGeneratedParserUtil.report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && update_dml_instruction_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_DML_INSTRUCTION, r, p, null);
    // True while pinned, so the caller treats the input as claimed even when a later part failed.
    return r || p;
  }

  // dml_where_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    // The result is ignored because the clause is optional.
    dml_where_clause(b, l + 1);
    return true;
  }

  // returning_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  // error_logging_clause?
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SET (
  //         ROW record_ref
  //         | VALUE '(' identifier ')' '=' value_expression
  //         | set_assignment (',' set_assignment)*
  //     )
  public static boolean update_set_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_set_clause")) return false;
    // Quick lookahead: without SET, no marker is made and nothing is consumed.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SET);
    p = r;
    r = r && update_set_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_SET_CLAUSE, r, p, null);
    return r || p;
  }

  private static boolean update_set_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_set_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Ordered choice: the first alternative that succeeds wins. A failed alternative has already
    // restored the position in its own exit_section_.
    r = update_set_clause_1_0(b, l + 1);
    if (!r) r = update_set_clause_1_1(b, l + 1);
    // comma_list takes a Parser object, hence the static wrapper around set_assignment.
    if (!r)
      r = OraGeneratedParser.comma_list(b, l + 1, update_set_clause_1_2_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ROW record_ref
  private static boolean update_set_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_set_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ROW);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1,
      OracleElementTypes.Extra.ORA_RECORD_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VALUE '(' identifier ')' '=' value_expression
  private static boolean update_set_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_set_clause_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VALUE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_EQ);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A shared instance that comma_list calls once per list element.
   */
  static final GeneratedParserUtilBase.Parser update_set_clause_1_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_assignment(b, l + 1);
    }
  };

  /* ********************************************************** */
  // UPDATE update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_UPDATE)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UPDATE);
    r = r && update_dml_instruction(b, l + 1);
    // Not pinned: if the instruction after UPDATE fails outright, the UPDATE keyword is rolled
    // back as well. Once the target parses, the instruction returns true and the node is kept.
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_UPDATE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // UPDATE | UPSERT ALL?
  static boolean update_upsert(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_upsert")) return false;
    // Either keyword may start this rule; anything else returns before a marker is made.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_UPDATE, OraTypes.ORA_UPSERT)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UPDATE);
    if (!r) r = update_upsert_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UPSERT ALL?
  private static boolean update_upsert_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_upsert_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UPSERT);
    r = r && update_upsert_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL?
  private static boolean update_upsert_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_upsert_1_1")) return false;
    // ALL is optional, so UPSERT alone is accepted.
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALL);
    return true;
  }

  /* ********************************************************** */
  // USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "using_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_USING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USING);
    p = r;
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    // Pinned on USING, so a bad column list is reported inside a USING_CLAUSE node.
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_USING_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // VALUES row_constructor
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VALUES);
    // Not pinned: VALUES without a valid row_constructor is undone entirely.
    r = r && row_constructor(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_VALUES_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // ':'? identifier | variable_ref
  static boolean variable_or_binding(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_or_binding")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Because the colon is optional, a bare identifier matches here first. variable_ref is tried
    // only when no identifier follows.
    r = variable_or_binding_0(b, l + 1);
    if (!r)
      r = SqlGeneratedParserUtil.parseReference(b, l + 1,
        SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ':'? identifier
  private static boolean variable_or_binding_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_or_binding_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = variable_or_binding_0_0(b, l + 1);
    // A lone colon with no identifier fails, and exit_section_ below rolls the colon back.
    r = r && SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ':'?
  private static boolean variable_or_binding_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_or_binding_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLON);
    return true;
  }

  /* ********************************************************** */
  // variable_ref (',' variable_ref)*
  static boolean variable_ref_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_ref_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    p = r;
    r = r && variable_ref_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' variable_ref)*
  private static boolean variable_ref_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_ref_list_1")) return false;
    int p;
    for (; ; ) {
      p = SqlGeneratedParserUtil.current_position_(b);
      if (!variable_ref_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "variable_ref_list_1", p)) break;
    }
    return true;
  }

  // ',' variable_ref
  private static boolean variable_ref_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_ref_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    // Pinned on the comma: a comma with no reference after it is reported but still returns true.
    // The comma moved the position, so the empty-element guard does not stop the list.
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1,
      SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // variable_or_binding (',' variable_or_binding)*
  static boolean variable_ref_or_binding_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_ref_or_binding_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = variable_or_binding(b, l + 1);
    p = r;
    r = r && variable_ref_or_binding_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' variable_or_binding)*
  private static boolean variable_ref_or_binding_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_ref_or_binding_list_1")) return false;
    int p;
    for (; ; ) {
      p = SqlGeneratedParserUtil.current_position_(b);
      if (!variable_ref_or_binding_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "variable_ref_or_binding_list_1", p)) break;
    }
    return true;
  }

  // ',' variable_or_binding
  private static boolean variable_ref_or_binding_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_ref_or_binding_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    p = r;
    r = r && variable_or_binding(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WHERE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WHERE);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    // Pinned on WHERE: a broken or missing expression still yields a WHERE_CLAUSE node with an
    // error rather than being undone.
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH named_query_definition_list
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
    p = r;
    r = r && named_query_definition_list(b, l + 1);
    // Pinned on WITH, so a bad definition list is reported inside a WITH_CLAUSE node.
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_WITH_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * Wraps model_clause_1_1 as a Parser object for helpers that take one.
   */
  static final GeneratedParserUtilBase.Parser model_clause_1_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return model_clause_1_1(b, l + 1);
    }
  };

  /**
   * Wraps paren_semicolon_recover as a Parser object for helpers that take one.
   */
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };

}
