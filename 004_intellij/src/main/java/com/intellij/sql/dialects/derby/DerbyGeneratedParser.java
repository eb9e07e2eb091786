/*
 * Parses Derby SQL into a PSI tree by recursive descent over a PsiBuilder token stream. parseLight
 * picks an entry rule by the requested root element type, or else parses a whole script as a
 * series of statements through statement_parser_. Each rule opens a marker section, tries its
 * parts in order and closes the section, keeping the node on success or rolling it back; pinned
 * rules keep their node and report errors once their first part has matched. Statement bodies come
 * from DerbyDdlParsing, DerbyDmlParsing, DerbyOtherParsing and DerbyPlParsing, and
 * statement_recover skips tokens after a broken statement until a semicolon or a statement
 * keyword.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnnecessaryLocalVariable"})
public class DerbyGeneratedParser implements PsiParser {

  @Override
  public ASTNode parse(IElementType root_, PsiBuilder builder_) {
    // parseLight only places markers on the builder; getTreeBuilt then turns them into the AST, so
    // it must run after the parse is complete.
    parseLight(root_, builder_);
    return builder_.getTreeBuilt();
  }

  public void parseLight(IElementType root_, PsiBuilder builder_) {
    boolean result_;
    // The adapted builder carries this parser and the extends sets into the helper functions, so
    // every later call must use the reassigned builder_ rather than the one passed in.
    builder_ = adapt_builder_(root_, builder_, this, EXTENDS_SETS_);
    // Level-0 section whose marker is closed with root_ below, so everything parsed here ends up
    // under a single root node.
    Marker marker_ = enter_section_(builder_, 0, _COLLAPSE_, null);
    // Only these five element types have their own entry rule here; any other root, such as a file
    // element type, falls through to parse_root_ and is parsed as a script.
    if (root_ == DERBY_ANALYTIC_CLAUSE) {
      result_ = analytic_clause(builder_, 0);
    }
    else if (root_ == DERBY_EXPRESSION) {
      result_ = expression(builder_, 0);
    }
    else if (root_ == DERBY_SEQUENCE_VALUE_EXPRESSION) {
      result_ = sequence_value_expression(builder_, 0);
    }
    else if (root_ == DERBY_STATEMENT) {
      result_ = statement(builder_, 0);
    }
    else if (root_ == DERBY_TABLE_COLUMN_LIST) {
      result_ = table_column_list(builder_, 0);
    }
    else {
      result_ = parse_root_(root_, builder_, 0);
    }
    // Passing true with TRUE_CONDITION lets the exit step take in tokens the entry rule left
    // unparsed, so the root node covers the whole input even after a partial parse.
    exit_section_(builder_, 0, marker_, root_, result_, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType root_, final PsiBuilder builder_, final int level_) {
    // Script mode: parseScript calls statement_parser_ one level deeper for each statement it
    // finds; the method is protected so a subclass can choose a different top-level rule.
    return parseScript(builder_, level_ + 1, statement_parser_);
  }

  // Groups of element types handed to adapt_builder_ in parseLight; a _COLLAPSE_ section whose
  // only child has a type in the same set as its own can let that child stand for it. For example
  // DERBY_STATEMENT sits in the last set with DERBY_SELECT_STATEMENT, so statement() can yield the
  // select node without a wrapper.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(DERBY_EXPLICIT_TABLE_EXPRESSION, DERBY_FROM_ALIAS_DEFINITION, DERBY_INTERSECT_EXPRESSION, DERBY_JOIN_EXPRESSION,
      DERBY_PARENTHESIZED_QUERY_EXPRESSION, DERBY_PARENTHESIZED_TABLE_EXPRESSION, DERBY_QUERY_EXPRESSION, DERBY_SIMPLE_QUERY_EXPRESSION,
      DERBY_TABLE_REFERENCE, DERBY_UNION_EXPRESSION, DERBY_VALUES_EXPRESSION),
    create_token_set_(DERBY_CREATE_FUNCTION_STATEMENT, DERBY_CREATE_INDEX_STATEMENT, DERBY_CREATE_PROCEDURE_STATEMENT,
      DERBY_CREATE_ROLE_STATEMENT, DERBY_CREATE_SCHEMA_STATEMENT, DERBY_CREATE_SEQUENCE_STATEMENT, DERBY_CREATE_STATEMENT,
      DERBY_CREATE_SYNONYM_STATEMENT, DERBY_CREATE_TABLE_STATEMENT, DERBY_CREATE_TRIGGER_STATEMENT, DERBY_CREATE_TYPE_STATEMENT,
      DERBY_CREATE_VIEW_STATEMENT),
    create_token_set_(DERBY_COLUMN_ALIAS_DEFINITION, DERBY_EXPLICIT_TABLE_EXPRESSION, DERBY_EXPRESSION, DERBY_FROM_ALIAS_DEFINITION,
      DERBY_INTERSECT_EXPRESSION, DERBY_JOIN_EXPRESSION, DERBY_PARENTHESIZED_QUERY_EXPRESSION, DERBY_PARENTHESIZED_TABLE_EXPRESSION,
      DERBY_QUERY_EXPRESSION, DERBY_SELECT_ALIAS_DEFINITION, DERBY_SEQUENCE_VALUE_EXPRESSION, DERBY_SIMPLE_QUERY_EXPRESSION,
      DERBY_TABLE_ALIAS_DEFINITION, DERBY_TABLE_EXPRESSION, DERBY_TABLE_REFERENCE, DERBY_UNION_EXPRESSION, DERBY_VALUES_EXPRESSION),
    create_token_set_(DERBY_ALTER_STATEMENT, DERBY_ALTER_TABLE_STATEMENT, DERBY_CALL_PROCEDURE_STATEMENT,
      DERBY_CREATE_FUNCTION_STATEMENT, DERBY_CREATE_INDEX_STATEMENT, DERBY_CREATE_PROCEDURE_STATEMENT, DERBY_CREATE_ROLE_STATEMENT,
      DERBY_CREATE_SCHEMA_STATEMENT, DERBY_CREATE_SEQUENCE_STATEMENT, DERBY_CREATE_STATEMENT, DERBY_CREATE_SYNONYM_STATEMENT,
      DERBY_CREATE_TABLE_STATEMENT, DERBY_CREATE_TRIGGER_STATEMENT, DERBY_CREATE_TYPE_STATEMENT, DERBY_CREATE_VIEW_STATEMENT,
      DERBY_DDL_STATEMENT, DERBY_DECLARE_STATEMENT, DERBY_DELETE_STATEMENT, DERBY_DML_STATEMENT, DERBY_DROP_FUNCTION_STATEMENT,
      DERBY_DROP_INDEX_STATEMENT, DERBY_DROP_PROCEDURE_STATEMENT, DERBY_DROP_ROLE_STATEMENT, DERBY_DROP_SCHEMA_STATEMENT,
      DERBY_DROP_SEQUENCE_STATEMENT, DERBY_DROP_STATEMENT, DERBY_DROP_SYNONYM_STATEMENT, DERBY_DROP_TABLE_STATEMENT,
      DERBY_DROP_TRIGGER_STATEMENT, DERBY_DROP_TYPE_STATEMENT, DERBY_DROP_VIEW_STATEMENT, DERBY_GENERAL_PL_STATEMENT,
      DERBY_GRANT_STATEMENT, DERBY_INSERT_STATEMENT, DERBY_LOCK_TABLE_STATEMENT, DERBY_OTHER_STATEMENT, DERBY_REVOKE_STATEMENT,
      DERBY_SELECT_STATEMENT, DERBY_SET_STATEMENT, DERBY_STATEMENT, DERBY_TRUNCATE_TABLE_STATEMENT, DERBY_UPDATE_STATEMENT),
  };

  /* ********************************************************** */
  // not_reserved_keyword
  static boolean alias_condition(PsiBuilder builder_, int level_) {
    // Wraps not_reserved_keyword, which is a look-ahead predicate, so this succeeds without
    // consuming anything whenever the next token is not a reserved keyword.
    return not_reserved_keyword(builder_, level_+1);
  }

  /* ********************************************************** */
  // OVER LEFT_PAREN  RIGHT_PAREN
  public static boolean analytic_clause(PsiBuilder builder_, int level_) {
    // Pinned on OVER: once OVER is consumed the rule returns true and reports later gaps as errors
    // instead of failing.
    if (!recursion_guard_(builder_, level_, "analytic_clause")) return false;
    // Cheap check before any marker is created; if the next token is not OVER, nothing is consumed
    // or recorded.
    if (!nextTokenIs(builder_, DERBY_OVER)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = consumeToken(builder_, DERBY_OVER);
    pinned_ = result_; // pin = 1
    // report_error_ records a missing LEFT_PAREN but returns the same false, so the missing token
    // still makes result_ false.
    result_ = result_ && report_error_(builder_, consumeToken(builder_, DERBY_LEFT_PAREN));
    // pinned_ comes first so RIGHT_PAREN is still consumed after an earlier error. Trace for "OVER
    // )": OVER matches, "(" is reported missing, ")" is consumed, result_ is false, and the method
    // returns true through pinned_.
    result_ = pinned_ && consumeToken(builder_, DERBY_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, DERBY_ANALYTIC_CLAUSE, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // column_reference (COMMA  column_reference)*
  static boolean column_list(PsiBuilder builder_, int level_) {
    // Parses one or more comma-separated short column references; after the first reference the
    // list is pinned and cannot roll back.
    if (!recursion_guard_(builder_, level_, "column_list")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    // SQL_COLUMN_SHORT_REFERENCE, unlike column_long_list which uses SQL_COLUMN_REFERENCE for the
    // same shape.
    result_ = parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    pinned_ = result_; // pin = 1
    result_ = result_ && column_list_1(builder_, level_+1);
    // A null element type means no node of its own on success; the references become direct
    // children of the caller's node.
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (COMMA  column_reference)*
  private static boolean column_list_1(PsiBuilder builder_, int level_) {
    // Zero-or-more loop that always returns true, so an empty tail such as "a" alone is a full
    // match.
    if (!recursion_guard_(builder_, level_, "column_list_1")) return false;
    int pos_ = current_position_(builder_);
    while (true) {
      if (!column_list_1_0(builder_, level_+1)) break;
      // Stops the loop if an iteration consumed no tokens, which would otherwise spin forever at
      // the same position.
      if (!empty_element_parsed_guard_(builder_, "column_list_1", pos_)) break;
      // Position is refreshed after each element so the guard compares against the latest
      // progress, not the loop start.
      pos_ = current_position_(builder_);
    }
    return true;
  }

  // COMMA  column_reference
  private static boolean column_list_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_list_1_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    // Pinned on COMMA: for "a," the comma is consumed, the missing reference is reported, and the
    // method still returns true; the next iteration finds no comma and the loop ends.
    result_ = consumeToken(builder_, DERBY_COMMA);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // LEFT_PAREN column_list RIGHT_PAREN
  public static boolean column_list_as_ref_list(PsiBuilder builder_, int level_) {
    // Produces a DERBY_REFERENCE_LIST node around "( column_list )", pinned on the opening
    // parenthesis.
    if (!recursion_guard_(builder_, level_, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(builder_, DERBY_LEFT_PAREN)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = consumeToken(builder_, DERBY_LEFT_PAREN);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, column_list(builder_, level_+1));
    // As in analytic_clause, RIGHT_PAREN is tried even if the inner list failed, so "( )" gives an
    // error for the empty list but still closes on ")".
    result_ = pinned_ && consumeToken(builder_, DERBY_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, DERBY_REFERENCE_LIST, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // column_reference (COMMA  column_reference)*
  static boolean column_long_list(PsiBuilder builder_, int level_) {
    // Same shape as column_list but builds full SQL_COLUMN_REFERENCE nodes; the first reference
    // pins the list.
    if (!recursion_guard_(builder_, level_, "column_long_list")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    pinned_ = result_; // pin = 1
    result_ = result_ && column_long_list_1(builder_, level_+1);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (COMMA  column_reference)*
  private static boolean column_long_list_1(PsiBuilder builder_, int level_) {
    // Always succeeds; each pass must advance or empty_element_parsed_guard_ breaks the loop.
    if (!recursion_guard_(builder_, level_, "column_long_list_1")) return false;
    int pos_ = current_position_(builder_);
    while (true) {
      if (!column_long_list_1_0(builder_, level_+1)) break;
      if (!empty_element_parsed_guard_(builder_, "column_long_list_1", pos_)) break;
      pos_ = current_position_(builder_);
    }
    return true;
  }

  // COMMA  column_reference
  private static boolean column_long_list_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_long_list_1_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    // A trailing comma keeps the consumed COMMA and reports the missing reference, since the comma
    // pins the pair.
    result_ = consumeToken(builder_, DERBY_COMMA);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // !( COMMA | RIGHT_PAREN | SEMICOLON)
  static boolean comma_paren_semicolon_recover(PsiBuilder builder_, int level_) {
    // Recovery predicate: succeeds while the next token is none of COMMA, RIGHT_PAREN or
    // SEMICOLON, telling an error-recovery loop to keep skipping.
    if (!recursion_guard_(builder_, level_, "comma_paren_semicolon_recover")) return false;
    boolean result_;
    // A _NOT_ section rolls back whatever the inner check consumed, so the predicate never moves
    // the builder.
    Marker marker_ = enter_section_(builder_, level_, _NOT_, null);
    result_ = !commaParenSemicolonFast(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // always succeeds with an empty expression element
  public static boolean expression(PsiBuilder builder_, int level_) {
    // No recursion guard or token checks: the section is always closed as DERBY_EXPRESSION without
    // consuming input, so the node it leaves is empty and the method never fails.
    Marker marker_ = enter_section_(builder_);
    exit_section_(builder_, marker_, DERBY_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // index_column_ref (COMMA index_column_ref)*
  static boolean index_column_list(PsiBuilder builder_, int level_) {
    // Comma-separated index column references, each with an optional ASC or DESC; the first one
    // pins the list.
    if (!recursion_guard_(builder_, level_, "index_column_list")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = index_column_ref(builder_, level_+1);
    pinned_ = result_; // pin = 1
    result_ = result_ && index_column_list_1(builder_, level_+1);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (COMMA index_column_ref)*
  private static boolean index_column_list_1(PsiBuilder builder_, int level_) {
    // Zero-or-more tail; returns true even when no ", column" pair follows.
    if (!recursion_guard_(builder_, level_, "index_column_list_1")) return false;
    int pos_ = current_position_(builder_);
    while (true) {
      if (!index_column_list_1_0(builder_, level_+1)) break;
      if (!empty_element_parsed_guard_(builder_, "index_column_list_1", pos_)) break;
      pos_ = current_position_(builder_);
    }
    return true;
  }

  // COMMA index_column_ref
  private static boolean index_column_list_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "index_column_list_1_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    // Once a comma is consumed the pair is pinned, so a missing column after it is reported, not
    // rolled back.
    result_ = consumeToken(builder_, DERBY_COMMA);
    pinned_ = result_; // pin = 1
    result_ = result_ && index_column_ref(builder_, level_+1);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // LEFT_PAREN index_column_list RIGHT_PAREN
  public static boolean index_column_list_as_ref_list(PsiBuilder builder_, int level_) {
    // Same wrapper as column_list_as_ref_list but for index columns, also marked
    // DERBY_REFERENCE_LIST; a missing "(" fails before any marker is opened.
    if (!recursion_guard_(builder_, level_, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(builder_, DERBY_LEFT_PAREN)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = consumeToken(builder_, DERBY_LEFT_PAREN);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, index_column_list(builder_, level_+1));
    result_ = pinned_ && consumeToken(builder_, DERBY_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, DERBY_REFERENCE_LIST, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // column_reference [ASC | DESC]
  static boolean index_column_ref(PsiBuilder builder_, int level_) {
    // Unpinned section: if the column reference fails, the section is rolled back and the method
    // returns false with nothing consumed.
    if (!recursion_guard_(builder_, level_, "index_column_ref")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // The ASC/DESC suffix is optional, so for "a" alone this step succeeds and the whole rule
    // matches just the reference.
    result_ = result_ && index_column_ref_1(builder_, level_+1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ASC | DESC]
  private static boolean index_column_ref_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "index_column_ref_1")) return false;
    // The result of the alternative is ignored on purpose to make the suffix optional.
    index_column_ref_1_0(builder_, level_+1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_ref_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "index_column_ref_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // ASC and DESC are distinct tokens, so at most one of these two calls can match.
    result_ = consumeToken(builder_, DERBY_ASC);
    if (!result_) result_ = consumeToken(builder_, DERBY_DESC);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // !reserved_keyword
  static boolean not_reserved_keyword(PsiBuilder builder_, int level_) {
    // Look-ahead predicate: true when reservedKeywordCondition fails at the current token, with
    // any consumed input rolled back by the _NOT_ section.
    if (!recursion_guard_(builder_, level_, "not_reserved_keyword")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NOT_, null);
    result_ = !reservedKeywordCondition(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // !(RIGHT_PAREN | SEMICOLON)
  static boolean paren_semicolon_recover(PsiBuilder builder_, int level_) {
    // Like comma_paren_semicolon_recover but stops only at RIGHT_PAREN or SEMICOLON, so commas are
    // skipped as part of the broken content.
    if (!recursion_guard_(builder_, level_, "paren_semicolon_recover")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NOT_, null);
    result_ = !parenSemicolonFast(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // NEXT VALUE FOR sequence_reference
  public static boolean sequence_value_expression(PsiBuilder builder_, int level_) {
    // Parses "NEXT VALUE FOR sequence" into a DERBY_SEQUENCE_VALUE_EXPRESSION node whose last
    // child is a sequence reference.
    if (!recursion_guard_(builder_, level_, "sequence_value_expression")) return false;
    if (!nextTokenIs(builder_, DERBY_NEXT)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // A pin argument of 0 means all three keywords must match; the section is unpinned, so "NEXT
    // VALUE x" rolls back and the rule returns false.
    result_ = consumeTokens(builder_, 0, DERBY_NEXT, DERBY_VALUE, DERBY_FOR);
    result_ = result_ && parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    exit_section_(builder_, marker_, DERBY_SEQUENCE_VALUE_EXPRESSION, result_);
    return result_;
  }

  /* ********************************************************** */
  // CURRENT (
  //                      ISOLATION
  //                      | TIME | DATE | TIMESTAMP
  //                      | SCHEMA
  //                    )
  static boolean special_literals(PsiBuilder builder_, int level_) {
    // Matches CURRENT followed by one of five keywords; the section has no element type, so the
    // two tokens stay in the caller's node.
    if (!recursion_guard_(builder_, level_, "special_literals")) return false;
    if (!nextTokenIs(builder_, DERBY_CURRENT)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DERBY_CURRENT);
    result_ = result_ && special_literals_1(builder_, level_+1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ISOLATION
  //                      | TIME | DATE | TIMESTAMP
  //                      | SCHEMA
  private static boolean special_literals_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "special_literals_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Each alternative is a single distinct token type, so at most one matches and the order of
    // these checks does not change the result.
    result_ = consumeToken(builder_, DERBY_DATE);
    if (!result_) result_ = consumeToken(builder_, DERBY_ISOLATION);
    if (!result_) result_ = consumeToken(builder_, DERBY_SCHEMA);
    if (!result_) result_ = consumeToken(builder_, DERBY_TIMESTAMP);
    if (!result_) result_ = consumeToken(builder_, DERBY_TIME);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement | general_pl_statement
  public static boolean statement(PsiBuilder builder_, int level_) {
    // Top-level statement rule: tries DDL, DML, other and procedural statements in that order and
    // takes the first that succeeds.
    if (!recursion_guard_(builder_, level_, "statement")) return false;
    boolean result_;
    // The "<statement>" frame name is what error messages show as the expected item when no
    // alternative matches.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, "<statement>");
    result_ = DerbyDdlParsing.ddl_statement(builder_, level_ + 1);
    // Later alternatives run only after earlier ones returned false; a pinned earlier alternative
    // returns true even when broken, so it keeps the input.
    if (!result_) result_ = DerbyDmlParsing.dml_statement(builder_, level_ + 1);
    if (!result_) result_ = DerbyOtherParsing.other_statement(builder_, level_ + 1);
    if (!result_) result_ = DerbyPlParsing.general_pl_statement(builder_, level_ + 1);
    // On failure, statement_recover_parser_ drives recovery: tokens are skipped until
    // statement_recover says to stop, so the next statement can be parsed cleanly.
    exit_section_(builder_, level_, marker_, DERBY_STATEMENT, result_, false, statement_recover_parser_);
    return result_;
  }

  /* ********************************************************** */
  // !(semicolon
  //                  | CREATE
  //                  | DROP
  //                  | ALTER
  //                  | SELECT
  //                  | UPDATE
  //                  | DELETE
  //                  | DECLARE
  //                  | SET)
  static boolean statement_recover(PsiBuilder builder_, int level_) {
    // Keeps skipping while the next token is not a semicolon or one of eight statement-start
    // keywords; for "foo bar; SELECT" recovery consumes "foo bar" and stops at ";".
    if (!recursion_guard_(builder_, level_, "statement_recover")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NOT_, null);
    // Inverts the match inside a _NOT_ section, so the stop token itself is never consumed here.
    result_ = !statement_recover_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  // semicolon
  //                  | CREATE
  //                  | DROP
  //                  | ALTER
  //                  | SELECT
  //                  | UPDATE
  //                  | DELETE
  //                  | DECLARE
  //                  | SET
  private static boolean statement_recover_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "statement_recover_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // consumeTokenFast checks each candidate in turn; only the stop set matters here, and the
    // outer _NOT_ section rolls back any token matched.
    result_ = consumeTokenFast(builder_, DERBY_SEMICOLON);
    if (!result_) result_ = consumeTokenFast(builder_, DERBY_CREATE);
    if (!result_) result_ = consumeTokenFast(builder_, DERBY_DROP);
    if (!result_) result_ = consumeTokenFast(builder_, DERBY_ALTER);
    if (!result_) result_ = consumeTokenFast(builder_, DERBY_SELECT);
    if (!result_) result_ = consumeTokenFast(builder_, DERBY_UPDATE);
    if (!result_) result_ = consumeTokenFast(builder_, DERBY_DELETE);
    if (!result_) result_ = consumeTokenFast(builder_, DERBY_DECLARE);
    if (!result_) result_ = consumeTokenFast(builder_, DERBY_SET);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // table_reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder builder_, int level_) {
    // Parses "table ( columns )" into DERBY_TABLE_COLUMN_LIST; pinned on the table reference, so
    // "t" alone is kept as a node with an error for the missing list.
    if (!recursion_guard_(builder_, level_, "table_column_list")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, "<table column list>");
    result_ = parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    pinned_ = result_; // pin = 1
    // column_list_as_ref_list fails at once without "(", so result_ is false here but the method
    // still returns true through pinned_.
    result_ = result_ && column_list_as_ref_list(builder_, level_+1);
    exit_section_(builder_, level_, marker_, DERBY_TABLE_COLUMN_LIST, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // table_reference index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder builder_, int level_) {
    // Same as table_column_list but the parenthesized list takes ASC or DESC per column; it
    // produces the same DERBY_TABLE_COLUMN_LIST element type.
    if (!recursion_guard_(builder_, level_, "table_index_column_list")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, "<table index column list>");
    result_ = parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    pinned_ = result_; // pin = 1
    result_ = result_ && index_column_list_as_ref_list(builder_, level_+1);
    exit_section_(builder_, level_, marker_, DERBY_TABLE_COLUMN_LIST, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // table_reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder builder_, int level_) {
    // Table reference with an optional column list: "t" alone is a full match here, unlike
    // table_column_list where it is an error.
    if (!recursion_guard_(builder_, level_, "table_opt_column_list")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, "<table opt column list>");
    result_ = parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    pinned_ = result_; // pin = 1
    result_ = result_ && table_opt_column_list_1(builder_, level_+1);
    exit_section_(builder_, level_, marker_, DERBY_TABLE_COLUMN_LIST, result_, pinned_, null);
    return result_ || pinned_;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_opt_column_list_1")) return false;
    // The result is ignored so that a missing "(" leaves only the table reference.
    column_list_as_ref_list(builder_, level_+1);
    return true;
  }

  // Adapter handed to parseScript in parse_root_; it runs statement() one level deeper for each
  // statement in the script.
  final static Parser statement_parser_ = new Parser() {
    @Override
          public boolean parse(PsiBuilder builder_, int level_) {
              return statement(builder_, level_ + 1);
            }
  };
  // Recovery hook passed to exit_section_ in statement(); each call checks whether the current
  // token may be skipped.
  final static Parser statement_recover_parser_ = new Parser() {
    @Override
          public boolean parse(PsiBuilder builder_, int level_) {
              return statement_recover(builder_, level_ + 1);
            }
  };
}
