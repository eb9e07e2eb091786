package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;

/**
 * Parsing rules for MySQL DDL statements. In each method, l is the nesting depth checked by
 * recursion_guard_, r is whether the rule has matched so far, and p is whether it is pinned. Once
 * a rule is pinned, later failures are reported as errors but the rule still counts as parsed.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MysqlDdlParsing {

  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    // The rule only commits when both DROP and USER match. A DROP followed by another keyword
    // returns false with nothing consumed, so other DROP rules can try it.
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_USER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    // Because p comes first, the optional reference list is still parsed once DROP USER is pinned,
    // even if the first reference failed. Putting r first would skip the rest after a single
    // error.
    r = p && drop_user_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_DROP_USER_STATEMENT, r, p, null);
    // A pinned but broken statement returns true, so the caller keeps the partial DROP_USER node
    // and does not backtrack.
    return r || p;
  }

  @SuppressWarnings("UnusedAssignment")
  private static boolean drop_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_user_statement_3_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeds without advancing, which would otherwise repeat
      // forever. Zero extra references is valid, so the method always returns true.
      if (!empty_element_parsed_guard_(b, "drop_user_statement_3", c)) break;
    }
    return true;
  }

  // ',' (reference)
  private static boolean drop_user_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    // If the comma is not followed by a reference, the marker rolls back and leaves the comma for
    // the enclosing rule.
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_VIEW);
    p = r;
    r = r && report_error_(b, drop_view_statement_2(b, l + 1));
    // Each later part is guarded by p, not r, so errors in IF EXISTS or the name do not stop
    // parsing the list and drop_behavior.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, drop_view_statement_4(b, l + 1)) && r;
    // The last part is not wrapped in report_error_. Its failure is left to exit_section_, which
    // receives r and p.
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_DROP_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // ( ',' (reference))*
  @SuppressWarnings("UnusedAssignment")
  private static boolean drop_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_view_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_view_statement_4", c)) break;
    }
    return true;
  }

  // ',' (reference)
  private static boolean drop_view_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISABLE (ON SLAVE)? | ENABLE
  static boolean enable_disable_event_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_event_clause")) return false;
    // Fails at once on any token other than DISABLE or ENABLE, before a marker is opened.
    if (!nextTokenIs(b, "", MYSQL_DISABLE, MYSQL_ENABLE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ENABLE is tried first. Otherwise DISABLE is parsed, followed by an optional ON SLAVE.
    r = consumeToken(b, MYSQL_ENABLE);
    if (!r) r = enable_disable_event_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISABLE (ON SLAVE)?
  private static boolean enable_disable_event_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_event_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_DISABLE);
    r = r && enable_disable_event_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ON SLAVE)?
  private static boolean enable_disable_event_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_event_clause_1_1")) return false;
    // Pin 0 makes the pair all-or-nothing: ON without SLAVE is rolled back. The result is ignored
    // because the pair is optional.
    parseTokens(b, 0, MYSQL_ON, MYSQL_SLAVE);
    return true;
  }

  // STORAGE? ENGINE '='? identifier
  public static boolean engine_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "engine_option")) return false;
    // STORAGE is accepted as a first token because it is optional before ENGINE.
    if (!nextTokenIs(b, "<engine option>", MYSQL_ENGINE, MYSQL_STORAGE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<engine option>");
    r = engine_option_0(b, l + 1);
    r = r && eq_opt(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    // Unpinned, so a partial match such as ENGINE = with no identifier rolls back completely.
    exit_section_(b, l, m, MYSQL_ENGINE_OPTION, r, false, null);
    return r;
  }

  // STORAGE? ENGINE
  private static boolean engine_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "engine_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = engine_option_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_ENGINE);
    exit_section_(b, m, null, r);
    return r;
  }

  // STORAGE?
  private static boolean engine_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "engine_option_0_0")) return false;
    consumeToken(b, MYSQL_STORAGE);
    return true;
  }

  // '='?
  static boolean eq_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "eq_opt")) return false;
    consumeToken(b, MYSQL_OP_EQ);
    return true;
  }

  // ON UPDATE (CURRENT_TIMESTAMP (length_definition)? | <value expression>)
  static boolean extra_timestamp_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_timestamp_option")) return false;
    if (!nextTokenIs(b, MYSQL_ON)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_ON, MYSQL_UPDATE);
    r = r && extra_timestamp_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_TIMESTAMP (length_definition)? |
  //   <value expression>
  private static boolean extra_timestamp_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_timestamp_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = extra_timestamp_option_2_0(b, l + 1);
    // CURRENT_TIMESTAMP is tried first so that an optional length is attached to it. On failure
    // its marker rolls back, and the value expression starts again right after ON UPDATE.
    if (!r) r = MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_TIMESTAMP (length_definition)?
  private static boolean extra_timestamp_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_timestamp_option_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_CURRENT_TIMESTAMP);
    r = r && extra_timestamp_option_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (length_definition)?
  private static boolean extra_timestamp_option_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_timestamp_option_2_0_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // <constraint>? FOREIGN KEY <pk/fk/index name>? column list as index/ref list <fk references clause>
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // CONSTRAINT is accepted here because a constraint name can come before FOREIGN.
    if (!nextTokenIs(b, "<constraint>", MYSQL_CONSTRAINT, MYSQL_FOREIGN)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0, "<constraint>");
    r = constraint_name(b, l + 1);
    // Pin 1 means FOREIGN alone commits the definition. A missing KEY becomes an error rather than
    // a rollback, so everything after FOREIGN is parsed as a foreign key.
    r = r && consumeTokens(b, 1, MYSQL_FOREIGN, MYSQL_KEY);
    p = r;
    r = r && report_error_(b, foreign_key_definition_3(b, l + 1));
    r = p && report_error_(b, MysqlGeneratedParser.index_column_list_as_ref_list(b, l + 1)) && r;
    r = p && foreign_key_references_clause(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // pk/fk/index name?
  private static boolean foreign_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_3")) return false;
    pk_fk_index_name(b, l + 1);
    return true;
  }

  // REFERENCES <index/table column list>
  //     match type clause?
  //     action rule option?
  //     action rule option?
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(b, MYSQL_REFERENCES)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_REFERENCES);
    p = r;
    r = r && report_error_(b, MysqlGeneratedParser.table_index_column_list(b, l + 1));
    r = p && report_error_(b, foreign_key_references_clause_2(b, l + 1)) && r;
    r = p && foreign_key_references_clause_3(b, l + 1) && r;
    // A null element type adds no node of its own, so the REFERENCES tokens become children of the
    // enclosing foreign-key node.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // match type clause?
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    match_type_clause(b, l + 1);
    return true;
  }

  // action rule option?
  //     action rule option?
  private static boolean foreign_key_references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3")) return false;
    // Allows zero, one or two action rule options. A second one is only tried after a first has
    // matched.
    foreign_key_references_clause_3_0(b, l + 1);
    return true;
  }

  // action rule option
  //     action rule option?
  private static boolean foreign_key_references_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = action_rule_option(b, l + 1);
    r = r && foreign_key_references_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // action rule option?
  private static boolean foreign_key_references_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3_0_1")) return false;
    action_rule_option(b, l + 1);
    return true;
  }

  // NATIONAL? <type element national>
  static boolean general_type_element_char(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_type_element_char")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = general_type_element_char_0(b, l + 1);
    r = r && type_element_national(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NATIONAL?
  private static boolean general_type_element_char_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_type_element_char_0")) return false;
    consumeToken(b, MYSQL_NATIONAL);
    return true;
  }

  // privilege list <grant target clause> TO <user specification list> grant ssl option clause? <grant with clause>?
  static boolean grant_general_variant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_general_variant")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = privilege_list(b, l + 1);
    r = r && grant_target_clause(b, l + 1);
    r = r && consumeToken(b, MYSQL_TO);
    r = r && user_specification_list(b, l + 1);
    // Unpinned. If any required part fails, the whole variant rolls back with no tokens consumed.
    r = r && grant_general_variant_4(b, l + 1);
    r = r && grant_general_variant_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // grant ssl option clause?
  private static boolean grant_general_variant_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_general_variant_4")) return false;
    grant_ssl_option_clause(b, l + 1);
    return true;
  }

  // grant with clause?
  private static boolean grant_general_variant_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_general_variant_5")) return false;
    grant_with_clause(b, l + 1);
    return true;
  }

  // GRANT OPTION |
  //   MAX_QUERIES_PER_HOUR t_num|
  //   MAX_UPDATES_PER_HOUR t_num|
  //   MAX_CONNECTIONS_PER_HOUR t_num|
  //   MAX_USER_CONNECTIONS t_num
  public static boolean grant_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option")) return false;
    // There is no lookahead check, so every alternative is tried in turn. Each one starts with a
    // different keyword.
    Marker m = enter_section_(b, l, 0, "<grant option>");
    boolean r;
    // GRANT OPTION is matched as one unit. A lone GRANT rolls back before the numeric limit
    // options are tried.
    r = parseTokens(b, 0, MYSQL_GRANT, MYSQL_OPTION);
    if (!r) r = grant_option_1(b, l + 1);
    if (!r) r = grant_option_2(b, l + 1);
    if (!r) r = grant_option_3(b, l + 1);
    if (!r) r = grant_option_4(b, l + 1);
    exit_section_(b, l, m, MYSQL_GRANT_OPTION, r, false, null);
    return r;
  }

  // MAX_QUERIES_PER_HOUR t_num
  private static boolean grant_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_MAX_QUERIES_PER_HOUR);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAX_UPDATES_PER_HOUR t_num
  private static boolean grant_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_MAX_UPDATES_PER_HOUR);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAX_CONNECTIONS_PER_HOUR t_num
  private static boolean grant_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_MAX_CONNECTIONS_PER_HOUR);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAX_USER_CONNECTIONS t_num
  private static boolean grant_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_MAX_USER_CONNECTIONS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROXY ON <user specification> TO <user specification list> WITH GRANT OPTION
  static boolean grant_proxy_variant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_proxy_variant")) return false;
    if (!nextTokenIs(b, MYSQL_PROXY)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_PROXY, MYSQL_ON);
    r = r && user_specification(b, l + 1);
    r = r && consumeToken(b, MYSQL_TO);
    r = r && user_specification_list(b, l + 1);
    // All three of WITH GRANT OPTION are required for the proxy form.
    r = r && consumeTokens(b, 0, MYSQL_WITH, MYSQL_GRANT, MYSQL_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }
}
