/*
 * Parses HSQLDB routine code: BEGIN…END blocks; LOOP, WHILE and REPEAT loops; IF with ELSEIF and
 * ELSE; DECLARE, SET, RETURN, SIGNAL, LEAVE and ITERATE. general_pl_statement chooses among them.
 * Bodies are read by pl_statement_list, which repeatedly calls HsqlGeneratedParser.statement
 * followed by a semicolon, so any nesting inside a body passes through that outer rule. The level
 * l rises at each step and is checked by recursion_guard_. Most rules are pinned at their first
 * keyword and keep parsing their remaining parts after a failure. pl_set_statement pins only after
 * SET, the variable and '=' have all matched. Types come from HsqlDdlParsing.type_element, and
 * expressions from parseSimpleExpression.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * HSQLDB routine statements (SQL/PSM): compound blocks, variables, assignments, IF, CASE-free loops, RETURN
 * and SIGNAL, each inside a routine body or a block.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HsqlPlParsing {

  /* ********************************************************** */
  // BEGIN (NOT? ATOMIC)? pl_statement_list END label_ref?
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "block_statement")) return false;
    // Lookahead: without BEGIN the rule fails before opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_BEGIN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_BEGIN);
    // Pinned at BEGIN, so the rule returns true from here even if the body or END is missing.
    p = r; // pin = 1
    // The optional NOT? ATOMIC part always returns true.
    r = r && SqlGeneratedParserUtil.report_error_(b, block_statement_1(b, l + 1));
    // Because of the p && part && r form, the body, END and label are still parsed after an
    // earlier part fails. For example, BEGIN SET x = 1; with END missing still parses the SET.
    r = p && SqlGeneratedParserUtil.report_error_(b, pl_statement_list(b, l + 1)) && r;
    // The body may be empty because pl_statement_list returns true with zero items, so BEGIN END
    // succeeds.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_END)) && r;
    // The trailing label is optional and always returns true.
    r = p && block_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_BLOCK_STATEMENT, r, p, null);
    return r || p;
  }

  // (NOT? ATOMIC)?
  private static boolean block_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "block_statement_1")) return false;
    block_statement_1_0(b, l + 1);
    return true;
  }

  // label_ref?
  private static boolean block_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "block_statement_4")) return false;
    // The result is ignored, which allows both lbl: BEGIN ... END lbl and an unlabelled END.
    SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  // NOT? ATOMIC
  private static boolean block_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "block_statement_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NOT followed by anything other than ATOMIC makes this section fail; block_statement_1
    // ignores that failure.
    r = block_statement_1_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_ATOMIC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean block_statement_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "block_statement_1_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, HSQL_NOT);
    return true;
  }

  /* ********************************************************** */
  // DECLARE variable_definition (',' variable_definition)* HsqlDdlParsing.type_element (DEFAULT value_expression)?
  public static boolean declare_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DECLARE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DECLARE);
    // Pinned at DECLARE.
    p = r; // pin = 1
    // Trace for DECLARE a, b INTEGER DEFAULT 0: this parses a, declare_statement_2 takes ", b",
    // type_element reads INTEGER, and declare_statement_4 takes DEFAULT 0. One type and one
    // optional default follow the whole name list.
    r = r && SqlGeneratedParserUtil.report_error_(b, variable_definition(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, declare_statement_2(b, l + 1)) && r;
    // The type is required and follows the last name, since the comma loop stops at the first
    // token that is not a comma.
    r = p && SqlGeneratedParserUtil.report_error_(b, HsqlDdlParsing.type_element(b, l + 1)) && r;
    r = p && declare_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_DECLARE_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' variable_definition)*
  private static boolean declare_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_statement_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!declare_statement_2_0(b, l + 1)) break;
      // A false result from the guard, given the position c saved before the pass, ends the name
      // loop.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "declare_statement_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // (DEFAULT value_expression)?
  private static boolean declare_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_statement_4")) return false;
    // The default is optional, so DECLARE a INTEGER succeeds.
    declare_statement_4_0(b, l + 1);
    return true;
  }

  // ',' variable_definition
  private static boolean declare_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_statement_2_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_COMMA);
    r = r && variable_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT value_expression
  private static boolean declare_statement_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "declare_statement_4_0")) return false;
    // Without DEFAULT this optional part fails at once without consuming anything.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DEFAULT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DEFAULT);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ELSE pl_statement_list
  public static boolean else_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "else_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_ELSE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_ELSE);
    // Pinned at ELSE. The body that follows may be empty, because pl_statement_list always returns
    // true.
    p = r; // pin = 1
    r = r && pl_statement_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_ELSE_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ELSEIF value_expression THEN pl_statement_list
  static boolean elseif_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "elseif_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_ELSEIF)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_ELSEIF);
    // Pinned at ELSEIF, so the condition, THEN and body are all attempted once the keyword is
    // consumed.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_THEN)) && r;
    r = p && pl_statement_list(b, l + 1) && r;
    // This rule passes no element type of its own, unlike else_clause, which passes
    // HSQL_ELSE_CLAUSE.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // labeled_statement | if_statement | declare_statement | pl_set_statement | return_statement | signal_statement | leave_statement | iterate_statement
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    // labeled_statement is tried first and is the only choice that can start with an identifier,
    // namely a label. Each of the other seven requires a fixed leading keyword checked by
    // nextTokenIs.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, "<statement>");
    r = labeled_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = declare_statement(b, l + 1);
    // pl_set_statement comes before return_statement. SET v with no '=' makes it return false, and
    // the remaining choices are then tried.
    if (!r) r = pl_set_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = signal_statement(b, l + 1);
    if (!r) r = leave_statement(b, l + 1);
    if (!r) r = iterate_statement(b, l + 1);
    // p is false, so nothing matching any choice makes general_pl_statement return false.
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_GENERAL_PL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // IF value_expression THEN pl_statement_list elseif_clause* else_clause? END IF
  public static boolean if_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_IF)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_IF);
    // Pinned at IF.
    p = r; // pin = 1
    // Trace for IF a > 0 THEN SET x = 1; ELSEIF a < 0 THEN SET x = 2; ELSE SET x = 0; END IF:
    // condition, THEN, a one-item body, one ELSEIF pass, the ELSE clause, then END and IF.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_THEN)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, pl_statement_list(b, l + 1)) && r;
    // ELSEIF clauses repeat zero or more times and always return true here.
    r = p && SqlGeneratedParserUtil.report_error_(b, if_statement_4(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, if_statement_5(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_END)) && r;
    // The IF after END is the last required token, so its result is combined directly.
    r = p && SqlGeneratedParserUtil.consumeToken(b, HSQL_IF) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_IF_STATEMENT, r, p, null);
    return r || p;
  }

  // elseif_clause*
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_statement_4")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // The loop stops when elseif_clause returns false, which its lookahead does as soon as the
      // next token is not ELSEIF.
      if (!elseif_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "if_statement_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // else_clause?
  private static boolean if_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_statement_5")) return false;
    // ELSE is optional, and its result is ignored.
    else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ITERATE label_ref
  public static boolean iterate_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "iterate_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_ITERATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_ITERATE);
    // Pinned at ITERATE. The label reference is required, but a missing one still leaves the rule
    // returning true.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_ITERATE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier ':'
  public static boolean label_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "label_definition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Not pinned. An identifier without a following ':' makes this section report failure, and
    // labeled_statement_0 ignores that.
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_COLON);
    SqlGeneratedParserUtil.exit_section_(b, m, HSQL_LABEL_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // label_definition? (block_statement | loop_statement | while_loop_statement | repeat_loop_statement)
  static boolean labeled_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "labeled_statement")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The optional label comes first, then one of the four labelled forms must follow.
    r = labeled_statement_0(b, l + 1);
    // A label followed by anything other than BEGIN, LOOP, WHILE or REPEAT makes the whole
    // labeled_statement fail. general_pl_statement then tries its other choices.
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

  // block_statement | loop_statement | while_loop_statement | repeat_loop_statement
  private static boolean labeled_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "labeled_statement_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each of these four starts with its own keyword check, so they are tried in order and the
    // first match wins.
    r = block_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    if (!r) r = while_loop_statement(b, l + 1);
    if (!r) r = repeat_loop_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEAVE label_ref
  public static boolean leave_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "leave_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_LEAVE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_LEAVE);
    // Pinned at LEAVE, and the label reference is required.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_LEAVE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LOOP pl_statement_list END LOOP label_ref?
  public static boolean loop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "loop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_LOOP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_LOOP);
    // Pinned at LOOP. The parts that follow are LOOP body END LOOP and an optional label, e.g.
    // lbl: LOOP ... END LOOP lbl.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, pl_statement_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_END)) && r;
    // The second LOOP keyword closes the statement after END.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_LOOP)) && r;
    r = p && loop_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_LOOP_STATEMENT, r, p, null);
    return r || p;
  }

  // label_ref?
  private static boolean loop_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "loop_statement_4")) return false;
    // The result is ignored, so the closing label may be left out.
    SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // SET variable_ref '=' value_expression
  public static boolean pl_set_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pl_set_statement")) return false;
    // SET is checked first, but the rule is not claimed until '=' has been matched as well.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_SET)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_SET);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_OP_EQ);
    // Pin at the third part. For SET v = 5, SET, v and '=' all match, so p is true and the
    // expression 5 is parsed. For SET v alone, r and p are both false and the rule returns false.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_PL_SET_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HsqlGeneratedParser.statement ';'
  static boolean pl_statement_item(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pl_statement_item")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Each body item is a full statement from the outer grammar, so blocks and loops nested in a
    // body are reached through this call.
    r = HsqlGeneratedParser.statement(b, l + 1);
    // Pinned after the statement, so a statement missing its ';' still counts as an item and the
    // list goes on to the next one.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_SEMICOLON);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // pl_statement_item*
  static boolean pl_statement_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pl_statement_list")) return false;
    // The list ends at the first position where pl_statement_item returns false. The enclosing
    // rule then expects its closing keyword there.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!pl_statement_item(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "pl_statement_list", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero items is valid, so every body in this grammar may be empty.
    return true;
  }

  /* ********************************************************** */
  // REPEAT pl_statement_list UNTIL value_expression END REPEAT label_ref?
  public static boolean repeat_loop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "repeat_loop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_REPEAT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_REPEAT);
    // Pinned at REPEAT.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, pl_statement_list(b, l + 1));
    // UNTIL and its condition come after the body, followed by END REPEAT.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_UNTIL)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_END)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_REPEAT)) && r;
    // The closing label is optional and always returns true.
    r = p && repeat_loop_statement_6(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_REPEAT_LOOP_STATEMENT, r, p, null);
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
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_RETURN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_RETURN);
    // Pinned at RETURN.
    p = r; // pin = 1
    r = r && return_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_RETURN_STATEMENT, r, p, null);
    return r || p;
  }

  // value_expression?
  private static boolean return_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "return_statement_1")) return false;
    // The result is ignored because the value is optional, so RETURN with no value succeeds.
    SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    return true;
  }

  /* ********************************************************** */
  // SIGNAL SQLSTATE VALUE? string (SET MESSAGE_TEXT '=' value_expression)?
  public static boolean signal_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "signal_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_SIGNAL)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // SIGNAL and SQLSTATE are consumed as one sequence, and p is taken from that combined result.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, HSQL_SIGNAL, HSQL_SQLSTATE);
    p = r; // pin = 1
    // VALUE is optional.
    r = p && SqlGeneratedParserUtil.report_error_(b, signal_statement_2(b, l + 1)) && r;
    // The state code must parse as a string.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseString(b, l + 1)) && r;
    // The message part is optional, as in SIGNAL SQLSTATE VALUE 'code' SET MESSAGE_TEXT = msg.
    r = p && signal_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_SIGNAL_STATEMENT, r, p, null);
    return r || p;
  }

  // VALUE?
  private static boolean signal_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "signal_statement_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, HSQL_VALUE);
    return true;
  }

  // (SET MESSAGE_TEXT '=' value_expression)?
  private static boolean signal_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "signal_statement_4")) return false;
    signal_statement_4_0(b, l + 1);
    return true;
  }

  // SET MESSAGE_TEXT '=' value_expression
  private static boolean signal_statement_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "signal_statement_4_0")) return false;
    // This SET belongs to SIGNAL. Without it the optional message part fails at once.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_SET)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // SET, MESSAGE_TEXT and '=' are matched as one sequence before the expression.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_SET, HSQL_MESSAGE_TEXT, HSQL_OP_EQ);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean variable_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_definition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each name in a DECLARE list passes through here, so every declared name gets its own
    // HSQL_VARIABLE_DEFINITION node.
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, HSQL_VARIABLE_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // WHILE value_expression DO pl_statement_list END WHILE label_ref?
  public static boolean while_loop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "while_loop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_WHILE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_WHILE);
    // Pinned at WHILE.
    p = r; // pin = 1
    // Parts follow as WHILE condition DO body END WHILE and an optional label. Each is still
    // attempted after an earlier one fails.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_DO)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, pl_statement_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_END)) && r;
    // The second WHILE keyword closes the statement after END.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_WHILE)) && r;
    r = p && while_loop_statement_6(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_WHILE_LOOP_STATEMENT, r, p, null);
    return r || p;
  }

  // label_ref?
  private static boolean while_loop_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "while_loop_statement_6")) return false;
    // The result is ignored, so the closing label may be left out.
    SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }
}
