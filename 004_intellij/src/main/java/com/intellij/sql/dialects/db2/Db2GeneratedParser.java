/*
 * Parses DB2 SQL text into a PSI tree on top of IntelliJ's PsiBuilder. parse and parseLight choose
 * a start rule from the requested element type, and any type other than the five they list is
 * parsed as a whole script of statements. statement tries the DDL, DML, other and procedural
 * parsers held in the sibling Db2*Parsing classes, in that order. When all of them fail, it skips
 * tokens until a statement keyword, a separator or a branch terminator, so one broken statement
 * does not swallow the next. The other static rules are building blocks for those classes:
 * parenthesised column and index column lists, table-plus-column lists, small expressions, and an
 * OPTIONS clause whose option parser is passed in.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The parser is stateless: every rule is static and works only on the PsiBuilder it is given, plus
 * the nesting level l. Rules pass l + 1 to their sub-rules so that recursion_guard_ can refuse to
 * go deeper once a limit is reached.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2GeneratedParser implements PsiParser {
  // Builds the tree by running parseLight first. Only after that does it ask the builder for the
  // finished tree, so the two steps must stay in this order.
  public ASTNode parse(IElementType t, PsiBuilder b) {
    // Fills the builder with markers for the whole input. It returns nothing itself.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  // Entry point that parses without building the AST. It wraps the builder and opens a root marker
  // at level 0. It then dispatches on t, so a partial reparse of, for example, a DB2_EXPRESSION
  // node runs only the expression rule rather than a whole script.
  public void parseLight(IElementType t, PsiBuilder b) {
    // The builder is replaced by the adapted one, which is given this parser and EXTENDS_SETS_.
    // Every later call must use this returned builder, not the original argument.
    b = SqlGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Modifier 1 on the root section matches the modifier used by statement and the table column
    // list rules below.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, 0, 1, null);
    boolean r;
    if (t == DB2_CURSOR_FOR_EXPRESSION) {
      r = cursor_for_expression(b, 0);
    }
    else if (t == DB2_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == DB2_SEQUENCE_VALUE_EXPRESSION) {
      r = sequence_value_expression(b, 0);
    }
    else if (t == DB2_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == DB2_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      // Any element type not listed above, including a file's root type, is parsed as a sequence
      // of statements.
      r = parse_root_(t, b, 0);
    }
    // Closes the root marker as t with the result of the chosen rule. It passes true as the pin
    // and TRUE_CONDITION as the condition, so tokens left over after the rule still end up inside
    // the root node instead of being dropped.
    SqlGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, SqlGeneratedParserUtil.TRUE_CONDITION);
  }

  // Parses a script through statement_parser_, which calls statement once per statement. The
  // splitting into statements happens inside parseScript. The level is raised by one here and
  // again inside statement_parser_.
  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.parseScript(b, l + 1, statement_parser_ );
  }

  // Groups of element types handed to adapt_builder_ in parseLight. The first group holds query
  // and table expression types. The second holds those plus the other expression and alias types.
  // The third holds the CREATE statement types. The fourth holds every statement type, with
  // DB2_STATEMENT among them. A new statement or expression element type generally has to be added
  // to the matching group here.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    SqlGeneratedParserUtil.create_token_set_(DB2_FROM_ALIAS_DEFINITION, DB2_INTERSECT_EXPRESSION, DB2_JOIN_EXPRESSION, DB2_LATERAL_QUERY_EXPRESSION,
      DB2_PARENTHESIZED_QUERY_EXPRESSION, DB2_PARENTHESIZED_TABLE_EXPRESSION, DB2_QUERY_EXPRESSION, DB2_TABLE_REFERENCE,
      DB2_UNION_EXPRESSION, DB2_VALUES_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(DB2_COLUMN_ALIAS_DEFINITION, DB2_CURSOR_FOR_EXPRESSION, DB2_DATA_CHANGE_QUERY_EXPRESSION, DB2_DML_ALIAS_DEFINITION,
      DB2_EXPRESSION, DB2_FROM_ALIAS_DEFINITION, DB2_INTERSECT_EXPRESSION, DB2_JOIN_EXPRESSION,
      DB2_LATERAL_QUERY_EXPRESSION, DB2_ONLY_TABLE_QUERY_EXPRESSION, DB2_PARENTHESIZED_QUERY_EXPRESSION, DB2_PARENTHESIZED_TABLE_EXPRESSION,
      DB2_QUERY_EXPRESSION, DB2_SELECT_ALIAS_DEFINITION, DB2_SEQUENCE_VALUE_EXPRESSION, DB2_SIMPLE_QUERY_EXPRESSION,
      DB2_TABLE_EXPRESSION, DB2_TABLE_REFERENCE, DB2_UNION_EXPRESSION, DB2_VALUES_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(DB2_CREATE_AUDIT_POLICY_STATEMENT, DB2_CREATE_BUFFERPOOL_STATEMENT, DB2_CREATE_DATABASE_PARTITION_GROUP_STATEMENT, DB2_CREATE_DATABASE_STATEMENT,
      DB2_CREATE_EVENT_MONITOR_STATEMENT, DB2_CREATE_FUNCTION_MAPPING_STATEMENT, DB2_CREATE_FUNCTION_STATEMENT, DB2_CREATE_GLOBAL_TEMPORARY_TABLE_STATEMENT,
      DB2_CREATE_HISTOGRAM_TEMPLATE_STATEMENT, DB2_CREATE_INDEX_EXTENSION_STATEMENT, DB2_CREATE_INDEX_STATEMENT, DB2_CREATE_METHOD_STATEMENT,
      DB2_CREATE_MODULE_STATEMENT, DB2_CREATE_NICKNAME_STATEMENT, DB2_CREATE_PROCEDURE_STATEMENT, DB2_CREATE_ROLE_STATEMENT,
      DB2_CREATE_SCHEMA_STATEMENT, DB2_CREATE_SECURITY_LABEL_COMPONENT_STATEMENT, DB2_CREATE_SECURITY_LABEL_STATEMENT, DB2_CREATE_SECURITY_POLICY_STATEMENT,
      DB2_CREATE_SEQUENCE_STATEMENT, DB2_CREATE_SERVER_STATEMENT, DB2_CREATE_SERVICE_CLASS_STATEMENT, DB2_CREATE_STATEMENT,
      DB2_CREATE_SYNONYM_STATEMENT, DB2_CREATE_TABLESPACE_STATEMENT, DB2_CREATE_TABLE_STATEMENT, DB2_CREATE_THRESHOLD_STATEMENT,
      DB2_CREATE_TRANSFORM_STATEMENT, DB2_CREATE_TRIGGER_STATEMENT, DB2_CREATE_TRUSTED_CONTEXT_STATEMENT, DB2_CREATE_TYPE_MAPPING_STATEMENT,
      DB2_CREATE_TYPE_STATEMENT, DB2_CREATE_USER_MAPPING_STATEMENT, DB2_CREATE_VARIABLE_STATEMENT, DB2_CREATE_VIEW_STATEMENT,
      DB2_CREATE_WORKLOAD_STATEMENT, DB2_CREATE_WORK_ACTION_SET_STATEMENT, DB2_CREATE_WORK_CLASS_SET_STATEMENT, DB2_CREATE_WRAPPER_STATEMENT),
    SqlGeneratedParserUtil.create_token_set_(DB2_ALLOCATE_CURSOR_STATEMENT, DB2_ALTER_AUDIT_POLICY_STATEMENT, DB2_ALTER_BUFFERPOOL_STATEMENT, DB2_ALTER_DATABASE_PARTITION_GROUP_STATEMENT,
      DB2_ALTER_DATABASE_STATEMENT, DB2_ALTER_FUNCTION_STATEMENT, DB2_ALTER_HISTOGRAM_TEMPLATE_STATEMENT, DB2_ALTER_INDEX_STATEMENT,
      DB2_ALTER_METHOD_STATEMENT, DB2_ALTER_MODULE_STATEMENT, DB2_ALTER_NICKNAME_STATEMENT, DB2_ALTER_PACKAGE_STATEMENT,
      DB2_ALTER_PROCEDURE_STATEMENT, DB2_ALTER_SECURITY_LABEL_COMPONENT_STATEMENT, DB2_ALTER_SECURITY_POLICY_STATEMENT, DB2_ALTER_SEQUENCE_STATEMENT,
      DB2_ALTER_SERVER_STATEMENT, DB2_ALTER_SERVICE_CLASS_STATEMENT, DB2_ALTER_STATEMENT, DB2_ALTER_TABLESPACE_STATEMENT,
      DB2_ALTER_TABLE_STATEMENT, DB2_ALTER_THRESHOLD_STATEMENT, DB2_ALTER_TRUSTED_CONTEXT_STATEMENT, DB2_ALTER_TYPE_STATEMENT,
      DB2_ALTER_USER_MAPPING_STATEMENT, DB2_ALTER_VIEW_STATEMENT, DB2_ALTER_WORKLOAD_STATEMENT, DB2_ALTER_WORK_ACTION_SET_STATEMENT,
      DB2_ALTER_WORK_CLASS_SET_STATEMENT, DB2_ALTER_WRAPPER_STATEMENT, DB2_ALTER_XSROBJECT_STATEMENT, DB2_ASSOCIATE_LOCATORS_STATEMENT,
      DB2_AUDIT_STATEMENT, DB2_BEGIN_DECLARE_SECTION_STATEMENT, DB2_BLOCK_STATEMENT, DB2_CALL_STATEMENT,
      DB2_CASE_STATEMENT, DB2_CLOSE_STATEMENT, DB2_COMMENT_STATEMENT, DB2_COMMIT_STATEMENT,
      DB2_CONNECT_STATEMENT, DB2_CREATE_AUDIT_POLICY_STATEMENT, DB2_CREATE_BUFFERPOOL_STATEMENT, DB2_CREATE_DATABASE_PARTITION_GROUP_STATEMENT,
      DB2_CREATE_DATABASE_STATEMENT, DB2_CREATE_EVENT_MONITOR_STATEMENT, DB2_CREATE_FUNCTION_MAPPING_STATEMENT, DB2_CREATE_FUNCTION_STATEMENT,
      DB2_CREATE_GLOBAL_TEMPORARY_TABLE_STATEMENT, DB2_CREATE_HISTOGRAM_TEMPLATE_STATEMENT, DB2_CREATE_INDEX_EXTENSION_STATEMENT, DB2_CREATE_INDEX_STATEMENT,
      DB2_CREATE_METHOD_STATEMENT, DB2_CREATE_MODULE_STATEMENT, DB2_CREATE_NICKNAME_STATEMENT, DB2_CREATE_PROCEDURE_STATEMENT,
      DB2_CREATE_ROLE_STATEMENT, DB2_CREATE_SCHEMA_STATEMENT, DB2_CREATE_SECURITY_LABEL_COMPONENT_STATEMENT, DB2_CREATE_SECURITY_LABEL_STATEMENT,
      DB2_CREATE_SECURITY_POLICY_STATEMENT, DB2_CREATE_SEQUENCE_STATEMENT, DB2_CREATE_SERVER_STATEMENT, DB2_CREATE_SERVICE_CLASS_STATEMENT,
      DB2_CREATE_STATEMENT, DB2_CREATE_SYNONYM_STATEMENT, DB2_CREATE_TABLESPACE_STATEMENT, DB2_CREATE_TABLE_STATEMENT,
      DB2_CREATE_THRESHOLD_STATEMENT, DB2_CREATE_TRANSFORM_STATEMENT, DB2_CREATE_TRIGGER_STATEMENT, DB2_CREATE_TRUSTED_CONTEXT_STATEMENT,
      DB2_CREATE_TYPE_MAPPING_STATEMENT, DB2_CREATE_TYPE_STATEMENT, DB2_CREATE_USER_MAPPING_STATEMENT, DB2_CREATE_VARIABLE_STATEMENT,
      DB2_CREATE_VIEW_STATEMENT, DB2_CREATE_WORKLOAD_STATEMENT, DB2_CREATE_WORK_ACTION_SET_STATEMENT, DB2_CREATE_WORK_CLASS_SET_STATEMENT,
      DB2_CREATE_WRAPPER_STATEMENT, DB2_DDL_STATEMENT, DB2_DECLARE_STATEMENT, DB2_DELETE_STATEMENT,
      DB2_DESCRIBE_IO_STATEMENT, DB2_DISCONNECT_STATEMENT, DB2_DROP_ALIAS_STATEMENT, DB2_DROP_AUDIT_POLICY_STATEMENT,
      DB2_DROP_BUFFERPOOL_STATEMENT, DB2_DROP_DATABASE_PARTITION_GROUP_STATEMENT, DB2_DROP_EVENT_MONITOR_STATEMENT, DB2_DROP_FUNCTION_MAPPING_STATEMENT,
      DB2_DROP_FUNCTION_STATEMENT, DB2_DROP_HISTOGRAM_TEMPLATE_STATEMENT, DB2_DROP_INDEX_EXTENSION_STATEMENT, DB2_DROP_INDEX_STATEMENT,
      DB2_DROP_METHOD_STATEMENT, DB2_DROP_MODULE_STATEMENT, DB2_DROP_NICKNAME_STATEMENT, DB2_DROP_PACKAGE_STATEMENT,
      DB2_DROP_PROCEDURE_STATEMENT, DB2_DROP_ROLE_STATEMENT, DB2_DROP_SCHEMA_STATEMENT, DB2_DROP_SECURITY_LABEL_COMPONENT_STATEMENT,
      DB2_DROP_SECURITY_LABEL_STATEMENT, DB2_DROP_SECURITY_POLICY_STATEMENT, DB2_DROP_SEQUENCE_STATEMENT, DB2_DROP_SERVER_STATEMENT,
      DB2_DROP_SERVICE_CLASS_STATEMENT, DB2_DROP_STATEMENT, DB2_DROP_TABLESPACE_STATEMENT, DB2_DROP_TABLE_STATEMENT,
      DB2_DROP_THRESHOLD_STATEMENT, DB2_DROP_TRANSFORM_STATEMENT, DB2_DROP_TRIGGER_STATEMENT, DB2_DROP_TRUSTED_CONTEXT_STATEMENT,
      DB2_DROP_TYPE_MAPPING_STATEMENT, DB2_DROP_TYPE_STATEMENT, DB2_DROP_USER_MAPPING_STATEMENT, DB2_DROP_VARIABLE_STATEMENT,
      DB2_DROP_VIEW_STATEMENT, DB2_DROP_WORKLOAD_STATEMENT, DB2_DROP_WORK_ACTION_SET_STATEMENT, DB2_DROP_WORK_CLASS_SET_STATEMENT,
      DB2_DROP_WRAPPER_STATEMENT, DB2_DROP_XSROBJECT_STATEMENT, DB2_END_DECLARE_SECTION_STATEMENT, DB2_EXECUTE_STATEMENT,
      DB2_EXPLAIN_STATEMENT, DB2_FETCH_STATEMENT, DB2_FLUSH_STATEMENT, DB2_FREE_LOCATOR_STATEMENT,
      DB2_GENERAL_PL_STATEMENT, DB2_GET_DIAGNOSTICS_STATEMENT, DB2_GOTO_STATEMENT, DB2_GRANT_STATEMENT,
      DB2_IF_STATEMENT, DB2_INCLUDE_STATEMENT, DB2_INSERT_STATEMENT, DB2_ITERATE_STATEMENT,
      DB2_LEAVE_STATEMENT, DB2_LOCK_TABLE_STATEMENT, DB2_LOOP_STATEMENT, DB2_MERGE_STATEMENT,
      DB2_NODEF_CREATE_TYPE_MAPPING_STATEMENT, DB2_OPEN_STATEMENT, DB2_OTHER_STATEMENT, DB2_PREPARE_STATEMENT,
      DB2_REFRESH_TABLE_STATEMENT, DB2_RELEASE_SAVEPOINT_STATEMENT, DB2_RELEASE_STATEMENT, DB2_RENAME_STATEMENT,
      DB2_RESIGNAL_STATEMENT, DB2_RETURN_STATEMENT, DB2_REVOKE_STATEMENT, DB2_ROLLBACK_STATEMENT,
      DB2_SAVEPOINT_STATEMENT, DB2_SELECT_STATEMENT, DB2_SET_STATEMENT, DB2_SIGNAL_STATEMENT,
      DB2_SQL_EMBEDDED_STATEMENT, DB2_STATEMENT, DB2_TRANSFER_OWNERSHIP_STATEMENT, DB2_TRUNCATE_STATEMENT,
      DB2_UPDATE_STATEMENT, DB2_VALUES_INTO_STATEMENT, DB2_WHENEVER_STATEMENT),
  };

  /* ********************************************************** */
  // reference_short (',' reference_short)*
  static boolean column_list(PsiBuilder b, int l) {
    // Each rule starts with this guard. When the nesting level l is too deep, the rule fails at
    // once without consuming anything.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    // Short column reference, as opposed to the full SQL_COLUMN_REFERENCE used by
    // column_long_list.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    // p is the pin. Once the first column is read, the rule reports success to its caller through
    // r || p, even if the rest fails, so the caller keeps the partial list rather than
    // backtracking.
    p = r;
    r = r && column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' reference_short)*
  private static boolean column_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_1")) return false;
    // Reads ", column" pairs until one fails. For "a, b, c" this is two iterations after "a". The
    // third try finds no comma and ends the loop.
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!column_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing past position c, so a
      // zero-width match cannot loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_list_1", c)) break;
    }
    // Zero repetitions are valid, so this always succeeds once past the guard.
    return true;
  }

  // ',' reference_short
  private static boolean column_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    // Pinned on the comma. For "a, )" the comma is consumed and the missing reference is reported
    // there, and the pair still counts as parsed.
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' column_long_list ')'
  public static boolean column_list_as_long_ref_list(PsiBuilder b, int l) {
    // Cheap rejection: returns false without opening a marker when the next token is not '('.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_long_ref_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    p = r;
    // report_error_ passes on the list result, letting a failed list register as an error while
    // the rule goes on to look for ')'.
    r = r && SqlGeneratedParserUtil.report_error_(b, column_long_list(b, l + 1));
    // p is true here, so ')' is tried even when the inner list failed. For "()" the empty list
    // becomes an error, but the closing paren is still consumed and the result stays pinned.
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    // Both the long and short column lists produce a DB2_REFERENCE_LIST node; they differ only in
    // the reference type of their items.
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' column_list ')'
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // Same shape as column_list_as_long_ref_list, but its items are short column references read
    // by column_list.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, column_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // reference (',' reference)*
  static boolean column_long_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_long_list")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    // Full column references, which column_list_as_long_ref_list wraps in parentheses.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    p = r;
    r = r && column_long_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' reference)*
  private static boolean column_long_list_1(PsiBuilder b, int l) {
    // Same repetition as column_list_1. It always returns true after the guard and stops when an
    // iteration fails or consumes nothing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_long_list_1")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!column_long_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_long_list_1", c)) break;
    }
    return true;
  }

  // ',' reference
  private static boolean column_long_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_long_list_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    // Pinned on the comma, like column_list_1_0.
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !(',' | ';' | ')')
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // Recovery predicate for list items. It holds while the next token is not ',', ';' or ')', so
    // a recovery that uses it skips tokens only up to the next item boundary, the end of the list
    // or the end of the statement.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    // Modifier 16 makes the section a negated lookahead, so checking the next token does not
    // consume it.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16, null);
    r = !SqlGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // cursor_definition_tail
  public static boolean cursor_for_expression(PsiBuilder b, int l) {
    // Runs the cursor definition tail from Db2PlParsing and marks the result
    // DB2_CURSOR_FOR_EXPRESSION. It fails at once if the next token is not CURSOR.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_for_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CURSOR)) return false;
    boolean r;
    // Not pinned: if the tail fails, the section is closed with a false result and the caller sees
    // failure.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = Db2PlParsing.cursor_definition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_CURSOR_FOR_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // '' expression_impl
  public static boolean expression(PsiBuilder b, int l) {
    // Opens and closes a marker typed DB2_EXPRESSION without consuming any token. It returns true
    // whatever the input, so the DB2_EXPRESSION branch of parseLight always succeeds at this step.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // index_column_ref (',' index_column_ref)*
  static boolean index_column_list(PsiBuilder b, int l) {
    // Comma-separated index columns, each an expression with an optional sort order. It is pinned
    // on the first column, like column_list.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = index_column_ref(b, l + 1);
    p = r;
    r = r && index_column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' index_column_ref)*
  private static boolean index_column_list_1(PsiBuilder b, int l) {
    // Always true after the guard; stops when a ", column" pair fails or consumes nothing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_1")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!index_column_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_column_list_1", c)) break;
    }
    return true;
  }

  // ',' index_column_ref
  private static boolean index_column_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    // Pinned on the comma, so "x, )" reports the missing column after the comma instead of giving
    // the comma back.
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    p = r;
    r = r && index_column_ref(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' index_column_list ')'
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    // Parenthesised index column list, built as a DB2_REFERENCE_LIST in the same way as
    // column_list_as_ref_list.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, index_column_list(b, l + 1));
    // The closing paren is tried whenever '(' was consumed, even if the inner list failed.
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_expression (ASC | DESC)?
  static boolean index_column_ref(PsiBuilder b, int l) {
    // Unlike the plain column lists, an item here is any simple expression and not just a
    // reference.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The 0 is the priority passed to parseSimpleExpression; the rule places nothing around the
    // expression but the sort keyword.
    r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    // The sort keyword is optional, so once the expression parses, this step never causes a
    // failure.
    r = r && index_column_ref_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The result is ignored: a missing ASC or DESC is not an error.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ASC);
    // ASC is tried first, then DESC; at most one of them is consumed.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DESC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(';' | ')')
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    // Recovery predicate like comma_paren_semicolon_recover, but without the comma. It holds while
    // the next token is neither ';' nor ')', so recovery with it can skip past commas.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    // Negated lookahead, so no token is consumed by the check.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16, null);
    r = !SqlGeneratedParserUtil.parenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'row' 'change' 'token' 'for' table_reference
  public static boolean row_change_expression(PsiBuilder b, int l) {
    // Reads ROW CHANGE TOKEN FOR followed by a table reference and types the node DB2_EXPRESSION
    // rather than a dedicated type.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_change_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_ROW)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The 0 means no pin inside the keyword run: all four keywords must be present in order, or
    // the rule fails and the section is rolled back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_ROW, DB2_CHANGE, DB2_TOKEN, DB2_FOR);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // 'next' 'value' for sequence_reference
  public static boolean sequence_value_expression(PsiBuilder b, int l) {
    // Reads NEXT VALUE FOR followed by a sequence reference into a DB2_SEQUENCE_VALUE_EXPRESSION
    // node. Without a pin, a partial "NEXT VALUE" leaves nothing consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_value_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_NEXT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_NEXT, DB2_VALUE, DB2_FOR);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_SEQUENCE_VALUE_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement | general_pl_statement
  public static boolean statement(PsiBuilder b, int l) {
    // One statement of any kind, tried in a fixed order. The first parser that succeeds wins, so
    // input accepted by both the DDL and the DML parser becomes a DDL statement.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // The frame name "<statement>" is the label used when the builder reports what it expected
    // here.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<statement>");
    r = Db2DdlParsing.ddl_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.dml_statement(b, l + 1);
    if (!r) r = Db2OtherParsing.other_statement(b, l + 1);
    if (!r) r = Db2PlParsing.general_pl_statement(b, l + 1);
    // On failure, statement_recover_parser_ is given as the recovery rule, so tokens are skipped
    // until a point where statement_recover no longer holds. For "SELECT FROM ; INSERT ..." the
    // skip stops at ';', and the INSERT is parsed as a fresh statement.
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_STATEMENT, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !statement_recover_0
  static boolean statement_recover(PsiBuilder b, int l) {
    // True while the next token is not a statement boundary. A recovery loop keeps skipping tokens
    // for as long as this returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement_recover")) return false;
    boolean r;
    // Modifier 16 turns the inner match into a negated lookahead, so the boundary token found by
    // statement_recover_0 stays in the input for the next statement.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16, null);
    r = !statement_recover_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // statement_separator | ';'
  //                                   | DB2_ALLOCATE | DB2_ALTER | DB2_ASSOCIATE | DB2_AUDIT | DB2_BEGIN | DB2_CALL | DB2_CLOSE | DB2_COMMENT
  //                                   | DB2_COMMIT | DB2_CONNECT | DB2_CREATE | DB2_DECLARE | DB2_DELETE | DB2_DESCRIBE | DB2_DISCONNECT
  //                                   | DB2_DROP | DB2_END | DB2_EXECUTE | DB2_EXPLAIN | DB2_FETCH | DB2_FLUSH
  //                                   | DB2_FOR | DB2_FREE | DB2_GET | DB2_GOTO | DB2_GRANT | DB2_IF | DB2_INCLUDE
  //                                   | DB2_INSERT | DB2_ITERATE | DB2_LEAVE | DB2_LOCK | DB2_LOOP | DB2_MERGE | DB2_OPEN
  //                                   | DB2_PREPARE | DB2_REFRESH | DB2_RELEASE | DB2_RENAME | DB2_REPEAT | DB2_RESIGNAL |
  //                                   DB2_RETURN | DB2_REVOKE
  //                                   | DB2_ROLLBACK | DB2_SAVEPOINT | DB2_SELECT | DB2_SET | DB2_SIGNAL | DB2_TRANSFER | DB2_TRUNCATE | DB2_UPDATE
  //                                   | DB2_VALUES
  //                                   | DB2_WHENEVER | DB2_WHILE | DB2_WITH
  //                                   | /* terminators */ DB2_ELSE | DB2_ELSEIF | DB2_UNTIL | DB2_WHEN
  private static boolean statement_recover_0(PsiBuilder b, int l) {
    // Matches a statement separator, ';', a keyword that can start a statement, or a branch
    // terminator. Any one match is a place where recovery must stop. Adding a new statement
    // keyword to the grammar without adding it here lets a broken earlier statement swallow it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The separator check runs first and goes through statementSeparatorParsed rather than a plain
    // token test.
    r = SqlGeneratedParserUtil.statementSeparatorParsed(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_SEMICOLON);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_ALLOCATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_ALTER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_ASSOCIATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_AUDIT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_BEGIN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_CALL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_CLOSE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_COMMENT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_COMMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_CONNECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_CREATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_DECLARE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_DESCRIBE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_DISCONNECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_DROP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_END);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_EXECUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_EXPLAIN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_FETCH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_FLUSH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_FOR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_FREE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_GET);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_GOTO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_GRANT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_IF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_INCLUDE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_INSERT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_ITERATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_LEAVE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_LOCK);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_LOOP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_MERGE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_OPEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_PREPARE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_REFRESH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_RELEASE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_RENAME);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_REPEAT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_RESIGNAL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_RETURN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_REVOKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_ROLLBACK);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_SAVEPOINT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_SET);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_SIGNAL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_TRANSFER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_TRUNCATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_UPDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_VALUES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_WHENEVER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_WHILE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_WITH);
    // These four terminate a branch or loop body. Stopping at them keeps a broken statement inside
    // IF, CASE or REPEAT from consuming the ELSE, ELSEIF, UNTIL or WHEN that belongs to the
    // enclosing construct.
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_ELSE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_ELSEIF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_UNTIL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_WHEN);
    // Not pinned: the result is just whether one of the tokens matched.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference '(' column_list ')'
  public static boolean table_column_list(PsiBuilder b, int l) {
    // Table reference followed by a parenthesised column list, for example "t (a, b)". It is also
    // a start rule in parseLight.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<table column list>");
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pinned on the table: once "t" is read, a missing or broken column list is reported inside
    // this node, and the rule still reports success.
    p = r;
    r = r && column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_reference '(' index_column_list ')'
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    // Like table_column_list, but the parenthesised items are index columns with optional ASC or
    // DESC. It produces the same DB2_TABLE_COLUMN_LIST node type.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<table index column list>");
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && index_column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    // Table reference with an optional column list, so plain "t" is accepted. The node is
    // DB2_TABLE_COLUMN_LIST either way.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<table opt column list>");
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && table_opt_column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // The result is ignored: with no '(' next, column_list_as_ref_list returns false at its token
    // check and nothing is consumed.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'options' '(' <<parser>> (',' <<parser>>)* ')'
  public static boolean with_options_clause(PsiBuilder b, int l, Parser _param) {
    // Reads OPTIONS ( item , item ... ), where each item is read by the caller's _param parser.
    // This lets statements with different option syntax share one clause shape. For "OPTIONS (a
    // 'x', b 'y')", _param reads "a 'x'" and the loop reads ", b 'y'".
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_options_clause")) return false;
    // Fails without a marker when the next token is not OPTIONS.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_OPTIONS)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Pinned on OPTIONS: every later step runs as long as p holds, and its failure becomes an
    // error instead of a failed clause.
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_OPTIONS);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN));
    // The first item goes to _param at the same level l rather than l + 1.
    r = p && SqlGeneratedParserUtil.report_error_(b, _param.parse(b, l)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, with_options_clause_3(b, l + 1, _param)) && r;
    // The closing paren is tried even if an earlier step failed, so "OPTIONS (a 'x' b)" still
    // reports its error and reaches ')' if it follows.
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_WITH_OPTIONS_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' <<parser>>)*
  private static boolean with_options_clause_3(PsiBuilder b, int l, Parser _param) {
    // Zero or more ", item" pairs; always true after the guard, and ends early if an iteration
    // does not advance.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_options_clause_3")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!with_options_clause_3_0(b, l + 1, _param)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "with_options_clause_3", c)) break;
    }
    return true;
  }

  // ',' <<parser>>
  private static boolean with_options_clause_3_0(PsiBuilder b, int l, Parser _param) {
    // Not pinned, unlike the other comma rules here. If the comma is read but _param fails, the
    // section is rolled back, the comma is left unconsumed, and the ')' check in
    // with_options_clause reports the error.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_options_clause_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && _param.parse(b, l);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Parser wrapper used by parse_root_ so that parseScript can call statement. It adds one level
  // of nesting.
  static final Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  // Recovery rule passed to exit_section_ in statement; it wraps statement_recover and adds one
  // level.
  static final Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
