package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

// Rule methods of the MySQL DDL parser for column definitions, ON COMPLETION and ON SCHEDULE
// clauses, OR REPLACE, and the table options.
public class MysqlDdlParsing {

  /* ********************************************************** */
  // MAXVALUE | value_expression
  static boolean maxvalue_or_value(PsiBuilder b, int l) {
    // Returns false once the nesting level l exceeds the recursion limit, which bounds stack depth
    // on deeply nested input.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "maxvalue_or_value")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // MAXVALUE is tried before any expression, so that keyword is always taken as the bare
    // MAXVALUE form.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAXVALUE);
    if (!r) r = MysqlExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // column_name_condition <<_id>> type_element ( column_option )*
  static boolean meta_column_definition(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _id) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "meta_column_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = column_name_condition(b, l + 1);
    // _id is called at this rule's own level, not at l + 1, so it shares this rule's recursion
    // depth.
    r = r && _id.parse(b, l);
    // The rule commits once the name condition and the _id parser both succeed. After this point,
    // a bad type or option is reported as an error inside a column definition instead of making
    // the whole rule fail and roll back.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    // PRESERVE is still tried whenever the head was pinned, even if the type failed. r is read
    // last, so a missing type does not stop the column options from being parsed, and the result
    // still covers everything consumed.
    r = p && meta_column_definition_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // A pinned but incomplete match still returns true, so callers treat a column with a broken
    // type as a column and keep going.
    return r || p;
  }

