package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdl2Parsing {

  private static boolean extended_attribute_clause_2_0_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0_3_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      // The loop ends at the first entry that does not match.
      if (!extended_attribute_clause_2_0_3_1_2_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without advancing, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "extended_attribute_clause_2_0_3_1_2", c)) break;
    }
    // Zero entries is valid, and a trailing comma without a column is rolled back by the section
    // in the element rule. This rule itself never fails.
    return true;
  }

  // ',' column_short_reference
  private static boolean extended_attribute_clause_2_0_3_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0_3_1_2_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   external_data_properties   : DEFAULT DIRECTORY directory_reference
                                [ ACCESS PARAMETERS ( '(' opaque_format_spec ')' | USING CLOB query_expression ) ]
                                LOCATION '(' location_list ')'
   ;
  */
  static boolean external_data_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties")) return false;
    if (!nextTokenIs(b, ORA_DEFAULT)) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    // There is no pin here, so any missing part fails the whole rule and the section rolls back to
    // before DEFAULT.
    r = consumeTokens(b, 0, ORA_DEFAULT, ORA_DIRECTORY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    r = r && external_data_properties_3(b, l + 1);
    r = r && consumeToken(b, ORA_LOCATION);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && location_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [access_parameters]
  private static boolean external_data_properties_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3")) return false;
    // The result is ignored on purpose: ACCESS PARAMETERS is optional, and a partial match is
    // undone by its own section.
    external_data_properties_3_0(b, l + 1);
    return true;
  }

  // ACCESS PARAMETERS ( '(' opaque_format_spec ')' | USING CLOB query_expression )
  private static boolean external_data_properties_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ACCESS, ORA_PARAMETERS);
    r = r && external_data_properties_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' opaque_format_spec ')' | USING CLOB query_expression
  private static boolean external_data_properties_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = external_data_properties_3_0_2_0(b, l + 1);
    // The two alternatives start with different tokens, '(' and USING, so trying them in this
    // order never hides one behind the other.
    if (!r) r = external_data_properties_3_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' opaque_format_spec ')'
  private static boolean external_data_properties_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0_2_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && opaque_format_spec(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING CLOB query_expression
  private static boolean external_data_properties_3_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_data_properties_3_0_2_1")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_USING, ORA_CLOB);
    // The query after USING CLOB is parsed by the DML parser.
    r = r && OraDmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   file_owner_clause      : SET OWNERSHIP
                            ( OWNER '=' user_reference
                            | GROUP '=' usergroup_name ( ',' OWNER '=' user_reference | GROUP '=' usergroup_name )* )
                            FOR FILE cid_string (',' cid_string )*
   ;
  */
  static boolean file_owner_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r = false;
    // This section form carries the recursion level and frame, which the pinned `exit_section_` on
    // exit needs for error reporting.
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    // This is the pin point. `p` is true only when both SET and OWNERSHIP matched, and everything
    // after that is kept even on failure.
    r = consumeTokens(b, 1, ORA_SET, ORA_OWNERSHIP);
    boolean p = r; // pin = 1
    // `report_error_` records an error for a missing owner/group part, so parsing goes on rather
    // than abandoning the clause.
    r = r && report_error_(b, file_owner_clause_2(b, l + 1));
    // The order `p && report_error_(...) && r` is deliberate. Once SET OWNERSHIP is pinned, FOR
    // FILE is still tried after an invalid owner list, because `r` is checked last. Putting `r &&`
    // first would skip every later element after the first error.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_FOR, ORA_FILE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && file_owner_clause_6(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Once SET OWNERSHIP is consumed, this returns true even when later parts failed. Callers then
    // treat the clause as present with errors, and the input is not rolled back or handed to other
    // alternatives.
    return r || p;
  }

  // OWNER '=' user_reference | GROUP '=' usergroup_name ( ',' OWNER '=' user_reference | GROUP '=' usergroup_name )*
  private static boolean file_owner_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    // OWNER is tried first. Only if it fails does the GROUP form, with its repeatable tail, get a
    // chance.
    r = file_owner_clause_2_0(b, l + 1);
    if (!r) r = file_owner_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OWNER '=' user_reference
  private static boolean file_owner_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OWNER);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GROUP '=' usergroup_name ( ',' OWNER '=' user_reference | GROUP '=' usergroup_name )*
  private static boolean file_owner_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2_1")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GROUP);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && usergroup_name(b, l + 1);
    r = r && file_owner_clause_2_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ',' OWNER '=' user_reference | GROUP '=' usergroup_name )*
  private static boolean file_owner_clause_2_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2_1_3")) return false;
    while (true) {
      int c = current_position_(b);
      // As with the other loops, any number of entries including none is accepted.
      if (!file_owner_clause_2_1_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_owner_clause_2_1_3", c)) break;
    }
    return true;
  }

  // ',' OWNER '=' user_reference | GROUP '=' usergroup_name
  private static boolean file_owner_clause_2_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2_1_3_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = file_owner_clause_2_1_3_0_0(b, l + 1);
    if (!r) r = file_owner_clause_2_1_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' OWNER '=' user_reference
  private static boolean file_owner_clause_2_1_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2_1_3_0_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && consumeToken(b, ORA_OWNER);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GROUP '=' usergroup_name
  private static boolean file_owner_clause_2_1_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_2_1_3_0_1")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GROUP);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && usergroup_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' cid_string )*
  private static boolean file_owner_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!file_owner_clause_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_owner_clause_6", c)) break;
    }
    return true;
  }

  // ',' cid_string
  private static boolean file_owner_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_owner_clause_6_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NONE | READ ONLY | READ WRITE
  static boolean file_permission(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permission")) return false;
    // This cheap lookahead rejects anything not starting with NONE or READ before a marker is
    // created.
    if (!nextTokenIs(b, "", ORA_NONE, ORA_READ)) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NONE);
    // This relies on `parseTokens` restoring the position when READ matches but ONLY does not.
    // Otherwise READ would stay consumed and READ WRITE could never match.
    if (!r) r = parseTokens(b, 0, ORA_READ, ORA_ONLY);
    if (!r) r = parseTokens(b, 0, ORA_READ, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   file_permissions_clause: SET PERMISSION ( OWNER | GROUP | OTHER ) '=' file_permission (',' ( OWNER | GROUP | OTHER | ALL ) '=' file_permission )*
                              FOR FILE cid_string (',' cid_string )*
   ;
  */
  static boolean file_permissions_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 1, ORA_SET, ORA_PERMISSION);
    boolean p = r; // pin = 1
    // The first target allows only OWNER, GROUP or OTHER. ALL is accepted only in the
    // comma-separated entries that follow.
    r = r && report_error_(b, file_permissions_clause_2(b, l + 1));
    // This follows the same pinned pattern as `file_owner_clause`. Each later element is still
    // attempted after an earlier one fails, because `r` is evaluated last.
    r = p && report_error_(b, consumeToken(b, ORA_OP_EQ)) && r;
    r = p && report_error_(b, file_permission(b, l + 1)) && r;
    r = p && report_error_(b, file_permissions_clause_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, ORA_FOR, ORA_FILE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && file_permissions_clause_9(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // After SET PERMISSION this always succeeds, so a malformed permission list yields an error
    // node rather than a rollback.
    return r || p;
  }

  // OWNER | GROUP | OTHER
  private static boolean file_permissions_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_OWNER);
    if (!r) r = consumeToken(b, ORA_GROUP);
    if (!r) r = consumeToken(b, ORA_OTHER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' ( OWNER | GROUP | OTHER | ALL ) '=' file_permission )*
  private static boolean file_permissions_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!file_permissions_clause_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_permissions_clause_5", c)) break;
    }
    return true;
  }

  // ',' ( OWNER | GROUP | OTHER | ALL ) '=' file_permission
  private static boolean file_permissions_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_5_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && file_permissions_clause_5_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && file_permission(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OWNER | GROUP | OTHER | ALL
  private static boolean file_permissions_clause_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_5_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_OWNER);
    if (!r) r = consumeToken(b, ORA_GROUP);
    if (!r) r = consumeToken(b, ORA_OTHER);
    if (!r) r = consumeToken(b, ORA_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' cid_string )*
  private static boolean file_permissions_clause_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_9")) return false;
    while (true) {
      int c = current_position_(b);
      if (!file_permissions_clause_9_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_permissions_clause_9", c)) break;
    }
    return true;
  }

  // ',' cid_string
  private static boolean file_permissions_clause_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_permissions_clause_9_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   flashback_archive_clause
        :   ( FLASHBACK ARCHIVE flashback_archive_name? | NO FLASHBACK ARCHIVE )
   ;
  */
  public static boolean flashback_archive_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_clause")) return false;
    // The quoted name is what error messages show when neither FLASHBACK nor NO starts the input.
    if (!nextTokenIs(b, "<flashback archive clause>", ORA_FLASHBACK, ORA_NO)) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, "<flashback archive clause>");
    r = flashback_archive_clause_0(b, l + 1);
    // This is tried only after the FLASHBACK form fails, and `parseTokens` undoes a partial NO
    // FLASHBACK.
    if (!r) r = parseTokens(b, 0, ORA_NO, ORA_FLASHBACK, ORA_ARCHIVE);
    // The node type is set here, and no pin is used, so a failed clause leaves no node and no
    // consumed tokens.
    exit_section_(b, l, m, ORA_FLASHBACK_ARCHIVE_CLAUSE, r, false, null);
    return r;
  }

  // FLASHBACK ARCHIVE flashback_archive_name?
  private static boolean flashback_archive_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_clause_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FLASHBACK, ORA_ARCHIVE);
    r = r && flashback_archive_clause_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // flashback_archive_reference?
  private static boolean flashback_archive_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_clause_0_2")) return false;
    // The archive reference is optional: a missing reference still leaves FLASHBACK ARCHIVE as a
    // match.
    parseReference(b, l + 1, OracleElementTypes.Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE);
    return true;
  }

  // SET DEFAULT | one of the other flashback archive options
  static boolean flashback_archive_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_archive_option")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    // SET DEFAULT is tried first. The other options are tried in the order listed, and the first
    // that matches wins.
    r = parseTokens(b, 0, ORA_SET, ORA_DEFAULT);
    if (!r) r = flashback_archive_option_1(b, l + 1);
    if (!r) r = flashback_archive_option_2(b, l + 1);
    if (!r) r = flashback_archive_option_3(b, l + 1);
    if (!r) r = flashback_archive_option_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
