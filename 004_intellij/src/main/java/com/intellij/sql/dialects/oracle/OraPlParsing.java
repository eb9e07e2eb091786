/*
 * Parses PL/SQL source into a tree of marked nodes: anonymous blocks, the statements inside them,
 * exception handlers and the items of a declare section, reading tokens from a shared PsiBuilder.
 * Each static rule method opens a marker, tries its parts in a fixed order and then closes the
 * marker, either as a typed node, as a bare group, or by rolling it back so the tokens are given
 * back to the caller. Control runs from general_pl_statement or block_statement into block_body
 * and pl_statement_list, then through statement_item into OraGeneratedParser.statement, while
 * declarations go through declare_section_item into declare_item or the OraDdlParsing subprogram
 * rules. The builder position and the depth counter l are the only state they share: every call
 * passes l + 1, so recursion_guard_ can stop a rule that nests too deep. Two static Parser fields
 * wrap statement_item_recover and declare_recover, so that a broken statement or declaration skips
 * ahead to a stop token instead of ending the list.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraDmlParsing.query_expression;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * PL/SQL: anonymous blocks, the statements of a block (IF, CASE, the loops, EXIT, RETURN, RAISE,
 * cursor and dynamic SQL statements, assignments and procedure calls), exception handlers and the
 * declarations of a declare section or a package.
 */
public class OraPlParsing {

