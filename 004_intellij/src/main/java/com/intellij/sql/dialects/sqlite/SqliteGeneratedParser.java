/*
 * Parses SQLite text into an IntelliJ PSI tree. parse calls parseLight, which swaps in an adapted
 * builder that knows EXTENDS_SETS_ and then picks an entry rule by the requested root type. Any
 * root type other than the three listed there gets a whole-script parse that applies statement
 * once per statement through statement_parser_. Each rule is a static method that takes the
 * builder and a nesting level, opens a marker section, tries its alternatives in the order
 * written, and closes the section so the node is either kept or rolled back. Statement bodies go
 * to SqliteDdlParsing, SqliteDmlParsing and SqliteOtherParsing. The column-list rules here are
 * reusable pieces, and statement_recover lets parsing resume at the next statement start after a
 * failure.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * @noinspection unchecked
 */
public class SqliteGeneratedParser implements PsiParser {
  @Override
  public ASTNode parse(IElementType root_, PsiBuilder builder_) {
    // parseLight completes the root marker, and only after that can getTreeBuilt hand back the
    // finished root node.
    parseLight(root_, builder_);
    return builder_.getTreeBuilt();
  }

  public void parseLight(IElementType root_, PsiBuilder builder_) {
    boolean result_;
    // builder_ is reassigned to the adapted builder that carries EXTENDS_SETS_. Every call below
    // must use this reassigned value rather than the builder passed in.
    builder_ = SqlGeneratedParserUtil.adapt_builder_(root_, builder_, this, EXTENDS_SETS_);
    // Opens the outermost section at level 0. The exit call at the end closes it with root_ as its
    // type, whatever the chosen rule consumed.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, 0, 1, null);
    // Three root types have their own entry rule, so a fragment can be parsed on its own. For
    // example, root_ SQLITE_TABLE_COLUMN_LIST sends text like t(a, b) straight to
    // table_column_list instead of the script rule.
    if (root_ == SqliteTypes.SQLITE_EXPRESSION) {
      result_ = expression(builder_, 0);
    }
    else if (root_ == SqliteTypes.SQLITE_STATEMENT) {
      result_ = statement(builder_, 0);
    }
    else if (root_ == SqliteTypes.SQLITE_TABLE_COLUMN_LIST) {
      result_ = table_column_list(builder_, 0);
    }
    else {
      // Every other root type, such as the file type, is parsed as a full script of statements.
      result_ = parse_root_(root_, builder_, 0);
    }
    // Closes the root section opened above. It runs on both the success and the failure path, so
    // the root marker is always balanced.
    SqlGeneratedParserUtil.exit_section_(builder_, 0, marker_, root_, result_, true, SqlGeneratedParserUtil.TRUE_CONDITION);
  }

  /**
   * Protected, so a subclass can redefine what a full-script parse is. Here it hands
   * statement_parser_ to parseScript one level deeper than the caller.
   */
  protected boolean parse_root_(IElementType root_, PsiBuilder builder_, int level_) {
    return SqlGeneratedParserUtil.parseScript(builder_, level_ + 1, statement_parser_);
  }

