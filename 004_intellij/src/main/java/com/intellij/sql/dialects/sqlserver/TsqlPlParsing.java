/*
 * Parses the procedural part of Transact-SQL into PSI elements on an IntelliJ PsiBuilder:
 * BEGIN/END blocks, TRY/CATCH, IF, WHILE, GOTO, RETURN, RAISERROR and WAITFOR, the cursor
 * statements, DECLARE forms, and the headers and bodies of CREATE FUNCTION and CREATE PROCEDURE.
 * Each grammar rule is a static method that takes the builder and a nesting level, returns whether
 * it matched, and marks what it consumed with a TsqlTypes or shared SQL element type.
 * batch_statement and cf_statement pick a statement by trying alternatives in order. Bodies
 * recurse through pl_statement into TsqlGeneratedParser.statement, so nested statements re-enter
 * these rules. Expressions, queries, types and other statements come from the sibling parsing
 * classes. The only shared state is the builder's token position and markers, which every rule
 * either advances on success or restores on failure.
 */
package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.tsql.TsqlElementTypes;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds no instance state; every rule threads the same PsiBuilder and a depth counter l, passing l
 * + 1 to each nested rule so recursion_guard_ can stop runaway nesting. Rules that use both r and
 * p follow one pattern: p records that the pinned prefix matched, later steps run as p && step &&
 * r so each remaining part is still attempted after an earlier one failed, and the rule returns r
 * || p so a pinned construct is kept with errors instead of being rolled back.
 */
public class TsqlPlParsing {
  /**
   * class_name '.' assembly_class_name '.' method_name
   */
  static boolean assembly_class_method(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assembly_class_method")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Only the first part is a reference element (TSQL_ASSEMBLY_REFERENCE); the two later parts
    // are bare identifiers.
    r = parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_ASSEMBLY_REFERENCE); // class_name
    r = r && consumeToken(b, TSQL_DOT);
    // Pinned after class_name and the first dot. For 'Asm.Cls.Run' all five tokens match and r is
    // true; for 'Asm.Cls' p is true but the second dot is missing, so the method still returns
    // true and the gap is reported as an error.
    p = r;
    r = r && report_error_(b, consumeIdentifier(b, l + 1)); // assembly_class_name
    // report_error_ reports a missing dot while the following identifier is still tried; the last
    // identifier has no wrapper and its failure only leaves r false for exit_section_.
    r = p && report_error_(b, consumeToken(b, TSQL_DOT)) && r;
    r = p && consumeIdentifier(b, l + 1) && r; // method_name
    // The null element type means no node of its own; the consumed tokens end up in the caller's
    // TSQL_EXTERNAL_METHOD_CLAUSE.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * class_name ['.' assembly_class_name]
   */
  static boolean assembly_opt_class(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assembly_opt_class")) return false;
    // No pin here: if class_name does not parse, exit_section_ restores the position and the rule
    // returns false.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_ASSEMBLY_REFERENCE); // class_name
    // The optional tail always succeeds, so 'A' and 'A.B' both match; for 'A.' with no identifier
    // after the dot, assembly_opt_class_1_0 fails and restores the dot, leaving it for the caller.
    r = r && assembly_opt_class_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['.' assembly_class_name]
  private static boolean assembly_opt_class_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assembly_opt_class_1")) return false;
    // The attempt's result is ignored on purpose: an optional part reports success whether or not
    // it consumed anything.
    assembly_opt_class_1_0(b, l + 1);
    return true;
  }

