package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdl2Parsing {
  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_0_1_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_SIZE);
    r = r && size_with_measure(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [QUORUM|REGULAR] DISK disk_ref [SIZE size_with_measure] {',' disk_ref [SIZE size_with_measure]}*
  private static boolean resize_disk_clauses_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    // The QUORUM/REGULAR prefix is optional and always returns true. It never blocks the DISK
    // keyword that follows.
    r = resize_disk_clauses_1_1_0(builder, level + 1);
    r = r && consumeToken(builder, ORA_DISK);
    r = r && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
    r = r && resize_disk_clauses_1_1_3(builder, level + 1);
    r = r && resize_disk_clauses_1_1_4(builder, level + 1);
    // On failure the section rewinds to where it began, so a half-matched "DISK name SIZE" without
    // a size leaves no consumed tokens.
    exit_section_(builder, m, null, r);
    return r;
  }

  // [QUORUM|REGULAR]
  private static boolean resize_disk_clauses_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_0")) return false;
    // The result is ignored on purpose. An absent QUORUM/REGULAR is valid and leaves the input
    // where it was.
    resize_disk_clauses_1_1_0_0(builder, level + 1);
    return true;
  }

  // QUORUM|REGULAR
  private static boolean resize_disk_clauses_1_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_0_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_QUORUM);
    if (!r) r = consumeToken(builder, ORA_REGULAR);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [SIZE size_with_measure]
  private static boolean resize_disk_clauses_1_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_3")) return false;
    resize_disk_clauses_1_1_3_0(builder, level + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_1_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_3_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_SIZE);
    r = r && size_with_measure(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // {',' disk_ref [SIZE size_with_measure]}*
  private static boolean resize_disk_clauses_1_1_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_4")) return false;
    while (true) {
      int c = current_position_(builder);
      if (!resize_disk_clauses_1_1_4_0(builder, level + 1)) break;
      // Stops if an iteration matched without advancing from position c, so repetition cannot spin
      // on empty matches.
      if (!empty_element_parsed_guard_(builder, "resize_disk_clauses_1_1_4", c)) break;
    }
    return true;
  }

  // ',' disk_ref [SIZE size_with_measure]
  private static boolean resize_disk_clauses_1_1_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_4_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_COMMA);
    r = r && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
    r = r && resize_disk_clauses_1_1_4_0_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [SIZE size_with_measure]
  private static boolean resize_disk_clauses_1_1_4_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_4_0_2")) return false;
    resize_disk_clauses_1_1_4_0_2_0(builder, level + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_1_4_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_1_4_0_2_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_SIZE);
    r = r && size_with_measure(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // DISKS IN [QUORUM|REGULAR] FAILGROUP failgroup_ref [SIZE size_with_measure] {',' failgroup_ref [SIZE size_with_measure]}*
  private static boolean resize_disk_clauses_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    // DISKS and IN must both appear, in that order, before the optional QUORUM/REGULAR and
    // FAILGROUP.
    r = consumeTokens(builder, 0, ORA_DISKS, ORA_IN);
    r = r && resize_disk_clauses_1_2_2(builder, level + 1);
    r = r && consumeToken(builder, ORA_FAILGROUP);
    r = r && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    r = r && resize_disk_clauses_1_2_5(builder, level + 1);
    r = r && resize_disk_clauses_1_2_6(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [QUORUM|REGULAR]
  private static boolean resize_disk_clauses_1_2_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_2")) return false;
    resize_disk_clauses_1_2_2_0(builder, level + 1);
    return true;
  }

  // QUORUM|REGULAR
  private static boolean resize_disk_clauses_1_2_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_2_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_QUORUM);
    if (!r) r = consumeToken(builder, ORA_REGULAR);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [SIZE size_with_measure]
  private static boolean resize_disk_clauses_1_2_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_5")) return false;
    resize_disk_clauses_1_2_5_0(builder, level + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_2_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_5_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_SIZE);
    r = r && size_with_measure(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // {',' failgroup_ref [SIZE size_with_measure]}*
  private static boolean resize_disk_clauses_1_2_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_6")) return false;
    while (true) {
      int c = current_position_(builder);
      if (!resize_disk_clauses_1_2_6_0(builder, level + 1)) break;
      // Same empty-match protection as the disk list: no progress from position c ends the
      // repetition.
      if (!empty_element_parsed_guard_(builder, "resize_disk_clauses_1_2_6", c)) break;
    }
    return true;
  }

  // ',' failgroup_ref [SIZE size_with_measure]
  private static boolean resize_disk_clauses_1_2_6_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_6_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_COMMA);
    r = r && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    r = r && resize_disk_clauses_1_2_6_0_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [SIZE size_with_measure]
  private static boolean resize_disk_clauses_1_2_6_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_6_0_2")) return false;
    resize_disk_clauses_1_2_6_0_2_0(builder, level + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean resize_disk_clauses_1_2_6_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resize_disk_clauses_1_2_6_0_2_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_SIZE);
    r = r && size_with_measure(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /**
   * SESSIONS_PER_USER | CPU_PER_SESSION | CPU_PER_CALL | CONNECT_TIME | IDLE_TIME |
   * LOGICAL_READS_PER_SESSION | LOGICAL_READS_PER_CALL | COMPOSITE_LIMIT
   * UNLIMITED | DEFAULT | Number
   * PRIVATE_SGA size_with_measure|UNLIMITED|DEFAULT
   */
  static boolean resource_parameters(PsiBuilder builder, int level) {
    // Tries the counted limits first, then PRIVATE_SGA. PRIVATE_SGA is a separate branch because
    // its value is a size with a unit, not a bare number.
    if (!recursion_guard_(builder, level, "resource_parameters")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = resource_parameters_0(builder, level + 1);
    if (!r) r = resource_parameters_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // SESSIONS_PER_USER | CPU_PER_SESSION | CPU_PER_CALL | CONNECT_TIME | IDLE_TIME |
  // LOGICAL_READS_PER_SESSION | LOGICAL_READS_PER_CALL | COMPOSITE_LIMIT
  // UNLIMITED | DEFAULT | Number
  private static boolean resource_parameters_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resource_parameters_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Each limit is a name followed by a value, e.g. "IDLE_TIME 30" or "CONNECT_TIME UNLIMITED". A
    // name with no valid value fails and rewinds.
    r = resource_parameters_0_0(builder, level + 1);
    r = r && resource_parameters_0_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // SESSIONS_PER_USER | CPU_PER_SESSION | CPU_PER_CALL | CONNECT_TIME | IDLE_TIME |
  // LOGICAL_READS_PER_SESSION | LOGICAL_READS_PER_CALL | COMPOSITE_LIMIT
  private static boolean resource_parameters_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resource_parameters_0_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_SESSIONS_PER_USER);
    if (!r) r = consumeToken(builder, ORA_CPU_PER_SESSION);
    if (!r) r = consumeToken(builder, ORA_CPU_PER_CALL);
    if (!r) r = consumeToken(builder, ORA_CONNECT_TIME);
    if (!r) r = consumeToken(builder, ORA_IDLE_TIME);
    if (!r) r = consumeToken(builder, ORA_LOGICAL_READS_PER_SESSION);
    if (!r) r = consumeToken(builder, ORA_LOGICAL_READS_PER_CALL);
    if (!r) r = consumeToken(builder, ORA_COMPOSITE_LIMIT);
    exit_section_(builder, m, null, r);
    return r;
  }

  // UNLIMITED | DEFAULT | Number
  private static boolean resource_parameters_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resource_parameters_0_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_UNLIMITED);
    if (!r) r = consumeToken(builder, ORA_DEFAULT);
    // A number is accepted only after both keywords have failed to match.
    if (!r) r = parseNumber(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // PRIVATE_SGA size_with_measure|UNLIMITED|DEFAULT
  private static boolean resource_parameters_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resource_parameters_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_PRIVATE_SGA);
    r = r && resource_parameters_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // size_with_measure|UNLIMITED|DEFAULT
  private static boolean resource_parameters_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "resource_parameters_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // A size with a measure is tried before the keywords. Only when it fails are UNLIMITED and
    // DEFAULT accepted, as in "PRIVATE_SGA 10K" or "PRIVATE_SGA DEFAULT".
    r = size_with_measure(builder, level + 1);
    if (!r) r = consumeToken(builder, ORA_UNLIMITED);
    if (!r) r = consumeToken(builder, ORA_DEFAULT);
    exit_section_(builder, m, null, r);
    return r;
  }

  /**
   * REVOKE revoke_topic {',' revoke_topic}* <br>on_object_clause? <br>FROM grantee_clause<br>(CASCADE CONSTRAINTS | FORCE)?
   */
  public static boolean revoke_statement(PsiBuilder builder, int level) {
    // The guard sits before anything is consumed, so a nesting depth past the limit fails here
    // without touching the token stream.
    if (!recursion_guard_(builder, level, "revoke_statement")) return false;
    // Cheap first-token check. Any input not starting with REVOKE is rejected before a marker is
    // opened.
    if (!nextTokenIs(builder, ORA_REVOKE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, 0, null);
    r = consumeToken(builder, ORA_REVOKE);
    r = r && revoke_topic(builder, level + 1);
    // Pin point. Once REVOKE and the first revoke_topic have matched, the statement counts as
    // recognised. Later failures are reported as errors rather than rewinding the whole statement.
    p = r; // pin = 2
    // This step runs only if everything so far matched. The repetition itself always returns true,
    // so report_error_ here only ever sees success.
    r = r && report_error_(builder, revoke_statement_2(builder, level + 1));
    // "p && ... && r" puts the call before the accumulated r. Each remaining part is still
    // attempted after an earlier one failed, so one missing piece does not stop FROM and the
    // grantees from being parsed.
    r = p && report_error_(builder, revoke_statement_3(builder, level + 1)) && r;
    r = p && report_error_(builder, consumeToken(builder, ORA_FROM)) && r;
    r = p && report_error_(builder, grantee_clause(builder, level + 1)) && r;
    // The trailing CASCADE CONSTRAINTS / FORCE group is optional and always returns true, so it
    // needs no error reporting.
    r = p && revoke_statement_6(builder, level + 1) && r;
    // The pinned flag lets a partial statement keep its ORA_REVOKE_STATEMENT node, with errors
    // attached, instead of being discarded.
    exit_section_(builder, level, m, ORA_REVOKE_STATEMENT, r, p, null);
    // Returns true once pinned, even if later parts failed, so callers treat "REVOKE x" as this
    // statement and not as something else.
    return r || p;
  }

  // {',' revoke_topic}*
  private static boolean revoke_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_statement_2")) return false;
    // Zero or more ", revoke_topic" items. An unmatched comma leaves the loop with the input
    // rewound, and the repetition still succeeds.
    while (true) {
      int c = current_position_(builder);
      if (!revoke_statement_2_0(builder, level + 1)) break;
      // Stops if an iteration matched without advancing from position c. Otherwise an item that
      // can match empty input would loop forever.
      if (!empty_element_parsed_guard_(builder, "revoke_statement_2", c)) break;
    }
    return true;
  }

  // ',' revoke_topic
  private static boolean revoke_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_statement_2_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_COMMA);
    r = r && revoke_topic(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // on_object_clause?
  private static boolean revoke_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_statement_3")) return false;
    on_object_clause(builder, level + 1);
    return true;
  }

  // (CASCADE CONSTRAINTS | FORCE)?
  private static boolean revoke_statement_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_statement_6")) return false;
    revoke_statement_6_0(builder, level + 1);
    return true;
  }

  // CASCADE CONSTRAINTS | FORCE
  private static boolean revoke_statement_6_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_statement_6_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = parseTokens(builder, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    if (!r) r = consumeToken(builder, ORA_FORCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | system_privilege | object_privilege | role_ref
  static boolean revoke_topic(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_topic")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Ordered choice where the first success wins. ALL is tried before the privilege rules, and a
    // plain role reference comes last as the fallback, so reordering changes how a name is
    // classified.
    r = revoke_topic_0(builder, level + 1);
    if (!r) r = OraOtherParsing.system_privilege(builder, level + 1);
    if (!r) r = OraOtherParsing.object_privilege(builder, level + 1);
    if (!r) r = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES]
  private static boolean revoke_topic_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_topic_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeToken(builder, ORA_ALL);
    r = r && revoke_topic_0_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [PRIVILEGES]
  private static boolean revoke_topic_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "revoke_topic_0_1")) return false;
    // PRIVILEGES is optional, so "ALL" alone is a complete topic.
    consumeToken(builder, ORA_PRIVILEGES);
    return true;
  }

  /**
   * START ROLLING MIGRATION TO string|STOP ROLLING MIGRATION
   */
  static boolean rolling_migration_clauses(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rolling_migration_clauses")) return false;
    // Only START or STOP can begin either alternative. Any other token fails here without opening
    // a marker.
    if (!nextTokenIs(builder, "", ORA_START, ORA_STOP)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // If START ROLLING MIGRATION TO has no string after it, that section rewinds. The STOP
    // alternative then fails on START, so the whole clause fails and consumes nothing.
    r = rolling_migration_clauses_0(builder, level + 1);
    if (!r) r = parseTokens(builder, 0, ORA_STOP, ORA_ROLLING, ORA_MIGRATION);
    exit_section_(builder, m, null, r);
    return r;
  }

  // START ROLLING MIGRATION TO string
  private static boolean rolling_migration_clauses_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rolling_migration_clauses_0")) return false;
    Marker m = enter_section_(builder);
    boolean r;
    r = consumeTokens(builder, 0, ORA_START, ORA_ROLLING, ORA_MIGRATION, ORA_TO);
    r = r && parseString(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }
}
