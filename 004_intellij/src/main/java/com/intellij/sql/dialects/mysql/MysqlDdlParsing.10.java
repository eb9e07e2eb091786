package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.column_list;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlDdlParsing {

    /**
     * Alternatives are tried in order and the first that succeeds wins. A failed alternative rolls
     * back to its own start marker, so the next one begins at the same token. On success the
     * consumed tokens are wrapped in a MYSQL_PARTITION_BY_OPTION node. The "<partition by option>"
     * label names this rule when none of the four alternatives match.
     */
    public static boolean partition_by_option(PsiBuilder b, int l) {
        // The depth l grows by one on each nested call. The guard returns false once the nesting
        // is too deep, so runaway recursion ends in a parse failure rather than a stack overflow.
        if (!recursion_guard_(b, l, "partition_by_option")) return false;
        Marker m = enter_section_(b, l, 0, "<partition by option>");
        boolean r;
        r = partition_by_option_0(b, l + 1);
        if (!r) r = partition_by_option_1(b, l + 1);
        if (!r) r = partition_by_option_2(b, l + 1);
        if (!r) r = partition_by_option_3(b, l + 1);
        exit_section_(b, l, m, MYSQL_PARTITION_BY_OPTION, r, false, null);
        return r;
    }

    /*
   	HASH'('expression')'
  	| LINEAR HASH'('expression')'
	*/
    private static boolean partition_by_option_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // LINEAR is optional here, so for "LINEAR KEY (a)" this alternative consumes LINEAR and
        // then fails on HASH. The rollback at exit_section_ returns LINEAR to the stream, so
        // partition_by_option_1 can consume it again.
        r = partition_by_option_0_0(b, l + 1);
        r = r && consumeToken(b, MYSQL_HASH);
        r = r && consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && value_expression(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean partition_by_option_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_0_0")) return false;
        // This always returns true, so HASH alone decides whether this alternative matches.
        consumeToken(b, MYSQL_LINEAR);
        return true;
    }

    // [LINEAR] KEY '(' column_list ')'
    private static boolean partition_by_option_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = partition_by_option_1_0(b, l + 1);
        r = r && consumeToken(b, MYSQL_KEY);
        r = r && consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && partition_by_option_1_3(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // LINEAR?
    private static boolean partition_by_option_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_1_0")) return false;
        consumeToken(b, MYSQL_LINEAR);
        return true;
    }

    private static boolean partition_by_option_1_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_1_3")) return false;
        // The result is ignored, so "KEY ()" with an empty column list still succeeds. Unlike the
        // COLUMNS forms, a partial column_list does not fail this rule either.
        column_list(b, l + 1);
        return true;
    }

    // RANGE (partition_by_option_2_1)
    private static boolean partition_by_option_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_RANGE);
        r = r && partition_by_option_2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '(' value_expression ')' | COLUMNS '(' column_list ')'
    private static boolean partition_by_option_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_2_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The parenthesised expression is tried before COLUMNS. The two start with different
        // tokens, so at most one of them can match.
        r = partition_by_option_2_1_0(b, l + 1);
        if (!r) r = partition_by_option_2_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '(' value_expression ')'
    private static boolean partition_by_option_2_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_2_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && value_expression(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // COLUMNS '(' column_list ')'
    private static boolean partition_by_option_2_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_2_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_COLUMNS);
        r = r && consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && column_list(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // LIST (partition_by_option_3_1)
    private static boolean partition_by_option_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_LIST);
        r = r && partition_by_option_3_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '(' value_expression ')' | COLUMNS '(' column_list ')'
    private static boolean partition_by_option_3_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_3_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = partition_by_option_3_1_0(b, l + 1);
        if (!r) r = partition_by_option_3_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '(' value_expression ')'
    private static boolean partition_by_option_3_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_3_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && value_expression(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // COLUMNS '(' column_list ')'
    private static boolean partition_by_option_3_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_3_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_COLUMNS);
        r = r && consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && column_list(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
	PARTITION identifier [VALUES (LESS THAN (MAXVALUE | value_list) | IN value_list)]
                  partition_parameters
                  ['(' subpartition_definition (',' subpartition_definition)* ')']
  */
    public static boolean partition_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition")) return false;
        // This cheap lookahead rejects non-PARTITION input before any marker is created. Callers
        // such as the comma loops then get false with nothing consumed.
        if (!nextTokenIs(b, MYSQL_PARTITION)) return false;

        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_PARTITION);
        r = r && parseIdentifier(b, l + 1);
        r = r && partition_definition_2(b, l + 1);
        r = r && partition_parameters(b, l + 1);
        r = r && partition_definition_4(b, l + 1);
        // The definition node is made only on full success. A failed definition rolls back
        // everything from PARTITION onward.
        exit_section_(b, m, MYSQL_PARTITION_DEFINITION, r);
        return r;
    }

    // (VALUES (partition_definition_2_0_1_0 | partition_definition_2_0_1_1))?
    private static boolean partition_definition_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_2")) return false;
        // VALUES is optional. If it is absent or malformed, its section rolls back and parsing
        // continues at the same token.
        partition_definition_2_0(b, l + 1);
        return true;
    }

    // VALUES (partition_definition_2_0_1_0 | partition_definition_2_0_1_1)
    private static boolean partition_definition_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_VALUES);
        r = r && partition_definition_2_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // partition_definition_2_0_1_0 | partition_definition_2_0_1_1
    private static boolean partition_definition_2_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_2_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = partition_definition_2_0_1_0(b, l + 1);
        if (!r) r = partition_definition_2_0_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // LESS THAN (MAXVALUE | value_list)
    private static boolean partition_definition_2_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_2_0_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // LESS and THAN must both be present. "LESS" alone fails this alternative, and IN is tried
        // next.
        r = consumeTokens(b, 0, MYSQL_LESS, MYSQL_THAN);
        r = r && partition_definition_2_0_1_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean partition_definition_2_0_1_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_2_0_1_0_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // MAXVALUE is checked first. Only when that token is absent is a value_list parsed.
        r = consumeToken(b, MYSQL_MAXVALUE);
        if (!r) r = value_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // IN value_list
    private static boolean partition_definition_2_0_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_2_0_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_IN);
        r = r && value_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ('(' subpartition_definition (',' subpartition_definition)* ')')?
    private static boolean partition_definition_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_4")) return false;
        partition_definition_4_0(b, l + 1);
        return true;
    }

    // '(' subpartition_definition (',' subpartition_definition)* ')'
    private static boolean partition_definition_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_4_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && subpartition_definition(b, l + 1);
        r = r && partition_definition_4_0_2(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // (',' subpartition_definition)*
    private static boolean partition_definition_4_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_4_0_2")) return false;
        // Each pass parses one ", subpartition_definition". For "(s1, s2, s3)" the loop runs twice
        // after s1 and stops when it meets ')'. The guard breaks out if an iteration succeeded
        // without moving the position, which would otherwise loop forever.
        for (int c = current_position_(b); partition_definition_4_0_2_0(b, l + 1); c = current_position_(b)) {
            if (!empty_element_parsed_guard_(b, "partition_definition_4_0_2", c)) break;
        }
        return true;
    }

    // ',' subpartition_definition
    private static boolean partition_definition_4_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_4_0_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // With a trailing comma, as in "(s1, )", this element fails and rolls back the comma. The
        // loop then ends, and the closing paren check fails on ',', so the whole subpartition list
        // is rejected.
        r = consumeToken(b, MYSQL_COMMA);
        r = r && subpartition_definition(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
   	ADD PARTITION '(' partition_definition (',' partition_definition)* ')'
   	| DROP PARTITION partition_ref_list
   	| TRUNCATE PARTITION all_or_partition_ref_list
   	| COALESCE PARTITION number
    | REORGANIZE PARTITION simple_partition_ref_list INTO
        '(' partition_definition (',' partition_definition)* ')'
    | partition_instruction_5 ... partition_instruction_10
    | REMOVE PARTITIONING
	*/
    static boolean partition_instruction(PsiBuilder b, int l) {
        // The alternatives are tried in this order. Each one starts with its own keyword pair, so
        // a mismatch is found at the first token and costs one rollback. No node type is given, so
        // on success the parsed tokens attach directly to the caller's node.
        if (!recursion_guard_(b, l, "partition_instruction")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = partition_instruction_0(b, l + 1);
        if (!r) r = partition_instruction_1(b, l + 1);
        if (!r) r = partition_instruction_2(b, l + 1);
        if (!r) r = partition_instruction_3(b, l + 1);
        if (!r) r = partition_instruction_4(b, l + 1);
        if (!r) r = partition_instruction_5(b, l + 1);
        if (!r) r = partition_instruction_6(b, l + 1);
        if (!r) r = partition_instruction_7(b, l + 1);
        if (!r) r = partition_instruction_8(b, l + 1);
        if (!r) r = partition_instruction_9(b, l + 1);
        if (!r) r = partition_instruction_10(b, l + 1);
        // REMOVE and PARTITIONING must both appear. This is the last alternative, so when it fails
        // the whole instruction fails with nothing consumed.
        if (!r) r = parseTokens(b, 0, MYSQL_REMOVE, MYSQL_PARTITIONING);
        exit_section_(b, m, null, r);
        return r;
    }

    // ADD PARTITION '(' partition_definition (',' partition_definition)* ')'
    private static boolean partition_instruction_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // ADD must be followed by PARTITION. "ADD COLUMN" therefore fails here without consuming
        // anything.
        r = consumeTokens(b, 0, MYSQL_ADD, MYSQL_PARTITION);
        r = r && consumeToken(b, MYSQL_LEFT_PAREN);
        // At least one definition is required. "ADD PARTITION ()" fails because
        // partition_definition needs the PARTITION keyword.
        r = r && partition_definition(b, l + 1);
        r = r && partition_instruction_0_4(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // (',' partition_definition)*
    private static boolean partition_instruction_0_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_0_4")) return false;
        // The same guarded comma loop as for subpartitions, but over partition definitions. A
        // trailing comma likewise makes the closing paren check fail.
        for (int c = current_position_(b); partition_instruction_0_4_0(b, l + 1); c = current_position_(b)) {
            if (!empty_element_parsed_guard_(b, "partition_instruction_0_4", c)) break;
        }
        return true;
    }

    private static boolean partition_instruction_0_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_0_4_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_COMMA);
        r = r && partition_definition(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DROP PARTITION partition_ref_list
    private static boolean partition_instruction_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, MYSQL_DROP, MYSQL_PARTITION);
        r = r && partition_ref_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // TRUNCATE PARTITION all_or_partition_ref_list
    private static boolean partition_instruction_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, MYSQL_TRUNCATE, MYSQL_PARTITION);
        r = r && all_or_partition_ref_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // COALESCE PARTITION number
    private static boolean partition_instruction_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, MYSQL_COALESCE, MYSQL_PARTITION);
        // COALESCE takes a single number, the count of partitions to merge away. Any other token
        // fails the alternative.
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // REORGANIZE PARTITION simple_partition_ref_list INTO '(' partition_definition (',' partition_definition)* ')'
    private static boolean partition_instruction_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, MYSQL_REORGANIZE, MYSQL_PARTITION);
        r = r && simple_partition_ref_list(b, l + 1);
        // INTO separates the partitions being replaced from their new definitions. Without it the
        // ref list has no end marker and the alternative fails.
        r = r && consumeToken(b, MYSQL_INTO);
        r = r && consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && partition_definition(b, l + 1);
        r = r && partition_instruction_4_6(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

}
