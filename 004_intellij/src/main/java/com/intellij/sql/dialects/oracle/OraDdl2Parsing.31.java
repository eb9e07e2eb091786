package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing
{
    /**
     * Parses one ", descriptor" step of a repeated logfile list. If the comma is found but no
     * descriptor follows, the section fails and the comma is not kept.
     */
    private static boolean logfile_clauses_3_4_0(PsiBuilder builder_, int level_)
    {
        // Every rule first checks nesting depth and fails at once when it is too deep. Each nested
        // call passes level_ + 1 so the depth keeps counting.
        if (!recursion_guard_(builder_, level_, "logfile_clauses_3_4_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_COMMA);
        result_ = result_ && logfile_descriptor(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Optional "UNRECOVERABLE DATAFILE" suffix. It always returns true, so a missing or partial
     * match never fails the caller.
     */
    private static boolean logfile_clauses_3_5(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "logfile_clauses_3_5"))
        {
            return false;
        }
        // With pin 0 both words are required together. The result is ignored because the suffix is
        // optional.
        parseTokens(builder_, 0, ORA_UNRECOVERABLE, ORA_DATAFILE);
        return true;
    }

    /**
     * Accepts three forms: "GROUP n", a parenthesised list of one or more strings, or a single
     * bare string. The alternatives are tried in that order, each from the same start token.
     */
    static boolean logfile_descriptor(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "logfile_descriptor"))
        {
            return false;
        }
        // When result_ is false on exit, the section is dropped, so the next alternative starts
        // where this one did.
        Marker marker_ = enter_section_(builder_);
        boolean result_ = logfile_descriptor_0(builder_, level_ + 1);
        if (!result_)
        {
            result_ = logfile_descriptor_1(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = parseString(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean logfile_descriptor_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "logfile_descriptor_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_GROUP);
        result_ = result_ && parseNumber(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean logfile_descriptor_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "logfile_descriptor_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_LEFT_PAREN);
        result_ = result_ && parseString(builder_, level_ + 1);
        result_ = result_ && logfile_descriptor_1_2(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Zero or more ", string" items after the first string in the list. It always returns true, so
     * "('a')" alone is valid.
     */
    private static boolean logfile_descriptor_1_2(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "logfile_descriptor_1_2"))
        {
            return false;
        }
        while (true)
        {
            int pos_ = current_position_(builder_);
            if (!logfile_descriptor_1_2_0(builder_, level_ + 1))
            {
                break;
            }
            // Stops the loop if an iteration consumed nothing, which would otherwise repeat
            // forever.
            if (!empty_element_parsed_guard_(builder_, "logfile_descriptor_1_2", pos_))
            {
                break;
            }
        }
        return true;
    }

    private static boolean logfile_descriptor_1_2_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "logfile_descriptor_1_2_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_COMMA);
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * RECOVER followed by either "MANAGED STANDBY DATABASE [options]" or "TO LOGICAL STANDBY
     * target".
     */
    static boolean managed_standby_recovery(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery"))
        {
            return false;
        }
        // Cheap look-ahead so a wrong first token fails before any section is opened.
        if (!nextTokenIs(builder_, ORA_RECOVER))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_RECOVER);
        result_ = result_ && managed_standby_recovery_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean managed_standby_recovery_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = managed_standby_recovery_1_0(builder_, level_ + 1);
        if (!result_)
        {
            result_ = managed_standby_recovery_1_1(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean managed_standby_recovery_1_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, ORA_MANAGED, ORA_STANDBY, ORA_DATABASE);
        result_ = result_ && managed_standby_recovery_1_0_3(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * The option block after MANAGED STANDBY DATABASE is optional, so this always returns true.
     */
    private static boolean managed_standby_recovery_1_0_3(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3"))
        {
            return false;
        }
        managed_standby_recovery_1_0_3_0(builder_, level_ + 1);
        return true;
    }

    /**
     * Either one or more recovery options, or a single FINISH, or a single CANCEL. These forms do
     * not mix.
     */
    private static boolean managed_standby_recovery_1_0_3_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = managed_standby_recovery_1_0_3_0_0(builder_, level_ + 1);
        if (!result_)
        {
            result_ = consumeToken(builder_, ORA_FINISH);
        }
        if (!result_)
        {
            result_ = consumeToken(builder_, ORA_CANCEL);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * One-or-more loop. The first option must match, and after that options repeat until none
     * matches or no progress is made. For example, "NODELAY DISCONNECT FROM SESSION" parses as two
     * iterations.
     */
    private static boolean managed_standby_recovery_1_0_3_0_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = managed_standby_recovery_1_0_3_0_0_0(builder_, level_ + 1);
        while (true)
        {
            int pos_ = current_position_(builder_);
            if (!result_)
            {
                break;
            }
            if (!managed_standby_recovery_1_0_3_0_0_0(builder_, level_ + 1))
            {
                break;
            }
            if (!empty_element_parsed_guard_(builder_, "managed_standby_recovery_1_0_3_0_0", pos_))
            {
                break;
            }
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * One recovery option, tried in this order: USING CURRENT LOGFILE, DISCONNECT [FROM SESSION],
     * NODELAY, UNTIL CHANGE n / UNTIL CONSISTENT.
     */
    private static boolean managed_standby_recovery_1_0_3_0_0_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        // All three words are required together. A lone USING fails and falls through to the next
        // alternative.
        boolean result_ = parseTokens(builder_, 0, ORA_USING, ORA_CURRENT, ORA_LOGFILE);
        if (!result_)
        {
            result_ = managed_standby_recovery_1_0_3_0_0_0_1(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = consumeToken(builder_, ORA_NODELAY);
        }
        if (!result_)
        {
            result_ = managed_standby_recovery_1_0_3_0_0_0_3(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean managed_standby_recovery_1_0_3_0_0_0_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0_0_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_DISCONNECT);
        result_ = result_ && managed_standby_recovery_1_0_3_0_0_0_1_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * "FROM SESSION" after DISCONNECT is optional, so this always returns true.
     */
    private static boolean managed_standby_recovery_1_0_3_0_0_0_1_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0_0_1_1"))
        {
            return false;
        }
        parseTokens(builder_, 0, ORA_FROM, ORA_SESSION);
        return true;
    }

    private static boolean managed_standby_recovery_1_0_3_0_0_0_3(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0_0_3"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_UNTIL);
        result_ = result_ && managed_standby_recovery_1_0_3_0_0_0_3_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean managed_standby_recovery_1_0_3_0_0_0_3_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0_0_3_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = managed_standby_recovery_1_0_3_0_0_0_3_1_0(builder_, level_ + 1);
        if (!result_)
        {
            result_ = consumeToken(builder_, ORA_CONSISTENT);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean managed_standby_recovery_1_0_3_0_0_0_3_1_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_0_3_0_0_0_3_1_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_CHANGE);
        result_ = result_ && parseNumber(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean managed_standby_recovery_1_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, ORA_TO, ORA_LOGICAL, ORA_STANDBY);
        result_ = result_ && managed_standby_recovery_1_1_3(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * The target is a database reference or the words KEEP IDENTITY. The reference is tried first.
     */
    private static boolean managed_standby_recovery_1_1_3(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "managed_standby_recovery_1_1_3"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
        if (!result_)
        {
            result_ = parseTokens(builder_, 0, ORA_KEEP, ORA_IDENTITY);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * "SET STANDBY DATABASE TO MAXIMIZE" followed by PROTECTION, AVAILABILITY or PERFORMANCE.
     */
    static boolean maximize_standby_db_clause(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "maximize_standby_db_clause"))
        {
            return false;
        }
        if (!nextTokenIs(builder_, ORA_SET))
        {
            return false;
        }
        boolean result_;
        boolean pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
        // Pin index 1 commits the clause once SET is consumed. Missing later words are then
        // reported as errors inside this clause instead of being backtracked.
        result_ = consumeTokens(builder_, 1, ORA_SET, ORA_STANDBY, ORA_DATABASE, ORA_TO, ORA_MAXIMIZE);
        pinned_ = result_;
        result_ = result_ && maximize_standby_db_clause_5(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
        // Returns true when pinned even if the mode word is missing. The caller then treats the
        // clause as present, and the error is left in the tree.
        return result_ || pinned_;
    }

    private static boolean maximize_standby_db_clause_5(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "maximize_standby_db_clause_5"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_PROTECTION);
        if (!result_)
        {
            result_ = consumeToken(builder_, ORA_AVAILABILITY);
        }
        if (!result_)
        {
            result_ = consumeToken(builder_, ORA_PERFORMANCE);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * "MAXSIZE UNLIMITED" or "MAXSIZE" followed by a size with its unit.
     */
    static boolean maxsize_clause(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "maxsize_clause"))
        {
            return false;
        }
        if (!nextTokenIs(builder_, ORA_MAXSIZE))
        {
            return false;
        }
        boolean result_;
        boolean pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
        // MAXSIZE is the pin. After it is consumed, a bad or missing size is reported here and the
        // clause still returns true.
        result_ = consumeToken(builder_, ORA_MAXSIZE);
        pinned_ = result_;
        result_ = result_ && maxsize_clause_1(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean maxsize_clause_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "maxsize_clause_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_UNLIMITED);
        if (!result_)
        {
            result_ = size_with_measure(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * MERGE PARTITIONS takes exactly two partition names separated by one comma, for example "p1,
     * p2". Then come optional INTO spec, dependent tables, index update and parallel clauses, in
     * that fixed order.
     */
    static boolean merge_table_partitions_tail(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_partitions_tail"))
        {
            return false;
        }
        if (!nextTokenIs(builder_, ORA_MERGE))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        // Both words are required. A lone MERGE fails the whole tail and is rolled back.
        boolean result_ = consumeTokens(builder_, 0, ORA_MERGE, ORA_PARTITIONS);
        result_ = result_ && partition_extended_name(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_COMMA);
        result_ = result_ && partition_extended_name(builder_, level_ + 1);
        result_ = result_ && merge_table_partitions_tail_5(builder_, level_ + 1);
        result_ = result_ && merge_table_partitions_tail_6(builder_, level_ + 1);
        result_ = result_ && merge_table_partitions_tail_7(builder_, level_ + 1);
        result_ = result_ && merge_table_partitions_tail_8(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * The INTO target is optional. A failed INTO attempt is dropped and parsing continues with the
     * next optional clause.
     */
    private static boolean merge_table_partitions_tail_5(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_partitions_tail_5"))
        {
            return false;
        }
        merge_table_partitions_tail_5_0(builder_, level_ + 1);
        return true;
    }

    private static boolean merge_table_partitions_tail_5_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_partitions_tail_5_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_INTO);
        result_ = result_ && partition_spec(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * This clause is optional; it always returns true whatever the inner rule does.
     */
    private static boolean merge_table_partitions_tail_6(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_partitions_tail_6"))
        {
            return false;
        }
        dependent_tables_clause(builder_, level_ + 1);
        return true;
    }

    /**
     * This clause is optional; it always returns true whatever the inner rule does.
     */
    private static boolean merge_table_partitions_tail_7(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_partitions_tail_7"))
        {
            return false;
        }
        update_index_clauses(builder_, level_ + 1);
        return true;
    }

    /**
     * This clause is optional; it always returns true. The parallel rule lives in OraDdlParsing.
     */
    private static boolean merge_table_partitions_tail_8(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_partitions_tail_8"))
        {
            return false;
        }
        OraDdlParsing.parallel_clause(builder_, level_ + 1);
        return true;
    }

    /**
     * Same shape as the partition merge, but with SUBPARTITIONS. INTO here takes a subpartition
     * descriptor instead of a partition spec.
     */
    static boolean merge_table_subpartitions_tail(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_subpartitions_tail"))
        {
            return false;
        }
        if (!nextTokenIs(builder_, ORA_MERGE))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, ORA_MERGE, ORA_SUBPARTITIONS);
        result_ = result_ && partition_extended_name(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, ORA_COMMA);
        result_ = result_ && partition_extended_name(builder_, level_ + 1);
        result_ = result_ && merge_table_subpartitions_tail_5(builder_, level_ + 1);
        result_ = result_ && merge_table_subpartitions_tail_6(builder_, level_ + 1);
        result_ = result_ && merge_table_subpartitions_tail_7(builder_, level_ + 1);
        result_ = result_ && merge_table_subpartitions_tail_8(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean merge_table_subpartitions_tail_5(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_subpartitions_tail_5"))
        {
            return false;
        }
        merge_table_subpartitions_tail_5_0(builder_, level_ + 1);
        return true;
    }

    private static boolean merge_table_subpartitions_tail_5_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_subpartitions_tail_5_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, ORA_INTO);
        result_ = result_ && merge_table_subpartitions_tail_5_0_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Range subpartition descriptor is tried first, then list. Whichever matches first wins.
     */
    private static boolean merge_table_subpartitions_tail_5_0_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_subpartitions_tail_5_0_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = range_subpartition_desc(builder_, level_ + 1);
        if (!result_)
        {
            result_ = list_subpartition_desc(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * This clause is optional; it always returns true whatever the inner rule does.
     */
    private static boolean merge_table_subpartitions_tail_6(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "merge_table_subpartitions_tail_6"))
        {
            return false;
        }
        dependent_tables_clause(builder_, level_ + 1);
        return true;
    }

}
