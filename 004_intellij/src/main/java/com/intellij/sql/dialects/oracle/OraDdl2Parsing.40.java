package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Static rule functions for part of the Oracle DDL grammar. Each takes the builder and the current
 * nesting depth and returns whether its rule matched. A non-pinned section that fails is rolled
 * back, so the next alternative starts from the same token.
 */
public class OraDdl2Parsing {

  // security_clause ::= GUARD (ALL | STANDBY | NONE)
  static boolean security_clause(PsiBuilder b, int l) {
    // Every rule first checks nesting depth and fails once the limit is reached; callees get l +
    // 1, so deep input fails instead of overflowing the stack.
    if (!recursion_guard_(b, l, "security_clause")) return false;
    // This cheap lookahead rejects early when the next token is not GUARD, before any section is
    // opened.
    if (!nextTokenIs(b, ORA_GUARD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_GUARD);
    // Pin on GUARD: once it is consumed the rule reports success (r || p) even if the mode word is
    // missing, so an error is recorded here instead of the caller backtracking.
    p = r; // pin = 1
    r = r && security_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ALL | STANDBY | NONE
  private static boolean security_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    if (!r) r = consumeToken(b, ORA_STANDBY);
    if (!r) r = consumeToken(b, ORA_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

/* ********************************************************** */
  // security_clauses ::= (ENABLE | DISABLE) 'RESTRICTED' 'SESSION'
  // | ('SET' 'ENCRYPTION' 'WALLET' 'OPEN') identified_by_clause
  // | ('SET' 'ENCRYPTION' 'WALLET' 'CLOSE') identified_by_clause?
  // | set_encryption_key
  // ;
  static boolean security_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice. The OPEN, CLOSE and KEY forms all start with SET ENCRYPTION; each failed
    // attempt is rolled back, so the next one reparses from SET.
    r = security_clauses_0(b, l + 1);
    if (!r) r = security_clauses_1(b, l + 1);
    if (!r) r = security_clauses_2(b, l + 1);
    // Tried last. It requires KEY after SET ENCRYPTION, so it cannot swallow the WALLET forms
    // above it.
    if (!r) r = set_encryption_key(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ENABLE | DISABLE) 'RESTRICTED' 'SESSION'
  private static boolean security_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    // Pin 0 means all tokens must match. A partial match fails and is rolled back with the
    // ENABLE/DISABLE keyword.
    r = r && consumeTokens(b, 0, ORA_RESTRICTED, ORA_SESSION);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('SET' 'ENCRYPTION' 'WALLET' 'OPEN') identified_by_clause
  private static boolean security_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_ENCRYPTION, ORA_WALLET, ORA_OPEN);
    r = r && OraOtherParsing.identified_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('SET' 'ENCRYPTION' 'WALLET' 'CLOSE') identified_by_clause?
  private static boolean security_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_ENCRYPTION, ORA_WALLET, ORA_CLOSE);
    r = r && security_clauses_2_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identified_by_clause?
  private static boolean security_clauses_2_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_clauses_2_4")) return false;
    // Optional element: the result is ignored, so CLOSE without an IDENTIFIED BY clause still
    // matches.
    OraOtherParsing.identified_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // &'SET' 'ENCRYPTION' 'KEY' (STRING_LITERAL identified_by_clause | identified_by_clause ('MIGRATE' 'USING' STRING_LITERAL)?)
  static boolean set_encryption_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key")) return false;
    // Lookahead matching the &'SET' predicate. Input that does not start with SET fails without
    // opening a section.
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SET, ORA_ENCRYPTION, ORA_KEY);
    r = r && set_encryption_key_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STRING_LITERAL identified_by_clause | identified_by_clause ('MIGRATE' 'USING' STRING_LITERAL)?
  private static boolean set_encryption_key_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_encryption_key_3_0(b, l + 1);
    if (!r) r = set_encryption_key_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STRING_LITERAL identified_by_clause
  private static boolean set_encryption_key_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_encryption_key_3_0_0(b, l + 1);
    r = r && OraOtherParsing.identified_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STRING_LITERAL
  private static boolean set_encryption_key_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_0_0")) return false;
    parseString(b, l + 1);
    return true;
  }

  // identified_by_clause ('MIGRATE' 'USING' STRING_LITERAL)?
  private static boolean set_encryption_key_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraOtherParsing.identified_by_clause(b, l + 1);
    r = r && set_encryption_key_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('MIGRATE' 'USING' STRING_LITERAL)?
  private static boolean set_encryption_key_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_1_1")) return false;
    // Optional MIGRATE part. If it is only partly present, it is rolled back and this still
    // succeeds.
    set_encryption_key_3_1_1_0(b, l + 1);
    return true;
  }

  // 'MIGRATE' 'USING' STRING_LITERAL
  private static boolean set_encryption_key_3_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_encryption_key_3_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MIGRATE, ORA_USING);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_parameter_clause ::= (system_parameter_name '=' value_expression (',' value_expression)* ('COMMENT' '=' string)? ('DEFERRED')? ( ( 'SCOPE' '=' ( MEMORY | SPFILE | BOTH ))  |  ( 'SID' '=' (string | '*') ) )* )
  static boolean set_parameter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = system_parameter_name(b, l + 1);
    // Pinned on the parameter name. After that the clause is reported as matched even when later
    // parts fail, with errors recorded in place.
    p = r; // pin = 1
    // Each later step has the form p && report_error_(call) && r. The call sits before && r, so
    // later elements are still parsed after an earlier one failed, and each failure gets its own
    // error.
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, set_parameter_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, set_parameter_clause_4(b, l + 1)) && r;
    r = p && report_error_(b, set_parameter_clause_5(b, l + 1)) && r;
    // Last element: it is not wrapped in report_error_. It always succeeds anyway, being a
    // zero-or-more list.
    r = p && set_parameter_clause_6(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' value_expression)*
  private static boolean set_parameter_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      // A failed element (e.g. a trailing ',' with no expression) is rolled back, leaving the
      // comma for the caller.
      if (!set_parameter_clause_3_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, so an element that can match empty input
      // cannot spin forever.
      if (!empty_element_parsed_guard_(b, "set_parameter_clause_3", c)) break;
    }
    return true;
  }

  // ',' value_expression
  private static boolean set_parameter_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('COMMENT' '=' string)?
  private static boolean set_parameter_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_4")) return false;
    set_parameter_clause_4_0(b, l + 1);
    return true;
  }

  // 'COMMENT' '=' string
  private static boolean set_parameter_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMENT);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('DEFERRED')?
  private static boolean set_parameter_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_5")) return false;
    // Optional keyword. Absence is not an error.
    consumeToken(b, ORA_DEFERRED);
    return true;
  }

  // ( ( 'SCOPE' '=' ( MEMORY | SPFILE | BOTH ))  |  ( 'SID' '=' (string | '*') ) )*
  private static boolean set_parameter_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6")) return false;
    // The inner loop always returns true, so zero SCOPE/SID settings is valid. Repeats such as
    // SCOPE twice are accepted as written.
    set_parameter_clause_6_0(b, l + 1);
    return true;
  }

  // ( ( 'SCOPE' '=' ( MEMORY | SPFILE | BOTH ))  |  ( 'SID' '=' (string | '*') ) )*
  private static boolean set_parameter_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!set_parameter_clause_6_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_parameter_clause_6_0", c)) break;
    }
    return true;
  }

  // ( 'SCOPE' '=' ( MEMORY | SPFILE | BOTH ))  |  ( 'SID' '=' (string | '*') )
  private static boolean set_parameter_clause_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_parameter_clause_6_0_0_0(b, l + 1);
    if (!r) r = set_parameter_clause_6_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'SCOPE' '=' ( MEMORY | SPFILE | BOTH )
  private static boolean set_parameter_clause_6_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SCOPE);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && set_parameter_clause_6_0_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMORY | SPFILE | BOTH
  private static boolean set_parameter_clause_6_0_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6_0_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MEMORY);
    if (!r) r = consumeToken(b, ORA_SPFILE);
    if (!r) r = consumeToken(b, ORA_BOTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'SID' '=' (string | '*')
  private static boolean set_parameter_clause_6_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SID);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && set_parameter_clause_6_0_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | '*'
  private static boolean set_parameter_clause_6_0_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_parameter_clause_6_0_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // String is tried before '*', so SID = '*' only reaches the second branch when no string is
    // present.
    r = parseString(b, l + 1);
    if (!r) r = consumeToken(b, ORA_OP_MUL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_subpartition_template_tail
  //   : 'SUBPARTITION' 'TEMPLATE'
  //     (
  //       ('(' range_subpartition_desc ( ',' range_subpartition_desc )* ')')
  //       | ('(' list_subpartition_desc ( ',' list_subpartition_desc )* ')')
  //       | hash_subpartition_by_quantity
  //     )
  //   ;
  static boolean set_subpartition_template_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail")) return false;
    // Lookahead on SUBPARTITION skips opening a section when the template tail cannot start here.
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SUBPARTITION, ORA_TEMPLATE);
    r = r && set_subpartition_template_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' range_subpartition_desc ( ',' range_subpartition_desc )* ')')
  // | ('(' list_subpartition_desc ( ',' list_subpartition_desc )* ')')
  // | hash_subpartition_by_quantity
  private static boolean set_subpartition_template_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Range and list forms both begin with '('. If the range form fails, its section is rolled
    // back and the list form reparses from '('.
    r = set_subpartition_template_tail_2_0(b, l + 1);
    if (!r) r = set_subpartition_template_tail_2_1(b, l + 1);
    // Tried last because it does not start with '('.
    if (!r) r = hash_subpartition_by_quantity(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' range_subpartition_desc ( ',' range_subpartition_desc )* ')'
  private static boolean set_subpartition_template_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && range_subpartition_desc(b, l + 1);
    r = r && set_subpartition_template_tail_2_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ',' range_subpartition_desc )*
  private static boolean set_subpartition_template_tail_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Same loop rule as the other lists: it ends at the first element that fails or consumes
      // nothing.
      if (!set_subpartition_template_tail_2_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_subpartition_template_tail_2_0_2", c)) break;
    }
    return true;
  }

  // ',' range_subpartition_desc
  private static boolean set_subpartition_template_tail_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && range_subpartition_desc(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' list_subpartition_desc ( ',' list_subpartition_desc )* ')'
  private static boolean set_subpartition_template_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && list_subpartition_desc(b, l + 1);
    r = r && set_subpartition_template_tail_2_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ',' list_subpartition_desc )*
  private static boolean set_subpartition_template_tail_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!set_subpartition_template_tail_2_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_subpartition_template_tail_2_1_2", c)) break;
    }
    return true;
  }

  // ',' list_subpartition_desc
  private static boolean set_subpartition_template_tail_2_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_subpartition_template_tail_2_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && list_subpartition_desc(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // shrink_clause ::= SHRINK 'SPACE' ('COMPACT')? shrink_clause_3
  static boolean shrink_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shrink_clause")) return false;
    if (!nextTokenIs(b, ORA_SHRINK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 1 inside the token run: once SHRINK is consumed the call counts as matched even if SPACE
    // is missing, with an error recorded.
    r = consumeTokens(b, 1, ORA_SHRINK, ORA_SPACE);
    p = r; // pin = 1
    r = r && report_error_(b, shrink_clause_2(b, l + 1));
    // The tail is still attempted after a failure earlier in the clause, as long as SHRINK pinned
    // it.
    r = p && shrink_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ('COMPACT')?
  private static boolean shrink_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shrink_clause_2")) return false;
    consumeToken(b, ORA_COMPACT);
    return true;
  }

}
