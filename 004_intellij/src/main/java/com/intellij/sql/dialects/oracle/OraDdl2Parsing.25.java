package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parsing rules for the Oracle DROP clauses (columns, disks, diskgroup files, index partitions,
 * logfiles). Every rule takes the builder and a depth l, passes l + 1 to sub-rules, and returns
 * whether it matched.
 */
public class OraDdl2Parsing {

    // drop_columns_clause_variant_0_0 | column_list_as_ref_list
    private static boolean drop_columns_clause_variant_0(PsiBuilder b, int l) {
        // The guard fails the rule once the depth l gets too deep, so runaway nesting ends as a
        // parse failure instead of a stack overflow.
        if (!recursion_guard_(b, l, "drop_columns_clause_variant_0")) return false;
        // If the first alternative fails partway (COLUMN without a reference), its own section
        // rolls the tokens back, so the column list is tried from the same position.
        Marker m = enter_section_(b);
        boolean r = drop_columns_clause_variant_0_0(b, l + 1);
        if (!r) r = OraGeneratedParser.column_list_as_ref_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ORA_COLUMN SQL_COLUMN_SHORT_REFERENCE
    private static boolean drop_columns_clause_variant_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_columns_clause_variant_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_COLUMN);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_columns_clause_variant_1_0?
    private static boolean drop_columns_clause_variant_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_columns_clause_variant_1")) return false;
        drop_columns_clause_variant_1_0(b, l + 1);
        return true;
    }

    // drop_columns_clause_variant_1_0_0 *
    private static boolean drop_columns_clause_variant_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_columns_clause_variant_1_0")) return false;
        int c = current_position_(b);
        while (true) {
            if (!drop_columns_clause_variant_1_0_0(b, l + 1)) break;
            // This stops the loop when an iteration matched but consumed nothing, which would
            // otherwise repeat forever. c is reset after each pass so the check compares against
            // the start of that pass only.
            if (!empty_element_parsed_guard_(b, "drop_columns_clause_variant_1_0", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // (CASCADE CONSTRAINTS | INVALIDATE)
    private static boolean drop_columns_clause_variant_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_columns_clause_variant_1_0_0")) return false;
        Marker m = enter_section_(b);
        // Both tokens are required, in this order; CASCADE alone rolls back and falls through to
        // INVALIDATE.
        boolean r = parseTokens(b, 0, ORA_CASCADE, ORA_CONSTRAINTS);
        if (!r) r = consumeToken(b, ORA_INVALIDATE);
        exit_section_(b, m, null, r);
        return r;
    }

    // DROP drop_disk_clause_1
    static boolean drop_disk_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause")) return false;
        // This fails fast without opening a section, so callers probing other DROP forms pay
        // nothing when the token differs.
        if (!nextTokenIs(b, ORA_DROP)) return false;
        boolean r;
        Marker m = enter_section_(b, l, 0, null);
        r = consumeToken(b, ORA_DROP);
        // Pinned on DROP: once DROP is consumed, the result is r || p, so the caller sees success
        // even if the disk part fails. Errors are reported here rather than letting an outer
        // alternative retry the same tokens.
        boolean p = r; // pin = 1
        r = r && drop_disk_clause_1(b, l + 1);
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

    // drop_disk_clause_1_0 | drop_disk_clause_1_1
    private static boolean drop_disk_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1")) return false;
        Marker m = enter_section_(b);
        // The disk form is tried before the DISKS IN form. A failed attempt, such as QUORUM not
        // followed by DISK, is rolled back by that alternative's section, so the second one starts
        // clean.
        boolean r = drop_disk_clause_1_0(b, l + 1);
        if (!r) r = drop_disk_clause_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_0_0 DISK disk_reference drop_disk_clause_1_0_3 drop_disk_clause_1_0_4
    private static boolean drop_disk_clause_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0")) return false;
        Marker m = enter_section_(b);
        boolean r = drop_disk_clause_1_0_0(b, l + 1);
        r = r && consumeToken(b, ORA_DISK);
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
        r = r && drop_disk_clause_1_0_3(b, l + 1);
        r = r && drop_disk_clause_1_0_4(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_0_0_0?
    private static boolean drop_disk_clause_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_0")) return false;
        // The optional part's result is ignored; an absent QUORUM/REGULAR still matches.
        drop_disk_clause_1_0_0_0(b, l + 1);
        return true;
    }

    // QUORUM | REGULAR
    private static boolean drop_disk_clause_1_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_QUORUM);
        if (!r) r = consumeToken(b, ORA_REGULAR);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_0_3_0?
    private static boolean drop_disk_clause_1_0_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_3")) return false;
        drop_disk_clause_1_0_3_0(b, l + 1);
        return true;
    }

    // FORCE | NOFORCE
    private static boolean drop_disk_clause_1_0_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_3_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_FORCE);
        if (!r) r = consumeToken(b, ORA_NOFORCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_0_4_0 *
    private static boolean drop_disk_clause_1_0_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_4")) return false;
        int c = current_position_(b);
        while (true) {
            // Each extra element must start with COMMA, so the list ends at the first non-comma
            // token. A comma without a valid reference is rolled back and left unconsumed.
            if (!drop_disk_clause_1_0_4_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "drop_disk_clause_1_0_4", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // COMMA disk_reference drop_disk_clause_1_0_4_0_2
    private static boolean drop_disk_clause_1_0_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_4_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_COMMA);
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
        r = r && drop_disk_clause_1_0_4_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_0_4_0_2_0?
    private static boolean drop_disk_clause_1_0_4_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_4_0_2")) return false;
        drop_disk_clause_1_0_4_0_2_0(b, l + 1);
        return true;
    }

    // FORCE | NOFORCE
    private static boolean drop_disk_clause_1_0_4_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_0_4_0_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_FORCE);
        if (!r) r = consumeToken(b, ORA_NOFORCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // DISKS IN drop_disk_clause_1_1_2 FAILGROUP failgroup_reference drop_disk_clause_1_1_5 drop_disk_clause_1_1_6
    private static boolean drop_disk_clause_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeTokens(b, 0, ORA_DISKS, ORA_IN);
        r = r && drop_disk_clause_1_1_2(b, l + 1);
        r = r && consumeToken(b, ORA_FAILGROUP);
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
        r = r && drop_disk_clause_1_1_5(b, l + 1);
        r = r && drop_disk_clause_1_1_6(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_1_2_0?
    private static boolean drop_disk_clause_1_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_2")) return false;
        drop_disk_clause_1_1_2_0(b, l + 1);
        return true;
    }

    // QUORUM | REGULAR
    private static boolean drop_disk_clause_1_1_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_QUORUM);
        if (!r) r = consumeToken(b, ORA_REGULAR);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_1_5_0?
    private static boolean drop_disk_clause_1_1_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_5")) return false;
        drop_disk_clause_1_1_5_0(b, l + 1);
        return true;
    }

    // FORCE | NOFORCE
    private static boolean drop_disk_clause_1_1_5_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_5_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_FORCE);
        if (!r) r = consumeToken(b, ORA_NOFORCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_1_6_0 *
    private static boolean drop_disk_clause_1_1_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_6")) return false;
        int c = current_position_(b);
        while (true) {
            if (!drop_disk_clause_1_1_6_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "drop_disk_clause_1_1_6", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // COMMA failgroup_reference drop_disk_clause_1_1_6_0_2
    private static boolean drop_disk_clause_1_1_6_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_6_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_COMMA);
        r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
        r = r && drop_disk_clause_1_1_6_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_disk_clause_1_1_6_0_2_0?
    private static boolean drop_disk_clause_1_1_6_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_6_0_2")) return false;
        drop_disk_clause_1_1_6_0_2_0(b, l + 1);
        return true;
    }

    // FORCE | NOFORCE
    private static boolean drop_disk_clause_1_1_6_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_disk_clause_1_1_6_0_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_FORCE);
        if (!r) r = consumeToken(b, ORA_NOFORCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // DROP FILE file_string drop_diskgroup_file_clause_3
    static boolean drop_diskgroup_file_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_diskgroup_file_clause")) return false;
        if (!nextTokenIs(b, ORA_DROP)) return false;
        boolean r;
        Marker m = enter_section_(b, l, 0, null);
        // DROP FILE is consumed with pin index 1. With DROP present but FILE missing, the error is
        // reported and p stays false.
        r = consumeTokens(b, 1, ORA_DROP, ORA_FILE);
        boolean p = r; // pin = 1
        // A missing file string is reported as an error but does not stop the rest of the clause.
        r = r && report_error_(b, parseString(b, l + 1));
        // The tail runs whenever the clause is pinned, even after a failed string. Keeping r last
        // makes the overall result still carry that earlier failure.
        r = p && drop_diskgroup_file_clause_3(b, l + 1) && r;
        exit_section_(b, l, m, null, r, p, null);
        // Once pinned, the clause claims the input even when r is false, so the DROP FILE tokens
        // are never re-parsed by another rule.
        return r || p;
    }

    // drop_diskgroup_file_clause_3_0 *
    private static boolean drop_diskgroup_file_clause_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_diskgroup_file_clause_3")) return false;
        int c = current_position_(b);
        while (true) {
            if (!drop_diskgroup_file_clause_3_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "drop_diskgroup_file_clause_3", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // COMMA file_string
    private static boolean drop_diskgroup_file_clause_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_diskgroup_file_clause_3_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_COMMA);
        r = r && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DROP PARTITION partition_reference
    static boolean drop_index_partition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_index_partition")) return false;
        if (!nextTokenIs(b, ORA_DROP)) return false;
        boolean r;
        // There is no pin here, so a DROP not followed by PARTITION and a reference rolls back
        // fully. Other DROP rules can then try the same tokens.
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, ORA_DROP, ORA_PARTITION);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    // DROP STANDBY? LOGFILE drop_logfile_clauses_3
    static boolean drop_logfile_clauses(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses")) return false;
        if (!nextTokenIs(b, ORA_DROP)) return false;
        boolean r;
        // Unpinned like drop_index_partition: any failure after DROP leaves the position unchanged
        // for the caller.
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_DROP);
        r = r && drop_logfile_clauses_1(b, l + 1);
        r = r && consumeToken(b, ORA_LOGFILE);
        r = r && drop_logfile_clauses_3(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // STANDBY?
    private static boolean drop_logfile_clauses_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_1")) return false;
        // STANDBY is optional; the rule always succeeds, consuming the token only when present.
        consumeToken(b, ORA_STANDBY);
        return true;
    }

    // drop_logfile_clauses_3_0 | drop_logfile_clauses_3_1
    private static boolean drop_logfile_clauses_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_3")) return false;
        Marker m = enter_section_(b);
        // The descriptor list is tried before the MEMBER form; either one failing restores the
        // position before the next is tried.
        boolean r = drop_logfile_clauses_3_0(b, l + 1);
        if (!r) r = drop_logfile_clauses_3_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // logfile_descriptor drop_logfile_clauses_3_0_1
    private static boolean drop_logfile_clauses_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_3_0")) return false;
        Marker m = enter_section_(b);
        boolean r = logfile_descriptor(b, l + 1);
        r = r && drop_logfile_clauses_3_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_logfile_clauses_3_0_1_0 *
    private static boolean drop_logfile_clauses_3_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_3_0_1")) return false;
        int c = current_position_(b);
        while (true) {
            if (!drop_logfile_clauses_3_0_1_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "drop_logfile_clauses_3_0_1", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // COMMA logfile_descriptor
    private static boolean drop_logfile_clauses_3_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_3_0_1_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_COMMA);
        r = r && logfile_descriptor(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // MEMBER file_string drop_logfile_clauses_3_1_2
    private static boolean drop_logfile_clauses_3_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_3_1")) return false;
        Marker m = enter_section_(b);
        // MEMBER must be followed by at least one file string; further strings need a leading
        // COMMA each.
        boolean r = consumeToken(b, ORA_MEMBER);
        r = r && parseString(b, l + 1);
        r = r && drop_logfile_clauses_3_1_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // drop_logfile_clauses_3_1_2_0 *
    private static boolean drop_logfile_clauses_3_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "drop_logfile_clauses_3_1_2")) return false;
        int c = current_position_(b);
        while (true) {
            if (!drop_logfile_clauses_3_1_2_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "drop_logfile_clauses_3_1_2", c)) break;
            c = current_position_(b);
        }
        return true;
    }

}
