package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

@SuppressWarnings({ "ArraysAsListWithZeroOrOneArgument",
        "BooleanMethodIsAlwaysInverted",
        "PointlessBooleanExpression",
        "UnnecessaryLocalVariable"})
public class MysqlDmlParsing {
  // HAVING value_expression
  public static boolean having_clause(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) {
      return false;
    }
    // This fast path makes a non-HAVING token fail without opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_HAVING)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_HAVING);
    p = r; // pin = 1
    // HAVING is the pin. Once it is consumed, a missing or broken expression still yields a
    // HAVING_CLAUSE node with an error, and the method returns true.
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_HAVING_CLAUSE, r, p, null);
    return r || p;
  }

  // TERMINATED BY string | [OPTIONALLY] ENCLOSED BY string | ESCAPED BY string
  public static boolean import_export_field_option(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_field_option")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<import export field option>");
    boolean r;
    // The three alternatives are tried in order, and each rolls back its own partial input on
    // failure. TERMINATED is tried first, but the keywords differ, so order does not change the
    // result.
    r = import_export_field_option_0(b, l + 1);
    if (!r) r = import_export_field_option_1(b, l + 1);
    if (!r) r = import_export_field_option_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_IMPORT_EXPORT_FIELD_OPTION, r, false, null);
    return r;
  }

  // TERMINATED BY string
  private static boolean import_export_field_option_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_field_option_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The argument 0 means no pin. If BY is missing after TERMINATED, the alternative fails and
    // rolls back instead of reporting an error.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_TERMINATED, MysqlTypes.MYSQL_BY);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [OPTIONALLY] ENCLOSED BY string
  private static boolean import_export_field_option_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_field_option_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = import_export_field_option_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_ENCLOSED, MysqlTypes.MYSQL_BY);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [OPTIONALLY]
  private static boolean import_export_field_option_1_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_field_option_1_0")) {
      return false;
    }
    // OPTIONALLY is optional, so its result is ignored. If ENCLOSED BY then fails, the enclosing
    // section rolls back any OPTIONALLY consumed here.
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_OPTIONALLY);
    return true;
  }

  // ESCAPED BY string
  private static boolean import_export_field_option_2(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_field_option_2")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_ESCAPED, MysqlTypes.MYSQL_BY);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STARTING BY string | TERMINATED BY string
  public static boolean import_export_line_option(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_line_option")) {
      return false;
    }
    // This is a fast reject when the next token is neither STARTING nor TERMINATED. The string is
    // the label shown in the expected-token error.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<import export line option>", MysqlTypes.MYSQL_STARTING, MysqlTypes.MYSQL_TERMINATED)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<import export line option>");
    boolean r;
    r = import_export_line_option_0(b, l + 1);
    if (!r) r = import_export_line_option_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_IMPORT_EXPORT_LINE_OPTION, r, false, null);
    return r;
  }

  // STARTING BY string
  private static boolean import_export_line_option_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_line_option_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_STARTING, MysqlTypes.MYSQL_BY);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TERMINATED BY string
  private static boolean import_export_line_option_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_line_option_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_TERMINATED, MysqlTypes.MYSQL_BY);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // This parses an optional FIELDS/COLUMNS option group followed by an optional LINES option
  // group, in that fixed order. LINES before FIELDS is not matched as one unit.
  static boolean import_export_options(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = import_export_options_0(b, l + 1);
    // The second group is tried only if the first returned true. import_export_options_0 always
    // does unless the recursion guard fails.
    r = r && import_export_options_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean import_export_options_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_0")) {
      return false;
    }
    // The FIELDS/COLUMNS group is optional. Its result is ignored, and a failed attempt is rolled
    // back inside import_export_options_0_0.
    import_export_options_0_0(b, l + 1);
    //noinspection SimplifiableIfStatement
    return true;
  }

  // (FIELDS | COLUMNS) field options
  private static boolean import_export_options_0_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_0_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = import_export_options_0_0_0(b, l + 1);
    r = r && import_export_options_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FIELDS | COLUMNS
  private static boolean import_export_options_0_0_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_0_0_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FIELDS);
    if (!r) {
      r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COLUMNS);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // field options
  private static boolean import_export_options_0_0_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_0_0_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // At least one field option is required after FIELDS/COLUMNS. If none is found, r is false,
    // the loop exits at once, and the whole (FIELDS|COLUMNS) group is rolled back by its caller.
    r = import_export_field_option(b, l + 1);
    // c records the position before each further iteration so the guard can detect progress.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!r) break;
      if (!import_export_field_option(b, l + 1)) break;
      // This stops the loop when an iteration consumed no tokens since position c. Without it, a
      // field option that matched empty input would spin forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "import_export_options_0_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean import_export_options_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_1")) {
      return false;
    }
    // The LINES group is optional in the same way. Because both optional parts always succeed,
    // import_export_options accepts empty input.
    import_export_options_1_0(b, l + 1);
    //noinspection SimplifiableIfStatement
    return true;
  }

  // LINES line options
  private static boolean import_export_options_1_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LINES);
    r = r && import_export_options_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // line options
  private static boolean import_export_options_1_0_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_export_options_1_0_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // At least one line option is required after LINES. Otherwise LINES itself is rolled back in
    // import_export_options_1_0.
    r = import_export_line_option(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!r) break;
      if (!import_export_line_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "import_export_options_1_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean index_hint_for_clause(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_for_clause")) {
      return false;
    }
    // FOR must be the next token. Otherwise the method fails without creating a marker or an
    // error.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_FOR)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FOR);
    // After FOR, the method returns true even if JOIN/ORDER BY/GROUP BY is missing; the error is
    // left in the tree instead of backtracking.
    p = r; // pin = 1
    r = r && index_hint_for_clause_1(b, l + 1);
    // No element type is passed, so this clause adds no node of its own to the tree. Its tokens
    // belong to the enclosing index hint option.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // JOIN | ORDER BY | GROUP BY
  private static boolean index_hint_for_clause_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_for_clause_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_JOIN);
    if (!r) {
      // ORDER and GROUP are each followed by BY. The argument 1 pins after the first token, so
      // "ORDER" without BY still counts as a match and the missing BY is reported.
      r = SqlGeneratedParserUtil.parseTokens(b, 1, MysqlTypes.MYSQL_ORDER, MysqlTypes.MYSQL_BY);
    }
    if (!r) {
      r = SqlGeneratedParserUtil.parseTokens(b, 1, MysqlTypes.MYSQL_GROUP, MysqlTypes.MYSQL_BY);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( USE index_key { [ FOR index_hint_for_clause ]
  //               { index_reference_list } } ) |
  //         ( IGNORE index_key [ FOR index_hint_for_clause ]
  //               { index_reference_list } ) |
  //         ( FORCE index_key [ FOR index_hint_for_clause ]
  //               { index_reference_list } )
  public static boolean index_hint_option(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<index hint option>");
    boolean r;
    r = index_hint_option_0(b, l + 1);
    if (!r) r = index_hint_option_1(b, l + 1);
    if (!r) r = index_hint_option_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_INDEX_HINT_OPTION, r, false, null);
    return r;
  }

  // USE index_key { [ FOR index_hint_for_clause ]
  //               { index_reference_list } }
  private static boolean index_hint_option_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_USE);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, index_key(b, l + 1));
    // Once USE is consumed (p is true) every later step still runs even if an earlier one failed,
    // so the parser can recover. The trailing "&& r" keeps the first failure in r without skipping
    // the remaining steps.
    r = p && SqlGeneratedParserUtil.report_error_(b, index_hint_option_0_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN)) && r;
    // For USE the reference list goes through index_hint_option_0_4, which always returns true. So
    // "USE INDEX ()" with an empty list is accepted, while IGNORE and FORCE below call
    // index_ref_list directly and report an error on an empty list.
    r = p && SqlGeneratedParserUtil.report_error_(b, index_hint_option_0_4(b, l + 1)) && r;
    // The closing paren is not wrapped in report_error_, unlike the steps before it. A missing
    // paren fails r but adds no separate error here; exit_section_ receives r=false with p=true.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // The method returns true whenever USE was consumed, even if the rest failed. Callers see a
    // match, so alternatives such as IGNORE and FORCE are never tried after USE.
    return r || p;
  }

  // [ FOR index_hint_for_clause ]
  private static boolean index_hint_option_0_2(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_0_2")) {
      return false;
    }
    index_hint_for_clause(b, l + 1);
    //noinspection SimplifiableIfStatement
    return true;
  }

  // { index_reference_list }
  private static boolean index_hint_option_0_4(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_0_4")) {
      return false;
    }
    index_ref_list(b, l + 1);
    //noinspection SimplifiableIfStatement
    return true;
  }

  // IGNORE index_key [ FOR index_hint_for_clause ]
  //               { index_reference_list } )
  private static boolean index_hint_option_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_IGNORE);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, index_key(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, index_hint_option_1_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN)) && r;
    // Unlike the USE branch, this calls index_ref_list directly. An empty list fails here and is
    // reported.
    r = p && SqlGeneratedParserUtil.report_error_(b, index_ref_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [ FOR index_hint_for_clause ]
  private static boolean index_hint_option_1_2(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_1_2")) {
      return false;
    }
    index_hint_for_clause(b, l + 1);
    //noinspection SimplifiableIfStatement
    return true;
  }

  // FORCE index_key [ FOR index_hint_for_clause ]
  //               { index_reference_list } )
  private static boolean index_hint_option_2(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_2")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FORCE);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, index_key(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, index_hint_option_2_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN)) && r;
    // This is the same direct index_ref_list call as IGNORE, so FORCE also needs at least one
    // index reference.
    r = p && SqlGeneratedParserUtil.report_error_(b, index_ref_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [ FOR index_hint_for_clause ]
  private static boolean index_hint_option_2_2(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_2_2")) {
      return false;
    }
    index_hint_for_clause(b, l + 1);
    //noinspection SimplifiableIfStatement
    return true;
  }

  // index_hint_option { [ , ] index_hint_option }
  static boolean index_hint_option_list(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_list")) {
      return false;
    }
    // This section is entered with modifier 4, unlike the 0 used elsewhere in this file. The
    // meaning of that flag belongs to SqlGeneratedParserUtil and is not defined in this file.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 4, null);
    boolean r, p;
    r = index_hint_option(b, l + 1);
    p = r; // pin = 1
    // The list rule is pinned on the first option. After one hint is parsed, the list counts as
    // matched even if the repeated tail reports problems.
    r = r && index_hint_option_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // { [ , ] index_hint_option }
  private static boolean index_hint_option_list_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_list_1")) {
      return false;
    }
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each repetition is an optional comma and then a hint option. Separate hints may follow one
      // another with or without commas.
      if (!index_hint_option_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_hint_option_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [ , ] index_hint_option
  private static boolean index_hint_option_list_1_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_list_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = index_hint_option_list_1_0_0(b, l + 1);
    // If no option follows a consumed comma, this section fails and the comma is rolled back. A
    // trailing comma is therefore left for the caller.
    r = r && index_hint_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ , ]
  private static boolean index_hint_option_list_1_0_0(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_hint_option_list_1_0_0")) {
      return false;
    }
    // The comma is optional, so its result is ignored.
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    return true;
  }

  static boolean index_key(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_key")) {
      return false;
    }
    // Either INDEX or KEY is accepted here. The empty label means this quick check adds no named
    // expectation.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MysqlTypes.MYSQL_INDEX, MysqlTypes.MYSQL_KEY)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_INDEX);
    if (!r) {
      r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_KEY);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean index_ref_list(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_ref_list")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<index ref list>");
    boolean r, p;
    // The first reference pins the list. After one index reference, a failure further along does
    // not undo the list node.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    p = r; // pin = 1
    r = r && index_ref_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // { index_reference_list_option }
  private static boolean index_ref_list_1(final PsiBuilder b, final int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_ref_list_1")) {
      return false;
    }
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each further item goes through index_ref_list_1_0. The loop ends on the first failure, and
      // an empty tail is fine.
      if (!index_ref_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_ref_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

}
