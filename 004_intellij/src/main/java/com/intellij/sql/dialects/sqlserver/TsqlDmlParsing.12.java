package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;

public class TsqlDmlParsing {

  // TSQL_WITH named_query_definition_list {elementType='TSQL_WITH_CLAUSE' pin=1}
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause")) return false;
    // Fails fast on the lookahead token, before a marker is created.
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_WITH);
    p = r; // pin = TSQL_WITH
    r = r && named_query_definition_list(b, l + 1);
    exit_section_(b, l, m, TSQL_WITH_CLAUSE, r, p, null);
    // Once WITH is consumed the result is true even if the definition list failed. The error is
    // reported inside TSQL_WITH_CLAUSE.
    return r || p;
  }

  // with_clause <<setOn "WITH">> (select_statement_left | insert_statement_left | merge_statement_left | update_statement_left | delete_statement_left) <<clearOn "WITH">>
  public static boolean with_dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_dml_statement")) return false;
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = with_clause(b, l + 1);
    p = r; // pin = with_clause
    // The "WITH" flag is set only after the WITH clause is consumed. The statement-left rules
    // below therefore see it only while parsing the body that follows a WITH.
    r = r && report_error_(b, setOn(b, l + 1, "WITH"));
    // Each following step runs only while the WITH clause is pinned, even after an earlier step
    // failed. Because of that, a bad statement body still gets parsed and reported inside this
    // node instead of rolling back.
    r = p && report_error_(b, with_dml_statement_2(b, l + 1)) && r;
    // Guarded only by p, so the "WITH" flag is cleared even when the statement body failed. Once
    // setOn has run, the flag cannot stay set past this rule.
    r = p && clearOn(b, l + 1, "WITH") && r;
    exit_section_(b, l, m, TSQL_WITH_DML_STATEMENT, r, p, null);
    // A pinned section returns true even if a later part failed. Callers then stop trying other
    // alternatives, and the error stays here.
    return r || p;
  }

  // select_statement_left | insert_statement_left | merge_statement_left | update_statement_left | delete_statement_left
  private static boolean with_dml_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_dml_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in this order and the first one that matches wins. If two of them
    // could start the same way, reordering them changes which one is picked.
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
    if (!recursion_guard_(b, l, "within_group_clause")) return false;
    if (!nextTokenIs(b, TSQL_WITHIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // WITH must be followed by GROUP for this rule to match. With pin 1, a WITHIN that is not
    // followed by GROUP is reported as an error rather than silently skipped.
    r = consumeTokens(b, 1, TSQL_WITHIN, TSQL_GROUP);
    p = r;
    // From here on the section is pinned. A missing parenthesis or ORDER BY is reported, and the
    // rest is still attempted.
    r = r && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN));
    r = p && report_error_(b, order_by_clause(b, l + 1)) && r;
    // The closing parenthesis is the last step, so it has no report_error_ wrapper. exit_section_
    // reports it when the section is pinned.
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, TSQL_WITHIN_GROUP_CLAUSE, r, p, null);
    // A matched WITHIN GROUP prefix makes this return true even if the parenthesised part is
    // broken.
    return r || p;
  }

  /*
xml_clause_content ::= (TSQL_RAW opt_string | TSQL_AUTO) xml_raw_directive_list
                  | TSQL_EXPLICIT (xml_common_directive | TSQL_XMLDATA)_list
                  | TSQL_PATH opt_string (',' (xml_common_directive | TSQL_ELEMENTS (TSQL_XSINIL | TSQL_ABSENT)?)_list)?
   */
  static boolean xml_clause_content(PsiBuilder b, int l) {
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

    // The directive list is optional, and its result is ignored. RAW or AUTO with no directives
    // after it still matches.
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

    // As with RAW, EXPLICIT may stand alone; an empty or failed list does not fail the branch.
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
    r = consumeToken(b, TSQL_PATH);
    r = r && opt_string(b, l + 1);
    r = r && xml_clause_content_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' comma_list)?
  private static boolean xml_clause_content_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2")) return false;

    // The comma and list are optional. Their failure is rolled back by the inner section and does
    // not fail PATH.
    xml_clause_content_2_2_0(b, l + 1);
    return true;
  }

  // ',' comma_list
  private static boolean xml_clause_content_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    // After a comma, at least the list call must succeed, or the comma is rolled back with it.
    r = r && TsqlGeneratedParser.comma_list(b, l + 1, xml_clause_content_2_2_0_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // xml_common_directive | (TSQL_ELEMENTS (TSQL_XSINIL | TSQL_ABSENT)?)
  private static boolean xml_clause_content_2_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Common directives are tried before ELEMENTS. Since ELEMENTS is not among them, the order
    // does not change which input matches.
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

    // The XSINIL/ABSENT suffix is optional. ELEMENTS alone is accepted.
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
    if (!recursion_guard_(b, l, "xml_common_directive")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means BINARY without BASE64 fails quietly and leaves nothing consumed, so the next
    // alternatives can still be tried.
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
    if (!recursion_guard_(b, l, "xml_raw_directive")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The common directives are tried first, and only then XMLDATA, XMLSCHEMA and ELEMENTS. RAW
    // and AUTO accept all four kinds, while EXPLICIT accepts only common directives and XMLDATA.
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

    // Same optional suffix as in the PATH directives; the result is ignored.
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

  /**
   * These lambdas let rules be passed to generic helpers such as comma_list. Each adds 1 to the
   * nesting level so recursion_guard_ still counts depth through the callback.
   */
  static final Parser bulk_insert_option_parser_ = (b, l) -> bulk_insert_option(b, l + 1);
  static final Parser comma_row_constructor_parser_ = (b, l) -> comma_row_constructor(b, l + 1);
  static final Parser merge_hints_0_0_parser_ = (b, l) -> merge_hints_0_0(b, l + 1);
  static final Parser paren_semicolon_recover_parser_ = (b, l) -> TsqlGeneratedParser.paren_semicolon_recover(b, l + 1);
  static final Parser query_hint_parser_ = (b, l) -> query_hint(b, l + 1);
  static final Parser table_hint_limited_parser_ = (b, l) -> table_hint_limited(b, l + 1);
  static final Parser table_hint_parser_ = (b, l) -> table_hint(b, l + 1);
  static final Parser xml_clause_content_1_1_0_0_parser_ = (b, l) -> xml_clause_content_1_1_0_0(b, l + 1);
  static final Parser xml_clause_content_2_2_0_1_0_parser_ = (b, l) -> xml_clause_content_2_2_0_1_0(b, l + 1);
  static final Parser xml_raw_directive_parser_ = (b, l) -> xml_raw_directive(b, l + 1);
}
