package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;

@SuppressWarnings({"SpellCheckingInspection"})
public class TsqlDmlParsing {

  // The shared Parser instance lets comma_list call bulk_insert_option for each element, with one
  // more nesting level for the recursion guard.
  static final GeneratedParserUtilBase.Parser bulk_insert_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return bulk_insert_option(b, l + 1);
    }
  };

  static boolean aggregate_call(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_call")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = aggregate_call_0(b, l + 1);
    // The aggregate name is not consumed here; the function parser reads it again as part of the
    // call.
    r = r && parseDatabaseFunction(b, l + 1, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // &aggregate name (look-ahead, consumes nothing)
  private static boolean aggregate_call_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_call_0")) return false;
    // The section is a look-ahead: the aggregate keyword is only checked and the builder is rolled
    // back, so parseDatabaseFunction starts at that keyword.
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
    // This quick check rejects any token other than ASC or DESC before a marker is opened.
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
    // The alternatives are tried in order and the first match wins; each one starts with its own
    // keyword, so the order does not change which option matches.
    r = bulk_insert_option_0(b, l + 1);
    // Flag options such as CHECK_CONSTRAINTS take no value and are single tokens.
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
    if (!recursion_guard_(b, l, "bulk_insert_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_BATCHSIZE);
    r = r && consumeToken(b, TSQL_OP_EQ);
    // The number is read with parseNumber, so an equals sign with nothing after it fails this
    // option and the next alternative is tried.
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
    r = consumeToken(b, TSQL_CODEPAGE);
    r = r && consumeToken(b, TSQL_OP_EQ);
    // String-valued options read their value with parseString and not parseNumber.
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
    r = consumeToken(b, TSQL_ORDER);
    // ORDER takes a column list with no equals sign, unlike the other valued options.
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
    if (!recursion_guard_(b, l, "bulk_insert_statement")) return false;
    // This cheap first-token check avoids opening a section for any statement that does not start
    // with BULK.
    if (!nextTokenIs(b, TSQL_BULK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Once BULK INSERT is consumed the rule is pinned: later failures report errors but the
    // statement node is still built, and true is returned so callers do not backtrack.
    r = consumeTokens(b, 2, TSQL_BULK, TSQL_INSERT);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // Each step after the pin runs even if an earlier one failed (p && ... && r), so parsing
    // continues past a missing table reference and every missing part gets its own error.
    r = p && report_error_(b, consumeToken(b, TSQL_FROM)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // The WITH clause is required here; without it r is false, but p keeps the statement node and
    // the result true.
    r = p && bulk_insert_with_options(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_BULK_INSERT_STATEMENT, r, p, null);
    // Returning r || p means a pinned partial parse counts as success, which stops alternative
    // statement rules from being tried on the same tokens.
    return r || p;
  }

  /**
   * WITH LEFT_PAREN comma_list(bulk_insert_option) RIGHT_PAREN
   */
  static boolean bulk_insert_with_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_with_options")) return false;
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && consumeToken(b, TSQL_LEFT_PAREN);
    // comma_list parses at least the first option; an empty WITH () fails this rule.
    r = r && TsqlGeneratedParser.comma_list(b, l + 1, bulk_insert_option_parser_);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * identifier
   */
  public static boolean column_definition_in_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_in_type")) return false;
    // Because the frame is named, a failure here is reported with that name rather than a token
    // list.
    Marker m = enter_section_(b, l, _NONE_, "<column definition in type>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    // An identifier is the whole column definition here; a failed parse is reported as "<column
    // definition in type>" expected.
    exit_section_(b, l, m, TSQL_COLUMN_DEFINITION_IN_TYPE, r, false, null);
    return r;
  }

  /**
   * LEFT_PAREN column_definition_in_type column_definition_in_type_list_2 RIGHT_PAREN {pin = 1}
   */
  static boolean column_definition_in_type_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_in_type_list")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    // Pinned on the opening parenthesis: when a column or closing parenthesis is missing, an error
    // is reported but the list is still treated as parsed.
    p = r; // pin = 1
    r = r && report_error_(b, column_definition_in_type(b, l + 1));
    r = p && report_error_(b, column_definition_in_type_list_2(b, l + 1)) && r;
    // The closing parenthesis is not wrapped in report_error_, so when it is missing,
    // exit_section_ reports the error.
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // column_definition_in_type_list_2_0 *
  private static boolean column_definition_in_type_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_in_type_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_definition_in_type_list_2_0(b, l + 1)) break;
      // The guard ends the loop if an iteration succeeded without moving forward, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "column_definition_in_type_list_2", c)) break;
      c = current_position_(b);
    }
    // Zero or more repetitions, so this always succeeds, including when the next token is not a
    // comma.
    return true;
  }

  // COMMA column_definition_in_type
  private static boolean column_definition_in_type_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_in_type_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COMMA);
    // After a comma the element is pinned: a comma with no following name reports an error but the
    // list goes on, so "(a, )" is still parsed as a list.
    p = r; // pin = 1
    r = r && column_definition_in_type(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * from_table (COMMA from_table) * {pin = 1}
   */
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    // Section kind 1 with a frame name is used so that error messages for this rule name "<comma
    // join expression>".
    Marker m = enter_section_(b, l, 1, "<comma join expression>");
    boolean r, p;
    r = from_table(b, l + 1);
    // Pinned on the first from_table: a single table with no commas already forms a
    // TSQL_JOIN_EXPRESSION node.
    p = r; // pin = 1
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, TSQL_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  // comma_join_expression_1_0 *
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      // The empty-element guard stops the loop if a COMMA from_table pass consumed nothing.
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
    // Pinned on the comma: a trailing comma with no table reports an error rather than undoing the
    // comma.
    p = r; // pin = 1
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

}
