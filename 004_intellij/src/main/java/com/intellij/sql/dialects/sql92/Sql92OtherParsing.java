/*
 * Parses the SQL-92 transaction statements COMMIT and ROLLBACK and the cursor statements DECLARE,
 * OPEN, FETCH and CLOSE into PSI nodes on a PsiBuilder. other_statement is the entry point and
 * tries the six statement rules in turn. Every statement rule first checks its leading keyword
 * with nextTokenIs, so a rule that does not apply consumes nothing. The numbered private helpers
 * parse the optional and repeated parts of a rule, and every call passes level l + 1 down so
 * recursion_guard_ can stop runaway nesting. Cursor names go through cursor_name, and the DECLARE
 * query goes to Sql92DmlParsing.select_statement.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * SQL-92 statements that are neither DDL nor DML: transactions and cursors.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Sql92OtherParsing {

  /* ********************************************************** */
  // CLOSE cursor_name
  public static boolean close_cursor_statement(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once level l is too deep, so deep nesting ends as a failed
    // match instead of unbounded recursion.
    if (!recursion_guard_(b, l, "close_cursor_statement")) return false;
    // Cheap look-ahead: when the next token is not CLOSE the rule fails before any marker is
    // opened, and other_statement moves on to its next alternative.
    if (!nextTokenIs(b, SQL92_CLOSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_CLOSE);
    // Pinned on CLOSE: from here the rule reports success even if the cursor name is missing, so
    // "CLOSE" alone still becomes a close statement node with an error inside it.
    p = r; // pin = 1
    r = r && cursor_name(b, l + 1);
    exit_section_(b, l, m, SQL92_CLOSE_CURSOR_STATEMENT, r, p, null);
    // r || p is true whenever the pin was reached, which keeps a half-written statement from being
    // rolled back by the caller.
    return r || p;
  }

  /* ********************************************************** */
  // COMMIT WORK?
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    if (!nextTokenIs(b, SQL92_COMMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_COMMIT);
    r = r && commit_statement_1(b, l + 1);
    // This rule has no pin, and since WORK is optional, COMMIT alone is already a full match.
    exit_section_(b, m, SQL92_COMMIT_STATEMENT, r);
    return r;
  }

  // WORK?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    // The result of consumeToken is ignored, so the helper returns true whether or not WORK
    // follows.
    consumeToken(b, SQL92_WORK);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference SQL_CURSOR_REFERENCE>>
  public static boolean cursor_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_name")) return false;
    boolean r;
    // There is no first-token check here, because a reference may start with more than one kind of
    // token; the SQL92_CURSOR_NAME node is kept only when parseReference succeeds.
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, m, SQL92_CURSOR_NAME, r);
    return r;
  }

  /* ********************************************************** */
  // DECLARE identifier INSENSITIVE? SCROLL? CURSOR FOR Sql92DmlParsing.select_statement
  public static boolean declare_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement")) return false;
    if (!nextTokenIs(b, SQL92_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_DECLARE);
    p = r; // pin = 1
    // After the pin, p comes first in each step and r comes last, so every later part is still
    // tried after an earlier one failed and each missing part is reported on its own; DECLARE c
    // CURSOR FOR SELECT ... passes both optional helpers and then reads CURSOR, FOR and the query.
    r = r && report_error_(b, parseIdentifier(b, l + 1));
    r = p && report_error_(b, declare_cursor_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, declare_cursor_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, SQL92_CURSOR)) && r;
    r = p && report_error_(b, consumeToken(b, SQL92_FOR)) && r;
    r = p && Sql92DmlParsing.select_statement(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_DECLARE_CURSOR_STATEMENT, r, p, null);
    return r || p;
  }

  // INSENSITIVE?
  private static boolean declare_cursor_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_2")) return false;
    consumeToken(b, SQL92_INSENSITIVE);
    return true;
  }

  // SCROLL?
  private static boolean declare_cursor_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_3")) return false;
    consumeToken(b, SQL92_SCROLL);
    return true;
  }

  /* ********************************************************** */
  // FETCH ((NEXT | PRIOR | FIRST | LAST | (ABSOLUTE | RELATIVE) <<parseSimpleExpression 0>>)? FROM)? cursor_name INTO variable_ref (',' variable_ref)*
  public static boolean fetch_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement")) return false;
    if (!nextTokenIs(b, SQL92_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_FETCH);
    p = r; // pin = 1
    // For FETCH c INTO :v nothing of this prefix matches and it is rolled back, so c is read by
    // cursor_name next.
    r = r && report_error_(b, fetch_statement_1(b, l + 1));
    r = p && report_error_(b, cursor_name(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, SQL92_INTO)) && r;
    // The first target after INTO is required; the rest come through fetch_statement_5.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE)) && r;
    r = p && fetch_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_FETCH_STATEMENT, r, p, null);
    return r || p;
  }

  // ((NEXT | PRIOR | FIRST | LAST | (ABSOLUTE | RELATIVE) <<parseSimpleExpression 0>>)? FROM)?
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1")) return false;
    // The result is ignored because the prefix is optional as a whole; fetch_statement_1_0 undoes
    // its own partial match, such as a NEXT with no FROM after it.
    fetch_statement_1_0(b, l + 1);
    return true;
  }

  // (',' variable_ref)*
  private static boolean fetch_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_5")) return false;
    // c holds the position before each round; empty_element_parsed_guard_ compares against it and
    // ends the loop if a round consumed no tokens, so the loop cannot spin forever.
    int c = current_position_(b);
    while (true) {
      if (!fetch_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "fetch_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (NEXT | PRIOR | FIRST | LAST | (ABSOLUTE | RELATIVE) <<parseSimpleExpression 0>>)? FROM
  private static boolean fetch_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = fetch_statement_1_0_0(b, l + 1);
    // FROM is required whenever this prefix is used, even with no orientation keyword before it,
    // so FETCH FROM c INTO :v reads only FROM here.
    r = r && consumeToken(b, SQL92_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' variable_ref
  private static boolean fetch_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_5_0")) return false;
    // Without a leading comma the list is over, and the loop in fetch_statement_5 stops without
    // opening a marker.
    if (!nextTokenIs(b, SQL92_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_COMMA);
    // If the comma is read but no variable follows, r is false and the section rolls the comma
    // back, so the statement ends before that comma.
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NEXT | PRIOR | FIRST | LAST | (ABSOLUTE | RELATIVE) <<parseSimpleExpression 0>>)?
  private static boolean fetch_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0_0")) return false;
    fetch_statement_1_0_0_0(b, l + 1);
    return true;
  }

  // NEXT | PRIOR | FIRST | LAST | (ABSOLUTE | RELATIVE) <<parseSimpleExpression 0>>
  private static boolean fetch_statement_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The four single keywords are tried first; ABSOLUTE and RELATIVE also need an expression and
    // go through fetch_statement_1_0_0_0_4.
    r = consumeToken(b, SQL92_NEXT);
    if (!r) r = consumeToken(b, SQL92_PRIOR);
    if (!r) r = consumeToken(b, SQL92_FIRST);
    if (!r) r = consumeToken(b, SQL92_LAST);
    if (!r) r = fetch_statement_1_0_0_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ABSOLUTE | RELATIVE) <<parseSimpleExpression 0>>
  private static boolean fetch_statement_1_0_0_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0_0_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = fetch_statement_1_0_0_0_4_0(b, l + 1);
    // Priority 0 reads the row number, as in FETCH ABSOLUTE 5 FROM c INTO :v; if the number is
    // missing, the whole ABSOLUTE or RELATIVE choice is rolled back.
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  // ABSOLUTE | RELATIVE
  private static boolean fetch_statement_1_0_0_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0_0_0_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_ABSOLUTE);
    if (!r) r = consumeToken(b, SQL92_RELATIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OPEN cursor_name
  public static boolean open_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement")) return false;
    if (!nextTokenIs(b, SQL92_OPEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_OPEN);
    p = r; // pin = 1
    r = r && cursor_name(b, l + 1);
    exit_section_(b, l, m, SQL92_OPEN_CURSOR_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // commit_statement | rollback_statement | declare_cursor_statement | open_cursor_statement | fetch_statement | close_cursor_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // The frame name "<statement>" is what the expected-token error names when no alternative
    // matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    // Each alternative opens with its own keyword check and the six keywords differ, so at most
    // one can match; the order only changes how many checks run.
    r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = declare_cursor_statement(b, l + 1);
    if (!r) r = open_cursor_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = close_cursor_statement(b, l + 1);
    // The pinned flag is false, so if no alternative matches the section is dropped and the rule
    // returns false.
    exit_section_(b, l, m, SQL92_OTHER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ROLLBACK WORK?
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    if (!nextTokenIs(b, SQL92_ROLLBACK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_ROLLBACK);
    r = r && rollback_statement_1(b, l + 1);
    exit_section_(b, m, SQL92_ROLLBACK_STATEMENT, r);
    return r;
  }

  // WORK?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    consumeToken(b, SQL92_WORK);
    return true;
  }
}
