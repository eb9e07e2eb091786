/*
 * Builds the PSI tree for T-SQL text as a recursive-descent parser. parseLight picks a start rule
 * from the requested root element type. For a whole script it hands the statement rule to
 * parseScript, and statement tries the DDL, DML, other and batch statement parsers in turn. The
 * remaining rules parse shared pieces such as parenthesized column lists, index column lists with
 * an optional sort suffix and full-text index columns, and wrap them in TSQL_REFERENCE_LIST or
 * TSQL_TABLE_COLUMN_LIST nodes. Every rule works on the same PsiBuilder and a depth counter l that
 * grows by one per nested call. Most rules pin after their first element, so once that element
 * matches they log later errors instead of backtracking.
 */
package com.intellij.sql.dialects.sqlserver;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.tsql.TsqlElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.sqlserver.TsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Only parse and parseLight need an instance. Every grammar rule is static, takes the builder and
 * nesting depth as arguments, and returns whether it matched, so rules compose by plain method
 * calls.
 */
public class TsqlGeneratedParser implements PsiParser {

  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // adapt_builder_ may return a different builder, so b is reassigned and every later call in
    // this method uses the adapted one. EXTENDS_SETS_ is handed over here, so the builder knows
    // which element types form related groups.
    b = TsqlGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Opens the root section at depth 0 with _COLLAPSE_. It is closed as type t at the end of the
    // method, so the root node covers whatever the chosen rule produced.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    // Chooses the start rule from the requested root. Three element types have dedicated entry
    // rules, and any other type is parsed as a full script.
    if (t == TSQL_EXPRESSION) {
      // expression consumes no tokens and only emits an empty TSQL_EXPRESSION node, so r is always
      // true on this branch.
      r = expression(b, 0);
    }
    else if (t == TSQL_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == TSQL_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      // Any root type other than the three above reaches the script path through parse_root_.
      r = parse_root_(t, b, 0);
    }
    // Closes the root as type t with pinned passed as true. TRUE_CONDITION is the eat-more
    // condition, so tokens the chosen rule left behind are still gathered under the root even when
    // r is false.
    TsqlGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, TsqlGeneratedParserUtil.TRUE_CONDITION);
  }

  /**
   * Script path: the statement rule is passed to parseScript as the Parser value
   * statement_parser_, and l + 1 keeps the depth counting consistent with the other rules.
   */
  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return TsqlGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
  }

  /**
   * Five groups of element types handed to adapt_builder_. The first holds kinds of value
   * expressions, the second kinds of query and table expressions, and the third joins many of
   * those with alias definitions and TSQL_EXPRESSION. The fourth holds the CREATE statement types,
   * and the fifth holds every statement type together with TSQL_STATEMENT. The builder treats
   * types in one group as related, which is what _COLLAPSE_ sections such as the one in statement
   * work with, so a new element type of one of these kinds belongs in its matching group.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    TsqlGeneratedParserUtil.create_token_set_(TSQL_BETWEEN_EXPRESSION, TSQL_BINARY_EXPRESSION, TSQL_CASE_EXPRESSION, TSQL_FUNCTION_CALL,
      TSQL_PARENTHESIZED_EXPRESSION, TSQL_SPECIAL_LITERAL, TSQL_UNARY_EXPRESSION),
    TsqlGeneratedParserUtil.create_token_set_(TSQL_INTERSECT_EXPRESSION, TSQL_JOIN_EXPRESSION, TSQL_PARENTHESIZED_QUERY_EXPRESSION,
      TSQL_PARENTHESIZED_TABLE_EXPRESSION, TSQL_PIVOTED_TABLE_DEFINITION, TSQL_QUERY_EXPRESSION, TSQL_SIMPLE_QUERY_EXPRESSION,
      TSQL_TABLE_REFERENCE, TSQL_UNION_EXPRESSION, TSQL_UNPIVOTED_TABLE_DEFINITION, TSQL_VALUES_EXPRESSION, TSQL_VARIABLE_REFERENCE),
    TsqlGeneratedParserUtil.create_token_set_(TSQL_BINARY_EXPRESSION, TSQL_COLUMN_ALIAS_DEFINITION, TSQL_EXPRESSION, TSQL_FUNCTION_CALL,
      TSQL_INTERSECT_EXPRESSION, TSQL_JOIN_EXPRESSION, TSQL_MERGE_ALIAS_DEFINITION, TSQL_PARENTHESIZED_QUERY_EXPRESSION,
      TSQL_PARENTHESIZED_TABLE_EXPRESSION, TSQL_PIVOTED_TABLE_DEFINITION, TSQL_PREFIX_ALIAS_DEFINITION, TSQL_QUERY_EXPRESSION,
      TSQL_RETURNING_EXPRESSION, TSQL_SELECT_ALIAS_DEFINITION, TSQL_SIMPLE_QUERY_EXPRESSION, TSQL_SIMPLE_TABLE_ALIAS_DEFINITION,
      TSQL_TABLE_ALIAS_DEFINITION, TSQL_TABLE_EXPRESSION, TSQL_TABLE_REFERENCE, TSQL_UNION_EXPRESSION, TSQL_UNPIVOTED_TABLE_DEFINITION,
      TSQL_VALUES_EXPRESSION, TSQL_VARIABLE_REFERENCE),
    TsqlGeneratedParserUtil.create_token_set_(TSQL_CREATE_AGGREGATE_STATEMENT, TSQL_CREATE_APPLICATION_ROLE_STATEMENT,
      TSQL_CREATE_ASSEMBLY_STATEMENT, TSQL_CREATE_ASYMMETRIC_KEY_STATEMENT, TSQL_CREATE_BROKER_PRIORITY_STATEMENT,
      TSQL_CREATE_CERTIFICATE_STATEMENT, TSQL_CREATE_CONTRACT_STATEMENT, TSQL_CREATE_CREDENTIAL_STATEMENT,
      TSQL_CREATE_CRYPTOGRAPHIC_PROVIDER_STATEMENT, TSQL_CREATE_DATABASE_AUDIT_SPECIFICATION_STATEMENT, TSQL_CREATE_DATABASE_STATEMENT,
      TSQL_CREATE_DEFAULT_STATEMENT, TSQL_CREATE_ENDPOINT_STATEMENT, TSQL_CREATE_EVENT_NOTIFICATION_STATEMENT,
      TSQL_CREATE_EVENT_SESSION_STATEMENT, TSQL_CREATE_FULLTEXT_CATALOG_STATEMENT, TSQL_CREATE_FUNCTION_STATEMENT,
      TSQL_CREATE_INDEX_STATEMENT, TSQL_CREATE_LOGIN_STATEMENT, TSQL_CREATE_MESSAGE_TYPE_STATEMENT,
      TSQL_CREATE_PARTITION_FUNCTION_STATEMENT, TSQL_CREATE_PARTITION_SCHEME_STATEMENT, TSQL_CREATE_PROCEDURE_STATEMENT,
      TSQL_CREATE_QUEUE_STATEMENT, TSQL_CREATE_REMOTE_SERVICE_BINDING_STATEMENT, TSQL_CREATE_RESOURCE_POOL_STATEMENT,
      TSQL_CREATE_ROLE_STATEMENT, TSQL_CREATE_ROUTE_STATEMENT, TSQL_CREATE_RULE_STATEMENT, TSQL_CREATE_SCHEMA_STATEMENT,
      TSQL_CREATE_SERVER_AUDIT_SPECIFICATION_STATEMENT, TSQL_CREATE_SERVER_AUDIT_STATEMENT, TSQL_CREATE_SERVICE_STATEMENT,
      TSQL_CREATE_SPATIAL_INDEX_STATEMENT, TSQL_CREATE_STATEMENT, TSQL_CREATE_STATISTICS_STATEMENT, TSQL_CREATE_STOPLIST_STATEMENT,
      TSQL_CREATE_SYMMETRIC_KEY_STATEMENT, TSQL_CREATE_SYNONYM_STATEMENT, TSQL_CREATE_TABLE_STATEMENT, TSQL_CREATE_TRIGGER_STATEMENT,
      TSQL_CREATE_TYPE_STATEMENT, TSQL_CREATE_USER_STATEMENT, TSQL_CREATE_VIEW_STATEMENT, TSQL_CREATE_WORKLOAD_GROUP_STATEMENT,
      TSQL_CREATE_XML_INDEX_STATEMENT, TSQL_CREATE_XML_SCHEMA_COLLECTION_STATEMENT),
    TsqlGeneratedParserUtil.create_token_set_(TSQL_ADD_SIGNATURE_STATEMENT, TSQL_ALTER_APPLICATION_ROLE_STATEMENT,
      TSQL_ALTER_ASSEMBLY_STATEMENT, TSQL_ALTER_ASYMMETRIC_KEY_STATEMENT, TSQL_ALTER_AUTHORIZATION_STATEMENT,
      TSQL_ALTER_BROKER_PRIORITY_STATEMENT, TSQL_ALTER_CERTIFICATE_STATEMENT, TSQL_ALTER_CREDENTIAL_STATEMENT,
      TSQL_ALTER_CRYPTOGRAPHIC_PROVIDER_STATEMENT, TSQL_ALTER_DATABASE_AUDIT_SPECIFICATION_STATEMENT,
      TSQL_ALTER_DATABASE_ENCRYPTION_KEY_STATEMENT, TSQL_ALTER_DATABASE_STATEMENT, TSQL_ALTER_ENDPOINT_STATEMENT,
      TSQL_ALTER_EVENT_SESSION_STATEMENT, TSQL_ALTER_FULLTEXT_CATALOG_STATEMENT, TSQL_ALTER_FULLTEXT_INDEX_STATEMENT,
      TSQL_ALTER_FULLTEXT_STOPLIST_STATEMENT, TSQL_ALTER_FUNCTION_STATEMENT, TSQL_ALTER_INDEX_STATEMENT, TSQL_ALTER_LOGIN_STATEMENT,
      TSQL_ALTER_MASTER_KEY_STATEMENT, TSQL_ALTER_MESSAGE_TYPE_STATEMENT, TSQL_ALTER_PARTITION_FUNCTION_STATEMENT,
      TSQL_ALTER_PARTITION_SCHEME_STATEMENT, TSQL_ALTER_PROCEDURE_STATEMENT, TSQL_ALTER_QUEUE_STATEMENT,
      TSQL_ALTER_REMOTE_SERVICE_BINDING_STATEMENT, TSQL_ALTER_RESOURCE_GOVERNOR_STATEMENT, TSQL_ALTER_RESOURCE_POOL_STATEMENT,
      TSQL_ALTER_ROLE_STATEMENT, TSQL_ALTER_ROUTE_STATEMENT, TSQL_ALTER_SCHEMA_STATEMENT,
      TSQL_ALTER_SERVER_AUDIT_SPECIFICATION_STATEMENT, TSQL_ALTER_SERVER_AUDIT_STATEMENT, TSQL_ALTER_SERVER_CONFIGURATION_STATEMENT,
      TSQL_ALTER_SERVICE_MASTER_KEY_STATEMENT, TSQL_ALTER_SERVICE_STATEMENT, TSQL_ALTER_STATEMENT, TSQL_ALTER_SYMMETRIC_KEY_STATEMENT,
      TSQL_ALTER_TABLE_STATEMENT, TSQL_ALTER_TRIGGER_STATEMENT, TSQL_ALTER_USER_STATEMENT, TSQL_ALTER_VIEW_STATEMENT,
      TSQL_ALTER_WORKLOAD_GROUP_STATEMENT, TSQL_ALTER_XML_SCHEMA_COLLECTION_STATEMENT, TSQL_BACKUP_CERTIFICATE_STATEMENT,
      TSQL_BACKUP_DATABASE_STATEMENT, TSQL_BACKUP_LOG_STATEMENT, TSQL_BACKUP_MASTERKEY_STATEMENT, TSQL_BACKUP_SERVICE_MASTER_KEY_STATEMENT,
      TSQL_BEGIN_CONVERSATION_TIMER_STATEMENT, TSQL_BEGIN_DIALOG_CONVERSATION_STATEMENT, TSQL_BLOCK_STATEMENT, TSQL_BREAK_STATEMENT,
      TSQL_BULK_INSERT_STATEMENT, TSQL_CF_STATEMENT, TSQL_CHECKPOINT_STATEMENT, TSQL_CLOSE_CURSOR_STATEMENT,
      TSQL_CLOSE_MASTER_KEY_STATEMENT, TSQL_CLOSE_SYMMETRIC_KEY_STATEMENT, TSQL_COMMIT_STATEMENT, TSQL_CONTINUE_STATEMENT,
      TSQL_CREATE_AGGREGATE_STATEMENT, TSQL_CREATE_APPLICATION_ROLE_STATEMENT, TSQL_CREATE_ASSEMBLY_STATEMENT,
      TSQL_CREATE_ASYMMETRIC_KEY_STATEMENT, TSQL_CREATE_BROKER_PRIORITY_STATEMENT, TSQL_CREATE_CERTIFICATE_STATEMENT,
      TSQL_CREATE_CONTRACT_STATEMENT, TSQL_CREATE_CREDENTIAL_STATEMENT, TSQL_CREATE_CRYPTOGRAPHIC_PROVIDER_STATEMENT,
      TSQL_CREATE_DATABASE_AUDIT_SPECIFICATION_STATEMENT, TSQL_CREATE_DATABASE_STATEMENT, TSQL_CREATE_DEFAULT_STATEMENT,
      TSQL_CREATE_ENDPOINT_STATEMENT, TSQL_CREATE_EVENT_NOTIFICATION_STATEMENT, TSQL_CREATE_EVENT_SESSION_STATEMENT,
      TSQL_CREATE_FULLTEXT_CATALOG_STATEMENT, TSQL_CREATE_FUNCTION_STATEMENT, TSQL_CREATE_INDEX_STATEMENT, TSQL_CREATE_LOGIN_STATEMENT,
      TSQL_CREATE_MESSAGE_TYPE_STATEMENT, TSQL_CREATE_PARTITION_FUNCTION_STATEMENT, TSQL_CREATE_PARTITION_SCHEME_STATEMENT,
      TSQL_CREATE_PROCEDURE_STATEMENT, TSQL_CREATE_QUEUE_STATEMENT, TSQL_CREATE_REMOTE_SERVICE_BINDING_STATEMENT,
      TSQL_CREATE_RESOURCE_POOL_STATEMENT, TSQL_CREATE_ROLE_STATEMENT, TSQL_CREATE_ROUTE_STATEMENT, TSQL_CREATE_RULE_STATEMENT,
      TSQL_CREATE_SCHEMA_STATEMENT, TSQL_CREATE_SERVER_AUDIT_SPECIFICATION_STATEMENT, TSQL_CREATE_SERVER_AUDIT_STATEMENT,
      TSQL_CREATE_SERVICE_STATEMENT, TSQL_CREATE_SPATIAL_INDEX_STATEMENT, TSQL_CREATE_STATEMENT, TSQL_CREATE_STATISTICS_STATEMENT,
      TSQL_CREATE_STOPLIST_STATEMENT, TSQL_CREATE_SYMMETRIC_KEY_STATEMENT, TSQL_CREATE_SYNONYM_STATEMENT, TSQL_CREATE_TABLE_STATEMENT,
      TSQL_CREATE_TRIGGER_STATEMENT, TSQL_CREATE_TYPE_STATEMENT, TSQL_CREATE_USER_STATEMENT, TSQL_CREATE_VIEW_STATEMENT,
      TSQL_CREATE_WORKLOAD_GROUP_STATEMENT, TSQL_CREATE_XML_INDEX_STATEMENT, TSQL_CREATE_XML_SCHEMA_COLLECTION_STATEMENT,
      TSQL_DBCC_STATEMENT, TSQL_DDL_STATEMENT, TSQL_DEALLOCATE_CURSOR_STATEMENT, TSQL_DECLARE_STATEMENT, TSQL_DELETE_STATEMENT,
      TSQL_DENY_STATEMENT, TSQL_DML_STATEMENT, TSQL_DROP_AGGREGATE_STATEMENT, TSQL_DROP_APPLICATION_ROLE_STATEMENT,
      TSQL_DROP_ASSEMBLY_STATEMENT, TSQL_DROP_ASYMMETRIC_KEY_STATEMENT, TSQL_DROP_BROKER_PRIORITY_STATEMENT,
      TSQL_DROP_CERTIFICATE_STATEMENT, TSQL_DROP_CONTRACT_STATEMENT, TSQL_DROP_CREDENTIAL_STATEMENT,
      TSQL_DROP_CRYPTOGRAPHIC_PROVIDER_STATEMENT, TSQL_DROP_DATABASE_AUDIT_SPECIFICATION_STATEMENT,
      TSQL_DROP_DATABASE_ENCRYPTION_KEY_STATEMENT, TSQL_DROP_DATABASE_STATEMENT, TSQL_DROP_DEFAULT_STATEMENT,
      TSQL_DROP_ENDPOINT_STATEMENT, TSQL_DROP_EVENT_NOTIFICATION_STATEMENT, TSQL_DROP_EVENT_SESSION_STATEMENT,
      TSQL_DROP_FULLTEXT_CATALOG_STATEMENT, TSQL_DROP_FULLTEXT_INDEX_STATEMENT, TSQL_DROP_FUNCTION_STATEMENT, TSQL_DROP_INDEX_STATEMENT,
      TSQL_DROP_LOGIN_STATEMENT, TSQL_DROP_MASTER_KEY_STATEMENT, TSQL_DROP_MESSAGE_TYPE_STATEMENT,
      TSQL_DROP_PARTITION_FUNCTION_STATEMENT, TSQL_DROP_PARTITION_SCHEME_STATEMENT, TSQL_DROP_PROCEDURE_STATEMENT,
      TSQL_DROP_QUEUE_STATEMENT, TSQL_DROP_REMOTE_SERVICE_BINDING_STATEMENT, TSQL_DROP_RESOURCE_POOL_STATEMENT, TSQL_DROP_ROLE_STATEMENT,
      TSQL_DROP_ROUTE_STATEMENT, TSQL_DROP_RULE_STATEMENT, TSQL_DROP_SCHEMA_STATEMENT, TSQL_DROP_SERVER_AUDIT_SPECIFICATION_STATEMENT,
      TSQL_DROP_SERVER_AUDIT_STATEMENT, TSQL_DROP_SERVICE_STATEMENT, TSQL_DROP_SIGNATURE_STATEMENT, TSQL_DROP_STATEMENT,
      TSQL_DROP_STATISTICS_STATEMENT, TSQL_DROP_STOPLIST_STATEMENT, TSQL_DROP_SYMMETRIC_KEY_STATEMENT, TSQL_DROP_SYNONYM_STATEMENT,
      TSQL_DROP_TABLE_STATEMENT, TSQL_DROP_TRIGGER_STATEMENT, TSQL_DROP_TYPE_STATEMENT, TSQL_DROP_USER_STATEMENT, TSQL_DROP_VIEW_STATEMENT,
      TSQL_DROP_WORKLOAD_GROUP_STATEMENT, TSQL_DROP_XML_SCHEMA_COLLECTION_STATEMENT, TSQL_ENABLE_DISABLE_TRIGGER_STATEMENT,
      TSQL_END_CONVERSATION_STATEMENT, TSQL_EXECUTE_STATEMENT, TSQL_FETCH_CURSOR_STATEMENT, TSQL_GET_CONVERSATION_GROUP_STATEMENT,
      TSQL_GET_TRANSMISSION_STATUS_STATEMENT, TSQL_GOTO_STATEMENT, TSQL_GRANT_STATEMENT, TSQL_IF_STATEMENT, TSQL_INSERT_STATEMENT,
      TSQL_KILL_STATEMENT, TSQL_MERGE_STATEMENT, TSQL_MOVE_CONVERSATION_STATEMENT, TSQL_NODEF_CREATE_DATABASE_ENCRYPTION_KEY_STATEMENT,
      TSQL_NODEF_CREATE_FULLTEXT_INDEX_STATEMENT, TSQL_NODEF_CREATE_MASTER_KEY_STATEMENT, TSQL_OPEN_CURSOR_STATEMENT,
      TSQL_OPEN_MASTER_KEY_STATEMENT, TSQL_OPEN_SYMMETRIC_KEY_STATEMENT, TSQL_OTHER_STATEMENT, TSQL_PRINT_STATEMENT,
      TSQL_PROCEDURE_CALL_STATEMENT, TSQL_RAISE_STATEMENT, TSQL_RECEIVE_STATEMENT, TSQL_RECONFIGURE_STATEMENT,
      TSQL_RESTORE_DATABASE_STATEMENT, TSQL_RESTORE_FILELISTONLY_STATEMENT, TSQL_RESTORE_HEADERONLY_STATEMENT,
      TSQL_RESTORE_LABELONLY_STATEMENT, TSQL_RESTORE_LOG_STATEMENT, TSQL_RESTORE_REWINDONLY_STATEMENT,
      TSQL_RESTORE_SERVICE_MASTER_KEY_STATEMENT, TSQL_RESTORE_STATEMENT_MASTER_KEY_STATEMENT, TSQL_RESTORE_VERIFYONLY_STATEMENT,
      TSQL_RETURN_STATEMENT, TSQL_REVERT_STATEMENT, TSQL_REVOKE_STATEMENT, TSQL_ROLLBACK_STATEMENT, TSQL_SAVE_TRANSACTION_STATEMENT,
      TSQL_SELECT_STATEMENT, TSQL_SEND_STATEMENT, TSQL_SET_STATEMENT, TSQL_SHUTDOWN_STATEMENT, TSQL_START_TRANSACTION_STATEMENT,
      TSQL_STATEMENT, TSQL_TRUNCATE_TABLE_STATEMENT, TSQL_TRY_CATCH_STATEMENT, TSQL_UPDATE_STATEMENT, TSQL_UPDATE_STATISTICS_STATEMENT,
      TSQL_USE_CATALOG_STATEMENT, TSQL_WAITFOR_STATEMENT, TSQL_WHILE_LOOP_STATEMENT, TSQL_WITH_DML_STATEMENT),
  };

  /* ********************************************************** */
  // reference (COMMA reference)*
  static boolean column_list(PsiBuilder b, int l) {
    // recursion_guard_ checks depth l and makes the rule return false once nesting is too deep, so
    // heavily nested input cannot exhaust the stack. The same first line opens each rule below
    // except expression and user_or_role_ref.
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "column_list")) return false;
    // _NONE_ section with pin support: once the first reference matches, p is true and the section
    // is kept even if the tail fails, so errors stay inside this list instead of the whole list
    // being rolled back.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Each item becomes a reference of type SQL_COLUMN_SHORT_REFERENCE, the same type
    // index_column_ref and fulltext_index_column use for their columns.
    r = TsqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    p = r;
    r = r && column_list_1(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // r || p means success when everything matched, or when only the pinned first element matched.
    // Only input that does not start with a reference makes the rule return false.
    return r || p;
  }

  // (COMMA reference)*
  private static boolean column_list_1(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_1")) return false;
    // c records where the current iteration starts, so the guard can tell whether that iteration
    // consumed anything.
    int c = TsqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!column_list_1_0(b, l + 1)) break;
      // empty_element_parsed_guard_ ends the loop when an iteration succeeded without moving past
      // c. Without this check, such an iteration would repeat forever on the same token.
      if (!TsqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_list_1", c)) break;
      c = TsqlGeneratedParserUtil.current_position_(b);
    }
    // Zero repetitions are allowed, so this part always succeeds. For "a, b, c" after a, it runs
    // two iterations and stops at the token after c.
    return true;
  }

  // COMMA reference
  private static boolean column_list_1_0(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_1_0")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Pinned on the comma. If a comma is followed by something that is not a reference, the comma
    // is kept, the iteration still returns true with an error logged, and the next iteration ends
    // the loop because no comma follows.
    r = TsqlGeneratedParserUtil.consumeToken(b, TSQL_COMMA);
    p = r;
    r = r && TsqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN column_list RIGHT_PAREN
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Cheap check of the next token before any section opens. Without LEFT_PAREN the rule fails at
    // once and leaves nothing behind, which is what lets table_opt_column_list treat the list as
    // optional.
    if (!TsqlGeneratedParserUtil.nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // The opening paren is the pin. From here on, the rule returns true and builds its node even
    // if the list or the closing paren is missing.
    r = TsqlGeneratedParserUtil.consumeToken(b, TSQL_LEFT_PAREN);
    p = r;
    // report_error_ logs a failed column_list but passes its result through, so r becomes false
    // while parsing continues. For "()" the list fails here, yet the closing paren is still
    // matched on the next line.
    r = r && TsqlGeneratedParserUtil.report_error_(b, column_list(b, l + 1));
    // p rather than r gates this step, so RIGHT_PAREN is tried even after a broken list. The
    // earlier r comes last, so the paren is consumed before the earlier failure decides the
    // result.
    r = p && TsqlGeneratedParserUtil.consumeToken(b, TSQL_RIGHT_PAREN) && r;
    // Wraps everything from the opening paren through the closing paren in a TSQL_REFERENCE_LIST
    // node. The node is kept whenever the opening paren was consumed.
    TsqlGeneratedParserUtil.exit_section_(b, l, m, TSQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value (COMMA value)*
  static boolean comma_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser value) {
    // Generic comma-separated list in which value is any Parser, so the caller supplies the item
    // rule.
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "comma_list")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // value.parse receives l, not l + 1, so the item runs at this list's depth. Each Parser
    // decides whether to add one, as statement_parser_ and statement_recover_parser_ do.
    r = value.parse(b, l);
    p = r;
    // The tail is attempted only when the first value matched. A failed first value fails the
    // whole list with nothing consumed.
    r = r && comma_list_1(b, l + 1, value);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA value)*
  private static boolean comma_list_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser value) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "comma_list_1")) return false;
    int c = TsqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each iteration needs a comma followed by a value. The loop stops at the first token that
      // is not a comma.
      if (!comma_list_1_0(b, l + 1, value)) break;
      // Same empty-iteration guard as in column_list_1, keyed by this rule's name.
      if (!TsqlGeneratedParserUtil.empty_element_parsed_guard_(b, "comma_list_1", c)) break;
      c = TsqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA value
  private static boolean comma_list_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser value) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "comma_list_1_0")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Pinned on COMMA as in column_list_1_0. A comma with no valid value after it still counts as
    // an iteration and logs an error.
    r = TsqlGeneratedParserUtil.consumeToken(b, TSQL_COMMA);
    p = r;
    r = r && value.parse(b, l);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !(commaParenSemicolonFast | ELSE | END) statement_recover
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // Recovery predicate that holds only when the next token is neither something
    // commaParenSemicolonFast accepts nor ELSE nor END, and statement_recover also holds. Because
    // both checks must pass, skipping stops at these delimiters as well as at every token that
    // ends or starts a statement.
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    // Plain section with no pin: if either check is false, exit_section_ rolls the marker back,
    // and the predicate never leaves tokens consumed.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = comma_paren_semicolon_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(commaParenSemicolonFast | ELSE | END)
  private static boolean comma_paren_semicolon_recover_0(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover_0")) return false;
    // _NOT_ makes this section a negative lookahead. Whatever the alternatives match is rolled
    // back, and the section only reports whether they failed.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NOT_, null);
    boolean r;
    r = !comma_paren_semicolon_recover_0_0(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // commaParenSemicolonFast | ELSE | END
  private static boolean comma_paren_semicolon_recover_0_0(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover_0_0")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives are tried in order, and the first match ends the check. ELSE and END are stop
    // tokens alongside the delimiters.
    r = TsqlGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_ELSE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_END);
    TsqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // empty TSQL_EXPRESSION node
  public static boolean expression(PsiBuilder b, int l) {
    // Matches without consuming any token: a marker is opened and closed at once as
    // TSQL_EXPRESSION, so the result is an empty node at the current position and the method
    // always returns true. It has no recursion guard because it calls no other rule.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b);
    TsqlGeneratedParserUtil.exit_section_(b, m, TSQL_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // reference (TYPE COLUMN reference)? language_clause?
  static boolean fulltext_index_column(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "fulltext_index_column")) return false;
    // Plain section without a pin. If the leading column reference fails, the whole item is rolled
    // back and false is returned, so callers can try an item without leaving half-parsed text.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = TsqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    // Both trailing parts are optional wrappers that always return true, so after a successful
    // reference the item only fails if a recursion guard trips.
    r = r && fulltext_index_column_1(b, l + 1);
    r = r && fulltext_index_column_2(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (TYPE COLUMN reference)?
  private static boolean fulltext_index_column_1(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "fulltext_index_column_1")) return false;
    // The group's result is ignored. For "doc TYPE COLUMN ext" the group takes the last three
    // tokens, and for "doc" alone it matches nothing while this wrapper still returns true.
    fulltext_index_column_1_0(b, l + 1);
    return true;
  }

  // TYPE COLUMN reference
  private static boolean fulltext_index_column_1_0(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "fulltext_index_column_1_0")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Needs TYPE followed by COLUMN and then a reference. If any of these is missing,
    // exit_section_ with false rolls the group back and the column parses without it.
    r = TsqlGeneratedParserUtil.consumeTokens(b, 0, TSQL_TYPE, TSQL_COLUMN);
    r = r && TsqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    TsqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // language_clause?
  private static boolean fulltext_index_column_2(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "fulltext_index_column_2")) return false;
    // language_clause returns false without consuming anything when LANGUAGE is absent, so
    // ignoring its result makes the clause optional.
    language_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN fulltext_index_column (COMMA fulltext_index_column)* RIGHT_PAREN
  public static boolean fulltext_index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "fulltext_index_column_list_as_ref_list")) return false;
    // Same entry check as column_list_as_ref_list: without a LEFT_PAREN the rule fails without
    // consuming anything.
    if (!TsqlGeneratedParserUtil.nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = TsqlGeneratedParserUtil.consumeToken(b, TSQL_LEFT_PAREN);
    p = r;
    // A broken first column is logged through report_error_, while the remaining items and the
    // closing paren are still attempted because the next steps are gated on p.
    r = r && TsqlGeneratedParserUtil.report_error_(b, fulltext_index_column(b, l + 1));
    // The repetition returns true unless its recursion guard trips, so this step rarely changes r.
    // Gating on p keeps the sequence going after an earlier failure.
    r = p && TsqlGeneratedParserUtil.report_error_(b, fulltext_index_column_list_as_ref_list_2(b, l + 1)) && r;
    // The closing paren is tried whenever the opening paren was taken, and any earlier failure
    // still makes r false.
    r = p && TsqlGeneratedParserUtil.consumeToken(b, TSQL_RIGHT_PAREN) && r;
    // As in the other list rules, the paren-to-paren span becomes a TSQL_REFERENCE_LIST node.
    TsqlGeneratedParserUtil.exit_section_(b, l, m, TSQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // (COMMA fulltext_index_column)*
  private static boolean fulltext_index_column_list_as_ref_list_2(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "fulltext_index_column_list_as_ref_list_2")) return false;
    int c = TsqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!fulltext_index_column_list_as_ref_list_2_0(b, l + 1)) break;
      // Stops the loop if an iteration advanced nothing past c.
      if (!TsqlGeneratedParserUtil.empty_element_parsed_guard_(b, "fulltext_index_column_list_as_ref_list_2", c)) break;
      c = TsqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA fulltext_index_column
  private static boolean fulltext_index_column_list_as_ref_list_2_0(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "fulltext_index_column_list_as_ref_list_2_0")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Pinned on the comma. Because fulltext_index_column rolls itself back on failure, input like
    // "a, )" keeps only the comma and logs the missing item.
    r = TsqlGeneratedParserUtil.consumeToken(b, TSQL_COMMA);
    p = r;
    r = r && fulltext_index_column(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // reference fulltext_index_column_list_as_ref_list
  public static boolean fulltext_table_index_column_list(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "fulltext_table_index_column_list")) return false;
    // _COLLAPSE_ section with the frame name "<fulltext table index column list>", which the
    // builder uses to describe this rule when it reports an error.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, "<fulltext table index column list>");
    boolean r, p;
    // Table reference first, and it is the pin. For "t (a, b)" one TSQL_TABLE_COLUMN_LIST node
    // covers t and the parenthesized list. For "t" with no paren the node is still built, the
    // missing list is reported, and true is returned.
    r = TsqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && fulltext_index_column_list_as_ref_list(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, TSQL_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // index_column_ref (COMMA index_column_ref)*
  static boolean index_column_list(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Each item is a column reference with an optional asc_desc suffix, parsed by
    // index_column_ref.
    r = index_column_ref(b, l + 1);
    p = r;
    r = r && index_column_list_1(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA index_column_ref)*
  private static boolean index_column_list_1(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_1")) return false;
    int c = TsqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // The loop ends at the first token that is not a comma, or when an iteration consumed
      // nothing.
      if (!index_column_list_1_0(b, l + 1)) break;
      if (!TsqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_column_list_1", c)) break;
      c = TsqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA index_column_ref
  private static boolean index_column_list_1_0(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_1_0")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Pinned on the comma, so a trailing comma before the closing paren counts as an iteration
    // with a logged error.
    r = TsqlGeneratedParserUtil.consumeToken(b, TSQL_COMMA);
    p = r;
    r = r && index_column_ref(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN index_column_list RIGHT_PAREN
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    // Fails at once, with nothing consumed, unless the next token is LEFT_PAREN.
    if (!TsqlGeneratedParserUtil.nextTokenIs(b, TSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = TsqlGeneratedParserUtil.consumeToken(b, TSQL_LEFT_PAREN);
    p = r;
    // A broken index column list is logged, and the closing paren is still attempted on the next
    // line.
    r = r && TsqlGeneratedParserUtil.report_error_(b, index_column_list(b, l + 1));
    // Same closing pattern as column_list_as_ref_list: RIGHT_PAREN is tried whenever the opening
    // paren was consumed, and the result stays false if the list failed.
    r = p && TsqlGeneratedParserUtil.consumeToken(b, TSQL_RIGHT_PAREN) && r;
    TsqlGeneratedParserUtil.exit_section_(b, l, m, TSQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // reference asc_desc?
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref")) return false;
    // Plain section without a pin, so a failed column reference leaves no trace and lets
    // index_column_list return false.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = TsqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_column_ref_1(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // asc_desc?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1")) return false;
    // asc_desc comes from TsqlDmlParsing, and its result is ignored, which makes the suffix
    // optional.
    TsqlDmlParsing.asc_desc(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LANGUAGE value_expression
  static boolean language_clause(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "language_clause")) return false;
    // Fast exit without LANGUAGE, which is what lets fulltext_index_column_2 treat the clause as
    // optional.
    if (!TsqlGeneratedParserUtil.nextTokenIs(b, TSQL_LANGUAGE)) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Pinned on LANGUAGE: a keyword followed by a bad value still returns true, and the error is
    // logged at the value.
    r = TsqlGeneratedParserUtil.consumeToken(b, TSQL_LANGUAGE);
    p = r;
    // The value is parsed by TsqlExpressionParsing.value_expression one level deeper.
    r = r && TsqlExpressionParsing.value_expression(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !(parenSemicolonFast | ELSE | END) statement_recover
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    // Same shape as comma_paren_semicolon_recover, except that parenSemicolonFast takes the place
    // of commaParenSemicolonFast in the stop check.
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = paren_semicolon_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(parenSemicolonFast | ELSE | END)
  private static boolean paren_semicolon_recover_0(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover_0")) return false;
    // Negative lookahead: matches inside are rolled back, and only their failure is reported.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NOT_, null);
    boolean r;
    r = !paren_semicolon_recover_0_0(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // parenSemicolonFast | ELSE | END
  private static boolean paren_semicolon_recover_0_0(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover_0_0")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Tried in order: parenSemicolonFast, then ELSE, then END. The first match ends the check.
    r = TsqlGeneratedParserUtil.parenSemicolonFast(b, l + 1);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_ELSE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_END);
    TsqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // label_definition statement_inner? | statement_inner
  public static boolean statement(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    // _COLLAPSE_ section typed TSQL_STATEMENT with the frame name "<statement>". The builder can
    // therefore reduce it to the more specific statement node an alternative produced, because
    // both types share a group in EXTENDS_SETS_.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, "<statement>");
    boolean r;
    // The labelled form is tried first. After a label the statement body is optional, so a label
    // with nothing after it still forms a statement.
    r = statement_0(b, l + 1);
    // Reached only when no label_definition matched at this position.
    if (!r) r = statement_inner(b, l + 1);
    // pinned is false, so a failed statement is rolled back. statement_recover_parser_ is passed
    // as the recovery predicate, so tokens are skipped while it holds, stopping before a
    // semicolon, GO or any other token that statement_recover lists.
    TsqlGeneratedParserUtil.exit_section_(b, l, m, TSQL_STATEMENT, r, false, statement_recover_parser_);
    return r;
  }

  // label_definition statement_inner?
  private static boolean statement_0(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "statement_0")) return false;
    // Pinned on the label: once label_definition matches, statement_0 returns true even if what
    // follows is broken.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = TsqlPlParsing.label_definition(b, l + 1);
    p = r;
    r = r && statement_0_1(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // statement_inner?
  private static boolean statement_0_1(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "statement_0_1")) return false;
    // The result of statement_inner is ignored, so a label without a following statement is
    // accepted.
    statement_inner(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (ddl_statement | dml_statement | other_statement | batch_statement)
  static boolean statement_inner(PsiBuilder b, int l) {
    // Ordered choice: DDL parsers get the first chance, then DML, then other statements, then
    // batch statements. The first match wins, so if two of them accept the same opening,
    // reordering these calls changes which node is produced.
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "statement_inner")) return false;
    // Plain section: if no alternative matches, everything is rolled back and false is returned.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = TsqlDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = TsqlDmlParsing.dml_statement(b, l + 1);
    if (!r) r = TsqlOtherParsing.other_statement(b, l + 1);
    if (!r) r = TsqlPlParsing.batch_statement(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(SEMICOLON | GO | label_definition | ADD | ALTER | AS | BACKUP | BEGIN | BREAK | BULK | CASE | CHECKPOINT | CLOSE | COMMIT | CONTINUE | CREATE | DBCC | DECLARE | DELETE | DENY | DISABLE | DROP | ENABLE | END | EXEC | EXECUTE | EXTERNAL | FETCH | GET | GET_TRANSMISSION_STATUS | GOTO | GRANT | IF | INSERT | KILL | MERGE | MOVE | OPEN | PRINT | RAISERROR | REATE | RECEIVE | RECONFIGURE | RESTORE | RETURN | REVOKE | ROLLBACK | SAVE | SELECT | SEND | SET | SHUTDOWN | TRUNCATE | UPDATE | USE | WAITFOR | WHILE | WITH | ELSE | DEALLOCATE | REVERT | WHEN)
  static boolean statement_recover(PsiBuilder b, int l) {
    // Recovery predicate for statement. It is true while the next token is none of the listed stop
    // tokens, so skipping after a broken statement halts before a semicolon, GO, a label or a
    // keyword such as SELECT, END, ELSE or WHEN. A keyword that begins a new kind of statement but
    // is missing from this list lets recovery swallow that statement.
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "statement_recover")) return false;
    // _NOT_ section: any token or label matched by statement_recover_0 is rolled back, so the
    // predicate itself never consumes input.
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _NOT_, null);
    boolean r;
    r = !statement_recover_0(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // SEMICOLON | GO | label_definition | ADD | ALTER | AS | BACKUP | BEGIN | BREAK | BULK | CASE | CHECKPOINT | CLOSE | COMMIT | CONTINUE | CREATE | DBCC | DECLARE | DELETE | DENY | DISABLE | DROP | ENABLE | END | EXEC | EXECUTE | EXTERNAL | FETCH | GET | GET_TRANSMISSION_STATUS | GOTO | GRANT | IF | INSERT | KILL | MERGE | MOVE | OPEN | PRINT | RAISERROR | REATE | RECEIVE | RECONFIGURE | RESTORE | RETURN | REVOKE | ROLLBACK | SAVE | SELECT | SEND | SET | SHUTDOWN | TRUNCATE | UPDATE | USE | WAITFOR | WHILE | WITH | ELSE | DEALLOCATE | REVERT | WHEN
  private static boolean statement_recover_0(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_0")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Checked in order, and the first match ends the scan. label_definition is the one rule call
    // among plain token checks, so a label also halts recovery.
    r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_SEMICOLON);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_GO);
    if (!r) r = TsqlPlParsing.label_definition(b, l + 1);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_ADD);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_ALTER);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_AS);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_BACKUP);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_BEGIN);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_BREAK);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_BULK);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_CASE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_CHECKPOINT);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_CLOSE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_COMMIT);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_CONTINUE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_CREATE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_DBCC);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_DECLARE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_DELETE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_DENY);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_DISABLE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_DROP);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_ENABLE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_END);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_EXEC);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_EXECUTE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_EXTERNAL);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_FETCH);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_GET);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_GET_TRANSMISSION_STATUS);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_GOTO);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_GRANT);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_IF);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_INSERT);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_KILL);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_MERGE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_MOVE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_OPEN);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_PRINT);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_RAISERROR);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_REATE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_RECEIVE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_RECONFIGURE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_RESTORE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_RETURN);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_REVOKE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_ROLLBACK);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_SAVE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_SELECT);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_SEND);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_SET);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_SHUTDOWN);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_TRUNCATE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_UPDATE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_USE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_WAITFOR);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_WHILE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_WITH);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_ELSE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_DEALLOCATE);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_REVERT);
    if (!r) r = TsqlGeneratedParserUtil.consumeTokenFast(b, TSQL_WHEN);
    TsqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    // One of the three dedicated roots in parseLight. Unlike table_opt_column_list, the
    // parenthesized column list here is required.
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, "<table column list>");
    boolean r, p;
    // Pinned on the table reference. For "t (a, b)" one TSQL_TABLE_COLUMN_LIST holds the table
    // reference and a TSQL_REFERENCE_LIST. For "t" alone the node is still produced, the missing
    // list is reported, and true is returned.
    r = TsqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && column_list_as_ref_list(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, TSQL_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // reference index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    // Same shape as table_column_list, but the columns go through index_column_list_as_ref_list,
    // so each may carry an asc_desc suffix. The node type is still TSQL_TABLE_COLUMN_LIST.
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "table_index_column_list")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, "<table index column list>");
    boolean r, p;
    r = TsqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    // A missing LEFT_PAREN after the table reference is reported, but the pinned section still
    // keeps the node.
    r = r && index_column_list_as_ref_list(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, TSQL_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    // Variant in which the column list may be left out: for "t" alone, both r and p are true, so
    // no error is logged.
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list")) return false;
    PsiBuilder.Marker m = TsqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, "<table opt column list>");
    boolean r, p;
    r = TsqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && table_opt_column_list_1(b, l + 1);
    TsqlGeneratedParserUtil.exit_section_(b, l, m, TSQL_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!TsqlGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // column_list_as_ref_list fails without consuming anything when no LEFT_PAREN follows, so
    // ignoring its result keeps the list optional.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // role reference
  static boolean user_or_role_ref(PsiBuilder b, int l) {
    // A single reference typed TsqlElementTypes.Extra.TSQL_ROLE_REFERENCE. The rule has no section
    // or recursion guard of its own and passes l + 1 directly to parseReference.
    return TsqlGeneratedParserUtil.parseReference(b, l + 1, TsqlElementTypes.Extra.TSQL_ROLE_REFERENCE);
  }

  /**
   * Wraps the statement rule as a Parser so it can be passed as a value to parseScript. It adds
   * one to the depth before calling the rule.
   */
  final static GeneratedParserUtilBase.Parser statement_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  /**
   * Recovery wrapper handed to exit_section_ in statement. It runs statement_recover one level
   * deeper on each check.
   */
  final static GeneratedParserUtilBase.Parser statement_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
