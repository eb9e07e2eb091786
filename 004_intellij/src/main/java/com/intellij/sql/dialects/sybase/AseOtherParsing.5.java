package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

// This file is one section of the AseOtherParsing class, which holds Sybase ASE parser rules.
// This section covers the delete statistics, density, device mapping, disconnect, disk init,
// disk mirror and disk refit rules. It uses these members declared in other sections:
//   public static boolean as_new_name_definition(PsiBuilder b, int l)
//   static boolean true_false(PsiBuilder b, int l)
public class AseOtherParsing {
  /* ********************************************************** */
  // DELETE [SHARED] STATISTICS table_partition_opt_column_list
  public static boolean delete_statistics_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statistics_statement")) return false;
    if (!nextTokenIs(b, ASE_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ASE_DELETE);
    r = r && delete_statistics_statement_1(b, l + 1);
    // p marks the pin point. The DELETE keyword alone does not commit, so DELETE without
    // STATISTICS fails and other DELETE rules can be tried.
    p = r;
    r = r && AseGeneratedParser.table_partition_opt_column_list(b, l + 1);
    // The pin is set after [SHARED] STATISTICS. From there, a bad table/partition/column list
    // yields a node with an error instead of a rollback.
    exit_section_(b, l, m, ASE_DELETE_STATISTICS_STATEMENT, r, p, null);
    // This reports success once STATISTICS is reached, even if the trailing list failed.
    return r || p;
  }

