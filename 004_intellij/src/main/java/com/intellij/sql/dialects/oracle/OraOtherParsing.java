package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Recursive-descent rules for Oracle ANALYZE, ASSOCIATE STATISTICS and AUDIT statements. Each
 * grammar alternative or optional part is its own method so every one can open and close its own
 * marker section; a failed branch rolls back to where it started.
 */
public class OraOtherParsing {
  // 'analyze' (('table' table_reference | 'index' index_reference) partition_extension_clause? | 'cluster' cluster_reference)
  //   (validation_clauses | 'list' 'chained' 'rows' ('into' table_reference)? | 'delete' 'system'? 'statistics' | compute_statistic_clause | estimate_statistics_clause)
  public static boolean analyze_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement")) return false;
    // A cheap look at the first token so the section is never opened for input that cannot start
    // this statement.
    if (!nextTokenIs(builder_, ORA_ANALYZE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = consumeToken(builder_, ORA_ANALYZE);
    pinned_ = result_;
    // report_error_ records a missing target but passes its result on, so the statement still
    // reaches the trailing clause after a bad target instead of stopping at the keyword.
    result_ = result_ && report_error_(builder_, analyze_statement_1(builder_, level_ + 1));
    // pinned_ comes first so the action clause is tried whenever ANALYZE was consumed, even when
    // the target failed; result_ comes last so a failed target still makes the whole result false.
    result_ = pinned_ && analyze_statement_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, ORA_ANALYZE_STATEMENT, result_, pinned_, null);
    // After ANALYZE is consumed the statement reports success even on errors, so callers never
    // backtrack over a statement that is pinned but broken.
    return result_ || pinned_;
  }

