package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * This file holds one slice of the MySQL DDL parser: the grant, index, match and
 * length rules. Each rule is a static parse function that takes the builder and a
 * recursion level, and the rules below call helpers that live in other slices.
 *
 * Members used here but declared elsewhere:
 *   public static boolean comment_clause(PsiBuilder builder, int level)
 *   static boolean eq_opt(PsiBuilder builder, int level)
 *   static boolean grant_general_variant(PsiBuilder builder, int level)
 *   public static boolean grant_option(PsiBuilder builder, int level)
 *   static boolean grant_proxy_variant(PsiBuilder builder, int level)
 *   public static boolean ssl_option(PsiBuilder builder, int level)
 */
public class MysqlDdlParsing {
  // REQUIRE (NONE | ssl_option ([AND] ssl_option) *)
  public static boolean grant_ssl_option_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_ssl_option_clause")) return false;
    // This checks the keyword before opening a marker, so other tokens fail fast without a
    // section.
    if (!nextTokenIs(builder, MYSQL_REQUIRE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = consumeToken(builder, MYSQL_REQUIRE);
    // Pinned on REQUIRE: once it is consumed, the rule returns true even if the rest fails. The
    // error is reported inside this clause instead of backtracking to another alternative.
    p = r; // pin = 1
    r = r && grant_ssl_option_clause_1(builder, level + 1);
    exit_section_(builder, level, m, MYSQL_GRANT_SSL_OPTION_CLAUSE, r, p, null);
    return r || p;
  }

  // NONE | ssl_option ([AND] ssl_option) *
  private static boolean grant_ssl_option_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_ssl_option_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // NONE is tried first, and any other input must start with an ssl_option.
    r = consumeToken(builder, MYSQL_NONE);
    if (!r) r = grant_ssl_option_clause_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ssl_option ([AND] ssl_option) *
  private static boolean grant_ssl_option_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_ssl_option_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = ssl_option(builder, level + 1);
    r = r && grant_ssl_option_clause_1_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ([AND] ssl_option) *
  private static boolean grant_ssl_option_clause_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_ssl_option_clause_1_1_1")) return false;
    while (true) {
      int c = current_position_(builder);
      if (!grant_ssl_option_clause_1_1_1_0(builder, level + 1)) break;
      // The loop stops if an iteration succeeded without moving the position, which guards against
      // looping forever on an empty match.
      if (!empty_element_parsed_guard_(builder, "grant_ssl_option_clause_1_1_1", c)) break;
    }
    return true;
  }

  // [AND] ssl_option
  private static boolean grant_ssl_option_clause_1_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_ssl_option_clause_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = grant_ssl_option_clause_1_1_1_0_0(builder, level + 1);
    r = r && ssl_option(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [AND]
  private static boolean grant_ssl_option_clause_1_1_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_ssl_option_clause_1_1_1_0_0")) return false;
    // The result is ignored, so "a AND b" and "a b" are both accepted between options.
    consumeToken(builder, MYSQL_AND);
    return true;
  }

