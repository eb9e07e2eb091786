package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraOtherParsing {
  // (',' Numeric)?
  private static boolean commit_statement_2_0_0_1_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_0_1_2_1")) return false;
    // The result is ignored because the whole group is optional. A failed ", Numeric" is rolled
    // back by its own section, so nothing is consumed.
    commit_statement_2_0_0_1_2_1_0(b, l + 1);
    return true;
  }

  // ',' Numeric
  private static boolean commit_statement_2_0_0_1_2_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_0_1_2_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The comma and the number must both match. Otherwise exit_section_ with r false rewinds the
    // comma.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Commit_Comment? Commit_Write?
  private static boolean commit_statement_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = commit_statement_2_0_1_0(b, l + 1);
    // Both parts are optional wrappers that always return true, so this sequence succeeds even on
    // empty input. The section only groups them.
    r = r && commit_statement_2_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Commit_Comment?
  private static boolean commit_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1_0")) return false;
    commit_statement_2_0_1_0_0(b, l + 1);
    return true;
  }

  // COMMENT String
  private static boolean commit_statement_2_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMENT);
    // COMMENT must be followed by a string. Without one the section fails and the COMMENT token is
    // rolled back.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Commit_Write?
  private static boolean commit_statement_2_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1_1")) return false;
    commit_statement_2_0_1_1_0(b, l + 1);
    return true;
  }

  // WRITE Wait_Nowait Write_Or_Batch_Immediate?
  private static boolean commit_statement_2_0_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WRITE);
    // After WRITE, wait_nowait is required. If it fails, the WRITE token is rewound, and the
    // commit still parses without a write clause.
    r = r && OraDdl2Parsing.wait_nowait(b, l + 1);
    r = r && commit_statement_2_0_1_1_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Write_Or_Batch_Immediate?
  private static boolean commit_statement_2_0_1_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1_1_0_2")) return false;
    commit_statement_2_0_1_1_0_2_0(b, l + 1);
    return true;
  }

  // IMMEDIATE | BATCH
  private static boolean commit_statement_2_0_1_1_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1_1_0_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IMMEDIATE);
    // IMMEDIATE is tried first. BATCH is tried only if that consumed nothing, and neither is
    // required by the caller.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BATCH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMPUTE ( SYSTEM )? STATISTICS for_clause*
  static boolean compute_statistic_clause(PsiBuilder b, int l) {
    // Every rule passes l + 1 down. The recursion guard uses that depth to stop runaway nesting,
    // and the rule name is used in its report.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compute_statistic_clause")) return false;
    // A cheap look at the next token returns false before any marker is opened, so non-matching
    // input costs no section.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_COMPUTE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPUTE);
    p = r;
    // The optional SYSTEM part always returns true, so report_error_ never fires here. It is
    // wrapped like the required steps only to keep the chain uniform.
    r = r && SqlGeneratedParserUtil.report_error_(b, compute_statistic_clause_1(b, l + 1));
    // Each later step goes on parsing even after an earlier step failed, because the call sits
    // before "&& r". Once COMPUTE is pinned, the parser still consumes what follows and reports
    // errors in place, and does not roll back.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STATISTICS)) && r;
    r = p && compute_statistic_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // Returning r || p means that once COMPUTE has been consumed, the caller sees success even if
    // STATISTICS is missing. The error is recorded inside this section instead of a rival
    // alternative being tried.
    return r || p;
  }

  // ( SYSTEM )?
  private static boolean compute_statistic_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compute_statistic_clause_1")) return false;
    // SYSTEM is optional, so its result is ignored and this step always succeeds.
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SYSTEM);
    return true;
  }

  // for_clause*
  private static boolean compute_statistic_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compute_statistic_clause_3")) return false;
    // c holds the position before each iteration so the guard below can detect an iteration that
    // consumed nothing.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!for_clause(b, l + 1)) break;
      // This stops the loop when for_clause succeeds without advancing, which would otherwise
      // repeat forever at the same position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "compute_statistic_clause_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero for_clause entries is valid, so this always returns true once past the recursion guard.
    return true;
  }

  /* ********************************************************** */
  // DEFAULT COST '(' Numeric ',' Numeric ',' Numeric ')'
  static boolean default_cost_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_cost_clause")) return false;
    // Fails fast when the next token is not DEFAULT, leaving the builder untouched.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DEFAULT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // DEFAULT and COST are consumed together with pin index 1, so p can become true after the
    // leading tokens even if the rest then fails. From then on, the tail below reports errors and
    // keeps going instead of backtracking.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_DEFAULT , OraTypes.ORA_COST});
    // p marks that the clause is committed. Every later step uses "p &&" so that, once committed,
    // the remaining tokens are still attempted in order.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    // The closing paren is the one step without report_error_. A missing ')' makes r false, but
    // since p is set the section still ends pinned and is not rolled back.
    r = p && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DEFAULT SELECTIVITY Numeric
  static boolean default_selectivity_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_selectivity_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DEFAULT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // This clause and default_cost_clause both begin with DEFAULT. Only the second token decides
    // between them, so a caller that tries both depends on that token to tell them apart.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_DEFAULT , OraTypes.ORA_SELECTIVITY});
    p = r;
    // A missing number is not passed through report_error_, so no error is reported at this spot.
    // The section still ends pinned and the method returns true through p.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DISASSOCIATE STATISTICS FROM (COLUMNS ColumnRefs (',' ColumnRefs)*
  //                             | FUNCTIONS FunctionRefs (',' FunctionRefs)*
  //                             | PACKAGES PackageRefs (',' PackageRefs)*
  //                             | TYPES TypeRefs (',' TypeRefs)*
  //                             | INDEXES IndexRefs (',' IndexRefs)*
  //                             | disassociate_statistics_statement_3_5
  //                             ) disassociate_statistics_statement_4
  public static boolean disassociate_statistics_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement")) return false;
    // Fails fast unless the statement starts with DISASSOCIATE, so no marker is created for other
    // statements.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DISASSOCIATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // DISASSOCIATE STATISTICS FROM is consumed with pin index 2. After that the statement is
    // committed, and a bad list that follows is reported instead of the whole statement being
    // rolled back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{OraTypes.ORA_DISASSOCIATE , OraTypes.ORA_STATISTICS , OraTypes.ORA_FROM});
    p = r;
    // An error in the object list is reported here. Parsing still goes on to
    // disassociate_statistics_statement_4, so trailing options get a tree even after a bad list.
    r = r && SqlGeneratedParserUtil.report_error_(b, disassociate_statistics_statement_3(b, l + 1));
    r = p && disassociate_statistics_statement_4(b, l + 1) && r;
    // Only this exit passes an element type. The whole statement, including a partly parsed pinned
    // one, becomes one ORA_DISASSOCIATE_STATISTICS_STATEMENT node.
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_DISASSOCIATE_STATISTICS_STATEMENT, r, p, null);
    return r || p;
  }

  // COLUMNS ColumnRefs (',' ColumnRefs)*
  //                                    | FUNCTIONS FunctionRefs (',' FunctionRefs)*
  //                                    | PACKAGES PackageRefs (',' PackageRefs)*
  //                                    | TYPES TypeRefs (',' TypeRefs)*
  //                                    | INDEXES IndexRefs (',' IndexRefs)*
  //                                    | disassociate_statistics_statement_3_5
  private static boolean disassociate_statistics_statement_3(PsiBuilder b, int l) {
    // The alternatives are tried in a fixed order and the first to succeed wins. Each one starts
    // with its own keyword, so a failed attempt consumes nothing once its section rolls back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = disassociate_statistics_statement_3_0(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_1(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_2(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_3(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_4(b, l + 1);
    // The last alternative is tried only when none of the keyword lists matched. Moving it earlier
    // would let it claim input meant for the lists above.
    if (!r) r = disassociate_statistics_statement_3_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COLUMNS ColumnRefs (',' ColumnRefs)*
  private static boolean disassociate_statistics_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMNS);
    // The first reference is required after COLUMNS. Without it the whole alternative fails and
    // COLUMNS is rewound so the next alternative can be tried.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && disassociate_statistics_statement_3_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' ColumnRefs)*
  private static boolean disassociate_statistics_statement_3_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_0_2")) return false;
    // Zero extra ", ColumnRefs" items is valid. The loop ends at the first item that fails or does
    // not advance, and always returns true.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!disassociate_statistics_statement_3_0_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "disassociate_statistics_statement_3_0_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' ColumnRefs
  private static boolean disassociate_statistics_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_0_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The comma and the reference share one section. A trailing comma with no reference is rolled
    // back and left for the caller instead of being half consumed.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FUNCTIONS FunctionRefs (',' FunctionRefs)*
  private static boolean disassociate_statistics_statement_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FUNCTIONS);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && disassociate_statistics_statement_3_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' FunctionRefs)*
  private static boolean disassociate_statistics_statement_3_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_1_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!disassociate_statistics_statement_3_1_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "disassociate_statistics_statement_3_1_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' FunctionRefs
  private static boolean disassociate_statistics_statement_3_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_1_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PACKAGES PackageRefs (',' PackageRefs)*
  private static boolean disassociate_statistics_statement_3_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PACKAGES);
    // Package names are parsed as the Oracle-specific package reference type, not a shared SQL
    // composite type.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PACKAGE_REFERENCE);
    r = r && disassociate_statistics_statement_3_2_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' PackageRefs)*
  private static boolean disassociate_statistics_statement_3_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_2_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!disassociate_statistics_statement_3_2_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "disassociate_statistics_statement_3_2_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' PackageRefs
  private static boolean disassociate_statistics_statement_3_2_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_2_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PACKAGE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TYPES TypeRefs (',' TypeRefs)*
  private static boolean disassociate_statistics_statement_3_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TYPES);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    r = r && disassociate_statistics_statement_3_3_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' TypeRefs)*
  private static boolean disassociate_statistics_statement_3_3_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_3_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!disassociate_statistics_statement_3_3_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "disassociate_statistics_statement_3_3_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' TypeRefs
  private static boolean disassociate_statistics_statement_3_3_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_3_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INDEXES IndexRefs (',' IndexRefs)*
  private static boolean disassociate_statistics_statement_3_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_4")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INDEXES);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && disassociate_statistics_statement_3_4_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' IndexRefs)*
  private static boolean disassociate_statistics_statement_3_4_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_4_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!disassociate_statistics_statement_3_4_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "disassociate_statistics_statement_3_4_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' IndexRefs
  private static boolean disassociate_statistics_statement_3_4_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_4_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
