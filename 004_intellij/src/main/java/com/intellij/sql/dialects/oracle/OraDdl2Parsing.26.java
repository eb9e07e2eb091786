package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

// Oracle DDL grammar rules.
public class OraDdl2Parsing {

  // COMMA string
  private static boolean drop_logfile_clauses_3_1_2_0(PsiBuilder b, int l) {
    // The guard returns false once nesting depth l passes the limit. Every nested call passes l +
    // 1 so the depth keeps growing.
    if (!recursion_guard_(b, l, "drop_logfile_clauses_3_1_2_0")) return false;

    // If r is false, exit_section_ rolls the builder back to this marker, so the caller's next
    // alternative starts at the same token. With a null type, success keeps the tokens without
    // adding a node.
    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_COMMA);
    r = r && parseString(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }


  /*
    [VALIDATE | NOVALIDATE]
    (UNIQUE (column as ref list) | PRIMARY KEY | CONSTRAINT ref) [using_index_clause] [exceptions_clause]
    cascade_keep_drop_index_opt
   */
  static boolean enable_disable_clause_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail")) return false;

    Marker m = enter_section_(b);

    // The parts must appear in this order. Parts _0, _2 and _3 always return true, so the rule can
    // fail only in _1 or in cascade_keep_drop_index_opt.
    boolean r = enable_disable_clause_tail_0(b, l + 1);
    r = r && enable_disable_clause_tail_1(b, l + 1);
    r = r && enable_disable_clause_tail_2(b, l + 1);
    r = r && enable_disable_clause_tail_3(b, l + 1);
    r = r && cascade_keep_drop_index_opt(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [VALIDATE | NOVALIDATE]
  private static boolean enable_disable_clause_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_0")) return false;

    // The result is ignored because the keyword is optional. The nested section has already undone
    // any partial match.
    enable_disable_clause_tail_0_0(b, l + 1);

    return true;
  }

  // VALIDATE | NOVALIDATE
  private static boolean enable_disable_clause_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_0_0")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_VALIDATE);
    if (!r) r = consumeToken(b, ORA_NOVALIDATE);

