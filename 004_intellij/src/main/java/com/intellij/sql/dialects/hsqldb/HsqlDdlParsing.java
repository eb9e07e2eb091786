/*
 * Recursive-descent parsing of HSQLDB DDL on the IDE's PsiBuilder. ddl_statement is the entry
 * point: it branches into create_statement and drop_statement, which try their statement forms in
 * a fixed order. These descend into table elements, column constraints, type_element and routine
 * parts, and call HsqlGeneratedParser, HsqlDmlParsing and HsqlPlParsing for shared lists, queries
 * and routine bodies. Each rule opens a marker and on exit completes it as an HSQL_* or SQL_*
 * element, drops it, or rolls its tokens back. The only state is the builder, passed on with a
 * level l that grows by one per call. Pinned rules return true once their pin token is read, so no
 * later alternative is tried.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * HSQLDB DDL: CREATE TABLE, INDEX, VIEW, SEQUENCE, PROCEDURE and FUNCTION, DROP, and the column definitions,
 * constraints, data types and routine parts they use.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HsqlDdlParsing {

  /* ********************************************************** */
  // constraint_name? CHECK '(' value_expression ')'
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    // recursion_guard_ reports an error and returns false once l passes the library's depth limit.
    // Every rule method here starts with it, so runaway nesting ends as a failed match.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_constraint_definition")) return false;
    boolean r, p;
    // A _NONE_ section used with a pin. If the rule fails before the pin is reached, exit_section_
    // rolls the builder back to this marker and the caller can try its next alternative.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // The optional name never fails by itself. In CONSTRAINT c CHECK (x > 0), the tokens
    // CONSTRAINT c are read here.
    r = check_constraint_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_CHECK);
    // From CHECK on the rule is committed. It returns true even if the parenthesised part is
    // broken, so column_constraint and table_constraint stop trying alternatives.
    p = r; // pin = 2
    // report_error_ records an error when '(' is missing but still passes false on.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_LEFT_PAREN));
    // Written as p && step && r, so the expression is still parsed after a missing '(' and r only
    // carries the overall success. For CHECK a > 0) the expression and ')' are read and a single
    // error marks the missing '('.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, HSQL_RIGHT_PAREN) && r;
    // The marker is closed as HSQL_CHECK_CONSTRAINT_DEFINITION both when matched and when pinned.
    // r || p tells the caller the input was claimed even though errors were reported inside.
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_CHECK_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean check_constraint_definition_0(PsiBuilder b, int l) {
    // The call's result is ignored and true is returned, so an absent CONSTRAINT name never fails
    // the enclosing rule.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    // A simple section without a pin. If no identifier follows, the marker is rolled back and
    // nothing is consumed; otherwise the identifier gets its own HSQL_COLUMN_ALIAS_DEFINITION
    // node.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, HSQL_COLUMN_ALIAS_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // '(' column_alias_definition (',' column_alias_definition)* ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_alias_list")) return false;
    // A quick look-ahead: without '(' the method returns before opening any marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_LEFT_PAREN);
    // Pinned on '('. Input such as (a, ) still produces a node, with the error reported where the
    // second alias should be.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, column_alias_definition(b, l + 1));
    // The optional tail is parsed even if the first alias failed, because p is tested first.
    r = p && SqlGeneratedParserUtil.report_error_(b, column_alias_list_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, HSQL_RIGHT_PAREN) && r;
    // The node is typed SQL_REFERENCE_LIST from the shared SqlCompositeElementTypes, not with an
    // HSQL_ type.
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // (',' column_alias_definition)*
  private static boolean column_alias_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_alias_list_2")) return false;
    // c holds the builder offset before each pass. empty_element_parsed_guard_ compares against it
    // and breaks the loop with an error if a pass succeeded without consuming anything, which
    // would otherwise repeat forever.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // The loop ends at the first token that is not a comma pair. (a) runs zero passes, while (a,
      // b, c) runs two.
      if (!column_alias_list_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_alias_list_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero repetitions count as success, so the helper returns true whenever the guard lets it
    // run.
    return true;
  }

  // ',' column_alias_definition
  private static boolean column_alias_list_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_alias_list_2_0")) return false;
    // Checking for ',' first lets the loop finish at ')' without opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_COMMA);
    // If the comma is not followed by an identifier, r is false and the comma is rolled back.
    // column_alias_list then fails at that comma when it looks for ')' and reports it there.
    r = r && column_alias_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // default_constraint_definition | column_generated_clause | not_null_constraint_definition | nullable_constraint_definition | column_primary_key_definition | column_unique_constraint_definition | check_constraint_definition | column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    // The section has no element type. It only groups the alternatives and rolls back if none
    // matches.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and the first true result wins. Because several of them pin,
    // a pinned partial match such as DEFAULT with no expression also ends the search.
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    if (!r) r = not_null_constraint_definition(b, l + 1);
    if (!r) r = nullable_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    // In CONSTRAINT c UNIQUE, column_primary_key_definition reads CONSTRAINT c, fails at PRIMARY
    // before its pin and rolls everything back. This alternative then reads the name again and
    // matches.
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    // The foreign-key form is tried last. It has no pin of its own, so a CONSTRAINT name followed
    // by something other than REFERENCES leaves column_constraint with no match.
    if (!r) r = column_foreign_key_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier type_element column_constraint*
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    // Pinned on the column name. An identifier alone, as in (id, name INT), still yields an
    // HSQL_COLUMN_DEFINITION for id, with the missing type reported.
    p = r; // pin = 1
    // type_element is parsed before any constraint, so NOT NULL INT is not read as a column type.
    r = r && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    // Constraints follow the type in any number and order. id INT NOT NULL PRIMARY KEY is matched
    // as two column_constraint passes.
    r = p && column_definition_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // column_constraint*
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each pass hands one constraint to column_constraint. The loop ends at the first token that
      // no alternative accepts, usually ',' or ')'.
      if (!column_constraint(b, l + 1)) break;
      // The same no-progress guard as in the other repetition loops; the name string only labels
      // the error message.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_definition_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // constraint_name? references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // There is no pin here. If REFERENCES does not follow the optional CONSTRAINT name, the whole
    // attempt, name included, is rolled back.
    r = column_foreign_key_definition_0(b, l + 1);
    r = r && references_clause(b, l + 1);
    // On success the clause gets an HSQL_COLUMN_FOREIGN_KEY_DEFINITION node. The target table,
    // columns and actions inside it come from references_clause.
    SqlGeneratedParserUtil.exit_section_(b, m, HSQL_COLUMN_FOREIGN_KEY_DEFINITION, r);
    return r;
  }

  // constraint_name?
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GENERATED (ALWAYS | BY DEFAULT) AS (IDENTITY identity_options? | '(' value_expression ')') | IDENTITY
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The long GENERATED form is tried before the bare IDENTITY keyword, and both produce the same
    // HSQL_COLUMN_GENERATED_CLAUSE node.
    r = column_generated_clause_0(b, l + 1);
    // Bare IDENTITY is the short form, for example id INTEGER IDENTITY.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_IDENTITY);
    SqlGeneratedParserUtil.exit_section_(b, m, HSQL_COLUMN_GENERATED_CLAUSE, r);
    return r;
  }

  // GENERATED (ALWAYS | BY DEFAULT) AS (IDENTITY identity_options? | '(' value_expression ')')
  private static boolean column_generated_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_0")) return false;
    // Only GENERATED can start the long form, so other tokens exit before any marker is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_GENERATED)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_GENERATED);
    // There is no pin, so a failure at any later step rolls back the whole form. GENERATED ALWAYS
    // AS IDENTITY (START WITH 1) matches, but GENERATED ALWAYS IDENTITY does not.
    r = r && column_generated_clause_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_AS);
    r = r && column_generated_clause_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALWAYS | BY DEFAULT
  private static boolean column_generated_clause_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_ALWAYS);
    // BY DEFAULT is two tokens, so it gets its own sequence helper instead of a single
    // consumeToken.
    if (!r) r = column_generated_clause_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IDENTITY identity_options? | '(' value_expression ')'
  private static boolean column_generated_clause_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_0_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // IDENTITY with optional options is tried first, then a parenthesised expression as in
    // GENERATED ALWAYS AS (a + b).
    r = column_generated_clause_0_3_0(b, l + 1);
    if (!r) r = column_generated_clause_0_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BY DEFAULT
  private static boolean column_generated_clause_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_0_1_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_BY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 means no partial match is kept. BY without DEFAULT fails as a whole and is rolled
    // back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_BY, HSQL_DEFAULT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IDENTITY identity_options?
  private static boolean column_generated_clause_0_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_0_3_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_IDENTITY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_IDENTITY);
    // identity_options is optional, so IDENTITY alone completes this branch.
    r = r && column_generated_clause_0_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' value_expression ')'
  private static boolean column_generated_clause_0_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_0_3_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_LEFT_PAREN);
    // The expression between the parentheses is read by parseSimpleExpression.
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identity_options?
  private static boolean column_generated_clause_0_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_0_3_0_1")) return false;
    // The result is ignored: parenthesised options are optional after IDENTITY.
    identity_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // The optional name comes first, so CONSTRAINT pk PRIMARY KEY and PRIMARY KEY both reach the
    // PRIMARY check below.
    r = column_primary_key_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_PRIMARY);
    // The pin sits on PRIMARY, after the name. CONSTRAINT pk PRIMARY without KEY still returns
    // true with KEY reported missing. CONSTRAINT pk alone is rolled back, so the next alternative
    // can read the name again.
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_KEY);
    // The column-level form has no column list. The table-level primary_key_definition is the one
    // that requires one.
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_COLUMN_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // The same optional-name step as the other constraint rules.
    r = column_unique_constraint_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_UNIQUE);
    // UNIQUE is the last element, so p always equals r here and the method returns r.
    p = r; // pin = 2
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CONSTRAINT identifier
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name")) return false;
    // The look-ahead means a missing name exits without a marker, which is what the optional-name
    // helpers rely on.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CONSTRAINT);
    // Pinned on CONSTRAINT. A missing identifier is reported but true is still returned, so the
    // enclosing rule goes on to its keyword instead of rolling back at this point.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    // A null element type gives the name no node of its own. Its tokens belong to whichever
    // constraint node encloses it.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE FUNCTION function_ref parameter_list RETURNS (type_element | TABLE parameter_list) routine_characteristic* routine_body
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // CREATE and FUNCTION are read by one consumeTokens call, and p is set only when both matched.
    // CREATE PROCEDURE or CREATE TABLE therefore leave this rule unpinned and rolled back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_CREATE, HSQL_FUNCTION);
    p = r; // pin = 2
    // The function name is built as an SQL_FUNCTION_REFERENCE node.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // Each later step is wrapped in report_error_ and run as p && step && r. A missing part is
    // reported and parsing moves on to the next part.
    r = p && SqlGeneratedParserUtil.report_error_(b, parameter_list(b, l + 1)) && r;
    // Example: in CREATE FUNCTION f() INT RETURN 1, RETURNS is reported missing. The type,
    // characteristics and body are still tried, and the method returns true because p is set.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_RETURNS)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_function_statement_5(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_function_statement_6(b, l + 1)) && r;
    // The body is the only step not wrapped in report_error_. Its failure only clears r, and the
    // method still returns true through p.
    r = p && routine_body(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_CREATE_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // type_element | TABLE parameter_list
  private static boolean create_function_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_5")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // type_element is tried first. TABLE followed by a parameter list is the fallback, as in
    // RETURNS TABLE (id INT, name VARCHAR(20)).
    r = type_element(b, l + 1);
    if (!r) r = create_function_statement_5_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // routine_characteristic*
  private static boolean create_function_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_6")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Characteristics may come in any number and order between the return type and the body, for
      // example NO SQL DETERMINISTIC. Repeats are not rejected.
      if (!routine_characteristic(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_function_statement_6", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // TABLE parameter_list
  private static boolean create_function_statement_5_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_5_1")) return false;
    // TABLE must be seen first, so a type that fails for another reason exits without a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_TABLE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_TABLE);
    // parameter_list is reused for the columns of the returned table, so each column becomes an
    // HSQL_PARAMETER_DEFINITION.
    r = r && parameter_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE UNIQUE? INDEX if_not_exists_clause? index_ref ON HsqlGeneratedParser.table_index_column_list
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // CREATE, optional UNIQUE and INDEX are read step by step.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_INDEX);
    // pin = 3 falls on INDEX. CREATE UNIQUE INDEX commits the rule, but CREATE UNIQUE followed by
    // anything else rolls back here.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, create_index_statement_3(b, l + 1));
    // The index name becomes an SQL_INDEX_REFERENCE. It is still parsed if IF NOT EXISTS was
    // malformed.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_ON)) && r;
    // The ON target, the table and its indexed columns, comes from
    // HsqlGeneratedParser.table_index_column_list. It is the final step, so it is not wrapped in
    // report_error_.
    r = p && HsqlGeneratedParser.table_index_column_list(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_CREATE_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // UNIQUE?
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_1")) return false;
    // The result is ignored, so CREATE INDEX and CREATE UNIQUE INDEX share this rule.
    SqlGeneratedParserUtil.consumeToken(b, HSQL_UNIQUE);
    return true;
  }

  // if_not_exists_clause?
  private static boolean create_index_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_3")) return false;
    // The result is ignored. A partial IF clause is rolled back inside if_not_exists_clause, and
    // the index name is then tried at IF.
    if_not_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE PROCEDURE procedure_ref parameter_list routine_characteristic* routine_body
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Pinned once both CREATE and PROCEDURE are read, the same way as create_function_statement.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_CREATE, HSQL_PROCEDURE);
    p = r; // pin = 2
    // The procedure name is built as an SQL_PROCEDURE_REFERENCE, not as a function reference.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b, parameter_list(b, l + 1)) && r;
    // Same layout as create_function_statement without the RETURNS part: parameters,
    // characteristics, then routine_body.
    r = p && SqlGeneratedParserUtil.report_error_(b, create_procedure_statement_4(b, l + 1)) && r;
    r = p && routine_body(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_CREATE_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  // routine_characteristic*
  private static boolean create_procedure_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement_4")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Zero or more characteristics, for example MODIFIES SQL DATA NEW SAVEPOINT LEVEL.
      if (!routine_characteristic(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_procedure_statement_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE SEQUENCE if_not_exists_clause? sequence_ref (AS type_element)? sequence_option*
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Pinned after CREATE SEQUENCE. Each later part is reported if missing and parsing goes on.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_CREATE, HSQL_SEQUENCE);
    p = r; // pin = 2
    // IF NOT EXISTS comes before the name: CREATE SEQUENCE IF NOT EXISTS s AS INTEGER START WITH 1
    // INCREMENT BY 1.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_sequence_statement_2(b, l + 1));
    // The sequence name becomes an SQL_SEQUENCE_REFERENCE.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_sequence_statement_4(b, l + 1)) && r;
    // The options are the final step. Since create_sequence_statement_5 always returns true, r
    // keeps whatever the earlier parts produced.
    r = p && create_sequence_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_CREATE_SEQUENCE_STATEMENT, r, p, null);
    return r || p;
  }

  // if_not_exists_clause?
  private static boolean create_sequence_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_2")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // (AS type_element)?
  private static boolean create_sequence_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_4")) return false;
    create_sequence_statement_4_0(b, l + 1);
    return true;
  }

  // sequence_option*
  private static boolean create_sequence_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_5")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Options repeat freely and duplicates are not rejected, so START WITH 1 START WITH 5 is
      // accepted.
      if (!sequence_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_sequence_statement_5", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // AS type_element
  private static boolean create_sequence_statement_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_4_0")) return false;
    // AS must be next. If it is not followed by a valid type, the part is rolled back and AS is
    // left for the option loop, which does not accept it, so the statement ends there.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_AS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_AS);
    // The type after AS goes through the same type_element used for columns, so AS BIGINT and AS
    // DECIMAL(10) both work.
    r = r && type_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_table_statement | create_index_statement | create_view_statement | create_sequence_statement | create_procedure_statement | create_function_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    // A _COLLAPSE_ section; exit_section_ gets pinned false, so if no alternative matches, the
    // section rolls back.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, null);
    // Each alternative checks for CREATE and commits only after its own keyword (TABLE, INDEX,
    // VIEW, SEQUENCE, PROCEDURE or FUNCTION), so at most one can claim a statement. CREATE VIEW v
    // ... is rolled back by the table and index forms and matched by create_view_statement.
    r = create_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_procedure_statement(b, l + 1);
    if (!r) r = create_function_statement(b, l + 1);
    // If nothing matched, the result is false and ddl_statement goes on to drop_statement.
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_CREATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // table_element_list | AS '(' HsqlDmlParsing.query_expression ')' WITH NO? DATA
  static boolean create_table_body(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_body")) return false;
    boolean r;
    // "<table definition>" names this section. When neither form matches, the library reports that
    // name as what was expected, for example after CREATE TABLE t with nothing following.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, "<table definition>");
    // The column and constraint list is tried first. The AS (query) form is the fallback and needs
    // AS as its first token.
    r = table_element_list(b, l + 1);
    if (!r) r = create_table_body_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // AS '(' HsqlDmlParsing.query_expression ')' WITH NO? DATA
  private static boolean create_table_body_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_body_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_AS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: AS and '(' must both be present. CREATE TABLE t AS SELECT ... without parentheses
    // fails this form, and create_table_statement reports the missing body.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_AS, HSQL_LEFT_PAREN);
    // The query comes from HsqlDmlParsing.query_expression, as in CREATE TABLE t AS (SELECT a FROM
    // s) WITH NO DATA.
    r = r && HsqlDmlParsing.query_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_RIGHT_PAREN);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_WITH);
    // NO is optional, so both WITH DATA and WITH NO DATA complete the form, and DATA is still
    // required at the end.
    r = r && create_table_body_1_5(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_DATA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO?
  private static boolean create_table_body_1_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_body_1_5")) return false;
    SqlGeneratedParserUtil.consumeToken(b, HSQL_NO);
    return true;
  }

  /* ********************************************************** */
  // CREATE table_kind? TABLE if_not_exists_clause? table_ref create_table_body on_commit_clause?
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // CREATE, an optional table kind and TABLE are read step by step, for example CREATE GLOBAL
    // TEMPORARY TABLE or CREATE CACHED TABLE.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CREATE);
    r = r && create_table_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_TABLE);
    // pin = 3 falls on TABLE. CREATE INDEX fails here at INDEX and rolls back, so
    // create_index_statement can start again at CREATE.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, create_table_statement_3(b, l + 1));
    // The table name becomes an SQL_TABLE_REFERENCE. It is parsed even if the IF NOT EXISTS step
    // reported an error.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // The body is required; when it is absent its failure is reported under the "<table
    // definition>" name.
    r = p && SqlGeneratedParserUtil.report_error_(b, create_table_body(b, l + 1)) && r;
    // ON COMMIT may only follow the body: CREATE GLOBAL TEMPORARY TABLE t (id INT) ON COMMIT
    // PRESERVE ROWS.
    r = p && create_table_statement_6(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_CREATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // table_kind?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_1")) return false;
    // The result is ignored, so plain CREATE TABLE needs no kind keyword.
    table_kind(b, l + 1);
    return true;
  }

  // if_not_exists_clause?
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3")) return false;
    // IF NOT EXISTS is only looked for before the table name.
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // on_commit_clause?
  private static boolean create_table_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_6")) return false;
    // The result is ignored. on_commit_clause pins on ON, so an ON after the body is always read
    // as the start of this clause.
    on_commit_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE VIEW if_not_exists_clause? table_ref HsqlGeneratedParser.column_list_as_ref_list? AS HsqlDmlParsing.query_expression
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Pinned once both CREATE and VIEW are read.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_CREATE, HSQL_VIEW);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, create_view_statement_2(b, l + 1));
    // The view name is built as an SQL_TABLE_REFERENCE, the same reference type used for tables.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // An optional column list between the name and AS, as in CREATE VIEW v (a, b) AS SELECT x, y
    // FROM t.
    r = p && SqlGeneratedParserUtil.report_error_(b, create_view_statement_4(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_AS)) && r;
    // The defining query is the final, unwrapped step, so a missing query only clears r while p
    // still makes the rule succeed.
    r = p && HsqlDmlParsing.query_expression(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_CREATE_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // if_not_exists_clause?
  private static boolean create_view_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_2")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // HsqlGeneratedParser.column_list_as_ref_list?
  private static boolean create_view_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_4")) return false;
    // The result is ignored, so a view without an explicit column list is accepted.
    HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_statement | drop_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // A _COLLAPSE_ section named "<ddl statement>"; the name is what the library reports when
    // neither CREATE nor DROP forms match.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, "<ddl statement>");
    // CREATE forms are tried first and then DROP forms. Each side checks its own leading keyword,
    // so the order does not change which one matches.
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_DDL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT value_expression
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition")) return false;
    // The DEFAULT look-ahead keeps column_constraint from opening a marker for columns that have
    // no default.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DEFAULT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DEFAULT);
    // Pinned on DEFAULT. DEFAULT followed by a token that no expression can start with still
    // returns true, with the missing expression reported, and column_constraint stops there.
    p = r; // pin = 1
    // The whole default value is read by parseSimpleExpression, for example DEFAULT 0 or DEFAULT
    // CURRENT_DATE.
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_DEFAULT_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CASCADE | RESTRICT
  static boolean drop_behavior(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_behavior")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // CASCADE is tried first, then RESTRICT. Since the two tokens differ, at most one matches.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CASCADE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_RESTRICT);
    // A null element type: the keyword stays a bare token inside the enclosing DROP statement's
    // node.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP INDEX if_exists_clause? index_ref if_exists_clause?
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Pinned once DROP and INDEX are both read. DROP followed by another word rolls back for the
    // next DROP form.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_INDEX);
    p = r; // pin = 2
    // IF EXISTS may come before the name.
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_index_statement_2(b, l + 1));
    // The index name becomes an SQL_INDEX_REFERENCE.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && r;
    // IF EXISTS is also accepted after the name, as in DROP INDEX idx IF EXISTS. Nothing stops it
    // from appearing in both places.
    r = p && drop_index_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_DROP_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_index_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // if_exists_clause?
  private static boolean drop_index_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP (PROCEDURE procedure_ref | FUNCTION function_ref | ROUTINE function_ref) drop_behavior?
  public static boolean drop_routine_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DROP);
    // Unlike the other DROP forms, this rule pins on DROP alone. Because drop_statement tries it
    // last, input such as DROP SCHEMA x, rejected unpinned by the other forms, ends here and
    // returns true with the missing PROCEDURE, FUNCTION or ROUTINE reported.
    p = r; // pin = 1
    // The routine kind and name come before the optional CASCADE or RESTRICT.
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_routine_statement_1(b, l + 1));
    // drop_behavior is optional, so this step never clears r.
    r = p && drop_routine_statement_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_DROP_ROUTINE_STATEMENT, r, p, null);
    return r || p;
  }

  // PROCEDURE procedure_ref | FUNCTION function_ref | ROUTINE function_ref
  private static boolean drop_routine_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // PROCEDURE, FUNCTION and ROUTINE start with different keywords, so at most one branch gets
    // past its look-ahead.
    r = drop_routine_statement_1_0(b, l + 1);
    if (!r) r = drop_routine_statement_1_1(b, l + 1);
    if (!r) r = drop_routine_statement_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // drop_behavior?
  private static boolean drop_routine_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement_2")) return false;
    drop_behavior(b, l + 1);
    return true;
  }

  // PROCEDURE procedure_ref
  private static boolean drop_routine_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement_1_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_PROCEDURE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_PROCEDURE);
    // A procedure name becomes an SQL_PROCEDURE_REFERENCE.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FUNCTION function_ref
  private static boolean drop_routine_statement_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement_1_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_FUNCTION)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_FUNCTION);
    // A function name becomes an SQL_FUNCTION_REFERENCE.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ROUTINE function_ref
  private static boolean drop_routine_statement_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_routine_statement_1_2")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_ROUTINE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_ROUTINE);
    // ROUTINE takes the same SQL_FUNCTION_REFERENCE as FUNCTION, so DROP ROUTINE r and DROP
    // FUNCTION r yield the same reference type.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP SEQUENCE if_exists_clause? sequence_ref if_exists_clause? drop_behavior?
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Pinned once DROP and SEQUENCE are both read.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_SEQUENCE);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_sequence_statement_2(b, l + 1));
    // The sequence name becomes an SQL_SEQUENCE_REFERENCE.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, drop_sequence_statement_4(b, l + 1)) && r;
    // Like DROP TABLE and DROP VIEW, this form takes IF EXISTS on either side of the name and an
    // optional CASCADE or RESTRICT, for example DROP SEQUENCE IF EXISTS s RESTRICT.
    r = p && drop_sequence_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_DROP_SEQUENCE_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_sequence_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement_2")) return false;
    // Each optional IF EXISTS helper ignores its result and returns true.
    if_exists_clause(b, l + 1);
    return true;
  }

  // if_exists_clause?
  private static boolean drop_sequence_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // drop_behavior?
  private static boolean drop_sequence_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement_5")) return false;
    // Same optional CASCADE or RESTRICT as the other DROP forms.
    drop_behavior(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_table_statement | drop_index_statement | drop_view_statement | drop_sequence_statement | drop_routine_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, null);
    // Table, index, view and sequence forms each pin only after their second keyword, so any
    // mismatch rolls back. drop_routine_statement comes last because it pins on DROP alone. Tried
    // earlier, it would stop every later form from being reached.
    r = drop_table_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_routine_statement(b, l + 1);
    // pinned is false: if nothing matched, including the catch-all routine form, the section rolls
    // back.
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_DROP_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP TABLE if_exists_clause? table_ref if_exists_clause? drop_behavior?
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Pinned once DROP and TABLE are both read. DROP INDEX fails here at INDEX and rolls back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_TABLE);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_table_statement_2(b, l + 1));
    // The table name becomes an SQL_TABLE_REFERENCE, for example in DROP TABLE IF EXISTS t
    // CASCADE.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, drop_table_statement_4(b, l + 1)) && r;
    // The optional CASCADE or RESTRICT is the final step and never fails.
    r = p && drop_table_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_DROP_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // drop_behavior?
  private static boolean drop_table_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_5")) return false;
    drop_behavior(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP VIEW if_exists_clause? table_ref if_exists_clause? drop_behavior?
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Pinned once DROP and VIEW are both read.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, HSQL_DROP, HSQL_VIEW);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_view_statement_2(b, l + 1));
    // Views are referenced as SQL_TABLE_REFERENCE, matching create_view_statement.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, drop_view_statement_4(b, l + 1)) && r;
    // As with DROP TABLE, IF EXISTS may come before or after the name, followed by an optional
    // drop behaviour.
    r = p && drop_view_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_DROP_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // drop_behavior?
  private static boolean drop_view_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_5")) return false;
    drop_behavior(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? FOREIGN KEY HsqlGeneratedParser.column_list_as_ref_list references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // The optional name is read first. Without a following FOREIGN it is rolled back together with
    // the rest of the attempt.
    r = foreign_key_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_FOREIGN);
    // Pinned on FOREIGN: CONSTRAINT fk FOREIGN (a) ... still returns true with KEY reported
    // missing.
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_KEY));
    // The local columns are required here, unlike in the column-level form.
    r = p && SqlGeneratedParserUtil.report_error_(b, HsqlGeneratedParser.column_list_as_ref_list(b, l + 1)) && r;
    // Example: CONSTRAINT fk FOREIGN KEY (a) REFERENCES t (id) ON DELETE CASCADE, where
    // references_clause reads everything from REFERENCES on.
    r = p && references_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean foreign_key_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // START WITH number | INCREMENT BY number
  static boolean identity_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Only the START WITH and INCREMENT BY forms of sequence_option are allowed. MINVALUE or CYCLE
    // inside identity parentheses fails here.
    r = identity_option_0(b, l + 1);
    if (!r) r = identity_option_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // START WITH number
  private static boolean identity_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_option_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_START)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: START and WITH must both appear, followed by a number as in START WITH 100. Otherwise
    // the option is rolled back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_START, HSQL_WITH);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT BY number
  private static boolean identity_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_option_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_INCREMENT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // INCREMENT BY followed by a number, as in INCREMENT BY 5. Both keywords are required.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_INCREMENT, HSQL_BY);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' identity_option+ ')'
  static boolean identity_options(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_options")) return false;
    // Without '(' the options are absent and the optional caller simply moves on.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_LEFT_PAREN);
    // Pinned on '('. IDENTITY (START WITH 1 without ')' still returns true, with ')' reported
    // missing.
    p = r; // pin = 1
    // At least one option is required. report_error_ flags an empty () here.
    r = r && SqlGeneratedParserUtil.report_error_(b, identity_options_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // identity_option+
  private static boolean identity_options_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_options_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Unlike the * loops, the first option is required. For () r is false, the loop is skipped and
    // the section rolls back.
    r = identity_option(b, l + 1);
    // c is taken only after the first option, so the no-progress guard compares each extra pass
    // against the end of the previous one.
    int c = SqlGeneratedParserUtil.current_position_(b);
    // Further options repeat while each succeeds: (START WITH 1 INCREMENT BY 2) is one required
    // pass plus one loop pass.
    while (r) {
      if (!identity_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "identity_options_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // The section keeps everything that matched when r is true, or rolls back to '(' when even the
    // first option failed.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IF EXISTS
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_IF)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: IF without EXISTS fails and is rolled back, leaving IF unconsumed for the next step.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_IF, HSQL_EXISTS);
    // The clause gets its own HSQL_IF_EXISTS_CLAUSE node, unlike the bare drop-behaviour keywords.
    SqlGeneratedParserUtil.exit_section_(b, m, HSQL_IF_EXISTS_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // IF NOT EXISTS
  public static boolean if_not_exists_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_not_exists_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_IF)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // All three tokens are required. IF EXISTS in a CREATE statement fails here at NOT and is
    // rolled back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_IF, HSQL_NOT, HSQL_EXISTS);
    SqlGeneratedParserUtil.exit_section_(b, m, HSQL_IF_NOT_EXISTS_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // YEAR | MONTH | DAY | HOUR | MINUTE | SECOND
  static boolean interval_field(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "interval_field")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Field keywords are tried in the listed order, and since each is a different token at most
    // one matches.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_YEAR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_MONTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DAY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_SECOND);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // interval_field (TO interval_field)?
  static boolean interval_qualifier(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "interval_qualifier")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // For INTERVAL YEAR TO MONTH, YEAR is read here and TO MONTH by the optional tail. INTERVAL
    // DAY alone also matches.
    r = interval_field(b, l + 1);
    // The optional tail never fails, so r depends only on the first field.
    r = r && interval_qualifier_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (TO interval_field)?
  private static boolean interval_qualifier_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "interval_qualifier_1")) return false;
    interval_qualifier_1_0(b, l + 1);
    return true;
  }

  // TO interval_field
  private static boolean interval_qualifier_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "interval_qualifier_1_0")) return false;
    // TO must come next. TO without a field after it is rolled back and TO is left unconsumed.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_TO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_TO);
    r = r && interval_field(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT NULL
  public static boolean not_null_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "not_null_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_NOT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NOT and NULL must both be present. NOT alone fails and is rolled back, and
    // nullable_constraint_definition, tried next by column_constraint, then fails too since it
    // needs NULL first.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_NOT, HSQL_NULL);
    SqlGeneratedParserUtil.exit_section_(b, m, HSQL_NOT_NULL_CONSTRAINT_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // NULL
  public static boolean nullable_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nullable_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_NULL)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A bare NULL gets its own HSQL_NULLABLE_CONSTRAINT_DEFINITION node, separate from NOT NULL.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_NULL);
    SqlGeneratedParserUtil.exit_section_(b, m, HSQL_NULLABLE_CONSTRAINT_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // ON COMMIT (DELETE | PRESERVE) ROWS
  static boolean on_commit_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_commit_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_ON)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // consumeTokens with pin 1 commits once ON is read. ON without COMMIT is reported but still
    // counts as matched, and p takes that result.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, HSQL_ON, HSQL_COMMIT);
    p = r; // pin = 1
    // Runs as p && step && r because the pin came from the consumeTokens call, as in ON COMMIT
    // DELETE ROWS or ON COMMIT PRESERVE ROWS.
    r = p && SqlGeneratedParserUtil.report_error_(b, on_commit_clause_2(b, l + 1)) && r;
    // ROWS is the final, unwrapped step, so ON COMMIT PRESERVE alone returns true through p with r
    // false.
    r = p && SqlGeneratedParserUtil.consumeToken(b, HSQL_ROWS) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // DELETE | PRESERVE
  private static boolean on_commit_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_commit_clause_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DELETE is tried before PRESERVE. The two tokens differ, so at most one matches.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_PRESERVE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (IN | OUT | INOUT)? identifier type_element
  public static boolean parameter_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_definition")) return false;
    boolean r;
    // Not pinned, but exit_section_ receives comma_paren_semicolon_recover_parser_. After a
    // malformed parameter, the library uses that predicate to decide which following tokens to
    // skip, so one bad parameter does not derail the rest of the list.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // The mode is optional: IN x INT, OUT y VARCHAR(10) and z DATE are all accepted.
    r = parameter_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    // The type is required. A name with no type fails the parameter, and the recovery predicate
    // then takes over.
    r = r && type_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_PARAMETER_DEFINITION, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // (IN | OUT | INOUT)?
  private static boolean parameter_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_definition_0")) return false;
    // The result is ignored, so a parameter without IN, OUT or INOUT is fine.
    parameter_definition_0_0(b, l + 1);
    return true;
  }

  // IN | OUT | INOUT
  private static boolean parameter_definition_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_definition_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // IN is tried first, then OUT, then INOUT, each a separate token, so at most one matches.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_IN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_OUT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_INOUT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' (parameter_definition (',' parameter_definition)*)? ')'
  public static boolean parameter_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_list")) return false;
    // Without '(' the list is absent and create_function_statement or create_procedure_statement
    // reports that through report_error_.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_LEFT_PAREN);
    // Pinned on '('. A list that is never closed still produces an HSQL_PARAMETER_LIST, with ')'
    // reported missing.
    p = r; // pin = 1
    // The whole parameter sequence is optional, so () is a valid empty list.
    r = r && SqlGeneratedParserUtil.report_error_(b, parameter_list_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_PARAMETER_LIST, r, p, null);
    return r || p;
  }

  // (parameter_definition (',' parameter_definition)*)?
  private static boolean parameter_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_list_1")) return false;
    parameter_list_1_0(b, l + 1);
    return true;
  }

  // parameter_definition (',' parameter_definition)*
  private static boolean parameter_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_list_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first parameter must parse before the comma loop is entered, so (, a INT) fails the
    // whole sequence and the optional wrapper then leaves it unconsumed.
    r = parameter_definition(b, l + 1);
    // Extra parameters are comma-led, so a trailing comma as in (a INT,) is rolled back and ')' is
    // reported at the comma.
    r = r && parameter_list_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' parameter_definition)*
  private static boolean parameter_list_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_list_1_0_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // One comma and parameter per pass, as in (IN a INT, OUT b INT): one required parameter,
      // then one loop pass.
      if (!parameter_list_1_0_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "parameter_list_1_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' parameter_definition
  private static boolean parameter_list_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_list_1_0_1_0")) return false;
    // The comma look-ahead ends the loop at ')' without opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_COMMA);
    r = r && parameter_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY HsqlGeneratedParser.column_list_as_ref_list
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // As in the other table constraints, the optional name is read first and rolled back if
    // PRIMARY does not follow.
    r = primary_key_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_PRIMARY);
    // Pinned on PRIMARY: CONSTRAINT pk PRIMARY KEY (a, b) matches in full, and PRIMARY (a) still
    // returns true with KEY reported missing.
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, HSQL_KEY));
    // The column list is required here, unlike in column_primary_key_definition.
    r = p && HsqlGeneratedParser.column_list_as_ref_list(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean primary_key_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES table_ref HsqlGeneratedParser.column_list_as_ref_list? referential_action*
  static boolean references_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "references_clause")) return false;
    // Only REFERENCES can start the clause. Without it, the optional callers move on and
    // column_foreign_key_definition fails.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_REFERENCES)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_REFERENCES);
    // Pinned on REFERENCES, so a missing table name is reported and the rest is still tried.
    p = r; // pin = 1
    // The target table becomes an SQL_TABLE_REFERENCE.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The target columns are optional: REFERENCES t and REFERENCES t (id) both match.
    r = p && SqlGeneratedParserUtil.report_error_(b, references_clause_2(b, l + 1)) && r;
    r = p && references_clause_3(b, l + 1) && r;
    // A null element type: the clause has no node of its own. Its parts go into the enclosing
    // foreign-key node, whether column-level or table-level.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // HsqlGeneratedParser.column_list_as_ref_list?
  private static boolean references_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "references_clause_2")) return false;
    HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // referential_action*
  private static boolean references_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "references_clause_3")) return false;
    // Repeats freely: ON DELETE CASCADE ON UPDATE SET NULL is two passes. Duplicates such as two
    // ON DELETE actions are not rejected.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!referential_action(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "references_clause_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ON (DELETE | UPDATE) (CASCADE | RESTRICT | NO ACTION | SET (NULL | DEFAULT))
  static boolean referential_action(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action")) return false;
    // The ON look-ahead ends the action loop at any other token.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_ON)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_ON);
    // Pinned on ON. Once ON is read, a missing DELETE or UPDATE or a missing action is reported
    // instead of rolled back, so any ON right after a REFERENCES clause is taken as a referential
    // action.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, referential_action_1(b, l + 1));
    // The action is parsed even if DELETE or UPDATE was missing, because p is tested first.
    r = p && referential_action_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // DELETE | UPDATE
  private static boolean referential_action_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DELETE is tried before UPDATE. The tokens differ, so at most one matches.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_UPDATE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | RESTRICT | NO ACTION | SET (NULL | DEFAULT)
  private static boolean referential_action_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Single-token actions first, then the two-token NO ACTION and SET forms. Each starts with a
    // different token, so at most one branch consumes anything.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CASCADE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_RESTRICT);
    if (!r) r = referential_action_2_2(b, l + 1);
    if (!r) r = referential_action_2_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO ACTION
  private static boolean referential_action_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_2_2")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_NO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: NO must be followed by ACTION, or the branch is rolled back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_NO, HSQL_ACTION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET (NULL | DEFAULT)
  private static boolean referential_action_2_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_2_3")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_SET)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_SET);
    // SET must be followed by NULL or DEFAULT. SET alone fails and rolls back.
    r = r && referential_action_2_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NULL | DEFAULT
  private static boolean referential_action_2_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_2_3_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NULL is tried before DEFAULT, each a single token.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DEFAULT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HsqlPlParsing.general_pl_statement | HsqlPlParsing.return_statement | HsqlDmlParsing.dml_statement
  static boolean routine_body(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_body")) return false;
    boolean r;
    // A simple section with no element type. It rolls back if none of the three alternatives
    // matches.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Tried in order and the first success wins: a PL statement from HsqlPlParsing, then its
    // return statement, then any DML statement from HsqlDmlParsing.
    r = HsqlPlParsing.general_pl_statement(b, l + 1);
    if (!r) r = HsqlPlParsing.return_statement(b, l + 1);
    if (!r) r = HsqlDmlParsing.dml_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LANGUAGE (SQL | JAVA) | SPECIFIC identifier | NOT? DETERMINISTIC | NO SQL | CONTAINS SQL | READS SQL DATA | MODIFIES SQL DATA | DYNAMIC RESULT SETS number | PARAMETER STYLE (JAVA | SQL) | NEW SAVEPOINT LEVEL | RETURNS NULL ON NULL INPUT | CALLED ON NULL INPUT | EXTERNAL NAME string
  static boolean routine_characteristic(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic")) return false;
    boolean r;
    // No element type: each characteristic's tokens go into the enclosing CREATE FUNCTION or
    // CREATE PROCEDURE node.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Thirteen alternatives, tried in order. All but the NOT? DETERMINISTIC one begin with a
    // look-ahead on their first keyword, so the others leave without opening a marker when that
    // keyword is absent.
    r = routine_characteristic_0(b, l + 1);
    if (!r) r = routine_characteristic_1(b, l + 1);
    if (!r) r = routine_characteristic_2(b, l + 1);
    if (!r) r = routine_characteristic_3(b, l + 1);
    if (!r) r = routine_characteristic_4(b, l + 1);
    if (!r) r = routine_characteristic_5(b, l + 1);
    if (!r) r = routine_characteristic_6(b, l + 1);
    if (!r) r = routine_characteristic_7(b, l + 1);
    if (!r) r = routine_characteristic_8(b, l + 1);
    if (!r) r = routine_characteristic_9(b, l + 1);
    if (!r) r = routine_characteristic_10(b, l + 1);
    if (!r) r = routine_characteristic_11(b, l + 1);
    if (!r) r = routine_characteristic_12(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LANGUAGE (SQL | JAVA)
  private static boolean routine_characteristic_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_0")) return false;
    // LANGUAGE must be followed by SQL or JAVA, as in LANGUAGE JAVA.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_LANGUAGE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_LANGUAGE);
    r = r && routine_characteristic_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC identifier
  private static boolean routine_characteristic_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_SPECIFIC)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_SPECIFIC);
    // SPECIFIC takes a plain identifier, not a reference node.
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT? DETERMINISTIC
  private static boolean routine_characteristic_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NOT is optional, so both DETERMINISTIC and NOT DETERMINISTIC match. NOT followed by anything
    // else is rolled back with the section.
    r = routine_characteristic_2_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_DETERMINISTIC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO SQL
  private static boolean routine_characteristic_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_3")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_NO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NO and SQL must both appear. NO alone fails this branch and the later branches are tried.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_NO, HSQL_SQL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CONTAINS SQL
  private static boolean routine_characteristic_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_4")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_CONTAINS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // CONTAINS SQL as a fixed two-token sequence.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_CONTAINS, HSQL_SQL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // READS SQL DATA
  private static boolean routine_characteristic_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_5")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_READS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // READS SQL DATA, all three tokens required in this order.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_READS, HSQL_SQL, HSQL_DATA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MODIFIES SQL DATA
  private static boolean routine_characteristic_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_6")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_MODIFIES)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // MODIFIES SQL DATA, all three tokens required in this order.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_MODIFIES, HSQL_SQL, HSQL_DATA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DYNAMIC RESULT SETS number
  private static boolean routine_characteristic_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_7")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DYNAMIC)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_DYNAMIC, HSQL_RESULT, HSQL_SETS);
    // The keywords must be followed by a number, as in DYNAMIC RESULT SETS 1.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PARAMETER STYLE (JAVA | SQL)
  private static boolean routine_characteristic_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_8")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_PARAMETER)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_PARAMETER, HSQL_STYLE);
    // After PARAMETER STYLE, JAVA or SQL is required.
    r = r && routine_characteristic_8_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NEW SAVEPOINT LEVEL
  private static boolean routine_characteristic_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_9")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_NEW)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NEW SAVEPOINT LEVEL, all three tokens in order.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_NEW, HSQL_SAVEPOINT, HSQL_LEVEL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RETURNS NULL ON NULL INPUT
  private static boolean routine_characteristic_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_10")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_RETURNS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // All five tokens must match in order. In create_function_statement the RETURNS of the return
    // type is read before the characteristic loop, so this branch only sees a later RETURNS.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_RETURNS, HSQL_NULL, HSQL_ON, HSQL_NULL, HSQL_INPUT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CALLED ON NULL INPUT
  private static boolean routine_characteristic_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_11")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_CALLED)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // CALLED ON NULL INPUT, all four tokens in order.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_CALLED, HSQL_ON, HSQL_NULL, HSQL_INPUT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL NAME string
  private static boolean routine_characteristic_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_12")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_EXTERNAL)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_EXTERNAL, HSQL_NAME);
    // EXTERNAL NAME must be followed by a string literal read by parseString. Any other token
    // makes the branch fail and roll back.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL | JAVA
  private static boolean routine_characteristic_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // SQL is tried first, then JAVA.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_SQL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_JAVA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean routine_characteristic_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_2_0")) return false;
    // The result is ignored, which is what makes NOT optional before DETERMINISTIC.
    SqlGeneratedParserUtil.consumeToken(b, HSQL_NOT);
    return true;
  }

  // JAVA | SQL
  private static boolean routine_characteristic_8_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_characteristic_8_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The same two words as after LANGUAGE, tried in the opposite order. They are different
    // tokens, so the order has no effect.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_JAVA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_SQL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // START WITH number | INCREMENT BY number | (MINVALUE | MAXVALUE) number | NO (MINVALUE | MAXVALUE | CYCLE) | CYCLE
  static boolean sequence_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Examples in order: START WITH 1, INCREMENT BY 2, MINVALUE 0 or MAXVALUE 100, NO MINVALUE, NO
    // MAXVALUE or NO CYCLE, and a bare CYCLE. Each branch starts with a different token, so at
    // most one matches.
    r = sequence_option_0(b, l + 1);
    if (!r) r = sequence_option_1(b, l + 1);
    if (!r) r = sequence_option_2(b, l + 1);
    if (!r) r = sequence_option_3(b, l + 1);
    // The bare CYCLE is the last alternative. NO CYCLE has already been taken by the NO branch.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CYCLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // START WITH number
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_START)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_START, HSQL_WITH);
    // START WITH needs a following number. Without it the whole option is rolled back and the loop
    // stops.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT BY number
  private static boolean sequence_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_INCREMENT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, HSQL_INCREMENT, HSQL_BY);
    // INCREMENT BY needs a following number, as in INCREMENT BY 10.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MINVALUE | MAXVALUE) number
  private static boolean sequence_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // MINVALUE or MAXVALUE must be followed by a number. MINVALUE alone fails this branch and is
    // rolled back.
    r = sequence_option_2_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO (MINVALUE | MAXVALUE | CYCLE)
  private static boolean sequence_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_3")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_NO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_NO);
    // NO must be followed by MINVALUE, MAXVALUE or CYCLE. NO alone is rolled back.
    r = r && sequence_option_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE | MAXVALUE
  private static boolean sequence_option_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // MINVALUE is tried before MAXVALUE, each a single token.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_MINVALUE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_MAXVALUE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE | MAXVALUE | CYCLE
  private static boolean sequence_option_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_3_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The three possible words after NO, tried in order, each a single token.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_MINVALUE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_MAXVALUE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CYCLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // primary_key_definition | unique_constraint_definition | foreign_key_definition | check_constraint_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Order: PRIMARY KEY, UNIQUE, FOREIGN KEY, CHECK. Each reads an optional CONSTRAINT name and
    // rolls it back unless its own keyword follows, so CONSTRAINT c CHECK (a > 0) has its name
    // read and discarded three times before check_constraint_definition keeps it.
    r = primary_key_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    // A _NONE_ section with no element type, used only so that exit_section_ can apply the
    // recovery predicate.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Constraints are tried first. column_definition pins as soon as it reads an identifier, so it
    // serves as the fallback.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // Tokens left after a broken element are handled by comma_paren_semicolon_recover_parser_,
    // which lets the list continue at the next element.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' table_element (',' table_element)* ')'
  static boolean table_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list")) return false;
    // Without '(' this form is absent and create_table_body tries the AS (query) form.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_LEFT_PAREN);
    // Pinned on '('. CREATE TABLE t ( with no elements still returns true, with the missing
    // element reported.
    p = r; // pin = 1
    // At least one element is required: () gets an error here.
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element(b, l + 1));
    // Further elements are tried even after the first failed, because p is tested first.
    r = p && SqlGeneratedParserUtil.report_error_(b, table_element_list_2(b, l + 1)) && r;
    // ')' is the final, unwrapped step, so a missing ')' only clears r while p keeps the rule
    // successful.
    r = p && SqlGeneratedParserUtil.consumeToken(b, HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' table_element)*
  private static boolean table_element_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each pass is one comma and element. (id INT, name VARCHAR(20), PRIMARY KEY (id)) is one
      // required element plus two loop passes.
      if (!table_element_list_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_element_list_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' table_element
  private static boolean table_element_list_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2_0")) return false;
    // The comma look-ahead ends the loop at ')' without opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_COMMA);
    // A comma followed by a broken element clears r. The simple section here then rolls back the
    // comma, and the next pass or the final ')' check meets it again.
    r = r && table_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MEMORY | CACHED | TEXT | TEMP | GLOBAL? TEMPORARY
  static boolean table_kind(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_kind")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Single-word kinds are tried first, each a separate token, so at most one matches.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_MEMORY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CACHED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_TEXT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_TEMP);
    // GLOBAL TEMPORARY or plain TEMPORARY. GLOBAL alone fails this branch and is rolled back.
    if (!r) r = table_kind_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL? TEMPORARY
  private static boolean table_kind_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_kind_4")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = table_kind_4_0(b, l + 1);
    // TEMPORARY is required after the optional GLOBAL.
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_TEMPORARY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL?
  private static boolean table_kind_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_kind_4_0")) return false;
    // The result is ignored, which is what makes GLOBAL optional.
    SqlGeneratedParserUtil.consumeToken(b, HSQL_GLOBAL);
    return true;
  }

  /* ********************************************************** */
  // type_name type_size? with_time_zone? ARRAY?
  public static boolean type_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // "<data type>" names this section. When no type matches, the library reports that name as
    // what was expected.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, "<data type>");
    // Parts in fixed order: TIMESTAMP(6) WITH TIME ZONE ARRAY reads TIMESTAMP, (6), WITH TIME ZONE
    // and ARRAY. Every suffix is optional, so INT alone is complete.
    r = type_name(b, l + 1);
    // Each suffix helper returns true, so after a type name is found r stays true and only the
    // name can fail the rule.
    r = r && type_element_1(b, l + 1);
    r = r && type_element_2(b, l + 1);
    r = r && type_element_3(b, l + 1);
    // The completed node is typed HSQL_TYPE_ELEMENT. With pinned false, a failed type name rolls
    // the section back.
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_TYPE_ELEMENT, r, false, null);
    return r;
  }

  // type_size?
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_1")) return false;
    // type_size is pinned on '(', so a '(' right after a type name is always taken as a size.
    type_size(b, l + 1);
    return true;
  }

  // with_time_zone?
  private static boolean type_element_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_2")) return false;
    // with_time_zone rolls back when WITH is not followed by TIME ZONE, leaving WITH for whatever
    // follows the type.
    with_time_zone(b, l + 1);
    return true;
  }

  // ARRAY?
  private static boolean type_element_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_3")) return false;
    // The result is ignored, so ARRAY may be present or absent.
    SqlGeneratedParserUtil.consumeToken(b, HSQL_ARRAY);
    return true;
  }

  /* ********************************************************** */
  // INTEGER | INT | SMALLINT | TINYINT | BIGINT | BOOLEAN | DECIMAL | NUMERIC | DOUBLE PRECISION? | REAL | FLOAT | VARCHAR_IGNORECASE | VARCHAR | LONGVARCHAR | CHARACTER VARYING? | CHAR | CLOB | BINARY VARYING? | VARBINARY | LONGVARBINARY | BLOB | BIT VARYING? | DATE | TIME | TIMESTAMP | INTERVAL interval_qualifier | OTHER | identifier
  static boolean type_name(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Keyword alternatives are tried in the listed order and the first match wins. The final
    // parseIdentifier accepts any other name, so an unfamiliar type name is taken as a type and
    // not as an error.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_INTEGER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_INT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_SMALLINT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_TINYINT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_BIGINT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_BOOLEAN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DECIMAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_NUMERIC);
    // DOUBLE with optional PRECISION: both DOUBLE and DOUBLE PRECISION match here.
    if (!r) r = type_name_8(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_REAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_FLOAT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_VARCHAR_IGNORECASE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_VARCHAR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_LONGVARCHAR);
    // CHARACTER with optional VARYING: CHARACTER and CHARACTER VARYING both match here.
    if (!r) r = type_name_14(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CHAR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CLOB);
    // BINARY with optional VARYING.
    if (!r) r = type_name_17(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_VARBINARY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_LONGVARBINARY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_BLOB);
    // BIT with optional VARYING.
    if (!r) r = type_name_21(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_TIMESTAMP);
    // INTERVAL must be followed by a qualifier. INTERVAL alone makes this branch fail and roll
    // back before the last two alternatives are tried.
    if (!r) r = type_name_25(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_OTHER);
    // The fallback for any name not matched above.
    if (!r) r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOUBLE PRECISION?
  private static boolean type_name_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_8")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_DOUBLE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_DOUBLE);
    // PRECISION is optional, so DOUBLE on its own already succeeds.
    r = r && type_name_8_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER VARYING?
  private static boolean type_name_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_14")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_CHARACTER)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_CHARACTER);
    // VARYING is optional after CHARACTER.
    r = r && type_name_14_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BINARY VARYING?
  private static boolean type_name_17(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_17")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_BINARY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_BINARY);
    // VARYING is optional after BINARY.
    r = r && type_name_17_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BIT VARYING?
  private static boolean type_name_21(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_21")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_BIT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_BIT);
    // VARYING is optional after BIT.
    r = r && type_name_21_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INTERVAL interval_qualifier
  private static boolean type_name_25(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_25")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_INTERVAL)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_INTERVAL);
    // The qualifier is required: INTERVAL DAY TO SECOND passes, while a bare INTERVAL fails this
    // branch.
    r = r && interval_qualifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRECISION?
  private static boolean type_name_8_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_8_1")) return false;
    // The result is ignored, so PRECISION may be absent.
    SqlGeneratedParserUtil.consumeToken(b, HSQL_PRECISION);
    return true;
  }

  // VARYING?
  private static boolean type_name_14_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_14_1")) return false;
    // The result is ignored, so VARYING may be absent.
    SqlGeneratedParserUtil.consumeToken(b, HSQL_VARYING);
    return true;
  }

  // VARYING?
  private static boolean type_name_17_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_17_1")) return false;
    // The result is ignored, so VARYING may be absent.
    SqlGeneratedParserUtil.consumeToken(b, HSQL_VARYING);
    return true;
  }

  // VARYING?
  private static boolean type_name_21_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_21_1")) return false;
    // The result is ignored, so VARYING may be absent.
    SqlGeneratedParserUtil.consumeToken(b, HSQL_VARYING);
    return true;
  }

  /* ********************************************************** */
  // '(' number (',' number)? ')'
  static boolean type_size(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_size")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_LEFT_PAREN);
    // Pinned on '('. For DECIMAL(10, 2), 10 is the first number and ", 2" the optional second.
    // VARCHAR(20) has only one.
    p = r; // pin = 1
    // The first number is required. VARCHAR() is reported here but still returns true through the
    // pin.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // The optional second number is tried even if the first was missing, because p is tested
    // first.
    r = p && SqlGeneratedParserUtil.report_error_(b, type_size_2(b, l + 1)) && r;
    // ')' is the final, unwrapped step, so a missing ')' only clears r.
    r = p && SqlGeneratedParserUtil.consumeToken(b, HSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' number)?
  private static boolean type_size_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_size_2")) return false;
    // The result is ignored, so the comma part may be absent.
    type_size_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean type_size_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_size_2_0")) return false;
    // The comma look-ahead lets a single-number size skip this part without opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, HSQL_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_COMMA);
    // A comma without a following number fails this part and the comma is rolled back, so the ')'
    // check then reports at the comma.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE HsqlGeneratedParser.column_list_as_ref_list
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // The optional name comes first and is rolled back if UNIQUE does not follow.
    r = unique_constraint_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_UNIQUE);
    // Pinned on UNIQUE: CONSTRAINT u UNIQUE without a column list still returns true, with the
    // list reported missing.
    p = r; // pin = 2
    // Unlike column_unique_constraint_definition, the table form requires a column list, as in
    // UNIQUE (a, b).
    r = r && HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, HSQL_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unique_constraint_definition_0")) return false;
    // The result is ignored, so the name may be absent.
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (WITH | WITHOUT) TIME ZONE
  static boolean with_time_zone(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_time_zone")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // WITH or WITHOUT, then TIME and ZONE. There is no pin, so WITH followed by anything other
    // than TIME ZONE rolls back entirely.
    r = with_time_zone_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_TIME);
    r = r && SqlGeneratedParserUtil.consumeToken(b, HSQL_ZONE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    // A null element type: the words stay bare tokens inside the enclosing HSQL_TYPE_ELEMENT.
    return r;
  }

  // WITH | WITHOUT
  private static boolean with_time_zone_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_time_zone_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // WITH is tried first, then WITHOUT, each a single token.
    r = SqlGeneratedParserUtil.consumeToken(b, HSQL_WITH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, HSQL_WITHOUT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Adapts the HsqlGeneratedParser recovery predicate to the Parser interface that exit_section_
  // takes. table_element and parameter_definition pass this object so their error recovery uses
  // that predicate.
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // Calls the predicate one level deeper, the same l + 1 step every nested call in this class
      // uses.
      return HsqlGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
}
