/*
 * Recursive-descent rules for the procedural part of the Ase SQL dialect, written against the
 * IntelliJ PsiBuilder: BEGIN/END blocks, IF, WHILE and CASE control flow, DECLARE, GOTO, RETURN,
 * EXEC calls, REMOVE JAVA, and the headers and bodies of CREATE FUNCTION and CREATE PROCEDURE.
 * Every rule is a static boolean method that takes the builder and a nesting level, checks the
 * recursion depth, opens a marker section, tries its parts in a fixed order and closes the section
 * with an element type. An unpinned failure rolls the input back, and a success leaves a finished
 * PSI node. Bodies reach back into the general grammar through AseGeneratedParser.statement, and
 * queries and types are handed to AseDmlParsing and AseDdlParsing. Once a rule's leading keyword
 * has been consumed it is usually pinned, so later failures become errors inside the node and the
 * rule still reports success to its caller.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Holds only static rule methods and one static parser object, with no instance state. Each method
 * returns true when its rule matched, or was pinned and then partly failed. It returns false after
 * rolling back, so callers can chain alternatives with if (!r_) r_ = ... and sequences with r_ =
 * r_ && ...
 */
public class AsePlParsing {
  /**
   * Wraps pl_statement_with_separator as a GeneratedParserUtilBase.Parser object so that
   * pl_statement_list can pass it to parseAsTree. It adds one to the level so the depth count
   * keeps growing through the wrapper.
   */
  static final GeneratedParserUtilBase.Parser pl_statement_with_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return pl_statement_with_separator(b_, l_ + 1);
    }
  };

  /* ********************************************************** */
  // BEGIN pl_statement_list END
  public static boolean block_statement(PsiBuilder b_, int l_) {
    // recursion_guard_ fails once the level passes the builder utility's maximum, so deeply nested
    // input such as BEGIN inside BEGIN many times over returns false instead of overflowing the
    // stack. Every rule starts with this check and passes l_ + 1 to the rules it calls.
    if (!recursion_guard_(b_, l_, "block_statement")) return false;
    // A cheap lookahead that leaves the rule before any marker is made when the next token is not
    // BEGIN.
    if (!nextTokenIs(b_, ASE_BEGIN)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    r_ = consumeToken(b_, ASE_BEGIN);
    // The rule is pinned as soon as BEGIN is consumed. From here on the ASE_BLOCK_STATEMENT node
    // is kept even if the body or END is missing.
    p_ = r_;
    // pl_statement_list always returns true, so report_error_ has nothing to report here, and an
    // empty BEGIN END block is accepted.
    r_ = r_ && report_error_(b_, pl_statement_list(b_, l_ + 1));
    // END is still tried after an earlier failure because the guard is p_ and not r_. The trailing
    // && r_ keeps that earlier failure in the result.
    r_ = p_ && consumeToken(b_, ASE_END) && r_;
    exit_section_(b_, l_, m_, ASE_BLOCK_STATEMENT, r_, p_, null);
    // True whenever BEGIN was consumed, so pl_statement stops looking at other alternatives even
    // for a malformed block. The errors stay inside the node.
    return r_ || p_;
  }

  /* ********************************************************** */
  // BREAK
  public static boolean break_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "break_statement")) return false;
    if (!nextTokenIs(b_, ASE_BREAK)) return false;
    boolean r_;
    // This short section form has no pin. On failure the marker rolls back, and on success it
    // closes as ASE_BREAK_STATEMENT, covering the keyword alone.
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ASE_BREAK);
    exit_section_(b_, m_, ASE_BREAK_STATEMENT, r_);
    return r_;
  }

  /* ********************************************************** */
  // CASE case_statement_1 END
  public static boolean case_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "case_statement")) return false;
    if (!nextTokenIs(b_, ASE_CASE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    r_ = consumeToken(b_, ASE_CASE);
    p_ = r_;
    // The body is an optional selector, one or more WHEN ... THEN clauses and an optional ELSE.
    // Because CASE pins the rule, a broken body is reported and END is still looked for.
    r_ = r_ && report_error_(b_, case_statement_1(b_, l_ + 1));
    // A missing END is reported as an error, but the pinned CASE node is kept and the method still
    // returns true.
    r_ = p_ && consumeToken(b_, ASE_END) && r_;
    exit_section_(b_, l_, m_, ASE_CASE_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  // case_statement_1_0 case_statement_1_1 case_statement_1_2
  private static boolean case_statement_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "case_statement_1")) return false;
    boolean r_;
    // All three parts must succeed in order. The first and last are optional wrappers that always
    // return true, so in practice this rule depends on there being at least one WHEN ... THEN
    // clause.
    Marker m_ = enter_section_(b_);
    r_ = case_statement_1_0(b_, l_ + 1);
    r_ = r_ && case_statement_1_1(b_, l_ + 1);
    r_ = r_ && case_statement_1_2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (!WHEN expr)?
  private static boolean case_statement_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "case_statement_1_0")) return false;
    // The result is ignored. In CASE @x WHEN 1 THEN ..., the selector @x is consumed. In a
    // searched CASE that starts straight with WHEN, the lookahead fails, the inner section rolls
    // back and nothing is consumed.
    case_statement_1_0_0(b_, l_ + 1);
    return true;
  }

  // !WHEN expr
  private static boolean case_statement_1_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "case_statement_1_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = case_statement_1_0_0_0(b_, l_ + 1);
    // The selector is a full expression that must directly follow the lookahead. If it fails, the
    // section rolls back to just after CASE.
    r_ = r_ && parseSimpleExpression(b_, l_ + 1, 0);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // !WHEN
  private static boolean case_statement_1_0_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "case_statement_1_0_0_0")) return false;
    boolean r_;
    // _NOT_ turns this section into a negative lookahead. The marker is rolled back whatever the
    // outcome, so WHEN is never really consumed here, and the rule succeeds only when the next
    // token is not WHEN.
    Marker m_ = enter_section_(b_, l_, _NOT_, null);
    r_ = !consumeToken(b_, ASE_WHEN);
    exit_section_(b_, l_, m_, null, r_, false, null);
    return r_;
  }

  // case_when_then_clause+
  private static boolean case_statement_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "case_statement_1_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The first WHEN ... THEN clause is required, and a CASE with none fails this rule. Further
    // clauses are read in the loop until one fails.
    r_ = case_when_then_clause(b_, l_ + 1);
    int c_ = current_position_(b_);
    while (r_) {
      if (!case_when_then_clause(b_, l_ + 1)) break;
      // empty_element_parsed_guard_ compares the builder position with c_. It ends the loop, and
      // reports an error, when an iteration succeeded without consuming anything, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b_, "case_statement_1_1", c_)) break;
      c_ = current_position_(b_);
    }
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // else_clause?
  private static boolean case_statement_1_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "case_statement_1_2")) return false;
    // Optional ELSE with a statement list. Its result is ignored, so the CASE body succeeds with
    // or without it.
    else_clause(b_, l_ + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN expr
  public static boolean case_when_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "case_when_clause")) return false;
    if (!nextTokenIs(b_, ASE_WHEN)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // WHEN pins the clause, so a WHEN with no expression after it still produces an
    // ASE_CASE_WHEN_CLAUSE node, marked with an error.
    r_ = consumeToken(b_, ASE_WHEN);
    p_ = r_;
    // The WHEN operand is parsed as a full expression. In the simple form it is compared with the
    // selector, and in the searched form it is the condition.
    r_ = r_ && parseSimpleExpression(b_, l_ + 1, 0);
    exit_section_(b_, l_, m_, ASE_CASE_WHEN_CLAUSE, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // case_when_clause then_clause
  public static boolean case_when_then_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "case_when_then_clause")) return false;
    if (!nextTokenIs(b_, ASE_WHEN)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // The pin here is the whole WHEN clause, which succeeds once WHEN is consumed. A missing THEN
    // is then reported, but the clause node is still made and the enclosing loop goes on.
    r_ = case_when_clause(b_, l_ + 1);
    p_ = r_;
    // then_clause needs THEN and then accepts a possibly empty statement list.
    r_ = r_ && then_clause(b_, l_ + 1);
    exit_section_(b_, l_, m_, ASE_CASE_WHEN_THEN_CLAUSE, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // CONTINUE
  public static boolean continue_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "continue_statement")) return false;
    if (!nextTokenIs(b_, ASE_CONTINUE)) return false;
    boolean r_;
    // The CONTINUE keyword alone makes the ASE_CONTINUE_STATEMENT node, with no pin and nothing
    // optional.
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ASE_CONTINUE);
    exit_section_(b_, m_, ASE_CONTINUE_STATEMENT, r_);
    return r_;
  }

  /* ********************************************************** */
  // CREATE func_or_function function_reference function_parameter_list? returns_clause create_function_statement_5
  public static boolean create_function_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_function_statement")) return false;
    if (!nextTokenIs(b_, ASE_CREATE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // CREATE, the FUNC or FUNCTION keyword and the function name must all match before the rule
    // pins. Any other CREATE form therefore rolls back fully, leaving the input for rules such as
    // create_procedure_statement.
    r_ = consumeToken(b_, ASE_CREATE);
    r_ = r_ && AseDdlParsing.func_or_function(b_, l_ + 1);
    r_ = r_ && parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    p_ = r_;
    // The parameter list is optional and its wrapper always returns true, so report_error_ never
    // records anything here.
    r_ = r_ && report_error_(b_, create_function_statement_3(b_, l_ + 1));
    // RETURNS is required. A missing RETURNS clause is reported, but parsing goes on to the body,
    // so one mistake does not hide the rest of the function.
    r_ = p_ && report_error_(b_, returns_clause(b_, l_ + 1)) && r_;
    // The body choice is the last required part. Its failure is folded into r_, while the pinned
    // node survives.
    r_ = p_ && create_function_statement_5(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, ASE_CREATE_FUNCTION_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  // function_parameter_list?
  private static boolean create_function_statement_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_function_statement_3")) return false;
    function_parameter_list(b_, l_ + 1);
    return true;
  }

  // create_function_statement_5_0|create_function_statement_5_1
  private static boolean create_function_statement_5(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_function_statement_5")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The body with AS is tried first. If it fails, the section rolls back and the external-option
    // form is tried from the same point.
    r_ = create_function_statement_5_0(b_, l_ + 1);
    // The external form accepts zero options, so this choice never fails. A header with neither AS
    // nor options still parses and simply ends after RETURNS.
    if (!r_) r_ = create_function_statement_5_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // create_function_statement_5_0_0 AS create_function_statement_5_0_2 create_function_statement_5_0_3
  private static boolean create_function_statement_5_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_function_statement_5_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The sequence is an optional WITH RECOMPILE, then AS, then statements up to RETURN or GO,
    // then an optional final RETURN statement.
    r_ = create_function_statement_5_0_0(b_, l_ + 1);
    r_ = r_ && consumeToken(b_, ASE_AS);
    r_ = r_ && create_function_statement_5_0_2(b_, l_ + 1);
    r_ = r_ && create_function_statement_5_0_3(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (WITH RECOMPILE)?
  private static boolean create_function_statement_5_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_function_statement_5_0_0")) return false;
    // parseTokens with pin 0 is all-or-nothing. A WITH that is not followed by RECOMPILE is rolled
    // back and left unconsumed, and the optional part still counts as a success.
    parseTokens(b_, 0, ASE_WITH, ASE_RECOMPILE);
    return true;
  }

  // create_function_statement_5_0_2_0*
  private static boolean create_function_statement_5_0_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_function_statement_5_0_2")) return false;
    // Reads body statements until one fails. c_ is taken at the top of each pass so that the guard
    // can stop a pass that succeeded without moving.
    while (true) {
      int c_ = current_position_(b_);
      if (!create_function_statement_5_0_2_0(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "create_function_statement_5_0_2", c_)) break;
    }
    return true;
  }

  // !return_go statement create_function_statement_5_0_2_0_2
  private static boolean create_function_statement_5_0_2_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_function_statement_5_0_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The lookahead keeps RETURN and GO out of this loop. RETURN is left for
    // create_function_statement_5_0_3, and GO ends the body without being consumed.
    r_ = create_function_statement_5_0_2_0_0(b_, l_ + 1);
    // Each body item is a general statement from AseGeneratedParser.statement. It is optionally
    // followed by a single semicolon.
    r_ = r_ && AseGeneratedParser.statement(b_, l_ + 1);
    r_ = r_ && create_function_statement_5_0_2_0_2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // !return_go
  private static boolean create_function_statement_5_0_2_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_function_statement_5_0_2_0_0")) return false;
    boolean r_;
    // Negative lookahead. For SET @x = 1 the inner test fails, so this succeeds without consuming
    // anything. For RETURN @x or GO it fails, which ends the loop.
    Marker m_ = enter_section_(b_, l_, _NOT_, null);
    r_ = !create_function_statement_5_0_2_0_0_0(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, false, null);
    return r_;
  }

  // RETURN | GO
  private static boolean create_function_statement_5_0_2_0_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_function_statement_5_0_2_0_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // RETURN is tried first, then GO. Either one makes the surrounding negative lookahead fail.
    r_ = consumeToken(b_, ASE_RETURN);
    if (!r_) r_ = consumeToken(b_, ASE_GO);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // SEMICOLON?
  private static boolean create_function_statement_5_0_2_0_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_function_statement_5_0_2_0_2")) return false;
    consumeToken(b_, ASE_SEMICOLON);
    return true;
  }

  // return_statement?
  private static boolean create_function_statement_5_0_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_function_statement_5_0_3")) return false;
    // When the loop stopped on RETURN, this parses it along with its optional value. When the loop
    // stopped on GO or anything else, nothing is consumed and the result is still true.
    return_statement(b_, l_ + 1);
    return true;
  }

  // external_function_option*
  private static boolean create_function_statement_5_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_function_statement_5_1")) return false;
    // Options may come in any order and any number, including none or repeats. c_ is refreshed
    // after each success so that the guard always compares against the latest position.
    int c_ = current_position_(b_);
    while (true) {
      if (!external_function_option(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "create_function_statement_5_1", c_)) break;
      c_ = current_position_(b_);
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE proc_or_procedure procedure_reference version_spec_opt create_procedure_statement_4
  public static boolean create_procedure_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_procedure_statement")) return false;
    if (!nextTokenIs(b_, ASE_CREATE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // CREATE, the PROC or PROCEDURE keyword and the procedure name must all match before the rule
    // pins. Other CREATE forms roll back completely.
    r_ = consumeToken(b_, ASE_CREATE);
    r_ = r_ && AseDdlParsing.proc_or_procedure(b_, l_ + 1);
    r_ = r_ && parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    p_ = r_;
    // version_spec_opt always returns true, so this report_error_ never fires. It only consumes an
    // optional ;number suffix after the name, as in myproc;2.
    r_ = r_ && report_error_(b_, version_spec_opt(b_, l_ + 1));
    // The body choice is required. On failure the pinned ASE_CREATE_PROCEDURE_STATEMENT node
    // remains, with an error.
    r_ = p_ && create_procedure_statement_4(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, ASE_CREATE_PROCEDURE_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  // create_procedure_statement_4_0|create_procedure_statement_4_1
  private static boolean create_procedure_statement_4(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_procedure_statement_4")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The first form is an external procedure: a parenthesized parameter list followed directly by
    // options. A parenthesized list followed by AS fails there, rolls back and is parsed again by
    // the second form.
    r_ = create_procedure_statement_4_0(b_, l_ + 1);
    if (!r_) r_ = create_procedure_statement_4_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // create_procedure_statement_4_0_0 procedure_parameter_list create_procedure_statement_4_0_2
  private static boolean create_procedure_statement_4_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_procedure_statement_4_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // &LEFT_PAREN only peeks, so the parenthesis is still there for procedure_parameter_list,
    // which then takes its parenthesized branch.
    r_ = create_procedure_statement_4_0_0(b_, l_ + 1);
    r_ = r_ && procedure_parameter_list(b_, l_ + 1);
    r_ = r_ && create_procedure_statement_4_0_2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // &LEFT_PAREN
  private static boolean create_procedure_statement_4_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_procedure_statement_4_0_0")) return false;
    boolean r_;
    // _AND_ makes a positive lookahead. The marker is rolled back even when the match succeeds, so
    // LEFT_PAREN is checked but not consumed.
    Marker m_ = enter_section_(b_, l_, _AND_, null);
    r_ = consumeToken(b_, ASE_LEFT_PAREN);
    exit_section_(b_, l_, m_, null, r_, false, null);
    return r_;
  }

  // external_procedure_option+
  private static boolean create_procedure_statement_4_0_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_procedure_statement_4_0_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // At least one external option is required. Zero options make this form fail, and the second
    // form is tried instead.
    r_ = external_procedure_option(b_, l_ + 1);
    int c_ = current_position_(b_);
    while (r_) {
      if (!external_procedure_option(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "create_procedure_statement_4_0_2", c_)) break;
      c_ = current_position_(b_);
    }
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // create_procedure_statement_4_1_0 create_procedure_statement_4_1_1 AS create_procedure_statement_4_1_3
  private static boolean create_procedure_statement_4_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_procedure_statement_4_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The parameters and WITH RECOMPILE are optional, but AS is required. Without AS this form
    // fails, and so does the whole body choice.
    r_ = create_procedure_statement_4_1_0(b_, l_ + 1);
    r_ = r_ && create_procedure_statement_4_1_1(b_, l_ + 1);
    r_ = r_ && consumeToken(b_, ASE_AS);
    r_ = r_ && create_procedure_statement_4_1_3(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // procedure_parameter_list?
  private static boolean create_procedure_statement_4_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_procedure_statement_4_1_0")) return false;
    // The result is ignored, so a procedure without parameters passes straight on to WITH
    // RECOMPILE or AS.
    procedure_parameter_list(b_, l_ + 1);
    return true;
  }

  // (WITH RECOMPILE)?
  private static boolean create_procedure_statement_4_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_procedure_statement_4_1_1")) return false;
    // WITH must be followed by RECOMPILE, or both are rolled back. This also covers a following
    // WITH that belongs to something else.
    parseTokens(b_, 0, ASE_WITH, ASE_RECOMPILE);
    return true;
  }

  // create_procedure_statement_4_1_3_0|statement_block
  private static boolean create_procedure_statement_4_1_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_procedure_statement_4_1_3")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // External options after AS are tried first. If the first option fails, statement_block takes
    // over, and since it always succeeds this choice never fails.
    r_ = create_procedure_statement_4_1_3_0(b_, l_ + 1);
    // statement_block reads statements up to GO, so the procedure body may contain any number of
    // statements, including none.
    if (!r_) r_ = statement_block(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // external_procedure_option+
  private static boolean create_procedure_statement_4_1_3_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "create_procedure_statement_4_1_3_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // This needs one or more options. It shares its shape with create_procedure_statement_4_0_2,
    // but it is reached only after AS.
    r_ = external_procedure_option(b_, l_ + 1);
    int c_ = current_position_(b_);
    while (r_) {
      if (!external_procedure_option(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "create_procedure_statement_4_1_3_0", c_)) break;
      c_ = current_position_(b_);
    }
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // cursor_reference cursor_definition_1 CURSOR FOR query_expression
  public static boolean cursor_definition(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "cursor_definition")) return false;
    boolean r_, p_;
    // The string passed to enter_section_ names this rule in "expected" error messages. The rule
    // has no single leading token that could be reported instead.
    Marker m_ = enter_section_(b_, l_, _NONE_, "<cursor definition>");
    // Nothing is pinned until CURSOR FOR has been read. So DECLARE @v int fails at the CURSOR
    // token and rolls back, and declare_statement_1 can try its other forms.
    r_ = parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r_ = r_ && cursor_definition_1(b_, l_ + 1);
    // With pin 1, once CURSOR has matched, a missing FOR is reported as an error, but the sequence
    // still counts as matched, and that pins the whole definition.
    r_ = r_ && consumeTokens(b_, 1, ASE_CURSOR, ASE_FOR);
    p_ = r_;
    // After the pin the query is required. A failure leaves an ASE_CURSOR_DEFINITION node with an
    // error instead of a rollback.
    r_ = r_ && AseDmlParsing.query_expression(b_, l_ + 1);
    exit_section_(b_, l_, m_, ASE_CURSOR_DEFINITION, r_, p_, null);
    return r_ || p_;
  }

  // cursor_flag*
  private static boolean cursor_definition_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "cursor_definition_1")) return false;
    // Any number of flags, in any order, including repeats and none at all, may come between the
    // cursor name and CURSOR FOR.
    while (true) {
      int c_ = current_position_(b_);
      if (!cursor_flag(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "cursor_definition_1", c_)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // SEMI_SENSITIVE | INSENSITIVE | SCROLL | NO SCROLL | RELEASE_LOCKS_ON_CLOSE
  static boolean cursor_flag(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "cursor_flag")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ASE_SEMI_SENSITIVE);
    if (!r_) r_ = consumeToken(b_, ASE_INSENSITIVE);
    // SCROLL and NO SCROLL cannot clash because they start with different tokens. NO SCROLL uses
    // parseTokens, so a NO followed by anything else is rolled back.
    if (!r_) r_ = consumeToken(b_, ASE_SCROLL);
    if (!r_) r_ = parseTokens(b_, 0, ASE_NO, ASE_SCROLL);
    if (!r_) r_ = consumeToken(b_, ASE_RELEASE_LOCKS_ON_CLOSE);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // DECLARE declare_statement_1
  public static boolean declare_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "declare_statement")) return false;
    if (!nextTokenIs(b_, ASE_DECLARE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // DECLARE pins the statement. When none of the three forms matches, the DECLARE node is still
    // produced, marked with an error.
    r_ = consumeToken(b_, ASE_DECLARE);
    p_ = r_;
    r_ = r_ && declare_statement_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, ASE_DECLARE_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  // cursor_definition|simple_query_expression|variable_definition_list
  private static boolean declare_statement_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "declare_statement_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Each form that fails is rolled back before the next is tried. So DECLARE c CURSOR FOR SELECT
    // ... becomes a cursor definition, while DECLARE @a int, @b int falls through to
    // variable_definition_list.
    r_ = cursor_definition(b_, l_ + 1);
    if (!r_) r_ = AseDmlParsing.simple_query_expression(b_, l_ + 1);
    if (!r_) r_ = variable_definition_list(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // ELSE pl_statement_list
  public static boolean else_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "else_clause")) return false;
    if (!nextTokenIs(b_, ASE_ELSE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // ELSE pins the clause. Because pl_statement_list always succeeds, a bare ELSE right before
    // END is accepted with an empty list.
    r_ = consumeToken(b_, ASE_ELSE);
    p_ = r_;
    // This clause takes a whole statement list and serves CASE and the IF ... END IF form. The
    // T-SQL IF form uses tsql_else_clause instead.
    r_ = r_ && pl_statement_list(b_, l_ + 1);
    exit_section_(b_, l_, m_, ASE_ELSE_CLAUSE, r_, p_, null);
    return r_ || p_;
  }

  // EXECUTE | EXEC
  static boolean exec_or_execute(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "exec_or_execute")) return false;
    // Checks cheaply for either keyword before a marker is made.
    if (!nextTokenIs(b_, "", ASE_EXEC, ASE_EXECUTE)) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Consumes EXECUTE or EXEC, whichever is present. The two cannot both match.
    r_ = consumeToken(b_, ASE_EXECUTE);
    if (!r_) r_ = consumeToken(b_, ASE_EXEC);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // var_assignment expr exec_param_2
  static boolean exec_param(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "exec_param")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // var_assignment is optional, so both @p = 5 and a plain 5 are valid parameters. For a bare @p
    // with no "=", var_assignment rolls back and @p is then read as the expression.
    r_ = var_assignment(b_, l_ + 1);
    r_ = r_ && parseSimpleExpression(b_, l_ + 1, 0);
    // A trailing OUTPUT is optional and always accepted.
    r_ = r_ && exec_param_2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // OUTPUT?
  private static boolean exec_param_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "exec_param_2")) return false;
    // The result is ignored, so a parameter without OUTPUT is complete.
    consumeToken(b_, ASE_OUTPUT);
    return true;
  }

  /* ********************************************************** */
  // exec_or_execute execute_statement_0_1
  //   | variable_reference OP_EQ function_call
  //   | !(reserved keyword|GO) function_call
  public static boolean execute_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "execute_statement")) return false;
    boolean r_;
    // _COLLAPSE_ lets the builder skip the ASE_EXECUTE_STATEMENT wrapper when it would cover
    // nothing more than its single child. The frame name serves error messages.
    Marker m_ = enter_section_(b_, l_, _COLLAPSE_, "<execute statement>");
    // The keyword form comes first, then @v = proc without a keyword, and last a bare call such as
    // myproc 1, 2. Each failure rolls back before the next alternative is tried.
    r_ = execute_statement_0(b_, l_ + 1);
    if (!r_) r_ = execute_statement_1(b_, l_ + 1);
    if (!r_) r_ = execute_statement_2(b_, l_ + 1);
    // No pin is used, so when every form fails, nothing is consumed and false is returned.
    exit_section_(b_, l_, m_, ASE_EXECUTE_STATEMENT, r_, false, null);
    return r_;
  }

  // exec_or_execute execute_statement_0_1
  private static boolean execute_statement_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "execute_statement_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = exec_or_execute(b_, l_ + 1);
    r_ = r_ && execute_statement_0_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // var_assignment function_call|'(' string ('+' string)* ')'
  private static boolean execute_statement_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "execute_statement_0_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // A call, optionally with a status variable, is tried first. Otherwise a parenthesized string
    // or a "+"-joined chain of strings is expected, as in EXEC ('a' + 'b').
    r_ = execute_statement_0_1_0(b_, l_ + 1);
    if (!r_) r_ = execute_statement_0_1_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // var_assignment function_call
  private static boolean execute_statement_0_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "execute_statement_0_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // var_assignment always succeeds, so this amounts to an optional @status = before the
    // procedure call.
    r_ = var_assignment(b_, l_ + 1);
    r_ = r_ && function_call(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // '(' string ('+' string)* ')'
  private static boolean execute_statement_0_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "execute_statement_0_1_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Both parentheses are required and there is no pin. A missing ")" makes the whole
    // parenthesized alternative fail and roll back.
    r_ = consumeToken(b_, ASE_LEFT_PAREN);
    r_ = r_ && parseString(b_, l_ + 1);
    r_ = r_ && execute_statement_0_1_1_2(b_, l_ + 1);
    r_ = r_ && consumeToken(b_, ASE_RIGHT_PAREN);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // ('+' string)*
  private static boolean execute_statement_0_1_1_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "execute_statement_0_1_1_2")) return false;
    // Zero or more "+ string" pairs. A "+" that is not followed by a string is rolled back, which
    // ends the loop.
    while (true) {
      int c_ = current_position_(b_);
      if (!execute_statement_0_1_1_2_0(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "execute_statement_0_1_1_2", c_)) break;
    }
    return true;
  }

  // '+' string
  private static boolean execute_statement_0_1_1_2_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "execute_statement_0_1_1_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The plus sign is matched by its text rather than by an AseTypes token constant.
    r_ = consumeToken(b_, "+");
    r_ = r_ && parseString(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // variable_reference OP_EQ function_call
  private static boolean execute_statement_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "execute_statement_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // With no EXEC keyword, this form needs an explicit @v = before the call. Without "=" the
    // whole alternative rolls back, and the bare-call form is tried next.
    r_ = parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r_ = r_ && consumeToken(b_, ASE_OP_EQ);
    r_ = r_ && function_call(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // !(reserved keyword|GO) function_call
  private static boolean execute_statement_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "execute_statement_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The bare call form. The lookahead stops reserved keywords and GO from being read as
    // procedure names, and only after that is function_call attempted.
    r_ = execute_statement_2_0(b_, l_ + 1);
    r_ = r_ && function_call(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // !(reserved keyword|GO)
  private static boolean execute_statement_2_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "execute_statement_2_0")) return false;
    boolean r_;
    // Negative lookahead whose marker is always rolled back. It succeeds only when the inner test
    // fails.
    Marker m_ = enter_section_(b_, l_, _NOT_, null);
    r_ = !execute_statement_2_0_0(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, false, null);
    return r_;
  }

  // reserved keyword|GO
  private static boolean execute_statement_2_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "execute_statement_2_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // reservedKeywordCondition is used as a yes/no test on the upcoming input. GO is checked
    // separately, so that it also stops a bare call.
    r_ = reservedKeywordCondition(b_, l_ + 1);
    if (!r_) r_ = consumeToken(b_, ASE_GO);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // MODIFIES SQL DATA|RETURNS NULL ON NULL INPUT|CALLED ON NULL INPUT
  // |DETERMINISTIC|NOT DETERMINISTIC|EXPORTABLE|LANGUAGE JAVA
  // |PARAMETER STYLE JAVA|external_function_option_8
  static boolean external_function_option(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "external_function_option")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Each alternative is one option. The multi-word ones use parseTokens, so a partial match such
    // as RETURNS NULL followed by something else rolls back, and the next alternative starts from
    // the same position.
    r_ = parseTokens(b_, 0, ASE_MODIFIES, ASE_SQL, ASE_DATA);
    if (!r_) r_ = parseTokens(b_, 0, ASE_RETURNS, ASE_NULL, ASE_ON, ASE_NULL, ASE_INPUT);
    if (!r_) r_ = parseTokens(b_, 0, ASE_CALLED, ASE_ON, ASE_NULL, ASE_INPUT);
    if (!r_) r_ = consumeToken(b_, ASE_DETERMINISTIC);
    // NOT DETERMINISTIC and DETERMINISTIC start with different tokens, so their order here does
    // not change which one matches.
    if (!r_) r_ = parseTokens(b_, 0, ASE_NOT, ASE_DETERMINISTIC);
    if (!r_) r_ = consumeToken(b_, ASE_EXPORTABLE);
    if (!r_) r_ = parseTokens(b_, 0, ASE_LANGUAGE, ASE_JAVA);
    if (!r_) r_ = parseTokens(b_, 0, ASE_PARAMETER, ASE_STYLE, ASE_JAVA);
    if (!r_) r_ = external_function_option_8(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // EXTERNAL NAME string
  private static boolean external_function_option_8(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "external_function_option_8")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // EXTERNAL NAME must be followed by a string. If either keyword or the string is missing, the
    // section rolls back.
    r_ = consumeTokens(b_, 0, ASE_EXTERNAL, ASE_NAME);
    r_ = r_ && parseString(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // MODIFIES SQL DATA|DYNAMIC RESULT SETS INTEGER|DETERMINISTIC
  // |NOT DETERMINISTIC|LANGUAGE JAVA|PARAMETER STYLE JAVA|external_procedure_option_6
  static boolean external_procedure_option(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "external_procedure_option")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // This follows the same scheme as external_function_option, but adds DYNAMIC RESULT SETS
    // followed by an INTEGER token. It has no null-input or EXPORTABLE options.
    r_ = parseTokens(b_, 0, ASE_MODIFIES, ASE_SQL, ASE_DATA);
    if (!r_) r_ = parseTokens(b_, 0, ASE_DYNAMIC, ASE_RESULT, ASE_SETS, ASE_INTEGER);
    if (!r_) r_ = consumeToken(b_, ASE_DETERMINISTIC);
    if (!r_) r_ = parseTokens(b_, 0, ASE_NOT, ASE_DETERMINISTIC);
    if (!r_) r_ = parseTokens(b_, 0, ASE_LANGUAGE, ASE_JAVA);
    if (!r_) r_ = parseTokens(b_, 0, ASE_PARAMETER, ASE_STYLE, ASE_JAVA);
    if (!r_) r_ = external_procedure_option_6(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // EXTERNAL NAME string
  private static boolean external_procedure_option_6(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "external_procedure_option_6")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // This is the same EXTERNAL NAME string shape as in external_function_option_8, kept as its
    // own rule.
    r_ = consumeTokens(b_, 0, ASE_EXTERNAL, ASE_NAME);
    r_ = r_ && parseString(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // procedure_reference version_spec_opt function_call_2 function_call_3
  public static boolean function_call(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_call")) return false;
    boolean r_;
    // A procedure name, an optional ;number, optional comma-separated arguments without
    // parentheses, and an optional WITH RECOMPILE. Only the name is required, so myproc alone is a
    // complete call.
    Marker m_ = enter_section_(b_, l_, _NONE_, "<function call>");
    r_ = parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    r_ = r_ && version_spec_opt(b_, l_ + 1);
    r_ = r_ && function_call_2(b_, l_ + 1);
    r_ = r_ && function_call_3(b_, l_ + 1);
    // No pin is used, so when the name fails, the call fails and rolls back entirely.
    exit_section_(b_, l_, m_, ASE_FUNCTION_CALL, r_, false, null);
    return r_;
  }

  // function_call_2_0?
  private static boolean function_call_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_call_2")) return false;
    function_call_2_0(b_, l_ + 1);
    return true;
  }

  // exec_param function_call_2_0_1
  private static boolean function_call_2_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_call_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The first argument opens the list, and each further one must follow a comma. If the first
    // argument fails, the whole optional list is skipped.
    r_ = exec_param(b_, l_ + 1);
    r_ = r_ && function_call_2_0_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // function_call_2_0_1_0*
  private static boolean function_call_2_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_call_2_0_1")) return false;
    while (true) {
      int c_ = current_position_(b_);
      if (!function_call_2_0_1_0(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "function_call_2_0_1", c_)) break;
    }
    return true;
  }

  // COMMA exec_param
  private static boolean function_call_2_0_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_call_2_0_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // A comma that is not followed by a parameter is rolled back, which leaves the comma for
    // whatever comes next.
    r_ = consumeToken(b_, ASE_COMMA);
    r_ = r_ && exec_param(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (WITH RECOMPILE)?
  private static boolean function_call_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_call_3")) return false;
    // WITH alone is not consumed, so a WITH that starts another construct stays in the input.
    parseTokens(b_, 0, ASE_WITH, ASE_RECOMPILE);
    return true;
  }

  /* ********************************************************** */
  // identifier AS? type_element (OP_EQ expr)?
  public static boolean function_parameter_definition(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_parameter_definition")) return false;
    boolean r_;
    // The frame name serves "expected" messages. The node type ASE_PARAMETER_DEFINITION is the
    // same one that procedure_parameter_definition uses.
    Marker m_ = enter_section_(b_, l_, _NONE_, "<function parameter definition>");
    // The sequence is name, optional AS, type and an optional "= default". No pin is used, so a
    // name without a valid type rolls back.
    r_ = parseIdentifier(b_, l_ + 1);
    r_ = r_ && function_parameter_definition_1(b_, l_ + 1);
    r_ = r_ && AseDdlParsing.type_element(b_, l_ + 1);
    r_ = r_ && function_parameter_definition_3(b_, l_ + 1);
    exit_section_(b_, l_, m_, ASE_PARAMETER_DEFINITION, r_, false, null);
    return r_;
  }

  // AS?
  private static boolean function_parameter_definition_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_parameter_definition_1")) return false;
    consumeToken(b_, ASE_AS);
    return true;
  }

  // function_parameter_definition_3_0?
  private static boolean function_parameter_definition_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_parameter_definition_3")) return false;
    function_parameter_definition_3_0(b_, l_ + 1);
    return true;
  }

  // OP_EQ expr
  private static boolean function_parameter_definition_3_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_parameter_definition_3_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // "=" followed by an expression is a default value. An "=" without a valid expression is
    // rolled back.
    r_ = consumeToken(b_, ASE_OP_EQ);
    r_ = r_ && parseSimpleExpression(b_, l_ + 1, 0);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // LEFT_PAREN function_parameter_list_1 RIGHT_PAREN
  public static boolean function_parameter_list(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_parameter_list")) return false;
    if (!nextTokenIs(b_, ASE_LEFT_PAREN)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // "(" pins the list. The definitions are optional, so () is an empty list. A missing ")" is
    // reported, but the ASE_PARAMETER_LIST node is kept.
    r_ = consumeToken(b_, ASE_LEFT_PAREN);
    p_ = r_;
    r_ = r_ && report_error_(b_, function_parameter_list_1(b_, l_ + 1));
    r_ = p_ && consumeToken(b_, ASE_RIGHT_PAREN) && r_;
    exit_section_(b_, l_, m_, ASE_PARAMETER_LIST, r_, p_, null);
    return r_ || p_;
  }

  // function_parameter_list_1_0?
  private static boolean function_parameter_list_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_parameter_list_1")) return false;
    function_parameter_list_1_0(b_, l_ + 1);
    return true;
  }

  // function_parameter_definition function_parameter_list_1_0_1
  private static boolean function_parameter_list_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_parameter_list_1_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // The first definition pins this unnamed section. After that, a bad tail does not throw away
    // the parameter that was already parsed.
    r_ = function_parameter_definition(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && function_parameter_list_1_0_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, p_, null);
    return r_ || p_;
  }

  // function_parameter_list_1_0_1_0*
  private static boolean function_parameter_list_1_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_parameter_list_1_0_1")) return false;
    while (true) {
      int c_ = current_position_(b_);
      if (!function_parameter_list_1_0_1_0(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "function_parameter_list_1_0_1", c_)) break;
    }
    return true;
  }

  // COMMA function_parameter_definition
  private static boolean function_parameter_list_1_0_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "function_parameter_list_1_0_1_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // COMMA pins each tail item. So for (a int,) a missing definition is reported after the comma,
    // instead of the comma being rolled back.
    r_ = consumeToken(b_, ASE_COMMA);
    p_ = r_;
    r_ = r_ && function_parameter_definition(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // GOTO label_reference
  public static boolean goto_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "goto_statement")) return false;
    if (!nextTokenIs(b_, ASE_GOTO)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // GOTO pins the statement. A GOTO without a label reference still yields ASE_GOTO_STATEMENT,
    // marked with an error.
    r_ = consumeToken(b_, ASE_GOTO);
    p_ = r_;
    r_ = r_ && parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    exit_section_(b_, l_, m_, ASE_GOTO_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // ELSE IF expr then_clause
  public static boolean if_elseif_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "if_elseif_clause")) return false;
    if (!nextTokenIs(b_, ASE_ELSE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // Pin 2 on a two-token sequence pins nothing inside consumeTokens. ELSE without IF fails, the
    // section rolls back, and the ELSE is left for else_clause, which if_statement_2_1 tries after
    // this loop.
    r_ = consumeTokens(b_, 2, ASE_ELSE, ASE_IF);
    p_ = r_;
    // Once ELSE IF has been read, the clause is pinned. A bad condition is reported, and THEN is
    // still looked for.
    r_ = r_ && report_error_(b_, parseSimpleExpression(b_, l_ + 1, 0));
    r_ = p_ && then_clause(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, ASE_IF_ELSEIF_CLAUSE, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // IF expr if_statement_2
  public static boolean if_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "if_statement")) return false;
    if (!nextTokenIs(b_, ASE_IF)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // IF pins the statement. The condition and one of the two body forms follow, and failures are
    // reported inside the node.
    r_ = consumeToken(b_, ASE_IF);
    p_ = r_;
    r_ = r_ && report_error_(b_, parseSimpleExpression(b_, l_ + 1, 0));
    // The body is required after the condition. If neither form matches, the IF node remains with
    // an error.
    r_ = p_ && if_statement_2(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, ASE_IF_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  // if_statement_2_0|if_statement_2_1
  private static boolean if_statement_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "if_statement_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The T-SQL form is tried first: one statement and an optional one-statement ELSE. Because it
    // starts with !THEN, IF ... THEN goes straight to the END IF form.
    r_ = if_statement_2_0(b_, l_ + 1);
    if (!r_) r_ = if_statement_2_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // if_statement_2_0_0 tsql_then_clause if_statement_2_0_2
  private static boolean if_statement_2_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "if_statement_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The lookahead, then exactly one statement, then an optional ELSE with one statement.
    r_ = if_statement_2_0_0(b_, l_ + 1);
    r_ = r_ && tsql_then_clause(b_, l_ + 1);
    r_ = r_ && if_statement_2_0_2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // !THEN
  private static boolean if_statement_2_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "if_statement_2_0_0")) return false;
    boolean r_;
    // Negative lookahead that never consumes THEN. It fails only when THEN is next.
    Marker m_ = enter_section_(b_, l_, _NOT_, null);
    r_ = !consumeToken(b_, ASE_THEN);
    exit_section_(b_, l_, m_, null, r_, false, null);
    return r_;
  }

  // tsql_else_clause?
  private static boolean if_statement_2_0_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "if_statement_2_0_2")) return false;
    // The result is ignored, so a T-SQL IF without ELSE is complete after its single statement.
    tsql_else_clause(b_, l_ + 1);
    return true;
  }

  // then_clause if_statement_2_1_1 if_statement_2_1_2 END IF
  private static boolean if_statement_2_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "if_statement_2_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // This form takes THEN, then any number of ELSE IF clauses, then an optional ELSE, and finally
    // END IF.
    r_ = then_clause(b_, l_ + 1);
    r_ = r_ && if_statement_2_1_1(b_, l_ + 1);
    r_ = r_ && if_statement_2_1_2(b_, l_ + 1);
    // Both END and IF are needed, and this form has no pin. A missing END IF makes the form fail,
    // while the IF node, pinned on IF, remains with an error.
    r_ = r_ && consumeTokens(b_, 0, ASE_END, ASE_IF);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // if_elseif_clause*
  private static boolean if_statement_2_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "if_statement_2_1_1")) return false;
    // ELSE IF clauses are optional. They are read until one fails or makes no progress.
    int c_ = current_position_(b_);
    while (true) {
      // if_elseif_clause pins after ELSE IF, so once those two tokens are read it succeeds even
      // when malformed, and the loop moves on.
      if (!if_elseif_clause(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "if_statement_2_1_1", c_)) break;
      c_ = current_position_(b_);
    }
    return true;
  }

  // else_clause?
  private static boolean if_statement_2_1_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "if_statement_2_1_2")) return false;
    // ELSE takes a statement list here and may be empty. Its result is ignored.
    else_clause(b_, l_ + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier ':'
  public static boolean label_definition(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "label_definition")) return false;
    boolean r_;
    // The frame name labels this rule in "expected" messages, since it starts with an identifier
    // and not a fixed token.
    Marker m_ = enter_section_(b_, l_, _NONE_, "<label definition>");
    r_ = parseIdentifier(b_, l_ + 1);
    // The colon is matched by text. No pin is used, so an identifier without ":" rolls back and
    // can be read as something else.
    r_ = r_ && consumeToken(b_, ":");
    exit_section_(b_, l_, m_, ASE_LABEL_DEFINITION, r_, false, null);
    return r_;
  }

  /* ********************************************************** */
  // block_statement
  //   | break_statement
  //   | case_statement
  //   | continue_statement
  //   | declare_statement
  //   | goto_statement
  //   | if_statement
  //   | remove_java_statement
  //   | return_statement
  //   | while_statement
  //   | execute_statement
  public static boolean pl_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "pl_statement")) return false;
    boolean r_;
    // _COLLAPSE_ lets a lone child stand in for the ASE_PL_STATEMENT wrapper. The frame name is
    // used in "expected" messages.
    Marker m_ = enter_section_(b_, l_, _COLLAPSE_, "<pl statement>");
    // Forms that start with a fixed keyword come first, and each one returns at once through
    // nextTokenIs when its keyword is absent. execute_statement is last, because its bare-call
    // form starts with a procedure name.
    r_ = block_statement(b_, l_ + 1);
    if (!r_) r_ = break_statement(b_, l_ + 1);
    // A pinned alternative returns true even when malformed, so the first keyword match ends this
    // chain. The later alternatives are not tried.
    if (!r_) r_ = case_statement(b_, l_ + 1);
    if (!r_) r_ = continue_statement(b_, l_ + 1);
    if (!r_) r_ = declare_statement(b_, l_ + 1);
    if (!r_) r_ = goto_statement(b_, l_ + 1);
    if (!r_) r_ = if_statement(b_, l_ + 1);
    if (!r_) r_ = remove_java_statement(b_, l_ + 1);
    if (!r_) r_ = return_statement(b_, l_ + 1);
    if (!r_) r_ = while_statement(b_, l_ + 1);
    if (!r_) r_ = execute_statement(b_, l_ + 1);
    // No pin is used at this level. If nothing matches, the section rolls back and false is
    // returned.
    exit_section_(b_, l_, m_, ASE_PL_STATEMENT, r_, false, null);
    return r_;
  }

  /* ********************************************************** */
  // pl_statement_with_separator*
  static boolean pl_statement_list(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "pl_statement_list")) return false;
    // The result is ignored and true is returned, so an empty list is valid. This is what lets
    // BEGIN END, THEN and ELSE have empty bodies.
    parseAsTree(b_, l_ + 1, pl_statement_with_separator_parser_);
    return true;
  }

  /* ********************************************************** */
  // statement pl_statement_with_separator_1
  static boolean pl_statement_with_separator(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "pl_statement_with_separator")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Each list item is a general statement from AseGeneratedParser, followed by at most one
    // optional semicolon.
    r_ = AseGeneratedParser.statement(b_, l_ + 1);
    r_ = r_ && pl_statement_with_separator_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // SEMICOLON?
  private static boolean pl_statement_with_separator_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "pl_statement_with_separator_1")) return false;
    // The result is ignored, so statements may be separated by semicolons or by nothing at all.
    consumeToken(b_, ASE_SEMICOLON);
    return true;
  }

  /* ********************************************************** */
  // procedure_param_definition_list_0?
  static boolean procedure_param_definition_list(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_param_definition_list")) return false;
    // The result is ignored, so this rule always succeeds. Between parentheses that allows (), and
    // in the unparenthesized form it allows no parameters at all.
    procedure_param_definition_list_0(b_, l_ + 1);
    return true;
  }

  // procedure_parameter_definition procedure_param_definition_list_0_1
  private static boolean procedure_param_definition_list_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_param_definition_list_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // The first parameter pins the section. A broken tail then leaves the parameters already
    // parsed in place and reports the error.
    r_ = procedure_parameter_definition(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && procedure_param_definition_list_0_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, p_, null);
    return r_ || p_;
  }

  // procedure_param_definition_list_0_1_0*
  private static boolean procedure_param_definition_list_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_param_definition_list_0_1")) return false;
    while (true) {
      int c_ = current_position_(b_);
      if (!procedure_param_definition_list_0_1_0(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "procedure_param_definition_list_0_1", c_)) break;
    }
    return true;
  }

  // COMMA procedure_parameter_definition
  private static boolean procedure_param_definition_list_0_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_param_definition_list_0_1_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // The comma pins each additional parameter, so a trailing comma is reported at the missing
    // definition.
    r_ = consumeToken(b_, ASE_COMMA);
    p_ = r_;
    r_ = r_ && procedure_parameter_definition(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // procedure_parameter_definition_0 identifier type_element procedure_parameter_definition_3 procedure_parameter_definition_4 procedure_parameter_definition_5
  public static boolean procedure_parameter_definition(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_parameter_definition")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_, l_, _NONE_, "<procedure parameter definition>");
    // The sequence is an optional IN, OUT or INOUT, then name, type, optional VARYING, an optional
    // "= default" and an optional OUTPUT. Only the name and type are required.
    r_ = procedure_parameter_definition_0(b_, l_ + 1);
    r_ = r_ && parseIdentifier(b_, l_ + 1);
    r_ = r_ && AseDdlParsing.type_element(b_, l_ + 1);
    r_ = r_ && procedure_parameter_definition_3(b_, l_ + 1);
    r_ = r_ && procedure_parameter_definition_4(b_, l_ + 1);
    r_ = r_ && procedure_parameter_definition_5(b_, l_ + 1);
    // No pin is used, so any required part that fails rolls back the whole parameter.
    exit_section_(b_, l_, m_, ASE_PARAMETER_DEFINITION, r_, false, null);
    return r_;
  }

  // procedure_parameter_definition_0_0?
  private static boolean procedure_parameter_definition_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_parameter_definition_0")) return false;
    procedure_parameter_definition_0_0(b_, l_ + 1);
    return true;
  }

  // INOUT|OUT|IN
  private static boolean procedure_parameter_definition_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_parameter_definition_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // INOUT, OUT and IN are separate tokens, so at most one of them is consumed.
    r_ = consumeToken(b_, ASE_INOUT);
    if (!r_) r_ = consumeToken(b_, ASE_OUT);
    if (!r_) r_ = consumeToken(b_, ASE_IN);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // VARYING?
  private static boolean procedure_parameter_definition_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_parameter_definition_3")) return false;
    // An optional VARYING after the type. Its result is ignored.
    consumeToken(b_, ASE_VARYING);
    return true;
  }

  // procedure_parameter_definition_4_0?
  private static boolean procedure_parameter_definition_4(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_parameter_definition_4")) return false;
    procedure_parameter_definition_4_0(b_, l_ + 1);
    return true;
  }

  // OP_EQ expr
  private static boolean procedure_parameter_definition_4_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_parameter_definition_4_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // "=" followed by an expression is the default value. A lone "=" is rolled back.
    r_ = consumeToken(b_, ASE_OP_EQ);
    r_ = r_ && parseSimpleExpression(b_, l_ + 1, 0);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // OUTPUT?
  private static boolean procedure_parameter_definition_5(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_parameter_definition_5")) return false;
    // An optional OUTPUT marker at the end of the parameter.
    consumeToken(b_, ASE_OUTPUT);
    return true;
  }

  /* ********************************************************** */
  // procedure_parameter_list_0 | procedure_parameter_list_1
  public static boolean procedure_parameter_list(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_parameter_list")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_, l_, _NONE_, "<procedure parameter list>");
    // The parenthesized list is tried first. Otherwise the unparenthesized list is tried, starting
    // with a lookahead that rejects AS, FOR and WITH, so the next keyword of the header is not
    // taken as a parameter.
    r_ = procedure_parameter_list_0(b_, l_ + 1);
    // The unparenthesized branch succeeds even with no parameters. So, apart from the depth guard,
    // this rule fails only when the next token is AS, FOR or WITH.
    if (!r_) r_ = procedure_parameter_list_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, ASE_PARAMETER_LIST, r_, false, null);
    return r_;
  }

  // LEFT_PAREN procedure_param_definition_list RIGHT_PAREN
  private static boolean procedure_parameter_list_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_parameter_list_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // "(" pins this branch. A missing ")" is reported, and the branch still returns true.
    r_ = consumeToken(b_, ASE_LEFT_PAREN);
    p_ = r_;
    r_ = r_ && report_error_(b_, procedure_param_definition_list(b_, l_ + 1));
    r_ = p_ && consumeToken(b_, ASE_RIGHT_PAREN) && r_;
    exit_section_(b_, l_, m_, null, r_, p_, null);
    return r_ || p_;
  }

  // procedure_parameter_list_1_0 procedure_param_definition_list
  private static boolean procedure_parameter_list_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_parameter_list_1")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // The lookahead pins this branch once it passes. The parameter list that follows always
    // succeeds, possibly consuming nothing.
    r_ = procedure_parameter_list_1_0(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && procedure_param_definition_list(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, p_, null);
    return r_ || p_;
  }

  // !(AS|FOR|WITH)
  private static boolean procedure_parameter_list_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_parameter_list_1_0")) return false;
    boolean r_;
    // Negative lookahead. The marker is always rolled back, so AS, FOR or WITH stays in the input
    // for the header rules.
    Marker m_ = enter_section_(b_, l_, _NOT_, null);
    r_ = !procedure_parameter_list_1_0_0(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, false, null);
    return r_;
  }

  // AS|FOR|WITH
  private static boolean procedure_parameter_list_1_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "procedure_parameter_list_1_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Each keyword is tried in turn. Any one of them makes the enclosing lookahead fail.
    r_ = consumeToken(b_, ASE_AS);
    if (!r_) r_ = consumeToken(b_, ASE_FOR);
    if (!r_) r_ = consumeToken(b_, ASE_WITH);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // REMOVE JAVA remove_java_statement_2
  public static boolean remove_java_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "remove_java_statement")) return false;
    if (!nextTokenIs(b_, ASE_REMOVE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // Pin 2 on two tokens pins nothing inside consumeTokens: REMOVE not followed by JAVA fails and
    // rolls back. Once both tokens are read, p_ pins the statement.
    r_ = consumeTokens(b_, 2, ASE_REMOVE, ASE_JAVA);
    p_ = r_;
    // The object kind is required after the pin. A missing or malformed kind is reported inside
    // ASE_REMOVE_JAVA_STATEMENT.
    r_ = r_ && remove_java_statement_2(b_, l_ + 1);
    exit_section_(b_, l_, m_, ASE_REMOVE_JAVA_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  // remove_java_statement_2_0|remove_java_statement_2_1|remove_java_statement_2_2
  private static boolean remove_java_statement_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "remove_java_statement_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // CLASS, PACKAGE and JAR each take one or more comma-separated strings. Each branch rolls back
    // in full when its keyword or first string is missing.
    r_ = remove_java_statement_2_0(b_, l_ + 1);
    if (!r_) r_ = remove_java_statement_2_1(b_, l_ + 1);
    if (!r_) r_ = remove_java_statement_2_2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // CLASS string remove_java_statement_2_0_2
  private static boolean remove_java_statement_2_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "remove_java_statement_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // One string is required after CLASS, and more may follow, each after a comma.
    r_ = consumeToken(b_, ASE_CLASS);
    r_ = r_ && parseString(b_, l_ + 1);
    r_ = r_ && remove_java_statement_2_0_2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // remove_java_statement_2_0_2_0*
  private static boolean remove_java_statement_2_0_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "remove_java_statement_2_0_2")) return false;
    // Zero or more further names. A comma that is not followed by a string is rolled back, which
    // ends the loop.
    while (true) {
      int c_ = current_position_(b_);
      if (!remove_java_statement_2_0_2_0(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "remove_java_statement_2_0_2", c_)) break;
    }
    return true;
  }

  // COMMA string
  private static boolean remove_java_statement_2_0_2_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "remove_java_statement_2_0_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // This comma-and-string pair is the shared item rule used by both the CLASS and the PACKAGE
    // lists.
    r_ = consumeToken(b_, ASE_COMMA);
    r_ = r_ && parseString(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // PACKAGE string remove_java_statement_2_1_2
  private static boolean remove_java_statement_2_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "remove_java_statement_2_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // One string is required after PACKAGE, and more may follow, each after a comma.
    r_ = consumeToken(b_, ASE_PACKAGE);
    r_ = r_ && parseString(b_, l_ + 1);
    r_ = r_ && remove_java_statement_2_1_2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // remove_java_statement_2_0_2_0*
  private static boolean remove_java_statement_2_1_2(PsiBuilder b_, int l_) {
    // PACKAGE takes any number of extra strings, each after a comma, so a single package name
    // matches this alternative.
    if (!recursion_guard_(b_, l_, "remove_java_statement_2_1_2")) return false;
    while (true) {
      int c_ = current_position_(b_);
      if (!remove_java_statement_2_0_2_0(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "remove_java_statement_2_1_2", c_)) break;
    }
    return true;
  }

  // JAR string remove_java_statement_2_2_2 remove_java_statement_2_2_3
  private static boolean remove_java_statement_2_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "remove_java_statement_2_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // JAR takes one or more strings, and then optionally RETAIN CLASSES at the very end.
    r_ = consumeToken(b_, ASE_JAR);
    r_ = r_ && parseString(b_, l_ + 1);
    r_ = r_ && remove_java_statement_2_2_2(b_, l_ + 1);
    r_ = r_ && remove_java_statement_2_2_3(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // remove_java_statement_2_2_2_0*
  private static boolean remove_java_statement_2_2_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "remove_java_statement_2_2_2")) return false;
    while (true) {
      int c_ = current_position_(b_);
      // Zero or more further jar names, each after a comma. A stray comma is rolled back.
      if (!remove_java_statement_2_2_2_0(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "remove_java_statement_2_2_2", c_)) break;
    }
    return true;
  }

  // COMMA string
  private static boolean remove_java_statement_2_2_2_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "remove_java_statement_2_2_2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ASE_COMMA);
    r_ = r_ && parseString(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (RETAIN CLASSES)?
  private static boolean remove_java_statement_2_2_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "remove_java_statement_2_2_3")) return false;
    // Both words are needed. RETAIN alone is rolled back, and the optional part still succeeds.
    parseTokens(b_, 0, ASE_RETAIN, ASE_CLASSES);
    return true;
  }

  /* ********************************************************** */
  // RETURN return_statement_1 return_statement_2
  public static boolean return_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "return_statement")) return false;
    if (!nextTokenIs(b_, ASE_RETURN)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // RETURN pins the statement. The value and the plan clause are optional wrappers that always
    // succeed, so RETURN alone is complete, and report_error_ never fires here.
    r_ = consumeToken(b_, ASE_RETURN);
    p_ = r_;
    r_ = r_ && report_error_(b_, return_statement_1(b_, l_ + 1));
    r_ = p_ && return_statement_2(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, ASE_RETURN_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  // expr?
  private static boolean return_statement_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "return_statement_1")) return false;
    // The expression result is ignored, so RETURN is valid with or without a value.
    parseSimpleExpression(b_, l_ + 1, 0);
    return true;
  }

  // plan_clause?
  private static boolean return_statement_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "return_statement_2")) return false;
    // AseDmlParsing.plan_clause is tried and its result ignored, so the clause is optional.
    AseDmlParsing.plan_clause(b_, l_ + 1);
    return true;
  }

  /* ********************************************************** */
  // RETURNS type_element
  public static boolean returns_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "returns_clause")) return false;
    if (!nextTokenIs(b_, ASE_RETURNS)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // RETURNS pins the clause. A missing type is reported inside the ASE_RETURNS_CLAUSE node.
    r_ = consumeToken(b_, ASE_RETURNS);
    p_ = r_;
    r_ = r_ && AseDdlParsing.type_element(b_, l_ + 1);
    exit_section_(b_, l_, m_, ASE_RETURNS_CLAUSE, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // statement_block_0*
  static boolean statement_block(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "statement_block")) return false;
    // Reads statements until one fails or GO is next. Zero statements is valid, so a body that is
    // empty after AS is accepted.
    while (true) {
      int c_ = current_position_(b_);
      if (!statement_block_0(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "statement_block", c_)) break;
    }
    return true;
  }

  // !GO statement statement_block_0_2
  private static boolean statement_block_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "statement_block_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The !GO lookahead ends the block at GO without consuming it, and leaves GO for the caller.
    r_ = statement_block_0_0(b_, l_ + 1);
    r_ = r_ && AseGeneratedParser.statement(b_, l_ + 1);
    // A single optional semicolon may follow each statement.
    r_ = r_ && statement_block_0_2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // !GO
  private static boolean statement_block_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "statement_block_0_0")) return false;
    boolean r_;
    // Negative lookahead. The marker is always rolled back, so GO itself is never consumed here.
    Marker m_ = enter_section_(b_, l_, _NOT_, null);
    r_ = !consumeToken(b_, ASE_GO);
    exit_section_(b_, l_, m_, null, r_, false, null);
    return r_;
  }

  // SEMICOLON?
  private static boolean statement_block_0_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "statement_block_0_2")) return false;
    consumeToken(b_, ASE_SEMICOLON);
    return true;
  }

  /* ********************************************************** */
  // THEN pl_statement_list
  public static boolean then_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "then_clause")) return false;
    if (!nextTokenIs(b_, ASE_THEN)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // THEN pins the clause, and the list after it may be empty because pl_statement_list always
    // succeeds.
    r_ = consumeToken(b_, ASE_THEN);
    p_ = r_;
    r_ = r_ && pl_statement_list(b_, l_ + 1);
    exit_section_(b_, l_, m_, ASE_THEN_CLAUSE, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // ELSE statement
  public static boolean tsql_else_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "tsql_else_clause")) return false;
    if (!nextTokenIs(b_, ASE_ELSE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // Unlike else_clause, exactly one statement follows ELSE here. After the pin that statement is
    // required, so a bare ELSE is reported.
    r_ = consumeToken(b_, ASE_ELSE);
    p_ = r_;
    r_ = r_ && AseGeneratedParser.statement(b_, l_ + 1);
    exit_section_(b_, l_, m_, ASE_TSQL_ELSE_CLAUSE, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // statement
  public static boolean tsql_then_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "tsql_then_clause")) return false;
    boolean r_;
    // Wraps a single required statement in an ASE_TSQL_THEN_CLAUSE node. Without a pin, a failure
    // leaves nothing behind, so if_statement_2_0 fails and if_statement_2_1 is tried.
    Marker m_ = enter_section_(b_, l_, _NONE_, "<tsql then clause>");
    r_ = AseGeneratedParser.statement(b_, l_ + 1);
    exit_section_(b_, l_, m_, ASE_TSQL_THEN_CLAUSE, r_, false, null);
    return r_;
  }

  /* ********************************************************** */
  // FOR updatability_clause_1
  public static boolean updatability_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "updatability_clause")) return false;
    if (!nextTokenIs(b_, ASE_FOR)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // The clause is pinned only once READ ONLY or UPDATE follows FOR, so FOR BROWSE and FOR XML
    // roll back here and are left for browse_clause and for_xml_clause.
    r_ = consumeToken(b_, ASE_FOR);
    r_ = r_ && updatability_clause_1(b_, l_ + 1);
    p_ = r_; // pin = 2
    exit_section_(b_, l_, m_, ASE_UPDATABILITY_CLAUSE, r_, p_, null);
    // Because p_ is set equal to r_, the result is simply r_: either a complete clause node or a
    // rolled-back false.
    return r_ || p_;
  }

  // READ ONLY|updatability_clause_1_1
  private static boolean updatability_clause_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "updatability_clause_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // READ ONLY uses parseTokens, so READ alone is rolled back. Otherwise UPDATE is tried, with an
    // optional OF column list.
    r_ = parseTokens(b_, 0, ASE_READ, ASE_ONLY);
    if (!r_) r_ = updatability_clause_1_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // UPDATE updatability_clause_1_1_1
  private static boolean updatability_clause_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "updatability_clause_1_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // UPDATE alone is enough. The OF list is optional.
    r_ = consumeToken(b_, ASE_UPDATE);
    r_ = r_ && updatability_clause_1_1_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // updatability_clause_1_1_1_0?
  private static boolean updatability_clause_1_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "updatability_clause_1_1_1")) return false;
    updatability_clause_1_1_1_0(b_, l_ + 1);
    return true;
  }

  // OF column_long_list
  private static boolean updatability_clause_1_1_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "updatability_clause_1_1_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // OF must be followed by a column list from AseGeneratedParser. OF alone rolls back, leaving
    // UPDATE matched on its own.
    r_ = consumeToken(b_, ASE_OF);
    r_ = r_ && AseGeneratedParser.column_long_list(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // var_assignment_0?
  static boolean var_assignment(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "var_assignment")) return false;
    // The result is ignored, so the rule always succeeds, whether or not an assignment prefix was
    // present.
    var_assignment_0(b_, l_ + 1);
    return true;
  }

  // variable_reference OP_EQ
  private static boolean var_assignment_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "var_assignment_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Both the variable and "=" must match. For @p followed by a comma or an expression, the
    // section rolls back, and @p can then be parsed as a value.
    r_ = parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r_ = r_ && consumeToken(b_, ASE_OP_EQ);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // variable_reference type_element
  public static boolean variable_definition(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "variable_definition")) return false;
    boolean r_;
    // A variable name followed by a type, as in @count int. No pin is used, so a name without a
    // valid type rolls back.
    Marker m_ = enter_section_(b_, l_, _NONE_, "<variable definition>");
    r_ = parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r_ = r_ && AseDdlParsing.type_element(b_, l_ + 1);
    exit_section_(b_, l_, m_, ASE_VARIABLE_DEFINITION, r_, false, null);
    return r_;
  }

  /* ********************************************************** */
  // variable_definition variable_definition_list_1
  static boolean variable_definition_list(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "variable_definition_list")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // The first definition pins the list. Later definitions follow commas and are each pinned on
    // their comma.
    r_ = variable_definition(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && variable_definition_list_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, p_, null);
    return r_ || p_;
  }

  // variable_definition_list_1_0*
  private static boolean variable_definition_list_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "variable_definition_list_1")) return false;
    // Zero or more further definitions. c_ is taken at the top of each pass for the progress
    // guard.
    while (true) {
      int c_ = current_position_(b_);
      if (!variable_definition_list_1_0(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "variable_definition_list_1", c_)) break;
    }
    return true;
  }

  // COMMA variable_definition
  private static boolean variable_definition_list_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "variable_definition_list_1_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // The comma pins the item, so DECLARE @a int, is reported at the missing definition after the
    // comma.
    r_ = consumeToken(b_, ASE_COMMA);
    p_ = r_;
    r_ = r_ && variable_definition(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // version_spec_opt_0?
  static boolean version_spec_opt(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "version_spec_opt")) return false;
    // The result is ignored, so names with and without a number suffix are both accepted.
    version_spec_opt_0(b_, l_ + 1);
    return true;
  }

  // SEMICOLON number
  private static boolean version_spec_opt_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "version_spec_opt_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The semicolon is kept only when a number follows. In EXEC p; SELECT 1 the section rolls
    // back, and the semicolon stays for pl_statement_with_separator to consume.
    r_ = consumeToken(b_, ASE_SEMICOLON);
    r_ = r_ && parseNumber(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // WHILE expr while_statement_2 statement
  public static boolean while_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "while_statement")) return false;
    if (!nextTokenIs(b_, ASE_WHILE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    // WHILE pins the statement. After the pin, each step runs even when an earlier one failed, and
    // errors are reported inside the ASE_WHILE_STATEMENT node.
    r_ = consumeToken(b_, ASE_WHILE);
    p_ = r_;
    r_ = r_ && report_error_(b_, parseSimpleExpression(b_, l_ + 1, 0));
    r_ = p_ && report_error_(b_, while_statement_2(b_, l_ + 1)) && r_;
    // The loop body is exactly one statement, and it is required. It is parsed through
    // AseGeneratedParser.statement.
    r_ = p_ && AseGeneratedParser.statement(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, ASE_WHILE_STATEMENT, r_, p_, null);
    return r_ || p_;
  }

  // plan_clause?
  private static boolean while_statement_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "while_statement_2")) return false;
    // AseDmlParsing.plan_clause is tried and its result ignored, so a loop without a plan clause
    // is complete.
    AseDmlParsing.plan_clause(b_, l_ + 1);
    return true;
  }

}
