package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Recursive-descent rules for Oracle DDL over a PsiBuilder. Public rules build a node of their own
 * element type; private ones, named after their position in a rule, only group tokens. Every rule
 * takes the nesting depth l and passes l + 1 to the rules it calls, which lets recursion_guard_
 * stop runaway nesting.
 */
public class OraDdl2Parsing {

  /**
   * ALTER DISKGROUP actions; the first clause that parses wins, and a failed one is rolled back
   * before the next is tried.
   */
  private static boolean alter_diskgroup_statement_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_0_1")) return false;
    boolean r;
    // Plain section with no element type: on success the consumed tokens stay without a new node,
    // on failure the builder is rolled back to here.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = disk_online_clause(b, l + 1);
    if (!r) r = disk_offline_clause(b, l + 1);
    if (!r) r = rebalance_diskgroup_clause(b, l + 1);
    if (!r) r = check_diskgroup_clause(b, l + 1);
    if (!r) r = diskgroup_template_clauses(b, l + 1);
    if (!r) r = diskgroup_directory_clauses(b, l + 1);
    if (!r) r = diskgroup_alias_clauses(b, l + 1);
    if (!r) r = diskgroup_volume_clauses(b, l + 1);
    if (!r) r = diskgroup_attributes(b, l + 1);
    if (!r) r = modify_diskgroup_file(b, l + 1);
    if (!r) r = drop_diskgroup_file_clause(b, l + 1);
    if (!r) r = usergroup_clauses(b, l + 1);
    if (!r) r = user_clauses(b, l + 1);
    if (!r) r = file_permissions_clause(b, l + 1);
    if (!r) r = file_owner_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_diskgroup_statement_2_1 ::= alter_diskgroup_statement_2_1_0 alter_diskgroup_statement_2_1_1;
  private static boolean alter_diskgroup_statement_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_diskgroup_statement_2_1_0(b, l + 1);
    r = r && alter_diskgroup_statement_2_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_diskgroup_statement_2_1_0 ::= alter_diskgroup_statement_2_1_0_0 | ORA_ALL;
  private static boolean alter_diskgroup_statement_2_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_diskgroup_statement_2_1_0_0(b, l + 1);
    // ALL replaces the whole name list and is tried only when no disk group reference parses.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_diskgroup_statement_2_1_0_0 ::= <<parseReference ORA_DISKGROUP_REFERENCE>> alter_diskgroup_statement_2_1_0_0_1;
  private static boolean alter_diskgroup_statement_2_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_1_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISKGROUP_REFERENCE);
    r = r && alter_diskgroup_statement_2_1_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_diskgroup_statement_2_1_0_0_1 ::= alter_diskgroup_statement_2_1_0_0_1_0*;
  private static boolean alter_diskgroup_statement_2_1_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_1_0_0_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_diskgroup_statement_2_1_0_0_1_0(b, l + 1)) break;
      // Same empty-match guard; for "dg1, dg2, dg3" the body runs twice and the loop ends at the
      // first token that is not a comma.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_diskgroup_statement_2_1_0_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  //alter_diskgroup_statement_2_1_0_0_1_0 ::= ',' <<parseReference ORA_DISKGROUP_REFERENCE>>;
  private static boolean alter_diskgroup_statement_2_1_0_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_1_0_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISKGROUP_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_diskgroup_statement_2_1_1 ::= undrop_disk_clause | diskgroup_availability | enable_disable_volume;
  private static boolean alter_diskgroup_statement_2_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_diskgroup_statement_2_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = undrop_disk_clause(b, l + 1);
    if (!r) r = diskgroup_availability(b, l + 1);
    if (!r) r = enable_disable_volume(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ALTER FLASHBACK ARCHIVE name followed by an option clause; builds an
   * ORA_ALTER_FLASHBACK_ARCHIVE_STATEMENT node.
   */
  public static boolean alter_flashback_archive_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_flashback_archive_statement"))
      return false;
    // Lets any statement not starting with ALTER fail before a marker is created.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    // The 2 is the pin: ALTER FLASHBACK alone commits to this statement, and a missing ARCHIVE is
    // reported as an error instead of failing the match.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2,
      new IElementType[]{OraTypes.ORA_ALTER, OraTypes.ORA_FLASHBACK, OraTypes.ORA_ARCHIVE});
    p = r;
    // report_error_ wraps every part but the last, so each missing part is marked where it was
    // expected; the last part's failure is left to exit_section_.
    r = r && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE));
    // The call sits left of "&& r" so the option clause is still parsed after a bad or missing
    // archive name; with "r &&" first it would be skipped and its tokens left unconsumed. p keeps
    // it from running when the statement prefix itself did not match.
    r = p && flashback_archive_option(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_ALTER_FLASHBACK_ARCHIVE_STATEMENT, r, p, null);
    // Returns true whenever the pinned prefix matched, even if a later part failed, so callers
    // stop trying other statements and the errors stay inside this node instead of being
    // backtracked.
    return r || p;
  }

  /**
   * ALTER FUNCTION name COMPILE, then optional DEBUG, any compiler parameter clauses and optional
   * REUSE SETTINGS. Pinned on ALTER FUNCTION, so a missing COMPILE is reported while the optional
   * parts are still parsed.
   */
  public static boolean alter_function_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_function_statement"))
      return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2,
      new IElementType[]{OraTypes.ORA_ALTER, OraTypes.ORA_FUNCTION});
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPILE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, alter_function_statement_4(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, alter_function_statement_5(b, l + 1)) && r;
    r = p && alter_function_statement_6(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_ALTER_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  //alter_function_statement_4 ::= ORA_DEBUG?;
  private static boolean alter_function_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_function_statement_4")) return false;
    // Result ignored: DEBUG is optional and this rule always succeeds.
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEBUG);
    return true;
  }

  //alter_function_statement_5 ::= compiler_parameters_clause*;
  private static boolean alter_function_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_function_statement_5")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!compiler_parameters_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_function_statement_5", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  //alter_function_statement_6 ::= (ORA_REUSE ORA_SETTINGS)?;
  private static boolean alter_function_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_function_statement_6")) return false;
    // Pin 0, so REUSE without SETTINGS is left unconsumed; the optional part still succeeds.
    SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_REUSE, OraTypes.ORA_SETTINGS});
    return true;
  }

  //alter_index_rename_clause ::= ORA_RENAME alter_index_rename_clause_1 ORA_TO <<parseIdentifier>> ;
  public static boolean alter_index_rename_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_rename_clause"))
      return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_RENAME))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RENAME);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, alter_index_rename_clause_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO)) && r;
    r = p && SqlGeneratedParserUtil.parseIdentifier(b, l + 1) && r;
    // The node type is ORA_RENAME_TO_CLAUSE whether or not a partition or subpartition part was
    // given.
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_RENAME_TO_CLAUSE, r, p, null);
    // True once RENAME is consumed, so in alter_index_statement_3 a malformed rename still ends
    // the alternative search and later entries such as drop_index_partition are not tried.
    return r || p;
  }

  //alter_index_rename_clause_1 ::= alter_index_rename_clause_1_0?;
  private static boolean alter_index_rename_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_rename_clause_1")) return false;
    // Result ignored because the partition part is optional; a failed attempt is rolled back, so
    // TO is looked for at the same token.
    alter_index_rename_clause_1_0(b, l + 1);
    return true;
  }

  //alter_index_rename_clause_1_0 ::= alter_index_rename_clause_1_0_0 | alter_index_rename_clause_1_0_1;
  private static boolean alter_index_rename_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_rename_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_index_rename_clause_1_0_0(b, l + 1);
    if (!r) r = alter_index_rename_clause_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_rename_clause_1_0_0 ::= ORA_PARTITION <<parseReference SQL_PARTITION_REFERENCE>>;
  private static boolean alter_index_rename_clause_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_rename_clause_1_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_rename_clause_1_0_1 ::= ORA_SUBPARTITION subpartition_ref;
  private static boolean alter_index_rename_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_rename_clause_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ALTER INDEX name followed by exactly one action from alter_index_statement_3.
   */
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement"))
      return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2,
      new IElementType[]{OraTypes.ORA_ALTER, OraTypes.ORA_INDEX});
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // Unwrapped as the last part, so a missing action is handled by exit_section_ once the ALTER
    // INDEX prefix has pinned the statement.
    r = p && alter_index_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_ALTER_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  /**
   * The action after ALTER INDEX name. Alternatives are tried in order and the first success wins;
   * a failed one is rolled back by its own section, so the next starts at the same token.
   * Reordering can change which entry claims tokens that several alternatives share.
   */
  private static boolean alter_index_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Listed first, so a run of the attribute clauses in alter_index_statement_3_0_0 is taken
    // before the single-keyword options below.
    r = alter_index_statement_3_0(b, l + 1);
    if (!r) r = rebuild_clause(b, l + 1);
    if (!r) r = OraDdlParsing.parameters_with_string(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPILE);
    if (!r) r = OraDdlParsing.enable_disable(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNUSABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VISIBLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INVISIBLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COALESCE);
    if (!r) r = alter_index_statement_3_9(b, l + 1);
    // Pin 0: UPDATE BLOCK REFERENCES matches only as a whole; a partial run such as UPDATE BLOCK
    // consumes nothing and falls through to the next alternative.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0,
      new IElementType[]{OraTypes.ORA_UPDATE, OraTypes.ORA_BLOCK, OraTypes.ORA_REFERENCES});
    if (!r) r = alter_index_statement_3_11(b, l + 1);
    if (!r) r = add_hash_index_partition(b, l + 1);
    if (!r) r = alter_index_rename_clause(b, l + 1);
    if (!r) r = drop_index_partition(b, l + 1);
    if (!r) r = split_index_partition(b, l + 1);
    if (!r) r = coalesce_index_partition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_statement_3_0 ::= alter_index_statement_3_0_0+;
  private static boolean alter_index_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_index_statement_3_0_0(b, l + 1);
    // The first occurrence is mandatory; the loop then takes any further ones. c is the position
    // after the last success, so the guard can tell whether an iteration consumed anything.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!alter_index_statement_3_0_0(b, l + 1)) break;
      // Stops when an iteration succeeded without advancing, which would otherwise loop forever on
      // a clause able to match empty input.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_index_statement_3_0", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_statement_3_0_0 ::= deallocate_unused_clause | allocate_extent_clause | shrink_clause | parallel_clause | physical_attribute | logging_clause;
  private static boolean alter_index_statement_3_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = deallocate_unused_clause(b, l + 1);
    if (!r) r = allocate_extent_clause(b, l + 1);
    if (!r) r = shrink_clause(b, l + 1);
    if (!r) r = OraDdlParsing.parallel_clause(b, l + 1);
    if (!r) r = OraDdlParsing.physical_attribute(b, l + 1);
    if (!r) r = OraDdlParsing.logging_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_statement_3_9 ::= alter_index_statement_3_9_0 ORA_USAGE;
  private static boolean alter_index_statement_3_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3_9")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_index_statement_3_9_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USAGE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_statement_3_9_0 ::= ORA_MONITORING | ORA_NOMONITORING;
  private static boolean alter_index_statement_3_9_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3_9_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MONITORING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOMONITORING);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_statement_3_11 ::= ORA_MODIFY alter_index_statement_3_11_1;
  private static boolean alter_index_statement_3_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3_11")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MODIFY);
    r = r && alter_index_statement_3_11_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_index_statement_3_11_1 ::= modify_index_partition_tail | modify_index_subpartition_tail | modify_index_default_attrs;
  private static boolean alter_index_statement_3_11_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_3_11_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = modify_index_partition_tail(b, l + 1);
    if (!r) r = modify_index_subpartition_tail(b, l + 1);
    if (!r) r = modify_index_default_attrs(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ALTER INDEXTYPE name, then an operator clause or COMPILE, then two further parts; pinned on
   * ALTER INDEXTYPE like the other statements.
   */
  public static boolean alter_indextype_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_indextype_statement"))
      return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_ALTER))
      return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2,
      new IElementType[]{OraTypes.ORA_ALTER, OraTypes.ORA_INDEXTYPE});
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b, alter_indextype_statement_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, alter_indextype_statement_4(b, l + 1)) && r;
    r = p && alter_indextype_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_ALTER_INDEXTYPE_STATEMENT, r, p, null);
    return r || p;
  }

  //alter_indextype_statement_3 ::= alter_indextype_statement_3_0 | ORA_COMPILE;
  private static boolean alter_indextype_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_indextype_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The operator clause is tried before COMPILE; COMPILE is consumed only when it fails.
    r = alter_indextype_statement_3_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPILE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //alter_indextype_statement_3_0 ::= alter_indextype_statement_3_0_0 operator_prototype alter_indextype_statement_3_0_2 alter_indextype_statement_3_0_3;
  private static boolean alter_indextype_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_indextype_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_indextype_statement_3_0_0(b, l + 1);
    r = r && operator_prototype(b, l + 1);
    r = r && alter_indextype_statement_3_0_2(b, l + 1);
    r = r && alter_indextype_statement_3_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
}
