/*
 * Builds the HSQLDB syntax tree for the IDE from a token stream given by a PsiBuilder. parse and
 * parseLight choose an entry rule by the requested element type and fall back to parse_root_,
 * which hands statement_parser_ to parseScript as the per-statement callback. Each statement tries
 * the DDL, DML, other and PL helper parsers in that order, and statement_recover_parser_ skips bad
 * tokens up to the next statement boundary. The remaining static rules parse shared parts such as
 * column lists, index column lists and sequence value expressions. Every rule passes a nesting
 * level l_ that grows by one per call, and recursion_guard_ checks it.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class HsqlGeneratedParser implements PsiParser {

  /**
   * Runs parseLight and then takes the finished tree from the same builder, so the node returned
   * has t_ as its root type.
   */
  public @NotNull ASTNode parse(IElementType t_, PsiBuilder b_) {
    parseLight(t_, b_);
    return b_.getTreeBuilt();
  }

  /**
   * adapt_builder_ must run before any section opens: it wraps the builder with this parser and
   * EXTENDS_SETS_, which later sections use for collapsing and error state. Four element types get
   * their own entry rules so that a fragment, such as one expression or a table column list, can
   * be reparsed alone. Any other type parses a whole script.
   */
  public void parseLight(IElementType t_, PsiBuilder b_) {
    boolean r_;
    b_ = adapt_builder_(t_, b_, this, EXTENDS_SETS_);
    Marker m_ = enter_section_(b_, 0, _COLLAPSE_, null);
    if (t_ == HSQL_EXPRESSION) {
      r_ = expression(b_, 0);
    }
    else if (t_ == HSQL_SEQUENCE_VALUE_EXPRESSION) {
      r_ = sequence_value_expression(b_, 0);
    }
    else if (t_ == HSQL_STATEMENT) {
      r_ = statement(b_, 0);
    }
    else if (t_ == HSQL_TABLE_COLUMN_LIST) {
      r_ = table_column_list(b_, 0);
    }
    else {
      r_ = parse_root_(t_, b_, 0);
    }
    // The root section is closed with eatMore set and TRUE_CONDITION, so tokens the chosen rule
    // left unconsumed are still placed under the root with an error, and the tree covers the whole
    // input.
    exit_section_(b_, 0, m_, t_, r_, true, TRUE_CONDITION);
  }

  /**
   * Ignores root_ and parses a sequence of statements through statement_parser_, starting one
   * level deeper than the caller.
   */
  protected boolean parse_root_(final IElementType root_, final PsiBuilder b_, final int l_) {
    return parseScript(b_, l_ + 1, statement_parser_);
  }

  /**
   * Groups of element types that count as subtypes of one another, kept in four sets. A _COLLAPSE_
   * section whose only child has a type in the same set as its own is replaced by that child. For
   * example, HSQL_STATEMENT sits in the fourth set with every concrete statement type, so a
   * statement wrapper around a single SELECT node is dropped.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(HSQL_EXPLICIT_TABLE_EXPRESSION, HSQL_EXTENDED_QUERY_EXPRESSION, HSQL_FROM_ALIAS_DEFINITION, HSQL_INTERSECT_EXPRESSION,
                      HSQL_JOIN_EXPRESSION, HSQL_PARENTHESIZED_SIMPLE_QUERY_EXPRESSION, HSQL_PARENTHESIZED_SUB_QUERY_EXPRESSION,
                      HSQL_QUERY_EXPRESSION, HSQL_SIMPLE_QUERY_EXPRESSION, HSQL_TABLE_REFERENCE, HSQL_UNION_EXPRESSION,
                      HSQL_UNNEST_LATERAL_QUERY_EXPRESSION, HSQL_VALUES_EXPRESSION),
    create_token_set_(HSQL_COLUMN_ALIAS_DEFINITION, HSQL_EXPLICIT_TABLE_EXPRESSION, HSQL_EXPRESSION, HSQL_EXTENDED_QUERY_EXPRESSION,
                      HSQL_FROM_ALIAS_DEFINITION, HSQL_INTERSECT_EXPRESSION, HSQL_JOIN_EXPRESSION,
                      HSQL_PARENTHESIZED_SIMPLE_QUERY_EXPRESSION, HSQL_PARENTHESIZED_SUB_QUERY_EXPRESSION, HSQL_QUERY_EXPRESSION,
                      HSQL_SELECT_ALIAS_DEFINITION, HSQL_SEQUENCE_VALUE_EXPRESSION, HSQL_SIMPLE_QUERY_EXPRESSION,
                      HSQL_TABLE_ALIAS_DEFINITION, HSQL_TABLE_EXPRESSION, HSQL_TABLE_REFERENCE, HSQL_UNION_EXPRESSION,
                      HSQL_UNNEST_LATERAL_QUERY_EXPRESSION, HSQL_VALUES_EXPRESSION),
    create_token_set_(HSQL_CREATE_ALIAS_STATEMENT, HSQL_CREATE_ASSERTION_STATEMENT, HSQL_CREATE_CAST_STATEMENT,
                      HSQL_CREATE_CHARSET_STATEMENT, HSQL_CREATE_COLLATION_STATEMENT, HSQL_CREATE_DOMAIN_STATEMENT,
                      HSQL_CREATE_FUNCTION_STATEMENT, HSQL_CREATE_INDEX_STATEMENT, HSQL_CREATE_PROCEDURE_STATEMENT,
                      HSQL_CREATE_ROLE_STATEMENT, HSQL_CREATE_SCHEMA_STATEMENT, HSQL_CREATE_SEQUENCE_STATEMENT,
                      HSQL_CREATE_STATEMENT, HSQL_CREATE_TABLE_STATEMENT, HSQL_CREATE_TRANSLATION_STATEMENT,
                      HSQL_CREATE_TRIGGER_STATEMENT, HSQL_CREATE_TYPE_STATEMENT, HSQL_CREATE_USER_STATEMENT,
                      HSQL_CREATE_VIEW_STATEMENT),
    create_token_set_(HSQL_ALTER_CATALOG_STATEMENT, HSQL_ALTER_CONSTRAINT_STATEMENT, HSQL_ALTER_DOMAIN_STATEMENT,
                      HSQL_ALTER_INDEX_STATEMENT, HSQL_ALTER_ROUTINE_STATEMENT, HSQL_ALTER_SCHEMA_STATEMENT,
                      HSQL_ALTER_SEQUENCE_STATEMENT, HSQL_ALTER_STATEMENT, HSQL_ALTER_TABLE_STATEMENT, HSQL_ALTER_TYPE_STATEMENT,
                      HSQL_ALTER_USER_STATEMENT, HSQL_BACKUP_DATABASE_STATEMENT, HSQL_BLOCK_STATEMENT, HSQL_CALL_STATEMENT,
                      HSQL_CASE_STATEMENT, HSQL_CF_STATEMENT, HSQL_CHECKPOINT_STATEMENT, HSQL_COMMENT_STATEMENT, HSQL_COMMIT_STATEMENT,
                      HSQL_CONNECT_STATEMENT, HSQL_CREATE_ALIAS_STATEMENT, HSQL_CREATE_ASSERTION_STATEMENT, HSQL_CREATE_CAST_STATEMENT,
                      HSQL_CREATE_CHARSET_STATEMENT, HSQL_CREATE_COLLATION_STATEMENT, HSQL_CREATE_DOMAIN_STATEMENT,
                      HSQL_CREATE_FUNCTION_STATEMENT, HSQL_CREATE_INDEX_STATEMENT, HSQL_CREATE_PROCEDURE_STATEMENT,
                      HSQL_CREATE_ROLE_STATEMENT, HSQL_CREATE_SCHEMA_STATEMENT, HSQL_CREATE_SEQUENCE_STATEMENT, HSQL_CREATE_STATEMENT,
                      HSQL_CREATE_TABLE_STATEMENT, HSQL_CREATE_TRANSLATION_STATEMENT, HSQL_CREATE_TRIGGER_STATEMENT,
                      HSQL_CREATE_TYPE_STATEMENT, HSQL_CREATE_USER_STATEMENT, HSQL_CREATE_VIEW_STATEMENT, HSQL_DDL_STATEMENT,
                      HSQL_DECLARE_NONPL_STATEMENT, HSQL_DECLARE_STATEMENT, HSQL_DELETE_STATEMENT, HSQL_DISCONNECT_STATEMENT,
                      HSQL_DML_STATEMENT, HSQL_DROP_ASSERTION_STATEMENT, HSQL_DROP_CAST_STATEMENT, HSQL_DROP_CHARACTER_SET_STATEMENT,
                      HSQL_DROP_COLLATION_STATEMENT, HSQL_DROP_DOMAIN_STATEMENT, HSQL_DROP_INDEX_STATEMENT, HSQL_DROP_ROLE_STATEMENT,
                      HSQL_DROP_ROUTINE_STATEMENT, HSQL_DROP_SCHEMA_STATEMENT, HSQL_DROP_SEQUENCE_STATEMENT, HSQL_DROP_STATEMENT,
                      HSQL_DROP_TABLE_STATEMENT, HSQL_DROP_TRANSLATION_STATEMENT, HSQL_DROP_TRIGGER_STATEMENT, HSQL_DROP_USER_STATEMENT,
                      HSQL_DROP_VIEW_STATEMENT, HSQL_EXPLAIN_PLAN_STATEMENT, HSQL_FOR_LOOP_STATEMENT, HSQL_GENERAL_PL_STATEMENT,
                      HSQL_GET_DIAGNOSTICS_STATEMENT, HSQL_GRANT_STATEMENT, HSQL_IF_STATEMENT, HSQL_INSERT_STATEMENT,
                      HSQL_ITERATE_STATEMENT, HSQL_LEAVE_STATEMENT, HSQL_LOOP_STATEMENT, HSQL_MERGE_INTO_STATEMENT,
                      HSQL_OTHER_STATEMENT, HSQL_PL_SET_STATEMENT, HSQL_PL_STATEMENT, HSQL_REPEAT_LOOP_STATEMENT,
                      HSQL_RESIGNAL_STATEMENT, HSQL_RETURN_STATEMENT, HSQL_REVOKE_STATEMENT, HSQL_ROLLBACK_STATEMENT,
                      HSQL_SAVEPOINT_STATEMENT, HSQL_SCRIPT_STATEMENT, HSQL_SELECT_STATEMENT, HSQL_SET_STATEMENT, HSQL_SHUTDOWN_STATEMENT,
                      HSQL_SIGNAL_STATEMENT, HSQL_STATEMENT, HSQL_TRUNCATE_SCHEMA_STATEMENT, HSQL_TRUNCATE_TABLE_STATEMENT,
                      HSQL_UPDATE_STATEMENT, HSQL_WHILE_LOOP_STATEMENT),
  };

  // reference_short ("," reference_short)*
  static boolean column_list(PsiBuilder b_, int l_) {
    // Pinned on the first reference: once it parses, the list counts as found even when a later
    // item fails, so r_ || p_ is returned and the error is recorded rather than undoing the whole
    // list.
    if (!recursion_guard_(b_, l_, "column_list")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    r_ = parseReference(b_, l_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    p_ = r_;
    r_ = r_ && column_list_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, p_, null);
    return r_ || p_;
  }

  // ("," reference_short)*
  private static boolean column_list_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "column_list_1")) return false;
    // The loop stops at the first element that does not start with a comma. The empty-element
    // guard also breaks out if an iteration succeeded without moving the position, which would
    // otherwise loop forever.
    while (true) {
      int c_ = current_position_(b_);
      if (!column_list_1_0(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "column_list_1", c_)) break;
    }
    return true;
  }

  // "," reference_short
  private static boolean column_list_1_0(PsiBuilder b_, int l_) {
    // Pinned on the comma. For input "a," the comma is consumed and the missing reference is
    // reported, yet true is returned, so the outer loop keeps the comma and then stops when it
    // finds no further comma.
    if (!recursion_guard_(b_, l_, "column_list_1_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    r_ = consumeToken(b_, HSQL_COMMA);
    p_ = r_;
    r_ = r_ && parseReference(b_, l_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b_, l_, m_, null, r_, p_, null);
    return r_ || p_;
  }

  // "(" column_list ")"
  public static boolean column_list_as_ref_list(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "column_list_as_ref_list")) return false;
    // A fast check of the next token, so the section is not opened when no "(" is present.
    if (!nextTokenIs(b_, HSQL_LEFT_PAREN)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    r_ = consumeToken(b_, HSQL_LEFT_PAREN);
    p_ = r_;
    // report_error_ records the failure but leaves r_ false. Because p_ stays true, the next line
    // still tries to consume ")", and "(a, )" or "()" still closes its parentheses.
    r_ = r_ && report_error_(b_, column_list(b_, l_ + 1));
    r_ = p_ && consumeToken(b_, HSQL_RIGHT_PAREN) && r_;
    // The parenthesised columns become an HSQL_REFERENCE_LIST node. With the "(" pin the node is
    // produced even when the closing ")" is missing.
    exit_section_(b_, l_, m_, HSQL_REFERENCE_LIST, r_, p_, null);
    return r_ || p_;
  }

  // !(comma | paren | semicolon)
  static boolean comma_paren_semicolon_recover(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "comma_paren_semicolon_recover")) return false;
    boolean r_;
    // A _NOT_ section works as a lookahead predicate: what it consumes is rolled back, and the
    // result is true only while the next tokens are not a comma, parenthesis or semicolon. This
    // lets a recovery skip ahead to one of them.
    Marker m_ = enter_section_(b_, l_, _NOT_, null);
    r_ = !commaParenSemicolonFast(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, false, null);
    return r_;
  }

  // placeholder element, consumes nothing
  public static boolean expression(PsiBuilder b_, int l_) {
    // Opens and closes a section at once, so an HSQL_EXPRESSION node with no tokens is always made
    // and true is returned. parseLight with HSQL_EXPRESSION then leaves every token to the root's
    // eatMore handling.
    Marker m_ = enter_section_(b_);
    exit_section_(b_, m_, HSQL_EXPRESSION, true);
    return true;
  }

  // index_column_ref ("," index_column_ref)*
  static boolean index_column_list(PsiBuilder b_, int l_) {
    // Has the same pinning as column_list, but each item is index_column_ref, so an item may carry
    // an ASC or DESC suffix.
    if (!recursion_guard_(b_, l_, "index_column_list")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    r_ = index_column_ref(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && index_column_list_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, p_, null);
    return r_ || p_;
  }

  // ("," index_column_ref)*
  private static boolean index_column_list_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "index_column_list_1")) return false;
    // Like column_list_1, this loop ends on the first missing comma or on an iteration that made
    // no progress.
    while (true) {
      int c_ = current_position_(b_);
      if (!index_column_list_1_0(b_, l_ + 1)) break;
      if (!empty_element_parsed_guard_(b_, "index_column_list_1", c_)) break;
    }
    return true;
  }

  // "," index_column_ref
  private static boolean index_column_list_1_0(PsiBuilder b_, int l_) {
    // Pinned on the comma, so "a ASC," reports the missing item but keeps the comma.
    if (!recursion_guard_(b_, l_, "index_column_list_1_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    r_ = consumeToken(b_, HSQL_COMMA);
    p_ = r_;
    r_ = r_ && index_column_ref(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, p_, null);
    return r_ || p_;
  }

  // "(" index_column_list ")"
  public static boolean index_column_list_as_ref_list(PsiBuilder b_, int l_) {
    // Does the same as column_list_as_ref_list, but the items may be sorted index columns. It
    // produces the same HSQL_REFERENCE_LIST node type.
    if (!recursion_guard_(b_, l_, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b_, HSQL_LEFT_PAREN)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, null);
    r_ = consumeToken(b_, HSQL_LEFT_PAREN);
    p_ = r_;
    r_ = r_ && report_error_(b_, index_column_list(b_, l_ + 1));
    r_ = p_ && consumeToken(b_, HSQL_RIGHT_PAREN) && r_;
    exit_section_(b_, l_, m_, HSQL_REFERENCE_LIST, r_, p_, null);
    return r_ || p_;
  }

  // reference_short (ASC|DESC)?
  static boolean index_column_ref(PsiBuilder b_, int l_) {
    // Not pinned: the plain section rolls back if the reference fails, so a bad item fails cleanly
    // and the list's pin decides the error.
    if (!recursion_guard_(b_, l_, "index_column_ref")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = parseReference(b_, l_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    // The direction suffix is optional and index_column_ref_1 always returns true, so for "col"
    // the result rests on the reference alone.
    r_ = r_ && index_column_ref_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (ASC|DESC)?
  private static boolean index_column_ref_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "index_column_ref_1")) return false;
    // The result is ignored on purpose: a missing ASC or DESC is allowed, and the inner section
    // has already undone its attempt.
    index_column_ref_1_0(b_, l_ + 1);
    return true;
  }

  // ASC|DESC
  private static boolean index_column_ref_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "index_column_ref_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // ASC is tried before DESC. Only one of the two is consumed, and neither is required.
    r_ = consumeToken(b_, HSQL_ASC);
    if (!r_) r_ = consumeToken(b_, HSQL_DESC);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // !(paren | semicolon)
  static boolean paren_semicolon_recover(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "paren_semicolon_recover")) return false;
    boolean r_;
    // Works like comma_paren_semicolon_recover but lets commas through. A recovery using it only
    // stops at a parenthesis or semicolon.
    Marker m_ = enter_section_(b_, l_, _NOT_, null);
    r_ = !parenSemicolonFast(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, false, null);
    return r_;
  }

  // ( NEXT | CURRENT ) VALUE FOR reference_short
  public static boolean sequence_value_expression(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "sequence_value_expression")) return false;
    // Fails fast unless the next token is CURRENT or NEXT. The label names the rule in "expected"
    // error messages.
    if (!nextTokenIs(b_, "<sequence value expression>", HSQL_CURRENT, HSQL_NEXT)) return false;
    boolean r_;
    Marker m_ = enter_section_(b_, l_, _NONE_, "<sequence value expression>");
    r_ = sequence_value_expression_0(b_, l_ + 1);
    // Pin 0 means VALUE FOR is not pinned. For "NEXT VALUE FOR s" all four parts match and the
    // node is made. For "CURRENT VALUE s" FOR is missing, and since the section passes false as
    // its pin, it rolls back and returns false.
    r_ = r_ && consumeTokens(b_, 0, HSQL_VALUE, HSQL_FOR);
    // The sequence name is parsed as a sequence reference and not as a column or table reference.
    r_ = r_ && parseReference(b_, l_ + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(b_, l_, m_, HSQL_SEQUENCE_VALUE_EXPRESSION, r_, false, null);
    return r_;
  }

  // NEXT | CURRENT
  private static boolean sequence_value_expression_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "sequence_value_expression_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, HSQL_NEXT);
    if (!r_) r_ = consumeToken(b_, HSQL_CURRENT);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // ddl_statement
  //                    | dml_statement
  //                    | other_statement
  //                    | general_pl_statement
  public static boolean statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "statement")) return false;
    boolean r_;
    // A _COLLAPSE_ section: the HSQL_STATEMENT wrapper is dropped when its single child is a
    // statement type from the fourth extends set.
    Marker m_ = enter_section_(b_, l_, _COLLAPSE_, "<statement>");
    r_ = statement_inner(b_, l_ + 1);
    // When the statement fails, statement_recover_parser_ is used as the recovery predicate, so
    // tokens are skipped while it returns true, up to a semicolon, label or statement keyword.
    exit_section_(b_, l_, m_, HSQL_STATEMENT, r_, false, statement_recover_parser_);
    return r_;
  }

  // ddl_statement
  //                    | dml_statement
  //                    | other_statement
  //                    | general_pl_statement
  static boolean statement_inner(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "statement_inner")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // The first alternative that succeeds wins. DDL is tried first, so input that both DDL and a
    // later group would accept always becomes the DDL form. Reordering these calls changes which
    // node type such input gets.
    r_ = HsqlDdlParsing.ddl_statement(b_, l_ + 1);
    if (!r_) r_ = HsqlDmlParsing.dml_statement(b_, l_ + 1);
    if (!r_) r_ = HsqlOtherParsing.other_statement(b_, l_ + 1);
    if (!r_) r_ = HsqlPlParsing.general_pl_statement(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // !statement_recover_0
  static boolean statement_recover(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "statement_recover")) return false;
    boolean r_;
    // A negated lookahead: it returns true, so skipping goes on, only while none of the boundary
    // tokens below is next. Tokens consumed inside are rolled back.
    Marker m_ = enter_section_(b_, l_, _NOT_, null);
    r_ = !statement_recover_0(b_, l_ + 1);
    exit_section_(b_, l_, m_, null, r_, false, null);
    return r_;
  }

  // SEMICOLON
  //                      | label_definition
  //
  //   // Recovery to statement/block bounds.
  //
  //                      | ALTER | BACKUP | BEGIN | CASE
  //                      | CHECKPOINT | COMMENT | COMMIT | CONNECT | CREATE
  //                      | DECLARE | DELETE | DISCONNECT | DROP | EXPLAIN
  //                      | FOR | GET | GRANT | IF | INSERT | ITERATE | LEAVE
  //                      | LOOP | MERGE | REPEAT | RESIGNAL | RETURN | REVOKE | ROLLBACK
  //                      | SAVEPOINT | SCRIPT | SELECT | SET | SHUTDOWN | SIGNAL | TABLE
  //                      | TRUNCATE | UPDATE | VALUES | WHILE | WITH
  //
  //                      | ELSE | ELSEIF | END | UNTIL | WHEN
  private static boolean statement_recover_0(PsiBuilder b_, int l_) {
    // Each check is a single alternative, so the order only matters for speed. Any match ends the
    // skipping. SEMICOLON and label_definition come first, then the statement-starting keywords,
    // then the block keywords ELSE, ELSEIF, END, UNTIL and WHEN, which close an enclosing PL
    // block.
    if (!recursion_guard_(b_, l_, "statement_recover_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeTokenFast(b_, HSQL_SEMICOLON);
    if (!r_) r_ = HsqlPlParsing.label_definition(b_, l_ + 1);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_ALTER);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_BACKUP);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_BEGIN);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_CASE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_CHECKPOINT);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_COMMENT);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_COMMIT);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_CONNECT);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_CREATE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_DECLARE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_DELETE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_DISCONNECT);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_DROP);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_EXPLAIN);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_FOR);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_GET);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_GRANT);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_IF);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_INSERT);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_ITERATE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_LEAVE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_LOOP);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_MERGE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_REPEAT);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_RESIGNAL);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_RETURN);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_REVOKE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_ROLLBACK);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_SAVEPOINT);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_SCRIPT);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_SELECT);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_SET);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_SHUTDOWN);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_SIGNAL);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_TABLE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_TRUNCATE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_UPDATE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_VALUES);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_WHILE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_WITH);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_ELSE);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_ELSEIF);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_END);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_UNTIL);
    if (!r_) r_ = consumeTokenFast(b_, HSQL_WHEN);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // reference_short column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "table_column_list")) return false;
    boolean r_, p_;
    // A _COLLAPSE_ section pinned on the table reference. For "t (a, b)" it makes an
    // HSQL_TABLE_COLUMN_LIST. For a bare "t" it still returns true, but with an error because the
    // parenthesised list is required here.
    Marker m_ = enter_section_(b_, l_, _COLLAPSE_, "<table column list>");
    r_ = parseReference(b_, l_ + 1, SQL_TABLE_REFERENCE);
    p_ = r_;
    r_ = r_ && column_list_as_ref_list(b_, l_ + 1);
    exit_section_(b_, l_, m_, HSQL_TABLE_COLUMN_LIST, r_, p_, null);
    return r_ || p_;
  }

  // reference_short index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b_, int l_) {
    // Has the same shape and node type as table_column_list, but the parenthesised columns may
    // carry ASC or DESC.
    if (!recursion_guard_(b_, l_, "table_index_column_list")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _COLLAPSE_, "<table index column list>");
    r_ = parseReference(b_, l_ + 1, SQL_TABLE_REFERENCE);
    p_ = r_;
    r_ = r_ && index_column_list_as_ref_list(b_, l_ + 1);
    exit_section_(b_, l_, m_, HSQL_TABLE_COLUMN_LIST, r_, p_, null);
    return r_ || p_;
  }

  // reference_short column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b_, int l_) {
    // Like table_column_list, except the column list is optional, so a bare "t" parses without
    // error.
    if (!recursion_guard_(b_, l_, "table_opt_column_list")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _COLLAPSE_, "<table opt column list>");
    r_ = parseReference(b_, l_ + 1, SQL_TABLE_REFERENCE);
    p_ = r_;
    r_ = r_ && table_opt_column_list_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, HSQL_TABLE_COLUMN_LIST, r_, p_, null);
    return r_ || p_;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "table_opt_column_list_1")) return false;
    // The result is ignored because the list is optional. A failure here does not change the
    // outcome.
    column_list_as_ref_list(b_, l_ + 1);
    return true;
  }

  /**
   * Wraps statement as a callback object so parseScript can call it once per statement, one level
   * deeper.
   */
  final static Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return statement(b_, l_ + 1);
    }
  };
  /**
   * Wraps statement_recover as the recovery predicate that the statement section uses on failure.
   */
  final static Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return statement_recover(b_, l_ + 1);
    }
  };
}
