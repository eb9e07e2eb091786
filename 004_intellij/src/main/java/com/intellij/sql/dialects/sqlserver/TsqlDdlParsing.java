/*
 * Parses T-SQL data-definition statements into PSI nodes, one static method per grammar rule, each
 * returning whether its rule matched the tokens at the builder's position. Every method checks the
 * nesting level l, calls its sub-rules with l + 1, and brackets its work in a marker section that
 * rolls back consumed tokens on failure and, on success, closes as the given element type or is
 * dropped when the type is null. Pinned rules (the p flags) commit once their leading tokens
 * match, reporting later gaps as errors instead of backtracking. Shared pieces come from
 * TsqlGeneratedParser, TsqlDmlParsing, TsqlPlParsing and TsqlOtherParsing.
 */
package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.tsql.TsqlElementTypes;

import static com.intellij.sql.dialects.sqlserver.TsqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.sqlserver.TsqlExpressionParsing.value_expression;

/**
 * T-SQL DDL: CREATE, ALTER and DROP of tables, indexes, views, procedures, functions, triggers, schemas, databases,
 * synonyms, types, defaults, rules, logins, users, roles and statistics; ENABLE and DISABLE TRIGGER; UPDATE STATISTICS;
 * EXECUTE; the
 * data types and the clauses these share (constraints, COLLATE, options).
 */
@SuppressWarnings({"SpellCheckingInspection"})
public class TsqlDdlParsing {

  /* ********************************************************** */
  // create_statement | alter_statement | drop_statement | enable_disable_trigger_statement | update_statistics_statement | execute_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    // When recursion_guard_ refuses, because l has passed the utility's nesting limit, the rule
    // fails at once; every method below starts this way.
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets the frame drop this wrapper when the matched child node already stands for
    // it, and the frame name is the text error messages show as the expected item.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<ddl statement>");
    // Ordered choice: each alternative runs from the same position only if those before it failed
    // and rolled back, so the first match wins; ALTER TABLE, for example, fails create_statement
    // at its CREATE check and then matches alter_statement.
    r = create_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = enable_disable_trigger_statement(b, l + 1);
    if (!r) r = update_statistics_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    // With no pin, a false result rolls the section back, so the caller sees false with no tokens
    // consumed; on success the tokens form a TSQL_DDL_STATEMENT node.
    exit_section_(b, l, m, TSQL_DDL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // create_table_statement | create_index_statement | create_view_statement | TsqlPlParsing.create_procedure_statement | TsqlPlParsing.create_function_statement | create_trigger_statement | create_schema_statement | create_database_statement | create_synonym_statement | create_type_statement | create_default_statement | create_rule_statement | create_login_statement | create_user_statement | create_role_statement | create_statistics_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<create statement>");
    // Each create_* rule here checks for CREATE and needs its object keyword before it pins, so a
    // wrong guess such as create_table_statement on CREATE INDEX fails without consuming anything
    // and the next alternative starts again at CREATE.
    r = create_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    // Procedure and function definitions are parsed by TsqlPlParsing, yet still come out under the
    // TSQL_CREATE_STATEMENT section of this rule.
    if (!r) r = TsqlPlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = TsqlPlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_database_statement(b, l + 1);
    if (!r) r = create_synonym_statement(b, l + 1);
    if (!r) r = create_type_statement(b, l + 1);
    if (!r) r = create_default_statement(b, l + 1);
    if (!r) r = create_rule_statement(b, l + 1);
    if (!r) r = create_login_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_statistics_statement(b, l + 1);
    exit_section_(b, l, m, TSQL_CREATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CREATE TABLE <<parseReference SQL_TABLE_REFERENCE>> table_element_list table_storage_clause* [table_with_options]
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // consumeTokens returns true only when CREATE and TABLE both match; with two tokens the pin
    // argument 2 never triggers partial pinning, so on CREATE VIEW it returns false and the
    // section rolls back.
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_TABLE);
    // From here the rule is committed: each later part is still attempted after an earlier one
    // fails, report_error_ records the gap, and r keeps whether everything matched.
    p = r; // pin = 2
    // r && runs the name only while all is well, but the following lines use p && so they run even
    // after the name failed; CREATE TABLE (a INT) misses the name, logs an error, and still parses
    // the column list.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, table_element_list(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_4(b, l + 1)) && r;
    // The last optional part needs no report_error_ wrapper: it always returns true, and for a
    // pinned section that failed, exit_section_ itself reports the error.
    r = p && create_table_statement_5(b, l + 1) && r;
    // With p true the marker is kept as TSQL_CREATE_TABLE_STATEMENT even when r is false, so a
    // half-written statement still becomes a node with error elements inside.
    exit_section_(b, l, m, TSQL_CREATE_TABLE_STATEMENT, r, p, null);
    // Returning r || p tells the caller a pinned statement succeeded, which stops create_statement
    // from trying further alternatives on tokens this rule already claimed.
    return r || p;
  }

  // table_storage_clause*
  private static boolean create_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_4")) return false;
    while (true) {
      // The position is saved before each pass so empty_element_parsed_guard_ can end the loop,
      // with an error, if a pass matched without advancing, which would otherwise repeat forever.
      int c = current_position_(b);
      if (!table_storage_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_statement_4", c)) break;
    }
    // Zero storage clauses are fine, so the repetition always reports success.
    return true;
  }

