package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

// Parser rules for Oracle DDL statements such as ALTER INDEXTYPE, ALTER JAVA, ALTER LIBRARY,
// ALTER MATERIALIZED VIEW and ALTER METHOD.
public class OraDdl2Parsing {

  /**
   * ADD or DROP, the same choice as alter_indextype_statement_3_0_2_0_1, which is used after a
   * comma.
   */
  private static boolean alter_indextype_statement_3_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, OraTypes.ORA_ADD);
    if (!r) r = consumeToken(builder, OraTypes.ORA_DROP);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_indextype_statement_3_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_2")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!alter_indextype_statement_3_0_2_0(builder, level + 1)) break;
      // Ends the loop when an iteration succeeded without moving past position; otherwise an
      // element that consumes nothing would repeat forever.
      if (!empty_element_parsed_guard_(builder, "alter_indextype_statement_3_0_2", position)) break;
    }
    return true;
  }

  private static boolean alter_indextype_statement_3_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_2_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // Each repetition needs a leading comma, so this loop only extends a list whose first ADD or
    // DROP item was parsed before it.
    r = consumeToken(builder, OraTypes.ORA_COMMA);
    r = r && alter_indextype_statement_3_0_2_0_1(builder, level + 1);
    r = r && operator_prototype(builder, level + 1);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_indextype_statement_3_0_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_2_0_1")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, OraTypes.ORA_ADD);
    if (!r) r = consumeToken(builder, OraTypes.ORA_DROP);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_indextype_statement_3_0_3(PsiBuilder builder, int level) {
    // Optional part: the outcome of using_type_clause is ignored and true is returned, so its
    // absence never fails the caller.
    if (!recursion_guard_(builder, level, "alter_indextype_statement_3_0_3")) return false;
    OraDdlParsing.using_type_clause(builder, level + 1);
    return true;
  }

  private static boolean alter_indextype_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_4")) return false;
    alter_indextype_statement_4_0(builder, level + 1);
    return true;
  }

  private static boolean alter_indextype_statement_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_4_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // With pin 0 both WITH and LOCAL must match. RANGE before PARTITION is optional, so WITH LOCAL
    // PARTITION and WITH LOCAL RANGE PARTITION are both accepted.
    r = consumeTokens(builder, 0, OraTypes.ORA_WITH, OraTypes.ORA_LOCAL);
    r = r && alter_indextype_statement_4_0_2(builder, level + 1);
    r = r && consumeToken(builder, OraTypes.ORA_PARTITION);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_indextype_statement_4_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_4_0_2")) return false;
    consumeToken(builder, OraTypes.ORA_RANGE);
    return true;
  }

  private static boolean alter_indextype_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_indextype_statement_5")) return false;
    OraDdlParsing.storage_table_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ALTER JAVA (SOURCE | CLASS) object_name (RESOLVER '(' ('(' string ','? (schema_reference | '-') ')')* ')')? ((COMPILE | RESOLVE) | invoker_rights_clause)
  public static boolean alter_java_statement(PsiBuilder builder, int level) {
    // Every rule starts with the depth check. Level grows by one per nested call, and a rule
    // reached too deep fails at once.
    if (!recursion_guard_(builder, level, "alter_java_statement")) return false;
    // Look-ahead: without ALTER the rule fails before opening a section.
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    result = consumeTokens(builder, 2, OraTypes.ORA_ALTER, OraTypes.ORA_JAVA);
    pinned = result;
    // The first part runs only if both keywords matched. From here on, result records whether
    // every part so far was present.
    result = result && report_error_(builder, alter_java_statement_2(builder, level + 1));
    // Each later part is called whenever the keywords matched, even if an earlier part failed,
    // because pinned is tested before the call and result only after it. One missing piece
    // therefore does not stop the remaining clauses from being parsed.
    result = pinned && report_error_(builder, OraPlParsing.object_name(builder, level + 1)) && result;
    result = pinned && report_error_(builder, alter_java_statement_4(builder, level + 1)) && result;
    // The closing alternative is required. An ALTER JAVA without COMPILE, RESOLVE or an invoker
    // rights clause leaves result false.
    result = pinned && alter_java_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, OraTypes.ORA_ALTER_JAVA_STATEMENT, result, pinned, null);
    // Returning true once pinned means the statement is claimed as soon as ALTER JAVA is seen,
    // even when later parts are missing.
    return result || pinned;
  }

  private static boolean alter_java_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_2")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, OraTypes.ORA_SOURCE);
    if (!r) r = consumeToken(builder, OraTypes.ORA_CLASS);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_java_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4")) return false;
    alter_java_statement_4_0(builder, level + 1);
    return true;
  }

  private static boolean alter_java_statement_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // RESOLVER () with no entries is accepted, since the entry loop can match zero times.
    r = consumeToken(builder, OraTypes.ORA_RESOLVER);
    r = r && consumeToken(builder, OraTypes.ORA_LEFT_PAREN);
    r = r && alter_java_statement_4_0_2(builder, level + 1);
    r = r && consumeToken(builder, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_java_statement_4_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0_2")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!alter_java_statement_4_0_2_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_java_statement_4_0_2", position)) break;
    }
    return true;
  }

  private static boolean alter_java_statement_4_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0_2_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // One resolver entry, e.g. ('pattern', schema_name) or ('pattern' -). The comma between the
    // string and the target is optional.
    r = consumeToken(builder, OraTypes.ORA_LEFT_PAREN);
    r = r && parseString(builder, level + 1);
    r = r && alter_java_statement_4_0_2_0_2(builder, level + 1);
    r = r && alter_java_statement_4_0_2_0_3(builder, level + 1);
    r = r && consumeToken(builder, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_java_statement_4_0_2_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0_2_0_2")) return false;
    consumeToken(builder, OraTypes.ORA_COMMA);
    return true;
  }

  private static boolean alter_java_statement_4_0_2_0_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_4_0_2_0_3")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // A schema reference is tried first; a minus sign is accepted in its place.
    r = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    if (!r) r = consumeToken(builder, OraTypes.ORA_OP_MINUS);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_java_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_5")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // COMPILE or RESOLVE is tried before invoker_rights_clause.
    r = alter_java_statement_5_0(builder, level + 1);
    if (!r) r = invoker_rights_clause(builder, level + 1);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_java_statement_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_java_statement_5_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, OraTypes.ORA_COMPILE);
    if (!r) r = consumeToken(builder, OraTypes.ORA_RESOLVE);
    exit_section_(builder, marker, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER LIBRARY library_reference COMPILE compiler_parameters_clause* (REUSE SETTINGS)?
  public static boolean alter_library_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_library_statement")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    result = consumeTokens(builder, 2, OraTypes.ORA_ALTER, OraTypes.ORA_LIBRARY);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_LIBRARY_REFERENCE));
    // COMPILE is mandatory after the library reference; compiler_parameters_clause may follow zero
    // or more times.
    result = pinned && report_error_(builder, consumeToken(builder, OraTypes.ORA_COMPILE)) && result;
    result = pinned && report_error_(builder, alter_library_statement_4(builder, level + 1)) && result;
    result = pinned && alter_library_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, OraTypes.ORA_ALTER_LIBRARY_STATEMENT, result, pinned, null);
    return result || pinned;
  }

  private static boolean alter_library_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_library_statement_4")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!compiler_parameters_clause(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_library_statement_4", position)) break;
    }
    return true;
  }

  private static boolean alter_library_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_library_statement_5")) return false;
    // With pin 0, REUSE SETTINGS is only taken as a pair. The result is ignored, so the clause
    // stays optional.
    parseTokens(builder, 0, OraTypes.ORA_REUSE, OraTypes.ORA_SETTINGS);
    return true;
  }

  /* ********************************************************** */
  // MAPPING TABLE (allocate_extent_clause | deallocate_unused_clause)
  static boolean alter_mapping_table_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_mapping_table_clause")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_MAPPING)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    // With pin 1, once MAPPING matched, TABLE and the extent clause are expected, and the rule
    // returns true even if they are missing.
    result = consumeTokens(builder, 1, OraTypes.ORA_MAPPING, OraTypes.ORA_TABLE);
    pinned = result;
    result = result && alter_mapping_table_clause_2(builder, level + 1);
    // A null element type means this clause builds no node of its own.
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  private static boolean alter_mapping_table_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_mapping_table_clause_2")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    r = allocate_extent_clause(builder, level + 1);
    if (!r) r = deallocate_unused_clause(builder, level + 1);
    exit_section_(builder, marker, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER MATERIALIZED VIEW LOG FORCE? ON table_reference alter_mvl_instruction? mv_log_augmentation? mv_log_purge_clause?
  public static boolean alter_materialized_view_log_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    result = consumeToken(builder, OraTypes.ORA_ALTER);
    // MATERIALIZED VIEW LOG must match in full before the rule pins, so input such as ALTER
    // MATERIALIZED VIEW without LOG returns false here instead of being claimed as a broken log
    // statement.
    result = result && alter_materialized_view_log_statement_1(builder, level + 1);
    pinned = result;
    result = result && report_error_(builder, alter_materialized_view_log_statement_2(builder, level + 1));
    // ON and the table reference are required. The instruction, augmentation and purge clauses
    // after them are optional and always report success.
    result = pinned && report_error_(builder, consumeToken(builder, OraTypes.ORA_ON)) && result;
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && result;
    result = pinned && report_error_(builder, alter_materialized_view_log_statement_5(builder, level + 1)) && result;
    result = pinned && report_error_(builder, alter_materialized_view_log_statement_6(builder, level + 1)) && result;
    result = pinned && alter_materialized_view_log_statement_7(builder, level + 1) && result;
    exit_section_(builder, level, marker, OraTypes.ORA_ALTER_MATERIALIZED_VIEW_LOG_STATEMENT, result, pinned, null);
    return result || pinned;
  }

  private static boolean alter_materialized_view_log_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_1")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    r = consumeTokens(builder, 0, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW, OraTypes.ORA_LOG);
    exit_section_(builder, marker, null, r);
    return r;
  }

  private static boolean alter_materialized_view_log_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_2")) return false;
    // FORCE is optional; the result is ignored.
    consumeToken(builder, OraTypes.ORA_FORCE);
    return true;
  }

  private static boolean alter_materialized_view_log_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_5")) return false;
    alter_mvl_instruction(builder, level + 1);
    return true;
  }

  private static boolean alter_materialized_view_log_statement_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_6")) return false;
    mv_log_augmentation(builder, level + 1);
    return true;
  }

  private static boolean alter_materialized_view_log_statement_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_log_statement_7")) return false;
    OraDdlParsing.mv_log_purge_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ALTER MATERIALIZED VIEW table_reference alter_mview_instruction*
  public static boolean alter_materialized_view_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_statement")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    // With pin 2 the match is decided by ALTER MATERIALIZED; VIEW is then expected, and its
    // absence is reported rather than failing the rule. This keyword prefix is shared with
    // alter_materialized_view_log_statement.
    result = consumeTokens(builder, 2, OraTypes.ORA_ALTER, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // Zero or more instructions. With none, the outcome rests on the table reference.
    result = pinned && alter_materialized_view_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, OraTypes.ORA_ALTER_MATERIALIZED_VIEW_STATEMENT, result, pinned, null);
    return result || pinned;
  }

  private static boolean alter_materialized_view_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_materialized_view_statement_4")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!alter_mview_instruction(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_materialized_view_statement_4", position)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // alter_method_spec_element (COMMA alter_method_spec_element)*
  static boolean alter_method_spec(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_method_spec")) return false;
    // Look-ahead for ADD or DROP, the only tokens alter_method_spec_element accepts first, so
    // other input fails without opening a section.
    if (!nextTokenIs(builder, "", OraTypes.ORA_ADD, OraTypes.ORA_DROP)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = alter_method_spec_element(builder, level + 1);
    result = result && alter_method_spec_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean alter_method_spec_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_method_spec_1")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!alter_method_spec_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_method_spec_1", position)) break;
    }
    return true;
  }

  private static boolean alter_method_spec_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_method_spec_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean r;
    // Items after the first need a leading comma. A comma not followed by an element fails this
    // iteration and ends the list.
    r = consumeToken(builder, OraTypes.ORA_COMMA);
    r = r && alter_method_spec_element(builder, level + 1);
    exit_section_(builder, marker, null, r);
    return r;
  }

  /* ********************************************************** */
  // starts with ADD or DROP
  static boolean alter_method_spec_element(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_method_spec_element")) return false;
    if (!nextTokenIs(builder, "", OraTypes.ORA_ADD, OraTypes.ORA_DROP)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = alter_method_spec_element_0(builder, level + 1);
    result = result && alter_method_spec_element_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

}
