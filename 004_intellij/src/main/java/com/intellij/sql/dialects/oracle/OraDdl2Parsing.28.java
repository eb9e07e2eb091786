package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing
{
	// add|modify tablespace reference
	private static boolean flashback_archive_option_1(PsiBuilder b, int l) {
		// The depth l grows by one on each nested call, and every rule refuses to parse once the
		// guard reports that the depth is too great.
		if (!recursion_guard_(b, l, "flashback_archive_option_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// ADD or MODIFY only succeeds here when TABLESPACE follows; otherwise the section fails
		// and the input is rolled back, so "MODIFY RETENTION" is left for
		// flashback_archive_option_3.
		r = flashback_archive_option_1_0(b, l + 1);
		r = r && consumeToken(b, ORA_TABLESPACE);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
		r = r && flashback_archive_option_1_3(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// add|modify
	private static boolean flashback_archive_option_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_ADD);
		if (!r) r = consumeToken(b, ORA_MODIFY);
		exit_section_(b, m, null, r);
		return r;
	}

	// flashback_archive_quota?
	private static boolean flashback_archive_option_1_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_1_3")) return false;
		// Result ignored: a missing QUOTA is fine, and flashback_archive_quota consumes nothing
		// when the next token is not QUOTA.
		flashback_archive_quota(b, l + 1);
		return true;
	}

	// remove tablespace reference
	private static boolean flashback_archive_option_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_2")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// Both tokens must appear in sequence; if either is missing the whole option fails.
		r = consumeTokens(b, 0, ORA_REMOVE, ORA_TABLESPACE);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
		exit_section_(b, m, null, r);
		return r;
	}

	// modify retention flashback_archive_retention
	private static boolean flashback_archive_option_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_3")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokens(b, 0, ORA_MODIFY, ORA_RETENTION);
		r = r && flashback_archive_retention(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// purge flashback_archive_option_4_1
	private static boolean flashback_archive_option_4(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_4")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_PURGE);
		r = r && flashback_archive_option_4_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// all|flashback_archive_option_4_1_1
	private static boolean flashback_archive_option_4_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_4_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// PURGE takes either ALL or BEFORE followed by an SCN or a TIMESTAMP expression, e.g.
		// "PURGE BEFORE SCN 100".
		r = consumeToken(b, ORA_ALL);
		if (!r) r = flashback_archive_option_4_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// before flashback_archive_option_4_1_1_1
	private static boolean flashback_archive_option_4_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_4_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_BEFORE);
		r = r && flashback_archive_option_4_1_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// flashback_archive_option_4_1_1_1_0|flashback_archive_option_4_1_1_1_1
	private static boolean flashback_archive_option_4_1_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_4_1_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = flashback_archive_option_4_1_1_1_0(b, l + 1);
		if (!r) r = flashback_archive_option_4_1_1_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// scn value_expression
	private static boolean flashback_archive_option_4_1_1_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_4_1_1_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_SCN);
		r = r && OraExpressionParsing.value_expression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// timestamp value_expression
	private static boolean flashback_archive_option_4_1_1_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_option_4_1_1_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_TIMESTAMP);
		r = r && OraExpressionParsing.value_expression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
flashback_archive_quota
	: 'quota' size_with_measure
	;
	 */
	static boolean flashback_archive_quota(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_quota")) return false;
		if (!nextTokenIs(b, ORA_QUOTA)) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_QUOTA);
		r = r && size_with_measure(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
flashback_archive_retention
	: 'retention' NUMBER flashback_archive_retention_2
	;
	 */
	static boolean flashback_archive_retention(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_retention")) return false;
		if (!nextTokenIs(b, ORA_RETENTION)) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_RETENTION);
		// Worked example: "RETENTION 1 YEAR" takes the number 1 and then exactly one unit from
		// year, month or day; the unit is required.
		r = r && parseNumber(b, l + 1);
		r = r && flashback_archive_retention_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// year|month|day
	private static boolean flashback_archive_retention_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "flashback_archive_retention_2")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_YEAR);
		if (!r) r = consumeToken(b, ORA_MONTH);
		if (!r) r = consumeToken(b, ORA_DAY);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
