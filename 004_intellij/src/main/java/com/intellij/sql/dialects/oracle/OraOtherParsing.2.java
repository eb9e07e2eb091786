package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

/**
 * Each rule method returns true when its form matched; level_ is the nesting depth checked by
 * recursion_guard_, and every nested call passes level_ + 1.
 */
public class OraOtherParsing {

  // [BY (SESSION | ACCESS)]
  private static boolean audit_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_2")) return false;
    boolean r_ = true;
    // The result of the inner parse is ignored: a missing or partial BY clause rolls back and the
    // optional part still succeeds.
    audit_statement_2_0(builder_, level_ + 1);
    return r_;
  }

  // BY (SESSION |ACCESS)
  private static boolean audit_statement_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_BY);
    r_ = r_ && audit_statement_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // SESSION |ACCESS
  private static boolean audit_statement_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_2_0_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_SESSION);
    if (!r_) r_ = consumeToken(builder_, OraTypes.ORA_ACCESS);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // [WHENEVER [NOT] SUCCESSFUL]
  private static boolean audit_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_3")) return false;
    boolean r_ = true;
    // As with audit_statement_2, the optional WHENEVER clause never fails; if SUCCESSFUL is
    // missing, the section rolls back the WHENEVER already consumed.
    audit_statement_3_0(builder_, level_ + 1);
    return r_;
  }

  // WHENEVER (NOT )?SUCCESSFUL
  private static boolean audit_statement_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_3_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_WHENEVER);
    r_ = r_ && audit_statement_3_0_1(builder_, level_ + 1);
    r_ = r_ && consumeToken(builder_, OraTypes.ORA_SUCCESSFUL);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // (NOT )?
  private static boolean audit_statement_3_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_3_0_1")) return false;
    // NOT is optional, so both "WHENEVER SUCCESSFUL" and "WHENEVER NOT SUCCESSFUL" match.
    consumeToken(builder_, OraTypes.ORA_NOT);
    return true;
  }

  public static boolean auditing_by_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_by_clause")) return false;
    // The quick check on BY or IN lets the rule give up without opening a marker; the label
    // "<auditing by clause>" is what the error shows as expected.
    if (!nextTokenIs(builder_, "<auditing by clause>", OraTypes.ORA_BY, OraTypes.ORA_IN)) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_, level_, 0, "<auditing by clause>");
    r_ = auditing_by_clause_0(builder_, level_ + 1);
    // The IN SESSION CURRENT form is tried only when the BY user list fails. Its leading IN cannot
    // start the BY form, so the order between the two does not matter.
    if (!r_) r_ = parseTokens(builder_, 0, OraTypes.ORA_IN, OraTypes.ORA_SESSION, OraTypes.ORA_CURRENT);
    exit_section_(builder_, level_, m_, OraTypes.ORA_AUDITING_BY_CLAUSE, r_, false, null);
    return r_;
  }

  // BY user (, user )*
  private static boolean auditing_by_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_by_clause_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_BY);
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r_ = r_ && auditing_by_clause_0_2(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // (, user )*
  private static boolean auditing_by_clause_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_by_clause_0_2")) return false;
    // c_ holds the position before each element so the empty-match guard can compare against it.
    int c_ = current_position_(builder_);
    while (true) {
      if (!auditing_by_clause_0_2_0(builder_, level_ + 1)) break;
      // This guard stops the loop when an iteration matched but consumed no tokens, so it cannot
      // spin forever at one position.
      if (!empty_element_parsed_guard_(builder_, "auditing_by_clause_0_2", c_)) break;
      c_ = current_position_(builder_);
    }
    // Zero or more repetitions, so the rule always succeeds; a trailing comma with no user makes
    // the last element fail, its section rolls back, and the comma stays unconsumed.
    return true;
  }

  // , user
  private static boolean auditing_by_clause_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_by_clause_0_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_COMMA);
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  static boolean auditing_object(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_object")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // Alternatives are tried in order. A plain reference comes first, so DIRECTORY, MINING or
    // DEFAULT is only tried when the reference parse fails.
    r_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    if (!r_) r_ = auditing_object_1(builder_, level_ + 1);
    if (!r_) r_ = auditing_object_2(builder_, level_ + 1);
    // DEFAULT is the last alternative and is accepted as a bare keyword.
    if (!r_) r_ = consumeToken(builder_, OraTypes.ORA_DEFAULT);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DIRECTORY directory_reference
  private static boolean auditing_object_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_object_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_DIRECTORY);
    r_ = r_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // MINING MODEL java_reference
  private static boolean auditing_object_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_object_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    r_ = r_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // ON auditing_object
  public static boolean auditing_on_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_on_clause")) return false;
    if (!nextTokenIs(builder_, OraTypes.ORA_ON)) return false;
    boolean r_, p_;
    // This section, together with the exit at the end, builds the ORA_AUDITING_ON_CLAUSE node; p_
    // tells exit_section_ that the rule is pinned after ON.
    Marker m_ = enter_section_(builder_, level_, 0, null);
    r_ = consumeToken(builder_, OraTypes.ORA_ON);
    p_ = r_;
    r_ = r_ && auditing_object(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, OraTypes.ORA_AUDITING_ON_CLAUSE, r_, p_, null);
    // Returning r_ || p_ means the rule counts as matched once ON is consumed, even if no auditing
    // object follows; the error is left inside this node.
    return r_ || p_;
  }

  static boolean column_association(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_association")) return false;
    // COLUMNS must be the next token, otherwise the rule fails before any marker is opened.
    if (!nextTokenIs(builder_, OraTypes.ORA_COLUMNS)) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_COLUMNS);
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r_ = r_ && column_association_2(builder_, level_ + 1);
    // After the column list, using_statistics_type must also match, or the whole association rolls
    // back.
    r_ = r_ && using_statistics_type(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // (, column )*
  private static boolean column_association_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_association_2")) return false;
    int c_ = current_position_(builder_);
    while (true) {
      if (!column_association_2_0(builder_, level_ + 1)) break;
      // Same guard as in auditing_by_clause_0_2: it stops the loop if an element matched without
      // advancing.
      if (!empty_element_parsed_guard_(builder_, "column_association_2", c_)) break;
      c_ = current_position_(builder_);
    }
    return true;
  }

  // , column
  private static boolean column_association_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_association_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_COMMA);
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  public static boolean comment_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comment_statement")) return false;
    if (!nextTokenIs(builder_, OraTypes.ORA_COMMENT)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, null);
    // The 2 passed with COMMENT and ON is the pin count: after both tokens match, a later failure
    // is reported as an error inside the statement instead of making the whole rule fail.
    r_ = consumeTokens(builder_, 2, OraTypes.ORA_COMMENT, OraTypes.ORA_ON);
    p_ = r_;
    r_ = r_ && report_error_(builder_, comment_target(builder_, level_ + 1));
    // Once COMMENT ON is consumed (p_ true), IS and the string are still tried even if the target
    // failed, so the statement node is kept and errors are reported at the missing parts.
    r_ = p_ && report_error_(builder_, consumeToken(builder_, OraTypes.ORA_IS)) && r_;
    // The "&& r_" sits last so the string parse runs even when an earlier part failed; moving r_
    // to the front would skip it.
    r_ = p_ && parseString(builder_, level_ + 1) && r_;
    exit_section_(builder_, level_, m_, OraTypes.ORA_COMMENT_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  // column_target | edition_target | indextype_target | materialized_view_target | mining_model_target | operator_target |table_target
  static boolean comment_target(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comment_target")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = comment_target_0(builder_, level_ + 1);
    if (!r_) r_ = comment_target_1(builder_, level_ + 1);
    if (!r_) r_ = comment_target_2(builder_, level_ + 1);
    if (!r_) r_ = comment_target_3(builder_, level_ + 1);
    if (!r_) r_ = comment_target_4(builder_, level_ + 1);
    if (!r_) r_ = comment_target_5(builder_, level_ + 1);
    if (!r_) r_ = comment_target_6(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // COLUMN sql_any_column_reference
  private static boolean comment_target_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comment_target_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_COLUMN);
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // EDITION edition_reference
  private static boolean comment_target_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comment_target_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_EDITION);
    r_ = r_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_EDITION_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // INDEXTYPE indextype_reference
  private static boolean comment_target_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comment_target_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_INDEXTYPE);
    r_ = r_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // MATERIALIZED VIEW sql_table_reference
  private static boolean comment_target_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comment_target_3")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // MINING MODEL java_reference
  private static boolean comment_target_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comment_target_4")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    r_ = r_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // OPERATOR sql_operator_reference
  private static boolean comment_target_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comment_target_5")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_OPERATOR);
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // TABLE sql_table_reference
  private static boolean comment_target_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comment_target_6")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_TABLE);
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  public static boolean commit_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement")) return false;
    if (!nextTokenIs(builder_, OraTypes.ORA_COMMIT)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, null);
    r_ = consumeToken(builder_, OraTypes.ORA_COMMIT);
    p_ = r_;
    // commit_statement_1 always returns true, so report_error_ never fires here; the wrapper only
    // keeps the pinned pattern.
    r_ = r_ && report_error_(builder_, commit_statement_1(builder_, level_ + 1));
    // Unlike the IS step in comment_statement, this optional tail is not wrapped in report_error_,
    // because commit_statement_2 always returns true and never reports.
    r_ = p_ && commit_statement_2(builder_, level_ + 1) && r_;
    exit_section_(builder_, level_, m_, OraTypes.ORA_COMMIT_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  // [WORK]
  private static boolean commit_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement_1")) return false;
    // WORK is optional, so COMMIT and COMMIT WORK both match.
    consumeToken(builder_, OraTypes.ORA_WORK);
    return true;
  }

  // optional commit_statement_2_0
  private static boolean commit_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement_2")) return false;
    boolean r_ = true;
    // The FORCE or other trailing clause is optional; if it fails, its section rolls back and
    // COMMIT still succeeds.
    commit_statement_2_0(builder_, level_ + 1);
    return r_;
  }

  // FORCE clause or the alternative in commit_statement_2_0_1
  private static boolean commit_statement_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = commit_statement_2_0_0(builder_, level_ + 1);
    // The second alternative is tried only when FORCE ... does not match.
    if (!r_) r_ = commit_statement_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // FORCE (CORRUPT_XID string | CORRUPT_XID_ALL | string ...)
  private static boolean commit_statement_2_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement_2_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_FORCE);
    r_ = r_ && commit_statement_2_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // CORRUPT_XID string | CORRUPT_XID_ALL | string ...
  private static boolean commit_statement_2_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement_2_0_0_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = commit_statement_2_0_0_1_0(builder_, level_ + 1);
    // CORRUPT_XID_ALL is its own token, so the CORRUPT_XID string form cannot take its place.
    if (!r_) r_ = consumeToken(builder_, OraTypes.ORA_CORRUPT_XID_ALL);
    // The string form comes last; it is only tried after both CORRUPT_XID forms fail.
    if (!r_) r_ = commit_statement_2_0_0_1_2(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // CORRUPT_XID string
  private static boolean commit_statement_2_0_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement_2_0_0_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_CORRUPT_XID);
    r_ = r_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // string followed by commit_statement_2_0_0_1_2_1
  private static boolean commit_statement_2_0_0_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement_2_0_0_1_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = parseString(builder_, level_ + 1);
    // The tail after the string must also match, or the section rolls back the string too.
    r_ = r_ && commit_statement_2_0_0_1_2_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

}
