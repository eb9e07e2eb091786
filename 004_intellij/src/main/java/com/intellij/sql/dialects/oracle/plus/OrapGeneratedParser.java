/*
 * Parses SQL*Plus commands into one node per command, from the lexer's tokens. root_statement
 * tries the command rules in a fixed order and keeps the first one whose opening word matches.
 * That rule reads its words and stops at command_end, which takes a delimiter token or accepts a
 * spot where TOKEN_ADVANCER.parse can take nothing. Most rules read their arguments through
 * command_text, which takes any tokens up to that end. Every rule passes l + 1 down, and
 * recursion_guard_ checks that depth on entry.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

/**
 * The SQL*Plus commands: each takes the rest of its line (a line that ends with "-" goes on on the
 * next one), which OrapLexer ends with its delimiter token.
 */
public class OrapGeneratedParser {

  /* ********************************************************** */
  // run_command | start_command | set_command | prompt_command | define_command | undefine_command |
  //   variable_command | execute_command | remark_command | host_command | other_command
  public static boolean root_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_statement")) return false;
    boolean r;
    // This section has no node type, so root_statement adds no node of its own; the node comes
    // from the command rule that matched.
    Marker m = enter_section_(b);
    // Order matters: once a rule's opening word matches, its pin keeps its result true even if the
    // rest fails, so no later alternative is tried. For example, a SET with no delimiter after it
    // still ends as ORAP_SET_COMMAND and is never tried as another command.
    r = run_command(b, l + 1);
    if (!r) r = start_command(b, l + 1);
    if (!r) r = set_command(b, l + 1);
    if (!r) r = prompt_command(b, l + 1);
    if (!r) r = define_command(b, l + 1);
    if (!r) r = undefine_command(b, l + 1);
    if (!r) r = variable_command(b, l + 1);
    if (!r) r = execute_command(b, l + 1);
    if (!r) r = remark_command(b, l + 1);
    if (!r) r = host_command(b, l + 1);
    // other_command is last and matches only the words of other_command_word, so a line that opens
    // with a word no rule knows makes root_statement return false.
    if (!r) r = other_command(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DELIMITER_TOKEN | !<<TOKEN_ADVANCER.parse>>
  static boolean command_end(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "command_end")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The delimiter is taken when it is there; otherwise command_end_1 decides without taking any
    // token.
    r = consumeToken(b, ORAP_DELIMITER_TOKEN);
    if (!r) r = command_end_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<TOKEN_ADVANCER.parse>>
  private static boolean command_end_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "command_end_1")) return false;
    boolean r;
    // A _NOT_ section is a look-ahead: what TOKEN_ADVANCER.parse takes inside it is rolled back
    // and the result is inverted, so command_end succeeds without a token only where
    // TOKEN_ADVANCER.parse fails.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !TOKEN_ADVANCER.parse(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (!command_end <<TOKEN_ADVANCER.parse>>)*
  static boolean command_text(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "command_text")) return false;
    // Each pass takes one token that does not start a command_end. For tokens x and y followed by
    // the delimiter, two passes take x and y, and the third stops at the delimiter and leaves it
    // for the caller.
    while (true) {
      int c = current_position_(b);
      if (!command_text_0(b, l + 1)) break;
      // The loop ends if a pass left the position at c, so a pass that takes nothing cannot repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "command_text", c)) break;
    }
    // Always true, since zero tokens of text are allowed: a bare PROMPT followed by its delimiter
    // parses.
    return true;
  }

  // !command_end <<TOKEN_ADVANCER.parse>>
  private static boolean command_text_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "command_text_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = command_text_0_0(b, l + 1);
    // Reached only when no command_end is next; TOKEN_ADVANCER.parse then takes that one token.
    r = r && TOKEN_ADVANCER.parse(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !command_end
  private static boolean command_text_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "command_text_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // The command_end check runs under _NOT_, so a delimiter is only looked at here, not consumed.
    r = !command_end(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ('/' | RUN | R) command_end
  static boolean run_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "run_command")) return false;
    boolean r, p;
    // The _NONE_ section gets its node type ORAP_RUN_COMMAND only at exit, and only once the
    // opening word is in.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = run_command_0(b, l + 1);
    // pin = 1: once '/', RUN or R is in, the rule reports success even if command_end then fails.
    p = r; // pin = 1
    // run_command reads no command_text, so command_end must follow the word at once; any other
    // token after RUN leaves r false, and only the pin keeps the result true.
    r = r && command_end(b, l + 1);
    exit_section_(b, l, m, ORAP_RUN_COMMAND, r, p, null);
    return r || p;
  }

  // '/' | RUN | R
  private static boolean run_command_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "run_command_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ORAP_OP_DIV is the '/' of the grammar line above.
    r = consumeToken(b, ORAP_OP_DIV);
    if (!r) r = consumeToken(b, ORAP_RUN);
    if (!r) r = consumeToken(b, ORAP_R);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('@' '@'? | START | STA) command_text command_end
  static boolean start_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_command")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = start_command_0(b, l + 1);
    p = r; // pin = 1
    // command_text always returns true, so this step never turns r false by itself.
    r = r && report_error_(b, command_text(b, l + 1));
    // Because r is tested last, command_end still runs whenever the opening matched, even if an
    // earlier step failed; every pinned rule below ends in this same way.
    r = p && command_end(b, l + 1) && r;
    exit_section_(b, l, m, ORAP_START_COMMAND, r, p, null);
    return r || p;
  }

  // '@' '@'? | START | STA
  private static boolean start_command_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_command_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = start_command_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_START);
    if (!r) r = consumeToken(b, ORAP_STA);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@' '@'?
  private static boolean start_command_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_command_0_0")) return false;
    // A quick false before any section is opened when the next token is not '@'.
    if (!nextTokenIs(b, ORAP_AT_SIGN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_AT_SIGN);
    // The second '@' is optional, so "@" and "@@" both match. For "@@", consumeToken takes the
    // first and start_command_0_0_1 takes the second.
    r = r && start_command_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@'?
  private static boolean start_command_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_command_0_0_1")) return false;
    // The result of consumeToken is dropped, so this optional part always succeeds.
    consumeToken(b, ORAP_AT_SIGN);
    return true;
  }

  /* ********************************************************** */
  // SET command_text command_end
  static boolean set_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_command")) return false;
    // Only a SET token can start this rule, so the check avoids opening a section for anything
    // else.
    if (!nextTokenIs(b, ORAP_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORAP_SET);
    p = r; // pin = 1
    r = r && report_error_(b, command_text(b, l + 1));
    r = p && command_end(b, l + 1) && r;
    exit_section_(b, l, m, ORAP_SET_COMMAND, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (PROMPT | PRO) command_text command_end
  static boolean prompt_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prompt_command")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The opening is PROMPT or its short form PRO; the text after it is taken up to command_end as
    // plain tokens.
    r = prompt_command_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, command_text(b, l + 1));
    r = p && command_end(b, l + 1) && r;
    exit_section_(b, l, m, ORAP_PROMPT_COMMAND, r, p, null);
    return r || p;
  }

  // PROMPT | PRO
  private static boolean prompt_command_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prompt_command_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PROMPT);
    if (!r) r = consumeToken(b, ORAP_PRO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (DEFINE | DEF) define_variable? command_end
  static boolean define_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_command")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = define_command_0(b, l + 1);
    p = r; // pin = 1
    // define_command_1 always returns true, so a bare DEFINE or DEF followed by command_end is a
    // whole command.
    r = r && report_error_(b, define_command_1(b, l + 1));
    r = p && command_end(b, l + 1) && r;
    exit_section_(b, l, m, ORAP_DEFINE_STATEMENT, r, p, null);
    return r || p;
  }

  // DEFINE | DEF
  private static boolean define_command_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_command_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DEFINE);
    if (!r) r = consumeToken(b, ORAP_DEF);
    exit_section_(b, m, null, r);
    return r;
  }

  // define_variable?
  private static boolean define_command_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_command_1")) return false;
    // The result is dropped, so a missing name is not an error at this step.
    define_variable(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parseIdentifier>> ('=' command_text)?
  static boolean define_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_variable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The name comes from parseIdentifier. Once it is in, pin = 1 keeps the rule true whether or
    // not an '=' part follows.
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && define_variable_1(b, l + 1);
    // The ORAP_VARIABLE_DEFINITION node covers the name and any '=' value but not command_end,
    // which define_command takes afterwards.
    exit_section_(b, l, m, ORAP_VARIABLE_DEFINITION, r, p, null);
    return r || p;
  }

  // ('=' command_text)?
  private static boolean define_variable_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_variable_1")) return false;
    // Without '=', nothing after the name is taken here, so a value written without '=' is left
    // for command_end in define_command.
    define_variable_1_0(b, l + 1);
    return true;
  }

  // '=' command_text
  private static boolean define_variable_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_variable_1_0")) return false;
    // A look-ahead: the '=' branch is entered only when '=' is the next token.
    if (!nextTokenIs(b, ORAP_OP_EQ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_OP_EQ);
    // The value is every token up to command_end: for "DEFINE x = a b", both a and b.
    r = r && command_text(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (UNDEFINE | UNDEF) command_text command_end
  static boolean undefine_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undefine_command")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = undefine_command_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, command_text(b, l + 1));
    r = p && command_end(b, l + 1) && r;
    exit_section_(b, l, m, ORAP_UNDEFINE_COMMAND, r, p, null);
    return r || p;
  }

  // UNDEFINE | UNDEF
  private static boolean undefine_command_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undefine_command_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_UNDEFINE);
    if (!r) r = consumeToken(b, ORAP_UNDEF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (VARIABLE | VAR) bind_variable? command_end
  static boolean variable_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_command")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = variable_command_0(b, l + 1);
    p = r; // pin = 1
    // variable_command_1 always returns true, so a bare VARIABLE or VAR followed by command_end is
    // a whole command.
    r = r && report_error_(b, variable_command_1(b, l + 1));
    r = p && command_end(b, l + 1) && r;
    exit_section_(b, l, m, ORAP_VARIABLE_COMMAND, r, p, null);
    return r || p;
  }

  // VARIABLE | VAR
  private static boolean variable_command_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_command_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_VARIABLE);
    if (!r) r = consumeToken(b, ORAP_VAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // bind_variable?
  private static boolean variable_command_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_command_1")) return false;
    bind_variable(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parseIdentifier>> command_text
  static boolean bind_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bind_variable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // As in define_variable, the name comes first, and pin = 1 keeps the rule true once it is in.
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    // Unlike define_variable, the rest of the line after the name is taken straight as
    // command_text, with no '=' between them.
    r = r && command_text(b, l + 1);
    // This is the same node type that define_variable makes, so DEFINE and VARIABLE names sit
    // under the same kind of node.
    exit_section_(b, l, m, ORAP_VARIABLE_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (EXECUTE | EXEC) command_text command_end
  static boolean execute_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_command")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = execute_command_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, command_text(b, l + 1));
    r = p && command_end(b, l + 1) && r;
    // Whatever follows EXECUTE or EXEC up to command_end is kept as plain tokens inside
    // ORAP_EXECUTE_COMMAND; nothing here parses it further.
    exit_section_(b, l, m, ORAP_EXECUTE_COMMAND, r, p, null);
    return r || p;
  }

  // EXECUTE | EXEC
  private static boolean execute_command_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_command_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_EXECUTE);
    if (!r) r = consumeToken(b, ORAP_EXEC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (REMARK | REM) command_text command_end
  static boolean remark_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remark_command")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = remark_command_0(b, l + 1);
    p = r; // pin = 1
    // A remark's words are read as ordinary tokens through command_text up to command_end; they
    // are not one comment token.
    r = r && report_error_(b, command_text(b, l + 1));
    r = p && command_end(b, l + 1) && r;
    exit_section_(b, l, m, ORAP_REMARK_COMMAND, r, p, null);
    return r || p;
  }

  // REMARK | REM
  private static boolean remark_command_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remark_command_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_REMARK);
    if (!r) r = consumeToken(b, ORAP_REM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (HOST | HO | '!' | '$') command_text command_end
  static boolean host_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "host_command")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = host_command_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, command_text(b, l + 1));
    r = p && command_end(b, l + 1) && r;
    exit_section_(b, l, m, ORAP_HOST_COMMAND, r, p, null);
    return r || p;
  }

  // HOST | HO | '!' | '$'
  private static boolean host_command_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "host_command_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_HOST);
    if (!r) r = consumeToken(b, ORAP_HO);
    // ORAP_OP_NOT2 stands for the '!' of the grammar line, and ORAP_DOLLAR for its '$'.
    if (!r) r = consumeToken(b, ORAP_OP_NOT2);
    if (!r) r = consumeToken(b, ORAP_DOLLAR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // other_command_word command_text command_end
  static boolean other_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_command")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // other_command_word opens a section with no node type, so whichever word matched, the whole
    // line becomes one ORAP_OTHER_COMMAND node.
    r = other_command_word(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, command_text(b, l + 1));
    r = p && command_end(b, l + 1) && r;
    exit_section_(b, l, m, ORAP_OTHER_COMMAND, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ACCEPT | ACC | APPEND | A | ARCHIVE | ATTRIBUTE | ATTR | BREAK | BRE | BTITLE | BTI | CHANGE | C | CLEAR | CL
  //   | COLUMN | COL | COMPUTE | COMP | CONNECT | CONN | COPY | DEL | DESCRIBE | DESC | DISCONNECT | DISC | EDIT |
  //   ED | EXIT | QUIT | GET | HELP | '?' | INPUT | I | LIST | L | PASSWORD | PASSW | PAUSE | PAU | PRINT | PRI |
  //   RECOVER | REPFOOTER | REPF | REPHEADER | REPH | SAVE | SAV | SHOW | SHO | SHUTDOWN | SPOOL | SPO | STARTUP |
  //   STORE | TIMING | TIMI | TTITLE | TTI | WHENEVER | XQUERY
  static boolean other_command_word(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_command_word")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each word and its short form are separate token types, such as ACCEPT and ACC, so both are
    // listed. consumeToken compares only the type, and all the types here differ, so the order of
    // the checks does not change which word matches.
    r = consumeToken(b, ORAP_ACCEPT);
    if (!r) r = consumeToken(b, ORAP_ACC);
    if (!r) r = consumeToken(b, ORAP_APPEND);
    if (!r) r = consumeToken(b, ORAP_A);
    if (!r) r = consumeToken(b, ORAP_ARCHIVE);
    if (!r) r = consumeToken(b, ORAP_ATTRIBUTE);
    if (!r) r = consumeToken(b, ORAP_ATTR);
    if (!r) r = consumeToken(b, ORAP_BREAK);
    if (!r) r = consumeToken(b, ORAP_BRE);
    if (!r) r = consumeToken(b, ORAP_BTITLE);
    if (!r) r = consumeToken(b, ORAP_BTI);
    if (!r) r = consumeToken(b, ORAP_CHANGE);
    if (!r) r = consumeToken(b, ORAP_C);
    if (!r) r = consumeToken(b, ORAP_CLEAR);
    if (!r) r = consumeToken(b, ORAP_CL);
    if (!r) r = consumeToken(b, ORAP_COLUMN);
    if (!r) r = consumeToken(b, ORAP_COL);
    if (!r) r = consumeToken(b, ORAP_COMPUTE);
    if (!r) r = consumeToken(b, ORAP_COMP);
    if (!r) r = consumeToken(b, ORAP_CONNECT);
    if (!r) r = consumeToken(b, ORAP_CONN);
    if (!r) r = consumeToken(b, ORAP_COPY);
    if (!r) r = consumeToken(b, ORAP_DEL);
    if (!r) r = consumeToken(b, ORAP_DESCRIBE);
    if (!r) r = consumeToken(b, ORAP_DESC);
    if (!r) r = consumeToken(b, ORAP_DISCONNECT);
    if (!r) r = consumeToken(b, ORAP_DISC);
    if (!r) r = consumeToken(b, ORAP_EDIT);
    if (!r) r = consumeToken(b, ORAP_ED);
    if (!r) r = consumeToken(b, ORAP_EXIT);
    if (!r) r = consumeToken(b, ORAP_QUIT);
    if (!r) r = consumeToken(b, ORAP_GET);
    if (!r) r = consumeToken(b, ORAP_HELP);
    // '?' has its own token type, ORAP_QUESTION_MARK, and is accepted in the same way as HELP.
    if (!r) r = consumeToken(b, ORAP_QUESTION_MARK);
    if (!r) r = consumeToken(b, ORAP_INPUT);
    if (!r) r = consumeToken(b, ORAP_I);
    if (!r) r = consumeToken(b, ORAP_LIST);
    if (!r) r = consumeToken(b, ORAP_L);
    if (!r) r = consumeToken(b, ORAP_PASSWORD);
    if (!r) r = consumeToken(b, ORAP_PASSW);
    if (!r) r = consumeToken(b, ORAP_PAUSE);
    if (!r) r = consumeToken(b, ORAP_PAU);
    if (!r) r = consumeToken(b, ORAP_PRINT);
    if (!r) r = consumeToken(b, ORAP_PRI);
    if (!r) r = consumeToken(b, ORAP_RECOVER);
    if (!r) r = consumeToken(b, ORAP_REPFOOTER);
    if (!r) r = consumeToken(b, ORAP_REPF);
    if (!r) r = consumeToken(b, ORAP_REPHEADER);
    if (!r) r = consumeToken(b, ORAP_REPH);
    if (!r) r = consumeToken(b, ORAP_SAVE);
    if (!r) r = consumeToken(b, ORAP_SAV);
    if (!r) r = consumeToken(b, ORAP_SHOW);
    if (!r) r = consumeToken(b, ORAP_SHO);
    if (!r) r = consumeToken(b, ORAP_SHUTDOWN);
    if (!r) r = consumeToken(b, ORAP_SPOOL);
    if (!r) r = consumeToken(b, ORAP_SPO);
    if (!r) r = consumeToken(b, ORAP_STARTUP);
    if (!r) r = consumeToken(b, ORAP_STORE);
    if (!r) r = consumeToken(b, ORAP_TIMING);
    if (!r) r = consumeToken(b, ORAP_TIMI);
    if (!r) r = consumeToken(b, ORAP_TTITLE);
    if (!r) r = consumeToken(b, ORAP_TTI);
    if (!r) r = consumeToken(b, ORAP_WHENEVER);
    if (!r) r = consumeToken(b, ORAP_XQUERY);
    // No node is made here; the caller other_command wraps the word and the rest of its line.
    exit_section_(b, m, null, r);
    return r;
  }

}
