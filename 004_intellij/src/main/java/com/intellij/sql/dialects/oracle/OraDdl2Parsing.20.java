package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({ "SimplifiableIfStatement", "UnusedAssignment" })
public class OraDdl2Parsing {
  // CREATE DATAFILE name [, name]* [AS (NEW | datafile_spec_list)]. It is pinned on its leading
  // keywords, unlike the other rules here, which backtrack fully on failure.
  static boolean create_datafile_clause(PsiBuilder b, int l) {
    // Every rule passes l + 1 to its sub-rules so this guard can stop runaway nesting.
    if (!recursion_guard_(b, l, "create_datafile_clause")) return false;
    // This quick check on the first token lets the rule fail before a section is opened when the
    // input cannot start with CREATE.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 1, ORA_CREATE, ORA_DATAFILE);
    // p records whether the leading keywords matched. It is the point after which this rule is
    // committed, and it gates lines 21 and 22.
    p = r; // pin = 1
    // The file name is only attempted when CREATE DATAFILE fully matched. A failure goes through
    // report_error_ instead of ending the rule.
    r = r && report_error_(b, string_or_number(b, l + 1));
    // Once p is set, Java still evaluates each later part before the `&& r` test, so every part
    // after the pin is parsed and reported even when an earlier one failed. Nothing backtracks
    // past the leading keywords.
    r = p && report_error_(b, create_datafile_clause_3(b, l + 1)) && r;
    r = p && create_datafile_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returning r || p makes a pinned but broken CREATE DATAFILE count as a match. In
    // database_file_clauses the alter_datafile_clause and alter_tempfile_clause alternatives are
    // then never tried for that input.
    return r || p;
  }

