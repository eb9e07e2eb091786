package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;

public class TsqlDmlParsing {

  // '=' '(' index_name_or_id ')'
  private static boolean table_hint_1_0_1_1(PsiBuilder b, int l) {
    // recursion_guard_ returns false when the nesting level l is too deep. This guards every rule
    // against runaway recursion on pathological input.
    if (!recursion_guard_(b, l, "table_hint_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_OP_EQ);
    r = r && consumeToken(b, TSQL_LEFT_PAREN);
    r = r && TsqlOtherParsing.index_name_or_id(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_hint_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_FORCESEEK);
    r = r && table_hint_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_hint_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1_2_1")) return false;
    // The group is optional, so FORCESEEK alone is accepted. The inner result is ignored and the
    // inner section rolls back on failure.
    table_hint_1_2_1_0(b, l + 1);
    return true;
  }

  // '(' index_name_or_id column_list_as_ref_list ')'
  private static boolean table_hint_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && TsqlOtherParsing.index_name_or_id(b, l + 1);
    r = r && TsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This wraps table_hint_limited as a Parser object so comma_list can call it for each element.
   * It adds one to the depth level, as a direct call would.
   */
  static final GeneratedParserUtilBase.Parser table_hint_limited_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_hint_limited(b, l + 1);
    }
  };

  /**
   * This matches exactly one hint keyword from the limited set. Each keyword is a distinct token
   * type, and the rule fails without consuming anything when none matches.
   */
  static boolean table_hint_limited(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_limited"))
      return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_KEEPIDENTITY);
    if (!r) r = consumeToken(b, TSQL_KEEPDEFAULTS);
    if (!r) r = consumeToken(b, TSQL_FASTFIRSTROW);
    if (!r) r = consumeToken(b, TSQL_HOLDLOCK);
    if (!r) r = consumeToken(b, TSQL_IGNORE_CONSTRAINTS);
    if (!r) r = consumeToken(b, TSQL_IGNORE_TRIGGERS);
    if (!r) r = consumeToken(b, TSQL_NOWAIT);
    if (!r) r = consumeToken(b, TSQL_PAGLOCK);
    if (!r) r = consumeToken(b, TSQL_READCOMMITTEDLOCK);
    if (!r) r = consumeToken(b, TSQL_READCOMMITTED);
    if (!r) r = consumeToken(b, TSQL_READPAST);
    if (!r) r = consumeToken(b, TSQL_REPEATABLEREAD);
    if (!r) r = consumeToken(b, TSQL_ROWLOCK);
    if (!r) r = consumeToken(b, TSQL_SERIALIZABLE);
    if (!r) r = consumeToken(b, TSQL_TABLOCKX);
    if (!r) r = consumeToken(b, TSQL_TABLOCK);
    if (!r) r = consumeToken(b, TSQL_UPDLOCK);
    if (!r) r = consumeToken(b, TSQL_XLOCK);

    exit_section_(b, m, null, r);

