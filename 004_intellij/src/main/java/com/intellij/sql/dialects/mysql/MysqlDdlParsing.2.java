package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

public class MysqlDdlParsing {

    // PRIMARY KEY | (INDEX | KEY) index_ref | FOREIGN KEY constraint_ref | COLUMN? short_column_ref
    private static boolean alter_table_drop_clause_1(PsiBuilder builder, int recursionLevel) {
        // Every rule first checks nesting depth, so input nested too deeply fails this rule
        // instead of overflowing the stack; each nested call passes recursionLevel + 1.
        if (!recursion_guard_(builder, recursionLevel, "alter_table_drop_clause_1")) {
            return false;
        }
        boolean result;
        // The section is closed with the result. On failure the builder rolls back to this marker,
        // so each alternative below starts from the same token.
        Marker marker = enter_section_(builder);
        // Pin 0 means nothing is kept on a partial match: PRIMARY without KEY fails this branch,
        // and the next alternatives are tried from PRIMARY again.
        result = parseTokens(builder, 0, MysqlTypes.MYSQL_PRIMARY, MysqlTypes.MYSQL_KEY);
        if (!result) {
            result = alter_table_drop_clause_1_1(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_drop_clause_1_2(builder, recursionLevel + 1);
        }
        // The COLUMN? branch stays last because it is the only one with no required leading
        // keyword. Any branch placed after it would be reached only when a bare column reference
        // fails to parse.
        if (!result) {
            result = alter_table_drop_clause_1_3(builder, recursionLevel + 1);
        }
        exit_section_(builder, marker, null, result);
        return result;
    }
    // (INDEX | KEY) index_ref
    private static boolean alter_table_drop_clause_1_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_drop_clause_1_1")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = alter_table_drop_clause_1_1_0(builder, recursionLevel + 1);
        // Only tried after INDEX or KEY was consumed. A missing index name fails the whole branch
        // and rolls it back.
        result = result && parseReference(builder, recursionLevel + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }
    // INDEX|KEY
    private static boolean alter_table_drop_clause_1_1_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_drop_clause_1_1_0")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = consumeToken(builder, MysqlTypes.MYSQL_INDEX);
        if (!result) {
            result = consumeToken(builder, MysqlTypes.MYSQL_KEY);
        }
        exit_section_(builder, marker, null, result);
        return result;
    }
    // FOREIGN KEY constraint_ref
    private static boolean alter_table_drop_clause_1_2(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_drop_clause_1_2")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = consumeTokens(builder, 0, MysqlTypes.MYSQL_FOREIGN, MysqlTypes.MYSQL_KEY);
        result = result && parseReference(builder, recursionLevel + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }
    // COLUMN? short_column_ref
    private static boolean alter_table_drop_clause_1_3(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_drop_clause_1_3")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = alter_table_drop_clause_1_3_0(builder, recursionLevel + 1);
        result = result && parseReference(builder, recursionLevel + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }
    // COLUMN?
    private static boolean alter_table_drop_clause_1_3_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_drop_clause_1_3_0")) {
            return false;
        }
        // COLUMN is optional, so this always succeeds whether or not the token is present.
        consumeToken(builder, MysqlTypes.MYSQL_COLUMN);
        return true;
    }