full_database_recovery
	: standby? 'database' full_database_recovery_2
	;
	 */
	static boolean full_database_recovery(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery")) return false;
		boolean r;
		// Quick exit before opening a section; both tokens are listed because STANDBY is optional
		// and DATABASE can come first. Keep this list in step with the first tokens of the rule.
		if (!nextTokenIs(b, "", ORA_DATABASE, ORA_STANDBY)) return false;
		Marker m = enter_section_(b);
		r = full_database_recovery_0(b, l + 1);
		r = r && consumeToken(b, ORA_DATABASE);
		r = r && full_database_recovery_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// standby?
	private static boolean full_database_recovery_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_0")) return false;
		// STANDBY is optional, so this always succeeds whether or not the token is present.
		consumeToken(b, ORA_STANDBY);
		return true;
	}

	// full_database_recovery_2_0*
	private static boolean full_database_recovery_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_2")) return false;
		int c = current_position_(b);
		// Zero or more clauses in any order and with repeats, e.g. "DATABASE UNTIL CANCEL USING
		// BACKUP CONTROLFILE" runs two iterations.
		while (true) {
			if (!full_database_recovery_2_0(b, l + 1)) break;
			// Stops the loop when an iteration succeeded without consuming anything, which would
			// otherwise repeat forever at the same position.
			if (!empty_element_parsed_guard_(b, "full_database_recovery_2", c)) break;
			c = current_position_(b);
		}
		return true;
	}

	// full_database_recovery_2_0_0|'using' 'backup' 'controlfile'
	private static boolean full_database_recovery_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_2_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = full_database_recovery_2_0_0(b, l + 1);
		if (!r) r = parseTokens(b, 0, ORA_USING, ORA_BACKUP, ORA_CONTROLFILE);
		exit_section_(b, m, null, r);
		return r;
	}

	// until full_database_recovery_2_0_0_1
	private static boolean full_database_recovery_2_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_2_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_UNTIL);
		r = r && full_database_recovery_2_0_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
