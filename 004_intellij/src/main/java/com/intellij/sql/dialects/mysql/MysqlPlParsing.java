/*
 * Parses MySQL stored-program syntax: CREATE FUNCTION and CREATE PROCEDURE headers, BEGIN ... END
 * blocks with their DECLARE section, and the control-flow, cursor and SIGNAL/RESIGNAL statements
 * found in routine bodies. Each grammar rule is a static method that takes the PsiBuilder and a
 * nesting level, which grows by one per call, and returns whether it matched; optional, repeated
 * and alternative pieces are split into private helpers. Statements inside bodies are parsed by
 * handing back to MysqlGeneratedParser.statement through pl_statement, so the two classes recurse
 * into each other. Expressions, types, queries and variable lists come from the other
 * Mysql*Parsing classes. Statement lists stop in front of END, ELSE, ELSEIF, UNTIL and WHEN, so
 * the enclosing IF, CASE, loop or block can consume its own closing keywords.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds no state of its own: all parsing state lives in the PsiBuilder passed to each static
 * method and in the markers opened on it.
 */
public class MysqlPlParsing {

  /* ********************************************************** */
  // label_prefix? BEGIN (NOT ATOMIC)? declaration_list pl_statement_list END label_suffix?
  public static boolean block_statement(PsiBuilder b, int l) {
    // Every rule first checks recursion_guard_ with its level and reports no match when the guard
    // refuses. This bounds the mutual recursion between blocks, pl_statement and
    // MysqlGeneratedParser.statement.
    if (!recursion_guard_(b, l, "block_statement")) return false;
    boolean r, p;
    // The section opened here is closed by exit_section_ with MYSQL_BLOCK_STATEMENT, so on success
    // the whole block, labels included, becomes one node.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = block_statement_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_BEGIN);
    // The pin sits on BEGIN. Before it, a failure returns false, so general_pl_statement can try
    // other statements, for example a label followed by LOOP. From here on the rule is committed
    // and returns true even if later parts are missing.
    p = r; // pin = 2
    r = r && report_error_(b, block_statement_2(b, l + 1));
    // Because r is the last operand of each conjunction, every later element is still parsed after
    // an earlier one has failed. For example, a block whose DECLARE part is malformed still gets
    // its statements and END matched, and report_error_ is given each element's result.
    r = p && report_error_(b, declaration_list(b, l + 1)) && r;
    r = p && report_error_(b, pl_statement_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_END)) && r;
    // The trailing label is parsed as a SQL_LABEL_REFERENCE. In lbl: BEGIN ... END lbl, the second
    // lbl is that reference and the first became a MYSQL_LABEL_DEFINITION through label_prefix.
    r = p && block_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_BLOCK_STATEMENT, r, p, null);
    return r || p;
  }

  // label_prefix?
  private static boolean block_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_0")) return false;
    // The result is ignored because the label is optional. label_prefix needs both an identifier
    // and a colon, so a bare identifier does not count as a label.
    label_prefix(b, l + 1);
    return true;
  }

  // (NOT ATOMIC)?
  private static boolean block_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_2")) return false;
    block_statement_2_0(b, l + 1);
    return true;
  }

  // NOT ATOMIC
  private static boolean block_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_2_0")) return false;
    // Testing for NOT before opening a section means that BEGIN followed directly by a declaration
    // or statement creates no marker here.
    if (!nextTokenIs(b, MYSQL_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_NOT);
    // A NOT that is not followed by ATOMIC makes this helper fail, while block_statement_2 still
    // reports success because the clause is optional.
    r = r && consumeToken(b, MYSQL_ATOMIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // label_suffix?
  private static boolean block_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_6")) return false;
    label_suffix(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CASE case_statement_operand? case_statement_when+ else_clause? END CASE
  static boolean case_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement")) return false;
    // The CASE token test lets callers skip the rule without opening a section. Pin 1 then commits
    // on CASE itself, so CASE with no WHEN still yields a MYSQL_CASE_STATEMENT, with errors.
    if (!nextTokenIs(b, MYSQL_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_CASE);
    p = r; // pin = 1
    r = r && report_error_(b, case_statement_1(b, l + 1));
    r = p && report_error_(b, case_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, case_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_END)) && r;
    // Both END and a second CASE are needed for a full match. A missing final CASE still leaves
    // the rule matched because of the pin.
    r = p && consumeToken(b, MYSQL_CASE) && r;
    exit_section_(b, l, m, MYSQL_CASE_STATEMENT, r, p, null);
    return r || p;
  }

  // case_statement_operand?
  private static boolean case_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1")) return false;
    // The operand is optional. CASE x WHEN 1 THEN ... compares x with each WHEN value. CASE WHEN x
    // > 1 THEN ... has no operand, and relies on case_statement_operand refusing to start at WHEN.
    case_statement_operand(b, l + 1);
    return true;
  }

  // case_statement_when+
  private static boolean case_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first WHEN branch is required, so its result decides the helper's result; the loop then
    // collects further branches. With three branches there is one call here, two successful loop
    // calls and a final failing call.
    r = case_statement_when(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!case_statement_when(b, l + 1)) break;
      // c holds the position from before the iteration, so empty_element_parsed_guard_ can stop
      // the loop when a match consumed nothing; such a match would otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "case_statement_2", c)) break;
      c = current_position_(b);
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

  /* ********************************************************** */
  // !WHEN MysqlExpressionParsing.value_expression
  static boolean case_statement_operand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_operand")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The negative check on WHEN runs first, so a searched CASE (CASE WHEN ...) parses no operand
    // and goes straight to its branches.
    r = case_statement_operand_0(b, l + 1);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean case_statement_operand_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_operand_0")) return false;
    boolean r;
    // The _NOT_ section makes this a lookahead predicate: it succeeds exactly when the next token
    // is not WHEN, and it closes without any element type.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeToken(b, MYSQL_WHEN);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WHEN MysqlExpressionParsing.value_expression THEN pl_statement_list
  static boolean case_statement_when(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_when")) return false;
    if (!nextTokenIs(b, MYSQL_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_WHEN);
    // Pinned on WHEN, so a branch with a broken condition or a missing THEN is still consumed as a
    // branch, and the WHEN+ loop in case_statement_2 carries on.
    p = r; // pin = 1
    r = r && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MYSQL_THEN)) && r;
    // The branch body is an open-ended statement list. It stops at the next WHEN, at ELSE or at
    // END, all of which pl_list_end treats as terminators.
    r = p && pl_statement_list(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // if_statement | case_statement | loop_statement | leave_statement | iterate_statement | return_statement
  static boolean cf_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cf_statement")) return false;
    boolean r;
    // Alternatives are tried in order and the first match wins. Each begins with a distinct
    // keyword, except loop_statement, whose optional label lets it begin with an identifier.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    r = if_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    if (!r) r = leave_statement(b, l + 1);
    if (!r) r = iterate_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    // MYSQL_CF_STATEMENT wraps whichever alternative matched. With no match the rule returns
    // false, so general_pl_statement moves on to cursor_statement.
    exit_section_(b, l, m, MYSQL_CF_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CLOSE <<parseReference SQL_CURSOR_REFERENCE>>
  static boolean close_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_cursor_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CLOSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_CLOSE);
    // Pinned on CLOSE, so CLOSE without a cursor name is still taken as a close statement, with
    // the name missing.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, l, m, MYSQL_CLOSE_CURSOR_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<parseIdentifier>> CONDITION FOR (SQLSTATE VALUE? <<parseString>> | <<parseNumber>>)
  static boolean condition_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_declaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The declaration begins with an ordinary identifier and is recognised only by the CONDITION
    // keyword after it. That keyword is the pin, so when it is absent the rule fails and
    // declaration falls through to variable_declaration.
    r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, MYSQL_CONDITION);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, MYSQL_FOR));
    r = p && condition_declaration_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // SQLSTATE VALUE? <<parseString>> | <<parseNumber>>
  private static boolean condition_declaration_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_declaration_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = condition_declaration_3_0(b, l + 1);
    // Accepts either SQLSTATE [VALUE] with a string, or a bare numeric error code. DECLARE c1
    // CONDITION FOR 1000 takes the parseNumber branch because the SQLSTATE branch fails on its
    // first token.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQLSTATE VALUE? <<parseString>>
  private static boolean condition_declaration_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_declaration_3_0")) return false;
    // The SQLSTATE test avoids opening a section when the numeric form is the one present.
    if (!nextTokenIs(b, MYSQL_SQLSTATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_SQLSTATE);
    r = r && condition_declaration_3_0_1(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALUE?
  private static boolean condition_declaration_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_declaration_3_0_1")) return false;
    // The result is discarded because the string follows whether or not VALUE is written.
    consumeToken(b, MYSQL_VALUE);
    return true;
  }

  /* ********************************************************** */
  // CREATE MysqlDdlParsing.definer_clause? FUNCTION MysqlDdlParsing.if_not_exists_clause? <<parseReference SQL_FUNCTION_REFERENCE>> function_parameter_list returns_clause routine_characteristic* routine_body
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    // Testing for CREATE first lets every other statement skip this rule without opening a
    // section.
    if (!nextTokenIs(b, MYSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_CREATE);
    r = r && create_function_statement_1(b, l + 1);
    r = r && consumeToken(b, MYSQL_FUNCTION);
    // Pin 3 commits only after CREATE, an optional DEFINER clause and FUNCTION. Before that, a
    // failure returns false, so the caller can try other CREATE statements.
    p = r; // pin = 3
    r = r && report_error_(b, create_function_statement_3(b, l + 1));
    // The function name is parsed as a SQL_FUNCTION_REFERENCE. Like the parameter list, RETURNS
    // clause and characteristics, it is attempted even when the element before it failed.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, function_parameter_list(b, l + 1)) && r;
    // Functions need a RETURNS type between the parameters and the characteristics;
    // create_procedure_statement reads no such clause.
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_function_statement_7(b, l + 1)) && r;
    // The body is one statement, so a function with several statements must use a BEGIN ... END
    // block as that statement.
    r = p && routine_body(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_CREATE_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // MysqlDdlParsing.definer_clause?
  private static boolean create_function_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_1")) return false;
    MysqlDdlParsing.definer_clause(b, l + 1);
    return true;
  }

  // MysqlDdlParsing.if_not_exists_clause?
  private static boolean create_function_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_3")) return false;
    MysqlDdlParsing.if_not_exists_clause(b, l + 1);
    return true;
  }

  // routine_characteristic*
  private static boolean create_function_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_7")) return false;
    int c = current_position_(b);
    // Characteristics may come in any order and may repeat. NOT DETERMINISTIC READS SQL DATA runs
    // routine_characteristic twice successfully and stops at the first token that none of them
    // accepts, normally the start of the body.
    while (true) {
      if (!routine_characteristic(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_function_statement_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE MysqlDdlParsing.definer_clause? PROCEDURE MysqlDdlParsing.if_not_exists_clause? <<parseReference SQL_PROCEDURE_REFERENCE>> procedure_parameter_list routine_characteristic* routine_body
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!nextTokenIs(b, MYSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_CREATE);
    r = r && create_procedure_statement_1(b, l + 1);
    r = r && consumeToken(b, MYSQL_PROCEDURE);
    // Same shape as create_function_statement, with pin 3 on PROCEDURE. The parameters go through
    // procedure_parameter_list, which allows IN, OUT and INOUT modes, and no RETURNS clause is
    // read.
    p = r; // pin = 3
    r = r && report_error_(b, create_procedure_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE)) && r;
    r = p && report_error_(b, procedure_parameter_list(b, l + 1)) && r;
    r = p && report_error_(b, create_procedure_statement_6(b, l + 1)) && r;
    // The body is a single pl_statement, as for functions.
    r = p && routine_body(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_CREATE_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  // MysqlDdlParsing.definer_clause?
  private static boolean create_procedure_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_1")) return false;
    MysqlDdlParsing.definer_clause(b, l + 1);
    return true;
  }

  // MysqlDdlParsing.if_not_exists_clause?
  private static boolean create_procedure_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_3")) return false;
    MysqlDdlParsing.if_not_exists_clause(b, l + 1);
    return true;
  }

  // routine_characteristic*
  private static boolean create_procedure_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_6")) return false;
    int c = current_position_(b);
    // Same loop as create_function_statement_7: zero or more characteristics, ending at the first
    // token that none of them accepts.
    while (true) {
      if (!routine_characteristic(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_procedure_statement_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // <<parseIdentifier>> CURSOR FOR MysqlDmlParsing.query_expression
  static boolean cursor_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_declaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, MYSQL_CURSOR);
    // As with condition_declaration, the leading identifier is known to be a cursor name only once
    // CURSOR follows, and pin 2 commits there.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, MYSQL_FOR));
    // The cursor body is a full query expression, e.g. DECLARE c CURSOR FOR SELECT id FROM t. The
    // ';' after it is consumed by declaration_with_separator, not here.
    r = p && MysqlDmlParsing.query_expression(b, l + 1) && r;
    // The name becomes a MYSQL_CURSOR_DEFINITION. OPEN, FETCH and CLOSE parse the name only as a
    // SQL_CURSOR_REFERENCE.
    exit_section_(b, l, m, MYSQL_CURSOR_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // open_cursor_statement | fetch_cursor_statement | close_cursor_statement
  static boolean cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    // Each alternative begins with its own keyword (OPEN, FETCH or CLOSE), so at most one of them
    // can match at a given token.
    r = open_cursor_statement(b, l + 1);
    if (!r) r = fetch_cursor_statement(b, l + 1);
    if (!r) r = close_cursor_statement(b, l + 1);
    exit_section_(b, l, m, MYSQL_CURSOR_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // handler_declaration | cursor_declaration | condition_declaration | variable_declaration
  static boolean declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declaration")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters. handler_declaration begins with CONTINUE, EXIT or UNDO, and cursor and
    // condition declarations are told apart by their second keyword. All of these are tried before
    // variable_declaration, which accepts any identifier followed by a type.
    r = handler_declaration(b, l + 1);
    if (!r) r = cursor_declaration(b, l + 1);
    if (!r) r = condition_declaration(b, l + 1);
    if (!r) r = variable_declaration(b, l + 1);
    // The section carries no element type. The node comes from the matched alternative, where it
    // has one, or from the DECLARE statement that wraps it.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // declaration_with_separator*
  static boolean declaration_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declaration_list")) return false;
    int c = current_position_(b);
    // Zero or more DECLARE ...; entries, so a block with no declarations is accepted. Each entry
    // must start with DECLARE, so the loop ends at the first statement that does not.
    while (true) {
      if (!declaration_with_separator(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "declaration_list", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // declare_statement ';'
  static boolean declaration_with_separator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declaration_with_separator")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = declare_statement(b, l + 1);
    // Pinned on the declaration: once a DECLARE statement has parsed, a missing ';' is an error,
    // but the entry still counts and the loop keeps going.
    p = r; // pin = 1
    r = r && consumeToken(b, MYSQL_SEMICOLON);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DECLARE declaration
  static boolean declare_nonpl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_nonpl_statement")) return false;
    // Same grammar as declare_statement but yields MYSQL_DECLARE_NONPL_STATEMENT. This form is
    // reached through general_pl_statement, as an ordinary statement, while declare_statement is
    // what declaration_with_separator uses at the head of a block.
    if (!nextTokenIs(b, MYSQL_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_DECLARE);
    // Pin 1 makes DECLARE followed by something that is no declaration still a DECLARE statement,
    // with its declaration missing.
    p = r; // pin = 1
    r = r && declaration(b, l + 1);
    exit_section_(b, l, m, MYSQL_DECLARE_NONPL_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DECLARE declaration
  public static boolean declare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_DECLARE);
    p = r; // pin = 1
    r = r && declaration(b, l + 1);
    exit_section_(b, l, m, MYSQL_DECLARE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ELSE pl_statement_list
  static boolean else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "else_clause")) return false;
    // Shared by IF and CASE statements. Its statement list runs until a pl_list_end keyword,
    // normally END, which the enclosing statement then consumes.
    if (!nextTokenIs(b, MYSQL_ELSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_ELSE);
    p = r; // pin = 1
    r = r && pl_statement_list(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ELSEIF MysqlExpressionParsing.value_expression THEN pl_statement_list
  static boolean elseif_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "elseif_clause")) return false;
    if (!nextTokenIs(b, MYSQL_ELSEIF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_ELSEIF);
    // Each ELSEIF is pinned on its keyword, so a malformed condition does not stop if_statement_4
    // from looping over the ELSEIF branches that follow.
    p = r; // pin = 1
    r = r && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MYSQL_THEN)) && r;
    r = p && pl_statement_list(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FETCH (NEXT? FROM)? <<parseReference SQL_CURSOR_REFERENCE>> INTO MysqlOtherParsing.variable_ref_list
  static boolean fetch_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement")) return false;
    if (!nextTokenIs(b, MYSQL_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_FETCH);
    // Pinned on FETCH. Accepts FETCH c INTO a, FETCH FROM c INTO a and FETCH NEXT FROM c INTO a,
    // b, with the targets read by MysqlOtherParsing.variable_ref_list.
    p = r; // pin = 1
    r = r && report_error_(b, fetch_cursor_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_CURSOR_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_INTO)) && r;
    r = p && MysqlOtherParsing.variable_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_FETCH_CURSOR_STATEMENT, r, p, null);
    return r || p;
  }

  // (NEXT? FROM)?
  private static boolean fetch_cursor_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement_1")) return false;
    // The result is ignored because the whole NEXT? FROM group is optional. When the group does
    // not match, fetch_cursor_statement goes on to the cursor name.
    fetch_cursor_statement_1_0(b, l + 1);
    return true;
  }

  // NEXT? FROM
  private static boolean fetch_cursor_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = fetch_cursor_statement_1_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  // NEXT?
  private static boolean fetch_cursor_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_cursor_statement_1_0_0")) return false;
    consumeToken(b, MYSQL_NEXT);
    return true;
  }

  /* ********************************************************** */
  // <<parseIdentifier>> MysqlDdlParsing.type_element
  static boolean function_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A parameter is a name followed by a type, e.g. p INT. Both must match, and the pair becomes
    // one MYSQL_PARAMETER_DEFINITION node; unlike procedure_parameter, there is no mode keyword.
    r = parseIdentifier(b, l + 1);
    r = r && MysqlDdlParsing.type_element(b, l + 1);
    exit_section_(b, m, MYSQL_PARAMETER_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // '(' (function_parameter (',' function_parameter)*)? ')'
  static boolean function_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    // Pinned on '('. An empty list () passes because the parameter group is optional, and a
    // missing ')' is an error that does not undo the list.
    p = r; // pin = 1
    r = r && report_error_(b, function_parameter_list_1(b, l + 1));
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, MYSQL_PARAMETER_LIST, r, p, null);
    return r || p;
  }

  // (function_parameter (',' function_parameter)*)?
  private static boolean function_parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1")) return false;
    // The result is ignored, which is what makes () a valid parameter list.
    function_parameter_list_1_0(b, l + 1);
    return true;
  }

  // function_parameter (',' function_parameter)*
  private static boolean function_parameter_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_parameter(b, l + 1);
    // After the first parameter, each further one must be introduced by a comma. (a INT, b TEXT)
    // runs the comma loop once, and its next pass fails on ')'.
    r = r && function_parameter_list_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' function_parameter)*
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

  // ',' function_parameter
  private static boolean function_parameter_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1_0_1_0")) return false;
    // Without a leading comma the iteration fails at once and the list ends, leaving ')' for
    // function_parameter_list.
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && function_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // block_statement | cf_statement | cursor_statement | declare_nonpl_statement | signal_statement | resignal_statement
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    // block_statement is tried first. Without BEGIN it returns false before reaching its pin, so
    // the next alternatives are tried, and loop_statement, reached through cf_statement, accepts
    // the same label prefix.
    r = block_statement(b, l + 1);
    if (!r) r = cf_statement(b, l + 1);
    if (!r) r = cursor_statement(b, l + 1);
    if (!r) r = declare_nonpl_statement(b, l + 1);
    if (!r) r = signal_statement(b, l + 1);
    if (!r) r = resignal_statement(b, l + 1);
    // The matched alternative is wrapped as MYSQL_GENERAL_PL_STATEMENT. With no match the rule
    // returns false, so the caller can try other kinds of statement.
    exit_section_(b, l, m, MYSQL_GENERAL_PL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SQLSTATE VALUE? <<parseString>> | SQLWARNING | NOT FOUND | SQLEXCEPTION | <<parseNumber>> | <<parseReference SQL_REFERENCE>>
  static boolean handler_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = handler_condition_0(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_SQLWARNING);
    if (!r) r = handler_condition_2(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_SQLEXCEPTION);
    if (!r) r = parseNumber(b, l + 1);
    // The reference is the last alternative, so the SQLSTATE, keyword and numeric forms are tried
    // before it. It covers conditions named by a condition_declaration.
    if (!r) r = parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQLSTATE VALUE? <<parseString>>
  private static boolean handler_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_condition_0")) return false;
    if (!nextTokenIs(b, MYSQL_SQLSTATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_SQLSTATE);
    r = r && handler_condition_0_1(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALUE?
  private static boolean handler_condition_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_condition_0_1")) return false;
    consumeToken(b, MYSQL_VALUE);
    return true;
  }

  // NOT FOUND
  private static boolean handler_condition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_condition_2")) return false;
    // NOT must be followed by FOUND; NOT on its own fails this alternative.
    if (!nextTokenIs(b, MYSQL_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_NOT);
    r = r && consumeToken(b, MYSQL_FOUND);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (CONTINUE | EXIT | UNDO) HANDLER FOR handler_condition (',' handler_condition)* pl_statement
  static boolean handler_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_declaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = handler_declaration_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_HANDLER);
    // The handler type is one of three keywords, and the pin on HANDLER commits the rule. Without
    // HANDLER, declaration moves on to the cursor, condition and variable forms.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, MYSQL_FOR));
    r = p && report_error_(b, handler_condition(b, l + 1)) && r;
    // At least one condition is required, and more may follow after commas, e.g. DECLARE EXIT
    // HANDLER FOR NOT FOUND, SQLWARNING followed by the handler's statement.
    r = p && report_error_(b, handler_declaration_4(b, l + 1)) && r;
    // The handler action is a single pl_statement with no ';' of its own; the ';' after it is
    // consumed by declaration_with_separator. An action of several statements needs BEGIN ... END.
    r = p && pl_statement(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // CONTINUE | EXIT | UNDO
  private static boolean handler_declaration_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_declaration_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CONTINUE);
    if (!r) r = consumeToken(b, MYSQL_EXIT);
    if (!r) r = consumeToken(b, MYSQL_UNDO);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' handler_condition)*
  private static boolean handler_declaration_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_declaration_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!handler_declaration_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "handler_declaration_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' handler_condition
  private static boolean handler_declaration_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_declaration_4_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && handler_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IF MysqlExpressionParsing.value_expression THEN pl_statement_list elseif_clause* else_clause? END IF
  static boolean if_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, MYSQL_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_IF);
    // Pinned on IF. The condition, THEN, the statement list, any ELSEIF branches, the optional
    // ELSE and END are each attempted in turn even after an earlier failure, and a full match
    // needs END IF.
    p = r; // pin = 1
    r = r && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MYSQL_THEN)) && r;
    // The THEN list stops at ELSEIF, ELSE or END, handing over to if_statement_4 and
    // if_statement_5.
    r = p && report_error_(b, pl_statement_list(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_END)) && r;
    r = p && consumeToken(b, MYSQL_IF) && r;
    exit_section_(b, l, m, MYSQL_IF_STATEMENT, r, p, null);
    return r || p;
  }

  // elseif_clause*
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      // ELSEIF branches repeat until the next token is not ELSEIF; having no branches at all is
      // fine.
      if (!elseif_clause(b, l + 1)) break;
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
  // ITERATE <<parseReference SQL_LABEL_REFERENCE>>
  static boolean iterate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "iterate_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ITERATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_ITERATE);
    // Pinned on ITERATE, so ITERATE with no label is still an iterate statement, with an error.
    // The label uses the same SQL_LABEL_REFERENCE kind as LEAVE and closing labels.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, MYSQL_ITERATE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<parseIdentifier>>
  static boolean label_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A label name is an identifier wrapped in MYSQL_LABEL_DEFINITION. LEAVE, ITERATE and closing
    // labels name it through SQL_LABEL_REFERENCE.
    r = parseIdentifier(b, l + 1);
    exit_section_(b, m, MYSQL_LABEL_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // label_definition ':'
  static boolean label_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_prefix")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = label_definition(b, l + 1);
    // The colon is required; without it the helper fails, so a statement that merely begins with
    // an identifier is not taken as labelled.
    r = r && consumeToken(b, MYSQL_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_LABEL_REFERENCE>>
  static boolean label_suffix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_suffix")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The closing label is a reference, not a new definition, e.g. the second lbl in lbl: LOOP ...
    // END LOOP lbl.
    r = parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEAVE <<parseReference SQL_LABEL_REFERENCE>>
  static boolean leave_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "leave_statement")) return false;
    if (!nextTokenIs(b, MYSQL_LEAVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_LEAVE);
    // Parsed like iterate_statement: pinned on LEAVE, followed by a label reference.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, MYSQL_LEAVE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // label_prefix? (simple_loop | while_loop | repeat_loop) label_suffix?
  static boolean loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = loop_statement_0(b, l + 1);
    r = r && loop_statement_1(b, l + 1);
    // Pin 2 falls after the loop kind, so a label followed by anything other than LOOP, WHILE or
    // REPEAT makes the rule fail instead of committing. The label is optional; the loop kind is
    // required.
    p = r; // pin = 2
    r = r && loop_statement_2(b, l + 1);
    exit_section_(b, l, m, MYSQL_LOOP_STATEMENT, r, p, null);
    return r || p;
  }

  // label_prefix?
  private static boolean loop_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_0")) return false;
    label_prefix(b, l + 1);
    return true;
  }

  // simple_loop | while_loop | repeat_loop
  private static boolean loop_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each loop kind begins with its own keyword, so at most one of them can match. None of the
    // three creates a node of its own, so MYSQL_LOOP_STATEMENT is the node for all of them.
    r = simple_loop(b, l + 1);
    if (!r) r = while_loop(b, l + 1);
    if (!r) r = repeat_loop(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // label_suffix?
  private static boolean loop_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_2")) return false;
    label_suffix(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // OPEN <<parseReference SQL_CURSOR_REFERENCE>>
  static boolean open_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_cursor_statement")) return false;
    if (!nextTokenIs(b, MYSQL_OPEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_OPEN);
    // Pinned on OPEN, like CLOSE, so a missing cursor name still leaves an open statement.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, l, m, MYSQL_OPEN_CURSOR_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // END | ELSE | ELSEIF | UNTIL | WHEN
  static boolean pl_list_end(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_list_end")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Lists every token that can close a statement list: END for blocks, loops, IF and CASE; ELSE
    // for IF and CASE; ELSEIF for IF; UNTIL for REPEAT; and WHEN for the next CASE branch. It is
    // used only negated, by pl_statement_list_0_0.
    r = consumeToken(b, MYSQL_END);
    if (!r) r = consumeToken(b, MYSQL_ELSE);
    if (!r) r = consumeToken(b, MYSQL_ELSEIF);
    if (!r) r = consumeToken(b, MYSQL_UNTIL);
    if (!r) r = consumeToken(b, MYSQL_WHEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MysqlGeneratedParser.statement
  public static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    // Hands back to MysqlGeneratedParser.statement, so any statement the dialect parses, including
    // another block or loop, can appear in a routine body. The level keeps rising through this
    // recursion, so recursion_guard_ still applies.
    r = MysqlGeneratedParser.statement(b, l + 1);
    // The result is wrapped as MYSQL_PL_STATEMENT; a statement that fails to parse returns false.
    exit_section_(b, l, m, MYSQL_PL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (!pl_list_end pl_statement_with_separator)*
  static boolean pl_statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_list")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero or more statements, each followed by ';'. The list ends at a pl_list_end keyword or
      // when no statement parses. In BEGIN SELECT 1; SELECT 2; END, two iterations succeed and the
      // third stops at END.
      if (!pl_statement_list_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "pl_statement_list", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // !pl_list_end pl_statement_with_separator
  private static boolean pl_statement_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_list_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The end-keyword check runs before the statement, so END, ELSE, ELSEIF, UNTIL and WHEN are
    // never handed to MysqlGeneratedParser.statement and stay for the enclosing rule to consume.
    r = pl_statement_list_0_0(b, l + 1);
    r = r && pl_statement_with_separator(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !pl_list_end
  private static boolean pl_statement_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_list_0_0")) return false;
    boolean r;
    // As a _NOT_ lookahead, this fails only when the next token is one of the list-end keywords,
    // inverting the result of pl_list_end.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !pl_list_end(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // pl_statement ';'
  static boolean pl_statement_with_separator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_with_separator")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = pl_statement(b, l + 1);
    // Pinned on the statement: a statement with a missing ';' still counts as an entry, and the
    // list goes on to the next statement.
    p = r; // pin = 1
    r = r && consumeToken(b, MYSQL_SEMICOLON);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (IN | OUT | INOUT)? <<parseIdentifier>> MysqlDdlParsing.type_element
  static boolean procedure_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An optional mode keyword comes before the name and type, e.g. OUT total DECIMAL(10,2). With
    // no keyword the mode helper still succeeds and parsing starts at the name; the keyword stays
    // inside the MYSQL_PARAMETER_DEFINITION node.
    r = procedure_parameter_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && MysqlDdlParsing.type_element(b, l + 1);
    exit_section_(b, m, MYSQL_PARAMETER_DEFINITION, r);
    return r;
  }

  // (IN | OUT | INOUT)?
  private static boolean procedure_parameter_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_0")) return false;
    procedure_parameter_0_0(b, l + 1);
    return true;
  }

  // IN | OUT | INOUT
  private static boolean procedure_parameter_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only one of IN, OUT or INOUT is taken; each is a separate token type, so the order of the
    // tests does not change which one matches.
    r = consumeToken(b, MYSQL_IN);
    if (!r) r = consumeToken(b, MYSQL_OUT);
    if (!r) r = consumeToken(b, MYSQL_INOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' (procedure_parameter (',' procedure_parameter)*)? ')'
  static boolean procedure_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    // Same structure as function_parameter_list: pinned on '(' and closed by ')', except that each
    // entry goes through procedure_parameter and so may carry a mode.
    p = r; // pin = 1
    r = r && report_error_(b, procedure_parameter_list_1(b, l + 1));
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, MYSQL_PARAMETER_LIST, r, p, null);
    return r || p;
  }

  // (procedure_parameter (',' procedure_parameter)*)?
  private static boolean procedure_parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1")) return false;
    procedure_parameter_list_1_0(b, l + 1);
    return true;
  }

  // procedure_parameter (',' procedure_parameter)*
  private static boolean procedure_parameter_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = procedure_parameter(b, l + 1);
    // Further parameters must each be introduced by a comma; the loop stops at the first token
    // that is not a comma.
    r = r && procedure_parameter_list_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' procedure_parameter)*
  private static boolean procedure_parameter_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!procedure_parameter_list_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_parameter_list_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' procedure_parameter
  private static boolean procedure_parameter_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1_0_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && procedure_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REPEAT pl_statement_list UNTIL MysqlExpressionParsing.value_expression END REPEAT
  static boolean repeat_loop(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repeat_loop")) return false;
    if (!nextTokenIs(b, MYSQL_REPEAT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_REPEAT);
    // The body comes before the condition. Statements run until UNTIL, where pl_list_end stops the
    // list, then come the condition and END REPEAT, e.g. REPEAT SET i = i + 1; UNTIL i > 5 END
    // REPEAT.
    p = r; // pin = 1
    r = r && report_error_(b, pl_statement_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MYSQL_UNTIL)) && r;
    r = p && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_END)) && r;
    r = p && consumeToken(b, MYSQL_REPEAT) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RESIGNAL signal_condition? signal_information?
  static boolean resignal_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resignal_statement")) return false;
    if (!nextTokenIs(b, MYSQL_RESIGNAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_RESIGNAL);
    // Unlike SIGNAL, both the condition and the SET list are optional here, so RESIGNAL on its own
    // is a full match.
    p = r; // pin = 1
    r = r && report_error_(b, resignal_statement_1(b, l + 1));
    r = p && resignal_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_RESIGNAL_STATEMENT, r, p, null);
    return r || p;
  }

  // signal_condition?
  private static boolean resignal_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resignal_statement_1")) return false;
    signal_condition(b, l + 1);
    return true;
  }

  // signal_information?
  private static boolean resignal_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resignal_statement_2")) return false;
    signal_information(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // RETURN MysqlExpressionParsing.value_expression
  static boolean return_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement")) return false;
    if (!nextTokenIs(b, MYSQL_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_RETURN);
    // Pinned on RETURN. The value expression is needed for a full match, and a bare RETURN still
    // yields a MYSQL_RETURN_STATEMENT, with an error.
    p = r; // pin = 1
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, MYSQL_RETURN_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RETURNS MysqlDdlParsing.type_element
  static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    if (!nextTokenIs(b, MYSQL_RETURNS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_RETURNS);
    // Reads the function's result type through MysqlDdlParsing.type_element. Pinned on RETURNS, so
    // a missing type leaves the clause matched but incomplete.
    p = r; // pin = 1
    r = r && MysqlDdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, MYSQL_RETURNS_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // pl_statement
  static boolean routine_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A body is exactly one statement. This section adds no node of its own, so the
    // MYSQL_PL_STATEMENT from pl_statement sits directly under the CREATE node.
    r = pl_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MysqlDdlParsing.comment_clause | LANGUAGE SQL | NOT? DETERMINISTIC | CONTAINS SQL | NO SQL | READS SQL DATA | MODIFIES SQL DATA | MysqlDdlParsing.sql_security_clause
  public static boolean routine_characteristic(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_characteristic")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order, and each call consumes one characteristic. The CREATE rules
    // call this in a loop, so characteristics may appear in any order and may repeat.
    r = MysqlDdlParsing.comment_clause(b, l + 1);
    if (!r) r = routine_characteristic_1(b, l + 1);
    if (!r) r = routine_characteristic_2(b, l + 1);
    if (!r) r = routine_characteristic_3(b, l + 1);
    if (!r) r = routine_characteristic_4(b, l + 1);
    if (!r) r = routine_characteristic_5(b, l + 1);
    if (!r) r = routine_characteristic_6(b, l + 1);
    if (!r) r = MysqlDdlParsing.sql_security_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LANGUAGE SQL
  private static boolean routine_characteristic_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_characteristic_1")) return false;
    // Each multi-word characteristic first tests its leading keyword, so no section is opened
    // unless that word is present.
    if (!nextTokenIs(b, MYSQL_LANGUAGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LANGUAGE);
    r = r && consumeToken(b, MYSQL_SQL);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? DETERMINISTIC
  private static boolean routine_characteristic_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_characteristic_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT is optional, so both DETERMINISTIC and NOT DETERMINISTIC match; NOT without
    // DETERMINISTIC fails this alternative.
    r = routine_characteristic_2_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_DETERMINISTIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean routine_characteristic_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_characteristic_2_0")) return false;
    consumeToken(b, MYSQL_NOT);
    return true;
  }

  // CONTAINS SQL
  private static boolean routine_characteristic_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_characteristic_3")) return false;
    if (!nextTokenIs(b, MYSQL_CONTAINS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CONTAINS);
    r = r && consumeToken(b, MYSQL_SQL);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO SQL
  private static boolean routine_characteristic_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_characteristic_4")) return false;
    if (!nextTokenIs(b, MYSQL_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_NO);
    r = r && consumeToken(b, MYSQL_SQL);
    exit_section_(b, m, null, r);
    return r;
  }

  // READS SQL DATA
  private static boolean routine_characteristic_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_characteristic_5")) return false;
    if (!nextTokenIs(b, MYSQL_READS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_READS);
    r = r && consumeToken(b, MYSQL_SQL);
    // All three words are needed: READS SQL without DATA fails this alternative, as does MODIFIES
    // SQL below.
    r = r && consumeToken(b, MYSQL_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // MODIFIES SQL DATA
  private static boolean routine_characteristic_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_characteristic_6")) return false;
    if (!nextTokenIs(b, MYSQL_MODIFIES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_MODIFIES);
    r = r && consumeToken(b, MYSQL_SQL);
    r = r && consumeToken(b, MYSQL_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SQLSTATE VALUE? <<parseString>> | <<parseReference SQL_REFERENCE>>
  static boolean signal_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = signal_condition_0(b, l + 1);
    // The condition is either SQLSTATE [VALUE] with a string or, failing that, a reference to a
    // named condition. SIGNAL requires a condition; RESIGNAL treats it as optional.
    if (!r) r = parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQLSTATE VALUE? <<parseString>>
  private static boolean signal_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_condition_0")) return false;
    if (!nextTokenIs(b, MYSQL_SQLSTATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_SQLSTATE);
    r = r && signal_condition_0_1(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALUE?
  private static boolean signal_condition_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_condition_0_1")) return false;
    consumeToken(b, MYSQL_VALUE);
    return true;
  }

  /* ********************************************************** */
  // SET signal_item (',' signal_item)*
  static boolean signal_information(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_information")) return false;
    if (!nextTokenIs(b, MYSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_SET);
    // Pinned on SET. One item is required and more follow after commas, so SET a = 1, b = 2 runs
    // signal_information_2 through one successful iteration.
    p = r; // pin = 1
    r = r && report_error_(b, signal_item(b, l + 1));
    r = p && signal_information_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' signal_item)*
  private static boolean signal_information_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_information_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!signal_information_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "signal_information_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' signal_item
  private static boolean signal_information_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_information_2_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && signal_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<consumeIdentifier>> '=' MysqlExpressionParsing.value_expression
  static boolean signal_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeIdentifier(b, l + 1);
    // The item name is taken by consumeIdentifier and is the pin, so a name without '=' or without
    // a value is still consumed as an item, with errors.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, MYSQL_OP_EQ));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SIGNAL signal_condition signal_information?
  static boolean signal_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_statement")) return false;
    if (!nextTokenIs(b, MYSQL_SIGNAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_SIGNAL);
    // Pinned on SIGNAL. The condition is required here, while the SET information is optional.
    p = r; // pin = 1
    r = r && report_error_(b, signal_condition(b, l + 1));
    r = p && signal_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_SIGNAL_STATEMENT, r, p, null);
    return r || p;
  }

  // signal_information?
  private static boolean signal_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_statement_2")) return false;
    signal_information(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LOOP pl_statement_list END LOOP
  static boolean simple_loop(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_loop")) return false;
    if (!nextTokenIs(b, MYSQL_LOOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_LOOP);
    // An unconditional loop: body statements until END, then END LOOP. Like the other loop kinds
    // it creates no node of its own and is wrapped by loop_statement.
    p = r; // pin = 1
    r = r && report_error_(b, pl_statement_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MYSQL_END)) && r;
    r = p && consumeToken(b, MYSQL_LOOP) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // variable_definition (',' variable_definition)* MysqlDdlParsing.type_element (DEFAULT MysqlExpressionParsing.value_expression)?
  static boolean variable_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Several names share one type and one optional default. DECLARE a, b INT DEFAULT 0 makes two
    // MYSQL_VARIABLE_DEFINITION nodes, parses INT once and takes 0 as the default. There is no
    // pin, so a missing type makes the whole declaration fail.
    r = variable_definition(b, l + 1);
    r = r && variable_declaration_1(b, l + 1);
    r = r && MysqlDdlParsing.type_element(b, l + 1);
    r = r && variable_declaration_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' variable_definition)*
  private static boolean variable_declaration_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!variable_declaration_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "variable_declaration_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' variable_definition
  private static boolean variable_declaration_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration_1_0")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && variable_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DEFAULT MysqlExpressionParsing.value_expression)?
  private static boolean variable_declaration_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration_3")) return false;
    variable_declaration_3_0(b, l + 1);
    return true;
  }

  // DEFAULT MysqlExpressionParsing.value_expression
  private static boolean variable_declaration_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_declaration_3_0")) return false;
    // DEFAULT is optional; without it the declaration ends after the type.
    if (!nextTokenIs(b, MYSQL_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DEFAULT);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseIdentifier>>
  static boolean variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseIdentifier(b, l + 1);
    // Each declared name becomes its own MYSQL_VARIABLE_DEFINITION node.
    exit_section_(b, m, MYSQL_VARIABLE_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // WHILE MysqlExpressionParsing.value_expression DO pl_statement_list END WHILE
  static boolean while_loop(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_loop")) return false;
    if (!nextTokenIs(b, MYSQL_WHILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_WHILE);
    // Pinned on WHILE. The condition comes before DO, and the body runs until END, which must be
    // followed by WHILE, e.g. WHILE i < 3 DO SET i = i + 1; END WHILE; unlike REPEAT, the
    // condition is written before the body.
    p = r; // pin = 1
    r = r && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MYSQL_DO)) && r;
    r = p && report_error_(b, pl_statement_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_END)) && r;
    r = p && consumeToken(b, MYSQL_WHILE) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }
}
