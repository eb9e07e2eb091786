package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_paren_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

public class OraDmlParsing {

  /*
   * truncate_cluster_statement
   *   : 'TRUNCATE' 'CLUSTER' cluster_reference (('DROP' | 'REUSE') 'STORAGE')?
   *   ;
   */
  public static boolean truncate_cluster_statement(PsiBuilder b, int l) {
    // Every rule first checks nesting depth; l grows by one per nested call, and a rule that is
    // nested too deeply fails here without consuming anything.
    if (!recursion_guard_(b, l, "truncate_cluster_statement")) return false;
    // This cheap look-ahead rejects input before a marker is opened, so a non-TRUNCATE statement
    // costs nothing here.
    if (!nextTokenIs(b, ORA_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // Pin index 2 means both TRUNCATE and CLUSTER must match before the rule commits. With
    // "TRUNCATE TABLE", this rule fails and rolls back, so the TRUNCATE TABLE rule can still match
    // the same tokens.
    r = consumeTokens(b, 2, ORA_TRUNCATE, ORA_CLUSTER);
    p = r; // pin = 2
    // Once pinned, report_error_ records a missing reference but lets the chain go on, so the
    // trailing storage clause is still parsed for recovery.
    r = r && report_error_(b, parseReference(b, l + 1, ORA_CLUSTER_REFERENCE));
    // The last element is not wrapped in report_error_; exit_section_ reports a failure there when
    // the rule is pinned.
    r = p && truncate_cluster_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_TRUNCATE_CLUSTER_STATEMENT, r, p, null);
    // A pinned rule returns true even with errors, so the caller does not backtrack over a
    // statement that is already committed.
    return r || p;
  }

  /**
   * This is an optional part and always succeeds. A partial match such as a lone DROP is rolled
   * back and left unconsumed. For "TRUNCATE CLUSTER c DROP", the DROP stays in the input after
   * this statement.
   */
  private static boolean truncate_cluster_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_cluster_statement_3")) return false;
    truncate_cluster_statement_3_0(b, l + 1);
    return true;
  }

  // ('DROP' | 'REUSE') 'STORAGE'
  private static boolean truncate_cluster_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_cluster_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_cluster_statement_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_STORAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'DROP' | 'REUSE'
  private static boolean truncate_cluster_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_cluster_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    if (!r) r = consumeToken(b, ORA_REUSE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * truncate_table_statement
   *   : 'TRUNCATE' 'TABLE' table_reference (('PRESERVE'|'PURGE') 'MATERIALIZED' 'VIEW' 'LOG')? (('DROP' 'ALL'? | 'REUSE') 'STORAGE')?
   *   ;
   */
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, ORA_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // Pin index 2 makes "TRUNCATE CLUSTER" fail here without consuming anything, for the same
    // reason as in the cluster rule.
    r = consumeTokens(b, 2, ORA_TRUNCATE, ORA_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Both trailing clauses are optional and are parsed in this fixed order. "REUSE STORAGE PURGE
    // MATERIALIZED VIEW LOG" stops after STORAGE.
    r = p && report_error_(b, truncate_table_statement_3(b, l + 1)) && r;
    r = p && truncate_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_TRUNCATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  private static boolean truncate_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3")) return false;
    truncate_table_statement_3_0(b, l + 1);
    return true;
  }

  // ('PRESERVE'|'PURGE') 'MATERIALIZED' 'VIEW' 'LOG'
  private static boolean truncate_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_table_statement_3_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'PRESERVE'|'PURGE'
  private static boolean truncate_table_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PRESERVE);
    if (!r) r = consumeToken(b, ORA_PURGE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean truncate_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_4")) return false;
    truncate_table_statement_4_0(b, l + 1);
    return true;
  }

