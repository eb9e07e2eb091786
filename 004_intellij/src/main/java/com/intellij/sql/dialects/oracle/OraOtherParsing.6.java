package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Oracle grammar rules for miscellaneous statements, such as locking, auditing, password
 * clauses and the dispatcher for other statements.
 */
public class OraOtherParsing {

  // , indextype reference
  private static boolean function_association_0_4_2_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_0_4_2_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Plain sections (no pin) backtrack completely on failure, so a lone comma is never consumed
    // here.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_COMMA);
    // The comma is kept only when an indextype reference follows; otherwise the section rolls
    // back.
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
    // A statistics type is tried first; only if it fails are the cost and selectivity forms
    // attempted.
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
    // The cost-first and selectivity-first forms each allow the other clause once after a comma,
    // so either order is accepted but neither clause may repeat.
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
    result_ = default_cost_clause(builder_, level_ + 1);
    result_ = result_ && function_association_1_1_0_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (, default_selectivity_clause)?
  private static boolean function_association_1_1_0_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_1_1_0_1")) return false;
    // The optional part is attempted and its result ignored; a comma not followed by a selectivity
    // clause is rewound, so the trailing comma is left for the caller.
    function_association_1_1_0_1_0(builder_, level_ + 1);
    return true;
  }

  // , default_selectivity_clause
  private static boolean function_association_1_1_0_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_1_1_0_1_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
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
    result_ = default_selectivity_clause(builder_, level_ + 1);
    result_ = result_ && function_association_1_1_1_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (, default_cost_clause)?
  private static boolean function_association_1_1_1_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_1_1_1_1")) return false;
    // Same as the cost-first form: an unmatched comma is rewound and this optional part still
    // succeeds.
    function_association_1_1_1_1_0(builder_, level_ + 1);
    return true;
  }

  // , default_cost_clause
  private static boolean function_association_1_1_1_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "function_association_1_1_1_1_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_COMMA);
    result_ = result_ && default_cost_clause(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // IDENTIFIED BY password_value
  static boolean identified_by_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "identified_by_clause")) return false;
    // Cheap look-ahead: without IDENTIFIED as the next token the rule fails before opening a
    // marker, leaving the builder untouched.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, ORA_IDENTIFIED)) return false;
    boolean result_, pinned_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, null);
    // Pin position 1 pins on IDENTIFIED alone, so IDENTIFIED followed by anything other than BY is
    // reported as an error inside this clause instead of backtracking out of it.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 1, ORA_IDENTIFIED, ORA_BY);
    pinned_ = result_;
    result_ = result_ && password_value(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    // True when pinned even if BY or the password failed, so callers treat a started IDENTIFIED
    // clause as present and do not retry other alternatives over it.
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // LOCK TABLE reference partition_or_dblink_part? (, reference partition_or_dblink_part?)* IN lockmode MODE (NOWAIT | WAIT number)?
  public static boolean lock_table_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, ORA_LOCK)) return false;
    boolean result_, pinned_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, null);
    // The 2 is the pin position: the statement becomes pinned only when both LOCK and TABLE match,
    // so a bare LOCK can still fall through to other alternatives in other_statement.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, ORA_LOCK, ORA_TABLE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE));
    // Pinned once LOCK TABLE is consumed, so every later step runs even after an earlier one
    // fails; result_ is kept on the right so a failed step is recorded without skipping the rest,
    // and each report_error_ flags the missing part while the parser keeps going through the
    // remaining clauses.
    result_ = pinned_ && report_error_(builder_, lock_table_statement_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, lock_table_statement_4(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, SqlGeneratedParserUtil.consumeToken(builder_, ORA_IN)) && result_;
    result_ = pinned_ && report_error_(builder_, lockmode(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, SqlGeneratedParserUtil.consumeToken(builder_, ORA_MODE)) && result_;
    result_ = pinned_ && lock_table_statement_8(builder_, level_ + 1) && result_;
    // _COLLAPSE_ with ORA_LOCK_TABLE_STATEMENT wraps the whole span in one node; returning result_
    // || pinned_ means a malformed statement still counts as consumed once LOCK TABLE was seen.
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, ORA_LOCK_TABLE_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // partition_or_dblink_part?
  private static boolean lock_table_statement_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_3")) return false;
    // The partition or dblink suffix is optional; its result is ignored so the table reference
    // stands by itself.
    OraDmlParsing.partition_or_dblink_part(builder_, level_ + 1);
    return true;
  }

  // (, reference partition_or_dblink_part?)*
  private static boolean lock_table_statement_4(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_4")) return false;
    // The position is recorded before each iteration so the guard below can compare it with the
    // position reached after that iteration.
    int position_ = SqlGeneratedParserUtil.current_position_(builder_);
    while (true) {
      // Each iteration needs a leading comma; the first non-comma token ends the list, and zero
      // extra tables is valid.
      if (!lock_table_statement_4_0(builder_, level_ + 1)) break;
      // Stops the loop if an iteration succeeded without moving the position, which would
      // otherwise spin forever on an empty match.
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
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_COMMA);
    // Later tables use the same SQL_TABLE_REFERENCE element type as the first, so all listed
    // tables resolve alike.
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE);
    result_ = result_ && lock_table_statement_4_0_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // partition_or_dblink_part?
  private static boolean lock_table_statement_4_0_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_4_0_2")) return false;
    OraDmlParsing.partition_or_dblink_part(builder_, level_ + 1);
    return true;
  }

  // (NOWAIT | WAIT number)?
  private static boolean lock_table_statement_8(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_8")) return false;
    lock_table_statement_8_0(builder_, level_ + 1);
    return true;
  }

  // NOWAIT | WAIT number
  private static boolean lock_table_statement_8_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_table_statement_8_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_NOWAIT);
    // NOWAIT is tried first; WAIT must be followed by a number, otherwise the section rolls back
    // and the optional group matches nothing.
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
    // WAIT without a number fails this sequence, and exit_section_ rewinds the consumed WAIT
    // token.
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
    // Order matters: ROW-prefixed modes are tried before SHARE, and the SHARE branch accepts a
    // bare SHARE, so SHARE UPDATE and SHARE ROW EXCLUSIVE are only reachable through its optional
    // suffix.
    result_ = lockmode_0(builder_, level_ + 1);
    if (!result_) result_ = lockmode_1(builder_, level_ + 1);
    // Plain EXCLUSIVE comes last; ROW EXCLUSIVE has already been taken by the first branch.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_EXCLUSIVE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ROW (SHARE | EXCLUSIVE)
  private static boolean lockmode_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lockmode_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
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
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_SHARE);
    result_ = result_ && lockmode_1_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (UPDATE | ROW EXCLUSIVE)?
  private static boolean lockmode_1_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lockmode_1_1")) return false;
    lockmode_1_1_0(builder_, level_ + 1);
    return true;
  }

  // UPDATE | ROW EXCLUSIVE
  private static boolean lockmode_1_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "lockmode_1_1_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_UPDATE);
    // parseTokens with pin 0 requires ROW and EXCLUSIVE together; ROW alone does not match and the
    // whole optional group falls back.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, ORA_ROW, ORA_EXCLUSIVE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // NOAUDIT (audit_operation_clause | audit_schema_object_clause | NETWORK) (WHENEVER NOT? SUCCESSFUL)?
  public static boolean noaudit_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "noaudit_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, ORA_NOAUDIT)) return false;
    boolean result_, pinned_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_NOAUDIT);
    pinned_ = result_;
    // The required choice after NOAUDIT goes through report_error_, so a missing operation, object
    // clause or NETWORK is flagged while the optional WHENEVER part is still tried.
    result_ = result_ && report_error_(builder_, noaudit_statement_1(builder_, level_ + 1));
    // The WHENEVER suffix is optional and always returns true, so this line only keeps a failure
    // recorded earlier.
    result_ = pinned_ && noaudit_statement_2(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, ORA_NOAUDIT_STATEMENT, result_, pinned_, null);
    // Pinned on NOAUDIT alone, so any statement starting with NOAUDIT is owned by this rule even
    // when the rest fails to parse.
    return result_ || pinned_;
  }

  // audit_operation_clause | audit_schema_object_clause | NETWORK
  private static boolean noaudit_statement_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "noaudit_statement_1")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = audit_operation_clause(builder_, level_ + 1);
    if (!result_) result_ = audit_schema_object_clause(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_NETWORK);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (WHENEVER NOT? SUCCESSFUL)?
  private static boolean noaudit_statement_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "noaudit_statement_2")) return false;
    noaudit_statement_2_0(builder_, level_ + 1);
    return true;
  }

  // WHENEVER NOT? SUCCESSFUL
  private static boolean noaudit_statement_2_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "noaudit_statement_2_0")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_WHENEVER);
    result_ = result_ && noaudit_statement_2_0_1(builder_, level_ + 1);
    // Without SUCCESSFUL the whole WHENEVER group rewinds and the statement ends before WHENEVER.
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, ORA_SUCCESSFUL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NOT?
  private static boolean noaudit_statement_2_0_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "noaudit_statement_2_0_1")) return false;
    // NOT is optional, so both WHENEVER SUCCESSFUL and WHENEVER NOT SUCCESSFUL match.
    SqlGeneratedParserUtil.consumeToken(builder_, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // READ| WRITE | EXECUTE | FLASHBACK ARCHIVE | ON COMMIT REFRESH | QUERY REWRITE | UNDER | INSERT | ALTER |
  // DELETE | SELECT | UPDATE | DEBUG | INDEX | REFERENCES |MERGE
  static boolean object_privilege(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "object_privilege")) return false;
    boolean result_;
    // The "<privilege>" name is what error messages show when none of the alternatives match.
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, "<privilege>");
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_READ);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_WRITE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, ORA_EXECUTE);
    // Multi-word privileges must match every word; for example ON COMMIT without REFRESH fails
    // this branch and leaves the tokens for the next alternatives.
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
    // Never pinned, so a failed match always rewinds fully and the caller may try other rules.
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
    // The "<other statement>" label names the expected element in errors; _COLLAPSE_ keeps the
    // tree from nesting an extra node over the single statement node produced by a matching
    // alternative.
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, _COLLAPSE_, "<other statement>");
    // Alternatives are tried in order and the first success wins; rules that pin, such as
    // lock_table_statement and noaudit_statement, claim the input once their leading keywords
    // match, so later alternatives are not tried.
    result_ = analyze_statement(builder_, level_ + 1);
    if (!result_) result_ = associate_statistics_statement(builder_, level_ + 1);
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
    // Never pinned here, so if no statement kind matches the builder is rewound and the caller
    // sees false.
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, ORA_OTHER_STATEMENT, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // sql_string | identifier
  static boolean password_value(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "password_value")) return false;
    boolean result_;
    Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // A quoted string is tried before a bare identifier, so a string literal is never read as an
    // identifier.
    result_ = SqlGeneratedParserUtil.parseString(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
