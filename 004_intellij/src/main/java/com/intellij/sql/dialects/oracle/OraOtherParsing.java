/*
 * Recognizes Oracle statements that are neither plain queries nor ordinary DDL: ANALYZE,
 * ASSOCIATE/DISASSOCIATE STATISTICS, AUDIT/NOAUDIT, COMMENT, COMMIT, EXPLAIN PLAN, FLASHBACK, LOCK
 * TABLE, PURGE, ROLLBACK, SAVEPOINT and SET. It works by recursive descent over an IntelliJ
 * PsiBuilder token stream. other_statement tries each statement parser in a fixed order. Each
 * statement method checks its leading keyword, opens a marker and calls private helpers named
 * after their position in the grammar rule, then closes the marker as a node or rolls it back. The
 * class has no fields: all state lives in the builder, and the level argument grows by one per
 * nested call so recursion_guard_ can stop excessive depth. Most statements are pinned on their
 * keyword, so partial input is kept with errors reported instead of being rewound, and some
 * clauses come from OraDmlParsing, OraDdlParsing, OraDdl2Parsing and OraExpressionParsing.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Holds only static rule methods. Each takes the shared PsiBuilder and the current nesting level
 * and returns whether its rule matched. Sequences are built by chaining results with && and
 * alternatives by if (!r) chains, so the first alternative that returns true wins and the rest are
 * skipped.
 */
