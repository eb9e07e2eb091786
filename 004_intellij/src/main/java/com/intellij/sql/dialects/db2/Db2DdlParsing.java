/*
 * Recursive-descent recognisers for DB2 DDL, one static method per rule or sub-rule, each taking
 * the builder b and the nesting level l and returning whether it matched. ddl_statement is the
 * entry point: it tries create_statement and then drop_statement, and from there the rules go down
 * through table bodies, column definitions, constraints and type_name, reaching out to
 * Db2DmlParsing for queries and Db2PlParsing for routine bodies. Names, references, numbers,
 * strings and value expressions go through SqlGeneratedParserUtil, which passes them to the
 * SqlParser kept on the builder. So the builder must first go through
 * SqlGeneratedParserUtil.adapt_builder_, or those calls throw IllegalStateException. Apart from
 * the builder and its error state nothing is shared: a rule either consumes its tokens, leaves a
 * marker and returns true, or rolls back to where it started, unless it was pinned.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * DB2 DDL: CREATE TABLE, INDEX, VIEW, SEQUENCE, PROCEDURE and FUNCTION (SQL PL), DROP, and the column
 * definitions, constraints and data types they use.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2DdlParsing {

  /* ********************************************************** */
  // constraint_name? CHECK '(' value_expression ')'
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    // Every rule first checks how deep it is: each call down passes l + 1, and recursion_guard_
    // fails the rule once that depth passes the library's limit, so very deeply nested text ends
    // with an error instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_constraint_definition")) return false;
    boolean r, p;
    // A frame with a level can carry a pin and a name for error messages; rules with no pin use
    // the bare enter_section_(b) marker instead.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // The optional name's wrapper always returns true, so at this point r is still true and the
    // result depends only on CHECK.
    r = check_constraint_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_CHECK);
    // Once CHECK is read, p stays true. Every later part is still tried after an earlier one
    // fails, and exit_section_ closes the node with an error instead of rolling back. Before the
    // pin, a failure rolls back everything, including a CONSTRAINT name, so the caller can try its
    // next alternative.
    p = r; // pin = 2
    // report_error_ records a missing '(' here but passes the result through unchanged. The next
    // lines test p rather than r, so the expression and ')' are still read. Example: in CHECK a >
    // 0) the '(' is missing, yet a > 0 and ')' are consumed and the node is made with an error at
    // the first gap.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN));
    // Priority 0 asks SqlParser for a whole value expression of the dialect, so comparisons and
    // boolean operators are allowed inside the parentheses.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_CHECK_CONSTRAINT_DEFINITION, r, p, null);
    // A pinned but broken check still returns true, so column_constraint and table_constraint
    // treat the text as taken and stop trying other alternatives.
    return r || p;
  }

  // constraint_name?
  private static boolean check_constraint_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_constraint_definition_0")) return false;
    // The result is ignored: a missing name is not an error, and if it reads CONSTRAINT without a
    // name it is pinned and reports the gap itself.
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // default_constraint_definition | column_generated_clause | not_null_constraint_definition | column_primary_key_definition | column_unique_constraint_definition | check_constraint_definition | column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first match wins. A failed one rolls back any
    // CONSTRAINT name it read, so each later alternative reads that name again.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    // Example CONSTRAINT pk PRIMARY KEY: the default and generated forms fail on the first token;
    // NOT NULL reads CONSTRAINT pk, fails on PRIMARY and rolls back; column_primary_key_definition
    // then reads the name again and matches.
    if (!r) r = not_null_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    // With a null type no extra node is made, so the matched constraint node sits directly inside
    // the column definition.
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
    // The pin is on the name: inside a table list, a column with a name but no type still gives a
    // DB2_COLUMN_DEFINITION, with an error where the type should be, instead of failing the table
    // element.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    // The constraint loop always returns true, so r keeps only the type's result; a column with no
    // constraints is complete after its type.
    r = p && column_definition_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // column_constraint*
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2")) return false;
    // c holds the position before each pass. empty_element_parsed_guard_ ends the loop when a pass
    // matched without consuming anything, which would otherwise repeat forever. Example: INT NOT
    // NULL UNIQUE, makes two passes and stops on the comma.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!column_constraint(b, l + 1)) break;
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
    // No pin here: if a CONSTRAINT name is not followed by REFERENCES, the whole node, name
    // included, is rolled back. Being the last alternative of column_constraint, this ends the
    // constraint list at that name.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_foreign_key_definition_0(b, l + 1);
    r = r && references_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_COLUMN_FOREIGN_KEY_DEFINITION, r);
    return r;
  }

  // constraint_name?
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GENERATED (ALWAYS | BY DEFAULT) AS (IDENTITY identity_options? | '(' value_expression ')')
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause")) return false;
    // A quick first-token test that fails before any marker is made; it rejects every text not
    // starting with GENERATED at once.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_GENERATED)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_GENERATED);
    // Pinned on GENERATED, so GENERATED followed by anything else is reported as this clause
    // rather than tried as another constraint.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, column_generated_clause_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_AS)) && r;
    // Example GENERATED BY DEFAULT AS IDENTITY (START WITH 1): BY DEFAULT fills the first group,
    // AS is read, and the last group takes IDENTITY with its options.
    r = p && column_generated_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_COLUMN_GENERATED_CLAUSE, r, p, null);
    return r || p;
  }

  // ALWAYS | BY DEFAULT
  private static boolean column_generated_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ALWAYS);
    // ALWAYS is a single token; BY DEFAULT needs both tokens, and BY alone fails the group.
    if (!r) r = column_generated_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IDENTITY identity_options? | '(' value_expression ')'
  private static boolean column_generated_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_generated_clause_3_0(b, l + 1);
    // IDENTITY is tried before the parenthesised form; their first tokens differ, so the order
    // only matters for speed.
    if (!r) r = column_generated_clause_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BY DEFAULT
  private static boolean column_generated_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_1_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_BY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 means both tokens must be there; BY followed by another token fails and the marker
    // rolls BY back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_BY, DB2_DEFAULT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IDENTITY identity_options?
  private static boolean column_generated_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_3_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_IDENTITY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_IDENTITY);
    // The option list is optional and its wrapper always returns true, so IDENTITY alone is a full
    // match.
    r = r && column_generated_clause_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' value_expression ')'
  private static boolean column_generated_clause_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_3_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    // A computed column such as GENERATED ALWAYS AS (a + b) reads its expression at priority 0
    // through SqlParser.
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identity_options?
  private static boolean column_generated_clause_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_3_0_1")) return false;
    identity_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // The name's wrapper always returns true, so the node is decided by PRIMARY.
    r = column_primary_key_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_PRIMARY);
    p = r; // pin = 2
    // KEY is the last part and has no report_error_: PRIMARY without KEY returns true through the
    // pin, and exit_section_ records the error at KEY.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_KEY);
    // The column form ends at KEY and takes no column list; a list such as PRIMARY KEY (a, b) is
    // read only by primary_key_definition, which table_element tries first.
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_COLUMN_PRIMARY_KEY_DEFINITION, r, p, null);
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
    r = column_unique_constraint_definition_0(b, l + 1);
    // UNIQUE is both the pin and the last token, so r and p are the same here and the rule can't
    // end half-read.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_UNIQUE);
    p = r; // pin = 2
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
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
    // Quick check so a constraint without a name costs no marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CONSTRAINT);
    // Pinned on CONSTRAINT: if no name follows, the rule still returns true with an error at the
    // name, so the enclosing optional wrapper succeeds and the caller goes on with the next token.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    // A null type means no node of its own; the identifier made by parseIdentifier stays inside
    // the constraint node that called this rule.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE (OR REPLACE)? FUNCTION function_ref parameter_list RETURNS (type_element | TABLE table_element_list) routine_option* routine_body?
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement")) return false;
    // Every CREATE form starts with the same token, so this check only rules out non-CREATE text;
    // choosing the statement depends on the later tokens.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CREATE);
    r = r && create_function_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_FUNCTION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // Nothing is pinned until the function name is read, so CREATE followed by any other keyword
    // rolls back cleanly and leaves the caller to report it.
    p = r; // pin = 4
    // After the pin, every missing part is recorded in turn. Example: in CREATE FUNCTION f RETURNS
    // INTEGER the parameter list is missing, so an error is recorded there, yet RETURNS and
    // INTEGER are still consumed because each later line tests p.
    r = r && SqlGeneratedParserUtil.report_error_(b, parameter_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_RETURNS)) && r;
    // The plain type is tried before TABLE, so RETURNS TABLE (a INT) reaches the table form only
    // after type_element fails on TABLE.
    r = p && SqlGeneratedParserUtil.report_error_(b, create_function_statement_6(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_function_statement_7(b, l + 1)) && r;
    // The body is optional: a function declared with options such as EXTERNAL NAME can end after
    // the routine option loop.
    r = p && create_function_statement_8(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_CREATE_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // (OR REPLACE)?
  private static boolean create_function_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_1")) return false;
    // The wrapper always returns true; when OR REPLACE is absent the result of the inner group is
    // ignored.
    create_function_statement_1_0(b, l + 1);
    return true;
  }

  // type_element | TABLE table_element_list
  private static boolean create_function_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_6")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = type_element(b, l + 1);
    // Example RETURNS TABLE (id INT, name VARCHAR(20)): the TABLE form reads the same element list
    // as a table body, so constraints are accepted there too.
    if (!r) r = create_function_statement_6_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // routine_option*
  private static boolean create_function_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_7")) return false;
    // Routine options come in any order and may repeat. Example: LANGUAGE SQL NOT DETERMINISTIC
    // READS SQL DATA makes three passes, and the loop ends at the first token that no option
    // takes.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!routine_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_function_statement_7", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // routine_body?
  private static boolean create_function_statement_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_8")) return false;
    // Whatever general_pl_statement accepts becomes the body; when nothing matches, the statement
    // ends after its options without an error.
    routine_body(b, l + 1);
    return true;
  }

  // OR REPLACE
  private static boolean create_function_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_1_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_OR)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both tokens or neither: in CREATE OR FUNCTION f this group rolls back OR, its wrapper still
    // returns true, and the FUNCTION token test then fails on OR, so the statement is not matched.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_OR, DB2_REPLACE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_element_list
  private static boolean create_function_statement_6_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_function_statement_6_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_TABLE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_TABLE);
    // TABLE must be followed by a parenthesised element list; without it the group fails and the
    // return type is reported missing.
    r = r && table_element_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE UNIQUE? INDEX index_ref ON Db2GeneratedParser.table_index_column_list (INCLUDE Db2GeneratedParser.column_list_as_ref_list)? ((ALLOW | DISALLOW) REVERSE SCANS)?
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CREATE);
    // UNIQUE is optional, so CREATE INDEX and CREATE UNIQUE INDEX both reach the INDEX token.
    r = r && create_index_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_INDEX);
    // Pinned on INDEX, earlier than the function and view forms, because no other CREATE form has
    // INDEX in that place.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_ON)) && r;
    // Example CREATE UNIQUE INDEX ix ON t (a DESC) INCLUDE (b) ALLOW REVERSE SCANS: the column
    // list, the INCLUDE list and the scan clause are read one after another, and each missing one
    // is recorded but does not stop the rest.
    r = p && SqlGeneratedParserUtil.report_error_(b, Db2GeneratedParser.table_index_column_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_index_statement_6(b, l + 1)) && r;
    r = p && create_index_statement_7(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_CREATE_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // UNIQUE?
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_1")) return false;
    // The result is ignored, so a missing UNIQUE is simply skipped.
    SqlGeneratedParserUtil.consumeToken(b, DB2_UNIQUE);
    return true;
  }

  // (INCLUDE Db2GeneratedParser.column_list_as_ref_list)?
  private static boolean create_index_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_6")) return false;
    create_index_statement_6_0(b, l + 1);
    return true;
  }

  // ((ALLOW | DISALLOW) REVERSE SCANS)?
  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_7")) return false;
    create_index_statement_7_0(b, l + 1);
    return true;
  }

  // INCLUDE Db2GeneratedParser.column_list_as_ref_list
  private static boolean create_index_statement_6_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_6_0")) return false;
    // INCLUDE must be followed by a column list; INCLUDE alone fails and rolls back, which leaves
    // INCLUDE for the next part to reject.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_INCLUDE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_INCLUDE);
    r = r && Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ALLOW | DISALLOW) REVERSE SCANS
  private static boolean create_index_statement_7_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_7_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // There is no pin, so ALLOW SCANS rolls back as a whole and ALLOW remains as the next token
    // after the statement.
    r = create_index_statement_7_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_REVERSE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_SCANS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALLOW | DISALLOW
  private static boolean create_index_statement_7_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_7_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ALLOW);
    // ALLOW and DISALLOW are different tokens, so at most one of them matches.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DISALLOW);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE (OR REPLACE)? PROCEDURE procedure_ref parameter_list routine_option* routine_body?
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement")) return false;
    // CREATE PROCEDURE has no RETURNS part; otherwise it runs like create_function_statement and
    // is pinned after the name.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CREATE);
    r = r && create_procedure_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_PROCEDURE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    p = r; // pin = 4
    // Example CREATE PROCEDURE p (IN a INT, OUT b INT) LANGUAGE SQL BEGIN ... END: the list, the
    // options and the body are read in that order.
    r = r && SqlGeneratedParserUtil.report_error_(b, parameter_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, create_procedure_statement_5(b, l + 1)) && r;
    // The body comes last and is optional, so a procedure that only has options still makes a
    // complete node.
    r = p && create_procedure_statement_6(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_CREATE_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  // (OR REPLACE)?
  private static boolean create_procedure_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement_1")) return false;
    // The wrapper always returns true; the inner group either reads both tokens or rolls back.
    create_procedure_statement_1_0(b, l + 1);
    return true;
  }

  // routine_option*
  private static boolean create_procedure_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement_5")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Same loop as the function's options: any order, any count, ended by the empty-pass guard.
      if (!routine_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_procedure_statement_5", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // routine_body?
  private static boolean create_procedure_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement_6")) return false;
    // The result is ignored, so a procedure without a PL body is not an error.
    routine_body(b, l + 1);
    return true;
  }

  // OR REPLACE
  private static boolean create_procedure_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_procedure_statement_1_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_OR)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both tokens or neither: OR alone rolls back, and the PROCEDURE test after it then fails.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_OR, DB2_REPLACE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SEQUENCE sequence_ref (AS type_element)? identity_option*
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // consumeTokens reads CREATE and SEQUENCE in order; p becomes true only when both are there,
    // so CREATE TABLE reaching this rule rolls back without an error.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_CREATE, DB2_SEQUENCE);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    // Example CREATE SEQUENCE s AS BIGINT START WITH 1 INCREMENT BY 1 NO CYCLE: AS gives the value
    // type, and then the options follow without parentheses or commas, unlike the identity_options
    // list of an identity column.
    r = p && SqlGeneratedParserUtil.report_error_(b, create_sequence_statement_3(b, l + 1)) && r;
    r = p && create_sequence_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_CREATE_SEQUENCE_STATEMENT, r, p, null);
    return r || p;
  }

  // (AS type_element)?
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    // The wrapper always returns true, so the value type may be left out.
    create_sequence_statement_3_0(b, l + 1);
    return true;
  }

  // identity_option*
  private static boolean create_sequence_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_4")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each pass takes one option; the empty-pass guard and the first token that is not an option
      // end the loop.
      if (!identity_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_sequence_statement_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // AS type_element
  private static boolean create_sequence_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_3_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_AS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_AS);
    // AS must be followed by a type; AS alone rolls back and stays as the next token for the
    // option loop, which rejects it.
    r = r && type_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_table_statement | create_index_statement | create_view_statement | create_sequence_statement | create_procedure_statement | create_function_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    // With _COLLAPSE_, a finished inner statement node that starts at the same spot and whose type
    // the builder's extends sets count as a DB2_CREATE_STATEMENT takes the wrapper's place, so the
    // tree holds a single statement node.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, null);
    // The order works because each alternative pins only after its own keyword. Example CREATE OR
    // REPLACE VIEW v AS ...: the table form fails on OR, the index form fails on OR, and the view
    // form matches.
    r = create_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_procedure_statement(b, l + 1);
    if (!r) r = create_function_statement(b, l + 1);
    // p is false here, so when no alternative matches the whole marker is rolled back and nothing
    // is consumed.
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_CREATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // table_element_list | LIKE table_ref | AS '(' Db2DmlParsing.query_expression ')' WITH NO DATA
  static boolean create_table_body(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_body")) return false;
    boolean r;
    // The frame name is what an error shows when nothing matches, as in CREATE TABLE t; where the
    // body is missing.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, "<table definition>");
    // The parenthesised element list is tried first, then LIKE, then AS; their first tokens
    // differ, so at most one can match.
    r = table_element_list(b, l + 1);
    if (!r) r = create_table_body_1(b, l + 1);
    if (!r) r = create_table_body_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // LIKE table_ref
  private static boolean create_table_body_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_body_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LIKE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LIKE);
    // Example CREATE TABLE t2 LIKE t1: the source table is read as a table reference, so it can be
    // resolved like any other table name.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AS '(' Db2DmlParsing.query_expression ')' WITH NO DATA
  private static boolean create_table_body_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_body_2")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_AS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: AS must be followed directly by '('.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_AS, DB2_LEFT_PAREN);
    r = r && Db2DmlParsing.query_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_WITH);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_NO);
    // There is no pin, so AS (SELECT ...) without WITH NO DATA rolls back as a whole; the body
    // then fails and the pinned create_table_statement records the error at the body.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_DATA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE TABLE table_ref create_table_body table_option*
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Pinned once CREATE TABLE has been read, so a broken table definition still makes a
    // DB2_CREATE_TABLE_STATEMENT node and create_statement does not go on to the other forms.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_CREATE, DB2_TABLE);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Example CREATE TABLE t (id INT NOT NULL, PRIMARY KEY (id)) IN ts1 COMPRESS YES: the name,
    // the body and then two table options are read.
    r = p && SqlGeneratedParserUtil.report_error_(b, create_table_body(b, l + 1)) && r;
    // The option loop always returns true, so a table without options is complete after its body.
    r = p && create_table_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_CREATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // table_option*
  private static boolean create_table_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_4")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Options come in any order and may repeat; the loop ends at the first token no option
      // takes, or at an empty pass.
      if (!table_option(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_table_statement_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE (OR REPLACE)? VIEW table_ref Db2GeneratedParser.column_list_as_ref_list? AS Db2DmlParsing.query_expression (WITH (CASCADED | LOCAL)? CHECK OPTION)?
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CREATE);
    // OR REPLACE is optional, and its wrapper returns true either way.
    r = r && create_view_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_VIEW);
    // A view's name is made as a table reference, the same type that DROP VIEW and the table rules
    // use.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pinned only after the name, so CREATE VIEW followed by a non-name rolls back and
    // create_statement goes on to the sequence, procedure and function forms.
    p = r; // pin = 4
    // The column list is optional and its wrapper returns true, so r still reflects only the name.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_view_statement_4(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_AS)) && r;
    // Example CREATE VIEW v (a, b) AS SELECT x, y FROM t WITH LOCAL CHECK OPTION: the query is
    // read by Db2DmlParsing and the check clause follows it.
    r = p && SqlGeneratedParserUtil.report_error_(b, Db2DmlParsing.query_expression(b, l + 1)) && r;
    r = p && create_view_statement_7(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_CREATE_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // (OR REPLACE)?
  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_1")) return false;
    create_view_statement_1_0(b, l + 1);
    return true;
  }

  // Db2GeneratedParser.column_list_as_ref_list?
  private static boolean create_view_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_4")) return false;
    // The result is ignored, so a view may take its column names from the query.
    Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // (WITH (CASCADED | LOCAL)? CHECK OPTION)?
  private static boolean create_view_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_7")) return false;
    // The wrapper always returns true, so the check clause can be left out.
    create_view_statement_7_0(b, l + 1);
    return true;
  }

  // OR REPLACE
  private static boolean create_view_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_1_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_OR)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_OR, DB2_REPLACE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH (CASCADED | LOCAL)? CHECK OPTION
  private static boolean create_view_statement_7_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_7_0")) return false;
    // Only WITH starts the check clause; any other token leaves the view complete after its query.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WITH)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WITH);
    r = r && create_view_statement_7_0_1(b, l + 1);
    // There is no pin: WITH followed by anything other than an optional CASCADED or LOCAL and then
    // CHECK OPTION rolls back, and WITH remains as the next token.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_CHECK);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_OPTION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (CASCADED | LOCAL)?
  private static boolean create_view_statement_7_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_7_0_1")) return false;
    // The result is ignored: WITH CHECK OPTION without CASCADED or LOCAL is accepted.
    create_view_statement_7_0_1_0(b, l + 1);
    return true;
  }

  // CASCADED | LOCAL
  private static boolean create_view_statement_7_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_7_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CASCADED);
    // Either token on its own; the two are separate tokens, so the order does not matter.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_statement | drop_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // The frame name gives the message when neither form matches; with _COLLAPSE_ the wrapper
    // gives way to the inner create or drop node as it does in create_statement.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, "<ddl statement>");
    r = create_statement(b, l + 1);
    // CREATE and DROP are different first tokens, so at most one branch reads anything.
    if (!r) r = drop_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DDL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WITH? DEFAULT value_expression?
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // WITH is optional and its wrapper returns true, so both WITH DEFAULT 0 and DEFAULT 0 reach
    // the DEFAULT token.
    r = default_constraint_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_DEFAULT);
    // Pinned on DEFAULT; if WITH is followed by anything else, such as WITH CHECK, the rule rolls
    // back WITH and other rules can use it.
    p = r; // pin = 2
    // The value is optional, so a bare DEFAULT is a complete constraint.
    r = r && default_constraint_definition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DEFAULT_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // WITH?
  private static boolean default_constraint_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_WITH);
    return true;
  }

  // value_expression?
  private static boolean default_constraint_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition_2")) return false;
    // The result is ignored: when no expression follows, DEFAULT stands alone and the next
    // constraint is read from that token.
    SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    return true;
  }

  /* ********************************************************** */
  // DROP SPECIFIC? FUNCTION function_ref parameter_list?
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DROP);
    // SPECIFIC is optional, so DROP SPECIFIC FUNCTION f and DROP FUNCTION f both reach the
    // FUNCTION token.
    r = r && drop_function_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_FUNCTION);
    // Pinned on FUNCTION, so a DROP FUNCTION with no name makes a node with an error at the name.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // Example DROP FUNCTION f (INTEGER): the optional list picks out one signature, and each
    // parameter there may be just a type.
    r = p && drop_function_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DROP_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // SPECIFIC?
  private static boolean drop_function_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement_1")) return false;
    // The result is ignored; the keyword only matters if it is present.
    SqlGeneratedParserUtil.consumeToken(b, DB2_SPECIFIC);
    return true;
  }

  // parameter_list?
  private static boolean drop_function_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement_4")) return false;
    // The list is optional, so a drop without parentheses is complete after the name.
    parameter_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP INDEX index_ref
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Pinned on INDEX after both tokens; DROP TABLE reaching this rule fails at the second token
    // and rolls back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_INDEX);
    p = r; // pin = 2
    // The name is the last part and has no report_error_; after the pin, a missing name still
    // returns true, with the error recorded at exit.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DROP_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP SPECIFIC? PROCEDURE procedure_ref parameter_list?
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DROP);
    // Same shape as the function drop: SPECIFIC is optional and the pin falls on PROCEDURE.
    r = r && drop_procedure_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_PROCEDURE);
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    // The parameter list is optional, as in DROP PROCEDURE p (INT, VARCHAR(10)).
    r = p && drop_procedure_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DROP_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  // SPECIFIC?
  private static boolean drop_procedure_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement_1")) return false;
    // Taking SPECIFIC or not gives the same result.
    SqlGeneratedParserUtil.consumeToken(b, DB2_SPECIFIC);
    return true;
  }

  // parameter_list?
  private static boolean drop_procedure_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement_4")) return false;
    // The result is ignored, so the list may be left out.
    parameter_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP SEQUENCE sequence_ref RESTRICT?
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Pinned once both DROP and SEQUENCE are read.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_SEQUENCE);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    // Example DROP SEQUENCE s RESTRICT: RESTRICT is optional, and its wrapper returns true whether
    // or not it is there.
    r = p && drop_sequence_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DROP_SEQUENCE_STATEMENT, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_sequence_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement_3")) return false;
    // The result is ignored, so RESTRICT may be left out.
    SqlGeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // drop_table_statement | drop_index_statement | drop_view_statement | drop_sequence_statement | drop_procedure_statement | drop_function_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    // With _COLLAPSE_ the matched drop node takes the wrapper's place, as in create_statement.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, null);
    r = drop_table_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    // Example DROP VIEW v: the table and index forms read DROP, fail at the second token and roll
    // back, and the view form matches.
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    // p is false, so when no form matches the marker rolls back fully.
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DROP_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP TABLE table_ref
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Pinned after DROP TABLE, so DROP TABLE with no name still returns true and records the
    // error.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_TABLE);
    p = r; // pin = 2
    // The table name is made as SQL_TABLE_REFERENCE, the same type the create and references rules
    // use.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DROP_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP VIEW table_ref
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // A view is dropped through a table reference, like the one CREATE VIEW makes.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_VIEW);
    p = r; // pin = 2
    // The name is the last part; a missing one is recorded at exit because the rule is pinned.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_DROP_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FOR BIT DATA
  static boolean for_bit_data(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_bit_data")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FOR)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: all three tokens or none, so FOR BIT without DATA rolls back and FOR stays as the
    // next token.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_FOR, DB2_BIT, DB2_DATA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? FOREIGN KEY Db2GeneratedParser.column_list_as_ref_list references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // The name's wrapper returns true, so the node depends on FOREIGN.
    r = foreign_key_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_FOREIGN);
    // Pinned on FOREIGN, so a table element starting with FOREIGN is reported as a foreign key
    // even when later parts are missing.
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_KEY));
    r = p && SqlGeneratedParserUtil.report_error_(b, Db2GeneratedParser.column_list_as_ref_list(b, l + 1)) && r;
    // Example CONSTRAINT fk FOREIGN KEY (a) REFERENCES t (id) ON DELETE CASCADE: KEY, the column
    // list and the references clause are read one after another.
    r = p && references_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean foreign_key_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_0")) return false;
    // The result is ignored, so an unnamed foreign key is accepted.
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // START WITH number | INCREMENT BY number | (MINVALUE | MAXVALUE | CACHE) number | NO (MINVALUE | MAXVALUE | CACHE | CYCLE) | CYCLE
  static boolean identity_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first four alternatives start with different keywords, and a bare CYCLE is tried last.
    r = identity_option_0(b, l + 1);
    if (!r) r = identity_option_1(b, l + 1);
    if (!r) r = identity_option_2(b, l + 1);
    if (!r) r = identity_option_3(b, l + 1);
    // Example NO CYCLE is taken by the NO group before this line is reached; CYCLE alone gets
    // here.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CYCLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // START WITH number
  private static boolean identity_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_option_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_START)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_START, DB2_WITH);
    // Example START WITH 100: both keywords must be there, and the number is read by SqlParser's
    // numeric literal rule.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT BY number
  private static boolean identity_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_option_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_INCREMENT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_INCREMENT, DB2_BY);
    // INCREMENT BY needs both keywords before the number, so INCREMENT 5 fails and rolls back.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MINVALUE | MAXVALUE | CACHE) number
  private static boolean identity_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_option_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // There is no first-token test, because any of three keywords may start this form; the inner
    // group checks them.
    r = identity_option_2_0(b, l + 1);
    // Example CACHE 20: the keyword is read by the inner group and the number by parseNumber, and
    // a keyword without a number rolls back.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO (MINVALUE | MAXVALUE | CACHE | CYCLE)
  private static boolean identity_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_option_3")) return false;
    // Quick check: only NO starts this form.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_NO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_NO);
    // NO must be followed by one of four keywords; NO ORDER fails and rolls back NO.
    r = r && identity_option_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE | MAXVALUE | CACHE
  private static boolean identity_option_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_option_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_MINVALUE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_MAXVALUE);
    // The three keywords are separate tokens, so the order does not matter; at most one matches.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CACHE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE | MAXVALUE | CACHE | CYCLE
  private static boolean identity_option_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_option_3_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_MINVALUE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_MAXVALUE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CACHE);
    // This set adds CYCLE to the numbered set, since NO CYCLE takes no number.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CYCLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' identity_option (','? identity_option)* ')'
  static boolean identity_options(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_options")) return false;
    // Only '(' starts the list, so IDENTITY with no options ends at once.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    // Pinned on '(': an empty ( ) still returns true, with an error where the first option should
    // be.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, identity_option(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, identity_options_2(b, l + 1)) && r;
    // The closing paren is the last part; a missing one is recorded at exit.
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (','? identity_option)*
  private static boolean identity_options_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_options_2")) return false;
    // Each pass takes one option, with an optional comma before it, and the empty-pass guard ends
    // the loop if a pass consumes nothing.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!identity_options_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "identity_options_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ','? identity_option
  private static boolean identity_options_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_options_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The comma's wrapper always returns true. Example (CACHE 20,): after CACHE 20, this group
    // reads the comma, fails on ')' and rolls the comma back, so the loop ends and the ')' test in
    // identity_options then fails on the comma, which is where the error is recorded.
    r = identity_options_2_0_0(b, l + 1);
    r = r && identity_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ','?
  private static boolean identity_options_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "identity_options_2_0_0")) return false;
    // The result is ignored, so the separators may be commas or nothing: (START WITH 1 INCREMENT
    // BY 1) and (START WITH 1, INCREMENT BY 1) give the same tree.
    SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    return true;
  }

  /* ********************************************************** */
  // '(' number identifier? ')'
  static boolean large_length(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "large_length")) return false;
    // Only '(' starts a size, so CLOB alone is a whole type.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    // Pinned on '(', so a size with a missing number or ')' is still taken, with errors recorded.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // After the number one identifier may follow; its wrapper returns true whether or not one is
    // there.
    r = p && SqlGeneratedParserUtil.report_error_(b, large_length_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // identifier?
  private static boolean large_length_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "large_length_2")) return false;
    // The result is ignored, so the size may be just a number.
    SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' number ')'
  static boolean length(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "length")) return false;
    // Callers with a required length get false here when no '(' follows, which fails their whole
    // type alternative.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    // Pinned on '(': VARCHAR( with no number returns true with an error, so the type is kept, not
    // rolled back.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name? NOT NULL
  public static boolean not_null_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "not_null_constraint_definition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // There is no pin: NOT followed by anything other than NULL rolls back the whole node,
    // including a CONSTRAINT name read before it.
    r = not_null_constraint_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_NOT);
    // Both tokens are needed; NOT alone is not a constraint here.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_NULL);
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_NOT_NULL_CONSTRAINT_DEFINITION, r);
    return r;
  }

  // constraint_name?
  private static boolean not_null_constraint_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "not_null_constraint_definition_0")) return false;
    // The result is ignored, so NOT NULL may be unnamed.
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (IN | OUT | INOUT)? (identifier &type_element)? type_element (DEFAULT value_expression)?
  public static boolean parameter_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_definition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Example IN p_id INTEGER DEFAULT 0: the mode is IN, the name is p_id, the type is INTEGER,
    // and DEFAULT 0 ends the definition. Each optional part's wrapper returns true, so only the
    // type can fail the rule.
    r = parameter_definition_0(b, l + 1);
    r = r && parameter_definition_1(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && parameter_definition_3(b, l + 1);
    // When the rule fails, exit_section_ runs comma_paren_semicolon_recover_parser_, which skips
    // tokens as that recovery rule directs, so one broken parameter does not spoil the ones after
    // it.
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_PARAMETER_DEFINITION, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // (IN | OUT | INOUT)?
  private static boolean parameter_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_definition_0")) return false;
    // The result is ignored; without a mode the parameter starts at its name or type.
    parameter_definition_0_0(b, l + 1);
    return true;
  }

  // (identifier &type_element)?
  private static boolean parameter_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_definition_1")) return false;
    // The result is ignored: if the name part fails, it is rolled back and the same token is tried
    // again as the type.
    parameter_definition_1_0(b, l + 1);
    return true;
  }

  // (DEFAULT value_expression)?
  private static boolean parameter_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_definition_3")) return false;
    // The result is ignored, so a default value may be left out.
    parameter_definition_3_0(b, l + 1);
    return true;
  }

  // IN | OUT | INOUT
  private static boolean parameter_definition_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_definition_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_IN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_OUT);
    // IN, OUT and INOUT are separate tokens, so the order does not matter.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_INOUT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identifier &type_element
  private static boolean parameter_definition_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_definition_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The identifier is taken as the name only if a type follows it; otherwise the whole group
    // rolls back. So in DROP FUNCTION f (INTEGER), INTEGER is read as the type, not as a parameter
    // name.
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && parameter_definition_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT value_expression
  private static boolean parameter_definition_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_definition_3_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DEFAULT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DEFAULT);
    // DEFAULT must be followed by a value expression; DEFAULT alone rolls back and remains for the
    // recovery rule.
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &type_element
  private static boolean parameter_definition_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_definition_1_0_1")) return false;
    boolean r;
    // An _AND_ section is a lookahead: type_element runs only to give a result, and its tokens are
    // not kept.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._AND_, null);
    r = type_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' (parameter_definition (',' parameter_definition)*)? ')'
  public static boolean parameter_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_list")) return false;
    // Only '(' starts the list; callers with an optional list go on without it.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    // Pinned on '(', and the inside is optional, so () is a valid empty list while ( with no ')'
    // is kept with an error.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, parameter_list_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_PARAMETER_LIST, r, p, null);
    return r || p;
  }

  // (parameter_definition (',' parameter_definition)*)?
  private static boolean parameter_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_list_1")) return false;
    // The result is ignored, so an empty list is accepted.
    parameter_list_1_0(b, l + 1);
    return true;
  }

  // parameter_definition (',' parameter_definition)*
  private static boolean parameter_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_list_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = parameter_definition(b, l + 1);
    // Example (IN a INT, OUT b INT): the first definition is read here and each later one by the
    // comma loop.
    r = r && parameter_list_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' parameter_definition)*
  private static boolean parameter_list_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_list_1_0_1")) return false;
    // The loop ends at the first token other than a comma, or after a pass that consumed nothing.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!parameter_list_1_0_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "parameter_list_1_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' parameter_definition
  private static boolean parameter_list_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parameter_list_1_0_1_0")) return false;
    // A comma must be followed by a parameter. Since parameter_definition has a recovery rule,
    // text after the comma that is not a parameter is handled there.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && parameter_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' number (',' number)? ')'
  static boolean precision(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "precision")) return false;
    // Only '(' starts a precision, so DECIMAL alone is a complete type.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    // Example DECIMAL(10, 2): after the pin on '(', 10 is read, the optional ', 2' is read, and
    // ')' closes the precision.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, precision_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' number)?
  private static boolean precision_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "precision_2")) return false;
    // The result is ignored, so a precision may have one number, as in DEC(5).
    precision_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean precision_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "precision_2_0")) return false;
    // Only a comma starts the scale; any other token ends the precision and goes to the ')' test.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    // A comma with no number after it fails and rolls back, so the ')' test then fails on the
    // comma and the error is recorded there.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY Db2GeneratedParser.column_list_as_ref_list
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = primary_key_definition_0(b, l + 1);
    // The name's wrapper returns true, so the node depends on PRIMARY.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_PRIMARY);
    // Pinned on PRIMARY; table_element tries this before a column, so PRIMARY at the start of an
    // element is always read as a table constraint.
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_KEY));
    // The column list is last and has no report_error_; a missing list is recorded when the node
    // is closed.
    r = p && Db2GeneratedParser.column_list_as_ref_list(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean primary_key_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_0")) return false;
    // The result is ignored, so the key may be unnamed.
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES table_ref Db2GeneratedParser.column_list_as_ref_list? referential_action*
  static boolean references_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "references_clause")) return false;
    // Quick check: only REFERENCES starts the clause, which sends column_foreign_key_definition
    // back to rollback when it is missing.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_REFERENCES)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_REFERENCES);
    // Pinned on REFERENCES; with a null type no node is made, so the tokens become part of the
    // enclosing foreign-key node.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b, references_clause_2(b, l + 1)) && r;
    // Example REFERENCES t (id) ON DELETE SET NULL ON UPDATE NO ACTION: the column list is read,
    // then the loop makes two referential action passes.
    r = p && references_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Db2GeneratedParser.column_list_as_ref_list?
  private static boolean references_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "references_clause_2")) return false;
    // The result is ignored, so the referenced columns may be left out.
    Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // referential_action*
  private static boolean references_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "references_clause_3")) return false;
    // Actions come in any order and may repeat; the loop stops at the first token other than ON.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!referential_action(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "references_clause_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ON (DELETE (CASCADE | RESTRICT | NO ACTION | SET NULL) | UPDATE (RESTRICT | NO ACTION))
  static boolean referential_action(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action")) return false;
    // Quick check: only ON starts an action.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_ON)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ON);
    // Pinned on ON: ON followed by anything other than DELETE or UPDATE still returns true and
    // records an error.
    p = r; // pin = 1
    r = r && referential_action_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // DELETE (CASCADE | RESTRICT | NO ACTION | SET NULL) | UPDATE (RESTRICT | NO ACTION)
  private static boolean referential_action_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = referential_action_1_0(b, l + 1);
    // DELETE is tried first; the two first tokens differ, so the order does not matter.
    if (!r) r = referential_action_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DELETE (CASCADE | RESTRICT | NO ACTION | SET NULL)
  private static boolean referential_action_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_1_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DELETE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DELETE);
    // DELETE must be followed by one of its four actions, or the group rolls back.
    r = r && referential_action_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE (RESTRICT | NO ACTION)
  private static boolean referential_action_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_1_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_UPDATE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_UPDATE);
    // UPDATE takes only RESTRICT or NO ACTION, so ON UPDATE CASCADE fails here and, because ON is
    // pinned, is reported as an error.
    r = r && referential_action_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | RESTRICT | NO ACTION | SET NULL
  private static boolean referential_action_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_1_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CASCADE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    if (!r) r = referential_action_1_0_1_2(b, l + 1);
    // Single-token actions are tried before the two-token ones; all four start with different
    // tokens.
    if (!r) r = referential_action_1_0_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT | NO ACTION
  private static boolean referential_action_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_1_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    // RESTRICT, then NO ACTION; a NO not followed by ACTION rolls back.
    if (!r) r = referential_action_1_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO ACTION
  private static boolean referential_action_1_0_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_1_0_1_2")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_NO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: NO must be followed by ACTION.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_NO, DB2_ACTION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET NULL
  private static boolean referential_action_1_0_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_1_0_1_3")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_SET)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: SET must be followed by NULL, so SET DEFAULT is not accepted.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_SET, DB2_NULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO ACTION
  private static boolean referential_action_1_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referential_action_1_1_1_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_NO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Same as the DELETE form's NO ACTION, but reached only after UPDATE.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_NO, DB2_ACTION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Db2PlParsing.general_pl_statement
  static boolean routine_body(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_body")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The body is whatever general_pl_statement in Db2PlParsing accepts; this rule makes no node
    // of its own.
    r = Db2PlParsing.general_pl_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LANGUAGE (SQL | JAVA | C) | SPECIFIC identifier | DYNAMIC RESULT SETS number | NOT? DETERMINISTIC | NO SQL | CONTAINS SQL | READS SQL DATA | MODIFIES SQL DATA | CALLED ON NULL INPUT | RETURNS NULL ON NULL INPUT | EXTERNAL NAME string | PARAMETER STYLE identifier | NO EXTERNAL ACTION | EXTERNAL ACTION | INHERIT SPECIAL REGISTERS | COMMIT ON RETURN (YES | NO)
  static boolean routine_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The order matters where two options share a first token. Example NO EXTERNAL ACTION: the NO
    // SQL option reads NO, fails on EXTERNAL and rolls back, and the later option matches.
    // Likewise EXTERNAL ACTION first fails as EXTERNAL NAME.
    r = routine_option_0(b, l + 1);
    if (!r) r = routine_option_1(b, l + 1);
    if (!r) r = routine_option_2(b, l + 1);
    if (!r) r = routine_option_3(b, l + 1);
    if (!r) r = routine_option_4(b, l + 1);
    if (!r) r = routine_option_5(b, l + 1);
    if (!r) r = routine_option_6(b, l + 1);
    if (!r) r = routine_option_7(b, l + 1);
    if (!r) r = routine_option_8(b, l + 1);
    if (!r) r = routine_option_9(b, l + 1);
    if (!r) r = routine_option_10(b, l + 1);
    if (!r) r = routine_option_11(b, l + 1);
    if (!r) r = routine_option_12(b, l + 1);
    if (!r) r = routine_option_13(b, l + 1);
    // Sixteen alternatives in all; a token that none of them takes ends the option loop of the
    // calling statement.
    if (!r) r = routine_option_14(b, l + 1);
    if (!r) r = routine_option_15(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LANGUAGE (SQL | JAVA | C)
  private static boolean routine_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_0")) return false;
    // Quick check: only LANGUAGE starts this option.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LANGUAGE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LANGUAGE);
    // LANGUAGE must be followed by SQL, JAVA or C; any other word fails and rolls back LANGUAGE.
    r = r && routine_option_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC identifier
  private static boolean routine_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_SPECIFIC);
    // SPECIFIC here names the routine; the same token at the start of DROP SPECIFIC FUNCTION is
    // read by the drop rules instead.
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DYNAMIC RESULT SETS number
  private static boolean routine_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_2")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DYNAMIC)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_DYNAMIC, DB2_RESULT, DB2_SETS);
    // Example DYNAMIC RESULT SETS 1: three keywords, then a number.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT? DETERMINISTIC
  private static boolean routine_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // There is no first-token test, because the option may begin with NOT or with DETERMINISTIC.
    r = routine_option_3_0(b, l + 1);
    // NOT without DETERMINISTIC rolls back the whole option, so NOT stays as the next token.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_DETERMINISTIC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO SQL
  private static boolean routine_option_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_4")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_NO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: NO must be followed by SQL; otherwise the later NO forms are tried.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_NO, DB2_SQL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CONTAINS SQL
  private static boolean routine_option_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_5")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CONTAINS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both tokens are needed; CONTAINS alone rolls back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_CONTAINS, DB2_SQL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // READS SQL DATA
  private static boolean routine_option_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_6")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_READS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // All three tokens are needed, with DATA last.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_READS, DB2_SQL, DB2_DATA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MODIFIES SQL DATA
  private static boolean routine_option_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_7")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_MODIFIES)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Same shape as READS SQL DATA, with its own first token.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_MODIFIES, DB2_SQL, DB2_DATA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CALLED ON NULL INPUT
  private static boolean routine_option_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_8")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CALLED)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // All four tokens in order; any gap rolls back the whole option.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_CALLED, DB2_ON, DB2_NULL, DB2_INPUT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RETURNS NULL ON NULL INPUT
  private static boolean routine_option_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_9")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_RETURNS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NULL appears twice among the five tokens, matching RETURNS NULL ON NULL INPUT; this option
    // is reached only after the statement's own RETURNS clause has been read.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_RETURNS, DB2_NULL, DB2_ON, DB2_NULL, DB2_INPUT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL NAME string
  private static boolean routine_option_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_10")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_EXTERNAL)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_EXTERNAL, DB2_NAME);
    // The external name must be a string literal, read by SqlParser; EXTERNAL NAME followed by an
    // identifier fails and rolls back.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PARAMETER STYLE identifier
  private static boolean routine_option_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_11")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_PARAMETER)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_PARAMETER, DB2_STYLE);
    // The style is read as an identifier, not from a fixed list of keywords.
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO EXTERNAL ACTION
  private static boolean routine_option_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_12")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_NO)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Three tokens; NO EXTERNAL with no ACTION rolls back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_NO, DB2_EXTERNAL, DB2_ACTION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL ACTION
  private static boolean routine_option_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_13")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_EXTERNAL)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Reached only after EXTERNAL NAME has failed on the same first token.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INHERIT SPECIAL REGISTERS
  private static boolean routine_option_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_14")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_INHERIT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // All three tokens are needed.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_INHERIT, DB2_SPECIAL, DB2_REGISTERS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMMIT ON RETURN (YES | NO)
  private static boolean routine_option_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_15")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMIT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_COMMIT, DB2_ON, DB2_RETURN);
    // COMMIT ON RETURN must be followed by YES or NO, or the option rolls back.
    r = r && routine_option_15_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL | JAVA | C
  private static boolean routine_option_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_JAVA);
    // Separate tokens, so the order does not matter.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_C);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean routine_option_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_3_0")) return false;
    // The result is ignored, so DETERMINISTIC alone also matches.
    SqlGeneratedParserUtil.consumeToken(b, DB2_NOT);
    return true;
  }

  // YES | NO
  private static boolean routine_option_15_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "routine_option_15_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_YES);
    // YES or NO; any other token fails the option.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_NO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // primary_key_definition | unique_constraint_definition | foreign_key_definition | check_constraint_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each alternative may start with the same optional CONSTRAINT name and rolls it back on
    // failure. Example CONSTRAINT ck CHECK (x > 0): the primary, unique and foreign forms read the
    // name, fail before their pin and roll back, and the check form matches.
    r = primary_key_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    // A null type leaves the matched constraint node directly under the table body.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Constraints are tried before a column, so an element that table_constraint accepts is never
    // read as a column name.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // When neither form matches, comma_paren_semicolon_recover_parser_ skips tokens as that rule
    // directs, so the next ', element' can still be read.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' table_element (',' table_element)* ')'
  static boolean table_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list")) return false;
    // Only '(' starts the list; the LIKE and AS bodies begin with other tokens.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    // Pinned on '(': at least one element is expected, so () is kept but gets an error where the
    // first element should be.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, table_element_list_2(b, l + 1)) && r;
    // Example (id INT, name VARCHAR(20)): one element, a comma pass for the second, then ')'.
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' table_element)*
  private static boolean table_element_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2")) return false;
    // The loop stops at the first token other than a comma, or after a pass that consumed nothing.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!table_element_list_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_element_list_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' table_element
  private static boolean table_element_list_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    // A comma must be followed by an element; because table_element recovers, text after the comma
    // is handled by its recovery rule.
    r = r && table_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IN tablespace_ref | INDEX IN tablespace_ref | COMPRESS (YES | NO) | ORGANIZE BY (ROW | COLUMN) | DISTRIBUTE BY HASH Db2GeneratedParser.column_list_as_ref_list | NOT LOGGED INITIALLY
  static boolean table_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // IN and INDEX IN begin with different tokens, so the first form can't read the start of the
    // second.
    r = table_option_0(b, l + 1);
    if (!r) r = table_option_1(b, l + 1);
    if (!r) r = table_option_2(b, l + 1);
    if (!r) r = table_option_3(b, l + 1);
    if (!r) r = table_option_4(b, l + 1);
    if (!r) r = table_option_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    // An option that fails rolls back, and the table option loop then ends at that token.
    return r;
  }

  // IN tablespace_ref
  private static boolean table_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_IN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_IN);
    // The tablespace name is made as SQL_TABLESPACE_REFERENCE, so it is kept apart from table
    // names.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INDEX IN tablespace_ref
  private static boolean table_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_INDEX)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_INDEX, DB2_IN);
    // Example INDEX IN ts_idx: both keywords, then the tablespace reference.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS (YES | NO)
  private static boolean table_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_2")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMPRESS)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMPRESS);
    // COMPRESS must be followed by YES or NO.
    r = r && table_option_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORGANIZE BY (ROW | COLUMN)
  private static boolean table_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_3")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_ORGANIZE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_ORGANIZE, DB2_BY);
    // Example ORGANIZE BY ROW: both keywords, then ROW or COLUMN.
    r = r && table_option_3_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DISTRIBUTE BY HASH Db2GeneratedParser.column_list_as_ref_list
  private static boolean table_option_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_4")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DISTRIBUTE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_DISTRIBUTE, DB2_BY, DB2_HASH);
    // Example DISTRIBUTE BY HASH (id): three keywords, then the column list.
    r = r && Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT LOGGED INITIALLY
  private static boolean table_option_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_5")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_NOT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: all three tokens are needed, so NOT LOGGED without INITIALLY rolls back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_NOT, DB2_LOGGED, DB2_INITIALLY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // YES | NO
  private static boolean table_option_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_2_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_YES);
    // Separate tokens; any other word fails COMPRESS.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_NO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ROW | COLUMN
  private static boolean table_option_3_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_3_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ROW);
    // ROW or COLUMN; any other word fails ORGANIZE BY.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_COLUMN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_name
  public static boolean type_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // The frame name gives the message when no type matches; a type such as VARCHAR(20) FOR BIT
    // DATA becomes one DB2_TYPE_ELEMENT node holding all its tokens.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, "<data type>");
    r = type_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_TYPE_ELEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SMALLINT | INTEGER | INT | BIGINT | (DECIMAL | DEC | NUMERIC) precision? | DECFLOAT length? | REAL | DOUBLE PRECISION? | FLOAT length? | LONG VARCHAR for_bit_data? | (CHARACTER | CHAR) VARYING length for_bit_data? | (CHARACTER | CHAR) length? for_bit_data? | VARCHAR length for_bit_data? | (CLOB | BLOB | DBCLOB) large_length? | GRAPHIC length? | VARGRAPHIC length | BINARY length? | VARBINARY length | DATE | TIME | TIMESTAMP length? | XML | BOOLEAN
  static boolean type_name(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name")) return false;
    boolean r;
    // A bare marker with a null type: type_name makes no node, and its tokens sit in the node
    // type_element makes.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_SMALLINT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_INTEGER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_INT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_BIGINT);
    if (!r) r = type_name_4(b, l + 1);
    if (!r) r = type_name_5(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_REAL);
    if (!r) r = type_name_7(b, l + 1);
    if (!r) r = type_name_8(b, l + 1);
    if (!r) r = type_name_9(b, l + 1);
    if (!r) r = type_name_10(b, l + 1);
    // CHAR VARYING is tried before plain CHAR. Example CHAR VARYING(10): the plain CHAR form would
    // match CHAR alone, since its length and FOR BIT DATA are optional, and leave VARYING unread.
    if (!r) r = type_name_11(b, l + 1);
    if (!r) r = type_name_12(b, l + 1);
    if (!r) r = type_name_13(b, l + 1);
    if (!r) r = type_name_14(b, l + 1);
    if (!r) r = type_name_15(b, l + 1);
    if (!r) r = type_name_16(b, l + 1);
    if (!r) r = type_name_17(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_TIME);
    if (!r) r = type_name_20(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_XML);
    // If no alternative matches, the marker rolls back and type_element fails with its message.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_BOOLEAN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (DECIMAL | DEC | NUMERIC) precision?
  private static boolean type_name_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_4")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The keyword group decides; precision is optional and its wrapper always returns true.
    r = type_name_4_0(b, l + 1);
    r = r && type_name_4_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DECFLOAT length?
  private static boolean type_name_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_5")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DECFLOAT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DECFLOAT);
    // Example DECFLOAT(34): the length is optional.
    r = r && type_name_5_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOUBLE PRECISION?
  private static boolean type_name_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_7")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DOUBLE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DOUBLE);
    // DOUBLE alone and DOUBLE PRECISION are both accepted.
    r = r && type_name_7_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FLOAT length?
  private static boolean type_name_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_8")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FLOAT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FLOAT);
    // Example FLOAT(53): the length is optional.
    r = r && type_name_8_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LONG VARCHAR for_bit_data?
  private static boolean type_name_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_9")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LONG)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: LONG must be followed by VARCHAR; LONG alone fails this alternative.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_LONG, DB2_VARCHAR);
    r = r && type_name_9_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (CHARACTER | CHAR) VARYING length for_bit_data?
  private static boolean type_name_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_10")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = type_name_10_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_VARYING);
    // The length is required here. CHAR VARYING with no length fails and rolls back, and the plain
    // CHAR form then reads CHAR alone and leaves VARYING as the next token.
    r = r && length(b, l + 1);
    r = r && type_name_10_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (CHARACTER | CHAR) length? for_bit_data?
  private static boolean type_name_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_11")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = type_name_11_0(b, l + 1);
    // Both the length and FOR BIT DATA are optional, so CHAR alone is a full type.
    r = r && type_name_11_1(b, l + 1);
    r = r && type_name_11_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VARCHAR length for_bit_data?
  private static boolean type_name_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_12")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_VARCHAR)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_VARCHAR);
    // The length is required: VARCHAR with no '(' fails here, and since no later alternative
    // starts with VARCHAR, type_name fails.
    r = r && length(b, l + 1);
    r = r && type_name_12_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (CLOB | BLOB | DBCLOB) large_length?
  private static boolean type_name_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_13")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = type_name_13_0(b, l + 1);
    // Example CLOB(1 ...): the size is optional, and it may carry one identifier after the number.
    r = r && type_name_13_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GRAPHIC length?
  private static boolean type_name_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_14")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_GRAPHIC)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_GRAPHIC);
    // The length is optional.
    r = r && type_name_14_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VARGRAPHIC length
  private static boolean type_name_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_15")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_VARGRAPHIC)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_VARGRAPHIC);
    // VARGRAPHIC needs a length; without one the alternative fails.
    r = r && length(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BINARY length?
  private static boolean type_name_16(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_16")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_BINARY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_BINARY);
    // The length is optional.
    r = r && type_name_16_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VARBINARY length
  private static boolean type_name_17(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_17")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_VARBINARY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_VARBINARY);
    // VARBINARY needs a length, like VARCHAR.
    r = r && length(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TIMESTAMP length?
  private static boolean type_name_20(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_20")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_TIMESTAMP)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_TIMESTAMP);
    // Example TIMESTAMP(6): the length is optional, and TIMESTAMP alone also matches.
    r = r && type_name_20_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DECIMAL | DEC | NUMERIC
  private static boolean type_name_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_4_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DECIMAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DEC);
    // Three separate tokens, so at most one matches.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_NUMERIC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // precision?
  private static boolean type_name_4_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_4_1")) return false;
    // The result is ignored, so a precision may be left out.
    precision(b, l + 1);
    return true;
  }

  // length?
  private static boolean type_name_5_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_5_1")) return false;
    // The result is ignored, so DECFLOAT may stand alone.
    length(b, l + 1);
    return true;
  }

  // PRECISION?
  private static boolean type_name_7_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_7_1")) return false;
    // The result is ignored, so the second word may be left out.
    SqlGeneratedParserUtil.consumeToken(b, DB2_PRECISION);
    return true;
  }

  // length?
  private static boolean type_name_8_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_8_1")) return false;
    // The result is ignored, so FLOAT may stand alone.
    length(b, l + 1);
    return true;
  }

  // for_bit_data?
  private static boolean type_name_9_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_9_2")) return false;
    // The result is ignored; FOR is kept only when FOR BIT DATA follows in full.
    for_bit_data(b, l + 1);
    return true;
  }

  // CHARACTER | CHAR
  private static boolean type_name_10_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_10_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CHARACTER);
    // Either spelling leads to the same form.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CHAR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // for_bit_data?
  private static boolean type_name_10_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_10_3")) return false;
    // The result is ignored, so FOR BIT DATA may be left out after the length.
    for_bit_data(b, l + 1);
    return true;
  }

  // CHARACTER | CHAR
  private static boolean type_name_11_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_11_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CHARACTER);
    // Either spelling; both forms use the same two tokens.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CHAR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // length?
  private static boolean type_name_11_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_11_1")) return false;
    // The result is ignored, so the plain form needs no length.
    length(b, l + 1);
    return true;
  }

  // for_bit_data?
  private static boolean type_name_11_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_11_2")) return false;
    // The result is ignored, so the clause may be left out.
    for_bit_data(b, l + 1);
    return true;
  }

  // for_bit_data?
  private static boolean type_name_12_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_12_2")) return false;
    // The result is ignored, so FOR BIT DATA may be left out after VARCHAR's length.
    for_bit_data(b, l + 1);
    return true;
  }

  // CLOB | BLOB | DBCLOB
  private static boolean type_name_13_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_13_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CLOB);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_BLOB);
    // Separate tokens, so the order does not matter.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DBCLOB);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // large_length?
  private static boolean type_name_13_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_13_1")) return false;
    // The result is ignored, so a large object type may be written without a size.
    large_length(b, l + 1);
    return true;
  }

  // length?
  private static boolean type_name_14_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_14_1")) return false;
    // The result is ignored, so GRAPHIC may stand alone.
    length(b, l + 1);
    return true;
  }

  // length?
  private static boolean type_name_16_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_16_1")) return false;
    // The result is ignored, so BINARY may stand alone.
    length(b, l + 1);
    return true;
  }

  // length?
  private static boolean type_name_20_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_20_1")) return false;
    // The result is ignored, so TIMESTAMP may stand alone.
    length(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE Db2GeneratedParser.column_list_as_ref_list
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // The name's wrapper returns true, so the node depends on UNIQUE.
    r = unique_constraint_definition_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_UNIQUE);
    // Pinned on UNIQUE, so table_element takes any element starting with UNIQUE as this
    // constraint; the column form column_unique_constraint_definition is reached only after a
    // column's type.
    p = r; // pin = 2
    // The column list is the last part; a missing list is recorded at exit because of the pin.
    r = r && Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unique_constraint_definition_0")) return false;
    // The result is ignored, so the constraint may be unnamed.
    constraint_name(b, l + 1);
    return true;
  }

  // One shared recovery object for parameter_definition and table_element; exit_section_ calls it
  // only after a rule has failed.
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // It passes l + 1 so the recovery rule's own recursion check counts its depth below the
      // failed rule.
      return Db2GeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
}
