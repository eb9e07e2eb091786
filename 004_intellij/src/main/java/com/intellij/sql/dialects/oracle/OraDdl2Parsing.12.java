package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {
	/* ********************************************************** */
	// [NO]
	private static boolean alter_system_instruction_4_1_2_3_0_0(PsiBuilder b, int l) {
		// The result of consumeToken is ignored, so a missing NO still counts as a match. This
		// optional element never fails except when the recursion guard trips.
		if (!recursion_guard_(b, l, "alter_system_instruction_4_1_2_3_0_0")) return false;
		consumeToken(b, ORA_NO);
		return true;
	}


	/* ********************************************************** */
	// SHARED_POOL | BUFFER_CACHE | REDO TO database_reference [[NO] CONFIRM APPLY]
	private static boolean alter_system_instruction_4_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_4_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_SHARED_POOL);
		if (!r) r = consumeToken(b, ORA_BUFFER_CACHE);
		// The multi-token REDO TO form is tried only after both single-keyword alternatives fail,
		// so the first matching keyword wins.
		if (!r) r = alter_system_instruction_4_1_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// REDO TO database_reference [[NO] CONFIRM APPLY]
	private static boolean alter_system_instruction_4_1_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_4_1_2")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeTokens(b, 0, ORA_REDO, ORA_TO);
		// The database reference is resolved as a reference element, not as a plain identifier.
		// Every later step runs only if this one succeeded.
		r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
		r = r && alter_system_instruction_4_1_2_3(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// [[NO] CONFIRM APPLY]
	private static boolean alter_system_instruction_4_1_2_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_4_1_2_3")) return false;
		// This optional group always reports success. When the CONFIRM APPLY part does not match,
		// its own section rolls back whatever it consumed, and REDO TO still succeeds.
		alter_system_instruction_4_1_2_3_0(b, l + 1);
		return true;
	}

	// [NO] CONFIRM APPLY
	private static boolean alter_system_instruction_4_1_2_3_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_4_1_2_3_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = alter_system_instruction_4_1_2_3_0_0(b, l + 1);
		// A lone NO without CONFIRM APPLY fails this section. The NO token is then rolled back
		// rather than left consumed.
		r = r && consumeTokens(b, 0, ORA_CONFIRM, ORA_APPLY);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// SUSPEND | RESUME
	private static boolean alter_system_instruction_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_7")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_SUSPEND);
		if (!r) r = consumeToken(b, ORA_RESUME);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// SET <<alter_system_set_clause>> <<alter_system_set_clause>>*
	private static boolean alter_system_instruction_13(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_13")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_SET);
		// SET needs at least one clause; the loop that follows adds any further ones, giving
		// one-or-more.
		r = r && alter_system_set_clause(b, l + 1);
		r = r && alter_system_instruction_13_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// <<alter_system_set_clause>>*
	private static boolean alter_system_instruction_13_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_13_2")) return false;
		while (true) {
			int c = current_position_(b);
			if (!alter_system_set_clause(b, l + 1)) break;
			// The loop stops if an iteration succeeded without advancing the token position, so an
			// element that can match empty input cannot spin forever.
			if (!empty_element_parsed_guard_(b, "alter_system_instruction_13_2", c)) break;
		}
		return true;
	}

	/* ********************************************************** */
	// RESET <<alter_system_reset_clause>> <<alter_system_reset_clause>>*
	private static boolean alter_system_instruction_14(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_14")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_RESET);
		// RESET likewise needs one clause before the optional repeats.
		r = r && alter_system_reset_clause(b, l + 1);
		r = r && alter_system_instruction_14_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// <<alter_system_reset_clause>>*
	private static boolean alter_system_instruction_14_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_instruction_14_2")) return false;
		while (true) {
			int c = current_position_(b);
			if (!alter_system_reset_clause(b, l + 1)) break;
			if (!empty_element_parsed_guard_(b, "alter_system_instruction_14_2", c)) break;
		}
		return true;
	}

	/* ********************************************************** */
	// system_parameter_name (SCOPE EQ SPFILE | SID EQ (string | MUL))*
	static boolean alter_system_reset_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_reset_clause")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, null);
		r = system_parameter_name(b, l + 1);
		// The rule pins after the parameter name. Once a name is read, the clause is kept even if
		// nothing valid follows it.
		p = r; // pin = 1
		r = r && alter_system_reset_clause_1(b, l + 1);
		exit_section_(b, l, m, null, r, p, null);
		// The result is true whenever the name matched, even if the trailing options did not.
		return r || p;
	}

	// (SCOPE EQ SPFILE | SID EQ (string | MUL))*
	private static boolean alter_system_reset_clause_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_reset_clause_1")) return false;
		while (true) {
			int c = current_position_(b);
			// Zero repetitions is valid, so a bare parameter name is a complete reset clause.
			if (!alter_system_reset_clause_1_0(b, l + 1)) break;
			if (!empty_element_parsed_guard_(b, "alter_system_reset_clause_1", c)) break;
		}
		return true;
	}

	// SCOPE EQ SPFILE | SID EQ (string | MUL)
	private static boolean alter_system_reset_clause_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_reset_clause_1_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = alter_system_reset_clause_1_0_0(b, l + 1);
		if (!r) r = alter_system_reset_clause_1_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// SCOPE EQ SPFILE
	private static boolean alter_system_reset_clause_1_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_reset_clause_1_0_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_SCOPE);
		r = r && consumeToken(b, ORA_OP_EQ);
		r = r && consumeToken(b, ORA_SPFILE);
		exit_section_(b, m, null, r);
		return r;
	}

	// SID EQ (string | MUL)
	private static boolean alter_system_reset_clause_1_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_reset_clause_1_0_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_SID);
		r = r && consumeToken(b, ORA_OP_EQ);
		r = r && alter_system_reset_clause_1_0_1_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// string | MUL
	private static boolean alter_system_reset_clause_1_0_1_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_reset_clause_1_0_1_2")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = parseString(b, l + 1);
		// The SID value is either a string literal or an asterisk token.
		if (!r) r = consumeToken(b, ORA_OP_MUL);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// set_parameter_clause
	//                | USE_STORED_OUTLINES EQ LEFT_PAREN TRUE
	//                | FALSE
	//                | category_name RIGHT_PAREN
	//                | GLOBAL_TOPIC_ENABLED EQ LEFT_PAREN TRUE
	//                | FALSE RIGHT_PAREN
	static boolean alter_system_set_clause(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_set_clause")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// The alternatives are tried strictly in this order and the first success wins. Reordering
		// them changes which form claims a given token sequence.
		r = set_parameter_clause(b, l + 1);
		if (!r) r = alter_system_set_clause_1(b, l + 1);
		if (!r) r = consumeToken(b, ORA_FALSE);
		if (!r) r = alter_system_set_clause_3(b, l + 1);
		if (!r) r = alter_system_set_clause_4(b, l + 1);
		if (!r) r = alter_system_set_clause_5(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// USE_STORED_OUTLINES EQ LEFT_PAREN TRUE
	private static boolean alter_system_set_clause_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_set_clause_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_USE_STORED_OUTLINES);
		r = r && consumeToken(b, ORA_OP_EQ);
		r = r && consumeToken(b, ORA_LEFT_PAREN);
		// All four tokens must appear in sequence. If any one is missing, the section rolls back
		// to where it started.
		r = r && consumeToken(b, ORA_TRUE);
		exit_section_(b, m, null, r);
		return r;
	}

	// category_name RIGHT_PAREN
	private static boolean alter_system_set_clause_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_set_clause_3")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// The category name is parsed by the PL grammar, not by this class.
		r = OraPlParsing.category_name(b, l + 1);
		r = r && consumeToken(b, ORA_RIGHT_PAREN);
		exit_section_(b, m, null, r);
		return r;
	}

	// GLOBAL_TOPIC_ENABLED EQ LEFT_PAREN TRUE
	private static boolean alter_system_set_clause_4(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_set_clause_4")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_GLOBAL_TOPIC_ENABLED);
		r = r && consumeToken(b, ORA_OP_EQ);
		r = r && consumeToken(b, ORA_LEFT_PAREN);
		r = r && consumeToken(b, ORA_TRUE);
		exit_section_(b, m, null, r);
		return r;
	}

	// FALSE RIGHT_PAREN
	private static boolean alter_system_set_clause_5(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_set_clause_5")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_FALSE);
		r = r && consumeToken(b, ORA_RIGHT_PAREN);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// ALTER SYSTEM <<alter_system_instruction>>
	public static boolean alter_system_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_system_statement")) return false;
		// This cheap look-ahead rejects any input that does not start with ALTER before a section
		// marker is opened.
		if (!nextTokenIs(b, ORA_ALTER)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, null);
		// The pin value 2 makes the statement commit once both ALTER and SYSTEM are consumed. A
		// bad instruction after them is then reported as an error instead of making the caller
		// backtrack.
		r = consumeTokens(b, 2, ORA_ALTER, ORA_SYSTEM);
		p = r; // pin = 2
		r = r && alter_system_instruction(b, l + 1);
		exit_section_(b, l, m, ORA_ALTER_SYSTEM_STATEMENT, r, p, null);
		// Once pinned, this returns true even if the instruction failed, so an incomplete ALTER
		// SYSTEM still produces a statement node.
		return r || p;
	}

	/* ********************************************************** */
	// table_constraint_ex
	//                                      | add_overflow_clause_tail
	//                                      | table_partition_definition
	//                                      | <<column_or_virtual_column>>
	static boolean alter_table_add_element(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_add_element")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = OraDdlParsing.table_constraint_ex(b, l + 1);
		if (!r) r = add_overflow_clause_tail(b, l + 1);
		if (!r) r = table_partition_definition(b, l + 1);
		// The column form is the last fallback, tried only after the constraint, overflow and
		// partition forms fail.
		if (!r) r = OraDdlParsing.column_or_virtual_column(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// DEFAULT | FORCE
	private static boolean alter_table_instruction_8_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_instruction_8_3")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_DEFAULT);
		if (!r) r = consumeToken(b, ORA_FORCE);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// A single ALTER TABLE instruction; the alternatives are tried in order.
	public static boolean alter_table_instruction(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
		boolean r;
		// The frame name given here is the label shown in error messages when no alternative
		// matches.
		Marker m = enter_section_(b, l, 0, "<alter table instruction>");
		// There are about forty alternatives, tried in order with the first success winning.
		// Putting a broader rule earlier can hide a later, more specific one.
		r = OraDdlParsing.physical_attribute(b, l + 1);
		if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
		if (!r) r = OraDdlParsing.table_compression(b, l + 1);
		if (!r) r = supplemental_table_logging(b, l + 1);
		if (!r) r = allocate_extent_clause(b, l + 1);
		if (!r) r = deallocate_unused_clause(b, l + 1);
		if (!r) r = consumeToken(b, ORA_CACHE);
		if (!r) r = consumeToken(b, ORA_NOCACHE);
		if (!r) r = alter_table_instruction_8(b, l + 1);
		if (!r) r = upgrade_table_clause(b, l + 1);
		if (!r) r = records_per_block_clause(b, l + 1);
		if (!r) r = OraDdlParsing.parallel_clause(b, l + 1);
		if (!r) r = alter_table_instruction_12(b, l + 1);
		if (!r) r = flashback_archive_clause(b, l + 1);
		if (!r) r = alter_table_instruction_14(b, l + 1);
		if (!r) r = alter_table_instruction_15(b, l + 1);
		// INCLUDING INDEXES is matched as a token pair directly in this method, not through a
		// separate rule.
		if (!r) r = parseTokens(b, 0, ORA_INCLUDING, ORA_INDEXES);
		if (!r) r = OraDdlParsing.index_org_table_clause_part(b, l + 1);
		if (!r) r = alter_xmlschema_clause(b, l + 1);
		if (!r) r = shrink_clause(b, l + 1);
		if (!r) r = alter_table_instruction_20(b, l + 1);
		if (!r) r = alter_table_instruction_21(b, l + 1);
		if (!r) r = alter_table_instruction_22(b, l + 1);
		if (!r) r = alter_table_instruction_23(b, l + 1);
		if (!r) r = alter_table_instruction_24(b, l + 1);
		if (!r) r = alter_table_instruction_25(b, l + 1);
		if (!r) r = alter_table_rename_instruction(b, l + 1);
		if (!r) r = alter_table_instruction_27(b, l + 1);
		if (!r) r = alter_table_instruction_28(b, l + 1);
		if (!r) r = alter_table_instruction_29(b, l + 1);
		if (!r) r = alter_table_instruction_30(b, l + 1);
		if (!r) r = alter_table_instruction_31(b, l + 1);
		if (!r) r = truncate_partition_subpart(b, l + 1);
		if (!r) r = alter_table_instruction_33(b, l + 1);
		if (!r) r = alter_table_instruction_34(b, l + 1);
		if (!r) r = exchange_partition_subpart(b, l + 1);
		if (!r) r = external_data_properties(b, l + 1);
		if (!r) r = alter_table_instruction_37(b, l + 1);
		if (!r) r = alter_table_instruction_38(b, l + 1);
		if (!r) r = alter_table_instruction_39(b, l + 1);
		// This rule is not pinned, so on failure nothing is kept and the caller sees false.
		exit_section_(b, l, m, ORA_ALTER_TABLE_INSTRUCTION, r, false, null);
		return r;
	}

	/* ********************************************************** */
	// RESULT_CACHE LEFT_PAREN MODE ( DEFAULT | FORCE ) RIGHT_PAREN
	private static boolean alter_table_instruction_8(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_instruction_8")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_RESULT_CACHE);
		r = r && consumeToken(b, ORA_LEFT_PAREN);
		r = r && consumeToken(b, ORA_MODE);
		// After MODE, only DEFAULT or FORCE is accepted. Any other token fails the whole
		// RESULT_CACHE form and rolls it back.
		r = r && alter_table_instruction_8_3(b, l + 1);
		r = r && consumeToken(b, ORA_RIGHT_PAREN);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// enable_disable ROW MOVEMENT
	private static boolean alter_table_instruction_12(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_instruction_12")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = OraDdlParsing.enable_disable(b, l + 1);
		// ROW and MOVEMENT must follow the enable or disable keyword directly.
		r = r && consumeTokens(b, 0, ORA_ROW, ORA_MOVEMENT);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************** */
	// OVERFLOW alter_table_instruction_14_1_0*
	private static boolean alter_table_instruction_14(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_instruction_14")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, ORA_OVERFLOW);
		// The trailing repetition always succeeds, so a bare OVERFLOW is accepted.
		r = r && alter_table_instruction_14_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// alter_table_instruction_14_1_0*
	private static boolean alter_table_instruction_14_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "alter_table_instruction_14_1")) return false;
		while (true) {
			int c = current_position_(b);
			if (!alter_table_instruction_14_1_0(b, l + 1)) break;
			if (!empty_element_parsed_guard_(b, "alter_table_instruction_14_1", c)) break;
		}
		return true;
	}
}
