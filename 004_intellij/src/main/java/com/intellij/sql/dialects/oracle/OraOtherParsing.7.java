package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraOtherParsing {

  /* ********************************************************** */
  // PURGE purge_target_clause
  public static boolean purge_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "purge_statement")) return false;
    // The cheap lookahead check rejects non-PURGE input before any marker is created, so failing
    // alternatives cost no marker allocation.
    if (!nextTokenIs(builder, ORA_PURGE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    result_ = consumeToken(builder, ORA_PURGE);
    // Pinning on PURGE means that once the keyword is consumed, the statement counts as matched
    // even if the target clause fails, so the error is reported inside this statement instead of
    // the caller backtracking to try other statement rules.
    pinned_ = result_; // pin = 1
    result_ = result_ && purge_target_clause(builder, level + 1);
    exit_section_(builder, level, marker_, ORA_PURGE_STATEMENT, result_, pinned_, null);
    // Returns true when pinned even though result_ is false, so callers see success on a
    // half-parsed PURGE and do not rewind past the keyword.
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // TABLE sql_table_reference | INDEX sql_index_reference | RECYCLEBIN | DBA_RECYCLEBIN | TABLESPACE sql_tablespace_reference (USER sql_user_reference)?
  static boolean purge_target_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "purge_target_clause")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    result_ = purge_target_clause_0(builder, level + 1);
    // Alternatives are tried in order and each unpinned branch rewinds on failure, so a bare TABLE
    // or INDEX without a valid reference falls through to the next option and finally fails the
    // whole clause.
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
    result_ = consumeToken(builder, ORA_TABLESPACE);
    result_ = result_ && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    // The USER part is optional and always succeeds, so TABLESPACE followed by a reference is
    // enough to match this branch.
    result_ = result_ && purge_target_clause_4_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (USER sql_user_reference)?
  private static boolean purge_target_clause_4_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "purge_target_clause_4_2")) return false;
    // The result is ignored on purpose because the group is optional; a failed USER branch has
    // already rolled back its own marker.
    purge_target_clause_4_2_0(builder, level + 1);
    return true;
  }

  // USER sql_user_reference
  private static boolean purge_target_clause_4_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "purge_target_clause_4_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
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
    // The pin value 1 means a partial match is kept once RESTORE is seen, so RESTORE without POINT
    // is reported as an error here rather than rejected silently.
    result_ = consumeTokens(builder, 1, ORA_RESTORE, ORA_POINT);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_RESTORE_POINT_REFERENCE);
    // No element type is passed, so the consumed tokens attach to the enclosing node instead of
    // forming a node of their own.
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
    // report_error_ records a failure of the optional WORK part without stopping the parse; since
    // WORK is optional it always succeeds anyway.
    result_ = result_ && report_error_(builder, rollback_statement_1(builder, level + 1));
    // The order pinned_ && ... && result_ makes the trailing clause run whenever ROLLBACK was
    // consumed, even if an earlier part failed, so recovery keeps consuming input; the statement
    // result is still false if any earlier part failed.
    result_ = pinned_ && rollback_statement_2(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, ORA_ROLLBACK_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // WORK?
  private static boolean rollback_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_1")) return false;
    consumeToken(builder, ORA_WORK);
    return true;
  }

  // (TO SAVEPOINT? sql_savepoint_reference | FORCE string)?
  private static boolean rollback_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_2")) return false;
    rollback_statement_2_0(builder, level + 1);
    return true;
  }

  // TO SAVEPOINT? sql_savepoint_reference | FORCE string
  private static boolean rollback_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    result_ = rollback_statement_2_0_0(builder, level + 1);
    // FORCE is only tried after TO fails, and the TO branch rewinds on failure, so the two forms
    // never overlap.
    if (!result_) result_ = rollback_statement_2_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // TO SAVEPOINT? sql_savepoint_reference
  private static boolean rollback_statement_2_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_2_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_TO);
    // SAVEPOINT between TO and the reference is optional, so both "TO sp" and "TO SAVEPOINT sp"
    // are accepted.
    result_ = result_ && rollback_statement_2_0_0_1(builder, level + 1);
    result_ = result_ && parseReference(builder, level + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // SAVEPOINT?
  private static boolean rollback_statement_2_0_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_2_0_0_1")) return false;
    consumeToken(builder, ORA_SAVEPOINT);
    return true;
  }

  // FORCE string
  private static boolean rollback_statement_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_2_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, ORA_FORCE);
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // SAVEPOINT sql_savepoint_reference
  public static boolean savepoint_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "savepoint_statement")) return false;
    // SAVEPOINT is not pinned, so a SAVEPOINT keyword without a valid reference makes the whole
    // statement fail and rewind, leaving the caller free to try other rules.
    if (!nextTokenIs(builder, ORA_SAVEPOINT)) return false;
    boolean result_;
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
    // The empty string is the frame name passed to the lookahead check together with the two
    // accepted token types.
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
    result_ = consumeToken(builder, ORA_SET);
    // Once SET is consumed the statement is committed, so an unrecognised tail produces an error
    // inside the SET statement.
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
    result_ = set_statement_tail_0(builder, level + 1);
    if (!result_) result_ = set_statement_tail_1(builder, level + 1);
    // set_statement_tail_2 is the fallback tried only after the CONSTRAINT and ROLE forms fail.
    if (!result_) result_ = set_statement_tail_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (CONSTRAINTS | CONSTRAINT) (ALL | sql_constraint_reference (COMMA sql_constraint_reference)*) (IMMEDIATE | DEFERRED)
  private static boolean set_statement_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    result_ = set_statement_tail_0_0(builder, level + 1);
    // After CONSTRAINT or CONSTRAINTS the branch is pinned, so set_statement_tail_2 is never tried
    // for input that starts with either keyword, even when what follows is malformed.
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder, set_statement_tail_0_1(builder, level + 1));
    // IMMEDIATE or DEFERRED is still parsed after a bad constraint list, so a trailing mode
    // keyword is consumed during recovery.
    result_ = pinned_ && set_statement_tail_0_2(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // CONSTRAINTS | CONSTRAINT
  private static boolean set_statement_tail_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder);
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
    // ALL is tried first, so "SET CONSTRAINTS ALL IMMEDIATE" never parses ALL as a constraint
    // reference.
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
    result_ = parseReference(builder, level + 1, SQL_CONSTRAINT_REFERENCE);
    // Pinned on the first reference, so a dangling comma list still keeps the references already
    // parsed.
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
      pos_ = current_position_(builder);
      if (!set_statement_tail_0_1_1_1_0(builder, level + 1)) break;
      // This guard stops the loop when an iteration succeeds without advancing, which would
      // otherwise loop forever; a pinned COMMA with a bad reference does advance past the comma.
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
    // A pinned comma makes "a," an error reported at the missing reference instead of ending the
    // list before the comma.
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
    result_ = consumeToken(builder, ORA_ROLE);
    // Pinning on ROLE keeps input that starts with ROLE out of the set_statement_tail_2 fallback.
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
    // ALL is tried before NONE and before the general form, so ALL and NONE are matched as
    // keywords ahead of set_statement_tail_1_1_2.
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
    result_ = consumeToken(builder, ORA_ALL);
    pinned_ = result_; // pin = 1
    result_ = result_ && set_statement_tail_1_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (EXCEPT sql_role_reference (COMMA sql_role_reference)*)?
  private static boolean set_statement_tail_1_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_1_1_0_1")) return false;
    // The EXCEPT part is optional, so a bare ALL is complete.
    set_statement_tail_1_1_0_1_0(builder, level + 1);
    return true;
  }

  // EXCEPT sql_role_reference (COMMA sql_role_reference)*
  private static boolean set_statement_tail_1_1_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_1_1_0_1_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder, level, _NONE_, null);
    result_ = consumeToken(builder, ORA_EXCEPT);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder, parseReference(builder, level + 1, SQL_ROLE_REFERENCE));
    // The comma loop still runs after a bad first role so later roles are consumed; the branch
    // result stays false if the first reference failed.
    result_ = pinned_ && set_statement_tail_1_1_0_1_0_2(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (COMMA sql_role_reference)*
  private static boolean set_statement_tail_1_1_0_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_tail_1_1_0_1_0_2")) return false;
    int pos_;
    while (true) {
      pos_ = current_position_(builder);
      if (!set_statement_tail_1_1_0_1_0_2_0(builder, level + 1)) break;
      // As in the constraint list, this stops the loop if an iteration consumes nothing.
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
    pinned_ = result_; // pin = 1
    result_ = result_ && parseReference(builder, level + 1, SQL_ROLE_REFERENCE);
    exit_section_(builder, level, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

}
