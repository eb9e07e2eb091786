/*
 * Parses a small SQL expression grammar into a PSI tree through IntelliJ's PsiBuilder. parseLight
 * picks a start rule from the requested element type, and each rule method marks its tokens inside
 * sections opened by enter_section_ and closed by exit_section_. Every rule takes the builder plus
 * a nesting level l that grows by one per call, which recursion_guard_ checks. Pinned sections
 * keep a node and report an error instead of backtracking. Left-associative parts such as member
 * access, indexing and calls use _LEFT_ sections to wrap the node already built in front of them.
 */
package com.intellij.sql.dialects.common;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.common.SqlCommonTypes.*;

/**
 * Top-level parsers are instance methods; every rule is static, so one rule can call another
 * directly and the rules depend on nothing but the builder passed in.
 */
public class SqlGeneratedParser implements PsiParser {
  @Override
  public ASTNode parse(final IElementType t, final PsiBuilder b) {
    // The tree is only complete once parseLight has closed its root marker, so getTreeBuilt must
    // come after it.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(final IElementType t, PsiBuilder b) {
    // adapt_builder_ installs the state that the section helpers read, including EXTENDS_SETS_ for
    // collapsing, so every later call must use the returned builder rather than the one passed in.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Level 0 marks the outermost section, and every rule below starts at level 0 or 1 from here.
    final Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    {
      // Four element types can be reparsed on their own, for example just an expression list; any
      // other type falls through to the full root rule.
      if (t == SQL_EXPRESSION) {
        r = expression(b, 0);
      }
      else if (t == SQL_EXPRESSION_LIST) {
        r = expression_list(b, 0);
      }
      else if (t == SQL_GENERIC_AT_REFERENCE) {
        r = generic_at_reference(b, 0);
      }
      else if (t == SQL_PRIMARY_EXPRESSION) {
        r = primary_expression(b, 0);
      }
      else {
        // parse_root_ is protected, so a subclass can replace the default root rule while keeping
        // this dispatch.
        r = parse_root_(t, b, 0);
      }
    }
    // The section is pinned and uses TRUE_CONDITION as its recovery predicate, so tokens left
    // after the chosen rule are swallowed under the node of type t. The tree is closed even when r
    // is false.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  /**
   * The root rule is entered at l + 1, one level below the outer section.
   */
  protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    return root(b, l + 1);
  }

  /**
   * Types in one set are treated as related. A _COLLAPSE_ section can then take the place of a
   * child whose type is in the same set instead of nesting it, so a bare reference does not end up
   * wrapped in expression, primary and function-call layers.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(SQL_ANY_CALLABLE_REFERENCE, SQL_BINARY_EXPRESSION, SQL_EXPRESSION, SQL_FUNCTION_CALL,
    SQL_PRIMARY_EXPRESSION, SQL_REFERENCE),
  };

  /**
   * Parses one call argument as a simple expression, then runs the helper check
   * functionArgumentParsed on what was just read.
   */
  static boolean argument(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r;
    r = parseSimpleExpression(b, l + 1, 0);
    r = r && functionArgumentParsed(b, l + 1);
    // argument_recover_parser_ is the recovery predicate: after the argument, the builder skips
    // tokens while it holds, which is until a comma, right paren or semicolon is next. One bad
    // argument therefore does not swallow the rest of the list.
    exit_section_(b, l, m, null, r, false, argument_recover_parser_);
    return r;
  }