  // ( column_option )*
  private static boolean meta_column_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "meta_column_definition_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!column_option(b, l + 1)) break;
      // This stops the loop when an option succeeded without consuming any token, which would
      // otherwise repeat forever at the same position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "meta_column_definition_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero or more options is valid, so the rule succeeds even when no option follows.
    return true;
  }

  /* ********************************************************** */
  // SHORT_REFERENCE (COMMA SHORT_REFERENCE ref_list_without_parens_condition)*
  static boolean no_parens_column_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_parens_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // The first reference pins the list. Once it matches, a broken tail is reported inside the
    // list instead of failing the rule.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r;
    // The tail loop always succeeds, so r becomes false only when the recursion guard trips.
    r = r && no_parens_column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA SHORT_REFERENCE ref_list_without_parens_condition)*
  private static boolean no_parens_column_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_parens_column_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // One repetition needs a comma, a reference and the condition check. If any of them fails,
      // the section rolls back the comma as well, leaving a trailing comma for the caller.
      if (!no_parens_column_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "no_parens_column_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA SHORT_REFERENCE ref_list_without_parens_condition
  private static boolean no_parens_column_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_parens_column_list_1_0")) return false;
    boolean r;
    // This plain section has no pin, so a repetition either matches fully or consumes nothing.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && ref_list_without_parens_condition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON COMPLETION NOT? PRESERVE
  public static boolean on_completion_preserve_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_completion_preserve_clause")) return false;
    // This is a cheap lookahead that returns false without opening a section when the next token
    // is not ON.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // With pin 1, the clause is committed as soon as ON is consumed. "ON" followed by anything
    // else then yields an error inside this clause rather than a plain failure.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, MYSQL_ON, MYSQL_COMPLETION);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, on_completion_preserve_clause_2(b, l + 1));
    // PRESERVE is still tried whenever the head was pinned. The NOT part is optional and always
    // succeeds, so only a missing PRESERVE makes r false here.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MYSQL_PRESERVE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_ON_COMPLETION_PRESERVE_CLAUSE, r, p, null);
    return r || p;
  }

  // NOT?
  private static boolean on_completion_preserve_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_completion_preserve_clause_2")) return false;
    // NOT is optional, so its absence is not a failure.
    SqlGeneratedParserUtil.consumeToken(b, MYSQL_NOT);
    return true;
  }

  /* ********************************************************** */
  // ON SCHEDULE schedule_clause
  public static boolean on_schedule_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_schedule_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // Pin 2 commits only after both ON and SCHEDULE match. A lone ON fails cleanly and is left for
    // other ON-led clauses, such as ON COMPLETION.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, MYSQL_ON, MYSQL_SCHEDULE);
    p = r;
    r = r && schedule_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_ON_SCHEDULE_CLAUSE, r, p, null);
    // Once pinned, a failed schedule_clause still produces a MYSQL_ON_SCHEDULE_CLAUSE node with
    // the error inside it.
    return r || p;
  }

  /* ********************************************************** */
  // (OR REPLACE)?
  static boolean or_replace_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "or_replace_clause")) return false;
    // With pin 0, OR and REPLACE must both match. A lone OR is rolled back, and the rule still
    // returns true because the clause is optional.
    SqlGeneratedParserUtil.parseTokens(b, 0, MYSQL_OR, MYSQL_REPLACE);
    return true;
  }

  /* ********************************************************** */
  // AUTO_INCREMENT eq_opt NUMBER_LITERAL
  //     | AVG_ROW_LENGTH eq_opt NUMBER_LITERAL
  //     | CHECKSUM eq_opt zero_one
  //     | COMMENT eq_opt STRING_LITERAL
  //     | CONNECTION eq_opt STRING_LITERAL
  //     | (DATA DIRECTORY) eq_opt STRING_LITERAL
  //     | DELAY_KEY_WRITE eq_opt zero_one
  //     | INDEX DIRECTORY eq_opt STRING_LITERAL
  //     | INSERT_METHOD eq_opt (NO | FIRST | LAST)
  //     | KEY_BLOCK_SIZE eq_opt NUMBER_LITERAL
  //     | MAX_ROWS eq_opt NUMBER_LITERAL
  //     | MIN_ROWS eq_opt NUMBER_LITERAL
  //     | PACK_KEYS eq_opt (DEFAULT | zero_one)
  //     | PASSWORD eq_opt STRING_LITERAL
  //     | ROW_FORMAT eq_opt (DEFAULT | DYNAMIC | FIXED | COMPRESSED | REDUNDANT | COMPACT)
  //     | UNION eq_opt LEFT_PAREN table_ref_list RIGHT_PAREN
  public static boolean other_table_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option")) return false;
    boolean r;
    // The label "<other table option>" is what error messages show as the expected item when no
    // alternative matches.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<other table option>");
    // This is an ordered choice: the first alternative that matches wins. Each alternative starts
    // with its own keyword, so at most one can match a given leading token.
    r = other_table_option_0(b, l + 1);
    if (!r) r = other_table_option_1(b, l + 1);
    if (!r) r = other_table_option_2(b, l + 1);
    if (!r) r = other_table_option_3(b, l + 1);
    if (!r) r = other_table_option_4(b, l + 1);
    if (!r) r = other_table_option_5(b, l + 1);
    if (!r) r = other_table_option_6(b, l + 1);
    if (!r) r = other_table_option_7(b, l + 1);
    if (!r) r = other_table_option_8(b, l + 1);
    if (!r) r = other_table_option_9(b, l + 1);
    if (!r) r = other_table_option_10(b, l + 1);
    if (!r) r = other_table_option_11(b, l + 1);
    if (!r) r = other_table_option_12(b, l + 1);
    if (!r) r = other_table_option_13(b, l + 1);
    if (!r) r = other_table_option_14(b, l + 1);
    if (!r) r = other_table_option_15(b, l + 1);
    // No pin here. A failed option rolls back entirely, and no MYSQL_OTHER_TABLE_OPTION node is
    // left behind.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_OTHER_TABLE_OPTION, r, false, null);
    return r;
  }

  // AUTO_INCREMENT eq_opt NUMBER_LITERAL
  private static boolean other_table_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_AUTO_INCREMENT);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AVG_ROW_LENGTH eq_opt NUMBER_LITERAL
  private static boolean other_table_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_AVG_ROW_LENGTH);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CHECKSUM eq_opt zero_one
  private static boolean other_table_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_CHECKSUM);
    r = r && eq_opt(b, l + 1);
    r = r && MysqlOtherParsing.zero_one(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMMENT eq_opt STRING_LITERAL
  private static boolean other_table_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMMENT);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CONNECTION eq_opt STRING_LITERAL
  private static boolean other_table_option_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_4")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_CONNECTION);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (DATA DIRECTORY) eq_opt STRING_LITERAL
  private static boolean other_table_option_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_5")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 requires both DATA and DIRECTORY. DATA alone is not committed, and this alternative
    // fails and rolls back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_DATA, MYSQL_DIRECTORY);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DELAY_KEY_WRITE eq_opt zero_one
  private static boolean other_table_option_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_6")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DELAY_KEY_WRITE);
    r = r && eq_opt(b, l + 1);
    r = r && MysqlOtherParsing.zero_one(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INDEX DIRECTORY eq_opt STRING_LITERAL
  private static boolean other_table_option_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_7")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // INDEX must be followed by DIRECTORY, or this alternative rolls back and lets later
    // alternatives see INDEX.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_INDEX, MYSQL_DIRECTORY);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INSERT_METHOD eq_opt (NO | FIRST | LAST)
  private static boolean other_table_option_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_8")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_INSERT_METHOD);
    r = r && eq_opt(b, l + 1);
    r = r && other_table_option_8_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO | FIRST | LAST
  private static boolean other_table_option_8_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_8_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_NO);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_LAST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // KEY_BLOCK_SIZE eq_opt NUMBER_LITERAL
  private static boolean other_table_option_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_9")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_KEY_BLOCK_SIZE);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAX_ROWS eq_opt NUMBER_LITERAL
  private static boolean other_table_option_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_10")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_ROWS);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MIN_ROWS eq_opt NUMBER_LITERAL
  private static boolean other_table_option_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_11")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MIN_ROWS);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PACK_KEYS eq_opt (DEFAULT | zero_one)
  private static boolean other_table_option_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_12")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_PACK_KEYS);
    r = r && eq_opt(b, l + 1);
    r = r && other_table_option_12_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | zero_one
  private static boolean other_table_option_12_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_12_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DEFAULT is checked before zero_one. Either form is accepted after PACK_KEYS.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = MysqlOtherParsing.zero_one(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD eq_opt STRING_LITERAL
  private static boolean other_table_option_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_13")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_PASSWORD);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ROW_FORMAT eq_opt (DEFAULT | DYNAMIC | FIXED | COMPRESSED | REDUNDANT | COMPACT)
  private static boolean other_table_option_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_14")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_ROW_FORMAT);
    r = r && eq_opt(b, l + 1);
    r = r && other_table_option_14_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | DYNAMIC | FIXED | COMPRESSED | REDUNDANT | COMPACT
  private static boolean other_table_option_14_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_14_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Only these six keywords are accepted after ROW_FORMAT. Any other token makes the whole
    // option fail.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DYNAMIC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_FIXED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMPRESSED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_REDUNDANT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMPACT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNION eq_opt LEFT_PAREN table_ref_list RIGHT_PAREN
  private static boolean other_table_option_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_15")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_UNION);
    r = r && eq_opt(b, l + 1);
    // The table list must be parenthesised. A missing paren fails the option with no partial node,
    // because this section has no pin.
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && MysqlOtherParsing.table_ref_list(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