full_database_recovery_2_0_0_1
	: 'cancel'
	| 'time' value_expression
	| 'change' NUMBER
	| 'consistent'
	;
	 */
	private static boolean full_database_recovery_2_0_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_CANCEL);
		if (!r) r = full_database_recovery_2_0_0_1_1(b, l + 1);
		if (!r) r = full_database_recovery_2_0_0_1_2(b, l + 1);
		if (!r) r = consumeToken(b, ORA_CONSISTENT);
		exit_section_(b, m, null, r);
		return r;
	}

	// time value_expression
	private static boolean full_database_recovery_2_0_0_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_TIME);
		r = r && OraExpressionParsing.value_expression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// change NUMBER
	private static boolean full_database_recovery_2_0_0_1_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "full_database_recovery_2_0_0_1_2")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_CHANGE);
		r = r && parseNumber(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
general_recovery
	: 'recover' general_recovery_1 general_recovery_2 general_recovery_3
	;
	 */
	static boolean general_recovery(PsiBuilder b, int l) {
		// Worked example: "RECOVER AUTOMATIC DATABASE UNTIL CANCEL" takes AUTOMATIC, skips FROM,
		// then matches full_database_recovery, whose loop reads UNTIL CANCEL.
		if (!recursion_guard_(b, l, "general_recovery")) return false;
		if (!nextTokenIs(b, ORA_RECOVER)) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_RECOVER);
		r = r && general_recovery_1(b, l + 1);
		r = r && general_recovery_2(b, l + 1);
		r = r && general_recovery_3(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// automatic?
	private static boolean general_recovery_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_1")) return false;
		// AUTOMATIC is optional; this always returns true.
		consumeToken(b, ORA_AUTOMATIC);
		return true;
	}

	// general_recovery_2_0?
	private static boolean general_recovery_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_2")) return false;
		general_recovery_2_0(b, l + 1);
		return true;
	}

	/*
general_recovery_2_0
	: 'from' STRING
	;
	 */
	private static boolean general_recovery_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_2_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_FROM);
		r = r && parseString(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
general_recovery_3
	: general_recovery_3_0
	| general_recovery_3_1
	| 'cancel'
	;
	 */
	private static boolean general_recovery_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// Alternatives are tried in order and the first match wins. A bare "RECOVER CANCEL"
		// reaches the third branch, because the CANCEL inside full_database_recovery is only
		// accepted after UNTIL.
		r = general_recovery_3_0(b, l + 1);
		if (!r) r = general_recovery_3_1(b, l + 1);
		if (!r) r = consumeToken(b, ORA_CANCEL);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
general_recovery_3_0
	: general_recovery_3_0_0 general_recovery_3_0_1
	;
	 */
	private static boolean general_recovery_3_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = general_recovery_3_0_0(b, l + 1);
		r = r && general_recovery_3_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/*
	: full_database_recovery
	| partial_database_recovery
	| general_recovery_3_0_0_2
	;
	 */
	private static boolean general_recovery_3_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// full_database_recovery is tried first; it fails fast unless the next token is STANDBY or
		// DATABASE, so the other targets are reached without consuming anything.
		r = full_database_recovery(b, l + 1);
		if (!r) r = partial_database_recovery(b, l + 1);
		if (!r) r = general_recovery_3_0_0_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// 'logfile' STRING
	private static boolean general_recovery_3_0_0_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0_0_2")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_LOGFILE);
		r = r && parseString(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// general_recovery_3_0_1_0?
	private static boolean general_recovery_3_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0_1")) return false;
		// Optional wrapper around a star loop: both always succeed, so a recovery target with no
		// TEST, ALLOW or parallel options is accepted.
		general_recovery_3_0_1_0(b, l + 1);
		return true;
	}

	/*
	: general_recovery_3_0_1_0_0*
	;
	 */
	private static boolean general_recovery_3_0_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0_1_0")) return false;
		int c = current_position_(b);
		while (true) {
			if (!general_recovery_3_0_1_0_0(b, l + 1)) break;
			if (!empty_element_parsed_guard_(b, "general_recovery_3_0_1_0", c)) break;
			c = current_position_(b);
		}
		return true;
	}

	/*
	: 'test'
	| general_recovery_3_0_1_0_0_1
	| parallel_clause
	;
	 */
	private static boolean general_recovery_3_0_1_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0_1_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_TEST);
		if (!r) r = general_recovery_3_0_1_0_0_1(b, l + 1);
		// The parallel clause is parsed by the shared DDL rules, not here.
		if (!r) r = OraDdlParsing.parallel_clause(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// allow NUMBER 'corruption'
	private static boolean general_recovery_3_0_1_0_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_0_1_0_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_ALLOW);
		r = r && parseNumber(b, l + 1);
		r = r && consumeToken(b, ORA_CORRUPTION);
		exit_section_(b, m, null, r);
		return r;
	}

	// continue general_recovery_3_1_1
	private static boolean general_recovery_3_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_CONTINUE);
		r = r && general_recovery_3_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// default?
	private static boolean general_recovery_3_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "general_recovery_3_1_1")) return false;
		// DEFAULT is optional after CONTINUE; this always returns true.
		consumeToken(b, ORA_DEFAULT);
		return true;
	}

	/*
	: t_GRANT grant_topic (grant_statement_2 grant_statement_3) t_TO grantee_clause grant_statement_6
	;
	 */
	public static boolean grant_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "grant_statement")) return false;
		if (!nextTokenIs(b, ORA_GRANT)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, null);
		r = consumeToken(b, ORA_GRANT);
		r = r && grant_topic(b, l + 1);
		// Pin point: once GRANT and grant_topic have matched, p stays true and the statement is
		// committed, so later failures are reported as errors instead of rolling back.
		p = r; // pin = 2
		// At this point r equals p, so this part is only attempted when GRANT and the topic
		// matched.
		r = r && report_error_(b, grant_statement_2(b, l + 1));
		// The call sits before "&& r", so it still runs after an earlier part failed, as long as
		// the statement is pinned; this lets parsing carry on past one bad part.
		r = p && report_error_(b, grant_statement_3(b, l + 1)) && r;
		r = p && report_error_(b, consumeToken(b, ORA_TO)) && r;
		r = p && report_error_(b, grantee_clause(b, l + 1)) && r;
		r = p && grant_statement_6(b, l + 1) && r;
		// With p set, the GRANT_STATEMENT node is kept even when r is false, so an incomplete
		// statement still yields a node holding the reported errors.
		exit_section_(b, l, m, ORA_GRANT_STATEMENT, r, p, null);
		// A pinned statement reports success to its caller, which stops the caller from trying
		// other alternatives on the same tokens.
		return r || p;
	}
}