  // GRANT (grant_proxy_variant | grant_general_variant)
  public static boolean grant_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement")) return false;
    if (!nextTokenIs(builder, MYSQL_GRANT)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_GRANT);
    r = r && grant_statement_1(builder, level + 1);
    exit_section_(builder, m, MYSQL_GRANT_STATEMENT, r);
    return r;
  }

  // proxy_variant | general_variant
  private static boolean grant_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // The proxy variant is tried before the general one, and the first match wins.
    r = grant_proxy_variant(builder, level + 1);
    if (!r) r = grant_general_variant(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ON target
  static boolean grant_target_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_target_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = consumeToken(builder, MYSQL_ON);
    // Pinned on ON, so a missing or bad target after ON is an error inside this clause. It passes
    // no element type, so no node of its own is made.
    p = r; // pin = 1
    r = r && grant_target_clause_1(builder, level + 1);
    exit_section_(builder, level, m, null, r, p, null);
    return r || p;
  }

  // TABLE table_reference
  // | FUNCTION function_reference
  // | PROCEDURE procedure_reference
  // | reference
  private static boolean grant_target_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_target_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = grant_target_clause_1_0(builder, level + 1);
    if (!r) r = grant_target_clause_1_1(builder, level + 1);
    if (!r) r = grant_target_clause_1_2(builder, level + 1);
    // The plain reference is tried last, so TABLE, FUNCTION and PROCEDURE are each read as a
    // keyword with its own reference type before the generic fallback.
    if (!r) r = parseReference(builder, level + 1, SQL_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // TABLE table_reference
  private static boolean grant_target_clause_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_target_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_TABLE);
    r = r && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // FUNCTION function_reference
  private static boolean grant_target_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_target_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_FUNCTION);
    r = r && parseReference(builder, level + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // PROCEDURE procedure_reference
  private static boolean grant_target_clause_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_target_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_PROCEDURE);
    r = r && parseReference(builder, level + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // WITH grant_option *
  public static boolean grant_with_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_with_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = consumeToken(builder, MYSQL_WITH);
    // Pinned on WITH. Once it is consumed, failures in the options are reported here rather than
    // handed back to the caller.
    p = r; // pin = 1
    r = r && grant_with_clause_1(builder, level + 1);
    exit_section_(builder, level, m, MYSQL_GRANT_WITH_CLAUSE, r, p, null);
    return r || p;
  }

  // grant_option *
  private static boolean grant_with_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_with_clause_1")) return false;
    while (true) {
      int c = current_position_(builder);
      if (!grant_option(builder, level + 1)) break;
      // Same empty-match guard. Zero options is allowed, so a bare WITH still forms the clause.
      if (!empty_element_parsed_guard_(builder, "grant_with_clause_1", c)) break;
    }
    return true;
  }

  /*
     if_exists: IF EXISTS
   */
  public static boolean if_exists_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "if_exists_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    // The 1 pins on IF, so "IF" without "EXISTS" still yields the clause and an error is reported
    // at the missing keyword.
    r = consumeTokens(builder, 1, MYSQL_IF, MYSQL_EXISTS);
    p = r; // pin = 1
    exit_section_(builder, level, m, MYSQL_IF_EXISTS_CLAUSE, r, p, null);
    return r || p;
  }

  /*
     if_not_exists: IF NOT EXISTS
   */
  static boolean if_not_exists_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "if_not_exists_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    // Also pinned on IF, so "IF EXISTS" here succeeds with an error at the missing NOT. The null
    // element type below means no node of its own is made.
    r = consumeTokens(builder, 1, MYSQL_IF, MYSQL_NOT, MYSQL_EXISTS);
    p = r; // pin = 1
    exit_section_(builder, level, m, null, r, p, null);
    return r || p;
  }

  /*
     index_definition: [FULLTEXT | SPATIAL] [INDEX | KEY] [!USING index_reference] [index_type]
                       index_column_list index_option *
   */
  public static boolean index_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition")) return false;
    boolean r;
    // The section is opened with a label rather than a keyword check because the definition may
    // start with any of its optional parts or with the column list itself.
    Marker m = enter_section_(builder, level, _NONE_, "<index definition>");
    r = index_definition_0(builder, level + 1);
    r = r && index_definition_1(builder, level + 1);
    r = r && index_definition_2(builder, level + 1);
    r = r && index_definition_3(builder, level + 1);
    // The column list is the only required part. Every step before it returns true whether or not
    // it consumed anything.
    r = r && MysqlGeneratedParser.index_column_list_as_ref_list(builder, level + 1);
    r = r && index_definition_5(builder, level + 1);
    // No pin, so a failed column list rolls back the whole definition.
    exit_section_(builder, level, m, MYSQL_INDEX_DEFINITION, r, false, null);
    return r;
  }

  // [FULLTEXT | SPATIAL]
  private static boolean index_definition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_0")) return false;
    // The result is discarded, which makes the FULLTEXT/SPATIAL prefix optional.
    index_definition_0_0(builder, level + 1);
    return true;
  }

  // FULLTEXT | SPATIAL
  private static boolean index_definition_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_FULLTEXT);
    if (!r) r = consumeToken(builder, MYSQL_SPATIAL);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [INDEX | KEY]
  private static boolean index_definition_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_1")) return false;
    // The result is discarded, which makes INDEX or KEY optional.
    index_definition_1_0(builder, level + 1);
    return true;
  }

  // INDEX | KEY
  private static boolean index_definition_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_INDEX);
    if (!r) r = consumeToken(builder, MYSQL_KEY);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [!USING index_reference]
  private static boolean index_definition_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_2")) return false;
    // The result is discarded, so an index name is optional.
    index_definition_2_0(builder, level + 1);
    return true;
  }

  // !USING index_reference
  private static boolean index_definition_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // USING is only checked here, not kept, since the _NOT_ section succeeds only when USING is
    // absent. This stops "USING BTREE" from being read as an index name, so it falls through to
    // index_type.
    r = index_definition_2_0_0(builder, level + 1);
    r = r && parseReference(builder, level + 1, SQL_INDEX_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // !(USING)
  private static boolean index_definition_2_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(builder, level, _NOT_, null);
    r = !consumeToken(builder, MYSQL_USING);
    exit_section_(builder, level, m, null, r, false, null);
    return r;
  }

  // [index_type]
  private static boolean index_definition_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_3")) return false;
    // The result is discarded, so the leading USING type is optional.
    index_type(builder, level + 1);
    return true;
  }

  // index_option *
  private static boolean index_definition_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_5")) return false;
    while (true) {
      int c = current_position_(builder);
      if (!index_option(builder, level + 1)) break;
      // Same guard. Because index_option includes index_type, a USING type can appear both before
      // the column list and after it.
      if (!empty_element_parsed_guard_(builder, "index_definition_5", c)) break;
    }
    return true;
  }

  /*
     index_option: KEY_BLOCK_SIZE [=] value_expression
                 | index_type
                 | WITH PARSER parser_name
                 | comment_clause
   */
  static boolean index_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_option")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = index_option_0(builder, level + 1);
    if (!r) r = index_type(builder, level + 1);
    if (!r) r = index_option_2(builder, level + 1);
    if (!r) r = comment_clause(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // KEY_BLOCK_SIZE [=] value_expression
  private static boolean index_option_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_option_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_KEY_BLOCK_SIZE);
    // eq_opt makes the "=" optional: "KEY_BLOCK_SIZE = 8" and "KEY_BLOCK_SIZE 8" both parse.
    r = r && eq_opt(builder, level + 1);
    r = r && MysqlExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // WITH PARSER parser_name
  private static boolean index_option_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_option_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Pin 0 means "WITH" without "PARSER" fails the whole alternative and is rolled back, so the
    // remaining index_option alternatives can still be tried.
    r = consumeTokens(builder, 0, MYSQL_WITH, MYSQL_PARSER);
    r = r && consumeIdentifier(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /*
     index_type: USING BTREE
               | USING HASH
   */
  static boolean index_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_type")) return false;
    // This checks for USING before opening a section, so a non-matching token returns false with
    // no marker created.
    if (!nextTokenIs(builder, MYSQL_USING)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_USING);
    r = r && index_type_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // BTREE | HASH
  private static boolean index_type_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_type_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_BTREE);
    if (!r) r = consumeToken(builder, MYSQL_HASH);
    exit_section_(builder, m, null, r);
    return r;
  }

  /*
     length_definition: '(' NUM ')'
   */
  static boolean length_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "length_definition")) return false;
    if (!nextTokenIs(builder, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = consumeToken(builder, MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing number as an error in place rather than failing the rule,
    // which keeps the parse going toward ")".
    r = r && report_error_(builder, parseNumber(builder, level + 1));
    // The closing paren is tried even when the number failed, because p stays true. So "( )"
    // reports the missing number, still consumes ")", and the rule returns true through the pin.
    r = p && consumeToken(builder, MYSQL_RIGHT_PAREN) && r;
    exit_section_(builder, level, m, null, r, p, null);
    return r || p;
  }

  /*
     match_type: MATCH (FULL | PARTIAL | SIMPLE)
   */
  public static boolean match_type_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "match_type_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_MATCH)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = consumeToken(builder, MYSQL_MATCH);
    // Pinned on MATCH, so "MATCH" followed by anything other than FULL, PARTIAL or SIMPLE is
    // reported here and the clause still returns true.
    p = r; // pin = 1
    r = r && match_type_clause_1(builder, level + 1);
    exit_section_(builder, level, m, MYSQL_MATCH_TYPE_CLAUSE, r, p, null);
    return r || p;
  }

  // FULL | PARTIAL | SIMPLE
  private static boolean match_type_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "match_type_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_FULL);
    if (!r) r = consumeToken(builder, MYSQL_PARTIAL);
    if (!r) r = consumeToken(builder, MYSQL_SIMPLE);
    exit_section_(builder, m, null, r);
    return r;
  }
}