  // ('DROP' 'ALL'? | 'REUSE') 'STORAGE'
  private static boolean truncate_table_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_table_statement_4_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_STORAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'DROP' 'ALL'? | 'REUSE'
  private static boolean truncate_table_statement_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DROP with an optional ALL is tried before REUSE. Both alternatives must be followed by
    // STORAGE in the enclosing sequence.
    r = truncate_table_statement_4_0_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_REUSE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'DROP' 'ALL'?
  private static boolean truncate_table_statement_4_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_4_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && truncate_table_statement_4_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'ALL'
  private static boolean truncate_table_statement_4_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_4_0_0_0_1")) return false;
    consumeToken(b, ORA_ALL);
    return true;
  }

  /*
   * union_expression ::=
   *     union_op query_factor
   */
  public static boolean union_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression")) return false;
    // The frame name is used in the "expected" error message when neither MINUS nor UNION is next.
    if (!nextTokenIs(b, "<union expression>", ORA_MINUS, ORA_UNION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 2, "<union expression>");
    r = union_op(b, l + 1);
    // After UNION or MINUS is consumed, a missing query_factor is an error inside this node rather
    // than a reason to backtrack.
    p = r; // pin = 1
    r = r && query_factor(b, l + 1);
    exit_section_(b, l, m, ORA_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  /*
   * union_operator ::=
   *     ("UNION" [ALL] | "MINUS")
   */
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    if (!nextTokenIs(b, "", ORA_MINUS, ORA_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = union_op_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNION);
    r = r && union_op_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ALL]
  private static boolean union_op_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0_1")) return false;
    consumeToken(b, ORA_ALL);
    return true;
  }
  /*
   * unpivot_as_clause
   *   : 'AS' (value_paren_expression | value_expression)
   *   ;
   */
  static boolean unpivot_as_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_as_clause")) return false;
    if (!nextTokenIs(b, ORA_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_AS);
    p = r; // pin = 1
    r = r && unpivot_as_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean unpivot_as_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_as_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesized form is tried first. The plain value expression is only the fallback when
    // it fails.
    r = value_paren_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * unpivot_clause
   *   : UNPIVOT unpivot_clause_1 '(' unpivot_clause_3 pivot_for_clause unpivot_in_clause ')'
   *   ;
   */
  public static boolean unpivot_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause")) return false;
    if (!nextTokenIs(b, ORA_UNPIVOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 4, null);
    r = consumeToken(b, ORA_UNPIVOT);
    p = r; // pin = 1
    // After UNPIVOT, each later part is attempted even if an earlier one failed. Errors are
    // recorded, and the rule still returns true through p.
    r = r && report_error_(b, unpivot_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, unpivot_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, pivot_for_clause(b, l + 1)) && r;
    r = p && report_error_(b, unpivot_in_clause(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_UNPIVOT_CLAUSE, r, p, null);
    return r || p;
  }

  // ((INCLUDE | EXCLUDE) NULLS)?
  private static boolean unpivot_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause_1")) return false;
    unpivot_clause_1_0(b, l + 1);
    return true;
  }

  // (INCLUDE | EXCLUDE) NULLS
  private static boolean unpivot_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = unpivot_clause_1_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_NULLS);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDE | EXCLUDE
  private static boolean unpivot_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INCLUDE);
    if (!r) r = consumeToken(b, ORA_EXCLUDE);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_short_reference | '(' column_list ')'
  private static boolean unpivot_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The single column reference is tried before the parenthesized column list.
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = unpivot_clause_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' column_list ')'
  private static boolean unpivot_clause_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && column_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * unpivot_in_clause
   *   : IN '(' unpivot_in_expression unpivot_in_clause_3 ')'
   *   ;
   */
  public static boolean unpivot_in_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_clause")) return false;
    if (!nextTokenIs(b, ORA_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_IN);
    p = r; // pin = 1
    // Pinned on IN: a missing '(' or list element is reported, but the clause is still built as
    // ORA_UNPIVOT_IN_CLAUSE.
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, unpivot_in_expression(b, l + 1)) && r;
    r = p && report_error_(b, unpivot_in_clause_3(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_UNPIVOT_IN_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * This matches zero or more ", unpivot_in_expression" repetitions, so a single-element IN list
   * is valid.
   */
  private static boolean unpivot_in_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_clause_3")) return false;
    // The guard ends the loop if an iteration succeeds without moving the position, which would
    // otherwise loop forever.
    for (int c = current_position_(b); unpivot_in_clause_3_0(b, l + 1) && empty_element_parsed_guard_(b, "unpivot_in_clause_3", c); c = current_position_(b)) ;
    return true;
  }

  // ',' unpivot_in_expression
  private static boolean unpivot_in_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    // A comma that is not followed by an expression is rolled back, which ends the repetition with
    // the comma unconsumed.
    r = r && unpivot_in_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * unpivot_in_expression
   *   : (column_short_reference | '(' column_list ')') unpivot_as_clause?
   *   ;
   */
  static boolean unpivot_in_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = unpivot_in_expression_0(b, l + 1);
    r = r && unpivot_in_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_short_reference | '(' column_list ')'
  private static boolean unpivot_in_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = unpivot_in_expression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' column_list ')'
  private static boolean unpivot_in_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && column_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // unpivot_as_clause?
  private static boolean unpivot_in_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_expression_1")) return false;
    // The result is ignored because the AS clause is optional. Once AS is matched, that clause is
    // pinned, so a bad expression after AS is reported there rather than dropped.
    unpivot_as_clause(b, l + 1);
    return true;
  }
  /*
   * updatability_clause
   *   : 'FOR' 'UPDATE' updatability_clause_2 updatability_clause_3
   *   ;
   */
  public static boolean updatability_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // Pin index 1 commits the rule as soon as FOR matches. "FOR" without UPDATE is reported as an
    // error inside ORA_UPDATABILITY_CLAUSE rather than failing the rule.
    r = consumeTokens(b, 1, ORA_FOR, ORA_UPDATE);
    p = r; // pin = 1
    r = r && report_error_(b, updatability_clause_2(b, l + 1));
    r = p && updatability_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_UPDATABILITY_CLAUSE, r, p, null);
    return r || p;
  }

  // updatability_clause_2_0?
  private static boolean updatability_clause_2(PsiBuilder b, int l) {
    // This always succeeds, so the clause may be absent.
    if (!recursion_guard_(b, l, "updatability_clause_2")) return false;
    updatability_clause_2_0(b, l + 1);
    return true;
  }


}