  /**
   * The nextTokenIs check fails fast before any marker is opened when no left paren is ahead.
   */
  static boolean argument_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_list")) return false;
    if (!nextTokenIs(b, SQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL_LEFT_PAREN);
    // Once the left paren is consumed the section is pinned. For example, "(a, b" with no closing
    // paren still returns true, and exit_section_ reports the missing paren.
    p = r; // pin = 1
    r = r && report_error_(b, expression_list(b, l + 1));
    // p rather than r guards this step, so the closing paren is still matched after a failed
    // expression list.
    r = p && consumeToken(b, SQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * A negative lookahead: the _NOT_ section rolls back whatever argument_recover_0 consumed and
   * inverts its result. It holds, and so recovery keeps skipping, only while none of the three
   * stop tokens is next.
   */
  static boolean argument_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_, null);
    boolean r;
    r = !argument_recover_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // COMMA | RIGHT_PAREN | SEMICOLON
  private static boolean argument_recover_0(PsiBuilder b, int l) {
    // Tries the three stop tokens in order. The first match ends the choice, and the surrounding
    // _NOT_ section undoes the consumption.
    if (!recursion_guard_(b, l, "argument_recover_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, SQL_COMMA);
    if (!r) r = consumeTokenFast(b, SQL_RIGHT_PAREN);
    if (!r) r = consumeTokenFast(b, SQL_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_BRACKET simple_expression range_expression? RIGHT_BRACKET
  public static boolean array_item_expression(PsiBuilder b, int l) {
    // Indexing such as "a[1:2]" yields BINARY_EXPRESSION(a, [, BINARY_EXPRESSION(1, :, 2), ]),
    // where the inner node comes from range_expression.
    if (!recursion_guard_(b, l, "array_item_expression")) return false;
    if (!nextTokenIs(b, SQL_LEFT_BRACKET)) return false;
    boolean r, p;
    // _LEFT_ makes the new node start at the node finished just before the bracket, so the indexed
    // operand becomes its first child.
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = consumeToken(b, SQL_LEFT_BRACKET);
    p = r; // pin = 1
    r = r && report_error_(b, parseSimpleExpression(b, l + 1, 0));
    r = p && report_error_(b, array_item_expression_2(b, l + 1)) && r;
    r = p && consumeToken(b, SQL_RIGHT_BRACKET) && r;
    // Pinned on the left bracket: a missing index or closing bracket is reported while the node is
    // kept and the rule returns true.
    exit_section_(b, l, m, SQL_BINARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // range_expression?
  private static boolean array_item_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_item_expression_2")) return false;
    // The range part is optional, so its result is ignored and this helper always succeeds.
    range_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AT generic_at_reference
  static boolean at_reference_part(PsiBuilder b, int l) {
    // Only an @ can start this part; the cheap token check avoids opening a section otherwise.
    if (!recursion_guard_(b, l, "at_reference_part")) return false;
    if (!nextTokenIsFast(b, SQL_AT)) return false;
    boolean r, p;
    // _LEFT_INNER_ ties the section to the node finished just before the @. No element type is
    // given, so no node of its own is created.
    Marker m = enter_section_(b, l, _LEFT_INNER_, null);
    r = consumeTokenFast(b, SQL_AT);
    p = r; // pin = 1
    // Pinned after the @, so "x@" followed by anything other than an identifier still returns
    // true, and the error comes from generic_at_reference.
    r = r && generic_at_reference(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // empty
  public static boolean callable_reference_expression(PsiBuilder b, int l) {
    // Consumes no tokens and always succeeds, leaving an empty SQL_ANY_CALLABLE_REFERENCE node at
    // the current position.
    Marker m = enter_section_(b);
    exit_section_(b, m, SQL_ANY_CALLABLE_REFERENCE, true);
    return true;
  }

  /* ********************************************************** */
  // simple_reference qualified_expression* function_call_expression?
  public static boolean database_function_call_expression(PsiBuilder b, int l) {
    // Unlike the strict form below, the argument list is optional here, so "db.fn" alone is
    // accepted.
    if (!recursion_guard_(b, l, "database_function_call_expression")) return false;
    boolean r;
    // With _COLLAPSE_, a result that is only a reference or only a call built by
    // function_call_expression is not wrapped again in another SQL_FUNCTION_CALL.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<database function call expression>");
    r = simple_reference(b, l + 1);
    r = r && database_function_call_expression_1(b, l + 1);
    r = r && database_function_call_expression_2(b, l + 1);
    exit_section_(b, l, m, SQL_FUNCTION_CALL, r, false, null);
    return r;
  }

  // qualified_expression*
  private static boolean database_function_call_expression_1(PsiBuilder b, int l) {
    // Same loop shape as in primary_expression_1_2: repeat until qualified_expression fails.
    if (!recursion_guard_(b, l, "database_function_call_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!qualified_expression(b, l + 1)) break;
      // empty_element_parsed_guard_ ends the loop if an iteration succeeded without moving the
      // position. Without it the loop could spin forever, because qualified_expression can succeed
      // through its &PERIOD branch.
      if (!empty_element_parsed_guard_(b, "database_function_call_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // function_call_expression?
  private static boolean database_function_call_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_function_call_expression_2")) return false;
    function_call_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // simple_reference qualified_expression* function_call_expression
  public static boolean database_function_call_strict_expression(PsiBuilder b, int l) {
    // Fails when no argument list follows the reference, which is how "db.fn(...)" is told apart
    // from a plain qualified name.
    if (!recursion_guard_(b, l, "database_function_call_strict_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<database function call strict expression>");
    r = simple_reference(b, l + 1);
    r = r && database_function_call_strict_expression_1(b, l + 1);
    // This call is mandatory: a failure here fails the whole rule and rolls its section back.
    r = r && function_call_expression(b, l + 1);
    exit_section_(b, l, m, SQL_FUNCTION_CALL, r, false, null);
    return r;
  }

  // qualified_expression*
  private static boolean database_function_call_strict_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_function_call_strict_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!qualified_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "database_function_call_strict_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // primary_expression
  public static boolean expression(PsiBuilder b, int l) {
    // Collapses with its only child, so a lone primary expression stays a single node of the
    // related type rather than an expression wrapping it.
    if (!recursion_guard_(b, l, "expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<expression>");
    r = primary_expression(b, l + 1);
    exit_section_(b, l, m, SQL_EXPRESSION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // [&RIGHT_PAREN | argument (COMMA argument)*]
  public static boolean expression_list(PsiBuilder b, int l) {
    // Always returns true and always produces an SQL_EXPRESSION_LIST node, which is empty for
    // "()".
    if (!recursion_guard_(b, l, "expression_list")) return false;
    Marker m = enter_section_(b, l, _NONE_, "<expression list>");
    // The inner result is ignored because an unmatched list has already reported its errors
    // through the pinned branch.
    expression_list_0(b, l + 1);
    exit_section_(b, l, m, SQL_EXPRESSION_LIST, true, false, null);
    return true;
  }

  // &RIGHT_PAREN | argument (COMMA argument)*
  private static boolean expression_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_list_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = expression_list_0_0(b, l + 1);
    if (!r) r = expression_list_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &RIGHT_PAREN
  private static boolean expression_list_0_0(PsiBuilder b, int l) {
    // _AND_ is positive lookahead: the right paren is only checked, then put back for
    // argument_list to consume.
    if (!recursion_guard_(b, l, "expression_list_0_0")) return false;
    Marker m = enter_section_(b, l, _AND_, null);
    boolean r;
    r = consumeToken(b, SQL_RIGHT_PAREN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // argument (COMMA argument)*
  private static boolean expression_list_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_list_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // expression_list_0_1_0 always matches, so the branch is pinned before the first argument.
    // After "(" with no ")" ahead, a missing first argument is reported instead of backtracking.
    r = expression_list_0_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, argument(b, l + 1));
    r = p && expression_list_0_1_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // always matches
  private static boolean expression_list_0_1_0(PsiBuilder b, int l) {
    // Always true without consuming anything, which is what puts the pin at the very start of the
    // list.
    return true;
  }

  // (COMMA argument)*
  private static boolean expression_list_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_list_0_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Each pass takes ", argument". The loop stops at the first token that is not a comma, or if
      // nothing was consumed.
      if (!expression_list_0_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "expression_list_0_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA argument
  private static boolean expression_list_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_list_0_1_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the comma, so a trailing "a," reports the missing argument while keeping what was
    // parsed.
    r = consumeToken(b, SQL_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, argument(b, l + 1));
    // clearVariants runs only after the pin, whether or not the argument parsed.
    r = p && clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // known_function_argument_list | argument_list
  public static boolean function_call_expression(PsiBuilder b, int l) {
    // _LEFT_ turns the reference in front of the parens into the first child of the
    // SQL_FUNCTION_CALL node. For "f(1)" the result is FUNCTION_CALL(REFERENCE f, (,
    // EXPRESSION_LIST, )).
    if (!recursion_guard_(b, l, "function_call_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<function call expression>");
    // The helper for known functions gets the first chance; the generic parenthesized list is the
    // fallback.
    r = parseKnownFunctionArgumentList(b, l + 1);
    if (!r) r = argument_list(b, l + 1);
    exit_section_(b, l, m, SQL_FUNCTION_CALL, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier (PERIOD identifier)*
  public static boolean generic_at_reference(PsiBuilder b, int l) {
    // Builds one SQL_GENERIC_AT_REFERENCE node covering a dotted name such as "x.y.z".
    if (!recursion_guard_(b, l, "generic_at_reference")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<generic at reference>");
    r = parseIdentifierInner(b, l + 1);
    // Pinned on the first identifier, so a broken later part still leaves the node and returns
    // true.
    p = r; // pin = 1
    r = r && generic_at_reference_1(b, l + 1);
    exit_section_(b, l, m, SQL_GENERIC_AT_REFERENCE, r, p, null);
    return r || p;
  }

  // (PERIOD identifier)*
  private static boolean generic_at_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generic_at_reference_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!generic_at_reference_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "generic_at_reference_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PERIOD identifier
  private static boolean generic_at_reference_1_0(PsiBuilder b, int l) {
    // Both the period and the identifier are needed; a lone trailing period is rolled back by the
    // plain section and ends the loop.
    if (!recursion_guard_(b, l, "generic_at_reference_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, SQL_PERIOD);
    r = r && parseIdentifierInner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference_expression (!(PERIOD parser) qualified_expression)* PERIOD
  public static boolean opt_reference_with_tail(PsiBuilder b, int l, Parser _p) {
    // Reads a dotted reference up to, and including, the period that comes right before whatever
    // _p matches. For "s.t.*" with _p matching "*", it takes s and .t, consumes the last period
    // and leaves "*" to the caller.
    if (!recursion_guard_(b, l, "opt_reference_with_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reference_expression(b, l + 1);
    r = r && opt_reference_with_tail_1(b, l + 1, _p);
    // A required trailing period, so a name with nothing after it makes the whole rule fail and
    // roll back.
    r = r && consumeToken(b, SQL_PERIOD);
    exit_section_(b, m, SQL_REFERENCE, r);
    return r;
  }

  // (!(PERIOD parser) qualified_expression)*
  private static boolean opt_reference_with_tail_1(PsiBuilder b, int l, Parser _p) {
    // Each pass adds one ".name" part as long as the lookahead does not see period then _p.
    if (!recursion_guard_(b, l, "opt_reference_with_tail_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!opt_reference_with_tail_1_0(b, l + 1, _p)) break;
      if (!empty_element_parsed_guard_(b, "opt_reference_with_tail_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // !(PERIOD parser) qualified_expression
  private static boolean opt_reference_with_tail_1_0(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "opt_reference_with_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The negative lookahead runs first and rolls back, so qualified_expression starts again at
    // the period.
    r = opt_reference_with_tail_1_0_0(b, l + 1, _p);
    r = r && qualified_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(PERIOD parser)
  private static boolean opt_reference_with_tail_1_0_0(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "opt_reference_with_tail_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !opt_reference_with_tail_1_0_0_0(b, l + 1, _p);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // PERIOD parser
  private static boolean opt_reference_with_tail_1_0_0_0(PsiBuilder b, int l, Parser _p) {
    // A period that _p cannot follow, or no period at all, makes this false, and the _NOT_ wrapper
    // turns that into permission to continue.
    if (!recursion_guard_(b, l, "opt_reference_with_tail_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL_PERIOD);
    // _p gets the same level l rather than l + 1, as in simple_list.
    r = r && _p.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &'*' simple_reference | simple_reference function_call_expression? (array_item_expression | qualified_expression function_call_expression?)* at_reference_part?
  public static boolean primary_expression(PsiBuilder b, int l) {
    // The first branch handles a "*" operand; any other operand goes through the second branch.
    if (!recursion_guard_(b, l, "primary_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<primary expression>");
    r = primary_expression_0(b, l + 1);
    if (!r) r = primary_expression_1(b, l + 1);
    exit_section_(b, l, m, SQL_PRIMARY_EXPRESSION, r, false, null);
    return r;
  }

  // &'*' simple_reference
  private static boolean primary_expression_0(PsiBuilder b, int l) {
    // For "*", only the first branch is tried: it is pinned after the lookahead, so a failing
    // simple_reference returns true with a reported error and the second branch is skipped.
    if (!recursion_guard_(b, l, "primary_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = primary_expression_0_0(b, l + 1);
    // The pin comes after a lookahead that consumes nothing, so pinning costs no tokens and only
    // decides the branch.
    p = r; // pin = 1
    r = r && simple_reference(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // &'*'
  private static boolean primary_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_expression_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    // The "*" is matched by its text, not by a token type.
    r = consumeToken(b, "*");
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // simple_reference function_call_expression? (array_item_expression | qualified_expression function_call_expression?)* at_reference_part?
  private static boolean primary_expression_1(PsiBuilder b, int l) {
    // For "t.f(1)[2]@x": reference t, no call yet, then .f with call (1), then [2], then the @
    // part, each wrapping the node before it.
    if (!recursion_guard_(b, l, "primary_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_reference(b, l + 1);
    r = r && primary_expression_1_1(b, l + 1);
    r = r && primary_expression_1_2(b, l + 1);
    // All three tail parts are optional helpers that always return true, so this branch succeeds
    // whenever simple_reference does.
    r = r && primary_expression_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_call_expression?
  private static boolean primary_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_expression_1_1")) return false;
    function_call_expression(b, l + 1);
    return true;
  }

  // (array_item_expression | qualified_expression function_call_expression?)*
  private static boolean primary_expression_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_expression_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!primary_expression_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "primary_expression_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // array_item_expression | qualified_expression function_call_expression?
  private static boolean primary_expression_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_expression_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Indexing is tried before member access; each has its own start token, so at most one can
    // match per pass.
    r = array_item_expression(b, l + 1);
    if (!r) r = primary_expression_1_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // qualified_expression function_call_expression?
  private static boolean primary_expression_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_expression_1_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = qualified_expression(b, l + 1);
    r = r && primary_expression_1_2_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_call_expression?
  private static boolean primary_expression_1_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_expression_1_2_0_1_1")) return false;
    function_call_expression(b, l + 1);
    return true;
  }

  // at_reference_part?
  private static boolean primary_expression_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_expression_1_3")) return false;
    at_reference_part(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PERIOD (identifier | &PERIOD)
  public static boolean qualified_expression(PsiBuilder b, int l) {
    // For "a..b", the first period consumes nothing more because of &PERIOD, giving REFERENCE(a.)
    // and then REFERENCE(REFERENCE(a.).b).
    if (!recursion_guard_(b, l, "qualified_expression")) return false;
    if (!nextTokenIsFast(b, SQL_PERIOD)) return false;
    boolean r, p;
    // _LEFT_ wraps the node already built, so "a.b.c" nests as ((a).b).c, with each level an
    // SQL_REFERENCE.
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = consumeTokenFast(b, SQL_PERIOD);
    p = r; // pin = 1
    r = r && qualified_expression_1(b, l + 1);
    exit_section_(b, l, m, SQL_REFERENCE, r, p, null);
    return r || p;
  }

  // identifier | &PERIOD
  private static boolean qualified_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseIdentifierInner(b, l + 1);
    // &PERIOD only checks the next token, so it lets an empty part stand between two periods
    // without consuming the second.
    if (!r) r = qualified_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &PERIOD
  private static boolean qualified_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expression_1_1")) return false;
    boolean r;
    // Positive lookahead: the period is put back for the next qualified_expression.
    Marker m = enter_section_(b, l, _AND_, null);
    r = consumeTokenFast(b, SQL_PERIOD);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COLON simple_expression
  public static boolean range_expression(PsiBuilder b, int l) {
    // Not pinned: for "1:" with no expression, the section is rolled back. array_item_expression
    // ignores that failure, and its closing-bracket check then reports the error at the colon.
    if (!recursion_guard_(b, l, "range_expression")) return false;
    if (!nextTokenIs(b, SQL_COLON)) return false;
    boolean r;
    // _LEFT_ makes the lower bound, the simple expression just parsed inside the brackets, the
    // first child of the SQL_BINARY_EXPRESSION.
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = consumeToken(b, SQL_COLON);
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, SQL_BINARY_EXPRESSION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean reference_expression(PsiBuilder b, int l) {
    // _COLLAPSE_ with SQL_REFERENCE means an identifier helper that already built a reference node
    // is not wrapped twice.
    if (!recursion_guard_(b, l, "reference_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<reference expression>");
    r = parseIdentifierInner(b, l + 1);
    exit_section_(b, l, m, SQL_REFERENCE, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // expression
  static boolean root(PsiBuilder b, int l) {
    // Root is just an expression one level deeper, with no recursion guard of its own.
    return expression(b, l + 1);
  }

  /* ********************************************************** */
  // parser (COMMA parser)*
  public static boolean simple_list(PsiBuilder b, int l, Parser _param) {
    // Pinned on the first element, so "a," still returns true and reports the missing element
    // after the comma.
    if (!recursion_guard_(b, l, "simple_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The caller's parser runs at level l, not l + 1.
    r = _param.parse(b, l);
    p = r; // pin = 1
    r = r && simple_list_1(b, l + 1, _param);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA parser)*
  private static boolean simple_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "simple_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!simple_list_1_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "simple_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA parser
  private static boolean simple_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "simple_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL_COMMA);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // custom_reference_expression | reference_expression
  static boolean simple_reference(PsiBuilder b, int l) {
    // The helper for custom references gets the first chance, and a plain identifier reference is
    // the fallback.
    if (!recursion_guard_(b, l, "simple_reference")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A plain section rolls back whatever a failed custom attempt consumed before
    // reference_expression runs.
    r = parseCustomReferenceExpression(b, l + 1);
    if (!r) r = reference_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier !PERIOD
  public static boolean single_identifier(PsiBuilder b, int l) {
    // "a" succeeds; "a.b" fails and is rolled back. "<identifier>" labels error messages but adds
    // no node type.
    if (!recursion_guard_(b, l, "single_identifier")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<identifier>");
    r = parseIdentifierInner(b, l + 1);
    r = r && single_identifier_1(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // !PERIOD
  private static boolean single_identifier_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_identifier_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // A negative lookahead: the _NOT_ section puts back a consumed period, so the caller still
    // sees it.
    r = !consumeTokenFast(b, SQL_PERIOD);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * A shared Parser object wrapping argument_recover, so the recovery predicate can be passed to
   * exit_section_ in argument.
   */
  final static Parser argument_recover_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return argument_recover(b, l + 1);
    }
  };
}