  // '.' assembly_class_name
  private static boolean assembly_opt_class_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assembly_opt_class_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Both tokens must match; on failure exit_section_ rolls back so a lone dot is never consumed.
    r = consumeToken(b, TSQL_DOT);
    r = r && consumeIdentifier(b, l + 1); // assembly_class_name
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * block_statement | declare_statement | cf_statement | open_cursor_statement |
   * close_cursor_statement | deallocate_cursor_statement | fetch_cursor_statement |
   * !(reserved_keyword | 'GO') procedure_call_statement
   */
  static boolean batch_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "batch_statement")) return false;
    // Alternatives are tried in order and the first success wins; each failed alternative restores
    // the position before the next one runs. block_statement comes before cf_statement, yet 'BEGIN
    // TRY' still reaches try_catch_statement inside cf_statement, because block_statement rejects
    // TRY before its pin and rolls back.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = block_statement(b, l + 1);
    if (!r) r = declare_statement(b, l + 1);
    if (!r) r = cf_statement(b, l + 1);
    if (!r) r = open_cursor_statement(b, l + 1);
    if (!r) r = close_cursor_statement(b, l + 1);
    if (!r) r = deallocate_cursor_statement(b, l + 1);
    if (!r) r = fetch_cursor_statement(b, l + 1);
    // Tried last, so every keyword-led branch above sees the input before it can be read as a
    // procedure call.
    if (!r) r = batch_statement_7(b, l + 1);
    // Builds no element itself; the matched alternative supplies the statement node.
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved_keyword | 'GO') procedure_call_statement
  private static boolean batch_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "batch_statement_7")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The negative lookahead must run first: it stops a procedure call from starting at GO or at
    // any token reservedKeywordCondition accepts.
    r = batch_statement_7_0(b, l + 1);
    r = r && procedure_call_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved_keyword | 'GO')
  private static boolean batch_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "batch_statement_7_0")) return false;
    // A _NOT_ section is a lookahead: whatever the inner rule consumed is restored, and only the
    // inverted result survives.
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_, null);
    boolean r;
    r = !batch_statement_7_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reserved_keyword | 'GO'
  private static boolean batch_statement_7_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "batch_statement_7_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = reservedKeywordCondition(b, l + 1);
    // GO is tested on its own, so it is blocked as a procedure name whether or not
    // reservedKeywordCondition covers it.
    if (!r) r = consumeToken(b, TSQL_GO);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'BEGIN' !'TRY' pl_statement_list 'END'
   */
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    // Fast exit: when the next token is not BEGIN no marker is created at all.
    if (!nextTokenIs(b, TSQL_BEGIN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_BEGIN);
    // Checked before the pin, so for 'BEGIN TRY' this rule fails and rolls BEGIN back, leaving the
    // input for try_catch_statement.
    r = r && block_statement_1(b, l + 1);
    p = r;
    // pl_statement_list accepts zero statements, so 'BEGIN END' yields a TSQL_BLOCK_STATEMENT with
    // no children statements.
    r = r && report_error_(b, pl_statement_list(b, l + 1));
    // A missing END leaves r false, but p is true, so the block element is still built and the
    // missing END is reported at exit.
    r = p && consumeToken(b, TSQL_END) && r;
    exit_section_(b, l, m, TSQL_BLOCK_STATEMENT, r, p, null);
    return r || p;
  }

  // !'TRY'
  private static boolean block_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_, null);
    boolean r;
    // On success consumeToken would eat TRY; the _NOT_ section restores it and the negation turns
    // a found TRY into failure.
    r = !consumeToken(b, TSQL_TRY);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * 'BREAK'
   */
  public static boolean break_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "break_statement")) return false;
    if (!nextTokenIs(b, TSQL_BREAK)) return false;
    // A single keyword needs no pin: the rule either consumes BREAK and builds
    // TSQL_BREAK_STATEMENT or consumes nothing.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_BREAK);
    exit_section_(b, m, TSQL_BREAK_STATEMENT, r);
    return r;
  }

  /**
   * 'BEGIN' 'CATCH' pl_statement_list 'END' 'CATCH'
   */
  public static boolean catch_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "catch_clause")) return false;
    if (!nextTokenIs(b, TSQL_BEGIN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeTokens(b, 1, TSQL_BEGIN, TSQL_CATCH);
    // Once the opening pair is matched the clause is pinned, so a broken body or a missing END
    // CATCH is reported inside a TSQL_CATCH_CLAUSE rather than dropped.
    p = r;
    // The catch body is a statement list and may be empty.
    r = r && report_error_(b, pl_statement_list(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, TSQL_END, TSQL_CATCH)) && r;
    exit_section_(b, l, m, TSQL_CATCH_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * if_statement |break_statement |continue_statement |goto_statement |try_catch_statement
   * | waitfor_statement | while_loop_statement | return_statement| raise_statement
   */
  public static boolean cf_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cf_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets exit_section_ drop the TSQL_CF_STATEMENT wrapper when it would cover the
    // same tokens as its only child; the quoted name labels the rule in expected-element error
    // messages.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, "<cf statement>");
    // Every branch opens with its own nextTokenIs keyword check, so branches that cannot match
    // fail without creating markers and the order has little cost.
    r = if_statement(b, l + 1);
    if (!r) r = break_statement(b, l + 1);
    if (!r) r = continue_statement(b, l + 1);
    if (!r) r = goto_statement(b, l + 1);
    if (!r) r = try_catch_statement(b, l + 1);
    if (!r) r = waitfor_statement(b, l + 1);
    if (!r) r = while_loop_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = raise_statement(b, l + 1);
    exit_section_(b, l, m, TSQL_CF_STATEMENT, r, false, null);
    return r;
  }

  /**
   * 'CLOSE' global= 'GLOBAL'? cursor_reference
   */
  public static boolean close_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_cursor_statement")) return false;
    if (!nextTokenIs(b, TSQL_CLOSE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_CLOSE);
    // Pinned right after CLOSE: 'CLOSE GLOBAL c' and 'CLOSE c' both succeed, and a bare 'CLOSE'
    // still yields TSQL_CLOSE_CURSOR_STATEMENT with a missing-reference error.
    p = r;
    // The optional GLOBAL step always returns true, so this report_error_ never reports anything;
    // it only keeps the shape shared with the other pinned steps.
    r = r && report_error_(b, close_cursor_statement_1(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_CURSOR_REFERENCE) && r;
    exit_section_(b, l, m, TSQL_CLOSE_CURSOR_STATEMENT, r, p, null);
    return r || p;
  }

  // global= 'GLOBAL'?
  private static boolean close_cursor_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_cursor_statement_1")) return false;
    consumeToken(b, TSQL_GLOBAL);
    return true;
  }

  /**
   * condition_reference 'CONDITION' 'FOR' (sqlstate_value=sqlstate_clause | number=Int_lit)
   */
  public static boolean condition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition")) return false;
    boolean r, p;
    // No keyword check is possible up front because the rule starts with a name;
    // declare_statement_1 reaches it after the table and cursor forms have failed and rolled back.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, "<condition definition>");
    r = parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_CONDITION_REFERENCE);
    r = r && consumeTokens(b, 1, TSQL_CONDITION, TSQL_FOR);
    // Pinned once 'CONDITION FOR' follows the name, so a bad value after that is reported here
    // instead of the input falling through to the variable-definition branch.
    p = r;
    r = r && condition_definition_3(b, l + 1);
    exit_section_(b, l, m, TSQL_CONDITION_DEFINITION, r, p, null);
    return r || p;
  }

  // sqlstate_value=sqlstate_clause | number=Int_lit
  private static boolean condition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The SQLSTATE form is tried first; otherwise an integer literal is read by parseNumber, e.g.
    // 'FOR 50001'.
    r = sqlstate_clause(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'CONTINUE'
   */
  public static boolean continue_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement")) return false;
    if (!nextTokenIs(b, TSQL_CONTINUE)) return false;
    // Same single-keyword shape as break_statement, building TSQL_CONTINUE_STATEMENT.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_CONTINUE);
    exit_section_(b, m, TSQL_CONTINUE_STATEMENT, r);
    return r;
  }

  /**
   * returns_as_select_clause function_with_options_clause? 'AS'? ('(' query_expression ')' | query_expression)
   */
  static boolean create_function_as_select_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_as_select_tail")) return false;
    // Both function tails begin with RETURNS; this one is tried first and needs 'RETURNS TABLE'
    // plus a query-start lookahead. For 'RETURNS @r TABLE (...)' the keyword after RETURNS is not
    // TABLE, so this rule fails, rolls RETURNS back, and ordinary_function_tail takes over.
    if (!nextTokenIs(b, TSQL_RETURNS)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = returns_as_select_clause(b, l + 1);
    // WITH options and AS are both optional, so the query step is reached with or without them.
    r = r && create_function_as_select_tail_1(b, l + 1);
    r = r && create_function_as_select_tail_2(b, l + 1);
    r = r && create_function_as_select_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_with_options_clause?
  private static boolean create_function_as_select_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_as_select_tail_1")) return false;
    function_with_options_clause(b, l + 1);
    return true;
  }

  // 'AS'?
  private static boolean create_function_as_select_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_as_select_tail_2")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  // '(' query_expression ')' | query_expression
  private static boolean create_function_as_select_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_as_select_tail_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The parenthesized form is tried first; if it fails anywhere, its section restores the '('
    // and the bare query_expression gets the same input.
    r = create_function_as_select_tail_3_0(b, l + 1);
    if (!r) r = TsqlDmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' query_expression ')'
  private static boolean create_function_as_select_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_as_select_tail_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // All three parts must match; a missing ')' rolls back the whole parenthesized attempt rather
    // than leaving a dangling '('.
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && TsqlDmlParsing.query_expression(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'CREATE' 'FUNCTION' function_name=function_reference function_parameter_list (create_function_as_select_tail | ordinary_function_tail)
   */
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    // Fast exit when the next token is not CREATE; create_procedure_statement shares this first
    // token.
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeTokens(b, 0, TSQL_CREATE, TSQL_FUNCTION);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE); // function_name
    // Pinned after the function name: 'CREATE FUNCTION f' with a broken parameter list or tail
    // still yields TSQL_CREATE_FUNCTION_STATEMENT, with errors reported.
    p = r;
    // function_parameter_list needs '(' first; its failure is reported and the tail is still
    // attempted because p is true.
    r = r && report_error_(b, function_parameter_list(b, l + 1)); // function_parameter_list
    r = p && create_function_statement_4(b, l + 1) && r; // create_function_as_select_tail | ordinary_function_tail
    exit_section_(b, l, m, TSQL_CREATE_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // create_function_as_select_tail | ordinary_function_tail
  private static boolean create_function_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The inline-table tail goes first; ordinary_function_tail covers RETURNS followed by a table
    // variable or a type.
    r = create_function_as_select_tail(b, l + 1);
    if (!r) r = ordinary_function_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'CREATE' ('PROCEDURE' | 'PROC') procedure_reference create_procedure_tail
   */
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    // Fast exit on anything but CREATE; 'CREATE FUNCTION' fails at the PROCEDURE/PROC step and
    // rolls back.
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_CREATE);
    r = r && create_procedure_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE); // procedure_reference
    // Pinned after the procedure name, so 'CREATE PROC p' without AS still produces
    // TSQL_CREATE_PROCEDURE_STATEMENT and the tail's failure becomes an error.
    p = r;
    r = r && create_procedure_tail(b, l + 1);
    exit_section_(b, l, m, TSQL_CREATE_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  // 'PROCEDURE' | 'PROC'
  private static boolean create_procedure_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Either spelling is accepted; neither becomes an element of its own.
    r = consumeToken(b, TSQL_PROCEDURE);
    if (!r) r = consumeToken(b, TSQL_PROC);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * version_spec_opt procedure_parameter_list? procedure_with_options_clause? ('FOR' 'REPLICATION')? 'AS' (external_method_clause | pl_statement_list)
   */
  static boolean create_procedure_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_tail")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // version_spec_opt is the one leading step whose result gates the sequence; the next three
    // steps always succeed.
    r = TsqlDdlParsing.version_spec_opt(b, l + 1);
    r = r && create_procedure_tail_1(b, l + 1);
    r = r && create_procedure_tail_2(b, l + 1);
    // The order is fixed: parameters, WITH options, FOR REPLICATION, then AS. 'WITH RECOMPILE FOR
    // REPLICATION AS' parses; 'FOR REPLICATION WITH RECOMPILE AS' fails because AS is expected
    // where WITH appears.
    r = r && create_procedure_tail_3(b, l + 1);
    r = r && consumeToken(b, TSQL_AS);
    // Pinned at AS: from here a missing or broken body is reported as an error instead of the
    // whole tail failing.
    p = r;
    r = r && create_procedure_tail_5(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // procedure_parameter_list?
  private static boolean create_procedure_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_tail_1")) return false;
    procedure_parameter_list(b, l + 1);
    return true;
  }

  // procedure_with_options_clause?
  private static boolean create_procedure_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_tail_2")) return false;
    procedure_with_options_clause(b, l + 1);
    return true;
  }

  // ('FOR' 'REPLICATION')?
  private static boolean create_procedure_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_tail_3")) return false;
    parseTokens(b, 0, TSQL_FOR, TSQL_REPLICATION);
    return true;
  }

  // external_method_clause | pl_statement_list
  private static boolean create_procedure_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_tail_5")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // external_method_clause must come first: pl_statement_list always returns true, even with
    // zero statements, so as the first alternative it would always win.
    r = external_method_clause(b, l + 1);
    if (!r) r = pl_statement_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * cursor_reference cursor_definition_1 cursor_definition_2 cursor_value
   */
  public static boolean cursor_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition")) return false;
    // Unpinned, so for 'DECLARE @x INT' the CURSOR check inside cursor_value fails and everything
    // rolls back, letting declare_statement_1 try its next branch.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, "<cursor definition>");
    boolean r;
    r = parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    // INSENSITIVE and SCROLL are read before the CURSOR keyword; options written after CURSOR are
    // handled by cursor_option.
    r = r && cursor_definition_1(b, l + 1);
    r = r && cursor_definition_2(b, l + 1);
    r = r && cursor_value(b, l + 1);
    exit_section_(b, l, m, TSQL_CURSOR_DEFINITION, r, false, null);
    return r;
  }

  // insensitive= 'INSENSITIVE'?
  private static boolean cursor_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_1")) return false;
    consumeToken(b, TSQL_INSENSITIVE);
    return true;
  }

  // scroll='SCROLL'?
  private static boolean cursor_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_2")) return false;
    consumeToken(b, TSQL_SCROLL);
    return true;
  }

  /**
   * 'FOR' cursor_for_clause_1
   */
  public static boolean cursor_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_for_clause")) return false;
    if (!nextTokenIs(b, TSQL_FOR)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_FOR);
    // Pinned after FOR: 'FOR READ ONLY', 'FOR UPDATE' and 'FOR UPDATE OF a, b' succeed, while FOR
    // followed by anything else still builds TSQL_CURSOR_FOR_CLAUSE with an error.
    p = r;
    r = r && cursor_for_clause_1(b, l + 1);
    exit_section_(b, l, m, TSQL_CURSOR_FOR_CLAUSE, r, p, null);
    return r || p;
  }

  // 'READ' 'ONLY' | cursor_for_clause_1_1
  private static boolean cursor_for_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_for_clause_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // READ ONLY is tried as a pair and rolled back if incomplete, before the UPDATE form is tried.
    r = parseTokens(b, 0, TSQL_READ, TSQL_ONLY);
    if (!r) r = cursor_for_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'UPDATE' ('OF' column_list)?
  private static boolean cursor_for_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_for_clause_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_UPDATE);
    r = r && cursor_for_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('OF' column_list)?
  private static boolean cursor_for_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_for_clause_1_1_1")) return false;
    cursor_for_clause_1_1_1_0(b, l + 1);
    return true;
  }

  // 'OF' column_list
  private static boolean cursor_for_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_for_clause_1_1_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_OF);
    // If OF has no column list after it, the section rolls OF back and only UPDATE stays consumed.
    r = r && TsqlGeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'LOCAL' | 'GLOBAL' | 'FORWARD_ONLY' | 'SCROLL_LOCKS' | 'STATIC' |
   * 'KEYSET' | 'DYNAMIC' | 'FAST_FORWARD' | 'READ_ONLY' | 'SCROLL' | 'OPTIMISTIC' | 'TYPE_WARNING'
   */
  static boolean cursor_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option")) return false;
    // One option keyword per call; cursor_value_1 repeats it, so 'CURSOR LOCAL FORWARD_ONLY
    // STATIC' takes three calls. Each alternative is a distinct token, so their order does not
    // change the result.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_LOCAL);
    if (!r) r = consumeToken(b, TSQL_GLOBAL);
    if (!r) r = consumeToken(b, TSQL_FORWARD_ONLY);
    if (!r) r = consumeToken(b, TSQL_SCROLL_LOCKS);
    if (!r) r = consumeToken(b, TSQL_STATIC);
    if (!r) r = consumeToken(b, TSQL_KEYSET);
    if (!r) r = consumeToken(b, TSQL_DYNAMIC);
    if (!r) r = consumeToken(b, TSQL_FAST_FORWARD);
    if (!r) r = consumeToken(b, TSQL_READ_ONLY);
    if (!r) r = consumeToken(b, TSQL_SCROLL);
    if (!r) r = consumeToken(b, TSQL_OPTIMISTIC);
    if (!r) r = consumeToken(b, TSQL_TYPE_WARNING);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'CURSOR' cursor_option* (with "CURSOR_DEF" on: ('FOR' query_expression cursor_for_clause?)?)
   */
  static boolean cursor_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_value")) return false;
    // Fast exit when CURSOR is not next; this is the check that rejects non-cursor declarations in
    // cursor_definition.
    if (!nextTokenIs(b, TSQL_CURSOR)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_CURSOR);
    r = r && cursor_value_1(b, l + 1);
    // The optional 'FOR query' tail is not called directly but handed to withOn as
    // cursor_value_2_1_parser_ under the "CURSOR_DEF" key, so the query is parsed within that
    // withOn call.
    r = r && withOn(b, l + 1, "CURSOR_DEF", cursor_value_2_1_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // cursor_option*
  private static boolean cursor_value_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_value_1")) return false;
    // Zero or more options: the loop ends at the first non-option token, and
    // empty_element_parsed_guard_ breaks out if a pass succeeded without moving the position, so
    // it cannot spin. It always returns true, so 'CURSOR FOR ...' with no options passes.
    int c = current_position_(b);
    while (true) {
      if (!cursor_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "cursor_value_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * Adapter that lets withOn invoke the private cursor_value_2_1; it holds no state, so one shared
   * instance serves every call, and it adds one to the level like a direct nested call.
   */
  final static GeneratedParserUtilBase.Parser cursor_value_2_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return cursor_value_2_1(b, l + 1);
    }
  };

  // cursor_value_2_1_0?
  private static boolean cursor_value_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_value_2_1")) return false;
    // Optional: the result is ignored, so a cursor with no FOR part still matches.
    cursor_value_2_1_0(b, l + 1);
    return true;
  }

  // 'FOR' query_expression cursor_value_2_1_0_2
  private static boolean cursor_value_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_value_2_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // FOR is kept only if a query follows; when query_expression fails the section restores FOR
    // and cursor_value_2_1 still succeeds with nothing consumed.
    r = consumeToken(b, TSQL_FOR);
    r = r && TsqlDmlParsing.query_expression(b, l + 1);
    // After the query a further FOR clause (READ ONLY or UPDATE) may follow, parsed by
    // cursor_for_clause.
    r = r && cursor_value_2_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cursor_for_clause?
  private static boolean cursor_value_2_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_value_2_1_0_2")) return false;
    cursor_for_clause(b, l + 1);
    return true;
  }

  /**
   * 'DEALLOCATE' global= 'GLOBAL'? cursor_reference
   */
  public static boolean deallocate_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_cursor_statement")) return false;
    if (!nextTokenIs(b, TSQL_DEALLOCATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_DEALLOCATE);
    // Same shape as CLOSE and OPEN: pinned after DEALLOCATE, optional GLOBAL, then a required
    // cursor reference.
    p = r;
    r = r && report_error_(b, deallocate_cursor_statement_1(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_CURSOR_REFERENCE) && r;
    exit_section_(b, l, m, TSQL_DEALLOCATE_CURSOR_STATEMENT, r, p, null);
    return r || p;
  }

  // global= 'GLOBAL'?
  private static boolean deallocate_cursor_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_cursor_statement_1")) return false;
    consumeToken(b, TSQL_GLOBAL);
    return true;
  }

  /**
   * 'DECLARE' declare_statement_1
   */
  public static boolean declare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    if (!nextTokenIs(b, TSQL_DECLARE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_DECLARE);
    // Pinned after DECLARE, so when none of the four declaration forms fits, the input still
    // becomes TSQL_DECLARE_STATEMENT with an error instead of being handed to another batch
    // branch.
    p = r;
    r = r && declare_statement_1(b, l + 1);
    exit_section_(b, l, m, TSQL_DECLARE_STATEMENT, r, p, null);
    return r || p;
  }

  // local_table_definition |cursor_definition |condition_definition |variable_definition (',' variable_definition)*
  private static boolean declare_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Order is table variable, cursor, condition, then plain variables. Every branch before the
    // last fails before its pin for a plain 'DECLARE @x INT': the table form at its TABLE
    // lookahead, the cursor form at CURSOR, the condition form at 'CONDITION FOR'.
    r = local_table_definition(b, l + 1);
    if (!r) r = cursor_definition(b, l + 1);
    if (!r) r = condition_definition(b, l + 1);
    if (!r) r = declare_statement_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // variable_definition (',' variable_definition)*
  private static boolean declare_statement_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Example: 'DECLARE @a INT, @b INT = 5' gives two TSQL_VARIABLE_DEFINITION elements, the
    // second read by the comma loop.
    r = variable_definition(b, l + 1);
    r = r && declare_statement_1_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // declare_statement_1_3_1_0*
  private static boolean declare_statement_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1_3_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!declare_statement_1_3_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "declare_statement_1_3_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' variable_definition
  private static boolean declare_statement_1_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1_3_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Unpinned: a trailing comma with no definition after it rolls back and stays unconsumed.
    r = consumeToken(b, TSQL_COMMA);
    r = r && variable_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'ELSE' pl_statement_with_separator
   */
  public static boolean else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "else_clause")) return false;
    if (!nextTokenIs(b, TSQL_ELSE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_ELSE);
    // Pinned after ELSE; exactly one statement, with its optional semicolon, forms the ELSE
    // branch.
    p = r;
    // Parsed through pl_statement_with_separator, the same as the then-branch in if_then_clause.
    r = r && pl_statement_with_separator(b, l + 1);
    exit_section_(b, l, m, TSQL_ELSE_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * 'EXTERNAL' 'NAME' assembly_opt_class
   */
  public static boolean external_class_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_class_clause")) return false;
    if (!nextTokenIs(b, TSQL_EXTERNAL)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeTokens(b, 1, TSQL_EXTERNAL, TSQL_NAME);
    // Shares the 'EXTERNAL NAME' start with external_method_clause but needs only a class name,
    // optionally dotted once; it builds TSQL_EXTERNAL_CLASS_CLAUSE.
    p = r;
    r = r && assembly_opt_class(b, l + 1);
    exit_section_(b, l, m, TSQL_EXTERNAL_CLASS_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * 'EXTERNAL' 'NAME' assembly_class_method
   */
  public static boolean external_method_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_method_clause")) return false;
    if (!nextTokenIs(b, TSQL_EXTERNAL)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeTokens(b, 1, TSQL_EXTERNAL, TSQL_NAME);
    p = r;
    // Needs the full three-part name from assembly_class_method, e.g. 'EXTERNAL NAME
    // Asm.Cls.Method'.
    r = r && assembly_class_method(b, l + 1);
    exit_section_(b, l, m, TSQL_EXTERNAL_METHOD_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * 'ORDER' references= index_column_list_as_ref_list
   */
  static boolean external_order_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_order_clause")) return false;
    // This early ORDER check lets ordinary_function_tail_2_0 fail at once when no ORDER is
    // present, so the AS-body branch gets the input.
    if (!nextTokenIs(b, TSQL_ORDER)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_ORDER);
    p = r;
    r = r && TsqlGeneratedParser.index_column_list_as_ref_list(b, l + 1);
    // Pinned after ORDER but builds no element of its own (null type), so the column list joins
    // the enclosing element.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * 'FETCH' fetch_cursor_statement_1 fetch_cursor_statement_2 cursor_reference fetch_cursor_statement_4
   */
  public static boolean fetch_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement")) return false;
    if (!nextTokenIs(b, TSQL_FETCH)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_FETCH);
    // Example 'FETCH NEXT FROM c INTO @a, @b': FETCH, then 'NEXT FROM', no GLOBAL, reference c,
    // then the INTO clause with two variables. 'FETCH c' also parses, since the orientation-FROM
    // group and INTO are optional.
    p = r;
    r = r && report_error_(b, fetch_cursor_statement_1(b, l + 1));
    // After the pin each part is still attempted when an earlier one failed, so one bad part does
    // not hide errors in the rest.
    r = p && report_error_(b, fetch_cursor_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_CURSOR_REFERENCE)) && r;
    r = p && fetch_cursor_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_FETCH_CURSOR_STATEMENT, r, p, null);
    return r || p;
  }

  // fetch_cursor_statement_1_0?
  private static boolean fetch_cursor_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement_1")) return false;
    fetch_cursor_statement_1_0(b, l + 1);
    return true;
  }

  // fetch_cursor_statement_1_0_0 'FROM'
  private static boolean fetch_cursor_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The orientation is optional inside this group, so 'FETCH FROM c' matches with FROM alone.
    r = fetch_cursor_statement_1_0_0(b, l + 1);
    // FROM is required once this group is entered: for 'FETCH NEXT c' the group fails and rolls
    // NEXT back, so the following steps see NEXT again.
    r = r && consumeToken(b, TSQL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  // fetch_cursor_statement_1_0_0_0?
  private static boolean fetch_cursor_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement_1_0_0")) return false;
    fetch_cursor_statement_1_0_0_0(b, l + 1);
    return true;
  }

  // 'NEXT' | 'PRIOR' | 'FIRST' | 'LAST' | fetch_cursor_statement_1_0_0_0_4 | fetch_cursor_statement_1_0_0_0_5
  private static boolean fetch_cursor_statement_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement_1_0_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Keyword orientations first, then ABSOLUTE n and RELATIVE n; each starts with a distinct
    // token, so the order does not change which one matches.
    r = consumeToken(b, TSQL_NEXT);
    if (!r) r = consumeToken(b, TSQL_PRIOR);
    if (!r) r = consumeToken(b, TSQL_FIRST);
    if (!r) r = consumeToken(b, TSQL_LAST);
    if (!r) r = fetch_cursor_statement_1_0_0_0_4(b, l + 1);
    if (!r) r = fetch_cursor_statement_1_0_0_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'ABSOLUTE' Int_lit
  private static boolean fetch_cursor_statement_1_0_0_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement_1_0_0_0_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_ABSOLUTE);
    // parseNumber reads the row number, e.g. 'ABSOLUTE 10'; without a number the section rolls
    // ABSOLUTE back as well.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'RELATIVE' Int_lit
  private static boolean fetch_cursor_statement_1_0_0_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement_1_0_0_0_5")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_RELATIVE);
    // Same as ABSOLUTE: 'RELATIVE -1' or 'RELATIVE 3' depend on what parseNumber accepts as
    // Int_lit.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // global='GLOBAL'?
  private static boolean fetch_cursor_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement_2")) return false;
    consumeToken(b, TSQL_GLOBAL);
    return true;
  }

  // fetch_into_clause?
  private static boolean fetch_cursor_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement_4")) return false;
    fetch_into_clause(b, l + 1);
    return true;
  }

  /**
   * 'INTO' variable_reference fetch_into_clause_2
   */
  public static boolean fetch_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_into_clause")) return false;
    if (!nextTokenIs(b, TSQL_INTO)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_INTO);
    // Pinned on INTO: for 'INTO @a, @b' the first reference is @a and the loop adds @b, while
    // 'INTO' with no variable still builds TSQL_FETCH_INTO_CLAUSE with an error.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE));
    r = p && fetch_into_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_FETCH_INTO_CLAUSE, r, p, null);
    return r || p;
  }

  // fetch_into_clause_2_0*
  private static boolean fetch_into_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_into_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Each pass needs a comma then a variable; a dangling comma ends the loop and is rolled back
      // rather than consumed.
      if (!fetch_into_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "fetch_into_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' variable_reference
  private static boolean fetch_into_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_into_clause_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'ENCRYPTION' | 'SCHEMABINDING' | 'RETURNS' 'NULL' 'ON' 'NULL' 'INPUT' |
   * 'CALLED' 'ON' 'NULL' 'INPUT' | procedure_execute_as_clause
   */
  static boolean function_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // One option per call; RETURNS NULL ON NULL INPUT and CALLED ON NULL INPUT are matched as
    // whole token runs and rolled back if incomplete, so a partial run is never left half
    // consumed.
    r = consumeToken(b, TSQL_ENCRYPTION);
    if (!r) r = consumeToken(b, TSQL_SCHEMABINDING);
    if (!r) r = parseTokens(b, 0, TSQL_RETURNS, TSQL_NULL, TSQL_ON, TSQL_NULL, TSQL_INPUT);
    if (!r) r = parseTokens(b, 0, TSQL_CALLED, TSQL_ON, TSQL_NULL, TSQL_INPUT);
    // EXECUTE AS is tried last; procedure_execute_as_clause opens with its own EXEC/EXECUTE check.
    if (!r) r = procedure_execute_as_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * parameter_name 'AS'? function_parameter_type ('=' value_expression)? 'READONLY'?
   */
  public static boolean function_parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition")) return false;
    boolean r;
    // Unpinned, so a failed definition consumes nothing; the pin sits in
    // function_parameter_list_1_0 after a successful one. Example '@id INT = 0 READONLY' reads the
    // name, no AS, the type, default 0 and READONLY into one TSQL_PARAMETER_DEFINITION.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, "<function parameter definition>");
    r = parseIdentifier(b, l + 1); // parameter_name
    r = r && function_parameter_definition_1(b, l + 1);
    r = r && TsqlDdlParsing.type_element(b, l + 1); // function_parameter_type
    r = r && function_parameter_definition_3(b, l + 1);
    r = r && function_parameter_definition_4(b, l + 1);
    exit_section_(b, l, m, TSQL_PARAMETER_DEFINITION, r, false, null);
    return r;
  }

  // 'AS'?
  private static boolean function_parameter_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_1")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  // ('=' value_expression)?
  private static boolean function_parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_3")) return false;
    function_parameter_definition_3_0(b, l + 1);
    return true;
  }

  // '=' value_expression
  private static boolean function_parameter_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // '=' is kept only together with an expression; if value_expression fails the '=' is rolled
    // back.
    r = consumeToken(b, TSQL_OP_EQ);
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'READONLY'?
  private static boolean function_parameter_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_4")) return false;
    consumeToken(b, TSQL_READONLY);
    return true;
  }

  /**
   * '(' function_parameter_list_1_0? ')'
   */
  public static boolean function_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_LEFT_PAREN);
    // Pinned on '(': '()' is a valid empty list, and '(@a INT' without ')' still becomes
    // TSQL_PARAMETER_LIST with an error.
    p = r;
    r = r && report_error_(b, function_parameter_list_1(b, l + 1));
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, TSQL_PARAMETER_LIST, r, p, null);
    return r || p;
  }

  // function_parameter_list_1_0?
  private static boolean function_parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1")) return false;
    function_parameter_list_1_0(b, l + 1);
    return true;
  }

  // function_parameter_definition function_parameter_list_1_0_1
  private static boolean function_parameter_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = function_parameter_definition(b, l + 1);
    // Pinned after the first definition, so later comma-item failures are reported rather than
    // discarding the first parameter.
    p = r;
    r = r && function_parameter_list_1_0_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // function_parameter_list_1_0_1_0*
  private static boolean function_parameter_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!function_parameter_list_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_parameter_list_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' function_parameter_definition
  private static boolean function_parameter_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1_0_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_COMMA);
    // Pinned after the comma: '(@a INT, )' keeps the comma and reports the missing definition; the
    // next loop pass then finds no comma and stops.
    p = r;
    r = r && function_parameter_definition(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * 'WITH' function_option (',' function_option)*
   */
  public static boolean function_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_with_options_clause")) return false;
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_WITH);
    // Example 'WITH SCHEMABINDING, ENCRYPTION': pinned on WITH, the first option is read directly
    // and the rest by the comma loop.
    p = r;
    r = r && report_error_(b, function_option(b, l + 1));
    r = p && function_with_options_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_FUNCTION_WITH_OPTIONS_CLAUSE, r, p, null);
    return r || p;
  }

  // function_with_options_clause_2_0*
  private static boolean function_with_options_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_with_options_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!function_with_options_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_with_options_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' function_option
  private static boolean function_with_options_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_with_options_clause_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_COMMA);
    r = r && function_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'GOTO' goto_label=label_reference
   */
  public static boolean goto_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goto_statement")) return false;
    if (!nextTokenIs(b, TSQL_GOTO)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_GOTO);
    // Pinned after GOTO; the target becomes a SQL_LABEL_REFERENCE, the counterpart of
    // label_definition.
    p = r;
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE); // goto_label
    exit_section_(b, l, m, TSQL_GOTO_STATEMENT, r, p, null);
    return r || p;
  }

  /**
   * 'IF' value_expression if_then_clause else_clause?
   */
  public static boolean if_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, TSQL_IF)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_IF);
    // Pinned right after IF, unlike while_loop_statement, which pins after its condition; so 'IF'
    // with a broken condition is still an IF statement with errors.
    p = r;
    r = r && report_error_(b, TsqlExpressionParsing.value_expression(b, l + 1));
    // The then-branch is attempted even when the condition failed, so errors in both parts are
    // reported.
    r = p && report_error_(b, if_then_clause(b, l + 1)) && r;
    // The else part is optional and attaches to this IF; in 'IF a IF b s1 ELSE s2' the inner IF
    // parses first and takes the ELSE.
    r = p && if_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_IF_STATEMENT, r, p, null);
    return r || p;
  }

  // else_clause?
  private static boolean if_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_3")) return false;
    else_clause(b, l + 1);
    return true;
  }

  /**
   * pl_statement_with_separator
   */
  public static boolean if_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_then_clause")) return false;
    // Wraps the single then-branch statement in TSQL_IF_THEN_CLAUSE so it is a separate child from
    // the condition and the else_clause; unpinned, a failure leaves no element.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, "<if then clause>");
    boolean r;
    r = pl_statement_with_separator(b, l + 1);
    exit_section_(b, l, m, TSQL_IF_THEN_CLAUSE, r, false, null);
    return r;
  }

  /**
   * label_name ':'
   */
  public static boolean label_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_definition")) return false;
    boolean r;
    // Builds TSQL_LABEL_DEFINITION, and also serves as the lookahead in return_statement_1_0_0 to
    // stop RETURN from taking a following label as its value.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, "<label definition>");
    r = parseIdentifier(b, l + 1); // label_name
    // The colon is matched by its text rather than by an element type constant.
    r = r && consumeToken(b, ":");
    exit_section_(b, l, m, TSQL_LABEL_DEFINITION, r, false, null);
    return r;
  }

  /**
   * table_reference 'AS'? &'TABLE' type_element
   */
  public static boolean local_table_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "local_table_definition")) return false;
    boolean r, p;
    // Example 'DECLARE @t AS TABLE (...)': reference @t, optional AS, the lookahead sees TABLE
    // without consuming it, then the pin, then type_element parses from TABLE onward. The node
    // type is TSQL_VARIABLE_DEFINITION, the same as for scalar variables; _COLLAPSE_ may drop it
    // when it would wrap a single covering child.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, "<local table definition>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && local_table_definition_1(b, l + 1);
    r = r && local_table_definition_2(b, l + 1);
    // The pin comes after the TABLE lookahead, so non-table declarations fail before it and roll
    // back.
    p = r;
    r = r && TsqlDdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, TSQL_VARIABLE_DEFINITION, r, p, null);
    return r || p;
  }

  // 'AS'?
  private static boolean local_table_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "local_table_definition_1")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  // &'TABLE'
  private static boolean local_table_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "local_table_definition_2")) return false;
    // _AND_ is a positive lookahead: TABLE must be next, but it is restored so type_element can
    // read it.
    PsiBuilder.Marker m = enter_section_(b, l, _AND_, null);
    boolean r;
    r = consumeToken(b, TSQL_TABLE);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * 'OPEN' global= 'GLOBAL'? cursor_reference
   */
  public static boolean open_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement")) return false;
    if (!nextTokenIs(b, TSQL_OPEN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_OPEN);
    // Same shape as CLOSE and DEALLOCATE: pinned after OPEN, optional GLOBAL, required cursor
    // reference.
    p = r;
    r = r && report_error_(b, open_cursor_statement_1(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_CURSOR_REFERENCE) && r;
    exit_section_(b, l, m, TSQL_OPEN_CURSOR_STATEMENT, r, p, null);
    return r || p;
  }

  // global= 'GLOBAL'?
  private static boolean open_cursor_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement_1")) return false;
    consumeToken(b, TSQL_GLOBAL);
    return true;
  }

  /**
   * returns_clause (ordinary_function_tail_1 ordinary_function_tail_2)
   */
  static boolean ordinary_function_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ordinary_function_tail")) return false;
    // Example 'RETURNS INT AS BEGIN ... END': returns_clause reads the type, no WITH options, then
    // the AS-body branch takes the rest as one pl_statement.
    if (!nextTokenIs(b, TSQL_RETURNS)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = returns_clause(b, l + 1);
    r = r && ordinary_function_tail_1(b, l + 1);
    r = r && ordinary_function_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_with_options_clause?
  private static boolean ordinary_function_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ordinary_function_tail_1")) return false;
    function_with_options_clause(b, l + 1);
    return true;
  }

  // ordinary_function_tail_2_0 | ordinary_function_tail_2_1
  private static boolean ordinary_function_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ordinary_function_tail_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The external form with ORDER goes first; it starts with ORDER, so without ORDER it fails at
    // once and the AS-body branch runs.
    r = ordinary_function_tail_2_0(b, l + 1);
    if (!r) r = ordinary_function_tail_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // external_order_clause 'AS'? external_method_clause
  private static boolean ordinary_function_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ordinary_function_tail_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = external_order_clause(b, l + 1);
    r = r && ordinary_function_tail_2_0_1(b, l + 1);
    // Here the EXTERNAL NAME clause is required, since ORDER only makes sense before it.
    r = r && external_method_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AS'?
  private static boolean ordinary_function_tail_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ordinary_function_tail_2_0_1")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  // 'AS'? (external_method_clause | pl_statement)
  private static boolean ordinary_function_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ordinary_function_tail_2_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // AS is optional, so 'RETURNS INT BEGIN ... END' reaches the body step as well.
    r = ordinary_function_tail_2_1_0(b, l + 1);
    r = r && ordinary_function_tail_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AS'?
  private static boolean ordinary_function_tail_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ordinary_function_tail_2_1_0")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  // external_method_clause | pl_statement
  private static boolean ordinary_function_tail_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ordinary_function_tail_2_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // EXTERNAL NAME first, otherwise exactly one statement from TsqlGeneratedParser.statement;
    // unlike procedures, a function body here is a single pl_statement, not a list.
    r = external_method_clause(b, l + 1);
    if (!r) r = pl_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ('OUTPUT' | 'OUT')?
   */
  static boolean output_out_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "output_out_opt")) return false;
    // OUTPUT and OUT are interchangeable and both may be absent; the rule always succeeds.
    output_out_opt_0(b, l + 1);
    return true;
  }

  // 'OUTPUT' | 'OUT'
  private static boolean output_out_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "output_out_opt_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_OUTPUT);
    if (!r) r = consumeToken(b, TSQL_OUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Bridge from these rules back to the general statement grammar: blocks, branches and loop
   * bodies can hold whatever TsqlGeneratedParser.statement accepts. It has no recursion guard of
   * its own and passes l + 1 onward.
   */
  static boolean pl_statement(PsiBuilder b, int l) {
    return TsqlGeneratedParser.statement(b, l + 1);
  }

  /**
   * pl_statement_with_separator*
   */
  static boolean pl_statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_list")) return false;
    // Zero or more statements, each with an optional ';'; the repetition is delegated to
    // parseAsTree with pl_statement_with_separator_parser_ instead of a local loop. It always
    // returns true, so an empty body is accepted and callers such as create_procedure_tail_5 must
    // try other alternatives first.
    parseAsTree(b, l + 1, pl_statement_with_separator_parser_);
    return true;
  }

  /**
   * Adapter passed to parseAsTree so it can invoke pl_statement_with_separator once per item; it
   * holds no state and adds one to the level it receives.
   */
  final static GeneratedParserUtilBase.Parser pl_statement_with_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return pl_statement_with_separator(b, l + 1);
    }
  };

  /**
   * pl_statement ';'?
   */
  static boolean pl_statement_with_separator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_with_separator")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // For 's1; s2' the list calls this twice, each call eating one semicolon; without semicolons
    // the next call simply starts at the next statement.
    r = pl_statement(b, l + 1);
    r = r && pl_statement_with_separator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ';'?
  private static boolean pl_statement_with_separator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_with_separator_1")) return false;
    // The semicolon is optional; its absence never fails the statement.
    consumeToken(b, TSQL_SEMICOLON);
    return true;
  }

  /**
   * exec_procedure_tail
   */
  public static boolean procedure_call_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_call_statement")) return false;
    boolean r;
    // Wraps exec_procedure_tail from TsqlDdlParsing in TSQL_PROCEDURE_CALL_STATEMENT; _COLLAPSE_
    // may drop that wrapper when the tail produced a single covering child. batch_statement calls
    // it after its negative keyword lookahead.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, "<procedure call statement>");
    r = TsqlDdlParsing.exec_procedure_tail(b, l + 1);
    exit_section_(b, l, m, TSQL_PROCEDURE_CALL_STATEMENT, r, false, null);
    return r;
  }

  /**
   * ('EXECUTE'|'EXEC') 'AS' ('CALLER'|'SELF'|'OWNER'|string)
   */
  public static boolean procedure_execute_as_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_execute_as_clause")) return false;
    // The check admits either EXEC or EXECUTE as the next token; the quoted name labels the rule
    // in expected-token errors.
    if (!nextTokenIs(b, "<procedure execute as clause>", TSQL_EXEC, TSQL_EXECUTE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, "<procedure execute as clause>");
    boolean r, p;
    r = procedure_execute_as_clause_0(b, l + 1);
    // Pinned after the keyword: 'EXECUTE AS OWNER' and EXEC AS followed by a string literal
    // succeed, and 'EXECUTE' alone still builds TSQL_PROCEDURE_EXECUTE_AS_CLAUSE with errors.
    p = r;
    r = r && report_error_(b, consumeToken(b, TSQL_AS));
    r = p && procedure_execute_as_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_PROCEDURE_EXECUTE_AS_CLAUSE, r, p, null);
    return r || p;
  }

  // 'EXECUTE' | 'EXEC'
  private static boolean procedure_execute_as_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_execute_as_clause_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_EXECUTE);
    if (!r) r = consumeToken(b, TSQL_EXEC);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CALLER' | 'SELF' | 'OWNER'|string
  private static boolean procedure_execute_as_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_execute_as_clause_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_CALLER);
    if (!r) r = consumeToken(b, TSQL_SELF);
    if (!r) r = consumeToken(b, TSQL_OWNER);
    // A string literal is the last choice after the three keywords CALLER, SELF and OWNER.
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'ENCRYPTION' | 'RECOMPILE' | procedure_execute_as_clause
   */
  static boolean procedure_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_option")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // A narrower option set than function_option: ENCRYPTION, RECOMPILE or an EXECUTE AS clause.
    r = consumeToken(b, TSQL_ENCRYPTION);
    if (!r) r = consumeToken(b, TSQL_RECOMPILE);
    if (!r) r = procedure_execute_as_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (procedure_parameter_definition procedure_param_definition_list_0_1)?
   */
  static boolean procedure_param_definition_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_param_definition_list")) return false;
    // Optional as a whole, so both '()' and a bare empty list succeed.
    procedure_param_definition_list_0(b, l + 1);
    return true;
  }

  // procedure_parameter_definition procedure_param_definition_list_0_1
  private static boolean procedure_param_definition_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_param_definition_list_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = procedure_parameter_definition(b, l + 1);
    // Pinned after the first definition, so a broken later item is reported without losing the
    // first parameter.
    p = r;
    r = r && procedure_param_definition_list_0_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // procedure_param_definition_list_0_1_0*
  private static boolean procedure_param_definition_list_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_param_definition_list_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!procedure_param_definition_list_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_param_definition_list_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' procedure_parameter_definition
  private static boolean procedure_param_definition_list_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_param_definition_list_0_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_COMMA);
    // Pinned after the comma, as in the function list: a trailing comma is kept and the missing
    // definition reported.
    p = r;
    r = r && procedure_parameter_definition(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * parameter_name type_element 'VARYING'? procedure_parameter_definition_3 output_out_opt procedure_parameter_definition_5
   */
  public static boolean procedure_parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition")) return false;
    boolean r;
    // Example '@id INT = 0 OUTPUT': name, type, no VARYING, default 0, OUTPUT, no READONLY. The
    // order is fixed, with VARYING before the default and OUTPUT before READONLY; unpinned, so a
    // failed definition consumes nothing.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, "<procedure parameter definition>");
    r = parseIdentifier(b, l + 1); // parameter_name
    r = r && TsqlDdlParsing.type_element(b, l + 1);
    r = r && procedure_parameter_definition_2(b, l + 1);
    r = r && procedure_parameter_definition_3(b, l + 1);
    r = r && output_out_opt(b, l + 1);
    r = r && procedure_parameter_definition_5(b, l + 1);
    exit_section_(b, l, m, TSQL_PARAMETER_DEFINITION, r, false, null);
    return r;
  }

  // 'VARYING'?
  private static boolean procedure_parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_2")) return false;
    consumeToken(b, TSQL_VARYING);
    return true;
  }

  // procedure_parameter_definition_3_0?
  private static boolean procedure_parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_3")) return false;
    procedure_parameter_definition_3_0(b, l + 1);
    return true;
  }

  // '=' value_expression
  private static boolean procedure_parameter_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // '=' is kept only when an expression follows; otherwise it is rolled back.
    r = consumeToken(b, TSQL_OP_EQ);
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'READONLY'?
  private static boolean procedure_parameter_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_5")) return false;
    consumeToken(b, TSQL_READONLY);
    return true;
  }

  /**
   * ('(' procedure_param_definition_list ')') | (!('AS' | 'FOR' | 'WITH') procedure_param_definition_list)
   */
  public static boolean procedure_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list")) return false;
    boolean r;
    // The parenthesized form is tried first, then the bare list written directly after the
    // procedure name; either one is marked TSQL_PARAMETER_LIST.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, "<procedure parameter list>");
    r = procedure_parameter_list_0(b, l + 1);
    if (!r) r = procedure_parameter_list_1(b, l + 1);
    exit_section_(b, l, m, TSQL_PARAMETER_LIST, r, false, null);
    return r;
  }

  // '(' procedure_param_definition_list ')'
  private static boolean procedure_parameter_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, procedure_param_definition_list(b, l + 1));
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // procedure_parameter_list_1_0 procedure_param_definition_list
  private static boolean procedure_parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // The bare form starts only when the next token is not AS, FOR or WITH, which begin the later
    // parts of create_procedure_tail; 'CREATE PROC p AS ...' therefore gets no parameter list and
    // AS stays for the tail.
    r = procedure_parameter_list_1_0(b, l + 1);
    p = r;
    // Pinned after the lookahead, and procedure_param_definition_list always succeeds, so once the
    // lookahead passes this branch returns true.
    r = r && procedure_param_definition_list(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // !(('AS' | 'FOR' | 'WITH'))
  private static boolean procedure_parameter_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1_0")) return false;
    // _NOT_ lookahead: the AS, FOR or WITH token it finds is restored, and only the negated result
    // is kept.
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_, null);
    boolean r;
    r = !procedure_parameter_list_1_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // 'AS' | 'FOR' | 'WITH'
  private static boolean procedure_parameter_list_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_AS);
    if (!r) r = consumeToken(b, TSQL_FOR);
    if (!r) r = consumeToken(b, TSQL_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'WITH' procedure_option procedure_with_options_clause_2
   */
  public static boolean procedure_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_with_options_clause")) return false;
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_WITH);
    // Example 'WITH RECOMPILE, EXECUTE AS CALLER': pinned on WITH, first option read directly, the
    // rest by the comma loop; builds TSQL_PROCEDURE_WITH_OPTIONS_CLAUSE.
    p = r;
    r = r && report_error_(b, procedure_option(b, l + 1));
    r = p && procedure_with_options_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_PROCEDURE_WITH_OPTIONS_CLAUSE, r, p, null);
    return r || p;
  }

  // procedure_with_options_clause_2_0*
  private static boolean procedure_with_options_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_with_options_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!procedure_with_options_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_with_options_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' procedure_option
  private static boolean procedure_with_options_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_with_options_clause_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_COMMA);
    r = r && procedure_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'LOG' | 'NOWAIT' | 'SETERROR'
   */
  public static boolean raise_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_option")) return false;
    boolean r;
    // Each option becomes its own TSQL_RAISE_OPTION element, unlike function and procedure
    // options, which build none.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, "<raise option>");
    r = consumeToken(b, TSQL_LOG);
    if (!r) r = consumeToken(b, TSQL_NOWAIT);
    if (!r) r = consumeToken(b, TSQL_SETERROR);
    exit_section_(b, l, m, TSQL_RAISE_OPTION, r, false, null);
    return r;
  }

  /**
   * 'RAISERROR' raise_statement_1
   */
  public static boolean raise_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement")) return false;
    if (!nextTokenIs(b, TSQL_RAISERROR)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_RAISERROR);
    // Pinned on RAISERROR, so an argument list neither form accepts still yields
    // TSQL_RAISE_STATEMENT with an error.
    p = r;
    r = r && raise_statement_1(b, l + 1);
    exit_section_(b, l, m, TSQL_RAISE_STATEMENT, r, p, null);
    return r || p;
  }

  // raise_statement_1_0 | raise_statement_1_1
  private static boolean raise_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The parenthesized form goes first, then an integer literal followed by a string literal with
    // no parentheses.
    r = raise_statement_1_0(b, l + 1);
    if (!r) r = raise_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' value_expression ',' Int_lit ',' Int_lit raise_statement_1_0_6 ')' raise_statement_1_0_8
  private static boolean raise_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Example 'RAISERROR(@msg, 16, 1, @id) WITH NOWAIT': message expression, severity 16 and state
    // 1 as integer literals, optional argument @id, ')', then options. Severity and state must be
    // literals here, so a variable in those slots fails this branch; being unpinned, it then rolls
    // back fully for raise_statement_1_1.
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, TSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, TSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    r = r && raise_statement_1_0_6(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    r = r && raise_statement_1_0_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // raise_statement_1_0_6_0?
  private static boolean raise_statement_1_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_1_0_6")) return false;
    raise_statement_1_0_6_0(b, l + 1);
    return true;
  }

  // ',' value_expression:expression_level_4
  private static boolean raise_statement_1_0_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_1_0_6_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_COMMA);
    // The optional argument is parsed by parseSimpleExpression at level 4, as the grammar note
    // value_expression:expression_level_4 marks, rather than by value_expression.
    r = r && parseSimpleExpression(b, l + 1, 4);
    exit_section_(b, m, null, r);
    return r;
  }

  // raise_with_options_clause?
  private static boolean raise_statement_1_0_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_1_0_8")) return false;
    raise_with_options_clause(b, l + 1);
    return true;
  }

  // Int_lit String_lit
  private static boolean raise_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'WITH' raise_option raise_with_options_clause_2
   */
  static boolean raise_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_with_options_clause")) return false;
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_WITH);
    // Pinned on WITH but builds no element of its own, so the TSQL_RAISE_OPTION children attach to
    // the raise statement.
    p = r;
    r = r && report_error_(b, raise_option(b, l + 1));
    r = p && raise_with_options_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // raise_with_options_clause_2_0*
  private static boolean raise_with_options_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_with_options_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!raise_with_options_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "raise_with_options_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' raise_option
  private static boolean raise_with_options_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_with_options_clause_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_COMMA);
    r = r && raise_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'RETURN' return_statement_1
   */
  public static boolean return_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement")) return false;
    if (!nextTokenIs(b, TSQL_RETURN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_RETURN);
    // Pinned on RETURN; the value is optional, so a bare RETURN is a complete
    // TSQL_RETURN_STATEMENT.
    p = r;
    r = r && return_statement_1(b, l + 1);
    exit_section_(b, l, m, TSQL_RETURN_STATEMENT, r, p, null);
    return r || p;
  }

  // return_statement_1_0?
  private static boolean return_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1")) return false;
    return_statement_1_0(b, l + 1);
    return true;
  }

  // !label_definition value_expression
  private static boolean return_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The value is read only when the next tokens do not form a label definition: for RETURN
    // followed by 'done:' on the next line, the lookahead matches 'done :' and the value is
    // skipped, so the label survives for its own statement.
    r = return_statement_1_0_0(b, l + 1);
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !label_definition
  private static boolean return_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1_0_0")) return false;
    // _NOT_ lookahead: any identifier and colon that label_definition consumed are restored.
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_, null);
    boolean r;
    r = !label_definition(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * 'RETURNS' 'TABLE' returns_as_select_clause_2
   */
  public static boolean returns_as_select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_as_select_clause")) return false;
    if (!nextTokenIs(b, TSQL_RETURNS)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // After 'RETURNS TABLE' the pin is set; the lookahead then requires WITH, AS, '(' SELECT or
    // SELECT next, without consuming it. The node is TSQL_RETURNS_CLAUSE, the same type
    // returns_clause builds.
    r = consumeTokens(b, 1, TSQL_RETURNS, TSQL_TABLE);
    p = r;
    r = r && returns_as_select_clause_2(b, l + 1);
    exit_section_(b, l, m, TSQL_RETURNS_CLAUSE, r, p, null);
    return r || p;
  }

  // &returns_as_select_clause_2_0
  private static boolean returns_as_select_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_as_select_clause_2")) return false;
    // _AND_ lookahead: the matched tokens are restored so create_function_as_select_tail can parse
    // them itself.
    PsiBuilder.Marker m = enter_section_(b, l, _AND_, null);
    boolean r;
    r = returns_as_select_clause_2_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // 'WITH'| 'AS'| '(' 'SELECT' | 'SELECT'
  private static boolean returns_as_select_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_as_select_clause_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_WITH);
    if (!r) r = consumeToken(b, TSQL_AS);
    if (!r) r = returns_as_select_clause_2_0_2(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' 'SELECT'
  private static boolean returns_as_select_clause_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_as_select_clause_2_0_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // '(' counts only when SELECT follows it; otherwise both are rolled back.
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && consumeToken(b, TSQL_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'RETURNS' returns_clause_1
   */
  public static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    if (!nextTokenIs(b, TSQL_RETURNS)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_RETURNS);
    // Pinned on RETURNS; a missing or unreadable return type is reported inside
    // TSQL_RETURNS_CLAUSE.
    p = r;
    r = r && returns_clause_1(b, l + 1);
    exit_section_(b, l, m, TSQL_RETURNS_CLAUSE, r, p, null);
    return r || p;
  }

  // returns_table_definition | type_element
  private static boolean returns_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The table-variable form goes first: it fails before its pin unless a name is followed by
    // TABLE, so 'RETURNS INT' falls through to type_element.
    r = returns_table_definition(b, l + 1);
    if (!r) r = TsqlDdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * table_reference &'TABLE' type_element
   */
  public static boolean returns_table_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_table_definition")) return false;
    boolean r, p;
    // Example 'RETURNS @r TABLE (...)': reference @r, the lookahead sees TABLE, the pin, then
    // type_element from TABLE onward. Built as TSQL_VARIABLE_DEFINITION like
    // local_table_definition, but with no optional AS.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, "<returns table definition>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && returns_table_definition_1(b, l + 1);
    p = r;
    r = r && TsqlDdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, TSQL_VARIABLE_DEFINITION, r, p, null);
    return r || p;
  }

  // &'TABLE'
  private static boolean returns_table_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_table_definition_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _AND_, null);
    boolean r;
    r = consumeToken(b, TSQL_TABLE);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * 'SQLSTATE' sqlstate_clause_1 String_lit
   */
  static boolean sqlstate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlstate_clause")) return false;
    if (!nextTokenIs(b, TSQL_SQLSTATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_SQLSTATE);
    // Pinned on SQLSTATE with VALUE optional; a missing string is reported, and no element of its
    // own is built.
    p = r;
    r = r && report_error_(b, sqlstate_clause_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // 'VALUE'?
  private static boolean sqlstate_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlstate_clause_1")) return false;
    consumeToken(b, TSQL_VALUE);
    return true;
  }

  /**
   * 'BEGIN' 'TRY' pl_statement_list 'END' 'TRY' catch_clause
   */
  public static boolean try_catch_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "try_catch_statement")) return false;
    if (!nextTokenIs(b, TSQL_BEGIN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeTokens(b, 2, TSQL_BEGIN, TSQL_TRY);
    // Pinned after BEGIN TRY; the body, END TRY and the required catch clause are each still
    // attempted when an earlier part failed. block_statement's !TRY check is what leaves 'BEGIN
    // TRY' for this rule.
    p = r;
    r = r && report_error_(b, pl_statement_list(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, TSQL_END, TSQL_TRY)) && r;
    // catch_clause is required: 'BEGIN TRY ... END TRY' with no CATCH block still builds
    // TSQL_TRY_CATCH_STATEMENT but with an error.
    r = p && catch_clause(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_TRY_CATCH_STATEMENT, r, p, null);
    return r || p;
  }

  /**
   * variable_name 'AS'? type_element ('=' value_expression)?
   */
  public static boolean variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition")) return false;
    boolean r;
    // Name, optional AS, type, optional '= value', e.g. '@n INT = 5'. Unpinned, so as the last
    // DECLARE alternative its failure leaves the DECLARE pin to report the error.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, "<variable definition>");
    r = parseIdentifier(b, l + 1);
    r = r && variable_definition_1(b, l + 1);
    r = r && TsqlDdlParsing.type_element(b, l + 1);
    r = r && variable_definition_3(b, l + 1);
    exit_section_(b, l, m, TSQL_VARIABLE_DEFINITION, r, false, null);
    return r;
  }

  // 'AS'?
  private static boolean variable_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_1")) return false;
    consumeToken(b, TSQL_AS);
    return true;
  }

  // variable_definition_3_0?
  private static boolean variable_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_3")) return false;
    variable_definition_3_0(b, l + 1);
    return true;
  }

  // '=' value_expression
  private static boolean variable_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_OP_EQ);
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'WAITFOR' waitfor_statement_1
   */
  public static boolean waitfor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "waitfor_statement")) return false;
    if (!nextTokenIs(b, TSQL_WAITFOR)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_WAITFOR);
    // Pinned on WAITFOR, so whatever follows is parsed inside TSQL_WAITFOR_STATEMENT.
    p = r;
    r = r && waitfor_statement_1(b, l + 1);
    exit_section_(b, l, m, TSQL_WAITFOR_STATEMENT, r, p, null);
    return r || p;
  }

  // waitfor_statement_1_0 | waitfor_statement_1_1 | waitfor_statement_1_2
  private static boolean waitfor_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "waitfor_statement_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // DELAY and TIME forms go first; the third branch consists only of optional parts, so it
    // matches even when neither follows WAITFOR, consuming nothing.
    r = waitfor_statement_1_0(b, l + 1);
    if (!r) r = waitfor_statement_1_1(b, l + 1);
    if (!r) r = waitfor_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'DELAY' String_lit
  private static boolean waitfor_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "waitfor_statement_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_DELAY);
    // The wait value is read as a string literal by parseString; without it the section rolls
    // DELAY back.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TIME' String_lit
  private static boolean waitfor_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "waitfor_statement_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, TSQL_TIME);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // waitfor_statement_1_2_0 waitfor_statement_1_2_1
  private static boolean waitfor_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "waitfor_statement_1_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = waitfor_statement_1_2_0(b, l + 1);
    r = r && waitfor_statement_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // waitfor_statement_1_2_0_0?
  private static boolean waitfor_statement_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "waitfor_statement_1_2_0")) return false;
    waitfor_statement_1_2_0_0(b, l + 1);
    return true;
  }

  // '(' waitfor_statement_1_2_0_0_1 ')'
  private static boolean waitfor_statement_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "waitfor_statement_1_2_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Parenthesized RECEIVE or GET CONVERSATION GROUP from TsqlOtherParsing; all three parts match
    // or none are consumed.
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && waitfor_statement_1_2_0_0_1(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // receive_statement | get_conversation_group_statement
  private static boolean waitfor_statement_1_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "waitfor_statement_1_2_0_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = TsqlOtherParsing.receive_statement(b, l + 1);
    if (!r) r = TsqlOtherParsing.get_conversation_group_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // waitfor_statement_1_2_1_0?
  private static boolean waitfor_statement_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "waitfor_statement_1_2_1")) return false;
    waitfor_statement_1_2_1_0(b, l + 1);
    return true;
  }

  // ',' 'TIMEOUT' Int_lit
  private static boolean waitfor_statement_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "waitfor_statement_1_2_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // ', TIMEOUT n' with n an integer literal, e.g. ', TIMEOUT 5000'; an incomplete run is rolled
    // back.
    r = consumeToken(b, TSQL_COMMA);
    r = r && consumeToken(b, TSQL_TIMEOUT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * 'WHILE' value_expression pl_statement_with_separator
   */
  public static boolean while_loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_loop_statement")) return false;
    if (!nextTokenIs(b, TSQL_WHILE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, TSQL_WHILE);
    // The condition is parsed before the pin: if no expression follows WHILE the rule fails and
    // rolls WHILE back entirely, unlike if_statement, which pins on IF.
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    p = r;
    // The loop body is a single statement with an optional ';', parsed through
    // pl_statement_with_separator.
    r = r && pl_statement_with_separator(b, l + 1);
    exit_section_(b, l, m, TSQL_WHILE_LOOP_STATEMENT, r, p, null);
    return r || p;
  }

}
