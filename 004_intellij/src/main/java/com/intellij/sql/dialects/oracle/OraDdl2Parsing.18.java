package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

public class OraDdl2Parsing {

  static private boolean archive_log_clause_3_0_4_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "archive_log_clause_3_0_4_2")) return false;
    // The result is ignored, so USING BACKUP CONTROLFILE is optional. With pin 0 every token of
    // the sequence is tried in order.
    SqlGeneratedParserUtil.parseTokens(b, 0,
        new IElementType[]{OraTypes.ORA_USING, OraTypes.ORA_BACKUP, OraTypes.ORA_CONTROLFILE});
    return true;
  }

  static private boolean archive_log_clause_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "archive_log_clause_3_1")) return false;
    // The TO string part is optional; a TO without a string rolls back in the inner section.
    archive_log_clause_3_1_0(b, l + 1);
    return true;
  }

  static private boolean archive_log_clause_3_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "archive_log_clause_3_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO);
    // TO must be followed by a string literal for the part to count.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

static boolean asm_volume(PsiBuilder b, int l) {
    // Unlike the other rules this has no recursion guard and consumes one identifier only.
    return SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
  }

static boolean autoextend_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "autoextend_clause")) return false;
    // Checking the next token first avoids opening a marker when the clause cannot start here.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_AUTOEXTEND)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUTOEXTEND);
    // Pin on the first token: once AUTOEXTEND is consumed, the clause counts as matched even if
    // OFF or ON is missing. The error is reported here instead of letting the caller try another
    // branch.
    boolean p = r; // pin = 1
    r = r && autoextend_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // Returning p makes a pinned but broken clause look like success to callers.
    return r || p;
  }

  static private boolean autoextend_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "autoextend_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OFF);
    // OFF is tried before ON; ON may be followed by an optional NEXT size and an optional MAXSIZE.
    if (!r) r = autoextend_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean autoextend_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "autoextend_clause_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    r = r && autoextend_clause_1_1_1(b, l + 1);
    r = r && autoextend_clause_1_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean autoextend_clause_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "autoextend_clause_1_1_1")) return false;
    autoextend_clause_1_1_1_0(b, l + 1);
    return true;
  }

  static private boolean autoextend_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "autoextend_clause_1_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NEXT);
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean autoextend_clause_1_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "autoextend_clause_1_1_2")) return false;
    maxsize_clause(b, l + 1);
    return true;
  }

  static boolean cascade_keep_drop_index_opt(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cascade_keep_drop_index_opt")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = cascade_keep_drop_index_opt_0(b, l + 1);
    r = r && cascade_keep_drop_index_opt_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean cascade_keep_drop_index_opt_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cascade_keep_drop_index_opt_0")) return false;
    // CASCADE is optional, so the whole rule succeeds on empty input.
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CASCADE);
    return true;
  }

  static private boolean cascade_keep_drop_index_opt_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cascade_keep_drop_index_opt_1")) return false;
    cascade_keep_drop_index_opt_1_0(b, l + 1);
    return true;
  }

  static private boolean cascade_keep_drop_index_opt_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cascade_keep_drop_index_opt_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // KEEP or DROP is kept only when INDEX follows. Otherwise the section rolls it back and the
    // optional part matches nothing.
    boolean r = cascade_keep_drop_index_opt_1_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INDEX);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean cascade_keep_drop_index_opt_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cascade_keep_drop_index_opt_1_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_KEEP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DROP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean check_datafiles_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_datafiles_clause")) return false;
    // CHECK also starts check_diskgroup_clause, so callers must try the alternatives in an order
    // that fits their context.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CHECK)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // The pin argument 1 lets the clause count as started after CHECK, in step with p below.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{OraTypes.ORA_CHECK, OraTypes.ORA_DATAFILES});
    boolean p = r; // pin = 1
    r = r && check_datafiles_clause_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  static private boolean check_datafiles_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_datafiles_clause_2")) return false;
    // GLOBAL or LOCAL is optional after CHECK DATAFILES.
    check_datafiles_clause_2_0(b, l + 1);
    return true;
  }

  static private boolean check_datafiles_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_datafiles_clause_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GLOBAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean check_diskgroup_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_diskgroup_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CHECK)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CHECK);
    boolean p = r; // pin = 1
    r = r && check_diskgroup_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  static private boolean check_diskgroup_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_diskgroup_clause_1")) return false;
    // REPAIR or NOREPAIR is optional after CHECK.
    check_diskgroup_clause_1_0(b, l + 1);
    return true;
  }

  static private boolean check_diskgroup_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_diskgroup_clause_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REPAIR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOREPAIR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean checkpoint_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_CHECKPOINT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CHECKPOINT);
    boolean p = r; // pin = 1
    r = r && checkpoint_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  static private boolean checkpoint_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_clause_1")) return false;
    // GLOBAL or LOCAL is optional after CHECKPOINT.
    checkpoint_clause_1_0(b, l + 1);
    return true;
  }

  static private boolean checkpoint_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_clause_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_GLOBAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean coalesce_index_partition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_index_partition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_COALESCE)) return false;
    // There is no pin here: if PARTITION does not follow COALESCE, the marker rolls back and
    // nothing is consumed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0,
        new IElementType[]{OraTypes.ORA_COALESCE, OraTypes.ORA_PARTITION});
    r = r && coalesce_index_partition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean coalesce_index_partition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_index_partition_2")) return false;
    // Parallel clause is optional; its result is ignored.
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  static boolean coalesce_table_partition_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_table_partition_tail")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITION);
    // Index update clauses and parallel clause are both optional, so PARTITION alone is enough.
    r = r && coalesce_table_partition_tail_1(b, l + 1);
    r = r && coalesce_table_partition_tail_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean coalesce_table_partition_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_table_partition_tail_1")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  static private boolean coalesce_table_partition_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_table_partition_tail_2")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  static boolean coalesce_table_subpartition_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_table_subpartition_tail")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SUBPARTITION);
    // A subpartition reference is required after SUBPARTITION. Without it the whole tail rolls
    // back.
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && coalesce_table_subpartition_tail_2(b, l + 1);
    r = r && coalesce_table_subpartition_tail_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean coalesce_table_subpartition_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_table_subpartition_tail_2")) return false;
    update_index_clauses(b, l + 1);
    return true;
  }

  static private boolean coalesce_table_subpartition_tail_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "coalesce_table_subpartition_tail_3")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  public static boolean column_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<column definition>");
    boolean r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    boolean p = r; // pin = 1
    // report_error_ runs the part and records an error when it fails; once the identifier is
    // pinned, a missing type still lets the method return true.
    r = r && SqlGeneratedParserUtil.report_error_(b, column_definition_1(b, l + 1));
    // The part call is placed before "&& r", so it runs even after an earlier part failed. This
    // keeps default and option parsing going for recovery.
    r = p && SqlGeneratedParserUtil.report_error_(b, column_definition_2(b, l + 1)) && r;
    // Options are not wrapped in report_error_, since their loop always succeeds.
    r = p && column_definition_3(b, l + 1) && r;
    // Only here is a node of type ORA_COLUMN_DEFINITION built; the text "<column definition>"
    // given on entry names the frame in error messages.
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  static private boolean column_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The constraint lookahead is tried before a type. So "c NOT NULL CONSTRAINT ..." or "c
    // REFERENCES ..." is read with no type, rather than taking NOT or REFERENCES as a type name.
    boolean r = column_definition_1_0(b, l + 1);
    if (!r) r = OraDdlParsing.type_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lookahead section: the type may be left out when a constraint follows the column name
  static private boolean column_definition_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1_0")) return false;
    // This section is closed with pin false, so a failed lookahead leaves no partial match behind.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 8, null);
    boolean r = column_definition_1_0_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  static private boolean column_definition_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REFERENCES);
    if (!r) r = column_definition_1_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean column_definition_1_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1_0_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Matches CONSTRAINT, NULL CONSTRAINT or NOT NULL CONSTRAINT. A NOT without NULL rolls back
    // inside the inner section.
    boolean r = column_definition_1_0_0_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CONSTRAINT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean column_definition_1_0_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1_0_0_1_0")) return false;
    column_definition_1_0_0_1_0_0(b, l + 1);
    return true;
  }

  static private boolean column_definition_1_0_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1_0_0_1_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = column_definition_1_0_0_1_0_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean column_definition_1_0_0_1_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1_0_0_1_0_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOT);
    return true;
  }

  static private boolean column_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2")) return false;
    OraDdlParsing.default_constraint_definition(b, l + 1);
    return true;
  }

  static private boolean column_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!column_option(b, l + 1)) break;
      // Stops the loop when column_option succeeds without moving the position, which would
      // otherwise spin forever. Zero options is valid.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_definition_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // (encrypt encryption_spec?) | sort | column_constraint_ex
  static boolean column_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_option")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = column_option_0(b, l + 1);
    // ENCRYPT is tried first, then SORT, and only then the general column constraint, matching the
    // alternative order in the rule comment.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SORT);
    if (!r) r = OraDdlParsing.column_constraint_ex(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean column_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_option_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ENCRYPT);
    r = r && column_option_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static private boolean column_option_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_option_0_1")) return false;
    OraDdlParsing.encryption_spec(b, l + 1);
    return true;
  }
}
