package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"UnusedAssignment", "SimplifiableIfStatement"})
public class OraDdl2Parsing {

  // Top-level rule for ALTER USER. It returns false without consuming anything unless the next
  // token is ALTER. After ALTER USER matches, the rule is pinned and reports success even if later
  // parts fail, so callers do not try other statements.
  public static boolean alter_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Pin index 2 needs both ALTER and USER before the rule commits. ALTER alone rolls back, which
    // leaves other ALTER statements free to match.
    r = consumeTokens(b, 2, ORA_ALTER, ORA_USER);
    p = r; // pin = 2
    // A missing user reference is reported as an error, but parsing goes on to the instruction
    // tail.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    // This is gated on p, not r, so the tail is still parsed after a bad user reference. Keeping r
    // last makes the earlier failure still count.
    r = p && alter_user_statement_3(b, l + 1) && r;
    // On a pinned failure, the node is kept as ORA_ALTER_USER_STATEMENT with the error inside. An
    // unpinned failure rolls back to the marker.
    exit_section_(b, l, m, ORA_ALTER_USER_STATEMENT, r, p, null);
    return r || p;
  }

  // Always succeeds, because the second alternative accepts zero instructions. For example, "ALTER
  // USER u" with nothing after it still parses.
  private static boolean alter_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The comma list plus proxy_clause is tried first. If proxy_clause does not follow, the
    // section rolls back any commas and references it consumed, and the instruction list is tried
    // from the same point.
    r = alter_user_statement_3_0(b, l + 1);
    if (!r) r = alter_user_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' user_reference)* proxy_clause
  private static boolean alter_user_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_user_statement_3_0_0(b, l + 1);
    r = r && proxy_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' user_reference)*
  private static boolean alter_user_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3_0_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_user_statement_3_0_0_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "alter_user_statement_3_0_0", c)) break;
    }
    return true;
  }

  // ',' user_reference
  private static boolean alter_user_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_user_instruction*
  private static boolean alter_user_statement_3_1(PsiBuilder b, int l) {
    // Zero instructions is accepted, so this always returns true.
    if (!recursion_guard_(b, l, "alter_user_statement_3_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_user_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_user_statement_3_1", c)) break;
    }
    return true;
  }

  // 'add' table_constraint | 'modify' 'constraint' constraint_reference ('rely' | 'norely') | 'drop' (...) | 'compile' | 'read' ('only' | 'write')
  static boolean alter_view_instruction(PsiBuilder b, int l) {
    // Each alternative starts with a different keyword, so at most one of them can consume input.
    if (!recursion_guard_(b, l, "alter_view_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_view_instruction_0(b, l + 1);
    if (!r) r = alter_view_instruction_1(b, l + 1);
    if (!r) r = alter_view_instruction_2(b, l + 1);
    if (!r) r = consumeToken(b, ORA_COMPILE);
    if (!r) r = alter_view_instruction_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'add' table_constraint
  private static boolean alter_view_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    r = r && OraDdlParsing.table_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'modify' 'constraint' constraint_reference ('rely' | 'norely')
  private static boolean alter_view_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MODIFY, ORA_CONSTRAINT);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    r = r && alter_view_instruction_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'rely' | 'norely'
  private static boolean alter_view_instruction_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RELY);
    if (!r) r = consumeToken(b, ORA_NORELY);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'drop' ('constraint' constraint_reference | 'primary' 'key' | 'unique' column_list_as_ref_list)
  private static boolean alter_view_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && alter_view_instruction_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'constraint' constraint_reference | 'primary' 'key' | 'unique' column_list_as_ref_list
  private static boolean alter_view_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_view_instruction_2_1_0(b, l + 1);
    // A partial "PRIMARY" without "KEY" is rolled back, and the UNIQUE alternative is then tried.
    if (!r) r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = alter_view_instruction_2_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'constraint' constraint_reference
  private static boolean alter_view_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONSTRAINT);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'unique' column_list_as_ref_list
  private static boolean alter_view_instruction_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_2_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNIQUE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'read' ('only' | 'write')
  private static boolean alter_view_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_READ);
    r = r && alter_view_instruction_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'only' | 'write'
  private static boolean alter_view_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    if (!r) r = consumeToken(b, ORA_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'alter' 'view' table_reference alter_view_instruction
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    if (!nextTokenIs(b, ORA_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeTokens(b, 2, ORA_ALTER, ORA_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The instruction is required, but it is still attempted after a bad table reference because
    // the rule is already pinned.
    r = p && alter_view_instruction(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ALTER_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // 'allow' ('anyschema'|'nonschema') | 'disallow' 'nonschema'
  static boolean alter_xmlschema_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschema_clause")) return false;
    // A cheap lookahead, so the rule fails without opening a section unless ALLOW or DISALLOW
    // comes next.
    if (!nextTokenIs(b, "", ORA_ALLOW, ORA_DISALLOW)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_xmlschema_clause_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_DISALLOW, ORA_NONSCHEMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'allow' ('anyschema'|'nonschema')
  private static boolean alter_xmlschema_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschema_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALLOW);
    r = r && alter_xmlschema_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'anyschema'|'nonschema'
  private static boolean alter_xmlschema_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschema_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANYSCHEMA);
    if (!r) r = consumeToken(b, ORA_NONSCHEMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('add' | 'remove') multiple_xmlschema_spec (alter_xmlschema_clause)?
  static boolean alter_xmlschemas_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschemas_clause")) return false;
    if (!nextTokenIs(b, "", ORA_ADD, ORA_REMOVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = alter_xmlschemas_clause_0(b, l + 1);
    // Pinned on ADD or REMOVE alone, so a malformed schema spec after it becomes an error inside
    // this clause rather than a mismatch.
    p = r; // pin = 1
    r = r && report_error_(b, multiple_xmlschema_spec(b, l + 1));
    r = p && alter_xmlschemas_clause_2(b, l + 1) && r;
    // A null element type means no node of its own is built here. The consumed tokens attach to
    // the caller's node.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // 'add' | 'remove'
  private static boolean alter_xmlschemas_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xmlschemas_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ADD);
    if (!r) r = consumeToken(b, ORA_REMOVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (alter_xmlschema_clause)?
  private static boolean alter_xmlschemas_clause_2(PsiBuilder b, int l) {
    // The result is ignored, so an absent or malformed ALLOW/DISALLOW part never fails the clause.
    if (!recursion_guard_(b, l, "alter_xmlschemas_clause_2")) return false;
    alter_xmlschema_clause(b, l + 1);
    return true;
  }

  // 'archive' 'log' ('instance' string)? archive_log_clause_3_0 archive_log_clause_3_1
  public static boolean archive_log_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause")) return false;
    if (!nextTokenIs(b, ORA_ARCHIVE)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Pin index 1 commits after ARCHIVE alone. A missing LOG is reported as an error, and the rule
    // still succeeds.
    r = consumeTokens(b, 1, ORA_ARCHIVE, ORA_LOG);
    p = r; // pin = 1
    // The optional INSTANCE part always returns true, so this error report only matters if that
    // wrapper changes.
    r = r && report_error_(b, archive_log_clause_2(b, l + 1));
    // The selector and its tail are still parsed when an earlier part failed, because this is
    // gated on the pin.
    r = p && archive_log_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ARCHIVE_LOG_CLAUSE, r, p, null);
    return r || p;
  }

  // ('instance' string)?
  private static boolean archive_log_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_2")) return false;
    archive_log_clause_2_0(b, l + 1);
    return true;
  }

  // 'instance' string
  private static boolean archive_log_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INSTANCE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // archive_log_clause_3_0 archive_log_clause_3_1
  private static boolean archive_log_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = archive_log_clause_3_0(b, l + 1);
    r = r && archive_log_clause_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // archive_log_clause_3_0_0|archive_log_clause_3_0_1| archive_log_clause_3_0_2|archive_log_clause_3_0_3|archive_log_clause_3_0_4|'next'|'all'
  private static boolean archive_log_clause_3_0(PsiBuilder b, int l) {
    // The alternatives are tried in order, and each starts with its own keyword. NEXT and ALL are
    // bare keywords with no operand.
    if (!recursion_guard_(b, l, "archive_log_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = archive_log_clause_3_0_0(b, l + 1);
    if (!r) r = archive_log_clause_3_0_1(b, l + 1);
    if (!r) r = archive_log_clause_3_0_2(b, l + 1);
    if (!r) r = archive_log_clause_3_0_3(b, l + 1);
    if (!r) r = archive_log_clause_3_0_4(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NEXT);
    if (!r) r = consumeToken(b, ORA_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'sequence' number
  private static boolean archive_log_clause_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SEQUENCE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'change' number
  private static boolean archive_log_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'current' ('noswitch')?
  private static boolean archive_log_clause_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // CURRENT may be followed by NOSWITCH. Without it, the alternative still succeeds after
    // CURRENT alone.
    r = consumeToken(b, ORA_CURRENT);
    r = r && archive_log_clause_3_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('noswitch')?
  private static boolean archive_log_clause_3_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_2_1")) return false;
    consumeToken(b, ORA_NOSWITCH);
    return true;
  }

  // 'group' number
  private static boolean archive_log_clause_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_GROUP);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'logfile' string archive_log_clause_3_0_4_2
  private static boolean archive_log_clause_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "archive_log_clause_3_0_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The LOGFILE string must be followed by archive_log_clause_3_0_4_2, and if either fails the
    // whole alternative rolls back.
    r = consumeToken(b, ORA_LOGFILE);
    r = r && parseString(b, l + 1);
    r = r && archive_log_clause_3_0_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
