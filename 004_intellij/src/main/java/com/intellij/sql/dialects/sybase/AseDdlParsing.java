/*
 * Recursive-descent rules for the ASE dialect's DDL and permission statements, each a static
 * method that takes the PsiBuilder and a nesting level and returns whether its rule matched.
 * ddl_statement is the entry point and dispatches to the CREATE, ALTER, DROP, GRANT and REVOKE
 * families. Those statement rules share clause rules for columns, constraints, segments,
 * partitions, options, passwords and types. Each rule opens a marker section and tries its parts
 * or alternatives in the order written. On exit it closes the marker as a tree node, drops it, or
 * rolls the builder back. Pinned rules keep their node and report errors once a leading keyword
 * has matched.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Sybase ASE DDL: CREATE, ALTER and DROP of tables (proxy and existing tables too), indexes, views, triggers,
 * defaults, rules, schemas, databases, roles, logins and encryption keys; GRANT and REVOKE; the data types and
 * the clauses these share (constraints, segments, partitions, passwords).
 */
@SuppressWarnings({"SpellCheckingInspection"})
public class AseDdlParsing {

  /* ********************************************************** */
  // create_statement | alter_statement | drop_statement | grant_statement | revoke_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting level l passes the library's limit, so
    // runaway recursion ends in a failed match rather than a stack overflow. Every rule starts
    // with this check and passes l + 1 to the rules it calls.
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets the library fold this wrapper into the matched child when the child starts
    // at the same position and its type extends the wrapper's type, so one node is left instead of
    // two nested ones. The frame name describes the rule in "expected" messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<ddl statement>");
    // Alternatives are tried in order. Each one rolls back on a miss, so the next starts from the
    // same token. A pinned alternative returns true even when incomplete, which ends the chain
    // there.
    r = create_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    // The section becomes an ASE_DDL_STATEMENT node only when r is true. Because pinned is passed
    // as false, a failed attempt is rolled back completely.
    exit_section_(b, l, m, ASE_DDL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // create_table_statement | create_existing_table_statement | create_proxy_table_statement | create_index_statement | create_view_statement | AsePlParsing.create_procedure_statement | AsePlParsing.create_function_statement | create_trigger_statement | create_default_statement | create_rule_statement | create_schema_statement | create_database_statement | create_role_statement | create_login_statement | create_encryption_key_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<create statement>");
    // Most alternatives begin with CREATE and differ at the second or third keyword. Each pins
    // only after its distinguishing keyword, so a mismatch rolls back and the next one can try.
    // Example: CREATE EXISTING TABLE fails create_table_statement at EXISTING and is taken by
    // create_existing_table_statement.
    r = create_table_statement(b, l + 1);
    if (!r) r = create_existing_table_statement(b, l + 1);
    if (!r) r = create_proxy_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    // Procedure and function creation are parsed by AsePlParsing but sit in the same ordered
    // chain, so they also start from the CREATE token.
    if (!r) r = AsePlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = AsePlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_default_statement(b, l + 1);
    if (!r) r = create_rule_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_database_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_login_statement(b, l + 1);
    if (!r) r = create_encryption_key_statement(b, l + 1);
    // Collapsible like ddl_statement, so a single matched CREATE rule can stand in for this
    // wrapper node.
    exit_section_(b, l, m, ASE_CREATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CREATE TABLE <<parseReference SQL_TABLE_REFERENCE>> table_element_list table_tail*
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    // nextTokenIs is a look-ahead that consumes nothing. Without CREATE the rule fails before
    // opening a section.
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // CREATE and TABLE must both match. From there the rule is pinned, so CREATE TABLE with a
    // broken body still yields an ASE_CREATE_TABLE_STATEMENT node with errors instead of handing
    // control to the other CREATE alternatives.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_TABLE);
    p = r; // pin = 2
    // report_error_ records an "expected" error when its part fails and passes the result through
    // unchanged.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The form p && part && r runs each later part even after an earlier one failed. Parsing
    // therefore continues past a missing table name and still reports what is missing further on.
    r = p && report_error_(b, table_element_list(b, l + 1)) && r;
    r = p && create_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ASE_CREATE_TABLE_STATEMENT, r, p, null);
    // r || p: a pinned section counts as matched for the caller even when parts were missing,
    // which is what stops the caller's alternative chain.
    return r || p;
  }

