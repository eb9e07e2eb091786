/*
 * Parses PostgreSQL CREATE and DROP statements by recursive descent over a PsiBuilder: each static
 * method tries one grammar rule at the current token, consumes what it matches, marks tree nodes
 * for it and returns whether it matched. The builder is the only shared state, and l is the
 * nesting depth. Parsing enters at ddl_statement, which tries create_statement and then
 * drop_statement; expressions go to PgExpressionParsing, queries and WHERE clauses to
 * PgDmlParsing, and column lists and collations to PgGeneratedParser. Pinned rules commit once a
 * key token is read, report later gaps as errors and still return true, so callers stop trying
 * other alternatives.
 */
package com.intellij.sql.dialects.postgresql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgresql.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgresql.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * PostgreSQL DDL: CREATE TABLE, INDEX, VIEW, SEQUENCE, SCHEMA and FUNCTION, DROP, and the column
 * definitions, constraints, data types and operator references they use.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgDdlParsing {

  /* ********************************************************** */
  // '[' number? ']' | ARRAY ('[' number ']')?
  static boolean array_bounds(PsiBuilder b, int l) {
    // Every rule starts with this depth check and returns false when it trips, and every nested
    // call passes l + 1, so very deep nesting makes a rule fail instead of running the stack out.
    if (!recursion_guard_(b, l, "array_bounds")) return false;
    boolean r;
    // enter_section_ marks the start. exit_section_ keeps the tokens when r is true, as a node of
    // the given type or, when the type is null, as loose children of the parent. When r is false
    // it rolls the builder back to the mark, so a failed alternative leaves nothing consumed.
    Marker m = enter_section_(b);
    // The bracket form is tried first; it starts with '[' and the other with the ARRAY keyword, so
    // at most one of them can take a given token.
    r = array_bounds_0(b, l + 1);
    if (!r) r = array_bounds_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '[' number? ']'
  private static boolean array_bounds_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_bounds_0")) return false;
    // nextTokenIs checks the next token before any marker is made, so a mismatch returns false
    // with nothing to roll back.
    if (!nextTokenIs(b, PG_LEFT_BRACKET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LEFT_BRACKET);
    // The size is optional, so '[]' and '[10]' both match; '[n]' with a non-number fails at the
    // closing bracket and the section hands the '[' back.
    r = r && array_bounds_0_1(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_BRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  // ARRAY ('[' number ']')?
  private static boolean array_bounds_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_bounds_1")) return false;
    if (!nextTokenIs(b, PG_ARRAY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ARRAY);
    // After ARRAY the bracket is optional but its number is required: 'ARRAY' and 'ARRAY[4]'
    // match, while 'ARRAY[]' keeps only ARRAY here and leaves '[]' for the next pass of the
    // array_bounds loop.
    r = r && array_bounds_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number?
  private static boolean array_bounds_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_bounds_0_1")) return false;
    // Optional parts call their sub-rule, ignore its result and return true; the sub-rule's own
    // section has already rolled back anything it half read.
    parseNumber(b, l + 1);
    return true;
  }

  // ('[' number ']')?
  private static boolean array_bounds_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_bounds_1_1")) return false;
    array_bounds_1_1_0(b, l + 1);
    return true;
  }

  // '[' number ']'
  private static boolean array_bounds_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_bounds_1_1_0")) return false;
    if (!nextTokenIs(b, PG_LEFT_BRACKET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LEFT_BRACKET);
    // Unlike the plain bracket form, this number is not optional: a '[' after ARRAY with no number
    // rolls back the bracket.
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_BRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? CHECK '(' value_expression ')' (NO INHERIT)?
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    boolean r, p;
    // The _NONE_ form that takes the depth supports pinning: exit_section_ keeps the node even
    // when r is false as long as p is true, and reports what is missing.
    Marker m = enter_section_(b, l, _NONE_, null);
    // The optional CONSTRAINT name comes before CHECK, so no single-token check can guard the
    // start of this rule; pin = 2 counts that optional name as the first element.
    r = check_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_CHECK);
    p = r; // pin = 2
    // report_error_ records an 'expected' error when its argument is false but lets parsing go on.
    // Each later step is written as p && ... && r so it still runs after an earlier failure, and r
    // ends false if any step failed.
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, PgExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_RIGHT_PAREN)) && r;
    r = p && check_constraint_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, PG_CHECK_CONSTRAINT_DEFINITION, r, p, null);
    // Returning r || p makes the pinned rule count as matched: 'CHECK qty > 0' without parentheses
    // yields a check node with errors, and column_constraint does not go on to try the foreign key
    // or collate alternatives.
    return r || p;
  }

  // constraint_name?
  private static boolean check_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_0")) return false;
    // The name's own result is ignored; a CHECK without a CONSTRAINT name is matched the same way.
    constraint_name(b, l + 1);
    return true;
  }

  // (NO INHERIT)?
  private static boolean check_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_5")) return false;
    check_constraint_definition_5_0(b, l + 1);
    return true;
  }

  // NO INHERIT
  private static boolean check_constraint_definition_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_5_0")) return false;
    if (!nextTokenIs(b, PG_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokens with pin 0 needs every listed token in order; 'NO' followed by something other
    // than INHERIT fails, and the section hands NO back.
    r = consumeTokens(b, 0, PG_NO, PG_INHERIT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COLLATE PgGeneratedParser.collation_ref
  public static boolean collate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    if (!nextTokenIs(b, PG_COLLATE)) return false;
    boolean r, p;
    // Pinned on COLLATE: a COLLATE with no collation name after it still returns true with an
    // error, so the caller keeps the clause node.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_COLLATE);
    p = r; // pin = 1
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, l, m, PG_COLLATE_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier type_element?
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned, so a missing name rolls back everything; the PG_COLUMN_ALIAS_DEFINITION node is
    // made only when the identifier matched.
    r = parseIdentifier(b, l + 1);
    r = r && column_alias_definition_1(b, l + 1);
    exit_section_(b, m, PG_COLUMN_ALIAS_DEFINITION, r);
    return r;
  }

  // type_element?  (the column definition list of a function in FROM: "AS t(id integer, name text)")
  private static boolean column_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition_1")) return false;
    // Without a type the alias is a bare column name, as in 't(a, b)'; the type step's failure
    // never fails the alias.
    type_element(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' column_alias_definition (',' column_alias_definition)* ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The list is exited as SQL_REFERENCE_LIST, not as a Pg-specific type. Once '(' is read the
    // rule is pinned, so a broken list still yields the node with errors for the missing name or
    // ')'.
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, column_alias_definition(b, l + 1));
    r = p && report_error_(b, column_alias_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, SQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // (',' column_alias_definition)*
  private static boolean column_alias_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2")) return false;
    // Zero-or-more loop: c holds the position before each pass, and empty_element_parsed_guard_
    // ends the loop, reporting it, if a pass succeeded without moving, which would otherwise
    // repeat forever.
    int c = current_position_(b);
    while (true) {
      if (!column_alias_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_alias_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' column_alias_definition
  private static boolean column_alias_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2_0")) return false;
    // Each pass needs a leading comma; a pass that finds no comma ends the loop with every earlier
    // alias kept.
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && column_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // default_constraint_definition | column_generated_clause | not_null_constraint_definition | nullable_constraint_definition | column_primary_key_definition | column_unique_constraint_definition | check_constraint_definition | column_foreign_key_definition | collate_clause
  static boolean column_constraint(PsiBuilder b, int l) {
    // The alternatives are tried in this order and the first that returns true wins. Several start
    // with an optional CONSTRAINT name, so for 'CONSTRAINT pk PRIMARY KEY' the not-null rule reads
    // the name, fails at NOT and rolls back; the primary key rule then reads the name again and
    // pins on PRIMARY.
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    if (!r) r = not_null_constraint_definition(b, l + 1);
    if (!r) r = nullable_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    // Only the REFERENCES form with an optional name is a column constraint; the FOREIGN KEY form
    // with its own column list is the table-level foreign_key_definition.
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = collate_clause(b, l + 1);
    // This section has no element type, so the chosen constraint's own node becomes a direct child
    // of the column definition.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier type_element column_constraint*
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the column name. For 'price numeric(10,2) NOT NULL DEFAULT 0' it reads price, then
    // the type, then the loop takes NOT NULL and DEFAULT 0 as two constraints. A bare name with no
    // type still yields a column node with an error.
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && column_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // column_constraint*
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Constraints may come in any number and order; the loop stops at the first token that no
      // constraint rule accepts, such as the ',' or ')' of the table element list.
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // constraint_name? references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned: if REFERENCES does not follow, the optional name read here is rolled back with
    // the section, leaving it for the next alternative.
    r = column_foreign_key_definition_0(b, l + 1);
    r = r && references_clause(b, l + 1);
    exit_section_(b, m, PG_COLUMN_FOREIGN_KEY_DEFINITION, r);
    return r;
  }

  // constraint_name?
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GENERATED (ALWAYS | BY DEFAULT) AS (IDENTITY identity_options? | '(' value_expression ')' STORED)
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause")) return false;
    // Two forms share this rule: 'GENERATED ALWAYS AS IDENTITY (START WITH 1)' and 'GENERATED
    // ALWAYS AS (price * qty) STORED'; the rule is pinned on GENERATED.
    if (!nextTokenIs(b, PG_GENERATED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_GENERATED);
    p = r; // pin = 1
    // A GENERATED not followed by ALWAYS or BY DEFAULT is reported here, and AS and the body are
    // still tried after it.
    r = r && report_error_(b, column_generated_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_AS)) && r;
    r = p && column_generated_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, PG_COLUMN_GENERATED_CLAUSE, r, p, null);
    return r || p;
  }

  // ALWAYS | BY DEFAULT
  private static boolean column_generated_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALWAYS is one token; BY DEFAULT needs both words, so a BY alone fails this choice and is
    // handed back.
    r = consumeToken(b, PG_ALWAYS);
    if (!r) r = column_generated_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTITY identity_options? | '(' value_expression ')' STORED
  private static boolean column_generated_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // IDENTITY and '(' start the two forms, so at most one of them can match.
    r = column_generated_clause_3_0(b, l + 1);
    if (!r) r = column_generated_clause_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY DEFAULT
  private static boolean column_generated_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1_1")) return false;
    if (!nextTokenIs(b, PG_BY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_BY, PG_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTITY identity_options?
  private static boolean column_generated_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_3_0")) return false;
    if (!nextTokenIs(b, PG_IDENTITY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_IDENTITY);
    r = r && column_generated_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' value_expression ')' STORED
  private static boolean column_generated_clause_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_3_1")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    // STORED is required: '(a + b)' without it fails this form and rolls back to just after AS,
    // and the pinned caller reports the gap.
    r = r && consumeToken(b, PG_STORED);
    exit_section_(b, m, null, r);
    return r;
  }

  // identity_options?
  private static boolean column_generated_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_3_0_1")) return false;
    // The options are the same sequence_option rules that CREATE SEQUENCE uses, wrapped in
    // parentheses by identity_options.
    identity_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY index_parameters
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // pin = 2 counts the optional name, so the rule commits at PRIMARY; 'PRIMARY' followed by
    // something other than KEY is reported but still yields the primary key node.
    r = column_primary_key_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_PRIMARY);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, PG_KEY));
    // index_parameters is made only of optional parts, so it returns true even when none is
    // present and only the depth guard can fail it.
    r = p && index_parameters(b, l + 1) && r;
    exit_section_(b, l, m, PG_COLUMN_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE index_parameters
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = column_unique_constraint_definition_0(b, l + 1);
    // Commits at UNIQUE; a column-level UNIQUE takes no column list, only the optional index
    // parameters.
    r = r && consumeToken(b, PG_UNIQUE);
    p = r; // pin = 2
    r = r && index_parameters(b, l + 1);
    exit_section_(b, l, m, PG_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CONSTRAINT identifier
  static boolean constraint_name(PsiBuilder b, int l) {
    // Pinned on CONSTRAINT with no node type of its own, so the name tokens join the enclosing
    // constraint node. A CONSTRAINT with no identifier after it is reported but still returns
    // true.
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    if (!nextTokenIs(b, PG_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_CONSTRAINT);
    p = r; // pin = 1
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE (OR REPLACE)? FUNCTION function_ref parameter_list function_returns? routine_option+
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    // Pinned at FUNCTION, the third element after CREATE and the optional OR REPLACE. For "CREATE
    // OR REPLACE FUNCTION add(a int, b int) RETURNS int LANGUAGE sql AS 'select a + b'" it reads
    // the function reference, the parameter list, the RETURNS part and then two routine options.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_CREATE);
    r = r && create_function_statement_1(b, l + 1);
    r = r && consumeToken(b, PG_FUNCTION);
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // The parameter list is required here, though it may be empty as '()'; a missing list is
    // reported and the following steps still run.
    r = p && report_error_(b, parameter_list(b, l + 1)) && r;
    r = p && report_error_(b, create_function_statement_5(b, l + 1)) && r;
    // At least one routine option is required; with none, r ends false but the pinned rule still
    // returns true and reports the gap.
    r = p && create_function_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, PG_CREATE_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // (OR REPLACE)?
  private static boolean create_function_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_1")) return false;
    create_function_statement_1_0(b, l + 1);
    return true;
  }

  // function_returns?
  private static boolean create_function_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5")) return false;
    function_returns(b, l + 1);
    return true;
  }

  // routine_option+
  private static boolean create_function_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_6")) return false;
    // One-or-more loop: the first routine_option must match, and only then does the loop try more;
    // if the first fails, r stays false and the section rolls back.
    boolean r;
    Marker m = enter_section_(b);
    r = routine_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!routine_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_function_statement_6", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // OR REPLACE
  private static boolean create_function_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_1_0")) return false;
    // OR must be followed by REPLACE; consumeTokens with pin 0 gives back OR otherwise.
    if (!nextTokenIs(b, PG_OR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_OR, PG_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE UNIQUE? INDEX CONCURRENTLY? if_not_exists_clause? index_ref? ON ONLY? table_ref (USING identifier)? index_element_list (INCLUDE PgGeneratedParser.column_list_as_ref_list)? with_storage_clause? PgDmlParsing.where_clause?
  public static boolean create_index_statement(PsiBuilder b, int l) {
    // Pinned at INDEX, after CREATE and the optional UNIQUE. "CREATE UNIQUE INDEX CONCURRENTLY IF
    // NOT EXISTS idx ON ONLY orders USING btree (customer_id, lower(email)) INCLUDE (total) WITH
    // (fillfactor = 70) WHERE total > 0" passes every step in order. Only ON, the table reference
    // and the element list are required.
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && consumeToken(b, PG_INDEX);
    p = r; // pin = 3
    // After the pin every step runs even if an earlier one failed: in 'CREATE INDEX idx orders
    // (a)' the missing ON is reported, yet orders is still read as the table and (a) as the
    // element list.
    r = r && report_error_(b, create_index_statement_3(b, l + 1));
    r = p && report_error_(b, create_index_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_ON)) && r;
    r = p && report_error_(b, create_index_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, create_index_statement_9(b, l + 1)) && r;
    r = p && report_error_(b, index_element_list(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_11(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_12(b, l + 1)) && r;
    r = p && create_index_statement_13(b, l + 1) && r;
    exit_section_(b, l, m, PG_CREATE_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // UNIQUE?
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    // UNIQUE is consumed as a plain token with no node of its own, so it sits directly in the
    // index statement node.
    consumeToken(b, PG_UNIQUE);
    return true;
  }

  // CONCURRENTLY?
  private static boolean create_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3")) return false;
    consumeToken(b, PG_CONCURRENTLY);
    return true;
  }

  // if_not_exists_clause?
  private static boolean create_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // index_ref?
  private static boolean create_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5")) return false;
    // The index name is optional; when it is absent the next step expects ON.
    parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    return true;
  }

  // ONLY?
  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_7")) return false;
    consumeToken(b, PG_ONLY);
    return true;
  }

  // (USING identifier)?
  private static boolean create_index_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_9")) return false;
    create_index_statement_9_0(b, l + 1);
    return true;
  }

  // (INCLUDE PgGeneratedParser.column_list_as_ref_list)?
  private static boolean create_index_statement_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_11")) return false;
    create_index_statement_11_0(b, l + 1);
    return true;
  }

  // with_storage_clause?
  private static boolean create_index_statement_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_12")) return false;
    with_storage_clause(b, l + 1);
    return true;
  }

  // PgDmlParsing.where_clause?
  private static boolean create_index_statement_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_13")) return false;
    // The condition of a partial index reuses the WHERE rule from PgDmlParsing.
    PgDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // USING identifier
  private static boolean create_index_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_9_0")) return false;
    if (!nextTokenIs(b, PG_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_USING);
    // USING takes a plain identifier for the index method rather than a reference node.
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDE PgGeneratedParser.column_list_as_ref_list
  private static boolean create_index_statement_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_11_0")) return false;
    if (!nextTokenIs(b, PG_INCLUDE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INCLUDE);
    // INCLUDE needs its parenthesized column list; a bare INCLUDE rolls back and is then reported
    // as unexpected by the later steps.
    r = r && PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SCHEMA if_not_exists_clause? schema_ref (AUTHORIZATION identifier)?
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Both CREATE and SCHEMA are needed here; with only two tokens the pin of 2 never takes effect
    // inside consumeTokens, and the p = r below pins once both are read.
    r = consumeTokens(b, 2, PG_CREATE, PG_SCHEMA);
    p = r; // pin = 2
    r = r && report_error_(b, create_schema_statement_2(b, l + 1));
    // For 'CREATE SCHEMA IF NOT EXISTS sales AUTHORIZATION admin' the name becomes a schema
    // reference, and the AUTHORIZATION role is a plain identifier.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE)) && r;
    r = p && create_schema_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, PG_CREATE_SCHEMA_STATEMENT, r, p, null);
    return r || p;
  }

  // if_not_exists_clause?
  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // (AUTHORIZATION identifier)?
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    create_schema_statement_4_0(b, l + 1);
    return true;
  }

  // AUTHORIZATION identifier
  private static boolean create_schema_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4_0")) return false;
    if (!nextTokenIs(b, PG_AUTHORIZATION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_AUTHORIZATION);
    // AUTHORIZATION without a name after it rolls back, and the pinned statement ends without it.
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE temp_kind? SEQUENCE if_not_exists_clause? sequence_ref sequence_option*
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_CREATE);
    // 'CREATE TEMP SEQUENCE IF NOT EXISTS order_seq INCREMENT BY 5 START WITH 100 CACHE 20 NO
    // CYCLE' takes TEMP through temp_kind, pins at SEQUENCE and then reads four options in the
    // loop.
    r = r && create_sequence_statement_1(b, l + 1);
    r = r && consumeToken(b, PG_SEQUENCE);
    p = r; // pin = 3
    r = r && report_error_(b, create_sequence_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE)) && r;
    r = p && create_sequence_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, PG_CREATE_SEQUENCE_STATEMENT, r, p, null);
    return r || p;
  }

  // temp_kind?
  private static boolean create_sequence_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_1")) return false;
    temp_kind(b, l + 1);
    return true;
  }

  // if_not_exists_clause?
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // sequence_option*
  private static boolean create_sequence_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      // Options are unpinned alternatives, so a half-written one such as 'CACHE' with no number is
      // rolled back and ends the loop, leaving CACHE unread.
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // create_table_statement | create_index_statement | create_view_statement | create_sequence_statement | create_schema_statement | create_function_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    // Every alternative begins with CREATE and differs only in the keyword after its optional
    // modifiers. For 'CREATE TEMP VIEW v AS ...' the table rule reads CREATE and TEMP but fails at
    // TABLE and rolls back, the index rule fails at INDEX, and the view rule pins at VIEW. A
    // pinned alternative returns true even with errors, which stops the later ones from running.
    if (!recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets exit_section_ merge this marker with the statement node just built inside
    // it, when the builder's type rules allow, instead of nesting two nodes over the same text.
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = create_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_function_statement(b, l + 1);
    exit_section_(b, l, m, PG_CREATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // table_element_list | AS PgDmlParsing.query_expression (WITH NO? DATA)?
  static boolean create_table_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_body")) return false;
    boolean r;
    // The quoted name is what the error reports as expected when neither a column list nor an AS
    // query follows the table name.
    Marker m = enter_section_(b, l, _NONE_, "<table definition>");
    // '(' selects the column list and AS the query form; each is guarded by its first token, so at
    // most one does real work.
    r = table_element_list(b, l + 1);
    if (!r) r = create_table_body_1(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // AS PgDmlParsing.query_expression (WITH NO? DATA)?
  private static boolean create_table_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_body_1")) return false;
    if (!nextTokenIs(b, PG_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_AS);
    // 'CREATE TABLE t AS SELECT * FROM s WITH NO DATA' reads the query through PgDmlParsing and
    // then the optional ending; 'WITH DATA' matches too because NO is optional.
    r = r && PgDmlParsing.query_expression(b, l + 1);
    r = r && create_table_body_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH NO? DATA)?
  private static boolean create_table_body_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_body_1_2")) return false;
    create_table_body_1_2_0(b, l + 1);
    return true;
  }

  // WITH NO? DATA
  private static boolean create_table_body_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_body_1_2_0")) return false;
    if (!nextTokenIs(b, PG_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WITH);
    r = r && create_table_body_1_2_0_1(b, l + 1);
    // A WITH followed by something other than NO or DATA rolls back here, so a later table option
    // can still read that WITH.
    r = r && consumeToken(b, PG_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean create_table_body_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_body_1_2_0_1")) return false;
    consumeToken(b, PG_NO);
    return true;
  }

  /* ********************************************************** */
  // CREATE temp_kind? UNLOGGED? TABLE if_not_exists_clause? table_ref create_table_body table_option*
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned at TABLE, the fourth element after CREATE, the optional temp kind and UNLOGGED.
    // 'CREATE UNLOGGED TABLE IF NOT EXISTS events (id bigint PRIMARY KEY, payload jsonb) PARTITION
    // BY RANGE (id)' matches UNLOGGED, pins at TABLE, reads the body and then one table option.
    r = consumeToken(b, PG_CREATE);
    r = r && create_table_statement_1(b, l + 1);
    r = r && create_table_statement_2(b, l + 1);
    r = r && consumeToken(b, PG_TABLE);
    p = r; // pin = 4
    r = r && report_error_(b, create_table_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // The body is either the column list or an AS query; it has no node type of its own, so its
    // parts join the table statement node.
    r = p && report_error_(b, create_table_body(b, l + 1)) && r;
    r = p && create_table_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, PG_CREATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // temp_kind?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    temp_kind(b, l + 1);
    return true;
  }

  // UNLOGGED?
  private static boolean create_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_2")) return false;
    consumeToken(b, PG_UNLOGGED);
    return true;
  }

  // if_not_exists_clause?
  private static boolean create_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_4")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // table_option*
  private static boolean create_table_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_7")) return false;
    int c = current_position_(b);
    while (true) {
      // Table options may repeat in any order; the loop ends at the first token none of them
      // accepts, usually the end of the statement.
      if (!table_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_statement_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE (OR REPLACE)? temp_kind? RECURSIVE? VIEW table_ref PgGeneratedParser.column_list_as_ref_list? with_storage_clause? AS PgDmlParsing.query_expression (WITH (CASCADED | LOCAL)? CHECK OPTION)?
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned at VIEW after three optional modifiers, as in 'CREATE OR REPLACE TEMP VIEW
    // active_users (id, name) AS SELECT id, name FROM users WITH LOCAL CHECK OPTION'.
    r = consumeToken(b, PG_CREATE);
    r = r && create_view_statement_1(b, l + 1);
    r = r && create_view_statement_2(b, l + 1);
    r = r && create_view_statement_3(b, l + 1);
    r = r && consumeToken(b, PG_VIEW);
    p = r; // pin = 5
    // The view's name is parsed as SQL_TABLE_REFERENCE, the same reference type that table names
    // use.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, create_view_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_7(b, l + 1)) && r;
    // AS and the query are required; the column list and storage options before them are optional.
    r = p && report_error_(b, consumeToken(b, PG_AS)) && r;
    r = p && report_error_(b, PgDmlParsing.query_expression(b, l + 1)) && r;
    r = p && create_view_statement_10(b, l + 1) && r;
    exit_section_(b, l, m, PG_CREATE_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // (OR REPLACE)?
  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_1")) return false;
    create_view_statement_1_0(b, l + 1);
    return true;
  }

  // temp_kind?
  private static boolean create_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
    temp_kind(b, l + 1);
    return true;
  }

  // RECURSIVE?
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
    // RECURSIVE is a plain optional token; it is read after the temp kind, so 'RECURSIVE TEMP
    // VIEW' fails at VIEW and the rule does not pin.
    consumeToken(b, PG_RECURSIVE);
    return true;
  }

  // PgGeneratedParser.column_list_as_ref_list?
  private static boolean create_view_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
    PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // with_storage_clause?
  private static boolean create_view_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_7")) return false;
    with_storage_clause(b, l + 1);
    return true;
  }

  // (WITH (CASCADED | LOCAL)? CHECK OPTION)?
  private static boolean create_view_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_10")) return false;
    // The trailing WITH must lead to CHECK OPTION, with CASCADED or LOCAL allowed in between; any
    // other WITH rolls back here.
    create_view_statement_10_0(b, l + 1);
    return true;
  }

  // OR REPLACE
  private static boolean create_view_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_1_0")) return false;
    if (!nextTokenIs(b, PG_OR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_OR, PG_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH (CASCADED | LOCAL)? CHECK OPTION
  private static boolean create_view_statement_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_10_0")) return false;
    if (!nextTokenIs(b, PG_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WITH);
    r = r && create_view_statement_10_0_1(b, l + 1);
    r = r && consumeToken(b, PG_CHECK);
    r = r && consumeToken(b, PG_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CASCADED | LOCAL)?
  private static boolean create_view_statement_10_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_10_0_1")) return false;
    create_view_statement_10_0_1_0(b, l + 1);
    return true;
  }

  // CASCADED | LOCAL
  private static boolean create_view_statement_10_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_10_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A check option with neither CASCADED nor LOCAL is also accepted, since this choice is
    // optional.
    r = consumeToken(b, PG_CASCADED);
    if (!r) r = consumeToken(b, PG_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OP_CUSTOM
  public static boolean custom_operator_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "custom_operator_reference")) return false;
    // A single OP_CUSTOM token becomes an SQL_OPERATOR_REFERENCE node, so a user-defined operator
    // symbol appears in the tree as a reference rather than a bare token.
    if (!nextTokenIs(b, PG_OP_CUSTOM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_OP_CUSTOM);
    exit_section_(b, m, SQL_OPERATOR_REFERENCE, r);
    return r;
  }

  /* ********************************************************** */
  // create_statement | drop_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // The quoted name is what the error reports as expected when neither a CREATE nor a DROP
    // statement matches; _COLLAPSE_ works as in create_statement.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    exit_section_(b, l, m, PG_DDL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT value_expression
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition")) return false;
    if (!nextTokenIs(b, PG_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on DEFAULT: a DEFAULT with no expression after it still yields the default node with
    // an error.
    r = consumeToken(b, PG_DEFAULT);
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, PG_DEFAULT_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // NOT? DEFERRABLE | INITIALLY (DEFERRED | IMMEDIATE)
  static boolean deferrable_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deferrable_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For 'NOT NULL' after a REFERENCES clause, the first choice reads NOT, fails at DEFERRABLE
    // and rolls back, and the second fails at INITIALLY. The loop in references_clause then stops,
    // and NOT NULL is left for column_constraint.
    r = deferrable_option_0(b, l + 1);
    if (!r) r = deferrable_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? DEFERRABLE
  private static boolean deferrable_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deferrable_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = deferrable_option_0_0(b, l + 1);
    r = r && consumeToken(b, PG_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // INITIALLY (DEFERRED | IMMEDIATE)
  private static boolean deferrable_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deferrable_option_1")) return false;
    if (!nextTokenIs(b, PG_INITIALLY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INITIALLY);
    r = r && deferrable_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean deferrable_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deferrable_option_0_0")) return false;
    // NOT is taken only on trial: if DEFERRABLE does not follow, the enclosing section hands NOT
    // back.
    consumeToken(b, PG_NOT);
    return true;
  }

  // DEFERRED | IMMEDIATE
  private static boolean deferrable_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deferrable_option_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INITIALLY needs one of DEFERRED or IMMEDIATE; without either, INITIALLY rolls back.
    r = consumeToken(b, PG_DEFERRED);
    if (!r) r = consumeToken(b, PG_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CASCADE | RESTRICT
  static boolean drop_behavior(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_behavior")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Used as the optional last step of every DROP statement here; no node type, so the word joins
    // the statement node.
    r = consumeToken(b, PG_CASCADE);
    if (!r) r = consumeToken(b, PG_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP FUNCTION if_exists_clause? function_ref parameter_list? drop_behavior?
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after DROP FUNCTION. The parameter list is optional, so 'DROP FUNCTION IF EXISTS
    // add(int, int) CASCADE' and 'DROP FUNCTION add' both match; each listed parameter is a full
    // parameter_definition, as in CREATE FUNCTION.
    r = consumeTokens(b, 2, PG_DROP, PG_FUNCTION);
    p = r; // pin = 2
    r = r && report_error_(b, drop_function_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, drop_function_statement_4(b, l + 1)) && r;
    r = p && drop_function_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, PG_DROP_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // parameter_list?
  private static boolean drop_function_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_4")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // drop_behavior?
  private static boolean drop_function_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_5")) return false;
    drop_behavior(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP INDEX CONCURRENTLY? if_exists_clause? index_ref (',' index_ref)* drop_behavior?
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // DROP and INDEX are both needed before the rule pins; 'DROP VIEW v' fails here and rolls back
    // so drop_statement can try the next form.
    r = consumeTokens(b, 2, PG_DROP, PG_INDEX);
    p = r; // pin = 2
    r = r && report_error_(b, drop_index_statement_2(b, l + 1));
    r = p && report_error_(b, drop_index_statement_3(b, l + 1)) && r;
    // 'DROP INDEX CONCURRENTLY IF EXISTS a, b RESTRICT' reads a here, b in the comma loop and
    // RESTRICT as the drop behavior.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && r;
    r = p && report_error_(b, drop_index_statement_5(b, l + 1)) && r;
    r = p && drop_index_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, PG_DROP_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // CONCURRENTLY?
  private static boolean drop_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_2")) return false;
    // CONCURRENTLY must come before IF EXISTS; in the other order it is not read by this step.
    consumeToken(b, PG_CONCURRENTLY);
    return true;
  }

  // if_exists_clause?
  private static boolean drop_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' index_ref)*
  private static boolean drop_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_index_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_index_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // drop_behavior?
  private static boolean drop_index_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_6")) return false;
    drop_behavior(b, l + 1);
    return true;
  }

  // ',' index_ref
  private static boolean drop_index_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_5_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    // Each extra name after a comma is also an index reference; a trailing comma with no name
    // rolls back and ends the loop.
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP SEQUENCE if_exists_clause? sequence_ref (',' sequence_ref)* drop_behavior?
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Both words are needed before the rule pins, as for the other DROP forms.
    r = consumeTokens(b, 2, PG_DROP, PG_SEQUENCE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_sequence_statement_2(b, l + 1));
    // 'DROP SEQUENCE IF EXISTS s1, s2 CASCADE' reads s1 as a sequence reference and s2 in the
    // comma loop.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE)) && r;
    r = p && report_error_(b, drop_sequence_statement_4(b, l + 1)) && r;
    r = p && drop_sequence_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, PG_DROP_SEQUENCE_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_sequence_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' sequence_ref)*
  private static boolean drop_sequence_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      // Each pass needs a comma and a sequence name; a pass that finds neither ends the loop with
      // the names before it kept.
      if (!drop_sequence_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_sequence_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // drop_behavior?
  private static boolean drop_sequence_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement_5")) return false;
    drop_behavior(b, l + 1);
    return true;
  }

  // ',' sequence_ref
  private static boolean drop_sequence_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement_4_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // drop_table_statement | drop_index_statement | drop_view_statement | drop_sequence_statement | drop_function_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    // Each alternative checks DROP and its own second keyword before pinning, so a wrong form
    // costs only a rollback and the order here does not change which one matches.
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    // As in create_statement, _COLLAPSE_ lets the specific DROP node stand in for this wrapper
    // when the builder's type rules allow.
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = drop_table_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    exit_section_(b, l, m, PG_DROP_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP TABLE if_exists_clause? table_ref (',' table_ref)* drop_behavior?
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // DROP and TABLE are both needed before the rule pins; any other DROP form rolls back here.
    r = consumeTokens(b, 2, PG_DROP, PG_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_table_statement_2(b, l + 1));
    // 'DROP TABLE IF EXISTS a, b CASCADE' reads a here, b in the comma loop and CASCADE last.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, drop_table_statement_4(b, l + 1)) && r;
    r = p && drop_table_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, PG_DROP_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' table_ref)*
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      // Each pass needs a comma and a table name; a pass that finds neither ends the loop with the
      // names before it kept.
      if (!drop_table_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_table_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // drop_behavior?
  private static boolean drop_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_5")) return false;
    drop_behavior(b, l + 1);
    return true;
  }

  // ',' table_ref
  private static boolean drop_table_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP VIEW if_exists_clause? table_ref (',' table_ref)* drop_behavior?
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // DROP and VIEW are both needed before the rule pins.
    r = consumeTokens(b, 2, PG_DROP, PG_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, drop_view_statement_2(b, l + 1));
    // As in create_view_statement, view names are SQL_TABLE_REFERENCE nodes.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, drop_view_statement_4(b, l + 1)) && r;
    r = p && drop_view_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, PG_DROP_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' table_ref)*
  private static boolean drop_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      // Each pass needs a comma and a view name; a pass that finds neither ends the loop with the
      // names before it kept.
      if (!drop_view_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_view_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // drop_behavior?
  private static boolean drop_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_5")) return false;
    drop_behavior(b, l + 1);
    return true;
  }

  // ',' table_ref
  private static boolean drop_view_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_4_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? FOREIGN KEY PgGeneratedParser.column_list_as_ref_list references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    // Pinned at FOREIGN, with pin = 2 counting the optional name: 'CONSTRAINT fk_user FOREIGN KEY
    // (user_id) REFERENCES users (id) ON DELETE CASCADE' reads the name, pins, and then needs KEY,
    // the column list and a references clause.
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = foreign_key_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_FOREIGN);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, PG_KEY));
    r = p && report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1)) && r;
    // The last step has no report_error_ wrapper; a missing REFERENCES still leaves r false, and
    // the pinned exit reports it.
    r = p && references_clause(b, l + 1) && r;
    exit_section_(b, l, m, PG_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // RETURNS (TABLE '(' returns_column (',' returns_column)* ')' | SETOF? type_element)
  static boolean function_returns(PsiBuilder b, int l) {
    // Pinned on RETURNS with no node type, so the return tokens join the CREATE FUNCTION node; a
    // RETURNS with no valid type after it still returns true with an error.
    if (!recursion_guard_(b, l, "function_returns")) return false;
    if (!nextTokenIs(b, PG_RETURNS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_RETURNS);
    p = r; // pin = 1
    r = r && function_returns_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // TABLE '(' returns_column (',' returns_column)* ')' | SETOF? type_element
  private static boolean function_returns_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_returns_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'RETURNS TABLE (id int, name text)' takes the first form; 'RETURNS SETOF orders' and
    // 'RETURNS int' go through the second.
    r = function_returns_1_0(b, l + 1);
    if (!r) r = function_returns_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE '(' returns_column (',' returns_column)* ')'
  private static boolean function_returns_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_returns_1_0")) return false;
    if (!nextTokenIs(b, PG_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TABLE and '(' are required together; TABLE alone fails this form and rolls back before the
    // second form is tried.
    r = consumeTokens(b, 0, PG_TABLE, PG_LEFT_PAREN);
    r = r && returns_column(b, l + 1);
    r = r && function_returns_1_0_3(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // SETOF? type_element
  private static boolean function_returns_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_returns_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_returns_1_1_0(b, l + 1);
    // SETOF is consumed only on trial: if no type follows it, this form rolls back SETOF too.
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' returns_column)*
  private static boolean function_returns_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_returns_1_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!function_returns_1_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_returns_1_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // SETOF?
  private static boolean function_returns_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_returns_1_1_0")) return false;
    consumeToken(b, PG_SETOF);
    return true;
  }

  // ',' returns_column
  private static boolean function_returns_1_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_returns_1_0_3_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && returns_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' sequence_option* ')'
  static boolean identity_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_options")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned at '('. The options inside may be none, so 'IDENTITY ()' matches, and an option that
    // does not parse ends the loop and is reported where ')' was expected.
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, identity_options_1(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // sequence_option*
  private static boolean identity_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_options_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Any sequence option may appear here, including AS and OWNED BY, in any order.
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "identity_options_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // IF EXISTS
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!nextTokenIs(b, PG_IF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both words are needed; 'IF NOT EXISTS' does not match because NOT breaks the sequence, and
    // 'IF' alone rolls back.
    r = consumeTokens(b, 0, PG_IF, PG_EXISTS);
    exit_section_(b, m, PG_IF_EXISTS_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // IF NOT EXISTS
  public static boolean if_not_exists_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_not_exists_clause")) return false;
    if (!nextTokenIs(b, PG_IF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The CREATE rules here use this clause, while the DROP rules use if_exists_clause; each gets
    // its own node type.
    r = consumeTokens(b, 0, PG_IF, PG_NOT, PG_EXISTS);
    exit_section_(b, m, PG_IF_NOT_EXISTS_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // (<<parseDatabaseFunction true>> | column_short_ref | '(' value_expression ')') collate_clause? (!NULLS identifier)? (ASC | DESC)? (NULLS (FIRST | LAST))?
  static boolean index_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element")) return false;
    boolean r;
    // One element of an index column list. "lower(email) COLLATE \"C\" text_pattern_ops DESC NULLS
    // LAST" takes the function call, collation, identifier, direction and null ordering in that
    // order. On failure the recovery rule passed to exit_section_ lets the parser skip ahead so
    // later elements still parse.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = index_element_0(b, l + 1);
    r = r && index_element_1(b, l + 1);
    r = r && index_element_2(b, l + 1);
    r = r && index_element_3(b, l + 1);
    r = r && index_element_4(b, l + 1);
    exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // <<parseDatabaseFunction true>> | column_short_ref | '(' value_expression ')'
  private static boolean index_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The function call is tried before the column reference: for 'lower(email)' a column
    // reference would take only lower, and the '(' after it would then break the list.
    r = parseDatabaseFunction(b, l + 1, true);
    if (!r) r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = index_element_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // collate_clause?
  private static boolean index_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_1")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // (!NULLS identifier)?
  private static boolean index_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_2")) return false;
    // The identifier after the column is guarded by !NULLS, so in 'a NULLS FIRST' NULLS is never
    // taken as that identifier and stays for the null-ordering step.
    index_element_2_0(b, l + 1);
    return true;
  }

  // (ASC | DESC)?
  private static boolean index_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_3")) return false;
    // ASC and DESC come after the identifier step, so 'a DESC' reaches here only if DESC was not
    // accepted as that identifier.
    index_element_3_0(b, l + 1);
    return true;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean index_element_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_4")) return false;
    index_element_4_0(b, l + 1);
    return true;
  }

  // '(' value_expression ')'
  private static boolean index_element_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_0_2")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LEFT_PAREN);
    // A parenthesized expression is the third choice, for elements such as '(a + b)' that are
    // neither a function call nor a column.
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // !NULLS identifier
  private static boolean index_element_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_element_2_0_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASC | DESC
  private static boolean index_element_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ASC);
    if (!r) r = consumeToken(b, PG_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULLS (FIRST | LAST)
  private static boolean index_element_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_4_0")) return false;
    if (!nextTokenIs(b, PG_NULLS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NULLS);
    r = r && index_element_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !NULLS
  private static boolean index_element_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_2_0_0")) return false;
    boolean r;
    // _NOT_ makes this a negative lookahead: the section succeeds only when NULLS is absent and
    // consumes nothing either way.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeToken(b, PG_NULLS);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // FIRST | LAST
  private static boolean index_element_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NULLS needs FIRST or LAST after it; otherwise NULLS is handed back.
    r = consumeToken(b, PG_FIRST);
    if (!r) r = consumeToken(b, PG_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' index_element (',' index_element)* ')'
  static boolean index_element_list(PsiBuilder b, int l) {
    // Pinned at '(' and required by create_index_statement; 'ON t ()' reports the missing element
    // but the list is still read up to ')'.
    if (!recursion_guard_(b, l, "index_element_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, index_element(b, l + 1));
    r = p && report_error_(b, index_element_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' index_element)*
  private static boolean index_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Elements are comma separated; each element's own recovery runs inside index_element,
      // before the next comma is looked for.
      if (!index_element_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_element_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' index_element
  private static boolean index_element_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_element_list_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && index_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (INCLUDE PgGeneratedParser.column_list_as_ref_list)? with_storage_clause? (USING INDEX TABLESPACE identifier)?
  static boolean index_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After 'PRIMARY KEY', 'INCLUDE (created_at) WITH (fillfactor = 90) USING INDEX TABLESPACE
    // fast' fills all three parts; every part is optional, so the rule also matches nothing.
    r = index_parameters_0(b, l + 1);
    r = r && index_parameters_1(b, l + 1);
    r = r && index_parameters_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INCLUDE PgGeneratedParser.column_list_as_ref_list)?
  private static boolean index_parameters_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_parameters_0")) return false;
    index_parameters_0_0(b, l + 1);
    return true;
  }

  // with_storage_clause?
  private static boolean index_parameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_parameters_1")) return false;
    with_storage_clause(b, l + 1);
    return true;
  }

  // (USING INDEX TABLESPACE identifier)?
  private static boolean index_parameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_parameters_2")) return false;
    index_parameters_2_0(b, l + 1);
    return true;
  }

  // INCLUDE PgGeneratedParser.column_list_as_ref_list
  private static boolean index_parameters_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_parameters_0_0")) return false;
    if (!nextTokenIs(b, PG_INCLUDE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INCLUDE);
    // The INCLUDE list uses the same column list rule as create_index_statement.
    r = r && PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING INDEX TABLESPACE identifier
  private static boolean index_parameters_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_parameters_2_0")) return false;
    if (!nextTokenIs(b, PG_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // USING, INDEX and TABLESPACE must all be present; a USING that starts something else rolls
    // back here.
    r = consumeTokens(b, 0, PG_USING, PG_INDEX, PG_TABLESPACE);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INHERITS '(' table_ref (',' table_ref)* ')'
  public static boolean inherits_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inherits_table_clause")) return false;
    if (!nextTokenIs(b, PG_INHERITS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // With pin 1, consumeTokens treats INHERITS as enough: if '(' is missing it reports an error
    // but still returns true, so the rule pins on INHERITS alone. 'INHERITS (base, audit_base)'
    // gives one clause node with two table references.
    r = consumeTokens(b, 1, PG_INHERITS, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, inherits_table_clause_3(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, PG_INHERITS_TABLE_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' table_ref)*
  private static boolean inherits_table_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inherits_table_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!inherits_table_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "inherits_table_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' table_ref
  private static boolean inherits_table_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inherits_table_clause_3_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    // Each further parent after a comma is another table reference.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (YEAR | MONTH | DAY | HOUR | MINUTE | SECOND) (TO (MONTH | HOUR | MINUTE | SECOND))?
  static boolean interval_fields(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_fields")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'INTERVAL DAY TO SECOND' matches both parts; the TO part accepts only MONTH, HOUR, MINUTE or
    // SECOND, so 'YEAR TO DAY' keeps YEAR and leaves 'TO DAY' unread.
    r = interval_fields_0(b, l + 1);
    r = r && interval_fields_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // YEAR | MONTH | DAY | HOUR | MINUTE | SECOND
  private static boolean interval_fields_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_fields_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each field word is a single token, tried in order; the first that matches is taken.
    r = consumeToken(b, PG_YEAR);
    if (!r) r = consumeToken(b, PG_MONTH);
    if (!r) r = consumeToken(b, PG_DAY);
    if (!r) r = consumeToken(b, PG_HOUR);
    if (!r) r = consumeToken(b, PG_MINUTE);
    if (!r) r = consumeToken(b, PG_SECOND);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO (MONTH | HOUR | MINUTE | SECOND))?
  private static boolean interval_fields_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_fields_1")) return false;
    interval_fields_1_0(b, l + 1);
    return true;
  }

  // TO (MONTH | HOUR | MINUTE | SECOND)
  private static boolean interval_fields_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_fields_1_0")) return false;
    if (!nextTokenIs(b, PG_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    r = r && interval_fields_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MONTH | HOUR | MINUTE | SECOND
  private static boolean interval_fields_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_fields_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_MONTH);
    if (!r) r = consumeToken(b, PG_HOUR);
    if (!r) r = consumeToken(b, PG_MINUTE);
    if (!r) r = consumeToken(b, PG_SECOND);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LIKE table_ref ((INCLUDING | EXCLUDING) identifier)*
  public static boolean like_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause")) return false;
    if (!nextTokenIs(b, PG_LIKE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on LIKE. 'LIKE template INCLUDING DEFAULTS EXCLUDING INDEXES' reads the table
    // reference and two option pairs.
    r = consumeToken(b, PG_LIKE);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && like_table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_LIKE_TABLE_CLAUSE, r, p, null);
    return r || p;
  }

  // ((INCLUDING | EXCLUDING) identifier)*
  private static boolean like_table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!like_table_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "like_table_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (INCLUDING | EXCLUDING) identifier
  private static boolean like_table_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = like_table_clause_2_0_0(b, l + 1);
    // The word after INCLUDING or EXCLUDING is a plain identifier, not checked against a list of
    // options.
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDING | EXCLUDING
  private static boolean like_table_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INCLUDING);
    if (!r) r = consumeToken(b, PG_EXCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? NOT NULL
  public static boolean not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_null_constraint_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned, so a NOT without NULL rolls back together with any CONSTRAINT name read before
    // it, and the later alternatives in column_constraint can try those tokens.
    r = not_null_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_NOT);
    r = r && consumeToken(b, PG_NULL);
    exit_section_(b, m, PG_NOT_NULL_CONSTRAINT_DEFINITION, r);
    return r;
  }

  // constraint_name?
  private static boolean not_null_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_null_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // NULL
  public static boolean nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, PG_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare NULL gets its own node, PG_NULLABLE_CONSTRAINT_DEFINITION, separate from the NOT NULL
    // node.
    r = consumeToken(b, PG_NULL);
    exit_section_(b, m, PG_NULLABLE_CONSTRAINT_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // PgExpressionParsing.operator | custom_operator_reference
  static boolean operator_ref_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_ref_ext")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Operators known to PgExpressionParsing are tried first; an OP_CUSTOM token is the fallback.
    r = PgExpressionParsing.operator(b, l + 1);
    if (!r) r = custom_operator_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (IN | OUT | INOUT | VARIADIC)? (identifier &type_element)? type_element ((DEFAULT | '=') value_expression)?
  public static boolean parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition")) return false;
    boolean r;
    // 'INOUT total numeric DEFAULT 0' reads the mode, the name total (kept because a type follows
    // it), the type and the default value.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = parameter_definition_0(b, l + 1);
    r = r && parameter_definition_1(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && parameter_definition_3(b, l + 1);
    // The recovery rule lets parsing skip past a broken parameter, as
    // comma_paren_semicolon_recover allows, so the parameters after it still parse.
    exit_section_(b, l, m, PG_PARAMETER_DEFINITION, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // (IN | OUT | INOUT | VARIADIC)?
  private static boolean parameter_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_0")) return false;
    parameter_definition_0_0(b, l + 1);
    return true;
  }

  // (identifier &type_element)?
  private static boolean parameter_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1")) return false;
    parameter_definition_1_0(b, l + 1);
    return true;
  }

  // ((DEFAULT | '=') value_expression)?
  private static boolean parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_3")) return false;
    parameter_definition_3_0(b, l + 1);
    return true;
  }

  // IN | OUT | INOUT | VARIADIC
  private static boolean parameter_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each mode is a single token; with none, the parameter has no mode word.
    r = consumeToken(b, PG_IN);
    if (!r) r = consumeToken(b, PG_OUT);
    if (!r) r = consumeToken(b, PG_INOUT);
    if (!r) r = consumeToken(b, PG_VARIADIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier &type_element
  private static boolean parameter_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A name is taken only when a type follows it: in 'f(my_type)' my_type matches as the
    // identifier, but the lookahead finds ')' and the section rolls back, so type_element then
    // reads my_type as the type.
    r = parseIdentifier(b, l + 1);
    r = r && parameter_definition_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DEFAULT | '=') value_expression
  private static boolean parameter_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parameter_definition_3_0_0(b, l + 1);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &type_element
  private static boolean parameter_definition_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1_0_1")) return false;
    boolean r;
    // _AND_ makes this a positive lookahead: type_element must match, but the builder is rolled
    // back afterwards, so parameter_definition parses the type again.
    Marker m = enter_section_(b, l, _AND_, null);
    r = type_element(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // DEFAULT | '='
  private static boolean parameter_definition_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both 'DEFAULT 0' and '= 0' set a default value; the value is a full value_expression.
    r = consumeToken(b, PG_DEFAULT);
    if (!r) r = consumeToken(b, PG_OP_EQ);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' (parameter_definition (',' parameter_definition)*)? ')'
  public static boolean parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    // Pinned at '(' with an optional body, so '()' is a complete list; a parameter that fails is
    // recovered inside parameter_definition before ')' is checked.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parameter_list_1(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, PG_PARAMETER_LIST, r, p, null);
    return r || p;
  }

  // (parameter_definition (',' parameter_definition)*)?
  private static boolean parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list_1")) return false;
    parameter_list_1_0(b, l + 1);
    return true;
  }

  // parameter_definition (',' parameter_definition)*
  private static boolean parameter_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first parameter needs no comma; every later one is read by the comma loop.
    r = parameter_definition(b, l + 1);
    r = r && parameter_list_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' parameter_definition)*
  private static boolean parameter_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!parameter_list_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "parameter_list_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' parameter_definition
  private static boolean parameter_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list_1_0_1_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parameter_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION BY (RANGE | LIST | HASH) '(' value_expression (',' value_expression)* ')'
  static boolean partition_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause")) return false;
    if (!nextTokenIs(b, PG_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // No node type of its own, so the tokens join the table statement. With pin 1, PARTITION alone
    // commits the rule and a missing BY is reported. 'PARTITION BY LIST (region, lower(city))'
    // reads the method and two key expressions.
    r = consumeTokens(b, 1, PG_PARTITION, PG_BY);
    p = r; // pin = 1
    r = p && report_error_(b, partition_by_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_LEFT_PAREN)) && r;
    r = p && report_error_(b, PgExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, partition_by_clause_5(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // RANGE | LIST | HASH
  private static boolean partition_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The method must be one of the three words; otherwise the error is reported and the key list
    // is still tried.
    r = consumeToken(b, PG_RANGE);
    if (!r) r = consumeToken(b, PG_LIST);
    if (!r) r = consumeToken(b, PG_HASH);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)*
  private static boolean partition_by_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partition_by_clause_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_by_clause_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean partition_by_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause_5_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    // Each further key is a full value_expression, so function calls and parenthesized expressions
    // are allowed.
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY PgGeneratedParser.column_list_as_ref_list index_parameters
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Table-level form: unlike column_primary_key_definition it needs a column list, as in
    // 'CONSTRAINT orders_pk PRIMARY KEY (id, line_no) INCLUDE (qty)'.
    r = primary_key_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_PRIMARY);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, PG_KEY));
    r = p && report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1)) && r;
    r = p && index_parameters(b, l + 1) && r;
    exit_section_(b, l, m, PG_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES table_ref PgGeneratedParser.column_list_as_ref_list? (MATCH (FULL | PARTIAL | SIMPLE))? referential_action* deferrable_option*
  static boolean references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause")) return false;
    if (!nextTokenIs(b, PG_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // 'REFERENCES users (id) MATCH FULL ON DELETE CASCADE ON UPDATE SET NULL DEFERRABLE INITIALLY
    // DEFERRED' reads the table, the optional columns and match type, two referential actions and
    // two deferrable options. With no node type, the tokens join the calling foreign key node.
    r = consumeToken(b, PG_REFERENCES);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, references_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, references_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, references_clause_4(b, l + 1)) && r;
    r = p && references_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // PgGeneratedParser.column_list_as_ref_list?
  private static boolean references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2")) return false;
    // The referenced columns are optional, so 'REFERENCES users' alone matches.
    PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // (MATCH (FULL | PARTIAL | SIMPLE))?
  private static boolean references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3")) return false;
    references_clause_3_0(b, l + 1);
    return true;
  }

  // referential_action*
  private static boolean references_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_4")) return false;
    int c = current_position_(b);
    while (true) {
      // Referential actions are read before deferrable options, so the loop for deferrable options
      // starts only once no more ON actions follow.
      if (!referential_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "references_clause_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // deferrable_option*
  private static boolean references_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!deferrable_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "references_clause_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // MATCH (FULL | PARTIAL | SIMPLE)
  private static boolean references_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3_0")) return false;
    if (!nextTokenIs(b, PG_MATCH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MATCH needs FULL, PARTIAL or SIMPLE; otherwise MATCH is handed back.
    r = consumeToken(b, PG_MATCH);
    r = r && references_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FULL | PARTIAL | SIMPLE
  private static boolean references_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FULL);
    if (!r) r = consumeToken(b, PG_PARTIAL);
    if (!r) r = consumeToken(b, PG_SIMPLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON (DELETE | UPDATE) (CASCADE | RESTRICT | NO ACTION | SET (NULL | DEFAULT))
  static boolean referential_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action")) return false;
    // Pinned on ON: once an ON is seen here it commits even if DELETE or UPDATE does not follow.
    // 'ON DELETE SET DEFAULT' takes the SET form with DEFAULT.
    if (!nextTokenIs(b, PG_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_ON);
    p = r; // pin = 1
    r = r && report_error_(b, referential_action_1(b, l + 1));
    r = p && referential_action_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // DELETE | UPDATE
  private static boolean referential_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DELETE);
    if (!r) r = consumeToken(b, PG_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | RESTRICT | NO ACTION | SET (NULL | DEFAULT)
  private static boolean referential_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CASCADE and RESTRICT are single tokens; NO ACTION, SET NULL and SET DEFAULT need two, and a
    // half pair rolls back.
    r = consumeToken(b, PG_CASCADE);
    if (!r) r = consumeToken(b, PG_RESTRICT);
    if (!r) r = referential_action_2_2(b, l + 1);
    if (!r) r = referential_action_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO ACTION
  private static boolean referential_action_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_2_2")) return false;
    if (!nextTokenIs(b, PG_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_NO, PG_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET (NULL | DEFAULT)
  private static boolean referential_action_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_2_3")) return false;
    if (!nextTokenIs(b, PG_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SET);
    r = r && referential_action_2_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULL | DEFAULT
  private static boolean referential_action_2_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_2_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NULL);
    if (!r) r = consumeToken(b, PG_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier type_element
  static boolean returns_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each column of RETURNS TABLE (...) needs both a name and a type; neither is optional here.
    r = parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LANGUAGE (<<consumeIdentifier>> | string) | AS string (',' string)? | IMMUTABLE | STABLE | VOLATILE | NOT? LEAKPROOF | CALLED ON NULL INPUT | RETURNS NULL ON NULL INPUT | STRICT | EXTERNAL? SECURITY (INVOKER | DEFINER) | PARALLEL identifier | COST number | ROWS number | SET identifier (TO | '=') value_expression | WINDOW
  static boolean routine_option(PsiBuilder b, int l) {
    // Options may come in any order and may repeat, since create_function_statement loops over
    // this rule. Each alternative is guarded by its first token, except NOT? LEAKPROOF and
    // EXTERNAL? SECURITY, which start with optional words and rely on rollback when the keyword
    // after them is missing.
    if (!recursion_guard_(b, l, "routine_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = routine_option_0(b, l + 1);
    if (!r) r = routine_option_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_IMMUTABLE);
    if (!r) r = consumeToken(b, PG_STABLE);
    if (!r) r = consumeToken(b, PG_VOLATILE);
    if (!r) r = routine_option_5(b, l + 1);
    if (!r) r = routine_option_6(b, l + 1);
    // RETURNS NULL ON NULL INPUT is a routine option, separate from the RETURNS type clause read
    // by function_returns.
    if (!r) r = routine_option_7(b, l + 1);
    if (!r) r = consumeToken(b, PG_STRICT);
    if (!r) r = routine_option_9(b, l + 1);
    if (!r) r = routine_option_10(b, l + 1);
    if (!r) r = routine_option_11(b, l + 1);
    if (!r) r = routine_option_12(b, l + 1);
    if (!r) r = routine_option_13(b, l + 1);
    if (!r) r = consumeToken(b, PG_WINDOW);
    exit_section_(b, m, null, r);
    return r;
  }

  // LANGUAGE (<<consumeIdentifier>> | string)
  private static boolean routine_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_0")) return false;
    if (!nextTokenIs(b, PG_LANGUAGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LANGUAGE);
    // 'LANGUAGE plpgsql' goes through consumeIdentifier, and a quoted name such as 'LANGUAGE
    // 'sql'' through parseString.
    r = r && routine_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS string (',' string)?
  private static boolean routine_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_1")) return false;
    if (!nextTokenIs(b, PG_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_AS);
    // "AS 'select 1'" gives one string; the optional second string after a comma allows the
    // two-string form PostgreSQL uses for an object file and its link symbol.
    r = r && parseString(b, l + 1);
    r = r && routine_option_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? LEAKPROOF
  private static boolean routine_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = routine_option_5_0(b, l + 1);
    r = r && consumeToken(b, PG_LEAKPROOF);
    exit_section_(b, m, null, r);
    return r;
  }

  // CALLED ON NULL INPUT
  private static boolean routine_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_6")) return false;
    if (!nextTokenIs(b, PG_CALLED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All four words are required; a CALLED not followed by ON NULL INPUT rolls back.
    r = consumeTokens(b, 0, PG_CALLED, PG_ON, PG_NULL, PG_INPUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // RETURNS NULL ON NULL INPUT
  private static boolean routine_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_7")) return false;
    if (!nextTokenIs(b, PG_RETURNS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All five words are required; a RETURNS not followed by NULL ON NULL INPUT rolls back here.
    r = consumeTokens(b, 0, PG_RETURNS, PG_NULL, PG_ON, PG_NULL, PG_INPUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL? SECURITY (INVOKER | DEFINER)
  private static boolean routine_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'EXTERNAL SECURITY DEFINER' and 'SECURITY INVOKER' both match; EXTERNAL is handed back if
    // SECURITY does not follow.
    r = routine_option_9_0(b, l + 1);
    r = r && consumeToken(b, PG_SECURITY);
    r = r && routine_option_9_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARALLEL identifier
  private static boolean routine_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_10")) return false;
    if (!nextTokenIs(b, PG_PARALLEL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_PARALLEL);
    // PARALLEL takes any identifier, such as safe or restricted, without checking it against a
    // list.
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COST number
  private static boolean routine_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_11")) return false;
    if (!nextTokenIs(b, PG_COST)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COST);
    // COST and ROWS each need a number, as in 'COST 100' or 'ROWS 1000'; without it the keyword
    // rolls back.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROWS number
  private static boolean routine_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_12")) return false;
    if (!nextTokenIs(b, PG_ROWS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROWS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET identifier (TO | '=') value_expression
  private static boolean routine_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_13")) return false;
    if (!nextTokenIs(b, PG_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "SET search_path TO public" and "SET work_mem = '64MB'" both match; the value is a full
    // value_expression.
    r = consumeToken(b, PG_SET);
    r = r && parseIdentifier(b, l + 1);
    r = r && routine_option_13_2(b, l + 1);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<consumeIdentifier>> | string
  private static boolean routine_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The identifier is tried before a string, so a bare name never reaches parseString.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' string)?
  private static boolean routine_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_1_2")) return false;
    routine_option_1_2_0(b, l + 1);
    return true;
  }

  // NOT?
  private static boolean routine_option_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_5_0")) return false;
    consumeToken(b, PG_NOT);
    return true;
  }

  // EXTERNAL?
  private static boolean routine_option_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_9_0")) return false;
    consumeToken(b, PG_EXTERNAL);
    return true;
  }

  // INVOKER | DEFINER
  private static boolean routine_option_9_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_9_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INVOKER);
    if (!r) r = consumeToken(b, PG_DEFINER);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO | '='
  private static boolean routine_option_13_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_13_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    if (!r) r = consumeToken(b, PG_OP_EQ);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' string
  private static boolean routine_option_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option_1_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    // The second string must follow the comma; a comma alone rolls back, and the first string is
    // kept.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS type_element | INCREMENT BY? number | (MINVALUE | MAXVALUE) number | NO (MINVALUE | MAXVALUE | CYCLE) | START WITH? number | CACHE number | CYCLE | OWNED BY (NONE | <<parseReference SQL_COLUMN_REFERENCE>>)
  static boolean sequence_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative except (MINVALUE | MAXVALUE) number is guarded by its first token. 'NO
    // CYCLE' is read by the NO form, so the bare CYCLE form only sees a CYCLE without NO.
    r = sequence_option_0(b, l + 1);
    if (!r) r = sequence_option_1(b, l + 1);
    if (!r) r = sequence_option_2(b, l + 1);
    if (!r) r = sequence_option_3(b, l + 1);
    if (!r) r = sequence_option_4(b, l + 1);
    if (!r) r = sequence_option_5(b, l + 1);
    if (!r) r = consumeToken(b, PG_CYCLE);
    if (!r) r = sequence_option_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS type_element
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0")) return false;
    if (!nextTokenIs(b, PG_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_AS);
    // 'AS bigint' sets the sequence's data type with the full type_element rule.
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT BY? number
  private static boolean sequence_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_1")) return false;
    if (!nextTokenIs(b, PG_INCREMENT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INCREMENT);
    r = r && sequence_option_1_1(b, l + 1);
    // 'INCREMENT 5' and 'INCREMENT BY 5' both match; a missing number rolls back INCREMENT as
    // well.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MINVALUE | MAXVALUE) number
  private static boolean sequence_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_2_0(b, l + 1);
    // MINVALUE and MAXVALUE need a number; 'NO MINVALUE' is read by the NO form instead.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO (MINVALUE | MAXVALUE | CYCLE)
  private static boolean sequence_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_3")) return false;
    if (!nextTokenIs(b, PG_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NO);
    r = r && sequence_option_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // START WITH? number
  private static boolean sequence_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_4")) return false;
    if (!nextTokenIs(b, PG_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_START);
    r = r && sequence_option_4_1(b, l + 1);
    // 'START 1' and 'START WITH 1' both match; WITH is optional.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHE number
  private static boolean sequence_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_5")) return false;
    if (!nextTokenIs(b, PG_CACHE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CACHE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OWNED BY (NONE | <<parseReference SQL_COLUMN_REFERENCE>>)
  private static boolean sequence_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_7")) return false;
    if (!nextTokenIs(b, PG_OWNED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'OWNED BY NONE' or 'OWNED BY orders.id'; both OWNED and BY are needed before the owner is
    // read.
    r = consumeTokens(b, 0, PG_OWNED, PG_BY);
    r = r && sequence_option_7_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY?
  private static boolean sequence_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_1_1")) return false;
    consumeToken(b, PG_BY);
    return true;
  }

  // MINVALUE | MAXVALUE
  private static boolean sequence_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_MINVALUE);
    if (!r) r = consumeToken(b, PG_MAXVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE | MAXVALUE | CYCLE
  private static boolean sequence_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_MINVALUE);
    if (!r) r = consumeToken(b, PG_MAXVALUE);
    if (!r) r = consumeToken(b, PG_CYCLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH?
  private static boolean sequence_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_4_1")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // NONE | <<parseReference SQL_COLUMN_REFERENCE>>
  private static boolean sequence_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_7_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE is checked first so it is never read as a column reference.
    r = consumeToken(b, PG_NONE);
    if (!r) r = parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier ('=' value_expression)?
  static boolean storage_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'fillfactor = 70' or a bare name such as 'autovacuum_enabled'; no node type, so the tokens
    // join the surrounding statement.
    r = parseIdentifier(b, l + 1);
    r = r && storage_parameter_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('=' value_expression)?
  private static boolean storage_parameter_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_parameter_1")) return false;
    storage_parameter_1_0(b, l + 1);
    return true;
  }

  // '=' value_expression
  private static boolean storage_parameter_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_parameter_1_0")) return false;
    if (!nextTokenIs(b, PG_OP_EQ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_OP_EQ);
    // The value after '=' is a full value_expression; '=' with nothing valid after it rolls back
    // to just after the name.
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // primary_key_definition | unique_constraint_definition | foreign_key_definition | check_constraint_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each form starts with an optional CONSTRAINT name and pins on its own keyword. For
    // 'CONSTRAINT c CHECK (qty > 0)', the first three rules each read the name, fail at PRIMARY,
    // UNIQUE or FOREIGN and roll back, before the check rule reads it again and pins on CHECK.
    r = primary_key_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // like_table_clause | table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    // column_definition comes last because it pins on any identifier and then returns true, so an
    // alternative after it would never be reached; LIKE and the constraint keywords are tried
    // first.
    r = like_table_clause(b, l + 1);
    if (!r) r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // On failure the recovery rule lets parsing skip the rest of a broken element, as
    // comma_paren_semicolon_recover allows, so the elements after it still parse.
    exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' (table_element (',' table_element)*)? ')'
  static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned at '(' with an optional body, so 'CREATE TABLE t ()' is a table with no elements.
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, table_element_list_1(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (table_element (',' table_element)*)?
  private static boolean table_element_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_1")) return false;
    table_element_list_1_0(b, l + 1);
    return true;
  }

  // table_element (',' table_element)*
  private static boolean table_element_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_element(b, l + 1);
    r = r && table_element_list_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' table_element)*
  private static boolean table_element_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!table_element_list_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_element_list_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' table_element
  private static boolean table_element_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_1_0_1_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    // Columns, constraints and LIKE clauses can be mixed in any order, one per comma.
    r = r && table_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // inherits_table_clause | partition_by_clause | with_storage_clause | WITHOUT OIDS | ON COMMIT (PRESERVE ROWS | DELETE ROWS | DROP) | TABLESPACE identifier
  static boolean table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'INHERITS (base) WITH (fillfactor = 70) TABLESPACE fast' takes three passes of the loop in
    // create_table_statement, one alternative each.
    r = inherits_table_clause(b, l + 1);
    if (!r) r = partition_by_clause(b, l + 1);
    if (!r) r = with_storage_clause(b, l + 1);
    if (!r) r = table_option_3(b, l + 1);
    if (!r) r = table_option_4(b, l + 1);
    if (!r) r = table_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITHOUT OIDS
  private static boolean table_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_3")) return false;
    if (!nextTokenIs(b, PG_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both words are needed; a WITHOUT followed by something else rolls back.
    r = consumeTokens(b, 0, PG_WITHOUT, PG_OIDS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON COMMIT (PRESERVE ROWS | DELETE ROWS | DROP)
  private static boolean table_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_4")) return false;
    if (!nextTokenIs(b, PG_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'ON COMMIT DELETE ROWS' for a temporary table; 'ON COMMIT' followed by none of the three
    // choices rolls back both words.
    r = consumeTokens(b, 0, PG_ON, PG_COMMIT);
    r = r && table_option_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE identifier
  private static boolean table_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_5")) return false;
    if (!nextTokenIs(b, PG_TABLESPACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TABLESPACE);
    // The tablespace is a plain identifier, not a reference node.
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRESERVE ROWS | DELETE ROWS | DROP
  private static boolean table_option_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_4_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PRESERVE and DELETE each need ROWS; DROP stands alone.
    r = table_option_4_2_0(b, l + 1);
    if (!r) r = table_option_4_2_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRESERVE ROWS
  private static boolean table_option_4_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_4_2_0")) return false;
    if (!nextTokenIs(b, PG_PRESERVE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_PRESERVE, PG_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELETE ROWS
  private static boolean table_option_4_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_4_2_1")) return false;
    if (!nextTokenIs(b, PG_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_DELETE, PG_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (GLOBAL | LOCAL)? (TEMPORARY | TEMP)
  static boolean temp_kind(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_kind")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'GLOBAL TEMP' and 'TEMPORARY' match; a GLOBAL or LOCAL with no TEMPORARY or TEMP after it
    // fails, and the section hands it back.
    r = temp_kind_0(b, l + 1);
    r = r && temp_kind_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (GLOBAL | LOCAL)?
  private static boolean temp_kind_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_kind_0")) return false;
    temp_kind_0_0(b, l + 1);
    return true;
  }

  // TEMPORARY | TEMP
  private static boolean temp_kind_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_kind_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TEMPORARY and TEMP are separate tokens; the temp kind requires one of them.
    r = consumeToken(b, PG_TEMPORARY);
    if (!r) r = consumeToken(b, PG_TEMP);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL | LOCAL
  private static boolean temp_kind_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_kind_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_GLOBAL);
    if (!r) r = consumeToken(b, PG_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_name type_size? with_time_zone? array_bounds*
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // 'timestamp(3) with time zone[]' reads TIMESTAMP, the size 3, the time zone words and one
    // array bound, all in one PG_TYPE_ELEMENT node. When type_name fails the optional parts are
    // skipped, and the error reports '<data type>' as expected.
    Marker m = enter_section_(b, l, _NONE_, "<data type>");
    r = type_name(b, l + 1);
    r = r && type_element_1(b, l + 1);
    r = r && type_element_2(b, l + 1);
    r = r && type_element_3(b, l + 1);
    exit_section_(b, l, m, PG_TYPE_ELEMENT, r, false, null);
    return r;
  }

  // type_size?
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    type_size(b, l + 1);
    return true;
  }

  // with_time_zone?
  private static boolean type_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2")) return false;
    with_time_zone(b, l + 1);
    return true;
  }

  // array_bounds*
  private static boolean type_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_3")) return false;
    // 'int[][]' takes two passes and 'int ARRAY' one; each pass must move forward or the guard
    // ends the loop.
    int c = current_position_(b);
    while (true) {
      if (!array_bounds(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_element_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // SMALLINT | INTEGER | INT | INT2 | INT4 | INT8 | BIGINT | SMALLSERIAL | SERIAL | BIGSERIAL | DECIMAL | NUMERIC | REAL | DOUBLE PRECISION | FLOAT | FLOAT4 | FLOAT8 | MONEY | BOOLEAN | BOOL | CHARACTER VARYING? | CHAR | VARCHAR | TEXT | BYTEA | TIMESTAMP | TIMESTAMPTZ | DATE | TIME | TIMETZ | INTERVAL interval_fields? | BIT VARYING? | UUID | JSON | JSONB | XML | INET | CIDR | MACADDR | TSVECTOR | TSQUERY | RECORD | type_ref
  static boolean type_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Built-in type keywords are tried one by one and the first match wins; any other name falls
    // through to the last choice and becomes a SQL_TYPE_REFERENCE, so user-defined types are
    // parsed as references.
    r = consumeToken(b, PG_SMALLINT);
    if (!r) r = consumeToken(b, PG_INTEGER);
    if (!r) r = consumeToken(b, PG_INT);
    if (!r) r = consumeToken(b, PG_INT2);
    if (!r) r = consumeToken(b, PG_INT4);
    if (!r) r = consumeToken(b, PG_INT8);
    if (!r) r = consumeToken(b, PG_BIGINT);
    if (!r) r = consumeToken(b, PG_SMALLSERIAL);
    if (!r) r = consumeToken(b, PG_SERIAL);
    if (!r) r = consumeToken(b, PG_BIGSERIAL);
    if (!r) r = consumeToken(b, PG_DECIMAL);
    if (!r) r = consumeToken(b, PG_NUMERIC);
    if (!r) r = consumeToken(b, PG_REAL);
    // DOUBLE must be followed by PRECISION; a DOUBLE alone rolls back and is then tried by the
    // later choices.
    if (!r) r = type_name_13(b, l + 1);
    if (!r) r = consumeToken(b, PG_FLOAT);
    if (!r) r = consumeToken(b, PG_FLOAT4);
    if (!r) r = consumeToken(b, PG_FLOAT8);
    if (!r) r = consumeToken(b, PG_MONEY);
    if (!r) r = consumeToken(b, PG_BOOLEAN);
    if (!r) r = consumeToken(b, PG_BOOL);
    // 'CHARACTER' and 'CHARACTER VARYING' are both accepted; CHAR and VARCHAR are separate single
    // tokens.
    if (!r) r = type_name_20(b, l + 1);
    if (!r) r = consumeToken(b, PG_CHAR);
    if (!r) r = consumeToken(b, PG_VARCHAR);
    if (!r) r = consumeToken(b, PG_TEXT);
    if (!r) r = consumeToken(b, PG_BYTEA);
    if (!r) r = consumeToken(b, PG_TIMESTAMP);
    if (!r) r = consumeToken(b, PG_TIMESTAMPTZ);
    if (!r) r = consumeToken(b, PG_DATE);
    if (!r) r = consumeToken(b, PG_TIME);
    if (!r) r = consumeToken(b, PG_TIMETZ);
    // 'INTERVAL YEAR TO MONTH' keeps its fields inside the type name, before any size or array
    // bound.
    if (!r) r = type_name_30(b, l + 1);
    // 'BIT' and 'BIT VARYING' both match; the size, as in 'bit(8)', is read later by type_size.
    if (!r) r = type_name_31(b, l + 1);
    if (!r) r = consumeToken(b, PG_UUID);
    if (!r) r = consumeToken(b, PG_JSON);
    if (!r) r = consumeToken(b, PG_JSONB);
    if (!r) r = consumeToken(b, PG_XML);
    if (!r) r = consumeToken(b, PG_INET);
    if (!r) r = consumeToken(b, PG_CIDR);
    if (!r) r = consumeToken(b, PG_MACADDR);
    if (!r) r = consumeToken(b, PG_TSVECTOR);
    if (!r) r = consumeToken(b, PG_TSQUERY);
    if (!r) r = consumeToken(b, PG_RECORD);
    // The fallback reference is also what accepts names that are not keyword tokens, such as a
    // domain or enum type.
    if (!r) r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOUBLE PRECISION
  private static boolean type_name_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_13")) return false;
    if (!nextTokenIs(b, PG_DOUBLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_DOUBLE, PG_PRECISION);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER VARYING?
  private static boolean type_name_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_20")) return false;
    if (!nextTokenIs(b, PG_CHARACTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CHARACTER);
    r = r && type_name_20_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INTERVAL interval_fields?
  private static boolean type_name_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_30")) return false;
    if (!nextTokenIs(b, PG_INTERVAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INTERVAL);
    r = r && type_name_30_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BIT VARYING?
  private static boolean type_name_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_31")) return false;
    if (!nextTokenIs(b, PG_BIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_BIT);
    r = r && type_name_31_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean type_name_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_20_1")) return false;
    consumeToken(b, PG_VARYING);
    return true;
  }

  // interval_fields?
  private static boolean type_name_30_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_30_1")) return false;
    interval_fields(b, l + 1);
    return true;
  }

  // VARYING?
  private static boolean type_name_31_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_31_1")) return false;
    consumeToken(b, PG_VARYING);
    return true;
  }

  /* ********************************************************** */
  // '(' number (',' number)? ')'
  static boolean type_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_size")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    // Pinned at '(': 'numeric(10,2)' reads precision and scale, 'varchar(255)' one number; a '('
    // with no number still counts as a size and reports the gap.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, type_size_2(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' number)?
  private static boolean type_size_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_size_2")) return false;
    type_size_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean type_size_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_size_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    // The second number must follow the comma; a comma alone rolls back and ')' is then expected.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE PgGeneratedParser.column_list_as_ref_list index_parameters
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Table-level form with a required column list, as in 'UNIQUE (email) WITH (fillfactor = 80)'.
    r = unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_UNIQUE);
    p = r; // pin = 2
    r = r && report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && index_parameters(b, l + 1) && r;
    exit_section_(b, l, m, PG_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH '(' storage_parameter (',' storage_parameter)* ')'
  static boolean with_storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_storage_clause")) return false;
    if (!nextTokenIs(b, PG_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // WITH and '(' must both be present before the rule pins, so a WITH followed by anything else,
    // such as WITH CHECK OPTION, WITH NO DATA or WITH TIME ZONE, is left for the rules that read
    // those.
    r = consumeTokens(b, 2, PG_WITH, PG_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, storage_parameter(b, l + 1));
    r = p && report_error_(b, with_storage_clause_3(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' storage_parameter)*
  private static boolean with_storage_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_storage_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      // Parameters are comma separated; the loop ends at the first token that is not a comma.
      if (!with_storage_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "with_storage_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' storage_parameter
  private static boolean with_storage_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_storage_clause_3_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && storage_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (WITH | WITHOUT) TIME ZONE
  static boolean with_time_zone(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'WITH TIME ZONE' and 'WITHOUT TIME ZONE' both match; the section rolls back if TIME ZONE
    // does not follow, so a later WITH clause still sees its keyword.
    r = with_time_zone_0(b, l + 1);
    r = r && consumeToken(b, PG_TIME);
    r = r && consumeToken(b, PG_ZONE);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH | WITHOUT
  private static boolean with_time_zone_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WITH);
    if (!r) r = consumeToken(b, PG_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // Adapter passed to exit_section_ as the recovery rule for index_element, parameter_definition
  // and table_element; it calls PgGeneratedParser.comma_paren_semicolon_recover one level deeper.
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
}