    public static boolean alter_table_instruction(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction")) {
            return false;
        }
        // The frame name gives this section a readable label for error reporting.
        Marker marker = enter_section_(builder, recursionLevel, 1, "<alter table instruction>");
        // Order matters. ADD INDEX/KEY (_3) and ADD table_constraint (_4) come before ADD column
        // (_5). Because COLUMN? always succeeds, _5 pins right after ADD and reports success, so
        // if _5 came first it would capture every ADD form and report errors instead of letting
        // the others match.
        boolean result = alter_table_instruction_0(builder, recursionLevel + 1);
        if (!result) {
            result = partition_instruction(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_drop_clause(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_3(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_4(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_5(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_algorithm_option(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_7(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_8(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_9(builder, recursionLevel + 1);
        }
        // Two-keyword forms use pin 2: both tokens must be present for the branch to match.
        if (!result) {
            result = parseTokens(builder, 2, MysqlTypes.MYSQL_DISABLE, MysqlTypes.MYSQL_KEYS);
        }
        if (!result) {
            result = parseTokens(builder, 2, MysqlTypes.MYSQL_ENABLE, MysqlTypes.MYSQL_KEYS);
        }
        if (!result) {
            result = alter_table_rename_to_clause(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_13(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_14(builder, recursionLevel + 1);
        }
        if (!result) {
            result = default_collate_option(builder, recursionLevel + 1);
        }
        if (!result) {
            result = default_charset_option(builder, recursionLevel + 1);
        }
        if (!result) {
            result = parseTokens(builder, 2, MysqlTypes.MYSQL_DISCARD, MysqlTypes.MYSQL_TABLESPACE);
        }
        if (!result) {
            result = parseTokens(builder, 2, MysqlTypes.MYSQL_IMPORT, MysqlTypes.MYSQL_TABLESPACE);
        }
        // FORCE is a single keyword with nothing after it. It is tried last, after every
        // multi-token form.
        if (!result) {
            result = consumeToken(builder, MysqlTypes.MYSQL_FORCE);
        }
        // Whichever alternative matched is wrapped in one ALTER_TABLE_INSTRUCTION element. If none
        // matched, the result is false and the enclosing rule decides what to do.
        exit_section_(builder, recursionLevel, marker, MysqlTypes.MYSQL_ALTER_TABLE_INSTRUCTION, result, false, null);
        return result;
    }
    // table_option+
    private static boolean alter_table_instruction_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_0")) {
            return false;
        }
        Marker marker = enter_section_(builder);
        // The first table_option is required, so a zero-length run of options fails the rule.
        boolean result = table_option(builder, recursionLevel + 1);
        int positionCount = current_position_(builder);
        // The guard stops the loop when an iteration consumed no tokens. For example, if the
        // position is 7 before the call and still 7 after a successful table_option, the loop ends
        // instead of spinning forever.
        while (result && table_option(builder, recursionLevel + 1) && empty_element_parsed_guard_(builder, "alter_table_instruction_0", positionCount)) {
            positionCount = current_position_(builder);
        }
        exit_section_(builder, marker, null, result);
        return result;
    }
    // ADD (INDEX | KEY) index_definition
    private static boolean alter_table_instruction_3(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_3")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeToken(builder, MysqlTypes.MYSQL_ADD);
        result = result && alter_table_instruction_3_1(builder, recursionLevel + 1);
        // Pinned once ADD and INDEX/KEY are consumed. After that the rule returns true even if
        // index_definition fails, so the error is reported here and no other ADD alternative is
        // tried.
        pinned = result;
        result = result && index_definition(builder, recursionLevel + 1);
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        // When pinned, a failed tail still returns true: the input is committed to this form and
        // the error stays in place.
        return result || pinned;
    }
    // (INDEX | KEY)
    private static boolean alter_table_instruction_3_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_3_1")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder, recursionLevel, 8, null);
        result = alter_table_instruction_3_1_0(builder, recursionLevel + 1);
        exit_section_(builder, recursionLevel, marker, null, result, false, null);
        return result;
    }
    // INDEX|KEY
    private static boolean alter_table_instruction_3_1_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_3_1_0")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = consumeToken(builder, MysqlTypes.MYSQL_INDEX);
        if (!result) {
            result = consumeToken(builder, MysqlTypes.MYSQL_KEY);
        }
        exit_section_(builder, marker, null, result);
        return result;
    }
    // ADD table_constraint
    private static boolean alter_table_instruction_4(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_4")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = consumeToken(builder, MysqlTypes.MYSQL_ADD);
        result = result && table_constraint(builder, recursionLevel + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }
    // ADD COLUMN? (column_definition column_anchor_clause? | '(' column_definition (',' column_definition)* ')')
    private static boolean alter_table_instruction_5(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeToken(builder, MysqlTypes.MYSQL_ADD);
        result = result && alter_table_instruction_5_1(builder, recursionLevel + 1);
        // COLUMN? never fails, so pinning happens right after ADD. That is why this alternative
        // must follow the other ADD forms.
        pinned = result;
        result = result && alter_table_instruction_5_2(builder, recursionLevel + 1);
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    // COLUMN?
    private static boolean alter_table_instruction_5_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_1")) {
            return false;
        }
        consumeToken(builder, MysqlTypes.MYSQL_COLUMN);
        return true;
    }
    // column_definition column_anchor_clause? | '(' column_definition (',' column_definition)* ')'
    private static boolean alter_table_instruction_5_2(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_2")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = alter_table_instruction_5_2_0(builder, recursionLevel + 1);
        if (!result) {
            result = alter_table_instruction_5_2_1(builder, recursionLevel + 1);
        }
        exit_section_(builder, marker, null, result);
        return result;
    }
    /**
     * column_definition column_anchor_clause?
     */
    private static boolean alter_table_instruction_5_2_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_2_0")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = column_definition(builder, recursionLevel + 1);
        // The anchor clause is optional, so only column_definition can make this branch fail.
        result = result && alter_table_instruction_5_2_0_1(builder, recursionLevel + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }
    // column_anchor_clause?
    private static boolean alter_table_instruction_5_2_0_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_2_0_1")) {
            return false;
        }
        // A missing anchor is accepted. The call's result is ignored and the rule always succeeds.
        column_anchor_clause(builder, recursionLevel + 1);
        return true;
    }

    /**
     * '(' column_definition (',' column_definition)* ')'
     */
    private static boolean alter_table_instruction_5_2_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_2_1")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeToken(builder, MysqlTypes.MYSQL_LEFT_PAREN);
        result = result && column_definition(builder, recursionLevel + 1);
        // Pinned after '(' and the first definition. Even if the rest is malformed, this branch
        // claims the input.
        pinned = result;
        result = result && report_error_(builder, alter_table_instruction_5_2_1_2(builder, recursionLevel + 1));
        // The pinned && X && result order still attempts the closing ')' after an earlier failure,
        // so parsing recovers at the parenthesis instead of skipping it.
        result = pinned && consumeToken(builder, MysqlTypes.MYSQL_RIGHT_PAREN) && result;
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    /**
     * Zero or more ", column_definition" items. The rule always returns true, so an empty tail is
     * valid.
     */
    private static boolean alter_table_instruction_5_2_1_2(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_2_1_2")) {
            return false;
        }
        // Same empty-progress guard as in the table_option loop. Each pass must consume at least
        // one token.
        int positionCount = current_position_(builder);
        while (alter_table_instruction_5_2_1_2_0(builder, recursionLevel + 1) &&
                empty_element_parsed_guard_(builder, "alter_table_instruction_5_2_1_2", positionCount)) {
            positionCount = current_position_(builder);
        }
        return true;
    }
    // ',' column_definition
    private static boolean alter_table_instruction_5_2_1_2_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_2_1_2_0")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        // A trailing comma followed by something that is not a column definition fails only this
        // item. It is rolled back, and the list ends before the comma.
        result = consumeToken(builder, MysqlTypes.MYSQL_COMMA);
        result = result && column_definition(builder, recursionLevel + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }
    // ALTER COLUMN? short_column_ref (SET DEFAULT value_expression | DROP DEFAULT)
    private static boolean alter_table_instruction_7(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_7")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeToken(builder, MysqlTypes.MYSQL_ALTER);
        result = result && alter_table_instruction_7_1(builder, recursionLevel + 1);
        // COLUMN? always succeeds, so ALTER alone pins this alternative.
        pinned = result;
        // report_error_ records a missing column name but lets parsing continue to the SET/DROP
        // DEFAULT part.
        result = result && report_error_(builder, parseReference(builder, recursionLevel + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
        // Evaluated before the earlier result, so the SET/DROP DEFAULT part is still parsed after
        // a bad column reference.
        result = pinned && alter_table_instruction_7_3(builder, recursionLevel + 1) && result;
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    // COLUMN?
    private static boolean alter_table_instruction_7_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_7_1")) {
            return false;
        }
        consumeToken(builder, MysqlTypes.MYSQL_COLUMN);
        return true;
    }
    // SET DEFAULT value_expression | DROP DEFAULT
    private static boolean alter_table_instruction_7_3(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_7_3")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = alter_table_instruction_7_3_0(builder, recursionLevel + 1);
        // DROP DEFAULT is tried only if SET DEFAULT did not start. Once SET DEFAULT is consumed,
        // that branch is pinned and returns true.
        if (!result) {
            result = parseTokens(builder, 2, MysqlTypes.MYSQL_DROP, MysqlTypes.MYSQL_DEFAULT);
        }
        exit_section_(builder, marker, null, result);
        return result;
    }
    // SET DEFAULT value_expression
    private static boolean alter_table_instruction_7_3_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_7_3_0")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeTokens(builder, 2, MysqlTypes.MYSQL_SET, MysqlTypes.MYSQL_DEFAULT);
        // Pinned after SET DEFAULT. A missing or bad value expression is reported, but the branch
        // still succeeds.
        pinned = result;
        result = result && MysqlExpressionParsing.value_expression(builder, recursionLevel + 1);
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    // CHANGE COLUMN? short_column_ref column_definition column_anchor_clause?
    private static boolean alter_table_instruction_8(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_8")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeToken(builder, MysqlTypes.MYSQL_CHANGE);
        result = result && alter_table_instruction_8_1(builder, recursionLevel + 1);
        // CHANGE alone pins, because COLUMN? never fails.
        pinned = result;
        result = result && report_error_(builder,
                parseReference(builder, recursionLevel + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
        // The new column definition is parsed even if the old column reference failed, and each
        // failure is reported separately.
        result = pinned && report_error_(builder, column_definition(builder, recursionLevel + 1)) && result;
        // The anchor clause is optional and always succeeds. It is chained only so a pinned parse
        // still reaches it.
        result = pinned && alter_table_instruction_8_4(builder, recursionLevel + 1) && result;
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    // COLUMN?
    private static boolean alter_table_instruction_8_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_8_1")) {
            return false;
        }
        consumeToken(builder, MysqlTypes.MYSQL_COLUMN);
        return true;
    }
    // column_anchor_clause?
    private static boolean alter_table_instruction_8_4(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_8_4")) {
            return false;
        }
        column_anchor_clause(builder, recursionLevel + 1);
        return true;
    }
    // MODIFY COLUMN? meta_column_definition column_anchor_clause?
    private static boolean alter_table_instruction_9(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_9")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeToken(builder, MysqlTypes.MYSQL_MODIFY);
        result = result && alter_table_instruction_9_1(builder, recursionLevel + 1);
        // MODIFY alone pins, because COLUMN? never fails.
        pinned = result;
        // The extra parser argument is passed through to meta_column_definition unchanged.
        result = result && report_error_(builder, meta_column_definition(builder, recursionLevel + 1, alter_table_instruction_9_2_0_parser_));
        result = pinned && alter_table_instruction_9_3(builder, recursionLevel + 1) && result;
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    // COLUMN?
    private static boolean alter_table_instruction_9_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_9_1")) {
            return false;
        }
        consumeToken(builder, MysqlTypes.MYSQL_COLUMN);
        return true;
    }
    // column_anchor_clause?
    private static boolean alter_table_instruction_9_3(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_9_3")) {
            return false;
        }
        column_anchor_clause(builder, recursionLevel + 1);
        return true;
    }
    // ORDER BY no_parens_column_list
    private static boolean alter_table_instruction_13(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_13")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeTokens(builder, 2, MysqlTypes.MYSQL_ORDER, MysqlTypes.MYSQL_BY);
        // Pinned after ORDER BY. A missing column list is reported but still returns true.
        pinned = result;
        result = result && no_parens_column_list(builder, recursionLevel + 1);
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    // CONVERT TO char_or_charset charset_ref, then the trailing part in alter_table_instruction_14_4
    private static boolean alter_table_instruction_14(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_14")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeTokens(builder, 2, MysqlTypes.MYSQL_CONVERT, MysqlTypes.MYSQL_TO);
        // Pinned after CONVERT TO. Each later part is attempted in turn, even when an earlier one
        // failed.
        pinned = result;
        result = result && report_error_(builder, char_or_charset(builder, recursionLevel + 1));
        // The charset reference is parsed by the shared parser rule rather than one defined in
        // this class.
        result = pinned && report_error_(builder, MysqlGeneratedParser.charset_ref(builder, recursionLevel + 1)) && result;
        result = pinned && alter_table_instruction_14_4(builder, recursionLevel + 1) && result;
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }

}