  // (',' string_or_number)*
  private static boolean create_datafile_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_datafile_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!create_datafile_clause_3_0(b, l + 1)) break;
      // This stops the loop when an iteration succeeds without moving the position, so an element
      // that matches empty input cannot spin forever. c must be refreshed after every iteration
      // for the check to compare the right positions.
      if (!empty_element_parsed_guard_(b, "create_datafile_clause_3", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions are a success: a lone file name with no comma list is valid.
    return true;
  }

  // ',' string_or_number
  private static boolean create_datafile_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_datafile_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && string_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_datafile_clause_4_0?
  private static boolean create_datafile_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_datafile_clause_4")) return false;
    // The result is ignored because the AS part is optional. A partial match such as AS with
    // nothing valid after it is left to the section in _4_0 to undo.
    create_datafile_clause_4_0(b, l + 1);
    return true;
  }

  // ORA_AS (ORA_NEW|datafile_spec_list)
  private static boolean create_datafile_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_datafile_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && create_datafile_clause_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_NEW|datafile_spec_list
  private static boolean create_datafile_clause_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_datafile_clause_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NEW);
    // NEW is tried first. Only if it is absent is the spec list from OraDdlParsing attempted.
    if (!r) r = OraDdlParsing.datafile_spec_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ORA_RENAME ORA_FILE string (',' string)* ORA_TO string)|create_datafile_clause|
  //   alter_datafile_clause|alter_tempfile_clause
  static boolean database_file_clauses(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first success wins. RENAME FILE comes first and is
    // unpinned, so RENAME without FILE falls through to the later alternatives.
    if (!recursion_guard_(b, l, "database_file_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = database_file_clauses_0(b, l + 1);
    if (!r) r = create_datafile_clause(b, l + 1);
    if (!r) r = alter_datafile_clause(b, l + 1);
    if (!r) r = alter_tempfile_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_RENAME ORA_FILE string (',' string)* ORA_TO string
  private static boolean database_file_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_file_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RENAME, ORA_FILE);
    r = r && parseString(b, l + 1);
    r = r && database_file_clauses_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' string)*
  private static boolean database_file_clauses_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_file_clauses_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!database_file_clauses_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "database_file_clauses_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' string
  private static boolean database_file_clauses_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_file_clauses_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_ADD (ORA_DATAFILE|ORA_TEMPFILE) datafile_spec_list?|ORA_DROP (ORA_DATAFILE|ORA_TEMPFILE) string_or_number|
  //                ORA_SHRINK ORA_TEMPFILE string_or_number (ORA_KEEP size_with_measure)?|
  //                ORA_RENAME ORA_DATAFILE string (',' string)* ORA_TO string (',' string)*|
  //                (ORA_DATAFILE|ORA_TEMPFILE) (ORA_ONLINE|ORA_OFFLINE)
  static boolean datafile_tempfile_clauses(PsiBuilder b, int l) {
    // Alternatives are tried in order, each in its own section. The last one, DATAFILE|TEMPFILE
    // then ONLINE|OFFLINE, starts with no leading keyword, so it is only reached after ADD, DROP,
    // SHRINK and RENAME have all failed.
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = datafile_tempfile_clauses_0(b, l + 1);
    if (!r) r = datafile_tempfile_clauses_1(b, l + 1);
    if (!r) r = datafile_tempfile_clauses_2(b, l + 1);
    if (!r) r = datafile_tempfile_clauses_3(b, l + 1);
    if (!r) r = datafile_tempfile_clauses_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ADD datafile_tempfile_clauses_0_1 datafile_tempfile_clauses_0_2
  private static boolean datafile_tempfile_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    r = r && datafile_tempfile_clauses_0_1(b, l + 1);
    r = r && datafile_tempfile_clauses_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DATAFILE|ORA_TEMPFILE
  private static boolean datafile_tempfile_clauses_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_TEMPFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile_spec_list?
  private static boolean datafile_tempfile_clauses_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_0_2")) return false;
    // The spec list is optional, so a bare ADD DATAFILE or ADD TEMPFILE is accepted.
    OraDdlParsing.datafile_spec_list(b, l + 1);
    return true;
  }

  // ORA_DROP datafile_tempfile_clauses_1_1 datafile_tempfile_clauses_1_2
  private static boolean datafile_tempfile_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && datafile_tempfile_clauses_1_1(b, l + 1);
    r = r && datafile_tempfile_clauses_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DATAFILE|ORA_TEMPFILE
  private static boolean datafile_tempfile_clauses_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_TEMPFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // string_or_number
  private static boolean datafile_tempfile_clauses_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_SHRINK ORA_TEMPFILE datafile_tempfile_clauses_2_2 datafile_tempfile_clauses_2_3
  private static boolean datafile_tempfile_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SHRINK is accepted only with TEMPFILE, not DATAFILE.
    r = consumeTokens(b, 0, ORA_SHRINK, ORA_TEMPFILE);
    r = r && datafile_tempfile_clauses_2_2(b, l + 1);
    r = r && datafile_tempfile_clauses_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string_or_number
  private static boolean datafile_tempfile_clauses_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = string_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile_tempfile_clauses_2_3_0?
  private static boolean datafile_tempfile_clauses_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_2_3")) return false;
    datafile_tempfile_clauses_2_3_0(b, l + 1);
    return true;
  }

  // ORA_KEEP size_with_measure
  private static boolean datafile_tempfile_clauses_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_2_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_KEEP);
    // KEEP must be followed by a size. Without one, the whole KEEP part is dropped and the clause
    // ends after the file name.
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_RENAME ORA_DATAFILE string (',' string)* ORA_TO string (',' string)*
  private static boolean datafile_tempfile_clauses_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_RENAME, ORA_DATAFILE);
    r = r && parseString(b, l + 1);
    r = r && datafile_tempfile_clauses_3_3(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    // Both sides of TO take their own comma list. The number of names before and after TO is not
    // compared.
    r = r && datafile_tempfile_clauses_3_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' string)*
  private static boolean datafile_tempfile_clauses_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_3_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!datafile_tempfile_clauses_3_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "datafile_tempfile_clauses_3_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' string
  private static boolean datafile_tempfile_clauses_3_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_3_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' string)*
  private static boolean datafile_tempfile_clauses_3_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_3_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!datafile_tempfile_clauses_3_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "datafile_tempfile_clauses_3_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' string
  private static boolean datafile_tempfile_clauses_3_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_3_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile_tempfile_clauses_4_0 datafile_tempfile_clauses_4_1
  private static boolean datafile_tempfile_clauses_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = datafile_tempfile_clauses_4_0(b, l + 1);
    r = r && datafile_tempfile_clauses_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DATAFILE|ORA_TEMPFILE
  private static boolean datafile_tempfile_clauses_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILE);
    if (!r) r = consumeToken(b, ORA_TEMPFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ONLINE|ORA_OFFLINE
  private static boolean datafile_tempfile_clauses_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "datafile_tempfile_clauses_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLINE);
    if (!r) r = consumeToken(b, ORA_OFFLINE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // db_user_proxy_clauses_0 db_user_proxy_clauses_1
  static boolean db_user_proxy_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = db_user_proxy_clauses_0(b, l + 1);
    r = r && db_user_proxy_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_WITH (db_user_proxy_clauses_0_0_1_0|ORA_NO ORA_ROLES))?
  private static boolean db_user_proxy_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0")) return false;
    db_user_proxy_clauses_0_0(b, l + 1);
    return true;
  }

  // ORA_WITH (db_user_proxy_clauses_0_0_1_0|ORA_NO ORA_ROLES)
  private static boolean db_user_proxy_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    r = r && db_user_proxy_clauses_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // db_user_proxy_clauses_0_0_1_0|ORA_NO ORA_ROLES
  private static boolean db_user_proxy_clauses_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1")) return false;
    boolean r;
    // ROLE followed by a role list is tried before NO ROLES.
    Marker m = enter_section_(b);
    r = db_user_proxy_clauses_0_0_1_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_NO, ORA_ROLES);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ROLE db_user_proxy_clauses_0_0_1_0_1
  private static boolean db_user_proxy_clauses_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ROLE);
    r = r && db_user_proxy_clauses_0_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // db_user_proxy_clauses_0_0_1_0_1_0|db_user_proxy_clauses_0_0_1_0_1_1
  private static boolean db_user_proxy_clauses_0_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = db_user_proxy_clauses_0_0_1_0_1_0(b, l + 1);
    if (!r) r = db_user_proxy_clauses_0_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // role_reference db_user_proxy_clauses_0_0_1_0_1_0_1
  private static boolean db_user_proxy_clauses_0_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The role name is built as a SQL_ROLE_REFERENCE node. A missing name fails this branch.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    r = r && db_user_proxy_clauses_0_0_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // db_user_proxy_clauses_0_0_1_0_1_0_1_0*
  private static boolean db_user_proxy_clauses_0_0_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Follows the first role reference with zero or more further items. The same guard as the
      // other loops stops on an iteration that consumes nothing.
      if (!db_user_proxy_clauses_0_0_1_0_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "db_user_proxy_clauses_0_0_1_0_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

}
