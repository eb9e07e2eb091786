/*
 * Recursive-descent parser for Oracle SQL that turns the tokens of a PsiBuilder into a PSI tree,
 * with one static method per grammar rule and numbered helpers for each rule's sub-parts.
 * parseLight picks an entry rule from the requested element type and otherwise parses a whole
 * script of statements. The statement rule tries the DDL, DML, other and PL parsing classes in
 * turn and, on failure, skips ahead to a separator or a statement-starting keyword. Pinned rules
 * keep their node once the leading token matches and report the missing rest as errors. The Parser
 * fields let comma_list and the script loop call rules as callbacks.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Keeps no instance state; the grammar rules are static methods, and the instance serves only the
 * PsiParser entry points and parse_root_.
 */
public class OraGeneratedParser implements PsiParser {
  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    // The whole tree is built into the builder by parseLight, so getTreeBuilt only collects the
    // finished root.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The builder is wrapped with this parser's error state and the extends sets, which later
    // section calls depend on, so this must run before any marker is opened.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root marker wraps whatever the chosen rule produces, and exit_section_ below closes it
    // with the requested type t.
    PsiBuilder.Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    // Only these six element types have a dedicated entry rule; each is parsed at level 0, as the
    // top of the nesting.
    if (t == OraTypes.ORA_AGGREGATE_CLAUSE) {
      r = aggregate_clause(b, 0);
    }
    else if (t == OraTypes.ORA_ANALYTIC_CLAUSE) {
      r = analytic_clause(b, 0);
    }
    else if (t == OraTypes.ORA_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == OraTypes.ORA_KEEP_CLAUSE) {
      r = keep_clause(b, 0);
    }
    else if (t == OraTypes.ORA_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == OraTypes.ORA_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      // Any other requested type, such as the file root, falls through to parsing a full script of
      // statements.
      r = parse_root_(t, b, 0);
    }
    // The root is closed as pinned with an always-true condition, so leftover tokens the rule did
    // not consume are kept inside the root and the tree covers the whole input.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    // parseScript calls statement_parser_ repeatedly, so each top-level statement goes through
    // statement and its recovery.
    return parseScript(b, l + 1, statement_parser_);
  }

  /**
   * Types that share a set count as extending one another; the builder helpers use these sets when
   * deciding whether a marker wrapping a single child of a related type can be collapsed. A type
   * may appear in several sets, such as ORA_CREATE_TABLE_STATEMENT in both the CREATE set and the
   * general statement set.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(ORA_BETWEEN_EXPRESSION, ORA_BINARY_EXPRESSION, ORA_CASE_EXPRESSION, ORA_PARENTHESIZED_EXPRESSION,
      ORA_SPECIAL_LITERAL, ORA_TYPE_CONSTRUCTOR_EXPRESSION, ORA_UNARY_EXPRESSION),
    create_token_set_(ORA_EXPLICIT_TABLE_EXPRESSION, ORA_FROM_ALIAS_DEFINITION, ORA_INTERSECT_EXPRESSION, ORA_JOIN_EXPRESSION,
      ORA_PARENTHESIZED_QUERY_EXPRESSION, ORA_PARENTHESIZED_TABLE_EXPRESSION, ORA_PIVOT_CLAUSE,
      ORA_QUERY_EXPRESSION, ORA_SIMPLE_QUERY_EXPRESSION, ORA_TABLE_REFERENCE, ORA_TABLE_REFERENCING_EXPRESSION,
      ORA_THE_QUERY_EXPRESSION, ORA_UNION_EXPRESSION, ORA_UNPIVOT_CLAUSE, ORA_VALUES_EXPRESSION),
    create_token_set_(ORA_AS_ALIAS_DEFINITION, ORA_COLUMN_ALIAS_DEFINITION, ORA_EXPLICIT_TABLE_EXPRESSION, ORA_EXPRESSION,
      ORA_FROM_ALIAS_DEFINITION, ORA_INDEX_FROM_ALIAS_DEFINITION, ORA_INTERSECT_EXPRESSION, ORA_JOIN_EXPRESSION,
      ORA_MODEL_ALIAS_DEFINITION, ORA_MODEL_COLUMN_ALIAS_DEFINITION, ORA_PARENTHESIZED_QUERY_EXPRESSION,
      ORA_PARENTHESIZED_TABLE_EXPRESSION, ORA_PIVOT_CLAUSE, ORA_QUERY_EXPRESSION, ORA_SELECT_ALIAS_DEFINITION,
      ORA_SIMPLE_QUERY_EXPRESSION, ORA_SPECIAL_LITERAL, ORA_TABLE_EXPRESSION,
      ORA_TABLE_REFERENCE, ORA_TABLE_REFERENCING_EXPRESSION, ORA_THE_QUERY_EXPRESSION, ORA_UNION_EXPRESSION,
      ORA_UNPIVOT_CLAUSE, ORA_VALUES_EXPRESSION),
    create_token_set_(ORA_CREATE_CLUSTER_STATEMENT, ORA_CREATE_CONTEXT_STATEMENT, ORA_CREATE_CONTROLFILE_STATEMENT,
      ORA_CREATE_DATABASE_LINK_STATEMENT, ORA_CREATE_DATABASE_STATEMENT, ORA_CREATE_DIMENSION_STATEMENT,
      ORA_CREATE_DIRECTORY_STATEMENT, ORA_CREATE_DISKGROUP_STATEMENT, ORA_CREATE_EDITION_STATEMENT,
      ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, ORA_CREATE_FUNCTION_STATEMENT, ORA_CREATE_INDEXTYPE_STATEMENT,
      ORA_CREATE_INDEX_STATEMENT, ORA_CREATE_JAVA_STATEMENT, ORA_CREATE_LIBRARY_STATEMENT,
      ORA_CREATE_MATERIALIZED_VIEW_STATEMENT, ORA_CREATE_OPERATOR_STATEMENT, ORA_CREATE_OUTLINE_STATEMENT,
      ORA_CREATE_PACKAGE_STATEMENT, ORA_CREATE_PFILE_STATEMENT, ORA_CREATE_PROCEDURE_STATEMENT,
      ORA_CREATE_PROFILE_STATEMENT, ORA_CREATE_RESTORE_POINT_STATEMENT, ORA_CREATE_ROLE_STATEMENT,
      ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, ORA_CREATE_SCHEMA_STATEMENT, ORA_CREATE_SEQUENCE_STATEMENT,
      ORA_CREATE_SPFILE_STATEMENT, ORA_CREATE_STATEMENT, ORA_CREATE_SYNONYM_STATEMENT, ORA_CREATE_TABLESPACE_STATEMENT,
      ORA_CREATE_TABLE_STATEMENT, ORA_CREATE_TRIGGER_STATEMENT, ORA_CREATE_TYPE_BODY_STATEMENT,
      ORA_CREATE_TYPE_STATEMENT, ORA_CREATE_USER_STATEMENT, ORA_CREATE_VIEW_STATEMENT),
    create_token_set_(ORA_ALTER_CLUSTER_STATEMENT, ORA_ALTER_DATABASE_LINK_STATEMENT, ORA_ALTER_DATABASE_STATEMENT,
      ORA_ALTER_DIMENSION_STATEMENT, ORA_ALTER_DISKGROUP_STATEMENT, ORA_ALTER_FLASHBACK_ARCHIVE_STATEMENT,
      ORA_ALTER_FUNCTION_STATEMENT, ORA_ALTER_INDEXTYPE_STATEMENT, ORA_ALTER_INDEX_STATEMENT,
      ORA_ALTER_JAVA_STATEMENT, ORA_ALTER_LIBRARY_STATEMENT, ORA_ALTER_MATERIALIZED_VIEW_LOG_STATEMENT,
      ORA_ALTER_MATERIALIZED_VIEW_STATEMENT, ORA_ALTER_OPERATOR_STATEMENT, ORA_ALTER_OUTLINE_STATEMENT,
      ORA_ALTER_PACKAGE_STATEMENT, ORA_ALTER_PROCEDURE_STATEMENT, ORA_ALTER_PROFILE_STATEMENT,
      ORA_ALTER_RESOURCE_COST_STATEMENT, ORA_ALTER_ROLE_STATEMENT, ORA_ALTER_ROLLBACK_SEGMENT_STATEMENT, ORA_ALTER_SEQUENCE_STATEMENT,
      ORA_ALTER_SESSION_STATEMENT, ORA_ALTER_STATEMENT, 
      ORA_ALTER_SYSTEM_STATEMENT, ORA_ALTER_TABLESPACE_STATEMENT, ORA_ALTER_TABLE_STATEMENT,
      ORA_ALTER_TRIGGER_STATEMENT, ORA_ALTER_TYPE_STATEMENT, ORA_ALTER_USER_STATEMENT, ORA_ALTER_VIEW_STATEMENT,
      ORA_ANALYZE_STATEMENT, ORA_ASSIGNMENT_STATEMENT, ORA_ASSOCIATE_STATISTICS_STATEMENT, ORA_AUDIT_STATEMENT,
      ORA_BLOCK_STATEMENT, ORA_CALL_STATEMENT, ORA_CASE_STATEMENT, ORA_CLOSE_STATEMENT, ORA_COMMENT_STATEMENT,
      ORA_COMMIT_STATEMENT, ORA_CONTINUE_STATEMENT, ORA_CREATE_CLUSTER_STATEMENT, ORA_CREATE_CONTEXT_STATEMENT,
      ORA_CREATE_CONTROLFILE_STATEMENT, ORA_CREATE_DATABASE_LINK_STATEMENT, ORA_CREATE_DATABASE_STATEMENT,
      ORA_CREATE_DIMENSION_STATEMENT, ORA_CREATE_DIRECTORY_STATEMENT, ORA_CREATE_DISKGROUP_STATEMENT,
      ORA_CREATE_EDITION_STATEMENT, ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, ORA_CREATE_FUNCTION_STATEMENT,
      ORA_CREATE_INDEXTYPE_STATEMENT, ORA_CREATE_INDEX_STATEMENT, ORA_CREATE_JAVA_STATEMENT,
      ORA_CREATE_LIBRARY_STATEMENT, ORA_CREATE_MATERIALIZED_VIEW_STATEMENT, ORA_CREATE_OPERATOR_STATEMENT,
      ORA_CREATE_OUTLINE_STATEMENT, ORA_CREATE_PACKAGE_STATEMENT, ORA_CREATE_PFILE_STATEMENT,
      ORA_CREATE_PROCEDURE_STATEMENT, ORA_CREATE_PROFILE_STATEMENT, ORA_CREATE_RESTORE_POINT_STATEMENT,
      ORA_CREATE_ROLE_STATEMENT, ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, ORA_CREATE_SCHEMA_STATEMENT,
      ORA_CREATE_SEQUENCE_STATEMENT, ORA_CREATE_SPFILE_STATEMENT, ORA_CREATE_STATEMENT, ORA_CREATE_SYNONYM_STATEMENT,
      ORA_CREATE_TABLESPACE_STATEMENT, ORA_CREATE_TABLE_STATEMENT, ORA_CREATE_TRIGGER_STATEMENT,
      ORA_CREATE_TYPE_BODY_STATEMENT, ORA_CREATE_TYPE_STATEMENT, ORA_CREATE_USER_STATEMENT, ORA_CREATE_VIEW_STATEMENT,
      ORA_DDL_STATEMENT, ORA_DELETE_STATEMENT, ORA_DISASSOCIATE_STATISTICS_STATEMENT, ORA_DML_STATEMENT,
      ORA_DROP_CLUSTER_STATEMENT, ORA_DROP_CONTEXT_STATEMENT, ORA_DROP_DATABASE_LINK_STATEMENT,
      ORA_DROP_DATABASE_STATEMENT, ORA_DROP_DIMENSION_STATEMENT, ORA_DROP_DIRECTORY_STATEMENT,
      ORA_DROP_DISKGROUP_STATEMENT, ORA_DROP_EDITION_STATEMENT, ORA_DROP_FLASHBACK_ARCHIVE_STATEMENT,
      ORA_DROP_FUNCTION_STATEMENT, ORA_DROP_INDEXTYPE_STATEMENT, ORA_DROP_INDEX_STATEMENT, ORA_DROP_JAVA_STATEMENT,
      ORA_DROP_LIBRARY_STATEMENT, ORA_DROP_MATERIALIZED_VIEW_LOG_STATEMENT, ORA_DROP_MATERIALIZED_VIEW_STATEMENT,
      ORA_DROP_OPERATOR_STATEMENT, ORA_DROP_OUTLINE_STATEMENT, ORA_DROP_PACKAGE_STATEMENT, ORA_DROP_PROCEDURE_STATEMENT,
      ORA_DROP_PROFILE_STATEMENT, ORA_DROP_RESTORE_POINT_STATEMENT, ORA_DROP_ROLE_STATEMENT,
      ORA_DROP_ROLLBACK_SEGMENT_STATEMENT, ORA_DROP_SEQUENCE_STATEMENT, ORA_DROP_STATEMENT, ORA_DROP_SYNONYM_STATEMENT,
      ORA_DROP_TABLESPACE_STATEMENT, ORA_DROP_TABLE_STATEMENT, ORA_DROP_TRIGGER_STATEMENT, ORA_DROP_TYPE_BODY_STATEMENT,
      ORA_DROP_TYPE_STATEMENT, ORA_DROP_USER_STATEMENT, ORA_DROP_VIEW_STATEMENT, ORA_EXECUTE_IMMEDIATE_STATEMENT,
      ORA_EXIT_STATEMENT, ORA_EXPLAIN_STATEMENT, ORA_FETCH_STATEMENT, ORA_FLASHBACK_STATEMENT, ORA_FORALL_STATEMENT,
      ORA_GENERAL_PL_STATEMENT, ORA_GOTO_STATEMENT, ORA_GRANT_STATEMENT, ORA_IF_STATEMENT, ORA_INSERT_STATEMENT,
      ORA_LOCK_TABLE_STATEMENT, ORA_LOOP_STATEMENT, ORA_MERGE_STATEMENT, ORA_NOAUDIT_STATEMENT,
      ORA_NODEF_CREATE_DATABASE_STATEMENT, ORA_NODEF_CREATE_MATERIALIZED_VIEW_LOG_STATEMENT, ORA_NULL_STATEMENT,
      ORA_OPEN_STATEMENT, ORA_OTHER_STATEMENT, ORA_PIPE_STATEMENT, ORA_PROCEDURE_CALL_STATEMENT, ORA_PURGE_STATEMENT,
      ORA_RAISE_STATEMENT, ORA_RENAME_STATEMENT, ORA_RETURN_STATEMENT, ORA_REVOKE_STATEMENT, ORA_ROLLBACK_STATEMENT,
      ORA_SAVEPOINT_STATEMENT, ORA_SELECT_STATEMENT, ORA_SET_STATEMENT, ORA_SIMPLE_STATEMENT, ORA_STATEMENT,
      ORA_TRUNCATE_CLUSTER_STATEMENT, ORA_TRUNCATE_TABLE_STATEMENT, ORA_UPDATE_STATEMENT),
  };

  /**
   * Parses WITHIN GROUP followed by a parenthesised ORDER BY, as in "WITHIN GROUP (ORDER BY sal)".
   */
  public static boolean aggregate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_clause")) return false;
    // Cheap look-ahead: without WITHIN the rule fails before opening a marker, so nothing is
    // created or rolled back.
    if (!nextTokenIs(b, ORA_WITHIN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    // Both keywords are consumed together with an inner pin after WITHIN, so WITHIN without GROUP
    // still leaves an error at GROUP.
    r = consumeTokens(b, 1, ORA_WITHIN, ORA_GROUP);
    p = r; // pin = 1
    // report_error_ records a missing token but yields true, so after the pin the later parts are
    // still attempted and only the closing paren decides r.
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, OraDmlParsing.order_by_clause(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_AGGREGATE_CLAUSE, r, p, null);
    // Once the keywords have matched the rule counts as parsed even when the rest is broken: for
    // "WITHIN GROUP (ORDER BY x" r is false and p true, so the error is reported at the missing
    // ')' and the caller still sees true.
    return r || p;
  }

  /**
   * Parses OVER ( [partition] [ORDER BY [window]] ), for example "OVER (PARTITION BY dept ORDER BY
   * sal ROWS UNBOUNDED PRECEDING)"; even "OVER ()" is accepted since both inner parts are
   * optional.
   */
  public static boolean analytic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause")) return false;
    if (!nextTokenIs(b, ORA_OVER)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, ORA_OVER);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // Both inner helpers always return true, so the parenthesised body can be empty without an
    // error.
    r = p && report_error_(b, analytic_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, analytic_clause_3(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_ANALYTIC_CLAUSE, r, p, null);
    return r || p;
  }

  // query_partition_clause?
  private static boolean analytic_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_2")) return false;
    // The result is ignored on purpose; a missing PARTITION BY is allowed.
    OraDmlParsing.query_partition_clause(b, l + 1);
    return true;
  }

  // (order_by_clause windowing_clause?)?
  private static boolean analytic_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_3")) return false;
    analytic_clause_3_0(b, l + 1);
    return true;
  }

  // order_by_clause windowing_clause?
  private static boolean analytic_clause_3_0(PsiBuilder b, int l) {
    // A windowing clause is only looked for after an ORDER BY, so "OVER (ROWS ...)" without ORDER
    // BY fails here and the window tokens are left for the closing-paren check to report.
    if (!recursion_guard_(b, l, "analytic_clause_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = OraDmlParsing.order_by_clause(b, l + 1);
    r = r && analytic_clause_3_0_1(b, l + 1);
    // When ORDER BY is absent, r is false and the section is rolled back, so the optional wrapper
    // above sees no consumed tokens.
    exit_section_(b, m, null, r);
    return r;
  }

  // windowing_clause?
  private static boolean analytic_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_3_0_1")) return false;
    windowing_clause(b, l + 1);
    return true;
  }

  // unbounded preceding | current row | value_expression (following | preceding)?
  static boolean bound_expr1(PsiBuilder b, int l) {
    // Start bound of a BETWEEN window: accepts UNBOUNDED PRECEDING, CURRENT ROW, or an expression
    // with an optional direction.
    if (!recursion_guard_(b, l, "bound_expr1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Both tokens must follow one another; if UNBOUNDED is followed by something else, nothing is
    // kept and the next alternative is tried.
    r = parseTokens(b, 0, ORA_UNBOUNDED, ORA_PRECEDING);
    if (!r) r = parseTokens(b, 0, ORA_CURRENT, ORA_ROW);
    // Order matters: the keyword forms are tried before the general expression so that CURRENT ROW
    // is not taken as a value expression first.
    if (!r) r = bound_expr1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (following | preceding)?
  private static boolean bound_expr1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr1_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    // The direction is optional, so "BETWEEN 2 AND ..." accepts the bare value 2 as a bound.
    r = r && bound_expr1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (following | preceding)?
  private static boolean bound_expr1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr1_2_1")) return false;
    bound_expr1_2_1_0(b, l + 1);
    return true;
  }

  // following|preceding
  private static boolean bound_expr1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr1_2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOLLOWING);
    if (!r) r = consumeToken(b, ORA_PRECEDING);
    exit_section_(b, m, null, r);
    return r;
  }

  // unbounded following | current row | value_expression (following | preceding)?
  static boolean bound_expr2(PsiBuilder b, int l) {
    // End bound of a BETWEEN window; same as bound_expr1 except that its unbounded form is
    // UNBOUNDED FOLLOWING.
    if (!recursion_guard_(b, l, "bound_expr2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Example: "BETWEEN CURRENT ROW AND UNBOUNDED FOLLOWING" matches this first alternative for
    // the end bound.
    r = parseTokens(b, 0, ORA_UNBOUNDED, ORA_FOLLOWING);
    if (!r) r = parseTokens(b, 0, ORA_CURRENT, ORA_ROW);
    if (!r) r = bound_expr2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (following | preceding)?
  private static boolean bound_expr2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr2_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && bound_expr2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (following | preceding)?
  private static boolean bound_expr2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr2_2_1")) return false;
    bound_expr2_2_1_0(b, l + 1);
    return true;
  }

  // following|preceding
  private static boolean bound_expr2_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr2_2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOLLOWING);
    if (!r) r = consumeToken(b, ORA_PRECEDING);
    exit_section_(b, m, null, r);
    return r;
  }

  // unbounded preceding | current row | value_expression preceding
  static boolean bound_expr3(PsiBuilder b, int l) {
    // Bound used without BETWEEN, as in "ROWS 3 PRECEDING"; unlike the other two bounds, an
    // expression here must be followed by PRECEDING.
    if (!recursion_guard_(b, l, "bound_expr3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_UNBOUNDED, ORA_PRECEDING);
    if (!r) r = parseTokens(b, 0, ORA_CURRENT, ORA_ROW);
    // Example: for "3 PRECEDING" both keyword pairs fail, then 3 is parsed as a value expression
    // and PRECEDING is required after it.
    if (!r) r = bound_expr3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression preceding
  private static boolean bound_expr3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr3_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    // If PRECEDING is missing, r is false and the section rolls back the expression as well, so
    // the caller sees no consumed tokens.
    r = r && consumeToken(b, ORA_PRECEDING);
    exit_section_(b, m, null, r);
    return r;
  }

  // charset_reference | string
  static boolean charset_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "charset_ref")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // A character set name parsed as a reference is preferred; a quoted string is the fallback.
    r = parseReference(b, l + 1, SQL_CHARSET_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_short_reference (',' column_short_reference)*
  static boolean column_list(PsiBuilder b, int l) {
    // The list items are short column references supplied through column_list_0_0_parser_; comma
    // handling is shared in comma_list.
    return comma_list(b, l + 1, column_list_0_0_parser_);
  }

  // '(' column_long_list ')'
  public static boolean column_list_as_long_ref_list(PsiBuilder b, int l) {
    // Same shape as column_list_as_ref_list, but items are full column references rather than
    // short ones; both produce an ORA_REFERENCE_LIST node.
    if (!recursion_guard_(b, l, "column_list_as_long_ref_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, column_long_list(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    // Pinned on '(': once it is consumed the node is kept even when the list or ')' is missing,
    // and the gap is reported as an error.
    exit_section_(b, l, m, OraTypes.ORA_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // '(' column_list ')'
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // Parenthesised list of short column references, such as "(a, b, c)"; the look-ahead on '('
    // makes it fail cheaply otherwise.
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, column_list(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, OraTypes.ORA_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // column_reference (',' column_reference)*
  static boolean column_long_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, column_long_list_0_0_parser_);
  }

  // <<p>> (',' <<p>>)*
  static boolean comma_list(PsiBuilder b, int l, Parser p) {
    // Generic comma-separated list of whatever p parses; the first item pins the list, so at least
    // one item must be present for the rule to match.
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r, pin;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    // p is called with the same level; the Parser callbacks in this file add one themselves.
    r = p.parse(b, l);
    pin = r; // pin = 1
    r = r && comma_list_1(b, l + 1, p);
    exit_section_(b, l, m, null, r, pin, null);
    // Returns true as soon as the first item matched, even if a later item is broken, so callers
    // keep the list and the errors stay inside it.
    return r || pin;
  }

  // (',' <<p>>)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser p) {
    // Repeats ", item" until a comma is missing. Example "a, b," parses b in the second round; the
    // third round consumes the trailing comma, reports the missing item, and the next round stops
    // at the absence of a comma.
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    int pos;
    while (true) {
      pos = current_position_(b);
      if (!comma_list_1_0(b, l + 1, p)) break;
      // Stops the loop if a round succeeded without consuming any token, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "comma_list_1", pos)) break;
    }
    return true;
  }

  // ',' <<p>>
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, pin;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    // The comma pins the pair, so a comma with no valid item after it is reported as an error
    // instead of being left unconsumed.
    r = consumeToken(b, ORA_COMMA);
    pin = r; // pin = 1
    r = r && p.parse(b, l);
    exit_section_(b, l, m, null, r, pin, null);
    return r || pin;
  }

  // !(',' | ')' | ';')
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // Error-recovery predicate: true while the helper says the next token is not one of the stop
    // tokens, so recovery keeps skipping until it reaches one.
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 16, null);
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // level_reference
  static boolean dimenstion_attribute_ref(PsiBuilder b, int l) {
    // Parses a reference of the level-reference type, with no recursion guard of its own.
    return parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
  }

  // empty expression element, consumes no tokens
  public static boolean expression(PsiBuilder b, int l) {
    // Has no recursion guard because it never calls another rule and always succeeds, so the
    // ORA_EXPRESSION entry in parseLight always returns true.
    PsiBuilder.Marker m = enter_section_(b);
    exit_section_(b, m, OraTypes.ORA_EXPRESSION, true);
    return true;
  }

  // index_column_ref (',' index_column_ref)*
  static boolean index_column_list(PsiBuilder b, int l) {
    // Items are index_column_ref entries, so each may carry an expression and a sort direction.
    return comma_list(b, l + 1, index_column_list_0_0_parser_);
  }

  // '(' index_column_list ')'
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    // Produces an ORA_REFERENCE_LIST like the column variants, pinned on '('; for example
    // "(UPPER(name) DESC, id)".
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, index_column_list(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, OraTypes.ORA_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // value_expression (asc | desc)?
  static boolean index_column_ref(PsiBuilder b, int l) {
    // An index column is any value expression optionally followed by ASC or DESC, as in
    // "UPPER(name) DESC".
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    // The direction is optional, so a bare expression is accepted and the helper always reports
    // success.
    r = r && index_column_ref_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (asc | desc)?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // asc | desc
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ASC);
    if (!r) r = consumeToken(b, ORA_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // keep '(' dense_rank (first | last) order_by_clause ')'
  public static boolean keep_clause(PsiBuilder b, int l) {
    // Parses KEEP (DENSE_RANK FIRST|LAST ORDER BY ...), for example "KEEP (DENSE_RANK LAST ORDER
    // BY hired)".
    if (!recursion_guard_(b, l, "keep_clause")) return false;
    if (!nextTokenIs(b, ORA_KEEP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, ORA_KEEP);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    // After the KEEP pin each missing part is reported but parsing continues, so one missing word
    // does not hide errors in the rest.
    r = p && report_error_(b, consumeToken(b, ORA_DENSE_RANK)) && r;
    r = p && report_error_(b, keep_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, OraDmlParsing.order_by_clause(b, l + 1)) && r;
    // Only the closing paren determines r; all earlier failures have already been turned into
    // reported errors.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, OraTypes.ORA_KEEP_CLAUSE, r, p, null);
    return r || p;
  }

  // first | last
  private static boolean keep_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keep_clause_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FIRST);
    if (!r) r = consumeToken(b, ORA_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(')' | ';')
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    // Error-recovery predicate like comma_paren_semicolon_recover but without the comma among its
    // stop tokens.
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 16, null);
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * Callback that lets parseScript parse one statement per call, one level deeper than the script.
   */
  static final Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  // ddl_statement | dml_statement | other_statement | general_pl_statement
  public static boolean statement(PsiBuilder b, int l) {
    // Alternatives are tried in this order and the first that matches wins, so a statement start
    // accepted by more than one parsing class goes to the earliest.
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // The frame name is used in error messages when no alternative matches; the collapse flag
    // avoids an extra wrapper around a node of a related statement type.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    r = OraDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = OraDmlParsing.dml_statement(b, l + 1);
    if (!r) r = OraOtherParsing.other_statement(b, l + 1);
    if (!r) r = OraPlParsing.general_pl_statement(b, l + 1);
    // Not pinned, with statement_recover as the recovery: when no alternative matches, tokens are
    // skipped until statement_recover turns false, so one bad statement does not swallow the
    // following ones.
    exit_section_(b, l, m, OraTypes.ORA_STATEMENT, r, false, statement_recover_parser_);
    return r;
  }

  /**
   * Recovery callback for statement, handed to exit_section_ so it can decide where skipping
   * stops.
   */
  static final Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
  // !(statement_separator | 'CREATE' | 'DROP' | 'ALTER' | 'SELECT' | 'UPDATE' | 'DELETE' | 'BEGIN' | 'END' | 'DECLARE' | 'ELSE' | 'ELSEIF' | 'ELSIF' | 'WHEN' | 'EXCEPTION')
  static boolean statement_recover(PsiBuilder b, int l) {
    // True while the next token does not start or end a statement; recovery stops at a separator
    // or at one of the listed keywords.
    if (!recursion_guard_(b, l, "statement_recover")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 16, null);
    // The condition is negated: statement_recover_0 matching a stop token makes this rule return
    // false, which ends the skipping.
    r = !statement_recover_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // statement_separator | 'CREATE' | 'DROP' | 'ALTER' | 'SELECT' | 'UPDATE' | 'DELETE' | 'BEGIN' | 'END' | 'DECLARE' | 'ELSE' | 'ELSEIF' | 'ELSIF' | 'WHEN' | 'EXCEPTION'
  private static boolean statement_recover_0(PsiBuilder b, int l) {
    // The first two checks use the shared SQL helpers for separators, and the rest are single
    // keyword tokens; any one of them counts as a stop token.
    if (!recursion_guard_(b, l, "statement_recover_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = statementSeparatorParsed(b, l + 1);
    if (!r) r = parseStatementSeparator(b, l + 1, false);
    // END, ELSE, ELSIF and EXCEPTION are included so recovery inside a PL block stops at the
    // block's own keywords instead of running past them.
    if (!r) r = consumeTokenFast(b, ORA_CREATE);
    if (!r) r = consumeTokenFast(b, ORA_DROP);
    if (!r) r = consumeTokenFast(b, ORA_ALTER);
    if (!r) r = consumeTokenFast(b, ORA_SELECT);
    if (!r) r = consumeTokenFast(b, ORA_UPDATE);
    if (!r) r = consumeTokenFast(b, ORA_DELETE);
    if (!r) r = consumeTokenFast(b, ORA_BEGIN);
    if (!r) r = consumeTokenFast(b, ORA_END);
    if (!r) r = consumeTokenFast(b, ORA_DECLARE);
    if (!r) r = consumeTokenFast(b, ORA_ELSE);
    if (!r) r = consumeTokenFast(b, ORA_ELSEIF);
    if (!r) r = consumeTokenFast(b, ORA_ELSIF);
    if (!r) r = consumeTokenFast(b, ORA_WHEN);
    if (!r) r = consumeTokenFast(b, ORA_EXCEPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_reference
  static boolean subpartition_ref(PsiBuilder b, int l) {
    // Parses a partition-type reference, the same type used for partitions, with no recursion
    // guard of its own.
    return parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
  }

  // table_reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    // Table name followed by a required parenthesised column list, as in "emp (id, name)"; the
    // entry in parseLight uses this rule.
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    // The table reference pins the rule, so "emp" alone is kept as an ORA_TABLE_COLUMN_LIST with
    // an error at the missing list.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, "<table column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // The column list is required here, unlike in table_opt_column_list.
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, OraTypes.ORA_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  // table_reference index_from_alias_definition? index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    // Table name, optional alias, then a parenthesised list of index columns that may be
    // expressions with ASC or DESC.
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, "<table index column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // The optional alias wrapper always returns true, so report_error_ never fires for it.
    r = r && report_error_(b, table_index_column_list_1(b, l + 1));
    // Only the index column list can make r false after the pin; its absence is reported by
    // exit_section_.
    r = p && index_column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, OraTypes.ORA_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  // index_from_alias_definition?
  private static boolean table_index_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list_1")) return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  // table_reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    // Same node type as table_column_list, but the column list may be left out, so "emp" alone
    // parses without error.
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, "<table opt column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // The helper always returns true, so r equals p whenever the table reference matched.
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, OraTypes.ORA_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  // (rows | range) windowing_clause_1
  static boolean windowing_clause(PsiBuilder b, int l) {
    // Parses ROWS or RANGE followed by either a BETWEEN range or a single preceding bound.
    if (!recursion_guard_(b, l, "windowing_clause")) return false;
    // Cheap look-ahead for ROWS or RANGE before any marker is opened.
    if (!nextTokenIs(b, "", ORA_RANGE, ORA_ROWS)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = windowing_clause_0(b, l + 1);
    // Pinned on ROWS or RANGE, so a keyword with a bad bound is kept and the bound is reported as
    // an error.
    p = r; // pin = 1
    r = r && windowing_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // rows | range
  private static boolean windowing_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "windowing_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // ROWS is tried first, then RANGE; both lead to the same bound rules.
    r = consumeToken(b, ORA_ROWS);
    if (!r) r = consumeToken(b, ORA_RANGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // between bound_expr1 and bound_expr2 | bound_expr3
  private static boolean windowing_clause_1(PsiBuilder b, int l) {
    // The BETWEEN form is tried first; if it fails its section rolls back, and a single bound is
    // tried from the same position.
    if (!recursion_guard_(b, l, "windowing_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Example: "BETWEEN 1 PRECEDING AND CURRENT ROW" is consumed entirely by this alternative.
    r = windowing_clause_1_0(b, l + 1);
    // Example: "3 PRECEDING" has no BETWEEN, so it reaches bound_expr3.
    if (!r) r = bound_expr3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // between bound_expr1 and bound_expr2
  private static boolean windowing_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "windowing_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Not pinned: missing AND or end bound makes the whole BETWEEN form fail and roll back, and
    // only then the single bound is tried.
    r = consumeToken(b, ORA_BETWEEN);
    r = r && bound_expr1(b, l + 1);
    r = r && consumeToken(b, ORA_AND);
    r = r && bound_expr2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Item parser for column_list: one short column reference per call.
   */
  static final Parser column_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  /**
   * Item parser for column_long_list: one full column reference per call.
   */
  static final Parser column_long_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    }
  };
  /**
   * Item parser for index_column_list: one index column with its optional direction per call.
   */
  static final Parser index_column_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_column_ref(b, l + 1);
    }
  };
}
