package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Recursive-descent rules for Oracle ALTER DATAFILE, ALTER DIMENSION and ALTER DISKGROUP. Each
 * method's leading comment gives the grammar fragment it matches. Methods take the builder b and
 * the nesting depth l, and return whether the fragment matched.
 */
public class OraDdl2Parsing {

    // (COMMA string_or_number)*
    private static boolean alter_datafile_clause_2(PsiBuilder b, int l) {
        // recursion_guard_ fails once the nesting depth l is too large. That is why every nested
        // call in this class passes l + 1.
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_2")) return false;
        while (true) {
            int c = SqlGeneratedParserUtil.current_position_(b);
            if (!alter_datafile_clause_2_0(b, l + 1)) break;
            // A round that matched nothing would leave the position unchanged and loop forever;
            // the guard ends the loop there instead.
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_datafile_clause_2", c)) break;
        }
        // Zero or more repetitions, so this is true even when no COMMA follows.
        return true;
    }

    // COMMA string_or_number
    private static boolean alter_datafile_clause_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_2_0")) return false;
        // A section whose result is false is rolled back, so a COMMA without a following value
        // does not stay consumed.
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
        r = r && string_or_number(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ONLINE
    //                           | OFFLINE (FOR DROP)?
    //                           | RESIZE size_with_measure
    //                           | autoextend_clause
    //                           | END BACKUP
    private static boolean alter_datafile_clause_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_3")) return false;
        // Alternatives are tried in order and the first match wins. Each one that fails is undone
        // by its own section, so the next one starts at the same token.
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLINE);
        if (!r) r = alter_datafile_clause_3_1(b, l + 1);
        if (!r) r = alter_datafile_clause_3_2(b, l + 1);
        if (!r) r = autoextend_clause(b, l + 1);
        // END must be followed by BACKUP. If it is not, this section's rollback also gives the END
        // back.
        if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_END, OraTypes.ORA_BACKUP);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // OFFLINE (FOR DROP)?
    private static boolean alter_datafile_clause_3_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_3_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OFFLINE);
        // FOR DROP is optional, so OFFLINE on its own is enough for this branch.
        r = r && alter_datafile_clause_3_1_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (FOR DROP)?
    private static boolean alter_datafile_clause_3_1_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_3_1_1")) return false;
        SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FOR, OraTypes.ORA_DROP);
        // Always true. A missing FOR DROP never makes OFFLINE fail.
        return true;
    }

    // RESIZE size_with_measure
    private static boolean alter_datafile_clause_3_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_datafile_clause_3_2")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESIZE);
        r = r && size_with_measure(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // COMPILE
    //                                | (ADD (dimension_level_definition | dimension_hierarchy_definition | dimension_attribute_definition | extended_attribute_clause))
    //                                | (DROP ((LEVEL level_ref (RESTRICT | CASCADE)?) | (HIERARCHY hierarchy_ref) | (ATTRIBUTE ...)))
    static boolean alter_dimension_instruction(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPILE);
        // Each branch starts with its own keyword (COMPILE, ADD or DROP), so at most one of them
        // can consume tokens.
        if (!r) r = alter_dimension_instruction_1(b, l + 1);
        if (!r) r = alter_dimension_instruction_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ADD (dimension_level_definition | dimension_hierarchy_definition | dimension_attribute_definition | extended_attribute_clause)
    private static boolean alter_dimension_instruction_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ADD);
        r = r && alter_dimension_instruction_1_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // dimension_level_definition | dimension_hierarchy_definition | dimension_attribute_definition | extended_attribute_clause
    private static boolean alter_dimension_instruction_1_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_1_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Ordered choice: extended_attribute_clause is reached only when the three definition
        // rules all fail at this token.
        r = dimension_level_definition(b, l + 1);
        if (!r) r = dimension_hierarchy_definition(b, l + 1);
        if (!r) r = dimension_attribute_definition(b, l + 1);
        if (!r) r = extended_attribute_clause(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DROP ((LEVEL level_ref (RESTRICT | CASCADE)?) | (HIERARCHY hierarchy_ref) | (ATTRIBUTE ...))
    private static boolean alter_dimension_instruction_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP);
        r = r && alter_dimension_instruction_2_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (LEVEL level_ref (RESTRICT | CASCADE)?) | (HIERARCHY hierarchy_ref) | (ATTRIBUTE ...)
    private static boolean alter_dimension_instruction_2_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // LEVEL is not ambiguous with the ATTRIBUTE form, because ATTRIBUTE's own LEVEL comes only
        // after the attribute reference.
        r = alter_dimension_instruction_2_1_0(b, l + 1);
        if (!r) r = alter_dimension_instruction_2_1_1(b, l + 1);
        if (!r) r = alter_dimension_instruction_2_1_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // LEVEL level_ref (RESTRICT | CASCADE)?
    private static boolean alter_dimension_instruction_2_1_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEVEL);
        // The LEVEL keyword alone is not enough. Without a level reference this branch fails and
        // the LEVEL is rolled back.
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
        r = r && alter_dimension_instruction_2_1_0_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (RESTRICT | CASCADE)?
    private static boolean alter_dimension_instruction_2_1_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_0_2")) return false;
        alter_dimension_instruction_2_1_0_2_0(b, l + 1);
        // Always true, so RESTRICT or CASCADE may be left out.
        return true;
    }

    // RESTRICT | CASCADE
    private static boolean alter_dimension_instruction_2_1_0_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_0_2_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RESTRICT);
        if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CASCADE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // HIERARCHY hierarchy_ref
    private static boolean alter_dimension_instruction_2_1_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HIERARCHY);
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_HIERARCHY_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ATTRIBUTE dimenstion_attribute_ref (LEVEL level_ref (COLUMN sql_column_short_ref (COMMA COLUMN sql_column_short_ref)*)?)?
    private static boolean alter_dimension_instruction_2_1_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ATTRIBUTE);
        // The attribute reference is parsed through OraGeneratedParser, while the level and column
        // references below go through parseReference with an explicit element type.
        r = r && OraGeneratedParser.dimenstion_attribute_ref(b, l + 1);
        r = r && alter_dimension_instruction_2_1_2_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (LEVEL level_ref (COLUMN sql_column_short_ref (COMMA COLUMN sql_column_short_ref)*)?)?
    private static boolean alter_dimension_instruction_2_1_2_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2")) return false;
        alter_dimension_instruction_2_1_2_2_0(b, l + 1);
        // Always true. ATTRIBUTE plus its reference is complete without the LEVEL part.
        return true;
    }

    // LEVEL level_ref (COLUMN sql_column_short_ref (COMMA COLUMN sql_column_short_ref)*)?
    private static boolean alter_dimension_instruction_2_1_2_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEVEL);
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
        r = r && alter_dimension_instruction_2_1_2_2_0_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (COLUMN sql_column_short_ref (COMMA COLUMN sql_column_short_ref)*)?
    private static boolean alter_dimension_instruction_2_1_2_2_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0_2")) return false;
        alter_dimension_instruction_2_1_2_2_0_2_0(b, l + 1);
        // Always true. A LEVEL with no COLUMN list is accepted.
        return true;
    }

    // COLUMN sql_column_short_ref (COMMA COLUMN sql_column_short_ref)*
    private static boolean alter_dimension_instruction_2_1_2_2_0_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0_2_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMN);
        // Column references use the shared SQL_COLUMN_SHORT_REFERENCE type rather than an
        // Oracle-specific one.
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        r = r && alter_dimension_instruction_2_1_2_2_0_2_0_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (COMMA COLUMN sql_column_short_ref)*
    private static boolean alter_dimension_instruction_2_1_2_2_0_2_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0_2_0_2")) return false;
        while (true) {
            int c = SqlGeneratedParserUtil.current_position_(b);
            if (!alter_dimension_instruction_2_1_2_2_0_2_0_2_0(b, l + 1)) break;
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_dimension_instruction_2_1_2_2_0_2_0_2", c)) break;
        }
        return true;
    }

    // COMMA COLUMN sql_column_short_ref
    private static boolean alter_dimension_instruction_2_1_2_2_0_2_0_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_instruction_2_1_2_2_0_2_0_2_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
        // Every extra column repeats the COLUMN keyword, e.g. "COLUMN a, COLUMN b". A bare ", b"
        // fails this round and leaves the comma unconsumed.
        r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLUMN);
        r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ALTER DIMENSION dimension_ref alter_dimension_instruction+
    public static boolean alter_dimension_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_statement")) return false;
        // Cheap look-ahead that rejects the input before any marker is created or any depth check
        // work is done.
        if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER)) return false;
        // This enter_section_ overload takes the level and a zero modifier, and is paired with the
        // exit_section_ that receives the element type and the pin flag p.
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
        boolean r, p;
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_ALTER, OraTypes.ORA_DIMENSION);
        // Pin point: once ALTER DIMENSION has been consumed, p stays true and the method returns
        // true even if the rest fails. A broken tail is then reported as an error inside an
        // ORA_ALTER_DIMENSION_STATEMENT node instead of being rolled back for other statement
        // rules to try.
        p = r; // pin = 2
        r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIMENSION_REFERENCE));
        // p is tested before r, so the instruction list is still parsed after a missing or bad
        // dimension reference. report_error_ records that failure but keeps the result in r, so
        // the statement as a whole still counts as incomplete.
        r = p && alter_dimension_statement_3(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_ALTER_DIMENSION_STATEMENT, r, p, null);
        // Returning r || p tells callers this rule owns the input once the pin was reached, even
        // when r is false.
        return r || p;
    }

    // alter_dimension_instruction+
    private static boolean alter_dimension_statement_3(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_dimension_statement_3")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = alter_dimension_instruction(b, l + 1);
        // c is taken after the first instruction, so the guard below compares each later round
        // with where the previous one ended.
        int c = SqlGeneratedParserUtil.current_position_(b);
        while (true) {
            // The first instruction is required. If it failed, the loop never runs and the section
            // is rolled back with r false.
            if (!r) break;
            if (!alter_dimension_instruction(b, l + 1)) break;
            // Stops the one-or-more loop if a round succeeded without consuming a token, which
            // would otherwise repeat forever at the same position.
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_dimension_statement_3", c)) break;
            // Moves the baseline forward so the next round is measured from here, not from the
            // first instruction.
            c = SqlGeneratedParserUtil.current_position_(b);
        }
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ALTER DISKGROUP (alter_diskgroup_statement_2_0 | alter_diskgroup_statement_2_1)
    public static boolean alter_diskgroup_statement(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER)) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
        boolean r, p;
        r = SqlGeneratedParserUtil.consumeTokens(b, 2, OraTypes.ORA_ALTER, OraTypes.ORA_DISKGROUP);
        // Same pin as the dimension statement. There is no report_error_ here, so a bad diskgroup
        // body leaves r false, but p still makes the method return true.
        p = r; // pin = 2
        r = r && alter_diskgroup_statement_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_ALTER_DISKGROUP_STATEMENT, r, p, null);
        return r || p;
    }

    // alter_diskgroup_statement_2_0 | alter_diskgroup_statement_2_1
    private static boolean alter_diskgroup_statement_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // Tried in order: if 2_0 consumes nothing, 2_1 gets the same starting token.
        r = alter_diskgroup_statement_2_0(b, l + 1);
        if (!r) r = alter_diskgroup_statement_2_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // alter_diskgroup_statement_2_0_0 | alter_diskgroup_statement_2_0_1
    private static boolean alter_diskgroup_statement_2_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // The reference-led form is tried first. 2_0_1 runs only if no diskgroup reference plus
        // clause list matches here.
        r = alter_diskgroup_statement_2_0_0(b, l + 1);
        if (!r) r = alter_diskgroup_statement_2_0_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // diskgroup_ref (((add_disk_clause | drop_disk_clause) (COMMA (add_disk_clause | drop_disk_clause))*) | resize_disk_clauses) rebalance_diskgroup_clause?
    private static boolean alter_diskgroup_statement_2_0_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // The diskgroup reference must come first. Without it, nothing after it in this form is
        // attempted.
        r = SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISKGROUP_REFERENCE);
        r = r && alter_diskgroup_statement_2_0_0_1(b, l + 1);
        r = r && alter_diskgroup_statement_2_0_0_2(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // ((add_disk_clause | drop_disk_clause) (COMMA (add_disk_clause | drop_disk_clause))*) | resize_disk_clauses
    private static boolean alter_diskgroup_statement_2_0_0_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // resize_disk_clauses is tried only when not even one add or drop clause matches at this
        // point.
        r = alter_diskgroup_statement_2_0_0_1_0(b, l + 1);
        if (!r) r = resize_disk_clauses(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (add_disk_clause | drop_disk_clause) (COMMA (add_disk_clause | drop_disk_clause))*
    private static boolean alter_diskgroup_statement_2_0_0_1_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        // At least one add or drop clause is required before the comma-separated tail, e.g. "ADD
        // ..., DROP ..." is two items.
        r = alter_diskgroup_statement_2_0_0_1_0_0(b, l + 1);
        r = r && alter_diskgroup_statement_2_0_0_1_0_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // add_disk_clause | drop_disk_clause
    private static boolean alter_diskgroup_statement_2_0_0_1_0_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1_0_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = add_disk_clause(b, l + 1);
        if (!r) r = drop_disk_clause(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (COMMA (add_disk_clause | drop_disk_clause))*
    private static boolean alter_diskgroup_statement_2_0_0_1_0_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1_0_1")) return false;
        while (true) {
            int c = SqlGeneratedParserUtil.current_position_(b);
            if (!alter_diskgroup_statement_2_0_0_1_0_1_0(b, l + 1)) break;
            // Ends the comma loop if an iteration made no progress, so an empty match cannot spin
            // forever.
            if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_diskgroup_statement_2_0_0_1_0_1", c)) break;
        }
        // Zero or more, so a single add or drop clause with no comma is accepted.
        return true;
    }

    // COMMA (add_disk_clause | drop_disk_clause)
    private static boolean alter_diskgroup_statement_2_0_0_1_0_1_0(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1_0_1_0")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
        // A comma not followed by an add or drop clause fails this round. The section rollback
        // then gives the comma back to the caller.
        r = r && alter_diskgroup_statement_2_0_0_1_0_1_0_1(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // add_disk_clause | drop_disk_clause
    private static boolean alter_diskgroup_statement_2_0_0_1_0_1_0_1(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_1_0_1_0_1")) return false;
        PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
        boolean r;
        r = add_disk_clause(b, l + 1);
        if (!r) r = drop_disk_clause(b, l + 1);
        SqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // rebalance_diskgroup_clause?
    private static boolean alter_diskgroup_statement_2_0_0_2(PsiBuilder b, int l) {
        if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_0_2")) return false;
        // The rebalance clause is optional, and its result is ignored on purpose so that its
        // absence never fails the statement.
        rebalance_diskgroup_clause(b, l + 1);
        // Always true, for the same reason.
        return true;
    }

}
