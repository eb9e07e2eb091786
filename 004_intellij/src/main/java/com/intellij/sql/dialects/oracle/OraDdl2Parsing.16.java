package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;

// Grammar rules for ALTER TYPE and ALTER USER statements and their nested clauses.
public class OraDdl2Parsing {

  // [NOT] (INSTANTIABLE | FINAL)
  private static boolean alter_type_instruction_2_0_3(PsiBuilder b, int l) {
    // Returns false once the nesting depth l passes the guard's limit. Every child call below
    // passes l + 1 so the depth keeps growing.
    if (!recursion_guard_(b, l, "alter_type_instruction_2_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_type_instruction_2_0_3_0(b, l + 1);
    // The optional NOT always succeeds, so the result depends only on the INSTANTIABLE or FINAL
    // keyword.
    r = r && alter_type_instruction_2_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ NOT ]
  private static boolean alter_type_instruction_2_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_0_3_0")) return false;
    // Optional element: the result is ignored and the method always succeeds, whether or not NOT
    // is present.
    consumeToken(b, ORA_NOT);
    return true;
  }

  // INSTANTIABLE | FINAL
  private static boolean alter_type_instruction_2_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_0_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INSTANTIABLE);
    if (!r) r = consumeToken(b, ORA_FINAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [dependent_handling_clause]
  private static boolean alter_type_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_1")) return false;
    // The clause is optional, so its failure is ignored and this always returns true.
    dependent_handling_clause(b, l + 1);
    return true;
  }