  /**
   * Rows of element types that are passed to adapt_builder_ in parseLight, each row grouping types
   * the builder may treat as kinds of one another. There are five rows: general expression forms,
   * concrete expression kinds, create statements, query and join forms, and all statement kinds. A
   * type can sit in more than one row, as the create statements do in the third and fifth rows.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    SqlGeneratedParserUtil.create_token_set_(SqliteTypes.SQLITE_EXPRESSION, SqliteTypes.SQLITE_SELECT_ALIAS_DEFINITION, 
      SqliteTypes.SQLITE_TABLE_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(SqliteTypes.SQLITE_BETWEEN_EXPRESSION, SqliteTypes.SQLITE_BINARY_EXPRESSION, 
      SqliteTypes.SQLITE_CASE_EXPRESSION, SqliteTypes.SQLITE_PARENTHESIZED_EXPRESSION, SqliteTypes.SQLITE_UNARY_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(SqliteTypes.SQLITE_CREATE_INDEX_STATEMENT, SqliteTypes.SQLITE_CREATE_SAVEPOINT_STATEMENT, 
      SqliteTypes.SQLITE_CREATE_SCHEMA_STATEMENT, SqliteTypes.SQLITE_CREATE_STATEMENT, SqliteTypes.SQLITE_CREATE_TABLE_STATEMENT, 
      SqliteTypes.SQLITE_CREATE_TRIGGER_STATEMENT, SqliteTypes.SQLITE_CREATE_VIEW_STATEMENT, SqliteTypes.SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT),
    SqlGeneratedParserUtil.create_token_set_(SqliteTypes.SQLITE_FROM_ALIAS_DEFINITION, SqliteTypes.SQLITE_INTERSECT_EXPRESSION, 
      SqliteTypes.SQLITE_JOIN_EXPRESSION, SqliteTypes.SQLITE_PARENTHESIZED_JOIN_EXPRESSION, SqliteTypes.SQLITE_PARENTHESIZED_QUERY_EXPRESSION, 
      SqliteTypes.SQLITE_QUERY_EXPRESSION, SqliteTypes.SQLITE_SIMPLE_QUERY_EXPRESSION, SqliteTypes.SQLITE_TABLE_REFERENCE, 
      SqliteTypes.SQLITE_UNION_EXPRESSION, SqliteTypes.SQLITE_VALUES_EXPRESSION),
    SqlGeneratedParserUtil.create_token_set_(SqliteTypes.SQLITE_ALTER_STATEMENT, SqliteTypes.SQLITE_ALTER_TABLE_STATEMENT, 
      SqliteTypes.SQLITE_ANALYZE_STATEMENT, SqliteTypes.SQLITE_BEGIN_TRANSACTION_STATEMENT, SqliteTypes.SQLITE_COMMIT_TRANSACTION_STATEMENT, 
      SqliteTypes.SQLITE_CREATE_INDEX_STATEMENT, SqliteTypes.SQLITE_CREATE_SAVEPOINT_STATEMENT, SqliteTypes.SQLITE_CREATE_SCHEMA_STATEMENT, 
      SqliteTypes.SQLITE_CREATE_STATEMENT, SqliteTypes.SQLITE_CREATE_TABLE_STATEMENT, SqliteTypes.SQLITE_CREATE_TRIGGER_STATEMENT, 
      SqliteTypes.SQLITE_CREATE_VIEW_STATEMENT, SqliteTypes.SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT, SqliteTypes.SQLITE_DDL_STATEMENT, 
      SqliteTypes.SQLITE_DELETE_STATEMENT, SqliteTypes.SQLITE_DETACH_DATABASE_STATEMENT, SqliteTypes.SQLITE_DML_STATEMENT, 
      SqliteTypes.SQLITE_DROP_INDEX_STATEMENT, SqliteTypes.SQLITE_DROP_STATEMENT, SqliteTypes.SQLITE_DROP_TABLE_STATEMENT, 
      SqliteTypes.SQLITE_DROP_TRIGGER_STATEMENT, SqliteTypes.SQLITE_DROP_VIEW_STATEMENT, SqliteTypes.SQLITE_EXPLAIN_STATEMENT, 
      SqliteTypes.SQLITE_INSERT_STATEMENT, SqliteTypes.SQLITE_OTHER_STATEMENT, SqliteTypes.SQLITE_PRAGMA_STATEMENT, 
      SqliteTypes.SQLITE_RAISE_STATEMENT, SqliteTypes.SQLITE_REINDEX_STATEMENT, SqliteTypes.SQLITE_RELEASE_SAVEPOINT_STATEMENT, 
      SqliteTypes.SQLITE_ROLLBACK_TRANSACTION_STATEMENT, SqliteTypes.SQLITE_SELECT_STATEMENT, SqliteTypes.SQLITE_STATEMENT, 
      SqliteTypes.SQLITE_UPDATE_STATEMENT, SqliteTypes.SQLITE_VACUUM_STATEMENT, SqliteTypes.SQLITE_VALUES_STATEMENT, 
      SqliteTypes.SQLITE_WITH_DML_STATEMENT),
  };

  /* ********************************************************** */
  // YES | TRUE | ON | NO | FALSE | OFF | Number
  static boolean boolean_literal(PsiBuilder builder_, int level_) {
    // Every rule opens with this guard, which returns false without consuming anything once level_
    // is too deep. Deeply nested input therefore fails the rule instead of recursing further.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "boolean_literal")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // The alternatives are tried in the order written, and the first match wins. ON is taken by
    // its keyword branch, and a numeral such as 1 or 0 falls through to parseNumber.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_YES);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_TRUE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_ON);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_NO);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_FALSE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_OFF);
    if (!result_) result_ = SqlGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    // A null type means the matched token gets no wrapper node and stays a direct child of the
    // caller's node. On failure the section rolls back.
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // column_short_reference (COMMA column_short_reference)*
  static boolean column_list(PsiBuilder builder_, int level_) {
    // The first column reference pins the rule. Past that point the rule reports success even if a
    // later item is broken, so the caller keeps its node and goes on.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_list")) return false;
    boolean result_ = false, pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    result_ = SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    pinned_ = result_;
    // column_list_1 returns true unless its own recursion guard trips, so once the first reference
    // parses, result_ stays true.
    result_ = result_ && column_list_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (COMMA column_short_reference)*
  private static boolean column_list_1(PsiBuilder builder_, int level_) {
    // Zero or more repetitions. The loop ends at the first item that fails. The position guard
    // breaks out if an item succeeded without moving forward, which would otherwise loop forever.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_list_1")) return false;
    int position_ = SqlGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!column_list_1_0(builder_, level_ + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "column_list_1", position_)) break;
      position_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    // Always true, so a list with no commas, such as (a), still satisfies column_list.
    return true;
  }

  // COMMA column_short_reference
  private static boolean column_list_1_0(PsiBuilder builder_, int level_) {
    // Pinned on the comma. In (a, ) the comma is consumed and the missing reference is left as an
    // error, yet the item returns true. The loop then tries again at the parenthesis, fails to
    // find a comma, and stops with the position already advanced.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_list_1_0")) return false;
    boolean result_ = false, pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_COMMA);
    pinned_ = result_;
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // LEFT_PAREN column_list RIGHT_PAREN
  public static boolean column_list_as_ref_list(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_list_as_ref_list")) return false;
    // The cheap next-token check runs before any section is opened, so callers trying this as an
    // option fail fast when no left parenthesis follows.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    boolean result_ = false, pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_LEFT_PAREN);
    pinned_ = result_;
    // report_error_ records a missing or broken column list, but the rule carries on because the
    // left parenthesis has already pinned it.
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, column_list(builder_, level_ + 1));
    // consumeToken comes before result_ in the chain so the right parenthesis is still consumed
    // after a failed list. For (), the list fails and result_ becomes false, but ) is consumed
    // anyway. The method then returns true through pinned_.
    result_ = pinned_ && SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_RIGHT_PAREN) && result_;
    // The whole parenthesized list, parentheses included, becomes one SQLITE_REFERENCE_LIST node.
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, SqliteTypes.SQLITE_REFERENCE_LIST, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // !comma_paren_semicolon_fast
  static boolean comma_paren_semicolon_recover(PsiBuilder builder_, int level_) {
    // A negated predicate: true while the next input is not something commaParenSemicolonFast
    // accepts. Used as a recovery condition, it lets skipping stop where that check matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "comma_paren_semicolon_recover")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 16, null);
    result_ = !SqlGeneratedParserUtil.commaParenSemicolonFast(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // empty_expression
  public static boolean expression(PsiBuilder builder_, int level_) {
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, SqliteTypes.SQLITE_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // index_column_ref (COMMA index_column_ref)*
  static boolean index_column_list(PsiBuilder builder_, int level_) {
    // Same shape as column_list, but each item is an index_column_ref, which may carry a collate
    // clause and a sort direction. The first item pins the rule.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "index_column_list")) return false;
    boolean result_ = false, pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    result_ = index_column_ref(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && index_column_list_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (COMMA index_column_ref)*
  private static boolean index_column_list_1(PsiBuilder builder_, int level_) {
    // Loops over the comma-separated tail until an item fails or stops moving the position. It
    // always returns true, so a single-column list passes.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "index_column_list_1")) return false;
    int position_ = SqlGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!index_column_list_1_0(builder_, level_ + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "index_column_list_1", position_)) break;
      position_ = SqlGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // COMMA index_column_ref
  private static boolean index_column_list_1_0(PsiBuilder builder_, int level_) {
    // Pinned on the comma, so a trailing comma before ) is kept and the missing index column is
    // left as an error.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "index_column_list_1_0")) return false;
    boolean result_ = false, pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_COMMA);
    pinned_ = result_;
    result_ = result_ && index_column_ref(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // LEFT_PAREN index_column_list RIGHT_PAREN
  public static boolean index_column_list_as_ref_list(PsiBuilder builder_, int level_) {
    // Mirrors column_list_as_ref_list and also builds a SQLITE_REFERENCE_LIST. The difference is
    // the items, as in (name DESC, id). The right parenthesis is still consumed after a broken
    // inner list, and the rule returns true once ( is consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "index_column_list_as_ref_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    boolean result_ = false, pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_LEFT_PAREN);
    pinned_ = result_;
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, index_column_list(builder_, level_ + 1));
    result_ = pinned_ && SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_RIGHT_PAREN) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, SqliteTypes.SQLITE_REFERENCE_LIST, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // column_short_reference collate_clause? (ASC | DESC)?
  static boolean index_column_ref(PsiBuilder builder_, int level_) {
    // Not pinned. If the column reference is missing, the section rolls back and the rule fails,
    // and the comma rule that called it keeps its pin.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "index_column_ref")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // The two optional parts below always return true unless their recursion guard trips. A bare
    // column name therefore passes, as do name COLLATE x and name DESC.
    result_ = result_ && index_column_ref_1(builder_, level_ + 1);
    result_ = result_ && index_column_ref_2(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // collate_clause?
  private static boolean index_column_ref_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "index_column_ref_1")) return false;
    // The result of collate_clause from SqliteDdlParsing is ignored, which makes the clause
    // optional.
    SqliteDdlParsing.collate_clause(builder_, level_ + 1);
    return true;
  }

  // (ASC | DESC)?
  private static boolean index_column_ref_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "index_column_ref_2")) return false;
    // The result of the inner alternative is ignored, so no sort keyword is needed.
    index_column_ref_2_0(builder_, level_ + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_ref_2_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "index_column_ref_2_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // ASC is tried before DESC. When neither is present, the inner section rolls back and consumes
    // nothing.
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_ASC);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, SqliteTypes.SQLITE_DESC);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // !paren_semicolon_fast
  static boolean paren_semicolon_recover(PsiBuilder builder_, int level_) {
    // Same negated form as comma_paren_semicolon_recover, with paren_semicolon_fast as the stop
    // condition, so commas do not end the skipping.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "paren_semicolon_recover")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 16, null);
    result_ = !SqlGeneratedParserUtil.parenSemicolonFast(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // ddl_statement |
  //                      dml_statement |
  //                      other_statement
  public static boolean statement(PsiBuilder builder_, int level_) {
    // Categories are tried in the order DDL, then DML, then other statements, and the first that
    // succeeds wins. A form that more than one category could match goes to the earliest.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "statement")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 1, "<statement>");
    result_ = SqliteDdlParsing.ddl_statement(builder_, level_ + 1);
    if (!result_) result_ = SqliteDmlParsing.dml_statement(builder_, level_ + 1);
    if (!result_) result_ = SqliteOtherParsing.other_statement(builder_, level_ + 1);
    // Any alternative that matches ends up wrapped as SQLITE_STATEMENT. statement_recover_parser_
    // is the recovery condition passed in, so a failed statement does not stop parsing of the ones
    // after it.
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, SqliteTypes.SQLITE_STATEMENT, result_, false, statement_recover_parser_);
    return result_;
  }

  /* ********************************************************** */
  // !statement_recover_0
  static boolean statement_recover(PsiBuilder builder_, int level_) {
    // True while the next token cannot begin a statement. Recovery after a failed statement
    // therefore keeps going up to a semicolon or a statement-starting keyword.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "statement_recover")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 16, null);
    result_ = !statement_recover_0(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  // SEMICOLON | ALTER | ANALYZE | ATTACH | BEGIN | COMMIT | CREATE | DELETE |
  //                       DETACH | DROP | END | EXPLAIN | INSERT | PRAGMA |
  //                       REINDEX | RELEASE | REPLACE | ROLLBACK | SAVEPOINT | SELECT |
  //                       UPDATE | VACUUM | VALUES
  private static boolean statement_recover_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "statement_recover_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // The tokens are tested in order. SEMICOLON stops recovery at a statement boundary, and the
    // keywords stop it at a new statement start. In SELEC x; SELECT 1, recovery for the failed
    // first statement halts at the semicolon, leaving the second statement intact.
    result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_SEMICOLON);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_ALTER);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_ANALYZE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_ATTACH);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_BEGIN);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_COMMIT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_CREATE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_DELETE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_DETACH);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_DROP);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_END);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_EXPLAIN);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_INSERT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_PRAGMA);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_REINDEX);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_RELEASE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_REPLACE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_ROLLBACK);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_SAVEPOINT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_SELECT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_UPDATE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_VACUUM);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, SqliteTypes.SQLITE_VALUES);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // table_reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder builder_, int level_) {
    // Pinned on the table reference, so t with no parenthesized list still returns true and keeps
    // its node. t(a, b) yields a SQLITE_TABLE_COLUMN_LIST holding the table reference and a
    // two-column reference list.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_column_list")) return false;
    boolean result_ = false, pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 1, "<table column list>");
    result_ = SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    pinned_ = result_;
    result_ = result_ && column_list_as_ref_list(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, SqliteTypes.SQLITE_TABLE_COLUMN_LIST, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // table_reference index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder builder_, int level_) {
    // Same as table_column_list, but the list holds index column references with optional
    // collation and direction. The node type is still SQLITE_TABLE_COLUMN_LIST.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_index_column_list")) return false;
    boolean result_ = false, pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 1, "<table index column list>");
    result_ = SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    pinned_ = result_;
    result_ = result_ && index_column_list_as_ref_list(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, SqliteTypes.SQLITE_TABLE_COLUMN_LIST, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // table_reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder builder_, int level_) {
    // Not pinned, and the column list is optional. A bare t succeeds and builds the node, while a
    // missing table reference fails and rolls back.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_opt_column_list")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 1, "<table opt column list>");
    result_ = SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result_ = result_ && table_opt_column_list_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, SqliteTypes.SQLITE_TABLE_COLUMN_LIST, result_, false, null);
    return result_;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder builder_, int level_) {
    // The result of column_list_as_ref_list is ignored. If it fails at its pinned left
    // parenthesis, the rule still reports true.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "table_opt_column_list_1")) return false;
    column_list_as_ref_list(builder_, level_ + 1);
    return true;
  }

  /**
   * Wraps statement as a Parser object so parseScript in parse_root_ can call it for each
   * statement. The wrapper adds one to the level it is given.
   */
  final static GeneratedParserUtilBase.Parser statement_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder p_, int l_) {
      return statement(p_, l_ + 1);
    }
  };
  /**
   * Wraps statement_recover as a Parser object so statement can pass it to exit_section_ as its
   * recovery condition.
   */
  final static GeneratedParserUtilBase.Parser statement_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder p_, int l_) {
      return statement_recover(p_, l_ + 1);
    }
  };
}
