package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.consumeTokens;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.current_position_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.empty_element_parsed_guard_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.nextTokenIs;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.report_error_;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_ATTRIBUTE;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_CHILD;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_COMMA;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DETERMINES;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DIMENSION_ATTRIBUTE_DEFINITION;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DIMENSION_HIERARCHY_DEFINITION;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DIMENSION_JOIN_CLAUSE;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DIMENSION_LEVEL_DEFINITION;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DISK;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_DISKS;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_FAILGROUP;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_HIERARCHY;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_IN;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_IS;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_JOIN;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_KEY;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_LEFT_PAREN;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_LEVEL;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_NAME;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_OF;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_OFFLINE;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_QUORUM;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_REFERENCES;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_REGULAR;
import static com.intellij.sql.dialects.oracle.OraTypes.ORA_RIGHT_PAREN;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_DISK_REFERENCE;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_HIERARCHY_REFERENCE;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_LEVEL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;

/**
 * Parsing rules for the Oracle dimension clauses (LEVEL, HIERARCHY, ATTRIBUTE, JOIN KEY) and the
 * disk OFFLINE clause. Each rule returns true when it matched. A section that ends with a false
 * result is rolled back, so the caller can try another alternative from the same token.
 */
public class OraDdl2Parsing {

    /**
     * Parses ATTRIBUTE level DETERMINES followed by one column or a parenthesised column list. It
     * is all-or-nothing: without a pin, a failure after ATTRIBUTE rolls back the whole rule.
     */
    public static boolean dimension_attribute_definition(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_attribute_definition")) return false;
        // Checking the first token before opening a section avoids creating and then dropping a
        // marker on the common no-match path.
        if (!nextTokenIs(builder_, ORA_ATTRIBUTE)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_ATTRIBUTE);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_LEVEL_REFERENCE);
        result_ = result_ && consumeToken(builder_, ORA_DETERMINES);
        result_ = result_ && dimension_attribute_definition_3(builder_, level_ + 1);
        exit_section_(builder_, marker_, ORA_DIMENSION_ATTRIBUTE_DEFINITION, result_);
        return result_;
    }

    /**
     * Accepts either a bare short column reference or a parenthesised list. The bare form is tried
     * first, and the list is only attempted when no reference starts here.
     */
    private static boolean dimension_attribute_definition_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_attribute_definition_3")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
        if (!result_) result_ = dimension_attribute_definition_3_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Matches "(a)" or "(a, b, c)". At least one column is required, so "()" fails and is rolled
     * back.
     */
    private static boolean dimension_attribute_definition_3_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_attribute_definition_3_1")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
        result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
        result_ = result_ && dimension_attribute_definition_3_1_2(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Zero or more ", column" tails, so this always returns true. The guard ends the loop if an
     * iteration matched without consuming anything, which would otherwise spin forever.
     */
    private static boolean dimension_attribute_definition_3_1_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_attribute_definition_3_1_2")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            if (!dimension_attribute_definition_3_1_2_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "dimension_attribute_definition_3_1_2", current_position)) break;
        }
        return true;
    }

    private static boolean dimension_attribute_definition_3_1_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_attribute_definition_3_1_2_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_COMMA);
        result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Parses HIERARCHY name ( level {CHILD OF level} {JOIN KEY ...} ). All CHILD OF entries must
     * come before any JOIN KEY clause. A CHILD OF placed after a join clause stops both loops and
     * then fails at the closing paren.
     */
    public static boolean dimension_hierarchy_definition(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_hierarchy_definition")) return false;
        if (!nextTokenIs(builder_, ORA_HIERARCHY)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_HIERARCHY);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_HIERARCHY_REFERENCE);
        result_ = result_ && consumeToken(builder_, ORA_LEFT_PAREN);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_LEVEL_REFERENCE);
        result_ = result_ && dimension_hierarchy_definition_4(builder_, level_ + 1);
        result_ = result_ && dimension_hierarchy_definition_5(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
        exit_section_(builder_, marker_, ORA_DIMENSION_HIERARCHY_DEFINITION, result_);
        return result_;
    }

    private static boolean dimension_hierarchy_definition_4(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_hierarchy_definition_4")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            if (!dimension_hierarchy_definition_4_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "dimension_hierarchy_definition_4", current_position)) break;
        }
        return true;
    }

    private static boolean dimension_hierarchy_definition_4_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_hierarchy_definition_4_0")) return false;
        Marker marker_ = enter_section_(builder_);
        // Pin 0 means CHILD and OF must both be present; a lone CHILD rolls back this iteration
        // and ends the loop.
        boolean result_ = consumeTokens(builder_, 0, ORA_CHILD, ORA_OF);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_LEVEL_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dimension_hierarchy_definition_5(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_hierarchy_definition_5")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            // A JOIN KEY clause is pinned and reports true once JOIN is consumed, even when its
            // tail is broken. The loop therefore keeps going past a malformed join clause instead
            // of failing the whole hierarchy.
            if (!dimension_join_clause(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "dimension_hierarchy_definition_5", current_position)) break;
        }
        return true;
    }

    /**
     * Parses JOIN KEY columns REFERENCES level. It is pinned after JOIN: once JOIN is seen, the
     * node is always built and missing parts are reported as errors rather than undoing the
     * clause.
     */
    public static boolean dimension_join_clause(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_join_clause")) return false;
        if (!nextTokenIs(builder_, ORA_JOIN)) return false;
        Marker marker_ = enter_section_(builder_, level_, 0, null);
        // With pin 1, a missing KEY after JOIN is reported as an error, but the clause still
        // counts as started.
        boolean result_ = consumeTokens(builder_, 1, ORA_JOIN, ORA_KEY);
        boolean pinned_ = result_;
        result_ = result_ && report_error_(builder_, dimension_join_clause_2(builder_, level_ + 1));
        // Putting pinned_ first and result_ last means REFERENCES is still attempted after an
        // earlier failure. This keeps recovery going through the rest of the clause, while any
        // earlier failure still makes result_ false.
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_REFERENCES)) && result_;
        result_ = pinned_ && parseReference(builder_, level_ + 1, ORA_LEVEL_REFERENCE) && result_;
        exit_section_(builder_, level_, marker_, ORA_DIMENSION_JOIN_CLAUSE, result_, pinned_, null);
        // Returns true whenever the clause was pinned. Callers therefore cannot use the return
        // value to tell a complete clause from a broken one.
        return result_ || pinned_;
    }

    private static boolean dimension_join_clause_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_join_clause_2")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
        if (!result_) result_ = dimension_join_clause_2_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Matches a parenthesised list of one or more short column references, for example "(a, b)".
     */
    private static boolean dimension_join_clause_2_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_join_clause_2_1")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
        result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
        result_ = result_ && dimension_join_clause_2_1_2(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dimension_join_clause_2_1_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_join_clause_2_1_2")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            if (!dimension_join_clause_2_1_2_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "dimension_join_clause_2_1_2", current_position)) break;
        }
        return true;
    }

    private static boolean dimension_join_clause_2_1_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_join_clause_2_1_2_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_COMMA);
        result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Parses LEVEL name IS followed by a column or a parenthesised column list. This uses full
     * column references rather than the short form used by ATTRIBUTE and JOIN KEY.
     */
    public static boolean dimension_level_definition(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_level_definition")) return false;
        if (!nextTokenIs(builder_, ORA_LEVEL)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_LEVEL);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_LEVEL_REFERENCE);
        result_ = result_ && consumeToken(builder_, ORA_IS);
        result_ = result_ && dimension_level_definition_3(builder_, level_ + 1);
        exit_section_(builder_, marker_, ORA_DIMENSION_LEVEL_DEFINITION, result_);
        return result_;
    }

    /**
     * Uses the same single-or-list shape as the attribute rule, but with SQL_COLUMN_REFERENCE
     * elements.
     */
    private static boolean dimension_level_definition_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_level_definition_3")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = parseReference(builder_, level_ + 1, SQL_COLUMN_REFERENCE);
        if (!result_) result_ = dimension_level_definition_3_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dimension_level_definition_3_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_level_definition_3_1")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
        result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_REFERENCE);
        result_ = result_ && dimension_level_definition_3_1_2(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dimension_level_definition_3_1_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_level_definition_3_1_2")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            if (!dimension_level_definition_3_1_2_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "dimension_level_definition_3_1_2", current_position)) break;
        }
        return true;
    }

    private static boolean dimension_level_definition_3_1_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "dimension_level_definition_3_1_2_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_COMMA);
        result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Matches NAME followed by a disk reference. The null element type means no node of its own is
     * made; the tokens attach to the caller's node.
     */
    static boolean disk_name_definition(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_name_definition")) return false;
        if (!nextTokenIs(builder_, ORA_NAME)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_NAME);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_DISK_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Parses OFFLINE followed by any number of disk groups, then disk_offline_clause_2. It is
     * pinned on OFFLINE, so once that keyword is seen the rule reports success and only flags
     * errors.
     */
    static boolean disk_offline_clause(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause")) return false;
        if (!nextTokenIs(builder_, ORA_OFFLINE)) return false;
        Marker marker_ = enter_section_(builder_, level_, 0, null);
        boolean result_ = consumeToken(builder_, ORA_OFFLINE);
        boolean pinned_ = result_;
        // disk_offline_clause_1 is a zero-or-more loop and always returns true, so this
        // report_error_ never fires on it. Zero groups after OFFLINE is accepted.
        result_ = result_ && report_error_(builder_, disk_offline_clause_1(builder_, level_ + 1));
        // pinned_ is tested first so the trailing part is still parsed even if result_ was already
        // false.
        result_ = pinned_ && disk_offline_clause_2(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean disk_offline_clause_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            if (!disk_offline_clause_1_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "disk_offline_clause_1", current_position)) break;
        }
        return true;
    }

    /**
     * Each group is either an optional QUORUM/REGULAR, DISK, and a disk list, or a DISKS IN ...
     * FAILGROUP form. The first alternative is tried first.
     */
    private static boolean disk_offline_clause_1_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = disk_offline_clause_1_0_0(builder_, level_ + 1);
        if (!result_) result_ = disk_offline_clause_1_0_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * For example "QUORUM DISK d1, d2" or "DISK d1". The optional prefix always succeeds, so DISK
     * decides whether this alternative matches.
     */
    private static boolean disk_offline_clause_1_0_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = disk_offline_clause_1_0_0_0(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_DISK);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_DISK_REFERENCE);
        result_ = result_ && disk_offline_clause_1_0_0_3(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Optional QUORUM or REGULAR. This returns true whether or not either keyword is present.
     */
    private static boolean disk_offline_clause_1_0_0_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_0_0")) return false;
        // The result is ignored on purpose; a failed attempt is rolled back inside and consumes
        // nothing.
        disk_offline_clause_1_0_0_0_0(builder_, level_ + 1);
        return true;
    }

    private static boolean disk_offline_clause_1_0_0_0_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_0_0_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_QUORUM);
        if (!result_) result_ = consumeToken(builder_, ORA_REGULAR);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Zero or more ", disk" tails after the first disk reference.
     */
    private static boolean disk_offline_clause_1_0_0_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_0_3")) return false;
        while (true) {
            int current_position = current_position_(builder_);
            if (!disk_offline_clause_1_0_0_3_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "disk_offline_clause_1_0_0_3", current_position)) break;
        }
        return true;
    }

    private static boolean disk_offline_clause_1_0_0_3_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_0_3_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_COMMA);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_DISK_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Matches DISKS IN [QUORUM|REGULAR] FAILGROUP name, followed by disk_offline_clause_1_0_1_5.
     * Pin 0 requires both DISKS and IN before anything else is tried.
     */
    private static boolean disk_offline_clause_1_0_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_1")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, ORA_DISKS, ORA_IN);
        result_ = result_ && disk_offline_clause_1_0_1_2(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_FAILGROUP);
        result_ = result_ && parseReference(builder_, level_ + 1, ORA_FAILGROUP_REFERENCE);
        result_ = result_ && disk_offline_clause_1_0_1_5(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Optional QUORUM or REGULAR between DISKS IN and FAILGROUP; this always returns true.
     */
    private static boolean disk_offline_clause_1_0_1_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_1_2")) return false;
        disk_offline_clause_1_0_1_2_0(builder_, level_ + 1);
        return true;
    }

    private static boolean disk_offline_clause_1_0_1_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "disk_offline_clause_1_0_1_2_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_QUORUM);
        if (!result_) result_ = consumeToken(builder_, ORA_REGULAR);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }
}