  // ALTER TYPE type_name alter_type_instruction
  public static boolean alter_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_statement")) return false;
    // Cheap lookahead that rejects anything not starting with ALTER before a section is opened.
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    boolean p, r;
    Marker m = enter_section_(b, l, 0, null);
    // The pin value 2 means the rule counts as committed once both ALTER and TYPE are consumed.
    // After that, later failures are reported as errors instead of rolling back.
    r = consumeTokens(b, 2, ORA_ALTER, ORA_TYPE);
    // p records whether the pin was reached. It decides below whether parsing goes on after a
    // failure.
    p = r;
    // report_error_ records a missing or bad type name as an error but does not stop the
    // statement.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    // Tested against p rather than r, so the instruction is still parsed after a broken type name.
    // Moving r first would skip it.
    r = p && alter_type_instruction(b, l + 1) && r;
    // Once pinned, the marker is closed as ORA_ALTER_TYPE_STATEMENT even if later parts failed.
    // Otherwise the section is rolled back.
    exit_section_(b, l, m, ORA_ALTER_TYPE_STATEMENT, r, p, null);
    // Returns true when pinned, so callers treat a partly valid ALTER TYPE as consumed instead of
    // trying other statements.
    return r || p;
  }

  // IDENTIFIED ... | DEFAULT TABLESPACE ... | TEMPORARY TABLESPACE ... | QUOTA ... | PROFILE ...
  //   | DEFAULT ROLE ... | PASSWORD EXPIRE | ACCOUNT (LOCK | UNLOCK) | ENABLE EDITIONS [FORCE]
  static boolean alter_user_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins. Each failed branch rolls back
    // its own section, so later branches start from the same token.
    r = alter_user_instruction_0(b, l + 1);
    // Both this branch and the DEFAULT ROLE branch start with DEFAULT. A failed DEFAULT TABLESPACE
    // match is rolled back, so DEFAULT ROLE can still match.
    if (!r) r = alter_user_instruction_1(b, l + 1);
    if (!r) r = alter_user_instruction_2(b, l + 1);
    if (!r) r = alter_user_instruction_3(b, l + 1);
    if (!r) r = alter_user_instruction_4(b, l + 1);
    if (!r) r = alter_user_instruction_5(b, l + 1);
    // PASSWORD EXPIRE has no nested parts, so it is matched inline. Pin 0 means both tokens must
    // match or nothing is consumed.
    if (!r) r = parseTokens(b, 0, ORA_PASSWORD, ORA_EXPIRE);
    if (!r) r = alter_user_instruction_7(b, l + 1);
    if (!r) r = alter_user_instruction_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIED (BY password_value [REPLACE STRING] | EXTERNALLY [AS STRING] | GLOBALLY [AS STRING])
  private static boolean alter_user_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IDENTIFIED);
    r = r && alter_user_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY password_value [REPLACE STRING] | EXTERNALLY [AS STRING] | GLOBALLY [AS STRING]
  private static boolean alter_user_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_user_instruction_0_1_0(b, l + 1);
    if (!r) r = alter_user_instruction_0_1_1(b, l + 1);
    if (!r) r = alter_user_instruction_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY password_value [REPLACE STRING]
  private static boolean alter_user_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    r = r && OraOtherParsing.password_value(b, l + 1);
    r = r && alter_user_instruction_0_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [REPLACE STRING]
  private static boolean alter_user_instruction_0_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_0_2")) return false;
    // REPLACE STRING is optional: any failure is discarded and the BY branch still succeeds.
    alter_user_instruction_0_1_0_2_0(b, l + 1);
    return true;
  }

  // REPLACE STRING
  private static boolean alter_user_instruction_0_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REPLACE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNALLY [AS STRING]
  private static boolean alter_user_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXTERNALLY);
    r = r && alter_user_instruction_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS STRING]
  private static boolean alter_user_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_1_1")) return false;
    // Optional AS STRING after EXTERNALLY. The method always succeeds.
    alter_user_instruction_0_1_1_1_0(b, l + 1);
    return true;
  }

  // AS STRING
  private static boolean alter_user_instruction_0_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBALLY [AS STRING]
  private static boolean alter_user_instruction_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_GLOBALLY);
    r = r && alter_user_instruction_0_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS STRING]
  private static boolean alter_user_instruction_0_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_2_1")) return false;
    // Optional AS STRING after GLOBALLY. The method always succeeds.
    alter_user_instruction_0_1_2_1_0(b, l + 1);
    return true;
  }

  // AS STRING
  private static boolean alter_user_instruction_0_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_0_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT TABLESPACE tablespace_name
  private static boolean alter_user_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: no partial commit, so input starting DEFAULT ROLE falls through cleanly to
    // alternative 5.
    r = consumeTokens(b, 0, ORA_DEFAULT, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TEMPORARY TABLESPACE (tablespace_name | tablespace_group_name)
  private static boolean alter_user_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_TEMPORARY, ORA_TABLESPACE);
    r = r && alter_user_instruction_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace_name | tablespace_group_name
  private static boolean alter_user_instruction_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The tablespace reference is tried first. The group name is reached only if that parse fails.
    r = parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    if (!r) r = OraDdlParsing.tablespace_group_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUOTA (UNLIMITED | size_with_measure) ON tablespace_name
  private static boolean alter_user_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUOTA);
    r = r && alter_user_instruction_3_1(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    // QUOTA requires both the amount and ON. For example, QUOTA UNLIMITED without ON fails the
    // whole branch and is rolled back.
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNLIMITED | size_with_measure
  private static boolean alter_user_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNLIMITED);
    // size_with_measure is tried only when the UNLIMITED keyword is absent.
    if (!r) r = size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROFILE profile_name
  private static boolean alter_user_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PROFILE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT ROLE (NONE | ALL [EXCEPT role_reference (',' role_reference)*] | role_reference (',' role_reference)*)
  private static boolean alter_user_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DEFAULT, ORA_ROLE);
    r = r && alter_user_instruction_5_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NONE | ALL [EXCEPT role_reference (',' role_reference)*] | role_reference (',' role_reference)*
  private static boolean alter_user_instruction_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE and ALL are checked before the plain role list, since the first matching alternative
    // wins.
    r = consumeToken(b, ORA_NONE);
    if (!r) r = alter_user_instruction_5_2_1(b, l + 1);
    if (!r) r = alter_user_instruction_5_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [EXCEPT role_reference (',' role_reference)*]
  private static boolean alter_user_instruction_5_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && alter_user_instruction_5_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [EXCEPT role_reference (',' role_reference)*]
  private static boolean alter_user_instruction_5_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_1_1")) return false;
    // The EXCEPT list is optional. A bare ALL is accepted.
    alter_user_instruction_5_2_1_1_0(b, l + 1);
    return true;
  }

  // EXCEPT role_reference (',' role_reference)*
  private static boolean alter_user_instruction_5_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXCEPT);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    r = r && alter_user_instruction_5_2_1_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' role_reference)*
  private static boolean alter_user_instruction_5_2_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_1_1_0_2")) return false;
    while (true) {
      // Position before each iteration, used to detect an iteration that consumed nothing.
      int c = current_position_(b);
      if (!alter_user_instruction_5_2_1_1_0_2_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "alter_user_instruction_5_2_1_1_0_2", c)) break;
    }
    // Zero repetitions are valid, so the loop always succeeds.
    return true;
  }

  // ',' role_reference
  private static boolean alter_user_instruction_5_2_1_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_1_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // role_reference (',' role_reference)*
  private static boolean alter_user_instruction_5_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one role is required. The following comma list may be empty.
    r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    r = r && alter_user_instruction_5_2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' role_reference)*
  private static boolean alter_user_instruction_5_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_2_1")) return false;
    while (true) {
      // Same no-progress check as the EXCEPT list loop.
      int c = current_position_(b);
      if (!alter_user_instruction_5_2_2_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_user_instruction_5_2_2_1", c)) break;
    }
    return true;
  }

  // ',' role_reference
  private static boolean alter_user_instruction_5_2_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_5_2_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCOUNT (LOCK | UNLOCK)
  private static boolean alter_user_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ACCOUNT);
    r = r && alter_user_instruction_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK | UNLOCK
  private static boolean alter_user_instruction_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LOCK is tried first, then UNLOCK. Exactly one of them must follow ACCOUNT.
    r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_UNLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE EDITIONS [FORCE]
  private static boolean alter_user_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ENABLE EDITIONS must appear as a pair. Pin 0 rolls back if EDITIONS is missing.
    r = consumeTokens(b, 0, ORA_ENABLE, ORA_EDITIONS);
    r = r && alter_user_instruction_8_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FORCE]
  private static boolean alter_user_instruction_8_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_8_2")) return false;
    // FORCE is optional and its result is ignored.
    consumeToken(b, ORA_FORCE);
    return true;
  }

}
