package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;
import static com.intellij.sql.dialects.sqlserver.TsqlExpressionParsing.value_expression;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParser.column_list_as_ref_list;

/**
 * Holds only static rule methods and static Parser adapters; nothing is stored between calls, so a
 * rule's outcome depends only on the builder it is handed.
 */
@SuppressWarnings({"SpellCheckingInspection"})
public class TsqlDmlParsing {

  // Adapter that lets TsqlGeneratedParser.comma_list call bulk_insert_option once per list
  // element, passing the level on raised by one as a direct call would.
  static final GeneratedParserUtilBase.Parser bulk_insert_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return bulk_insert_option(b, l + 1);
    }
  };

  // Matches an aggregate call only when its first token is AVG, COUNT, MAX, MIN or SUM; the whole
  // call, name included, is then read by parseDatabaseFunction. When aggregate_call_0 fails, the
  // && chain skips parseDatabaseFunction and exit_section_ rolls back, so callers such as
  // compute_clause and pivot_clause see false with nothing consumed and can report the gap
  // themselves.
  static boolean aggregate_call(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_call")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = aggregate_call_0(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // &aggregate name (look-ahead, consumes nothing)
  private static boolean aggregate_call_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_call_0")) return false;
    // aggregate_call_0_0 does consume the keyword inside this section, but the section gives the
    // position back on exit, so parseDatabaseFunction starts on the keyword again; in COUNT(*) the
    // word COUNT is tested here and then read again as the function name.
    Marker m = enter_section_(b, l, 8, null);
    boolean r;
    r = aggregate_call_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // AVG | COUNT | MAX | MIN | SUM
  private static boolean aggregate_call_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_call_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order; consumeToken advances only on a match, so at most one
    // keyword is taken, and a function such as ABS fails all five tests without moving the
    // builder.
    r = consumeToken(b, TSQL_AVG);
    if (!r) r = consumeToken(b, TSQL_COUNT);
    if (!r) r = consumeToken(b, TSQL_MAX);
    if (!r) r = consumeToken(b, TSQL_MIN);
    if (!r) r = consumeToken(b, TSQL_SUM);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean asc_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "asc_desc")) return false;
    // The cheap nextTokenIs check returns before any marker is opened, which matters because
    // order_expression calls asc_desc after every ORDER BY item, and most items carry no
    // direction.
    if (!nextTokenIs(b, "", TSQL_ASC, TSQL_DESC)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_ASC);
    if (!r) r = consumeToken(b, TSQL_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * BATCHSIZE = number | CHECK_CONSTRAINTS | CODEPAGE = string | DATAFILETYPE = string | FIELDTERMINATOR = string | FIRSTROW = number | FIRE_TRIGGERS | FORMATFILE = string | KEEPIDENTITY | KEEPNULLS | KILOBYTES_PER_BATCH = number | LASTROW = number | MAXERRORS = number | ORDER index_column_list_as_ref_list | ROWS_PER_BATCH = number | ROWTERMINATOR = string | TABLOCK | ERRORFILE = string
   */
  static boolean bulk_insert_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Options are tried in the order written and the first match wins. Each alternative begins
    // with its own keyword token, so at most one can match and the order only changes how many
    // tests run. Valued options sit in helper methods so that a keyword whose '=' or value is
    // missing rolls back as a whole instead of leaving the keyword consumed.
    r = bulk_insert_option_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_CHECK_CONSTRAINTS);
    if (!r) r = bulk_insert_option_2(b, l + 1);
    if (!r) r = bulk_insert_option_3(b, l + 1);
    if (!r) r = bulk_insert_option_4(b, l + 1);
    if (!r) r = bulk_insert_option_5(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_FIRE_TRIGGERS);
    if (!r) r = bulk_insert_option_7(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_KEEPIDENTITY);
    if (!r) r = consumeToken(b, TSQL_KEEPNULLS);
    if (!r) r = bulk_insert_option_10(b, l + 1);
    if (!r) r = bulk_insert_option_11(b, l + 1);
    if (!r) r = bulk_insert_option_12(b, l + 1);
    if (!r) r = bulk_insert_option_13(b, l + 1);
    if (!r) r = bulk_insert_option_14(b, l + 1);
    if (!r) r = bulk_insert_option_15(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_TABLOCK);
    if (!r) r = bulk_insert_option_17(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BATCHSIZE =
  // number
  private static boolean bulk_insert_option_0(PsiBuilder b, int l) {
    // BATCHSIZE = 1000 matches all three parts. In BATCHSIZE = 'x' parseNumber fails, r turns
    // false, and exit_section_ rolls back to before BATCHSIZE, so bulk_insert_option goes on
    // through its remaining alternatives, which all fail on the same keyword.
    if (!recursion_guard_(b, l, "bulk_insert_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_BATCHSIZE);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CODEPAGE =
  // data_string
  private static boolean bulk_insert_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CODEPAGE takes a string value rather than a number: CODEPAGE = 'ACP' matches, while CODEPAGE
    // = 850 fails at parseString and rolls back exactly like a numeric option with a bad value.
    r = consumeToken(b, TSQL_CODEPAGE);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATAFILETYPE =
  // data_string
  private static boolean bulk_insert_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same string-valued shape as CODEPAGE: DATAFILETYPE = 'char' consumes three tokens, and any
    // shortfall rolls the three back together.
    r = consumeToken(b, TSQL_DATAFILETYPE);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIELDTERMINATOR =
  // data_string
  private static boolean bulk_insert_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The terminator must be a string literal such as FIELDTERMINATOR = ','; an unquoted value
    // fails parseString and the option is rolled back to its keyword.
    r = consumeToken(b, TSQL_FIELDTERMINATOR);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIRSTROW =
  // number
  private static boolean bulk_insert_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FIRSTROW = 2 is numeric like BATCHSIZE; the parts are joined with && so no later part is
    // tried after an earlier one fails.
    r = consumeToken(b, TSQL_FIRSTROW);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORMATFILE =
  // data_string
  private static boolean bulk_insert_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_FORMATFILE);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KILOBYTES_PER_BATCH =
  // number
  private static boolean bulk_insert_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // KILOBYTES_PER_BATCH uses the same keyword, '=', number sequence; only the leading token type
    // differs from the other numeric options, so LASTROW, MAXERRORS and ROWS_PER_BATCH below
    // behave the same way.
    r = consumeToken(b, TSQL_KILOBYTES_PER_BATCH);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LASTROW =
  // number
  private static boolean bulk_insert_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LASTROW);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXERRORS =
  // number
  private static boolean bulk_insert_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_MAXERRORS);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORDER
  // index_column_list_as_ref_list
  private static boolean bulk_insert_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ORDER takes no '='; the column list follows the keyword at once and is read by
    // index_column_list_as_ref_list in TsqlGeneratedParser. If that list fails, ORDER itself is
    // rolled back with it.
    r = consumeToken(b, TSQL_ORDER);
    r = r && TsqlGeneratedParser.index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROWS_PER_BATCH =
  // number
  private static boolean bulk_insert_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ROWS_PER_BATCH);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROWTERMINATOR =
  // data_string
  private static boolean bulk_insert_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ROWTERMINATOR);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ERRORFILE =
  // data_string
  private static boolean bulk_insert_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ERRORFILE);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * BULK INSERT table_ref FROM data_string with_options
   */
  public static boolean bulk_insert_statement(PsiBuilder b, int l) {
    // The pin is set only after both BULK and INSERT match. From then on each remaining part runs
    // even if an earlier one failed, because the later steps test p rather than r. For BULK INSERT
    // t FROM 'f' WITH (TABLOCK) every part succeeds; for BULK INSERT t FROM with no file,
    // parseString fails and is reported, the WITH part is still tried, and the rule returns true
    // with a TSQL_BULK_INSERT_STATEMENT node.
    if (!recursion_guard_(b, l, "bulk_insert_statement")) return false;
    if (!nextTokenIs(b, TSQL_BULK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_BULK, TSQL_INSERT);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, TSQL_FROM)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // bulk_insert_with_options is required in this rule: without a WITH list r ends false, and the
    // pinned exit keeps the statement node while the missing part is reported.
    r = p && bulk_insert_with_options(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_BULK_INSERT_STATEMENT, r, p, null);
    return r || p;
  }

  /**
   * WITH LEFT_PAREN comma_list(bulk_insert_option) RIGHT_PAREN
   */
  static boolean bulk_insert_with_options(PsiBuilder b, int l) {
    // Unpinned: when the option list inside WITH ( ... ) does not parse, the whole clause, WITH
    // and '(' included, is rolled back, and bulk_insert_statement reports the failure at the
    // position where WITH began.
    if (!recursion_guard_(b, l, "bulk_insert_with_options")) return false;
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && consumeToken(b, TSQL_LEFT_PAREN);
    r = r && TsqlGeneratedParser.comma_list(b, l + 1, bulk_insert_option_parser_);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * identifier
   */
  public static boolean column_definition_in_type(PsiBuilder b, int l) {
    // Wraps one identifier in TSQL_COLUMN_DEFINITION_IN_TYPE, so names in a PIVOT ... IN (...)
    // list and the value and FOR columns of UNPIVOT become column definitions rather than
    // references. The frame name given to enter_section_ is used in error messages when the
    // identifier is missing.
    if (!recursion_guard_(b, l, "column_definition_in_type")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<column definition in type>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, TSQL_COLUMN_DEFINITION_IN_TYPE, r, false, null);
    return r;
  }

  /**
   * LEFT_PAREN column_definition_in_type column_definition_in_type_list_2 RIGHT_PAREN {pin = 1}
   */
  static boolean column_definition_in_type_list(PsiBuilder b, int l) {
    // Pinned at '(': for (a, b) it reads a, the loop reads ', b', then ')'. For (a with no closing
    // parenthesis, the identifier matches but ')' is missing, so r is false, the error is
    // reported, and true is still returned because the '(' pinned the rule, which lets
    // pivoted_for_clause keep its node.
    if (!recursion_guard_(b, l, "column_definition_in_type_list")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, column_definition_in_type(b, l + 1));
    r = p && report_error_(b, column_definition_in_type_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // column_definition_in_type_list_2_0 *
  private static boolean column_definition_in_type_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_in_type_list_2")) return false;
    // Zero-or-more loop: c is the position before each try. empty_element_parsed_guard_ ends the
    // loop when an iteration reported success without moving, which would otherwise repeat
    // forever. The method returns true even after zero matches, since a single column with no
    // further ones is valid.
    int c = current_position_(b);
    while (true) {
      if (!column_definition_in_type_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_in_type_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA column_definition_in_type
  private static boolean column_definition_in_type_list_2_0(PsiBuilder b, int l) {
    // Pinned at the comma: in (a, ) the comma is consumed, the identifier fails and is reported,
    // yet true is returned; the position moved, so the guard lets the loop try again, and the next
    // token ')' ends it.
    if (!recursion_guard_(b, l, "column_definition_in_type_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r; // pin = 1
    r = r && column_definition_in_type(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * from_table (COMMA from_table) * {pin = 1}
   */
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    // Pinned on the first from_table and wrapped in TSQL_JOIN_EXPRESSION. In FROM a, b JOIN c ON x
    // the first from_table reads a, and the loop reads ', b JOIN c ON x', because from_table keeps
    // absorbing joins after b on its own.
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    Marker m = enter_section_(b, l, 1, "<comma join expression>");
    boolean r, p;
    r = from_table(b, l + 1);
    p = r; // pin = 1
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, TSQL_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  // comma_join_expression_1_0 *
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    // The comma list loop; every successful pass consumes at least its comma, so the guard only
    // stops a pass that moved nothing.
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r; // pin = 1
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }


  // comma row_constructor
    static boolean comma_row_constructor(PsiBuilder b, int l) {
    // One ', row' step of a VALUES list, repeated by row_constructor_comma_expression through
    // comma_row_constructor_parser_. Pinned at the comma, so in VALUES (1), with no second row the
    // missing row is reported while the comma stays consumed. clearVariants is gated on p, so it
    // runs whenever the comma matched, whether or not the row did.
    if (!recursion_guard_(b, l, "comma_row_constructor")) return false;
    if (!nextTokenIs(b, TSQL_COMMA)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_COMMA);
    boolean p = r; // pin = 1
    r = r && report_error_(b, row_constructor(b, l + 1));
    r = p && clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // simple_group_by_item | simple_group_by_item_list
  static boolean composite_group_by_item(PsiBuilder b, int l) {
    // The plain expression is tried first; the parenthesized list is reached only when
    // value_expression fails at this position, and if both fail the section rolls back to the
    // starting point.
    if (!recursion_guard_(b, l, "composite_group_by_item")) return false;
    Marker m = enter_section_(b);
    boolean r = simple_group_by_item(b, l + 1);
    if (!r) r = simple_group_by_item_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' composite_group_by_item (comma composite_group_by_item)* ')'
  static boolean composite_group_by_item_list(PsiBuilder b, int l) {
    // Used after ROLLUP or CUBE. Items come from composite_group_by_item, which allows either a
    // plain expression or a simple_group_by_item_list of plain expressions, so ROLLUP (a, (b, c))
    // parses and grouping nests one level inside this list. Pinned at '(' like the other lists
    // here, so a missing ')' is reported rather than rolled back.
    if (!recursion_guard_(b, l, "composite_group_by_item_list")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, composite_group_by_item(b, l + 1));
    r = p && report_error_(b, composite_group_by_item_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ((comma composite_group_by_item))*
  private static boolean composite_group_by_item_list_2(PsiBuilder b, int l) {
    // Loop over ', item' steps; each pinned step keeps its comma, so a trailing comma is reported
    // inside the list instead of ending it silently.
    if (!recursion_guard_(b, l, "composite_group_by_item_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!composite_group_by_item_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "composite_group_by_item_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma composite_group_by_item
  private static boolean composite_group_by_item_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "composite_group_by_item_list_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_COMMA);
    boolean p = r; // pin = 1
    r = r && composite_group_by_item(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // op_plus_eq | op_minus_eq | op_mul_eq | op_div_eq | sql_op_modulo_eq | sql_op_bitwise_and_eq | sql_op_bitwise_or_eq | sql_op_bitwise_xor_eq
  static boolean compound_op(PsiBuilder b, int l) {
    // Each compound operator is a single token type, so for SET x += 1 one consumeToken call
    // matches it; the eight alternatives are distinct and at most one can succeed.
    if (!recursion_guard_(b, l, "compound_op")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, TSQL_OP_PLUS_EQ);
    if (!r) r = consumeToken(b, TSQL_OP_MINUS_EQ);
    if (!r) r = consumeToken(b, TSQL_OP_MUL_EQ);
    if (!r) r = consumeToken(b, TSQL_OP_DIV_EQ);
    if (!r) r = consumeToken(b, TSQL_SQL_OP_MODULO_EQ);
    if (!r) r = consumeToken(b, TSQL_SQL_OP_BITWISE_AND_EQ);
    if (!r) r = consumeToken(b, TSQL_SQL_OP_BITWISE_OR_EQ);
    if (!r) r = consumeToken(b, TSQL_SQL_OP_BITWISE_XOR_EQ);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (op_eq | compound_op)
  static boolean compound_op_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compound_op_ext")) return false;
    Marker m = enter_section_(b);
    // Plain '=' is tested first since it is the usual case; compound_op covers the eight compound
    // forms. set_assignment calls this between its target and its value.
    boolean r = consumeToken(b, TSQL_OP_EQ);
    if (!r) r = compound_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'BY' sqlExpr (comma sqlExpr)*
  public static boolean compute_by_clause(PsiBuilder b, int l) {
    // Pinned at BY: in COMPUTE SUM(a) BY with nothing after it, value_expression fails and is
    // reported, the comma loop still runs and succeeds with zero items, and the clause returns
    // true with its TSQL_COMPUTE_BY_CLAUSE node.
    if (!recursion_guard_(b, l, "compute_by_clause")) return false;
    if (!nextTokenIs(b, TSQL_BY)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_BY);
    boolean p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && compute_by_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_COMPUTE_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (comma sqlExpr)*
  private static boolean compute_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_by_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compute_by_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "compute_by_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma sqlExpr
  private static boolean compute_by_clause_2_0(PsiBuilder b, int l) {
    // Unpinned, unlike most list steps in this file: in BY a, with nothing valid after the comma,
    // the comma itself is rolled back and the loop ends, leaving the comma unconsumed for the
    // caller.
    if (!recursion_guard_(b, l, "compute_by_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, TSQL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'COMPUTE' aggregateCall (comma aggregateCall)* compute_by_clause?
  public static boolean compute_clause(PsiBuilder b, int l) {
    // COMPUTE SUM(a), AVG(b) BY c: the pinned COMPUTE, one aggregate, a loop for ', AVG(b)', then
    // the optional BY part. compute_clause_2 always returns true, so the report_error_ around it
    // never fires; a failed ', aggregate' step is rolled back by compute_clause_2_0 instead.
    if (!recursion_guard_(b, l, "compute_clause")) return false;
    if (!nextTokenIs(b, TSQL_COMPUTE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_COMPUTE);
    boolean p = r; // pin = 1
    r = r && report_error_(b, aggregate_call(b, l + 1));
    r = p && report_error_(b, compute_clause_2(b, l + 1)) && r;
    r = p && compute_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_COMPUTE_CLAUSE, r, p, null);
    return r || p;
  }

  // (comma aggregateCall)*
  private static boolean compute_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compute_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "compute_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma aggregateCall
  private static boolean compute_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, TSQL_COMMA);
    r = r && aggregate_call(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // compute_by_clause?
  private static boolean compute_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause_3")) return false;
    // Optional wrapper: the result of compute_by_clause is ignored and true is returned. When BY
    // is absent, compute_by_clause returns at its nextTokenIs check, so nothing is consumed.
    compute_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // from? (rowsetFunctionLimited | tableReference table_hints_limited_with_options_clause?)
  //     outputClause?
  //     fromClause?
  //     dmlWhereClause?
  //     queryHintsOptionsClause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    // The pin is taken only after the optional FROM and the target both succeed;
    // delete_dml_instruction_0 always returns true, so the pin depends on the target alone. For
    // DELETE FROM with no table, r and p are both false, this section rolls back, and
    // delete_statement_inner, pinned at DELETE, reports the failure. After the pin the optional
    // clauses follow in fixed order: OUTPUT, FROM, WHERE, OPTION.
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<delete dml instruction>");
    boolean r = delete_dml_instruction_0(b, l + 1);
    r = r && delete_dml_instruction_1(b, l + 1);
    boolean p = r; // pin = 2
    // report_error_ here wraps parts that always return true, so an absent clause records nothing;
    // errors only come from inside a clause that started and then failed after its own pin.
    r = r && report_error_(b, delete_dml_instruction_2(b, l + 1));
    r = p && report_error_(b, delete_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_4(b, l + 1)) && r;
    r = p && delete_dml_instruction_5(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // from?
  private static boolean delete_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_0")) return false;
    // consumeToken advances only on a match, so DELETE t and DELETE FROM t reach the target at the
    // same point.
    consumeToken(b, TSQL_FROM);
    return true;
  }

  // rowsetFunctionLimited | tableReference table_hints_limited_with_options_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    Marker m = enter_section_(b);
    // rowset_function_limited only matches when OPENQUERY or OPENROWSET is next, so an ordinary
    // name falls through to the table reference branch.
    boolean r = rowset_function_limited(b, l + 1);
    if (!r) r = delete_dml_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tableReference table_hints_limited_with_options_clause?
  private static boolean delete_dml_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1_1")) return false;
    Marker m = enter_section_(b);
    // The hint clause after the reference is optional and starts with WITH: DELETE t WITH
    // (ROWLOCK) WHERE ... takes it, DELETE t WHERE ... skips it.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && delete_dml_instruction_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_hints_limited_with_options_clause?
  private static boolean delete_dml_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1_1_1")) return false;
    table_hints_limited_with_options_clause(b, l + 1);
    return true;
  }

  // outputClause?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    output_clause(b, l + 1);
    return true;
  }

  // fromClause?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    // This second FROM, after the target and OUTPUT, is the join source: in DELETE t FROM t JOIN u
    // ON t.id = u.id WHERE u.x = 1 the first t is the target and the FROM clause here reads the
    // join.
    from_clause(b, l + 1);
    return true;
  }

  // dmlWhereClause?
  private static boolean delete_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_4")) return false;
    // dml_where_clause rather than where_clause, so WHERE CURRENT OF cursor is accepted for DELETE
    // as well as an ordinary condition.
    dml_where_clause(b, l + 1);
    return true;
  }

  // queryHintsOptionsClause?
  private static boolean delete_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_5")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // delete_statement_inner
  public static boolean delete_statement(PsiBuilder b, int l) {
    // The section wraps whatever delete_statement_inner consumed in TSQL_DELETE_STATEMENT whenever
    // it returns true, including the pinned case where parts were missing and errors were
    // reported.
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, TSQL_DELETE)) return false;
    Marker m = enter_section_(b);
    boolean r = delete_statement_inner(b, l + 1);
    exit_section_(b, m, TSQL_DELETE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // DELETE top_clause? delete_dml_instruction
  static boolean delete_statement_inner(PsiBuilder b, int l) {
    // Shared by delete_statement, delete_statement_left and returning_expression, which each
    // decide the node type; this rule itself adds none. Pinned at DELETE, so once the keyword is
    // seen the statement is never abandoned for another alternative. TOP is optional.
    if (!recursion_guard_(b, l, "delete_statement_inner")) return false;
    if (!nextTokenIs(b, TSQL_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_DELETE);
    boolean p = r; // pin = 1
    // top_clause returns false before consuming when TOP is not next, and the wrapper turns that
    // into true, so report_error_ has nothing to record here.
    r = r && report_error_(b, delete_statement_inner_1(b, l + 1));
    r = p && delete_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // top_clause?
  private static boolean delete_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // delete_statement_inner, wrapping the preceding element
  public static boolean delete_statement_left(PsiBuilder b, int l) {
    // Reached from with_dml_statement_2 after with_clause has been parsed. nextTokenIs guarantees
    // DELETE is next and delete_statement_inner pins on it, so once past the check this rule
    // reports success and the TSQL_DELETE_STATEMENT node is completed.
    if (!recursion_guard_(b, l, "delete_statement_left")) return false;
    if (!nextTokenIs(b, TSQL_DELETE)) return false;
    Marker m = enter_section_(b, l, _LEFT_, null);
    boolean r = delete_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_DELETE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (with_dml_statement | select_statement | insert_statement | bulk_insert_statement | merge_statement injected_parse_separator | update_statement | delete_statement)
  public static boolean dml_statement(PsiBuilder b, int l) {
    // Alternatives are tried in the order written. with_dml_statement comes first because it alone
    // starts with WITH. select_statement has no early token check, but query_factor only proceeds
    // on '(' or SELECT. MERGE is the one statement that must be followed by ';'. A statement
    // beginning with any other keyword fails every nextTokenIs check without consuming, and
    // dml_statement returns false.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<dml statement>");
    boolean r = with_dml_statement(b, l + 1);
    if (!r) r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = bulk_insert_statement(b, l + 1);
    if (!r) r = dml_statement_4(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    exit_section_(b, l, m, TSQL_DML_STATEMENT, r, false, null);
    return r;
  }

  // merge_statement injected_parse_separator
  private static boolean dml_statement_4(PsiBuilder b, int l) {
    // Pinned once merge_statement succeeds, so a MERGE without its closing ';' is still kept as a
    // statement, with the separator reported as missing.
    if (!recursion_guard_(b, l, "dml_statement_4")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = merge_statement(b, l + 1);
    boolean p = r; // pin = 1
    r = r && injected_parse_separator(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // where (dmlCurrentOfPredicate | sqlExpr)
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    // The CURRENT OF form is tried first, so WHERE CURRENT OF c is not read as an expression; any
    // other condition goes to value_expression. Pinned at WHERE, so WHERE with no condition keeps
    // the TSQL_WHERE_CLAUSE node and reports the gap.
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    if (!nextTokenIs(b, TSQL_WHERE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_WHERE);
    boolean p = r; // pin = 1
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, TSQL_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  // dmlCurrentOfPredicate | sqlExpr
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dmlCurrentOfPredicate: CURRENT OF ((global? cursor_reference) | variable_reference)
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    Marker m = enter_section_(b);
    // Both tokens are required: for WHERE CURRENT = 1 the pair does not match, this section rolls
    // back, and dml_where_clause_1 tries the expression branch from the same position.
    boolean r = consumeTokens(b, 0, TSQL_CURRENT, TSQL_OF);
    r = r && dml_where_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (global? cursor_reference) | variable_reference
  private static boolean dml_where_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2")) return false;
    Marker m = enter_section_(b);
    // A cursor name, optionally after GLOBAL, is tried before a variable. For CURRENT OF GLOBAL c,
    // GLOBAL is consumed by the optional step and c becomes an SQL_CURSOR_REFERENCE. If the cursor
    // branch fails, its section rolls back, GLOBAL included, before the variable branch runs.
    boolean r = dml_where_clause_1_0_2_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // global? cursor_reference
  private static boolean dml_where_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = dml_where_clause_1_0_2_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // global?
  private static boolean dml_where_clause_1_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2_0_0")) return false;
    consumeToken(b, TSQL_GLOBAL);
    return true;
  }

  /* ********************************************************** */
  // !(reservedKeywordCondition | COMPUTE | CROSS | EXCEPT | FOR | FULL | GROUP | HAVING | INNER | INTERSECT | JOIN | LEFT | ON | OPTION | ORDER | OUTER | PIVOT | RIGHT | UNION | UNPIVOT | WHERE) statement_recover
  static boolean from_alias_condition(PsiBuilder b, int l) {
    // Guards a table alias: it fails when the next word begins another clause, join or set
    // operator, so FROM t JOIN u does not take JOIN as the alias of t and FROM t WHERE x does not
    // take WHERE. statement_recover from TsqlGeneratedParser must also succeed before the alias is
    // read.
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_alias_condition_0(b, l + 1);
    r = r && TsqlGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reservedKeywordCondition | COMPUTE | CROSS | EXCEPT | FOR | FULL | GROUP | HAVING | INNER | INTERSECT | JOIN | LEFT | ON | OPTION | ORDER | OUTER | PIVOT | RIGHT | UNION | UNPIVOT | WHERE)
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    boolean r;
    // The inner test's result is inverted, so this succeeds exactly when none of the listed words
    // is next; because the frame is a negative check, a matching keyword is not left consumed.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !from_alias_condition_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reservedKeywordCondition | COMPUTE | CROSS | EXCEPT | FOR | FULL | GROUP | HAVING | INNER | INTERSECT | JOIN | LEFT | ON | OPTION | ORDER | OUTER | PIVOT | RIGHT | UNION | UNPIVOT | WHERE
  private static boolean from_alias_condition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // reservedKeywordCondition is asked first, then each listed token in turn; the first hit makes
    // the whole negative check fail.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, TSQL_COMPUTE);
    if (!r) r = consumeTokenFast(b, TSQL_CROSS);
    if (!r) r = consumeTokenFast(b, TSQL_EXCEPT);
    if (!r) r = consumeTokenFast(b, TSQL_FOR);
    if (!r) r = consumeTokenFast(b, TSQL_FULL);
    if (!r) r = consumeTokenFast(b, TSQL_GROUP);
    if (!r) r = consumeTokenFast(b, TSQL_HAVING);
    if (!r) r = consumeTokenFast(b, TSQL_INNER);
    if (!r) r = consumeTokenFast(b, TSQL_INTERSECT);
    if (!r) r = consumeTokenFast(b, TSQL_JOIN);
    if (!r) r = consumeTokenFast(b, TSQL_LEFT);
    if (!r) r = consumeTokenFast(b, TSQL_ON);
    if (!r) r = consumeTokenFast(b, TSQL_OPTION);
    if (!r) r = consumeTokenFast(b, TSQL_ORDER);
    if (!r) r = consumeTokenFast(b, TSQL_OUTER);
    if (!r) r = consumeTokenFast(b, TSQL_PIVOT);
    if (!r) r = consumeTokenFast(b, TSQL_RIGHT);
    if (!r) r = consumeTokenFast(b, TSQL_UNION);
    if (!r) r = consumeTokenFast(b, TSQL_UNPIVOT);
    if (!r) r = consumeTokenFast(b, TSQL_WHERE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    // Pinned at FROM: a FROM followed by nothing usable keeps the TSQL_FROM_CLAUSE node and
    // reports the missing table. Used by SELECT through table_expression and by UPDATE and DELETE
    // for their join sources.
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, TSQL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_FROM);
    p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_primary (join_expression | pivoted_table_definition | unpivoted_table_definition)*
  static boolean from_table(PsiBuilder b, int l) {
    // Pinned on the first table: for a JOIN b ON x the table_primary reads a and one loop pass
    // reads the join; a following PIVOT part would be read by another pass. When table_primary
    // fails, nothing is pinned and the section rolls back.
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = table_primary(b, l + 1);
    p = r; // pin = 1
    r = r && from_table_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (join_expression | pivoted_table_definition | unpivoted_table_definition)*
  private static boolean from_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!from_table_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_table_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // join_expression | pivoted_table_definition | unpivoted_table_definition
  private static boolean from_table_1_0(PsiBuilder b, int l) {
    // The three alternatives start with different words: a join operator, PIVOT, or UNPIVOT. A
    // right side stops at ON, so in a JOIN b ON x JOIN c ON y the inner from_table for b ends at
    // ON, the outer join takes ON x, and the outer loop continues with JOIN c ON y.
    if (!recursion_guard_(b, l, "from_table_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_expression(b, l + 1);
    if (!r) r = pivoted_table_definition(b, l + 1);
    if (!r) r = unpivoted_table_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN RIGHT_PAREN
  static boolean grand_total(PsiBuilder b, int l) {
    // The empty grouping set (). Both tokens are required; '(' followed by anything else rolls
    // back, so the caller can still try a parenthesized list.
    if (!recursion_guard_(b, l, "grand_total")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GROUP BY ALL? group_by_item (COMMA group_by_item)* (WITH (CUBE | ROLLUP))?
  public static boolean group_by_clause(PsiBuilder b, int l) {
    // GROUP BY ALL a, b WITH ROLLUP: GROUP BY as a pair, ALL taken by the optional step, a by
    // group_by_item, ', b' by the loop, and WITH ROLLUP by the last step. After the pin every
    // later part runs, gated on p rather than r.
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, TSQL_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, TSQL_GROUP, TSQL_BY);
    p = r; // pin = 1
    r = r && report_error_(b, group_by_clause_2(b, l + 1));
    r = p && report_error_(b, group_by_item(b, l + 1)) && r;
    r = p && report_error_(b, group_by_clause_4(b, l + 1)) && r;
    r = p && group_by_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // ALL?
  private static boolean group_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_2")) return false;
    consumeToken(b, TSQL_ALL);
    return true;
  }

  // (COMMA group_by_item)*
  private static boolean group_by_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!group_by_clause_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "group_by_clause_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA group_by_item
  private static boolean group_by_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && group_by_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH (CUBE | ROLLUP))?
  private static boolean group_by_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_5")) return false;
    group_by_clause_5_0(b, l + 1);
    return true;
  }

  // WITH (CUBE | ROLLUP)
  private static boolean group_by_clause_5_0(PsiBuilder b, int l) {
    // Unpinned: a WITH followed by neither CUBE nor ROLLUP is rolled back, so a WITH that begins
    // the next statement stays unconsumed.
    if (!recursion_guard_(b, l, "group_by_clause_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && group_by_clause_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CUBE | ROLLUP
  private static boolean group_by_clause_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_5_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_CUBE);
    if (!r) r = consumeToken(b, TSQL_ROLLUP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // grouping_set_item | grouping_sets_spec | grand_total
  static boolean group_by_item(PsiBuilder b, int l) {
    // grouping_set_item refuses a leading GROUPING, so GROUPING SETS (...) reaches
    // grouping_sets_spec instead of being read as an expression; the empty () is the last resort,
    // used only when the earlier alternatives cannot read it.
    if (!recursion_guard_(b, l, "group_by_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grouping_set_item(b, l + 1);
    if (!r) r = grouping_sets_spec(b, l + 1);
    if (!r) r = grand_total(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // grand_total | grouping_set_item | grouping_set_item_list
  static boolean grouping_set(PsiBuilder b, int l) {
    // Inside GROUPING SETS, () is tested first. For (a, b), grand_total fails after '(' and rolls
    // back, grouping_set_item may read it as an expression, and otherwise grouping_set_item_list
    // reads it as a list.
    if (!recursion_guard_(b, l, "grouping_set")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grand_total(b, l + 1);
    if (!r) r = grouping_set_item(b, l + 1);
    if (!r) r = grouping_set_item_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (!GROUPING simple_group_by_item) | (ROLLUP | CUBE) composite_group_by_item_list
  static boolean grouping_set_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grouping_set_item_0(b, l + 1);
    if (!r) r = grouping_set_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !GROUPING simple_group_by_item
  private static boolean grouping_set_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grouping_set_item_0_0(b, l + 1);
    r = r && simple_group_by_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !GROUPING
  private static boolean grouping_set_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // consumeToken may advance here, but the negative frame gives the position back, so only the
    // truth of the test survives and the expression starts at the same token.
    r = !consumeToken(b, TSQL_GROUPING);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // (ROLLUP | CUBE) composite_group_by_item_list
  private static boolean grouping_set_item_1(PsiBuilder b, int l) {
    // ROLLUP (a, b) or CUBE (a, (b, c)). The keyword and its list are unpinned together, so ROLLUP
    // not followed by '(' rolls back and group_by_item goes on to its other alternatives.
    if (!recursion_guard_(b, l, "grouping_set_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grouping_set_item_1_0(b, l + 1);
    r = r && composite_group_by_item_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLLUP | CUBE
  private static boolean grouping_set_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ROLLUP);
    if (!r) r = consumeToken(b, TSQL_CUBE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN grouping_set_item (COMMA grouping_set_item)* RIGHT_PAREN
  static boolean grouping_set_item_list(PsiBuilder b, int l) {
    // Pinned at '(': a list of grouping items such as (a, ROLLUP (b, c)); a missing ')' is
    // reported without dropping the list.
    if (!recursion_guard_(b, l, "grouping_set_item_list")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, grouping_set_item(b, l + 1));
    r = p && report_error_(b, grouping_set_item_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA grouping_set_item)*
  private static boolean grouping_set_item_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grouping_set_item_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grouping_set_item_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA grouping_set_item
  private static boolean grouping_set_item_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r; // pin = 1
    r = r && grouping_set_item(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN grouping_set (COMMA grouping_set)* RIGHT_PAREN
  static boolean grouping_sets_list(PsiBuilder b, int l) {
    // The outer parenthesis of GROUPING SETS; each member is a grouping_set, so GROUPING SETS ((a,
    // b), a, ()) has three members.
    if (!recursion_guard_(b, l, "grouping_sets_list")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, grouping_set(b, l + 1));
    r = p && report_error_(b, grouping_sets_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA grouping_set)*
  private static boolean grouping_sets_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grouping_sets_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grouping_sets_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA grouping_set
  private static boolean grouping_sets_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r; // pin = 1
    r = r && grouping_set(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GROUPING SETS grouping_sets_list
  static boolean grouping_sets_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_spec")) return false;
    if (!nextTokenIs(b, TSQL_GROUPING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // GROUPING and SETS are read as a pair; the pin then keeps the rule even when the list that
    // follows is broken.
    r = consumeTokens(b, 1, TSQL_GROUPING, TSQL_SETS);
    p = r; // pin = 1
    r = r && grouping_sets_list(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, TSQL_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_HAVING);
    p = r; // pin = 1
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_HAVING_CLAUSE, r, p, null);
    return r || p;
  }
  // Called only after merge_statement in dml_statement_4. With no ';' next it returns at the
  // nextTokenIs check before opening a section, and the pinned caller reports the separator as
  // missing.
  static boolean injected_parse_separator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "injected_parse_separator")) return false;
    if (!nextTokenIs(b, TSQL_SEMICOLON)) return false;
    Marker m = enter_section_(b, l, 4, null);
    boolean r;
    r = consumeToken(b, TSQL_SEMICOLON);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // order_by_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Always succeeds. Because query_expression calls it after the UNION/EXCEPT loop, a final
    // ORDER BY attaches to the whole query_expression: in SELECT a FROM t UNION SELECT a FROM u
    // ORDER BY a, the ORDER BY belongs to the chain, not to the second SELECT.
    if (!recursion_guard_(b, l, "inner_table_op_tail")) return false;
    Marker m = enter_section_(b, l, 4, null);
    order_by_clause(b, l + 1);
    exit_section_(b, l, m, null, true, false, null);
    return true;
  }

  /* ********************************************************** */
  // insert_into_clause (output_clause)?
  //                    ( values_expression |
  //                      DEFAULT VALUES |
  //                      execute_statement |
  //                      query_expression (query_hints_options_clause)? )
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    // insert_into_clause returns true unless the recursion guard stops it, because its pin follows
    // the optional INTO, so this rule pins right away and yields a TSQL_DML_INSTRUCTION node even
    // for INSERT with a bad target. The source alternatives follow after an optional OUTPUT
    // clause.
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, "<insert dml instruction>");
    r = insert_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, insert_dml_instruction_1(b, l + 1));
    r = p && insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // ( output_clause )?
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    output_clause(b, l + 1);
    return true;
  }

  // values_expression |
  //                      DEFAULT VALUES |
  //                      execute_statement |
  //                      query_expression (query_hints_options_clause)?
  private static boolean insert_dml_instruction_2(PsiBuilder b, int l) {
    // VALUES is tested first, then DEFAULT VALUES as a token pair, then an EXEC statement through
    // TsqlDdlParsing, and a query last: INSERT t SELECT * FROM u and INSERT t (SELECT ...) both
    // reach insert_dml_instruction_2_3, where the query may carry its own OPTION clause.
    if (!recursion_guard_(b, l, "insert_dml_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = values_expression(b, l + 1);
    if (!r) r = parseTokens(b, 0, TSQL_DEFAULT, TSQL_VALUES);
    if (!r) r = TsqlDdlParsing.execute_statement(b, l + 1);
    if (!r) r = insert_dml_instruction_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_expression (query_hints_options_clause)?
  private static boolean insert_dml_instruction_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_expression(b, l + 1);
    r = r && insert_dml_instruction_2_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (query_hints_options_clause)?
  private static boolean insert_dml_instruction_2_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2_3_1")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // INTO? insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    boolean r, p;
    // The pin follows the optional INTO, which always succeeds, so INSERT INTO 5 and INSERT 5 both
    // keep this clause and report the bad target.
    Marker m = enter_section_(b, l, 0, null);
    r = insert_into_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // INTO?
  private static boolean insert_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause_0")) return false;
    consumeToken(b, TSQL_INTO);
    return true;
  }

  /* ********************************************************** */
  // !( '(' SELECT )
  static boolean insert_into_column_list_condition(PsiBuilder b, int l) {
    // Lets a column list follow the target only when the '(' does not open a SELECT. For INSERT t
    // (a, b) SELECT ... the check passes and column_list_as_ref_list reads (a, b); for INSERT t
    // (SELECT ...) it fails, the optional column part is skipped, and the '(' is left to the query
    // alternative. nextTokenIsFast rejects any token other than '(' at once.
    if (!recursion_guard_(b, l, "insert_into_column_list_condition")) return false;
    if (!nextTokenIsFast(b, TSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16, null);
    r = !insert_into_column_list_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // '(' SELECT
  private static boolean insert_into_column_list_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, TSQL_LEFT_PAREN);
    r = r && consumeToken(b, TSQL_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (rowset_function_limited | table reference)  table_hints_limited_with_options_clause ? ( insert_into_column_list_condition column_list_as_ref_list ) ?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    // Builds the TSQL_TABLE_COLUMN_LIST node: target, optional WITH hints, optional column list.
    // Only the first part can fail, since the other two are optional wrappers; when it fails the
    // section rolls back and the pinned insert_into_clause reports it.
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, "<insert into target>");
    r = insert_into_target_0(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    r = r && insert_into_target_2(b, l + 1);
    exit_section_(b, l, m, TSQL_TABLE_COLUMN_LIST, r, false, null);
    return r;
  }

  // rowset_function_limited | table reference
  private static boolean insert_into_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rowset_function_limited(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_hints_limited_with_options_clause ?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    table_hints_limited_with_options_clause(b, l + 1);
    return true;
  }

  // ( insert_into_column_list_condition column_list_as_ref_list ) ?
  private static boolean insert_into_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_2")) return false;
    insert_into_target_2_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_condition column_list_as_ref_list
  private static boolean insert_into_target_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_into_column_list_condition(b, l + 1);
    r = r && TsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // insert_statement_inner
  public static boolean insert_statement(PsiBuilder b, int l) {
    // Same wrapper shape as delete_statement, giving TSQL_INSERT_STATEMENT around the consumed
    // tokens whenever the inner rule succeeds or pins.
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, TSQL_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_statement_inner(b, l + 1);
    exit_section_(b, m, TSQL_INSERT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT ( top_clause )? insert_dml_instruction
  static boolean insert_statement_inner(PsiBuilder b, int l) {
    // Pinned at INSERT; TOP is optional, as in INSERT TOP (5) INTO t SELECT ..., and the
    // instruction part is always attempted once the keyword is seen.
    if (!recursion_guard_(b, l, "insert_statement_inner")) return false;
    if (!nextTokenIs(b, TSQL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, TSQL_INSERT);
    p = r; // pin = 1
    r = r && report_error_(b, insert_statement_inner_1(b, l + 1));
    r = p && insert_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( top_clause )?
  private static boolean insert_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // insert_statement_inner
  public static boolean insert_statement_left(PsiBuilder b, int l) {
    // The variant with_dml_statement_2 uses after a WITH clause; it gives the same
    // TSQL_INSERT_STATEMENT type as insert_statement.
    if (!recursion_guard_(b, l, "insert_statement_left")) return false;
    if (!nextTokenIs(b, TSQL_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 2, null);
    r = insert_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_INSERT_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // INTERSECT query_primary
  public static boolean intersect_expression(PsiBuilder b, int l) {
    // INTERSECT binds tighter than UNION and EXCEPT: query_factor loops intersect_expression, and
    // query_expression loops union_expression over whole query_factors, so A UNION B INTERSECT C
    // groups B INTERSECT C first. Pinned at INTERSECT, so a missing right side is reported rather
    // than rolled back.
    if (!recursion_guard_(b, l, "intersect_expression")) return false;
    if (!nextTokenIs(b, TSQL_INTERSECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 2, null);
    r = intersect_op(b, l + 1);
    p = r; // pin = 1
    r = r && query_primary(b, l + 1);
    exit_section_(b, l, m, TSQL_INTERSECT_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INTERSECT
  static boolean intersect_op(PsiBuilder b, int l) {
    // A single token needs no recursion guard or section; consumeToken leaves the builder
    // unchanged on a mismatch.
    return consumeToken(b, TSQL_INTERSECT);
  }

  /* ********************************************************** */
  // CROSS JOIN | CROSS APPLY | OUTER APPLY
  static boolean join2_op(PsiBuilder b, int l) {
    // CROSS JOIN, CROSS APPLY and OUTER APPLY take no ON condition, unlike the join_op forms. The
    // two CROSS pairs share their first token: for CROSS APPLY the CROSS JOIN pair fails and the
    // CROSS APPLY pair is tried from the same CROSS token.
    if (!recursion_guard_(b, l, "join2_op")) return false;
    if (!nextTokenIs(b, "", TSQL_CROSS, TSQL_OUTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, TSQL_CROSS, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_CROSS, TSQL_APPLY);
    if (!r) r = parseTokens(b, 0, TSQL_OUTER, TSQL_APPLY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    // Pinned at ON: an ON with no condition keeps the TSQL_JOIN_CONDITION_CLAUSE node and reports
    // the missing expression.
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, TSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, TSQL_ON);
    p = r; // pin = 1
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_JOIN_CONDITION_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ( join_op from_table join_condition_clause ) | ( join2_op table_primary )
  public static boolean join_expression(PsiBuilder b, int l) {
    // Two shapes: a join operator, a from_table and a required ON clause; or CROSS JOIN / APPLY
    // with a single table_primary and no ON. The right side of the first shape is a whole
    // from_table, so a JOIN b JOIN c ON x ON y nests the second join inside the first.
    if (!recursion_guard_(b, l, "join_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 2, "<join>");
    r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    exit_section_(b, l, m, TSQL_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  // join_op from_table join_condition_clause
  private static boolean join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = join_op(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, from_table(b, l + 1));
    // The ON clause is required after the pin; LEFT JOIN b with no ON still returns true and
    // reports the missing condition.
    r = p && join_condition_clause(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // join2_op table_primary
  private static boolean join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = join2_op(b, l + 1);
    p = r; // pin = 1
    // The right side is a table_primary, not a from_table, so a join written after CROSS APPLY
    // f(x) is picked up by the caller's loop rather than nested under the APPLY.
    r = r && table_primary(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LOOP | HASH | MERGE | REMOTE
  static boolean join_hint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_hint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LOOP);
    if (!r) r = consumeToken(b, TSQL_HASH);
    if (!r) r = consumeToken(b, TSQL_MERGE);
    if (!r) r = consumeToken(b, TSQL_REMOTE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INNER JOIN |
  //          LEFT OUTER JOIN |
  //          LEFT JOIN |
  //          RIGHT OUTER JOIN |
  //          RIGHT JOIN |
  //          FULL OUTER JOIN |
  //          FULL JOIN |
  //          JOIN |
  //          join_op_head join_hint JOIN
  static boolean join_op(PsiBuilder b, int l) {
    // Plain join forms are tried first, each as a fixed token run. A hinted join such as INNER
    // LOOP JOIN or LEFT OUTER HASH JOIN fails every plain form at the hint word and is read by
    // join_op_8 through join_op_head, join_hint and JOIN.
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, TSQL_INNER, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_LEFT, TSQL_OUTER, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_LEFT, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_RIGHT, TSQL_OUTER, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_RIGHT, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_FULL, TSQL_OUTER, TSQL_JOIN);
    if (!r) r = parseTokens(b, 0, TSQL_FULL, TSQL_JOIN);
    // Bare JOIN is tested after all prefixed forms; since it starts with a different token, its
    // place in the order does not change which form matches.
    if (!r) r = consumeToken(b, TSQL_JOIN);
    if (!r) r = join_op_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_op_head join_hint JOIN
  private static boolean join_op_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_head(b, l + 1);
    r = r && join_hint(b, l + 1);
    r = r && consumeToken(b, TSQL_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // INNER | ( LEFT | RIGHT | FULL ) OUTER?
  static boolean join_op_head(PsiBuilder b, int l) {
    // INNER alone, or LEFT, RIGHT or FULL with an optional OUTER; only the hinted join path uses
    // this head.
    if (!recursion_guard_(b, l, "join_op_head")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_INNER);
    if (!r) r = join_op_head_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( LEFT | RIGHT | FULL ) OUTER?
  private static boolean join_op_head_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_head_1_0(b, l + 1);
    r = r && join_op_head_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT | RIGHT | FULL
  private static boolean join_op_head_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LEFT);
    if (!r) r = consumeToken(b, TSQL_RIGHT);
    if (!r) r = consumeToken(b, TSQL_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // OUTER?
  private static boolean join_op_head_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head_1_1")) return false;
    consumeToken(b, TSQL_OUTER);
    return true;
  }

  /* ********************************************************** */
  // negative lookahead: !merge_alias_condition_0
  static boolean merge_alias_condition(PsiBuilder b, int l) {
    // Fails when USING or a reserved keyword is next, so in MERGE t USING s ON ... the word USING
    // is never taken as the target's alias. The result is the negation of merge_alias_condition_0.
    if (!recursion_guard_(b, l, "merge_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16, null);
    r = !merge_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reserved keyword condition | USING
  private static boolean merge_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, TSQL_USING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [AS] merge_alias_condition identifier
  public static boolean merge_alias_definition(PsiBuilder b, int l) {
    // In MERGE t AS tgt USING s the optional AS is taken, the condition passes, and tgt is the
    // identifier. In MERGE t USING s there is no AS, the condition fails on USING, the section
    // rolls back, and the optional wrapper in merge_into_clause still returns true.
    if (!recursion_guard_(b, l, "merge_alias_definition")) return false;
    Marker m = enter_section_(b, l, 2, "<merge alias definition>");
    boolean r;
    r = merge_alias_definition_0(b, l + 1);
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
    // merge_into_clause is pinned after its optional INTO, so it returns true and this rule pins
    // at once; the USING ... ON clause, any number of WHEN clauses, OUTPUT and OPTION follow in
    // that order, each still attempted after an earlier failure.
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    Marker m = enter_section_(b, l, 0, "<merge dml instruction>");
    boolean r, p;
    r = merge_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, using_on_clause(b, l + 1));
    r = p && report_error_(b, merge_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_3(b, l + 1)) && r;
    r = p && merge_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // merge_when_clause*
  private static boolean merge_dml_instruction_2(PsiBuilder b, int l) {
    // Reads WHEN clauses until one fails to start; each pinned WHEN consumes at least its keyword,
    // so the guard only ends a pass that moved nothing.
    if (!recursion_guard_(b, l, "merge_dml_instruction_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!merge_when_clause(b, l + 1)) break;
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
    // Has no recursion guard of its own; comma_list applies merge_hints_0_0 to each element
    // through merge_hints_0_0_parser_ and raises the level there.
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
    // A limited table hint is tried first; INDEX (...) is handled here because table_hint_limited
    // has no INDEX alternative.
    boolean r = table_hint_limited(b, l + 1);
    if (!r) r = merge_hints_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX '(' index_name_or_id (',' index_name_or_id)* ')'
  private static boolean merge_hints_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_hints_0_0_1")) return false;
    Marker m = enter_section_(b);
    // INDEX (ix1, ix2): unpinned, so INDEX without a complete parenthesized list rolls back
    // entirely and the comma_list element fails.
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
    // Pinned after the optional INTO, which always succeeds; the table reference is then reported
    // if missing, and the alias is optional. Example: MERGE INTO t WITH (HOLDLOCK) AS tgt.
    if (!recursion_guard_(b, l, "merge_into_clause")) return false;
    Marker m = enter_section_(b, l, 0, "<merge into clause>");
    boolean r, p;
    r = merge_into_clause_0(b, l + 1);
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
    // UPDATE SET ... is tried before DELETE; the nextTokenIs check admits only those two tokens
    // before the frame is opened.
    if (!recursion_guard_(b, l, "merge_matched_action_clause")) return false;
    if (!nextTokenIs(b, "<merge matched action clause>", TSQL_DELETE, TSQL_UPDATE)) return false;
    Marker m = enter_section_(b, l, 0, "<merge matched action clause>");
    boolean r;
    r = merge_matched_action_clause_0(b, l + 1);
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
    // Pinned at INSERT: INSERT (a, b) VALUES (1, 2) or INSERT DEFAULT VALUES; the column list is
    // optional and the source is required.
    if (!recursion_guard_(b, l, "merge_not_matched_action_clause")) return false;
    if (!nextTokenIs(b, TSQL_INSERT)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, TSQL_INSERT);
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
    if (!r) r = parseTokens(b, 0, TSQL_DEFAULT, TSQL_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // merge_statement_inner
  public static boolean merge_statement(PsiBuilder b, int l) {
    // Same wrapper shape as delete_statement and insert_statement, giving TSQL_MERGE_STATEMENT.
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
    // Pinned at MERGE; TOP is optional, as in MERGE TOP (10) INTO t USING s ON ..., and the
    // instruction is always attempted once MERGE is seen.
    if (!recursion_guard_(b, l, "merge_statement_inner")) return false;
    if (!nextTokenIs(b, TSQL_MERGE)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, TSQL_MERGE);
    p = r; // pin = 1
    r = r && report_error_(b, merge_statement_inner_1(b, l + 1));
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
    Marker m = enter_section_(b, l, 2, null);
    boolean r = merge_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_MERGE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // reference merge_with_options_clause?
  public static boolean merge_table_reference(PsiBuilder b, int l) {
    // Wraps the reference and its optional WITH hint list in one TSQL_TABLE_REFERENCE node;
    // unpinned, so a failed reference rolls back and merge_into_clause reports it.
    if (!recursion_guard_(b, l, "merge_table_reference")) return false;
    Marker m = enter_section_(b, l, 1, "<merge table reference>");
    boolean r;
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
    // Pinned at WHEN. The matched tail is tried first: it accepts MATCHED and NOT MATCHED BY
    // SOURCE, whose actions are UPDATE or DELETE, while NOT MATCHED and NOT MATCHED BY TARGET,
    // whose action is INSERT, are left to the second tail.
    if (!recursion_guard_(b, l, "merge_when_clause")) return false;
    if (!nextTokenIs(b, TSQL_WHEN)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, TSQL_WHEN);
    p = r; // pin = 1
    r = r && merge_when_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // merge_when_matched_tail|merge_when_not_matched_tail
  private static boolean merge_when_clause_1(PsiBuilder b, int l) {
    // For WHEN NOT MATCHED THEN INSERT ..., the first tail passes its NOT check, but its head
    // fails because THEN follows MATCHED instead of BY SOURCE; that head is the tail's pin, so the
    // tail rolls back and merge_when_not_matched_tail reads the clause.
    if (!recursion_guard_(b, l, "merge_when_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = merge_when_matched_tail(b, l + 1);
    if (!r) r = merge_when_not_matched_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // merget_when_matched_head (AND value_expression)? THEN merge_matched_action_clause
  static boolean merge_when_matched_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_matched_tail")) return false;
    if (!nextTokenIs(b, "", TSQL_MATCHED, TSQL_NOT)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = merget_when_matched_head(b, l + 1);
    p = r; // pin = 1
    // The extra condition is optional, as in WHEN MATCHED AND t.x > 0 THEN DELETE; a missing THEN
    // is reported while the action is still tried.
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
    // NOT and MATCHED must both be present; BY TARGET is optional and is matched only as a
    // complete pair.
    if (!recursion_guard_(b, l, "merge_when_not_matched_head")) return false;
    if (!nextTokenIs(b, TSQL_NOT)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, TSQL_NOT, TSQL_MATCHED);
    r = r && merge_when_not_matched_head_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BY TARGET)?
  private static boolean merge_when_not_matched_head_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_head_2")) return false;
    parseTokens(b, 0, TSQL_BY, TSQL_TARGET);
    return true;
  }

  /* ********************************************************** */
  // merge_when_not_matched_head (AND value_expression)? THEN merge_not_matched_action_clause
  static boolean merge_when_not_matched_tail(PsiBuilder b, int l) {
    // Pinned at the head, so after NOT MATCHED a missing THEN or INSERT action is reported instead
    // of rolled back.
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

  /**
   * Parsing rules of the T-SQL DML parser: merge clauses, named queries, ordering, output,
   * window and parenthesized table and query expressions.
   */
  /* ********************************************************** */
  // 'WITH' '(' merge_hints ')'
  static boolean merge_with_options_clause(PsiBuilder b, int l) {
    // Pinned at WITH: WITH (HOLDLOCK, INDEX (ix)) after a MERGE target; a missing list or ')' is
    // reported while the WITH stays consumed.
    if (!recursion_guard_(b, l, "merge_with_options_clause")) return false;
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_WITH);
    p = r;
    r = r && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
    r = p && report_error_(b, merge_hints(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'MATCHED' | 'NOT' 'MATCHED' 'BY' 'SOURCE'
  static boolean merget_when_matched_head(PsiBuilder b, int l) {
    // MATCHED alone, or the four-token run NOT MATCHED BY SOURCE; NOT MATCHED BY TARGET fails here
    // at TARGET and is left to the other tail.
    if (!recursion_guard_(b, l, "merget_when_matched_head")) return false;
    if (!nextTokenIs(b, "", TSQL_MATCHED, TSQL_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_MATCHED);
    if (!r) r = parseTokens(b, 0, TSQL_NOT, TSQL_MATCHED, TSQL_BY, TSQL_SOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // returning_expression
  static boolean named_query_body(PsiBuilder b, int l) {
    // Any DML statement can form a CTE body through returning_expression. On failure, the recover
    // rule passed to exit_section_ governs which following tokens are skipped before
    // named_query_definition looks for its ')'.
    if (!recursion_guard_(b, l, "named_query_body")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = returning_expression(b, l + 1);
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <<my_identifier>> [column_alias_list] 'as' '(' named_query_body ')'
  public static boolean named_query_definition(PsiBuilder b, int l) {
    // cte (a, b) AS (SELECT 1, 2): name, optional column aliases from TsqlDdlParsing, AS, and the
    // parenthesized body. Nothing is pinned here, so a definition missing AS or '(' rolls back
    // whole and the caller reports it.
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<named query definition>");
    r = parseIdentifier(b, l + 1);
    r = r && named_query_definition_1(b, l + 1);
    r = r && consumeToken(b, TSQL_AS);
    r = r && consumeToken(b, TSQL_LEFT_PAREN);
    r = r && named_query_body(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, l, m, TSQL_NAMED_QUERY_DEFINITION, r, false, null);
    return r;
  }

  // [column_alias_list]
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
    // The alias list is optional; the result of column_alias_list is ignored.
    TsqlDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // named_query_definition
  // (',' named_query_definition)*
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    // Pinned on the first definition; further definitions follow commas, each pinned at its comma,
    // so WITH a AS (...), with nothing after the comma reports the missing definition.
    if (!recursion_guard_(b, l, "named_query_definition_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = named_query_definition(b, l + 1);
    p = r;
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
    r = r && named_query_definition(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<my_table_reference>>
  public static boolean new_table_definition(PsiBuilder b, int l) {
    // Wraps the reference in TSQL_SYNONYM_DEFINITION as the table named after SELECT ... INTO; see
    // select_into_clause.
    if (!recursion_guard_(b, l, "new_table_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<new table definition>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, TSQL_SYNONYM_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '{' oj from_table '}'
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    // ODBC outer-join escape such as { oj a LEFT OUTER JOIN b ON x }. The braces are matched by
    // token text rather than type. The pin is set only after from_table, so a brace not followed
    // by oj and a table rolls back; after that point a missing '}' is reported.
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<oj join expression>");
    r = consumeToken(b, "{");
    r = r && consumeToken(b, TSQL_OJ);
    r = r && from_table(b, l + 1);
    p = r;
    r = r && consumeToken(b, "}");
    exit_section_(b, l, m, TSQL_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ('(' STRING ')')?
  static boolean opt_string(PsiBuilder b, int l) {
    // An optional parenthesized string such as ('row') after RAW, PATH, ROOT or XMLSCHEMA; it
    // always returns true and leaves the builder alone when the three-part sequence does not
    // match.
    if (!recursion_guard_(b, l, "opt_string")) return false;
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
    // @p UNKNOWN or @p = 5 inside OPTIMIZE FOR (...). Pinned after the variable, so a variable
    // followed by neither form is reported.
    if (!recursion_guard_(b, l, "optimize_for_variable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    p = r;
    r = r && optimize_for_variable_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // 'UNKNOWN' | '=' value_expression
  private static boolean optimize_for_variable_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_for_variable_1")) return false;
    Marker m = enter_section_(b);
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
    // ORDER and BY are read as a pair; the list is pinned on its first item, and each later item
    // is pinned at its comma.
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, TSQL_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, TSQL_ORDER, TSQL_BY);
    p = r;
    r = r && order_expression_list(b, l + 1);
    exit_section_(b, l, m, TSQL_ORDER_BY_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression asc_desc?
  static boolean order_expression(PsiBuilder b, int l) {
    // An expression with an optional ASC or DESC; unpinned, so a failed expression rolls back and
    // the enclosing list reports it.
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
    r = r && order_expression(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'OUTPUT' select_target_list ('INTO' table_reference column_list_as_ref_list?)?
  public static boolean output_clause(PsiBuilder b, int l) {
    // OUTPUT inserted.id, deleted.name INTO audit (id, name): select_target_list reads the
    // outputs, then the optional INTO part. The node type is TSQL_RETURNING_CLAUSE. Pinned at
    // OUTPUT, so a bad target list is reported while the INTO part is still tried.
    if (!recursion_guard_(b, l, "output_clause")) return false;
    if (!nextTokenIs(b, TSQL_OUTPUT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_OUTPUT);
    p = r;
    r = r && report_error_(b, select_target_list(b, l + 1));
    r = p && output_clause_2(b, l + 1) && r;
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
    // Unpinned: INTO without a following table reference rolls back, INTO included, so the
    // optional wrapper leaves it for the caller.
    if (!recursion_guard_(b, l, "output_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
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
    // OVER (PARTITION BY a, b ORDER BY c); both inner parts are optional, so OVER () is accepted.
    // Pinned at OVER, with each later part gated on p.
    if (!recursion_guard_(b, l, "over_clause")) return false;
    if (!nextTokenIs(b, TSQL_OVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_OVER);
    p = r;
    r = r && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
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
    // PARTITION and BY must both appear and be followed by at least one expression, or the whole
    // PARTITION part rolls back.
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
    // A parenthesized query such as (SELECT a FROM t) inside a query chain; query_primary reaches
    // it when simple_query_expression fails on '('.
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parenthesized_query_item(b, l + 1));
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, TSQL_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // query_expression
  static boolean parenthesized_query_item(PsiBuilder b, int l) {
    // Same recovery arrangement as named_query_body, so the ')' check in
    // parenthesized_query_expression starts after any tokens the recover rule skipped.
    if (!recursion_guard_(b, l, "parenthesized_query_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_expression(b, l + 1);
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' parenthesized_table_item ')'
  public static boolean parenthesized_table_expression(PsiBuilder b, int l) {
    // A parenthesized source in FROM: (VALUES (1), (2)) AS v (a), (SELECT ...) AS q, or (a JOIN b
    // ON x). Pinned at '(' so a bad body is reported rather than retried as another table form.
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
    // Tried in order: VALUES, a query, a non-SELECT statement, and finally joined tables. For (a
    // JOIN b ON x) the first three fail without consuming, since query_factor needs '(' or SELECT
    // and each statement rule needs its keyword, so from_table reads it.
    if (!recursion_guard_(b, l, "parenthesized_table_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = values_expression(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    if (!r) r = parenthesized_table_item_2(b, l + 1);
    if (!r) r = from_table(b, l + 1);
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  // Adapter passed to exit_section_ as the recover rule of the parenthesized items and CTE bodies.
  static final Parser paren_semicolon_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return TsqlGeneratedParser.paren_semicolon_recover(b_, l_ + 1);
    }
  };

  // !(SELECT | WITH) returning_expression
  private static boolean parenthesized_table_item_2(PsiBuilder b, int l) {
    // The guard excludes SELECT and WITH, which query_expression already handled in the previous
    // alternative, so SELECT and WITH statements never reach returning_expression from here, while
    // INSERT, UPDATE, DELETE and MERGE do.
    if (!recursion_guard_(b, l, "parenthesized_table_item_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_table_item_2_0(b, l + 1);
    r = r && returning_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(SELECT | WITH)
  private static boolean parenthesized_table_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_item_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !parenthesized_table_item_2_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // SELECT | WITH
  private static boolean parenthesized_table_item_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_item_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_SELECT);
    if (!r) r = consumeToken(b, TSQL_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR column_reference IN column_definition_in_type_list
  static boolean pivoted_for_clause(PsiBuilder b, int l) {
    // FOR col IN (a, b, c): the pivot column reference, then each output column as a definition.
    // Pinned at FOR, so a missing IN or list is reported.
    if (!recursion_guard_(b, l, "pivoted_for_clause")) return false;
    if (!nextTokenIs(b, TSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_FOR);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
    r = p && report_error_(b, consumeToken(b, TSQL_IN)) && r;
    r = p && column_definition_in_type_list(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' aggregate_call pivoted_for_clause ')'
  static boolean pivot_clause(PsiBuilder b, int l) {
    // (SUM(amount) FOR year IN (y1, y2)); aggregate_call requires one of AVG, COUNT, MAX, MIN or
    // SUM, so any other function here is reported.
    if (!recursion_guard_(b, l, "pivot_clause")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, aggregate_call(b, l + 1));
    r = p && report_error_(b, pivoted_for_clause(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PIVOT pivot_clause AS? identifier
  public static boolean pivoted_table_definition(PsiBuilder b, int l) {
    // Attached after a table in from_table's loop; the _LEFT_ frame makes the node enclose the
    // table that precedes PIVOT. The alias after the optional AS is required: t PIVOT (...) AS p.
    if (!recursion_guard_(b, l, "pivoted_table_definition")) return false;
    if (!nextTokenIs(b, TSQL_PIVOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = consumeToken(b, TSQL_PIVOT);
    p = r; // pin = 1
    r = r && report_error_(b, pivot_clause(b, l + 1));
    r = p && report_error_(b, pivoted_table_definition_2(b, l + 1)) && r;
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_PIVOTED_TABLE_DEFINITION, r, p, null);
    return r || p;
  }

  // AS?
  private static boolean pivoted_table_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivoted_table_definition_2")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // select_alias_condition identifier '=' value_expression
  public static boolean prefix_alias_definition(PsiBuilder b, int l) {
    // total = a + b in a select list. select_target tries this first; in SELECT x FROM t the
    // identifier x matches but '=' does not, so the section rolls back and the item is read as a
    // plain expression. select_alias_condition keeps FROM, INTO, ORDER and reserved words from
    // being taken as the name.
    if (!recursion_guard_(b, l, "prefix_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<prefix alias definition>");
    r = select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_PREFIX_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (!isOn(WITH) with_clause)? query_factor union_expression* inner_table_op_tail compute_clause? select_for_clause?
  public static boolean query_expression(PsiBuilder b, int l) {
    // A query chain: optional WITH, a query_factor, any UNION/EXCEPT parts, optional ORDER BY,
    // COMPUTE and FOR. The pin is the query_factor, so a WITH clause that parsed before a failing
    // factor is rolled back with the rest.
    if (!recursion_guard_(b, l, "query_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<query expression>");
    r = query_expression_0(b, l + 1);
    r = r && query_factor(b, l + 1);
    p = r; // pin = query_factor
    r = r && report_error_(b, query_expression_2(b, l + 1));
    // inner_table_op_tail always returns true, so report_error_ has nothing to record; ORDER BY
    // errors come from inside order_by_clause.
    r = p && report_error_(b, inner_table_op_tail(b, l + 1))&& r;
    r = p && report_error_(b, query_expression_4(b, l + 1)) && r;
    r = p && query_expression_5(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // (!isOn(WITH) with_clause)?
  private static boolean query_expression_0(PsiBuilder b, int l) {
    // Always true: the WITH part is only attempted, and its result is dropped.
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    query_expression_0_0(b, l + 1);
    return true;
  }

  // !isOn(WITH) with_clause
  private static boolean query_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // When the "WITH" flag is on, query_expression_0_0_0 fails, so with_clause is never attempted
    // and the query starts at query_factor.
    r = query_expression_0_0_0(b, l + 1);
    r = r && with_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !isOn(WITH)
  private static boolean query_expression_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // isOn reads the flag named "WITH", which with_dml_statement sets with setOn before its
    // statement and clears with clearOn after it.
    r = !isOn(b, l + 1, "WITH");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // union_expression*
  private static boolean query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Each UNION or EXCEPT pass wraps what came before; the guard ends the loop if a pass
      // reports success without moving.
      if (!union_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_expression_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // compute_clause?
  private static boolean query_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_4")) return false;
    compute_clause(b, l + 1);
    return true;
  }

  // select_for_clause?
  private static boolean query_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_5")) return false;
    select_for_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // query_primary intersect_expression*
  static boolean query_factor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor")) return false;
    // Only '(' and SELECT can start a factor; any other token fails here before a section is
    // opened.
    if (!nextTokenIs(b, "", TSQL_LEFT_PAREN, TSQL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_primary(b, l + 1);
    p = r; // pin = 1
    r = r && query_factor_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // intersect_expression*
  private static boolean query_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!intersect_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_factor_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // One of the query hints, among them:
  //     (HASH | ORDER) GROUP
  //     | (CONCAT | HASH | MERGE) UNION
  //     | (LOOP | MERGE | HASH) JOIN
  //     | FAST number
  //     | FORCE ORDER
  //     | MAXDOP number
  //     | OPTIMIZE FOR ('(' optimize_for_variable (',' optimize_for_variable)* ')' | UNKNOWN)
  //     | RECOMPILE
  //     | ROBUST PLAN
  //     | KEEPFIXED PLAN
  //     | KEEP PLAN
  //     | EXPAND VIEWS
  static boolean query_hint(PsiBuilder b, int l) {
    // Alternatives are tried in the order written. HASH starts three hints and MERGE two, so the
    // GROUP and UNION forms are unpinned and the JOIN form, tried after them, may pin. Single
    // keywords and fixed pairs are matched inline, and the first alternative that succeeds ends
    // the search.
    if (!recursion_guard_(b, l, "query_hint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_hint_0(b, l + 1);
    if (!r) r = query_hint_1(b, l + 1);
    if (!r) r = query_hint_2(b, l + 1);
    if (!r) r = query_hint_3(b, l + 1);
    // FORCE ORDER, ROBUST PLAN, KEEPFIXED PLAN, KEEP PLAN and EXPAND VIEWS are fixed token pairs
    // passed to parseTokens.
    if (!r) r = parseTokens(b, 1, TSQL_FORCE, TSQL_ORDER);
    if (!r) r = query_hint_5(b, l + 1);
    if (!r) r = query_hint_6(b, l + 1);
    if (!r) r = query_hint_7(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_RECOMPILE);
    if (!r) r = parseTokens(b, 1, TSQL_ROBUST, TSQL_PLAN);
    if (!r) r = parseTokens(b, 1, TSQL_KEEPFIXED, TSQL_PLAN);
    if (!r) r = parseTokens(b, 1, TSQL_KEEP, TSQL_PLAN);
    if (!r) r = parseTokens(b, 1, TSQL_EXPAND, TSQL_VIEWS);
    // MAXRECURSION, USE PLAN and TABLE HINT come last; each begins with its own keyword, so their
    // place in the order does not change which hint matches.
    if (!r) r = query_hint_13(b, l + 1);
    if (!r) r = query_hint_14(b, l + 1);
    if (!r) r = query_hint_15(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HASH | ORDER) GROUP
  private static boolean query_hint_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_0")) return false;
    boolean r;
    // Not pinned: when GROUP does not follow HASH or ORDER, the section rolls back and returns
    // false, so query_hint can still try HASH UNION or HASH JOIN.
    Marker m = enter_section_(b);
    r = query_hint_0_0(b, l + 1);
    r = r && consumeToken(b, TSQL_GROUP);
    exit_section_(b, m, null, r);
    return r;
  }

  // HASH | ORDER
  private static boolean query_hint_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_HASH);
    if (!r) r = consumeToken(b, TSQL_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CONCAT | HASH | MERGE) UNION
  private static boolean query_hint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_1")) return false;
    boolean r;
    // Not pinned, like query_hint_0: CONCAT, HASH or MERGE not followed by UNION is rolled back,
    // so the MERGE JOIN and HASH JOIN branch can still match.
    Marker m = enter_section_(b);
    r = query_hint_1_0(b, l + 1);
    r = r && consumeToken(b, TSQL_UNION);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONCAT | HASH | MERGE
  private static boolean query_hint_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_CONCAT);
    if (!r) r = consumeToken(b, TSQL_HASH);
    if (!r) r = consumeToken(b, TSQL_MERGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOOP | MERGE | HASH) JOIN
  private static boolean query_hint_2(PsiBuilder b, int l) {
    // Pinned after LOOP, MERGE or HASH: by the time this runs, HASH GROUP, HASH UNION and MERGE
    // UNION have already failed, so those words can only start a JOIN hint here, and a missing
    // JOIN is reported.
    if (!recursion_guard_(b, l, "query_hint_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_hint_2_0(b, l + 1);
    p = r; // pin = 1
    r = r && consumeToken(b, TSQL_JOIN);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // LOOP | MERGE | HASH
  private static boolean query_hint_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LOOP);
    if (!r) r = consumeToken(b, TSQL_MERGE);
    if (!r) r = consumeToken(b, TSQL_HASH);
    exit_section_(b, m, null, r);
    return r;
  }

  // FAST number
  private static boolean query_hint_3(PsiBuilder b, int l) {
    // FAST 10: pinned at FAST, so FAST without a number is reported rather than rolled back.
    if (!recursion_guard_(b, l, "query_hint_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_FAST);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // MAXDOP number
  private static boolean query_hint_5(PsiBuilder b, int l) {
    // MAXDOP 4, pinned the same way as FAST.
    if (!recursion_guard_(b, l, "query_hint_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_MAXDOP);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // OPTIMIZE FOR ('(' optimize_for_variable (',' optimize_for_variable)* ')' | UNKNOWN)
  private static boolean query_hint_6(PsiBuilder b, int l) {
    // OPTIMIZE FOR (@a = 1, @b UNKNOWN) or OPTIMIZE FOR UNKNOWN; OPTIMIZE and FOR are read as a
    // pair before the pin.
    if (!recursion_guard_(b, l, "query_hint_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, TSQL_OPTIMIZE, TSQL_FOR);
    p = r; // pin = 1
    r = r && query_hint_6_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // '(' optimize_for_variable (',' optimize_for_variable)* ')' | UNKNOWN
  private static boolean query_hint_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_6_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesized list is tried first; without '(' it fails without consuming, leaving
    // UNKNOWN to the second branch.
    r = query_hint_6_2_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_UNKNOWN);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' optimize_for_variable (',' optimize_for_variable)* ')'
  private static boolean query_hint_6_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_6_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r; // pin = 1
    // Each variable is pinned on itself, so a bad value is reported inside the list while the loop
    // and ')' are still tried.
    r = r && report_error_(b, optimize_for_variable(b, l + 1));
    r = p && report_error_(b, query_hint_6_2_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' optimize_for_variable)*
  private static boolean query_hint_6_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_6_2_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!query_hint_6_2_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_hint_6_2_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' optimize_for_variable
  private static boolean query_hint_6_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_6_2_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r; // pin = 1
    r = r && optimize_for_variable(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Adapter handed to parseAsTree by row_constructor_comma_expression; it raises the level by one
  // like a direct call.
  static final Parser comma_row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_row_constructor(b, l + 1);
    }
  };
  // Adapter that comma_list calls for each hint inside OPTION (...).
  static final Parser query_hint_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return query_hint(b, l + 1);
    }
  };

  // PARAMETERIZATION SIMPLE or PARAMETERIZATION FORCED, pinned at the keyword so a missing mode is
  // reported.
  private static boolean query_hint_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_7")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_PARAMETERIZATION);
    boolean p = r;
    r = r && query_hint_7_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean query_hint_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_7_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, TSQL_SIMPLE);
    if (!r) r = consumeToken(b, TSQL_FORCED);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXRECURSION 100; pinned at the keyword like FAST and MAXDOP.
  private static boolean query_hint_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_13")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_MAXRECURSION);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // USE PLAN followed by a string literal; USE and PLAN are read as a pair before the pin.
  private static boolean query_hint_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_14")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeTokens(b, 1, TSQL_USE, TSQL_PLAN);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // TABLE HINT (t, NOLOCK, INDEX (ix)): TABLE and HINT as a pair, then a parenthesized
  // table_hint_list. Each later part runs gated on p, so each missing piece is reported on its
  // own.
  private static boolean query_hint_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_15")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeTokens(b, 1, TSQL_TABLE, TSQL_HINT);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
    r = p && report_error_(b, table_hint_list(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // OPTION LEFT_PAREN comma_list<query_hint> RIGHT_PAREN
  public static boolean query_hints_options_clause(PsiBuilder b, int l) {
    // OPTION (RECOMPILE, MAXDOP 4): pinned at OPTION, each hint read through query_hint_parser_; a
    // missing '(' or ')' is reported while the clause is kept.
    if (!recursion_guard_(b, l, "query_hints_options_clause")) return false;
    if (!nextTokenIs(b, TSQL_OPTION)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, TSQL_OPTION);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
    r = p && report_error_(b, TsqlGeneratedParser.comma_list(b, l + 1, query_hint_parser_)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, TSQL_QUERY_HINTS_OPTIONS_CLAUSE, r, p, null);
    return r || p;
  }

  // simple_query_expression | parenthesized_query_expression
  static boolean query_primary(PsiBuilder b, int l) {
    // A plain SELECT is tried before a parenthesized query; both starting tokens pass the
    // nextTokenIs check.
    if (!recursion_guard_(b, l, "query_primary")) return false;
    if (!nextTokenIs(b, "", TSQL_LEFT_PAREN, TSQL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_statement_inner
  //                               | insert_statement_inner
  //                               | update_statement_inner
  //                               | delete_statement_inner
  //                               | merge_statement_inner
  public static boolean returning_expression(PsiBuilder b, int l) {
    // Used for CTE bodies and parenthesized table items. The inner rules give no node of their
    // own, so the whole statement becomes one TSQL_RETURNING_EXPRESSION. SELECT is tried first;
    // each later alternative fails at its keyword check unless its keyword is next.
    if (!recursion_guard_(b, l, "returning_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<returning expression>");
    r = select_statement_inner(b, l + 1);
    if (!r) r = insert_statement_inner(b, l + 1);
    if (!r) r = update_statement_inner(b, l + 1);
    if (!r) r = delete_statement_inner(b, l + 1);
    if (!r) r = merge_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_RETURNING_EXPRESSION, r, false, null);
    return r;
  }

  // value_paren_expression | value_expression
  static boolean row_constructor(PsiBuilder b, int l) {
    // (1, 'a') as a whole row is tried first through value_paren_expression; a single value such
    // as 5 falls back to value_expression.
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = TsqlExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Reads the ', row' repetitions after the first row, using parseAsTree with
  // comma_row_constructor_parser_; the _LEFT_ frame ties the result to the preceding first row.
  public static boolean row_constructor_comma_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_comma_expression")) return false;
    Marker m = enter_section_(b, l, _LEFT_, "<row constructor comma expression>");
    boolean r = parseAsTree(b, l + 1, comma_row_constructor_parser_);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // row_constructor_list_0 always succeeds without consuming, so the pin is set before the first
  // row: VALUES with no row is reported but still returns true. For VALUES (1, 2), (3, 4) the
  // first row is (1, 2) and the comma part reads ', (3, 4)'.
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = row_constructor_list_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, row_constructor(b, l + 1));
    r = p && row_constructor_list_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Consumes nothing and always succeeds; it exists only so that the pin of row_constructor_list
  // falls before the first row.
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  // row_constructor_comma_expression?
  private static boolean row_constructor_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list_2")) return false;
    row_constructor_comma_expression(b, l + 1);
    return true;
  }

  // &(OPENQUERY | OPENROWSET) database function
  static boolean rowset_function_limited(PsiBuilder b, int l) {
    // OPENQUERY(...) or OPENROWSET(...) as a DML target; the lookahead leaves the keyword for
    // parseDatabaseFunction, as in aggregate_call.
    if (!recursion_guard_(b, l, "rowset_function_limited")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rowset_function_limited_0(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // &rowset_function_limited_0_0
  private static boolean rowset_function_limited_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rowset_function_limited_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 8, null);
    r = rowset_function_limited_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // OPENQUERY
  //                             | OPENROWSET
  private static boolean rowset_function_limited_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rowset_function_limited_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_OPENQUERY);
    if (!r) r = consumeToken(b, TSQL_OPENROWSET);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reservedKeywordCondition | FROM | INTO | ORDER) statement_recover
  static boolean select_alias_condition(PsiBuilder b, int l) {
    // Guards select and prefix aliases: fails when FROM, INTO, ORDER or a reserved word is next,
    // so SELECT a FROM t does not read FROM as an alias of a. statement_recover must also pass.
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_alias_condition_0(b, l + 1);
    r = r && TsqlGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !select_alias_condition_0_0
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16, null);
    r = !select_alias_condition_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reservedKeywordCondition
  //                       | FROM
  //                       | INTO
  //                       | ORDER
  private static boolean select_alias_condition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, TSQL_FROM);
    if (!r) r = consumeTokenFast(b, TSQL_INTO);
    if (!r) r = consumeTokenFast(b, TSQL_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS? select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    // SELECT a AS x, b y FROM t gives two alias nodes; for a FROM t the condition fails at FROM
    // and the section rolls back, which the optional wrapper in select_target_1 turns into true.
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, TSQL_SELECT_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  // SELECT select_option? top_with_ties_select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    // SELECT DISTINCT TOP 5 WITH TIES a, b: pinned at SELECT, then optional ALL/DISTINCT, optional
    // TOP, and the target list, which is required.
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, TSQL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_SELECT);
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && report_error_(b, select_clause_2(b, l + 1)) && r;
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_SELECT_CLAUSE, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // top_with_ties_select_option?
  private static boolean select_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_2")) return false;
    top_with_ties_select_option(b, l + 1);
    return true;
  }

  // !<<isOn CURSOR_DEF>> FOR (BROWSE | select_for_xml_clause)
  public static boolean select_for_clause(PsiBuilder b, int l) {
    // FOR BROWSE or FOR XML ...; the pin counts the flag check and FOR. When CURSOR_DEF is on, the
    // check fails before FOR is consumed and the clause returns false, leaving FOR to the caller.
    if (!recursion_guard_(b, l, "select_for_clause")) return false;
    if (!nextTokenIs(b, TSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = select_for_clause_0(b, l + 1);
    r = r && consumeToken(b, TSQL_FOR);
    p = r; // pin = 2
    r = r && select_for_clause_2(b, l + 1);
    exit_section_(b, l, m, TSQL_SELECT_FOR_CLAUSE, r, p, null);
    return r || p;
  }

  // !<<isOn CURSOR_DEF>>
  private static boolean select_for_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16, null);
    r = !isOn(b, l + 1, "CURSOR_DEF");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // BROWSE | select_for_xml_clause
  private static boolean select_for_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BROWSE is a single token; anything else after FOR must be an XML clause, or the pinned
    // clause reports it.
    r = consumeToken(b, TSQL_BROWSE);
    if (!r) r = select_for_xml_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // XML xml_clause_content
  static boolean select_for_xml_clause(PsiBuilder b, int l) {
    // Pinned at XML, so FOR XML with an unknown mode is reported.
    if (!recursion_guard_(b, l, "select_for_xml_clause")) return false;
    if (!nextTokenIs(b, TSQL_XML)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_XML);
    p = r; // pin = 1
    r = r && xml_clause_content(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // INTO new_table_definition
  public static boolean select_into_clause(PsiBuilder b, int l) {
    // SELECT a INTO newtab FROM t: pinned at INTO, so INTO without a name is reported.
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    if (!nextTokenIs(b, TSQL_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_INTO);
    p = r; // pin = 1
    r = r && new_table_definition(b, l + 1);
    exit_section_(b, l, m, TSQL_SELECT_INTO_CLAUSE, r, p, null);
    return r || p;
  }

  // ALL | DISTINCT
  public static boolean select_option(PsiBuilder b, int l) {
    // Becomes a TSQL_SELECT_OPTION node; the nextTokenIs check keeps SELECT a from opening a
    // section for an absent option.
    if (!recursion_guard_(b, l, "select_option")) return false;
    if (!nextTokenIs(b, "", TSQL_ALL, TSQL_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ALL);
    if (!r) r = consumeToken(b, TSQL_DISTINCT);
    exit_section_(b, m, TSQL_SELECT_OPTION, r);
    return r;
  }

  // select_statement_inner
  public static boolean select_statement(PsiBuilder b, int l) {
    // No leading token check: dml_statement reaches it for any token, and query_factor rejects
    // anything but '(' or SELECT.
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<select statement>");
    r = select_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_SELECT_STATEMENT, r, false, null);
    return r;
  }

  // query_expression query_hints_options_clause?
  static boolean select_statement_inner(PsiBuilder b, int l) {
    // Pinned after the query, so a query with a broken OPTION clause is still a statement; the
    // OPTION clause itself is optional.
    if (!recursion_guard_(b, l, "select_statement_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_expression(b, l + 1);
    p = r; // pin = 1
    r = r && select_statement_inner_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // query_hints_options_clause?
  private static boolean select_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_inner_1")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  // select_statement_inner, as a left-bound select statement
  public static boolean select_statement_left(PsiBuilder b, int l) {
    // The variant with_dml_statement_2 uses after a WITH clause; it gives TSQL_SELECT_STATEMENT
    // like select_statement.
    if (!recursion_guard_(b, l, "select_statement_left")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<select statement left>");
    r = select_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_SELECT_STATEMENT, r, false, null);
    return r;
  }


  // prefix_alias_definition | select_target_1
  static boolean select_target(PsiBuilder b, int l) {
    // name = expr is tried before expr [AS alias]; prefix_alias_definition rolls itself back when
    // no '=' follows, so SELECT x FROM t falls through to select_target_1.
    if (!recursion_guard_(b, l, "select_target")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = prefix_alias_definition(b, l + 1);
    if (!r) r = select_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = TsqlExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // select_target select_target_list_1
  static boolean select_target_list(PsiBuilder b, int l) {
    // Pinned on the first target, so a select list needs at least one item; later items follow
    // commas.
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = select_target(b, l + 1);
    p = r;
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // select_target_list_1_0*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // TSQL_COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    // Pinned at the comma: in SELECT a, FROM t the comma is kept, the missing target is reported,
    // and the loop ends at FROM. clearVariants runs right after the comma.
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TsqlTypes.TSQL_COMMA);
    p = r;
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Target, operator, value: a = a + 1 or total *= 2. The target is read by parseSimpleExpression
  // and the pin follows it, so SET a with nothing after it still yields a TSQL_SET_ASSIGNMENT node
  // and reports the missing parts.
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<set assignment>");
    r = parseSimpleExpression(b, l + 1, 1);
    p = r;
    r = r && report_error_(b, compound_op_ext(b, l + 1));
    r = p && TsqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, TsqlTypes.TSQL_SET_ASSIGNMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TSQL_SET set_clause_body
  public static boolean set_clause(PsiBuilder b, int l) {
    // Pinned at SET; shared by UPDATE and by MERGE's WHEN MATCHED THEN UPDATE.
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, TSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_SET);
    p = r;
    r = r && set_clause_body(b, l + 1);
    exit_section_(b, l, m, TSQL_SET_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_assignment (TSQL_COMMA set_assignment)*
  static boolean set_clause_body(PsiBuilder b, int l) {
    // At least one assignment, then comma-separated ones; unpinned, so when the first assignment
    // fails the body rolls back and set_clause reports it.
    if (!recursion_guard_(b, l, "set_clause_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_assignment(b, l + 1);
    r = r && set_clause_body_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TSQL_COMMA set_assignment)*
  private static boolean set_clause_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_body_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_clause_body_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_clause_body_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // TSQL_COMMA set_assignment
  private static boolean set_clause_body_1_0(PsiBuilder b, int l) {
    // Unpinned step: a trailing comma before FROM or WHERE is rolled back and left unconsumed.
    if (!recursion_guard_(b, l, "set_clause_body_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_condition !TSQL_TABLESAMPLE
  static boolean simple_from_alias_condition(PsiBuilder b, int l) {
    // The table-alias guard plus a check that TABLESAMPLE is not next, so in t TABLESAMPLE (10
    // PERCENT) the word TABLESAMPLE is not read as an alias and tablesample_clause gets it.
    if (!recursion_guard_(b, l, "simple_from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_alias_condition(b, l + 1);
    r = r && simple_from_alias_condition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !TSQL_TABLESAMPLE
  private static boolean simple_from_alias_condition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_alias_condition_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeTokenFast(b, TSQL_TABLESAMPLE);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression
  static boolean simple_group_by_item(PsiBuilder b, int l) {
    // No recursion guard or section of its own; it forwards to value_expression.
    return TsqlExpressionParsing.value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // TSQL_LEFT_PAREN simple_group_by_item simple_group_by_item_list_2 TSQL_RIGHT_PAREN
  static boolean simple_group_by_item_list(PsiBuilder b, int l) {
    // (a, b) inside a composite ROLLUP or CUBE list; pinned at '(' so a missing ')' is reported.
    if (!recursion_guard_(b, l, "simple_group_by_item_list")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, simple_group_by_item(b, l + 1));
    r = p && report_error_(b, simple_group_by_item_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // simple_group_by_item_list_2_0*
  private static boolean simple_group_by_item_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_group_by_item_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!simple_group_by_item_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "simple_group_by_item_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // TSQL_COMMA simple_group_by_item
  private static boolean simple_group_by_item_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_group_by_item_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r;
    r = r && simple_group_by_item(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_clause select_into_clause? table_expression?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    // SELECT targets, optional INTO, then the optional FROM/WHERE/GROUP BY/HAVING part; pinned
    // after the SELECT clause, producing TSQL_SIMPLE_QUERY_EXPRESSION.
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, TSQL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = select_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, simple_query_expression_1(b, l + 1));
    r = p && simple_query_expression_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_SIMPLE_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // table_expression?
  private static boolean simple_query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_2")) return false;
    // table_expression always returns true, since its four parts are all optional.
    table_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // TSQL_AS? simple_from_alias_condition ID
  public static boolean simple_table_alias_definition(PsiBuilder b, int l) {
    // Alias for a plain table or function source: t AS x or t x; the _LEFT_ frame ties it to the
    // preceding source. No column list is allowed here, unlike table_alias_definition.
    if (!recursion_guard_(b, l, "simple_table_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<simple table alias definition>");
    r = simple_table_alias_definition_0(b, l + 1);
    r = r && simple_from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, TSQL_SIMPLE_TABLE_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // TSQL_AS?
  private static boolean simple_table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_table_alias_definition_0")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // TSQL_AS? from_alias_condition ID column_alias_list?
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    // Alias for a parenthesized source, with optional column names: (VALUES (1, 2)) AS v (a, b).
    // Uses from_alias_condition without the TABLESAMPLE check.
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && table_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, TSQL_TABLE_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // TSQL_AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  // column_alias_list?
  private static boolean table_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_3")) return false;
    TsqlDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // from_clause? where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<table expression>");
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    exit_section_(b, l, m, TSQL_TABLE_EXPRESSION, r, false, null);
    return r;
  }

  // from_clause?
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // TSQL_NOEXPAND? (INDEX table_hint_1_0_1 | FASTFIRSTROW|table_hint_1_2|FORCESCAN|HOLDLOCK|NOLOCK|NOWAIT|PAGLOCK|READCOMMITTEDLOCK|READCOMMITTED|READPAST|READUNCOMMITTED|REPEATABLEREAD|ROWLOCK|SERIALIZABLE|TABLOCKX|TABLOCK|UPDLOCK|XLOCK)
  static boolean table_hint(PsiBuilder b, int l) {
    // NOEXPAND INDEX (ix) or a single hint word. The optional NOEXPAND prefix always succeeds, so
    // the result depends on table_hint_1 alone.
    if (!recursion_guard_(b, l, "table_hint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_hint_0(b, l + 1);
    r = r && table_hint_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSQL_NOEXPAND?
  private static boolean table_hint_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0")) return false;
    consumeToken(b, TSQL_NOEXPAND);
    return true;
  }

  // INDEX table_hint_1_0_1 | FASTFIRSTROW|table_hint_1_2|FORCESCAN|HOLDLOCK|NOLOCK|NOWAIT|PAGLOCK|READCOMMITTEDLOCK|READCOMMITTED|READPAST|READUNCOMMITTED|REPEATABLEREAD|ROWLOCK|SERIALIZABLE|TABLOCKX|TABLOCK|UPDLOCK|XLOCK
  private static boolean table_hint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative starts with a different token type, so at most one matches;
    // READCOMMITTEDLOCK and READCOMMITTED are separate tokens, as are TABLOCKX and TABLOCK.
    r = table_hint_1_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_FASTFIRSTROW);
    if (!r) r = table_hint_1_2(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_FORCESCAN);
    if (!r) r = consumeToken(b, TSQL_HOLDLOCK);
    if (!r) r = consumeToken(b, TSQL_NOLOCK);
    if (!r) r = consumeToken(b, TSQL_NOWAIT);
    if (!r) r = consumeToken(b, TSQL_PAGLOCK);
    if (!r) r = consumeToken(b, TSQL_READCOMMITTEDLOCK);
    if (!r) r = consumeToken(b, TSQL_READCOMMITTED);
    if (!r) r = consumeToken(b, TSQL_READPAST);
    if (!r) r = consumeToken(b, TSQL_READUNCOMMITTED);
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

  // INDEX table_hint_1_0_1
  private static boolean table_hint_1_0(PsiBuilder b, int l) {
    // INDEX (ix1, ix2) or INDEX = (ix); unpinned, so INDEX with neither form rolls back.
    if (!recursion_guard_(b, l, "table_hint_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_INDEX);
    r = r && table_hint_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_hint_1_0_1_0 | table_hint_1_0_1_1
  private static boolean table_hint_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_hint_1_0_1_0(b, l + 1);
    if (!r) r = table_hint_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSQL_LEFT_PAREN index_name_or_id table_hint_1_0_1_0_2 TSQL_RIGHT_PAREN
  private static boolean table_hint_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && TsqlOtherParsing.index_name_or_id(b, l + 1);
    r = r && table_hint_1_0_1_0_2(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_hint_1_0_1_0_2_0*
  private static boolean table_hint_1_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1_0_1_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!table_hint_1_0_1_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_hint_1_0_1_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // TSQL_COMMA index_name_or_id
  private static boolean table_hint_1_0_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_1_0_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && TsqlOtherParsing.index_name_or_id(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '=' '(' index_name_or_id ')'
  private static boolean table_hint_1_0_1_1(PsiBuilder b, int l) {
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

  // FORCESEEK alone, or FORCESEEK (ix (a, b)) with an index and its columns; the parenthesized
  // part is optional.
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
    table_hint_1_2_1_0(b, l + 1);
    return true;
  }

  // '(' index_name_or_id column_list_as_ref_list ')'
  private static boolean table_hint_1_2_1_0(PsiBuilder b, int l) {
    // Unpinned: a parenthesis that does not hold an index followed by a column list rolls back,
    // leaving FORCESEEK as a bare hint.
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

  // Adapter that comma_list calls for each element of a limited hint list.
  static final GeneratedParserUtilBase.Parser table_hint_limited_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_hint_limited(b, l + 1);
    }
  };

  // The smaller hint set used on INSERT, UPDATE and DELETE targets and in MERGE hints; single
  // tokens, each tried in turn, with no INDEX form.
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
    // TABLE HINT list body: the table reference first, then comma-separated hints. s plays the pin
    // role: once the reference matched, the rule returns true.
    if (!recursion_guard_(b, l, "table_hint_list")) return false;
    boolean r, s;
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
    // c is taken at the top of each pass here instead of after it; the guard compares against the
    // position before the pass either way.
    while (true) {
      int c = current_position_(b);
      if (!table_hint_list_1_0(b, l + 1)) break;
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
    s = r;
    r = r && table_hint(b, l + 1);
    exit_section_(b, l, m, null, r, s, null);
    return r || s;
  }

  static final GeneratedParserUtilBase.Parser table_hint_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_hint(b, l + 1);
    }
  };

  // WITH (ROWLOCK, UPDLOCK) after a DML target. Pinned at WITH, so a missing '(' or ')' is
  // reported while the clause is kept.
  static boolean table_hints_limited_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_limited_with_options_clause"))
      return false;
    if (!nextTokenIs(b, TSQL_WITH))
      return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_WITH);
    p = r;
    r = p && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
    r = p && report_error_(b, TsqlGeneratedParser.comma_list(b, l + 1, table_hint_limited_parser_)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (WITH | &('(' table_hint)) '(' table_hint (',' table_hint)* ')'
  static boolean table_hints_with_options_clause(PsiBuilder b, int l) {
    // Hints in FROM, with or without WITH: t WITH (NOLOCK) or t (NOLOCK). Without WITH, the
    // lookahead requires '(' followed by a hint, so t (a, b) is not taken as hints. The lookahead
    // leaves '(' in place, which is why the next step consumes it.
    if (!recursion_guard_(b, l, "table_hints_with_options_clause"))
      return false;
    if (!nextTokenIs(b, "", TSQL_LEFT_PAREN, TSQL_WITH))
      return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = table_hints_with_options_clause_0(b, l + 1);
    p = r;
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
    // _AND_ marks a positive lookahead: the tokens read inside are given back when the section
    // closes, so only the result remains.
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
    // Sources are tried in order: a table with hints right after it, a table-valued function call,
    // a table with optional alias, TABLESAMPLE and hints, a parenthesized source, and an ODBC
    // escape. The first form needs hints and rolls back for a bare t; the third then reads t with
    // its alias, so hints may come before or after the alias.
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
    table_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [DOUBLE_COLON] database function call
  public static boolean table_procedure_call_expression(PsiBuilder b, int l) {
    // Optional '::' prefix, then a call read by parseDatabaseFunction; the node is
    // TSQL_TABLE_EXPRESSION, and it may be followed by an alias and column aliases in
    // table_primary_1.
    if (!recursion_guard_(b, l, "table_procedure_call_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<table procedure call expression>");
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
    // One reference wrapped in TSQL_TABLE_REFERENCE; a failed reference rolls back and lets
    // table_primary try its next form.
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<table reference>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, TSQL_TABLE_REFERENCE, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TABLESAMPLE [SYSTEM] '(' number (PERCENT | ROWS)? ')' ...
  public static boolean tablesample_clause(PsiBuilder b, int l) {
    // TABLESAMPLE SYSTEM (10 PERCENT) REPEATABLE (42): pinned at TABLESAMPLE; every later part is
    // gated on p, so each missing piece is reported separately while the rest is still read.
    if (!recursion_guard_(b, l, "tablesample_clause")) return false;
    if (!nextTokenIs(b, TSQL_TABLESAMPLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_TABLESAMPLE);
    p = r;
    r = p && report_error_(b, tablesample_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, tablesample_clause_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, TSQL_RIGHT_PAREN)) && r;
    r = p && tablesample_clause_6(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_TABLESAMPLE_CLAUSE, r, p, null);
    return r || p;
  }

  // [SYSTEM]
  private static boolean tablesample_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_1")) return false;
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
    r = consumeToken(b, TSQL_PERCENT);
    if (!r) r = consumeToken(b, TSQL_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional REPEATABLE (seed) after the sample size; the wrapper always returns true.
  private static boolean tablesample_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_6")) return false;
    tablesample_clause_6_0(b, l + 1);
    return true;
  }

  /**
   * Parser rules for T-SQL data manipulation syntax.
   */
  // 'repeatable' '(' number ')'
  private static boolean tablesample_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // All four parts are required once REPEATABLE is seen; otherwise the whole group rolls back,
    // REPEATABLE included.
    r = consumeToken(b, TSQL_REPEATABLE);
    r = r && consumeToken(b, TSQL_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // TOP for INSERT, UPDATE, DELETE and MERGE: TOP (10) or TOP (10) PERCENT, with a full
  // value_expression as the count. Pinned at TOP.
  public static boolean top_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_clause")) return false;
    if (!nextTokenIs(b, TSQL_TOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_TOP);
    p = r;
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && top_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_TOP_CLAUSE, r, p, null);
    return r || p;
  }

  // TSQL_PERCENT?
  private static boolean top_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_clause_2")) return false;
    consumeToken(b, TSQL_PERCENT);
    return true;
  }

  /* ********************************************************** */
  // 'top' term 'percent'? ('with' 'ties')?
  public static boolean top_with_ties_clause(PsiBuilder b, int l) {
    // The SELECT form: TOP 5, TOP 5 PERCENT or TOP 5 WITH TIES; the count is read by parseTerm
    // rather than a full expression. It gives the same TSQL_TOP_CLAUSE type as top_clause.
    if (!recursion_guard_(b, l, "top_with_ties_clause")) return false;
    if (!nextTokenIs(b, TSQL_TOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_TOP);
    p = r;
    r = r && report_error_(b, parseTerm(b, l + 1));
    r = p && report_error_(b, top_with_ties_clause_2(b, l + 1)) && r;
    r = p && top_with_ties_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_TOP_CLAUSE, r, p, null);
    return r || p;
  }

  // TSQL_PERCENT?
  private static boolean top_with_ties_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_clause_2")) return false;
    consumeToken(b, TSQL_PERCENT);
    return true;
  }

  // ('with' 'ties')?
  private static boolean top_with_ties_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_clause_3")) return false;
    // parseTokens takes WITH only together with TIES, so a WITH followed by any other token stays
    // unconsumed.
    parseTokens(b, 0, TSQL_WITH, TSQL_TIES);
    return true;
  }

  /* ********************************************************** */
  // top_with_ties_clause
  public static boolean top_with_ties_select_option(PsiBuilder b, int l) {
    // Wraps the TSQL_TOP_CLAUSE from top_with_ties_clause in TSQL_TOP_WITH_TIES_SELECT_OPTION for
    // select_clause.
    if (!recursion_guard_(b, l, "top_with_ties_select_option")) return false;
    if (!nextTokenIs(b, TSQL_TOP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = top_with_ties_clause(b, l + 1);
    exit_section_(b, m, TSQL_TOP_WITH_TIES_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // union_op query_factor
  public static boolean union_expression(PsiBuilder b, int l) {
    // Each UNION/EXCEPT part is parsed with a _LEFT_ frame, so A UNION B EXCEPT C nests left to
    // right: the EXCEPT node encloses the UNION node. Pinned at the operator; the right side is a
    // query_factor, so it may carry its own INTERSECT chain.
    if (!recursion_guard_(b, l, "union_expression")) return false;
    if (!nextTokenIs(b, "<union expression>", TSQL_EXCEPT, TSQL_UNION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, "<union expression>");
    r = union_op(b, l + 1);
    p = r;
    r = r && query_factor(b, l + 1);
    exit_section_(b, l, m, TSQL_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'union' ('all')? | 'except'
  static boolean union_op(PsiBuilder b, int l) {
    // UNION with optional ALL, or EXCEPT; EXCEPT takes no ALL in this rule.
    if (!recursion_guard_(b, l, "union_op")) return false;
    if (!nextTokenIs(b, "", TSQL_EXCEPT, TSQL_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = union_op_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_EXCEPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'union' ('all')?
  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_UNION);
    r = r && union_op_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('all')?
  private static boolean union_op_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0_1")) return false;
    consumeToken(b, TSQL_ALL);
    return true;
  }

  /* ********************************************************** */
  // '(' column_definition_in_type unpivoted_for_clause ')'
  static boolean unpivot_clause(PsiBuilder b, int l) {
    // (amount FOR month IN (m1, m2)): the value column is a new definition, then the FOR clause;
    // pinned at '('.
    if (!recursion_guard_(b, l, "unpivot_clause")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, column_definition_in_type(b, l + 1));
    r = p && report_error_(b, unpivoted_for_clause(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'for' column_definition_in_type 'in' column_list_as_ref_list
  static boolean unpivoted_for_clause(PsiBuilder b, int l) {
    // FOR month IN (m1, m2): the name column is defined here, while the IN list refers to existing
    // columns through column_list_as_ref_list.
    if (!recursion_guard_(b, l, "unpivoted_for_clause")) return false;
    if (!nextTokenIs(b, TSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_FOR);
    p = r;
    r = r && report_error_(b, column_definition_in_type(b, l + 1));
    r = p && report_error_(b, consumeToken(b, TSQL_IN)) && r;
    r = p && column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'unpivot' unpivot_clause 'as'? table_alias
  public static boolean unpivoted_table_definition(PsiBuilder b, int l) {
    // Attached after a table like PIVOT; t UNPIVOT (...) AS u requires the alias after the
    // optional AS.
    if (!recursion_guard_(b, l, "unpivoted_table_definition")) return false;
    if (!nextTokenIs(b, TSQL_UNPIVOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = consumeToken(b, TSQL_UNPIVOT);
    p = r;
    r = r && report_error_(b, unpivot_clause(b, l + 1));
    r = p && report_error_(b, unpivoted_table_definition_2(b, l + 1)) && r;
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_UNPIVOTED_TABLE_DEFINITION, r, p, null);
    return r || p;
  }

  // 'as'?
  private static boolean unpivoted_table_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivoted_table_definition_2")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // (rowset_function_limited | table_reference table_hints_limited_with_options_clause?)  set_clause output_clause? from_clause? dml_where_clause? query_hints_options_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    // UPDATE t WITH (ROWLOCK) SET a = 1 OUTPUT deleted.a FROM t JOIN u ON t.id = u.id WHERE u.x =
    // 0 OPTION (MAXDOP 1). Pinned after the target, so a missing SET is reported and each later
    // clause is still tried.
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<update dml instruction>");
    r = update_dml_instruction_0(b, l + 1);
    p = r;
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_4(b, l + 1)) && r;
    r = p && update_dml_instruction_5(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // rowset_function_limited | table_reference table_hints_limited_with_options_clause?
  private static boolean update_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rowset_function_limited(b, l + 1);
    if (!r) r = update_dml_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference table_hints_limited_with_options_clause?
  private static boolean update_dml_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The target may be a table reference with optional limited hints; rowset functions were tried
    // first in update_dml_instruction_0.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && update_dml_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_hints_limited_with_options_clause?
  private static boolean update_dml_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0_1_1")) return false;
    table_hints_limited_with_options_clause(b, l + 1);
    return true;
  }

  // output_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    output_clause(b, l + 1);
    return true;
  }

  // from_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // dml_where_clause?
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // query_hints_options_clause?
  private static boolean update_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_5")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // update_statement_inner
  public static boolean update_statement(PsiBuilder b, int l) {
    // Same wrapper shape as the other statement rules, giving TSQL_UPDATE_STATEMENT.
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, TSQL_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_statement_inner(b, l + 1);
    exit_section_(b, m, TSQL_UPDATE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // TSQL_UPDATE top_clause? update_dml_instruction
  static boolean update_statement_inner(PsiBuilder b, int l) {
    // Pinned at UPDATE; TOP is optional, and the instruction is always attempted once the keyword
    // is seen.
    if (!recursion_guard_(b, l, "update_statement_inner")) return false;
    if (!nextTokenIs(b, TSQL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_UPDATE);
    p = r;
    r = r && report_error_(b, update_statement_inner_1(b, l + 1));
    r = p && update_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // top_clause?
  private static boolean update_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // update_statement_inner
  public static boolean update_statement_left(PsiBuilder b, int l) {
    // The variant with_dml_statement_2 uses after a WITH clause; same TSQL_UPDATE_STATEMENT type
    // as update_statement.
    if (!recursion_guard_(b, l, "update_statement_left")) return false;
    if (!nextTokenIs(b, TSQL_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = update_statement_inner(b, l + 1);
    exit_section_(b, l, m, TSQL_UPDATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'using' from_table 'on' value_expression
  public static boolean using_on_clause(PsiBuilder b, int l) {
    // USING src AS s ON s.id = t.id: from_table reads the source with any joins; ON is in
    // from_alias_condition's list, so it is not taken as the source alias. Pinned at USING.
    if (!recursion_guard_(b, l, "using_on_clause")) return false;
    if (!nextTokenIs(b, TSQL_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_USING);
    p = r;
    r = r && report_error_(b, from_table(b, l + 1));
    r = p && report_error_(b, consumeToken(b, TSQL_ON)) && r;
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_USING_ON_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression (',' value_expression) *
  static boolean value_exp_list(PsiBuilder b, int l) {
    // a, b, c for PARTITION BY; pinned on the first expression and at each comma.
    if (!recursion_guard_(b, l, "value_exp_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = value_expression(b, l + 1);
    p = r;
    r = r && value_exp_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' value_expression) *
  private static boolean value_exp_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_exp_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!value_exp_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "value_exp_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean value_exp_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_exp_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'values' row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    // VALUES (1, 2), (3, 4). row_constructor_list is pinned before its first row, so once VALUES
    // is consumed this rule succeeds, with errors reported for a missing row; the node is
    // TSQL_VALUES_EXPRESSION.
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, TSQL_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_VALUES);
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, TSQL_VALUES_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // empty element, consumes no tokens
  public static boolean variable_reference(PsiBuilder b, int l) {
    // Has no recursion guard and ignores both the level and the next token; it always completes
    // its node.
    Marker m = enter_section_(b);
    exit_section_(b, m, TSQL_VARIABLE_REFERENCE, true);
    return true;
  }

  /* ********************************************************** */
  public static boolean where_clause(PsiBuilder b, int l) {
    // WHERE for SELECT through table_expression: a plain expression only, with no CURRENT OF form
    // as in dml_where_clause. Pinned at WHERE.
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, TSQL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_WHERE);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, TSQL_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  // TSQL_WITH named_query_definition_list {elementType='TSQL_WITH_CLAUSE' pin=1}
  public static boolean with_clause(PsiBuilder b, int l) {
    // WITH a AS (SELECT 1), b AS (SELECT 2): pinned at WITH, then the definition list.
    if (!recursion_guard_(b, l, "with_clause")) return false;
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_WITH);
    p = r; // pin = TSQL_WITH
    r = r && named_query_definition_list(b, l + 1);
    exit_section_(b, l, m, TSQL_WITH_CLAUSE, r, p, null);
    return r || p;
  }

  // with_clause <<setOn "WITH">> (select_statement_left | insert_statement_left | merge_statement_left | update_statement_left | delete_statement_left) <<clearOn "WITH">>
  public static boolean with_dml_statement(PsiBuilder b, int l) {
    // Raises the "WITH" flag around the statement that follows a WITH clause, so query_expression
    // skips with_clause inside it. clearOn is gated on p rather than r, so it runs even when the
    // statement failed and the flag is not left on for later text. Each statement is a _left
    // variant tied to the WITH clause.
    if (!recursion_guard_(b, l, "with_dml_statement")) return false;
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = with_clause(b, l + 1);
    p = r; // pin = with_clause
    r = r && report_error_(b, setOn(b, l + 1, "WITH"));
    r = p && report_error_(b, with_dml_statement_2(b, l + 1)) && r;
    r = p && clearOn(b, l + 1, "WITH") && r;
    exit_section_(b, l, m, TSQL_WITH_DML_STATEMENT, r, p, null);
    return r || p;
  }

  // select_statement_left | insert_statement_left | merge_statement_left | update_statement_left | delete_statement_left
  private static boolean with_dml_statement_2(PsiBuilder b, int l) {
    // SELECT is tried first; each of the others checks its keyword before consuming.
    if (!recursion_guard_(b, l, "with_dml_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_statement_left(b, l + 1);
    if (!r) r = insert_statement_left(b, l + 1);
    if (!r) r = merge_statement_left(b, l + 1);
    if (!r) r = update_statement_left(b, l + 1);
    if (!r) r = delete_statement_left(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
within_group_clause ::= TSQL_WITHIN TSQL_GROUP TSQL_LEFT_PAREN order_by_clause TSQL_RIGHT_PAREN {elementType='TSQL_WITHIN_GROUP_CLAUSE'}
   */
  public static boolean within_group_clause(PsiBuilder b, int l) {
    // WITHIN GROUP (ORDER BY x): pinned on the WITHIN GROUP pair; each later part is gated on p.
    if (!recursion_guard_(b, l, "within_group_clause")) return false;
    if (!nextTokenIs(b, TSQL_WITHIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, TSQL_WITHIN, TSQL_GROUP);
    p = r;
    r = r && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
    r = p && report_error_(b, order_by_clause(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, TSQL_WITHIN_GROUP_CLAUSE, r, p, null);
    return r || p;
  }

  /*
xml_clause_content ::= (TSQL_RAW opt_string | TSQL_AUTO) xml_raw_directive_list
                  | TSQL_EXPLICIT (xml_common_directive | TSQL_XMLDATA)_list
                  | TSQL_PATH opt_string (',' (xml_common_directive | TSQL_ELEMENTS (TSQL_XSINIL | TSQL_ABSENT)?)_list)?
   */
  static boolean xml_clause_content(PsiBuilder b, int l) {
    // XML RAW, AUTO, EXPLICIT or PATH, each with its own directive list; the modes start with
    // different tokens, so at most one branch matches.
    if (!recursion_guard_(b, l, "xml_clause_content")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xml_clause_content_0(b, l + 1);
    if (!r) r = xml_clause_content_1(b, l + 1);
    if (!r) r = xml_clause_content_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TSQL_RAW opt_string | TSQL_AUTO) xml_raw_directive_list
  private static boolean xml_clause_content_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RAW may carry a row name, as in RAW('row'); AUTO takes none.
    r = xml_clause_content_0_0(b, l + 1);
    r = r && xml_clause_content_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSQL_RAW opt_string | TSQL_AUTO
  private static boolean xml_clause_content_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xml_clause_content_0_0_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_AUTO);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSQL_RAW opt_string
  private static boolean xml_clause_content_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_RAW);
    r = r && opt_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional comma list of xml_raw_directive
  private static boolean xml_clause_content_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_0_1")) return false;

    // The directive list is optional: comma_list's result is ignored and true is returned.
    TsqlGeneratedParser.comma_list(b, l + 1, xml_raw_directive_parser_);
    return true;
  }

  // TSQL_EXPLICIT (xml_common_directive | TSQL_XMLDATA)_list
  private static boolean xml_clause_content_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_EXPLICIT);
    r = r && xml_clause_content_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional comma list of (xml_common_directive | TSQL_XMLDATA)
  private static boolean xml_clause_content_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_1_1")) return false;

    // EXPLICIT allows the common directives plus XMLDATA, read the same optional way.
    TsqlGeneratedParser.comma_list(b, l + 1, xml_clause_content_1_1_0_0_parser_);
    return true;
  }

  // xml_common_directive | TSQL_XMLDATA
  private static boolean xml_clause_content_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xml_common_directive(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_XMLDATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSQL_PATH opt_string (',' comma_list)?
  private static boolean xml_clause_content_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PATH('p'), ROOT('r'), ELEMENTS XSINIL: the path name, then optionally a comma and a
    // directive list in which ELEMENTS may carry XSINIL or ABSENT.
    r = consumeToken(b, TSQL_PATH);
    r = r && opt_string(b, l + 1);
    r = r && xml_clause_content_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' comma_list)?
  private static boolean xml_clause_content_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2")) return false;

    xml_clause_content_2_2_0(b, l + 1);
    return true;
  }

  // ',' comma_list
  private static boolean xml_clause_content_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: a comma not followed by a valid directive list is rolled back, comma included.
    r = consumeToken(b, TSQL_COMMA);
    r = r && TsqlGeneratedParser.comma_list(b, l + 1, xml_clause_content_2_2_0_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // xml_common_directive | (TSQL_ELEMENTS (TSQL_XSINIL | TSQL_ABSENT)?)
  private static boolean xml_clause_content_2_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xml_common_directive(b, l + 1);
    if (!r) r = xml_clause_content_2_2_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ELEMENTS (XSINIL | ABSENT)?
  private static boolean xml_clause_content_2_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ELEMENTS);
    r = r && xml_clause_content_2_2_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (XSINIL | ABSENT)?
  private static boolean xml_clause_content_2_2_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0_1_0_1_1")) return false;

    xml_clause_content_2_2_0_1_0_1_1_0(b, l + 1);
    return true;
  }

  // XSINIL | ABSENT
  private static boolean xml_clause_content_2_2_0_1_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0_1_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_XSINIL);
    if (!r) r = consumeToken(b, TSQL_ABSENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
xml_common_directive ::= TSQL_BINARY TSQL_BASE64
                               | TSQL_TYPE
                               | TSQL_ROOT opt_string
   */
  static boolean xml_common_directive(PsiBuilder b, int l) {
    // BINARY BASE64, TYPE, or ROOT with an optional name; shared by all XML modes.
    if (!recursion_guard_(b, l, "xml_common_directive")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, TSQL_BINARY, TSQL_BASE64);
    if (!r) r = consumeToken(b, TSQL_TYPE);
    if (!r) r = xml_common_directive_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSQL_ROOT opt_string
  private static boolean xml_common_directive_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_common_directive_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ROOT);
    r = r && opt_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
xml_raw_directive ::=
  xml_common_directive
  | XMLDATA
  | TSQL_XMLSCHEMA opt_string
  | TSQL_ELEMENTS  (XSINIL | ABSENT)?
   */
  static boolean xml_raw_directive(PsiBuilder b, int l) {
    // The RAW and AUTO directive set: the common ones plus XMLDATA, XMLSCHEMA with an optional
    // string, and ELEMENTS with optional XSINIL or ABSENT.
    if (!recursion_guard_(b, l, "xml_raw_directive")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xml_common_directive(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_XMLDATA);
    if (!r) r = xml_raw_directive_2(b, l + 1);
    if (!r) r = xml_raw_directive_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSQL_XMLSCHEMA opt_string
  private static boolean xml_raw_directive_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_XMLSCHEMA);
    r = r && opt_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TSQL_ELEMENTS (XSINIL | ABSENT)?
  private static boolean xml_raw_directive_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ELEMENTS);
    r = r && xml_raw_directive_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (XSINIL | ABSENT)?
  private static boolean xml_raw_directive_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive_3_1")) return false;

    xml_raw_directive_3_1_0(b, l + 1);
    return true;
  }

  // XSINIL | ABSENT
  private static boolean xml_raw_directive_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_XSINIL);
    if (!r) r = consumeToken(b, TSQL_ABSENT);
    exit_section_(b, m, null, r);
    return r;
  }
  // Lambda adapters like the anonymous Parser classes above, each passing the level on raised by
  // one; they serve the comma_list calls in the XML rules.
  static final Parser xml_clause_content_1_1_0_0_parser_ = (b, l) -> xml_clause_content_1_1_0_0(b, l + 1);
  static final Parser xml_clause_content_2_2_0_1_0_parser_ = (b, l) -> xml_clause_content_2_2_0_1_0(b, l + 1);
  static final Parser xml_raw_directive_parser_ = (b, l) -> xml_raw_directive(b, l + 1);

}
