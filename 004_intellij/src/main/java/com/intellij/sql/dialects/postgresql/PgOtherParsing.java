/*
 * Parses PostgreSQL transaction-control, SET, SHOW, TRUNCATE and DO statements and the PL/pgSQL
 * procedural statements by recursive descent over a PsiBuilder token stream, placing markers that
 * become PSI nodes. Every method takes the builder and a nesting depth l, passes l + 1 to each
 * rule it calls, and returns whether its construct was recognized. other_statement and
 * pl_statement are the dispatch points. Both make an ordered choice, so the first alternative that
 * matches wins. Bodies of blocks, IFs and loops are parsed by pl_statement_list, which calls back
 * into PgGeneratedParser.statement for each semicolon-terminated item, so nesting runs through
 * that outer parser. Expressions, queries and type names are handed to PgExpressionParsing,
 * PgDmlParsing and PgDdlParsing, and the three Parser constants at the end wrap rules so they can
 * be passed as recovery or alternative arguments.
 */
package com.intellij.sql.dialects.postgresql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgresql.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgresql.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * PostgreSQL statements that are neither DDL nor DML: transactions, settings, TRUNCATE and DO, and
 * in PL/pgSQL code the statements of the procedural language: blocks with their declarations,
 * assignments, IF, loops, RETURN, RAISE, EXECUTE and NULL.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgOtherParsing {

  /* ********************************************************** */
  // variable_ref (':=' | '=') value_expression
  public static boolean assignment_statement(PsiBuilder b, int l) {
    // recursion_guard_ checks the depth l, which grows by one on every nested call. It returns
    // false once the depth passes the guard's limit, so very deep nesting fails this rule instead
    // of overflowing the Java stack. Every rule below opens with this same check.
    if (!recursion_guard_(b, l, "assignment_statement")) return false;
    boolean r, p;
    // A _NONE_ section opens a marker that the matching exit_section_ either completes as
    // PG_ASSIGNMENT_STATEMENT or, if nothing was committed, rolls back so the builder returns to
    // where it was before the call.
    Marker m = enter_section_(b, l, _NONE_, null);
    // The target is parsed as a variable reference. For "total := total + 1", this consumes
    // "total", then assignment_statement_1 takes ":=", and value_expression parses "total + 1".
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && assignment_statement_1(b, l + 1);
    // Pin 2 commits the rule only after both the reference and the assignment operator have
    // matched. Input such as a bare identifier followed by something else is still rolled back, so
    // pl_statement can try the later alternatives.
    p = r; // pin = 2
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    // Because p is true once pinned, a missing or broken right-hand side is reported as an error
    // inside the assignment node and the consumed tokens are kept rather than rolled back.
    exit_section_(b, l, m, PG_ASSIGNMENT_STATEMENT, r, p, null);
    // Returning r || p makes a pinned but incomplete assignment count as success for the caller.
    // The ordered choice in pl_statement therefore stops here instead of trying other statement
    // kinds on the same tokens.
    return r || p;
  }

  // ':=' | '='
  private static boolean assignment_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ':=' is tried first and '=' second. Both are accepted, so "x = 1" and "x := 1" produce the
    // same PG_ASSIGNMENT_STATEMENT.
    r = consumeToken(b, PG_OP_ASSIGN);
    if (!r) r = consumeToken(b, PG_OP_EQ);
    // A plain section with no element type only rolls back on failure. On success the tokens
    // become children of the enclosing node.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BEGIN (WORK | TRANSACTION)? transaction_mode*
  public static boolean begin_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_statement")) return false;
    // nextTokenIs lets the rule fail at once, without opening a marker, when the statement cannot
    // start here. That keeps a failing alternative in an ordered choice cheap.
    if (!nextTokenIs(b, PG_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_BEGIN);
    // Pin 1 commits as soon as BEGIN is consumed. Everything after BEGIN is optional, so a lone
    // "BEGIN" parses completely.
    p = r; // pin = 1
    // report_error_ records an error when its argument is false but lets parsing continue. Since
    // begin_statement_1 always returns true, this line never actually reports here.
    r = r && report_error_(b, begin_statement_1(b, l + 1));
    // The p && ... && r order keeps trying the next part whenever the statement is pinned, even if
    // an earlier part failed. The trailing r carries any earlier failure into the final result.
    r = p && begin_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_BEGIN_STATEMENT, r, p, null);
    return r || p;
  }

  // (WORK | TRANSACTION)?
  private static boolean begin_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_statement_1")) return false;
    // The result of the inner alternative is ignored and true is returned. A missing WORK or
    // TRANSACTION is therefore not an error, and a failed attempt has already rolled itself back
    // inside begin_statement_1_0.
    begin_statement_1_0(b, l + 1);
    return true;
  }

  // transaction_mode*
  private static boolean begin_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_statement_2")) return false;
    // c remembers the builder offset before each repetition so that empty_element_parsed_guard_
    // can detect an element that matched without consuming anything.
    int c = current_position_(b);
    while (true) {
      // Each transaction_mode either matches and advances or fails and rolls back. The first
      // failure ends the list. For "BEGIN ISOLATION LEVEL READ COMMITTED READ ONLY", two modes are
      // consumed before the loop stops.
      if (!transaction_mode(b, l + 1)) break;
      // If transaction_mode succeeded but the offset did not move, the guard breaks the loop.
      // Without it, a zero-width match would repeat forever.
      if (!empty_element_parsed_guard_(b, "begin_statement_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // WORK | TRANSACTION
  private static boolean begin_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WORK and TRANSACTION are alternatives, so at most one of them is consumed after BEGIN.
    r = consumeToken(b, PG_WORK);
    if (!r) r = consumeToken(b, PG_TRANSACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // label_definition? declare_statement? BEGIN pl_statement_list exception_clause? END identifier?
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // block_statement has no nextTokenIs fast path because a block can start with a label, with
    // DECLARE or with BEGIN. The two optional prefixes are parsed first and always succeed.
    r = block_statement_0(b, l + 1);
    r = r && block_statement_1(b, l + 1);
    r = r && consumeToken(b, PG_BEGIN);
    // Pin 3 commits only once BEGIN is reached. For "<<outer>> LOOP ...", the label is consumed,
    // DECLARE is absent and BEGIN fails with p still false. The whole section then rolls back, so
    // loop_statement can reparse the label.
    p = r; // pin = 3
    // The body is a possibly empty list of semicolon-terminated statements. It always returns
    // true, so an empty "BEGIN END" is valid.
    r = r && report_error_(b, pl_statement_list(b, l + 1));
    // exception_clause is optional and comes after the body and before END. Its handlers each hold
    // their own statement lists.
    r = p && report_error_(b, block_statement_4(b, l + 1)) && r;
    // A missing END is reported but the block node is still built, because the rule is already
    // pinned at BEGIN.
    r = p && report_error_(b, consumeToken(b, PG_END)) && r;
    // The trailing identifier is the optional label repeated after END. It is parsed as a bare
    // identifier, not as a label reference.
    r = p && block_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, PG_BLOCK_STATEMENT, r, p, null);
    return r || p;
  }

  // label_definition?
  private static boolean block_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_0")) return false;
    // label_definition is itself pinned at '<<', so a malformed label reports its own error.
    // Either way, the optional wrapper returns true.
    label_definition(b, l + 1);
    return true;
  }

  // declare_statement?
  private static boolean block_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1")) return false;
    // declare_statement may consume a DECLARE section with any number of variable declarations
    // before BEGIN.
    declare_statement(b, l + 1);
    return true;
  }

  // exception_clause?
  private static boolean block_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_4")) return false;
    exception_clause(b, l + 1);
    return true;
  }

  // identifier?
  private static boolean block_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_6")) return false;
    parseIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (COMMIT | END) (WORK | TRANSACTION)?
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The opening keyword may be COMMIT or END. Inside PL/pgSQL code, an END that closes a block
    // must not be read as a commit; pl_or_sql_statement_1_0 stops that with a negative lookahead
    // before sql_other_statement is tried.
    r = commit_statement_0(b, l + 1);
    // Pin 1 commits after COMMIT or END, and the rest is optional, so a bare "COMMIT" or "END" is
    // a complete PG_COMMIT_STATEMENT.
    p = r; // pin = 1
    r = r && commit_statement_1(b, l + 1);
    exit_section_(b, l, m, PG_COMMIT_STATEMENT, r, p, null);
    return r || p;
  }

  // COMMIT | END
  private static boolean commit_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMIT);
    // END is tried only after COMMIT fails. Both forms produce the same element type.
    if (!r) r = consumeToken(b, PG_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WORK | TRANSACTION)?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    commit_statement_1_0(b, l + 1);
    return true;
  }

  // WORK | TRANSACTION
  private static boolean commit_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WORK);
    if (!r) r = consumeToken(b, PG_TRANSACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CONTINUE label_ref? (WHEN value_expression)?
  public static boolean continue_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement")) return false;
    // CONTINUE is the required first token. Without it the rule exits before any marker is
    // created.
    if (!nextTokenIs(b, PG_CONTINUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_CONTINUE);
    p = r; // pin = 1
    // Pinned at CONTINUE, the optional label reference and WHEN condition follow. "CONTINUE outer
    // WHEN i > 5" consumes the label "outer" and then the condition.
    r = r && report_error_(b, continue_statement_1(b, l + 1));
    r = p && continue_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_CONTINUE_STATEMENT, r, p, null);
    return r || p;
  }

  // label_ref?
  private static boolean continue_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement_1")) return false;
    // The label after CONTINUE is built as a SQL_LABEL_REFERENCE node, which links it to a
    // label_definition rather than declaring a new name.
    parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  // (WHEN value_expression)?
  private static boolean continue_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement_2")) return false;
    continue_statement_2_0(b, l + 1);
    return true;
  }

  // WHEN value_expression
  private static boolean continue_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement_2_0")) return false;
    // The WHEN part needs both the keyword and a condition. If the expression fails, the section
    // rolls back to before WHEN and the optional wrapper still returns true.
    if (!nextTokenIs(b, PG_WHEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WHEN);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(BEGIN | ';')
  static boolean declaration_recover(PsiBuilder b, int l) {
    // declaration_recover is a predicate used as the recovery rule for variable_declaration. It
    // holds while the next token is neither BEGIN nor ';', so error recovery skips tokens up to
    // one of those two.
    if (!recursion_guard_(b, l, "declaration_recover")) return false;
    boolean r;
    // A _NOT_ section marks a negative lookahead. Whatever declaration_recover_0 consumes is
    // rolled back, so the predicate only inspects the next token.
    Marker m = enter_section_(b, l, _NOT_, null);
    // The result is inverted. A matching BEGIN or ';' makes the predicate false, which stops
    // skipping at that token.
    r = !declaration_recover_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // BEGIN | ';'
  private static boolean declaration_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declaration_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BEGIN ends the DECLARE section and ';' ends one declaration, so recovery stops before either
    // and the following rules can resume from it.
    r = consumeToken(b, PG_BEGIN);
    if (!r) r = consumeToken(b, PG_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DECLARE variable_declaration*
  public static boolean declare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    // DECLARE must be the next token. Otherwise the optional declare_statement in block_statement
    // contributes nothing.
    if (!nextTokenIs(b, PG_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_DECLARE);
    // Pin 1 commits after DECLARE. declare_statement_1 always returns true, so "DECLARE BEGIN" is
    // accepted with zero declarations.
    p = r; // pin = 1
    r = r && declare_statement_1(b, l + 1);
    exit_section_(b, l, m, PG_DECLARE_STATEMENT, r, p, null);
    return r || p;
  }

  // variable_declaration*
  private static boolean declare_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1")) return false;
    int c = current_position_(b);
    while (true) {
      // The loop ends when variable_declaration fails. Its leading !BEGIN lookahead makes it fail
      // at BEGIN, so the block's BEGIN is left for block_statement.
      if (!variable_declaration(b, l + 1)) break;
      // Each successful declaration must consume at least its identifier, so the guard only breaks
      // the loop on a zero-width match.
      if (!empty_element_parsed_guard_(b, "declare_statement_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // DO (LANGUAGE identifier)? string (LANGUAGE identifier)?
  public static boolean do_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement")) return false;
    if (!nextTokenIs(b, PG_DO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_DO);
    // Pin 1 commits at DO. "DO 'body'" and "DO LANGUAGE plpgsql 'body'" both parse, and a missing
    // string is reported inside the PG_DO_STATEMENT node.
    p = r; // pin = 1
    // A LANGUAGE clause is accepted before the string and again after it. Both are optional and
    // independent, so input can also carry one on each side.
    r = r && report_error_(b, do_statement_1(b, l + 1));
    // The string is required. A failure is reported, but because the rule is pinned the trailing
    // LANGUAGE clause is still tried.
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && do_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, PG_DO_STATEMENT, r, p, null);
    return r || p;
  }

  // (LANGUAGE identifier)?
  private static boolean do_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_1")) return false;
    do_statement_1_0(b, l + 1);
    return true;
  }

  // (LANGUAGE identifier)?
  private static boolean do_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_3")) return false;
    do_statement_3_0(b, l + 1);
    return true;
  }

  // LANGUAGE identifier
  private static boolean do_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_1_0")) return false;
    // LANGUAGE must be followed by an identifier. If not, this section rolls back and the optional
    // wrapper treats the clause as absent.
    if (!nextTokenIs(b, PG_LANGUAGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LANGUAGE);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LANGUAGE identifier
  private static boolean do_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_3_0")) return false;
    if (!nextTokenIs(b, PG_LANGUAGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LANGUAGE);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ELSE pl_statement_list
  public static boolean else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "else_clause")) return false;
    if (!nextTokenIs(b, PG_ELSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 1 commits at ELSE. The statement list may be empty, so "ELSE END IF" is accepted.
    r = consumeToken(b, PG_ELSE);
    p = r; // pin = 1
    r = r && pl_statement_list(b, l + 1);
    exit_section_(b, l, m, PG_ELSE_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ELSIF | ELSEIF) value_expression THEN pl_statement_list
  static boolean elsif_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "elsif_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // ELSIF and ELSEIF are both accepted as the clause keyword. Pin 1 commits once either is
    // consumed.
    r = elsif_clause_0(b, l + 1);
    p = r; // pin = 1
    // The condition and THEN are each reported if missing, and parsing still goes on to the
    // statement list.
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_THEN)) && r;
    r = p && pl_statement_list(b, l + 1) && r;
    // A null element type means the clause adds no node of its own. Its keyword, condition and
    // statements become direct children of the enclosing PG_IF_STATEMENT.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ELSIF | ELSEIF
  private static boolean elsif_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "elsif_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ELSIF);
    if (!r) r = consumeToken(b, PG_ELSEIF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXCEPTION exception_handler+
  static boolean exception_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_clause")) return false;
    // EXCEPTION must be the next token for this optional clause to take part. The same keyword
    // also appears in raise_level, but only in RAISE context.
    if (!nextTokenIs(b, PG_EXCEPTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_EXCEPTION);
    p = r; // pin = 1
    // After EXCEPTION at least one handler is required. A clause with no handlers stays pinned and
    // is reported as an error.
    r = r && exception_clause_1(b, l + 1);
    // Like elsif_clause, this section has no element type, so the handlers end up as direct
    // children of PG_BLOCK_STATEMENT.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // exception_handler+
  private static boolean exception_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first handler is required. r is false if it is missing, and the while loop is then
    // skipped.
    r = exception_handler(b, l + 1);
    int c = current_position_(b);
    // Further handlers repeat until one fails. For "WHEN a THEN ...; WHEN b THEN ...", the first
    // call takes handler a and the loop takes b.
    while (r) {
      if (!exception_handler(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "exception_clause_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WHEN identifier (OR identifier)* THEN pl_statement_list
  static boolean exception_handler(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_handler")) return false;
    // A handler must start with WHEN. The next non-WHEN token, usually END, ends the handler list.
    if (!nextTokenIs(b, PG_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_WHEN);
    p = r; // pin = 1
    // Condition names are parsed as bare identifiers, not as references. "WHEN division_by_zero OR
    // unique_violation THEN" takes one identifier here and one in exception_handler_2.
    r = r && report_error_(b, parseIdentifier(b, l + 1));
    r = p && report_error_(b, exception_handler_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_THEN)) && r;
    // The handler body runs until the next token cannot start a statement item. In practice that
    // is the following WHEN or the block's END.
    r = p && pl_statement_list(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (OR identifier)*
  private static boolean exception_handler_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_handler_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Each extra condition is an OR followed by an identifier. The loop stops at THEN because
      // exception_handler_2_0 fails its nextTokenIs check.
      if (!exception_handler_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "exception_handler_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // OR identifier
  private static boolean exception_handler_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_handler_2_0")) return false;
    // nextTokenIs keeps an OR that is not there from opening a section at all.
    if (!nextTokenIs(b, PG_OR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_OR);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXIT label_ref? (WHEN value_expression)?
  public static boolean exit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement")) return false;
    // EXIT mirrors CONTINUE: same optional label and WHEN condition, with PG_EXIT_STATEMENT as its
    // node type.
    if (!nextTokenIs(b, PG_EXIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_EXIT);
    p = r; // pin = 1
    // Pinned at EXIT, "EXIT;" is a complete statement because both following parts are optional.
    r = r && report_error_(b, exit_statement_1(b, l + 1));
    r = p && exit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_EXIT_STATEMENT, r, p, null);
    return r || p;
  }

  // label_ref?
  private static boolean exit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1")) return false;
    // The label is a reference node, so "EXIT outer" points at the "<<outer>>" definition rather
    // than declaring a name.
    parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  // (WHEN value_expression)?
  private static boolean exit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2")) return false;
    exit_statement_2_0(b, l + 1);
    return true;
  }

  // WHEN value_expression
  private static boolean exit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2_0")) return false;
    // Without WHEN the optional condition is skipped and the statement ends after the label, if
    // any.
    if (!nextTokenIs(b, PG_WHEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WHEN);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PgDmlParsing.query_expression | value_expression '..' value_expression (BY value_expression)?
  static boolean for_loop_range(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_range")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The query form is tried first, and the numeric range is tried only when query_expression
    // fails. That failure rolls back any tokens the query attempt consumed.
    r = PgDmlParsing.query_expression(b, l + 1);
    // For "1..10 BY 2", for_loop_range_1 reads 1 as the lower bound, '..' as PG_OP_RANGE, 10 as
    // the upper bound and then the BY step.
    if (!r) r = for_loop_range_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression '..' value_expression (BY value_expression)?
  private static boolean for_loop_range_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_range_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgExpressionParsing.value_expression(b, l + 1);
    // '..' is its own PG_OP_RANGE token. Without it the range alternative fails and the whole
    // for_loop_range section rolls back.
    r = r && consumeToken(b, PG_OP_RANGE);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    // The step is optional. "1..10" parses fully with for_loop_range_1_3 returning true and
    // consuming nothing.
    r = r && for_loop_range_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BY value_expression)?
  private static boolean for_loop_range_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_range_1_3")) return false;
    for_loop_range_1_3_0(b, l + 1);
    return true;
  }

  // BY value_expression
  private static boolean for_loop_range_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_range_1_3_0")) return false;
    // BY must lead the step, and its expression is required once BY is consumed, or the step
    // section rolls back.
    if (!nextTokenIs(b, PG_BY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_BY);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // label_definition? FOR variable_definition IN REVERSE? for_loop_range LOOP pl_statement_list END LOOP identifier?
  public static boolean for_loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // An optional leading label is parsed first. If FOR does not follow, p stays false and the
    // section rolls back, label included.
    r = for_loop_statement_0(b, l + 1);
    r = r && consumeToken(b, PG_FOR);
    // Pin 2 commits after FOR. A "<<lbl>> FOR" prefix is therefore enough to claim the tokens as a
    // PG_FOR_LOOP_STATEMENT.
    p = r; // pin = 2
    // The loop variable is parsed as a PG_VARIABLE_DEFINITION node, the same node type a DECLARE
    // entry produces.
    r = r && report_error_(b, variable_definition(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_IN)) && r;
    // REVERSE comes between IN and the range. "FOR i IN REVERSE 10..1 LOOP" consumes REVERSE here
    // before for_loop_range reads "10..1".
    r = p && report_error_(b, for_loop_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, for_loop_range(b, l + 1)) && r;
    // The required LOOP keyword, then the body, then END LOOP. A missing piece is reported, and
    // the rules after it are still tried.
    r = p && report_error_(b, consumeToken(b, PG_LOOP)) && r;
    r = p && report_error_(b, pl_statement_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_END)) && r;
    r = p && report_error_(b, consumeToken(b, PG_LOOP)) && r;
    // The optional identifier after END LOOP repeats the label. Its absence leaves r unchanged.
    r = p && for_loop_statement_10(b, l + 1) && r;
    exit_section_(b, l, m, PG_FOR_LOOP_STATEMENT, r, p, null);
    return r || p;
  }

  // label_definition?
  private static boolean for_loop_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement_0")) return false;
    label_definition(b, l + 1);
    return true;
  }

  // REVERSE?
  private static boolean for_loop_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement_4")) return false;
    // REVERSE is consumed if present and ignored otherwise, so this wrapper always returns true.
    consumeToken(b, PG_REVERSE);
    return true;
  }

  // identifier?
  private static boolean for_loop_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement_10")) return false;
    parseIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // IF value_expression THEN pl_statement_list elsif_clause* else_clause? END IF
  public static boolean if_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement")) return false;
    // IF must be the next token. In a PL context this IF is parsed by if_statement, reached from
    // pl_statement after the earlier alternatives fail.
    if (!nextTokenIs(b, PG_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_IF);
    // Pin 1 commits at IF, so each missing part after it is reported and parsing continues.
    p = r; // pin = 1
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_THEN)) && r;
    r = p && report_error_(b, pl_statement_list(b, l + 1)) && r;
    // All ELSIF/ELSEIF clauses are read before the optional ELSE, so an ELSIF after ELSE is not
    // taken by this rule.
    r = p && report_error_(b, if_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_5(b, l + 1)) && r;
    // The closing pair is END followed by IF. A missing IF after END is reported as part of the
    // same node.
    r = p && report_error_(b, consumeToken(b, PG_END)) && r;
    r = p && consumeToken(b, PG_IF) && r;
    exit_section_(b, l, m, PG_IF_STATEMENT, r, p, null);
    return r || p;
  }

  // elsif_clause*
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      // Each elsif_clause is pinned at its keyword, so the loop ends at the first token that is
      // neither ELSIF nor ELSEIF.
      if (!elsif_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "if_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // else_clause?
  private static boolean if_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_5")) return false;
    else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '<<' identifier '>>'
  public static boolean label_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_definition")) return false;
    // Labels are written with the '<<' and '>>' operator tokens, PG_OP_LEFT_SHIFT and
    // PG_OP_RIGHT_SHIFT, so the lexer needs no separate label token.
    if (!nextTokenIs(b, PG_OP_LEFT_SHIFT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_OP_LEFT_SHIFT);
    // Pin 1 commits after '<<'. "<<outer>>" yields a PG_LABEL_DEFINITION holding the identifier
    // "outer".
    p = r; // pin = 1
    r = r && report_error_(b, parseIdentifier(b, l + 1));
    // A missing '>>' is reported, but the label node is still completed because the rule is
    // pinned.
    r = p && consumeToken(b, PG_OP_RIGHT_SHIFT) && r;
    exit_section_(b, l, m, PG_LABEL_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // label_definition? LOOP pl_statement_list END LOOP identifier?
  public static boolean loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Same pattern as the FOR and WHILE loops: an optional label, then the keyword that pins the
    // rule. Here that keyword is LOOP.
    r = loop_statement_0(b, l + 1);
    r = r && consumeToken(b, PG_LOOP);
    // Pin 2 commits once LOOP is consumed. If the label was present but LOOP is not, the rollback
    // restores the label for the next alternative.
    p = r; // pin = 2
    r = r && report_error_(b, pl_statement_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_END)) && r;
    // The body must close with END LOOP. An END alone is reported as missing LOOP.
    r = p && report_error_(b, consumeToken(b, PG_LOOP)) && r;
    r = p && loop_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, PG_LOOP_STATEMENT, r, p, null);
    return r || p;
  }

  // label_definition?
  private static boolean loop_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_0")) return false;
    label_definition(b, l + 1);
    return true;
  }

  // identifier?
  private static boolean loop_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_5")) return false;
    parseIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // NULL
  public static boolean null_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "null_statement")) return false;
    // NULL must be the next token. With a single token there is nothing to pin, so the rule only
    // succeeds or fails.
    if (!nextTokenIs(b, PG_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NULL);
    // This simple section takes an element type, so on success the lone NULL token is wrapped in a
    // PG_NULL_STATEMENT node.
    exit_section_(b, m, PG_NULL_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // <<PgGeneratedParser.if_pl #pl_or_sql_statement #sql_other_statement>>
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // A _COLLAPSE_ section with the frame name "<statement>" is opened. The name is the
    // description this rule contributes to error messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    // if_pl receives two alternatives. pl_or_sql_statement accepts PL statements and SQL
    // statements other than a leading END, while sql_other_statement accepts only the SQL forms
    // listed in that rule.
    r = PgGeneratedParser.if_pl(b, l + 1, pl_or_sql_statement_parser_, sql_other_statement_parser_);
    // The collapse frame is closed with the PG_OTHER_STATEMENT type and no pin, so a failure rolls
    // the section back.
    exit_section_(b, l, m, PG_OTHER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // EXECUTE value_expression (INTO STRICT? variable_ref (',' variable_ref)*)? (USING value_expression (',' value_expression)*)?
  public static boolean pl_execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_execute_statement")) return false;
    // EXECUTE must be the next token. A non-matching start fails before any marker is opened.
    if (!nextTokenIs(b, PG_EXECUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_EXECUTE);
    // Pin 1 commits at EXECUTE. "EXECUTE sql_text INTO STRICT r USING a, b" then reads the command
    // expression, the INTO clause and the USING list in that fixed order.
    p = r; // pin = 1
    // The command is any value expression, such as a string or concatenation. A missing one is
    // reported but the optional clauses are still tried.
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, pl_execute_statement_2(b, l + 1)) && r;
    // INTO comes before USING. The reverse order leaves USING unconsumed by pl_execute_statement_2
    // and INTO unconsumed by the USING clause.
    r = p && pl_execute_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, PG_PL_EXECUTE_STATEMENT, r, p, null);
    return r || p;
  }

  // (INTO STRICT? variable_ref (',' variable_ref)*)?
  private static boolean pl_execute_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_execute_statement_2")) return false;
    pl_execute_statement_2_0(b, l + 1);
    return true;
  }

  // (USING value_expression (',' value_expression)*)?
  private static boolean pl_execute_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_execute_statement_3")) return false;
    pl_execute_statement_3_0(b, l + 1);
    return true;
  }

  // INTO STRICT? variable_ref (',' variable_ref)*
  private static boolean pl_execute_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_execute_statement_2_0")) return false;
    // INTO must lead this clause. Without it the optional wrapper sees failure and returns true
    // with nothing consumed.
    if (!nextTokenIs(b, PG_INTO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INTO);
    // STRICT is optional and comes directly after INTO, before the first target.
    r = r && pl_execute_statement_2_0_1(b, l + 1);
    // At least one target is required after INTO. Each one, including those after commas, becomes
    // a SQL_VARIABLE_REFERENCE node.
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && pl_execute_statement_2_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING value_expression (',' value_expression)*
  private static boolean pl_execute_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_execute_statement_3_0")) return false;
    // USING must lead the argument list, and at least one argument expression has to follow it.
    if (!nextTokenIs(b, PG_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_USING);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    r = r && pl_execute_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STRICT?
  private static boolean pl_execute_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_execute_statement_2_0_1")) return false;
    consumeToken(b, PG_STRICT);
    return true;
  }

  // (',' variable_ref)*
  private static boolean pl_execute_statement_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_execute_statement_2_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      // Each comma must be followed by a reference. A trailing comma fails
      // pl_execute_statement_2_0_3_0, which rolls back to before that comma and ends the loop.
      if (!pl_execute_statement_2_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "pl_execute_statement_2_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (',' value_expression)*
  private static boolean pl_execute_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_execute_statement_3_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      // The USING arguments use the same comma loop. A trailing comma is left unconsumed for the
      // caller.
      if (!pl_execute_statement_3_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "pl_execute_statement_3_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' variable_ref
  private static boolean pl_execute_statement_2_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_execute_statement_2_0_3_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' value_expression
  private static boolean pl_execute_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_execute_statement_3_0_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pl_statement | !END sql_other_statement
  static boolean pl_or_sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_or_sql_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PL statements are tried first. A leading BEGIN is therefore read by block_statement, which
    // pins at BEGIN, and begin_statement in the SQL branch is never reached.
    r = pl_statement(b, l + 1);
    // The SQL branch is used only when no PL statement matched, and only if the next token is not
    // END.
    if (!r) r = pl_or_sql_statement_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !END sql_other_statement
  private static boolean pl_or_sql_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_or_sql_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The !END lookahead must come first. Without it commit_statement would take END as "END
    // [WORK]" and steal the token that closes the enclosing block or loop.
    r = pl_or_sql_statement_1_0(b, l + 1);
    // sql_other_statement runs only after the lookahead passes, so transaction, SET, SHOW,
    // TRUNCATE and DO statements remain available in PL code.
    r = r && sql_other_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !END
  private static boolean pl_or_sql_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_or_sql_statement_1_0")) return false;
    boolean r;
    // The _NOT_ section rolls back the END it may consume, so the lookahead leaves the builder
    // unchanged either way.
    Marker m = enter_section_(b, l, _NOT_, null);
    // True when the next token is not END. For "END;" the token is consumed, r becomes false, and
    // the rollback restores END for the caller.
    r = !consumeToken(b, PG_END);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // block_statement | assignment_statement | if_statement | loop_statement | while_loop_statement | for_loop_statement | exit_statement | continue_statement | return_statement | raise_statement | pl_execute_statement | null_statement
  public static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    boolean r;
    // A _COLLAPSE_ frame is opened under the name "<statement>", which is the description used
    // when no alternative matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    // Order matters. block_statement goes first and pins only at BEGIN, assignment_statement pins
    // after its operator, and labelled loops are tried after the block because each can begin with
    // the same label.
    r = block_statement(b, l + 1);
    // Assignment is tried before the keyword-led statements. Its reference and ':=' or '=' must
    // both match before it commits, so keyword input normally falls through to the later
    // alternatives.
    if (!r) r = assignment_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    if (!r) r = while_loop_statement(b, l + 1);
    if (!r) r = for_loop_statement(b, l + 1);
    if (!r) r = exit_statement(b, l + 1);
    if (!r) r = continue_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = raise_statement(b, l + 1);
    if (!r) r = pl_execute_statement(b, l + 1);
    // null_statement is tried last. If nothing matches, r is false and the section rolls back with
    // the PG_PL_STATEMENT frame discarded.
    if (!r) r = null_statement(b, l + 1);
    // exit_section_ is given no pin, so any pinned inner statement has already returned true by
    // the time this line runs.
    exit_section_(b, l, m, PG_PL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PgGeneratedParser.statement ';'
  static boolean pl_statement_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Each item is one statement from the outer parser, so nested IF, loop and block statements
    // re-enter pl_statement through PgGeneratedParser.statement.
    r = PgGeneratedParser.statement(b, l + 1);
    // Pin 1 commits after the statement, so a missing ';' is reported rather than rolling back the
    // whole statement.
    p = r; // pin = 1
    // The semicolon is required after every item, including the last one before END, ELSE, ELSIF
    // or EXCEPTION.
    r = r && consumeToken(b, PG_SEMICOLON);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // pl_statement_item*
  static boolean pl_statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_list")) return false;
    // The list may be empty. The loop stops at the first token that does not start a statement,
    // which the enclosing rule then expects, such as END.
    int c = current_position_(b);
    while (true) {
      // pl_statement_item fails without consuming when no statement starts here. Because it is
      // pinned at its statement, a started statement returns true even when broken.
      if (!pl_statement_item(b, l + 1)) break;
      // The guard ends the loop if an item matched without moving the builder, which keeps the
      // loop finite.
      if (!empty_element_parsed_guard_(b, "pl_statement_list", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // DEBUG | LOG | INFO | NOTICE | WARNING | EXCEPTION
  static boolean raise_level(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_level")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The six severity keywords are tried in order and at most one is consumed. EXCEPTION is one
    // of them, so "RAISE EXCEPTION 'msg'" takes it as the level.
    r = consumeToken(b, PG_DEBUG);
    if (!r) r = consumeToken(b, PG_LOG);
    if (!r) r = consumeToken(b, PG_INFO);
    if (!r) r = consumeToken(b, PG_NOTICE);
    if (!r) r = consumeToken(b, PG_WARNING);
    if (!r) r = consumeToken(b, PG_EXCEPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier '=' value_expression
  static boolean raise_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An option is written as name '=' expression, as in "HINT = 'check input'". The option name
    // is a bare identifier.
    r = parseIdentifier(b, l + 1);
    // Only '=' separates an option from its value here. ':=' and TO are not accepted.
    r = r && consumeToken(b, PG_OP_EQ);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RAISE raise_level? (string (',' value_expression)* | identifier)? (USING raise_option (',' raise_option)*)?
  public static boolean raise_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement")) return false;
    // RAISE must be the next token. The rule fails immediately otherwise.
    if (!nextTokenIs(b, PG_RAISE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_RAISE);
    // Pin 1 commits at RAISE. Everything after it is optional, so a bare "RAISE" is a complete
    // PG_RAISE_STATEMENT.
    p = r; // pin = 1
    // The level comes first. For "RAISE NOTICE 'x = %', x USING HINT = 'h'", NOTICE is consumed
    // here, the format string and x in raise_statement_2, and the USING option in
    // raise_statement_3.
    r = r && report_error_(b, raise_statement_1(b, l + 1));
    r = p && report_error_(b, raise_statement_2(b, l + 1)) && r;
    // The optional USING clause is parsed last, after the message or condition name.
    r = p && raise_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, PG_RAISE_STATEMENT, r, p, null);
    return r || p;
  }

  // raise_level?
  private static boolean raise_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_1")) return false;
    raise_level(b, l + 1);
    return true;
  }

  // (string (',' value_expression)* | identifier)?
  private static boolean raise_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_2")) return false;
    raise_statement_2_0(b, l + 1);
    return true;
  }

  // (USING raise_option (',' raise_option)*)?
  private static boolean raise_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_3")) return false;
    raise_statement_3_0(b, l + 1);
    return true;
  }

  // string (',' value_expression)* | identifier
  private static boolean raise_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The string form is tried first and the identifier form only if no string starts here. "RAISE
    // division_by_zero" falls through to parseIdentifier.
    r = raise_statement_2_0_0(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING raise_option (',' raise_option)*
  private static boolean raise_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_3_0")) return false;
    // USING must lead the clause, and at least one option is required after it, or the clause
    // rolls back.
    if (!nextTokenIs(b, PG_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_USING);
    r = r && raise_option(b, l + 1);
    // Further options are comma-separated. A trailing comma is rolled back and left unconsumed.
    r = r && raise_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string (',' value_expression)*
  private static boolean raise_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The format string must come first in this alternative. The arguments that fill it then
    // follow, each after a comma.
    r = parseString(b, l + 1);
    r = r && raise_statement_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' raise_option)*
  private static boolean raise_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_3_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Each iteration needs a comma and a full option. A failure rolls back to before the comma
      // and ends the list.
      if (!raise_statement_3_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "raise_statement_3_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (',' value_expression)*
  private static boolean raise_statement_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_2_0_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      // The format arguments are arbitrary value expressions, read one per comma until a comma no
      // longer follows.
      if (!raise_statement_2_0_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "raise_statement_2_0_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' raise_option
  private static boolean raise_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_3_0_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && raise_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' value_expression
  private static boolean raise_statement_2_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_2_0_0_1_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RETURN (NEXT value_expression | QUERY PgDmlParsing.query_expression | value_expression)?
  public static boolean return_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement")) return false;
    // RETURN must be the next token. Pinned at RETURN, the value part is optional, so "RETURN;" is
    // complete.
    if (!nextTokenIs(b, PG_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_RETURN);
    p = r; // pin = 1
    // return_statement_1 always returns true. A malformed value therefore shows up as unconsumed
    // tokens for the caller rather than an error inside this node.
    r = r && return_statement_1(b, l + 1);
    exit_section_(b, l, m, PG_RETURN_STATEMENT, r, p, null);
    return r || p;
  }

  // (NEXT value_expression | QUERY PgDmlParsing.query_expression | value_expression)?
  private static boolean return_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1")) return false;
    return_statement_1_0(b, l + 1);
    return true;
  }

  // NEXT value_expression | QUERY PgDmlParsing.query_expression | value_expression
  private static boolean return_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The NEXT and QUERY forms are tried first, each guarded by its keyword. Only then is a plain
    // value expression tried, as in "RETURN x + 1".
    r = return_statement_1_0_0(b, l + 1);
    // "RETURN QUERY SELECT ..." consumes QUERY and then a full query expression from PgDmlParsing.
    if (!r) r = return_statement_1_0_1(b, l + 1);
    // The plain expression is the last alternative, so "RETURN NEXT v" is never read through this
    // branch.
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NEXT value_expression
  private static boolean return_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1_0_0")) return false;
    if (!nextTokenIs(b, PG_NEXT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NEXT);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUERY PgDmlParsing.query_expression
  private static boolean return_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1_0_1")) return false;
    if (!nextTokenIs(b, PG_QUERY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_QUERY);
    r = r && PgDmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ROLLBACK | ABORT) (WORK | TRANSACTION)? (TO SAVEPOINT? identifier)?
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // ROLLBACK and ABORT are interchangeable openers. Either one pins the rule.
    r = rollback_statement_0(b, l + 1);
    p = r; // pin = 1
    // WORK or TRANSACTION may follow, then an optional TO clause. "ROLLBACK TO SAVEPOINT sp" takes
    // no WORK, consumes TO, then SAVEPOINT, then "sp".
    r = r && report_error_(b, rollback_statement_1(b, l + 1));
    r = p && rollback_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_ROLLBACK_STATEMENT, r, p, null);
    return r || p;
  }

  // ROLLBACK | ABORT
  private static boolean rollback_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROLLBACK);
    if (!r) r = consumeToken(b, PG_ABORT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WORK | TRANSACTION)?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    rollback_statement_1_0(b, l + 1);
    return true;
  }

  // (TO SAVEPOINT? identifier)?
  private static boolean rollback_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2")) return false;
    rollback_statement_2_0(b, l + 1);
    return true;
  }

  // WORK | TRANSACTION
  private static boolean rollback_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WORK);
    if (!r) r = consumeToken(b, PG_TRANSACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO SAVEPOINT? identifier
  private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0")) return false;
    // TO must lead the savepoint clause. Without it the optional wrapper returns true with nothing
    // consumed.
    if (!nextTokenIs(b, PG_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    r = r && rollback_statement_2_0_1(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SAVEPOINT?
  private static boolean rollback_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0_1")) return false;
    // SAVEPOINT is optional after TO, so "ROLLBACK TO sp" is accepted as well.
    consumeToken(b, PG_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // SAVEPOINT identifier
  public static boolean savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "savepoint_statement")) return false;
    // SAVEPOINT must be the next token. The rule then pins and requires a name.
    if (!nextTokenIs(b, PG_SAVEPOINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_SAVEPOINT);
    p = r; // pin = 1
    r = r && parseIdentifier(b, l + 1);
    // The node is built as PG_CREATE_SAVEPOINT_STATEMENT, the element type that identifies a
    // SAVEPOINT statement in the tree.
    exit_section_(b, l, m, PG_CREATE_SAVEPOINT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET (SESSION | LOCAL)? (SCHEMA string | TIME ZONE (value_expression | LOCAL | DEFAULT) | SEARCH_PATH (TO | '=') <<parseSchemaPath true>> | identifier (TO | '=') (DEFAULT | value_expression (',' value_expression)*))
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    // SET must be the next token. Pinned after it, a missing or unknown setting form is reported
    // inside the PG_SET_STATEMENT node.
    if (!nextTokenIs(b, PG_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_SET);
    p = r; // pin = 1
    // SESSION or LOCAL may precede the setting. "SET LOCAL TIME ZONE DEFAULT" consumes LOCAL here
    // before the TIME ZONE branch.
    r = r && report_error_(b, set_statement_1(b, l + 1));
    r = p && set_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_SET_STATEMENT, r, p, null);
    return r || p;
  }

  // (SESSION | LOCAL)?
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    set_statement_1_0(b, l + 1);
    return true;
  }

  // SCHEMA string | TIME ZONE (value_expression | LOCAL | DEFAULT) | SEARCH_PATH (TO | '=') <<parseSchemaPath true>> | identifier (TO | '=') (DEFAULT | value_expression (',' value_expression)*)
  private static boolean set_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The keyword forms SCHEMA, TIME ZONE and SEARCH_PATH are tried before the general "identifier
    // TO value" form, which is last.
    r = set_statement_2_0(b, l + 1);
    if (!r) r = set_statement_2_1(b, l + 1);
    if (!r) r = set_statement_2_2(b, l + 1);
    // The general form accepts any identifier name with TO or '=' and either DEFAULT or a
    // comma-separated list of values.
    if (!r) r = set_statement_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SESSION | LOCAL
  private static boolean set_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SESSION);
    if (!r) r = consumeToken(b, PG_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // SCHEMA string
  private static boolean set_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_2_0")) return false;
    if (!nextTokenIs(b, PG_SCHEMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SCHEMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIME ZONE (value_expression | LOCAL | DEFAULT)
  private static boolean set_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_2_1")) return false;
    if (!nextTokenIs(b, PG_TIME)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TIME and ZONE must both match in sequence. If ZONE is missing, the section rolls back and
    // the other SET branches are tried.
    r = consumeTokens(b, 0, PG_TIME, PG_ZONE);
    r = r && set_statement_2_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEARCH_PATH (TO | '=') <<parseSchemaPath true>>
  private static boolean set_statement_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_2_2")) return false;
    if (!nextTokenIs(b, PG_SEARCH_PATH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SEARCH_PATH);
    r = r && set_statement_2_2_1(b, l + 1);
    // After SEARCH_PATH and TO or '=', the schema list is handed to parseSchemaPath with the flag
    // true.
    r = r && parseSchemaPath(b, l + 1, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier (TO | '=') (DEFAULT | value_expression (',' value_expression)*)
  private static boolean set_statement_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_2_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseIdentifier(b, l + 1);
    r = r && set_statement_2_3_1(b, l + 1);
    r = r && set_statement_2_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression | LOCAL | DEFAULT
  private static boolean set_statement_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_2_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The value expression is tried first, then the keywords LOCAL and DEFAULT. "SET TIME ZONE
    // 'UTC'" is taken by the expression branch.
    r = PgExpressionParsing.value_expression(b, l + 1);
    if (!r) r = consumeToken(b, PG_LOCAL);
    if (!r) r = consumeToken(b, PG_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO | '='
  private static boolean set_statement_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_2_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    // TO and '=' are equivalent separators for the search path, as in "SET search_path = a, b".
    if (!r) r = consumeToken(b, PG_OP_EQ);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO | '='
  private static boolean set_statement_2_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_2_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    if (!r) r = consumeToken(b, PG_OP_EQ);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | value_expression (',' value_expression)*
  private static boolean set_statement_2_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_2_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT is checked before the value list. "SET name TO DEFAULT" therefore consumes only the
    // keyword.
    r = consumeToken(b, PG_DEFAULT);
    if (!r) r = set_statement_2_3_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (',' value_expression)*
  private static boolean set_statement_2_3_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_2_3_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgExpressionParsing.value_expression(b, l + 1);
    // Values after the first are comma-separated. "SET name TO a, b" reads a and then ", b" in the
    // loop.
    r = r && set_statement_2_3_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)*
  private static boolean set_statement_2_3_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_2_3_2_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Each iteration takes a comma and an expression. A trailing comma fails and is rolled back,
      // ending the loop.
      if (!set_statement_2_3_2_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_statement_2_3_2_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean set_statement_2_3_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_2_3_2_1_1_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SHOW (ALL | identifier)
  public static boolean show_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement")) return false;
    // SHOW must be the next token, and after the pin either ALL or a setting name is required.
    if (!nextTokenIs(b, PG_SHOW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_SHOW);
    p = r; // pin = 1
    r = r && show_statement_1(b, l + 1);
    exit_section_(b, l, m, PG_SHOW_STATEMENT, r, p, null);
    return r || p;
  }

  // ALL | identifier
  private static boolean show_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried before the identifier, so "SHOW ALL" yields the ALL keyword and not a setting
    // name.
    r = consumeToken(b, PG_ALL);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // begin_statement | start_transaction_statement | commit_statement | rollback_statement | savepoint_statement | set_statement | show_statement | truncate_statement | do_statement
  static boolean sql_other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_other_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The SQL statements are tried in this order. Each one guards its own keyword, except
    // commit_statement and rollback_statement, which accept two keywords each and check them
    // inside their own sections.
    r = begin_statement(b, l + 1);
    if (!r) r = start_transaction_statement(b, l + 1);
    // commit_statement accepts END. That is why pl_or_sql_statement_1 checks !END before it
    // reaches this rule.
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = savepoint_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = truncate_statement(b, l + 1);
    // If none matches, r is false and this unnamed section rolls back without leaving a node.
    if (!r) r = do_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // START TRANSACTION transaction_mode*
  public static boolean start_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement")) return false;
    // START must be the next token. A lone START without TRANSACTION is still pinned and reported,
    // because consumeTokens is given pin index 1.
    if (!nextTokenIs(b, PG_START)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // With pin index 1, START alone is enough to commit, and the missing TRANSACTION is reported
    // rather than rolled back.
    r = consumeTokens(b, 1, PG_START, PG_TRANSACTION);
    p = r; // pin = 1
    // Transaction modes follow in any number. "START TRANSACTION READ ONLY" consumes one mode.
    r = p && start_transaction_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_START_TRANSACTION_STATEMENT, r, p, null);
    return r || p;
  }

  // transaction_mode*
  private static boolean start_transaction_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!transaction_mode(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "start_transaction_statement_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ISOLATION LEVEL (SERIALIZABLE | REPEATABLE READ | READ (COMMITTED | UNCOMMITTED)) | READ (WRITE | ONLY) | NOT? DEFERRABLE
  static boolean transaction_mode(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The three mode forms are tried in order: ISOLATION LEVEL first, then READ with WRITE or
    // ONLY, then NOT and DEFERRABLE.
    r = transaction_mode_0(b, l + 1);
    if (!r) r = transaction_mode_1(b, l + 1);
    if (!r) r = transaction_mode_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ISOLATION LEVEL (SERIALIZABLE | REPEATABLE READ | READ (COMMITTED | UNCOMMITTED))
  private static boolean transaction_mode_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0")) return false;
    if (!nextTokenIs(b, PG_ISOLATION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_ISOLATION, PG_LEVEL);
    // After ISOLATION LEVEL, one of the three level spellings is required. If it is missing, the
    // whole mode rolls back and the list ends.
    r = r && transaction_mode_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ (WRITE | ONLY)
  private static boolean transaction_mode_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_1")) return false;
    // This READ is the access mode. "READ COMMITTED" is reached only through ISOLATION LEVEL in
    // transaction_mode_0_2_2, so the two uses of READ do not compete.
    if (!nextTokenIs(b, PG_READ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_READ);
    r = r && transaction_mode_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? DEFERRABLE
  private static boolean transaction_mode_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // There is no nextTokenIs check because the mode can start with NOT or DEFERRABLE. NOT is
    // optional, and DEFERRABLE is required either way.
    r = transaction_mode_2_0(b, l + 1);
    r = r && consumeToken(b, PG_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SERIALIZABLE | REPEATABLE READ | READ (COMMITTED | UNCOMMITTED)
  private static boolean transaction_mode_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SERIALIZABLE is a single keyword. The two-word levels follow in order, REPEATABLE READ and
    // then READ COMMITTED or READ UNCOMMITTED.
    r = consumeToken(b, PG_SERIALIZABLE);
    if (!r) r = transaction_mode_0_2_1(b, l + 1);
    if (!r) r = transaction_mode_0_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WRITE | ONLY
  private static boolean transaction_mode_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WRITE);
    if (!r) r = consumeToken(b, PG_ONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean transaction_mode_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_2_0")) return false;
    consumeToken(b, PG_NOT);
    return true;
  }

  // REPEATABLE READ
  private static boolean transaction_mode_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0_2_1")) return false;
    if (!nextTokenIs(b, PG_REPEATABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both REPEATABLE and READ must match in sequence. With pin index 0, a missing READ rolls the
    // alternative back.
    r = consumeTokens(b, 0, PG_REPEATABLE, PG_READ);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ (COMMITTED | UNCOMMITTED)
  private static boolean transaction_mode_0_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0_2_2")) return false;
    if (!nextTokenIs(b, PG_READ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_READ);
    r = r && transaction_mode_0_2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMITTED | UNCOMMITTED
  private static boolean transaction_mode_0_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0_2_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMITTED);
    // COMMITTED and UNCOMMITTED are the two endings accepted after READ in an isolation level.
    if (!r) r = consumeToken(b, PG_UNCOMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TRUNCATE TABLE? ONLY? table_ref (',' table_ref)* ((RESTART | CONTINUE) IDENTITY)? (CASCADE | RESTRICT)?
  public static boolean truncate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement")) return false;
    // TRUNCATE must be the next token. Pinned after it, a missing table reference is reported
    // inside the PG_TRUNCATE_STATEMENT node.
    if (!nextTokenIs(b, PG_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_TRUNCATE);
    p = r; // pin = 1
    // TABLE and ONLY are each optional, in that order. "TRUNCATE TABLE ONLY t1, t2 RESTART
    // IDENTITY CASCADE" consumes both before the first table.
    r = r && report_error_(b, truncate_statement_1(b, l + 1));
    r = p && report_error_(b, truncate_statement_2(b, l + 1)) && r;
    // Each table, including those after commas, becomes a SQL_TABLE_REFERENCE node, so the names
    // resolve to existing tables.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, truncate_statement_4(b, l + 1)) && r;
    // RESTART or CONTINUE must be followed by IDENTITY, or that clause rolls back. CONTINUE here
    // is the same token that starts continue_statement.
    r = p && report_error_(b, truncate_statement_5(b, l + 1)) && r;
    // CASCADE or RESTRICT may close the statement, and at most one of them is consumed.
    r = p && truncate_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, PG_TRUNCATE_STATEMENT, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean truncate_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_1")) return false;
    consumeToken(b, PG_TABLE);
    return true;
  }

  // ONLY?
  private static boolean truncate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_2")) return false;
    consumeToken(b, PG_ONLY);
    return true;
  }

  // (',' table_ref)*
  private static boolean truncate_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      // Each extra table needs a comma and a reference. A trailing comma is rolled back, and the
      // loop ends.
      if (!truncate_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "truncate_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ((RESTART | CONTINUE) IDENTITY)?
  private static boolean truncate_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_5")) return false;
    truncate_statement_5_0(b, l + 1);
    return true;
  }

  // (CASCADE | RESTRICT)?
  private static boolean truncate_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_6")) return false;
    truncate_statement_6_0(b, l + 1);
    return true;
  }

  // ',' table_ref
  private static boolean truncate_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_4_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (RESTART | CONTINUE) IDENTITY
  private static boolean truncate_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_statement_5_0_0(b, l + 1);
    // IDENTITY is required after RESTART or CONTINUE. A lone RESTART rolls back and is left for
    // the caller.
    r = r && consumeToken(b, PG_IDENTITY);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | RESTRICT
  private static boolean truncate_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CASCADE);
    if (!r) r = consumeToken(b, PG_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESTART | CONTINUE
  private static boolean truncate_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_RESTART);
    if (!r) r = consumeToken(b, PG_CONTINUE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !BEGIN variable_definition CONSTANT? PgDdlParsing.type_element (NOT NULL)? ((':=' | '=' | DEFAULT) value_expression)? ';'
  static boolean variable_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The !BEGIN lookahead runs first, so at BEGIN this rule fails without consuming and the
    // DECLARE loop ends there.
    r = variable_declaration_0(b, l + 1);
    r = r && variable_definition(b, l + 1);
    // Pin 2 commits after the variable name. "total integer NOT NULL := 0;" takes the name "total"
    // and then reads the type, the constraint and the default.
    p = r; // pin = 2
    // CONSTANT is optional and comes directly after the name, before the type.
    r = r && report_error_(b, variable_declaration_2(b, l + 1));
    // The type comes from PgDdlParsing.type_element. A missing type is reported while the later
    // optional parts are still tried.
    r = p && report_error_(b, PgDdlParsing.type_element(b, l + 1)) && r;
    r = p && report_error_(b, variable_declaration_4(b, l + 1)) && r;
    r = p && report_error_(b, variable_declaration_5(b, l + 1)) && r;
    // Each declaration ends with its own ';'. A missing one is reported inside the declaration.
    r = p && consumeToken(b, PG_SEMICOLON) && r;
    // declaration_recover_parser_ is passed as the recovery rule. After an error, tokens are
    // skipped up to the next BEGIN or ';' so the following declaration or the block's BEGIN can
    // still be parsed.
    exit_section_(b, l, m, null, r, p, declaration_recover_parser_);
    return r || p;
  }

  // !BEGIN
  private static boolean variable_declaration_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // The _NOT_ section rolls back any BEGIN it consumes, so the lookahead never moves the
    // builder.
    r = !consumeToken(b, PG_BEGIN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // CONSTANT?
  private static boolean variable_declaration_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration_2")) return false;
    consumeToken(b, PG_CONSTANT);
    return true;
  }

  // (NOT NULL)?
  private static boolean variable_declaration_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration_4")) return false;
    variable_declaration_4_0(b, l + 1);
    return true;
  }

  // ((':=' | '=' | DEFAULT) value_expression)?
  private static boolean variable_declaration_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration_5")) return false;
    variable_declaration_5_0(b, l + 1);
    return true;
  }

  // NOT NULL
  private static boolean variable_declaration_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration_4_0")) return false;
    if (!nextTokenIs(b, PG_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT and NULL must both match. If NULL is missing, the clause rolls back and the optional
    // wrapper ignores it.
    r = consumeTokens(b, 0, PG_NOT, PG_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (':=' | '=' | DEFAULT) value_expression
  private static boolean variable_declaration_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = variable_declaration_5_0_0(b, l + 1);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ':=' | '=' | DEFAULT
  private static boolean variable_declaration_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The default can be introduced by ':=', '=' or DEFAULT, tried in that order, and is then
    // followed by a required value expression.
    r = consumeToken(b, PG_OP_ASSIGN);
    if (!r) r = consumeToken(b, PG_OP_EQ);
    if (!r) r = consumeToken(b, PG_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The identifier is wrapped in a PG_VARIABLE_DEFINITION node. Both DECLARE entries and the FOR
    // loop variable are built this way.
    r = parseIdentifier(b, l + 1);
    exit_section_(b, m, PG_VARIABLE_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // label_definition? WHILE value_expression LOOP pl_statement_list END LOOP identifier?
  public static boolean while_loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_loop_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The WHILE loop follows the same label-then-keyword pattern as the FOR and plain loops, and
    // pins at WHILE.
    r = while_loop_statement_0(b, l + 1);
    r = r && consumeToken(b, PG_WHILE);
    // Pin 2 commits once WHILE is consumed. Before that, a failure rolls back any label for the
    // next alternative.
    p = r; // pin = 2
    // The loop condition is any value expression. A missing condition is reported and LOOP is
    // still looked for.
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_LOOP)) && r;
    r = p && report_error_(b, pl_statement_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_END)) && r;
    r = p && report_error_(b, consumeToken(b, PG_LOOP)) && r;
    // The optional trailing label after END LOOP is parsed as a bare identifier, the same as in
    // the other loops.
    r = p && while_loop_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, PG_WHILE_LOOP_STATEMENT, r, p, null);
    return r || p;
  }

  // label_definition?
  private static boolean while_loop_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_loop_statement_0")) return false;
    label_definition(b, l + 1);
    return true;
  }

  // identifier?
  private static boolean while_loop_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_loop_statement_7")) return false;
    parseIdentifier(b, l + 1);
    return true;
  }

  // Wraps declaration_recover as a Parser object so variable_declaration can pass it to
  // exit_section_ as its recovery rule. The wrapper adds one to the depth.
  static final Parser declaration_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return declaration_recover(b, l + 1);
    }
  };
  // Wraps pl_or_sql_statement as a Parser so other_statement can hand it to
  // PgGeneratedParser.if_pl as the first alternative.
  static final Parser pl_or_sql_statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pl_or_sql_statement(b, l + 1);
    }
  };
  // Wraps sql_other_statement as a Parser so other_statement can hand it to
  // PgGeneratedParser.if_pl as the second alternative.
  static final Parser sql_other_statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return sql_other_statement(b, l + 1);
    }
  };
}
