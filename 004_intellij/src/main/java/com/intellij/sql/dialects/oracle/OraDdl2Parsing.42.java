package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Recursive-descent rules for Oracle DDL. The comment above each method gives the grammar fragment
 * it matches. Every call passes level_ + 1 so that recursion_guard_ can track nesting depth.
 */
public class OraDdl2Parsing {

  // dependent_tables_clause?
  private static boolean split_table_subpartition_tail_2(PsiBuilder builder_, int level_) {
    // Returns false when nesting is too deep, so the optional part below is neither parsed nor
    // reported as matched.
    if (!recursion_guard_(builder_, level_, "split_table_subpartition_tail_2")) return false;
    dependent_tables_clause(builder_, level_ + 1);
    // Optional part: the result of the inner rule is ignored, and an absent clause still counts as
    // a match.
    return true;
  }

  // update_index_clauses?
  private static boolean split_table_subpartition_tail_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "split_table_subpartition_tail_3")) return false;
    update_index_clauses(builder_, level_ + 1);
    return true;
  }

  // parallel_clause?
  private static boolean split_table_subpartition_tail_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "split_table_subpartition_tail_4")) return false;
    OraDdlParsing.parallel_clause(builder_, level_ + 1);
    return true;
  }

  // (activate_standby_db_clause | maximize_standby_db_clause | register_logfile_clause
  //   | commit_switchover_clause | start_standby_clause | stop_standby_clause | convert_database_clause) parallel_clause?
  static boolean standby_database_clauses(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standby_database_clauses")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = standby_database_clauses_0(builder_, level_ + 1);
    result_ = result_ && standby_database_clauses_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // activate_standby_db_clause | maximize_standby_db_clause | register_logfile_clause
  //   | commit_switchover_clause | start_standby_clause | stop_standby_clause | convert_database_clause
  private static boolean standby_database_clauses_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standby_database_clauses_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Alternatives that pin return true once their leading keyword matches, so later alternatives
    // are not tried for that input.
    result_ = activate_standby_db_clause(builder_, level_ + 1);
    if (!result_) result_ = maximize_standby_db_clause(builder_, level_ + 1);
    if (!result_) result_ = register_logfile_clause(builder_, level_ + 1);
    if (!result_) result_ = commit_switchover_clause(builder_, level_ + 1);
    if (!result_) result_ = start_standby_clause(builder_, level_ + 1);
    if (!result_) result_ = stop_standby_clause(builder_, level_ + 1);
    if (!result_) result_ = convert_database_clause(builder_, level_ + 1);
    // First match wins, in the listed order. A failed alternative is rolled back to the start of
    // the section before the next one is tried.
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // parallel_clause?
  private static boolean standby_database_clauses_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "standby_database_clauses_1")) return false;
    OraDdlParsing.parallel_clause(builder_, level_ + 1);
    return true;
  }

  // START LOGICAL STANDBY APPLY [IMMEDIATE] [NODELAY]
  //   [NEW PRIMARY database_link | INITIAL [number] | SKIP FAILED TRANSACTION | FINISH]
  static boolean start_standby_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause")) return false;
    // Checks the next token before opening a section, so a mismatch returns without creating a
    // marker.
    if (!nextTokenIs(builder_, ORA_START)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    // All four keywords are required. Pin index 1 means a partial match after START is reported as
    // an error rather than silently rejected.
    result_ = consumeTokens(builder_, 1, ORA_START, ORA_LOGICAL, ORA_STANDBY, ORA_APPLY);
    // Pin on the first element: after START matches, the rule is committed. exit_section_ keeps
    // the partial tree instead of rolling it back.
    pinned_ = result_; // pin = 1
    // IMMEDIATE and NODELAY are each optional and are accepted only in this order.
    result_ = result_ && report_error_(builder_, start_standby_clause_4(builder_, level_ + 1));
    // pinned_ is called first and result_ last, so NODELAY is still parsed after an error in
    // IMMEDIATE. Moving result_ to the front would skip the remaining optional parts once anything
    // fails.
    result_ = pinned_ && report_error_(builder_, start_standby_clause_5(builder_, level_ + 1)) && result_;
    result_ = pinned_ && start_standby_clause_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    // Once START LOGICAL STANDBY APPLY has matched, this returns true even if a later part failed,
    // with the error already reported. standby_database_clauses_0 therefore never tries
    // convert_database_clause after a START prefix.
    return result_ || pinned_;
  }

  // [IMMEDIATE]
  private static boolean start_standby_clause_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_4")) return false;
    consumeToken(builder_, ORA_IMMEDIATE);
    return true;
  }

  // [NODELAY]
  private static boolean start_standby_clause_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_5")) return false;
    consumeToken(builder_, ORA_NODELAY);
    return true;
  }

  // [NEW PRIMARY database_link | INITIAL [number] | SKIP FAILED TRANSACTION | FINISH]
  private static boolean start_standby_clause_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_6")) return false;
    // Any failure inside the bracket is discarded, so the clause may end right after APPLY,
    // IMMEDIATE or NODELAY.
    start_standby_clause_6_0(builder_, level_ + 1);
    return true;
  }

  // NEW PRIMARY database_link | INITIAL [number] | SKIP FAILED TRANSACTION | FINISH
  private static boolean start_standby_clause_6_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_6_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = start_standby_clause_6_0_0(builder_, level_ + 1);
    // At most one of NEW PRIMARY, INITIAL or SKIP FAILED TRANSACTION / FINISH is accepted.
    if (!result_) result_ = start_standby_clause_6_0_1(builder_, level_ + 1);
    if (!result_) result_ = start_standby_clause_6_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NEW PRIMARY database_link
  private static boolean start_standby_clause_6_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_6_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, ORA_NEW, ORA_PRIMARY);
    // Both NEW and PRIMARY are required before the database link reference. Without the link, the
    // whole alternative rolls back.
    result_ = result_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // INITIAL [number]
  private static boolean start_standby_clause_6_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_6_0_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INITIAL);
    // The number is optional, so INITIAL alone is a complete match.
    result_ = result_ && start_standby_clause_6_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [number]
  private static boolean start_standby_clause_6_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_6_0_1_1")) return false;
    parseNumber(builder_, level_ + 1);
    return true;
  }

  // SKIP FAILED TRANSACTION | FINISH
  private static boolean start_standby_clause_6_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "start_standby_clause_6_0_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // SKIP must be followed by FAILED and TRANSACTION, otherwise FINISH is tried next.
    result_ = parseTokens(builder_, 0, ORA_SKIP, ORA_FAILED, ORA_TRANSACTION);
    if (!result_) result_ = consumeToken(builder_, ORA_FINISH);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // MOUNT [(STANDBY | CLONE) DATABASE]
  //   | OPEN [READ (ONLY | WRITE [RESETLOGS | NORESETLOGS] [UPGRADE | DOWNGRADE])]
  static boolean startup_clauses(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses")) return false;
    // Only MOUNT or OPEN can start this rule, and the guard rejects anything else before a section
    // is opened.
    if (!nextTokenIs(builder_, "", ORA_MOUNT, ORA_OPEN)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = startup_clauses_0(builder_, level_ + 1);
    if (!result_) result_ = startup_clauses_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // MOUNT [(STANDBY | CLONE) DATABASE]
  private static boolean startup_clauses_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_MOUNT);
    result_ = result_ && startup_clauses_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [(STANDBY | CLONE) DATABASE]
  private static boolean startup_clauses_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_0_1")) return false;
    startup_clauses_0_1_0(builder_, level_ + 1);
    return true;
  }

  // (STANDBY | CLONE) DATABASE
  private static boolean startup_clauses_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_0_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // STANDBY or CLONE without a following DATABASE rolls back. MOUNT then matches alone, and that
    // keyword stays in the input.
    result_ = startup_clauses_0_1_0_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_DATABASE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // STANDBY | CLONE
  private static boolean startup_clauses_0_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_0_1_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_STANDBY);
    if (!result_) result_ = consumeToken(builder_, ORA_CLONE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // OPEN [READ (ONLY | WRITE [RESETLOGS | NORESETLOGS] [UPGRADE | DOWNGRADE])]
  private static boolean startup_clauses_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_OPEN);
    result_ = result_ && startup_clauses_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [READ (ONLY | WRITE [RESETLOGS | NORESETLOGS] [UPGRADE | DOWNGRADE])]
  private static boolean startup_clauses_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1")) return false;
    startup_clauses_1_1_0(builder_, level_ + 1);
    return true;
  }

  // READ (ONLY | WRITE [RESETLOGS | NORESETLOGS] [UPGRADE | DOWNGRADE])
  private static boolean startup_clauses_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_READ);
    // READ with neither ONLY nor WRITE fails here, and the section rolls back to before READ. OPEN
    // then matches alone, and READ is left unconsumed for the caller.
    result_ = result_ && startup_clauses_1_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ONLY | WRITE [RESETLOGS | NORESETLOGS] [UPGRADE | DOWNGRADE]
  private static boolean startup_clauses_1_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_ONLY);
    // ONLY is tried before WRITE. The keywords differ, so the order does not change which input
    // matches.
    if (!result_) result_ = startup_clauses_1_1_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // WRITE [RESETLOGS | NORESETLOGS] [UPGRADE | DOWNGRADE]
  private static boolean startup_clauses_1_1_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_WRITE);
    // Both trailing brackets are optional. WRITE alone matches, as does WRITE followed by any one
    // choice from each bracket, in this order.
    result_ = result_ && startup_clauses_1_1_0_1_1_1(builder_, level_ + 1);
    result_ = result_ && startup_clauses_1_1_0_1_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [RESETLOGS | NORESETLOGS]
  private static boolean startup_clauses_1_1_0_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0_1_1_1")) return false;
    startup_clauses_1_1_0_1_1_1_0(builder_, level_ + 1);
    return true;
  }

  // RESETLOGS | NORESETLOGS
  private static boolean startup_clauses_1_1_0_1_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0_1_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_RESETLOGS);
    if (!result_) result_ = consumeToken(builder_, ORA_NORESETLOGS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [UPGRADE | DOWNGRADE]
  private static boolean startup_clauses_1_1_0_1_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0_1_1_2")) return false;
    startup_clauses_1_1_0_1_1_2_0(builder_, level_ + 1);
    return true;
  }

  // UPGRADE | DOWNGRADE
  private static boolean startup_clauses_1_1_0_1_1_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "startup_clauses_1_1_0_1_1_2_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_UPGRADE);
    if (!result_) result_ = consumeToken(builder_, ORA_DOWNGRADE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (STOP|ABORT) LOGICAL STANDBY APPLY
  static boolean stop_standby_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "stop_standby_clause")) return false;
    if (!nextTokenIs(builder_, "", ORA_ABORT, ORA_STOP)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = stop_standby_clause_0(builder_, level_ + 1);
    // Committed once STOP or ABORT matches. A missing LOGICAL STANDBY APPLY is reported as an
    // error, and the rule still returns true.
    pinned_ = result_; // pin = 1
    // Any of LOGICAL, STANDBY or APPLY may be missing after the pin. Each missing one becomes an
    // error inside the committed tree.
    result_ = result_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_LOGICAL, ORA_STANDBY, ORA_APPLY));
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // STOP|ABORT
  private static boolean stop_standby_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "stop_standby_clause_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_STOP);
    if (!result_) result_ = consumeToken(builder_, ORA_ABORT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // string_term | number_term
  static boolean string_or_number(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "string_or_number")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // A string literal is tried before a number, and only one of them is consumed.
    result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // string_term | identifier
  static boolean string_or_token(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "string_or_token")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // A string literal is preferred over an identifier when both could match.
    result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = consumeIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FINE | COARSE
  static boolean striping_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "striping_clause")) return false;
    // Only FINE or COARSE is accepted, and both are single tokens, so at most one token is
    // consumed.
    if (!nextTokenIs(builder_, "", ORA_COARSE, ORA_FINE)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_FINE);
    if (!result_) result_ = consumeToken(builder_, ORA_COARSE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SUBPARTITION (FOR value_paren_expression | subpartition_ref)
  static boolean subpartition_extended_name(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_extended_name")) return false;
    if (!nextTokenIs(builder_, ORA_SUBPARTITION)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_SUBPARTITION);
    result_ = result_ && subpartition_extended_name_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FOR value_paren_expression | subpartition_ref
  private static boolean subpartition_extended_name_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_extended_name_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // FOR value_paren_expression is tried first. If FOR is not followed by a parenthesised value,
    // that attempt rolls back and subpartition_ref is tried from the same position.
    result_ = subpartition_extended_name_1_0(builder_, level_ + 1);
    if (!result_) result_ = OraGeneratedParser.subpartition_ref(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FOR value_paren_expression
  private static boolean subpartition_extended_name_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_extended_name_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_FOR);
    result_ = result_ && OraExpressionParsing.value_paren_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SUBPARTITION [!TABLESPACE subpartition_ref]
  static boolean subpartition_name(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_name")) return false;
    if (!nextTokenIs(builder_, ORA_SUBPARTITION)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_SUBPARTITION);
    // Optional name: SUBPARTITION with no following reference is still a match.
    result_ = result_ && subpartition_name_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [!TABLESPACE subpartition_ref]
  private static boolean subpartition_name_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_name_1")) return false;
    subpartition_name_1_0(builder_, level_ + 1);
    return true;
  }

  // !TABLESPACE subpartition_ref
  private static boolean subpartition_name_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_name_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = subpartition_name_1_0_0(builder_, level_ + 1);
    result_ = result_ && OraGeneratedParser.subpartition_ref(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !TABLESPACE
  private static boolean subpartition_name_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "subpartition_name_1_0_0")) return false;
    // This initial value is always overwritten below. The lookahead result comes only from the
    // inverted consumeToken.
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_, level_, _NOT_, null);
    // Negative lookahead. The _NOT_ section restores the position, so TABLESPACE is never consumed
    // here. If TABLESPACE comes next, this fails, the optional bracket is skipped, and
    // SUBPARTITION alone matches, leaving TABLESPACE to the caller.
    result_ = !consumeToken(builder_, ORA_TABLESPACE);
    exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

}
