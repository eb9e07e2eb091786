package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

/**
 * Parsing rules of the T-SQL DML parser: merge clauses, named queries, ordering, output,
 * window and parenthesized table and query expressions.
 */
public class TsqlDmlParsing {
  /* ********************************************************** */
  // 'WITH' '(' merge_hints ')'
  static boolean merge_with_options_clause(PsiBuilder b, int l) {
    // Pins on 'WITH': once it is consumed, later failures are reported as errors instead of making
    // this rule fail, so callers do not backtrack over it.
    if (!recursion_guard_(b, l, "merge_with_options_clause")) return false;
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_WITH);
    p = r;
    r = r && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
    // Uses p, not r, so merge_hints is still tried after a missing '('. This keeps the hint list
    // in the tree while the missing paren is flagged.
    r = p && report_error_(b, merge_hints(b, l + 1)) && r;
    // Same pattern: the closing paren is still consumed if an earlier part failed, letting parsing
    // resync on it.
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returns true whenever 'WITH' was consumed, even if the rest is broken. Only input not
    // starting with 'WITH' yields false.
    return r || p;
  }

  /* ********************************************************** */
  // 'MATCHED' | 'NOT' 'MATCHED' 'BY' 'SOURCE'
  static boolean merget_when_matched_head(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merget_when_matched_head")) return false;
    // Fast reject: only 'MATCHED' or 'NOT' can start either alternative.
    if (!nextTokenIs(b, "", TSQL_MATCHED, TSQL_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_MATCHED);
    // The four-token form is tried only when a bare 'MATCHED' did not match. parseTokens with pin
    // 0 requires all four tokens, so a partial 'NOT MATCHED' leaves the section failed and rolled
    // back.
    if (!r) r = parseTokens(b, 0, TSQL_NOT, TSQL_MATCHED, TSQL_BY, TSQL_SOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // returning_expression
  static boolean named_query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_body")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = returning_expression(b, l + 1);
    // Recovery skips tokens until paren_semicolon_recover accepts. This lets the closing ')' in
    // named_query_definition still be matched after a broken body.
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <<my_identifier>> [column_alias_list] 'as' '(' named_query_body ')'
  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<named query definition>");
    r = parseIdentifier(b, l + 1);
    r = r && named_query_definition_1(b, l + 1);
    r = r && consumeToken(b, TSQL_AS);
    r = r && consumeToken(b, TSQL_LEFT_PAREN);
    r = r && named_query_body(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    // No pin here: if any part fails, the whole definition is rolled back. That lets
    // named_query_definition_list stop cleanly at input that is not a definition.
    exit_section_(b, l, m, TSQL_NAMED_QUERY_DEFINITION, r, false, null);
    return r;
  }

  // [column_alias_list]
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
    // The result is ignored because the alias list is optional; the rule succeeds with or without
    // it.
    TsqlDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // named_query_definition
  // (',' named_query_definition)*
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = named_query_definition(b, l + 1);
    p = r;
    // Pinned on the first definition, so a broken tail after a valid first definition still counts
    // as a list.
    r = r && named_query_definition_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' named_query_definition)*
  private static boolean named_query_definition_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!named_query_definition_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing. Without it, an element that
      // matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "named_query_definition_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' named_query_definition
  private static boolean named_query_definition_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r;
    // Pinned on ',': a comma followed by no valid definition is reported at that point, and the
    // loop goes on from there.
    r = r && named_query_definition(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<my_table_reference>>
  public static boolean new_table_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_table_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<new table definition>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // The node built here has type TSQL_SYNONYM_DEFINITION; code that walks the tree must look for
    // that type.
    exit_section_(b, l, m, TSQL_SYNONYM_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '{' oj from_table '}'
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<oj join expression>");
    // Braces are matched by token text, not by a TsqlTypes constant.
    r = consumeToken(b, "{");
    r = r && consumeToken(b, TSQL_OJ);
    r = r && from_table(b, l + 1);
    // Pin is set only after from_table. A missing '}' still yields a TSQL_JOIN_EXPRESSION with an
    // error, but a missing 'oj' or table undoes the whole attempt.
    p = r;
    r = r && consumeToken(b, "}");
    exit_section_(b, l, m, TSQL_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ('(' STRING ')')?
  static boolean opt_string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_string")) return false;
    // The result is ignored: absent or malformed '(' STRING ')' is rolled back and the rule still
    // succeeds.
    opt_string_0(b, l + 1);
    return true;
  }

  // '(' STRING ')'
  private static boolean opt_string_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_string_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // variable ( 'UNKNOWN' | '=' value_expression )
  static boolean optimize_for_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_for_variable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    // Pinned on the variable, so '@v' without 'UNKNOWN' or '= expr' is kept and reported rather
    // than dropped.
    p = r;
    r = r && optimize_for_variable_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // 'UNKNOWN' | '=' value_expression
  private static boolean optimize_for_variable_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_for_variable_1")) return false;
    Marker m = enter_section_(b);
    // 'UNKNOWN' is tried first; the '=' form is the fallback.
    boolean r = consumeToken(b, TSQL_UNKNOWN);
    if (!r) r = optimize_for_variable_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '=' value_expression
  private static boolean optimize_for_variable_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_for_variable_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_OP_EQ);
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'ORDER' 'BY' order_expression_list
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, TSQL_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin index 1 for ORDER BY. In the 'PARTITION' 'BY' step below, pin 0 makes both words
    // required as a unit.
    r = consumeTokens(b, 1, TSQL_ORDER, TSQL_BY);
    p = r;
    r = r && order_expression_list(b, l + 1);
    // The node is typed TSQL_ORDER_BY_CLAUSE only through this rule. over_clause reuses it, so a
    // window ORDER BY gets the same node type.
    exit_section_(b, l, m, TSQL_ORDER_BY_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression asc_desc?
  static boolean order_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = TsqlExpressionParsing.value_expression(b, l + 1);
    r = r && order_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // asc_desc?
  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1")) return false;
    // The result is ignored, so an expression without ASC/DESC still succeeds.
    asc_desc(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // order_expression
  // (',' order_expression)*
  static boolean order_expression_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = order_expression(b, l + 1);
    p = r;
    r = r && order_expression_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' order_expression)*
  private static boolean order_expression_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!order_expression_list_1_0(b, l + 1)) break;
      // Same no-progress guard as named_query_definition_list_1.
      if (!empty_element_parsed_guard_(b, "order_expression_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' order_expression
  private static boolean order_expression_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r;
    // Pinned on ',': a trailing comma is reported here, and the list is not cut back before it.
    r = r && order_expression(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'OUTPUT' select_target_list ('INTO' table_reference column_list_as_ref_list?)?
  public static boolean output_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "output_clause")) return false;
    if (!nextTokenIs(b, TSQL_OUTPUT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_OUTPUT);
    p = r;
    r = r && report_error_(b, select_target_list(b, l + 1));
    // Uses p so that the optional INTO part is still parsed after a broken select_target_list.
    r = p && output_clause_2(b, l + 1) && r;
    // OUTPUT is represented as a TSQL_RETURNING_CLAUSE node, the type used for returning-style
    // clauses.
    exit_section_(b, l, m, TSQL_RETURNING_CLAUSE, r, p, null);
    return r || p;
  }

  // ('INTO' table_reference column_list_as_ref_list?)?
  private static boolean output_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "output_clause_2")) return false;
    output_clause_2_0(b, l + 1);
    return true;
  }

  // 'INTO' table_reference column_list_as_ref_list?
  private static boolean output_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "output_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned: 'INTO' without a table reference rolls back the whole INTO part, and the clause
    // still succeeds.
    r = consumeToken(b, TSQL_INTO);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && output_clause_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean output_clause_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "output_clause_2_0_2")) return false;
    TsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'OVER' '(' ('PARTITION' 'BY' value_exp_list)? order_by_clause? ')'
  public static boolean over_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause")) return false;
    if (!nextTokenIs(b, TSQL_OVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_OVER);
    p = r;
    r = r && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
    // Both inner parts are optional and always return true, so 'OVER ()' parses without errors.
    r = p && report_error_(b, over_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, over_clause_3(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, TSQL_OVER_CLAUSE, r, p, null);
    return r || p;
  }

  // ('PARTITION' 'BY' value_exp_list)?
  private static boolean over_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause_2")) return false;
    over_clause_2_0(b, l + 1);
    return true;
  }

  // 'PARTITION' 'BY' value_exp_list
  private static boolean over_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: both 'PARTITION' and 'BY' must be present, or the optional part is rolled back.
    r = consumeTokens(b, 0, TSQL_PARTITION, TSQL_BY);
    r = r && value_exp_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause?
  private static boolean over_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause_3")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' parenthesized_query_item ')'
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r;
    // Errors inside the parentheses are reported and the closing ')' is still sought, giving one
    // node per paren pair.
    r = r && report_error_(b, parenthesized_query_item(b, l + 1));
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, TSQL_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // query_expression
  static boolean parenthesized_query_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_expression(b, l + 1);
    // Recovery stops at a paren or semicolon so the enclosing rule can match its ')'.
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' parenthesized_table_item ')'
  public static boolean parenthesized_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_expression")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parenthesized_table_item(b, l + 1));
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, TSQL_PARENTHESIZED_TABLE_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // values_expression
  //                       | query_expression
  //                       | parenthesized_table_item_2
  //                       | from_table
  static boolean parenthesized_table_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Order matters: the first alternative that matches wins. values_expression and
    // query_expression go before from_table, so a query in parentheses is not taken as a table.
    r = values_expression(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    if (!r) r = parenthesized_table_item_2(b, l + 1);
    if (!r) r = from_table(b, l + 1);
    // Shares the paren/semicolon recovery with the other parenthesized items.
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /**
   * One shared recovery parser instance. It is passed as an object because exit_section_ calls it
   * only when recovery is needed.
   */
  static final Parser paren_semicolon_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      // Depth is raised by one so recovery counts toward the recursion guard like a nested rule.
      return TsqlGeneratedParser.paren_semicolon_recover(b_, l_ + 1);
    }
  };
}
