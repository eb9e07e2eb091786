package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.*;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.query_expression;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.index_column_list_as_ref_list;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Oracle DDL: the CREATE and DROP statements of every kind of object (the ALTER statements are in
 * OraDdl2Parsing), the table, index, partition, LOB and storage clauses they share with ALTER, the
 * data types, and the PL/SQL units a CREATE statement defines (packages, procedures, functions,
 * triggers and types; their bodies are in OraPlParsing).
 */
public class OraDdlParsing {

  /* ********************************************************** */
  // create_statement | drop_statement | alter_statement | grant_statement | revoke_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.alter_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.grant_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.revoke_statement(b, l + 1);
    exit_section_(b, l, m, ORA_DDL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // create_table_statement | create_index_statement | create_view_statement |
  //   create_materialized_view_log_statement | create_materialized_view_statement | create_sequence_statement |
  //   create_synonym_statement | create_package_body_statement | create_package_statement |
  //   create_procedure_statement | create_function_statement | create_trigger_statement |
  //   create_type_body_statement | create_type_statement | create_user_statement | create_role_statement |
  //   create_profile_statement | create_directory_statement | create_tablespace_statement |
  //   create_database_link_statement | create_database_statement | create_cluster_statement |
  //   create_context_statement | create_library_statement | create_java_statement | create_operator_statement |
  //   create_indextype_statement | create_dimension_statement | create_diskgroup_statement |
  //   create_edition_statement | create_flashback_archive_statement | create_outline_statement |
  //   create_restore_point_statement | create_rollback_segment_statement | create_schema_statement |
  //   create_controlfile_statement | create_pfile_statement | create_spfile_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = create_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_materialized_view_log_statement(b, l + 1);
    if (!r) r = create_materialized_view_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_synonym_statement(b, l + 1);
    if (!r) r = create_package_body_statement(b, l + 1);
    if (!r) r = create_package_statement(b, l + 1);
    if (!r) r = create_procedure_statement(b, l + 1);
    if (!r) r = create_function_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_type_body_statement(b, l + 1);
    if (!r) r = create_type_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_profile_statement(b, l + 1);
    if (!r) r = create_directory_statement(b, l + 1);
    if (!r) r = create_tablespace_statement(b, l + 1);
    if (!r) r = create_database_link_statement(b, l + 1);
    if (!r) r = create_database_statement(b, l + 1);
    if (!r) r = create_cluster_statement(b, l + 1);
    if (!r) r = create_context_statement(b, l + 1);
    if (!r) r = create_library_statement(b, l + 1);
    if (!r) r = create_java_statement(b, l + 1);
    if (!r) r = create_operator_statement(b, l + 1);
    if (!r) r = create_indextype_statement(b, l + 1);
    if (!r) r = create_dimension_statement(b, l + 1);
    if (!r) r = create_diskgroup_statement(b, l + 1);
    if (!r) r = create_edition_statement(b, l + 1);
    if (!r) r = create_flashback_archive_statement(b, l + 1);
    if (!r) r = create_outline_statement(b, l + 1);
    if (!r) r = create_restore_point_statement(b, l + 1);
    if (!r) r = create_rollback_segment_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_controlfile_statement(b, l + 1);
    if (!r) r = create_pfile_statement(b, l + 1);
    if (!r) r = create_spfile_statement(b, l + 1);
    exit_section_(b, l, m, ORA_CREATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (OR REPLACE)?
  static boolean or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    or_replace_0(b, l + 1);
    return true;
  }

  // OR REPLACE
  private static boolean or_replace_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace_0")) return false;
    if (!nextTokenIs(b, ORA_OR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_OR, ORA_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EDITIONABLE | NONEDITIONABLE
  static boolean editionable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "editionable")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EDITIONABLE);
    if (!r) r = consumeToken(b, ORA_NONEDITIONABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>>
  static boolean table_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_COLUMN_SHORT_REFERENCE>>
  static boolean column_short_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_short_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_INDEX_REFERENCE>>
  static boolean index_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLESPACE_REFERENCE>>
  static boolean tablespace_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TYPE_REFERENCE>>
  static boolean type_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_USER_REFERENCE>>
  static boolean user_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_ROLE_REFERENCE>>
  static boolean role_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_SEQUENCE_REFERENCE>>
  static boolean sequence_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_SYNONYM_REFERENCE>>
  static boolean synonym_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "synonym_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_SYNONYM_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_PROCEDURE_REFERENCE>>
  static boolean procedure_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_FUNCTION_REFERENCE>>
  static boolean function_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TRIGGER_REFERENCE>>
  static boolean trigger_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_OPERATOR_REFERENCE>>
  static boolean operator_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_OPERATOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_SCHEMA_REFERENCE>>
  static boolean schema_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_PACKAGE_REFERENCE>>
  static boolean package_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_CLUSTER_REFERENCE>>
  static boolean cluster_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_CLUSTER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_DIRECTORY_REFERENCE>>
  static boolean directory_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "directory_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_DIRECTORY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_PROFILE_REFERENCE>>
  static boolean profile_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_PROFILE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_LIBRARY_REFERENCE>>
  static boolean library_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "library_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_LIBRARY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_INDEXTYPE_REFERENCE>>
  static boolean indextype_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indextype_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_INDEXTYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_DIMENSION_REFERENCE>>
  static boolean dimension_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dimension_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_DIMENSION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_DISKGROUP_REFERENCE>>
  static boolean diskgroup_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_DISKGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_EDITION_REFERENCE>>
  static boolean edition_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edition_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_EDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_OUTLINE_REFERENCE>>
  static boolean outline_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "outline_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_OUTLINE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_RESTORE_POINT_REFERENCE>>
  static boolean restore_point_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restore_point_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_RESTORE_POINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_ROLLBACK_SEGMENT_REFERENCE>>
  static boolean rollback_segment_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_segment_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_DATABASE_LINK_REFERENCE>>
  static boolean database_link_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_link_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_DATABASE_REFERENCE>>
  static boolean database_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_DATABASE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_FLASHBACK_ARCHIVE_REFERENCE>>
  static boolean flashback_archive_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_FLASHBACK_ARCHIVE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_NAMESPACE_REFERENCE>>
  static boolean namespace_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "namespace_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_NAMESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference ORA_JAVA_REFERENCE>>
  static boolean java_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "java_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseIdentifier>>
  static boolean identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identifier")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseString>>
  static boolean string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseNumber>>
  static boolean number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '-'? number
  static boolean signed_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = signed_number_0(b, l + 1);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '-'?
  private static boolean signed_number_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_number_0")) return false;
    consumeToken(b, ORA_OP_MINUS);
    return true;
  }

  /* ********************************************************** */
  // '(' column_short_ref (',' column_short_ref)* ')'
  static boolean column_short_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_short_ref_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && column_short_ref(b, l + 1);
    r = r && column_short_ref_list_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' column_short_ref)*
  private static boolean column_short_ref_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_short_ref_list_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_short_ref_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_short_ref_list_2", c)) break;
    }
    return true;
  }

  // ',' column_short_ref
  private static boolean column_short_ref_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_short_ref_list_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && column_short_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE (GLOBAL TEMPORARY)? TABLE table_ref table_definition_tail
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_table_statement_1(b, l + 1);
    r = r && consumeToken(b, ORA_TABLE);
    p = r; // pin = 3
    r = r && report_error_(b, table_ref(b, l + 1));
    r = p && table_definition_tail(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // (GLOBAL TEMPORARY)?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    create_table_statement_1_0(b, l + 1);
    return true;
  }

  // GLOBAL TEMPORARY
  private static boolean create_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1_0")) return false;
    if (!nextTokenIs(b, ORA_GLOBAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_GLOBAL, ORA_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // object_table_part | relational_table_part? table_property* (AS query_expression)?
  static boolean table_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_definition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_table_part(b, l + 1);
    if (!r) r = table_definition_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // relational_table_part? table_property* (AS query_expression)?
  private static boolean table_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_definition_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_definition_tail_1_0(b, l + 1);
    r = r && table_definition_tail_1_1(b, l + 1);
    r = r && table_definition_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // relational_table_part?
  private static boolean table_definition_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_definition_tail_1_0")) return false;
    relational_table_part(b, l + 1);
    return true;
  }

  // table_property*
  private static boolean table_definition_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_definition_tail_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_definition_tail_1_1", c)) break;
    }
    return true;
  }

  // (AS query_expression)?
  private static boolean table_definition_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_definition_tail_1_2")) return false;
    table_definition_tail_1_2_0(b, l + 1);
    return true;
  }

  // AS query_expression
  private static boolean table_definition_tail_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_definition_tail_1_2_0")) return false;
    if (!nextTokenIs(b, ORA_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && OraDmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OF type_ref object_table_substitution? ('(' object_property (',' object_property)* ')')? (OBJECT IDENTIFIER IS
  //   (SYSTEM GENERATED | PRIMARY KEY))? table_property*
  static boolean object_table_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_part")) return false;
    if (!nextTokenIs(b, ORA_OF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_OF);
    p = r; // pin = 1
    r = r && report_error_(b, type_ref(b, l + 1));
    r = p && report_error_(b, object_table_part_2(b, l + 1)) && r;
    r = p && report_error_(b, object_table_part_3(b, l + 1)) && r;
    r = p && report_error_(b, object_table_part_4(b, l + 1)) && r;
    r = p && object_table_part_5(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // object_table_substitution?
  private static boolean object_table_part_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_part_2")) return false;
    object_table_substitution(b, l + 1);
    return true;
  }

  // ('(' object_property (',' object_property)* ')')?
  private static boolean object_table_part_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_part_3")) return false;
    object_table_part_3_0(b, l + 1);
    return true;
  }

  // '(' object_property (',' object_property)* ')'
  private static boolean object_table_part_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_part_3_0")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && object_property(b, l + 1);
    r = r && object_table_part_3_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' object_property)*
  private static boolean object_table_part_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_part_3_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!object_table_part_3_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "object_table_part_3_0_2", c)) break;
    }
    return true;
  }

  // ',' object_property
  private static boolean object_table_part_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_part_3_0_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && object_property(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OBJECT IDENTIFIER IS (SYSTEM GENERATED | PRIMARY KEY))?
  private static boolean object_table_part_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_part_4")) return false;
    object_table_part_4_0(b, l + 1);
    return true;
  }

  // OBJECT IDENTIFIER IS (SYSTEM GENERATED | PRIMARY KEY)
  private static boolean object_table_part_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_part_4_0")) return false;
    if (!nextTokenIs(b, ORA_OBJECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_OBJECT, ORA_IDENTIFIER, ORA_IS);
    r = r && object_table_part_4_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSTEM GENERATED | PRIMARY KEY
  private static boolean object_table_part_4_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_part_4_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_table_part_4_0_3_0(b, l + 1);
    if (!r) r = object_table_part_4_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSTEM GENERATED
  private static boolean object_table_part_4_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_part_4_0_3_0")) return false;
    if (!nextTokenIs(b, ORA_SYSTEM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SYSTEM, ORA_GENERATED);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY KEY
  private static boolean object_table_part_4_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_part_4_0_3_1")) return false;
    if (!nextTokenIs(b, ORA_PRIMARY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_property*
  private static boolean object_table_part_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_part_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "object_table_part_5", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // NOT? SUBSTITUTABLE AT ALL LEVELS
  static boolean object_table_substitution(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_substitution")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_table_substitution_0(b, l + 1);
    r = r && consumeToken(b, ORA_SUBSTITUTABLE);
    r = r && consumeToken(b, ORA_AT);
    r = r && consumeToken(b, ORA_ALL);
    r = r && consumeToken(b, ORA_LEVELS);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean object_table_substitution_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_substitution_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // table_constraint_ex | column_short_ref (default_constraint_definition | column_constraint_ex)*
  static boolean object_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_constraint_ex(b, l + 1);
    if (!r) r = object_property_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_short_ref (default_constraint_definition | column_constraint_ex)*
  private static boolean object_property_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_property_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_short_ref(b, l + 1);
    r = r && object_property_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (default_constraint_definition | column_constraint_ex)*
  private static boolean object_property_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_property_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!object_property_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "object_property_1_1", c)) break;
    }
    return true;
  }

  // default_constraint_definition | column_constraint_ex
  private static boolean object_property_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_property_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_constraint_ex(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' relational_property (',' relational_property)* ')'
  static boolean relational_table_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_part")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, relational_property(b, l + 1));
    r = p && report_error_(b, relational_table_part_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' relational_property)*
  private static boolean relational_table_part_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_part_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!relational_table_part_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "relational_table_part_2", c)) break;
    }
    return true;
  }

  // ',' relational_property
  private static boolean relational_table_part_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_part_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && relational_property(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint_ex | supplemental_logging_props | column_or_virtual_column
  static boolean relational_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_property")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = table_constraint_ex(b, l + 1);
    if (!r) r = OraDdl2Parsing.supplemental_logging_props(b, l + 1);
    if (!r) r = column_or_virtual_column(b, l + 1);
    exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // virtual_column_definition | column_definition
  static boolean column_or_virtual_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_or_virtual_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdl2Parsing.virtual_column_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // segment_attribute_clause | table_compression | deferred_segment_creation | organization_clause | CLUSTER
  //   cluster_ref column_short_ref_list | table_partitioning_clause | column_property | CACHE | NOCACHE |
  //   RESULT_CACHE '(' MODE (DEFAULT | FORCE) ')' | parallel_clause | ROWDEPENDENCIES | NOROWDEPENDENCIES |
  //   enable_disable_clause | row_movement_clause | flashback_archive_clause | NO FLASHBACK ARCHIVE | ON COMMIT
  //   (DELETE | PRESERVE) ROWS | records_per_block_clause
  static boolean table_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = segment_attribute_clause(b, l + 1);
    if (!r) r = table_compression(b, l + 1);
    if (!r) r = deferred_segment_creation(b, l + 1);
    if (!r) r = organization_clause(b, l + 1);
    if (!r) r = table_property_4(b, l + 1);
    if (!r) r = table_partitioning_clause(b, l + 1);
    if (!r) r = column_property(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    if (!r) r = table_property_9(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ROWDEPENDENCIES);
    if (!r) r = consumeToken(b, ORA_NOROWDEPENDENCIES);
    if (!r) r = enable_disable_clause(b, l + 1);
    if (!r) r = row_movement_clause(b, l + 1);
    if (!r) r = OraDdl2Parsing.flashback_archive_clause(b, l + 1);
    if (!r) r = table_property_16(b, l + 1);
    if (!r) r = table_property_17(b, l + 1);
    if (!r) r = OraDdl2Parsing.records_per_block_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLUSTER cluster_ref column_short_ref_list
  private static boolean table_property_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_4")) return false;
    if (!nextTokenIs(b, ORA_CLUSTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CLUSTER);
    r = r && cluster_ref(b, l + 1);
    r = r && column_short_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESULT_CACHE '(' MODE (DEFAULT | FORCE) ')'
  private static boolean table_property_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_9")) return false;
    if (!nextTokenIs(b, ORA_RESULT_CACHE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RESULT_CACHE, ORA_LEFT_PAREN, ORA_MODE);
    r = r && table_property_9_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | FORCE
  private static boolean table_property_9_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_9_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = consumeToken(b, ORA_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO FLASHBACK ARCHIVE
  private static boolean table_property_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_16")) return false;
    if (!nextTokenIs(b, ORA_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NO, ORA_FLASHBACK, ORA_ARCHIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON COMMIT (DELETE | PRESERVE) ROWS
  private static boolean table_property_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_17")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ON, ORA_COMMIT);
    r = r && table_property_17_2(b, l + 1);
    r = r && consumeToken(b, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELETE | PRESERVE
  private static boolean table_property_17_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_17_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_PRESERVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORGANIZATION (HEAP segment_attribute_clause* table_compression? | INDEX index_org_table_clause_part* |
  //   EXTERNAL external_table_clause)
  static boolean organization_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "organization_clause")) return false;
    if (!nextTokenIs(b, ORA_ORGANIZATION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_ORGANIZATION);
    p = r; // pin = 1
    r = r && organization_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // HEAP segment_attribute_clause* table_compression? | INDEX index_org_table_clause_part* | EXTERNAL external_table_clause
  private static boolean organization_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "organization_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = organization_clause_1_0(b, l + 1);
    if (!r) r = organization_clause_1_1(b, l + 1);
    if (!r) r = organization_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HEAP segment_attribute_clause* table_compression?
  private static boolean organization_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "organization_clause_1_0")) return false;
    if (!nextTokenIs(b, ORA_HEAP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_HEAP);
    r = r && organization_clause_1_0_1(b, l + 1);
    r = r && organization_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean organization_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "organization_clause_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "organization_clause_1_0_1", c)) break;
    }
    return true;
  }

  // table_compression?
  private static boolean organization_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "organization_clause_1_0_2")) return false;
    table_compression(b, l + 1);
    return true;
  }

  // INDEX index_org_table_clause_part*
  private static boolean organization_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "organization_clause_1_1")) return false;
    if (!nextTokenIs(b, ORA_INDEX)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INDEX);
    r = r && organization_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_org_table_clause_part*
  private static boolean organization_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "organization_clause_1_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!index_org_table_clause_part(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "organization_clause_1_1_1", c)) break;
    }
    return true;
  }

  // EXTERNAL external_table_clause
  private static boolean organization_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "organization_clause_1_2")) return false;
    if (!nextTokenIs(b, ORA_EXTERNAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXTERNAL);
    r = r && external_table_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' (TYPE identifier)? external_data_properties ')' (REJECT LIMIT (number | UNLIMITED))?
  static boolean external_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, external_table_clause_1(b, l + 1));
    r = p && report_error_(b, OraDdl2Parsing.external_data_properties(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && external_table_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (TYPE identifier)?
  private static boolean external_table_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_1")) return false;
    external_table_clause_1_0(b, l + 1);
    return true;
  }

  // TYPE identifier
  private static boolean external_table_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_1_0")) return false;
    if (!nextTokenIs(b, ORA_TYPE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TYPE);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (REJECT LIMIT (number | UNLIMITED))?
  private static boolean external_table_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_4")) return false;
    external_table_clause_4_0(b, l + 1);
    return true;
  }

  // REJECT LIMIT (number | UNLIMITED)
  private static boolean external_table_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_4_0")) return false;
    if (!nextTokenIs(b, ORA_REJECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_REJECT, ORA_LIMIT);
    r = r && external_table_clause_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number | UNLIMITED
  private static boolean external_table_clause_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_table_clause_4_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = number(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ENABLE | DISABLE) ROW MOVEMENT
  static boolean row_movement_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_movement_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = row_movement_clause_0(b, l + 1);
    r = r && consumeToken(b, ORA_ROW);
    r = r && consumeToken(b, ORA_MOVEMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE | DISABLE
  private static boolean row_movement_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_movement_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ENABLE | DISABLE) (VALIDATE | NOVALIDATE)? (UNIQUE column_short_ref_list | PRIMARY KEY | CONSTRAINT
  //   identifier) using_index_clause? exceptions_clause? CASCADE? ((KEEP | DROP) INDEX)?
  static boolean enable_disable_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = enable_disable_clause_0(b, l + 1);
    r = r && enable_disable_clause_1(b, l + 1);
    r = r && enable_disable_clause_2(b, l + 1);
    r = r && enable_disable_clause_3(b, l + 1);
    r = r && enable_disable_clause_4(b, l + 1);
    r = r && enable_disable_clause_5(b, l + 1);
    r = r && enable_disable_clause_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE | DISABLE
  private static boolean enable_disable_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VALIDATE | NOVALIDATE)?
  private static boolean enable_disable_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_1")) return false;
    enable_disable_clause_1_0(b, l + 1);
    return true;
  }

  // VALIDATE | NOVALIDATE
  private static boolean enable_disable_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VALIDATE);
    if (!r) r = consumeToken(b, ORA_NOVALIDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNIQUE column_short_ref_list | PRIMARY KEY | CONSTRAINT identifier
  private static boolean enable_disable_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = enable_disable_clause_2_0(b, l + 1);
    if (!r) r = enable_disable_clause_2_1(b, l + 1);
    if (!r) r = enable_disable_clause_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNIQUE column_short_ref_list
  private static boolean enable_disable_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_2_0")) return false;
    if (!nextTokenIs(b, ORA_UNIQUE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNIQUE);
    r = r && column_short_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY KEY
  private static boolean enable_disable_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_2_1")) return false;
    if (!nextTokenIs(b, ORA_PRIMARY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINT identifier
  private static boolean enable_disable_clause_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_2_2")) return false;
    if (!nextTokenIs(b, ORA_CONSTRAINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONSTRAINT);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // using_index_clause?
  private static boolean enable_disable_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_3")) return false;
    OraDdl2Parsing.using_index_clause(b, l + 1);
    return true;
  }

  // exceptions_clause?
  private static boolean enable_disable_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_4")) return false;
    OraDdl2Parsing.exceptions_clause(b, l + 1);
    return true;
  }

  // CASCADE?
  private static boolean enable_disable_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_5")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  // ((KEEP | DROP) INDEX)?
  private static boolean enable_disable_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_6")) return false;
    enable_disable_clause_6_0(b, l + 1);
    return true;
  }

  // (KEEP | DROP) INDEX
  private static boolean enable_disable_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = enable_disable_clause_6_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEEP | DROP
  private static boolean enable_disable_clause_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_6_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION BY (range_partitions | hash_partitions | list_partitions | reference_partitions | system_partitions)
  static boolean table_partitioning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitioning_clause")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_PARTITION, ORA_BY);
    p = r; // pin = 2
    r = r && table_partitioning_clause_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // range_partitions | hash_partitions | list_partitions | reference_partitions | system_partitions
  private static boolean table_partitioning_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitioning_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = range_partitions(b, l + 1);
    if (!r) r = hash_partitions(b, l + 1);
    if (!r) r = list_partitions(b, l + 1);
    if (!r) r = reference_partitions(b, l + 1);
    if (!r) r = system_partitions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RANGE column_short_ref_list (INTERVAL '(' value_expression ')' store_in_clause?)? subpartition_by? '('
  //   table_partition_definition (',' table_partition_definition)* ')'
  static boolean range_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions")) return false;
    if (!nextTokenIs(b, ORA_RANGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_RANGE);
    p = r; // pin = 1
    r = r && report_error_(b, column_short_ref_list(b, l + 1));
    r = p && report_error_(b, range_partitions_2(b, l + 1)) && r;
    r = p && report_error_(b, range_partitions_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, OraDdl2Parsing.table_partition_definition(b, l + 1)) && r;
    r = p && report_error_(b, range_partitions_6(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (INTERVAL '(' value_expression ')' store_in_clause?)?
  private static boolean range_partitions_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_2")) return false;
    range_partitions_2_0(b, l + 1);
    return true;
  }

  // INTERVAL '(' value_expression ')' store_in_clause?
  private static boolean range_partitions_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_2_0")) return false;
    if (!nextTokenIs(b, ORA_INTERVAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_INTERVAL, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && range_partitions_2_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean range_partitions_2_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_2_0_4")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  // subpartition_by?
  private static boolean range_partitions_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_3")) return false;
    subpartition_by(b, l + 1);
    return true;
  }

  // (',' table_partition_definition)*
  private static boolean range_partitions_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!range_partitions_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "range_partitions_6", c)) break;
    }
    return true;
  }

  // ',' table_partition_definition
  private static boolean range_partitions_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_6_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && OraDdl2Parsing.table_partition_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LIST column_short_ref_list subpartition_by? '(' table_partition_definition (',' table_partition_definition)*
  //   ')'
  static boolean list_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partitions")) return false;
    if (!nextTokenIs(b, ORA_LIST)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LIST);
    p = r; // pin = 1
    r = r && report_error_(b, column_short_ref_list(b, l + 1));
    r = p && report_error_(b, list_partitions_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, OraDdl2Parsing.table_partition_definition(b, l + 1)) && r;
    r = p && report_error_(b, list_partitions_5(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // subpartition_by?
  private static boolean list_partitions_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partitions_2")) return false;
    subpartition_by(b, l + 1);
    return true;
  }

  // (',' table_partition_definition)*
  private static boolean list_partitions_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partitions_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!list_partitions_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "list_partitions_5", c)) break;
    }
    return true;
  }

  // ',' table_partition_definition
  private static boolean list_partitions_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partitions_5_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && OraDdl2Parsing.table_partition_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HASH column_short_ref_list subpartition_by? (hash_subpartition_by_quantity | '(' table_partition_definition
  //   (',' table_partition_definition)* ')' | PARTITIONS number store_in_clause?)
  static boolean hash_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions")) return false;
    if (!nextTokenIs(b, ORA_HASH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_HASH);
    p = r; // pin = 1
    r = r && report_error_(b, column_short_ref_list(b, l + 1));
    r = p && report_error_(b, hash_partitions_2(b, l + 1)) && r;
    r = p && hash_partitions_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // subpartition_by?
  private static boolean hash_partitions_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_2")) return false;
    subpartition_by(b, l + 1);
    return true;
  }

  // hash_subpartition_by_quantity | '(' table_partition_definition (',' table_partition_definition)* ')' | PARTITIONS number store_in_clause?
  private static boolean hash_partitions_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdl2Parsing.hash_subpartition_by_quantity(b, l + 1);
    if (!r) r = hash_partitions_3_1(b, l + 1);
    if (!r) r = hash_partitions_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' table_partition_definition (',' table_partition_definition)* ')'
  private static boolean hash_partitions_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_3_1")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.table_partition_definition(b, l + 1);
    r = r && hash_partitions_3_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' table_partition_definition)*
  private static boolean hash_partitions_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_3_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!hash_partitions_3_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "hash_partitions_3_1_2", c)) break;
    }
    return true;
  }

  // ',' table_partition_definition
  private static boolean hash_partitions_3_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_3_1_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && OraDdl2Parsing.table_partition_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITIONS number store_in_clause?
  private static boolean hash_partitions_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_3_2")) return false;
    if (!nextTokenIs(b, ORA_PARTITIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITIONS);
    r = r && number(b, l + 1);
    r = r && hash_partitions_3_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean hash_partitions_3_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_3_2_2")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCE '(' identifier ')' ('(' table_partition_definition (',' table_partition_definition)* ')')?
  static boolean reference_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitions")) return false;
    if (!nextTokenIs(b, ORA_REFERENCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, ORA_REFERENCE, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, identifier(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && reference_partitions_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ('(' table_partition_definition (',' table_partition_definition)* ')')?
  private static boolean reference_partitions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitions_4")) return false;
    reference_partitions_4_0(b, l + 1);
    return true;
  }

  // '(' table_partition_definition (',' table_partition_definition)* ')'
  private static boolean reference_partitions_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitions_4_0")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.table_partition_definition(b, l + 1);
    r = r && reference_partitions_4_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' table_partition_definition)*
  private static boolean reference_partitions_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitions_4_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!reference_partitions_4_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "reference_partitions_4_0_2", c)) break;
    }
    return true;
  }

  // ',' table_partition_definition
  private static boolean reference_partitions_4_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitions_4_0_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && OraDdl2Parsing.table_partition_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SYSTEM (PARTITIONS number | '(' table_partition_definition (',' table_partition_definition)* ')')?
  static boolean system_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_partitions")) return false;
    if (!nextTokenIs(b, ORA_SYSTEM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_SYSTEM);
    p = r; // pin = 1
    r = r && system_partitions_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (PARTITIONS number | '(' table_partition_definition (',' table_partition_definition)* ')')?
  private static boolean system_partitions_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_partitions_1")) return false;
    system_partitions_1_0(b, l + 1);
    return true;
  }

  // PARTITIONS number | '(' table_partition_definition (',' table_partition_definition)* ')'
  private static boolean system_partitions_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_partitions_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = system_partitions_1_0_0(b, l + 1);
    if (!r) r = system_partitions_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITIONS number
  private static boolean system_partitions_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_partitions_1_0_0")) return false;
    if (!nextTokenIs(b, ORA_PARTITIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITIONS);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' table_partition_definition (',' table_partition_definition)* ')'
  private static boolean system_partitions_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_partitions_1_0_1")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.table_partition_definition(b, l + 1);
    r = r && system_partitions_1_0_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' table_partition_definition)*
  private static boolean system_partitions_1_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_partitions_1_0_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!system_partitions_1_0_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "system_partitions_1_0_1_2", c)) break;
    }
    return true;
  }

  // ',' table_partition_definition
  private static boolean system_partitions_1_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_partitions_1_0_1_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && OraDdl2Parsing.table_partition_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SUBPARTITION BY (RANGE | LIST | HASH) column_short_ref_list (subpartition_template_tail | SUBPARTITIONS number
  //   store_in_clause?)?
  static boolean subpartition_by(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_SUBPARTITION, ORA_BY);
    p = r; // pin = 2
    r = r && report_error_(b, subpartition_by_2(b, l + 1));
    r = p && report_error_(b, column_short_ref_list(b, l + 1)) && r;
    r = p && subpartition_by_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // RANGE | LIST | HASH
  private static boolean subpartition_by_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RANGE);
    if (!r) r = consumeToken(b, ORA_LIST);
    if (!r) r = consumeToken(b, ORA_HASH);
    exit_section_(b, m, null, r);
    return r;
  }

  // (subpartition_template_tail | SUBPARTITIONS number store_in_clause?)?
  private static boolean subpartition_by_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_4")) return false;
    subpartition_by_4_0(b, l + 1);
    return true;
  }

  // subpartition_template_tail | SUBPARTITIONS number store_in_clause?
  private static boolean subpartition_by_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_template_tail(b, l + 1);
    if (!r) r = subpartition_by_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITIONS number store_in_clause?
  private static boolean subpartition_by_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_4_0_1")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITIONS);
    r = r && number(b, l + 1);
    r = r && subpartition_by_4_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean subpartition_by_4_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_4_0_1_2")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SUBPARTITION TEMPLATE ('(' subpartition_desc (',' subpartition_desc)* ')' | number store_in_clause?)
  static boolean subpartition_template_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_template_tail")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_SUBPARTITION, ORA_TEMPLATE);
    p = r; // pin = 2
    r = r && subpartition_template_tail_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // '(' subpartition_desc (',' subpartition_desc)* ')' | number store_in_clause?
  private static boolean subpartition_template_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_template_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_template_tail_2_0(b, l + 1);
    if (!r) r = subpartition_template_tail_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' subpartition_desc (',' subpartition_desc)* ')'
  private static boolean subpartition_template_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_template_tail_2_0")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && subpartition_desc(b, l + 1);
    r = r && subpartition_template_tail_2_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' subpartition_desc)*
  private static boolean subpartition_template_tail_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_template_tail_2_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!subpartition_template_tail_2_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "subpartition_template_tail_2_0_2", c)) break;
    }
    return true;
  }

  // ',' subpartition_desc
  private static boolean subpartition_template_tail_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_template_tail_2_0_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && subpartition_desc(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number store_in_clause?
  private static boolean subpartition_template_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_template_tail_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = number(b, l + 1);
    r = r && subpartition_template_tail_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean subpartition_template_tail_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_template_tail_2_1_1")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SUBPARTITION <<parseReference SQL_PARTITION_REFERENCE>>? (range_values_clause | list_values_clause)?
  //   partitioning_storage_clause?
  static boolean subpartition_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_desc")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_SUBPARTITION);
    p = r; // pin = 1
    r = r && report_error_(b, subpartition_desc_1(b, l + 1));
    r = p && report_error_(b, subpartition_desc_2(b, l + 1)) && r;
    r = p && subpartition_desc_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // <<parseReference SQL_PARTITION_REFERENCE>>?
  private static boolean subpartition_desc_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_desc_1")) return false;
    parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    return true;
  }

  // (range_values_clause | list_values_clause)?
  private static boolean subpartition_desc_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_desc_2")) return false;
    subpartition_desc_2_0(b, l + 1);
    return true;
  }

  // range_values_clause | list_values_clause
  private static boolean subpartition_desc_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_desc_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdl2Parsing.range_values_clause(b, l + 1);
    if (!r) r = OraDdl2Parsing.list_values_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partitioning_storage_clause?
  private static boolean subpartition_desc_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_desc_3")) return false;
    partitioning_storage_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (CONSTRAINT identifier)?
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    constraint_name_0(b, l + 1);
    return true;
  }

  // CONSTRAINT identifier
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0")) return false;
    if (!nextTokenIs(b, ORA_CONSTRAINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONSTRAINT);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | out_of_line_ref_constraint
  static boolean table_constraint_ex(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_ex")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_constraint(b, l + 1);
    if (!r) r = out_of_line_ref_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_primary_key | table_unique_key | table_foreign_key | table_check
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_primary_key(b, l + 1);
    if (!r) r = table_unique_key(b, l + 1);
    if (!r) r = table_foreign_key(b, l + 1);
    if (!r) r = table_check(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name PRIMARY KEY column_short_ref_list constraint_state?
  static boolean table_primary_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_key")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_PRIMARY);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ORA_KEY));
    r = p && report_error_(b, column_short_ref_list(b, l + 1)) && r;
    r = p && table_primary_key_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean table_primary_key_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_key_4")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE column_short_ref_list constraint_state?
  static boolean table_unique_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_unique_key")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_UNIQUE);
    p = r; // pin = 2
    r = r && report_error_(b, column_short_ref_list(b, l + 1));
    r = p && table_unique_key_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_UNIQUE_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean table_unique_key_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_unique_key_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name FOREIGN KEY column_short_ref_list references_clause constraint_state?
  static boolean table_foreign_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_foreign_key")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_FOREIGN);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ORA_KEY));
    r = p && report_error_(b, column_short_ref_list(b, l + 1)) && r;
    r = p && report_error_(b, references_clause(b, l + 1)) && r;
    r = p && table_foreign_key_5(b, l + 1) && r;
    exit_section_(b, l, m, ORA_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean table_foreign_key_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_foreign_key_5")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name CHECK '(' value_expression ')' constraint_state?
  static boolean table_check(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_check")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_CHECK);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && table_check_5(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CHECK_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean table_check_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_check_5")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SCOPE FOR '(' column_short_ref ')' IS table_ref | REF '(' column_short_ref ')' WITH ROWID
  static boolean out_of_line_ref_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_ref_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = out_of_line_ref_constraint_0(b, l + 1);
    if (!r) r = out_of_line_ref_constraint_1(b, l + 1);
    exit_section_(b, m, ORA_REF_CONSTRAINT, r);
    return r;
  }

  // SCOPE FOR '(' column_short_ref ')' IS table_ref
  private static boolean out_of_line_ref_constraint_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_ref_constraint_0")) return false;
    if (!nextTokenIs(b, ORA_SCOPE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SCOPE, ORA_FOR, ORA_LEFT_PAREN);
    r = r && column_short_ref(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && consumeToken(b, ORA_IS);
    r = r && table_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REF '(' column_short_ref ')' WITH ROWID
  private static boolean out_of_line_ref_constraint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_ref_constraint_1")) return false;
    if (!nextTokenIs(b, ORA_REF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_REF, ORA_LEFT_PAREN);
    r = r && column_short_ref(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && consumeToken(b, ORA_WITH);
    r = r && consumeToken(b, ORA_ROWID);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SCOPE FOR '(' column_short_ref ')' IS table_ref
  static boolean scoped_table_ref_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scoped_table_ref_constraint")) return false;
    if (!nextTokenIs(b, ORA_SCOPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, ORA_SCOPE, ORA_FOR, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, column_short_ref(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_IS)) && r;
    r = p && table_ref(b, l + 1) && r;
    exit_section_(b, l, m, ORA_REF_CONSTRAINT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REFERENCES table_ref column_short_ref_list? (ON DELETE (CASCADE | SET NULL))?
  static boolean references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause")) return false;
    if (!nextTokenIs(b, ORA_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_REFERENCES);
    p = r; // pin = 1
    r = r && report_error_(b, table_ref(b, l + 1));
    r = p && report_error_(b, references_clause_2(b, l + 1)) && r;
    r = p && references_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // column_short_ref_list?
  private static boolean references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2")) return false;
    column_short_ref_list(b, l + 1);
    return true;
  }

  // (ON DELETE (CASCADE | SET NULL))?
  private static boolean references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3")) return false;
    references_clause_3_0(b, l + 1);
    return true;
  }

  // ON DELETE (CASCADE | SET NULL)
  private static boolean references_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3_0")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ON, ORA_DELETE);
    r = r && references_clause_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | SET NULL
  private static boolean references_clause_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CASCADE);
    if (!r) r = references_clause_3_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET NULL
  private static boolean references_clause_3_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3_0_2_1")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // column_not_null | column_null | column_unique | column_primary_key | column_references | column_check
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_not_null(b, l + 1);
    if (!r) r = column_null(b, l + 1);
    if (!r) r = column_unique(b, l + 1);
    if (!r) r = column_primary_key(b, l + 1);
    if (!r) r = column_references(b, l + 1);
    if (!r) r = column_check(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name NOT NULL constraint_state?
  static boolean column_not_null(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_NOT);
    r = r && consumeToken(b, ORA_NULL);
    p = r; // pin = 3
    r = r && column_not_null_3(b, l + 1);
    exit_section_(b, l, m, ORA_NOT_NULL_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean column_not_null_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name NULL constraint_state?
  static boolean column_null(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_null")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_NULL);
    p = r; // pin = 2
    r = r && column_null_2(b, l + 1);
    exit_section_(b, l, m, ORA_NULLABLE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean column_null_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_null_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE constraint_state?
  static boolean column_unique(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_UNIQUE);
    p = r; // pin = 2
    r = r && column_unique_2(b, l + 1);
    exit_section_(b, l, m, ORA_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean column_unique_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name PRIMARY KEY constraint_state?
  static boolean column_primary_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_PRIMARY);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ORA_KEY));
    r = p && column_primary_key_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_COLUMN_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean column_primary_key_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name references_clause constraint_state?
  static boolean column_references(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_references")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = constraint_name(b, l + 1);
    r = r && references_clause(b, l + 1);
    p = r; // pin = 2
    r = r && column_references_2(b, l + 1);
    exit_section_(b, l, m, ORA_COLUMN_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean column_references_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_references_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name CHECK '(' value_expression ')' constraint_state?
  static boolean column_check(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_CHECK);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && column_check_5(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CHECK_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean column_check_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check_5")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // column_constraint | SCOPE IS table_ref | WITH ROWID
  static boolean column_constraint_ex(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_ex")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_constraint(b, l + 1);
    if (!r) r = column_constraint_ex_1(b, l + 1);
    if (!r) r = column_constraint_ex_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SCOPE IS table_ref
  private static boolean column_constraint_ex_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_ex_1")) return false;
    if (!nextTokenIs(b, ORA_SCOPE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SCOPE, ORA_IS);
    r = r && table_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH ROWID
  private static boolean column_constraint_ex_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_ex_2")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_WITH, ORA_ROWID);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT (ON NULL)? value_expression
  static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_DEFAULT);
    p = r; // pin = 1
    r = r && report_error_(b, default_constraint_definition_1(b, l + 1));
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DEFAULT_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // (ON NULL)?
  private static boolean default_constraint_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition_1")) return false;
    default_constraint_definition_1_0(b, l + 1);
    return true;
  }

  // ON NULL
  private static boolean default_constraint_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition_1_0")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ON, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_state_item+
  static boolean constraint_state(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_state")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constraint_state_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!constraint_state_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "constraint_state", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT? DEFERRABLE | INITIALLY (IMMEDIATE | DEFERRED) | RELY | NORELY | enable_disable | VALIDATE | NOVALIDATE |
  //   using_index_clause | exceptions_clause
  static boolean constraint_state_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_state_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constraint_state_item_0(b, l + 1);
    if (!r) r = constraint_state_item_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_RELY);
    if (!r) r = consumeToken(b, ORA_NORELY);
    if (!r) r = enable_disable(b, l + 1);
    if (!r) r = consumeToken(b, ORA_VALIDATE);
    if (!r) r = consumeToken(b, ORA_NOVALIDATE);
    if (!r) r = OraDdl2Parsing.using_index_clause(b, l + 1);
    if (!r) r = OraDdl2Parsing.exceptions_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? DEFERRABLE
  private static boolean constraint_state_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_state_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constraint_state_item_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean constraint_state_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_state_item_0_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // INITIALLY (IMMEDIATE | DEFERRED)
  private static boolean constraint_state_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_state_item_1")) return false;
    if (!nextTokenIs(b, ORA_INITIALLY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INITIALLY);
    r = r && constraint_state_item_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IMMEDIATE | DEFERRED
  private static boolean constraint_state_item_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_state_item_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IMMEDIATE);
    if (!r) r = consumeToken(b, ORA_DEFERRED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ENABLE | DISABLE
  static boolean enable_disable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // physical_attribute | TABLESPACE (tablespace_ref | SET tablespace_ref) | logging_clause
  static boolean segment_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_attribute_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = physical_attribute(b, l + 1);
    if (!r) r = segment_attribute_clause_1(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE (tablespace_ref | SET tablespace_ref)
  private static boolean segment_attribute_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_attribute_clause_1")) return false;
    if (!nextTokenIs(b, ORA_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && segment_attribute_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace_ref | SET tablespace_ref
  private static boolean segment_attribute_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_attribute_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = tablespace_ref(b, l + 1);
    if (!r) r = segment_attribute_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET tablespace_ref
  private static boolean segment_attribute_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_attribute_clause_1_1_1")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SET);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PCTFREE number | PCTUSED number | INITRANS number | MAXTRANS number | storage_clause
  static boolean physical_attribute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_attribute")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = physical_attribute_0(b, l + 1);
    if (!r) r = physical_attribute_1(b, l + 1);
    if (!r) r = physical_attribute_2(b, l + 1);
    if (!r) r = physical_attribute_3(b, l + 1);
    if (!r) r = storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PCTFREE number
  private static boolean physical_attribute_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_attribute_0")) return false;
    if (!nextTokenIs(b, ORA_PCTFREE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PCTFREE);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PCTUSED number
  private static boolean physical_attribute_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_attribute_1")) return false;
    if (!nextTokenIs(b, ORA_PCTUSED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PCTUSED);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INITRANS number
  private static boolean physical_attribute_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_attribute_2")) return false;
    if (!nextTokenIs(b, ORA_INITRANS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INITRANS);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXTRANS number
  private static boolean physical_attribute_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physical_attribute_3")) return false;
    if (!nextTokenIs(b, ORA_MAXTRANS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXTRANS);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // STORAGE '(' storage_option+ ')'
  static boolean storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_clause")) return false;
    if (!nextTokenIs(b, ORA_STORAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, ORA_STORAGE, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, storage_clause_2(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // storage_option+
  private static boolean storage_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = storage_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!storage_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "storage_clause_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INITIAL size_with_measure | NEXT size_with_measure | MINEXTENTS number | MAXEXTENTS (number | UNLIMITED) |
  //   maxsize_clause | PCTINCREASE number | FREELISTS number | FREELIST GROUPS number | OPTIMAL (size_with_measure
  //   | NULL)? | BUFFER_POOL (KEEP | RECYCLE | DEFAULT) | FLASH_CACHE (KEEP | NONE | DEFAULT) | ENCRYPT
  static boolean storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = storage_option_0(b, l + 1);
    if (!r) r = storage_option_1(b, l + 1);
    if (!r) r = storage_option_2(b, l + 1);
    if (!r) r = storage_option_3(b, l + 1);
    if (!r) r = OraDdl2Parsing.maxsize_clause(b, l + 1);
    if (!r) r = storage_option_5(b, l + 1);
    if (!r) r = storage_option_6(b, l + 1);
    if (!r) r = storage_option_7(b, l + 1);
    if (!r) r = storage_option_8(b, l + 1);
    if (!r) r = storage_option_9(b, l + 1);
    if (!r) r = storage_option_10(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ENCRYPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // INITIAL size_with_measure
  private static boolean storage_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_0")) return false;
    if (!nextTokenIs(b, ORA_INITIAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INITIAL);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NEXT size_with_measure
  private static boolean storage_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_1")) return false;
    if (!nextTokenIs(b, ORA_NEXT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NEXT);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINEXTENTS number
  private static boolean storage_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_2")) return false;
    if (!nextTokenIs(b, ORA_MINEXTENTS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MINEXTENTS);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXEXTENTS (number | UNLIMITED)
  private static boolean storage_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_3")) return false;
    if (!nextTokenIs(b, ORA_MAXEXTENTS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXEXTENTS);
    r = r && storage_option_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number | UNLIMITED
  private static boolean storage_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = number(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  // PCTINCREASE number
  private static boolean storage_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_5")) return false;
    if (!nextTokenIs(b, ORA_PCTINCREASE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PCTINCREASE);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FREELISTS number
  private static boolean storage_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_6")) return false;
    if (!nextTokenIs(b, ORA_FREELISTS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FREELISTS);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FREELIST GROUPS number
  private static boolean storage_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_7")) return false;
    if (!nextTokenIs(b, ORA_FREELIST)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FREELIST, ORA_GROUPS);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OPTIMAL (size_with_measure | NULL)?
  private static boolean storage_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_8")) return false;
    if (!nextTokenIs(b, ORA_OPTIMAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OPTIMAL);
    r = r && storage_option_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (size_with_measure | NULL)?
  private static boolean storage_option_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_8_1")) return false;
    storage_option_8_1_0(b, l + 1);
    return true;
  }

  // size_with_measure | NULL
  private static boolean storage_option_8_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_8_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdl2Parsing.size_with_measure(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // BUFFER_POOL (KEEP | RECYCLE | DEFAULT)
  private static boolean storage_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_9")) return false;
    if (!nextTokenIs(b, ORA_BUFFER_POOL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BUFFER_POOL);
    r = r && storage_option_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEEP | RECYCLE | DEFAULT
  private static boolean storage_option_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_9_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_RECYCLE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // FLASH_CACHE (KEEP | NONE | DEFAULT)
  private static boolean storage_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_10")) return false;
    if (!nextTokenIs(b, ORA_FLASH_CACHE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FLASH_CACHE);
    r = r && storage_option_10_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEEP | NONE | DEFAULT
  private static boolean storage_option_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_10_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_NONE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOGGING | NOLOGGING | FILESYSTEM_LIKE_LOGGING
  static boolean logging_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "logging_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOGGING);
    if (!r) r = consumeToken(b, ORA_NOLOGGING);
    if (!r) r = consumeToken(b, ORA_FILESYSTEM_LIKE_LOGGING);
    exit_section_(b, m, ORA_LOGGING_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // COMPRESS !number (BASIC | FOR (OLTP | ALL OPERATIONS | DIRECT_LOAD OPERATIONS | (QUERY | ARCHIVE) (LOW |
  //   HIGH)?))? | NOCOMPRESS
  static boolean table_compression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_compression_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS !number (BASIC | FOR (OLTP | ALL OPERATIONS | DIRECT_LOAD OPERATIONS | (QUERY | ARCHIVE) (LOW | HIGH)?))?
  private static boolean table_compression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_0")) return false;
    if (!nextTokenIs(b, ORA_COMPRESS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMPRESS);
    r = r && table_compression_0_1(b, l + 1);
    r = r && table_compression_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !number
  private static boolean table_compression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !number(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // (BASIC | FOR (OLTP | ALL OPERATIONS | DIRECT_LOAD OPERATIONS | (QUERY | ARCHIVE) (LOW | HIGH)?))?
  private static boolean table_compression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_0_2")) return false;
    table_compression_0_2_0(b, l + 1);
    return true;
  }

  // BASIC | FOR (OLTP | ALL OPERATIONS | DIRECT_LOAD OPERATIONS | (QUERY | ARCHIVE) (LOW | HIGH)?)
  private static boolean table_compression_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BASIC);
    if (!r) r = table_compression_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (OLTP | ALL OPERATIONS | DIRECT_LOAD OPERATIONS | (QUERY | ARCHIVE) (LOW | HIGH)?)
  private static boolean table_compression_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_0_2_0_1")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && table_compression_0_2_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OLTP | ALL OPERATIONS | DIRECT_LOAD OPERATIONS | (QUERY | ARCHIVE) (LOW | HIGH)?
  private static boolean table_compression_0_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_0_2_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OLTP);
    if (!r) r = table_compression_0_2_0_1_1_1(b, l + 1);
    if (!r) r = table_compression_0_2_0_1_1_2(b, l + 1);
    if (!r) r = table_compression_0_2_0_1_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL OPERATIONS
  private static boolean table_compression_0_2_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_0_2_0_1_1_1")) return false;
    if (!nextTokenIs(b, ORA_ALL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ALL, ORA_OPERATIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIRECT_LOAD OPERATIONS
  private static boolean table_compression_0_2_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_0_2_0_1_1_2")) return false;
    if (!nextTokenIs(b, ORA_DIRECT_LOAD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DIRECT_LOAD, ORA_OPERATIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (QUERY | ARCHIVE) (LOW | HIGH)?
  private static boolean table_compression_0_2_0_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_0_2_0_1_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_compression_0_2_0_1_1_3_0(b, l + 1);
    r = r && table_compression_0_2_0_1_1_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUERY | ARCHIVE
  private static boolean table_compression_0_2_0_1_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_0_2_0_1_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_ARCHIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOW | HIGH)?
  private static boolean table_compression_0_2_0_1_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_0_2_0_1_1_3_1")) return false;
    table_compression_0_2_0_1_1_3_1_0(b, l + 1);
    return true;
  }

  // LOW | HIGH
  private static boolean table_compression_0_2_0_1_1_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_0_2_0_1_1_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_HIGH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMPRESS number? | NOCOMPRESS
  static boolean key_compression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_compression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = key_compression_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOCOMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS number?
  private static boolean key_compression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_compression_0")) return false;
    if (!nextTokenIs(b, ORA_COMPRESS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMPRESS);
    r = r && key_compression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number?
  private static boolean key_compression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_compression_0_1")) return false;
    number(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SEGMENT CREATION (IMMEDIATE | DEFERRED)
  static boolean deferred_segment_creation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deferred_segment_creation")) return false;
    if (!nextTokenIs(b, ORA_SEGMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_SEGMENT, ORA_CREATION);
    p = r; // pin = 2
    r = r && deferred_segment_creation_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // IMMEDIATE | DEFERRED
  private static boolean deferred_segment_creation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deferred_segment_creation_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IMMEDIATE);
    if (!r) r = consumeToken(b, ORA_DEFERRED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOPARALLEL | PARALLEL parallel_degree?
  static boolean parallel_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NOPARALLEL);
    if (!r) r = parallel_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARALLEL parallel_degree?
  private static boolean parallel_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause_1")) return false;
    if (!nextTokenIs(b, ORA_PARALLEL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARALLEL);
    r = r && parallel_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_degree?
  private static boolean parallel_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause_1_1")) return false;
    parallel_degree(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // number | '(' parallel_degree_item+ ')'
  static boolean parallel_degree(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_degree")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = number(b, l + 1);
    if (!r) r = parallel_degree_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' parallel_degree_item+ ')'
  private static boolean parallel_degree_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_degree_1")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && parallel_degree_1_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_degree_item+
  private static boolean parallel_degree_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_degree_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parallel_degree_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!parallel_degree_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "parallel_degree_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (DEGREE | INSTANCES) (number | DEFAULT)
  static boolean parallel_degree_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_degree_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parallel_degree_item_0(b, l + 1);
    r = r && parallel_degree_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEGREE | INSTANCES
  private static boolean parallel_degree_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_degree_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEGREE);
    if (!r) r = consumeToken(b, ORA_INSTANCES);
    exit_section_(b, m, null, r);
    return r;
  }

  // number | DEFAULT
  private static boolean parallel_degree_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_degree_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = number(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MAPPING TABLE | NOMAPPING | PCTTHRESHOLD number | key_compression | INCLUDING column_short_ref? OVERFLOW
  //   segment_attribute_clause* | OVERFLOW segment_attribute_clause*
  static boolean index_org_table_clause_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_org_table_clause_part_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOMAPPING);
    if (!r) r = index_org_table_clause_part_2(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    if (!r) r = index_org_table_clause_part_4(b, l + 1);
    if (!r) r = index_org_table_clause_part_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAPPING TABLE
  private static boolean index_org_table_clause_part_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_0")) return false;
    if (!nextTokenIs(b, ORA_MAPPING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MAPPING, ORA_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PCTTHRESHOLD number
  private static boolean index_org_table_clause_part_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_2")) return false;
    if (!nextTokenIs(b, ORA_PCTTHRESHOLD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PCTTHRESHOLD);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDING column_short_ref? OVERFLOW segment_attribute_clause*
  private static boolean index_org_table_clause_part_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_4")) return false;
    if (!nextTokenIs(b, ORA_INCLUDING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INCLUDING);
    r = r && index_org_table_clause_part_4_1(b, l + 1);
    r = r && consumeToken(b, ORA_OVERFLOW);
    r = r && index_org_table_clause_part_4_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_short_ref?
  private static boolean index_org_table_clause_part_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_4_1")) return false;
    column_short_ref(b, l + 1);
    return true;
  }

  // segment_attribute_clause*
  private static boolean index_org_table_clause_part_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_4_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_org_table_clause_part_4_3", c)) break;
    }
    return true;
  }

  // OVERFLOW segment_attribute_clause*
  private static boolean index_org_table_clause_part_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_5")) return false;
    if (!nextTokenIs(b, ORA_OVERFLOW)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && index_org_table_clause_part_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean index_org_table_clause_part_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_5_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_org_table_clause_part_5_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // STORE IN '(' tablespace_ref (',' tablespace_ref)* ')'
  static boolean store_in_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_in_clause")) return false;
    if (!nextTokenIs(b, ORA_STORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_STORE, ORA_IN, ORA_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, tablespace_ref(b, l + 1));
    r = p && report_error_(b, store_in_clause_4(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' tablespace_ref)*
  private static boolean store_in_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_in_clause_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!store_in_clause_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "store_in_clause_4", c)) break;
    }
    return true;
  }

  // ',' tablespace_ref
  private static boolean store_in_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_in_clause_4_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partitioning_storage_item+
  static boolean partitioning_storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partitioning_storage_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!partitioning_storage_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partitioning_storage_clause", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLESPACE tablespace_ref | OVERFLOW (TABLESPACE tablespace_ref)? | table_compression | key_compression | LOB
  //   '(' column_short_ref ')' STORE AS (SECUREFILE | BASICFILE)? (identifier | '(' TABLESPACE tablespace_ref ')')
  //   | VARRAY column_short_ref STORE AS (SECUREFILE | BASICFILE)? LOB identifier
  static boolean partitioning_storage_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partitioning_storage_item_0(b, l + 1);
    if (!r) r = partitioning_storage_item_1(b, l + 1);
    if (!r) r = table_compression(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    if (!r) r = partitioning_storage_item_4(b, l + 1);
    if (!r) r = partitioning_storage_item_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean partitioning_storage_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item_0")) return false;
    if (!nextTokenIs(b, ORA_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OVERFLOW (TABLESPACE tablespace_ref)?
  private static boolean partitioning_storage_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item_1")) return false;
    if (!nextTokenIs(b, ORA_OVERFLOW)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && partitioning_storage_item_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TABLESPACE tablespace_ref)?
  private static boolean partitioning_storage_item_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item_1_1")) return false;
    partitioning_storage_item_1_1_0(b, l + 1);
    return true;
  }

  // TABLESPACE tablespace_ref
  private static boolean partitioning_storage_item_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item_1_1_0")) return false;
    if (!nextTokenIs(b, ORA_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOB '(' column_short_ref ')' STORE AS (SECUREFILE | BASICFILE)? (identifier | '(' TABLESPACE tablespace_ref ')')
  private static boolean partitioning_storage_item_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item_4")) return false;
    if (!nextTokenIs(b, ORA_LOB)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_LOB, ORA_LEFT_PAREN);
    r = r && column_short_ref(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && consumeToken(b, ORA_STORE);
    r = r && consumeToken(b, ORA_AS);
    r = r && partitioning_storage_item_4_6(b, l + 1);
    r = r && partitioning_storage_item_4_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SECUREFILE | BASICFILE)?
  private static boolean partitioning_storage_item_4_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item_4_6")) return false;
    partitioning_storage_item_4_6_0(b, l + 1);
    return true;
  }

  // SECUREFILE | BASICFILE
  private static boolean partitioning_storage_item_4_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item_4_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier | '(' TABLESPACE tablespace_ref ')'
  private static boolean partitioning_storage_item_4_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item_4_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identifier(b, l + 1);
    if (!r) r = partitioning_storage_item_4_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' TABLESPACE tablespace_ref ')'
  private static boolean partitioning_storage_item_4_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item_4_7_1")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_LEFT_PAREN, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARRAY column_short_ref STORE AS (SECUREFILE | BASICFILE)? LOB identifier
  private static boolean partitioning_storage_item_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item_5")) return false;
    if (!nextTokenIs(b, ORA_VARRAY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARRAY);
    r = r && column_short_ref(b, l + 1);
    r = r && consumeToken(b, ORA_STORE);
    r = r && consumeToken(b, ORA_AS);
    r = r && partitioning_storage_item_5_4(b, l + 1);
    r = r && consumeToken(b, ORA_LOB);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SECUREFILE | BASICFILE)?
  private static boolean partitioning_storage_item_5_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item_5_4")) return false;
    partitioning_storage_item_5_4_0(b, l + 1);
    return true;
  }

  // SECUREFILE | BASICFILE
  private static boolean partitioning_storage_item_5_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_item_5_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // STORE IN '(' tablespace_ref (',' tablespace_ref)* ')' | '(' index_subpartition_item (','
  //   index_subpartition_item)* ')'
  static boolean index_subpartition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_subpartition_clause_0(b, l + 1);
    if (!r) r = index_subpartition_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STORE IN '(' tablespace_ref (',' tablespace_ref)* ')'
  private static boolean index_subpartition_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_0")) return false;
    if (!nextTokenIs(b, ORA_STORE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_STORE, ORA_IN, ORA_LEFT_PAREN);
    r = r && tablespace_ref(b, l + 1);
    r = r && index_subpartition_clause_0_4(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' tablespace_ref)*
  private static boolean index_subpartition_clause_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_0_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!index_subpartition_clause_0_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_subpartition_clause_0_4", c)) break;
    }
    return true;
  }

  // ',' tablespace_ref
  private static boolean index_subpartition_clause_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_0_4_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' index_subpartition_item (',' index_subpartition_item)* ')'
  private static boolean index_subpartition_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && index_subpartition_item(b, l + 1);
    r = r && index_subpartition_clause_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' index_subpartition_item)*
  private static boolean index_subpartition_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!index_subpartition_clause_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_subpartition_clause_1_2", c)) break;
    }
    return true;
  }

  // ',' index_subpartition_item
  private static boolean index_subpartition_clause_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && index_subpartition_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SUBPARTITION <<parseReference SQL_PARTITION_REFERENCE>>? (TABLESPACE tablespace_ref)? key_compression?
  //   UNUSABLE?
  static boolean index_subpartition_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_item")) return false;
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_SUBPARTITION);
    p = r; // pin = 1
    r = r && report_error_(b, index_subpartition_item_1(b, l + 1));
    r = p && report_error_(b, index_subpartition_item_2(b, l + 1)) && r;
    r = p && report_error_(b, index_subpartition_item_3(b, l + 1)) && r;
    r = p && index_subpartition_item_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // <<parseReference SQL_PARTITION_REFERENCE>>?
  private static boolean index_subpartition_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_item_1")) return false;
    parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    return true;
  }

  // (TABLESPACE tablespace_ref)?
  private static boolean index_subpartition_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_item_2")) return false;
    index_subpartition_item_2_0(b, l + 1);
    return true;
  }

  // TABLESPACE tablespace_ref
  private static boolean index_subpartition_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_item_2_0")) return false;
    if (!nextTokenIs(b, ORA_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // key_compression?
  private static boolean index_subpartition_item_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_item_3")) return false;
    key_compression(b, l + 1);
    return true;
  }

  // UNUSABLE?
  private static boolean index_subpartition_item_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_item_4")) return false;
    consumeToken(b, ORA_UNUSABLE);
    return true;
  }

  /* ********************************************************** */
  // object_type_col_properties | nested_table_definition | varray_col_properties | lob_storage_clause |
  //   lob_partition_storage | xmltype_column_properties
  static boolean column_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_type_col_properties(b, l + 1);
    if (!r) r = nested_table_definition(b, l + 1);
    if (!r) r = varray_col_properties(b, l + 1);
    if (!r) r = lob_storage_clause(b, l + 1);
    if (!r) r = lob_partition_storage(b, l + 1);
    if (!r) r = OraDdl2Parsing.xmltype_column_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COLUMN column_short_ref (NOT? SUBSTITUTABLE AT ALL LEVELS | IS OF TYPE? '(' ONLY? type_ref ')')
  static boolean object_type_col_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_col_properties")) return false;
    if (!nextTokenIs(b, ORA_COLUMN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_COLUMN);
    p = r; // pin = 1
    r = r && report_error_(b, column_short_ref(b, l + 1));
    r = p && object_type_col_properties_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // NOT? SUBSTITUTABLE AT ALL LEVELS | IS OF TYPE? '(' ONLY? type_ref ')'
  private static boolean object_type_col_properties_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_col_properties_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_type_col_properties_2_0(b, l + 1);
    if (!r) r = object_type_col_properties_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? SUBSTITUTABLE AT ALL LEVELS
  private static boolean object_type_col_properties_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_col_properties_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_type_col_properties_2_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_SUBSTITUTABLE);
    r = r && consumeToken(b, ORA_AT);
    r = r && consumeToken(b, ORA_ALL);
    r = r && consumeToken(b, ORA_LEVELS);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean object_type_col_properties_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_col_properties_2_0_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // IS OF TYPE? '(' ONLY? type_ref ')'
  private static boolean object_type_col_properties_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_col_properties_2_1")) return false;
    if (!nextTokenIs(b, ORA_IS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_IS, ORA_OF);
    r = r && object_type_col_properties_2_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && object_type_col_properties_2_1_4(b, l + 1);
    r = r && type_ref(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE?
  private static boolean object_type_col_properties_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_col_properties_2_1_2")) return false;
    consumeToken(b, ORA_TYPE);
    return true;
  }

  // ONLY?
  private static boolean object_type_col_properties_2_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_col_properties_2_1_4")) return false;
    consumeToken(b, ORA_ONLY);
    return true;
  }

  /* ********************************************************** */
  // NESTED TABLE (COLUMN_VALUE | column_short_ref) object_table_substitution? (LOCAL | GLOBAL)? STORE AS
  //   identifier ('(' ('(' object_property (',' object_property)* ')' | physical_attribute | TABLESPACE
  //   tablespace_ref | organization_clause | nested_table_definition | lob_storage_clause)* ')')? (RETURN AS?
  //   (LOCATOR | VALUE))?
  static boolean nested_table_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition")) return false;
    if (!nextTokenIs(b, ORA_NESTED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_NESTED, ORA_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, nested_table_definition_2(b, l + 1));
    r = p && report_error_(b, nested_table_definition_3(b, l + 1)) && r;
    r = p && report_error_(b, nested_table_definition_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_STORE)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_AS)) && r;
    r = p && report_error_(b, identifier(b, l + 1)) && r;
    r = p && report_error_(b, nested_table_definition_8(b, l + 1)) && r;
    r = p && nested_table_definition_9(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // COLUMN_VALUE | column_short_ref
  private static boolean nested_table_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLUMN_VALUE);
    if (!r) r = column_short_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // object_table_substitution?
  private static boolean nested_table_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_3")) return false;
    object_table_substitution(b, l + 1);
    return true;
  }

  // (LOCAL | GLOBAL)?
  private static boolean nested_table_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_4")) return false;
    nested_table_definition_4_0(b, l + 1);
    return true;
  }

  // LOCAL | GLOBAL
  private static boolean nested_table_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOCAL);
    if (!r) r = consumeToken(b, ORA_GLOBAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' ('(' object_property (',' object_property)* ')' | physical_attribute | TABLESPACE tablespace_ref | organization_clause | nested_table_definition | lob_storage_clause)* ')')?
  private static boolean nested_table_definition_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_8")) return false;
    nested_table_definition_8_0(b, l + 1);
    return true;
  }

  // '(' ('(' object_property (',' object_property)* ')' | physical_attribute | TABLESPACE tablespace_ref | organization_clause | nested_table_definition | lob_storage_clause)* ')'
  private static boolean nested_table_definition_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_8_0")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && nested_table_definition_8_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' object_property (',' object_property)* ')' | physical_attribute | TABLESPACE tablespace_ref | organization_clause | nested_table_definition | lob_storage_clause)*
  private static boolean nested_table_definition_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_8_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!nested_table_definition_8_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "nested_table_definition_8_0_1", c)) break;
    }
    return true;
  }

  // '(' object_property (',' object_property)* ')' | physical_attribute | TABLESPACE tablespace_ref | organization_clause | nested_table_definition | lob_storage_clause
  private static boolean nested_table_definition_8_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_8_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = nested_table_definition_8_0_1_0_0(b, l + 1);
    if (!r) r = physical_attribute(b, l + 1);
    if (!r) r = nested_table_definition_8_0_1_0_2(b, l + 1);
    if (!r) r = organization_clause(b, l + 1);
    if (!r) r = nested_table_definition(b, l + 1);
    if (!r) r = lob_storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' object_property (',' object_property)* ')'
  private static boolean nested_table_definition_8_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_8_0_1_0_0")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && object_property(b, l + 1);
    r = r && nested_table_definition_8_0_1_0_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' object_property)*
  private static boolean nested_table_definition_8_0_1_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_8_0_1_0_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!nested_table_definition_8_0_1_0_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "nested_table_definition_8_0_1_0_0_2", c)) break;
    }
    return true;
  }

  // ',' object_property
  private static boolean nested_table_definition_8_0_1_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_8_0_1_0_0_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && object_property(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean nested_table_definition_8_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_8_0_1_0_2")) return false;
    if (!nextTokenIs(b, ORA_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (RETURN AS? (LOCATOR | VALUE))?
  private static boolean nested_table_definition_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_9")) return false;
    nested_table_definition_9_0(b, l + 1);
    return true;
  }

  // RETURN AS? (LOCATOR | VALUE)
  private static boolean nested_table_definition_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_9_0")) return false;
    if (!nextTokenIs(b, ORA_RETURN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RETURN);
    r = r && nested_table_definition_9_0_1(b, l + 1);
    r = r && nested_table_definition_9_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS?
  private static boolean nested_table_definition_9_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_9_0_1")) return false;
    consumeToken(b, ORA_AS);
    return true;
  }

  // LOCATOR | VALUE
  private static boolean nested_table_definition_9_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_definition_9_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOCATOR);
    if (!r) r = consumeToken(b, ORA_VALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VARRAY column_short_ref object_table_substitution? STORE AS (SECUREFILE | BASICFILE)? LOB identifier? ('('
  //   lob_parameter* ')')?
  static boolean varray_col_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_col_properties")) return false;
    if (!nextTokenIs(b, ORA_VARRAY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_VARRAY);
    p = r; // pin = 1
    r = r && report_error_(b, column_short_ref(b, l + 1));
    r = p && report_error_(b, varray_col_properties_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_STORE)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_AS)) && r;
    r = p && report_error_(b, varray_col_properties_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LOB)) && r;
    r = p && report_error_(b, varray_col_properties_7(b, l + 1)) && r;
    r = p && varray_col_properties_8(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // object_table_substitution?
  private static boolean varray_col_properties_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_col_properties_2")) return false;
    object_table_substitution(b, l + 1);
    return true;
  }

  // (SECUREFILE | BASICFILE)?
  private static boolean varray_col_properties_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_col_properties_5")) return false;
    varray_col_properties_5_0(b, l + 1);
    return true;
  }

  // SECUREFILE | BASICFILE
  private static boolean varray_col_properties_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_col_properties_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier?
  private static boolean varray_col_properties_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_col_properties_7")) return false;
    identifier(b, l + 1);
    return true;
  }

  // ('(' lob_parameter* ')')?
  private static boolean varray_col_properties_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_col_properties_8")) return false;
    varray_col_properties_8_0(b, l + 1);
    return true;
  }

  // '(' lob_parameter* ')'
  private static boolean varray_col_properties_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_col_properties_8_0")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && varray_col_properties_8_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // lob_parameter*
  private static boolean varray_col_properties_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_col_properties_8_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!lob_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "varray_col_properties_8_0_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // LOB column_short_ref_list STORE AS lob_store_item+
  static boolean lob_storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_clause")) return false;
    if (!nextTokenIs(b, ORA_LOB)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LOB);
    p = r; // pin = 1
    r = r && report_error_(b, column_short_ref_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_STORE)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_AS)) && r;
    r = p && lob_storage_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // lob_store_item+
  private static boolean lob_storage_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_storage_clause_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lob_store_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!lob_store_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "lob_storage_clause_4", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SECUREFILE | BASICFILE | '(' lob_parameter* ')' | identifier
  static boolean lob_store_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_store_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    if (!r) r = lob_store_item_2(b, l + 1);
    if (!r) r = identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' lob_parameter* ')'
  private static boolean lob_store_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_store_item_2")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && lob_store_item_2_1(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // lob_parameter*
  private static boolean lob_store_item_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_store_item_2_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!lob_parameter(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "lob_store_item_2_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // PARTITION <<parseReference SQL_PARTITION_REFERENCE>> (lob_storage_clause | varray_col_properties)+
  static boolean lob_partition_storage(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_storage")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    p = r; // pin = 2
    r = r && lob_partition_storage_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (lob_storage_clause | varray_col_properties)+
  private static boolean lob_partition_storage_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_storage_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lob_partition_storage_2_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!lob_partition_storage_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "lob_partition_storage_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // lob_storage_clause | varray_col_properties
  private static boolean lob_partition_storage_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_partition_storage_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lob_storage_clause(b, l + 1);
    if (!r) r = varray_col_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLESPACE tablespace_ref | storage_clause | CHUNK number | PCTVERSION number | FREEPOOLS number |
  //   lob_retention_clause | lob_deduplicate_clause | KEEP_DUPLICATES | lob_compression_clause | NOCOMPRESS |
  //   (ENABLE | DISABLE) STORAGE IN ROW | CACHE READS? logging_clause? | NOCACHE logging_clause? | logging_clause
  //   | ENCRYPT encryption_spec | DECRYPT
  static boolean lob_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lob_parameter_0(b, l + 1);
    if (!r) r = storage_clause(b, l + 1);
    if (!r) r = lob_parameter_2(b, l + 1);
    if (!r) r = lob_parameter_3(b, l + 1);
    if (!r) r = lob_parameter_4(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_retention_clause(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_deduplicate_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_KEEP_DUPLICATES);
    if (!r) r = OraDdl2Parsing.lob_compression_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOCOMPRESS);
    if (!r) r = lob_parameter_10(b, l + 1);
    if (!r) r = lob_parameter_11(b, l + 1);
    if (!r) r = lob_parameter_12(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = lob_parameter_14(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DECRYPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean lob_parameter_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_0")) return false;
    if (!nextTokenIs(b, ORA_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHUNK number
  private static boolean lob_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_2")) return false;
    if (!nextTokenIs(b, ORA_CHUNK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CHUNK);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PCTVERSION number
  private static boolean lob_parameter_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_3")) return false;
    if (!nextTokenIs(b, ORA_PCTVERSION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PCTVERSION);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FREEPOOLS number
  private static boolean lob_parameter_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_4")) return false;
    if (!nextTokenIs(b, ORA_FREEPOOLS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FREEPOOLS);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ENABLE | DISABLE) STORAGE IN ROW
  private static boolean lob_parameter_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lob_parameter_10_0(b, l + 1);
    r = r && consumeToken(b, ORA_STORAGE);
    r = r && consumeToken(b, ORA_IN);
    r = r && consumeToken(b, ORA_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE | DISABLE
  private static boolean lob_parameter_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_10_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHE READS? logging_clause?
  private static boolean lob_parameter_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_11")) return false;
    if (!nextTokenIs(b, ORA_CACHE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CACHE);
    r = r && lob_parameter_11_1(b, l + 1);
    r = r && lob_parameter_11_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READS?
  private static boolean lob_parameter_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_11_1")) return false;
    consumeToken(b, ORA_READS);
    return true;
  }

  // logging_clause?
  private static boolean lob_parameter_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_11_2")) return false;
    logging_clause(b, l + 1);
    return true;
  }

  // NOCACHE logging_clause?
  private static boolean lob_parameter_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_12")) return false;
    if (!nextTokenIs(b, ORA_NOCACHE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NOCACHE);
    r = r && lob_parameter_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // logging_clause?
  private static boolean lob_parameter_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_12_1")) return false;
    logging_clause(b, l + 1);
    return true;
  }

  // ENCRYPT encryption_spec
  private static boolean lob_parameter_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_parameter_14")) return false;
    if (!nextTokenIs(b, ORA_ENCRYPT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENCRYPT);
    r = r && encryption_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (USING string)? (IDENTIFIED BY identifier)? string? (NO? SALT)?
  static boolean encryption_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = encryption_spec_0(b, l + 1);
    r = r && encryption_spec_1(b, l + 1);
    r = r && encryption_spec_2(b, l + 1);
    r = r && encryption_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (USING string)?
  private static boolean encryption_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_0")) return false;
    encryption_spec_0_0(b, l + 1);
    return true;
  }

  // USING string
  private static boolean encryption_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_0_0")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IDENTIFIED BY identifier)?
  private static boolean encryption_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_1")) return false;
    encryption_spec_1_0(b, l + 1);
    return true;
  }

  // IDENTIFIED BY identifier
  private static boolean encryption_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_1_0")) return false;
    if (!nextTokenIs(b, ORA_IDENTIFIED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_IDENTIFIED, ORA_BY);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string?
  private static boolean encryption_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_2")) return false;
    string(b, l + 1);
    return true;
  }

  // (NO? SALT)?
  private static boolean encryption_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3")) return false;
    encryption_spec_3_0(b, l + 1);
    return true;
  }

  // NO? SALT
  private static boolean encryption_spec_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = encryption_spec_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_SALT);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean encryption_spec_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_spec_3_0_0")) return false;
    consumeToken(b, ORA_NO);
    return true;
  }

  /* ********************************************************** */
  // WITH | WITHOUT
  static boolean with_without(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_without")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    if (!r) r = consumeToken(b, ORA_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // builtin_type | REF type_ref | type_ref
  static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = builtin_type(b, l + 1);
    if (!r) r = type_element_1(b, l + 1);
    if (!r) r = type_ref(b, l + 1);
    exit_section_(b, m, ORA_TYPE_ELEMENT, r);
    return r;
  }

  // REF type_ref
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    if (!nextTokenIs(b, ORA_REF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REF);
    r = r && type_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_element
  static boolean type_element_opt_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_opt_length")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_element (',' type_element)*
  static boolean type_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_element(b, l + 1);
    r = r && type_element_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' type_element)*
  private static boolean type_element_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_element_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_element_list_1", c)) break;
    }
    return true;
  }

  // ',' type_element
  private static boolean type_element_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_list_1_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (VARCHAR2 | NVARCHAR2 | VARCHAR | NCHAR | RAW | UROWID | STRING) length_definition? | (CHAR | CHARACTER)
  //   VARYING? length_definition? | NATIONAL (CHAR | CHARACTER) VARYING? length_definition? | (NUMBER | NUMERIC |
  //   DECIMAL | DEC | FLOAT) precision_definition? | INTEGER | INT | SMALLINT | REAL | DOUBLE PRECISION |
  //   BINARY_FLOAT | BINARY_DOUBLE | BINARY_INTEGER | PLS_INTEGER | SIMPLE_INTEGER | NATURAL | NATURALN | POSITIVE
  //   | POSITIVEN | SIGNTYPE | BOOLEAN | LONG RAW? | DATE | TIMESTAMP length_definition? (WITH LOCAL? TIME ZONE)?
  //   | INTERVAL YEAR length_definition? TO MONTH | INTERVAL DAY length_definition? TO SECOND length_definition? |
  //   BLOB | CLOB | NCLOB | BFILE | ROWID | MLSLABEL
  static boolean builtin_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = builtin_type_0(b, l + 1);
    if (!r) r = builtin_type_1(b, l + 1);
    if (!r) r = builtin_type_2(b, l + 1);
    if (!r) r = builtin_type_3(b, l + 1);
    if (!r) r = consumeToken(b, ORA_INTEGER);
    if (!r) r = consumeToken(b, ORA_INT);
    if (!r) r = consumeToken(b, ORA_SMALLINT);
    if (!r) r = consumeToken(b, ORA_REAL);
    if (!r) r = builtin_type_8(b, l + 1);
    if (!r) r = consumeToken(b, ORA_BINARY_FLOAT);
    if (!r) r = consumeToken(b, ORA_BINARY_DOUBLE);
    if (!r) r = consumeToken(b, ORA_BINARY_INTEGER);
    if (!r) r = consumeToken(b, ORA_PLS_INTEGER);
    if (!r) r = consumeToken(b, ORA_SIMPLE_INTEGER);
    if (!r) r = consumeToken(b, ORA_NATURAL);
    if (!r) r = consumeToken(b, ORA_NATURALN);
    if (!r) r = consumeToken(b, ORA_POSITIVE);
    if (!r) r = consumeToken(b, ORA_POSITIVEN);
    if (!r) r = consumeToken(b, ORA_SIGNTYPE);
    if (!r) r = consumeToken(b, ORA_BOOLEAN);
    if (!r) r = builtin_type_20(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DATE);
    if (!r) r = builtin_type_22(b, l + 1);
    if (!r) r = builtin_type_23(b, l + 1);
    if (!r) r = builtin_type_24(b, l + 1);
    if (!r) r = consumeToken(b, ORA_BLOB);
    if (!r) r = consumeToken(b, ORA_CLOB);
    if (!r) r = consumeToken(b, ORA_NCLOB);
    if (!r) r = consumeToken(b, ORA_BFILE);
    if (!r) r = consumeToken(b, ORA_ROWID);
    if (!r) r = consumeToken(b, ORA_MLSLABEL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VARCHAR2 | NVARCHAR2 | VARCHAR | NCHAR | RAW | UROWID | STRING) length_definition?
  private static boolean builtin_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = builtin_type_0_0(b, l + 1);
    r = r && builtin_type_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARCHAR2 | NVARCHAR2 | VARCHAR | NCHAR | RAW | UROWID | STRING
  private static boolean builtin_type_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARCHAR2);
    if (!r) r = consumeToken(b, ORA_NVARCHAR2);
    if (!r) r = consumeToken(b, ORA_VARCHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    if (!r) r = consumeToken(b, ORA_RAW);
    if (!r) r = consumeToken(b, ORA_UROWID);
    if (!r) r = consumeToken(b, ORA_STRING);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_definition?
  private static boolean builtin_type_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_0_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // (CHAR | CHARACTER) VARYING? length_definition?
  private static boolean builtin_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = builtin_type_1_0(b, l + 1);
    r = r && builtin_type_1_1(b, l + 1);
    r = r && builtin_type_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHAR | CHARACTER
  private static boolean builtin_type_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_CHARACTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean builtin_type_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_1_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // length_definition?
  private static boolean builtin_type_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_1_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // NATIONAL (CHAR | CHARACTER) VARYING? length_definition?
  private static boolean builtin_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_2")) return false;
    if (!nextTokenIs(b, ORA_NATIONAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NATIONAL);
    r = r && builtin_type_2_1(b, l + 1);
    r = r && builtin_type_2_2(b, l + 1);
    r = r && builtin_type_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHAR | CHARACTER
  private static boolean builtin_type_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_CHARACTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean builtin_type_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_2_2")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // length_definition?
  private static boolean builtin_type_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_2_3")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // (NUMBER | NUMERIC | DECIMAL | DEC | FLOAT) precision_definition?
  private static boolean builtin_type_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = builtin_type_3_0(b, l + 1);
    r = r && builtin_type_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER | NUMERIC | DECIMAL | DEC | FLOAT
  private static boolean builtin_type_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NUMBER);
    if (!r) r = consumeToken(b, ORA_NUMERIC);
    if (!r) r = consumeToken(b, ORA_DECIMAL);
    if (!r) r = consumeToken(b, ORA_DEC);
    if (!r) r = consumeToken(b, ORA_FLOAT);
    exit_section_(b, m, null, r);
    return r;
  }

  // precision_definition?
  private static boolean builtin_type_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_3_1")) return false;
    precision_definition(b, l + 1);
    return true;
  }

  // DOUBLE PRECISION
  private static boolean builtin_type_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_8")) return false;
    if (!nextTokenIs(b, ORA_DOUBLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DOUBLE, ORA_PRECISION);
    exit_section_(b, m, null, r);
    return r;
  }

  // LONG RAW?
  private static boolean builtin_type_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_20")) return false;
    if (!nextTokenIs(b, ORA_LONG)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LONG);
    r = r && builtin_type_20_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RAW?
  private static boolean builtin_type_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_20_1")) return false;
    consumeToken(b, ORA_RAW);
    return true;
  }

  // TIMESTAMP length_definition? (WITH LOCAL? TIME ZONE)?
  private static boolean builtin_type_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_22")) return false;
    if (!nextTokenIs(b, ORA_TIMESTAMP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TIMESTAMP);
    r = r && builtin_type_22_1(b, l + 1);
    r = r && builtin_type_22_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_definition?
  private static boolean builtin_type_22_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_22_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // (WITH LOCAL? TIME ZONE)?
  private static boolean builtin_type_22_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_22_2")) return false;
    builtin_type_22_2_0(b, l + 1);
    return true;
  }

  // WITH LOCAL? TIME ZONE
  private static boolean builtin_type_22_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_22_2_0")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    r = r && builtin_type_22_2_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_TIME);
    r = r && consumeToken(b, ORA_ZONE);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL?
  private static boolean builtin_type_22_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_22_2_0_1")) return false;
    consumeToken(b, ORA_LOCAL);
    return true;
  }

  // INTERVAL YEAR length_definition? TO MONTH
  private static boolean builtin_type_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_23")) return false;
    if (!nextTokenIs(b, ORA_INTERVAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_INTERVAL, ORA_YEAR);
    r = r && builtin_type_23_2(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && consumeToken(b, ORA_MONTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_definition?
  private static boolean builtin_type_23_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_23_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // INTERVAL DAY length_definition? TO SECOND length_definition?
  private static boolean builtin_type_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_24")) return false;
    if (!nextTokenIs(b, ORA_INTERVAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_INTERVAL, ORA_DAY);
    r = r && builtin_type_24_2(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && consumeToken(b, ORA_SECOND);
    r = r && builtin_type_24_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_definition?
  private static boolean builtin_type_24_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_24_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // length_definition?
  private static boolean builtin_type_24_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_type_24_5")) return false;
    length_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' value_expression (BYTE | CHAR)? ')'
  static boolean length_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, length_definition_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (BYTE | CHAR)?
  private static boolean length_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition_2")) return false;
    length_definition_2_0(b, l + 1);
    return true;
  }

  // BYTE | CHAR
  private static boolean length_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BYTE);
    if (!r) r = consumeToken(b, ORA_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' (number | '*') (',' signed_number)? ')'
  static boolean precision_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "precision_definition")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, precision_definition_1(b, l + 1));
    r = p && report_error_(b, precision_definition_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // number | '*'
  private static boolean precision_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "precision_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = number(b, l + 1);
    if (!r) r = consumeToken(b, ORA_OP_MUL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' signed_number)?
  private static boolean precision_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "precision_definition_2")) return false;
    precision_definition_2_0(b, l + 1);
    return true;
  }

  // ',' signed_number
  private static boolean precision_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "precision_definition_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && signed_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE (UNIQUE | BITMAP)? INDEX index_ref ON (cluster_index_target | table_index_target) index_properties?
  //   (ONLINE | COMPUTE STATISTICS)*
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && consumeToken(b, ORA_INDEX);
    p = r; // pin = 3
    r = r && report_error_(b, index_ref(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_ON)) && r;
    r = p && report_error_(b, create_index_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_6(b, l + 1)) && r;
    r = p && create_index_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // (UNIQUE | BITMAP)?
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    create_index_statement_1_0(b, l + 1);
    return true;
  }

  // UNIQUE | BITMAP
  private static boolean create_index_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNIQUE);
    if (!r) r = consumeToken(b, ORA_BITMAP);
    exit_section_(b, m, null, r);
    return r;
  }

  // cluster_index_target | table_index_target
  private static boolean create_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cluster_index_target(b, l + 1);
    if (!r) r = table_index_target(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_properties?
  private static boolean create_index_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_6")) return false;
    index_properties(b, l + 1);
    return true;
  }

  // (ONLINE | COMPUTE STATISTICS)*
  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_7")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_index_statement_7_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_index_statement_7", c)) break;
    }
    return true;
  }

  // ONLINE | COMPUTE STATISTICS
  private static boolean create_index_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLINE);
    if (!r) r = create_index_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPUTE STATISTICS
  private static boolean create_index_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_7_0_1")) return false;
    if (!nextTokenIs(b, ORA_COMPUTE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_COMPUTE, ORA_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CLUSTER cluster_ref
  static boolean cluster_index_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_index_target")) return false;
    if (!nextTokenIs(b, ORA_CLUSTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CLUSTER);
    r = r && cluster_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_ref identifier? index_column_list_as_ref_list
  static boolean table_index_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_ref(b, l + 1);
    r = r && table_index_target_1(b, l + 1);
    r = r && OraGeneratedParser.index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier?
  private static boolean table_index_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_target_1")) return false;
    identifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // index_property+
  static boolean index_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_properties")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_property(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!index_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_properties", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GLOBAL PARTITION BY (RANGE | HASH) column_short_ref_list ('(' index_partition_description (','
  //   index_partition_description)* ')' | PARTITIONS number store_in_clause?) | LOCAL ('('
  //   index_partition_description (',' index_partition_description)* ')' | store_in_clause)? | INDEXTYPE IS
  //   indextype_ref parallel_clause? parameters_with_string? | segment_attribute_clause | key_compression | SORT |
  //   NOSORT | REVERSE | VISIBLE | INVISIBLE | parallel_clause | ONLINE | COMPUTE STATISTICS | UNUSABLE
  static boolean index_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_property_0(b, l + 1);
    if (!r) r = index_property_1(b, l + 1);
    if (!r) r = index_property_2(b, l + 1);
    if (!r) r = segment_attribute_clause(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    if (!r) r = consumeToken(b, ORA_SORT);
    if (!r) r = consumeToken(b, ORA_NOSORT);
    if (!r) r = consumeToken(b, ORA_REVERSE);
    if (!r) r = consumeToken(b, ORA_VISIBLE);
    if (!r) r = consumeToken(b, ORA_INVISIBLE);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ONLINE);
    if (!r) r = index_property_12(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNUSABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL PARTITION BY (RANGE | HASH) column_short_ref_list ('(' index_partition_description (',' index_partition_description)* ')' | PARTITIONS number store_in_clause?)
  private static boolean index_property_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_0")) return false;
    if (!nextTokenIs(b, ORA_GLOBAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_GLOBAL, ORA_PARTITION, ORA_BY);
    r = r && index_property_0_3(b, l + 1);
    r = r && column_short_ref_list(b, l + 1);
    r = r && index_property_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RANGE | HASH
  private static boolean index_property_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RANGE);
    if (!r) r = consumeToken(b, ORA_HASH);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' index_partition_description (',' index_partition_description)* ')' | PARTITIONS number store_in_clause?
  private static boolean index_property_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_property_0_5_0(b, l + 1);
    if (!r) r = index_property_0_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' index_partition_description (',' index_partition_description)* ')'
  private static boolean index_property_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_0_5_0")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.index_partition_description(b, l + 1);
    r = r && index_property_0_5_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' index_partition_description)*
  private static boolean index_property_0_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_0_5_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!index_property_0_5_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_property_0_5_0_2", c)) break;
    }
    return true;
  }

  // ',' index_partition_description
  private static boolean index_property_0_5_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_0_5_0_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && OraDdl2Parsing.index_partition_description(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITIONS number store_in_clause?
  private static boolean index_property_0_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_0_5_1")) return false;
    if (!nextTokenIs(b, ORA_PARTITIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITIONS);
    r = r && number(b, l + 1);
    r = r && index_property_0_5_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean index_property_0_5_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_0_5_1_2")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  // LOCAL ('(' index_partition_description (',' index_partition_description)* ')' | store_in_clause)?
  private static boolean index_property_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_1")) return false;
    if (!nextTokenIs(b, ORA_LOCAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOCAL);
    r = r && index_property_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' index_partition_description (',' index_partition_description)* ')' | store_in_clause)?
  private static boolean index_property_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_1_1")) return false;
    index_property_1_1_0(b, l + 1);
    return true;
  }

  // '(' index_partition_description (',' index_partition_description)* ')' | store_in_clause
  private static boolean index_property_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_property_1_1_0_0(b, l + 1);
    if (!r) r = store_in_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' index_partition_description (',' index_partition_description)* ')'
  private static boolean index_property_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_1_1_0_0")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.index_partition_description(b, l + 1);
    r = r && index_property_1_1_0_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' index_partition_description)*
  private static boolean index_property_1_1_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_1_1_0_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!index_property_1_1_0_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_property_1_1_0_0_2", c)) break;
    }
    return true;
  }

  // ',' index_partition_description
  private static boolean index_property_1_1_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_1_1_0_0_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && OraDdl2Parsing.index_partition_description(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEXTYPE IS indextype_ref parallel_clause? parameters_with_string?
  private static boolean index_property_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_2")) return false;
    if (!nextTokenIs(b, ORA_INDEXTYPE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_INDEXTYPE, ORA_IS);
    r = r && indextype_ref(b, l + 1);
    r = r && index_property_2_3(b, l + 1);
    r = r && index_property_2_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_clause?
  private static boolean index_property_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_2_3")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // parameters_with_string?
  private static boolean index_property_2_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_2_4")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  // COMPUTE STATISTICS
  private static boolean index_property_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_property_12")) return false;
    if (!nextTokenIs(b, ORA_COMPUTE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_COMPUTE, ORA_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARAMETERS '(' string ')'
  static boolean parameters_with_string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameters_with_string")) return false;
    if (!nextTokenIs(b, ORA_PARAMETERS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, ORA_PARAMETERS, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, string(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE or_replace (NO? FORCE)? editionable? VIEW table_ref view_columns? (OF type_ref object_view_tail)? AS
  //   query_expression subquery_restriction?
  static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_view_statement_2(b, l + 1);
    r = r && create_view_statement_3(b, l + 1);
    r = r && consumeToken(b, ORA_VIEW);
    p = r; // pin = 5
    r = r && report_error_(b, table_ref(b, l + 1));
    r = p && report_error_(b, create_view_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_AS)) && r;
    r = p && report_error_(b, OraDmlParsing.query_expression(b, l + 1)) && r;
    r = p && create_view_statement_10(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // (NO? FORCE)?
  private static boolean create_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
    create_view_statement_2_0(b, l + 1);
    return true;
  }

  // NO? FORCE
  private static boolean create_view_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_view_statement_2_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean create_view_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_2_0_0")) return false;
    consumeToken(b, ORA_NO);
    return true;
  }

  // editionable?
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
    editionable(b, l + 1);
    return true;
  }

  // view_columns?
  private static boolean create_view_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
    view_columns(b, l + 1);
    return true;
  }

  // (OF type_ref object_view_tail)?
  private static boolean create_view_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_7")) return false;
    create_view_statement_7_0(b, l + 1);
    return true;
  }

  // OF type_ref object_view_tail
  private static boolean create_view_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_7_0")) return false;
    if (!nextTokenIs(b, ORA_OF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OF);
    r = r && type_ref(b, l + 1);
    r = r && object_view_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery_restriction?
  private static boolean create_view_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_10")) return false;
    subquery_restriction(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' view_column (',' view_column)* ')'
  static boolean view_columns(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_columns")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && view_column(b, l + 1);
    r = r && view_columns_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' view_column)*
  private static boolean view_columns_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_columns_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!view_columns_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "view_columns_2", c)) break;
    }
    return true;
  }

  // ',' view_column
  private static boolean view_columns_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_columns_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && view_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | view_column_alias
  static boolean view_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_constraint(b, l + 1);
    if (!r) r = view_column_alias(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier column_constraint*
  static boolean view_column_alias(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_column_alias")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identifier(b, l + 1);
    r = r && view_column_alias_1(b, l + 1);
    exit_section_(b, m, ORA_COLUMN_ALIAS_DEFINITION, r);
    return r;
  }

  // column_constraint*
  private static boolean view_column_alias_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_column_alias_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "view_column_alias_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // WITH OBJECT (IDENTIFIER | ID | OID) (DEFAULT | column_short_ref_list) | UNDER table_ref
  static boolean object_view_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_view_tail_0(b, l + 1);
    if (!r) r = object_view_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH OBJECT (IDENTIFIER | ID | OID) (DEFAULT | column_short_ref_list)
  private static boolean object_view_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_tail_0")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_WITH, ORA_OBJECT);
    r = r && object_view_tail_0_2(b, l + 1);
    r = r && object_view_tail_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIER | ID | OID
  private static boolean object_view_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_tail_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IDENTIFIER);
    if (!r) r = consumeToken(b, ORA_ID);
    if (!r) r = consumeToken(b, ORA_OID);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | column_short_ref_list
  private static boolean object_view_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_tail_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = column_short_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNDER table_ref
  private static boolean object_view_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_tail_1")) return false;
    if (!nextTokenIs(b, ORA_UNDER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNDER);
    r = r && table_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH (READ ONLY | CHECK OPTION) constraint_name
  static boolean subquery_restriction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_restriction")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    r = r && subquery_restriction_1(b, l + 1);
    r = r && constraint_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ ONLY | CHECK OPTION
  private static boolean subquery_restriction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_restriction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subquery_restriction_1_0(b, l + 1);
    if (!r) r = subquery_restriction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ ONLY
  private static boolean subquery_restriction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_restriction_1_0")) return false;
    if (!nextTokenIs(b, ORA_READ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_READ, ORA_ONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHECK OPTION
  private static boolean subquery_restriction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_restriction_1_1")) return false;
    if (!nextTokenIs(b, ORA_CHECK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CHECK, ORA_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE MATERIALIZED VIEW table_ref column_short_ref_list? (OF type_ref)? mview_property* AS query_expression
  static boolean create_materialized_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 3, ORA_CREATE, ORA_MATERIALIZED, ORA_VIEW);
    p = r; // pin = 3
    r = r && report_error_(b, table_ref(b, l + 1));
    r = p && report_error_(b, create_materialized_view_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_materialized_view_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_materialized_view_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_AS)) && r;
    r = p && OraDmlParsing.query_expression(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_MATERIALIZED_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // column_short_ref_list?
  private static boolean create_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_4")) return false;
    column_short_ref_list(b, l + 1);
    return true;
  }

  // (OF type_ref)?
  private static boolean create_materialized_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_5")) return false;
    create_materialized_view_statement_5_0(b, l + 1);
    return true;
  }

  // OF type_ref
  private static boolean create_materialized_view_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_5_0")) return false;
    if (!nextTokenIs(b, ORA_OF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OF);
    r = r && type_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // mview_property*
  private static boolean create_materialized_view_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_statement_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!mview_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_materialized_view_statement_6", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // ON PREBUILT TABLE ((WITH | WITHOUT) REDUCED PRECISION)? | BUILD (IMMEDIATE | DEFERRED) | USING INDEX
  //   index_property* | USING NO INDEX | refresh_clause | NEVER REFRESH | (ENABLE | DISABLE) QUERY REWRITE | FOR
  //   UPDATE | table_property
  static boolean mview_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = mview_property_0(b, l + 1);
    if (!r) r = mview_property_1(b, l + 1);
    if (!r) r = mview_property_2(b, l + 1);
    if (!r) r = mview_property_3(b, l + 1);
    if (!r) r = refresh_clause(b, l + 1);
    if (!r) r = mview_property_5(b, l + 1);
    if (!r) r = mview_property_6(b, l + 1);
    if (!r) r = mview_property_7(b, l + 1);
    if (!r) r = table_property(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON PREBUILT TABLE ((WITH | WITHOUT) REDUCED PRECISION)?
  private static boolean mview_property_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_0")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ON, ORA_PREBUILT, ORA_TABLE);
    r = r && mview_property_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((WITH | WITHOUT) REDUCED PRECISION)?
  private static boolean mview_property_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_0_3")) return false;
    mview_property_0_3_0(b, l + 1);
    return true;
  }

  // (WITH | WITHOUT) REDUCED PRECISION
  private static boolean mview_property_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = mview_property_0_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_REDUCED);
    r = r && consumeToken(b, ORA_PRECISION);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH | WITHOUT
  private static boolean mview_property_0_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_0_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    if (!r) r = consumeToken(b, ORA_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // BUILD (IMMEDIATE | DEFERRED)
  private static boolean mview_property_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_1")) return false;
    if (!nextTokenIs(b, ORA_BUILD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BUILD);
    r = r && mview_property_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IMMEDIATE | DEFERRED
  private static boolean mview_property_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IMMEDIATE);
    if (!r) r = consumeToken(b, ORA_DEFERRED);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING INDEX index_property*
  private static boolean mview_property_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_2")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_USING, ORA_INDEX);
    r = r && mview_property_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_property*
  private static boolean mview_property_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_2_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!index_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "mview_property_2_2", c)) break;
    }
    return true;
  }

  // USING NO INDEX
  private static boolean mview_property_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_3")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_USING, ORA_NO, ORA_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // NEVER REFRESH
  private static boolean mview_property_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_5")) return false;
    if (!nextTokenIs(b, ORA_NEVER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NEVER, ORA_REFRESH);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ENABLE | DISABLE) QUERY REWRITE
  private static boolean mview_property_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = mview_property_6_0(b, l + 1);
    r = r && consumeToken(b, ORA_QUERY);
    r = r && consumeToken(b, ORA_REWRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE | DISABLE
  private static boolean mview_property_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR UPDATE
  private static boolean mview_property_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_property_7")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FOR, ORA_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REFRESH refresh_item*
  static boolean refresh_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_clause")) return false;
    if (!nextTokenIs(b, ORA_REFRESH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_REFRESH);
    p = r; // pin = 1
    r = r && refresh_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // refresh_item*
  private static boolean refresh_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_clause_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!refresh_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "refresh_clause_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // FAST | COMPLETE | FORCE | ON (DEMAND | COMMIT) | (START WITH | NEXT) value_expression | WITH (PRIMARY KEY |
  //   ROWID) | USING (DEFAULT | ENFORCED | TRUSTED) (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_ref? |
  //   USING (ENFORCED | TRUSTED) CONSTRAINTS
  static boolean refresh_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FAST);
    if (!r) r = consumeToken(b, ORA_COMPLETE);
    if (!r) r = consumeToken(b, ORA_FORCE);
    if (!r) r = refresh_item_3(b, l + 1);
    if (!r) r = refresh_item_4(b, l + 1);
    if (!r) r = refresh_item_5(b, l + 1);
    if (!r) r = refresh_item_6(b, l + 1);
    if (!r) r = refresh_item_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON (DEMAND | COMMIT)
  private static boolean refresh_item_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_3")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && refresh_item_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEMAND | COMMIT
  private static boolean refresh_item_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEMAND);
    if (!r) r = consumeToken(b, ORA_COMMIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (START WITH | NEXT) value_expression
  private static boolean refresh_item_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = refresh_item_4_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // START WITH | NEXT
  private static boolean refresh_item_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = refresh_item_4_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  // START WITH
  private static boolean refresh_item_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_4_0_0")) return false;
    if (!nextTokenIs(b, ORA_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_START, ORA_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH (PRIMARY KEY | ROWID)
  private static boolean refresh_item_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_5")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    r = r && refresh_item_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY KEY | ROWID
  private static boolean refresh_item_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = refresh_item_5_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ROWID);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY KEY
  private static boolean refresh_item_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_5_1_0")) return false;
    if (!nextTokenIs(b, ORA_PRIMARY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING (DEFAULT | ENFORCED | TRUSTED) (MASTER | LOCAL)? ROLLBACK SEGMENT rollback_segment_ref?
  private static boolean refresh_item_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_6")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && refresh_item_6_1(b, l + 1);
    r = r && refresh_item_6_2(b, l + 1);
    r = r && consumeToken(b, ORA_ROLLBACK);
    r = r && consumeToken(b, ORA_SEGMENT);
    r = r && refresh_item_6_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | ENFORCED | TRUSTED
  private static boolean refresh_item_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = consumeToken(b, ORA_ENFORCED);
    if (!r) r = consumeToken(b, ORA_TRUSTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MASTER | LOCAL)?
  private static boolean refresh_item_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_6_2")) return false;
    refresh_item_6_2_0(b, l + 1);
    return true;
  }

  // MASTER | LOCAL
  private static boolean refresh_item_6_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_6_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MASTER);
    if (!r) r = consumeToken(b, ORA_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // rollback_segment_ref?
  private static boolean refresh_item_6_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_6_5")) return false;
    rollback_segment_ref(b, l + 1);
    return true;
  }

  // USING (ENFORCED | TRUSTED) CONSTRAINTS
  private static boolean refresh_item_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_7")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && refresh_item_7_1(b, l + 1);
    r = r && consumeToken(b, ORA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENFORCED | TRUSTED
  private static boolean refresh_item_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_item_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENFORCED);
    if (!r) r = consumeToken(b, ORA_TRUSTED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE MATERIALIZED VIEW LOG ON table_ref mview_log_property* (WITH mview_log_with_item (','
  //   mview_log_with_item)* new_values_clause?)? mv_log_purge_clause?
  static boolean create_materialized_view_log_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_log_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 4, ORA_CREATE, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG, ORA_ON);
    p = r; // pin = 4
    r = r && report_error_(b, table_ref(b, l + 1));
    r = p && report_error_(b, create_materialized_view_log_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_materialized_view_log_statement_7(b, l + 1)) && r;
    r = p && create_materialized_view_log_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, ORA_NODEF_CREATE_MATERIALIZED_VIEW_LOG_STATEMENT, r, p, null);
    return r || p;
  }

  // mview_log_property*
  private static boolean create_materialized_view_log_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_log_statement_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!mview_log_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_materialized_view_log_statement_6", c)) break;
    }
    return true;
  }

  // (WITH mview_log_with_item (',' mview_log_with_item)* new_values_clause?)?
  private static boolean create_materialized_view_log_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_log_statement_7")) return false;
    create_materialized_view_log_statement_7_0(b, l + 1);
    return true;
  }

  // WITH mview_log_with_item (',' mview_log_with_item)* new_values_clause?
  private static boolean create_materialized_view_log_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_log_statement_7_0")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    r = r && mview_log_with_item(b, l + 1);
    r = r && create_materialized_view_log_statement_7_0_2(b, l + 1);
    r = r && create_materialized_view_log_statement_7_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' mview_log_with_item)*
  private static boolean create_materialized_view_log_statement_7_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_log_statement_7_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_materialized_view_log_statement_7_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_materialized_view_log_statement_7_0_2", c)) break;
    }
    return true;
  }

  // ',' mview_log_with_item
  private static boolean create_materialized_view_log_statement_7_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_log_statement_7_0_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && mview_log_with_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // new_values_clause?
  private static boolean create_materialized_view_log_statement_7_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_log_statement_7_0_3")) return false;
    new_values_clause(b, l + 1);
    return true;
  }

  // mv_log_purge_clause?
  private static boolean create_materialized_view_log_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_materialized_view_log_statement_8")) return false;
    mv_log_purge_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // physical_attribute | TABLESPACE tablespace_ref | logging_clause | CACHE | NOCACHE | parallel_clause
  static boolean mview_log_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_log_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = physical_attribute(b, l + 1);
    if (!r) r = mview_log_property_1(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    if (!r) r = parallel_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean mview_log_property_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_log_property_1")) return false;
    if (!nextTokenIs(b, ORA_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OBJECT ID | PRIMARY KEY | ROWID | SEQUENCE | COMMIT SCN | column_short_ref_list
  static boolean mview_log_with_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_log_with_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = mview_log_with_item_0(b, l + 1);
    if (!r) r = mview_log_with_item_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ROWID);
    if (!r) r = consumeToken(b, ORA_SEQUENCE);
    if (!r) r = mview_log_with_item_4(b, l + 1);
    if (!r) r = column_short_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OBJECT ID
  private static boolean mview_log_with_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_log_with_item_0")) return false;
    if (!nextTokenIs(b, ORA_OBJECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_OBJECT, ORA_ID);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY KEY
  private static boolean mview_log_with_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_log_with_item_1")) return false;
    if (!nextTokenIs(b, ORA_PRIMARY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMIT SCN
  private static boolean mview_log_with_item_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mview_log_with_item_4")) return false;
    if (!nextTokenIs(b, ORA_COMMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_COMMIT, ORA_SCN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (INCLUDING | EXCLUDING) NEW VALUES
  static boolean new_values_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_values_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = new_values_clause_0(b, l + 1);
    r = r && consumeToken(b, ORA_NEW);
    p = r; // pin = 2
    r = r && consumeToken(b, ORA_VALUES);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // INCLUDING | EXCLUDING
  private static boolean new_values_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_values_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INCLUDING);
    if (!r) r = consumeToken(b, ORA_EXCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PURGE (IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)? | START WITH value_expression (NEXT value_expression)? | NEXT
  //   value_expression | REPEAT INTERVAL value_expression)
  static boolean mv_log_purge_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_purge_clause")) return false;
    if (!nextTokenIs(b, ORA_PURGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_PURGE);
    p = r; // pin = 1
    r = r && mv_log_purge_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)? | START WITH value_expression (NEXT value_expression)? | NEXT value_expression | REPEAT INTERVAL value_expression
  private static boolean mv_log_purge_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_purge_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = mv_log_purge_clause_1_0(b, l + 1);
    if (!r) r = mv_log_purge_clause_1_1(b, l + 1);
    if (!r) r = mv_log_purge_clause_1_2(b, l + 1);
    if (!r) r = mv_log_purge_clause_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)?
  private static boolean mv_log_purge_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_purge_clause_1_0")) return false;
    if (!nextTokenIs(b, ORA_IMMEDIATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IMMEDIATE);
    r = r && mv_log_purge_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SYNCHRONOUS | ASYNCHRONOUS)?
  private static boolean mv_log_purge_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_purge_clause_1_0_1")) return false;
    mv_log_purge_clause_1_0_1_0(b, l + 1);
    return true;
  }

  // SYNCHRONOUS | ASYNCHRONOUS
  private static boolean mv_log_purge_clause_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_purge_clause_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYNCHRONOUS);
    if (!r) r = consumeToken(b, ORA_ASYNCHRONOUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // START WITH value_expression (NEXT value_expression)?
  private static boolean mv_log_purge_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_purge_clause_1_1")) return false;
    if (!nextTokenIs(b, ORA_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_START, ORA_WITH);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && mv_log_purge_clause_1_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NEXT value_expression)?
  private static boolean mv_log_purge_clause_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_purge_clause_1_1_3")) return false;
    mv_log_purge_clause_1_1_3_0(b, l + 1);
    return true;
  }

  // NEXT value_expression
  private static boolean mv_log_purge_clause_1_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_purge_clause_1_1_3_0")) return false;
    if (!nextTokenIs(b, ORA_NEXT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NEXT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NEXT value_expression
  private static boolean mv_log_purge_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_purge_clause_1_2")) return false;
    if (!nextTokenIs(b, ORA_NEXT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NEXT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REPEAT INTERVAL value_expression
  private static boolean mv_log_purge_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mv_log_purge_clause_1_3")) return false;
    if (!nextTokenIs(b, ORA_REPEAT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_REPEAT, ORA_INTERVAL);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SEQUENCE sequence_ref sequence_option*
  static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_SEQUENCE);
    p = r; // pin = 2
    r = r && report_error_(b, sequence_ref(b, l + 1));
    r = p && create_sequence_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_SEQUENCE_STATEMENT, r, p, null);
    return r || p;
  }

  // sequence_option*
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_3", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // START WITH signed_number | alter_sequence_instruction
  static boolean sequence_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_0(b, l + 1);
    if (!r) r = OraDdl2Parsing.alter_sequence_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // START WITH signed_number
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0")) return false;
    if (!nextTokenIs(b, ORA_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_START, ORA_WITH);
    r = r && signed_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace editionable? PUBLIC? SYNONYM synonym_ref FOR <<parseReference SQL_GENERIC_AT_REFERENCE>>
  static boolean create_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_synonym_statement_2(b, l + 1);
    r = r && create_synonym_statement_3(b, l + 1);
    r = r && consumeToken(b, ORA_SYNONYM);
    p = r; // pin = 5
    r = r && report_error_(b, synonym_ref(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_FOR)) && r;
    r = p && parseReference(b, l + 1, SQL_GENERIC_AT_REFERENCE) && r;
    exit_section_(b, l, m, ORA_CREATE_SYNONYM_STATEMENT, r, p, null);
    return r || p;
  }

  // editionable?
  private static boolean create_synonym_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // PUBLIC?
  private static boolean create_synonym_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement_3")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  /* ********************************************************** */
  // CREATE or_replace editionable? PACKAGE package_ref invoker_rights_clause? (IS | AS) package_item* END
  //   identifier?
  static boolean create_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_package_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_PACKAGE);
    p = r; // pin = 4
    r = r && report_error_(b, package_ref(b, l + 1));
    r = p && report_error_(b, create_package_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_package_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_package_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && create_package_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_PACKAGE_STATEMENT, r, p, null);
    return r || p;
  }

  // editionable?
  private static boolean create_package_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // invoker_rights_clause?
  private static boolean create_package_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement_5")) return false;
    OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    return true;
  }

  // IS | AS
  private static boolean create_package_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  // package_item*
  private static boolean create_package_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement_7")) return false;
    while (true) {
      int c = current_position_(b);
      if (!package_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_package_statement_7", c)) break;
    }
    return true;
  }

  // identifier?
  private static boolean create_package_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement_9")) return false;
    identifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE or_replace editionable? PACKAGE BODY package_ref (IS | AS) package_body_item* package_initialization?
  //   END identifier?
  static boolean create_package_body_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_package_body_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_PACKAGE);
    r = r && consumeToken(b, ORA_BODY);
    p = r; // pin = 5
    r = r && report_error_(b, package_ref(b, l + 1));
    r = p && report_error_(b, create_package_body_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_package_body_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_package_body_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && create_package_body_statement_10(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_PACKAGE_STATEMENT, r, p, null);
    return r || p;
  }

  // editionable?
  private static boolean create_package_body_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // IS | AS
  private static boolean create_package_body_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  // package_body_item*
  private static boolean create_package_body_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement_7")) return false;
    while (true) {
      int c = current_position_(b);
      if (!package_body_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_package_body_statement_7", c)) break;
    }
    return true;
  }

  // package_initialization?
  private static boolean create_package_body_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement_8")) return false;
    package_initialization(b, l + 1);
    return true;
  }

  // identifier?
  private static boolean create_package_body_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement_10")) return false;
    identifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !END OraPlParsing.more_tokens package_item_body ';'
  static boolean package_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = package_item_0(b, l + 1);
    r = r && OraPlParsing.more_tokens(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, package_item_body(b, l + 1));
    r = p && consumeToken(b, ORA_SEMICOLON) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // !END
  private static boolean package_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeToken(b, ORA_END);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !(END | BEGIN) OraPlParsing.more_tokens package_item_body ';'
  static boolean package_body_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_body_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = package_body_item_0(b, l + 1);
    r = r && OraPlParsing.more_tokens(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, package_item_body(b, l + 1));
    r = p && consumeToken(b, ORA_SEMICOLON) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // !(END | BEGIN)
  private static boolean package_body_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_body_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !package_body_item_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // END | BEGIN
  private static boolean package_body_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_body_item_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_END);
    if (!r) r = consumeToken(b, ORA_BEGIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // function_item | procedure_item | OraPlParsing.declare_item
  static boolean package_item_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_item_body")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = function_item(b, l + 1);
    if (!r) r = procedure_item(b, l + 1);
    if (!r) r = OraPlParsing.declare_item(b, l + 1);
    exit_section_(b, l, m, null, r, false, OraPlParsing.declare_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // BEGIN pl_statement_list exception_clause?
  static boolean package_initialization(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_initialization")) return false;
    if (!nextTokenIs(b, ORA_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_BEGIN);
    p = r; // pin = 1
    r = r && report_error_(b, OraPlParsing.pl_statement_list(b, l + 1));
    r = p && package_initialization_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // exception_clause?
  private static boolean package_initialization_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_initialization_2")) return false;
    OraPlParsing.exception_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // procedure_definition | procedure_declaration
  static boolean procedure_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = procedure_definition(b, l + 1);
    if (!r) r = procedure_declaration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // function_definition | function_declaration
  static boolean function_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_definition(b, l + 1);
    if (!r) r = function_declaration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace editionable? PROCEDURE procedure_ref parameter_list? subprogram_attribute* (IS | AS)
  //   subprogram_body
  static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_procedure_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_PROCEDURE);
    p = r; // pin = 4
    r = r && report_error_(b, procedure_ref(b, l + 1));
    r = p && report_error_(b, create_procedure_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_procedure_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_procedure_statement_7(b, l + 1)) && r;
    r = p && subprogram_body(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  // editionable?
  private static boolean create_procedure_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // parameter_list?
  private static boolean create_procedure_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_5")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // subprogram_attribute*
  private static boolean create_procedure_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!subprogram_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_procedure_statement_6", c)) break;
    }
    return true;
  }

  // IS | AS
  private static boolean create_procedure_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace editionable? FUNCTION function_ref parameter_list? returns_clause subprogram_attribute* ((IS
  //   | AS) subprogram_body | AGGREGATE USING type_ref)
  static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_function_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_FUNCTION);
    p = r; // pin = 4
    r = r && report_error_(b, function_ref(b, l + 1));
    r = p && report_error_(b, create_function_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_function_statement_7(b, l + 1)) && r;
    r = p && create_function_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // editionable?
  private static boolean create_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // parameter_list?
  private static boolean create_function_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // subprogram_attribute*
  private static boolean create_function_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_7")) return false;
    while (true) {
      int c = current_position_(b);
      if (!subprogram_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_function_statement_7", c)) break;
    }
    return true;
  }

  // (IS | AS) subprogram_body | AGGREGATE USING type_ref
  private static boolean create_function_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_function_statement_8_0(b, l + 1);
    if (!r) r = create_function_statement_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IS | AS) subprogram_body
  private static boolean create_function_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_function_statement_8_0_0(b, l + 1);
    r = r && subprogram_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IS | AS
  private static boolean create_function_statement_8_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_8_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  // AGGREGATE USING type_ref
  private static boolean create_function_statement_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_8_1")) return false;
    if (!nextTokenIs(b, ORA_AGGREGATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_AGGREGATE, ORA_USING);
    r = r && type_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PROCEDURE procedure_ref parameter_list? subprogram_attribute* (IS | AS) subprogram_body
  static boolean procedure_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition")) return false;
    if (!nextTokenIs(b, ORA_PROCEDURE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_PROCEDURE);
    r = r && procedure_ref(b, l + 1);
    r = r && procedure_definition_2(b, l + 1);
    r = r && procedure_definition_3(b, l + 1);
    r = r && procedure_definition_4(b, l + 1);
    p = r; // pin = 5
    r = r && subprogram_body(b, l + 1);
    exit_section_(b, l, m, ORA_PROCEDURE_DEFINITION, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean procedure_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_2")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // subprogram_attribute*
  private static boolean procedure_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!subprogram_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_definition_3", c)) break;
    }
    return true;
  }

  // IS | AS
  private static boolean procedure_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PROCEDURE procedure_ref parameter_list? subprogram_attribute*
  static boolean procedure_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_declaration")) return false;
    if (!nextTokenIs(b, ORA_PROCEDURE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_PROCEDURE);
    p = r; // pin = 1
    r = r && report_error_(b, procedure_ref(b, l + 1));
    r = p && report_error_(b, procedure_declaration_2(b, l + 1)) && r;
    r = p && procedure_declaration_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_PROCEDURE_DECLARATION, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean procedure_declaration_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_declaration_2")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // subprogram_attribute*
  private static boolean procedure_declaration_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_declaration_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!subprogram_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_declaration_3", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // FUNCTION function_ref parameter_list? returns_clause subprogram_attribute* (IS | AS) subprogram_body
  static boolean function_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition")) return false;
    if (!nextTokenIs(b, ORA_FUNCTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_FUNCTION);
    r = r && function_ref(b, l + 1);
    r = r && function_definition_2(b, l + 1);
    r = r && returns_clause(b, l + 1);
    r = r && function_definition_4(b, l + 1);
    r = r && function_definition_5(b, l + 1);
    p = r; // pin = 6
    r = r && subprogram_body(b, l + 1);
    exit_section_(b, l, m, ORA_FUNCTION_DEFINITION, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean function_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition_2")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // subprogram_attribute*
  private static boolean function_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!subprogram_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_definition_4", c)) break;
    }
    return true;
  }

  // IS | AS
  private static boolean function_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FUNCTION function_ref parameter_list? returns_clause subprogram_attribute*
  static boolean function_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_declaration")) return false;
    if (!nextTokenIs(b, ORA_FUNCTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_FUNCTION);
    p = r; // pin = 1
    r = r && report_error_(b, function_ref(b, l + 1));
    r = p && report_error_(b, function_declaration_2(b, l + 1)) && r;
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    r = p && function_declaration_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_FUNCTION_DECLARATION, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean function_declaration_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_declaration_2")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // subprogram_attribute*
  private static boolean function_declaration_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_declaration_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!subprogram_attribute(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_declaration_4", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // invoker_rights_clause | DETERMINISTIC | PARALLEL_ENABLE parallel_enable_tail? | PIPELINED | RESULT_CACHE
  //   (RELIES_ON '(' table_ref (',' table_ref)* ')')? | ACCESSIBLE BY '(' <<parseReference
  //   SQL_ANY_CALLABLE_REFERENCE>> (',' <<parseReference SQL_ANY_CALLABLE_REFERENCE>>)* ')'
  static boolean subprogram_attribute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_attribute")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DETERMINISTIC);
    if (!r) r = subprogram_attribute_2(b, l + 1);
    if (!r) r = consumeToken(b, ORA_PIPELINED);
    if (!r) r = subprogram_attribute_4(b, l + 1);
    if (!r) r = subprogram_attribute_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARALLEL_ENABLE parallel_enable_tail?
  private static boolean subprogram_attribute_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_attribute_2")) return false;
    if (!nextTokenIs(b, ORA_PARALLEL_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARALLEL_ENABLE);
    r = r && subprogram_attribute_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parallel_enable_tail?
  private static boolean subprogram_attribute_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_attribute_2_1")) return false;
    parallel_enable_tail(b, l + 1);
    return true;
  }

  // RESULT_CACHE (RELIES_ON '(' table_ref (',' table_ref)* ')')?
  private static boolean subprogram_attribute_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_attribute_4")) return false;
    if (!nextTokenIs(b, ORA_RESULT_CACHE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RESULT_CACHE);
    r = r && subprogram_attribute_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (RELIES_ON '(' table_ref (',' table_ref)* ')')?
  private static boolean subprogram_attribute_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_attribute_4_1")) return false;
    subprogram_attribute_4_1_0(b, l + 1);
    return true;
  }

  // RELIES_ON '(' table_ref (',' table_ref)* ')'
  private static boolean subprogram_attribute_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_attribute_4_1_0")) return false;
    if (!nextTokenIs(b, ORA_RELIES_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RELIES_ON, ORA_LEFT_PAREN);
    r = r && table_ref(b, l + 1);
    r = r && subprogram_attribute_4_1_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' table_ref)*
  private static boolean subprogram_attribute_4_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_attribute_4_1_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!subprogram_attribute_4_1_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "subprogram_attribute_4_1_0_3", c)) break;
    }
    return true;
  }

  // ',' table_ref
  private static boolean subprogram_attribute_4_1_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_attribute_4_1_0_3_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && table_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCESSIBLE BY '(' <<parseReference SQL_ANY_CALLABLE_REFERENCE>> (',' <<parseReference SQL_ANY_CALLABLE_REFERENCE>>)* ')'
  private static boolean subprogram_attribute_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_attribute_5")) return false;
    if (!nextTokenIs(b, ORA_ACCESSIBLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ACCESSIBLE, ORA_BY, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE);
    r = r && subprogram_attribute_5_4(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' <<parseReference SQL_ANY_CALLABLE_REFERENCE>>)*
  private static boolean subprogram_attribute_5_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_attribute_5_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!subprogram_attribute_5_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "subprogram_attribute_5_4", c)) break;
    }
    return true;
  }

  // ',' <<parseReference SQL_ANY_CALLABLE_REFERENCE>>
  private static boolean subprogram_attribute_5_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_attribute_5_4_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' PARTITION identifier BY (ANY | (HASH | RANGE) column_short_ref_list) ')'
  static boolean parallel_enable_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_enable_tail")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_LEFT_PAREN, ORA_PARTITION);
    r = r && identifier(b, l + 1);
    r = r && consumeToken(b, ORA_BY);
    r = r && parallel_enable_tail_4(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ANY | (HASH | RANGE) column_short_ref_list
  private static boolean parallel_enable_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_enable_tail_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANY);
    if (!r) r = parallel_enable_tail_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HASH | RANGE) column_short_ref_list
  private static boolean parallel_enable_tail_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_enable_tail_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parallel_enable_tail_4_1_0(b, l + 1);
    r = r && column_short_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HASH | RANGE
  private static boolean parallel_enable_tail_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_enable_tail_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_HASH);
    if (!r) r = consumeToken(b, ORA_RANGE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // call_spec | EXTERNAL | OraPlParsing.declare_section? OraPlParsing.block_body
  static boolean subprogram_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = call_spec(b, l + 1);
    if (!r) r = consumeToken(b, ORA_EXTERNAL);
    if (!r) r = subprogram_body_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OraPlParsing.declare_section? OraPlParsing.block_body
  private static boolean subprogram_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_body_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subprogram_body_2_0(b, l + 1);
    r = r && OraPlParsing.block_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OraPlParsing.declare_section?
  private static boolean subprogram_body_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_body_2_0")) return false;
    OraPlParsing.declare_section(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LANGUAGE (JAVA NAME string | identifier (NAME string)? LIBRARY library_ref (WITH CONTEXT)? (PARAMETERS '('
  //   <<OraPlParsing.any_paren_content>> ')')?)
  static boolean call_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec")) return false;
    if (!nextTokenIs(b, ORA_LANGUAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LANGUAGE);
    p = r; // pin = 1
    r = r && call_spec_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // JAVA NAME string | identifier (NAME string)? LIBRARY library_ref (WITH CONTEXT)? (PARAMETERS '(' <<OraPlParsing.any_paren_content>> ')')?
  private static boolean call_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = call_spec_1_0(b, l + 1);
    if (!r) r = call_spec_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // JAVA NAME string
  private static boolean call_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1_0")) return false;
    if (!nextTokenIs(b, ORA_JAVA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_JAVA, ORA_NAME);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier (NAME string)? LIBRARY library_ref (WITH CONTEXT)? (PARAMETERS '(' <<OraPlParsing.any_paren_content>> ')')?
  private static boolean call_spec_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identifier(b, l + 1);
    r = r && call_spec_1_1_1(b, l + 1);
    r = r && consumeToken(b, ORA_LIBRARY);
    r = r && library_ref(b, l + 1);
    r = r && call_spec_1_1_4(b, l + 1);
    r = r && call_spec_1_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NAME string)?
  private static boolean call_spec_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1_1_1")) return false;
    call_spec_1_1_1_0(b, l + 1);
    return true;
  }

  // NAME string
  private static boolean call_spec_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1_1_1_0")) return false;
    if (!nextTokenIs(b, ORA_NAME)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NAME);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH CONTEXT)?
  private static boolean call_spec_1_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1_1_4")) return false;
    call_spec_1_1_4_0(b, l + 1);
    return true;
  }

  // WITH CONTEXT
  private static boolean call_spec_1_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1_1_4_0")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_WITH, ORA_CONTEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PARAMETERS '(' <<OraPlParsing.any_paren_content>> ')')?
  private static boolean call_spec_1_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1_1_5")) return false;
    call_spec_1_1_5_0(b, l + 1);
    return true;
  }

  // PARAMETERS '(' <<OraPlParsing.any_paren_content>> ')'
  private static boolean call_spec_1_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1_1_5_0")) return false;
    if (!nextTokenIs(b, ORA_PARAMETERS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PARAMETERS, ORA_LEFT_PAREN);
    r = r && OraPlParsing.any_paren_content(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' parameter_definition (',' parameter_definition)* ')'
  static boolean parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parameter_definition(b, l + 1));
    r = p && report_error_(b, parameter_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_PARAMETER_LIST, r, p, null);
    return r || p;
  }

  // (',' parameter_definition)*
  private static boolean parameter_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!parameter_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "parameter_list_2", c)) break;
    }
    return true;
  }

  // ',' parameter_definition
  private static boolean parameter_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parameter_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier (IN OUT? | OUT)? NOCOPY? OraPlParsing.data_type ((':=' | DEFAULT) value_expression)?
  static boolean parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = identifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, parameter_definition_1(b, l + 1));
    r = p && report_error_(b, parameter_definition_2(b, l + 1)) && r;
    r = p && report_error_(b, OraPlParsing.data_type(b, l + 1)) && r;
    r = p && parameter_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_PARAMETER_DEFINITION, r, p, comma_paren_semicolon_recover_parser_);
    return r || p;
  }

  // (IN OUT? | OUT)?
  private static boolean parameter_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1")) return false;
    parameter_definition_1_0(b, l + 1);
    return true;
  }

  // IN OUT? | OUT
  private static boolean parameter_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parameter_definition_1_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_OUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN OUT?
  private static boolean parameter_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1_0_0")) return false;
    if (!nextTokenIs(b, ORA_IN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IN);
    r = r && parameter_definition_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OUT?
  private static boolean parameter_definition_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1_0_0_1")) return false;
    consumeToken(b, ORA_OUT);
    return true;
  }

  // NOCOPY?
  private static boolean parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_2")) return false;
    consumeToken(b, ORA_NOCOPY);
    return true;
  }

  // ((':=' | DEFAULT) value_expression)?
  private static boolean parameter_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_4")) return false;
    parameter_definition_4_0(b, l + 1);
    return true;
  }

  // (':=' | DEFAULT) value_expression
  private static boolean parameter_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parameter_definition_4_0_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ':=' | DEFAULT
  private static boolean parameter_definition_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_ASSIGN);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RETURN OraPlParsing.data_type
  static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    if (!nextTokenIs(b, ORA_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_RETURN);
    p = r; // pin = 1
    r = r && OraPlParsing.data_type(b, l + 1);
    exit_section_(b, l, m, ORA_RETURNS_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE or_replace editionable? TRIGGER trigger_ref (simple_dml_trigger | instead_of_trigger | system_trigger)
  //   trigger_ordering? (ENABLE | DISABLE)? (WHEN '(' value_expression ')')? trigger_body
  static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_trigger_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_TRIGGER);
    p = r; // pin = 4
    r = r && report_error_(b, trigger_ref(b, l + 1));
    r = p && report_error_(b, create_trigger_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
    r = p && trigger_body(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  // editionable?
  private static boolean create_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // simple_dml_trigger | instead_of_trigger | system_trigger
  private static boolean create_trigger_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_dml_trigger(b, l + 1);
    if (!r) r = instead_of_trigger(b, l + 1);
    if (!r) r = system_trigger(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // trigger_ordering?
  private static boolean create_trigger_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_6")) return false;
    trigger_ordering(b, l + 1);
    return true;
  }

  // (ENABLE | DISABLE)?
  private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_7")) return false;
    create_trigger_statement_7_0(b, l + 1);
    return true;
  }

  // ENABLE | DISABLE
  private static boolean create_trigger_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WHEN '(' value_expression ')')?
  private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_8")) return false;
    create_trigger_statement_8_0(b, l + 1);
    return true;
  }

  // WHEN '(' value_expression ')'
  private static boolean create_trigger_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_8_0")) return false;
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_WHEN, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (BEFORE | AFTER) dml_event_clause referencing_clause? (FOR EACH ROW)?
  static boolean simple_dml_trigger(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_dml_trigger")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_dml_trigger_0(b, l + 1);
    r = r && dml_event_clause(b, l + 1);
    r = r && simple_dml_trigger_2(b, l + 1);
    r = r && simple_dml_trigger_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE | AFTER
  private static boolean simple_dml_trigger_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_dml_trigger_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BEFORE);
    if (!r) r = consumeToken(b, ORA_AFTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // referencing_clause?
  private static boolean simple_dml_trigger_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_dml_trigger_2")) return false;
    referencing_clause(b, l + 1);
    return true;
  }

  // (FOR EACH ROW)?
  private static boolean simple_dml_trigger_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_dml_trigger_3")) return false;
    simple_dml_trigger_3_0(b, l + 1);
    return true;
  }

  // FOR EACH ROW
  private static boolean simple_dml_trigger_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_dml_trigger_3_0")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FOR, ORA_EACH, ORA_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSTEAD OF dml_event_clause referencing_clause? (FOR EACH ROW)?
  static boolean instead_of_trigger(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "instead_of_trigger")) return false;
    if (!nextTokenIs(b, ORA_INSTEAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, ORA_INSTEAD, ORA_OF);
    p = r; // pin = 1
    r = r && report_error_(b, dml_event_clause(b, l + 1));
    r = p && report_error_(b, instead_of_trigger_3(b, l + 1)) && r;
    r = p && instead_of_trigger_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // referencing_clause?
  private static boolean instead_of_trigger_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "instead_of_trigger_3")) return false;
    referencing_clause(b, l + 1);
    return true;
  }

  // (FOR EACH ROW)?
  private static boolean instead_of_trigger_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "instead_of_trigger_4")) return false;
    instead_of_trigger_4_0(b, l + 1);
    return true;
  }

  // FOR EACH ROW
  private static boolean instead_of_trigger_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "instead_of_trigger_4_0")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FOR, ORA_EACH, ORA_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (BEFORE | AFTER) system_event (OR system_event)* ON (SCHEMA | DATABASE | schema_ref '.' SCHEMA)
  static boolean system_trigger(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_trigger")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = system_trigger_0(b, l + 1);
    r = r && system_event(b, l + 1);
    r = r && system_trigger_2(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    r = r && system_trigger_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE | AFTER
  private static boolean system_trigger_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_trigger_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BEFORE);
    if (!r) r = consumeToken(b, ORA_AFTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OR system_event)*
  private static boolean system_trigger_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_trigger_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!system_trigger_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "system_trigger_2", c)) break;
    }
    return true;
  }

  // OR system_event
  private static boolean system_trigger_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_trigger_2_0")) return false;
    if (!nextTokenIs(b, ORA_OR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OR);
    r = r && system_event(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SCHEMA | DATABASE | schema_ref '.' SCHEMA
  private static boolean system_trigger_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_trigger_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SCHEMA);
    if (!r) r = consumeToken(b, ORA_DATABASE);
    if (!r) r = system_trigger_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // schema_ref '.' SCHEMA
  private static boolean system_trigger_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_trigger_4_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = schema_ref(b, l + 1);
    r = r && consumeToken(b, ORA_DOT);
    r = r && consumeToken(b, ORA_SCHEMA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // dml_event (OR dml_event)* ON (NESTED TABLE column_short_ref OF)? table_ref
  static boolean dml_event_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_event_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_event(b, l + 1);
    r = r && dml_event_clause_1(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    r = r && dml_event_clause_3(b, l + 1);
    r = r && table_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OR dml_event)*
  private static boolean dml_event_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_event_clause_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!dml_event_clause_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "dml_event_clause_1", c)) break;
    }
    return true;
  }

  // OR dml_event
  private static boolean dml_event_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_event_clause_1_0")) return false;
    if (!nextTokenIs(b, ORA_OR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OR);
    r = r && dml_event(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NESTED TABLE column_short_ref OF)?
  private static boolean dml_event_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_event_clause_3")) return false;
    dml_event_clause_3_0(b, l + 1);
    return true;
  }

  // NESTED TABLE column_short_ref OF
  private static boolean dml_event_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_event_clause_3_0")) return false;
    if (!nextTokenIs(b, ORA_NESTED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NESTED, ORA_TABLE);
    r = r && column_short_ref(b, l + 1);
    r = r && consumeToken(b, ORA_OF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DELETE | INSERT | UPDATE (OF column_short_ref (',' column_short_ref)*)?
  static boolean dml_event(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_event")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = dml_event_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE (OF column_short_ref (',' column_short_ref)*)?
  private static boolean dml_event_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_event_2")) return false;
    if (!nextTokenIs(b, ORA_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UPDATE);
    r = r && dml_event_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OF column_short_ref (',' column_short_ref)*)?
  private static boolean dml_event_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_event_2_1")) return false;
    dml_event_2_1_0(b, l + 1);
    return true;
  }

  // OF column_short_ref (',' column_short_ref)*
  private static boolean dml_event_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_event_2_1_0")) return false;
    if (!nextTokenIs(b, ORA_OF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OF);
    r = r && column_short_ref(b, l + 1);
    r = r && dml_event_2_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' column_short_ref)*
  private static boolean dml_event_2_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_event_2_1_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!dml_event_2_1_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "dml_event_2_1_0_2", c)) break;
    }
    return true;
  }

  // ',' column_short_ref
  private static boolean dml_event_2_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_event_2_1_0_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && column_short_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER | ANALYZE | ASSOCIATE STATISTICS | AUDIT | COMMENT | CREATE | DISASSOCIATE STATISTICS | DROP | GRANT |
  //   NOAUDIT | RENAME | REVOKE | TRUNCATE | DDL | STARTUP | SHUTDOWN | DB_ROLE_CHANGE | LOGON | LOGOFF |
  //   SERVERERROR | SUSPEND
  static boolean system_event(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_event")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_ANALYZE);
    if (!r) r = system_event_2(b, l + 1);
    if (!r) r = consumeToken(b, ORA_AUDIT);
    if (!r) r = consumeToken(b, ORA_COMMENT);
    if (!r) r = consumeToken(b, ORA_CREATE);
    if (!r) r = system_event_6(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DROP);
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_NOAUDIT);
    if (!r) r = consumeToken(b, ORA_RENAME);
    if (!r) r = consumeToken(b, ORA_REVOKE);
    if (!r) r = consumeToken(b, ORA_TRUNCATE);
    if (!r) r = consumeToken(b, ORA_DDL);
    if (!r) r = consumeToken(b, ORA_STARTUP);
    if (!r) r = consumeToken(b, ORA_SHUTDOWN);
    if (!r) r = consumeToken(b, ORA_DB_ROLE_CHANGE);
    if (!r) r = consumeToken(b, ORA_LOGON);
    if (!r) r = consumeToken(b, ORA_LOGOFF);
    if (!r) r = consumeToken(b, ORA_SERVERERROR);
    if (!r) r = consumeToken(b, ORA_SUSPEND);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASSOCIATE STATISTICS
  private static boolean system_event_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_event_2")) return false;
    if (!nextTokenIs(b, ORA_ASSOCIATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ASSOCIATE, ORA_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISASSOCIATE STATISTICS
  private static boolean system_event_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_event_6")) return false;
    if (!nextTokenIs(b, ORA_DISASSOCIATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DISASSOCIATE, ORA_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REFERENCING ((OLD | NEW | PARENT) AS? identifier)+
  static boolean referencing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause")) return false;
    if (!nextTokenIs(b, ORA_REFERENCING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_REFERENCING);
    p = r; // pin = 1
    r = r && referencing_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ((OLD | NEW | PARENT) AS? identifier)+
  private static boolean referencing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = referencing_clause_1_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!referencing_clause_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "referencing_clause_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (OLD | NEW | PARENT) AS? identifier
  private static boolean referencing_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = referencing_clause_1_0_0(b, l + 1);
    r = r && referencing_clause_1_0_1(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OLD | NEW | PARENT
  private static boolean referencing_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OLD);
    if (!r) r = consumeToken(b, ORA_NEW);
    if (!r) r = consumeToken(b, ORA_PARENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS?
  private static boolean referencing_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause_1_0_1")) return false;
    consumeToken(b, ORA_AS);
    return true;
  }

  /* ********************************************************** */
  // (FOLLOWS | PRECEDES) trigger_ref (',' trigger_ref)*
  static boolean trigger_ordering(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_ordering")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = trigger_ordering_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, trigger_ref(b, l + 1));
    r = p && trigger_ordering_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // FOLLOWS | PRECEDES
  private static boolean trigger_ordering_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_ordering_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOLLOWS);
    if (!r) r = consumeToken(b, ORA_PRECEDES);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' trigger_ref)*
  private static boolean trigger_ordering_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_ordering_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!trigger_ordering_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "trigger_ordering_2", c)) break;
    }
    return true;
  }

  // ',' trigger_ref
  private static boolean trigger_ordering_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_ordering_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && trigger_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CALL <<parseReference SQL_ANY_CALLABLE_REFERENCE>> OraPlParsing.call_arguments? | OraPlParsing.block_statement
  //   | COMPOUND TRIGGER compound_trigger_body
  static boolean trigger_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = trigger_body_0(b, l + 1);
    if (!r) r = OraPlParsing.block_statement(b, l + 1);
    if (!r) r = trigger_body_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CALL <<parseReference SQL_ANY_CALLABLE_REFERENCE>> OraPlParsing.call_arguments?
  private static boolean trigger_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_0")) return false;
    if (!nextTokenIs(b, ORA_CALL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CALL);
    r = r && parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE);
    r = r && trigger_body_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OraPlParsing.call_arguments?
  private static boolean trigger_body_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_0_2")) return false;
    OraPlParsing.call_arguments(b, l + 1);
    return true;
  }

  // COMPOUND TRIGGER compound_trigger_body
  private static boolean trigger_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_2")) return false;
    if (!nextTokenIs(b, ORA_COMPOUND)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_COMPOUND, ORA_TRIGGER);
    r = r && compound_trigger_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OraPlParsing.declare_section? timing_point_section+ END identifier?
  static boolean compound_trigger_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compound_trigger_body")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = compound_trigger_body_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, compound_trigger_body_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && compound_trigger_body_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // OraPlParsing.declare_section?
  private static boolean compound_trigger_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compound_trigger_body_0")) return false;
    OraPlParsing.declare_section(b, l + 1);
    return true;
  }

  // timing_point_section+
  private static boolean compound_trigger_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compound_trigger_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = timing_point_section(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!timing_point_section(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "compound_trigger_body_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier?
  private static boolean compound_trigger_body_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compound_trigger_body_3")) return false;
    identifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (BEFORE | AFTER | INSTEAD OF) (STATEMENT | EACH ROW) IS OraPlParsing.block_body (BEFORE | AFTER | INSTEAD OF)
  //   (STATEMENT | EACH ROW) ';'
  static boolean timing_point_section(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_section")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = timing_point_section_0(b, l + 1);
    r = r && timing_point_section_1(b, l + 1);
    r = r && consumeToken(b, ORA_IS);
    p = r; // pin = 3
    r = r && report_error_(b, OraPlParsing.block_body(b, l + 1));
    r = p && report_error_(b, timing_point_section_4(b, l + 1)) && r;
    r = p && report_error_(b, timing_point_section_5(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_SEMICOLON) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // BEFORE | AFTER | INSTEAD OF
  private static boolean timing_point_section_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_section_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BEFORE);
    if (!r) r = consumeToken(b, ORA_AFTER);
    if (!r) r = timing_point_section_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSTEAD OF
  private static boolean timing_point_section_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_section_0_2")) return false;
    if (!nextTokenIs(b, ORA_INSTEAD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_INSTEAD, ORA_OF);
    exit_section_(b, m, null, r);
    return r;
  }

  // STATEMENT | EACH ROW
  private static boolean timing_point_section_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_section_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STATEMENT);
    if (!r) r = timing_point_section_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EACH ROW
  private static boolean timing_point_section_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_section_1_1")) return false;
    if (!nextTokenIs(b, ORA_EACH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_EACH, ORA_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE | AFTER | INSTEAD OF
  private static boolean timing_point_section_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_section_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BEFORE);
    if (!r) r = consumeToken(b, ORA_AFTER);
    if (!r) r = timing_point_section_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSTEAD OF
  private static boolean timing_point_section_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_section_4_2")) return false;
    if (!nextTokenIs(b, ORA_INSTEAD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_INSTEAD, ORA_OF);
    exit_section_(b, m, null, r);
    return r;
  }

  // STATEMENT | EACH ROW
  private static boolean timing_point_section_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_section_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STATEMENT);
    if (!r) r = timing_point_section_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EACH ROW
  private static boolean timing_point_section_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_point_section_5_1")) return false;
    if (!nextTokenIs(b, ORA_EACH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_EACH, ORA_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace editionable? TYPE type_ref (FORCE)? (OID string)? type_definition_tail?
  static boolean create_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_type_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_TYPE);
    p = r; // pin = 4
    r = r && report_error_(b, type_ref(b, l + 1));
    r = p && report_error_(b, create_type_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_type_statement_6(b, l + 1)) && r;
    r = p && create_type_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_TYPE_STATEMENT, r, p, null);
    return r || p;
  }

  // editionable?
  private static boolean create_type_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // (FORCE)?
  private static boolean create_type_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_5")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  // (OID string)?
  private static boolean create_type_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_6")) return false;
    create_type_statement_6_0(b, l + 1);
    return true;
  }

  // OID string
  private static boolean create_type_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_6_0")) return false;
    if (!nextTokenIs(b, ORA_OID)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OID);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_definition_tail?
  private static boolean create_type_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_7")) return false;
    type_definition_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // invoker_rights_clause? (IS | AS) (object_type_def | varray_type_def | nested_type_def) type_final_clause* |
  //   invoker_rights_clause? UNDER type_ref object_attributes_part? type_final_clause*
  static boolean type_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition_tail_0(b, l + 1);
    if (!r) r = type_definition_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // invoker_rights_clause? (IS | AS) (object_type_def | varray_type_def | nested_type_def) type_final_clause*
  private static boolean type_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition_tail_0_0(b, l + 1);
    r = r && type_definition_tail_0_1(b, l + 1);
    r = r && type_definition_tail_0_2(b, l + 1);
    r = r && type_definition_tail_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // invoker_rights_clause?
  private static boolean type_definition_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0_0")) return false;
    OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    return true;
  }

  // IS | AS
  private static boolean type_definition_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  // object_type_def | varray_type_def | nested_type_def
  private static boolean type_definition_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_type_def(b, l + 1);
    if (!r) r = varray_type_def(b, l + 1);
    if (!r) r = nested_type_def(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_final_clause*
  private static boolean type_definition_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_final_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_0_3", c)) break;
    }
    return true;
  }

  // invoker_rights_clause? UNDER type_ref object_attributes_part? type_final_clause*
  private static boolean type_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition_tail_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_UNDER);
    r = r && type_ref(b, l + 1);
    r = r && type_definition_tail_1_3(b, l + 1);
    r = r && type_definition_tail_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // invoker_rights_clause?
  private static boolean type_definition_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_0")) return false;
    OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    return true;
  }

  // object_attributes_part?
  private static boolean type_definition_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_3")) return false;
    object_attributes_part(b, l + 1);
    return true;
  }

  // type_final_clause*
  private static boolean type_definition_tail_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_final_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_1_4", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // OBJECT object_attributes_part?
  static boolean object_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def")) return false;
    if (!nextTokenIs(b, ORA_OBJECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_OBJECT);
    p = r; // pin = 1
    r = r && object_type_def_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // object_attributes_part?
  private static boolean object_type_def_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1")) return false;
    object_attributes_part(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' type_attribute_item (',' type_attribute_item)* ')'
  static boolean object_attributes_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_attributes_part")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, type_attribute_item(b, l + 1));
    r = p && report_error_(b, object_attributes_part_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' type_attribute_item)*
  private static boolean object_attributes_part_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_attributes_part_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!object_attributes_part_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "object_attributes_part_2", c)) break;
    }
    return true;
  }

  // ',' type_attribute_item
  private static boolean object_attributes_part_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_attributes_part_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && type_attribute_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // element_spec | attribute_definition
  static boolean type_attribute_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_attribute_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = element_spec(b, l + 1);
    if (!r) r = attribute_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier OraPlParsing.data_type
  static boolean attribute_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = identifier(b, l + 1);
    p = r; // pin = 1
    r = r && OraPlParsing.data_type(b, l + 1);
    exit_section_(b, l, m, ORA_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (VARRAY | VARYING? ARRAY) '(' number ')' OF OraPlParsing.data_type (NOT NULL)?
  static boolean varray_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_type_def")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = varray_type_def_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, number(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_OF)) && r;
    r = p && report_error_(b, OraPlParsing.data_type(b, l + 1)) && r;
    r = p && varray_type_def_6(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // VARRAY | VARYING? ARRAY
  private static boolean varray_type_def_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_type_def_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARRAY);
    if (!r) r = varray_type_def_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING? ARRAY
  private static boolean varray_type_def_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_type_def_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = varray_type_def_0_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_ARRAY);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean varray_type_def_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_type_def_0_1_0")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // (NOT NULL)?
  private static boolean varray_type_def_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_type_def_6")) return false;
    varray_type_def_6_0(b, l + 1);
    return true;
  }

  // NOT NULL
  private static boolean varray_type_def_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_type_def_6_0")) return false;
    if (!nextTokenIs(b, ORA_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NOT, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLE OF OraPlParsing.data_type (NOT NULL)?
  static boolean nested_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_type_def")) return false;
    if (!nextTokenIs(b, ORA_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, ORA_TABLE, ORA_OF);
    p = r; // pin = 1
    r = r && report_error_(b, OraPlParsing.data_type(b, l + 1));
    r = p && nested_type_def_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (NOT NULL)?
  private static boolean nested_type_def_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_type_def_3")) return false;
    nested_type_def_3_0(b, l + 1);
    return true;
  }

  // NOT NULL
  private static boolean nested_type_def_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_type_def_3_0")) return false;
    if (!nextTokenIs(b, ORA_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NOT, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT? (FINAL | INSTANTIABLE | PERSISTABLE)
  static boolean type_final_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_final_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_final_clause_0(b, l + 1);
    r = r && type_final_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean type_final_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_final_clause_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // FINAL | INSTANTIABLE | PERSISTABLE
  private static boolean type_final_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_final_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    if (!r) r = consumeToken(b, ORA_PERSISTABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_attribute_item (',' type_attribute_item)*
  static boolean procedure_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_prototype")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_attribute_item(b, l + 1);
    r = r && procedure_prototype_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' type_attribute_item)*
  private static boolean procedure_prototype_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_prototype_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!procedure_prototype_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_prototype_1", c)) break;
    }
    return true;
  }

  // ',' type_attribute_item
  private static boolean procedure_prototype_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_prototype_1_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && type_attribute_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_inheritance* (subprogram_spec | constructor_spec | map_order_function_spec) (',' pragma_restrict)?
  static boolean element_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = element_spec_0(b, l + 1);
    r = r && element_spec_1(b, l + 1);
    r = r && element_spec_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_inheritance*
  private static boolean element_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_inheritance(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "element_spec_0", c)) break;
    }
    return true;
  }

  // subprogram_spec | constructor_spec | map_order_function_spec
  private static boolean element_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subprogram_spec(b, l + 1);
    if (!r) r = constructor_spec(b, l + 1);
    if (!r) r = map_order_function_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' pragma_restrict)?
  private static boolean element_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_2")) return false;
    element_spec_2_0(b, l + 1);
    return true;
  }

  // ',' pragma_restrict
  private static boolean element_spec_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "element_spec_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && pragma_restrict(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT? (OVERRIDING | FINAL | INSTANTIABLE)
  static boolean type_inheritance(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_inheritance")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_inheritance_0(b, l + 1);
    r = r && type_inheritance_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean type_inheritance_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_inheritance_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // OVERRIDING | FINAL | INSTANTIABLE
  private static boolean type_inheritance_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_inheritance_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERRIDING);
    if (!r) r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MEMBER | STATIC) (procedure_declaration | function_declaration)
  static boolean subprogram_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_spec")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = subprogram_spec_0(b, l + 1);
    p = r; // pin = 1
    r = r && subprogram_spec_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // MEMBER | STATIC
  private static boolean subprogram_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_spec_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MEMBER);
    if (!r) r = consumeToken(b, ORA_STATIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // procedure_declaration | function_declaration
  private static boolean subprogram_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subprogram_spec_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = procedure_declaration(b, l + 1);
    if (!r) r = function_declaration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MAP | ORDER) MEMBER function_declaration
  static boolean map_order_function_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "map_order_function_spec")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = map_order_function_spec_0(b, l + 1);
    r = r && consumeToken(b, ORA_MEMBER);
    p = r; // pin = 2
    r = r && function_declaration(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // MAP | ORDER
  private static boolean map_order_function_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "map_order_function_spec_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAP);
    if (!r) r = consumeToken(b, ORA_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FINAL? INSTANTIABLE? CONSTRUCTOR FUNCTION type_ref parameter_list? RETURN SELF AS RESULT ((IS | AS) (call_spec
  //   | subprogram_body))?
  static boolean constructor_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_spec")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = constructor_spec_0(b, l + 1);
    r = r && constructor_spec_1(b, l + 1);
    r = r && consumeToken(b, ORA_CONSTRUCTOR);
    p = r; // pin = 3
    r = r && report_error_(b, consumeToken(b, ORA_FUNCTION));
    r = p && report_error_(b, type_ref(b, l + 1)) && r;
    r = p && report_error_(b, constructor_spec_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RETURN)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_SELF)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_AS)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RESULT)) && r;
    r = p && constructor_spec_10(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CONSTRUCTOR_DEFINITION, r, p, null);
    return r || p;
  }

  // FINAL?
  private static boolean constructor_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_spec_0")) return false;
    consumeToken(b, ORA_FINAL);
    return true;
  }

  // INSTANTIABLE?
  private static boolean constructor_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_spec_1")) return false;
    consumeToken(b, ORA_INSTANTIABLE);
    return true;
  }

  // parameter_list?
  private static boolean constructor_spec_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_spec_5")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // ((IS | AS) (call_spec | subprogram_body))?
  private static boolean constructor_spec_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_spec_10")) return false;
    constructor_spec_10_0(b, l + 1);
    return true;
  }

  // (IS | AS) (call_spec | subprogram_body)
  private static boolean constructor_spec_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_spec_10_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constructor_spec_10_0_0(b, l + 1);
    r = r && constructor_spec_10_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IS | AS
  private static boolean constructor_spec_10_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_spec_10_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  // call_spec | subprogram_body
  private static boolean constructor_spec_10_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_spec_10_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = call_spec(b, l + 1);
    if (!r) r = subprogram_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PRAGMA RESTRICT_REFERENCES '(' <<OraPlParsing.any_paren_content>> ')'
  static boolean pragma_restrict(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_restrict")) return false;
    if (!nextTokenIs(b, ORA_PRAGMA)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, ORA_PRAGMA, ORA_RESTRICT_REFERENCES, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, OraPlParsing.any_paren_content(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE or_replace editionable? TYPE BODY type_ref (IS | AS) type_body_item+ END
  static boolean create_type_body_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_body_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_type_body_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_TYPE);
    r = r && consumeToken(b, ORA_BODY);
    p = r; // pin = 5
    r = r && report_error_(b, type_ref(b, l + 1));
    r = p && report_error_(b, create_type_body_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_type_body_statement_7(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_END) && r;
    exit_section_(b, l, m, ORA_CREATE_TYPE_BODY_STATEMENT, r, p, null);
    return r || p;
  }

  // editionable?
  private static boolean create_type_body_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_body_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // IS | AS
  private static boolean create_type_body_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_body_statement_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_body_item+
  private static boolean create_type_body_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_body_statement_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_body_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!type_body_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_type_body_statement_7", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !END OraPlParsing.more_tokens type_body_item_body ';'?
  static boolean type_body_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = type_body_item_0(b, l + 1);
    r = r && OraPlParsing.more_tokens(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, type_body_item_body(b, l + 1));
    r = p && type_body_item_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // !END
  private static boolean type_body_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeToken(b, ORA_END);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // ';'?
  private static boolean type_body_item_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_item_3")) return false;
    consumeToken(b, ORA_SEMICOLON);
    return true;
  }

  /* ********************************************************** */
  // type_inheritance* (MEMBER | STATIC) (procedure_item | function_item) | MAP MEMBER function_item | ORDER MEMBER
  //   function_item | constructor_spec
  static boolean type_body_item_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_item_body")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = type_body_item_body_0(b, l + 1);
    if (!r) r = type_body_item_body_1(b, l + 1);
    if (!r) r = type_body_item_body_2(b, l + 1);
    if (!r) r = constructor_spec(b, l + 1);
    exit_section_(b, l, m, null, r, false, OraPlParsing.declare_recover_parser_);
    return r;
  }

  // type_inheritance* (MEMBER | STATIC) (procedure_item | function_item)
  private static boolean type_body_item_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_item_body_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_body_item_body_0_0(b, l + 1);
    r = r && type_body_item_body_0_1(b, l + 1);
    r = r && type_body_item_body_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_inheritance*
  private static boolean type_body_item_body_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_item_body_0_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_inheritance(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_body_item_body_0_0", c)) break;
    }
    return true;
  }

  // MEMBER | STATIC
  private static boolean type_body_item_body_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_item_body_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MEMBER);
    if (!r) r = consumeToken(b, ORA_STATIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // procedure_item | function_item
  private static boolean type_body_item_body_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_item_body_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = procedure_item(b, l + 1);
    if (!r) r = function_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAP MEMBER function_item
  private static boolean type_body_item_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_item_body_1")) return false;
    if (!nextTokenIs(b, ORA_MAP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MAP, ORA_MEMBER);
    r = r && function_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORDER MEMBER function_item
  private static boolean type_body_item_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_item_body_2")) return false;
    if (!nextTokenIs(b, ORA_ORDER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ORDER, ORA_MEMBER);
    r = r && function_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE USER user_ref IDENTIFIED (BY identifier | EXTERNALLY (AS string)? | GLOBALLY (AS string)?) user_option*
  static boolean create_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_USER);
    p = r; // pin = 2
    r = r && report_error_(b, user_ref(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_IDENTIFIED)) && r;
    r = p && report_error_(b, create_user_statement_4(b, l + 1)) && r;
    r = p && create_user_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_USER_STATEMENT, r, p, null);
    return r || p;
  }

  // BY identifier | EXTERNALLY (AS string)? | GLOBALLY (AS string)?
  private static boolean create_user_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_user_statement_4_0(b, l + 1);
    if (!r) r = create_user_statement_4_1(b, l + 1);
    if (!r) r = create_user_statement_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY identifier
  private static boolean create_user_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_0")) return false;
    if (!nextTokenIs(b, ORA_BY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNALLY (AS string)?
  private static boolean create_user_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_1")) return false;
    if (!nextTokenIs(b, ORA_EXTERNALLY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXTERNALLY);
    r = r && create_user_statement_4_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS string)?
  private static boolean create_user_statement_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_1_1")) return false;
    create_user_statement_4_1_1_0(b, l + 1);
    return true;
  }

  // AS string
  private static boolean create_user_statement_4_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_1_1_0")) return false;
    if (!nextTokenIs(b, ORA_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBALLY (AS string)?
  private static boolean create_user_statement_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_2")) return false;
    if (!nextTokenIs(b, ORA_GLOBALLY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GLOBALLY);
    r = r && create_user_statement_4_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS string)?
  private static boolean create_user_statement_4_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_2_1")) return false;
    create_user_statement_4_2_1_0(b, l + 1);
    return true;
  }

  // AS string
  private static boolean create_user_statement_4_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_2_1_0")) return false;
    if (!nextTokenIs(b, ORA_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // user_option*
  private static boolean create_user_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!user_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_user_statement_5", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // DEFAULT TABLESPACE tablespace_ref | TEMPORARY TABLESPACE tablespace_ref | QUOTA (size_with_measure |
  //   UNLIMITED) ON tablespace_ref | PROFILE profile_ref | PASSWORD EXPIRE | ACCOUNT (LOCK | UNLOCK) | ENABLE
  //   EDITIONS
  static boolean user_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = user_option_0(b, l + 1);
    if (!r) r = user_option_1(b, l + 1);
    if (!r) r = user_option_2(b, l + 1);
    if (!r) r = user_option_3(b, l + 1);
    if (!r) r = user_option_4(b, l + 1);
    if (!r) r = user_option_5(b, l + 1);
    if (!r) r = user_option_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT TABLESPACE tablespace_ref
  private static boolean user_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_0")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DEFAULT, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TEMPORARY TABLESPACE tablespace_ref
  private static boolean user_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_1")) return false;
    if (!nextTokenIs(b, ORA_TEMPORARY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_TEMPORARY, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUOTA (size_with_measure | UNLIMITED) ON tablespace_ref
  private static boolean user_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2")) return false;
    if (!nextTokenIs(b, ORA_QUOTA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUOTA);
    r = r && user_option_2_1(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // size_with_measure | UNLIMITED
  private static boolean user_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdl2Parsing.size_with_measure(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROFILE profile_ref
  private static boolean user_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_3")) return false;
    if (!nextTokenIs(b, ORA_PROFILE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PROFILE);
    r = r && profile_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD EXPIRE
  private static boolean user_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_4")) return false;
    if (!nextTokenIs(b, ORA_PASSWORD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PASSWORD, ORA_EXPIRE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCOUNT (LOCK | UNLOCK)
  private static boolean user_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_5")) return false;
    if (!nextTokenIs(b, ORA_ACCOUNT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ACCOUNT);
    r = r && user_option_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK | UNLOCK
  private static boolean user_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_UNLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE EDITIONS
  private static boolean user_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_6")) return false;
    if (!nextTokenIs(b, ORA_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ENABLE, ORA_EDITIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE ROLE role_ref (NOT IDENTIFIED | IDENTIFIED (BY identifier | USING package_ref | EXTERNALLY |
  //   GLOBALLY))?
  static boolean create_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_ROLE);
    p = r; // pin = 2
    r = r && report_error_(b, role_ref(b, l + 1));
    r = p && create_role_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_ROLE_STATEMENT, r, p, null);
    return r || p;
  }

  // (NOT IDENTIFIED | IDENTIFIED (BY identifier | USING package_ref | EXTERNALLY | GLOBALLY))?
  private static boolean create_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
    create_role_statement_3_0(b, l + 1);
    return true;
  }

  // NOT IDENTIFIED | IDENTIFIED (BY identifier | USING package_ref | EXTERNALLY | GLOBALLY)
  private static boolean create_role_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_role_statement_3_0_0(b, l + 1);
    if (!r) r = create_role_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT IDENTIFIED
  private static boolean create_role_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_0")) return false;
    if (!nextTokenIs(b, ORA_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NOT, ORA_IDENTIFIED);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIED (BY identifier | USING package_ref | EXTERNALLY | GLOBALLY)
  private static boolean create_role_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1")) return false;
    if (!nextTokenIs(b, ORA_IDENTIFIED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IDENTIFIED);
    r = r && create_role_statement_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY identifier | USING package_ref | EXTERNALLY | GLOBALLY
  private static boolean create_role_statement_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_role_statement_3_0_1_1_0(b, l + 1);
    if (!r) r = create_role_statement_3_0_1_1_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_EXTERNALLY);
    if (!r) r = consumeToken(b, ORA_GLOBALLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY identifier
  private static boolean create_role_statement_3_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1_0")) return false;
    if (!nextTokenIs(b, ORA_BY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING package_ref
  private static boolean create_role_statement_3_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1_1_1")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && package_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE PROFILE profile_ref profile_options
  static boolean create_profile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_profile_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_PROFILE);
    p = r; // pin = 2
    r = r && report_error_(b, profile_ref(b, l + 1));
    r = p && profile_options(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_PROFILE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LIMIT (resource_parameters | password_parameters)+
  static boolean profile_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options")) return false;
    if (!nextTokenIs(b, ORA_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LIMIT);
    p = r; // pin = 1
    r = r && profile_options_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (resource_parameters | password_parameters)+
  private static boolean profile_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = profile_options_1_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!profile_options_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "profile_options_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // resource_parameters | password_parameters
  private static boolean profile_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdl2Parsing.resource_parameters(b, l + 1);
    if (!r) r = OraDdl2Parsing.password_parameters(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace DIRECTORY directory_ref AS string
  static boolean create_directory_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_directory_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_DIRECTORY);
    p = r; // pin = 3
    r = r && report_error_(b, directory_ref(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_AS)) && r;
    r = p && string(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_DIRECTORY_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE or_replace CONTEXT namespace_ref USING (schema_ref '.')? package_ref (INITIALIZED (EXTERNALLY |
  //   GLOBALLY) | ACCESSED GLOBALLY)?
  static boolean create_context_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_context_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_CONTEXT);
    p = r; // pin = 3
    r = r && report_error_(b, namespace_ref(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_USING)) && r;
    r = p && report_error_(b, create_context_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, package_ref(b, l + 1)) && r;
    r = p && create_context_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_CONTEXT_STATEMENT, r, p, null);
    return r || p;
  }

  // (schema_ref '.')?
  private static boolean create_context_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_context_statement_5")) return false;
    create_context_statement_5_0(b, l + 1);
    return true;
  }

  // schema_ref '.'
  private static boolean create_context_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_context_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = schema_ref(b, l + 1);
    r = r && consumeToken(b, ORA_DOT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INITIALIZED (EXTERNALLY | GLOBALLY) | ACCESSED GLOBALLY)?
  private static boolean create_context_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_context_statement_7")) return false;
    create_context_statement_7_0(b, l + 1);
    return true;
  }

  // INITIALIZED (EXTERNALLY | GLOBALLY) | ACCESSED GLOBALLY
  private static boolean create_context_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_context_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_context_statement_7_0_0(b, l + 1);
    if (!r) r = create_context_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INITIALIZED (EXTERNALLY | GLOBALLY)
  private static boolean create_context_statement_7_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_context_statement_7_0_0")) return false;
    if (!nextTokenIs(b, ORA_INITIALIZED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INITIALIZED);
    r = r && create_context_statement_7_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNALLY | GLOBALLY
  private static boolean create_context_statement_7_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_context_statement_7_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXTERNALLY);
    if (!r) r = consumeToken(b, ORA_GLOBALLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCESSED GLOBALLY
  private static boolean create_context_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_context_statement_7_0_1")) return false;
    if (!nextTokenIs(b, ORA_ACCESSED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ACCESSED, ORA_GLOBALLY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace editionable? LIBRARY library_ref (IS | AS) string (AGENT string)?
  static boolean create_library_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_library_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_LIBRARY);
    p = r; // pin = 4
    r = r && report_error_(b, library_ref(b, l + 1));
    r = p && report_error_(b, create_library_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, string(b, l + 1)) && r;
    r = p && create_library_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_LIBRARY_STATEMENT, r, p, null);
    return r || p;
  }

  // editionable?
  private static boolean create_library_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // IS | AS
  private static boolean create_library_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    if (!r) r = consumeToken(b, ORA_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AGENT string)?
  private static boolean create_library_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_7")) return false;
    create_library_statement_7_0(b, l + 1);
    return true;
  }

  // AGENT string
  private static boolean create_library_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_7_0")) return false;
    if (!nextTokenIs(b, ORA_AGENT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AGENT);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace (AND (RESOLVE | COMPILE))? NOFORCE? JAVA (SOURCE | RESOURCE | CLASS) (NAMED java_ref)?
  //   (SCHEMA schema_ref)? invoker_rights_clause? (RESOLVER '(' <<OraPlParsing.any_paren_content>> ')')? (USING
  //   (BFILE '(' directory_ref ',' string ')' | (CLOB | BLOB | BFILE) query_expression | string) | AS string)
  static boolean create_java_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_java_statement_2(b, l + 1);
    r = r && create_java_statement_3(b, l + 1);
    r = r && consumeToken(b, ORA_JAVA);
    p = r; // pin = 5
    r = r && report_error_(b, create_java_statement_5(b, l + 1));
    r = p && report_error_(b, create_java_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_java_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_java_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, create_java_statement_9(b, l + 1)) && r;
    r = p && create_java_statement_10(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_JAVA_STATEMENT, r, p, null);
    return r || p;
  }

  // (AND (RESOLVE | COMPILE))?
  private static boolean create_java_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2")) return false;
    create_java_statement_2_0(b, l + 1);
    return true;
  }

  // AND (RESOLVE | COMPILE)
  private static boolean create_java_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2_0")) return false;
    if (!nextTokenIs(b, ORA_AND)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AND);
    r = r && create_java_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESOLVE | COMPILE
  private static boolean create_java_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RESOLVE);
    if (!r) r = consumeToken(b, ORA_COMPILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOFORCE?
  private static boolean create_java_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_3")) return false;
    consumeToken(b, ORA_NOFORCE);
    return true;
  }

  // SOURCE | RESOURCE | CLASS
  private static boolean create_java_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    if (!r) r = consumeToken(b, ORA_CLASS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NAMED java_ref)?
  private static boolean create_java_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_6")) return false;
    create_java_statement_6_0(b, l + 1);
    return true;
  }

  // NAMED java_ref
  private static boolean create_java_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_6_0")) return false;
    if (!nextTokenIs(b, ORA_NAMED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NAMED);
    r = r && java_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SCHEMA schema_ref)?
  private static boolean create_java_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7")) return false;
    create_java_statement_7_0(b, l + 1);
    return true;
  }

  // SCHEMA schema_ref
  private static boolean create_java_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_7_0")) return false;
    if (!nextTokenIs(b, ORA_SCHEMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SCHEMA);
    r = r && schema_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // invoker_rights_clause?
  private static boolean create_java_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_8")) return false;
    OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    return true;
  }

  // (RESOLVER '(' <<OraPlParsing.any_paren_content>> ')')?
  private static boolean create_java_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_9")) return false;
    create_java_statement_9_0(b, l + 1);
    return true;
  }

  // RESOLVER '(' <<OraPlParsing.any_paren_content>> ')'
  private static boolean create_java_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_9_0")) return false;
    if (!nextTokenIs(b, ORA_RESOLVER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RESOLVER, ORA_LEFT_PAREN);
    r = r && OraPlParsing.any_paren_content(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING (BFILE '(' directory_ref ',' string ')' | (CLOB | BLOB | BFILE) query_expression | string) | AS string
  private static boolean create_java_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_java_statement_10_0(b, l + 1);
    if (!r) r = create_java_statement_10_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING (BFILE '(' directory_ref ',' string ')' | (CLOB | BLOB | BFILE) query_expression | string)
  private static boolean create_java_statement_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_10_0")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && create_java_statement_10_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BFILE '(' directory_ref ',' string ')' | (CLOB | BLOB | BFILE) query_expression | string
  private static boolean create_java_statement_10_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_10_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_java_statement_10_0_1_0(b, l + 1);
    if (!r) r = create_java_statement_10_0_1_1(b, l + 1);
    if (!r) r = string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BFILE '(' directory_ref ',' string ')'
  private static boolean create_java_statement_10_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_10_0_1_0")) return false;
    if (!nextTokenIs(b, ORA_BFILE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_BFILE, ORA_LEFT_PAREN);
    r = r && directory_ref(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && string(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CLOB | BLOB | BFILE) query_expression
  private static boolean create_java_statement_10_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_10_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_java_statement_10_0_1_1_0(b, l + 1);
    r = r && OraDmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLOB | BLOB | BFILE
  private static boolean create_java_statement_10_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_10_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CLOB);
    if (!r) r = consumeToken(b, ORA_BLOB);
    if (!r) r = consumeToken(b, ORA_BFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS string
  private static boolean create_java_statement_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_java_statement_10_1")) return false;
    if (!nextTokenIs(b, ORA_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE (BIGFILE | SMALLFILE)? (TEMPORARY | UNDO)? TABLESPACE tablespace_ref ((DATAFILE | TEMPFILE)
  //   datafile_spec_list)? tablespace_option*
  static boolean create_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_tablespace_statement_1(b, l + 1);
    r = r && create_tablespace_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_TABLESPACE);
    p = r; // pin = 4
    r = r && report_error_(b, tablespace_ref(b, l + 1));
    r = p && report_error_(b, create_tablespace_statement_5(b, l + 1)) && r;
    r = p && create_tablespace_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_TABLESPACE_STATEMENT, r, p, null);
    return r || p;
  }

  // (BIGFILE | SMALLFILE)?
  private static boolean create_tablespace_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_1")) return false;
    create_tablespace_statement_1_0(b, l + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean create_tablespace_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BIGFILE);
    if (!r) r = consumeToken(b, ORA_SMALLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TEMPORARY | UNDO)?
  private static boolean create_tablespace_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_2")) return false;
    create_tablespace_statement_2_0(b, l + 1);
    return true;
  }

  // TEMPORARY | UNDO
  private static boolean create_tablespace_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TEMPORARY);
    if (!r) r = consumeToken(b, ORA_UNDO);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((DATAFILE | TEMPFILE) datafile_spec_list)?
  private static boolean create_tablespace_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_5")) return false;
    create_tablespace_statement_5_0(b, l + 1);
    return true;
  }

  // (DATAFILE | TEMPFILE) datafile_spec_list
  private static boolean create_tablespace_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_tablespace_statement_5_0_0(b, l + 1);
    r = r && datafile_spec_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATAFILE | TEMPFILE
  private static boolean create_tablespace_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_TEMPFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace_option*
  private static boolean create_tablespace_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!tablespace_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_tablespace_statement_6", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // MINIMUM EXTENT size_with_measure | BLOCKSIZE size_with_measure | logging_clause | FORCE LOGGING | DEFAULT
  //   table_compression? storage_clause | ONLINE | OFFLINE | EXTENT MANAGEMENT (DICTIONARY | LOCAL (AUTOALLOCATE |
  //   UNIFORM (SIZE size_with_measure)?)?) | SEGMENT SPACE MANAGEMENT (AUTO | MANUAL) | flashback_mode_clause |
  //   tablespace_group_clause | tablespace_retention_clause | ENCRYPTION encryption_spec?
  static boolean tablespace_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = tablespace_option_0(b, l + 1);
    if (!r) r = tablespace_option_1(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = tablespace_option_3(b, l + 1);
    if (!r) r = tablespace_option_4(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ONLINE);
    if (!r) r = consumeToken(b, ORA_OFFLINE);
    if (!r) r = tablespace_option_7(b, l + 1);
    if (!r) r = tablespace_option_8(b, l + 1);
    if (!r) r = flashback_mode_clause(b, l + 1);
    if (!r) r = tablespace_group_clause(b, l + 1);
    if (!r) r = tablespace_retention_clause(b, l + 1);
    if (!r) r = tablespace_option_12(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINIMUM EXTENT size_with_measure
  private static boolean tablespace_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_0")) return false;
    if (!nextTokenIs(b, ORA_MINIMUM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MINIMUM, ORA_EXTENT);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BLOCKSIZE size_with_measure
  private static boolean tablespace_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_1")) return false;
    if (!nextTokenIs(b, ORA_BLOCKSIZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BLOCKSIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORCE LOGGING
  private static boolean tablespace_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_3")) return false;
    if (!nextTokenIs(b, ORA_FORCE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FORCE, ORA_LOGGING);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT table_compression? storage_clause
  private static boolean tablespace_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_4")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    r = r && tablespace_option_4_1(b, l + 1);
    r = r && storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_compression?
  private static boolean tablespace_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_4_1")) return false;
    table_compression(b, l + 1);
    return true;
  }

  // EXTENT MANAGEMENT (DICTIONARY | LOCAL (AUTOALLOCATE | UNIFORM (SIZE size_with_measure)?)?)
  private static boolean tablespace_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_7")) return false;
    if (!nextTokenIs(b, ORA_EXTENT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_EXTENT, ORA_MANAGEMENT);
    r = r && tablespace_option_7_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DICTIONARY | LOCAL (AUTOALLOCATE | UNIFORM (SIZE size_with_measure)?)?
  private static boolean tablespace_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_7_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DICTIONARY);
    if (!r) r = tablespace_option_7_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL (AUTOALLOCATE | UNIFORM (SIZE size_with_measure)?)?
  private static boolean tablespace_option_7_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_7_2_1")) return false;
    if (!nextTokenIs(b, ORA_LOCAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOCAL);
    r = r && tablespace_option_7_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AUTOALLOCATE | UNIFORM (SIZE size_with_measure)?)?
  private static boolean tablespace_option_7_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_7_2_1_1")) return false;
    tablespace_option_7_2_1_1_0(b, l + 1);
    return true;
  }

  // AUTOALLOCATE | UNIFORM (SIZE size_with_measure)?
  private static boolean tablespace_option_7_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_7_2_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AUTOALLOCATE);
    if (!r) r = tablespace_option_7_2_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNIFORM (SIZE size_with_measure)?
  private static boolean tablespace_option_7_2_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_7_2_1_1_0_1")) return false;
    if (!nextTokenIs(b, ORA_UNIFORM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNIFORM);
    r = r && tablespace_option_7_2_1_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SIZE size_with_measure)?
  private static boolean tablespace_option_7_2_1_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_7_2_1_1_0_1_1")) return false;
    tablespace_option_7_2_1_1_0_1_1_0(b, l + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean tablespace_option_7_2_1_1_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_7_2_1_1_0_1_1_0")) return false;
    if (!nextTokenIs(b, ORA_SIZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEGMENT SPACE MANAGEMENT (AUTO | MANUAL)
  private static boolean tablespace_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_8")) return false;
    if (!nextTokenIs(b, ORA_SEGMENT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SEGMENT, ORA_SPACE, ORA_MANAGEMENT);
    r = r && tablespace_option_8_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTO | MANUAL
  private static boolean tablespace_option_8_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_8_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AUTO);
    if (!r) r = consumeToken(b, ORA_MANUAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPTION encryption_spec?
  private static boolean tablespace_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_12")) return false;
    if (!nextTokenIs(b, ORA_ENCRYPTION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENCRYPTION);
    r = r && tablespace_option_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // encryption_spec?
  private static boolean tablespace_option_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option_12_1")) return false;
    encryption_spec(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // datafile_spec (',' datafile_spec)*
  static boolean datafile_spec_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_spec_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = datafile_spec(b, l + 1);
    r = r && datafile_spec_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' datafile_spec)*
  private static boolean datafile_spec_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_spec_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!datafile_spec_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "datafile_spec_list_1", c)) break;
    }
    return true;
  }

  // ',' datafile_spec
  private static boolean datafile_spec_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_spec_list_1_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && datafile_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // string (SIZE size_with_measure)? REUSE? autoextend_clause?
  static boolean datafile_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string(b, l + 1);
    r = r && datafile_spec_1(b, l + 1);
    r = r && datafile_spec_2(b, l + 1);
    r = r && datafile_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SIZE size_with_measure)?
  private static boolean datafile_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_spec_1")) return false;
    datafile_spec_1_0(b, l + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean datafile_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_spec_1_0")) return false;
    if (!nextTokenIs(b, ORA_SIZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REUSE?
  private static boolean datafile_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_spec_2")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  // autoextend_clause?
  private static boolean datafile_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_spec_3")) return false;
    OraDdl2Parsing.autoextend_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (string | '(' string (',' string)* ')') (SIZE size_with_measure)? (BLOCKSIZE size_with_measure)? REUSE?
  static boolean redo_log_file_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = redo_log_file_spec_0(b, l + 1);
    r = r && redo_log_file_spec_1(b, l + 1);
    r = r && redo_log_file_spec_2(b, l + 1);
    r = r && redo_log_file_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | '(' string (',' string)* ')'
  private static boolean redo_log_file_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string(b, l + 1);
    if (!r) r = redo_log_file_spec_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' string (',' string)* ')'
  private static boolean redo_log_file_spec_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_0_1")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && string(b, l + 1);
    r = r && redo_log_file_spec_0_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' string)*
  private static boolean redo_log_file_spec_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_0_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!redo_log_file_spec_0_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "redo_log_file_spec_0_1_2", c)) break;
    }
    return true;
  }

  // ',' string
  private static boolean redo_log_file_spec_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_0_1_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SIZE size_with_measure)?
  private static boolean redo_log_file_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1")) return false;
    redo_log_file_spec_1_0(b, l + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean redo_log_file_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1_0")) return false;
    if (!nextTokenIs(b, ORA_SIZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BLOCKSIZE size_with_measure)?
  private static boolean redo_log_file_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_2")) return false;
    redo_log_file_spec_2_0(b, l + 1);
    return true;
  }

  // BLOCKSIZE size_with_measure
  private static boolean redo_log_file_spec_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_2_0")) return false;
    if (!nextTokenIs(b, ORA_BLOCKSIZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BLOCKSIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REUSE?
  private static boolean redo_log_file_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_3")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  /* ********************************************************** */
  // FLASHBACK (ON | OFF)
  static boolean flashback_mode_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_mode_clause")) return false;
    if (!nextTokenIs(b, ORA_FLASHBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_FLASHBACK);
    p = r; // pin = 1
    r = r && flashback_mode_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ON | OFF
  private static boolean flashback_mode_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_mode_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLESPACE GROUP (tablespace_group_name | string)
  static boolean tablespace_group_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_group_clause")) return false;
    if (!nextTokenIs(b, ORA_TABLESPACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_TABLESPACE, ORA_GROUP);
    p = r; // pin = 2
    r = r && tablespace_group_clause_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // tablespace_group_name | string
  private static boolean tablespace_group_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_group_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = tablespace_group_name(b, l + 1);
    if (!r) r = string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  static boolean tablespace_group_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_group_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RETENTION (GUARANTEE | NOGUARANTEE)
  static boolean tablespace_retention_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_retention_clause")) return false;
    if (!nextTokenIs(b, ORA_RETENTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_RETENTION);
    p = r; // pin = 1
    r = r && tablespace_retention_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // GUARANTEE | NOGUARANTEE
  private static boolean tablespace_retention_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_retention_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GUARANTEE);
    if (!r) r = consumeToken(b, ORA_NOGUARANTEE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET TIME_ZONE '=' string
  static boolean set_time_zone_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_time_zone_clause")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_SET, ORA_TIME_ZONE, ORA_OP_EQ);
    p = r; // pin = 2
    r = r && string(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE CLUSTER cluster_ref '(' cluster_column (',' cluster_column)* ')' cluster_option*
  static boolean create_cluster_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_cluster_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_CLUSTER);
    p = r; // pin = 2
    r = r && report_error_(b, cluster_ref(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, cluster_column(b, l + 1)) && r;
    r = p && report_error_(b, create_cluster_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && create_cluster_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_CLUSTER_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' cluster_column)*
  private static boolean create_cluster_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_cluster_statement_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_cluster_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_cluster_statement_5", c)) break;
    }
    return true;
  }

  // ',' cluster_column
  private static boolean create_cluster_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_cluster_statement_5_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && cluster_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cluster_option*
  private static boolean create_cluster_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_cluster_statement_7")) return false;
    while (true) {
      int c = current_position_(b);
      if (!cluster_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_cluster_statement_7", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // identifier type_element SORT?
  static boolean cluster_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_column")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = identifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && cluster_column_2(b, l + 1) && r;
    exit_section_(b, l, m, ORA_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // SORT?
  private static boolean cluster_column_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_column_2")) return false;
    consumeToken(b, ORA_SORT);
    return true;
  }

  /* ********************************************************** */
  // physical_attribute | SIZE size_with_measure | TABLESPACE tablespace_ref | INDEX | SINGLE TABLE? HASHKEYS
  //   number (HASH IS value_expression)? | parallel_clause | ROWDEPENDENCIES | NOROWDEPENDENCIES | CACHE | NOCACHE
  static boolean cluster_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = physical_attribute(b, l + 1);
    if (!r) r = cluster_option_1(b, l + 1);
    if (!r) r = cluster_option_2(b, l + 1);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = cluster_option_4(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ROWDEPENDENCIES);
    if (!r) r = consumeToken(b, ORA_NOROWDEPENDENCIES);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SIZE size_with_measure
  private static boolean cluster_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_option_1")) return false;
    if (!nextTokenIs(b, ORA_SIZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean cluster_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_option_2")) return false;
    if (!nextTokenIs(b, ORA_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SINGLE TABLE? HASHKEYS number (HASH IS value_expression)?
  private static boolean cluster_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_option_4")) return false;
    if (!nextTokenIs(b, ORA_SINGLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SINGLE);
    r = r && cluster_option_4_1(b, l + 1);
    r = r && consumeToken(b, ORA_HASHKEYS);
    r = r && number(b, l + 1);
    r = r && cluster_option_4_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE?
  private static boolean cluster_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_option_4_1")) return false;
    consumeToken(b, ORA_TABLE);
    return true;
  }

  // (HASH IS value_expression)?
  private static boolean cluster_option_4_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_option_4_4")) return false;
    cluster_option_4_4_0(b, l + 1);
    return true;
  }

  // HASH IS value_expression
  private static boolean cluster_option_4_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_option_4_4_0")) return false;
    if (!nextTokenIs(b, ORA_HASH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_HASH, ORA_IS);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SHARED? PUBLIC? DATABASE LINK database_link_ref dblink_option*
  static boolean create_database_link_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_database_link_statement_1(b, l + 1);
    r = r && create_database_link_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_DATABASE);
    r = r && consumeToken(b, ORA_LINK);
    p = r; // pin = 5
    r = r && report_error_(b, database_link_ref(b, l + 1));
    r = p && create_database_link_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_DATABASE_LINK_STATEMENT, r, p, null);
    return r || p;
  }

  // SHARED?
  private static boolean create_database_link_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_1")) return false;
    consumeToken(b, ORA_SHARED);
    return true;
  }

  // PUBLIC?
  private static boolean create_database_link_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_2")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // dblink_option*
  private static boolean create_database_link_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_link_statement_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!dblink_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_database_link_statement_6", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CONNECT TO (CURRENT_USER | user_ref IDENTIFIED BY identifier) | AUTHENTICATED BY user_ref IDENTIFIED BY
  //   identifier | USING string
  static boolean dblink_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dblink_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dblink_option_0(b, l + 1);
    if (!r) r = dblink_option_1(b, l + 1);
    if (!r) r = dblink_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONNECT TO (CURRENT_USER | user_ref IDENTIFIED BY identifier)
  private static boolean dblink_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dblink_option_0")) return false;
    if (!nextTokenIs(b, ORA_CONNECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CONNECT, ORA_TO);
    r = r && dblink_option_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_USER | user_ref IDENTIFIED BY identifier
  private static boolean dblink_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dblink_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CURRENT_USER);
    if (!r) r = dblink_option_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // user_ref IDENTIFIED BY identifier
  private static boolean dblink_option_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dblink_option_0_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = user_ref(b, l + 1);
    r = r && consumeToken(b, ORA_IDENTIFIED);
    r = r && consumeToken(b, ORA_BY);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTHENTICATED BY user_ref IDENTIFIED BY identifier
  private static boolean dblink_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dblink_option_1")) return false;
    if (!nextTokenIs(b, ORA_AUTHENTICATED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_AUTHENTICATED, ORA_BY);
    r = r && user_ref(b, l + 1);
    r = r && consumeToken(b, ORA_IDENTIFIED);
    r = r && consumeToken(b, ORA_BY);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING string
  private static boolean dblink_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dblink_option_2")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_named_database | create_unnamed_database
  static boolean create_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_named_database(b, l + 1);
    if (!r) r = create_unnamed_database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE DATABASE database_ref database_option*
  static boolean create_named_database(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_named_database")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 0, ORA_CREATE, ORA_DATABASE);
    r = r && database_ref(b, l + 1);
    p = r; // pin = 3
    r = r && create_named_database_3(b, l + 1);
    exit_section_(b, l, m, ORA_CREATE_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // database_option*
  private static boolean create_named_database_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_named_database_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!database_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_named_database_3", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE DATABASE database_option*
  static boolean create_unnamed_database(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_unnamed_database")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_DATABASE);
    p = r; // pin = 2
    r = r && create_unnamed_database_2(b, l + 1);
    exit_section_(b, l, m, ORA_NODEF_CREATE_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // database_option*
  private static boolean create_unnamed_database_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_unnamed_database_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!database_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_unnamed_database_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // USER (SYS | SYSTEM) IDENTIFIED BY identifier | CONTROLFILE REUSE | MAXDATAFILES number | MAXINSTANCES number |
  //   CHARACTER SET identifier | NATIONAL CHARACTER SET identifier | SET DEFAULT (BIGFILE | SMALLFILE) TABLESPACE
  //   | LOGFILE (GROUP number)? redo_log_file_spec (',' (GROUP number)? redo_log_file_spec)* | MAXLOGFILES number
  //   | MAXLOGMEMBERS number | MAXLOGHISTORY number | ARCHIVELOG | NOARCHIVELOG | FORCE LOGGING | EXTENT
  //   MANAGEMENT LOCAL | DATAFILE datafile_spec_list | SYSAUX DATAFILE datafile_spec_list | DEFAULT TEMPORARY?
  //   TABLESPACE tablespace_ref ((DATAFILE | TEMPFILE) datafile_spec_list)? | UNDO TABLESPACE tablespace_ref
  //   (DATAFILE datafile_spec_list)? | set_time_zone_clause
  static boolean database_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = database_option_0(b, l + 1);
    if (!r) r = database_option_1(b, l + 1);
    if (!r) r = database_option_2(b, l + 1);
    if (!r) r = database_option_3(b, l + 1);
    if (!r) r = database_option_4(b, l + 1);
    if (!r) r = database_option_5(b, l + 1);
    if (!r) r = database_option_6(b, l + 1);
    if (!r) r = database_option_7(b, l + 1);
    if (!r) r = database_option_8(b, l + 1);
    if (!r) r = database_option_9(b, l + 1);
    if (!r) r = database_option_10(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ARCHIVELOG);
    if (!r) r = consumeToken(b, ORA_NOARCHIVELOG);
    if (!r) r = database_option_13(b, l + 1);
    if (!r) r = database_option_14(b, l + 1);
    if (!r) r = database_option_15(b, l + 1);
    if (!r) r = database_option_16(b, l + 1);
    if (!r) r = database_option_17(b, l + 1);
    if (!r) r = database_option_18(b, l + 1);
    if (!r) r = set_time_zone_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER (SYS | SYSTEM) IDENTIFIED BY identifier
  private static boolean database_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_0")) return false;
    if (!nextTokenIs(b, ORA_USER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USER);
    r = r && database_option_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_IDENTIFIED);
    r = r && consumeToken(b, ORA_BY);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYS | SYSTEM
  private static boolean database_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYS);
    if (!r) r = consumeToken(b, ORA_SYSTEM);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONTROLFILE REUSE
  private static boolean database_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1")) return false;
    if (!nextTokenIs(b, ORA_CONTROLFILE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CONTROLFILE, ORA_REUSE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXDATAFILES number
  private static boolean database_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2")) return false;
    if (!nextTokenIs(b, ORA_MAXDATAFILES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXDATAFILES);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXINSTANCES number
  private static boolean database_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_3")) return false;
    if (!nextTokenIs(b, ORA_MAXINSTANCES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXINSTANCES);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER SET identifier
  private static boolean database_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_4")) return false;
    if (!nextTokenIs(b, ORA_CHARACTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CHARACTER, ORA_SET);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NATIONAL CHARACTER SET identifier
  private static boolean database_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_5")) return false;
    if (!nextTokenIs(b, ORA_NATIONAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NATIONAL, ORA_CHARACTER, ORA_SET);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET DEFAULT (BIGFILE | SMALLFILE) TABLESPACE
  private static boolean database_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_6")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_DEFAULT);
    r = r && database_option_6_2(b, l + 1);
    r = r && consumeToken(b, ORA_TABLESPACE);
    exit_section_(b, m, null, r);
    return r;
  }

  // BIGFILE | SMALLFILE
  private static boolean database_option_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_6_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BIGFILE);
    if (!r) r = consumeToken(b, ORA_SMALLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOGFILE (GROUP number)? redo_log_file_spec (',' (GROUP number)? redo_log_file_spec)*
  private static boolean database_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_7")) return false;
    if (!nextTokenIs(b, ORA_LOGFILE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOGFILE);
    r = r && database_option_7_1(b, l + 1);
    r = r && redo_log_file_spec(b, l + 1);
    r = r && database_option_7_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (GROUP number)?
  private static boolean database_option_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_7_1")) return false;
    database_option_7_1_0(b, l + 1);
    return true;
  }

  // GROUP number
  private static boolean database_option_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_7_1_0")) return false;
    if (!nextTokenIs(b, ORA_GROUP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GROUP);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' (GROUP number)? redo_log_file_spec)*
  private static boolean database_option_7_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_7_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!database_option_7_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "database_option_7_3", c)) break;
    }
    return true;
  }

  // ',' (GROUP number)? redo_log_file_spec
  private static boolean database_option_7_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_7_3_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && database_option_7_3_0_1(b, l + 1);
    r = r && redo_log_file_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (GROUP number)?
  private static boolean database_option_7_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_7_3_0_1")) return false;
    database_option_7_3_0_1_0(b, l + 1);
    return true;
  }

  // GROUP number
  private static boolean database_option_7_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_7_3_0_1_0")) return false;
    if (!nextTokenIs(b, ORA_GROUP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GROUP);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXLOGFILES number
  private static boolean database_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_8")) return false;
    if (!nextTokenIs(b, ORA_MAXLOGFILES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXLOGFILES);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXLOGMEMBERS number
  private static boolean database_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_9")) return false;
    if (!nextTokenIs(b, ORA_MAXLOGMEMBERS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXLOGMEMBERS);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXLOGHISTORY number
  private static boolean database_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_10")) return false;
    if (!nextTokenIs(b, ORA_MAXLOGHISTORY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXLOGHISTORY);
    r = r && number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORCE LOGGING
  private static boolean database_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_13")) return false;
    if (!nextTokenIs(b, ORA_FORCE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FORCE, ORA_LOGGING);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTENT MANAGEMENT LOCAL
  private static boolean database_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_14")) return false;
    if (!nextTokenIs(b, ORA_EXTENT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_EXTENT, ORA_MANAGEMENT, ORA_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATAFILE datafile_spec_list
  private static boolean database_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_15")) return false;
    if (!nextTokenIs(b, ORA_DATAFILE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    r = r && datafile_spec_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSAUX DATAFILE datafile_spec_list
  private static boolean database_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_16")) return false;
    if (!nextTokenIs(b, ORA_SYSAUX)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SYSAUX, ORA_DATAFILE);
    r = r && datafile_spec_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT TEMPORARY? TABLESPACE tablespace_ref ((DATAFILE | TEMPFILE) datafile_spec_list)?
  private static boolean database_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_17")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    r = r && database_option_17_1(b, l + 1);
    r = r && consumeToken(b, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    r = r && database_option_17_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TEMPORARY?
  private static boolean database_option_17_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_17_1")) return false;
    consumeToken(b, ORA_TEMPORARY);
    return true;
  }

  // ((DATAFILE | TEMPFILE) datafile_spec_list)?
  private static boolean database_option_17_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_17_4")) return false;
    database_option_17_4_0(b, l + 1);
    return true;
  }

  // (DATAFILE | TEMPFILE) datafile_spec_list
  private static boolean database_option_17_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_17_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = database_option_17_4_0_0(b, l + 1);
    r = r && datafile_spec_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATAFILE | TEMPFILE
  private static boolean database_option_17_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_17_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_TEMPFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNDO TABLESPACE tablespace_ref (DATAFILE datafile_spec_list)?
  private static boolean database_option_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_18")) return false;
    if (!nextTokenIs(b, ORA_UNDO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_UNDO, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    r = r && database_option_18_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DATAFILE datafile_spec_list)?
  private static boolean database_option_18_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_18_3")) return false;
    database_option_18_3_0(b, l + 1);
    return true;
  }

  // DATAFILE datafile_spec_list
  private static boolean database_option_18_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_18_3_0")) return false;
    if (!nextTokenIs(b, ORA_DATAFILE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    r = r && datafile_spec_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE CONTROLFILE REUSE? SET? DATABASE database_ref database_option* (RESETLOGS | NORESETLOGS)*
  static boolean create_controlfile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_CONTROLFILE);
    p = r; // pin = 2
    r = r && report_error_(b, create_controlfile_statement_2(b, l + 1));
    r = p && report_error_(b, create_controlfile_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_DATABASE)) && r;
    r = p && report_error_(b, database_ref(b, l + 1)) && r;
    r = p && report_error_(b, create_controlfile_statement_6(b, l + 1)) && r;
    r = p && create_controlfile_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_CONTROLFILE_STATEMENT, r, p, null);
    return r || p;
  }

  // REUSE?
  private static boolean create_controlfile_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_2")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  // SET?
  private static boolean create_controlfile_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_3")) return false;
    consumeToken(b, ORA_SET);
    return true;
  }

  // database_option*
  private static boolean create_controlfile_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!database_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_controlfile_statement_6", c)) break;
    }
    return true;
  }

  // (RESETLOGS | NORESETLOGS)*
  private static boolean create_controlfile_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_7")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_controlfile_statement_7_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_controlfile_statement_7", c)) break;
    }
    return true;
  }

  // RESETLOGS | NORESETLOGS
  private static boolean create_controlfile_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_controlfile_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RESETLOGS);
    if (!r) r = consumeToken(b, ORA_NORESETLOGS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE PFILE ('=' string)? FROM (SPFILE ('=' string)? | MEMORY)
  static boolean create_pfile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_PFILE);
    p = r; // pin = 2
    r = r && report_error_(b, create_pfile_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_FROM)) && r;
    r = p && create_pfile_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_PFILE_STATEMENT, r, p, null);
    return r || p;
  }

  // ('=' string)?
  private static boolean create_pfile_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement_2")) return false;
    create_pfile_statement_2_0(b, l + 1);
    return true;
  }

  // '=' string
  private static boolean create_pfile_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement_2_0")) return false;
    if (!nextTokenIs(b, ORA_OP_EQ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_EQ);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPFILE ('=' string)? | MEMORY
  private static boolean create_pfile_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_pfile_statement_4_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_MEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPFILE ('=' string)?
  private static boolean create_pfile_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement_4_0")) return false;
    if (!nextTokenIs(b, ORA_SPFILE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SPFILE);
    r = r && create_pfile_statement_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('=' string)?
  private static boolean create_pfile_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement_4_0_1")) return false;
    create_pfile_statement_4_0_1_0(b, l + 1);
    return true;
  }

  // '=' string
  private static boolean create_pfile_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_pfile_statement_4_0_1_0")) return false;
    if (!nextTokenIs(b, ORA_OP_EQ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_EQ);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SPFILE ('=' string)? FROM (PFILE ('=' string)? | MEMORY)
  static boolean create_spfile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_SPFILE);
    p = r; // pin = 2
    r = r && report_error_(b, create_spfile_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_FROM)) && r;
    r = p && create_spfile_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_SPFILE_STATEMENT, r, p, null);
    return r || p;
  }

  // ('=' string)?
  private static boolean create_spfile_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_2")) return false;
    create_spfile_statement_2_0(b, l + 1);
    return true;
  }

  // '=' string
  private static boolean create_spfile_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_2_0")) return false;
    if (!nextTokenIs(b, ORA_OP_EQ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_EQ);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PFILE ('=' string)? | MEMORY
  private static boolean create_spfile_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_spfile_statement_4_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_MEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // PFILE ('=' string)?
  private static boolean create_spfile_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0")) return false;
    if (!nextTokenIs(b, ORA_PFILE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PFILE);
    r = r && create_spfile_statement_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('=' string)?
  private static boolean create_spfile_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0_1")) return false;
    create_spfile_statement_4_0_1_0(b, l + 1);
    return true;
  }

  // '=' string
  private static boolean create_spfile_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_spfile_statement_4_0_1_0")) return false;
    if (!nextTokenIs(b, ORA_OP_EQ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_EQ);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE PUBLIC? ROLLBACK SEGMENT rollback_segment_ref (TABLESPACE tablespace_ref | storage_clause)*
  static boolean create_rollback_segment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_rollback_segment_statement_1(b, l + 1);
    r = r && consumeToken(b, ORA_ROLLBACK);
    r = r && consumeToken(b, ORA_SEGMENT);
    p = r; // pin = 4
    r = r && report_error_(b, rollback_segment_ref(b, l + 1));
    r = p && create_rollback_segment_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, r, p, null);
    return r || p;
  }

  // PUBLIC?
  private static boolean create_rollback_segment_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_1")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // (TABLESPACE tablespace_ref | storage_clause)*
  private static boolean create_rollback_segment_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_rollback_segment_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_rollback_segment_statement_5", c)) break;
    }
    return true;
  }

  // TABLESPACE tablespace_ref | storage_clause
  private static boolean create_rollback_segment_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_rollback_segment_statement_5_0_0(b, l + 1);
    if (!r) r = storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_ref
  private static boolean create_rollback_segment_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rollback_segment_statement_5_0_0")) return false;
    if (!nextTokenIs(b, ORA_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && tablespace_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE CLEAN? RESTORE POINT restore_point_ref (AS OF (TIMESTAMP | SCN) value_expression)? (PRESERVE |
  //   GUARANTEE FLASHBACK DATABASE)?
  static boolean create_restore_point_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && create_restore_point_statement_1(b, l + 1);
    r = r && consumeToken(b, ORA_RESTORE);
    r = r && consumeToken(b, ORA_POINT);
    p = r; // pin = 4
    r = r && report_error_(b, restore_point_ref(b, l + 1));
    r = p && report_error_(b, create_restore_point_statement_5(b, l + 1)) && r;
    r = p && create_restore_point_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_RESTORE_POINT_STATEMENT, r, p, null);
    return r || p;
  }

  // CLEAN?
  private static boolean create_restore_point_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement_1")) return false;
    consumeToken(b, ORA_CLEAN);
    return true;
  }

  // (AS OF (TIMESTAMP | SCN) value_expression)?
  private static boolean create_restore_point_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement_5")) return false;
    create_restore_point_statement_5_0(b, l + 1);
    return true;
  }

  // AS OF (TIMESTAMP | SCN) value_expression
  private static boolean create_restore_point_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement_5_0")) return false;
    if (!nextTokenIs(b, ORA_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_AS, ORA_OF);
    r = r && create_restore_point_statement_5_0_2(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIMESTAMP | SCN
  private static boolean create_restore_point_statement_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement_5_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TIMESTAMP);
    if (!r) r = consumeToken(b, ORA_SCN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PRESERVE | GUARANTEE FLASHBACK DATABASE)?
  private static boolean create_restore_point_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement_6")) return false;
    create_restore_point_statement_6_0(b, l + 1);
    return true;
  }

  // PRESERVE | GUARANTEE FLASHBACK DATABASE
  private static boolean create_restore_point_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PRESERVE);
    if (!r) r = create_restore_point_statement_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GUARANTEE FLASHBACK DATABASE
  private static boolean create_restore_point_statement_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_restore_point_statement_6_0_1")) return false;
    if (!nextTokenIs(b, ORA_GUARANTEE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_GUARANTEE, ORA_FLASHBACK, ORA_DATABASE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE EDITION edition_ref (AS CHILD OF edition_ref)?
  static boolean create_edition_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_edition_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_EDITION);
    p = r; // pin = 2
    r = r && report_error_(b, edition_ref(b, l + 1));
    r = p && create_edition_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_EDITION_STATEMENT, r, p, null);
    return r || p;
  }

  // (AS CHILD OF edition_ref)?
  private static boolean create_edition_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_edition_statement_3")) return false;
    create_edition_statement_3_0(b, l + 1);
    return true;
  }

  // AS CHILD OF edition_ref
  private static boolean create_edition_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_edition_statement_3_0")) return false;
    if (!nextTokenIs(b, ORA_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_AS, ORA_CHILD, ORA_OF);
    r = r && edition_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE FLASHBACK ARCHIVE DEFAULT? flashback_archive_ref TABLESPACE tablespace_ref flashback_archive_quota?
  //   flashback_archive_retention
  static boolean create_flashback_archive_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flashback_archive_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 3, ORA_CREATE, ORA_FLASHBACK, ORA_ARCHIVE);
    p = r; // pin = 3
    r = r && report_error_(b, create_flashback_archive_statement_3(b, l + 1));
    r = p && report_error_(b, flashback_archive_ref(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_TABLESPACE)) && r;
    r = p && report_error_(b, tablespace_ref(b, l + 1)) && r;
    r = p && report_error_(b, create_flashback_archive_statement_7(b, l + 1)) && r;
    r = p && OraDdl2Parsing.flashback_archive_retention(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, r, p, null);
    return r || p;
  }

  // DEFAULT?
  private static boolean create_flashback_archive_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flashback_archive_statement_3")) return false;
    consumeToken(b, ORA_DEFAULT);
    return true;
  }

  // flashback_archive_quota?
  private static boolean create_flashback_archive_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flashback_archive_statement_7")) return false;
    OraDdl2Parsing.flashback_archive_quota(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE or_replace (PUBLIC | PRIVATE)? OUTLINE outline_ref? (FROM (PUBLIC | PRIVATE)? outline_ref)? (FOR
  //   CATEGORY OraPlParsing.category_name)? (ON OraGeneratedParser.statement)?
  static boolean create_outline_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_outline_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_OUTLINE);
    p = r; // pin = 4
    r = r && report_error_(b, create_outline_statement_4(b, l + 1));
    r = p && report_error_(b, create_outline_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_outline_statement_6(b, l + 1)) && r;
    r = p && create_outline_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_OUTLINE_STATEMENT, r, p, null);
    return r || p;
  }

  // (PUBLIC | PRIVATE)?
  private static boolean create_outline_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_2")) return false;
    create_outline_statement_2_0(b, l + 1);
    return true;
  }

  // PUBLIC | PRIVATE
  private static boolean create_outline_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = consumeToken(b, ORA_PRIVATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // outline_ref?
  private static boolean create_outline_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_4")) return false;
    outline_ref(b, l + 1);
    return true;
  }

  // (FROM (PUBLIC | PRIVATE)? outline_ref)?
  private static boolean create_outline_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5")) return false;
    create_outline_statement_5_0(b, l + 1);
    return true;
  }

  // FROM (PUBLIC | PRIVATE)? outline_ref
  private static boolean create_outline_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5_0")) return false;
    if (!nextTokenIs(b, ORA_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FROM);
    r = r && create_outline_statement_5_0_1(b, l + 1);
    r = r && outline_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PUBLIC | PRIVATE)?
  private static boolean create_outline_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5_0_1")) return false;
    create_outline_statement_5_0_1_0(b, l + 1);
    return true;
  }

  // PUBLIC | PRIVATE
  private static boolean create_outline_statement_5_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = consumeToken(b, ORA_PRIVATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FOR CATEGORY OraPlParsing.category_name)?
  private static boolean create_outline_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_6")) return false;
    create_outline_statement_6_0(b, l + 1);
    return true;
  }

  // FOR CATEGORY OraPlParsing.category_name
  private static boolean create_outline_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_6_0")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FOR, ORA_CATEGORY);
    r = r && OraPlParsing.category_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ON OraGeneratedParser.statement)?
  private static boolean create_outline_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_7")) return false;
    create_outline_statement_7_0(b, l + 1);
    return true;
  }

  // ON OraGeneratedParser.statement
  private static boolean create_outline_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_7_0")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && OraGeneratedParser.statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SCHEMA AUTHORIZATION schema_ref (create_table_statement | create_view_statement | grant_statement)+
  static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_SCHEMA, ORA_AUTHORIZATION);
    p = r; // pin = 2
    r = r && report_error_(b, schema_ref(b, l + 1));
    r = p && create_schema_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_SCHEMA_STATEMENT, r, p, null);
    return r || p;
  }

  // (create_table_statement | create_view_statement | grant_statement)+
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_schema_statement_4_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!create_schema_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // create_table_statement | create_view_statement | grant_statement
  private static boolean create_schema_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.grant_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace OPERATOR operator_ref BINDING operator_binding (',' operator_binding)*
  static boolean create_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_OPERATOR);
    p = r; // pin = 3
    r = r && report_error_(b, operator_ref(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_BINDING)) && r;
    r = p && report_error_(b, operator_binding(b, l + 1)) && r;
    r = p && create_operator_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_OPERATOR_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' operator_binding)*
  private static boolean create_operator_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_statement_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_operator_statement_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_operator_statement_6", c)) break;
    }
    return true;
  }

  // ',' operator_binding
  private static boolean create_operator_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_statement_6_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && operator_binding(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' type_element_list ')' RETURN type_element (implementation_clause)? USING <<parseReference
  //   SQL_ANY_CALLABLE_REFERENCE>>
  static boolean operator_binding(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_binding")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RETURN)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, operator_binding_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_USING)) && r;
    r = p && parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (implementation_clause)?
  private static boolean operator_binding_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_binding_5")) return false;
    implementation_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ANCILLARY TO operator_ref '(' type_element_list ')' | WITH INDEX CONTEXT ',' SCAN CONTEXT type_ref (COMPUTE
  //   ANCILLARY DATA)?
  static boolean implementation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = implementation_clause_0(b, l + 1);
    if (!r) r = implementation_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ANCILLARY TO operator_ref '(' type_element_list ')'
  private static boolean implementation_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause_0")) return false;
    if (!nextTokenIs(b, ORA_ANCILLARY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ANCILLARY, ORA_TO);
    r = r && operator_ref(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && type_element_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH INDEX CONTEXT ',' SCAN CONTEXT type_ref (COMPUTE ANCILLARY DATA)?
  private static boolean implementation_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause_1")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_WITH, ORA_INDEX, ORA_CONTEXT, ORA_COMMA, ORA_SCAN, ORA_CONTEXT);
    r = r && type_ref(b, l + 1);
    r = r && implementation_clause_1_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMPUTE ANCILLARY DATA)?
  private static boolean implementation_clause_1_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause_1_7")) return false;
    implementation_clause_1_7_0(b, l + 1);
    return true;
  }

  // COMPUTE ANCILLARY DATA
  private static boolean implementation_clause_1_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause_1_7_0")) return false;
    if (!nextTokenIs(b, ORA_COMPUTE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_COMPUTE, ORA_ANCILLARY, ORA_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace INDEXTYPE indextype_ref FOR operator_ref '(' type_element_list ')' (',' operator_ref '('
  //   type_element_list ')')* using_type_clause (WITH LOCAL RANGE? PARTITION)? storage_table_clause?
  static boolean create_indextype_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_INDEXTYPE);
    p = r; // pin = 3
    r = r && report_error_(b, indextype_ref(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_FOR)) && r;
    r = p && report_error_(b, operator_ref(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, type_element_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, create_indextype_statement_9(b, l + 1)) && r;
    r = p && report_error_(b, using_type_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_indextype_statement_11(b, l + 1)) && r;
    r = p && create_indextype_statement_12(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_INDEXTYPE_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' operator_ref '(' type_element_list ')')*
  private static boolean create_indextype_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_9")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_indextype_statement_9_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_indextype_statement_9", c)) break;
    }
    return true;
  }

  // ',' operator_ref '(' type_element_list ')'
  private static boolean create_indextype_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_9_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && operator_ref(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && type_element_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH LOCAL RANGE? PARTITION)?
  private static boolean create_indextype_statement_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_11")) return false;
    create_indextype_statement_11_0(b, l + 1);
    return true;
  }

  // WITH LOCAL RANGE? PARTITION
  private static boolean create_indextype_statement_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_11_0")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_WITH, ORA_LOCAL);
    r = r && create_indextype_statement_11_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // RANGE?
  private static boolean create_indextype_statement_11_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_11_0_2")) return false;
    consumeToken(b, ORA_RANGE);
    return true;
  }

  // storage_table_clause?
  private static boolean create_indextype_statement_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_indextype_statement_12")) return false;
    storage_table_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // USING type_ref array_dml_clause?
  static boolean using_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_type_clause")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_USING);
    p = r; // pin = 1
    r = r && report_error_(b, type_ref(b, l + 1));
    r = p && using_type_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // array_dml_clause?
  private static boolean using_type_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_type_clause_2")) return false;
    array_dml_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (WITH | WITHOUT) ARRAY DML ('(' type_ref (',' type_ref)? ')' (',' '(' type_ref (',' type_ref)? ')')*)?
  static boolean array_dml_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = array_dml_clause_0(b, l + 1);
    r = r && consumeToken(b, ORA_ARRAY);
    r = r && consumeToken(b, ORA_DML);
    r = r && array_dml_clause_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH | WITHOUT
  private static boolean array_dml_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    if (!r) r = consumeToken(b, ORA_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' type_ref (',' type_ref)? ')' (',' '(' type_ref (',' type_ref)? ')')*)?
  private static boolean array_dml_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_3")) return false;
    array_dml_clause_3_0(b, l + 1);
    return true;
  }

  // '(' type_ref (',' type_ref)? ')' (',' '(' type_ref (',' type_ref)? ')')*
  private static boolean array_dml_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_3_0")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && type_ref(b, l + 1);
    r = r && array_dml_clause_3_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && array_dml_clause_3_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' type_ref)?
  private static boolean array_dml_clause_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_3_0_2")) return false;
    array_dml_clause_3_0_2_0(b, l + 1);
    return true;
  }

  // ',' type_ref
  private static boolean array_dml_clause_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_3_0_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && type_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' '(' type_ref (',' type_ref)? ')')*
  private static boolean array_dml_clause_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_3_0_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!array_dml_clause_3_0_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "array_dml_clause_3_0_4", c)) break;
    }
    return true;
  }

  // ',' '(' type_ref (',' type_ref)? ')'
  private static boolean array_dml_clause_3_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_3_0_4_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_COMMA, ORA_LEFT_PAREN);
    r = r && type_ref(b, l + 1);
    r = r && array_dml_clause_3_0_4_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' type_ref)?
  private static boolean array_dml_clause_3_0_4_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_3_0_4_0_3")) return false;
    array_dml_clause_3_0_4_0_3_0(b, l + 1);
    return true;
  }

  // ',' type_ref
  private static boolean array_dml_clause_3_0_4_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_dml_clause_3_0_4_0_3_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && type_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH (SYSTEM | USER) MANAGED STORAGE TABLES
  static boolean storage_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_table_clause")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    r = r && storage_table_clause_1(b, l + 1);
    r = r && consumeToken(b, ORA_MANAGED);
    r = r && consumeToken(b, ORA_STORAGE);
    r = r && consumeToken(b, ORA_TABLES);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSTEM | USER
  private static boolean storage_table_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_table_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SYSTEM);
    if (!r) r = consumeToken(b, ORA_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE DIMENSION dimension_ref dimension_level_definition+ (dimension_hierarchy_definition |
  //   dimension_attribute_definition | extended_attribute_clause)*
  static boolean create_dimension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_dimension_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_DIMENSION);
    p = r; // pin = 2
    r = r && report_error_(b, dimension_ref(b, l + 1));
    r = p && report_error_(b, create_dimension_statement_3(b, l + 1)) && r;
    r = p && create_dimension_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_DIMENSION_STATEMENT, r, p, null);
    return r || p;
  }

  // dimension_level_definition+
  private static boolean create_dimension_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_dimension_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdl2Parsing.dimension_level_definition(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!OraDdl2Parsing.dimension_level_definition(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_dimension_statement_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (dimension_hierarchy_definition | dimension_attribute_definition | extended_attribute_clause)*
  private static boolean create_dimension_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_dimension_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_dimension_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_dimension_statement_4", c)) break;
    }
    return true;
  }

  // dimension_hierarchy_definition | dimension_attribute_definition | extended_attribute_clause
  private static boolean create_dimension_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_dimension_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdl2Parsing.dimension_hierarchy_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.dimension_attribute_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.extended_attribute_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE DISKGROUP diskgroup_ref ((HIGH | NORMAL | EXTERNAL) REDUNDANCY)? diskgroup_disks+ (ATTRIBUTE string '='
  //   string (',' string '=' string)*)?
  static boolean create_diskgroup_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_CREATE, ORA_DISKGROUP);
    p = r; // pin = 2
    r = r && report_error_(b, diskgroup_ref(b, l + 1));
    r = p && report_error_(b, create_diskgroup_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_diskgroup_statement_4(b, l + 1)) && r;
    r = p && create_diskgroup_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CREATE_DISKGROUP_STATEMENT, r, p, null);
    return r || p;
  }

  // ((HIGH | NORMAL | EXTERNAL) REDUNDANCY)?
  private static boolean create_diskgroup_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_3")) return false;
    create_diskgroup_statement_3_0(b, l + 1);
    return true;
  }

  // (HIGH | NORMAL | EXTERNAL) REDUNDANCY
  private static boolean create_diskgroup_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_diskgroup_statement_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_REDUNDANCY);
    exit_section_(b, m, null, r);
    return r;
  }

  // HIGH | NORMAL | EXTERNAL
  private static boolean create_diskgroup_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_HIGH);
    if (!r) r = consumeToken(b, ORA_NORMAL);
    if (!r) r = consumeToken(b, ORA_EXTERNAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // diskgroup_disks+
  private static boolean create_diskgroup_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = diskgroup_disks(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!diskgroup_disks(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_diskgroup_statement_4", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (ATTRIBUTE string '=' string (',' string '=' string)*)?
  private static boolean create_diskgroup_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_5")) return false;
    create_diskgroup_statement_5_0(b, l + 1);
    return true;
  }

  // ATTRIBUTE string '=' string (',' string '=' string)*
  private static boolean create_diskgroup_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_5_0")) return false;
    if (!nextTokenIs(b, ORA_ATTRIBUTE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ATTRIBUTE);
    r = r && string(b, l + 1);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && string(b, l + 1);
    r = r && create_diskgroup_statement_5_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' string '=' string)*
  private static boolean create_diskgroup_statement_5_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_5_0_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_diskgroup_statement_5_0_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_diskgroup_statement_5_0_4", c)) break;
    }
    return true;
  }

  // ',' string '=' string
  private static boolean create_diskgroup_statement_5_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_diskgroup_statement_5_0_4_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && string(b, l + 1);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (QUORUM | REGULAR)? failgroup_definition? DISK qualified_disk_clause (',' qualified_disk_clause)*
  static boolean diskgroup_disks(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_disks")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = diskgroup_disks_0(b, l + 1);
    r = r && diskgroup_disks_1(b, l + 1);
    r = r && consumeToken(b, ORA_DISK);
    r = r && OraDdl2Parsing.qualified_disk_clause(b, l + 1);
    r = r && diskgroup_disks_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (QUORUM | REGULAR)?
  private static boolean diskgroup_disks_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_disks_0")) return false;
    diskgroup_disks_0_0(b, l + 1);
    return true;
  }

  // QUORUM | REGULAR
  private static boolean diskgroup_disks_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_disks_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUORUM);
    if (!r) r = consumeToken(b, ORA_REGULAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // failgroup_definition?
  private static boolean diskgroup_disks_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_disks_1")) return false;
    failgroup_definition(b, l + 1);
    return true;
  }

  // (',' qualified_disk_clause)*
  private static boolean diskgroup_disks_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_disks_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!diskgroup_disks_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_disks_4", c)) break;
    }
    return true;
  }

  // ',' qualified_disk_clause
  private static boolean diskgroup_disks_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_disks_4_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && OraDdl2Parsing.qualified_disk_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FAILGROUP identifier
  static boolean failgroup_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "failgroup_definition")) return false;
    if (!nextTokenIs(b, ORA_FAILGROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_FAILGROUP);
    p = r; // pin = 1
    r = r && identifier(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_table_statement | drop_index_statement | drop_view_statement | drop_materialized_view_log_statement |
  //   drop_materialized_view_statement | drop_sequence_statement | drop_synonym_statement | drop_package_statement
  //   | drop_procedure_statement | drop_function_statement | drop_trigger_statement | drop_type_body_statement |
  //   drop_type_statement | drop_user_statement | drop_role_statement | drop_profile_statement |
  //   drop_directory_statement | drop_tablespace_statement | drop_database_link_statement |
  //   drop_database_statement | drop_cluster_statement | drop_context_statement | drop_library_statement |
  //   drop_java_statement | drop_operator_statement | drop_indextype_statement | drop_dimension_statement |
  //   drop_diskgroup_statement | drop_edition_statement | drop_flashback_archive_statement |
  //   drop_outline_statement | drop_restore_point_statement | drop_rollback_segment_statement
  static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = drop_table_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_materialized_view_log_statement(b, l + 1);
    if (!r) r = drop_materialized_view_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_synonym_statement(b, l + 1);
    if (!r) r = drop_package_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_type_body_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_profile_statement(b, l + 1);
    if (!r) r = drop_directory_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    if (!r) r = drop_database_link_statement(b, l + 1);
    if (!r) r = drop_database_statement(b, l + 1);
    if (!r) r = drop_cluster_statement(b, l + 1);
    if (!r) r = drop_context_statement(b, l + 1);
    if (!r) r = drop_library_statement(b, l + 1);
    if (!r) r = drop_java_statement(b, l + 1);
    if (!r) r = drop_operator_statement(b, l + 1);
    if (!r) r = drop_indextype_statement(b, l + 1);
    if (!r) r = drop_dimension_statement(b, l + 1);
    if (!r) r = drop_diskgroup_statement(b, l + 1);
    if (!r) r = drop_edition_statement(b, l + 1);
    if (!r) r = drop_flashback_archive_statement(b, l + 1);
    if (!r) r = drop_outline_statement(b, l + 1);
    if (!r) r = drop_restore_point_statement(b, l + 1);
    if (!r) r = drop_rollback_segment_statement(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP TABLE table_ref (CASCADE CONSTRAINTS)? PURGE?
  static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, table_ref(b, l + 1));
    r = p && report_error_(b, drop_table_statement_3(b, l + 1)) && r;
    r = p && drop_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // (CASCADE CONSTRAINTS)?
  private static boolean drop_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_3")) return false;
    drop_table_statement_3_0(b, l + 1);
    return true;
  }

  // CASCADE CONSTRAINTS
  private static boolean drop_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_3_0")) return false;
    if (!nextTokenIs(b, ORA_CASCADE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // PURGE?
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4")) return false;
    consumeToken(b, ORA_PURGE);
    return true;
  }

  /* ********************************************************** */
  // DROP INDEX index_ref FORCE? (ONLINE)?
  static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_INDEX);
    p = r; // pin = 2
    r = r && report_error_(b, index_ref(b, l + 1));
    r = p && report_error_(b, drop_index_statement_3(b, l + 1)) && r;
    r = p && drop_index_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // FORCE?
  private static boolean drop_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_3")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  // (ONLINE)?
  private static boolean drop_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_4")) return false;
    consumeToken(b, ORA_ONLINE);
    return true;
  }

  /* ********************************************************** */
  // DROP VIEW table_ref (CASCADE CONSTRAINTS)?
  static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, table_ref(b, l + 1));
    r = p && drop_view_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // (CASCADE CONSTRAINTS)?
  private static boolean drop_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_3")) return false;
    drop_view_statement_3_0(b, l + 1);
    return true;
  }

  // CASCADE CONSTRAINTS
  private static boolean drop_view_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_3_0")) return false;
    if (!nextTokenIs(b, ORA_CASCADE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP MATERIALIZED VIEW LOG ON table_ref
  static boolean drop_materialized_view_log_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_log_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 4, ORA_DROP, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG, ORA_ON);
    p = r; // pin = 4
    r = r && table_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_MATERIALIZED_VIEW_LOG_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP MATERIALIZED VIEW table_ref (PRESERVE TABLE)?
  static boolean drop_materialized_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 3, ORA_DROP, ORA_MATERIALIZED, ORA_VIEW);
    p = r; // pin = 3
    r = r && report_error_(b, table_ref(b, l + 1));
    r = p && drop_materialized_view_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_MATERIALIZED_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // (PRESERVE TABLE)?
  private static boolean drop_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_statement_4")) return false;
    drop_materialized_view_statement_4_0(b, l + 1);
    return true;
  }

  // PRESERVE TABLE
  private static boolean drop_materialized_view_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_materialized_view_statement_4_0")) return false;
    if (!nextTokenIs(b, ORA_PRESERVE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PRESERVE, ORA_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP SEQUENCE sequence_ref
  static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_SEQUENCE);
    p = r; // pin = 2
    r = r && sequence_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_SEQUENCE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP PUBLIC? SYNONYM synonym_ref FORCE?
  static boolean drop_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_DROP);
    r = r && drop_synonym_statement_1(b, l + 1);
    r = r && consumeToken(b, ORA_SYNONYM);
    p = r; // pin = 3
    r = r && report_error_(b, synonym_ref(b, l + 1));
    r = p && drop_synonym_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_SYNONYM_STATEMENT, r, p, null);
    return r || p;
  }

  // PUBLIC?
  private static boolean drop_synonym_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_1")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  // FORCE?
  private static boolean drop_synonym_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_4")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // DROP PACKAGE BODY? package_ref
  static boolean drop_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PACKAGE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_package_statement_2(b, l + 1));
    r = p && package_ref(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_PACKAGE_STATEMENT, r, p, null);
    return r || p;
  }

  // BODY?
  private static boolean drop_package_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement_2")) return false;
    consumeToken(b, ORA_BODY);
    return true;
  }

  /* ********************************************************** */
  // DROP PROCEDURE procedure_ref
  static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PROCEDURE);
    p = r; // pin = 2
    r = r && procedure_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP FUNCTION function_ref
  static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_FUNCTION);
    p = r; // pin = 2
    r = r && function_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TRIGGER trigger_ref
  static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_TRIGGER);
    p = r; // pin = 2
    r = r && trigger_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TYPE BODY type_ref
  static boolean drop_type_body_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_body_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 3, ORA_DROP, ORA_TYPE, ORA_BODY);
    p = r; // pin = 3
    r = r && type_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_TYPE_BODY_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TYPE type_ref (FORCE | VALIDATE)?
  static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_TYPE);
    p = r; // pin = 2
    r = r && report_error_(b, type_ref(b, l + 1));
    r = p && drop_type_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_TYPE_STATEMENT, r, p, null);
    return r || p;
  }

  // (FORCE | VALIDATE)?
  private static boolean drop_type_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_3")) return false;
    drop_type_statement_3_0(b, l + 1);
    return true;
  }

  // FORCE | VALIDATE
  private static boolean drop_type_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_VALIDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP USER user_ref CASCADE?
  static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_USER);
    p = r; // pin = 2
    r = r && report_error_(b, user_ref(b, l + 1));
    r = p && drop_user_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_USER_STATEMENT, r, p, null);
    return r || p;
  }

  // CASCADE?
  private static boolean drop_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // DROP ROLE role_ref
  static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_ROLE);
    p = r; // pin = 2
    r = r && role_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_ROLE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP PROFILE profile_ref CASCADE?
  static boolean drop_profile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_PROFILE);
    p = r; // pin = 2
    r = r && report_error_(b, profile_ref(b, l + 1));
    r = p && drop_profile_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_PROFILE_STATEMENT, r, p, null);
    return r || p;
  }

  // CASCADE?
  private static boolean drop_profile_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // DROP DIRECTORY directory_ref
  static boolean drop_directory_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_directory_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_DIRECTORY);
    p = r; // pin = 2
    r = r && directory_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_DIRECTORY_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TABLESPACE tablespace_ref (INCLUDING CONTENTS ((AND | KEEP) DATAFILES)? (CASCADE CONSTRAINTS)?)?
  static boolean drop_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_TABLESPACE);
    p = r; // pin = 2
    r = r && report_error_(b, tablespace_ref(b, l + 1));
    r = p && drop_tablespace_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_TABLESPACE_STATEMENT, r, p, null);
    return r || p;
  }

  // (INCLUDING CONTENTS ((AND | KEEP) DATAFILES)? (CASCADE CONSTRAINTS)?)?
  private static boolean drop_tablespace_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3")) return false;
    drop_tablespace_statement_3_0(b, l + 1);
    return true;
  }

  // INCLUDING CONTENTS ((AND | KEEP) DATAFILES)? (CASCADE CONSTRAINTS)?
  private static boolean drop_tablespace_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0")) return false;
    if (!nextTokenIs(b, ORA_INCLUDING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_INCLUDING, ORA_CONTENTS);
    r = r && drop_tablespace_statement_3_0_2(b, l + 1);
    r = r && drop_tablespace_statement_3_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((AND | KEEP) DATAFILES)?
  private static boolean drop_tablespace_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_2")) return false;
    drop_tablespace_statement_3_0_2_0(b, l + 1);
    return true;
  }

  // (AND | KEEP) DATAFILES
  private static boolean drop_tablespace_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = drop_tablespace_statement_3_0_2_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_DATAFILES);
    exit_section_(b, m, null, r);
    return r;
  }

  // AND | KEEP
  private static boolean drop_tablespace_statement_3_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AND);
    if (!r) r = consumeToken(b, ORA_KEEP);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CASCADE CONSTRAINTS)?
  private static boolean drop_tablespace_statement_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_3")) return false;
    drop_tablespace_statement_3_0_3_0(b, l + 1);
    return true;
  }

  // CASCADE CONSTRAINTS
  private static boolean drop_tablespace_statement_3_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3_0_3_0")) return false;
    if (!nextTokenIs(b, ORA_CASCADE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP PUBLIC? DATABASE LINK database_link_ref
  static boolean drop_database_link_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_link_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_DROP);
    r = r && drop_database_link_statement_1(b, l + 1);
    r = r && consumeToken(b, ORA_DATABASE);
    r = r && consumeToken(b, ORA_LINK);
    p = r; // pin = 4
    r = r && database_link_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_DATABASE_LINK_STATEMENT, r, p, null);
    return r || p;
  }

  // PUBLIC?
  private static boolean drop_database_link_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_link_statement_1")) return false;
    consumeToken(b, ORA_PUBLIC);
    return true;
  }

  /* ********************************************************** */
  // DROP DATABASE
  static boolean drop_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_DATABASE);
    p = r; // pin = 2
    exit_section_(b, l, m, ORA_DROP_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP CLUSTER cluster_ref (INCLUDING TABLES (CASCADE CONSTRAINTS)?)?
  static boolean drop_cluster_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_CLUSTER);
    p = r; // pin = 2
    r = r && report_error_(b, cluster_ref(b, l + 1));
    r = p && drop_cluster_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_CLUSTER_STATEMENT, r, p, null);
    return r || p;
  }

  // (INCLUDING TABLES (CASCADE CONSTRAINTS)?)?
  private static boolean drop_cluster_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement_3")) return false;
    drop_cluster_statement_3_0(b, l + 1);
    return true;
  }

  // INCLUDING TABLES (CASCADE CONSTRAINTS)?
  private static boolean drop_cluster_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement_3_0")) return false;
    if (!nextTokenIs(b, ORA_INCLUDING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_INCLUDING, ORA_TABLES);
    r = r && drop_cluster_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CASCADE CONSTRAINTS)?
  private static boolean drop_cluster_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement_3_0_2")) return false;
    drop_cluster_statement_3_0_2_0(b, l + 1);
    return true;
  }

  // CASCADE CONSTRAINTS
  private static boolean drop_cluster_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cluster_statement_3_0_2_0")) return false;
    if (!nextTokenIs(b, ORA_CASCADE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP CONTEXT namespace_ref
  static boolean drop_context_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_context_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_CONTEXT);
    p = r; // pin = 2
    r = r && namespace_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_CONTEXT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP LIBRARY library_ref
  static boolean drop_library_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_library_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_LIBRARY);
    p = r; // pin = 2
    r = r && library_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_LIBRARY_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP JAVA (SOURCE | CLASS | RESOURCE) java_ref
  static boolean drop_java_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_java_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_JAVA);
    p = r; // pin = 2
    r = r && report_error_(b, drop_java_statement_2(b, l + 1));
    r = p && java_ref(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_JAVA_STATEMENT, r, p, null);
    return r || p;
  }

  // SOURCE | CLASS | RESOURCE
  private static boolean drop_java_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_java_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SOURCE);
    if (!r) r = consumeToken(b, ORA_CLASS);
    if (!r) r = consumeToken(b, ORA_RESOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP OPERATOR operator_ref FORCE?
  static boolean drop_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_OPERATOR);
    p = r; // pin = 2
    r = r && report_error_(b, operator_ref(b, l + 1));
    r = p && drop_operator_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_OPERATOR_STATEMENT, r, p, null);
    return r || p;
  }

  // FORCE?
  private static boolean drop_operator_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_operator_statement_3")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // DROP INDEXTYPE indextype_ref FORCE?
  static boolean drop_indextype_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_indextype_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_INDEXTYPE);
    p = r; // pin = 2
    r = r && report_error_(b, indextype_ref(b, l + 1));
    r = p && drop_indextype_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_INDEXTYPE_STATEMENT, r, p, null);
    return r || p;
  }

  // FORCE?
  private static boolean drop_indextype_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_indextype_statement_3")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  /* ********************************************************** */
  // DROP DIMENSION dimension_ref
  static boolean drop_dimension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_dimension_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_DIMENSION);
    p = r; // pin = 2
    r = r && dimension_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_DIMENSION_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP DISKGROUP diskgroup_ref (FORCE? INCLUDING CONTENTS | EXCLUDING CONTENTS)?
  static boolean drop_diskgroup_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_DISKGROUP);
    p = r; // pin = 2
    r = r && report_error_(b, diskgroup_ref(b, l + 1));
    r = p && drop_diskgroup_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_DISKGROUP_STATEMENT, r, p, null);
    return r || p;
  }

  // (FORCE? INCLUDING CONTENTS | EXCLUDING CONTENTS)?
  private static boolean drop_diskgroup_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3")) return false;
    drop_diskgroup_statement_3_0(b, l + 1);
    return true;
  }

  // FORCE? INCLUDING CONTENTS | EXCLUDING CONTENTS
  private static boolean drop_diskgroup_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = drop_diskgroup_statement_3_0_0(b, l + 1);
    if (!r) r = drop_diskgroup_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORCE? INCLUDING CONTENTS
  private static boolean drop_diskgroup_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = drop_diskgroup_statement_3_0_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_INCLUDING);
    r = r && consumeToken(b, ORA_CONTENTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORCE?
  private static boolean drop_diskgroup_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3_0_0_0")) return false;
    consumeToken(b, ORA_FORCE);
    return true;
  }

  // EXCLUDING CONTENTS
  private static boolean drop_diskgroup_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_diskgroup_statement_3_0_1")) return false;
    if (!nextTokenIs(b, ORA_EXCLUDING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_EXCLUDING, ORA_CONTENTS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP EDITION edition_ref CASCADE?
  static boolean drop_edition_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_edition_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_EDITION);
    p = r; // pin = 2
    r = r && report_error_(b, edition_ref(b, l + 1));
    r = p && drop_edition_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DROP_EDITION_STATEMENT, r, p, null);
    return r || p;
  }

  // CASCADE?
  private static boolean drop_edition_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_edition_statement_3")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // DROP FLASHBACK ARCHIVE flashback_archive_ref
  static boolean drop_flashback_archive_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_flashback_archive_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 3, ORA_DROP, ORA_FLASHBACK, ORA_ARCHIVE);
    p = r; // pin = 3
    r = r && flashback_archive_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_FLASHBACK_ARCHIVE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP OUTLINE outline_ref
  static boolean drop_outline_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_outline_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ORA_DROP, ORA_OUTLINE);
    p = r; // pin = 2
    r = r && outline_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_OUTLINE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP RESTORE POINT restore_point_ref
  static boolean drop_restore_point_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_restore_point_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 3, ORA_DROP, ORA_RESTORE, ORA_POINT);
    p = r; // pin = 3
    r = r && restore_point_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_RESTORE_POINT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP ROLLBACK SEGMENT rollback_segment_ref
  static boolean drop_rollback_segment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rollback_segment_statement")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 3, ORA_DROP, ORA_ROLLBACK, ORA_SEGMENT);
    p = r; // pin = 3
    r = r && rollback_segment_ref(b, l + 1);
    exit_section_(b, l, m, ORA_DROP_ROLLBACK_SEGMENT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  static boolean index_from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_from_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identifier(b, l + 1);
    exit_section_(b, m, ORA_INDEX_FROM_ALIAS_DEFINITION, r);
    return r;
  }

  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
}