  // ('table' table_reference | 'index' index_reference) partition_extension_clause? | 'cluster' cluster_reference
  private static boolean analyze_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = analyze_statement_1_0(builder_, level_ + 1);
    // Table or index is tried before cluster; all three start with different keywords, so the
    // order only affects which branch is attempted first.
    if (!result_) result_ = analyze_statement_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('table' table_reference | 'index' index_reference) partition_extension_clause?
  private static boolean analyze_statement_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = analyze_statement_1_0_0(builder_, level_ + 1);
    result_ = result_ && analyze_statement_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'table' table_reference | 'index' index_reference
  private static boolean analyze_statement_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = analyze_statement_1_0_0_0(builder_, level_ + 1);
    if (!result_) result_ = analyze_statement_1_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'table' table_reference
  private static boolean analyze_statement_1_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_TABLE);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'index' index_reference
  private static boolean analyze_statement_1_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_INDEX);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_INDEX_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // partition_extension_clause?
  private static boolean analyze_statement_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0_1")) return false;
    // The partition extension is optional: its result is ignored and this always succeeds,
    // consuming nothing when no extension follows.
    OraDmlParsing.partition_extension_clause(builder_, level_ + 1);
    return true;
  }

  // 'cluster' cluster_reference
  private static boolean analyze_statement_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_CLUSTER);
    result_ = result_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // validation_clauses | 'list' 'chained' 'rows' ('into' table_reference)? | 'delete' 'system'? 'statistics' | compute_statistic_clause | estimate_statistics_clause
  private static boolean analyze_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2")) return false;
    Marker marker_ = enter_section_(builder_);
    // Alternatives are tried in order and the first match wins; the keyword-led ones differ in
    // their first token, so reordering changes only the work done on a mismatch.
    boolean result_ = validation_clauses(builder_, level_ + 1);
    if (!result_) result_ = analyze_statement_2_1(builder_, level_ + 1);
    if (!result_) result_ = analyze_statement_2_2(builder_, level_ + 1);
    if (!result_) result_ = compute_statistic_clause(builder_, level_ + 1);
    if (!result_) result_ = estimate_statistics_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'list' 'chained' 'rows' ('into' table_reference)?
  private static boolean analyze_statement_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_1")) return false;
    Marker marker_ = enter_section_(builder_);
    // The three keywords must all match in sequence; a pin of 0 means a partial match like LIST
    // CHAINED with no ROWS fails the branch and rolls back.
    boolean result_ = consumeTokens(builder_, 0, ORA_LIST, ORA_CHAINED, ORA_ROWS);
    result_ = result_ && analyze_statement_2_1_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('into' table_reference)?
  private static boolean analyze_statement_2_1_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_1_3")) return false;
    // The INTO target is optional, so a missing or partial INTO never fails LIST CHAINED ROWS.
    analyze_statement_2_1_3_0(builder_, level_ + 1);
    return true;
  }

  // 'into' table_reference
  private static boolean analyze_statement_2_1_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_1_3_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_INTO);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'delete' 'system'? 'statistics'
  private static boolean analyze_statement_2_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_DELETE);
    result_ = result_ && analyze_statement_2_2_1(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_STATISTICS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'system'?
  private static boolean analyze_statement_2_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_2_1")) return false;
    // SYSTEM is optional, so both DELETE STATISTICS and DELETE SYSTEM STATISTICS are accepted.
    consumeToken(builder_, ORA_SYSTEM);
    return true;
  }

  /* ********************************************************** */
  // 'associate' 'statistics' 'with' (column_association | function_association) storage_table_clause?
  public static boolean associate_statistics_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_statistics_statement")) return false;
    if (!nextTokenIs(builder_, ORA_ASSOCIATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    // Pin 2 means the statement counts as recognised once ASSOCIATE STATISTICS has matched; a
    // missing WITH is then reported as an error rather than rejecting the statement.
    result_ = consumeTokens(builder_, 2, ORA_ASSOCIATE, ORA_STATISTICS, ORA_WITH);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, associate_statistics_statement_3(builder_, level_ + 1));
    // The storage table clause is optional and this part always succeeds, so result_ here depends
    // only on the keywords and the association.
    result_ = pinned_ && associate_statistics_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, ORA_ASSOCIATE_STATISTICS_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // column_association | function_association
  private static boolean associate_statistics_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_statistics_statement_3")) return false;
    Marker marker_ = enter_section_(builder_);
    // Column association is tried before function association; the first that matches is kept.
    boolean result_ = column_association(builder_, level_ + 1);
    if (!result_) result_ = function_association(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // storage_table_clause?
  private static boolean associate_statistics_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "associate_statistics_statement_4")) return false;
    OraDdlParsing.storage_table_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // (audit_operation_element (',' audit_operation_element)* | audit_operation_element2 (',' audit_operation_element2)*) auditing_by_clause?
  public static boolean audit_operation_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, "<audit operation clause>");
    boolean result_, pinned_;
    result_ = audit_operation_clause_0(builder_, level_ + 1);
    // Pinning on the operation list means a clause with a missing or bad BY part still yields an
    // audit operation clause node.
    pinned_ = result_; // pin = 1
    result_ = result_ && audit_operation_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, ORA_AUDIT_OPERATION_CLAUSE, result_, pinned_, null);
    return result_ || pinned_;
  }

  // audit_operation_element (',' audit_operation_element)* | audit_operation_element2 (',' audit_operation_element2)*
  private static boolean audit_operation_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0")) return false;
    Marker marker_ = enter_section_(builder_);
    // The plain element list is tried first; if its first element fails, the list of the second
    // element kind is tried instead. A list never mixes the two element kinds.
    boolean result_ = audit_operation_clause_0_0(builder_, level_ + 1);
    if (!result_) result_ = audit_operation_clause_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // audit_operation_element (',' audit_operation_element)*
  private static boolean audit_operation_clause_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = audit_operation_element(builder_, level_ + 1);
    result_ = result_ && audit_operation_clause_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (',' audit_operation_element)*
  private static boolean audit_operation_clause_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0_0_1")) return false;
    while (true) {
      // The position is taken before each pass so the guard below can detect a pass that consumed
      // nothing and end the loop.
      int pos_ = current_position_(builder_);
      if (!audit_operation_clause_0_0_1_0(builder_, level_ + 1)) break;
      // This stops the loop if an iteration succeeded without advancing, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(builder_, "audit_operation_clause_0_0_1", pos_)) break;
    }
    // Zero further items are allowed, so the repeat always succeeds.
    return true;
  }

  // ',' audit_operation_element
  private static boolean audit_operation_clause_0_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0_0_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    // Each extra item needs a leading comma; a comma with no valid element after it rolls back,
    // and the loop ends.
    boolean result_ = consumeToken(builder_, ORA_COMMA);
    result_ = result_ && audit_operation_element(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // audit_operation_element2 (',' audit_operation_element2)*
  private static boolean audit_operation_clause_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = audit_operation_element2(builder_, level_ + 1);
    result_ = result_ && audit_operation_clause_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (',' audit_operation_element2)*
  private static boolean audit_operation_clause_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0_1_1")) return false;
    while (true) {
      int pos_ = current_position_(builder_);
      if (!audit_operation_clause_0_1_1_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "audit_operation_clause_0_1_1", pos_)) break;
    }
    return true;
  }

  // ',' audit_operation_element2
  private static boolean audit_operation_clause_0_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0_1_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_COMMA);
    result_ = result_ && audit_operation_element2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // auditing_by_clause?
  private static boolean audit_operation_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_1")) return false;
    auditing_by_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // 'all' 'statements'? | sql_statement_shortcut
  static boolean audit_operation_element(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_element")) return false;
    Marker marker_ = enter_section_(builder_);
    // ALL (with optional STATEMENTS) is tried before the statement shortcut.
    boolean result_ = audit_operation_element_0(builder_, level_ + 1);
    if (!result_) result_ = sql_statement_shortcut(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'all' 'statements'?
  private static boolean audit_operation_element_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_element_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_ALL);
    result_ = result_ && audit_operation_element_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'statements'?
  private static boolean audit_operation_element_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_element_0_1")) return false;
    consumeToken(builder_, ORA_STATEMENTS);
    return true;
  }

  /* ********************************************************** */
  // 'all' 'privileges' | system_privilege
  static boolean audit_operation_element2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_element2")) return false;
    Marker marker_ = enter_section_(builder_);
    // parseTokens is used here instead of consumeTokens, so ALL with no PRIVILEGES after it can
    // still fall through to system_privilege.
    boolean result_ = parseTokens(builder_, 0, ORA_ALL, ORA_PRIVILEGES);
    if (!result_) result_ = system_privilege(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ('all' | sql_operation (',' sql_operation)*) auditing_on_clause
  public static boolean audit_schema_object_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_schema_object_clause")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, "<audit schema object clause>");
    boolean result_, pinned_;
    result_ = audit_schema_object_clause_0(builder_, level_ + 1);
    // Once ALL or an operation list has matched, a missing or wrong ON clause is reported inside
    // this node rather than rejecting it.
    pinned_ = result_; // pin = 1
    result_ = result_ && auditing_on_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, ORA_AUDIT_SCHEMA_OBJECT_CLAUSE, result_, pinned_, null);
    return result_ || pinned_;
  }

  // 'all' | sql_operation (',' sql_operation)*
  private static boolean audit_schema_object_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_schema_object_clause_0")) return false;
    Marker marker_ = enter_section_(builder_);
    // A bare ALL is taken before the operation list is tried.
    boolean result_ = consumeToken(builder_, ORA_ALL);
    if (!result_) result_ = audit_schema_object_clause_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // sql_operation (',' sql_operation)*
  private static boolean audit_schema_object_clause_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_schema_object_clause_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = sql_operation(builder_, level_ + 1);
    result_ = result_ && audit_schema_object_clause_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (',' sql_operation)*
  private static boolean audit_schema_object_clause_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_schema_object_clause_0_1_1")) return false;
    while (true) {
      int pos_ = current_position_(builder_);
      if (!audit_schema_object_clause_0_1_1_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "audit_schema_object_clause_0_1_1", pos_)) break;
    }
    return true;
  }

  // ',' sql_operation
  private static boolean audit_schema_object_clause_0_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_schema_object_clause_0_1_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_COMMA);
    result_ = result_ && sql_operation(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'audit' (audit_operation_clause | audit_schema_object_clause | 'network') followed by two further parts
  public static boolean audit_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement")) return false;
    // A quick first-token check so no section is opened unless the input starts with AUDIT.
    if (!nextTokenIs(builder_, ORA_AUDIT)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = consumeToken(builder_, ORA_AUDIT);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, audit_statement_1(builder_, level_ + 1));
    // Every part after AUDIT is parsed whenever AUDIT was consumed, and each failure is reported
    // on its own. result_ is kept last so one earlier failure still makes the whole result false.
    result_ = pinned_ && report_error_(builder_, audit_statement_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && audit_statement_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, ORA_AUDIT_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // audit_operation_clause | audit_schema_object_clause | 'network'
  private static boolean audit_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_1")) return false;
    Marker marker_ = enter_section_(builder_);
    // Operation clause first, then schema object clause, then the NETWORK keyword. A node pinned
    // by the first clause returns true, so the later alternatives are skipped even when that
    // clause has an error.
    boolean result_ = audit_operation_clause(builder_, level_ + 1);
    if (!result_) result_ = audit_schema_object_clause(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_NETWORK);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }
}
