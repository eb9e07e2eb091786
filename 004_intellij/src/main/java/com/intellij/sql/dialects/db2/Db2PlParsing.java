/*
 * Recursive-descent parsing of DB2 procedural SQL into a PsiBuilder. Each non-private method
 * matches the grammar rule quoted above it, and the numbered private helpers match its optional
 * groups, repetitions and alternatives. Every method takes the builder and a nesting level, checks
 * the level with recursion_guard_, passes l + 1 to what it calls, and returns whether the rule
 * matched. Compound statements nest through pl_statement_list, which hands each item to
 * Db2GeneratedParser.statement. Markers opened by enter_section_ are closed by exit_section_,
 * which names the node, rolls the tokens back on failure or, for pinned rules, keeps a partial
 * node and reports the error.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * DB2 SQL PL: compound statements with their declarations, assignments, IF, loops, RETURN, SIGNAL,
 * LEAVE and ITERATE, and the cursor definitions of DECLARE CURSOR and FOR.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2PlParsing {

  /* ********************************************************** */
  // BEGIN (NOT? ATOMIC)? declaration* pl_statement_list END label_ref?
  public static boolean block_statement(PsiBuilder b, int l) {
    // The level check runs before anything is consumed, so a too-deep nesting fails the rule
    // without moving the builder; the nextTokenIs check then rejects input not starting with BEGIN
    // before any marker is opened.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "block_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r, p;
    // The section is opened with the level and _NONE_ so that exit_section_ below can take both
    // the result and the pin flag; the DB2_BLOCK_STATEMENT type is only applied at exit.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_BEGIN);
    // Pinned on BEGIN: once BEGIN is consumed the rule returns r || p, which is true whatever
    // follows, so labeled_statement_1 stops trying other alternatives. For example "BEGIN SET x =
    // 1;" with no END still yields a DB2_BLOCK_STATEMENT node, and report_error_ records the
    // absent END.
    p = r; // pin = 1
    // Each later step is written as p && X && r, so X is still parsed after an earlier step
    // failed. report_error_ records that failure once, and r only carries the combined result.
    // With r first, the rest of a broken block would be left unparsed.
    r = r && SqlGeneratedParserUtil.report_error_(b, block_statement_1(b, l + 1));
    // Declarations are read only here, before the statement list, by repeating declaration until
    // it no longer matches.
    r = p && SqlGeneratedParserUtil.report_error_(b, block_statement_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, pl_statement_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_END)) && r;
    // The trailing label is the one step not wrapped in report_error_. block_statement_5 returns
    // true unless the level guard fails, so this step does not normally fail.
    r = p && block_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BLOCK_STATEMENT, r, p, null);
    return r || p;
  }

  // (NOT? ATOMIC)?
  private static boolean block_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "block_statement_1")) return false;
    // The result of the group is ignored. If NOT is read but ATOMIC does not follow,
    // block_statement_1_0 rewinds to NOT, leaving that token for the declaration or statement
    // parsers.
    block_statement_1_0(b, l + 1);
    return true;
  }

  // declaration*
  private static boolean block_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "block_statement_2")) return false;
    // c holds the builder position before each pass, so the guard below can tell whether the pass
    // advanced.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!declaration(b, l + 1)) break;
      // empty_element_parsed_guard_ ends the loop when a pass reported success without consuming
      // input, which would otherwise repeat forever. Because declaration is pinned, a DECLARE with
      // a broken tail still counts as a pass, and the loop goes on to the next one.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "block_statement_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // label_ref?
  private static boolean block_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "block_statement_5")) return false;
    // The label after END is built as a SQL_LABEL_REFERENCE element, not a label definition. Its
    // result is ignored because the label is optional.
    SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  // NOT? ATOMIC
  private static boolean block_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "block_statement_1_0")) return false;
    boolean r;
    // A plain section with no element type: when r is false, exit_section_ rewinds the builder to
    // the marker, so a lone NOT does not stay consumed.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = block_statement_1_0_0(b, l + 1);
    // Traces: "BEGIN NOT ATOMIC" consumes both tokens, and "BEGIN ATOMIC" skips NOT and consumes
    // ATOMIC. In "BEGIN NOT DECLARE ...", NOT is read, ATOMIC is not found, and the section
    // rewinds to NOT.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_ATOMIC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean block_statement_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "block_statement_1_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_NOT);
    return true;
  }

  /* ********************************************************** */
  // CURSOR (WITH HOLD)? (WITH RETURN (TO (CALLER | CLIENT))?)? FOR Db2DmlParsing.select_statement
  public static boolean cursor_definition_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CURSOR)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CURSOR);
    // Pinned on CURSOR: after that token, missing parts are reported instead of failing the rule.
    // declare_cursor and for_loop_statement_3_0 therefore commit to the cursor form as soon as
    // "identifier CURSOR" is seen.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, cursor_definition_tail_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, cursor_definition_tail_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_FOR)) && r;
    // This FOR belongs to the cursor and comes before its query, which
    // Db2DmlParsing.select_statement parses. It is a different FOR from the one that opens
    // for_loop_statement.
    r = p && Db2DmlParsing.select_statement(b, l + 1) && r;
    // The DB2_CURSOR_DEFINITION_TAIL node spans from CURSOR to the end of the query. The cursor
    // name lies outside it, because declare_cursor and for_loop_statement_3_0 read the name before
    // calling this rule.
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_CURSOR_DEFINITION_TAIL, r, p, null);
    return r || p;
  }

  // (WITH HOLD)?
  private static boolean cursor_definition_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail_1")) return false;
    // WITH HOLD is tried before WITH RETURN, in the fixed order of the two groups. Both begin with
    // WITH, so a failed attempt must rewind for the next group to see that token.
    cursor_definition_tail_1_0(b, l + 1);
    return true;
  }

  // (WITH RETURN (TO (CALLER | CLIENT))?)?
  private static boolean cursor_definition_tail_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail_2")) return false;
    cursor_definition_tail_2_0(b, l + 1);
    return true;
  }

  // WITH HOLD
  private static boolean cursor_definition_tail_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail_1_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WITH)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // consumeTokens with pin 0 needs both tokens in sequence. Trace for "WITH RETURN TO CLIENT":
    // WITH is read, HOLD is not found, and exit_section_ gets r false and rewinds to WITH.
    // cursor_definition_tail_2_0 then sees WITH again and consumes WITH RETURN.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_WITH, DB2_HOLD);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH RETURN (TO (CALLER | CLIENT))?
  private static boolean cursor_definition_tail_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail_2_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WITH)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_WITH, DB2_RETURN);
    // TO CALLER or TO CLIENT is optional after WITH RETURN. A TO followed by neither word is
    // rewound by cursor_definition_tail_2_0_2_0, and the FOR check in cursor_definition_tail then
    // finds TO and reports it.
    r = r && cursor_definition_tail_2_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (TO (CALLER | CLIENT))?
  private static boolean cursor_definition_tail_2_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail_2_0_2")) return false;
    cursor_definition_tail_2_0_2_0(b, l + 1);
    return true;
  }

  // TO (CALLER | CLIENT)
  private static boolean cursor_definition_tail_2_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail_2_0_2_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_TO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_TO);
    r = r && cursor_definition_tail_2_0_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CALLER | CLIENT
  private static boolean cursor_definition_tail_2_0_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_tail_2_0_2_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // CALLER is tried first, then CLIENT. If both fail, the plain section rewinds, so the TO group
    // fails as a whole.
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CALLER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CLIENT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // declare_statement ';'
  static boolean declaration(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declaration")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = declare_statement(b, l + 1);
    // Pinned on the whole declare_statement: once a declaration statement is parsed, an absent ';'
    // is reported but the declaration still counts, so block_statement_2 keeps reading.
    // declare_statement is itself pinned on DECLARE, so any input starting with DECLARE gets past
    // this step.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_SEMICOLON);
    // No element type is given here. The DB2_DECLARE_STATEMENT node made by declare_statement
    // stays a direct child of the enclosing node, and so does the ';'.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier CONDITION FOR SQLSTATE VALUE? string
  static boolean declare_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_condition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Not pinned: if the identifier is not followed by CONDITION FOR SQLSTATE, exit_section_
    // rewinds to the identifier, so declare_statement_1 can try declare_handler and
    // declare_variable on the same tokens.
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_CONDITION);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_FOR);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_SQLSTATE);
    // VALUE may sit between SQLSTATE and the literal, as in "c1 CONDITION FOR SQLSTATE VALUE 's'".
    // parseString must then match a string token, or the whole condition rewinds.
    r = r && declare_condition_4(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VALUE?
  private static boolean declare_condition_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_condition_4")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_VALUE);
    return true;
  }

  /* ********************************************************** */
  // identifier cursor_definition_tail
  static boolean declare_cursor(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_cursor")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The cursor name is read by parseIdentifier and gets no node of its own here. If CURSOR does
    // not follow the name, the section rewinds so that declare_condition can try the same tokens.
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && cursor_definition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (CONTINUE | EXIT | UNDO) HANDLER FOR handler_condition (',' handler_condition)* Db2GeneratedParser.statement
  static boolean declare_handler(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_handler")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = declare_handler_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_HANDLER);
    // Pinned after HANDLER (pin = 2). "CONTINUE HANDLER" is enough to commit, while CONTINUE, EXIT
    // or UNDO not followed by HANDLER makes this rule fail and rewind, so declare_variable is
    // tried next.
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_FOR));
    // The first handler_condition is required. declare_handler_4 then reads any number of ",
    // condition" pairs and succeeds even with none, so "EXIT HANDLER FOR SQLEXCEPTION, SQLWARNING"
    // reads two conditions.
    r = p && SqlGeneratedParserUtil.report_error_(b, handler_condition(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, declare_handler_4(b, l + 1)) && r;
    // The handler body is one statement, parsed by Db2GeneratedParser.statement. No ';' is read
    // here: the semicolon after the body is consumed by declaration.
    r = p && Db2GeneratedParser.statement(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // CONTINUE | EXIT | UNDO
  private static boolean declare_handler_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_handler_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CONTINUE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_EXIT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_UNDO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' handler_condition)*
  private static boolean declare_handler_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_handler_4")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!declare_handler_4_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "declare_handler_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' handler_condition
  private static boolean declare_handler_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_handler_4_0")) return false;
    // The comma check ends the repetition cheaply on any other token. A comma followed by
    // something that is not a handler condition rewinds to the comma, which ends the list, and the
    // body parse then starts at that comma.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && handler_condition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DECLARE (declare_cursor | declare_condition | declare_handler | declare_variable)
  public static boolean declare_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DECLARE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DECLARE);
    // Pinned on DECLARE. A DECLARE followed by none of the four forms still yields a
    // DB2_DECLARE_STATEMENT node, since exit_section_ receives r false with the pin set, and the
    // caller treats the rule as matched.
    p = r; // pin = 1
    r = r && declare_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DECLARE_STATEMENT, r, p, null);
    return r || p;
  }

  // declare_cursor | declare_condition | declare_handler | declare_variable
  private static boolean declare_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_statement_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each alternative that fails normally rewinds its own section, so every alternative starts at
    // the token after DECLARE. The cursor and handler forms are pinned, though: once CURSOR or
    // HANDLER is read they return true even when broken, and the alternatives after them are not
    // tried. declare_variable, whose names are followed by a type, is tried last.
    r = declare_cursor(b, l + 1);
    if (!r) r = declare_condition(b, l + 1);
    if (!r) r = declare_handler(b, l + 1);
    if (!r) r = declare_variable(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // variable_definition (',' variable_definition)* Db2DdlParsing.type_element (DEFAULT value_expression)?
  static boolean declare_variable(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_variable")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Trace for "DECLARE a, b INTEGER DEFAULT 0": variable_definition reads a, declare_variable_1
    // reads ", b", Db2DdlParsing.type_element reads the type, and declare_variable_3_0 reads
    // "DEFAULT 0". Nothing is pinned, so a failure at any step rewinds to the first name.
    r = variable_definition(b, l + 1);
    r = r && declare_variable_1(b, l + 1);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && declare_variable_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' variable_definition)*
  private static boolean declare_variable_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_variable_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!declare_variable_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "declare_variable_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // (DEFAULT value_expression)?
  private static boolean declare_variable_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_variable_3")) return false;
    declare_variable_3_0(b, l + 1);
    return true;
  }

  // ',' variable_definition
  private static boolean declare_variable_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_variable_1_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && variable_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT value_expression
  private static boolean declare_variable_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_variable_3_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DEFAULT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DEFAULT);
    // The default value is parsed by parseSimpleExpression with 0 as the last argument, the same
    // call used for every value expression in this file. If nothing valid follows DEFAULT, this
    // group rewinds to DEFAULT, and the ';' check in declaration then reports that token.
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ELSE pl_statement_list
  public static boolean else_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "else_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_ELSE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ELSE);
    // Pinned on ELSE. The statement list after it may be empty and stops at END through the
    // lookahead in pl_statement_item, which leaves END IF for if_statement.
    p = r; // pin = 1
    r = r && pl_statement_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_ELSE_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ELSEIF value_expression THEN pl_statement_list
  static boolean elseif_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "elseif_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_ELSEIF)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ELSEIF);
    // Pinned on ELSEIF, so an absent THEN is reported and the condition's statements are still
    // parsed. With no element type, these tokens become direct children of the DB2_IF_STATEMENT
    // node, unlike ELSE, which gets its own DB2_ELSE_CLAUSE node.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_THEN)) && r;
    r = p && pl_statement_list(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FOR identifier AS (identifier cursor_definition_tail | Db2DmlParsing.select_statement) DO pl_statement_list END FOR label_ref?
  public static boolean for_loop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_loop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FOR)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FOR);
    // Trace for "FOR r AS c CURSOR FOR SELECT ... DO ... END FOR": FOR, the identifier r and AS
    // are read. for_loop_statement_3 then takes "c CURSOR FOR SELECT ...", followed by DO, the
    // body up to END, and the closing END FOR. A missing closing FOR is reported, and the node is
    // kept.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseIdentifier(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_AS)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, for_loop_statement_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_DO)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, pl_statement_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_END)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_FOR)) && r;
    r = p && for_loop_statement_8(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_FOR_LOOP_STATEMENT, r, p, null);
    return r || p;
  }

  // identifier cursor_definition_tail | Db2DmlParsing.select_statement
  private static boolean for_loop_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_loop_statement_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The cursor form is tried first. If the identifier is not followed by CURSOR, that section
    // rewinds and Db2DmlParsing.select_statement reads the same tokens as a bare query. Once
    // CURSOR has been read, the cursor form is kept even when broken, because
    // cursor_definition_tail is pinned.
    r = for_loop_statement_3_0(b, l + 1);
    if (!r) r = Db2DmlParsing.select_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // label_ref?
  private static boolean for_loop_statement_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_loop_statement_8")) return false;
    SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  // identifier cursor_definition_tail
  private static boolean for_loop_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_loop_statement_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && cursor_definition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // labeled_statement | if_statement | pl_set_statement | return_statement | signal_statement | leave_statement | iterate_statement
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    // The section is opened in _COLLAPSE_ mode with "<statement>" as its frame name. It is closed
    // unpinned (false), so when no alternative matches, the builder is rewound and the caller sees
    // false.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, "<statement>");
    // labeled_statement is tried first and covers blocks and loops with or without a leading
    // label. Each rule after it checks its first keyword before opening a marker. A pinned
    // alternative that has read its keyword returns true and ends the search, even if the rest of
    // it is broken.
    r = labeled_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = pl_set_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = signal_statement(b, l + 1);
    if (!r) r = leave_statement(b, l + 1);
    if (!r) r = iterate_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_GENERAL_PL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SQLSTATE VALUE? string | SQLEXCEPTION | SQLWARNING | NOT FOUND | identifier
  static boolean handler_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "handler_condition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The keyword forms are tried before the bare identifier. None of them is pinned: an SQLSTATE
    // without a following string rewinds to SQLSTATE, and the remaining alternatives are tried on
    // that token.
    r = handler_condition_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQLEXCEPTION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQLWARNING);
    if (!r) r = handler_condition_3(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQLSTATE VALUE? string
  private static boolean handler_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "handler_condition_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_SQLSTATE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQLSTATE);
    r = r && handler_condition_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT FOUND
  private static boolean handler_condition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "handler_condition_3")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_NOT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both tokens are required. For "NOT FOUND" the pair is read, while a NOT followed by
    // something else rewinds so that parseIdentifier is tried next.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_NOT, DB2_FOUND);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VALUE?
  private static boolean handler_condition_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "handler_condition_0_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_VALUE);
    return true;
  }

  /* ********************************************************** */
  // IF value_expression THEN pl_statement_list elseif_clause* else_clause? END IF
  public static boolean if_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_IF)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_IF);
    // Pinned on IF. The THEN list ends at ELSEIF, ELSE or END through the lookahead in
    // pl_statement_item, which hands those tokens to the clauses below.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_THEN)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, pl_statement_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, if_statement_4(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, if_statement_5(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_END)) && r;
    // The closing IF is the one step not wrapped in report_error_. With the pin set, a failure
    // there reaches exit_section_ through r, and the DB2_IF_STATEMENT node is kept.
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_IF) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_IF_STATEMENT, r, p, null);
    return r || p;
  }

  // elseif_clause*
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_statement_4")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // The loop ends when the next token is not ELSEIF. A broken ELSEIF still returns true
      // because it is pinned, so the loop goes on, and the progress guard stops it if nothing was
      // consumed.
      if (!elseif_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "if_statement_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // else_clause?
  private static boolean if_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_statement_5")) return false;
    // At most one ELSE is read. In "IF a THEN ... ELSE ... ELSE ... END IF", the first ELSE list
    // stops at the second ELSE because of the lookahead, and the END check then finds ELSE and
    // reports it.
    else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ITERATE label_ref
  public static boolean iterate_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "iterate_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_ITERATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ITERATE);
    // Pinned on ITERATE: the label reference is required, and when it is absent the
    // DB2_ITERATE_STATEMENT node is still kept, with r false passed to exit_section_.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_ITERATE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier ':'
  public static boolean label_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "label_definition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_COLON);
    // DB2_LABEL_DEFINITION wraps the identifier and ':' only when both match. A bare identifier
    // without a colon is rewound, leaving no node.
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_LABEL_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // label_definition? (block_statement | loop_statement | while_loop_statement | repeat_loop_statement | for_loop_statement)
  static boolean labeled_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "labeled_statement")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The label is optional, and the section is not pinned. "lbl:" followed by something other
    // than a block or loop rewinds past the label too, so general_pl_statement can try its other
    // alternatives from the identifier.
    r = labeled_statement_0(b, l + 1);
    // Trace for "L1: LOOP ... END LOOP L1": label_definition reads "L1:", and loop_statement reads
    // the rest, with the trailing L1 as a label reference. With no element type here, the label
    // node and the loop node become siblings under the caller's node.
    r = r && labeled_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // label_definition?
  private static boolean labeled_statement_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "labeled_statement_0")) return false;
    label_definition(b, l + 1);
    return true;
  }

  // block_statement | loop_statement | while_loop_statement | repeat_loop_statement | for_loop_statement
  private static boolean labeled_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "labeled_statement_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each of the five alternatives begins with its own keyword (BEGIN, LOOP, WHILE, REPEAT, FOR),
    // which each rule checks with nextTokenIs before opening a marker.
    r = block_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    if (!r) r = while_loop_statement(b, l + 1);
    if (!r) r = repeat_loop_statement(b, l + 1);
    if (!r) r = for_loop_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEAVE label_ref
  public static boolean leave_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "leave_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEAVE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEAVE);
    // Pinned on LEAVE, like ITERATE: the label reference is required, and an absent label keeps
    // the DB2_LEAVE_STATEMENT node with r false.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_LEAVE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LOOP pl_statement_list END LOOP label_ref?
  public static boolean loop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "loop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LOOP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LOOP);
    // Pinned on LOOP. The body may be empty and ends at END through the lookahead, so "LOOP END
    // LOOP" parses with no statements.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, pl_statement_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_END)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_LOOP)) && r;
    r = p && loop_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_LOOP_STATEMENT, r, p, null);
    return r || p;
  }

  // label_ref?
  private static boolean loop_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "loop_statement_4")) return false;
    SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // SET variable_ref '=' value_expression (',' variable_ref '=' value_expression)*
  public static boolean pl_set_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pl_set_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_SET)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_SET);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_OP_EQ);
    // Pinned only after SET, a variable reference and '=' (pin = 3). "SET x" without '=' fails and
    // rewinds to SET, so general_pl_statement goes on to its remaining alternatives. Once "SET x
    // =" is read, a bad expression is reported and the DB2_SET_STATEMENT node is kept.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0));
    // Further assignments follow as comma pairs, as in "SET a = 1, b = 2". Each pair is parsed by
    // pl_set_statement_4_0.
    r = p && pl_set_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_SET_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' variable_ref '=' value_expression)*
  private static boolean pl_set_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pl_set_statement_4")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!pl_set_statement_4_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "pl_set_statement_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' variable_ref '=' value_expression
  private static boolean pl_set_statement_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pl_set_statement_4_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Not pinned: a comma not followed by a full "variable = expression" rewinds to the comma and
    // ends the list. That comma is then left for pl_statement_item, whose ';' check reports it.
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_OP_EQ);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(END | ELSE | ELSEIF | UNTIL | WHEN) Db2GeneratedParser.statement ';'
  static boolean pl_statement_item(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pl_statement_item")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // The negative lookahead runs first. If the next token closes the enclosing construct, the
    // item fails at once without consuming anything, which ends pl_statement_list.
    r = pl_statement_item_0(b, l + 1);
    r = r && Db2GeneratedParser.statement(b, l + 1);
    // Pinned after the statement (pin = 2). In "SET x = 1 END IF", the statement is parsed and the
    // absent ';' is reported, but the item still counts; on the next pass the lookahead sees END
    // and the list stops.
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_SEMICOLON);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // !(END | ELSE | ELSEIF | UNTIL | WHEN)
  private static boolean pl_statement_item_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pl_statement_item_0")) return false;
    boolean r;
    // The _NOT_ section rewinds whatever pl_statement_item_0_0 consumed, so the predicate never
    // advances the builder; r is just the negation of whether a closing keyword is next.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NOT_, null);
    r = !pl_statement_item_0_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // END | ELSE | ELSEIF | UNTIL | WHEN
  private static boolean pl_statement_item_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pl_statement_item_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // END closes blocks, loops and IF; ELSE and ELSEIF close IF branches; UNTIL closes a REPEAT
    // body. WHEN is in the set as well, and a list stops before it in the same way.
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_END);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_ELSE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_ELSEIF);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_UNTIL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_WHEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pl_statement_item*
  static boolean pl_statement_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pl_statement_list")) return false;
    // Zero items are allowed: this rule returns true unless the level guard fails. The c position
    // and empty_element_parsed_guard_ stop the loop if an item succeeds without consuming input.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!pl_statement_item(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "pl_statement_list", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // REPEAT pl_statement_list UNTIL value_expression END REPEAT label_ref?
  public static boolean repeat_loop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "repeat_loop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_REPEAT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_REPEAT);
    // Pinned on REPEAT. The body ends at UNTIL through the lookahead, and the condition, END and
    // REPEAT follow. For example, "REPEAT SET i = i + 1; UNTIL i > 5 END REPEAT" reads one body
    // statement.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, pl_statement_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_UNTIL)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_END)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_REPEAT)) && r;
    r = p && repeat_loop_statement_6(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_REPEAT_LOOP_STATEMENT, r, p, null);
    return r || p;
  }

  // label_ref?
  private static boolean repeat_loop_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "repeat_loop_statement_6")) return false;
    SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // RETURN value_expression?
  public static boolean return_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_RETURN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_RETURN);
    p = r; // pin = 1
    // The value is optional. For "RETURN;" the expression parse fails and is ignored, so the rule
    // matches and the ';' is left to pl_statement_item.
    r = r && return_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_RETURN_STATEMENT, r, p, null);
    return r || p;
  }

  // value_expression?
  private static boolean return_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_statement_1")) return false;
    SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    return true;
  }

  /* ********************************************************** */
  // (SIGNAL | RESIGNAL) (SQLSTATE VALUE? string | identifier) (SET MESSAGE_TEXT '=' value_expression)?
  public static boolean signal_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "signal_statement")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // No nextTokenIs check is made here, because the first element is itself a choice;
    // signal_statement_0 reads SIGNAL or RESIGNAL.
    r = signal_statement_0(b, l + 1);
    // Pinned after SIGNAL or RESIGNAL: the condition part is required and reported when absent,
    // and SET MESSAGE_TEXT is optional. For example, "SIGNAL SQLSTATE VALUE 's' SET MESSAGE_TEXT =
    // msg" reads all three parts.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, signal_statement_1(b, l + 1));
    r = p && signal_statement_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_SIGNAL_STATEMENT, r, p, null);
    return r || p;
  }

  // SIGNAL | RESIGNAL
  private static boolean signal_statement_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "signal_statement_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_SIGNAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_RESIGNAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQLSTATE VALUE? string | identifier
  private static boolean signal_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "signal_statement_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The SQLSTATE form is tried first. If SQLSTATE is not followed by a string, that section
    // rewinds, and parseIdentifier is then tried on the SQLSTATE token itself.
    r = signal_statement_1_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SET MESSAGE_TEXT '=' value_expression)?
  private static boolean signal_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "signal_statement_2")) return false;
    signal_statement_2_0(b, l + 1);
    return true;
  }

  // SQLSTATE VALUE? string
  private static boolean signal_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "signal_statement_1_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_SQLSTATE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQLSTATE);
    r = r && signal_statement_1_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET MESSAGE_TEXT '=' value_expression
  private static boolean signal_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "signal_statement_2_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_SET)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // SET, MESSAGE_TEXT and '=' are all required in order. If any of them is absent, the group
    // rewinds to SET, and that SET is left for the ';' check in pl_statement_item.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_SET, DB2_MESSAGE_TEXT, DB2_OP_EQ);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VALUE?
  private static boolean signal_statement_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "signal_statement_1_0_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_VALUE);
    return true;
  }

  /* ********************************************************** */
  // identifier
  public static boolean variable_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_definition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    // Each declared name gets its own node, so "DECLARE a, b INTEGER" yields two
    // DB2_VARIABLE_DEFINITION nodes in one declaration.
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_VARIABLE_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // WHILE value_expression DO pl_statement_list END WHILE label_ref?
  public static boolean while_loop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "while_loop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WHILE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WHILE);
    // Pinned on WHILE. After the condition and DO, the body ends at END through the lookahead, and
    // END WHILE plus an optional label reference close the node.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_DO)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, pl_statement_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_END)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_WHILE)) && r;
    r = p && while_loop_statement_6(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_WHILE_LOOP_STATEMENT, r, p, null);
    return r || p;
  }

  // label_ref?
  private static boolean while_loop_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "while_loop_statement_6")) return false;
    // The closing label is optional. As in the other loops, its result is ignored, and it is built
    // as a SQL_LABEL_REFERENCE element.
    SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }
}
