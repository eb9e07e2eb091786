/*
 * Parses the H2 SQL dialect into a PSI tree through IntelliJ's PsiBuilder, using recursive
 * descent. parse hands the builder to parseLight, which picks an entry rule from the requested
 * element type and otherwise parses a whole script of statements. Each rule opens a marker with
 * enter_section_, consumes tokens or calls sub-rules, and closes the marker with exit_section_.
 * Depending on the result and the pin flag, exit_section_ either keeps the marker as a node or
 * rolls it back. The depth argument l grows by one per nested call and is checked by
 * recursion_guard_. Whole statements are delegated in order to H2DdlParsing, H2DmlParsing and
 * H2OtherParsing, and tokens after a failed statement are skipped by the statement_recover
 * predicate.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.h2.H2Types.*;

/**
 * Holds no instance state: the only non-static members are parse, parseLight and parse_root_. All
 * rule methods are static and share only the PsiBuilder passed into them, so one instance can be
 * reused for any number of parses.
 */
public class H2GeneratedParser implements PsiParser {
  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    // getTreeBuilt only succeeds after parseLight has closed the root marker, so this order cannot
    // be swapped.
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // Every later call must use the builder returned here, not the original one, because the
    // adapted builder carries the error state and EXTENDS_SETS_ that the section helpers read.
    b = SqlGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    Marker m = SqlGeneratedParserUtil.enter_section_(b, 0, SqlGeneratedParserUtil._COLLAPSE_, null);
    // Only four element types have their own entry rule. Any other requested type, such as a file
    // type, falls through to parse_root_ and is parsed as a script.
    if (t == H2_ANALYTIC_CLAUSE) {
      r = analytic_clause(b, 0);
    }
    else if (t == H2_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == H2_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == H2_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      r = parse_root_(t, b, 0);
    }
    SqlGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, SqlGeneratedParserUtil.TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    // Parses a sequence of statements through statement_parser_, one level deeper than the caller.
    return SqlGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
  }

  /**
   * Element-type groups handed to adapt_builder_. A type may appear in several groups:
   * H2_FROM_ALIAS_DEFINITION is in the first and third, and H2_CREATE_TABLE_STATEMENT is in the
   * second and fourth.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    SqlGeneratedParserUtil.create_token_set_(H2_FROM_ALIAS_DEFINITION, H2_INTERSECT_EXPRESSION, H2_JOIN_EXPRESSION, H2_PARENTHESIZED_QUERY_EXPRESSION,
      H2_PARENTHESIZED_TABLE_EXPRESSION, H2_QUERY_EXPRESSION, H2_TABLE_REFERENCE, H2_UNION_EXPRESSION,
      H2_VALUES_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(H2_CREATE_AGGREGATE_STATEMENT, H2_CREATE_ALIAS_STATEMENT, H2_CREATE_CONSTANT_STATEMENT, H2_CREATE_DOMAIN_STATEMENT,
      H2_CREATE_INDEX_STATEMENT, H2_CREATE_LINKED_TABLE_STATEMENT, H2_CREATE_ROLE_STATEMENT, H2_CREATE_SCHEMA_STATEMENT,
      H2_CREATE_SEQUENCE_STATEMENT, H2_CREATE_STATEMENT, H2_CREATE_TABLE_STATEMENT, H2_CREATE_TRIGGER_STATEMENT,
      H2_CREATE_USER_STATEMENT, H2_CREATE_VIEW_STATEMENT),
    SqlGeneratedParserUtil.create_token_set_(H2_COLUMN_ALIAS_DEFINITION, H2_EXPRESSION, H2_FROM_ALIAS_DEFINITION, H2_INTERSECT_EXPRESSION,
      H2_JOIN_EXPRESSION, H2_PARENTHESIZED_QUERY_EXPRESSION, H2_PARENTHESIZED_TABLE_EXPRESSION, H2_QUERY_EXPRESSION,
      H2_SELECT_ALIAS_DEFINITION, H2_SIMPLE_QUERY_EXPRESSION, H2_TABLE_ALIAS_DEFINITION, H2_TABLE_EXPRESSION,
      H2_TABLE_REFERENCE, H2_UNION_EXPRESSION, H2_VALUES_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(H2_ALTER_INDEX_STATEMENT, H2_ALTER_SCHEMA_RENAME_STATEMENT, H2_ALTER_SEQUENCE_STATEMENT, H2_ALTER_STATEMENT,
      H2_ALTER_TABLE_STATEMENT, H2_ALTER_USER_ADMIN_STATEMENT, H2_ALTER_VIEW_STATEMENT, H2_ANALYZE_STATEMENT,
      H2_BACKUP_STATEMENT, H2_CALL_STATEMENT, H2_CHECKPOINT_STATEMENT, H2_COMMENT_STATEMENT,
      H2_COMMIT_STATEMENT, H2_CREATE_AGGREGATE_STATEMENT, H2_CREATE_ALIAS_STATEMENT, H2_CREATE_CONSTANT_STATEMENT,
      H2_CREATE_DOMAIN_STATEMENT, H2_CREATE_INDEX_STATEMENT, H2_CREATE_LINKED_TABLE_STATEMENT, H2_CREATE_ROLE_STATEMENT,
      H2_CREATE_SCHEMA_STATEMENT, H2_CREATE_SEQUENCE_STATEMENT, H2_CREATE_STATEMENT, H2_CREATE_TABLE_STATEMENT,
      H2_CREATE_TRIGGER_STATEMENT, H2_CREATE_USER_STATEMENT, H2_CREATE_VIEW_STATEMENT, H2_DDL_STATEMENT,
      H2_DELETE_STATEMENT, H2_DML_STATEMENT, H2_DROP_AGGREGATE_STATEMENT, H2_DROP_ALIAS_STATEMENT,
      H2_DROP_ALL_OBJECTS_STATEMENT, H2_DROP_CONSTANT_STATEMENT, H2_DROP_DOMAIN_STATEMENT, H2_DROP_INDEX_STATEMENT,
      H2_DROP_ROLE_STATEMENT, H2_DROP_SCHEMA_STATEMENT, H2_DROP_SEQUENCE_STATEMENT, H2_DROP_STATEMENT,
      H2_DROP_TABLE_STATEMENT, H2_DROP_TRIGGER_STATEMENT, H2_DROP_USER_STATEMENT, H2_DROP_VIEW_STATEMENT,
      H2_EXPLAIN_STATEMENT, H2_GRANT_RIGHT_STATEMENT, H2_HELP_STATEMENT, H2_INSERT_STATEMENT,
      H2_MERGE_STATEMENT, H2_OTHER_STATEMENT, H2_PREPARE_COMMIT_STATEMENT, H2_REVOKE_RIGHT_STATEMENT,
      H2_ROLLBACK_STATEMENT, H2_RUNSCRIPT_STATEMENT, H2_SAVEPOINT_STATEMENT, H2_SCRIPT_STATEMENT,
      H2_SELECT_STATEMENT, H2_SET_AT_STATEMENT, H2_SHOW_STATEMENT, H2_SHUTDOWN_STATEMENT,
      H2_STATEMENT, H2_TRUNCATE_TABLE_STATEMENT, H2_UPDATE_STATEMENT),
  };

  /* ********************************************************** */
  // OVER LEFT_PAREN RIGHT_PAREN
  public static boolean analytic_clause(PsiBuilder b, int l) {
    // Every rule begins with this depth check and passes l + 1 downward, so very deep nesting in
    // the input makes the rule fail instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "analytic_clause")) return false;
    // Cheap look-ahead: when the next token is not OVER, the rule returns before any marker is
    // created.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_OVER)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_OVER);
    // From here on p stays true, so the rule reports success to its caller even if the parentheses
    // are missing.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, H2_LEFT_PAREN));
    // RIGHT_PAREN is tried even when LEFT_PAREN failed, because the guard is p, not r. For "OVER
    // )": OVER is consumed, the missing "(" is reported, ")" is still consumed, r ends false, and
    // r || p returns true with an H2_ANALYTIC_CLAUSE node carrying the error.
    r = p && SqlGeneratedParserUtil.consumeToken(b, H2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, H2_ANALYTIC_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CASE WHEN THEN ELSE END
  static boolean case_expression_stub(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expression_stub")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_CASE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // All five keywords must appear in exactly this order. If any one is missing, r is false and
    // exit_section_ rolls the builder back to before CASE.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, H2_CASE, H2_WHEN, H2_THEN, H2_ELSE, H2_END);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_short_ref (COMMA column_short_ref)*
  static boolean column_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // column_list_1 always returns true, so the result depends only on whether the first column
    // reference parsed. For "a, b, c" this call takes "a" and the loop takes ", b" and ", c".
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r; // pin = 1
    r = r && column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA column_short_ref)*
  private static boolean column_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_1")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!column_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, which guards against spinning forever on
      // a sub-rule that succeeds without advancing.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_list_1", c)) break;
    }
    return true;
  }

  // COMMA column_short_ref
  private static boolean column_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_COMMA);
    // The comma alone pins this step. For "a, )" the comma is consumed, the reference fails, and
    // true is still returned, so the loop sees progress and only stops on the next iteration,
    // where no comma is found.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN column_list RIGHT_PAREN
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing or broken column list, but parsing continues to the closing
    // parenthesis.
    r = r && SqlGeneratedParserUtil.report_error_(b, column_list(b, l + 1));
    // As in analytic_clause, the guard on p means ")" is still consumed after a failed list. "( )"
    // thus yields an H2_REFERENCE_LIST node with an error rather than a rollback.
    r = p && SqlGeneratedParserUtil.consumeToken(b, H2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, H2_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    // A _NOT_ section is a pure look-ahead: it consumes nothing and succeeds only while
    // commaParenSemicolonFast does not match at the current position.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NOT_, null);
    r = !SqlGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // always succeeds without consuming any tokens
  public static boolean expression(PsiBuilder b, int l) {
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    SqlGeneratedParserUtil.exit_section_(b, m, H2_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // index_column_ref (COMMA index_column_ref)*
  static boolean index_column_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    // Same comma-list shape as column_list, but each element may carry ordering options. Because
    // index_column_list_1 always succeeds, the result is decided by the first element.
    r = index_column_ref(b, l + 1);
    p = r; // pin = 1
    r = r && index_column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA index_column_ref)*
  private static boolean index_column_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_1")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!index_column_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "index_column_list_1", c)) break;
    }
    return true;
  }

  // COMMA index_column_ref
  private static boolean index_column_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_COMMA);
    p = r; // pin = 1
    // The comma pins this step, so a trailing comma with no valid element still counts as progress
    // for the enclosing loop.
    r = r && index_column_ref(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN index_column_list RIGHT_PAREN
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_LEFT_PAREN);
    p = r; // pin = 1
    // Differs from column_list_as_ref_list only in using index_column_list, and it also builds an
    // H2_REFERENCE_LIST node.
    r = r && SqlGeneratedParserUtil.report_error_(b, index_column_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, H2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, H2_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_short_ref (ASC | DESC)? (NULLS (FIRST | LAST))?
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // This sequence has no pin, and both optional parts always return true, so the result equals
    // whether the column reference parsed. For example, "id DESC NULLS LAST" is consumed in full,
    // and "id" alone also succeeds.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_column_ref_1(b, l + 1);
    r = r && index_column_ref_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The result is ignored on purpose: a missing ASC or DESC is not an error.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2_DESC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean index_column_ref_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2")) return false;
    index_column_ref_2_0(b, l + 1);
    return true;
  }

  // NULLS (FIRST | LAST)
  private static boolean index_column_ref_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_NULLS);
    // NULLS must be followed by FIRST or LAST. Given "NULLS" alone, r is false and exit_section_
    // rolls back, leaving NULLS unconsumed and the optional wrapper still returning true.
    r = r && index_column_ref_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean index_column_ref_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2_LAST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    // Same non-consuming look-ahead as comma_paren_semicolon_recover, but it stops only at
    // parentheses or semicolons, not at commas.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NOT_, null);
    r = !SqlGeneratedParserUtil.parenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // NEXT VALUE FOR sequence_ref
  static boolean sequence_value_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_value_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_NEXT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NEXT, VALUE and FOR must appear together, followed by a sequence reference. With no pin,
    // "NEXT VALUE" without FOR rolls back the whole attempt.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, H2_NEXT, H2_VALUE, H2_FOR);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // "<statement>" names this section for error messages. Under _COLLAPSE_ it may be folded into
    // the single child node produced by one of the alternatives.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, "<statement>");
    // Alternatives are tried in this fixed order and the first one that succeeds wins, so any
    // input that a DDL rule accepts never reaches the DML or other rules.
    r = H2DdlParsing.ddl_statement(b, l + 1);
    if (!r) r = H2DmlParsing.dml_statement(b, l + 1);
    if (!r) r = H2OtherParsing.other_statement(b, l + 1);
    // On exit, statement_recover_parser_ lets the builder skip tokens until the predicate fails.
    // Skipping therefore ends at a semicolon or at one of the statement-starting keywords listed
    // in statement_recover_0.
    SqlGeneratedParserUtil.exit_section_(b, l, m, H2_STATEMENT, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !(SEMICOLON | CREATE | DROP | ALTER | SELECT | UPDATE | DELETE | MERGE | GRANT | REVOKE | SHUTDOWN)
  static boolean statement_recover(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement_recover")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NOT_, null);
    // Negated and wrapped in _NOT_, so it consumes nothing and returns true while the current
    // token is not a stop token.
    r = !statement_recover_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // SEMICOLON | CREATE | DROP | ALTER | SELECT | UPDATE | DELETE | MERGE | GRANT | REVOKE | SHUTDOWN
  private static boolean statement_recover_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Stop tokens for statement recovery. A keyword added to this chain makes recovery halt in
    // front of it, and a keyword left out is skipped as part of the broken statement.
    r = SqlGeneratedParserUtil.consumeTokenFast(b, H2_SEMICOLON);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, H2_CREATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, H2_DROP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, H2_ALTER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, H2_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, H2_UPDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, H2_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, H2_MERGE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, H2_GRANT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, H2_REVOKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, H2_SHUTDOWN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_ref column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, "<table column list>");
    // The table reference pins the rule. For "orders (id, total)" both parts parse. For "orders"
    // alone, column_list_as_ref_list fails its look-ahead without consuming, and the rule still
    // returns true with an error inside the H2_TABLE_COLUMN_LIST node.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, H2_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_ref index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, "<table index column list>");
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // Same shape as table_column_list, but it uses index column lists that allow ASC, DESC and
    // NULLS FIRST or LAST. It also produces an H2_TABLE_COLUMN_LIST node.
    r = r && index_column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, H2_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_list_as_ref_list | table_ref column_list_as_ref_list?
  public static boolean table_opt_column_opt_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_opt_list")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._COLLAPSE_, "<table opt column opt list>");
    // A bare parenthesized list such as "(a, b)" is tried first. Otherwise a table reference with
    // an optional list follows, so "t" and "t (a)" both succeed.
    r = column_list_as_ref_list(b, l + 1);
    if (!r) r = table_opt_column_opt_list_1(b, l + 1);
    // The pinned flag is false here, so when neither alternative matches, the marker is dropped
    // and the caller sees false.
    SqlGeneratedParserUtil.exit_section_(b, l, m, H2_TABLE_COLUMN_LIST, r, false, null);
    return r;
  }

  // table_ref column_list_as_ref_list?
  private static boolean table_opt_column_opt_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_opt_list_1")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, SqlGeneratedParserUtil._NONE_, null);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && table_opt_column_opt_list_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_opt_list_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_opt_list_1_1")) return false;
    // The result is ignored because the column list is optional after a table reference.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // string_literal | identifier
  static boolean transaction_ref(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_ref")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A string literal is tried before a plain identifier, and whichever matches first becomes the
    // transaction reference.
    r = SqlGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // role_ref
  static boolean user_or_role_ref(PsiBuilder b, int l) {
    // Has no guard or section of its own and delegates directly to parseReference with a role
    // reference type, so only role references are recognised here.
    return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
  }

  /**
   * Adapter that lets parseScript call statement repeatedly; it adds one depth level per call.
   */
  static final Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  /**
   * Recovery callback handed to exit_section_ in statement. It runs the statement_recover
   * predicate one level deeper.
   */
  static final Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
