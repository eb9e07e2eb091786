package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlDdlParsing {

  /* ********************************************************** */
  // (COMMA partition_definition)*
  private static boolean partition_instruction_4_6(PsiBuilder b, int l) {
    // Each iteration must advance the builder; the guard stops the loop when a pass consumes
    // nothing, so an element that matches empty input cannot spin forever. A failed iteration ends
    // the loop, and zero repetitions still returns true.
    if (!recursion_guard_(b, l, "partition_instruction_4_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partition_instruction_4_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_instruction_4_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (COMMA partition_definition)
  private static boolean partition_instruction_4_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_4_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned, so a comma with no valid partition_definition after it is rolled back and the
    // comma stays unconsumed for the caller.
    r = consumeToken(b, MYSQL_COMMA);
    r = r && partition_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXCHANGE PARTITION partition_reference WITH TABLE table_reference
  private static boolean partition_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_EXCHANGE, MYSQL_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && consumeTokens(b, 0, MYSQL_WITH, MYSQL_TABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ANALYZE PARTITION ALL|partition_ref_list
  private static boolean partition_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_ANALYZE, MYSQL_PARTITION);
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CHECK PARTITION ALL|partition_ref_list
  private static boolean partition_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_CHECK, MYSQL_PARTITION);
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OPTIMIZE PARTITION ALL|partition_ref_list
  private static boolean partition_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_OPTIMIZE, MYSQL_PARTITION);
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REBUILD PARTITION ALL|partition_ref_list
  private static boolean partition_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_REBUILD, MYSQL_PARTITION);
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REPAIR PARTITION ALL|partition_ref_list
  private static boolean partition_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_REPAIR, MYSQL_PARTITION);
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // engine_option? comment_clause? partition_parameters_2? partition_parameters_3? partition_parameters_4? partition_parameters_5?
  static boolean partition_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every part is optional and each wrapper returns true, so this matches empty input. It fails
    // only when the recursion guard trips. The parts are tried only in this order.
    r = partition_parameters_0(b, l + 1);
    r = r && partition_parameters_1(b, l + 1);
    r = r && partition_parameters_2(b, l + 1);
    r = r && partition_parameters_3(b, l + 1);
    r = r && partition_parameters_4(b, l + 1);
    r = r && partition_parameters_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // engine_option?
  private static boolean partition_parameters_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_0")) return false;
    // The result is ignored on purpose. A failed optional part is rolled back inside its own
    // section and does not fail the sequence.
    engine_option(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean partition_parameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_1")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  // partition_parameters_2?
  private static boolean partition_parameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_2")) return false;
    partition_parameters_2_0(b, l + 1);
    return true;
  }

  // DATA DIRECTORY EQ_OPT SIMPLE_STRING
  private static boolean partition_parameters_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DATA and INDEX each need a following DIRECTORY. A lone DATA or INDEX fails this section and
    // is left for whatever comes next.
    r = consumeTokens(b, 0, MYSQL_DATA, MYSQL_DIRECTORY);
    r = r && eq_opt(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_parameters_3?
  private static boolean partition_parameters_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_3")) return false;
    partition_parameters_3_0(b, l + 1);
    return true;
  }

  // INDEX DIRECTORY EQ_OPT SIMPLE_STRING
  private static boolean partition_parameters_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_INDEX, MYSQL_DIRECTORY);
    r = r && eq_opt(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_parameters_4?
  private static boolean partition_parameters_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_4")) return false;
    partition_parameters_4_0(b, l + 1);
    return true;
  }

  // MAX_ROWS EQ_OPT NUMBER
  private static boolean partition_parameters_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_MAX_ROWS);
    r = r && eq_opt(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_parameters_5?
  private static boolean partition_parameters_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_5")) return false;
    partition_parameters_5_0(b, l + 1);
    return true;
  }

  // MIN_ROWS EQ_OPT NUMBER
  private static boolean partition_parameters_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_MIN_ROWS);
    r = r && eq_opt(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partition_reference partition_ref_list_1
  static boolean partition_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_ref_list")) return false;
    boolean r, p;
    // The pin is on the first reference. Once it matches, the list returns true even if the tail
    // fails, so the error stays inside this node instead of the whole list backtracking.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    p = r;
    r = r && partition_ref_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA partition_reference ref_list_without_parens_condition)*
  private static boolean partition_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_ref_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Same empty-iteration guard as the partition definition loop. A comma without a following
      // reference and condition is rolled back.
      if (!partition_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_ref_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA partition_reference ref_list_without_parens_condition
  private static boolean partition_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_ref_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && ref_list_without_parens_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // index_reference
  public static boolean pk_fk_index_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pk_fk_index_name")) return false;
    boolean r;
    // The label is the name used for this rule in error messages when no index reference is found.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<pk fk index name>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, MysqlTypes.MYSQL_INDEX_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PLUS INTERVAL schedule_interval
  static boolean plus_interval(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_interval")) return false;
    // Fast fail without opening a marker when the next token cannot start this rule.
    if (!nextTokenIs(b, MYSQL_OP_PLUS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_OP_PLUS);
    r = r && consumeToken(b, MYSQL_INTERVAL);
    r = r && schedule_interval(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name
  // PRIMARY KEY (!USING pk_fk_index_name)? index_type? index_column_list_as_ref_list index_option*
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    // Cheap pre-check: only CONSTRAINT or PRIMARY can begin this rule, and "<constraint>" is the
    // expected name reported otherwise.
    if (!nextTokenIs(b, "<constraint>", MYSQL_CONSTRAINT, MYSQL_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<constraint>");
    r = constraint_name(b, l + 1);
    // After this point the rule is pinned. Input reaching PRIMARY KEY always yields a primary key
    // definition node, with errors reported for the missing parts.
    r = r && consumeTokens(b, 1, MYSQL_PRIMARY, MYSQL_KEY);
    p = r;
    r = r && report_error_(b, primary_key_definition_3(b, l + 1));
    // The part is parsed before `&& r` is checked, so each later part is still attempted after an
    // earlier one failed. The order of operands carries that recovery.
    r = p && report_error_(b, primary_key_definition_4(b, l + 1)) && r;
    r = p && report_error_(b, MysqlGeneratedParser.index_column_list_as_ref_list(b, l + 1)) && r;
    r = p && primary_key_definition_6(b, l + 1) && r;
    exit_section_(b, l, m, MysqlTypes.MYSQL_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // (!USING pk_fk_index_name)?
  private static boolean primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3")) return false;
    primary_key_definition_3_0(b, l + 1);
    return true;
  }

  // !USING pk_fk_index_name
  private static boolean primary_key_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead comes first, so a USING token is never taken as an index name and remains for
    // the following parts.
    r = primary_key_definition_3_0_0(b, l + 1);
    r = r && pk_fk_index_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !USING
  private static boolean primary_key_definition_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3_0_0")) return false;
    boolean r;
    // A _NOT_ section always rolls back, so this consumes nothing. It succeeds only when the next
    // token is not USING.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeToken(b, MYSQL_USING);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // index_type?
  private static boolean primary_key_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_4")) return false;
    index_type(b, l + 1);
    return true;
  }

  // index_option*
  private static boolean primary_key_definition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_6")) return false;
    int c = current_position_(b);
    while (true) {
      // Stops on the first token that is not an index option. Zero options is valid.
      if (!index_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "primary_key_definition_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // privilege_type column_list_as_ref_list?
  static boolean privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = privilege_type(b, l + 1);
    r = r && privilege_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean privilege_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_1")) return false;
    // The column list is optional, so a privilege with no columns still succeeds.
    MysqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // privilege (COMMA privilege)*
  static boolean privilege_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = privilege(b, l + 1);
    // Once the first privilege parses, the list is committed and reports its own errors rather
    // than failing back to the caller.
    p = r; // pin = 1
    r = r && privilege_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA privilege)*
  private static boolean privilege_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!privilege_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "privilege_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA privilege
  private static boolean privilege_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the comma. A trailing comma with no privilege still returns true and reports an
    // error. The comma has been consumed, so the loop's progress guard does not stop it, and the
    // next pass looks for another comma.
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && privilege(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

}
