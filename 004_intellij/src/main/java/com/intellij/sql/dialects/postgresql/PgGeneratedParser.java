/*
 * Parses PostgreSQL SQL text into an IntelliJ PSI tree using the PsiBuilder marker API. parseLight
 * picks an entry rule from the requested element type, and any type without its own rule goes to
 * parse_root_, which reads a whole script of statements through statement_parser_. Each rule takes
 * the builder b and a nesting level l, opens a marker section, consumes tokens or calls sub-rules
 * here and in PgDdlParsing, PgDmlParsing, PgOtherParsing and PgExpressionParsing, and closes the
 * section. Closing either builds a node of the given type, keeps a pinned partial node with
 * errors, or rolls back when the type is null or the rule failed unpinned. The level is passed
 * down as l + 1 so the recursion guard can stop runaway nesting, and the only shared state is the
 * builder plus the static constant sets and parser objects.
 */
package com.intellij.sql.dialects.postgresql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgresql.PgTypes.*;

/**
 * Only parse, parseLight and parse_root_ are instance methods; every grammar rule is static and
 * receives the builder and level explicitly, so rules can be called from the other parsing classes
 * without an instance.
 */
public class PgGeneratedParser implements PsiParser {
  /**
   * Platform entry point: fills the builder through parseLight, then returns the finished root,
   * which exists only after parseLight has closed its root marker.
   */
  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // b is replaced by the adapted builder that carries this parser and EXTENDS_SETS_, and all
    // later calls in this method must use the returned value rather than the original argument.
    b = PgGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Root section at level 0; it is closed below with t as its element type whatever the chosen
    // rule returns.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, 0, 1, null);
    boolean r;
    // Six element types have their own entry rule; any other type, including the file root, falls
    // through to parse_root_.
    if (t == PG_ANALYTIC_CLAUSE) {
      r = analytic_clause(b, 0);
    } else if (t == PG_ARRAY_LITERAL) {
      r = array_literal(b, 0);
    } else if (t == PG_EXPRESSION) {
      // PG_EXPRESSION maps to the empty rule, which consumes no tokens, so everything after the
      // start is left to the root section's close.
      r = expression(b, 0);
    } else if (t == PG_FUNCTION_ARGUMENT_CLAUSE) {
      r = function_argument_clause(b, 0);
    } else if (t == PG_STATEMENT) {
      // Parses exactly one statement with its recovery, not a script of several.
      r = statement(b, 0);
    } else if (t == PG_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    } else {
      r = parse_root_(t, b, 0);
    }
    // Closes the root with pinned set to true, so the node of type t is built even when r is
    // false; TRUE_CONDITION fills the slot where statement passes its recovery predicate, and
    // being always true it lets the close keep consuming leftover tokens instead of leaving them
    // outside the root.
    PgGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, PgGeneratedParserUtil.TRUE_CONDITION);
  }

  /**
   * Script parsing is delegated to parseScript, with statement_parser_ supplied as the rule for
   * each statement and the level one deeper than the root.
   */
  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
  }

  /**
   * Five groups of element types handed to adapt_builder_ for its type relations: expression
   * kinds, query and table expression kinds, a wider group mixing both with alias and returning
   * types, CREATE statements, and every statement kind. A type may sit in several groups; for
   * example the whole second group reappears in the third, every CREATE type reappears in the
   * fifth, and PG_BINARY_EXPRESSION is in both the first and third.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    PgGeneratedParserUtil.create_token_set_(PG_BETWEEN_EXPRESSION, PG_BINARY_EXPRESSION, PG_CASE_EXPRESSION, PG_PARENTHESIZED_EXPRESSION,
      PG_SPECIAL_LITERAL, PG_TYPE_CAST_EXPRESSION, PG_UNARY_EXPRESSION),
    PgGeneratedParserUtil.create_token_set_(PG_EXPLICIT_TABLE_EXPRESSION, PG_FROM_ALIAS_DEFINITION, PG_FROM_TYPED_ALIAS_DEFINITION, PG_INTERSECT_EXPRESSION,
      PG_JOIN_EXPRESSION, PG_PARENTHESIZED_QUERY_EXPRESSION, PG_PARENTHESIZED_TABLE_EXPRESSION, PG_QUERY_EXPRESSION,
      PG_SIMPLE_QUERY_EXPRESSION, PG_TABLE_REFERENCE, PG_UNION_EXPRESSION, PG_VALUES_EXPRESSION),
    PgGeneratedParserUtil.create_token_set_(PG_BINARY_EXPRESSION, PG_COLUMN_ALIAS_DEFINITION, PG_EXPLICIT_TABLE_EXPRESSION, PG_EXPRESSION,
      PG_FROM_ALIAS_DEFINITION, PG_FROM_TYPED_ALIAS_DEFINITION, PG_INTERSECT_EXPRESSION, PG_JOIN_EXPRESSION,
      PG_PARENTHESIZED_QUERY_EXPRESSION, PG_PARENTHESIZED_TABLE_EXPRESSION, PG_QUERY_EXPRESSION, PG_RETURNING_EXPRESSION,
      PG_SELECT_ALIAS_DEFINITION, PG_SIMPLE_QUERY_EXPRESSION, PG_TABLE_ALIAS_DEFINITION, PG_TABLE_EXPRESSION,
      PG_TABLE_REFERENCE, PG_UNION_EXPRESSION, PG_VALUES_EXPRESSION),
    PgGeneratedParserUtil.create_token_set_(PG_CREATE_AGGREGATE_STATEMENT, PG_CREATE_CAST_STATEMENT, PG_CREATE_COLLATION_STATEMENT, PG_CREATE_CONSTRAINT_TRIGGER_STATEMENT,
      PG_CREATE_CONVERSION_STATEMENT, PG_CREATE_DATABASE_STATEMENT, PG_CREATE_DOMAIN_STATEMENT, PG_CREATE_EXTENSION_STATEMENT,
      PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT, PG_CREATE_FUNCTION_STATEMENT, PG_CREATE_GROUP_STATEMENT, PG_CREATE_INDEX_STATEMENT,
      PG_CREATE_LANGUAGE_STATEMENT, PG_CREATE_OPERATOR_CLASS_STATEMENT, PG_CREATE_OPERATOR_FAMILY_STATEMENT, PG_CREATE_OPERATOR_STATEMENT,
      PG_CREATE_PREPARED_STATEMENT, PG_CREATE_ROLE_STATEMENT, PG_CREATE_RULE_STATEMENT, PG_CREATE_SAVEPOINT_STATEMENT,
      PG_CREATE_SCHEMA_STATEMENT, PG_CREATE_SEQUENCE_STATEMENT, PG_CREATE_SERVER_STATEMENT, PG_CREATE_STATEMENT,
      PG_CREATE_TABLESPACE_STATEMENT, PG_CREATE_TABLE_STATEMENT, PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT, PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT,
      PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT, PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT, PG_CREATE_TRIGGER_STATEMENT, PG_CREATE_TYPE_STATEMENT,
      PG_CREATE_USER_MAPPING_STATEMENT, PG_CREATE_USER_STATEMENT, PG_CREATE_VIEW_STATEMENT),
    PgGeneratedParserUtil.create_token_set_(PG_ABORT_STATEMENT, PG_ALTER_AGGREGATE_STATEMENT, PG_ALTER_COLLATION_STATEMENT, PG_ALTER_CONVERSION_STATEMENT,
      PG_ALTER_DATABASE_STATEMENT, PG_ALTER_DEFAULT_PRIVILEGES_STATEMENT, PG_ALTER_DOMAIN_STATEMENT, PG_ALTER_EXTENSION_STATEMENT,
      PG_ALTER_FOREIGN_DATA_WRAPPER_STATEMENT, PG_ALTER_FUNCTION_STATEMENT, PG_ALTER_GROUP_STATEMENT, PG_ALTER_INDEX_STATEMENT,
      PG_ALTER_LANGUAGE_STATEMENT, PG_ALTER_LARGE_OBJECT_STATEMENT, PG_ALTER_OPERATOR_CLASS_STATEMENT, PG_ALTER_OPERATOR_FAMILY_STATEMENT,
      PG_ALTER_OPERATOR_STATEMENT, PG_ALTER_ROLE_STATEMENT, PG_ALTER_SCHEMA_STATEMENT, PG_ALTER_SEQUENCE_STATEMENT,
      PG_ALTER_SERVER_STATEMENT, PG_ALTER_STATEMENT, PG_ALTER_TABLESPACE_STATEMENT, PG_ALTER_TABLE_STATEMENT,
      PG_ALTER_TEXT_SEARCH_CONFIGURATION_STATEMENT, PG_ALTER_TEXT_SEARCH_DICTIONARY_STATEMENT, PG_ALTER_TEXT_SEARCH_PARSER_STATEMENT, PG_ALTER_TEXT_SEARCH_TEMPLATE_STATEMENT,
      PG_ALTER_TRIGGER_STATEMENT, PG_ALTER_TYPE_STATEMENT, PG_ALTER_USER_MAPPING_STATEMENT, PG_ALTER_USER_STATEMENT,
      PG_ALTER_VIEW_STATEMENT, PG_ANALYZE_STATEMENT, PG_ASSIGNMENT_STATEMENT, PG_BEGIN_STATEMENT,
      PG_BLOCK_STATEMENT, PG_CASE_STATEMENT, PG_CHECKPOINT_STATEMENT, PG_CLOSE_STATEMENT,
      PG_CLUSTER_STATEMENT, PG_COMMENT_STATEMENT, PG_COMMIT_STATEMENT, PG_CONTINUE_STATEMENT,
      PG_COPY_STATEMENT, PG_CREATE_AGGREGATE_STATEMENT, PG_CREATE_CAST_STATEMENT, PG_CREATE_COLLATION_STATEMENT,
      PG_CREATE_CONSTRAINT_TRIGGER_STATEMENT, PG_CREATE_CONVERSION_STATEMENT, PG_CREATE_DATABASE_STATEMENT, PG_CREATE_DOMAIN_STATEMENT,
      PG_CREATE_EXTENSION_STATEMENT, PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT, PG_CREATE_FUNCTION_STATEMENT, PG_CREATE_GROUP_STATEMENT,
      PG_CREATE_INDEX_STATEMENT, PG_CREATE_LANGUAGE_STATEMENT, PG_CREATE_OPERATOR_CLASS_STATEMENT, PG_CREATE_OPERATOR_FAMILY_STATEMENT,
      PG_CREATE_OPERATOR_STATEMENT, PG_CREATE_PREPARED_STATEMENT, PG_CREATE_ROLE_STATEMENT, PG_CREATE_RULE_STATEMENT,
      PG_CREATE_SAVEPOINT_STATEMENT, PG_CREATE_SCHEMA_STATEMENT, PG_CREATE_SEQUENCE_STATEMENT, PG_CREATE_SERVER_STATEMENT,
      PG_CREATE_STATEMENT, PG_CREATE_TABLESPACE_STATEMENT, PG_CREATE_TABLE_STATEMENT, PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT,
      PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT, PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT, PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT, PG_CREATE_TRIGGER_STATEMENT,
      PG_CREATE_TYPE_STATEMENT, PG_CREATE_USER_MAPPING_STATEMENT, PG_CREATE_USER_STATEMENT, PG_CREATE_VIEW_STATEMENT,
      PG_DDL_STATEMENT, PG_DEALLOCATE_STATEMENT, PG_DECLARE_CURSOR_STATEMENT, PG_DELETE_STATEMENT,
      PG_DISCARD_STATEMENT, PG_DML_STATEMENT, PG_DO_STATEMENT, PG_DROP_AGGREGATE_STATEMENT,
      PG_DROP_CAST_STATEMENT, PG_DROP_COLLATION_STATEMENT, PG_DROP_CONVERSION_STATEMENT, PG_DROP_DATABASE_STATEMENT,
      PG_DROP_DOMAIN_STATEMENT, PG_DROP_EXTENSION_STATEMENT, PG_DROP_FOREIGN_DATA_WRAPPER_STATEMENT, PG_DROP_FOREIGN_TABLE_STATEMENT,
      PG_DROP_FUNCTION_STATEMENT, PG_DROP_GROUP_STATEMENT, PG_DROP_INDEX_STATEMENT, PG_DROP_LANGUAGE_STATEMENT,
      PG_DROP_OPERATOR_CLASS_STATEMENT, PG_DROP_OPERATOR_FAMILY_STATEMENT, PG_DROP_OPERATOR_STATEMENT, PG_DROP_OWNED_STATEMENT,
      PG_DROP_ROLE_STATEMENT, PG_DROP_RULE_STATEMENT, PG_DROP_SCHEMA_STATEMENT, PG_DROP_SEQUENCE_STATEMENT,
      PG_DROP_SERVER_STATEMENT, PG_DROP_STATEMENT, PG_DROP_TABLESPACE_STATEMENT, PG_DROP_TABLE_STATEMENT,
      PG_DROP_TEXT_SEARCH_CONFIGURATION_STATEMENT, PG_DROP_TEXT_SEARCH_DICTIONARY_STATEMENT, PG_DROP_TEXT_SEARCH_PARSER_STATEMENT, PG_DROP_TEXT_SEARCH_TEMPLATE_STATEMENT,
      PG_DROP_TRIGGER_STATEMENT, PG_DROP_TYPE_STATEMENT, PG_DROP_USER_MAPPING_STATEMENT, PG_DROP_USER_STATEMENT,
      PG_DROP_VIEW_STATEMENT, PG_END_STATEMENT, PG_EXECUTE_STATEMENT, PG_EXIT_STATEMENT,
      PG_EXPLAIN_STATEMENT, PG_FETCH_CURSOR_STATEMENT, PG_FETCH_STATEMENT, PG_FOREACH_LOOP_STATEMENT,
      PG_FOR_LOOP_STATEMENT, PG_GET_DIAGNOSTICS_STATEMENT, PG_GET_STACKED_DIAGNOSTIC_STATEMENT, PG_GRANT_STATEMENT,
      PG_IF_STATEMENT, PG_INSERT_STATEMENT, PG_LISTEN_STATEMENT, PG_LOAD_STATEMENT,
      PG_LOCK_STATEMENT, PG_LOOP_STATEMENT, PG_MOVE_STATEMENT, PG_NOTIFY_STATEMENT,
      PG_NULL_STATEMENT, PG_OPEN_CURSOR_STATEMENT, PG_OTHER_STATEMENT, PG_PL_EXECUTE_STATEMENT,
      PG_PL_STATEMENT, PG_PREPARE_TRANSACTION_STATEMENT, PG_RAISE_STATEMENT, PG_REASSIGN_OWNED_STATEMENT,
      PG_REFRESH_MATERIALIZED_VIEW_STATEMENT, PG_REINDEX_STATEMENT, PG_RELEASE_SAVEPOINT_STATEMENT, PG_RESET_STATEMENT,
      PG_RETURN_STATEMENT, PG_REVOKE_STATEMENT, PG_ROLLBACK_PREPARED_STATEMENT, PG_ROLLBACK_STATEMENT,
      PG_ROLLBACK_TO_SAVEPOINT_STATEMENT, PG_SECURITY_LABEL_STATEMENT, PG_SELECT_STATEMENT, PG_SET_STATEMENT,
      PG_SHOW_STATEMENT, PG_START_TRANSACTION_STATEMENT, PG_STATEMENT, PG_TRUNCATE_STATEMENT,
      PG_UNLISTEN_STATEMENT, PG_UPDATE_STATEMENT, PG_VACUUM_STATEMENT, PG_WHILE_LOOP_STATEMENT,
      PG_WITH_DML_STATEMENT),
  };

  /* ********************************************************** */
  // TRUE | FALSE | UNKNOWN| ILIKE | SIMILAR | TO
  static boolean additional_keywords(PsiBuilder b, int l) {
    // Ordered choice over six keyword tokens: the first match is consumed and later ones are not
    // tried; with no match the section rolls back and false returns with nothing consumed.
    // Example: for SIMILAR TO only SIMILAR is taken here, leaving TO for the caller.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "additional_keywords")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_TRUE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_FALSE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_UNKNOWN);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_ILIKE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_SIMILAR);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_TO);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pg_function_reference
  static boolean aggregate_ref(PsiBuilder b, int l) {
    // No guard or section of its own: parseReference receives l + 1 and builds the function
    // reference node directly.
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
  }

  /* ********************************************************** */
  // OVER (window_body | window_reference)
  public static boolean analytic_clause(PsiBuilder b, int l) {
    // Fails fast, before any section is opened, when the next token is not OVER. Once OVER is
    // consumed the rule is pinned, so a missing window part still returns true and builds
    // PG_ANALYTIC_CLAUSE with an error.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analytic_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_OVER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_OVER);
    p = r; // pin = 1
    r = r && analytic_clause_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, PG_ANALYTIC_CLAUSE, r, p, null);
    return r || p;
  }

  // window_body | window_reference
  private static boolean analytic_clause_1(PsiBuilder b, int l) {
    // An inline window body is tried before a window name, so input that window_body accepts is
    // never read as a PG_WINDOW_REFERENCE.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analytic_clause_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgDmlParsing.window_body(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseReference(b, l + 1, PostgresqlElementTypes.Extra.PG_WINDOW_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // array_literal|value_expression
  static boolean array_item(PsiBuilder b, int l) {
    // Nested arrays come first: a leading '[' goes to array_literal before value_expression is
    // tried, which makes input such as [[1,2],[3]] parse as arrays inside an array.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "array_item")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = array_literal(b, l + 1);
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '[' [array_item (',' array_item)*] ']'
  public static boolean array_literal(PsiBuilder b, int l) {
    // Items are optional, so [] is valid. After '[' the rule is pinned and report_error_ records a
    // failed item list without ending the rule.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "array_literal")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_LEFT_BRACKET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_BRACKET);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, array_literal_1(b, l + 1));
    // The closing bracket is tried because p, not r, gates it, and the earlier result is folded in
    // last. Example: for [1, ] the item 1 parses, the comma pins its step, the missing item is
    // reported, and then ']' is still consumed and the node built.
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_BRACKET) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, PG_ARRAY_LITERAL, r, p, null);
    return r || p;
  }

  // [array_item (',' array_item)*]
  private static boolean array_literal_1(PsiBuilder b, int l) {
    // The list's result is ignored and true returned; this is how an empty [] succeeds.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "array_literal_1")) return false;
    array_literal_1_0(b, l + 1);
    return true;
  }

  // array_item (',' array_item)*
  private static boolean array_literal_1_0(PsiBuilder b, int l) {
    // Pinned on the first item: once one item parsed, the comma tail cannot make this section
    // fail.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "array_literal_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = array_item(b, l + 1);
    p = r; // pin = 1
    r = r && array_literal_1_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' array_item)*
  private static boolean array_literal_1_0_1(PsiBuilder b, int l) {
    // Zero-or-more loop that always returns true; it ends at the first failed iteration, and
    // empty_element_parsed_guard_ also ends it when an iteration succeeded without moving past
    // position c, which prevents an endless loop on an element that matches empty.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "array_literal_1_0_1")) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!array_literal_1_0_1_0(b, l + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "array_literal_1_0_1", c)) break;
      // c is refreshed each round so the guard measures progress of the latest iteration only.
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' array_item
  private static boolean array_literal_1_0_1_0(PsiBuilder b, int l) {
    // Pinned on the comma: a trailing comma before ']' returns true with the missing item
    // reported, so the loop makes progress and stops on the next round.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "array_literal_1_0_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, array_item(b, l + 1));
    // clearVariants is evaluated whenever the comma matched, even if the item failed, because p is
    // tested before it and r only after it.
    r = p && PgGeneratedParserUtil.clearVariants(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression
  static boolean boolean_literal(PsiBuilder b, int l) {
    // Any value expression is accepted; nothing here checks that the result is boolean.
    return PgExpressionParsing.value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // integer_ops|int8_ops|int4_ops|int2_ops|text_pattern_ops|varchar_pattern_ops|bpchar_pattern_ops
  static boolean builtin_operators(PsiBuilder b, int l) {
    // Each alternative is one distinct token type, so at most one can match and the order affects
    // only how many checks run.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "builtin_operators")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_INTEGER_OPS);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_INT8_OPS);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_INT4_OPS);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_INT2_OPS);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_TEXT_PATTERN_OPS);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_VARCHAR_PATTERN_OPS);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_BPCHAR_PATTERN_OPS);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pg_collation_reference | LEX_CONST_STRING
  static boolean collation_ref(PsiBuilder b, int l) {
    // The reference form is tried first; parseString is reached only when no collation reference
    // parsed, letting a string literal serve as the collation.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "collation_ref")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    if (!r) r = PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // column_short_reference (',' column_short_reference)*
  static boolean column_list(PsiBuilder b, int l) {
    // One or more comma-separated column references with no node of their own, since the type is
    // null. Pinned on the first reference: once it parses, a later broken pair cannot make the
    // list fail. Example: a, b, c yields three references inside the caller's node.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r; // pin = 1
    r = r && column_list_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' column_short_reference)*
  private static boolean column_list_1(PsiBuilder b, int l) {
    // Same progress-guarded loop as the array items: ', ref' pairs are taken until one fails or
    // consumes nothing.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "column_list_1")) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!column_list_1_0(b, l + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "column_list_1", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' column_short_reference
  private static boolean column_list_1_0(PsiBuilder b, int l) {
    // Pinned on the comma: for 'a,' followed by ')' the missing column is reported but the step
    // counts as progress, so the loop then stops on ')'.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "column_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' column_list ')'
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // Builds a PG_REFERENCE_LIST for a parenthesized column list and returns false without
    // consuming when the next token is not '(', which is what lets table_opt_column_list treat the
    // list as absent.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, column_list(b, l + 1));
    // ')' is tried whenever '(' was consumed. Example: for () the column list fails on ')' and
    // rolls back, the error is reported, ')' is consumed, r ends false, and the node is still
    // built because p is true.
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, PG_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !(COMMA|PAREN|SEMICOLON)
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // Stop predicate for recovery: true while the next token is none of a comma, parenthesis or
    // semicolon, and false once one of them is ahead.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 16, null);
    r = !PgGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // empty rule, always succeeds
  public static boolean expression(PsiBuilder b, int l) {
    // Always succeeds without consuming a token and calls nothing, so no recursion guard is
    // needed; it yields an empty PG_EXPRESSION node, and it is the rule parseLight runs for that
    // type.
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = true;
    PgGeneratedParserUtil.exit_section_(b, m, PG_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // ORDER BY value_expression
  public static boolean function_argument_clause(PsiBuilder b, int l) {
    // Fails fast unless ORDER is next. p takes the result of consuming ORDER BY with pin 1, and
    // once p is true the PG_FUNCTION_ARGUMENT_CLAUSE node is kept even if value_expression fails.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "function_argument_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ORDER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_ORDER, PG_BY);
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, PG_FUNCTION_ARGUMENT_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // if_dialect(pl, first, second)
  static boolean if_pl(PsiBuilder b, int l, GeneratedParserUtilBase.Parser first, GeneratedParserUtilBase.Parser second) {
    // Passes both parsers and the PL dialect instance to parseIfDialect; the choice between first
    // and second is made there, not in this method.
    return PgGeneratedParserUtil.parseIfDialect(b, l + 1, PostgresqlDialect.PlDialect.INSTANCE, first, second);
  }

  /* ********************************************************** */
  // any_operator_ref | value_expression.operator
  static boolean operator_ref(PsiBuilder b, int l) {
    // anyOperatorRef is tried before PgExpressionParsing.operator, so any input it accepts never
    // reaches the expression rule's operator.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_ref")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.anyOperatorRef(b, l + 1);
    if (!r) r = PgExpressionParsing.operator(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // p_list_item (',' p_list_item)*
  static boolean p_inner_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser param) {
    // Generic comma list whose items come from the caller's param, each wrapped by p_list_item. If
    // the first item fails nothing is pinned and the section rolls back, so an empty list fails
    // here, unlike in p_opt_list.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = p_list_item(b, l + 1, param);
    p = r; // pin = 1
    r = r && p_inner_list_1(b, l + 1, param);
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' p_list_item)*
  private static boolean p_inner_list_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser param) {
    // Same progress-guarded loop as the other lists, threading param into each comma step.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_1")) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!p_inner_list_1_0(b, l + 1, param)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "p_inner_list_1", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' p_list_item
  private static boolean p_inner_list_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser param) {
    // Pinned on the comma, so a comma followed by a broken item still counts as a step and the
    // loop continues from there.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, param);
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' p_inner_list ')'
  static boolean p_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser param) {
    // Requires '(' then at least one item then ')'. Example: over (a, b), with a param accepting a
    // and b, five tokens are consumed; over () both parentheses are consumed and the missing item
    // is reported.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "p_list")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, p_inner_list(b, l + 1, param));
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // item, recovering with comma_paren_semicolon_recover
  static boolean p_list_item(PsiBuilder b, int l, GeneratedParserUtilBase.Parser item) {
    // item.parse receives the same level l rather than l + 1, leaving any depth step to the passed
    // parser, as statement_parser_ does with l + 1. The section is unpinned and returns r as is,
    // so a failed item returns false; PgDdlParsing.comma_paren_semicolon_recover_parser_ is handed
    // over as the recovery predicate the close consults when deciding how far to skip.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = item.parse(b, l);
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, false, PgDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' [p_list_item (',' p_list_item)*] ')'
  static boolean p_opt_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser param) {
    // Like p_list, but the items are optional, so () parses with no error.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, p_opt_list_1(b, l + 1, param));
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [p_list_item (',' p_list_item)*]
  private static boolean p_opt_list_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser param) {
    // The list's result is ignored, so zero items still return true.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list_1")) return false;
    p_opt_list_1_0(b, l + 1, param);
    return true;
  }

  // p_list_item (',' p_list_item)*
  private static boolean p_opt_list_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser param) {
    // Pinned on the first item, so the comma tail cannot make a started list fail.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = p_list_item(b, l + 1, param);
    p = r; // pin = 1
    r = r && p_opt_list_1_0_1(b, l + 1, param);
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' p_list_item)*
  private static boolean p_opt_list_1_0_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser param) {
    // Progress-guarded loop over ', item' pairs; returns true even when no pair matched.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list_1_0_1")) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!p_opt_list_1_0_1_0(b, l + 1, param)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "p_opt_list_1_0_1", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' p_list_item
  private static boolean p_opt_list_1_0_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser param) {
    // Pinned on the comma, so a trailing comma reports the missing item instead of ending the list
    // as a failure.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list_1_0_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, param);
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !(PAREN|SEMICOLON)
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    // Same shape as comma_paren_semicolon_recover, but a comma does not stop it: true until a
    // parenthesis or semicolon is next.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 16, null);
    r = !PgGeneratedParserUtil.parenSemicolonFast(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement|dml_statement|other_statement
  static boolean sql_statement(PsiBuilder b, int l) {
    // DDL is tried before DML and then the remaining statement kinds; the first family that
    // succeeds wins, so a form accepted by two families is classified by the earlier one.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sql_statement")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = PgDmlParsing.dml_statement(b, l + 1);
    if (!r) r = PgOtherParsing.other_statement(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // sql_statement
  public static boolean statement(PsiBuilder b, int l) {
    // Wraps each statement in PG_STATEMENT under the frame name <statement>. The section is
    // unpinned but passes statement_recover_parser_ to the close, so after a failed statement
    // tokens are skipped while statement_recover stays true, up to ';', '(' or a keyword that can
    // start a statement.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 1, "<statement>");
    r = sql_statement(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, PG_STATEMENT, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !(';' | '(' | ABORT | ALTER | ANALYZE | BEGIN | CHECKPOINT | CLOSE | CLUSTER | COMMENT
  //     | COMMIT | COPY | CREATE | DEALLOCATE | DECLARE | DELETE | DISCARD | DO | DROP
  //     | END | EXECUTE | EXPLAIN | FETCH | GRANT | INSERT | LISTEN | LOAD | LOCK | MOVE
  //     | NOTIFY | PREPARE | REASSIGN | REINDEX | RELEASE | RESET | REVOKE | ROLLBACK
  //     | SAVEPOINT | SECURITY | SELECT | SET | SHOW | START | TABLE | TRUNCATE | UNLISTEN
  //     | UPDATE | VACUUM | VALUES | WITH)
  static boolean statement_recover(PsiBuilder b, int l) {
    // True while the next token cannot begin a new statement, false at any of the tokens tested in
    // statement_recover_0. Example: if a statement fails at FOO bar; both FOO and bar are skipped
    // and recovery stops in front of ';'.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "statement_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 16, null);
    r = !statement_recover_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // ';' | '(' | ABORT | ALTER | ANALYZE | BEGIN | CHECKPOINT | CLOSE | CLUSTER | COMMENT
  //     | COMMIT | COPY | CREATE | DEALLOCATE | DECLARE | DELETE | DISCARD | DO | DROP
  //     | END | EXECUTE | EXPLAIN | FETCH | GRANT | INSERT | LISTEN | LOAD | LOCK | MOVE
  //     | NOTIFY | PREPARE | REASSIGN | REINDEX | RELEASE | RESET | REVOKE | ROLLBACK
  //     | SAVEPOINT | SECURITY | SELECT | SET | SHOW | START | TABLE | TRUNCATE | UNLISTEN
  //     | UPDATE | VACUUM | VALUES | WITH
  private static boolean statement_recover_0(PsiBuilder b, int l) {
    // Fifty single-token checks in a fixed order; since each tests one distinct token type, the
    // order never changes the answer, only the number of checks made before a match.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenFast(b, PG_SEMICOLON);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LEFT_PAREN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ABORT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ALTER);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ANALYZE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_BEGIN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_CHECKPOINT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_CLOSE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_CLUSTER);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_COMMENT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_COMMIT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_COPY);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_CREATE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_DEALLOCATE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_DECLARE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_DELETE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_DISCARD);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_DO);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_DROP);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_END);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_EXECUTE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_EXPLAIN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FETCH);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_GRANT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_INSERT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LISTEN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LOAD);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LOCK);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_MOVE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_NOTIFY);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_PREPARE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_REASSIGN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_REINDEX);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RELEASE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RESET);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_REVOKE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ROLLBACK);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_SAVEPOINT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_SECURITY);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_SELECT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_SET);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_SHOW);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_START);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_TABLE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_TRUNCATE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_UNLISTEN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_UPDATE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_VACUUM);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_VALUES);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WITH);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pg_table_reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    // Both parts are required and nothing is pinned: a table reference not followed by '(' makes
    // the section fail and roll back. Example: t(a, b) builds PG_TABLE_COLUMN_LIST containing the
    // table reference and a PG_REFERENCE_LIST.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, "<table column list>");
    r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && column_list_as_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, PG_TABLE_COLUMN_LIST, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // pg_table_reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    // Builds the same PG_TABLE_COLUMN_LIST type as table_column_list, but pinned on the table
    // reference with the column list optional, so a bare t still yields the node; when the table
    // reference fails the rule returns false.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 1, "<table opt column list>");
    r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && table_opt_column_list_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, PG_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    // Ignores the list's result: column_list_as_ref_list consumes nothing when '(' is absent, and
    // this step still returns true.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // pg_table_reference
  static boolean view_ref(PsiBuilder b, int l) {
    // Views are parsed as ordinary table references; no view-specific node type is used.
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
  }

  /**
   * Parser object wrapping statement so parseScript can call it once per statement; it adds one to
   * the level before the call.
   */
  final static GeneratedParserUtilBase.Parser statement_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  /**
   * Recovery predicate that statement passes to its section close; it adds one to the level before
   * calling statement_recover.
   */
  final static GeneratedParserUtilBase.Parser statement_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