  // [SHARED] STATISTICS
  private static boolean delete_statistics_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statistics_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = delete_statistics_statement_1_0(b, l + 1);
    r = r && consumeToken(b, ASE_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SHARED]
  private static boolean delete_statistics_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statistics_statement_1_0")) return false;
    // SHARED is optional. The result is ignored, and the rule always succeeds.
    consumeToken(b, ASE_SHARED);
    return true;
  }

  /* ********************************************************** */
  // 800 | 1600 | 6250 | 6666 | 10000 | 38000
  static boolean density_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "density_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The densities are matched by exact token text, not by token type. A numeric literal with any
    // other text, such as "801", fails this rule.
    r = consumeToken(b, "800");
    if (!r) r = consumeToken(b, "1600");
    if (!r) r = consumeToken(b, "6250");
    if (!r) r = consumeToken(b, "6666");
    if (!r) r = consumeToken(b, "10000");
    if (!r) r = consumeToken(b, "38000");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // database_device_reference [as_new_name_definition]
  static boolean device_mapping(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "device_mapping")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This requires a device reference first. Without one the section rolls back and the mapping
    // fails.
    r = parseReference(b, l + 1, AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE);
    r = r && device_mapping_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [as_new_name_definition]
  private static boolean device_mapping_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "device_mapping_1")) return false;
    // The optional rename's result is ignored, so a bare device reference is a complete mapping.
    as_new_name_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DISCONNECT [(FROM ASE) | ALL | string]
  public static boolean disconnect_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disconnect_statement")) return false;
    if (!nextTokenIs(b, ASE_DISCONNECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DISCONNECT);
    r = r && disconnect_statement_1(b, l + 1);
    exit_section_(b, m, ASE_DISCONNECT_STATEMENT, r);
    return r;
  }

  // [(FROM ASE) | ALL | string]
  private static boolean disconnect_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disconnect_statement_1")) return false;
    // The result is ignored, so a bare DISCONNECT is valid. A failed alternative leaves the
    // builder where it was.
    disconnect_statement_1_0(b, l + 1);
    return true;
  }

  // (FROM ASE) | ALL | string
  private static boolean disconnect_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disconnect_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The pin 0 applies within FROM ASE. If ASE is missing after FROM, the section fails and ALL
    // and the string are then tried.
    r = parseTokens(b, 0, ASE_FROM, ASE_ASE);
    if (!r) r = consumeToken(b, ASE_ALL);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VDEVNO equal number_string | SKIP_ALLOC equal true_false | SIZE equal number_string | TYPE equal string | VSTART equal (number | string) | CNTRLTYPE equal number_string | DSYNC equal true_false | DIRECTIO equal true_false | INSTANCE equal string
  static boolean disk_init_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in order, and the first match wins. Each alternative begins with
    // a distinct keyword, so the order does not change the result.
    r = disk_init_option_0(b, l + 1);
    if (!r) r = disk_init_option_1(b, l + 1);
    if (!r) r = disk_init_option_2(b, l + 1);
    if (!r) r = disk_init_option_3(b, l + 1);
    if (!r) r = disk_init_option_4(b, l + 1);
    if (!r) r = disk_init_option_5(b, l + 1);
    if (!r) r = disk_init_option_6(b, l + 1);
    if (!r) r = disk_init_option_7(b, l + 1);
    if (!r) r = disk_init_option_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VDEVNO equal number_string
  private static boolean disk_init_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_VDEVNO);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SKIP_ALLOC equal true_false
  private static boolean disk_init_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SKIP_ALLOC);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SIZE equal number_string
  private static boolean disk_init_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SIZE);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE equal string
  private static boolean disk_init_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TYPE);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VSTART equal (number | string)
  private static boolean disk_init_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_VSTART);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && disk_init_option_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number | string
  private static boolean disk_init_option_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_4_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried before a string, and each of these starts with a different kind of token.
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CNTRLTYPE equal number_string
  private static boolean disk_init_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CNTRLTYPE);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DSYNC equal true_false
  private static boolean disk_init_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DSYNC);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIRECTIO equal true_false
  private static boolean disk_init_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DIRECTIO);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSTANCE equal string
  private static boolean disk_init_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_INSTANCE);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DISK INIT NAME equal database_device_reference comma PHYSNAME equal string (comma disk_init_option)*
  public static boolean disk_init_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // The pin value 2 means that once DISK INIT NAME is consumed, the statement is committed. The
    // later elements are then only reported as errors instead of rolling back, so DISK MIRROR and
    // DISK REFIT are not tried on this input.
    r = consumeTokens(b, 2, ASE_DISK, ASE_INIT, ASE_NAME);
    p = r;
    // The first "=" is checked with r because r equals p at this point.
    r = r && report_error_(b, consumeToken(b, ASE_OP_EQ));
    // Each step is guarded by p rather than r, so parsing continues past a missing element. The
    // "&& r" keeps the overall result false once any element has failed.
    r = p && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_COMMA)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_PHYSNAME)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && disk_init_statement_9(b, l + 1) && r;
    // Passing p lets a pinned but incomplete statement still produce an ASE_DISK_INIT_STATEMENT
    // node with its errors recorded.
    exit_section_(b, l, m, ASE_DISK_INIT_STATEMENT, r, p, null);
    // This returns true whenever the keywords were pinned, even if r is false, so callers treat a
    // broken DISK INIT as consumed rather than trying other alternatives.
    return r || p;
  }

  // (comma disk_init_option)*
  private static boolean disk_init_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_statement_9")) return false;
    // c records the position before each iteration so the empty-element guard can detect lack of
    // progress.
    int c = current_position_(b);
    while (true) {
      if (!disk_init_statement_9_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without advancing the builder, which guards
      // against an endless loop. It cannot fire here because each iteration must consume a comma.
      if (!empty_element_parsed_guard_(b, "disk_init_statement_9", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma disk_init_option
  private static boolean disk_init_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_statement_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && disk_init_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WRITES equal (SERIAL | NOSERIAL) | CLEAR equal true_false
  static boolean disk_mirror_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_option")) return false;
    // This is a quick reject: only CLEAR or WRITES can start an option, so other tokens fail
    // without opening a section.
    if (!nextTokenIs(b, "", ASE_CLEAR, ASE_WRITES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = disk_mirror_option_0(b, l + 1);
    if (!r) r = disk_mirror_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WRITES equal (SERIAL | NOSERIAL)
  private static boolean disk_mirror_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WRITES);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && disk_mirror_option_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SERIAL | NOSERIAL
  private static boolean disk_mirror_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SERIAL);
    if (!r) r = consumeToken(b, ASE_NOSERIAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLEAR equal true_false
  private static boolean disk_mirror_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLEAR);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DISK MIRROR NAME equal database_device_reference comma MIRROR equal string (comma disk_mirror_option)*
  public static boolean disk_mirror_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // The pin is 2, as in disk init. Once DISK MIRROR NAME matches, the rest is reported rather
    // than backtracked. MIRROR appears twice in this rule: first as the statement keyword and
    // later as the option name before the path string.
    r = consumeTokens(b, 2, ASE_DISK, ASE_MIRROR, ASE_NAME);
    p = r;
    r = r && report_error_(b, consumeToken(b, ASE_OP_EQ));
    r = p && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_COMMA)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_MIRROR)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // Trailing options are optional. A malformed option stops the loop without failing the
    // statement, and its tokens are left for the caller.
    r = p && disk_mirror_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DISK_MIRROR_STATEMENT, r, p, null);
    // This is true once pinned, so the statement node survives syntax errors in its tail.
    return r || p;
  }

  // (comma disk_mirror_option)*
  private static boolean disk_mirror_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_statement_9")) return false;
    int c = current_position_(b);
    while (true) {
      if (!disk_mirror_statement_9_0(b, l + 1)) break;
      // This is the same no-progress guard as in disk init. The comma makes every successful
      // iteration advance.
      if (!empty_element_parsed_guard_(b, "disk_mirror_statement_9", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma disk_mirror_option
  private static boolean disk_mirror_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_statement_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && disk_mirror_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DISK REFIT
  public static boolean disk_refit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_refit_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // There is no pin here. If REFIT does not follow DISK, the section rolls back and returns
    // false, so other DISK rules can still be tried.
    r = consumeTokens(b, 2, ASE_DISK, ASE_REFIT);
    exit_section_(b, m, ASE_DISK_REFIT_STATEMENT, r);
    return r;
  }

}
