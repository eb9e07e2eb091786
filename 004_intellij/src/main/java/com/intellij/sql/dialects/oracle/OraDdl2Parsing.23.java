package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * The long "r = r && ..." chains reassign values that are never read again, which is what these
 * two inspections would flag.
 */
@SuppressWarnings( {"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdl2Parsing {

  // ( disk_offline_clause_1_0_1_5_0 )*
  private static boolean disk_offline_clause_1_0_1_5(PsiBuilder b, int l) {
    // Fails this rule once the nesting depth l gets too deep, so deeply nested input makes the
    // rule fail instead of overflowing the stack. Each callee gets l + 1.
    if (!recursion_guard_(b, l, "disk_offline_clause_1_0_1_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!disk_offline_clause_1_0_1_5_0(b, l + 1)) break;
      // Stops the loop if an element succeeded without moving past any token. Without this, such
      // an element would repeat forever. c is reset after each pass so the check compares against
      // the last element only.
      if (!empty_element_parsed_guard_(b, "disk_offline_clause_1_0_1_5", c)) break;
      c = current_position_(b);
    }
    // Zero or more: returns true even when no COMMA follows, so this can never make the enclosing
    // rule fail.
    return true;
  }

  // COMMA failgroup_reference
  private static boolean disk_offline_clause_1_0_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_offline_clause_1_0_1_5_0")) return false;
    // If r ends false, exit_section_ rolls back to this marker. A failed COMMA-reference pair then
    // consumes nothing and the loop above stops cleanly.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ timeout_clause ]
  private static boolean disk_offline_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_offline_clause_2")) return false;
    // The result is ignored because the timeout clause is optional.
    timeout_clause(b, l + 1);
    return true;
  }

  // disk_online_clause ::= ONLINE disk_online_clause_1 wait_nowait
  static boolean disk_online_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause")) return false;
    // Cheap check before any marker is made. Input not starting with ONLINE is rejected without
    // consuming tokens.
    if (!nextTokenIs(b, ORA_ONLINE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_ONLINE);
    // p records that ONLINE was consumed. From here on the rule is committed and does not roll
    // back.
    p = r;
    // A missing or bad disk list is reported as an error at this point, but parsing goes on.
    r = r && report_error_(b, disk_online_clause_1(b, l + 1));
    // wait_nowait is called before "&& r", so it still runs when the disk list failed. For "ONLINE
    // WAIT", the list fails and an error is reported, yet WAIT is still consumed.
    r = p && wait_nowait(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Succeeds whenever ONLINE was consumed, even if later parts had errors. The caller does not
    // try other alternatives once ONLINE is seen.
    return r || p;
  }

  // ALL | disk_online_clause_1_1
  private static boolean disk_online_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ALL is tried first. Only when it is absent is the disk list attempted.
    r = consumeToken(b, ORA_ALL);
    if (!r) r = disk_online_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( disk_online_clause_1_1_0 )+
  private static boolean disk_online_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // One or more: the first element is required. The loop runs only when that first element
    // matched.
    r = disk_online_clause_1_1_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!disk_online_clause_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "disk_online_clause_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // disk_online_clause_1_1_0_0 | disk_online_clause_1_1_0_1
  private static boolean disk_online_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The DISK form is tried before DISKS IN. If it fails, its section rolls back, so DISKS IN
    // starts from the same token.
    r = disk_online_clause_1_1_0_0(b, l + 1);
    if (!r) r = disk_online_clause_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // disk_online_clause_1_1_0_0_0 DISK disk_reference disk_online_clause_1_1_0_0_3
  private static boolean disk_online_clause_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The QUORUM or REGULAR prefix is optional and always succeeds. DISK is still required after
    // it.
    r = disk_online_clause_1_1_0_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_DISK);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
    r = r && disk_online_clause_1_1_0_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ disk_online_clause_1_1_0_0_0_0 ]
  private static boolean disk_online_clause_1_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_0_0")) return false;
    // Optional prefix, so the result is ignored.
    disk_online_clause_1_1_0_0_0_0(b, l + 1);
    return true;
  }

  // QUORUM | REGULAR
  private static boolean disk_online_clause_1_1_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_QUORUM);
    if (!r) r = consumeToken(b, ORA_REGULAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( disk_online_clause_1_1_0_0_3_0 )*
  private static boolean disk_online_clause_1_1_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!disk_online_clause_1_1_0_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "disk_online_clause_1_1_0_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA disk_reference
  private static boolean disk_online_clause_1_1_0_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_0_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DISK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISKS IN disk_online_clause_1_1_0_1_2 FAILGROUP failgroup_reference disk_online_clause_1_1_0_1_5
  private static boolean disk_online_clause_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // DISKS and IN must both appear, in this order. If either is missing the section fails and
    // rolls back.
    r = consumeTokens(b, 0, ORA_DISKS, ORA_IN);
    r = r && disk_online_clause_1_1_0_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_FAILGROUP);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    // Zero or more extra failgroups, each introduced by COMMA.
    r = r && disk_online_clause_1_1_0_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ disk_online_clause_1_1_0_1_2_0 ]
  private static boolean disk_online_clause_1_1_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_1_2")) return false;
    disk_online_clause_1_1_0_1_2_0(b, l + 1);
    return true;
  }

  // QUORUM | REGULAR
  private static boolean disk_online_clause_1_1_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_QUORUM);
    if (!r) r = consumeToken(b, ORA_REGULAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( disk_online_clause_1_1_0_1_5_0 )*
  private static boolean disk_online_clause_1_1_0_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_1_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!disk_online_clause_1_1_0_1_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "disk_online_clause_1_1_0_1_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA failgroup_reference
  private static boolean disk_online_clause_1_1_0_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_online_clause_1_1_0_1_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FAILGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // disk_region_clause_part_0 disk_region_clause_part_1
  static boolean disk_region_clause_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_region_clause_part")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both parts are optional, so this rule always succeeds. It may consume nothing at all, or
    // only one of the two words.
    r = disk_region_clause_part_0(b, l + 1);
    r = r && disk_region_clause_part_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ disk_region_clause_part_0_0 ]
  private static boolean disk_region_clause_part_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_region_clause_part_0")) return false;
    disk_region_clause_part_0_0(b, l + 1);
    return true;
  }

  // HOT | COLD
  private static boolean disk_region_clause_part_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_region_clause_part_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_HOT);
    if (!r) r = consumeToken(b, ORA_COLD);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ disk_region_clause_part_1_0 ]
  private static boolean disk_region_clause_part_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_region_clause_part_1")) return false;
    disk_region_clause_part_1_0(b, l + 1);
    return true;
  }

  // MIRRORHOT | MIRRORCOLD
  private static boolean disk_region_clause_part_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_region_clause_part_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MIRRORHOT);
    if (!r) r = consumeToken(b, ORA_MIRRORCOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD ALIAS sconst FOR sconst ( ( COMMA sconst FOR sconst ) )*
  //   | DROP ALIAS sconst ( ( COMMA sconst ) )*
  //   | RENAME ALIAS sconst TO sconst ( ( COMMA sconst TO sconst ) )*
  static boolean diskgroup_alias_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The three forms differ by their leading keyword (ADD, DROP, RENAME). A failed form rolls
    // back, so the next one starts from the same token.
    r = diskgroup_alias_clauses_0(b, l + 1);
    if (!r) r = diskgroup_alias_clauses_1(b, l + 1);
    if (!r) r = diskgroup_alias_clauses_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD ALIAS sconst FOR sconst ( ( COMMA sconst FOR sconst ) )*
  private static boolean diskgroup_alias_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ADD and ALIAS must both appear, in order, before the first string.
    r = consumeTokens(b, 0, ORA_ADD, ORA_ALIAS);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_FOR);
    r = r && parseString(b, l + 1);
    // Further pairs repeat the "sconst FOR sconst" shape, each after a COMMA.
    r = r && diskgroup_alias_clauses_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ( COMMA sconst FOR sconst ) )*
  private static boolean diskgroup_alias_clauses_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_0_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_alias_clauses_0_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_alias_clauses_0_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA sconst FOR sconst
  private static boolean diskgroup_alias_clauses_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_0_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_FOR);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP ALIAS sconst ( ( COMMA sconst ) )*
  private static boolean diskgroup_alias_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_DROP, ORA_ALIAS);
    r = r && parseString(b, l + 1);
    // Further names are single strings, each after a COMMA.
    r = r && diskgroup_alias_clauses_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ( COMMA sconst ) )*
  private static boolean diskgroup_alias_clauses_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_1_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_alias_clauses_1_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_alias_clauses_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA sconst
  private static boolean diskgroup_alias_clauses_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_1_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RENAME ALIAS sconst TO sconst ( ( COMMA sconst TO sconst ) )*
  private static boolean diskgroup_alias_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_RENAME, ORA_ALIAS);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    // Further renames repeat the "sconst TO sconst" shape, each after a COMMA.
    r = r && diskgroup_alias_clauses_2_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ( COMMA sconst TO sconst ) )*
  private static boolean diskgroup_alias_clauses_2_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_2_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_alias_clauses_2_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_alias_clauses_2_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA sconst TO sconst
  private static boolean diskgroup_alias_clauses_2_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_alias_clauses_2_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET ATTRIBUTE sconst '=' sconst
  static boolean diskgroup_attributes(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_attributes")) return false;
    // Rejects input that does not start with SET, before a marker is made.
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_ATTRIBUTE);
    r = r && parseString(b, l + 1);
    // ORA_OP_EQ is the '=' between the attribute name and its value.
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // diskgroup_availability_0 | diskgroup_availability_1
  static boolean diskgroup_availability(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability")) return false;
    // Rejects input unless the next token is MOUNT or DISMOUNT, before any marker is made.
    if (!nextTokenIs(b, "", ORA_DISMOUNT, ORA_MOUNT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The MOUNT form is tried first. If it fails, its section rolls back before the second
    // alternative is tried.
    r = diskgroup_availability_0(b, l + 1);
    if (!r) r = diskgroup_availability_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MOUNT diskgroup_availability_0_1 diskgroup_availability_0_2
  private static boolean diskgroup_availability_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_MOUNT);
    // Both following parts are called only after MOUNT matched. If either returns false, the whole
    // MOUNT form rolls back.
    r = r && diskgroup_availability_0_1(b, l + 1);
    r = r && diskgroup_availability_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