  // table_tail*
  private static boolean create_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_4")) return false;
    // Zero or more tail clauses in any order. Example: LOCK DATAROWS ON seg1 FOR LOAD parses as
    // three separate table_tail matches.
    while (true) {
      int c = current_position_(b);
      if (!table_tail(b, l + 1)) break;
      // empty_element_parsed_guard_ ends the loop, reporting an error, if an iteration matched
      // without moving the position. Without it a match that consumes nothing would loop forever.
      if (!empty_element_parsed_guard_(b, "create_table_statement_4", c)) break;
    }
    // Returns true even when no tail clause is present, because the tail is optional.
    return true;
  }

  /* ********************************************************** */
  // '(' table_element (',' table_element)* ')'
  static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    // Without an opening parenthesis the list fails at once, which makes the pinned
    // create_table_statement report it as missing.
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_LEFT_PAREN);
    // Pinned on '(' so an empty or broken list still forms a list with errors. Example: CREATE
    // TABLE t () reports a missing table element and then still consumes the ')'.
    p = r; // pin = 1
    r = r && report_error_(b, table_element(b, l + 1));
    r = p && report_error_(b, table_element_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    // A null element type means no node of its own; the elements become children of the enclosing
    // statement node.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' table_element)*
  private static boolean table_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Each repetition needs a comma followed by a whole table_element. A trailing comma before
      // ')' makes the repetition roll back, leaving the comma for the ')' check to report.
      if (!table_element_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_element_list_2", c)) break;
    }
    return true;
  }

  // ',' table_element
  private static boolean table_element_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_2_0")) return false;
    boolean r;
    // The comma and the element share one unnamed section, so if the element fails the comma is
    // rolled back with it.
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && table_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Constraints are tried before columns because column_definition pins on its leading
    // identifier and would then never give way. The constraint keywords get their chance first.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // comma_paren_semicolon_recover_parser_ is the recovery predicate. After the attempt, tokens
    // it accepts are skipped into an error element, so one garbled element does not derail the
    // rest of the list.
    exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // primary_key_definition | unique_constraint_definition | foreign_key_definition | check_constraint_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    // A plain section with no node type; the chosen constraint rule creates its own node.
    Marker m = enter_section_(b);
    // Each alternative may start with CONSTRAINT and a name. When the keyword after the name does
    // not fit, that alternative's section rolls back, name included. Example: CONSTRAINT fk
    // FOREIGN KEY (a) REFERENCES t falls through the primary key and unique rules to
    // foreign_key_definition.
    r = primary_key_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOCK (DATAROWS | DATAPAGES | ALLPAGES) | <<AseGeneratedParser.with_options_clause table_option>> | on_segment_clause | partitioning_clause | EXTERNAL [TABLE] AT <<parseString>> | FOR LOAD
  static boolean table_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and each rolls back on failure. The options clause is parsed
    // by AseGeneratedParser.with_options_clause, with table_option supplied as the per-option
    // parser through table_option_parser_.
    r = table_tail_0(b, l + 1);
    if (!r) r = AseGeneratedParser.with_options_clause(b, l + 1, table_option_parser_);
    if (!r) r = on_segment_clause(b, l + 1);
    if (!r) r = partitioning_clause(b, l + 1);
    // EXTERNAL [TABLE] AT with a location string. Here TABLE is optional, whereas CREATE EXISTING
    // TABLE and CREATE PROXY_TABLE accept a choice of kinds after EXTERNAL.
    if (!r) r = table_tail_4(b, l + 1);
    if (!r) r = table_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK (DATAROWS | DATAPAGES | ALLPAGES)
  private static boolean table_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LOCK must be followed by one of the three lock schemes. LOCK alone rolls back, so table_tail
    // fails and the tail loop stops before it.
    r = consumeToken(b, ASE_LOCK);
    r = r && table_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATAROWS | DATAPAGES | ALLPAGES
  private static boolean table_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_tail_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Exactly one scheme keyword is taken. Each is a distinct token, so the order of the tries
    // does not change the result.
    r = consumeToken(b, ASE_DATAROWS);
    if (!r) r = consumeToken(b, ASE_DATAPAGES);
    if (!r) r = consumeToken(b, ASE_ALLPAGES);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL [TABLE] AT <<parseString>>
  private static boolean table_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_tail_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All four steps must succeed. A missing string after AT rolls back the whole clause, EXTERNAL
    // included.
    r = consumeToken(b, ASE_EXTERNAL);
    r = r && table_tail_4_1(b, l + 1);
    r = r && consumeToken(b, ASE_AT);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [TABLE]
  private static boolean table_tail_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_tail_4_1")) return false;
    // Optional: the result of consumeToken is ignored and true is returned whether TABLE was
    // present or not.
    consumeToken(b, ASE_TABLE);
    return true;
  }

  // FOR LOAD
  private static boolean table_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_tail_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokens with pin 0 matches FOR then LOAD strictly in sequence. FOR without LOAD fails
    // and is rolled back.
    r = consumeTokens(b, 0, ASE_FOR, ASE_LOAD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // dml_logging_option | TRANSFER TABLE [ON | OFF] | option_name '=' AseGeneratedParser.number_string
  static boolean table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // dml_logging_option pins on DML_LOGGING and reports success even when its value is wrong. An
    // option written DML_LOGGING = 5 therefore never falls through to the generic name = number
    // form.
    r = dml_logging_option(b, l + 1);
    if (!r) r = table_option_1(b, l + 1);
    // Last resort: option_name ends with consumeIdentifier, so any identifier followed by '=' and
    // a number_string is accepted. Example: fillfactor = 80 matches through the FILLFACTOR token,
    // and another word matches through the identifier fallback.
    if (!r) r = table_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRANSFER TABLE [ON | OFF]
  private static boolean table_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TRANSFER and TABLE must both be present, in order. Only then is the optional ON or OFF
    // looked for.
    r = consumeTokens(b, 0, ASE_TRANSFER, ASE_TABLE);
    r = r && table_option_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ON | OFF]
  private static boolean table_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_1_2")) return false;
    // Succeeds whether or not ON or OFF follows, so TRANSFER TABLE alone is a complete option.
    table_option_1_2_0(b, l + 1);
    return true;
  }

  // ON | OFF
  private static boolean table_option_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    if (!r) r = consumeToken(b, ASE_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // option_name '=' AseGeneratedParser.number_string
  private static boolean table_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned: the name, '=' and a number_string are all required, or the option rolls back as
    // a whole.
    r = option_name(b, l + 1);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MAX_ROWS_PER_PAGE | EXP_ROW_SIZE | RESERVEPAGEGAP | IDENTITY_GAP | FILLFACTOR | <<consumeIdentifier>>
  static boolean option_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Known option keywords are tried before consumeIdentifier so they are consumed as their own
    // token types. The identifier fallback makes this rule accept any option name.
    r = consumeToken(b, ASE_MAX_ROWS_PER_PAGE);
    if (!r) r = consumeToken(b, ASE_EXP_ROW_SIZE);
    if (!r) r = consumeToken(b, ASE_RESERVEPAGEGAP);
    if (!r) r = consumeToken(b, ASE_IDENTITY_GAP);
    if (!r) r = consumeToken(b, ASE_FILLFACTOR);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DML_LOGGING '=' (FULL | MINIMAL | <<parseString>>)
  public static boolean dml_logging_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_logging_option")) return false;
    // Look-ahead on DML_LOGGING, so other options skip the rule without opening a section.
    if (!nextTokenIs(b, ASE_DML_LOGGING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_DML_LOGGING);
    // Pinned on DML_LOGGING: a missing '=' or value is reported, but the option still counts as
    // parsed.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ASE_OP_EQ));
    // The value is FULL, MINIMAL or a string accepted by parseString, tried in that order.
    r = p && dml_logging_option_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // FULL | MINIMAL | <<parseString>>
  private static boolean dml_logging_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_logging_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FULL);
    if (!r) r = consumeToken(b, ASE_MINIMAL);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseIdentifier>> (computed_column_tail | type_element column_option*)
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = parseIdentifier(b, l + 1);
    // Pinned on the column name. An identifier with a bad or missing type still becomes an
    // ASE_COLUMN_DEFINITION node with an error, and table_element does not retry it.
    p = r; // pin = 1
    r = r && column_definition_1(b, l + 1);
    exit_section_(b, l, m, ASE_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // computed_column_tail | type_element column_option*
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A computed tail is tried first; it can start only on COMPUTE or AS. Otherwise the column
    // needs a type, optionally followed by options. Examples: total AS price * qty, or qty int NOT
    // NULL.
    r = computed_column_tail(b, l + 1);
    if (!r) r = column_definition_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element column_option*
  private static boolean column_definition_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // In this branch the type is required and everything after it is optional.
    r = type_element(b, l + 1);
    r = r && column_definition_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_option*
  private static boolean column_definition_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Options repeat in any order, so both qty int NULL DEFAULT 0 and qty int DEFAULT 0 NULL
      // parse.
      if (!column_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_1_1_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (COMPUTE | AS) <<parseSimpleExpression 0>> [MATERIALIZED | NOT MATERIALIZED]
  static boolean computed_column_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_tail")) return false;
    // Look-ahead with a list: the check passes if the next token is COMPUTE or AS, and nothing is
    // consumed.
    if (!nextTokenIs(b, "", ASE_COMPUTE, ASE_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = computed_column_tail_0(b, l + 1);
    // Pinned once COMPUTE or AS has matched. The expression is then required, and a missing one is
    // reported in place.
    p = r; // pin = 1
    r = r && report_error_(b, parseSimpleExpression(b, l + 1, 0));
    // The materialization marker is optional and comes only after the expression.
    r = p && computed_column_tail_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // COMPUTE | AS
  private static boolean computed_column_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMPUTE);
    if (!r) r = consumeToken(b, ASE_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  // [MATERIALIZED | NOT MATERIALIZED]
  private static boolean computed_column_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_tail_2")) return false;
    computed_column_tail_2_0(b, l + 1);
    return true;
  }

  // MATERIALIZED | NOT MATERIALIZED
  private static boolean computed_column_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MATERIALIZED alone is tried first. NOT MATERIALIZED needs both tokens in order, or it rolls
    // back and the optional marker is simply absent.
    r = consumeToken(b, ASE_MATERIALIZED);
    if (!r) r = computed_column_tail_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT MATERIALIZED
  private static boolean computed_column_tail_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_tail_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_NOT, ASE_MATERIALIZED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // default_constraint_definition | column_generated_clause | not_null_constraint_definition | nullable_constraint_definition | OFF ROW | IN ROW | column_primary_key_definition | column_unique_constraint_definition | column_foreign_key_definition | check_constraint_definition | column_limited_option
  static boolean column_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters for rules that share a prefix. default_constraint_definition may consume
    // CONSTRAINT and a name, then roll both back when DEFAULT does not follow. This is how
    // CONSTRAINT pk PRIMARY KEY reaches column_primary_key_definition with the name still unread.
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    // NOT NULL is tried before [NOT] COMPRESSED. For NOT COMPRESSED this rule consumes NOT, fails
    // on the next token and rolls back, and column_limited_option later takes both words.
    if (!r) r = not_null_constraint_definition(b, l + 1);
    // NULL alone marks the column nullable. Its own node type keeps it distinct from the NOT NULL
    // node.
    if (!r) r = nullable_constraint_definition(b, l + 1);
    // OFF ROW and IN ROW each need both tokens in order.
    if (!r) r = column_option_4(b, l + 1);
    if (!r) r = column_option_5(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    // The same CHECK rule used at table level also serves as a column option, optional constraint
    // name included.
    if (!r) r = check_constraint_definition(b, l + 1);
    // Encryption, decryption default and compression come last. They start with their own keywords
    // or with NOT, which NOT NULL has already had a chance at.
    if (!r) r = column_limited_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFF ROW
  private static boolean column_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_OFF, ASE_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN ROW
  private static boolean column_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_IN, ASE_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTITY
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause")) return false;
    // IDENTITY alone forms a node of type ASE_COLUMN_GENERATED_CLAUSE; the look-ahead avoids
    // opening a section for any other token.
    if (!nextTokenIs(b, ASE_IDENTITY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_IDENTITY);
    exit_section_(b, m, ASE_COLUMN_GENERATED_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // [constraint_name] DEFAULT <<parseSimpleExpression 3>>
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The name is optional. Because DEFAULT must follow it, CONSTRAINT d1 DEFAULT 0 yields one
    // node covering the name, the keyword and the expression.
    r = default_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, ASE_DEFAULT);
    // Pinned at DEFAULT, which counts as element 2 after the optional name. DEFAULT with no
    // expression still becomes an ASE_DEFAULT_CONSTRAINT_DEFINITION node, and the missing
    // expression is reported.
    p = r; // pin = 2
    // The expression is parsed with argument 3, the same value used for DECRYPT_DEFAULT and for
    // REPLACE ... DEFAULT. The CHECK, computed-column and CREATE DEFAULT expressions pass 0.
    r = r && parseSimpleExpression(b, l + 1, 3);
    exit_section_(b, l, m, ASE_DEFAULT_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean default_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition_0")) return false;
    // Succeeds whether or not a name is present. constraint_name returns false only when
    // CONSTRAINT is absent.
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // NOT NULL
  public static boolean not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_null_constraint_definition")) return false;
    // The look-ahead on NOT avoids opening a section for other tokens. NOT must then be followed
    // by NULL, or the attempt rolls back.
    if (!nextTokenIs(b, ASE_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_NOT, ASE_NULL);
    exit_section_(b, m, ASE_NOT_NULL_CONSTRAINT_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // NULL
  public static boolean nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nullable_constraint_definition")) return false;
    // Look-ahead on NULL; the single token becomes an ASE_NULLABLE_CONSTRAINT_DEFINITION node.
    if (!nextTokenIs(b, ASE_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_NULL);
    exit_section_(b, m, ASE_NULLABLE_CONSTRAINT_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // ENCRYPT [WITH <<parseReference AseElementTypes.Extra.ASE_KEY_REFERENCE>>] | DECRYPT_DEFAULT <<parseSimpleExpression 3>> | [NOT] COMPRESSED ['=' AseGeneratedParser.number_string]
  public static boolean column_limited_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Three forms are tried in order: ENCRYPT with an optional key, DECRYPT_DEFAULT with an
    // expression, and [NOT] COMPRESSED with an optional level.
    r = column_limited_option_0(b, l + 1);
    if (!r) r = column_limited_option_1(b, l + 1);
    if (!r) r = column_limited_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPT [WITH <<parseReference AseElementTypes.Extra.ASE_KEY_REFERENCE>>]
  private static boolean column_limited_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ENCRYPT alone is complete; the WITH key part is optional.
    r = consumeToken(b, ASE_ENCRYPT);
    r = r && column_limited_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH <<parseReference AseElementTypes.Extra.ASE_KEY_REFERENCE>>]
  private static boolean column_limited_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_0_1")) return false;
    column_limited_option_0_1_0(b, l + 1);
    return true;
  }

  // WITH <<parseReference AseElementTypes.Extra.ASE_KEY_REFERENCE>>
  private static boolean column_limited_option_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If WITH is present, a key reference must follow. Otherwise WITH is rolled back and left
    // unread for whatever comes after the column option.
    r = consumeToken(b, ASE_WITH);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_KEY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DECRYPT_DEFAULT <<parseSimpleExpression 3>>
  private static boolean column_limited_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DECRYPT_DEFAULT must be followed by an expression, which is parsed with argument 3 as for
    // DEFAULT.
    r = consumeToken(b, ASE_DECRYPT_DEFAULT);
    r = r && parseSimpleExpression(b, l + 1, 3);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT] COMPRESSED ['=' AseGeneratedParser.number_string]
  private static boolean column_limited_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An optional NOT, then COMPRESSED is required. A NOT not followed by COMPRESSED rolls back
    // with the section.
    r = column_limited_option_2_0(b, l + 1);
    r = r && consumeToken(b, ASE_COMPRESSED);
    // The level is optional: COMPRESSED alone or COMPRESSED = 100 both match.
    r = r && column_limited_option_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT]
  private static boolean column_limited_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_2_0")) return false;
    consumeToken(b, ASE_NOT);
    return true;
  }

  // ['=' AseGeneratedParser.number_string]
  private static boolean column_limited_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_2_2")) return false;
    column_limited_option_2_2_0(b, l + 1);
    return true;
  }

  // '=' AseGeneratedParser.number_string
  private static boolean column_limited_option_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_option_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both '=' and a number_string must follow, or '=' is rolled back and the optional level is
    // treated as absent.
    r = consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CONSTRAINT <<parseIdentifier>>
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    // The look-ahead on CONSTRAINT keeps the callers' optional [constraint_name] cheap when no
    // name is given.
    if (!nextTokenIs(b, ASE_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_CONSTRAINT);
    // Pinned on CONSTRAINT: a CONSTRAINT keyword without an identifier is reported and still
    // returns true, so the caller goes on to its own keyword.
    p = r; // pin = 1
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // [CLUSTERED | NONCLUSTERED]
  static boolean clustered_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustered_opt")) return false;
    // Succeeds whether or not CLUSTERED or NONCLUSTERED is present; the keyword is consumed when
    // it is there.
    clustered_opt_0(b, l + 1);
    return true;
  }

  // CLUSTERED | NONCLUSTERED
  private static boolean clustered_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustered_opt_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLUSTERED);
    // The two keywords are alternatives; only one can be consumed.
    if (!r) r = consumeToken(b, ASE_NONCLUSTERED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [constraint_name] PRIMARY KEY clustered_opt [ASC | DESC] [index_with] [on_segment_clause]
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Optional CONSTRAINT name. If PRIMARY does not follow, the whole section rolls back to before
    // the name.
    r = column_primary_key_definition_0(b, l + 1);
    r = r && consumeToken(b, ASE_PRIMARY);
    // Pinned at PRIMARY; KEY and the parts after it are reported when missing, but the node is
    // kept. Example: id int PRIMARY KEY CLUSTERED DESC ON seg1 fills clustered_opt, the sort order
    // and the segment clause, and leaves index_with empty.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ASE_KEY));
    r = p && report_error_(b, clustered_opt(b, l + 1)) && r;
    // The sort order, ASC or DESC, is optional. The result is wrapped in report_error_ only to
    // keep the pinned sequence going.
    r = p && report_error_(b, column_primary_key_definition_4(b, l + 1)) && r;
    r = p && report_error_(b, column_primary_key_definition_5(b, l + 1)) && r;
    // The last part has no report_error_; a failure there is reported by the pinned exit.
    r = p && column_primary_key_definition_6(b, l + 1) && r;
    exit_section_(b, l, m, ASE_COLUMN_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [ASC | DESC]
  private static boolean column_primary_key_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_4")) return false;
    column_primary_key_definition_4_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean column_primary_key_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ASC);
    if (!r) r = consumeToken(b, ASE_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // [index_with]
  private static boolean column_primary_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_5")) return false;
    index_with(b, l + 1);
    return true;
  }

  // [on_segment_clause]
  private static boolean column_primary_key_definition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_6")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] UNIQUE clustered_opt [ASC | DESC] [index_with] [on_segment_clause]
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = column_unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, ASE_UNIQUE);
    // Pinned on UNIQUE, which counts as element 2. Any UNIQUE after a column type forms an
    // ASE_COLUMN_UNIQUE_CONSTRAINT_DEFINITION node. Unlike the table-level unique constraint, no
    // column list follows.
    p = r; // pin = 2
    r = r && report_error_(b, clustered_opt(b, l + 1));
    r = p && report_error_(b, column_unique_constraint_definition_3(b, l + 1)) && r;
    r = p && report_error_(b, column_unique_constraint_definition_4(b, l + 1)) && r;
    r = p && column_unique_constraint_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, ASE_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean column_unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [ASC | DESC]
  private static boolean column_unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_3")) return false;
    column_unique_constraint_definition_3_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean column_unique_constraint_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ASC);
    if (!r) r = consumeToken(b, ASE_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // [index_with]
  private static boolean column_unique_constraint_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_4")) return false;
    index_with(b, l + 1);
    return true;
  }

  // [on_segment_clause]
  private static boolean column_unique_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_5")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    boolean r;
    // Not pinned: if REFERENCES does not follow the optional name, the attempt rolls back. The
    // frame name describes this rule in "expected" messages.
    Marker m = enter_section_(b, l, _NONE_, "<column foreign key definition>");
    r = column_foreign_key_definition_0(b, l + 1);
    // references_clause pins on REFERENCES, so once that keyword is seen this rule matches even if
    // the target is missing.
    r = r && references_clause(b, l + 1);
    exit_section_(b, l, m, ASE_COLUMN_FOREIGN_KEY_DEFINITION, r, false, null);
    return r;
  }

  // [constraint_name]
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] CHECK '(' <<parseSimpleExpression 0>> ')'
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Shared by the table and column levels: an optional name, then CHECK.
    r = check_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, ASE_CHECK);
    // Pinned on CHECK. CHECK (a > 0) parses '(' , then the expression with argument 0, then ')'. A
    // missing parenthesis or expression is reported, but the node stays.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ASE_LEFT_PAREN));
    r = p && report_error_(b, parseSimpleExpression(b, l + 1, 0)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ASE_CHECK_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean check_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] PRIMARY KEY clustered_opt AseGeneratedParser.index_column_list_as_ref_list [index_with] [on_segment_clause]
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = primary_key_definition_0(b, l + 1);
    r = r && consumeToken(b, ASE_PRIMARY);
    // Table-level form: PRIMARY and KEY are both required before the pin. This differs from the
    // column form, which pins at PRIMARY alone.
    r = r && consumeToken(b, ASE_KEY);
    // pin = 3 counts the optional constraint name as element 1, so the pin falls after KEY.
    p = r; // pin = 3
    r = r && report_error_(b, clustered_opt(b, l + 1));
    // The key columns come from AseGeneratedParser.index_column_list_as_ref_list, e.g. PRIMARY KEY
    // NONCLUSTERED followed by the columns id and seq.
    r = p && report_error_(b, AseGeneratedParser.index_column_list_as_ref_list(b, l + 1)) && r;
    r = p && report_error_(b, primary_key_definition_5(b, l + 1)) && r;
    r = p && primary_key_definition_6(b, l + 1) && r;
    exit_section_(b, l, m, ASE_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [index_with]
  private static boolean primary_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_5")) return false;
    index_with(b, l + 1);
    return true;
  }

  // [on_segment_clause]
  private static boolean primary_key_definition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_6")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] UNIQUE clustered_opt AseGeneratedParser.index_column_list_as_ref_list [index_with] [on_segment_clause]
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, ASE_UNIQUE);
    // Pinned on UNIQUE. The column list is required, which is what separates this table-level form
    // from the column-level UNIQUE option.
    p = r; // pin = 2
    r = r && report_error_(b, clustered_opt(b, l + 1));
    r = p && report_error_(b, AseGeneratedParser.index_column_list_as_ref_list(b, l + 1)) && r;
    r = p && report_error_(b, unique_constraint_definition_4(b, l + 1)) && r;
    r = p && unique_constraint_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, ASE_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [index_with]
  private static boolean unique_constraint_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_4")) return false;
    index_with(b, l + 1);
    return true;
  }

  // [on_segment_clause]
  private static boolean unique_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_5")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] FOREIGN KEY AseGeneratedParser.column_list_as_ref_list references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = foreign_key_definition_0(b, l + 1);
    r = r && consumeToken(b, ASE_FOREIGN);
    // Pinned on FOREIGN: KEY, the referencing column list and the REFERENCES clause are each
    // reported if absent.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ASE_KEY));
    r = p && report_error_(b, AseGeneratedParser.column_list_as_ref_list(b, l + 1)) && r;
    // The last part has no report_error_; its failure is reported by the pinned exit.
    r = p && references_clause(b, l + 1) && r;
    exit_section_(b, l, m, ASE_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES AseGeneratedParser.table_opt_column_list [MATCH FULL]
  static boolean references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause")) return false;
    // The look-ahead makes the column-level foreign key fail fast when no REFERENCES follows the
    // optional name.
    if (!nextTokenIs(b, ASE_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_REFERENCES);
    // Pinned on REFERENCES. The target table with optional columns is parsed by
    // AseGeneratedParser.table_opt_column_list.
    p = r; // pin = 1
    r = r && report_error_(b, AseGeneratedParser.table_opt_column_list(b, l + 1));
    // MATCH FULL is optional and needs both words.
    r = p && references_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [MATCH FULL]
  private static boolean references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2")) return false;
    references_clause_2_0(b, l + 1);
    return true;
  }

  // MATCH FULL
  private static boolean references_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_MATCH, ASE_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<AseGeneratedParser.with_options_clause index_option>>
  static boolean index_with(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_with")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Passes index_option through index_option_parser_ as the per-item parser. Constraint rules
    // and CREATE INDEX use the rule as an optional part.
    r = AseGeneratedParser.with_options_clause(b, l + 1, index_option_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // option_name '=' AseGeneratedParser.number_string | <<consumeIdentifier>>
  static boolean index_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // option_name '=' value is tried first. option_name also accepts a plain identifier, so a bare
    // identifier with no '=' makes that attempt roll back and is then accepted on its own by
    // consumeIdentifier.
    r = index_option_0(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // option_name '=' AseGeneratedParser.number_string
  private static boolean index_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = option_name(b, l + 1);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON (DEFAULT | <<consumeIdentifier>>)
  public static boolean on_segment_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_segment_clause")) return false;
    // Look-ahead on ON, so optional segment clauses cost nothing when absent.
    if (!nextTokenIs(b, ASE_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    // ON must be followed by DEFAULT or an identifier naming the segment, e.g. ON DEFAULT or ON
    // seg1. Otherwise ON is rolled back and left for the caller.
    r = r && on_segment_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | <<consumeIdentifier>>
  private static boolean on_segment_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_segment_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DEFAULT);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION BY (RANGE AseGeneratedParser.column_list_as_ref_list '(' range_partition (',' range_partition)* ')' | LIST AseGeneratedParser.column_list_as_ref_list '(' list_partition (',' list_partition)* ')' | (HASH AseGeneratedParser.column_list_as_ref_list | ROUNDROBIN) partition_count_or_list)
  public static boolean partitioning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause")) return false;
    if (!nextTokenIs(b, ASE_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_PARTITION);
    // Pinned on PARTITION. BY is reported if missing and the method is still tried, and the clause
    // reports success even when the method fails.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ASE_BY));
    r = p && partitioning_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // RANGE AseGeneratedParser.column_list_as_ref_list '(' range_partition (',' range_partition)* ')' | LIST AseGeneratedParser.column_list_as_ref_list '(' list_partition (',' list_partition)* ')' | (HASH AseGeneratedParser.column_list_as_ref_list | ROUNDROBIN) partition_count_or_list
  private static boolean partitioning_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RANGE, LIST and HASH take the partition key columns first; ROUNDROBIN takes none. Each
    // alternative starts with its own keyword, so at most one gets past its first token.
    r = partitioning_clause_2_0(b, l + 1);
    if (!r) r = partitioning_clause_2_1(b, l + 1);
    if (!r) r = partitioning_clause_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RANGE AseGeneratedParser.column_list_as_ref_list '(' range_partition (',' range_partition)* ')'
  private static boolean partitioning_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned: RANGE, the key columns, '(', at least one range partition and ')' are all
    // needed, or the whole branch rolls back to RANGE. Example: RANGE on column d with (p1 VALUES
    // <= (100), p2 VALUES <= (MAX)).
    r = consumeToken(b, ASE_RANGE);
    r = r && AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    // range_partition pins on VALUES. A partition with a broken bound list still counts as
    // present, so the loop continues past it.
    r = r && range_partition(b, l + 1);
    r = r && partitioning_clause_2_0_4(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' range_partition)*
  private static boolean partitioning_clause_2_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause_2_0_4")) return false;
    // Further partitions, each after a comma. The loop stops at a token that is not a comma, or at
    // a comma not followed by a partition.
    while (true) {
      int c = current_position_(b);
      if (!partitioning_clause_2_0_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partitioning_clause_2_0_4", c)) break;
    }
    return true;
  }

  // ',' range_partition
  private static boolean partitioning_clause_2_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause_2_0_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && range_partition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LIST AseGeneratedParser.column_list_as_ref_list '(' list_partition (',' list_partition)* ')'
  private static boolean partitioning_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LIST mirrors RANGE, but each partition lists its values without '<=', e.g. east VALUES
    // ('NY', 'NJ'), west VALUES ('CA').
    r = consumeToken(b, ASE_LIST);
    r = r && AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && list_partition(b, l + 1);
    r = r && partitioning_clause_2_1_4(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' list_partition)*
  private static boolean partitioning_clause_2_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause_2_1_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!partitioning_clause_2_1_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partitioning_clause_2_1_4", c)) break;
    }
    return true;
  }

  // ',' list_partition
  private static boolean partitioning_clause_2_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause_2_1_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && list_partition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HASH AseGeneratedParser.column_list_as_ref_list | ROUNDROBIN) partition_count_or_list
  private static boolean partitioning_clause_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // HASH with key columns, or ROUNDROBIN, then either a parenthesized list of named partitions
    // or a count. Examples: HASH on id with 4 ON (seg1, seg2), or ROUNDROBIN (p1 ON seg1, p2).
    r = partitioning_clause_2_2_0(b, l + 1);
    r = r && partition_count_or_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HASH AseGeneratedParser.column_list_as_ref_list | ROUNDROBIN
  private static boolean partitioning_clause_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // HASH needs its key columns; ROUNDROBIN is a single keyword tried only after the HASH branch
    // rolls back.
    r = partitioning_clause_2_2_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_ROUNDROBIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // HASH AseGeneratedParser.column_list_as_ref_list
  private static boolean partitioning_clause_2_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_clause_2_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_HASH);
    r = r && AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [<<consumeIdentifier>>] VALUES '<=' '(' partition_value (',' partition_value)* ')' [on_segment_clause]
  static boolean range_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The partition name is optional; it is consumed only when an identifier comes next.
    r = range_partition_0(b, l + 1);
    r = r && consumeToken(b, ASE_VALUES);
    // pin = 2 counts the optional name as element 1, so the pin lands on VALUES.
    p = r; // pin = 2
    // '<=' is matched by its text rather than by a token type constant.
    r = r && report_error_(b, consumeToken(b, "<="));
    r = p && report_error_(b, consumeToken(b, ASE_LEFT_PAREN)) && r;
    // At least one bound value is needed; more follow after commas.
    r = p && report_error_(b, partition_value(b, l + 1)) && r;
    r = p && report_error_(b, range_partition_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_RIGHT_PAREN)) && r;
    // An optional ON segment after the closing parenthesis applies to this partition only.
    r = p && range_partition_7(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [<<consumeIdentifier>>]
  private static boolean range_partition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_0")) return false;
    consumeIdentifier(b, l + 1);
    return true;
  }

  // (',' partition_value)*
  private static boolean range_partition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!range_partition_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "range_partition_5", c)) break;
    }
    return true;
  }

  // ',' partition_value
  private static boolean range_partition_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && partition_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [on_segment_clause]
  private static boolean range_partition_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_7")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [<<consumeIdentifier>>] VALUES '(' partition_value (',' partition_value)* ')' [on_segment_clause]
  static boolean list_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = list_partition_0(b, l + 1);
    r = r && consumeToken(b, ASE_VALUES);
    // Pinned on VALUES like range_partition, but with no '<=' between VALUES and '('.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ASE_LEFT_PAREN));
    r = p && report_error_(b, partition_value(b, l + 1)) && r;
    r = p && report_error_(b, list_partition_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_RIGHT_PAREN)) && r;
    r = p && list_partition_6(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [<<consumeIdentifier>>]
  private static boolean list_partition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_0")) return false;
    consumeIdentifier(b, l + 1);
    return true;
  }

  // (',' partition_value)*
  private static boolean list_partition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!list_partition_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "list_partition_4", c)) break;
    }
    return true;
  }

  // ',' partition_value
  private static boolean list_partition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && partition_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [on_segment_clause]
  private static boolean list_partition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_partition_6")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MAX | <<parseSimpleExpression 0>>
  static boolean partition_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MAX is tried before the general expression so it is consumed as the MAX token. Anything else
    // is parsed as an expression with argument 0.
    r = consumeToken(b, ASE_MAX);
    if (!r) r = parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' named_partition (',' named_partition)* ')' | <<parseNumber>> [ON '(' <<consumeIdentifier>> (',' <<consumeIdentifier>>)* ')']
  static boolean partition_count_or_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_count_or_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A leading '(' selects the named-partition list; otherwise the partition count branch is
    // tried.
    r = partition_count_or_list_0(b, l + 1);
    if (!r) r = partition_count_or_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' named_partition (',' named_partition)* ')'
  private static boolean partition_count_or_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_count_or_list_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every named partition must be well formed and closed by ')', or the branch rolls back to '('
    // and the count branch gets its turn.
    r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && named_partition(b, l + 1);
    r = r && partition_count_or_list_0_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' named_partition)*
  private static boolean partition_count_or_list_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_count_or_list_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!partition_count_or_list_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_count_or_list_0_2", c)) break;
    }
    return true;
  }

  // ',' named_partition
  private static boolean partition_count_or_list_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_count_or_list_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && named_partition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseNumber>> [ON '(' <<consumeIdentifier>> (',' <<consumeIdentifier>>)* ')']
  private static boolean partition_count_or_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_count_or_list_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The count, then optionally ON followed by a parenthesized, comma-separated list of segment
    // names.
    r = parseNumber(b, l + 1);
    r = r && partition_count_or_list_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ON '(' <<consumeIdentifier>> (',' <<consumeIdentifier>>)* ')']
  private static boolean partition_count_or_list_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_count_or_list_1_1")) return false;
    partition_count_or_list_1_1_0(b, l + 1);
    return true;
  }

  // ON '(' <<consumeIdentifier>> (',' <<consumeIdentifier>>)* ')'
  private static boolean partition_count_or_list_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_count_or_list_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON and '(' must both match, then at least one identifier and ')'. A bare ON with no '('
    // rolls back and leaves ON unread.
    r = consumeTokens(b, 0, ASE_ON, ASE_LEFT_PAREN);
    r = r && consumeIdentifier(b, l + 1);
    r = r && partition_count_or_list_1_1_0_3(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' <<consumeIdentifier>>)*
  private static boolean partition_count_or_list_1_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_count_or_list_1_1_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!partition_count_or_list_1_1_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_count_or_list_1_1_0_3", c)) break;
    }
    return true;
  }

  // ',' <<consumeIdentifier>>
  private static boolean partition_count_or_list_1_1_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_count_or_list_1_1_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<consumeIdentifier>> [on_segment_clause]
  static boolean named_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_partition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A partition name, optionally placed on a segment, e.g. p1 ON seg1.
    r = consumeIdentifier(b, l + 1);
    r = r && named_partition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [on_segment_clause]
  private static boolean named_partition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_partition_1")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE EXISTING TABLE <<parseReference SQL_TABLE_REFERENCE>> table_element_list [on_segment_clause] [EXTERNAL (TABLE | PROCEDURE | FILE)] AT <<parseString>>
  public static boolean create_existing_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // CREATE EXISTING TABLE must match in full; from there the rule is pinned.
    r = consumeTokens(b, 3, ASE_CREATE, ASE_EXISTING, ASE_TABLE);
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Column definitions are required here just as for CREATE TABLE, and they reuse
    // table_element_list with its recovery.
    r = p && report_error_(b, table_element_list(b, l + 1)) && r;
    r = p && report_error_(b, create_existing_table_statement_5(b, l + 1)) && r;
    // The EXTERNAL kind is optional and, when given, must be TABLE, PROCEDURE or FILE.
    r = p && report_error_(b, create_existing_table_statement_6(b, l + 1)) && r;
    // AT and the location string are required; each is reported if missing.
    r = p && report_error_(b, consumeToken(b, ASE_AT)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, ASE_CREATE_EXISTING_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // [on_segment_clause]
  private static boolean create_existing_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_5")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  // [EXTERNAL (TABLE | PROCEDURE | FILE)]
  private static boolean create_existing_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6")) return false;
    create_existing_table_statement_6_0(b, l + 1);
    return true;
  }

  // EXTERNAL (TABLE | PROCEDURE | FILE)
  private static boolean create_existing_table_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXTERNAL must be followed by one of its kinds, or the optional clause rolls back and AT is
    // expected next.
    r = consumeToken(b, ASE_EXTERNAL);
    r = r && create_existing_table_statement_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE | PROCEDURE | FILE
  private static boolean create_existing_table_statement_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_existing_table_statement_6_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_PROCEDURE);
    if (!r) r = consumeToken(b, ASE_FILE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE PROXY_TABLE <<parseReference SQL_TABLE_REFERENCE>> [EXTERNAL (TABLE | DIRECTORY | FILE)] AT <<parseString>> [COLUMN DELIMITER <<parseString>>]
  public static boolean create_proxy_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after CREATE PROXY_TABLE. Unlike CREATE EXISTING TABLE, no column list is parsed:
    // only the name, an optional EXTERNAL kind, the required AT location and an optional COLUMN
    // DELIMITER.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_PROXY_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Here EXTERNAL may name TABLE, DIRECTORY or FILE.
    r = p && report_error_(b, create_proxy_table_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_AT)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && create_proxy_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ASE_CREATE_PROXY_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // [EXTERNAL (TABLE | DIRECTORY | FILE)]
  private static boolean create_proxy_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_3")) return false;
    create_proxy_table_statement_3_0(b, l + 1);
    return true;
  }

  // EXTERNAL (TABLE | DIRECTORY | FILE)
  private static boolean create_proxy_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_EXTERNAL);
    r = r && create_proxy_table_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE | DIRECTORY | FILE
  private static boolean create_proxy_table_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_DIRECTORY);
    if (!r) r = consumeToken(b, ASE_FILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [COLUMN DELIMITER <<parseString>>]
  private static boolean create_proxy_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_6")) return false;
    create_proxy_table_statement_6_0(b, l + 1);
    return true;
  }

  // COLUMN DELIMITER <<parseString>>
  private static boolean create_proxy_table_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COLUMN DELIMITER needs both words, then the delimiter string. If the string is missing, the
    // whole optional clause rolls back.
    r = consumeTokens(b, 0, ASE_COLUMN, ASE_DELIMITER);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE [UNIQUE] clustered_opt INDEX <<parseReference SQL_INDEX_REFERENCE>> ON AseGeneratedParser.table_index_column_list [index_with] [on_segment_clause]
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // CREATE, optional UNIQUE, optional CLUSTERED or NONCLUSTERED, then INDEX. The two optional
    // parts succeed even when absent, so only CREATE and INDEX can fail here.
    r = consumeToken(b, ASE_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && clustered_opt(b, l + 1);
    r = r && consumeToken(b, ASE_INDEX);
    // pin = 4 counts both optional parts, so the pin lands on INDEX. CREATE UNIQUE CLUSTERED INDEX
    // ix ON t with its columns parses every part.
    p = r; // pin = 4
    r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_ON)) && r;
    // The table and its indexed columns come from AseGeneratedParser.table_index_column_list.
    r = p && report_error_(b, AseGeneratedParser.table_index_column_list(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_7(b, l + 1)) && r;
    r = p && create_index_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, ASE_CREATE_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // [UNIQUE]
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    consumeToken(b, ASE_UNIQUE);
    return true;
  }

  // [index_with]
  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_7")) return false;
    index_with(b, l + 1);
    return true;
  }

  // [on_segment_clause]
  private static boolean create_index_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_8")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE VIEW AseGeneratedParser.table_opt_column_list AS AseDmlParsing.select_statement [WITH CHECK OPTION]
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after CREATE VIEW; the later parts are reported when missing.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_VIEW);
    p = r; // pin = 2
    // The view name and optional column names are parsed by the same rule REFERENCES uses for a
    // table with optional columns.
    r = r && report_error_(b, AseGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ASE_AS)) && r;
    // The body is a select statement from AseDmlParsing. WITH CHECK OPTION, all three words, may
    // follow.
    r = p && report_error_(b, AseDmlParsing.select_statement(b, l + 1)) && r;
    r = p && create_view_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, ASE_CREATE_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // [WITH CHECK OPTION]
  private static boolean create_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_5")) return false;
    create_view_statement_5_0(b, l + 1);
    return true;
  }

  // WITH CHECK OPTION
  private static boolean create_view_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_WITH, ASE_CHECK, ASE_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE TRIGGER <<parseReference SQL_TRIGGER_REFERENCE>> ON <<parseReference SQL_TABLE_REFERENCE>> (FOR | INSTEAD OF) trigger_event (',' trigger_event)* AS AsePlParsing.statement_block
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after CREATE TRIGGER; each later part is reported when missing, but the node is kept.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_TRIGGER);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // FOR or INSTEAD OF, then at least one event, e.g. FOR INSERT, UPDATE or INSTEAD OF DELETE.
    r = p && report_error_(b, create_trigger_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, trigger_event(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_AS)) && r;
    // The trigger body is a statement block from AsePlParsing.
    r = p && AsePlParsing.statement_block(b, l + 1) && r;
    exit_section_(b, l, m, ASE_CREATE_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  // FOR | INSTEAD OF
  private static boolean create_trigger_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR is tried first; INSTEAD needs OF right after it.
    r = consumeToken(b, ASE_FOR);
    if (!r) r = create_trigger_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSTEAD OF
  private static boolean create_trigger_statement_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_INSTEAD, ASE_OF);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' trigger_event)*
  private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_7")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_trigger_statement_7_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_trigger_statement_7", c)) break;
    }
    return true;
  }

  // ',' trigger_event
  private static boolean create_trigger_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && trigger_event(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT | UPDATE | DELETE
  static boolean trigger_event(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event")) return false;
    // Look-ahead on the three DML keywords; each event is a single keyword.
    if (!nextTokenIs(b, "", ASE_INSERT, ASE_UPDATE, ASE_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_INSERT);
    if (!r) r = consumeToken(b, ASE_UPDATE);
    if (!r) r = consumeToken(b, ASE_DELETE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE DEFAULT <<parseReference AseElementTypes.Extra.ASE_DEFAULT_REFERENCE>> AS <<parseSimpleExpression 0>>
  public static boolean create_default_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_default_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after CREATE DEFAULT. CREATE DEFAULT d_zero AS 0 parses the reference, AS and an
    // expression with argument 0.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_DEFAULT);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_DEFAULT_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_AS)) && r;
    r = p && parseSimpleExpression(b, l + 1, 0) && r;
    exit_section_(b, l, m, ASE_CREATE_DEFAULT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE [AND | OR] RULE <<parseReference AseElementTypes.Extra.ASE_RULE_REFERENCE>> AS <<parseSimpleExpression 0>>
  public static boolean create_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_CREATE);
    // An optional AND or OR may sit between CREATE and RULE.
    r = r && create_rule_statement_1(b, l + 1);
    r = r && consumeToken(b, ASE_RULE);
    // The optional AND or OR counts as element 2, so the pin lands on RULE.
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_RULE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_AS)) && r;
    // The rule body is one expression with argument 0, e.g. CREATE RULE r AS @v > 0.
    r = p && parseSimpleExpression(b, l + 1, 0) && r;
    exit_section_(b, l, m, ASE_CREATE_RULE_STATEMENT, r, p, null);
    return r || p;
  }

  // [AND | OR]
  private static boolean create_rule_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_1")) return false;
    create_rule_statement_1_0(b, l + 1);
    return true;
  }

  // AND | OR
  private static boolean create_rule_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_AND);
    if (!r) r = consumeToken(b, ASE_OR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SCHEMA AUTHORIZATION <<parseReference SQL_USER_REFERENCE>> schema_element*
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ASE_CREATE, ASE_SCHEMA);
    p = r; // pin = 2
    // AUTHORIZATION and the owner, parsed as a user reference, are reported if missing.
    r = r && report_error_(b, consumeToken(b, ASE_AUTHORIZATION));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE)) && r;
    // Any number of CREATE TABLE, CREATE VIEW and GRANT statements may follow, parsed by the same
    // rules as their stand-alone forms.
    r = p && create_schema_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ASE_CREATE_SCHEMA_STATEMENT, r, p, null);
    return r || p;
  }

  // schema_element*
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!schema_element(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // create_table_statement | create_view_statement | grant_statement
  static boolean schema_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Three alternatives in order; each yields its own statement node directly.
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE [TEMPORARY | INMEMORY] DATABASE <<parseReference SQL_CATALOG_REFERENCE>> database_tail
  public static boolean create_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_CREATE);
    // TEMPORARY or INMEMORY is optional between CREATE and DATABASE; the pin lands on DATABASE.
    r = r && create_database_statement_1(b, l + 1);
    r = r && consumeToken(b, ASE_DATABASE);
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    // The tail is shared with ALTER DATABASE.
    r = p && database_tail(b, l + 1) && r;
    exit_section_(b, l, m, ASE_CREATE_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // [TEMPORARY | INMEMORY]
  private static boolean create_database_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_1")) return false;
    create_database_statement_1_0(b, l + 1);
    return true;
  }

  // TEMPORARY | INMEMORY
  private static boolean create_database_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TEMPORARY);
    if (!r) r = consumeToken(b, ASE_INMEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // database_device_clause* [WITH OVERRIDE] [FOR (LOAD | PROXY_UPDATE)]
  static boolean database_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each part succeeds even when absent, so the tail matches when empty. ON dev1 = 100 LOG ON
    // logdev = 50 WITH OVERRIDE FOR LOAD uses all three parts.
    r = database_tail_0(b, l + 1);
    r = r && database_tail_1(b, l + 1);
    r = r && database_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // database_device_clause*
  private static boolean database_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_tail_0")) return false;
    while (true) {
      int c = current_position_(b);
      // Device clauses repeat, so a data clause and a log clause can both appear, in either order.
      if (!database_device_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "database_tail_0", c)) break;
    }
    return true;
  }

  // [WITH OVERRIDE]
  private static boolean database_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_tail_1")) return false;
    database_tail_1_0(b, l + 1);
    return true;
  }

  // WITH OVERRIDE
  private static boolean database_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH OVERRIDE needs both words; WITH alone rolls back.
    r = consumeTokens(b, 0, ASE_WITH, ASE_OVERRIDE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FOR (LOAD | PROXY_UPDATE)]
  private static boolean database_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_tail_2")) return false;
    database_tail_2_0(b, l + 1);
    return true;
  }

  // FOR (LOAD | PROXY_UPDATE)
  private static boolean database_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR must be followed by LOAD or PROXY_UPDATE, or the optional clause rolls back.
    r = consumeToken(b, ASE_FOR);
    r = r && database_tail_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOAD | PROXY_UPDATE
  private static boolean database_tail_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_tail_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LOAD);
    if (!r) r = consumeToken(b, ASE_PROXY_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ON | LOG ON) device_spec (',' device_spec)*
  static boolean database_device_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_device_clause")) return false;
    // Look-ahead on ON or LOG. Each clause then needs at least one device spec, with more after
    // commas.
    if (!nextTokenIs(b, "", ASE_ON, ASE_LOG)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = database_device_clause_0(b, l + 1);
    r = r && device_spec(b, l + 1);
    r = r && database_device_clause_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON | LOG ON
  private static boolean database_device_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_device_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON is tried before LOG ON, and LOG must be followed by ON.
    r = consumeToken(b, ASE_ON);
    if (!r) r = database_device_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOG ON
  private static boolean database_device_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_device_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_LOG, ASE_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' device_spec)*
  private static boolean database_device_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_device_clause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!database_device_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "database_device_clause_2", c)) break;
    }
    return true;
  }

  // ',' device_spec
  private static boolean database_device_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_device_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && device_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (DEFAULT | <<parseReference AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE>>) ['=' AseGeneratedParser.number_string]
  static boolean device_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "device_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The device is DEFAULT or a device reference, optionally with '=' and a size as
    // number_string, e.g. DEFAULT = 20 or dev1.
    r = device_spec_0(b, l + 1);
    r = r && device_spec_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | <<parseReference AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE>>
  private static boolean device_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "device_spec_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DEFAULT);
    if (!r) r = parseReference(b, l + 1, AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['=' AseGeneratedParser.number_string]
  private static boolean device_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "device_spec_1")) return false;
    device_spec_1_0(b, l + 1);
    return true;
  }

  // '=' AseGeneratedParser.number_string
  private static boolean device_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "device_spec_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both '=' and a number_string are needed, or the optional size rolls back.
    r = consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE ROLE <<parseReference SQL_ROLE_REFERENCE>> [with_passwd_clause]
  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after CREATE ROLE; an optional WITH password clause may follow the role name.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_ROLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    r = p && create_role_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_CREATE_ROLE_STATEMENT, r, p, null);
    return r || p;
  }

  // [with_passwd_clause]
  private static boolean create_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
    with_passwd_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE LOGIN login_ref [with_passwd_clause] login_option*
  public static boolean create_login_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after CREATE LOGIN; the login name is reported if missing.
    r = consumeTokens(b, 2, ASE_CREATE, ASE_LOGIN);
    p = r; // pin = 2
    // The login name via login_ref, then an optional WITH password clause, then any number of
    // login options in any order.
    r = r && report_error_(b, login_ref(b, l + 1));
    r = p && report_error_(b, create_login_statement_3(b, l + 1)) && r;
    r = p && create_login_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ASE_CREATE_LOGIN_STATEMENT, r, p, null);
    return r || p;
  }

  // [with_passwd_clause]
  private static boolean create_login_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement_3")) return false;
    with_passwd_clause(b, l + 1);
    return true;
  }

  // login_option*
  private static boolean create_login_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      // Options such as DEFAULT DATABASE db, FULLNAME 'x' or a further password clause repeat
      // until one fails to match.
      if (!login_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_login_statement_4", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // <<parseReference AseElementTypes.Extra.ASE_LOGIN_REFERENCE>>
  static boolean login_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A separate rule wrapping the login reference, so CREATE, ALTER and DROP LOGIN share it.
    r = parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT (DATABASE | LANGUAGE) AseGeneratedParser.string_id | FULLNAME AseGeneratedParser.string_id | passwd_clause
  static boolean login_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Forms are tried in order: DEFAULT DATABASE or DEFAULT LANGUAGE with a value, FULLNAME with a
    // value, or a bare PASSWD or PASSWORD clause.
    r = login_option_0(b, l + 1);
    if (!r) r = login_option_1(b, l + 1);
    if (!r) r = passwd_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT (DATABASE | LANGUAGE) AseGeneratedParser.string_id
  private static boolean login_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DEFAULT);
    r = r && login_option_0_1(b, l + 1);
    // Values are parsed by AseGeneratedParser.string_id.
    r = r && AseGeneratedParser.string_id(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE | LANGUAGE
  private static boolean login_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DATABASE);
    if (!r) r = consumeToken(b, ASE_LANGUAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FULLNAME AseGeneratedParser.string_id
  private static boolean login_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FULLNAME);
    r = r && AseGeneratedParser.string_id(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH passwd_clause
  public static boolean with_passwd_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_passwd_clause")) return false;
    // Look-ahead on WITH. WITH must be followed by a password clause, or it is rolled back.
    if (!nextTokenIs(b, ASE_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && passwd_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (PASSWD | PASSWORD) AseGeneratedParser.string_id
  public static boolean passwd_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "passwd_clause")) return false;
    // Look-ahead on either spelling of the keyword.
    if (!nextTokenIs(b, "", ASE_PASSWD, ASE_PASSWORD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = passwd_clause_0(b, l + 1);
    // Pinned on PASSWD or PASSWORD: a missing value is reported, and the clause still counts as
    // parsed.
    p = r; // pin = 1
    r = r && AseGeneratedParser.string_id(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // PASSWD | PASSWORD
  private static boolean passwd_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "passwd_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PASSWD);
    if (!r) r = consumeToken(b, ASE_PASSWORD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE ENCRYPTION KEY <<parseReference AseElementTypes.Extra.ASE_KEY_REFERENCE>> [AS DEFAULT] [FOR <<consumeIdentifier>>] [WITH key_option+]
  public static boolean create_encryption_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_encryption_key_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // CREATE ENCRYPTION KEY needs all three keywords before the pin.
    r = consumeTokens(b, 3, ASE_CREATE, ASE_ENCRYPTION, ASE_KEY);
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_KEY_REFERENCE));
    // Optional AS DEFAULT, optional FOR with an identifier, and optional WITH with one or more key
    // options, accepted only in this order.
    r = p && report_error_(b, create_encryption_key_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_encryption_key_statement_5(b, l + 1)) && r;
    r = p && create_encryption_key_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ASE_CREATE_ENCRYPTION_KEY_STATEMENT, r, p, null);
    return r || p;
  }

  // [AS DEFAULT]
  private static boolean create_encryption_key_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_encryption_key_statement_4")) return false;
    create_encryption_key_statement_4_0(b, l + 1);
    return true;
  }

  // AS DEFAULT
  private static boolean create_encryption_key_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_encryption_key_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_AS, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FOR <<consumeIdentifier>>]
  private static boolean create_encryption_key_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_encryption_key_statement_5")) return false;
    create_encryption_key_statement_5_0(b, l + 1);
    return true;
  }

  // FOR <<consumeIdentifier>>
  private static boolean create_encryption_key_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_encryption_key_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FOR);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH key_option+]
  private static boolean create_encryption_key_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_encryption_key_statement_6")) return false;
    create_encryption_key_statement_6_0(b, l + 1);
    return true;
  }

  // WITH key_option+
  private static boolean create_encryption_key_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_encryption_key_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    // WITH needs at least one key option, or WITH is rolled back.
    r = r && create_encryption_key_statement_6_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // key_option+
  private static boolean create_encryption_key_statement_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_encryption_key_statement_6_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more: the first key_option is required, then the loop repeats until one fails or
    // makes no progress. The section rolls back if even the first one fails.
    r = key_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!key_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_encryption_key_statement_6_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KEYLENGTH <<parseNumber>> | passwd_clause | (INIT_VECTOR | PAD) (NULL | RANDOM)
  static boolean key_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // KEYLENGTH with a number, a password clause, or INIT_VECTOR or PAD followed by NULL or
    // RANDOM, e.g. WITH KEYLENGTH 256 PAD RANDOM.
    r = key_option_0(b, l + 1);
    if (!r) r = passwd_clause(b, l + 1);
    if (!r) r = key_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEYLENGTH <<parseNumber>>
  private static boolean key_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_KEYLENGTH);
    // KEYLENGTH needs a number right after it.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INIT_VECTOR | PAD) (NULL | RANDOM)
  private static boolean key_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = key_option_2_0(b, l + 1);
    // Both words are required, and either first word pairs with either second word.
    r = r && key_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INIT_VECTOR | PAD
  private static boolean key_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_option_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_INIT_VECTOR);
    if (!r) r = consumeToken(b, ASE_PAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULL | RANDOM
  private static boolean key_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_option_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_NULL);
    if (!r) r = consumeToken(b, ASE_RANDOM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_table_statement | alter_database_statement | alter_role_statement | alter_login_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<alter statement>");
    // All four alternatives start with ALTER and pin on their second keyword, so TABLE, DATABASE,
    // ROLE or LOGIN picks the rule.
    r = alter_table_statement(b, l + 1);
    if (!r) r = alter_database_statement(b, l + 1);
    if (!r) r = alter_role_statement(b, l + 1);
    if (!r) r = alter_login_statement(b, l + 1);
    exit_section_(b, l, m, ASE_ALTER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ALTER TABLE <<parseReference SQL_TABLE_REFERENCE>> alter_table_instruction
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after ALTER TABLE; the table reference and a single instruction follow.
    r = consumeTokens(b, 2, ASE_ALTER, ASE_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && alter_table_instruction(b, l + 1) && r;
    exit_section_(b, l, m, ASE_ALTER_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ADD alter_table_element (',' alter_table_element)* | DROP alter_drop_items | MODIFY modify_column (',' modify_column)* | REPLACE <<parseReference SQL_COLUMN_SHORT_REFERENCE>> DEFAULT <<parseSimpleExpression 3>> | LOCK (ALLPAGES | DATAROWS | DATAPAGES) | UNPARTITION | partitioning_clause | PARTITION <<parseNumber>> | <<AseGeneratedParser.with_options_clause table_option>>
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    boolean r;
    // The section has its own node type, ASE_ALTER_TABLE_INSTRUCTION, and a frame name used when
    // nothing matches.
    Marker m = enter_section_(b, l, _NONE_, "<alter table instruction>");
    // Alternatives in order: ADD, DROP, MODIFY, REPLACE, LOCK, UNPARTITION, a partitioning clause,
    // PARTITION with a number, and table options. One instruction is parsed per statement.
    r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_table_instruction_1(b, l + 1);
    if (!r) r = alter_table_instruction_2(b, l + 1);
    if (!r) r = alter_table_instruction_3(b, l + 1);
    if (!r) r = alter_table_instruction_4(b, l + 1);
    // UNPARTITION is a single keyword with no section of its own.
    if (!r) r = consumeToken(b, ASE_UNPARTITION);
    if (!r) r = partitioning_clause(b, l + 1);
    if (!r) r = alter_table_instruction_7(b, l + 1);
    // The same table options accepted in CREATE TABLE's tail.
    if (!r) r = AseGeneratedParser.with_options_clause(b, l + 1, table_option_parser_);
    // Not pinned: if no alternative matches, the section rolls back and the pinned
    // alter_table_statement reports the gap.
    exit_section_(b, l, m, ASE_ALTER_TABLE_INSTRUCTION, r, false, null);
    return r;
  }

  // ADD alter_table_element (',' alter_table_element)*
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ADD);
    // ADD takes one or more columns or table constraints separated by commas, e.g. ADD c2 int
    // NULL, CONSTRAINT u1 UNIQUE with its column list.
    r = r && alter_table_element(b, l + 1);
    r = r && alter_table_instruction_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' alter_table_element)*
  private static boolean alter_table_instruction_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_table_instruction_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_table_instruction_0_2", c)) break;
    }
    return true;
  }

  // ',' alter_table_element
  private static boolean alter_table_instruction_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && alter_table_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP alter_drop_items
  private static boolean alter_table_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DROP is followed by either a named constraint or a column list.
    r = consumeToken(b, ASE_DROP);
    r = r && alter_drop_items(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MODIFY modify_column (',' modify_column)*
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MODIFY takes one or more column changes separated by commas.
    r = consumeToken(b, ASE_MODIFY);
    r = r && modify_column(b, l + 1);
    r = r && alter_table_instruction_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' modify_column)*
  private static boolean alter_table_instruction_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_table_instruction_2_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_table_instruction_2_2", c)) break;
    }
    return true;
  }

  // ',' modify_column
  private static boolean alter_table_instruction_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && modify_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REPLACE <<parseReference SQL_COLUMN_SHORT_REFERENCE>> DEFAULT <<parseSimpleExpression 3>>
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REPLACE, column, DEFAULT and an expression are all required. The expression takes argument
    // 3, as DEFAULT does in a column definition.
    r = consumeToken(b, ASE_REPLACE);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ASE_DEFAULT);
    r = r && parseSimpleExpression(b, l + 1, 3);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK (ALLPAGES | DATAROWS | DATAPAGES)
  private static boolean alter_table_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same lock schemes as CREATE TABLE's LOCK tail, tried in a different order. Each is a
    // distinct keyword, so the order does not change the result.
    r = consumeToken(b, ASE_LOCK);
    r = r && alter_table_instruction_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALLPAGES | DATAROWS | DATAPAGES
  private static boolean alter_table_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALLPAGES);
    if (!r) r = consumeToken(b, ASE_DATAROWS);
    if (!r) r = consumeToken(b, ASE_DATAPAGES);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION <<parseNumber>>
  private static boolean alter_table_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PARTITION);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean alter_table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The same choice as table_element, constraint before column, but without the recovery
    // predicate, so an unparseable element simply fails.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CONSTRAINT <<parseReference SQL_CONSTRAINT_REFERENCE>> | <<parseReference SQL_COLUMN_SHORT_REFERENCE>> (',' <<parseReference SQL_COLUMN_SHORT_REFERENCE>>)*
  static boolean alter_drop_items(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_drop_items")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CONSTRAINT with a name is tried first; otherwise one or more column references separated by
    // commas, e.g. DROP c1, c2.
    r = alter_drop_items_0(b, l + 1);
    if (!r) r = alter_drop_items_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINT <<parseReference SQL_CONSTRAINT_REFERENCE>>
  private static boolean alter_drop_items_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_drop_items_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CONSTRAINT);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseReference SQL_COLUMN_SHORT_REFERENCE>> (',' <<parseReference SQL_COLUMN_SHORT_REFERENCE>>)*
  private static boolean alter_drop_items_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_drop_items_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && alter_drop_items_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' <<parseReference SQL_COLUMN_SHORT_REFERENCE>>)*
  private static boolean alter_drop_items_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_drop_items_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_drop_items_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_drop_items_1_1", c)) break;
    }
    return true;
  }

  // ',' <<parseReference SQL_COLUMN_SHORT_REFERENCE>>
  private static boolean alter_drop_items_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_drop_items_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_COLUMN_SHORT_REFERENCE>> [type_element] [NULL | NOT NULL]
  static boolean modify_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Column reference, optional new type, optional NULL or NOT NULL, e.g. MODIFY c1 varchar(40)
    // NOT NULL, c2 NULL.
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && modify_column_1(b, l + 1);
    r = r && modify_column_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [type_element]
  private static boolean modify_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_1")) return false;
    // The type is optional, so a change of nullability alone is accepted.
    type_element(b, l + 1);
    return true;
  }

  // [NULL | NOT NULL]
  private static boolean modify_column_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_2")) return false;
    modify_column_2_0(b, l + 1);
    return true;
  }

  // NULL | NOT NULL
  private static boolean modify_column_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NULL is tried before NOT NULL; each starts with a different token.
    r = consumeToken(b, ASE_NULL);
    if (!r) r = modify_column_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT NULL
  private static boolean modify_column_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_column_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_NOT, ASE_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER DATABASE <<parseReference SQL_CATALOG_REFERENCE>> database_tail
  public static boolean alter_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement")) return false;
    if (!nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after ALTER DATABASE. It reuses database_tail from CREATE DATABASE, so the same
    // device, WITH OVERRIDE and FOR clauses are accepted.
    r = consumeTokens(b, 2, ASE_ALTER, ASE_DATABASE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    r = p && database_tail(b, l + 1) && r;
    exit_section_(b, l, m, ASE_ALTER_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER ROLE <<parseReference SQL_ROLE_REFERENCE>> ((ADD | DROP) EXCLUSIVE (MEMBERSHIP | ACTIVATION) <<parseReference SQL_ROLE_REFERENCE>> | ADD passwd_clause | DROP PASSWD | LOCK | UNLOCK)
  public static boolean alter_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement")) return false;
    if (!nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after ALTER ROLE; exactly one action follows the role name.
    r = consumeTokens(b, 2, ASE_ALTER, ASE_ROLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    r = p && alter_role_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_ALTER_ROLE_STATEMENT, r, p, null);
    return r || p;
  }

  // (ADD | DROP) EXCLUSIVE (MEMBERSHIP | ACTIVATION) <<parseReference SQL_ROLE_REFERENCE>> | ADD passwd_clause | DROP PASSWD | LOCK | UNLOCK
  private static boolean alter_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The EXCLUSIVE form is tried first and also starts with ADD or DROP, so it rolls back when
    // EXCLUSIVE does not follow. Example: DROP PASSWD consumes DROP in the first form, misses
    // EXCLUSIVE and rolls back, then fails the ADD form and matches the third.
    r = alter_role_statement_3_0(b, l + 1);
    if (!r) r = alter_role_statement_3_1(b, l + 1);
    if (!r) r = alter_role_statement_3_2(b, l + 1);
    if (!r) r = consumeToken(b, ASE_LOCK);
    if (!r) r = consumeToken(b, ASE_UNLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | DROP) EXCLUSIVE (MEMBERSHIP | ACTIVATION) <<parseReference SQL_ROLE_REFERENCE>>
  private static boolean alter_role_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ADD or DROP, then EXCLUSIVE, then MEMBERSHIP or ACTIVATION, then the other role, all
    // required.
    r = alter_role_statement_3_0_0(b, l + 1);
    r = r && consumeToken(b, ASE_EXCLUSIVE);
    r = r && alter_role_statement_3_0_2(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD | DROP
  private static boolean alter_role_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ADD);
    if (!r) r = consumeToken(b, ASE_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMBERSHIP | ACTIVATION
  private static boolean alter_role_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_MEMBERSHIP);
    if (!r) r = consumeToken(b, ASE_ACTIVATION);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD passwd_clause
  private static boolean alter_role_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ADD);
    // ADD followed by a pinned password clause.
    r = r && passwd_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP PASSWD
  private static boolean alter_role_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_DROP, ASE_PASSWD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER LOGIN login_ref (LOCK | UNLOCK | [with_passwd_clause] [MODIFY] login_option+)
  public static boolean alter_login_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement")) return false;
    if (!nextTokenIs(b, ASE_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after ALTER LOGIN; the login name and one action follow.
    r = consumeTokens(b, 2, ASE_ALTER, ASE_LOGIN);
    p = r; // pin = 2
    r = r && report_error_(b, login_ref(b, l + 1));
    r = p && alter_login_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_ALTER_LOGIN_STATEMENT, r, p, null);
    return r || p;
  }

  // LOCK | UNLOCK | [with_passwd_clause] [MODIFY] login_option+
  private static boolean alter_login_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LOCK and UNLOCK are single words. Otherwise the action is an optional WITH password, an
    // optional MODIFY and at least one login option.
    r = consumeToken(b, ASE_LOCK);
    if (!r) r = consumeToken(b, ASE_UNLOCK);
    if (!r) r = alter_login_statement_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with_passwd_clause] [MODIFY] login_option+
  private static boolean alter_login_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The two optional parts succeed even when absent, so only the required options can fail this
    // branch.
    r = alter_login_statement_3_2_0(b, l + 1);
    r = r && alter_login_statement_3_2_1(b, l + 1);
    r = r && alter_login_statement_3_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with_passwd_clause]
  private static boolean alter_login_statement_3_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3_2_0")) return false;
    with_passwd_clause(b, l + 1);
    return true;
  }

  // [MODIFY]
  private static boolean alter_login_statement_3_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3_2_1")) return false;
    consumeToken(b, ASE_MODIFY);
    return true;
  }

  // login_option+
  private static boolean alter_login_statement_3_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one login option, then more until one fails or makes no progress.
    r = login_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!login_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_login_statement_3_2_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // drop_table_statement | drop_view_statement | drop_index_statement | drop_procedure_statement | drop_function_statement | drop_trigger_statement | drop_default_statement | drop_rule_statement | drop_database_statement | drop_role_statement | drop_login_statement | drop_encryption_key_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<drop statement>");
    // Each alternative checks for DROP and pins on the following keyword, so the second word picks
    // the rule. PROC and FUNC spellings go through proc_or_procedure and func_or_function.
    r = drop_table_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_default_statement(b, l + 1);
    if (!r) r = drop_rule_statement(b, l + 1);
    if (!r) r = drop_database_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_login_statement(b, l + 1);
    if (!r) r = drop_encryption_key_statement(b, l + 1);
    exit_section_(b, l, m, ASE_DROP_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP TABLE table_ref (',' table_ref)*
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after DROP TABLE; one or more table references separated by commas, e.g. DROP TABLE
    // t1, t2.
    r = consumeTokens(b, 2, ASE_DROP, ASE_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, table_ref(b, l + 1));
    // A trailing comma with no reference rolls back to before the comma.
    r = p && drop_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DROP_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' table_ref)*
  private static boolean drop_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_table_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_table_statement_3", c)) break;
    }
    return true;
  }

  // ',' table_ref
  private static boolean drop_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && table_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>>
  static boolean table_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A separate rule around the table reference, so the list rules can share it.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP VIEW table_ref (',' table_ref)*
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Same shape as DROP TABLE, with views parsed as table references.
    r = consumeTokens(b, 2, ASE_DROP, ASE_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, table_ref(b, l + 1));
    r = p && drop_view_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DROP_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' table_ref)*
  private static boolean drop_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_view_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_view_statement_3", c)) break;
    }
    return true;
  }

  // ',' table_ref
  private static boolean drop_view_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && table_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP INDEX index_ref (',' index_ref)*
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after DROP INDEX; each name is parsed as an index reference.
    r = consumeTokens(b, 2, ASE_DROP, ASE_INDEX);
    p = r; // pin = 2
    r = r && report_error_(b, index_ref(b, l + 1));
    r = p && drop_index_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DROP_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' index_ref)*
  private static boolean drop_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_index_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_index_statement_3", c)) break;
    }
    return true;
  }

  // ',' index_ref
  private static boolean drop_index_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && index_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_INDEX_REFERENCE>>
  static boolean index_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP proc_or_procedure procedure_ref (',' procedure_ref)*
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_DROP);
    // Either PROC or PROCEDURE is accepted, and the pin falls on that word.
    r = r && proc_or_procedure(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, procedure_ref(b, l + 1));
    r = p && drop_procedure_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DROP_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' procedure_ref)*
  private static boolean drop_procedure_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_procedure_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_procedure_statement_3", c)) break;
    }
    return true;
  }

  // ',' procedure_ref
  private static boolean drop_procedure_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && procedure_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_PROCEDURE_REFERENCE>>
  static boolean procedure_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP func_or_function function_ref (',' function_ref)*
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_DROP);
    // Either FUNC or FUNCTION is accepted, and the pin falls on that word.
    r = r && func_or_function(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, function_ref(b, l + 1));
    r = p && drop_function_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DROP_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' function_ref)*
  private static boolean drop_function_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_function_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_function_statement_3", c)) break;
    }
    return true;
  }

  // ',' function_ref
  private static boolean drop_function_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && function_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_FUNCTION_REFERENCE>>
  static boolean function_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP TRIGGER trigger_ref (',' trigger_ref)*
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after DROP TRIGGER; one or more trigger references separated by commas.
    r = consumeTokens(b, 2, ASE_DROP, ASE_TRIGGER);
    p = r; // pin = 2
    r = r && report_error_(b, trigger_ref(b, l + 1));
    r = p && drop_trigger_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DROP_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' trigger_ref)*
  private static boolean drop_trigger_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_trigger_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_trigger_statement_3", c)) break;
    }
    return true;
  }

  // ',' trigger_ref
  private static boolean drop_trigger_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && trigger_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TRIGGER_REFERENCE>>
  static boolean trigger_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP DEFAULT <<parseReference AseElementTypes.Extra.ASE_DEFAULT_REFERENCE>>
  public static boolean drop_default_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_default_statement")) return false;
    if (!nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after DROP DEFAULT; a single reference follows, not a list.
    r = consumeTokens(b, 2, ASE_DROP, ASE_DEFAULT);
    p = r; // pin = 2
    // There is no report_error_ here; a missing name is reported by the pinned exit.
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_DEFAULT_REFERENCE);
    exit_section_(b, l, m, ASE_DROP_DEFAULT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP RULE <<parseReference AseElementTypes.Extra.ASE_RULE_REFERENCE>>
  public static boolean drop_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rule_statement")) return false;
    if (!nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Same shape as DROP DEFAULT, for a single rule reference.
    r = consumeTokens(b, 2, ASE_DROP, ASE_RULE);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_RULE_REFERENCE);
    exit_section_(b, l, m, ASE_DROP_RULE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP DATABASE catalog_ref (',' catalog_ref)*
  public static boolean drop_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement")) return false;
    if (!nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after DROP DATABASE; one or more catalog references separated by commas.
    r = consumeTokens(b, 2, ASE_DROP, ASE_DATABASE);
    p = r; // pin = 2
    r = r && report_error_(b, catalog_ref(b, l + 1));
    r = p && drop_database_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DROP_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' catalog_ref)*
  private static boolean drop_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_database_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_database_statement_3", c)) break;
    }
    return true;
  }

  // ',' catalog_ref
  private static boolean drop_database_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && catalog_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_CATALOG_REFERENCE>>
  static boolean catalog_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "catalog_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP ROLE <<parseReference SQL_ROLE_REFERENCE>> [WITH OVERRIDE]
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after DROP ROLE; a single role, then an optional WITH OVERRIDE.
    r = consumeTokens(b, 2, ASE_DROP, ASE_ROLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    r = p && drop_role_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DROP_ROLE_STATEMENT, r, p, null);
    return r || p;
  }

  // [WITH OVERRIDE]
  private static boolean drop_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement_3")) return false;
    drop_role_statement_3_0(b, l + 1);
    return true;
  }

  // WITH OVERRIDE
  private static boolean drop_role_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_WITH, ASE_OVERRIDE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP LOGIN login_ref (',' login_ref)* [WITH OVERRIDE]
  public static boolean drop_login_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_login_statement")) return false;
    if (!nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after DROP LOGIN; one or more logins, then an optional WITH OVERRIDE that follows the
    // whole list.
    r = consumeTokens(b, 2, ASE_DROP, ASE_LOGIN);
    p = r; // pin = 2
    r = r && report_error_(b, login_ref(b, l + 1));
    r = p && report_error_(b, drop_login_statement_3(b, l + 1)) && r;
    r = p && drop_login_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DROP_LOGIN_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' login_ref)*
  private static boolean drop_login_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_login_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_login_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_login_statement_3", c)) break;
    }
    return true;
  }

  // ',' login_ref
  private static boolean drop_login_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_login_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && login_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH OVERRIDE]
  private static boolean drop_login_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_login_statement_4")) return false;
    drop_login_statement_4_0(b, l + 1);
    return true;
  }

  // WITH OVERRIDE
  private static boolean drop_login_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_login_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_WITH, ASE_OVERRIDE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP ENCRYPTION KEY <<parseReference AseElementTypes.Extra.ASE_KEY_REFERENCE>>
  public static boolean drop_encryption_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_encryption_key_statement")) return false;
    if (!nextTokenIs(b, ASE_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Only DROP ENCRYPTION is matched before the pin, so a missing KEY is itself reported and the
    // key reference is still parsed.
    r = consumeTokens(b, 2, ASE_DROP, ASE_ENCRYPTION);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ASE_KEY));
    r = p && parseReference(b, l + 1, AseElementTypes.Extra.ASE_KEY_REFERENCE) && r;
    exit_section_(b, l, m, ASE_DROP_ENCRYPTION_KEY_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GRANT permissions [ON grant_object] TO principal_list [WITH GRANT OPTION] [GRANTED BY principal]
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    if (!nextTokenIs(b, ASE_GRANT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_GRANT);
    // Pinned on GRANT; each later part is reported when missing, but the node is kept.
    p = r; // pin = 1
    // GRANT SELECT, UPDATE ON orders TO clerk, manager WITH GRANT OPTION gives two permissions,
    // the object, two principals and the grant option.
    r = r && report_error_(b, permissions(b, l + 1));
    // ON with an object is optional, so statement-level permissions such as GRANT CREATE TABLE TO
    // r parse without it.
    r = p && report_error_(b, grant_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_TO)) && r;
    r = p && report_error_(b, principal_list(b, l + 1)) && r;
    r = p && report_error_(b, grant_statement_5(b, l + 1)) && r;
    // GRANTED BY names one principal, parsed the same way as the grantees.
    r = p && grant_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ASE_GRANT_STATEMENT, r, p, null);
    return r || p;
  }

  // [ON grant_object]
  private static boolean grant_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2")) return false;
    grant_statement_2_0(b, l + 1);
    return true;
  }

  // ON grant_object
  private static boolean grant_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    r = r && grant_object(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH GRANT OPTION]
  private static boolean grant_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_5")) return false;
    grant_statement_5_0(b, l + 1);
    return true;
  }

  // WITH GRANT OPTION
  private static boolean grant_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_WITH, ASE_GRANT, ASE_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // [GRANTED BY principal]
  private static boolean grant_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_6")) return false;
    grant_statement_6_0(b, l + 1);
    return true;
  }

  // GRANTED BY principal
  private static boolean grant_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_GRANTED, ASE_BY);
    r = r && principal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REVOKE [GRANT OPTION FOR] permissions [ON grant_object] FROM principal_list [CASCADE]
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, ASE_REVOKE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_REVOKE);
    // Pinned on REVOKE; each later part is reported when missing.
    p = r; // pin = 1
    // GRANT OPTION FOR, all three words, may come before the permissions.
    r = r && report_error_(b, revoke_statement_1(b, l + 1));
    r = p && report_error_(b, permissions(b, l + 1)) && r;
    r = p && report_error_(b, revoke_statement_3(b, l + 1)) && r;
    // FROM takes the place of GRANT's TO, and CASCADE may end the statement.
    r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
    r = p && report_error_(b, principal_list(b, l + 1)) && r;
    r = p && revoke_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ASE_REVOKE_STATEMENT, r, p, null);
    return r || p;
  }

  // [GRANT OPTION FOR]
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1")) return false;
    revoke_statement_1_0(b, l + 1);
    return true;
  }

  // GRANT OPTION FOR
  private static boolean revoke_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_GRANT, ASE_OPTION, ASE_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ON grant_object]
  private static boolean revoke_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_3")) return false;
    revoke_statement_3_0(b, l + 1);
    return true;
  }

  // ON grant_object
  private static boolean revoke_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    r = r && grant_object(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CASCADE]
  private static boolean revoke_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_6")) return false;
    consumeToken(b, ASE_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // ALL [PRIVILEGES] | permission (',' permission)*
  static boolean permissions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissions")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL, optionally followed by PRIVILEGES, is tried first; otherwise one or more
    // comma-separated permissions.
    r = permissions_0(b, l + 1);
    if (!r) r = permissions_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES]
  private static boolean permissions_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissions_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALL);
    r = r && permissions_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PRIVILEGES]
  private static boolean permissions_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissions_0_1")) return false;
    consumeToken(b, ASE_PRIVILEGES);
    return true;
  }

  // permission (',' permission)*
  private static boolean permissions_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissions_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = permission(b, l + 1);
    r = r && permissions_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' permission)*
  private static boolean permissions_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissions_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!permissions_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "permissions_1_1", c)) break;
    }
    return true;
  }

  // ',' permission
  private static boolean permissions_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissions_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && permission(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // permission_word+ [AseGeneratedParser.column_list_as_ref_list]
  static boolean permission(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more words, then optional columns. A multi-word permission such as CREATE TABLE forms
    // a single permission because the word loop consumes both words before any comma.
    r = permission_0(b, l + 1);
    r = r && permission_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // permission_word+
  private static boolean permission_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first word is required; the loop then stops at the first token no permission_word
    // alternative accepts.
    r = permission_word(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!permission_word(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "permission_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // [AseGeneratedParser.column_list_as_ref_list]
  private static boolean permission_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_1")) return false;
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SELECT | INSERT | UPDATE | DELETE | EXECUTE | EXEC | REFERENCES | CREATE | TABLE | VIEW | PROCEDURE | FUNCTION | DEFAULT | RULE | DATABASE | TRUNCATE | TRANSFER | DUMP | LOAD | ROLE | <<consumeIdentifier>>
  static boolean permission_word(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permission_word")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keyword tokens are tried one by one, then consumeIdentifier as a fallback for any other
    // word.
    r = consumeToken(b, ASE_SELECT);
    if (!r) r = consumeToken(b, ASE_INSERT);
    if (!r) r = consumeToken(b, ASE_UPDATE);
    if (!r) r = consumeToken(b, ASE_DELETE);
    if (!r) r = consumeToken(b, ASE_EXECUTE);
    if (!r) r = consumeToken(b, ASE_EXEC);
    if (!r) r = consumeToken(b, ASE_REFERENCES);
    if (!r) r = consumeToken(b, ASE_CREATE);
    if (!r) r = consumeToken(b, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_VIEW);
    if (!r) r = consumeToken(b, ASE_PROCEDURE);
    if (!r) r = consumeToken(b, ASE_FUNCTION);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    if (!r) r = consumeToken(b, ASE_RULE);
    if (!r) r = consumeToken(b, ASE_DATABASE);
    if (!r) r = consumeToken(b, ASE_TRUNCATE);
    if (!r) r = consumeToken(b, ASE_TRANSFER);
    if (!r) r = consumeToken(b, ASE_DUMP);
    if (!r) r = consumeToken(b, ASE_LOAD);
    if (!r) r = consumeToken(b, ASE_ROLE);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>> [AseGeneratedParser.column_list_as_ref_list]
  static boolean grant_object(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_object")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A table reference, optionally followed by columns.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && grant_object_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AseGeneratedParser.column_list_as_ref_list]
  private static boolean grant_object_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_object_1")) return false;
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // principal (',' principal)*
  static boolean principal_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "principal_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one principal, with more after commas.
    r = principal(b, l + 1);
    r = r && principal_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' principal)*
  private static boolean principal_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "principal_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!principal_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "principal_list_1", c)) break;
    }
    return true;
  }

  // ',' principal
  private static boolean principal_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "principal_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && principal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PUBLIC | <<parseReference SQL_ROLE_REFERENCE>>
  static boolean principal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "principal")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PUBLIC is tried first as its own token; any other name is parsed as a role reference.
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_name [type_precision]
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // Has its own node type; the frame name describes the rule in "expected" messages.
    Marker m = enter_section_(b, l, _NONE_, "<type element>");
    // The name is required and the precision optional, e.g. int, numeric(10, 2) or varchar(30).
    r = type_name(b, l + 1);
    r = r && type_element_1(b, l + 1);
    exit_section_(b, l, m, ASE_TYPE_ELEMENT, r, false, null);
    return r;
  }

  // [type_precision]
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    type_precision(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DOUBLE PRECISION | UNSIGNED <<consumeIdentifier>> | [NATIONAL] <<consumeIdentifier>> (VARYING | ('.' <<consumeIdentifier>>)*)
  static boolean type_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The specific forms are tried first: DOUBLE PRECISION, then UNSIGNED with a base name, then
    // the general form.
    r = type_name_0(b, l + 1);
    if (!r) r = type_name_1(b, l + 1);
    if (!r) r = type_name_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOUBLE PRECISION
  private static boolean type_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DOUBLE must be followed by PRECISION, or the branch rolls back.
    r = consumeTokens(b, 0, ASE_DOUBLE, ASE_PRECISION);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNSIGNED <<consumeIdentifier>>
  private static boolean type_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNSIGNED needs a following name, e.g. UNSIGNED int.
    r = consumeToken(b, ASE_UNSIGNED);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NATIONAL] <<consumeIdentifier>> (VARYING | ('.' <<consumeIdentifier>>)*)
  private static boolean type_name_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Optional NATIONAL, then the name, then either VARYING or zero or more dotted parts.
    // Examples: NATIONAL char VARYING, or owner.udt parsed as owner followed by .udt.
    r = type_name_2_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    r = r && type_name_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NATIONAL]
  private static boolean type_name_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_2_0")) return false;
    consumeToken(b, ASE_NATIONAL);
    return true;
  }

  // VARYING | ('.' <<consumeIdentifier>>)*
  private static boolean type_name_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // VARYING is tried first. The second alternative matches zero repetitions, so this rule
    // succeeds even when neither is present and takes at most one of the two forms.
    r = consumeToken(b, ASE_VARYING);
    if (!r) r = type_name_2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('.' <<consumeIdentifier>>)*
  private static boolean type_name_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_2_2_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_name_2_2_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_name_2_2_1", c)) break;
    }
    return true;
  }

  // '.' <<consumeIdentifier>>
  private static boolean type_name_2_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_2_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DOT);
    // Each dotted part needs an identifier after the dot; a lone dot rolls back.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' <<parseNumber>> [',' <<parseNumber>>] ')'
  static boolean type_precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_precision")) return false;
    // Look-ahead on '(' so a type without precision skips the rule cheaply.
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_LEFT_PAREN);
    // Pinned on '('. For numeric(10, 2) the first number is 10, then ", 2", then ')'. numeric()
    // reports a missing number but keeps the parentheses.
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, type_precision_2(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [',' <<parseNumber>>]
  private static boolean type_precision_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_precision_2")) return false;
    type_precision_2_0(b, l + 1);
    return true;
  }

  // ',' <<parseNumber>>
  private static boolean type_precision_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_precision_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    // The comma and the number must both match, or the comma is rolled back and the ')' check
    // reports it.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' column_alias_definition (',' column_alias_definition)* ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_LEFT_PAREN);
    // Pinned on '(': one or more aliases separated by commas, then ')', with any missing part
    // reported.
    p = r; // pin = 1
    r = r && report_error_(b, column_alias_definition(b, l + 1));
    r = p && report_error_(b, column_alias_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' column_alias_definition)*
  private static boolean column_alias_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_alias_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_alias_list_2", c)) break;
    }
    return true;
  }

  // ',' column_alias_definition
  private static boolean column_alias_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && column_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseIdentifier>>
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    // Each alias is a single identifier given its own ASE_COLUMN_ALIAS_DEFINITION node.
    Marker m = enter_section_(b, l, _NONE_, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, ASE_COLUMN_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FUNC | FUNCTION
  public static boolean func_or_function(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "func_or_function")) return false;
    // Look-ahead on either spelling, then whichever one is present is consumed.
    if (!nextTokenIs(b, "", ASE_FUNC, ASE_FUNCTION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FUNC);
    if (!r) r = consumeToken(b, ASE_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PROC | PROCEDURE
  public static boolean proc_or_procedure(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_or_procedure")) return false;
    // Look-ahead on either spelling, then whichever one is present is consumed.
    if (!nextTokenIs(b, "", ASE_PROC, ASE_PROCEDURE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PROC);
    if (!r) r = consumeToken(b, ASE_PROCEDURE);
    exit_section_(b, m, null, r);
    return r;
  }

  // Adapter that lets table_option be passed as an argument to
  // AseGeneratedParser.with_options_clause from table_tail and alter_table_instruction. Like any
  // nested call, it adds one to the level.
  static final Parser table_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_option(b, l + 1);
    }
  };
  // Same adapter for index_option, passed by index_with.
  static final Parser index_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return index_option(b, l + 1);
    }
  };
  // Recovery predicate passed to table_element's exit; the library consults it to decide which
  // tokens to skip after an element.
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
}
