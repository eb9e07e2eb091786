package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;

public class TsqlDmlParsing {

  // reserved keyword condition | USING
  private static boolean merge_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_condition_0")) return false;
    Marker m = enter_section_(b);
    // An alias must not be a reserved keyword or USING; otherwise "MERGE t USING s" would take
    // USING as the alias of t.
    boolean r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, TSQL_USING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [AS] merge_alias_condition identifier
  public static boolean merge_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_definition")) return false;
    // The alias section is built as a left element, so an identifier that follows an optional AS
    // is attached to the preceding table reference.
    Marker m = enter_section_(b, l, 2, "<merge alias definition>");
    boolean r;
    r = merge_alias_definition_0(b, l + 1);
    // Despite the name, merge_alias_condition is only a lookahead check and must not consume the
    // identifier that parseIdentifier reads next.
    r = r && merge_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, TSQL_MERGE_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // [AS]
  private static boolean merge_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_definition_0")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // merge_into_clause using_on_clause merge_when_clause* output_clause? query_hints_options_clause?
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    Marker m = enter_section_(b, l, 0, "<merge dml instruction>");
    boolean r, p;
    r = merge_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, using_on_clause(b, l + 1));
    // Once MERGE INTO has matched, the pin keeps every later step running even after an earlier
    // one fails, so errors get reported and the instruction still returns true.
    r = p && report_error_(b, merge_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_3(b, l + 1)) && r;
    // The hints clause is optional, so this step always succeeds; report_error_ is not needed here
    // because nothing can go missing.
    r = p && merge_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DML_INSTRUCTION, r, p, null);
    // Returning r || p means a pinned but broken instruction still counts as consumed, and the
    // caller does not backtrack over MERGE.
    return r || p;
  }

  // merge_when_clause*
  private static boolean merge_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!merge_when_clause(b, l + 1)) break;
      // The guard stops the loop when a WHEN clause succeeds without moving the position. That can
      // happen because a pinned clause returns true even when it is broken, and without the guard
      // the loop would spin forever.
      if (!empty_element_parsed_guard_(b, "merge_dml_instruction_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // output_clause?
  private static boolean merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3")) return false;
    output_clause(b, l + 1);
    return true;
  }

  // query_hints_options_clause?
  private static boolean merge_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_4")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // comma_list<<table_hint_limited | INDEX '(' index_name_or_id (',' index_name_or_id)* ')'>>
  static boolean merge_hints(PsiBuilder b, int l) {
    // Each hint is either a limited table hint or INDEX(...), separated by commas through the
    // shared comma_list helper.
    return TsqlGeneratedParser.comma_list(b, l + 1, merge_hints_0_0_parser_);
  }

  static final GeneratedParserUtilBase.Parser merge_hints_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return merge_hints_0_0(b, l + 1);
    }
  };

  // table_hint_limited | INDEX '(' index_name_or_id (',' index_name_or_id)* ')'
  private static boolean merge_hints_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_hints_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = table_hint_limited(b, l + 1);
    if (!r) r = merge_hints_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX '(' index_name_or_id (',' index_name_or_id)* ')'
  private static boolean merge_hints_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_hints_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, TSQL_INDEX);
    r = r && consumeToken(b, TSQL_LEFT_PAREN);
    r = r && TsqlOtherParsing.index_name_or_id(b, l + 1);
    r = r && merge_hints_0_0_1_3(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' index_name_or_id)*
  private static boolean merge_hints_0_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_hints_0_0_1_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!merge_hints_0_0_1_3_0(b, l + 1)) break;
      // This stops the loop if a repetition consumed no tokens, so the loop cannot run forever.
      if (!empty_element_parsed_guard_(b, "merge_hints_0_0_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ','  index_name_or_id
  private static boolean merge_hints_0_0_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_hints_0_0_1_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, TSQL_COMMA);
    r = r && TsqlOtherParsing.index_name_or_id(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [INTO] merge_table_reference merge_alias_definition?
  public static boolean merge_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause")) return false;
    Marker m = enter_section_(b, l, 0, "<merge into clause>");
    boolean r, p;
    r = merge_into_clause_0(b, l + 1);
    // The pin is on [INTO], which always succeeds, so this clause never fails and the MERGE
    // instruction is pinned from its first step.
    p = r; // pin = 1
    r = r && report_error_(b, merge_table_reference(b, l + 1));
    r = p && merge_into_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_MERGE_INTO_CLAUSE, r, p, null);
    return r || p;
  }

  // [INTO]
  private static boolean merge_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause_0")) return false;
    consumeToken(b, TSQL_INTO);
    return true;
  }

  // merge_alias_definition?
  private static boolean merge_into_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause_2")) return false;
    merge_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UPDATE set_clause|DELETE
  public static boolean merge_matched_action_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_action_clause")) return false;
    // The lookahead on DELETE or UPDATE lets the parser fail quickly without opening a section. It
    // also records the description used in "expected" messages.
    if (!nextTokenIs(b, "<merge matched action clause>", TSQL_DELETE, TSQL_UPDATE)) return false;
    Marker m = enter_section_(b, l, 0, "<merge matched action clause>");
    boolean r;
    r = merge_matched_action_clause_0(b, l + 1);
    // DELETE is tried only after UPDATE set_clause fails, and the inner section has already rolled
    // back any UPDATE tokens by then.
    if (!r) r = consumeToken(b, TSQL_DELETE);
    exit_section_(b, l, m, TSQL_MERGE_MATCHED_ACTION_CLAUSE, r, false, null);
    return r;
  }

  // UPDATE set_clause
  private static boolean merge_matched_action_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_action_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, TSQL_UPDATE);
    r = r && set_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT column_list_as_ref_list? (values_expression|DEFAULT VALUES)
  public static boolean merge_not_matched_action_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_action_clause")) return false;
    if (!nextTokenIs(b, TSQL_INSERT)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, TSQL_INSERT);
    // INSERT pins the clause, so a missing VALUES part is reported as an error instead of failing
    // the whole WHEN branch.
    p = r; // pin = 1
    r = r && report_error_(b, merge_not_matched_action_clause_1(b, l + 1));
    r = p && merge_not_matched_action_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_MERGE_NOT_MATCHED_ACTION_CLAUSE, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean merge_not_matched_action_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_action_clause_1")) return false;
    TsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // values_expression|DEFAULT VALUES
  private static boolean merge_not_matched_action_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_action_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r = values_expression(b, l + 1);
    // DEFAULT VALUES is read as a token pair: both tokens must be present, or the fallback fails.
    if (!r) r = parseTokens(b, 0, TSQL_DEFAULT, TSQL_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // merge_statement_inner
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement")) return false;
    if (!nextTokenIs(b, TSQL_MERGE)) return false;
    Marker m = enter_section_(b);
    boolean r = merge_statement_inner(b, l + 1);
    exit_section_(b, m, TSQL_MERGE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // MERGE top_clause? merge_dml_instruction
  static boolean merge_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement_inner")) return false;
    if (!nextTokenIs(b, TSQL_MERGE)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, TSQL_MERGE);
    p = r; // pin = 1
    r = r && report_error_(b, merge_statement_inner_1(b, l + 1));
    // The top clause is optional, and merge_dml_instruction still runs even if it reports an
    // error, because the MERGE keyword pins the statement.
    r = p && merge_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // top_clause?
  private static boolean merge_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // merge_statement_inner
  public static boolean merge_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement_left")) return false;
    if (!nextTokenIs(b, TSQL_MERGE)) return false;
    // This is the left-binding variant, which wraps an already parsed left element into
    // TSQL_MERGE_STATEMENT. merge_statement instead opens a plain section.
    Marker m = enter_section_(b, l, 2, null);
    boolean r = merge_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_MERGE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // reference merge_with_options_clause?
  public static boolean merge_table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_table_reference")) return false;
    // Priority 1 makes this a left-marker section that can wrap the preceding element, and it is
    // tagged with the TSQL table reference type.
    Marker m = enter_section_(b, l, 1, "<merge table reference>");
    boolean r;
    // The reference is parsed as a generic SQL table reference, and the exit below then retypes
    // the whole section as TSQL_TABLE_REFERENCE.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && merge_table_reference_1(b, l + 1);
    exit_section_(b, l, m, TSQL_TABLE_REFERENCE, r, false, null);
    return r;
  }

  // merge_with_options_clause?
  private static boolean merge_table_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_table_reference_1")) return false;
    merge_with_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN (merge_when_matched_tail|merge_when_not_matched_tail)
  static boolean merge_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_clause")) return false;
    if (!nextTokenIs(b, TSQL_WHEN)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, TSQL_WHEN);
    p = r; // pin = 1
    // Once WHEN is consumed the clause is pinned, so a bad tail still counts as consumed and the
    // WHEN loop can advance past it.
    r = r && merge_when_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // merge_when_matched_tail|merge_when_not_matched_tail
  private static boolean merge_when_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = merge_when_matched_tail(b, l + 1);
    // The matched tail is tried first, and its section marker rolls back any partial consumption
    // before the not-matched tail is tried.
    if (!r) r = merge_when_not_matched_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // merget_when_matched_head (AND value_expression)? THEN merge_matched_action_clause
  static boolean merge_when_matched_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_matched_tail")) return false;
    // A WHEN MATCHED head may start with NOT, so NOT MATCHED input is tried here first.
    // merget_when_matched_head must fail on it without consuming tokens, or the not-matched branch
    // would never be reached.
    if (!nextTokenIs(b, "", TSQL_MATCHED, TSQL_NOT)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = merget_when_matched_head(b, l + 1);
    // After the head is pinned, a missing THEN or action is reported as an error instead of
    // letting merge_when_not_matched_tail take over.
    p = r; // pin = 1
    r = r && report_error_(b, merge_when_matched_tail_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, TSQL_THEN)) && r;
    r = p && merge_matched_action_clause(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (AND value_expression)?
  private static boolean merge_when_matched_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_matched_tail_1")) return false;
    merge_when_matched_tail_1_0(b, l + 1);
    return true;
  }

  // AND value_expression
  private static boolean merge_when_matched_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_matched_tail_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, TSQL_AND);
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT MATCHED (BY TARGET)?
  static boolean merge_when_not_matched_head(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_head")) return false;
    if (!nextTokenIs(b, TSQL_NOT)) return false;
    Marker m = enter_section_(b);
    // NOT and MATCHED must come together; with NOT alone the section rolls back and nothing is
    // consumed.
    boolean r = consumeTokens(b, 0, TSQL_NOT, TSQL_MATCHED);
    r = r && merge_when_not_matched_head_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BY TARGET)?
  private static boolean merge_when_not_matched_head_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_head_2")) return false;
    // BY TARGET is optional and read as a pair, so BY without TARGET still lets the head succeed.
    parseTokens(b, 0, TSQL_BY, TSQL_TARGET);
    return true;
  }

  /* ********************************************************** */
  // merge_when_not_matched_head (AND value_expression)? THEN merge_not_matched_action_clause
  static boolean merge_when_not_matched_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_tail")) return false;
    if (!nextTokenIs(b, TSQL_NOT)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = merge_when_not_matched_head(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, merge_when_not_matched_tail_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, TSQL_THEN)) && r;
    r = p && merge_not_matched_action_clause(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (AND value_expression)?
  private static boolean merge_when_not_matched_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_tail_1")) return false;
    merge_when_not_matched_tail_1_0(b, l + 1);
    return true;
  }

  // AND value_expression
  private static boolean merge_when_not_matched_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_tail_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, TSQL_AND);
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
