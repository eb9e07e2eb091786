package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.consumeTokens;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;

public class MysqlDdlParsing {
  /**
   * Recovery hook handed to table_element's exit_section_ at line 32, so a malformed element is
   * skipped by the recover rule and the column list can carry on; the level is raised by one like
   * any nested call.
   */
  final static GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MysqlGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r;
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // Runs the recovery even when neither alternative matched, so a broken element does not abort
    // the enclosing list.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN table_element (COMMA table_element)* RIGHT_PAREN
  static boolean table_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    // Pinned on LEFT_PAREN: once the paren is consumed, this rule reports success through "r || p"
    // even if the elements or RIGHT_PAREN are missing, and the errors are reported inside it
    // instead of backtracking.
    p = r; // pin = 1
    // report_error_ lets the steps after a failed one still run, while "&& r" keeps the overall
    // result false, so "(a INT" still yields one error at the missing paren.
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, table_element_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA table_element)*
  private static boolean table_element_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!table_element_list_2_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise spin
      // forever; zero repetitions is fine, so the loop always returns true.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_element_list_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA table_element
  private static boolean table_element_list_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, MYSQL_COMMA);
    // Pinned on COMMA, so "(a INT,)" consumes the comma, reports the missing element and still
    // returns true; the loop then finds no comma and RIGHT_PAREN matches.
    p = r; // pin = 1
    r = r && table_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // engine_option |
  //   default_charset_option |
  //   default_collate_option |
  //   other_table_option
  static boolean table_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = engine_option(b, l + 1);
    if (!r) r = default_charset_option(b, l + 1);
    if (!r) r = default_collate_option(b, l + 1);
    if (!r) r = other_table_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_option (COMMA? table_option)*
  static boolean table_option_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_list")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = table_option(b, l + 1);
    // The list exists once its first option matches; an empty option list makes this rule fail
    // without consuming anything.
    p = r; // pin = 1
    r = r && table_option_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA? table_option)*
  private static boolean table_option_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!table_option_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_option_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA? table_option
  private static boolean table_option_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_list_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Options may be separated by a comma or just by whitespace, as in "ENGINE=x, CHARSET=y" or
    // "ENGINE=x CHARSET=y". The comma form is tried first, and being pinned it returns true even
    // when the option after the comma is missing.
    r = table_option_list_1_0_0(b, l + 1);
    if (!r) r = table_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMMA table_option
  private static boolean table_option_list_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_list_1_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && table_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MYSQL_PARTITION MYSQL_BY partition_by_option
  //   (MYSQL_PARTITIONS number)?
  //   (MYSQL_SUBPARTITION MYSQL_BY subpartition_by_option (MYSQL_SUBPARTITIONS number)?)?
  //   (LEFT_PAREN partition_definition (COMMA partition_definition)* RIGHT_PAREN)?
  public static boolean table_partitions_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause")) return false;
    // Cheap look-ahead: fails before a marker is opened unless the next token is PARTITION.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_PARTITION)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // Pin count 1 here, against 0 at line 191. Together with the pin on the next line, the clause
    // is committed once PARTITION is consumed, and the missing parts are reported inside it.
    r = consumeTokens(b, 1, MYSQL_PARTITION, MYSQL_BY);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, partition_by_option(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, table_partitions_clause_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, table_partitions_clause_4(b, l + 1)) && r;
    r = p && table_partitions_clause_5(b, l + 1) && r;
    // The only rule here that builds its own node; the others pass null, so their tokens become
    // children of the enclosing node.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_TABLE_PARTITIONS_CLAUSE, r, p, null);
    return r || p;
  }

  // (MYSQL_PARTITIONS number)?
  private static boolean table_partitions_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_3")) return false;
    // Optional group: the inner result is ignored, and a failed inner section is rolled back by
    // its exit_section_, so nothing half-parsed is left behind.
    table_partitions_clause_3_0(b, l + 1);
    return true;
  }

  // MYSQL_PARTITIONS number
  private static boolean table_partitions_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_PARTITIONS);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MYSQL_SUBPARTITION MYSQL_BY subpartition_by_option (MYSQL_SUBPARTITIONS number)?)?
  private static boolean table_partitions_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_4")) return false;
    table_partitions_clause_4_0(b, l + 1);
    return true;
  }

  // MYSQL_SUBPARTITION MYSQL_BY subpartition_by_option (MYSQL_SUBPARTITIONS number)?
  private static boolean table_partitions_clause_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_4_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Unpinned: SUBPARTITION not followed by BY and a valid option makes this whole optional group
    // roll back, leaving those tokens for the next rule.
    r = consumeTokens(b, 0, MYSQL_SUBPARTITION, MYSQL_BY);
    r = r && subpartition_by_option(b, l + 1);
    r = r && table_partitions_clause_4_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MYSQL_SUBPARTITIONS number)?
  private static boolean table_partitions_clause_4_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_4_0_3")) return false;
    table_partitions_clause_4_0_3_0(b, l + 1);
    return true;
  }

  // MYSQL_SUBPARTITIONS number
  private static boolean table_partitions_clause_4_0_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_4_0_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_SUBPARTITIONS);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN partition_definition (COMMA partition_definition)* RIGHT_PAREN)?
  private static boolean table_partitions_clause_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_5")) return false;
    table_partitions_clause_5_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN partition_definition (COMMA partition_definition)* RIGHT_PAREN
  private static boolean table_partitions_clause_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_5_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Unpinned, unlike table_element_list, so a malformed partition list is rolled back entirely
    // rather than reported here.
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && partition_definition(b, l + 1);
    r = r && table_partitions_clause_5_0_2(b, l + 1);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA partition_definition)*
  private static boolean table_partitions_clause_5_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_5_0_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!table_partitions_clause_5_0_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_partitions_clause_5_0_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA partition_definition
  private static boolean table_partitions_clause_5_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_5_0_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && partition_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pl_statement
  static boolean trigger_body(PsiBuilder b, int l) {
    // Delegates without its own recursion guard or marker; the level still goes up by one.
    return MysqlPlParsing.pl_statement(b, l + 1);
  }

  /* ********************************************************** */
  // MYSQL_INSERT | MYSQL_UPDATE | MYSQL_DELETE
  static boolean trigger_event(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_event")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_INSERT);
    if (!r) r = consumeToken(b, MYSQL_UPDATE);
    if (!r) r = consumeToken(b, MYSQL_DELETE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_ON table_reference
  static boolean trigger_on_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_on_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_ON);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (FOLLOWS | PRECEDES) trigger_name_reference
  static boolean trigger_order(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_order")) return false;
    // Both FOLLOWS and PRECEDES are accepted by this look-ahead; the order inside the set does not
    // matter.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MYSQL_FOLLOWS, MYSQL_PRECEDES)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = trigger_order_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOLLOWS | PRECEDES
  private static boolean trigger_order_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_order_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_FOLLOWS);
    if (!r) r = consumeToken(b, MYSQL_PRECEDES);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BEFORE|AFTER
  static boolean trigger_time(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_time")) return false;
    // Look-ahead lists AFTER before BEFORE while consumption tries BEFORE first. The tokens are
    // distinct, so either order gives the same result.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MYSQL_AFTER, MYSQL_BEFORE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_BEFORE);
    if (!r) r = consumeToken(b, MYSQL_AFTER);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // a MySQL column data type; the alternatives are tried in order
  public static boolean type_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // "<type>" names this frame for error messages when no alternative matches. The alternatives
    // below are tried in order and the first success wins.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<type>");
    r = consumeToken(b, MYSQL_SERIAL);
    // BIT is pinned inside type_element_1, so once BIT is consumed the later alternatives are
    // never tried.
    if (!r) r = type_element_1(b, l + 1);
    // Also pinned on its first part, so after type_element_2_0 matches, a bad remainder is
    // reported here instead of falling through to the alternatives below.
    if (!r) r = type_element_2(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_BOOLEAN);
    if (!r) r = consumeToken(b, MYSQL_BOOL);
    if (!r) r = type_element_5(b, l + 1);
    if (!r) r = type_element_6(b, l + 1);
    if (!r) r = type_element_7(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_DATE);
    if (!r) r = type_element_9(b, l + 1);
    if (!r) r = type_element_10(b, l + 1);
    if (!r) r = type_element_11(b, l + 1);
    if (!r) r = type_element_12(b, l + 1);
    if (!r) r = type_element_13(b, l + 1);
    if (!r) r = type_element_14(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_TINYBLOB);
    if (!r) r = consumeToken(b, MYSQL_MEDIUMBLOB);
    if (!r) r = consumeToken(b, MYSQL_LONGBLOB);
    if (!r) r = type_element_18(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_GEOMETRYCOLLECTION);
    if (!r) r = consumeToken(b, MYSQL_POINT);
    if (!r) r = consumeToken(b, MYSQL_LINESTRING);
    if (!r) r = consumeToken(b, MYSQL_POLYGON);
    if (!r) r = consumeToken(b, MYSQL_MULTIPOINT);
    if (!r) r = consumeToken(b, MYSQL_MULTILINESTRING);
    if (!r) r = consumeToken(b, MYSQL_MULTIPOLYGON);
    if (!r) r = consumeToken(b, MYSQL_GEOMETRY);
    // Wraps whatever matched in MYSQL_TYPE_ELEMENT; this frame itself is never pinned, so a
    // complete miss rolls back.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_TYPE_ELEMENT, r, false, null);
    return r;
  }

  // MYSQL_BIT length_definition?
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_1")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_BIT);
    p = r; // pin = 1
    r = r && type_element_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_1_1")) return false;
    // The length is optional: a failed length_definition is ignored and BIT alone is a complete
    // type.
    length_definition(b, l + 1);
    return true;
  }

  // type_element_2_0 type_element_2_1 signed_zerofill type_element_2_3
  private static boolean type_element_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_2")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = type_element_2_0(b, l + 1);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, type_element_2_1(b, l + 1));
    // signed_zerofill and type_element_2_3 still run after an earlier failure so that they can
    // report their own errors, while r stays false.
    r = p && SqlGeneratedParserUtil.report_error_(b, signed_zerofill(b, l + 1)) && r;
    r = p && type_element_2_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

}
