/*
 * Parses Derby DDL statements and some query tail clauses from the token stream of an IntelliJ
 * PsiBuilder, one static method per grammar rule, with its rule written in the comment above it.
 * Every method takes the builder b and a nesting depth l, passes l + 1 to the rules it calls, and
 * returns whether its rule matched. Each rule opens a marker with enter_section_ and closes it
 * with exit_section_, which either completes it as a typed tree node or rolls the consumed tokens
 * back so the caller can try the next alternative. ddl_statement is the top rule here: it branches
 * into create_statement and drop_statement, which lead on to table elements, constraints, routine
 * options, sequence options and type_name. Pinned rules keep their node once a leading keyword has
 * matched and report the missing parts as errors rather than failing. Methods with numeric
 * suffixes each parse one sub-part of the rule they are named after.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Derby DDL: CREATE TABLE, INDEX, VIEW, SCHEMA, SEQUENCE, PROCEDURE and FUNCTION (Java routines), DROP,
 * the column definitions, constraints and data types they use, and the ORDER BY, OFFSET and FETCH
 * FIRST clauses of queries.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class DerbyDdlParsing {

  /* ********************************************************** */
  // constraint_name? CHECK '(' value_expression ')'
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    // Every rule starts with this depth check: recursion_guard_ fails the rule once l exceeds the
    // library's nesting limit, so deeply nested input yields a parse error instead of a stack
    // overflow.
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    boolean r, p;
    // This is the depth-aware marker form, which the pinned rules use: exit_section_ needs the pin
    // flag p to choose between rolling back and keeping a partial node that carries errors.
    Marker m = enter_section_(b, l, _NONE_, null);
    // The optional constraint name always returns true, so at this point r is still true and the
    // real test is the CHECK keyword. Example: CONSTRAINT positive CHECK (x > 0).
    r = check_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, DERBY_CHECK);
    // After the pin, p is true and r sits at the end of each && chain, so every later step still
    // runs after an earlier one fails and each missing piece gets its own error.
    p = r; // pin = 2
    // report_error_ returns its argument unchanged but records an error when it is false, so a
    // missing '(' is flagged without stopping the parse of the condition.
    r = r && report_error_(b, consumeToken(b, DERBY_LEFT_PAREN));
    // Precedence level 0 is passed, so the condition can be any full expression, not only a single
    // operand.
    r = p && report_error_(b, parseSimpleExpression(b, l + 1, 0)) && r;
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    // If every part matched, the node becomes DERBY_CHECK_CONSTRAINT_DEFINITION. If p is true but
    // r is false, the node is still kept and holds the reported errors.
    exit_section_(b, l, m, DERBY_CHECK_CONSTRAINT_DEFINITION, r, p, null);
    // Returning r || p makes a pinned but broken CHECK count as a match, so column_constraint and
    // table_constraint stop trying their other alternatives.
    return r || p;
  }

  // constraint_name?
  private static boolean check_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_0")) return false;
    // The result is ignored because the name is optional. If CONSTRAINT is present,
    // constraint_name is pinned and reports success even when the identifier after it is missing.
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    // The plain marker only supports rollback: a single identifier needs no pin and no recovery.
    Marker m = enter_section_(b);
    // If no identifier is present, r is false and the marker is rolled back, so no empty alias
    // node is left in the tree.
    r = parseIdentifier(b, l + 1);
    exit_section_(b, m, DERBY_COLUMN_ALIAS_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // '(' column_alias_definition (',' column_alias_definition)* ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    // A quick check on the next token: anything other than '(' fails before any marker is created.
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    // The '(' is the pin. Once it is read, a missing alias or ')' is reported inside this list
    // node.
    p = r; // pin = 1
    r = r && report_error_(b, column_alias_definition(b, l + 1));
    // The comma-separated tail is zero or more repetitions and always succeeds, so report_error_
    // never fires for it. Errors come from its own parts or from the ')' check.
    r = p && report_error_(b, column_alias_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    // The list node uses the shared SQL_REFERENCE_LIST type from SqlCompositeElementTypes, not a
    // DERBY_ type. Example: (a, b, c) gives one list with three alias definitions.
    exit_section_(b, l, m, SQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // (',' column_alias_definition)*
  private static boolean column_alias_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2")) return false;
    // c holds the builder offset before each pass, so the guard below can tell whether that pass
    // consumed anything.
    int c = current_position_(b);
    while (true) {
      if (!column_alias_list_2_0(b, l + 1)) break;
      // empty_element_parsed_guard_ breaks the loop when a pass succeeded without moving forward;
      // without it, such a pass would repeat forever.
      if (!empty_element_parsed_guard_(b, "column_alias_list_2", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions are valid, so this returns true whenever the depth check passed.
    return true;
  }

  // ',' column_alias_definition
  private static boolean column_alias_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2_0")) return false;
    // Quick exit when the next token is not a comma, which is how the loop above normally ends.
    if (!nextTokenIs(b, DERBY_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_COMMA);
    // If a comma is not followed by an alias, the marker rolls back the comma as well, so the
    // enclosing list then reports the stray comma where it expects ')'.
    r = r && column_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // default_constraint_definition | column_generated_clause | not_null_constraint_definition | nullable_constraint_definition | column_primary_key_definition | column_unique_constraint_definition | check_constraint_definition | column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    // The alternatives are tried in the order below, and a failed one rolls back everything it
    // read. An alternative that read an optional CONSTRAINT name and then failed leaves that name
    // for the next one. Example: CONSTRAINT pk PRIMARY KEY fails the default, generated, NOT NULL
    // and NULL rules, then matches column_primary_key_definition.
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT comes first; it may be written with a leading WITH, as in WITH DEFAULT 0.
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    // NOT NULL is tried before the bare NULL rule. nullable_constraint_definition requires NULL as
    // its first token, so these two never compete for the same input.
    if (!r) r = not_null_constraint_definition(b, l + 1);
    if (!r) r = nullable_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    // A CHECK that has read its keyword returns true even with errors, which ends the search here
    // instead of falling through to the foreign key.
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    // No element type is given, so the wrapper adds no node and each constraint node sits directly
    // under the column definition.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier type_element? column_constraint*
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The column name is the pin. Once an identifier is read, a bad type or constraint is reported
    // inside this column node, and table_element does not try anything else.
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    // The type is optional and column_definition_1 always returns true, so a column written as a
    // bare name, such as id, is accepted.
    r = r && report_error_(b, column_definition_1(b, l + 1));
    // The constraint loop also always succeeds. A trailing token that starts no constraint is left
    // for the enclosing list to handle.
    r = p && column_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // type_element?
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    // The result is ignored: a failed type parse has already rolled itself back, and the column
    // simply has no type node.
    type_element(b, l + 1);
    return true;
  }

  // column_constraint*
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Reads constraints until one fails to match. Example: id INT NOT NULL PRIMARY KEY gives a
      // NOT NULL node and a primary key node.
      if (!column_constraint(b, l + 1)) break;
      // Stops the loop if a constraint matched without consuming input, so the loop cannot repeat
      // forever.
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
    // The optional name always succeeds. The match depends on REFERENCES, and because this rule
    // has no pin, a failed references clause also rolls back any CONSTRAINT name read before it.
    r = column_foreign_key_definition_0(b, l + 1);
    // references_clause is pinned on REFERENCES, so once that keyword is present this rule
    // succeeds and any errors are reported inside the clause.
    r = r && references_clause(b, l + 1);
    exit_section_(b, m, DERBY_COLUMN_FOREIGN_KEY_DEFINITION, r);
    return r;
  }

  // constraint_name?
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GENERATED (ALWAYS | BY DEFAULT) AS (IDENTITY identity_options? | '(' value_expression ')')
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause")) return false;
    // GENERATED is the pin. Example: GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)
    // reads ALWAYS, then AS, then IDENTITY with its options.
    if (!nextTokenIs(b, DERBY_GENERATED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_GENERATED);
    p = r; // pin = 1
    // The choice between ALWAYS and BY DEFAULT is reported as an error when neither appears, and
    // parsing goes on to AS.
    r = r && report_error_(b, column_generated_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, DERBY_AS)) && r;
    // The tail is either IDENTITY with optional options or an expression in parentheses. GENERATED
    // BY DEFAULT AS (a + b) takes the second branch.
    r = p && column_generated_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_COLUMN_GENERATED_CLAUSE, r, p, null);
    return r || p;
  }

  // ALWAYS | BY DEFAULT
  private static boolean column_generated_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALWAYS is tried first. If it is absent, the two-word BY DEFAULT form is tried.
    r = consumeToken(b, DERBY_ALWAYS);
    if (!r) r = column_generated_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTITY identity_options? | '(' value_expression ')'
  private static boolean column_generated_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // IDENTITY and '(' start the two branches, so at most one of them can get past its first-token
    // check.
    r = column_generated_clause_3_0(b, l + 1);
    if (!r) r = column_generated_clause_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY DEFAULT
  private static boolean column_generated_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1_1")) return false;
    if (!nextTokenIs(b, DERBY_BY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no partial match: BY without DEFAULT fails, and the marker rolls back the BY
    // that was consumed.
    r = consumeTokens(b, 0, DERBY_BY, DERBY_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTITY identity_options?
  private static boolean column_generated_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_3_0")) return false;
    if (!nextTokenIs(b, DERBY_IDENTITY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_IDENTITY);
    // The option list is optional and always succeeds, so a bare IDENTITY matches.
    r = r && column_generated_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' value_expression ')'
  private static boolean column_generated_clause_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_3_1")) return false;
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    // The expression is parsed at level 0, so any full expression is allowed. No pin is used, so a
    // missing ')' rolls back the whole branch.
    r = r && parseSimpleExpression(b, l + 1, 0);
    r = r && consumeToken(b, DERBY_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // identity_options?
  private static boolean column_generated_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_3_0_1")) return false;
    // The result is ignored. identity_options fails without consuming anything unless '(' follows
    // IDENTITY.
    identity_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The optional name always succeeds, so PRIMARY decides whether this alternative applies.
    r = column_primary_key_definition_0(b, l + 1);
    r = r && consumeToken(b, DERBY_PRIMARY);
    // PRIMARY is the pin. CONSTRAINT pk PRIMARY with no KEY keeps this node and reports the
    // missing KEY.
    p = r; // pin = 2
    // No column list is read here: the column-level form is just PRIMARY KEY. The table-level form
    // with a column list is primary_key_definition.
    r = r && consumeToken(b, DERBY_KEY);
    exit_section_(b, l, m, DERBY_COLUMN_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The optional name always succeeds, so the UNIQUE keyword alone decides whether this rule
    // matches.
    r = column_unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, DERBY_UNIQUE);
    // The pin is set on UNIQUE and nothing follows it, so r and p are always equal here. The
    // column-level form never reads a column list; unique_constraint_definition does that at table
    // level.
    p = r; // pin = 2
    exit_section_(b, l, m, DERBY_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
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
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    // Cheap exit unless the next token is CONSTRAINT, so the optional-name wrappers that call this
    // cost almost nothing when no name is given.
    if (!nextTokenIs(b, DERBY_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_CONSTRAINT);
    // The CONSTRAINT keyword is the pin. A missing identifier is reported, but the rule still
    // returns true, so the constraint that follows is still parsed.
    p = r; // pin = 1
    r = r && parseIdentifier(b, l + 1);
    // The element type is null, so the keyword and name become children of whichever constraint
    // node encloses them.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE FUNCTION function_ref parameter_list RETURNS (type_element | TABLE table_element_list) routine_element*
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    // Every CREATE form starts with CREATE. This check lets create_statement skip the rule without
    // building a marker when CREATE is not the next token.
    if (!nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Both keywords must match for r to be true. With only two tokens the pin index is never
    // reached inside consumeTokens, so CREATE VIEW fails here and is rolled back. Only the line
    // below turns FUNCTION into the pin.
    r = consumeTokens(b, 2, DERBY_CREATE, DERBY_FUNCTION);
    p = r; // pin = 2
    // The name is parsed as an SQL_FUNCTION_REFERENCE. A missing name is reported, and parsing
    // goes on to the parameter list.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, parameter_list(b, l + 1)) && r;
    // RETURNS is required. Its absence is reported, and the return type is still attempted.
    r = p && report_error_(b, consumeToken(b, DERBY_RETURNS)) && r;
    // Example: RETURNS INTEGER takes the type branch, and RETURNS TABLE (id INT, name VARCHAR(20))
    // takes the TABLE branch.
    r = p && report_error_(b, create_function_statement_5(b, l + 1)) && r;
    // Routine options such as LANGUAGE JAVA and EXTERNAL NAME follow, in any order.
    r = p && create_function_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_CREATE_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // type_element | TABLE table_element_list
  private static boolean create_function_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // type_element is tried first. TABLE is not among the first keywords of type_name, so RETURNS
    // TABLE always reaches the second branch.
    r = type_element(b, l + 1);
    if (!r) r = create_function_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // routine_element*
  private static boolean create_function_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_6")) return false;
    int c = current_position_(b);
    while (true) {
      // Reads routine elements until none matches. Each one is a fixed keyword phrase from
      // routine_element.
      if (!routine_element(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_function_statement_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // TABLE table_element_list
  private static boolean create_function_statement_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5_1")) return false;
    if (!nextTokenIs(b, DERBY_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_TABLE);
    // The column list of a table function reuses table_element_list, the same rule as the body of
    // CREATE TABLE, so table constraints are accepted here too.
    r = r && table_element_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE UNIQUE? INDEX index_ref ON DerbyGeneratedParser.table_index_column_list
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    // Cheap exit on anything but CREATE.
    if (!nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && consumeToken(b, DERBY_INDEX);
    // Pin 3: the node is kept only after CREATE, an optional UNIQUE and INDEX have all matched.
    // CREATE VIEW v ... fails at INDEX, rolls back, and leaves CREATE for create_view_statement.
    // Example: CREATE UNIQUE INDEX ix ON t (a).
    p = r; // pin = 3
    // The index name is parsed as an SQL_INDEX_REFERENCE. A missing name is reported, and parsing
    // goes on to ON.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    r = p && report_error_(b, consumeToken(b, DERBY_ON)) && r;
    // The indexed column list is read by DerbyGeneratedParser.table_index_column_list.
    r = p && DerbyGeneratedParser.table_index_column_list(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_CREATE_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // UNIQUE?
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    // The result is ignored because UNIQUE is optional. Without it, INDEX must come right after
    // CREATE.
    consumeToken(b, DERBY_UNIQUE);
    return true;
  }

  /* ********************************************************** */
  // CREATE PROCEDURE procedure_ref parameter_list routine_element*
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Same shape as create_function_statement without RETURNS. Example: CREATE PROCEDURE p (IN x
    // INT) LANGUAGE JAVA PARAMETER STYLE JAVA followed by EXTERNAL NAME and a string.
    r = consumeTokens(b, 2, DERBY_CREATE, DERBY_PROCEDURE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    // The parenthesised parameter list is required. A missing one is reported, and the routine
    // options are still read.
    r = p && report_error_(b, parameter_list(b, l + 1)) && r;
    // The options loop always succeeds, so a procedure with no options still matches.
    r = p && create_procedure_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_CREATE_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  // routine_element*
  private static boolean create_procedure_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!routine_element(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_procedure_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE SCHEMA (schema_ref (AUTHORIZATION identifier)? | AUTHORIZATION identifier)
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Both keywords are needed. SCHEMA is the pin, so CREATE SCHEMA with no name and no
    // AUTHORIZATION keeps the node and reports the error.
    r = consumeTokens(b, 2, DERBY_CREATE, DERBY_SCHEMA);
    p = r; // pin = 2
    // There is no report_error_ on this last step. When the name or owner choice fails,
    // exit_section_ reports it for the pinned node.
    r = r && create_schema_statement_2(b, l + 1);
    exit_section_(b, l, m, DERBY_CREATE_SCHEMA_STATEMENT, r, p, null);
    return r || p;
  }

  // schema_ref (AUTHORIZATION identifier)? | AUTHORIZATION identifier
  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A schema name with an optional owner is tried first. The bare AUTHORIZATION form runs only
    // when no schema reference parses. Example: CREATE SCHEMA s AUTHORIZATION u, or CREATE SCHEMA
    // AUTHORIZATION u.
    r = create_schema_statement_2_0(b, l + 1);
    if (!r) r = create_schema_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // schema_ref (AUTHORIZATION identifier)?
  private static boolean create_schema_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The schema name is parsed as an SQL_SCHEMA_REFERENCE. If it is absent, the branch fails and
    // nothing is consumed.
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && create_schema_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTHORIZATION identifier
  private static boolean create_schema_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2_1")) return false;
    // This branch requires AUTHORIZATION and then an identifier naming the owner, with no schema
    // name before it.
    if (!nextTokenIs(b, DERBY_AUTHORIZATION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_AUTHORIZATION);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AUTHORIZATION identifier)?
  private static boolean create_schema_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2_0_1")) return false;
    // The result is ignored. When AUTHORIZATION does not follow the name, the statement ends after
    // the schema name.
    create_schema_statement_2_0_1_0(b, l + 1);
    return true;
  }

  // AUTHORIZATION identifier
  private static boolean create_schema_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2_0_1_0")) return false;
    // AUTHORIZATION without an identifier after it fails and is rolled back. The leftover keyword
    // is then reported by whatever rule comes next.
    if (!nextTokenIs(b, DERBY_AUTHORIZATION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_AUTHORIZATION);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SEQUENCE sequence_ref sequence_option*
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // SEQUENCE is the pin. Example: CREATE SEQUENCE s AS BIGINT START WITH 1 INCREMENT BY 1 NO
    // CYCLE.
    r = consumeTokens(b, 2, DERBY_CREATE, DERBY_SEQUENCE);
    p = r; // pin = 2
    // The name is parsed as an SQL_SEQUENCE_REFERENCE and reported if missing.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    // Options may come in any order and any number of times. The loop does not check for repeats.
    r = p && create_sequence_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_CREATE_SEQUENCE_STATEMENT, r, p, null);
    return r || p;
  }

  // sequence_option*
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      // Stops at the first token that starts no sequence option, such as a statement separator.
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // create_table_statement | create_index_statement | create_view_statement | create_schema_statement | create_sequence_statement | create_procedure_statement | create_function_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    // No pin and the _COLLAPSE_ modifier. Each alternative checks CREATE cheaply and rolls back
    // when its next keyword differs. Those keywords (TABLE, INDEX or UNIQUE INDEX, VIEW, SCHEMA,
    // SEQUENCE, PROCEDURE, FUNCTION) are all different, so at most one alternative can reach its
    // pin.
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = create_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_procedure_statement(b, l + 1);
    if (!r) r = create_function_statement(b, l + 1);
    // pinned is passed as false. A child that pinned and returned true despite errors still makes
    // r true, so the statement node is kept.
    exit_section_(b, l, m, DERBY_CREATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // table_element_list | DerbyGeneratedParser.column_list_as_ref_list? AS DerbyDmlParsing.query_expression WITH NO DATA
  static boolean create_table_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_body")) return false;
    boolean r;
    // The frame name "<table definition>" is what the error shows when neither body form follows
    // CREATE TABLE name.
    Marker m = enter_section_(b, l, _NONE_, "<table definition>");
    // The element list is tried first. When the next token is not '(', it fails at once and the
    // query form is tried. Example: CREATE TABLE t2 AS SELECT * FROM t1 WITH NO DATA.
    r = table_element_list(b, l + 1);
    if (!r) r = create_table_body_1(b, l + 1);
    // The body adds no node of its own. Its element list or query appears directly under the
    // CREATE TABLE node.
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // DerbyGeneratedParser.column_list_as_ref_list? AS DerbyDmlParsing.query_expression WITH NO DATA
  private static boolean create_table_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional column list is read by DerbyGeneratedParser.column_list_as_ref_list and always
    // succeeds.
    r = create_table_body_1_0(b, l + 1);
    r = r && consumeToken(b, DERBY_AS);
    // The query itself is parsed by DerbyDmlParsing.query_expression.
    r = r && DerbyDmlParsing.query_expression(b, l + 1);
    // WITH NO DATA is required word by word. Without a pin, any missing word rolls back the whole
    // query form, and the failure surfaces in create_table_statement.
    r = r && consumeToken(b, DERBY_WITH);
    r = r && consumeToken(b, DERBY_NO);
    r = r && consumeToken(b, DERBY_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // DerbyGeneratedParser.column_list_as_ref_list?
  private static boolean create_table_body_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_body_1_0")) return false;
    DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE TABLE table_ref create_table_body
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Both keywords must match. TABLE is the pin, so once CREATE TABLE is read, the rest is
    // reported inside this node.
    r = consumeTokens(b, 2, DERBY_CREATE, DERBY_TABLE);
    p = r; // pin = 2
    // The table name is parsed as an SQL_TABLE_REFERENCE. A missing name is reported, and the body
    // is still attempted.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The body is the last step and is not wrapped in report_error_. Its failure is reported by
    // exit_section_ with the "<table definition>" frame name.
    r = p && create_table_body(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_CREATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE VIEW table_ref DerbyGeneratedParser.column_list_as_ref_list? AS DerbyDmlParsing.query_expression
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // VIEW is the pin. Example: CREATE VIEW v AS SELECT x FROM t.
    r = consumeTokens(b, 2, DERBY_CREATE, DERBY_VIEW);
    p = r; // pin = 2
    // A view name uses the same SQL_TABLE_REFERENCE type as table names.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, create_view_statement_3(b, l + 1)) && r;
    // AS is required before the query. Its absence is reported, and the query is still parsed.
    r = p && report_error_(b, consumeToken(b, DERBY_AS)) && r;
    r = p && DerbyDmlParsing.query_expression(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_CREATE_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // DerbyGeneratedParser.column_list_as_ref_list?
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
    // The result is ignored because the column list is optional.
    DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_statement | drop_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // The frame name "<ddl statement>" appears in errors when neither form matches. _COLLAPSE_ is
    // applied as in create_statement.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<ddl statement>");
    // CREATE forms are tried first. DROP forms start with a different keyword, so these two never
    // compete.
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    exit_section_(b, l, m, DERBY_DDL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WITH? DEFAULT value_expression
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // WITH is optional and always succeeds. If WITH is not followed by DEFAULT, the rule fails and
    // the marker rolls back the WITH.
    r = default_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, DERBY_DEFAULT);
    // DEFAULT is the pin. DEFAULT with no value keeps this node and reports the missing
    // expression. Example: WITH DEFAULT 0.
    p = r; // pin = 2
    // The default value is a full expression parsed at level 0.
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, DERBY_DEFAULT_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // WITH?
  private static boolean default_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition_0")) return false;
    consumeToken(b, DERBY_WITH);
    return true;
  }

  /* ********************************************************** */
  // DROP FUNCTION function_ref
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    // Cheap exit unless the next token is DROP, the same check every DROP form makes.
    if (!nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, DERBY_DROP, DERBY_FUNCTION);
    // Pin at the second keyword, so DROP FUNCTION with no name keeps the node, and exit_section_
    // reports the missing reference.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, DERBY_DROP_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP INDEX index_ref
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Both words must match. DROP TABLE t fails here at INDEX and is rolled back for the next
    // alternative.
    r = consumeTokens(b, 2, DERBY_DROP, DERBY_INDEX);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, DERBY_DROP_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP PROCEDURE procedure_ref
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, DERBY_DROP, DERBY_PROCEDURE);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(b, l, m, DERBY_DROP_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP SCHEMA schema_ref RESTRICT
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Example: DROP SCHEMA s RESTRICT.
    r = consumeTokens(b, 2, DERBY_DROP, DERBY_SCHEMA);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    // RESTRICT is mandatory here. A missing RESTRICT is reported once the schema name has been
    // attempted.
    r = p && consumeToken(b, DERBY_RESTRICT) && r;
    exit_section_(b, l, m, DERBY_DROP_SCHEMA_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP SEQUENCE sequence_ref RESTRICT
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, DERBY_DROP, DERBY_SEQUENCE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    // As with schemas, a sequence drop must end with RESTRICT.
    r = p && consumeToken(b, DERBY_RESTRICT) && r;
    exit_section_(b, l, m, DERBY_DROP_SEQUENCE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_table_statement | drop_index_statement | drop_view_statement | drop_schema_statement | drop_sequence_statement | drop_procedure_statement | drop_function_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    // The second keywords (TABLE, INDEX, VIEW, SCHEMA, SEQUENCE, PROCEDURE, FUNCTION) all differ,
    // so at most one alternative passes its pin. The others roll back their DROP.
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = drop_table_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    exit_section_(b, l, m, DERBY_DROP_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP TABLE table_ref
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Example: DROP TABLE t. No RESTRICT or CASCADE option is read for tables.
    r = consumeTokens(b, 2, DERBY_DROP, DERBY_TABLE);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, DERBY_DROP_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP VIEW table_ref
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // A view name is parsed as an SQL_TABLE_REFERENCE, like in CREATE VIEW.
    r = consumeTokens(b, 2, DERBY_DROP, DERBY_VIEW);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, DERBY_DROP_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FETCH (FIRST | NEXT) value_expression? (ROW | ROWS) ONLY
  public static boolean fetch_first_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause")) return false;
    // FETCH is the pin. Example: FETCH FIRST 5 ROWS ONLY or FETCH NEXT ROW ONLY.
    if (!nextTokenIs(b, DERBY_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_FETCH);
    p = r; // pin = 1
    r = r && report_error_(b, fetch_first_clause_1(b, l + 1));
    // The row count is optional and always succeeds, so report_error_ never fires for it.
    r = p && report_error_(b, fetch_first_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, fetch_first_clause_3(b, l + 1)) && r;
    r = p && consumeToken(b, DERBY_ONLY) && r;
    // The node type is DERBY_LIMIT_CLAUSE, the same type offset_clause produces.
    exit_section_(b, l, m, DERBY_LIMIT_CLAUSE, r, p, null);
    return r || p;
  }

  // FIRST | NEXT
  private static boolean fetch_first_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FIRST and NEXT are interchangeable here. A missing one is reported by the caller's
    // report_error_.
    r = consumeToken(b, DERBY_FIRST);
    if (!r) r = consumeToken(b, DERBY_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression?
  private static boolean fetch_first_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_2")) return false;
    // The result is ignored: without a count, parsing goes straight on to ROW or ROWS.
    parseSimpleExpression(b, l + 1, 0);
    return true;
  }

  // ROW | ROWS
  private static boolean fetch_first_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The singular and plural forms are both accepted, regardless of the count.
    r = consumeToken(b, DERBY_ROW);
    if (!r) r = consumeToken(b, DERBY_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR BIT DATA
  static boolean for_bit_data(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_bit_data")) return false;
    // All three words must be present. A lone FOR fails and rolls back. Example: VARCHAR(10) FOR
    // BIT DATA.
    if (!nextTokenIs(b, DERBY_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_FOR, DERBY_BIT, DERBY_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? FOREIGN KEY DerbyGeneratedParser.column_list_as_ref_list references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The optional name always succeeds. FOREIGN is the pin, set right after it.
    r = foreign_key_definition_0(b, l + 1);
    r = r && consumeToken(b, DERBY_FOREIGN);
    p = r; // pin = 2
    // KEY, the local column list and the references clause each report their own error once
    // FOREIGN is read. Example: CONSTRAINT fk FOREIGN KEY (a) REFERENCES t (id) ON DELETE CASCADE.
    r = r && report_error_(b, consumeToken(b, DERBY_KEY));
    // The local columns are read by DerbyGeneratedParser.column_list_as_ref_list, and here they
    // are required.
    r = p && report_error_(b, DerbyGeneratedParser.column_list_as_ref_list(b, l + 1)) && r;
    r = p && references_clause(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // START WITH number | INCREMENT BY number | NO? CYCLE
  static boolean identity_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Three forms: START WITH n, INCREMENT BY n, and CYCLE with an optional NO before it. Their
    // first tokens are START, INCREMENT and NO or CYCLE, so only one of them can match.
    r = identity_option_0(b, l + 1);
    if (!r) r = identity_option_1(b, l + 1);
    if (!r) r = identity_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // START WITH number
  private static boolean identity_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_0")) return false;
    if (!nextTokenIs(b, DERBY_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both words are needed with no pin. START without WITH fails and is rolled back.
    r = consumeTokens(b, 0, DERBY_START, DERBY_WITH);
    // The value must be a number. START WITH followed by anything else rolls back the whole
    // option.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT BY number
  private static boolean identity_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_1")) return false;
    if (!nextTokenIs(b, DERBY_INCREMENT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example: INCREMENT BY 5. No pin, so a missing BY or number fails the option as a whole.
    r = consumeTokens(b, 0, DERBY_INCREMENT, DERBY_BY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO? CYCLE
  private static boolean identity_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NO is optional, so both CYCLE and NO CYCLE match. NO followed by something else fails and is
    // rolled back.
    r = identity_option_2_0(b, l + 1);
    r = r && consumeToken(b, DERBY_CYCLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean identity_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option_2_0")) return false;
    consumeToken(b, DERBY_NO);
    return true;
  }

  /* ********************************************************** */
  // '(' identity_option (',' identity_option)* ')'
  static boolean identity_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_options")) return false;
    // Only a '(' right after IDENTITY starts this list.
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    // The '(' is the pin. Example: (START WITH 100, INCREMENT BY 10) reads two options separated
    // by a comma.
    p = r; // pin = 1
    r = r && report_error_(b, identity_option(b, l + 1));
    r = p && report_error_(b, identity_options_2(b, l + 1)) && r;
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    // No element type: the options are stored directly under the generated-column node.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' identity_option)*
  private static boolean identity_options_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_options_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!identity_options_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "identity_options_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' identity_option
  private static boolean identity_options_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_options_2_0")) return false;
    // Quick exit on anything but a comma, which ends the option loop.
    if (!nextTokenIs(b, DERBY_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_COMMA);
    r = r && identity_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' number identifier? ')'
  static boolean large_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "large_length")) return false;
    // Used only after LOB type names. It fails at once unless '(' follows.
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    p = r; // pin = 1
    // The number is required inside the parentheses. A missing number is reported, and parsing
    // goes on.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, large_length_2(b, l + 1)) && r;
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // identifier?
  private static boolean large_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "large_length_2")) return false;
    // The result is ignored. A word after the number is accepted as an identifier, and the ')'
    // check follows either way.
    parseIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' number ')'
  static boolean length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length")) return false;
    // Returning false on a missing '(' is what makes the length mandatory for VARCHAR and CHAR
    // VARYING, while FLOAT and CHAR wrap this call in optional helpers.
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    // The '(' is the pin. Example: (20) gives a length of 20, and a missing ')' is reported
    // inside.
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name? NOT NULL
  public static boolean not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_null_constraint_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // There is no pin in this rule. NOT not followed by NULL fails and rolls back, together with
    // any constraint name read before it.
    r = not_null_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, DERBY_NOT);
    r = r && consumeToken(b, DERBY_NULL);
    // The node type is DERBY_NOT_NULL_CONSTRAINT_DEFINITION, which column_constraint places
    // directly under the column.
    exit_section_(b, m, DERBY_NOT_NULL_CONSTRAINT_DEFINITION, r);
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
    // A bare NULL only, with no constraint name. The node marks the column as explicitly nullable.
    if (!nextTokenIs(b, DERBY_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_NULL);
    exit_section_(b, m, DERBY_NULLABLE_CONSTRAINT_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // OFFSET value_expression (ROW | ROWS)
  public static boolean offset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause")) return false;
    // OFFSET is the pin. Example: OFFSET 10 ROWS.
    if (!nextTokenIs(b, DERBY_OFFSET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_OFFSET);
    p = r; // pin = 1
    r = r && report_error_(b, parseSimpleExpression(b, l + 1, 0));
    // ROW or ROWS is required and is the last step. When it is missing, exit_section_ reports it
    // for the pinned node.
    r = p && offset_clause_2(b, l + 1) && r;
    // This node shares the type DERBY_LIMIT_CLAUSE with fetch_first_clause.
    exit_section_(b, l, m, DERBY_LIMIT_CLAUSE, r, p, null);
    return r || p;
  }

  // ROW | ROWS
  private static boolean offset_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_ROW);
    if (!r) r = consumeToken(b, DERBY_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORDER BY sort_item (',' sort_item)*
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    // Cheap exit unless ORDER is the next token.
    if (!nextTokenIs(b, DERBY_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // With pin 1, consumeTokens counts the pair as matched once ORDER is read, and it reports a
    // missing BY itself.
    r = consumeTokens(b, 1, DERBY_ORDER, DERBY_BY);
    p = r; // pin = 1
    // The first sort item is required. If it is missing, that is reported but the clause is kept.
    r = p && report_error_(b, sort_item(b, l + 1)) && r;
    // Further items need a comma before each one. Example: ORDER BY a DESC, b ASC NULLS FIRST
    // gives two items.
    r = p && order_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_ORDER_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' sort_item)*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' sort_item
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    // Quick exit when the next token is not a comma, which ends the list of sort items.
    if (!nextTokenIs(b, DERBY_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_COMMA);
    r = r && sort_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (IN | OUT | INOUT)? (identifier &type_element)? type_element
  public static boolean parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The direction word is optional, so IN x INT, OUT y VARCHAR(10) and plain x INT all pass this
    // step.
    r = parameter_definition_0(b, l + 1);
    // A name is taken only when a data type follows it. For input such as INTEGER alone, the
    // look-ahead fails and the name attempt rolls back, leaving INTEGER to be read as the type.
    r = r && parameter_definition_1(b, l + 1);
    // The type is required. A parameter with a name but no type makes the whole rule fail.
    r = r && type_element(b, l + 1);
    // No pin, but with recovery. On failure, the shared recovery parser lets the parser skip
    // ahead, so one bad parameter does not spoil the rest of the list.
    exit_section_(b, l, m, DERBY_PARAMETER_DEFINITION, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // (IN | OUT | INOUT)?
  private static boolean parameter_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_0")) return false;
    // The result is ignored. The optional direction never consumes input when IN, OUT or INOUT is
    // absent.
    parameter_definition_0_0(b, l + 1);
    return true;
  }

  // (identifier &type_element)?
  private static boolean parameter_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1")) return false;
    parameter_definition_1_0(b, l + 1);
    return true;
  }

  // IN | OUT | INOUT
  private static boolean parameter_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // IN, OUT and INOUT are tried in turn. Each is a distinct single token.
    r = consumeToken(b, DERBY_IN);
    if (!r) r = consumeToken(b, DERBY_OUT);
    if (!r) r = consumeToken(b, DERBY_INOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier &type_element
  private static boolean parameter_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The candidate name. What counts as an identifier is up to parseIdentifier.
    r = parseIdentifier(b, l + 1);
    r = r && parameter_definition_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &type_element
  private static boolean parameter_definition_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1_0_1")) return false;
    boolean r;
    // _AND_ makes this a positive look-ahead: type_element is tried only as a test and its marker
    // is rolled back, so the type is read again for real by parameter_definition.
    Marker m = enter_section_(b, l, _AND_, null);
    r = type_element(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' (parameter_definition (',' parameter_definition)*)? ')'
  public static boolean parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list")) return false;
    // Cheap exit unless '(' is next. The list, including its parentheses, is required by both
    // CREATE FUNCTION and CREATE PROCEDURE.
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    // The '(' is the pin. A missing ')' is reported inside the list node.
    p = r; // pin = 1
    // The parameters are optional, so an empty list such as () is accepted and report_error_ never
    // fires for this step.
    r = r && report_error_(b, parameter_list_1(b, l + 1));
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, DERBY_PARAMETER_LIST, r, p, null);
    return r || p;
  }

  // (parameter_definition (',' parameter_definition)*)?
  private static boolean parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list_1")) return false;
    // The result is ignored. Zero parameters is valid.
    parameter_list_1_0(b, l + 1);
    return true;
  }

  // parameter_definition (',' parameter_definition)*
  private static boolean parameter_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first parameter opens the comma-separated run. If it fails, the whole optional part
    // rolls back.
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
      // Reads each further comma and parameter pair until no comma follows.
      if (!parameter_list_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "parameter_list_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' parameter_definition
  private static boolean parameter_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list_1_0_1_0")) return false;
    // Quick exit on anything but a comma.
    if (!nextTokenIs(b, DERBY_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_COMMA);
    // A comma without a following parameter fails and rolls back the comma, leaving it for the ')'
    // check to report.
    r = r && parameter_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' number (',' number)? ')'
  static boolean precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "precision")) return false;
    // Only a '(' starts a precision. DECIMAL without parentheses simply has none.
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    // Example: DECIMAL(10, 2) reads '(', 10, the optional ", 2" part, then ')'. DECIMAL(10) skips
    // the comma part.
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The scale part is optional and always succeeds.
    r = p && report_error_(b, precision_2(b, l + 1)) && r;
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' number)?
  private static boolean precision_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "precision_2")) return false;
    // The result is ignored. Without a comma, parsing goes straight to ')'.
    precision_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean precision_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "precision_2_0")) return false;
    // Quick exit when no comma follows the first number.
    if (!nextTokenIs(b, DERBY_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_COMMA);
    // No pin: a comma without a number rolls back, and the leftover comma is reported at the ')'
    // check.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY DerbyGeneratedParser.column_list_as_ref_list
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The optional name always succeeds. PRIMARY is the pin, set on the line below.
    r = primary_key_definition_0(b, l + 1);
    r = r && consumeToken(b, DERBY_PRIMARY);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, DERBY_KEY));
    // The table-level form requires the column list. Example: CONSTRAINT pk PRIMARY KEY (a, b).
    r = p && DerbyGeneratedParser.column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES table_ref DerbyGeneratedParser.column_list_as_ref_list? referential_action*
  static boolean references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause")) return false;
    // Cheap exit unless REFERENCES is next. The caller column_foreign_key_definition relies on
    // this to fail without consuming anything.
    if (!nextTokenIs(b, DERBY_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_REFERENCES);
    // REFERENCES is the pin. Once it is read, a missing table name is reported inside the clause.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The target columns are optional. Example: REFERENCES t (id), or REFERENCES t with no list.
    r = p && report_error_(b, references_clause_2(b, l + 1)) && r;
    // The referential actions are the last step and always succeed.
    r = p && references_clause_3(b, l + 1) && r;
    // No element type: the referenced table and actions become children of the enclosing foreign
    // key node.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // DerbyGeneratedParser.column_list_as_ref_list?
  private static boolean references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2")) return false;
    DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // referential_action*
  private static boolean references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      // Several actions may follow, such as ON DELETE CASCADE ON UPDATE RESTRICT. The loop does
      // not prevent the same action twice.
      if (!referential_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "references_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ON (DELETE (CASCADE | RESTRICT | NO ACTION | SET NULL) | UPDATE (RESTRICT | NO ACTION))
  static boolean referential_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action")) return false;
    // Cheap exit unless ON is next.
    if (!nextTokenIs(b, DERBY_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_ON);
    // ON is the pin. ON followed by neither DELETE nor UPDATE keeps the ON and reports an error
    // instead of giving the token back.
    p = r; // pin = 1
    r = r && referential_action_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // DELETE (CASCADE | RESTRICT | NO ACTION | SET NULL) | UPDATE (RESTRICT | NO ACTION)
  private static boolean referential_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DELETE and UPDATE begin the two branches, so at most one of them can match.
    r = referential_action_1_0(b, l + 1);
    if (!r) r = referential_action_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELETE (CASCADE | RESTRICT | NO ACTION | SET NULL)
  private static boolean referential_action_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_1_0")) return false;
    if (!nextTokenIs(b, DERBY_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_DELETE);
    r = r && referential_action_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE (RESTRICT | NO ACTION)
  private static boolean referential_action_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_1_1")) return false;
    if (!nextTokenIs(b, DERBY_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_UPDATE);
    r = r && referential_action_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | RESTRICT | NO ACTION | SET NULL
  private static boolean referential_action_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DELETE accepts four actions. UPDATE, below, accepts only RESTRICT and NO ACTION, so ON
    // UPDATE CASCADE fails.
    r = consumeToken(b, DERBY_CASCADE);
    if (!r) r = consumeToken(b, DERBY_RESTRICT);
    if (!r) r = referential_action_1_0_1_2(b, l + 1);
    // SET NULL is tried last. A SET not followed by NULL rolls back, and the DELETE branch fails.
    if (!r) r = referential_action_1_0_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT | NO ACTION
  private static boolean referential_action_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_RESTRICT);
    if (!r) r = referential_action_1_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO ACTION
  private static boolean referential_action_1_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_1_0_1_2")) return false;
    if (!nextTokenIs(b, DERBY_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means NO without ACTION fails as a whole, and the marker rolls back the consumed NO.
    r = consumeTokens(b, 0, DERBY_NO, DERBY_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET NULL
  private static boolean referential_action_1_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_1_0_1_3")) return false;
    if (!nextTokenIs(b, DERBY_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_SET, DERBY_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO ACTION
  private static boolean referential_action_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_1_1_1_1")) return false;
    if (!nextTokenIs(b, DERBY_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_NO, DERBY_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LANGUAGE JAVA | PARAMETER STYLE (JAVA | identifier) | EXTERNAL NAME string | DYNAMIC? RESULT SETS number | NOT? DETERMINISTIC | NO SQL | CONTAINS SQL | READS SQL DATA | MODIFIES SQL DATA | RETURNS NULL ON NULL INPUT | CALLED ON NULL INPUT | EXTERNAL SECURITY (DEFINER | INVOKER)
  static boolean routine_element(PsiBuilder b, int l) {
    // The alternatives are tried in the order below. Most start with their own keyword. EXTERNAL
    // starts both the NAME and the SECURITY forms, and NOT and NO start different alternatives.
    if (!recursion_guard_(b, l, "routine_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = routine_element_0(b, l + 1);
    if (!r) r = routine_element_1(b, l + 1);
    // EXTERNAL NAME is tried before EXTERNAL SECURITY. For EXTERNAL SECURITY DEFINER,
    // routine_element_2 consumes EXTERNAL, fails on NAME and rolls back, and routine_element_11
    // then matches.
    if (!r) r = routine_element_2(b, l + 1);
    if (!r) r = routine_element_3(b, l + 1);
    // NOT is optional here, so both DETERMINISTIC and NOT DETERMINISTIC match.
    if (!r) r = routine_element_4(b, l + 1);
    if (!r) r = routine_element_5(b, l + 1);
    if (!r) r = routine_element_6(b, l + 1);
    if (!r) r = routine_element_7(b, l + 1);
    if (!r) r = routine_element_8(b, l + 1);
    if (!r) r = routine_element_9(b, l + 1);
    if (!r) r = routine_element_10(b, l + 1);
    // When nothing matches, r is false and the marker rolls back, which ends the routine option
    // loops.
    if (!r) r = routine_element_11(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LANGUAGE JAVA
  private static boolean routine_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_0")) return false;
    if (!nextTokenIs(b, DERBY_LANGUAGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LANGUAGE accepts only JAVA. LANGUAGE followed by another word fails and rolls back.
    r = consumeTokens(b, 0, DERBY_LANGUAGE, DERBY_JAVA);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARAMETER STYLE (JAVA | identifier)
  private static boolean routine_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_1")) return false;
    if (!nextTokenIs(b, DERBY_PARAMETER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example: PARAMETER STYLE JAVA. Any other style word is accepted as an identifier by
    // routine_element_1_2.
    r = consumeTokens(b, 0, DERBY_PARAMETER, DERBY_STYLE);
    r = r && routine_element_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL NAME string
  private static boolean routine_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_2")) return false;
    if (!nextTokenIs(b, DERBY_EXTERNAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_EXTERNAL, DERBY_NAME);
    // The external name must be a string literal.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DYNAMIC? RESULT SETS number
  private static boolean routine_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DYNAMIC is optional, so both DYNAMIC RESULT SETS 1 and RESULT SETS 0 match. RESULT and SETS
    // must both follow.
    r = routine_element_3_0(b, l + 1);
    r = r && consumeToken(b, DERBY_RESULT);
    r = r && consumeToken(b, DERBY_SETS);
    // The count must be a number. A missing number rolls back the whole option.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? DETERMINISTIC
  private static boolean routine_element_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = routine_element_4_0(b, l + 1);
    r = r && consumeToken(b, DERBY_DETERMINISTIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO SQL
  private static boolean routine_element_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_5")) return false;
    if (!nextTokenIs(b, DERBY_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both words are needed. NO followed by anything other than SQL fails here and is rolled back.
    r = consumeTokens(b, 0, DERBY_NO, DERBY_SQL);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONTAINS SQL
  private static boolean routine_element_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_6")) return false;
    if (!nextTokenIs(b, DERBY_CONTAINS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_CONTAINS, DERBY_SQL);
    exit_section_(b, m, null, r);
    return r;
  }

  // READS SQL DATA
  private static boolean routine_element_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_7")) return false;
    if (!nextTokenIs(b, DERBY_READS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // READS SQL DATA and MODIFIES SQL DATA differ only in the first word. Each needs all three
    // tokens.
    r = consumeTokens(b, 0, DERBY_READS, DERBY_SQL, DERBY_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // MODIFIES SQL DATA
  private static boolean routine_element_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_8")) return false;
    if (!nextTokenIs(b, DERBY_MODIFIES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_MODIFIES, DERBY_SQL, DERBY_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // RETURNS NULL ON NULL INPUT
  private static boolean routine_element_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_9")) return false;
    if (!nextTokenIs(b, DERBY_RETURNS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The five tokens must all match with no pin. Example: RETURNS NULL ON NULL INPUT. In CREATE
    // FUNCTION, the earlier RETURNS of the return type has already been consumed before this loop
    // runs.
    r = consumeTokens(b, 0, DERBY_RETURNS, DERBY_NULL, DERBY_ON, DERBY_NULL, DERBY_INPUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // CALLED ON NULL INPUT
  private static boolean routine_element_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_10")) return false;
    if (!nextTokenIs(b, DERBY_CALLED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All four words must be present. A partial phrase rolls back.
    r = consumeTokens(b, 0, DERBY_CALLED, DERBY_ON, DERBY_NULL, DERBY_INPUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL SECURITY (DEFINER | INVOKER)
  private static boolean routine_element_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_11")) return false;
    if (!nextTokenIs(b, DERBY_EXTERNAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The security kind is required after EXTERNAL SECURITY. It must be DEFINER or INVOKER.
    r = consumeTokens(b, 0, DERBY_EXTERNAL, DERBY_SECURITY);
    r = r && routine_element_11_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // JAVA | identifier
  private static boolean routine_element_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The JAVA keyword is tried before the identifier, so PARAMETER STYLE JAVA is kept as the
    // keyword token.
    r = consumeToken(b, DERBY_JAVA);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DYNAMIC?
  private static boolean routine_element_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_3_0")) return false;
    // The result is ignored. Without DYNAMIC, RESULT must come first.
    consumeToken(b, DERBY_DYNAMIC);
    return true;
  }

  // NOT?
  private static boolean routine_element_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_4_0")) return false;
    // The result is ignored. Without NOT, DETERMINISTIC must come first.
    consumeToken(b, DERBY_NOT);
    return true;
  }

  // DEFINER | INVOKER
  private static boolean routine_element_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_element_11_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only these two words are accepted. A missing or different word fails the EXTERNAL SECURITY
    // option.
    r = consumeToken(b, DERBY_DEFINER);
    if (!r) r = consumeToken(b, DERBY_INVOKER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS type_element | START WITH number | INCREMENT BY number | (MAXVALUE | MINVALUE) number | NO (MAXVALUE | MINVALUE | CYCLE) | CYCLE
  static boolean sequence_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS, START, INCREMENT, MAXVALUE or MINVALUE, and NO start the first five forms. The bare
    // CYCLE comes last, and NO CYCLE is handled by sequence_option_4.
    r = sequence_option_0(b, l + 1);
    if (!r) r = sequence_option_1(b, l + 1);
    if (!r) r = sequence_option_2(b, l + 1);
    if (!r) r = sequence_option_3(b, l + 1);
    if (!r) r = sequence_option_4(b, l + 1);
    // The plain CYCLE token is matched directly, without a helper.
    if (!r) r = consumeToken(b, DERBY_CYCLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS type_element
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0")) return false;
    if (!nextTokenIs(b, DERBY_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_AS);
    // Example: AS BIGINT. The type is required after AS.
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // START WITH number
  private static boolean sequence_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_1")) return false;
    if (!nextTokenIs(b, DERBY_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // START WITH both words, then a number. No pin, so the whole option fails if any part is
    // missing.
    r = consumeTokens(b, 0, DERBY_START, DERBY_WITH);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT BY number
  private static boolean sequence_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_2")) return false;
    if (!nextTokenIs(b, DERBY_INCREMENT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_INCREMENT, DERBY_BY);
    // Example: INCREMENT BY 1.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MAXVALUE | MINVALUE) number
  private static boolean sequence_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example: MAXVALUE 1000 or MINVALUE 1. The keyword must be followed by a number.
    r = sequence_option_3_0(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO (MAXVALUE | MINVALUE | CYCLE)
  private static boolean sequence_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_4")) return false;
    if (!nextTokenIs(b, DERBY_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_NO);
    // NO combines with MAXVALUE, MINVALUE or CYCLE and takes no number. Example: NO MAXVALUE.
    r = r && sequence_option_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE | MINVALUE
  private static boolean sequence_option_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_MAXVALUE);
    if (!r) r = consumeToken(b, DERBY_MINVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE | MINVALUE | CYCLE
  private static boolean sequence_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_MAXVALUE);
    if (!r) r = consumeToken(b, DERBY_MINVALUE);
    if (!r) r = consumeToken(b, DERBY_CYCLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression (ASC | DESC)? (NULLS (FIRST | LAST))?
  static boolean sort_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sort_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The expression is required. Example: price DESC NULLS LAST. Direction and null ordering are
    // optional and must come in that order.
    r = parseSimpleExpression(b, l + 1, 0);
    r = r && sort_item_1(b, l + 1);
    r = r && sort_item_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean sort_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sort_item_1")) return false;
    // The result is ignored. Without ASC or DESC, parsing goes on to NULLS.
    sort_item_1_0(b, l + 1);
    return true;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean sort_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sort_item_2")) return false;
    // The result is ignored. No null ordering leaves the item as just the expression and optional
    // direction.
    sort_item_2_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean sort_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sort_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_ASC);
    if (!r) r = consumeToken(b, DERBY_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULLS (FIRST | LAST)
  private static boolean sort_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sort_item_2_0")) return false;
    // Cheap exit unless NULLS is next.
    if (!nextTokenIs(b, DERBY_NULLS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_NULLS);
    // FIRST or LAST is required after NULLS. Otherwise NULLS is rolled back with this option.
    r = r && sort_item_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean sort_item_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sort_item_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_FIRST);
    if (!r) r = consumeToken(b, DERBY_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // primary_key_definition | unique_constraint_definition | foreign_key_definition | check_constraint_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative may start with CONSTRAINT name, and a failed one rolls back. CONSTRAINT fk
    // FOREIGN KEY ... passes through the primary key and unique rules before it matches.
    r = primary_key_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    // CHECK uses the same rule as the column-level CHECK.
    if (!r) r = check_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Constraints are tried first, so input starting with PRIMARY, UNIQUE, FOREIGN, CHECK or
    // CONSTRAINT is read as a table constraint. Anything else is tried as a column definition.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // No pin. On failure, the shared recovery parser is applied, so one broken element does not
    // spoil the following ones.
    exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' table_element (',' table_element)* ')'
  static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    // Only a '(' starts an element list. The table body relies on this to fall through to its
    // query form.
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    // The '(' is the pin. Example: (id INT PRIMARY KEY, name VARCHAR(20)) reads two elements.
    p = r; // pin = 1
    // The first element is required. An empty () is reported as an error, unlike the parameter
    // list.
    r = r && report_error_(b, table_element(b, l + 1));
    r = p && report_error_(b, table_element_list_2(b, l + 1)) && r;
    // A missing ')' is reported once the elements have been read.
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' table_element)*
  private static boolean table_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!table_element_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_element_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' table_element
  private static boolean table_element_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_2_0")) return false;
    // Quick exit on anything but a comma, which ends the element loop.
    if (!nextTokenIs(b, DERBY_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_COMMA);
    // A comma with no element after it fails and rolls back the comma, which the ')' check then
    // reports.
    r = r && table_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_name
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // The frame name "<data type>" is what errors show when no type matches.
    Marker m = enter_section_(b, l, _NONE_, "<data type>");
    r = type_name(b, l + 1);
    // The node type is DERBY_TYPE_ELEMENT. It wraps the keyword tokens of type_name, which adds no
    // node of its own.
    exit_section_(b, l, m, DERBY_TYPE_ELEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SMALLINT | INTEGER | INT | BIGINT | (DECIMAL | DEC | NUMERIC) precision? | REAL | DOUBLE PRECISION? | FLOAT length? | LONG VARCHAR for_bit_data? | (CHARACTER | CHAR) VARYING length for_bit_data? | (CLOB | BLOB | CHARACTER LARGE OBJECT | BINARY LARGE OBJECT) large_length? | (CHARACTER | CHAR) length? for_bit_data? | VARCHAR length for_bit_data? | DATE | TIME | TIMESTAMP | BOOLEAN | XML
  static boolean type_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Single-keyword types are matched directly. The multi-word forms go through helpers.
    r = consumeToken(b, DERBY_SMALLINT);
    if (!r) r = consumeToken(b, DERBY_INTEGER);
    if (!r) r = consumeToken(b, DERBY_INT);
    if (!r) r = consumeToken(b, DERBY_BIGINT);
    if (!r) r = type_name_4(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_REAL);
    // DOUBLE with an optional PRECISION. DOUBLE alone is accepted.
    if (!r) r = type_name_6(b, l + 1);
    if (!r) r = type_name_7(b, l + 1);
    if (!r) r = type_name_8(b, l + 1);
    // CHAR VARYING (type_name_9) and CHARACTER LARGE OBJECT (type_name_12) must come before plain
    // CHAR (type_name_10). Plain CHAR would succeed on a bare CHARACTER and leave VARYING or LARGE
    // unread.
    if (!r) r = type_name_9(b, l + 1);
    if (!r) r = type_name_12(b, l + 1);
    // Example: CHAR(10) FOR BIT DATA. CHARACTER VARYING(10) has already been taken by type_name_9.
    if (!r) r = type_name_10(b, l + 1);
    // VARCHAR needs a length: a bare VARCHAR fails here because length requires '('. LONG VARCHAR
    // was handled earlier by type_name_8.
    if (!r) r = type_name_11(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_DATE);
    if (!r) r = consumeToken(b, DERBY_TIME);
    if (!r) r = consumeToken(b, DERBY_TIMESTAMP);
    if (!r) r = consumeToken(b, DERBY_BOOLEAN);
    if (!r) r = consumeToken(b, DERBY_XML);
    // When no alternative matches, r is false and the caller type_element reports "<data type>".
    exit_section_(b, m, null, r);
    return r;
  }

  // (DECIMAL | DEC | NUMERIC) precision?
  private static boolean type_name_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Any of the three names starts the type. The precision is optional, so DECIMAL, DEC(5) and
    // NUMERIC(10, 2) all match.
    r = type_name_4_0(b, l + 1);
    r = r && type_name_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOUBLE PRECISION?
  private static boolean type_name_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_6")) return false;
    if (!nextTokenIs(b, DERBY_DOUBLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_DOUBLE);
    // The PRECISION word is optional, so DOUBLE and DOUBLE PRECISION are both one type.
    r = r && type_name_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FLOAT length?
  private static boolean type_name_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_7")) return false;
    if (!nextTokenIs(b, DERBY_FLOAT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_FLOAT);
    // The length is optional. FLOAT and FLOAT(24) both match.
    r = r && type_name_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LONG VARCHAR for_bit_data?
  private static boolean type_name_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_8")) return false;
    if (!nextTokenIs(b, DERBY_LONG)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both words are needed, and no length is read. Example: LONG VARCHAR FOR BIT DATA.
    r = consumeTokens(b, 0, DERBY_LONG, DERBY_VARCHAR);
    r = r && type_name_8_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CHARACTER | CHAR) VARYING length for_bit_data?
  private static boolean type_name_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CHARACTER or CHAR, then VARYING. If VARYING is missing, the branch rolls back so the LOB and
    // plain CHAR forms can try.
    r = type_name_9_0(b, l + 1);
    r = r && consumeToken(b, DERBY_VARYING);
    // The length is required here. CHAR VARYING without (n) fails the whole branch.
    r = r && length(b, l + 1);
    r = r && type_name_9_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CHARACTER | CHAR) length? for_bit_data?
  private static boolean type_name_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_name_10_0(b, l + 1);
    // Both the length and FOR BIT DATA are optional, so plain CHAR matches.
    r = r && type_name_10_1(b, l + 1);
    r = r && type_name_10_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARCHAR length for_bit_data?
  private static boolean type_name_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_11")) return false;
    if (!nextTokenIs(b, DERBY_VARCHAR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_VARCHAR);
    // Example: VARCHAR(255). The optional FOR BIT DATA follows.
    r = r && length(b, l + 1);
    r = r && type_name_11_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CLOB | BLOB | CHARACTER LARGE OBJECT | BINARY LARGE OBJECT) large_length?
  private static boolean type_name_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One of four LOB spellings, then an optional size in parentheses. Example: BLOB(1024) or
    // CHARACTER LARGE OBJECT.
    r = type_name_12_0(b, l + 1);
    r = r && type_name_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DECIMAL | DEC | NUMERIC
  private static boolean type_name_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_DECIMAL);
    if (!r) r = consumeToken(b, DERBY_DEC);
    if (!r) r = consumeToken(b, DERBY_NUMERIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // precision?
  private static boolean type_name_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_4_1")) return false;
    // The result is ignored. Without '(', the decimal type has no precision.
    precision(b, l + 1);
    return true;
  }

  // PRECISION?
  private static boolean type_name_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_6_1")) return false;
    // The result is ignored. A missing PRECISION is not an error.
    consumeToken(b, DERBY_PRECISION);
    return true;
  }

  // length?
  private static boolean type_name_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_7_1")) return false;
    // The result is ignored. FLOAT without '(' is still complete.
    length(b, l + 1);
    return true;
  }

  // for_bit_data?
  private static boolean type_name_8_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_8_2")) return false;
    // The result is ignored. FOR BIT DATA is optional after LONG VARCHAR.
    for_bit_data(b, l + 1);
    return true;
  }

  // CHARACTER | CHAR
  private static boolean type_name_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CHARACTER is tried first, then CHAR. Both spellings lead to the same VARYING check.
    r = consumeToken(b, DERBY_CHARACTER);
    if (!r) r = consumeToken(b, DERBY_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_bit_data?
  private static boolean type_name_9_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_9_3")) return false;
    for_bit_data(b, l + 1);
    return true;
  }

  // CHARACTER | CHAR
  private static boolean type_name_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_10_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_CHARACTER);
    if (!r) r = consumeToken(b, DERBY_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // length?
  private static boolean type_name_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_10_1")) return false;
    // The result is ignored: plain CHAR needs no length.
    length(b, l + 1);
    return true;
  }

  // for_bit_data?
  private static boolean type_name_10_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_10_2")) return false;
    // The result is ignored, as with the other optional FOR BIT DATA suffixes.
    for_bit_data(b, l + 1);
    return true;
  }

  // for_bit_data?
  private static boolean type_name_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_11_2")) return false;
    for_bit_data(b, l + 1);
    return true;
  }

  // CLOB | BLOB | CHARACTER LARGE OBJECT | BINARY LARGE OBJECT
  private static boolean type_name_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_12_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The short names are tried first. The three-word forms are checked only when CLOB and BLOB
    // are absent.
    r = consumeToken(b, DERBY_CLOB);
    if (!r) r = consumeToken(b, DERBY_BLOB);
    if (!r) r = type_name_12_0_2(b, l + 1);
    if (!r) r = type_name_12_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // large_length?
  private static boolean type_name_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_12_1")) return false;
    // The result is ignored. A LOB type without '(' has no size.
    large_length(b, l + 1);
    return true;
  }

  // CHARACTER LARGE OBJECT
  private static boolean type_name_12_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_12_0_2")) return false;
    if (!nextTokenIs(b, DERBY_CHARACTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three words are needed. Without LARGE, the branch rolls back so that plain CHAR can
    // match CHARACTER.
    r = consumeTokens(b, 0, DERBY_CHARACTER, DERBY_LARGE, DERBY_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // BINARY LARGE OBJECT
  private static boolean type_name_12_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_12_0_3")) return false;
    if (!nextTokenIs(b, DERBY_BINARY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BINARY must be followed by LARGE OBJECT here. A bare BINARY is not a type in this rule.
    r = consumeTokens(b, 0, DERBY_BINARY, DERBY_LARGE, DERBY_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE DerbyGeneratedParser.column_list_as_ref_list
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The optional name always succeeds. UNIQUE is the pin.
    r = unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, DERBY_UNIQUE);
    p = r; // pin = 2
    // The table-level form requires the column list. Example: CONSTRAINT uq UNIQUE (a, b). If the
    // list is missing, it is reported for the pinned node.
    r = r && DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, DERBY_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // A shared recovery callback handed to exit_section_ by table_element and parameter_definition.
  // It keeps no state, so one instance serves every call.
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // Delegates to DerbyGeneratedParser.comma_paren_semicolon_recover one level deeper. That
      // rule decides which tokens are skipped after a failed element.
      return DerbyGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
}
