/*
 * Parses SQL-92 text into a tree through the PsiBuilder. parseLight parses one statement when
 * asked for the statement element type, and otherwise a whole script by handing statement_parser_
 * to parseScript. Each statement is tried as DDL, then DML, then another statement by the rule
 * classes, and a failed one is recovered by skipping tokens until statement_recover sees a
 * semicolon or a keyword that starts a statement. Every rule takes a nesting level l, passes l + 1
 * to the rules it calls and first checks it with recursion_guard_. The column list and recovery
 * predicates here are shared with those rule classes.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The SQL-92 grammar: a script of statements, each DDL, DML or another statement, and the column
 * lists and recovery rules the rule classes share.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Sql92GeneratedParser implements PsiParser {

  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The builder is adapted before any section is entered, and EXTENDS_SETS_ is handed over here
    // for the whole parse; the root section is closed whatever r turns out to be.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    if (t == SQL92_STATEMENT) {
      r = statement(b, 0);
    }
    else {
      r = parse_root_(t, b, 0);
    }
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return parseScript(b, l + 1, statement_parser_);
  }

  // Each set groups element types declared as related by extension: query expressions, CREATE
  // statements, DROP statements, and every statement kind. A type may sit in several sets, as the
  // CREATE and DROP types do.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(SQL92_EXPLICIT_TABLE_EXPRESSION, SQL92_FROM_ALIAS_DEFINITION, SQL92_INTERSECT_EXPRESSION,
      SQL92_JOIN_EXPRESSION, SQL92_PARENTHESIZED_QUERY_EXPRESSION, SQL92_PARENTHESIZED_TABLE_EXPRESSION,
      SQL92_QUERY_EXPRESSION, SQL92_SIMPLE_QUERY_EXPRESSION, SQL92_TABLE_REFERENCE, SQL92_UNION_EXPRESSION,
      SQL92_VALUES_EXPRESSION),
    create_token_set_(SQL92_CREATE_SCHEMA_STATEMENT, SQL92_CREATE_STATEMENT, SQL92_CREATE_TABLE_STATEMENT,
      SQL92_CREATE_VIEW_STATEMENT),
    create_token_set_(SQL92_DROP_SCHEMA_STATEMENT, SQL92_DROP_STATEMENT, SQL92_DROP_TABLE_STATEMENT,
      SQL92_DROP_VIEW_STATEMENT),
    create_token_set_(SQL92_CLOSE_CURSOR_STATEMENT, SQL92_COMMIT_STATEMENT, SQL92_CREATE_SCHEMA_STATEMENT,
      SQL92_CREATE_STATEMENT, SQL92_CREATE_TABLE_STATEMENT, SQL92_CREATE_VIEW_STATEMENT,
      SQL92_DDL_STATEMENT, SQL92_DECLARE_CURSOR_STATEMENT, SQL92_DELETE_STATEMENT, SQL92_DML_STATEMENT,
      SQL92_DROP_SCHEMA_STATEMENT, SQL92_DROP_STATEMENT, SQL92_DROP_TABLE_STATEMENT,
      SQL92_DROP_VIEW_STATEMENT, SQL92_FETCH_STATEMENT, SQL92_INSERT_STATEMENT,
      SQL92_OPEN_CURSOR_STATEMENT, SQL92_OTHER_STATEMENT, SQL92_ROLLBACK_STATEMENT, SQL92_SELECT_STATEMENT,
      SQL92_STATEMENT, SQL92_UPDATE_STATEMENT),
  };

  /* ********************************************************** */
  // '(' column_short_ref (',' column_short_ref)* ')'
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Checked before any section is opened, so input that does not start with '(' fails at once
    // and nothing is consumed.
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_LEFT_PAREN);
    // Pin: once '(' is consumed p stays true, so a missing reference or ')' is reported as an
    // error but the rule still returns true. For '(a, b' followed by ';', the loop reads ', b',
    // the ')' test fails, r becomes false, and the result is r || p = true.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    r = p && report_error_(b, column_list_as_ref_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    exit_section_(b, l, m, SQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // (',' column_short_ref)*
  private static boolean column_list_as_ref_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_list_as_ref_list_2_0(b, l + 1)) break;
      // Ends the loop if an iteration consumed nothing, so a zero-width match cannot repeat
      // forever; once past the guard the helper returns true even when no pair matched.
      if (!empty_element_parsed_guard_(b, "column_list_as_ref_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' column_short_ref
  private static boolean column_list_as_ref_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list_2_0")) return false;
    // Without a comma the pair is absent and the loop ends. Nothing is pinned here, so a comma
    // with no column reference after it fails the whole pair.
    if (!nextTokenIs(b, SQL92_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_COMMA);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(',' | ')' | ';')
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    // True while the next token is none of ',', ')' or ';'; the _NOT_ section checks ahead rather
    // than keeping what the inner alternative consumed.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !comma_paren_semicolon_recover_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // ',' | ')' | ';'
  private static boolean comma_paren_semicolon_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_COMMA);
    if (!r) r = consumeToken(b, SQL92_RIGHT_PAREN);
    if (!r) r = consumeToken(b, SQL92_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(')' | ';')
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    // Same lookahead as comma_paren_semicolon_recover without the comma, so a comma between list
    // elements does not stop it; only ')' or ';' does.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !paren_semicolon_recover_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // ')' | ';'
  private static boolean paren_semicolon_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_RIGHT_PAREN);
    if (!r) r = consumeToken(b, SQL92_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Sql92DdlParsing.ddl_statement | Sql92DmlParsing.dml_statement | Sql92OtherParsing.other_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    // Alternatives are tried in this order and the first that succeeds wins.
    r = Sql92DdlParsing.ddl_statement(b, l + 1);
    if (!r) r = Sql92DmlParsing.dml_statement(b, l + 1);
    if (!r) r = Sql92OtherParsing.other_statement(b, l + 1);
    // On failure statement_recover_parser_ decides how far tokens are skipped, and "<statement>"
    // is the name reported as expected.
    exit_section_(b, l, m, SQL92_STATEMENT, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !(';' | CREATE | DROP | SELECT | INSERT | UPDATE | DELETE | COMMIT | ROLLBACK | DECLARE | OPEN | FETCH | CLOSE | VALUES | TABLE)
  static boolean statement_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // True while the next token is not ';' or one of the listed keywords, so recovery after a
    // broken CREATE stops at, for example, a following SELECT.
    r = !statement_recover_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // ';' | CREATE | DROP | SELECT | INSERT | UPDATE | DELETE | COMMIT | ROLLBACK | DECLARE | OPEN | FETCH | CLOSE | VALUES | TABLE
  private static boolean statement_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_SEMICOLON);
    if (!r) r = consumeToken(b, SQL92_CREATE);
    if (!r) r = consumeToken(b, SQL92_DROP);
    if (!r) r = consumeToken(b, SQL92_SELECT);
    if (!r) r = consumeToken(b, SQL92_INSERT);
    if (!r) r = consumeToken(b, SQL92_UPDATE);
    if (!r) r = consumeToken(b, SQL92_DELETE);
    if (!r) r = consumeToken(b, SQL92_COMMIT);
    if (!r) r = consumeToken(b, SQL92_ROLLBACK);
    if (!r) r = consumeToken(b, SQL92_DECLARE);
    if (!r) r = consumeToken(b, SQL92_OPEN);
    if (!r) r = consumeToken(b, SQL92_FETCH);
    if (!r) r = consumeToken(b, SQL92_CLOSE);
    // VALUES and TABLE also end recovery; the grammar has values and explicit table expressions
    // among its query types in EXTENDS_SETS_.
    if (!r) r = consumeToken(b, SQL92_VALUES);
    if (!r) r = consumeToken(b, SQL92_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_ref column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Nothing is pinned here: a table reference with no '(' after it fails this rule. Once '(' is
    // seen, the column list reports its own errors and still succeeds.
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, SQL92_TABLE_COLUMN_LIST, r);
    return r;
  }

  // Adapters that let parseScript and exit_section_ call these static rules; each adds one nesting
  // level.
  static final Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  static final Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