  // [table_with_options]
  private static boolean create_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_5")) return false;
    // The result of table_with_options is ignored: a failed attempt has rolled itself back, and
    // the optional part returns true either way.
    table_with_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' table_element (',' table_element)* ')'
  static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    // nextTokenIs rejects anything but '(' before any marker is made, which keeps a failed attempt
    // cheap for callers such as type_element_0.
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    // Pinned on the opening parenthesis: from here even a broken list yields true, so '()' gets an
    // error for the missing element and the closing parenthesis is still consumed.
    p = r; // pin = 1
    r = r && report_error_(b, table_element(b, l + 1));
    r = p && report_error_(b, table_element_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    // A null type means the list adds no node of its own; its elements become children of the
    // enclosing statement or type node.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' table_element)*
  private static boolean table_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Each pass takes one ', element' pair; the loop ends at the first pass that fails or does
      // not advance.
      if (!table_element_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_element_list_2", c)) break;
    }
    return true;
  }

  // ',' table_element
  private static boolean table_element_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The comma is kept only if the element after it also succeeds; otherwise this section rolls
    // back to before the comma and the loop ends there.
    r = consumeToken(b, TSQL_COMMA);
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
    // Constraints are tried before column_definition because column_definition commits after its
    // first identifier and then reports success; tried first, it would claim every input its
    // identifier parse accepts.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // comma_paren_semicolon_recover_parser_ is the recovery hook: when an element is malformed,
    // the frame skips tokens while that predicate accepts them, keeping the damage inside this
    // element so the next comma-separated element parses normally.
    exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // primary_key_definition | unique_constraint_definition | foreign_key_definition | check_constraint_definition | table_default_constraint_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A leading CONSTRAINT name is re-read by each candidate in turn, because a failed candidate
    // rolls its name back together with its own keyword.
    r = primary_key_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = table_default_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseIdentifier>> (computed_column_tail | type_element column_option*)
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the column name: after an identifier the definition commits, so a name with
    // nothing valid after it still yields a TSQL_COLUMN_DEFINITION node, an error and a true
    // result.
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && column_definition_1(b, l + 1);
    exit_section_(b, l, m, TSQL_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // computed_column_tail | type_element column_option*
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The computed form only starts on AS, so for 'price MONEY NULL' it fails at once and the type
    // path parses MONEY followed by the NULL option.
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
    r = type_element(b, l + 1);
    // After the type, any number of options may follow, including none.
    r = r && column_definition_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_option*
  private static boolean column_definition_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Options are collected until none matches: 'INT NOT NULL IDENTITY(1,1) PRIMARY KEY' takes
      // three passes and stops at the following comma or ')'.
      if (!column_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_1_1_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // AS value_expression [PERSISTED [NOT NULL]] column_option*
  static boolean computed_column_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_tail")) return false;
    if (!nextTokenIs(b, TSQL_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_AS);
    // Once AS matches the tail commits; the expression, the PERSISTED group and the options are
    // all attempted even if the expression is missing, so 'c AS' ends with an error rather than a
    // rollback.
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && report_error_(b, computed_column_tail_2(b, l + 1)) && r;
    // For 'total AS qty * price PERSISTED NOT NULL', the expression comes first, then
    // computed_column_tail_2 takes PERSISTED NOT NULL, and this loop accepts any further options
    // such as a constraint.
    r = p && computed_column_tail_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [PERSISTED [NOT NULL]]
  private static boolean computed_column_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_tail_2")) return false;
    computed_column_tail_2_0(b, l + 1);
    return true;
  }

  // PERSISTED [NOT NULL]
  private static boolean computed_column_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT NULL is only looked for after PERSISTED; without PERSISTED the whole optional group
    // rolls back, and a NOT NULL is left for the option loop, where not_null_constraint_definition
    // takes it.
    r = consumeToken(b, TSQL_PERSISTED);
    r = r && computed_column_tail_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT NULL]
  private static boolean computed_column_tail_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_tail_2_0_1")) return false;
    computed_column_tail_2_0_1_0(b, l + 1);
    return true;
  }

  // NOT NULL
  private static boolean computed_column_tail_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_tail_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0 both tokens are needed; NOT followed by anything else fails, and the section
    // rolls back so NOT stays for a later rule.
    r = consumeTokens(b, 0, TSQL_NOT, TSQL_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_option*
  private static boolean computed_column_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_tail_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Same option loop as for typed columns, so a computed column may carry constraints and the
      // other options too.
      if (!column_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "computed_column_tail_3", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // collate_clause | column_generated_clause | ROWGUIDCOL | SPARSE | FILESTREAM | not_for_replication | column_primary_key_definition | column_unique_constraint_definition | column_foreign_key_definition | check_constraint_definition | default_constraint_definition | not_null_constraint_definition | nullable_constraint_definition
  static boolean column_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice over one option. not_for_replication comes before
    // not_null_constraint_definition and both start with NOT: 'NOT NULL' fails the three-token
    // match at FOR, rolls back, and is then taken by the NOT NULL rule further down.
    r = collate_clause(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    // ROWGUIDCOL, SPARSE and FILESTREAM are single keywords consumed directly, with no node of
    // their own.
    if (!r) r = consumeToken(b, TSQL_ROWGUIDCOL);
    if (!r) r = consumeToken(b, TSQL_SPARSE);
    if (!r) r = consumeToken(b, TSQL_FILESTREAM);
    if (!r) r = not_for_replication(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    // The CHECK rule is the same one table_constraint uses, while the column DEFAULT differs from
    // the table form by having no FOR target column.
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = default_constraint_definition(b, l + 1);
    if (!r) r = not_null_constraint_definition(b, l + 1);
    if (!r) r = nullable_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENTITY ['(' signed_number ',' signed_number ')']
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause")) return false;
    if (!nextTokenIs(b, TSQL_IDENTITY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // IDENTITY alone is complete; the seed and increment list is optional, so 'IDENTITY' and
    // 'IDENTITY(1, 1)' both give a TSQL_COLUMN_GENERATED_CLAUSE node.
    r = consumeToken(b, TSQL_IDENTITY);
    p = r; // pin = 1
    r = r && column_generated_clause_1(b, l + 1);
    exit_section_(b, l, m, TSQL_COLUMN_GENERATED_CLAUSE, r, p, null);
    return r || p;
  }

  // ['(' signed_number ',' signed_number ')']
  private static boolean column_generated_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1")) return false;
    column_generated_clause_1_0(b, l + 1);
    return true;
  }

  // '(' signed_number ',' signed_number ')'
  private static boolean column_generated_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All five parts must match or the section rolls back to before '('; 'IDENTITY(1)' keeps only
    // IDENTITY, since the comma is missing, and the option loop then meets the unconsumed '('.
    r = consumeToken(b, TSQL_LEFT_PAREN);
    // signed_number allows a signed seed or step, e.g. IDENTITY(-1, -1) for a descending sequence
    // of values.
    r = r && signed_number(b, l + 1);
    r = r && consumeToken(b, TSQL_COMMA);
    r = r && signed_number(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ['-' | '+'] <<parseNumber>>
  static boolean signed_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The sign part always succeeds, so the result rests on parseNumber; a sign with no number
    // after it is rolled back along with the failed number attempt.
    r = signed_number_0(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['-' | '+']
  private static boolean signed_number_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_number_0")) return false;
    signed_number_0_0(b, l + 1);
    return true;
  }

  // '-' | '+'
  private static boolean signed_number_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_number_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Minus is matched by its token text rather than by an element type, while plus uses the
    // TSQL_PLUS type.
    r = consumeToken(b, "-");
    if (!r) r = consumeToken(b, TSQL_PLUS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT FOR REPLICATION
  static boolean not_for_replication(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_for_replication")) return false;
    // Without a leading NOT the rule fails before creating a marker, which keeps the many callers'
    // optional checks cheap.
    if (!nextTokenIs(b, TSQL_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three tokens or none; the rule is shared by column options, CHECK constraints,
    // references clauses, triggers and ALTER COLUMN.
    r = consumeTokens(b, 0, TSQL_NOT, TSQL_FOR, TSQL_REPLICATION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CONSTRAINT <<parseIdentifier>>
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    if (!nextTokenIs(b, TSQL_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_CONSTRAINT);
    // CONSTRAINT commits the name: if parseIdentifier then fails, the missing name is reported,
    // yet the rule returns true and the caller goes on to its own keyword.
    p = r; // pin = 1
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    // Callers wrap this in an optional group, and their own rollback also undoes the name when
    // their keyword does not follow it.
    return r || p;
  }

  /* ********************************************************** */
  // [CLUSTERED | NONCLUSTERED]
  static boolean clustered_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustered_opt")) return false;
    // Either keyword or neither: the inner result is ignored, so clustered_opt always returns true
    // and never blocks the rule around it.
    clustered_opt_0(b, l + 1);
    return true;
  }

  // CLUSTERED | NONCLUSTERED
  private static boolean clustered_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustered_opt_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_CLUSTERED);
    if (!r) r = consumeToken(b, TSQL_NONCLUSTERED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [constraint_name] PRIMARY KEY clustered_opt [index_with_options] [on_filegroup]
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The optional name comes first; if PRIMARY does not follow, r becomes false while p is still
    // false, so the section rolls the name back too, leaving 'CONSTRAINT ck CHECK (...)' for the
    // later CHECK rule.
    r = column_primary_key_definition_0(b, l + 1);
    r = r && consumeToken(b, TSQL_PRIMARY);
    // Pinned on PRIMARY, the second element counting the optional name: KEY, clustering, WITH
    // options and ON filegroup are then attempted in turn, and a missing KEY is reported without
    // stopping them.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, TSQL_KEY));
    r = p && report_error_(b, clustered_opt(b, l + 1)) && r;
    r = p && report_error_(b, column_primary_key_definition_4(b, l + 1)) && r;
    r = p && column_primary_key_definition_5(b, l + 1) && r;
    // Column form: there is no column list, unlike the table-level primary_key_definition.
    exit_section_(b, l, m, TSQL_COLUMN_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [index_with_options]
  private static boolean column_primary_key_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_4")) return false;
    index_with_options(b, l + 1);
    return true;
  }

  // [on_filegroup]
  private static boolean column_primary_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_5")) return false;
    on_filegroup(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] UNIQUE clustered_opt [index_with_options] [on_filegroup]
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = column_unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, TSQL_UNIQUE);
    // Pinned on UNIQUE: 'UNIQUE NONCLUSTERED WITH FILLFACTOR = 90 ON PRIMARY' fills all parts,
    // while a bare UNIQUE succeeds with every optional part skipped.
    p = r; // pin = 2
    r = r && report_error_(b, clustered_opt(b, l + 1));
    r = p && report_error_(b, column_unique_constraint_definition_3(b, l + 1)) && r;
    r = p && column_unique_constraint_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean column_unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [index_with_options]
  private static boolean column_unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_3")) return false;
    index_with_options(b, l + 1);
    return true;
  }

  // [on_filegroup]
  private static boolean column_unique_constraint_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_4")) return false;
    on_filegroup(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] [FOREIGN KEY] references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    boolean r;
    // Not pinned, so the rule succeeds only if references_clause matches; the frame name is the
    // expected-item text errors show.
    Marker m = enter_section_(b, l, _NONE_, "<column foreign key definition>");
    // Both prefixes are optional, so 'REFERENCES t (id)', 'FOREIGN KEY REFERENCES t (id)' and
    // 'CONSTRAINT fk REFERENCES t (id)' all parse; anything else rolls back to where the rule
    // began.
    r = column_foreign_key_definition_0(b, l + 1);
    r = r && column_foreign_key_definition_1(b, l + 1);
    r = r && references_clause(b, l + 1);
    exit_section_(b, l, m, TSQL_COLUMN_FOREIGN_KEY_DEFINITION, r, false, null);
    return r;
  }

  // [constraint_name]
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [FOREIGN KEY]
  private static boolean column_foreign_key_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_1")) return false;
    column_foreign_key_definition_1_0(b, l + 1);
    return true;
  }

  // FOREIGN KEY
  private static boolean column_foreign_key_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOREIGN without KEY rolls this optional group back; references_clause then fails on FOREIGN,
    // so the whole definition fails and rolls back.
    r = consumeTokens(b, 0, TSQL_FOREIGN, TSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [constraint_name] CHECK [not_for_replication] '(' value_expression ')'
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = check_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, TSQL_CHECK);
    // Pinned on CHECK: 'CHECK NOT FOR REPLICATION (qty > 0)' takes the flag and then the
    // parenthesised expression; after CHECK, a missing '(' or expression is reported and parsing
    // goes on to ')'.
    p = r; // pin = 2
    r = r && report_error_(b, check_constraint_definition_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, TSQL_LEFT_PAREN)) && r;
    // value_expression is the statically imported TsqlExpressionParsing rule, so the full
    // expression grammar is allowed inside the condition.
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, TSQL_CHECK_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean check_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [not_for_replication]
  private static boolean check_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_2")) return false;
    not_for_replication(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] DEFAULT value_expression [WITH VALUES]
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = default_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, TSQL_DEFAULT);
    // Pinned on DEFAULT: 'DEFAULT 0 WITH VALUES' parses the expression and the optional pair, and
    // a DEFAULT with no expression is reported but kept as a TSQL_DEFAULT_CONSTRAINT_DEFINITION
    // node.
    p = r; // pin = 2
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && default_constraint_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DEFAULT_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean default_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [WITH VALUES]
  private static boolean default_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition_3")) return false;
    default_constraint_definition_3_0(b, l + 1);
    return true;
  }

  // WITH VALUES
  private static boolean default_constraint_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both keywords or neither; WITH without VALUES rolls back and is left for whatever follows
    // the column.
    r = consumeTokens(b, 0, TSQL_WITH, TSQL_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [constraint_name] NOT NULL
  public static boolean not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_null_constraint_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<not null constraint definition>");
    // Unpinned: the optional name, NOT and NULL must all match or everything, name included, is
    // rolled back; 'CONSTRAINT nn NOT NULL' gives one TSQL_NOT_NULL_CONSTRAINT_DEFINITION node.
    r = not_null_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, TSQL_NOT);
    r = r && consumeToken(b, TSQL_NULL);
    exit_section_(b, l, m, TSQL_NOT_NULL_CONSTRAINT_DEFINITION, r, false, null);
    return r;
  }

  // [constraint_name]
  private static boolean not_null_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_null_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] NULL
  public static boolean nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nullable_constraint_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<nullable constraint definition>");
    r = nullable_constraint_definition_0(b, l + 1);
    // NULL alone marks the column nullable; it cannot be confused with the NOT NULL rule, since
    // this one must start with NULL or a CONSTRAINT name.
    r = r && consumeToken(b, TSQL_NULL);
    exit_section_(b, l, m, TSQL_NULLABLE_CONSTRAINT_DEFINITION, r, false, null);
    return r;
  }

  // [constraint_name]
  private static boolean nullable_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nullable_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] PRIMARY KEY clustered_opt TsqlGeneratedParser.index_column_list_as_ref_list [index_with_options] [on_filegroup]
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = primary_key_definition_0(b, l + 1);
    r = r && consumeToken(b, TSQL_PRIMARY);
    r = r && consumeToken(b, TSQL_KEY);
    // Pinned only after both PRIMARY and KEY, one token later than the column form; PRIMARY
    // followed by anything but KEY therefore fails and rolls back, letting table_element go on to
    // its other alternatives.
    p = r; // pin = 3
    r = r && report_error_(b, clustered_opt(b, l + 1));
    // The key columns come from TsqlGeneratedParser; 'PRIMARY KEY CLUSTERED (id, ts)' spends
    // clustered_opt on CLUSTERED and hands the parenthesised list over.
    r = p && report_error_(b, TsqlGeneratedParser.index_column_list_as_ref_list(b, l + 1)) && r;
    r = p && report_error_(b, primary_key_definition_5(b, l + 1)) && r;
    r = p && primary_key_definition_6(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [index_with_options]
  private static boolean primary_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_5")) return false;
    index_with_options(b, l + 1);
    return true;
  }

  // [on_filegroup]
  private static boolean primary_key_definition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_6")) return false;
    on_filegroup(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] UNIQUE clustered_opt TsqlGeneratedParser.index_column_list_as_ref_list [index_with_options] [on_filegroup]
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, TSQL_UNIQUE);
    // Pinned on UNIQUE like the column form, but the column list is then required; 'UNIQUE (a)' at
    // table level is this rule, and a UNIQUE with no list here is reported.
    p = r; // pin = 2
    r = r && report_error_(b, clustered_opt(b, l + 1));
    r = p && report_error_(b, TsqlGeneratedParser.index_column_list_as_ref_list(b, l + 1)) && r;
    r = p && report_error_(b, unique_constraint_definition_4(b, l + 1)) && r;
    r = p && unique_constraint_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [index_with_options]
  private static boolean unique_constraint_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_4")) return false;
    index_with_options(b, l + 1);
    return true;
  }

  // [on_filegroup]
  private static boolean unique_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_5")) return false;
    on_filegroup(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] FOREIGN KEY TsqlGeneratedParser.column_list_as_ref_list references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = foreign_key_definition_0(b, l + 1);
    r = r && consumeToken(b, TSQL_FOREIGN);
    // Pinned on FOREIGN: 'FOREIGN KEY (a, b) REFERENCES t (x, y)' reads the local columns and then
    // the referenced side; a missing KEY or list is reported while the rest is still attempted.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, TSQL_KEY));
    r = p && report_error_(b, TsqlGeneratedParser.column_list_as_ref_list(b, l + 1)) && r;
    // references_clause is last and unwrapped; if it fails, the pinned exit reports the error.
    r = p && references_clause(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [constraint_name] DEFAULT value_expression FOR <<parseReference SQL_COLUMN_SHORT_REFERENCE>> [WITH VALUES]
  public static boolean table_default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_default_constraint_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<table default constraint definition>");
    // Unpinned table-level DEFAULT: 'CONSTRAINT df DEFAULT 0 FOR qty' must match through the FOR
    // column, otherwise the whole attempt, name included, rolls back and table_constraint reports
    // no match.
    r = table_default_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, TSQL_DEFAULT);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, TSQL_FOR);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && table_default_constraint_definition_5(b, l + 1);
    // Gives the same TSQL_DEFAULT_CONSTRAINT_DEFINITION type as the column form, which differs
    // only by lacking FOR and the target column.
    exit_section_(b, l, m, TSQL_DEFAULT_CONSTRAINT_DEFINITION, r, false, null);
    return r;
  }

  // [constraint_name]
  private static boolean table_default_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_default_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [WITH VALUES]
  private static boolean table_default_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_default_constraint_definition_5")) return false;
    table_default_constraint_definition_5_0(b, l + 1);
    return true;
  }

  // WITH VALUES
  private static boolean table_default_constraint_definition_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_default_constraint_definition_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_WITH, TSQL_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REFERENCES TsqlGeneratedParser.table_opt_column_list foreign_key_action* [not_for_replication]
  static boolean references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause")) return false;
    if (!nextTokenIs(b, TSQL_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_REFERENCES);
    // Pinned on REFERENCES: 'REFERENCES t (id) ON DELETE CASCADE ON UPDATE NO ACTION NOT FOR
    // REPLICATION' reads the target, two actions in the loop, then the flag.
    p = r; // pin = 1
    r = r && report_error_(b, TsqlGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && report_error_(b, references_clause_2(b, l + 1)) && r;
    r = p && references_clause_3(b, l + 1) && r;
    // No node type: the clause's tokens belong to the enclosing foreign key node.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // foreign_key_action*
  private static boolean references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Runs foreign_key_action until it fails; since that rule pins on ON, the loop only ends
      // cleanly when the next token is not ON.
      if (!foreign_key_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "references_clause_2", c)) break;
    }
    return true;
  }

  // [not_for_replication]
  private static boolean references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3")) return false;
    not_for_replication(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ON (DELETE | UPDATE) (NO ACTION | CASCADE | SET NULL | SET DEFAULT)
  static boolean foreign_key_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_action")) return false;
    if (!nextTokenIs(b, TSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_ON);
    // Pinned on ON: after ON a missing DELETE or UPDATE, or a missing action, is reported rather
    // than backtracked.
    p = r; // pin = 1
    r = r && report_error_(b, foreign_key_action_1(b, l + 1));
    r = p && foreign_key_action_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // DELETE | UPDATE
  private static boolean foreign_key_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_DELETE);
    if (!r) r = consumeToken(b, TSQL_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO ACTION | CASCADE | SET NULL | SET DEFAULT
  private static boolean foreign_key_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_action_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Two forms start with SET: SET NULL is tried before SET DEFAULT, and each needs both tokens,
    // so 'SET DEFAULT' fails at NULL, rolls back, and is taken by foreign_key_action_2_3.
    r = foreign_key_action_2_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_CASCADE);
    if (!r) r = foreign_key_action_2_2(b, l + 1);
    if (!r) r = foreign_key_action_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO ACTION
  private static boolean foreign_key_action_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_action_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_NO, TSQL_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET NULL
  private static boolean foreign_key_action_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_action_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_SET, TSQL_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET DEFAULT
  private static boolean foreign_key_action_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_action_2_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_SET, TSQL_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH (FILLFACTOR '=' <<parseNumber>> | '(' option_list ')')
  static boolean index_with_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_with_options")) return false;
    // Unpinned: WITH must be followed by one of the two forms or it is given back; 'WITH
    // FILLFACTOR = 80' takes the first form and 'WITH (PAD_INDEX = ON, FILLFACTOR = 80)' the
    // second.
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && index_with_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILLFACTOR '=' <<parseNumber>> | '(' option_list ')'
  private static boolean index_with_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_with_options_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The bare FILLFACTOR form fails at once on '(', so the parenthesised option list is tried
    // next.
    r = index_with_options_1_0(b, l + 1);
    if (!r) r = index_with_options_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILLFACTOR '=' <<parseNumber>>
  private static boolean index_with_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_with_options_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FILLFACTOR and '=' are consumed as a pair and the value must be a number; 'FILLFACTOR = ON'
    // fails here and rolls back.
    r = consumeTokens(b, 0, TSQL_FILLFACTOR, TSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' option_list ')'
  private static boolean index_with_options_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_with_options_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && option_list(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // option_item (',' option_item)*
  static boolean option_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One option at least, then comma-separated ones; callers add the parentheses where needed, so
    // the same list serves WITH (...), SET (...) and the unparenthesised WITH lists of CREATE
    // DATABASE, CREATE USER and CREATE STATISTICS.
    r = option_item(b, l + 1);
    r = r && option_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' option_item)*
  private static boolean option_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!option_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "option_list_1", c)) break;
    }
    return true;
  }

  // ',' option_item
  private static boolean option_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A trailing comma with no option after it rolls back, leaving the comma for the caller's
    // closing check.
    r = consumeToken(b, TSQL_COMMA);
    r = r && option_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // option_word ['=' option_value | <<parseNumber>> (PERCENT | ROWS)]
  static boolean option_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The word is required and the value part optional: 'ONLINE' alone, 'PAD_INDEX = ON' and
    // 'SAMPLE 50 PERCENT' all match.
    r = option_word(b, l + 1);
    r = r && option_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['=' option_value | <<parseNumber>> (PERCENT | ROWS)]
  private static boolean option_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_item_1")) return false;
    option_item_1_0(b, l + 1);
    return true;
  }

  // '=' option_value | <<parseNumber>> (PERCENT | ROWS)
  private static boolean option_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The '=' form is tried first and fails at once without '='; the number form then needs
    // PERCENT or ROWS after the number, so a bare number after the word rolls back and is left
    // unconsumed.
    r = option_item_1_0_0(b, l + 1);
    if (!r) r = option_item_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '=' option_value
  private static boolean option_item_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_item_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_OP_EQ);
    r = r && option_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseNumber>> (PERCENT | ROWS)
  private static boolean option_item_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_item_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    r = r && option_item_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PERCENT | ROWS
  private static boolean option_item_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_item_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_PERCENT);
    if (!r) r = consumeToken(b, TSQL_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FILLFACTOR | <<consumeIdentifier>>
  static boolean option_word(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_word")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FILLFACTOR has its own token type, so it is matched explicitly before the general
    // identifier; every other option name goes through consumeIdentifier.
    r = consumeToken(b, TSQL_FILLFACTOR);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON | OFF | DEFAULT | <<parseNumber>> | <<parseString>> | <<consumeIdentifier>>
  static boolean option_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "option_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ON, OFF and DEFAULT keywords are checked before numbers, strings and identifiers, so
    // 'STATISTICS_NORECOMPUTE = OFF' takes the OFF token and 'MAXDOP = 4' reaches parseNumber.
    r = consumeToken(b, TSQL_ON);
    if (!r) r = consumeToken(b, TSQL_OFF);
    if (!r) r = consumeToken(b, TSQL_DEFAULT);
    if (!r) r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON (PRIMARY | DEFAULT | <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>> ['(' <<parseReference SQL_COLUMN_SHORT_REFERENCE>> ')'])
  static boolean on_filegroup(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_filegroup")) return false;
    // Unpinned, so ON followed by nothing valid is rolled back and handed back to the caller,
    // which may use ON for another clause.
    if (!nextTokenIs(b, TSQL_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ON);
    r = r && on_filegroup_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY | DEFAULT | <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>> ['(' <<parseReference SQL_COLUMN_SHORT_REFERENCE>> ')']
  private static boolean on_filegroup_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_filegroup_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PRIMARY and DEFAULT are keywords matched first; 'ON fg (col)' takes the filegroup reference
    // with its optional parenthesised column.
    r = consumeToken(b, TSQL_PRIMARY);
    if (!r) r = consumeToken(b, TSQL_DEFAULT);
    if (!r) r = on_filegroup_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>> ['(' <<parseReference SQL_COLUMN_SHORT_REFERENCE>> ')']
  private static boolean on_filegroup_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_filegroup_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE);
    r = r && on_filegroup_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['(' <<parseReference SQL_COLUMN_SHORT_REFERENCE>> ')']
  private static boolean on_filegroup_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_filegroup_1_2_1")) return false;
    on_filegroup_1_2_1_0(b, l + 1);
    return true;
  }

  // '(' <<parseReference SQL_COLUMN_SHORT_REFERENCE>> ')'
  private static boolean on_filegroup_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_filegroup_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // '(' must be followed by a column reference and ')', otherwise the optional part rolls back
    // and leaves '(' for the caller.
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // on_filegroup | TEXTIMAGE_ON (DEFAULT | <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>>)
  static boolean table_storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Either an ON filegroup clause or TEXTIMAGE_ON with DEFAULT or a filegroup;
    // create_table_statement loops over this, so 'ON fg1 TEXTIMAGE_ON fg2' gives two passes.
    r = on_filegroup(b, l + 1);
    if (!r) r = table_storage_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TEXTIMAGE_ON (DEFAULT | <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>>)
  private static boolean table_storage_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_TEXTIMAGE_ON);
    r = r && table_storage_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>>
  private static boolean table_storage_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT is checked as a keyword first; any other token goes to the filegroup reference.
    r = consumeToken(b, TSQL_DEFAULT);
    if (!r) r = parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH '(' option_list ')'
  static boolean table_with_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_with_options")) return false;
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on 'WITH (' together: WITH followed by anything else fails and rolls back, while
    // 'WITH (' commits, so a bad option list is reported and ')' is still looked for.
    r = consumeTokens(b, 2, TSQL_WITH, TSQL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, option_list(b, l + 1));
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE [UNIQUE] clustered_opt INDEX <<parseReference SQL_INDEX_REFERENCE>> ON TsqlGeneratedParser.table_index_column_list [index_include_clause] [TsqlDmlParsing.where_clause] [index_with_options] [on_filegroup]
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_CREATE);
    // UNIQUE and clustering are optional steps that always succeed, so r stays true up to INDEX;
    // 'CREATE UNIQUE CLUSTERED INDEX ix ON t (a)' consumes four tokens before the pin.
    r = r && create_index_statement_1(b, l + 1);
    r = r && clustered_opt(b, l + 1);
    r = r && consumeToken(b, TSQL_INDEX);
    // Pinned on INDEX, the fourth element: CREATE VIEW fails here with p false and rolls back to
    // CREATE, so create_statement can try the next alternative.
    p = r; // pin = 4
    r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    r = p && report_error_(b, consumeToken(b, TSQL_ON)) && r;
    // The table and columns part is TsqlGeneratedParser.table_index_column_list; the optional
    // clauses then follow in this fixed order, so an INCLUDE written after WHERE is left
    // unconsumed.
    r = p && report_error_(b, TsqlGeneratedParser.table_index_column_list(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_9(b, l + 1)) && r;
    r = p && create_index_statement_10(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_CREATE_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // [UNIQUE]
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    consumeToken(b, TSQL_UNIQUE);
    return true;
  }

  // [index_include_clause]
  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_7")) return false;
    index_include_clause(b, l + 1);
    return true;
  }

  // [TsqlDmlParsing.where_clause]
  private static boolean create_index_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_8")) return false;
    // The filter is the DML WHERE rule from TsqlDmlParsing, e.g. 'WHERE deleted = 0' for a
    // filtered index.
    TsqlDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // [index_with_options]
  private static boolean create_index_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_9")) return false;
    index_with_options(b, l + 1);
    return true;
  }

  // [on_filegroup]
  private static boolean create_index_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_10")) return false;
    on_filegroup(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // INCLUDE TsqlGeneratedParser.column_list_as_ref_list
  static boolean index_include_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_include_clause")) return false;
    if (!nextTokenIs(b, TSQL_INCLUDE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_INCLUDE);
    // Pinned on INCLUDE: 'INCLUDE (c, d)' must then give a column list, and a missing list is
    // reported instead of INCLUDE being rolled back.
    p = r; // pin = 1
    r = r && TsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE VIEW view_tail
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_VIEW);
    // CREATE VIEW is pinned and the rest is view_tail, shared with alter_view_statement; a broken
    // tail still yields a TSQL_CREATE_VIEW_STATEMENT node with an error.
    p = r; // pin = 2
    r = r && view_tail(b, l + 1);
    exit_section_(b, l, m, TSQL_CREATE_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TsqlGeneratedParser.table_opt_column_list [view_options] AS TsqlDmlParsing.select_statement [WITH CHECK OPTION]
  static boolean view_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned sequence: 'v (a, b) WITH SCHEMABINDING AS SELECT x, y FROM t WITH CHECK OPTION'
    // must match through the SELECT, and any failure rolls back the whole tail, leaving the
    // caller's pin to report it.
    r = TsqlGeneratedParser.table_opt_column_list(b, l + 1);
    r = r && view_tail_1(b, l + 1);
    r = r && consumeToken(b, TSQL_AS);
    // The body must be a select_statement from TsqlDmlParsing; other statement kinds after AS fail
    // the tail.
    r = r && TsqlDmlParsing.select_statement(b, l + 1);
    r = r && view_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [view_options]
  private static boolean view_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_tail_1")) return false;
    view_options(b, l + 1);
    return true;
  }

  // [WITH CHECK OPTION]
  private static boolean view_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_tail_4")) return false;
    view_tail_4_0(b, l + 1);
    return true;
  }

  // WITH CHECK OPTION
  private static boolean view_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_tail_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three tokens or none; a WITH that does not go on as CHECK OPTION is rolled back and left
    // after the view.
    r = consumeTokens(b, 0, TSQL_WITH, TSQL_CHECK, TSQL_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH view_option (',' view_option)*
  static boolean view_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_options")) return false;
    // Unpinned: after WITH at least one view option must follow or WITH is given back; 'WITH
    // ENCRYPTION, SCHEMABINDING' takes two options.
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && view_option(b, l + 1);
    r = r && view_options_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' view_option)*
  private static boolean view_options_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_options_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!view_options_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "view_options_2", c)) break;
    }
    return true;
  }

  // ',' view_option
  private static boolean view_options_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_options_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && view_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SCHEMABINDING | ENCRYPTION | VIEW_METADATA
  static boolean view_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_option")) return false;
    // nextTokenIs with an empty frame name checks all three keywords at once and fails before any
    // marker is made when none is next.
    if (!nextTokenIs(b, "", TSQL_SCHEMABINDING, TSQL_ENCRYPTION, TSQL_VIEW_METADATA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_SCHEMABINDING);
    if (!r) r = consumeToken(b, TSQL_ENCRYPTION);
    if (!r) r = consumeToken(b, TSQL_VIEW_METADATA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE TRIGGER trigger_tail
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on CREATE TRIGGER; everything after the keywords is trigger_tail, shared with
    // alter_trigger_statement.
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_TRIGGER);
    p = r; // pin = 2
    r = r && trigger_tail(b, l + 1);
    exit_section_(b, l, m, TSQL_CREATE_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TRIGGER_REFERENCE>> ON trigger_target [trigger_options] trigger_time trigger_event (',' trigger_event)* [WITH APPEND] [not_for_replication] AS TsqlPlParsing.pl_statement_list
  static boolean trigger_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned, so the whole sequence must match: 'trg ON dbo.t AFTER INSERT, UPDATE AS ...' reads
    // the name, the target, the timing, two events through the comma loop, then AS and the
    // statement list.
    r = parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    r = r && consumeToken(b, TSQL_ON);
    r = r && trigger_target(b, l + 1);
    r = r && trigger_tail_3(b, l + 1);
    // The timing is required, so omitting FOR, AFTER or INSTEAD OF makes the tail fail and roll
    // back; the pinned caller then reports the error.
    r = r && trigger_time(b, l + 1);
    r = r && trigger_event(b, l + 1);
    // A comma not followed by an event rolls back, so the AS check then fails on that comma.
    r = r && trigger_tail_6(b, l + 1);
    // WITH APPEND and NOT FOR REPLICATION are each optional but must come in this order after the
    // events.
    r = r && trigger_tail_7(b, l + 1);
    r = r && trigger_tail_8(b, l + 1);
    r = r && consumeToken(b, TSQL_AS);
    // The body is parsed by TsqlPlParsing.pl_statement_list.
    r = r && TsqlPlParsing.pl_statement_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [trigger_options]
  private static boolean trigger_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_tail_3")) return false;
    trigger_options(b, l + 1);
    return true;
  }

  // (',' trigger_event)*
  private static boolean trigger_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_tail_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!trigger_tail_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "trigger_tail_6", c)) break;
    }
    return true;
  }

  // ',' trigger_event
  private static boolean trigger_tail_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_tail_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && trigger_event(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH APPEND]
  private static boolean trigger_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_tail_7")) return false;
    trigger_tail_7_0(b, l + 1);
    return true;
  }

  // WITH APPEND
  private static boolean trigger_tail_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_tail_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_WITH, TSQL_APPEND);
    exit_section_(b, m, null, r);
    return r;
  }

  // [not_for_replication]
  private static boolean trigger_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_tail_8")) return false;
    not_for_replication(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALL SERVER | DATABASE | <<parseReference SQL_TABLE_REFERENCE>>
  static boolean trigger_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ALL SERVER pair and DATABASE are keyword targets tried before the table reference; ALL
    // without SERVER rolls back and then reaches the table reference.
    r = trigger_target_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_DATABASE);
    if (!r) r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL SERVER
  private static boolean trigger_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_ALL, TSQL_SERVER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH trigger_option (',' trigger_option)*
  static boolean trigger_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_options")) return false;
    // Unpinned: WITH needs at least one trigger option or it is given back; an option is
    // ENCRYPTION or an EXECUTE AS clause from TsqlPlParsing.
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && trigger_option(b, l + 1);
    r = r && trigger_options_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' trigger_option)*
  private static boolean trigger_options_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_options_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!trigger_options_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "trigger_options_2", c)) break;
    }
    return true;
  }

  // ',' trigger_option
  private static boolean trigger_options_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_options_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && trigger_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ENCRYPTION | TsqlPlParsing.procedure_execute_as_clause
  static boolean trigger_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ENCRYPTION);
    if (!r) r = TsqlPlParsing.procedure_execute_as_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR | AFTER | INSTEAD OF
  static boolean trigger_time(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_time")) return false;
    // One nextTokenIs call covers the three starting keywords; INSTEAD must be followed by OF or
    // the alternative rolls back and the rule fails.
    if (!nextTokenIs(b, "", TSQL_FOR, TSQL_AFTER, TSQL_INSTEAD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_FOR);
    if (!r) r = consumeToken(b, TSQL_AFTER);
    if (!r) r = trigger_time_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSTEAD OF
  private static boolean trigger_time_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_time_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_INSTEAD, TSQL_OF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT | UPDATE | DELETE | <<consumeIdentifier>>
  static boolean trigger_event(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The DML keywords are checked first; any other event is read as an identifier.
    r = consumeToken(b, TSQL_INSERT);
    if (!r) r = consumeToken(b, TSQL_UPDATE);
    if (!r) r = consumeToken(b, TSQL_DELETE);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SCHEMA schema_name_clause schema_element*
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on CREATE SCHEMA: a missing name clause is reported and the element loop still runs.
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_SCHEMA);
    p = r; // pin = 2
    r = r && report_error_(b, schema_name_clause(b, l + 1));
    r = p && create_schema_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_CREATE_SCHEMA_STATEMENT, r, p, null);
    return r || p;
  }

  // schema_element*
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Nested CREATE TABLE, CREATE VIEW, GRANT, REVOKE and DENY statements are taken until none
      // matches.
      if (!schema_element(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_schema_statement_3", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // AUTHORIZATION principal_ref | <<parseReference SQL_SCHEMA_REFERENCE>> [AUTHORIZATION principal_ref]
  static boolean schema_name_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The AUTHORIZATION-only form is tried first; otherwise a schema name with an optional owner,
    // e.g. 'CREATE SCHEMA s AUTHORIZATION dbo'.
    r = schema_name_clause_0(b, l + 1);
    if (!r) r = schema_name_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTHORIZATION principal_ref
  private static boolean schema_name_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_AUTHORIZATION);
    r = r && principal_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseReference SQL_SCHEMA_REFERENCE>> [AUTHORIZATION principal_ref]
  private static boolean schema_name_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && schema_name_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AUTHORIZATION principal_ref]
  private static boolean schema_name_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_clause_1_1")) return false;
    schema_name_clause_1_1_0(b, l + 1);
    return true;
  }

  // AUTHORIZATION principal_ref
  private static boolean schema_name_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_clause_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_AUTHORIZATION);
    r = r && principal_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_table_statement | create_view_statement | TsqlOtherParsing.grant_statement | TsqlOtherParsing.revoke_statement | TsqlOtherParsing.deny_statement
  static boolean schema_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Reuses the top-level rules, so nested definitions get the same nodes as standalone ones; any
    // other statement ends the element loop.
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = TsqlOtherParsing.grant_statement(b, l + 1);
    if (!r) r = TsqlOtherParsing.revoke_statement(b, l + 1);
    if (!r) r = TsqlOtherParsing.deny_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference TsqlElementTypes.Extra.TSQL_ROLE_REFERENCE>>
  static boolean principal_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "principal_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Used for AUTHORIZATION owners, role names and role members alike, all read as
    // TSQL_ROLE_REFERENCE.
    r = parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE DATABASE <<parseReference SQL_CATALOG_REFERENCE>> [CONTAINMENT '=' <<consumeIdentifier>>] [ON [PRIMARY] file_spec_list] [LOG ON file_spec_list] [collate_clause] [WITH option_list] [FOR <<consumeIdentifier>>]
  public static boolean create_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on CREATE DATABASE; the optional clauses follow in a fixed order, so in 'CREATE
    // DATABASE d COLLATE x ON (...)' the ON clause after COLLATE is left unconsumed.
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_DATABASE);
    p = r; // pin = 2
    // 'CREATE DATABASE sales CONTAINMENT = PARTIAL ON PRIMARY (NAME = d, FILENAME = 'd.mdf') LOG
    // ON (NAME = l, FILENAME = 'l.ldf')' fills the name, containment and both file clauses.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    r = p && report_error_(b, create_database_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_database_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_database_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_database_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_database_statement_7(b, l + 1)) && r;
    r = p && create_database_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_CREATE_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // [CONTAINMENT '=' <<consumeIdentifier>>]
  private static boolean create_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_3")) return false;
    create_database_statement_3_0(b, l + 1);
    return true;
  }

  // CONTAINMENT '=' <<consumeIdentifier>>
  private static boolean create_database_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_CONTAINMENT, TSQL_OP_EQ);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ON [PRIMARY] file_spec_list]
  private static boolean create_database_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_4")) return false;
    create_database_statement_4_0(b, l + 1);
    return true;
  }

  // ON [PRIMARY] file_spec_list
  private static boolean create_database_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON, an optional PRIMARY, then at least one file spec; ON with no '(' following rolls back
    // the whole clause.
    r = consumeToken(b, TSQL_ON);
    r = r && create_database_statement_4_0_1(b, l + 1);
    r = r && file_spec_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PRIMARY]
  private static boolean create_database_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_4_0_1")) return false;
    consumeToken(b, TSQL_PRIMARY);
    return true;
  }

  // [LOG ON file_spec_list]
  private static boolean create_database_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_5")) return false;
    create_database_statement_5_0(b, l + 1);
    return true;
  }

  // LOG ON file_spec_list
  private static boolean create_database_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LOG ON is consumed as a pair; the list after it uses the same file_spec_list as the data
    // files.
    r = consumeTokens(b, 0, TSQL_LOG, TSQL_ON);
    r = r && file_spec_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [collate_clause]
  private static boolean create_database_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_6")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // [WITH option_list]
  private static boolean create_database_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_7")) return false;
    create_database_statement_7_0(b, l + 1);
    return true;
  }

  // WITH option_list
  private static boolean create_database_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && option_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FOR <<consumeIdentifier>>]
  private static boolean create_database_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_8")) return false;
    create_database_statement_8_0(b, l + 1);
    return true;
  }

  // FOR <<consumeIdentifier>>
  private static boolean create_database_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR and then one identifier, e.g. 'FOR ATTACH'; FOR alone rolls back.
    r = consumeToken(b, TSQL_FOR);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // file_spec (',' [FILEGROUP <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>>] file_spec)*
  static boolean file_spec_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first spec is required; further ones follow commas, and '(...), FILEGROUP fg2 (...)'
    // parses as two specs with a filegroup reference between them.
    r = file_spec(b, l + 1);
    r = r && file_spec_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' [FILEGROUP <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>>] file_spec)*
  private static boolean file_spec_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!file_spec_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_spec_list_1", c)) break;
    }
    return true;
  }

  // ',' [FILEGROUP <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>>] file_spec
  private static boolean file_spec_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If what follows the comma is neither a FILEGROUP prefix nor a valid spec, this pass rolls
    // back to before the comma and the list ends there.
    r = consumeToken(b, TSQL_COMMA);
    r = r && file_spec_list_1_0_1(b, l + 1);
    r = r && file_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FILEGROUP <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>>]
  private static boolean file_spec_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec_list_1_0_1")) return false;
    file_spec_list_1_0_1_0(b, l + 1);
    return true;
  }

  // FILEGROUP <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>>
  private static boolean file_spec_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec_list_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_FILEGROUP);
    r = r && parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' file_spec_option (',' file_spec_option)* ')'
  static boolean file_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    // Pinned on '(': 'NAME = d, SIZE = 10 MB, FILEGROWTH = 10 %' gives three options; a bad option
    // is reported but ')' is still sought.
    p = r; // pin = 1
    r = r && report_error_(b, file_spec_option(b, l + 1));
    r = p && report_error_(b, file_spec_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' file_spec_option)*
  private static boolean file_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!file_spec_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_spec_2", c)) break;
    }
    return true;
  }

  // ',' file_spec_option
  private static boolean file_spec_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && file_spec_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // option_word '=' (<<parseString>> | <<parseNumber>> [<<consumeIdentifier>> | '%'] | <<consumeIdentifier>>)
  static boolean file_spec_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec_option")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = option_word(b, l + 1);
    r = r && consumeToken(b, TSQL_OP_EQ);
    // Pinned after '=', the second element: a word without '=' fails and rolls back, while 'SIZE
    // =' with no value commits and reports the missing value.
    p = r; // pin = 2
    r = r && file_spec_option_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // <<parseString>> | <<parseNumber>> [<<consumeIdentifier>> | '%'] | <<consumeIdentifier>>
  private static boolean file_spec_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string such as a file path is tried first, then a number with an optional unit or '%',
    // then a bare identifier.
    r = parseString(b, l + 1);
    if (!r) r = file_spec_option_2_1(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseNumber>> [<<consumeIdentifier>> | '%']
  private static boolean file_spec_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec_option_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    r = r && file_spec_option_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<<consumeIdentifier>> | '%']
  private static boolean file_spec_option_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec_option_2_1_1")) return false;
    file_spec_option_2_1_1_0(b, l + 1);
    return true;
  }

  // <<consumeIdentifier>> | '%'
  private static boolean file_spec_option_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_spec_option_2_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    // The unit word goes through consumeIdentifier, while '%' is matched by its token text.
    if (!r) r = consumeToken(b, "%");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE SYNONYM <<parseReference SQL_SYNONYM_REFERENCE>> FOR <<parseReference SQL_TABLE_REFERENCE>>
  public static boolean create_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_synonym_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_SYNONYM);
    // Pinned on CREATE SYNONYM: 'CREATE SYNONYM s FOR db.dbo.t' reads the synonym, FOR and the
    // target; a missing FOR is reported and the target is still parsed.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SYNONYM_REFERENCE));
    r = p && report_error_(b, consumeToken(b, TSQL_FOR)) && r;
    r = p && parseReference(b, l + 1, SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, TSQL_CREATE_SYNONYM_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE TYPE <<parseReference SQL_TYPE_REFERENCE>> (FROM type_element [[NOT] NULL] | AS TABLE table_element_list | TsqlPlParsing.external_class_clause)
  public static boolean create_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_TYPE);
    // Pinned on CREATE TYPE; the body is one of three forms tried in order: an alias type after
    // FROM, a table type after AS TABLE, or TsqlPlParsing.external_class_clause.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    r = p && create_type_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_CREATE_TYPE_STATEMENT, r, p, null);
    return r || p;
  }

  // FROM type_element [[NOT] NULL] | AS TABLE table_element_list | TsqlPlParsing.external_class_clause
  private static boolean create_type_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_type_statement_3_0(b, l + 1);
    if (!r) r = create_type_statement_3_1(b, l + 1);
    if (!r) r = TsqlPlParsing.external_class_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM type_element [[NOT] NULL]
  private static boolean create_type_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'FROM VARCHAR(11) NOT NULL' reads the base type and the nullability; the [NOT] NULL group
    // rolls back whole if NOT is not followed by NULL.
    r = consumeToken(b, TSQL_FROM);
    r = r && type_element(b, l + 1);
    r = r && create_type_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [[NOT] NULL]
  private static boolean create_type_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_3_0_2")) return false;
    create_type_statement_3_0_2_0(b, l + 1);
    return true;
  }

  // [NOT] NULL
  private static boolean create_type_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_type_statement_3_0_2_0_0(b, l + 1);
    r = r && consumeToken(b, TSQL_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT]
  private static boolean create_type_statement_3_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_3_0_2_0_0")) return false;
    consumeToken(b, TSQL_NOT);
    return true;
  }

  // AS TABLE table_element_list
  private static boolean create_type_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS TABLE must be followed by the same element list CREATE TABLE uses, so columns and
    // constraints are both allowed.
    r = consumeTokens(b, 0, TSQL_AS, TSQL_TABLE);
    r = r && table_element_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE DEFAULT <<parseReference TsqlElementTypes.Extra.TSQL_DEFAULT_REFERENCE>> AS value_expression
  public static boolean create_default_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_default_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_DEFAULT);
    // Pinned on CREATE DEFAULT: a missing AS is reported and the expression is still parsed, e.g.
    // 'CREATE DEFAULT d0 AS 0'.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_DEFAULT_REFERENCE));
    r = p && report_error_(b, consumeToken(b, TSQL_AS)) && r;
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_CREATE_DEFAULT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE RULE <<parseReference TsqlElementTypes.Extra.TSQL_RULE_REFERENCE>> AS value_expression
  public static boolean create_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_RULE);
    // Same shape as CREATE DEFAULT, with the name read as a TSQL_RULE_REFERENCE and the expression
    // after AS.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_RULE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, TSQL_AS)) && r;
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_CREATE_RULE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE LOGIN login_ref (WITH login_option (',' login_option)* | FROM login_source)
  public static boolean create_login_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_LOGIN);
    // Pinned on CREATE LOGIN; then either a WITH list, e.g. 'WITH PASSWORD = 'x' MUST_CHANGE,
    // CHECK_POLICY = ON', or FROM a source such as WINDOWS.
    p = r; // pin = 2
    r = r && report_error_(b, login_ref(b, l + 1));
    r = p && create_login_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_CREATE_LOGIN_STATEMENT, r, p, null);
    return r || p;
  }

  // WITH login_option (',' login_option)* | FROM login_source
  private static boolean create_login_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_login_statement_3_0(b, l + 1);
    if (!r) r = create_login_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH login_option (',' login_option)*
  private static boolean create_login_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH needs at least one login option; further ones follow commas, and a trailing comma rolls
    // back.
    r = consumeToken(b, TSQL_WITH);
    r = r && login_option(b, l + 1);
    r = r && create_login_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' login_option)*
  private static boolean create_login_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement_3_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_login_statement_3_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_login_statement_3_0_2", c)) break;
    }
    return true;
  }

  // ',' login_option
  private static boolean create_login_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && login_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM login_source
  private static boolean create_login_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_FROM);
    r = r && login_source(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference TsqlElementTypes.Extra.TSQL_LOGIN_REFERENCE>>
  static boolean login_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_LOGIN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PASSWORD '=' (<<parseString>> | <<parseNumber>>) [HASHED] [MUST_CHANGE] | option_item
  static boolean login_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The PASSWORD form is tried first so HASHED and MUST_CHANGE after the value are read with it;
    // any other option falls back to the general option_item.
    r = login_option_0(b, l + 1);
    if (!r) r = option_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD '=' (<<parseString>> | <<parseNumber>>) [HASHED] [MUST_CHANGE]
  private static boolean login_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PASSWORD and '=' as a pair, then a string or a number; the two trailing flags are
    // independent, so either, both or neither may follow.
    r = consumeTokens(b, 0, TSQL_PASSWORD, TSQL_OP_EQ);
    r = r && login_option_0_2(b, l + 1);
    r = r && login_option_0_3(b, l + 1);
    r = r && login_option_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseString>> | <<parseNumber>>
  private static boolean login_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [HASHED]
  private static boolean login_option_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_0_3")) return false;
    consumeToken(b, TSQL_HASHED);
    return true;
  }

  // [MUST_CHANGE]
  private static boolean login_option_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_0_4")) return false;
    consumeToken(b, TSQL_MUST_CHANGE);
    return true;
  }

  /* ********************************************************** */
  // WINDOWS [WITH option_list] | CERTIFICATE <<consumeIdentifier>> | ASYMMETRIC KEY <<consumeIdentifier>>
  static boolean login_source(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_source")) return false;
    // One check covers the three starting keywords, so anything else after FROM fails before a
    // marker is created.
    if (!nextTokenIs(b, "", TSQL_WINDOWS, TSQL_CERTIFICATE, TSQL_ASYMMETRIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = login_source_0(b, l + 1);
    if (!r) r = login_source_1(b, l + 1);
    if (!r) r = login_source_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WINDOWS [WITH option_list]
  private static boolean login_source_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_source_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WINDOWS with an optional unparenthesised WITH list, e.g. 'WITH DEFAULT_DATABASE = master'.
    r = consumeToken(b, TSQL_WINDOWS);
    r = r && login_source_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH option_list]
  private static boolean login_source_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_source_0_1")) return false;
    login_source_0_1_0(b, l + 1);
    return true;
  }

  // WITH option_list
  private static boolean login_source_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_source_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && option_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CERTIFICATE <<consumeIdentifier>>
  private static boolean login_source_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_source_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_CERTIFICATE);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASYMMETRIC KEY <<consumeIdentifier>>
  private static boolean login_source_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_source_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ASYMMETRIC KEY is a token pair followed by the key name as an identifier; the CERTIFICATE
    // form takes the name straight after its keyword.
    r = consumeTokens(b, 0, TSQL_ASYMMETRIC, TSQL_KEY);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE USER <<parseReference SQL_USER_REFERENCE>> [user_login_clause] [WITH option_list]
  public static boolean create_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_USER);
    // Pinned on CREATE USER; the login clause and the WITH list are both optional, so 'CREATE USER
    // u' alone is complete.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    r = p && report_error_(b, create_user_statement_3(b, l + 1)) && r;
    r = p && create_user_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_CREATE_USER_STATEMENT, r, p, null);
    return r || p;
  }

  // [user_login_clause]
  private static boolean create_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_3")) return false;
    user_login_clause(b, l + 1);
    return true;
  }

  // [WITH option_list]
  private static boolean create_user_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4")) return false;
    create_user_statement_4_0(b, l + 1);
    return true;
  }

  // WITH option_list
  private static boolean create_user_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && option_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (FOR | FROM) (LOGIN login_ref | CERTIFICATE <<consumeIdentifier>> | ASYMMETRIC KEY <<consumeIdentifier>>) | WITHOUT LOGIN
  static boolean user_login_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_login_clause")) return false;
    // Accepts 'FOR LOGIN l', 'FROM CERTIFICATE c', 'FOR ASYMMETRIC KEY k' and 'WITHOUT LOGIN'; FOR
    // and FROM are interchangeable here.
    if (!nextTokenIs(b, "", TSQL_FOR, TSQL_FROM, TSQL_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = user_login_clause_0(b, l + 1);
    if (!r) r = user_login_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FOR | FROM) (LOGIN login_ref | CERTIFICATE <<consumeIdentifier>> | ASYMMETRIC KEY <<consumeIdentifier>>)
  private static boolean user_login_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_login_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = user_login_clause_0_0(b, l + 1);
    r = r && user_login_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR | FROM
  private static boolean user_login_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_login_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_FOR);
    if (!r) r = consumeToken(b, TSQL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOGIN login_ref | CERTIFICATE <<consumeIdentifier>> | ASYMMETRIC KEY <<consumeIdentifier>>
  private static boolean user_login_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_login_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After FOR or FROM one of the three sources must follow, otherwise the whole clause rolls
    // back and FOR or FROM is returned to the caller.
    r = user_login_clause_0_1_0(b, l + 1);
    if (!r) r = user_login_clause_0_1_1(b, l + 1);
    if (!r) r = user_login_clause_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOGIN login_ref
  private static boolean user_login_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_login_clause_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LOGIN);
    r = r && login_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CERTIFICATE <<consumeIdentifier>>
  private static boolean user_login_clause_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_login_clause_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_CERTIFICATE);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASYMMETRIC KEY <<consumeIdentifier>>
  private static boolean user_login_clause_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_login_clause_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_ASYMMETRIC, TSQL_KEY);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITHOUT LOGIN
  private static boolean user_login_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_login_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_WITHOUT, TSQL_LOGIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE ROLE principal_ref [AUTHORIZATION principal_ref]
  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_ROLE);
    // Pinned on CREATE ROLE; both the role and the optional owner after AUTHORIZATION are read by
    // principal_ref.
    p = r; // pin = 2
    r = r && report_error_(b, principal_ref(b, l + 1));
    r = p && create_role_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_CREATE_ROLE_STATEMENT, r, p, null);
    return r || p;
  }

  // [AUTHORIZATION principal_ref]
  private static boolean create_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
    create_role_statement_3_0(b, l + 1);
    return true;
  }

  // AUTHORIZATION principal_ref
  private static boolean create_role_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_AUTHORIZATION);
    r = r && principal_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE STATISTICS <<parseReference TsqlElementTypes.Extra.TSQL_STATISTICS_REFERENCE>> ON TsqlGeneratedParser.table_column_list [TsqlDmlParsing.where_clause] [WITH option_list]
  public static boolean create_statistics_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statistics_statement")) return false;
    if (!nextTokenIs(b, TSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_CREATE, TSQL_STATISTICS);
    // Pinned on CREATE STATISTICS: 'CREATE STATISTICS st ON t (a, b) WHERE a > 0 WITH FULLSCAN'
    // reads the name, ON, the table and columns, the filter and the options.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_STATISTICS_REFERENCE));
    r = p && report_error_(b, consumeToken(b, TSQL_ON)) && r;
    r = p && report_error_(b, TsqlGeneratedParser.table_column_list(b, l + 1)) && r;
    r = p && report_error_(b, create_statistics_statement_5(b, l + 1)) && r;
    r = p && create_statistics_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_CREATE_STATISTICS_STATEMENT, r, p, null);
    return r || p;
  }

  // [TsqlDmlParsing.where_clause]
  private static boolean create_statistics_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statistics_statement_5")) return false;
    TsqlDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // [WITH option_list]
  private static boolean create_statistics_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statistics_statement_6")) return false;
    create_statistics_statement_6_0(b, l + 1);
    return true;
  }

  // WITH option_list
  private static boolean create_statistics_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statistics_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && option_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_table_statement | alter_index_statement | alter_view_statement | alter_procedure_statement | alter_function_statement | alter_trigger_statement | alter_schema_statement | alter_database_statement | alter_login_statement | alter_user_statement | alter_role_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<alter statement>");
    // Same ordered-choice pattern as create_statement; each alter_* rule checks ALTER and its
    // object keyword before pinning, so ALTER VIEW falls through the table and index rules without
    // consuming tokens.
    r = alter_table_statement(b, l + 1);
    if (!r) r = alter_index_statement(b, l + 1);
    if (!r) r = alter_view_statement(b, l + 1);
    if (!r) r = alter_procedure_statement(b, l + 1);
    if (!r) r = alter_function_statement(b, l + 1);
    if (!r) r = alter_trigger_statement(b, l + 1);
    if (!r) r = alter_schema_statement(b, l + 1);
    if (!r) r = alter_database_statement(b, l + 1);
    if (!r) r = alter_login_statement(b, l + 1);
    if (!r) r = alter_user_statement(b, l + 1);
    if (!r) r = alter_role_statement(b, l + 1);
    exit_section_(b, l, m, TSQL_ALTER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ALTER TABLE <<parseReference SQL_TABLE_REFERENCE>> alter_table_instruction
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!nextTokenIs(b, TSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_ALTER, TSQL_TABLE);
    // Pinned on ALTER TABLE: the table and exactly one instruction follow; a missing table is
    // reported and the instruction is still attempted.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && alter_table_instruction(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_ALTER_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // alter_column_instruction | add_instruction | drop_instruction | check_constraint_instruction | trigger_instruction | SET '(' option_list ')' | REBUILD [WITH '(' option_list ')']
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<alter table instruction>");
    // Both add_instruction and check_constraint_instruction may start with WITH CHECK; for 'WITH
    // CHECK CHECK CONSTRAINT ALL', add_instruction consumes WITH CHECK, fails at ADD before its
    // pin and rolls back, and check_constraint_instruction then parses from WITH.
    r = alter_column_instruction(b, l + 1);
    if (!r) r = add_instruction(b, l + 1);
    if (!r) r = drop_instruction(b, l + 1);
    if (!r) r = check_constraint_instruction(b, l + 1);
    if (!r) r = trigger_instruction(b, l + 1);
    if (!r) r = alter_table_instruction_5(b, l + 1);
    if (!r) r = alter_table_instruction_6(b, l + 1);
    // Whichever alternative matched becomes a TSQL_ALTER_TABLE_INSTRUCTION node; if none matched,
    // the frame name is the expected-item text.
    exit_section_(b, l, m, TSQL_ALTER_TABLE_INSTRUCTION, r, false, null);
    return r;
  }

  // SET '(' option_list ')'
  private static boolean alter_table_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_SET, TSQL_LEFT_PAREN);
    r = r && option_list(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // REBUILD [WITH '(' option_list ')']
  private static boolean alter_table_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REBUILD alone or followed by 'WITH (options)'; a WITH not followed by '(' rolls back only
    // the optional part.
    r = consumeToken(b, TSQL_REBUILD);
    r = r && alter_table_instruction_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH '(' option_list ')']
  private static boolean alter_table_instruction_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1")) return false;
    alter_table_instruction_6_1_0(b, l + 1);
    return true;
  }

  // WITH '(' option_list ')'
  private static boolean alter_table_instruction_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_WITH, TSQL_LEFT_PAREN);
    r = r && option_list(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER COLUMN <<parseReference SQL_COLUMN_SHORT_REFERENCE>> ((ADD | DROP) (ROWGUIDCOL | PERSISTED | SPARSE | not_for_replication) | type_element [collate_clause] [[NOT] NULL])
  static boolean alter_column_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction")) return false;
    if (!nextTokenIs(b, TSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_ALTER, TSQL_COLUMN);
    // Pinned on ALTER COLUMN; then a property change or a new type, e.g. 'ALTER COLUMN c ADD
    // ROWGUIDCOL' or 'ALTER COLUMN c NVARCHAR(50) COLLATE x NOT NULL'.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    r = p && alter_column_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (ADD | DROP) (ROWGUIDCOL | PERSISTED | SPARSE | not_for_replication) | type_element [collate_clause] [[NOT] NULL]
  private static boolean alter_column_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ADD/DROP form is tried first; if ADD or DROP is not followed by one of the four
    // properties it rolls back and the type branch is tried from the same token.
    r = alter_column_instruction_3_0(b, l + 1);
    if (!r) r = alter_column_instruction_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | DROP) (ROWGUIDCOL | PERSISTED | SPARSE | not_for_replication)
  private static boolean alter_column_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_column_instruction_3_0_0(b, l + 1);
    r = r && alter_column_instruction_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD | DROP
  private static boolean alter_column_instruction_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ADD);
    if (!r) r = consumeToken(b, TSQL_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROWGUIDCOL | PERSISTED | SPARSE | not_for_replication
  private static boolean alter_column_instruction_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ROWGUIDCOL);
    if (!r) r = consumeToken(b, TSQL_PERSISTED);
    if (!r) r = consumeToken(b, TSQL_SPARSE);
    if (!r) r = not_for_replication(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element [collate_clause] [[NOT] NULL]
  private static boolean alter_column_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The type is required here; the collation and the [NOT] NULL group are each optional and
    // taken in that order.
    r = type_element(b, l + 1);
    r = r && alter_column_instruction_3_1_1(b, l + 1);
    r = r && alter_column_instruction_3_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [collate_clause]
  private static boolean alter_column_instruction_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_3_1_1")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // [[NOT] NULL]
  private static boolean alter_column_instruction_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_3_1_2")) return false;
    alter_column_instruction_3_1_2_0(b, l + 1);
    return true;
  }

  // [NOT] NULL
  private static boolean alter_column_instruction_3_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_3_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_column_instruction_3_1_2_0_0(b, l + 1);
    r = r && consumeToken(b, TSQL_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT]
  private static boolean alter_column_instruction_3_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_instruction_3_1_2_0_0")) return false;
    consumeToken(b, TSQL_NOT);
    return true;
  }

  /* ********************************************************** */
  // [with_check] ADD table_element (',' table_element)*
  static boolean add_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = add_instruction_0(b, l + 1);
    r = r && consumeToken(b, TSQL_ADD);
    // WITH CHECK is an optional prefix; pinned on ADD, the second element, so ADD commits and a
    // bad first table element is reported.
    p = r; // pin = 2
    r = r && report_error_(b, table_element(b, l + 1));
    // 'ADD c INT NULL, CONSTRAINT pk PRIMARY KEY (c)' takes a column and then, after the comma, a
    // table constraint, each through table_element.
    r = p && add_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [with_check]
  private static boolean add_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_instruction_0")) return false;
    with_check(b, l + 1);
    return true;
  }

  // (',' table_element)*
  private static boolean add_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_instruction_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!add_instruction_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "add_instruction_3", c)) break;
    }
    return true;
  }

  // ',' table_element
  private static boolean add_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_instruction_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && table_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH (CHECK | NOCHECK)
  static boolean with_check(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_check")) return false;
    // Unpinned: WITH must be followed by CHECK or NOCHECK, otherwise nothing is consumed and the
    // caller continues at WITH.
    if (!nextTokenIs(b, TSQL_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && with_check_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHECK | NOCHECK
  private static boolean with_check_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_check_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_CHECK);
    if (!r) r = consumeToken(b, TSQL_NOCHECK);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP drop_item (',' drop_item)*
  static boolean drop_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_instruction")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_DROP);
    // Pinned on DROP: at least one item is expected; 'DROP CONSTRAINT ck, COLUMN a, b' yields two
    // items, the second covering both columns.
    p = r; // pin = 1
    r = r && report_error_(b, drop_item(b, l + 1));
    r = p && drop_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' drop_item)*
  private static boolean drop_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_instruction_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_instruction_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_instruction_2", c)) break;
    }
    return true;
  }

  // ',' drop_item
  private static boolean drop_instruction_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_instruction_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && drop_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COLUMN [if_exists_clause] <<parseReference SQL_COLUMN_SHORT_REFERENCE>> (',' !(CONSTRAINT | COLUMN) <<parseReference SQL_COLUMN_SHORT_REFERENCE>>)* | [CONSTRAINT] [if_exists_clause] <<parseReference SQL_CONSTRAINT_REFERENCE>>
  static boolean drop_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The COLUMN form is tried first; anything else goes to the constraint form, where the
    // CONSTRAINT keyword itself is optional.
    r = drop_item_0(b, l + 1);
    if (!r) r = drop_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN [if_exists_clause] <<parseReference SQL_COLUMN_SHORT_REFERENCE>> (',' !(CONSTRAINT | COLUMN) <<parseReference SQL_COLUMN_SHORT_REFERENCE>>)*
  private static boolean drop_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COLUMN);
    r = r && drop_item_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && drop_item_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [if_exists_clause]
  private static boolean drop_item_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_item_0_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' !(CONSTRAINT | COLUMN) <<parseReference SQL_COLUMN_SHORT_REFERENCE>>)*
  private static boolean drop_item_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_item_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_item_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_item_0_3", c)) break;
    }
    return true;
  }

  // ',' !(CONSTRAINT | COLUMN) <<parseReference SQL_COLUMN_SHORT_REFERENCE>>
  private static boolean drop_item_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_item_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    // The lookahead stops a column list before a new item: in 'DROP COLUMN a, CONSTRAINT ck' the
    // comma is consumed, the lookahead sees CONSTRAINT and fails, this pass rolls back to before
    // the comma, and drop_instruction's own loop reads ', CONSTRAINT ck' as the next item.
    r = r && drop_item_0_3_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(CONSTRAINT | COLUMN)
  private static boolean drop_item_0_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_item_0_3_0_1")) return false;
    boolean r;
    // _NOT_ makes this a predicate: the inner attempt is always rolled back, nothing is consumed,
    // and the result is inverted.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !drop_item_0_3_0_1_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // CONSTRAINT | COLUMN
  private static boolean drop_item_0_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_item_0_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_CONSTRAINT);
    if (!r) r = consumeToken(b, TSQL_COLUMN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CONSTRAINT] [if_exists_clause] <<parseReference SQL_CONSTRAINT_REFERENCE>>
  private static boolean drop_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'DROP ck', 'DROP CONSTRAINT ck' and 'DROP CONSTRAINT IF EXISTS ck' all reach the constraint
    // reference here.
    r = drop_item_1_0(b, l + 1);
    r = r && drop_item_1_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CONSTRAINT]
  private static boolean drop_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_item_1_0")) return false;
    consumeToken(b, TSQL_CONSTRAINT);
    return true;
  }

  // [if_exists_clause]
  private static boolean drop_item_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_item_1_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [with_check] (CHECK | NOCHECK) CONSTRAINT (ALL | <<parseReference SQL_CONSTRAINT_REFERENCE>> (',' <<parseReference SQL_CONSTRAINT_REFERENCE>>)*)
  static boolean check_constraint_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = check_constraint_instruction_0(b, l + 1);
    r = r && check_constraint_instruction_1(b, l + 1);
    r = r && consumeToken(b, TSQL_CONSTRAINT);
    // 'WITH NOCHECK CHECK CONSTRAINT ALL' takes the prefix, then CHECK or NOCHECK and CONSTRAINT;
    // the rule pins on CONSTRAINT, the third element.
    p = r; // pin = 3
    r = r && check_constraint_instruction_3(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [with_check]
  private static boolean check_constraint_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_instruction_0")) return false;
    with_check(b, l + 1);
    return true;
  }

  // CHECK | NOCHECK
  private static boolean check_constraint_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_CHECK);
    if (!r) r = consumeToken(b, TSQL_NOCHECK);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | <<parseReference SQL_CONSTRAINT_REFERENCE>> (',' <<parseReference SQL_CONSTRAINT_REFERENCE>>)*
  private static boolean check_constraint_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is checked first; otherwise one or more comma-separated constraint references follow.
    r = consumeToken(b, TSQL_ALL);
    if (!r) r = check_constraint_instruction_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseReference SQL_CONSTRAINT_REFERENCE>> (',' <<parseReference SQL_CONSTRAINT_REFERENCE>>)*
  private static boolean check_constraint_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_instruction_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    r = r && check_constraint_instruction_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' <<parseReference SQL_CONSTRAINT_REFERENCE>>)*
  private static boolean check_constraint_instruction_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_instruction_3_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!check_constraint_instruction_3_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "check_constraint_instruction_3_1_1", c)) break;
    }
    return true;
  }

  // ',' <<parseReference SQL_CONSTRAINT_REFERENCE>>
  private static boolean check_constraint_instruction_3_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_instruction_3_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ENABLE | DISABLE) TRIGGER (ALL | trigger_ref_list)
  static boolean trigger_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_instruction")) return false;
    if (!nextTokenIs(b, "", TSQL_ENABLE, TSQL_DISABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = trigger_instruction_0(b, l + 1);
    r = r && consumeToken(b, TSQL_TRIGGER);
    // Inside ALTER TABLE, 'ENABLE TRIGGER ALL' or 'DISABLE TRIGGER t1, t2'; unlike
    // enable_disable_trigger_statement there is no ON target, as the table is already named.
    p = r; // pin = 2
    r = r && trigger_instruction_2(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ENABLE | DISABLE
  private static boolean trigger_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ENABLE);
    if (!r) r = consumeToken(b, TSQL_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | trigger_ref_list
  private static boolean trigger_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ALL);
    if (!r) r = trigger_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TRIGGER_REFERENCE>> (',' <<parseReference SQL_TRIGGER_REFERENCE>>)*
  static boolean trigger_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_ref_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    r = r && trigger_ref_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' <<parseReference SQL_TRIGGER_REFERENCE>>)*
  private static boolean trigger_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_ref_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!trigger_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "trigger_ref_list_1", c)) break;
    }
    return true;
  }

  // ',' <<parseReference SQL_TRIGGER_REFERENCE>>
  private static boolean trigger_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_ref_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A trailing comma without a trigger reference rolls back, ending the list before the comma.
    r = consumeToken(b, TSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER INDEX (ALL | <<parseReference SQL_INDEX_REFERENCE>>) ON <<parseReference SQL_TABLE_REFERENCE>> (REBUILD [WITH '(' option_list ')'] | REORGANIZE | DISABLE | SET '(' option_list ')')
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!nextTokenIs(b, TSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_ALTER, TSQL_INDEX);
    // Pinned on ALTER INDEX: 'ALTER INDEX ALL ON t REBUILD WITH (ONLINE = ON)' reads the target,
    // ON, the table and one action; missing parts are reported and the action is still attempted.
    p = r; // pin = 2
    r = r && report_error_(b, alter_index_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, TSQL_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && alter_index_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_ALTER_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // ALL | <<parseReference SQL_INDEX_REFERENCE>>
  private static boolean alter_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ALL);
    if (!r) r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // REBUILD [WITH '(' option_list ')'] | REORGANIZE | DISABLE | SET '(' option_list ')'
  private static boolean alter_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REBUILD, REORGANIZE, DISABLE and SET are distinct first tokens, so at most one alternative
    // gets past its first token.
    r = alter_index_statement_5_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_REORGANIZE);
    if (!r) r = consumeToken(b, TSQL_DISABLE);
    if (!r) r = alter_index_statement_5_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REBUILD [WITH '(' option_list ')']
  private static boolean alter_index_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_REBUILD);
    r = r && alter_index_statement_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH '(' option_list ')']
  private static boolean alter_index_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_5_0_1")) return false;
    alter_index_statement_5_0_1_0(b, l + 1);
    return true;
  }

  // WITH '(' option_list ')'
  private static boolean alter_index_statement_5_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_5_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_WITH, TSQL_LEFT_PAREN);
    r = r && option_list(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET '(' option_list ')'
  private static boolean alter_index_statement_5_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement_5_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_SET, TSQL_LEFT_PAREN);
    r = r && option_list(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER VIEW view_tail
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    if (!nextTokenIs(b, TSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Shares view_tail with create_view_statement, so both accept the same options and SELECT
    // body; only the node type differs.
    r = consumeTokens(b, 2, TSQL_ALTER, TSQL_VIEW);
    p = r; // pin = 2
    r = r && view_tail(b, l + 1);
    exit_section_(b, l, m, TSQL_ALTER_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER (PROCEDURE | PROC) <<parseReference SQL_PROCEDURE_REFERENCE>> TsqlPlParsing.create_procedure_tail
  public static boolean alter_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_statement")) return false;
    if (!nextTokenIs(b, TSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_ALTER);
    r = r && alter_procedure_statement_1(b, l + 1);
    // PROCEDURE or PROC is read by a sub-rule counted as the second element, so the pin applies
    // after either spelling; ALTER followed by anything else fails here and rolls back.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    // The rest of the definition is TsqlPlParsing.create_procedure_tail.
    r = p && TsqlPlParsing.create_procedure_tail(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_ALTER_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  // PROCEDURE | PROC
  private static boolean alter_procedure_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_PROCEDURE);
    if (!r) r = consumeToken(b, TSQL_PROC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER FUNCTION <<parseReference SQL_FUNCTION_REFERENCE>> TsqlPlParsing.function_parameter_list (TsqlPlParsing.create_function_as_select_tail | TsqlPlParsing.ordinary_function_tail)
  public static boolean alter_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement")) return false;
    if (!nextTokenIs(b, TSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_ALTER, TSQL_FUNCTION);
    // Pinned on ALTER FUNCTION: the parameter list is required, then the body is tried first as
    // create_function_as_select_tail and otherwise as ordinary_function_tail, both from
    // TsqlPlParsing.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, TsqlPlParsing.function_parameter_list(b, l + 1)) && r;
    r = p && alter_function_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_ALTER_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // TsqlPlParsing.create_function_as_select_tail | TsqlPlParsing.ordinary_function_tail
  private static boolean alter_function_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = TsqlPlParsing.create_function_as_select_tail(b, l + 1);
    if (!r) r = TsqlPlParsing.ordinary_function_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER TRIGGER trigger_tail
  public static boolean alter_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trigger_statement")) return false;
    if (!nextTokenIs(b, TSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_ALTER, TSQL_TRIGGER);
    // Shares trigger_tail with create_trigger_statement; ALTER TRIGGER is pinned, so a broken tail
    // still gives a TSQL_ALTER_TRIGGER_STATEMENT node with an error.
    p = r; // pin = 2
    r = r && trigger_tail(b, l + 1);
    exit_section_(b, l, m, TSQL_ALTER_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER SCHEMA <<parseReference SQL_SCHEMA_REFERENCE>> TRANSFER [<<consumeIdentifier>> '::'] <<parseReference SQL_TABLE_REFERENCE>>
  public static boolean alter_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement")) return false;
    if (!nextTokenIs(b, TSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_ALTER, TSQL_SCHEMA);
    // Pinned on ALTER SCHEMA: 'ALTER SCHEMA s TRANSFER OBJECT::dbo.t' reads the schema, TRANSFER,
    // the optional class prefix and the moved object's reference.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    r = p && report_error_(b, consumeToken(b, TSQL_TRANSFER)) && r;
    r = p && report_error_(b, alter_schema_statement_4(b, l + 1)) && r;
    r = p && parseReference(b, l + 1, SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, TSQL_ALTER_SCHEMA_STATEMENT, r, p, null);
    return r || p;
  }

  // [<<consumeIdentifier>> '::']
  private static boolean alter_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement_4")) return false;
    alter_schema_statement_4_0(b, l + 1);
    return true;
  }

  // <<consumeIdentifier>> '::'
  private static boolean alter_schema_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeIdentifier may take the first part of a plain name such as dbo.t; with no '::' after
    // it the prefix rolls back so the reference starts again at dbo.
    r = consumeIdentifier(b, l + 1);
    r = r && consumeToken(b, TSQL_DOUBLE_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER DATABASE (CURRENT | <<parseReference SQL_CATALOG_REFERENCE>>) alter_database_action
  public static boolean alter_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement")) return false;
    if (!nextTokenIs(b, TSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_ALTER, TSQL_DATABASE);
    // Pinned on ALTER DATABASE; CURRENT is checked before the catalog reference, then exactly one
    // action follows, e.g. 'ALTER DATABASE CURRENT SET RECOVERY SIMPLE'.
    p = r; // pin = 2
    r = r && report_error_(b, alter_database_statement_2(b, l + 1));
    r = p && alter_database_action(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_ALTER_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // CURRENT | <<parseReference SQL_CATALOG_REFERENCE>>
  private static boolean alter_database_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_CURRENT);
    if (!r) r = parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET database_option (',' database_option)* [WITH (ROLLBACK (IMMEDIATE | AFTER <<parseNumber>> [<<consumeIdentifier>>]) | NO_WAIT)] | MODIFY NAME '=' <<parseIdentifier>> | collate_clause | ADD [LOG] FILE file_spec (',' file_spec)* [TO FILEGROUP <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>>] | MODIFY FILE file_spec | REMOVE FILE <<consumeIdentifier>>
  static boolean alter_database_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MODIFY NAME is tried before MODIFY FILE; for 'MODIFY FILE (...)' the first fails at NAME,
    // rolls back, and alter_database_action_4 then matches.
    r = alter_database_action_0(b, l + 1);
    if (!r) r = alter_database_action_1(b, l + 1);
    if (!r) r = collate_clause(b, l + 1);
    if (!r) r = alter_database_action_3(b, l + 1);
    if (!r) r = alter_database_action_4(b, l + 1);
    if (!r) r = alter_database_action_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET database_option (',' database_option)* [WITH (ROLLBACK (IMMEDIATE | AFTER <<parseNumber>> [<<consumeIdentifier>>]) | NO_WAIT)]
  private static boolean alter_database_action_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'SET READ_ONLY, AUTO_CLOSE OFF WITH ROLLBACK IMMEDIATE' reads two options and the
    // termination clause; at least one option is required after SET.
    r = consumeToken(b, TSQL_SET);
    r = r && database_option(b, l + 1);
    r = r && alter_database_action_0_2(b, l + 1);
    r = r && alter_database_action_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' database_option)*
  private static boolean alter_database_action_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_database_action_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_database_action_0_2", c)) break;
    }
    return true;
  }

  // ',' database_option
  private static boolean alter_database_action_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && database_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH (ROLLBACK (IMMEDIATE | AFTER <<parseNumber>> [<<consumeIdentifier>>]) | NO_WAIT)]
  private static boolean alter_database_action_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_0_3")) return false;
    alter_database_action_0_3_0(b, l + 1);
    return true;
  }

  // WITH (ROLLBACK (IMMEDIATE | AFTER <<parseNumber>> [<<consumeIdentifier>>]) | NO_WAIT)
  private static boolean alter_database_action_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && alter_database_action_0_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLLBACK (IMMEDIATE | AFTER <<parseNumber>> [<<consumeIdentifier>>]) | NO_WAIT
  private static boolean alter_database_action_0_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_0_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROLLBACK IMMEDIATE, ROLLBACK AFTER a number with an optional unit word, or NO_WAIT; ROLLBACK
    // followed by anything else rolls the whole WITH clause back.
    r = alter_database_action_0_3_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, TSQL_NO_WAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLLBACK (IMMEDIATE | AFTER <<parseNumber>> [<<consumeIdentifier>>])
  private static boolean alter_database_action_0_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_0_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ROLLBACK);
    r = r && alter_database_action_0_3_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IMMEDIATE | AFTER <<parseNumber>> [<<consumeIdentifier>>]
  private static boolean alter_database_action_0_3_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_0_3_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_IMMEDIATE);
    if (!r) r = alter_database_action_0_3_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AFTER <<parseNumber>> [<<consumeIdentifier>>]
  private static boolean alter_database_action_0_3_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_0_3_0_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_AFTER);
    r = r && parseNumber(b, l + 1);
    r = r && alter_database_action_0_3_0_1_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<<consumeIdentifier>>]
  private static boolean alter_database_action_0_3_0_1_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_0_3_0_1_0_1_1_2")) return false;
    consumeIdentifier(b, l + 1);
    return true;
  }

  // MODIFY NAME '=' <<parseIdentifier>>
  private static boolean alter_database_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three tokens MODIFY NAME = must match before the new name is read as an identifier.
    r = consumeTokens(b, 0, TSQL_MODIFY, TSQL_NAME, TSQL_OP_EQ);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD [LOG] FILE file_spec (',' file_spec)* [TO FILEGROUP <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>>]
  private static boolean alter_database_action_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'ADD FILE (...), (...) TO FILEGROUP fg' reads the optional LOG, FILE, the first spec, more
    // specs after commas, then the target filegroup.
    r = consumeToken(b, TSQL_ADD);
    r = r && alter_database_action_3_1(b, l + 1);
    r = r && consumeToken(b, TSQL_FILE);
    r = r && file_spec(b, l + 1);
    r = r && alter_database_action_3_4(b, l + 1);
    r = r && alter_database_action_3_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [LOG]
  private static boolean alter_database_action_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_3_1")) return false;
    consumeToken(b, TSQL_LOG);
    return true;
  }

  // (',' file_spec)*
  private static boolean alter_database_action_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_3_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_database_action_3_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_database_action_3_4", c)) break;
    }
    return true;
  }

  // ',' file_spec
  private static boolean alter_database_action_3_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_3_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && file_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [TO FILEGROUP <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>>]
  private static boolean alter_database_action_3_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_3_5")) return false;
    alter_database_action_3_5_0(b, l + 1);
    return true;
  }

  // TO FILEGROUP <<parseReference TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE>>
  private static boolean alter_database_action_3_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_3_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_TO, TSQL_FILEGROUP);
    r = r && parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_FILEGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MODIFY FILE file_spec
  private static boolean alter_database_action_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_MODIFY, TSQL_FILE);
    r = r && file_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REMOVE FILE <<consumeIdentifier>>
  private static boolean alter_database_action_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_action_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REMOVE FILE takes the logical file name as a bare identifier, not a reference.
    r = consumeTokens(b, 0, TSQL_REMOVE, TSQL_FILE);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // option_word [['='] option_value]
  static boolean database_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = option_word(b, l + 1);
    // The value and its '=' are both optional: 'ONLINE' is just a word, 'RECOVERY SIMPLE' has a
    // value without '=', and 'ANSI_NULLS = ON' has both.
    r = r && database_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [['='] option_value]
  private static boolean database_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1")) return false;
    database_option_1_0(b, l + 1);
    return true;
  }

  // ['='] option_value
  private static boolean database_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If option_value fails after an '=', this section rolls the '=' back too, and database_option
    // still succeeds with the word alone.
    r = database_option_1_0_0(b, l + 1);
    r = r && option_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['=']
  private static boolean database_option_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1_0_0")) return false;
    consumeToken(b, TSQL_OP_EQ);
    return true;
  }

  /* ********************************************************** */
  // ALTER LOGIN login_ref (ENABLE | DISABLE | WITH login_option (',' login_option)*)
  public static boolean alter_login_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement")) return false;
    if (!nextTokenIs(b, TSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_ALTER, TSQL_LOGIN);
    // Pinned on ALTER LOGIN; then ENABLE, DISABLE or a WITH list of login options, which accepts
    // the same PASSWORD form as CREATE LOGIN.
    p = r; // pin = 2
    r = r && report_error_(b, login_ref(b, l + 1));
    r = p && alter_login_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_ALTER_LOGIN_STATEMENT, r, p, null);
    return r || p;
  }

  // ENABLE | DISABLE | WITH login_option (',' login_option)*
  private static boolean alter_login_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ENABLE);
    if (!r) r = consumeToken(b, TSQL_DISABLE);
    if (!r) r = alter_login_statement_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH login_option (',' login_option)*
  private static boolean alter_login_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && login_option(b, l + 1);
    r = r && alter_login_statement_3_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' login_option)*
  private static boolean alter_login_statement_3_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3_2_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_login_statement_3_2_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_login_statement_3_2_2", c)) break;
    }
    return true;
  }

  // ',' login_option
  private static boolean alter_login_statement_3_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && login_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER USER <<parseReference SQL_USER_REFERENCE>> WITH option_list
  public static boolean alter_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement")) return false;
    if (!nextTokenIs(b, TSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_ALTER, TSQL_USER);
    // Pinned on ALTER USER; WITH and an unparenthesised option list are required, e.g. 'ALTER USER
    // u WITH DEFAULT_SCHEMA = s, NAME = u2'.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    r = p && report_error_(b, consumeToken(b, TSQL_WITH)) && r;
    r = p && option_list(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_ALTER_USER_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER ROLE principal_ref ((ADD | DROP) MEMBER principal_ref | WITH NAME '=' <<parseIdentifier>>)
  public static boolean alter_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement")) return false;
    if (!nextTokenIs(b, TSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_ALTER, TSQL_ROLE);
    // Pinned on ALTER ROLE; then 'ADD MEMBER p', 'DROP MEMBER p' or 'WITH NAME = r2', with members
    // read by principal_ref.
    p = r; // pin = 2
    r = r && report_error_(b, principal_ref(b, l + 1));
    r = p && alter_role_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_ALTER_ROLE_STATEMENT, r, p, null);
    return r || p;
  }

  // (ADD | DROP) MEMBER principal_ref | WITH NAME '=' <<parseIdentifier>>
  private static boolean alter_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_role_statement_3_0(b, l + 1);
    if (!r) r = alter_role_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | DROP) MEMBER principal_ref
  private static boolean alter_role_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_role_statement_3_0_0(b, l + 1);
    r = r && consumeToken(b, TSQL_MEMBER);
    r = r && principal_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD | DROP
  private static boolean alter_role_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ADD);
    if (!r) r = consumeToken(b, TSQL_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH NAME '=' <<parseIdentifier>>
  private static boolean alter_role_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_WITH, TSQL_NAME, TSQL_OP_EQ);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // drop_table_statement | drop_index_statement | drop_view_statement | drop_procedure_statement | drop_function_statement | drop_trigger_statement | drop_schema_statement | drop_database_statement | drop_synonym_statement | drop_type_statement | drop_default_statement | drop_rule_statement | drop_login_statement | drop_user_statement | drop_role_statement | drop_statistics_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<drop statement>");
    // Ordered choice over the DROP forms; each rule checks DROP and pins only after its object
    // keyword, so DROP VIEW fails the table and index rules without consuming tokens.
    r = drop_table_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_database_statement(b, l + 1);
    if (!r) r = drop_synonym_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_default_statement(b, l + 1);
    if (!r) r = drop_rule_statement(b, l + 1);
    if (!r) r = drop_login_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_statistics_statement(b, l + 1);
    exit_section_(b, l, m, TSQL_DROP_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // IF EXISTS
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!nextTokenIs(b, TSQL_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_IF);
    // Pinned on IF: an IF without EXISTS is reported but still counts as the clause, and the
    // result is a TSQL_IF_EXISTS_CLAUSE node.
    p = r; // pin = 1
    r = r && consumeToken(b, TSQL_EXISTS);
    exit_section_(b, l, m, TSQL_IF_EXISTS_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TABLE [if_exists_clause] table_ref (',' table_ref)*
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_TABLE);
    // Pinned on DROP TABLE: 'DROP TABLE IF EXISTS a, dbo.b' reads the optional clause once, before
    // a list of two table references.
    p = r; // pin = 2
    r = r && report_error_(b, drop_table_statement_2(b, l + 1));
    r = p && report_error_(b, table_ref(b, l + 1)) && r;
    r = p && drop_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DROP_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' table_ref)*
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_table_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_table_statement_4", c)) break;
    }
    return true;
  }

  // ',' table_ref
  private static boolean drop_table_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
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
    // One named rule for table references, shared by the DROP lists, index targets and trigger
    // targets.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP INDEX [if_exists_clause] drop_index_item (',' drop_index_item)*
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_INDEX);
    // Pinned on DROP INDEX; each item is an index reference with an optional ON table, so 'DROP
    // INDEX ix ON t, t2.ix2' mixes both forms.
    p = r; // pin = 2
    r = r && report_error_(b, drop_index_statement_2(b, l + 1));
    r = p && report_error_(b, drop_index_item(b, l + 1)) && r;
    r = p && drop_index_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DROP_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' drop_index_item)*
  private static boolean drop_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_index_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_index_statement_4", c)) break;
    }
    return true;
  }

  // ',' drop_index_item
  private static boolean drop_index_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && drop_index_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_INDEX_REFERENCE>> [ON table_ref]
  static boolean drop_index_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && drop_index_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ON table_ref]
  private static boolean drop_index_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_item_1")) return false;
    drop_index_item_1_0(b, l + 1);
    return true;
  }

  // ON table_ref
  private static boolean drop_index_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON needs a table reference after it, else the optional part rolls back and leaves ON
    // unconsumed.
    r = consumeToken(b, TSQL_ON);
    r = r && table_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP VIEW [if_exists_clause] table_ref (',' table_ref)*
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_VIEW);
    // Same shape as drop_table_statement with VIEW; view names are read as table references.
    p = r; // pin = 2
    r = r && report_error_(b, drop_view_statement_2(b, l + 1));
    r = p && report_error_(b, table_ref(b, l + 1)) && r;
    r = p && drop_view_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DROP_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' table_ref)*
  private static boolean drop_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_view_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_view_statement_4", c)) break;
    }
    return true;
  }

  // ',' table_ref
  private static boolean drop_view_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && table_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP (PROCEDURE | PROC) [if_exists_clause] procedure_ref (',' procedure_ref)*
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_DROP);
    r = r && drop_procedure_statement_1(b, l + 1);
    // PROCEDURE or PROC via a sub-rule counted as the second element, so the pin applies after
    // either spelling; then the optional IF EXISTS and one or more procedure references.
    p = r; // pin = 2
    r = r && report_error_(b, drop_procedure_statement_2(b, l + 1));
    r = p && report_error_(b, procedure_ref(b, l + 1)) && r;
    r = p && drop_procedure_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DROP_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  // PROCEDURE | PROC
  private static boolean drop_procedure_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_PROCEDURE);
    if (!r) r = consumeToken(b, TSQL_PROC);
    exit_section_(b, m, null, r);
    return r;
  }

  // [if_exists_clause]
  private static boolean drop_procedure_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' procedure_ref)*
  private static boolean drop_procedure_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_procedure_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_procedure_statement_4", c)) break;
    }
    return true;
  }

  // ',' procedure_ref
  private static boolean drop_procedure_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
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
  // DROP FUNCTION [if_exists_clause] function_ref (',' function_ref)*
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_FUNCTION);
    // Pinned on DROP FUNCTION, with the same optional IF EXISTS and comma list as the procedure
    // form.
    p = r; // pin = 2
    r = r && report_error_(b, drop_function_statement_2(b, l + 1));
    r = p && report_error_(b, function_ref(b, l + 1)) && r;
    r = p && drop_function_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DROP_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' function_ref)*
  private static boolean drop_function_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_function_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_function_statement_4", c)) break;
    }
    return true;
  }

  // ',' function_ref
  private static boolean drop_function_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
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
  // DROP TRIGGER [if_exists_clause] trigger_ref_list [ON (DATABASE | ALL SERVER)]
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_TRIGGER);
    // Pinned on DROP TRIGGER: 'DROP TRIGGER IF EXISTS t1, t2 ON DATABASE' reads the list through
    // trigger_ref_list and then the optional scope.
    p = r; // pin = 2
    r = r && report_error_(b, drop_trigger_statement_2(b, l + 1));
    r = p && report_error_(b, trigger_ref_list(b, l + 1)) && r;
    r = p && drop_trigger_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DROP_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [ON (DATABASE | ALL SERVER)]
  private static boolean drop_trigger_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_4")) return false;
    drop_trigger_statement_4_0(b, l + 1);
    return true;
  }

  // ON (DATABASE | ALL SERVER)
  private static boolean drop_trigger_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ON);
    r = r && drop_trigger_statement_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE | ALL SERVER
  private static boolean drop_trigger_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DATABASE or the ALL SERVER pair; ON followed by anything else rolls back the optional scope.
    r = consumeToken(b, TSQL_DATABASE);
    if (!r) r = drop_trigger_statement_4_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL SERVER
  private static boolean drop_trigger_statement_4_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_4_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_ALL, TSQL_SERVER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP SCHEMA [if_exists_clause] <<parseReference SQL_SCHEMA_REFERENCE>>
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_SCHEMA);
    // Pinned on DROP SCHEMA; a single schema reference, with no list.
    p = r; // pin = 2
    r = r && report_error_(b, drop_schema_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE) && r;
    exit_section_(b, l, m, TSQL_DROP_SCHEMA_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP DATABASE [if_exists_clause] catalog_ref (',' catalog_ref)*
  public static boolean drop_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_DATABASE);
    // Pinned on DROP DATABASE, with a comma list of catalog references.
    p = r; // pin = 2
    r = r && report_error_(b, drop_database_statement_2(b, l + 1));
    r = p && report_error_(b, catalog_ref(b, l + 1)) && r;
    r = p && drop_database_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DROP_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_database_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' catalog_ref)*
  private static boolean drop_database_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_database_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_database_statement_4", c)) break;
    }
    return true;
  }

  // ',' catalog_ref
  private static boolean drop_database_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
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
  // DROP SYNONYM [if_exists_clause] <<parseReference SQL_SYNONYM_REFERENCE>>
  public static boolean drop_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_SYNONYM);
    // A single synonym reference after the optional IF EXISTS.
    p = r; // pin = 2
    r = r && report_error_(b, drop_synonym_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_SYNONYM_REFERENCE) && r;
    exit_section_(b, l, m, TSQL_DROP_SYNONYM_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_synonym_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP TYPE [if_exists_clause] <<parseReference SQL_TYPE_REFERENCE>>
  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_TYPE);
    // A single type reference, read as SQL_TYPE_REFERENCE like the name in CREATE TYPE.
    p = r; // pin = 2
    r = r && report_error_(b, drop_type_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_TYPE_REFERENCE) && r;
    exit_section_(b, l, m, TSQL_DROP_TYPE_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_type_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP DEFAULT [if_exists_clause] <<parseReference TsqlElementTypes.Extra.TSQL_DEFAULT_REFERENCE>>
  public static boolean drop_default_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_default_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_DEFAULT);
    // The name is a TSQL_DEFAULT_REFERENCE, the same kind CREATE DEFAULT declares, not a column
    // constraint.
    p = r; // pin = 2
    r = r && report_error_(b, drop_default_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_DEFAULT_REFERENCE) && r;
    exit_section_(b, l, m, TSQL_DROP_DEFAULT_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_default_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_default_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP RULE [if_exists_clause] <<parseReference TsqlElementTypes.Extra.TSQL_RULE_REFERENCE>>
  public static boolean drop_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rule_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_RULE);
    // The name is a TSQL_RULE_REFERENCE, matching CREATE RULE.
    p = r; // pin = 2
    r = r && report_error_(b, drop_rule_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_RULE_REFERENCE) && r;
    exit_section_(b, l, m, TSQL_DROP_RULE_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_rule_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rule_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP LOGIN login_ref
  public static boolean drop_login_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_login_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_LOGIN);
    // Pinned on DROP LOGIN, with no IF EXISTS form; the login is the only remaining element, so
    // its failure is reported by the pinned exit.
    p = r; // pin = 2
    r = r && login_ref(b, l + 1);
    exit_section_(b, l, m, TSQL_DROP_LOGIN_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP USER [if_exists_clause] <<parseReference SQL_USER_REFERENCE>>
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_USER);
    // A single user reference after the optional IF EXISTS.
    p = r; // pin = 2
    r = r && report_error_(b, drop_user_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_USER_REFERENCE) && r;
    exit_section_(b, l, m, TSQL_DROP_USER_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_user_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP ROLE [if_exists_clause] principal_ref
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_ROLE);
    // A single principal after the optional IF EXISTS, read by principal_ref like the name in
    // CREATE ROLE.
    p = r; // pin = 2
    r = r && report_error_(b, drop_role_statement_2(b, l + 1));
    r = p && principal_ref(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DROP_ROLE_STATEMENT, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_role_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP STATISTICS statistics_ref (',' statistics_ref)*
  public static boolean drop_statistics_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statistics_statement")) return false;
    if (!nextTokenIs(b, TSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_DROP, TSQL_STATISTICS);
    // 'DROP STATISTICS t.st1, t.st2' reads comma-separated statistics references.
    p = r; // pin = 2
    r = r && report_error_(b, statistics_ref(b, l + 1));
    r = p && drop_statistics_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_DROP_STATISTICS_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' statistics_ref)*
  private static boolean drop_statistics_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statistics_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_statistics_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_statistics_statement_3", c)) break;
    }
    return true;
  }

  // ',' statistics_ref
  private static boolean drop_statistics_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statistics_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && statistics_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference TsqlElementTypes.Extra.TSQL_STATISTICS_REFERENCE>>
  static boolean statistics_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_STATISTICS_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // UPDATE STATISTICS <<parseReference SQL_TABLE_REFERENCE>> [statistics_targets] [WITH option_list]
  public static boolean update_statistics_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_statement")) return false;
    if (!nextTokenIs(b, TSQL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, TSQL_UPDATE, TSQL_STATISTICS);
    // Pinned only after UPDATE STATISTICS, so an UPDATE data statement fails here with nothing
    // consumed; 'UPDATE STATISTICS t (st1, st2) WITH FULLSCAN' reads the table, the targets and
    // the options.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, update_statistics_statement_3(b, l + 1)) && r;
    r = p && update_statistics_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_UPDATE_STATISTICS_STATEMENT, r, p, null);
    return r || p;
  }

  // [statistics_targets]
  private static boolean update_statistics_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_statement_3")) return false;
    statistics_targets(b, l + 1);
    return true;
  }

  // [WITH option_list]
  private static boolean update_statistics_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_statement_4")) return false;
    update_statistics_statement_4_0(b, l + 1);
    return true;
  }

  // WITH option_list
  private static boolean update_statistics_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statistics_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && option_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' statistics_ref (',' statistics_ref)* ')' | statistics_ref
  static boolean statistics_targets(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_targets")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesised list is tried first; otherwise one bare statistics reference.
    r = statistics_targets_0(b, l + 1);
    if (!r) r = statistics_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' statistics_ref (',' statistics_ref)* ')'
  private static boolean statistics_targets_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_targets_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    r = r && statistics_ref(b, l + 1);
    r = r && statistics_targets_0_2(b, l + 1);
    r = r && consumeToken(b, TSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' statistics_ref)*
  private static boolean statistics_targets_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_targets_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!statistics_targets_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "statistics_targets_0_2", c)) break;
    }
    return true;
  }

  // ',' statistics_ref
  private static boolean statistics_targets_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_targets_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && statistics_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ENABLE | DISABLE) TRIGGER (ALL | trigger_ref_list) ON (DATABASE | ALL SERVER | table_ref)
  public static boolean enable_disable_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_trigger_statement")) return false;
    // The frame name given to nextTokenIs is what an error shows when neither ENABLE nor DISABLE
    // is next.
    if (!nextTokenIs(b, "<enable disable trigger statement>", TSQL_ENABLE, TSQL_DISABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = enable_disable_trigger_statement_0(b, l + 1);
    r = r && consumeToken(b, TSQL_TRIGGER);
    // Pinned after TRIGGER: 'DISABLE TRIGGER ALL ON DATABASE' reads ALL, ON and the scope; ENABLE
    // or DISABLE not followed by TRIGGER fails and rolls back.
    p = r; // pin = 2
    r = r && report_error_(b, enable_disable_trigger_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, TSQL_ON)) && r;
    r = p && enable_disable_trigger_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, TSQL_ENABLE_DISABLE_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  // ENABLE | DISABLE
  private static boolean enable_disable_trigger_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_trigger_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ENABLE);
    if (!r) r = consumeToken(b, TSQL_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | trigger_ref_list
  private static boolean enable_disable_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_trigger_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_ALL);
    if (!r) r = trigger_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE | ALL SERVER | table_ref
  private static boolean enable_disable_trigger_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_trigger_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DATABASE, then the ALL SERVER pair, then a table; ALL not followed by SERVER rolls back
    // before the table reference is tried.
    r = consumeToken(b, TSQL_DATABASE);
    if (!r) r = enable_disable_trigger_statement_4_1(b, l + 1);
    if (!r) r = table_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL SERVER
  private static boolean enable_disable_trigger_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_trigger_statement_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_ALL, TSQL_SERVER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (EXECUTE | EXEC) (execute_as_context | execute_string | exec_procedure_tail)
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    if (!nextTokenIs(b, "<execute statement>", TSQL_EXECUTE, TSQL_EXEC)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = execute_statement_0(b, l + 1);
    // Pinned on EXEC or EXECUTE: the three bodies are tried in order, as in 'EXEC AS USER = 'u'',
    // 'EXEC ('SELECT 1')' and 'EXEC dbo.p 1, 2', and a failure after the keyword is reported
    // rather than backtracked.
    p = r; // pin = 1
    r = r && execute_statement_1(b, l + 1);
    exit_section_(b, l, m, TSQL_EXECUTE_STATEMENT, r, p, null);
    return r || p;
  }

  // EXECUTE | EXEC
  private static boolean execute_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_EXECUTE);
    if (!r) r = consumeToken(b, TSQL_EXEC);
    exit_section_(b, m, null, r);
    return r;
  }

  // execute_as_context | execute_string | exec_procedure_tail
  private static boolean execute_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // execute_as_context starts only on AS and execute_string only on '(', so a procedure call
    // reaches exec_procedure_tail after two quick rejections.
    r = execute_as_context(b, l + 1);
    if (!r) r = execute_string(b, l + 1);
    if (!r) r = exec_procedure_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS (LOGIN | USER | CALLER) ['=' <<parseString>>] [WITH (NO REVERT | COOKIE INTO <<parseReference SQL_VARIABLE_REFERENCE>>)]
  static boolean execute_as_context(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_as_context")) return false;
    if (!nextTokenIs(b, TSQL_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_AS);
    // Pinned on AS: LOGIN, USER or CALLER, an optional '= string', then an optional WITH NO REVERT
    // or WITH COOKIE INTO a variable.
    p = r; // pin = 1
    r = r && report_error_(b, execute_as_context_1(b, l + 1));
    r = p && report_error_(b, execute_as_context_2(b, l + 1)) && r;
    r = p && execute_as_context_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // LOGIN | USER | CALLER
  private static boolean execute_as_context_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_as_context_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LOGIN);
    if (!r) r = consumeToken(b, TSQL_USER);
    if (!r) r = consumeToken(b, TSQL_CALLER);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['=' <<parseString>>]
  private static boolean execute_as_context_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_as_context_2")) return false;
    execute_as_context_2_0(b, l + 1);
    return true;
  }

  // '=' <<parseString>>
  private static boolean execute_as_context_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_as_context_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH (NO REVERT | COOKIE INTO <<parseReference SQL_VARIABLE_REFERENCE>>)]
  private static boolean execute_as_context_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_as_context_3")) return false;
    execute_as_context_3_0(b, l + 1);
    return true;
  }

  // WITH (NO REVERT | COOKIE INTO <<parseReference SQL_VARIABLE_REFERENCE>>)
  private static boolean execute_as_context_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_as_context_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_WITH);
    r = r && execute_as_context_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO REVERT | COOKIE INTO <<parseReference SQL_VARIABLE_REFERENCE>>
  private static boolean execute_as_context_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_as_context_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = execute_as_context_3_0_1_0(b, l + 1);
    if (!r) r = execute_as_context_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO REVERT
  private static boolean execute_as_context_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_as_context_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_NO, TSQL_REVERT);
    exit_section_(b, m, null, r);
    return r;
  }

  // COOKIE INTO <<parseReference SQL_VARIABLE_REFERENCE>>
  private static boolean execute_as_context_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_as_context_3_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_COOKIE, TSQL_INTO);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' value_expression (',' value_expression)* ')' [AS (LOGIN | USER) '=' <<parseString>>] [AT <<parseReference TsqlElementTypes.Extra.TSQL_SERVER_REFERENCE>>]
  static boolean execute_string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_string")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    // Pinned on '(': one or more comma-separated expressions, then ')', e.g. 'EXEC (@a + @b) AS
    // USER = 'u' AT srv'.
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && report_error_(b, execute_string_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, TSQL_RIGHT_PAREN)) && r;
    // After ')' the AS and AT parts are optional and checked in that order, so an AT written
    // before AS leaves the AS unconsumed.
    r = p && report_error_(b, execute_string_4(b, l + 1)) && r;
    r = p && execute_string_5(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' value_expression)*
  private static boolean execute_string_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_string_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!execute_string_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "execute_string_2", c)) break;
    }
    return true;
  }

  // ',' value_expression
  private static boolean execute_string_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_string_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS (LOGIN | USER) '=' <<parseString>>]
  private static boolean execute_string_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_string_4")) return false;
    execute_string_4_0(b, l + 1);
    return true;
  }

  // AS (LOGIN | USER) '=' <<parseString>>
  private static boolean execute_string_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_string_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_AS);
    r = r && execute_string_4_0_1(b, l + 1);
    r = r && consumeToken(b, TSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOGIN | USER
  private static boolean execute_string_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_string_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_LOGIN);
    if (!r) r = consumeToken(b, TSQL_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AT <<parseReference TsqlElementTypes.Extra.TSQL_SERVER_REFERENCE>>]
  private static boolean execute_string_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_string_5")) return false;
    execute_string_5_0(b, l + 1);
    return true;
  }

  // AT <<parseReference TsqlElementTypes.Extra.TSQL_SERVER_REFERENCE>>
  private static boolean execute_string_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_string_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_AT);
    r = r && parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_SERVER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [<<parseReference SQL_VARIABLE_REFERENCE>> '='] procedure_ref [exec_arguments] [WITH RECOMPILE]
  public static boolean exec_procedure_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_procedure_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'EXEC @rc = dbo.p 1, @x OUTPUT WITH RECOMPILE' reads the return variable, the procedure, two
    // arguments and the option.
    r = exec_procedure_tail_0(b, l + 1);
    r = r && procedure_ref(b, l + 1);
    r = r && exec_procedure_tail_2(b, l + 1);
    r = r && exec_procedure_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<<parseReference SQL_VARIABLE_REFERENCE>> '=']
  private static boolean exec_procedure_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_procedure_tail_0")) return false;
    exec_procedure_tail_0_0(b, l + 1);
    return true;
  }

  // <<parseReference SQL_VARIABLE_REFERENCE>> '='
  private static boolean exec_procedure_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_procedure_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If the variable is not followed by '=', this optional part rolls back and the procedure
    // reference is read from the same token.
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && consumeToken(b, TSQL_OP_EQ);
    exit_section_(b, m, null, r);
    return r;
  }

  // [exec_arguments]
  private static boolean exec_procedure_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_procedure_tail_2")) return false;
    exec_arguments(b, l + 1);
    return true;
  }

  // [WITH RECOMPILE]
  private static boolean exec_procedure_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_procedure_tail_3")) return false;
    exec_procedure_tail_3_0(b, l + 1);
    return true;
  }

  // WITH RECOMPILE
  private static boolean exec_procedure_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_procedure_tail_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_WITH, TSQL_RECOMPILE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // exec_argument (',' exec_argument)*
  static boolean exec_arguments(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_arguments")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = exec_argument(b, l + 1);
    r = r && exec_arguments_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' exec_argument)*
  private static boolean exec_arguments_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_arguments_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!exec_arguments_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "exec_arguments_1", c)) break;
    }
    return true;
  }

  // ',' exec_argument
  private static boolean exec_arguments_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_arguments_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A comma without a valid argument after it rolls back, ending the list.
    r = consumeToken(b, TSQL_COMMA);
    r = r && exec_argument(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [<<parseIdentifier>> '='] (DEFAULT | value_expression) [OUTPUT | OUT]
  static boolean exec_argument(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_argument")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An optional 'name =' prefix, then DEFAULT or an expression, then an optional OUTPUT or OUT;
    // the prefix rolls back when no '=' follows, so in '@x OUTPUT' the first token is read again
    // as the expression.
    r = exec_argument_0(b, l + 1);
    r = r && exec_argument_1(b, l + 1);
    r = r && exec_argument_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<<parseIdentifier>> '=']
  private static boolean exec_argument_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_argument_0")) return false;
    exec_argument_0_0(b, l + 1);
    return true;
  }

  // <<parseIdentifier>> '='
  private static boolean exec_argument_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_argument_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, TSQL_OP_EQ);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | value_expression
  private static boolean exec_argument_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_argument_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT is checked as a keyword before the expression rule.
    r = consumeToken(b, TSQL_DEFAULT);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OUTPUT | OUT]
  private static boolean exec_argument_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_argument_2")) return false;
    exec_argument_2_0(b, l + 1);
    return true;
  }

  // OUTPUT | OUT
  private static boolean exec_argument_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_argument_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_OUTPUT);
    if (!r) r = consumeToken(b, TSQL_OUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [';' <<parseNumber>>]
  public static boolean version_spec_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "version_spec_opt")) return false;
    // Always returns true: ';' and a number are consumed only when both are present, so a lone ';'
    // ending a statement is left in place.
    version_spec_opt_0(b, l + 1);
    return true;
  }

  // ';' <<parseNumber>>
  private static boolean version_spec_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "version_spec_opt_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_SEMICOLON);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLE table_element_list | type_name [type_precision]
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<type element>");
    // The TABLE form is tried first; otherwise a type name with an optional precision, e.g.
    // 'DECIMAL(10, 2)' or 'NVARCHAR(MAX)'.
    r = type_element_0(b, l + 1);
    if (!r) r = type_element_1(b, l + 1);
    // Both forms become one TSQL_TYPE_ELEMENT node; column definitions, CREATE TYPE and ALTER
    // COLUMN all read their types here.
    exit_section_(b, l, m, TSQL_TYPE_ELEMENT, r, false, null);
    return r;
  }

  // TABLE table_element_list
  private static boolean type_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TABLE followed by a parenthesised element list, so table-typed declarations reuse the CREATE
    // TABLE element grammar.
    r = consumeToken(b, TSQL_TABLE);
    r = r && table_element_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_name [type_precision]
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_name(b, l + 1);
    r = r && type_element_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [type_precision]
  private static boolean type_element_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1_1")) return false;
    type_precision(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DOUBLE PRECISION | [NATIONAL] <<consumeIdentifier>> (VARYING | ('.' <<consumeIdentifier>>)*)
  static boolean type_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DOUBLE PRECISION is a token pair tried first; any other type starts with an optional
    // NATIONAL and an identifier.
    r = type_name_0(b, l + 1);
    if (!r) r = type_name_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOUBLE PRECISION
  private static boolean type_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, TSQL_DOUBLE, TSQL_PRECISION);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NATIONAL] <<consumeIdentifier>> (VARYING | ('.' <<consumeIdentifier>>)*)
  private static boolean type_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_name_1_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    r = r && type_name_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NATIONAL]
  private static boolean type_name_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_1_0")) return false;
    consumeToken(b, TSQL_NATIONAL);
    return true;
  }

  // VARYING | ('.' <<consumeIdentifier>>)*
  private static boolean type_name_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // VARYING or a dotted tail: 'NATIONAL CHARACTER VARYING' takes VARYING, 'dbo.MyType' takes
    // '.MyType', and a plain 'INT' matches with zero dotted parts, so this part never fails.
    r = consumeToken(b, TSQL_VARYING);
    if (!r) r = type_name_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('.' <<consumeIdentifier>>)*
  private static boolean type_name_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_1_2_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_name_1_2_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_name_1_2_1", c)) break;
    }
    return true;
  }

  // '.' <<consumeIdentifier>>
  private static boolean type_name_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A dot must be followed by an identifier or the pass rolls back, leaving the dot for the
    // caller.
    r = consumeToken(b, TSQL_DOT);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' (MAX | <<parseNumber>> [',' <<parseNumber>>]) ')'
  static boolean type_precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_precision")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    // Pinned on '(': 'VARCHAR(MAX)', 'INT(10)' and 'DECIMAL(10, 2)' match, while '()' is reported
    // and the ')' is still consumed.
    p = r; // pin = 1
    r = r && report_error_(b, type_precision_1(b, l + 1));
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // MAX | <<parseNumber>> [',' <<parseNumber>>]
  private static boolean type_precision_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_precision_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_MAX);
    if (!r) r = type_precision_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseNumber>> [',' <<parseNumber>>]
  private static boolean type_precision_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_precision_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The scale after the comma is optional; a comma not followed by a number rolls back, and the
    // closing ')' check then fails on that comma.
    r = parseNumber(b, l + 1);
    r = r && type_precision_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [',' <<parseNumber>>]
  private static boolean type_precision_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_precision_1_1_1")) return false;
    type_precision_1_1_1_0(b, l + 1);
    return true;
  }

  // ',' <<parseNumber>>
  private static boolean type_precision_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_precision_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, TSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COLLATE <<parseReference SQL_COLLATION_REFERENCE>>
  public static boolean collate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    if (!nextTokenIs(b, TSQL_COLLATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_COLLATE);
    // Pinned on COLLATE: the collation is a SQL_COLLATION_REFERENCE, and a COLLATE with no name
    // still yields a TSQL_COLLATE_CLAUSE node and an error.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    exit_section_(b, l, m, TSQL_COLLATE_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' column_alias_definition (',' column_alias_definition)* ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, TSQL_LEFT_PAREN);
    // Pinned on '(': one or more comma-separated aliases, each its own
    // TSQL_COLUMN_ALIAS_DEFINITION node, e.g. '(a, b, c)'.
    p = r; // pin = 1
    r = r && report_error_(b, column_alias_definition(b, l + 1));
    r = p && report_error_(b, column_alias_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, TSQL_RIGHT_PAREN) && r;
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
    r = consumeToken(b, TSQL_COMMA);
    r = r && column_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseIdentifier>>
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<column alias definition>");
    // A single identifier wrapped in a TSQL_COLUMN_ALIAS_DEFINITION node; the frame name is the
    // expected-item text when it is missing.
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, TSQL_COLUMN_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // Adapter that lets table_element hand TsqlGeneratedParser.comma_paren_semicolon_recover to
  // exit_section_ as its recovery Parser, forwarding the builder and a level one deeper.
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return TsqlGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
}