public class OraOtherParsing {
  // 'analyze' (('table' table_reference | 'index' index_reference) partition_extension_clause? | 'cluster' cluster_reference)
  //   (validation_clauses | 'list' 'chained' 'rows' ('into' table_reference)? | 'delete' 'system'? 'statistics' | compute_statistic_clause | estimate_statistics_clause)
  public static boolean analyze_statement(PsiBuilder builder_, int level_) {
    // The recursion guard runs first, so runaway nesting ends the rule with false. The nextTokenIs
    // test then rejects any input not starting with ANALYZE before a marker is opened, which makes
    // a miss in the other_statement chain cost a single token comparison.
    if (!recursion_guard_(builder_, level_, "analyze_statement")) return false;
    if (!nextTokenIs(builder_, ORA_ANALYZE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = consumeToken(builder_, ORA_ANALYZE);
    // Once ANALYZE is consumed the statement is pinned. From here on, failed parts are reported
    // through report_error_ and the marker is kept rather than rolled back.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, analyze_statement_1(builder_, level_ + 1));
    // This step is guarded by pinned_ rather than result_, so the action part still runs after a
    // bad object part. Example: in ANALYZE COMPUTE STATISTICS the object alternative fails and is
    // reported, yet compute_statistic_clause still consumes COMPUTE STATISTICS.
    result_ = pinned_ && analyze_statement_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, ORA_ANALYZE_STATEMENT, result_, pinned_, null);
    // Returns true whenever ANALYZE was consumed, even with errors inside. Because of this,
    // other_statement stops at this statement and tries no others. exit_section_ closes the marker
    // as ORA_ANALYZE_STATEMENT in that case.
    return result_ || pinned_;
  }

  // ('table' table_reference | 'index' index_reference) partition_extension_clause? | 'cluster' cluster_reference
  private static boolean analyze_statement_1(PsiBuilder builder_, int level_) {
    // Tries the TABLE/INDEX object with an optional partition first and the CLUSTER object second.
    // The branches begin with different keywords, so at most one of them can get past its first
    // token. The plain section rewinds on failure, which leaves the builder where the pinned
    // caller expects to report the error.
    if (!recursion_guard_(builder_, level_, "analyze_statement_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = analyze_statement_1_0(builder_, level_ + 1);
    if (!result_) result_ = analyze_statement_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('table' table_reference | 'index' index_reference) partition_extension_clause?
  private static boolean analyze_statement_1_0(PsiBuilder builder_, int level_) {
    // Succeeds only when the object keyword and its reference matched. The partition step after it
    // cannot fail except through the recursion guard, so the result normally equals that of
    // analyze_statement_1_0_0.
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
    // This is an unpinned section. If TABLE is followed by something parseReference rejects as a
    // table reference, the section rewinds to before TABLE, and the INDEX and CLUSTER branches see
    // the original input.
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_TABLE);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'index' index_reference
  private static boolean analyze_statement_1_0_0_1(PsiBuilder builder_, int level_) {
    // Mirrors the TABLE branch using INDEX and an index reference. On failure its own section
    // rewinds the builder past INDEX.
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_INDEX);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_INDEX_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // partition_extension_clause?
  private static boolean analyze_statement_1_0_1(PsiBuilder builder_, int level_) {
    // This part is optional. The result of partition_extension_clause is dropped and true is
    // returned, so a missing partition clause never fails the object part.
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_0_1")) return false;
    OraDmlParsing.partition_extension_clause(builder_, level_ + 1);
    return true;
  }

  // 'cluster' cluster_reference
  private static boolean analyze_statement_1_1(PsiBuilder builder_, int level_) {
    // CLUSTER followed by a cluster reference. The reference element type comes from
    // OracleElementTypes.Extra instead of the shared SQL composite types used for tables and
    // indexes.
    if (!recursion_guard_(builder_, level_, "analyze_statement_1_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_CLUSTER);
    result_ = result_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // validation_clauses | 'list' 'chained' 'rows' ('into' table_reference)? | 'delete' 'system'? 'statistics' | compute_statistic_clause | estimate_statistics_clause
  private static boolean analyze_statement_2(PsiBuilder builder_, int level_) {
    // Five actions are tried in order. validation_clauses, compute_statistic_clause and
    // estimate_statistics_clause each test their own leading keyword before opening a marker, and
    // the LIST and DELETE branches fail on their first token, so a mismatch costs little.
    if (!recursion_guard_(builder_, level_, "analyze_statement_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = validation_clauses(builder_, level_ + 1);
    if (!result_) result_ = analyze_statement_2_1(builder_, level_ + 1);
    if (!result_) result_ = analyze_statement_2_2(builder_, level_ + 1);
    // compute_statistic_clause and estimate_statistics_clause are pinned on their first keyword.
    // Once COMPUTE or ESTIMATE is seen, they return true even if the rest is malformed, and the
    // remaining alternatives are not tried.
    if (!result_) result_ = compute_statistic_clause(builder_, level_ + 1);
    if (!result_) result_ = estimate_statistics_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'list' 'chained' 'rows' ('into' table_reference)?
  private static boolean analyze_statement_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_1")) return false;
    Marker marker_ = enter_section_(builder_);
    // consumeTokens with pin 0 needs all three keywords. For LIST CHAINED followed by something
    // other than ROWS it returns false, and the section below rewinds both consumed tokens.
    boolean result_ = consumeTokens(builder_, 0, ORA_LIST, ORA_CHAINED, ORA_ROWS);
    result_ = result_ && analyze_statement_2_1_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('into' table_reference)?
  private static boolean analyze_statement_2_1_3(PsiBuilder builder_, int level_) {
    // The INTO target is optional and the inner result is ignored, so LIST CHAINED ROWS on its own
    // is complete.
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_1_3")) return false;
    analyze_statement_2_1_3_0(builder_, level_ + 1);
    return true;
  }

  // 'into' table_reference
  private static boolean analyze_statement_2_1_3_0(PsiBuilder builder_, int level_) {
    // INTO and a table reference must both match. Otherwise the inner section rewinds past INTO,
    // leaving that token for the caller.
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_1_3_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_INTO);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'delete' 'system'? 'statistics'
  private static boolean analyze_statement_2_2(PsiBuilder builder_, int level_) {
    // Example: DELETE SYSTEM STATISTICS and DELETE STATISTICS both pass, since
    // analyze_statement_2_2_1 returns true whether or not SYSTEM is present. DELETE SYSTEM with no
    // STATISTICS fails and the section rewinds both tokens.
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
    // An optional keyword. The result of consumeToken is discarded, so this returns true unless
    // the recursion guard trips.
    if (!recursion_guard_(builder_, level_, "analyze_statement_2_2_1")) return false;
    consumeToken(builder_, ORA_SYSTEM);
    return true;
  }

  /* ********************************************************** */
  // 'associate' 'statistics' 'with' (column_association | function_association) storage_table_clause?
  public static boolean associate_statistics_statement(PsiBuilder builder_, int level_) {
    // Pin index 2 over three tokens means ASSOCIATE STATISTICS must both match before the
    // statement is pinned. After that, a missing WITH is reported instead of rewound. ASSOCIATE
    // alone does not pin, so the statement fails, rolls back, and other_statement moves on to the
    // next parser.
    if (!recursion_guard_(builder_, level_, "associate_statistics_statement")) return false;
    if (!nextTokenIs(builder_, ORA_ASSOCIATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = consumeTokens(builder_, 2, ORA_ASSOCIATE, ORA_STATISTICS, ORA_WITH);
    pinned_ = result_;
    // The association part is wrapped in report_error_, so a bad association is reported. The next
    // line still runs because it tests pinned_ rather than result_.
    result_ = result_ && report_error_(builder_, associate_statistics_statement_3(builder_, level_ + 1));
    // storage_table_clause comes from OraDdlParsing and is optional. It runs whenever the
    // statement is pinned, even after a failed association.
    result_ = pinned_ && associate_statistics_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, ORA_ASSOCIATE_STATISTICS_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // column_association | function_association
  private static boolean associate_statistics_statement_3(PsiBuilder builder_, int level_) {
    // column_association is gated on COLUMNS and requires a trailing USING clause. Input starting
    // with FUNCTIONS, PACKAGES, TYPES, INDEXES or INDEXTYPES falls through to
    // function_association.
    if (!recursion_guard_(builder_, level_, "associate_statistics_statement_3")) return false;
    Marker marker_ = enter_section_(builder_);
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
    // The frame name "<audit operation clause>" is the label the builder uses in expected-element
    // messages when this rule fails at its start.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, "<audit operation clause>");
    boolean result_, pinned_;
    result_ = audit_operation_clause_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // After the element list matches, the clause is pinned. audit_operation_clause_1 returns true
    // unless the recursion guard trips, so in practice the result is true exactly when the list
    // matched.
    result_ = result_ && audit_operation_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, ORA_AUDIT_OPERATION_CLAUSE, result_, pinned_, null);
    return result_ || pinned_;
  }

  // audit_operation_element (',' audit_operation_element)* | audit_operation_element2 (',' audit_operation_element2)*
  private static boolean audit_operation_clause_0(PsiBuilder builder_, int level_) {
    // Two list kinds: statement shortcuts (or ALL with optional STATEMENTS), and system privileges
    // (or ALL PRIVILEGES). A list keeps the kind of its first element, so after a shortcut each
    // comma must be followed by another shortcut, not a privilege.
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = audit_operation_clause_0_0(builder_, level_ + 1);
    if (!result_) result_ = audit_operation_clause_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // audit_operation_element (',' audit_operation_element)*
  private static boolean audit_operation_clause_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    // The first element is required. The comma loop that follows it accepts zero or more further
    // elements.
    boolean result_ = audit_operation_element(builder_, level_ + 1);
    result_ = result_ && audit_operation_clause_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (',' audit_operation_element)*
  private static boolean audit_operation_clause_0_0_1(PsiBuilder builder_, int level_) {
    // Repeats ", element" until an attempt fails. The position is read before each attempt so that
    // empty_element_parsed_guard_ can end the loop if a pass matched without advancing the
    // builder. Returns true even when no further element follows.
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0_0_1")) return false;
    while (true) {
      int pos_ = current_position_(builder_);
      if (!audit_operation_clause_0_0_1_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "audit_operation_clause_0_0_1", pos_)) break;
    }
    return true;
  }

  // ',' audit_operation_element
  private static boolean audit_operation_clause_0_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0_0_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    // A comma that is not followed by a valid element is rewound by this section. A trailing comma
    // is therefore left for whatever follows the list.
    boolean result_ = consumeToken(builder_, ORA_COMMA);
    result_ = result_ && audit_operation_element(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // audit_operation_element2 (',' audit_operation_element2)*
  private static boolean audit_operation_clause_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    // Privilege list: the first privilege is required, and more may follow after commas, parsed by
    // the loop in audit_operation_clause_0_1_1.
    boolean result_ = audit_operation_element2(builder_, level_ + 1);
    result_ = result_ && audit_operation_clause_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (',' audit_operation_element2)*
  private static boolean audit_operation_clause_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_0_1_1")) return false;
    while (true) {
      // Same loop shape as the shortcut list, reading the position at the top of each pass for the
      // progress guard.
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
    // A comma and a privilege together, or neither; a failure rewinds the comma.
    boolean result_ = consumeToken(builder_, ORA_COMMA);
    result_ = result_ && audit_operation_element2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // auditing_by_clause?
  private static boolean audit_operation_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_clause_1")) return false;
    // auditing_by_clause returns false without consuming anything unless the next token is BY or
    // IN. Its result is ignored here, so the BY part of an operation clause is optional.
    auditing_by_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // 'all' 'statements'? | sql_statement_shortcut
  static boolean audit_operation_element(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_element")) return false;
    Marker marker_ = enter_section_(builder_);
    // ALL is tried before the shortcut table. Because STATEMENTS is optional, ALL on its own
    // already satisfies this element.
    boolean result_ = audit_operation_element_0(builder_, level_ + 1);
    if (!result_) result_ = sql_statement_shortcut(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'all' 'statements'?
  private static boolean audit_operation_element_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_element_0")) return false;
    Marker marker_ = enter_section_(builder_);
    // ALL is required and STATEMENTS after it is optional, so the result depends only on ALL.
    boolean result_ = consumeToken(builder_, ORA_ALL);
    result_ = result_ && audit_operation_element_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // 'statements'?
  private static boolean audit_operation_element_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_element_0_1")) return false;
    // An optional keyword. The consumeToken result is dropped and true is returned.
    consumeToken(builder_, ORA_STATEMENTS);
    return true;
  }

  /* ********************************************************** */
  // 'all' 'privileges' | system_privilege
  static boolean audit_operation_element2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_operation_element2")) return false;
    Marker marker_ = enter_section_(builder_);
    // parseTokens with pin 0 consumes ALL PRIVILEGES as a unit or restores the position. If the
    // pair is not present, nothing has been consumed when system_privilege is tried.
    boolean result_ = parseTokens(builder_, 0, ORA_ALL, ORA_PRIVILEGES);
    if (!result_) result_ = system_privilege(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ('all' | sql_operation (',' sql_operation)*) auditing_on_clause
  public static boolean audit_schema_object_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_schema_object_clause")) return false;
    // The frame name "<audit schema object clause>" labels expected-element messages for this
    // rule.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, "<audit schema object clause>");
    boolean result_, pinned_;
    result_ = audit_schema_object_clause_0(builder_, level_ + 1);
    // Pinned once ALL or the operation list has matched. If the ON clause is then missing, the
    // result becomes false, but pinned_ keeps the ORA_AUDIT_SCHEMA_OBJECT_CLAUSE node and the
    // method returns true.
    pinned_ = result_; // pin = 1
    result_ = result_ && auditing_on_clause(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, ORA_AUDIT_SCHEMA_OBJECT_CLAUSE, result_, pinned_, null);
    return result_ || pinned_;
  }

  // 'all' | sql_operation (',' sql_operation)*
  private static boolean audit_schema_object_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_schema_object_clause_0")) return false;
    Marker marker_ = enter_section_(builder_);
    // ALL is a single token, so a failed attempt consumes nothing, and the operation list sees the
    // original input.
    boolean result_ = consumeToken(builder_, ORA_ALL);
    if (!result_) result_ = audit_schema_object_clause_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // sql_operation (',' sql_operation)*
  private static boolean audit_schema_object_clause_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_schema_object_clause_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    // The first operation is required; the comma loop adds more. Example: SELECT, INSERT ON t
    // gives two operations before auditing_on_clause takes ON t.
    boolean result_ = sql_operation(builder_, level_ + 1);
    result_ = result_ && audit_schema_object_clause_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (',' sql_operation)*
  private static boolean audit_schema_object_clause_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_schema_object_clause_0_1_1")) return false;
    while (true) {
      // The position is read at the top of each pass, and the progress guard ends the loop if a
      // pass did not advance.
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
    // A comma and an operation keyword together, or neither; a failure rewinds the comma.
    boolean result_ = consumeToken(builder_, ORA_COMMA);
    result_ = result_ && sql_operation(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'audit' (audit_operation_clause | audit_schema_object_clause | 'network') followed by two further parts
  public static boolean audit_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement")) return false;
    // Gates on AUDIT before opening a marker, like the other statement entry points.
    if (!nextTokenIs(builder_, ORA_AUDIT)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = consumeToken(builder_, ORA_AUDIT);
    pinned_ = result_;
    // What is audited comes first, wrapped in report_error_ so a failure is reported while parsing
    // continues into the optional parts below.
    result_ = result_ && report_error_(builder_, audit_statement_1(builder_, level_ + 1));
    // The BY SESSION/ACCESS part and the WHENEVER part are each guarded by pinned_, so they still
    // parse after an error in the first part. Both wrappers return true unless the recursion guard
    // trips.
    result_ = pinned_ && report_error_(builder_, audit_statement_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && audit_statement_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, ORA_AUDIT_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // audit_operation_clause | audit_schema_object_clause | 'network'
  private static boolean audit_statement_1(PsiBuilder builder_, int level_) {
    // The order matters where keywords overlap. Example: AUDIT SELECT ON t fails
    // audit_operation_clause, because SELECT followed by ON matches no shortcut or privilege
    // sequence. It then matches audit_schema_object_clause as an operation followed by an ON
    // clause.
    if (!recursion_guard_(builder_, level_, "audit_statement_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = audit_operation_clause(builder_, level_ + 1);
    if (!result_) result_ = audit_schema_object_clause(builder_, level_ + 1);
    // NETWORK is the last choice and needs no further tokens.
    if (!result_) result_ = consumeToken(builder_, ORA_NETWORK);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  // [BY (SESSION | ACCESS)]
  private static boolean audit_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_2")) return false;
    // r_ starts true and the inner result is dropped, so a missing BY part costs nothing.
    boolean r_ = true;
    audit_statement_2_0(builder_, level_ + 1);
    return r_;
  }

  // BY (SESSION |ACCESS)
  private static boolean audit_statement_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // BY must be followed by SESSION or ACCESS. Otherwise the section rewinds past BY.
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
    // SESSION is tried first and ACCESS second. Each is a single token, so a failed attempt
    // consumes nothing.
    r_ = consumeToken(builder_, OraTypes.ORA_SESSION);
    if (!r_) r_ = consumeToken(builder_, OraTypes.ORA_ACCESS);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // [WHENEVER [NOT] SUCCESSFUL]
  private static boolean audit_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_3")) return false;
    // Same optional wrapper shape as audit_statement_2: returns true whether or not WHENEVER
    // follows.
    boolean r_ = true;
    audit_statement_3_0(builder_, level_ + 1);
    return r_;
  }

  // WHENEVER (NOT )?SUCCESSFUL
  private static boolean audit_statement_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_3_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // Example: WHENEVER NOT SUCCESSFUL and WHENEVER SUCCESSFUL both match. WHENEVER NOT without
    // SUCCESSFUL fails and is rewound, leaving WHENEVER unconsumed.
    r_ = consumeToken(builder_, OraTypes.ORA_WHENEVER);
    r_ = r_ && audit_statement_3_0_1(builder_, level_ + 1);
    r_ = r_ && consumeToken(builder_, OraTypes.ORA_SUCCESSFUL);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // (NOT )?
  private static boolean audit_statement_3_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "audit_statement_3_0_1")) return false;
    // NOT is optional, so this returns true whether or not NOT is present.
    consumeToken(builder_, OraTypes.ORA_NOT);
    return true;
  }

  /**
   * Builds ORA_AUDITING_BY_CLAUSE from either BY with one or more user references, or the fixed
   * sequence IN SESSION CURRENT. The nextTokenIs check passes the frame name with BY and IN, and
   * the frame is closed with pinned false, so any failure rewinds the whole clause.
   */
  public static boolean auditing_by_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_by_clause")) return false;
    if (!nextTokenIs(builder_, "<auditing by clause>", OraTypes.ORA_BY, OraTypes.ORA_IN)) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_, level_, 0, "<auditing by clause>");
    r_ = auditing_by_clause_0(builder_, level_ + 1);
    // parseTokens with pin 0 takes all three tokens or none. IN SESSION without CURRENT leaves the
    // builder where it was and the clause fails.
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
    // One user reference is required after BY; further ones come from the comma loop.
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r_ = r_ && auditing_by_clause_0_2(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // (, user )*
  private static boolean auditing_by_clause_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_by_clause_0_2")) return false;
    // c_ is read once before the loop and refreshed after each successful pass. This gives the
    // progress guard the same starting point as the loops that read the position at the top of
    // each pass.
    int c_ = current_position_(builder_);
    while (true) {
      if (!auditing_by_clause_0_2_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "auditing_by_clause_0_2", c_)) break;
      c_ = current_position_(builder_);
    }
    return true;
  }

  // , user
  private static boolean auditing_by_clause_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_by_clause_0_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // A comma must be followed by a user reference, or the section rewinds the comma.
    r_ = consumeToken(builder_, OraTypes.ORA_COMMA);
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /**
   * Returns true for the first of four forms: any reference parseReference accepts as
   * SQL_REFERENCE, DIRECTORY with a directory reference, MINING MODEL with a reference of element
   * type ORA_JAVA_REFERENCE, or DEFAULT. The generic reference is tried first, so the keyword
   * forms are reached only when parseReference rejects the current token.
   */
  static boolean auditing_object(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_object")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    if (!r_) r_ = auditing_object_1(builder_, level_ + 1);
    if (!r_) r_ = auditing_object_2(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, OraTypes.ORA_DEFAULT);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // DIRECTORY directory_reference
  private static boolean auditing_object_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "auditing_object_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // DIRECTORY and its reference must both match; a failure rewinds DIRECTORY.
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
    // MINING MODEL is a pin-0 pair, so both words must be present. The reference after it is
    // parsed with element type ORA_JAVA_REFERENCE.
    r_ = consumeTokens(builder_, 0, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    r_ = r_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // ON auditing_object
  public static boolean auditing_on_clause(PsiBuilder builder_, int level_) {
    // Pinned on ON. If ON is followed by something that is not an auditing object, the result is
    // false, but an ORA_AUDITING_ON_CLAUSE node is still built and true is returned.
    if (!recursion_guard_(builder_, level_, "auditing_on_clause")) return false;
    if (!nextTokenIs(builder_, OraTypes.ORA_ON)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, null);
    r_ = consumeToken(builder_, OraTypes.ORA_ON);
    p_ = r_;
    r_ = r_ && auditing_object(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, OraTypes.ORA_AUDITING_ON_CLAUSE, r_, p_, null);
    return r_ || p_;
  }

  /**
   * Unpinned sequence of COLUMNS, column references and a USING clause. Any failure, including a
   * missing USING, rewinds to before COLUMNS so associate_statistics_statement_3 can try
   * function_association. The section has no node type, so the parts attach directly to the
   * enclosing statement.
   */
  static boolean column_association(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_association")) return false;
    if (!nextTokenIs(builder_, OraTypes.ORA_COLUMNS)) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, OraTypes.ORA_COLUMNS);
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r_ = r_ && column_association_2(builder_, level_ + 1);
    r_ = r_ && using_statistics_type(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // (, column )*
  private static boolean column_association_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_association_2")) return false;
    // The position is captured before the loop and refreshed after each pass, and the guard stops
    // the loop on a pass that consumed nothing.
    int c_ = current_position_(builder_);
    while (true) {
      if (!column_association_2_0(builder_, level_ + 1)) break;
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
    // A comma and a column reference together, or neither.
    r_ = consumeToken(builder_, OraTypes.ORA_COMMA);
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /**
   * COMMENT ON pins the statement only when both tokens match, since the pin index equals the
   * token count. After that, the target, IS and a string literal each run even if an earlier one
   * failed. Example: COMMENT ON TABLE t 'x' reports IS as missing, yet parseString still consumes
   * 'x'.
   */
  public static boolean comment_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comment_statement")) return false;
    if (!nextTokenIs(builder_, OraTypes.ORA_COMMENT)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, null);
    r_ = consumeTokens(builder_, 2, OraTypes.ORA_COMMENT, OraTypes.ORA_ON);
    p_ = r_;
    r_ = r_ && report_error_(builder_, comment_target(builder_, level_ + 1));
    r_ = p_ && report_error_(builder_, consumeToken(builder_, OraTypes.ORA_IS)) && r_;
    // parseString is not wrapped in report_error_. A missing literal only makes r_ false, and the
    // pinned exit still closes the ORA_COMMENT_STATEMENT node.
    r_ = p_ && parseString(builder_, level_ + 1) && r_;
    exit_section_(builder_, level_, m_, OraTypes.ORA_COMMENT_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  // column_target | edition_target | indextype_target | materialized_view_target | mining_model_target | operator_target |table_target
  static boolean comment_target(PsiBuilder builder_, int level_) {
    // Seven target kinds are tried in order. Each starts with a distinct keyword, with
    // MATERIALIZED and MINING opening two-word forms, so at most one branch can get past its first
    // token.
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
    // COLUMN and a column reference; a failure rewinds COLUMN so later branches see the original
    // token.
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
    // EDITION followed by an edition reference; the reference type comes from
    // OracleElementTypes.Extra.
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
    // INDEXTYPE followed by an indextype reference; a failure rewinds INDEXTYPE.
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
    // MATERIALIZED VIEW is a pin-0 pair, so MATERIALIZED without VIEW fails this branch. The
    // target is then parsed as a table reference.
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
    // Same MINING MODEL pair as in auditing_object_2, with the reference parsed as
    // ORA_JAVA_REFERENCE.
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
    // OPERATOR followed by a reference of type SQL_OPERATOR_REFERENCE.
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
    // TABLE is the last alternative. Since the keywords of all seven branches differ, moving it
    // would not change which input matches.
    r_ = consumeToken(builder_, OraTypes.ORA_TABLE);
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /**
   * COMMIT pins the statement. WORK and all trailing options are optional, so COMMIT on its own
   * produces ORA_COMMIT_STATEMENT with a true result.
   */
  public static boolean commit_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement")) return false;
    if (!nextTokenIs(builder_, OraTypes.ORA_COMMIT)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, null);
    r_ = consumeToken(builder_, OraTypes.ORA_COMMIT);
    p_ = r_;
    r_ = r_ && report_error_(builder_, commit_statement_1(builder_, level_ + 1));
    // The options part is guarded by p_, so it is parsed even if the WORK step had failed, which
    // in practice only the recursion guard can cause.
    r_ = p_ && commit_statement_2(builder_, level_ + 1) && r_;
    exit_section_(builder_, level_, m_, OraTypes.ORA_COMMIT_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  // [WORK]
  private static boolean commit_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement_1")) return false;
    // WORK is optional; the consumeToken result is ignored.
    consumeToken(builder_, OraTypes.ORA_WORK);
    return true;
  }

  // optional commit_statement_2_0
  private static boolean commit_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement_2")) return false;
    // r_ starts true and the inner result is dropped, so having no option after COMMIT is fine.
    boolean r_ = true;
    commit_statement_2_0(builder_, level_ + 1);
    return r_;
  }

  // FORCE clause or the alternative in commit_statement_2_0_1
  private static boolean commit_statement_2_0(PsiBuilder builder_, int level_) {
    // Tries the FORCE form first, then the comment/write form. The second branch cannot fail
    // except through the recursion guard, so this alternative returns true even when nothing
    // follows. The section then closes around no tokens.
    if (!recursion_guard_(builder_, level_, "commit_statement_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = commit_statement_2_0_0(builder_, level_ + 1);
    if (!r_) r_ = commit_statement_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // FORCE (CORRUPT_XID string | CORRUPT_XID_ALL | string ...)
  private static boolean commit_statement_2_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement_2_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // FORCE must be followed by one of its three argument forms. Otherwise the section rewinds
    // past FORCE and the comment/write branch is tried.
    r_ = consumeToken(builder_, OraTypes.ORA_FORCE);
    r_ = r_ && commit_statement_2_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // CORRUPT_XID string | CORRUPT_XID_ALL | string ...
  private static boolean commit_statement_2_0_0_1(PsiBuilder builder_, int level_) {
    // CORRUPT_XID with a string comes before the single token CORRUPT_XID_ALL and before a bare
    // string. Example: FORCE 'abc', 42 reaches the third branch, a string then an optional comma
    // and number.
    if (!recursion_guard_(builder_, level_, "commit_statement_2_0_0_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = commit_statement_2_0_0_1_0(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, OraTypes.ORA_CORRUPT_XID_ALL);
    if (!r_) r_ = commit_statement_2_0_0_1_2(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // CORRUPT_XID string
  private static boolean commit_statement_2_0_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "commit_statement_2_0_0_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // CORRUPT_XID needs a string after it; without one the section rewinds the keyword.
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
    // The string is required; the comma-and-number tail after it is optional.
    r_ = parseString(builder_, level_ + 1);
    r_ = r_ && commit_statement_2_0_0_1_2_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }
  // (',' Numeric)?
  private static boolean commit_statement_2_0_0_1_2_1(PsiBuilder b, int l) {
    // The inner result is ignored, so a string without a following number is still accepted.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_0_1_2_1")) return false;
    commit_statement_2_0_0_1_2_1_0(b, l + 1);
    return true;
  }

  // ',' Numeric
  private static boolean commit_statement_2_0_0_1_2_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_0_1_2_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A comma and a number together, or neither. A comma with no number is rewound and left for
    // the caller.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Commit_Comment? Commit_Write?
  private static boolean commit_statement_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both parts are optional, so this sequence returns true even when it consumes nothing.
    boolean r = commit_statement_2_0_1_0(b, l + 1);
    r = r && commit_statement_2_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Commit_Comment?
  private static boolean commit_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1_0")) return false;
    // The comment part is optional; its result is discarded.
    commit_statement_2_0_1_0_0(b, l + 1);
    return true;
  }

  // COMMENT String
  private static boolean commit_statement_2_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // COMMENT followed by a string literal. COMMENT without a string is rewound.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMENT);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Commit_Write?
  private static boolean commit_statement_2_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1_1")) return false;
    // The write part is optional; its result is discarded.
    commit_statement_2_0_1_1_0(b, l + 1);
    return true;
  }

  // WRITE Wait_Nowait Write_Or_Batch_Immediate?
  private static boolean commit_statement_2_0_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // WRITE, then wait_nowait from OraDdl2Parsing, then an optional IMMEDIATE or BATCH. If
    // wait_nowait returns false, the section rewinds past WRITE.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WRITE);
    r = r && OraDdl2Parsing.wait_nowait(b, l + 1);
    r = r && commit_statement_2_0_1_1_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Write_Or_Batch_Immediate?
  private static boolean commit_statement_2_0_1_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1_1_0_2")) return false;
    // The IMMEDIATE/BATCH choice is optional, so WRITE followed by the wait option alone is
    // complete.
    commit_statement_2_0_1_1_0_2_0(b, l + 1);
    return true;
  }

  // IMMEDIATE | BATCH
  private static boolean commit_statement_2_0_1_1_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0_1_1_0_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Two single-token choices; a failed consumeToken consumes nothing, so the second sees the
    // original token.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IMMEDIATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BATCH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMPUTE ( SYSTEM )? STATISTICS for_clause*
  static boolean compute_statistic_clause(PsiBuilder b, int l) {
    // Pinned on COMPUTE but closed with a null node type, so it creates no node of its own; the
    // marker only scopes error reporting and rollback. SYSTEM is optional, STATISTICS is required
    // but only reported when absent, and any number of FOR clauses may follow.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compute_statistic_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_COMPUTE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPUTE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, compute_statistic_clause_1(b, l + 1));
    // STATISTICS runs under p, so it is checked even if the SYSTEM step had failed. Its absence is
    // reported through report_error_.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STATISTICS)) && r;
    r = p && compute_statistic_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( SYSTEM )?
  private static boolean compute_statistic_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compute_statistic_clause_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SYSTEM);
    return true;
  }

  // for_clause*
  private static boolean compute_statistic_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "compute_statistic_clause_3")) return false;
    // Each FOR clause is pinned on FOR, so a FOR followed by nothing valid still counts as
    // progress. The next pass fails at the nextTokenIs check unless another FOR follows.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!for_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "compute_statistic_clause_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // DEFAULT COST '(' Numeric ',' Numeric ',' Numeric ')'
  static boolean default_cost_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_cost_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DEFAULT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // DEFAULT and COST are consumed together with pin index 2, so p becomes true only once both
    // leading tokens match, even if the rest then fails. From then on, the tail below reports
    // errors and keeps going instead of backtracking.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{OraTypes.ORA_DEFAULT , OraTypes.ORA_COST});
    p = r;
    // Three numbers inside parentheses, such as DEFAULT COST (100, 2, 0). Each later step is tied
    // to p rather than r, so a missing comma is reported and parsing carries on with the next
    // number.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    // The closing parenthesis is the only step not wrapped in report_error_. A missing one only
    // makes r false, and the pinned exit still keeps what was read.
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
    // Pin 1 with two tokens means DEFAULT alone pins, and a token other than SELECTIVITY after it
    // is reported rather than rewound. This is why function_association_1_1 tries
    // default_cost_clause first: in the other order, DEFAULT COST would be claimed here as a
    // broken selectivity clause.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_DEFAULT , OraTypes.ORA_SELECTIVITY});
    p = r;
    // The number is the last part. If it is missing, r is false but the pinned exit returns true.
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
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DISASSOCIATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Pin 2 over DISASSOCIATE STATISTICS FROM: the first two tokens must match to pin, and a
    // missing FROM is then reported. DISASSOCIATE alone fails the statement and rewinds.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{OraTypes.ORA_DISASSOCIATE , OraTypes.ORA_STATISTICS , OraTypes.ORA_FROM});
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, disassociate_statistics_statement_3(b, l + 1));
    // FORCE at the end is optional and is parsed whenever the statement is pinned, even after a
    // bad object list.
    r = p && disassociate_statistics_statement_4(b, l + 1) && r;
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
    // Six object lists are tried in order, each keyed on a distinct plural keyword: COLUMNS,
    // FUNCTIONS, PACKAGES, TYPES, INDEXES and INDEXTYPES. A failed branch rewinds fully before the
    // next is tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = disassociate_statistics_statement_3_0(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_1(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_2(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_3(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_4(b, l + 1);
    if (!r) r = disassociate_statistics_statement_3_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COLUMNS ColumnRefs (',' ColumnRefs)*
  private static boolean disassociate_statistics_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // COLUMNS needs at least one column reference; the comma loop below adds more. COLUMNS with no
    // reference rewinds the branch.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMNS);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && disassociate_statistics_statement_3_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' ColumnRefs)*
  private static boolean disassociate_statistics_statement_3_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_0_2")) return false;
    // The position is saved before the loop and refreshed after each pass; the guard stops a pass
    // that consumed nothing.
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
    // A comma and a column reference together, or neither.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FUNCTIONS FunctionRefs (',' FunctionRefs)*
  private static boolean disassociate_statistics_statement_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // FUNCTIONS followed by one or more function references separated by commas.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FUNCTIONS);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && disassociate_statistics_statement_3_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' FunctionRefs)*
  private static boolean disassociate_statistics_statement_3_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_1_2")) return false;
    // Same loop shape as the column list, for function references.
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
    // PACKAGES list. Its references use ORA_PACKAGE_REFERENCE from OracleElementTypes.Extra, not a
    // shared SQL type.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PACKAGES);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PACKAGE_REFERENCE);
    r = r && disassociate_statistics_statement_3_2_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' PackageRefs)*
  private static boolean disassociate_statistics_statement_3_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_2_2")) return false;
    // Same loop shape, for package references.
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
    // TYPES followed by one or more type references.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TYPES);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    r = r && disassociate_statistics_statement_3_3_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' TypeRefs)*
  private static boolean disassociate_statistics_statement_3_3_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_3_2")) return false;
    // Same loop shape, for type references.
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
    // INDEXES followed by one or more index references.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INDEXES);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && disassociate_statistics_statement_3_4_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' IndexRefs)*
  private static boolean disassociate_statistics_statement_3_4_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disassociate_statistics_statement_3_4_2")) return false;
    // Same loop shape, for index references.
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

  // INDEXTYPES indextype_reference (',' indextype_reference)*
  private static boolean disassociate_statistics_statement_3_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3_5")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // INDEXTYPES list. Its element type is reached through the static import of
    // OracleElementTypes.Extra rather than a qualified name.
    r = consumeToken(b, ORA_INDEXTYPES);
    r = r && parseReference(b, l + 1, ORA_INDEXTYPE_REFERENCE);
    r = r && disassociate_statistics_statement_3_5_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' indextype_reference)*
  private static boolean disassociate_statistics_statement_3_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3_5_2")) return false;

    // current_position_ names both this local variable and the method it is assigned from. Java
    // keeps method and variable names apart, so the later calls still resolve to the method.
    int current_position_ = current_position_(b);
    while (true) {
      if (!disassociate_statistics_statement_3_5_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "disassociate_statistics_statement_3_5_2", current_position_)) break;
      current_position_ = current_position_(b);
    }
    return true;
  }

  // ',' indextype_reference
  private static boolean disassociate_statistics_statement_3_5_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_3_5_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // A comma and an indextype reference together, or neither.
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, ORA_INDEXTYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORCE?
  private static boolean disassociate_statistics_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disassociate_statistics_statement_4")) return false;

    // FORCE is optional; the consumeToken result is ignored and true is returned.
    consumeToken(b, ORA_FORCE);
    return true;
  }

/* ********************************************************** */
// SAMPLE number ('ROWS' | 'PERCENT')
  static boolean estimate_sample_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_sample_clause")) return false;
    // Gates on SAMPLE before opening the pinned frame, so estimate_statistics_clause_3_0_0 fails
    // fast when no SAMPLE is present.
    if (!nextTokenIs(b, ORA_SAMPLE)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, ORA_SAMPLE);
    p = r; // pin = 1
    // Example: SAMPLE 20 PERCENT and SAMPLE 1000 ROWS match fully. SAMPLE without a number reports
    // the gap, and the unit step below still runs because it tests p.
    r = r && report_error_(b, parseNumber(b, l + 1));
    // SAMPLE 20 with neither unit makes r false, but the pinned exit keeps what was read and
    // returns true.
    r = p && estimate_sample_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // 'ROWS' | 'PERCENT'
  private static boolean estimate_sample_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_sample_clause_2")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // ROWS is tried before PERCENT; both are single tokens, so the order does not change the
    // outcome.
    r = consumeToken(b, ORA_ROWS);
    if (!r) r = consumeToken(b, ORA_PERCENT);
    exit_section_(b, m, null, r);
    return r;
  }

/* ********************************************************** */
// ESTIMATE SYSTEM? STATISTICS ((estimate_sample_clause for_clause*) | (for_clause* estimate_sample_clause?))?
  static boolean estimate_statistics_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause")) return false;
    // Same shape as compute_statistic_clause: pinned on ESTIMATE, with no node type of its own.
    // The tail, unlike COMPUTE's, also allows a sample clause before or after the FOR clauses.
    if (!nextTokenIs(b, ORA_ESTIMATE)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, ORA_ESTIMATE);
    p = r; // pin = 1
    r = r && report_error_(b, estimate_statistics_clause_1(b, l + 1));
    // STATISTICS is required after the optional SYSTEM, but its absence is only reported.
    r = p && report_error_(b, consumeToken(b, ORA_STATISTICS)) && r;
    r = p && estimate_statistics_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // SYSTEM?
  private static boolean estimate_statistics_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_1")) return false;
    consumeToken(b, ORA_SYSTEM);
    return true;
  }

  // ((estimate_sample_clause for_clause*) | (for_clause* estimate_sample_clause?))?
  private static boolean estimate_statistics_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3")) return false;
    // The tail is optional and the inner result is ignored, so ESTIMATE STATISTICS alone is
    // complete.
    estimate_statistics_clause_3_0(b, l + 1);
    return true;
  }

  // (estimate_sample_clause for_clause*) | (for_clause* estimate_sample_clause?)
  private static boolean estimate_statistics_clause_3_0(PsiBuilder b, int l) {
    // The first branch needs SAMPLE first. The second branch cannot fail except through the
    // recursion guard, because both of its parts are optional. Example: FOR TABLE SAMPLE 10
    // PERCENT fails the first branch at the SAMPLE check and is taken whole by the second.
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = estimate_statistics_clause_3_0_0(b, l + 1);
    if (!r) r = estimate_statistics_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // estimate_sample_clause for_clause*
  private static boolean estimate_statistics_clause_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // The sample clause must match for this branch to continue; FOR clauses may follow it.
    r = estimate_sample_clause(b, l + 1);
    r = r && estimate_statistics_clause_3_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_clause*
  private static boolean estimate_statistics_clause_3_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_0_1")) return false;

    // Same FOR loop as in compute_statistic_clause_3; each pinned FOR advances the builder, so the
    // progress guard is satisfied.
    int current_position_ = current_position_(b);
    while (true) {
      if (!for_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "estimate_statistics_clause_3_0_0_1", current_position_)) break;
      current_position_ = current_position_(b);
    }
    return true;
  }

  // for_clause* estimate_sample_clause?
  private static boolean estimate_statistics_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_1")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // FOR clauses first, then an optional sample clause; both steps return true, so this sequence
    // never fails.
    r = estimate_statistics_clause_3_0_1_0(b, l + 1);
    r = r && estimate_statistics_clause_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_clause*
  private static boolean estimate_statistics_clause_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_1_0")) return false;

    // Zero or more FOR clauses before the optional sample.
    int current_position_ = current_position_(b);
    while (true) {
      if (!for_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "estimate_statistics_clause_3_0_1_0", current_position_)) break;
      current_position_ = current_position_(b);
    }
    return true;
  }

  // estimate_sample_clause?
  private static boolean estimate_statistics_clause_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "estimate_statistics_clause_3_0_1_1")) return false;

    // The sample clause is optional here; its result is ignored.
    estimate_sample_clause(b, l + 1);
    return true;
  }

/* ********************************************************** */
// EXPLAIN PLAN ('SET' 'STATEMENT_ID' '=' string)? (INTO table_reference ('@' database_link_reference)?)? FOR for_explain_statement
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    if (!nextTokenIs(b, ORA_EXPLAIN)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    // Pin 1 over EXPLAIN PLAN means EXPLAIN alone pins and a missing PLAN is reported. The SET
    // STATEMENT_ID and INTO parts are optional. FOR is required but only reported when absent, and
    // the explained statement comes last.
    r = consumeTokens(b, 1, ORA_EXPLAIN, ORA_PLAN);
    p = r; // pin = 1
    r = r && report_error_(b, explain_statement_2(b, l + 1));
    r = p && report_error_(b, explain_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_FOR)) && r;
    // The explained statement is the only step not wrapped in report_error_. A failure there makes
    // r false while the pinned exit keeps the ORA_EXPLAIN_STATEMENT node.
    r = p && for_explain_statement(b, l + 1) && r;
    exit_section_(b, l, m, ORA_EXPLAIN_STATEMENT, r, p, null);
    return r || p;
  }

  // ('SET' 'STATEMENT_ID' '=' string)?
  private static boolean explain_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_2")) return false;

    // The SET part is optional and its inner result is ignored.
    explain_statement_2_0(b, l + 1);
    return true;
  }

  // 'SET' 'STATEMENT_ID' '=' string
  private static boolean explain_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // SET STATEMENT_ID as a pin-0 pair, then '=' and a string, all or nothing. A partial match
    // rewinds to before SET.
    r = consumeTokens(b, 0, ORA_SET, ORA_STATEMENT_ID);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INTO table_reference ('@' database_link_reference)?)?
  private static boolean explain_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_3")) return false;

    // The INTO part is optional and its inner result is ignored.
    explain_statement_3_0(b, l + 1);
    return true;
  }

  // INTO table_reference ('@' database_link_reference)?
  private static boolean explain_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_3_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // INTO, a table reference, and an optional database link. Example: INTO plan_tab@remote_link.
    // If the table reference is missing, the section rewinds INTO.
    r = consumeToken(b, ORA_INTO);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && explain_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('@' database_link_reference)?
  private static boolean explain_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_3_0_2")) return false;

    // The database-link part is optional.
    explain_statement_3_0_2_0(b, l + 1);
    return true;
  }

  // '@' database_link_reference
  private static boolean explain_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_3_0_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // '@' is matched by token text through the String overload of consumeToken, not by an element
    // type.
    r = consumeToken(b, "@");
    r = r && parseReference(b, l + 1, ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // STANDBY? DATABASE database_reference? ((TO (BEFORE? scn_timestamp value_expression | restore_point_clause)) | RESETLOGS)
  static boolean flashback_database_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail")) return false;
    // The nextTokenIs check with an empty frame name accepts DATABASE or STANDBY as the first
    // token. After the optional STANDBY, DATABASE is required, then an optional database
    // reference, then either TO ... or RESETLOGS.
    if (!nextTokenIs(b, "", ORA_DATABASE, ORA_STANDBY)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = flashback_database_tail_0(b, l + 1);
    r = r && consumeToken(b, ORA_DATABASE);
    r = r && flashback_database_tail_2(b, l + 1);
    r = r && flashback_database_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STANDBY?
  private static boolean flashback_database_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_0")) return false;

    // STANDBY is optional; the consumeToken result is ignored.
    consumeToken(b, ORA_STANDBY);
    return true;
  }

  // database_reference?
  private static boolean flashback_database_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_2")) return false;

    // The database reference is optional; the parseReference result is ignored.
    parseReference(b, l + 1, ORA_DATABASE_REFERENCE);
    return true;
  }

  // (TO (BEFORE? scn_timestamp value_expression | restore_point_clause)) | RESETLOGS
  private static boolean flashback_database_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_3")) return false;

    // The TO branch is tried first; RESETLOGS is a single token tried only after TO failed and was
    // rewound.
    Marker m = enter_section_(b);
    boolean r;
    r = flashback_database_tail_3_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_RESETLOGS);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO (BEFORE? scn_timestamp value_expression | restore_point_clause)
  private static boolean flashback_database_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_3_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // TO must be followed by a point in time. Otherwise the section rewinds TO and RESETLOGS is
    // tried on the original token.
    r = consumeToken(b, ORA_TO);
    r = r && flashback_database_tail_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE? scn_timestamp value_expression | restore_point_clause
  private static boolean flashback_database_tail_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_3_0_1")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // Example: TO BEFORE TIMESTAMP expr takes the first branch. TO RESTORE POINT p fails it at
    // scn_timestamp, rewinds, and takes restore_point_clause.
    r = flashback_database_tail_3_0_1_0(b, l + 1);
    if (!r) r = restore_point_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE? scn_timestamp value_expression
  private static boolean flashback_database_tail_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_3_0_1_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // BEFORE is optional; scn_timestamp and the value expression from OraExpressionParsing are
    // both required.
    r = flashback_database_tail_3_0_1_0_0(b, l + 1);
    r = r && scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE?
  private static boolean flashback_database_tail_3_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_database_tail_3_0_1_0_0")) return false;

    // BEFORE is optional; the consumeToken result is dropped.
    consumeToken(b, ORA_BEFORE);
    return true;
  }

/* ********************************************************** */
// FLASHBACK (flashback_table_tail | flashback_database_tail)
  public static boolean flashback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_statement")) return false;
    if (!nextTokenIs(b, ORA_FLASHBACK)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, ORA_FLASHBACK);
    p = r; // pin = 1
    // Pinned on FLASHBACK. The tail is not wrapped in report_error_, so a bad tail just makes r
    // false, while the pinned exit keeps the ORA_FLASHBACK_STATEMENT node.
    r = r && flashback_statement_1(b, l + 1);
    exit_section_(b, l, m, ORA_FLASHBACK_STATEMENT, r, p, null);
    return r || p;
  }

  // flashback_table_tail | flashback_database_tail
  private static boolean flashback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_statement_1")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // The table tail needs TABLE first and the database tail needs DATABASE or STANDBY, so their
    // order does not change which input matches.
    r = flashback_table_tail(b, l + 1);
    if (!r) r = flashback_database_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_reference (',' table_reference)* TO (flashback_table_tail_4_0 | flashback_table_tail_4_1)
  static boolean flashback_table_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail")) return false;
    // Unpinned: TABLE, one or more table references, TO, then one of two endings. Any failure
    // rewinds to before TABLE.
    if (!nextTokenIs(b, ORA_TABLE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && flashback_table_tail_2(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && flashback_table_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' table_reference)*
  private static boolean flashback_table_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_2")) return false;

    // Loop over further table references. The position is refreshed after each pass for the
    // progress guard.
    int current_position_ = current_position_(b);
    while (true) {
      if (!flashback_table_tail_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "flashback_table_tail_2", current_position_)) break;
      current_position_ = current_position_(b);
    }
    return true;
  }

  // ',' table_reference
  private static boolean flashback_table_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // A comma and a table reference together, or neither.
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // flashback_table_tail_4_0 | flashback_table_tail_4_1
  private static boolean flashback_table_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // The point-in-time ending is tried first and BEFORE DROP second. The first ending needs SCN,
    // TIMESTAMP or RESTORE at its start, so BEFORE always falls through to the second.
    r = flashback_table_tail_4_0(b, l + 1);
    if (!r) r = flashback_table_tail_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * First ending of FLASHBACK TABLE ... TO: a point in time, given either as SCN or TIMESTAMP with
   * an expression or as a restore point, optionally followed by an enable_disable keyword and
   * TRIGGERS.
   */
  private static boolean flashback_table_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = flashback_table_tail_4_0_0(b, l + 1);
    r = r && flashback_table_tail_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Point-in-time choice. The SCN/TIMESTAMP form comes first, and restore_point_clause is tried
   * when scn_timestamp rejects the first token.
   */
  private static boolean flashback_table_tail_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = flashback_table_tail_4_0_0_0(b, l + 1);
    if (!r) r = restore_point_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * scn_timestamp followed by a value expression from OraExpressionParsing; both are required, and
   * a failure rewinds the keyword.
   */
  private static boolean flashback_table_tail_4_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The triggers part is optional; the inner result is ignored, so a point in time alone is a
   * complete ending.
   */
  private static boolean flashback_table_tail_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_0_1")) return false;
    flashback_table_tail_4_0_1_0(b, l + 1);
    return true;
  }

  /**
   * enable_disable from OraDdlParsing followed by TRIGGERS. If TRIGGERS is missing, the section
   * rewinds the enable_disable part too.
   */
  private static boolean flashback_table_tail_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeToken(b, ORA_TRIGGERS);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Second ending: BEFORE DROP as a pin-0 pair, then an optional RENAME TO with a new table
   * reference. Example: TO BEFORE DROP RENAME TO t_restored.
   */
  private static boolean flashback_table_tail_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_BEFORE, ORA_DROP);
    r = r && flashback_table_tail_4_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The rename part is optional, so BEFORE DROP alone is a complete ending.
   */
  private static boolean flashback_table_tail_4_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_1_2")) return false;
    flashback_table_tail_4_1_2_0(b, l + 1);
    return true;
  }

  /**
   * RENAME TO must both match and be followed by a table reference. Otherwise the rename part
   * rewinds and the ending stops after DROP.
   */
  private static boolean flashback_table_tail_4_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_table_tail_4_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_RENAME, ORA_TO);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (TABLE
  //   |  ALL [INDEXED] COLUMNS size_number_opt
  //   |  COLUMNS size_number_opt {column_reference size_number_opt}*
  //   |  ALL [LOCAL] INDEXES)
  static boolean for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause")) return false;
    // Gates on FOR, then pins on it with no node type. FOR followed by an unknown word still
    // returns true, so the COMPUTE and ESTIMATE loops keep going after an error.
    if (!nextTokenIs(b, ORA_FOR)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r = consumeToken(b, ORA_FOR);
    boolean p = r; // pin = 1
    r = r && for_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Four forms after FOR: TABLE, ALL with optional INDEXED and COLUMNS, COLUMNS with per-column
   * sizes, and ALL with optional LOCAL and INDEXES. TABLE is a single token and is tried first.
   */
  private static boolean for_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_TABLE);
    // The order matters: for_clause_1_1 and for_clause_1_3 both start with ALL. for_clause_1_1 is
    // pinned only after COLUMNS, so ALL without COLUMNS rolls back and reaches for_clause_1_3.
    if (!r) r = for_clause_1_1(b, l + 1);
    if (!r) r = for_clause_1_2(b, l + 1);
    if (!r) r = for_clause_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [INDEXED] COLUMNS size_number_opt
  private static boolean for_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_1")) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r = consumeToken(b, ORA_ALL);
    r = r && for_clause_1_1_1(b, l + 1);
    // COLUMNS must match before this branch is pinned, so ALL followed by INDEXES rolls back here
    // and is left for for_clause_1_3.
    r = r && consumeToken(b, ORA_COLUMNS);
    boolean p = r; // pin = 3
    // size_number_opt always succeeds, so the result depends only on the tokens before it.
    r = p && size_number_opt(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * INDEXED is optional; the consumeToken result is ignored.
   */
  private static boolean for_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_1_1")) return false;
    consumeToken(b, ORA_INDEXED);
    return true;
  }

  // COLUMNS size_number_opt {column_reference size_number_opt}*
  private static boolean for_clause_1_2(PsiBuilder b, int l) {
    // Pinned on COLUMNS. Example: COLUMNS SIZE 10 a SIZE 20 b consumes the overall size, then a
    // with its size and b with none.
    if (!recursion_guard_(b, l, "for_clause_1_2")) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r = consumeToken(b, ORA_COLUMNS);
    boolean p = r; // pin = 1
    // The overall size is optional. size_number_opt returns true unless the recursion guard trips,
    // so report_error_ here reports nothing in practice.
    r = r && report_error_(b, size_number_opt(b, l + 1));
    r = p && for_clause_1_2_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // {column_reference size_number_opt}*
  private static boolean for_clause_1_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_2_2")) return false;
    // Each pass reads one column and its optional size. The position is refreshed after every
    // pass, and the guard stops on a pass that consumed nothing.
    int c = current_position_(b);
    while (true) {
      if (!for_clause_1_2_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "for_clause_1_2_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // column_reference size_number_opt
  private static boolean for_clause_1_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_2_2_0")) return false;
    // Pinned on the column reference. The size after it is optional, so each pass that finds a
    // reference returns true.
    Marker m = enter_section_(b, l, 0, null);
    boolean r = for_clause_1_2_2_0_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && size_number_opt(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // column_short_reference | reference
  private static boolean for_clause_1_2_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_2_2_0_0")) return false;
    Marker m = enter_section_(b);
    // The short column reference is tried first and the generic reference second. Whichever
    // parseReference accepts first decides the element type of the node.
    boolean r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [LOCAL] INDEXES
  private static boolean for_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_3")) return false;
    // Pinned on ALL. It is reached with ALL only when for_clause_1_1 found no COLUMNS and rewound.
    // LOCAL is optional, and a missing INDEXES makes r false while the pinned exit keeps what was
    // read.
    Marker m = enter_section_(b, l, 0, null);
    boolean r = consumeToken(b, ORA_ALL);
    boolean p = r; // pin = 1
    r = r && report_error_(b, for_clause_1_3_1(b, l + 1));
    r = p && consumeToken(b, ORA_INDEXES) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * LOCAL is optional; the consumeToken result is ignored.
   */
  private static boolean for_clause_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_clause_1_3_1")) return false;
    consumeToken(b, ORA_LOCAL);
    return true;
  }

  /**
   * Accepts one of eight statements from the DML and DDL parsers, tried in order, and the first
   * that returns true wins. If an earlier parser pins on a leading keyword, later ones are not
   * tried for that input.
   */
  static boolean for_explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_explain_statement")) return false;
    Marker m = enter_section_(b);
    boolean r = OraDmlParsing.select_statement(b, l + 1);
    if (!r) r = OraDmlParsing.insert_statement(b, l + 1);
    if (!r) r = OraDmlParsing.update_statement(b, l + 1);
    if (!r) r = OraDmlParsing.delete_statement(b, l + 1);
    if (!r) r = OraDmlParsing.merge_statement(b, l + 1);
    if (!r) r = OraDdlParsing.create_table_statement(b, l + 1);
    if (!r) r = OraDdlParsing.create_index_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.alter_index_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A list of functions, packages, types, indexes or indextypes, then a USING clause or DEFAULT
   * COST/SELECTIVITY clauses. The section is unpinned, so if either half fails the whole
   * association rewinds and the report_error_ in associate_statistics_statement records the
   * failure.
   */
  static boolean function_association(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association")) return false;
    Marker m = enter_section_(b);
    boolean r = function_association_0(b, l + 1);
    r = r && function_association_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Five list kinds keyed on FUNCTIONS, PACKAGES, TYPES, INDEXES and INDEXTYPES. Since the
   * keywords differ, at most one branch gets past its first token.
   */
  private static boolean function_association_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0")) return false;
    Marker m = enter_section_(b);
    boolean r = function_association_0_0(b, l + 1);
    if (!r) r = function_association_0_1(b, l + 1);
    if (!r) r = function_association_0_2(b, l + 1);
    if (!r) r = function_association_0_3(b, l + 1);
    if (!r) r = function_association_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * FUNCTIONS followed by one or more function references; a failure rewinds FUNCTIONS.
   */
  private static boolean function_association_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_FUNCTIONS);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    r = r && function_association_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA function_reference)*
  private static boolean function_association_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_0_2")) return false;
    // Loop over further function references, with the position refreshed after each pass for the
    // progress guard.
    int c = current_position_(b);
    while (true) {
      if (!function_association_0_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_association_0_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA function_reference
  private static boolean function_association_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_0_2_0")) return false;
    Marker m = enter_section_(b);
    // A comma and a function reference together, or neither.
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * PACKAGES followed by one or more references of type ORA_PACKAGE_REFERENCE.
   */
  private static boolean function_association_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_PACKAGES);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PACKAGE_REFERENCE);
    r = r && function_association_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA package_reference)*
  private static boolean function_association_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_1_2")) return false;
    // Same loop shape, for package references.
    int c = current_position_(b);
    while (true) {
      if (!function_association_0_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_association_0_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA package_reference
  private static boolean function_association_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_1_2_0")) return false;
    Marker m = enter_section_(b);
    // A comma and a package reference together, or neither.
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * TYPES followed by one or more type references.
   */
  private static boolean function_association_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_TYPES);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    r = r && function_association_0_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA type_reference)*
  private static boolean function_association_0_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_2_2")) return false;
    // Same loop shape, for type references.
    int c = current_position_(b);
    while (true) {
      if (!function_association_0_2_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_association_0_2_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA type_reference
  private static boolean function_association_0_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_2_2_0")) return false;
    Marker m = enter_section_(b);
    // A comma and a type reference together, or neither.
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * INDEXES followed by one or more index references.
   */
  private static boolean function_association_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INDEXES);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && function_association_0_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA index_reference)*
  private static boolean function_association_0_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_3_2")) return false;
    // Same loop shape, for index references.
    int c = current_position_(b);
    while (true) {
      if (!function_association_0_3_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_association_0_3_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA index_reference
  private static boolean function_association_0_3_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_3_2_0")) return false;
    Marker m = enter_section_(b);
    // A comma and an index reference together, or neither.
    boolean r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * INDEXTYPES followed by one or more references of type ORA_INDEXTYPE_REFERENCE.
   */
  private static boolean function_association_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_4")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INDEXTYPES);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    r = r && function_association_0_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_association_0_4_2_0*
  private static boolean function_association_0_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_association_0_4_2")) return false;
    // Same loop shape, for indextype references.
    int c = current_position_(b);
    while (true) {
      if (!function_association_0_4_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_association_0_4_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * Oracle grammar rules for miscellaneous statements, such as locking, auditing, password
   * clauses and the dispatcher for other statements.
   */

  // , indextype reference
  private static boolean function_association_0_4_2_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_0_4_2_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // A comma and an indextype reference together; a comma with no reference rewinds.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_COMMA);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // using_statistics_type | (default_cost_clause (, default_selectivity_clause)?)
  //   | (default_selectivity_clause (, default_cost_clause)?)
  private static boolean function_association_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_1")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // USING is tried first. If it is absent, the cost/selectivity pair decides. Example: FUNCTIONS
    // f DEFAULT SELECTIVITY 5 skips USING at its nextTokenIs check, fails DEFAULT COST without
    // pinning, and matches default_selectivity_clause.
    result_ = using_statistics_type(builder_, level_ + 1);
    if (!result_) result_ = function_association_1_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (default_cost_clause
  // (, default_selectivity_clause)?) | (default_selectivity_clause (, default_cost_clause)?)
  private static boolean function_association_1_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_1_1")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Each branch takes at most one of each clause, so a cost clause and a selectivity clause may
    // appear in either order, separated by a comma.
    result_ = function_association_1_1_0(builder_, level_ + 1);
    if (!result_) result_ = function_association_1_1_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // default_cost_clause
  // (, default_selectivity_clause)?
  private static boolean function_association_1_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_1_1_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // The cost clause leads. Its optional selectivity partner after a comma is parsed by
    // function_association_1_1_0_1.
    result_ = default_cost_clause(builder_, level_ + 1);
    result_ = result_ && function_association_1_1_0_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (, default_selectivity_clause)?
  private static boolean function_association_1_1_0_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_1_1_0_1")) return false;
    // The partner is optional; its result is ignored.
    function_association_1_1_0_1_0(builder_, level_ + 1);
    return true;
  }

  // , default_selectivity_clause
  private static boolean function_association_1_1_0_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_1_1_0_1_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // A comma, then a selectivity clause. Because that clause pins on DEFAULT, ", DEFAULT"
    // followed by a wrong word is kept with an error rather than rewound.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_COMMA);
    result_ = result_ && default_selectivity_clause(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // default_selectivity_clause (, default_cost_clause)?
  private static boolean function_association_1_1_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_1_1_1")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // The selectivity clause leads, optionally followed by a comma and a cost clause.
    result_ = default_selectivity_clause(builder_, level_ + 1);
    result_ = result_ && function_association_1_1_1_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (, default_cost_clause)?
  private static boolean function_association_1_1_1_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_1_1_1_1")) return false;
    // The partner is optional; its result is ignored.
    function_association_1_1_1_1_0(builder_, level_ + 1);
    return true;
  }

  // , default_cost_clause
  private static boolean function_association_1_1_1_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_1_1_1_1_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // A comma, then a cost clause. If COST does not follow DEFAULT, the cost clause does not pin,
    // so the comma is rewound too.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_COMMA);
    result_ = result_ && default_cost_clause(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // IDENTIFIED BY password_value
  static boolean identified_by_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "identified_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, ORA_IDENTIFIED)) return false;
    boolean result_, pinned_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, null);
    // Pin 1 means IDENTIFIED alone pins, so IDENTIFIED followed by anything but BY returns true
    // with an error. The value after BY may be a quoted string or a bare identifier.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 1, ORA_IDENTIFIED, ORA_BY);
    pinned_ = result_;
    // A missing password value makes the result false, but the pinned exit keeps the consumed
    // tokens and returns true.
    result_ = result_ && password_value(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // LOCK TABLE reference partition_or_dblink_part? (, reference partition_or_dblink_part?)* IN lockmode MODE (NOWAIT | WAIT number)?
  public static boolean lock_table_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, ORA_LOCK)) return false;
    boolean result_, pinned_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, null);
    // LOCK and TABLE must both match before the statement pins. Example: LOCK TABLE t1, t2 IN ROW
    // EXCLUSIVE MODE NOWAIT walks the first reference, the comma loop, IN, lockmode, MODE and the
    // wait option in that order.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, ORA_LOCK, ORA_TABLE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE));
    result_ = pinned_ && report_error_(builder_, lock_table_statement_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, lock_table_statement_4(builder_, level_ + 1)) && result_;
    // IN, lockmode and MODE are each reported if missing, but they do not stop the later steps,
    // since each step tests pinned_ first.
    result_ = pinned_ && report_error_(builder_, SqlGeneratedParserUtil.consumeToken(builder_, ORA_IN)) && result_;
    result_ = pinned_ && report_error_(builder_, lockmode(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, SqlGeneratedParserUtil.consumeToken(builder_, ORA_MODE)) && result_;
    // The wait option is optional and not wrapped in report_error_; the wrapper returns true
    // unless the recursion guard trips.
    result_ = pinned_ && lock_table_statement_8(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, ORA_LOCK_TABLE_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // partition_or_dblink_part?
  private static boolean lock_table_statement_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_3")) return false;
    // The partition or database-link part comes from OraDmlParsing and is optional.
    OraDmlParsing.partition_or_dblink_part(builder_, level_ + 1);
    return true;
  }

  // (, reference partition_or_dblink_part?)*
  private static boolean lock_table_statement_4(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_4")) return false;
    // Loop over further tables, with the position refreshed after each pass so the guard can stop
    // a pass that consumed nothing.
    int position_ = SqlGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!lock_table_statement_4_0(builder_, level_ + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "lock_table_statement_4", position_)) break;
      position_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // , reference partition_or_dblink_part?
  private static boolean lock_table_statement_4_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_4_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // A comma, a table reference, and an optional partition or database-link part. A comma without
    // a reference rewinds.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_COMMA);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE);
    result_ = result_ && lock_table_statement_4_0_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // partition_or_dblink_part?
  private static boolean lock_table_statement_4_0_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_4_0_2")) return false;
    // Optional, as for the first table; the OraDmlParsing result is ignored.
    OraDmlParsing.partition_or_dblink_part(builder_, level_ + 1);
    return true;
  }

  // (NOWAIT | WAIT number)?
  private static boolean lock_table_statement_8(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_8")) return false;
    // NOWAIT or WAIT with a number, or neither.
    lock_table_statement_8_0(builder_, level_ + 1);
    return true;
  }

  // NOWAIT | WAIT number
  private static boolean lock_table_statement_8_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_8_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // NOWAIT is a single token tried first. WAIT without a number fails the second branch and is
    // rewound.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_NOWAIT);
    if (!result_) result_ = lock_table_statement_8_0_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // WAIT number
  private static boolean lock_table_statement_8_0_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_8_0_1")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_WAIT);
    // A number must follow WAIT, such as WAIT 10.
    result_ = result_ && SqlGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ROW (SHARE | EXCLUSIVE) | SHARE (UPDATE | ROW EXCLUSIVE)? | EXCLUSIVE
  static boolean lockmode(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lockmode")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Example: ROW SHARE matches the first branch. SHARE ROW EXCLUSIVE fails it at ROW and matches
    // the second. EXCLUSIVE alone reaches the third.
    result_ = lockmode_0(builder_, level_ + 1);
    if (!result_) result_ = lockmode_1(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_EXCLUSIVE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ROW (SHARE | EXCLUSIVE)
  private static boolean lockmode_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lockmode_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // ROW must be followed by SHARE or EXCLUSIVE, or the section rewinds ROW.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_ROW);
    result_ = result_ && lockmode_0_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SHARE | EXCLUSIVE
  private static boolean lockmode_0_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lockmode_0_1")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // SHARE is tried before EXCLUSIVE; both are single tokens.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_SHARE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_EXCLUSIVE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SHARE (UPDATE | ROW EXCLUSIVE)?
  private static boolean lockmode_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lockmode_1")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // SHARE alone is complete, because the qualifier after it is optional.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_SHARE);
    result_ = result_ && lockmode_1_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (UPDATE | ROW EXCLUSIVE)?
  private static boolean lockmode_1_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lockmode_1_1")) return false;
    // The qualifier's result is ignored, so SHARE followed by MODE returns true.
    lockmode_1_1_0(builder_, level_ + 1);
    return true;
  }

  // UPDATE | ROW EXCLUSIVE
  private static boolean lockmode_1_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lockmode_1_1_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_UPDATE);
    // parseTokens restores ROW if EXCLUSIVE does not follow, so SHARE ROW followed by something
    // else ends the lock mode after SHARE.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, ORA_ROW, ORA_EXCLUSIVE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // NOAUDIT (audit_operation_clause | audit_schema_object_clause | NETWORK) (WHENEVER NOT? SUCCESSFUL)?
  public static boolean noaudit_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "noaudit_statement")) return false;
    // Same shape as audit_statement but without the BY SESSION/ACCESS part. After NOAUDIT it
    // parses what is audited and an optional WHENEVER [NOT] SUCCESSFUL.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, ORA_NOAUDIT)) return false;
    boolean result_, pinned_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_NOAUDIT);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, noaudit_statement_1(builder_, level_ + 1));
    // The WHENEVER part is guarded by pinned_, so it still parses after an error in the first
    // part.
    result_ = pinned_ && noaudit_statement_2(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, ORA_NOAUDIT_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // audit_operation_clause | audit_schema_object_clause | NETWORK
  private static boolean noaudit_statement_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "noaudit_statement_1")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Same order as audit_statement_1: the operation clause first, the schema-object clause with
    // ON second, and NETWORK last.
    result_ = audit_operation_clause(builder_, level_ + 1);
    if (!result_) result_ = audit_schema_object_clause(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_NETWORK);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (WHENEVER NOT? SUCCESSFUL)?
  private static boolean noaudit_statement_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "noaudit_statement_2")) return false;
    // The WHENEVER part is optional; its result is ignored.
    noaudit_statement_2_0(builder_, level_ + 1);
    return true;
  }

  // WHENEVER NOT? SUCCESSFUL
  private static boolean noaudit_statement_2_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "noaudit_statement_2_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // WHENEVER, an optional NOT, then SUCCESSFUL. A missing SUCCESSFUL rewinds the whole part.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_WHENEVER);
    result_ = result_ && noaudit_statement_2_0_1(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, ORA_SUCCESSFUL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NOT?
  private static boolean noaudit_statement_2_0_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "noaudit_statement_2_0_1")) return false;
    // NOT is optional; the consumeToken result is dropped.
    SqlGeneratedParserUtil.consumeToken(builder_, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // READ| WRITE | EXECUTE | FLASHBACK ARCHIVE | ON COMMIT REFRESH | QUERY REWRITE | UNDER | INSERT | ALTER |
  // DELETE | SELECT | UPDATE | DEBUG | INDEX | REFERENCES |MERGE
  static boolean object_privilege(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "object_privilege")) return false;
    boolean result_;
    // Sixteen alternatives under the frame name "<privilege>". Multiword entries use parseTokens,
    // which restores the position when the sequence breaks. Example: FLASHBACK alone fails the
    // FLASHBACK ARCHIVE entry, and since no single-word FLASHBACK entry exists here, the rule
    // fails.
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, "<privilege>");
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_READ);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_WRITE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_EXECUTE);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, ORA_FLASHBACK, ORA_ARCHIVE);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, ORA_ON, ORA_COMMIT, ORA_REFRESH);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, ORA_QUERY, ORA_REWRITE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_UNDER);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_INSERT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_ALTER);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_DELETE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_SELECT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_UPDATE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_DEBUG);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_INDEX);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_REFERENCES);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_MERGE);
    // Closed with no node type and pinned false, so a failed privilege rewinds to where it began.
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // analyze_statement | associate_statistics_statement | audit_statement | comment_statement |
  //   commit_statement | disassociate_statistics_statement | explain_statement | flashback_statement |
  //   lock_table_statement | noaudit_statement | purge_statement | rollback_statement |
  //   savepoint_statement | set_statement
  public static boolean other_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "other_statement")) return false;
    boolean result_;
    // Fourteen statement parsers under node type ORA_OTHER_STATEMENT and frame name "<other
    // statement>". Each begins with a nextTokenIs check on its own keyword, so non-matching
    // parsers return false without touching the builder.
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, "<other statement>");
    result_ = analyze_statement(builder_, level_ + 1);
    if (!result_) result_ = associate_statistics_statement(builder_, level_ + 1);
    // Most of these parsers pin on their keyword. Once one matches, the chain stops there even if
    // the rest of that statement is malformed.
    if (!result_) result_ = audit_statement(builder_, level_ + 1);
    if (!result_) result_ = comment_statement(builder_, level_ + 1);
    if (!result_) result_ = commit_statement(builder_, level_ + 1);
    if (!result_) result_ = disassociate_statistics_statement(builder_, level_ + 1);
    if (!result_) result_ = explain_statement(builder_, level_ + 1);
    if (!result_) result_ = flashback_statement(builder_, level_ + 1);
    if (!result_) result_ = lock_table_statement(builder_, level_ + 1);
    if (!result_) result_ = noaudit_statement(builder_, level_ + 1);
    if (!result_) result_ = purge_statement(builder_, level_ + 1);
    if (!result_) result_ = rollback_statement(builder_, level_ + 1);
    if (!result_) result_ = savepoint_statement(builder_, level_ + 1);
    if (!result_) result_ = set_statement(builder_, level_ + 1);
    // Not pinned: when no parser matches, the marker rolls back and false is returned to the
    // caller.
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, ORA_OTHER_STATEMENT, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // sql_string | identifier
  static boolean password_value(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "password_value")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // A string literal is tried first and a bare identifier second. Either one completes the
    // value.
    result_ = SqlGeneratedParserUtil.parseString(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // PURGE purge_target_clause
  public static boolean purge_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "purge_statement")) return false;
    if (!nextTokenIs(builder, ORA_PURGE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    // Pinned on PURGE. The target is not wrapped in report_error_, so a bad target makes the
    // result false while the pinned exit keeps the ORA_PURGE_STATEMENT node.
    result_ = consumeToken(builder, ORA_PURGE);
    pinned_ = result_; // pin = 1
    result_ = result_ && purge_target_clause(builder, level + 1);
    exit_section_(builder, level, marker_, ORA_PURGE_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // TABLE sql_table_reference | INDEX sql_index_reference | RECYCLEBIN | DBA_RECYCLEBIN | TABLESPACE sql_tablespace_reference (USER sql_user_reference)?
  static boolean purge_target_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "purge_target_clause")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // Five targets with distinct first keywords. TABLESPACE takes an optional USER part, as in
    // PURGE TABLESPACE ts USER u.
    result_ = purge_target_clause_0(builder, level + 1);
    if (!result_) result_ = purge_target_clause_1(builder, level + 1);
    if (!result_) result_ = consumeToken(builder, ORA_RECYCLEBIN);
    if (!result_) result_ = consumeToken(builder, ORA_DBA_RECYCLEBIN);
    if (!result_) result_ = purge_target_clause_4(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // TABLE sql_table_reference
  private static boolean purge_target_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "purge_target_clause_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // TABLE and a table reference; a failure rewinds TABLE.
    result_ = consumeToken(builder, ORA_TABLE);
    result_ = result_ && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // INDEX sql_index_reference
  private static boolean purge_target_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "purge_target_clause_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // INDEX and an index reference; a failure rewinds INDEX.
    result_ = consumeToken(builder, ORA_INDEX);
    result_ = result_ && parseReference(builder, level + 1, SQL_INDEX_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // TABLESPACE sql_tablespace_reference (USER sql_user_reference)?
  private static boolean purge_target_clause_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "purge_target_clause_4")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // TABLESPACE and a tablespace reference are required; the USER part after them is optional.
    result_ = consumeToken(builder, ORA_TABLESPACE);
    result_ = result_ && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    result_ = result_ && purge_target_clause_4_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (USER sql_user_reference)?
  private static boolean purge_target_clause_4_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "purge_target_clause_4_2")) return false;
    // The USER part is optional; its result is ignored.
    purge_target_clause_4_2_0(builder, level + 1);
    return true;
  }

  // USER sql_user_reference
  private static boolean purge_target_clause_4_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "purge_target_clause_4_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // USER must be followed by a user reference, or the section rewinds USER.
    result_ = consumeToken(builder, ORA_USER);
    result_ = result_ && parseReference(builder, level + 1, SQL_USER_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // RESTORE POINT ora_restore_point_reference
  static boolean restore_point_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_point_clause")) return false;
    if (!nextTokenIs(builder, ORA_RESTORE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    // Pin 1 means RESTORE alone pins, so RESTORE without POINT still returns true. In the
    // flashback callers, the restore-point branch is therefore taken once RESTORE is seen.
    result_ = consumeTokens(builder, 1, ORA_RESTORE, ORA_POINT);
    pinned_ = result_; // pin = 1
    // The reference type ORA_RESTORE_POINT_REFERENCE comes from OracleElementTypes.Extra.
    result_ = result_ && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_RESTORE_POINT_REFERENCE);
    exit_section_(builder, level, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // ROLLBACK WORK? (TO SAVEPOINT? sql_savepoint_reference | FORCE string)?
  public static boolean rollback_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement")) return false;
    if (!nextTokenIs(builder, ORA_ROLLBACK)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    result_ = consumeToken(builder, ORA_ROLLBACK);
    pinned_ = result_; // pin = 1
    // WORK is optional and wrapped in report_error_. It returns true unless the recursion guard
    // trips, so this step reports nothing in practice.
    result_ = result_ && report_error_(builder, rollback_statement_1(builder, level + 1));
    // The TO/FORCE part is guarded by pinned_ and is optional, so ROLLBACK alone yields
    // ORA_ROLLBACK_STATEMENT.
    result_ = pinned_ && rollback_statement_2(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, ORA_ROLLBACK_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // WORK?
  private static boolean rollback_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_1")) return false;
    // WORK is optional; the consumeToken result is ignored.
    consumeToken(builder, ORA_WORK);
    return true;
  }

  // (TO SAVEPOINT? sql_savepoint_reference | FORCE string)?
  private static boolean rollback_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_2")) return false;
    // The TO/FORCE part is optional; its result is ignored.
    rollback_statement_2_0(builder, level + 1);
    return true;
  }

  // TO SAVEPOINT? sql_savepoint_reference | FORCE string
  private static boolean rollback_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // The TO form is tried first and the FORCE form second. Example: ROLLBACK TO SAVEPOINT sp and
    // ROLLBACK TO sp both match the first.
    result_ = rollback_statement_2_0_0(builder, level + 1);
    if (!result_) result_ = rollback_statement_2_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // TO SAVEPOINT? sql_savepoint_reference
  private static boolean rollback_statement_2_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_2_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // TO, then an optional SAVEPOINT, then a savepoint reference. A missing reference rewinds TO.
    result_ = consumeToken(builder, ORA_TO);
    result_ = result_ && rollback_statement_2_0_0_1(builder, level + 1);
    result_ = result_ && parseReference(builder, level + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // SAVEPOINT?
  private static boolean rollback_statement_2_0_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_2_0_0_1")) return false;
    // SAVEPOINT is optional; the consumeToken result is dropped.
    consumeToken(builder, ORA_SAVEPOINT);
    return true;
  }

  // FORCE string
  private static boolean rollback_statement_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_2_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // FORCE must be followed by a string literal, or the section rewinds FORCE.
    result_ = consumeToken(builder, ORA_FORCE);
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // SAVEPOINT sql_savepoint_reference
  public static boolean savepoint_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "savepoint_statement")) return false;
    if (!nextTokenIs(builder, ORA_SAVEPOINT)) return false;
    boolean result_;
    // Unlike most statements here, this one is not pinned. SAVEPOINT without a reference fails and
    // rewinds, and the four-argument exit_section_ names the node ORA_SAVEPOINT_STATEMENT only on
    // success.
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_SAVEPOINT);
    result_ = result_ && parseReference(builder, level + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(builder, marker_, ORA_SAVEPOINT_STATEMENT, result_);
    return result_;
  }

  /* ********************************************************** */
  // SCN | TIMESTAMP
  static boolean scn_timestamp(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "scn_timestamp")) return false;
    // The nextTokenIs check with an empty frame name passes only for SCN or TIMESTAMP, so other
    // input returns false before a marker is opened.
    if (!nextTokenIs(builder, "", ORA_SCN, ORA_TIMESTAMP)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_SCN);
    if (!result_) result_ = consumeToken(builder, ORA_TIMESTAMP);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // SET set_statement_tail
  public static boolean set_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement")) return false;
    if (!nextTokenIs(builder, ORA_SET)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    // Pinned on SET. The tail is not wrapped in report_error_, so a bad tail just makes the result
    // false under the kept ORA_SET_STATEMENT node.
    result_ = consumeToken(builder, ORA_SET);
    pinned_ = result_; // pin = 1
    result_ = result_ && set_statement_tail(builder, level + 1);
    exit_section_(builder, level, marker_, ORA_SET_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (CONSTRAINTS | CONSTRAINT) (ALL | sql_constraint_reference (COMMA sql_constraint_reference)*) (IMMEDIATE | DEFERRED)
  //                 | ROLE set_statement_tail_1_1
  //                 | set_statement_tail_2
  static boolean set_statement_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // The CONSTRAINT(S), ROLE and TRANSACTION forms start with different keywords. Each is pinned
    // on its keyword, so whichever one matches first ends the search.
    result_ = set_statement_tail_0(builder, level + 1);
    if (!result_) result_ = set_statement_tail_1(builder, level + 1);
    if (!result_) result_ = set_statement_tail_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (CONSTRAINTS | CONSTRAINT) (ALL | sql_constraint_reference (COMMA sql_constraint_reference)*) (IMMEDIATE | DEFERRED)
  private static boolean set_statement_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    // Example: SET CONSTRAINTS ALL DEFERRED takes CONSTRAINTS, then ALL, then DEFERRED.
    result_ = set_statement_tail_0_0(builder, level + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder, set_statement_tail_0_1(builder, level + 1));
    // A missing IMMEDIATE or DEFERRED makes the result false, but the pin keeps the parsed part
    // and returns true.
    result_ = pinned_ && set_statement_tail_0_2(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // CONSTRAINTS | CONSTRAINT
  private static boolean set_statement_tail_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // CONSTRAINTS is tried before CONSTRAINT; both are single tokens, so either spelling is
    // accepted.
    result_ = consumeToken(builder, ORA_CONSTRAINTS);
    if (!result_) result_ = consumeToken(builder, ORA_CONSTRAINT);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // ALL
  //                 | sql_constraint_reference (COMMA sql_constraint_reference)*
  private static boolean set_statement_tail_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // ALL is a single token tried first; otherwise a list of constraint references.
    result_ = consumeToken(builder, ORA_ALL);
    if (!result_) result_ = set_statement_tail_0_1_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // sql_constraint_reference (COMMA sql_constraint_reference)*
  private static boolean set_statement_tail_0_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_0_1_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    // Pinned on the first constraint reference, so a list whose later part fails still returns
    // true.
    result_ = parseReference(builder, level + 1, SQL_CONSTRAINT_REFERENCE);
    pinned_ = result_; // pin = 1
    result_ = result_ && set_statement_tail_0_1_1_1(builder, level + 1);
    exit_section_(builder, level, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (COMMA sql_constraint_reference)*
  private static boolean set_statement_tail_0_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_0_1_1_1")) return false;
    int pos_;
    while (true) {
      // The position is read at the top of each pass for the progress guard.
      pos_ = current_position_(builder);
      if (!set_statement_tail_0_1_1_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "set_statement_tail_0_1_1_1", pos_)) break;
    }
    return true;
  }

  // COMMA sql_constraint_reference
  private static boolean set_statement_tail_0_1_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_0_1_1_1_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    result_ = consumeToken(builder, ORA_COMMA);
    // Pinned on the comma. A comma followed by no constraint reference still returns true, so the
    // loop keeps the comma; the next pass then fails for lack of a comma and ends the loop.
    pinned_ = result_; // pin = 1
    result_ = result_ && parseReference(builder, level + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(builder, level, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // IMMEDIATE | DEFERRED
  private static boolean set_statement_tail_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_0_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // IMMEDIATE is tried before DEFERRED; both are single tokens.
    result_ = consumeToken(builder, ORA_IMMEDIATE);
    if (!result_) result_ = consumeToken(builder, ORA_DEFERRED);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // ROLE set_statement_tail_1_1
  private static boolean set_statement_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    // Pinned on ROLE. A missing or bad role specification makes the result false but keeps ROLE.
    result_ = consumeToken(builder, ORA_ROLE);
    pinned_ = result_; // pin = 1
    result_ = result_ && set_statement_tail_1_1(builder, level + 1);
    exit_section_(builder, level, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ALL (EXCEPT sql_role_reference (COMMA sql_role_reference)*)? | NONE | set_statement_tail_1_1_2
  private static boolean set_statement_tail_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_1_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    // ALL is tried first, NONE second, and a role list last. Example: SET ROLE r1 IDENTIFIED BY
    // pw, r2 reaches set_statement_tail_1_1_2.
    result_ = set_statement_tail_1_1_0(builder, level + 1);
    if (!result_) result_ = consumeToken(builder, ORA_NONE);
    if (!result_) result_ = set_statement_tail_1_1_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // ALL (EXCEPT sql_role_reference (COMMA sql_role_reference)*)?
  private static boolean set_statement_tail_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_1_1_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    // Pinned on ALL. The EXCEPT part after it is optional, so SET ROLE ALL alone is complete.
    result_ = consumeToken(builder, ORA_ALL);
    pinned_ = result_; // pin = 1
    result_ = result_ && set_statement_tail_1_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (EXCEPT sql_role_reference (COMMA sql_role_reference)*)?
  private static boolean set_statement_tail_1_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_1_1_0_1")) return false;
    // The EXCEPT part is optional; its result is ignored.
    set_statement_tail_1_1_0_1_0(builder, level + 1);
    return true;
  }

  // EXCEPT sql_role_reference (COMMA sql_role_reference)*
  private static boolean set_statement_tail_1_1_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_1_1_0_1_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    // Pinned on EXCEPT. At least one role reference should follow, and more may follow after
    // commas; a missing first role is reported.
    result_ = consumeToken(builder, ORA_EXCEPT);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder, parseReference(builder, level + 1, SQL_ROLE_REFERENCE));
    result_ = pinned_ && set_statement_tail_1_1_0_1_0_2(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (COMMA sql_role_reference)*
  private static boolean set_statement_tail_1_1_0_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_1_1_0_1_0_2")) return false;
    int pos_;
    while (true) {
      // The position is read at the top of each pass for the progress guard.
      pos_ = current_position_(builder);
      if (!set_statement_tail_1_1_0_1_0_2_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "set_statement_tail_1_1_0_1_0_2", pos_)) break;
    }
    return true;
  }

  // COMMA sql_role_reference
  private static boolean set_statement_tail_1_1_0_1_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_1_1_0_1_0_2_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    result_ = consumeToken(builder, ORA_COMMA);
    // Pinned on the comma, like the constraint list, so a dangling comma is kept with an error.
    pinned_ = result_; // pin = 1
    result_ = result_ && parseReference(builder, level + 1, SQL_ROLE_REFERENCE);
    exit_section_(builder, level, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }
  // SQL_ROLE identified_by_clause? (',' SQL_ROLE identified_by_clause?)*
  private static boolean set_statement_tail_1_1_2(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_1_1_2"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    // Pinned on the first role reference. The two following parts are optional and return true
    // unless the recursion guard trips, so once a role reference matches this returns true.
    r=parseReference(b,l+1,SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    p=r;
    r=p&&report_error_(b,set_statement_tail_1_1_2_1(b,l+1));
    r=p&&set_statement_tail_1_1_2_2(b,l+1)&&r;
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // identified_by_clause ?
  private static boolean set_statement_tail_1_1_2_1(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_1_1_2_1"))return false;
    // The IDENTIFIED BY part is optional; its result is ignored.
    identified_by_clause(b,l+1);
    return true;
  }


  // (',' SQL_ROLE identified_by_clause?)*
  private static boolean set_statement_tail_1_1_2_2(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_1_1_2_2"))return false;
    while (true){
      // The position is read at the top of each pass for the progress guard.
      int c=current_position_(b);
      if (!set_statement_tail_1_1_2_2_0(b,l+1))break;
      if (!empty_element_parsed_guard_(b,"set_statement_tail_1_1_2_2",c))break;
    }
    return true;
  }


  // ',' SQL_ROLE identified_by_clause?
  private static boolean set_statement_tail_1_1_2_2_0(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_1_1_2_2_0"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    r=consumeToken(b,ORA_COMMA);
    // Pinned on the comma. A missing role after it is reported, and the optional password part is
    // still tried.
    p=r;
    r=r&&report_error_(b,parseReference(b,l+1,SqlCompositeElementTypes.SQL_ROLE_REFERENCE));
    r=p&&set_statement_tail_1_1_2_2_0_2(b,l+1)&&r;
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // identified_by_clause ?
  private static boolean set_statement_tail_1_1_2_2_0_2(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_1_1_2_2_0_2"))return false;
    // The password part for later roles is optional, as for the first role.
    identified_by_clause(b,l+1);
    return true;
  }


  // ORA_TRANSACTION (transaction_option [ORA_NAME STRING]
  // 	| ORA_NAME STRING)
  private static boolean set_statement_tail_2(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    // Pinned on TRANSACTION. A bad option or name part makes the result false under the kept
    // marker.
    r=consumeToken(b,ORA_TRANSACTION);
    p=r;
    r=r&&set_statement_tail_2_1(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // transaction_option [ORA_NAME STRING]
  // 	| ORA_NAME STRING
  private static boolean set_statement_tail_2_1(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // The option-first branch is tried before the NAME-only branch. Example: SET TRANSACTION NAME
    // 'n' fails set_statement_tail_2_1_0_0 at all three option keywords, rewinds, and matches
    // set_statement_tail_2_1_1.
    r=set_statement_tail_2_1_0(b,l+1);
    if(!r) r=set_statement_tail_2_1_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }


  // transaction_option [ORA_NAME STRING]
  private static boolean set_statement_tail_2_1_0(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    r=set_statement_tail_2_1_0_0(b,l+1);
    // Pinned after an option matches. The name part is optional, so this returns true once any
    // option is read.
    p=r;
    r=p&&set_statement_tail_2_1_0_1(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // ORA_READ (ONLY | WRITE)
  // 	| ORA_ISOLATION ORA_LEVEL (SERIALIZABLE | ORA_READ COMMITTED)
  // 	| ORA_USE ORA_ROLLBACK ORA_SEGMENT ROLLBACK_SEGMENT
  private static boolean set_statement_tail_2_1_0_0(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // The three options start with distinct keywords: READ, ISOLATION and USE.
    r=set_statement_tail_2_1_0_0_0(b,l+1);
    if(!r) r=set_statement_tail_2_1_0_0_1(b,l+1);
    if(!r) r=set_statement_tail_2_1_0_0_2(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }


  // ORA_READ (ONLY | WRITE)
  private static boolean set_statement_tail_2_1_0_0_0(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_0_0"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    r=consumeToken(b,ORA_READ);
    // Pinned on READ. It must be followed by ONLY or WRITE, and a missing one is kept under the
    // pin.
    p=r;
    r=r&&set_statement_tail_2_1_0_0_0_1(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // ONLY
  // 	| WRITE
  private static boolean set_statement_tail_2_1_0_0_0_1(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_0_0_1"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // ONLY is tried before WRITE; both are single tokens.
    r=consumeToken(b,ORA_ONLY);
    if(!r) r=consumeToken(b,ORA_WRITE);
    exit_section_(b,m,null,r);
    return r;
  }


  // ORA_ISOLATION ORA_LEVEL (SERIALIZABLE | ORA_READ COMMITTED)
  private static boolean set_statement_tail_2_1_0_0_1(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_0_1"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    // Pin 1 over ISOLATION LEVEL means ISOLATION alone pins, and a missing LEVEL is reported
    // rather than rewound.
    r=consumeTokens(b,1,ORA_ISOLATION,ORA_LEVEL);
    p=r;
    r=r&&set_statement_tail_2_1_0_0_1_2(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // SERIALIZABLE
  // 	| ORA_READ COMMITTED
  private static boolean set_statement_tail_2_1_0_0_1_2(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_0_1_2"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_SERIALIZABLE);
    // SERIALIZABLE as a single token, or READ COMMITTED through parseTokens with pin 1. READ alone
    // is enough for true, with a missing COMMITTED reported as an error.
    if(!r) r=parseTokens(b,1,ORA_READ,ORA_COMMITTED);
    exit_section_(b,m,null,r);
    return r;
  }


  // ORA_USE ORA_ROLLBACK ORA_SEGMENT ROLLBACK_SEGMENT
  private static boolean set_statement_tail_2_1_0_0_2(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_0_2"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    // USE pins (pin 1 over three tokens). ROLLBACK and SEGMENT are reported if absent, and the
    // segment reference type comes from OracleElementTypes.Extra.
    r=consumeTokens(b,1,ORA_USE,ORA_ROLLBACK,ORA_SEGMENT);
    p=r;
    r=r&&parseReference(b,l+1,OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // [ORA_NAME STRING]
  private static boolean set_statement_tail_2_1_0_1(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_1"))return false;
    // The NAME part is optional; its result is ignored.
    set_statement_tail_2_1_0_1_0(b,l+1);
    return true;
  }


  // ORA_NAME STRING
  private static boolean set_statement_tail_2_1_0_1_0(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_1_0"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    r=consumeToken(b,ORA_NAME);
    // Pinned on NAME. A missing string is kept as an error under the pin.
    p=r;
    r=r&&parseString(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // ORA_NAME STRING
  private static boolean set_statement_tail_2_1_1(PsiBuilder b,int l){
    // Same body as set_statement_tail_2_1_0_1_0, used here as the whole second branch of the
    // transaction tail.
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_1"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    r=consumeToken(b,ORA_NAME);
    p=r;
    r=r&&parseString(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  /* ********************************************************** */
  // [ORA_SIZE NUMBER]
  static boolean size_number_opt(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"size_number_opt"))return false;
    // The size is optional; the inner result is discarded, so this returns true unless the
    // recursion guard trips.
    size_number_opt_0(b,l+1);
    return true;
  }


  // ORA_SIZE NUMBER
  private static boolean size_number_opt_0(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"size_number_opt_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // SIZE and a number together, such as SIZE 254. SIZE without a number rewinds, leaving SIZE
    // unconsumed.
    r=consumeToken(b,ORA_SIZE);
    r=r&&parseNumber(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }


  /* ********************************************************** */
  // ORA_ALTER
  // 		| ORA_AUDIT
  // 		| ORA_COMMENT
  // 		| ORA_DELETE
  // 		| ORA_FLASHBACK
  // 		| ORA_GRANT
  // 		| ORA_INDEX
  // 		| ORA_INSERT
  // 		| ORA_LOCK
  // 		| ORA_RENAME
  // 		| ORA_SELECT
  // 		| ORA_UPDATE
  // 		| ORA_EXECUTE
  // 		| ORA_READ
  static boolean sql_operation(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"sql_operation"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // Fourteen single-token alternatives. Each consumeToken either takes one token or none, so a
    // failed attempt leaves the builder where it was, and the order does not change which token
    // matches.
    r=consumeToken(b,ORA_ALTER);
    if(!r) r=consumeToken(b,ORA_AUDIT);
    if(!r) r=consumeToken(b,ORA_COMMENT);
    if(!r) r=consumeToken(b,ORA_DELETE);
    if(!r) r=consumeToken(b,ORA_FLASHBACK);
    if(!r) r=consumeToken(b,ORA_GRANT);
    if(!r) r=consumeToken(b,ORA_INDEX);
    if(!r) r=consumeToken(b,ORA_INSERT);
    if(!r) r=consumeToken(b,ORA_LOCK);
    if(!r) r=consumeToken(b,ORA_RENAME);
    if(!r) r=consumeToken(b,ORA_SELECT);
    if(!r) r=consumeToken(b,ORA_UPDATE);
    if(!r) r=consumeToken(b,ORA_EXECUTE);
    if(!r) r=consumeToken(b,ORA_READ);
    exit_section_(b,m,null,r);
    return r;
  }


  /* ********************************************************** */
  // (ORA_ALTER ORA_SYSTEM)
  // 	| ORA_CLUSTER
  // 	| ORA_CONTEXT
  // 	| (ORA_DATABASE ORA_LINK)
  // 	| ORA_DIMENSION
  // 	| ORA_DIRECTORY
  // 	| ORA_INDEX
  // 	| (ORA_MATERIALIZED ORA_VIEW)
  // 	| (ORA_NOT ORA_EXISTS)
  // 	| ORA_OUTLINE
  // 	| ORA_PROCEDURE
  // 	| ORA_PROFILE
  // 	| (ORA_PUBLIC ORA_DATABASE ORA_LINK)
  // 	| (ORA_PUBLIC ORA_SYNONYM)
  // 	| ORA_ROLE
  // 	| (ORA_ROLLBACK ORA_SEGMENT)
  // 	| ORA_SEQUENCE
  // 	| ORA_SESSION
  // 	| ORA_SYNONYM
  // 	| (ORA_SYSTEM ORA_AUDIT)
  // 	| (ORA_SYSTEM ORA_GRANT)
  // 	| ORA_TABLESPACE
  // 	| ORA_TABLE
  // 	| ORA_TRIGGER
  // 	| ORA_TYPE
  // 	| ORA_USER
  // 	| ORA_VIEW
  // 	| (ORA_ALTER ORA_SEQUENCE)
  // 	| (ORA_ALTER ORA_TABLE)
  // 	| (ORA_COMMENT ORA_TABLE)
  // 	| (ORA_DELETE ORA_TABLE)
  // 	| (ORA_EXECUTE ORA_PROCEDURE)
  // 	| (ORA_GRANT ORA_DIRECTORY)
  // 	| (ORA_GRANT ORA_PROCEDURE)
  // 	| (ORA_GRANT ORA_SEQUENCE)
  // 	| (ORA_GRANT ORA_TABLE)
  // 	| (ORA_GRANT ORA_TYPE)
  // 	| (ORA_INSERT ORA_TABLE)
  // 	| (ORA_LOCK ORA_TABLE)
  // 	| (ORA_SELECT ORA_SEQUENCE)
  // 	| (ORA_SELECT ORA_TABLE)
  // 	| (ORA_UPDATE ORA_TABLE)
  static boolean sql_statement_shortcut(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"sql_statement_shortcut"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // Multiword entries go through parseTokens with pin 0, which restores the position when the
    // sequence breaks, so entries sharing a first word can be tried one after another. Example:
    // ALTER TABLE fails ALTER SYSTEM, is restored, and later matches the ALTER TABLE entry.
    r=parseTokens(b,0,ORA_ALTER,ORA_SYSTEM);
    if(!r) r=consumeToken(b,ORA_CLUSTER);
    if(!r) r=consumeToken(b,ORA_CONTEXT);
    if(!r) r=parseTokens(b,0,ORA_DATABASE,ORA_LINK);
    if(!r) r=consumeToken(b,ORA_DIMENSION);
    if(!r) r=consumeToken(b,ORA_DIRECTORY);
    if(!r) r=consumeToken(b,ORA_INDEX);
    if(!r) r=parseTokens(b,0,ORA_MATERIALIZED,ORA_VIEW);
    if(!r) r=parseTokens(b,0,ORA_NOT,ORA_EXISTS);
    if(!r) r=consumeToken(b,ORA_OUTLINE);
    if(!r) r=consumeToken(b,ORA_PROCEDURE);
    if(!r) r=consumeToken(b,ORA_PROFILE);
    // PUBLIC DATABASE LINK and PUBLIC SYNONYM share PUBLIC. If the first fails it is restored in
    // full, so the second starts again at PUBLIC.
    if(!r) r=parseTokens(b,0,ORA_PUBLIC,ORA_DATABASE,ORA_LINK);
    if(!r) r=parseTokens(b,0,ORA_PUBLIC,ORA_SYNONYM);
    if(!r) r=consumeToken(b,ORA_ROLE);
    if(!r) r=parseTokens(b,0,ORA_ROLLBACK,ORA_SEGMENT);
    if(!r) r=consumeToken(b,ORA_SEQUENCE);
    if(!r) r=consumeToken(b,ORA_SESSION);
    if(!r) r=consumeToken(b,ORA_SYNONYM);
    if(!r) r=parseTokens(b,0,ORA_SYSTEM,ORA_AUDIT);
    if(!r) r=parseTokens(b,0,ORA_SYSTEM,ORA_GRANT);
    if(!r) r=consumeToken(b,ORA_TABLESPACE);
    if(!r) r=consumeToken(b,ORA_TABLE);
    if(!r) r=consumeToken(b,ORA_TRIGGER);
    if(!r) r=consumeToken(b,ORA_TYPE);
    if(!r) r=consumeToken(b,ORA_USER);
    if(!r) r=consumeToken(b,ORA_VIEW);
    if(!r) r=parseTokens(b,0,ORA_ALTER,ORA_SEQUENCE);
    if(!r) r=parseTokens(b,0,ORA_ALTER,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_COMMENT,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_DELETE,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_EXECUTE,ORA_PROCEDURE);
    if(!r) r=parseTokens(b,0,ORA_GRANT,ORA_DIRECTORY);
    if(!r) r=parseTokens(b,0,ORA_GRANT,ORA_PROCEDURE);
    if(!r) r=parseTokens(b,0,ORA_GRANT,ORA_SEQUENCE);
    if(!r) r=parseTokens(b,0,ORA_GRANT,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_GRANT,ORA_TYPE);
    if(!r) r=parseTokens(b,0,ORA_INSERT,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_LOCK,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_SELECT,ORA_SEQUENCE);
    if(!r) r=parseTokens(b,0,ORA_SELECT,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_UPDATE,ORA_TABLE);
    // Closed without a node type; a failure rewinds to the shortcut's start.
    exit_section_(b,m,null,r);
    return r;
  }


  // Tries each Oracle system privilege and predefined role keyword sequence in turn;
  // the first sequence that matches at the current position wins.
  static boolean system_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_privilege")) return false;
    // The frame name "<privilege>" labels expected-element messages. The frame is closed unpinned
    // at the end, so a failed privilege leaves no trace.
    Marker m = enter_section_(b, l, 0, "<privilege>");
    boolean r;
    // The first match wins, so a longer sequence must precede any entry that is its own prefix.
    // Example: CREATE CUBE BUILD PROCESS is tried before CREATE CUBE. In the reverse order, CREATE
    // CUBE would match and leave BUILD PROCESS unconsumed.
    r = consumeToken(b, OraTypes.ORA_ADVISOR);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ADMINISTER, OraTypes.ORA_SQL, OraTypes.ORA_TUNING, OraTypes.ORA_SET);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ADMINISTER, OraTypes.ORA_ANY, OraTypes.ORA_SQL, OraTypes.ORA_TUNING, OraTypes.ORA_SET);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_SQL, OraTypes.ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_SQL, OraTypes.ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_SQL, OraTypes.ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_CLUSTER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_CLUSTER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_CLUSTER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_CONTEXT);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_CONTEXT);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_DATABASE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_SYSTEM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_AUDIT, OraTypes.ORA_SYSTEM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_DATABASE, OraTypes.ORA_LINK);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_PUBLIC, OraTypes.ORA_DATABASE, OraTypes.ORA_LINK);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_PUBLIC, OraTypes.ORA_DATABASE, OraTypes.ORA_LINK);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DEBUG, OraTypes.ORA_CONNECT, OraTypes.ORA_SESSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DEBUG, OraTypes.ORA_ANY, OraTypes.ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ANALYZE, OraTypes.ORA_ANY, OraTypes.ORA_DICTIONARY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_DIRECTORY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_DIRECTORY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_FLASHBACK, OraTypes.ORA_ARCHIVE, OraTypes.ORA_ADMINISTER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_INDEXTYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_INDEXTYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_INDEXTYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_INDEXTYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXECUTE, OraTypes.ORA_ANY, OraTypes.ORA_INDEXTYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_INDEX);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_INDEX);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_INDEX);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_JOB);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_JOB);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_EXTERNAL, OraTypes.ORA_JOB);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXECUTE, OraTypes.ORA_ANY, OraTypes.ORA_PROGRAM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXECUTE, OraTypes.ORA_ANY, OraTypes.ORA_CLASS);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_MANAGE, OraTypes.ORA_SCHEDULER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_LIBRARY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_LIBRARY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_LIBRARY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_QUERY, OraTypes.ORA_REWRITE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_GLOBAL, OraTypes.ORA_QUERY, OraTypes.ORA_REWRITE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ON, OraTypes.ORA_COMMIT, OraTypes.ORA_REFRESH);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_COMMENT, OraTypes.ORA_ANY, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_MEASURE, OraTypes.ORA_FOLDER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_MEASURE, OraTypes.ORA_FOLDER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DELETE, OraTypes.ORA_ANY, OraTypes.ORA_MEASURE, OraTypes.ORA_FOLDER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_MEASURE, OraTypes.ORA_FOLDER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_INSERT, OraTypes.ORA_ANY, OraTypes.ORA_MEASURE, OraTypes.ORA_FOLDER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DELETE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_INSERT, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UPDATE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_CUBE, OraTypes.ORA_BUILD, OraTypes.ORA_PROCESS);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_CUBE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_BUILD, OraTypes.ORA_PROCESS);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_BUILD, OraTypes.ORA_PROCESS);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UPDATE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_BUILD, OraTypes.ORA_PROCESS);
    // CREATE ANY CUBE follows CREATE ANY CUBE DIMENSION and CREATE ANY CUBE BUILD PROCESS above,
    // so those longer forms are matched first.
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_CUBE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_CUBE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_CUBE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UPDATE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_OPERATOR);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_OPERATOR);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_OPERATOR);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_OPERATOR);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXECUTE, OraTypes.ORA_ANY, OraTypes.ORA_OPERATOR);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_OUTLINE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_OUTLINE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_OUTLINE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXECUTE, OraTypes.ORA_ANY, OraTypes.ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ROLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_ROLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_ROLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_GRANT, OraTypes.ORA_ANY, OraTypes.ORA_ROLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ROLLBACK, OraTypes.ORA_SEGMENT);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ROLLBACK, OraTypes.ORA_SEGMENT);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ROLLBACK, OraTypes.ORA_SEGMENT);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SESSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_RESOURCE, OraTypes.ORA_COST);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_SESSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_RESTRICTED, OraTypes.ORA_SESSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_PUBLIC, OraTypes.ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_PUBLIC, OraTypes.ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_BACKUP, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DELETE, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_INSERT, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_LOCK, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UPDATE, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_TABLESPACE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_TABLESPACE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_TABLESPACE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_MANAGE, OraTypes.ORA_TABLESPACE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UNLIMITED, OraTypes.ORA_TABLESPACE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_TRIGGER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_TRIGGER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_TRIGGER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_TRIGGER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ADMINISTER, OraTypes.ORA_DATABASE, OraTypes.ORA_TRIGGER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_TYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_TYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_TYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_TYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXECUTE, OraTypes.ORA_ANY, OraTypes.ORA_TYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UNDER, OraTypes.ORA_ANY, OraTypes.ORA_TYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_USER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_USER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_USER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UNDER, OraTypes.ORA_ANY, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_FLASHBACK, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    // The bare FLASHBACK entry follows FLASHBACK ANY TABLE and FLASHBACK ARCHIVE ADMINISTER for
    // the same prefix reason.
    if (!r) r = consumeToken(b, OraTypes.ORA_FLASHBACK);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_MERGE, OraTypes.ORA_ANY, OraTypes.ORA_VIEW);
    // ANALYZE ANY comes after ANALYZE ANY DICTIONARY above, so the longer form is matched first.
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ANALYZE, OraTypes.ORA_ANY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_AUDIT, OraTypes.ORA_ANY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_BECOME, OraTypes.ORA_USER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CHANGE, OraTypes.ORA_NOTIFICATION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_COMMENT, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXEMPT, OraTypes.ORA_ACCESS, OraTypes.ORA_POLICY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_FORCE, OraTypes.ORA_ANY, OraTypes.ORA_TRANSACTION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_FORCE, OraTypes.ORA_TRANSACTION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_GRANT, OraTypes.ORA_ANY, OraTypes.ORA_OBJECT, OraTypes.ORA_PRIVILEGE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_GRANT, OraTypes.ORA_ANY, OraTypes.ORA_PRIVILEGE);
    if (!r) r = consumeToken(b, OraTypes.ORA_RESUMABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_DICTIONARY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_TRANSACTION);
    // The remaining entries are single tokens, each consumed alone or not at all.
    if (!r) r = consumeToken(b, OraTypes.ORA_SYSDBA);
    if (!r) r = consumeToken(b, OraTypes.ORA_SYSOPER);
    if (!r) r = consumeToken(b, OraTypes.ORA_CONNECT);
    if (!r) r = consumeToken(b, OraTypes.ORA_RESOURCE);
    if (!r) r = consumeToken(b, OraTypes.ORA_DBA);
    if (!r) r = consumeToken(b, OraTypes.ORA_DELETE_CATALOG_ROLE);
    if (!r) r = consumeToken(b, OraTypes.ORA_EXECUTE_CATALOG_ROLE);
    if (!r) r = consumeToken(b, OraTypes.ORA_SELECT_CATALOG_ROLE);
    if (!r) r = consumeToken(b, OraTypes.ORA_EXP_FULL_DATABASE);
    if (!r) r = consumeToken(b, OraTypes.ORA_IMP_FULL_DATABASE);
    if (!r) r = consumeToken(b, OraTypes.ORA_AQ_USER_ROLE);
    if (!r) r = consumeToken(b, OraTypes.ORA_AQ_ADMINISTRATOR_ROLE);
    if (!r) r = consumeToken(b, OraTypes.ORA_SNMPAGENT);
    if (!r) r = consumeToken(b, OraTypes.ORA_RECOVERY_CATALOG_OWNER);
    // Closed with no node type and pinned false: a failed privilege rewinds to where it began, and
    // the caller may try another alternative.
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // 'USING' ( 'NULL' | type_name )
  static boolean using_statistics_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_statistics_type")) return false;
    // USING is checked before a marker is opened, so column_association and function_association_1
    // pay one token test when it is absent.
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    // USING must be followed by NULL or a type reference; otherwise the section rewinds USING.
    r = r && using_statistics_type_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( 'NULL' | type_name )
  private static boolean using_statistics_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_statistics_type_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NULL is a single token tried first; otherwise the input is parsed as a type reference.
    r = consumeToken(b, ORA_NULL);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'VALIDATE' ( 'REF' 'UPDATE' ( 'SET' 'DANGLING' 'TO' 'NULL' )? | 'STRUCTURE' ( 'CASCADE' ( 'FAST' | 'COMPLETE' ) )? ( 'INTO' table_name )? ( 'OFFLINE' | 'ONLINE' ) )
  static boolean validation_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses")) return false;
    // Unpinned: VALIDATE, then a REF UPDATE form or a STRUCTURE form. A failure anywhere rewinds
    // to before VALIDATE, so analyze_statement_2 can try its other actions.
    if (!nextTokenIs(b, ORA_VALIDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VALIDATE);
    r = r && validation_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'REF' 'UPDATE' ( 'SET' 'DANGLING' 'TO' 'NULL' )? | 'STRUCTURE' ( 'CASCADE' ( 'FAST' | 'COMPLETE' ) )? ( 'INTO' table_name )? ( 'OFFLINE' | 'ONLINE' )
  private static boolean validation_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REF UPDATE is tried before STRUCTURE; their first keywords differ.
    r = validation_clauses_1_0(b, l + 1);
    if (!r) r = validation_clauses_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'REF' 'UPDATE' ( 'SET' 'DANGLING' 'TO' 'NULL' )?
  private static boolean validation_clauses_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REF UPDATE is a pin-0 pair. Example: VALIDATE REF UPDATE SET DANGLING TO NULL.
    r = consumeTokens(b, 0, ORA_REF, ORA_UPDATE);
    r = r && validation_clauses_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( 'SET' 'DANGLING' 'TO' 'NULL' )?
  private static boolean validation_clauses_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_0_2")) return false;
    // parseTokens restores the builder unless all four of SET DANGLING TO NULL follow. A partial
    // tail is left unconsumed and the call still returns true.
    parseTokens(b, 0, ORA_SET, ORA_DANGLING, ORA_TO, ORA_NULL);
    return true;
  }

  // 'STRUCTURE' ( 'CASCADE' ( 'FAST' | 'COMPLETE' ) )? ( 'INTO' table_name )? ( 'OFFLINE' | 'ONLINE' )
  private static boolean validation_clauses_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // STRUCTURE, two optional parts, then a required OFFLINE or ONLINE. Example: VALIDATE
    // STRUCTURE CASCADE FAST INTO t ONLINE uses every part, while VALIDATE STRUCTURE alone fails
    // for lack of OFFLINE or ONLINE.
    r = consumeToken(b, ORA_STRUCTURE);
    r = r && validation_clauses_1_1_1(b, l + 1);
    r = r && validation_clauses_1_1_2(b, l + 1);
    r = r && validation_clauses_1_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( 'CASCADE' ( 'FAST' | 'COMPLETE' ) )?
  private static boolean validation_clauses_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_1")) return false;
    // The CASCADE part is optional; its result is ignored.
    validation_clauses_1_1_1_0(b, l + 1);
    return true;
  }

  // 'CASCADE' ( 'FAST' | 'COMPLETE' )
  private static boolean validation_clauses_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CASCADE must be followed by FAST or COMPLETE, or the section rewinds CASCADE.
    r = consumeToken(b, ORA_CASCADE);
    r = r && validation_clauses_1_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FAST' | 'COMPLETE'
  private static boolean validation_clauses_1_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FAST is tried before COMPLETE; both are single tokens.
    r = consumeToken(b, ORA_FAST);
    if (!r) r = consumeToken(b, ORA_COMPLETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( 'INTO' table_name )?
  private static boolean validation_clauses_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_2")) return false;
    // The INTO part is optional; its result is ignored.
    validation_clauses_1_1_2_0(b, l + 1);
    return true;
  }

  // 'INTO' table_name
  private static boolean validation_clauses_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INTO must be followed by a table reference, or the section rewinds INTO and the next step
    // sees it.
    r = consumeToken(b, ORA_INTO);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'OFFLINE' | 'ONLINE'
  private static boolean validation_clauses_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OFFLINE is tried before ONLINE. One of them is required, and its absence fails the STRUCTURE
    // form.
    r = consumeToken(b, ORA_OFFLINE);
    if (!r) r = consumeToken(b, ORA_ONLINE);
    exit_section_(b, m, null, r);
    return r;
  }
}