    exit_section_(b, m, null, r);
    return r;
  }

  //  UNIQUE (column as ref list) | PRIMARY KEY | CONSTRAINT ref
  private static boolean enable_disable_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_1")) return false;

    Marker m = enter_section_(b);

    // The alternatives are tried as UNIQUE, then PRIMARY KEY, then CONSTRAINT, and the first one
    // that matches wins.
    boolean r = enable_disable_clause_tail_1_0(b, l + 1);
    // parseTokens restores the position when KEY does not follow PRIMARY, so the CONSTRAINT
    // alternative sees the original token.
    if (!r) r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = enable_disable_clause_tail_1_2(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // UNIQUE (column as ref list)
  private static boolean enable_disable_clause_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_1_0")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_UNIQUE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINT ref
  private static boolean enable_disable_clause_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_1_2")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_CONSTRAINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);

    exit_section_(b, m, null, r);
    return r;
  }

  // [using_index_clause]
  private static boolean enable_disable_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_2")) return false;

    using_index_clause(b, l + 1);

    return true;
  }

  // [exceptions_clause]
  private static boolean enable_disable_clause_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_clause_tail_3")) return false;

    exceptions_clause(b, l + 1);

    return true;
  }

  static boolean enable_disable_volume(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_volume")) return false;

    // This is a cheap lookahead that rejects other tokens before any marker or nested call is
    // made.
    if (!nextTokenIs(b, "", ORA_DISABLE, ORA_ENABLE)) return false;

    Marker m = enter_section_(b);

    boolean r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeToken(b, ORA_VOLUME);
    r = r && enable_disable_volume_2(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // asm_volume (COMMA asm_volume)* | ALL
  private static boolean enable_disable_volume_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_volume_2")) return false;

    Marker m = enter_section_(b);

    boolean r = enable_disable_volume_2_0(b, l + 1);
    // ALL is tried only after the volume list has failed and been rolled back.
    if (!r) r = consumeToken(b, ORA_ALL);

    exit_section_(b, m, null, r);
    return r;
  }

  // asm_volume (COMMA asm_volume)*
  private static boolean enable_disable_volume_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_volume_2_0")) return false;

    Marker m = enter_section_(b);

    boolean r = asm_volume(b, l + 1);
    r = r && enable_disable_volume_2_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA asm_volume)*
  private static boolean enable_disable_volume_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_volume_2_0_1")) return false;

    // c holds the position before each iteration so the guard can detect an iteration that
    // consumed nothing.
    int c = current_position_(b);
    while (true) {
      if (!enable_disable_volume_2_0_1_0(b, l + 1)) break;
      // This stops the loop when an iteration consumed no tokens, so an empty match cannot spin
      // forever.
      if (!empty_element_parsed_guard_(b, "enable_disable_volume_2_0_1", c)) break;
      c = current_position_(b);
    }

    return true;
  }

  // COMMA asm_volume
  private static boolean enable_disable_volume_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_volume_2_0_1_0")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_COMMA);
    r = r && asm_volume(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  /*
    end_session_clauses::= (DISCONNECT SESSION string [POST_TRANSACTION] | KILL SESSION string) [IMMEDIATE]
   */
  static boolean end_session_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_session_clauses")) return false;

    if (!nextTokenIs(b, "", ORA_DISCONNECT, ORA_KILL)) return false;

    Marker m = enter_section_(b);

    boolean r = end_session_clauses_0(b, l + 1);
    r = r && end_session_clauses_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT SESSION string [POST_TRANSACTION] | KILL SESSION string
  private static boolean end_session_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_session_clauses_0")) return false;

    Marker m = enter_section_(b);

    boolean r = end_session_clauses_0_0(b, l + 1);
    if (!r) r = end_session_clauses_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT SESSION string [POST_TRANSACTION]
  private static boolean end_session_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_session_clauses_0_0")) return false;

    Marker m = enter_section_(b);

    // With pin 0, both tokens are required and a mismatch is not reported here. The enclosing
    // section rolls back, and KILL SESSION gets its turn.
    boolean r = consumeTokens(b, 0, ORA_DISCONNECT, ORA_SESSION);
    r = r && parseString(b, l + 1);
    r = r && end_session_clauses_0_0_3(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [POST_TRANSACTION]
  private static boolean end_session_clauses_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_session_clauses_0_0_3")) return false;
    // The result is ignored because POST_TRANSACTION is optional, so this method always succeeds
    // unless the depth guard trips.
    consumeToken(b, ORA_POST_TRANSACTION);
    return true;
  }

  // KILL SESSION string
  private static boolean end_session_clauses_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_session_clauses_0_1")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeTokens(b, 0, ORA_KILL, ORA_SESSION);
    r = r && parseString(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [IMMEDIATE]
  private static boolean end_session_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_session_clauses_1")) return false;
    consumeToken(b, ORA_IMMEDIATE);
    return true;
  }

  /*
EXCEPTIONS INTO [schema.]table
   */
  public static boolean exceptions_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exceptions_clause")) return false;
    // This quick check returns false without a marker unless the next token is EXCEPTIONS.
    if (!nextTokenIs(b, ORA_EXCEPTIONS)) return false;
    // Opening the section with the level and a frame lets the exit step label the span
    // ORA_EXCEPTIONS_CLAUSE and keep it when the rule is pinned, even though parsing failed later.
    Marker m = enter_section_(b, l, _NONE_, null);
    // With pin 1, this call counts as a match once EXCEPTIONS itself is consumed. A missing INTO
    // is reported as an error instead of rejecting the clause.
    boolean r = consumeTokens(b, 1, ORA_EXCEPTIONS, ORA_INTO);
    // From here on the clause is committed. A bad or missing table reference becomes an error
    // inside the node, and r || p still returns true, so callers do not try other alternatives.
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, ORA_EXCEPTIONS_CLAUSE, r, p, null);
    return r || p;
  }

  /*
  exchange_partition_subpart:
{ EXCHANGE PARTITION partition
| EXCHANGE SUBPARTITION subpartition
}
  WITH TABLE [ schema.]table
  [ { INCLUDING | EXCLUDING } INDEXES ]
  [ { WITH | WITHOUT } VALIDATION ]
  [ exceptions_clause ]
  [ update_index_clauses [ parallel_clause ] ]
   */
  static boolean exchange_partition_subpart(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart")) return false;

    if (!nextTokenIs(b, ORA_EXCHANGE)) return false;

    Marker m = enter_section_(b);

    // After EXCHANGE, the target must match partition_extended_name or subpartition_extended_name.
    // The partition form is tried first.
    boolean r = consumeToken(b, ORA_EXCHANGE);
    r = r && exchange_partition_subpart_1(b, l + 1);
    // WITH and TABLE are both required. If either is missing, the whole rule rolls back to before
    // EXCHANGE.
    r = r && consumeTokens(b, 0, ORA_WITH, ORA_TABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Steps _5 through _8 are all optional and always return true, so failure comes only from the
    // steps above.
    r = r && exchange_partition_subpart_5(b, l + 1);
    r = r && exchange_partition_subpart_6(b, l + 1);
    r = r && exchange_partition_subpart_7(b, l + 1);
    r = r && exchange_partition_subpart_8(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION partition | SUBPARTITION subpartition
  private static boolean exchange_partition_subpart_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_1")) return false;

    Marker m = enter_section_(b);

    boolean r = partition_extended_name(b, l + 1);
    if (!r) r = subpartition_extended_name(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ { INCLUDING | EXCLUDING } INDEXES ]
  private static boolean exchange_partition_subpart_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_5")) return false;

    exchange_partition_subpart_5_0(b, l + 1);

    return true;
  }

  // { INCLUDING | EXCLUDING } INDEXES
  private static boolean exchange_partition_subpart_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_5_0")) return false;

    Marker m = enter_section_(b);

    boolean r = exchange_partition_subpart_5_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_INDEXES);

    exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDING | EXCLUDING
  private static boolean exchange_partition_subpart_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_5_0_0")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_INCLUDING);
    if (!r) r = consumeToken(b, ORA_EXCLUDING);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ { WITH | WITHOUT } VALIDATION ]
  private static boolean exchange_partition_subpart_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_6")) return false;

    exchange_partition_subpart_6_0(b, l + 1);

    return true;
  }

  // { WITH | WITHOUT } VALIDATION
  private static boolean exchange_partition_subpart_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_6_0")) return false;

    Marker m = enter_section_(b);

    boolean r = exchange_partition_subpart_6_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_VALIDATION);

    exit_section_(b, m, null, r);
    return r;
  }

  // WITH | WITHOUT
  private static boolean exchange_partition_subpart_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_6_0_0")) return false;

    Marker m = enter_section_(b);

    boolean r = OraDdlParsing.with_without(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ exceptions_clause ]
  private static boolean exchange_partition_subpart_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_7")) return false;

    exceptions_clause(b, l + 1);

    return true;
  }

  // [ update_index_clauses [ parallel_clause ] ]
  private static boolean exchange_partition_subpart_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_8")) return false;

    exchange_partition_subpart_8_0(b, l + 1);

    return true;
  }

  // update_index_clauses [ parallel_clause ]
  private static boolean exchange_partition_subpart_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_8_0")) return false;

    Marker m = enter_section_(b);

    // parallel_clause is considered only after update_index_clauses has matched. On its own it is
    // not accepted here.
    boolean r = update_index_clauses(b, l + 1);
    r = r && exchange_partition_subpart_8_0_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ parallel_clause ]
  private static boolean exchange_partition_subpart_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exchange_partition_subpart_8_0_1")) return false;

    OraDdlParsing.parallel_clause(b, l + 1);

    return true;
  }

  /*
  extended_attribute_clause::=
ATTRIBUTE dimenstion_attribute (LEVEL level DETERMINES (column | '(' column ... ')'))*
  */
  public static boolean extended_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause")) return false;
    if (!nextTokenIs(b, ORA_ATTRIBUTE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r = consumeToken(b, ORA_ATTRIBUTE);
    boolean p = r; // pin = 1
    // report_error_ records a missing attribute reference but lets parsing go on after ATTRIBUTE
    // is consumed.
    r = r && report_error_(b, OraGeneratedParser.dimenstion_attribute_ref(b, l + 1));
    // p is tested before the loop and r is tested after it. The LEVEL ... DETERMINES entries are
    // still parsed after a bad attribute reference, while r keeps that earlier failure.
    r = p && extended_attribute_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, ORA_EXTENDED_ATTRIBUTE_CLAUSE, r, p, null);
    return r || p;
  }

  //  (LEVEL level DETERMINES (column | '(' column ... ')'))*
  private static boolean extended_attribute_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2")) return false;

    int c = current_position_(b);
    while (true) {
      if (!extended_attribute_clause_2_0(b, l + 1)) break;
      // This stops the loop when an iteration consumed no tokens. Without it, an entry that
      // matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "extended_attribute_clause_2", c)) break;
      c = current_position_(b);
    }

    return true;
  }

  // LEVEL level DETERMINES (column | '(' column ... ')')
  private static boolean extended_attribute_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0")) return false;

    Marker m = enter_section_(b);

    boolean r = consumeToken(b, ORA_LEVEL);
    // The level name is kept as an ORA_LEVEL_REFERENCE element so it can be resolved separately
    // from column references.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
    r = r && consumeToken(b, ORA_DETERMINES);
    r = r && extended_attribute_clause_2_0_3(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // column | '(' column ... ')'
  private static boolean extended_attribute_clause_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0_3")) return false;

    Marker m = enter_section_(b);

    // A single unparenthesised column is tried first. The parenthesised list is attempted only
    // when no column reference starts here.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = extended_attribute_clause_2_0_3_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // '(' column ... ')'
  private static boolean extended_attribute_clause_2_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extended_attribute_clause_2_0_3_1")) return false;

    Marker m = enter_section_(b);

    // The parenthesised form needs an opening paren, at least one column, then what
    // extended_attribute_clause_2_0_3_1_2 accepts, and a closing paren. If any step fails, the
    // whole form rolls back.
    boolean r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && extended_attribute_clause_2_0_3_1_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);

    exit_section_(b, m, null, r);
    return r;
  }
}