  /* ********************************************************** */
  // block_statement | if_statement | case_statement | loop_statement | exit_statement | continue_statement |
  //   return_statement | raise_statement | null_statement | goto_statement | open_statement | fetch_statement |
  //   close_statement | execute_immediate_statement | forall_statement | pipe_statement | call_statement |
  //   assignment_statement | procedure_call_statement
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    // Every rule starts with this depth check. When nesting gets too deep it makes the rule fail
    // instead of recursing further, which is why each nested call below passes l + 1 rather than
    // l.
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    // The _COLLAPSE_ modifier lets exit_section_ drop the ORA_GENERAL_PL_STATEMENT wrapper when it
    // would only repeat the single child node under it, so most statements appear as their own
    // typed node.
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    // Alternatives are tried in this order and the first one that succeeds wins. Most of the
    // earlier ones first check for their own leading keyword (IF, CASE, EXIT, OPEN and so on), so
    // a failed try costs one token comparison.
    r = block_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    if (!r) r = exit_statement(b, l + 1);
    if (!r) r = continue_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = raise_statement(b, l + 1);
    if (!r) r = null_statement(b, l + 1);
    if (!r) r = goto_statement(b, l + 1);
    if (!r) r = open_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = close_statement(b, l + 1);
    if (!r) r = execute_immediate_statement(b, l + 1);
    if (!r) r = forall_statement(b, l + 1);
    if (!r) r = pipe_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    // Assignment must come before procedure_call_statement because both begin with root_expr at
    // level 0. For "x := 1" the assignment succeeds. For "p(1)" the assignment reads p(1), finds
    // no ':=' and rolls back unpinned, so procedure_call_statement parses the same tokens again.
    if (!r) r = assignment_statement(b, l + 1);
    if (!r) r = procedure_call_statement(b, l + 1);
    // The pin argument is false, so a failed attempt rolls the marker back and the caller sees no
    // tokens consumed.
    exit_section_(b, l, m, ORA_GENERAL_PL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // block_statement | call_statement | procedure_call_statement
  public static boolean statement_inside_jdbc_call(PsiBuilder b, int l) {
    // Accepts only three forms (a block, a CALL statement or a bare call expression), a narrower
    // set than general_pl_statement. If none matches, the untyped section m is rolled back.
    if (!recursion_guard_(b, l, "statement_inside_jdbc_call")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = block_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = procedure_call_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // label_definition* (DECLARE declare_section? block_body | block_body)
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // label_definition* always returns true, so the result depends on block_statement_1. For
    // "<<outer>> BEGIN NULL; END" the label is read first and then the block. If no DECLARE or
    // BEGIN follows, marker m is rolled back and any labels already consumed are given back.
    r = block_statement_0(b, l + 1);
    r = r && block_statement_1(b, l + 1);
    exit_section_(b, m, ORA_BLOCK_STATEMENT, r);
    return r;
  }

  // label_definition*
  private static boolean block_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_0")) return false;
    // empty_element_parsed_guard_ ends the loop when an iteration consumed no tokens, so an
    // element that matches zero width cannot make the loop spin forever. The same guard appears in
    // every repeating loop in this class.
    while (true) {
      int c = current_position_(b);
      if (!label_definition(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "block_statement_0", c)) break;
    }
    return true;
  }

  // DECLARE declare_section? block_body | block_body
  private static boolean block_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = block_statement_1_0(b, l + 1);
    // The DECLARE form is tried first. For plain "BEGIN ... END", block_statement_1_0 fails at the
    // nextTokenIs check without consuming anything, and block_body takes over.
    if (!r) r = block_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DECLARE declare_section? block_body
  private static boolean block_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1_0")) return false;
    // Checks the token without consuming it, so the rule returns quickly when there is no DECLARE.
    if (!nextTokenIs(b, ORA_DECLARE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DECLARE);
    r = r && block_statement_1_0_1(b, l + 1);
    r = r && block_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // declare_section?
  private static boolean block_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1_0_1")) return false;
    // The result is ignored because the declare section is optional. "DECLARE BEGIN NULL; END"
    // therefore parses, with block_body starting right after DECLARE.
    declare_section(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // BEGIN pl_statement_list exception_clause? END identifier?
  static boolean block_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_body")) return false;
    // The quick test for BEGIN means that a block with neither BEGIN nor DECLARE fails here
    // without opening a marker.
    if (!nextTokenIs(b, ORA_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_BEGIN);
    // Once BEGIN is consumed, p stays true. Each later step is still attempted when an earlier one
    // failed, because "p && step && r" evaluates the step before r, and report_error_ records an
    // error for each failed part. For "BEGIN NULL;" with no END, the END step reports an error but
    // the block still counts as parsed.
    p = r; // pin = 1
    r = r && report_error_(b, pl_statement_list(b, l + 1));
    r = p && report_error_(b, block_body_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    // The trailing name after END (for example "END proc_a") is only parsed as an identifier here.
    // Nothing checks it against a label or a subprogram name.
    r = p && block_body_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returning r || p means that after BEGIN the caller always sees success, so it will not
    // backtrack and try another alternative over the same tokens.
    return r || p;
  }

  // exception_clause?
  private static boolean block_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_body_2")) return false;
    // The return value is discarded, so a block without an EXCEPTION section is accepted. When the
    // EXCEPTION keyword is present, exception_clause is pinned and handles errors itself.
    exception_clause(b, l + 1);
    return true;
  }

  // identifier?
  private static boolean block_body_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_body_4")) return false;
    identifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // declare_section_item+
  static boolean declare_section(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_section")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first item is required, which makes the section fail (and its marker roll back) when
    // there is nothing to declare. The loop then reads further items until one fails or makes no
    // progress.
    r = declare_section_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!declare_section_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "declare_section", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(BEGIN | END) more_tokens declare_section_body ';'
  static boolean declare_section_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_section_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The negative lookahead rejects BEGIN and END so that the item loop stops where the block
    // body or the enclosing unit begins. For example, in "DECLARE v NUMBER; BEGIN" the second item
    // attempt fails at BEGIN.
    r = declare_section_item_0(b, l + 1);
    // more_tokens is an AND lookahead: it checks that the token advancer can move on and then
    // rolls back, so at end of input the item fails instead of pinning on nothing.
    r = r && more_tokens(b, l + 1);
    // Pin 2 commits the item once both lookaheads have passed. After that, a bad body or a missing
    // ';' is reported as an error while the item still returns true, so the loop in
    // declare_section goes on to the next declaration.
    p = r; // pin = 2
    r = r && report_error_(b, declare_section_body(b, l + 1));
    // A missing ';' reports nothing extra because consumeToken is not wrapped in report_error_
    // here. r becomes false, but the pinned result is still returned to the loop.
    r = p && consumeToken(b, ORA_SEMICOLON) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // !(BEGIN | END)
  private static boolean declare_section_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_section_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // The _NOT_ section always rolls back what its inner rule consumed, so this predicate only
    // tests the next token and never moves the builder.
    r = !declare_section_item_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // BEGIN | END
  private static boolean declare_section_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_section_item_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BEGIN);
    if (!r) r = consumeToken(b, ORA_END);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OraDdlParsing.function_definition | OraDdlParsing.procedure_definition | OraDdlParsing.function_declaration |
  //   OraDdlParsing.procedure_declaration | declare_item
  static boolean declare_section_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_section_body")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Subprogram definitions are tried before the bare declarations, and both are tried before
    // declare_item. The first match wins, so a FUNCTION or PROCEDURE header never reaches
    // declare_item.
    r = OraDdlParsing.function_definition(b, l + 1);
    if (!r) r = OraDdlParsing.procedure_definition(b, l + 1);
    if (!r) r = OraDdlParsing.function_declaration(b, l + 1);
    if (!r) r = OraDdlParsing.procedure_declaration(b, l + 1);
    if (!r) r = declare_item(b, l + 1);
    // declare_recover_parser_ is passed as the recovery predicate. If the body leaves tokens
    // behind, exit_section_ skips them as long as declare_recover holds, which means up to the
    // next ';', BEGIN, END, PROCEDURE or FUNCTION.
    exit_section_(b, l, m, null, r, false, declare_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !(';' | BEGIN | END | PROCEDURE | FUNCTION)
  static boolean declare_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // True while the next token is not a stop token. Recovery keeps skipping while this holds and
    // stops as soon as it turns false.
    r = !declare_recover_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // ';' | BEGIN | END | PROCEDURE | FUNCTION
  private static boolean declare_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ';' ends the broken item so that declare_section_item can consume it. BEGIN and END end the
    // whole section. PROCEDURE and FUNCTION are included so that skipping halts before the next
    // subprogram rather than swallowing it.
    r = consumeToken(b, ORA_SEMICOLON);
    if (!r) r = consumeToken(b, ORA_BEGIN);
    if (!r) r = consumeToken(b, ORA_END);
    if (!r) r = consumeToken(b, ORA_PROCEDURE);
    if (!r) r = consumeToken(b, ORA_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &<<TOKEN_ADVANCER.parse>>
  static boolean more_tokens(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "more_tokens")) return false;
    boolean r;
    // The _AND_ modifier makes this a positive lookahead. The section reports only whether
    // TOKEN_ADVANCER.parse succeeded, and the tokens it advanced over are rolled back afterwards.
    Marker m = enter_section_(b, l, _AND_, null);
    r = TOKEN_ADVANCER.parse(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // statement_item*
  static boolean pl_statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_list")) return false;
    // Zero items are allowed, so "BEGIN END" gives an empty statement list. The loop stops at the
    // first statement_item that fails, or that succeeds without consuming tokens.
    while (true) {
      int c = current_position_(b);
      if (!statement_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "pl_statement_list", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // !(END | EXCEPTION | ELSE | ELSIF | WHEN) more_tokens statement_item_body ';'
  static boolean statement_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The stop-word predicate, the lookahead and then the body run in that order. Pin 2 means that
    // once the first two pass, any further failure is reported instead of rolled back.
    r = statement_item_0(b, l + 1);
    r = r && more_tokens(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, statement_item_body(b, l + 1));
    // The statement must end with ';'. If it is missing, r is false but p keeps the item
    // successful, so the loop in pl_statement_list tries the next statement.
    r = p && consumeToken(b, ORA_SEMICOLON) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // !(END | EXCEPTION | ELSE | ELSIF | WHEN)
  private static boolean statement_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // Negates the stop-word check without consuming anything. END, EXCEPTION, ELSE, ELSIF and WHEN
    // each close the statement list of a block, an IF, a CASE branch or an exception handler.
    r = !statement_item_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // END | EXCEPTION | ELSE | ELSIF | WHEN
  private static boolean statement_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_item_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_END);
    if (!r) r = consumeToken(b, ORA_EXCEPTION);
    if (!r) r = consumeToken(b, ORA_ELSE);
    if (!r) r = consumeToken(b, ORA_ELSIF);
    // WHEN belongs here because exception handlers and CASE branches each start with WHEN. A
    // handler's statement list must stop before the next "WHEN ... THEN".
    if (!r) r = consumeToken(b, ORA_WHEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // label_definition* OraGeneratedParser.statement
  static boolean statement_item_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_item_body")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Labels come before the statement itself, so "<<again>> NULL;" gives a label node followed by
    // the statement node inside the same item.
    r = statement_item_body_0(b, l + 1);
    r = r && OraGeneratedParser.statement(b, l + 1);
    // statement_item_recover_parser_ makes exit_section_ skip leftover tokens up to ';' or a list
    // stop word. This keeps ';' in place for statement_item to consume after a bad statement.
    exit_section_(b, l, m, null, r, false, statement_item_recover_parser_);
    return r;
  }

  // label_definition*
  private static boolean statement_item_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_item_body_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!label_definition(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "statement_item_body_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // !(';' | END | EXCEPTION | ELSE | ELSIF | WHEN)
  static boolean statement_item_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_item_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // True while the next token is not one of the stop tokens. Once it turns false, skipping ends
    // and the caller sees the stop token.
    r = !statement_item_recover_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // ';' | END | EXCEPTION | ELSE | ELSIF | WHEN
  private static boolean statement_item_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_item_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SEMICOLON);
    if (!r) r = consumeToken(b, ORA_END);
    if (!r) r = consumeToken(b, ORA_EXCEPTION);
    if (!r) r = consumeToken(b, ORA_ELSE);
    if (!r) r = consumeToken(b, ORA_ELSIF);
    if (!r) r = consumeToken(b, ORA_WHEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '<<' identifier '>>'
  static boolean label_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_definition")) return false;
    // Starts only on a '<<' token. Without it the rule fails at once, which keeps label loops
    // cheap.
    if (!nextTokenIs(b, ORA_LEFT_LABEL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_LABEL);
    // Pin 1: after '<<' the label is committed. For "<< >>", identifier fails and reports an
    // error, and a missing '>>' still leaves the node as ORA_LABEL_DEFINITION.
    p = r; // pin = 1
    r = r && report_error_(b, identifier(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_LABEL) && r;
    exit_section_(b, l, m, ORA_LABEL_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // EXCEPTION exception_handler+
  static boolean exception_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_clause")) return false;
    if (!nextTokenIs(b, ORA_EXCEPTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // After EXCEPTION the clause is pinned. For "EXCEPTION END" no handler matches, r becomes
    // false, but r || p still reports success, so block_body goes on to read END.
    r = consumeToken(b, ORA_EXCEPTION);
    p = r; // pin = 1
    r = r && exception_clause_1(b, l + 1);
    exit_section_(b, l, m, ORA_EXCEPTION_CLAUSE, r, p, null);
    return r || p;
  }

  // exception_handler+
  private static boolean exception_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one handler is required. Later handlers follow directly, because each handler's
    // statement list stops at the next WHEN.
    r = exception_handler(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!exception_handler(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "exception_clause_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WHEN exception_name (OR exception_name)* THEN pl_statement_list
  static boolean exception_handler(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_handler")) return false;
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // After WHEN, the names, THEN and the statements are parsed in turn, with errors reported
    // rather than rolled back. For "WHEN no_data OR too_many THEN NULL;" the loop in
    // exception_handler_2 reads the OR part.
    r = consumeToken(b, ORA_WHEN);
    p = r; // pin = 1
    r = r && report_error_(b, exception_name(b, l + 1));
    r = p && report_error_(b, exception_handler_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_THEN)) && r;
    // The handler body is a full statement list, so nested blocks and IF statements are allowed
    // inside a handler.
    r = p && pl_statement_list(b, l + 1) && r;
    exit_section_(b, l, m, ORA_EXCEPTION_HANDLER, r, p, null);
    return r || p;
  }

  // (OR exception_name)*
  private static boolean exception_handler_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_handler_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!exception_handler_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "exception_handler_2", c)) break;
    }
    return true;
  }

  // OR exception_name
  private static boolean exception_handler_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_handler_2_0")) return false;
    // Each OR pair is parsed as a unit. If OR is not followed by a name, the pair rolls back and
    // the loop stops before the OR.
    if (!nextTokenIs(b, ORA_OR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OR);
    r = r && exception_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OTHERS | <<parseReference ORA_EXCEPTION_REFERENCE>>
  static boolean exception_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OTHERS is checked as a keyword first. Only if it is absent is the token read as an
    // ORA_EXCEPTION_REFERENCE through parseReference.
    r = consumeToken(b, ORA_OTHERS);
    if (!r) r = parseReference(b, l + 1, ORA_EXCEPTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IF value_expression THEN pl_statement_list elsif_clause* else_clause? END IF
  static boolean if_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, ORA_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // After IF the statement is pinned, so for "IF x THEN NULL; END" the missing closing IF is
    // reported while the node is still built as ORA_IF_STATEMENT.
    r = consumeToken(b, ORA_IF);
    p = r; // pin = 1
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_THEN)) && r;
    r = p && report_error_(b, pl_statement_list(b, l + 1)) && r;
    // ELSIF branches come before the optional ELSE. For "IF a THEN ... ELSIF b THEN ... ELSE ...
    // END IF", the loop in if_statement_4 reads one ELSIF clause and if_statement_5 reads the
    // ELSE.
    r = p && report_error_(b, if_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    // The closing IF is the last step and is not passed through report_error_, so r just becomes
    // false while p keeps the result true.
    r = p && consumeToken(b, ORA_IF) && r;
    exit_section_(b, l, m, ORA_IF_STATEMENT, r, p, null);
    return r || p;
  }

  // elsif_clause*
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      // Each branch is an elsif_clause. The loop stops at the first token that is neither ELSIF
      // nor ELSEIF, or when an iteration makes no progress.
      if (!elsif_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "if_statement_4", c)) break;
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
  // (ELSIF | ELSEIF) value_expression THEN pl_statement_list
  static boolean elsif_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "elsif_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Both the ELSIF and the ELSEIF spellings start a branch, and pin 1 commits the branch once
    // either keyword is read. The node type is ORA_THEN_CLAUSE.
    r = elsif_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_THEN)) && r;
    r = p && pl_statement_list(b, l + 1) && r;
    exit_section_(b, l, m, ORA_THEN_CLAUSE, r, p, null);
    return r || p;
  }

  // ELSIF | ELSEIF
  private static boolean elsif_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "elsif_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ELSIF);
    if (!r) r = consumeToken(b, ORA_ELSEIF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ELSE pl_statement_list
  static boolean else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "else_clause")) return false;
    // The same else_clause serves IF and CASE statements. Its body is an ordinary statement list
    // that stops at END.
    if (!nextTokenIs(b, ORA_ELSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_ELSE);
    p = r; // pin = 1
    // Pinned after ELSE. An empty body such as "ELSE END IF" is accepted because pl_statement_list
    // allows zero items.
    r = r && pl_statement_list(b, l + 1);
    exit_section_(b, l, m, ORA_ELSE_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CASE (!WHEN value_expression)? case_when_clause+ else_clause? END CASE identifier?
  static boolean case_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement")) return false;
    if (!nextTokenIs(b, ORA_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // After CASE the statement is pinned. An optional selector, at least one WHEN branch, an
    // optional ELSE, END CASE and an optional label follow in that order.
    r = consumeToken(b, ORA_CASE);
    p = r; // pin = 1
    // The selector step lets one rule handle both forms. In "CASE grade WHEN 'A' THEN ..." the
    // selector is grade. In "CASE WHEN x > 0 THEN ..." the !WHEN guard fails, the selector is
    // skipped and the WHEN branches start at once.
    r = r && report_error_(b, case_statement_1(b, l + 1));
    r = p && report_error_(b, case_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, case_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_CASE)) && r;
    r = p && case_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CASE_STATEMENT, r, p, null);
    return r || p;
  }

  // (!WHEN value_expression)?
  private static boolean case_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1")) return false;
    case_statement_1_0(b, l + 1);
    return true;
  }

  // !WHEN value_expression
  private static boolean case_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_statement_1_0_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean case_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // consumeToken is only a probe here. The _NOT_ section rolls it back, so WHEN is left for
    // case_when_clause.
    r = !consumeToken(b, ORA_WHEN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // case_when_clause+
  private static boolean case_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one branch is needed. If none is found, r is false and case_statement reports the
    // error because its step is wrapped in report_error_.
    r = case_when_clause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!case_when_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_statement_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // else_clause?
  private static boolean case_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_3")) return false;
    else_clause(b, l + 1);
    return true;
  }

  // identifier?
  private static boolean case_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_6")) return false;
    identifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // when_clause THEN pl_statement_list
  static boolean case_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_when_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The branch is pinned on when_clause. Since when_clause itself returns true as soon as WHEN
    // is consumed, a branch begins with any WHEN token.
    r = when_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_THEN));
    // Each branch body is a statement list that stops before the next WHEN, ELSE or END.
    r = p && pl_statement_list(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CASE_WHEN_THEN_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WHEN value_expression
  static boolean when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "when_clause")) return false;
    // Checks for WHEN before opening a marker. After WHEN is consumed, the pin keeps the
    // ORA_WHEN_CLAUSE node even if value_expression fails.
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_WHEN);
    p = r; // pin = 1
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, ORA_WHEN_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (WHILE value_expression | FOR loop_index IN loop_range)? LOOP pl_statement_list END LOOP identifier?
  static boolean loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // There is no leading-keyword check because the WHILE/FOR prefix is optional. "LOOP", "WHILE x
    // < 10 LOOP" and "FOR i IN 1..10 LOOP" all reach the LOOP token.
    r = loop_statement_0(b, l + 1);
    r = r && consumeToken(b, ORA_LOOP);
    // Pin 2 needs the LOOP keyword. If a prefix was read but LOOP does not follow, the whole rule
    // rolls back unpinned and the tokens are left for the next alternative in
    // general_pl_statement.
    p = r; // pin = 2
    r = r && report_error_(b, pl_statement_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LOOP)) && r;
    r = p && loop_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, ORA_LOOP_STATEMENT, r, p, null);
    return r || p;
  }

  // (WHILE value_expression | FOR loop_index IN loop_range)?
  private static boolean loop_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_0")) return false;
    // The result is discarded. If WHILE or FOR is present but its tail fails, the inner section
    // rolls back to the keyword, and loop_statement then looks for LOOP at that same position.
    loop_statement_0_0(b, l + 1);
    return true;
  }

  // WHILE value_expression | FOR loop_index IN loop_range
  private static boolean loop_statement_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = loop_statement_0_0_0(b, l + 1);
    if (!r) r = loop_statement_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WHILE value_expression
  private static boolean loop_statement_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_0_0_0")) return false;
    if (!nextTokenIs(b, ORA_WHILE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WHILE);
    // After WHILE the condition is any value_expression. A missing condition makes this prefix
    // fail and roll back as a whole.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR loop_index IN loop_range
  private static boolean loop_statement_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_0_0_1")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    // The loop index is parsed through loop_index, so the name becomes a variable definition node
    // rather than a reference.
    r = r && loop_index(b, l + 1);
    r = r && consumeToken(b, ORA_IN);
    r = r && loop_range(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier?
  private static boolean loop_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_5")) return false;
    identifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier
  static boolean loop_index(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_index")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identifier(b, l + 1);
    // Marks the name as ORA_VARIABLE_DEFINITION. forall_statement uses the same rule for its
    // index.
    exit_section_(b, m, ORA_VARIABLE_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // REVERSE? value_expression '..' value_expression | '(' query_expression ')' | <<parseReference
  //   SQL_CURSOR_REFERENCE>> call_arguments?
  static boolean loop_range(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_range")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order decides the form. For "1..n", loop_range_0 matches. For "(SELECT ...)", loop_range_0
    // finds no '..' after the expression and rolls back, so loop_range_1 takes it. For "c1(5)",
    // both earlier forms roll back and loop_range_2 reads a cursor reference with arguments.
    r = loop_range_0(b, l + 1);
    if (!r) r = loop_range_1(b, l + 1);
    if (!r) r = loop_range_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REVERSE? value_expression '..' value_expression
  private static boolean loop_range_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_range_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = loop_range_0_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_DOT_DOT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REVERSE?
  private static boolean loop_range_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_range_0_0")) return false;
    // The result is ignored, so REVERSE is optional and "REVERSE 1..10" and "1..10" go through the
    // same path.
    consumeToken(b, ORA_REVERSE);
    return true;
  }

  // '(' query_expression ')'
  private static boolean loop_range_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_range_1")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    // The query must be enclosed in parentheses. Without the closing ')' the form rolls back and
    // loop_range goes on to the cursor-reference form.
    r = r && OraDmlParsing.query_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseReference SQL_CURSOR_REFERENCE>> call_arguments?
  private static boolean loop_range_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_range_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Cursor names are parsed as SQL_CURSOR_REFERENCE, and the optional arguments use the same
    // call_arguments rule as OPEN and CALL.
    r = parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    r = r && loop_range_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // call_arguments?
  private static boolean loop_range_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_range_2_1")) return false;
    call_arguments(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // EXIT (!WHEN identifier)? (WHEN value_expression)?
  static boolean exit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement")) return false;
    if (!nextTokenIs(b, ORA_EXIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after EXIT, so "EXIT", "EXIT outer", "EXIT WHEN done" and "EXIT outer WHEN done" all
    // give an ORA_EXIT_STATEMENT node.
    r = consumeToken(b, ORA_EXIT);
    p = r; // pin = 1
    r = r && report_error_(b, exit_statement_1(b, l + 1));
    r = p && exit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, ORA_EXIT_STATEMENT, r, p, null);
    return r || p;
  }

  // (!WHEN identifier)?
  private static boolean exit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1")) return false;
    exit_statement_1_0(b, l + 1);
    return true;
  }

  // !WHEN identifier
  private static boolean exit_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The !WHEN guard makes the label part fail at once when WHEN directly follows EXIT, which
    // leaves WHEN to the condition part in exit_statement_2.
    r = exit_statement_1_0_0(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean exit_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeToken(b, ORA_WHEN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // (WHEN value_expression)?
  private static boolean exit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2")) return false;
    // The condition is optional. When WHEN is absent, exit_statement_2_0 fails at its nextTokenIs
    // check and nothing is consumed.
    exit_statement_2_0(b, l + 1);
    return true;
  }

  // WHEN value_expression
  private static boolean exit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2_0")) return false;
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WHEN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CONTINUE (!WHEN identifier)? (WHEN value_expression)?
  static boolean continue_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement")) return false;
    if (!nextTokenIs(b, ORA_CONTINUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Works like exit_statement: an optional label (with the same !WHEN guard) and an optional
    // WHEN condition, built as ORA_CONTINUE_STATEMENT.
    r = consumeToken(b, ORA_CONTINUE);
    p = r; // pin = 1
    r = r && report_error_(b, continue_statement_1(b, l + 1));
    r = p && continue_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CONTINUE_STATEMENT, r, p, null);
    return r || p;
  }

  // (!WHEN identifier)?
  private static boolean continue_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement_1")) return false;
    continue_statement_1_0(b, l + 1);
    return true;
  }

  // !WHEN identifier
  private static boolean continue_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = continue_statement_1_0_0(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean continue_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeToken(b, ORA_WHEN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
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
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WHEN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RETURN value_expression?
  static boolean return_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement")) return false;
    if (!nextTokenIs(b, ORA_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after RETURN. The value is optional, so both "RETURN" and "RETURN x + 1" are
    // accepted.
    r = consumeToken(b, ORA_RETURN);
    p = r; // pin = 1
    r = r && return_statement_1(b, l + 1);
    exit_section_(b, l, m, ORA_RETURN_STATEMENT, r, p, null);
    return r || p;
  }

  // value_expression?
  private static boolean return_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1")) return false;
    // The expression result is ignored. If parsing stops partway through, value_expression is left
    // to handle its own rollback.
    OraExpressionParsing.value_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // RAISE <<parseReference ORA_EXCEPTION_REFERENCE>>?
  static boolean raise_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement")) return false;
    if (!nextTokenIs(b, ORA_RAISE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_RAISE);
    p = r; // pin = 1
    // Pinned after RAISE. Because the reference is optional, a bare "RAISE" is accepted as well as
    // "RAISE my_error".
    r = r && raise_statement_1(b, l + 1);
    exit_section_(b, l, m, ORA_RAISE_STATEMENT, r, p, null);
    return r || p;
  }

  // <<parseReference ORA_EXCEPTION_REFERENCE>>?
  private static boolean raise_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_1")) return false;
    parseReference(b, l + 1, ORA_EXCEPTION_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // NULL
  static boolean null_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "null_statement")) return false;
    if (!nextTokenIs(b, ORA_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A single NULL token, wrapped as ORA_NULL_STATEMENT. It is not pinned, so a failure rolls
    // back cleanly.
    r = consumeToken(b, ORA_NULL);
    exit_section_(b, m, ORA_NULL_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // GOTO <<parseReference SQL_LABEL_REFERENCE>>
  static boolean goto_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goto_statement")) return false;
    if (!nextTokenIs(b, ORA_GOTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_GOTO);
    p = r; // pin = 1
    // The target must be a SQL_LABEL_REFERENCE. Because of the pin after GOTO, a missing label
    // still leaves an ORA_GOTO_STATEMENT node.
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, ORA_GOTO_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // OPEN variable_ref call_arguments? (FOR (query_expression | value_expression) using_bind_clause?)?
  static boolean open_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement")) return false;
    if (!nextTokenIs(b, ORA_OPEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after OPEN. For "OPEN c(1)" the reference and the arguments are read. For "OPEN rc
    // FOR SELECT ... USING x", the FOR part reads a query or an expression, followed by optional
    // bind arguments.
    r = consumeToken(b, ORA_OPEN);
    p = r; // pin = 1
    r = r && report_error_(b, variable_ref(b, l + 1));
    r = p && report_error_(b, open_statement_2(b, l + 1)) && r;
    r = p && open_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_OPEN_STATEMENT, r, p, null);
    return r || p;
  }

  // call_arguments?
  private static boolean open_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_2")) return false;
    call_arguments(b, l + 1);
    return true;
  }

  // (FOR (query_expression | value_expression) using_bind_clause?)?
  private static boolean open_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_3")) return false;
    open_statement_3_0(b, l + 1);
    return true;
  }

  // FOR (query_expression | value_expression) using_bind_clause?
  private static boolean open_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_3_0")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && open_statement_3_0_1(b, l + 1);
    r = r && open_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_expression | value_expression
  private static boolean open_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A query is tried before a value expression, so a SELECT becomes a query node. Other text,
    // such as a string or variable holding SQL, falls through to value_expression.
    r = OraDmlParsing.query_expression(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // using_bind_clause?
  private static boolean open_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_3_0_2")) return false;
    using_bind_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FETCH variable_ref (BULK COLLECT)? INTO variable_ref (',' variable_ref)* (LIMIT value_expression)?
  static boolean fetch_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement")) return false;
    if (!nextTokenIs(b, ORA_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after FETCH. For "FETCH c BULK COLLECT INTO a, b LIMIT 100" the parts are read in
    // this fixed order, and a missing INTO is reported while the node is kept.
    r = consumeToken(b, ORA_FETCH);
    p = r; // pin = 1
    r = r && report_error_(b, variable_ref(b, l + 1));
    r = p && report_error_(b, fetch_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_INTO)) && r;
    r = p && report_error_(b, variable_ref(b, l + 1)) && r;
    r = p && report_error_(b, fetch_statement_5(b, l + 1)) && r;
    r = p && fetch_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ORA_FETCH_STATEMENT, r, p, null);
    return r || p;
  }

  // (BULK COLLECT)?
  private static boolean fetch_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_2")) return false;
    fetch_statement_2_0(b, l + 1);
    return true;
  }

  // BULK COLLECT
  private static boolean fetch_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_2_0")) return false;
    if (!nextTokenIs(b, ORA_BULK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokens with pin 0 needs both BULK and COLLECT. If COLLECT is missing, the section
    // rolls back and BULK is not consumed.
    r = consumeTokens(b, 0, ORA_BULK, ORA_COLLECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' variable_ref)*
  private static boolean fetch_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_5")) return false;
    while (true) {
      int c = current_position_(b);
      // Each extra target is a ", variable_ref" pair. A trailing comma without a target rolls back
      // that one pair.
      if (!fetch_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "fetch_statement_5", c)) break;
    }
    return true;
  }

  // ',' variable_ref
  private static boolean fetch_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_5_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && variable_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LIMIT value_expression)?
  private static boolean fetch_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_6")) return false;
    fetch_statement_6_0(b, l + 1);
    return true;
  }

  // LIMIT value_expression
  private static boolean fetch_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_6_0")) return false;
    if (!nextTokenIs(b, ORA_LIMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LIMIT);
    // LIMIT takes any value expression. It is the last optional part, so nothing after it belongs
    // to the FETCH.
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CLOSE variable_ref
  static boolean close_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_statement")) return false;
    if (!nextTokenIs(b, ORA_CLOSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CLOSE);
    p = r; // pin = 1
    // Pinned after CLOSE. The cursor is read through variable_ref, the same way as in OPEN and
    // FETCH.
    r = r && variable_ref(b, l + 1);
    exit_section_(b, l, m, ORA_CLOSE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // EXECUTE IMMEDIATE value_expression ((BULK COLLECT)? INTO variable_ref (',' variable_ref)*)? using_bind_clause?
  //   returning_into?
  static boolean execute_immediate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement")) return false;
    if (!nextTokenIs(b, ORA_EXECUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // consumeTokens with pin 2 needs both EXECUTE and IMMEDIATE before the statement commits.
    // "EXECUTE" followed by anything else fails and rolls back.
    r = consumeTokens(b, 2, ORA_EXECUTE, ORA_IMMEDIATE);
    p = r; // pin = 2
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    // The optional parts are read in a fixed order: INTO targets, then USING binds, then RETURNING
    // INTO. For example: "EXECUTE IMMEDIATE stmt INTO v USING x RETURNING INTO r".
    r = p && report_error_(b, execute_immediate_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, execute_immediate_statement_4(b, l + 1)) && r;
    r = p && execute_immediate_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, ORA_EXECUTE_IMMEDIATE_STATEMENT, r, p, null);
    return r || p;
  }

  // ((BULK COLLECT)? INTO variable_ref (',' variable_ref)*)?
  private static boolean execute_immediate_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_3")) return false;
    execute_immediate_statement_3_0(b, l + 1);
    return true;
  }

  // (BULK COLLECT)? INTO variable_ref (',' variable_ref)*
  private static boolean execute_immediate_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BULK COLLECT is optional but INTO is required once this group starts. If INTO is missing,
    // the group rolls back, including any BULK COLLECT it read.
    r = execute_immediate_statement_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_INTO);
    r = r && variable_ref(b, l + 1);
    r = r && execute_immediate_statement_3_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BULK COLLECT)?
  private static boolean execute_immediate_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_3_0_0")) return false;
    execute_immediate_statement_3_0_0_0(b, l + 1);
    return true;
  }

  // BULK COLLECT
  private static boolean execute_immediate_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_3_0_0_0")) return false;
    if (!nextTokenIs(b, ORA_BULK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_BULK, ORA_COLLECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' variable_ref)*
  private static boolean execute_immediate_statement_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_3_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!execute_immediate_statement_3_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "execute_immediate_statement_3_0_3", c)) break;
    }
    return true;
  }

  // ',' variable_ref
  private static boolean execute_immediate_statement_3_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_3_0_3_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && variable_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // using_bind_clause?
  private static boolean execute_immediate_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_4")) return false;
    using_bind_clause(b, l + 1);
    return true;
  }

  // returning_into?
  private static boolean execute_immediate_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_5")) return false;
    returning_into(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // USING bind_argument (',' bind_argument)*
  static boolean using_bind_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_bind_clause")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_USING);
    p = r; // pin = 1
    // Pinned after USING. The first bind argument is required and reported if missing, and more
    // arguments follow after commas.
    r = r && report_error_(b, bind_argument(b, l + 1));
    r = p && using_bind_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' bind_argument)*
  private static boolean using_bind_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_bind_clause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!using_bind_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "using_bind_clause_2", c)) break;
    }
    return true;
  }

  // ',' bind_argument
  private static boolean using_bind_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_bind_clause_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && bind_argument(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (IN OUT? | OUT)? value_expression
  static boolean bind_argument(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bind_argument")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The mode prefix is optional, so "IN OUT v", "IN v", "OUT v" and plain "v" are all accepted
    // before the expression.
    r = bind_argument_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IN OUT? | OUT)?
  private static boolean bind_argument_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bind_argument_0")) return false;
    bind_argument_0_0(b, l + 1);
    return true;
  }

  // IN OUT? | OUT
  private static boolean bind_argument_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bind_argument_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "IN OUT?" is tried before plain OUT. IN followed by OUT is read as one prefix, and a lone
    // OUT falls to the second alternative.
    r = bind_argument_0_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_OUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN OUT?
  private static boolean bind_argument_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bind_argument_0_0_0")) return false;
    if (!nextTokenIs(b, ORA_IN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IN);
    r = r && bind_argument_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OUT?
  private static boolean bind_argument_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bind_argument_0_0_0_1")) return false;
    consumeToken(b, ORA_OUT);
    return true;
  }

  /* ********************************************************** */
  // (RETURNING | RETURN) (BULK COLLECT)? INTO variable_ref (',' variable_ref)*
  static boolean returning_into(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_into")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // There is no nextTokenIs shortcut, because either RETURNING or RETURN may start the clause.
    // Pin 1 commits the clause after either keyword.
    r = returning_into_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, returning_into_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_INTO)) && r;
    r = p && report_error_(b, variable_ref(b, l + 1)) && r;
    r = p && returning_into_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // RETURNING | RETURN
  private static boolean returning_into_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_into_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RETURNING);
    if (!r) r = consumeToken(b, ORA_RETURN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BULK COLLECT)?
  private static boolean returning_into_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_into_1")) return false;
    returning_into_1_0(b, l + 1);
    return true;
  }

  // BULK COLLECT
  private static boolean returning_into_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_into_1_0")) return false;
    if (!nextTokenIs(b, ORA_BULK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_BULK, ORA_COLLECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' variable_ref)*
  private static boolean returning_into_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_into_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!returning_into_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "returning_into_4", c)) break;
    }
    return true;
  }

  // ',' variable_ref
  private static boolean returning_into_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_into_4_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && variable_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FORALL loop_index IN (value_expression '..' value_expression | (INDICES | VALUES) OF variable_ref) (SAVE
  //   EXCEPTIONS)? OraGeneratedParser.statement
  static boolean forall_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement")) return false;
    if (!nextTokenIs(b, ORA_FORALL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after FORALL. For "FORALL i IN 1..n SAVE EXCEPTIONS INSERT ..." the index, the range,
    // the option and one statement are read in that order.
    r = consumeToken(b, ORA_FORALL);
    p = r; // pin = 1
    r = r && report_error_(b, loop_index(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_IN)) && r;
    r = p && report_error_(b, forall_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, forall_statement_4(b, l + 1)) && r;
    // Exactly one statement follows, with no ';' of its own here. The ';' is consumed by the
    // enclosing statement_item.
    r = p && OraGeneratedParser.statement(b, l + 1) && r;
    exit_section_(b, l, m, ORA_FORALL_STATEMENT, r, p, null);
    return r || p;
  }

  // value_expression '..' value_expression | (INDICES | VALUES) OF variable_ref
  private static boolean forall_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The numeric range is tried first. For "INDICES OF t", value_expression does not produce a
    // '..' range, so the form rolls back and the INDICES/VALUES form is tried.
    r = forall_statement_3_0(b, l + 1);
    if (!r) r = forall_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression '..' value_expression
  private static boolean forall_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_DOT_DOT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INDICES | VALUES) OF variable_ref
  private static boolean forall_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = forall_statement_3_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_OF);
    r = r && variable_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDICES | VALUES
  private static boolean forall_statement_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INDICES);
    if (!r) r = consumeToken(b, ORA_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SAVE EXCEPTIONS)?
  private static boolean forall_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_4")) return false;
    forall_statement_4_0(b, l + 1);
    return true;
  }

  // SAVE EXCEPTIONS
  private static boolean forall_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_4_0")) return false;
    if (!nextTokenIs(b, ORA_SAVE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SAVE and EXCEPTIONS must both be present. If only SAVE is there, the option rolls back.
    r = consumeTokens(b, 0, ORA_SAVE, ORA_EXCEPTIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PIPE ROW '(' value_expression ')'
  static boolean pipe_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pipe_statement")) return false;
    if (!nextTokenIs(b, ORA_PIPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // consumeTokens with pin 2 commits once PIPE and ROW are both consumed. A missing '(' is then
    // reported while the statement is kept, and the closing ')' is checked last.
    r = consumeTokens(b, 2, ORA_PIPE, ORA_ROW, ORA_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_PIPE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CALL <<parseReference SQL_ANY_CALLABLE_REFERENCE>> call_arguments? (INTO variable_ref)?
  static boolean call_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement")) return false;
    if (!nextTokenIs(b, ORA_CALL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_CALL);
    p = r; // pin = 1
    // Pinned after CALL. The callee can be any SQL_ANY_CALLABLE_REFERENCE, followed by optional
    // arguments and an optional "INTO variable".
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE));
    r = p && report_error_(b, call_statement_2(b, l + 1)) && r;
    r = p && call_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CALL_STATEMENT, r, p, null);
    return r || p;
  }

  // call_arguments?
  private static boolean call_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement_2")) return false;
    call_arguments(b, l + 1);
    return true;
  }

  // (INTO variable_ref)?
  private static boolean call_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement_3")) return false;
    call_statement_3_0(b, l + 1);
    return true;
  }

  // INTO variable_ref
  private static boolean call_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement_3_0")) return false;
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && variable_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // assignment_target ':=' value_expression
  static boolean assignment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The target is a full expression at level 0, so "r.f(i) := 1" is read by root_expr before
    // ':=' is checked.
    r = assignment_target(b, l + 1);
    r = r && consumeToken(b, ORA_OP_ASSIGN);
    // Pin 2 commits only after ':=' is read. Without ':=' the statement rolls back for
    // procedure_call_statement. With ':=' but no value, for example "x :=", the error is reported
    // and the node is kept.
    p = r; // pin = 2
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, ORA_ASSIGNMENT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<OraExpressionParsing.root_expr 0>>
  static boolean assignment_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The target is not restricted here beyond what root_expr accepts at level 0.
    r = OraExpressionParsing.root_expr(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<OraExpressionParsing.root_expr 0>>
  static boolean procedure_call_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_call_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Any expression accepted by root_expr at level 0 becomes ORA_PROCEDURE_CALL_STATEMENT. For
    // that reason, general_pl_statement tries this rule last.
    r = OraExpressionParsing.root_expr(b, l + 1, 0);
    exit_section_(b, m, ORA_PROCEDURE_CALL_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // <<OraExpressionParsing.root_expr 9>>
  static boolean variable_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Passes 9 where the assignment and procedure-call rules pass 0. The cursor names and targets
    // in OPEN, FETCH, CLOSE and the INTO lists all go through this rule.
    r = OraExpressionParsing.root_expr(b, l + 1, 9);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' <<OraExpressionParsing.argument_list>>? ')'
  static boolean call_arguments(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_arguments")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after '('. The argument list is optional, so "p()" is accepted, and a missing ')' is
    // reported while the group is kept.
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, call_arguments_1(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // <<OraExpressionParsing.argument_list>>?
  private static boolean call_arguments_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_arguments_1")) return false;
    OraExpressionParsing.argument_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // pragma_declaration | cursor_definition | type_definition | subtype_definition | exception_definition |
  //   variable_definition
  static boolean declare_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pragma_declaration(b, l + 1);
    if (!r) r = cursor_definition(b, l + 1);
    if (!r) r = type_definition(b, l + 1);
    if (!r) r = subtype_definition(b, l + 1);
    // exception_definition must come before variable_definition. Both start with an identifier,
    // but exception_definition is unpinned and rolls back when EXCEPTION does not follow, while
    // variable_definition pins on the identifier and never gives way once it has started.
    if (!r) r = exception_definition(b, l + 1);
    if (!r) r = variable_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier CONSTANT? data_type (NOT NULL)? ((':=' | DEFAULT) value_expression)?
  static boolean variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 1 commits as soon as the name is read. For "v CONSTANT NUMBER NOT NULL := 0" the parts
    // are read in this order, and a missing data type is reported while the node is still
    // ORA_VARIABLE_DEFINITION.
    r = identifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, variable_definition_1(b, l + 1));
    r = p && report_error_(b, data_type(b, l + 1)) && r;
    r = p && report_error_(b, variable_definition_3(b, l + 1)) && r;
    r = p && variable_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_VARIABLE_DEFINITION, r, p, null);
    return r || p;
  }

  // CONSTANT?
  private static boolean variable_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_1")) return false;
    consumeToken(b, ORA_CONSTANT);
    return true;
  }

  // (NOT NULL)?
  private static boolean variable_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_3")) return false;
    variable_definition_3_0(b, l + 1);
    return true;
  }

  // NOT NULL
  private static boolean variable_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_3_0")) return false;
    if (!nextTokenIs(b, ORA_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both NOT and NULL are required. "NOT" alone rolls back, which leaves the default clause to
    // be tried at that position.
    r = consumeTokens(b, 0, ORA_NOT, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((':=' | DEFAULT) value_expression)?
  private static boolean variable_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_4")) return false;
    variable_definition_4_0(b, l + 1);
    return true;
  }

  // (':=' | DEFAULT) value_expression
  private static boolean variable_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = variable_definition_4_0_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ':=' | DEFAULT
  private static boolean variable_definition_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ':=' and DEFAULT are interchangeable here. The same two-way choice is repeated for cursor
    // parameters and record fields.
    r = consumeToken(b, ORA_OP_ASSIGN);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier EXCEPTION
  static boolean exception_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: for "v NUMBER" the identifier is read, EXCEPTION fails and the whole section rolls
    // back so variable_definition can take the name.
    r = identifier(b, l + 1);
    r = r && consumeToken(b, ORA_EXCEPTION);
    exit_section_(b, m, ORA_EXCEPTION_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // CURSOR <<parseReference SQL_CURSOR_REFERENCE>> cursor_parameters? (RETURN data_type)? (IS query_expression)?
  static boolean cursor_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition")) return false;
    if (!nextTokenIs(b, ORA_CURSOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after CURSOR. For "CURSOR c(p IN NUMBER := 1) RETURN r%ROWTYPE IS SELECT ..." every
    // part after the name is optional, so "CURSOR c RETURN t%ROWTYPE" without IS is accepted as
    // well.
    r = consumeToken(b, ORA_CURSOR);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CURSOR_REFERENCE));
    r = p && report_error_(b, cursor_definition_2(b, l + 1)) && r;
    r = p && report_error_(b, cursor_definition_3(b, l + 1)) && r;
    r = p && cursor_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_CURSOR_DEFINITION, r, p, null);
    return r || p;
  }

  // cursor_parameters?
  private static boolean cursor_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_2")) return false;
    cursor_parameters(b, l + 1);
    return true;
  }

  // (RETURN data_type)?
  private static boolean cursor_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_3")) return false;
    cursor_definition_3_0(b, l + 1);
    return true;
  }

  // RETURN data_type
  private static boolean cursor_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_3_0")) return false;
    if (!nextTokenIs(b, ORA_RETURN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RETURN);
    r = r && data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IS query_expression)?
  private static boolean cursor_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_4")) return false;
    cursor_definition_4_0(b, l + 1);
    return true;
  }

  // IS query_expression
  private static boolean cursor_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_4_0")) return false;
    if (!nextTokenIs(b, ORA_IS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    r = r && OraDmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' cursor_parameter (',' cursor_parameter)* ')'
  static boolean cursor_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_parameters")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after '('. At least one parameter is required. "CURSOR c()" reports a missing
    // parameter but keeps the ORA_PARAMETER_LIST node.
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, cursor_parameter(b, l + 1));
    r = p && report_error_(b, cursor_parameters_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_PARAMETER_LIST, r, p, null);
    return r || p;
  }

  // (',' cursor_parameter)*
  private static boolean cursor_parameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_parameters_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!cursor_parameters_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "cursor_parameters_2", c)) break;
    }
    return true;
  }

  // ',' cursor_parameter
  private static boolean cursor_parameters_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_parameters_2_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && cursor_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier IN? data_type ((':=' | DEFAULT) value_expression)?
  static boolean cursor_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_parameter")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 1 commits on the parameter name. IN is the only mode keyword accepted, and the node is
    // built as ORA_PARAMETER_DEFINITION.
    r = identifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, cursor_parameter_1(b, l + 1));
    r = p && report_error_(b, data_type(b, l + 1)) && r;
    r = p && cursor_parameter_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_PARAMETER_DEFINITION, r, p, null);
    return r || p;
  }

  // IN?
  private static boolean cursor_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_parameter_1")) return false;
    consumeToken(b, ORA_IN);
    return true;
  }

  // ((':=' | DEFAULT) value_expression)?
  private static boolean cursor_parameter_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_parameter_3")) return false;
    cursor_parameter_3_0(b, l + 1);
    return true;
  }

  // (':=' | DEFAULT) value_expression
  private static boolean cursor_parameter_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_parameter_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cursor_parameter_3_0_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ':=' | DEFAULT
  private static boolean cursor_parameter_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_parameter_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_ASSIGN);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TYPE type_ref_name IS (record_type_def | ref_cursor_type_def | collection_type_def)
  static boolean type_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition")) return false;
    if (!nextTokenIs(b, ORA_TYPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after TYPE. The node is built as ORA_COLLECTION_TYPE_DEFINITION whichever of the
    // record, ref cursor or collection forms follows IS.
    r = consumeToken(b, ORA_TYPE);
    p = r; // pin = 1
    r = r && report_error_(b, type_ref_name(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_IS)) && r;
    r = p && type_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_COLLECTION_TYPE_DEFINITION, r, p, null);
    return r || p;
  }

  // record_type_def | ref_cursor_type_def | collection_type_def
  private static boolean type_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Record and ref cursor forms are tried first, and each checks its leading keyword.
    // collection_type_def covers TABLE, VARRAY and ARRAY forms.
    r = record_type_def(b, l + 1);
    if (!r) r = ref_cursor_type_def(b, l + 1);
    if (!r) r = collection_type_def(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TYPE_REFERENCE>>
  static boolean type_ref_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_ref_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The new type name is parsed as a SQL_TYPE_REFERENCE. subtype_definition uses this rule too.
    r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RECORD '(' record_field (',' record_field)* ')'
  static boolean record_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_type_def")) return false;
    if (!nextTokenIs(b, ORA_RECORD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // consumeTokens with pin 1 commits once RECORD is read, so a missing '(' is reported while the
    // record form is still kept.
    r = consumeTokens(b, 1, ORA_RECORD, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, record_field(b, l + 1));
    r = p && report_error_(b, record_type_def_3(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' record_field)*
  private static boolean record_type_def_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_type_def_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!record_type_def_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "record_type_def_3", c)) break;
    }
    return true;
  }

  // ',' record_field
  private static boolean record_type_def_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_type_def_3_0")) return false;
    if (!nextTokenIs(b, ORA_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && record_field(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier data_type (NOT NULL)? ((':=' | DEFAULT) value_expression)?
  static boolean record_field(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 1 commits on the field name. Each field is built as ORA_COLUMN_DEFINITION, with the same
    // optional NOT NULL and default as a variable.
    r = identifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, data_type(b, l + 1));
    r = p && report_error_(b, record_field_2(b, l + 1)) && r;
    r = p && record_field_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // (NOT NULL)?
  private static boolean record_field_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_2")) return false;
    record_field_2_0(b, l + 1);
    return true;
  }

  // NOT NULL
  private static boolean record_field_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_2_0")) return false;
    if (!nextTokenIs(b, ORA_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NOT, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((':=' | DEFAULT) value_expression)?
  private static boolean record_field_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_3")) return false;
    record_field_3_0(b, l + 1);
    return true;
  }

  // (':=' | DEFAULT) value_expression
  private static boolean record_field_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = record_field_3_0_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ':=' | DEFAULT
  private static boolean record_field_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_ASSIGN);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REF CURSOR (RETURN data_type)?
  static boolean ref_cursor_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_cursor_type_def")) return false;
    if (!nextTokenIs(b, ORA_REF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 1 commits after REF, so "REF" followed by something other than CURSOR is reported rather
    // than rolled back. The RETURN type is optional, which allows a weak ref cursor.
    r = consumeTokens(b, 1, ORA_REF, ORA_CURSOR);
    p = r; // pin = 1
    r = r && ref_cursor_type_def_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (RETURN data_type)?
  private static boolean ref_cursor_type_def_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_cursor_type_def_2")) return false;
    ref_cursor_type_def_2_0(b, l + 1);
    return true;
  }

  // RETURN data_type
  private static boolean ref_cursor_type_def_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_cursor_type_def_2_0")) return false;
    if (!nextTokenIs(b, ORA_RETURN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RETURN);
    r = r && data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLE OF data_type (NOT NULL)? (INDEX BY data_type)? | (VARRAY | VARYING? ARRAY) '(' <<parseNumber>> ')' OF
  //   data_type (NOT NULL)?
  static boolean collection_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_type_def")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "TABLE OF ..." is tried first and fails at its nextTokenIs check on any other token. The
    // VARRAY or ARRAY form is tried next.
    r = collection_type_def_0(b, l + 1);
    if (!r) r = collection_type_def_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE OF data_type (NOT NULL)? (INDEX BY data_type)?
  private static boolean collection_type_def_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_type_def_0")) return false;
    if (!nextTokenIs(b, ORA_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TABLE and OF must both be present. For "TABLE OF NUMBER INDEX BY PLS_INTEGER", the element
    // type, the NOT NULL option and the index type are read in turn.
    r = consumeTokens(b, 0, ORA_TABLE, ORA_OF);
    r = r && data_type(b, l + 1);
    r = r && collection_type_def_0_3(b, l + 1);
    r = r && collection_type_def_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT NULL)?
  private static boolean collection_type_def_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_type_def_0_3")) return false;
    collection_type_def_0_3_0(b, l + 1);
    return true;
  }

  // NOT NULL
  private static boolean collection_type_def_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_type_def_0_3_0")) return false;
    if (!nextTokenIs(b, ORA_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NOT, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INDEX BY data_type)?
  private static boolean collection_type_def_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_type_def_0_4")) return false;
    collection_type_def_0_4_0(b, l + 1);
    return true;
  }

  // INDEX BY data_type
  private static boolean collection_type_def_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_type_def_0_4_0")) return false;
    if (!nextTokenIs(b, ORA_INDEX)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_INDEX, ORA_BY);
    r = r && data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VARRAY | VARYING? ARRAY) '(' <<parseNumber>> ')' OF data_type (NOT NULL)?
  private static boolean collection_type_def_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_type_def_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = collection_type_def_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // The size limit must be a number read by parseNumber. "VARRAY(n)" with a name instead of a
    // number fails this whole form without pinning.
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && consumeToken(b, ORA_OF);
    r = r && data_type(b, l + 1);
    r = r && collection_type_def_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARRAY | VARYING? ARRAY
  private static boolean collection_type_def_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_type_def_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // VARRAY is a single keyword. Otherwise, an optional VARYING followed by ARRAY is accepted, so
    // "VARYING ARRAY(10)" and "ARRAY(10)" both work.
    r = consumeToken(b, ORA_VARRAY);
    if (!r) r = collection_type_def_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING? ARRAY
  private static boolean collection_type_def_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_type_def_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = collection_type_def_1_0_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_ARRAY);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean collection_type_def_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_type_def_1_0_1_0")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // (NOT NULL)?
  private static boolean collection_type_def_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_type_def_1_6")) return false;
    collection_type_def_1_6_0(b, l + 1);
    return true;
  }

  // NOT NULL
  private static boolean collection_type_def_1_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_type_def_1_6_0")) return false;
    if (!nextTokenIs(b, ORA_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NOT, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SUBTYPE type_ref_name IS data_type (RANGE value_expression '..' value_expression)? (NOT NULL)?
  static boolean subtype_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype_definition")) return false;
    if (!nextTokenIs(b, ORA_SUBTYPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after SUBTYPE. For "SUBTYPE small IS NUMBER RANGE 0..9 NOT NULL" the base type, the
    // range and the null option are read in order, and the node type is again
    // ORA_COLLECTION_TYPE_DEFINITION.
    r = consumeToken(b, ORA_SUBTYPE);
    p = r; // pin = 1
    r = r && report_error_(b, type_ref_name(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_IS)) && r;
    r = p && report_error_(b, data_type(b, l + 1)) && r;
    r = p && report_error_(b, subtype_definition_4(b, l + 1)) && r;
    r = p && subtype_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, ORA_COLLECTION_TYPE_DEFINITION, r, p, null);
    return r || p;
  }

  // (RANGE value_expression '..' value_expression)?
  private static boolean subtype_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype_definition_4")) return false;
    subtype_definition_4_0(b, l + 1);
    return true;
  }

  // RANGE value_expression '..' value_expression
  private static boolean subtype_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype_definition_4_0")) return false;
    if (!nextTokenIs(b, ORA_RANGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RANGE requires a low value, '..' and a high value. Any missing part rolls back the range,
    // leaving RANGE to later steps.
    r = consumeToken(b, ORA_RANGE);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_DOT_DOT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT NULL)?
  private static boolean subtype_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype_definition_5")) return false;
    subtype_definition_5_0(b, l + 1);
    return true;
  }

  // NOT NULL
  private static boolean subtype_definition_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype_definition_5_0")) return false;
    if (!nextTokenIs(b, ORA_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_NOT, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PRAGMA identifier paren_group?
  static boolean pragma_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_declaration")) return false;
    if (!nextTokenIs(b, ORA_PRAGMA)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_PRAGMA);
    p = r; // pin = 1
    r = r && report_error_(b, identifier(b, l + 1));
    r = p && pragma_declaration_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // paren_group?
  private static boolean pragma_declaration_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_declaration_2")) return false;
    paren_group(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // attribute_type | OraDdlParsing.type_element
  static boolean data_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // attribute_type is tried first. For "emp.sal%TYPE" it matches. For "NUMBER(10)" no '%'
    // follows the reference, so the section rolls back and OraDdlParsing.type_element reads the
    // type.
    r = attribute_type(b, l + 1);
    if (!r) r = OraDdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_REFERENCE>> '%' (TYPE | ROWTYPE)
  static boolean attribute_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_REFERENCE);
    // The '%' of %TYPE and %ROWTYPE arrives as the ORA_OP_MODULO token, so the attribute form is
    // recognized through that token type.
    r = r && consumeToken(b, ORA_OP_MODULO);
    r = r && attribute_type_2(b, l + 1);
    // The result is wrapped as ORA_TYPE_ELEMENT, the same node type that the type_element
    // alternative produces.
    exit_section_(b, m, ORA_TYPE_ELEMENT, r);
    return r;
  }

  // TYPE | ROWTYPE
  private static boolean attribute_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_type_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TYPE);
    if (!r) r = consumeToken(b, ORA_ROWTYPE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  static boolean category_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "category_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only wraps identifier. The name is given no node type of its own.
    r = identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // string | identifier ('.' identifier)*
  static boolean object_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried first. Otherwise a dotted name such as "a.b.c" is read as an
    // identifier followed by any number of ". identifier" pairs.
    r = string(b, l + 1);
    if (!r) r = object_name_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier ('.' identifier)*
  private static boolean object_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_name_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identifier(b, l + 1);
    r = r && object_name_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('.' identifier)*
  private static boolean object_name_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_name_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!object_name_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "object_name_1_1", c)) break;
    }
    return true;
  }

  // '.' identifier
  private static boolean object_name_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_name_1_1_0")) return false;
    if (!nextTokenIs(b, ORA_DOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DOT);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (paren_group | !')' <<TOKEN_ADVANCER.parse>>)*
  static boolean any_paren_content(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_paren_content")) return false;
    // Skips any tokens up to the matching ')'. Nested groups recurse through paren_group, so for
    // "(a, (b, c), d)" the inner ')' closes only the inner group.
    while (true) {
      int c = current_position_(b);
      if (!any_paren_content_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "any_paren_content", c)) break;
    }
    return true;
  }

  // paren_group | !')' <<TOKEN_ADVANCER.parse>>
  private static boolean any_paren_content_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_paren_content_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A nested '(' is tried first so that its ')' is matched inside it. Any other token except ')'
    // is stepped over by TOKEN_ADVANCER.
    r = paren_group(b, l + 1);
    if (!r) r = any_paren_content_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !')' <<TOKEN_ADVANCER.parse>>
  private static boolean any_paren_content_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_paren_content_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = any_paren_content_0_1_0(b, l + 1);
    r = r && TOKEN_ADVANCER.parse(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !')'
  private static boolean any_paren_content_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_paren_content_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // The probe for ')' is rolled back by the _NOT_ section, so the closing parenthesis is left
    // for paren_group.
    r = !consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' any_paren_content ')'
  static boolean paren_group(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_group")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned. If the closing ')' is never found, the whole group rolls back to its '('.
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && any_paren_content(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseIdentifier>>
  static boolean identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identifier")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every plain name in this class goes through parseIdentifier. This wrapper only adds the
    // depth check and an untyped section.
    r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseString>>
  static boolean string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Wraps parseString with the same depth check. object_name is the only caller here.
    r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapts declare_recover to the Parser interface so it can be passed to exit_section_ as a
   * recovery predicate, adding one level of depth on each call.
   */
  static final Parser declare_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return declare_recover(b, l + 1);
    }
  };

  /**
   * Recovery predicate used by statement_item_body. It turns statement_item_recover into a Parser
   * that exit_section_ can call, the same way declare_recover_parser_ does for declarations.
   */
  static final Parser statement_item_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_item_recover(b, l + 1);
    }
  };
}