    return r;
  }

  /* ********************************************************** */
  // table reference (COMMA table_hint)*
  static boolean table_hint_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_list")) return false;
    boolean r, s;
    // Success is r || s, so a parsed table reference makes this rule succeed even when a following
    // ", hint" part is malformed. Errors there are reported, not backtracked.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    s = r;
    r = r && table_hint_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, s, null);
    return r || s;
  }

  // (COMMA table_hint)*
  private static boolean table_hint_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_hint_list_1_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without advancing the position. Without it,
      // a zero-width match would repeat forever.
      if (!empty_element_parsed_guard_(b, "table_hint_list_1", c)) break;
    }
    return true;
  }

  // COMMA table_hint
  private static boolean table_hint_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_list_1_0")) return false;
    boolean r, s;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    // After a comma is consumed, the pair is pinned. A missing hint after it is reported as an
    // error instead of un-consuming the comma.
    s = r;
    r = r && table_hint(b, l + 1);
    exit_section_(b, l, m, null, r, s, null);
    return r || s;
  }

  /**
   * This wraps table_hint as a Parser for comma_list, with the same depth handling as
   * table_hint_limited_parser_.
   */
  static final GeneratedParserUtilBase.Parser table_hint_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_hint(b, l + 1);
    }
  };

  static boolean table_hints_limited_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_limited_with_options_clause"))
      return false;
    // The only valid start is WITH, so other tokens fail before a marker is opened.
    if (!nextTokenIs(b, TSQL_WITH))
      return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_WITH);
    p = r;
    // Once WITH is consumed, p pins the section. Later failures are reported as errors and the
    // section still returns true, so the builder does not roll back and try other alternatives.
    r = p && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
    // The "&& r" keeps an earlier failure: r stays false once the '(' is missing. comma_list still
    // runs so the hints are parsed and any error is reported.
    r = p && report_error_(b, TsqlGeneratedParser.comma_list(b, l + 1, table_hint_limited_parser_)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (WITH | &('(' table_hint)) '(' table_hint (',' table_hint)* ')'
  static boolean table_hints_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_with_options_clause"))
      return false;
    // This is a cheap pre-check on the next token. The clause can only start with WITH or '(', so
    // anything else fails without opening a marker.
    if (!nextTokenIs(b, "", TSQL_LEFT_PAREN, TSQL_WITH))
      return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = table_hints_with_options_clause_0(b, l + 1);
    p = r;
    // If the opener was the lookahead and not WITH, this consumes the '(' the lookahead only
    // peeked at.
    r = p && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
    r = p && report_error_(b, TsqlGeneratedParser.comma_list(b, l + 1, table_hint_parser_)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // WITH | &('(' table_hint)
  private static boolean table_hints_with_options_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_with_options_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    if (!r) r = table_hints_with_options_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // lookahead only: &('(' table_hint)
  private static boolean table_hints_with_options_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_with_options_clause_0_1")) return false;
    boolean r;
    // The _AND_ section is a positive lookahead. It checks that '(' table_hint follows but
    // consumes nothing, so the caller's own '(' consumption still sees the parenthesis.
    Marker m = enter_section_(b, l, _AND_, null);
    r = table_hints_with_options_clause_0_1_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // '(' table_hint
  private static boolean table_hints_with_options_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_with_options_clause_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && table_hint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference table_hints_with_options_clause (simple_table_alias_definition)?
// | table_procedure_call_expression simple_table_alias_definition? column_alias_list?
// | table_reference simple_table_alias_definition? tablesample_clause? (table_hints_with_options_clause)?
// | parenthesized_table_expression table_alias_definition?
// | oj_join_expression
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary"))
      return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_primary_0(b, l + 1);
    if (!r) r = table_primary_1(b, l + 1);
    if (!r) r = table_primary_2(b, l + 1);
    if (!r) r = table_primary_3(b, l + 1);
    if (!r) r = oj_join_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference (table_hints_with_options_clause) (simple_table_alias_definition)?
  private static boolean table_primary_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_reference(b, l + 1);
    r = r && table_hints_with_options_clause(b, l + 1);
    r = r && table_primary_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (simple_table_alias_definition)?
  private static boolean table_primary_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_2")) return false;
    // Optional parts call the rule, discard its result and always return true. A failed attempt
    // rolls back inside the called rule.
    simple_table_alias_definition(b, l + 1);
    return true;
  }

  // table_procedure_call_expression simple_table_alias_definition? column_alias_list?
  private static boolean table_primary_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_procedure_call_expression(b, l + 1);
    r = r && table_primary_1_1(b, l + 1);
    r = r && table_primary_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_table_alias_definition?
  private static boolean table_primary_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_1_1")) return false;
    simple_table_alias_definition(b, l + 1);
    return true;
  }

  // column_alias_list?
  private static boolean table_primary_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_1_2")) return false;
    // The column alias list is optional, so a procedure call with or without an alias is accepted.
    TsqlDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  // table_reference simple_table_alias_definition? tablesample_clause? (table_hints_with_options_clause)?
  private static boolean table_primary_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_reference(b, l + 1);
    r = r && table_primary_2_1(b, l + 1);
    r = r && table_primary_2_2(b, l + 1);
    r = r && table_primary_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_table_alias_definition?
  private static boolean table_primary_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_2_1")) return false;
    simple_table_alias_definition(b, l + 1);
    return true;
  }

  // tablesample_clause?
  private static boolean table_primary_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_2_2")) return false;
    // The rule fails fast on any token other than TABLESAMPLE, so this optional step costs one
    // token check when no sample clause is present.
    tablesample_clause(b, l + 1);
    return true;
  }

  // (table_hints_with_options_clause)?
  private static boolean table_primary_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_2_3")) return false;
    table_hints_with_options_clause(b, l + 1);
    return true;
  }

  // parenthesized_table_expression table_alias_definition?
  private static boolean table_primary_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_table_expression(b, l + 1);
    r = r && table_primary_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition?
  private static boolean table_primary_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_3_1")) return false;
    // Unlike the other alternatives, a parenthesized expression takes the full
    // table_alias_definition rather than the simple form.
    table_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [DOUBLE_COLON] database function call
  public static boolean table_procedure_call_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_procedure_call_expression")) return false;
    boolean r;
    // _COLLAPSE_ keeps a TSQL_TABLE_EXPRESSION node only if it wraps more than a single child.
    // Otherwise the inner node is used directly. The name string is used in error messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<table procedure call expression>");
    // The leading '::' is optional and always succeeds, so success depends only on the function
    // call.
    r = table_procedure_call_expression_0(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, false);
    exit_section_(b, l, m, TSQL_TABLE_EXPRESSION, r, false, null);
    return r;
  }

  // [DOUBLE_COLON]
  private static boolean table_procedure_call_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_procedure_call_expression_0")) return false;
    consumeToken(b, TSQL_DOUBLE_COLON);
    return true;
  }

  /* ********************************************************** */
  // table reference
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    // This collapses to TSQL_TABLE_REFERENCE around the parsed reference. parseReference fails on
    // input that is not a reference, and the marker then rolls back.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<table reference>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, TSQL_TABLE_REFERENCE, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TABLESAMPLE [SYSTEM] '(' number (PERCENT | ROWS)? ')' ...
  public static boolean tablesample_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause")) return false;
    if (!nextTokenIs(b, TSQL_TABLESAMPLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // TABLESAMPLE pins the clause. Every later part is wrapped in report_error_, so one missing
    // piece does not stop the rest being matched. For example, in "TABLESAMPLE (10" the missing
    // ')' is flagged and the clause node is still built.
    r = consumeToken(b, TSQL_TABLESAMPLE);
    p = r;
    r = p && report_error_(b, tablesample_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, tablesample_clause_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, TSQL_RIGHT_PAREN)) && r;
    // This last part is not wrapped in report_error_, so its failure only clears r and is not
    // reported here.
    r = p && tablesample_clause_6(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_TABLESAMPLE_CLAUSE, r, p, null);
    return r || p;
  }

  // [SYSTEM]
  private static boolean tablesample_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_1")) return false;
    // SYSTEM is optional and its result is ignored.
    consumeToken(b, TSQL_SYSTEM);
    return true;
  }

  // (PERCENT | ROWS)?
  private static boolean tablesample_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_4")) return false;
    tablesample_clause_4_0(b, l + 1);
    return true;
  }

  // PERCENT | ROWS
  private static boolean tablesample_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PERCENT and ROWS are alternatives. The enclosing optional wrapper accepts neither, so
    // "TABLESAMPLE (10)" is valid.
    r = consumeToken(b, TSQL_PERCENT);
    if (!r) r = consumeToken(b, TSQL_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablesample_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_6")) return false;
    tablesample_clause_6_0(b, l + 1);
    return true;
  }
}
