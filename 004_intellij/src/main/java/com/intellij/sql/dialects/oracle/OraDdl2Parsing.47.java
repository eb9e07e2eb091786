package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Recursive-descent rules for Oracle DDL fragments. Each rule takes the builder and the current
 * nesting depth l, passes l + 1 to sub-rules, and returns whether its part of the input matched.
 */
public class OraDdl2Parsing {

  private static boolean user_clauses_1_4(PsiBuilder b, int l) {
    // The recursion guard makes the rule fail when the depth l gets too deep. CASCADE is optional,
    // so the rule always reports success once past the guard.
    if (!recursion_guard_(b, l, "user_clauses_1_4")) return false;
    consumeToken(b, ORA_CASCADE);
    return true;
  }

  // add, modify or drop a user group
  static boolean usergroup_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative starts with a different keyword (ADD, MODIFY, DROP), so at most one can
    // match. A failed alternative's section is closed unmatched before the next one is tried.
    r = usergroup_clauses_0(b, l + 1);
    if (!r) r = usergroup_clauses_1(b, l + 1);
    if (!r) r = usergroup_clauses_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD USERGROUP usergroup_name WITH MEMBER user_reference (',' user_reference)*
  private static boolean usergroup_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ADD, ORA_USERGROUP);
    r = r && usergroup_name(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_WITH, ORA_MEMBER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r = r && usergroup_clauses_0_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' user_reference)*
  private static boolean usergroup_clauses_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_0_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!usergroup_clauses_0_6_0(b, l + 1)) break;
      // Ends the loop if an iteration consumed no input, so a sub-rule that matches empty cannot
      // loop forever. c is moved forward after each pass.
      if (!empty_element_parsed_guard_(b, "usergroup_clauses_0_6", c)) break;
      c = current_position_(b);
    }
    // A comma-separated list tail may be empty, so this always succeeds. A trailing comma with no
    // reference after it is left unconsumed.
    return true;
  }

  // ',' user_reference
  private static boolean usergroup_clauses_0_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_0_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MODIFY USERGROUP usergroup_name (ADD| DROP) MEMBER user_reference (',' user_reference)*
  private static boolean usergroup_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MODIFY, ORA_USERGROUP);
    r = r && usergroup_name(b, l + 1);
    r = r && usergroup_clauses_1_3(b, l + 1);
    r = r && consumeToken(b, ORA_MEMBER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r = r && usergroup_clauses_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD| DROP
  private static boolean usergroup_clauses_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    // Either keyword completes the choice; ADD is tried first.
    if (!r) r = consumeToken(b, ORA_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' user_reference)*
  private static boolean usergroup_clauses_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_1_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!usergroup_clauses_1_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "usergroup_clauses_1_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' user_reference
  private static boolean usergroup_clauses_1_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_1_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP USERGROUP usergroup_name
  private static boolean usergroup_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "usergroup_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_DROP, ORA_USERGROUP);
    r = r && usergroup_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier
  static boolean usergroup_name(PsiBuilder b, int l) {
    // Has no guard of its own and only forwards to the identifier parser at depth l + 1.
    return consumeIdentifier(b, l + 1);
  }

  // USING INDEX ('(' create_index_statement ')' | index_properties | index_reference)
  public static boolean using_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_index_clause")) return false;
    // A cheap check on the next token, so no section is opened unless the input starts with USING.
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, ORA_USING, ORA_INDEX);
    // Pinned after USING INDEX. From here the rule returns true even if the index part fails, and
    // the error is reported inside a USING INDEX clause element rather than the tokens being given
    // back.
    p = r; // pin = 1
    r = r && using_index_clause_2(b, l + 1);
    // Whatever was consumed becomes an ORA_USING_INDEX_CLAUSE element. Any error is attached here
    // because p is set.
    exit_section_(b, l, m, ORA_USING_INDEX_CLAUSE, r, p, null);
    return r || p;
  }

  // '(' create_index_statement ')' | index_properties | index_reference
  private static boolean using_index_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_index_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r = false;
    // Tried in order: a parenthesised CREATE INDEX statement, then index properties, then a bare
    // index reference as the fallback.
    if (!r) r = using_index_clause_2_0(b, l + 1);
    if (!r) r = OraDdlParsing.index_properties(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' create_index_statement ')'
  private static boolean using_index_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_index_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdlParsing.create_index_statement(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // parseIdentifier type_element? virtual_column_definition_2 AS '(' value_expression ')' VIRTUAL? column_constraint *
  public static boolean virtual_column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition")) return false;
    boolean r, p;
    // This name is used in error messages for this rule.
    Marker m = enter_section_(b, l, _NONE_, "<virtual column definition>");
    r = parseIdentifier(b, l + 1);
    r = r && virtual_column_definition_1(b, l + 1);
    r = r && virtual_column_definition_2(b, l + 1);
    r = r && consumeToken(b, ORA_AS);
    // Pinned once AS is consumed. The remaining parts are then parsed even if one of them fails,
    // and each failure is reported as an error instead of failing the whole definition.
    p = r; // pin = 4
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // The sub-parse comes before "&& r" so it still runs after an earlier part has failed.
    // Swapping the order would skip the rest of the input after the first error.
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, virtual_column_definition_7(b, l + 1)) && r;
    // Needs no error report: the constraint list always returns true.
    r = p && virtual_column_definition_8(b, l + 1) && r;
    // Produces the same element type as an ordinary column definition.
    exit_section_(b, l, m, ORA_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // type_element?
  private static boolean virtual_column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_1")) return false;
    OraDdlParsing.type_element(b, l + 1);
    return true;
  }

  // (GENERATED ALWAYS)?
  private static boolean virtual_column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_2")) return false;
    // The result is ignored, so GENERATED ALWAYS is optional and the rule always succeeds.
    parseTokens(b, 0, ORA_GENERATED, ORA_ALWAYS);
    return true;
  }

  // VIRTUAL?
  private static boolean virtual_column_definition_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_7")) return false;
    consumeToken(b, ORA_VIRTUAL);
    return true;
  }

  // column_constraint *
  private static boolean virtual_column_definition_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "virtual_column_definition_8")) return false;
    int c = current_position_(b);
    while (true) {
      if (!OraDdlParsing.column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "virtual_column_definition_8", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (WAIT | NOWAIT)?
  static boolean wait_nowait(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "wait_nowait")) return false;
    // WAIT and NOWAIT are both optional, so this rule succeeds and consumes nothing when neither
    // keyword is present.
    wait_nowait_0(b, l + 1);
    return true;
  }

  // WAIT | NOWAIT
  private static boolean wait_nowait_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "wait_nowait_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WAIT);
    if (!r) r = consumeToken(b, ORA_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (XMLSCHEMA string)? ELEMENT string ('#' string)? alter_xmlschema_clause?
  static boolean xmlschema_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec")) return false;
    // XMLSCHEMA is optional, so the spec may begin with either XMLSCHEMA or ELEMENT. Any other
    // first token fails without opening a section.
    if (!nextTokenIs(b, "", ORA_ELEMENT, ORA_XMLSCHEMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xmlschema_spec_0(b, l + 1);
    r = r && consumeToken(b, ORA_ELEMENT);
    r = r && xmlschema_spec_2(b, l + 1);
    r = r && xmlschema_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (XMLSCHEMA string)?
  private static boolean xmlschema_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_0")) return false;
    xmlschema_spec_0_0(b, l + 1);
    return true;
  }

  // XMLSCHEMA string
  private static boolean xmlschema_spec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_XMLSCHEMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string ('#' string)?
  private static boolean xmlschema_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    r = r && xmlschema_spec_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('#' string)?
  private static boolean xmlschema_spec_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_2_1")) return false;
    xmlschema_spec_2_1_0(b, l + 1);
    return true;
  }

  // '#' string
  private static boolean xmlschema_spec_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // '#' is matched by its token text, not by an element type.
    r = consumeToken(b, "#");
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_xmlschema_clause?
  private static boolean xmlschema_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmlschema_spec_3")) return false;
    // An alter clause may follow the element name. Its absence does not fail the spec.
    alter_xmlschema_clause(b, l + 1);
    return true;
  }

  // XMLTYPE COLUMN? column_reference xmltype_storage? xmlschema_spec?
  static boolean xmltype_column_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties")) return false;
    // Rejects input at once unless it starts with XMLTYPE.
    if (!nextTokenIs(b, ORA_XMLTYPE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_XMLTYPE);
    r = r && xmltype_column_properties_1(b, l + 1);
    // The column is parsed as a short column reference.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && xmltype_column_properties_3(b, l + 1);
    r = r && xmltype_column_properties_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN?
  private static boolean xmltype_column_properties_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties_1")) return false;
    consumeToken(b, ORA_COLUMN);
    return true;
  }

  // xmltype_storage?
  private static boolean xmltype_column_properties_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties_3")) return false;
    xmltype_storage(b, l + 1);
    return true;
  }

  // xmlschema_spec?
  private static boolean xmltype_column_properties_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_column_properties_4")) return false;
    xmlschema_spec(b, l + 1);
    return true;
  }

  // STORE (xmltype_storage_1_0 | xmltype_storage_1_1)
  static boolean xmltype_storage(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage")) return false;
    // Rejects input at once unless it starts with STORE.
    if (!nextTokenIs(b, ORA_STORE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STORE);
    r = r && xmltype_storage_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // xmltype_storage_1_0 | xmltype_storage_1_1
  private static boolean xmltype_storage_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1")) return false;
    Marker m = enter_section_(b);
    boolean r = false;
    if (!r) r = xmltype_storage_1_0(b, l + 1);
    if (!r) r = xmltype_storage_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS (OBJECT RELATIONAL | xmltype_storage_1_0_1_1)
  private static boolean xmltype_storage_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AS);
    r = r && xmltype_storage_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OBJECT RELATIONAL | xmltype_storage_1_0_1_1
  private static boolean xmltype_storage_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OBJECT RELATIONAL must appear as a pair. The other storage form is tried only when the pair
    // does not match.
    r = parseTokens(b, 0, ORA_OBJECT, ORA_RELATIONAL);
    if (!r) r = xmltype_storage_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SECUREFILE | BASICFILE)? xmltype_storage_1_0_1_1_1 xmltype_storage_1_0_1_1_2
  private static boolean xmltype_storage_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The SECUREFILE/BASICFILE prefix is optional and always succeeds, so the sequence depends
    // only on the two following parts.
    r = xmltype_storage_1_0_1_1_0(b, l + 1);
    r = r && xmltype_storage_1_0_1_1_1(b, l + 1);
    r = r && xmltype_storage_1_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SECUREFILE | BASICFILE)?
  private static boolean xmltype_storage_1_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_0")) return false;
    xmltype_storage_1_0_1_1_0_0(b, l + 1);
    return true;
  }

  // SECUREFILE | BASICFILE
  private static boolean xmltype_storage_1_0_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xmltype_storage_1_0_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    exit_section_(b, m, null, r);
    return r;
  }
}
