package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdl2Parsing {

  // ( RESTRICTED | NORMAL )?
  private static boolean diskgroup_availability_0_1(PsiBuilder b, int l) {
    // The inner result is ignored on purpose because the group is optional. Neither token being
    // present still counts as a match.
    if (!recursion_guard_(b, l, "diskgroup_availability_0_1")) return false;
    diskgroup_availability_0_1_0(b, l + 1);
    return true;
  }

  // RESTRICTED | NORMAL
  private static boolean diskgroup_availability_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_RESTRICTED);
    if (!r) r = consumeToken(b, ORA_NORMAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( FORCE | NOFORCE )?
  private static boolean diskgroup_availability_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_0_2")) return false;
    diskgroup_availability_0_2_0(b, l + 1);
    return true;
  }

  // FORCE | NOFORCE
  private static boolean diskgroup_availability_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_NOFORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISMOUNT ( FORCE | NOFORCE )?
  private static boolean diskgroup_availability_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DISMOUNT);
    // The FORCE/NOFORCE suffix is optional, so DISMOUNT alone is a complete match.
    r = r && diskgroup_availability_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( FORCE | NOFORCE )?
  private static boolean diskgroup_availability_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_1_1")) return false;
    diskgroup_availability_1_1_0(b, l + 1);
    return true;
  }

  // FORCE | NOFORCE
  private static boolean diskgroup_availability_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_availability_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_NOFORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ADD DIRECTORY string ( COMMA string )*
  //  | DROP DIRECTORY string (FORCE|NOFORCE)? ( COMMA string (FORCE|NOFORCE)? )*
  //  | RENAME DIRECTORY string TO string ( COMMA string TO string )*
  static boolean diskgroup_directory_clauses(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first match wins. Each one starts with its own
    // keyword (ADD, DROP or RENAME), so changing the order does not change the result.
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = diskgroup_directory_clauses_0(b, l + 1);
    if (!r) r = diskgroup_directory_clauses_1(b, l + 1);
    if (!r) r = diskgroup_directory_clauses_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD DIRECTORY string ( COMMA string )*
  private static boolean diskgroup_directory_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both keywords must appear in sequence, with pin 0, so a lone ADD does not match this
    // alternative. That lets the DROP and RENAME branches be tried next.
    r = consumeTokens(b, 0, ORA_ADD, ORA_DIRECTORY);
    r = r && parseString(b, l + 1);
    r = r && diskgroup_directory_clauses_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( COMMA string )*
  private static boolean diskgroup_directory_clauses_0_3(PsiBuilder b, int l) {
    // Zero repeats is valid, so this always returns true. ADD DIRECTORY with a single string is
    // accepted.
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_directory_clauses_0_3_0(b, l + 1)) break;
      // Ends the loop if an iteration consumed nothing, so a repeat can never spin forever at the
      // same position. The mark c moves forward only after an iteration that made progress.
      if (!empty_element_parsed_guard_(b, "diskgroup_directory_clauses_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA string
  private static boolean diskgroup_directory_clauses_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP DIRECTORY string (FORCE|NOFORCE)? ( COMMA string (FORCE|NOFORCE)? )*
  private static boolean diskgroup_directory_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DROP, ORA_DIRECTORY);
    r = r && parseString(b, l + 1);
    r = r && diskgroup_directory_clauses_1_3(b, l + 1);
    // FORCE/NOFORCE applies to each directory separately: once after the first string and once per
    // comma-separated entry.
    r = r && diskgroup_directory_clauses_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FORCE|NOFORCE)?
  private static boolean diskgroup_directory_clauses_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_3")) return false;
    diskgroup_directory_clauses_1_3_0(b, l + 1);
    return true;
  }

  // FORCE|NOFORCE
  private static boolean diskgroup_directory_clauses_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_NOFORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( COMMA string (FORCE|NOFORCE)? )*
  private static boolean diskgroup_directory_clauses_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_directory_clauses_1_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_directory_clauses_1_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA string (FORCE|NOFORCE)?
  private static boolean diskgroup_directory_clauses_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && diskgroup_directory_clauses_1_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FORCE|NOFORCE)?
  private static boolean diskgroup_directory_clauses_1_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_4_0_2")) return false;
    diskgroup_directory_clauses_1_4_0_2_0(b, l + 1);
    return true;
  }

  // FORCE|NOFORCE
  private static boolean diskgroup_directory_clauses_1_4_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_1_4_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FORCE);
    if (!r) r = consumeToken(b, ORA_NOFORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // RENAME DIRECTORY string TO string ( COMMA string TO string )*
  private static boolean diskgroup_directory_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RENAME, ORA_DIRECTORY);
    r = r && parseString(b, l + 1);
    // TO is required between the old and new name in every pair. "RENAME DIRECTORY 'a'" without TO
    // fails the whole alternative.
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    r = r && diskgroup_directory_clauses_2_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( COMMA string TO string )*
  private static boolean diskgroup_directory_clauses_2_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_2_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_directory_clauses_2_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_directory_clauses_2_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA string TO string
  private static boolean diskgroup_directory_clauses_2_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_directory_clauses_2_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ADD|MODIFY) TEMPLATE template_name qualified_template_clause ( COMMA qualified_template_clause )*
  //  | DROP TEMPLATE template_name ( COMMA template_name )*
  static boolean diskgroup_template_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = diskgroup_template_clauses_0(b, l + 1);
    if (!r) r = diskgroup_template_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ADD|MODIFY) TEMPLATE template_name qualified_template_clause ( COMMA qualified_template_clause )*
  private static boolean diskgroup_template_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first keyword is either ADD or MODIFY, and the rest of the clause is shared by both.
    r = diskgroup_template_clauses_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_TEMPLATE);
    r = r && template_name(b, l + 1);
    r = r && qualified_template_clause(b, l + 1);
    // Further template clauses follow after commas. The template name is given only once, before
    // the first one.
    r = r && diskgroup_template_clauses_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD | MODIFY
  private static boolean diskgroup_template_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_MODIFY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( COMMA qualified_template_clause )*
  private static boolean diskgroup_template_clauses_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_0_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_template_clauses_0_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_template_clauses_0_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA qualified_template_clause
  private static boolean diskgroup_template_clauses_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_0_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && qualified_template_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP TEMPLATE template_name ( COMMA template_name )*
  private static boolean diskgroup_template_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DROP TEMPLATE takes names only, with no qualified_template_clause. This is why it is a
    // separate alternative from ADD/MODIFY.
    r = consumeTokens(b, 0, ORA_DROP, ORA_TEMPLATE);
    r = r && template_name(b, l + 1);
    r = r && diskgroup_template_clauses_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( COMMA template_name )*
  private static boolean diskgroup_template_clauses_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_1_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!diskgroup_template_clauses_1_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "diskgroup_template_clauses_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA template_name
  private static boolean diskgroup_template_clauses_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_template_clauses_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && template_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // add_volume_clause
  //  | modify_volume_clause
  //  | RESIZE VOLUME asm_volume SIZE size_with_measure
  //  | DROP VOLUME asm_volume
  static boolean diskgroup_volume_clauses(PsiBuilder b, int l) {
    // add_volume_clause and modify_volume_clause come first. The RESIZE and DROP VOLUME forms are
    // tried only after both have failed.
    if (!recursion_guard_(b, l, "diskgroup_volume_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = add_volume_clause(b, l + 1);
    if (!r) r = modify_volume_clause(b, l + 1);
    if (!r) r = diskgroup_volume_clauses_2(b, l + 1);
    if (!r) r = diskgroup_volume_clauses_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESIZE VOLUME asm_volume SIZE size_with_measure
  private static boolean diskgroup_volume_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_volume_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RESIZE, ORA_VOLUME);
    r = r && asm_volume(b, l + 1);
    // SIZE must come between the volume and the size value. "RESIZE VOLUME v 10G" without SIZE
    // does not match.
    r = r && consumeToken(b, ORA_SIZE);
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP VOLUME asm_volume
  private static boolean diskgroup_volume_clauses_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "diskgroup_volume_clauses_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DROP, ORA_VOLUME);
    r = r && asm_volume(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( ENABLE | DISABLE ) DISTRIBUTED RECOVERY
  static boolean distributed_recov_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "distributed_recov_clauses")) return false;
    // Fast fail: no section is opened unless the next token is ENABLE or DISABLE. This set must
    // stay in step with what enable_disable can start with, or valid input is rejected here.
    if (!nextTokenIs(b, "", ORA_DISABLE, ORA_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    // Both DISTRIBUTED and RECOVERY must follow ENABLE or DISABLE for the clause to match.
    r = r && consumeTokens(b, 0, ORA_DISTRIBUTED, ORA_RECOVERY);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP BINDING LEFT_PAREN type_element_list RIGHT_PAREN FORCE?
  static boolean drop_binding_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_binding_clause")) return false;
    if (!nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    // Pinned section: once DROP BINDING is matched, the rule counts as matched even if what
    // follows is broken. Errors are reported inside the clause instead of the parser moving on to
    // other alternatives.
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 1, ORA_DROP, ORA_BINDING);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // The sub-rule is called before "&& r", so it is still parsed after an earlier step in this
    // clause failed. Writing "r && ..." here would stop at the first error, and the remaining
    // parts would go unparsed.
    r = p && report_error_(b, OraDdlParsing.type_element_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && drop_binding_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returning p keeps a clause that starts with DROP BINDING claimed by this rule even when r is
    // false. For example, "DROP BINDING (" with no closing paren still returns true.
    return r || p;
  }

  // FORCE?
  private static boolean drop_binding_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_binding_clause_5")) return false;
    // FORCE may be absent, so the result of consumeToken is not checked.
    consumeToken(b, ORA_FORCE);
    return true;
  }

  // drop_columns_clause_variant_0 drop_columns_clause_variant_1
  static boolean drop_columns_clause_variant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_columns_clause_variant")) return false;
    // Only LEFT_PAREN or COLUMN may start this rule. If drop_columns_clause_variant_0 ever accepts
    // another first token, add it to this check as well.
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_COLUMN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = drop_columns_clause_variant_0(b, l + 1);
    r = r && drop_columns_clause_variant_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
