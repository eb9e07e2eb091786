package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdl2Parsing {

  // FAILED_LOGIN_ATTEMPTS | PASSWORD_LIFE_TIME | PASSWORD_REUSE_TIME | PASSWORD_REUSE_MAX | PASSWORD_LOCK_TIME | PASSWORD_GRACE_TIME
  private static boolean password_parameters_0_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once depth l passes the nesting limit. Each nested call
    // passes l + 1 so the limit is enforced along the whole chain.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "password_parameters_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Exactly one of these keywords is consumed, and the first that matches wins. On failure the
    // section leaves the builder where it started.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FAILED_LOGIN_ATTEMPTS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PASSWORD_LIFE_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PASSWORD_REUSE_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PASSWORD_REUSE_MAX);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PASSWORD_LOCK_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PASSWORD_GRACE_TIME);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNLIMITED | DEFAULT | value_expression
  private static boolean password_parameters_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "password_parameters_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNLIMITED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFAULT);
    // The keywords are tried before value_expression so that UNLIMITED and DEFAULT are taken as
    // keywords rather than as expressions.
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD_VERIFY_FUNCTION password_parameters_1_1
  private static boolean password_parameters_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "password_parameters_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PASSWORD_VERIFY_FUNCTION);
    // The value is parsed only after PASSWORD_VERIFY_FUNCTION matched. A missing value fails the
    // whole pair and rewinds past the keyword.
    r = r && password_parameters_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NULL | DEFAULT | function_reference
  private static boolean password_parameters_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "password_parameters_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEFAULT);
    // NULL and DEFAULT are checked before the function reference so that they are not parsed as
    // function names.
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GRANT CONNECT THROUGH ... | REVOKE CONNECT THROUGH ...
  public static boolean proxy_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "proxy_clause")) return false;
    // This is a fast reject on the first token, with nothing consumed. "<proxy clause>" is the
    // label used in the expected-token message.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<proxy clause>", OraTypes.ORA_GRANT, OraTypes.ORA_REVOKE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<proxy clause>");
    r = proxy_clause_0(b, l + 1);
    if (!r) r = proxy_clause_1(b, l + 1);
    // The ORA_PROXY_CLAUSE node is built only on success. On failure the marker drops everything
    // both branches consumed.
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_PROXY_CLAUSE, r, false, null);
    return r;
  }

  // GRANT CONNECT THROUGH (ENTERPRISE USERS | user_reference db_user_proxy_clauses)
  private static boolean proxy_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "proxy_clause_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // GRANT CONNECT THROUGH must all match in sequence. A partial match fails the branch, and the
    // section rolls back so the REVOKE branch starts clean.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_GRANT, OraTypes.ORA_CONNECT, OraTypes.ORA_THROUGH);
    r = r && proxy_clause_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ENTERPRISE USERS | user_reference db_user_proxy_clauses
  private static boolean proxy_clause_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "proxy_clause_0_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ENTERPRISE USERS is tried before a user reference, so the keyword pair wins. If only part of
    // it matches, the section rewinds and user_reference is tried from the same token.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_ENTERPRISE, OraTypes.ORA_USERS);
    if (!r) r = proxy_clause_0_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // user_reference db_user_proxy_clauses
  private static boolean proxy_clause_0_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "proxy_clause_0_3_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r = r && db_user_proxy_clauses(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REVOKE CONNECT THROUGH (ENTERPRISE USERS | user_reference)
  private static boolean proxy_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "proxy_clause_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_REVOKE, OraTypes.ORA_CONNECT, OraTypes.ORA_THROUGH);
    r = r && proxy_clause_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ENTERPRISE USERS | user_reference
  private static boolean proxy_clause_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "proxy_clause_1_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // This uses the same ENTERPRISE USERS-first order as the GRANT branch, but a user reference
    // here takes no db_user_proxy_clauses.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_ENTERPRISE, OraTypes.ORA_USERS);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // string disk_name_definition? (SIZE size_with_measure)? (FORCE | NOFORCE)?
  static boolean qualified_disk_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_disk_clause")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.parseString(b, l + 1);
    p = r;
    // The clause is pinned on the leading string, so p stays true once it is consumed. From then
    // on every later part is still attempted and errors are reported, but the method returns true.
    // Only a missing string makes it fail.
    r = r && SqlGeneratedParserUtil.report_error_(b, qualified_disk_clause_1(b, l + 1));
    // The call comes before "&& r" on purpose, so this part is still parsed after an earlier part
    // failed. Swapping the operands would skip the remaining parts after the first error.
    r = p && SqlGeneratedParserUtil.report_error_(b, qualified_disk_clause_2(b, l + 1)) && r;
    r = p && qualified_disk_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // r || p: a pinned clause counts as matched even when a later part is missing, which stops
    // callers from backtracking over it.
    return r || p;
  }

  // disk_name_definition?
  private static boolean qualified_disk_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_disk_clause_1")) return false;
    // The result is ignored because the name is optional. A failed attempt rolls back inside
    // disk_name_definition.
    disk_name_definition(b, l + 1);
    return true;
  }

  // (SIZE size_with_measure)?
  private static boolean qualified_disk_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_disk_clause_2")) return false;
    qualified_disk_clause_2_0(b, l + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean qualified_disk_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_disk_clause_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SIZE);
    // SIZE must be followed by size_with_measure. Otherwise the optional group rewinds past SIZE
    // and nothing is consumed.
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (FORCE | NOFORCE)?
  private static boolean qualified_disk_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_disk_clause_3")) return false;
    qualified_disk_clause_3_0(b, l + 1);
    return true;
  }

  // FORCE | NOFORCE
  private static boolean qualified_disk_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_disk_clause_3_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FORCE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOFORCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ATTRIBUTE '(' redundancy_clause? striping_clause? disk_region_clause_part ')'
  static boolean qualified_template_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_template_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ATTRIBUTE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ATTRIBUTE);
    p = r;
    // The pin is ATTRIBUTE. A missing '(' is reported, but the optional clauses and
    // disk_region_clause_part are still parsed after it.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    r = p && SqlGeneratedParserUtil.report_error_(b, qualified_template_clause_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, qualified_template_clause_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, disk_region_clause_part(b, l + 1)) && r;
    // The closing paren is not wrapped in report_error_, so a missing ')' only clears r. Because p
    // is already true, exit_section_ reports the error there and the clause is still returned as
    // matched.
    r = p && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // redundancy_clause?
  private static boolean qualified_template_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_template_clause_2")) return false;
    redundancy_clause(b, l + 1);
    return true;
  }

  // striping_clause?
  private static boolean qualified_template_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "qualified_template_clause_3")) return false;
    striping_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // QUIESCE RESTRICTED | UNQUIESCE
  static boolean quiesce_clauses(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "quiesce_clauses")) return false;
    // The empty label adds no name to the expected-token message. Only the two listed tokens are
    // reported.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_QUIESCE, OraTypes.ORA_UNQUIESCE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // QUIESCE must be followed by RESTRICTED. A bare QUIESCE fails this alternative and then
    // UNQUIESCE as well, so the clause fails.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_QUIESCE, OraTypes.ORA_RESTRICTED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNQUIESCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_name (range_values_clause | list_values_clause) partitioning_storage_clause?
  static boolean range_or_list_subpartition_desc(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_or_list_subpartition_desc")) return false;
    // This is a cheap precondition: the descriptor must begin with SUBPARTITION. Otherwise it
    // fails without opening a section or consuming anything.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = subpartition_name(b, l + 1);
    r = r && range_or_list_subpartition_desc_1(b, l + 1);
    r = r && range_or_list_subpartition_desc_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // range_values_clause | list_values_clause
  private static boolean range_or_list_subpartition_desc_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_or_list_subpartition_desc_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each alternative is tried from the same position. If range_values_clause fails partway, its
    // section rewinds before list_values_clause starts.
    r = range_values_clause(b, l + 1);
    if (!r) r = list_values_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partitioning_storage_clause?
  private static boolean range_or_list_subpartition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_or_list_subpartition_desc_2")) return false;
    // The storage clause is optional, so its result is discarded and this always succeeds.
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

  // range_values_clause table_partition_description (subpartition_template_tail | hash_subpartition_by_quantity)?
  static boolean range_partition_desc(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_partition_desc")) return false;
    // Precondition: the next token must be VALUES, since the descriptor starts with
    // range_values_clause.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VALUES)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = range_values_clause(b, l + 1);
    r = r && table_partition_description(b, l + 1);
    r = r && range_partition_desc_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (subpartition_template_tail | hash_subpartition_by_quantity)?
  private static boolean range_partition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_partition_desc_2")) return false;
    range_partition_desc_2_0(b, l + 1);
    return true;
  }

  // subpartition_template_tail | hash_subpartition_by_quantity
  private static boolean range_partition_desc_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_partition_desc_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // subpartition_template_tail is tried first, and hash_subpartition_by_quantity only when it
    // fails. The whole choice is optional, so failing both still leaves range_partition_desc
    // matched.
    r = OraDdlParsing.subpartition_template_tail(b, l + 1);
    if (!r) r = hash_subpartition_by_quantity(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_name? range_values_clause partitioning_storage_clause?
  static boolean range_subpartition_desc(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_subpartition_desc")) return false;
    // Both SUBPARTITION and VALUES are accepted up front because subpartition_name is optional
    // here, unlike in range_or_list_subpartition_desc.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_SUBPARTITION, OraTypes.ORA_VALUES)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = range_subpartition_desc_0(b, l + 1);
    r = r && range_values_clause(b, l + 1);
    r = r && range_subpartition_desc_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_name?
  private static boolean range_subpartition_desc_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_subpartition_desc_0")) return false;
    subpartition_name(b, l + 1);
    return true;
  }

  // partitioning_storage_clause?
  private static boolean range_subpartition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_subpartition_desc_2")) return false;
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

  // VALUES LESS THAN '(' (MAXVALUE | value_expression) (',' (MAXVALUE | value_expression))* ')'
  public static boolean range_values_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_values_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VALUES)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_VALUES, OraTypes.ORA_LESS, OraTypes.ORA_THAN);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && range_values_clause_4(b, l + 1);
    r = r && range_values_clause_5(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    // The ORA_RANGE_VALUES_CLAUSE node is built only when every part matched. Otherwise the marker
    // rewinds everything consumed since VALUES.
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_RANGE_VALUES_CLAUSE, r);
    return r;
  }

  // MAXVALUE | value_expression
  private static boolean range_values_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_values_clause_4")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXVALUE);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' (MAXVALUE | value_expression))*
  private static boolean range_values_clause_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_values_clause_5")) return false;
    // The loop accepts zero or more ", item" pairs. For "VALUES LESS THAN (10, MAXVALUE)", 10 is
    // parsed by range_values_clause_4 and ", MAXVALUE" takes one pass here.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!range_values_clause_5_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without advancing. Without it, a repeat that
      // consumes nothing would loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "range_values_clause_5", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Always true: having no extra values is valid, and a failed ", item" has already been rolled
    // back by its own section.
    return true;
  }

  // ',' (MAXVALUE | value_expression)
  private static boolean range_values_clause_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_values_clause_5_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && range_values_clause_5_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE | value_expression
  private static boolean range_values_clause_5_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "range_values_clause_5_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXVALUE);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REBALANCE rebalance_diskgroup_clause_1_0? wait_nowait
  static boolean rebalance_diskgroup_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebalance_diskgroup_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_REBALANCE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REBALANCE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, rebalance_diskgroup_clause_1(b, l + 1));
    // wait_nowait is required. Its failure clears r, but the clause stays matched through the
    // REBALANCE pin.
    r = p && wait_nowait(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // rebalance_diskgroup_clause_1_0?
  private static boolean rebalance_diskgroup_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rebalance_diskgroup_clause_1")) return false;
    rebalance_diskgroup_clause_1_0(b, l + 1);
    return true;
  }

}
